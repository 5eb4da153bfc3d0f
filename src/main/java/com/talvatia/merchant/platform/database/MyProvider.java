/*
 * Exposes two SQLite tables, account and camera, stored in wpb.db through the ContentProvider
 * interface. URI_MATCHER turns each incoming URI into one of four codes: a whole table, or a
 * single row whose _id is the last path segment. Every entry point switches on that code to pick
 * the table. delete and update pass the code through buildSelection, which writes the table and
 * the combined where clause into the shared sharedQuery holder under a lock; query builds its own
 * filter with SQLiteQueryBuilder. Writes notify the content resolver for the request URI, and
 * query registers its cursors on that same URI.
 */
package com.talvatia.merchant.platform.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class MyProvider extends ContentProvider {
    private static final String DB_NAME = "wpb.db";
    /**
     * Raising this number makes DbOpenHelper.onUpgrade drop and recreate both tables, discarding
     * their rows.
     */
    private static final int DB_VERSION = 2;
    /**
     * Assigned in onCreate; each CRUD method opens its database through it.
     */
    private DbOpenHelper dbHelper;
    /**
     * DIR codes address a whole table and ITEM codes address one row, and every switch in the
     * class branches on these four values.
     */
    private static final int ACCOUNT_DIR = 1;
    private static final int ACCOUNT_ITEM = 2;
    private static final int CAMERA_DIR = 3;
    private static final int CAMERA_ITEM = 4;

    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(ProviderContract.AUTHORITY, "account", ACCOUNT_DIR);
        // The # wildcard matches only digits, so the id segment spliced into the _id clauses below
        // is numeric.
        URI_MATCHER.addURI(ProviderContract.AUTHORITY, "account/#", ACCOUNT_ITEM);
        URI_MATCHER.addURI(ProviderContract.AUTHORITY, "camera", CAMERA_DIR);
        URI_MATCHER.addURI(ProviderContract.AUTHORITY, "camera/#", CAMERA_ITEM);
    }

    /**
     * Filled by buildSelection and read right after by the caller: the table name and the final
     * where clause, which may be null.
     */
    private static final class QueryTarget {
        public String table;
        public String where;
    }

    /**
     * One instance shared by every call; delete and update lock on it so another call cannot
     * overwrite table and where between this call's fill and its database write.
     */
    static final QueryTarget sharedQuery = new QueryTarget();

    /**
     * Maps a match code to its table and merges the row id with the caller's selection; any other
     * code throws UnsupportedOperationException. For account/5 with selection "account_type = ?"
     * the result is table account with where "_id = 5 AND (account_type = ?)". With an empty
     * selection the where is just "_id = 5". For account with no selection the where is null,
     * which addresses every row.
     */
    private void buildSelection(Uri uri, int res, String whereClause, QueryTarget fill) {
        String id = null;
        String table = null;

        switch (res) {
            case ACCOUNT_DIR:
                table = "account";
                break;

            case ACCOUNT_ITEM:
                table = "account";
                // The path segments of account/5 are [account, 5], so index 1 is the row id.
                id = "_id = " + uri.getPathSegments().get(1);
                break;

            case CAMERA_DIR:
                table = "camera";
                break;

            case CAMERA_ITEM:
                table = "camera";
                id = "_id = " + uri.getPathSegments().get(1);
                break;

            default:
                throw new UnsupportedOperationException("Unknown or unsupported URL: " + uri.toString());
        }

        // Modify the where clause to account for the new uri
        if (!TextUtils.isEmpty(whereClause)) {
            if (!TextUtils.isEmpty(id)) {
                // Parenthesising the caller's clause keeps an OR inside it from escaping the id
                // restriction.
                whereClause = id + " AND (" + whereClause + ")";
            }
        } else {
            // With no caller clause the id alone is used; for a DIR code id is null, so the where
            // stays null.
            whereClause = id;
        }

        fill.table = table;
        fill.where = whereClause;
    }

    /**
     * Deletes the rows addressed by the URI and selection and returns the count from
     * SQLiteDatabase.delete. Unlike update, it sends the change notification even when no row was
     * removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int ret = 0;
        synchronized (sharedQuery) {
            buildSelection(uri, match, selection, sharedQuery);

            ret = db.delete(sharedQuery.table, sharedQuery.where, selectionArgs);

            getContext().getContentResolver().notifyChange(uri, null);
        }
        return ret;
    }

    /**
     * Maps each of the four codes to the MIME type declared in ProviderContract; any other URI
     * throws IllegalArgumentException.
     */
    @Override
    public String getType(Uri uri) {
        String ret;

        switch (URI_MATCHER.match(uri)) {
            case ACCOUNT_DIR:
                ret = ProviderContract.AccountColumns.CONTENT_TYPE_DIR;
                break;

            case ACCOUNT_ITEM:
                ret = ProviderContract.AccountColumns.CONTENT_TYPE_ITEM;
                break;
            case CAMERA_DIR:
                ret = ProviderContract.CameraColumns.CONTENT_TYPE_DIR;
                break;

            case CAMERA_ITEM:
                ret = ProviderContract.CameraColumns.CONTENT_TYPE_ITEM;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return ret;
    }

    /**
     * Inserts one row into the table named by a DIR URI and returns that table's CONTENT_URI with
     * the new _id appended. It returns null when SQLiteDatabase.insert reports failure with -1,
     * yet the notification is still sent. ITEM and unknown URIs throw
     * UnsupportedOperationException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int res = URI_MATCHER.match(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri inserted = null;
        // A null map becomes empty, and the column passed as insert's second argument lets SQLite
        // store a row with that column NULL.
        if (values == null) {
            values = new ContentValues();
        }

        switch (res) {
            case ACCOUNT_DIR:
                long accountId = db.insert("account", ProviderContract.AccountColumns.NAME,
                        new ContentValues(values));
                if (accountId > 0) {
                    inserted = ContentUris.withAppendedId(ProviderContract.AccountColumns.CONTENT_URI, accountId);
                }
                break;
            case CAMERA_DIR:
                long cameraId = db.insert("camera", ProviderContract.CameraColumns.CAMERA_ID,
                        new ContentValues(values));
                if (cameraId > 0) {
                    inserted = ContentUris.withAppendedId(ProviderContract.CameraColumns.CONTENT_URI, cameraId);
                }
                break;
            default:
                throw new UnsupportedOperationException("Invalid URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return inserted;
    }

    /**
     * Returning true marks the provider as loaded; the database file itself is opened lazily by
     * the first getReadableDatabase or getWritableDatabase call.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DbOpenHelper(getContext());
        return true;
    }

    /**
     * Two URI parameters tune the read: limit passes straight through as the SQL LIMIT, and
     * distinct, present with any value, turns on SELECT DISTINCT. For example,
     * account?limit=10&distinct=1 gives at most ten distinct rows. For ITEM URIs, appendWhere adds
     * the _id restriction, which SQLiteQueryBuilder ANDs with the caller's selection.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        int match = URI_MATCHER.match(uri);

        SQLiteDatabase sqlDb = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String groupBy = null;

        String limit = uri.getQueryParameter("limit");
        switch (match) {
            case ACCOUNT_DIR:
                builder.setTables("account");
                if (uri.getQueryParameter("distinct") != null) {
                    builder.setDistinct(true);
                }
                break;
            case ACCOUNT_ITEM:
                builder.setTables("account");
                if (uri.getQueryParameter("distinct") != null) {
                    builder.setDistinct(true);
                }
                builder.appendWhere("_id = " + uri.getPathSegments().get(1));
                break;
            case CAMERA_DIR:
                builder.setTables("camera");
                if (uri.getQueryParameter("distinct") != null) {
                    builder.setDistinct(true);
                }
                break;
            case CAMERA_ITEM:
                builder.setTables("camera");
                if (uri.getQueryParameter("distinct") != null) {
                    builder.setDistinct(true);
                }
                builder.appendWhere("_id = " + uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalStateException("Unknown URL: " + uri.toString());
        }

        Cursor ret = builder.query(sqlDb, projection, selection, selectionArgs, groupBy, null /* having */,
                sortOrder, limit);

        if (ret != null) {
            // Watches the request URI so the notifyChange calls in insert, update and delete can
            // reach this cursor.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return ret;
    }

    /**
     * buildSelection runs first, supplying the where clause and rejecting unknown URIs, so the
     * switch only has to choose the table from the match code. Notification is sent only when at
     * least one row changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret = 0;

        synchronized (sharedQuery) {
            buildSelection(uri, match, selection, sharedQuery);

            switch (match) {
                case ACCOUNT_DIR:
                case ACCOUNT_ITEM:
                    ret = db.update("account", new ContentValues(values), sharedQuery.where, selectionArgs);
                    break;
                case CAMERA_DIR:
                case CAMERA_ITEM:
                    ret = db.update("camera", new ContentValues(values), sharedQuery.where, selectionArgs);
                    break;
                default:
                    ret = db.update(sharedQuery.table, values, sharedQuery.where, selectionArgs);
                    break;
            }

        }
        if (ret > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return ret;
    }

    /**
     * Owns the schema of wpb.db; the second constructor lets a caller choose another file name,
     * cursor factory or version.
     */
    public static class DbOpenHelper extends SQLiteOpenHelper {

        public DbOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        public DbOpenHelper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The INTEGER PRIMARY KEY _id is filled by SQLite when absent, producing the ids that
            // insert appends to its URIs.
            String sql = "CREATE TABLE IF NOT EXISTS account ("
                    + "_id           INTEGER PRIMARY KEY,"
                    + "account_type      TEXT,"
                    + "account_name    TEXT,"
                    + "account_password      TEXT"
                    + ");";
            db.execSQL(sql);
            sql = "CREATE TABLE IF NOT EXISTS camera ("
                    + "_id           INTEGER PRIMARY KEY,"
                    + "camera_id      TEXT,"
                    + "camera_login_name    TEXT,"
                    + "camera_login_password      TEXT"
                    + ");";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops both tables before recreating them empty, so no stored account or
            // camera row survives it.
            db.execSQL("DROP TABLE IF EXISTS account");
            db.execSQL("DROP TABLE IF EXISTS camera");
            onCreate(db);
        }
    }
}
