/*
 * Holds one loan product entry as private fields with setters and getters, and defines ordering
 * and equality for sorted or hashed collections. The four tag arrays are cloned when set and
 * copied when read, so no caller shares the stored array, and an unset array reads as an empty
 * one. Ordering, equals and hashCode look only at quantity, compared as a string. Two items with
 * the same quantity therefore count as equal even when every other field differs.
 */
package com.huawei.nfc.carrera.server.card.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

public class LoanCompanyItem implements Serializable, Comparable<LoanCompanyItem> {
    /**
     * Fixed so serialized items stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 2399604630827151943L;
    private int action;
    private String[] briefTags;
    private String clientVersion;
    private String group;
    private String groupName;
    private String jsApiScope;
    private String logo;
    private String[] mainTag;
    private String maxAmount;
    private String name;
    private int order;
    private String prodId;
    private String productName;
    private String productStatus;
    private String[] promotionTags;
    private String quantity;
    private String reserved;
    private String[] secondTag;
    private String stars;
    private String status;
    private String statusDesc;
    private String subscript;
    private String terminals;
    private long updatetime;
    private String url;

    /**
     * Stores a clone, so later edits to the caller's array do not change this item. The argument
     * must not be null, because clone is called on it; the other three tag setters work the same
     * way.
     */
    public void setBriefTags(String[] briefTags) {
        this.briefTags = briefTags.clone();
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setGroupName(String name) {
        this.groupName = name;
    }

    public void setJsApiScope(String jsApiScope) {
        this.jsApiScope = jsApiScope;
    }

    public void setLoanUpdatetime(long time) {
        this.updatetime = time;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMainTag(String[] mainTag) {
        this.mainTag = mainTag.clone();
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public void setPromotionTags(String[] promotionTags) {
        this.promotionTags = promotionTags.clone();
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setSecondTag(String[] secondTag) {
        this.secondTag = secondTag.clone();
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public void setTerminals(String terminals) {
        this.terminals = terminals;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Compares the quantity strings character by character, not as numbers: "10" sorts before "9"
     * because '1' comes before '9'. A null or empty quantity on this item is first replaced with
     * "0" in the field itself, so calling compareTo can change this object. The other item's
     * quantity is used as it is.
     */
    public int compareTo(LoanCompanyItem o) {
        if (TextUtils.isEmpty(this.quantity)) {
            this.quantity = "0";
        }
        return this.quantity.compareTo(o.getQuantity());
    }

    /**
     * The same reference is always equal. Otherwise only the exact class and the quantity string
     * are checked. An item whose quantity is null is unequal to every other instance, including
     * one whose quantity is also null.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LoanCompanyItem other = (LoanCompanyItem) obj;
        if (this.quantity == null) {
            return false;
        }
        return this.quantity.equals(other.getQuantity());
    }

    public int getAction() {
        return this.action;
    }

    /**
     * Returns a fresh copy on each call, or a new empty array when no tags were set, so callers
     * can loop without a null check and cannot change the stored tags; the other three tag getters
     * work the same way.
     */
    public String[] getBriefTags() {
        if (this.briefTags != null) {
            return Arrays.copyOf(this.briefTags, this.briefTags.length);
        }
        return new String[0];
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getGroup() {
        return this.group;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getJsApiScope() {
        return this.jsApiScope;
    }

    public long getLoanUpdatetime() {
        return this.updatetime;
    }

    public String getLogo() {
        return this.logo;
    }

    public String[] getMainTag() {
        if (this.mainTag != null) {
            return Arrays.copyOf(this.mainTag, this.mainTag.length);
        }
        return new String[0];
    }

    public String getMaxAmount() {
        return this.maxAmount;
    }

    public String getName() {
        return this.name;
    }

    public int getOrder() {
        return this.order;
    }

    public String getProdId() {
        return this.prodId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductStatus() {
        return this.productStatus;
    }

    public String[] getPromotionTags() {
        if (this.promotionTags != null) {
            return Arrays.copyOf(this.promotionTags, this.promotionTags.length);
        }
        return new String[0];
    }

    public String getQuantity() {
        return this.quantity;
    }

    public String getReserved() {
        return this.reserved;
    }

    public String[] getSecondTag() {
        if (this.secondTag != null) {
            return Arrays.copyOf(this.secondTag, this.secondTag.length);
        }
        return new String[0];
    }

    public String getStars() {
        return this.stars;
    }

    public String getStatus() {
        return this.status;
    }

    public String getStatusDesc() {
        return this.statusDesc;
    }

    public String getSubscript() {
        return this.subscript;
    }

    public String getTerminals() {
        return this.terminals;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Hashes quantity alone, matching equals, so equal items fall in the same bucket; a null
     * quantity hashes to 0.
     */
    public int hashCode() {
        return this.quantity != null ? this.quantity.hashCode() : 0;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
