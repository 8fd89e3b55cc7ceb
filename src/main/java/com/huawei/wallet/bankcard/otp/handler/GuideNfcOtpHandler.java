/*
 * Handles the SMS one-time-password step for binding a bank card in the NFC guide flow. It asks
 * BankCardOperateLogic for an activation SMS code for the card's reference id, pulls the code out
 * of the SMS text with a per-issuer template fetched from the server, and activates the card by
 * verifying that code. sendOtp and verifyOtp keep their callbacks in fields and answer them when
 * results come back through the RequestVerifyCodeCallback and ActiveCardCallback methods. Both
 * depend on the businessInfo set in init. On success it closes the card screens and opens the
 * result screen; on failure it posts an error, and for some codes it also stops the countdown.
 */
package com.huawei.wallet.bankcard.otp.handler;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.response.ActiveCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.RequestVerifyCodeCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.GuideNFCBindCardInputActivity;
import com.huawei.nfc.carrera.ui.carddetail.CardInfoDetailChinaActivity;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.otp.model.BankCardOtpInfo;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpBaseActivity;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.ui.ConvergenceNoCardNumResultActivity;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.business.financialcommon.api.sms.SmsTemplate;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class GuideNfcOtpHandler extends BankCardOtpBaseHandler implements RequestVerifyCodeCallback, ActiveCardCallback {
    public QuickBindBusinessInfo businessInfo;
    /**
     * Set by verifyOtp and answered in onCardActiveResult for both success and failure.
     */
    public CommTwoCallback<Integer, ErrorInfo> verifyOtpCallback;
    /**
     * Set by sendOtp and answered from onVerifyCodeResult for every non-zero result code; on code
     * 0 it is not called.
     */
    public CommTwoCallback<Integer, ErrorInfo> activeSmsCallback;

    public static void closeBindCardInputActivity() {
        WalletActivityManager.finishActivitiesByClassName(GuideNFCBindCardInputActivity.class.getName());
    }

    private void closeCardActivities() {
        WalletActivityManager.finishActivitiesByClassName(CardInfoDetailChinaActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(ConvergenceNoCardNumResultActivity.class.getName());
        // The detail and result screens are finished at once, while the bind-card input screen is
        // finished 150 ms later on the UI thread.
        UIUtil.runOnUiThreadDelayed(() -> closeBindCardInputActivity(), 150L);
    }

    @Override
    public void sendOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        // When the activity is no longer alive nothing happens, and the callback is never
        // answered.
        if (isActivityAlive()) {
            // A missing reference id, business info or issuer info finishes the screen without
            // answering the callback.
            if (TextUtils.isEmpty(this.otpInfo.getRefId()) || this.businessInfo == null || this.businessInfo.getIssuerInfo() == null) {
                this.activityRef.get().finish();
                return;
            }
            LogC.infoWithFlag(this.tag, "Start to request active sms code.", false);
            this.activeSmsCallback = callback;
            // The process prefix carries this handler's tag only around the request call and is
            // reset right after it.
            BankCardOperateLogic.getOrCreateInstance(this.context).setProcessPrefix(this.tag, null);
            // Passing this makes the result arrive in onVerifyCodeResult, or in onVerifyCodeError,
            // which feeds into it.
            BankCardOperateLogic.getOrCreateInstance(this.context).requestActiveSmsCode(this.otpInfo.getRefId(), 13, "", this);
            BankCardOperateLogic.getOrCreateInstance(this.context).resetProcessPrefix();
        }
    }

    @Override
    public void checkOtpFormat(String otp, @NonNull CommOneCallback<String> callback) {
        // querySmsTemplate makes a synchronous server query, so it runs on a pool thread, and the
        // callback is invoked on that thread.
        ThreadPoolFactory.executeByType(10010, this.tag, "getSmsOtp", (WalletRunnable) () -> querySmsTemplate(callback, otp));
    }

    @Override
    public void verifyOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> callback) {
        // The callback is stored before the checks, so an early finish below leaves it set but
        // never called.
        this.verifyOtpCallback = callback;
        if (TextUtils.isEmpty(this.otpInfo.getRefId()) || this.businessInfo == null || this.businessInfo.getIssuerInfo() == null) {
            LogC.errorWithFlagRaw(this.tag, "verifyOtp, businessInfo or quickBindIssuerInfo is null.", false);
            this.activityRef.get().finish();
            return;
        }
        LogC.infoWithFlag(this.tag, "Start to active card by verifying sms code.", false);
        BankCardOperateLogic.getOrCreateInstance(this.context).setProcessPrefix(this.tag, null);
        // Uses the verify code already held in otpInfo; the outcome comes back in
        // onCardActiveResult.
        BankCardOperateLogic.getOrCreateInstance(this.context).activeCard(this.otpInfo.getRefId(), 13, this.otpInfo.getVerifyCode(), "", this);
        BankCardOperateLogic.getOrCreateInstance(this.context).resetProcessPrefix();
    }

    @Override
    public void init(VerifyOtpBaseActivity activity, BankCardOtpInfo info) {
        super.init(activity, info);
        this.businessInfo = this.otpInfo.getQuickBindBusinessInfo();
        // Without a reference id the remaining resend count is not saved. Otherwise its key is the
        // prefix plus the id, so reference id "R1" gives "nfc.get.verificationR1", one key per
        // card.
        if (TextUtils.isEmpty(this.otpInfo.getRefId())) {
            this.otpInfo.setSaveLastRemaining(false);
        } else {
            this.otpInfo.setSaveRemainingSpKey("nfc.get.verification" + info.getRefId());
        }
    }

    @Override
    public void onVerifyCodeResult(int resultCode, String requestSerialNum, ErrorInfo errorInfo, int timeout) {
        LogC.info(this.tag, "Request active sms code end, resultCode: " + resultCode);
        // -7 and -5/-4 go through showErrorAndFinish, which also stops the countdown. Other
        // non-zero codes only post the error message. Code 0 posts the "sent" tip and returns
        // early.
        switch (resultCode) {
            case -7:
                showErrorAndFinish(this.context.getString(R.string.nfc_personlize_card_err));
                break;
            case -5:
            case -4:
                showErrorAndFinish(ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                break;
            case 0:
                String mobileNum = this.otpInfo.getMobileNo();
                // The phone number is masked before display; an empty number selects the tip text
                // that names no number.
                if (!TextUtils.isEmpty(mobileNum)) {
                    mobileNum = UPRealNameUtil.maskPhone(mobileNum);
                } else {
                    mobileNum = "";
                }
                String guidText = TextUtils.isEmpty(mobileNum) ? this.context.getString(R.string.nfc_verify_phone_tip_without_phone_num) : this.context.getString(ResourceUtil.getStringId(this.context, "paychange_code_has_sent"), mobileNum);
                this.viewModel.getSendTips().postValue(guidText);
                return;
            default:
                this.viewModel.getErrorMessage().postValue(ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                break;
        }
        // Reached only for non-zero result codes.
        this.activeSmsCallback.callback(resultCode, errorInfo);
    }

    @Override
    public void onCardActiveResult(int resultCode, ErrorInfo errorInfo) {
        // Read before branching because both the success and the failure log uploads need the
        // issuer's bank id.
        QuickBindIssuerInfo issuerInfo = this.businessInfo.getIssuerInfo();
        LogUploadOperator.getInstance(this.context).setProcessPrefix(this.tag, null);
        if (resultCode == 0) {
            Router.getInstance(this.context).notifyCardChanged("bankCard");
            BaseCardInfo bankCardInfo = WalletCardInfoManagerUtil.getInstance(this.context).getCardInfoByRefId(this.otpInfo.getRefId());
            // Only for entrance type 31, and only when the activated card is found locally by its
            // reference id, does it become the last transaction card.
            if (bankCardInfo != null && this.businessInfo.getBiInfo().getEntranceType() == 31) {
                FinancialRouter.getBankCardManager(this.context).setLastTransactionCard(this.context, 0, bankCardInfo.getReferenceId());
            }
            // The card AID is attached to the upload log only when the card and its AID are both
            // present.
            if (!(bankCardInfo == null || bankCardInfo.getAid() == null)) {
                LogUploadOperator.getInstance(this.context).setCardAid(bankCardInfo.getAid());
            }
            LogUploadOperator.getInstance(this.context).uploadOpenCardLog(issuerInfo.getBankInsId(), "0", "", issuerInfo.getCardTypeInt());
            LogC.info(this.tag, "bindCardSuccess entranceType " + this.businessInfo.getBiInfo().getEntranceType() + "; source " + ConvergenceManager.getInstance().getSourceOpenCardOrDefault() + "; isSupportPetal " + this.businessInfo.getIssuerInfo().isSupportPetal());
            // The caller is told first, then this screen and the other card screens are closed,
            // the status is written, and finally the result screen is opened for the reference id.
            this.verifyOtpCallback.callback(resultCode, null);
            this.activityRef.get().finish();
            closeCardActivities();
            WriteStatusToPropertiesUtil.getInstance(this.context).writeStatusAsync("add_card");
            Token2OneCardUtils.startConvergenceNoCardNumResultActivity(this.context, this.businessInfo, 1, this.otpInfo.getRefId(), null);
        } else {
            // -9 and -7 stop the countdown through showErrorAndFinish; any other failure only
            // posts the message.
            switch (resultCode) {
                case -9:
                    showErrorAndFinish(ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                    break;
                case -7:
                    showErrorAndFinish(this.context.getString(R.string.nfc_personlize_card_err));
                    break;
                default:
                    this.viewModel.getErrorMessage().postValue(ErrorInfoUtil.getDefaultErrorMessage(errorInfo));
                    break;
            }
            this.verifyOtpCallback.callback(resultCode, errorInfo);
            // Failure is logged with status "1", the numeric result code in the text and a fixed
            // type of 4 instead of the issuer's card type.
            LogUploadOperator.getInstance(this.context).uploadOpenCardLog(issuerInfo.getBankInsId(), "1", "ActiveCardActivity active card result: " + resultCode, 4);
        }
        LogUploadOperator.getInstance(this.context).resetProcessPrefix();
    }

    @Override
    public void onError(int resultCode, ErrorInfo errorInfo) {
        // Closes the card screens, then starts the card detail screen for the same reference id.
        closeCardActivities();
        Intent intent = new Intent(this.context, CardInfoDetailChinaActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("referenceId", this.otpInfo.getRefId());
        SafeStartActivityUtil.startContextActivity(this.context, intent);
    }

    @Override
    public void onVerifyCodeError(int resultCode, String requestSerialNum, ErrorInfo errorInfo, String msg) {
        LogC.info(this.tag, "cup sms get timeout." + msg);
        // Passes a timeout of 0 so the same result-code handling applies; msg is only logged.
        onVerifyCodeResult(resultCode, requestSerialNum, errorInfo, 0);
    }

    /**
     * Clears the cached OTP, swaps the resend tip for the OK text, posts the message and stops the
     * countdown.
     */
    public final void showErrorAndFinish(String msg) {
        this.activityRef.get().clearOtpCache();
        this.viewModel.getStopResendTips().postValue(this.context.getString(R.string.nfc_ok));
        this.viewModel.getErrorMessage().postValue(msg);
        this.activityRef.get().stopCountdown();
    }

    /**
     * Looks up the "SmsCodeTemplate" dictionary by issuer id and uses the first item's value as
     * the template for extracting the code. The callback gets "" when the response is null, has no
     * items, or its first item is null.
     */
    public final void querySmsTemplate(CommOneCallback callback, String smsText) {
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName("SmsCodeTemplate");
        queryDicsRequset.setItemName(this.otpInfo.getIssuerId());
        QueryDicsResponse response = new CommonCardServer(this.context).queryDics(queryDicsRequset);
        LogC.debugWithFlag(this.tag, "sms_code: issuerId:" + this.otpInfo.getIssuerId(), false);
        if (response != null && response.dicItems.size() > 0) {
            DicItem item = response.dicItems.get(0);
            if (item != null) {
                LogC.debugWithFlag(this.tag, "sms_code parent:" + item.getParent() + " name:" + item.getName() + " value:" + item.getValue(), false);
                callback.callback(new SmsTemplate(item.getValue()).extractCode(smsText));
                return;
            }
        }
        callback.callback("");
    }
}
