/*
 * Stores camera slots as rows of the SQLite table cameraSlotInfo through one lazily created
 * instance, which opens a writable database from the application context on first use and keeps
 * that handle. Slot positions count from zero while the code addresses rows by _id, so update and
 * delete target _id = position + 1 and reads map back with _id - 1. getAllCameraSlotFormDb loads
 * every row, flags a slot whose name equals the current Wi-Fi SSID, and seeds three empty slots
 * when the table has no rows. Occupancy is written as 1 or 0.
 */
package com.lannotix.mobilecam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.evsalor.baseutil.log.AppLog;
import com.lannotix.mobilecam.MyCamera.CameraAddType;
import com.lannotix.mobilecam.MyCamera.CameraType;
import com.lannotix.mobilecam.data.GlobalApp.GlobalInfo;
import com.evsalor.baseutil.network.MWifiManager;
import com.lannotix.mobilecam.data.entity.CameraSlot;

import java.util.ArrayList;

public class CameraSlotSQLite {
	private Context context;
	private String TAG = "CameraSlotSQLite";
	private SQLiteDatabase db;
	private ArrayList<CameraSlot> camSlotList;
	/**
	 * Created by the first getInstance call and reused by every later one.
	 */
	private static CameraSlotSQLite instance;

	private CameraSlotSQLite() {
		creatTable(GlobalInfo.getInstance().getAppContext());
	}

	public static CameraSlotSQLite getInstance() {
		if (instance == null) {
			instance = new CameraSlotSQLite();
		}
		return instance;
	}

	private void creatTable(Context context) {
		AppLog.i(TAG, "start creatTable");
		this.context = context;
		// The handle stays open for every later call until closeDB closes it.
		db = new CameraSlotSQLiteHelper(context).getWritableDatabase();
		AppLog.i(TAG, "end creatTable");
	}

	/**
	 * slotPosition is not written, so the row's _id comes from the database rather than from the
	 * slot.
	 */
	public boolean insert(CameraSlot camSlot) {
		AppLog.i(TAG, "start insert isOccupied="+switchBoolToInt(camSlot.isOccupied));
		 ContentValues values = new ContentValues();
         values.put("isOccupied", switchBoolToInt(camSlot.isOccupied));
         values.put("cameraName", camSlot.cameraName);
         values.put("imageBuffer", camSlot.cameraPhoto);
         values.put("cameraType", camSlot.cameraType);
         values.put("addType", camSlot.addType);
         values.put("wifiPassword", camSlot.wifiPassword);
        // SQLiteDatabase.insert returns -1 on failure, which is reported to the caller as false.
        if(db.insert("cameraSlotInfo", null, values) == -1){
        	AppLog.i(TAG, "failed to insert!");
        	return false;
        }
        AppLog.i(TAG, "end: insert success");
        return true;
	}

	public void update(CameraSlot camSlot) {
		AppLog.i(TAG, "start update slotPosition="+camSlot.slotPosition);
		ContentValues values = new ContentValues();
        values.put("isOccupied", camSlot.isOccupied);
        // A null or zero-length photo leaves the stored image untouched, so callers that only
        // change names or flags keep the picture.
        if(camSlot.cameraPhoto!=null && camSlot.cameraPhoto.length > 0){
        	 values.put("imageBuffer", camSlot.cameraPhoto);
        }
        values.put("cameraName", camSlot.cameraName);
        values.put("cameraType", camSlot.cameraType);
        values.put("addType", camSlot.addType);
        values.put("wifiPassword", camSlot.wifiPassword);
		// Position 0 addresses the row with _id 1, position 2 the row with _id 3.
		String whereArgs[] = {String.valueOf(camSlot.slotPosition + 1)};
		 db.update("cameraSlotInfo", values, "_id=?", whereArgs);
		 AppLog.i(TAG, "end update");
	}

