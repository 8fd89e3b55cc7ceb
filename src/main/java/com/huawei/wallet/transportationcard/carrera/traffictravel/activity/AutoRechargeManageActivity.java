/*
 * Lists the auto-recharge agreements for the card numbers and local cards passed in the intent,
 * and lets the user cancel one. A query for all card numbers runs on the thread pool and calls
 * onAutoRechargeResult, which merges active server records with locally switched-on cards into a
 * map keyed by card number and posts it to handler. The handler copies that map into the list the
 * adapter shows and chooses between the list, the empty view and the failure view. Tapping an item
 * stores its index in selectedIndex, which the confirmation dialog, the cancel request and the
 * success callback all read. A successful cancel resets that card's saved recharge time and
 * re-queries, a failed one shows a toast, and AutoRechargeEvent refreshes also re-query.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.dbmanager.CardInfoDBManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.AutoRechargeSwitch;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.AutoRechargeManageAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.CancelAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.CancelAutoRechargeRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoRechargeManageActivity extends BusBaseActivity implements QueryAutoRechargeCallBack, View.OnClickListener, CancelAutoRechargeCallBack {
    private CardInfoDBManager cardInfoDBManager;
    private RecyclerView recyclerView;
    private AutoRechargeManageAdapter adapter;
    /**
     * This is the instance given to the adapter in initView; it is only cleared and refilled,
     * never replaced, so the adapter always shows the current data.
     */
    private List<AutoRecharge> autoRechargeList = new ArrayList<>();
    /**
     * Card numbers sent to the query; when empty, queryAutoRecharge shows the no-card view without
     * contacting the server.
     */
    private List<String> logicCardNos = new ArrayList<>();
    /**
     * Cards from the intent that are checked for a locally enabled auto-recharge switch when
     * results are merged.
     */
    private List<TrafficCardListItem> localAvailableCards = new ArrayList<>();
    private HwDialogInterface dialog;
    /**
     * Position of the tapped item in autoRechargeList; the dialog, the cancel request and
     * onAutoRechargeCancelled all read it, so it must still match the list when they run.
     */
    private int selectedIndex;
    private TextView noDataTv;
    private View loadFailLayout;
    private Button refreshBtn;
    private View noCardLayout;
    private View loadingLayout;
    /**
     * Last merged result, kept in insertion order by card number.
     */
    private LinkedHashMap<String, AutoRecharge> autoRechargeMap = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_recharge_manage);
        setTitle(R.string.transportation_auto_recharge_manage);
        initIntentData();
        initView();
        initListener();
        queryAutoRecharge();
    }

    private void initIntentData() {
        if (getIntent() != null) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            List<String> logicCardNos = safeIntent.getStringArrayListExtra("logicCardNos");
            List<TrafficCardListItem> extraCardList = (List<TrafficCardListItem>) safeIntent.getSerializableExtra("localAvailableCardData");
            // A missing extra leaves the local card list empty, so only server records can appear.
            if (extraCardList != null) {
                localAvailableCards.addAll(extraCardList);
            }
            if (logicCardNos != null && !logicCardNos.isEmpty()) {
                // Copied into the field, which this local variable shadows.
                this.logicCardNos.addAll(logicCardNos);
            }
        }
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A grid with one column, so items stack as a single list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new AutoRechargeManageAdapter(this, autoRechargeList);
        recyclerView.setAdapter(adapter);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadFailLayout = findViewById(R.id.loadFailLayout);
        loadFailLayout.setOnClickListener(this);
        refreshBtn = (Button) findViewById(R.id.refresh_btn_layout);
        refreshBtn.setOnClickListener(view -> onRefreshClick(view));

        noCardLayout = findViewById(R.id.noCardLayout);
        noDataTv = (TextView) noCardLayout.findViewById(R.id.noDataTv);
        cardInfoDBManager = new CardInfoDBManager(this);
    }

    private void initListener() {
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view's tag is read as its position in autoRechargeList, and that
                // record's issuer name fills the dialog message.
                selectedIndex = (int) view.getTag();
                IssuerInfoItem issuerInfoItem = cardInfoDBManager.queryIssuerInfoById(autoRechargeList.get(selectedIndex).getIssuerId());
                showCancelDialog(issuerInfoItem.getName());
            }
        });
    }

    private void onRefreshClick(View view) {
        BaseLibUtil.handleRefreshClick(this);
    }

    private void showCancelDialog(String issuerName) {
        dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(getString(R.string.transportation_auto_recharge_cancel_notice, issuerName));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog field is dismissed before the cancel request starts.
                AutoRechargeManageActivity.this.dialog.dismiss();
                cancelAutoRecharge();
            }
        });
        dialog.show();
    }

    private void cancelAutoRecharge() {
        showProgress(progressDialog, getString(R.string.nfc_loading), false, null);
        // Both the issuer and the card number come from the record at selectedIndex.
        CancelAutoRechargeRunnable CancelAutoRechargeRunnable = new CancelAutoRechargeRunnable(this,
                autoRechargeList.get(selectedIndex).getIssuerId(), autoRechargeList.get(selectedIndex).getCardNo(), this);
        ThreadPoolManager.getInstance().execute(CancelAutoRechargeRunnable);
    }

    private void queryAutoRecharge() {
        QueryAutoRechargeRunnable queryAutoRechargeRunnable = new QueryAutoRechargeRunnable(this, this, logicCardNos);
        // With no card numbers the no-card tip is shown directly, and no request is sent.
        if (logicCardNos.isEmpty()) {
            dismissProgress(progressDialog);
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.GONE);
            noCardLayout.setVisibility(View.VISIBLE);
            noDataTv.setText(R.string.transportation_no_card_use_tip);
            recyclerView.setVisibility(View.GONE);
        } else {
            ThreadPoolManager.getInstance().execute(queryAutoRechargeRunnable);
        }
    }

    @Override
    public void onAutoRechargeResult(int resultCode, List<AutoRecharge> autoRechargeList) {
        // A null list counts as failure here, unlike an empty one, which still goes through the
        // merge and may end with local entries only.
        if (resultCode != 0 || autoRechargeList == null) {
            handler.sendEmptyMessage(10001);
            return;
        }
        // Each result is built into a new map so that repeated queries do not add duplicates.
        LinkedHashMap<String, AutoRecharge> resultMap = new LinkedHashMap<>();
        for (AutoRecharge autoRecharge : autoRechargeList) {
            // Only server records with status "0" are kept; a later record with the same card
            // number replaces the earlier one but keeps its place in the order.
            if ("0".equals(autoRecharge.getStatus())) {
                resultMap.put(autoRecharge.getCardNo(), autoRecharge);
            }
        }

        // handle local auto recharge info
        for (TrafficCardListItem trafficCardListItem : localAvailableCards) {
            // A local card is added only when the server map lacks its card number and its
            // issuer's switch is on. For example, server records A (status "0") and B (status "1")
            // with local cards B (switch on) and C (switch off) give A followed by a local entry
            // for B with status "1", and C is left out.
            AutoRechargeSwitch autoRechargeSwitch = AutoRechargeUtil.getAutoRechargeSwitch(this, trafficCardListItem.getIssuerId());
            if (!resultMap.containsKey(trafficCardListItem.getCardNo()) && autoRechargeSwitch != null
                    && autoRechargeSwitch.getSwitchValue(this)) {
                // The local entry sets only card number, issuer, name and status "1"; its other
                // fields keep the defaults of AutoRecharge.
                AutoRecharge autoRecharge = new AutoRecharge();
                autoRecharge.setCardNo(trafficCardListItem.getCardNo());
                autoRecharge.setIssuerId(trafficCardListItem.getIssuerId());
                autoRecharge.setStatus("1");
                autoRecharge.setCardName(trafficCardListItem.getCardName());
                resultMap.put(trafficCardListItem.getCardNo(), autoRecharge);
            }
        }
        // The map is handed to message 10000, which rebuilds autoRechargeList (the instance the
        // adapter holds) on the main thread before notifyDataSetChanged.
        handler.obtainMessage(10000, resultMap).sendToTarget();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Only the load-fail area is handled here; item taps go through the adapter's listener.
        if (viewId == R.id.loadFailLayout) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            queryAutoRecharge();
        }
    }

    @Override
    public void onAutoRechargeCancelFailed(int errorCode) {
        LogC.i("AutoRechargeManageActivity", "cancel autoRecharge failed " + errorCode);
        handler.sendEmptyMessage(10002);
    }

    @Override
    public void onAutoRechargeCancelled() {
        LogC.i("AutoRechargeManageActivity", "cancel autoRecharge success ");
        // The card number is read from the list before the re-query, because the next result
        // rebuilds the list and may shift the indexes.
        AutoRechargeUtil.saveAutoRechargeTime(this, autoRechargeList.get(selectedIndex).getCardNo(), -1);
        // The progress dialog shown by cancelAutoRecharge is dismissed when this query's result
        // arrives as message 10000 or 10001, or right away when there are no card numbers.
        queryAutoRecharge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThread(AutoRechargeEvent event) {
        if (event.isRefresh()) {
            queryAutoRecharge();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground, and EventBus rejects a second
        // registration, hence the check; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissProgress(progressDialog);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Built while the activity is constructed on the main thread, so the merged map from the pool
     * thread is applied to the adapter's list here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    autoRechargeMap = (LinkedHashMap<String, AutoRecharge>) msg.obj;
                    // The adapter's list is cleared and refilled in place, in the map's insertion
                    // order, before notifyDataSetChanged.
                    autoRechargeList.clear();
                    for (Map.Entry<String, AutoRecharge> entry : autoRechargeMap.entrySet()) {
                        autoRechargeList.add(entry.getValue());
                    }
                    dismissProgress(progressDialog);
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    // An empty merge result shows a different tip from the no-card case in
                    // queryAutoRecharge.
                    if (autoRechargeList.isEmpty()) {
                        noCardLayout.setVisibility(View.VISIBLE);
                        noDataTv.setText(R.string.transportation_no_support_autorecharge_card_tip);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        noCardLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 10001:
                    // On failure both the list and the empty view are hidden so that only the
                    // retry area shows.
                    dismissProgress(progressDialog);
                    loadingLayout.setVisibility(View.GONE);
                    noCardLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                    break;
                case 10002:
                    // A failed cancel leaves the current list unchanged and is reported only by a
                    // toast.
                    dismissProgress(progressDialog);
                    showToast(R.string.transportation_auto_recharge_cancel_failed);
                    break;
                default:
                    break;
            }
        }
    };
}
