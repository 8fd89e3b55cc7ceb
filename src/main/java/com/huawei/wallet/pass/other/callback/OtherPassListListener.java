/*
 * Click listener that opens OtherPassListActivity with no extras, so that screen falls back to
 * card group 10 and the plain other-card title.
 */
package com.huawei.wallet.pass.other.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.pass.other.ui.OtherPassListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OtherPassListListener extends WalletClickListener {
    public static final String TAG = "OtherPassListListener";

    public OtherPassListListener(Context context) {
        super(context);
    }

    /**
     * onViewClick
     *
     * @param v View
     */
    @Override
    public void onViewClick(View v) {
        LogC.info(TAG, " onclick", false);
        Intent intent = new Intent(context, OtherPassListActivity.class);
        // The stored context need not be an Activity. Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    @Override
    public String getTag() {
        return OtherPassListListener.class.getSimpleName();
    }
}
