/*
 * Serializable model for one entry in a list of receipts. It carries invoice details such as
 * title, seller, buyer, value, date, code, number and type. It also carries two ways of showing an
 * icon, a path and an int resource, along with the provider, the backing pass type and id, and the
 * owning user id. All fields are set and read through plain accessors, with no validation or
 * defaults apart from the int icon resource, which starts at 0.
 */
package com.huawei.wallet.pass.receipt.ui.customview.bean;

import java.io.Serializable;

public class ReceiptMineListItem implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class. Changing it makes data serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 2035017149564866926L;
    private String url;

    private String receiptTitle;
    private String receiptSeller;
    private String receiptBuyer;
    private String receiptValue;
    private String receiptJym;
    private String invoiceDate;
    private String receiptNsrsbh;
    private String receiptCode;
    private String receiptNumber;
    private String invoiceType;

    /**
     * The icon can come from this path or from receiptIconRes. Both are stored independently, and
     * nothing here chooses between them.
     */
    private String receiptIconPath;
    private String receiptProvider;

    private String passType;
    private String passId;
    private String receiptUserId;
    private int receiptIconRes;

    /**
     * Returns 0 when no resource was ever set, since the field is a primitive int.
     */
    public int getReceiptIconRes() {
        return receiptIconRes;
    }

    public void setReceiptIconRes(int res) {
        this.receiptIconRes = res;
    }

    public String getReceiptTitle() {
        return receiptTitle;
    }

    public void setReceiptTitle(String title) {
        this.receiptTitle = title;
    }

    public String getReceiptBuyer() {
        return receiptBuyer;
    }

    public void setReceiptBuyer(String buyer) {
        this.receiptBuyer = buyer;
    }

    public String getReceiptValue() {
        return receiptValue;
    }

    public void setReceiptValue(String value) {
        this.receiptValue = value;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public String getReceiptNumber() {
        return receiptNumber;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public String getReceiptNsrsbh() {
        return receiptNsrsbh;
    }

    public void setReceiptNsrsbh(String receiptNsrsbh) {
        this.receiptNsrsbh = receiptNsrsbh;
    }


    public String getReceiptUserId() {
        return receiptUserId;
    }

    public void setReceiptUserId(String receiptUserId) {
        this.receiptUserId = receiptUserId;
    }


    public String getReceiptJym() {
        return receiptJym;
    }

    public void setReceiptJym(String receiptJym) {
        this.receiptJym = receiptJym;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReceiptSeller() {
        return receiptSeller;
    }

    public void setReceiptSeller(String receiptSeller) {
        this.receiptSeller = receiptSeller;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getReceiptIconPath() {
        return receiptIconPath;
    }

    public void setReceiptIconPath(String receiptIconPath) {
        this.receiptIconPath = receiptIconPath;
    }

    public String getReceiptProvider() {
        return receiptProvider;
    }

    public void setReceiptProvider(String receiptProvider) {
        this.receiptProvider = receiptProvider;
    }


    /**
     * The output lists only the title, seller, buyer, value, date, code, number, invoice type,
     * pass type and pass id, and unset fields print as null. It leaves out url, receiptJym,
     * receiptNsrsbh, the icon path and resource, the provider and receiptUserId.
     */
    @Override
    public String toString() {
        return "ReceiptMineListItem{" +
                "receiptTitle='" + receiptTitle + '\'' +
                ", receiptSeller='" + receiptSeller + '\'' +
                ", receiptBuyer='" + receiptBuyer + '\'' +
                ", receiptValue='" + receiptValue + '\'' +
                ", invoiceDate='" + invoiceDate + '\'' +
                ", receiptCode='" + receiptCode + '\'' +
                ", receiptNumber='" + receiptNumber + '\'' +
                ", invoiceType='" + invoiceType + '\'' +

                ", passType='" + passType + '\'' +
                ", passId='" + passId + '\'' +
                '}';
    }
}
