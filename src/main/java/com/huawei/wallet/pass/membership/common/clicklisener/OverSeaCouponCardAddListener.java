/*
 * Click listener that opens SearchCardListActivity for the coupon card group, passing a
 * SearchCardProps with the coupon header string and the "coupon_offers" key. Each click starts the
 * activity directly, with no click gate and no network check, and is then reported to click
 * instrumentation.
 */
package com.huawei.wallet.pass.membership.common.clicklisener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.model.SearchCardProps;
import com.huawei.wallet.pass.common.ui.SearchCardListActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 海外卡券，添加卡券
 *
 * @实现功能 点击跳转到 海外卡券，添加界面
 */
public class OverSeaCouponCardAddListener implements View.OnClickListener {
    /**
     * Context for both the intent and the launch; it must be set before a click arrives.
     */
    public Activity activity;

    public OverSeaCouponCardAddListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // 跳转 添加 优惠券列表
        Intent serviceCardListIntent = new Intent(activity, SearchCardListActivity.class);
        // Same extra key and props shape as the loyalty listener uses; only the group, title
        // resource and key string differ.
        serviceCardListIntent.putExtra("search_card_props",
                new SearchCardProps(CardTypeGroup.COUPON,
                        R.string.ps_oversea_coupop_card_head, "coupon_offers"));
        SafeStartActivityUtil.startActivityPlain(activity, serviceCardListIntent);
        ViewClickInstrumentation.clickOnView(v);
    }
}
