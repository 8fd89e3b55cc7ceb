/*
 * Add screen for an event ticket that fills the shared ticket form from the launching intent. The
 * card image comes from the "card_img" URL, or a bundled default when that is empty. The title
 * also becomes the header and the merchant name, and a non-empty card number is prefilled. The
 * issuer, pass type and style identifiers are stored in inherited fields for the parent form to
 * use.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;

public class EventTicketCardAddActivity extends EventTicketCardFormActivity {

    private void initFromIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());

        ImageView cardImage = findViewById(R.id.card_img);
        // 卡面图地址
        String cardImgUrl = safeIntent.getStringExtra("card_img");

        if (!TextUtils.isEmpty(cardImgUrl)) {
            WalletImageRequest request = new WalletImageRequest("EventTicketCardAddActivity_initFromIntent_card_img", this, cardImage).setUrl(cardImgUrl);
            WalletImageLoader.loadImage(request);
        }
        else {
            cardImage.setImageResource(R.drawable.ticket_default);
        }
        TextView cardContentView = findViewById(R.id.card_content);
        cardContentView.setText(safeIntent.getStringExtra("card_content"));

        TextView cardTitleView = findViewById(R.id.card_title);
        String cardTitleStr = safeIntent.getStringExtra("title");
        cardTitleView.setText(cardTitleStr);
        showHead(cardTitleStr);
        // 加入卡商名称
        setMerchantName(cardTitleStr);

        // 从intent中获取卡号，如果卡号为空，则不处理
        String cardNum = safeIntent.getStringExtra("card_number");
        if (!TextUtils.isEmpty(cardNum)) {
            inputLayout.setText(cardNum);
        }

        issuerId = safeIntent.getStringExtra("issuer_id");
        passTypeIdentifier = safeIntent.getStringExtra("pass_type_identifier");
        styleIdentifier = safeIntent.getStringExtra("pass_style_identifier");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_card_add_template);
        super.initView();
        initFromIntent();
    }
}
