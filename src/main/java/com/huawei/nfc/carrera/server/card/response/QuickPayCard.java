/*
 * Describes a quick-pay card entry: the company behind it, its display name, logo and brief, the
 * app and package that serve it, URLs, sort order, status and product ids. The JSON constructor
 * fills most fields from a JSONObject through JSONHelper, while the no-arg constructor and the
 * setters build the entry by hand. getBankId, getOrder and getVersionCode are alternate views of
 * companyId, orders and fromVersion. getOrder turns a missing sort order into 0.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPayCard {
    /**
     * Never read by the JSON constructor, so it stays null unless setCardType is called.
     */
    private String cardType;
    public static final String TAG = "QuickPayCard";
    public String appHash;
    public String appName;
    public String brief;
    public String companyId;
    public int companyType;
    /**
     * The empty-string default holds only for the no-arg constructor or a null handle, because the
     * JSON constructor overwrites it with whatever JSONHelper.optString returns.
     */
    public String detailUrl = "";
    public String flushProductId;
    public String fromVersion;
    public String issuerId;
    public String logo;
    public String name;
    /**
     * Boxed so that "no order" can be null; getOrder maps that null to 0.
     */
    public Integer orders;
    public String packageName;
    public String productIds;
    public String status;
    public String updateTime;
    public String url;

    public QuickPayCard() {
    }

    /**
     * A null handle is not an error: the constructor returns with every field at its default, so
     * detailUrl is "" and everything else is null or 0.
     */
    public QuickPayCard(JSONObject handle) throws JSONException {
        if (handle != null) {
            try {
                this.companyId = JSONHelper.optString(handle, "companyId");
                this.name = JSONHelper.optString(handle, "name");
                this.logo = JSONHelper.optString(handle, "logo");
                this.brief = JSONHelper.optString(handle, "brief");
                this.packageName = JSONHelper.optString(handle, "packageName");
                this.appName = JSONHelper.optString(handle, "appName");
                this.url = JSONHelper.optString(handle, "url");
                this.detailUrl = JSONHelper.optString(handle, "detailUrl");
                // The read follows the same order as the other fields. Any field read before a
                // JSONException keeps its value, but the constructor still fails.
                this.orders = JSONHelper.optInt(handle, "orders");
                this.status = JSONHelper.optString(handle, "status");
                this.updateTime = JSONHelper.optString(handle, "updateTime");
                this.appHash = JSONHelper.optString(handle, "appHash");
                this.companyType = JSONHelper.optInt(handle, "companyType");
                this.fromVersion = JSONHelper.optString(handle, "fromVersion");
                this.issuerId = JSONHelper.optString(handle, "issuerId");
                this.productIds = JSONHelper.optString(handle, "productIds");
                this.flushProductId = JSONHelper.optString(handle, "flushProductId");
            } catch (JSONException e) {
                // The exception is logged with TAG and rethrown, so the caller gets the failure
                // and never receives a half-filled card.
                LogC.errorWithThrowableFlag(TAG, "QuickPayCardInfoQueryTask QuickPayCard JSONException : ", e, true);
                throw e;
            }
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAppHash() {
        return this.appHash;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getBrief() {
        return this.brief;
    }

    public int getCompanyType() {
        return this.companyType;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public String getFlushProductId() {
        return this.flushProductId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getFromVersion() {
        return this.fromVersion;
    }

    public String getName() {
        return this.name;
    }

    public Integer getOrders() {
        return this.orders;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getProductIds() {
        return this.productIds;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getUrl() {
        return this.url;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setFlushProductId(String flushProductId) {
        this.flushProductId = flushProductId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setFromVersion(String fromVersion) {
        this.fromVersion = fromVersion;
    }

    /** The bank of the card is its company. */
    public String getBankId() {
        // Reads the same field as getCompanyId, so setCompanyId changes both results.
        return this.companyId;
    }

    public int getOrder() {
        // Unboxes safely. For example, orders null gives 0 and orders 3 gives 3, so sorting code
        // need not check for null.
        return this.orders == null ? 0 : this.orders;
    }

    /** The lowest app version the card needs. */
    public String getVersionCode() {
        // Returns fromVersion unchanged, with no parsing, so the result is still a String.
        return this.fromVersion;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
