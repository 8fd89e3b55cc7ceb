/*
 * On any click, checks connectivity and, if online, opens the epidemic-prevention card list screen
 * in a new task; nothing from the clicked view is read.
 */
package com.huawei.wallet.epidemicprevention.manager.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.epidemicprevention.ui.EpidemicPreventionCardListActivity;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class EpidemicPreventionCardListListener extends WalletClickListener {

    public static final String TAG = "EpidemicPreventionCardListListener";

    public EpidemicPreventionCardListListener(Context context) {
        super(context);
    }

    @Override
    public void onViewClick(View v) {
        LogC.info(TAG, "onClickItem", false);

        // 网络判断
        if (!NetworkUtil.isNetworkConnected(context)) {
            // Offline clicks end here with a short toast, and no activity is started.
            ToastManager.showToastWithDuration(context, R.string.error_no_network_failed, Toast.LENGTH_SHORT);
            return;
        }
        // 跳转至列表页面
        Intent intentToEpList = new Intent(context, EpidemicPreventionCardListActivity.class);
        // NEW_TASK lets the start succeed when the context given to the constructor is not an
        // Activity.
        intentToEpList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(context, intentToEpList);
        LogC.info(TAG, "onClickItem old", false);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
