package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

/**
 * Plain holder for one bank card row; every field is null until its setter is called.
 */
public class BankCardItemBean {
    private String aid;

    private String bankName;

    private String cardNum;

    private String icon;

    /**
     * Package-private, so only classes in this package can create instances.
     */
    BankCardItemBean() {
    }

    /**
     * @return the aid
     */
    public String getAid() {
        return aid;
    }

    /**
     * @param aid the aid to set
     */
    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @param icon the icon to set
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * @return the cardNum
     */
    public String getCardNum() {
        return cardNum;
    }

    /**
     * @param cardNum the cardNum to set
     */
    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    /**
     * @return the bankName
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * @param bankName the bankName to set
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
