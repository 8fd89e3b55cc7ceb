/*
 * Fills a list of transaction rows from UMPSTransactionItem objects, using a view holder so that a
 * recycled row view skips its child lookups. getView inflates or reuses a row and hands text
 * filling to bindItem. It then shows the divider on every row except the last. bindItem writes the
 * date, the merchant, a signed amount with currency symbol and an optional discount line. A
 * ParseException from bindItem is logged, and the row keeps whatever was set before the throw.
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

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.UmpsMerchantUtil;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.business.financialcommon.api.util.EditableFormatUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CurrencyUtil;

import java.text.ParseException;
import java.util.List;

public class UMPSTransactionsAdapter extends BaseAdapter {
    public static final String logTag = "UMPSTransactionsAdapter";
    public Context context;
    /**
     * Held by reference, not copied. getCount calls size() on it directly, so the list must be
     * non-null whenever the adapter is attached to a list view.
     */
    public List<UMPSTransactionItem> transactionItems;

    /**
     * Caches the five child views of one row. It is stored as the row view's tag, so reusing the
     * row also reuses these lookups. The static accessors take the holder explicitly, and each
     * setter returns the view it stored.
     */
    public static class ViewHolder {
        public TextView amountView;
        public View bottomLine;
        public TextView dateView;
        public TextView discountView;
        public TextView merchantView;

        private ViewHolder() {
        }

        public static TextView getDateView(ViewHolder holder) {
            return holder.dateView;
        }

        public static TextView setDateView(ViewHolder holder, TextView view) {
            holder.dateView = view;
            return view;
        }

        public static TextView getAmountView(ViewHolder holder) {
            return holder.amountView;
        }

        public static TextView setAmountView(ViewHolder holder, TextView view) {
            holder.amountView = view;
            return view;
        }

        public static TextView getMerchantView(ViewHolder holder) {
            return holder.merchantView;
        }

        public static TextView setMerchantView(ViewHolder holder, TextView view) {
            holder.merchantView = view;
            return view;
        }

        public static TextView getDiscountView(ViewHolder holder) {
            return holder.discountView;
        }

        public static TextView setDiscountView(ViewHolder holder, TextView view) {
            holder.discountView = view;
            return view;
        }

        public static View getBottomLine(ViewHolder holder) {
            return holder.bottomLine;
        }

        public static View setBottomLine(ViewHolder holder, View view) {
            holder.bottomLine = view;
            return view;
        }
    }

    public UMPSTransactionsAdapter(Context context, List<UMPSTransactionItem> transactionItems) {
        this.context = context;
        this.transactionItems = transactionItems;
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
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    @RequiresApi(api = 19)
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout attributes on the row's root element are
            // not resolved against the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.umps_transactions_item_layout, null);
            ViewHolder.setDateView(viewHolder, (TextView) convertView.findViewById(R.id.transTime));
            ViewHolder.setAmountView(viewHolder, (TextView) convertView.findViewById(R.id.transCount));
            ViewHolder.setMerchantView(viewHolder, (TextView) convertView.findViewById(R.id.transName));
            ViewHolder.setDiscountView(viewHolder, (TextView) convertView.findViewById(R.id.trans_discount));
            ViewHolder.setBottomLine(viewHolder, convertView.findViewById(R.id.bottom_line));
            // Storing the holder as the tag lets the else branch below read it back when the row
            // is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips binding and the divider update, so a recycled row keeps the text and
        // divider state of the item it last showed.
        if (!(this.transactionItems == null || this.transactionItems.get(position) == null)) {
            try {
                bindItem(position, viewHolder);
            } catch (ParseException e) {
                LogC.error(logTag, "UMPSTransactionsAdapater ParseException", false);
            }
            // The test is true only for the last row. For example, with 3 items position 2 hides
            // the divider, while positions 0 and 1 show it. Both branches set visibility because
            // rows are recycled.
            if (this.transactionItems.size() - position == 1) {
                ViewHolder.getBottomLine(viewHolder).setVisibility(View.GONE);
            } else {
                ViewHolder.getBottomLine(viewHolder).setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Reads the item at position and fills every holder view. A ParseException is passed up to
     * getView, which logs it.
     */
    public final void bindItem(int position, ViewHolder viewHolder) throws ParseException {
        UMPSTransactionItem item = this.transactionItems.get(position);
        long time = item.getTransmissionDate();
        ViewHolder.getDateView(viewHolder).setText(DateUtil.formatDateMinute(time));
        ViewHolder.getMerchantView(viewHolder).setText(UmpsMerchantUtil.getMerchantString(item));
        if (item.getTrxAmt() != null) {
            String value = EditableFormatUtil.formatAmount(item.getTrxAmt());
            TextView amountView = ViewHolder.getAmountView(viewHolder);
            // Chargeable items get a "- " prefix and all others get "+ ". The amount is run
            // through formatAmount first and then given the symbol of the transaction currency.
            StringBuilder append = new StringBuilder().append(item.isChargeable() ? "- " : "+ ");
            String amt = CurrencyUtil.formatWithSymbol(value, item.getTrxCurrency());
            amountView.setText(append.append(amt).toString());
        } else {
            ViewHolder.getAmountView(viewHolder).setText("");
        }
        String discount = item.getDiscount();
        // Visibility is reset to VISIBLE first because a recycled row may have hidden it. A null
        // or empty discount, or one that parses to 0 (such as "0.00"), hides the line. Non-numeric
        // text makes Float.valueOf throw NumberFormatException, which the ParseException catch
        // does not handle.
        ViewHolder.getDiscountView(viewHolder).setVisibility(View.VISIBLE);
        if (discount == null || TextUtils.isEmpty(discount) || 0.0f == Float.valueOf(discount).floatValue()) {
            ViewHolder.getDiscountView(viewHolder).setVisibility(View.GONE);
            return;
        }
        // The label string, a space, and then the discount formatted the same way as the amount in
        // the transaction's currency.
        ViewHolder.getDiscountView(viewHolder).setText(this.context.getString(R.string.bankcard_umps_pay_unionpay_record) + " " + CurrencyUtil.formatWithSymbol(EditableFormatUtil.formatAmount(discount), item.getTrxCurrency()));
    }
}
