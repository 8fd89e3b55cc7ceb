/*
 * Holds the settings that PromotionItem.getExtension reads out of its reserved JSON string with
 * Gson, so each field's name is the JSON key it is filled from. Besides plain strings it carries
 * int colour and icon ids, a column count, a support flag and a list of BankBriefBean entries.
 * Every member is a bare getter or setter with no defaults or checks. Three string constants give
 * type codes that callers can match against the type field.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import com.huawei.wallet.business.paychange.function.account.create.entity.BankBriefBean;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class Extension {
    /**
     * The type codes are strings, not ints, so a comparison with getType must use equals; for
     * example TYPE_H5 is "1" and matches only a type of exactly "1".
     */
    public static final String TYPE_CLASS = "2";

    public static final String TYPE_DEEP_LINK = "3";

    public static final String TYPE_H5 = "1";

    private String bankId;

    /**
     * Filled from a JSON array of objects; when the key is missing Gson leaves it null, so callers
     * must check before iterating.
     */
    private List<BankBriefBean> brief;

    private String business;

    /**
     * The field name, spelling included, is the JSON key Gson reads, so renaming it would stop the
     * value from being filled from the reserved string.
     */
    private String forwordUrl;

    /**
     * A missing key leaves it false. The key Gson reads is the full field name with the is prefix,
     * even though the setter is named setSupportHCardLite.
     */
    private boolean isSupportHCardLite;

    /**
     * Int fields such as this one and the colour and icon ids stay 0 when the JSON omits them, so
     * 0 cannot be told apart from an absent value.
     */
    private int numColumns;

    /**
     * Each colour comes as a string plus a separate int id; the two are independent fields and no
     * method here picks one over the other.
     */
    private String productBgColor;

    private int productBgColorId;

    private String productCode;

    private int productIconId;

    private String productIconUrl;

    private String productName;

    private String productNameColor;

    private int productNameColorId;

    private String productSlogan;

    private String productSloganColor;

    private int productSloganColorId;

    /**
     * A single string rather than a list; this class does not split it into separate ids.
     */
    private String showBankIds;

    private String sourceId;

    private String title;

    private String type;

    public String getBankId() {
        return this.bankId;
    }

    public List<BankBriefBean> getBrief() {
        return this.brief;
    }

    public String getBusiness() {
        return this.business;
    }

    public String getForwordUrl() {
        return this.forwordUrl;
    }

    public int getNumColumns() {
        return this.numColumns;
    }

    public String getProductBgColor() {
        return this.productBgColor;
    }

    public int getProductBgColorId() {
        return this.productBgColorId;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public int getProductIconId() {
        return this.productIconId;
    }

    public String getProductIconUrl() {
        return this.productIconUrl;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductNameColor() {
        return this.productNameColor;
    }

    public int getProductNameColorId() {
        return this.productNameColorId;
    }

    public String getProductSlogan() {
        return this.productSlogan;
    }

    public String getProductSloganColor() {
        return this.productSloganColor;
    }

    public int getProductSloganColorId() {
        return this.productSloganColorId;
    }

    public String getShowBankIds() {
        return this.showBankIds;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public boolean isSupportHCardLite() {
        return this.isSupportHCardLite;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBrief(List<BankBriefBean> brief) {
        this.brief = brief;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setForwordUrl(String forwordUrl) {
        this.forwordUrl = forwordUrl;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void setProductBgColor(String productBgColor) {
        this.productBgColor = productBgColor;
    }

    public void setProductBgColorId(int productBgColorId) {
        this.productBgColorId = productBgColorId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductIconId(int productIconId) {
        this.productIconId = productIconId;
    }

    public void setProductIconUrl(String productIconUrl) {
        this.productIconUrl = productIconUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNameColor(String productNameColor) {
        this.productNameColor = productNameColor;
    }

    public void setProductNameColorId(int productNameColorId) {
        this.productNameColorId = productNameColorId;
    }

    public void setProductSlogan(String productSlogan) {
        this.productSlogan = productSlogan;
    }

    public void setProductSloganColor(String productSloganColor) {
        this.productSloganColor = productSloganColor;
    }

    public void setProductSloganColorId(int productSloganColorId) {
        this.productSloganColorId = productSloganColorId;
    }

    public void setShowBankIds(String showBankIds) {
        this.showBankIds = showBankIds;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSupportHCardLite(boolean isSupportHCardLite) {
        this.isSupportHCardLite = isSupportHCardLite;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
