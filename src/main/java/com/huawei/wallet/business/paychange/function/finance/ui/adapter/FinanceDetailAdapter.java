/*
 * Binds a list of BillInfo transaction records into rows that show a signed amount, a description,
 * a result text and a time. getView inflates a row, using the elder layout when elder mode is
 * active, or reuses a recycled one. It stores that row's holder in the shared viewHolder field and
 * calls bindItem, which picks income, expense or plain amount display from the record's fund flow.
 * The mode value set through updateData changes the income wording and the date format.
 * getTitleText and getResultText read from whichever row getView bound last.
 */
package com.huawei.wallet.business.paychange.function.finance.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;
import com.huawei.wallet.business.paychange.function.finance.reponse.BillInfo;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 基金购买、赎回、收益等的公共的适配器
 */
public class FinanceDetailAdapter extends BaseAdapter {
    // 交易成功
    public static final String STATUS_SUCCESS = "01";

    // 交易失败
    public static final String STATUS_FAILED = "06";

    // 部分成功
    public static final String STATUS_PART_SUCCESS = "04";

    // 正在处理中
    public static final String STATUS_PROCESSING = "05";

    // 上下文
    public Context context;

    // 交易记录
    public List<BillInfo> billList = new ArrayList<BillInfo>();

    /**
     * Holder of the row bound most recently by getView, replaced on every call. getTitleText and
     * getResultText read from it, so they report the last bound row, and the field stays null
     * until getView has run once.
     */
    public ViewHolder viewHolder;

    /**
     * A value of 1 selects arrival wording for income, a fixed income-success result and a
     * year/month/day date. Any other value, including the default 0 kept until updateData is
     * called, uses transfer wording, a status-based result and the raw time string.
     */
    public int mode;

    /**
     * 列表项的视图缓存
     */
    public static class ViewHolder {
        // 交易类型
        public TextView descView;

        // 金额
        public TextView amountView;

        // 交易时间
        public TextView timeView;

        // 成功或其他
        public TextView resultView;

        public LinearLayout mainLayout;

        private ViewHolder() {}
    }

    /**
     * The given list is stored itself rather than copied, so getCount and binding follow whatever
     * the caller's list holds.
     */
    public FinanceDetailAdapter(Context context, List<BillInfo> billList) {
        this.context = context;
        this.billList = billList;
    }

