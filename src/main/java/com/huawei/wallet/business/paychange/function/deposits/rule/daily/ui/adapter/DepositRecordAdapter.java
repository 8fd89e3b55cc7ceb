/*
 * Shows income records as list rows, each with a fixed description, a reformatted date and an
 * amount converted from cents. The adapter keeps its own list: the constructor copies the given
 * entries and appendData adds more at the end. Later changes to a caller's list therefore do not
 * reach the rows.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositIncomeData;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益详情列表-adapter
 */
public class DepositRecordAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Never null; it starts empty and grows only through appendData.
     */
    public List<DepositIncomeData> mIncomeList = new ArrayList<DepositIncomeData>();


    /**
     * A null incomeList leaves the list empty, so the adapter reports zero rows.
     */
    public DepositRecordAdapter(Context context, List<DepositIncomeData> incomeList) {
        this.mContext = context;
        if (null != incomeList) {
            mIncomeList.clear();
            mIncomeList.addAll(incomeList);
        }
    }

    /**
     * Any flag other than exactly "IN", null included, selects the outgoing wording; getView
     * always passes "IN".
     */
    public final String formatAmount(String flag, String amount) {
        if (TextUtils.equals(flag, "IN")) {
            return mContext.getString(R.string.paychange_bill_info_ammount_in_new, amount);
        } else {
            return mContext.getString(R.string.paychange_bill_info_ammount_out_new, amount);
        }
    }

    /**
     * A null list adds nothing but still triggers a redraw.
     */
    public void appendData(List<DepositIncomeData> list) {
        if (null != list) {
            mIncomeList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return mIncomeList.size();
    }

    @Override public Object getItem(int position) {
        return mIncomeList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.paychange_income_info_item, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.paychange_income_detail_time);
            holder.amountView = (TextView) convertView.findViewById(R.id.paychange_income_detail_amount);
            holder.descView = (TextView) convertView.findViewById(R.id.paychange_income_detail_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The description is the same fixed string on every row and is rewritten on each bind.
        holder.descView.setText(mContext.getResources().getString(R.string.paychange_finance_detail_income_arrive));
        // The date text comes from the entry's rate field, which is passed to
        // ChartDataFormat.formatDate along with the patterns yyyy-MM-dd and yyyy/MM/dd.
        holder.timeView.setText(ChartDataFormat.formatDate(mIncomeList.get(position).getRate(),
                "yyyy-MM-dd", "yyyy/MM/dd"));
        // The income value is first converted from cents to yuan, then given thousands separators,
        // then placed in the incoming-amount string.
        holder.amountView.setText(formatAmount("IN",
            PaychangeMoneyUtil.getInstance().formatThousands(
                PaychangeMoneyUtil.getInstance().formatCentsAsYuan(mIncomeList.get(position).getIncome()))));
        return convertView;
    }


    public static class ViewHolder {
        public TextView timeView;
        public TextView amountView;
        public TextView descView;

        private ViewHolder() {}
    }
}
