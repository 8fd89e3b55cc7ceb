/*
 * Extends the grid entry with routing, class and support fields, and adds the rules that decide
 * whether the entry is shown and what happens when it is clicked. isShowItem first filters on
 * login state and guestType, then on pay support and supportType. isGuestJumpLogin also reads
 * guestType. getClickServiceCardBean copies the routing data into a new BaseServiceCardBean.
 * equals and hashCode are both keyed on the title alone, so collections treat items with the same
 * title as duplicates.
 */
package com.huawei.wallet.customview.gridviewpager;

import android.text.TextUtils;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class HomeGridItem extends HomeGridBaseItem {

    /**
     * supportType value meaning the entry is shown whether or not pay is supported.
     */
    private static final String DEFAULT_SUPPORT_TYPE = "0";

    private static final String SUPPORT_PAY = "1";

    /**
     * Shares the value "2" with NOT_SHOW_IN_GUEST, but the two are compared against different
     * fields, supportType and guestType.
     */
    private static final String SUPPORT_NON_PAY = "2";

    private static final String NOT_SHOW_IN_GUEST = "2";

    private String manufacturer;

    private String formatVersion;

    private String itemName;

    private String classSort;

    private String className;

    private String passTypeIdentifier;

    // 附加字段
    private String extAttr;

    private String styleIdentifier;

    private String redirectName;

    // url，用于跳转等
    private String url;

    private String reserveRedirectUrl1;

    private String reserveRedirectUrl2;

    // icon名称
    private String iconName;

    private String supportType;

    private String guestType;

    private String titleForReport;

    private String npsVersion;

    @Override
    public boolean equals(Object object) {
        // Two HomeGridItems are equal when their titles match, and TextUtils.equals also treats
        // two null titles as equal; all other fields are ignored.
        if (object instanceof HomeGridItem) {
            return TextUtils.equals(getTitle(), ((HomeGridItem) object).getTitle());
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Keeps hashCode consistent with equals: equal titles give equal hashes.
        String key = getTitle();
        // An empty or null title hashes to zero.
        return TextUtils.isEmpty(key) ? 0 : key.hashCode();
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public String getFormatVersion() {
        return this.formatVersion;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getClassSort() {
        return this.classSort;
    }

    public String getClassName() {
        return this.className;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getExtAttr() {
        return this.extAttr;
    }

    public String getStyleIdentifier() {
        return this.styleIdentifier;
    }

    public String getRedirectName() {
        return this.redirectName;
    }

    public String getUrl() {
        return this.url;
    }

    public String getIconName() {
        return this.iconName;
    }

    public String getSupportType() {
        return this.supportType;
    }

    public String getGuestType() {
        return this.guestType;
    }

    public String getTitleForReport() {
        return this.titleForReport;
    }

    public String getNpsVersion() {
        return this.npsVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setClassSort(String classSort) {
        this.classSort = classSort;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setExtAttr(String extAttr) {
        this.extAttr = extAttr;
    }

    public void setStyleIdentifier(String styleIdentifier) {
        this.styleIdentifier = styleIdentifier;
    }

    public void setRedirectName(String redirectName) {
        this.redirectName = redirectName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    public void setGuestType(String guestType) {
        this.guestType = guestType;
    }

    public void setTitleForReport(String titleForReport) {
        this.titleForReport = titleForReport;
    }

    public void setNpsVersion(String npsVersion) {
        this.npsVersion = npsVersion;
    }

    public String getReserveRedirectUrl1() {
        return this.reserveRedirectUrl1;
    }

    public String getReserveRedirectUrl2() {
        return this.reserveRedirectUrl2;
    }

    public void setReserveRedirectUrl1(String reserveRedirectUrl1) {
        this.reserveRedirectUrl1 = reserveRedirectUrl1;
    }

    public void setReserveRedirectUrl2(String reserveRedirectUrl2) {
        this.reserveRedirectUrl2 = reserveRedirectUrl2;
    }

    /**
     * 判断一张卡片是否可展示
     *
     * @param isLoggedIn     是否已登录
     * @param isPaySupported 是否支持Pay
     * @return 是否展示
     */
    public boolean isShowItem(boolean isLoggedIn, boolean isPaySupported) {
        // 1、未登录且guestType为2时，不展示
        if (!isLoggedIn && NOT_SHOW_IN_GUEST.equals(this.guestType)) {
            // A logged-out user never sees an entry with guestType "2", whatever its supportType.
            return false;
        }
        // 2、判断是否支持本卡片展示
        if (DEFAULT_SUPPORT_TYPE.equals(supportType)) {
            // 两者都支持
            return true;
        }
        // Example: with isPaySupported false and supportType "1", neither this check nor the next
        // passes, so the entry is hidden.
        if (isPaySupported && SUPPORT_PAY.equals(supportType)) {
            // 只支持Pay
            return true;
        }
        if (!isPaySupported && SUPPORT_NON_PAY.equals(supportType)) {
            // 只支持wallet
            return true;
        }
        // Any other supportType hides the entry, including null or an unknown value;
        // constant.equals never throws on null.
        return false;
    }

    /**
     * 游客态点击是否需要拉起登录页
     *
     * @return guestType为1时返回true
     */
    public boolean isGuestJumpLogin() {
        // Comparing the literal first means a null guestType returns false.
        return "1".equals(guestType);
    }

    public BaseServiceCardBean getClickServiceCardBean() {
        // Builds a new bean on every call, so changing it does not affect this item.
        BaseServiceCardBean serviceCardBean = new BaseServiceCardBean();
        serviceCardBean.setDicName(this.itemName);
        serviceCardBean.setServiceCardId(this.serviceCardId);
        serviceCardBean.setStyleIdentifier(this.styleIdentifier);
        // Falls back to the title when redirectName is null or empty.
        if (TextUtils.isEmpty(getRedirectName())) {
            serviceCardBean.setRedirectName(getTitle());
        } else {
            serviceCardBean.setRedirectName(getRedirectName());
        }
        // The same url is used as both the redirect and the sub-redirect target.
        serviceCardBean.setRedirectUrl(this.url);
        serviceCardBean.setSubRedirectUrl(this.url);
        serviceCardBean.setReserveRedirectUrl1(this.reserveRedirectUrl1);
        serviceCardBean.setReserveRedirectUrl2(this.reserveRedirectUrl2);
        serviceCardBean.setFileUploader(this.fileUploader);
        serviceCardBean.setAppendClientVersion(getAppendClientVersion());
        // Only ever sets true; when false, the new bean keeps its own default.
        if (isJumpToThird()) {
            serviceCardBean.setJumpToThird(true);
        }
        serviceCardBean.setGuestType(this.guestType);
        serviceCardBean.setNpsVersion(this.npsVersion);
        return serviceCardBean;
    }

    @Override
    public String toString() {
        // Omits title, itemName and manufacturer, and reads serviceEntryID through the getter
        // because that field is private to the base class.
        return "HomeGridItem{" +
            "formatVersion='" + formatVersion + '\'' +
            ", styleIdentifier='" + styleIdentifier + '\'' +
            ", passTypeIdentifier='" + passTypeIdentifier + '\'' +
            ", url='" + url + '\'' +
            ", extAttr='" + extAttr + '\'' +
            ", supportType='" + supportType + '\'' +
            ", guestType='" + guestType + '\'' +
            ", className='" + className + '\'' +
            ", classSort='" + classSort + '\'' +
            ", serviceEntryID='" + super.getServiceEntryID() + '\'' +
            '}';
    }
}
