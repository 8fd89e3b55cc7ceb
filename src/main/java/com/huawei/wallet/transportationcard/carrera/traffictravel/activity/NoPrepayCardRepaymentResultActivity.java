/*
 * Shows the outcome of a post-paid repayment. The success and fail transaction lists come from the
 * shared TransactionsRecordUtil store, which is cleared right after reading. The issuer id and
 * lock flag come from intent extras. initResultViews then picks the result header and tip from the
 * filtered fail list, and initSuccessRecordList fills the success section. A full success checks
 * the card's lock state on a pool thread, then updates the tip on the UI thread. Both full and
 * partial success start an unfinished-order query. Tapping a record opens a detail screen, and
 * onSaveInstanceState writes both lists back to the store so a recreated instance can read them
 * again.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.adapter.NoPrepayCardTransactionsAdapter;
import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 后付费补缴结果
 */
public class NoPrepayCardRepaymentResultActivity extends BusBaseActivity {
    public static final String TAG = "NoPrepayCardRepaymentResultActivity";

    /**
     * Replaced in initData by the store's success list, then replaced again by its filtered
     * version in initSuccessRecordList.
     */
    public List<Transactions> successRecords = new ArrayList<Transactions>();

    /**
     * Replaced in initData by the store's fail list, then by its filtered version in
     * initResultViews. Its size drives the plural fail tip.
     */
    public List<Transactions> failRecords = new ArrayList<Transactions>();

    public String issuerId;

    /**
     * Overwritten in initData from the "isArrearsLock" extra. It selects between the two fail tips
     * and decides whether showRepaymentTip shows text or hides it.
     */
    public boolean isArrearsLock = true;

    /**
     * Built in initData and passed to every reportResult call, so initData must run before
     * initView and before any unfinished-order query.
     */
    public HianalyticsSceneInfo sceneInfo;

    /**
     * Set to this in initView before both filterRecords calls use it, so it stays null until
     * initView runs.
     */
    public Context context;

