/*
 * Loads and shows the transit card's trip records. When an issuer is set, it starts three reads:
 * the server records, the chip records and the stored records. The server records come from a
 * swipe-record query for no-prepay cards, or otherwise from a cloud transaction query, optionally
 * followed by rent orders. Each read completes its own bit of a MultiCondition. Once all three
 * have reported, updateRecordList merges the lists into mRecords on a pool thread, and refreshView
 * shows them on the UI thread. getAdapter must run before onIssuerChanged, because mAdapter is
 * assigned only there.
 */
package com.huawei.wallet.transportationcard.function.record.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.server.card.callback.QueryRentOrdersCallBack;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.request.QueryTransactionsRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransactionsResponse;
import com.huawei.nfc.carrera.ui.bus.adapter.TransactionsAdapter;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.NoPrepayCardNeedPayOrderDetailActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.NoPrepayCardOrderDetailActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.RentOrderDetailActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.NoPrepayCardQueryRecordRunnable;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RentOrderItem;
import com.huawei.wallet.transportationcard.function.devicesynchronization.server.NoPrepayCardQueryRecordRequest;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.RecordCloudServer;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;
import com.huawei.wallet.utils.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives rent order results, as the QueryRentOrdersCallBack passed to
 * RentEntrustUtils.queryRentOrders.
 */
public class StationConsumeView extends BaseConsumeView implements QueryRentOrdersCallBack {
    public static final int QUERY_TYPE_DB = 4;

    public static final String TAG = StationConsumeView.class.getSimpleName();

    public TransactionsAdapter mAdapter;

    /**
     * Holds the server records (swipe or cloud) plus any rent orders. After updateRecordList it
     * also holds the merged chip and DB records, and it is the list handed to the adapter.
     */
    public List<Transactions> mRecords = new ArrayList();

    /**
     * Chip records read in readTransactionsFromLocal, after processLocalTransactions has been
     * applied.
     */
    public List<Transactions> mLocalRecords = new ArrayList();

    /**
     * Stored records from ReadRecordsUtil.queryDbTransactions, deduplicated and validated in
     * updateRecordList before they are merged.
     */
    public List<Transactions> mSRecords = new ArrayList();

    /**
     * Replaced by the unrecharged subset of mRecords after each successful swipe-record response.
     */
    public List<Transactions> mFilteredRecord = new ArrayList();

    public String mIssuerId;

    /**
     * Recreated by initMultiCondition on each issuer change outside the unpaid-orders mode.
     */
    public MultiCondition mMultiCondition;

    /**
     * Launcher for the detail screens opened here, so it must be set through setActivity before
     * any record is clicked.
     */
    public Activity mActivity;

    /** Rent orders are merged and selectable only for issuers of card type nine. */
    public boolean rentSupported;

    /**
     * Forwards cloud query responses to onQueryTransactionsResponse. Both constructors set it
     * because the field is final.
     */
    public final WalletResultCallBack<QueryTransactionsResponse> queryTransactionsCloudCallback;

    public StationConsumeView(Context paramContext, boolean paramBoolean) {
        super(paramContext, paramBoolean);
        queryTransactionsCloudCallback = response -> onQueryTransactionsResponse(response);
    }

    public StationConsumeView(Context paramContext, boolean paramBoolean1, boolean paramBoolean2) {
        super(paramContext, paramBoolean1, paramBoolean2);
        queryTransactionsCloudCallback = response -> onQueryTransactionsResponse(response);
    }


    /**
     * Converts the rent orders to Transactions and appends them after the cloud records already in
     * mRecords, before bit 2 is completed.
     */
    private void appendRentOrders(List<RentOrderItem> paramList) {
        List<Transactions> list = RentEntrustUtils.toTransactions(paramList);
        this.mRecords.addAll(list);
    }

