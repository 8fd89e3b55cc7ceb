/*
 * HMS connection client for wallet kit that differs from the base HmsClient only in the minimum
 * service APK version it reports.
 */
package com.huawei.wallet.walletkit.client;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

public class WalletHmsClient extends HmsClient {
    public WalletHmsClient(Context context,
                           ClientSettings clientSettings,
                           BaseHmsClient.OnConnectionFailedListener connectionFailedListener,
                           BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, connectionFailedListener, connectionCallbacks);
    }

    /**
     * The minimum version is read from PackageUtil for this client's context rather than from a
     * fixed constant.
     */
    @Override
    public int getMinApkVersion() {
        return PackageUtil.getMinApkVersion(getContext());
    }
}
