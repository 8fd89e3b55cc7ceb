package com.huawei.petalpay.userapi.api.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

/**
 * Registers petal pay providers with the wallet's local router.
 */
public abstract class PetalPayProviderRegister extends WalletProviderRegister {
}
