/*
 * Service card data for a city cover that adds app id, fast app, key index, picture URL, product
 * id and title name to BaseServiceCardBean. It carries the same app, key and product fields as
 * CoverFastAppBean, adds a picture, and uses titleName where that bean has name. All fields are
 * private and are reached only through plain accessors.
 */
package com.huawei.wallet.cardart.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CityCoverServiceBean extends BaseServiceCardBean {
    private String appId;

    private String fastApp;

    private String keyIndex;

    private String picUrl;

    private String productId;

    private String titleName;

    public String getAppId() {
        return appId;
    }

    public String getFastApp() {
        return fastApp;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFastApp(String fastApp) {
        this.fastApp = fastApp;
    }

    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

}
