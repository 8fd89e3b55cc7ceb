/*
 * Wallet-kit HMS client for two actions: fetching an asset suggestion and jumping to the asset
 * page. Each public call checks its two arguments, wraps the action name and arguments in a
 * WalletTaskApiCall, and hands it to the HuaweiApi base through doWrite, returning the resulting
 * Task. WalletClientBuilder supplies the connection client.
 */
package com.huawei.wallet.walletkit.client;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.utils.Checker;
import com.huawei.wallet.walletkit.task.WalletOutBean;
import com.huawei.wallet.walletkit.task.WalletTaskApiCall;

public class WalletAssetClientImpl extends HuaweiApi<Api.ApiOptions.NoOptions> {
    public static final String API_NAME = "HuaweiWallet.API";

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>(API_NAME);

    /**
     * Shared by every instance; the base class uses it to create the WalletHmsClient.
     */
    public static final WalletClientBuilder CLIENT_BUILDER = new WalletClientBuilder();

    public WalletAssetClientImpl(Activity activity) {
        super(activity, API, new Api.ApiOptions.NoOptions(), CLIENT_BUILDER);
        // Both constructors set API level 2 right after the base constructor, before any request
        // can be sent.
        initApiLevel();
    }

    public WalletAssetClientImpl(Context context) {
        super(context, API, new Api.ApiOptions.NoOptions(), CLIENT_BUILDER);
        initApiLevel();
    }

    public static final String ACTION_GET_ASSET_SUGGESTION = "walletkit.getAssetSuggestion";

    public static final String ACTION_JUMP_MY_ASSET_PAGE = "walletkit.jumpMyAssetPage";

    public Task<WalletOutBean> getAssetSuggestion(@NonNull String iAppId, @NonNull String version) {
        Checker.checkNonEmpty(iAppId);
        Checker.checkNonEmpty(version);
        return doWrite(new WalletTaskApiCall(ACTION_GET_ASSET_SUGGESTION, iAppId, version));
    }

    public Task<WalletOutBean> jumpMyAssetPage(@NonNull String iAppId, @NonNull String version) {
        Checker.checkNonEmpty(iAppId);
        Checker.checkNonEmpty(version);
        return doWrite(new WalletTaskApiCall(ACTION_JUMP_MY_ASSET_PAGE, iAppId, version));
    }

    /**
     * Being final, subclasses cannot change the level the constructors apply.
     */
    public final void initApiLevel() {
        setApiLevel(2);
    }
}
