/*
 * Turns a coupon card's redirect link into a web view launch. It strips a leading page prefix and
 * appends the card's service card id as a query parameter. It then sets the title and back
 * behaviour and registers the bridge that lets the page read the card's data back.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.usercenter.main.coupon.model.UnipayServiceCardBean;
import com.huawei.wallet.usercenter.main.coupon.unionpay.jsinterface.UnionPayCouponJavaScriptInterface;

import java.util.ArrayList;
import java.util.List;

public class UnionPayCouponUtils {
    /**
     * h5前缀
     */
    public static final String H5_PREFIX = "#h5/";

    public static void openWebPage(Activity activity, UnipayServiceCardBean cardBean) {
        String redirectUrl = cardBean.getRedirectUrl();
        // 跳转链接为空
        if (TextUtils.isEmpty(redirectUrl)) {
            return;
        }
        // Links of four characters or fewer, including a bare "#h5/", open nothing.
        if (redirectUrl.length() <= 4) {
            return;
        }
        String redirectName = cardBean.getRedirectName();
        String url;
        if (redirectUrl.startsWith(H5_PREFIX)) {
            // Drops the four-character prefix, so "#h5/coupon/list" becomes "coupon/list".
            url = redirectUrl.substring(4);
        } else {
            url = redirectUrl;
        }
        // The id is appended after "?", so "coupon/list" with id 12 becomes
        // "coupon/list?servicecardid=12".
        url = url + "?servicecardid=" + cardBean.getServiceCardId();
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        if (!TextUtils.isEmpty(redirectName)) {
            data.setTitle(redirectName);
        }
        data.setDicName("awards");
        data.setGoBackWalletMainActivity(true);
        data.setCanGoBack(true);
        List<BaseJSInterface> jsInterfaceList = new ArrayList<>();
        jsInterfaceList.add(new UnionPayCouponJavaScriptInterface());
        data.setJsObjList(jsInterfaceList);
        WalletWebViewActivity.launchWalletWebView(activity, data);
    }
}
