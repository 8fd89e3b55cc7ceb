package com.huawei.pay.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.model.BankCard;
import com.huawei.pay.ui.util.CardFormatter;

import java.util.List;

/**
 * The cards to pay with, one row each (debit or credit, bank name and card number). A card
 * without a number (the list's last, blank entry) is the "another card" row.
 */
public class BankCardAdapter extends BaseAdapter {
    private final List<BankCard> cards;

    private final Context context;

    private final BankCard selectedCard;

    public BankCardAdapter(List<BankCard> cards, Context context) {
        this(cards, context, -1, null);
    }

    /** The selected card's row is shown selected; defaultIndex is the payer's default card. */
    public BankCardAdapter(List<BankCard> cards, Context context, int defaultIndex, BankCard selectedCard) {
        this.cards = cards;
        this.context = context;
        this.selectedCard = selectedCard != null ? selectedCard
                : defaultIndex >= 0 && cards != null && defaultIndex < cards.size() ? cards.get(defaultIndex) : null;
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        BankCard card = cards.get(position);
        if (TextUtils.isEmpty(card.cardNo)) {
            row.setText(com.huawei.pay.R.string.hwpay_new_card_pay_tips);
        } else {
            int resId = card.isDebitCard() ? PayStringIds.hwpay_debit_card_paytype
                    : PayStringIds.hwpay_credit_card_paytype;
            row.setText(context.getString(resId, card.bankName, CardFormatter.formatCardNumber(card.cardNo)));
        }
        row.setSelected(card == selectedCard);
        return row;
    }
}
