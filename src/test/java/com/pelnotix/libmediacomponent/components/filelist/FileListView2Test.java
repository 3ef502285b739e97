package com.pelnotix.libmediacomponent.components.filelist;

import static com.pelnotix.libmediacomponent.components.filelist.FileListViewTest.files;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelnotix.libmediacomponent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileListView2Test {

    private static void waitForCount(ListView list, int count) throws Exception {
        for (int i = 0; i < 50 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    @Test
    public void pullsNewFilesInAtBothEndsAndEditsTheSelection() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FileListView2 view = new FileListView2(activity);
        activity.setContentView(view);
        List<String> clicked = new ArrayList<>();
        view.setItemContentClickListener(new FileListView2.ItemContentClickListener() {
            public void itemOnClick(FileItemInfo item) {
                clicked.add(item.getFileName());
            }

            public void itemOnLongClick(FileItemInfo item) {
            }

            public void downloadOnClick(FileItemInfo item) {
            }

            public void deleteOnClick(FileItemInfo item) {
            }
        });
        view.setRefreshListener(new FileListView2.RefreshCallback() {
            public List<FileItemInfo> refreshData() {
                return files(100, 2);
            }

            public List<FileItemInfo> getModeData() {
                return files(200, 3);
            }
        });
        view.setEditBtnClickListener(new FileListView2.EditBtnClickListener() {
            public void downloadOnClick(List<FileItemInfo> selected) {
            }

            public void deleteOnClick(List<FileItemInfo> selected, FileListView2.DeleteResponse response) {
                response.onComplete(true, new ArrayList<>(selected));
            }
        });
        view.renderList(files(0, 4));
        ShadowLooper.idleMainLooper();
        PullToRefreshListView ptr = view.findViewById(R.id.list_view);
        ListView list = ptr.getRefreshableView();
        // The pull-to-refresh list wraps the rows between its loading header and footer.
        waitForCount(list, 6);

        view.onPullDownToRefresh(ptr);
        // The new items reach the adapter on the UI thread only, where the ListView is told.
        Thread.sleep(100);
        assertEquals(6, list.getAdapter().getCount());
        waitForCount(list, 8);
        view.onPullUpToRefresh(ptr);
        waitForCount(list, 11);
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals(List.of("FILE100.MP4"), clicked);

        view.setOperationMode(OperationMode.MODE_EDIT);
        list.performItemClick(list.getChildAt(1), 1, 0);
        list.performItemClick(list.getChildAt(3), 3, 0);
        assertEquals("Selected(2)", ((TextView) view.findViewById(R.id.info_selected_num)).getText().toString());
        view.findViewById(R.id.action_delete).performClick();
        ShadowLooper.idleMainLooper();
        waitForCount(list, 9);
        assertEquals("FILE101.MP4", ((FileItemInfo) list.getAdapter().getItem(1)).getFileName());
        assertTrue(view.getMultipleSelectionItems().isEmpty());
        assertEquals("Selected(0)", ((TextView) view.findViewById(R.id.info_selected_num)).getText().toString());
    }
}
