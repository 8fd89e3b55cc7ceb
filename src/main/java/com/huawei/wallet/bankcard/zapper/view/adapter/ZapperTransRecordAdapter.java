/*
 * Binds a list of transaction records to list rows, each showing the formatted transmission time,
 * the merchant name and a currency-prefixed amount. Callers supply the records through setData,
 * which swaps in the list and asks the view to redraw. getView then inflates a new row or reuses a
 * recycled one, keeping the row's child views in a ViewHolder stored as its tag.
 */
package com.huawei.wallet.bankcard.zapper.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.bankcard.zapper.util.MoneyUtil;
import com.huawei.wallet.bankcard.zapper.util.ZapperScanUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class ZapperTransRecordAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setData runs; setData stores the caller's list
     * reference rather than a copy.
     */
    private List<ZapperTransactionItem> items = new ArrayList();

    public Object getItem(int index) {
        return this.items.get(index);
    }

    public long getItemId(int index) {
        return (long) index;
    }

    public int getCount() {
        return this.items.size();
    }

    public View getView(int position, View view, ViewGroup group) {
        ViewHolder holder = null;
        // A fresh row is inflated and its child views are looked up once, then kept in the tag so
        // recycled rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            View result = LayoutInflater.from(getAppContext()).inflate(R.layout.zapper_trans_record_item_layout, null);
            holder.timeText = (TextView) result.findViewById(R.id.trans_record_time);
            holder.amountText = (TextView) result.findViewById(R.id.trans_record_amount);
            holder.merchantNameText = (TextView) result.findViewById(R.id.merchant_name);
            holder.bottomLine = result.findViewById(R.id.bottom_line);
            result.setTag(holder);
            view = result;
        } else if (view.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) view.getTag();
        }
        // A recycled view whose tag is not a ViewHolder is returned without being bound.
        if (holder == null) {
            return view;
        }
        ZapperTransactionItem item = this.items.get(position);
        holder.timeText.setText(ZapperScanUtil.timeStamp2Date(item.getTransmissionDate()));
        holder.merchantNameText.setText(item.getMerchantName());
        // The amount text is the currency string followed directly by the value MoneyUtil derives
        // from the original amount and the discount.
        holder.amountText.setText(item.getTrxCurrency() + MoneyUtil.getTotalAmountValue(item.getOriginalAmount(), item.getDiscount()));
        // Only the last row hides its divider: with 5 items, position 4 gives 5 - 4 = 1 and the
        // line is GONE, while positions 0 to 3 keep it VISIBLE.
        if (this.items.isEmpty() || this.items.size() - position != 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        return view;
    }

    public void setData(List<ZapperTransactionItem> trxRecords) {
        this.items = trxRecords;
        notifyDataSetChanged();
    }

    private Context getAppContext() {
        return BaseCommonContext.getApplication();
    }

    static class ViewHolder {
        private View bottomLine;
        private TextView merchantNameText;
        private TextView timeText;
        private TextView amountText;

        private ViewHolder() {
        }
    }
}