	public void deleteByPosition(int slotPosition) {
		AppLog.i(TAG, "start delete slotPosition="+slotPosition);
		// Negative positions skip both updates, so nothing is written.
		if (slotPosition >= 0) {
			update(new CameraSlot(slotPosition, false, null,
					CameraType.UNDEFIND_CAMERA,null, false, CameraAddType.DEFAULT,""));
			// update keeps the stored image for a null photo, so the deleted slot's is cleared here.
			ContentValues values = new ContentValues();
			values.putNull("imageBuffer");
			db.update("cameraSlotInfo", values, "_id=?", new String[]{String.valueOf(slotPosition + 1)});
		}
		AppLog.i(TAG, "end delete");
	}

	public void updateImage(Bitmap bm) {
	}
	public ArrayList<CameraSlot> getAllCameraSlotFormDb() {
		AppLog.i(TAG, "start getAllCameraSlotFormDb");
		camSlotList = new ArrayList<CameraSlot>();
		Cursor cursor = db.rawQuery("select * from cameraSlotInfo", null);
		AppLog.i(TAG, "end rawQuery ="+cursor.getCount());
		int _idInt = 0;
		int isOccupiedInt = 0;
		String camName = null;
		byte[] imageByte = null;
		int camType = 0;
		int addType = 0;
		String wifiPassword = null;
		boolean isPreviousWifi = false;
		// The SSID is read once before the loop and compared with every row's camera name.
		String currentWifiSsid = MWifiManager.getSsid(context);

		while (cursor.moveToNext()) {
			AppLog.i(TAG, "cursor.getInt(cursor.getColumnIndex ="+cursor.getInt(cursor.getColumnIndex("_id")));
			_idInt = cursor.getInt(cursor.getColumnIndex("_id"));
			isOccupiedInt = cursor.getInt(cursor.getColumnIndex("isOccupied"));
			camName = cursor.getString(cursor.getColumnIndex("cameraName"));
			imageByte = cursor.getBlob(cursor.getColumnIndex("imageBuffer"));
			camType = cursor.getInt(cursor.getColumnIndex("cameraType"));
			isPreviousWifi = false;
			// With no SSID available, no slot is flagged as the previous Wi-Fi.
			if (currentWifiSsid != null && currentWifiSsid.equals(camName)) {
				isPreviousWifi = true;
			}
			addType = cursor.getInt(cursor.getColumnIndex("addType"));
			wifiPassword = cursor.getString(cursor.getColumnIndex("wifiPassword"));
			
			// A row with _id 2 becomes the slot at position 1.
			camSlotList.add(new CameraSlot(_idInt - 1, switchIntToBool(isOccupiedInt),
					camName, camType, imageByte, isPreviousWifi, addType,wifiPassword));
			AppLog.i(TAG, " switchIntToBool(isUsed) =" + switchIntToBool(isOccupiedInt));
			AppLog.i(TAG, "_id=" + _idInt + " isOccupied=" + isOccupiedInt+ " camName=" + camName 
					+ " cameraType="+camType
					);
		}
		AppLog.i(TAG, "end query all cameraSlot");
		if (cursor != null)
			cursor.close();
		// Runs only when the query returned no rows, for example on first launch.
		if (camSlotList.size() == 0) {
			// empty table: create the three default slots
			for (int position = 0; position < 3; position++) {
				// A slot is appended to the returned list only when its insert succeeded, so a
				// failed insert gives a shorter list.
				if (insert(new CameraSlot(position, false,null, null))) {
					camSlotList.add(new CameraSlot(position, false, null,
							CameraType.UNDEFIND_CAMERA, null, false, CameraAddType.DEFAULT,""));

				}
			}
		}
		AppLog.i(TAG, "end getAllCameraSlotFormDb");
		return camSlotList;
	}
	/**
	 * Closes the handle opened in creatTable; the instance itself is kept.
	 */
	public void closeDB() {
		db.close();
	}
	
	private int switchBoolToInt(Boolean bool) {
		return bool ? 1 : 0;
	}

	private Boolean switchIntToBool(int intData) {
		// Only 1 reads as true; 0, 2 or -1 all read as false.
		return intData == 1;
	}
}
