/*
 * Lists cashback withdrawals. Presenter results come back through showMoreWithdrawRecords, which
 * posts appendWithdrawInfos to the UI thread. That method adds every received entry to
 * receivedCount and keeps only entries whose withdrawal status is 0. It appends those entries to
 * the shared pageData the adapter was built on and sets the footer flag that canLoadMore reports
 * to the base scroll listener. loadData uses presenter, so addPresenters must run before init.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackWithDrawInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.CashBackPageData;
import com.huawei.wallet.business.huaweicard.function.cashback.presenter.WithdrawRecordPresenter;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.RecordListDecoration;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.WithdrawRecordAdapter;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.WithdrawRecordDecoration;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.inter.WithdrawRecordInterface;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.view.RecordListViewHolder;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of cashback withdrawals. The first page uses offset "0", and each later page uses the
 * number of records received.
 */
public class WithdrawRecordActivity extends RecordListActivity implements WithdrawRecordInterface {

    public static final String TAG = "WithdrawRecordActivity";

    public WithdrawRecordPresenter presenter;

    public WithdrawRecordAdapter withdrawAdapter;

    /**
     * Passed to the adapter in createAdapter; created with the object, so it exists before init
     * builds the views.
     */
    public CashBackPageData pageData = new CashBackPageData();

    /**
     * Running total of entries received across all batches, counted before filtering.
     */
    private int receivedCount = 0;

    @Override
    public void loadData() {
        this.presenter.loadFirstWithdrawPage(getIntentBankId(), "0");
    }

    @Override
    public RecyclerView.Adapter<RecordListViewHolder> createAdapter() {
        this.withdrawAdapter = new WithdrawRecordAdapter(this.pageData);
        return this.withdrawAdapter;
    }

    @Override
    public void showRecordLoadFinished() {
        // Shows the network-failure layout; tapping it reloads from offset "0" through loadData.
        super.showNetError();

    }

    @Override
    public RecordListDecoration createDecoration(Activity activity) {
        return new WithdrawRecordDecoration(this);
    }

    @Override
    public void loadMore() {
        // The offset counts all received records, including those with a non-zero status that are
        // not stored. If 20 arrive and 5 are dropped, the next request still sends "20".
        int pagnitionSize = receivedCount;
        this.presenter.loadFirstWithdrawPage(getIntentBankId(), String.valueOf(pagnitionSize));
    }

    public CashBackPageData getPageData() {
        return pageData;
    }

    /**
     * Runs on the UI thread. It changes the passed list in place, so the caller's list must be
     * mutable, and afterwards it holds only status-0 entries.
     */
    public final void appendWithdrawInfos(List<CashBackWithDrawInfo> cashBackWithDrawInfos, String lastOffset) {
        LogHuaweiCard.info(TAG, "showCashBackRecord", false);
        // batchSize is taken before filtering; both receivedCount and the paging check below use
        // it.
        int batchSize = cashBackWithDrawInfos.size();
        receivedCount += batchSize;
        if (!cashBackWithDrawInfos.isEmpty()) {
            List<CashBackWithDrawInfo> list = new ArrayList<>();
            for (CashBackWithDrawInfo info : cashBackWithDrawInfos) {
                if (info.getWithdrawalStatus() == 0) {
                    list.add(info);
                }
            }
            cashBackWithDrawInfos.clear();
            cashBackWithDrawInfos.addAll(list);
        }

        if (pageData.getWithDrawInfos() == null) {
            // The first batch's list object is stored itself, and later batches are added into it.
            pageData.setWithDrawInfos(cashBackWithDrawInfos);
        } else {
            pageData.getWithDrawInfos().addAll(cashBackWithDrawInfos);
        }

        // If every entry so far has been filtered out, the empty layout is shown and the footer
        // and isLoading keep their old values.
        if (pageData.getWithDrawInfos().size() == 0) {
            showEmptyView();
            return;
        }
        showRecyclerView();
        if (withdrawAdapter == null) {
            return;
        }

        // The paging check uses the size received before filtering, so a full page of 20 keeps
        // paging even if the filter drops entries.
        if (StringUtil.isEmpty(lastOffset, true) || batchSize < 20) {
            withdrawAdapter.setFooterShown(false);
        } else {
            withdrawAdapter.setFooterShown(true);
        }

        this.isLoading = false;
        // lastCount is the stored size before this batch. Example: a first batch of 20 with 5
        // dropped stores 15, gives lastCount 0 and notifies range 0 with length 16; a second batch
        // of 20 all kept stores 35, gives lastCount 15 and notifies from 14 with length 21.
        int lastCount = pageData.getWithDrawInfos().size() - cashBackWithDrawInfos.size();
        if (cashBackWithDrawInfos.size() == 0) {
            withdrawAdapter.notifyDataSetChanged();
        } else {
            if (lastCount > 1) {
                withdrawAdapter.notifyItemRangeInserted(lastCount - 1, cashBackWithDrawInfos.size() + 1);
            } else {
                withdrawAdapter.notifyItemRangeInserted(lastCount, cashBackWithDrawInfos.size() + 1);
            }
        }
    }

    @Override
    public void showMoreWithdrawRecords(List<CashBackWithDrawInfo> cashBackWithDrawInfoList, String lastOffset) {
        // A null list returns before receivedCount or any view changes.
        if (cashBackWithDrawInfoList == null) {
            LogHuaweiCard.info(TAG, "showCashBackRecord tradeInfoList is  empty", false);
            return;
        }
        runOnUiThread(() -> WithdrawRecordActivity.this.appendWithdrawInfos(cashBackWithDrawInfoList, lastOffset));
    }

    @Override
    public boolean canLoadMore() {
        // Uses withdrawAdapter, which createAdapter assigns during init.
        return withdrawAdapter.isFooterShown();
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (this.presenter == null) {
            this.presenter = new WithdrawRecordPresenter();
            this.addPresenter(this.presenter);
        }
    }

    @Override
    public void init() {
        super.init();
        this.setTitle(R.string.huaweicard_cashback_withdraw_record);
        this.loadData();
    }
}
