/*
 * Opened by the PendingIntent in the provider's reject dialog. If the license is already agreed,
 * it opens the card package, first showing the gesture guide when that is supported and not yet
 * shown. Otherwise it starts LicenseActivity for a result and opens CardPackageActivity only when
 * that activity returns RESULT_OK. The activity finishes itself once it has handed off, on every
 * path.
 */
package com.huawei.wallet.ui.balance.minimalentrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.LifeCycleBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.ui.setting.LicenseDialogFragment;
import com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class UninstallInvokeActivity extends LifeCycleBaseActivity {

    /**
     * Extra that marks a LicenseActivity launch as coming from this activity.
     */
    public static final String UNINSTALL_INVOKE_FLAG_KEY = "is_from_uninstall_invoke_activity";

    public static final String LOG_TAG = UninstallInvokeActivity.class.getSimpleName();

    /**
     * Request code of the LicenseActivity launch; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_LICENSE = 300;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.log(LOG_TAG, "onActivityResult requestCode =" + requestCode, false);
        if (requestCode == REQUEST_CODE_LICENSE && resultCode == Activity.RESULT_OK) {
            SafeStartActivityUtil.startActivity(this, new Intent(this, CardPackageActivity.class));
        }
        // Finishes on every result, including a cancelled license, so the user is not left on this
        // screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(LOG_TAG, "onCreate start");
        super.onCreate(savedInstanceState);
        if (LicenseDialogFragment.isLicenseAgreed(getApplicationContext())) {
            launchCardPackageOrGuide();
        } else {
            LogC.info(LOG_TAG, "onCreate start LicenseActivity");
            Intent intent = new SafeIntent(new Intent(UninstallInvokeActivity.this, LicenseActivity.class));
            intent.putExtra("key_third_tourist_push", true);
            intent.putExtra(UNINSTALL_INVOKE_FLAG_KEY, true);
            SafeStartActivityUtil.startActivityForResult(UninstallInvokeActivity.this, intent, REQUEST_CODE_LICENSE);
        }
    }

    public final void launchCardPackageOrGuide() {
        // When the guide is shown, only onSuccess opens the card package; onFinish and onFail open
        // nothing.
        if (GestureGuideUtil.isGestureGuideSupported() && !GestureGuideUtil.isGestureGuideShown()) {
            GestureGuideUtil.showGestureGuide(this, new GestureGuideUtil.GestureCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess() {
                    CardPackageUtils.openCardPackage(getApplicationContext());
                }

                @Override
                public void onFail() {
                }
            });
        } else {
            CardPackageUtils.openCardPackage(getApplicationContext());
        }
        // finish is called right after the guide is shown, without waiting for its callback;
        // onSuccess uses the application context rather than this activity.
        finish();
    }
}
