/*
 * Prefills the air-ticket add form from intent extras: card image, title, body text, pass type and
 * style identifiers, issuer id and an optional card number. initView sets the template layout,
 * lets the parent form initialize, and only then reads the extras, so the views being filled
 * already exist.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;

public class AirTicketCardAddActivity extends AirTicketFormActivity {

    @Override
    public void initView() {
        setContentView(R.layout.activity_card_add_template);
        super.initView();
        initFromIntent();
    }

    private void initFromIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        ImageView cardImgView = (ImageView) findViewById(R.id.card_img);
        String imgUrl = intent.getStringExtra("card_img");
        // A missing or empty card_img URL falls back to the bundled ticket_default drawable
        // instead of loading a remote image.
        if (!TextUtils.isEmpty(imgUrl)) {
            WalletImageLoader.loadImage(new WalletImageRequest("AirTicketCardAddActivity_initFromIntent_card_img", this,
                    cardImgView).setUrl(imgUrl));
        } else {
            cardImgView.setImageResource(R.drawable.ticket_default);
        }

        TextView cardTitleView = (TextView) findViewById(R.id.card_title);
        // The same title, which is null when the extra is absent, is shown on the card and also
        // used as the merchant name and the screen header.
        String title = intent.getStringExtra("title");
        cardTitleView.setText(title);
        setMerchantName(title);
        showHead(title);

        passTypeIdentifier = intent.getStringExtra("pass_type_identifier");
        passStyleIdentifier = intent.getStringExtra("pass_style_identifier");
        issuerId = intent.getStringExtra("issuer_id");
        ((TextView) findViewById(R.id.card_content)).setText(intent.getStringExtra("card_content"));
        String cardNum = intent.getStringExtra("card_number");
        // The card number is copied into the input only when non-empty, so an absent extra leaves
        // the field as the parent form set it.
        if (!TextUtils.isEmpty(cardNum)) {
            inputLayout.setText(cardNum);
        }
    }
}
