/*
 * Turns a list of TransactionItem objects into rows of a list view. getView inflates a row or
 * reuses a recycled one, keeping its child views in a ViewHolder stored as the view tag. It then
 * calls bindItem to fill in time, name, amount and status for that position. Rows with an
 * unrecognised status, or more than 30 days old, are hidden, and the divider line is hidden only
 * under the last row.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.ui.adapter;

import static com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionsInfoDataUtil.VISA_TRANS_STATUS_APPROVED;
import static com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionsInfoDataUtil.VISA_TRANS_STATUS_DECLINED;
import static com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionsInfoDataUtil.VISA_TRANS_STATUS_REVERSED;
import static com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionsInfoDataUtil.VISA_TRANS_STATUS_REVERSED_SIGN;
import static com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionsInfoDataUtil.dateStringToLong;
import static com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionsInfoDataUtil.formatTimeForOverSeaUser;
import static com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionsInfoDataUtil.getDateTimeFromMillisecond;
import static com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionsInfoDataUtil.getDays;
import static com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransactionsInfoDataUtil.utc2Local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.dbmanager.TransactionItem;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.text.ParseException;
import java.util.List;
import java.util.Locale;

/**
 * Bank Card Transaction History Adapater Class
 *
 */
public class TransactionsAdapater extends BaseAdapter {
    /**
     * Used to inflate rows and to resolve the status strings and colours.
     */
    private Context context;

    /**
     * The caller's list, held directly; getCount, getItem and getView read it on every call, so
     * its current contents decide what is shown.
     */
    private List<TransactionItem> transactionItems;

    public TransactionsAdapater(Context context, List<TransactionItem> transactionItems) {
        this.context = context;
        this.transactionItems = transactionItems;
    }

    @Override
    public Object getItem(int position) {
        return transactionItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getCount() {
        return transactionItems.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        View convertView = null;
        // A null view means nothing can be recycled: inflate a new row, look up its children once
        // and store them as the tag so later calls skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.transactions_item_layout, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemRl);
            holder.timeView = (TextView) convertView.findViewById(R.id.transTime);
            holder.countView = (TextView) convertView.findViewById(R.id.transCount);
            holder.nameView = (TextView) convertView.findViewById(R.id.transName);
            holder.statusView = (TextView) convertView.findViewById(R.id.transStatus);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the fields set for its previous item until bindItem
            // overwrites them.
            holder = (ViewHolder) view.getTag();
            convertView = view;
        }
        // A null item returns the row without binding, so a recycled row keeps what it showed
        // before.
        if (transactionItems == null || transactionItems.get(position) == null) {
            return convertView;
        }
        try {
            bindItem(position, holder);
        } catch (ParseException e) {
            // The parse failure is only logged; fields set before the failure stay as they are and
            // the row is still returned.
            LogC.e("TransactionsAdapater", "TransactionsAdapater ParseException", false);
        }
        // The divider is shown on every row but the last; with 5 items, position 4 gives 5 - 4 = 1
        // and hides it, while position 3 gives 2 and shows it.
        if (transactionItems.isEmpty() || transactionItems.size() - position != 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sets the row's visibility and fills its text fields from the item at the position;
     * visibility is decided first so every branch starts from a known state.
     */
    private void bindItem(int position, ViewHolder holder) throws ParseException {
        // set location and time

        /**
         * check transaction data
         */
        int status = transactionItems.get(position).getTransStatus();
        // Reset to visible first because the holder may come from a row that an earlier call hid.
        holder.itemLayout.setVisibility(View.VISIBLE);
        // Only statuses 1, 2 and 3 are shown; any other value hides the row and skips all text
        // binding.
        if (VISA_TRANS_STATUS_APPROVED != status && VISA_TRANS_STATUS_REVERSED != status && VISA_TRANS_STATUS_DECLINED
            != status) {
            holder.itemLayout.setVisibility(View.GONE);
        } else if (transactionItems.get(position).getTransTime() != null) {
            // The stored time is a millisecond string (0 if it does not parse). It is formatted in
            // the default zone, read back as UTC, converted to local and parsed again in the
            // default zone, so at UTC+8 the result is the stored instant plus eight hours, and at
            // UTC it is unchanged.
            long transactionDate = dateStringToLong(utc2Local(
                getDateTimeFromMillisecond(StringUtil.parseLong(transactionItems.get(position).getTransTime(), 0l))));
            long days = getDays(transactionDate);
            // Whole days by integer division: 31 days hides the row, 30 days and 23 hours keeps
            // it. Binding still continues after hiding.
            if (days > 30) {
                LogC.e("TransactionsAdapater", "dataTime > 30 days, return", false);
                holder.itemLayout.setVisibility(View.GONE);
            }
            // Without a default locale the time cannot be formatted, so the row is hidden.
            if (Locale.getDefault() != null) {
                // false asks for the short date and time form rather than the date alone.
                CharSequence time = formatTimeForOverSeaUser(transactionDate, false, Locale.getDefault());
                holder.timeView.setText(time);
            } else {
                holder.itemLayout.setVisibility(View.GONE);
            }
            // set transaction name
            if (transactionItems.get(position).getTransName() != null) {
                holder.nameView.setText(transactionItems.get(position).getTransName());
            }

            // set transaction amount
            if (transactionItems.get(position).getTransCount() != null) {
                String amountStr = transactionItems.get(position).getTransCount();
                // Reversed amounts get the "+" prefix, so "12.50" is shown as "+12.50".
                if (VISA_TRANS_STATUS_REVERSED == status) {
                    amountStr = VISA_TRANS_STATUS_REVERSED_SIGN + amountStr;
                }
                holder.countView.setText(amountStr);
            }

            // set Status
            if (VISA_TRANS_STATUS_DECLINED == status) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(context.getString(R.string.bankcard_visa_trans_status_declined));
                holder.statusView.setTextColor(context.getColor(R.color.quick_paycard_adapter_deleting));
            } else if (VISA_TRANS_STATUS_REVERSED == status) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(context.getString(R.string.bankcard_visa_trans_status_reversed));
                holder.statusView.setTextColor(context.getColor(R.color.emui_green_light));
            } else {
                // Approved rows hide and clear the label so a recycled row does not keep an old
                // one.
                holder.statusView.setVisibility(View.GONE);
                holder.statusView.setText("");
            }
        }
    }

    /**
     * Caches one row's child views so getView can rebind a recycled row without looking them up
     * again.
     */
    static class ViewHolder {
        private TextView timeView;

        private TextView countView;

        private TextView nameView;

        private TextView statusView;

        private View bottomLine;

        private RelativeLayout itemLayout;
    }
}
