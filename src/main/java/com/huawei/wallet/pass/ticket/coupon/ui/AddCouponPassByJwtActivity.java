/*
 * Previews a coupon pass delivered as a JWT, filling the BasePassByJwtActivity flow with
 * coupon-specific parts: the add layout, an OverseaCouponBasicView as card content,
 * TicketPassDetailActivity as the detail screen, and binding of coupon data. Card margins are
 * applied after creation and again after each configuration change.
 */
package com.huawei.wallet.pass.ticket.coupon.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.base.BasePassByJwtActivity;
import com.huawei.wallet.pass.ticket.common.ui.activity.TicketPassDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;

public class AddCouponPassByJwtActivity extends BasePassByJwtActivity {
    public static final String TAG = "AddCouponPassByJwtActivity";

    public OverseaCouponBasicView couponBasicView;
    public HwAdvancedCardView cardView;

    @Override
    public Class getDetailActivityClass() {
        return TicketPassDetailActivity.class;
    }

    @Override
    public void setupCardView(View view) {
        this.cardView = (HwAdvancedCardView) findViewById(R.id.content_view);
    }

    @Override
    public View createCardContent() {
        this.couponBasicView = new OverseaCouponBasicView(this);
        return this.couponBasicView;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        adjustCardMargins(this.cardView);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.infoWithFlag(TAG, "Add Coupon onCreate begin", false);
        // contentView is inflated and assigned before super.onCreate runs, so it is already set
        // during the base class's creation.
        this.contentView = LayoutInflater.from(this).inflate(R.layout.activity_add_jwt_base_ticket_and_coupon, null);
        super.onCreate(bundle);
        adjustCardMargins(this.cardView);
    }

    @Override
    public void bindPassData(PassDataInfo passDataInfo) {
        // createCardContent must have run first; couponBasicView is null until then.
        this.couponBasicView.setCouponData(passDataInfo);
    }
}
