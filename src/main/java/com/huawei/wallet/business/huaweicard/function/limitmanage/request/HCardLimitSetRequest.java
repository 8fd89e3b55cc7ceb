/*
 * Request body for the limit change call. The caller fills in the limit, set type, temporary
 * effective and expiry dates and the client pass info through setters, then
 * LimitServiceImpl.limitSet writes the bank id onto it and sends it. The three constructors differ
 * only in which identifiers they pass to the shared base request.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.request;

import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardLimitSetRequest extends HuaweiCardBaseRequest {
    /**
     * Holds the ClientPassInfo supplied by the caller; this class neither builds nor checks it.
     */
    private ClientPassInfo clientPassInfo;
    /**
     * The amount is kept as a string, so no numeric parsing or range check happens before it is
     * sent.
     */
    private String limit;
    private String setType;
    /**
     * Both temporary dates are plain strings passed through unchanged, so their format is whatever
     * the caller supplies.
     */
    private String tempEffectDate;
    private String tempExpireDate;

    public HCardLimitSetRequest(String bankId) {
        super(bankId);
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getLimit() {
        return this.limit;
    }

    public String getSetType() {
        return this.setType;
    }

    public String getTempEffectDate() {
        return this.tempEffectDate;
    }

    public String getTempExpireDate() {
        return this.tempExpireDate;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public void setTempEffectDate(String tempEffectDate) {
        this.tempEffectDate = tempEffectDate;
    }

    public void setTempExpireDate(String tempExpireDate) {
        this.tempExpireDate = tempExpireDate;
    }

    public HCardLimitSetRequest(String bankId, String cardId) {
        super(bankId, cardId);
    }

    public HCardLimitSetRequest(String bankId, int cardType, String appProviderId, String eSEId, String tsmSeId) {
        super(bankId, cardType, appProviderId, eSEId, tsmSeId);
    }
}