    private void initMultiCondition() {
        LogC.info(TAG, "BusCardConsumeFragment multiCondition, begin");
        // 7 is 1|2|4, one bit each for the chip read, the server query and the DB read. Each of
        // them calls completeTask with its own bit, and startUpdateView is the callback given
        // here.
        this.mMultiCondition = new MultiCondition(7, new MultiCondition.Callback() {
            public void onComplete() {
                StationConsumeView.this.startUpdateView();
            }
        });
    }

    /**
     * Moves the merge off the thread that completed the last task. updateRecordList then posts
     * refreshView to the UI thread.
     */
    private void startUpdateView() {
        WalletRunnable walletRunnable = new WalletRunnable() {
            public void run() {
                StationConsumeView.this.updateRecordList();
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "updateView", walletRunnable);
    }

    /**
     * Server read for no-prepay cards: asks for the first page of up to 100 swipe records for the
     * card number. The answer arrives in onSwipeRecordResponse.
     */
    private void querySwipeRecords() {
        String str1 = BusCardNumUtil.getCardNo(BaseCommonContext.a(), mIssuerId);
        // Without a card number it still completes bit 2, so the merge runs with only the chip and
        // DB records.
        if (TextUtils.isEmpty(str1)) {
            LogTransUtil.logError(TAG, "get card logicNum failed");
            dismissProgress();
            this.mMultiCondition.completeTask(2);
            return;
        }
        NoPrepayCardQueryRecordRequest noPrepayCardQueryRecordRequest = new NoPrepayCardQueryRecordRequest();
        noPrepayCardQueryRecordRequest.setIssuerId(mIssuerId);
        noPrepayCardQueryRecordRequest.setCardNo(str1);
        noPrepayCardQueryRecordRequest.setQueryFlag("0");
        noPrepayCardQueryRecordRequest.setPageSize(100);
        noPrepayCardQueryRecordRequest.setPageNum(1);
        noPrepayCardQueryRecordRequest.setLimit(100);
        NoPrepayCardQueryRecordRunnable noPrepayCardQueryRecordRunnable = new NoPrepayCardQueryRecordRunnable(noPrepayCardQueryRecordRequest,
                (returnCode, records) -> onSwipeRecordResponse(returnCode, records));
        ThreadPoolFactory.executeByType(10010, TAG, "querySwipeRecord", noPrepayCardQueryRecordRunnable);
    }

    /**
     * If the activity is gone, nothing is completed and no update follows. A non-zero return code
     * leaves mRecords unchanged and only completes bit 2. On success, mRecords is replaced by the
     * deduplicated response.
     */
    private void onSwipeRecordResponse(int paramInt, List<Transactions> paramList) {
        if (!isActivityAlive())
            return;
        if (paramInt != 0) {
            LogC.info(TAG, "querySwipeRecord has error");
            UIUtil.runOnUiThreadIfAlive(getContext(), new Runnable() {
                public void run() {
                    StationConsumeView.this.dismissProgress();
                }
            });
            this.mMultiCondition.completeTask(2);
            return;
        }
        this.mRecords.clear();
        this.mFilteredRecord.clear();
        List<Transactions> list = removeDuplicates(paramList);
        this.mRecords.addAll(list);
        this.mFilteredRecord = NoPrePayCardUtil.filterUnrechargedTransactions(this.mRecords);
        this.mMultiCondition.completeTask(2);
    }

    /**
     * Cloud read for the other cards: requests up to 100 transactions, with the result coming back
     * through queryTransactionsCloudCallback.
     */
    public final void queryCloudRecords() {
        String str = BusCardNumUtil.getCardNo(BaseCommonContext.a(), this.mIssuerId);
        if (TextUtils.isEmpty(str)) {
            LogC.info(TAG, "get card logicNum failed");
            dismissProgress();
            this.mMultiCondition.completeTask(2);
            return;
        }
        QueryTransactionsRequest queryTransactionsRequest = new QueryTransactionsRequest();
        queryTransactionsRequest.setCardNo(str);
        queryTransactionsRequest.setLimit(100);
        RecordCloudServer.queryTransactions2(BaseCommonContext.a(), queryTransactionsRequest, this.queryTransactionsCloudCallback);
    }

    /**
     * The result arrives in onRentOrdersResult, which completes bit 2 for the cloud path when rent
     * is supported.
     */
    public final void queryRentOrders() {
        String str = BusCardNumUtil.getCardNo(BaseCommonContext.a(), this.mIssuerId);
        if (!TextUtils.isEmpty(str))
            RentEntrustUtils.queryRentOrders(str, this);
    }

    /**
     * Builds the rent detail extras from the order. Begin and end dates are each rewritten from
     * yyyyMMdd to yyyy/MM/dd when valid, then joined as begin-end. The finish time changes from
     * dashes to slashes the same way. Values that fail to parse pass through unchanged. Amounts
     * are ints turned into strings, and the screen starts for result with request code 1000.
     */
    public final void openRentOrderDetail(Transactions paramTransactions) {
        RentOrderItem rentOrderItem = paramTransactions.getRentOrderItem();
        String str3 = Integer.toString(rentOrderItem.getStdRentAmt());
        String str4 = Integer.toString(rentOrderItem.getActRentAmt());
        String str5 = rentOrderItem.getCpName();
        String str1 = rentOrderItem.getBeginDate();
        String str2 = rentOrderItem.getEndDate();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyyMMdd");
        if (TransportDateUtil.isValidDate(str1, simpleDateFormat1))
            str1 = TransportDateUtil.convertFormat(str1, "yyyyMMdd", "yyyy/MM/dd");
        if (TransportDateUtil.isValidDate(str2, simpleDateFormat1))
            str2 = TransportDateUtil.convertFormat(str2, "yyyyMMdd", "yyyy/MM/dd");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str1);
        stringBuilder.append("-");
        stringBuilder.append(str2);
        str1 = stringBuilder.toString();
        String str7 = rentOrderItem.getPayChannel();
        str2 = rentOrderItem.getOrderFinishedTime();
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (TransportDateUtil.isValidDate(str2, simpleDateFormat2))
            str2 = TransportDateUtil.convertFormat(str2, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss");
        String str6 = rentOrderItem.getOrderNo();
        Bundle bundle = new Bundle();
        bundle.putString("payChannel", str7);
        bundle.putString("rechargeMoney", str3);
        bundle.putString("payAmout", str4);
        bundle.putString("cpName", str5);
        bundle.putString("rentServiceTime", str1);
        bundle.putString("rentRechargeTime", str2);
        bundle.putString("orderNo", str6);
        bundle.putString("issuerId", this.mIssuerId);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.context, RentOrderDetailActivity.class);
        ActivityUtil.setIntentPackage((Intent)safeIntent, "com.huawei.wallet");
        safeIntent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivityForResult(this.mActivity, (Intent)safeIntent, 1000);
    }

