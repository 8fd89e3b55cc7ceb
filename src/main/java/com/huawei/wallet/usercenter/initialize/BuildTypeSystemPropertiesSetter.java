package com.huawei.wallet.usercenter.initialize;

import com.huawei.wallet.commonbase.properties.WalletSystemPropertiesSetter;

import java.util.Properties;

/**
 * The build type's values: this is the release build ("Debug" or "Release", see LogUtil).
 */
public class BuildTypeSystemPropertiesSetter implements WalletSystemPropertiesSetter {
    @Override
    public void setProperties(Properties properties) {
        properties.setProperty("LOG_BUILD_TYPE", "Release");
    }
}
