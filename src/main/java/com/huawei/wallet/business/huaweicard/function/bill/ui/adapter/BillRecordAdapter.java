/*
 * Backs a ListView of bill trades that can sort and restore its order, with an optional instalment
 * entry row after the trades. Callers feed trades through the constructor, addTrades or
 * refreshData; each path keeps originalTrades alongside the displayed list so that
 * sortTrades(SORT_ORIGINAL) can put the rows back. getCount and getItemViewType decide per
 * position whether getView builds a trade row or the instalment row. Each trade row gets its
 * amount, cash-back text, sub-card mark, divider and a corner background that depends on its place
 * in the list and on multiSelect. Taps go back to the caller through OnLayoutClickListener.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentOverview;
import com.huawei.wallet.business.huaweicard.function.repay.utils.RepayUtils;
import com.huawei.wallet.util.SpanUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class BillRecordAdapter extends BaseAdapter {
    /**
     * Regex class of characters to drop from createTime before it is parsed as a number for time
     * sorting; digits survive, so a value such as 12:30 becomes 1230.
     */
    private static final String NONUMBER = "[^(0-9)]";

    /**
     * Only this sort type restores the stored order; every other value sorts in place (see
     * sortTrades).
     */
    public static final int SORT_ORIGINAL = 0;

    public static final int VIEW_TYPE_TRADE = 0;
    public static final int VIEW_TYPE_INSTALLMENT = 1;

    /**
     * Two view types let ListView recycle trade rows and the instalment row separately, so a
     * convertView passed to getTradeView came from another trade row.
     */
    private static final int VIEW_TYPE_COUNT = 2;

    private Context context;
    private String bankCode;
    private String cardType;
    private OnLayoutClickListener clickListener;
    /**
     * The list that rows are drawn from; it may be the caller's own list, because the constructor
     * and refreshData store the reference rather than a copy.
     */
    private List<TradeInfo> trades = new ArrayList<>();
    /**
     * Keeps trades in the order they were added through addTrades, so SORT_ORIGINAL can restore
     * that order after a sort. Trades passed to the constructor are also copied in here.
     */
    private List<TradeInfo> originalTrades = new ArrayList<>();
    /**
     * When non-null, one extra row is appended after the trades and drawn by getInstallmentView.
     */
    private RepayInstalmentOverview installmentOverview;
    /**
     * Changes only the corner drawables chosen in applyItemBackground for the first row or a
     * single row.
     */
    private boolean multiSelect;

    public BillRecordAdapter(Context context, String bankCode, OnLayoutClickListener clickListener,
                             List<TradeInfo> trades) {
        this.context = context;
        this.bankCode = bankCode;
        this.clickListener = clickListener;
        this.trades = trades;
        if (trades != null) {
            originalTrades.addAll(trades);
        }
        // The adapter's own card flag; getTradeView compares it with each trade's flag to decide
        // whether to show the sub-card mark.
        cardType = CardManager.getCardFlag(context, bankCode);
    }

    @Override
    public int getCount() {
        // The instalment row adds one position after the trades; e.g. 5 trades plus an overview
        // gives 6 rows, the last at position 5.
        return installmentOverview == null ? trades.size() : trades.size() + 1;
    }

    @Override
    public TradeInfo getItem(int position) {
        // Only valid for trade positions; the instalment position has no entry in trades.
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (installmentOverview == null) {
            return VIEW_TYPE_TRADE;
        } else if (position == getCount() - 1) {
            return VIEW_TYPE_INSTALLMENT;
        } else {
            return VIEW_TYPE_TRADE;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == VIEW_TYPE_TRADE) {
            return getTradeView(position, convertView);
        } else {
            return getInstallmentView(position, convertView);
        }
    }

    private View getTradeView(final int position, View convertView) {
        ViewHolder viewHolder;
        View taskView = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            View localView = LayoutInflater.from(context).inflate(R.layout.bill_main_item_bill, null);
            viewHolder.setYearLayout((LinearLayout) localView.findViewById(R.id.hcard_bill_year_layout));
            viewHolder.setDescView((TextView) localView.findViewById(R.id.hcard_bill_detail_desc));
            viewHolder.setAmountView((TextView) localView.findViewById(R.id.hcard_bill_detail_amount));
            viewHolder.setTimeView((TextView) localView.findViewById(R.id.hcard_bill_detail_time));
            viewHolder.setDetailLayout((RelativeLayout) localView.findViewById(R.id.hcard_bill_detail_rl_layout));
            viewHolder.setDividerView((LinearLayout) localView.findViewById(R.id.hcard_bill_divider));
            viewHolder.setSubCardMark((HwTextView) localView.findViewById(R.id.sub_card_mark));
            viewHolder.setBackAmountView((TextView) localView.findViewById(R.id.paychange_bill_detail_cash_back));
            // The text size is set once at inflation; recycled rows keep it.
            viewHolder.getBackAmountView().setTextSize(14);
            localView.setTag(viewHolder);
            taskView = localView;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HuaweiCardMoneyUtil moneyUtil = HuaweiCardMoneyUtil.getInstance();
        StringBuilder amountStr = new StringBuilder();
        // The year header is hidden on every bind, including recycled rows.
        viewHolder.getYearLayout().setVisibility(View.GONE);
        TradeInfo tradeInfo = trades.get(position);
        if (tradeInfo != null) {
            viewHolder.getAmountView().setTextColor(context.getResources().getColor(R.color.emui_color_text_primary));
            // Inflows are shown with a leading minus and outflows without one, and both use the
            // absolute amount in fen converted by fenToYuan; e.g. an inflow of -1234 fen is
            // formatted from "1234" with the "-¥" prefix.
            if (isInflow(context, tradeInfo)) {
                amountStr.append("-¥").append(moneyUtil.fenToYuan(Math.abs(tradeInfo.getAmount()) + ""));
                viewHolder.getAmountView().setText(amountStr.toString());
            } else {
                amountStr.append("¥").append(moneyUtil.fenToYuan(Math.abs(tradeInfo.getAmount()) + ""));
                viewHolder.getAmountView().setText(amountStr.toString());
            }
            // The description is reset here before bindCashBack, which may prefix it with the
            // refund label; this order keeps a recycled row from stacking prefixes.
            viewHolder.getDescView().setText(tradeInfo.getTradeDesc());
            viewHolder.getTimeView().setText(tradeInfo.getCreateTime());
            // The row index is also stored as the tag of the detail layout.
            viewHolder.getDetailLayout().setTag(position);
            bindCashBack(viewHolder, tradeInfo);
            bindClick(viewHolder, position);
            // The last trade hides its divider; INVISIBLE keeps the space it takes up.
            if (position == trades.size() - 1) {
                viewHolder.getDividerView().setVisibility(View.INVISIBLE);
            } else {
                viewHolder.getDividerView().setVisibility(View.VISIBLE);
            }
            // The mark appears only when the adapter's card flag is not "2" and the trade's flag
            // is "2", and it shows the last four digits of the trade's card number.
            if (!TextUtils.equals(cardType, "2") && TextUtils.equals(tradeInfo.getCardFlag(), "2")) {
                viewHolder.getSubCardMark().setVisibility(View.VISIBLE);
                viewHolder.getSubCardMark().setText(context.getString(R.string.huaweicard_subcard_owning_name,
                    RepayUtils.getLastFourDigits(tradeInfo.getCardNo())));
            } else {
                viewHolder.getSubCardMark().setVisibility(View.GONE);
            }
        }
        // Runs even when the trade is null, so padding and background are set for every trade row.
        applyItemBackground(position, viewHolder, tradeInfo);
        return taskView;
    }

    /**
     * Gives the trade rows one shape as a group. A single trade gets vertical padding on both
     * sides and full corners, or bottom corners in multiSelect. In a longer list the first row
     * gets top padding and top corners (no corners in multiSelect), the last gets bottom padding
     * and bottom corners, and middle rows get neither. For example, with 3 trades the positions 0,
     * 1 and 2 get top, none and bottom.
     */
    private void applyItemBackground(int position, ViewHolder viewHolder, TradeInfo tradeInfo) {
        int billHeight = context.getResources().getDimensionPixelSize(R.dimen.wallet_corner_radius_grid);
        int markHeight = context.getResources().getDimensionPixelSize(R.dimen.wallet_corner_radius_mark);
        if (trades.size() > 0) {
            if (trades.size() == 1) {
                viewHolder.getDetailLayout().setPadding(billHeight, markHeight, billHeight, markHeight);
                int backgroundId = multiSelect ?
                    R.drawable.segment_select_bottom_corner_bg : R.drawable.segment_select_whole_corner_bg;
                viewHolder.getDetailLayout().setBackgroundResource(backgroundId);
            } else if (position == 0) {
                viewHolder.getDetailLayout().setPadding(billHeight, markHeight, billHeight, 0);
                int backgroundId = multiSelect ? R.drawable.segment_select_no_corner_bg
                    : R.drawable.segment_select_top_corner_bg;
                viewHolder.getDetailLayout().setBackgroundResource(backgroundId);
            } else if (position == trades.size() - 1) {
                viewHolder.getDetailLayout().setPadding(billHeight, 0, billHeight, markHeight);
                viewHolder.getDetailLayout().setBackgroundResource(R.drawable.segment_select_bottom_corner_bg);
            } else {
                viewHolder.getDetailLayout().setPadding(billHeight, 0, billHeight, 0);
                viewHolder.getDetailLayout().setBackgroundResource(R.drawable.segment_select_no_corner_bg);
            }
        }
    }

    /**
     * The CITIC bank code uses the sign of the amount (negative means inflow), and every other
     * bank uses the fund-flow field equal to "IN"; the context parameter is not read.
     */
    private boolean isInflow(Context context, TradeInfo tradeInfo) {
        if (TextUtils.equals(bankCode, "CITIC")) {
            return tradeInfo.getAmount() < 0;
        } else {
            return TextUtils.equals(tradeInfo.getFundFlow(), "IN");
        }
    }

    private View getInstallmentView(int position, View convertView) {
        View taskView = convertView;
        InstallmentViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new InstallmentViewHolder();
            View localView = LayoutInflater.from(context).inflate(R.layout.bill_details_installment_entrance_item,
                null);
            viewHolder.setLayout((ConstraintLayout) localView.findViewById(R.id.hcard_bill_installment_details));
            viewHolder.setPeriodView((HwTextView) localView.findViewById(R.id.hcard_bill_detail_instalment_period));
            viewHolder.setAmountView((HwTextView) localView.findViewById(R.id.hcard_bill_detail_amount));
            viewHolder.setInterestView(
                (HwTextView) localView.findViewById(R.id.hcard_bill_instalment_current_interest));
            localView.setTag(viewHolder);
            taskView = localView;
        } else {
            // A recycled view without an InstallmentViewHolder tag is not reused; a new layout is
            // inflated in its place and returned.
            if (convertView.getTag() instanceof InstallmentViewHolder) {
                viewHolder = (InstallmentViewHolder) convertView.getTag();
            } else {
                viewHolder = new InstallmentViewHolder();
                View localView = LayoutInflater.from(context).inflate(R.layout.bill_details_installment_entrance_item,
                    null);
                viewHolder.setLayout((ConstraintLayout) localView.findViewById(R.id.hcard_bill_installment_details));
                viewHolder.setPeriodView((HwTextView) localView.findViewById(R.id.hcard_bill_detail_instalment_period));
                viewHolder.setInterestView(
                    (HwTextView) localView.findViewById(R.id.hcard_bill_instalment_current_interest));
                viewHolder.setAmountView((HwTextView) localView.findViewById(R.id.hcard_bill_detail_amount));
                localView.setTag(viewHolder);
                taskView = localView;
            }
        }
        // With no overview set, the entry layout is hidden instead of filled.
        if (installmentOverview == null) {
            viewHolder.getLayout().setVisibility(View.GONE);
        } else {
            viewHolder.getPeriodView().setText(buildPeriodText(installmentOverview));
            String amount = installmentOverview.getCurrentCapitalAmt() + installmentOverview.getCurrentInterestAmt() + "";
            // The displayed amount is the current capital figure combined with the current
            // interest figure, formatted with the currency symbol; the interest line repeats the
            // interest figure on its own.
            viewHolder.getAmountView().setText(HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(amount));
            viewHolder.getInterestView().setText(context.getString(R.string.huaweicard_bill_instalment_handlin_interest,
                HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(installmentOverview.getCurrentInterestAmt() + "")));
            viewHolder.getLayout().setVisibility(View.VISIBLE);
            viewHolder.getLayout().setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick() {
                    // The listener gets the overview field as it stands when the tap happens, not
                    // at bind time.
                    clickListener.onInstallmentClick(installmentOverview);
                }
            });
        }
        return taskView;
    }

    public List<TradeInfo> getTrades() {
        return trades;
    }

    /**
     * Appends to the displayed list and to the stored order, so a later SORT_ORIGINAL keeps every
     * added page in arrival order.
     */
    public void addTrades(List<TradeInfo> trades) {
        this.trades.addAll(trades);
        originalTrades.addAll(trades);
        this.notifyDataSetChanged();
    }

    /**
     * Shows the given list itself in place of the current one; the original order is taken from it.
     */
    public void refreshData(List<TradeInfo> trades) {
        this.trades = trades;
        originalTrades.clear();
        originalTrades.addAll(trades);
        notifyDataSetChanged();
    }

    /**
     * Empties both lists without notifying, so rows already drawn stay until the next
     * notifyDataSetChanged.
     */
    public void clearTrades() {
        this.trades.clear();
        originalTrades.clear();
    }

    /**
     * Type 1 sorts by time ascending and type 2 by time descending. Type 10 sorts by absolute
     * amount ascending, and any other non-zero type by absolute amount descending. For example,
     * amounts -500, 200 and 300 with type 3 give -500, 300, 200.
     */
    public void sortTrades(int sortType) {
        if (sortType == SORT_ORIGINAL) { // original sort
            // Clears and refills the displayed list in place, so a list handed in through the
            // constructor or refreshData is changed too; originalTrades is a separate list and
            // survives the clear.
            trades.clear();
            trades.addAll(originalTrades);
            this.notifyDataSetChanged();
            return;
        }
        Collections.sort(trades, (o1, o2) -> {
            int res;
            // sort types 1 and 2 compare the creation time, all others the amount
            if (sortType != 1 && sortType != 2) {
                res = Math.abs(o1.getAmount()) - Math.abs(o2.getAmount());
            } else {
                // An empty createTime counts as 0 and sorts before any dated trade before the
                // direction is applied.
                long date1 = TextUtils.isEmpty(o1.getCreateTime()) ? 0 :
                    NumberUtils.parseLong(Pattern.compile(NONUMBER).matcher(o1.getCreateTime())
                            .replaceAll("").trim());
                long date2 = TextUtils.isEmpty(o2.getCreateTime()) ? 0 :
                    NumberUtils.parseLong(Pattern.compile(NONUMBER).matcher(o2.getCreateTime())
                            .replaceAll("").trim());
                res = Long.compare(date1, date2);
            }
            // The comparison is reversed for every type except 1 and 10, which gives the
            // descending orders.
            return sortType != 1 && sortType != 10 ? res * -1 : res;
        });
        this.notifyDataSetChanged();
    }

    /**
     * A zero cash-back hides the view. An inflow shows a negative cash-back and prefixes the
     * description with the refund label. A cash-back equal to the full amount uses the
     * full-cashback label, and any other value uses the plain cash-back string with grouped
     * currency.
     */
    private void bindCashBack(ViewHolder viewHolder, TradeInfo tradeInfo) {
        if (tradeInfo.getBackAmount() != 0) {
            viewHolder.getBackAmountView().setVisibility(View.VISIBLE);
            viewHolder.getBackAmountView().setTextColor(context.getResources().getColor(R.color.wallet_theme_color));
            if (isInflow(context, tradeInfo)) {
                viewHolder.getBackAmountView().setText(context.getResources()
                        .getString(R.string.huaweicard_bill_detail_record_cash_back, "-¥" +
                                HuaweiCardMoneyUtil.getInstance().fenToYuan(Math.abs(tradeInfo.getBackAmount())
                                        + "")));
                viewHolder.getDescView().setText(context.getResources()
                        .getString(R.string.huaweicard_bill_refund)
                        + "-" + tradeInfo.getTradeDesc());
            } else if (tradeInfo.getBackAmount() == tradeInfo.getAmount()) {
                viewHolder.getBackAmountView().setText(context.getResources().getString(
                    R.string.huaweicard_bill_full_cashback) + " " + HuaweiCardMoneyUtil.getInstance()
                        .formatCashCurrencyGrouped(HuaweiCardMoneyUtil.getInstance()
                                .fenToYuan(Math.abs(tradeInfo.getBackAmount()) + "")));
            } else {
                viewHolder.getBackAmountView()
                        .setText(context.getResources().getString(R.string.huaweicard_bill_detail_record_cash_back,
                        HuaweiCardMoneyUtil.getInstance()
                                .formatCashCurrencyGrouped(HuaweiCardMoneyUtil.getInstance()
                                        .fenToYuan(Math.abs(tradeInfo.getBackAmount()) + ""))));
            }
        } else {
            viewHolder.getBackAmountView().setVisibility(View.GONE);
        }
    }

    private void bindClick(ViewHolder viewHolder, int position) {
        viewHolder.getDetailLayout().setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // The position is captured when the row is bound, and the trade is looked up at
                // tap time, so the listener gets whatever trade sits at that index then.
                clickListener.onTradeClick(trades.get(position));
            }
        });
    }

    /**
     * Does not notify; the new backgrounds appear when rows are next bound.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    private static class ViewHolder {
        private LinearLayout yearLayout;

        private HwTextView subCardMark;

        private TextView descView;

        private TextView amountView;

        private TextView backAmountView;

        private TextView timeView;

        private RelativeLayout detailLayout;

        private LinearLayout dividerView;

        public LinearLayout getYearLayout() {
            return yearLayout;
        }

        public void setYearLayout(LinearLayout yearLayout) {
            this.yearLayout = yearLayout;
        }

        public TextView getDescView() {
            return descView;
        }

        public void setDescView(TextView descView) {
            this.descView = descView;
        }

        public TextView getAmountView() {
            return amountView;
        }

        public void setAmountView(TextView amountView) {
            this.amountView = amountView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }

        public RelativeLayout getDetailLayout() {
            return detailLayout;
        }

        public void setDetailLayout(RelativeLayout detailLayout) {
            this.detailLayout = detailLayout;
        }

        public LinearLayout getDividerView() {
            return dividerView;
        }

        public void setDividerView(LinearLayout dividerView) {
            this.dividerView = dividerView;
        }

        public HwTextView getSubCardMark() {
            return subCardMark;
        }

        public void setSubCardMark(HwTextView subCardMark) {
            this.subCardMark = subCardMark;
        }

        public TextView getBackAmountView() {
            return backAmountView;
        }

        public void setBackAmountView(TextView backAmountView) {
            this.backAmountView = backAmountView;
        }
    }

    private static class InstallmentViewHolder {
        private ConstraintLayout layout;
        private HwTextView periodView;
        private HwTextView amountView;
        private HwTextView interestView;

        public ConstraintLayout getLayout() {
            return layout;
        }

        public void setLayout(ConstraintLayout layout) {
            this.layout = layout;
        }

        public HwTextView getPeriodView() {
            return periodView;
        }

        public void setPeriodView(HwTextView periodView) {
            this.periodView = periodView;
        }

        public HwTextView getAmountView() {
            return amountView;
        }

        public void setAmountView(HwTextView amountView) {
            this.amountView = amountView;
        }

        public HwTextView getInterestView() {
            return interestView;
        }

        public void setInterestView(HwTextView interestView) {
            this.interestView = interestView;
        }
    }

    /**
     * Formats the period text from the current and total periods, then uses SpanUtil to colour the
     * current-period fragment inside it; the span is skipped when the colour resolves to 0.
     */
    private SpannableString buildPeriodText(RepayInstalmentOverview overview) {
        String changePeriod = context.getString(R.string.huaweicard_bill_instalment_period_now,
            overview.getCurrentPeriod());
        String periodStr = context.getString(R.string.huaweicard_bill_instalment_period, overview.getCurrentPeriod(),
            overview.getTotalPeriod());
        SpannableString spannableString = new SpannableString(periodStr);
        int textBlueColor = context.getResources().getColor(R.color.emui_color_text_primary);
        if (textBlueColor != 0) {
            SpanUtil.setForegroundColorSpans(spannableString, textBlueColor, changePeriod);
        }
        return spannableString;
    }

    /**
     * Notifies because setting or clearing the overview changes getCount by one row.
     */
    public void setInstallmentOverview(RepayInstalmentOverview installmentOverview) {
        this.installmentOverview = installmentOverview;
        this.notifyDataSetChanged();
    }

    public interface OnLayoutClickListener {
        void onTradeClick(TradeInfo tradeInfo);

        void onInstallmentClick(RepayInstalmentOverview overview);
    }
}
