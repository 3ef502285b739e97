/*
 * Drives the RecyclerView-based FileListView through its grid layout and layout types 0 and 2, tap
 * and long-press reporting, edit-mode selection, download, delete and loading more at the end.
 * files builds numbered items, tap presses a child for a chosen time, and completeOnWorker runs a
 * delete completion off the main thread; what it posts lands only when the main looper is idled.
 * Refresh and load-more results arrive the same way, so counts are polled with waitForCount.
 */
package com.pelnotix.libmediacomponent.components.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnotix.libmediacomponent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileListViewTest {

    static List<FileItemInfo> files(int from, int count) {
        List<FileItemInfo> files = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            // Item i gets handle i and name FILEi.MP4; even i gets type 2, shown as video, and odd
            // i type 1, shown as photo. The size is (i + 1) MiB, so FILE0 has 1048576 bytes and
            // shows as 1.00MB, and each item's time is 60000 ms after the previous one's.
            files.add(new FileItemInfo(i, "FILE" + i + ".MP4", i % 2 == 0 ? 2 : 1, 1920, 1080, null,
                    1024L * 1024 * (i + 1), 1700000000000L + i * 60000L, -1, 125000));
        }
        return files;
    }

    static void tap(View parent, View child, long pressMillis) {
        // getX and getY are relative to the parent that receives the events, so this is the
        // child's centre in the parent's coordinates.
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper by the press time lets a press longer than the long-press
        // timeout fire its long click before ACTION_UP: 50 ms stays a tap, while 700 ms becomes a
        // long press.
        ShadowLooper.idleMainLooper(pressMillis, TimeUnit.MILLISECONDS);
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + pressMillis, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the release posted before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Records each callback as a string in arrival order, so one assert can compare the whole
     * sequence.
     */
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
        // The adapter counts one row more than the five files given.
        assertEquals(6, recycler.getAdapter().getItemCount());
        // A cell without a thumbnail shows its type's placeholder: video for FILE0, photo for FILE1.
        for (int i = 0; i < 2; i++) {
            int placeholder = i == 0 ? R.drawable.meida_camera_roll_btn_video_loading : R.drawable.meida_camera_roll_btn_photo_loading;
            assertEquals(BitmapFactory.decodeResource(activity.getResources(), placeholder).getPixel(24, 24),
                    FileListView2Test.centre(recycler.getChildAt(i).findViewById(R.id.media_thumbnail)));
        }

        // Children 1 and 2 hold FILE1 and FILE2, and only the 700 ms press is reported as a long
        // click.
        tap(recycler, recycler.getChildAt(1), 50);
        tap(recycler, recycler.getChildAt(2), 700);
        assertEquals(List.of("click FILE1.MP4", "long FILE2.MP4"), clicks.events);

        // Type 0 swaps in a LinearLayoutManager on the same RecyclerView, so the recycler found
        // earlier stays valid.
        view.changeLayoutType(0);
        ShadowLooper.idleMainLooper();
        assertTrue(recycler.getLayoutManager() instanceof LinearLayoutManager);
        View row = recycler.getChildAt(0);
        assertEquals("FILE0.MP4", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        // 125000 ms is 2 minutes 5 seconds, shown as 02:05.
        assertEquals("02:05", ((TextView) row.findViewById(R.id.file_duration_tv)).getText().toString());
        assertEquals("1.00MB", ((TextView) row.findViewById(R.id.media_file_size_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.media_thumbnail_layout).getVisibility());
        // The 120dp thumbnail leaves the name, time and size their room beside it.
        assertEquals(120, row.findViewById(R.id.media_thumbnail_layout).getWidth());
        assertTrue(row.findViewById(R.id.file_name).getWidth() > 0);
        row.findViewById(R.id.download_imv).performClick();
        // The tap and the long press came before, so the download is the third event.
        assertEquals("download 0", clicks.events.get(2));
        // A row bound to a photo and then to a video shows the video's duration and flag again.
        RecyclerView.ViewHolder photoRow = recycler.getChildViewHolder(recycler.getChildAt(1));
        // Child 1 is bound to FILE1, a photo; rebinding it to position 0, FILE0, a video, checks
        // that the photo left nothing hidden.
        recycler.getAdapter().onBindViewHolder(photoRow, 0);
        assertEquals(View.VISIBLE, photoRow.itemView.findViewById(R.id.file_duration_tv).getVisibility());
        assertEquals(View.VISIBLE, photoRow.itemView.findViewById(R.id.video_type_flag).getVisibility());

        view.changeLayoutType(2);
        ShadowLooper.idleMainLooper();
        // Layout type 2 hides the thumbnail block.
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
                completeOnWorker(() -> response.onComplete(true, new ArrayList<>(selected)));
            }
        });
        // Twenty files give 21 adapter rows.
        view.renderList(files(0, 20));
        ShadowLooper.idleMainLooper();
        RecyclerView recycler = view.findViewById(R.id.list_view);

        // Entering edit mode at position 0 selects that file, which is why the first tap already
        // reads 2 selected and the download holds handles 0 and 3.
        view.enterEditMode(0);
        ShadowLooper.idleMainLooper();
        assertEquals(OperationMode.MODE_EDIT, view.getOperationMode());
        assertEquals(View.VISIBLE, view.findViewById(R.id.edit_layout).getVisibility());
        tap(recycler, recycler.getChildAt(3), 50);
        assertEquals("2 selected", ((TextView) view.findViewById(R.id.info_selected_num)).getText().toString());
        // Two quick taps on a row toggle it twice.
        tap(recycler, recycler.getChildAt(3), 50);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(recycler, recycler.getChildAt(3), 50);
        assertEquals("2 selected", ((TextView) view.findViewById(R.id.info_selected_num)).getText().toString());
        view.findViewById(R.id.action_download).performClick();
        // Handles are sorted first, so the check does not depend on the order the selection is
        // kept in.
        assertEquals(List.of(0, 3), handles(downloads.get(0)));
        view.findViewById(R.id.action_delete).performClick();
        // The rows leave the adapter's list on the UI thread only, where the RecyclerView is told.
        assertEquals(21, recycler.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        // Both selected rows go, so 21 becomes 19.
        assertEquals(19, recycler.getAdapter().getItemCount());
        view.findViewById(R.id.action_select).performClick();
        // Select-all marks the 18 remaining files; the adapter's 19 are those plus the extra row.
        assertEquals(18, view.getMultipleSelectionItems().size());
        view.exitEditMode();
        assertEquals(View.GONE, view.findViewById(R.id.edit_layout).getVisibility());

        // The name is a new String instance and handle 99 matches no item, so removing FILE5, 19
        // rows down to 18, depends on the name's content alone.
        view.markDeleted(new FileItemInfo(99, new String("FILE5.MP4"), 1, 0, 0, null, 0, 0, -1, 0));
        assertEquals(18, recycler.getAdapter().getItemCount());

        view.setRefreshMode(3);
        // Reaching the end before a RefreshCallback is set must not leave load-more stuck.
        recycler.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        recycler.scrollBy(0, -100000);
        // Pages come in order: four files, an empty page, then four more.
        Deque<List<FileItemInfo>> pages = new ArrayDeque<>(List.of(files(100, 4), List.of(), files(300, 4)));
        view.setRefreshListener(new FileListView.RefreshCallback() {
            public List<FileItemInfo> refreshData() {
                return files(500, 2);
            }

            public List<FileItemInfo> getModeData() {
                return pages.poll();
            }
        });
        recycler.scrollBy(0, 100000);
        // The first page adds four to the 18 rows, making 22.
        waitForCount(recycler, 22);
        // An empty page ends load-more for this list; a new list loads more again.
        recycler.scrollBy(0, 100000);
        FileListRecyclerViewAdapter adapter = (FileListRecyclerViewAdapter) recycler.getAdapter();
        // Waits up to about a second for the adapter's load state to reach 3 after the empty page.
        for (int i = 0; i < 50 && adapter.getLoadState() != 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A new list of 20 files gives 21 rows again.
        view.renderList(files(0, 20));
        ShadowLooper.idleMainLooper();
        // A pull down adds the refreshed items: the spinner's end calls the layout's listener.
        pullDown(view.findViewById(R.id.swipe_refresh_layout));
        // refreshData adds FILE500 and FILE501, so 21 becomes 23.
        waitForCount(recycler, 23);
        recycler.scrollBy(0, 100000);
        // Load-more works again for the new list and takes the third page, FILE300 to FILE303,
        // making 27.
        waitForCount(recycler, 27);
    }

    /** Runs a delete's completion on a worker thread, as a camera's reply would, and waits for it. */
    static void completeOnWorker(Runnable completion) {
        Thread worker = new Thread(completion);
        worker.start();
        try {
            // join makes the completion finish before this returns; what it posts to the main
            // looper waits for the next idle.
            worker.join();
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private static void waitForCount(RecyclerView recycler, int count) throws InterruptedException {
        // Same polling as FileListView2Test's: up to 50 rounds of a 20 ms sleep and a main-looper
        // idle.
        for (int i = 0; i < 50 && recycler.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, recycler.getAdapter().getItemCount());
    }

    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The layout keeps its listener in the private field mListener; setRefreshing(true) from
        // code shows the spinner without calling the listener, so the test calls onRefresh itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static List<Integer> handles(List<FileItemInfo> items) {
        List<Integer> handles = new ArrayList<>();
        for (FileItemInfo item : items) {
            handles.add(item.getFileHandle());
        }
        // Sorting puts the handles in ascending order, so the check matches List.of(0, 3) whatever
        // order the selection came in.
        Collections.sort(handles);
        return handles;
    }
}
