/*
 * Runs the SMS OTP step of binding a card described by an NFCCardsInfoEntity, read from the
 * launching intent's "cardInfoEntity" extra. sendOtp builds a minimal QuickBindBusinessInfo for
 * the presenter's card status check. verifyOtp puts the entered code on the entity and applies for
 * a token1 card through the presenter. The apply reply lands in onApplyToken1QrResult, which
 * splits into blocked, success and failure paths. Success either waits for a bank card list load
 * or writes the card locally, and then hands the response back to the caller as an activity result
 * or an EventBus message. onBindError and showBindTip are empty, so all outcomes come from the
 * apply result.
 */
package com.huawei.wallet.bankcard.otp.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.model.VirtualCardMetadata;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardResultActivity;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.otp.model.BankCardOtpInfo;
import com.huawei.wallet.bankcard.otp.ui.VerifyOtpBaseActivity;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.QueryToken2OtpCodeResponse;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.Token2BindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PetalGuidePayOtpHandler extends BankCardOtpBaseHandler implements Token2BindCardViewInterface {

    /**
     * Null only if the intent lacked the extra; init then finishes early without creating the
     * presenter, so later calls depend on init having succeeded.
     */
    public NFCCardsInfoEntity cardInfoEntity;

    public CommTwoCallback<Integer, ErrorInfo> verifyCallback;

    /**
     * Called only when the OTP request fails.
     */
    public CommTwoCallback<Integer, ErrorInfo> getOtpCallback;

    public QuickBindPresenter presenter;

    /**
     * Rebuilt from cardInfoEntity on each apply result, and read by jumpToResultActivity, which
     * therefore must run after onApplyToken1QrResult.
     */
    public QuickBindIssuerInfo issuerInfo;

    @Override
    public void onBindError(ErrorInfo errorInfo, int resultCode) {
    }

    @Override
    public void init(VerifyOtpBaseActivity activity, BankCardOtpInfo otpInfo) {
        super.init(activity, otpInfo);
        SafeIntent intent = new SafeIntent(activityRef.get().getIntent());
        cardInfoEntity = (NFCCardsInfoEntity) intent.getSerializableExtra("cardInfoEntity");
        if (cardInfoEntity == null) {
            LogC.error(tag, "guideBindCardInfo is empty");
            activityRef.get().finish();
            return;
        }
        presenter = new QuickBindPresenter(context, this);
        presenter.onStepChanged(cardInfoEntity.getQuickBindInfo().getEntranceType());
        // The remaining-time value is stored per card aid; with no aid, saving is turned off.
        if (TextUtils.isEmpty(cardInfoEntity.getAid())) {
            this.otpInfo.setSaveLastRemaining(false);
        } else {
            this.otpInfo.setSaveRemainingSpKey("quick.bind.get.otp.code" + cardInfoEntity.getAid());
        }
    }

    @Override
    public void sendOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> cb) {
        // A mobile number is required before sending; without one the page closes and the callback
        // is never invoked.
        if (TextUtils.isEmpty(otpInfo.getMobileNo())) {
            LogC.error(tag, "phone num is empty");
            activityRef.get().finish();
            return;
        }
        getOtpCallback = cb;
        // A fresh business info carrying only the card number and entrance type is all this check
        // needs.
        QuickBindBusinessInfo businessInfo = new QuickBindBusinessInfo();
        businessInfo.setCardNumber(cardInfoEntity.getQuickBindInfo().getCardNumber());
        businessInfo.setEntranceType(cardInfoEntity.getQuickBindInfo().getEntranceType());
        presenter.checkCardStatus((resultCode, response, extra) -> onOtpCodeCallback(resultCode, response, extra),
                businessInfo);
    }

    @Override
    public void verifyOtp(@NonNull CommTwoCallback<Integer, ErrorInfo> cb) {
        this.verifyCallback = cb;
        // The entered code travels on the entity's quick bind info rather than as an argument.
        cardInfoEntity.getQuickBindInfo().setVerifyCode(otpInfo.getVerifyCode());
        presenter.applyToken1ForNfcCards(cardInfoEntity,
                (resultCode, response, extra) -> onApplyToken1QrResult(resultCode, response, extra));
    }

    @Override
    public void onError(int errCode, ErrorInfo errorInfo) {
        // Any error cancels the page, returning a copy of the launching intent with
        // RESULT_CANCELED.
        SafeIntent intent = new SafeIntent(activityRef.get().getIntent());
        activityRef.get().setResult(Activity.RESULT_CANCELED, intent);
        activityRef.get().finish();
    }

    private void onOtpCodeCallback(int resultCode, Object o1, Object o2) {
        if (o1 instanceof QueryToken2OtpCodeResponse) {
            handleQueryOtpCodeResult(resultCode, (QueryToken2OtpCodeResponse) o1);
        }
    }

    private void handleQueryOtpCodeResult(int resultCode, QueryToken2OtpCodeResponse response) {
        LogC.info(tag, "callBack queryToken2OtpCode");
        if (resultCode == 0) {
            // A stored number is masked. Without one, the response's last digits are prefixed with
            // "****".
            String phoneNo = otpInfo.getMobileNo();
            if (TextUtils.isEmpty(phoneNo)) {
                LogC.info(tag, "callBack PhoneNumber is empty");
                phoneNo = "****" + response.getPhoneNoLastDigist();
            } else {
                phoneNo = UPRealNameUtil.maskPhone(phoneNo);
            }
            // The formatted tip with the number is used whenever phoneNo is non-empty; only an
            // empty phoneNo falls back to the generic sent-to-SMS tip.
            String tipString = TextUtils.isEmpty(phoneNo) ? activityRef.get().getString(R.string.bankcard_has_send_otp_to_sms_tips) : activityRef.get()
                    .getString(ResourceUtil.getStringId(context, "paychange_code_has_sent"), phoneNo);
            viewModel.getSendTips().postValue(tipString);
        } else {
            // Only failure calls getOtpCallback, with the response's error info.
            viewModel.getErrorTips().postValue(ErrorInfoUtil.getDefaultErrorMessage(response.getErrorInfo()));
            getOtpCallback.callback(resultCode, response.getErrorInfo());
        }
    }

    public final void onApplyToken1QrResult(int resultCode, Token1QRApplyResponse applyResponse, Object obj) {
        issuerInfo = new QuickBindIssuerInfo();
        issuerInfo.setBankName(cardInfoEntity.getCardName());
        issuerInfo.setBankInsId(cardInfoEntity.getIssuerId());
        // The numeric card type becomes the card attribute string; jumpToResultActivity later maps
        // the string "2" to card type 2 and anything else to 3.
        issuerInfo.setCardAttr(cardInfoEntity.getCardType() + "");
        // A control flag takes priority over any success list: the failure gets error code
        // "errorByBlock" plus the response's block source and code.
        if (applyResponse.isControlFlag()) {
            ErrorInfo errInfo1 = new ErrorInfo();
            errInfo1.setErrorCode("errorByBlock");
            errInfo1.setBlockListSource(applyResponse.getBlockListSource());
            errInfo1.setBlockCode(applyResponse.getBlockCode());
            handleFailed(applyResponse, errInfo1);
            return;
        }
        List<BindCardResult> successList = applyResponse.getSuccessBindList();
        // The outcome depends only on the control flag and the success list, not on a result code.
        // A non-empty list tells verifyCallback 0 before the card is processed, so later local
        // failures reach the user through the result page instead.
        if (!Util.isListEmpty(successList)) {
            LogC.info(tag, "applyToken1QRCode successList.size: " + successList.size());
            verifyCallback.callback(0, null);
            dealQrSuccessCard(applyResponse);
        } else {
            handleFailed(applyResponse);
        }
    }

    public final void dealQrSuccessCard(Token1QRApplyResponse applyResponse) {
        // Only the first bind result is used.
        BindCardResult bindCardResult = applyResponse.getSuccessBindList().get(0);
        boolean isHuaweiPayPhone = CommonUtil.isDeviceUnsupported();
        if (isHuaweiPayPhone) {
            LogC.info(tag, "dealQrSuccessCard isHuaweiPayPhone refreshBankCardList");
            // The listener removes itself on its first call, so the success notice fires once, for
            // the next list load reported under "bankcard_combination". It is registered before
            // the following API call.
            BankCardListInfoListener listener = new BankCardListInfoListener() {
                @Override
                public void onBankCardListLoaded(String source, List<UniCardInfo> allBankCards) {
                    BankCardRefresher.getInstance().removeListener(this, "bankcard_combination");
                    LogC.info(tag, "dealQrSuccessCard refreshBankCardList callback:" + source);
                    notifyBindSuccess(applyResponse);
                }
            };
            BankCardRefresher.getInstance().addListener(listener, "bankcard_combination");
            ApiManager.getInstance(FinancialApi.class).isFinancialSupported(1);
        } else {
            Token2OneCardUtils.handleToken1QrBindCard(bindCardResult);
            VirtualCardMetadata virtualCardMetadata = bindCardResult.getVirtualCardMetadata();
            // A non-zero result from adding the card opens the result page with a generic error.
            // Zero refreshes the card list and operator state before notifying success.
            int result = Token2OneCardUtils.addNonPayCardToTa(context, tag, bindCardResult.getCardMetadata(), virtualCardMetadata,
                    issuerInfo);
            LogC.info(tag, "dealQrSuccessCard addNonPayCardToDb resultCode: " + result);
            if (result != 0) {
                LogC.error(tag, "dealQrSuccessCard, addNonPayCardToDb failed");
                ErrorInfo errInf = ErrorInfoUtil.buildOtherErrorInfo();
                jumpToResultActivity(errInf);
            } else {
                Router.getCardInfoManager(context).refreshCardsByType("bankCard");
                BankCardServerLogic.getInstance(context).updateOperatorState();
                notifyBindSuccess(applyResponse);
            }
        }
    }

    public final void notifyBindSuccess(Token1QRApplyResponse applyResponse) {
        LogC.info(tag, "bindCardSuccess");
        SafeIntent intent = new SafeIntent(activityRef.get().getIntent());
        Bundle bundle = new Bundle();
        // The whole apply response is returned as a parcelable inside a bundle, so the caller can
        // read it from the result intent.
        bundle.putParcelable("quickBindPreCheckResponse", applyResponse);
        intent.putExtra("quickBindPreCheckResponseBundle", bundle);
        handleBindSuccessResult(intent);
    }

    public final void handleBindSuccessResult(SafeIntent intent) {
        // Entrance type 74 has its own completion path; all other types return RESULT_OK
        // immediately.
        if (cardInfoEntity.getQuickBindInfo().getEntranceType() == 74) {
            // With an unsupported device and bind mode "20", the result goes out as an EventBus
            // message with request code 101010. This page is not finished here.
            if (CommonUtil.isDeviceUnsupported()
                    && TextUtils.equals(cardInfoEntity.getQuickBindInfo().getBindMode(), "20")) {
                ActivityResultNotifier.ActivityResultMsg msg = new ActivityResultNotifier.ActivityResultMsg();
                msg.setIntent(intent);
                msg.setRequestCode(101010);
                msg.setResultCode(Activity.RESULT_OK);
                EventBus.getDefault().post(msg);
                return;
            }
            DBCombinationBankCardManager dBCombinationBankCardManager =
                    DBCombinationBankCardManager.getInstance(context);
            String aid = cardInfoEntity.getAid();
            // The wallet card id is looked up by aid and stays empty when no combination card
            // matches. The page finishes only after the swipe card refresh calls back.
            BaseCardInfo baseCardInfo = dBCombinationBankCardManager.queryCombinationByWalletId(aid);
            String cardInfoId = "";
            if (baseCardInfo != null) {
                LogC.infoWithFlag(tag, "getCardByAid not null.", false);
                cardInfoId = baseCardInfo.getWalletCardId();
            }
            CardDetailJumpUtil.refreshBankCardToSwipeCard(context, cardInfoId,
                    () -> finishWithResult(intent));
            return;
        }
        activityRef.get().setResult(Activity.RESULT_OK, intent);
        activityRef.get().finish();
    }

    public final void finishWithResult(SafeIntent intent) {
        activityRef.get().setResult(Activity.RESULT_OK, intent);
        activityRef.get().finish();
    }

    public final void handleFailed(Token1QRApplyResponse applyResponse) {
        handleFailed(applyResponse, applyResponse.getErrorInfo());
    }

    /**
     * A null error info is replaced by a generic one. A non-empty message keeps the user on the
     * page with the tip and hands the return code to verifyCallback. An empty message sets the
     * return code as the activity result, opens the result page and closes this page.
     */
    private void handleFailed(Token1QRApplyResponse applyResponse, ErrorInfo failErrorInfo) {
        LogC.error(tag, "handleFailed, returnCode =" + applyResponse.getReturnCode()
                + ",desc=" + applyResponse.getResultDesc());
        ErrorInfo errorInfo = failErrorInfo;
        if (errorInfo == null) {
            errorInfo = ErrorInfoUtil.buildOtherErrorInfo();
        }
        if (!TextUtils.isEmpty(errorInfo.getMessage())) {
            LogC.info(tag, "handleFailed, otp fail");
            viewModel.getErrorTips().postValue(errorInfo.getMessage());
            verifyCallback.callback(applyResponse.getReturnCode(), errorInfo);
        } else {
            LogC.info(tag, "handleFailed, jumpToResultActivity");
            SafeIntent intent = new SafeIntent(activityRef.get().getIntent());
            activityRef.get().setResult(applyResponse.getReturnCode(), intent);
            jumpToResultActivity(errorInfo);
            activityRef.get().finish();
        }
    }

    private void jumpToResultActivity(ErrorInfo errorInfo) {
        // Builds the same result page extras as the no-number flow, minus the bi info, from the
        // issuerInfo built for this apply result.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("errorInfo", errorInfo);
        intent.putExtra("issuer_id", issuerInfo.getBankInsId());
        intent.putExtra("issuer_name", issuerInfo.getBankName());
        intent.putExtra("resultcode", errorInfo.getResultCode());
        intent.putExtra("card_type", TextUtils.equals(issuerInfo.getCardAttr(), "2")
                ? 2 : 3);
        intent.putExtra("issuer_mode", 13);
        intent.putExtra("openHuaweiKey", 2);
        intent.setClass(context, CupBindCardResultActivity.class);
        SafeStartActivityUtil.startContextActivity(context, intent);
        activityRef.get().finish();
    }

    @Override
    public void showBindTip(String mpanId, String ATC) {

    }
}
