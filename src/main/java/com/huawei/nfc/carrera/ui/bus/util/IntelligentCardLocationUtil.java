/*
 * Decides when to dispatch a smart-swipe event carrying the current city code, after region and
 * switch checks, location permission and location services. startLocation records the event type
 * and aid in the shared eventData. It then either uses the cached position, requests a fresh one,
 * or shows the GPS or permission dialog. The permission callback and both location callbacks lead
 * back to startSwitchTrafficCard, which adds the city code and dispatches the event. The Activity
 * is held weakly, and dialogs are skipped when it is gone or finishing.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.smartswipe.SmartSwipeEventBus;
import com.huawei.wallet.smartswipe.SmartSwipeEventData;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.lang.ref.WeakReference;

/**
 * Locates the user and triggers switching to the traffic card of the current city.
 */
public class IntelligentCardLocationUtil implements PermissionsManager.PermissionsResultsCallback {
    public static final int LOCATION_REQUEST_CODE = 10528;
    public static final String TAG = "IntelligentCardLocationUtil";
    /**
     * Stays null when the constructor receives a non-Activity context. In that case getActivity
     * returns null, no dialog can be shown, and requestLocation is called with a null Activity.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Always the application-wide context from BaseCommonContext, not the constructor argument. It
     * is used for every permission, switch and string lookup.
     */
    public Context context = BaseCommonContext.getContext();
    /**
     * One instance is reused across calls. Each start call overwrites the type and aid, and
     * startSwitchTrafficCard adds the city code just before dispatching.
     */
    public SmartSwipeEventData eventData = new SmartSwipeEventData();

    public IntelligentCardLocationUtil(Context context) {
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
    }

