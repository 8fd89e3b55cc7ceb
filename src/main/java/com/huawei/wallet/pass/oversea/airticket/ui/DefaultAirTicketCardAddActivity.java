/*
 * Default boarding-pass add screen: it sets the template layout and header before the shared form
 * is built, turns on the company row, shows a default card image, and loads issuerId, passType and
 * passStyle for the "flight" entry on a ThreadPoolManager worker.
 */
package com.huawei.wallet.pass.oversea.airticket.ui;

import android.widget.ImageView;

import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;

public class DefaultAirTicketCardAddActivity extends AirTicketFormActivity{
    @Override
    protected void initView() {
        setContentView(R.layout.activity_card_add_default_template);
        showHead(R.string.ps_oversea_airticket_card_head);
        // setContentView must come first, because the base initView looks up form_container in
        // this layout.
        super.initView();
        setCardImage();
        // The three values are filled after the form is already shown; submit reads them later.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                issuerId = DefaultCardUtil.getDefaultCardData(DefaultAirTicketCardAddActivity.this,
                        "flight", "issuerId");
                passType = DefaultCardUtil.getDefaultCardData(DefaultAirTicketCardAddActivity.this,
                        "flight", "passType");
                passStyle = DefaultCardUtil.getDefaultCardData(DefaultAirTicketCardAddActivity.this,
                        "flight", "classId");
            }
        });
    }

    private void setCardImage() {
        ImageView cardImage = (ImageView) findViewById(R.id.card_img);
        cardImage.setImageResource(R.drawable.ic_boarding_ticket_default);
    }

    @Override
    protected boolean needCompany() {
        return true;
    }
}
