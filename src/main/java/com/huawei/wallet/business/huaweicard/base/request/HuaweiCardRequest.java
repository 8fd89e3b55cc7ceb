/*
 * Root of the card request hierarchy, extending BaseLibCardServerBaseRequest with bank id, card
 * flag, transaction id and risk info, plus an extra header. The RequestProperty annotation sets
 * isHuaweiCardRequest to true and isOnlyChinaRequest to false. buildExtendedHeader puts the
 * device's Android id in that header under "openDeviceId". HCardRestClientRequest reads getBankId
 * both when it builds the client and when it tags responses.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import android.content.Context;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.restclient.RequestProperty;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;

@RequestProperty(isHuaweiCardRequest = true, isOnlyChinaRequest = false)
@KeepNotProguard
public class HuaweiCardRequest extends BaseLibCardServerBaseRequest {
    private String bankId;
    private String cardFlag;
    private HuaweiCardRiskInfo riskInfo;
    private String transactionId;

    @Override // com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest
    public Map<String, String> buildExtendedHeader() {
        Map<String, String> hashMap = new HashMap<>();
        Context context = BaseCommonContext.getContext();
        if (context != null) {
            hashMap.put("openDeviceId", PhoneDeviceUtil.getAndroidId(context));
        }
        return hashMap;
    }

    public String getBankId() {
        return this.bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getCardFlag() {
        return this.cardFlag;
    }

    public void setCardFlag(String cardFlag) {
        this.cardFlag = cardFlag;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public HuaweiCardRiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public void setRiskInfo(HuaweiCardRiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public HuaweiCardRequest(String bankId) {
        // Delegates to the two-argument constructor with a null card flag, matching
        // HuaweiCardBaseRequest(String).
        this(bankId, null);
    }

    /**
     * The superclass is built by its no-argument constructor, so str, i and extra are not set; use
     * the five-argument form when they are needed.
     */
    public HuaweiCardRequest(String bankId, String cardFlag) {
        this.bankId = bankId;
        this.cardFlag = cardFlag;
    }

    /**
     * Hands str, i and extra to BaseLibCardServerBaseRequest before storing bankId and cardFlag.
     */
    public HuaweiCardRequest(String str, int i, String extra, String bankId, String cardFlag) {
        super(str, i, extra);
        this.bankId = bankId;
        this.cardFlag = cardFlag;
    }
}
