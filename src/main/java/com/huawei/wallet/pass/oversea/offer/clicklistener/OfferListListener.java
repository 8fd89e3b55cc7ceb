/*
 * Opens the pass detail screen for one offer when its view is clicked. The handler builds an
 * explicit intent to TicketPassDetailActivity carrying the offer's pass type and pass id, starts
 * it through SafeStartActivityUtil, and logs any RuntimeException instead of letting it propagate.
 */
package com.huawei.wallet.pass.oversea.offer.clicklistener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.pass.oversea.offer.model.OfferBean;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OfferListListener extends WalletClickListener {
    private OfferBean offerBean;

    public OfferListListener(Context context, OfferBean offerBean2) {
        super(context);
        this.offerBean = offerBean2;
    }

    @Override
    public void onViewClick(View v) {
        try {
            Intent intent = new Intent(this.context, TicketPassDetailActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the stored context is not an
            // Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PassType", this.offerBean.getPassTypeId());
            intent.putExtra("PassId", this.offerBean.getPassId());
            SafeStartActivityUtil.startActivity(this.context, intent);
            LogC.i("OfferListListener", "onClick is startActivity -> TicketPassDetailActivity", false);
        } catch (RuntimeException e) {
            // Any RuntimeException lands here, including the NullPointerException from a null
            // offerBean; it is logged with a fixed message and the click does nothing.
            LogC.i("OfferListListener", "RuntimeException", false);
        }
    }

    @Override
    public String getTag() {
        return "OfferListListener";
    }
}
