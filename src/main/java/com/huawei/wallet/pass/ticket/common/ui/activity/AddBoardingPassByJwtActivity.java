/*
 * Displays a boarding ticket from pass data inside the shared
 * activity_add_jwt_base_ticket_and_coupon layout. onCreate inflates that layout into contentView
 * before handing off to the base activity. setupCardView finds the card container,
 * createCardContent supplies the ticket view, and bindPassData fills that view and tints the
 * theme. Detail navigation goes to TicketPassDetailActivity.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.BasePassByJwtActivity;
import com.huawei.wallet.pass.ticket.common.ui.view.OverseaBoardingTicketBasicView;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.platform.RomVersionUtil;

public class AddBoardingPassByJwtActivity extends BasePassByJwtActivity {
    public static final String TAG = "AddBoardingPassByJwtActivity";

    public OverseaBoardingTicketBasicView boardingTicketView;

    public HwAdvancedCardView contentCardView;

    @Override
    public Class getDetailActivityClass() {
        return TicketPassDetailActivity.class;
    }

    @Override
    public void setupCardView(View view) {
        LogC.m(TAG, "Add boarding initViews() begin", false);
        // Looked up on the activity rather than on the view argument, so R.id.content_view must
        // exist in the inflated activity layout; adjustCardMargins reads this field after creation
        // and on every configuration change.
        contentCardView = (HwAdvancedCardView) findViewById(R.id.content_view);
    }

    @Override
    public View createCardContent() {
        boardingTicketView = new OverseaBoardingTicketBasicView(this);
        return boardingTicketView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustCardMargins(contentCardView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.m(TAG, "Add boarding onCreate begin", false);
        // Assigned before super.onCreate so the layout is in place before any base-class setup
        // runs.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_add_jwt_base_ticket_and_coupon, null);
        super.onCreate(savedInstanceState);
        adjustCardMargins(contentCardView);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.m(TAG, "onDestroy", false);
    }

    @Override
    public void bindPassData(PassDataInfo passDataInfo) {
        // boardingTicketView is created only in createCardContent, so that method must run before
        // data is bound, or this call throws NullPointerException.
        boardingTicketView.setBoardingTicketData(passDataInfo);

        // Theme tinting with the current status bar color is skipped whenever
        // RomVersionUtil.isRomBelowEmuiApi8 returns true.
        if (!RomVersionUtil.isRomBelowEmuiApi8()) {
            applyTicketTheme(mContext, getWindow().getStatusBarColor());
        }
    }
}
