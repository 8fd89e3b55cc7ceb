/*
 * Carries the context for a recommendation query: app and client, device and OS, network,
 * location, user flags and card identifiers. Every value is a string except four booleans. Each
 * package-private field has a getter and a setter, while cplc and productCode are public and have
 * only setters. Booleans stay false and strings stay null until set, so a caller must set every
 * value it needs. Nothing here checks, trims or formats any value.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SceneParas {
    /**
     * Name of a filter-rule dictionary; this class never reads it.
     */
    public static final String FILTER_RULE_DIC_NAME = "recommend_goods_filter_rule";
    /**
     * Item name of an application entry; this class never reads it.
     */
    public static final String HUAWEI_APPLICATION_ITEM_NAME = "huawei_application";
    /**
     * Package-private, so other classes in this package can also assign these fields directly and
     * skip the setters.
     */
    String appName;
    String cardType;
    String carrierName;
    String cityId;
    String clientVersion;
    String deviceId;
    String hwUserId;
    /**
     * The accessors drop the prefix: isVisitor() reads this field and setVisitor() writes it.
     */
    boolean isVisitor;
    String issuerId;
    /**
     * The coordinates are kept as text; nothing here parses them or checks their range.
     */
    String latitude;
    String longitude;
    String networkType;
    String osType;
    String osVersion;
    String passTypeId;
    /**
     * Read through isPersonalizedRecommend(); false until set.
     */
    boolean personalizedRecommend;
    String phoneBrand;
    String phoneModel;
    String provinceName;
    boolean terminalSupportHuaweiPay;
    /**
     * Read through getVipUser() rather than an is-prefixed getter, unlike the other three
     * booleans.
     */
    boolean vipUser;
    /**
     * Kept as a free-form string; no set of allowed values is enforced here.
     */
    String ysfAuthStatus;

    public String getAppName() {
        return this.appName;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCarrierName() {
        return this.carrierName;
    }

    public String getCityId() {
        return this.cityId;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getHwUserId() {
        return this.hwUserId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getNetworkType() {
        return this.networkType;
    }

    public String getOsType() {
        return this.osType;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public String getPhoneBrand() {
        return this.phoneBrand;
    }

    public String getPhoneModel() {
        return this.phoneModel;
    }

    public String getProvinceName() {
        return this.provinceName;
    }

    public boolean getVipUser() {
        return this.vipUser;
    }

    public String getYsfAuthStatus() {
        return this.ysfAuthStatus;
    }

    public boolean isPersonalizedRecommend() {
        return this.personalizedRecommend;
    }

    public boolean isTerminalSupportHuaweiPay() {
        return this.terminalSupportHuaweiPay;
    }

    public boolean isVisitor() {
        return this.isVisitor;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHwUserId(String hwUserId) {
        this.hwUserId = hwUserId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setPersonalizedRecommend(boolean personalizedRecommend) {
        this.personalizedRecommend = personalizedRecommend;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setTerminalSupportHuaweiPay(boolean terminalSupportHuaweiPay) {
        this.terminalSupportHuaweiPay = terminalSupportHuaweiPay;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    /**
     * The parameter is named visitor, but it writes the isVisitor field.
     */
    public void setVisitor(boolean visitor) {
        this.isVisitor = visitor;
    }

    public void setYsfAuthStatus(String ysfAuthStatus) {
        this.ysfAuthStatus = ysfAuthStatus;
    }

    /**
     * Public and without getters, unlike the fields above, so readers access them as fields.
     */
    public String cplc;
    public String productCode;

    /**
     * A plain assignment; null and empty values are stored as given.
     */
    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
