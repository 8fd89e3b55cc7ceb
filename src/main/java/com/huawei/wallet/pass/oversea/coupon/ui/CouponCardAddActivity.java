/*
 * Form screen for adding a coupon card whose display values arrive as intent extras. initView
 * installs the shared add-card layout and lets the base form initialise. initFromIntent then fills
 * the image, title, card number and content from the extras, and stores the issuer, pass type and
 * pass style ids in fields inherited from CouponCardFormActivity.
 */
package com.huawei.wallet.pass.oversea.coupon.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;

/**
 * 新增卡片页面
 */
public class CouponCardAddActivity extends CouponCardFormActivity
{
    private static final String TAG = CouponCardAddActivity.class.getName();

    @Override
    protected void initView()
    {
        // The layout must be set before initFromIntent, whose findViewById lookups would otherwise
        // find none of these views.
        setContentView(R.layout.activity_card_add_template);
        super.initView();
        initFromIntent();
    }

    private void initFromIntent()
    {
        SafeIntent intent = new SafeIntent(getIntent());

        ImageView imgView = (ImageView)findViewById(R.id.card_img);

        String intentImgUrl = intent.getStringExtra("card_img");
        LogC.d(TAG, "initFromIntent imgUrl : " + intentImgUrl, false);
        if (!TextUtils.isEmpty(intentImgUrl))
        {
            // A non-empty card_img URL is loaded by Glide; a null or empty one falls back to the
            // bundled coupon_default drawable.
            Glide.with(this).load(intentImgUrl).into(imgView);
        }
        else
        {
            imgView.setImageResource(R.drawable.coupon_default);
        }

        TextView title = (TextView)findViewById(R.id.card_title);
        String titleValue = intent.getStringExtra("title");
        title.setText(titleValue);
        showHead(titleValue);
        setCompany(titleValue);

        String cardNumber = intent.getStringExtra("card_number");
        // An empty card_number extra leaves whatever the form's card number field already holds.
        if (!TextUtils.isEmpty(cardNumber))
        {
            mCardNumber.setText(cardNumber);
        }

        TextView cardContent = (TextView)findViewById(R.id.card_content);
        cardContent.setText(intent.getStringExtra("card_content"));

        issuerId = intent.getStringExtra("issuer_id");
        passType = intent.getStringExtra("pass_type_identifier");
        passStyle = intent.getStringExtra("pass_style_identifier");
    }
}
