/*
 * Shows the result of a repayment. onCreate reads the transaction id, amount, type and name from
 * the launching intent, shows a processing state, and passes the transaction id to a presenter's
 * startPolling. Status results arrive through showSuccessInfo, the view-interface callback, which
 * turns "SUCCESS", "FAIL" or "PROCESS" into a message code. That message is posted through a
 * handler holding the activity weakly, and the handler calls refreshRepaymentStatus to switch the
 * progress list, spinner, status icon and tip text. The confirm button, back key and home arrow
 * each leave through finishActivity, which reports a BI event and returns RESULT_OK.
 */
package com.huawei.wallet.business.paychange.function.repayment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.repayment.mode.RepaymentProgress;
import com.huawei.wallet.business.paychange.function.repayment.presenter.RepaymentSuccessPresenter;
import com.huawei.wallet.business.paychange.function.repayment.presenter.inter.IRepaymentSuccessPresenter;
import com.huawei.wallet.business.paychange.function.repayment.ui.adapter.RepaymentProgressAdapter;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentSuccessView;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RepaymentSuccessActivity extends CoinMultiCommonBaseActivity implements IRepaymentSuccessView, View.OnClickListener {
    /**
     * Message codes sent to localHandler; MSG_SUCCESS and MSG_FAILURE carry the result description
     * in Message.obj, while MSG_PROCESSING carries nothing.
     */
    public static final int MSG_FAILURE = 1115;
    public static final int MSG_PROCESSING = 1113;

    public static final int MSG_SUCCESS = 1114;

    public static final String TAG = "RepaymentSuccessActivity";

    public HwTextView amountView;

    public IRepaymentSuccessPresenter presenter;

    public ProgressBar progressBar;

    public RepaymentProgressAdapter progressAdapter;

    public List<RepaymentProgress> progressList;

    public NoSrollListView progressListView;

    public String repayAmount;

    public String repayIcon;

    public String repayName;

    public String repayType;

    public ImageView statusImage;

    public HwTextView tipView;

    public String transactionId;

    public HwTextView typeView;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, so
     * showSuccessInfo can post from any thread and the view updates still run on the thread that
     * created the activity.
     */
    public LocalHandler localHandler = new LocalHandler(this);

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Forwards messages to the activity while it is still alive.
     */
    public static class LocalHandler extends Handler {
        /**
         * Held weakly so that a message still queued after the activity is gone does not keep it
         * reachable.
         */
        public final WeakReference<RepaymentSuccessActivity> activityRef;

        public LocalHandler(RepaymentSuccessActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            RepaymentSuccessActivity activity = this.activityRef.get();
            // A cleared reference means the activity was collected, and the message is dropped
            // silently.
            if (activity != null) {
                RepaymentSuccessActivity.dispatchMessage(activity, msg);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Only the confirm button finishes the page, but the analytics click hook runs for every
        // clicked view.
        if (v.getId() == R.id.repayment_success_know_btn) {
            finishActivity();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.logWarn(TAG, "onCreate", false);
        // initView must run first because initData ends in loadRepaymentData, which writes to the
        // views and adapter that initView creates.
        initView();
        initData();
        bindListeners();
    }

    private void initView() {
        setContentView(ElderModeUtil.isElderModeActive() ? R.layout.activity_repayment_success_elder : R.layout.activity_repayment_success);
        showHead(R.string.paychange_repayment_title);
        this.amountView = findViewById(R.id.repayment_success_amount);
        this.typeView = findViewById(R.id.repayment_success_type);
        this.statusImage = findViewById(R.id.repayment_success_image);
        this.progressBar = findViewById(R.id.repayment_success_progress_bar);
        this.tipView = findViewById(R.id.repayment_success_tip);
        this.progressListView = findViewById(R.id.repayment_success_list);
        this.progressList = new ArrayList<>();
        this.progressAdapter = new RepaymentProgressAdapter(this, this.progressList);
        this.progressListView.setAdapter(this.progressAdapter);
    }

    private void bindListeners() {
        findViewById(R.id.repayment_success_know_btn).setOnClickListener(this);
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Without extras the page finishes at once and polling never starts; onCreate still goes
        // on to bindListeners afterwards.
        if (intent.getExtras() == null) {
            LogPayChange.logWarn(TAG, "initData getExtras = null", false);
            finishActivity();
            return;
        }
        SafeBundle safeBundle = new SafeBundle(intent.getExtras());
        // Missing keys fall back to empty strings, except the type, which defaults to "COIN";
        // repayIcon is read only for "BANKCARD" and otherwise stays null.
        this.transactionId = safeBundle.getString("payChangeBundleKeyTransactionId", "");
        this.repayAmount = safeBundle.getString("repayAmountBundleKey", "");
        this.repayType = safeBundle.getString("repayTypeBundleKey", "COIN");
        this.repayName = safeBundle.getString("repayNameBundleKey", "");
        if (TextUtils.equals(this.repayType, "BANKCARD")) {
            this.repayIcon = safeBundle.getString("repayIconBundleKey", "");
        }
        loadRepaymentData();
    }

    private void loadRepaymentData() {
        // The amount arrives in cents and is converted to yuan before being formatted into the
        // amount string resource.
        this.amountView.setText(getResources().getString(R.string.bankcard_creditcard_replayment_amount, new Object[]{PaychangeMoneyUtil.getInstance().centsToYuan(this.repayAmount)}));
        this.typeView.setText(this.repayName);
        this.progressAdapter.showProcessingProgress();
        this.progressBar.setVisibility(View.VISIBLE);
        this.statusImage.setVisibility(View.GONE);
        this.tipView.setText(getResources().getString(R.string.paychange_repayment_record_progress_doing_new));
        // The presenter is created only after the processing state is drawn, so the first status
        // update replaces that initial screen.
        this.presenter = new RepaymentSuccessPresenter(this);
        this.presenter.startPolling(this.transactionId);
    }

    @Override
    public void showSuccessInfo(String result, String message) {
        Message localMessage;
        if (TextUtils.equals(result, "SUCCESS")) {
            localMessage = new Message();
            localMessage.what = MSG_SUCCESS;
            localMessage.obj = message;
            this.localHandler.sendMessage(localMessage);
        } else if (TextUtils.equals(result, "FAIL")) {
            localMessage = new Message();
            localMessage.what = MSG_FAILURE;
            localMessage.obj = message;
            this.localHandler.sendMessage(localMessage);
        } else if (TextUtils.equals(result, "PROCESS")){
            this.localHandler.sendEmptyMessage(MSG_PROCESSING);
        } else {
            LogPayChange.logWarn(TAG, "refreshUI other", false);
        }
    }

    private void refreshRepaymentStatus(Message message) {
        switch (message.what) {
            case MSG_PROCESSING:
                LogPayChange.logWarn(TAG, "handleMessage MSG_REFRESH_DOING", false);
                this.progressAdapter.showProcessingProgress();
                this.progressBar.setVisibility(View.VISIBLE);
                this.statusImage.setVisibility(View.GONE);
                this.tipView.setText(getResources().getString(R.string.paychange_repayment_record_progress_doing_new));
                break;
            case MSG_SUCCESS:
                LogPayChange.logWarn(TAG, "handleMessage MSG_REFRESH_DOING", false);
                // A non-String obj, including null, skips the update but still falls through to
                // the screen-reader focus below; in the success branch the string itself is not
                // shown.
                if (message.obj instanceof String) {
                    this.progressAdapter.showSuccessProgress();
                    this.progressBar.setVisibility(View.GONE);
                    this.statusImage.setVisibility(View.VISIBLE);
                    this.statusImage.setBackgroundResource(R.drawable.ic_successful_normal);
                    this.tipView.setText(getResources().getString(R.string.paychange_loan_repayment_repay_success));
                }
                break;
            case MSG_FAILURE:
                LogPayChange.logWarn(TAG, "handleMessage MSG_REFRESH_DOING", false);
                if (message.obj instanceof String) {
                    String description = (String) message.obj;
                    this.progressAdapter.showFailedProgress(description);
                    this.progressBar.setVisibility(View.GONE);
                    this.statusImage.setVisibility(View.VISIBLE);
                    this.statusImage.setBackgroundResource(R.drawable.ic_failure_normal);
                    this.tipView.setText(getResources().getString(R.string.paychange_loan_repayment_repay_fail));
                }
                break;
            default:
                LogPayChange.logWarn(TAG, "handleMessage default", false);
                break;
        }
        // Runs for every message, the default branch included, so the screen reader is moved onto
        // the tip text after each update.
        TalkBackUtils.focusForScreenReader(this.mContext, this.tipView);
    }

    /**
     * Static bridge that lets the static nested LocalHandler reach the private refresh method.
     */
    public static void dispatchMessage(RepaymentSuccessActivity activity, Message message) {
        activity.refreshRepaymentStatus(message);
    }

    @Override
    public String getBankId6() {
        // Returns the inherited bankId field, the same value finishActivity sends with its BI
        // report.
        return this.bankId;
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Reports the BI click event, then finishes with RESULT_OK and an empty intent; back and
     * home-arrow presses use this path instead of the default back behaviour.
     */
    private void finishActivity() {
        PayChangeBiReportUtil.reportOpenBi(this, TAG, this.bankId, "success", "action_paychange_click_success_btn");
        setResult(RESULT_OK, new SafeIntent(new Intent()));
        finish();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        finishActivity();
    }
}
