/*
 * Opens the ticket pass detail screen when a boarding pass card is clicked, reusing the base
 * detail listener's tag lookup.
 */
package com.huawei.wallet.pass.oversea.loyalty.clicklisener;

import android.app.Activity;

import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;

public class BoardingPassDetailListener extends CardPageBaseDetailListener {
    public BoardingPassDetailListener(Activity hostActivity) {
        super(hostActivity, TicketPassDetailActivity.class);
    }
}
