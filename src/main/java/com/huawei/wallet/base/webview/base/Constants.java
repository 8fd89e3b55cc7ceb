/*
 * Holds shared keys and values for the web view code; BuildConfig reads the title, back, share and
 * URL extras from an Intent bundle under the EXTRA_ keys.
 */
package com.huawei.wallet.base.webview.base;

public class Constants
{
    public static final String SHARE_API_NAME = "hiWalletShareAPI";

    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_CAN_GO_BACK = "intent_bundle_can_go_back";

    public static final String EXTRA_SUPPORT_SHARE = "intent_bundle_is_support_share";

    public static final String EXTRA_URL = "intent_bundle_url";

    public static final int REQUEST_CODE = 1008;

    public static final int INVALID_VALUE = -1;

    /**
     * Both timeouts are in milliseconds: 15 * 1000L gives 15000, and the read timeout gives 10000.
     */
    public static final long CONNECT_TIMEOUT_MS = 15 * 1000L;

    public static final long READ_TIMEOUT_MS = 10 * 1000L;

    public static final int HTTP_SERVICE_UNAVAILABLE = 503;

    public static final String HTTP_SERVICE_UNAVAILABLE_CODE = "503";

    public static final String LOAN_WEB_VIEW_TAG = "loan_web_view_tag";
}
