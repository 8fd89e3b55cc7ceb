/*
 * Handles a click by opening MemberAuthorizionInfoActivity in a new task, with placeholder user
 * fields. Clicks that ClickListenerUtil does not let through are only logged.
 */
package com.huawei.wallet.pass.membership.airline.clicklistener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.cardstore.ui.cardstoreauthinfoui.MemberAuthorizionInfoActivity;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class MembershipForAuthorizionListener implements View.OnClickListener {
    private Context context;
    private ClickListenerUtil clickUtil;

    public MembershipForAuthorizionListener(Context context) {
        this.context = context;
        this.clickUtil = new ClickListenerUtil();
    }

    @Override
    public void onClick(View view) {
        if (this.clickUtil.whetherResponseClick()) {
            jumpToAuthorizionActivity(this.context);
        } else {
            LogC.i("MembershipForAuthorizionListener", "whetherResponseClick is false", false);
        }
    }

    private void jumpToAuthorizionActivity(Context mContext) {
        if (mContext == null) {
            LogC.i("MembershipForAuthorizionListener", " jumpToWebActivity mContext is null ", false);
            return;
        }
        // These user fields hold a single space rather than being empty, unlike the web-ad
        // listener, so the receiving screen sees non-empty strings.
        Bundle bundle = new Bundle();
        bundle.putString("user_name", " ");
        bundle.putString("user_sex", " ");
        bundle.putString("user_birthday", " ");
        bundle.putString("user_phone_number", " ");
        Intent intent = new Intent(mContext, MemberAuthorizionInfoActivity.class);
        intent.putExtras(bundle);
        // A new task is required because the stored context may not be an Activity, and starting
        // an activity from any other context fails without this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(mContext, intent);
    }
}
