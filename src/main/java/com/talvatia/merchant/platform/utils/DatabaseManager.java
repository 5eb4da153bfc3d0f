package com.talvatia.merchant.platform.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talvatia.bluetooth.util.AssetsDatabaseManager;

/**
 * The app's access to the SQLite files shipped in its assets (talvatia_address_data.db,
 * fuioufzg.db); the copying and opening is done by the SDK's AssetsDatabaseManager.
 */
public class DatabaseManager {

    private static final DatabaseManager instance = new DatabaseManager();

    public static void init(Context context) {
        AssetsDatabaseManager.initManager(context);
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    /** The opened database, or null when the asset is missing. */
    public SQLiteDatabase openDatabase(String name) {
        return AssetsDatabaseManager.getManager().getDatabase(name);
    }

    public static void closeDatabase() {
        AssetsDatabaseManager.closeAllDatabase();
    }
}
