/*
 * Shows financing history as an expandable list with one row per monthly detail and a footer row
 * last. buildItems turns FinancialDetail records into item data and appends an empty entry, which
 * getItemViewType renders as the footer. appendDetails replaces the old tail entry with the new
 * batch's own. Clicking a row does not expand it directly: it shows a waiting indicator and
 * reports the position to ShowNodeListener. The expanded state changes only when updateDetail or
 * toggleShow flips the item and rebinds every row. An expanded row hosts a
 * RepayHistoryDetailAdapter listing that month's nodes.
 */
package com.huawei.wallet.business.huaweicard.function.financing.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.ui.view.BillListView;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialDetail;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialHistoryDetailItemData;
import com.huawei.wallet.business.huaweicard.function.financing.utils.FinancialCommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class FinancialHistoryDetialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Body of a character class, not a full pattern; bindDate wraps it in brackets so it matches
     * one ASCII letter or digit.
     */
    public static final String ALPHA_NUMERIC_REGEX = "a-zA-Z0-9";
    /**
     * Equals the 12 passed literally into the footer text in onBindViewHolder.
     */
    public static final int MAX_MONTHS = 12;
    public static final String TAG = "FinancialHistoryDetialAdapter";
    /**
     * onCreateViewHolder, onBindViewHolder and getItemViewType use the literals 5 and 1, which
     * equal these two values.
     */
    public static final int VIEW_TYPE_FOOTER = 5;
    public static final int VIEW_TYPE_ITEM = 1;
    public Context mContext;
    /**
     * Held by reference, not copied, so toggleShow, updateDetail and appendDetails change the
     * caller's list in place; its last entry is always treated as the footer.
     */
    public List<FinancialHistoryDetailItemData> mItemList;
    /**
     * Null until setShowNodeListener is called; without it a click only shows the waiting state.
     */
    public ShowNodeListener mShowNodeListener;

    public interface ShowNodeListener {
        void onNodeClick(int i);
    }

    public FinancialHistoryDetialAdapter(Context context, List<FinancialHistoryDetailItemData> itemList) {
        this.mContext = context;
        this.mItemList = itemList;
    }

    /**
     * Holder for one month row; detailAdapter is replaced with a new instance on each expanded
     * bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrowImage;
        public HwTextView dateText;
        public HwTextView debitText;
        public RepayHistoryDetailAdapter detailAdapter;
        public BillListView detailList;
        public LinearLayout detailListLayout;
        public ConstraintLayout itemLayout;
        public FrameLayout waitingLayout;

        public MyViewHolder(View view) {
            super(view);
            this.dateText = (HwTextView) view.findViewById(R.id.record_layout_date);
            this.debitText = (HwTextView) view.findViewById(R.id.record_layout_debit_title);
            this.arrowImage = (ImageView) view.findViewById(R.id.record_item_arrow);
            this.detailListLayout = (LinearLayout) view.findViewById(R.id.ll_detail_list);
            this.detailList = (BillListView) view.findViewById(R.id.list_financial_record_detail);
            this.itemLayout = (ConstraintLayout) view.findViewById(R.id.record_item_cl);
            this.waitingLayout = (FrameLayout) view.findViewById(R.id.btn_waiting);
        }
    }

    /**
     * Holder for the footer row shown at the last position.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public HwTextView descText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.descText = (HwTextView) itemView.findViewById(R.id.tv_record_des);
        }
    }

    /**
     * Has no bounds check; at the footer position it returns the empty trailing entry.
     */
    public FinancialHistoryDetailItemData getItemData(int position) {
        return this.mItemList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on position, not on the data. A list that does not end with the empty
        // entry from buildItems shows its last real month as the footer. For three months plus the
        // footer (size 4), positions 0 to 2 are items and 3 is the footer.
        if (position == getItemCount() - 1) {
            return 5;
        }
        return 1;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 5) {
            return new FooterViewHolder(inflater.inflate(R.layout.activity_financial_record_item_bottomlayout, parent, false));
        }
        return new MyViewHolder(inflater.inflate(R.layout.activity_financial_record_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer uses no item data; its text is the quota tip formatted with 12 months.
        if (getItemViewType(position) != 5) {
            bindDetailItem(position, (MyViewHolder) holder, this.mItemList.get(position));
        } else {
            ((FooterViewHolder) holder).descText.setText(this.mContext.getString(R.string.huaweicard_financial_charge_quota_tips_mouth, 12));
        }
    }

    @Override
    public int getItemCount() {
        return this.mItemList.size();
    }

    /**
     * Flips the expanded flag of one entry and rebinds every row, which also hides that row's
     * waiting indicator through bindDetailItem.
     */
    public void toggleShow(int position) {
        if (!HuaweiCardCommonUtil.isCollectionNotEmpty(this.mItemList) || this.mItemList.size() > position) {
            this.mItemList.get(position).setShow(!this.mItemList.get(position).isShow());
            notifyDataSetChanged();
            return;
        }
        LogHuaweiCard.error(TAG, "show position is wrong", false);
    }

    /**
     * Produces one entry per detail plus an empty trailing entry for the footer. Input that
     * isCollectionEmpty reports as empty returns an empty list without the footer entry.
     */
    public final List<FinancialHistoryDetailItemData> buildItems(List<FinancialDetail> details) {
        List<FinancialHistoryDetailItemData> items = new ArrayList<>();
        if (HuaweiCardCommonUtil.isCollectionEmpty(details)) {
            return items;
        }
        for (FinancialDetail detail : details) {
            FinancialHistoryDetailItemData itemData = new FinancialHistoryDetailItemData();
            itemData.setFinancialDetail(detail);
            // A month starts expanded only if its detail already carries nodes.
            itemData.setShow(HuaweiCardCommonUtil.isCollectionNotEmpty(detail.getMonthFinancialNodes()));
            items.add(itemData);
        }
        // trailing empty item, shown as the footer
        items.add(new FinancialHistoryDetailItemData());
        return items;
    }

    /**
     * Every bind hides the waiting indicator and shows the arrow, so a notifyDataSetChanged after
     * a click ends the waiting state set in onToggleClick. Entries with no detail, such as the
     * footer entry, return before touching any view.
     */
    public final void bindDetailItem(final int position, MyViewHolder holder, FinancialHistoryDetailItemData item) {
        if (item == null || item.getFinancialDetail() == null) {
            return;
        }
        holder.waitingLayout.setVisibility(View.GONE);
        holder.arrowImage.setVisibility(View.VISIBLE);
        FinancialDetail detail = item.getFinancialDetail();
        bindDate(detail.getPeriod(), holder);
        bindTip(holder, detail);
        // Up arrow when expanded, down arrow when collapsed.
        int arrowResId = item.isShow() ? R.drawable.hcard_ic_arrow_up : R.drawable.hcard_ic_arrow_down;
        holder.arrowImage.setImageDrawable(this.mContext.getResources().getDrawable(arrowResId));
        // The expanded flag alone is not enough: with no nodes the sub-list stays hidden. A fresh
        // RepayHistoryDetailAdapter is built over the detail's node list on every such bind.
        if (item.isShow() && HuaweiCardCommonUtil.isCollectionNotEmpty(detail.getMonthFinancialNodes())) {
            holder.detailListLayout.setVisibility(View.VISIBLE);
            holder.detailAdapter = new RepayHistoryDetailAdapter(this.mContext, detail.getMonthFinancialNodes());
            holder.detailList.setAdapter(holder.detailAdapter);
        } else {
            holder.detailListLayout.setVisibility(View.GONE);
        }
        // The listener captures the position from this bind; since every rebind installs a new
        // one, the position stays current after notifyDataSetChanged.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FinancialHistoryDetialAdapter.this.onToggleClick(holder, position, view);
            }
        });
    }

    /**
     * Clicks that WalletDoubleClickUtil flags as repeats for this view id are logged and ignored.
     * Both exits report the click to ViewClickInstrumentation. Otherwise the row switches to its
     * waiting state and the listener receives the position. The row returns to normal only when
     * the adapter rebinds it.
     */
    @HAInstrumented
    public final void onToggleClick(MyViewHolder holder, int position, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.info(TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The waiting state lasts until the next bind resets it; if no listener is set, nothing
        // triggers that bind.
        holder.waitingLayout.setVisibility(View.VISIBLE);
        holder.arrowImage.setVisibility(View.GONE);
        ShowNodeListener showNodeListener = this.mShowNodeListener;
        if (showNodeListener != null) {
            showNodeListener.onNodeClick(position);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * An empty period leaves the date text as an earlier bind of the recycled view set it.
     */
    public final void bindDate(String period, MyViewHolder holder) {
        if (!TextUtils.isEmpty(period)) {
            Calendar mCalendar = HuaweiCardDateUtil.parseCalendar(period, "yyyyMM");
            // abbreviated month only, without day or year
            String dateText = DateUtils.formatDateTime(this.mContext, mCalendar.getTimeInMillis(), 65592);
            // Calendar field 1 is YEAR; concatenation turns it into a string comparable with the
            // "yyyy" current date.
            String currentRequestYear = "" + mCalendar.get(1);
            String curYear = HuaweiCardDateUtil.getCurrentDate("yyyy");
            // Removes ASCII letters and digits from the formatted month and trims the rest, which
            // is passed with the full text to getSpannableText at 16.0f.
            String dateTextNoLetter = Pattern.compile("[" + ALPHA_NUMERIC_REGEX + "]").matcher(dateText).replaceAll("").trim();
            SpannableStringBuilder dateSpan = FinancialCommonUtils.getSpannableText(this.mContext, dateText, dateTextNoLetter, 16.0f, true);
            // the year is only shown when it is not the current one
            if (!TextUtils.equals(currentRequestYear, curYear)) {
                dateSpan.append("/").append(this.mContext.getString(R.string.huaweicard_bill_main_list_head_year, currentRequestYear));
            }
            holder.dateText.setText(dateSpan);
        }
    }

    public void setShowNodeListener(ShowNodeListener listener) {
        this.mShowNodeListener = listener;
    }

    public final void bindTip(MyViewHolder holder, FinancialDetail detail) {
        // "- -" stands in when an amount is empty and is still passed through formatAmount.
        String deductAmt = "- -";
        String income = deductAmt;
        if (!TextUtils.isEmpty(detail.getDeductAmt())) {
            deductAmt = detail.getDeductAmt();
        }
        if (!TextUtils.isEmpty(detail.getIncome())) {
            income = detail.getIncome();
        }
        String deductAmt1 = HuaweiCardMoneyUtil.getInstance().formatAmount(deductAmt);
        String income1 = HuaweiCardMoneyUtil.getInstance().formatAmount(income);
        // Both sides are parsed at month precision, so any period in the current month or later
        // counts as not past. A period one month before now takes the first branch and shows both
        // amounts; the current month shows only the deducted amount.
        Calendar current = HuaweiCardDateUtil.parseCalendar(HuaweiCardDateUtil.getCurrentDate("yyyyMM"), "yyyyMM");
        Calendar mDetailTime = HuaweiCardDateUtil.parseCalendar(detail.getPeriod(), "yyyyMM");
        // income is only shown for months before the current one
        if (current.getTimeInMillis() > mDetailTime.getTimeInMillis()) {
            holder.debitText.setText(this.mContext.getString(R.string.huaweicard_financial_history_detial_tip, new Object[]{deductAmt1, income1}));
        } else {
            holder.debitText.setText(this.mContext.getString(R.string.huaweicard_financial_history_detial_tip_no_revenue, new Object[]{deductAmt1}));
        }
    }

    /**
     * Replaces the detail of the first entry whose period matches and marks that entry expanded;
     * the footer entry has no detail and never matches. When nothing matches the list is
     * unchanged, but every row is still rebound, which clears any waiting indicator.
     */
    public void updateDetail(FinancialDetail detail) {
        if (detail == null) {
            return;
        }
        if (this.mItemList == null) {
            this.mItemList = new ArrayList<>();
        }
        int i = 0;
        while (true) {
            if (i >= this.mItemList.size()) {
                break;
            } else if (this.mItemList.get(i).getFinancialDetail() != null
                    && TextUtils.equals(this.mItemList.get(i).getFinancialDetail().getPeriod(), detail.getPeriod())) {
                this.mItemList.get(i).setFinancialDetail(detail);
                this.mItemList.get(i).setShow(true);
                break;
            } else {
                i++;
            }
        }
        notifyDataSetChanged();
    }

    public void appendDetails(List<FinancialDetail> details) {
        // A null or empty batch is ignored, leaving the current footer entry in place.
        if (details != null && !details.isEmpty()) {
            if (this.mItemList == null) {
                this.mItemList = new ArrayList<>();
            }
            // Each batch from buildItems carries its own trailing empty item, so the previous one is
            // dropped first.
            int lastIndex = this.mItemList.size() - 1;
            // Only an entry without a detail is removed, so a list lacking the footer entry loses
            // nothing.
            if (lastIndex >= 0 && this.mItemList.get(lastIndex).getFinancialDetail() == null) {
                this.mItemList.remove(lastIndex);
            }
            this.mItemList.addAll(buildItems(details));
            notifyDataSetChanged();
        }
    }
}
