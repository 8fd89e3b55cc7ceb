/*
 * Event ID strings for analytics reports on pass binding, querying, preview, download and detail
 * navigation.
 */
package com.huawei.wallet.pass.oversea.constant;

public class PassHianalyticsConstants {
    /**
     * Every event ID is REPORT_PREFIX followed by a six-digit suffix, and no two IDs share a
     * value.
     */
    public static final String PASS_BIND_RETURN = "WalletKitApp_011002";

    public static final String PASS_QUERYHMSCARD_RETURN = "WalletKitApp_012001";

    public static final String PASS_VIEW_DOWNLOAD = "WalletKitApp_012002";

    public static final String PASS_VIEW_JUMP_DETAIL = "WalletKitApp_012003";

    public static final String PASS_PREVIEW_RETURN = "WalletKitApp_011001";

    public static final String PASS_PREVIEWED_DOWNLOAD = "WalletKitApp_011003";

    public static final String PASS_PREVIEWED_JUMP_DETAIL = "WalletKitApp_011004";

    public static final String PASS_SAVED_DOWNLOAD = "WalletKitApp_011005";

    public static final String PASS_SAVED_JUMP_DETAIL = "WalletKitApp_011006";

    /**
     * All event IDs above begin with this prefix.
     */
    public static final String REPORT_PREFIX = "WalletKitApp_";

    public static final String FAIL = "001";
}
