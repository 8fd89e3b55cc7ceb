package com.huawei.wallet.commonbase.properties;

import java.util.Properties;

/**
 * Supplies configuration values (environment, build type, ids) to WalletSystemProperties.
 */
public interface WalletSystemPropertiesSetter {
    void setProperties(Properties properties);
}
