/*
 * Fund product card built on CustomProductView. applyStyle reads the hide-balance preference and
 * sets fund texts and colours. updateState applies the style again, marks the card supported and
 * switches between the opened layout (income and annual yield) and the unopened slogan layout. It
 * keeps income and rate so updateIncome can redraw them when hiding is toggled.
 */
package com.huawei.wallet.business.paychange.function.account.detail.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.storage.sp.NFCPreferences;

@Deprecated
public class FinanceCustomView extends CustomProductView {

    public String incomeText;

    public String rateValue;

    public FinanceCustomView(Context context) {
        this(context, null);
    }

    public FinanceCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    @Override
    public final void applyStyle() {
        hideBalance = NFCPreferences.getInstance(getContext())
                .getBoolean("paychange_whether_hide_balance", false);
        setBackgroundResource(R.drawable.layer_finance_close_bg);

        titleView.setText(getResources().getString(R.string.paychange_fund_title));
        titleView.setTextColor(getResources().getColor(R.color.paychange_home_finance_color));
        sloganView.setTextColor(getResources().getColor(R.color.paychange_home_finance_color1));
        sloganView.setText(getResources().getString(R.string.paychange_finance_slogan));
    }

    @Override
    public void updateState(boolean isOpened, @Nullable String income, @Nullable String rate) {
        applyStyle();
        // Reverses showMoreProducts, which clears supported, whenever real state arrives.
        supported = true;

        incomeText = income;
        rateValue = rate;
        setBackgroundResource(
                isOpened ? R.drawable.shape_finance_opened_bg : R.drawable.layer_finance_close_bg);
        if (isOpened) {
            sloganView.setVisibility(View.GONE);
            incomeLayout.setVisibility(View.VISIBLE);
            yesterdayIncomeView.setText(hideBalance ? maskText : income);
            // No percent sign is added here, unlike the deposit card: rate "3.2" shows the yield
            // label followed by "(3.2)", and a null rate shows "(- -)".
            String value = hideBalance ? maskText : (rate == null ? "- -" : rate);
            // setText then append builds the label and the bracketed value in one view; calling
            // append alone would stack values from earlier calls.
            incomeRateView.setText(getResources().getString(R.string.paychange_fund_annual_yield_info));
            incomeRateView.append("(" + value + ")");
        } else {
            incomeLayout.setVisibility(View.GONE);

            sloganView.setVisibility(View.VISIBLE);
            sloganView.setTextColor(getResources().getColor(R.color.paychange_home_finance_color1));
            sloganView.setText(getResources().getString(R.string.paychange_finance_slogan));
        }
    }

    @Override
    public void updateIncome(boolean hide) {
        // Uses the hide flag passed in, not the hideBalance field.
        yesterdayIncomeView.setText(hide ? maskText : incomeText);
        String value = hide ? maskText : (rateValue == null ? "- -" : rateValue);
        incomeRateView.setText(getResources().getString(R.string.paychange_fund_annual_yield_info));
        incomeRateView.append("(" + value + ")");
    }

    @Override
    public void showEmptyRate() {
        incomeRateView.setText(getResources().getString(R.string.paychange_fund_annual_yield_info));
        incomeRateView.append("(" + "- -" + ")");
    }
}
