/*
 * Holds the fields of a card share request (type, card id, flag, share id, issuer id, AID and
 * CPLC) as public strings with plain accessors, on top of CardServerBaseRequest. A static helper
 * builds serial numbers from the current time and a random UUID.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class DoShareTrafficCardRequest extends CardServerBaseRequest {
    public String type;
    public String cardId;
    public String flag;
    public String shareId;
    public String issuerId;
    public String aid;
    public String cplc;

    // Timestamp followed by an upper-case UUID without dashes, cut to the requested length
    public static String generateSerialNumber(int length) {
        // The 17-character timestamp comes first, in the default time zone, followed by 32 hex
        // characters, so the string is 49 characters before the cut. A length of 17 or less gives
        // only time digits. A length above 49, or a negative one, throws
        // StringIndexOutOfBoundsException. Example: length 20 gives the timestamp plus the first 3
        // UUID characters.
        return (new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.getDefault())).substring(0, length);
    }

    public String getShareId() {
        return this.shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getAid() {
        return this.aid;
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getFlag() {
        return this.flag;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getType() {
        return this.type;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
