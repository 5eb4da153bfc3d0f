/*
 * Holds the public names the provider relies on: its authority, each table's content URI, the MIME
 * types getType returns, and the column names of the account and camera tables.
 */
package com.talvatia.merchant.platform.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class ProviderContract {
    public static final String AUTHORITY = "com.talvatia.merchant.platform";
    /**
     * Its host must equal AUTHORITY, because the CONTENT_URI values built from it are matched
     * against patterns registered under AUTHORITY.
     */
    private static final String BASE_URI = "content://com.talvatia.merchant.platform/";

    /**
     * _id comes from BaseColumns; the other names must equal the columns in the provider's CREATE
     * TABLE statements.
     */
    public static final class AccountColumns implements BaseColumns {
        public static final String TYPE = "account_type";
        public static final String NAME = "account_name";
        public static final String PASSWORD = "account_password";

        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/account";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/account";
        public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "account");
    }
    public static final class CameraColumns implements BaseColumns {
        public static final String CAMERA_ID = "camera_id";
        public static final String LOGIN_NAME = "camera_login_name";
        public static final String LOGIN_PASSWORD = "camera_login_password";

        public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/camera";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/camera";
        public static final Uri CONTENT_URI = Uri.parse(BASE_URI + "camera");
    }

}
