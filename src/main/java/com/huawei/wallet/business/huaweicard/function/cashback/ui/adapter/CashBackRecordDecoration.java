/*
 * Supplies the group header and sticky header views for the cashback record list, reading records
 * and monthly totals through the activity's page data. Each header shows the year and month from a
 * record's creation time and that month's total from the statistics. The base decoration turns
 * each returned view straight into a bitmap, so each kind of view is inflated once and rebound on
 * every call.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackStatInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackRecordMoreActivity;

import java.util.ArrayList;
import java.util.List;

public class CashBackRecordDecoration extends RecordListDecoration {
    public static final String TAG = "CashBackRecordDecoration";
    public CashBackRecordMoreActivity activity;
    public View headerView;
    public TextView headerMonthView;
    public TextView headerTotalView;
    public View stickyView;
    public TextView stickyMonthView;
    public TextView stickyTotalView;

    public CashBackRecordDecoration(CashBackRecordMoreActivity cashBackRecordMoreActivity) {
        this.activity = cashBackRecordMoreActivity;
        // Sets the header height to 52 dp in pixels for this screen. This value is both the gap
        // reserved above a group and the height of every header bitmap.
        headerHeight = dpToPx(cashBackRecordMoreActivity, 52.0f);
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException, which the RuntimeException
     * branch catches, so callers get an empty record instead of a crash.
     */
    public final CashBackTradeInfo getTradeInfo(int i) {
        try {
            return getTradeInfos().get(i);
        } catch (NullPointerException unused) {
            LogHuaweiCard.error(TAG, "getCurrentData error NullPointerException", false);
            return new CashBackTradeInfo();
        } catch (RuntimeException unused2) {
            LogHuaweiCard.error(TAG, "getCurrentData RuntimeException", false);
            return new CashBackTradeInfo();
        }
    }

    public final List<CashBackTradeInfo> getTradeInfos() {
        // Reads the activity's page data on each call and falls back to a new empty list, so the
        // decoration sees whatever list the activity currently holds.
        return (this.activity.getPageData() == null || this.activity.getPageData().getTradeInfoList() == null) ? new ArrayList() : this.activity.getPageData().getTradeInfoList();
    }




    @Override // com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.RecordListDecoration
    public View createHeaderView(int i) {
        // Reuse works because the base decoration copies this view into a bitmap before the next
        // call rebinds it.
        if (this.headerView == null) {
            this.headerView = this.activity.getLayoutInflater().inflate(R.layout.cashback_record_group_header, null, false);
            this.headerMonthView = this.headerView.findViewById(R.id.record_layout_title_month);
            this.headerTotalView = this.headerView.findViewById(R.id.record_per_month_totle);
        }
        CashBackTradeInfo tradeInfo = getTradeInfo(i);
        this.headerMonthView.setText(this.activity.getString(R.string.bankcard_creditcard_bill_item_desc_month_time, new Object[]{getYear(tradeInfo.getCreateTime()), getMonth(tradeInfo.getCreateTime())}));
        this.headerTotalView.setText(HuaweiCardMoneyUtil.getInstance().formatYuanFromLong(Long.valueOf(getMonthAmount(tradeInfo))));
        return this.headerView;
    }

    @Override // com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.RecordListDecoration
    public int getGroupCount() {
        // Equals the record count, which is also the footer row's position. onDrawOver uses this
        // value to skip the sticky header when the footer is the first visible row.
        return getTradeInfos().size();
    }

    @Override // com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.RecordListDecoration
    public View createStickyView(int i) {
        // Kept apart from the group header view because onDrawOver sets a background on this view
        // that group headers do not get.
        if (this.stickyView == null) {
            this.stickyView = this.activity.getLayoutInflater().inflate(R.layout.cashback_record_group_header, null, false);
            this.stickyMonthView = this.stickyView.findViewById(R.id.record_layout_title_month);
            this.stickyTotalView = this.stickyView.findViewById(R.id.record_per_month_totle);
        }
        CashBackTradeInfo tradeInfo = getTradeInfo(i);
        this.stickyMonthView.setText(this.activity.getString(R.string.bankcard_creditcard_bill_item_desc_month_time, new Object[]{getYear(tradeInfo.getCreateTime()), getMonth(tradeInfo.getCreateTime())}));
        this.stickyTotalView.setText(HuaweiCardMoneyUtil.getInstance().formatYuanFromLong(Long.valueOf(getMonthAmount(tradeInfo))));
        return this.stickyView;
    }

    public final String getMonthAmount(CashBackTradeInfo cashBackTradeInfo) {
        if (!(this.activity.getPageData() == null || this.activity.getPageData().getCashBackStatInfos() == null)) {
            // The key joins year and month with no separator, so a time shaped A-B-C gives AB,
            // which is matched against each statistic's month.
            String str = getYear(cashBackTradeInfo.getCreateTime()) + getMonth(cashBackTradeInfo.getCreateTime());
            for (CashBackStatInfo cashBackStatInfo : this.activity.getPageData().getCashBackStatInfos()) {
                if (cashBackStatInfo.getStatMonth().equals(str)) {
                    return cashBackStatInfo.getStatAmt();
                }
            }
        }
        // With no page data, no statistics or no matching month, the total shows as zero.
        return "0";
    }
}
