/*
 * Builds a flat record from the sub-tags of one EMV tag: the constructor passes each sub-tag to
 * applyTag, which routes it by its numeric id from 1 to 9 to one field. Tag 9 carries consumer
 * data, which generateConsumerData files under email, address or mobile number by the letter it
 * contains. A later sub-tag with the same id overwrites an earlier one, and fields without a
 * matching sub-tag stay null.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.qrcode.EMVTagBean;
import com.huawei.wallet.commonbase.log.LogC;

public class AdditionalData {
    /**
     * These letters are tested in generateConsumerData in the order E, A, M, so the first match
     * wins.
     */
    public static final String CONSUMER_ADDRESS_MARK = "A";
    public static final String CONSUMER_EMAIL_MARK = "E";
    public static final String CONSUMER_MOBILE_MARK = "M";
    public static final String TAG = "AdditionalData";
    /**
     * The TAG_* values equal the case labels in applyTag, which uses the literal numbers.
     */
    public static final int TAG_BILL_NO = 1;
    public static final int TAG_CONSUMER_DATA = 9;
    public static final int TAG_CUSTOMER_LABEL = 6;
    public static final int TAG_LOYALTY_NUMBER = 4;
    public static final int TAG_MOBILE_NO = 2;
    public static final int TAG_REFERENCE_LABEL = 5;
    public static final int TAG_STORE_LABEL = 3;
    public static final int TAG_TERMINAL_LABEL = 7;
    public static final int TAG_TRX_PURPOSE = 8;
    /**
     * Gson reads and writes each field under the given JSON name, which here equals the field
     * name.
     */
    @SerializedName("billNo")
    private String billNo;
    @SerializedName("consumerAddress")
    private String consumerAddress;
    @SerializedName("consumerEmail")
    private String consumerEmail;
    @SerializedName("consumerMobileNo")
    private String consumerMobileNo;
    @SerializedName("customerLabel")
    private String customerLabel;
    @SerializedName("loyaltyNumber")
    private String loyaltyNumber;
    @SerializedName("mobileNo")
    private String mobileNo;
    @SerializedName("referenceLabel")
    private String referenceLabel;
    @SerializedName("storeLabel")
    private String storeLabel;
    @SerializedName("terminalLabel")
    private String terminalLabel;
    @SerializedName("trxPurpose")
    private String trxPurpose;

    public AdditionalData(EMVTagBean emvTagBean) {
        for (EMVTagBean next : emvTagBean.getSubTags()) {
            applyTag(next);
        }
    }

    public final void applyTag(EMVTagBean child) {
        // Ids outside 1 to 9 reach the default branch and are dropped without logging.
        switch (child.getTag()) {
            case 1:
                setBillNo(child.getValue());
                return;
            case 2:
                setMobileNo(child.getValue());
                return;
            case 3:
                setStoreLabel(child.getValue());
                return;
            case 4:
                setLoyaltyNumber(child.getValue());
                return;
            case 5:
                setReferenceLabel(child.getValue());
                return;
            case 6:
                setCustomerLabel(child.getValue());
                return;
            case 7:
                setTerminalLabel(child.getValue());
                return;
            case 8:
                setTrxPurpose(child.getValue());
                return;
            case 9:
                generateConsumerData(child.getValue());
                return;
            default:
                return;
        }
    }

    /**
     * The whole string is stored, not the part after the letter. Example: "AEM" contains E, so it
     * ends up in consumerEmail even though it starts with A. Null or empty input sets nothing.
     */
    public final void generateConsumerData(String consumerData) {
        if (TextUtils.isEmpty(consumerData)) {
            return;
        }
        // contains is case-sensitive, so a lowercase "e" does not select the email field.
        if (consumerData.contains("E")) {
            setConsumerEmail(consumerData);
        } else if (consumerData.contains("A")) {
            setConsumerAddress(consumerData);
        } else if (consumerData.contains("M")) {
            setConsumerMobileNo(consumerData);
        } else {
            // A string with none of the three letters is only logged, and no consumer field
            // changes.
            LogC.infoWithFlag(TAG, "generateConsumerData illegal param", false);
        }
    }

    public String getBillNo() {
        return this.billNo;
    }

    public String getConsumerAddress() {
        return this.consumerAddress;
    }

    public String getConsumerEmail() {
        return this.consumerEmail;
    }

    public String getConsumerMobileNo() {
        return this.consumerMobileNo;
    }

    public String getCustomerLabel() {
        return this.customerLabel;
    }

    public String getLoyaltyNumber() {
        return this.loyaltyNumber;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getReferenceLabel() {
        return this.referenceLabel;
    }

    public String getStoreLabel() {
        return this.storeLabel;
    }

    public String getTerminalLabel() {
        return this.terminalLabel;
    }

    public String getTrxPurpose() {
        return this.trxPurpose;
    }

    public void setBillNo(String billNo2) {
        this.billNo = billNo2;
    }

    public void setConsumerAddress(String consumerAddress2) {
        this.consumerAddress = consumerAddress2;
    }

    public void setConsumerEmail(String consumerEmail2) {
        this.consumerEmail = consumerEmail2;
    }

    public void setConsumerMobileNo(String consumerMobileNo2) {
        this.consumerMobileNo = consumerMobileNo2;
    }

    public void setCustomerLabel(String customerLabel2) {
        this.customerLabel = customerLabel2;
    }

    public void setLoyaltyNumber(String loyaltyNumber2) {
        this.loyaltyNumber = loyaltyNumber2;
    }

    public void setMobileNo(String mobileNo2) {
        this.mobileNo = mobileNo2;
    }

    public void setReferenceLabel(String referenceLabel2) {
        this.referenceLabel = referenceLabel2;
    }

    public void setStoreLabel(String storeLabel2) {
        this.storeLabel = storeLabel2;
    }

    public void setTerminalLabel(String terminalLabel2) {
        this.terminalLabel = terminalLabel2;
    }

    public void setTrxPurpose(String trxPurpose2) {
        this.trxPurpose = trxPurpose2;
    }
}
