/*
 * Turns the beacon feature's switch on only after the location permission and location-settings
 * checks pass. A process-wide singleton holds the application context and starts a permission
 * request with a GeofenceSwitchCallback. On API 30 and above the callback asks for background
 * location in a second request, then checks device location settings through the HMS settings
 * client. Only when those settings succeed does it enable Bluetooth, optionally add a pass, and
 * store the switch as on in user preferences. Permission refusals uncheck the CompoundButton, and
 * switching off simply stores false.
 */
package com.huawei.wallet.passcommon.base.beacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.SettingsClient;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.beacon.membership.BeaconMembershipJS;
import com.huawei.wallet.report.SwitchReportManager;
import com.huawei.wallet.util.NotificationSwitchReportUtil;
import com.huawei.wallet.utils.BaseLibUtil;

public class BeaconPermissionManager {

    /**
     * A zero-length array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    public static final String TAG = "BeaconPermissionManager";

    /**
     * Volatile, so that the double-checked locking in getInstance never hands out an object that
     * is only partly built.
     */
    public static volatile BeaconPermissionManager instance;

    public Context context;

    /**
     * Keeps the application context rather than an Activity, because the singleton outlives
     * screens. A null argument falls back to BaseCommonContext.getContext().
     */
    public BeaconPermissionManager(Context context2) {
        this.context = context2 == null ? BaseCommonContext.getContext() : context2.getApplicationContext();
    }

