/*
 * Fills a list of monthly bills, one row per BillInfo, and groups the rows into cards by year,
 * taken from the first four characters of each bill period. getView inflates a row or reuses a
 * recycled one, caching its child views in a ViewHolder. It then calls bindItemView, which
 * compares the row's year with the previous and next rows to set the year header, the
 * rounded-corner background via setItemBackground and the divider. bindItemView also writes the
 * amount, date range and month label, and calls bindMom for the month-over-month change and
 * bindClickListener for taps. The bill list is state shared by all these steps; setItems and
 * addItems change it and call notifyDataSetChanged so the list redraws.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillMainAdapter extends BaseAdapter {
    //圆角位置
    public static final int POSITION_TOP = 0;
    /**
     * Style codes for setItemBackground, each picking a corner drawable: top corners for the first
     * row of a year group, bottom corners for the last, no corners for a middle row, whole corners
     * for a row alone in its year.
     */
    public static final int POSITION_BOTTOM = 1;
    public static final int POSITION_NONE = 2;
    public static final int POSITION_WHOLE = 3;

    /**
     * Used to inflate rows and to read strings, colors, drawables and the theme in every bind
     * step.
     */
    public final Context context;

    /**
     * Receives the tapped row's BillInfo from the listener that bindClickListener attaches on each
     * bind.
     */
    public final OnLayoutClickListener clickListener;

    /**
     * Held by reference, not copied, so changes the caller makes to the same list show after the
     * next redraw. Rows of the same year must sit next to each other, because bindItemView only
     * compares each row with its direct neighbours.
     */
    public List<BillInfo> bills;

    /**
     * Caches one inflated row's child views and is stored as that row's tag, so a recycled row is
     * rebound without new findViewById lookups; the private constructor still lets the adapter
     * create it.
     */
    public static class ViewHolder {
        // 左边显示年份线性布局
        public LinearLayout yearLayout;

        // 年份
        public TextView yearText;

        // 描述
        public TextView descText;

        // 总金额
        public TextView amountText;

        // 日期
        public TextView timeText;

        // MoM
        public TextView momText;

        /**
         * Arrow that bindMom switches between the mom_down and mom_up drawables.
         */
        public ImageView momIcon;

        /**
         * bindItemView makes this visible with the same fixed string for every row.
         */
        public TextView cashBackText;

        // 整体布局
        public RelativeLayout contentLayout;
        /**
         * Container for momText and momIcon; bindMom hides the whole container when a bill has no
         * change value.
         */
        public LinearLayout momLayout;

        // 底部分割线
        public LinearLayout dividerLayout;

        public static LinearLayout getYearLayout(ViewHolder viewHolder) {
            return viewHolder.yearLayout;
        }

        public static TextView getCashBackText(ViewHolder viewHolder) {
            return viewHolder.cashBackText;
        }

        /**
         * Each static setter stores the view in the holder and returns that same view; getView
         * ignores the return value.
         */
        public static TextView setCashBackText(ViewHolder viewHolder, TextView cashBackText) {
            viewHolder.cashBackText = cashBackText;
            return viewHolder.cashBackText;
        }

        public static LinearLayout setYearLayout(ViewHolder viewHolder, LinearLayout yearLayout) {
            viewHolder.yearLayout = yearLayout;
            return viewHolder.yearLayout;
        }

        public static LinearLayout getMomLayout(ViewHolder viewHolder) {
            return viewHolder.momLayout;
        }

        public static LinearLayout setMomLayout(ViewHolder viewHolder, LinearLayout momLayout) {
            viewHolder.momLayout = momLayout;
            return viewHolder.momLayout;
        }

        public static TextView getYearText(ViewHolder viewHolder) {
            return viewHolder.yearText;
        }

        public static TextView setYearText(ViewHolder viewHolder, TextView yearText) {
            viewHolder.yearText = yearText;
            return viewHolder.yearText;
        }

        public static TextView getDescText(ViewHolder viewHolder) {
            return viewHolder.descText;
        }

        public static TextView setDescText(ViewHolder viewHolder, TextView descText) {
            viewHolder.descText = descText;
            return viewHolder.descText;
        }

        public static TextView getAmountText(ViewHolder viewHolder) {
            return viewHolder.amountText;
        }

        public static TextView setAmountText(ViewHolder viewHolder, TextView amountText) {
            viewHolder.amountText = amountText;
            return viewHolder.amountText;
        }

        public static TextView getTimeText(ViewHolder viewHolder) {
            return viewHolder.timeText;
        }

        public static TextView setTimeText(ViewHolder viewHolder, TextView timeText) {
            viewHolder.timeText = timeText;
            return viewHolder.timeText;
        }

        public static RelativeLayout getContentLayout(ViewHolder viewHolder) {
            return viewHolder.contentLayout;
        }

        public static RelativeLayout setContentLayout(ViewHolder viewHolder,
                RelativeLayout contentLayout) {
            viewHolder.contentLayout = contentLayout;
            return viewHolder.contentLayout;
        }

        public static LinearLayout getDividerLayout(ViewHolder viewHolder) {
            return viewHolder.dividerLayout;
        }

        public static LinearLayout setDividerLayout(ViewHolder viewHolder,
                LinearLayout dividerLayout) {
            viewHolder.dividerLayout = dividerLayout;
            return viewHolder.dividerLayout;
        }

        public static TextView getMomText(ViewHolder viewHolder) {
            return viewHolder.momText;
        }

        public static TextView setMomText(ViewHolder viewHolder, TextView momText) {
            viewHolder.momText = momText;
            return viewHolder.momText;
        }

        public static ImageView getMomIcon(ViewHolder viewHolder) {
            return viewHolder.momIcon;
        }

        public static ImageView setMomIcon(ViewHolder viewHolder, ImageView momIcon) {
            viewHolder.momIcon = momIcon;
            return viewHolder.momIcon;
        }

        private ViewHolder() {
        }
    }

    /**
     * Implemented by the screen hosting the list to react to a tapped bill.
     */
    public interface OnLayoutClickListener {
        /**
         * Called when a bill item is clicked
         *
         * @param bill bill
         */
        void onLayoutClick(BillInfo bill);
    }

    /**
     * Stores the list as given; a null list is only replaced once setItems or addItems runs.
     */
    public BillMainAdapter(Context mContext, OnLayoutClickListener pListener,
            List<BillInfo> billInfoList) {
        this.context = mContext;
        this.clickListener = pListener;
        this.bills = billInfoList;
    }

    /**
     * Swaps in a new list reference and redraws every visible row against it.
     */
    public void setItems(List<BillInfo> pItems) {
        this.bills = pItems;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list in place, so a list the caller passed in grows as well; null or
     * empty input returns without a redraw.
     */
    public void addItems(List<BillInfo> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // Creates a fresh list when none is held, so the first append has somewhere to go.
        if (bills == null) {
            bills = new ArrayList<>();
        }

        bills.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public BillInfo getItem(int position) {
        return bills.get(position);
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a bill when the list is changed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated without attaching it to the parent; the list attaches it. Each
        // child view is looked up once and kept in the holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.bill_main_item_bill, parent, false);
            ViewHolder.setYearLayout(viewHolder, (LinearLayout) convertView.findViewById(R.id.hcard_bill_year_layout));
            ViewHolder.setYearText(viewHolder, (TextView) convertView.findViewById(R.id.hcard_bill_detail_year));
            ViewHolder.setDescText(viewHolder, (TextView) convertView.findViewById(R.id.hcard_bill_detail_desc));
            ViewHolder.setAmountText(viewHolder, (TextView) convertView.findViewById(R.id.hcard_bill_detail_amount));
            ViewHolder.setTimeText(viewHolder, (TextView) convertView.findViewById(R.id.hcard_bill_detail_time));
            ViewHolder.setContentLayout(viewHolder, (RelativeLayout) convertView.findViewById(R.id.hcard_bill_detail_rl_layout));
            ViewHolder.setDividerLayout(viewHolder, (LinearLayout) convertView.findViewById(R.id.hcard_bill_divider));
            ViewHolder.setMomText(viewHolder, (TextView) convertView.findViewById(R.id.hcard_bill_main_mom_tv));
            ViewHolder.setMomIcon(viewHolder, (ImageView) convertView.findViewById(R.id.hcard_bill_main_mom));
            ViewHolder.setCashBackText(viewHolder, (TextView) convertView.findViewById(R.id.paychange_bill_detail_cash_back));
            ViewHolder.setMomLayout(viewHolder, (LinearLayout) convertView.findViewById(R.id.hcard_bill_detail_mom_layout));
            convertView.setTag(viewHolder);
        } else {
            // On a recycled row the old year header is hidden first so it cannot linger from the
            // row's previous bill. bindItemView turns it back on only where a new year starts.
            viewHolder = (ViewHolder) convertView.getTag();
            ViewHolder.getYearLayout(viewHolder).setVisibility(View.GONE);
        }

        // Binding reads the row's bill straight from the shared list, so the list must still match
        // the count the list view was given.
        bindItemView(position, viewHolder, bills.get(position));
        return convertView;
    }

    /**
     * Sets the year header, background and divider from the row's place in its year group, then
     * fills the texts and listeners. A null bill, or a period shorter than four characters,
     * returns early and leaves the reused row's old content.
     */
    public final void bindItemView(final int position, ViewHolder viewHolder, BillInfo bill) {
        if (bill == null || TextUtils.isEmpty(bill.getBillPeriod())) {
            return;
        }
        String billPeriod = bill.getBillPeriod();
        if (StringUtil.isEmpty(billPeriod) || billPeriod.length() < 4) {
            return;
        }
        // For a period in yyyyMM form, the first four characters are the year that all grouping
        // compares.
        final String currentYear = billPeriod.substring(0, 4);
        // The first row always opens a group, so its header and corners come from bindYearHeader,
        // which looks only at the second row.
        if (position == 0) {
            bindYearHeader(viewHolder, currentYear);
        } else {
            String previousBillPeriod = bills.get(position - 1).getBillPeriod();
            // Last row: only the previous row exists, so the row is either alone in its year
            // (whole corners, header shown) or ends a group (bottom corners). Its divider is
            // hidden because nothing follows.
            if (bills.size() == position + 1) {
                if (StringUtil.isEmpty(previousBillPeriod) || previousBillPeriod.length() < 4) {
                    return;
                }
                String previousYear = previousBillPeriod.substring(0, 4);

                if (!currentYear.equals(previousYear)) {
                    setItemBackground(POSITION_WHOLE, viewHolder);
                    ViewHolder.getYearLayout(viewHolder).setVisibility(View.VISIBLE);
                } else {
                    setItemBackground(POSITION_BOTTOM, viewHolder);
                    ViewHolder.getYearLayout(viewHolder).setVisibility(View.GONE);
                }
                ViewHolder.getDividerLayout(viewHolder).setVisibility(View.INVISIBLE);
                ViewHolder.getYearText(viewHolder)
                        .setText(context.getResources()
                                .getString(R.string.huaweicard_bill_main_list_head_year,
                                        currentYear));
            } else {
                // Middle row: reads both neighbours, and returns without changing the row if
                // either period is empty or shorter than four characters.
                String nextBillPeriod = bills.get(position + 1).getBillPeriod();
                if (StringUtil.isEmpty(previousBillPeriod) || StringUtil.isEmpty(nextBillPeriod)
                        || previousBillPeriod.length() < 4 || nextBillPeriod.length() < 4) {
                    return;
                }
                String previousYear = previousBillPeriod.substring(0, 4);

                String nextYear = nextBillPeriod.substring(0, 4);
                // The four cases follow from the neighbours. For years X, X, Y, Y, Y the rows get
                // TOP with header, BOTTOM, TOP with header, NONE and, from the last-row branch,
                // BOTTOM. Dividers show only where a row of the same year follows.
                if (!currentYear.equals(previousYear)) {
                    if (!currentYear.equals(nextYear)) {
                        setItemBackground(POSITION_WHOLE, viewHolder);
                        ViewHolder.getDividerLayout(viewHolder).setVisibility(View.INVISIBLE);
                    } else {
                        setItemBackground(POSITION_TOP, viewHolder);
                        ViewHolder.getDividerLayout(viewHolder).setVisibility(View.VISIBLE);
                    }
                    ViewHolder.getYearLayout(viewHolder).setVisibility(View.VISIBLE);
                    ViewHolder.getYearText(viewHolder)
                            .setText(context.getResources()
                                    .getString(R.string.huaweicard_bill_main_list_head_year,
                                            currentYear));
                } else {
                    if (!currentYear.equals(nextYear)) {
                        setItemBackground(POSITION_BOTTOM, viewHolder);
                        ViewHolder.getDividerLayout(viewHolder).setVisibility(View.INVISIBLE);
                    } else {
                        setItemBackground(POSITION_NONE, viewHolder);
                        ViewHolder.getDividerLayout(viewHolder).setVisibility(View.VISIBLE);
                    }
                    ViewHolder.getYearLayout(viewHolder).setVisibility(View.GONE);
                }
            }
        }
        // A negative total is shown as an over-payment. Splitting its text on "-" drops the sign:
        // -1234 becomes "1234". That part goes through fenToYuan and formatCashCurrencyGrouped and
        // is placed in the over-pay string.
        if (bill.getTotalAmt() < 0) {
            String formatTotalAmt = HuaweiCardMoneyUtil.getInstance()
                    .formatCashCurrencyGrouped(HuaweiCardMoneyUtil.getInstance()
                            .fenToYuan((bill.getTotalAmt() + "").split("-")[1]));
            ViewHolder.getAmountText(viewHolder)
                    .setText(
                            context.getString(R.string.huaweicard_bill_main_over_pay, formatTotalAmt));
        } else {
            // Zero or positive totals go through the same fenToYuan and grouped formatting and are
            // shown as they are.
            ViewHolder.getAmountText(viewHolder)
                    .setText(HuaweiCardMoneyUtil.getInstance()
                            .formatCashCurrencyGrouped(HuaweiCardMoneyUtil.getInstance()
                                    .fenToYuan(bill.getTotalAmt() + "")));
        }

        // The visible text is the short start and end dates joined by " - ". Screen readers get a
        // fuller date-time form of both dates through the content description.
        String startDateStr = HuaweiCardDateUtil.formatToSlashMonthDay((bill.getStartDate()));
        String endDateStr = HuaweiCardDateUtil.formatToSlashMonthDay((bill.getEndDate()));
        ViewHolder.getTimeText(viewHolder).setText(startDateStr + " - " + endDateStr);
        ViewHolder.getTimeText(viewHolder)
                .setContentDescription(context.getResources()
                        .getString(R.string.bankcard_insurance_policy_time, HuaweiCardDateUtil
                                        .formatCompactDateAsDateTime(context, bill.getStartDate()),
                                HuaweiCardDateUtil
                                        .formatCompactDateAsDateTime(context, bill.getEndDate())));

        // The period is parsed with pattern yyyyMM and turned into a month label by
        // DateUtils.formatDateTime, using the flags from getDateFlag.
        Date date = HuaweiCardDateUtil.parseDate(bill.getBillPeriod(), "yyyyMM");
        String descStr = DateUtils.formatDateTime(context, date.getTime(),
                HuaweiCardDateUtil.getDateFlag());
        ViewHolder.getDescText(viewHolder)
                .setText(context.getString(R.string.huaweicard_bill_main_list_month, descStr));

        // Tags the content layout with the position it was last bound to.
        ViewHolder.getContentLayout(viewHolder).setTag(position);
        ViewHolder.getCashBackText(viewHolder).setVisibility(View.VISIBLE);
        ViewHolder.getCashBackText(viewHolder)
                .setText(context.getResources()
                        .getString(R.string.huaweicard_bill_main_mom_desc));
        bindMom(viewHolder, bill);
        bindClickListener(viewHolder, position);

        // Runs after every branch above, so the list's last row never shows a divider. In a
        // one-row list, bindYearHeader makes the divider visible and this line hides it again.
        if (position == bills.size() - 1) {
            ViewHolder.getDividerLayout(viewHolder).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the change as a decimal fraction, multiplies it by 100 and formats it with two
     * decimals plus "%". For example "0.125" becomes "12.50%" with the up arrow, and "-0.05"
     * becomes "5.00%" with the down arrow. An empty value or "--" hides the layout.
     */
    public final void bindMom(ViewHolder viewHolder, BillInfo bill) {
        if (!TextUtils.isEmpty(bill.getMom()) && !TextUtils.equals("--", bill.getMom())) {
            ViewHolder.getMomLayout(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getMomText(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getMomIcon(viewHolder).setVisibility(View.VISIBLE);
            // DecimalFormat uses the default locale's decimal separator, so the percent text
            // follows the device locale.
            NumberFormat formatter = new DecimalFormat("0.00");
            // A leading minus marks a decrease. The text after the first "-" is parsed, and zero
            // is used when nothing follows the sign.
            if (bill.getMom().startsWith("-")) {
                BigDecimal mom;
                String[] monList = bill.getMom().split("-");
                if (monList.length > 1) {
                    mom = BigDecimal.valueOf(Double.parseDouble(monList[1]));
                } else {
                    mom = BigDecimal.valueOf(0L);
                }
                double targetNum = mom.multiply(BigDecimal.valueOf(100.0)).doubleValue();
                String formatMomDown = formatter.format(targetNum) + "%";
                ViewHolder.getMomIcon(viewHolder)
                        .setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.mom_down, context.getTheme()));
                ViewHolder.getMomText(viewHolder).setText(formatMomDown);
                // Decreases use the degree color and the decrease read-out string; increases below
                // use the cashback yellow color and the increase string.
                ViewHolder.getMomText(viewHolder)
                        .setTextColor(context.getResources()
                                .getColor(R.color.huaweicard_bill_main_degree, context.getTheme()));
                ViewHolder.getMomLayout(viewHolder)
                        .setContentDescription(context.getResources()
                                .getString(R.string.huaweicard_bill_main_mom_desc_decrease_read,
                                        formatMomDown));
            } else {
                // parseDouble throws NumberFormatException for any text that is not a number, and
                // nothing in this method catches it.
                BigDecimal mom = BigDecimal.valueOf(Double.parseDouble(bill.getMom()));
                double percent = mom.multiply(BigDecimal.valueOf(100.0)).doubleValue();
                String formatMomUp = formatter.format(percent) + "%";
                ViewHolder.getMomIcon(viewHolder)
                        .setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                                R.drawable.mom_up, context.getTheme()));
                ViewHolder.getMomText(viewHolder).setText(formatMomUp);
                ViewHolder.getMomText(viewHolder)
                        .setTextColor(context.getResources()
                                .getColor(R.color.huaweicard_cashback_yellow,
                                        context.getTheme()));
                ViewHolder.getMomLayout(viewHolder)
                        .setContentDescription(context.getResources()
                                .getString(R.string.huaweicard_bill_main_mom_desc_increase_read,
                                        formatMomUp));
            }
        } else {
            // Only the container is hidden. The text and icon keep their old content, and the
            // visible branch shows them again on the next bind.
            ViewHolder.getMomLayout(viewHolder).setVisibility(View.GONE);
        }
    }

    /**
     * Styles the first row: its header is always shown, and the second row's year decides whether
     * the first row opens a longer group or stands alone.
     */
    public final void bindYearHeader(ViewHolder viewHolder, String currentYear) {
        if (bills != null) {
            if (bills.size() > 1) {
                String nextBillPeriod = bills.get(1).getBillPeriod();

                // An empty next period counts as the same year, giving TOP with a divider. A
                // different year makes the first row a card on its own with no divider.
                if (StringUtil.isEmpty(nextBillPeriod) || currentYear.equals(
                        nextBillPeriod.substring(0, 4))) {
                    setItemBackground(POSITION_TOP, viewHolder);
                    ViewHolder.getDividerLayout(viewHolder).setVisibility(View.VISIBLE);
                } else {
                    // any style other than top, bottom or none gets whole corners
                    setItemBackground(-1, viewHolder);
                    ViewHolder.getDividerLayout(viewHolder).setVisibility(View.INVISIBLE);
                }
            } else {
                // With a single bill the TOP style is asked for, but setItemBackground gives
                // one-row lists whole corners anyway.
                setItemBackground(POSITION_TOP, viewHolder);
                ViewHolder.getDividerLayout(viewHolder).setVisibility(View.VISIBLE);
            }
        }
        ViewHolder.getYearLayout(viewHolder).setVisibility(View.VISIBLE);
        ViewHolder.getYearText(viewHolder)
                .setText(context.getResources()
                        .getString(R.string.huaweicard_bill_main_list_head_year, currentYear));
    }

    /**
     * Applies corner background and vertical padding for a style. A one-row list always gets whole
     * corners whatever style is passed. Top and bottom add 4dp only on their outer edge. NONE
     * has no vertical padding.
     */
    public final void setItemBackground(int style, ViewHolder viewHolder) {
        // An empty list leaves the row untouched. Every other case keeps 12dp of horizontal
        // padding.
        if (bills.size() <= 0) {
            return;
        } else if (bills.size() == 1) {
            ViewHolder.getContentLayout(viewHolder)
                    .setPadding(UiUtil.dpToPx(context, 12.0F),
                            UiUtil.dpToPx(context, 4.0F),
                            UiUtil.dpToPx(context, 12.0F),
                            UiUtil.dpToPx(context, 4.0F));
            ViewHolder.getContentLayout(viewHolder)
                    .setBackground(
                            ResourcesCompat.getDrawable(context.getResources(),
                                    R.drawable.hw_item_select_whole_corner_bg,
                                    context.getTheme()));
        } else if (style == POSITION_TOP) {
            ViewHolder.getContentLayout(viewHolder)
                    .setPadding(UiUtil.dpToPx(context, 12.0F),
                            UiUtil.dpToPx(context, 4.0F),
                            UiUtil.dpToPx(context, 12.0F), 0);
            ViewHolder.getContentLayout(viewHolder)
                    .setBackground(
                            ResourcesCompat.getDrawable(context.getResources(),
                                    R.drawable.hw_item_select_top_corner_bg, context.getTheme()));
        } else if (style == POSITION_BOTTOM) {
            ViewHolder.getContentLayout(viewHolder)
                    .setPadding(UiUtil.dpToPx(context, 12.0F), 0,
                            UiUtil.dpToPx(context, 12.0F),
                            UiUtil.dpToPx(context, 4.0F));
            ViewHolder.getContentLayout(viewHolder)
                    .setBackground(
                            ResourcesCompat.getDrawable(context.getResources(),
                                    R.drawable.hw_item_select_bottom_corner_bg, context.getTheme()));
        } else if (style == POSITION_NONE) {
            ViewHolder.getContentLayout(viewHolder)
                    .setPadding(UiUtil.dpToPx(context, 12.0F), 0,
                            UiUtil.dpToPx(context, 12.0F), 0);
            ViewHolder.getContentLayout(viewHolder)
                    .setBackground(
                            ResourcesCompat.getDrawable(context.getResources(),
                                    R.drawable.hw_item_select_no_corner_bg, context.getTheme()));
        } else {
            // Handles POSITION_WHOLE and any other value, such as the -1 passed by bindYearHeader.
            ViewHolder.getContentLayout(viewHolder)
                    .setPadding(UiUtil.dpToPx(context, 12.0F),
                            UiUtil.dpToPx(context, 4.0F),
                            UiUtil.dpToPx(context, 12.0F),
                            UiUtil.dpToPx(context, 4.0F));
            ViewHolder.getContentLayout(viewHolder)
                    .setBackground(
                            ResourcesCompat.getDrawable(context.getResources(),
                                    R.drawable.hw_item_select_whole_corner_bg,
                                    context.getTheme()));
        }
    }

    /**
     * Attaches a new listener on every bind, replacing the one a recycled row held. The bill is
     * looked up at tap time by the position captured here, so it reflects the list as it is when
     * tapped.
     */
    public final void bindClickListener(ViewHolder viewHolder, int position) {
        ViewHolder.getContentLayout(viewHolder).setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                clickListener.onLayoutClick(bills.get(position));
            }
        });
    }
}
