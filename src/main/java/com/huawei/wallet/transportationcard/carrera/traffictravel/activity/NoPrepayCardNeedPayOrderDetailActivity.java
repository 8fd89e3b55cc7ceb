/*
 * Shows one unpaid charge on a no-prepay transport card and lets the user repay it. onCreate calls
 * init, which reads the issuer id, card number and button flag from the intent extras, takes the
 * record list parked in TransactionsRecordUtil, keeps its first entry, clears the shared list and
 * shows the detail fragment; initView then shows or hides the pay button. A tap sends a repayment
 * request for the first record on a pooled thread. onRepaymentResult works out the arrears-lock
 * flag and reports analytics, then on the UI thread either shows a failure dialog or passes both
 * result lists to the result screen and finishes this activity.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.NoPrepayCardUnPaidOrderDetailFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.NoPrepayCardRepaymentRunnable;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardRepaymentRequest;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 需还款的费用详情
 */
public class NoPrepayCardNeedPayOrderDetailActivity extends BusBaseActivity {
    /**
     * Log tag, also used as the thread pool task tag and as the caller tag passed to
     * NoPrePayCardUtil.unlockCardByServer.
     */
    public static final String TAG = "NoPrepayCardNeedPayOrderDetailActivity";

    /**
     * Intent extra key read in init; when the value is false, initView hides the pay button.
     */
    public static final String IS_NEED_SHOW_REPAYMENT_BUTTON = "isNeedShowRepaymentButton";

    /**
     * Set to this activity in initView and used for the issuer cache and card lookups in
     * onRepaymentResult.
     */
    public Context context;

    public boolean isNeedShowRepaymentButton = false;

    /**
     * From the extra "traffic_card_issuerId"; sent in the repayment request, used for the issuer
     * lookup and analytics, and forwarded to the result screen.
     */
    public String issuerId;

    /**
     * From the extra "cardNo"; here it is only forwarded to the result screen.
     */
    public String cardNo;

    /**
     * Replaced by the fragment already registered under the detail tag when one exists, so no
     * second copy is added.
     */
    public NoPrepayCardUnPaidOrderDetailFragment orderDetailFragment = null;

    /**
     * List parked in TransactionsRecordUtil by the caller, read once in init; it may be null or
     * empty.
     */
    public List<Transactions> transactionsList;

    /**
     * Entry 0 of transactionsList; it stays null when ListUtils.b accepts the list, and
     * startRepayment then only logs.
     */
    public Transactions firstTransaction;

    /**
     * Recomputed on each repayment result from the card status and sent to the result screen as
     * "isArrearsLock".
     */
    public boolean isArrearsLock = true;

    /**
     * 初始化
     */
    private void initView() {
        this.context = this;
        HwButton hwButton = (HwButton) findViewById(R.id.start_pay_btn);
        // The listener is attached only when the button is shown, so a hidden button can never
        // start a repayment.
        if (this.isNeedShowRepaymentButton) {
            hwButton.setVisibility(View.VISIBLE);
            hwButton.setOnClickListener(v -> {
                startRepayment(v);
                ViewClickInstrumentation.clickOnView(v);
            });
        } else {
            hwButton.setVisibility(View.GONE);
        }
    }

    /**
     * Repays only the first record's id, even when transactionsList holds several entries.
     */
    public final void startRepayment(View view) {
        if (this.firstTransaction == null) {
            LogTransUtil.error(TAG, "repay failed, transaction is null");
            return;
        }
        // When WalletDoubleClickUtil reports a repeated click on this view id, no second request
        // is sent.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }
        // The progress stays up until showRepaymentFailedDialog or startRepaymentResultActivity
        // cancels it.
        showProgress(getString(R.string.transportation_noprepay_repayment_progress_tip), 500L);
        List<String> list = new ArrayList<>();
        list.add(this.firstTransaction.getTransRecordId());
        NoPrepayCardRepaymentRequest request = new NoPrepayCardRepaymentRequest();
        request.setIssuerId(issuerId);
        request.setRecordIds(list);
        NoPrepayCardRepaymentRunnable noPrepayCardRepaymentRunnable = new NoPrepayCardRepaymentRunnable(
                request, (resultCode, successRecords, failedRecords) ->
                                onRepaymentResult(resultCode, successRecords, failedRecords));
        // The request runs through ThreadPoolFactory rather than on the UI thread; its outcome
        // comes back through onRepaymentResult.
        ThreadPoolFactory.executeByType(10010, TAG,
                "repay", noPrepayCardRepaymentRunnable);
    }