    /**
     * The context of the first call fixes the singleton's context for good. Later callers'
     * contexts are ignored.
     */
    public static BeaconPermissionManager getInstance(Context context2) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BeaconPermissionManager(context2);
                }
            }
        }
        return instance;
    }

    /**
     * Turning on passes empty pass id and type to the callback, so addBeaconPass is skipped later.
     * Coarse location is also asked for here. Turning off sends the switch report only if the
     * stored value was true, so the report fires once per on-to-off change; false is then always
     * stored.
     */
    public void onLocationSwitchChanged(Activity activity, CompoundButton compoundButton, boolean z) {
        if (z) {
            GeofenceSwitchCallback geofenceSwitchCallback = new GeofenceSwitchCallback(activity, compoundButton, "", "");
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                PermissionsManager.forRequestCode(16).requestPermissions(geofenceSwitchCallback, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
            } else {
                PermissionsManager.forRequestCode(16).requestPermissions(geofenceSwitchCallback, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
            }
            return;
        }
        if (UserCenterPreferences.getInstance(this.context).getBoolean(BeaconBarrierConstants.BEACON_SWITCH_SP_KEY, false)) {
            SwitchReportManager.reportSwitchBi(this.context, "beacon_switch_bi_report_eventid", false);
        }
        UserCenterPreferences.getInstance(this.context).putBoolean(BeaconBarrierConstants.BEACON_SWITCH_SP_KEY, false);
        LogC.infoWithFlag(TAG, "no location permission, and call unregisterAllBarriers()", false);
    }

    /**
     * Returns true only when fine location is granted and GPS is enabled, plus background location
     * on API 29 and above. Coarse location is not checked. For example, on API 30 with fine
     * granted but background denied, it returns false.
     */
    public boolean hasLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!BaseLibUtil.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") || !BaseLibUtil.hasPermission(this.context, "android.permission.ACCESS_BACKGROUND_LOCATION") || !WalletLocationUtil.isGpsEnabled()) {
                return false;
            }
            return true;
        } else if (!BaseLibUtil.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") || !WalletLocationUtil.isGpsEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The pass id and type are carried into the callback, which uses them to add the pass once the
     * location settings succeed.
     */
    public void requestLocationPermissions(Activity activity, CompoundButton compoundButton, String str, String str2) {
        GeofenceSwitchCallback geofenceSwitchCallback = new GeofenceSwitchCallback(activity, compoundButton, str, str2);
        // On API 29, background location is asked for in the same request. Otherwise, only
        // fine location is asked here; above API 29 background follows from the callback.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            PermissionsManager.forRequestCode(16).requestPermissions(geofenceSwitchCallback, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
        } else {
            PermissionsManager.forRequestCode(16).requestPermissions(geofenceSwitchCallback, "android.permission.ACCESS_FINE_LOCATION");
        }
    }

    /**
     * Steps run in this order: onRequestPermissionsResult, then onBackgroundPermissionResult on
     * API 30 and above, then checkLocationSettings, then onLocationSettingsSuccess or
     * onLocationSettingsFailure. The switch button is unchecked at each permission refusal.
     */
    public class GeofenceSwitchCallback implements PermissionsManager.PermissionsResultsCallback {
        public Activity activity;
        public String passIdentifier;
        public String passTypeName;
        public CompoundButton switchButton;

        public GeofenceSwitchCallback(Activity activity2, CompoundButton compoundButton, String passIdentifier, String passTypeName) {
            this.activity = activity2;
            this.switchButton = compoundButton;
            this.passIdentifier = passIdentifier;
            this.passTypeName = passTypeName;
        }

        /**
         * Below API 29 there is no separate background location permission, so it counts as
         * granted.
         */
        private boolean isBackgroundLocationGranted() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return BaseLibUtil.hasPermission(BeaconPermissionManager.this.context, "android.permission.ACCESS_BACKGROUND_LOCATION");
            }
            return true;
        }

        /**
         * A default LocationRequest is enough to ask whether device location is usable. The result
         * arrives asynchronously through the success or failure listener.
         */
        public final void checkLocationSettings(final String str, final String str2) {
            SettingsClient settingsClient = LocationServices.getSettingsClient(BeaconPermissionManager.this.context);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(new LocationRequest());
            settingsClient.checkLocationSettings(builder.build())
                    .addOnSuccessListener(locationSettingsResponse -> onLocationSettingsSuccess(str, str2, locationSettingsResponse))
                    .addOnFailureListener(exc -> onLocationSettingsFailure(exc));
        }

        public final void addBeaconPass(String str, String str2) {
            LogC.infoWithFlag(BeaconPermissionManager.TAG, "location permission is OK, dealAddPass", false);
            BeaconMembershipJS beaconMembershipJS = new BeaconMembershipJS(this.activity);
            // The webview is closed only when the pass type exists and adding the pass succeeded;
            // otherwise it is left as it is.
            if (beaconMembershipJS.checkPassExist("hwpass.huawei.beacon.pass.membercard") && beaconMembershipJS.addPass(str, str2)) {
                beaconMembershipJS.closeWebview();
            }
        }

        public final void onLocationSettingsSuccess(String str, String str2, LocationSettingsResponse locationSettingsResponse) {
            // Without background location the switch is turned off, and neither Bluetooth nor the
            // preference is touched.
            if (!isBackgroundLocationGranted()) {
                this.switchButton.setChecked(false);
                return;
            }
            BluetoothAdapter.getDefaultAdapter().enable();
            // The pass is added only when both strings are non-empty, so the path from
            // onLocationSwitchChanged, which passes empty strings, skips it.
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
                addBeaconPass(str, str2);
            }
            // The preference is written after Bluetooth and the pass step. The cloud switch and
            // the two reports then record the switch as on.
            UserCenterPreferences.getInstance(BeaconPermissionManager.this.context).putBoolean(BeaconBarrierConstants.BEACON_SWITCH_SP_KEY, true);
            LogC.infoWithFlag(BeaconPermissionManager.TAG, "location permission is OK, and call registerAllBarriers()", false);
            WalletCommonCheckAuthManager.getInstance(BeaconPermissionManager.this.context).setSwitchCloudStatus(true, "isNeedPushServiceNotification", true);
            NotificationSwitchReportUtil.reportSwitchStatus(BeaconPermissionManager.this.context, "service_switch_bi_report_eventid", true);
            NotificationSwitchReportUtil.reportSwitchChange("Wallet_service_message_1001", true);
        }

        public final void onLocationSettingsFailure(Exception exc) {
            // status 6: location settings can be resolved by showing the system dialog
            if (((ApiException) exc).getStatusCode() == 6) {
                try {
                    ((ResolvableApiException) exc).startResolutionForResult(this.activity, 0);
                    // The switch stays off while the system dialog is showing. It is unchecked
                    // only if startResolutionForResult did not throw.
                    this.switchButton.setChecked(false);
                    LogC.infoWithFlag(BeaconPermissionManager.TAG, "show system loacation dialog", false);
                } catch (IntentSender.SendIntentException e) {
                    LogC.infoWithFlag(BeaconPermissionManager.TAG, "gps setting error", false);
                }
            }
        }

        public final void onBackgroundPermissionResult(int[] iArr) {
            // A null or empty array counts as a refusal. Only the first result is checked, since a
            // single permission was requested.
            if (iArr == null || iArr.length <= 0 || iArr[0] != 0) {
                this.switchButton.setChecked(false);
                LogC.errorWithFlagRaw(BeaconPermissionManager.TAG, "background location permission not granted", false);
                return;
            }
            checkLocationSettings(this.passIdentifier, this.passTypeName);
            LogC.infoWithFlag(BeaconPermissionManager.TAG, "granted background location", false);
        }

        @Override // com.huawei.pay.logic.permissions.PermissionsManager.PermissionsResultsCallback
        public void onRequestPermissionsResult(int[] iArr) {
            // A null array goes to the refusal branch below. An empty array passes, because the
            // loop runs zero times. For example, [0, 0] continues, while [0, -1] unchecks the
            // switch at index 1 and returns.
            boolean z = iArr != null;
            if (iArr != null) {
                int length = iArr.length;
                int i = 0;
                while (i < length) {
                    if (iArr[i] != 0) {
                        this.switchButton.setChecked(false);
                        LogC.errorWithFlagRaw(BeaconPermissionManager.TAG, "location permission not granted", false);
                        return;
                    }
                    i++;
                }
            }
            if (z) {
                // On API 30 and above background location is requested on its own, through
                // getInstance rather than forRequestCode(16). Below that, the settings are checked
                // directly; on API 29 background location was already part of the first request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    PermissionsManager.getInstance().requestPermissions(grantResults -> onBackgroundPermissionResult(grantResults), "android.permission.ACCESS_BACKGROUND_LOCATION");
                } else {
                    checkLocationSettings(this.passIdentifier, this.passTypeName);
                    LogC.infoWithFlag(BeaconPermissionManager.TAG, "granted background location: " + isBackgroundLocationGranted(), false);
                }
            } else {
                this.switchButton.setChecked(false);
                LogC.errorWithFlagRaw(BeaconPermissionManager.TAG, "location permission not granted", false);
            }
        }
    }
}
