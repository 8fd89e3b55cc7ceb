/*
 * Pages through withholding bill records for one sign, nine items per request, in a
 * pull-to-refresh list. The first page is requested at start, pull-from-start reloads from offset
 * 0, and pull-from-end appends from the offset the last response returned. The presenter calls
 * back through showBillRecords or showRecordError. Those callbacks update the shared billList and
 * post view changes to the UI thread. Errors can trigger a re-login check unless an earlier login
 * result showed the user cancelled, and that choice survives activity recreation.
 */
package com.huawei.petalpay.userapp.function.withhold.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailInfoActivity;
import com.huawei.petalpay.userapp.function.billdetails.bean.BillDetailsListData;
import com.huawei.petalpay.userapp.function.billdetails.presenter.BillDetailsListPresenter;
import com.huawei.petalpay.userapp.function.withhold.been.BillInfo;
import com.huawei.petalpay.userapp.function.withhold.presenter.impl.WithholdRecordPresenter;
import com.huawei.petalpay.userapp.function.withhold.view.adapter.PetalPayWithholdTotalBillAdapter;
import com.huawei.petalpay.userapp.function.withhold.view.inter.WithholdRecordView;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.widget.listview.PullToRefreshListView;
import com.huawei.petalpay.usercommon.ui.widget.listview.PullToRefreshNestListView;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Petal pay withhold billing record query activity
 */
