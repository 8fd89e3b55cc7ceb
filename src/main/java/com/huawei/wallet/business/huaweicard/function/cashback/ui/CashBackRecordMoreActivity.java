/*
 * Shows the cashback records screen. loadData reads a JSON list of stat entries from the launching
 * intent into the shared pageData and asks the presenter for the first bill page at offset "0".
 * Later pages use the same presenter call, with the number of trade records already stored as the
 * offset. Presenter results arrive through showMoreRecords or showMoreTradeRecords, which post to
 * the UI thread. They append into pageData and set the adapter footer flag that canLoadMore
 * reports to the base scroll listener. loadData uses presenter, which only addPresenters assigns,
 * so addPresenters has to run before init.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackStatInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.CashBackPageData;
import com.huawei.wallet.business.huaweicard.function.cashback.presenter.CashBackRecordMorePresenter;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.CashBackRecordAdapter;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.CashBackRecordDecoration;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.adapter.RecordListDecoration;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.inter.CashBackRecordMoreInterface;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.view.RecordListViewHolder;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CashBackRecordMoreActivity extends RecordListActivity implements CashBackRecordMoreInterface {

    public static final String TAG = "CashBackRecordMoreActivity";

    public CashBackRecordMorePresenter presenter;

    /**
     * Passed to the adapter in createAdapter; it is created with the object, so it exists before
     * init builds the views, and later appends grow its lists in place.
     */
    public CashBackPageData pageData = new CashBackPageData();

    public CashBackRecordAdapter cashBackAdapter;

    @Override
    public void loadData() {
        List<CashBackStatInfo> list;
        // A missing extra gives a null string, for which Gson's fromJson returns null, so the stat
        // list stored below can be null; appendStatInfos checks for that case.
        String result = new SafeIntent(getIntent()).getStringExtra("CashBackStatInfos");
        list = new ArrayList<>();
        try {
            // The CashBackStat token carries the full generic type so Gson builds CashBackStatInfo
            // elements; on a parse error the empty list assigned just above is kept.
            list = new Gson().fromJson(result, new CashBackStat().getType());
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(TAG, "init cashBackStatInfos fail, JSONException", false);
        }

        pageData.setCashBackStatInfos(list);
        // The first page always starts at offset "0".
        this.presenter.loadFirstBillPage(this.getIntentBankId(), "0");
    }

    @Override
    public RecyclerView.Adapter<RecordListViewHolder> createAdapter() {
        this.cashBackAdapter = new CashBackRecordAdapter(this.pageData, this);
        return this.cashBackAdapter;
    }

    @Override
    public void showRecordLoadFinished() {
        // Shows the network-failure layout, whose click handler restarts from the first page
        // through loadData.
        super.showNetError();
    }

    @Override
    public RecordListDecoration createDecoration(Activity activity) {
        return new CashBackRecordDecoration(this);
    }

    @Override
    public void loadMore() {
        // The offset is the number of trade records stored so far, for example 40 after two full
        // pages of 20; loadMore only runs once a batch has set the footer, so the trade list
        // exists here.
        int pagnitionSize = pageData.getTradeInfoList().size();
        this.presenter.loadFirstBillPage(this.getIntentBankId(), String.valueOf(pagnitionSize));
    }

    public CashBackPageData getPageData() {
        return this.pageData;
    }

    public void gotoBillDetail(CashBackTradeInfo tradeInfo) {
        LogHuaweiCard.info(TAG, "gotoBillDetail.", false);
        CashBackUtils.openBillDetail(CashBackRecordMoreActivity.this, tradeInfo);
    }

    /**
     * Subclassing TypeToken lets Gson read List<CashBackStatInfo> from the superclass type
     * arguments, which a plain class literal would lose to erasure.
     */
    public static class CashBackStat extends TypeToken<List<CashBackStatInfo>> {
        private CashBackStat() {
        }
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (this.presenter == null) {
            this.presenter = new CashBackRecordMorePresenter();
            this.addPresenter(this.presenter);
        }
    }

    @Override
    public void init() {
        super.init();
        this.setTitle(R.string.huaweicard_cashback_records);
        this.loadData();
    }

    /**
     * Runs on the UI thread. The first call stores the given list itself and later calls add to
     * it; the trades then go to showMoreTradeRecords, whose runOnUiThread runs inline because this
     * is already the UI thread.
     */
    public final void appendStatInfos(List<CashBackStatInfo> cashBackStatInfos, List<CashBackTradeInfo> tradeInfoList, String lastOffSet) {
        if (pageData.getCashBackStatInfos() == null) {
            pageData.setCashBackStatInfos(cashBackStatInfos);
        } else {
            pageData.getCashBackStatInfos().addAll(cashBackStatInfos);
        }
        this.showRecyclerView();
        this.showMoreTradeRecords(tradeInfoList, lastOffSet);
    }

    public final void appendTradeInfos(List<CashBackTradeInfo> tradeInfoList, String lastOffset) {
        LogHuaweiCard.info(TAG, "showCashBackRecord", false);
        // The first batch becomes the stored list object, so later addAll calls grow the list the
        // presenter passed in.
        if (this.pageData.getTradeInfoList() == null) {
            this.pageData.setTradeInfoList(tradeInfoList);
        } else {
            this.pageData.getTradeInfoList().addAll(tradeInfoList);
        }

        // An empty total shows the empty layout and returns before the footer and isLoading are
        // updated.
        if (pageData.getTradeInfoList().size() == 0) {
            showEmptyView();
            return;
        }
        showRecyclerView();
        if (cashBackAdapter == null) {
            return;
        }

        // Paging stays on only while StringUtil.isEmpty rejects lastOffset and the batch holds at least
        // 20 records. A shorter batch is taken as the last page.
        if (StringUtil.isEmpty(lastOffset, true) || tradeInfoList.size() < 20) {
            cashBackAdapter.setFooterShown(false);
        } else {
            cashBackAdapter.setFooterShown(true);
        }

        // Clearing isLoading lets the base scroll listener request the next page.
        this.isLoading = false;
        // lastCount is the stored size before this batch. Example: 20 stored plus 20 new gives
        // lastCount 20, so the notified range starts at 19 with length 21; a first batch of 20
        // gives lastCount 0, range 0 with length 21.
        int lastCount = pageData.getTradeInfoList().size() - tradeInfoList.size();
        if (tradeInfoList.size() == 0) {
            cashBackAdapter.notifyDataSetChanged();
        } else {
            if (lastCount > 1) {
                cashBackAdapter.notifyItemRangeInserted(lastCount - 1, tradeInfoList.size() + 1);
            } else {
                cashBackAdapter.notifyItemRangeInserted(lastCount, tradeInfoList.size() + 1);
            }
        }
    }

    @Override
    public void showMoreRecords(List<CashBackStatInfo> cashBackStatInfos, List<CashBackTradeInfo> tradeInfoList, String lastOffSet) {
        // Posts to the UI thread because appendStatInfos changes views and adapter state.
        runOnUiThread(() -> CashBackRecordMoreActivity.this.appendStatInfos(cashBackStatInfos, tradeInfoList, lastOffSet));
    }

    @Override
    public void showMoreTradeRecords(List<CashBackTradeInfo> tradeInfoList, String lastOffset) {
        // A null trade list stops here without touching views, the footer or isLoading.
        if (tradeInfoList == null) {
            LogHuaweiCard.info(TAG, "showCashBackRecord tradeInfoList is  empty", false);
            return;
        }
        runOnUiThread(() -> CashBackRecordMoreActivity.this.appendTradeInfos(tradeInfoList, lastOffset));
    }

    @Override
    public boolean canLoadMore() {
        // The footer flag set in appendTradeInfos doubles as the has-more flag; cashBackAdapter is
        // assigned by createAdapter during init.
        return cashBackAdapter.isFooterShown();
    }
}
