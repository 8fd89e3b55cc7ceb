/*
 * Shows the auto-recharge agreement of one transport card, whose logical card number comes from
 * the launching intent, and lets the user cancel it or open the edit screen. onCreate reads the
 * card number, binds the views and starts a query on the thread pool. The query and cancel
 * callbacks never touch views themselves: each posts a numbered message to handler, which works on
 * the main thread (10000 loaded, 10001 load failed, 10002 cancel failed, 10003 cancel done). A
 * successful load fills the fields through refreshView and caches the issuer record that the
 * cancel dialog later reads. A successful cancel resets the saved recharge time, posts an
 * AutoRechargeEvent and closes the screen, while a failed cancel shows a result panel whose button
 * retries the cancel.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.dbmanager.CardInfoDBManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.nfc.carrera.server.card.task.QueryAutoRechargeRunnable;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.CancelAutoRechargeCallBack;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.AutoRechargeEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.task.CancelAutoRechargeRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoRechargeDetailActivity extends BusBaseActivity implements QueryAutoRechargeCallBack, View.OnClickListener, CancelAutoRechargeCallBack {
    private TextView openResultCodeTv;
    private TextView serviceNameTv;
    private TextView serviceContentTv;
    private TextView payMethodTv;
    private TextView signTimeTv;
    private String payMethod;
    /**
     * Single record from the last successful query, or null when the server returned none; every
     * button except the load-fail retry needs it non-null because they read its issuer and card
     * number.
     */
    private AutoRecharge autoRecharge;
    private View loadingLayout;
    private View loadFailLayout;
    private Button refreshBtn;
    private View cancelResultView;
    private ImageView openResultImg;
    private TextView openResultTv;
    private TextView openResultCodeTv2;
    private Button doneBtn;
    /**
     * Cancel confirmation dialog, kept in a field so onDestroy can dismiss it if it is still open.
     */
    private HwDialogInterface dialog;
    private String logicCardNo;
    /**
     * Set in refreshView; showCancelDialog reads its name, so the dialog relies on a refresh
     * having run with a record.
     */
    private IssuerInfoItem issuerInfoItem;
    private CardInfoDBManager cardInfoDBManager;
    private LinearLayout errorInfoLayout;
    private TextView openResultCodeTv3;
    /**
     * Error code from the latest failed cancel; it stays -1 until onAutoRechargeCancelFailed sets
     * it, and showCancelResult maps it to the displayed code, reason and suggestion.
     */
    private int cancelErrorCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_recharge_detail);
        setTitle(R.string.transportation_auto_recharge);
        // Order matters: initData supplies logicCardNo for the query, and initListener attaches
        // listeners to views that initView binds.
        initData();
        initView();
        initListener();
        queryAutoRecharge();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            logicCardNo = safeIntent.getStringExtra("logicCardNo");
        }
        cardInfoDBManager = new CardInfoDBManager(this);
    }

    private void initView() {
        serviceNameTv = (TextView) findViewById(R.id.serviceNameTv);
        serviceContentTv = (TextView) findViewById(R.id.serviceContentTv);
        payMethodTv = (TextView) findViewById(R.id.payMethodTv);
        signTimeTv = (TextView) findViewById(R.id.signTimeTv);
        loadingLayout = findViewById(R.id.loadingLayout);
        loadFailLayout = findViewById(R.id.loadFailLayout);
        refreshBtn = (Button) findViewById(R.id.refresh_btn_layout);
        cancelResultView = findViewById(R.id.auto_recharge_cancel_result);
        // The result panel's widgets are children of cancelResultView, which showCancelResult
        // makes visible after a failed cancel.
        openResultImg = (ImageView) cancelResultView.findViewById(R.id.img_open_result);
        openResultTv = (TextView) cancelResultView.findViewById(R.id.tv_open_result);
        errorInfoLayout = (LinearLayout) cancelResultView.findViewById(R.id.errorInfoLL);
        openResultCodeTv = (TextView) cancelResultView.findViewById(R.id.tv_open_result_code);
        openResultCodeTv2 = (TextView) cancelResultView.findViewById(R.id.tv_open_result_code2);
        openResultCodeTv3 = (TextView) cancelResultView.findViewById(R.id.tv_open_result_code3);
        doneBtn = (Button) cancelResultView.findViewById(R.id.btn_done);
        setButtonWidth(doneBtn);
    }

    private void initListener() {
        loadFailLayout.setOnClickListener(this);
        refreshBtn.setOnClickListener(view -> onRefreshClick(view));
        findViewById(R.id.cancelBtn).setOnClickListener(this);
        findViewById(R.id.modifyBtn).setOnClickListener(this);
        doneBtn.setOnClickListener(this);
    }

    private void onRefreshClick(View view) {
        BaseLibUtil.handleRefreshClick(this);
    }

    private void queryAutoRecharge() {
        // The query takes a list, so the single card number is wrapped; onAutoRechargeResult then
        // keeps only the first returned record.
        List<String> logicCardNos = new ArrayList<>();
        logicCardNos.add(logicCardNo);
        QueryAutoRechargeRunnable queryAutoRechargeRunnable = new QueryAutoRechargeRunnable(this, this, logicCardNos);
        ThreadPoolManager.getInstance().execute(queryAutoRechargeRunnable);
    }

    @Override
    public void onAutoRechargeResult(int resultCode, List<AutoRecharge> autoRechargeList) {
        // A non-zero code means the query failed and shows the retry area; success with an empty
        // or null list still posts 10000, so refreshView blanks the fields.
        if (resultCode != 0) {
            handler.sendEmptyMessage(10001);
        } else {
            if (autoRechargeList != null && !autoRechargeList.isEmpty()) {
                autoRecharge = autoRechargeList.get(0);
            } else {
                autoRecharge = null;
            }
            handler.sendEmptyMessage(10000);
        }
    }

    private void refreshView() {
        loadingLayout.setVisibility(View.GONE);
        if (autoRecharge != null) {
            // The issuer name feeds both formatted strings below, and the item stays cached for
            // the cancel dialog.
            issuerInfoItem = cardInfoDBManager.queryIssuerInfoById(autoRecharge.getIssuerId());
            String serviceNameStr = String.format(Locale.ROOT, getString(R.string.transportation_service_name_value), issuerInfoItem.getName());
            serviceNameTv.setText(serviceNameStr);
            // The threshold is passed to formatMoney as returned, while the recharge amount is
            // converted to a string first.
            String serviceContentStr = String.format(Locale.ROOT, getString(R.string.transportation_service_content_value), issuerInfoItem.getName(),
                    MoneyUtils.formatMoney(autoRecharge.getThresholdAmount()), MoneyUtils.formatMoney(String.valueOf(autoRecharge.getRechargeAmount())));
            serviceContentTv.setText(serviceContentStr);
            payMethod = autoRecharge.getPayChannel();
            // Only these two channel values set a label; any other value leaves payMethodTv
            // unchanged, while payMethod is still stored for the modify screen.
            if ("wechat".equals(payMethod)) {
                payMethodTv.setText(R.string.huaweipay_wechat_pay);
            }
            if ("huaweipayonline".equals(payMethod)) {
                payMethodTv.setText("Huawei Pay");
            }
            String signTime = autoRecharge.getEntrustTime();
            signTimeTv.setText(formatTime(signTime));
        } else {
            serviceNameTv.setText("");
            serviceContentTv.setText("");
            payMethodTv.setText("");
            signTimeTv.setText("");
        }
    }

    /**
     * Reformats a server time from the pattern yyyy-MM-dd HH:mm:ss to yyyy/MM/dd HH:mm, so dashes
     * become slashes and the seconds are dropped; text that cannot be parsed gives an empty string
     * and a log line instead of an exception.
     */
    private String formatTime(String timeStr) {
        String resultTime = "";
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat1.parse(timeStr);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            resultTime = simpleDateFormat2.format(date);
        } catch (ParseException e) {
            LogC.i("AutoRechargeDetailActivity", "formatTime ParseException");
        }

        return resultTime;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The load-fail retry is checked before the null guard so the user can reload even when no
        // record is loaded.
        if (viewId == R.id.loadFailLayout) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            queryAutoRecharge();
            return;
        }

        if (autoRecharge == null) {
            return;
        }
        // btn_done is the failure panel's button, relabelled as retry by showCancelResult, so it
        // re-sends the cancel without asking again.
        if (viewId == R.id.cancelBtn) {
            showCancelDialog();
        } else if (viewId == R.id.modifyBtn) {
            // Opens the edit screen filled in with the current channel, issuer and parsed recharge
            // amount.
            AutoRechargeActivity.start(this, false, payMethod, autoRecharge.getIssuerId(),
                    AutoRechargeUtil.parseAmount(autoRecharge.getRechargeAmount()));
        } else if (viewId == R.id.btn_done) {
            cancelAutoRecharge();
        }
    }

    private void showCancelDialog() {
        dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(getString(R.string.transportation_auto_recharge_cancel_notice, issuerInfoItem.getName()));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton(R.string.nfc_cancel, null);
        dialog.setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog field is dismissed before the cancel request starts, so the progress
                // dialog is not shown beneath it.
                AutoRechargeDetailActivity.this.dialog.dismiss();
                cancelAutoRecharge();
            }
        });
        dialog.show();
    }

    private void cancelAutoRecharge() {
        // This progress dialog is dismissed by handler on message 10002 or 10003, whichever
        // callback arrives.
        showProgress(progressDialog, getString(R.string.nfc_loading), false, null);
        CancelAutoRechargeRunnable CancelAutoRechargeRunnable = new CancelAutoRechargeRunnable(this, autoRecharge.getIssuerId(), autoRecharge.getCardNo(), this);
        ThreadPoolManager.getInstance().execute(CancelAutoRechargeRunnable);
    }

    @Override
    public void onAutoRechargeCancelFailed(int errorCode) {
        // Stored before posting so that showCancelResult, run later by handler, reads this code
        // instead of the default -1.
        this.cancelErrorCode = errorCode;
        handler.sendEmptyMessage(10002);
        LogC.i("AutoRechargeDetailActivity", "cancel autoRecharge failed " + errorCode);
    }

    @Override
    public void onAutoRechargeCancelled() {
        LogC.i("AutoRechargeDetailActivity", "cancel autoRecharge success ");
        handler.sendEmptyMessage(10003);
        // Saves -1 as the recharge time for this card and posts a refresh event for subscribers
        // before the screen closes.
        AutoRechargeUtil.saveAutoRechargeTime(this, autoRecharge.getCardNo(), -1);
        EventBus.getDefault().post(new AutoRechargeEvent(true));
        finish();
    }

    /**
     * Built while the activity is constructed on the main thread, so each message is handled
     * there; this is the only place where query and cancel results change views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    refreshView();
                    break;
                case 10001:
                    // Replaces the spinner with the retry area; tapping it re-runs the query
                    // through onClick.
                    loadingLayout.setVisibility(View.GONE);
                    loadFailLayout.setVisibility(View.VISIBLE);
                    break;
                case 10002:
                    dismissProgress(progressDialog);
                    showCancelResult();
                    break;
                case 10003:
                    dismissProgress(progressDialog);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back to the foreground, and EventBus rejects a
        // second registration, hence the check; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Closes any open dialog before the activity's window goes away.
        if (dialog != null) {
            dialog.dismiss();
        }

        if (progressDialog != null) {
            dismissProgress(progressDialog);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showCancelResult() {
        // Shows the failure panel: failure image, failure message and a retry label on btn_done,
        // then the code, reason and suggestion looked up from cancelErrorCode and the issuer; when
        // no error info is found the three code fields keep their earlier text.
        if (cancelResultView == null || openResultTv == null || autoRecharge == null) {
            return;
        }
        cancelResultView.setVisibility(View.VISIBLE);
        errorInfoLayout.setVisibility(View.VISIBLE);
        openResultImg.setImageResource(R.drawable.ic_failure_normal);
        openResultTv.setText(getString(R.string.transportation_auto_recharge_cancel_failed));
        doneBtn.setText(getString(R.string.nfc_retry));

        TrafficErrorInfo errorInfo = ErrorInfoUtil.getErrorInfo(this, cancelErrorCode, autoRecharge.getIssuerId());
        if (errorInfo != null) {
            openResultCodeTv.setText(errorInfo.getErrorCode());
            openResultCodeTv3.setText(errorInfo.getErrorSuggest());
            openResultCodeTv2.setText(errorInfo.getErrorReason());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainThread(AutoRechargeEvent event) {
        if (event.isRefresh()) {
            queryAutoRecharge();
        }
    }
}
