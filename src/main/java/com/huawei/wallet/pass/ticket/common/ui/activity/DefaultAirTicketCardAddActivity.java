/*
 * Default air-ticket add screen: it sets its own layout and header before the shared form is
 * built, shows a fixed boarding-ticket image, and turns the company field on. It also loads
 * issuerId and the pass type and style identifiers from values cached under the flight key, on a
 * pool thread.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.widget.ImageView;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;

public class DefaultAirTicketCardAddActivity extends AirTicketFormActivity {
    public final void setDefaultCardImage() {
        ((ImageView) findViewById(R.id.card_img)).setImageResource(R.drawable.ic_boarding_ticket_default);
    }

    private void loadDefaultCardInfo() {
        this.issuerId = DefaultCardUtil.getCachedValue(this, "flight", "issuerId");
        this.passTypeIdentifier = DefaultCardUtil.getCachedValue(this, "flight", "passType");
        this.passStyleIdentifier = DefaultCardUtil.getCachedValue(this, "flight", "classId");
    }

    @Override
    public boolean isCompanyRequired() {
        return true;
    }

    @Override
    public void initView() {
        // setContentView must come before super.initView, which looks up form_container in this
        // layout.
        setContentView(R.layout.activity_card_add_default_template);
        showHead(R.string.ps_oversea_airticket_card_head);
        super.initView();
        setDefaultCardImage();
        // Because the cached values are read on a pool thread, the identifiers may still be unset
        // when initView returns.
        ThreadPoolFactory.executeByType(10010, getClass().getSimpleName(), "initView", () -> DefaultAirTicketCardAddActivity.this.loadDefaultCardInfo());
    }
}
