/*
 * Binds a list of TradeInfo records to list rows, one row per trade, showing its trimmed
 * description, creation time, absolute amount with a ¥ prefix and an optional cash-back line.
 * getView inflates item_list_analysis_rank only for a new row, caches its four TextViews in a
 * ViewHandler stored as the row's tag, and refills them on every call, including for recycled
 * rows. setTrades swaps the backing list and asks the list to redraw.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;

public class AnalysisRankAdapter extends BaseAdapter {
    public static final String TAG = "AnalysisRankAdapter";
    /**
     * Backing list read by getCount, getItem and getView; the constructor and setTrades keep the
     * caller's list reference, not a copy, so the caller's later changes appear here, though the
     * list only redraws when notified.
     */
    public ArrayList<TradeInfo> trades = new ArrayList<>();
    public Context context;

    public AnalysisRankAdapter(Context context2, ArrayList<TradeInfo> trades2) {
        this.trades = trades2;
        this.context = context2;
    }

    public void setTrades(ArrayList<TradeInfo> trades2) {
        this.trades = trades2;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.trades.size();
    }

    public Object getItem(int position) {
        return this.trades.get(position);
    }

    /**
     * The id is just the index, so after setTrades an id no longer points at the same trade.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHandler viewHandler;
        // Only a brand-new row pays for inflation and the four findViewById lookups; a recycled
        // row brings its holder back through the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_analysis_rank, (ViewGroup) null);
            viewHandler = new ViewHandler();
            ViewHandler.setTitle(viewHandler, (TextView) convertView.findViewById(R.id.list_item_title));
            ViewHandler.setContent(viewHandler, (TextView) convertView.findViewById(R.id.list_item_content));
            ViewHandler.setAmount(viewHandler, (TextView) convertView.findViewById(R.id.list_item_amount));
            ViewHandler.setAmountBack(viewHandler, (TextView) convertView.findViewById(R.id.list_item_amount_back));
            convertView.setTag(viewHandler);
        } else {
            viewHandler = (ViewHandler) convertView.getTag();
        }
        // The title is cleared rather than left alone, because a recycled row would otherwise keep
        // showing the previous trade's description.
        if (StringUtil.isEmpty(this.trades.get(position).getTradeDesc(), true)) {
            ViewHandler.getTitle(viewHandler).setText("");
        } else {
            ViewHandler.getTitle(viewHandler).setText(this.trades.get(position).getTradeDesc().trim());
        }
        ViewHandler.getContent(viewHandler).setText(this.trades.get(position).getCreateTime());
        // Math.abs drops the sign before formatting, so amounts of -1250 and 1250 both reach
        // fenToYuan as "1250" and display the same.
        ViewHandler.getAmount(viewHandler).setText("" + "\u00a5" + HuaweiCardMoneyUtil.getInstance().fenToYuan("" + Math.abs(this.trades.get(position).getAmount())));
        String backAmount = HuaweiCardMoneyUtil.getInstance().fenToYuan("" + this.trades.get(position).getBackAmount());
        // The cash-back view is hidden when the formatted value is blank or exactly "0.00". Both
        // branches set visibility, so a recycled row that showed cash back does not keep it for a
        // trade without one.
        if (StringUtil.isEmpty(backAmount, true) || TextUtils.equals(backAmount, "0.00")) {
            ViewHandler.getAmountBack(viewHandler).setVisibility(View.GONE);
        } else {
            ViewHandler.getAmountBack(viewHandler).setVisibility(View.VISIBLE);
            ViewHandler.getAmountBack(viewHandler).setText(this.context.getResources().getString(R.string.huaweicard_bill_detail_record_cash_back, new Object[]{"" + "\u00a5" + backAmount}));
        }
        LogHuaweiCard.info(TAG, "getView end", false);
        return convertView;
    }

    /**
     * Caches one row's views so getView can refill them without new lookups; each static setter
     * stores the view and returns it, and the private constructor leaves creation to the enclosing
     * adapter.
     */
    public static class ViewHandler {
        public TextView title;
        public TextView content;
        public TextView amount;
        public TextView amountBack;

        private ViewHandler() {
        }

        public static TextView getTitle(ViewHandler viewHandler) {
            return viewHandler.title;
        }

        public static TextView setTitle(ViewHandler viewHandler, TextView textView) {
            viewHandler.title = textView;
            return textView;
        }

        public static TextView getContent(ViewHandler viewHandler) {
            return viewHandler.content;
        }

        public static TextView setContent(ViewHandler viewHandler, TextView textView) {
            viewHandler.content = textView;
            return textView;
        }

        public static TextView getAmount(ViewHandler viewHandler) {
            return viewHandler.amount;
        }

        public static TextView setAmount(ViewHandler viewHandler, TextView textView) {
            viewHandler.amount = textView;
            return textView;
        }

        public static TextView getAmountBack(ViewHandler viewHandler) {
            return viewHandler.amountBack;
        }

        public static TextView setAmountBack(ViewHandler viewHandler, TextView textView) {
            viewHandler.amountBack = textView;
            return textView;
        }
    }
}
