/*
 * Builds each bank card row for the forgotten-password list from a BankPayEntity: bank name with
 * card type label, last four card digits, an optional tip and a divider. Views are inflated once
 * and cached in a ViewHolder on the row. Whether the tip shows depends on SystemInfoUtil, given
 * the bank code, card type and the showTips flag. The entity is stored as the row layout's tag, so
 * click handling can read the chosen card back.
 */
package com.huawei.pay.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.R;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.server.payapi.model.BankPayEntity;

import java.util.List;

/**
 * 忘记密码页面添加老卡listview的adapter
 *
 */
public class SettingForgetPwdOldCardAdapter extends SelectPayBaseAdapter<BankPayEntity> {

    public Context context;
    public boolean showTips;

    public SettingForgetPwdOldCardAdapter(List<BankPayEntity> items, Context context, boolean showTips) {
        super(items);
        this.context = context;
        this.showTips = showTips;
    }

    @Override
    public View createItemView(int position, View convertView) {
        ViewHolder holder;

        if (null == convertView) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            holder = new ViewHolder();
            // Inflated with no parent, so layout parameters on the item's root element are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.setting_forgot_password_item_layout,
                    null);
            holder.layout = (LinearLayout) convertView
                    .findViewById(R.id.setting_forget_old_card_item_layout);
            holder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
            holder.cardContent = (TextView) convertView.findViewById(R.id.card_content);
            holder.existTips = (TextView) convertView.findViewById(R.id.exist_tips);
            holder.divider = convertView.findViewById(R.id.list_item_divider);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BankPayEntity bankPayEntity = items.get(position);

        String name = bankPayEntity.getBankName();
        if (TextUtils.isEmpty(name)) {
            // An empty or null bank name falls back to the generic my-bank-card string.
            name = context.getString(R.string.my_bank_card);
        }
        String cardNo = bankPayEntity.getCardNo();
        if (TextUtils.isEmpty(cardNo)) {
            // A missing card number becomes "*", so the suffix below still has text.
            cardNo = "*";
        }
        String cardType = null;
        String cardTypeTemp = bankPayEntity.getCardType();
        // Only the type "1" gets the savings label; any other value, null included, gets the
        // credit label.
        if ("1".equals(cardTypeTemp)) {
            cardType = context.getString(R.string.huaweipay_cardType_savings);
        } else {
            cardType = context.getString(R.string.huaweipay_cardType_credit);
        }

        holder.bankName.setText(name + " ( " + cardType + " ) ");
        // Keeps at most the last four characters, so "6222021234" shows "1234" and a shorter value
        // such as "*" shows as it is.
        holder.cardContent.setText(context.getString(R.string.credit_end_2,
                cardNo.substring(Math.max(0, cardNo.length() - 4))));

        // showTips is passed through from the constructor along with the bank code and card type.
        if (SystemInfoUtil.isNeedBankPackUrlByName(bankPayEntity.getBankCode(), bankPayEntity.getCardType(), showTips)) {
            holder.existTips.setVisibility(View.VISIBLE);
            holder.existTips.setText(R.string.hwpay_forget_pwd_not_tips_modify);
        } else {
            holder.existTips.setVisibility(View.GONE);
        }

        // Example: with 3 cards, position 2 is the last row, so its divider is hidden.
        if (position + 1 == items.size()) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Tags the inner layout, not the row view, with the entity shown in this row.
        holder.layout.setTag(bankPayEntity);

        return convertView;
    }

    public static class ViewHolder {
        public LinearLayout layout;
        public TextView bankName;
        public TextView cardContent;
        public TextView existTips;
        public View divider;

        private ViewHolder() {
        }
    }
}
