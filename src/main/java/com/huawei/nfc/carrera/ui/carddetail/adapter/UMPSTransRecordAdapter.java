/*
 * Shows a list of UMPS transaction items. Each row gives a formatted time, a merchant string, a
 * signed currency amount and a divider that is hidden under the last row. setTransactionItems
 * swaps in a new list and refreshes. getView inflates or reuses a row and keeps its views in a
 * ViewHolder, reached through static get and set helpers. Layout inflation uses the context from
 * BaseCommonContext and not one passed to the adapter.
 */
package com.huawei.nfc.carrera.ui.carddetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.UmpsMerchantUtil;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.util.EditableFormatUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CurrencyUtil;

import java.util.ArrayList;
import java.util.List;

public class UMPSTransRecordAdapter extends BaseAdapter {
    public static final String TAG = "UMPSTransRecordAdapter";

    /**
     * After setTransactionItems this holds the caller's list by reference; getCount, getItem and
     * getView read it directly, so it must not be null when the list is drawn.
     */
    public List<UMPSTransactionItem> transactionItems = new ArrayList<>();

    /**
     * All inflation goes through this shared context; the adapter stores no context of its own.
     */
    public final Context getContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Stores the given list itself and not a copy, then refreshes, so changes the caller makes
     * later appear on the next refresh.
     */
    public void setTransactionItems(List<UMPSTransactionItem> transactionItems) {
        this.transactionItems = transactionItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.transactionItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.transactionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled view whose tag is not a ViewHolder is returned unchanged. Each bind sets every
     * row field, including clearing the amount when it is null, so a recycled row keeps nothing
     * from an earlier position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.umps_trans_record_item_layout, null);
            ViewHolder.setDateText(viewHolder,
                    convertView.findViewById(R.id.trans_record_time));
            ViewHolder.setAmountText(viewHolder,
                    convertView.findViewById(R.id.trans_record_amount));
            ViewHolder.setMerchantText(viewHolder,
                    convertView.findViewById(R.id.merchant_name));
            ViewHolder.setBottomLine(viewHolder,
                    convertView.findViewById(R.id.bottom_line));
            convertView.setTag(viewHolder);
        } else if (convertView.getTag() instanceof ViewHolder) {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (null == viewHolder) {
            return convertView;
        }
        UMPSTransactionItem transactionItem = this.transactionItems.get(position);

        String tsnTime = transactionItem.getTsnTime();
        // DateUtil turns the raw tsnTime string into the shown date text.
        ViewHolder.getDateText(viewHolder).setText(DateUtil.formatTransactionTime(tsnTime));

        // The merchant line is built from the whole item by UmpsMerchantUtil, not from a single
        // field.
        String merchantName = UmpsMerchantUtil.getMerchantString(transactionItem);
        ViewHolder.getMerchantText(viewHolder).setText(merchantName);

        if (transactionItem.getAmount() != null) {
            String amount = EditableFormatUtil.formatAmount(transactionItem.getAmount());
            // Payments are prefixed "- " and all others "+ ". When the amount is null, the text is
            // cleared.
            ViewHolder.getAmountText(viewHolder).setText((transactionItem.isPayment() ? "- " : "+ ")
                + CurrencyUtil.formatWithSymbol(amount, transactionItem.getCurrency()));
        } else {
            ViewHolder.getAmountText(viewHolder).setText("");
        }

        // The divider shows on every row but the last; with 4 items, positions 0 to 2 show it and
        // position 3 hides it.
        if (transactionItems.isEmpty() || transactionItems.size() - position != 1) {
            ViewHolder.getBottomLine(viewHolder).setVisibility(View.VISIBLE);
        } else {
            ViewHolder.getBottomLine(viewHolder).setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The fields are set only once, when a row is inflated, through the static setters; each
     * setter also returns the view it just stored.
     */
    public static class ViewHolder {
        public TextView dateText;

        public TextView amountText;

        public TextView merchantText;

        public View bottomLine;

        private ViewHolder() {}

        public static TextView getDateText(ViewHolder viewHolder) {
            return viewHolder.dateText;
        }

        public static TextView setDateText(ViewHolder viewHolder, TextView dateText) {
            viewHolder.dateText = dateText;
            return viewHolder.dateText;
        }

        public static TextView getAmountText(ViewHolder viewHolder) {
            return viewHolder.amountText;
        }

        public static TextView setAmountText(ViewHolder viewHolder, TextView amountText) {
            viewHolder.amountText = amountText;
            return viewHolder.amountText;
        }

        public static TextView getMerchantText(ViewHolder viewHolder) {
            return viewHolder.merchantText;
        }

        public static TextView setMerchantText(ViewHolder viewHolder, TextView merchantText) {
            viewHolder.merchantText = merchantText;
            return viewHolder.merchantText;
        }

        public static View getBottomLine(ViewHolder viewHolder) {
            return viewHolder.bottomLine;
        }

        public static View setBottomLine(ViewHolder viewHolder, View bottomLine) {
            viewHolder.bottomLine = bottomLine;
            return viewHolder.bottomLine;
        }

    }
}
