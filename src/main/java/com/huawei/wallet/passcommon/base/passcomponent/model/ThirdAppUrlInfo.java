/*
 * Plain holder for the three strings that point at a third-party app: its package name, a market
 * ID and a jump schema.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ThirdAppUrlInfo {
    private String jumpSchema;
    private String marketId;
    private String packageName;

    public String getJumpSchema() {
        return this.jumpSchema;
    }

    public String getMarketId() {
        return this.marketId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setJumpSchema(String url) {
        this.jumpSchema = url;
    }

    public void setMarketId(String url) {
        this.marketId = url;
    }

    public void setPackageName(String url) {
        this.packageName = url;
    }

    @Override
    public String toString() {
        // Renders as thirdApp:package|market|schema in that order; a null field prints as null.
        return "thirdApp:" + this.packageName + "|" + this.marketId + "|" + this.jumpSchema;
    }
}
