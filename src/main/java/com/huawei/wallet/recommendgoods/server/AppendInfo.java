/*
 * Carries the client language; QueryRecommendGoodsTask serializes it with Gson into the query
 * body's appendInfo field.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AppendInfo {
    String language;

    public void setLanguage(String inLanguage) {
        this.language = inLanguage;
    }

    public String getLanguage() {
        return this.language;
    }
}
