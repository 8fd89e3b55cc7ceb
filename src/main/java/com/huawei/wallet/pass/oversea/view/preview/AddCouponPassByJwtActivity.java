/*
 * Previews a coupon added through a third-party link. setCardView creates an
 * OverseaCouponBasicView and keeps it, showCard passes it the PassDataInfo, and getDetailActivity
 * returns TicketPassDetailActivity. initView is empty, so all coupon content is bound through
 * setCouponData.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.os.Bundle;
import android.view.View;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.pass.oversea.view.detail.OverseaCouponBasicView;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;

/**
 * 3rd party link to add method for coupon card
 */
public class AddCouponPassByJwtActivity extends BasePassByJwtActivity {

    private OverseaCouponBasicView couponCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected View setCardView() {
        couponCardView = new OverseaCouponBasicView(this);
        return couponCardView;
    }

    @Override
    protected void initView(View cardView) {

    }

    @Override
    protected void showCard(PassDataInfo passDataInfo) {
        // Relies on couponCardView set in setCardView.
        couponCardView.setCouponData(passDataInfo);
    }

    @Override
    protected Class getDetailActivity() {
        return TicketPassDetailActivity.class;
    }
}
