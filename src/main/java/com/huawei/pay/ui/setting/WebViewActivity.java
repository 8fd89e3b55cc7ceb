/*
 * Acts as a pass-through screen that turns an incoming intent into a wallet web view launch and
 * then closes itself. onCreate reads optional extras for URL, title, back navigation, sharing, H5
 * title display and DIC name, fills in defaults for any that are absent, and copies them into a
 * WalletWebViewIntentData. It then hands that object to WalletWebViewActivity.launchWalletWebView
 * and calls finish, so this activity never shows content of its own.
 */
package com.huawei.pay.ui.setting;

import android.os.Bundle;

import com.huawei.base.R;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;

/**
 * The public constants are action strings and extra keys shared with callers; onCreate reads the
 * keys for URL, title, back navigation, sharing, H5 title and DIC name through their literal
 * values.
 */
public class WebViewActivity extends NFCBaseActivity {
    public static final String ACCOUNT_REAL_NAME_EXPLAIN_ACTION = "action_account_real_name_explain";
    public static final String BALANCE_EXPLAIN_ACTION = "action_balance_explain";
    public static final String BANK_CARD_HELP_ACTION = "com.huawei.wallet.action.BANK_CARD_HELP";
    public static final String BUSCARD_AMOUNT_ACTION = "com.huawei.wallet.action_buscard_amount";
    public static final String BUSCARD_IN_OUT_ACTION = "com.huawei.wallet.action_buscard_in_out";
    public static final String BUSCARD_SWITCH_ACTION = "com.huawei.wallet.action_buscard_switch";
    public static final String BUS_CARD_HELP_ACTION = "com.huawei.wallet.action.BUS_CARD_HELP";
    public static final String CODE_SCAN_PAYMENT_EXPLAIN_ACTION = "action_code_scan_payment_explain";
    public static final String DIC_NAME_KEY = "DIC_NAME";
    public static final String HCOIN_EXPLAIN_ACTION = "action_hcoin_explain";
    public static final String HCOIN_HELP_ACTION = "com.huawei.wallet.action.HCOIN_HELP";
    public static final String HCOIN_HELP_ALL_ACTION = "com.huawei.wallet.action.HCOIN_HELP_ALL";
    public static final String HCOIN_HELP_CARD_ACTION = "com.huawei.wallet.action.HCOIN_HELP_CARD";
    public static final String HCOIN_RECHARGE_CARD_EXPLAIN_ACTION = "action_hcoin_recharge_card_explain";
    public static final String HCOIN_SUPPORT_APP_DETAILS_ACTION = "com.huawei.wallet.action.HCOIN_SUPPORT_APP_DETAILS";
    public static final String HUAWEI_PAY_ACCESS_INSTRUCTIONS_ACTION = "com.huawei.wallet.action.HUAWEI_PAY__ACCESS_INSTRUCTIONS";
    public static final String HUAWEI_PAY_SUPPORT_ACCESS_ACTION = "com.huawei.wallet.action.HUAWEI_PAY_SUPPORT_ACCESS";
    public static final String HUAWEI_PAY_WORKCARD_INSTRUCTIONS_ACTION = "com.huawei.wallet.action.HUAWEI_PAY_WORKCARD_INSTRUCTIONS";
    public static final String INTENT_BUNDLE_CAN_GO_BACK = "intent_bundle_can_go_back";
    public static final String INTENT_BUNDLE_DIC_NAME = "intent_bundle_dic_name";
    public static final String INTENT_BUNDLE_IS_FROM_NFC_DIRECT = "intent_bundle_is_from_nfc_direct";
    public static final String INTENT_BUNDLE_IS_SUPPORT_HUAWEI_PAY = "intent_bundle_is_support_huawei_pay";
    public static final String INTENT_BUNDLE_IS_SUPPORT_SHARE = "intent_bundle_is_support_share";
    public static final String INTENT_BUNDLE_LOAD_BY_WEBVIEW = "intent_bundle_load_by_webview";
    public static final String INTENT_BUNDLE_URL = "intent_bundle_url";
    public static final String NFC_USER_GUIDE_ACTION = "com.huawei.nfc.carrera.action.NFC_USER_GUIDE";
    public static final String ONLINE_CUSTOMER_SERVICE_ACTION = "com.huawei.wallet.action.online.customerservice";
    public static final String QRCODE_RESULT_ACTION = "com.huawei.webview.action.QRCODE.RESULT";
    public static final String SCAN_RECEIPT_QRCODE_ACTION = "com.huawei.wallet.action_scan_receipt_qrcode";
    public static final String SHOULD_FINISH_LOADING = "shouldFinishLoading";
    public static final String SHOW_H5_TITLE_KEY = "isShowH5Title";
    public static final String TITLE_KEY = "title";
    public static final String USER_AGENT_KEY = "userAgent";
    public static final String VIEW_DISCOUNT_ISSUER_ID_KEY = "view_discount_issuerid";
    public static final String WALLET_HELP_AND_CS_SWIPE_ACTION = "com.huawei.wallet.action.WALLET_HELP_AND_CS_SWIPE";
    public static final String YEEPAY_SUPPORT_BANKLIST_ACTION = "action_yeepay_support_banklist";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The app name is the fallback title, used when the caller passes no title extra.
        String title = getString(R.string.app_name);
        // Extras are read through the SafeIntent wrapper rather than directly from getIntent().
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle extras = safeIntent.getExtras();
        String url = "";
        boolean shareEnable = true;
        boolean showH5Title = false;
        String dicName = "default";
        boolean canGoBack;
        // When there are no extras at all, every value keeps its default, and canGoBack is set to
        // true in the else branch.
        if (extras != null) {
            // The containsKey checks keep the defaults (empty URL, app name title) when a key is
            // absent, instead of taking getString's null for a missing key.
            if (extras.containsKey("intent_bundle_url")) {
                url = extras.getString("intent_bundle_url");
            }
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            // The two paths differ: an intent with extras but no can-go-back key gives false here,
            // while an intent with no extras gives true at the else branch.
            canGoBack = extras.getBoolean(INTENT_BUNDLE_CAN_GO_BACK, false);
            // Sharing defaults to true and the H5 title to false, matching the initial values
            // above, so a missing key behaves the same with or without extras.
            shareEnable = extras.getBoolean("intent_bundle_is_support_share", true);
            showH5Title = extras.getBoolean(SHOW_H5_TITLE_KEY, false);
            dicName = extras.getString("DIC_NAME", "default");
        } else {
            canGoBack = true;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setTitle(title);
        walletWebViewIntentData.setShareEnable(shareEnable);
        walletWebViewIntentData.setCanGoBack(canGoBack);
        walletWebViewIntentData.setShowH5Title(showH5Title);
        walletWebViewIntentData.setDicName(dicName);
        // Every field is set before the launch, so the web view receives either caller values or
        // the defaults chosen above.
        WalletWebViewActivity.launchWalletWebView(this, walletWebViewIntentData);
        // Finishing right after the launch removes this empty activity from the back stack, so
        // going back from the web view returns to the caller.
        finish();
    }
}
