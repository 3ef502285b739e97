/*
 * onCreate stores the application context in GlobalInfo and turns on logging before anything else.
 * It then reads every slot from the database on the main thread and shows them through an inner
 * BaseAdapter, which holds the list it was given and builds each row from one CameraSlot.
 */
package com.lannotix.mobilecam.ui.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsalor.baseutil.log.AppLog;
import com.lannotix.mobilecam.R;
import com.lannotix.mobilecam.data.GlobalApp.GlobalInfo;
import com.lannotix.mobilecam.data.entity.CameraSlot;
import com.lannotix.mobilecam.db.CameraSlotSQLite;

import java.util.List;

/**
 * The app's start: lists the camera slots stored on this phone.
 */
public class LaunchActivity extends Activity {
    private static final String TAG = LaunchActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalInfo.getInstance().setAppContext(this);
        AppLog.enableAppLog(getApplicationContext());
        setContentView(R.layout.activity_launch);
        // This runs synchronously in onCreate, and the list must be non-null, since its size is
        // logged next.
        List<CameraSlot> slots = CameraSlotSQLite.getInstance().getAllCameraSlotFormDb();
        AppLog.i(TAG, "camera slots: " + slots.size());
        ListView listView = findViewById(R.id.cam_slot_listview);
        listView.setAdapter(new CameraSlotAdapter(slots));
    }

    private class CameraSlotAdapter extends BaseAdapter {
        private final List<CameraSlot> slots;

        CameraSlotAdapter(List<CameraSlot> slots) {
            this.slots = slots;
        }

        @Override
        public int getCount() {
            return slots.size();
        }

        @Override
        public CameraSlot getItem(int position) {
            return slots.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the list offers no recycled row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.cam_slot_item, parent, false);
            }
            CameraSlot slot = slots.get(position);
            TextView name = convertView.findViewById(R.id.slot_camera_name);
            // Empty slots show the add-camera text instead of a name.
            name.setText(slot.isOccupied ? slot.cameraName : getString(R.string.text_add_new_camera));
            ImageView photo = convertView.findViewById(R.id.slotPhoto);
            // Decodes on every bind. An empty or missing photo clears the image so that a recycled
            // row doesn't keep the previous slot's picture, and undecodable bytes make
            // decodeByteArray return null, which also clears it.
            if (slot.cameraPhoto != null && slot.cameraPhoto.length > 0) {
                photo.setImageBitmap(BitmapFactory.decodeByteArray(slot.cameraPhoto, 0, slot.cameraPhoto.length));
            } else {
                photo.setImageDrawable(null);
            }
            return convertView;
        }
    }
}
