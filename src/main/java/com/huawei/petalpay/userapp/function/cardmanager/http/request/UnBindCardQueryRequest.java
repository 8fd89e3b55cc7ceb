/*
 * Holds four String fields for an unbind query on top of UserBaseRequest, named for an account
 * number hash and mask, a card type and a bank code; each is null until its setter runs and is
 * read back unchanged.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnBindCardQueryRequest extends UserBaseRequest {
    /**
     * No field here is checked or formatted; values go out exactly as the caller set them.
     */
    private String accountNoHash;
    private String cardType;
    private String accountNoMask;
    private String bankCode;

    public String getAccountNoHash() {
        return accountNoHash;
    }

    public String getAccountNoMask() {
        return accountNoMask;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public void setAccountNoMask(String accountNoMask) {
        this.accountNoMask = accountNoMask;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
