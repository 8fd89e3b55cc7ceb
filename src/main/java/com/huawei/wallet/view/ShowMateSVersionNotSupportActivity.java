/*
 * Shows one dialog when the activity is created and ends the wallet process when the user either
 * confirms it or presses back.
 */
package com.huawei.wallet.view;

import android.os.Bundle;

import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.walletmain.R;

public class ShowMateSVersionNotSupportActivity extends DialogBaseActivity {
    public static final String TAG = "ShowMateSVersionNotSupportActivity";

    @Override
    public void onAlertDialogKeyBack(int dialogId) {
        ProcessKillUtil.exitWalletProcess(TAG);
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        ProcessKillUtil.exitWalletProcess(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes dialog id 0, but both callbacks ignore the id, so any dialog raised by this
        // activity ends the process.
        showCommonDialog(0, "", getString(R.string.hw_mate_s_not_support_tips), getString(R.string.walletbase_confirmation_claim), "", false);
    }
}
