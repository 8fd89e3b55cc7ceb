/*
 * Opens a full list of oversea coupons. onCreate sets the layout, then initView sets the header
 * title and finds the CardListView. initData reads the "related" string list from the intent
 * through SafeIntent and gives it, together with the list view and the "fromMore" marker, to
 * OverseaCouponManager, which loads into that view. initView must run before initData because the
 * manager receives cardListView.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardListView;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.coupon.OverseaCouponManager;

import java.util.ArrayList;

public class OverSeaCouponMoreActivity extends BaseActivity {
    /**
     * initData uses the same literal strings rather than these constants, so the two must stay
     * equal.
     */
    public static final String EXTRA_FROM_MORE = "fromMore";
    
    public static final String EXTRA_RELATED = "related";
    
    public static final String LOG_TAG = "OverSeaCouponMoreActivity";
    
    public CardListView cardListView;
    
    private void initData() {
        LogC.info("OverSeaCouponMoreActivity", "OverSeaCouponMoreActivity,initData", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        ArrayList<String> extraRelated = safeIntent.getStringArrayListExtra("related");
        OverseaCouponManager manager = new OverseaCouponManager(this, this.cardListView, "fromMore", extraRelated);
        manager.loadData();
    }
    
    private void initView() {
        LogC.info("OverSeaCouponMoreActivity", "OverSeaCouponMoreActivity,initView", false);
        String title = getResources().getString(R.string.ps_oversea_card_coupon);
        showHead(title);
        this.cardListView = findViewById(R.id.oversea_card_coupon_all);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_oversea_coupon);
        initView();
        initData();
    }
}
