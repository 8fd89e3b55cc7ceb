/*
 * Opens the ticket pass detail screen for a clicked transit pass, using the same tag lookup as the
 * base detail listener.
 */
package com.huawei.wallet.pass.oversea.loyalty.clicklisener;

import android.app.Activity;

import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;

public class TransitPassDetailListener extends CardPageBaseDetailListener {
    public TransitPassDetailListener(Activity hostActivity) {
        super(hostActivity, TicketPassDetailActivity.class);
    }
}
