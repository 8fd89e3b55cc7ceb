package com.huawei.petalpay.userapi.api.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

/**
 * A provider of petal pay router actions (a wallet router provider).
 */
public abstract class PetalPayProvider extends WalletProvider {
}
