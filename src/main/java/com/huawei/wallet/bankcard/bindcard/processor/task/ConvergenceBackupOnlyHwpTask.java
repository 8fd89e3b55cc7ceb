/*
 * Runs a card binding that requests a QR token in one call and, on success, goes straight to NFC
 * opening with no second bind call. continueBinding calls requestApplyQr. Its async callback,
 * onApplyQrResult, passes return code 0 on to handleQrApplyResponse, and any other code only shows
 * a message. When the binding came from the swipe entrance, the failure, success and
 * chip-space-limit handlers send the user back to the swipe page through backToSwipeCard. The
 * failure handler then still runs the base behaviour.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.BankCardBackupTransitionalActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ConvergenceBackupOnlyHwpTask extends BaseConvergenceBackupTask {
    public ConvergenceBackupOnlyHwpTask(Activity activity) {
        super(activity);
    }

    @Override
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
    }

    @Override
    public void continueBinding() {
        logMessage("start applyQrWithoutOtp. isNfcAvailable:" + this.bankLimitPassed);
        requestApplyQr();
    }

    @Override
    public void finishWithFailure() {
        // On the swipe path the swipe page is started first and the base failure handling still
        // runs after it, so both happen.
        if (BankCardCommonUtil.isSwipeEntrance(this.cardBiInfo)) {
            backToSwipeCard();
        }
        super.finishWithFailure();
    }

    public final void requestApplyQr() {
        // The reply comes back through the lambda. onApplyQrResult sends no analytics report for
        // this step.
        ConvergenceBackupUtil.applyQrAsync(buildApplyInfoList(), "17", 2, 10, this.bankLimitPassed, null,
                response -> onApplyQrResult(response));
    }

    /**
     * Needs the wallet card id from uniCardInfo. Without it nothing is started and the problem is
     * only logged. The page is started from appContext, not the activity reference, with the id in
     * the walletId extra.
     */
    public final void backToSwipeCard() {
        if (this.bindCardInfo.getUniCardInfo() == null || TextUtils.isEmpty(this.bindCardInfo.getUniCardInfo().getWalletCardId())) {
            logAndReport("back to swipe card page failed, walletCardId is empty");
            return;
        }
        String walletCardId = this.bindCardInfo.getUniCardInfo().getWalletCardId();
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.appContext, BankCardBackupTransitionalActivity.class);
        safeIntent.putExtra("walletId", walletCardId);
        SafeStartActivityUtil.startContextActivity(this.appContext, safeIntent);
    }

    public final void onApplyQrResult(Token1QRApplyResponse token1QRApplyResponse) {
        logAndReport("applyQrWithoutOtp end, resultCode = " + token1QRApplyResponse.getReturnCode());
        if (token1QRApplyResponse.getReturnCode() == 0) {
            handleQrApplyResponse(token1QRApplyResponse);
        } else {
            showMessage(ErrorInfoUtil.getDefaultErrorMessage(token1QRApplyResponse.getErrorInfo()));
        }
    }

    @Override
    public void handleQrApplyResponse(@NonNull Token1QRApplyResponse token1QRApplyResponse) {
        // Uses the same block and empty-list branches as ConvergenceBackupCombineTask. Here a
        // non-empty success list goes to NFC opening directly, and the activity state is not
        // checked first.
        if (token1QRApplyResponse.isControlFlag()) {
            logAndReport("processAfterApplyQr Apply qr failed. errorByBlock");
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode("errorByBlock");
            errorInfo.setBlockListSource(token1QRApplyResponse.getBlockListSource());
            errorInfo.setBlockCode(token1QRApplyResponse.getBlockCode());
            jumpToResultActivity(errorInfo);
            showServerError(false);
        } else if (ListUtils.isEmpty(token1QRApplyResponse.getSuccessBindList())) {
            logAndReport("processAfterApplyQr getSuccessBindList is empty");
            // The message source is, in order: the response error info when it has a display
            // message, else the first failed entry's error info, else null.
            showMessage(ErrorInfoUtil.getDefaultErrorMessage((token1QRApplyResponse.getErrorInfo() == null || TextUtils.isEmpty(token1QRApplyResponse.getErrorInfo().getDisplayMessage())) ? !ListUtils.isEmpty(token1QRApplyResponse.getFailedBindList()) ? token1QRApplyResponse.getFailedBindList().get(0).getErrorInfo() : null : token1QRApplyResponse.getErrorInfo()));
        } else {
            jumpToBankCardList();
            // NFC opening follows the jump to the bank card list directly; this task has no second
            // bind call.
            openNfc("5", token1QRApplyResponse);
        }
    }

    @Override
    public void jumpSuccessActivity(BindCardResult bindCardResult) {
        if (BankCardCommonUtil.isSwipeEntrance(this.cardBiInfo)) {
            ConvergenceBackupUtil.reportEvent("Wallet_021038", "token1.0 back to swipe card", "1001350000", String.valueOf(0), 0, this.bindCardInfo.getCardBrand(), this.bindCardInfo.getBindStep());
            backToSwipeCard();
        } else if (!this.bindCardInfo.getAgreementAccepted() || !ConvergenceBackupUtil.isSpecialCardType(this.bindCardInfo.getCardIndex())) {
            ConvergenceBackupUtil.reportEvent("Wallet_021038", "token1.0 default", "1001350000", String.valueOf(0), 0, this.bindCardInfo.getCardBrand(), this.bindCardInfo.getBindStep());
            showServerError(false);
        } else {
            ConvergenceBackupUtil.reportEvent("Wallet_021038", "token1.0 show success toast", "1001350000", String.valueOf(0), 0, this.bindCardInfo.getCardBrand(), this.bindCardInfo.getBindStep());
            Context context = this.appContext;
            showMessage(context.getString(ResourceUtil.getStringId(context, "paychange_manage_activate_success")));
        }
    }

    @Override
    public void onChipSpaceLimit() {
        if (BankCardCommonUtil.isSwipeEntrance(this.cardBiInfo)) {
            ConvergenceBackupUtil.reportEvent("Wallet_021038", "token2.0 back to swipe card", "1001350000", String.valueOf(0), 0, this.bindCardInfo.getCardBrand(), this.bindCardInfo.getBindStep());
            backToSwipeCard();
            return;
        }
        super.onChipSpaceLimit();
    }
}
