/*
 * Opens the ticket card list screen on click by overriding onViewClick from WalletClickListener,
 * which provides the context field used here. getTag returns this listener's log tag.
 */
package com.huawei.wallet.pass.ticket.movie.clicklistener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.pass.ticket.movie.ui.list.TicketCardListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class TicketPassListListener extends WalletClickListener {
    public static final String TAG = "TicketPassListListener";

    public TicketPassListListener(Context context) {
        super(context);
    }

    public TicketPassListListener(Activity activity) {
        super(activity);
    }

    @Override
    public void onViewClick(View v) {
        try {
            Intent intent = new Intent(context, TicketCardListActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the start work even when context is not an Activity,
            // which the Context constructor allows.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(context, intent);
            LogC.infoWithFlag(TAG, "onClick is startActivity -> TicketCardListActivity", false);
        } catch (RuntimeException e) {
            LogC.infoWithFlag(TAG, "RuntimeException", false);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
