/*
 * Base for a vertical list view of card transaction records. It inflates a shared layout and
 * switches between list, empty and load-failure panels, and it lets the user select suspected
 * duplicate charges and report them for refund. Subclasses supply the adapter, the record query
 * and the selection mode. Every constructor calls createContentView, which calls getAdapter, so
 * subclass adapter setup runs before the subclass constructor body. Hosts attach progress,
 * consume-data, record-change and feedback listeners as weak references. submitRefund sends the
 * selected transactions to a refund manager, and its status codes come back through
 * onFeedbackResult on the UI thread.
 */
package com.huawei.wallet.transportationcard.function.record.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.uikit.phone.hwspinner.widget.HwSpinner;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.ReportIssueResultActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.BusCardConsumeFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.NoPrepayCardRecordFragment;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 重复扣款单抽象类
 *
 */
public abstract class BaseConsumeView extends LinearLayout {
    public static final int COM_TRADE_TYPE_RECHARGE = 1;

    public static final int COM_TRADE_TYPE_OTHERS = 2;

    /**
     * 展示消费记录
     */
    public static final int SHOW_STATE_LOADING = 0;

    /**
     * 加载失败状态
     */
    public static final int SHOW_STATE_FAIL = 1;

    /**
     * 无消费记录状态
     */
    public static final int SHOW_STATE_NO_RECORD = 2;

    public static final int DELAY_REFRESH_TIME = 100;

    public static final String TAG = "BaseConsumeView";
    /**
     * Set only by the four-argument constructor, before the content view is built, so the adapter
     * created in getAdapter can read it.
     */
    public boolean isRefundEnabled;
    /**
     * 疑似重复扣款单类型
     */
    public int feedBackType;

    /**
     * 疑似重复扣款单中会展示给用户的值
     */
    public String feedBackValue;

    /**
     * 已选中的疑似重复扣款单
     */
    public ArrayList<Transactions> selectedTransactions;

    /**
     * 疑似重复扣款单
     */
    public ArrayList<Transactions> transactionsList;

    /**
     * 父上下文
     */
    public Context context;

    /**
     * 发卡方标识
     */
    public String issuerId;

    /**
     * 配置项：是否展示未入账订单
     */
    public boolean showNoPaidOrders;

    /**
     * 是否正在加载
     */
    public boolean isLoading;

    /**
     * Supplies the currency used when subclasses convert records. It is read without a null check
     * when query results arrive, so setCurrencyBean must be called before a query.
     */
    public CurrencyBean currencyBean;

    /**
     * 金额控件父类是否隐藏货币信息
     */
    public boolean hideTotal;

    /**
     * 潜在重复扣款单反馈入口的回调接口
     */
    public WeakReference<OnFeedBackAndHotLineListener> feedBackListener;
    public HwSpinner recordSelector;

    /**
     * Held weakly so this view does not keep the host alive; showProgress and dismissProgress
     * check both the reference and its target before calling.
     */
    public WeakReference<OnProgressListener> progressListener;
    public WeakReference<BusCardConsumeFragment.OnConsumeDataInterface> consumeDataListener;

    /**
     * The three panels on these lines are bound in createContentView and toggled by showState,
     * which leaves exactly one visible for each of its three known states.
     */
    public LinearLayout consumeLayout;
    public WeakReference<NoPrepayCardRecordFragment.OnRecordeDataInterface> recordDataListener;
    public LinearLayout noConsumeLayout;
    public View loadFailLayout;

