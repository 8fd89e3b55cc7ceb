/*
 * Holds one bound bank card's details and converts them to and from three text forms: a server
 * JSON object, a decrypted pipe-separated record, and the pipe-separated string built by
 * toSerialString. Most fields are public and are also reachable through plain getters and setters.
 * In equals and hashCode, YeePay and WP cards are identified by bindId and cards on all other
 * channels by cardNo. Empty text fields are written as -1 in the serial form, and a -1 display
 * name is skipped when the decrypted record is parsed.
 */
package com.huawei.pay.server.payapi.model;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.util.CryptoUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BankPayEntity implements Serializable, Cloneable {
    /**
     * Values for cardType: parseFromJson stores "0" for anything not marked DEBIT, and
     * isCreditCard and isDebitCard compare against these two constants.
     */
    public static final String TYPE_CREDIT = "0";

    public static final String TYPE_DEBIT = "1";

    public static final String TYPE_CODE_DEFAULT = "01";

    /**
     * Same text that parseFromJson treats as a debit card when mapping to TYPE_DEBIT.
     */
    public static final String DEBIT_CARD_TYPE = "DEBIT";

    private static final long serialVersionUID = -1186376369593085040L;

    public static final String TAG = "BankPayEntity";

    public static final String CREDIT_CARD_TYPE = "CREDITCARD";

    /**
     * YeePay and WP are the two channels whose cards are identified by bindId in equals and
     * hashCode; any other channel uses cardNo.
     */
    public static final String CHANNEL_YEEPAY = "YeePay";

    public static final String CHANNEL_WP = "WP";

    /**
     * Starts as an empty string rather than null, so equals on a new YeePay entity returns false
     * until a bindId is set.
     */
    public String bindId = "";

    public String cardNo = "";

    public String bankCode;

    public String bankName;

    public String cardAlias;

    public String cardBin;

    public String cardName;

    public String displayCardName;

    public String cardType;

    public String cardTypePrefix;

    public String cardTypeSuffix;

    /**
     * Defaults to YeePay, so a newly built entity uses bindId identity.
     */
    public String channel = CHANNEL_YEEPAY;

    /**
     * parseFromJson sets this to true.
     */
    public boolean fromServer = false;

    public boolean isDefault;

    public String reserveField1;

    public String reserveField2;

    public String extraInfo;

    public String reserveField3;

    public String mobilePhone;

    public String cardLabel;

    public String cardBrand;

    public String bindAlias;

    public String bindEnd;

    public boolean expired;

    /**
     * Parses exactly as parseFromJson does, then adds cardBrand, which becomes an empty string
     * when the key is absent.
     */
    public static BankPayEntity parseWithCardBrand(JSONObject object, String connectorCardNo, String isFavorite) throws JSONException {
        BankPayEntity entity = parseFromJson(object, connectorCardNo, isFavorite);
        entity.cardBrand = object.optString("cardBrand");
        return entity;
    }

    /**
     * The keys bindId, cardNo, bankCode, cardName and cardType are required, and getString throws
     * JSONException when one is missing; the remaining keys fall back to defaults.
     */
    public static BankPayEntity parseFromJson(JSONObject jsonObject, String connectorCardNo, String isFavorite) throws JSONException {
        BankPayEntity bankCardEntity = new BankPayEntity();
        bankCardEntity.bindId = jsonObject.getString("bindId");
        bankCardEntity.cardNo = jsonObject.getString("cardNo");
        // The number is masked before it is kept, so only the masked form remains in cardNo.
        if (!TextUtils.isEmpty(bankCardEntity.cardNo)) {
            bankCardEntity.cardNo = maskCardNo(bankCardEntity.cardNo);
        }
        bankCardEntity.bankCode = jsonObject.getString("bankCode");
        // On a freshly built entity cardName is still null, so this branch always runs and the key
        // is required.
        if (TextUtils.isEmpty(bankCardEntity.cardName)) {
            bankCardEntity.cardName = jsonObject.getString("cardName");
        }
        bankCardEntity.displayCardName = bankCardEntity.cardName;
        // Only the exact text DEBIT becomes TYPE_DEBIT; any other value, for example CREDITCARD,
        // becomes TYPE_CREDIT.
        bankCardEntity.cardType = "DEBIT".equals(jsonObject.getString("cardType")) ? TYPE_DEBIT : TYPE_CREDIT;
        bankCardEntity.mobilePhone = jsonObject.optString("mobilePhone");
        bankCardEntity.fromServer = true;
        // A missing channel falls back to YeePay, which makes bindId the identity key for this
        // card.
        bankCardEntity.channel = jsonObject.optString("channel", CHANNEL_YEEPAY);
        bankCardEntity.bindEnd = jsonObject.optString("bindEnd");
        // Expired only when the value is exactly "1"; a missing key yields an empty string and so
        // false.
        bankCardEntity.expired = jsonObject.optString("expired").equals("1");
        return bankCardEntity;
    }

    /**
     * Null input, or input shorter than four characters, is returned as given. Otherwise spaces
     * are removed and every digit except the last four is replaced with an asterisk, while other
     * characters stay. For example, "6222 0000 1234 5678" becomes "************5678".
     */
    public static String maskCardNo(String cardNo) {
        String cardNoTmp = cardNo;
        if (cardNoTmp != null && cardNoTmp.length() >= 4) {
            cardNoTmp = cardNoTmp.replace(" ", "");
            String cardNoHead = cardNoTmp.substring(0, cardNoTmp.length() - 4);
            String desCardNo4 = cardNoTmp.substring(cardNoTmp.length() - 4, cardNoTmp.length());
            cardNoTmp = cardNoHead.replaceAll("\\d", "*") + desCardNo4;
        }
        return cardNoTmp;
    }

    /**
     * Decrypts with CryptoUtil.decryptAes using the given key and value, then reads the result as
     * pipe-separated fields. An empty decryption result gives null, and fewer than five fields
     * raises NullPointerException.
     */
    public static BankPayEntity parseFromEncrypted(String encryptedString, String connectorKey, String connectorVal) throws NullPointerException {
        BankPayEntity bankCardEntity = new BankPayEntity();
        String decryptedString = CryptoUtil.decryptAes(encryptedString, connectorKey, connectorVal);
        if (TextUtils.isEmpty(decryptedString)) {
            return null;
        } else {
            // String.split drops trailing empty fields, so a record ending in empty values can
            // count fewer fields than it was written with.
            String[] recordArr = decryptedString.split("\\|");
            if (recordArr.length < 5) {
                throw new NullPointerException("cardList info wrong !");
            } else {
                bankCardEntity.bindId = recordArr[0];
                // A bare four-digit tail is padded with twelve asterisks, so "5678" is stored as
                // "************5678", the same shape maskCardNo produces for a 16-digit number.
                if (recordArr[1].length() == 4) {
                    recordArr[1] = "************" + recordArr[1];
                }
                bankCardEntity.cardNo = recordArr[1];
                // The third field holds prefix and suffix together: the first two characters
                // become cardTypePrefix and the rest become cardTypeSuffix, so "01ABC" gives "01"
                // and "ABC".
                bankCardEntity.cardTypePrefix = recordArr[2].substring(0, 2);
                bankCardEntity.cardTypeSuffix = recordArr[2].substring(2);
                bankCardEntity.bankName = recordArr[3];
                // "-1" is the placeholder for an empty field, so it leaves displayCardName unset.
                if (!recordArr[4].equals("-1")) {
                    bankCardEntity.displayCardName = recordArr[4];
                }

                // The extended fields are read only when at least twelve are present; the seventh
                // to ninth fields are not read here.
                if (recordArr.length >= 12) {
                    bankCardEntity.channel = recordArr[5];
                    bankCardEntity.extraInfo = recordArr[9];
                    // Only "1" marks the default card; any other value clears the flag.
                    if ("1".equals(recordArr[10])) {
                        bankCardEntity.isDefault = true;
                    } else {
                        bankCardEntity.isDefault = false;
                    }
                    // cardType is taken raw here, so isCreditCard and isDebitCard hold only if it
                    // is exactly "0" or "1".
                    bankCardEntity.cardType = recordArr[11];
                }
                return bankCardEntity;
            }
        }
    }

    public String getBindAlias() {
        return bindAlias;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getCardAlias() {
        return cardAlias;
    }

    public String getCardTypeSuffix() {
        return cardTypeSuffix;
    }

    public boolean isCreditCard() {
        return TYPE_CREDIT.equals(cardType);
    }

    public boolean isDebitCard() {
        return TYPE_DEBIT.equals(cardType);
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardBin(String cardBin) {
        this.cardBin = cardBin;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setDisplayCardName(String displayCardName) {
        this.displayCardName = displayCardName;
    }

    public void setBindEnd(String bindEnd) {
        this.bindEnd = bindEnd;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Keeps a name that is already set and fills one in only when displayCardName is null or
     * empty.
     */
    public void setDisplayCardNameIfEmpty(String cardName) {
        if (TextUtils.isEmpty(displayCardName)) {
            this.displayCardName = cardName;
        }
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setReserveField2(String reserveField2) {
        this.reserveField2 = reserveField2;
    }

    /**
     * Writes the card number for the serial form. For a bound, unexpired card, meaning bindId is
     * neither empty nor "0", only the last four characters are written; for example,
     * "************5678" gives "5678". Otherwise the stored number is written whole, and an empty
     * number writes "-1".
     */
    public final void appendMaskedCardNo(StringBuffer sb) {
        if (!TextUtils.isEmpty(cardNo)) {
            String cardNumber = cardNo;
            if (!TextUtils.isEmpty(bindId) && !bindId.equals("0") && !expired) {
                cardNumber = cardNumber.substring(cardNumber.length() - 4);
                sb.append(cardNumber);
            } else {
                sb.append(cardNumber);
            }

        } else {
            sb.append("-1");
        }
    }

    public void setReserveField1(String reserveField1) {
        this.reserveField1 = reserveField1;
    }

    public void setReserveFields(String reserveField1, String reserveField2, String reserveField3) {
        this.reserveField1 = reserveField1;
        this.reserveField2 = reserveField2;
        this.reserveField3 = reserveField3;
    }

    /**
     * Writes null or empty text as "-1", so each field still fills its slot between pipes; a null
     * buffer is ignored.
     */
    public final void appendField(String fieldStr, StringBuffer sb) {
        if (sb == null) {
            return;
        }

        if (!TextUtils.isEmpty(fieldStr)) {
            sb.append(fieldStr);
        } else {
            sb.append("-1");
        }
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * Strips spaces from cardNo in place; null stays null.
     */
    public void removeSpaces() {
        if (cardNo != null) {
            cardNo = cardNo.replace(" ", "");
        }
    }

    public void setCardTypePrefix(String cardTypePrefix) {
        this.cardTypePrefix = cardTypePrefix;
    }

    /**
     * Object.clone gives a field-by-field copy, so the copy shares every String reference with
     * this entity.
     */
    @Override
    public BankPayEntity clone() throws CloneNotSupportedException {
        return (BankPayEntity) super.clone();
    }

    public void setReserveField3(String reserveField3) {
        this.reserveField3 = reserveField3;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof BankPayEntity)) {
            return false;
        } else {
            BankPayEntity temp = (BankPayEntity) obj;
            // The channel of this object, not of obj, picks the key: cardNo for channels other
            // than YeePay and WP, bindId for those two. An empty key makes the result false.
            if (!CHANNEL_YEEPAY.equals(channel) && !CHANNEL_WP.equals(channel)) {
                return !TextUtils.isEmpty(cardNo) && cardNo.equals(temp.cardNo);

            } else {
                return !TextUtils.isEmpty(bindId) && bindId.equals(temp.bindId);
            }

        }
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindAlias(String bindAlias) {
        this.bindAlias = bindAlias;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public String getCardBin() {
        return cardBin;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setCardAlias(String cardAlias) {
        this.cardAlias = cardAlias;
    }

    public void setCardTypeSuffix(String cardTypeSuffix) {
        this.cardTypeSuffix = cardTypeSuffix;
    }

    @Override
    public int hashCode() {
        // Follows the same channel rule as equals, so entities that compare equal hash alike; a
        // null key gives 0.
        int hashCode = 0;
        if (!CHANNEL_YEEPAY.equals(channel) && !CHANNEL_WP.equals(channel)) {
            if (cardNo != null) {
                hashCode = cardNo.hashCode();
            }

        } else if (bindId != null) {
            hashCode = bindId.hashCode();
        }

        return hashCode;
    }

    public String getDisplayCardName() {
        return displayCardName;
    }

    public String getBindEnd() {
        return bindEnd;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getChannel() {
        return channel;
    }

    public String getCardNumber() {
        return getCardNo();
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isExpired() {
        return expired;
    }

    /**
     * Builds nine pipe-separated fields: bindId, card number, type prefix plus suffix, extraInfo,
     * mobilePhone, cardLabel and the three reserve fields, with any empty field written as "-1".
     * For example, an expired card holding only "************5678" becomes
     * "-1|************5678|-1|-1|-1|-1|-1|-1|-1".
     */
    public String toSerialString() {
        StringBuffer sb = new StringBuffer();
        String cardNoStr;
        // An expired card writes "-1" in place of its bindId, and appendMaskedCardNo then writes
        // the full stored number instead of the last four.
        if (this.expired) {
            cardNoStr = "";
            appendField(cardNoStr, sb);
        } else {
            appendField(bindId, sb);
        }

        sb.append("|");
        appendMaskedCardNo(sb);
        sb.append("|");
        // Prefix and suffix are written only as a pair; if either is empty, the whole field is
        // "-1".
        if (!TextUtils.isEmpty(cardTypePrefix) && !TextUtils.isEmpty(cardTypeSuffix)) {
            sb.append(cardTypePrefix).append(cardTypeSuffix);
        } else {
            sb.append("-1");
        }

        sb.append("|");
        appendField(extraInfo, sb);
        sb.append("|");
        appendField(mobilePhone, sb);
        sb.append("|");
        appendField(cardLabel, sb);
        sb.append("|");
        appendField(reserveField1, sb);
        sb.append("|");
        appendField(reserveField2, sb);
        sb.append("|");
        appendField(reserveField3, sb);
        return sb.toString();
    }

    /**
     * Returns the first four characters of cardBin, so "622202" gives "6222"; a null value or one
     * shorter than four gives an empty string.
     */
    public String getCardBinPrefix() {
        String cardBinTemp = this.cardBin;
        return cardBinTemp != null && cardBinTemp.length() >= 4 ? this.cardBin.substring(0, 4) : "";
    }

    public String getReserveField2() {
        return reserveField2;
    }

    public String getReserveField1() {
        return reserveField1;
    }

    public String getCardTypePrefix() {
        return cardTypePrefix;
    }

    public String getReserveField3() {
        return reserveField3;
    }

    public String cvv2;

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String month;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String year;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String bindValidThru;

    public String getBindValidThru() {
        return bindValidThru;
    }

    public void setBindValidThru(String bindValidThru) {
        this.bindValidThru = bindValidThru;
    }

    public boolean realBindCard;

    public boolean isRealBindCard() {
        return realBindCard;
    }

    public void setRealBindCard(boolean realBindCard) {
        this.realBindCard = realBindCard;
    }

    public String overseasBankBrand;

    public String getOverseasBankBrand() {
        return overseasBankBrand;
    }

    public void setOverseasBankBrand(String overseasBankBrand) {
        this.overseasBankBrand = overseasBankBrand;
    }

    public String tailNote;

    public String getTailNote() {
        return tailNote;
    }

    public void setTailNote(String tailNote) {
        this.tailNote = tailNote;
    }

    public String idNumber;

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String idType;

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String holderName;

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String expireMonth;

    public String getExpireMonth() {
        return expireMonth;
    }

    public void setExpireMonth(String expireMonth) {
        this.expireMonth = expireMonth;
    }

    public String expireYear;

    public String getExpireYear() {
        return expireYear;
    }

    public void setExpireYear(String expireYear) {
        this.expireYear = expireYear;
    }

    public String smsCode;

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String creditCardNumber;

    public String getCreditCardNumber() {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber) {
        this.creditCardNumber = creditCardNumber;
    }

    public String bankCodeStr;

    public String getBankCodeStr() {
        return bankCodeStr;
    }

    public void setBankCodeStr(String bankCodeStr) {
        this.bankCodeStr = bankCodeStr;
    }

    public String agreementBankCode;

    public String getAgreementBankCode() {
        return agreementBankCode;
    }

    public void setAgreementBankCode(String agreementBankCode) {
        this.agreementBankCode = agreementBankCode;
    }

    public String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String expireDate;

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String gender;

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String merchantInfo;

    public String getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(String merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String validDate;

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Returns the same bindId as getBindId under a second name.
     */
    public String getBankBindid() {
        return getBindId();
    }
}
