/*
 * Screen that makes sure the user has accepted the license agreement before car key BLE work goes
 * on. On creation it checks the stored acceptance. If the agreement is not accepted, it closes any
 * open LicenseActivity and starts a fresh one for result, marked with the third-invoke flag. When
 * that result comes back, it wakes the threads waiting in BleCarKeyService and finishes itself.
 */
package com.huawei.wallet.passcommon.business.bluetooth.ui;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.bluetooth.service.BleCarKeyService;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class LicenceCheckActivity extends BaseActivity {
    public static final String TAG = "LicenceCheckActivity";

    public static final int REQUEST_CODE_LICENSE = 1;

    public static final String KEY_THIRD_INVOKE = "key_third_invoke";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "onActivityResult activity requestCode=" + requestCode + ", resultcode=" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_LICENSE:
                // Waiters are signalled whatever the result code is, so they wake both when the
                // user accepts and when the user leaves the license screen. They must check
                // acceptance again themselves.
                BleCarKeyService.signalLicenseWaiters();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkLicence();
    }

    public final void checkLicence() {
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.info(TAG, "start licence activity", false);
            // Closing any existing license screen first keeps a single instance, and makes this
            // activity's request the one whose result comes back here.
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.ui.setting.LicenseActivity");
            Intent intent = new Intent();
            intent.setClassName(this, "com.huawei.wallet.ui.setting.LicenseActivity");
            Bundle bundle = new Bundle();
            // Tells the license screen that it was opened by a caller outside its usual flow.
            bundle.putBoolean(KEY_THIRD_INVOKE, true);
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_LICENSE);
        }
    }
}
