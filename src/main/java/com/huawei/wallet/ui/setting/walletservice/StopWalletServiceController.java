package com.huawei.wallet.ui.setting.walletservice;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.setting.StopHwServiceDialog;
import com.huawei.wallet.ui.setting.StopHwServiceTask;

/**
 * Drives the about screen's stop-service switch: turning it on asks for confirmation, the host
 * then verifies the account password, and only after onVerifySuccess the stop task runs. The
 * outcome comes back through StopWalletServiceView.onResult.
 */
public class StopWalletServiceController implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "StopWalletServiceController";

    private static final String KEY_LOADING = "stop_wallet_service_loading";

    private Activity activity;

    private StopWalletServiceView view;

    private Switch switchView;

    private boolean loading = false;

    public StopWalletServiceController(Activity activity, StopWalletServiceView view) {
        this.activity = activity;
        this.view = view;
    }

    public void init() {
        StopHwServiceDialog.setIsClickStopButton(false);
        loading = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a user turning the switch on starts the flow; the switch set back by the dialog or
        // by onResult, and taps while the task runs, are ignored.
        if (!isChecked || loading || StopHwServiceDialog.isIsClickStopButton() || activity == null) {
            return;
        }
        if (buttonView instanceof Switch) {
            switchView = (Switch) buttonView;
            new StopHwServiceDialog(activity, switchView).showStopDialog();
        }
    }

    /**
     * The account password was verified: the stop task runs, keeping the user's data.
     */
    public void onVerifySuccess() {
        if (activity == null || view == null) {
            return;
        }
        LogC.info(TAG, "onVerifySuccess, stop wallet service", false);
        setLoading(true);
        StopHwServiceTask.startStopHwService(activity, view, StopHwServiceTask.isDeleteUserData());
    }

    public void restoreSwitchState(boolean isChecked) {
        StopHwServiceDialog.setIsClickStopButton(false);
        if (switchView != null) {
            switchView.setChecked(isChecked);
        }
        setLoading(false);
    }

    public void setLoading(boolean isLoading) {
        loading = isLoading;
        if (switchView != null) {
            switchView.setEnabled(!isLoading);
        }
    }

    public void saveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean(KEY_LOADING, loading);
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            setLoading(savedInstanceState.getBoolean(KEY_LOADING, false));
        }
    }

    public void release() {
        activity = null;
        view = null;
        switchView = null;
    }
}
