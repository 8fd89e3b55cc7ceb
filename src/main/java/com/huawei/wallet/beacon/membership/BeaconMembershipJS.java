/*
 * Exposes methods to JavaScript in a WebView, so a page can add a beacon pass, check whether one
 * exists, check location permission and close the hosting activity. The WebView calls these
 * methods on its own background thread, so UI work such as the success toast is posted with
 * runOnUiThread. The activity given to the constructor is shared by the methods and serves as the
 * context for permissions, preferences and finishing.
 */
package com.huawei.wallet.beacon.membership;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Switch;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.util.CheckOwnerUtil;
import com.huawei.wallet.beacon.BeaconPermissionManager;
import com.huawei.wallet.beacon.report.BeaconReportManager;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 可选模块中使用WEBVIEW添加dpanel卡包卡的JS类
 */
public class BeaconMembershipJS {
    private final String TAG = "BeaconMembershipJS";

    /**
     * Each method that uses this checks it for null first. checkPassExist does not touch it.
     */
    private Activity activity = null;

    public BeaconMembershipJS(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public boolean addPass(String passType, String passData) {
        if (null == activity) {
            LogC.e(TAG, "addPass mActivity is null", false);
            return false;
        }
        // A true result ends the call with false before Bluetooth or the pass store are touched.
        if (CheckOwnerUtil.isNotOwner(activity)) {
            LogC.i(TAG, "current mode is not owner", false);
            return false;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is switched on before the pass is added, whether or not the add then succeeds.
        adapter.enable();

        PassResponseInfo passResponseInfo = new IPassManagerImpl().addPass(passType, passData, "H5");
        // Only a return code of 0 counts as success. Any other code returns false to the page, and
        // both branches include the code in the log and the report.
        boolean result = passResponseInfo.getPassReturnCode() == 0;
        if (result) {
            LogC.i(TAG, "BeaconMembershipJS addPass success, getPassReturnCode is " + passResponseInfo.getPassReturnCode(), false);
            BeaconReportManager.reportBeaconLog("Wallet_Beacon_071003", "BeaconMembershipJS addPass success, getPassReturnCode is " + passResponseInfo.getPassReturnCode());
            // The toast is posted to the UI thread, because this method runs on the WebView's
            // bridge thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastManager.show(activity, "已接受");
                }
            });
        } else {
            LogC.i(TAG, "BeaconMembershipJS addPass fail, getPassReturnCode is " + passResponseInfo.getPassReturnCode(), false);
            BeaconReportManager.reportBeaconLog("Wallet_Beacon_071003", "BeaconMembershipJS addPass fail, getPassReturnCode is " + passResponseInfo.getPassReturnCode());
        }
        return result;
    }

    @JavascriptInterface
    public boolean checkPassExist(String organizationID) {
        if (TextUtils.isEmpty(organizationID)) {
            LogC.i(TAG, "BeaconMembershipJS checkPassExist passType is empty, return false",false);
            return false;
        }

        LogC.i(TAG, "BeaconMembershipJS checkPassExist enter, and passType is " + organizationID, false);
        // Returns true when at least one pass is found for this organization ID, which tells the
        // page the pass already exists. An empty ID returns false without querying.
        if (new IPassManagerImpl().getPassData(organizationID).size() > 0) {
            LogC.i(TAG, "BeaconMembershipJS checkPassExist passType is size not empty, so cannot add beacon membercard.", false);
            return true;// size大于0，表示卡包要添加的Beacon会员卡已经存在。
        } else {
            LogC.i(TAG, "BeaconMembershipJS checkPassExist return false", false);
            return false;// size等于0，表示卡包还没有存在对应beacon会员卡。
        }
    }

    @JavascriptInterface
    public void closeWebview() {
        if (null != activity) {
            LogC.i(TAG, "BeaconMembershipJS : closeWebview", false);
            activity.finish();
        }
    }

    /**
     * 检查定位权限，未授权时跳转申请权限
    */
    @JavascriptInterface
    public boolean checkLocationStatus(String passType, String passData) {
        if (null != activity) {
            LogC.i(TAG, "BeaconMembershipJS : checkLocationStatus() begin", false);
            // If the permission is already granted, the beacon switch preference is set to true
            // and the call returns true. Otherwise the pass type and data go to the permission
            // flow, and false is returned, so the page cannot rely on the permission until a later
            // call returns true.
            if (BeaconPermissionManager.getInstance(activity).checkLocationPermission()) {
                UserCenterPreferences.getInstance(activity).setValue("beacon_switch_sp_key", true);
                return true;
            } else {
                // A new Switch is built only to fill jumpToGetPermission's parameter. It is not
                // attached to any layout here.
                BeaconPermissionManager.getInstance(activity).jumpToGetPermission(new Switch(activity), passType, passData);
                return false;
            }
        } else {
            LogC.i(TAG, "BeaconMembershipJS : checkLocationStatus() end. mActivity is null.", false);
            return false;
        }
    }
}
