/*
 * Holds one quick pay card's bank record, built either from a server QuickPayCard response or,
 * through the setters, from a database row, and turned back into ContentValues for storage. The
 * server constructor converts the bank id and the update time from strings and falls back when
 * they don't parse. toContentValues and the operator's parseCursor use the same column keys, so a
 * rename on one side needs the same rename on the other. Product ids are kept as one string and
 * split on demand by the two product-id getters, which also rewrite the stored string.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.QuickPayCard;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;

public class QuickPayCardInfo {
    /**
     * Key used for upserts by the operator; stays 0 when the server id didn't parse as an int, so
     * all such cards would share the key 0.
     */
    public long bankId = 0;

    public String name = "";

    public String logo = "";

    public String brief = "";

    public String packageName = "";

    public String appName = "";

    public String url = "";

    public String detailUrl = "";

    /**
     * Not set by the server constructor, only by setClientVersion, so a card built from a response
     * stores 0 here.
     */
    public int clientVersion;

    public int order;

    public String status = "";

    /**
     * Parsed from the server's update time string, or otherwise the value from the constructor's
     * fallback branch.
     */
    public long updateTime;

    public String reservedInfo = "";

    public String appHash;

    public int companyType;

    public String issuerId;

    /**
     * Raw product id list as a single string, in a form such as ["a","b"]; both product-id getters
     * strip brackets from it and write the result back into this field.
     */
    public String productIds;

    public String versionCode;

    public String flushProductId;

    /**
     * Not part of toContentValues and not filled by parseCursor, so it lives only in memory.
     */
    public String extraInfo = "";

    /**
     * Like extraInfo, it is neither stored nor reloaded, so it keeps its default 0 after a round
     * trip through the database.
     */
    public int extraFlag = 0;

    public QuickPayCardInfo() {

    }

    public QuickPayCardInfo(QuickPayCard quickPayCardInfo) {
        try {
            String bankid = quickPayCardInfo.getBankId();
            // Integer.parseInt, not Long.parseLong: a digit string beyond int range, a null id or
            // any non-digit text throws NumberFormatException and bankId becomes 0.
            this.bankId = Integer.parseInt(bankid);
        } catch (NumberFormatException ex) {
            this.bankId = 0;
        }

        this.name = quickPayCardInfo.getName();
        this.logo = quickPayCardInfo.getLogo();

        this.brief = quickPayCardInfo.getBrief();
        this.packageName = quickPayCardInfo.getPackageName();
        this.appName = quickPayCardInfo.getAppName();
        this.url = quickPayCardInfo.getUrl();
        this.detailUrl = quickPayCardInfo.getDetailUrl();
        this.order = quickPayCardInfo.getOrder();
        this.status = quickPayCardInfo.getStatus();
        this.appHash = quickPayCardInfo.getAppHash();
        this.companyType = quickPayCardInfo.getCompanyType();
        this.versionCode = quickPayCardInfo.getVersionCode();
        this.issuerId = quickPayCardInfo.getIssuerId();
        this.productIds = quickPayCardInfo.getProductIds();
        this.flushProductId = quickPayCardInfo.getFlushProductId();

        try {
            // Only text that Long.parseLong accepts is kept as is; null or any other text goes to
            // the catch branch.
            this.updateTime = Long.parseLong(quickPayCardInfo.getUpdateTime());
        } catch (NumberFormatException ex) {
            // fall back to the current time
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String curTimestr = sdf.format(System.currentTimeMillis());
            this.updateTime = StringUtil.parseLong(curTimestr, 0);
        }
    }

    public void setProductIds(String ids) {
        productIds = ids;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setFlushProductId(String getFlushProductId) {
        flushProductId = getFlushProductId;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setVersionCode(String str) {
        versionCode = str;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReservedInfo(String reservedInfo) {
        this.reservedInfo = reservedInfo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * <p>
     * Description:QuickPayCardInfo to content values.<br>
     * </p>
     */
    public ContentValues toContentValues() {
        // Keys must match the column names parseCursor reads, for example order is stored under
        // order1. extraInfo, extraFlag, index and cardType are not written, so they are lost
        // across a save and reload.
        ContentValues values = new ContentValues();

        values.put("bankid", bankId);
        values.put("name", name);
        values.put("logo", logo);
        values.put("brief", brief);
        values.put("packageName", packageName);
        values.put("appname", appName);
        values.put("url", url);
        values.put("detailUrl", detailUrl);
        values.put("clientVersion", clientVersion);
        values.put("order1", order);
        values.put("status", status);
        values.put("updateTime", updateTime);
        values.put("reserved_info", reservedInfo);
        values.put("apphash_info", appHash);
        values.put("companyType", companyType);
        values.put("versioncode", versionCode);
        values.put("issuerId", issuerId);
        values.put("productIds", productIds);
        values.put("flushProductId", flushProductId);

        return values;
    }

    public String getAppHash() {
        return appHash;
    }

    public String getAppName() {
        return appName;
    }

    public long getBankId() {
        return bankId;
    }

    public String getBrief() {
        return brief;
    }

    /**
     * <p>
     * Description:
     * <br/>
     * </p>
     * 
     * @return first productId
     */
    public String getFirstProductId() {
        // Trace: ["a","b"] loses its brackets to give "a","b", which splits into two parts, and
        // the first part minus its quotes gives a. Null or empty input gives "". The input []
        // becomes an empty string whose split yields one empty part, so it also gives "".
        String[] temps = new String[0];

        if (!TextUtils.isEmpty(productIds)) {
            // Writes the stripped text back into the field, so later getters and toContentValues
            // see it without brackets.
            productIds = productIds.replace("[", "").replace("]", "").trim();
            temps = productIds.split(",");
        }

        return temps.length > 0 ? temps[0].replace("\"", "") : "";
    }

    public String[] getProductIds() {
        // Unlike getFirstProductId, quotes are removed before splitting and the parts are not
        // trimmed: ["a", "b"] gives a and " b". Null or empty input yields a zero-length array,
        // while [] yields an array holding one empty string.
        String[] temps = new String[0];

        if (!TextUtils.isEmpty(productIds)) {
            // Overwrites the field with the text stripped of brackets and quotes; a later call
            // finds nothing more to strip.
            productIds = productIds.replace("[", "")
                    .replace("\"", "").replace("]", "").trim();
            temps = productIds.split(",");
        }

        return temps;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public int getCompanyType() {
        return companyType;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getFlushProductId() {
        return flushProductId;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getUrl() {
        return url;
    }

    public String getLogo() {
        return logo;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getReservedInfo() {
        return reservedInfo;
    }

    public String getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Only kept in memory: it has no key in toContentValues and no column in parseCursor.
     */
    private String cardType;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
