/*
 * Binds cashback trade records from the page data into list rows and groups neighbouring records
 * by the part of their creation time before the last dash. isItemHeader and showDividerBlock mark
 * a row as the first or last of its group. The decoration reads isItemHeader to reserve and draw
 * headers, and onBindViewHolder combines both to choose corner backgrounds and divider visibility.
 * Tapping a row opens the bill detail through the owning activity, and fast repeated taps are
 * dropped.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.CashBackPageData;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackRecordMoreActivity;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.view.RecordListViewHolder;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

public class CashBackRecordAdapter extends RecordListAdapter {
    public static final String TAG = "CashBackRecordAdapter";
    public CashBackRecordMoreActivity activity;
    public CashBackPageData pageData;

    public CashBackRecordAdapter(CashBackPageData cashBackPageData, CashBackRecordMoreActivity cashBackRecordMoreActivity) {
        this.pageData = cashBackPageData;
        this.activity = cashBackRecordMoreActivity;
    }

    /**
     * Returns a new empty list when the page data or its list is null, so callers can use size()
     * and get() without null checks. Otherwise it returns the page data's own list, so changes
     * there are seen on the next call.
     */
    public final List<CashBackTradeInfo> getTradeInfoList() {
        return (this.pageData == null || this.pageData.getTradeInfoList() == null) ? new ArrayList() : this.pageData.getTradeInfoList();
    }


    @Override
    public int countRecords() {
        if (getTradeInfoList() == null) {
            return -1;
        }
        return getTradeInfoList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashback_record_item_layout;
    }

    @Override
    public boolean isItemHeader(int i) {
        // Position 0 always opens a group, so the first record always gets a header.
        if (i == 0) {
            return true;
        }
        LogHuaweiCard.info(TAG, "isItemHeader", false);
        try {
            // Positions at or past the record count, such as the footer row, never start a group.
            if (i >= getTradeInfoList().size()) {
                return false;
            }
            String createTime = getTradeInfoList().get(i).getCreateTime();
            // Cutting at the last dash keeps the month key, so a time shaped A-B-C becomes A-B.
            // The row starts a group when its key differs from the previous row's key.
            int lastIndexOf = createTime.lastIndexOf("-");
            if (lastIndexOf >= 0) {
                createTime = createTime.substring(0, lastIndexOf);
            }
            String createTime2 = getTradeInfoList().get(i - 1).getCreateTime();
            int lastIndexOf2 = createTime2.lastIndexOf("-");
            if (lastIndexOf2 >= 0) {
                createTime2 = createTime2.substring(0, lastIndexOf2);
            }
            return !createTime2.equals(createTime);
        } catch (NullPointerException unused) {
            LogHuaweiCard.error(TAG, "isItemHeader nullPointerExceptions", false);
            return false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecordListViewHolder recordListViewHolder, int i) {
        // The position equal to the record count is the loading footer, which has no record to
        // bind.
        if (i == getTradeInfoList().size()) {
            return;
        }
        CashBackTradeInfo cashBackTradeInfo = getTradeInfoList().get(i);
        TextView textView = recordListViewHolder.getRowView().findViewById(R.id.record_layout_desc);
        textView.setText(cashBackTradeInfo.getTradeDesc());
        ((HwTextView) recordListViewHolder.getRowView().findViewById(R.id.record_layout_time)).setText(formatTime(cashBackTradeInfo.getCreateTime()));
        TextView textView2 = recordListViewHolder.getRowView().findViewById(R.id.record_layout_cashback);
        TextView textView3 = recordListViewHolder.getRowView().findViewById(R.id.record_item_cash_back);
        textView2.setText(HuaweiCardMoneyUtil.getInstance().formatYuanFromLong(cashBackTradeInfo.getBackAmount()));
        // The colour is reset on every bind because a recycled row may still carry the refund
        // colour from an earlier record.
        textView2.setTextColor(this.activity.getResources().getColor(R.color.emui_color_text_primary));
        // A negative back amount marks a refund: the amount takes the theme colour, the
        // description gets the refund label and a dash in front, and the extra cashback view is
        // hidden.
        if (cashBackTradeInfo.getBackAmount() < 0) {
            textView2.setTextColor(this.activity.getResources().getColor(R.color.wallet_theme_color));
            textView.setText(this.activity.getResources().getString(R.string.huaweicard_bill_refund) + "-" + cashBackTradeInfo.getTradeDesc());
            textView3.setVisibility(View.GONE);
        } else if (cashBackTradeInfo.getAmount() <= 0 || cashBackTradeInfo.getAmount().compareTo(cashBackTradeInfo.getBackAmount()) != 0) {
            textView3.setVisibility(View.GONE);
        } else {
            textView3.setVisibility(View.VISIBLE);
        }
        View findViewById = recordListViewHolder.getRowView().findViewById(R.id.access_simulate_item_line);
        // The last row of a group hides its divider and gets rounded bottom corners, and the first
        // row gets rounded top corners. A one-row group is rounded all round, and a middle row
        // gets no corners.
        if (showDividerBlock(i)) {
            findViewById.setVisibility(View.INVISIBLE);
            if (isItemHeader(i)) {
                recordListViewHolder.getRowView().setBackgroundResource(R.drawable.segment_select_whole_corner_bg);
            } else {
                recordListViewHolder.getRowView().setBackgroundResource(R.drawable.segment_select_bottom_corner_bg);
            }
        } else {
            findViewById.setVisibility(View.VISIBLE);
            if (isItemHeader(i)) {
                recordListViewHolder.getRowView().setBackgroundResource(R.drawable.segment_select_top_corner_bg);
            } else {
                recordListViewHolder.getRowView().setBackgroundResource(R.drawable.segment_select_no_corner_bg);
            }
        }
        // The lambda captures this record, so a recycled row is rebound to the record it now
        // shows.
        recordListViewHolder.getRowView().setOnClickListener(view -> onRecordClick(cashBackTradeInfo,view));
    }

    @HAInstrumented
    public final void onRecordClick(CashBackTradeInfo cashBackTradeInfo,View view) {
        // A tap too soon after the previous one is still reported to instrumentation but does not
        // open the detail page.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        this.activity.gotoBillDetail(cashBackTradeInfo);
        ViewClickInstrumentation.clickOnView(view);
    }



    public final boolean showDividerBlock(int i) {
        // The last record always closes its group.
        if (i == getTradeInfoList().size() - 1) {
            return true;
        }
        LogHuaweiCard.info(TAG, " showDividerBlock", false);
        int i2 = i + 1;
        try {
            if (i2 >= getTradeInfoList().size()) {
                return false;
            }
            // This row ends its group when its month key differs from the next row's key.
            String createTime = getTradeInfoList().get(i).getCreateTime();
            int lastIndexOf = createTime.lastIndexOf("-");
            if (lastIndexOf >= 0) {
                createTime = createTime.substring(0, lastIndexOf);
            }
            String createTime2 = getTradeInfoList().get(i2).getCreateTime();
            int lastIndexOf2 = createTime2.lastIndexOf("-");
            if (lastIndexOf2 >= 0) {
                createTime2 = createTime2.substring(0, lastIndexOf2);
            }
            return !createTime.equals(createTime2);
        } catch (NullPointerException unused) {
            LogHuaweiCard.error(TAG, " NullPointerException", false);
            return false;
        }
    }
}
