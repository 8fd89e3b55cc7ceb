/*
 * Default event-ticket add screen built on EventTicketCardFormActivity. It sets its layout and
 * header before the parent builds its form, shows a fixed ticket image, and answers true to
 * hasMerchantName. It loads issuerId, pass type and style identifier from values cached under
 * eventticket, on a pool thread.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.widget.ImageView;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;

public class DefaultEventTicketCardAddActivity extends EventTicketCardFormActivity {
    public static final String logTag = "DefaultEventTicketCardAddActivity";

    private void setDefaultTicketImage() {
        ((ImageView) findViewById(R.id.card_img)).setImageResource(R.drawable.ticket_default);
    }

    private void loadDefaultCardInfo() {
        this.issuerId = DefaultCardUtil.getCachedValue(this, "eventticket", "issuerId");
        this.passTypeIdentifier = DefaultCardUtil.getCachedValue(this, "eventticket", "passType");
        this.styleIdentifier = DefaultCardUtil.getCachedValue(this, "eventticket", "classId");
    }

    @Override
    public boolean hasMerchantName() {
        return true;
    }

    @Override
    public void initView() {
        // The layout has to be in place before super.initView builds the form into it.
        setContentView(R.layout.activity_card_add_default_template);
        showHead(R.string.ps_oversea_ticket_card_head);
        super.initView();
        setDefaultTicketImage();
        ThreadPoolFactory.executeByType(10010, logTag, "initView", () -> DefaultEventTicketCardAddActivity.this.loadDefaultCardInfo());
    }
}
