/*
 * Feeds a RecyclerView page for a cashback card: a fixed block of header rows followed by up to
 * ten trade records, each row's layout chosen by the integer from ItemBase.getValue().
 * onCreateViewHolder inflates one layout per type. onBindViewHolder reads the owning
 * CashBackMainActivity's page data and passes each position through a chain of binders (total,
 * withdraw, chart or record header, record row), where the first binder that returns true ends the
 * chain. updateItems replaces the records behind the headers and sets the flag that shows the
 * "more" button, while markChartForRefresh arms a one-shot redraw of the monthly bar chart. Clicks
 * on most controls go to the activity, which therefore has to be a View.OnClickListener.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.banner.view.BannerCashBackView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.CashBackPageData;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.ItemBase;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackMainActivity;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.view.CashBackMonthChartView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * Item types: 1 total, 2 and 6 withdraw panels, 3 chart, 4 record header, 5 record row; a null
 * item or any other value gets an empty View.
 */
public class CashBackItemAdapter extends RecyclerView.Adapter<CashBackItemAdapter.CashBackItemViewHolder> {
    /**
     * Number of list rows before the first trade record; a record row at position p shows trade
     * index p - 4, so position 4 shows the first trade.
     */
    public static final int HEADER_COUNT = 4;
    /**
     * Cap on record rows appended by updateItems; bindRecordItem also gives record index 9, the
     * tenth row, the bottom-corner style so a capped list ends with closed corners.
     */
    public static final int MAX_DISPLAY_RECORDS = 10;
    /**
     * Clear date for which bindCleanTimeTips hides both clearing tips, the same as an empty clear
     * date.
     */
    public static final String NO_CLEAR_DATE = "20991231";
    public static final String TAG = "CashBackItemAdapter";

    /**
     * Holder for the chart row; onCreateViewHolder builds it once and hands back this same
     * instance for every later chart request.
     */
    public CashBackItemViewHolder mChartViewHolder;

    /**
     * Stored as given by the caller; updateItems edits it in place and keeps its first
     * HEADER_COUNT entries, so those must be the header items.
     */
    public final List<ItemBase> mCashBackItemList;

    public final String mCardId;

    public final String mCardType;

    /**
     * Copied from HEADER_COUNT; used both for trimming in updateItems and for mapping positions to
     * trade indexes in bindRecordItem.
     */
    public final int mAdapterHeaderCount;

    /**
     * Set by updateItems when more than MAX_DISPLAY_RECORDS records were offered; decides whether
     * the record header shows its "more" button.
     */
    public boolean mIsMoreRecord = false;

    /**
     * One-shot flag: markChartForRefresh sets it and the chart binder clears it before rebuilding,
     * so ordinary rebinds while scrolling leave the chart untouched.
     */
    public boolean mIsNeedRefreshChart = false;

    public final CashBackMainActivity mCashBackMainActivity;

    /**
     * The activity passed here supplies every bound value through getPageData(); the holders'
     * contexts must also be this activity, or onBindViewHolder binds nothing.
     */
    public CashBackItemAdapter(String cardId, String cardType,
        List<ItemBase> cashBackItemList, CashBackMainActivity cashBackMainActivity, boolean isNeedChart) {
        mCardId = cardId;
        mCardType = cardType;
        mCashBackItemList = cashBackItemList;
        mCashBackMainActivity = cashBackMainActivity;
        mAdapterHeaderCount = HEADER_COUNT;
    }

    /**
     * Holds the row view and only a weak reference to the inflating context, so getContext() can
     * return null once that context has been collected.
     */
    public static class CashBackItemViewHolder extends RecyclerView.ViewHolder {
        public final WeakReference<Context> mContext;

        public final View mView;

        public CashBackItemViewHolder(View view, Context context) {
            super(view);
            mView = view;
            mContext = new WeakReference<>(context);
        }

        public Context getContext() {
            return mContext.get();
        }

        @NonNull public View getItemView() {
            return mView;
        }
    }

    /**
     * Turns every '-' into '/', so "x-y-z" becomes "x/y/z"; a null date throws
     * NullPointerException.
     */
    private String formatDate(String date) {
        return date.replace('-', '/');
    }

