/*
 * Holds one product record as plain serializable fields with getters and setters, plus yes/no
 * tests that classify the product. Most tests compare the primary category `prodCatId`, the
 * secondary category `prodSecCatId` or the exact `prodId` against fixed codes. `isBJClassFinance`
 * and `isDDClassFinance` instead look for a substring in `prodName`. Extra attributes sit in a
 * nested `Properties` bean. The matching `Agreement` entries sit in a list that starts empty.
 * Nothing is checked when a field is set, so a test's answer depends only on what the caller
 * stored before asking.
 */
package com.caldenex.shexpress.bean;

import com.caldenex.shexpress.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品
 */
public class Product implements Serializable {

    /**
     * Fixes the serialized form's identity; changing it makes previously serialized `Product`
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1673864140829050451L;

    /**
     * 投资类型
     */
    private static final String CAT_INVESTMENT = "88";

    /**
     * <一级分类> - 基金理财<一级分类>
     */
    public static final String CAT_FUND = "01";

    /**
     * <二级分类>
     */
    private static final String SEC_CAT_BOSFUND = "01001";
    /**
     * Each secondary code is its primary code followed by three digits, e.g. "01002" is "01" +
     * "002", so a secondary id also implies its primary category.
     */
    private static final String SEC_CAT_EFUND = "01002";

    /**
     * <一级分类> - 理财<一级分类>
     */
    public static final String CAT_CLOSE_FINANCE = "03";

    /**
     * <二级分类>
     */
    private static final String SEC_CAT_CLOSE_FINANCE = "03003";
    /**
     * Both this code and its neighbour begin with "03", the primary code in `CAT_CLOSE_FINANCE`;
     * `isHAFinance` and `isHTFFinance` tell them apart by the full five characters.
     */
    private static final String SEC_CAT_FINANCE_HA = "03002";
    private static final String SEC_CAT_FINANCE_HTF = "03001";

    /**
     * <一级分类> – <保险>分类
     */
    public static final String CAT_INSURANCE = "04";

    /**
     * <二级分类> – <保险>分类
     */
    private static final String SEC_CAT_INSURANCE_GuoHua = "04002";
    /**
     * Like `SEC_CAT_INSURANCE_GuoHua`, this begins with "04", the primary insurance code that
     * `isInsurance` tests on its own.
     */
    private static final String SEC_CAT_INSURANCE_TIANAN = "04001";

    /**
     * 存款分类
     */
    public static final String CAT_SMART_DEPOSIT = "02";

    /**
     * <二级分类> – <智能存款>分类
     */
    private static final String SEC_CAT_SMART_DEPOSIT = "02001";

    /**
     * Read only by `isInvestment` and `isStock`, which require it to equal "00008" along with
     * primary category "88".
     */
    private String vendorId;

    private String prodBasicType;

    /**
     * 产品编号
     */
    private String prodId;

    private String prodLogoId;

    /**
     * 产品名称
     */
    private String prodName;

    /**
     * 产品价格
     */
    private double prodPrice;

    /**
     * 产品提供方
     */
    private String prodProvider;

    /**
     * 风险等级
     */
    private String prodRiskGrade;

    private double rateActiBS;

    private double currentRate;

    private String riskSwitch;

    /**
     * 产品副标题
     */
    private String prodSubtitle;

    /**
     * 星级
     */
    private int starNum;

    /**
     * 购买人数
     */
    private String buyersCount;

    private int units;

    /**
     * 金额
     */
    private double amount;

    /**
     * 一级分类
     */
    private String prodCatId;

    /**
     * 二级分类
     */
    private String prodSecCatId;

    /**
     * 产品状态
     */
    private String prodStatus;

    /**
     * 申购赎回状态
     */
    private String purchaseRedeemStatus;

    /**
     * 其他属性
     */
    private Properties properties;

    /**
     * 支付类型
     */
    private int productPayType = PAY_TYPE_FUND_OR_INSURANCE;

    /**
     * 对应的协议
     */
    private List<Agreement> agreement = new ArrayList<Agreement>();

