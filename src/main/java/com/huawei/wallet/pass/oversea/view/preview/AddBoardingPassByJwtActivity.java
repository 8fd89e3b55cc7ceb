/*
 * Previews a boarding pass added through a third-party link by plugging a boarding-ticket view
 * into the BasePassByJwtActivity hooks. setCardView creates an OverseaBoardingTicketBasicView and
 * keeps it in a field, and showCard later fills that same view from PassDataInfo, so showCard
 * depends on setCardView having run first. getDetailActivity names TicketPassDetailActivity as the
 * detail screen.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.view.detail.OverseaBoardingTicketBasicView;
import com.huawei.wallet.pass.ticket.ui.TicketPassDetailActivity;

/**
 * 3rd party link to add method for boarding card
 */
public class AddBoardingPassByJwtActivity extends BasePassByJwtActivity {

    /**
     * Tag used for every log line this activity writes.
     */
    private static final String logTag = AddBoardingPassByJwtActivity.class.getSimpleName();

    private RelativeLayout detailBackgroundLayout;

    private OverseaBoardingTicketBasicView boardingCardView;

    private OverseaBoardingTicketBasicView boardingTicketBasicView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(logTag, "Add boarding onCreate begin", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setCardView() {
        boardingCardView = new OverseaBoardingTicketBasicView(this);
        return boardingCardView;
    }

    @Override
    protected void initView(View cardView) {
        LogC.i(logTag, "Add boarding initViews() begin", false);
        // Looks up child views by id inside the card view passed in and keeps them in fields.
        boardingTicketBasicView=cardView.findViewById(R.id.bv_boarding_ticket_basic_view);
        detailBackgroundLayout=cardView.findViewById(R.id.ll_boarding_detail_bg);
    }

    @Override
    protected void showCard(PassDataInfo passDataInfo) {
        // Uses the view stored by setCardView; if that hook had not run yet, this field would be
        // null.
        boardingCardView.setBoardingTicketData(passDataInfo);
    }

    @Override
    protected Class getDetailActivity() {
        return TicketPassDetailActivity.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(logTag, "onDestroy", false);
    }
}
