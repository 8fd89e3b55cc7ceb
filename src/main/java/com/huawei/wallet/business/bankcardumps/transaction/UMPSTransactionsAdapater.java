/*
 * List adapter that renders stored transaction records as rows showing time, merchant, amount and
 * an optional discount. getView inflates the row layout once per recycled view and caches its
 * child views in a ViewHolder stored as the view's tag. bindView then fills those views from the
 * item at that position. The list passed to the constructor is kept by reference, not copied.
 */
package com.huawei.wallet.business.bankcardumps.transaction;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.nfc.carrera.logic.dbmanager.UMPSTransactionItem;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.financialcommon.api.util.EditableFormatUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CurrencyUtil;

import java.text.ParseException;
import java.util.List;

public class UMPSTransactionsAdapater extends BaseAdapter {
    private Context context;
    private List<UMPSTransactionItem> transactionItems;

    public UMPSTransactionsAdapater(Context context, List<UMPSTransactionItem> transactionItems) {
        this.context = context;
        this.transactionItems = transactionItems;
    }

    @Override
    public Object getItem(int i) {
        return transactionItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public int getCount() {
        return transactionItems.size();
    }

    @RequiresApi(api = 19)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row root's layout parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.umps_transactions_item_layout, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.transTime);
            holder.countView = (TextView) convertView.findViewById(R.id.transCount);
            holder.nameView = (TextView) convertView.findViewById(R.id.transName);
            holder.discountView = (TextView) convertView.findViewById(R.id.trans_discount);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            // The holder stored as the tag is read back when a recycled view is passed in, which
            // skips repeated findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (transactionItems != null && transactionItems.get(position) != null) {
            try {
                bindView(position, holder);
            } catch (ParseException e) {
                LogC.e("UMPSTransactionsAdapater", "UMPSTransactionsAdapater ParseException", false);
            }
            // Hides the divider on the last row only: with 5 items, position 4 gives 5 - 4 = 1.
            // The explicit VISIBLE in the else branch is needed because a recycled view may come
            // from a last row.
            if (transactionItems.size() - position == 1) {
                holder.bottomLine.setVisibility(View.GONE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @RequiresApi(api = 19)
    private void bindView(int position, ViewHolder holder) throws ParseException {
        long transTime = transactionItems.get(position).getTransmissionDate();
        String timeShow = DateUtil.longToDate(transTime);
        holder.timeView.setText(timeShow);
        // Null merchant names and amounts are set to empty text so that a recycled row does not
        // keep an older record's values.
        if (transactionItems.get(position).getMerchantName() != null) {
            holder.nameView.setText(transactionItems.get(position).getMerchantName());
        } else {
            holder.nameView.setText("");
        }
        if (transactionItems.get(position).getTrxAmt() != null) {
            // The raw amount is first formatted by EditableFormatUtil and then combined with the
            // item's own currency.
            holder.countView.setText(CurrencyUtil.getCurrencyAmount(EditableFormatUtil.formatAmount(transactionItems.get(position).getTrxAmt()),
                    transactionItems.get(position).getTrxCurrency()));
        } else {
            holder.countView.setText("");
        }
        String discount = transactionItems.get(position).getDiscount();
        // Reset to visible before the check because a recycled row may have been hidden for an
        // earlier record.
        holder.discountView.setVisibility(View.VISIBLE);
        // Hidden for null, empty, or a value that parses to zero; for example, "0.00" gives 0.0f
        // and hides the line. Otherwise the line shows the label followed by the formatted
        // discount in the transaction currency.
        if (discount == null || TextUtils.isEmpty(discount) || 0.0f == Float.valueOf(discount).floatValue()) {
            holder.discountView.setVisibility(View.GONE);
        } else {
            holder.discountView.setText(context.getString(R.string.bankcard_umps_pay_unionpay_record) + " " + CurrencyUtil.getCurrencyAmount(EditableFormatUtil.formatAmount(discount), transactionItems.get(position).getTrxCurrency()));
        }
    }

    /**
     * Caches one row's child views; only getView creates instances.
     */
    static class ViewHolder {
        private TextView timeView;
        private TextView nameView;
        private TextView countView;
        private TextView discountView;
        private View bottomLine;

        private ViewHolder() {
        }
    }
}
