/*
 * Hosts the receive-code screen as four stacked child views (code, no-card, loading, network
 * failure), and updateVisibility leaves only one of them visible at a time. It also acts as the
 * view callback for ReceiveCodeApplyPresenterImpl. Construction builds the children, starts a
 * background HandlerThread for TaskHandler and asks the presenter for cards; the presenter's
 * callbacks then pick a card, request a code, and show either the code or an error page. Once a
 * code is shown, TaskHandler polls queryPushTask and requests a fresh code on timers. Its messages
 * run off the main thread, so callbacks that change the UI go through View.post when they are not
 * already on the main looper.
 */
package com.huawei.wallet.bankcard.receivecode.code.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.openapi.impl.openservice.util.CoinPaySPUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.receivecode.code.model.ReceiveCodeQueryPushTask;
import com.huawei.wallet.bankcard.receivecode.code.model.bean.DBReceiveCodeItem;
import com.huawei.wallet.bankcard.receivecode.code.presenter.impl.ReceiveCodeApplyPresenterImpl;
import com.huawei.wallet.bankcard.receivecode.code.ui.inter.ReceiveCodeIView;
import com.huawei.wallet.bankcard.receivecode.code.util.ReceiveCodeConstant;
import com.huawei.wallet.bankcard.receivecode.code.util.ReceiveCodeUtil;
import com.huawei.wallet.business.financialcommon.api.widget.NetworkFailView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.widget.LoadingView;

import java.util.List;

/**
 * 包含二维码视图
 */
public class ReceiveCodeViewContainer extends FrameLayout implements ReceiveCodeIView {
    public static final String TAG = "ReceiveCodeViewContainer";

    /**
     * What-codes handled by TaskHandler: 100 runs the push-query poll and reschedules itself, and
     * 101 requests a fresh code; a third, unnamed code 1000 drives the delayed loading page.
     */
    public static final int MSG_QUERY_PUSH = 100;
    public static final int MSG_APPLY_CODE = 101;

    /**
     * 二维码视图
     */
    public ReceiveCodeView receiveCodeView;

    /**
     * 无可用卡界面
     */
    public NoAvailableCardView noAvailableCardView;

    /**
     * 无网络界面
     */
    public NetworkFailView networkFailView;

    /**
     * 加载中
     */
    public LoadingView loadingView;

    /**
     * 上下文
     */
    public Context context;

    /**
     * Last code record handed over by onRecordSelected and exposed through getCurrentItem.
     */
    public DBReceiveCodeItem currentItem;

    /**
     * Poll task for the code on screen; showCode replaces it with each new code, and cancelTask
     * cancels it.
     */
    public ReceiveCodeQueryPushTask queryPushTask;

    /**
     * Bound to handlerThread's looper, so handleMessage runs on that background thread, not on the
     * UI thread.
     */
    public TaskHandler taskHandler;

    /**
     * Created anew by every loadCodeData call, so a reload click discards the previous presenter.
     */
    public ReceiveCodeApplyPresenterImpl applyPresenter;

    /**
     * 选择的卡
     */
    public BaseCardInfo payCard;

    /**
     * 申请码时使用的金额
     */
    public String cardExtra;

    /**
     * 处理任务消息的线程
     */
    public HandlerThread handlerThread;

