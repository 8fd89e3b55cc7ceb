package com.huawei.wallet.business.paychange.function.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the account choice dialog that PayChangeCardManager.showDialog builds. Each row is one
 * account as buildPaymentAccountInfos fills it: card tail holds the bank name, card type the
 * masked account number, card bin the bank id and checked whether a card is already opened.
 */
public class PayChangeCardOpenStautsAdapter extends BaseAdapter {
    public final Context context;
    public final List<PaymentAccoutInfo> accountInfos = new ArrayList<>();
    public final String currentBankId;

    public static class ViewHolder {
        public TextView cardInfoText;
        public TextView cardDescText;
        public RadioButton chooseButton;
        public View divideLine;
    }

    public PayChangeCardOpenStautsAdapter(Context context, List<PaymentAccoutInfo> accountInfos, String issuerId) {
        this.context = context;
        if (accountInfos != null) {
            this.accountInfos.addAll(accountInfos);
        }
        this.currentBankId = PayChangeCommonUtil.getCoinBankId(issuerId);
    }

    @Override
    public int getCount() {
        return accountInfos.size();
    }

    @Override
    public PaymentAccoutInfo getItem(int position) {
        return accountInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.paychange_card_pop_item, null);
            holder = new ViewHolder();
            holder.cardInfoText = view.findViewById(R.id.paychange_popitem_card_info);
            holder.cardDescText = view.findViewById(R.id.paychange_popitem_card_desc);
            holder.chooseButton = view.findViewById(R.id.paychange_pop_item_choose_btn);
            holder.divideLine = view.findViewById(R.id.paychange_divide_line);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        PaymentAccoutInfo info = getItem(position);
        holder.cardInfoText.setText(info.getCardTail());
        holder.cardDescText.setText(info.getCardType());
        holder.chooseButton.setChecked(info.isChecked());
        // Picking the account of the dialog's own bank only closes the dialog, so it shows dimmed.
        boolean isCurrentBank = !TextUtils.isEmpty(currentBankId) && TextUtils.equals(currentBankId, info.getCardBin());
        view.setAlpha(isCurrentBank ? 0.5f : 1.0f);
        holder.divideLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return view;
    }
}
