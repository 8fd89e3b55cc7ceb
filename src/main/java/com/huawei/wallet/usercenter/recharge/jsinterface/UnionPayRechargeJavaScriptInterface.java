/*
 * Handles calls from a UnionPay recharge page that reaches native code through the PmwJsBridge
 * name. invoke dispatches on the feature and action pair. The GetPhone feature returns either the
 * registered account number or the recharge number that native code set through setPhoneNumber.
 * The exit pair finishes the attached activity, and any other pair is answered with code 6010002.
 * Each answer goes from postResultAsync to a pool thread, where sendResultBundle builds a Bundle.
 * The Bundle then reaches the UI thread, where sendCallback hands it to CommonJsCallBack along
 * with the promiseId.
 */
package com.huawei.wallet.usercenter.recharge.jsinterface;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.pay.util.common.RiskControlUtil;
import com.huawei.wallet.base.callback.CommonJsCallBack;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.UIUtil;

public class UnionPayRechargeJavaScriptInterface extends BaseJSInterface {
    public static final String EXIT_ACTION = "exit";
    public static final String EXIT_FEATURE = "com.unionpay.pmw.feature.Exit";
    public static final int FAIL_CODE_NO_PHONE = 6010008;
    public static final String GET_PHONE_FEATURE = "com.unionpay.pmw.feature.GetPhone";
    public static final String HUAWEI_ACCOUNT_KEY = "huaweiAccount";
    public static final String PHONE_KEY = "phone";
    public static final String PMW_BRIDGE_NAME = "PmwJsBridge";
    public static final String RECHARGE_NUMBER_KEY = "rechargeNumber";
    public static final String TAG = "UnionPayRechargeJavaScriptInterface";
    public String phoneNumber;

    @Override
    public String getJSInterfaceName() {
        return PMW_BRIDGE_NAME;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber2) {
        this.phoneNumber = phoneNumber2;
    }

    @JavascriptInterface
    public void invoke(String feature, String action, String responseCallback, final String promiseId) {
        LogC.infoWithFlag(TAG, "invoke:" + action, false);
        if (TextUtils.equals(GET_PHONE_FEATURE, feature)) {
            // A page without phone access gets no reply at all, not even a failure result.
            if (!JSWhiteListUtil.hasSecurityPhoneAccess(JSWhiteListUtil.getWebViewCurrentUrl(getAttachedWebView()))) {
                return;
            }
            if (TextUtils.equals(HUAWEI_ACCOUNT_KEY, action)) {
                String phoneNum = RiskControlUtil.getRegisteredPhoneNum();
                if (TextUtils.isEmpty(phoneNum)) {
                    // The number is empty here, so the phone key is left out of the result bundle.
                    postResultAsync(action, promiseId, phoneNum, FAIL_CODE_NO_PHONE, "fail");
                } else {
                    postResultAsync(action, promiseId, phoneNum, 0, "success");
                }
                return;
            } else if (TextUtils.equals(RECHARGE_NUMBER_KEY, action)) {
                if (TextUtils.isEmpty(this.phoneNumber)) {
                    // An unset or empty recharge number fails with 6010004, and the bundle carries
                    // no phone key.
                    postResultAsync(action, promiseId, this.phoneNumber, 6010004, "fail");
                } else {
                    postResultAsync(action, promiseId, this.phoneNumber, 0, "success");
                }
                return;
            }
        } else if (TextUtils.equals(EXIT_FEATURE, feature) && TextUtils.equals(EXIT_ACTION, action)) {
            if (getAttachedActivity() != null) {
                getAttachedActivity().finish();
            }
            return;
        }
        // Unsupported feature or action.
        postResultAsync(action, promiseId, "", 6010002, "fail");
    }

    public final void postResultAsync(final String key, final String promiseId, final String phoneNumber2, final int code, final String msg) {
        // promiseId doubles as the task name for the pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, promiseId,
                () -> UnionPayRechargeJavaScriptInterface.this.sendResultBundle(code, phoneNumber2, msg, key, promiseId));
    }

    public final void sendResultBundle(int code, String phoneNumber2, String msg, final String key, final String promiseId) {
        final Bundle result = new Bundle();
        // The code is stored as text: 0 becomes "0" and 6010008 becomes "6010008".
        result.putString("hw_js_callBack_result_code", "" + code);
        if (!TextUtils.isEmpty(phoneNumber2)) {
            result.putString(PHONE_KEY, phoneNumber2);
        }
        result.putString("msg", msg);
        // The bundle is built on the pool thread, but the callback into the WebView is made on the
        // UI thread.
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                UnionPayRechargeJavaScriptInterface.this.sendCallback(key, promiseId, result);
            }
        });
    }

    public final void sendCallback(String key, String promiseId, Bundle result) {
        // A new CommonJsCallBack is made for each reply, using the WebView attached at that
        // moment, and the promiseId ties the reply to the call that asked.
        new CommonJsCallBack(getAttachedWebView()).onResult(TAG, key, promiseId, result);
    }
}
