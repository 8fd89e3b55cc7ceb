/*
 * Shows the outcome of a transit-card refund request and, in some cases, removes the card
 * afterwards. onCreate reads the card and refund details from the intent extras, builds the views
 * and shows a loading spinner. If the network is up it starts the refund at once, with this
 * activity as the callback; otherwise it shows a retry screen. At the same time a background query
 * decides whether the result screen offers a "view records" button or an acknowledge button.
 * onRefundResult fills in the success or failure text and may uninstall the card, and finish()
 * posts a RefundEvent when the refund succeeded.
 */
package com.huawei.nfc.carrera.ui.bus.exception;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardReportCallback;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.ui.bus.util.ApplyRefundSuccessToDeleteCardFlag;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ProgressBarManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.BuyTicketEvent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.RefundEvent;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ApplyRefundResultActivity extends BusBaseActivity
        implements View.OnClickListener, RefundCallback, UninstallTrafficCardCallback, UninstallTrafficCardReportCallback {
    /**
     * Hour count passed as text, as the first argument of the overseas success message.
     */
    private static final String DELIVERY_TIEM_HOURS = Integer.toString(1);

    private static final String GLOBAL_ONLINE_SERVICE_PHONE = "5550100";

    public static final String TAG = "ApplyRefundResultActivity";

    /**
     * Extra keys, shared with whatever starts this activity and, for the issuer id, with the
     * refund records screen.
     */
    public static final String ISSUER_ID_KEY = "issuer_id";

    public static final String AID_KEY = "aid";

    public static final String CITY_CODE_KEY = "city_code";

    public static final String PRODUCT_ID_KEY = "product_id";

    public static final String APPLY_REFUND_TYPE_KEY = "apply_refund_type";

    public static final String IS_BEIJING_APPMODE_KEY = "is_beijing_appmode";

    public static final String IS_RECHARGE_FAIL_KEY = "is_recharge_fail";

    public static final String USER_APPLY_REFUND_EVENT = "user_appley_refund";

    public static final float DIM_ALPHA = 0.4f;

    /**
     * Dictionary and item names sent to the server query that decides whether the view-records
     * button appears.
     */
    public static final String VIEW_RECORDS_DIC_NAME = "bus_card_view_refund_records";

    public static final String VIEW_RECORDS_ITEM_NAME = "is_show_view_records_btn";

    public View netUnavailableView;

    public RelativeLayout normalView;

    public String issuerId;

    public String aid;

    public String cityCode;

    public String productId;

    public int cardStatus;

    public TextView titleText;

    public HwTextView descText;

    public ImageView iconImage;

    public LinearLayout resultLayout;

    public LinearLayout knowRefundLayout;

    public HwColumnLinearLayout viewRecordsLayout;

    public HwButton knowRefundButton;

    public HwButton viewRecordsButton;

    public ProgressBar progressBar;

    public TextView loadingText;

    public RelativeLayout rootView;

    public int applyRefundType;

    public boolean isBeijingAppMode;

    public boolean isRechargeFail;

    /**
     * Written by the background query in queryShowViewRecords and read in onRefundResult, so it
     * only has an effect if the query finishes before the refund result arrives.
     */
    public boolean showViewRecordsBtn = false;

    /**
     * Set only on a zero result code; finish() reads it to decide whether to post a RefundEvent.
     */
    public boolean refundSucceeded = false;

    private void showLoading() {
        ProgressBarManager.showProgressBarWithText(progressBar, loadingText);
        // Centers the spinner at half the height of the root view.
        UiUtil.setMarginTopByRatio(this, rootView, progressBar, 0.5f);
    }

    private String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Every view must be looked up before refreshNetworkState runs, because that call toggles
     * normalView and netUnavailableView and may start the refund right away. Both action layouts
     * start hidden and only appear in onRefundResult.
     */
    private void initView() {
        setupHead();
        titleText = findViewById(R.id.nfc_bus_card_refund_result_title);
        descText = findViewById(R.id.nfc_bus_card_refund_result_des);
        viewRecordsLayout = findViewById(R.id.hw_lryt_view_records);
        viewRecordsButton = findViewById(R.id.view_records);
        iconImage = findViewById(R.id.nfc_bus_card_refund_result_icon);
        resultLayout = findViewById(R.id.nfc_bus_refund_result_ll);
        progressBar = findViewById(R.id.listview_center_progress);
        loadingText = findViewById(R.id.tv_isloading);
        rootView = findViewById(R.id.root_view);
        knowRefundLayout = findViewById(R.id.hw_lryt_know_btn);
        knowRefundButton = findViewById(R.id.know_btn);
        setHwButtonWidth(knowRefundButton);
        // The DIM_ALPHA value (0.4) is used here as the top-margin ratio of the result icon.
        UiUtil.setMarginTopByRatio(this, resultLayout, iconImage, DIM_ALPHA);
        viewRecordsButton.setOnClickListener(this);
        knowRefundButton.setOnClickListener(this);
        viewRecordsLayout.setVisibility(View.GONE);
        knowRefundLayout.setVisibility(View.GONE);
        netUnavailableView = findViewById(R.id.net_unavailable_ui);
        View mErrorLayout = findViewById(R.id.oto_webview_error_linearLayout);
        UiUtil.setMarginTopByRatio(this, netUnavailableView, mErrorLayout, 0.3f);
        normalView = findViewById(R.id.nfc_bus_refund_nomal_view);
        findViewById(R.id.hwpay_net_un).setOnClickListener(this);
        findViewById(R.id.hwpay_net_error_reason).setOnClickListener(this);
        findViewById(R.id.hwpay_net_refresh).setOnClickListener(this);
        showLoading();
        refreshNetworkState();
        applyResultPadding();
    }

    /**
     * Zeroes the padding of the result and refresh layouts, except on older EMUI versions, which
     * keep their layout padding.
     */
    private void applyResultPadding() {
        if (RomVersionUtil.isLowerEmuiVersion()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        }
        com.huawei.wallet.customview.util.UiUtil.setPadding(findViewById(R.id.nfc_bus_refund_result_ll), 0, 0, 0, 0);
        com.huawei.wallet.customview.util.UiUtil.setPadding(findViewById(R.id.refresh_btn_layout), 0, 0, 0, 0);
    }

    /**
     * Builds the refund request from the intent extras, passing null as the second field, and gets
     * the result back through onRefundResult.
     */
    private void startRefund() {
        RefundData refundData = new RefundData(issuerId, null, applyRefundType, isBeijingAppMode, false);
        LogicApiFactory.createCardOperateLogicApi(this).refund(refundData, this);
    }

    private void hideLoading() {
        ProgressBarManager.hideProgressBarWithText(progressBar, loadingText);
    }

    private void setupHead() {
        showHead(R.string.nfc_buscard_apply_refund);
    }

    /**
     * Returns false only when the intent has no extras at all. Missing individual keys give Bundle
     * defaults: null strings, 0 for the refund type and false for both flags.
     */
    private boolean parseIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        if (bundle == null) {
            return false;
        }
        issuerId = bundle.getString(ISSUER_ID_KEY);
        aid = bundle.getString(AID_KEY);
        cityCode = bundle.getString(CITY_CODE_KEY);
        productId = bundle.getString(PRODUCT_ID_KEY);
        applyRefundType = bundle.getInt(APPLY_REFUND_TYPE_KEY);
        isBeijingAppMode = bundle.getBoolean(IS_BEIJING_APPMODE_KEY);
        isRechargeFail = bundle.getBoolean(IS_RECHARGE_FAIL_KEY);
        return true;
    }

    @SuppressLint ("StringFormatMatches")
    @Override
    public void onRefundResult(int resultCode) {
        LogC.i(TAG, "ApplyRefundResultActivity refundCallback resultCode =" + resultCode);
        // The callback can arrive after the user has left, so the views are not touched once the
        // activity is finishing.
        if (isFinishing()) {
            LogC.i(TAG, "refundCallback, activity is finishing");
            return;
        }
        hideLoading();
        // Shows exactly one of the two action layouts, chosen by whatever the server query has set
        // so far.
        if (showViewRecordsBtn) {
            viewRecordsLayout.setVisibility(View.VISIBLE);
        } else {
            knowRefundLayout.setVisibility(View.VISIBLE);
        }
        if (resultCode == 0) {
            // Refund type 3 also posts a BuyTicketEvent(false) on success.
            if (applyRefundType == 3) {
                EventBus.getDefault().post(new BuyTicketEvent(false));
            }
            refundSucceeded = true;
            titleText.setText(getString(R.string.nfc_buscard_apply_refund_success_inform));
            if (IssuerInfoUtils.isOverseasIssuer(this, issuerId)) {
                // Locale.ROOT keeps the digits in the formatted text independent of the device
                // locale; overseas issuers get the global message with the hour count, the service
                // phone constant and "2".
                descText.setText(String.format(Locale.ROOT,
                        getString(R.string.transportation_dubai_refund_desc_global),
                        DELIVERY_TIEM_HOURS,
                        GLOBAL_ONLINE_SERVICE_PHONE,
                        Integer.toString(2)));
            } else {
                descText.setText(String.format(Locale.ROOT,
                        getString(R.string.nfc_buscard_apply_refund_success_new_desc_inform_1),
                        Integer.valueOf(1),
                        Integer.valueOf(2),
                        Integer.valueOf(3)));
            }
            iconImage.setImageResource(R.drawable.ic_successful_normal);
            Router.getInstance(this).notifyCardChanged("transportationCard");
        } else {
            titleText.setText(getString(R.string.nfc_buscard_apply_refund_failed_inform));
            // The failure message is formatted with the number 5.
            descText.setText(getString(R.string.nfc_buscard_apply_refund_failed_desc_inform, 5));
            iconImage.setImageResource(R.drawable.ic_failure_new);
        }
        // Runs for both outcomes; deleteCardIfNeeded acts only on success, and the analytics event
        // is reported whatever the result code.
        deleteCardIfNeeded(resultCode);
        NfcHianalyticsUtil.reportEvent(this, USER_APPLY_REFUND_EVENT);

    }

    /**
     * Every path through finish() posts the event after a successful refund, including the
     * acknowledge button and the jump to refund records. When onCreate finishes early the flag is
     * still false, so nothing is posted.
     */
    @Override
    public void finish() {
        super.finish();
        if (refundSucceeded) {
            EventBus.getDefault().post(new RefundEvent(true));
        }
    }

    @Override
    public void onUninstallResult(int resultCode, int deleteFailReason,
            ErrorInfo errorInfo) {
    }

    @Override
    public void onUninstallReported(String reportIssuerId,
            boolean isReportedHasTarget) {
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The network buttons work differently: the two status views retry the connection check,
        // which restarts the refund if the network is now up, while hwpay_net_refresh opens the
        // system network settings.
        if (R.id.view_records == id) {
            LogC.i(TAG, getClassName() + ": Click on view_records");
            onViewRecordsClick();
        } else if (R.id.hwpay_net_un == id || R.id.hwpay_net_error_reason == id) {
            LogC.i(TAG, getClassName() + ": Click on hwpay_net_un");
            refreshNetworkState();
        } else if (R.id.hwpay_net_refresh == id) {
            LogC.i(TAG, getClassName() + ": Click on hwpay_net_refresh");
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        } else if (R.id.know_btn == id) {
            LogC.i(TAG, getClassName() + ": Click on know_refund");
            finish();
        }
        // Reports every click to analytics after handling it, including the acknowledge click that
        // has already called finish().
        ViewClickInstrumentation.clickOnView(v);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_apply_refund_result);
        // Without extras there is no issuer to refund, so the activity closes before any view is
        // built.
        boolean isExisted = parseIntentExtras();
        if (!isExisted) {
            finish();
            return;
        }
        initView();
        // Starts after initView, so the refund request may already be running while the records
        // flag is being queried.
        queryShowViewRecords();
    }

    /**
     * Looks the card up in the TA store by aid. The method stops if no card is found, or if its
     * status is 2. Otherwise it records the issuer and sets the delete flag in
     * ApplyRefundSuccessToDeleteCardFlag, then requests the uninstall, passing this activity as
     * both the uninstall and the report callback.
     */
    public final void deleteCard() {
        WalletTaManager taMnagerInstance = WalletTaManager.getInstance(getApplicationContext());
        BaseCardInfo taCardInfo = taMnagerInstance.queryCardByWalletId(aid);
        if (taCardInfo == null) {
            LogC.i(TAG, "ApplyRefundResultActivity deleteOperation, taCardInfo == null");
            return;
        }
        cardStatus = taCardInfo.getCardStatus();
        LogC.i(TAG, "ApplyRefundResultActivity deleteOperation mCardStatus = " + cardStatus);
        if (2 == cardStatus) {
            return;
        }
        // The flag is set before the uninstall call starts.
        ApplyRefundSuccessToDeleteCardFlag.setIssuerId(issuerId);
        ApplyRefundSuccessToDeleteCardFlag.setDeleteFlag(true);
        LogicApiFactory.createCardOperateLogicApi(this)
                .uninstallTrafficCardWithNotice(issuerId, this, true, this, "HandSet",
                        "Delete card after refund, from ApplyRefundResultActivity", "8", null,
                        null, null, false);
    }

    // A successful refund of type 1 removes the card, unless it came from a failed recharge
    public final void deleteCardIfNeeded(int resultCode) {
        // For example, type 1 with result 0 and isRechargeFail false deletes the card, while type
        // 3, or any nonzero result, leaves it.
        if (1 == applyRefundType && resultCode == 0) {
            if (isRechargeFail) {
                return;
            } else {
                deleteCard();
            }
        }
    }

    // Asks the server whether the "view records" button is shown after the refund
    public final void queryShowViewRecords() {
        // Runs on the thread pool, off the main thread, and only ever sets the flag to true. A
        // null response, a nonzero return code, an empty item list, or a first value other than
        // exactly "true" (case-sensitive, e.g. "TRUE") leaves the button hidden.
        WalletRunnable queryRunnable = new WalletRunnable() {
            @Override
            public void run() {
                QueryDicsRequset request = new QueryDicsRequset();
                request.setDicName(VIEW_RECORDS_DIC_NAME);
                request.setItemName(VIEW_RECORDS_ITEM_NAME);
                QueryDicsResponse response = ServerServiceFactory.createServerService(getApplicationContext(), null)
                        .queryDics(request);
                LogC.i(TAG, ApplyRefundResultActivity.this.getClassName() + "isShowViewRecords callback. query server:"
                        + (response == null ? "response is null" : "retCode = " + response.returnCode));
                if (response != null && response.returnCode == 0) {
                    if (response.dicItems.size() > 0) {
                        String value = response.dicItems.get(0).getValue();
                        LogC.i(TAG, ApplyRefundResultActivity.this.getClassName() + "isShowViewRecords is " + value);
                        if (!StringUtil.isEmpty(value, true)) {
                            if (value.equals("true")) {
                                showViewRecordsBtn = true;
                            }
                        }
                    }
                }
            }
        };
        ThreadPoolFactory.execute(10010, TAG, "isShowViewRecords", queryRunnable);

    }

    /**
     * Uses an explicit intent bound to this app's package and passes on only the issuer id. It
     * then finishes, so Back does not return to this result screen, and finish() still posts the
     * RefundEvent when needed.
     */
    public final void jumpToRefundRecords() {
        LogC.i(TAG, "ApplyRefundResultActivity jump2RefundRecardView");
        Intent intent = new Intent(this, BuscardRefundRecordsActivity.class);
        ActivityUtil.setIntentPackage(intent, getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString(ISSUER_ID_KEY, issuerId);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, intent);
        finish();
    }

    public final void onViewRecordsClick() {
        jumpToRefundRecords();

    }

    /**
     * Called from initView and again from the retry views, so each tap while the network is
     * connected sends another refund request. With no connection the method only swaps the visible
     * views.
     */
    public final void refreshNetworkState() {
        if (Util.isNetworkConnected(this)) {
            normalView.setVisibility(View.VISIBLE);
            netUnavailableView.setVisibility(View.GONE);
            startRefund();
        } else {
            normalView.setVisibility(View.GONE);
            netUnavailableView.setVisibility(View.VISIBLE);
        }
    }

}
