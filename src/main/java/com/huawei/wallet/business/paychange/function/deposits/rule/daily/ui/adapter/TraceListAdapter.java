/*
 * Renders a list of deposit earning records, one row each, holding an interest amount, an income
 * amount with a leading plus sign and a date. The date is reformatted from the pattern yyyy-MM-dd
 * to yyyy/MM/dd. getView inflates a row once, keeps its views in a ViewHolder stored as the view
 * tag, and rebinds recycled rows on each call. Row position decides the connector image's top
 * margin and visibility. The amountVisible flag decides whether real amounts or a masked string
 * are shown. Rows come from the constructor and grow through appendItems.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.deposits.common.DepositRecordData;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.ChartDataFormat;

import java.util.ArrayList;
import java.util.List;

public class TraceListAdapter extends BaseAdapter {
    public static final int VIEW_TYPE_FIRST = 0;

    public static final int VIEW_TYPE_NORMAL = 1;

    public Context context;

    /**
     * When false, both amount fields show the six-asterisk string. setAmountVisible only flips
     * this flag, so rows already on screen keep their text until the adapter redraws, for example
     * after appendItems.
     */
    public boolean amountVisible = true;

    /**
     * Adapter-owned list. The constructor copies the given rows into it, so later edits to the
     * caller's list are not seen here.
     */
    public List<DepositRecordData> items = new ArrayList<>(1);

    public TraceListAdapter(Context context, List<DepositRecordData> items) {
        this.context = context;
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DepositRecordData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Runs after layout so the date view has a measured height. The image's top margin becomes
     * half that height, so a date view measured at 40px gives a 20px margin. The margin is set on
     * the existing LayoutParams object and is not reapplied through setLayoutParams.
     */
    public static void updateImageMargin(ViewHolder holder) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        params.topMargin = holder.dateView.getMeasuredHeight() / 2;
        LogPayChange.logWarnMessage("height is " + holder.dateView.getMeasuredHeight(), false);
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the position with the constant 0, so only the first row gets type 0 and every
        // other row gets type 1.
        if (position == VIEW_TYPE_FIRST) {
            return VIEW_TYPE_FIRST;
        }

        return VIEW_TYPE_NORMAL;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItem returns a DepositRecordData, which is read here only through the SignInfo
        // getters.
        SignInfo record = getItem(position);
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            View view = LayoutInflater.from(context).inflate(R.layout.deposit_expire_record_item, parent, false);

            holder.interestAmountView = view.findViewById(R.id.paychange_deposit_interest_amount);
            holder.dateView = view.findViewById(R.id.tvAcceptTime);
            holder.incomeView = view.findViewById(R.id.paychange_deposit_income);
            holder.imageView = view.findViewById(R.id.deposit_record_item_image);
            view.setTag(holder);
            convertView = view;
        }

        // The first row starts with an 8dp margin, and the posted callback then replaces it with
        // half the date height. Every other row resets the margin to 0, because a recycled view
        // may still carry the first row's value.
        if (position == VIEW_TYPE_FIRST) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            params.topMargin = UiUtil.convertDpToPx(context, 8.0f);

            holder.dateView.post(() -> updateImageMargin(holder));
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            params.topMargin = 0;
        }

        // The last row hides its image and every other row shows it again. Both branches are
        // needed because recycled views keep their earlier visibility.
        if (position == items.size() - 1) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
        }

        // Each amount is passed through centsToYuan and then formatThousands. Income also gets a
        // leading "+".
        if (amountVisible) {
            // interest
            holder.interestAmountView.setText(PaychangeMoneyUtil.getInstance()
                    .formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(record.getInterestAmount())));
            // income
            holder.incomeView.setText("+" + PaychangeMoneyUtil.getInstance()
                    .formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(record.getIncome())));

        } else {
            // interest
            holder.interestAmountView.setText(context.getString(R.string.paychange_six_asterisk));
            // income
            holder.incomeView.setText(context.getString(R.string.paychange_six_asterisk));
        }

        // date
        holder.dateView.setText(ChartDataFormat.formatDate(record.getIncomeDate(), "yyyy-MM-dd", "yyyy/MM/dd"));

        return convertView;
    }

    /**
     * A null argument adds nothing but still calls notifyDataSetChanged. That call also makes a
     * pending amountVisible change take effect.
     */
    public void appendItems(List<DepositRecordData> items) {
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void setAmountVisible(boolean visible) {
        amountVisible = visible;
    }

    public static class ViewHolder {
        public TextView dateView;

        public TextView interestAmountView;

        public TextView incomeView;

        public ImageView imageView;

        private ViewHolder() {
        }
    }
}
