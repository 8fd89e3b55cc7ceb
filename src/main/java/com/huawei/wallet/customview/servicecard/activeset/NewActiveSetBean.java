/*
 * Holds one active-set service card as a flat map of string fields keyed by server field names,
 * plus an update time and a list of product images. loadFields fills the map from the card's
 * common fields and sends each url key through a setter that can keep the first non-empty value.
 * resolveAppUrls must run afterwards, because it replaces plain urls with the matching app_ urls
 * when the target package is installed. Getters read the map directly and return null for keys the
 * server did not send.
 */
package com.huawei.wallet.customview.servicecard.activeset;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.CommonFields;
import com.huawei.wallet.customview.servicecard.adapter.Fields;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonObject;
import com.huawei.wallet.customview.servicecard.productcontent.ProductImageBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class NewActiveSetBean extends BaseServiceCardBean {
    public long updateTime;
    /**
     * Single store for every card field; keys are server field names, including the app_ prefixed
     * alternatives that resolveAppUrls reads.
     */
    public ArrayMap<String, String> fieldValues = new ArrayMap<>();
    /**
     * Set only through setProductImages; nothing in this class builds it from the field map.
     */
    public List<ProductImageBean> productImages;

    public String getTimeBgColor() {
        return this.fieldValues.get("timeBgColor");
    }

    public String getTimeTextColor() {
        return this.fieldValues.get("timeTextColor");
    }

    public String getRemindBtnShowTime() {
        return this.fieldValues.get("remindBtnShowTime");
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    // The server time is kept as the update time the countdown measures from.
    public void setServerTime(long serverTime) {
        this.updateTime = serverTime;
    }

    public String getBgColor() {
        return this.fieldValues.get("bgColor");
    }

    public String getDarkBgColor() {
        return this.fieldValues.get("darkBgColor");
    }

    public String getBgImage() {
        return this.fieldValues.get("bgImage");
    }

    public String getBgImageUrl() {
        return this.fieldValues.get("bgImageUrl");
    }

    public String getLeftText() {
        return this.fieldValues.get("leftText");
    }

    public String getLeftTextColor() {
        return this.fieldValues.get("leftTextColor");
    }

    public String getRightText() {
        return this.fieldValues.get("rightText");
    }

    public String getMoreUrl() {
        return this.fieldValues.get("moreUrl");
    }

    public String getTitle() {
        return this.fieldValues.get("title");
    }

    /**
     * Generic lookup for keys without a dedicated getter; returns null when the key was never put.
     */
    public String getFieldValue(String key) {
        return this.fieldValues.get(key);
    }

    public String getStartTime() {
        return this.fieldValues.get("startTime");
    }

    public String getFinishTime() {
        return this.fieldValues.get("finishTime");
    }

    public String getCalRemindTimeMin() {
        return this.fieldValues.get("calRemindTimeMin");
    }

    public String getCalTitle() {
        return this.fieldValues.get("calTitle");
    }

    public String getJumpTitle() {
        return this.fieldValues.get("jumpTitle");
    }

    /**
     * The orientation arrives as a string field and is converted with StringUtil.parseInt.
     */
    public int getOrientation() {
        return StringUtil.parseInt(this.fieldValues.get("orientation"));
    }

    public String getLeftUrl() {
        return this.fieldValues.get("leftUrl");
    }

    // On devices where the first configured url is kept, an already set url is not overwritten.
    public final void setLeftUrl(String leftUrl) {
        if (!PhoneDeviceUtil.shouldKeepFirstUrl() || TextUtils.isEmpty(getFieldValue("leftUrl"))) {
            putValue("leftUrl", leftUrl);
        }
    }

    /**
     * Same keep-first check as setLeftUrl, applied to the right url key.
     */
    public final void setRightUrl(String rightUrl) {
        if (!PhoneDeviceUtil.shouldKeepFirstUrl() || TextUtils.isEmpty(getFieldValue("rightUrl"))) {
            putValue("rightUrl", rightUrl);
        }
    }

    public String getProductImage1() {
        return this.fieldValues.get("productImage1");
    }

    public String getProductUrl1() {
        return this.fieldValues.get("productUrl1");
    }

    public String getProductName1() {
        return this.fieldValues.get("productName1");
    }

    public String getProductDeion1() {
        return this.fieldValues.get("productDeion1");
    }

    public String getProductPoints1() {
        return this.fieldValues.get("productPoints1");
    }

    public String getProductLabel() {
        return this.fieldValues.get("productLabel");
    }

    public String getProductPrice1() {
        return this.fieldValues.get("productPrice1");
    }

    public String getProductImage2() {
        return this.fieldValues.get("productImage2");
    }

    public String getProductUrl2() {
        return this.fieldValues.get("productUrl2");
    }

    public String getProductName2() {
        return this.fieldValues.get("productName2");
    }

    public String getProductPrice2() {
        return this.fieldValues.get("productPrice2");
    }

    public String getProductImage3() {
        return this.fieldValues.get("productImage3");
    }

    public String getProductUrl3() {
        return this.fieldValues.get("productUrl3");
    }

    public String getProductName3() {
        return this.fieldValues.get("productName3");
    }

    public String getProductPrice3() {
        return this.fieldValues.get("productPrice3");
    }

    public String getProductImage4() {
        return this.fieldValues.get("productImage4");
    }

    public String getProductUrl4() {
        return this.fieldValues.get("productUrl4");
    }

    public String getProductName4() {
        return this.fieldValues.get("productName4");
    }

    public String getProductPrice4() {
        return this.fieldValues.get("productPrice4");
    }

    /**
     * Each product url setter repeats the keep-first check for its own key, so while
     * shouldKeepFirstUrl() is true a duplicate productUrlN field cannot replace an earlier
     * non-empty value.
     */
    public final void setProductUrl1(String productUrl1) {
        if (!PhoneDeviceUtil.shouldKeepFirstUrl() || TextUtils.isEmpty(getFieldValue("productUrl1"))) {
            putValue("productUrl1", productUrl1);
        }
    }

    public final void setProductUrl2(String productUrl2) {
        if (!PhoneDeviceUtil.shouldKeepFirstUrl() || TextUtils.isEmpty(getFieldValue("productUrl2"))) {
            putValue("productUrl2", productUrl2);
        }
    }

    public final void setProductUrl3(String productUrl3) {
        if (!PhoneDeviceUtil.shouldKeepFirstUrl() || TextUtils.isEmpty(getFieldValue("productUrl3"))) {
            putValue("productUrl3", productUrl3);
        }
    }

    public final void setProductUrl4(String productUrl4) {
        if (!PhoneDeviceUtil.shouldKeepFirstUrl() || TextUtils.isEmpty(getFieldValue("productUrl4"))) {
            putValue("productUrl4", productUrl4);
        }
    }

    public String getRightUrl() {
        return this.fieldValues.get("rightUrl");
    }

    /**
     * Writes without any check; unlike putField it skips the keep-first rule, which is why
     * resolveAppUrls uses it to override urls.
     */
    public void putValue(String key, String fieldValue) {
        this.fieldValues.put(key, fieldValue);
    }

    /**
     * Routes the six url keys through their setters so the keep-first rule applies; any other key
     * is stored directly, so a later duplicate replaces the earlier value. Example: fields
     * leftUrl=a then leftUrl=b leave a when shouldKeepFirstUrl() is true and b when it is false.
     */
    public final void putField(String key, String fieldValue) {
        if ("leftUrl".equals(key)) {
            setLeftUrl(fieldValue);
        } else if ("rightUrl".equals(key)) {
            setRightUrl(fieldValue);
        } else if ("productUrl1".equals(key)) {
            setProductUrl1(fieldValue);
        } else if ("productUrl2".equals(key)) {
            setProductUrl2(fieldValue);
        } else if ("productUrl3".equals(key)) {
            setProductUrl3(fieldValue);
        } else if ("productUrl4".equals(key)) {
            setProductUrl4(fieldValue);
        } else {
            this.fieldValues.put(key, fieldValue);
        }
    }

    /**
     * Copies the common fields into the map in list order; if the fields object or its common list
     * is null it logs a warning and leaves the map as it was.
     */
    public void loadFields(ServiceCardJsonObject bean) {
        Fields field = bean.getFields();
        if (field == null) {
            LogC.warn("BaseServiceCardBean", "convertViewData fields is null", false);
            return;
        }
        List<CommonFields> commonFieldsList = field.getCommonFields();
        if (commonFieldsList == null) {
            LogC.warn("BaseServiceCardBean", "convertViewData commonFieldsList is null", false);
            return;
        }
        for (CommonFields cf : commonFieldsList) {
            putField(cf.getKey(), cf.getValue());
        }
    }

    // An app url looks like "#app/...;#packageName/<package>" and is usable only if that package is installed.
    public final boolean isAppUrlAvailable(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String queryP;
        if (url.startsWith("#app/")) {
            if (url.length() >= 5) {
                queryP = url.substring(5);
            } else {
                queryP = "";
            }
            // Splits the text after the prefix on semicolons and checks only the first segment
            // starting with #packageName/; what follows that 13-character marker is the package
            // name. Example: #app/open;#packageName/com.example.shop yields com.example.shop, and
            // the result is whether that package is installed.
            for (String reStr : queryP.split(";")) {
                if (reStr.startsWith("#packageName/")) {
                    String packageName = reStr.substring(13);
                    return !TextUtils.isEmpty(packageName) && PackageUtil.isAppInstalled(BaseCommonContext.getContext(), packageName);
                }
            }
            return false;
        }
        // Urls without the #app/ prefix, such as plain web links, are never counted as available
        // app urls.
        return false;
    }

    /**
     * Call after loadFields: for leftUrl, rightUrl and productUrl1 to productUrl4, an app_ field
     * whose package is installed overwrites the plain url through putValue, ignoring the
     * keep-first rule; otherwise the plain url stays.
     */
    public void resolveAppUrls() {
        String appLeftUrl = this.fieldValues.get("app_leftUrl");
        if (appLeftUrl != null && isAppUrlAvailable(appLeftUrl)) {
            putValue("leftUrl", appLeftUrl);
        }
        String appPUrl1 = this.fieldValues.get("app_productUrl1");
        if (appPUrl1 != null && isAppUrlAvailable(appPUrl1)) {
            putValue("productUrl1", appPUrl1);
        }
        String appPUrl2 = this.fieldValues.get("app_productUrl2");
        if (appPUrl2 != null && isAppUrlAvailable(appPUrl2)) {
            putValue("productUrl2", appPUrl2);
        }
        String appUrl = this.fieldValues.get("app_rightUrl");
        if (appUrl != null && isAppUrlAvailable(appUrl)) {
            putValue("rightUrl", appUrl);
        }
        String appPUrl3 = this.fieldValues.get("app_productUrl3");
        if (appPUrl3 != null && isAppUrlAvailable(appPUrl3)) {
            putValue("productUrl3", appPUrl3);
        }
        String appPUrl4 = this.fieldValues.get("app_productUrl4");
        if (appPUrl4 != null && isAppUrlAvailable(appPUrl4)) {
            putValue("productUrl4", appPUrl4);
        }
    }

    public List<ProductImageBean> getProductImages() {
        return this.productImages;
    }

    public void setProductImages(List<ProductImageBean> productImages) {
        this.productImages = productImages;
    }
}
