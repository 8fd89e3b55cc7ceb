/*
 * ListView adapter that shows transactions as rows of store name, formatted time and amount.
 * setTransactionList replaces the backing list and tells the list to redraw. getView reuses
 * recycled rows through a ViewHolder stored as the row's tag, inflating a new row only when no
 * usable holder is present. The holder keeps the three TextViews so rebinding avoids repeated
 * findViewById calls.
 */
package com.huawei.wallet.business.bankcardeuob.account.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TransferTransactionInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransactionsAdapter extends BaseAdapter {
    public static final String TAG = "TransactionsAdapter";
    public Context context;
    public List<TransferTransactionInfo> transactionList = new ArrayList<>();

    public TransactionsAdapter(Context context) {
        LogC.logInfo(TAG, "construct");
        this.context = context;
    }

    /**
     * Stores the given list itself; getCount calls size() on it directly, so the list passed must
     * not be null.
     */
    public void setTransactionList(List<TransferTransactionInfo> list) {
        LogC.logInfo(TAG, "setTransactionList");
        this.transactionList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.transactionList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.transactionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Reuses a recycled row only when its tag is a ViewHolder; any other row is replaced by a
        // fresh inflation.
        if (view == null || !(view.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_transactions, (ViewGroup) null);
            ViewHolder.setStoreNameView(viewHolder, (TextView) view.findViewById(R.id.transaction_store_name));
            ViewHolder.setTimeView(viewHolder, (TextView) view.findViewById(R.id.transaction_time));
            ViewHolder.setAmountView(viewHolder, (TextView) view.findViewById(R.id.transaction_amount));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // With an empty list getCount is 0 and no rows are requested, so this check only skips
        // binding.
        if (this.transactionList.size() > 0) {
            ViewHolder.getStoreNameView(viewHolder).setText(this.transactionList.get(i).getStoreName());
            // A formatter is built per row using the default locale. getTime is wrapped in a Long,
            // which DateFormat.format treats as epoch milliseconds in the device time zone; for
            // example 0 shows as 1970/01/01 00:00:00 when the zone is UTC, with HH giving a
            // 24-hour clock.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            ViewHolder.getTimeView(viewHolder).setText(simpleDateFormat.format(Long.valueOf(this.transactionList.get(i).getTime())));
            ViewHolder.getAmountView(viewHolder).setText(this.transactionList.get(i).getAmount());
        }
        return view;
    }

    /**
     * Caches a row's three TextViews. The private constructor limits creation to this adapter.
     * Each static setter stores a view and returns it.
     */
    public static class ViewHolder {
        public TextView storeNameView;
        public TextView timeView;
        public TextView amountView;

        private ViewHolder() {
        }

        public static TextView getStoreNameView(ViewHolder viewHolder) {
            return viewHolder.storeNameView;
        }

        public static TextView setStoreNameView(ViewHolder viewHolder, TextView textView) {
            viewHolder.storeNameView = textView;
            return textView;
        }

        public static TextView getTimeView(ViewHolder viewHolder) {
            return viewHolder.timeView;
        }

        public static TextView setTimeView(ViewHolder viewHolder, TextView textView) {
            viewHolder.timeView = textView;
            return textView;
        }

        public static TextView getAmountView(ViewHolder viewHolder) {
            return viewHolder.amountView;
        }

        public static TextView setAmountView(ViewHolder viewHolder, TextView textView) {
            viewHolder.amountView = textView;
            return textView;
        }
    }
}