    /**
     * Sorts and filters mRecords, then inserts month summaries, replacing the list each time. It
     * then shows the result on the UI thread if the context is still alive. Despite the name, it
     * reads no database.
     */
    public final void refreshRecordsFromDb() {
        TransactionsRecordUtil.sortTransactions(this.mRecords);
        this.mRecords = TransactionsRecordUtil.filterTransactions(this.context, this.mRecords);
        this.mRecords = TransactionsRecordUtil.insertMonthSummaries(this.context, this.mRecords);
        UIUtil.runOnUiThreadIfAlive(getContext(), new Runnable() {
            public void run() {
                StationConsumeView.this.refreshView();
            }
        });
    }

    /**
     * In unpaid-orders mode, only the clicked record is passed, through TransactionsRecordUtil's
     * static list. The repayment button appears only when mRecords holds at most one record: a
     * size of 1 shows it, a size of 2 hides it.
     */
    public final void onRecordClicked(Transactions paramTransactions) {
        if (this.showNoPaidOrders) {
            String str = BusCardNumUtil.getCardNo(BaseCommonContext.a(), this.mIssuerId);
            Bundle bundle = new Bundle();
            bundle.putString("traffic_card_issuerId", this.mIssuerId);
            bundle.putString("cardNo", str);
            if (this.mRecords.size() <= 1) {
                bundle.putBoolean("isNeedShowRepaymentButton", true);
            } else {
                bundle.putBoolean("isNeedShowRepaymentButton", false);
            }
            List<Transactions> list = new ArrayList<>();
            list.add(paramTransactions);
            TransactionsRecordUtil.setTransactionList(list);
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(this.context, NoPrepayCardNeedPayOrderDetailActivity.class);
            ActivityUtil.setIntentPackage((Intent)safeIntent, "com.huawei.wallet");
            safeIntent.putExtras(bundle);
            SafeStartTransActivityUtil.startActivity(this.mActivity, (Intent)safeIntent);
            return;
        }
        // A record counts as unpaid when it has no payment finish time, has a record id, has a
        // nonzero amount and has a status other than 3. Such records open the payment page instead
        // of the detail screen.
        if (TextUtils.isEmpty(paramTransactions.getPaymentFinishedTime()) &&
                !TextUtils.isEmpty(paramTransactions.getTransRecordId()) &&
                TransportNumberUtil.toNumber(paramTransactions.getTransAmount()) != 0 &&
                paramTransactions.getStatus() != 3) {
            NoPrePayCardUtil.openPayRecordPage(this.mIssuerId);
            return;
        }
        openConsumeDetail(paramTransactions);
    }

