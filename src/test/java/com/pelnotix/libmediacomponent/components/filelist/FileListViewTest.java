package com.pelnotix.libmediacomponent.components.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotix.libmediacomponent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileListViewTest {

    static List<FileItemInfo> files(int from, int count) {
        List<FileItemInfo> files = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            files.add(new FileItemInfo(i, "FILE" + i + ".MP4", i % 2 == 0 ? 2 : 1, 1920, 1080, null,
                    1024L * 1024 * (i + 1), 1700000000000L + i * 60000L, -1, 125000));
        }
        return files;
    }

    static void tap(View parent, View child, long pressMillis) {
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(pressMillis, TimeUnit.MILLISECONDS);
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + pressMillis, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static class Clicks implements FileListView.ItemContentClickListener {
        final List<String> events = new ArrayList<>();

        public void downloadOnClick(FileItemInfo item, int position) {
            events.add("download " + position);
        }

        public void deleteOnClick(FileItemInfo item, int position) {
            events.add("delete " + position);
        }

        public void itemOnClick(FileItemInfo item, int position) {
            events.add("click " + item.getFileName());
        }

        public void itemOnLongClick(FileItemInfo item, int position) {
            events.add("long " + item.getFileName());
        }
    }

    @Test
    public void browsesFilesAsGridListAndQuickListAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileListView view = new FileListView(activity);
        activity.setContentView(view);
        Clicks clicks = new Clicks();
        view.setItemContentClickListener(clicks);
        view.renderList(files(0, 5));
        ShadowLooper.idleMainLooper();
        RecyclerView recycler = view.findViewById(R.id.list_view);
        assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(6, recycler.getAdapter().getItemCount());

        tap(recycler, recycler.getChildAt(1), 50);
        tap(recycler, recycler.getChildAt(2), 700);
        assertEquals(List.of("click FILE1.MP4", "long FILE2.MP4"), clicks.events);

        view.changeLayoutType(0);
        ShadowLooper.idleMainLooper();
        assertTrue(recycler.getLayoutManager() instanceof LinearLayoutManager);
        View row = recycler.getChildAt(0);
        assertEquals("FILE0.MP4", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        assertEquals("02:05", ((TextView) row.findViewById(R.id.file_duration_tv)).getText().toString());
        assertEquals("1.00MB", ((TextView) row.findViewById(R.id.media_file_size_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.media_thumbnail_layout).getVisibility());
        // The 120dp thumbnail leaves the name, time and size their room beside it.
        assertEquals(120, row.findViewById(R.id.media_thumbnail_layout).getWidth());
        assertTrue(row.findViewById(R.id.file_name).getWidth() > 0);
        row.findViewById(R.id.download_imv).performClick();
        assertEquals("download 0", clicks.events.get(2));

        view.changeLayoutType(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, recycler.getChildAt(0).findViewById(R.id.media_thumbnail_layout).getVisibility());
    }

    @Test
    public void editModeSelectsDeletesDownloadsAndLoadsMoreAtTheEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileListView view = new FileListView(activity);
        activity.setContentView(view);
        List<List<FileItemInfo>> downloads = new ArrayList<>();
        view.setEditBtnClickListener(new FileListView.EditBtnClickListener() {
            public void downloadOnClick(List<FileItemInfo> selected) {
                downloads.add(selected);
            }

            public void deleteOnClick(List<FileItemInfo> selected, FileListView.DeleteResponse response) {
                response.onComplete(true, new ArrayList<>(selected));
            }
        });
        view.renderList(files(0, 20));
        ShadowLooper.idleMainLooper();
        RecyclerView recycler = view.findViewById(R.id.list_view);

        view.enterEditMode(0);
        ShadowLooper.idleMainLooper();
        assertEquals(OperationMode.MODE_EDIT, view.getOperationMode());
        assertEquals(View.VISIBLE, view.findViewById(R.id.edit_layout).getVisibility());
        tap(recycler, recycler.getChildAt(3), 50);
        assertEquals("2 selected", ((TextView) view.findViewById(R.id.info_selected_num)).getText().toString());
        view.findViewById(R.id.action_download).performClick();
        assertEquals(List.of(0, 3), handles(downloads.get(0)));
        view.findViewById(R.id.action_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(19, recycler.getAdapter().getItemCount());
        view.findViewById(R.id.action_select).performClick();
        assertEquals(18, view.getMultipleSelectionItems().size());
        view.exitEditMode();
        assertEquals(View.GONE, view.findViewById(R.id.edit_layout).getVisibility());

        view.markDeleted(new FileItemInfo(99, new String("FILE5.MP4"), 1, 0, 0, null, 0, 0, -1, 0));
        assertEquals(18, recycler.getAdapter().getItemCount());

        view.setRefreshMode(2);
        view.setRefreshListener(new FileListView.RefreshCallback() {
            public List<FileItemInfo> refreshData() {
                return Collections.emptyList();
            }

            public List<FileItemInfo> getModeData() {
                return files(100, 4);
            }
        });
        recycler.scrollBy(0, 100000);
        for (int i = 0; i < 50 && recycler.getAdapter().getItemCount() == 18; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(22, recycler.getAdapter().getItemCount());
    }

    private static List<Integer> handles(List<FileItemInfo> items) {
        List<Integer> handles = new ArrayList<>();
        for (FileItemInfo item : items) {
            handles.add(item.getFileHandle());
        }
        Collections.sort(handles);
        return handles;
    }
}
