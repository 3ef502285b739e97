/*
 * SQLiteOpenHelper runs onCreate once, when cameraSlot.db doesn't exist yet, and it creates the
 * single table cameraSlotInfo.
 */
package com.lannotix.mobilecam.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the camera-slot database and creates its table.
 */
public class CameraSlotSQLiteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cameraSlot.db";
    /**
     * This is compared with the version stored in the file, and a higher value makes
     * SQLiteOpenHelper call onUpgrade.
     */
    private static final int DB_VERSION = 1;

    public CameraSlotSQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Booleans go in INTEGER columns and the photo goes in a BLOB, while SQLite assigns _id.
        db.execSQL("CREATE TABLE cameraSlotInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, isOccupied INTEGER, "
                + "cameraName TEXT, imageBuffer BLOB, cameraType INTEGER, addType INTEGER, wifiPassword TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
