/*
 * Base activity that adds page tracking, window setup and intent wrapping to every screen built on
 * it. onCreate registers the activity with WalletActivityManager, reports it in the background and
 * applies display side mode and full-screen flags, and onDestroy unregisters it. onStart lets
 * subclasses fill the shared reportParams map through addReportParams, and onPause and onResume
 * pass that map to page analytics. getIntent and getResources are overridden, so callers get a
 * SafeIntent wrapper and, in large-font mode, a fixed font scale.
 */
package com.huawei.pay.ui.baseactivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.DialogListenerActivity;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.ui.util.NavigationBarUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.platform.WindowManagerExReflectUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaseReportActivity extends DialogListenerActivity {
    public static final String TAG = BaseReportActivity.class.getSimpleName();

    /**
     * Extra analytics fields held in a synchronized map; entries added in addReportParams during
     * onStart are read by onResume and onPause.
     */
    public Map<String, String> reportParams = Collections.synchronizedMap(new HashMap<String, String>());

    private String getClassSimpleName() {
        return this.getClass().getSimpleName();
    }

    @TargetApi(20)
    private void applyDisplaySideMode() {
        WindowManagerExReflectUtil.setDisplaySideMode(getWindow().getAttributes());
    }

    /**
     * Empty by default. onStart passes the same map on every start without clearing it, so entries
     * from earlier starts stay.
     */
    public void addReportParams(Map<String, String> reportParams) {
    }

    /**
     * A null intent stays null, an intent that is already a SafeIntent is returned as it is, and
     * any other intent gets a new wrapper on each call.
     */
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        if (intent == null) {
            return intent;
        }

        if (intent instanceof SafeIntent) {
            return intent;
        }

        return new SafeIntent(intent);
    }

    /**
     * Returns true only when the device is not provisioned; onCreate and onResume use it to decide
     * whether to apply full-screen flags.
     */
    public final boolean hasNavigationBar() {
        return !RomUtil.isDeviceProvisioned();
    }

    /**
     * In large-font mode without elder mode, the font scale is forced to 1.45 whatever the system
     * value, so a system scale of 2.0 becomes 1.45, and a new configuration context supplies the
     * resources.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (ElderModeUtil.isLargeFontWithoutElderMode()) {
            config.fontScale = 1.45f;
            res = createConfigurationContext(config).getResources();
        }
        return res;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On API 26 with a translucent window, the orientation lock is released before
        // super.onCreate, and setRequestedOrientation ignores requests in that same case.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && UiUtil.isTranslucent(this)) {
            boolean isUnlockResult = UiUtil.unlockOrientation(this);
            LogC.info(TAG, "Oreo onCreate fixOrientation result = " + isUnlockResult);
        }
        super.onCreate(savedInstanceState);
        WalletActivityManager.addActivity(this);
        WalletReportUtil.reportInBackground(getClass().getName(), "", "", "");

        // Display side mode is applied only when the ROM is not below API 21.
        if (!RomVersionUtil.isRomBelowApi21()) {
            applyDisplaySideMode();
        }

        if (hasNavigationBar()) {
            NavigationBarUtil.setFullScreenFlags(getWindow());
        }

        UiUtil.showOnlyHarmonyOsDialog(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with addActivity in onCreate.
        WalletActivityManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.infoWithFlag(this.getClassSimpleName(), " Heart client operation onPause() ", false);

        NfcHianalyticsUtil.reportPagePause(this, this.getClassSimpleName(), reportParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasNavigationBar()) {
            // Full-screen flags are applied again on every system UI visibility change, and the
            // listener is set again on each resume.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    NavigationBarUtil.setFullScreenFlags(getWindow());
                }
            });
        }

        LogC.infoWithFlag(this.getClassSimpleName(), " Heart client operation onResume() ", false);
        NfcHianalyticsUtil.reportPageResume(this, this.getClassSimpleName(), reportParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.addReportParams(this.reportParams);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // In this case requests are dropped entirely, so the orientation unlocked in onCreate
        // stays unlocked.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && UiUtil.isTranslucent(this)) {
            LogC.info(TAG, "Oreo avoid calling setRequestedOrientation");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
