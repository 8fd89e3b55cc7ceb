/*
 * Payment-password settings screen offering two paths: change, through OldPassConfirmActivity, and
 * forgot, through VerifyForgetPwdActivity. Whenever it resumes and the account has no payment
 * password, a guide dialog offers to set one. That dialog launches password setup with request
 * code 111, and the result of that request is passed back up and closes this screen. On creation
 * it starts the transaction report, and if no account info is cached it fetches customer info on a
 * background thread. Back, the dialog's negative button and the dialog's back key each report a
 * cancellation before finishing.
 */
package com.huawei.petalpay.usercommon.ui.passwords;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonUserInfoServiceImp;
import com.huawei.petalpay.usercommon.ui.passwords.util.PayTransOpsUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Set Pay password selection (change password/find password ) Activity
 * Support Petal PayPassword Setting function
 **/
public class SettingPayPwdActivity extends PetalPayBaseActivity implements View.OnClickListener {
    /**
     * Dialog what pwd
     */
    private static final int DIALOG_WHAT_PWD = 1;

    /**
     * log标签
     */
    private static final String TAG = "SettingPayPwdActivity";

    /**
     * Returns the result of the pay password setting page
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPetalPay.info(TAG, "onActivityResult, requestCode is " + requestCode
            + ", resultCode is " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 111, launched from the guide dialog, is handled. Its result code is passed
        // on unchanged without the data, and the screen closes.
        if (requestCode == 111) {
            this.setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int whatId) {
        super.onAlertDialogKeyBack(whatId);
        // The back key on the guide dialog counts as a cancel, the same as its negative button.
        if (whatId == DIALOG_WHAT_PWD) {
            // share 事务操作上报
            PayTransOpsUtil.payPassWordSettingCancel();
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int whatId) {
        super.onAlertDialogNegativeClick(whatId);
        if (whatId == DIALOG_WHAT_PWD) {
            // share 事务操作上报
            PayTransOpsUtil.payPassWordSettingCancel();
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int whatId) {
        super.onAlertDialogPositiveClick(whatId);
        // Reports the guide choice, then opens password setup with 111 (the request code
        // onActivityResult matches) and 10.
        if (whatId == DIALOG_WHAT_PWD) {
            // share 事务操作上报
            PayTransOpsUtil.payPassWordSettingGuideSet();
            showPayPasswordActivity(null, 111,
                10);
        }
    }

    @Override
    public void onBackPressed() {
        // share 事务操作上报
        PayTransOpsUtil.payPassWordSettingCancel();
        super.onBackPressed();
    }

    /**
     * 点击跳转
     *
     * @param view view
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        try {
            // Repeat taps on the same view within the double-click window only log.
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.info(TAG, "isFastDoubleClick", false);
            } else {
                if (view.getId() == R.id.change_pay_password_layout) {
                    if (isHwAccountFreeze()) {
                        return;
                    }
                    reportClickForBiz("action_pay_click_old_pwd");
                    PayTransOpsUtil.payPassWordSettingSelectOld();
                    Intent intent = new Intent();
                    intent.setClass(this, OldPassConfirmActivity.class);
                    SafeIntent oldPasswordInfo = new SafeIntent(intent);
                    SafeStartActivityUtil.startActivity(this, oldPasswordInfo);
                } else if (view.getId() == R.id.forget_pay_password_layout) {
                    // Forgot-password needs an open account or real-name status. Without either,
                    // only a toast is shown. The freeze check comes after this test.
                    if (!(PetalPayAccountManager.getInstance(this).isAccountOpen() || PetalPayAccountManager
                        .getInstance(this).hasRealNameByAnyWay())) {
                        LogPetalPay.info(TAG, "click pwd forget, but has no real name");
                        showSafeToast(this.getString(R.string.petalpay_common_pwd_modify_contact_customer_service));
                        return;
                    }
                    if (isHwAccountFreeze()) {
                        return;
                    }
                    reportClickForBiz("action_pay_click_forget_old_pwd");
                    PayTransOpsUtil.payPassWordSettingSelectForget();
                    Intent intentForgot = new Intent();
                    intentForgot.setClass(this, VerifyForgetPwdActivity.class);
                    SafeIntent forgotIntet = new SafeIntent(intentForgot);
                    SafeStartActivityUtil.startActivity(this, forgotIntet);
                }
            }
        } finally {
            // Placed in finally so the click instrumentation runs on every path, early returns
            // included.
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title is applied again after a configuration change.
        showHead(R.string.petalpay_common_pay_password_setting);
    }

    /**
     * Setting Activity
     */
    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.petalpay_setting_pay_password);
        showHead(R.string.petalpay_common_pay_password_setting);
        setBizReportEvent("action_pay_enter_setting",
            "action_pay_leave_setting");

        // Both rows share this activity as listener; onClick tells them apart by view id.
        RelativeLayout changePwdLayout = findViewById(R.id.change_pay_password_layout);
        RelativeLayout forgetPwdLayout = findViewById(R.id.forget_pay_password_layout);
        changePwdLayout.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);
        // share 事务操作上报
        PayTransOpsUtil.payPassWordSettingStart();
        // 进入本页面时刷新一次客户信息
        initCustomerInfo();
    }

    /**
     * 账户信息为空时查询并刷新客户信息
     */
    private void initCustomerInfo() {
        // Runs only when no account info is cached. Without a network it logs and returns, and
        // nothing here retries.
        if (PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo() == null) {
            if (!NetworkUtil.isNetworkConnected(mContext)) {
                LogPetalPay.error(TAG, "initCustomerInfo no network.");
                return;
            }
            // The request and its handling both run on a pool thread.
            ThreadPoolManagerUtils.execute(TAG, "initCustomerInfo",() -> {
                QueryCustomerInfoRequest request = new QueryCustomerInfoRequest();
                CommonUserInfoServiceImp accountService = new CommonUserInfoServiceImp(mContext);
                QueryCustomerInfoResponse response = accountService.queryCustomerInfo(request);
                // A null response becomes one with code -99, so the single failure branch logs it.
                if (response == null) {
                    response = new QueryCustomerInfoResponse();
                    response.setResultCode("-99");
                }
                // Only code 000000 updates the cached customer info; any other code is just
                // logged.
                if (TextUtils.equals(response.getResultCode(), "000000")) {
                    LogPetalPay.info(TAG, "initCustomerInfo queryCustomerInfo success");
                    PetalPayAccountManager.getInstance(mContext).updateCustomerInfoFromResponse(response);
                } else {
                    LogPetalPay.error(TAG, "initCustomerInfo queryCustomerInfo failed errorCode=" +
                        response.getResultCode());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the guide dialog appears again whenever the screen comes
        // back and the account still has no payment password.
        boolean isPayPwd = PetalPayAccountManager.getInstance(this).isHasPayPwd();
        LogPetalPay.logAndReport(TAG, "onResume isPayPwd = " + isPayPwd, false, false);
        if (!isPayPwd) {
            showGuidePwd();
        }
    }

    /**
     * Guide to set the password
     */
    public void showGuidePwd() {
        // Uses dialog id 1, which all three dialog callbacks above match.
        showDialogTip(DIALOG_WHAT_PWD, "", getResources().getString(
            R.string.petalpay_guide_pwd_tip),
            getResources().getString(R.string.petalpay_guide_dialog_setting),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }
}
