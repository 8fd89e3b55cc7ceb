/*
 * Opens the oversea card search list set up for coupons when clicked. The SearchCardProps passed
 * under the search_card_props extra carry the COUPON card group, a header string resource and the
 * string coupon_offers.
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

public class OverSeaCouponCardAddListener implements View.OnClickListener {
    private Activity activity = null;

    public OverSeaCouponCardAddListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SearchCardListActivity.class);
        // The header resource name is used exactly as it is spelled in the resources.
        SearchCardProps props = new SearchCardProps(CardTypeGroup.COUPON, R.string.ps_oversea_coupop_card_head, "coupon_offers");
        intent.putExtra("search_card_props", props);
        SafeStartActivityUtil.startActivity(this.activity, intent);
    }
}
