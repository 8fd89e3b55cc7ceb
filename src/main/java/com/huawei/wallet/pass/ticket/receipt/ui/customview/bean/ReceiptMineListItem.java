/*
 * Serializable data holder for one entry in the user's invoice pass list. It carries the pass
 * identity and the invoice title details such as head type, tax number, address, telephone and
 * bank. It also holds display data such as title, icon and thumbnail, and invoice details such as
 * code, number, date and amounts. Every field is public, so it can be read or written directly as
 * well as through getters and setters, none of which validate. Four accessor pairs are second
 * names for invoiceNo, invoiceDate, invoiceAmount and titleName, so both names read and write the
 * same storage.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.customview.bean;

import java.io.Serializable;

/**
 * 电子发票凭证列表页Item bean
 */
public class ReceiptMineListItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized objects readable after fields are
     * added; changing this value makes them fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2035017149564866926L;

    public String passId;

    public String passType;

    /**
     * Plain string; ReceiptReportManager.getHeadType recognizes only the exact localized corporate
     * or individual type text.
     */
    public String headType;

    public String receiptType;

    public String name;

    public String taxNumber;

    /**
     * Kept as a string rather than a boolean, so compare it with equals, for example against
     * ReceiptConstant.VALUE_TRUE.
     */
    public String defaultFlag;

    public String style;

    public String address;

    public String telephone;

    public String bankName;

    public String bankNumber;

    /**
     * Separate from titleName: setTitle leaves titleName and the invoice title aliases untouched.
     */
    public String title;

    public String subtitle;

    public String category;

    /**
     * Defaults to 0 when never set, so all unset items share the same sort position.
     */
    public int sortIndex;

    public String url;

    /**
     * Kept as a string; no date format is parsed or enforced here.
     */
    public String saveTime;

    public String organizationName;

    public String serviceProvider;

    /**
     * Defaults to 0 when never set, which Android never assigns as a real resource id.
     */
    public int iconResId;

    public String thumbnailUrl;

    public String registerName;

    /**
     * Also read and written through getInvoiceTitle and setInvoiceTitle.
     */
    public String titleName;

    /**
     * Kept as a string with no numeric parsing; also reached through getTotalAmount and
     * setTotalAmount.
     */
    public String invoiceAmount;

    /**
     * Also reached through getIssueDate and setIssueDate.
     */
    public String invoiceDate;

    public String invoiceCode;

    /**
     * Also reached through getInvoiceNumber and setInvoiceNumber.
     */
    public String invoiceNo;

    public String taxRegisterNo;

    public String invoiceType;

    public String invoiceDetailUrl;

    /**
     * Setters store the argument as given, null included, with no checks.
     */
    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public void setHeadType(String headType) {
        this.headType = headType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null when the flag was never set, not "0".
     */
    public String getDefaultFlag() {
        return defaultFlag;
    }

    public String getStyle() {
        return style;
    }

    public String getBankName() {
        return bankName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getPassId() {
        return passId;
    }

    public String getPassType() {
        return passType;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public String getHeadType() {
        return headType;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getRegisterName() {
        return registerName;
    }

    public void setRegisterName(String registerName) {
        this.registerName = registerName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getTaxRegisterNo() {
        return taxRegisterNo;
    }

    public void setTaxRegisterNo(String taxRegisterNo) {
        this.taxRegisterNo = taxRegisterNo;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceDetailUrl() {
        return invoiceDetailUrl;
    }

    public void setInvoiceDetailUrl(String invoiceDetailUrl) {
        this.invoiceDetailUrl = invoiceDetailUrl;
    }

    /**
     * Fields declared after the accessors are still non-transient, so they are serialized like the
     * rest.
     */
    public String taxAmount;

    public String buyerName;

    public String sellerName;

    public String checkCode;

    /**
     * Free-form string; no set of allowed status values is enforced here.
     */
    public String invoiceStatus;

    public String source;

    public String createTime;

    /**
     * Independent of passId; setting one never updates the other.
     */
    public String cardId;

    /**
     * Invoice number, date, amount and title are the invoiceNo, invoiceDate, invoiceAmount and
     * titleName fields under the names the card package copy uses.
     */
    public String getInvoiceNumber() {
        return this.invoiceNo;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        // Writes invoiceNo, so the later of setInvoiceNo and setInvoiceNumber wins. For example,
        // setInvoiceNo("A") then setInvoiceNumber("B") makes getInvoiceNo return "B".
        this.invoiceNo = invoiceNumber;
    }

    public String getIssueDate() {
        return this.invoiceDate;
    }

    public void setIssueDate(String issueDate) {
        // Overwrites invoiceDate, so getInvoiceDate returns this value afterwards.
        this.invoiceDate = issueDate;
    }

    public String getTotalAmount() {
        return this.invoiceAmount;
    }

    public void setTotalAmount(String totalAmount) {
        // Overwrites invoiceAmount, so getInvoiceAmount and getTotalAmount always return the same
        // value.
        this.invoiceAmount = totalAmount;
    }

    public String getInvoiceTitle() {
        return this.titleName;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        // Overwrites titleName, which getTitleName then returns.
        this.titleName = invoiceTitle;
    }

    public String getTaxAmount() {
        return this.taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getBuyerName() {
        return this.buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getSellerName() {
        return this.sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getCheckCode() {
        return this.checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public String getInvoiceStatus() {
        return this.invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCardId() {
        return this.cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
