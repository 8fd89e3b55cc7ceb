/*
 * Parcelable holder of one invoice or receipt: an int kind plus string fields, all public, with a
 * getter and setter for each. writeToParcel and the Parcel constructor move the fields in one
 * fixed order, and CREATOR uses that constructor to rebuild instances on the receiving side.
 * toString builds a log line from only part of the fields, passing the identifying ones through
 * helper calls. The no-arg constructor leaves every field at its default.
 */
package com.huawei.wallet.customview.cardpackage.reversion.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;

public class InvoiceBean implements Parcelable {
    /**
     * Parcelable requires this public static field named CREATOR; without it, reading an
     * InvoiceBean back from a Parcel or Bundle fails at runtime.
     */
    public static final Parcelable.Creator<InvoiceBean> CREATOR = new Parcelable.Creator<InvoiceBean>() {
        @Override
        public InvoiceBean[] newArray(int i) {
            // Returns an array of the requested length with every slot null; no beans are created
            // here.
            return new InvoiceBean[i];
        }

        @Override
        public InvoiceBean createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which reads the fields in writeToParcel's
            // order.
            return new InvoiceBean(parcel);
        }
    };

    /**
     * Accepts any int through setInvoiceKind with no check, and is 0 in a bean built by the no-arg
     * constructor.
     */
    public int invoiceKind;
    public String invoiceCode;
    public String receiptTitle;
    public String receiptDate;
    public String receiptSeller;
    public String receiptBuyer;
    /**
     * Kept as text; toString passes it to Anonymizer.d with both extra arguments 0 rather than
     * printing it directly.
     */
    public String receiptValue;
    public String invoiceDate;
    public String receiptCode;
    public String receiptNumber;
    public String receiptItem;
    public String receiptTime;
    public String receiptStatus;
    public String receiptFlag;
    public String invoiceType;
    public String passType;
    public String passId;
    public String memo;
    /**
     * Amount kept as a String, so this class does no parsing or rounding of it.
     */
    public String taxAmount;
    public String checkCode;
    public String source;
    public String url;
    public String cardId;
    // Icon URL of the invoice's issuer, shown when invoiceKind holds no drawable id.
    public String logoUrl;

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setReceiptBuyer(String receiptBuyer) {
        this.receiptBuyer = receiptBuyer;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public void setInvoiceKind(int invoiceKind) {
        this.invoiceKind = invoiceKind;
    }

    /**
     * receiptStatus and receiptFlag are free text; no set of allowed values is enforced here.
     */
    public void setReceiptStatus(String receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public void setReceiptItem(String receiptItem) {
        this.receiptItem = receiptItem;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public void setReceiptSeller(String receiptSeller) {
        this.receiptSeller = receiptSeller;
    }

    public void setReceiptTitle(String receiptTitle) {
        this.receiptTitle = receiptTitle;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public void setReceiptValue(String receiptValue) {
        this.receiptValue = receiptValue;
    }

    public void setReceiptFlag(String receiptFlag) {
        this.receiptFlag = receiptFlag;
    }

    public String getInvoiceDate() {
        return this.invoiceDate;
    }

    public String getInvoiceType() {
        return this.invoiceType;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getPassId() {
        return this.passId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getReceiptBuyer() {
        return this.receiptBuyer;
    }

    public String getReceiptCode() {
        return this.receiptCode;
    }

    public String getInvoiceCode() {
        return this.invoiceCode;
    }

    public int getInvoiceKind() {
        return this.invoiceKind;
    }

    public String getReceiptStatus() {
        return this.receiptStatus;
    }

    public String getReceiptItem() {
        return this.receiptItem;
    }

    public String getReceiptNumber() {
        return this.receiptNumber;
    }

    public String getReceiptDate() {
        return this.receiptDate;
    }

    public String getReceiptSeller() {
        return this.receiptSeller;
    }

    public String getReceiptTitle() {
        return this.receiptTitle;
    }

    public String getReceiptTime() {
        return this.receiptTime;
    }

    public String getReceiptValue() {
        return this.receiptValue;
    }

    public String getReceiptFlag() {
        return this.receiptFlag;
    }

    /**
     * Leaves out invoiceKind, invoiceCode, receiptDate, receiptItem, receiptTime, receiptStatus,
     * receiptFlag, memo, taxAmount, checkCode, source, url and cardId; seller, buyer, value,
     * receiptCode, receiptNumber and passId go through helper calls before concatenation, while
     * the rest are inserted as they are.
     */
    @Override
    public String toString() {
        // String concatenation turns a null plain field such as receiptTitle, invoiceDate or
        // passType into the text null.
        return "InvoiceBean{receiptTitle='" + this.receiptTitle + "', receiptSeller='" + Anonymizer.l(this.receiptSeller) + "', receiptBuyer='" + Anonymizer.l(this.receiptBuyer) + "', receiptValue='" + Anonymizer.d(this.receiptValue, 0, 0) + "', invoiceDate='" + this.invoiceDate + "', receiptCode='" + CardPackageReportUtils.maskSensitiveId(this.receiptCode) + "', receiptNumber='" + CardPackageReportUtils.maskSensitiveId(this.receiptNumber) + "', invoiceType='" + this.invoiceType + "', passType='" + this.passType + "', passId='" + CardPackageReportUtils.maskSensitiveId(this.passId) + "'}";
    }

    /**
     * invoiceDate and receiptDate are separate strings; only invoiceDate appears in toString, and
     * nothing here keeps the two in step.
     */
    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getTaxAmount() {
        return this.taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is one int then 23 strings and must match the read order in
        // InvoiceBean(Parcel) exactly; a new field goes into both at the same position. Null
        // strings survive the round trip, since readString gives them back as null.
        parcel.writeInt(this.invoiceKind);
        parcel.writeString(this.invoiceCode);
        parcel.writeString(this.receiptTitle);
        parcel.writeString(this.receiptDate);
        parcel.writeString(this.receiptSeller);
        parcel.writeString(this.receiptBuyer);
        parcel.writeString(this.receiptValue);
        parcel.writeString(this.invoiceDate);
        parcel.writeString(this.receiptCode);
        parcel.writeString(this.receiptNumber);
        parcel.writeString(this.receiptItem);
        parcel.writeString(this.receiptTime);
        parcel.writeString(this.receiptStatus);
        parcel.writeString(this.receiptFlag);
        parcel.writeString(this.invoiceType);
        parcel.writeString(this.passType);
        parcel.writeString(this.passId);
        parcel.writeString(this.memo);
        parcel.writeString(this.taxAmount);
        parcel.writeString(this.checkCode);
        parcel.writeString(this.source);
        parcel.writeString(this.url);
        parcel.writeString(this.cardId);
        parcel.writeString(this.logoUrl);
    }

    /**
     * Reads strictly by position, so a parcel written with a different field order or count puts
     * values into the wrong fields without raising any error.
     */
    public InvoiceBean(Parcel parcel) {
        this.invoiceKind = parcel.readInt();
        this.invoiceCode = parcel.readString();
        this.receiptTitle = parcel.readString();
        this.receiptDate = parcel.readString();
        this.receiptSeller = parcel.readString();
        this.receiptBuyer = parcel.readString();
        this.receiptValue = parcel.readString();
        this.invoiceDate = parcel.readString();
        this.receiptCode = parcel.readString();
        this.receiptNumber = parcel.readString();
        this.receiptItem = parcel.readString();
        this.receiptTime = parcel.readString();
        this.receiptStatus = parcel.readString();
        this.receiptFlag = parcel.readString();
        this.invoiceType = parcel.readString();
        this.passType = parcel.readString();
        this.passId = parcel.readString();
        this.memo = parcel.readString();
        this.taxAmount = parcel.readString();
        this.checkCode = parcel.readString();
        this.source = parcel.readString();
        this.url = parcel.readString();
        this.cardId = parcel.readString();
        this.logoUrl = parcel.readString();
    }

    /**
     * Used when a bean is filled by setters or direct field writes; beans rebuilt from a parcel go
     * through InvoiceBean(Parcel) and never run the call below.
     */
    public InvoiceBean() {
        // Passes the class name twice and false to LogC.c; no field is set, so all strings stay
        // null and invoiceKind stays 0.
        LogC.c("InvoiceBean", "InvoiceBean", false);
    }
}
