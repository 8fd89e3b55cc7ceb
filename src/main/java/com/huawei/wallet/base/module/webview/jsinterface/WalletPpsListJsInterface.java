/*
 * Bridges page JavaScript to the recharge authorisation dialogs and to storing a subscribe code in
 * user preferences. It uses the stored activity and runs no URL whitelist check. The constructor
 * computes deviceType once.
 */
package com.huawei.wallet.base.module.webview.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.huawei.base.R;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * 专区鉴权接口
 *
 */
public class WalletPpsListJsInterface extends BaseJSInterface {

    private static final long serialVersionUID = -8160738096980832066L;

    public static final String LOG_TAG = "WalletPpsListJsInterface";

    /**
     * deviceType is 4 by default and 5 for tablet-class devices.
     */
    public static final int deviceTypeDefault = 4;
    public static final int deviceTypeTablet = 5;

    public Activity activity;

    public int deviceType; //设备类型

    /**
     * 构造函数
     *
     * @param activity 当前页面
     */
    public WalletPpsListJsInterface(Activity activity) {
        this.activity = activity;
        initDeviceType();
    }

    /**
     * Either a true IsSupportOrientation resource or a foldable screen sets the tablet value. Both
     * checks always run; only the logs differ.
     */
    public final void initDeviceType() {
        deviceType = deviceTypeDefault;
        if (activity.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            deviceType = deviceTypeTablet;
            LogC.info(LOG_TAG, "init, isTAB ");
        }

        if (UiUtil.isScreenFoldable()) {
            deviceType = deviceTypeTablet;
            LogC.info(LOG_TAG, "init, isDXD ");
        }
    }

    /**
     * 卡充值鉴权
     *
     */
    @JavascriptInterface
    public void reChargeAuthorisationDialog() {
        Router.getWalletCommonManager(activity).showRechargeAuthorisationDialog(activity);
    }

    /**
     * 卡充值鉴权，带请求信息
     *
     * @param reqInfo 请求信息
     * @param jsExecMethod 回调的JS方法
     */
    @JavascriptInterface
    public void reChargeAuthorisationDialog(String reqInfo, String jsExecMethod) {
        // The request string and the JavaScript callback name are forwarded unchanged to the
        // common manager.
        Router.getWalletCommonManager(activity).showRechargeAuthorisationDialogWithRequest(activity, reqInfo, jsExecMethod);
    }

    /**
     * 获取Js接口类名称
     *
     * @return Js接口类名称
     */
    @Override
    public String getJSInterfaceName() {
        return LOG_TAG;
    }

    @JavascriptInterface
    public void getSubscribe(String subscribeCode) {
        LogC.infoWithFlag(LOG_TAG, "getSubscribe success", false);
        // A null code is ignored. Any other value, including an empty string, overwrites the
        // stored subscribe code.
        if (subscribeCode == null) {
            LogC.error(LOG_TAG, "subscribeFlag is null");
            return;
        }
        UserCenterPreferences.getInstance(activity).putString("banner_app_download_subscribe", subscribeCode);
    }
}
