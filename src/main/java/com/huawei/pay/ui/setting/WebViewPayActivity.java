/*
 * Relay activity that turns an incoming intent's extras into a wallet web view launch and then
 * closes itself. onCreate reads the extras through SafeIntent and requires a non-empty URL. It
 * copies the title and the two back-navigation flags into a WalletWebViewIntentData tagged with
 * the "pay" dictionary name, passes it to WalletWebViewActivity, and finishes.
 */
package com.huawei.pay.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;

public class WebViewPayActivity extends NFCBaseActivity {

    public static final String INTENT_BUNDLE_LOAD_BY_WEBVIEW = "intent_bundle_load_by_webview";
    public static final String INTENT_BUNDLE_LOAD_BY_WEBVIEW_STR = "intent_bundle_load_by_webview_str";
    public static final String INTENT_BUNDLE_IS_SUPPORT_HUAWEI_PAY = "intent_bundle_is_support_huawei_pay";
    public static final String TITLE = "title";
    public static final String USER_AGENT_SUFFIX = " UnionPay/1.1 HUAWEIPAY";
    public static final String USER_AGENT = "userAgent";
    public static final String IDENTIFY = "identify";
    public static final String ACTION_SET_PAY_PSD = "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD";
    public static final String ACTION_WEB_UNION_PAY = "com.huawei.wallet.action.WEB_UNION_PAY";
    public static final String TAG = "WebViewPayActivity:";

    public static final String INTENT_PAY_COMMON_VALUE = "intent_pay_common_value";
    public static final String INTENT_BUNDLE_URL = "intent_bundle_url";
    public static final String INTENT_BUNDLE_CAN_GO_BACK = "intent_bundle_can_go_back";
    public static final String INTENT_BUNDLE_CAN_GO_BACK_STR = "intent_bundle_can_go_back_str";
    public static final String INTENT_BUNDLE_CAN_PAY_GO_BACK = "intent_bundle_can_pay_go_back";
    public static final String INTENT_BUNDLE_CAN_PAY_GO_BACK_STR = "intent_bundle_can_pay_go_back_str";

    /**
     * Maps a string flag to a boolean: null or empty gives false, and only the exact lowercase
     * "true" gives true, so "TRUE", "True" or "1" also give false.
     */
    public final boolean parseBoolean(String str) {
        LogC.infoWithFlag("WebViewPayActivity:", "boolStringToBoolean ", false);
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return "true".equals(str);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LogC.infoWithFlag("WebViewPayActivity:", "onCreate.", false);
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        // With no extras or no URL there is nothing to load, so the activity finishes before any
        // web view is launched.
        if (extras == null) {
            finish();
            return;
        }
        String string = extras.getString(INTENT_BUNDLE_URL);
        if (TextUtils.isEmpty(string)) {
            finish();
            return;
        }
        String string2 = extras.getString(TITLE);
        // The can-go-back flag is read as a string from the _STR key and parsed, while the pay
        // flag is read as a real boolean from its non-_STR key. Senders must use these exact
        // types, because Bundle returns the default false when a key holds a value of another
        // type.
        boolean parseBoolean = parseBoolean(extras.getString(INTENT_BUNDLE_CAN_GO_BACK_STR, "false"));
        boolean z = extras.getBoolean(INTENT_BUNDLE_CAN_PAY_GO_BACK, false);
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(string);
        walletWebViewIntentData.setTitle(string2);
        walletWebViewIntentData.setCanGoBack(parseBoolean);
        walletWebViewIntentData.setFinishActivityAfterPay(z);
        walletWebViewIntentData.setDicName("pay");
        WalletWebViewActivity.launchWalletWebView(this, walletWebViewIntentData);
        // Finishing right after the launch keeps this activity from staying on the back stack
        // under the web view.
        finish();
    }
}
