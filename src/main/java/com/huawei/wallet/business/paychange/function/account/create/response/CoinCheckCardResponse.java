/*
 * Response holder for a card check, with card type, issuer id, requested bank id and two lists of
 * protocols. The two list getters turn null into an empty list. The requested bank id is marked
 * nullable and reaches the caller as is.
 */
package com.huawei.wallet.business.paychange.function.account.create.response;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class CoinCheckCardResponse extends PayChangeResponse {
    private String cardType;
    private String issuerId;
    private List<CoinBindCardProtocol> protocolInfoList;
    private String requestBankId;
    private List<CoinConstants.SupportedProtocol> supportProtocolList;

    public String getCardType() {
        return this.cardType;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public List<CoinBindCardProtocol> getProtocolInfoList() {
        // When the list is null, each call returns a new empty ArrayList, so items added to it are
        // not kept in this response.
        if (this.protocolInfoList == null) {
            return new ArrayList<>();
        }
        return this.protocolInfoList;
    }

    /**
     * Marked nullable, so callers must handle null when no bank id was set.
     */
    @Nullable
    public String getRequestBankId() {
        return this.requestBankId;
    }

    public List<CoinConstants.SupportedProtocol> getSupportProtocolList() {
        // Same null handling as the protocol info list: a fresh empty list is returned and not
        // stored.
        if (this.supportProtocolList == null) {
            return new ArrayList<>();
        }
        return this.supportProtocolList;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setRequestBankId(String requestBankId) {
        this.requestBankId = requestBankId;
    }
}
