/*
 * Drives the beacon switch from a settings toggle. Turning it on requests fine location, plus
 * background location from Android 10, then checks the device location settings. When these pass,
 * it turns on Bluetooth, sets the switch flag and either registers every stored barrier or adds
 * one pass. Turning it off clears the flag, reports the change if the flag was on, and unregisters
 * all barriers while keeping their rows. GeofenceSwitchCallback carries the toggle and optional
 * pass ids through the permission and settings callbacks, and unchecks the toggle on refusal or
 * when location needs user action.
 */
package com.huawei.wallet.beacon;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.SettingsClient;
import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.beacon.membership.BeaconMembershipJS;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.SwitchReportManager;

import unnamed.LocationSettingsFailureListener;
import unnamed.LocationSettingsSuccessListener;

/**
 * beacon的聚合业务权限管理
 */
public class BeaconPermissionManager {
    private static final byte[] instanceLock = new byte[0];
    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed manager to another thread.
     */
    private static volatile BeaconPermissionManager mInstance;
    private Activity activity;

    private BeaconPermissionManager(Activity a) {
        activity = a;
    }

    /**
     * Only the first caller's Activity is stored and the one passed on later calls is ignored, so
     * every permission check, dialog and preference write uses that first Activity.
     */
    public static BeaconPermissionManager getInstance(Activity activity) {
        if (null == mInstance) {
            synchronized (instanceLock) {
                if (null == mInstance) {
                    mInstance = new BeaconPermissionManager(activity);
                }
            }
        }
        return mInstance;
    }

    /**
     * 检查位置权限是否授予，允许获取位置信息
     */
    public boolean checkLocationPermission() {
        // Returns true only when fine location is granted, background location is also granted on
        // API 29 (Q) and above, and the GPS location switch is on. The background result is
        // computed on every version but read only from Q upward.
        int locationPermissionResult = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);

        int backgroundLocationPermissionResult = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            // 如果有任意一个未允许，需要重新申请权限。
            if (locationPermissionResult != PackageManager.PERMISSION_GRANTED
                    || backgroundLocationPermissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            // 判断位置总开关是否开启
            if (!WalletLocationManager.isGpsLocationOpened(activity)) {
                return false;
            }
        } else {
            if (locationPermissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            // 判断位置总开关是否开启
            if (!WalletLocationManager.isGpsLocationOpened(activity)) {
                return false;
            }
        }
        return true;
    }

