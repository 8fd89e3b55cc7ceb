/*
 * Shows the user's red packets: a total of accepted amounts, a paged list of records, and a
 * withdraw area whose layout depends on the balance. The presenter answers loads through
 * showSummary or showRedPacketInfo, and the host activity pushes refreshed data through
 * onRedPacketListUpdated and balances through onBalanceUpdated. Paging state lives in
 * mRedPacketList, mPageIndex, mToAcceptNum and mIsClearList, which decide whether a result
 * replaces or extends the list and whether pulling from the end may load more. initView must run
 * before any data callback, since those callbacks write straight to the views it looks up. A click
 * on a record's draw action in the adapter is forwarded through onDraw to the IAwardListener held
 * from the host.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CRedPacketRevRec;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CSummary;
import com.huawei.petalpay.userapp.function.redpacket.common.CouponAndAwardOpsBiUtil;
import com.huawei.petalpay.userapp.function.redpacket.presenter.PetalPayRedPacketPresenter;
import com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayAssetsActivity;
import com.huawei.petalpay.userapp.function.redpacket.ui.adapter.RedPacketAdapter;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.IAwardListener;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.IRedPacketView;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpFragment;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.ui.widget.listview.PullToRefreshListView;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 红包列表页面
 */
public class PetalPayRedPacketFragment extends BaseMvpFragment implements View.OnClickListener, IRedPacketView,
    RedPacketAdapter.OnDrawCallBack, PetalPayAssetsActivity.UpdateRedPacket,
    PullToRefreshListView.PullToRefreshListener {
    /**
     * Used as the log tag, the BI report tag and the value of getPrefixTag.
     */
    private static final String TAG = "PetalPayRedPacketFragment";

    /**
     * Built once by the static initializer; onClick uses it to create a join point for each click,
     * which is then handed to ReporterAspectJ.
     */
    private static JoinPoint.StaticPart sOnClickStaticPart;

    /**
     * The same list instance is given to the adapter at construction and again through
     * setDataList; showSummary clears it on a full reload and appends to it on paging.
     */
    private List<B2CRedPacketRevRec> mRedPacketList = new ArrayList<>();

    private HwTextView mAcceptBalanceText;

    private HwTextView mBalanceText;

    private HwTextView mBalanceTipText;

    private HwTextView mTipText;

    private HwButton mWithdrawButton;

    private HwTextView mRecordText;

    private RedPacketAdapter mAdapter;

    private PullToRefreshListView mRedPacketListView;

    /**
     * Copied from the last non-null summary; it is compared with the list size to decide whether
     * more pages exist and with mPageIndex to refuse further loads.
     */
    private int mToAcceptNum;

    /**
     * Offset passed to loadRedPackets. It grows by 10 after each page while records remain and
     * falls back to 0 on the last page or a full reload. For example, with 25 to accept, pages of
     * 10, 10 and 5 move it to 10, then to 20, then back to 0.
     */
    private int mPageIndex = 0;

    /**
     * Lets the re-authentication reload in showRedPacketInfo happen at most once for the
     * fragment's lifetime.
     */
    private boolean mNeedAgainRequest = true;

    private boolean mIsClearList = false;

    private LinearLayout mNoBankLayout;

    private LinearLayout mBankLayout;

    private PetalPayRedPacketPresenter mPresenter;

    /**
     * Set from the host context in onAttach, or replaced later through setAwardListener.
     */
    private IAwardListener mAwardListener;

    static {
        initJoinPoints();
    }

    /**
     * Prepares the join point used to report clicks on this fragment.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PetalPayRedPacketFragment.java", PetalPayRedPacketFragment.class);
        sOnClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick",
                "com.huawei.petalpay.userapp.function.redpacket.ui.fragment.PetalPayRedPacketFragment",
                "android.view.View", "v", "", "void"), 200);
    }

    @Override
    public void addPresenters() {
        if (mPresenter == null) {
            mPresenter = new PetalPayRedPacketPresenter();
        }
        addToPresenters(mPresenter);
    }

    /**
     * Returns false without an activity; otherwise the error code is passed to reLoginVerify. The
     * result is ignored by its only caller.
     */
    private boolean userLoginCheck(String errorCode) {
        if (getActivity() == null) {
            LogPetalPay.error(TAG, "userLoginCheck -> getActivity() is null", false);
            return false;
        }
        return VerifyAccountServiceModel.getInstance().reLoginVerify(getActivity(), true, errorCode);

    }

    private void bindClickListeners() {
        mWithdrawButton.setOnClickListener(this);
        mRecordText.setOnClickListener(this);
    }

    private void initRedPacketList() {
        // The old cache key is dropped, and the encrypted amount cached under the new key (default
        // "0") fills both totals until a network result arrives.
        PetalPaySharePreference.getInstance(mContext).remove("spRedPacketTotalAmount");
        mBalanceTipText.setText(PetalPayMoneyUtil.getInstance()
            .formatThousandWithUnit(PetalPaySharePreference.getInstance(mContext)
                .getStringWithAESDecrypt("spNewRedPacketTotalAmount", "0")));
        mAcceptBalanceText.setText(PetalPayMoneyUtil.getInstance()
            .formatThousandWithUnit(PetalPaySharePreference.getInstance(mContext)
                .getStringWithAESDecrypt("spNewRedPacketTotalAmount", "0")));
        mRedPacketListView.setPullToRefreshListener(this);
        // The adapter shares mRedPacketList, so clears and appends in showSummary reach it once
        // setDataList is called.
        mAdapter = new RedPacketAdapter(getContext(), mRedPacketList, "0");
        mAdapter.setDrawCallBack(this);
        mRedPacketListView.setAdapter(mAdapter);
    }

    private void showListView(boolean isVisible) {
        if (getActivity() == null) {
            LogPetalPay.error(TAG, "showListView -> getActivity() is null", false);
            return;
        }
        // runOnUiThread lets this be called from any thread that delivers presenter results.
        getActivity().runOnUiThread(() -> updateListView(isVisible));
    }

    private void updateListView(boolean isVisible) {
        if (isVisible) {
            mTipText.setVisibility(View.VISIBLE);
            mRedPacketListView.setVisibility(View.VISIBLE);
            // A visible list may load more from the end; the hidden state below also disables
            // loading more.
            mRedPacketListView.onPullFromEndComplete(true);
        } else {
            mTipText.setVisibility(View.GONE);
            mRedPacketListView.setVisibility(View.GONE);
            mRedPacketListView.setPullFromEndDisable();
        }
    }

    @Override
    public void showRedPacketInfo(String errorCode, String errorMessage) {
        // Failure path for a load: the list is hidden and a login check runs on the UI thread.
        // Only for error code CST400001 is a register token requested, and the first page is
        // reloaded on success.
        LogPetalPay.warn(TAG, "queryRedPacket is failed and errorCode is: " + errorCode, false);

        if (getActivity() == null) {
            LogPetalPay.error(TAG, "queryFailed -> getActivity() is null", false);
            return;
        }
        getActivity().runOnUiThread(() -> {
            showListView(false);
            userLoginCheck(errorCode);
        });
        if (TextUtils.equals(errorCode, "CST400001")) {
            new PetalPayAuthTask(getContext()).genRegisterToken(new PetalAuthCallback() {
                @Override
                public void onSuccess(boolean result) {
                    LogPetalPay.info(TAG, "getPetalPayTempToken-> authPetalPay end and mNeedAgainRequest is: "
                        + mNeedAgainRequest);
                    // The reload runs once: after it, or once any token request fails,
                    // mNeedAgainRequest stays false. The first page replaces the list.
                    if (mPresenter != null && mNeedAgainRequest) {
                        mNeedAgainRequest = false;
                        mIsClearList = true;
                        mPageIndex = 0;
                        // Offset 0 matches the reset mPageIndex, so the response replaces the
                        // list.
                        mPresenter.loadRedPackets(getContext(), 0, 0, false);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    LogPetalPay.error(TAG, "getPetalPayTempToken-> authPetalPay faild and errorCode is: " + errorCode,
                        false);
                    // A failed token request hides the list and blocks any later reload attempt.
                    showListView(false);
                    mNeedAgainRequest = false;
                }
            });
        }
    }

    @Override
    public void showRedPacketError(String errorCode, String errorMessage) {
        // Only logs; no view state changes on this error.
        LogPetalPay.warn(TAG, "acceptRedPacket is failed", false);
    }

    /**
     * Show summary
     *
     * @param b2CSummary b2CSummary
     * @param b2CRevRecList b2CRevRecList
     * @param isQuery isQuery
     */
    @Override
    public void showSummary(final B2CSummary b2CSummary, final List<B2CRedPacketRevRec> b2CRevRecList,
            final boolean isQuery) {
        LogPetalPay.info(TAG, "queryRedPacket is success", false);
        if (getActivity() == null) {
            LogPetalPay.error(TAG, "querySuccessAndDisplayRedPacketList -> getActivity() is null", false);
            return;
        }
        // Mode BOTH is set on every success; for a non-empty result, pulling from the start is
        // disabled again further down.
        getActivity().runOnUiThread(() -> mRedPacketListView.setMode(PullToRefreshListView.Mode.BOTH));
        // True after updateRedPacket or the re-auth reload; paging from onPullFromEnd sets it
        // false so new records are appended.
        if (mIsClearList) {
            mRedPacketList.clear();
        }

        if (b2CSummary != null) {
            // The cached amount is what initRedPacketList shows the next time the view is built.
            PetalPaySharePreference.getInstance(mContext).putStringWithAESEncrypt("spNewRedPacketTotalAmount",
                String.valueOf(b2CSummary.getAcceptedAmount()));
            LogPetalPay.info(TAG, "redPacket acceptNum is: " + b2CSummary.getToAcceptNum());
            mToAcceptNum = b2CSummary.getToAcceptNum();
            getActivity().runOnUiThread(() -> {
                mBalanceTipText.setText(PetalPayMoneyUtil.getInstance()
                    .formatThousandWithUnit(String.valueOf(b2CSummary.getAcceptedAmount())));
                mAcceptBalanceText.setText(PetalPayMoneyUtil.getInstance()
                    .formatThousandWithUnit(String.valueOf(b2CSummary.getAcceptedAmount())));
            });
        } else {
            LogPetalPay.warn(TAG, "amount is null", false);
            getActivity().runOnUiThread(() -> {
                // With no summary both totals show 0, but mToAcceptNum keeps its previous value,
                // so paging still uses the old count.
                mBalanceTipText.setText(PetalPayMoneyUtil.getInstance().formatThousandWithUnit(String.valueOf(0)));
                mAcceptBalanceText.setText(PetalPayMoneyUtil.getInstance().formatThousandWithUnit(String.valueOf(0)));
            });
        }

        if (b2CRevRecList != null && !b2CRevRecList.isEmpty()) {
            /* 根据列表是否为空展示空页面 */
            if (b2CRevRecList.size() > 0) {

                LogPetalPay.info(TAG, "mlist.size() is: " + b2CRevRecList.size(), false);
                showListView(true);
            } else {
                LogPetalPay.warn(TAG, "mlist.size() <= 0", false);
                showListView(false);
            }

            // Appended after the optional clear, so on paging the new page follows the records
            // already shown.
            mRedPacketList.addAll(b2CRevRecList);
            LogPetalPay.info(TAG, "mRedPacketList.size() is:" + mRedPacketList.size(), false);

            getActivity().runOnUiThread(() -> {
                mRedPacketListView.setPullFromStartDisable();
                // More pages remain only while the expected count exceeds what is held. For
                // example, 25 to accept with 20 held moves the offset by 10 and keeps pulling
                // enabled; 25 held resets the offset and disables it.
                if (b2CSummary != null && mToAcceptNum > mRedPacketList.size()) {
                    final int pageNum = 10;
                    mPageIndex += pageNum;
                    mRedPacketListView.onPullFromEndComplete(true);
                } else {
                    mPageIndex = 0;
                    mRedPacketListView.setPullFromEndDisable();
                }
            });

            getActivity().runOnUiThread(() -> {
                mAdapter.setDataList(mRedPacketList);
                // isQuery is true when called from updateRedPacket, so a refreshed list scrolls
                // back to its first row.
                if (isQuery) {
                    LogPetalPay.info(TAG, "isQuery is: " + isQuery, false);
                    mRedPacketListView.smoothScrollToPosition(0);
                }
            });
            return;
        }
        // A null or empty result hides the list and leaves the paging offset unchanged.
        LogPetalPay.error(TAG, "mlist is null", false);
        showListView(false);
    }

    @Override
    public int getLayoutId() {
        // Elder mode picks a separate layout; both must contain every id looked up in initView.
        return UITool.isElderMode() ? R.layout.fragment_petalpay_redpacket_elder : R.layout.fragment_petalpay_redpacket;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void initView(View view) {
        mBankLayout = (LinearLayout) view.findViewById(R.id.red_packet_bank_lin);
        mNoBankLayout = (LinearLayout) view.findViewById(R.id.red_packet_no_bank_lin);
        mRecordText = view.findViewById(R.id.red_packet_record);
        if (getContext() != null) {
            // The record label text is set from resources only when a context is attached.
            mRecordText.setText(getContext().getResources().getString(R.string.petalpay_redpacket_query_page));
        }
        mWithdrawButton = view.findViewById(R.id.red_packet_withdraw_btn);
        mBalanceTipText = view.findViewById(R.id.red_packet_balance_tip);
        mBalanceText = view.findViewById(R.id.red_packet_balance);
        mAcceptBalanceText = view.findViewById(R.id.red_packet_accept_balance);
        mTipText = view.findViewById(R.id.red_packet_text1);
        mRedPacketListView = view.findViewById(R.id.red_packet_listview);
        mRedPacketListView.setShouldGone(false);
        // Refreshing from the top is off; onPullFromStart only logs.
        mRedPacketListView.setPullFromStartDisable();
        initRedPacketList();

        bindClickListeners();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports entry into the page once the host activity exists.
        BusinessBiUtil.report(getActivity(), TAG, "action_red_enter");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IAwardListener; otherwise the cast throws ClassCastException and
        // attaching fails.
        mAwardListener = (IAwardListener) context;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The join point is made before the checks, so the finally block reports every click,
        // including ones rejected early.
        JoinPoint joinPoint = Factory.makeJP(sOnClickStaticPart, this, this, view);
        try {
            if (getActivity() == null) {
                LogPetalPay.error(TAG, "getActivity() is null", false);
                return;
            }
            // Repeated clicks are detected per view id, so a quick second tap on the same button
            // is dropped.
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.error(TAG, "isDoubleClick", false);
                return;
            }
            // Both actions need the network; without it a toast is shown and nothing opens.
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                LogPetalPay.warn(TAG, "The network is not connected", false);
                ToastManager.show(getContext(), R.string.petalpay_network_fail);
                return;
            }

            int id = view.getId();
            if (id == R.id.red_packet_withdraw_btn) {
                LogPetalPay.info(TAG, "onClick -> withdrawBtn");
                PayChangeUtil.jumpPayChangeActivityWithdrawActivity(getActivity());
            } else if (id == R.id.red_packet_record) {
                LogPetalPay.info(TAG, "onClick ->redPacketRecord");
                BusinessBiUtil.report(mContext, TAG, "action_red_click_view_pickup");
                CouponAndAwardOpsBiUtil.reportAwardProgress();
                JumpPageCommonUtil.jumpToRedPacketRecord(getActivity());
            } else {
               LogPetalPay.info(TAG, "onClick ->other");
            }
        } finally {
            // Runs on every return path, so click reporting and view-click instrumentation always
            // see the click.
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(view);
        }
    }



    @Override
    public void onPullFromEnd() {
        // Loads the next page at mPageIndex and appends it; the response arrives in showSummary.
        LogPetalPay.info(TAG, "onPullFromEnd and mPageIndex is: " + mPageIndex, false);
        if (getActivity() == null) {
            LogPetalPay.error(TAG, "onPullFromEnd -> getActivity() is null", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            LogPetalPay.warn(TAG, "The network is not connected", false);
            ToastManager.show(getContext(), R.string.petalpay_network_fail);
            // Completing the pull stops the loading state, so the user can try again once online.
            mRedPacketListView.onPullFromEndComplete(true);
            return;
        }
        // More loads are refused only once the offset exceeds the expected count. For example, 5
        // to accept with an offset of 10 disables pulling; an equal count still requests.
        if (mToAcceptNum < mPageIndex) {
            LogPetalPay.error(TAG, "Pull-down not allowed", false);
            getActivity().runOnUiThread(() -> mRedPacketListView.setPullFromEndDisable());
            return;
        }
        mIsClearList = false;
        mPresenter.loadRedPackets(getContext(), 0, mPageIndex, false);
    }

    @Override
    public void onPullFromStart() {
        // Pulling from the start is disabled, so this only logs.
        LogPetalPay.info(TAG, "onPullFromStart", false);
    }

    /**
     * Reached from the adapter through onDraw. A null record is ignored; otherwise a BI event is
     * reported and the record goes to the award listener.
     */
    public void onAcceptRedPacket(B2CRedPacketRevRec redPacketRevRec) {
        LogPetalPay.info(TAG, "acceptRedPacket drawClick", false);
        if (redPacketRevRec == null) {
            LogPetalPay.error(TAG, "redPacketRevRec", false);
            return;
        }
        BusinessBiUtil.report(mContext, TAG, "action_red_click_pick_up");
        // Needs mAwardListener set by onAttach or setAwardListener before a record can be drawn.
        mAwardListener.onAwardReceived(redPacketRevRec);
    }

    /**
     * Applies data pushed by the host. A false first argument hides the list, then paging resets
     * and showSummary rebuilds the list from the first page, showing it again when records are
     * present.
     */
    public void updateRedPacket(boolean mIsListViewVisible, B2CSummary b2CSummary,
            List<B2CRedPacketRevRec> b2CRevRecList) {
        if (getActivity() == null) {
            LogPetalPay.error(TAG, "updateRedPacketData -> getActivity() is null", false);
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (!mIsListViewVisible) {
                showListView(false);
            }
        });
        // Clearing and a zero offset make the new data replace rather than extend the list.
        mIsClearList = true;
        mPageIndex = 0;
        showSummary(b2CSummary, b2CRevRecList, true);
    }

    @Override
    public void onBalanceUpdated(int balance) {
        // A positive balance shows the bank layout with the amount; zero or a negative value shows
        // the no-bank layout.
        boolean showWithdraw = balance > 0;
        showWithdraw(showWithdraw, balance);
    }

    private void updateWithdrawView(boolean showWithdraw, int balanceAmount) {
        if (showWithdraw) {
            mNoBankLayout.setVisibility(View.GONE);
            mBankLayout.setVisibility(View.VISIBLE);
            // Concatenation yields the decimal string of the int, for example 1500 becomes "1500"
            // before formatting.
            mBalanceText.setText(PetalPayMoneyUtil.getInstance().formatThousandWithUnit("" + balanceAmount));
        } else {
            mBankLayout.setVisibility(View.GONE);
            mNoBankLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setAwardListener(IAwardListener awardListener) {
        this.mAwardListener = awardListener;
    }

    private void showWithdraw(boolean show, int amount) {
        if (getActivity() == null) {
            LogPetalPay.error(TAG, "showWithdraw -> getActivity() is null", false);
            return;
        }
        // Layout changes are posted to the UI thread, so the host may report balances from any
        // thread.
        getActivity().runOnUiThread(() -> updateWithdrawView(show, amount));
    }

    @Override
    public void onDraw(B2CRedPacketRevRec info) {
        onAcceptRedPacket(info);
    }

    @Override
    public void onRedPacketListUpdated(boolean isReQuery, B2CSummary summary, List<B2CRedPacketRevRec> dataList) {
        updateRedPacket(isReQuery, summary, dataList);
    }
}
