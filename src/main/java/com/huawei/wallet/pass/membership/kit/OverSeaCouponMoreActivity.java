/*
 * Hosts the full list of oversea coupons that is opened from a detail page's more link. onCreate
 * inflates the layout, and initView must find the list view before initData hands it to an
 * OverseaCouponManager in "fromMore" mode, so loaded data takes that manager's full-list path
 * instead of the three-card preview.
 */
package com.huawei.wallet.pass.membership.kit;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.pass.R;

import java.util.ArrayList;

public class OverSeaCouponMoreActivity extends BaseActivity {
    public static final String EXTRA_RELATEDPASSID = "related";
    private CardListView cardListView = null;

    @Override // com.huawei.pay.ui.baseactivity.BaseActivity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_oversea_coupon);
        initView();
        initData();
    }

    private void initView() {
        LogC.i("OverSeaCouponMoreActivity", "OverSeaCouponMoreActivity,initView", false);
        showHead(getResources().getString(R.string.ps_oversea_card_coupon));
        this.cardListView = (CardListView) findViewById(R.id.oversea_card_coupon_all);
    }

    private void initData() {
        LogC.i("OverSeaCouponMoreActivity", "OverSeaCouponMoreActivity,initData", false);
        // Reads the ids under "related", the same key that the manager's more link writes; if null
        // is passed on, the manager's filter empties the list.
        ArrayList<String> relatedPassIds = new SafeIntent(getIntent()).getStringArrayListExtra("related");
        OverseaCouponManager overseaCouponManager = new OverseaCouponManager(this, this.cardListView, "fromMore", relatedPassIds);
        overseaCouponManager.loadData();
    }
}
