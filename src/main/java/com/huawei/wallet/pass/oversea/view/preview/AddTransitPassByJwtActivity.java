/*
 * Previews a transit pass: setCardView builds an OverseaTransitTicketBasicView in code, showCard
 * hands the pass data to that view, and getDetailActivity names TicketPassDetailActivity as the
 * detail screen.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.os.Bundle;
import android.view.View;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.oversea.view.detail.OverseaTransitTicketBasicView;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;

/**
 * 交通卡
 */
public class AddTransitPassByJwtActivity extends BasePassByJwtActivity {
    private static final String TAG = AddTransitPassByJwtActivity.class.getSimpleName();
    private OverseaTransitTicketBasicView transitTicketView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "Transit onCreate begin", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setCardView() {
        transitTicketView = new OverseaTransitTicketBasicView(this);
        return transitTicketView;
    }

    @Override
    protected void showCard(PassDataInfo passDataInfo) {
        transitTicketView.setTransitTicketData(passDataInfo);
    }

    @Override
    protected Class getDetailActivity() {
        return TicketPassDetailActivity.class;
    }

    @Override
    protected void initView(View rootView) {

    }
}
