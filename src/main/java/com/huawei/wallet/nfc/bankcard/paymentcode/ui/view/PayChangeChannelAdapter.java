/*
 * Lists the pay types a payment can switch to, one row per PayTypeInfo with a label, a radio
 * button, a divider and a tip for disabled entries. The caller fills it through setData or
 * setPayTypes. getView builds each label from the pay type and its extend fields and marks the
 * first row as selected. The disabled flag in extend5 drives both the dimmed look in getView and
 * clickability in isEnabled.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.content.Context;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.model.PayTypeInfo;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class PayChangeChannelAdapter extends BaseAdapter {
    /**
     * Value of extend5 that marks a pay type as disabled.
     */
    public static final String DISABLED_FLAG = "1";
    public Context context;
    public List<PayTypeInfo> payTypeList = new ArrayList();

    public PayChangeChannelAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder {
        public View footline;
        public RadioButton radioButton;
        public TextView tipView;
        public TextView viewName;

        private ViewHolder() {
        }

        /**
         * Static accessors for the holder's views; each setter returns the view it stored.
         */
        public static TextView getViewName(ViewHolder holder) {
            return holder.viewName;
        }

        public static TextView setViewName(ViewHolder holder, TextView viewName) {
            holder.viewName = viewName;
            return viewName;
        }

        public static TextView getTipView(ViewHolder holder) {
            return holder.tipView;
        }

        public static TextView setTipView(ViewHolder holder, TextView tipView) {
            holder.tipView = tipView;
            return tipView;
        }

        public static RadioButton getRadioButton(ViewHolder holder) {
            return holder.radioButton;
        }

        public static RadioButton setRadioButton(ViewHolder holder, RadioButton radioButton) {
            holder.radioButton = radioButton;
            return radioButton;
        }
    }

    /**
     * Copies the list, so later changes by the caller do not reach the adapter; a null list
     * throws. No observer is notified here, so a displayed list refreshes only after
     * notifyDataSetChanged.
     */
    public void setPayTypes(List<PayTypeInfo> payTypeList) {
        this.payTypeList = new ArrayList(payTypeList);
    }

    public void setData(List<PayTypeInfo> payTypeList) {
        setPayTypes(payTypeList);
    }

    public PayTypeInfo getItem(int position) {
        return this.payTypeList.get(position);
    }

    /**
     * In RTL layouts this wraps the text with left-to-right direction, so an amount in parentheses
     * keeps its characters in order; otherwise the text is returned unchanged.
     */
    public final String wrapWithBidi(String content) {
        if (!UiUtil.isRtlLayout()) {
            return content;
        }
        return BidiFormatter.getInstance().unicodeWrap(content, TextDirectionHeuristics.LTR);
    }

    public int getCount() {
        return this.payTypeList.size();
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder itemViewHolder;
        if (null == convertView) {
            itemViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.view_paychange_item_card_pop, null);
            ViewHolder.setViewName(itemViewHolder, (TextView) convertView.findViewById(R.id.pop_pay_card_name));
            ViewHolder.setTipView(itemViewHolder, (TextView) convertView.findViewById(R.id.pop_card_tips));
            ViewHolder.setRadioButton(itemViewHolder, (RadioButton) convertView.findViewById(R.id.pop_radiobtn));
            itemViewHolder.footline = convertView.findViewById(R.id.pop_card_footline);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first entry is shown as selected, whatever was chosen before.
        ViewHolder.getRadioButton(itemViewHolder).setChecked(position == 0);
        PayTypeInfo payTypeInfo = this.payTypeList.get(position);
        // COIN and MFUND rows show a fixed label followed by the extend1 amount formatted in
        // "(¥…)".
        if ("COIN".equals(payTypeInfo.getPayType())) {
            ViewHolder.getViewName(itemViewHolder).setText(this.context.getResources().getString(R.string.bankcard_bank_account_with_balance_new) + wrapWithBidi("(¥" + MoneyUtil.formatAmount(payTypeInfo.getExtend1()) + ")"));
        } else if ("MFUND".equals(payTypeInfo.getPayType())) {
            ViewHolder.getViewName(itemViewHolder).setText(this.context.getResources().getString(R.string.bankcard_paychange_hui) + wrapWithBidi("(¥" + MoneyUtil.formatAmount(payTypeInfo.getExtend1()) + ")"));
        } else if ("BANKCARD".equals(payTypeInfo.getPayType())) {
            // BANKCARD rows join extend1, the debit label when extend2 is "2" and the credit label
            // otherwise, and extend3 in parentheses; for example extend1 "A", extend2 "2" and
            // extend3 "1234" give "A" + the debit label + "(1234)". Unknown types get an empty
            // label.
            ViewHolder.getViewName(itemViewHolder).setText(payTypeInfo.getExtend1() + ("2".equals(payTypeInfo.getExtend2()) ? this.context.getResources().getString(R.string.nfc_card_type_debit) : this.context.getResources().getString(R.string.nfc_card_type_credit)) + "(" + payTypeInfo.getExtend3() + ")");
        } else {
            ViewHolder.getViewName(itemViewHolder).setText("");
        }
        // Every row but the last shows a divider. With 2 entries, position 1 gives 2-1 = 1, so its
        // divider is hidden.
        if (this.payTypeList.isEmpty() || this.payTypeList.size() - position != 1) {
            itemViewHolder.footline.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.footline.setVisibility(View.GONE);
        }
        // Flagged rows are drawn at half opacity with the tip shown; both are reset for unflagged
        // rows because views are recycled.
        boolean disable = DISABLED_FLAG.equals(payTypeInfo.getExtend5());
        convertView.setAlpha(disable ? 0.5f : 1.0f);
        ViewHolder.getTipView(itemViewHolder).setVisibility(disable ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Only a BANKCARD entry whose extend5 is "1" cannot be clicked. Other types with that flag are
     * dimmed by getView but stay enabled, and an empty list reports true.
     */
    public boolean isEnabled(int position) {
        List<PayTypeInfo> list = this.payTypeList;
        if (list == null || list.isEmpty()) {
            return true;
        }
        PayTypeInfo payTypeInfo = this.payTypeList.get(position);
        if (!"BANKCARD".equals(payTypeInfo.getPayType()) || !DISABLED_FLAG.equals(payTypeInfo.getExtend5())) {
            return true;
        }
        return false;
    }
}