    /**
     * The station name falls back to the generic consume string when the record carries no station
     * info.
     */
    public final void openConsumeDetail(Transactions paramTransactions) {
        String str1 = paramTransactions.getPayAmt();
        String str2 = paramTransactions.getCpName();
        String str3 = paramTransactions.getRechargeOrderNo();
        String str4 = paramTransactions.getTransAmount();
        String discountAmt = paramTransactions.getDiscountAmt();
        String str5 = paramTransactions.getTransactionTime();
        String str6 = paramTransactions.getPaymentFinishedTime();
        String str7 = paramTransactions.getRechargeFinishedTime();
        String str8 = paramTransactions.getTransRecordId();
        int i = TransportNumberUtil.parseInt(paramTransactions.getStopPayFlag());
        String str9 = paramTransactions.getUpdateTime();
        boolean bool = paramTransactions.isInStation();
        String str10 = paramTransactions.getDeviceName();
        String str11 = this.context.getString(R.string.nfc_bus_card_trade_details_consume);
        if (paramTransactions.getStationInfo() != null)
            str11 = paramTransactions.getStationInfo().getStationName();
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", this.mIssuerId);
        bundle.putString("rechargeMoney", str1);
        bundle.putString("stationName", str11);
        bundle.putString("deviceName", str10);
        bundle.putString("payChannel", paramTransactions.getPaymentType());
        bundle.putString("rideMoney", str4);
        bundle.putString("discountMoney", discountAmt);
        bundle.putString("cpName", str2);
        bundle.putString("orderNo", str3);
        bundle.putString("transactionTime", str5);
        bundle.putString("paymentFinishedTime", str6);
        bundle.putString("rechargeFinishedTime", str7);
        bundle.putString("transRecordId", str8);
        bundle.putInt("stopPayFlag", i);
        bundle.putString("updateTime", str9);
        bundle.putBoolean("isInStation", bool);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.context, NoPrepayCardOrderDetailActivity.class);
        safeIntent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this.mActivity, (Intent)safeIntent);
    }

    /**
     * For a no-prepay card with no network, the records are cleared so the empty state is shown.
     * An empty list takes state 2 and reports no consume data; otherwise it takes state 0 and
     * reports true.
     */
    public final void refreshView() {
        if (IssuerInfoUtils.isNoPrePayCardById(this.context, this.mIssuerId)) {
            this.mAdapter.setNoPrePayMode(true);
            if (!NetworkUtil.isNetworkConnected(this.context))
                this.mRecords.clear();
        }
        this.mAdapter.setTransactions(this.mRecords);
        dismissProgress();
        if (ListUtils.isEmpty(this.mRecords)) {
            showState(2);
            notifyConsumeData(false);
        } else {
            showState(0);
            notifyConsumeData(true);
        }
        notifyFeedBack();
    }

    /**
     * A checked, non-rent record of a prepaid card is added to the selection, which is created on
     * first use. Any other change removes the record from the selection. After that, no-prepay
     * cards treat it as a click, and rent records open the rent detail when rent is supported. An
     * unchecked ordinary record is only removed.
     */
    public final void onItemSelected(Transactions paramTransactions) {
        if (paramTransactions.isSelected() && !paramTransactions.isRentRecord() && !IssuerInfoUtils.isNoPrePayCardById(this.context, this.mIssuerId)) {
            if (this.selectedTransactions == null)
                this.selectedTransactions = new ArrayList<>();
            this.selectedTransactions.add(paramTransactions);
        } else {
            if (!ListUtils.isEmpty(this.selectedTransactions))
                this.selectedTransactions.remove(paramTransactions);
            if (IssuerInfoUtils.isNoPrePayCardById(this.context, this.mIssuerId)) {
                onRecordClicked(paramTransactions);
            } else if (this.rentSupported && paramTransactions.isRentRecord()) {
                openRentOrderDetail(paramTransactions);
            }
        }
    }

    /**
     * Mirrors onSwipeRecordResponse for the cloud query. On success, when rent is supported, bit 2
     * is completed only after the rent order query answers.
     */
    public final void onQueryTransactionsResponse(QueryTransactionsResponse paramQueryTransactionsResponse) {
        if (!isActivityAlive())
            return;
        if (paramQueryTransactionsResponse.getReturnCode() != 0) {
            LogC.info(TAG, "queryTransactionsResponse has error");
            UIUtil.runOnUiThreadIfAlive(getContext(), new Runnable() {
                public void run() {
                    StationConsumeView.this.dismissProgress();
                }
            });
            this.mMultiCondition.completeTask(2);
            return;
        }
        this.mRecords.clear();
        List<Transactions> list = removeDuplicates(paramQueryTransactionsResponse.getTransactions());
        this.mRecords.addAll(list);
        if (this.rentSupported) {
            queryRentOrders();
        } else {
            this.mMultiCondition.completeTask(2);
        }
    }

    /**
     * Runs on the pool; completes bit 4 after replacing mSRecords.
     */
    public final void readTransactionsFromDb() {
        List<Transactions> list = ReadRecordsUtil.queryDbTransactions(this.mIssuerId);
        this.mSRecords = TransactionsRecordUtil.processLocalTransactions(BaseCommonContext.a(), list);
        this.mMultiCondition.completeTask(4);
    }

    /**
     * Runs on the pool; reads the chip records for the issuer and completes bit 1 after replacing
     * mLocalRecords.
     */
    public final void readTransactionsFromLocal() {
        List<Transactions> list = ReadRecordsUtil.readChipTransactions(this.mIssuerId, true);
        this.mLocalRecords = TransactionsRecordUtil.processLocalTransactions(BaseCommonContext.a(), list);
        this.mMultiCondition.completeTask(1);
    }

    /**
     * Stored records are deduplicated first, then combined with the chip records, then filtered
     * against mRecords. Whatever remains is appended after the server records.
     */
    public final void updateRecordList() {
        this.mSRecords = TransactionsRecordUtil.filterValidUniqueTransactions(this.mSRecords);
        List<Transactions> list = TransactionsRecordUtil.filterValidTransactions(
                TransactionsRecordUtil.addValidTransactions(this.mSRecords, this.mLocalRecords), this.mRecords);
        if (!ListUtils.isEmpty(list))
            this.mRecords.addAll(list);
        refreshRecordsFromDb();
    }

    public final void startReadFromDb() {
        ThreadPoolFactory.executeByType(10010, TAG, "readTransactionFromDB", new Runnable() {
            public void run() {
                StationConsumeView.this.readTransactionsFromDb();
            }
        });
    }

    public final void startReadFromLocal() {
        ThreadPoolFactory.executeByType(10010, TAG, "readTransactionFromLocal", new Runnable() {
            public void run() {
                StationConsumeView.this.readTransactionsFromLocal();
            }
        });
    }

    /**
     * Keeps the first of any equal records, by equals, in their original order: [A, B, A] gives
     * [A, B]. Null or empty input gives a new empty list. Each contains call scans the result, so
     * the cost grows quadratically.
     */
    public final List<Transactions> removeDuplicates(List<Transactions> paramList) {
        List<Transactions> list = new ArrayList();
        if (ListUtils.isEmpty(paramList))
            return list;
        for (Transactions transactions : paramList) {
            if (!list.contains(transactions))
                list.add(transactions);
        }
        return list;
    }

    @Override
    public void onRentOrdersResult(int paramInt, List<RentOrderItem> paramList) {
        // A null list counts as a failure. Either way bit 2 is completed, so the merge is not held
        // back.
        if (paramList != null) {
            appendRentOrders(paramList);
        } else {
            LogC.info(TAG, "queryRentOrders has error");
            UIUtil.runOnUiThreadIfAlive(this.context, new Runnable() {
                public void run() {
                    StationConsumeView.this.dismissProgress();
                }
            });
        }
        this.mMultiCondition.completeTask(2);
    }

    /**
     * Creates a new adapter on every call and stores it in mAdapter. Checkbox changes are routed
     * to onItemSelected.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        this.mAdapter = new TransactionsAdapter(BaseCommonContext.a(), false);
        this.mAdapter.setHideConsumeAmount(this.hideTotal);
        this.mAdapter.setListener(new TransactionsAdapter.OnCheckedChangedListener() {
            public void onItemChecked(Transactions param1Transactions) {
                StationConsumeView.this.onItemSelected(param1Transactions);
            }
        });
        return this.mAdapter;
    }

    @Override
    public void queryRecords(String issuerId) {
        onIssuerChanged(issuerId);
    }

    /**
     * In unpaid-orders mode it shows the given transactionsList directly, with no query. Otherwise
     * selection is enabled only when rent is supported. The condition is reset before any task
     * starts, since every task completes a bit of it. Then the server, chip and DB reads are
     * launched.
     */
    @Override
    public void onIssuerChanged(String paramString) {
        this.issuerId = paramString;
        this.mIssuerId = paramString;
        if (this.showNoPaidOrders) {
            this.mRecords.clear();
            this.mRecords.addAll(this.transactionsList);
            refreshRecordsFromDb();
        } else {
            this.rentSupported = IssuerInfoUtils.isCardTypeNineById(
                    getContext(), paramString);
            this.mAdapter.setSelectable(this.rentSupported);
            initMultiCondition();
            if (IssuerInfoUtils.isNoPrePayCardById(this.context, this.mIssuerId)) {
                querySwipeRecords();
            } else {
                queryCloudRecords();
            }
            startReadFromLocal();
            startReadFromDb();
        }
    }

    public void setActivity(Activity paramActivity) {
        this.mActivity = paramActivity;
    }

    /**
     * Entering choice mode clears any earlier selection; leaving it keeps the selection.
     */
    @Override
    public void setChoiceMode(boolean paramBoolean) {
        this.mAdapter.setEditMode(paramBoolean);
        if (paramBoolean && this.selectedTransactions != null)
            this.selectedTransactions.clear();
    }



}
