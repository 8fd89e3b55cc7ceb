/*
 * Binds payment cards to rows for SpinnerPopuwindow; each row shows a card-number label, a balance
 * label, a radio button and a divider. Two flags set after construction change how rows are built.
 * discountCard switches the number label to the serial followed by the last four digits, and
 * hideBalance hides the balance line. Rows are inflated once and reused through a ViewHolder in
 * the view tag, so each bind resets the reused view state. Labels come from string resources
 * filled with String.format under Locale.ENGLISH.
 */
package com.huawei.wallet.pass.membership.swipe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.protocol.model.SwipeMarketPaymentCardBean;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.marketing.MarketPaymentInfoUtil;
import com.huawei.wallet.swipecard.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Adapter
 */

public class SpinnerPopAdapter extends BaseAdapter {
    public static final String TAG = "SpinnerPopAdapter_TAG";

    /**
     * Read during each getView, so a change applies to rows bound after it.
     */
    public boolean hideBalance = false;

    /**
     * Selects the discount-card label format; false uses the plain card-number resource with three
     * trailing characters.
     */
    public boolean discountCard = false;

    public List<SwipeMarketPaymentCardBean> cardBeans;

    public Context context;

    public LayoutInflater inflater;

    public static class ViewHolder {
        public TextView cardNumText;

        public TextView balanceText;

        public HwRadioButton radioButton;

        public View divider;
    }

    /**
     * A null list is logged and shows as zero rows through getCount.
     */
    public SpinnerPopAdapter(Context context, List<SwipeMarketPaymentCardBean> cardBeans) {
        this.context = context;
        this.cardBeans = cardBeans;
        if (cardBeans != null) {
            LogC.debugWithFlag(TAG, "SpinnerPopAdapter marketPaymentCardBeanList.size():" + cardBeans.size(), false);
        } else {
            LogC.errorWithFlagRaw(TAG, "initData marketPaymentCardBeanList == null", false);
        }

        inflater = LayoutInflater.from(context);
    }

    /**
     * Parses with Float.valueOf, so a non-numeric string throws NumberFormatException. The "0.00"
     * pattern forces two decimals: "12.5" becomes "12.50" and "3" becomes "3.00". The symbols come
     * from the default locale's NumberFormat, so the decimal separator follows that locale.
     */
    public final String formatBalance(String balance) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalFormat.applyPattern("0.00");
        String result = decimalFormat.format(Float.valueOf(balance));
        return result;
    }

    public void setDiscountCard(boolean discountCard) {
        this.discountCard = discountCard;
    }

    public void setHideBalance(boolean hideBalance) {
        this.hideBalance = hideBalance;
    }

    @Override
    public int getCount() {
        return cardBeans == null ? 0 : cardBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return cardBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers should identify a row by its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.swipe_popuwindow_spinner_item, null);
            viewHolder = new ViewHolder();
            viewHolder.cardNumText = (TextView) convertView.findViewById(R.id.tv_payment_card_num);
            viewHolder.balanceText = (TextView) convertView.findViewById(R.id.tv_payment_card_balance);
            viewHolder.radioButton = (HwRadioButton) convertView.findViewById(R.id.rb_spinner);
            viewHolder.divider = convertView.findViewById(R.id.v_line);
            convertView.setTag(viewHolder);
        } else {
            // A reused view is expected to carry the ViewHolder stored when it was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This branch only hides the balance line; nothing in getView makes it visible again.
        if (hideBalance) {
            viewHolder.balanceText.setVisibility(View.GONE);
        }
        SwipeMarketPaymentCardBean marketPaymentCardBean = cardBeans.get(position);

        boolean isCardEnabled = marketPaymentCardBean.isCardEnabled();

        // The card number feeds the number label, the value from getCardLastFour feeds the balance
        // label, and the serial is the discount name. The log line below uses these values only
        // for output.
        String cardSerialNumber = marketPaymentCardBean.getCardNumber();
        String lastFourDigits = marketPaymentCardBean.getCardLastFour();
        String discountCardName = marketPaymentCardBean.getCardSerial();
        LogC.debugWithFlag(TAG, "getSubsidiaryBeanMap judgeVauleFi # judgeIsPayAmountZero : "
                + MarketPaymentInfoUtil.getLastFourDigits(cardSerialNumber) + " # " + MarketPaymentInfoUtil.isZeroAmount(lastFourDigits), false);
        String cardNum = "";
        String balance = "";
        if (discountCard) {
            String lastFourNumber = "";
            // Strings shorter than four characters give an empty suffix; for example, "6222001234"
            // gives "1234" but "123" gives "".
            if (!TextUtils.isEmpty(cardSerialNumber) && cardSerialNumber.length() >= 4) {
                lastFourNumber = cardSerialNumber.substring(cardSerialNumber.length() - 4);
            }
            // The serial, when present, is prepended to the formatted resource text.
            discountCardName = TextUtils.isEmpty(discountCardName) ? "" : discountCardName;
            cardNum = discountCardName + String.format(Locale.ENGLISH, context.getResources().getString(R.string.wb_payment_code_discount_card_number), TextUtils.isEmpty(lastFourNumber) ? "" : lastFourNumber);
        } else {
            String resultstr = "";
            // Takes the last three characters, so "6222001234" gives "234"; shorter strings pass
            // an empty string to the format.
            if (!TextUtils.isEmpty(cardSerialNumber) && cardSerialNumber.length() >= 3) {
                resultstr = cardSerialNumber.substring(cardSerialNumber.length() - 3);
            }
            String strCard = context.getResources().getString(R.string.ps_mk_payment_card_num);
            cardNum = String.format(Locale.ENGLISH, strCard, TextUtils.isEmpty(resultstr) ? "" : resultstr);
        }

        // The value from getCardLastFour is formatted as the balance, and empty input reaches the
        // resource as an empty string.
        if (!TextUtils.isEmpty(lastFourDigits)) {
            lastFourDigits = formatBalance(lastFourDigits);
        }
        String strBalacce = context.getResources().getString(R.string.ps_mk_payment_card_balance);
        balance = String.format(Locale.ENGLISH, strBalacce, TextUtils.isEmpty(lastFourDigits) ? "" : lastFourDigits);
        viewHolder.cardNumText.setText(cardNum);
        viewHolder.balanceText.setText(balance);

        // The checked state is set in both directions because a reused row keeps the previous
        // card's state.
        if (isCardEnabled) {
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }

        if (viewHolder.divider != null) {
            // The last row hides its divider and every other row shows it again, because a reused
            // view may have been the last row earlier.
            if (position == cardBeans.size() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
