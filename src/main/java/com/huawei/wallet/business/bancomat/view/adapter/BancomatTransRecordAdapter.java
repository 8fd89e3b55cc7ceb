/*
 * Binds transaction records to rows that show time, merchant, the amount with a currency symbol,
 * an optional status label and a divider. Rows are reused through a ViewHolder stored as the row's
 * tag. So every bind resets each state an earlier item may have changed: strike-through, status
 * visibility and divider visibility. The divider is hidden only on the last row.
 */
package com.huawei.wallet.business.bancomat.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.business.bancomat.model.BancomatDataModel;
import com.huawei.wallet.business.bancomat.model.bean.BancomatTransactionItem;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class BancomatTransRecordAdapter extends BaseAdapter {

    public static final String TAG = "BancomatTransRecordAdapter";

    /**
     * setItems stores the caller's list itself rather than a copy, so later changes to that list
     * show up after the next refresh. It must not be null, since getCount calls size() on it.
     */
    public List<BancomatTransactionItem> items = new ArrayList<>();

    public final Context getContext() {
        return BaseCommonContext.getContext();
    }

    public void setItems(List<BancomatTransactionItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot, not the record, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // With no recycled row, a new one is inflated, its child views are cached in a holder, and
        // the holder is kept as the tag for later reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bancomat_trans_record_item_layout, null);
            viewHolder.setTime(view.findViewById(R.id.trans_record_time));
            viewHolder.setAmount(view.findViewById(R.id.trans_record_amount));
            viewHolder.setMerchant(view.findViewById(R.id.merchant_name));
            viewHolder.setStatus(view.findViewById(R.id.trans_status));
            viewHolder.setBottomLine(view.findViewById(R.id.bottom_line));
            convertView = view;
            convertView.setTag(viewHolder);
        } else {
            // A recycled row whose tag is not a ViewHolder leaves viewHolder null, so it is
            // returned below without binding the item.
            if (convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }
        if (viewHolder == null) {
            return convertView;
        }
        BancomatTransactionItem transactionItem = items.get(position);
        viewHolder.getTime().setText(transactionItem.getTransTime());
        viewHolder.getMerchant().setText(transactionItem.getMerchantName());
        // A non-empty status text strikes through the amount and shows the label. An empty one
        // clears the flag and hides the label.
        String status = BancomatDataModel.getRefundStatusText(transactionItem.getTransStatus());
        if (!TextUtils.isEmpty(status)) {
            // The flag is OR-ed in here and cleared in the else branch with an AND of its
            // complement, so other paint flags stay as they are. Both branches are needed because
            // a reused row may still carry the flag from its previous item.
            viewHolder.getAmount().getPaint().setFlags(viewHolder.getAmount().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.getStatus().setVisibility(View.VISIBLE);
            viewHolder.getStatus().setText(status);
        } else {
            viewHolder.getAmount().getPaint().setFlags(viewHolder.getAmount().getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            viewHolder.getStatus().setVisibility(View.GONE);
        }
        Currency currency = BancomatDataModel.getCurrencyByCode(transactionItem.getCurrencyCode());
        // The text is the currency symbol, a space, then the amount as stored. The currency
        // returned for the item's code must be non-null.
        viewHolder.getAmount().setText(currency.getSymbol() + " " + transactionItem.getAmount());
        // size - position equals 1 only for the last row: with 5 items, position 4 gives 1 and
        // hides the divider, while positions 0 to 3 show it.
        if (!items.isEmpty() && items.size() - position == 1) {
            viewHolder.getBottomLine().setVisibility(View.GONE);
        } else {
            viewHolder.getBottomLine().setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the five child views of one row so binding does not repeat findViewById. Each setter
     * stores its argument and returns it.
     */
    public static class ViewHolder {
        public TextView timeView;
        public TextView amountView;
        public TextView merchantView;
        public TextView statusView;
        public View bottomLineView;

        private ViewHolder() {}

        public TextView getTime() {
            return timeView;
        }

        public TextView setTime(TextView textView) {
            timeView = textView;
            return textView;
        }

        public TextView getAmount() {
            return amountView;
        }

        public TextView setAmount(TextView textView) {
            amountView = textView;
            return textView;
        }

        public TextView getMerchant() {
            return merchantView;
        }

        public TextView setMerchant(TextView textView) {
            merchantView = textView;
            return textView;
        }

        public TextView getStatus() {
            return statusView;
        }

        public TextView setStatus(TextView textView) {
            statusView = textView;
            return textView;
        }

        public View getBottomLine() {
            return bottomLineView;
        }

        public View setBottomLine(View view) {
            bottomLineView = view;
            return view;
        }
    }
}
