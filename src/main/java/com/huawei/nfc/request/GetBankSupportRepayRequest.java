/*
 * Plain holder for the bank tag, channel code and last four card digits of a card-server request.
 * The three strings start null and are only stored and returned. The digits are kept as given,
 * with no length or format check.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetBankSupportRepayRequest extends CardServerBaseRequest {
    private String bankTag;
    private String channelCode;
    private String lastFourDigits;

    public String getBankTag() {
        return this.bankTag;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public String getLastFourDigits() {
        return this.lastFourDigits;
    }

    public void setBankTag(String bankTag) {
        this.bankTag = bankTag;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }
}
