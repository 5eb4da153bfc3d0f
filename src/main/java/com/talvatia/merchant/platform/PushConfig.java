package com.talvatia.merchant.platform;

public final class PushConfig {
    // Permission for writing Baidu push info
    public static final class PushPermission {

        /**
         * Ends with the application package, so the name belongs to this application only.
         */
        public static final String PUSH_PERMISSION = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.talvatia.merchant.platform";
    }
}
