/*
 * Hosts, in a transparent activity, a dialog prompting the user to set or reset the payment
 * password, and reports one integer result to GuidePasswordManager under the caller's callback id.
 * onCreate reads extras, records the report entrance and shows the dialog. Confirm launches a
 * password page, whose result onActivityResult maps to 1 or 2; closing without a result gives 4.
 * For guide type 1, cancel first shows a retention alert with id 10001. Every exit goes through
 * finishWithResult.
 */
package com.huawei.petalpay.userapp.function.withhold.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.withhold.manager.GuidePasswordManager;
import com.huawei.petalpay.userapp.function.withhold.view.dialog.GuidePasswordDialog;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;

/**
 * 提醒设置/重置支付密码弹窗页面
 *
 */
public class PetalPayGuidePasswordDialogActivity extends PetalPayBaseActivity implements GuidePasswordDialog.DialogCallback {

    /**
     * 弹框组件
     */
    private GuidePasswordDialog dialog;

    /**
     * 业务类型
     */
    @ReportField(name = "businessType")
    private int mGuideType;
    /**
     * 回调ID
     */
    private String callBackId;
    /**
     * 临时Token
     */
    private String temporaryToken;
    /**
     * title
     */
    private String title;

    /**
     * 结果码
     */
    private int resultCode = -1;

    /**
     * isNeedTransparent is set before super.onCreate so it is already in place during the base
     * creation step. readIntent must run before showGuideDialog, because the dialog is built from
     * mGuideType and title.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        // 从Intent中获取参数
        readIntent();
        // 展示引导弹窗
        showGuideDialog();
    }

    /**
     * 从Intent中获取参数
     */
    private void readIntent() {
        SafeIntent intent = new SafeIntent(this.getIntent());
        callBackId = intent.getStringExtra("call_back_id");
        temporaryToken = intent.getStringExtra("temporaryToken");
        title = intent.getStringExtra("title");
        mGuideType = intent.getIntExtra("guideType", 0);
        // 数据上报
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        // Only 0 picks the set-password entrance; any other type, including a missing extra's
        // default of 0 aside, is reported as reset.
        reportData.put("entrance",
                mGuideType == 0 ? "entrance_guid_set_pwd_dialog"
                        : "entrance_guid_reset_pwd_dialog");
        setReportData(reportData);
    }

    /**
     * 展示引导弹窗
     */
    private void showGuideDialog() {
        // 创建弹窗，并展示
        LogPetalPay.info("PetalPayGuidePasswordDialogActivity", "showGuideDialog, show dialog");
        dialog = new GuidePasswordDialog(this, this, mGuideType);
        dialog.setSuccessDescription(title);
        dialog.show();
    }

    /**
     * 点击确认按钮
     */
    @Override
    public void onDialogConfirm() {
        // 启动设置/修改支付密码页面
        LogPetalPay.info("PetalPayGuidePasswordDialogActivity", "start reset pwd");
        CustomReport.with(this).onEvent("PetalPay_click_reset_dialog_reset_password");
        // Type 1 opens the password page through the base class with request code 111 and the
        // encrypted token in an intent. Any other type jumps through JumpPageCommonUtil with code
        // 115 and the report trace id in a bundle. Both request codes are handled alike in
        // onActivityResult.
        if (mGuideType == 1) {
            Intent intent1 = new Intent();
            intent1.putExtra("temporaryToken", PetalPayAegisAESUtil.encryptAegisPersistent(temporaryToken));
            showPayPasswordActivity(intent1, 111, 10);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("biTransactionId", getReportDataTraceId());
            JumpPageCommonUtil.jumpToPayPasswordWithTimeoutToast(this, PetalPayAegisAESUtil.encryptAegisPersistent(temporaryToken), true, 115, bundle);
        }
    }

    /**
     * 点击关闭按钮
     */
    @Override
    public void onDialogCancel() {
        LogPetalPay.info("PetalPayGuidePasswordDialogActivity", "onDialogCancel");
        // Type 1 keeps the page open with a retention alert whose handlers below match id 10001;
        // other types close at once.
        if (mGuideType == 1) {
            showDialogTip(10001, "", getResources().getString(R.string.petalpay_guide_set_pwd_retain),
                    getResources().getString(R.string.petalpay_common_set_password_title),
                    getResources().getString(R.string.petalpay_btn_not_set), false);
        } else {
            closeDialog();
        }
    }

    /**
     * 启动设置/修改支付密码页面的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 115 and 111 share one branch: result 301 stores 1, anything else stores 2, and the
        // page finishes with that value. Other request codes are ignored.
        switch (requestCode) {
            case 115:
            case 111:
                if (resultCode == 301) {
                    CustomReport.with(this).onEvent("PetalPay_event_reset_password_result_success");
                    this.resultCode = 1;
                } else {
                    CustomReport.with(this).onEvent("PetalPay_event_reset_password_result_failed");
                    this.resultCode = 2;
                }
                finishWithResult(this.resultCode);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭弹窗
     */
    private void closeDialog() {
        // Example: closing before any password result finds -1, so the close event is reported and
        // 4 is delivered. A stored 1 or 2 would pass through without that event.
        int resultCode = this.resultCode == -1 ? 4 : this.resultCode;
        if (this.resultCode == -1) {
            CustomReport.with(this).onEvent("PetalPay_click_reset_dialog_close");
        }
        finishWithResult(resultCode);
    }

    /**
     * 结束页面关闭弹窗
     * 回传结果
     *
     * @param resultCode 结果码
     */
    private void finishWithResult(int resultCode) {
        // The result is delivered before the dialog is dismissed and the page finishes. Dismiss is
        // skipped when the dialog is not showing.
        GuidePasswordManager.deliverResult(callBackId, resultCode);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onAlertDialogKeyBack(int what) {
        super.onAlertDialogKeyBack(what);
        LogPetalPay.info("PetalPayGuidePasswordDialogActivity", "onAlertDialogKeyBack,what:" + what, false);
        // Back on the retention alert closes just like its negative button; other alert ids are
        // ignored.
        if (what == 10001) {
            closeDialog();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        LogPetalPay.info("PetalPayGuidePasswordDialogActivity", "onAlertDialogNegativeClick,what:" + what, false);
        if (what == 10001) {
            closeDialog();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogPetalPay.info("PetalPayGuidePasswordDialogActivity", "onAlertDialogPositiveClick,what:" + what, false);
        // Positive on the retention alert reuses onDialogConfirm, launching the same password page
        // as the dialog's confirm button.
        if (what == 10001) {
            onDialogConfirm();
        }
    }
}
