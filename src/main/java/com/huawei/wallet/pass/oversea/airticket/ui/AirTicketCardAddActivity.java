/*
 * Shows the add-card form for an air ticket and fills it from the launching intent's extras.
 * initView sets this layout before the parent's setup, then copies the image, title, pass
 * identifiers, description and an optional card number into views and inherited fields.
 */
package com.huawei.wallet.pass.oversea.airticket.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.pass.R;

public class AirTicketCardAddActivity extends AirTicketFormActivity {


    @Override
    protected void initView() {
        // The layout is in place before super.initView() runs, so the parent's setup works on this
        // layout.
        setContentView(R.layout.activity_card_add_template);
        super.initView();
        setupArrivalTimePicker();
    }

    private void setupArrivalTimePicker() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        ImageView imgCardSet = findViewById(R.id.card_img);
        String imgUrl = safeIntent.getStringExtra("card_img");
        // An empty or missing image URL shows the default ticket drawable instead of loading with
        // Glide.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).into(imgCardSet);
        } else {
            imgCardSet.setImageResource(R.drawable.ticket_default);
        }
        TextView tileCard = findViewById(R.id.card_title);
        String company = safeIntent.getStringExtra("title");
        tileCard.setText(company);
        // The title extra also becomes the company value and the header text.
        setCompany(company);
        showHead(company);
        passType = safeIntent.getStringExtra("pass_type_identifier");
        passStyle = safeIntent.getStringExtra("pass_style_identifier");
        issuerId = safeIntent.getStringExtra("issuer_id");
        TextView cardContent = findViewById(R.id.card_content);
        String cardContentExtra = safeIntent.getStringExtra("card_content");
        cardContent.setText(cardContentExtra);
        String cardNumber = safeIntent.getStringExtra("card_number");
        // The card number field is overwritten only when the extra has text.
        if (!TextUtils.isEmpty(cardNumber)) {
            mCardNumber.setText(cardNumber);
        }
    }

}