    /**
     * Leaves issuerId null, hideTotal false and isRefundEnabled false, so the adapter built during
     * createContentView sees those defaults; nested scrolling stays enabled.
     */
    public BaseConsumeView(Context context) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        View contentView = createContentView(context, true);
        addView(contentView);
    }

    /**
     * Delegates with requestFocus true, which keeps nested scrolling enabled on the record list.
     */
    public BaseConsumeView(Context context, boolean hideTotal) {
        this(context, hideTotal, true);
    }

    /**
     * hideTotal is assigned before inflating so the subclass adapter created in getAdapter picks
     * it up; passing requestFocus false disables nested scrolling on the list.
     */
    public BaseConsumeView(Context context, boolean hideTotal, boolean requestFocus) {
            super(context);
            this.context = context;
            this.setOrientation(LinearLayout.VERTICAL);
            this.hideTotal = hideTotal;
            View contentView = createContentView(context, requestFocus);
            addView(contentView);
    }

    /**
     * All three fields are assigned before createContentView because getAdapter, invoked from
     * there, reads them when building the adapter; moving the assignments after the call would
     * give the adapter default values.
     */
    public BaseConsumeView(Context context, String issuerId, boolean hideTotal, boolean isRefundEnabled) {
        super(context);
        this.context = context;
        this.setOrientation(LinearLayout.VERTICAL);
        this.issuerId = issuerId;
        this.hideTotal = hideTotal;
        this.isRefundEnabled = isRefundEnabled;
        View contentView = createContentView(context, true);
        addView(contentView);
    }

    /**
     * Returns null both when no listener was ever set and when its target has been collected, so
     * callers check the result before invoking it.
     */
    private OnFeedBackAndHotLineListener getFeedBackListener() {
        if(feedBackListener == null) {
            return null;
        }
        return feedBackListener.get();
    }

    public void setOnRecordDataInterface(WeakReference<NoPrepayCardRecordFragment.OnRecordeDataInterface> recordDataListener) {
        this.recordDataListener = recordDataListener;
    }

    /**
     * Called from createContentView during the base constructor, so implementations run before
     * their own class's constructor body and cannot rely on field initializers of that class.
     */
    public abstract RecyclerView.Adapter getAdapter();

    /**
     * 设置多也可执行loading 和取消loading
     */
    public interface OnProgressListener {
        /**
         * ShowProcess
         */
        void onShowProgress();

        /**
         * DismissProcess
         */
        void onDismissProgress();
    }
    /**
     * 设置疑似重复扣款入口和客服热线点击回调接口
     */
    public interface OnFeedBackAndHotLineListener {
        /**
         * feeBack
         */
        void onFeedBackRequested();
        void onFeedBackFailed();
    }

    /**
     * 执行刷新页面并且关闭Loading
     */
    public void dismissProgress() {
        // Both progress methods do nothing until setOnProgressListener has been called, or after
        // the listener's target has been collected.
        if (progressListener != null) {
            OnProgressListener listener = progressListener.get();
            if (null != listener) {
                listener.onDismissProgress();
            }
        }
    }

    /**
     * 使Loading显示
     */
    public void showProgress() {
        if (progressListener != null) {
            OnProgressListener listener = progressListener.get();
            if (null != listener) {
                listener.onShowProgress();
            }
        }
    }

    /**
     * Status codes delivered to onFeedbackResult. handleFeedbackResult treats LOADING and
     * ERROR_FACE as progress toggles and every other value as a final result.
     */
    public interface FeedRecordsCallback {
        /**
         * 展示加载框
         */
        int ERROR_FACE = -101;

        /**
         * 关闭加载框
         */
        int LOADING = -102;

        /**
         * Success
         */
        int SUCCESS = 0;

        /**
         * Exception
         */
        int OVER_LIMIT_EXCEPTION = 101;

        /**
         * 不需要反馈
         */
        int NO_NEED_FEEDBACK = 102;

        /**
         * 已有反馈
         */
        int ALREADY_FEED_BACK = 103;

        /**
         * Unknown
         */
        int UNKNOWN = 99;

        /**
         *反馈回调
         *
         * @param statusCode 返回值
         * @param errorInfo  错误提示
         */
        void onFeedRecordsResult(int statusCode, ErrorInfo errorInfo);
    }

    /**
     * Casts the view's context to Activity, so the view must be created with an Activity context.
     * It returns false when the context is null or the activity is finishing, which lets late
     * asynchronous callbacks return without touching views.
     */
    public boolean isActivityAlive() {
        Context context = getContext();
        boolean isAlive = true;
        if ((context == null) || (((Activity) context).isFinishing())) {
            isAlive = false;
        }
        return isAlive;
    }

    /**
     * handleFeedbackResult calls this with false after any final feedback result, to leave
     * selection mode.
     */
    public abstract void setChoiceMode(boolean isChoiceMode);

    /**
     * Inflates the shared layout and wires the list to the subclass adapter with a vertical
     * LinearLayoutManager. It also binds the panels that showState toggles. Because it is final
     * and runs from every constructor, the fields it assigns are ready before any subclass code
     * after super() runs.
     */
    public final View createContentView(Context context, boolean requestFocus) {
        View contentView = View.inflate(context, R.layout.view_base_consume, null);
        recordSelector = (HwSpinner) contentView.findViewById(R.id.sp_record_selector);
        consumeLayout = contentView.findViewById(R.id.ll_consume);
        RecyclerView consumeRecyclerView = contentView.findViewById(R.id.rv_consume);
        consumeRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        consumeRecyclerView.setAdapter(getAdapter());
        if (!requestFocus) {
            consumeRecyclerView.setNestedScrollingEnabled(false);
        }
        noConsumeLayout = (LinearLayout) contentView.findViewById(R.id.ll_no_consume_record);
        loadFailLayout = contentView.findViewById(R.id.loadFailLayout);
        // Tapping the failure panel retries the query, while the refresh button opens the system
        // network settings instead.
        loadFailLayout.setOnClickListener(view -> onLoadFailClick(view));
        View refreshView = contentView.findViewById(R.id.refresh_btn_layout);
        refreshView.setOnClickListener(view -> onRefreshClick(view));
        return contentView;
    }

    @Override
    public void onViewAdded(View child) {
        LogTransUtil.info(TAG, "onViewAdded");
    }

    @Override
    public void onViewRemoved(View child) {
        LogTransUtil.info(TAG, "onViewAdded");
    }

    /**
     * 提交反馈
     */
    public void notifyFeedBack() {
        if (getFeedBackListener() != null) {
            getFeedBackListener().onFeedBackRequested();
        }
    }

    /**
     * Tells the host whether the list has any rows; CommConsumeView calls it after each refresh,
     * with false for an empty list.
     */
    public void notifyConsumeData(boolean hasConsumeData) {
        if (consumeDataListener != null) {
            BusCardConsumeFragment.OnConsumeDataInterface listener = consumeDataListener.get();
            if (null != listener) {
                listener.onConsumeData(hasConsumeData);
            }
        }
    }

    public void notifyRecordsChanged(boolean shouldExpand) {
        if (recordDataListener != null) {
            NoPrepayCardRecordFragment.OnRecordeDataInterface listener = recordDataListener.get();
            if (null != listener) {
                listener.onRecordsChanged(shouldExpand);
            }
        }
    }

    /**
     * Shows progress before re-querying with the current issuerId; in CommConsumeView the result
     * callback dismisses it again.
     */
    public final void onLoadFailClick(View v) {
        if (v.getId() == R.id.loadFailLayout) {
            showProgress();
            queryRecords(issuerId);
        }
    }
    public final void onRefreshClick(View view) {
        BaseLibUtil.startNetworkSettings(getContext());
    }

    /**
     * 更新UI状态
     *
     * @param state 0: 数据正常 1: 网络加载失败  2: 无数据
     */
    public void showState(int state) {
        // SHOW_STATE_LOADING reveals the record list rather than a spinner, which is why
        // showContent uses it; unknown values leave all visibility unchanged.
        switch (state) {
            case SHOW_STATE_FAIL:
                loadFailLayout.setVisibility(VISIBLE);
                noConsumeLayout.setVisibility(GONE);
                consumeLayout.setVisibility(GONE);
                break;
            case SHOW_STATE_LOADING:
                loadFailLayout.setVisibility(GONE);
                noConsumeLayout.setVisibility(GONE);
                consumeLayout.setVisibility(VISIBLE);
                break;
            case SHOW_STATE_NO_RECORD:
                loadFailLayout.setVisibility(GONE);
                noConsumeLayout.setVisibility(VISIBLE);
                consumeLayout.setVisibility(GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Passed as the callback in submitRefund. It moves the work onto the activity's UI thread
     * because handleFeedbackResult shows dialogs and starts activities, whatever thread the
     * manager calls back on.
     */
    public void onFeedbackResult(int statusCode, ErrorInfo errorInfo) {
        ((Activity)getContext()).runOnUiThread(() -> handleFeedbackResult(statusCode, errorInfo));
    }

    public abstract void queryRecords(String issuerId);

    /** Switches to another issuer and loads its records. */
    public void onIssuerChanged(String issuerId) {
        this.issuerId = issuerId;
        queryRecords(issuerId);
    }

    /**
     * Re-runs the query for the current issuer without showing progress, unlike the retry from the
     * failure panel.
     */
    public void refresh() {
        queryRecords(issuerId);
    }

    public void setShowNoPaidOrders(boolean showNoPaidOrders) {
        this.showNoPaidOrders = showNoPaidOrders;
    }

    public void setCurrencyBean(CurrencyBean currencyBean) {
        this.currencyBean = currencyBean;
    }

    public void setOnProgressListener(WeakReference<OnProgressListener> progressListener) {
        this.progressListener = progressListener;
    }

    public void setOnConsumeDataInterface(WeakReference<BusCardConsumeFragment.OnConsumeDataInterface> consumeDataListener) {
        this.consumeDataListener = consumeDataListener;
    }

    public void setTransactionsList(ArrayList<Transactions> transactionsList) {
        this.transactionsList = transactionsList;
    }

    /**
     * 疑似重复扣款单配置数据
     *
     * @param feedBackType 反馈类型
     * @param feedBackValue 展示给用户的值
     */
    public void setFeedBackConfig(int feedBackType, int feedBackValue) {
        // Stored as text because handleFeedbackResult substitutes it twice into the
        // over-submission message; for example, 3 becomes "3".
        this.feedBackType = feedBackType;
        this.feedBackValue = String.valueOf(feedBackValue);
    }

    /**
     * 提交疑似重复扣款单数据
     */
    public void submitRefund() {
        // Sends the current selection and the configured feedback type. In CommConsumeView the
        // selection list is created lazily on the first item click, and results return through
        // onFeedbackResult.
        SubmitRefundRepeatedPaymentManager manager = new SubmitRefundRepeatedPaymentManager(getContext(), issuerId);
        manager.startRefund(feedBackType, selectedTransactions, this::onFeedbackResult);
    }

    /**
     * LOADING and ERROR_FACE only toggle progress and return early. Every other code, SUCCESS
     * included, ends progress, leaves choice mode and calls onFeedBackFailed. It then shows one
     * outcome, in this priority: the over-limit dialog, the result screen on SUCCESS, the server's
     * own error message when present, one of two specific codes, and finally a generic recheck
     * dialog.
     */
    public final void handleFeedbackResult(int statusCode, ErrorInfo errorInfo) {
        if (FeedRecordsCallback.LOADING == statusCode) {
            dismissProgress();
            return;
        }
        if (FeedRecordsCallback.ERROR_FACE == statusCode) {
            showProgress();
            return;
        }
        dismissProgress();
        setChoiceMode(false);
        if (getFeedBackListener() != null) {
            getFeedBackListener().onFeedBackFailed();
        }

        if (FeedRecordsCallback.OVER_LIMIT_EXCEPTION == statusCode) {
            HwDialogUtil.showConfirmDialog(context,
                    context.getResources().getString(R.string.transportation_consume_repeat_deducation_report_size_tip));
            return;
        }
        if (FeedRecordsCallback.SUCCESS == statusCode) {
            Intent intent = new SafeIntent(null);
            intent.setClass(context, ReportIssueResultActivity.class);
            SafeStartTransActivityUtil.startActivity(context, intent);
            return;
        }

        // A non-empty server message wins over the code-specific texts below, so 31513002 and
        // 31513003 only reach their own messages when errorInfo is null or its message is empty.
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getErrorMessage())) {
            HwDialogUtil.showMessageDialog(context, errorInfo.getErrorMessage(),
                    context.getResources().getString(R.string.gotit));
            return;
        }
        if (statusCode == 31513002) {
            ToastManager.showToastText(context, context.getResources().getString(R.string.transportation_consume_repeat_deducation_report_repeated_tip));
            return;
        }
        // The over-submission text uses feedBackValue for both of its format arguments, so
        // setFeedBackConfig needs to have been called first.
        if (statusCode == 31513003) {
            HwDialogUtil.showConfirmDialog(context, context.getResources()
                    .getString(R.string.transportation_consume_repeat_deducation_report_oversubmit_tip,
                            feedBackValue, feedBackValue));
            return;
        }
        HwDialogUtil.showMessageDialog(context,
                context.getResources().getString(R.string.transportation_consume_repeat_deducation_report_recheck_tip),
                context.getResources().getString(R.string.gotit));
    }

    /**
     * 反馈疑似问题信息
     *
     * @param listener feed listener
     */
    public void setOnFeedBackAndHotLineListener(WeakReference<OnFeedBackAndHotLineListener> listener) {
        this.feedBackListener = listener;
    }

    /**
     *
     * @param issuerId String
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
