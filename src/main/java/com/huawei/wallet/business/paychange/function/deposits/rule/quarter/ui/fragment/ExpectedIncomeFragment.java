/*
 * Shows a deposit's expected income records in a list. On view creation it builds an adapter over
 * the shared mIncomeInfos list and asks QuarterDepositProfitPresenter for records, which report
 * back through the QuarterDepositProfitView callbacks. Those callbacks never touch the adapter
 * themselves; they update fields and post a message code to MyUiHandler, whose handleUiMessage
 * switches between the record rows and a single no-data row. onCreate must run before onCreateView
 * because the presenter and handler it creates are used there.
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
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ExpectedIncomeInfos;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter.impl.QuarterDepositProfitPresenter;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.adapter.ExpectedIncomeAdapter;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.view.QuarterDepositProfitView;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExpectedIncomeFragment extends Fragment implements QuarterDepositProfitView {

    /**
     * Posted after a response is appended; handleUiMessage shows the records, or the no-data row
     * if the list is still empty.
     */
    public static final int MSG_DATA_LOADED = 1;

    /**
     * Posted when loading starts and when it ends with no records; it always swaps in the no-data
     * row.
     */
    public static final int MSG_LOAD_EMPTY = 2;

    /**
     * Loading finished with data already shown; nothing to update
     */
    public static final int MSG_NO_MORE_DATA = 3;

    public static final String TAG = "ExpectedIncomeFragment";

	public Activity mActivity;

    /**
     * Rows shown by the adapter; showHistoryRecord appends each response to it, and both no-data
     * cases replace it with a fresh empty list.
     */
    public List<ExpectedIncomeInfos> mIncomeInfos = new ArrayList<ExpectedIncomeInfos>();

    public QuarterDepositProfitPresenter mPresenter = null;

    public ListView mListView = null;

    public ExpectedIncomeAdapter mAdapter = null;

    public MyUiHandler mHandler = null;

    /**
     * Paging index passed to the presenter; it starts at "1" and is overwritten by each response's
     * next index.
     */
    public String mNextBeginIndex = "1";

    /**
     * Holds "" until onCreate reads the "bankId" argument; Bundle.getString gives null if
     * arguments exist without that key.
     */
    public String mBankId = "";

    /**
     * Kept so initView can apply it when setDisplayType is called before the adapter exists.
     */
    public int mDisplayType;

    /**
     * Sets the display type used for the no-data item height
     *
     * @param type
     */
    public void setDisplayType(int type) {
        mDisplayType = type;
        // Before onCreateView the adapter is still null, so the value is only stored and initView
        // applies it later.
        if (mAdapter != null) {
            mAdapter.setNoDataHeight(mDisplayType);
        }
    }


    @Override
    public void showLoading() {
        // Shows the no-data row while the query runs and empties mIncomeInfos, so the records that
        // follow start from an empty list.
        mHandler.sendEmptyMessage(MSG_LOAD_EMPTY);
    }

    @Override
    public void showHistoryRecord(DepositHistoryRecordResponse response) {
        // Records are appended, not replaced: responses of 20 and then 5 entries leave 25 in the
        // list.
        mNextBeginIndex = response.getNextBeginIndex();
        mIncomeInfos.addAll(response.getExpectedIncomeInfos());
        mHandler.sendEmptyMessage(MSG_DATA_LOADED);
    }

    @Override
    public void hideLoading() {
        // A non-empty list is already on screen from MSG_DATA_LOADED, so only the empty case needs
        // a UI change.
        if (Util.isListEmpty(mIncomeInfos)) {
            mHandler.sendEmptyMessage(MSG_LOAD_EMPTY);
        } else {
            mHandler.sendEmptyMessage(MSG_NO_MORE_DATA);
        }
    }

    @Override
    public void initData() {
        // Passes the device id, the current paging index, the literal 20 and the string "2";
        // TotalIncomeFragment makes the same call with "3".
        mPresenter.queryProfit(PhoneDeviceUtil.getUdid(getActivity()), mNextBeginIndex,
            20, "2");
    }

    @Override
    public void initView() {
        // The adapter starts on the same list object that showHistoryRecord appends to.
        mAdapter = new ExpectedIncomeAdapter(mActivity, mIncomeInfos);
        mAdapter.setNoDataHeight(mDisplayType);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for initView, which hands this activity to the adapter.
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new QuarterDepositProfitPresenter(this);
        // Handler() binds to the looper of the thread running onCreate, so every list update from
        // a callback is applied on that thread.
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
        // initView runs first so mAdapter exists before any message the query leads to is handled.
        initView();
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
        // Returns "" when there were no arguments, otherwise whatever the "bankId" argument held.
        return mBankId;
    }

    private void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_EMPTY: {
                mAdapter.setShowNoData(true);
                // Clears the records and gives the adapter a separate list holding one blank
                // entry so it has a row to draw the no-data view in.
                mIncomeInfos = new ArrayList<>();
                List<ExpectedIncomeInfos> noDataRow = new ArrayList<>();
                noDataRow.add(new ExpectedIncomeInfos());
                mAdapter.setIncomes(noDataRow);
            }
            break;

            case MSG_DATA_LOADED: {
                if (!Util.isListEmpty(mIncomeInfos)) {
                    mAdapter.setShowNoData(false);
                    // The adapter is pointed back at mIncomeInfos, since a no-data case may have
                    // left it on a separate placeholder list.
                    mAdapter.setIncomes(mIncomeInfos);
                } else {
                    // A response with no records gets the same no-data row as MSG_LOAD_EMPTY.
                    mAdapter.setShowNoData(true);
                    mIncomeInfos = new ArrayList<>();
                    List<ExpectedIncomeInfos> noDataRow = new ArrayList<>();
                    noDataRow.add(new ExpectedIncomeInfos());
                    mAdapter.setIncomes(noDataRow);
                }
            }
            break;
            // Nothing to redraw: hideLoading sends this only when records are already on screen.
            case MSG_NO_MORE_DATA:
                break;
            default:
                LogPayChange.logWarn(TAG, "handlerMsg default.", false);
                break;
        }
    }

    public class MyUiHandler extends Handler {

        /**
         * Weak so a message still queued does not keep a destroyed fragment reachable.
         */
        public final WeakReference<ExpectedIncomeFragment> mFragmentRef;

        public MyUiHandler(ExpectedIncomeFragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ExpectedIncomeFragment fragment = mFragmentRef.get();
            // The fragment was collected while the message waited, so the message is dropped.
            if (fragment == null) {
                LogPayChange.logDebug(TAG, "FinanceIncomeFragment is null.", false);
                return;
            }
            fragment.handleUiMessage(msg);
        }

    }
}
