/*
 * Second tab, filled by the manager with its expired list; it differs from the base only in its
 * empty text.
 */
package com.huawei.wallet.pass.ticket.movie.ui.list.fragment;

import android.view.View;

import com.huawei.wallet.utils.ResourceUtil;

public class PassTicketExpiredFragment extends PassTicketBaseFragment implements View.OnClickListener {

    public static PassTicketExpiredFragment newInstance() {
        return new PassTicketExpiredFragment();
    }

    @Override
    public String getEmptyText() {
        // A loadFlag of 1 selects the ticket wording; any other value selects the coupon wording.
        if (loadFlag == 1) {
            return ResourceUtil.getString17("pass_no_used_ticket");
        } else {
            return ResourceUtil.getString17("transportation_empty_no_used_coupon");
        }
    }
}
