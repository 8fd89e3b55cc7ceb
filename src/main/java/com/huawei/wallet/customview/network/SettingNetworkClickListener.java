/*
 * Click handler that logs the tap and sends the user to the system network settings through
 * BaseLibUtil, using the context handed to WalletClickListener's constructor. getTag supplies the
 * log tag.
 */
package com.huawei.wallet.customview.network;

import android.content.Context;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.utils.BaseLibUtil;

public class SettingNetworkClickListener extends WalletClickListener {

    public static final String TAG = "SettingNetworkClickListener";

    public SettingNetworkClickListener(Context context) {
        super(context);
    }

    @Override
    public void onViewClick(View v) {
        LogC.infoWithFlag(TAG, "onClick", false);
        // context is the inherited field filled by super(context) in the constructor.
        BaseLibUtil.jumpToNetworkSettings(context);
    }

    @Override
    public String getTag() {
        return TAG;
    }

}
