/*
 * Holds the inputs of a QR token card binding and turns them into a QrTokenPreBindRequest.
 * fromBundle fills the string fields from an Android Bundle through SafeBundle, decrypting
 * guardian token and mobile number with PetalPayAegisAESUtil. Bind token, temporary token, alive
 * info and timestamp come only through setters. buildPreBindRequest copies the fields into a new
 * request, with a fixed channel.
 */
package com.huawei.petalpay.userapp.function.bindcard.combine;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenPreBindRequest;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

public class QrTokenParam {
    private String tokenId;

    private String cardType;

    private String bankCode;

    private String activityId;

    private String guardianToken;

    private long timeStamp;

    private String mobileNo;

    private String bindToken;

    private String temporaryToken;

    private RiskAliveInfo riskAliveInfo;

    private String channel;

    private String channelPage;


    /**
     * Guardian token and mobile number go through decryptByWallet; the other keys are stored as
     * SafeBundle returns them. Bind token, temporary token, alive info and timestamp stay at
     * default.
     */
    public static QrTokenParam fromBundle(Bundle bundle) {
        SafeBundle safeBundle = new SafeBundle(bundle);
        QrTokenParam param = new QrTokenParam();
        param.tokenId = safeBundle.i0("tokenId");
        param.cardType = safeBundle.i0("cardType");
        param.bankCode = safeBundle.i0("bankCode");
        param.guardianToken = PetalPayAegisAESUtil.decryptByWallet(safeBundle.i0("guardianToken"));
        param.mobileNo = PetalPayAegisAESUtil.decryptByWallet(safeBundle.i0("mobileNo"));
        param.channel = safeBundle.i0("channel");
        param.channelPage = safeBundle.i0("channelPage");
        param.activityId = safeBundle.i0("activityId");
        return param;
    }

    /**
     * Strings become empty rather than null, the timestamp 0 and alive info null; channel and
     * channelPage keep their values.
     */
    public void reset() {
        tokenId = "";
        cardType = "";
        bankCode = "";
        guardianToken = "";
        mobileNo = "";
        bindToken = "";
        temporaryToken = "";
        riskAliveInfo = null;
        timeStamp = 0;
        activityId = "";
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setRiskAliveInfo(RiskAliveInfo riskAliveInfo) {
        this.riskAliveInfo = riskAliveInfo;
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }

    public String getCardType() {
        return cardType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelPage() {
        return channelPage;
    }

    public String getBindToken() {
        return bindToken;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public RiskAliveInfo getRiskAliveInfo() {
        return riskAliveInfo;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    /**
     * True only when alive info exists and its text is non-empty, the same test doPreBind uses to
     * choose OPEND_HAS_ALIVE.
     */
    public boolean hasAliveInfo() {
        return riskAliveInfo != null && !TextUtils.isEmpty(riskAliveInfo.getAliveInfo());
    }

    public String getActivityId() {
        return activityId;
    }

    /**
     * Alive info is cloned so encryptRequest, which overwrites it in place, cannot alter this
     * object's copy. The channel is always HUAWEI_PAY whatever the channel field holds. Activity
     * code is set only when the activity id is non-empty.
     */
    public QrTokenPreBindRequest buildPreBindRequest() {
        QrTokenPreBindRequest qrTokenPreBindRequest = new QrTokenPreBindRequest();
        qrTokenPreBindRequest.setGuardianToken(getGuardianToken());
        qrTokenPreBindRequest.setMobileNo(getMobileNo());
        qrTokenPreBindRequest.setTempQrTokenId(getTokenId());
        qrTokenPreBindRequest.setBankCode(getBankCode());
        qrTokenPreBindRequest.setCardType(getCardType());
        if (getRiskAliveInfo() != null) {
            qrTokenPreBindRequest.setRiskAliveInfo(getRiskAliveInfo().clone());
        }
        qrTokenPreBindRequest.setTemporaryToken(getTemporaryToken());
        qrTokenPreBindRequest.setChannel("HUAWEI_PAY");
        if (!TextUtils.isEmpty(getActivityId())) {
            qrTokenPreBindRequest.setActivityCode(getActivityId());
        }
        return qrTokenPreBindRequest;
    }
}
