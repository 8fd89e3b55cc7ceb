/*
 * Shows a deposit's total income details in a list. It follows the same flow as
 * ExpectedIncomeFragment: onCreateView builds the adapter and queries
 * QuarterDepositProfitPresenter, the QuarterDepositProfitView callbacks post message codes to
 * MyUiHandler, and handleUiMessage swaps the adapter between detail rows and one no-data row.
 * Unlike there, each response replaces mDepositDetails rather than appending, and the no-data
 * placeholder is stored in mDepositDetails itself.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositHistoryRecordResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositIncomeDetail;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter.impl.QuarterDepositProfitPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.adapter.TotalIncomeAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.view.QuarterDepositProfitView;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TotalIncomeFragment extends Fragment implements  QuarterDepositProfitView {

    /**
     * Posted after a response replaces the list; shows it, or the no-data row if it is empty.
     */
    public static final int MSG_DATA_LOADED = 1;

    /**
     * Posted at load start and when loading ends with nothing to show.
     */
    public static final int MSG_LOAD_EMPTY = 2;

    /**
     * Loading finished with data already shown; nothing to update
     */
    public static final int MSG_NO_MORE_DATA = 3;

    public static final String TAG = "TotalIncomeFragment";

    /**
     * Replaced by each response's list, and by a one-element placeholder list in both no-data
     * cases.
     */
    public List<DepositIncomeDetail> mDepositDetails = new ArrayList<>();

    public QuarterDepositProfitPresenter mPresenter = null;

    public ListView mListView = null;

    public TotalIncomeAdapter mAdapter = null;

    /**
     * Starts at "1" and is never reassigned here, so each query from this fragment asks from "1".
     */
    public String mNextBeginIndex = "1";

    public MyUiHandler mHandler = null;

    public String mBankId = "";

    public int mDisplayType;

    /**
     * Stores the type for initView, or applies it at once if the adapter already exists.
     */
    public void setDisplayType(int type) {
        mDisplayType = type;
        if (mAdapter != null) {
            mAdapter.setNoDataHeight(mDisplayType);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Unlike ExpectedIncomeFragment, no activity is kept; initView uses getActivity() instead.
        super.onAttach(activity);
    }

    @Override
    public void showLoading() {
        mHandler.sendEmptyMessage(MSG_LOAD_EMPTY);
    }

    @Override
    public void showHistoryRecord(DepositHistoryRecordResponse response) {
        // Each response replaces the last: a page of 20 followed by a page of 5 leaves 5 rows.
        mDepositDetails = response.getDepositIncomeDetail();
        mHandler.sendEmptyMessage(MSG_DATA_LOADED);
    }

    @Override
    public void hideLoading() {
        // A response whose detail list is null counts as empty, as does an empty list.
        if (mDepositDetails == null || mDepositDetails.isEmpty()) {
            mHandler.sendEmptyMessage(MSG_LOAD_EMPTY);
        } else {
            mHandler.sendEmptyMessage(MSG_NO_MORE_DATA);
        }
    }

    @Override
    public void initData() {
        // Same query as ExpectedIncomeFragment but with the string "3" and the fixed index "1".
        mPresenter.queryProfit(PhoneDeviceUtil.getUdid(getActivity()), mNextBeginIndex,
                20, "3");
    }

    @Override
    public void initView() {
        // The adapter starts on the list object from construction; later lists reach it only
        // through setIncomes.
        mAdapter = new TotalIncomeAdapter(getActivity(), mDepositDetails);
        mAdapter.setNoDataHeight(mDisplayType);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new QuarterDepositProfitPresenter(this);
        // Handler() binds to the looper of the thread running onCreate, so callback updates are
        // applied on that thread.
        mHandler = new MyUiHandler(this);

        Bundle args = getArguments();
        if (args != null) {
            mBankId = args.getString("bankId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_deposit_income_layout, container, false);
        mListView = rootView.findViewById(R.id.paychange_deposit_income_list);
        initView();
        // initView first so mAdapter exists before any message from the query is handled.
        initData();
        return rootView;
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }

    @Override
    public String getBankId6() {
        // Returns "" without arguments, otherwise the "bankId" argument's value.
        return mBankId;
    }

    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_EMPTY:
                mAdapter.setShowNoData(true);
                // The blank DepositIncomeDetail goes into mDepositDetails itself, so a later
                // hideLoading finds one element and posts MSG_NO_MORE_DATA, leaving the no-data
                // row on screen.
                mDepositDetails = new ArrayList<>();
                mDepositDetails.add(new DepositIncomeDetail());
                mAdapter.setIncomes(mDepositDetails);
                break;

            case MSG_DATA_LOADED: {
                if (!Util.isListEmpty(mDepositDetails)) {
                    mAdapter.setShowNoData(false);
                    // The adapter gets the list from the latest response, replacing any
                    // placeholder list.
                    mAdapter.setIncomes(mDepositDetails);
                } else {
                    // An empty response gets the same one-row placeholder as MSG_LOAD_EMPTY.
                    mAdapter.setShowNoData(true);
                    mDepositDetails = new ArrayList<>();
                    mDepositDetails.add(new DepositIncomeDetail());
                    mAdapter.setIncomes(mDepositDetails);
                }
            }
            break;
            // Nothing to redraw: hideLoading sends this only when the list already has entries.
            case MSG_NO_MORE_DATA:
                break;
            default:
                LogPayChange.logWarn(TAG, "handlerMsg default.", false);
                break;
        }
    }

    public class MyUiHandler extends Handler {

        /**
         * Weak so a queued message does not keep a destroyed fragment reachable.
         */
        public final WeakReference<TotalIncomeFragment> mFragmentRef;

        public MyUiHandler(TotalIncomeFragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TotalIncomeFragment fragment = mFragmentRef.get();
            // The fragment was collected while the message waited, so the message is dropped.
            if (fragment == null) {
                LogPayChange.logDebug(TAG, "FinanceIncomeFragment is null.", false);
                return;
            }
            fragment.handleUiMessage(msg);
        }

    }

}
