/*
 * Shows the repayment schedule of one bill instalment plan: it reads an instalment id and current
 * period from the launching intent, asks a presenter for the plan's details, and renders the
 * totals, status and a per-period list. Presenter callbacks store the response in fields and post
 * a message code to a handler, and only handlerMsg touches the views. The handler holds the
 * activity weakly, so a message that arrives after the activity is collected is logged and
 * dropped. init must run initView before getIntentData, because the query needs the instalment id
 * read from the intent.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.oto.ui.widget.PullToRefreshListView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepaymentPeriod;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter.InstalmentDetailPresenter;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentDetailView;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentDetailResponse;
import com.huawei.wallet.business.huaweicard.function.repay.ui.adapter.BillInstalmentDetailAdapter;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.utils.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BillInstalmentDetailActivity extends BaseMvpActivity implements IBaseView, InstalmentDetailView, PullToRefreshListView.PullToRefreshListener {
    public static final String EXTRA_CURRENT_PERIOD = "intent_current_period";
    public static final String EXTRA_INSTALMENT_ID = "instalmentId";
    /**
     * Message codes posted by the presenter callbacks and switched on in handlerMsg; every one of
     * them cancels the progress dialog.
     */
    public static final int MSG_NO_MORE_DATA = 2;
    public static final int MSG_SHOW_DATA = 0;
    public static final int MSG_SHOW_EMPTY = 1;

    /**
     * Being static and holding only a WeakReference, this handler keeps no strong link to the
     * activity, so a pending message does not keep the activity alive.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<BillInstalmentDetailActivity> activityRef;

        public LocalHandler(BillInstalmentDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BillInstalmentDetailActivity activity = activityRef.get();
            if (activity == null) {
                LogHuaweiCard.error(TAG, "BillInstalmentDetailActivity is null.", false);
                return;
            }

            // Delivery goes through the static dispatchMessage into the private handlerMsg on the
            // handler's thread.
            BillInstalmentDetailActivity.dispatchMessage(activity, msg);
        }
    }

    public static final String TAG = "BillInstalmentDetailActivity";
    public BillInstalmentDetailAdapter adapter = null;
    public TextView amountView;
    /**
     * Read from the intent with a default of 0 and handed to the adapter when it is built.
     */
    public int currentPeriod;
    public TextView feeView;
    /**
     * Built during field initialisation, so it binds to the looper of the thread that constructs
     * the activity.
     */
    public LocalHandler handler = new LocalHandler(this);
    public String instalmentId = "";
    public PullToRefreshListView listView = null;
    public LinearLayout emptyView;
    /**
     * The adapter receives this same list instance; results are appended to it, so each successful
     * query adds to the periods already shown.
     */
    public List<RepaymentPeriod> repaymentPeriods = new ArrayList<>();
    public InstalmentDetailPresenter presenter;
    public TextView periodView;
    public String totalAmount = "";
    public TextView totalInterestView;
    public String totalInterest = "";
    public int totalPeriod;
    /**
     * 1 is shown as unfinished, 0 as completed, and any other value only logs and leaves the
     * status text unchanged.
     */
    public int status;
    public TextView statusView;

    private void getIntentData() {
        // addPresenters normally creates the presenter; one created here is never passed to
        // addPresenter.
        if (presenter == null) {
            presenter = new InstalmentDetailPresenter();
        }

        // A missing extra leaves instalmentId null, which isEmpty treats like "", so no query runs
        // and no progress dialog appears.
        if (!TextUtils.isEmpty(instalmentId)) {
            showProgress(getString(R.string.loading));
            presenter.queryInstalmentDetail(getIntentBankId(), instalmentId);
        }
    }

    private void handlerMsg(Message message) {
        switch (message.what) {
            case MSG_NO_MORE_DATA:
                cancelProgress();
                listView.setPullFromEndDisable();
                break;
            case MSG_SHOW_DATA:
                cancelProgress();
                if (emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
                amountView.setText(HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(totalAmount));
                // The plural form and the number both come from totalPeriod; for 12 periods the
                // English "other" form is chosen with 12 substituted.
                periodView.setText(getResources().getQuantityString(R.plurals.huaweicard_bill_instalment_period_all, totalPeriod,
                        totalPeriod));
                feeView.setText(HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(totalInterest));
                if (1 == status) {
                    statusView.setText(getResources().getString(R.string.huaweicard_bill_instalment_unfinished));
                } else if (status == 0) {
                    statusView.setText(getResources().getString(R.string.huaweicard_bill_instalment_completed));
                } else {
                    LogHuaweiCard.info(TAG, "status error", false);
                }
                // The adapter receives the whole accumulated list together with the plan status.
                adapter.updateData(repaymentPeriods, status);
                listView.onLoadMoreComplete(true);
                break;
            case MSG_SHOW_EMPTY:
                cancelProgress();
                emptyView.setVisibility(View.VISIBLE);
                break;
            default:
                LogHuaweiCard.info(TAG, "handlerMesg default.", false);
                break;
        }
    }

    private void initView() {
        amountView = findViewById(R.id.hcard_bill_instalment_detail_amount);
        periodView = findViewById(R.id.hcard_bill_instalment_detail_period);
        totalInterestView = findViewById(R.id.total_amount);
        feeView = findViewById(R.id.hcard_bill_instalment_detail_fee);
        statusView = findViewById(R.id.hcard_bill_instalment_detail_status);
        listView = findViewById(R.id.hcard_bill_instalment_list);
        emptyView = findViewById(R.id.hcard_empty_consume_record_layout);

        // Uses the same view id as totalInterestView, so both set calls write the same label on
        // one view.
        TextView mTotalAmount = findViewById(R.id.total_amount);
        mTotalAmount.setText(ResourceUtil.getStringId(getContext(), "paychange_loan_applay_total_interest1"));

        SafeIntent intent = new SafeIntent(getIntent());
        // Replaces the "" default with whatever the intent carries, possibly null.
        instalmentId = intent.getStringExtra(EXTRA_INSTALMENT_ID);
        currentPeriod = intent.getIntExtra(EXTRA_CURRENT_PERIOD, 0);
        totalInterestView.setText(ResourceUtil.getStringId(getContext(), "paychange_loan_applay_total_interest1"));
        listView.setPullToRefreshListener(this);
        listView.setDividerHeight(0);
        // Loading on pull-up starts disabled.
        listView.setPullFromEndDisable();
        adapter = new BillInstalmentDetailAdapter(this, currentPeriod, repaymentPeriods);
        listView.setAdapter(adapter);
    }

    public static void dispatchMessage(BillInstalmentDetailActivity activity, Message message) {
        activity.handlerMsg(message);
    }

    @Override
    public void onInstalmentDetailUpdated(RepayInstalmentDetailResponse response) {
        LogHuaweiCard.info(TAG, "queryInstalmentDetailSuccess", false);
        // Every field is written before the message is posted, so the handler reads this
        // response's values; the amounts become strings by concatenating with "".
        totalAmount = response.getTotalAmt() + "";
        totalPeriod = response.getTotalPeriod();
        totalInterest = response.getTotalInterestAmount() + "";
        status = response.getStatus();
        // An empty period list posts MSG_NO_MORE_DATA instead, so the header totals and status are
        // not refreshed for that response.
        if (!response.getRepaymentPeriods().isEmpty()) {
            repaymentPeriods.addAll(response.getRepaymentPeriods());
            handler.sendEmptyMessage(MSG_SHOW_DATA);
        } else {
            handler.sendEmptyMessage(MSG_NO_MORE_DATA);
        }
    }

    @Override
    public void onInstalmentDetailLoaded(RepayInstalmentDetailResponse response) {
        // This callback handles the failed query: it reads nothing from the response and only
        // reveals the empty layout.
        LogHuaweiCard.info(TAG, "queryInstalmentDetailFail", false);
        handler.sendEmptyMessage(MSG_SHOW_EMPTY);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // Registering with addPresenter is what lets the base class manage this presenter;
        // getIntentData reuses it when it is already set.
        presenter = new InstalmentDetailPresenter();
        addPresenter(presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_instalment_detail;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // The views and intent extras must be ready before the query that depends on them.
        initView();
        getIntentData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header title is set after the base onCreate has run.
        showHead(getResources().getString(R.string.huaweicard_instalment_detail_title));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        LogHuaweiCard.info(TAG, "click other", false);
        // The base result is kept so the click can be recorded for analytics before it is
        // returned.
        boolean onOptionsItemSelectedResult = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return onOptionsItemSelectedResult;
    }

    @Override
    public void onPullFromEnd() {
        LogHuaweiCard.info(TAG, "onPullFromStart", false);
    }

    @Override
    public void onPullFromStart() {
        LogHuaweiCard.info(TAG, "onPullFromStart", false);
    }
}
