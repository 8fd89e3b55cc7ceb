/*
 * Displays an event ticket on the same shared JWT ticket layout as the boarding variant. onCreate
 * inflates the layout into contentView and then calls the base onCreate. The base flow uses
 * setupCardView for the card container and createCardContent for the OverseaEventTicketBasicView
 * that bindPassData fills. Unlike the boarding variant, no theme is applied after binding.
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
import com.huawei.wallet.pass.ticket.common.ui.view.OverseaEventTicketBasicView;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

public class AddEventPassByJwtActivity extends BasePassByJwtActivity {
    public static final String TAG = "AddEventPassByJwtActivity";

    public OverseaEventTicketBasicView eventTicketView;

    public HwAdvancedCardView contentCardView;

    @Override
    public Class getDetailActivityClass() {
        return TicketPassDetailActivity.class;
    }

    @Override
    public void setupCardView(View view) {
        // Resolved from the activity layout, so the content_view id must be present there; the
        // margins are adjusted on this container after creation and after each configuration
        // change.
        contentCardView = (HwAdvancedCardView) findViewById(R.id.content_view);
    }

    @Override
    public View createCardContent() {
        eventTicketView = new OverseaEventTicketBasicView(this);
        return eventTicketView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustCardMargins(contentCardView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.m(TAG, "Add Event onCreate begin", false);
        // Set before super.onCreate so the inflated layout exists before base-class setup begins.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_add_jwt_base_ticket_and_coupon, null);
        super.onCreate(savedInstanceState);
        adjustCardMargins(contentCardView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bindPassData(PassDataInfo passDataInfo) {
        // Depends on createCardContent having already created eventTicketView; a null view here
        // throws.
        eventTicketView.setEventTicketData(passDataInfo);
    }
}
