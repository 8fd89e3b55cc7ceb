/*
 * Drives lite card opening for a user who already has bound bank cards, picking one of three
 * server paths from whether the entered card number is already bound and whether the entered
 * mobile matches that card. doRequestCaptcha and doSubmitLiteCard apply the same test. A bound
 * card with a matching mobile gets an SMS code and then an account check, a bound card with a new
 * mobile gets a rebind OTP and then a rebind confirmation plus an account check, and an unbound
 * card gets an add-card OTP and then an add-card request. The OTP callbacks store codeId,
 * transactionId, trxNo and the inherited flowId that the submit step reads, so a captcha request
 * must complete before submit. Each result callback that runs updates the view and reports a
 * DevOps BI event, and a successful submit ends by showing LiteCreateData built from the user's
 * coin account.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCardInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCreateData;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.model.HcardLiteAccountCheckModel;
import com.huawei.wallet.business.huaweicard.function.litecard.request.HcardLiteAccountCheckRequest;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.AddCardApplyParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.AddCardOtpApplyParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.RebindMobileComfirmParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.RebindMobileOtpParams;
import com.huawei.wallet.business.huaweicard.function.litecard.response.HcardLiteAccountCheckResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.AddCardResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.ApplyCardOtpResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.RebindMobileComfirmResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.RebindMobileResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.OpenLiteCardRenewIdActivity;
import com.huawei.wallet.business.huaweicard.function.litecard.view.OpenLiteCardView;
import com.huawei.wallet.business.huaweicard.function.opencard.model.SmsCodeServiceModel;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.LinkedHashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 开通智行卡(老用户绑定金融账户)
 */
public class OpenLiteCardWithCoinPresenter extends AbsOpenLiteCardPresenter {
    /**
     * Tag passed to every LogHuaweiCard call in this presenter.
     */
    public static final String logTag = "OpenLiteCardWithCoinPresenter";

    /**
     * Code id from the last successful SMS captcha request; requestAccountCheck("1") sends it back
     * with the entered captcha inside OtpInfo.
     */
    public String codeId;

    /**
     * Filled by onRebindOtpResult from the rebind OTP response and read by confirmRebindMobile; it
     * stays null until a rebind OTP succeeds.
     */
    public String transactionId;

    /**
     * Filled by onAddCardOtpResult and sent by applyAddCard, so the add-card request names the
     * same transaction as its OTP; null until that OTP succeeds.
     */
    public String trxNo;

    @Override
    public void onIdCardImageUpload() {
        // The base behaviour runs first; the renewal screen opens only when the context is an
        // Activity, because startActivityForResult needs one.
        super.onIdCardImageUpload();

        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        LogHuaweiCard.info(logTag, "uploadIdCardImg", false);

        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, OpenLiteCardRenewIdActivity.class);
        // Extras carry the account real name, ID number and coin account type, and bankId is fixed
        // to "LITE" like the other requests here.
        safeIntent.putExtra("key_name", userInfo.getHwAccountRealName());
        safeIntent.putExtra("key_certifId", userInfo.getIdCardNumber());
        safeIntent.putExtra("COIN_TYPE", userInfo.getCoinAccountType());
        safeIntent.putExtra("bankId", "LITE");

