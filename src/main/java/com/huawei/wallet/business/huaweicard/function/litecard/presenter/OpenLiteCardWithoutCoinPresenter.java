/*
 * Runs the lite card opening flow through coinService, turning the user data held in userInfo into
 * service requests. onIdCardImageUpload starts the ID card OCR screen, and onActivityResult brings
 * that screen's result back into userInfo and validates the fields. doRequestCaptcha asks for a
 * one-time code, and onApplyOtpResult keeps the returned flowId and channel. doSubmitLiteCard then
 * sends those two with the code to create the account, and onOpenPaychangeResult takes the
 * outcome. The OpenPaychangeCache singleton records whether a submit was made and its last return
 * code, so a finished open is not sent again.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCreateData;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserAddress;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserIdCard;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.EidOcrParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.OpenPaychangeParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.OtpApplyParams;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.EidOcrResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.OpenPaychangeResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.OtpApplyResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.util.OpenPaychangeCache;
import com.huawei.wallet.business.huaweicard.function.litecard.view.OpenLiteCardValidationView;
import com.huawei.wallet.business.huaweicard.function.litecard.view.OpenLiteCardView;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.LinkedHashMap;

public class OpenLiteCardWithoutCoinPresenter
        extends AbsOpenLiteCardPresenter {

    public static final String LOG_TAG = "OpenLiteCardWithoutCoinPresenter";

    /**
     * Channel from a successful OTP apply, forwarded by doSubmitLiteCard; it stays null until
     * onApplyOtpResult sees return code 0.
     */
    public String channel;

    /**
     * Reports the OCR upload outcome as a DevOps BI event. When errorInfo is null, the message
     * falls back to "uploadIdCardImg" and the code to an empty string, so every report carries a
     * non-empty message. It uses no presenter state, which is why it can be static.
     */
    public static void uploadIdCardImgCallback(int returnCode, ErrorInfo errorInfo, EidOcrResponse obj) {
        LogHuaweiCard.info(LOG_TAG, "upload image of idCard callback | returnCode = " + returnCode, false);

        String errMsg = "uploadIdCardImg";
        String errCode = "";
        if (null != errorInfo) {
            errMsg = errorInfo.getErrorMessage();
            errCode = String.valueOf(errorInfo.getErrorCode());
        }

        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027002", String.valueOf(returnCode), errMsg, errCode,
                "0", new BiExtendData("LITE", null));
    }

    @Override
    public void onIdCardImageUpload() {
        super.onIdCardImageUpload();

        EidOcrParams eidOcrParams = new EidOcrParams();
        eidOcrParams.setBankId("CGB");
        eidOcrParams.setRequestCode(100);
        // The real-name flag is true when the account already holds a real name; onActivityResult
        // uses the same test to decide whether OCR data may replace the name and ID number.
        eidOcrParams.setRealName(TextUtils.isEmpty(userInfo.getHwAccountRealName()) ? false : true);
        eidOcrParams
                .setNameStrKey(CommonAegisAESManager.getInstance().encryptAegisPersistentString(userInfo.getName()));

        // This check comes after super runs and the params are built, so with a non-Activity
        // context nothing is sent and no BI event is reported.
        if (!(getContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) getContext();

        coinService.eidOcr(activity, eidOcrParams, (returnCode, errorInfo, obj) -> {
            uploadIdCardImgCallback(returnCode, errorInfo, obj);
        });
    }

    /**
     * Handles the createAccount callback started by doSubmitLiteCard. The return code is stored as
     * the cache's selected index, so a 0 here plus the opened flag makes later submits stop before
     * sending. On failure, the error's display message is cached as the job id, or an empty string
     * when errorInfo is null. Every call sends one BI event and one DevOps BI event.
     */
    public final void onOpenPaychangeResult(int returnCode, ErrorInfo errorInfo, OpenPaychangeResponse result) {
        LogHuaweiCard.info(LOG_TAG, "open paychange callback | returnCode = " + returnCode, false);

        OpenPaychangeCache.getInstance().setSelectedIndex(returnCode);

        String errMsg = "openPaychange";
        String errCode = "";
        if (returnCode != 0) {
            String jobId = errorInfo == null ? "" : errorInfo.getDisplayMessage();
            OpenPaychangeCache.getInstance().setJobId(jobId);
            if (errorInfo != null) {
                errMsg = errorInfo.getErrorMessage();
                errCode = String.valueOf(errorInfo.getErrorCode());
            }
        }

        // report the open result
        LinkedHashMap<String, String> mapExtras = new LinkedHashMap<>();
        mapExtras.put("eventResult", returnCode + "");
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_lite_no_paychange_open_result",
                "LITE", mapExtras);

        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027004", String.valueOf(returnCode), errMsg, errCode,
                "0", new BiExtendData("LITE", null));
    }

    /**
     * Handles the openOtp callback from doRequestCaptcha. On return code 0 it keeps the receipt
     * key as flowId and the channel, both of which doSubmitLiteCard later copies into the open
     * request, and it clears validation errors. Any other code shows an error hint instead.
     */
    public final void onApplyOtpResult(final Activity activity, int returnCode, ErrorInfo errorInfo,
            OtpApplyResponse obj) {
        // getView must return an OpenLiteCardView or null; any other view type fails this cast.
        OpenLiteCardValidationView view = getView();
        // A null view ends the method before the BI report, so the result is dropped, including
        // flowId and channel.
        if (null == view) {
            LogHuaweiCard.error(LOG_TAG, "this view is null", false);
            return;
        }

        String errMsg = "applyOtp";
        String errCode = "";
        if (returnCode == 0) {
            LogHuaweiCard.info(LOG_TAG, "apply captcha success...", false);
            // get flow id
            flowId = obj.getReceiptStrKey();
            // get channel
            channel = obj.getChannel();
            // refresh view state
            view.clearValidationErrors();
        } else {
            LogHuaweiCard.error(LOG_TAG, "apply captcha failed... | code = " + returnCode, false);
            // network error show network desc
            String errDesc = HuaweiCardBaseResponse.NETWORK_ERRORS.contains(returnCode)
                    ? activity.getResources().getString(R.string.huaweicard_opencard_net_error)
                    : errorInfo.getDisplayMessage();
            // Codes listed in NETWORK_ERRORS get the local network text; every other failure shows
            // the server's display message.
            view.showErrorHint(errDesc);
            errMsg = errorInfo.getErrorMessage();
            errCode = String.valueOf(errorInfo.getErrorCode());
        }

        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027003", String.valueOf(returnCode), errMsg, errCode,
                "0", new BiExtendData("LITE", null));
    }

    /**
     * Builds the open request from userInfo, plus flowId and channel from the earlier OTP step,
     * and then calls createAccount. It returns silently, with nothing shown, when either the bank
     * card transaction number or the captcha is empty.
     */
    @Override
    public void doSubmitLiteCard() {
        if (TextUtils.isEmpty(userInfo.getBankCardTrxNo())) {
            LogHuaweiCard.error(LOG_TAG, "userInfo.getBankCardTrxNo() is null", false);
            return;
        }

        if (TextUtils.isEmpty(userInfo.getCaptcha())) {
            LogHuaweiCard.error(LOG_TAG, "codeStrKey is null", false);
            return;
        }

        // Card number, mobile, ID number, name, address and company name go through
        // encryptAegisPersistentString, while the captcha, codes and dates are sent as they are.
        CommonAegisAESManager manager = CommonAegisAESManager.getInstance();

        // constitute open parame
        OpenPaychangeParams openPchangeParams = new OpenPaychangeParams();
        openPchangeParams.setTrxNo(userInfo.getBankCardTrxNo());
        openPchangeParams.setCardType(cardType);
        openPchangeParams.setCardNum(manager.encryptAegisPersistentString(userInfo.getBankCardNum()));
        openPchangeParams.setMobileStrKey(manager.encryptAegisPersistentString(userInfo.getMobile()));
        openPchangeParams.setCodeStrKey(userInfo.getCaptcha());
        openPchangeParams.setReceiptStrKey(flowId);
        openPchangeParams.setChannel(channel);

        openPchangeParams.setIdNoStrKey(manager.encryptAegisPersistentString(userInfo.getIdCardNumber()));
        openPchangeParams.setNameStrKey(manager.encryptAegisPersistentString(userInfo.getName()));

        // The ID card and address are read without null checks, so onActivityResult must have
        // stored the ID card and an address must be set before submit.
        OpenLiteCardUserIdCard idCard = userInfo.getIdCard();
        openPchangeParams.setSex(idCard.getSex());
        openPchangeParams.setStartDate(idCard.getCertValidStartDate());
        openPchangeParams.setEndDate(idCard.getCertValidEndDate());

        OpenLiteCardUserAddress address = userInfo.getAddress();
        openPchangeParams.setProvinceCode(address.getProvinceCode());
        openPchangeParams.setCityCode(address.getCityCode());
        openPchangeParams.setDistrictCode(address.getAreaCode());
        openPchangeParams.setAddress(manager.encryptAegisPersistentString(address.getLocation()));
        openPchangeParams.setProvince(address.getProvince());
        openPchangeParams.setCity(address.getCity());
        openPchangeParams.setDistrict(address.getArea());
        openPchangeParams.setImageNo(idCard.getImageNo());

        openPchangeParams.setJobId(userInfo.getJobId());
        openPchangeParams.setCompanyName(manager.encryptAegisPersistentString(userInfo.getCompanyName()));

        // start open paychange
        Activity activity = (Activity) getContext();
        // showCreateData runs before the duplicate check, so the view moves to its create state
        // even when no request is sent.
        getView().showCreateData(new LiteCreateData());

        // Skips sending when an earlier submit set the opened flag and the last stored return code
        // was 0, meaning the account was opened successfully.
        if (OpenPaychangeCache.getInstance().isOpened()
                && 0 == OpenPaychangeCache.getInstance().getSelectedIndex()) {
            LogHuaweiCard.info(LOG_TAG, "user has open paychange", false);
            return;
        }

        coinService.createAccount(activity, openPchangeParams, (returnCode, errorInfo, obj) -> {
            this.onOpenPaychangeResult(returnCode, errorInfo, obj);
        });

        // The flag is set as soon as the asynchronous call starts, not in its callback. A later
        // failed result stores a non-zero code, and that lets the next submit go out again.
        OpenPaychangeCache.getInstance().setOpened(true);
    }

    /**
     * Sends identity, address, job, card and mobile data to openOtp to get a one-time code, and
     * passes the result to onApplyOtpResult. The ID card and address in userInfo are dereferenced
     * directly, so both must be set first.
     */
    @Override
    public void doRequestCaptcha() {
        CommonAegisAESManager manager = CommonAegisAESManager.getInstance();
        OtpApplyParams params = new OtpApplyParams();
        params.setNameStrKey(manager.encryptAegisPersistentString(userInfo.getName()));
        params.setIdNoStrKey(manager.encryptAegisPersistentString(userInfo.getIdCardNumber()));
        params.setSex(userInfo.getIdCard().getSex());
        params.setStartDate(userInfo.getIdCard().getCertValidStartDate());
        params.setEndDate(userInfo.getIdCard().getCertValidEndDate());
        params.setImageNo(userInfo.getIdCard().getImageNo());
        params.setProvince(userInfo.getAddress().getProvince());
        params.setCity(userInfo.getAddress().getCity());
        params.setDistrict(userInfo.getAddress().getArea());
        params.setAddress(manager.encryptAegisPersistentString(userInfo.getAddress().getLocation()));

        params.setJobId(userInfo.getJobId());
        params.setCompanyName(manager.encryptAegisPersistentString(userInfo.getCompanyName()));
        params.setCardNum(manager.encryptAegisPersistentString(userInfo.getBankCardNum()));
        params.setTrxNo(userInfo.getBankCardTrxNo());
        params.setMobileStrKey(manager.encryptAegisPersistentString(userInfo.getMobile()));

        // The Activity is captured so that onApplyOtpResult can read the network error string from
        // its resources.
        final Activity activity = (Activity) getContext();
        coinService.openOtp(activity, params, (int returnCode, ErrorInfo errorInfo, OtpApplyResponse obj) -> {
            onApplyOtpResult(activity, returnCode, errorInfo, obj);
        });
    }

    /**
     * Receives the OCR screen's result. Any code other than 200 counts as no upload: it is ignored
     * if the ID card was already certified, and otherwise the view shows the not-uploaded hint.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        LogHuaweiCard.info(LOG_TAG, "upload image of idCard finished | resultCode = " + resultCode, false);

        if (200 != resultCode) {
            if (this.hasCertifiedIdCard()) {
                LogHuaweiCard.debug(LOG_TAG, "user had uploaded image of id card...", false);
                return;
            }
            // not upload id card image
            String errMsg = getContext()
                    .getString(ResourceUtil.getStringId(getContext(), "paychange_open_had_not_upload"));
            getView().showBirthdayValidity(errMsg, true);
            return;
        }

        // The ID card fields come from the bundle under "payChangeBundleNameEid", read through a
        // SafeIntent wrapper of the returned intent.
        Bundle extras = new SafeIntent(data).getBundleExtra("payChangeBundleNameEid");
        OpenLiteCardUserIdCard idCard = new OpenLiteCardUserIdCard(extras);

        // save user idCard
        userInfo.setIdCard(idCard);
        // start id card validate
        validateField("idCard");

        // With no real name on the account, the OCR name and ID number replace userInfo's. Each is
        // validated, the pair is verified together and shown, and both button states become true.
        // With a real name, only the first button state is true.
        if (TextUtils.isEmpty(userInfo.getHwAccountRealName())) {
            // save user name
            userInfo.setName(idCard.getName());
            // start name validate
            validateField("name");
            // save user id card number
            userInfo.setIdCardNumber(idCard.getCertId());
            // start id card number validate
            validateField("idCardNumber");

            // start validate name and idcardNum
            verifyNameAndIdCard();

            // refresh agreement text
            getView().showAgreementText(idCard.getName());

            // refresh title text
            getView().showTitleText(idCard.getCertId());

            // change request state
            getView().setButtonStates(true, true);
        } else {
            getView().setButtonStates(true, false);
        }
    }
}
