/*
 * Opens MembershipListActivity from the stored context when a view is clicked, building on
 * WalletClickListener.
 */
package com.huawei.wallet.pass.membership.airline.clicklistener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.pass.membership.common.view.MembershipListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MembershipCardListListener extends WalletClickListener {
    public static final String TAG = "MembershipCardAddListener";

    public MembershipCardListListener(Context context) {
        super(context);
    }

    public MembershipCardListListener(Context context, boolean flag) {
        super(context);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void onViewClick(View view) {
        LogC.infoWithFlag(TAG, "onClickItem", false);
        Intent intent = new Intent(this.context, MembershipListActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an Activity, such as
        // an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(this.context, intent);
        LogC.infoWithFlag(TAG, "onClickItem old", false);
    }
}
