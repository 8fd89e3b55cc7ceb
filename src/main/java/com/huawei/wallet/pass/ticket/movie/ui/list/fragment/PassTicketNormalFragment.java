/*
 * First tab, filled by the manager with its normal list; it differs from the base only in its
 * empty text.
 */
package com.huawei.wallet.pass.ticket.movie.ui.list.fragment;

import android.view.View;

import com.huawei.wallet.utils.ResourceUtil;

public class PassTicketNormalFragment extends PassTicketBaseFragment implements View.OnClickListener {

    public static PassTicketNormalFragment newInstance() {
        return new PassTicketNormalFragment();
    }

    @Override
    public String getEmptyText() {
        // A loadFlag of 1 selects the ticket wording; any other value selects the coupon wording.
        if (loadFlag == 1) {
            return ResourceUtil.getString17("pass_no_unused_ticket");
        } else {
            return ResourceUtil.getString17("transportation_empty_no_unused_coupon");
        }
    }
}
