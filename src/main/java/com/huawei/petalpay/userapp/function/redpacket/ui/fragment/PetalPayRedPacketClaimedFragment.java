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
 * Fragment view for claimed red packets; it is both the presenter's result sink and the list's
 * pull listener.
 */
public class PetalPayRedPacketClaimedFragment extends BaseMvpFragment
        implements PullToRefreshListView.PullToRefreshListener, IRedPacketView {
    /**
     * 日志标签
     */
    private static final String P_TAG = "PetalPayRedPacketClaimedFragment";

    /**
     * 第一页请求标志
     */
    private static final int REFRESH_FIRST_PAGE = 0;

    /**
     * Created lazily in addPresenters; every load from this fragment passes 1 as its first numeric
     * argument, the same value handed to the adapter.
     */
    private PetalPayRedPacketPresenter mPetalPayRedPacketPresenter;

    /**
     * Offset of the next page: 0 for the first, +10 after each response while the total exceeds
     * rows held, back to 0 once all are loaded or before the re-authorisation reload.
     */
    private int mPageIndex;

    /**
     * 红包列表
     */
    private List<B2CRedPacketRevRec> mRedPacketList = new ArrayList<>();

    /**
     * 已领取红包个数
     */
    private int mClaimedAmount;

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

    @Override
    public void addPresenters() {
        // The null check keeps a single presenter if this runs more than once, though it is
        // registered again on each call.
        if (mPetalPayRedPacketPresenter == null) {
            mPetalPayRedPacketPresenter = new PetalPayRedPacketPresenter();
        }
        addToPresenters(mPetalPayRedPacketPresenter);
    }

    @Override
    public void showSummary(B2CSummary claimedAmount, List<B2CRedPacketRevRec> b2CRedPacketRevRecList, boolean hasMore) {
        LogPetalPay.info(P_TAG, "queryRedPacket is success", false);
        // 页面已经被销毁
        if (getActivity() == null) {
            LogPetalPay.error(P_TAG, "querySuccessAndDisplayRedPacketList -> getActivity() is null", false);
            return;
        }
        // A null or empty page switches to the no-data layout even if earlier pages are held; the
        // summary is not read here, so mClaimedAmount keeps its previous value.
        if (b2CRedPacketRevRecList == null || b2CRedPacketRevRecList.isEmpty()) {
            LogPetalPay.error(P_TAG, "list is null", false);
            showListView(false);
        } else {
            if (claimedAmount != null) {
                LogPetalPay.warn(P_TAG, "claimedAmount is not null", false);
                // Server-side total, compared with the list size in refreshRedPacketList to decide
                // whether more pages remain.
                mClaimedAmount = claimedAmount.getAcceptedNum();
            }
            // Pages are appended; the list is cleared only before re-authorisation reloads page one.
            mRedPacketList.addAll(b2CRedPacketRevRecList);
            LogPetalPay.info(P_TAG, "mRedPacketList.size() is:" + mRedPacketList.size(), false);

            showListView(true);
            // The offset step and adapter update touch views, so they are posted to the UI thread.
            getActivity().runOnUiThread(() -> {
                // 显示ListView时，刷新列表
                refreshRedPacketList();
            });
        }
    }

    /**
     * Reached on the UI thread through showListView. With data it shows the list and ends the
     * pull-up animation; without, it shows the placeholder and disables pull-up so no further page
     * is requested.
     */
    private void updateListVisibility(boolean hasData) {
        if (hasData) {
            mRedPacketListView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
            mRedPacketListView.onPullFromEndComplete(true);
        } else {
            mNoDataLayout.setVisibility(View.VISIBLE);
            mRedPacketListView.setVisibility(View.GONE);
            mRedPacketListView.setPullFromEndDisable();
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
        // The empty view is shown for every error code, including the one that then triggers a
        // reload.
        getActivity().runOnUiThread(this::showEmptyView);
        // TextUtils.equals tolerates a null errorCode, which simply skips the retry.
        if (TextUtils.equals(errorCode, "CST400001")) {
            //错误码为CST400001时，重新授权后再次请求
            retryAfterAuth();
        }
    }

    @Override
    public void showRedPacketError(String errorCode, String errorMessage) {
        // Only logged; list contents and views are left unchanged.
        LogPetalPay.info(P_TAG, "acceptFailed", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_redpacket_claimed;
    }

    @Override
    public void initView(View view) {
        mNoDataLayout = view.findViewById(R.id.redpacket_nodata);
        //初始化列表刷新控件
        mRedPacketListView = view.findViewById(R.id.fragment_redpacket_listview);
        mRedPacketListView.setShouldGone(false);
        // Pull from start stays off, so onPullFromStart never drives a reload.
        mRedPacketListView.setPullFromStartDisable();

        // The first request goes out before initListView builds the adapter that
        // refreshRedPacketList later feeds.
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
            // Ends the pull animation without touching mPageIndex, so the next pull retries the
            // same offset.
            mRedPacketListView.onPullFromEndComplete(true);
            return;
        }
        // 取消上拉功能
        if (mClaimedAmount <= mPageIndex) {
            LogPetalPay.error(P_TAG, "Pull-down not allowed", false);
            getActivity().runOnUiThread(this::disablePullFromEnd);
            return;
        }

        // mPageIndex is not advanced here; it moves only when the response is handled.
        mPetalPayRedPacketPresenter.loadRedPackets(getContext(), 1, mPageIndex, false);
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
            // Does nothing if addPresenters has not yet created the presenter.
            mPetalPayRedPacketPresenter.loadRedPackets(getContext(), 1, REFRESH_FIRST_PAGE, false);
        }
    }

    private void refreshRedPacketList() {
        // 初始化刷新控件
        mRedPacketListView.setMode(PullToRefreshListView.Mode.BOTH);
        mRedPacketListView.setPullFromStartDisable();

        // Example: total 25, pages of 10. The list holds 10, then 20, so the offset steps to 10,
        // then 20. At 25 rows the test fails, the offset resets to 0 and pull-up is disabled.
        if (mClaimedAmount > mRedPacketList.size()) {
            // 还有未加载的数据，偏移量增加10
            mPageIndex += 10;
        } else {
            mPageIndex = REFRESH_FIRST_PAGE; // 已全部加载，无需加载更多
            mRedPacketListView.setPullFromEndDisable();
        }

        // The adapter was built on this same list instance, so appended rows are already in it.
        mRedPacketAdapter.setDataList(mRedPacketList);
    }

    private void disablePullFromEnd() {
        mRedPacketListView.setPullFromEndDisable();
    }

    private void showListView(final boolean isNeedShow) {
        // 页面已经被销毁
        if (getActivity() == null) {
            LogPetalPay.error(P_TAG, "showListView -> getActivity() is null", false);
            return;
        }
        getActivity().runOnUiThread(() -> updateListVisibility(isNeedShow));
    }

    private void showEmptyView() {
        showListView(false);
    }

    private void initListView() {
        //注册刷新控件监听器
        mRedPacketListView.setPullToRefreshListener(this);
        // 初始化适配器
        mRedPacketAdapter = new RedPacketAdapter(getContext(), mRedPacketList, "1");
        mRedPacketListView.setAdapter(mRedPacketAdapter);
    }

    private void retryAfterAuth() {
        PetalPayAuthTask petalPayAuthTask = new PetalPayAuthTask(getContext());
        petalPayAuthTask.genRegisterToken(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isRefresh) {
                LogPetalPay.info(P_TAG, "getPetalPayTempToken-> authPetalPay " +
                        "end and mNeedAgainRequest is: " + mNeedAgainRequest);
                // The flag allows at most one reload per fragment instance. Clearing the list and
                // offset first stops old rows being duplicated when page one arrives again.
                if (mPetalPayRedPacketPresenter != null && mNeedAgainRequest) {
                    mPageIndex = REFRESH_FIRST_PAGE;
                    mRedPacketList.clear();
                    mPetalPayRedPacketPresenter.loadRedPackets(getContext(), 1, mPageIndex, false);
                    // 只需一次
                    mNeedAgainRequest = false;
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                LogPetalPay.error(P_TAG, "getPetalPayTempToken-> authPetalPay " +
                        "faild and errorCode is: " + errorCode, false);
                // showEmptyView posts to the UI thread itself, so calling it from this callback is
                // fine. Clearing the flag means a later successful re-authorisation does not
                // reload.
                showEmptyView();
                mNeedAgainRequest = false;
            }
        });

    }
}
