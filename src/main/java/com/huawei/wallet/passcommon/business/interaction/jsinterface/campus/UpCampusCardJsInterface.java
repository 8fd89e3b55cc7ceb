/*
 * Answers a page's request for device details used in campus card setup. getUserDeviceInfo checks
 * the calling URL, the arguments and the attached activity, then asks Router for the OpenId
 * asynchronously. On the reply, onUpOpenIdQueried builds an UpCampusUserDeviceInfo, and
 * sendDeviceInfoResponse turns the result into JSON and runs the page's named callback on the UI
 * thread. Each early exit sends one response with its own negative result code.
 */
package com.huawei.wallet.passcommon.business.interaction.jsinterface.campus;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.huawei.hianalytics.visual.autocollect.instrument.WebViewInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.util.EncodeUtil;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 校园卡用户设备信息相关JS接口
 */
public class UpCampusCardJsInterface extends BaseJSInterface {
    public static final String TAG = UpCampusCardJsInterface.class.getSimpleName();

    /**
     * Wraps the call in an immediately invoked function that calls the named callback only if it
     * exists as a function. The JSON is passed as one single-quoted argument.
     */
    private void evalJsCallback(String callback, String responseString) {
        // Without an attached WebView the response is logged and dropped.
        if (getAttachedWebView() == null) {
            LogC.e(TAG, "evalJsCallback, getAttachedWebView is null");
            return;
        }
        final String safeCallback = EncodeUtil.l(callback);
        final WebView webView = getAttachedWebView();
        final String callbackStr = "javascript:(function(){if(typeof " + safeCallback + "===\"function\")" + safeCallback + "('" + responseString + "')})()";
        webView.loadUrl(callbackStr);
        WebViewInstrumentation.loadUrl(webView, callbackStr);
    }

    private void onUpOpenIdQueried(String callback, String passType, int resultCode, Object openId, Object extra) {
        // Any non-zero code from the query becomes -3 with no device info. On success the OpenId
        // object is cast to String.
        if (resultCode != 0) {
            LogC.e(TAG, "queryUPOpenIDWhenRealName failed, resultCode: " + resultCode);
            sendDeviceInfoResponse(callback, -3, null);
        } else {
            sendDeviceInfoResponse(callback, 0, buildUserDeviceInfo(passType, (String) openId));
        }
    }

    /**
     * Serialization happens on the calling thread, which may be the Router reply thread, and only
     * the WebView call moves to the UI thread.
     */
    public final void sendDeviceInfoResponse(String callback, int resultCode, UpCampusUserDeviceInfo userDeviceInfo) {
        GetUserDeviceInfoResponse responseObj = new GetUserDeviceInfoResponse(resultCode, userDeviceInfo);
        Gson gson = new Gson();
        String responseStr = gson.toJson(responseObj);
        UIUtil.runOnUiThread(() -> evalJsCallback(callback, responseStr));
    }

    public final String getDeviceId(String passType) {
        return new IPassManagerImpl().openPassAccess(passType).getDeviceId();
    }

    /**
     * version is fixed at "1.0", withNFC is 1 or 0, and traceID is a new unique id on each build.
     */
    public final UpCampusUserDeviceInfo buildUserDeviceInfo(String passType, String tsmOpenId) {
        final UpCampusUserDeviceInfo upCampusUserDeviceInfo = new UpCampusUserDeviceInfo();
        upCampusUserDeviceInfo.setVersion("1.0");
        upCampusUserDeviceInfo.setTsmOpenID(tsmOpenId);
        upCampusUserDeviceInfo.setWithNFC(CommonUtil.isSupportNfc() ? 1 : 0);
        upCampusUserDeviceInfo.setDeviceModel(PhoneDeviceUtil.getDeviceModel());
        upCampusUserDeviceInfo.setDeviceID(getDeviceId(passType));
        upCampusUserDeviceInfo.setSystemType(PhoneDeviceUtil.getSystemType());
        upCampusUserDeviceInfo.setSystemVersion(PhoneDeviceUtil.getSystemVersion());
        upCampusUserDeviceInfo.setTraceID(WhiteCardUtils.generateUniqueId());

        return upCampusUserDeviceInfo;
    }

    /**
     * 查询用户设备信息
     *
     * @param passType 卡类型
     * @param callback 回调Js
     */
    @JavascriptInterface
    public void getUserDeviceInfo(String passType, String callback) {
        LogC.info(TAG, "getUserDeviceInfo, passType: " + passType);
        // The escaped name is used for every response, including rejections, and evalJsCallback
        // passes it through EncodeUtil.l as well.
        String safeCallback = Html.escapeHtml(callback);

        // 白名单
        if (!JSWhiteListUtil.isUrlInWhiteList(getUrl())) {
            LogC.e(TAG, "getUserDeviceInfo, invalid access, this url not in js whitelist");
            sendDeviceInfoResponse(safeCallback, -4, null);
            return;
        }

        // 校验参数
        if (TextUtils.isEmpty(passType)) {
            LogC.e(TAG, "getUserDeviceInfo, passType is empty");
            sendDeviceInfoResponse(safeCallback, -2, null);
            return;
        }

        // context
        Activity context = getAttachedActivity();
        if (context == null) {
            LogC.e(TAG, "getUserDeviceInfo, getAttachedActivity is null");
            sendDeviceInfoResponse(safeCallback, -1, null);
            return;
        }

        // 向up查询OpenId
        Router.getInstance(BaseCommonContext.getContext()).queryUpOpenIdWhenRealName(context, "", (resultCode, tsmOpenId, isUpRealName) -> onUpOpenIdQueried(safeCallback, passType, resultCode, tsmOpenId, isUpRealName));
    }

    @Override
    public String getJSInterfaceName() {
        return "UpCampusCardJsInterface";
    }
}
