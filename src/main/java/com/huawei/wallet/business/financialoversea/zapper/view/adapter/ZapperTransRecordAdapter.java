/*
 * Lists recent Zapper transactions. Each row shows the formatted time, the merchant name, and the
 * amount prefix followed by the amount formatted with its currency. The divider under the last row
 * is hidden. The list starts empty and is replaced whole by setRecords, which then redraws the
 * list.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.privatra.impl.util.PrivaTraUtil;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.business.financialoversea.zapper.util.ZapperScanUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近交易记录适配器
 *
 */
public class ZapperTransRecordAdapter extends BaseAdapter {
    public static final String TAG = "ZapperTransRecordAdapter";

    /**
     * Starts empty so getCount returns 0 before setRecords; getCount calls size(), so a null list
     * cannot be set.
     */
    public List<ZapperTransactionItem> records = new ArrayList<>();

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated from the app-wide context from BaseCommonContext, not the parent's context.
            view = LayoutInflater.from(getAppContext()).inflate(R.layout.zapper_trans_record_item_layout, null);
            viewHolder.timeText = view.findViewById(R.id.trans_record_time);
            viewHolder.amountText = view.findViewById(R.id.trans_record_amount);
            viewHolder.merchantNameText = view.findViewById(R.id.merchant_name);
            viewHolder.bottomLine = view.findViewById(R.id.bottom_line);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // A recycled view whose tag is not a ViewHolder leaves viewHolder null and is returned
            // unbound below.
            if (convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        }
        if (viewHolder == null) {
            return view;
        }

        ZapperTransactionItem recordItem = records.get(position);
        viewHolder.timeText.setText(ZapperScanUtil.formatTime(recordItem.getTransTime()));
        viewHolder.merchantNameText.setText(recordItem.getMerchantName());
        // The prefix string is placed directly before the formatted amount.
        viewHolder.amountText.setText(recordItem.getAmountPrefix()
                + PrivaTraUtil.formatAmount(recordItem.getAmount(), recordItem.getCurrency()));
        // size minus position equals 1 only for the last row, e.g. 3 records at position 2.
        if (!records.isEmpty() && (records.size() - position) == 1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        } else {
            // Set back to visible explicitly, because a recycled view may have been the last row.
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setRecords(List<ZapperTransactionItem> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public final Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * 适配器中使用的视图缓存类
     *
     */
    public static class ViewHolder {
        /**
         * 交易时间文案
         */
        public TextView timeText;

        /**
         * 交易金额文案
         */
        public TextView amountText;

        /**
         * 商户名称文案
         */
        public TextView merchantNameText;

        /**
         * 底部分割线
         */
        public View bottomLine;

        private ViewHolder() {}
    }
}
