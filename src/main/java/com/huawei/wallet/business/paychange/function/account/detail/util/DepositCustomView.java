/*
 * Deposit product card built on CustomProductView. applyStyle reads the hide-balance preference
 * and sets deposit texts and colours, choosing a CMBC-specific income label by bankId. updateState
 * applies the style again, keeps income and rate, and switches between the opened layout (income
 * and rate) and the unopened slogan layout. updateIncome redraws from the kept values when hiding
 * is toggled, and every rate text passes through formatRate, which reads the bank's settlement
 * rule.
 */
package com.huawei.wallet.business.paychange.function.account.detail.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;

@Deprecated
public class DepositCustomView extends CustomProductView {

    public String incomeText;

    public String rateValue;

    public DepositCustomView(Context context) {
        this(context, null);
    }

    public DepositCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // bankId is still null here, so the first label is the yesterday-earnings one; updateState
        // calls applyStyle again to pick up a bank set later.
        applyStyle();
    }

    @Override
    public final void applyStyle() {
        hideBalance =
                NFCPreferences.getInstance(getContext())
                        .getBoolean("paychange_whether_hide_balance", false);
        // Only bank id "CMBC", matched exactly, gets the expected-income label.
        if (TextUtils.equals(getBankId(), "CMBC")) {
            incomeLabelView.setText(R.string.paychange_cmbc_deposit_expected_income);
        } else {
            incomeLabelView.setText(R.string.paychange_exchange_yesterday_earnings);
        }

        setBackgroundResource(R.drawable.layer_deposits_unsign_bg);
        titleView.setText(getResources().getString(R.string.paychange_deposit_title));
        titleView.setTextColor(getResources().getColor(R.color.paychange_home_deposit_color));
        sloganView.setTextColor(getResources().getColor(R.color.paychange_home_deposit_color1));
        sloganView.setText(getResources().getString(R.string.paychange_home_deposit_slogan));
    }

    @Override
    public void updateState(boolean isOpened, @Nullable String income, @Nullable String rate) {
        applyStyle();
        // Kept so that updateIncome can redraw without new data.
        incomeText = income;
        rateValue = rate;
        setBackgroundResource(
                isOpened ? R.drawable.shape_deposits_sign_bg : R.drawable.layer_deposits_unsign_bg);
        if (isOpened) {
            sloganView.setVisibility(View.GONE);
            incomeLayout.setVisibility(View.VISIBLE);
            yesterdayIncomeView.setText(hideBalance ? maskText : income);
            // The rate gets a percent sign, so "1.8" shows as "1.8%". A null rate shows dashes,
            // and hidden balances show maskText.
            String value = hideBalance ? maskText : (rate == null ? "- -" : rate + "%");
            incomeRateView.setText(formatRate(value));
        } else {
            incomeLayout.setVisibility(View.GONE);

            sloganView.setVisibility(View.VISIBLE);
            sloganView.setTextColor(getResources().getColor(R.color.paychange_home_deposit_color1));
            sloganView.setText(getResources().getString(R.string.paychange_home_deposit_slogan));
        }
    }

    @Override
    public void updateIncome(boolean hide) {
        // Uses the hide flag passed in, not the hideBalance field.
        yesterdayIncomeView.setText(hide ? maskText : incomeText);
        String value = hide ? maskText : (rateValue == null ? "- -" : rateValue + "%");
        incomeRateView.setText(formatRate(value));
    }

    @Override
    public void showEmptyRate() {
        incomeRateView.setText(formatRate("- -"));
    }

    /**
     * If the bank's settlement rule is "2", the rate argument is ignored and the earlier-rate text
     * is returned with the floor rule in brackets. Otherwise the value goes into the rate-now
     * format string. An unset rule reads as "".
     */
    public final String formatRate(String rate) {
        String settlementRule = MutilPayChangeSPUtil.getInstance(getContext())
                .getString(getBankId(), "paychange_deposit_settlement_rule", "");
        if (TextUtils.equals(settlementRule, "2")) {
            return getResources().getString(R.string.paychange_cmbc_deposit_earlier_rate) + " ("
                    + getResources().getString(R.string.paychange_deposit_floor_rule) + ")";
        }
        return getResources().getString(R.string.paychange_deposit_rate_now, rate);
    }
}
