/*
 * Describes one held product position: the product, a share amount, income figures, policy and
 * sub-account identifiers, an end date, a list of StockDetail rows and several flags. It is plain
 * Serializable state with getters and setters and no validation. CurStockInq carries a list of
 * these.
 */
package com.caldenex.shexpress.bean;

import java.io.Serializable;
import java.util.List;

public class AssetsStock implements Serializable {
    /**
     * A fixed serialVersionUID keeps already serialized instances readable while the field layout
     * stays compatible. Changing this value breaks deserialization of existing data.
     */
    private static final long serialVersionUID = 6469229547617150748L;
    private List<StockDetail> detailList;
    /**
     * These flags are stored as Strings rather than booleans, and this class attaches no meaning
     * to their values.
     */
    private String isCanRedeem;
    private String isHesitation;
    /**
     * The income and share amounts are primitive doubles, so an unset value reads as 0.0, while
     * the object fields read as null.
     */
    private double newIncome;
    private String policyId;
    /**
     * The end date is kept as an unparsed String, and no date format is enforced here.
     */
    private String proEndDate;
    private Product product;
    private double profitIncome;
    private String profitName;
    private double share;
    private String subAcct;
    private String syflag;

    public List<StockDetail> getDetailList() {
        return this.detailList;
    }

    public String getIsCanRedeem() {
        return this.isCanRedeem;
    }

    public String getIsHesitation() {
        return this.isHesitation;
    }

    public double getNewIncome() {
        return this.newIncome;
    }

    public String getPolicyId() {
        return this.policyId;
    }

    public String getProEndDate() {
        return this.proEndDate;
    }

    public Product getProduct() {
        return this.product;
    }

    public double getProfitIncome() {
        return this.profitIncome;
    }

    public String getProfitName() {
        return this.profitName;
    }

    public double getShare() {
        return this.share;
    }

    public String getSubAcct() {
        return this.subAcct;
    }

    public String getSyflag() {
        return this.syflag;
    }

    public void setDetailList(List<StockDetail> detailList) {
        this.detailList = detailList;
    }

    public void setIsCanRedeem(String isCanRedeem) {
        this.isCanRedeem = isCanRedeem;
    }

    public void setIsHesitation(String isHesitation) {
        this.isHesitation = isHesitation;
    }

    public void setNewIncome(double newIncome) {
        this.newIncome = newIncome;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setProEndDate(String proEndDate) {
        this.proEndDate = proEndDate;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProfitIncome(double profitIncome) {
        this.profitIncome = profitIncome;
    }

    public void setProfitName(String profitName) {
        this.profitName = profitName;
    }

    public void setShare(double share) {
        this.share = share;
    }

    public void setSubAcct(String subAcct) {
        this.subAcct = subAcct;
    }

    public void setSyflag(String syflag) {
        this.syflag = syflag;
    }
}
