/*
 * Opens the in-app web view on a membership add-pass URL. It is configured with a fixed user
 * agent, one JavaScript bridge object, a whitelist dictionary name, a caller-supplied URL
 * whitelist and an authorization URL interceptor. When CheckOwnerUtil reports a non-owner user, it
 * only logs and returns without opening anything.
 */
package com.huawei.wallet.pass.oversea.loyalty.util;

import android.app.Activity;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.inter.IGetWebViewUrlWhiteList;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.pass.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.jsinterface.MembershipPassJavaScriptInterface;

import java.util.ArrayList;
import java.util.List;

public class MembershipAddUtils {

    private static final String TAG = "oversea_MembershipAddUtils";
    /**
     * Passed to the web view through setDicName.
     */
    private static final String MEMBER_SHIP_WHITE_LIST =
        "pass_overseaMemberShipScanQrCode";
    private static final String USER_AGENT = "UnionPay/1.1 HUAWEIPAY";

    /**
     * whiteUrlList is captured by reference in the callback below, so the web view reads the list
     * as it stands when it asks for it. One source is the list from
     * MembershipWhiteUrlUtil.syncWhiteUrlList.
     */
    public static void jumpToAddPassWebView(Activity activity, String url, List<String> whiteUrlList) {
        LogC.i(TAG, "jumpToAddPassWebView enter", false);
        if (CheckOwnerUtil.isNotOwner(activity)) {
            LogC.i(TAG, "jumpToAddPassWebView current status is not owner, so la ka la"
                + " is not surpport sao yi sao pay", false);
            return;
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setUserAgent(USER_AGENT);
        // Makes the web view activity close itself once a payment completes.
        data.setFinishActivityAfterPay(true);
        data.setJsObjList(createJsInterfaces());
        data.setCanGoBack(true);
        // Fixes text scaling at 100 percent.
        data.setTextZoom(100);
        data.setDicName(MEMBER_SHIP_WHITE_LIST);
        data.setGetWebViewUrlWhiteListInterface(new IGetWebViewUrlWhiteList() {
            @Override
            public List<String> getUrlWhiteList() {
                return whiteUrlList;
            }
        });
        // The interceptor built by WalletWebViewActivityUtil is installed before the activity
        // starts, so it applies from the first page load.
        data.setUrlInterceptInterface(WalletWebViewActivityUtil.createAuthUrlIntercepter());
        WalletWebViewActivity.startWalletWebViewActivity(activity, data);
    }

    /**
     * Each call builds a new list with a new bridge instance, so no bridge object is shared
     * between web views.
     */
    private static List<BaseJSInterface> createJsInterfaces() {
        List<BaseJSInterface> mJSInterfaceList = new ArrayList<>();
        mJSInterfaceList.add(new MembershipPassJavaScriptInterface());
        return mJSInterfaceList;
    }

}
