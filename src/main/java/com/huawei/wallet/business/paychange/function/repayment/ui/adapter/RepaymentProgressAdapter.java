/*
 * Builds and shows a two-step repayment timeline in a list. One of the three show methods replaces
 * the adapter's list with exactly two RepaymentProgress entries, each with a label, a subtitle and
 * a state code, and then calls notifyDataSetChanged. The list view then calls getView for each
 * row; getView inflates or recycles the row and hands its ViewHolder to bindItem. bindItem colours
 * the point, connector lines and title from the state code, and hides the top line on the first
 * row and the bottom line on the last. ElderModeUtil.isElderModeActive() picks the row layout and
 * decides whether the last row's sub line is hidden.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.repayment.mode.RepaymentProgress;
import com.huawei.wallet.business.paychange.function.repayment.ui.view.LineView;
import com.huawei.wallet.util.ElderModeUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows change only through the show methods; until one runs, the adapter shows the list passed to
 * the first constructor.
 */
public class RepaymentProgressAdapter extends BaseAdapter {
    public static final String TAG = "RepaymentProgressAdapter";
    public static final String LINE_BREAK = "\n";
    public Context context;
    /**
     * Each show method assigns a new list here instead of clearing this one, so this class never
     * modifies a list handed to the constructor.
     */
    public List<RepaymentProgress> progressList = new ArrayList();

    public RepaymentProgressAdapter(Context context, List<RepaymentProgress> progressList) {
        super();
        this.context = context;
        this.progressList = progressList;
    }

    /**
     * Starts with an empty list, so getCount returns 0 until a show method runs.
     */
    public RepaymentProgressAdapter(Context context) {
        super();
        this.progressList = new ArrayList();
        this.context = context;
    }

    /**
     * Pending repayment: the first entry gets state 1 and the home tip subtitle. The second gets
     * state 2 and a two-line subtitle: the arrival text, a line break, then the formatted success
     * tip.
     */
    public void showProcessingProgress() {
        // Stays empty if building the tip throws, and the subtitle then ends in a bare line break.
        String successTip = "";
        this.progressList = new ArrayList();
        RepaymentProgress progress = new RepaymentProgress();
        progress.setLabel(this.context.getResources().getString(R.string.paychange_repayment_record_progress_doing_new));
        progress.setSubtitle(this.context.getResources().getString(R.string.paychange_repayment_home_tip_new));
        progress.setState(1);
        this.progressList.add(progress);
        progress = new RepaymentProgress();
        progress.setLabel(this.context.getResources().getString(R.string.paychange_loan_repayment_repay_success));
        try {
            // The numbers 1 and 2 pass through the default-locale integer formatter and back
            // through Integer.parseInt before filling the format string. With plain digits, "1"
            // parses back to 1, so the arguments are 1 and 2. If parsing throws
            // NumberFormatException, the catch leaves successTip empty.
            successTip = this.context.getResources().getString(R.string.paychange_repayment_progress_success_tip_new, new Object[]{Integer.valueOf(Integer.parseInt(NumberFormat.getIntegerInstance().format(1L))), Integer.valueOf(Integer.parseInt(NumberFormat.getIntegerInstance().format(2L)))});
        }
        catch(NumberFormatException e) {
            LogPayChange.logWarn("RepaymentProgressAdapter", "NumberFormatException", false);
        }

        progress.setSubtitle(this.context.getResources().getString(R.string.paychange_finance_unsubs_arrival_T0) + "\n" + successTip);
        progress.setState(2);
        this.progressList.add(progress);
        // Makes the attached list view call getCount and getView again for the new entries.
        this.notifyDataSetChanged();
    }

    /**
     * Failed repayment: the first entry is marked with state 0 and the second with state 3.
     * failReason is passed to setSubtitle exactly as given.
     */
    public void showFailedProgress(String failReason) {
        this.progressList = new ArrayList();
        RepaymentProgress progress = new RepaymentProgress();
        progress.setLabel(this.context.getResources().getString(R.string.paychange_loan_sign_signconfirm_success));
        progress.setSubtitle(this.context.getResources().getString(R.string.paychange_repayment_home_tip_new));
        progress.setState(0);
        this.progressList.add(progress);
        progress = new RepaymentProgress();
        progress.setLabel(this.context.getResources().getString(R.string.paychange_loan_repayment_repay_fail));
        progress.setSubtitle(failReason);
        progress.setState(3);
        this.progressList.add(progress);
        this.notifyDataSetChanged();
    }

