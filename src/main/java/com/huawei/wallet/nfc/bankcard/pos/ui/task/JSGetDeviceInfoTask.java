/*
 * Answers the page's device-info request. It asks the wallet server for POS identifiers and
 * combines them with local device, screen and version data. doTask takes the required spID as the
 * module; nextStep checks the network and moves the blocking server call to a thread pool, where
 * requestPosInfo builds the reply. The reply goes back through MobilePosJsCallBack, which posts
 * the JavaScript call to the WebView's thread.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.pos.request.GetPosInfoRequest;
import com.huawei.wallet.nfc.bankcard.pos.response.GetPosInfoResponse;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.utils.BaseEnvironmentUtil;

import org.json.JSONException;

public class JSGetDeviceInfoTask extends JSBaseTask {
    public static final String TAG = "JSGetDeviceInfoTask";

    /**
     * Minimum wallet version code for reporting shortcut support. Below it, isSupportAddShortcut
     * is "0" whatever the constructor was given.
     */
    public static final int SHORTCUT_MIN_VERSION = 900101000;

    /**
     * Set from spID in doTask and sent as the module of the get.pos.info request.
     */
    public String module;

    public boolean supportShortcut;

    public JSGetDeviceInfoTask(MobilePosJsCallBack mobilePosJsCallBack, String str, Activity activity, boolean supportShortcut) {
        super(mobilePosJsCallBack, str, activity);
        this.supportShortcut = supportShortcut;
    }

    @Override
    public void doTask(String str) {
        // After checkParams has accepted spID, getString cannot fail. The catch is there for the
        // JSONException that nextStep's signature allows.
        if (checkParams(str, new String[]{"spID"})) {
            try {
                this.module = this.params.getString("spID");
                nextStep();
            } catch (JSONException unused) {
                LogC.error(TAG, this.eventName + " doTask JSONException e", false);
                this.callBack.reportError(this.eventName, "5010002", "params error, please check", this.reserved);
            }
        }
    }

    @Override
    public void nextStep() throws JSONException {
        if (checkNetwork()) {
            // The server call blocks, so it runs on the pool rather than on the caller's thread.
            ThreadPoolFactory.execute(10010, TAG, "nextStep", new Runnable() {
                @Override
                public final void run() {
                    JSGetDeviceInfoTask.this.requestPosInfo();
                }
            });
        }
    }

    /**
     * Runs on the pool thread and succeeds only for returnCode 0. A null response or any other
     * code reports 5010101 with the server's description, or "server error" when there is none.
     * MobilePosJsCallBack then replaces that message with its localized server-error text for the
     * page.
     */
    public final void requestPosInfo() {
        GetPosInfoRequest getPosInfoRequest = new GetPosInfoRequest();
        getPosInfoRequest.setModule(this.module);
        getPosInfoRequest.setIsNeedServiceTokenAuth(true);
        GetPosInfoResponse getPosInfoResponse = new BankCardServer(this.context).sendCardRequest("get.pos.info", getPosInfoRequest, GetPosInfoResponse.class);
        String str = "";
        if (getPosInfoResponse != null) {
            LogC.info(TAG, this.eventName + " nextStep getPosInfo returnCode is  " + getPosInfoResponse.returnCode, false);
            if (getPosInfoResponse.returnCode == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("appID", this.context.getPackageName());
                bundle.putString("terminal", Build.MODEL);
                bundle.putString("manufacturer", "NORTHWIND");
                bundle.putString("deviceID", getPosInfoResponse.getPosId());
                bundle.putString("openID", getPosInfoResponse.getOpenId());
                // Example: with version code 900100999 the flag is "0"; at 900101000 or above it
                // follows supportShortcut.
                bundle.putString("isSupportAddShortcut", PackageUtil.getVersionCode(this.context) < SHORTCUT_MIN_VERSION ? "0" : this.supportShortcut ? "1" : "0");
                // Screen values are concatenated to strings because every value in this bundle is
                // sent as a string.
                bundle.putString("screenWidth", "" + ScreenUtils.getScreenWidth(this.context));
                bundle.putString("screenHeight", "" + ScreenUtils.getScreenHeight(this.context));
                bundle.putString("densityDpi", "" + ScreenUtils.getDensityDpi(this.context));
                bundle.putString("appVersion", String.valueOf(PackageUtil.getVersionCode(this.context)));
                bundle.putString("systemVersion", BaseEnvironmentUtil.getSystemVersion());
                // Version code of another installed package, sent to the page as lklVersion.
                bundle.putString("lklVersion", String.valueOf(PackageUtil.getPackageVersionCode(this.context, "com.fenvetix.pos.cafservice")));
                this.callBack.notifySuccess(this.eventName, bundle, this.reserved);
                return;
            }
            str = getPosInfoResponse.getResultDesc();
        }
        MobilePosJsCallBack mobilePosJsCallBack = this.callBack;
        String str2 = this.eventName;
        String str3 = "server error";
        if (!TextUtils.isEmpty(str)) {
            str3 = str;
        }
        mobilePosJsCallBack.reportError(str2, "5010101", str3, this.reserved);
    }
}
