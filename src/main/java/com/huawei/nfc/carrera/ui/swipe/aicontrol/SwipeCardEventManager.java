/*
 * Coordinates location permission for the swipe-card screen. Once foreground location is
 * available, it starts sensors and Bluetooth and sends the activity on to GPS processing.
 * setActivityAndCheckLocation stores the activity and checks permission now or after two seconds.
 * A missing permission is requested with this object as the callback, and a grant leads to
 * onLocationPermissionGranted. When location-based switching is enabled and background location
 * has not been handled yet, openLocationPermission picks a guide dialog variant or goes to GPS
 * processing. The guide dialog's listeners call back in through the static accessors.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol;

import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;

public class SwipeCardEventManager implements PermissionsManager.PermissionsResultsCallback {
    public static final String TAG = "SwipeCardEventManager";
    public static final Object LOCK = new Object();
    /**
     * Lazily created singleton. volatile with double-checked locking ensures a second thread sees
     * a fully built instance.
     */
    public static volatile SwipeCardEventManager instance;
    /**
     * Used when a permission result arrives. It is null after releaseActivity, in which case a
     * grant only starts sensors and the Bluetooth manager.
     */
    public BaseActivity activity;
    public Context context;

    /**
     * Captures the activity given when the task is posted, so the delayed check uses that activity
     * even if the field changes meanwhile.
     */
    class DelayedLocationCheckTask implements Runnable {
        final BaseActivity activity;

        DelayedLocationCheckTask(BaseActivity baseActivity) {
            this.activity = baseActivity;
        }

        public void run() {
            checkLocationPermissionDelayed(this.activity);
        }
    }

    public SwipeCardEventManager(Context context) {
        // Keeps the application context, so the singleton does not hold the activity that created
        // it.
        this.context = context.getApplicationContext();
    }

    public static Context getAppContext(SwipeCardEventManager manager) {
        return manager.context;
    }

    public static void requestLocationPermissionsStatic(SwipeCardEventManager manager, BaseActivity baseActivity, boolean z) {
        manager.requestLocationPermissions(baseActivity, z);
    }

    /**
     * The first call's context is used; contexts passed to later calls are ignored.
     */
    public static SwipeCardEventManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SwipeCardEventManager(context);
                }
            }
        }
        return instance;
    }

    public void releaseSensors() {
        HwWalletSensorManager.getInstance(this.context).unregisterListeners();
    }

    public void setActivityAndCheckLocation(BaseActivity baseActivity, boolean z) {
        this.activity = baseActivity;
        if (z) {
            // Posted on the shared wallet handler to run after 2000 ms.
            WalletHandlerManager.getInstance().getHandler().postDelayed(new DelayedLocationCheckTask(baseActivity), 2000);
        } else {
            checkLocationPermission(baseActivity);
        }
    }

    public final void checkLocationPermissionDelayed(BaseActivity baseActivity) {
        checkLocationPermission(baseActivity);
    }

    public final void checkLocationPermission(BaseActivity baseActivity) {
        // A coarse-location grant alone is enough to proceed. Without it, a request is made only
        // for a logged-in user with switch-card enabled; otherwise nothing happens.
        if (PermissionsUtil.hasPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION")) {
            onLocationPermissionGranted(baseActivity);
        } else if (AccountComonUtil.isLoggedIn() && IntelligentSwitchCardUtil.isSwitchCardEnabled(this.context)) {
            // Results come back to this object's onRequestPermissionsResult.
            PermissionsManager.newInstance(4).requestWithCallback(this, true, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    public void releaseActivity() {
        LogC.info(TAG, "releaseActivity", false);
        this.activity = null;
    }

    /**
     * Returns without asking when foreground location can no longer be prompted (state 2); the
     * dialog's settings path covers that case. z adds background location to the request.
     */
    public final void requestLocationPermissions(BaseActivity baseActivity, boolean z) {
        if (getForegroundLocationPermissionState(baseActivity) == 2) {
            return;
        }
        if (z) {
            PermissionsManager.getInstance().requestPermissions(null, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
        } else {
            PermissionsManager.getInstance().requestPermissions(null, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    @Override
    public void onRequestPermissionsResult(int[] iArr) {
        LogC.info(TAG, "onRequestPermissionsResult ", false);
        // A grant in the fine or the coarse entry of the result decides. A null or empty array
        // counts as denied.
        if (iArr == null || iArr.length <= 0 || (iArr[0] != 0 && (iArr.length < 2 || iArr[1] != 0))) {
            LogC.info(TAG, "no ACCESS_COARSE_LOCATION permission ", false);
        } else {
            onLocationPermissionGranted(this.activity);
        }
    }

    /**
     * Every grant registers sensors and gets the Bluetooth manager. The GPS step needs a non-null
     * activity and a logged-in user. With location-based switching on and the preference unset,
     * the guide flow runs first; once any dialog exit sets the preference, later grants go
     * straight to GPS processing.
     */
    public final void onLocationPermissionGranted(BaseActivity baseActivity) {
        HwWalletSensorManager.getInstance(this.context).registerListeners();
        HwBluetoothManager.getInstance(this.context);
        if (baseActivity != null && AccountComonUtil.isLoggedIn()) {
            if (IntelligentSwitchCardUtil.isSwitchCardEnabled(this.context) && IntelligentSwitchCardUtil.isLocationBasedSwitchEnabled(this.context)) {
                if (!NFCPreferences.getInstance(this.context).getBoolean("requestBackgroudLocationPermission", false)) {
                    openLocationPermission(baseActivity);
                } else {
                    baseActivity.gotoProcessGPSLocation();
                }
            } else {
                baseActivity.gotoProcessGPSLocation();
            }
        }
    }

    // Returns 0 when granted, 1 when the system may still prompt, 2 when it may not
    public final int getForegroundLocationPermissionState(BaseActivity baseActivity) {
        if (BaseLibUtil.isPermissionGranted(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
            LogC.info(TAG, "getForegroundLocationPermission foregroundLocationPermission has been granted", false);
            return 0;
        }
        // The rationale flag is false both before the first request and after a permanent denial,
        // so both cases report 2.
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(baseActivity, "android.permission.ACCESS_FINE_LOCATION");
        LogC.info(TAG, "getForegroundLocationPermission foregroundLocationPermission has been not granted, isforegroundLocationPermissionCanPromptAgain=" + shouldShowRequestPermissionRationale, false);
        return shouldShowRequestPermissionRationale ? 1 : 2;
    }

    /**
     * Returns the same three states as the foreground check, but for background location.
     */
    public final int getBackgroundLocationPermissionState(BaseActivity baseActivity) {
        if (BaseLibUtil.isPermissionGranted(this.context, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            LogC.info(TAG, "requestLocationPermission backgroundLocationPermission has been granted, backgroundLocationPermission=" + 0, false);
            return 0;
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(baseActivity, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
            return 1;
        } else {
            return 2;
        }
    }

    public final void openLocationPermission(BaseActivity baseActivity) {
        int foregroundLocationPermissionState = getForegroundLocationPermissionState(baseActivity);
        // Foreground location cannot be prompted, so the dialog's confirm button will open the
        // settings page.
        if (foregroundLocationPermissionState == 2) {
            LogC.info(TAG, "openLocationPermission, foregroundLocationPermission=" + foregroundLocationPermissionState, false);
            showLocationGuideDialog(baseActivity, true);
            return;
        }
        // Foreground is granted or promptable here, and the background state decides the next
        // step. State 2 shows the settings variant of the dialog, 1 shows the request variant, and
        // 0 goes to GPS processing with no dialog.
        foregroundLocationPermissionState = getBackgroundLocationPermissionState(baseActivity);
        StringBuilder stringBuilder;
        if (foregroundLocationPermissionState == 2) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("openLocationPermission, backgroundLocationPermission=");
            stringBuilder.append(foregroundLocationPermissionState);
            LogC.info(TAG, stringBuilder.toString(), false);
            showLocationGuideDialog(baseActivity, true);
        } else if (foregroundLocationPermissionState == 1) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("openLocationPermission, backgroundLocationPermission=");
            stringBuilder.append(foregroundLocationPermissionState);
            LogC.info(TAG, stringBuilder.toString(), false);
            showLocationGuideDialog(baseActivity, false);
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append("openLocationPermission, backgroundLocationPermission=");
            stringBuilder.append(foregroundLocationPermissionState);
            LogC.info(TAG, stringBuilder.toString(), false);
            baseActivity.gotoProcessGPSLocation();
        }
    }

    public final void showLocationGuideDialog(BaseActivity baseActivity, boolean z) {
        // A new fragment is created on each call. The listener carries this manager, the flag and
        // the activity to the button handlers, and the fragment is shown under the tag gpsDialog.
        CommonBaseDialogFragment commonBaseDialogFragment = new CommonBaseDialogFragment(new LocationGuideDialogListener(this, z, baseActivity));
        baseActivity.showDialogFragment(commonBaseDialogFragment, "gpsDialog");
    }
}
