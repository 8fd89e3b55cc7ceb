package com.huawei.petalpay.userapi.api.router;

import com.huawei.wallet.commonbase.router.WalletActionRequest;

/**
 * Request of a petal pay router action (the wallet router's request).
 */
public class PetalPayActionRequest extends WalletActionRequest {
}
