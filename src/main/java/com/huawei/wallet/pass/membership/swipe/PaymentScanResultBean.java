/*
 * Serializable holder for a payment result: the amount as a string, a success flag, a company
 * name, a trade-history URL and a list of banner strings. Each field has a plain getter and setter
 * that add no checks or defaults.
 */
package com.huawei.wallet.pass.membership.swipe;

import java.io.Serializable;
import java.util.List;

public class PaymentScanResultBean implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible as long as the fields do.
     */
    private static final long serialVersionUID = 4663652470702670761L;

    private String paymentMoney;

    private List<String> bannerList;

    private boolean payIsSucces;

    private String companyName;

    private String tradeHistoryUrl;

    public boolean getPayIsSucces() {
        return this.payIsSucces;
    }

    public void setPayIsSucces(boolean payIsSucces) {
        this.payIsSucces = payIsSucces;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPaymentMoney() {
        return this.paymentMoney;
    }

    public void setPaymentMoney(String paymentMoney) {
        this.paymentMoney = paymentMoney;
    }

    /**
     * Returns the stored list reference itself, so changes made by a caller also change this bean.
     */
    public List<String> getBannerList() {
        return this.bannerList;
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    public String getTradeHistoryUrl() {
        return this.tradeHistoryUrl;
    }

    public void setTradeHistoryUrl(String tradeHistoryUrl) {
        this.tradeHistoryUrl = tradeHistoryUrl;
    }
}
