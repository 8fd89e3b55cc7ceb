/*
 * Previews an event ticket added through a third-party link. setCardView creates an
 * OverseaEventTicketBasicView and stores it, and showCard hands that view the PassDataInfo.
 * initView is empty, so all binding goes through setEventTicketData, and getDetailActivity returns
 * TicketPassDetailActivity.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.os.Bundle;
import android.view.View;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.pass.oversea.view.detail.OverseaEventTicketBasicView;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;

/**
 * 3rd party link to add method for event card
 */
public class AddEventPassByJwtActivity extends BasePassByJwtActivity {

    private OverseaEventTicketBasicView eventCardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setCardView() {
        eventCardView = new OverseaEventTicketBasicView(this);
        return eventCardView;
    }

    @Override
    protected void initView(View cardView) {

    }

    @Override
    protected void showCard(PassDataInfo passDataInfo) {
        // Relies on eventCardView set in setCardView.
        eventCardView.setEventTicketData(passDataInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Class getDetailActivity() {
        return TicketPassDetailActivity.class;
    }
}