    /**
     * Looked up in initResultViews. hideTipText and showRepaymentTip later change it from the UI
     * thread after the background lock check.
     */
    public HwTextView tipText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noprepay_card_repayment_result);
        setTitle(getString(R.string.transportation_noprepay_repayment_result));
        // initData must come first: initView reads the lists, issuerId, isArrearsLock and
        // sceneInfo that it sets.
        initData();
        initView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // initData emptied the store, so the lists are put back here for a recreated activity's
        // initData to read. By now they hold the filtered records.
        TransactionsRecordUtil.setSuccessRecords(successRecords);
        TransactionsRecordUtil.setFailRecords(failRecords);
    }

    private void initData() {
        successRecords = TransactionsRecordUtil.getSuccessRecords();
        failRecords = TransactionsRecordUtil.getFailRecords();
        // Clearing right after the read leaves the store empty for the next screen that uses it,
        // unless onSaveInstanceState refills it.
        TransactionsRecordUtil.clearSuccessRecords();
        TransactionsRecordUtil.clearFailRecords();

        SafeIntent intent = new SafeIntent(getIntent());
        SafeBundle bundle = new SafeBundle(intent.getExtras());
        issuerId = bundle.getString("traffic_card_issuerId");
        isArrearsLock = bundle.getBoolean("isArrearsLock");

        sceneInfo = HianalyticsUtil.createSceneInfo("Traffic_REPAYMENT", issuerId, 0);
    }

    private void initView() {
        context = this;
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // initResultViews runs first, so its all-fail versus some-fail check sees successRecords
        // before initSuccessRecordList has filtered it.
        initResultViews();
        initSuccessRecordList();
    }

    public final void initSuccessRecordList() {
        NoSrollListView successRV = findViewById(R.id.repaymentSuccessRecordLV);
        // The filtered list replaces the field, so later saves and detail clicks use only the kept
        // records.
        successRecords = TransactionsRecordUtil.filterRecords(context, successRecords);
        LinearLayout llSuccess = findViewById(R.id.ll_success);
        // With no success records left, the whole success section is hidden and no adapter is set.
        if (ListUtils.isEmpty(successRecords)) {
            llSuccess.setVisibility(View.GONE);
            return;
        }
        // The second argument is false here and true for the fail list; it is the only difference
        // in how the two lists are built.
        NoPrepayCardTransactionsAdapter adapter = new NoPrepayCardTransactionsAdapter(this, false, successRecords);
        successRV.setFocusable(false);
        successRV.setAdapter(adapter);

        adapter.setOnItemClickListener(record -> openSuccessRecordDetail(record));
        adapter.notifyDataSetChanged();
    }

    /**
     * Picks one of three outcomes. With no failed records, it reports success, hides the fail
     * section, starts the lock check and queries unfinished orders. With failures and no
     * successes, it reports an all-fail result and runs no query. With both, it reports a partial
     * failure and still queries.
     */
    public final void initResultViews() {
        ImageView imageView = findViewById(R.id.img_result);
        HwTextView resultTV = findViewById(R.id.tv_repayment_result);

        tipText = findViewById(R.id.tv_repayment_result_desc);

        LinearLayout llFail = findViewById(R.id.ll_fail);

        // Filtering happens before the empty check, so records that filterRecords drops cannot
        // make the result count as a failure.
        failRecords = TransactionsRecordUtil.filterRecords(context, failRecords);
        if (ListUtils.isEmpty(failRecords)) {
            HianalyticsUtil.reportResult(sceneInfo, "0", 0, null, "all orders repay success", "0");
            imageView.setImageResource(R.drawable.ic_successful_normal);
            resultTV.setText(getString(R.string.transportation_noprepay_repayment_success));
            llFail.setVisibility(View.GONE);
            // Runs asynchronously; the tip text is set later by hideTipText or showRepaymentTip
            // once the lock state is known.
            updateLockTip();
            queryUnfinishedOrders();
        } else {
            imageView.setImageResource(R.drawable.ic_tip_normal);
            if (ListUtils.isEmpty(successRecords)) {
                HianalyticsUtil.reportResult(sceneInfo, "-1", -1, null, "all orders repay fail", "001");
                resultTV.setText(getString(R.string.transportation_noprepay_all_orders_repayment_fail));
            } else {
                HianalyticsUtil.reportResult(sceneInfo, "-1", -1, null, "some orders repay fail", "001");
                resultTV.setText(getString(R.string.transportation_noprepay_repayment_fail));
                queryUnfinishedOrders();
            }
            if (isArrearsLock) {
                // The fail count both selects the plural form and fills the message, e.g. 3 failed
                // records picks the "other" form and shows 3.
                tipText.setText(getResources().getQuantityString(R.plurals.transportation_noprepay_repayment_fail_tip, failRecords.size(),
                        failRecords.size()));
            } else {
                tipText.setText(getResources().getQuantityString(R.plurals.transportation_noprepay_repayment_fail_unlock_tip,
                        failRecords.size(), failRecords.size()));
            }

            NoPrepayCardTransactionsAdapter adapter = new NoPrepayCardTransactionsAdapter(this, true, failRecords);
            NoSrollListView failRV = findViewById(R.id.repaymentFailRecordLV);
            failRV.setFocusable(false);
            failRV.setAdapter(adapter);
            adapter.setOnItemClickListener(record -> openFailRecordDetail(record));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the unpaid-order detail for a failed record. It passes the issuer id, the logical card
     * number and a flag that hides the repayment button. The record itself travels through the
     * store's success slot as a one-element list, which replaces whatever the store held.
     */
    public final void openFailRecordDetail(Transactions transactions) {
        String cardNo = BusCardNumUtil.getLogicCardNum(BaseCommonContext.getContext(), issuerId);

        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        bundle.putString("cardNo", cardNo);
        bundle.putBoolean("isNeedShowRepaymentButton", false);

        // the detail page reads the selected record from the shared record store
        List<Transactions> transactionsList = new ArrayList<Transactions>();
        transactionsList.add(transactions);
        TransactionsRecordUtil.setSuccessRecords(transactionsList);

        Intent intent = new SafeIntent(new Intent());
        intent.setClass(NoPrepayCardRepaymentResultActivity.this, NoPrepayCardNeedPayOrderDetailActivity.class);
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    /**
     * Opens the order detail for a paid record, copying its amounts, times, order number and
     * record id into extras. When the record has no station info, the station name falls back to
     * the generic consume label.
     */
    public final void openSuccessRecordDetail(Transactions transactions) {
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        bundle.putString("rechargeMoney", transactions.getPayAmt());
        String defaultStationName = getString(R.string.nfc_bus_card_trade_details_consume);
        String stationName = transactions.getStationInfo() != null
                ? transactions.getStationInfo().getStationName() : defaultStationName;
        bundle.putString("stationName", stationName);
        bundle.putString("deviceName", transactions.getDeviceName());
        bundle.putString("payChannel", transactions.getPaymentType());
        bundle.putString("rideMoney", transactions.getTransAmount());
        bundle.putString("discountMoney", transactions.getDiscountAmt());
        bundle.putString("cpName", transactions.getCpName());
        bundle.putString("orderNo", transactions.getRechargeOrderNo());
        bundle.putString("transactionTime", transactions.getTransactionTime());
        bundle.putString("paymentFinishedTime",
                transactions.getPaymentFinishedTime());
        bundle.putString("rechargeFinishedTime",
                transactions.getRechargeFinishedTime());
        bundle.putString("transRecordId",
                transactions.getTransRecordId());

        Intent intent = new SafeIntent(new Intent());
        intent.setClass(NoPrepayCardRepaymentResultActivity.this, NoPrepayCardOrderDetailActivity.class);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, intent);
    }

    /**
     * Completion callback of the unfinished-order query. It only logs resultCode and newErrorCode,
     * and nothing on screen changes.
     */
    public static void onUnfinishedOrderResult(int resultCode, int errorCode, int newErrorCode, OrderHandleResultInfo handleResultInfo,
            ErrorInfo errorInfo) {
        LogTransUtil.info(TAG, "resultCode: " + resultCode + ", newErrorCode: " + newErrorCode);
    }

    /**
     * query unfinished orders
     */
    public final void queryUnfinishedOrders() {
        // Starts the unfinished-order handling for this issuer. The log text is also passed as the
        // last argument, and each result goes to onUnfinishedOrderResult.
        CardOperateLogicApi busCardOperateLogicApi = LogicApiFactory.createCardOperateApi(this);
        String queryParams = "Use queryAndHandleUnfinfishedOrders, because there is unfinished recharge order to solve , card issue is "
                + issuerId + ", from NoPrepayCardRepaymentResultActivity";
        LogTransUtil.info(TAG, queryParams);
        HianalyticsUtil.reportResult(sceneInfo, "0", 0, null, "query unfinfished orders recharge", "0");
        busCardOperateLogicApi.queryAndHandleUnfinishedOrders(issuerId, 1, true,
                (resultCode, errorCode, newErrorCode, handleResultInfo, errorInfo) -> {
                    onUnfinishedOrderResult(resultCode, errorCode, newErrorCode, handleResultInfo, errorInfo);
                },
                queryParams);
    }

    public final void updateLockTip() {
        LogTransUtil.info(TAG, "updateLockTipAfterUnLock");
        // The card lookups in checkLockStatus run on a pool thread, which is why it posts its UI
        // changes back with runOnUiThread.
        ThreadPoolFactory.execute(10010, TAG, "checkLockStatusForUI",
                (WalletRunnable) () -> {
                    checkLockStatus();
                });
    }

    /**
     * Looks up the issuer to get its AID, then asks WalletTaManager for that card's info. A
     * missing issuer only logs and leaves the tip as laid out. A locked card hides the tip, while
     * an unlocked card or missing card info goes to showRepaymentTip.
     */
    public final void checkLockStatus() {
        Context context = BaseCommonContext.getContext();
        IssuerInfoItem issuerInfoItem = Router.getCardInfoManager(context).getIssuerInfo(issuerId);
        if (null == issuerInfoItem) {
            LogTransUtil.error(TAG, "null == issuerInfoItem");
            return;
        }

        TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCardInfo(issuerInfoItem.getAid());
        if (taCardInfo != null && taCardInfo.isLocked()) {
            runOnUiThread(() -> hideTipText());
        } else {
            runOnUiThread(() -> showRepaymentTip());
        }
    }

    public final void hideTipText() {
        tipText.setVisibility(View.GONE);
    }

    /**
     * When arrears had locked the card, shows the repayment success tip; otherwise the tip view is
     * hidden.
     */
    public final void showRepaymentTip() {
        if (isArrearsLock) {
            tipText.setText(getString(R.string.transportation_noprepay_repayment_success_tip));
        } else {
            tipText.setVisibility(View.GONE);
        }
    }
}
