/*
 * Opens the ticket card list screen from a click handled through the WalletClickListener base
 * class, which holds the context used here.
 */
package com.huawei.wallet.pass.movie.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.pass.movie.ui.list.TicketCardListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class TicketPassListListener extends WalletClickListener {
    public TicketPassListListener(Context context) {
        super(context);
    }

    public TicketPassListListener(Activity activity) {
        super(activity);
    }

    @Override
    public void onViewClick(View v) {
        try {
            // NEW_TASK lets the launch work when the context is not an Activity, as with the
            // Context constructor. A RuntimeException while starting is logged and the click is
            // dropped.
            Intent intent = new Intent(this.context, TicketCardListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this.context, intent);
            LogC.i("TicketPassListListener", "onClick is startActivity -> TicketCardListActivity", false);
        } catch (RuntimeException e) {
            LogC.i("TicketPassListListener", "RuntimeException", false);
        }
    }

    @Override
    public String getTag() {
        return "TicketPassListListener";
    }
}
