/*
 * Feeds a list view with the cards that can pay a credit card repayment, one row per card, and
 * reports the row the user taps. getView inflates a row only when no recycled view is given, keeps
 * its views in a ViewHolder stored as the view's tag, and rebinds the card at that position each
 * time. Tapping a row checks its radio button and hands the card to the callback set through
 * setCallBack.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;
import java.util.Locale;

/**
 * 用于显示并管理可以进行还款支付的卡片
 */
public class PayBankListAdapter extends BaseAdapter
{
    /**
     * 选择支付银行卡回调接口
     *
     */
    public interface IOnBankSelectCallBack {
        /**
         * 卡片选择
         * @param card card
         */
        void onBankSelect(UniCardInfo card);
    }

    /**
     * Caches one row's views so recycled rows skip the lookups; it also keeps the callback and
     * context given when the row was first built.
     */
    static class ViewHolder {
        private LinearLayout cardLayout;

        private TextView bankNameText;

        private RadioButton radioButton;

        /**
         * Copied once at construction, so a callback set on the adapter after a row exists does
         * not reach that row; setCallBack should come before the list is first drawn.
         */
        IOnBankSelectCallBack callBack;

        private Context context;

        public ViewHolder(View view, IOnBankSelectCallBack callBack, Context context) {
            this.callBack = callBack;
            cardLayout = (LinearLayout)view.findViewById(R.id.card_ll);
            bankNameText = (TextView)view.findViewById(R.id.tv_bank);
            radioButton = (RadioButton)view.findViewById(R.id.bank_card_sel_radio);
            this.context = context;
        }

        /**
         * 绑定卡片
         * @param cardInfo cardInfo
         */
        public void bind(final UniCardInfo cardInfo) {
            // Fills the localized card label pattern with the card's name and then its number; the
            // English locale keeps number formatting the same whatever the device language.
            String cardName = String.format(Locale.ENGLISH,
                    context.getResources().getString(R.string.bank_card_credit_card_repay_bankcard),
                    cardInfo.getName(), cardInfo.getCardNum());
            bankNameText.setText(cardName);
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no callback a tap does nothing, not even checking the radio button.
                    if (callBack != null) {
                        radioButton.setChecked(true);
                        callBack.onBankSelect(cardInfo);
                    }
                }
            });
        }
    }

    private List<UniCardInfo> cardList = null;

    private Context context;

    private IOnBankSelectCallBack callBack;

    /**
     * PayBankListAdapter
     * @param cardList cardList
     * @param context context
     */
    public PayBankListAdapter(List<UniCardInfo> cardList, Context context) {
        this.cardList = cardList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (cardList == null || cardList.isEmpty()) ? 0 : cardList.size();
    }

    @Override
    public UniCardInfo getItem(int i) {
        return cardList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayBankListAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.single_item_bank_card, null);
            holder = new PayBankListAdapter.ViewHolder(convertView, callBack, context);
            convertView.setTag(holder);
        } else {
            holder = (PayBankListAdapter.ViewHolder)convertView.getTag();
        }
        holder.bind(cardList.get(position));

        return convertView;
    }

    /**
     * 设置选择卡片回调
     * @param callBack callBack
     */
    public void setCallBack(IOnBankSelectCallBack callBack) {
        this.callBack = callBack;
    }
}
