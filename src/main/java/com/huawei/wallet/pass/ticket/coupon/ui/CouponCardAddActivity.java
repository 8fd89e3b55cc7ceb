/*
 * Form screen for adding a coupon card, filled from intent extras on top of the
 * CouponCardFormActivity form.
 */
package com.huawei.wallet.pass.ticket.coupon.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;

public class CouponCardAddActivity extends CouponCardFormActivity {
    /**
     * Fully qualified class name as a string, so this screen can be targeted by name.
     */
    public static final String ACTIVITY_NAME = "com.huawei.wallet.pass.ticket.coupon.ui.CouponCardAddActivity";

    /**
     * Reads the extras through SafeIntent. A non-empty card_img URL is loaded asynchronously;
     * otherwise the default coupon image is shown. The title fills the title view, the header and
     * the merchant name. A card number prefills the input only when non-empty. Issuer, pass type
     * and style ids go into inherited fields and are null when the extras are absent.
     */
    private void initFromIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        ImageView imageView = (ImageView) findViewById(R.id.card_img);
        String stringExtra = safeIntent.getStringExtra("card_img");
        if (!TextUtils.isEmpty(stringExtra)) {
            WalletImageLoader.loadImage(new WalletImageRequest("CouponCardAddActivity_initFromIntent_card_img", this, imageView).setUrl(stringExtra));
        } else {
            imageView.setImageResource(R.drawable.coupon_default);
        }
        TextView textView = (TextView) findViewById(R.id.card_title);
        String title = safeIntent.getStringExtra("title");
        textView.setText(title);
        showHead(title);
        setMerchantName(title);
        String cardNumber = safeIntent.getStringExtra("card_number");
        if (!TextUtils.isEmpty(cardNumber)) {
            this.inputLayout.setText(cardNumber);
        }
        ((TextView) findViewById(R.id.card_content)).setText(safeIntent.getStringExtra("card_content"));
        this.issuerId = safeIntent.getStringExtra("issuer_id");
        this.passTypeId = safeIntent.getStringExtra("pass_type_identifier");
        this.styleId = safeIntent.getStringExtra("pass_style_identifier");
    }

    @Override
    public void initView() {
        // The layout must be set before super.initView. initFromIntent uses inputLayout, so it
        // runs after super.initView.
        setContentView(R.layout.activity_card_add_template);
        super.initView();
        initFromIntent();
    }
}