    /**
     * Runs as the repayment runnable's callback; all view work below goes through UIUtil.runOnUIThread rather
     * than touching views directly.
     */
    public final void onRepaymentResult(int resultCode, List<Transactions> successRecords,
            List<Transactions> failedRecords) {
        // context is set in initView, which has run by the time a button tap can start a
        // repayment.
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
        // Returning here shows the failure dialog, which also cancels the progress shown in
        // startRepayment.
        if (null == issuerInfoItem) {
            LogC.k(TAG, "null == issuerInfoItem");
            UIUtil.runOnUIThread(() -> showRepaymentFailedDialog());
            return;
        }
        // The card is found by the issuer's AID; the lock flag is true only when that card exists
        // and its status equals 35, so a missing card gives false.
        BaseCardInfo card = WalletTaManager.getInstance(context).getCardByAid(issuerInfoItem.getAid());
        if (null != card && 35 == card.getCardStatus()) {
            isArrearsLock = true;
        } else {
            isArrearsLock = false;
        }
        HianalyticsSceneInfo info = HianalyticsUtil.createSceneInfo("Traffic_REPAYMENT",
                issuerId, 0);
        // Any non-zero code counts as failure: a "repay fail" event with code "001" is reported
        // and the result screen never opens.
        if (0 != resultCode) {
            HianalyticsUtil.reportScene(info, String.valueOf(-1), -1, null, "repay fail", "001");
            UIUtil.runOnUIThread(() -> showRepaymentFailedDialog());
            return;
        }
        // The success event and NoPrePayCardUtil.unlockCardByServer fire only in this branch, but the result screen
        // opens either way with both lists.
        if (ListUtils.b(failedRecords)) {
            HianalyticsUtil.reportScene(info, "0", 0, null, "repay success", "0");
            NoPrePayCardUtil.unlockCardByServer(TAG, issuerId);
        }
        UIUtil.runOnUIThread(() -> startRepaymentResultActivity(successRecords, failedRecords));
    }

    /**
     * 还款请求失败
     */
    public final void showRepaymentFailedDialog() {
        // Dismisses the progress from startRepayment before the error dialog appears.
        cancelProgress();
        HwDialogUtil.showMessageDialog(this,
                getString(R.string.transportation_toast_request_server_error),
                getString(R.string.nfc_cvv_code_introduction_ok));
    }

    public final void startRepaymentResultActivity(List successRecords, List failedRecords) {
        // Closes any open BusCardTradeRecordActivity instances before the result screen starts.
        finishTradeRecordActivity();
        cancelProgress();
        Intent intent = new SafeIntent(new Intent());
        // Both lists travel through TransactionsRecordUtil rather than as extras: the successful
        // records as the transaction list and the failed ones as the history.
        TransactionsRecordUtil.setTransactionList(successRecords);
        TransactionsRecordUtil.setTransactionHistory(failedRecords);
        intent.setClass(this, NoPrepayCardRepaymentResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        bundle.putString("cardNo", cardNo);
        bundle.putBoolean("isArrearsLock", isArrearsLock);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, intent);
        // Finishing here keeps this detail screen from staying under the result screen.
        finish();
    }

    public final void finishTradeRecordActivity() {
        // Matched by the fully qualified class name string, so renaming or moving that class would
        // leave it open without any error.
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity");
    }

    /**
     * 获取初始化数据
     */
    @Override
    public void init() {
        super.init();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        SafeBundle bundle = new SafeBundle(safeIntent.getExtras());
        // Reads the record list into fields before TransactionsRecordUtil.clearTransactionList() runs; keep that
        // order.
        this.issuerId = bundle.i0("traffic_card_issuerId");
        this.cardNo = bundle.i0("cardNo");
        this.isNeedShowRepaymentButton = bundle.e(IS_NEED_SHOW_REPAYMENT_BUTTON);
        this.transactionsList = TransactionsRecordUtil.getTransactionList();
        // When ListUtils.b accepts the list, firstTransaction stays null and the repayment path
        // stops at its null check.
        if (!ListUtils.b(this.transactionsList)) {
            this.firstTransaction = this.transactionsList.get(0);
        }
        TransactionsRecordUtil.clearTransactionList();
        showOrderDetailFragment();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_noprepay_card_trade_need_pay_record);
        setTitle(R.string.transportation_noprepay_no_paid_record_title);
        // init runs before initView so the button state uses the flag read from the intent.
        init();
        initView();
    }

    /**
     * A fragment already registered under the tag, such as one restored by the FragmentManager, is
     * adopted as it is, and no new arguments are set on it.
     */
    public final void showOrderDetailFragment() {
        String tag = "no_prepay_card_order_detail";
        FragmentManager manager = getSupportFragmentManager();
        Fragment firstFragment = manager.findFragmentByTag(tag);
        if (firstFragment instanceof NoPrepayCardUnPaidOrderDetailFragment) {
            orderDetailFragment = (NoPrepayCardUnPaidOrderDetailFragment) firstFragment;
            return;
        }
        if (null == orderDetailFragment) {
            orderDetailFragment = new NoPrepayCardUnPaidOrderDetailFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        if (!ListUtils.b(transactionsList)) {
            // The records are copied into a new ArrayList under "dataKey" and left out when
            // ListUtils.b accepts the list.
            bundle.putSerializable("dataKey", new ArrayList<>(transactionsList));
        }
        orderDetailFragment.setArguments(bundle);
        FragmentTransaction ft = manager.beginTransaction();
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, without throwing.
        if (!orderDetailFragment.isAdded()) {
            ft.add(R.id.bind_container, orderDetailFragment, tag).commitAllowingStateLoss();
        } else {
            ft.show(orderDetailFragment).commitAllowingStateLoss();
        }
    }
}
