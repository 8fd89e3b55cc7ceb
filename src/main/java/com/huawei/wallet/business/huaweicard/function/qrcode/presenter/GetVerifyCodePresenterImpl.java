/*
 * Runs the two backend calls behind the QR-code card's verification step on a thread pool and
 * reports the outcome to the QR-code view. requestVerifyCode applies for a non-NFC token with risk
 * and location info. submitVerifyCode reads the card and mobile numbers stored for a bank,
 * decrypts them, re-encrypts them with an optional CVN2, and requests a verification code. Both
 * turn a null service response into a failure with a non-zero return code, call the matching view
 * callback from inside the pooled task, and then report a BI event marked 1 for success or 2 for
 * failure.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.ConfictedAidUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.qrcode.mode.CipheredData;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.GetNonPayVerifyCodeRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.NonNfcTokenApplyRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.GetNonPayVerifyCodeResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.NonNfcTokenApplyResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.service.HuaweiCardQRCodeServiceImp;
import com.huawei.wallet.business.huaweicard.function.qrcode.ui.HuaweiCardQrcodeView;
import com.huawei.wallet.business.huaweicard.function.qrcode.util.NonPayErrorInfoUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class GetVerifyCodePresenterImpl implements IGetVerifyCodePresenter {
    public static final String SEPARATOR = "|";
    public static final String logTag = "GetVerifyCodePresenterImpl";
    /**
     * Context is used for preferences, encryption, device IDs and service creation; view receives
     * every result callback.
     */
    public Context context;
    public HuaweiCardQrcodeView view;

    public GetVerifyCodePresenterImpl(Context context2, HuaweiCardQrcodeView huaweiCardQrcodeView) {
        this.context = context2;
        this.view = huaweiCardQrcodeView;
    }

    /**
     * str is the optional CVN2; str2 is the bank identifier used for the preference lookup, the
     * request and the BI data.
     */
    @Override
    public void submitVerifyCode(final String str, final String str2) {
        // The work is queued on the pool, so this method returns before any view callback fires.
        ThreadPoolFactory.executeByType(10010, logTag, "getVerifyCode", new Runnable() {
            @Override
            public void run() {
                // Both numbers are kept encrypted in preferences keyed by bank identifier and are
                // decrypted here only to be re-encrypted for the request.
                String string = CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil.getInstance(GetVerifyCodePresenterImpl.this.context).getStringMultiBank("huawei_card_no", "", str2));
                String string2 = CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil.getInstance(GetVerifyCodePresenterImpl.this.context).getStringMultiBank("huawei_mobile_no", "", str2));
                // card number and mobile number are encrypted together as "card|mobile"
                String h = FinancialRouter.getBankCardManager(GetVerifyCodePresenterImpl.this.context).encryptPayChangeCardInfo(string + GetVerifyCodePresenterImpl.SEPARATOR + string2);
                // Fallback used when the service returns null. Its code of -99 is not 0, so the
                // flow takes the failure branch and reports BI result 2.
                GetNonPayVerifyCodeResponse getNonPayVerifyCodeResponse = new GetNonPayVerifyCodeResponse();
                getNonPayVerifyCodeResponse.returnCode = -99;
                // If encryption yields no usable text, the attempt stops with a fixed resource
                // error message, and no request is sent and no BI event is reported.
                if (StringUtil.isEmpty(h, true)) {
                    LogHuaweiCard.error(GetVerifyCodePresenterImpl.logTag, ConfictedAidUtil.getLogPrefix() + "encrypt info failed.", false);
                    GetVerifyCodePresenterImpl.this.view.onGetVerifyCodeFail(GetVerifyCodePresenterImpl.this.view.getContext().getString(R.string.nfc_identify_error_cup_tsm_no_net));
                    return;
                }
                CipheredData cipheredData = new CipheredData();
                // CVN2 is encrypted separately and attached only when provided.
                if (!TextUtils.isEmpty(str)) {
                    cipheredData.setCvn2(FinancialRouter.getBankCardManager(GetVerifyCodePresenterImpl.this.context).encryptPayChangeCardInfo(str));
                }
                cipheredData.setCardInfo(h);
                GetNonPayVerifyCodeRequest getNonPayVerifyCodeRequest = new GetNonPayVerifyCodeRequest(str2);
                getNonPayVerifyCodeRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(GetVerifyCodePresenterImpl.this.context));
                getNonPayVerifyCodeRequest.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(GetVerifyCodePresenterImpl.this.context));
                getNonPayVerifyCodeRequest.setCipheredData(cipheredData);
                HuaweiCardQRCodeServiceImp huaweiCardQRCodeServiceImp = new HuaweiCardQRCodeServiceImp(GetVerifyCodePresenterImpl.this.context);
                // The same BI extension data, keyed by the bank identifier, serves both the
                // success report and the failure report.
                BiExtendData biExtendData = new BiExtendData(str2, null);
                GetNonPayVerifyCodeResponse nonPayVerifyCode = huaweiCardQRCodeServiceImp.getNonPayVerifyCode(getNonPayVerifyCodeRequest);
                if (nonPayVerifyCode == null) {
                    LogHuaweiCard.error(GetVerifyCodePresenterImpl.logTag, "getNonPayVerifyCode response is null.", false);
                    nonPayVerifyCode = getNonPayVerifyCodeResponse;
                }
                // The view callback runs before the BI report in both branches, and a success
                // hands the whole response to the view.
                if (nonPayVerifyCode.getReturnCode() == 0) {
                    GetVerifyCodePresenterImpl.this.view.onGetVerifyCodeSuccess(nonPayVerifyCode);
                    DevOpsBiUtil.reportBiAsync("HuaweiCard_010", "HuaweiCard_010001", nonPayVerifyCode.getReturnCode() + "", nonPayVerifyCode.getErrorCodeMsg(""), nonPayVerifyCode.getErrorCode(), "1", biExtendData);
                    return;
                }
                // The failure text is built from the response by the error-info helper, unlike
                // requestVerifyCode, which passes the raw response to the view.
                GetVerifyCodePresenterImpl.this.view.onGetVerifyCodeFail(NonPayErrorInfoUtil.getVerifyCodeFailMessage(GetVerifyCodePresenterImpl.this.context, nonPayVerifyCode));
                DevOpsBiUtil.reportBiAsync("HuaweiCard_010", "HuaweiCard_010001", nonPayVerifyCode.getReturnCode() + "", nonPayVerifyCode.getErrorCodeMsg(""), nonPayVerifyCode.getErrorCode(), "2", biExtendData);
            }
        });
    }

    @Override
    public void requestVerifyCode(final String str) {
        ThreadPoolFactory.executeByType(10010, logTag, "getNonNfcToken", new Runnable() {
            @Override
            public void run() {
                NonNfcTokenApplyRequest nonNfcTokenApplyRequest = new NonNfcTokenApplyRequest(str);
                // Risk info combines the context, two fixed literals and the current location from
                // the common utility.
                nonNfcTokenApplyRequest.setRiskInfo(new HuaweiCardRiskInfo(GetVerifyCodePresenterImpl.this.context, "unknow", HuaweiCardCommonUtil.getLocationInfo(GetVerifyCodePresenterImpl.this.context), "0"));
                NonNfcTokenApplyResponse applyNonNfcToken = new HuaweiCardQRCodeServiceImp(GetVerifyCodePresenterImpl.this.context).applyNonNfcToken(nonNfcTokenApplyRequest);
                // A null response becomes a fresh one with code -99, which sends the flow to
                // onNonNfcTokenFail and BI result 2.
                if (applyNonNfcToken == null) {
                    LogHuaweiCard.error(GetVerifyCodePresenterImpl.logTag, "getNonNfcToken response is null.", false);
                    applyNonNfcToken = new NonNfcTokenApplyResponse();
                    applyNonNfcToken.returnCode = -99;
                }
                BiExtendData biExtendData = new BiExtendData(str, null);
                // Only a return code of exactly 0 counts as success; any other code, including the
                // fallback, is treated as failure.
                if (applyNonNfcToken.getReturnCode() == 0) {
                    GetVerifyCodePresenterImpl.this.view.onNonNfcTokenSuccess(applyNonNfcToken);
                    DevOpsBiUtil.reportBiAsync("HuaweiCard_010", "HuaweiCard_010004", applyNonNfcToken.getReturnCode() + "", applyNonNfcToken.getErrorCodeMsg(""), applyNonNfcToken.getErrorCode(), "1", biExtendData);
                    return;
                }
                GetVerifyCodePresenterImpl.this.view.onNonNfcTokenFail(applyNonNfcToken);
                DevOpsBiUtil.reportBiAsync("HuaweiCard_010", "HuaweiCard_010004", applyNonNfcToken.getReturnCode() + "", applyNonNfcToken.getErrorCodeMsg(""), applyNonNfcToken.getErrorCode(), "2", biExtendData);
            }
        });
    }

    /**
     * The lifecycle hooks only log; the view and context come from the constructor, so attach does
     * not replace them.
     */
    @Override
    public void onDetach() {
        LogHuaweiCard.debug(logTag, "onDetach.", false);
    }

    @Override
    public void attach(IBaseView iBaseView, Context context2) {
        LogHuaweiCard.debug(logTag, "onAttach.", false);
    }
}
