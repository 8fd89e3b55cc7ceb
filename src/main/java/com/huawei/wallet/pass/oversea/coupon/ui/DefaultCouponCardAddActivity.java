/*
 * Sets the default layout and header, then builds the base coupon form with a company field and a
 * stock coupon image. The issuer id, pass type and style for "offer" are loaded on a pool thread
 * and stored in the inherited fields that submission reads.
 */
package com.huawei.wallet.pass.oversea.coupon.ui;

import android.widget.ImageView;

import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;

public class DefaultCouponCardAddActivity extends CouponCardFormActivity {

    private static final String TAG = DefaultCouponCardAddActivity.class.getSimpleName();

    @Override
    protected void initView() {
        // The layout and header must come before super.initView, whose view lookups need this
        // layout.
        setContentView(R.layout.activity_card_add_default_template);
        showHead(R.string.ps_oversea_coupop_card_head);
        super.initView();
        // show the default coupon card image
        showDefaultCardImage();
        // issuerId, passType and passStyle remain null until this task has run.
        ThreadPoolManager.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                issuerId = DefaultCardUtil.getDefaultCardData(DefaultCouponCardAddActivity.this,
                    "offer", "issuerId");
                passType = DefaultCardUtil.getDefaultCardData(DefaultCouponCardAddActivity.this,
                    "offer", "passType");
                passStyle = DefaultCardUtil.getDefaultCardData(DefaultCouponCardAddActivity.this,
                    "offer", "classId");
            }
        });
    }

    private void showDefaultCardImage() {
        ImageView cardImage = (ImageView) findViewById(R.id.card_img);
        cardImage.setImageResource(R.drawable.coupon_default);
    }

    /**
     * Adds the company field, whose text becomes the merchant and organization name.
     */
    @Override
    protected boolean needCompany() {
        return true;
    }
}