public class PetalPayWithholdRecordActivity extends BaseUserAppActivity implements WithholdRecordView,
        PullToRefreshListView.PullToRefreshListener, PetalPayWithholdTotalBillAdapter.ItemClickListener {
    private static final String TAG = "PetalPayWithholdRecordActivity";

    /**
     * When true, the next showBillRecords replaces billList instead of appending. Only
     * requestFirstPage sets it true, and only onPullFromEnd sets it false.
     */
    private boolean isRefreshing;

    /**
     * The adapter is built on this same list and is handed it again on every refreshData call, so
     * it accumulates pages in order.
     */
    private List<BillInfo> billList = new ArrayList<>();

    private PetalPayWithholdTotalBillAdapter adapter;

    private String signType;

    /**
     * The offset for the next page, taken from the last response; pull-from-start resets it to 0.
     */
    private int nextBeginIndex = 0;

    private WithholdRecordPresenter presenter;

    private String signNo;

    private PullToRefreshNestListView listView = null;

    private LinearLayout emptyView;

    /**
     * When set, handleError skips the re-login check. It is saved under "isCancel" and restored in
     * onCreate.
     */
    private boolean isCancel;

    // result codes that mean the account login was cancelled
    private static final Integer[] reloginErrorCodes = {0, 3, 7, 4, 6};

    /**
     * Hides the loading state, re-enables pulling in both directions and ends any pull-from-end in
     * progress.
     */
    private void finishRefresh() {
        cancelLoading();
        listView.setMode(PullToRefreshListView.Mode.BOTH);
        listView.onPullFromEndComplete(true);
    }

    @Override
    public void addPresenters() {
        presenter = new WithholdRecordPresenter();
        addToPresenters(presenter);
    }

    @Override
    public void onBillInfoClick(BillInfo billInfo) {
        LogPetalPay.info(TAG, "onItemClick", false);
        if (billInfo == null) {
            LogPetalPay.error(TAG, "billInfo is null", false);
            return;
        }
        Bundle bundle = new Bundle();
        // Item clicks go to the detail page as a converted BillDetailsListData under the
        // "orderItem" key.
        BillDetailsListData item = BillDetailsListPresenter.convertToListData(billInfo);
        bundle.putParcelable("orderItem", item);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(getContext(), BillDetailInfoActivity.class);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startActivity(getContext(), intent);
    }

    /**
     * finishRefresh first resets the mode to BOTH; pull-from-end is then disabled so a failed list
     * cannot page further until a pull from start.
     */
    private void handleError(String message, String errorCode) {
        finishRefresh();
        listView.setPullFromEndDisable();
        listView.onPullFromStartComplete();
        showToast(message);
        if (!isCancel) {
            verifyLogin(errorCode);
        }
    }

    @Override
    public void showBillRecords(List<BillInfo> billInfoList, Integer nextBeginIndex) {
        LogPetalPay.info(TAG, "nextBeginIndex is : " + nextBeginIndex, false);
        // UI work is posted through runOnUiThread, while billList itself is changed directly on
        // the calling thread.
        runOnUiThread(this::finishRefresh);
        if (isRefreshing) {
            billList.clear();
        }

        if (billInfoList == null) {
            LogPetalPay.warn(TAG, "billInfoList is null", false);
        } else {
            billList.addAll(billInfoList);
        }
        // There are three outcomes. An empty list shows the empty view and returns without
        // refreshing the adapter. A null nextBeginIndex with items stops paging. Otherwise the
        // index is kept: a first page of 9 items with nextBeginIndex 9 stores 9, so the next
        // pull-from-end queries offset 9.
        if (billList.isEmpty()) {
            updateEmptyView(false);
            return;
        } else if (billList.size() > 0 && nextBeginIndex == null) {
            LogPetalPay.info(TAG, "mData.size() is: " + billList.size(), false);
            runOnUiThread(this::showNoMoreData);
            updateEmptyView(true);
        } else {
            this.nextBeginIndex = nextBeginIndex;
            runOnUiThread(this::showLoadedPage);
        }
        runOnUiThread(this::refreshAdapter);
    }

    private void updateEmptyView(boolean isVisibleEmptyView) {
        UIUtil.runOnUIThread(() -> applyEmptyView(isVisibleEmptyView));
    }

    /**
     * True shows the list and hides the empty view; false does the reverse and also disables
     * pull-from-end.
     */
    private void applyEmptyView(boolean isVisibleEmptyView) {
        listView.onPullFromEndComplete(true);
        listView.onPullFromStartComplete();
        if (isVisibleEmptyView) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setPullFromEndDisable();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_pay_withhold_record;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        showHead(R.string.petalpay_withhold_payment_record);
        initViews();
        initData();
    }

    /**
     * initViews must have run first because listView is used here. signNo and signType from the
     * extras are sent with every query.
     */
    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        signNo = intent.getStringExtra("signno");
        signType = intent.getStringExtra("withholdSignType");
        listView.setPullToRefreshListener(this);
        adapter = new PetalPayWithholdTotalBillAdapter(this, billList);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        requestFirstPage();
    }

    private void initViews() {
        listView = findViewById(R.id.withhold_prl_list);
        listView.setShouldGone(false);
        emptyView = findViewById(R.id.withhold_no_data);
    }

    private void showFooterLoading() {
        listView.setFooterViewVisibility(View.VISIBLE);
    }

    private void showNoMoreData() {
        listView.setNeedQuery(false);
        listView.setPullFromEndDisable();
        adapter.refreshData(billList, false);
    }

    private void showLoadedPage() {
        adapter.refreshData(billList, false);
        listView.setFooterViewVisibility(View.GONE);
        listView.setNeedQuery(true);
    }

    private void refreshAdapter() {
        listView.onPullFromStartComplete();
        adapter.notifyDataSetChanged();
    }

    /**
     * The first page starts at offset 0 with a page size of 9.
     */
    private void requestFirstPage() {
        isRefreshing = true;
        presenter.startRecordQuery(this, signNo, 0, 9, signType);
    }

    /**
     * The server error code is passed to the account re-login check, which is asked to run with
     * both flags set.
     */
    private boolean verifyLogin(String errorCode) {
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, true, errorCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the cancel flag so a recreated page still suppresses the re-login check.
        if (savedInstanceState != null) {
            isCancel = savedInstanceState.getBoolean("isCancel");
        }
    }

    @Override
    public void showRecordError(String errorCode, String errorMsg) {
        LogPetalPay.warn(TAG, "errorCode:" + errorCode, false);
        UIUtil.runOnUIThread(() -> handleError(errorMsg, errorCode));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult requestCode:" + requestCode + "|resultCode:" + resultCode, false);
        listView.setNeedQuery(true);
        // Codes 1 and 5 are tested first and clear the flag; codes in reloginErrorCodes set it;
        // any other code leaves it unchanged. The int is boxed, so contains compares it by Integer
        // equality.
        if (resultCode == 1 || resultCode == 5) {
            isCancel = false;
        } else if (Arrays.asList(reloginErrorCodes).contains(resultCode)) {
            LogPetalPay.warn(TAG, "Withhold withholdRecord: petal account login cancel", false);
            isCancel = true;
        }
    }

    @Override
    public void onPullFromStart() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogPetalPay.warn(TAG, "The network is not connected", false);
            showToast(R.string.petalpay_network_fail);
            return;
        }
        // The list is cleared here directly, so the response is appended to an empty list whatever
        // isRefreshing holds.
        nextBeginIndex = 0;
        billList.clear();
        adapter.refreshData(billList, false);
        presenter.startRecordQuery(this, signNo, nextBeginIndex, 9, signType);
    }

    @Override
    public void onPullFromEnd() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogPetalPay.warn(TAG, "The network is not connected", false);
            showToast(R.string.petalpay_network_fail);
            // Ends the pull gesture so the footer does not stay in its loading state while
            // offline.
            listView.onPullFromEndComplete(true);
            return;
        }
        // Setting this to false makes the response append after the current items rather than
        // replace them.
        isRefreshing = false;
        runOnUiThread(this::showFooterLoading);
        presenter.startRecordQuery(this, signNo, nextBeginIndex, 9, signType);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("isCancel", isCancel);
    }
}
