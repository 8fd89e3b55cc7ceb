package com.huawei.petalpay.userapi.api.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

/**
 * An action of the petal pay modules, run by the wallet's local router.
 */
public interface PetalPayAction extends WalletAction {
    PetalPayActionResult invoke(Context context, PetalPayActionRequest request);

    boolean isAsync(Context context, PetalPayActionRequest request);

    @Override
    default WalletActionResult invoke(Context context, WalletActionRequest actionRequest) {
        return invoke(context, toPetalPayRequest(actionRequest));
    }

    @Override
    default boolean isAsync(Context context, WalletActionRequest actionRequest) {
        return isAsync(context, toPetalPayRequest(actionRequest));
    }

    static PetalPayActionRequest toPetalPayRequest(WalletActionRequest actionRequest) {
        return actionRequest instanceof PetalPayActionRequest
            ? (PetalPayActionRequest) actionRequest : new PetalPayActionRequest();
    }
}
