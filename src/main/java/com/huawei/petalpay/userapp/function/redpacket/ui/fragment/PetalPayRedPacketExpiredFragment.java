/*
 * Shows the list of expired red packets for one category and pages through it by offset, with the
 * same flow as the claimed list but driven by the expired count. initView asks the presenter for
 * offset 0. Each successful response reaches showSummary, which appends rows to the shared
 * mRedPacketList, stores the expired total and, on the UI thread, moves mPageIndex forward by 10
 * or shuts off pull-up once every row is held. Pulling from the end fetches the next offset.
 * Failures show the no-data layout, and error code CST400001 triggers a single re-authorisation
 * followed by a fresh reload from offset 0.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CRedPacketRevRec;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CSummary;
import com.huawei.petalpay.userapp.function.redpacket.presenter.PetalPayRedPacketPresenter;
import com.huawei.petalpay.userapp.function.redpacket.ui.adapter.RedPacketAdapter;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.IRedPacketView;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpFragment;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.ui.widget.listview.PullToRefreshListView;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment view for expired red packets; it receives presenter results and handles the list's pull
 * gestures.
 */
public class PetalPayRedPacketExpiredFragment extends BaseMvpFragment
        implements PullToRefreshListView.PullToRefreshListener, IRedPacketView {
    /**
     * 日志标签
     */
    private static final String P_TAG = "PetalPayRedPacketExpiredFragment";

    /**
     * 第一页请求标志
     */
    private static final int REFRESH_FIRST_PAGE = 0;

    /**
     * 红包客户端
     */
    private PetalPayRedPacketPresenter mPetalPayRedPacketPresenter;

    /**
     * 上拉时页数
     */
    private int mPageIndex;

    /**
     * 红包列表
     */
    private List<B2CRedPacketRevRec> mRedPacketList = new ArrayList<>();

    /**
     * 已过期红包个数
     */
    private int mExpiredAmount;

    /**
     * 红包列表适配器
     */
    private RedPacketAdapter mRedPacketAdapter;

    /**
     * 红包列表显示
     */
    private PullToRefreshListView mRedPacketListView;

    /**
     * 无数据时显示
     */
    private LinearLayout mNoDataLayout;

    /**
     * 重新授权后是否需要再次请求
     */
    private boolean mNeedAgainRequest = true;

    /**
     * Lazily creates one presenter and registers it; loadFirstPage relies on it existing before
     * initView runs.
     */
    @Override
    public void addPresenters() {
        if (mPetalPayRedPacketPresenter == null) {
            mPetalPayRedPacketPresenter = new PetalPayRedPacketPresenter();
        }
        addToPresenters(mPetalPayRedPacketPresenter);
    }

    @Override
    public void showSummary(B2CSummary expiredAmount, List<B2CRedPacketRevRec> b2CRedPacketRevRecList,
                            boolean hasMore) {
        LogPetalPay.info(P_TAG, "queryRedPacket is success", false);
        // 页面已经被销毁
        if (getActivity() == null) {

            LogPetalPay.error(P_TAG, "querySuccessAndDisplayRedPacketList -> getActivity() is null", false);
            return;
        }
        // With no rows the placeholder replaces the list, and mExpiredAmount is left as it was
        // since the summary is skipped.
        if (b2CRedPacketRevRecList == null || b2CRedPacketRevRecList.isEmpty()) {
            LogPetalPay.error(P_TAG, "list is null", false);
            showListView(false);
        } else {
            if (expiredAmount != null) {
                LogPetalPay.warn(P_TAG, "expiredAmount is not null", false);
                // The expired total bounds paging, both in refreshRedPacketList and in the
                // onPullFromEnd guard.
                mExpiredAmount = expiredAmount.getExpireNum();
            }
            // Results are appended; the list is cleared only before the reload after re-authorisation.
            mRedPacketList.addAll(b2CRedPacketRevRecList);
            LogPetalPay.info(P_TAG, "mRedPacketList.size() is:" + mRedPacketList.size(), false);

            showListView(true);
            // Posted to the UI thread because it changes list mode, pull state and adapter data.
            getActivity().runOnUiThread(() -> {
                // 显示ListView时，刷新列表
                refreshRedPacketList();
            });
        }
    }

    @Override
    public void showRedPacketInfo(String errorCode, String errorMessage) {
        LogPetalPay.warn(P_TAG, "queryRedPacket is failed and errorCode is: " + errorCode, false);

        // 页面已经被销毁
        if (getActivity() == null) {
            LogPetalPay.error(P_TAG, "queryFailed -> getActivity() is null", false);
            return;
        }
        // The no-data view appears for any error, before a possible re-authorisation reload
        // replaces it.
        getActivity().runOnUiThread(this::showEmptyView);
        // A null errorCode simply fails this comparison, so no retry is attempted.
        if (TextUtils.equals(errorCode, "CST400001")) {
            //错误码为CST400001时，重新授权后再次请求
            retryAfterAuth();
        }
    }

    @Override
    public void showRedPacketError(String errorCode, String errorMessage) {
        // Logged only; nothing in the list or views changes.
        LogPetalPay.warn(P_TAG, "acceptFailed", false);
    }

    @Override
    public int getLayoutId() {
        // Reuses the claimed-list layout; initView looks up the same view ids in it.
        return R.layout.fragment_redpacket_claimed;
    }

    @Override
    public void initView(View view) {
        mNoDataLayout = view.findViewById(R.id.redpacket_nodata);

        //初始化列表刷新控件
        mRedPacketListView = view.findViewById(R.id.fragment_redpacket_listview);
        mRedPacketListView.setShouldGone(false);
        // Top pull stays disabled, so onPullFromStart only logs.
        mRedPacketListView.setPullFromStartDisable();
        // The first request is sent before the adapter exists; the adapter is created right after
        // by initListView.
        loadFirstPage();
        initListView();
    }

    @Override
    public void onPullFromEnd() {
        LogPetalPay.info(P_TAG, "onPullFromEnd and mPageIndex is: " + mPageIndex, false);
        // 页面已经被销毁
        if (getActivity() == null) {
            LogPetalPay.error(P_TAG, "onPullFromEnd -> getActivity() is null", false);
            return;
        }
        // 如果当前网路不可用，直接提示
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            LogPetalPay.warn(P_TAG, "The network is not connected", false);
            ToastManager.show(getContext(), R.string.petalpay_network_fail);
            // Completing the pull without changing mPageIndex lets the user retry the same offset
            // once online.
            mRedPacketListView.onPullFromEndComplete(true);
            return;
        }
        // 取消上拉功能
        if (mExpiredAmount <= mPageIndex) {

            LogPetalPay.error(P_TAG, "Pull-down not allowed", false);
            getActivity().runOnUiThread(this::disablePullFromEnd);
            return;
        }
        // Every request here passes 2, matching the adapter; the offset only advances when the
        // response comes back.
        mPetalPayRedPacketPresenter.loadRedPackets(getContext(), 2, mPageIndex, false);
    }

    @Override
    public void onPullFromStart() {
        LogPetalPay.info(P_TAG, "onPullFromStart", false);
    }

    @Override
    public String getPrefixTag() {
        return P_TAG;
    }

    private void loadFirstPage() {
        if (mPetalPayRedPacketPresenter != null) {
            // Skipped silently if the presenter has not been created yet.
            mPetalPayRedPacketPresenter.loadRedPackets(getContext(), 2, REFRESH_FIRST_PAGE, false);
        }
    }

    private void refreshRedPacketList() {
        // 初始化刷新控件
        mRedPacketListView.setMode(PullToRefreshListView.Mode.BOTH);
        mRedPacketListView.setPullFromStartDisable();

        // Example: 15 expired, 10 per page. After the first page, 15 > 10, so the offset becomes
        // 10. After the second, 15 is not > 15, so the offset returns to 0 and pull-up is turned
        // off.
        if (mExpiredAmount > mRedPacketList.size()) {
            // 还有未加载的数据，偏移量增加10
            mPageIndex += 10;
        } else {
            mPageIndex = REFRESH_FIRST_PAGE; // 已全部加载，无需加载更多
            mRedPacketListView.setPullFromEndDisable();
        }

        // The list passed here is the same object the adapter was built with in initListView.
        mRedPacketAdapter.setDataList(mRedPacketList);
    }

    private void disablePullFromEnd() {
        mRedPacketListView.setPullFromEndDisable();
    }

    private void showListView(final boolean isNeedChange) {
        // 页面已经被销毁
        if (getActivity() == null) {
            LogPetalPay.error(P_TAG, "showListView -> getActivity() is null", false);
            return;
        }

        getActivity().runOnUiThread(() -> updateListVisibility(isNeedChange));
    }

    /**
     * With data it shows the list, hides the placeholder and finishes the pull-up animation.
     * Otherwise it hides the list and disables pull-up, so an empty or failed query stops paging.
     */
    private void updateListVisibility(final boolean isNeedChange) {
        if (isNeedChange) {
            mRedPacketListView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
            mRedPacketListView.onPullFromEndComplete(true);
        } else {
            mRedPacketListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            mRedPacketListView.setPullFromEndDisable();
        }
    }

    private void showEmptyView() {
        showListView(false);
    }

    private void initListView() {
        //注册刷新控件监听器
        mRedPacketListView.setPullToRefreshListener(this);
        // 初始化适配器
        mRedPacketAdapter = new RedPacketAdapter(getContext(), mRedPacketList, "2");
        mRedPacketListView.setAdapter(mRedPacketAdapter);
    }

    private void retryAfterAuth() {
        PetalPayAuthTask petalPayAuthTask = new PetalPayAuthTask(getContext());
        petalPayAuthTask.genRegisterToken(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isRefresh) {
                LogPetalPay.info(P_TAG, "getPetalPayTempToken-> authPetalPay " +
                        "end and mNeedAgainRequest is: " + mNeedAgainRequest);
                // Runs at most once per fragment instance. Clearing rows and offset first makes
                // page one replace, not extend, the old contents.
                if (mPetalPayRedPacketPresenter != null && mNeedAgainRequest) {
                    mPageIndex = REFRESH_FIRST_PAGE;
                    mRedPacketList.clear();
                    mPetalPayRedPacketPresenter.loadRedPackets(getContext(), 2, mPageIndex, false);
                    // 只需一次
                    mNeedAgainRequest = false;
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                LogPetalPay.error(P_TAG, "getPetalPayTempToken-> authPetalPay " +
                        "faild and errorCode is: " + errorCode, false);
                // Clearing the flag here also stops any later re-authorisation success from
                // reloading.
                showEmptyView();
                mNeedAgainRequest = false;
            }
        });

    }
}
