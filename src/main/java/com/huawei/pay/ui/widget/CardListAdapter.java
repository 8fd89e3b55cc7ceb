package com.huawei.pay.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.PayStringIds;
import com.huawei.pay.model.BankCard;

import java.util.List;

/**
 * The payer's cards, one row each (bank and card number). While the payer has no verified card,
 * each row offers the verification, which goes to listener.
 */
public class CardListAdapter extends BaseAdapter {
    /** Hears a row's verification tap. */
    public interface Listener {
        void onVerifyClicked(BankCard card);
    }

    public Listener listener;

    private final Context context;

    private final List<BankCard> cards;

    private final boolean hasVerifiedCard;

    public CardListAdapter(Context context, List<BankCard> cards, boolean hasVerifiedCard) {
        this.context = context;
        this.cards = cards;
        this.hasVerifiedCard = hasVerifiedCard;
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
        final BankCard card = cards.get(position);
        LinearLayout row = new LinearLayout(context);
        TextView name = new TextView(context);
        name.setText((card.bankName == null ? "" : card.bankName) + " " + (card.cardNo == null ? "" : card.cardNo));
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (!hasVerifiedCard) {
            TextView verify = new TextView(context);
            verify.setText(PayStringIds.huaweipay_check_ok);
            verify.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onVerifyClicked(card);
                }
            });
            row.addView(verify);
        }
        return row;
    }
}