    public void checkBeaconSwitchStatus(final CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on writes nothing yet; the flag becomes true only in
        // onLocationSettingsOk, after both permission and location settings succeed.
        if (isChecked) {
            GeofenceSwitchCallback callback = new GeofenceSwitchCallback(buttonView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PermissionsManager.getInstance().newRequestPermissions(callback,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            } else {
                PermissionsManager.getInstance().newRequestPermissions(callback,
                        Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else {
            // 只有当开关之前为开状态时才上报关闭开关
            if (UserCenterPreferences.getInstance(activity)
                    .getValue(BeaconBarrierConstants.BEACON_SWITCH_SP_KEY, false)) {
                SwitchReportManager.reportSwitchBi(activity,
                        "beacon_switch_bi_report_eventid", false);
            }

            // The flag is cleared before unregistering, and passing true keeps the barrier rows so
            // that turning the switch on again can restore them through registerAllBarriers.
            UserCenterPreferences.getInstance(activity)
                    .setValue(BeaconBarrierConstants.BEACON_SWITCH_SP_KEY, false);
            // 关闭开关时解绑所有卡券的barrier,isFromCloseSwitch传true
            BcBarrierManager.getInstance(activity)
                    .unregisterAllBarriers(true);
            LogC.i("BeaconPermissionManager",
                    "no location permission, and call unregisterAllBarriers()",
                    false);
        }
    }

    public void jumpToGetPermission(final CompoundButton buttonView, String passTypeIdentifier,
            String organizationPassId) {
        // Same permission request as turning the switch on, but the callback carries the pass ids,
        // so success adds that one pass instead of re-registering all barriers.
        GeofenceSwitchCallback callback = new GeofenceSwitchCallback(buttonView,
                passTypeIdentifier,
                organizationPassId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionsManager.getInstance().newRequestPermissions(callback,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        } else {
            PermissionsManager.getInstance().newRequestPermissions(callback,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    public class GeofenceSwitchCallback implements PermissionsManager.PermissionsResultsCallback {
        private CompoundButton compoundButton;
        private String passTypeIdentifier;
        private String organizationPassId;

        public GeofenceSwitchCallback(CompoundButton buttonView) {
            this.compoundButton = buttonView;
        }

        public GeofenceSwitchCallback(CompoundButton buttonView, String passTypeIdentifier,
                String organizationPassId) {
            this.compoundButton = buttonView;
            this.passTypeIdentifier = passTypeIdentifier;
            this.organizationPassId = organizationPassId;
        }

        private boolean hasBackgroundPermission() {
            // android10以下系统，无需请求后台权限，视为有后台权限，不影响流程
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(
                    activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        }

        @Override
        public void onRequestPermissionsResult(int[] result) {
            // Only result[0], the fine-location answer, is read from the array, and background
            // permission is rechecked directly. A null or empty array counts as denied and
            // unchecks the toggle.
            if (result != null && result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED
                    && hasBackgroundPermission()) {
                requestLocationSettings(passTypeIdentifier, organizationPassId);
            } else {
                compoundButton.setChecked(false);
                LogC.e("BeaconPermissionManager", "disable to get location", false);
            }
        }

        private void requestLocationSettings(String passTypeIdentifier, String organizationPassId) {
            // 显示传递的参数是要使用的位置请求。
            SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            // A default LocationRequest is the only requirement checked; both listeners receive
            // this callback so the outcome returns to onLocationSettingsOk or
            // handleLocationSettingsFailure.
            LocationRequest mLocationRequest = new LocationRequest();
            builder.addLocationRequest(mLocationRequest);
            LocationSettingsRequest locationSettingsRequest = builder.build();
            // 检查设备设置是否满足所需的位置请求。
            settingsClient.checkLocationSettings(locationSettingsRequest)
                    .addOnSuccessListener(new LocationSettingsSuccessListener(this,
                            passTypeIdentifier, organizationPassId))
                    .addOnFailureListener(new LocationSettingsFailureListener(this));
        }

        /**
         * 位置成功打开后的操作添加pass
         *
         * @param locationSettingsResponse
         */
        public void onLocationSettingsOk(String passTypeIdentifier, String organizationPassId,
                LocationSettingsResponse locationSettingsResponse) {
            // 打开蓝牙
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // enable() is called only when the device has an adapter, and its return value is not
            // checked.
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.enable();
            }

            // Both ids non-empty means the flow started from jumpToGetPermission. Otherwise, as
            // from checkBeaconSwitchStatus where the ids stay null, all stored barriers are
            // registered. Both branches set the switch flag to true first.
            if (!TextUtils.isEmpty(passTypeIdentifier) && !TextUtils.isEmpty(organizationPassId)) {
                UserCenterPreferences.getInstance(activity)
                        .setValue(BeaconBarrierConstants.BEACON_SWITCH_SP_KEY, true);
                addBeaconPass(passTypeIdentifier, organizationPassId);
            } else {
                UserCenterPreferences.getInstance(activity)
                        .setValue(BeaconBarrierConstants.BEACON_SWITCH_SP_KEY, true);
                BcBarrierManager.getInstance(activity)
                        .registerAllBarriers();
                LogC.i("BeaconPermissionManager",
                        "location permission is OK, and call registerAllBarriers()",
                        false);
            }

            // 上报开关打开的动作
            SwitchReportManager.reportSwitchBi(activity,
                    "beacon_switch_bi_report_eventid", true);
        }

        /**
         * 定位失败弹框确认
         *
         * @param e
         */
        public void handleLocationSettingsFailure(Exception e) {
            // The failure is cast to ApiException to read its status. Any status other than 6 does
            // nothing further and leaves the toggle checked.
            int statusCode = ((ApiException) e).getStatusCode();
            // 6: 需要用户处理才能满足位置设置
            if (statusCode == 6) {
                try {
                    // 打开系统定位开关,重新进行处理
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    // The system dialog is started on the Activity with request code 0, and the
                    // toggle is unchecked, so the user must switch it on again after enabling
                    // location.
                    resolvable.startResolutionForResult(activity, 0);
                    // 去系统设置页打开位置开关前，先将开关置为关
                    compoundButton.setChecked(false);
                    LogC.i("BeaconPermissionManager", "show system loacation dialog", false);
                } catch (IntentSender.SendIntentException sendEx) {
                    LogC.i("BeaconPermissionManager", "gps setting error", false);
                }
            }
        }

        /**
         * 添加打开有位置权限下的beaconpass
         *
         * @param passTypeIdentifier passTypeIdentifier
         * @param organizationPassId organizationPassId
         */
        private void addBeaconPass(String passTypeIdentifier, String organizationPassId) {
            LogC.i("BeaconPermissionManager", "location permission is OK, dealAddPass", false);
            BeaconMembershipJS beaconJS = new BeaconMembershipJS(activity);
            // The pass is added only when checkPassExist confirms the membership card pass type,
            // and the web view is closed only when addPass returns true.
            if (beaconJS.checkPassExist("hwpass.huawei.beacon.pass.membercard")) {
                if (beaconJS.addPass(passTypeIdentifier, organizationPassId)) {
                    beaconJS.closeWebview();
                }
            }
        }

        // 供位置设置监听回调的入口
        public static void dispatchLocationSettingsOk(GeofenceSwitchCallback callback, String passTypeIdentifier,
                String organizationPassId, LocationSettingsResponse locationSettingsResponse) {
            // Both static methods only forward their arguments to the given callback instance.
            callback.onLocationSettingsOk(passTypeIdentifier, organizationPassId, locationSettingsResponse);
        }

        public static void dispatchLocationSettingsFailure(GeofenceSwitchCallback callback, Exception e) {
            callback.handleLocationSettingsFailure(e);
        }
    }
}