    /**
     * Uses the same subtitles as showProcessingProgress but a different first label. Both entries
     * use state 0, so both points and all lines take the case-0 drawable and colours.
     */
    public void showSuccessProgress() {
        String successTip = "";
        this.progressList = new ArrayList();
        RepaymentProgress progress = new RepaymentProgress();
        progress.setLabel(this.context.getResources().getString(R.string.paychange_repayment_record_progress_success_new));
        progress.setSubtitle(this.context.getResources().getString(R.string.paychange_repayment_home_tip_new));
        progress.setState(0);
        this.progressList.add(progress);
        progress = new RepaymentProgress();
        progress.setLabel(this.context.getResources().getString(R.string.paychange_loan_repayment_repay_success));
        try {
            // Same format-and-parse step as in showProcessingProgress, with the same empty-tip
            // fallback when parsing throws.
            successTip = this.context.getResources().getString(R.string.paychange_repayment_progress_success_tip_new, new Object[]{Integer.valueOf(Integer.parseInt(NumberFormat.getIntegerInstance().format(1L))), Integer.valueOf(Integer.parseInt(NumberFormat.getIntegerInstance().format(2L)))});
        }
        catch(NumberFormatException e) {
            LogPayChange.logWarn("RepaymentProgressAdapter", "NumberFormatException", false);
        }

        progress.setSubtitle(this.context.getResources().getString(R.string.paychange_finance_unsubs_arrival_T0) + "\n" + successTip);
        progress.setState(0);
        this.progressList.add(progress);
        this.notifyDataSetChanged();
    }

