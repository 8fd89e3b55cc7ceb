/*
 * A module that WalletInitializer first initializes, then gives the context, and also asks for
 * properties.
 */
package com.huawei.wallet.commonbase.initialize;

import android.content.Context;

import com.huawei.wallet.commonbase.properties.WalletSystemPropertiesSetter;

public interface WalletModuleInitializer extends WalletSystemPropertiesSetter
{
    void attachContext(final Context context);
    
    void initialize();
}
