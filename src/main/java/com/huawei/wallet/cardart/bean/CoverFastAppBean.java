/*
 * Fast app entry data: app id, fast app, key index, name and product id. The fields are
 * package-private, so classes in this bean package can use them directly while other code goes
 * through the accessors, which do no checks.
 */
package com.huawei.wallet.cardart.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoverFastAppBean {
    String appId;

    String fastApp;

    String keyIndex;

    String name;

    String productId;

    public String getAppId() {
        return appId;
    }

    public String getFastApp() {
        return fastApp;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
