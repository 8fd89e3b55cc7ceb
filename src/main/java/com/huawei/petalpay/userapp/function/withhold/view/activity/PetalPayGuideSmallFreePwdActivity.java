/*
 * Shows, in a transparent activity, a dialog for choosing a small password-free payment limit,
 * opens the feature through SmallFreePwdOpenPresenter, and reports one integer result to
 * SmallFreePwdManager under the caller's callback id. Confirm calls startOpen, which asks for
 * password verification when no token is held. A successful verification stores the new token and
 * retries; a cancelled one re-enables the confirm button. showOpenError sets resultCode to 1 or 2
 * and shows it in the dialog. Success finishes by itself; failure waits for the next confirm or
 * close.
 */
package com.huawei.petalpay.userapp.function.withhold.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.withhold.manager.SmallFreePwdManager;
import com.huawei.petalpay.userapp.function.withhold.presenter.impl.SmallFreePwdOpenPresenter;
import com.huawei.petalpay.userapp.function.withhold.view.dialog.GuideSmallFreePwdDialog;
import com.huawei.petalpay.userapp.function.withhold.view.inter.SmallFreePwdOpenView;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.List;

/**
 * 引导开通小额免密弹窗页面
 */
public class PetalPayGuideSmallFreePwdActivity extends PetalPayBaseActivity
        implements SmallFreePwdOpenView, GuideSmallFreePwdDialog.DialogCallback {
    /**
     * 弹框组件
     */
    private GuideSmallFreePwdDialog guideDialog;

    /**
     * 可选额度列表
     */
    private List<Integer> optionalLimits;
    /**
     * title
     */
    private String title;
    /**
     * 初始额度
     */
    private int initialLimit;
    /**
     * 回调ID
     */
    private String callbackId;
    /**
     * 开通小额免密验密后Token
     */
    private String temporaryToken;

    /**
     * 结果码
     */
    private int resultCode = -1;

    /**
     * Attached in onCreate before the dialog appears, so the user's confirm can reach startOpen
     * with a presenter in place.
     */
    private SmallFreePwdOpenPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readIntent comes first because both the presenter flow and the dialog use the limits,
        // initial limit, token and title it reads.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        // 从Intent中获取参数
        readIntent();
        // 关联presenter
        attachPresenter();
        // 展示引导弹窗
        showGuideDialog();
    }

    /**
     * 从Intent中获取参数
     */
    private void readIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        optionalLimits = intent.getIntegerArrayListExtra("optionalLimitList");
        initialLimit = intent.getIntExtra("initialDefaultLimit", 0);
        temporaryToken = intent.getStringExtra("temporaryToken");
        callbackId = intent.getStringExtra("callbackId");
        title = intent.getStringExtra("title");
        // Once the intent is replaced, later getIntent calls see no extras, so these fields are
        // the only copy of the token and limits.
        setIntent(new Intent());
    }

    /**
     * 展示引导弹窗
     */
    private void showGuideDialog() {
        // 创建弹窗，并展示
        LogPetalPay.info("PetalPayGuideSmallFreePwdActivity", "showGuideDialog, show dialog");
        guideDialog = new GuideSmallFreePwdDialog(this, optionalLimits, initialLimit, this);
        guideDialog.setSuccessDescription(title);
        guideDialog.show();
    }

    /**
     * 关联presenter
     */
    private void attachPresenter() {
        presenter = new SmallFreePwdOpenPresenter();
        presenter.onAttach(this, this);
    }

    /**
     * 点击关闭按钮
     */
    @Override
    public void onDialogCancel() {
        LogPetalPay.info("PetalPayGuideSmallFreePwdActivity", "onDialogCancel");
        // Cancel before any open result delivers 4; after a failed open it delivers the stored 2.
        int returnCode = resultCode == -1 ? 4 : resultCode;
        finishWithResult(returnCode);
    }

    @Override
    public void onDialogConfirm() {
        LogPetalPay.info("PetalPayGuideSmallFreePwdActivity", "onDialogConfirm");
        // -1 means no open attempt has produced a result, so confirm starts one. After a failure
        // left 2, confirm only finishes with it.
        if (resultCode == -1) {
            CustomReport.with(getContext())
                    .onEvent(0, "PetalPay_click_guide_small_free_pwd_dialog_open");
            startOpen();
        } else {
            finishWithResult(resultCode);
        }
    }

    /**
     * The verified token replaces temporaryToken and startOpen runs again. If the event content is
     * empty, verification is simply requested once more.
     */
    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent event) {
        LogPetalPay.info("PetalPayGuideSmallFreePwdActivity", "collectOrVerifySuccess");
        // 采集验密成功，保存temporaryToken
        temporaryToken = event.getContent();
        // 开通小额免密
        startOpen();
    }

    /**
     * A cancelled verification or a forgot-password return leaves no token, so both only restore
     * the confirm button for another attempt.
     */
    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent event) {
        LogPetalPay.info("PetalPayGuideSmallFreePwdActivity", "cancelCollectOrVerify");
        enableButtonConfirm();
    }

    @Override
    public void forgetPassClickResult(boolean isSuccess) {
        LogPetalPay.info("PetalPayGuideSmallFreePwdActivity", "forgetPassClickResult is: " + isSuccess);
        enableButtonConfirm();
    }

    private void enableButtonConfirm() {
        if (guideDialog == null) {
            LogPetalPay.info("PetalPayGuideSmallFreePwdActivity", "enableButtonConfirm mGuideSmallFreePwdDialog is null");
            return;
        }
        // The reset is posted through UIUtil.runOnUIThread, so it reaches the dialog on the UI
        // thread whichever thread delivered the event.
        UIUtil.runOnUIThread(this::enableConfirm);
    }

    private void enableConfirm() {
        guideDialog.resetConfirmButton(R.string.petalpay_guid_opne_biology_agree_confirm_des2);
    }

    /**
     * 开通
     */
    private void startOpen() {
        // 校验开通小额免密验密后是否有Token
        if (TextUtils.isEmpty(temporaryToken)) {
            // With no token, verification starts with scene SMALL_PWD_FREE and action
            // action_verify, and this attempt ends; collectOrVerifySuccess later retries.
            LogPetalPay.error("PetalPayGuideSmallFreePwdActivity", "onUserConfirmOpen, temporaryToken is empty");
            showVerifyActivity(false, true,
                    "SMALL_PWD_FREE", "action_verify");
            return;
        }
        int openSmallFreePwdLimit;
        // The amount selected in the dialog is used; initialLimit applies only when there is no
        // dialog.
        if (guideDialog != null) {
            // 获取弹框中选中的额度
            openSmallFreePwdLimit = guideDialog.getSelectedAmount();
        } else {
            // 无弹框时使用初始额度
            openSmallFreePwdLimit = initialLimit;
        }
        // 开通小额免密
        presenter.startOpen(temporaryToken, openSmallFreePwdLimit);
    }

    // 结束页面关闭弹窗
    private void finishWithResult(int resultCode) {
        // 回传结果
        SmallFreePwdManager.getInstance().deliverResult(callbackId, resultCode);
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
        finish();
    }

    /**
     * Every open outcome arrives here: code 000000 is success and stores 1, any other code stores
     * 2. Example: on success the result view appears 500 ms after this call and the page finishes
     * at 1500 ms. On failure the page stays open showing the error.
     */
    @Override
    public void showOpenError(String code, String message) {
        // 定义开通结果码 resultCode
        if ("000000".equals(code)) {
            CustomReport.with(getContext()).onEvent("PetalPay_guide_small_free_pwd_dialog_open_success");
            resultCode = 1;
            refreshOpenResultView(true, "");
            new Handler().postDelayed(() -> finishAfterDelay(), 1500L);
        } else {
            CustomReport.with(getContext()).onEvent("PetalPay_guide_small_free_pwd_dialog_open_failed");
            resultCode = 2;
            String errorDesc;
            // Re-login codes show the localized login-invalid text instead of the server message.
            if (ServerResultCode.isReLoginVerify(code)) {
                errorDesc = getResources().getString(R.string.petalpay_common_login_invalid_des);
            } else {
                errorDesc = message;
            }
            refreshOpenResultView(false, errorDesc);
        }
    }

    private void finishAfterDelay() {
        finishWithResult(resultCode);
    }

    private void refreshOpenResultView(boolean isSuccess, String errorDesc) {
        // Without a dialog nothing is shown, but resultCode is already stored and the success path
        // still finishes after its delay.
        if (guideDialog == null) {
            LogPetalPay.error("PetalPayGuideSmallFreePwdActivity", "refreshOpenResultView, mGuideSmallFreePwdDialog is null");
            return;
        }
        UIUtil.runOnUIThread(() -> showOpenResult(isSuccess, errorDesc), 500L);
    }

    private void showOpenResult(boolean isSuccess, String errorDesc) {
        guideDialog.showResult(isSuccess, errorDesc);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
