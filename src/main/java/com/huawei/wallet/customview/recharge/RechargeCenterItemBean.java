/*
 * Holds the price and display data for one product in a recharge center service card, as a mutable
 * bean filled through setters and read through getters. The product type constants sort items into
 * call fee (1), flow (2) and flow direct charge (3), and isFlowProduct treats both 2 and 3 as flow
 * products. getRealUserSellPrice picks the discount price when it is present and otherwise the
 * regular sell price. A new item built with the no-arg constructor starts enabled. clone makes a
 * field-by-field copy.
 */
package com.huawei.wallet.customview.recharge;

import androidx.annotation.NonNull;

import com.huawei.wallet.utils.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 充值中心商品服务卡的价格数据实体
 */
public class RechargeCenterItemBean implements Cloneable {
    /**
     * 通话类
     */
    public static final int RECHARGE_PRODUCT_CALL_FEE = 1;

    /**
     * 流量类
     */
    public static final int RECHARGE_PRODUCT_TYPE_FLOW = 2;

    /**
     * 流量类直充类型
     */
    public static final int RECHARGE_PRODUCT_TYPE_FORWARD = 3;

    private String backgroundDarkUrl;
    private String backgroundUrl;
    private String carrierCode;
    private String carrierName;
    private String dicName;
    /**
     * Takes precedence over userSellPrice in getRealUserSellPrice whenever StringUtil.isEmpty
     * reports it non-empty.
     */
    private String discountPrice;
    /**
     * Exposed through isExternalProduct and setExternalProduct. It defaults to false.
     */
    private boolean externalProduct;
    private String faceValue;
    private String groupDesc;
    private String groupTitle;
    /**
     * Independent of isEnabled and isDefaultProduct. It defaults to false.
     */
    private boolean isActive;

    /**
     * 列表项的页面样式类型
     */
    private int itemType;

    /**
     * 样式模板
     */
    private String layoutTemplate;
    private String markInfo;
    private int orderMethod;
    private String packageName;
    private String productCode;

    /**
     * (地市)商品归属层级
     */
    private String productGroup;
    private String productName;
    private int productOrder;

    /**
     * 商品真实的类型: 通话类还是流量类
     */
    private int productType;
    private String provinceCode;
    private String provinceName;
    private String rechargeSpeed;
    private String redirectName;
    private String redirectUrl;
    private String rightsCode;
    private String rightsDesc;
    private String screenReadTips;
    private String serviceCardId;
    private int status;
    private String subName;
    /**
     * Regular sell price. getRealUserSellPrice falls back to it only when discountPrice is empty.
     */
    private String userSellPrice;

    /**
     * 是否支持此产品的充值
     */
    private boolean isEnabled;

    /**
     * 是否为默认商品
     */
    private boolean isDefaultProduct;

    /**
     * Only isEnabled is set here, and every other field keeps its Java default. productType is
     * therefore 0, which matches none of the type constants, so isFlowProduct returns false until
     * setProductType is called.
     */
    public RechargeCenterItemBean() {
        isEnabled = true;
    }

    @Override
    @NonNull
    @NotNull
    public RechargeCenterItemBean clone() {
        RechargeCenterItemBean rechargeCenterItemBean = null;
        try {
            // Object.clone copies each field, and it succeeds because the class implements
            // Cloneable. All fields are Strings, ints and booleans, so the copy shares no mutable
            // state with the original.
            rechargeCenterItemBean = (RechargeCenterItemBean) super.clone();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
        }
        return rechargeCenterItemBean;
    }

    /**
     * Unlike the no-arg constructor, this one takes isEnabled from the argument instead of
     * defaulting it to true. All other fields stay at their Java defaults.
     */
    public RechargeCenterItemBean(boolean isEnabled, boolean isDefaultProduct, int productType) {
        this.isEnabled = isEnabled;
        this.isDefaultProduct = isDefaultProduct;
        this.productType = productType;
    }

    public String getBackgroundDarkUrl() {
        return backgroundDarkUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getDicName() {
        return dicName;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Null until setLayoutTemplate is called.
     */
    @Nullable
    public String getLayoutTemplate() {
        return layoutTemplate;
    }

    public String getMarkInfo() {
        return markInfo;
    }

    public int getOrderMethod() {
        return orderMethod;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductOrder() {
        return productOrder;
    }

    public int getProductType() {
        return productType;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Returns the effective price. For example, discountPrice "8.5" with userSellPrice "10" gives
     * "8.5", and a null or empty discountPrice gives "10". If both are unset the result is null.
     */
    public String getRealUserSellPrice() {
        if (!StringUtil.isEmpty(discountPrice)) {
            return discountPrice;
        }
        return userSellPrice;
    }

    public String getRechargeSpeed() {
        return rechargeSpeed;
    }

    public String getRedirectName() {
        return redirectName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRightsCode() {
        return rightsCode;
    }

    public String getRightsDesc() {
        return rightsDesc;
    }

    public String getScreenReadTips() {
        return screenReadTips;
    }

    public String getServiceCardId() {
        return this.serviceCardId;
    }

    public int getStatus() {
        return status;
    }

    public String getSubName() {
        return subName;
    }

    public String getUserSellPrice() {
        return userSellPrice;
    }

    /**
     * isActive is a separate flag from isEnabled, and this class never derives one from the other.
     */
    public boolean isActive() {
        return isActive;
    }

    public boolean isDefaultProduct() {
        return isDefaultProduct;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isExternalProduct() {
        return externalProduct;
    }

    /**
     * 是否为流量中心的产品(流量叠加类/流量类)
     *
     * @return 是true, 否则 false
     */
    public boolean isFlowProduct() {
        // For example, productType 2 or 3 gives true, 1 (call fee) gives false, and 0 from the
        // no-arg constructor gives false.
        return productType == RECHARGE_PRODUCT_TYPE_FLOW || productType == RECHARGE_PRODUCT_TYPE_FORWARD;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setBackgroundDarkUrl(String backgroundDarkUrl) {
        this.backgroundDarkUrl = backgroundDarkUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setCarrierCode(String carrierCode) {
        this.carrierCode = carrierCode;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    /**
     * Writes isDefaultProduct. Like setActive and setEnabled, the setter name drops the "is"
     * prefix of the field.
     */
    public void setDefaultProduct(boolean defaultProduct) {
        isDefaultProduct = defaultProduct;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    /**
     * Setting null or an empty string makes getRealUserSellPrice fall back to userSellPrice.
     */
    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Overrides the true set by the no-arg constructor.
     */
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setExternalProduct(boolean externalProduct) {
        this.externalProduct = externalProduct;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLayoutTemplate(String layoutTemplate) {
        this.layoutTemplate = layoutTemplate;
    }

    public void setMarkInfo(String markInfo) {
        this.markInfo = markInfo;
    }

    public void setOrderMethod(int orderMethod) {
        this.orderMethod = orderMethod;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOrder(int productOrder) {
        this.productOrder = productOrder;
    }

    /**
     * Changes the result of isFlowProduct: any value other than 2 or 3 makes it return false.
     */
    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRechargeSpeed(String rechargeSpeed) {
        this.rechargeSpeed = rechargeSpeed;
    }

    public void setRedirectName(String redirectName) {
        this.redirectName = redirectName;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setRightsCode(String rightsCode) {
        this.rightsCode = rightsCode;
    }

    public void setRightsDesc(String rightsDesc) {
        this.rightsDesc = rightsDesc;
    }

    public void setScreenReadTips(String screenReadTips) {
        this.screenReadTips = screenReadTips;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setUserSellPrice(String userSellPrice) {
        this.userSellPrice = userSellPrice;
    }
}
