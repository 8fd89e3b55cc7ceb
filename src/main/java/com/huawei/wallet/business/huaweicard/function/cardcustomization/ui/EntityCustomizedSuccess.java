/*
 * Shows the confirmation screen after a physical card order. It reads the face URL, name, price,
 * free flag and optional description from the intent passed on by EntityCustomizedActivity and
 * renders them, then triggers a card-art sync. Any click routed to onClickView finishes the
 * screen, and finish is overridden to jump to home.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.ui;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.widget.WalletImageViewWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

public class EntityCustomizedSuccess extends BaseMvpActivity implements View.OnClickListener {
    public static final String TAG = "EntityCustomizedSuccess";
    public static final int CORNER_RADIUS_DP = 12;
    public static final String EXTRA_CARD_DESC = "cardDesc";
    /**
     * Serves both as the plural selector and as the format argument of the success-time text.
     */
    public static final int QUANTITY_COUNT = 5;

    public WalletImageViewWithBi cardImage;
    public WalletTextViewWithBi nameText;
    public WalletTextViewWithBi priceText;
    public WalletTextViewWithBi discountPriceText;
    public WalletTextViewWithBi timeText;
    public WalletTextViewWithBi descText;

    @Override
    public void init() {
        // The header is hidden, and the finish button is the only view registered with this click
        // listener.
        hideHead();
        findViewById(R.id.btn_finish).setOnClickListener(this);
        initData();
    }

    private void initData() {
        timeText = findViewById(R.id.entity_success_time_tv);
        cardImage = findViewById(R.id.entity_customized_img);
        nameText = findViewById(R.id.entity_customized_name_tv);
        priceText = findViewById(R.id.entity_customized_price_tv);
        discountPriceText = findViewById(R.id.entity_customized_price_discount_tv);
        descText = findViewById(R.id.entity_success_desc_tv);
        SafeIntent intent = new SafeIntent(getIntent());
        String time = getResources().getQuantityString(R.plurals.huaweicard_physical_change_success_desc,
                QUANTITY_COUNT, QUANTITY_COUNT);
        timeText.setText(time);
        String faceUrl = intent.getStringExtra(EntityCustomizedActivity.EXTRA_CARD_FACE_URL);
        String faceName = intent.getStringExtra(EntityCustomizedActivity.EXTRA_CARD_FACE_NAME);
        String facePrice = intent.getStringExtra(EntityCustomizedActivity.EXTRA_CARD_FACE_PRICE);
        // The constant 12 is widened to float for the rounded-corner image options.
        float defaultRadius = CORNER_RADIUS_DP;
        WalletImageRequest request = new WalletImageRequest(false,
                "EntityCustomizedSuccess_initData", mContext, cardImage)
                .setUrl(faceUrl)
                .setRequestOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(
                        mContext, defaultRadius));
        WalletImageLoader.loadImage(request);
        nameText.setText(faceName);
        // Starts a card-art sync each time the screen initialises, passing true and null.
        CardGlManger.syncUserCardArt(getContext(), true, null);
        int price = NumberUtils.parseIntOrDefault(facePrice, 0);
        boolean isFree = TextUtils.equals("true", intent.getStringExtra(
                EntityCustomizedActivity.EXTRA_IS_FREE));
        // Applies the same pricing rule as the ordering screen. Price "1500" with isFree "true"
        // shows a struck-through 1500 and a price of 0; any other case formats the raw price.
        if (price != 0 && isFree) {
            discountPriceText.setVisibility(View.VISIBLE);
            discountPriceText.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            discountPriceText.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(facePrice));
            priceText.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency("0"));
        } else {
            priceText.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(facePrice));
        }
        String cardDesc = intent.getStringExtra(EXTRA_CARD_DESC);
        // The description is shown only when the extra is non-empty; otherwise the view keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(cardDesc)) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(cardDesc);
        }
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
    }

    @Override
    public void finish() {
        super.finish();
        // Each call to finish also jumps to home, including the one made on a button click.
        EntranceJump.jumpToHome(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entity_success;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onClickView(View view) {
        // Finishes first and reports the BI event afterwards.
        super.onClickView(view);
        finish();
        BusinessBiUtil.reportBiWithExtras(this, "huaweicard_customnum_face_finish",
                getIntentBankId(), null);
    }
}
