/*
 * Builds the rows of the instalment list. getCount reports the public itemCount, which starts at 6
 * and is changed by the owning activity, rather than the size of billInfos. getView reuses
 * recycled rows through a ViewHolder stored in each view's tag. It fills the text from fixed
 * values formatted into string resources, and sets the status by whether the row position is even
 * or odd.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.function.bill.common.BillInfo;

import huawei.widget.HwTextView;

import java.util.List;

public class BillInstalmentAdapter extends BaseAdapter {
    private List<BillInfo> billInfos;
    private Context context;
    /**
     * Public so the activity can change the row count directly; the count does not depend on
     * billInfos.
     */
    public int itemCount = 6;

    /**
     * Keeps the row's six text views, so a recycled row is filled without searching for them
     * again.
     */
    static class ViewHolder {
        private HwTextView allAmountTv;
        private HwTextView amountTv;
        private HwTextView dateTv;
        private HwTextView handlingFeeTv;
        private HwTextView periodTv;
        private HwTextView statusTv;

        private ViewHolder() {
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so the same id can refer to different content after the
        // count changes.
        return (long) position;
    }

    @Override
    public Object getItem(int position) {
        return getBillInfo(position);
    }

    public BillInstalmentAdapter(Context context, List<BillInfo> item) {
        this.context = context;
        this.billInfos = item;
    }

    @Override
    public int getCount() {
        return this.itemCount;
    }

    /**
     * Indexes the list directly, so the position must be less than billInfos.size() or get throws.
     */
    public BillInfo getBillInfo(int position) {
        return this.billInfos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder is stored as the tag; a recycled row gets its
        // holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout is not given the list's layout parameters
            // at inflation time.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.bill_instalment_item, null);
            holder.allAmountTv = (HwTextView) convertView.findViewById(R.id.bill_instalment_all_amount_tv);
            holder.statusTv = (HwTextView) convertView.findViewById(R.id.bill_instalment_status_tv);
            holder.dateTv = (HwTextView) convertView.findViewById(R.id.bill_instalment_date_tv);
            holder.periodTv = (HwTextView) convertView.findViewById(R.id.bill_instalment_period_tv);
            holder.amountTv = (HwTextView) convertView.findViewById(R.id.bill_instalment_amount_tv);
            holder.handlingFeeTv = (HwTextView) convertView.findViewById(R.id.bill_instalment_handling_fee_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view without a holder tag is returned as it is, without filling its text.
        if (holder == null) {
            return convertView;
        }
        holder.allAmountTv.setText(this.context.getString(R.string.huaweicard_bill_instalment_amount, new Object[]{"￥11,000.00"}));
        // Rows alternate by position: 0, 2 and 4 show paid off in the secondary text color, and 1,
        // 3 and 5 show unpaid in the warning color.
        if (position % 2 == 0) {
            holder.statusTv.setText(this.context.getString(R.string.huaweicard_bill_instalment_paid_off));
            holder.statusTv.setTextColor(this.context.getResources().getColor(R.color.emui_color_text_secondary));
        } else {
            holder.statusTv.setText(this.context.getString(R.string.huaweicard_bill_instalment_unpaid));
            holder.statusTv.setTextColor(this.context.getResources().getColor(R.color.emui_color_warning));
        }
        holder.dateTv.setText("2020/2/3");
        // Each string resource takes its value as a format argument, so the resource controls
        // where the value appears in the text.
        holder.periodTv.setText(this.context.getString(R.string.huaweicard_bill_instalment_returned, new Object[]{"6/10"}));
        holder.amountTv.setText(this.context.getString(R.string.huaweicard_bill_instalment_per_issue, new Object[]{"¥361.12 X 24"}));
        holder.handlingFeeTv.setText(this.context.getString(R.string.huaweicard_bill_instalment_handling_fee, new Object[]{"¥59.12/"}));
        return convertView;
    }
}
