/*
 * Opens the event ticket detail screen when a card view is clicked. onClick reads the view's tag,
 * and only when it is a CardViewBean whose original data is an EventTicketBean does it pass that
 * bean to startTicketDetailActivity, which builds the intent from the bean's pass type and pass
 * id. Other paths log an error, except a tag that is not a CardViewBean, which does nothing.
 */
package com.huawei.wallet.pass.oversea.eventticket.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.oversea.ticket.model.EventTicketBean;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OverSeaEventTicketPassDetailListener implements View.OnClickListener {
    private Activity activity;
    private ClickListenerUtil clickListenerUtil;

    public OverSeaEventTicketPassDetailListener(Activity activity2) {
        this.activity = activity2;
        this.clickListenerUtil = new ClickListenerUtil();
    }

    @Override
    public void onClick(View v) {
        // A false result from the click gate drops the click before the tag is read.
        if (!this.clickListenerUtil.whetherResponseClick()) {
            LogC.e("OverSeaEventTicketPassDetailListener", "onClick startKitTicketDetailActivity whetherResponseClick is false");
        } else if (v.getTag() == null) {
            LogC.e("OverSeaEventTicketPassDetailListener", "onClick startKitTicketDetailActivity v.getTag() == null");
        } else {
            // Exceptions from reading the tag or starting the activity are caught and logged here,
            // so they are not thrown out of onClick.
            try {
                Object object = v.getTag();
                // A tag of any other type falls through silently, with no log and no navigation.
                if (object instanceof CardViewBean) {
                    Object data = ((CardViewBean) object).getOrgData();
                    if (data == null) {
                        LogC.e("OverSeaEventTicketPassDetailListener", "onClick startKitTicketDetailActivity data == null");
                        return;
                    } else if (data instanceof EventTicketBean) {
                        startTicketDetailActivity((EventTicketBean) data);
                    } else {
                        LogC.e("OverSeaEventTicketPassDetailListener", "onClick startKitTicketDetailActivity no instanceOf");
                    }
                }
            } catch (IllegalStateException e) {
                LogC.e("OverSeaEventTicketPassDetailListener", "onClick startTicketDetailActivity IllegalStateException");
            } catch (Exception e2) {
                LogC.e("OverSeaEventTicketPassDetailListener", "onClick startTicketDetailActivity Exception");
            }
        }
    }

    /**
     * The pass is identified only by the PassType and PassId extras, copied from the bean as they
     * are, null included.
     */
    private void startTicketDetailActivity(EventTicketBean eventTicketBean) {
        Intent activatedTicketIntent = new Intent(this.activity, TicketPassDetailActivity.class);
        String identifier = eventTicketBean.getPassTypeIdentifier();
        String passId = eventTicketBean.getPassId();
        activatedTicketIntent.putExtra("PassType", identifier);
        activatedTicketIntent.putExtra("PassId", passId);
        // Replaces any flags on the intent with the same value the gift card detail jump uses.
        activatedTicketIntent.setFlags(805306368);
        SafeStartActivityUtil.startActivity(this.activity, activatedTicketIntent);
    }
}
