/*
 * Factory entry points that construct a fresh WalletAssetClientImpl on every call, from an
 * Activity or any Context; nothing is cached.
 */
package com.huawei.wallet.walletkit.client;

import android.app.Activity;
import android.content.Context;

public final class Wallet {
    public static WalletAssetClientImpl getAssetClient(Activity activity) {
        return new WalletAssetClientImpl(activity);
    }

    public static WalletAssetClientImpl getAssetClientFromContext(Context context) {
        return new WalletAssetClientImpl(context);
    }
}
