/*
 * Adapts a list of payment-code cards for display, keeping its own LinkedList copy to answer
 * count, item and view lookups while the parent adapter builds each row. The constructor gives the
 * parent an ArrayList copy plus the card picked by dpan digest, then fills the local list. Rows of
 * category 1 get a custom title built from payType and the extend fields, and are dimmed when
 * extend5 is "1".
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.wallet.bankcard.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * getCount, getItem and getView read the local list, so changes made through getData show up here
 * but not in the ArrayList the parent received.
 */
public class CouponCardListAdapter extends PayCardListAdapter {

    private List<PaymentCodeCardInfo> cards = new LinkedList<>();

    /**
     * findByDpanDigest is static because it runs inside the super(...) arguments, before the
     * instance exists. A null list gives the parent a null list and an empty local list.
     */
    public CouponCardListAdapter(Context context, List<PaymentCodeCardInfo> cards, String usedDpanDigest) {
        super(context, cards == null ? null : new ArrayList<>(cards), findByDpanDigest(cards, usedDpanDigest));

        if (cards != null) {
            this.cards.addAll(cards);
        }
    }

    /**
     * The card in use is the first one with the given dpan digest; null when none has it.
     */
    private static BaseCardInfo findByDpanDigest(List<PaymentCodeCardInfo> cards, String dpanDigest) {
        if (cards == null || TextUtils.isEmpty(dpanDigest)) {
            return null;
        }
        for (PaymentCodeCardInfo info : cards) {
            if (info != null && dpanDigest.equals(info.getDpanDigest())) {
                return info;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return cards.size();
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
        View itemView = super.getView(position, convertView, parent);

        PaymentCodeCardInfo item = cards.get(position);
        // Only category-1 rows are restyled; all other rows keep whatever styling the parent
        // applied.
        boolean disable = item.getCardCategory() == 1;

        return disable ? applyDisabledStyle(position, itemView) : itemView;
    }

    @Override
    public String buildCardTitle(BaseCardInfo card, String cardNum, int cardType, String issuerInfoName) {
        // Category-1 titles come from buildCardName; the other arguments are ignored for them.
        if (card.getCardCategory() == 1) {
            // 电子优惠券
            return buildCardName(card);
        }

        return super.buildCardTitle(card, cardNum, cardType, issuerInfoName);
    }

    /**
     * Finds the local entry whose dpan digest matches the card and builds its label. Returns ""
     * when no entry matches or payType is none of the three handled values. For BANKCARD with
     * extend1 "X", extend2 "2" and extend3 "1234", the label is "X" followed by the debit string
     * and "(1234)"; any extend2 other than "2" uses the credit string.
     */
    private String buildCardName(BaseCardInfo card) {
        PaymentCodeCardInfo target = null;
        for (PaymentCodeCardInfo info : cards) {
            if (card != null && info != null && card.getDpanDigest().equals(info.getDpanDigest())) {
                target = info;
                break;
            }
        }

        if (target == null) {
            return "";
        }

        String cardName = "";
        if ("COIN".equals(target.getPayType())) {
            cardName = context.getResources().getString(R.string.bankcard_pay_change_coin)
                    + "(¥" + MoneyUtil.convertFenToYuan(target.getExtend1()) + ")";
        } else if ("MFUND".equals(target.getPayType())) {
            cardName = context.getResources().getString(R.string.bankcard_paychange_hui)
                    + "(¥" + MoneyUtil.convertFenToYuan(target.getExtend1()) + ")";
        } else if ("BANKCARD".equals(target.getPayType())) {
            /** 银行卡 **/
            String cardTypeString = "2".equals(target.getExtend2()) ? context
                    .getResources().getString(R.string.nfc_card_type_debit) : context
                    .getResources().getString(R.string.nfc_card_type_credit);
            cardName = target.getExtend1() + cardTypeString + "("
                    + target.getExtend3() + ")";
        }
        return cardName;
    }

    private View applyDisabledStyle(int position, View itemView) {
        // The tag is the parent's ViewHolder, attached to the row view returned by super.getView.
        PayCardListAdapter.ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        PaymentCodeCardInfo item = cards.get(position);
        boolean disable = "1".equals(item.getExtend5());

        // Both states are written every time, so a reused row is fully reset: alpha 0.5 with the
        // tip shown, or alpha 1.0 with the tip gone.
        itemView.setAlpha(disable ? 0.5f : 1.0f);
        viewHolder.tipView.setVisibility(disable ? View.VISIBLE : View.GONE);

        return itemView;
    }

    public List<PaymentCodeCardInfo> getData() {
        return cards;
    }
}
