/*
 * Client for the card server's common operations, each returning the mapped reply object directly.
 * Every operation resolves a URL from getServerAddress for its operation key under "HuaweiCard".
 * It then wraps the request, key, context and URL in an HCardRestClientRequest and deserializes
 * the reply into the matching response class. verifyRisk and verifyFace can answer locally without
 * a network call. processPrefix and logPrefix are mutable instance state, set by setProcessPrefix
 * and cleared by resetProcessPrefix; only logPrefix is prepended to log lines.
 */
package com.huawei.wallet.business.huaweicard.base.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.FaceVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.request.OtpVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.huaweicard.base.request.RiskVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.FaceVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.response.GetLicenseResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.huaweicard.base.response.RiskVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.logic.account.AccountManager;

/**
 * 通用服务实现
 */
public class CommonServiceImpl extends CommonCardServer implements CommonService {
    public static final String TAG = "CommonServiceImpl";
    /**
     * Public, unsynchronized state shared by all calls on this instance; setProcessPrefix and
     * resetProcessPrefix change it.
     */
    public String processPrefix = "";
    /**
     * Empty by default, so log lines carry no prefix until setProcessPrefix runs. For example,
     * processPrefix "P|" gives "P|CommonServiceImpl:".
     */
    public String logPrefix = "";

    public CommonServiceImpl(final Context context) {
        super(context);
    }

    @Override
    public OtpVerifyResponse requestOtpVerify(final OtpVerifyRequest request) {
        // applyCode logs the same start and end text, so log lines alone don't tell the two
        // operations apart.
        LogHuaweiCard.info(TAG, logPrefix + "getSmsCode start.", false);
        // The same operation key goes to getServerAddress and to HCardRestClientRequest, so keep
        // both occurrences in step when changing it; each method below follows this pattern.
        String url = getServerAddress("hcard.otp.verify",
            "HuaweiCard");

        HCardRestClientRequest req = new HCardRestClientRequest(request,
            "hcard.otp.verify", mContext, url);
        // The result of doRestClientRequest is returned unchanged; no error mapping happens at
        // this layer.
        OtpVerifyResponse response = req.doRestClientRequest(OtpVerifyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "getSmsCode end.", false);
        return response;
    }

    @Override
    public GetDicsResponse queryDics2(final GetDicsRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "getDisc start.", false);
        String url = getServerAddress("hcard.dic.query",
            "HuaweiCard");

        HCardRestClientRequest req = new HCardRestClientRequest(request,
            "hcard.dic.query", mContext, url);
        GetDicsResponse response = req.doRestClientRequest(GetDicsResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "getDisc end.", false);
        return response;
    }

    @Override
    public QueryTransactionResponse queryTransaction(
        final QueryTransactionRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "query transaction start.", false);
        String url = getServerAddress("hcard.transaction.query",
            "HuaweiCard");

        HCardRestClientRequest req = new HCardRestClientRequest(request,
            "hcard.transaction.query", mContext, url);
        QueryTransactionResponse response = req
            .doRestClientRequest(QueryTransactionResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "query transaction end", false);
        return response;
    }

    @Override
    public RiskVerifyResponse verifyRisk(final RiskVerifyRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "riskVerify start.", false);

        // transactionId 为空时直接返回错误
        if (TextUtils.isEmpty(request.getTransactionId())) {
            // The local reply sets returnCode -99 and leaves resultCode at its default. If that
            // default is 0, getErrorCode returns "" for this reply, because it needs both codes
            // non-zero.
            RiskVerifyResponse response = new RiskVerifyResponse();
            response.returnCode = -99;
            // This log line omits logPrefix, and this path logs no end line.
            LogHuaweiCard.info(TAG, "transactionid must not null", false);
            return response;
        }
        String url = getServerAddress(
            "hcard.risk.verify", "HuaweiCard");

        HCardRestClientRequest req = new HCardRestClientRequest(request,
            "hcard.risk.verify", mContext, url);
        RiskVerifyResponse response = req.doRestClientRequest(RiskVerifyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "riskVerify end.", false);
        return response;
    }

    @Override
    public FaceVerifyResponse verifyFace(final FaceVerifyRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "faceVerify start.", false);
        // Login is checked before any network work, so a missing account gives a local reply
        // rather than a server error.
        if (!AccountManager.getInstance().isAccountLogin(mContext)) {
            FaceVerifyResponse notLoginResponse = new FaceVerifyResponse();
            // This literal equals HuaweiCardBaseResponse.RESULT_CODE_NOT_LOGIN_ERROR, so keep the
            // two in step.
            notLoginResponse.returnCode = -123321;

            LogHuaweiCard.error(TAG,
                "faceVerify failed because user does not login", false);
            return notLoginResponse;
        }

        String url = getServerAddress(
            "hcard.face.verify", "HuaweiCard");

        HCardRestClientRequest req = new HCardRestClientRequest(request,
            "hcard.face.verify", mContext, url);
        FaceVerifyResponse response = req.doRestClientRequest(FaceVerifyResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "faceVerify end.", false);
        return response;
    }

    @Override
    public GetLicenseResponse queryLicense(final GetLicenseRequest request) {
        LogHuaweiCard.info(TAG, logPrefix + "GetLicense start.", false);
        String url = getServerAddress("hcard.licenses.query",
            "HuaweiCard");

        HCardRestClientRequest req = new HCardRestClientRequest(request,
            "hcard.licenses.query", mContext, url);
        GetLicenseResponse response = req.doRestClientRequest(GetLicenseResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "GetLicense end.", false);
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        // Clears both prefixes, so later log lines from this instance carry none.
        processPrefix = "";
        logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String cardNo) {
        // cardNo is ignored; only processPrefix and TAG feed logPrefix.
        this.processPrefix = processPrefix;
        logPrefix = this.processPrefix + TAG + ":";
    }

    @Override
    public GetCodeResponse applyCode(GetCodeRequest request, final String bankId) {
        LogHuaweiCard.info(TAG, logPrefix + "getSmsCode start.", false);
        String url = getServerAddress("hcard.otp.apply",
            "HuaweiCard");
        // Overwrites any bank id already on the caller's request object. This runs before the
        // request is wrapped, so the sent request carries bankId.
        request.setBankId(bankId);
        HCardRestClientRequest req = new HCardRestClientRequest(request,
            "hcard.otp.apply", mContext, url);
        GetCodeResponse response = req.doRestClientRequest(GetCodeResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "getSmsCode end.", false);
        return response;
    }
}