    /**
     * Two groups of int constants are interleaved here: payment types `PAY_TYPE_*` running 1–5,
     * and fund or product kinds using 0–3. Their values overlap, so a bare int cannot say which
     * group it belongs to.
     */
    public static final int PAY_TYPE_FUND_OR_INSURANCE = 1;
    public static final int OPEN_END_FUND = 1;
    public static final int PAY_TYPE_WITHDRAW = 2;
    /**
     * Same value, 2, as `PAY_TYPE_WITHDRAW`; compare only against the group the variable is meant
     * to hold.
     */
    public static final int INSURANCE = 2;
    public static final int PAY_TYPE_DEPOSIT = 3;
    public static final int SMART_DEPOSIT = 3;
    public static final int PAY_TYPE_REDEEM = 4;
    /**
     * The only constant with value 0. A newly built `Product` still has `productPayType` 1,
     * because its initializer uses `PAY_TYPE_FUND_OR_INSURANCE`.
     */
    public static final int CLOSE_END_FUND = 0;
    public static final int PAY_TYPE_SURRENDER = 5;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it change this
     * product. It is the empty `ArrayList` created with the object until `setAgreement` replaces
     * it.
     */
    public List<Agreement> getAgreement() {
        return agreement;
    }

    public double getAmount() {
        return amount;
    }

    public String getBuyersCount() {
        return buyersCount;
    }

    public double getCurrentRate() {
        return currentRate;
    }

    public String getProdBasicType() {
        return prodBasicType;
    }

