/*
 * Screen that runs a version-upgrade check when created, passing itself as both context and
 * callback, and closes itself when the check reports false. It also closes on any resume after the
 * first, so it does not stay open once the user comes back to it.
 */
package com.huawei.wallet.ui.balance;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.walletupgrade.ThirdInvokeBizVersionManager;
import com.huawei.wallet.logic.walletupgrade.WalletVersionUpgradeCallback;

public class ThirdInvokeVersionUpgradeActivity extends BaseActivity implements WalletVersionUpgradeCallback {
    public static final String TAG = "ThirdInvokeVersionUpgradeActivity";
    /**
     * Cleared on the first resume; any later resume finishes the activity.
     */
    public boolean isFirstResume = true;

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    @Override
    public void onUpgradeChecked(boolean flag) {
        LogC.infoWithFlag(TAG, "onVersionUpgradeResult" + flag, false);
        // A false result ends the screen, while a true result leaves it open until a later resume.
        if (!flag) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdInvokeBizVersionManager.getInstance().checkUpgradeInfo(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(TAG, "onDestroy", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.infoWithFlag(TAG, "onPause", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(TAG, "onResume", false);
        LogC.infoWithFlag(TAG, "firstFlag： " + isFirstResume, false);
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.infoWithFlag(TAG, "onStop", false);
    }
}
