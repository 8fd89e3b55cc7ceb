/*
 * Abstract base activity that shows a progress pager while a subclass works through a batch of
 * cards. initViews builds the progress view hidden, sets the counter and maximum from
 * mTotalCardsSize, and queues card 0. A subclass calls showCloneProcessView from any thread with a
 * card index. That call is posted to mainHandler, which makes the view visible, sets the card and
 * updates the counter and progress bar. mainHandler also passes its messages to the overridable
 * handleMsg. Resume and stop start and cancel the pager's scrolling, and destroy clears its
 * handler.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.ui.widget.BatchBindCardProcessView;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.BaseWalletActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * onCreate runs initData, initViews and startProcess in that order. initData must fill cardsList
 * and mTotalCardsSize first, because initViews reads both. An empty list makes cardsList.get(0)
 * throw.
 */
public abstract class BaseBatchBindCardProcessActivity extends BaseWalletActivity {
    public static final String TAG = "BaseBatchBindCardProcessActivity";

    /**
     * Number of cards in the batch. It sets the total label and the progress maximum, which is
     * mTotalCardsSize * 100.
     */
    public int mTotalCardsSize;

    public List<WalletCloneCardsEntity> cardsList = new ArrayList<>();

    /**
     * Bound to the main looper, so posted work and messages run on the UI thread whatever thread
     * sends them. Messages then go to handleMsg.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }
    };

    /**
     * Stays null until initViews runs. The update methods check for null, but onResume, onStop and
     * onDestroy use it directly, so they need initViews to have run.
     */
    public BatchBindCardProcessView mProgressView;

    /**
     * One-way latch set by markProgressShown, so only the first card index shown is passed to
     * setCurrentAddCardNum from there.
     */
    public boolean mIsProgressViewShown = false;

    public CardBiInfo biInfo = new CardBiInfo();

    /**
     * 在主线程展示指定卡片的进度
     *
     * @param index 卡片序号
     * @param entity 卡片数据
     */
    public void showCloneProcessView(final int index, final WalletCloneCardsEntity entity) {
        LogC.k(TAG, "showCloneProcessViewForToken2 index is " + index);
        // The update runs later on the main thread, not before this method returns, so it is safe
        // to call from worker threads.
        mainHandler.post(() -> showCloneCardProgress(index, entity));
    }

    /**
     * The first argument goes to setVisibility() and the second to markProgressShown. Nothing happens when the
     * progress view is null.
     */
    public final void updateCloneProcessView(int index, int index2, WalletCloneCardsEntity itemEntity) {
        BatchBindCardProcessView progressView = mProgressView;
        if (progressView == null) {
            return;
        }
        progressView.setVisibility(index);
        mProgressView.setCardViewValue(itemEntity);
        markProgressShown(index2);
    }

    public final void showCloneCardProgress(int index, WalletCloneCardsEntity itemEntity) {
        // View.VISIBLE goes in as the visibility and index as the card number, so the first call
        // here also records the index through markProgressShown.
        updateCloneProcessView(View.VISIBLE, index, itemEntity);
        updateProgress(index);
    }

    /**
     * 更新进度显示内容
     *
     * @param index 更新的操作index
     */
    public final void updateProgress(int index) {
        final String tag = "showCurNumAndProgress";
        if (mProgressView == null) {
            LogC.k(TAG, tag + ": is Background task");
            return;
        }
        // 第一张卡从 1 开始,后续卡均在原来的基础上+1,最后一张卡为总数
        int showCurCardNum = index < mTotalCardsSize ? index + 1 : mTotalCardsSize;
        LogC.m(TAG,
            tag + " currentCardNum=" + index + ", mTotalCardsSize=" + mTotalCardsSize + ", showCurCardNum="
                + showCurCardNum, false);
        mProgressView.setCurNumText(String.valueOf(showCurCardNum));
        // Each card is worth 100 units to match setMax(mTotalCardsSize * 100). Index 2 of 3 gives
        // 200 of 300, and index 0 gives 0.
        mProgressView.setProgress(index * 100);
        mProgressView.setCurrentAddCardNum(index);
    }

    public abstract void startProcess();

    public abstract void initData();

    public void initViews() {
        // Inflated with no parent view, then set as the whole content view.
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_batch_bind_card_process, null);
        setContentView(mainView);
        hideHead();
        // 进度
        mProgressView = new BatchBindCardProcessView(this, mainView);
        mProgressView.initPager();

        // The view starts hidden and shows 1 of the total. It becomes visible only when the posted
        // showCloneCardProgress runs.
        mProgressView.setVisibility(View.GONE);
        mProgressView.setCurNumText(String.valueOf(1));
        mProgressView.setTotalNumText("" + mTotalCardsSize);
        mProgressView.setMax(mTotalCardsSize * 100);
        // This is queued before onCreate calls startProcess, so the first card's view is already
        // waiting when processing begins.
        showCloneProcessView(0, cardsList.get(0));
    }

    /**
     * Only the first call reaches setCurrentAddCardNum(); every later call is a no-op. Callers must have checked
     * mProgressView for null.
     */
    public final void markProgressShown(int currentCardNum) {
        if (!mIsProgressViewShown) {
            mIsProgressViewShown = true;
            mProgressView.setCurrentAddCardNum(currentCardNum);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does nothing on this screen. The home arrow also
        // routes here.
        LogC.m(TAG, "onBackPressed & no need exit", false);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        LogC.m(TAG, "onConfigurationChanged begin", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.m(TAG, "onCreate", false);
        initData();
        initViews();
        startProcess();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.m(TAG, "onDestroy", false);
        // Clears the progress view's handler. This needs mProgressView to have been set by
        // initViews.
        mProgressView.clearHandler();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.m(TAG, "onPause", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.m(TAG, "onResume", false);
        // Scrolling started here is cancelled in onStop, so the two calls have to stay paired.
        mProgressView.startScrollDelay();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.m(TAG, "onStop", false);
        mProgressView.removeScrollMessages();
    }

    @Override
    public void setReportData(Map<String, String> dataMap) {
        super.setReportData(dataMap);
        // After the base class fills the map, the fields from biInfo are added to it.
        ConvergenceBindCardReportUtils.fillReportParams(dataMap, biInfo);
    }

    /**
     * Empty hook for messages sent to mainHandler. Subclasses override it to react on the main
     * thread.
     */
    public void handleMsg(Message message) {

    }

}
