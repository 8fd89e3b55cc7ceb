/*
 * Lists the unpaid charges of a no-prepay transport card and repays all of them in one request.
 * init takes any list parked in TransactionsRecordUtil and clears it; if it got records it shows
 * them straight away, otherwise it shows progress and queries the server for page 1 with up to 100
 * records. showQueryResult runs on the UI thread and switches between the load-fail, no-record and
 * record views. It keeps the filtered list in unpaidTransactions for repayment and picks the
 * orders-list fragment when more than one display item remains, or the detail fragment otherwise.
 * The pay button sends every usable id from unpaidTransactions, and the result shows either a
 * failure dialog or the result screen, which gets the lists through TransactionsRecordUtil.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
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
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.NoPrepayCardUnPaidOrderDetailFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.NoPrepayCardUnPaidOrdersFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.NoPrepayCardQueryRecordRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.NoPrepayCardRepaymentRunnable;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardQueryRecordRequest;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardRepaymentRequest;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 需还款的费用列表
 */
public class NoPrepayCardNeedPayRecordActivity extends BusBaseActivity {
    public static final String TAG = "NoPrepayCardNeedPayRecordActivity";

    public Context context;

    public String issuerId;

    public String cardNo;

    /**
     * Shown after a failed query; tapping it hides it and queries again through OnClickListener.
     */
    public View loadFailLayout;

    /**
     * Opens the system network settings; it does not query again by itself.
     */
    public Button refreshButton;

    /**
     * Shown when the query succeeds but returns no records.
     */
    public LinearLayout noRecordLayout;

    /**
     * Made visible only in showQueryResult once records arrive.
     */
    public HwButton startPayButton;

    public NoPrepayCardUnPaidOrderDetailFragment orderDetailFragment = null;

    public NoPrepayCardUnPaidOrdersFragment ordersFragment = null;

    /**
     * The display list. sortTransactions works on it in place, while filterTransactions and
     * insertMonthSummaries reassign the field to the lists they return.
     */
    public List<Transactions> showTransactions = new ArrayList();

    /**
     * Source of record ids for startRepayment. It is filled from the same filtered list as
     * showTransactions, but before the sorting, display filtering and month summaries that change
     * the display list.
     */
    public final List<Transactions> unpaidTransactions = new ArrayList<>();

    /**
     * Recomputed on each repayment result and sent to the result screen as "isArrearsLock".
     */
    public boolean isArrearsLock = true;

    private void initView() {
        this.context = this;
        this.loadFailLayout = findViewById(R.id.loadFailLayout);
        this.loadFailLayout.setOnClickListener(new OnClickListener());
        this.refreshButton = (Button) findViewById(R.id.refresh_btn_layout);
        // The listener is a lambda, so the nested OnClickListener class is not involved in this
        // button.
        this.refreshButton.setOnClickListener(v -> {
            BaseLibUtil.openNetworkSettings(this);
            ViewClickInstrumentation.clickOnView(v);
        });
        this.startPayButton = (HwButton) findViewById(R.id.start_pay_btn);
        this.startPayButton.setOnClickListener(v -> {
            startRepayment(v);
            ViewClickInstrumentation.clickOnView(v);
        });
        this.noRecordLayout = (LinearLayout) findViewById(R.id.ll_no_record);
    }