    /**
     * With an empty amount, the amount, description and content description are left untouched, so
     * a recycled row keeps the previous record's values. The fund flow is compared ignoring case,
     * so "in" counts as income.
     */
    public final void bindItem(ViewHolder holder, int position) {
        if (!TextUtils.isEmpty(billList.get(position).getAmount())) {

            if (!TextUtils.isEmpty(billList.get(position).getFundFlow())
                    && billList.get(position).getFundFlow().equalsIgnoreCase("IN")) {
                // 收入
                bindIncome(holder, position);
            } else if (!TextUtils.isEmpty(billList.get(position).getFundFlow())
                    && billList.get(position).getFundFlow().equalsIgnoreCase("OUT")) {
                // 支出
                bindExpense(holder, position);
            } else {
                // With no recognised fund flow, only the unsigned amount is set, and the colour,
                // description and result keep their previous values.
                holder.amountView.setText(formatAmount(billList.get(position).getAmount()));
            }
            // The description is read after the branches above, so the spoken text includes the
            // label that bindIncome or bindExpense just set, followed by the formatted amount.
            String contentDes = holder.descView.getText().toString() + String
                    .format(Locale.ENGLISH, context.getResources()
                                    .getString(R.string.add_mode_pay_number),
                            formatAmount(billList.get(position).getAmount()));
            holder.descView.setContentDescription(contentDes);
        }

        // An empty create time leaves the time view showing whatever it held before.
        if (!TextUtils.isEmpty(billList.get(position).getCreateTime())) {
            // 交易时间
            String tem = billList.get(position).getCreateTime();
            if (1 == mode) {
                // The time is parsed with the full date-time pattern and rewritten as
                // year/month/day only, with the raw string passed as the default value.
                String resDate = ChartDataFormat.formatDateOrDefault(tem, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd", tem);
                holder.timeView.setText(resDate);
            } else {
                holder.timeView.setText(tem);
            }
        }
    }

    /**
     * Income amounts are prefixed " + ¥" and drawn in the income colour. Only mode 1 skips the
     * status check and always shows the success text.
     */
    public final void bindIncome(ViewHolder holder, int position) {
        holder.amountView.setText(" + ¥" + formatAmount(billList.get(position).getAmount()));
        holder.amountView.setTextColor(
                context.getResources().getColor(R.color.paychange_deposi_income_text_color));
        if (mode == 1) {
            holder.descView.setText(
                    context.getResources().getString(R.string.paychange_finance_detail_income_arrive));
            holder.resultView
                    .setText(context.getResources().getText(R.string.paychange_finance_detail_income_success));
        } else {
            holder.descView.setText(
                    context.getResources().getString(R.string.paychange_exchange_transfer));
            // Status "01" maps to purchase success, "06" to purchase failed, "04" to partial
            // success and "05" to processing. An empty or unknown status falls through to the
            // purchase-failed text.
            if (!TextUtils.isEmpty(billList.get(position).getStatus())
                    && billList.get(position).getStatus().equals(STATUS_SUCCESS)) {
                holder.resultView
                        .setText(context.getResources().getText(R.string.paychange_finance_detail_purchase_success));
            } else if (!TextUtils.isEmpty(billList.get(position).getStatus())
                    && billList.get(position).getStatus().equals(STATUS_FAILED)) {
                holder.resultView
                        .setText(context.getResources().getText(R.string.paychange_finance_detail_purchase_failed));
            } else if (!TextUtils.isEmpty(billList.get(position).getStatus())
                    && billList.get(position).getStatus().equals(STATUS_PART_SUCCESS)) {
                holder.resultView
                        .setText(context.getResources().getText(R.string.paychange_finance_detail_status_success_part));
            } else if (!TextUtils.isEmpty(billList.get(position).getStatus())
                    && billList.get(position).getStatus().equals(STATUS_PROCESSING)) {
                Context context1 = context;
                holder.resultView
                        .setText(
                                context1.getResources()
                                        .getText(R.string.paychange_finance_detail_status_process));
            } else {
                holder.resultView
                        .setText(context.getResources().getText(R.string.paychange_finance_detail_purchase_failed));
            }
        }
    }

    /**
     * Expense rows ignore mode: they are always gray with a " - ¥" prefix. Only status "01" gives
     * redeem success, and every other status, including partial or processing, shows redeem
     * failed.
     */
    public final void bindExpense(ViewHolder holder, int position) {
        holder.amountView
                .setTextColor(context.getResources().getColor(R.color.wallet_color_gray_10));
        holder.amountView.setText(" - ¥" + formatAmount(billList.get(position).getAmount()));
        holder.descView
                .setText(context.getResources().getString(R.string.paychange_exchange_transfer_out));
        if (!TextUtils.isEmpty(billList.get(position).getStatus())
                && billList.get(position).getStatus().equals(STATUS_SUCCESS)) {
            holder.resultView
                    .setText(context.getResources().getText(R.string.paychange_finance_detail_redeem_success));
        } else {
            holder.resultView
                    .setText(context.getResources().getText(R.string.paychange_finance_detail_redeem_failed));
        }
    }

    public String getTitleText() {
        return this.viewHolder.descView.getText().toString();
    }

    public String getResultText() {
        return this.viewHolder.resultView.getText().toString();
    }

    /**
     * Rounds the amount to two decimals first, then adds thousands grouping to that result, so the
     * grouping step always works on the rounded string.
     */
    public final String formatAmount(String amount) {
        String temp = PaychangeMoneyUtil.getInstance().formatTwoDecimals(amount);
        return PaychangeMoneyUtil.getInstance().formatThousands(temp);
    }

    /**
     * Replaces the list and the mode together before refreshing, so no row is ever bound with the
     * new records under the old mode.
     */
    public void updateData(List<BillInfo> billList, int mode) {
        this.billList = billList;
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return billList.size();
    }

    @Override
    public Object getItem(int position) {
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The holder is cached in the view's tag so that recycled rows skip the findViewById
            // lookups below.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(ElderModeUtil.isElderModeActive()
                            ? R.layout.finance_detail_item_elder
                            : R.layout.finance_detail_item, null);
            viewHolder.amountView = convertView.findViewById(R.id.paychange_finance_detail_amount);
            viewHolder.timeView = convertView.findViewById(R.id.paychange_finance_detail_time);
            viewHolder.resultView = convertView.findViewById(R.id.paychange_finance_detail_result);
            viewHolder.descView = convertView.findViewById(R.id.paychange_finance_detail_desc);
            viewHolder.mainLayout = convertView.findViewById(R.id.paychange_finance_detail_main);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindItem(viewHolder, position);
        // The last row gets no divider. Every other row sets it again, because a recycled view may
        // have served as a last row before and still have a null divider.
        if (position == (billList.size() - 1)) {
            viewHolder.mainLayout.setDividerDrawable(null);
        } else {
            viewHolder.mainLayout.setDividerDrawable(context
                    .getResources().getDrawable(R.drawable.hwedittext_default_linear_emui));
        }
        return convertView;
    }
}
