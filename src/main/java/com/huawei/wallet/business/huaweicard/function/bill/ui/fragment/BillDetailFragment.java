/*
 * Shows one bill's trade records as a paged list that loads more when pulled from the end.
 * onCreate reads the bill keys from the arguments, initView builds a BillRecordAdapter over the
 * fragment's own tradeInfos list and asks the presenter for the first page, and the presenter
 * reports back through showBillDetail, onQueryStart and onQueryFailed, each posting its view work
 * to the UI thread. The cursor nextBeginIndex decides whether a response replaces or extends the
 * list and whether pull from end stays on; getBillMonth returns it. Tapping a record opens
 * BillDetailActivity with that record's fields as extras.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.BillRecordPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.bill.presenter.IBillRecordPresenter;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillDetailActivity;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.BillRecordAdapter;
import com.huawei.wallet.business.huaweicard.function.bill.ui.view.BillListView;
import com.huawei.wallet.business.huaweicard.function.bill.ui.viewinterface.BillMonthRecordView;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentOverview;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class BillDetailFragment extends BillDefultFragment implements BillMonthRecordView, PullToRefreshListView.PullToRefreshListener, BillRecordAdapter.OnLayoutClickListener {
    /**
     * Argument keys read in onCreate; the bank id is read with the literal "bankId", which equals
     * ARG_BANK_ID.
     */
    public static final String ARG_BANK_ID = "bankId";
    public static final String ARG_BILL_ID = "billId";
    public static final String ARG_BILL_PERIOD = "billPeriod";
    public static final String ARG_BILL_STATUS = "billStatus";
    public static final String TAG = "BillDetailFragment";
    public BillRecordAdapter adapter;
    public BillListView billListView;
    public LinearLayout emptyLayout;
    /**
     * Runs on the UI thread after a page is merged into tradeInfos, and does nothing unless the
     * fragment is attached and initView has created the adapter and list view; pull from end is
     * turned back on only while a next-page cursor exists.
     */
    public final void showBillList() {
        if (isAdded()) {
            if (!(this.adapter == null || this.billListView == null)) {
                LinearLayout linearLayout = this.emptyLayout;
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.GONE);
                }
                this.billListView.setVisibility(View.VISIBLE);
                // The adapter is given the current list reference, which showBillDetail fills with
                // the loaded pages.
                this.adapter.refreshData(this.tradeInfos);
                if (!TextUtils.isEmpty(this.nextBeginIndex)) {
                    this.billListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
                } else {
                    LogHuaweiCard.info(TAG, " show Entry of installment details", false);
                }
                // Ends the list view's load-more state whether or not more pages remain.
                this.billListView.onLoadMoreComplete(true);
            }
            return;
        }
    }

    /**
     * Run from onQueryStart and judged on the records already held: with none the empty layout
     * replaces the list, otherwise pull from end is turned off.
     */
    public final void refreshEmptyState() {
        if (isAdded() && this.emptyLayout != null && this.billListView != null) {
            if (this.tradeInfos.isEmpty()) {
                this.emptyLayout.setVisibility(View.VISIBLE);
                LogHuaweiCard.info(TAG, "refreshFinish emptyLayout set visible", false);
                this.billListView.setVisibility(View.GONE);
                return;
            }
            this.billListView.setPullFromEndDisable();
        }
    }

    /**
     * Failures reuse the same empty layout in place of the list; there is no separate error view.
     */
    public final void showErrorLayout() {
        if (isAdded() && this.emptyLayout != null && this.billListView != null) {
            LogHuaweiCard.info(TAG, "showErrorPage emptyLayout set visible", false);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.billListView.setVisibility(View.GONE);
        }
    }

    public List<TradeInfo> tradeInfos = new ArrayList();
    /**
     * Cursor for the next page; empty means the next response is treated as a first page and no
     * further page is offered.
     */
    public String nextBeginIndex = "";
    /**
     * Defaults kept when an argument is missing; if the fragment has no arguments at all, bankId
     * stays empty.
     */
    public String billStatus = "1";
    public String billId = "";
    public String billPeriod = "";
    public String bankId = "";
    /**
     * Created in addPresenters; initView, onPullFromEnd and handleSafeIntent skip querying while
     * it is null.
     */
    public IBillRecordPresenter presenter;
    public TextView loadingText;

    @Override
    public void addPresenters() {
        // Reuses an existing presenter, so repeated calls hand addPresenter the same instance.
        if (this.presenter == null) {
            this.presenter = new BillRecordPresenterImpl(getActivity(), this);
        }
        addPresenter(this.presenter);
    }

    @Override
    public void showBillDetail(HCardBillDetailQueryResponse ccBillDetailQueryResponse) {
        // A first page replaces the records; a following page is appended to the list object the
        // adapter was built with.
        if (TextUtils.isEmpty(this.nextBeginIndex)) {
            this.tradeInfos.clear();
        }
        // A null page list adds nothing, yet the cursor below is still taken from the response.
        List<TradeInfo> pageInfos = ccBillDetailQueryResponse.getTradeInfos();
        if (pageInfos != null) {
            this.tradeInfos.addAll(pageInfos);
        }
        this.nextBeginIndex = ccBillDetailQueryResponse.getNextBeginIndex();
        // View work is posted through runOnUiThread so this callback may come from any thread;
        // with no activity the data is kept but not shown.
        if (getActivity() == null) {
            LogHuaweiCard.info(TAG, "activity is null", false);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                public final void run() {
                    BillDetailFragment.this.showBillList();
                }
            });
        }
    }

    @Override
    public void onQueryStart() {
        LogHuaweiCard.info(TAG, "refreshFinish", false);
        if (getActivity() == null) {
            LogHuaweiCard.info(TAG, "activity is null", false);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                public final void run() {
                    BillDetailFragment.this.refreshEmptyState();
                }
            });
        }
    }

    @Override
    public void onQueryFailed() {
        LogHuaweiCard.info(TAG, "showErrorPage", false);
        if (getActivity() == null) {
            LogHuaweiCard.info(TAG, "activity is null", false);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                public final void run() {
                    BillDetailFragment.this.showErrorLayout();
                }
            });
        }
    }

    /**
     * Returns the paging cursor through the BillMonthRecordView interface; no separate month value
     * is stored.
     */
    @Override
    public String getBillMonth() {
        return this.nextBeginIndex;
    }

    @Override
    public void onInstallmentClick(RepayInstalmentOverview repayInstalmentOverview) {
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void initView(View view) {
        this.emptyLayout = (LinearLayout) view.findViewById(R.id.empty_bill_info_layout);
        this.billListView = (BillListView) view.findViewById(R.id.hcard_bill_main_list);
        // The adapter shares this fragment's list object, which showBillDetail fills page by page.
        this.adapter = new BillRecordAdapter(getActivity(), this.bankId, this, this.tradeInfos);
        // Starts with pull from end on; showBillList, refreshEmptyState and onPullFromEnd later
        // switch it as the cursor allows.
        this.billListView.setMode(PullToRefreshListView.Mode.PULL_FROM_END);
        this.billListView.setPullToRefreshListener(this);
        this.billListView.setDividerHeight(0);
        this.billListView.setAdapter(this.adapter);
        // Kept so onPullFromEnd can move screen-reader focus to the loading text when a page is
        // requested.
        this.loadingText = this.billListView.getLoadingViewText();
        IBillRecordPresenter iBillRecordPresenter = this.presenter;
        if (iBillRecordPresenter != null) {
            iBillRecordPresenter.queryBillRecord(this.bankId, this.billId, this.billPeriod, this.billStatus, "", "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_current;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHuaweiCard.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // With arguments, a missing bank id falls back to the fixed default id that onTradeClick
        // also tests for.
        Bundle args = getArguments();
        if (args != null) {
            this.billId = args.getString(ARG_BILL_ID, this.billId);
            this.billStatus = args.getString(ARG_BILL_STATUS, this.billStatus);
            this.billPeriod = args.getString(ARG_BILL_PERIOD, this.billPeriod);
            this.bankId = args.getString("bankId", "CITIC");
        }
    }

    @Override // com.huawei.oto.ui.widget.PullToRefreshListView.PullToRefreshListener
    public void onPullFromStart() {
        LogHuaweiCard.info(TAG, "handlerMsg default.", false);
    }

    /**
     * With no cursor the pending load is closed and pull from end disabled; otherwise the next
     * page is requested with the same arguments as the first query, and showBillDetail appends it
     * because the cursor is not empty.
     */
    @Override // com.huawei.oto.ui.widget.PullToRefreshListView.PullToRefreshListener
    public void onPullFromEnd() {
        LogHuaweiCard.info(TAG, "onPullFromEnd.", false);
        if (!isAdded()) {
            LogHuaweiCard.info(TAG, "is not added", false);
        } else if (TextUtils.isEmpty(this.nextBeginIndex)) {
            BillListView listView = this.billListView;
            if (listView != null) {
                listView.onLoadMoreComplete(true);
                this.billListView.setPullFromEndDisable();
            }
        } else {
            TalkBackUtils.focusForScreenReader(getActivity(), this.loadingText);
            IBillRecordPresenter iBillRecordPresenter = this.presenter;
            if (iBillRecordPresenter != null) {
                iBillRecordPresenter.queryBillRecord(this.bankId, this.billId, this.billPeriod, this.billStatus, "", "");
            }
        }
    }

    /**
     * Copies the tapped record's fields into extras for BillDetailActivity, then reports a click
     * event tagged with the bank id.
     */
    @Override // com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.BillRecordAdapter.OnLayoutClickListener
    public void onTradeClick(TradeInfo tradeInfo) {
        LogHuaweiCard.info(TAG, "callBackBillData.", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(getContext(), BillDetailActivity.class);
        intent.putExtra("mDesc", tradeInfo.getType());
        intent.putExtra("mAmount", tradeInfo.getAmount());
        intent.putExtra("mPayChannel", tradeInfo.getTradeChannel());
        intent.putExtra("mPayTime", tradeInfo.getCreateTime());
        // mCashBack is the absolute back amount with a sign chosen per bank: for the default bank
        // id it is negative when the trade amount is negative, for any other bank when the fund
        // flow is "IN"; a back amount of 20 on a trade of -500 at the default bank gives "-20".
        String str = "0";
        if (!TextUtils.isEmpty("" + tradeInfo.getBackAmount())) {
            str = "" + Math.abs(tradeInfo.getBackAmount());
        }
        if (TextUtils.equals(this.bankId, "CITIC")) {
            if (tradeInfo.getAmount() < 0) {
                intent.putExtra("mCashBack", "-" + str);
            } else {
                intent.putExtra("mCashBack", str);
            }
        } else if (TextUtils.equals(tradeInfo.getFundFlow(), "IN")) {
            intent.putExtra("mCashBack", "-" + str);
        } else {
            intent.putExtra("mCashBack", str);
        }
        intent.putExtra("mTransNo", tradeInfo.getTransactionNo());
        intent.putExtra("mTransName", tradeInfo.getTradeDesc());
        SafeStartActivityUtil.startActivityPlain(requireActivity(), intent);
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_bill_record_click_record_detail", this.bankId, null);
    }

    /**
     * Re-queries only when the intent's key_bnakid extra equals the current bank id and a
     * presenter exists; nextBeginIndex is left as is, so the response replaces the list only if
     * the cursor is already empty.
     */
    @Override
    public void handleSafeIntent(SafeIntent intent) {
        super.handleSafeIntent(intent);
        String newBankId = intent.getStringExtra("key_bnakid");
        LogHuaweiCard.info(TAG, "on new intent", false);
        if (TextUtils.equals(newBankId, this.bankId) && this.presenter != null) {
            if (this.tradeInfos == null) {
                this.tradeInfos = new ArrayList();
            }
            this.presenter.queryBillRecord(this.bankId, this.billId, this.billPeriod, this.billStatus, "", "");
        }
    }
}