    public String getProdCatId() {
        return prodCatId;
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdLogoId() {
        return prodLogoId;
    }

    public String getProdName() {
        return prodName;
    }

    public double getProdPrice() {
        return prodPrice;
    }

    public String getProdProvider() {
        return prodProvider;
    }

    public String getProdRiskGrade() {
        return prodRiskGrade;
    }

    public String getProdSecCatId() {
        return prodSecCatId;
    }

    public String getProdStatus() {
        return prodStatus;
    }

    public String getProdSubtitle() {
        return prodSubtitle;
    }

    /**
     * Gives 1 (`PAY_TYPE_FUND_OR_INSURANCE`) unless `setProductPayType` has stored another value.
     */
    public int getProductPayType() {
        return productPayType;
    }

    /**
     * Resolves to the `Properties` bean in this package, since `java.util.Properties` is not
     * imported. It stays null until `setProperties` is called.
     */
    public Properties getProperties() {
        return properties;
    }

    public String getPurchaseRedeemStatus() {
        return purchaseRedeemStatus;
    }

    public double getRateActiBS() {
        return rateActiBS;
    }

    public String getRiskSwitch() {
        return riskSwitch;
    }

    public int getStarNum() {
        return starNum;
    }

    public int getUnits() {
        return units;
    }

    public String getVendorId() {
        return vendorId;
    }

    /**
     * Matches any product whose name contains "白金", unlike `isBJFinance`, which matches a single
     * id. `prodName` must be set first, because `contains` is called on it directly.
     */
    public boolean isBJClassFinance() {
        return getProdName().contains("白金");
    }

    /**
     * Exact match on one product id, so it can be true only for that product, whatever its
     * categories.
     */
    public boolean isBJFinance() {
        return TextUtil.equals(prodId, "W201472T3534A");
    }

    /**
     * Tests the secondary category only, so a product with a matching `prodSecCatId` passes
     * whatever its `prodCatId` holds.
     */
    public boolean isBOSHFUND() {
        return TextUtil.equals(prodSecCatId, SEC_CAT_BOSFUND);
    }

    public boolean isCloseFinance() {
        return TextUtil.equals(prodSecCatId, SEC_CAT_CLOSE_FINANCE);
    }

    /**
     * Substring test on the name, like `isBJClassFinance`, and it likewise needs a non-null
     * `prodName`.
     */
    public boolean isDDClassFinance() {
        return getProdName().contains("点滴");
    }

    public boolean isDDFinance() {
        return TextUtil.equals(prodId, "W20140M128A");
    }

    public boolean isEfund() {
        return TextUtil.equals(prodSecCatId, SEC_CAT_EFUND);
    }

    public boolean isGuoHua() {
        return TextUtil.equals(prodSecCatId, SEC_CAT_INSURANCE_GuoHua);
    }

    /**
     * Tests `prodId` rather than the secondary category, so it does not imply `isGuoHua`; the two
     * agree only if the stored data is consistent.
     */
    public boolean isGuoHua1() {
        return TextUtil.equals(prodId, "158");
    }

    public boolean isGuoHua6() {
        return TextUtil.equals(prodId, "145");
    }

    public boolean isHAFinance() {
        return TextUtil.equals(prodSecCatId, SEC_CAT_FINANCE_HA);
    }

    /**
     * Id-level test; `isHASeasonFinance` below follows the same pattern with a different id.
     */
    public boolean isHAMonthFinance() {
        return TextUtil.equals(prodId, "040027");
    }

    public boolean isHASeasonFinance() {
        return TextUtil.equals(prodId, "040030");
    }

    public boolean isHTFFinance() {
        return TextUtil.equals(prodSecCatId, SEC_CAT_FINANCE_HTF);
    }

    /**
     * Id-level test within the HTF group; `isHTFFinance` covers the whole secondary category
     * instead.
     */
    public boolean isHTFSixtyAFinance() {
        return TextUtil.equals(prodId, "470060");
    }

    public boolean isHTFThirtyAFinance() {
        return TextUtil.equals(prodId, "470030");
    }

    /**
     * The only test that calls `equals` on the field itself rather than going through
     * `TextUtil.equals`, so `prodCatId` must be non-null here. It checks the primary category
     * alone.
     */
    public boolean isInsurance() {
        return prodCatId.equals(CAT_INSURANCE);
    }

    /**
     * True only when both hold: primary category "88" and vendor "00008". Either field alone is
     * not enough.
     */
    public boolean isInvestment() {
        return TextUtil.equals(this.getProdCatId(), CAT_INVESTMENT)
               && TextUtil.equals(this.getVendorId(), "00008");
    }

    public boolean isSmartDeposit() {
        return TextUtil.equals(prodSecCatId, SEC_CAT_SMART_DEPOSIT);
    }

    /**
     * Applies the same two conditions as `isInvestment`, so the two always return the same answer
     * for a given product.
     */
    public boolean isStock() {
        return TextUtil.equals(this.getProdCatId(), CAT_INVESTMENT)
               && TextUtil.equals(this.getVendorId(), "00008");
    }

    public boolean isTianAn() {
        return TextUtil.equals(prodSecCatId, SEC_CAT_INSURANCE_TIANAN);
    }

    /**
     * Id test only, like `isTianAnC` below; neither checks `prodSecCatId`.
     */
    public boolean isTianAnA() {
        return TextUtil.equals(prodId, "1902");
    }

    public boolean isTianAnC() {
        return TextUtil.equals(prodId, "1903");
    }

    /**
     * Keeps the caller's list reference; passing null makes `getAgreement` return null from then
     * on.
     */
    public void setAgreement(List<Agreement> agreement) {
        this.agreement = agreement;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBuyersCount(String buyersCount) {
        this.buyersCount = buyersCount;
    }

    public void setCurrentRate(double currentRate) {
        this.currentRate = currentRate;
    }

    public void setProdBasicType(String prodBasicType) {
        this.prodBasicType = prodBasicType;
    }

    public void setProdCatId(String prodCatId) {
        this.prodCatId = prodCatId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdLogoId(String prodLogoId) {
        this.prodLogoId = prodLogoId;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdPrice(double prodPrice) {
        this.prodPrice = prodPrice;
    }

    public void setProdProvider(String prodProvider) {
        this.prodProvider = prodProvider;
    }

    public void setProdRiskGrade(String prodRiskGrade) {
        this.prodRiskGrade = prodRiskGrade;
    }

    public void setProdSecCatId(String prodSecCatId) {
        this.prodSecCatId = prodSecCatId;
    }

    public void setProdStatus(String prodStatus) {
        this.prodStatus = prodStatus;
    }

    public void setProdSubtitle(String prodSubtitle) {
        this.prodSubtitle = prodSubtitle;
    }

    /**
     * Stores any int without checking it against the `PAY_TYPE_*` constants.
     */
    public void setProductPayType(int productPayType) {
        this.productPayType = productPayType;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public void setPurchaseRedeemStatus(String purchaseRedeemStatus) {
        this.purchaseRedeemStatus = purchaseRedeemStatus;
    }

    public void setRateActiBS(double rateActiBS) {
        this.rateActiBS = rateActiBS;
    }

    public void setRiskSwitch(String riskSwitch) {
        this.riskSwitch = riskSwitch;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }
}
