/*
 * Exercises FileListView2 on a bare activity: rows with placeholder thumbnails, new files pulled
 * in at both ends through its RefreshCallback, and selecting and deleting in edit mode. Results
 * are applied on the main looper, so waitForCount and the thumbnail loop alternate sleeping and
 * idling the looper. centre samples a drawable's middle pixel and is shared with FileListViewTest,
 * whose files and completeOnWorker helpers are used here.
 */
package com.pelnotix.libmediacomponent.components.filelist;

import static com.pelnotix.libmediacomponent.components.filelist.FileListViewTest.files;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsalor.baseutil.imageloader.ImageUri;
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
        // Polls at most 50 times, about a second, sleeping so worker threads can run and then
        // idling the main looper so posted updates land; the final assert reports the last count.
        for (int i = 0; i < 50 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    static int centre(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return 0;
        }
        // Drawing into a fixed 48 by 48 bitmap lets two drawables be compared by the pixel at (24,
        // 24); no drawable gives 0.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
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
                // Pull down yields FILE100 and FILE101, and pull up FILE200 to FILE202.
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
                // The completion runs on a worker thread and reports success with a copy of the
                // selection.
                FileListViewTest.completeOnWorker(() -> response.onComplete(true, new ArrayList<>(selected)));
            }
        });
        List<FileItemInfo> first = files(0, 4);
        // FILE3 becomes a photo whose path has no file behind it, so its thumbnail load fails; its
        // last two values also differ from those files gives, and it is the row later expected to
        // show the trigger icon.
        first.set(3, new FileItemInfo(3, "FILE3.JPG", 1, 1920, 1080, "/missing/FILE3.JPG", 1024L, 1700000180000L, 0, 0));
        view.renderList(first);
        ShadowLooper.idleMainLooper();
        PullToRefreshListView ptr = view.findViewById(R.id.list_view);
        ListView list = ptr.getRefreshableView();
        // The pull-to-refresh list wraps the rows between its loading header and footer.
        waitForCount(list, 6);
        // Without a thumbnail a video row shows the video placeholder and a photo row the photo one;
        // a thumbnail that fails to load is replaced by its type's placeholder.
        assertEquals(ImageUri.DRAWABLE.getUri(R.drawable.meida_camera_roll_btn_video_loading + ""),
                list.getChildAt(1).findViewById(R.id.media_thumbnail).getTag());
        assertEquals(ImageUri.DRAWABLE.getUri(R.drawable.meida_camera_roll_btn_photo_loading + ""),
                list.getChildAt(2).findViewById(R.id.media_thumbnail).getTag());
        // The placeholder decoded straight from resources gives the pixel the failed thumbnail
        // must end up showing.
        int photo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.meida_camera_roll_btn_photo_loading).getPixel(24, 24);
        ImageView failed = list.getChildAt(4).findViewById(R.id.media_thumbnail);
        // Up to 100 tries of 20 ms give the failed load time to fall back to the placeholder.
        for (int i = 0; i < 100 && centre(failed) != photo; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(photo, centre(failed));
        // A row bound to a photo without a trigger and then to a video, or to a triggered file,
        // shows the video's duration and flag, or the trigger icon, again.
        ListAdapter rows = list.getAdapter();
        // getView(2) binds FILE1, a photo, and that view is passed back as convertView for
        // position 1, FILE0, a video, so anything the photo hid must be shown again.
        View row = rows.getView(1, rows.getView(2, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.file_duration_tv).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_type_flag).getVisibility());
        // Position 4 is the replaced FILE3.
        row = rows.getView(4, rows.getView(2, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.file_type_imv).getVisibility());

        view.onPullDownToRefresh(ptr);
        // The new items reach the adapter on the UI thread only, where the ListView is told.
        Thread.sleep(100);
        // Sleeping without idling the looper leaves the count at 6; idling then adds FILE100 and
        // FILE101 for 8.
        assertEquals(6, list.getAdapter().getCount());
        waitForCount(list, 8);
        view.onPullUpToRefresh(ptr);
        waitForCount(list, 11);
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Position 1 holds FILE100, so refreshed items go in ahead of the earlier ones.
        assertEquals(List.of("FILE100.MP4"), clicked);

        view.setOperationMode(OperationMode.MODE_EDIT);
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Positions 1 and 3 hold FILE100 and FILE0.
        list.performItemClick(list.getChildAt(3), 3, 0);
        assertEquals("Selected(2)", ((TextView) view.findViewById(R.id.info_selected_num)).getText().toString());
        view.findViewById(R.id.action_delete).performClick();
        // The delete's result waits on the main looper, so the count stays 11 until it runs; then
        // both selected rows go, leaving 9 with FILE101 first.
        assertEquals(11, list.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        waitForCount(list, 9);
        assertEquals("FILE101.MP4", ((FileItemInfo) list.getAdapter().getItem(1)).getFileName());
        assertTrue(view.getMultipleSelectionItems().isEmpty());
        assertEquals("Selected(0)", ((TextView) view.findViewById(R.id.info_selected_num)).getText().toString());
    }
}
