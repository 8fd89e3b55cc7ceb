package com.huawei.petalpay.userapi.api.router;

import com.huawei.wallet.commonbase.router.WalletActionResult;

/**
 * Result of a petal pay router action (the wallet router's result).
 */
public class PetalPayActionResult extends WalletActionResult {
}
