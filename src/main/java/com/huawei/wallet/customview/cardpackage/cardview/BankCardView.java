/*
 * Shows bank cards in the list: the constructor inflates a bank-card layout and immediately runs
 * initViews, which adds the GL card view to the views found by the parent. setBankCardData chooses
 * between two paths. Cards accepted by BankCardAdapter.isPrivaTraCard2 are drawn by the GL view
 * from CardSettings, and all others fall back to the parent's static image logic. setLayout is a
 * no-op because layout inflation already happened.
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import android.view.View;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.BankCardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.BankCardAdapter;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;

public class BankCardView extends DefaultCardView {
    public static final String TAG = "BankCardView";
    /**
     * May be null if the layout lacks card_gl_view, so every use below is null-checked.
     */
    public CardGlView cardGlView;

    public BankCardView(Context context) {
        this(context, null);
    }

    public BankCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BankCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(this.context, R.layout.card_bank_listview_item, this);
        // initViews must follow inflate, because the lookups search the views just added.
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        this.cardGlView = (CardGlView) findViewById(R.id.card_gl_view);
    }

    @Override
    public void setBankCardData() {
        // Cards accepted by isPrivaTraCard2 are drawn by the GL view. All others use the static card
        // image.
        boolean isValidPrivaTraCardType = BankCardAdapter.isPrivaTraCard2(this.cardViewBean);
        if (isValidPrivaTraCardType) {
            // Copies the product id, sub-name, last digits, image URL and logo id into the
            // settings the GL view renders from.
            CardSettings cardSettings = new CardSettings();
            cardSettings.setProductId(this.cardViewBean.getCardDebrief());
            cardSettings.setName(this.cardViewBean.getCardSubName());
            cardSettings.setCardNum(this.cardViewBean.getLastDigits());
            cardSettings.setCardImageUrl(this.cardViewBean.getCardImageUrl());
            cardSettings.setBankLogoRes(this.cardViewBean.getLogoImageId());
            if (this.cardGlView != null) {
                this.cardGlView.setCardSettings(cardSettings);
                this.cardGlView.setVisibility(View.VISIBLE);
            }
            // The static image is hidden even when cardGlView is null.
            this.cardImage.setVisibility(View.GONE);
            String bankContent = "";
            if (this.cardViewBean instanceof BankCardViewBean) {
                BankCardViewBean bankCardViewBean = (BankCardViewBean) this.cardViewBean;
                try {
                    // A missing minor info makes this call throw NullPointerException. The
                    // exception is caught and bankContent stays "".
                    bankContent = bankCardViewBean.getMinorInfo().getContent();
                } catch (NullPointerException e) {
                    LogC.warn(TAG, "setBankCardData NullPointerException", false);
                }
            }
            String cardNumTxt = BankCardAdapter.getCardNumber(this.cardViewBean);
            // The number line is hidden only when the minor content equals the adapter's card
            // number text. An empty content still leaves the line visible with empty text.
            if (TextUtils.isEmpty(bankContent) || !bankContent.equals(cardNumTxt)) {
                this.cardNumberTv.setText(bankContent);
                this.cardNumberTv.setVisibility(View.VISIBLE);
                return;
            }
            this.cardNumberTv.setVisibility(View.GONE);
            return;
        }
        // Reset the GL path, since a recycled row may have shown a GL card before.
        if (this.cardGlView != null) {
            this.cardGlView.setVisibility(View.GONE);
        }
        this.cardImage.setVisibility(View.VISIBLE);
        // The parent handles the static-image card data.
        super.setBankCardData();
    }

    // The layout is inflated in the constructor, so the requested layout is ignored.
    @Override
    public void setLayout(int resId) {
        LogC.info(TAG, "setLayout", false);
    }
}
