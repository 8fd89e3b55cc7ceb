package com.huawei.wallet.pass.common.logic.invoice;

/**
 * One invoice title read from a title pass; ReceiptTitleList serializes lists of these with Gson,
 * so the field names are the JSON keys.
 */
public class ReceiptTitle {
    /** ReceiptTitleList.TYPE_COMPANY or ReceiptTitleList.TYPE_PERSONAL. */
    private String type;

    private String name;

    private String taxNumber;

    private String companyAddress;

    private String telephone;

    private String bankName;

    private String bankAccount;

    public ReceiptTitle(String type, String name, String taxNumber) {
        this.type = type;
        this.name = name;
        this.taxNumber = taxNumber;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
