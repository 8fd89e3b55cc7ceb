/*
 * Carries a card over to a Token1 QR binding, driven by verification events and server responses.
 * After verification passes, the card is either applied for directly by its card ref id, or first
 * matched to a spanRefId from the quick-pass card list and then applied for by QR code. Both
 * requests share applyCallback, which can end the flow, start face-live, open the OTP page, or
 * report the bind result through the presenter. The OTP result can arrive through the
 * ActivityResultNotifier observer or through EventBus under request code 101010, and both routes
 * go to dealVerifyOtpResult. The flow ends in the base class's onSuccess, onFailure, handleFailure
 * or onServerError.
 */
package com.huawei.wallet.bankcard.backup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.bankcard.otp.util.BankCardOtpUtil;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.response.Token1QRApplyResponse;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.BaseTokenBindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.presenter.inter.Token1QrBindCardViewInterface;
import com.huawei.wallet.bankcard.token2onecard.reportbi.Token2BindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBindCardElement;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Token1QrBankcardBackupImp extends BaseTokenBankcardBackupImp implements ActivityResultNotifier.Result, Token1QrBindCardViewInterface {
    public static final String TAG = "Token1QrBankcardBackupImp";
    /**
     * Shared by both apply paths, so branch order decides the outcome: a nonzero resultCode, then
     * the block flag, then face-live, then OTP, and only then the bind lists.
     */
    public CommonCallBack<Token1QRApplyResponse, Object> applyCallback = new CommonCallBack<Token1QRApplyResponse, Object>() {
        @Override
        public void onResult3(int resultCode, Token1QRApplyResponse resp, Object extra) {
            LogC.i(Token1QrBankcardBackupImp.TAG, "applyToken1QRCode resultCode: " + resultCode);
            // The report is sent before any branching, so every response, failed ones included, is
            // reported with the card's issuer and type.
            Token2BindCardReportUtils.reportToken1ApplyQr(Token1QrBankcardBackupImp.TAG, resp, Token1QrBankcardBackupImp.this.businessInfo.getCardInfo().getBankInsId(), Token1QrBankcardBackupImp.this.businessInfo.getCardInfo().getCardTypeInt());
            if (resultCode != 0) {
                Token1QrBankcardBackupImp.this.onFailure(resp.getErrorInfo());
            } else if (resp.isControlFlag()) {
                // A blocked response is turned into an "errorByBlock" error carrying the block
                // source and code, rather than using the response's own error info.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setCode("errorByBlock");
                errorInfo.setBlockListSource(resp.getBlockListSource());
                errorInfo.setBlockCode(resp.getBlockCode());
                Token1QrBankcardBackupImp.this.onFailure(errorInfo);
            } else if (TextUtils.equals("TRUE", resp.getNeedEnhance())) {
                LogC.i(Token1QrBankcardBackupImp.TAG, "openQrCallback needEnhance");
                // When face-live succeeds, onFaceLiveSuccess re-enters onVerifyPassed, so the same
                // apply request is sent again.
                Token1QrBankcardBackupImp.this.startFaceLive();
            } else if ("TRUE".equalsIgnoreCase(resp.getNeedOtp())) {
                LogC.i(Token1QrBankcardBackupImp.TAG, "openQrCallback needOtp ");
                Token1QrBankcardBackupImp.this.openOtpPage();
            } else {
                // A non-empty success list takes precedence over the failed list, and only its
                // first entry is reported. If both lists are empty, the flow ends in
                // handleFailure.
                List<BindCardResult> successList = resp.getSuccessBindList();
                if (!Util.isEmpty(successList)) {
                    LogC.i(Token1QrBankcardBackupImp.TAG, "applyToken1QRCode successList.size: " + successList.size());
                    Token1QrBankcardBackupImp.this.presenter.reportBindResult(Token1QrBankcardBackupImp.this.businessInfo.getBindInfo(), successList.get(0), Token1QrBankcardBackupImp.this.businessInfo.getCardInfo(), true);
                    return;
                }
                List<BindCardResult> failedList = resp.getFailedBindList();
                if (!Util.isEmpty(failedList)) {
                    LogC.i(Token1QrBankcardBackupImp.TAG, "applyToken1QRCode failList.size: " + failedList.size());
                    Token1QrBankcardBackupImp.this.presenter.reportBindResult(Token1QrBankcardBackupImp.this.businessInfo.getBindInfo(), failedList.get(0), Token1QrBankcardBackupImp.this.businessInfo.getCardInfo(), true);
                    return;
                }
                Token1QrBankcardBackupImp.this.handleFailure();
            }
        }
    };

    public Token1QrBankcardBackupImp(Activity activity, NFCCardsInfoEntity cardEntity, BankCardMigrateDataModel.MigrateRequestInfo migrateRequestInfo, BankCardMigrateDataModel.CallBack<Object> callBack) {
        super(activity, cardEntity, migrateRequestInfo, callBack);
        // The migrate info is built here from the activity, the card and the request's migrate
        // type, so later apply calls can read it from businessInfo.
        this.businessInfo.setMigrateInfo(BankCardMigrateDataModel.makeMigrateInfo(activity, cardEntity, migrateRequestInfo.getMigrateType()));
        this.issuerInfo.setSupportToken2("0");
    }

    @Override
    public void onBindError(ErrorInfo errorInfo, int resultCode) {
        LogC.i(TAG, "bindCardFail: " + resultCode);
        onFailure(errorInfo);
    }

    @Override
    public BaseTokenBindCardViewInterface getBindCardView() {
        return this;
    }

    @Override
    public void onVerifyPassed() {
        // Without a card ref id, the spanRefId must first be found through the quick-pass list.
        // With one, the NFC apply runs directly, or nothing happens if no presenter is set.
        if (TextUtils.isEmpty(this.cardEntity.getQuickBindInfo().getCardRefId())) {
            queryQuickPassCards();
        } else if (this.presenter != null) {
            this.presenter.applyToken1ForNfcCards(this.cardEntity, this.applyCallback);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityResultNotifier.ActivityResultMsg intent) {
        LogC.log(TAG, "onEvent.", false);
        // Events with other request codes are ignored and keep the subscription. After a 101010
        // result is handled, the instance unregisters so later events are not processed.
        if (intent != null && intent.getRequestCode() == 101010) {
            dealVerifyOtpResult(intent);
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResult(ActivityResultNotifier.ActivityResultMsg resultMsg) {
        if (resultMsg == null) {
            LogC.e(TAG, "onResult, msg is null");
            return;
        }
        LogC.i(TAG, "onResult requestCode = " + resultMsg.getRequestCode());
        // This is the observer route registered in openOtpPage, and it feeds the same handler as
        // onEvent.
        if (resultMsg.getRequestCode() == 101010) {
            dealVerifyOtpResult(resultMsg);
        }
    }

    @Override
    public void onFaceLiveSuccess() {
        // Verification is rerun after face-live, which reissues the apply request with the same
        // callback.
        onVerifyPassed();
    }

    @Override
    public void showBindTip(String result, String message) {
        LogC.i(TAG, "bindCardSuccess, isNeedJumpSuccess=" + this.migrateRequestInfo.getNeedConfirm());
        // The result page opens only when confirmation is required. onSuccess is called in both
        // cases with an empty element.
        if (this.migrateRequestInfo.getNeedConfirm()) {
            this.businessInfo.setResult(result);
            this.businessInfo.setMessage(message);
            Token2OneCardUtils.startConvergenceNoCardNumResultActivity(this.activityRef.get(), this.businessInfo, 1, null, null);
        }
        onSuccess(new MigrateBindCardElement());
    }

    public final void dealVerifyOtpResult(ActivityResultNotifier.ActivityResultMsg resultMsg) {
        SafeIntent intent = new SafeIntent(resultMsg.getIntent());
        // A result code of 0, which equals Activity.RESULT_CANCELED, is treated as the user
        // cancelling and is reported as error "9999".
        if (resultMsg.getResultCode() == 0) {
            LogC.e(TAG, "dealVerifyOtpResult, cancel otp");
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setCode("9999");
            errorInfo.setMessage("user cancel otp");
            onFailure(errorInfo);
            return;
        }
        Bundle bundle = intent.getBundleExtra("quickBindPreCheckResponseBundle");
        // A missing bundle or parcel goes to handleFailure instead of onFailure, so no specific
        // error info is passed on.
        if (bundle == null) {
            LogC.e(TAG, "dealVerifyOtpResult, bundle is null");
            handleFailure();
            return;
        }
        Token1QRApplyResponse quickBindResp = (Token1QRApplyResponse) bundle.getParcelable("quickBindPreCheckResponse");
        if (quickBindResp == null) {
            LogC.e(TAG, "dealVerifyOtpResult, resp is null");
            handleFailure();
            return;
        }
        LogC.i(TAG, "dealVerifyOtpResult, handleSuccess");
        // The response returned by the OTP page goes straight to onSuccess and is not run through
        // applyCallback's branches again.
        onSuccess(quickBindResp);
    }

    public final void queryQuickPassCards() {
        // The reply is forwarded to handleQuickPassCardList with its result code and extra
        // unchanged.
        UnionPayQuickPassAuthUtil.getUnionPayQuickPassCardList((resultCode, response, extra) -> handleQuickPassCardList(resultCode, response, extra));
    }

    public final void handleQuickPassCardList(int resultCode, Object result, Object extra) {
        // The type check runs before resultCode, so a reply of any other type returns here and no
        // success or failure is signalled.
        if (!(result instanceof GetUnionPayQuickPassCardListResponse)) {
            return;
        }
        GetUnionPayQuickPassCardListResponse response = (GetUnionPayQuickPassCardListResponse) result;
        if (resultCode == 0) {
            List<CardApplyInfo> spanRefIdList = response.getSpanInfoList();
            if (Util.isEmpty(spanRefIdList)) {
                handleFailure();
                LogC.i(TAG, "getUnionPayQuickPassCardList spanRefId is empty");
                return;
            }
            LogC.i(TAG, "getUnionPayQuickPassCardList size is " + spanRefIdList.size());
            // Match the backed-up card by the last four digits, issuer and card type
            for (CardApplyInfo cardApplyInfo : spanRefIdList) {
                // A card matches only if all three fields agree. For example, a card number ending
                // in 1234 matches an entry whose span is "1234", whose issuer id is equal and
                // whose card type is equal. The first match wins.
                if (TextUtils.equals(cardApplyInfo.getSpan(), Util.getLastDigits(this.cardEntity.getCardNumber(), 4)) && TextUtils.equals(cardApplyInfo.getIssuerId(), this.cardEntity.getIssuerId()) && cardApplyInfo.getCardType() == this.cardEntity.getCardType()) {
                    // The matched spanRefId is stored in businessInfo, which the QR apply request
                    // takes along with clientPassInfo.
                    this.businessInfo.setSpanRefId(cardApplyInfo.getSpanRefId());
                    if (this.presenter != null) {
                        this.presenter.applyToken1QrCode(this.businessInfo, "", this.clientPassInfo, this.applyCallback);
                    }
                    return;
                }
            }
            LogC.i(TAG, "getUnionPayQuickPassCardList no card spanRefId match");
            handleFailure();
            return;
        }
        // A nonzero resultCode is passed to onServerError along with the typed response.
        onServerError(response);
    }

    /**
     * Registers for the result with both the observer and EventBus before starting the page, so
     * the result cannot arrive before anyone listens for it.
     */
    public final void openOtpPage() {
        // The OTP page result comes back under request code 101010
        ActivityResultNotifier.getInstance().registerObserver(new ActivityResultNotifier.ActivityObserver(101010, this));
        SafeIntent intent = new SafeIntent(new Intent());
        BankCardOtpConstant.UiType uiType = BankCardOtpConstant.UiType.HALF_SCREEN;
        // Entrance type 74 gets the full-screen OTP page; every other entrance type gets the
        // half-screen one.
        if (this.entranceType == 74) {
            uiType = BankCardOtpConstant.UiType.FULL_SCREEN;
        }
        String phoneNumber;
        // The bank-reserved phone is preferred, and the quick-bind phone is the fallback. The
        // chosen number is encrypted before it goes into the intent.
        if (TextUtils.isEmpty(this.cardEntity.getQuickBindInfo().getBankPhone())) {
            phoneNumber = this.cardEntity.getQuickBindInfo().getPhone();
        } else {
            phoneNumber = this.cardEntity.getQuickBindInfo().getBankPhone();
        }
        intent.putExtra("mobileNo", CommonAegisAESManager.getInstance().encryptAegisPersistentString(phoneNumber));
        intent.putExtra("cardInfoEntity", this.cardEntity);
        // The instance is registered here and unregistered in onEvent once the 101010 result has
        // been handled.
        EventBus.getDefault().register(this);
        // The same request code 101010 is used here, in the observer and in both result handlers;
        // they must stay equal or the result is never processed.
        BankCardOtpUtil.startVerifyOtpForResult(this.activityRef.get(), uiType, BankCardOtpConstant.HandlerType.HANDLER_TYPE_PETAL_GUIDE_PAY, intent, 101010);
    }
}
