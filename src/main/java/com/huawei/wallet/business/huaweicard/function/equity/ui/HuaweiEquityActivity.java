/*
 * Shows one reward benefit for a bank card: a header filled from the launching intent's extras,
 * and a selectable list of rewards fetched through the list-query presenter for the intent's bank
 * id. init binds the views and starts the query, then fills the header and stores the red-point
 * flag. On success the presenter callback keeps the returned list and sends MSG_SHOW_BILL to the
 * handler, which passes the list to the adapter. Tapping a claimable row selects it and enables
 * the exchange button. The button then opens HuaweiEquityDetailActivity with that reward's fields,
 * reports a click event and closes this screen.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.adapter.HuaweiEquityRecyclerViewAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.common.HwRewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardHwMemberListQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardListQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.HwMemberRewardList;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HuaweiEquityActivity extends BaseMvpActivity implements HwMemberRewardList.HwMemberRewardListQueryView,
    HuaweiEquityRecyclerViewAdapter.OnClickListener, View.OnClickListener {

    public static final String TAG = "HuaweiEquityActivity";

    /**
     * Holds the activity only through a weak reference, so a queued message does not keep a
     * finished activity alive; such a message is just logged and dropped.
     */
    public final LocalHandler mHandler = new LocalHandler(this);

    public RewardHwMemberListQueryPresenter mMemberListQueryPresenter;

    public String mIconUrl;

    public String mName;

    public String mSummary;

    public String mDescription;

    public RecyclerView mRecyclerView;

    public HuaweiEquityRecyclerViewAdapter mHuaweiEquityRecyclerViewAdapter;

    public TextView mName1;

    public TextView mName2;

    public ImageView mIconUrl1;

    public TextView mName3;

    public Button mBtnExchange;

    /**
     * Index into mHwRewardInfoList that onClick reads; it starts at 0, but the button stays
     * disabled until a row has been accepted in onItemClick or selectReward.
     */
    public int mSelectPosition = 0;

    /**
     * Starts empty and is replaced as a whole by each successful query response.
     */
    public List<HwRewardInfo> mHwRewardInfoList = new ArrayList<>();

    public static final String RED_POINT_KEY = "redPoint";

    public static final int MSG_SHOW_BILL = 1;

    @Override
    public void addPresenters() {
        // The presenter is created only once; initView calls queryHwMemberList on it, so it has to
        // exist before init runs.
        if (mMemberListQueryPresenter == null) {
            mMemberListQueryPresenter = new RewardHwMemberListQueryPresenter();
        }
        addPresenter(mMemberListQueryPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_equity_huawei;
    }

    @Override
    public void init() {
        // initView runs first because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is stored before the status check, so it follows the tap even when the
        // reward is refused below.
        mSelectPosition = position;
        // Status 2 means the reward cannot be taken: a toast is shown and the adapter highlight
        // and button state stay as they were.
        if (mHwRewardInfoList.get(position).getStatus() == 2) {
            LogHuaweiCard.info(TAG, "can not get the rewards", false);
            ToastManager.showToastText(this, getResources().getString(R.string.hauweicard_equity_toast_tips));
        } else {
            mHuaweiEquityRecyclerViewAdapter.setSelectedPosition(position);
            // A full refresh lets the adapter redraw both the previously highlighted row and the
            // new one.
            mHuaweiEquityRecyclerViewAdapter.notifyDataSetChanged();
            mBtnExchange.setClickable(true);
            mBtnExchange.setEnabled(true);
        }
    }

    @Override
    public void onRewardListQueryFailed(String errorCode) {
        LogHuaweiCard.info(getPrefixTag(), "queryHwMemberListFail", false);
        // The failure is reported with result "-1" and the presenter's error code; the list and
        // the adapter are left unchanged.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011002", "-1", errorCode, "", "2",
                new BiExtendData(getIntentBankId(), null));
    }

    @Override
    public void onRewardListQuerySuccess(HwRewardListQueryResponse bussinessResponse) {
        LogHuaweiCard.info(getPrefixTag(), "queryHwMemberListSuccess", false);
        // A null response keeps the previous list, but the message below is still sent, so the
        // adapter always gets the current list.
        if (bussinessResponse != null) {
            mHwRewardInfoList = bussinessResponse.getRewards();
        }
        mHandler.sendEmptyMessage(MSG_SHOW_BILL);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011002", "0", "success", "", "1",
                new BiExtendData(getIntentBankId(), null));
    }

    public static class LocalHandler extends Handler {

        public final WeakReference<HuaweiEquityActivity> activityRef;

        public LocalHandler(HuaweiEquityActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            HuaweiEquityActivity equityActivity = this.activityRef.get();
            if (equityActivity == null) {
                LogHuaweiCard.debug(TAG, "EquityActivity is null.", false);
                return;
            }
            equityActivity.handlerMsg(msg);
        }
    }

    private void initData() {
        // Opening this page writes RED_POINT_KEY under the "huawei_card_reward_redpoint" key for
        // the current bank id.
        HuaweiCardSPUtil.getInstance(mContext)
            .putStringMultiBank("huawei_card_reward_redpoint", RED_POINT_KEY, getIntentBankId());

        // A missing extra gives null here, and TextView.setText(null) shows empty text.
        SafeIntent mIntent = new SafeIntent(getIntent());
        mIconUrl = mIntent.getStringExtra("icon_url");
        mName = mIntent.getStringExtra("name");
        mSummary = mIntent.getStringExtra("summary");
        mDescription = mIntent.getStringExtra("description");

        GlideUtils.loadImage(this, mIconUrl, mIconUrl1);
        mName1.setText(mName);
        setTitle(mName);
        mName2.setText(mSummary);
        mName3.setText(mDescription);
    }

    private void initView() {
        mIconUrl1 = findViewById(R.id.iv_icon);
        mName1 = findViewById(R.id.tv_name);
        mName2 = findViewById(R.id.tv_summary);
        mName3 = findViewById(R.id.tv_description);
        mRecyclerView = findViewById(R.id.recyclerview);

        mBtnExchange = findViewById(R.id.btn_exchange);
        mBtnExchange.setOnClickListener(this);
        // Nothing is selected yet, so exchanging stays impossible until a row is accepted.
        mBtnExchange.setClickable(false);
        mBtnExchange.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mHuaweiEquityRecyclerViewAdapter = new HuaweiEquityRecyclerViewAdapter(this, this);
        mRecyclerView.setAdapter(mHuaweiEquityRecyclerViewAdapter);
        // The query starts only after the adapter is attached, so the success path always has an
        // adapter to fill.
        mMemberListQueryPresenter.queryHwMemberList(getIntentBankId());
    }

    private void handlerMsg(Message msg) {
        // Any other message code is ignored.
        if (MSG_SHOW_BILL == msg.what) {
            LogHuaweiCard.info(TAG, "handlerMsg showMainBill", false);
            // Runs when the handler processes MSG_SHOW_BILL, after onRewardListQuerySuccess has
            // stored the list.
            mHuaweiEquityRecyclerViewAdapter.setData(mHwRewardInfoList);
        }
    }

    /**
     * Remembers the selected reward position and enables the exchange button.
     */
    public void selectReward(int position) {
        // Unlike onItemClick, this does not check the reward status or move the adapter highlight.
        mSelectPosition = position;
        mBtnExchange.setClickable(true);
        mBtnExchange.setEnabled(true);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // The button is the only view registered with this listener; the id check keeps other
        // views from starting the exchange.
        if (v.getId() == R.id.btn_exchange) {
            LogHuaweiCard.debug(TAG, "click next btn" + mHwRewardInfoList.get(mSelectPosition).getRewardId(), false);
            // Built from no source intent, with the target class set explicitly; each extra comes
            // from the reward at mSelectPosition.
            SafeIntent intent = new SafeIntent(null);
            intent.setClass(this, HuaweiEquityDetailActivity.class);
            intent.putExtra("icon_url", mHwRewardInfoList.get(mSelectPosition).getIconUrl());
            intent.putExtra("name", mHwRewardInfoList.get(mSelectPosition).getName());
            intent.putExtra("summary", mHwRewardInfoList.get(mSelectPosition).getSummary());
            // The reward id is passed as text, so the detail screen must read it as a string
            // extra.
            intent.putExtra("reward_id", String.valueOf(mHwRewardInfoList.get(mSelectPosition).getRewardId()));
            intent.putExtra("redirect_info", mHwRewardInfoList.get(mSelectPosition).getRedirectInfo());
            intent.putExtra("extParams", mHwRewardInfoList.get(mSelectPosition).getExtParams());
            startActivity(intent);
            // The click event is chosen by the first resource string found in the reward name,
            // checked in the order himovie, hicloud, himusic. A name containing none of them is
            // only logged.
            if (mHwRewardInfoList.get(mSelectPosition).getName().contains(getResources()
                    .getString(R.string.hauweicard_equity_himovie))) {
                BusinessBiUtil.reportBiWithExtras(this, "action_click_get_himovie", getIntentBankId(), null);
            } else if (mHwRewardInfoList.get(mSelectPosition).getName().contains(getResources()
                    .getString(R.string.hauweicard_equity_hicloud))) {
                BusinessBiUtil.reportBiWithExtras(this, "action_click_get_hicloud", getIntentBankId(), null);
            } else if (mHwRewardInfoList.get(mSelectPosition).getName().contains(getResources()
                    .getString(R.string.hauweicard_equity_himusic))) {
                BusinessBiUtil.reportBiWithExtras(this, "action_click_get_himusic", getIntentBankId(), null);
            } else {
                LogHuaweiCard.debug(TAG, "else.", false);
            }
            // Closing here keeps this screen out of the back stack, so going back from the detail
            // screen does not return to it.
            finish();
        }
    }
}
