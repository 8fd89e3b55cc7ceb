/*
 * Runs the password settings screen with two entries, change password and reset password. Change
 * password opens the change screen directly. Reset password asks a wallet info presenter for the
 * wallet and then picks a route. A WL04 wallet goes straight to the SMS code screen. Any other
 * wallet goes to face verification when a stored identity flag is set, or to the identity input
 * screen when it is not. The phone number is kept in a field so that it can be passed on when face
 * verification later succeeds.
 */
package com.huawei.dcep.function.account.setting.pwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.constant.enums.WalletLevel;
import com.huawei.dcep.base.presenter.verifyface.DcepVerifyFaceInterface;
import com.huawei.dcep.base.presenter.verifyface.DcepVerifyFacePresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoInterface;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.DcepAidlSoftWalletInfoPresenter;
import com.huawei.dcep.base.presenter.walletinfo.aidlsoftwalletinfo.model.AidlSoftWalletInfo;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.account.setting.pwd.changepwd.view.DcepChangePwdActivity;
import com.huawei.dcep.function.account.setting.pwd.resetpwd.view.DcepInputIdentityActivity;
import com.huawei.dcep.function.account.setting.pwd.resetpwd.view.DcepResetPwdInputSmsCodeActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import unnamed.ChangePwdClickListener;
import unnamed.ResetPwdClickListener;

public class DcepResetPwdMainActivity extends DcepBaseActivity {
    private static final String TAG = "tag-" + DcepResetPwdMainActivity.class.getSimpleName();

    private DcepAidlSoftWalletInfoPresenter walletInfoPresenter;
    private DcepVerifyFacePresenter verifyFacePresenter;
    /**
     * Set to this in onCreate; it is the Intent context in the callbacks and the Activity the
     * static click handlers check the network with.
     */
    private Activity mActivity;
    /**
     * Stays null until walletInfoSuccess fills it from the wallet info, and is then forwarded as
     * the "phoneNum" extra on every route.
     */
    private String phoneNum;

    /**
     * Face verification outcomes. Success, failure and cancel each close the progress dialog that
     * onActivityResult opened.
     */
    DcepVerifyFaceInterface verifyFaceInterface = new DcepVerifyFaceInterface() {
        @Override
        public void netWorkUnConnected() {
            showNoNetworkDialog();
        }

        @Override
        public void verifyFaceSuccess(String contextNo) {
            cancelProgress();
            Intent intent = new Intent(mActivity, DcepResetPwdInputSmsCodeActivity.class);
            // The face path sends "verifyContextNo", while the WL04 path sends "WalletLevel"
            // instead, so the SMS code screen gets one extra or the other.
            intent.putExtra("verifyContextNo", contextNo);
            intent.putExtra("phoneNum", phoneNum);
            startActivity(intent);
        }

        @Override
        public void verifyFaceFailed(String errorMsg) {
            cancelProgress();
            ToastUtils.showToast(getString(R.string.dcep_face_detect_failed));
        }

        @Override
        public void verifyFaceCancel() {
            cancelProgress();
        }
    };

    /**
     * Wallet info outcomes. walletInfoStart opens the progress dialog, and success or failure
     * closes it before routing or showing an error.
     */
    DcepAidlSoftWalletInfoInterface walletInfoInterface = new DcepAidlSoftWalletInfoInterface() {
        @Override
        public void walletInfoSuccess(AidlSoftWalletInfo info) {
            LogC.i(TAG, "walletInfoSuccess");
            cancelProgress();
            phoneNum = info.getMobileNo();

            // Any level other than WL04, including a null level, takes the identity branch.
            // TextUtils.equals returns true only when both strings are equal or both are null, and
            // an enum's string is not null.
            if (!TextUtils.equals(info.getWalletLevel(), WalletLevel.WL04.toString())) {
                LogC.i(TAG, "walletInfoSuccess, not WL04");
                // The preference defaults to false, so when the key was never written the user is
                // sent to enter identity details rather than to face verification.
                Boolean isIdentity = DcepSpUtil.getInstance(getApplicationContext())
                        .getBoolean("sp_dcep_is_identity_information", false);
                if (isIdentity) {
                    LogC.i(TAG, "walletInfoSuccess, not WL04, isIdentity");
                    verifyFacePresenter.startVerifyFaceActivity();
                } else {
                    LogC.i(TAG, "walletInfoSuccess, not WL04, not identity, jump to DcepInputIdentityActivity");
                    Intent intent = new Intent(mActivity, DcepInputIdentityActivity.class);
                    SafeIntent newInput = new SafeIntent(intent);
                    newInput.putExtra("phoneNum", phoneNum);
                    startActivity(newInput);
                }
            } else {
                LogC.i(TAG, "walletInfoSuccess, WL04");
                // A WL04 wallet skips both identity input and face verification.
                Intent intent = new Intent(mActivity, DcepResetPwdInputSmsCodeActivity.class);
                intent.putExtra("WalletLevel", info.getWalletLevel());
                intent.putExtra("phoneNum", phoneNum);
                startActivity(intent);
            }
        }

        @Override
        public void walletInfoFailed(String errorCode) {
            cancelProgress();
            ToastUtils.showToastLong(R.string.dcep_get_walletinfo_failed);
        }

        @Override
        public void walletInfoStart() {
            showProgress(getString(R.string.dcep_loading));
        }

        @Override
        public void netWorkUnConnected() {
            showNoNetworkDialog();
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.activity_dcep_pwd_setting;
    }

    @Override
    public int titleId() {
        return R.string.dcep_update_pwd;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        // Built before the click listeners are registered, so onQueryWalletInfoClick always finds
        // a presenter.
        walletInfoPresenter = new DcepAidlSoftWalletInfoPresenter(this, walletInfoInterface);

        findViewById(R.id.dcep_change_password).setOnClickListener(new ChangePwdClickListener(DcepResetPwdMainActivity.this));
        findViewById(R.id.dcep_reset_password).setOnClickListener(new ResetPwdClickListener(DcepResetPwdMainActivity.this));

        // Created in onCreate, so it exists before any wallet info reply can reach
        // walletInfoSuccess and start verification.
        verifyFacePresenter = new DcepVerifyFacePresenter(mActivity, "1014", verifyFaceInterface);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Progress is shown for every activity result, whatever the request code. It relies on a
        // face callback to close it again.
        showProgress(getString(R.string.dcep_loading));
        verifyFacePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are released when the screen is destroyed.
        verifyFacePresenter.destroy();
        walletInfoPresenter.destroy();
    }

    // Click handler of the reset password entry, invoked by ResetPwdClickListener
    public static void onQueryWalletInfoClick(DcepResetPwdMainActivity activity, View view) {
        // Repeated taps within the utility's interval are dropped, so one click starts only one
        // query.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        // Without a connection the query is never sent, and the no-network dialog is shown
        // instead.
        if (!NetworkUtil.isNetworkConnected(activity.mActivity)) {
            activity.showNoNetworkDialog();
            return;
        }
        // The reply arrives asynchronously through walletInfoInterface, which does the routing.
        activity.walletInfoPresenter.getDcepWalletInfo();
    }

    // Click handler of the change password entry, invoked by ChangePwdClickListener
    public static void onChangePwdClick(DcepResetPwdMainActivity activity, View view) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(activity.mActivity)) {
            activity.showNoNetworkDialog();
            return;
        }
        // The target class is set on a SafeIntent wrapper around an empty Intent.
        final SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, DcepChangePwdActivity.class);
        activity.startActivity(intent);
    }
}