    private void requestLocation() {
        // Success and failure both continue to startSwitchTrafficCard. After a failed request,
        // dispatch still happens if the manager already holds a city code, and stops there if it
        // does not.
        WalletHmsLocationManager.getInstance().requestLocation(getActivity(), TAG, false, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.info(IntelligentCardLocationUtil.TAG, "requestLocation success");
                IntelligentCardLocationUtil.this.startSwitchTrafficCard();
            }

            @Override
            public void onFail(int code) {
                LogC.error(IntelligentCardLocationUtil.TAG, "requestLocation fail code = " + code);
                IntelligentCardLocationUtil.this.startSwitchTrafficCard();
            }
        });
    }

    /**
     * Does nothing unless canSwitchTrafficCard passes, so the event data keeps its previous values
     * when a gate is closed.
     */
    public void startLocation(int eventType, @Nullable String aid) {
        if (canSwitchTrafficCard()) {
            this.eventData.setEventType(eventType);
            this.eventData.setAid(aid);
            LogC.info(TAG, "startLocation: " + eventType);
            if (hasLocationPermission()) {
                LogC.info(TAG, "start location");
                if (GPSSwitchManager.getInstance(this.context).isLocationServiceEnabled(this.context)) {
                    double latitude = WalletHmsLocationManager.getInstance().getLatitude();
                    double longitude = WalletHmsLocationManager.getInstance().getLongitude();
                    // No cached position yet: request a fresh location first
                    if ("0.0".equals(String.valueOf(latitude)) || "0.0".equals(String.valueOf(longitude))) {
                        requestLocation();
                    } else {
                        startSwitchTrafficCard();
                    }
                } else {
                    showGpsDialog();
                }
            } else {
                showPermissionDialog();
            }
        }
    }

    /**
     * Skips the permission and location-service checks and the fresh request. It dispatches only
     * if a city code is already cached.
     */
    public void startLocationWithoutActivity(int eventType, @Nullable String aid) {
        if (canSwitchTrafficCard()) {
            this.eventData.setEventType(eventType);
            this.eventData.setAid(aid);
            LogC.info(TAG, "startLocationWithoutActivity: " + eventType);
            startSwitchTrafficCard();
        }
    }

    /**
     * Folds the missing-reference and finishing cases into a single null, so each dialog method
     * needs only one check.
     */
    private Activity getActivity() {
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference == null || weakReference.get() == null) {
            LogC.info(TAG, "WeakActivity is null");
            return null;
        }
        Activity activity = this.activityRef.get();
        if (activity == null || activity.isFinishing()) {
            LogC.info(TAG, "activity is null or finishing");
            return null;
        }
        return activity;
    }

    private boolean hasLocationPermission() {
        // Both fine and coarse location must be granted. If only one of them is granted, the
        // permission dialog is shown.
        return PermissionsUtil.isGranted(this.context, "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.isGranted(this.context, "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * The gates are checked in order. The context must be present and the user in China by
     * context, the intelligent switch must be on, and the fence switch must be enabled.
     */
    private boolean canSwitchTrafficCard() {
        Context appContext = this.context;
        if (appContext == null || !AccountComonUtil.isChinaByContext(appContext)) {
            LogC.info(TAG, "mContext is null or is overseas user");
            return false;
        } else if (!IntelligentSwitchCardUtil.isSwitchOn(this.context)) {
            LogC.info(TAG, "locationManager is null or switch is off");
            return false;
        } else if (IntelligentSwitchCardUtil.isFenceSwitchEnabled(this.context)) {
            return true;
        } else {
            LogC.infoWithFlag(TAG, "city based traffic card is not enabled", false);
            return false;
        }
    }

    public final void showPermissionDialog() {
        Activity activity = getActivity();
        if (activity == null || this.context == null) {
            LogC.debug(TAG, "mActivity or mContext is null");
            return;
        }
        // Only the confirm button gets a listener. Confirming requests both location permissions
        // with this object as the callback, which leads to onRequestPermissionsResult.
        HwDialogUtil.showMessageDialogWithCancel(activity,
                this.context.getString(R.string.transportation_open_location_permission_tip),
                this.context.getString(com.huawei.nfc.R.string.nfc_ok),
                (dialog, which) -> onPermissionDialogConfirm(dialog, which),
                this.context.getString(com.huawei.nfc.R.string.nfc_cancel));
    }

    @HAInstrumented
    public final void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        PermissionsManager.getInstance().requestPermissions(this, "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void showGpsDialog() {
        Activity activity = getActivity();
        if (activity == null || this.context == null) {
            LogC.debug(TAG, "mActivity or mContext is null");
            return;
        }
        // The lambda captures both this instance and the Activity, so the settings screen opens
        // from the same Activity that showed the dialog.
        IntelligentCardLocationUtil util = this;
        HwDialogUtil.showTwoButtonDialog(activity,
                this.context.getString(R.string.transportation_open_location_gps_services_tip),
                this.context.getString(com.huawei.nfc.R.string.nfc_cancel),
                (dialog, which) -> onGpsDialogCancel(dialog, which),
                this.context.getString(com.huawei.nfc.R.string.nfc_ok),
                (dialog, which) -> util.onGpsDialogConfirm(activity, dialog, which));
    }

    @HAInstrumented
    public static void onGpsDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        HianalyticsUtil.reportSegmented("intelligent_card_switch_default_card_need_location_permission",
                "user click cancel, gps is close");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public final void onGpsDialogConfirm(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        GPSSwitchManager.getInstance(this.context).openLocationSettings(activity);
        HianalyticsUtil.reportSegmented("intelligent_card_switch_default_card_need_location_permission", "user click confirm, open gps activity");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults) {
        // Only the first result is checked, and 0 is Android's granted value. After a grant, a
        // fresh location is requested directly, without looking at cached coordinates. A denial is
        // only logged.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            LogC.info(TAG, "has granted");
            if (GPSSwitchManager.getInstance(this.context).isLocationServiceEnabled(this.context)) {
                requestLocation();
            } else {
                showGpsDialog();
            }
        } else {
            LogC.info(TAG, "has not been granted");
        }
    }

    public final void startSwitchTrafficCard() {
        if (this.context == null) {
            LogC.debug(TAG, "mContext is null");
            return;
        }
        // An empty city code ends the flow silently, with no retry and no event dispatched.
        String cityCode = WalletHmsLocationManager.getInstance().getCityCode2();
        if (TextUtils.isEmpty(cityCode)) {
            LogC.infoWithFlag(TAG, "current CityCode is empty", false);
            return;
        }
        LogC.info(TAG, "startSwitchTrafficCard: " + this.eventData.getEventType());
        this.eventData.setCityCode(cityCode);
        SmartSwipeEventBus.dispatchEvent(this.eventData);
    }

    /**
     * Runs the full startLocation checks and dialogs for a card change.
     */
    public void notifyCardChange(int eventType, String aid) {
        startLocation(eventType, aid);
    }
}
