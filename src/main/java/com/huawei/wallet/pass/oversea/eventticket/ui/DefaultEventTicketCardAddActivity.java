/*
 * Sets up the built-in event ticket add screen. initView loads the default template layout and
 * header, then lets the parent build the form into it, then shows the stock ticket image. Last, it
 * reads issuerId, passType and passStyle for "eventticket" on a pool thread. The parent's submit
 * sends these three fields, so they hold values only after that task has run. The company field is
 * shown and validated because needCompany returns true.
 */
package com.huawei.wallet.pass.oversea.eventticket.ui;

import android.widget.ImageView;

import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;

/**
 * Default template add activity for event ticket. User input details of the ticket.
 *
 */
public class DefaultEventTicketCardAddActivity extends EventTicketCardFormActivity{
    private static final String TAG = DefaultEventTicketCardAddActivity.class.getSimpleName();

    @Override
    protected void initView() {
        // The layout must be set before super.initView, which looks up form_container in it.
        setContentView(R.layout.activity_card_add_default_template);
        showHead(R.string.ps_oversea_ticket_card_head);
        super.initView();
        setDefaultCardImage();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                issuerId = DefaultCardUtil.getDefaultCardData(DefaultEventTicketCardAddActivity.this,
                        "eventticket", "issuerId");

                passType = DefaultCardUtil.getDefaultCardData(DefaultEventTicketCardAddActivity.this,
                        "eventticket", "passType");

                // passStyle is read from the "classId" entry of the default card data.
                passStyle = DefaultCardUtil.getDefaultCardData(DefaultEventTicketCardAddActivity.this,
                        "eventticket", "classId");
            }
        });
    }

    /**
     * 设置卡片图片
     */
    private void setDefaultCardImage() {
        ImageView imageView = findViewById(R.id.card_img);
        imageView.setImageResource(R.drawable.ticket_default);
    }


    @Override
    protected boolean needCompany() {
        return true;
    }
}