    private void startRepayment(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            return;
        }
        // When the ids are rejected by ListUtils.b, for example before any query result has
        // arrived, the method returns without showing progress or sending a request.
        List<String> recordIds = getTransRecordIds(this.unpaidTransactions);
        if (ListUtils.b(recordIds)) {
            return;
        }
        // Unlike the detail screen and init, no delay argument is passed to showProgress here.
        showProgress(getString(R.string.transportation_noprepay_repayment_progress_tip));
        NoPrepayCardRepaymentRequest request = new NoPrepayCardRepaymentRequest();
        request.setIssuerId(issuerId);
        request.setRecordIds(recordIds);
        NoPrepayCardRepaymentRunnable noPrepayCardRepaymentRunnable = new NoPrepayCardRepaymentRunnable(
                request, (resultCode, successRecords, failedRecords) ->
                        onRepaymentResult(resultCode, successRecords, failedRecords));
        // The request runs off the UI thread; onRepaymentResult posts its view work back through
        // UIUtil.runOnUIThread.
        ThreadPoolFactory.executeByType(10010, TAG,
                "startRepayment", noPrepayCardRepaymentRunnable);
    }

    private void onRepaymentResult(int resultCode, List<Transactions> successRecords,
            List<Transactions> failedRecords) {
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
        if (null == issuerInfoItem) {
            LogC.k(TAG, "null == issuerInfoItem");
            return;
        }
        TACardInfo card = WalletTaManager.getInstance(context).getCardByAid(issuerInfoItem.getAid());
        // Unlike the detail screen, the lock flag here also needs isLocked() to be true besides h()
        // equal to 35.
        if (null != card && card.isLocked()
                && 35 == card.getCardStatus()) {
            isArrearsLock = true;
        } else {
            isArrearsLock = false;
        }
        HianalyticsSceneInfo info = HianalyticsUtil.createSceneInfo("Traffic_REPAYMENT",
                issuerId, 0);
        // A non-zero code reports a "repay fail" event with code "001", and the result screen is
        // not opened.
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
        cancelProgress();
        HwDialogUtil.showMessageDialog(this,
                getResources().getString(R.string.transportation_toast_request_server_error),
                getString(R.string.nfc_cvv_code_introduction_ok));
    }

    public final void startRepaymentResultActivity(List successRecords, List failedRecords) {
        // Closes any open BusCardTradeRecordActivity instances before the result screen starts.
        finishTradeRecordActivity();
        cancelProgress();
        Intent intent = new SafeIntent(new Intent());
        // The successful records go into the transaction list slot and the failed ones into the
        // history slot, not into the intent.
        TransactionsRecordUtil.setTransactionList(successRecords);
        TransactionsRecordUtil.setTransactionHistory(failedRecords);
        intent.setClass(this.context, NoPrepayCardRepaymentResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        bundle.putString("cardNo", cardNo);
        bundle.putBoolean("isArrearsLock", isArrearsLock);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, intent);
        // Finishing keeps this list screen from staying under the result screen.
        finish();
    }

    private void finishTradeRecordActivity() {
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity");
    }

    /**
     * Never returns null; skips null entries and ids rejected by StringUtil.isEmpty(id, true), so the
     * result can be shorter than the input.
     */
    public static List<String> getTransRecordIds(List<Transactions> transactions) {
        List<String> transRecordIds = new ArrayList<>();
        // A fresh list is returned even for rejected input, so callers need not check for null.
        if (ListUtils.b(transactions)) {
            return transRecordIds;
        }
        // Input order is kept; for example, records with ids "r1", null entry, "r2" give ["r1",
        // "r2"].
        for (Transactions transaction : transactions) {
            if (null == transaction) {
                continue;
            }
            String transRecordId = transaction.getTransRecordId();
            if (StringUtil.isEmpty(transRecordId, true)) {
                continue;
            }
            transRecordIds.add(transRecordId);
        }
        return transRecordIds;
    }

    /**
     * Called both by init, with code 0 and the parked list, and by the query runnable's callback;
     * both paths go through the UI thread.
     */
    public final void onQueryResult(int resultCode, final List<Transactions> transactionsList) {
        UIUtil.runOnUIThread(() -> showQueryResult(resultCode, transactionsList));
    }

    public final void showQueryResult(int resultCode, List<Transactions> transactionsList) {
        // Cancelled on every path, whether the progress came from init or none was shown.
        cancelProgress();
        // A failed query ends on the load-fail layout; an empty result ends on the no-record layout
        // with the load-fail layout hidden and calls NoPrePayCardUtil.c.
        if (0 != resultCode) {
            loadFailLayout.setVisibility(View.VISIBLE);
            noRecordLayout.setVisibility(View.GONE);
            return;
        }
        if (ListUtils.b(transactionsList)) {
            loadFailLayout.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
            NoPrePayCardUtil.unlockCardByServer(TAG, this.issuerId);
            return;
        }
        // On success, the load-fail and no-record layouts are left as they are; only the pay
        // button is shown.
        this.startPayButton.setVisibility(View.VISIBLE);
        List recordsTransactionList = null;
        try {
            // A deep copy of the raw server list, taken before filtering, goes to the orders
            // fragment; it stays null if deepCopy fails.
            recordsTransactionList = deepCopy(transactionsList);
        } catch (IOException e) {
            LogC.k(TAG, "IOException");
        } catch (ClassNotFoundException e) {
            LogC.k(TAG, "ClassNotFoundException");
        }
        // showTransactions and unpaidTransactions both start from this filtered list, and each is
        // cleared first so a repeated query replaces the old entries.
        List<Transactions> transactions =
                TransactionsRecordUtil.filterValidUniqueTransactions(transactionsList);
        showTransactions.clear();
        showTransactions.addAll(transactions);

        unpaidTransactions.clear();
        unpaidTransactions.addAll(transactions);

        TransactionsRecordUtil.sortTransactions(showTransactions);
        showTransactions = TransactionsRecordUtil.filterTransactions(context, showTransactions);
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        // The choice depends on the display list after filterTransactions: 3 entries open the
        // orders fragment with the unfiltered copy, and 1 entry opens the detail fragment with the
        // display list.
        if (showTransactions.size() > 1) {
            showOrdersFragment(recordsTransactionList, bundle);
        } else {
            showOrderDetailFragment(bundle);
        }
    }

    /**
     * 通过序列化深拷贝对象，序列化失败时返回null
     */
    public final <T> T deepCopy(T data) throws IOException, ClassNotFoundException {
        // Writes the object to an in-memory byte array and reads it back, so every element reached
        // must be Serializable. An IOException during the copy is caught and gives null, while a
        // ClassNotFoundException from readObject, or an IOException from close in finally, goes to
        // the caller.
        ObjectOutputStream objectOutputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(out);
            objectOutputStream.writeObject(data);
            ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
            objectInputStream = new ObjectInputStream(in);
            // An unchecked cast; the stream returns an object of the same runtime type that was
            // written.
            return (T) objectInputStream.readObject();
        } catch (IOException e) {
            LogC.k(TAG, "exception");
        } finally {
            if (null != objectInputStream) {
                objectInputStream.close();
            }
            if (null != objectOutputStream) {
                objectOutputStream.close();
            }
        }
        return null;
    }

    /**
     * An existing fragment under the orders tag is adopted without new arguments, so data from a
     * later query is not passed to it.
     */
    public final void showOrdersFragment(List<Transactions> recordsTransactionList, Bundle bundle) {
        String tag = "no_prepay_card_orders";
        FragmentManager manager = getSupportFragmentManager();
        Fragment firstFragment = manager.findFragmentByTag(tag);
        if (firstFragment instanceof NoPrepayCardUnPaidOrdersFragment) {
            ordersFragment = (NoPrepayCardUnPaidOrdersFragment) firstFragment;
            return;
        }
        if (null == ordersFragment) {
            ordersFragment = new NoPrepayCardUnPaidOrdersFragment();
        }
        // The bundle already carries the issuer id put by showQueryResult; the records are added
        // under "dataKey".
        bundle.putSerializable("dataKey", new ArrayList<>(recordsTransactionList));
        ordersFragment.setArguments(bundle);
        FragmentTransaction ft = manager.beginTransaction();
        if (!ordersFragment.isAdded()) {
            ft.add(R.id.bind_container, ordersFragment, tag).commitAllowingStateLoss();
        } else {
            ft.show(ordersFragment).commitAllowingStateLoss();
        }
    }

    public final void showOrderDetailFragment(Bundle bundle) {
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
        // insertMonthSummaries returns a new list that becomes the field, and its first entry is
        // removed before the list is handed to the fragment.
        showTransactions = TransactionsRecordUtil.insertMonthSummaries(context, showTransactions);
        showTransactions.remove(0);
        bundle.putSerializable("dataKey", new ArrayList<>(showTransactions));
        orderDetailFragment.setArguments(bundle);
        FragmentTransaction ft = manager.beginTransaction();
        // The branches are the reverse of showOrdersFragment, with the same effect: show when
        // added, otherwise add under the tag.
        if (orderDetailFragment.isAdded()) {
            ft.show(orderDetailFragment).commitAllowingStateLoss();
        } else {
            ft.add(R.id.bind_container, orderDetailFragment, tag).commitAllowingStateLoss();
        }
    }

    /**
     * 获取初始化数据
     */
    @Override
    public void init() {
        super.init();
        SafeIntent intent = new SafeIntent(getIntent());
        SafeBundle bundle = new SafeBundle(intent.getExtras());
        // Reads the stored list before TransactionsRecordUtil.clearTransactionList() runs; keep that order.
        List<Transactions> transactionsList = TransactionsRecordUtil.getTransactionList();
        TransactionsRecordUtil.clearTransactionList();
        this.issuerId = bundle.i0("traffic_card_issuerId");
        this.cardNo = bundle.i0("cardNo");
        // Records parked by an earlier screen are shown without a server query and treated as a
        // successful result.
        if (!ListUtils.b(transactionsList)) {
            onQueryResult(0, transactionsList);
        } else {
            showProgress(getString(R.string.nfc_loading), 500);
            queryRecords();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_noprepay_card_trade_need_pay_record);
        setTitle(R.string.transportation_noprepay_no_paid_record_title);
        // initView runs before init here because init can reach showQueryResult and queryRecords,
        // which use the views and context bound in initView.
        initView();
        init();
    }

    public final void queryRecords() {
        NoPrepayCardQueryRecordRequest request = new NoPrepayCardQueryRecordRequest();
        request.setIssuerId(issuerId);
        request.setCardNo(cardNo);
        request.setQueryFlag("1");
        // Asks for page 1 with a page size and limit of 100; more records are not requested from
        // this screen.
        request.setPageSize(100);
        request.setPageNum(1);
        request.setLimit(100);
        NoPrepayCardQueryRecordRunnable queryRunnable =
                new NoPrepayCardQueryRecordRunnable(request,
                (resultCode, transactionsList) -> onQueryResult(resultCode, transactionsList));
        ThreadPoolFactory.executeByType(10010, TAG,
                "querySwipeRecord", queryRunnable);
    }

    /**
     * 监听事件
     */
    public class OnClickListener implements View.OnClickListener {

        @Override
        @HAInstrumented
        public void onClick(View view) {
            if (view.getId() == R.id.loadFailLayout) {
                // The layout is hidden before querying again; showQueryResult shows it once more
                // if the new query fails too.
                loadFailLayout.setVisibility(View.GONE);
                queryRecords();
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