    /**
     * 构造方法1
     *
     * @param context context
     */
    public ReceiveCodeViewContainer(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * 构造方法2
     *
     * @param context context
     * @param attrs   attrs
     */
    public ReceiveCodeViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 构造方法3
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public ReceiveCodeViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化视图
     */
    public final void initView() {
        context = getContext();
        receiveCodeView = new ReceiveCodeView(context);
        receiveCodeView.setReceiveCodeIView(this);
        noAvailableCardView = new NoAvailableCardView(context);
        loadingView = new LoadingView(context);
        networkFailView = new NetworkFailView(context);
        loadingView.setBackgroundResource(R.drawable.background_code_round);
        networkFailView.setBackgroundResource(R.drawable.background_code_round);
        addView(receiveCodeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(noAvailableCardView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(networkFailView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Starts with the code view INVISIBLE, which keeps its layout space, and the other three
        // GONE, so no page shows until a callback picks one.
        updateVisibility(View.INVISIBLE, View.GONE, View.GONE, View.GONE);
        // The thread must be started before its looper is read, and taskHandler must exist before
        // loadCodeData runs so the delayed loading message can be queued.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        taskHandler = new TaskHandler(handlerThread.getLooper());
        loadCodeData();
        bindReloadClick();
    }

    /**
     * 添加卡跳转回来需要刷新一次视图
     */
    public void refreshCode() {
        // The flag is set by ReceiveCodeUtil.jumpToAddCard and cleared below, so only the first
        // call after a jump to add a card reloads the cards; later calls do nothing.
        if (ReceiveCodeUtil.isAddCardJumped()) {
            if (taskHandler != null) {
                // 消息 1000：延时显示加载中界面
                taskHandler.sendEmptyMessageDelayed(1000, ReceiveCodeConstant.REFRESH_DELAY_MS);
            }
            applyPresenter.refreshCards();
            ReceiveCodeUtil.setAddCardJumped(false);
        }
    }

    /**
     * 加载 码CodeData 数据
     */
    public final void loadCodeData() {
        // Each call replaces the presenter; with no network the failure page is shown at once and
        // no cards are requested.
        applyPresenter = new ReceiveCodeApplyPresenterImpl(context, this);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            onCardListEmpty();
        } else {
            if (taskHandler != null) {
                // Message 1000 fires after REFRESH_DELAY_MS (600 ms), and the result callbacks
                // remove it first, so a result that arrives within 600 ms never flashes the
                // loading page.
                taskHandler.sendEmptyMessageDelayed(1000, ReceiveCodeConstant.REFRESH_DELAY_MS);
            } // 延时后仍未有结果则显示加载中界面
            applyPresenter.refreshCards();
        }
    }

    /**
     * onDetachedFromWindow
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogC.info(TAG, "onDetachedFromWindow");
        // Quitting the looper drops its pending messages; cancelTask then cancels the push-query
        // task and clears messages 100 and 101.
        handlerThread.quit();
        cancelTask();
    }

    /**
     * 无网络时，点击事件
     */
    public final void bindReloadClick() {
        networkFailView.setOnClickListener(view -> onReloadClick(view));
    }

    /**
     * 重新加载
     *
     * @param view view
     */
    @HAInstrumented
    public final void onReloadClick(View view) {
        // Rebuilds the presenter and, if the network is back, requests cards again before handing
        // the click to the analytics instrumentation.
        LogC.info(TAG, "reLoad data");
        loadCodeData();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 展示码
     *
     * @param code 码 code
     * @param item item
     */
    public final void showCode(String code, DBReceiveCodeItem item) {
        // Stores the code string in shared preferences under the key qrString before drawing it.
        CoinPaySPUtil.getInstance(context.getApplicationContext()).putString("qrString", code);
        receiveCodeView.showQrCode(code);
        receiveCodeView.showSelectedCard(item);
        receiveCodeView.setValidateTime(item.getValidateTime());
        // Clears the previous code's poll and refresh timers so only one chain runs: the first
        // push query 5 seconds after the code is shown, then a new code request at 55 seconds.
        cancelTask();
        queryPushTask = new ReceiveCodeQueryPushTask(context, item);
        taskHandler.sendEmptyMessageDelayed(MSG_QUERY_PUSH, 5000L);
        taskHandler.sendEmptyMessageDelayed(MSG_APPLY_CODE, 55000L);
    }

    /**
     * 码展示
     */
    public final void showCodeSuccessLayout() {
        updateVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    /**
     * Only forwards the activity to the code view; this container keeps no reference to it.
     */
    public void setActivity(Activity activity) {
        receiveCodeView.setActivity(activity);
    }

    /**
     * 显示加载中界面
     */
    public final void showLoadingLayout() {
        updateVisibility(View.INVISIBLE, View.VISIBLE, View.GONE, View.GONE);
    }

    /**
     * 显示加载中界面
     */
    @Override
    public void onNoCardAvailable() {
        // Shows the loading page; message 1000 reaches this method on the background handler
        // thread, so that path goes through View.post.
        LogC.info(TAG, "showLoadingView");
        if (isMainThread()) {
            updateVisibility(View.INVISIBLE, View.VISIBLE, View.GONE, View.GONE);
        } else {
            post(() -> showLoadingLayout());
        }
    }

    /**
     * 显示无可用卡界面
     */
    public final void showNoAvailableCardLayout() {
        updateVisibility(View.INVISIBLE, View.GONE, View.VISIBLE, View.GONE);
    }

    /**
     * 显示无网络界面
     */
    @Override
    public void onCardListEmpty() {
        // Shows the network-failure page; loadCodeData and onAmountChanged call it when
        // NetworkUtil reports no network.
        LogC.info(TAG, "showNoNetWorkView");
        if (isMainThread()) {
            updateVisibility(View.INVISIBLE, View.GONE, View.GONE, View.VISIBLE);
        } else {
            post(() -> showNoNetworkLayout());
        }
    }

    /**
     * 显示无网络界面
     */
    public final void showNoNetworkLayout() {
        updateVisibility(View.INVISIBLE, View.GONE, View.GONE, View.VISIBLE);
    }

    /**
     * 更新界面可视化
     *
     * @param receiveCodeViewVisibility receiveCodeViewVisibility
     * @param loadingViewVisibility     loadingViewVisibility
     * @param noCardViewVisibility      noCardViewVisibility
     * @param networkViewVisibility     networkViewVisibility
     */
    public final void updateVisibility(int receiveCodeViewVisibility, int loadingViewVisibility,
        int noCardViewVisibility, int networkViewVisibility) {
        // Argument order is code, loading, no-card, network; callers here pass VISIBLE for one
        // page and GONE for the others, hiding the code view as INVISIBLE rather than GONE.
        receiveCodeView.setVisibility(receiveCodeViewVisibility);
        noAvailableCardView.setVisibility(noCardViewVisibility);
        networkFailView.setVisibility(networkViewVisibility);
        loadingView.setVisibility(loadingViewVisibility);
    }

    /**
     * 设置错误描述
     *
     * @param desc desc
     */
    private void setErrorView(String desc) {
        // findViewById searches this container's whole child tree for the description text;
        // onAmountChanged fills it just before showing the no-card page.
        HwTextView desView = findViewById(R.id.lrcs_tv_desc);
        desView.setText(desc);
    }

    /**
     * 展示真实卡列表
     *
     * @param payCardList payCardList
     */
    @Override
    public void showRealNameCards(List<BaseCardInfo> payCardList) {
        LogC.info(TAG, "showRealNameCardList");
        receiveCodeView.setRealNameCardList(payCardList);
        // The presenter chooses the default card from the list; without a presenter the first
        // entry is taken.
        if (applyPresenter != null) {
            payCard = applyPresenter.selectDefaultCard(payCardList);
        } else {
            LogC.e(TAG, "codeApplyPresenter is null");
            payCard = payCardList.get(0);
        }
        receiveCodeView.setLastPayCard(payCard);
        // A fresh card list resets the amount, so the first code is requested with an empty amount
        // in currency code 156.
        cardExtra = "";
        applyPresenter.applyReceiveCode(payCard, cardExtra, ReceiveCodeConstant.CURRENCY_CODE_CNY);
    }

    /**
     * 切换卡片并重新申请码
     *
     * @param payCard payCard
     * @param amount  amount
     */
    @Override
    public void onCodeRefresh(BaseCardInfo payCard, String amount) {
        LogC.info(TAG, "changeCardToApplyCode");
        // The amount is kept in cardExtra so the 55-second timed request in TaskHandler reuses it;
        // a null card keeps the previously selected payCard.
        cardExtra = amount;
        if (payCard != null) {
            this.payCard = payCard;
        }
        applyPresenter.applyReceiveCode(this.payCard, amount, ReceiveCodeConstant.CURRENCY_CODE_CNY);
    }

    /**
     * 卡选择回调处理
     *
     * @param baseCardInfo baseCardInfo
     */
    @Override
    public void onCardSelected(BaseCardInfo baseCardInfo) {
        // Null cards and a missing presenter are ignored without logging.
        if (applyPresenter != null && baseCardInfo != null) {
            applyPresenter.onCardChanged(baseCardInfo);
        }
    }

    /**
     * 显示无可用卡界面
     */
    @Override
    public void onCodeShowStart() {
        LogC.info(TAG, "showNoAvailableCardView");
        // Drops the pending loading message so the no-card page is not replaced by the loading
        // page once the 600 ms delay runs out.
        if (taskHandler != null) {
            taskHandler.removeMessages(1000);
        }
        if (isMainThread()) {
            updateVisibility(View.INVISIBLE, View.GONE, View.VISIBLE, View.GONE);
        } else {
            post(() -> showNoAvailableCardLayout());
        }
    }

    /**
     * 展示申请到的码
     *
     * @param item item
     * @param code code
     */
    @Override
    public void onRecordSelected(DBReceiveCodeItem item, String code) {
        LogC.info(TAG, "showCodeView");
        if (taskHandler != null) {
            taskHandler.removeMessages(1000);
        }
        // Stored before the post so getCurrentItem sees the new record at once; showCode is always
        // posted because it draws views and restarts the timers.
        currentItem = item;
        post(() -> showCode(code, item));
    }

    /**
     * 显示码展示界面
     */
    @Override
    public void onQrCodeShown() {
        LogC.info(TAG, "showCodeViewSuccess");
        // Shows the code page, switching to the UI thread if needed.
        if (isMainThread()) {
            updateVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        } else {
            post(() -> showCodeSuccessLayout());
        }
    }

    /**
     * 展示界面异常
     *
     * @param errorCode errorCode
     * @param desc      desc
     */
    @Override
    public void onAmountChanged(String errorCode, String desc) {
        LogC.info(TAG, "showErrorView errorCode is " + errorCode);
        if (taskHandler != null) {
            taskHandler.removeMessages(1000);
        }
        // Network loss wins and shows the failure page whatever the code; an errorCode of "0"
        // changes nothing, while any other value, null included since TextUtils.equals treats null
        // as unequal, puts desc into the description view and shows the no-card page.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            onCardListEmpty();
        } else if (!TextUtils.equals("0", errorCode)) {
            setErrorView(desc);
            onCodeShowStart();
        }
    }

    public DBReceiveCodeItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Handler 任务
     */
    public class TaskHandler extends Handler {
        /**
         * 构造器
         *
         * @param looper looper
         */
        public TaskHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LogC.info(TAG, "handleMessage msg is " + msg.what);
            switch (msg.what) {
                case MSG_QUERY_PUSH:
                    // Inside the handler, post is Handler.post, so queryPushTask runs on this
                    // background thread; the next poll is queued with the task's own retry delay
                    // after its run count is incremented.
                    post(queryPushTask);
                    queryPushTask.incrementRunCount();
                    this.sendEmptyMessageDelayed(MSG_QUERY_PUSH, queryPushTask.getRetryDelay());
                    break;
                case MSG_APPLY_CODE:
                    if (applyPresenter != null) {
                        // Requests a code again for the current card and amount; the presenter's
                        // callbacks then decide which page to show.
                        applyPresenter.applyReceiveCode(payCard, cardExtra, ReceiveCodeConstant.CURRENCY_CODE_CNY);
                    }
                    break;
                case 1000:
                    // Reached only if no result callback removed message 1000 within
                    // REFRESH_DELAY_MS.
                    onNoCardAvailable();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 取消任务
     */
    public final void cancelTask() {
        // Leaves message 1000 alone, so a pending loading page still appears after cancellation.
        LogC.info(TAG, "cancelTask");
        if (queryPushTask != null) {
            queryPushTask.cancel();
        }
        taskHandler.removeMessages(MSG_QUERY_PUSH);
        taskHandler.removeMessages(MSG_APPLY_CODE);
    }

    public final boolean isMainThread() {
        // Looper.myLooper returns null on a thread without a looper, which is unequal to the main
        // looper and so counts as off the main thread.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        LogC.info(TAG, "mainThreadCheck result is " + isMainThread);
        return isMainThread;
    }
}
