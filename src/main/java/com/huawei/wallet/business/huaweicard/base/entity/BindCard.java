/*
 * Parcelable model of a bound bank card: identifiers, issuer and display data, pay and recharge
 * limits and status values, all held as strings, plus a boolean auto-card flag. It also defines
 * string constants for auto-repay support, bind status, the UnionPay show flag and a "minPayLimit"
 * key. Instances cross component boundaries through the Parcel constructor and writeToParcel,
 * which must handle the fields in the same order; the getters and setters only read and write
 * single fields.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BindCard implements Parcelable {
    /**
     * Bank card supports automatic repayment
     */
    public static final String SUPPORT_AUTO_REPAY = "0";

    /**
     * Key of the minimum pay limit
     */
    public static final String MIN_PAY_LIMIT = "minPayLimit";

    /**
     * Card bind status: bound
     */
    public static final String BIND_STATUS_SUCCESS = "0";

    /**
     * Card bind status: binding
     */
    public static final String BIND_STATUS_BINDING = "1";

    /**
     * UnionPay flag: needs to be shown
     */
    public static final String UNION_PAY_NEED_SHOW_FLAG = "1";

    /**
     * UnionPay flag: does not need to be shown
     */
    public static final String UNION_PAY_NO_NEED_SHOW_FLAG = "0";

    /**
     * Lets Android rebuild a BindCard, or an array of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BindCard> CREATOR = new Creator<BindCard>() {
        @Override
        public BindCard createFromParcel(Parcel in) {
            return new BindCard(in);
        }

        @Override
        public BindCard[] newArray(int size) {
            return new BindCard[size];
        }
    };
    /**
     * Declaration order here differs from the parcel order; only the Parcel constructor and
     * writeToParcel fix the order on the wire.
     */
    private String others;
    private String desc;
    private String bindId;
    private String cardNo;
    private String payLimit;
    private String payDayLimit;
    private String rechargeLimitNew;
    private String rechargeDayLimitNew;
    private String rechargeLimit;
    private String rechargeDayLimit;
    /**
     * Kept as a string, unlike isBankAutoCard, so it is parceled with writeString rather than as a
     * byte.
     */
    private String autoRepayFlag;
    private String extend;
    private String issuerName;
    private String mobileNo;
    private String mainColor;
    private String lastDigits;
    private String iconUrl;
    private String isSign;
    private String status;

    private String issuerId;

    private String extraStr;

    private String extraTitleStr;

    /**
     * Defaults to false, so a card built with the no-argument constructor is not a bank auto card
     * until setBankAutoCard is called.
     */
    private boolean isBankAutoCard = false;

    private String balance;

    /**
     * Leaves every string field null and isBankAutoCard false; values are filled in through the
     * setters.
     */
    public BindCard() {
    }

    /**
     * Creates a BindCard from a parcel
     *
     * @param in Parcel
     */
    public BindCard(Parcel in) {
        // Reads 22 strings, one byte and a final string, in exactly the order writeToParcel writes
        // them; a single read out of place shifts every later field onto the wrong value.
        bindId = in.readString();
        issuerId = in.readString();
        issuerName = in.readString();
        iconUrl = in.readString();
        lastDigits = in.readString();
        payLimit = in.readString();
        payDayLimit = in.readString();
        mainColor = in.readString();
        status = in.readString();
        mobileNo = in.readString();
        cardNo = in.readString();
        extraStr = in.readString();
        desc = in.readString();
        extend = in.readString();
        autoRepayFlag = in.readString();
        extraTitleStr = in.readString();
        others = in.readString();

        // The "New" recharge pair comes before the older rechargeLimit pair in the stream; both
        // pairs are separate fields.
        rechargeLimitNew = in.readString();
        rechargeDayLimitNew = in.readString();

        rechargeLimit = in.readString();
        rechargeDayLimit = in.readString();

        // isSign is the last string before the one-byte boolean, and the byte reads as true only
        // when it equals 1, matching the 1 or 0 that writeToParcel writes.
        isSign = in.readString();
        // whether the card is a bank auto card
        isBankAutoCard = in.readByte() == 1;
        // balance follows the byte, so reader and writer must both place it after the boolean.
        balance = in.readString();
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order the Parcel constructor reads them; flags is not used.
        dest.writeString(bindId);
        dest.writeString(issuerId);
        dest.writeString(issuerName);
        dest.writeString(iconUrl);
        dest.writeString(lastDigits);
        dest.writeString(payLimit);
        dest.writeString(payDayLimit);
        dest.writeString(mainColor);
        dest.writeString(status);
        dest.writeString(mobileNo);
        dest.writeString(cardNo);
        dest.writeString(extraStr);
        dest.writeString(desc);
        dest.writeString(extend);
        dest.writeString(autoRepayFlag);
        dest.writeString(extraTitleStr);
        dest.writeString(others);
        dest.writeString(rechargeLimitNew);
        dest.writeString(rechargeDayLimitNew);
        dest.writeString(rechargeLimit);
        dest.writeString(rechargeDayLimit);

        // The boolean goes out as one byte, 1 for true and 0 for false, right after isSign.
        dest.writeString(isSign);
        // whether the card is a bank auto card
        dest.writeByte((byte) (isBankAutoCard ? 1 : 0));
        // balance is written last, matching the final read in the Parcel constructor.
        dest.writeString(balance);
    }

    public String getAutoRepayFlag() {
        return autoRepayFlag;
    }

    public void setAutoRepayFlag(String autoRepayFlag) {
        this.autoRepayFlag = autoRepayFlag;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    /**
     * Limits come back as the raw strings; no number parsing happens here.
     */
    public String getPayLimit() {
        return payLimit;
    }

    public void setPayLimit(String payLimit) {
        this.payLimit = payLimit;
    }

    public String getPayDayLimit() {
        return payDayLimit;
    }

    public void setPayDayLimit(String payDayLimit) {
        this.payDayLimit = payDayLimit;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getExtraTitleStr() {
        return extraTitleStr;
    }

    public void setExtraTitleStr(String extraTitleStr) {
        this.extraTitleStr = extraTitleStr;
    }

    /**
     * The "New" and older recharge limits have separate accessors; setting one leaves the other
     * unchanged.
     */
    public String getRechargeLimitNew() {
        return rechargeLimitNew;
    }

    public void setRechargeLimitNew(String rechargeLimitNew) {
        this.rechargeLimitNew = rechargeLimitNew;
    }

    public String getRechargeDayLimitNew() {
        return rechargeDayLimitNew;
    }

    public void setRechargeDayLimitNew(String rechargeDayLimitNew) {
        this.rechargeDayLimitNew = rechargeDayLimitNew;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getRechargeLimit() {
        return rechargeLimit;
    }

    public void setRechargeLimit(String rechargeLimit) {
        this.rechargeLimit = rechargeLimit;
    }

    public String getRechargeDayLimit() {
        return rechargeDayLimit;
    }

    public void setRechargeDayLimit(String rechargeDayLimit) {
        this.rechargeDayLimit = rechargeDayLimit;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    /**
     * Returns the value that is parceled as the single byte.
     */
    public boolean getIsBankAutoCard() {
        return isBankAutoCard;
    }

    public void setBankAutoCard(boolean isBankAutoCard) {
        this.isBankAutoCard = isBankAutoCard;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
