/*
 * Gates and drives a follow prompt for the home page. queryHwPub returns early unless the account
 * is opened and a specific installed package reports at least MIN_HW_VERSION; only then does it
 * hand off to the presenter, which was built with this object as its IHwPubView. Results come back
 * through the view methods: showDialog opens the prompt, and failures are logged, with the follow
 * failure also raising a toast. Choosing follow dismisses the prompt and asks the presenter to
 * subscribe, while choosing cancel reports the event, stores a preference flag and dismisses.
 */
package com.huawei.petalpay.userapp.function.detail.ui.manager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.ReportDataContext;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.hwpub.http.presenter.PetalPayHwPubPresenter;
import com.huawei.petalpay.userapp.function.hwpub.ui.IHwPubView;
import com.huawei.petalpay.userapp.function.hwpub.ui.PetalPayHwPubDialog;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;

public class HwPubManager implements IHwPubView {
    private static final String TAG = "HwPubManager";

    /**
     * 支持 hwpub 的最低版本号
     */
    private static final int MIN_HW_VERSION = 110025300;

    private final Activity activity;

    private final PetalPayHwPubPresenter presenter;

    private PetalPayHwPubDialog dialog;

    public HwPubManager(@NonNull Activity activity) {
        this.activity = activity;
        this.presenter = new PetalPayHwPubPresenter(this, activity);
    }

    private void showHwPubDialog() {
        // Each call builds a new dialog and replaces the field, and both callbacks read the field
        // when clicked, so they act on the most recently created dialog.
        dialog = new PetalPayHwPubDialog(activity, new PetalPayHwPubDialog.OnSelectCallBack() {
            @Override
            public void onFollowClick() {
                LogPetalPay.info(TAG, "instanceHwPubDialog follow");
                reportEvent("action_click_follow");
                dismissDialogAndPresent();
            }

            @Override
            public void cancelClick() {
                LogPetalPay.info(TAG, "instanceHwPubDialog cancel");
                DevOpsBiUtil.reportSuccess("PetalPay_hwpub",
                        "PetalPay_hwpub_cancel");
                reportEvent("action_click_cancel");
                // The cancel is remembered as true under the spHwPub preference key before the
                // dialog is closed.
                PetalPaySharePreference.getInstance(activity)
                        .putBoolean("spHwPub", true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void reportEvent(String action) {
        new CustomReport(ReportDataContext.of(activity)).onEvent(0, action);
    }


    @Override
    public String getBusinessTransactionId() {
        // Adds nothing of its own and returns the interface default.
        return IHwPubView.super.getBusinessTransactionId();
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void showSubscribeInfo(String resultCode, String msg) {
        LogPetalPay.warn(TAG, "hwPubQuery is failed, code is " + resultCode, false);
    }

    @Override
    public void showPubInfo(String resultCode, String msg) {
        LogPetalPay.warn(TAG, "toFollow failed, code is: " + resultCode, false);
        ToastManager.show(activity, R.string.petalpay_common_system_error);
    }

    @Override
    public void showDialog() {
        showHwPubDialog();
    }

    private void dismissDialogAndPresent() {
        dialog.dismiss();
        // Dismissal comes first, so the prompt is gone before presenter.subscribe(1) is called.
        presenter.subscribe(1);
    }

    @Override
    public void hideDialog() {
        ToastManager.show(activity, R.string.petalpay_hw_pub_follow_tip);
    }

    public void queryHwPub() {
        // 未开户用户不需要查询
        if (!PetalPayAccountManager.isAccountOpened(activity)) {
            LogPetalPay.info(TAG, "no need to query hwpub for no register user");
            return;
        }
        LogPetalPay.info(TAG, "queryHwPub");
        // A reported version below the threshold stops here: 110025299 returns, while 110025300
        // goes on to the presenter query.
        if (PetalPayPackageUtil.getVersionCode(activity, "com.huawei.intelligent") < MIN_HW_VERSION) {
            LogPetalPay.warn(TAG, "hwpub is not support.", false);
            return;
        }
        if (presenter != null) {
            presenter.queryHwPub();
        }
    }
}
