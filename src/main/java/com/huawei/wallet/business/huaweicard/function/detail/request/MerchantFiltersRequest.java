/*
 * Merchant-filter request carrying paging, city name and code, first-level filter value and
 * description, subtype and type. The string constants give named values for the type and subtype
 * fields, which callers set themselves.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MerchantFiltersRequest extends HuaweiCardBaseRequest {
    /**
     * Several constants share a value: CGB_TYPE and CITIC_TYPE_SORT are both "2", CITIC_TYPE and
     * CGB_TYPE_SORT are both "3", and SUB_TYPE_METRO is also "2". So a received string like "2"
     * cannot tell which constant was meant; only the sender's context can.
     */
    public static final String CGB_TYPE = "2";
    public static final String CGB_TYPE_SORT = "3";
    public static final String CITIC_TYPE = "3";
    public static final String CITIC_TYPE_SORT = "2";
    public static final String SUB_TYPE_BUSINESS = "1";
    public static final String SUB_TYPE_METRO = "2";
    public static final String TYPE_NEARBY = "1";
    /**
     * Every field is a free string that stays null until set; nothing checks it against the
     * constants above.
     */
    private String beginIndex;
    private String city;
    private String cityCode;
    private String firstLevel;
    private String firstLevelDesc;
    private String subType;
    private String type;

    public MerchantFiltersRequest(String str) {
        super(str);
    }

    public MerchantFiltersRequest(String str, String str2) {
        super(str, str2);
    }

    public MerchantFiltersRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public String getBeginIndex() {
        return this.beginIndex;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getFirstLevel() {
        return this.firstLevel;
    }

    public String getFirstLevelDesc() {
        return this.firstLevelDesc;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getType() {
        return this.type;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setFirstLevel(String firstLevel) {
        this.firstLevel = firstLevel;
    }

    public void setFirstLevelDesc(String firstLevelDesc) {
        this.firstLevelDesc = firstLevelDesc;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
