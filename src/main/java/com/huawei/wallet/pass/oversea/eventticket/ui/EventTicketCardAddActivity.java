/*
 * Fills the add form from the launching Intent. After the parent builds the fields, the card
 * image, description, title, optional ticket number and the issuer, pass type and pass style
 * identifiers are copied from extras. The title also serves as the header and as the company name,
 * which the parent writes as merchantName because needCompany stays false here.
 */
package com.huawei.wallet.pass.oversea.eventticket.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.pass.R;

/**
 * Add activity for event ticket. User input details of the ticket.
 *
 */
public class EventTicketCardAddActivity extends EventTicketCardFormActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_card_add_template);
        super.initView();
        // Must follow super.initView, which creates mCardNumber and the other views written here.
        fillFromIntent();
    }

    /**
     * 填充从Intent传递进来的数据
     */
    private void fillFromIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        ImageView imageView = findViewById(R.id.card_img);
        String imgUrl = intent.getStringExtra("card_img");
        // A missing or empty image URL falls back to the stock ticket drawable.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ticket_default);
        }
        TextView content = findViewById(R.id.card_content);
        String cardContent = intent.getStringExtra("card_content");
        content.setText(cardContent);

        TextView title = findViewById(R.id.card_title);
        String cardTitle = intent.getStringExtra("title");
        title.setText(cardTitle);
        showHead(cardTitle);
        setCompany(cardTitle);

        String barcodeValue = intent.getStringExtra("card_number");
        // An absent or empty number leaves the field for the user to type.
        if(!TextUtils.isEmpty(barcodeValue)) {
            mCardNumber.setText(barcodeValue);
        }

        issuerId = intent.getStringExtra("issuer_id");
        passType = intent.getStringExtra("pass_type_identifier");
        passStyle = intent.getStringExtra("pass_style_identifier");
    }

}
