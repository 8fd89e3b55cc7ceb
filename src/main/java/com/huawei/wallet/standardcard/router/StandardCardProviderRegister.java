/*
 * Provider register whose registerProviders logs a start message and then adds one
 * StandardCardProvider under the key passed in its registration call.
 */
package com.huawei.wallet.standardcard.router;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class StandardCardProviderRegister extends WalletProviderRegister
{
	public static final String TAG = "StandardCardProviderRei";

    @Override
    public void registerProviders()
    {
    	LogC.info(TAG, "StandardCardProviderReister registerProviders start");
        registerProvider("com.huawei.wallet.nfc", new StandardCardProvider());
    }
}
