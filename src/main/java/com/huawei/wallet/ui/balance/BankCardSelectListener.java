package com.huawei.wallet.ui.balance;

import android.content.DialogInterface;

import com.huawei.pay.model.BankCard;
import com.huawei.pay.ui.util.BankCardFormatter;
import com.huawei.wallet.R;

import java.util.List;

/**
 * Bank card chooser of the recharge page: the chosen card becomes the selected one and the bank
 * button shows it as initContent does.
 */
public class BankCardSelectListener implements DialogInterface.OnClickListener {
    private final RechargeActivity activity;

    private final List<?> cards;

    public BankCardSelectListener(RechargeActivity activity, List<?> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (cards != null && which >= 0 && which < cards.size() && cards.get(which) instanceof BankCard) {
            BankCard card = (BankCard) cards.get(which);
            activity.selectedCard = card;
            activity.bankButton.setText(activity.getString(R.string.hwpay_debit_card_paytype,
                    card.bankName, BankCardFormatter.formatCardNumber(card.cardNo)));
        }
        dialog.dismiss();
    }
}