        // Uses request code 100; onActivityResult below treats resultCode 200 as a finished upload
        // and reads the id_upload_request extra.
        activity.startActivityForResult(safeIntent, 100);
    }

    @Override
    public void doSubmitLiteCard() {
        // With no bound cards there is nothing to compare the entry against, so submit does
        // nothing; doRequestCaptcha has the same guard.
        if (HuaweiCardCommonUtil.isCollectionEmpty(getBindCards())) {
            return;
        }
        // The split must match doRequestCaptcha so the id sent here was stored by the matching OTP
        // callback; for example a bound card whose stored mobile differs from the entered one
        // takes confirmRebindMobile, which needs transactionId from onRebindOtpResult.
        if (isCardNumExist(userInfo.getBankCardNum())) {
            if (isMobileBound(userInfo.getMobile())) {
                // "1" makes the account check carry codeId and the entered captcha.
                requestAccountCheck("1");
            } else {
                confirmRebindMobile();
            }
        } else {
            applyAddCard();
        }
    }

    @Override
    public CharSequence checkCertInfo(Context context, OpenLiteCardUserInfo userInfo) {
        final String cardNum = userInfo.getBankCardNum();
        // An empty card number fails at once with the bank-number error string.
        if (TextUtils.isEmpty(cardNum)) {
            LogHuaweiCard.warn(logTag, "the number is empty...", false);
            return context.getString(R.string.card_open_account_error_bankNum);
        } else if (cardNum.contains("****")) {
            LogHuaweiCard.debug(logTag, "the number contains *...", false);
            return "";
        } else if (isCardNumExist(cardNum)) {
            LogHuaweiCard.debug(logTag, "the number is exist...", false);
            return "";
        }
        // Only a full number that is not yet bound reaches the inherited validation.
        return super.checkCertInfo(context, userInfo);
    }

    @Override
    public void doRequestCaptcha() {
        if (HuaweiCardCommonUtil.isCollectionEmpty(getBindCards())) {
            return;
        }
        // Same three-way split as doSubmitLiteCard: this step fetches the code, that one consumes
        // it.
        if (isCardNumExist(userInfo.getBankCardNum())) {
            if (isMobileBound(userInfo.getMobile())) {
                requestMobileCaptcha();
            } else {
                requestRebindMobileOtp();
            }
        } else {
            applyAddCardOtp();
        }
    }

    /**
     * Requests an OTP for adding a new card; onAddCardOtpResult then stores trxNo and flowId for
     * applyAddCard.
     */
    public final void applyAddCardOtp() {
        if (!(getContext() instanceof Activity)) {
            LogHuaweiCard.error(logTag, "context isn't activity...", false);
            return;
        }
        Activity activity = (Activity) getContext();
        AddCardOtpApplyParams params = new AddCardOtpApplyParams();
        // This trx number comes from userInfo, not from the trxNo field, which is only filled from
        // this call's response.
        params.setTrxNo(userInfo.getBankCardTrxNo());
        // Card number and mobile are encrypted with the Aegis persistent-string helper before
        // sending; the captcha goes unencrypted in the later requests.
        params.setCardNum(CommonAegisAESManager.getInstance().encryptAegisPersistentString(userInfo.getBankCardNum()));
        params.setMobileStrKey(CommonAegisAESManager.getInstance().encryptAegisPersistentString(userInfo.getMobile()));

        coinService.applyCardOtp(activity, params, (errorCode, error, rsp) -> onAddCardOtpResult(errorCode, error, rsp));
    }

    /**
     * Final add-card step; it sends trxNo and flowId from onAddCardOtpResult together with the
     * entered captcha.
     */
    public final void applyAddCard() {
        if (!(getContext() instanceof Activity)) {
            LogHuaweiCard.error(logTag, "context isn't activity...", false);
            return;
        }
        Activity activity = (Activity) getContext();
        AddCardApplyParams requestParam = new AddCardApplyParams();
        requestParam.setTrxNo(trxNo);
        requestParam.setCardNum(CommonAegisAESManager.getInstance().encryptAegisPersistentString(userInfo.getBankCardNum()));
        requestParam.setCardType(cardType);
        requestParam.setCodeStrKey(userInfo.getCaptcha());
        requestParam.setReceiptStrKey(flowId);
        requestParam.setMobileStrKey(CommonAegisAESManager.getInstance().encryptAegisPersistentString(userInfo.getMobile()));
        // The mobile change flag is set to true unconditionally, as in requestRebindMobileOtp.
        requestParam.setMobileChangeFlag(true);

        coinService.addCard(activity, requestParam, (errorCode, error, result) -> onAddCardApplyResult(errorCode, error, result));
    }

    /**
     * Exact string match against each bound card's number; TextUtils.equals treats two nulls as
     * equal, so a null input matches a bound card with a null number.
     */
    public final boolean isCardNumExist(String cardNum) {
        for (BindCard bindCard : getBindCards()) {
            if (TextUtils.equals(cardNum, bindCard.getCardNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when one bound card matches both the entered card number and the given mobile.
     * Example: bound card A with mobile M1 and entry A with M2 gives false, sending the flow down
     * the rebind path.
     */
    public final boolean isMobileBound(String mobile) {
        for (BindCard bindCard : getBindCards()) {
            if (TextUtils.equals(userInfo.getBankCardNum(), bindCard.getCardNo())
                    && TextUtils.equals(mobile, bindCard.getMobileNo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Confirms the new mobile for a bound card using transactionId and flowId from
     * onRebindOtpResult plus the entered captcha.
     */
    public final void confirmRebindMobile() {
        if (!(getContext() instanceof Activity)) {
            LogHuaweiCard.error(logTag, "context isn't activity...", false);
            return;
        }
        Activity activity = (Activity) getContext();
        RebindMobileComfirmParams requestParam = new RebindMobileComfirmParams();
        requestParam.setTransactionId(transactionId);
        requestParam.setCodeStrKey(userInfo.getCaptcha());
        requestParam.setReceiptStrKey(flowId);

        coinService.rebindMobileComfirm(activity, requestParam, (errorCode, error, result) -> onRebindConfirmResult(errorCode, error, result));
    }

    /**
     * Starts the rebind path by requesting an OTP for the entered mobile; the bind id tells the
     * server which bound card changes.
     */
    public final void requestRebindMobileOtp() {
        if (!(getContext() instanceof Activity)) {
            LogHuaweiCard.error(logTag, "context isn't activity...", false);
            return;
        }
        Activity activity = (Activity) getContext();
        RebindMobileOtpParams requestParam = new RebindMobileOtpParams();
        requestParam.setMobileChangeFlag(true);
        requestParam.setMobileStrKey(CommonAegisAESManager.getInstance().encryptAegisPersistentString(userInfo.getMobile()));
        // Callers reach here only after isCardNumExist matched, so the lookup finds a card.
        requestParam.setPaychangebindcard(getBindIdByCardNo(userInfo.getBankCardNum()));

        coinService.rebindMobile(activity, requestParam, (errorCode, error, result) -> onRebindOtpResult(errorCode, error, result));
    }

    /**
     * Returns the bind id of the first card with this number, or "" when none matches.
     */
    public final String getBindIdByCardNo(String cardNo) {
        for (BindCard bindCard : getBindCards()) {
            if (TextUtils.equals(cardNo, bindCard.getCardNo())) {
                return bindCard.getBindId();
            }
        }
        return "";
    }

    public final void onAddCardOtpResult(int errorCode, ErrorInfo error, ApplyCardOtpResponse response) {
        String errorContent;
        String errorCodeStr;
        // errorCode 0 is success; only then is the response read, and only on failure is error
        // read.
        if (errorCode == 0) {
            LogHuaweiCard.info(logTag, "check card number success...", false);
            // These values are what applyAddCard sends on submit.
            trxNo = response.getTrxNo();
            flowId = response.getReceiptStrKey();
            getView().clearValidationErrors();
            // On success the BI event carries the step name and empty content; on failure it
            // carries the server message and numeric error code.
            errorCodeStr = "applyAddCardOtp";
            errorContent = "";
        } else {
            LogHuaweiCard.error(logTag, "addCardOtpRequest failed... | code = " + errorCode, false);
            getView().showErrorHint(error.getDisplayMessage());
            errorCodeStr = error.getErrorMessage();
            errorContent = String.valueOf(error.getErrorCode());
        }
        // Reported for both outcomes with the errorCode as the result field.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027",
                "HuaweiCard_027007",
                String.valueOf(errorCode),
                errorCodeStr,
                errorContent,
                "0",
                new BiExtendData("LITE", null));
    }

    public final void onAddCardApplyResult(int errorCode, ErrorInfo error, AddCardResponse response) {
        String errorContent;
        String errorCodeStr;
        if (errorCode == 0) {
            LogHuaweiCard.info(logTag, "addCardNextRequest success...", false);
            // The shown data comes from the user's coin account fields, not from the add-card
            // response.
            LiteCreateData createData = buildLiteCreateData();
            getView().showCreateData(createData);
            errorCodeStr = "addCardApply";
            errorContent = "";
        } else {
            LogHuaweiCard.error(logTag, "addCardNextRequest failed... | code = " + errorCode, false);
            // Submit failures are shown through showProtocolText, while OTP failures use
            // showErrorHint.
            getView().showProtocolText(error.getDisplayMessage());
            errorCodeStr = error.getErrorMessage();
            errorContent = String.valueOf(error.getErrorCode());
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027",
                "HuaweiCard_027008",
                String.valueOf(errorCode),
                errorCodeStr,
                errorContent,
                "0",
                new BiExtendData("LITE", null));
    }

    /**
     * isNeedVerifyFlow "1" attaches the captcha; "0" is used after a rebind confirmation, which
     * already sent the captcha.
     */
    public final void requestAccountCheck(final String isNeedVerifyFlow) {
        final HcardLiteAccountCheckRequest checkRequest = new HcardLiteAccountCheckRequest("LITE");
        // The check's transaction id is the inherited channelCode, not the rebind transactionId.
        checkRequest.setTransactionId(channelCode);
        checkRequest.setName(userInfo.getName());
        checkRequest.setCertifId(userInfo.getIdCardNumber());
        checkRequest.setBindAccountNo(userInfo.getBankCardNum());
        checkRequest.setMobileNo(userInfo.getMobile());
        checkRequest.setNeedCheckLiteAccount(isNeedVerifyFlow);
        // "1": the captcha entered by the user is sent along for verification
        if (TextUtils.equals(isNeedVerifyFlow, "1")) {
            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setCodeId(codeId);
            otpInfo.setOtpValue(userInfo.getCaptcha());
            checkRequest.setOtpInfo(otpInfo);
        }

        // checkRequest is captured so the result handler can report the lengths of the fields
        // actually sent.
        HcardLiteAccountCheckModel.getInstance().checkAccount(getContext(), checkRequest,
                (response -> onAccountCheckResult(checkRequest, response)));
    }

    /**
     * 验证绑卡结果处理
     *
     * @param response 绑卡结果信息
     */
    public final void onAccountCheckResult(HcardLiteAccountCheckRequest request,
                                      HcardLiteAccountCheckResponse response) {
        // A response that arrives after the view detached is dropped before any view update or BI
        // report.
        if (isDetached()) {
            return;
        }
        LogHuaweiCard.info(logTag, "check account of lite done... | response = " + response.getReturnCode(), false);
        // The BI map holds only field lengths and the return code, not the personal values
        // themselves.
        LinkedHashMap<String, String> linked = buildCheckEventMap(request, response);
        BusinessBiUtil.reportBiWithExtras(getContext(),
                "action_lite_has_paychange_verify_result", "LITE", linked);

        // Return code 0 shows create data with the account status from the response; any other
        // code shows the server's message.
        if (response.getReturnCode() == 0) {
            LiteCreateData createData = buildLiteCreateData();
            createData.setAccountStatus(response.getAccountStatus());

            getView().showCreateData(createData);
        } else {
            getView().showProtocolText(response.getErrorCodeMsg());
        }
        // The same map is attached to DevOps event HuaweiCard_027006.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027",
                "HuaweiCard_027006",
                response.getReturnCode() + "",
                response.getErrorCodeMsg(""),
                response.getErrorCode(),
                "0",
                new BiExtendData("LITE", linked));
    }

    /**
     * Requests an SMS code of the account-check type; onCaptchaResult keeps codeId for
     * requestAccountCheck("1").
     */
    public final void requestMobileCaptcha() {
        GetCodeRequest request = new GetCodeRequest("LITE");
        request.setCodeType(SmsType.LITE_ACCOUNT_CHECK);
        request.setTransactionId(channelCode);
        request.setMobileNo(userInfo.getMobile());
        SmsCodeServiceModel.getInstance().getSmsCode(getContext(),
                "LITE",
                (response -> onCaptchaResult(response)),
                request);
    }

    public final void onCaptchaResult(GetCodeResponse response) {
        if (isDetached()) {
            return;
        }
        LogHuaweiCard.info(logTag, "apply captcha done... | response = " + response.getReturnCode(), false);
        if (response.getReturnCode() == 0) {
            // Overwrites any earlier codeId, so only the latest code's id is sent on submit.
            codeId = response.getCodeId();
            getView().clearValidationErrors();
        } else {
            // Return code -4 shows the fixed wb_request_control_global text instead of the server
            // message.
            if (-4 == response.getReturnCode()) {
                getView().showErrorHint(getContext().getString(R.string.wb_request_control_global));
            } else {
                getView().showErrorHint(response.getErrorCodeMsg());
            }
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027",
                "HuaweiCard_027005",
                response.getReturnCode() + "",
                response.getErrorCodeMsg(),
                response.getErrorCode(),
                "0",
                new BiExtendData("LITE", null));
    }

    /**
     * Handles the rebind OTP result; the stored transactionId and flowId feed confirmRebindMobile.
     */
    public final void onRebindOtpResult(int errorCode, ErrorInfo error, RebindMobileResponse response) {
        String errorContent;
        String errorCodeStr;
        if (errorCode == 0) {
            LogHuaweiCard.info(logTag, "check card number success...", false);
            transactionId = response.getTransactionId();
            flowId = response.getReceiptStrKey();
            getView().clearValidationErrors();
            // The BI step name and log texts match the add-card OTP handler; only event id
            // HuaweiCard_0270022 tells the two apart.
            errorCodeStr = "applyAddCardOtp";
            errorContent = "";
        } else {
            LogHuaweiCard.error(logTag, "addCardOtpRequest failed... | code = " + errorCode, false);
            getView().showErrorHint(error.getDisplayMessage());
            errorCodeStr = error.getErrorMessage();
            errorContent = String.valueOf(error.getErrorCode());
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027",
                "HuaweiCard_0270022",
                String.valueOf(errorCode),
                errorCodeStr,
                errorContent,
                "0",
                new BiExtendData("LITE", null));
    }

    public final void onRebindConfirmResult(int errorCode, ErrorInfo error, RebindMobileComfirmResponse response) {
        String errorContent;
        String errorCodeStr;
        if (errorCode == 0) {
            LogHuaweiCard.info(logTag, "rebindMobileConfirm success...", false);
            // Updating the local list first makes isMobileBound true for this card and mobile, so
            // a later captcha or submit takes the SMS and account-check path.
            updateMobileOnBindCards();
            // "0" sends no OtpInfo, because the captcha already went with the rebind confirmation.
            requestAccountCheck("0");
            errorCodeStr = "rebindMobileNextRequest";
            errorContent = "";
        } else {
            LogHuaweiCard.error(logTag, "rebindMobileConfirm failed... | code = " + errorCode, false);
            // Failure stays on the form with the server message and starts no account check.
            getView().showProtocolText(error.getDisplayMessage());
            errorCodeStr = error.getErrorMessage();
            errorContent = String.valueOf(error.getErrorCode());
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027",
                "HuaweiCard_0270023",
                String.valueOf(errorCode),
                errorCodeStr,
                errorContent,
                "0",
                new BiExtendData("LITE", null));
    }

    /**
     * Changes only the first bound card whose number equals the entered one, then writes the list
     * back through setBindCards.
     */
    public final void updateMobileOnBindCards() {
        List<BindCard> bindCards = getBindCards();
        for (BindCard bindCard : bindCards) {
            if (TextUtils.equals(userInfo.getBankCardNum(), bindCard.getCardNo())) {
                bindCard.setMobileNo(userInfo.getMobile());
                break;
            }
        }
        setBindCards(bindCards);
    }

    @NotNull
    public final LiteCreateData buildLiteCreateData() {
        LiteCardInfo liteCardInfo = new LiteCardInfo();
        liteCardInfo.setCardType(userInfo.getCoinAccountType());
        liteCardInfo.setCardStatus(userInfo.getCoinStatus());
        // The card info shows only the account tail from getAccountTail, while the full coin
        // account number is kept separately on createData.
        liteCardInfo.setLastCardNum(HuaweiCardUiUtil.getAccountTail(userInfo.getCoinAccountNo()));
        LiteCreateData createData = new LiteCreateData();
        createData.setLiteCardInfo(liteCardInfo);
        createData.setCoinAccountNo(userInfo.getCoinAccountNo());
        return createData;
    }

    /**
     * Builds the BI map in insertion order; name, certifId, bindAccountNo and mobileNo must be
     * non-null because length() is called on each. Example: an 18-character ID is stored as
     * "certId" -> "length: 18".
     */
    @NonNull
    public static LinkedHashMap<String, String> buildCheckEventMap(
            HcardLiteAccountCheckRequest request,
            HcardLiteAccountCheckResponse response) {
        LinkedHashMap<String, String> linked = new LinkedHashMap<>();
        linked.put("tid", request.getTransactionId());
        linked.put("name", "length: " + request.getName().length());
        linked.put("certId", "length: " + request.getCertifId().length());
        linked.put("bankCard", "length: " + request.getBindAccountNo().length());
        linked.put("mobile", "length: " + request.getMobileNo().length());
        linked.put("eventResult", "" + response.getReturnCode());
        return linked;
    }

    @Override
    public void onActivityResult(int resultCode, Intent intent) {
        LogHuaweiCard.info(logTag, "upload image of idCard finished | resultCode = " + resultCode, false);
        // Any code other than 200 counts as no new upload.
        if (resultCode != 200) {
            // An upload request already stored is kept, so a later cancelled attempt does not
            // discard it.
            if (!TextUtils.isEmpty(userInfo.getIdUploadRequest())) {
                LogHuaweiCard.debug(logTag, "user had uploaded image of id card...", false);
                return;
            }
            // Without any upload, coin account type 2 shows the expired-ID tip; other types show
            // nothing.
            if (userInfo.getCoinAccountType() == 2) {
                getView().showBirthdayValidity(getContext().getString(R.string.huaweicard_lite_open_idcard_expired_tip), true);
            }
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        SafeBundle bundle = new SafeBundle(safeIntent.getExtras());
        // A missing extra is stored as "".
        String uploadRequest = bundle.getString("id_upload_request", "");
        userInfo.setIdUploadRequest(uploadRequest);
        // Both ID fields are validated again now that the upload request is set.
        validateField("idCard");
        validateField("idCardNumber");

        // The view is null-checked here before enabling the buttons, unlike the other view calls
        // in this presenter.
        OpenLiteCardView view = getView();
        if (view != null) {
            view.setButtonStates(true, false);
        }
    }
}
