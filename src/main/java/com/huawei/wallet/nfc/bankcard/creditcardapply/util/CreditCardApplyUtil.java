/*
 * Launches the wallet web view on the credit card application page and then reports an analytics
 * event tagged with the caller's source. The page gets a CreditCardJavaScriptInterface bridge. The
 * URL is either passed in or resolved on demand through getCreditCardUrl, which reads the
 * "creditCardUrl" entry of the server dictionary "ApplyCreditCard".
 */
package com.huawei.wallet.nfc.bankcard.creditcardapply.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.creditcardapply.ui.activity.CreditCardJavaScriptInterface;
import com.huawei.wallet.util.GetDicsUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CreditCardApplyUtil {
    private CreditCardApplyUtil() {
    }

    public static void jumpToApplyCreditCardPage(Activity activity, String from) {
        jumpToApplyCreditCardPage(activity, null, from);
    }

    public static void jumpToApplyCreditCardPage(Activity activity, String url, String from) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        // A null or empty url leaves no fixed URL set. The lookup registered below is supplied in
        // both cases.
        if (!TextUtils.isEmpty(url)) {
            webViewIntentData.setUrl(url);
        }
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setDicName("BankCard_CreditCard");
        // A method reference, so the dictionary is read only when the web view asks for the URL,
        // not at launch.
        webViewIntentData.setGetUrlInterface(CreditCardApplyUtil::getCreditCardUrl);
        // Each launch gets a new bridge instance.
        webViewIntentData.setJsObjList(createJsInterfaceList());
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setAbleBanOverLay(false);
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        WalletWebViewActivity.startWalletWebViewActivity(activity, webViewIntentData);
        // The event is sent after the start call returns, regardless of what the web page later
        // does.
        reportCreditCardEvent(from);
    }

    private static String fetchCreditCardUrl() {
        String url = GetDicsUtil.getDicsDataFormServer("ApplyCreditCard", "creditCardUrl");
        return url;
    }

    private static List<BaseJSInterface> createJsInterfaceList() {
        List<BaseJSInterface> jsInterfaces = new ArrayList<BaseJSInterface>();
        jsInterfaces.add(new CreditCardJavaScriptInterface());
        return jsInterfaces;
    }

    private static void reportCreditCardEvent(String from) {
        LinkedHashMap<String, String> alParam = new LinkedHashMap<>();
        // Each value is turned into text by concatenation, so a null source is sent as "null".
        alParam.put("timeStmp", "" + System.currentTimeMillis());
        alParam.put("UID", "" + AccountManager.getInstance().getAccountId());
        alParam.put("isFrom", "" + from);
        alParam.put("appVersion", OTOContext.getInstance().getAppVersion());
        alParam.put("modle", android.os.Build.MODEL);
        HiServerEventUtil.reportEvent(BaseCommonContext.getApplication(), 1000012L, alParam);
    }

    /**
     * Public entry point used by the URL lookup above; it simply delegates.
     */
    public static String getCreditCardUrl() {
        return fetchCreditCardUrl();
    }
}
