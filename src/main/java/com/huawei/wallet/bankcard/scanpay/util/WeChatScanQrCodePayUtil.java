/*
 * Routes a scanned WeChat QR code either to an in-app H5 payment page or, when the device cannot
 * pay, to a result page marked unsupported. handleQrCodeScanResult is the entry point: it first
 * checks support. When the phone is not a pay phone and no control info is cached, it syncs
 * non-pay control info on a pool thread before doing so. parseQrCodeScanResult then fetches the
 * UnionPay QR config asynchronously and builds the page URL inside the config callback. Personal
 * codes are told from merchant codes by prefix white lists, read from a server cache with a
 * fallback to keys in cfg.properties. All members are static and keep no state of their own.
 */
package com.huawei.wallet.bankcard.scanpay.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.scanpay.model.bean.UAConfigData;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.whitelist.UnionPayWhiteListImpl;
import com.huawei.wallet.base.module.webview.whitelist.UrlLoadWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionRestrictedFeedbackUtil;
import com.huawei.wallet.nfc.bankcard.utils.ScanPayWhiteUrlUtil;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.PropertiesUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeChatScanQrCodePayUtil {
    public static final String TAG = "WeChatScanQrCodePayUtil";
    /**
     * Keys into cfg.properties whose values are URL prefixes; the WX, WXP and PAYAPP keys make up
     * the personal list and the two merchant keys make up the merchant list.
     */
    public static final String WECHAT_QRCODE_WX_URL_PREFIX = "wechat_qrcode_wx_url_prefix";
    public static final String WECHAT_QRCODE_WXP_URL_PREFIX = "wechat_qrcode_wxp_url_prefix";
    public static final String WECHAT_QRCODE_PAYAPP_URL_PREFIX = "wechat_qrcode_payapp_url_prefix";
    public static final String WECHAT_QRCODE_MERCHANT_URL_PREFIX = "wechat_qrcode_merchant_url_prefix";
    public static final String WECHAT_ARCODE_MERCHANT_WX_URL_PREFIX = "wechat_arcode_merchant_wx_url_prefix";
    public static final String OPEN_QRCODE_EVENT = "OpenQrcode";
    /**
     * Started by class name inside the app's own package, so this activity must belong to that
     * same package.
     */
    public static final String QRCODE_RESULT_ACTIVITY = "com.huawei.wallet.ui.qrcode.QrcodeResultActivity";

    /**
     * Falls back to the locally configured white list when the loaded one is empty.
     */
    private static class LoadWhiteListCallbackFactory implements CallBack<List> {
        /**
         * Receiver of the final list; it may be null, and the result is then dropped.
         */
        private final CallBack<List> callBack;
        /**
         * White-list flag, reused to pick the matching config list when falling back.
         */
        private final String flag;

        public LoadWhiteListCallbackFactory(CallBack<List> callBack, String flag) {
            this.callBack = callBack;
            this.flag = flag;
        }

        @Override
        public void onResult(List list) {
            // An empty server result is replaced by the cfg.properties prefixes for the same flag,
            // so the receiver gets the local list rather than nothing.
            if (Util.isEmpty(list)) {
                list = WeChatScanQrCodePayUtil.loadConfigWhiteList(this.flag);
            }
            CallBack<List> callBack = this.callBack;
            if (callBack != null) {
                callBack.onResult(list);
            }
        }
    }

    /**
     * isPersonalQrCode, startH5PayActivity and loadConfigWhiteList each delegate unchanged to the
     * method with the fuller name.
     */
    public static boolean isPersonalQrCode(String str) {
        return isWeChatPersonalQrCode(str);
    }

    public static void startH5PayActivity(Context context, String str, String str2, String str3) {
        jumpToH5PayActivity(context, str, str2, str3);
    }

    public static List loadConfigWhiteList(String str) {
        return getWhiteListFromConfig(str);
    }

    /**
     * Picks the config list by flag: "WeChatMerchantQrCode" gives the 2 merchant prefixes and
     * "WeChatPersonalQrCode" gives the 3 personal ones. Any other flag, such as "WeChatQrcode",
     * gives both lists joined with the personal ones first, 5 entries in all. The flag must not be
     * null, since equals is called on it.
     */
    public static List<String> getWhiteListFromConfig(String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (str.equals("WeChatMerchantQrCode")) {
            return getMerchantUrlPrefixes();
        }
        if (str.equals("WeChatPersonalQrCode")) {
            return getPersonalUrlPrefixes();
        }
        ArrayList<String> personalPrefixes = getPersonalUrlPrefixes();
        if (!Util.isEmpty(personalPrefixes)) {
            arrayList.addAll(personalPrefixes);
        }
        ArrayList<String> merchantPrefixes = getMerchantUrlPrefixes();
        if (Util.isEmpty(merchantPrefixes)) {
            return arrayList;
        }
        arrayList.addAll(merchantPrefixes);
        return arrayList;
    }

    /**
     * Opens the page in the wallet web view with the given user agent, the UnionPay JS marker as
     * the replacement agent, unscaled text and back navigation. The view closes after payment and
     * uses the UnionPay URL white list. The QR type, "wechatPersonal" or "wechatMerchant" when
     * called from parseQrCodeScanResult, travels with it. A null context or empty URL only logs an
     * error.
     */
    public static void jumpToH5PayActivity(Context context, String str, String str2, String str3) {
        if (context != null && !TextUtils.isEmpty(str)) {
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(str);
            walletWebViewIntentData.setUserAgent(str2);
            walletWebViewIntentData.setReplaceUa("UnionPay/1.1 HUAWEIPAYJS");
            walletWebViewIntentData.setFinishActivityAfterPay(true);
            walletWebViewIntentData.setCanGoBack(true);
            walletWebViewIntentData.setTextZoom(100);
            walletWebViewIntentData.setDicName("WalletBase_ScanIndustryQrCode");
            walletWebViewIntentData.setGetWebViewUrlWhiteListInterface(new UnionPayWhiteListImpl());
            // The interceptor is built from this same data object, after the fields above have
            // been filled in.
            walletWebViewIntentData.setUrlInterceptInterface(WalletWebViewActivityUtil.createUrlInterceptor(walletWebViewIntentData));
            walletWebViewIntentData.setFlagComeFrom("start_from_sf_or_fenvetix");
            walletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
            walletWebViewIntentData.setQrCodeType(str3);
            // Capacity 2 holds the two feedback-menu entries: the convergence jump source and
            // entrance "30".
            HashMap<String, String> hashMap = new HashMap<>(2);
            hashMap.put("jump_src", ConvergenceManager.getInstance().getJumpSource());
            hashMap.put("entrance", "30");
            walletWebViewIntentData.setMenuItemData(UnionRestrictedFeedbackUtil.buildMenuItemData(hashMap));
            WalletWebViewActivity.launch(context, walletWebViewIntentData, false);
            // The open is reported only after launch; the invalid-input path reports nothing.
            ScanPayCodeReportUtil.reportOpenH5(str, "WX_QRCODE");
            return;
        }
        LogC.error("WeChatScanQrCodePayUtil", "jumpToH5PayActivity params is illegal", false);
    }

    /**
     * Shows the scan result page with the raw QR text and the support flag set to false, passing
     * the start time as a millisecond string. When the context is null or the text is empty, it
     * only logs.
     */
    public static void jumpToNotSupportActivity(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName(context.getPackageName(), QRCODE_RESULT_ACTIVITY);
            Bundle bundle = new Bundle();
            bundle.putString("qrcode_result_bundle_key", str);
            bundle.putBoolean("qrcode_result_is_support_key", false);
            bundle.putString("wallet_process_start_timestamp", String.valueOf(System.currentTimeMillis()));
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivity(context, intent);
            return;
        }
        LogC.error("WeChatScanQrCodePayUtil", "jumpToNotSupportActivity params is illegal", false);
    }

    /**
     * Runs on a pool thread when called from handleQrCodeScanResult. The control info is synced
     * first, so the support check in parseQrCodeScanResult runs after the sync.
     */
    public static void syncNoPayInfoAndParse(Context context, String str) {
        QuerySupportNonPayBankCardManager.syncControlInfo();
        LogC.logInfo("WeChatScanQrCodePayUtil", "has sync no pay control info");
        parseQrCodeScanResult(context, str);
    }

    /**
     * Unsupported devices go straight to the not-supported page. Otherwise the page opens later,
     * in the config callback, not before this method returns.
     */
    public static void parseQrCodeScanResult(final Context context, final String str) {
        if (!isSupportHuaweiPay()) {
            LogC.error("WeChatScanQrCodePayUtil", "isSupportHuaweiPay false", false);
            jumpToNotSupportActivity(context, str);
            return;
        }
        ScanPayCodeUtil.getUnionPayQrCodeConfig(new CallBack<UAConfigData>() {
            @Override
            public void onResult(UAConfigData uAConfigData) {
                String str2;
                LogC.info("WeChatScanQrCodePayUtil", "parseQrCodeScanResult success", false);
                try {
                    String str3 = str;
                    String str4 = "wechatMerchant";
                    if (WeChatScanQrCodePayUtil.isPersonalQrCode(str)) {
                        String encode = URLEncoder.encode(str, StandardCharsets.UTF_8.name());
                        if (!TextUtils.isEmpty(uAConfigData.getUnionPayQrCodeUrlPrefix())) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(uAConfigData.getUnionPayQrCodeUrlPrefix());
                            sb.append("?qrCode=");
                            sb.append(encode);
                            str3 = sb.toString();
                        }
                        str4 = "wechatPersonal";
                        // The two report calls differ only in their last argument, which tells
                        // personal from merchant.
                        QrCodeBiEventReportUtil.reportEvent("Wallet_363005", "", "", "3651");
                        str2 = str3;
                    } else {
                        QrCodeBiEventReportUtil.reportEvent("Wallet_363005", "", "", "3652");
                        str2 = str3;
                    }
                    WeChatScanQrCodePayUtil.startH5PayActivity(context, str2, uAConfigData.getWeChatUa(), str4);
                } catch (UnsupportedEncodingException e) {
                    LogC.error("WeChatScanQrCodePayUtil", "qrCodeContent encode exception", false);
                    BaseHianalyticsUtil.reportEvent(WeChatScanQrCodePayUtil.OPEN_QRCODE_EVENT, "qrCodeContent encode exception");
                }
            }
        });
    }

    /**
     * Always 2 entries in fixed order, merchant then merchant-wx, read from cfg.properties through
     * the base application context. Values are added as returned, without an empty check.
     */
    public static ArrayList<String> getMerchantUrlPrefixes() {
        ArrayList<String> arrayList = new ArrayList<>();
        String merchantPrefix = PropertiesUtil.getProperty(BaseCommonContext.getContext(), "cfg.properties", "wechat_qrcode_merchant_url_prefix");
        String merchantWxPrefix = PropertiesUtil.getProperty(BaseCommonContext.getContext(), "cfg.properties", WECHAT_ARCODE_MERCHANT_WX_URL_PREFIX);
        arrayList.add(merchantPrefix);
        arrayList.add(merchantWxPrefix);
        return arrayList;
    }

    /**
     * Always 3 entries, in this order: WXP prefix, WX prefix, then pay-app prefix.
     */
    public static ArrayList<String> getPersonalUrlPrefixes() {
        ArrayList<String> arrayList = new ArrayList<>();
        String wxpPrefix = PropertiesUtil.getProperty(BaseCommonContext.getContext(), "cfg.properties", WECHAT_QRCODE_WXP_URL_PREFIX);
        String wxPrefix = PropertiesUtil.getProperty(BaseCommonContext.getContext(), "cfg.properties", "wechat_qrcode_wx_url_prefix");
        String payAppPrefix = PropertiesUtil.getProperty(BaseCommonContext.getContext(), "cfg.properties", "wechat_qrcode_payapp_url_prefix");
        arrayList.add(wxpPrefix);
        arrayList.add(wxPrefix);
        arrayList.add(payAppPrefix);
        return arrayList;
    }

    /**
     * Tries the cached server list for the flag first, then the config list for the same flag if
     * that is empty. If both are empty it returns a zero-length array; otherwise the list is
     * copied into an array for the matchers below.
     */
    public static String[] getWeChatWhiteList(String str) {
        List<String> whiteList = ScanPayWhiteUrlUtil.getCachedWhiteList(str);
        LogC.info("WeChatScanQrCodePayUtil", "getWeChatWhiteList from cache size = " + whiteList.size() + " flag = " + str, false);
        if (Util.isEmpty(whiteList)) {
            whiteList = getWhiteListFromConfig(str);
            LogC.info("WeChatScanQrCodePayUtil", "getWeChatWhiteList from conf size = " + whiteList.size() + " flag = " + str, false);
        }
        if (Util.isEmpty(whiteList)) {
            return new String[0];
        }
        String[] strArr = new String[whiteList.size()];
        for (int i = 0; i < whiteList.size(); i++) {
            strArr[i] = whiteList.get(i);
        }
        return strArr;
    }

    public static void handleQrCodeScanResult(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            LogC.info("WeChatScanQrCodePayUtil", "handleQrCodeScanResult start", false);
            // Pay phones, and non-pay phones whose control info is already cached, parse on the
            // calling thread. Otherwise the sync, which must come before parsing, is moved to a
            // pool thread under task id 10010.
            if (CommonUtil.isPayPhone() || QuerySupportNonPayBankCardManager.hasCachedControlInfo()) {
                parseQrCodeScanResult(context, str);
                return;
            }
            LogC.logInfo("WeChatScanQrCodePayUtil", "noPay phone and no cache");
            ThreadPoolFactory.execute(10010, "WeChatScanQrCodePayUtil", "parseQrCodeScanResult", () -> {
                syncNoPayInfoAndParse(context, str);
            });
            return;
        }
        LogC.error("WeChatScanQrCodePayUtil", "handleQrCodeScanResult params illegal", false);
    }

    /**
     * On pay phones with a non-special ROM and a China account, the CUP service check decides.
     * Other pay phones are supported only when getNfcState returns 2. Non-pay phones need both
     * non-pay and scan-pay support. Every other case is false.
     */
    public static boolean isSupportHuaweiPay() {
        if (CommonUtil.isPayPhone()) {
            if (!RomUtil.isSpecialRom() && AccountComonUtil.isChinaAccount()) {
                return CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getContext());
            }
            if (NFCFragmentUtil.getNfcState(BaseCommonContext.getContext()) == 2) {
                return true;
            }
        } else {
            QuerySupportNonPayBankCardManager querySupportNonPayBankCardManager = new QuerySupportNonPayBankCardManager(BaseCommonContext.getContext());
            if (querySupportNonPayBankCardManager.isSupportNonPay() && querySupportNonPayBankCardManager.isSupportScanPay()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWeChatPersonalQrCode(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String[] whiteList = getWeChatWhiteList("WeChatPersonalQrCode");
        if (whiteList.length == 0) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(str)) {
            for (int i = 0; i < whiteList.length; i++) {
                if (!TextUtils.isEmpty(whiteList[i]) && str.startsWith(whiteList[i])) {
                    return true;
                }
            }
            return false;
        } else if (!UrlLoadWhiteListUtil.isUrlInWhiteList(str, Arrays.asList(whiteList), "WeChatScanQrCodePayUtil")) {
            return false;
        } else {
            for (String str2 : whiteList) {
                if (str.startsWith(str2)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same shape as isWeChatPersonalQrCode but over the combined "WeChatQrcode" list. The
     * difference is that a network URL is decided by UrlLoadWhiteListUtil alone, with no extra
     * prefix match.
     */
    public static boolean isWeChatQrCode(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String[] whiteList = getWeChatWhiteList("WeChatQrcode");
        if (whiteList.length == 0) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(str)) {
            for (int i = 0; i < whiteList.length; i++) {
                if (!TextUtils.isEmpty(whiteList[i]) && str.startsWith(whiteList[i])) {
                    return true;
                }
            }
            return false;
        }
        return UrlLoadWhiteListUtil.isUrlInWhiteList(str, Arrays.asList(whiteList), "WeChatScanQrCodePayUtil");
    }

    /**
     * Asynchronous: the callback gets the server list for the flag, or the cfg.properties list
     * when the server returns an empty one.
     */
    public static void loadWeChatWhiteList(String str, CallBack<List> callBack) {
        ScanPayWhiteUrlUtil.asyncQueryWeChatWhiteUrl(str, new LoadWhiteListCallbackFactory(callBack, str));
    }
}
