/*
 * Abstract home-page product card. The constructor inflates the shared custom_home_product layout
 * into this LinearLayout and binds its title, slogan and income views to public fields that
 * subclasses fill. Subclasses supply applyStyle, updateState, updateIncome and showEmptyRate.
 * showPlaceholder and showMoreProducts reuse the bound views, and supported, hideBalance, maskText
 * and bankId are state the subclasses read and set.
 */
package com.huawei.wallet.business.paychange.function.account.detail.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.paychange.R;

public abstract class CustomProductView extends LinearLayout {

    /**
     * Cleared by showMoreProducts and read through isSupported; a subclass may set it back.
     */
    public boolean supported = true;

    public TextView titleView;

    public TextView sloganView;

    public LinearLayout incomeLayout;

    public TextView yesterdayIncomeView;

    public TextView incomeLabelView;

    public TextView incomeRateView;

    /**
     * Filled by subclasses from preferences; when true, income and rate show maskText instead of
     * values.
     */
    public boolean hideBalance;

    public String maskText;

    /**
     * Set after construction, so it is null while the constructor runs.
     */
    public String bankId;

    public CustomProductView(Context context) {
        this(context, null);
    }

    public CustomProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must happen before bindViews, because findViewById only finds children already
        // attached to this view.
        LayoutInflater.from(context).inflate(R.layout.custom_home_product, this, true);

        maskText = getResources().getString(R.string.paychange_six_asterisk);
        bindViews();
    }

    public abstract void applyStyle();

    public abstract void updateIncome(boolean hideBalance);

    public abstract void updateState(boolean isOpened, @Nullable String income, @Nullable String rate);

    /**
     * Income shows dashes, and the subclass chooses its own empty-rate text.
     */
    public void showPlaceholder() {
        yesterdayIncomeView.setText("- -");
        showEmptyRate();
    }

    public abstract void showEmptyRate();

    public final void bindViews() {
        titleView = findViewById(R.id.custom_products_title);
        sloganView = findViewById(R.id.custom_products_slogan);
        incomeLayout = findViewById(R.id.custom_products_income_root);
        yesterdayIncomeView = findViewById(R.id.custom_products_income_yesterday);
        incomeLabelView = findViewById(R.id.custom_products_income_label);
        incomeRateView = findViewById(R.id.custom_products_income_rate);
    }

    /**
     * Turns the card into the "more products" tile: it is marked unsupported, the income block is
     * hidden and the stay-tuned slogan is shown in its place.
     */
    public void showMoreProducts() {
        supported = false;
        setBackgroundResource(R.drawable.layer_more_products_bg);

        titleView.setText(getResources().getString(R.string.paychange_home_more_products));
        titleView.setTextColor(getResources().getColor(R.color.paychange_home_more_products_color1));

        incomeLayout.setVisibility(View.GONE);

        sloganView.setVisibility(View.VISIBLE);
        sloganView.setTextColor(getResources().getColor(R.color.paychange_home_more_products_color2));
        sloganView.setText(getResources().getString(R.string.paychange_home_stay_tuned));
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupport(boolean isSupportFlag) {
        supported = isSupportFlag;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }
}
