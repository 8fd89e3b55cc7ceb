/*
 * Supplies the month headers for a list of withdrawal records, reading the records from the
 * hosting activity's page data. The base decoration asks getGroupCount for the record count and
 * calls createHeaderView or createStickyView with a record position. Both build a header from the
 * same layout and set its title to the year and month of that record's creation time. Each header
 * view is inflated on its first call and reused after that, so later calls only change its text.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackWithDrawInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.WithdrawRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordDecoration extends RecordListDecoration {
    public static final String TAG = "WithdrawRecordDecoration";
    public WithdrawRecordActivity activity;
    public View stickyHeaderView;
    public TextView stickyTitleView;
    public View groupHeaderView;
    public TextView groupTitleView;

    public WithdrawRecordDecoration(WithdrawRecordActivity withdrawRecordActivity) {
        this.activity = withdrawRecordActivity;
        // Header height is fixed at 52dp and converted to pixels once here, using the activity's
        // display metrics.
        this.headerHeight = dpToPx(withdrawRecordActivity, 52.0f);
    }

    /**
     * Returns an empty list when the page data or its list is null, so getGroupCount yields 0
     * instead of failing before data has loaded.
     */
    private List<CashBackWithDrawInfo> getWithdrawInfos() {
        if (this.activity.getPageData() != null && this.activity.getPageData().getWithDrawInfos() != null) {
            return this.activity.getPageData().getWithDrawInfos();
        }
        return new ArrayList();
    }

    @Override
    public View createHeaderView(int i) {
        // Inflated without a parent and cached, so the same view instance is returned for every
        // position; only the title text differs between calls.
        if (this.groupHeaderView == null) {
            this.groupHeaderView = this.activity.getLayoutInflater().inflate(R.layout.cashback_withdraw_group_header, (ViewGroup) null, false);
            this.groupTitleView = (TextView) this.groupHeaderView.findViewById(R.id.record_layout_title_month);
        }
        CashBackWithDrawInfo info = getCurrentData(i);
        // The title is formatted from the year and month of the record's createTime, so records
        // from one month produce identical header text.
        this.groupTitleView.setText(this.activity.getString(R.string.bankcard_creditcard_bill_item_desc_month_time, new Object[]{getYear(info.getCreateTime()), getMonth(info.getCreateTime())}));
        return this.groupHeaderView;
    }

    @Override
    public int getGroupCount() {
        return getWithdrawInfos().size();
    }

    @Override
    public View createStickyView(int i) {
        // Kept as a separate view from groupHeaderView so the pinned header and the in-list header
        // can show different months at the same time.
        if (this.stickyHeaderView == null) {
            this.stickyHeaderView = this.activity.getLayoutInflater().inflate(R.layout.cashback_withdraw_group_header, (ViewGroup) null, false);
            this.stickyTitleView = (TextView) this.stickyHeaderView.findViewById(R.id.record_layout_title_month);
        }
        CashBackWithDrawInfo info = getCurrentData(i);
        this.stickyTitleView.setText(this.activity.getString(R.string.bankcard_creditcard_bill_item_desc_month_time, new Object[]{getYear(info.getCreateTime()), getMonth(info.getCreateTime())}));
        return this.stickyHeaderView;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException, a RuntimeException, which is
     * caught here and answered with an empty CashBackWithDrawInfo. The NullPointerException branch
     * only logs a different message.
     */
    public final CashBackWithDrawInfo getCurrentData(int i) {
        try {
            return getWithdrawInfos().get(i);
        } catch (NullPointerException e) {
            LogHuaweiCard.error(TAG, "getCurrentData error NullPointerException", false);
            return new CashBackWithDrawInfo();
        } catch (RuntimeException e) {
            LogHuaweiCard.error(TAG, "getCurrentData RuntimeException", false);
            return new CashBackWithDrawInfo();
        }
    }
}
