/*
 * Gives JavaScript running in a WebView a bridge to beacon membership pass features, all backed by
 * the Activity passed to the constructor. addPass checks the activity and owner mode, turns on
 * Bluetooth, resumes the pass through IPassManagerImpl and reports the result. checkLocationStatus
 * either records the beacon switch as on or starts a location permission request. checkPassExist
 * tells the page whether a pass of a given type already exists, and closeWebview finishes the
 * activity. The methods need no call order and share no state beyond the activity field.
 */
package com.huawei.wallet.passcommon.base.beacon.membership;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Switch;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.module.webview.util.CheckOwnerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.beacon.BeaconPermissionManager;
import com.huawei.wallet.passcommon.base.beacon.report.BeaconReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;

/**
 * BeaconMembershipJS
 *
 */
public class BeaconMembershipJS {
    /**
     * TAG
     */
    public static final String TAG = "BeaconMembershipJS";
    /**
     * activity
     */
    public Activity activity;

    /**
     * BeaconMembershipJS
     *
     * @param activity activity
     */
    public BeaconMembershipJS(Activity activity) {
        // The activity may be null; each method that touches it checks for null first, while
        // checkPassExist never uses it.
        this.activity = activity;
    }

    /**
     * addPass
     *
     * @param type type
     * @param tk   tk
     * @return boolean
     */
    @JavascriptInterface
    public boolean addPass(String type, String tk) {
        // A null activity ends the call with false before the owner check, Bluetooth or pass work,
        // since all of those need the activity.
        if (activity == null) {
            LogC.error(TAG, "addPass mActivity is null", false);
            return false;
        }

        // A true result means the owner check has already shown its toast; the page then gets
        // false and no pass is resumed.
        if (CheckOwnerUtil.showToastIfNotOwner(activity)) {
            LogC.info(TAG, "current mode is not owner", false);
            return false;
        }
        boolean bret = true;
        // Bluetooth is switched on before the pass is resumed, and it stays on whatever the resume
        // returns.
        BluetoothAdapter.getDefaultAdapter().enable();
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        PassResponseInfo passResponseInfo;
        // "H5" is passed as the source of the request; the returned info is read at once with no
        // null check.
        passResponseInfo = iPassManager.resumePass(type, tk, "H5");
        // Only return code 0 counts as success; any other code makes the method return false.
        if (passResponseInfo.getPassReturnCode() == 0) {
            LogC.info(TAG,
                    "BeaconMembershipJS addPass success, getPassReturnCode is "
                            + passResponseInfo.getPassReturnCode(), false);
            // Both branches report under the same event id, and only the message text tells
            // success from failure.
            BeaconReportManager.reportEvent("Wallet_Beacon_071003",
                    "BeaconMembershipJS addPass success, getPassReturnCode is "
                            + passResponseInfo.getPassReturnCode());
            // JavascriptInterface methods are called on a WebView background thread, so the toast
            // is posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastManager.showToastText(activity, "已接受");
                }
            });
        } else {
            LogC.info(TAG,
                    "BeaconMembershipJS addPass fail, getPassReturnCode is "
                            + passResponseInfo.getPassReturnCode(), false);
            BeaconReportManager.reportEvent("Wallet_Beacon_071003",
                    "BeaconMembershipJS addPass fail, getPassReturnCode is "
                            + passResponseInfo.getPassReturnCode());
            bret = false;
        }
        return bret;
    }

    /**
     * close
     */
    @JavascriptInterface
    public void closeWebview() {
        if (activity != null) {
            LogC.info(TAG, "BeaconMembershipJS : closeWebview", false);
            activity.finish();
        }
    }

    /**
     * checkLocationStatus
     *
     * @param type type
     * @param id   id
     * @return boolean
     */
    @JavascriptInterface
    public boolean checkLocationStatus(String type, String id) {
        // With no activity the call only logs and falls through to return false.
        if (activity != null) {
            LogC.info(TAG, "BeaconMembershipJS : checkLocationStatus() begin", false);
            // When location permission is already held, the beacon switch flag is stored as true
            // and the page gets true straight away.
            if (BeaconPermissionManager.getInstance(activity).hasLocationPermissions()) {
                UserCenterPreferences.getInstance(activity).putBoolean("beacon_switch_sp_key", true);
                return true;
            }
            // Otherwise a permission request starts with a new Switch and the type and id, and
            // false is returned at once, so a later grant never changes this call's result.
            BeaconPermissionManager.getInstance(activity)
                    .requestLocationPermissions(activity, new Switch(activity), type, id);

        } else {
            LogC.info(TAG, "BeaconMembershipJS : checkLocationStatus() end. mActivity is null.", false);
        }
        return false;
    }

    /**
     * checkPassExist
     *
     * @param type type
     * @return boolean
     */
    @JavascriptInterface
    public boolean checkPassExist(String type) {
        // A null or empty type returns false without querying any passes.
        if (TextUtils.isEmpty(type)) {
            LogC.info(TAG, "BeaconMembershipJS checkPassExist passType is empty, return false", false);
            return false;
        }
        LogC.info(TAG, "BeaconMembershipJS checkPassExist enter, and passType is " + type, false);
        IPassManagerImpl iPassManager = new IPassManagerImpl();

        // Any pass listed for the type, even one, makes this return true.
        if (iPassManager.listPassDataByType(type).size() > 0) {
            LogC.info(TAG, "BeaconMembershipJS checkPassExist passType is size not empty, so cannot add beacon membercard.", false);
            return true;
        }
        LogC.info(TAG, "BeaconMembershipJS checkPassExist return false", false);
        return false;
    }
}