    /**
     * Binds one row; position must be a valid index into progressList. Binding happens only when
     * the list holds at least two entries. With zero or one entry, the row's views keep whatever
     * they held from inflation or a previous bind.
     */
    public final void bindItem(int position, ViewHolder holder) {
        if((this.progressList != null) && (this.progressList.size() >= 2)) {
            RepaymentProgress progress = this.progressList.get(position);
            ViewHolder.getTitle(holder).setText(progress.getLabel());
            ViewHolder.getSubTitle(holder).setText(progress.getSubtitle());
            // Visibility is reset to VISIBLE on every bind because a recycled row may carry
            // INVISIBLE lines from an earlier first or last position.
            ViewHolder.getSubTitle(holder).setVisibility(View.VISIBLE);
            ViewHolder.getTopLine(holder).setVisibility(View.VISIBLE);
            ViewHolder.getBottomLine(holder).setVisibility(View.VISIBLE);
            ViewHolder.getSubLine(holder).setVisibility(View.VISIBLE);
            // State codes: 0 done, 1 in progress, 2 waiting, 3 failed
            switch(progress.getState()) {
                case 0: {
                    ViewHolder.getPoint(holder).setBackgroundResource(R.drawable.shape_repayment_progress_point_green);
                    ViewHolder.getTopLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_functional_green));
                    ViewHolder.getBottomLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_functional_green));
                    ViewHolder.getSubLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_functional_green));
                    ViewHolder.getTitle(holder).setTextColor(this.context.getResources().getColor(R.color.wallet_color_primary));
                    break;
                }
                case 1: {
                    ViewHolder.getPoint(holder).setBackgroundResource(R.drawable.ic_repayment_doing);
                    ViewHolder.getTopLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_functional_green));
                    ViewHolder.getBottomLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_functional_green));
                    ViewHolder.getSubLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_functional_green));
                    ViewHolder.getTitle(holder).setTextColor(this.context.getResources().getColor(R.color.wallet_color_primary));
                    break;
                }
                // Waiting rows grey the title as well as the point and lines; every other state
                // keeps the primary title colour.
                case 2: {
                    ViewHolder.getPoint(holder).setBackgroundResource(R.drawable.shape_repayment_progress_point_gray);
                    ViewHolder.getTopLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_color_gray_6));
                    ViewHolder.getBottomLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_color_gray_6));
                    ViewHolder.getSubLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_color_gray_6));
                    ViewHolder.getTitle(holder).setTextColor(this.context.getResources().getColor(R.color.wallet_color_gray_6));
                    break;
                }
                // Failed rows paint the point and all three lines with the red resources, while
                // the title keeps the primary colour.
                case 3: {
                    ViewHolder.getPoint(holder).setBackgroundResource(R.drawable.shape_repayment_progress_point_red);
                    ViewHolder.getBottomLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_functional_red));
                    ViewHolder.getTopLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_functional_red));
                    ViewHolder.getSubLine(holder).setLineAttribute(this.context.getResources().getColor(R.color.wallet_functional_red));
                    ViewHolder.getTitle(holder).setTextColor(this.context.getResources().getColor(R.color.wallet_color_primary));
                    break;
                }
                // Any other state code leaves the point and colours as the recycled row last had
                // them; only the texts and visibility are refreshed.
                default:
                    break;
            }

            // The first row has nothing above it. With two entries, row 0 hides its top line and
            // row 1 (size - 1) hides its bottom line.
            if(position == 0) {
                ViewHolder.getTopLine(holder).setVisibility(View.INVISIBLE);
            }
            else {
                ViewHolder.getTopLine(holder).setVisibility(View.VISIBLE);
            }

            if(position == this.progressList.size() - 1) {
                ViewHolder.getBottomLine(holder).setVisibility(View.INVISIBLE);
                // In elder mode the last row also hides its sub line; otherwise the sub line stays
                // visible from the reset above.
                if(ElderModeUtil.isElderModeActive()) {
                    ViewHolder.getSubLine(holder).setVisibility(View.INVISIBLE);
                }
            }
            else {
                ViewHolder.getBottomLine(holder).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCount() {
        return this.progressList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.progressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return ((long)position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // A new row is inflated, its six views are looked up once and cached in a ViewHolder
        // stored as the row's tag. A recycled row just reads that tag back, so it must come from
        // this adapter.
        if(convertView == null) {
            holder = new ViewHolder();
            // With a null root, the inflated row is returned unattached and the list view adds it
            // itself.
            itemView = LayoutInflater.from(this.context).inflate((ElderModeUtil.isElderModeActive() ? R.layout.layout_repayment_progress_list_item_elder : R.layout.layout_repayment_progress_list_item), null);
            ViewHolder.setTopLine(holder, ((LineView)itemView.findViewById(R.id.progress_list_item_line_top)));
            ViewHolder.setBottomLine(holder, ((LineView)itemView.findViewById(R.id.progress_list_item_line_bottom)));
            ViewHolder.setSubLine(holder, ((LineView)itemView.findViewById(R.id.ll_sub_line)));
            ViewHolder.setPoint(holder, ((ImageView)itemView.findViewById(R.id.progress_list_item_point)));
            ViewHolder.setTitle(holder, ((TextView)itemView.findViewById(R.id.progress_list_item_title)));
            ViewHolder.setSubTitle(holder, ((TextView)itemView.findViewById(R.id.progress_list_item_subTitle)));
            itemView.setTag(holder);
        }
        else {
            holder = ((ViewHolder)convertView.getTag());
            itemView = convertView;
        }

        this.bindItem(position, holder);
        return itemView;
    }

    /**
     * Caches a row's views so getView looks them up only on inflation. The enclosing adapter can
     * still call the private constructor, and each static setter returns the view it stored.
     */
    public static class ViewHolder {
        public LineView topLine;
        public LineView bottomLine;
        public LineView subLine;
        public ImageView point;
        public TextView title;
        public TextView subTitle;

        private ViewHolder() {
            super();
        }

        public static LineView getTopLine(ViewHolder holder) {
            return holder.topLine;
        }

        public static LineView setTopLine(ViewHolder holder, LineView topLine) {
            holder.topLine = topLine;
            return topLine;
        }

        public static LineView getBottomLine(ViewHolder holder) {
            return holder.bottomLine;
        }

        public static LineView setBottomLine(ViewHolder holder, LineView bottomLine) {
            holder.bottomLine = bottomLine;
            return bottomLine;
        }

        public static LineView getSubLine(ViewHolder holder) {
            return holder.subLine;
        }

        public static LineView setSubLine(ViewHolder holder, LineView subLine) {
            holder.subLine = subLine;
            return subLine;
        }

        public static ImageView getPoint(ViewHolder holder) {
            return holder.point;
        }

        public static ImageView setPoint(ViewHolder holder, ImageView point) {
            holder.point = point;
            return point;
        }

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public static TextView setTitle(ViewHolder holder, TextView title) {
            holder.title = title;
            return title;
        }

        public static TextView getSubTitle(ViewHolder holder) {
            return holder.subTitle;
        }

        public static TextView setSubTitle(ViewHolder holder, TextView subTitle) {
            holder.subTitle = subTitle;
            return subTitle;
        }
    }
}
