/*
 * Lists red packet spending taken from trade entries, using the same record row layout as the
 * income list. Each row shows a fixed title, a minus-signed yen amount taken from the entry's red
 * package value and converted from cents, and a creation time whose dashes become slashes. The
 * trade list is held by reference and replaced whole by updateList. Rows are recycled through a
 * ViewHolder kept as each row's tag.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.TradeInfo;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class RedpackageConsumeAdapter extends BaseAdapter {
    public static final String TAG = "RedpackageArriveAdapter";

    public Context context;

    /**
     * The constructor replaces this empty list with its argument, so that argument must not be
     * null; getCount, getItem and getView index it directly.
     */
    public List<TradeInfo> tradeList = new ArrayList<>();

    public RedpackageConsumeAdapter(Context context, List<TradeInfo> tradeList) {
        this.context = context;
        this.tradeList = tradeList;
    }

    /**
     * The same non-null rule applies to the replacement list; the redraw happens immediately.
     */
    public void updateList(List<TradeInfo> list) {
        this.tradeList = list;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return tradeList.size();
    }

    @Override public Object getItem(int position) {
        return tradeList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // The id pairings match the income list: the amount field gets the loan_record_status
            // view and the status field gets loan_record_amount, which fixes where each text
            // lands.
            convertView = LayoutInflater.from(context).inflate(R.layout.loan_record_item, null);
            holder.setAmountView((TextView) convertView.findViewById(R.id.loan_record_status));
            holder.setStatusView((TextView) convertView.findViewById(R.id.loan_record_amount));
            holder.setTimeView((TextView) convertView.findViewById(R.id.loan_record_start_end_time));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every row gets the same spending title, rewritten on each bind.
        holder.getStatusView().setText(context.getResources().getString(R.string.paychange_red_packet_title2));
        if (!TextUtils.isEmpty(tradeList.get(position).getRedPackage())) {
            holder.getAmountView().setText("- \u00A5" + PaychangeMoneyUtil.getInstance()
                .centsToYuan(tradeList.get(position).getRedPackage()));
        } else {
            holder.getAmountView().setText("");
        }
        if (!TextUtils.isEmpty(tradeList.get(position).getCreateTime())) {
            // The dash is matched as a regular expression, so each dash in the time is replaced
            // with a slash; an empty or null time clears the view.
            holder.getTimeView().setText(tradeList.get(position).getCreateTime().replaceAll("-", "/"));
        } else {
            holder.getTimeView().setText("");
        }


        // In dark theme the compound drawables of the amount view are tinted with -1, the ARGB int
        // for opaque white; otherwise the tint is left unchanged.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            ColorStateList colorWhiteStateList = ColorStateList.valueOf(-1);
            holder.getAmountView().setCompoundDrawableTintList(colorWhiteStateList);
        }

        return convertView;
    }

    /**
     * Row cache holding the amount, status and time views; stored as the row view's tag and built
     * only by the adapter through its private constructor.
     */
    public static class ViewHolder {
        public TextView amountView;
        public TextView statusView;
        public TextView timeView;

        private ViewHolder() {}

        public TextView getAmountView() {
            return amountView;
        }

        public TextView setAmountView(TextView amountView) {
            this.amountView = amountView;
            return amountView;
        }

        public TextView getStatusView() {
            return statusView;
        }

        public TextView setStatusView(TextView statusView) {
            this.statusView = statusView;
            return statusView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView setTimeView(TextView timeView) {
            this.timeView = timeView;
            return timeView;
        }
    }
}
