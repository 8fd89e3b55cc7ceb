/*
 * Holds permission name strings as constants in a nested class, referenced as
 * Manifest.permission.NAME. Most constants share the com.huawei.wallet.permission prefix;
 * CLICK_STATUSBAR_BROADCAST is the one name under the shorter huawei.permission prefix. The class
 * only stores these strings and performs no permission checks itself.
 */
package com.huawei.wallet;

public final class Manifest {
    /**
     * The lowercase nested class name is part of how callers spell each constant, so renaming it
     * changes every reference.
     */
    public static final class permission {
        public static final String PRIVACY_OOBE = "com.huawei.wallet.permission.PRIVACY_OOBE";
        public static final String OOBEADDCARD = "com.huawei.wallet.permission.OOBEADDCARD";
        public static final String WALLET_ORDER = "com.huawei.wallet.permission.WALLET_ORDER";
        public static final String COMMON_SYS_OR_SIG = "com.huawei.wallet.permission.COMMON_SYS_OR_SIG";
        public static final String PROCESS_PUSH_MSG = "com.huawei.wallet.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_WRITE_PROVIDER = "com.huawei.wallet.permission.PUSH_WRITE_PROVIDER";
        public static final String PUSH_PROVIDER = "com.huawei.wallet.permission.PUSH_PROVIDER";
        public static final String APPLOCK_AUTH_CANCELL = "com.huawei.wallet.permission.APPLOCK_AUTH_CANCELL";
        public static final String WALLET_PUSH_RECEIVER = "com.huawei.wallet.permission.WALLET_PUSH_RECEIVER";
        public static final String QUERY_TRAFFIC_CARD_INFO = "com.huawei.wallet.permission.QUERY_TRAFFIC_CARD_INFO";
        public static final String PUSH = "com.huawei.wallet.permission.PUSH";
        /**
         * This value uses a different prefix from its neighbours, so it cannot be built by
         * appending a suffix to the shared wallet prefix.
         */
        public static final String CLICK_STATUSBAR_BROADCAST = "huawei.permission.CLICK_STATUSBAR_BROADCAST";
        public static final String BLE_AWAKE = "com.huawei.wallet.permission.BLE_AWAKE";
        public static final String SWIPE_SHORTCUT_MIDDLE = "com.huawei.wallet.permission.SWIPE_SHORTCUT_MIDDLE";
        public static final String QUICK_PAY = "com.huawei.wallet.permission.QUICK_PAY";
        public static final String ACCOUNT_REMOVE_BROADCAST = "com.huawei.wallet.permission.ACCOUNT_REMOVE_BROADCAST";
        public static final String BACKUP_WRITE_PROVIDER = "com.huawei.wallet.permission.BACKUP_WRITE_PROVIDER";
        public static final String BACKUP_READ_PROVIDER = "com.huawei.wallet.permission.BACKUP_READ_PROVIDER";
    }
}
