/*
 * Opens scanned QR code URLs in the wallet web view and reports BI result codes about them.
 * openIndustryCodeWebView sets up a web view with a UnionPay user agent, feedback menu items and
 * an auth URL interceptor, and adds membership JS interfaces for the configured domain. It
 * launches the web view and then starts the Alipay white-list query. QueryAlipayUrlCallBack
 * reports one code when the URL is in that list; otherwise it goes through reportUnionQrcodeEvent,
 * which picks between two codes using the China UnionPay flag from cfg.properties. openPetalPay
 * and openWebView launch simpler web views.
 */
package com.huawei.wallet.ui.qrcode;

import android.app.Activity;
import android.content.Context;

import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeReportUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.whitelist.UnionPayWhiteListImpl;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionRestrictedFeedbackUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ScanQrCodeJumpUtil{
    /**
     * Keys read from the cfg.properties file named by CONFIG_FILE_NAME; each lookup goes through
     * PropertiesUtil.getProperty at call time, so this class caches no values.
     */
    public static final String FENVETIX_DOMAIN_KEY="fenvetix_domain";
    public static final String CONFIG_FILE_NAME="cfg.properties";
    public static final String CHINA_UNION_QRCODE_FLAG_KEY="china_union_qrcode_flag";
    public static final String PETAL_HOST_KEY="petal_host";
    /**
     * Besides logging, this tag is passed as the caller name to the white-list checks, and
     * getClassName returns it.
     */
    public static final String TAG= "com.huawei.wallet.ui.qrcode.ScanQrCodeJumpUtil";

    /**
     * Gives the nested callback a way to reach reportUnionQrcodeEvent; it adds no checks of its
     * own.
     */
    public static void reportUnionQrcodeFlag(Context context,String str) {
        reportUnionQrcodeEvent(context,str);
    }

    /**
     * Receives the Alipay URL white list and reports whether the scanned URL is in it; both fields
     * are set once, in the constructor.
     */
    public static class QueryAlipayUrlCallBack implements CallBack<List> {
        /**
         * Held weakly so a pending query does not keep the activity alive; once the activity is
         * collected, get() yields null and reportUnionQrcodeEvent returns without reporting
         * anything.
         */
        public WeakReference<Context> contextRef;
        public String url;

        public QueryAlipayUrlCallBack(Context context, String str) {
            this.contextRef = new WeakReference<>(context);
            this.url = str;
        }

        @Override
        public void onResult(List list) {
            // An empty white list cannot contain the URL, so the URL goes straight to the UnionPay
            // flag report.
            if (Util.isListEmpty(list)) {
                ScanQrCodeJumpUtil.reportUnionQrcodeFlag(this.contextRef.get(), this.url);
                return;
            }
            // The checker takes an array, so the list is copied into a String array of the same
            // size.
            String[] strArr = new String[list.size()];
            list.toArray(strArr);
            // A match ends with result code 3653 and skips the UnionPay flag report; a miss falls
            // through to the flag report below.
            if(UrlLoadWhiteListUtil.checkUrlInWhiteList(this.url, strArr, ScanQrCodeJumpUtil.getClassName())){
                QrCodeBiEventReportUtil.reportResultWithErrorCode("Wallet_363005", "", "", "3653");
                return;
            }
            ScanQrCodeJumpUtil.reportUnionQrcodeFlag(this.contextRef.get(), this.url);
        }
    }

    public static String getClassName() {
        return TAG;
    }
    public static void openIndustryCodeWebView(Activity activity, String url, int requestCode) {
        if (activity == null) {
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setUserAgent("UnionPay/1.1 HUAWEIPAYJS");
        walletWebViewIntentData.setFinishActivityAfterPay(true);
        // The white list here is the single fenvetix_domain value from cfg.properties. Membership JS
        // interfaces are attached only when the URL matches it.
        if (UrlLoadWhiteListUtil.checkUrlInWhiteList(url, new String[]{PropertiesUtil.getProperty(BaseCommonContext.getContext(), CONFIG_FILE_NAME, FENVETIX_DOMAIN_KEY)}, TAG + "_junmToIndustryCodeActivity")) {
            walletWebViewIntentData.setJsObjList(MembershipJumpUtils.getMembershipJsInterfaces());
        }
        walletWebViewIntentData.setCanGoBack(true);
        walletWebViewIntentData.setTextZoom(100);
        walletWebViewIntentData.setDicName("WalletBase_ScanIndustryQrCode");
        walletWebViewIntentData.setGetWebViewUrlWhiteListInterface(new UnionPayWhiteListImpl());
        walletWebViewIntentData.setActivityResultListener(new MembershipJumpUtils.IWalletWebViewActivityResultListenerImpl());
        walletWebViewIntentData.setUrlInterceptInterface(WalletWebViewActivityUtil.createAuthUrlIntercepter());
        walletWebViewIntentData.setFlagComeFrom("start_from_sf_or_fenvetix");
        walletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
        // Feedback menu items are built from the current convergence jump source and a fixed
        // entrance value of 30.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("jump_src", ConvergenceManager.getInstance().getSourceConvergence());
        hashMap.put("entrance", "30");
        walletWebViewIntentData.setMenuItemData(UnionRestrictedFeedbackUtil.buildFeedbackMenuItems(hashMap));
        // The web view is launched before the white-list query starts, so opening the page never
        // depends on the query's outcome.
        WalletWebViewActivity.startWalletWebViewWithFlagsMode(activity, walletWebViewIntentData, requestCode, false);
        queryAlipayUrl(activity, url);
    }
    public static void queryAlipayUrl(Context context, String str) {
        // The outcome is reported inside QueryAlipayUrlCallBack once the list arrives; the
        // recognition report on the next line is sent straight away, whatever the list holds.
        FinancialServiceModuleUtil.getBankCardCupService().queryAlipayUrlWhiteList(new QueryAlipayUrlCallBack(context, str));
        ScanPayCodeReportUtil.reportWhiteListRecognize(str, "UNION_QRCODE");
    }
    /**
     * Reports 3654 or 3655 depending on UriUtil.f applied to the URL and the
     * china_union_qrcode_flag property; a null context reports nothing.
     */
    public static void reportUnionQrcodeEvent(Context context, String str) {
        if (context == null) {
            return;
        }
        if (UriUtil.f(str, PropertiesUtil.getProperty(context, CONFIG_FILE_NAME, CHINA_UNION_QRCODE_FLAG_KEY))) {
            QrCodeBiEventReportUtil.reportResultWithErrorCode("Wallet_363005", "", "", "3654");
        } else {
            QrCodeBiEventReportUtil.reportResultWithErrorCode("Wallet_363005", "", "", "3655");
        }
    }

    /**
     * The petal_host match only controls the log line and the PETAL_QRCODE recognition report;
     * whenever the activity is non-null, the web view is launched and 3661 is reported for any
     * URL.
     */
    public static void openPetalPay(Activity activity, String url, List<String> list) {
        if (activity == null) {
            return;
        }
        boolean checkUrlInWhiteList = UrlLoadWhiteListUtil.checkUrlInWhiteList(url, new String[]{PropertiesUtil.getProperty(BaseCommonContext.getContext(), CONFIG_FILE_NAME, PETAL_HOST_KEY)}, TAG);
        if (checkUrlInWhiteList) {
            LogC.info(TAG, "go to petalPay");
            ScanPayCodeReportUtil.reportWhiteListRecognize(url, "PETAL_QRCODE");
        }

        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setDicName("HiWallet_ScanCommonQrCode");
        // The supplied list is handed back unchanged each time the web view asks for its URL white
        // list.
        walletWebViewIntentData.setGetWebViewUrlWhiteListInterface(() -> identityList(list));
        WalletWebViewActivity.launchWalletWebView(activity, walletWebViewIntentData);
        QrCodeBiEventReportUtil.reportResultWithErrorCode("Wallet_363005", "", "", "3661");
    }

    /**
     * Plain launch with only the URL set: no user agent, white list, dic name or report.
     */
    public static void openWebView(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        WalletWebViewActivity.launchWalletWebView(activity, walletWebViewIntentData);
    }

    /**
     * Returns its argument as is, giving the lambda in openPetalPay a method to call.
     */
    public static List identityList(List list) {
        return list;
    }
}
