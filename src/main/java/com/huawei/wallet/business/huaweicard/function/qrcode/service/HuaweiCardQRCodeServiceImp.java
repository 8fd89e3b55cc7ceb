/*
 * Sends each QR-code card call to a server. Every method logs a start line, names a remote method,
 * gets its address from the inherited getServerAddress, wraps the request in an
 * HCardRestClientRequest together with the context and that address, logs an end line and returns
 * whatever doRestClientRequest yields as the matching response class. The bin check, card roll and
 * verification-code calls pass the BankCard category, while the token apply passes HuaweiCard. The
 * log prefix is instance state set by setProcessPrefix and cleared by resetProcessPrefix, and it
 * is applied to every log line written after that.
 */
package com.huawei.wallet.business.huaweicard.function.qrcode.service;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.GetNonPayVerifyCodeRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.HuaweiCardQRCodeCardRollRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.HuaweiCardQRCodeCheckBinRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.request.NonNfcTokenApplyRequest;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.GetNonPayVerifyCodeResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCardRollResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.HuaweiCardQRCodeCheckBinResponse;
import com.huawei.wallet.business.huaweicard.function.qrcode.response.NonNfcTokenApplyResponse;

public class HuaweiCardQRCodeServiceImp extends CommonCardServer implements HuaweiCardQRCodeService
{
    /**
     * Process prefix
     */
    public String processPrefix = "";

    /**
     * Log prefix
     */
    public String logPrefix = "";

    /**
     * The log tag passed to each LogHuaweiCard call, while logPrefix supplies the per-process part
     * of the message.
     */
    public static final String TAG = "HuaweiCardQRCodeServiceImp";

    /**
     * The default constructor
     *
     * @param context The context
     */
    public HuaweiCardQRCodeServiceImp(Context context)
    {
        // The superclass keeps the context, and each call later reads it back as mContext when it
        // builds its HCardRestClientRequest.
        super(context);
    }

    @Override
    public GetNonPayVerifyCodeResponse getNonPayVerifyCode(GetNonPayVerifyCodeRequest getNonPayVerifyCodeRequest)
    {
        LogHuaweiCard.info(TAG, logPrefix + "aap.get.verification begin", false);
        String methodName = "app.get.verification";

        // The method name doubles as the address lookup key, so changing the string changes both
        // the remote method and the address that is resolved.
        String connectUri = getServerAddress(methodName, "BankCard");

        HCardRestClientRequest hCardRestClientRequest = new HCardRestClientRequest(getNonPayVerifyCodeRequest, methodName, mContext, connectUri);
        // The response class is passed in so the client can build the reply as that type, and the
        // result is returned to the caller without a null or error check here.
        GetNonPayVerifyCodeResponse getNonPayVerifyCodeResponse = hCardRestClientRequest.doRestClientRequest(GetNonPayVerifyCodeResponse.class);

        LogHuaweiCard.info(TAG, logPrefix + "app.get.verification end.", false);

        return getNonPayVerifyCodeResponse;
    }

    @Override
    public NonNfcTokenApplyResponse applyNonNfcToken(NonNfcTokenApplyRequest nonNfcTokenApplyRequest)
    {
        LogHuaweiCard.info(TAG, logPrefix + "hcard.nonnfc.token.apply begin", false);
        String methodName = "hcard.nonnfc.token.apply";

        // This call alone resolves its address under the HuaweiCard category, while the other
        // three calls use BankCard.
        String connectUri = getServerAddress(methodName, "HuaweiCard");

        HCardRestClientRequest hCardRestClientRequest = new HCardRestClientRequest(nonNfcTokenApplyRequest, methodName, mContext, connectUri);
        NonNfcTokenApplyResponse nonNfcTokenApplyResponse = hCardRestClientRequest.doRestClientRequest(NonNfcTokenApplyResponse.class);

        LogHuaweiCard.info(TAG, logPrefix + "hcard.nonnfc.token.apply end.", false);

        return nonNfcTokenApplyResponse;
    }

    @Override
    public HuaweiCardQRCodeCheckBinResponse checkBin(HuaweiCardQRCodeCheckBinRequest huaweiCardQRCodeCheckBinRequest)
    {
        LogHuaweiCard.info(TAG, logPrefix + "huaweicard checkBinForQRCode start.", false);

        String methodName = "app.checkCard";

        String connectUri = getServerAddress(methodName, "BankCard");

        HCardRestClientRequest hCardRestClientRequest = new HCardRestClientRequest(huaweiCardQRCodeCheckBinRequest, methodName, mContext, connectUri);

        HuaweiCardQRCodeCheckBinResponse huaweiCardQRCodeCheckBinResponse = hCardRestClientRequest.doRestClientRequest(HuaweiCardQRCodeCheckBinResponse.class);

        LogHuaweiCard.info(TAG, logPrefix + "huaweicard checkBinForQRCode end.", false);

        return huaweiCardQRCodeCheckBinResponse;
    }

    @Override
    public HuaweiCardQRCodeCardRollResponse cardRoll(HuaweiCardQRCodeCardRollRequest huaweiCardQRCodeCardRollRequest)
    {
        LogHuaweiCard.info(TAG, logPrefix + "huaweicard cardRollForQRCode start.", false);
        String methodName = "app.cardRoll";
        String connectUri = getServerAddress(methodName, "BankCard");

        // Only the card roll sets this flag, and it must be set before the request is wrapped by
        // HCardRestClientRequest. A null request fails here with a NullPointerException before any
        // network call, while the other methods hand a null request on to the client.
        huaweiCardQRCodeCardRollRequest.setNeedAccessTokenAuth(true);

        HCardRestClientRequest hCardRestClientRequest = new HCardRestClientRequest(huaweiCardQRCodeCardRollRequest, methodName, mContext, connectUri);

        HuaweiCardQRCodeCardRollResponse huaweiCardQRCodeCardRollResponse
                = hCardRestClientRequest.doRestClientRequest(HuaweiCardQRCodeCardRollResponse.class);

        LogHuaweiCard.info(TAG, logPrefix + "huaweicard cardRollForQRCode end.", false);

        return huaweiCardQRCodeCardRollResponse;
    }

    @Override
    public void resetProcessPrefix()
    {
        // Both prefixes go back to empty, so log lines lose any process tag until setProcessPrefix
        // is called again.
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public void setProcessPrefix(String processPrefix, String partName)
    {
        this.processPrefix = processPrefix;
        // logPrefix is derived from processPrefix, so a processPrefix of "P1:" gives log lines
        // that start with "P1:HuaweiCardQRCodeServiceImp:".
        this.logPrefix = this.processPrefix + "HuaweiCardQRCodeServiceImp:";
    }
}