    /**
     * 拨打客服热线
     */
    public static void dialHotline(String hotLine, Context context, String phone) {
        // Debounced so a fast repeated tap on the hotline link starts only one call; an empty
        // number is then ignored.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.debug(TAG, "onClick|click too fast...", false);
            return;
        }
        if (TextUtils.isEmpty(hotLine)) {
            return;
        }
        PhoneNumberUtils.callPhone(context, hotLine);
    }

    /**
     * Handles the chart row (3) and the record header (4) and returns true for them even when
     * nothing was redrawn, so onBindViewHolder stops and does not fall into bindRecordItem; any
     * other type returns false.
     */
    public final boolean bindChartOrRecordHeader(@NonNull CashBackItemViewHolder holder, int position,
        CashBackMainActivity activity) {
        if (mCashBackItemList.get(position).getValue() == 3) {
            // A layout without a BarChart under that id is logged and still counts as handled.
            if (!(holder.getItemView().findViewById(R.id.barChart) instanceof BarChart)) {
                LogHuaweiCard.warn(TAG, "R.id.barChart not BarChart", false);
                return true;
            }
            if (!mIsNeedRefreshChart) {
                return true;
            }
            // Cleared first so later binds of this row skip the rebuild until markChartForRefresh
            // is called again.
            mIsNeedRefreshChart = false;
            // A new chart wrapper is made per refresh and fed the statistics that page data holds
            // at this moment.
            CashBackMonthChartView monthChart = new CashBackMonthChartView(holder.getContext(),
                    (BarChart) holder.getItemView().findViewById(R.id.barChart));
            monthChart.updateData(mCashBackMainActivity.getPageData().getCashBackStatInfos());
            return true;
        } else if (mCashBackItemList.get(position).getValue() == 4) {
            // The "more" button's tap is handled by the activity's onClick.
            RelativeLayout viewMoreRecordBtn = (RelativeLayout)holder.getItemView().findViewById(R.id.record_layout_more_btn);
            viewMoreRecordBtn.setOnClickListener(activity);
            // INVISIBLE rather than GONE keeps the button's space, so the header keeps one height
            // whether or not more records exist.
            if (mIsMoreRecord) {
                viewMoreRecordBtn.setVisibility(View.VISIBLE);
            } else {
                viewMoreRecordBtn.setVisibility(View.INVISIBLE);
            }
            TextView noRecordTips = (TextView) holder.getItemView().findViewById(R.id.cashback_no_record);

            List<CashBackTradeInfo> currentTradeInfos = mCashBackMainActivity.getPageData().getTradeInfoList();
            // Reset to GONE first because the holder may be recycled; the tip shows only when the
            // trade list is null or empty.
            noRecordTips.setVisibility(View.GONE);
            if (currentTradeInfos == null || currentTradeInfos.size() == 0) {
                noRecordTips.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    /**
     * Binds one trade row (type 5). Positions below the header count are skipped, and the trade
     * shown is currentTradeInfos[position - 4], so the trade list must hold at least as many
     * entries as there are record rows.
     */
    public final void bindRecordItem(@NonNull CashBackItemViewHolder holder, int position) {
        if (mCashBackItemList.get(position).getValue() == 5) {
            if (position < mAdapterHeaderCount) {
                return;
            }
            List<CashBackTradeInfo> currentTradeInfos = mCashBackMainActivity.getPageData().getTradeInfoList();
            CashBackTradeInfo tradeInfo = currentTradeInfos.get(position - mAdapterHeaderCount);
            LinearLayout recordParentLL = (LinearLayout) holder.getItemView().findViewById(R.id.cash_back_record_ll);
            ConstraintLayout recordChildCL = (ConstraintLayout) holder.getItemView().findViewById(R.id.record_item_cl);
            View lineView = holder.getItemView().findViewById(R.id.access_simulate_item_line);
            // Margins are only changed when the row sits in a LinearLayout; the corner and divider
            // styling applies either way.
            LinearLayout.LayoutParams recordChildCLLP = null;
            if (recordChildCL.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                recordChildCLLP = (LinearLayout.LayoutParams) recordChildCL.getLayoutParams();
            }
            // Styling by record index: with three trades at positions 4, 5 and 6, index 0 gets top
            // corners and a divider, index 1 no corners and a divider, and index 2 bottom corners
            // without a divider.
            if (position - mAdapterHeaderCount == 0) {
                if (recordChildCLLP != null) {
                    recordChildCLLP.topMargin = UiUtil.dp2px(mCashBackMainActivity, 4.0f);
                }
                // "size - 1 == 0" means exactly one trade, so the first row is also the last and
                // gets all four corners and no divider.
                if (currentTradeInfos.size() - 1 == 0) {
                    recordParentLL.setBackgroundResource(R.drawable.segment_select_whole_corner_bg);
                    lineView.setVisibility(View.GONE);
                } else {
                    if (recordChildCLLP != null) {
                        recordChildCLLP.bottomMargin = UiUtil.dp2px(mCashBackMainActivity, 0.0f);
                    }
                    recordParentLL.setBackgroundResource(R.drawable.segment_select_top_corner_bg);
                    lineView.setVisibility(View.VISIBLE);
                }
            } else if (position - mAdapterHeaderCount == currentTradeInfos.size() - 1) {
                if (recordChildCLLP != null) {
                    recordChildCLLP.bottomMargin = UiUtil.dp2px(mCashBackMainActivity, 4.0f);
                }
                recordParentLL.setBackgroundResource(R.drawable.segment_select_bottom_corner_bg);
                lineView.setVisibility(View.GONE);
            } else if (position - mAdapterHeaderCount == 9) {
                if (recordChildCLLP != null) {
                    recordChildCLLP.bottomMargin = UiUtil.dp2px(mCashBackMainActivity, 4.0f);
                }
                recordParentLL.setBackgroundResource(R.drawable.segment_select_bottom_corner_bg);
                lineView.setVisibility(View.GONE);
            } else {
                if (recordChildCLLP != null) {
                    recordChildCLLP.topMargin = UiUtil.dp2px(mCashBackMainActivity, 0.0f);
                    recordChildCLLP.bottomMargin = UiUtil.dp2px(mCashBackMainActivity, 0.0f);
                }
                recordParentLL.setBackgroundResource(R.drawable.segment_select_no_corner_bg);
                lineView.setVisibility(View.VISIBLE);
            }

            TextView recordDescription = (HwTextView) holder.getItemView().findViewById(R.id.record_layout_desc);
            recordDescription.setText(tradeInfo.getTradeDesc());
            TextView recordTime = (HwTextView) holder.getItemView().findViewById(R.id.record_layout_time);
            recordTime.setText(formatDate(tradeInfo.getCreateTime()));
            TextView recordCashBackAmt = (HwTextView) holder.getItemView().findViewById(R.id.record_layout_cashback);
            TextView recordBill = (HwTextView) holder.getItemView().findViewById(R.id.record_item_cash_back);
            recordCashBackAmt.setText(HuaweiCardMoneyUtil.formatYuanFromLong(tradeInfo.getBackAmount()));
            // The text colour is reset to primary on every bind since a recycled holder may still
            // hold the refund colour.
            recordCashBackAmt.setTextColor(holder.getContext().getResources().getColor(R.color.emui_color_text_primary,
                    holder.getContext().getTheme()));
            // A negative back amount marks a refund: theme colour, description prefixed with the
            // refund label and a '-', and the bill marker hidden.
            if (tradeInfo.getBackAmount() < 0) {
                recordCashBackAmt.setTextColor(holder.getContext().getResources()
                        .getColor(R.color.wallet_theme_color, holder.getContext().getTheme()));
                String descriptionPrefix = holder.getContext().getResources()
                        .getString(R.string.huaweicard_bill_refund)+'-';
                recordDescription.setText(descriptionPrefix + tradeInfo.getTradeDesc());
                recordBill.setVisibility(View.GONE);
            } else if (tradeInfo.getAmount() > 0 && (tradeInfo.getAmount().compareTo(tradeInfo.getBackAmount()) == 0)) {
                recordBill.setVisibility(View.VISIBLE);
            } else {
                recordBill.setVisibility(View.GONE);
            }
            // The listener captures this row's trade, so each bind of a recycled holder sets a
            // fresh listener for the current trade.
            holder.getItemView().setOnClickListener(view -> onTradeItemClick(tradeInfo, view));
        }
    }

    @Override public int getItemCount() {
        return mCashBackItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null items report type 0, which onCreateViewHolder has no layout for and so maps to an
        // empty View.
        ItemBase item = mCashBackItemList.get(position);
        if (item == null)
            return 0;
        return item.getValue();
    }

    @HAInstrumented
    public final void onTradeItemClick(CashBackTradeInfo tradeInfo, View v) {
        // The instrumentation click is reported on both paths, so a debounced tap is still
        // recorded while only a non-debounced tap opens the bill detail.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        mCashBackMainActivity.gotoBillDetail(tradeInfo);
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CashBackItemViewHolder holder, int position) {
        Context context = holder.getContext();
        // Binding needs the row's context to be the cashback activity; a holder whose weak context
        // was collected gives null, which fails instanceof and is skipped as well.
        if (!(context instanceof CashBackMainActivity)) {
            LogHuaweiCard.warn(TAG, "holder.getContext is not CashBackMainActivity", false);
            return;
        }
        if (mCashBackItemList.get(position) == null) {
            return;
        }
        // Total row: the fen amount is converted to yuan and shown with thousand separators, or as
        // "--" when page data is for a specified date.
        if (mCashBackItemList.get(position).getValue() == 1) {
            TextView totalCashBackAmount = (HwTextView) holder.getItemView().findViewById(R.id.huaweicard_cashback_totlal_cashback);
            String totalCashBackYuan = HuaweiCardMoneyUtil.getInstance()
                    .fenToYuan(String.valueOf(mCashBackMainActivity.getPageData().getTotalCashbackData()));
            if (mCashBackMainActivity.getPageData().isSpecifiedDate()) {
                totalCashBackAmount.setText("--");
            } else {
                totalCashBackAmount.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandSeparated(totalCashBackYuan));
            }
            TextView ruleDesc = (HwTextView) holder.getItemView().findViewById(R.id.huaweicard_cashback_rule);
            CashBackMainActivity activity = (CashBackMainActivity) context;
            ruleDesc.setOnClickListener(activity);
            BannerCashBackView bannerCashBackView = holder.getItemView().findViewById(R.id.huaweicard_cashback_share);
            bannerCashBackView.setTags(mCardId, mCardType);
            bannerCashBackView.setReportKey("action_banner_cash_back");
            bannerCashBackView.setTotalCashBack(mCashBackMainActivity.getPageData().getTotalCashbackData());
            bannerCashBackView.requestBanner();
            RelativeLayout totalDetail = holder.getItemView().findViewById(R.id.rl_cashback_totlal);
            totalDetail.setOnClickListener(activity);
            ImageView totalDetailRight = holder.getItemView().findViewById(R.id.iv_go_total_cashback);
            // The arrow is tinted with the dark-theme text colour in dark theme and opaque black
            // otherwise; SRC_ATOP keeps the icon's shape and replaces its colour.
            if (BaseActionBarUtil.isDarkTheme(context)) {
                totalDetailRight.setColorFilter(
                        context.getResources().getColor(R.color.emui_color_text_primary_dark, context.getTheme()),
                        PorterDuff.Mode.SRC_ATOP);
            } else {
                totalDetailRight.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_ATOP);
            }
            return;
        }

        // Order matters: the withdraw binder runs first, then chart or header, then the record
        // row, and each earlier binder returns true only for its own types.
        CashBackMainActivity cashBackMainActivity = (CashBackMainActivity) context;

        if (bindWithdrawItem(holder, position, cashBackMainActivity)) {
            return;
        }

        if (bindChartOrRecordHeader(holder, position, cashBackMainActivity)) {
            return;
        }
        bindRecordItem(holder, position);
    }

    @NonNull
    @Override
    public CashBackItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each branch inflates with attachToRoot false, since RecyclerView attaches the row view
        // itself.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View layoutView = null;
        CashBackItemViewHolder oneItemViewHolder = null;
        if (1 == viewType) {
            layoutView = inflater.inflate(R.layout.activity_cashback_total_layout, viewGroup, false);
            oneItemViewHolder = new CashBackItemViewHolder(layoutView, viewGroup.getContext());
        } else if (2 == viewType) {
            layoutView = inflater.inflate(R.layout.activity_cashback_to_withdrawn_layout, viewGroup, false);
            // The withdraw layouts get a real holder only when the parent's context is the
            // cashback activity; otherwise they drop to the empty-View holder below.
            if (viewGroup.getContext() instanceof CashBackMainActivity) {
                oneItemViewHolder = new CashBackItemViewHolder(layoutView, viewGroup.getContext());
            } else {
                oneItemViewHolder = null;
            }
        } else if (6 == viewType) {
            layoutView = inflater.inflate(R.layout.activity_cashback_to_withdrawn_new_layout, viewGroup, false);
            if (viewGroup.getContext() instanceof CashBackMainActivity) {
                oneItemViewHolder = new CashBackItemViewHolder(layoutView, viewGroup.getContext());
            } else {
                oneItemViewHolder = null;
            }
        } else if (3 == viewType) {
            layoutView = inflater.inflate(R.layout.activity_cashback_chart_layout, viewGroup, false);
            // The layout is inflated on every chart request, but only the first inflated view is
            // wrapped; later requests return the stored holder and the new view is dropped.
            if (mChartViewHolder == null) {
                mChartViewHolder = new CashBackItemViewHolder(layoutView, viewGroup.getContext());
            }
            oneItemViewHolder = mChartViewHolder;
        } else if (4 == viewType) {
            layoutView = inflater.inflate(R.layout.activity_cashback_record_layout, viewGroup, false);
            oneItemViewHolder = new CashBackItemViewHolder(layoutView, viewGroup.getContext());
        } else if (5 == viewType) {
            layoutView = inflater.inflate(R.layout.activity_cashback_record_item_layout, viewGroup, false);
            oneItemViewHolder = new CashBackItemViewHolder(layoutView, viewGroup.getContext());
        }
        // Fallback for unknown types, including 0 from a null item, and for withdraw types outside
        // the activity: an empty View, so this method never returns null.
        if (oneItemViewHolder == null) {
            layoutView = new View(viewGroup.getContext());
            oneItemViewHolder = new CashBackItemViewHolder(layoutView, viewGroup.getContext());
        }
        return oneItemViewHolder;
    }

    /**
     * Keeps the first HEADER_COUNT items and replaces the rest with the new records, at most
     * MAX_DISPLAY_RECORDS of them. Given 15 records, entries 0 to 3 stay, 10 are appended and
     * mIsMoreRecord becomes true; given 7, all are appended and it becomes false. The whole list
     * is then redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(List<ItemBase> cashBackItemList) {
        // Removal goes through the iterator so the list can shrink while it is walked; index
        // counts the entries visited so far in the original order.
        Iterator<ItemBase> it = mCashBackItemList.iterator();
        int index = -1;
        while (it.hasNext()) {
            index++;
            it.next();
            if (index >= mAdapterHeaderCount) {
                it.remove();
            }
        }
        // subList is only a view over the caller's list; addAll copies its element references into
        // mCashBackItemList.
        if (cashBackItemList.size() <= MAX_DISPLAY_RECORDS) {
            mIsMoreRecord = false;
            mCashBackItemList.addAll(cashBackItemList);
        } else {
            mIsMoreRecord = true;
            mCashBackItemList.addAll(cashBackItemList.subList(0, MAX_DISPLAY_RECORDS));
        }
        LogHuaweiCard.info(TAG, "mCashBackItemList size is: " + mCashBackItemList.size(), false);
        // A full refresh rather than ranged notifications, since both the record count and the
        // header's "more" state may change.
        this.notifyDataSetChanged();
    }

    /**
     * Fills the clearing-date tip and, below it, a hotline line whose number can be tapped. Both
     * are hidden when the clear date is empty or equals NO_CLEAR_DATE, or when the page is for a
     * specified date.
     */
    public final void bindCleanTimeTips(@NonNull Context context, @NonNull CashBackItemViewHolder holder) {
        TextView tvCleanTimeTips = (HwTextView) holder.getItemView().findViewById(R.id.huaweicard_cashback_clean_time_tips);
        TextView tvCleanTimeTipsComplementary = holder.getItemView()
                .findViewById(R.id.huaweicard_cashback_clean_time_tips_complementary);
        CashBackPageData pageData = mCashBackMainActivity.getPageData();
        String cleanDate = pageData.getClearDate();
        if (TextUtils.isEmpty(cleanDate) || TextUtils.equals(cleanDate, NO_CLEAR_DATE)
                || mCashBackMainActivity.getPageData().isSpecifiedDate()) {
            tvCleanTimeTips.setVisibility(View.GONE);
            tvCleanTimeTipsComplementary.setVisibility(View.GONE);
            return;
        }
        tvCleanTimeTips.setText(CashBackUtils.buildClearTips(pageData, false));
        tvCleanTimeTips.setVisibility(View.VISIBLE);
        String bankId = mCashBackMainActivity.getPageData().getBankId();
        LogHuaweiCard.debug(TAG, "setCleanTimeTips|bankId = " + bankId, false);
        // The hotline is stored per bank id and read decrypted with "" as the default; an empty
        // hotline or bank name hides only the hotline line and leaves the clearing tip visible.
        String hotline = HuaweiCardSPUtil.getInstance(context).getDecryptedStringMultiBank("huawei_custom_hot_line", "", bankId);
        String bankName = HuaweiCardUiUtil.getBankNameBody(context, bankId);
        if (TextUtils.isEmpty(hotline) || TextUtils.isEmpty(bankName)) {
            LogHuaweiCard.debug(TAG, "setCleanTimeTips|hotline or bankName is null...", false);
            tvCleanTimeTipsComplementary.setVisibility(View.GONE);
            return;
        }
        CharSequence customerHotlineTips = context.getString(R.string.huaweicard_equity_customer_service_hotline,
                hotline, bankName);
        // The formatted text is wrapped so that the hotline substring can carry a clickable span
        // in the revision theme colour.
        SpannableString spannableString = new SpannableString(customerHotlineTips);
        int blueColor = context.getResources().getColor(R.color.wallet_revision_theme_color, context.getTheme());
        SpanUtil.setClickableSpan(spannableString, blueColor,
                str -> CashBackItemAdapter.dialHotline(hotline, context, str), hotline);
        // Without a LinkMovementMethod a TextView does not pass taps to clickable spans, so the
        // number would be coloured but would not dial.
        tvCleanTimeTipsComplementary.setMovementMethod(LinkMovementMethod.getInstance());
        tvCleanTimeTipsComplementary.setText(spannableString);
        tvCleanTimeTipsComplementary.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the two withdraw panels, types 2 and 6. It returns false when the activity, its page
     * data or the cashback amount is null, even for these types; the later binders then leave the
     * row unbound.
     */
    public final boolean bindWithdrawItem(@NonNull CashBackItemViewHolder holder, int position,
        CashBackMainActivity activity) {
        if (mCashBackMainActivity != null && mCashBackMainActivity.getPageData() != null &&
                mCashBackMainActivity.getPageData().getCashbackAmtData() != null) {
            if (mCashBackItemList.get(position).getValue() == 2) {
                Long currentCashbackAmount = mCashBackMainActivity.getPageData().getCashbackAmtData();
                HwButton applyForWithdraw = holder.getItemView().findViewById(R.id.huaweicard_cashback_withdrawn_btn);
                if (applyForWithdraw != null) {
                    applyForWithdraw.setOnClickListener(activity);
                    // Disabled first and enabled only for a positive amount, so a recycled holder
                    // never keeps an enabled state left from earlier data.
                    applyForWithdraw.setEnabled(false);
                    if (currentCashbackAmount > 0) {
                        applyForWithdraw.setEnabled(true);
                    }
                }
                TextView tobeWithdrawn = (HwTextView) holder.getItemView()
                        .findViewById(R.id.huaweicard_cashback_tobe_withdraw);
                tobeWithdrawn.setText(HuaweiCardMoneyUtil.formatYuanFromLong(currentCashbackAmount));
                TextView alreadyWithdrawn = (HwTextView) holder.getItemView()
                        .findViewById(R.id.huaweicard_cashback_withdrew);
                // The withdrawn total is held in fen, turned into yuan and then grouped with a
                // currency sign.
                alreadyWithdrawn.setText(HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(
                        HuaweiCardMoneyUtil.getInstance().fenToYuan(
                                String.valueOf(mCashBackMainActivity.getPageData().getWithdrawAmt()))));
                TextView tvTipsYiqingqing =
                        (HwTextView) holder.getItemView().findViewById(R.id.tv_cashback_clean_tips);

                LinearLayout llTips = holder.getItemView().findViewById(R.id.ll_clean_time_tips);
                String tips = mCashBackMainActivity.getPageData().getNewRuleTips();
                // The rule tip appears only when there is tip text and a positive balance to
                // withdraw.
                if (!TextUtils.isEmpty(tips) && currentCashbackAmount > 0) {
                    llTips.setVisibility(View.VISIBLE);
                    tvTipsYiqingqing.setText(tips);
                } else {
                    llTips.setVisibility(View.GONE);
                }
                return true;
            } else if (mCashBackItemList.get(position).getValue() == 6) {
                //新规则的做处理
                final TextView tvCashbackTotlalWithdrewTitle =
                        (HwTextView) holder.getItemView().findViewById(R.id.tv_cashback_total_withdrew_title);
                // The type 6 title shows the withdrawn-total label followed by a colon.
                tvCashbackTotlalWithdrewTitle
                        .setText(activity.getString(R.string.huaweicard_cashback_totlal_withdraw_new) + ":");

                Long currentCashbackAmount = mCashBackMainActivity.getPageData().getCashbackAmtData();
                HwButton applyForWithdraw = holder.getItemView().findViewById(R.id.huaweicard_cashback_withdrawn_btn);
                if (applyForWithdraw != null) {
                    applyForWithdraw.setOnClickListener(activity);
                    applyForWithdraw.setEnabled(false);
                    // Here withdrawal also stays disabled while page data is for a specified date.
                    if (currentCashbackAmount > 0 && !mCashBackMainActivity.getPageData().isSpecifiedDate()) {
                        applyForWithdraw.setEnabled(true);
                    }
                }
                TextView canbeWithdrawn = holder.getItemView().findViewById(R.id.huaweicard_cashback_can_be_withdraw);
                String canBeWithdraw = HuaweiCardMoneyUtil.getInstance().fenToYuanFormatted(currentCashbackAmount.toString(), true);
                TextView specialDateTips =
                        holder.getItemView().findViewById(R.id.huaweicard_cashback_special_date_tips);
                TextView alreadyWithdrawn =
                        (HwTextView) holder.getItemView().findViewById(R.id.huaweicard_cashback_total_withdrew);
                if (mCashBackMainActivity.getPageData().isSpecifiedDate()) {
                    canbeWithdrawn.setText("--");
                    specialDateTips.setVisibility(View.VISIBLE);
                    specialDateTips.setText(mCashBackMainActivity.getPageData().getSpecifiedDateTips());
                    alreadyWithdrawn.setText("\u00a5 --");
                } else {
                    canbeWithdrawn.setText(canBeWithdraw);
                    specialDateTips.setVisibility(View.GONE);
                    alreadyWithdrawn.setText(HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(
                            HuaweiCardMoneyUtil.getInstance().fenToYuan(
                                    String.valueOf(mCashBackMainActivity.getPageData().getWithdrawAmt()))));
                }
                LinearLayout withdrewLayout =
                        holder.getItemView().findViewById(R.id.ll_cashback_total_withdrew);
                withdrewLayout.setOnClickListener(activity);
                // The clearing and hotline tips belong to the type 6 layout, so they are bound
                // only from this branch.
                bindCleanTimeTips(activity, holder);
                ImageView infoRight = holder.getItemView().findViewById(R.id.iv_go_total_withdrew);
                if (BaseActionBarUtil.isDarkTheme(activity)) {
                    infoRight.setColorFilter(
                            activity.getResources().getColor(R.color.emui_color_text_primary_dark,
                                    activity.getTheme()), PorterDuff.Mode.SRC_ATOP);
                } else {
                    infoRight.setColorFilter(0xFF000000, PorterDuff.Mode.SRC_ATOP);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only sets a flag: the chart is redrawn the next time its row is bound, for example after
     * updateItems or another notify call.
     */
    public void markChartForRefresh() {
        mIsNeedRefreshChart = true;
    }
}
