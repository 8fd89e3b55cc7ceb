/*
 * Binds withdrawal records from the page data into rows of the record list and groups neighbouring
 * records by the part of their creation time before the last dash. isItemHeader and
 * showDividerBlock mark the first and last row of each group. onBindViewHolder combines them to
 * choose corner backgrounds and divider visibility, and the decoration uses isItemHeader to
 * reserve and draw headers. Tapping a row only reports the tap to the analytics instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackWithDrawInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.CashBackPageData;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.view.RecordListViewHolder;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordAdapter extends RecordListAdapter {
    public static final String TAG = "WithdrawRecordAdapter";
    public CashBackPageData pageData;

    public WithdrawRecordAdapter(CashBackPageData cashBackPageData) {
        this.pageData = cashBackPageData;
    }

    /**
     * Returns a new empty list when the page data or its withdrawal list is null, so size() and
     * get() need no null checks. Otherwise it returns the page data's own list.
     */
    private List<CashBackWithDrawInfo> getWithDrawInfos() {
        return (this.pageData == null || this.pageData.getWithDrawInfos() == null) ? new ArrayList() : this.pageData.getWithDrawInfos();
    }


    @Override
    public int countRecords() {
        if (getWithDrawInfos() == null) {
            return -1;
        }
        return getWithDrawInfos().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashback_record_item_layout;
    }

    @Override
    public boolean isItemHeader(int i) {
        // The first record always starts a group.
        if (i == 0) {
            return true;
        }
        try {
            // Positions at or past the record count, such as the footer, never start a group.
            if (i >= getWithDrawInfos().size()) {
                return false;
            }
            String createTime = getWithDrawInfos().get(i - 1).getCreateTime();
            // Each time is cut at its last dash to get its month key, so A-B-C becomes A-B. The
            // row starts a group when its key differs from the previous row's key.
            int lastIndexOf = createTime.lastIndexOf("-");
            if (lastIndexOf >= 0) {
                createTime = createTime.substring(0, lastIndexOf);
            }
            String createTime2 = getWithDrawInfos().get(i).getCreateTime();
            int lastIndexOf2 = createTime2.lastIndexOf("-");
            if (lastIndexOf2 >= 0) {
                createTime2 = createTime2.substring(0, lastIndexOf2);
            }
            return !createTime.equals(createTime2);
        } catch (NullPointerException unused) {
            LogHuaweiCard.error(TAG, "isItemHeader NullPointerException", false);
            return false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecordListViewHolder recordListViewHolder, int i) {
        // The footer position has no record and keeps its layout as inflated.
        if (i == getWithDrawInfos().size()) {
            return;
        }
        // The amount is held in fen and is converted to yuan before it is formatted with digit
        // grouping.
        CashBackWithDrawInfo cashBackWithDrawInfo = getWithDrawInfos().get(i);
        TextView textView = recordListViewHolder.getRowView().findViewById(R.id.record_layout_desc);
        // An empty or null description falls back to the standard withdraw-to-balance text.
        if (!TextUtils.isEmpty(cashBackWithDrawInfo.getTxnDesc())) {
            textView.setText(cashBackWithDrawInfo.getTxnDesc());
        } else {
            textView.setText(R.string.huaweicard_cashback_withdraw_to_balance);
        }
        ((HwTextView) recordListViewHolder.getRowView().findViewById(R.id.record_layout_time)).setText(formatTime(cashBackWithDrawInfo.getCreateTime()));
        ((TextView) recordListViewHolder.getRowView().findViewById(R.id.record_layout_cashback)).setText(HuaweiCardMoneyUtil.getInstance().formatCashCurrencyGrouped(HuaweiCardMoneyUtil.getInstance().fenToYuan(cashBackWithDrawInfo.getAmount().toString())));
        // Withdrawal rows hide the arrow and open no detail page; the divider's visibility is set
        // below from the row's place in its group.
        View findViewById = recordListViewHolder.getRowView().findViewById(R.id.access_simulate_item_line);
        ((ImageView) recordListViewHolder.getRowView().findViewById(R.id.record_item_arrow)).setVisibility(View.GONE);
        // Uses the same scheme as the cashback list but with the hw_item_select backgrounds. The
        // last row of a group hides its divider and rounds its bottom corners, the first row
        // rounds its top corners, and a one-row group is rounded all round.
        if (showDividerBlock(i)) {
            findViewById.setVisibility(View.INVISIBLE);
            if (isItemHeader(i)) {
                recordListViewHolder.getRowView().setBackgroundResource(R.drawable.hw_item_select_whole_corner_bg);
            } else {
                recordListViewHolder.getRowView().setBackgroundResource(R.drawable.hw_item_select_bottom_corner_bg);
            }
        } else {
            findViewById.setVisibility(View.VISIBLE);
            if (isItemHeader(i)) {
                recordListViewHolder.getRowView().setBackgroundResource(R.drawable.hw_item_select_top_corner_bg);
            } else {
                recordListViewHolder.getRowView().setBackgroundResource(R.drawable.hw_item_select_no_corner_bg);
            }
        }
        // The listener is the static handler, so no record is captured.
        recordListViewHolder.getRowView().setOnClickListener(WithdrawRecordAdapter::onRecordClick);
    }

    @HAInstrumented
    public static void onRecordClick(View view) {
        // Fast repeated taps return early; either way the click is reported to instrumentation.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        ViewClickInstrumentation.clickOnView(view);
    }



    private boolean showDividerBlock(int i) {
        // The last record always ends its group.
        if (i == getWithDrawInfos().size() - 1) {
            return true;
        }
        int i2 = i + 1;
        try {
            if (i2 >= getWithDrawInfos().size()) {
                return false;
            }
            // This row ends its group when its month key differs from the next row's key; for
            // example, A-B-C followed by A-D-C ends the group.
            String createTime = getWithDrawInfos().get(i).getCreateTime();
            int lastIndexOf = createTime.lastIndexOf("-");
            if (lastIndexOf >= 0) {
                createTime = createTime.substring(0, lastIndexOf);
            }
            String createTime2 = getWithDrawInfos().get(i2).getCreateTime();
            int lastIndexOf2 = createTime2.lastIndexOf("-");
            if (lastIndexOf2 >= 0) {
                createTime2 = createTime2.substring(0, lastIndexOf2);
            }
            return !createTime.equals(createTime2);
        } catch (NullPointerException unused) {
            // A null creation time is treated as not ending a group.
            LogHuaweiCard.error(TAG, "showDividerBlock NullPointerException", false);
            return false;
        }
    }
}
