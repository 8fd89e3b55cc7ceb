/*
 * Binds a list of RepayRecord objects to list rows, one row per record, showing the repay time, an
 * amount, an optional type label and a divider between rows. getView inflates a row layout only
 * when no recycled view is passed in. It caches that row's views in a ViewHolder stored as the
 * view's tag, then rebinds the time, amount, type label and divider on every call so a recycled
 * row shows no stale values. setRecords swaps the backing list and asks the list view to redraw.
 */
package com.huawei.wallet.business.paychange.function.loan.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.loan.model.RepayRecord;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class RePayRecordAdapter extends BaseAdapter {
    /**
     * Used for inflating rows and looking up strings; it must stay valid while the adapter is
     * attached.
     */
    public Context mContext;

    /**
     * Backing list read by position on every call; the constructor and setRecords replace it by
     * reference, and it must not be null, since getCount calls size() on it.
     */
    public List<RepayRecord> mRecords = new ArrayList();

    /**
     * Holder of the row bound most recently; getView overwrites it on every call, so it refers to
     * a given row only during that call.
     */
    public ViewHolder viewHolder;

    public RePayRecordAdapter(Context context, List<RepayRecord> records) {
        this.mContext = context;
        this.mRecords = records;
    }

    /**
     * Replaces the list by reference and calls notifyDataSetChanged, so the attached list view
     * asks for the count and the rows again.
     */
    public void setRecords(List<RepayRecord> records) {
        this.mRecords = records;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mRecords.size();
    }

    public Object getItem(int position) {
        return this.mRecords.get(position);
    }

    /**
     * Ids are just positions, so an item's id changes when records before it are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            int i;
            this.viewHolder = new ViewHolder();
            LayoutInflater from = LayoutInflater.from(this.mContext);
            // Elder mode is checked only when a new row is inflated; a recycled view keeps the
            // layout it was first inflated with, even if the mode has changed since.
            if (ElderModeUtil.isElderModeActive()) {
                i = R.layout.repay_record_item_elder;
            } else {
                i = R.layout.repay_record_item;
            }
            convertView = from.inflate(i, null);
            ViewHolder.setAmountView(this.viewHolder, (TextView) convertView.findViewById(R.id.paychange_repay_amount_tv));
            ViewHolder.setTypeView(this.viewHolder, (TextView) convertView.findViewById(R.id.paychange_repay_type_tv));
            ViewHolder.setTimeView(this.viewHolder, (TextView) convertView.findViewById(R.id.paychange_repay_start_end_time_tv));
            ViewHolder.setDetailLayout(this.viewHolder, (LinearLayout) convertView.findViewById(R.id.paychange_finance_detail_main));
            // Saves the layout's own divider before any bind can set it to null, so it can be put
            // back when this view is reused for a row that is not last.
            this.viewHolder.dividerDrawable = ViewHolder.getDetailLayout(this.viewHolder).getDividerDrawable();
            convertView.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ViewHolder) convertView.getTag();
        }
        ViewHolder.getTimeView(this.viewHolder).setText(PaychangeDateUtil.getInstance().toSlashDateTime(this.mRecords.get(position).getRepayTime()));
        // The record's amount is passed through centsToYuan and then formatThousands, prefixed
        // with ¥, and placed into the paychange_repay_record_amount format string.
        ViewHolder.getAmountView(this.viewHolder).setText(this.mContext.getResources().getString(R.string.paychange_repay_record_amount, new Object[]{"¥" + PaychangeMoneyUtil.getInstance().formatThousands(PaychangeMoneyUtil.getInstance().centsToYuan(this.mRecords.get(position).getRepayAmount()))}));
        // Only types "1", "2" and "3" set a label. An empty or other type clears typeView, so a
        // recycled row does not keep the previous row's label.
        if (TextUtils.isEmpty(this.mRecords.get(position).getRepayType()) || !"1".equals(this.mRecords.get(position).getRepayType())) {
            if (TextUtils.isEmpty(this.mRecords.get(position).getRepayType()) || !"2".equals(this.mRecords.get(position).getRepayType())) {
                if (!(TextUtils.isEmpty(this.mRecords.get(position).getRepayType()) || !"3".equals(this.mRecords.get(position).getRepayType()))) {
                    ViewHolder.getTypeView(this.viewHolder).setText(this.mContext.getResources().getString(R.string.paychange_repay_record_type3_new));
                } else {
                    ViewHolder.getTypeView(this.viewHolder).setText("");
                }
            } else {
                ViewHolder.getTypeView(this.viewHolder).setText(this.mContext.getResources().getString(R.string.paychange_repay_record_type2_new));
            }
        } else {
            ViewHolder.getTypeView(this.viewHolder).setText(this.mContext.getResources().getString(R.string.paychange_repay_record_type1_new));
        }
        // In dark theme the type label's compound drawables are tinted with -1, which as an ARGB
        // color int is opaque white.
        if (BaseActionBarUtil.isDarkTheme(this.mContext)) {
            ColorStateList color = ColorStateList.valueOf(-1);
            ViewHolder.getTypeView(this.viewHolder).setCompoundDrawableTintList(color);
        }
        // Only the last row loses its divider: with 3 records, position 2 gets null and positions
        // 0 and 1 get the saved drawable. Both branches are needed because one view can be reused
        // at any position.
        if (this.mRecords.size() >= 1 && position == this.mRecords.size() - 1) {
            ViewHolder.getDetailLayout(this.viewHolder).setDividerDrawable(null);
        } else {
            ViewHolder.getDetailLayout(this.viewHolder).setDividerDrawable(this.viewHolder.dividerDrawable);
        }
        return convertView;
    }

    /**
     * Caches one row's views and its original divider so getView does not search the layout on
     * every bind; only getView creates it, through the private constructor.
     */
    public static class ViewHolder {
        public TextView amountView;
        public TextView timeView;
        public TextView typeView;
        public LinearLayout detailLayout;
        public Drawable dividerDrawable;

        private ViewHolder() {
        }

        /**
         * These static getter and setter pairs take the holder explicitly; each setter stores the
         * view and returns that same view.
         */
        public static TextView getAmountView(ViewHolder holder) {
            return holder.amountView;
        }

        public static TextView setAmountView(ViewHolder holder, TextView view) {
            holder.amountView = view;
            return view;
        }

        public static TextView getTypeView(ViewHolder holder) {
            return holder.typeView;
        }

        public static TextView setTypeView(ViewHolder holder, TextView view) {
            holder.typeView = view;
            return view;
        }

        public static TextView getTimeView(ViewHolder holder) {
            return holder.timeView;
        }

        public static TextView setTimeView(ViewHolder holder, TextView view) {
            holder.timeView = view;
            return view;
        }

        public static LinearLayout getDetailLayout(ViewHolder holder) {
            return holder.detailLayout;
        }

        public static LinearLayout setDetailLayout(ViewHolder holder, LinearLayout layout) {
            holder.detailLayout = layout;
            return layout;
        }
    }
}
