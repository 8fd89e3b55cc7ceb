/*
 * Shows the outcome of cancelling a free card opening for a transit card, driven by the order,
 * issuer and card ids passed in the launching intent. After onCreate reads the extras and builds
 * the views, it shows a loading indicator and, only when the network is up, sends the cancel
 * request from a pooled worker. A successful cancel may go on to uninstall the card through the
 * card operation API, whose answer comes back in onUninstallResult. Every path ends by posting
 * code 0 or 1 to handler, whose callback hides the loader, reveals one button and sets the title
 * and icon.
 */
package com.huawei.nfc.carrera.ui.bus.exception;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardReportCallback;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.CancelFreeCardOpenRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.ui.bus.util.ApplyRefundSuccessToDeleteCardFlag;
import com.huawei.nfc.carrera.ui.runnable.WeakRefHandler;
import com.huawei.pay.ui.util.ProgressBarManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class CancelFreeCardResultActivity extends BusBaseActivity implements View.OnClickListener, UninstallTrafficCardCallback, UninstallTrafficCardReportCallback {

    /**
     * Used as the analytics action name reported after each completed cancel request, not as an
     * intent key.
     */
    public static final String EXTRA_USER_APPLY_REFUND = "user_appley_refund";
    public static final float DIM_RATIO = 0.3f;
    public static final String EXTRA_IS_RECHARGE_FAIL = "is_recharge_fail";
    public static final String LOG_TAG = "CancelFreeCardResultActivity";
    public static final String EXTRA_ORDER_ID = "oder_id";
    public static final String EXTRA_ISSUER_ID = "issuer_id";
    public static final String EXTRA_AID = "aid";
    public static final String EXTRA_CITY_CODE = "city_code";
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_APPLY_REFUND_TYPE = "apply_refund_type";
    public static final String EXTRA_IS_BEIJING_APPMODE = "is_beijing_appmode";
    public static final String EXTRA_BUS_CARD_VIEW_REFUND_RECORDS = "bus_card_view_refund_records";
    public static final String EXTRA_IS_SHOW_VIEW_RECORDS_BTN = "is_show_view_records_btn";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;
    /**
     * Picks the button revealed with the result: when true the view-records button is shown,
     * otherwise the acknowledge button.
     */
    public boolean refreshing = false;
    public Button viewRecordsButton;
    public Button knowButton;
    public TextView titleText;
    public TextView descriptionText;
    public ImageView iconImage;
    public LinearLayout resultLayout;
    public ProgressBar progressBar;
    public TextView loadingText;
    public RelativeLayout rootView;
    public View netUnavailableView;
    public RelativeLayout normalView;
    public String orderId;
    public String issuerId;
    public String aid;
    public String cityCode;
    public String productId;
    public boolean isRechargeFail;
    public boolean isBeijingAppMode;
    /**
     * Read from the extras; only the value 1 leads to deleting the card after a successful cancel.
     */
    public int applyRefundType;
    /**
     * Copied from the stored card record in deleteCard; only logged and checked there.
     */
    public int cardStatus;
    // Shows the result of the cancel operation: what 0 is success, 1 is failure
    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideLoading();
            if (refreshing) {
                viewRecordsButton.setVisibility(View.VISIBLE);
            } else {
                knowButton.setVisibility(View.VISIBLE);
            }
            switch (msg.what) {
                case 0:
                    titleText.setText(getString(R.string.transportation_traffic_cancel_free_card_success));
                    iconImage.setImageResource(com.huawei.nfc.R.drawable.ic_successful_normal);
                    break;
                case 1:
                    titleText.setText(getString(R.string.transportation_traffic_cancel_free_card_fail));
                    iconImage.setImageResource(com.huawei.nfc.R.drawable.ic_failure_normal);
                    break;
            }
            return true;
        }
    };
    /**
     * Results from the worker thread and the uninstall callback reach the views only through
     * messages posted here.
     */
    public Handler handler = new WeakRefHandler(this.handlerCallback);

    /**
     * Looks up the locally stored card by aid; with no record, or a record whose status is 2, it
     * shows failure and nothing is uninstalled.
     */
    private void deleteCard() {
        BaseCardInfo taCardInfo = WalletTaManager.getInstance(getApplicationContext()).queryCardByWalletId(this.aid);
        if (taCardInfo == null) {
            LogC.info(LOG_TAG, "CancelFreeCardResultActivity deleteOperation, taCardInfo == null");
            this.handler.sendEmptyMessage(1);
            return;
        }
        this.cardStatus = taCardInfo.getCardStatus();
        LogC.info(LOG_TAG, "CancelFreeCardResultActivity deleteOperation mCardStatus = " + this.cardStatus);
        if (2 == this.cardStatus) {
            this.handler.sendEmptyMessage(1);
            return;
        }
        // The issuer id and delete flag are stored in the shared helper before the uninstall
        // starts, so they are already set while it runs.
        ApplyRefundSuccessToDeleteCardFlag.setIssuerId(this.issuerId);
        ApplyRefundSuccessToDeleteCardFlag.setDeleteCardFlag(true);
        // This activity is passed as both the result and report callbacks; the outcome arrives in
        // onUninstallResult, which posts 0 or 1 in turn.
        LogicApiFactory.getCardOperateApi(this).uninstallTrafficCardWithNotice(this.issuerId, this, true, this, "HandSet", "Delete card after refund, from CancelFreeCardResultActivity", "8", null, null, null, false);
    }

    /**
     * Decides what follows a successful server cancel. Example: type 1 with code 0 and
     * isRechargeFail false goes to deleteCard; the same with isRechargeFail true shows failure;
     * type 0 with code 0 shows success at once.
     */
    private void deleteUnfinishCard(int resultCode) {
        if (1 == this.applyRefundType && resultCode == 0) {
            if (this.isRechargeFail) {
                LogC.info(LOG_TAG, "CancelFreeCardResultActivity deleteUnfinishCard isRechargeFail is true");
                this.handler.sendEmptyMessage(1);
                return;
            }
            deleteCard();
        } else {
            this.handler.sendEmptyMessage(0);
        }
    }

    private void hideLoading() {
        ProgressBarManager.hideProgressBarWithText(this.progressBar, this.loadingText);
    }

    private void initTitle() {
        showHead(R.string.transportation_cancel_free_card_result_title);
    }

    /**
     * Returns false only when the intent has no extras at all; absent keys fall back to 0, false
     * or null, so a missing refund type behaves as a type other than 1.
     */
    private boolean parseIntent() {
        BaseBundle data = new SafeIntent(getIntent()).getExtras();
        if (data == null) {
            return false;
        }
        // The literal keys here carry the same text as EXTRA_APPLY_REFUND_TYPE and
        // EXTRA_IS_BEIJING_APPMODE.
        this.applyRefundType = data.getInt("apply_refund_type");
        this.isBeijingAppMode = data.getBoolean("is_beijing_appmode");
        this.isRechargeFail = data.getBoolean(EXTRA_IS_RECHARGE_FAIL);
        this.orderId = data.getString(EXTRA_ORDER_ID);
        this.issuerId = data.getString(EXTRA_ISSUER_ID);
        this.aid = data.getString(EXTRA_AID);
        this.cityCode = data.getString(EXTRA_CITY_CODE);
        this.productId = data.getString(EXTRA_PRODUCT_ID);
        return true;
    }

    /**
     * Opens the refund records screen for the same issuer, with the intent limited to this app's
     * package, then finishes so Back does not return here.
     */
    private void jump2RefundRecardView() {
        LogC.info(LOG_TAG, "CancelFreeCardResultActivity jump2RefundRecardView");
        Intent intent = new Intent(this, BuscardRefundRecordsActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("issuer_id", this.issuerId);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.safeStartActivity(this, intent);
        finish();
    }

    private void jumpToRecords() {
        jump2RefundRecardView();
    }

    /**
     * Only when a network is available does it start the cancel request; each call while online
     * sends a new request, including retries from the error view.
     */
    private void updateNetworkView() {
        if (Util.isNetworkAvailable(this)) {
            this.netUnavailableView.setVisibility(View.GONE);
            this.normalView.setVisibility(View.VISIBLE);
            applyRefund();
            return;
        }
        this.netUnavailableView.setVisibility(View.VISIBLE);
        this.normalView.setVisibility(View.GONE);
    }

    /**
     * The progress bar is positioned within rootView using DIM_RATIO, the same ratio used for the
     * result icon and the network error layout.
     */
    private void showLoading() {
        ProgressBarManager.showProgressBarWithText(this.progressBar, this.loadingText);
        UiUtil.setViewMarginWhenVisible(this, this.rootView, this.progressBar, DIM_RATIO);
    }

    private String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Must run after setContentView, since every field here comes from findViewById on that
     * layout.
     */
    private void initView() {
        initTitle();
        this.netUnavailableView = findViewById(com.huawei.nfc.R.id.net_unavailable_ui);
        this.titleText = (TextView) findViewById(com.huawei.nfc.R.id.nfc_bus_card_refund_result_title);
        this.descriptionText = (TextView) findViewById(com.huawei.nfc.R.id.nfc_bus_card_refund_result_des);
        this.viewRecordsButton = (Button) findViewById(com.huawei.nfc.R.id.view_records);
        this.iconImage = (ImageView) findViewById(com.huawei.nfc.R.id.nfc_bus_card_refund_result_icon);
        this.resultLayout = (LinearLayout) findViewById(com.huawei.nfc.R.id.nfc_bus_refund_result_ll);
        this.progressBar = (ProgressBar) findViewById(com.huawei.nfc.R.id.listview_center_progress);
        this.loadingText = (TextView) findViewById(com.huawei.nfc.R.id.tv_isloading);
        this.rootView = (RelativeLayout) findViewById(com.huawei.nfc.R.id.root_view);
        this.knowButton = (Button) findViewById(com.huawei.nfc.R.id.know_btn);
        setButtonMinWidth(this.knowButton);
        setButtonMinWidth(this.viewRecordsButton);
        this.normalView = (RelativeLayout) findViewById(com.huawei.nfc.R.id.nfc_bus_refund_nomal_view);
        UiUtil.setViewMarginWhenVisible(this, this.resultLayout, this.iconImage, DIM_RATIO);
        this.viewRecordsButton.setOnClickListener(this);
        this.knowButton.setOnClickListener(this);
        // Both buttons stay hidden until handlerCallback reveals one of them, so the user cannot
        // leave through them while the request is pending.
        this.viewRecordsButton.setVisibility(View.GONE);
        this.knowButton.setVisibility(View.GONE);
        View webViewLinearLayout = findViewById(com.huawei.nfc.R.id.oto_webview_error_linearLayout);
        UiUtil.setViewMarginWhenVisible(this, this.netUnavailableView, webViewLinearLayout, DIM_RATIO);
        findViewById(com.huawei.nfc.R.id.hwpay_net_error_reason).setOnClickListener(this);
        findViewById(com.huawei.nfc.R.id.hwpay_net_un).setOnClickListener(this);
        findViewById(com.huawei.nfc.R.id.hwpay_net_refresh).setOnClickListener(this);
        // Loading is shown before the network check, so the indicator is already visible when
        // applyRefund starts its worker.
        showLoading();
        updateNetworkView();
        adjustNormalViewPadding();
    }

    /**
     * On ROMs below API 21 the safe-side padding is skipped and only an error is logged.
     */
    private void adjustNormalViewPadding() {
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.e(LOG_TAG, "EMUI Lower Than Need SDK");
            return;
        }
        com.huawei.wallet.customview.util.UiUtil.setPaddingWithSafeSide(findViewById(com.huawei.nfc.R.id.nfc_bus_refund_nomal_view), 0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.setPaddingWithSafeSide(findViewById(com.huawei.nfc.R.id.refresh_btn_layout), 0, 0, 0, 0);
    }

    /**
     * Runs the server call on a pooled thread so the blocking request stays off the UI thread.
     */
    private void applyRefund() {
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                // The supported AIDs read from the secure element are sent as the request's cplc
                // value.
                String cplc = ESEInfoManager.getInstance(CancelFreeCardResultActivity.this).getSupportedAids();
                CancelFreeCardOpenRequest freeCardOpenRequest = new CancelFreeCardOpenRequest();
                freeCardOpenRequest.setOrderNo(CancelFreeCardResultActivity.this.orderId);
                freeCardOpenRequest.setIssuerId(CancelFreeCardResultActivity.this.issuerId);
                freeCardOpenRequest.setCplc(cplc);
                freeCardOpenRequest.setDeviceModel(PhoneDeviceUtil.getDeviceModel());
                CardServerBaseResponse resp = ServerServiceFactory.getInstance(CancelFreeCardResultActivity.this).cancelFreeCardOpen(freeCardOpenRequest);
                // When the activity is already finishing after the blocking call, the method
                // returns before posting any result or reporting analytics.
                if (CancelFreeCardResultActivity.this.isFinishing()) {
                    LogC.info(CancelFreeCardResultActivity.LOG_TAG, "refundCallback, activity is finishing");
                    return;
                }
                // Only return code 0 counts as a successful cancel; deleteUnfinishCard then
                // decides between deleting the card and showing success.
                if (resp.getReturnCode() == 0) {
                    CancelFreeCardResultActivity.this.deleteUnfinishCard(resp.getReturnCode());
                } else {
                    LogC.info(CancelFreeCardResultActivity.LOG_TAG, "CancelFreeCardResultActivity cancleFreeCardOpen failed, returnCode :" + resp.getReturnCode());
                    CancelFreeCardResultActivity.this.handler.sendEmptyMessage(1);
                }
                // Reported after both success and failure, but not when the activity was
                // finishing.
                NfcHianalyticsUtil.reportUserAction(CancelFreeCardResultActivity.this, CancelFreeCardResultActivity.EXTRA_USER_APPLY_REFUND);
            }
        };
        // Submitted under pool type 10010 with LOG_TAG and "applyRefund" as the task labels.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "applyRefund", runnable);
    }

    @Override
    public void onUninstallResult(int resultCode, int newResultCode, ErrorInfo errorInfo) {
        LogC.info(LOG_TAG, "CancelFreeCardResultActivity uninstallTrafficCardCallback resultCode: " + resultCode + ",newResultCode: " + newResultCode);
        if (resultCode == 0) {
            this.handler.sendEmptyMessage(0);
        } else {
            this.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onUninstallReported(String tranceId, boolean isFeeSucess) {
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (com.huawei.nfc.R.id.view_records == id) {
            LogC.info(LOG_TAG, getClassName() + ": Click on view_records");
            jumpToRecords();
        } else if (com.huawei.nfc.R.id.hwpay_net_refresh == id) {
            LogC.info(LOG_TAG, getClassName() + ": Click on hwpay_net_refresh");
            // The refresh control opens the system network settings and does not retry the request
            // itself.
            BaseLibUtil.startNetworkSetting(getApplicationContext());
        } else if (com.huawei.nfc.R.id.hwpay_net_un == id || com.huawei.nfc.R.id.hwpay_net_error_reason == id) {
            LogC.info(LOG_TAG, getClassName() + ": Click on hwpay_net_un");
            // Tapping the offline message or its reason rechecks the network and, if now online,
            // sends the cancel request again.
            updateNetworkView();
        } else if (com.huawei.nfc.R.id.know_btn == id) {
            LogC.info(LOG_TAG, getClassName() + ": Click on know_refund");
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.nfc.R.layout.nfc_bus_apply_refund_result);
        if (parseIntent()) {
            initView();
        } else {
            finish();
        }
    }
}
