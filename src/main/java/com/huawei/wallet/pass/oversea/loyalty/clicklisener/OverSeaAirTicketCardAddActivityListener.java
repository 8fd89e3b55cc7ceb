/*
 * Opens the oversea card search list set up for air tickets when clicked. The SearchCardProps
 * passed under the search_card_props extra carry the AIRTICKET card group, a header string
 * resource and the string ticket_boardingpass.
 */
package com.huawei.wallet.pass.oversea.loyalty.clicklisener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.SearchCardProps;
import com.huawei.wallet.pass.oversea.common.ui.SearchCardListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class OverSeaAirTicketCardAddActivityListener implements View.OnClickListener {
    private Activity activity = null;

    public OverSeaAirTicketCardAddActivityListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SearchCardListActivity.class);
        // The props differ from the coupon and event ticket add listeners only in group, header
        // resource and string.
        SearchCardProps props = new SearchCardProps(CardTypeGroup.AIRTICKET, R.string.ps_oversea_airticket_card_head, "ticket_boardingpass");
        intent.putExtra("search_card_props", props);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }
}
