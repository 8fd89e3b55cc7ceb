package com.huawei.wallet.usercenter.initialize;

import com.huawei.wallet.commonbase.properties.WalletSystemPropertiesSetter;

import java.util.Properties;

/**
 * The product flavor's values. Only values the code states are set: the GRS app name of
 * OverSeasManager and the merchant id MainActivityView sends; other ids stay unset.
 */
public class FlavorSystemPropertiesSetter implements WalletSystemPropertiesSetter {
    @Override
    public void setProperties(Properties properties) {
        properties.setProperty("ENVIRONMENT", "product");
        properties.setProperty("FLAVORS_ENVIRONMENT", "product");
        properties.setProperty("GRS_APP_NAME", "HwWallet");
        properties.setProperty("WALLET_MERCHANT_ID", "1010");
    }
}
