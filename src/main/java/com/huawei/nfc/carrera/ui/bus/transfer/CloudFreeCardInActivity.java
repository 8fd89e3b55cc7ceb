/*
 * Runs the flow that claims a free transit card from an activity or gift transfer and installs it
 * on the device. When launched with operateType 4, onCreate shows a progress fragment and asks for
 * a pay order. onApplyPayOrderResult keeps the returned order and checks NFC, then restoreCard
 * issues the card, first posting activity-card status "15" when fromView is set. On a successful
 * issue, activateCard posts status "12" and opens the success result screen; every failure goes to
 * the same result screen through showBindBusResult. The steps share state through instance fields,
 * chiefly order, issuerId, progressFragment and isProcessing.
 */
package com.huawei.nfc.carrera.ui.bus.transfer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.BusSimpleBaseActivity;
import com.huawei.nfc.carrera.ui.bus.exception.ShowBindBusResultActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardProgressFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CommonErrorMessageDistinctUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.util.ServerAccessOpenCardErrorStringUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity passes itself as the callback to applyPayOrder and issueTrafficCard, so each
 * network step resumes in onApplyPayOrderResult or onIssueTrafficCardResult.
 */
public class CloudFreeCardInActivity extends BusBaseActivity
        implements View.OnClickListener, ApplyPayOrderCallback, IssueTrafficCardCallback {
    /**
     * onCreate compares operateType with the literal 4, the same value as this constant; any other
     * value leaves the screen idle with no order requested.
     */
    public static final int ACTIVATE_OPERATE_TYPE = 4;
    /**
     * initParams reads several of these keys as string literals, so renaming a constant here does
     * not change which extras are read.
     */
    public static final String CARD_ACTIVITY_CODE = "card_activityCode";
    public static final String CARD_AID = "card_aid";
    public static final String CARD_NAME = "card_name";
    public static final String CARD_NUMBER = "card_number";
    public static final String CARD_REQUEST_ID = "card_request_id";
    public static final String CARD_TYPE = "card_type";
    public static final String IS_REOPEN = "isReopen";
    public static final String ISSUER_ID = "issuer_id";
    public static final String OPERATE_TYPE = "operateType";
    public static final String PROCESS_FRAGMENT = "process_fragment";
    public static final String TAG = CloudFreeCardInActivity.class.getSimpleName();
    public static final String TRANSFER_FREE_CARD_ID = "transfer_freeCardId";
    public static final String TRANSFER_GIFT = "transfer_gift";
    /**
     * Registered in initView and unregistered in onDestroy; on each change it reapplies the same
     * 24 bottom margin initView sets, keeping the open button clear of the navigation bar.
     */
    public ContentObserver navBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean z) {
            setBottomMarginForNavBar(openButton, 24);
        }
    };
    public String activityCode;
    /**
     * Zero is the default when the extra is missing, and reportIssueFailBI treats zero as an
     * invalid issue process and skips its report.
     */
    public long cardRequestId;
    public String cardAid;
    public String cardName;
    public Context context;
    /**
     * The value 2 makes back and home-arrow navigation set RESULT_OK.
     */
    public int fromType = 0;
    public String fromView;
    public HwButton openButton;
    public ImageView cardImage;
    public int operateType;
    public HwProgressDialogInterface progressDialog3;
    public ImageView backImage;
    public BindBusCardProgressFragment progressFragment;
    public int keyEnterance;
    public boolean isReopen;
    /**
     * Set when the progress fragment is first added; together with isAdded it stops
     * showBindProgress from adding the fragment twice.
     */
    public boolean isProcessing = false;
    /**
     * Null until onApplyPayOrderResult succeeds, so getOrderSpId returns null for failures
     * reported before that point.
     */
    public TrafficOrder order;
    public String issuerId;
    public TextView virtualCardButton;
    public String transferFreeCardId;
    public String transferGift;
    /**
     * A shared singleton; onCreate resets it and sets the start time before the apply-order and
     * issue times are recorded.
     */
    public TimeRecord timeRecord = TimeRecord.getInstance();

    /**
     * On EMUI versions below the required level this only logs and keeps the layout padding as is.
     * Otherwise it gives the hint's parent the standard start/end padding and clears the padding
     * on the title bar and back icon.
     */
    private void adjustLayoutPadding() {
        if (RomVersionUtil.isEmuiLowerThanRequired()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
            return;
        }else {
            int start = getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_max_start);
            View hintContent = findViewById(R.id.iv_notice_hint);
            View layoutTileBar = findViewById(R.id.layoutDownLoadTitle);
            com.huawei.wallet.customview.util.UiUtil.setPadding((View) hintContent.getParent(), start, 0, start, 0);
            com.huawei.wallet.customview.util.UiUtil.setPadding(layoutTileBar, 0, 0, 0, 0);
            com.huawei.wallet.customview.util.UiUtil.setPadding(findViewById(R.id.img_back), 0, 0, 0, 0);
        }
    }

    /**
     * Runs only after a successful issue. It records the open-card end time, derives the card
     * number from cardAid (mode 2) and saves it, then posts status "12" with the free card id,
     * gift and card number. The response is handed to onActivateStatusResult together with i, the
     * second value from the issue callback.
     */
    private void activateCard(int i) {
        NfcHianalyticsUtil.recordOpenTrafficCardEndTime();
        NfcHianalyticsUtil.reportOpenTrafficCardInfo(this);
        String c = BusCardNumUtil.getCardNumber(getApplicationContext(), this.cardAid, 2);
        ActivitiesCardUtil.saveActivityCardNo(getApplicationContext(), c);
        ChangeActivityCardStatusRequest changeActivityCardStatusRequest = new ChangeActivityCardStatusRequest();
        changeActivityCardStatusRequest.setFreeCardId(this.transferFreeCardId);
        changeActivityCardStatusRequest.setGift(this.transferGift);
        changeActivityCardStatusRequest.setStatus("12");
        changeActivityCardStatusRequest.setCardNo(c);
        ActivityManageOperate.changeActivityCardStatus(getApplicationContext(), changeActivityCardStatusRequest,
                this.fromView, this.activityCode,
                changeCardStatusResponse -> onActivateStatusResult(i, changeCardStatusResponse));
    }

    /**
     * Starts ShowBindBusResultActivity with the outcome. str is fail_desc, i is new_result_code,
     * str2 is fail_reason, i2 is opr_type, and z, z2 and z3 are need_retry, open_card and
     * is_recharge_fail. key_enterance is always sent as 27. opr_type 0 marks success: it completes
     * the activity card open flow and finishes. 1 marks failure and only finishes. Any other value
     * would leave this screen open, though every caller here passes 0 or 1.
     */
    private void showBindBusResult(String str, int i, String str2, int i2, String str3, int i3, boolean z,
                                   boolean z2, boolean z3, ErrorInfo errorInfo) {
        Intent intent = new Intent();
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.setClassName(getPackageName(), ShowBindBusResultActivity.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("channel", "normal_list");
        bundle.putString("fail_desc", str);
        bundle.putString("card_name", this.cardName);
        bundle.putString("card_aid", this.cardAid);
        bundle.putBoolean("open_card", z2);
        bundle.putBoolean("is_recharge_fail", z3);
        bundle.putBoolean("need_retry", z);
        bundle.putSerializable("key_errorinfo", errorInfo);
        bundle.putString("fail_reason", str2);
        bundle.putString("order_sp_id", getOrderSpId(this.order));
        bundle.putInt("new_result_code", i);
        bundle.putInt("opr_type", i2);
        bundle.putString("issuerId", str3);
        bundle.putInt("key_enterance", 27);
        bundle.putLong("card_request_id", this.cardRequestId);
        bundle.putInt("from_type", this.fromType);
        intent.putExtras(bundle);
        SafeStartTransActivityUtil.startActivity(this, intent);
        // Success path: the activity card open step is completed before this screen closes.
        if (i2 == 0) {
            setResult(RESULT_OK);
            ActivitiesCardUtil.finishActivityCardOpen(this, this.fromView, this.transferFreeCardId, str3, this.activityCode);
            finish();
        }
        if (1 == i2) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Uses the first query order's id when the order carries query orders, and returns null if
     * that list is null or empty. Without query orders it derives the id through
     * BusCardCommonUtil. A null order gives null.
     */
    public final String getOrderSpId(TrafficOrder interface_traffic_order) {
        if (interface_traffic_order == null) {
            return null;
        } else if (interface_traffic_order.hasQueryOrders()) {
            List<QueryOrder> queryOrder = interface_traffic_order.getQueryOrders();
            if (queryOrder != null && !queryOrder.isEmpty()) {
                return queryOrder.get(0).getOrderId();
            }
            return null;
        } else {
            return BusCardCommonUtil.getOrderId(interface_traffic_order);
        }
    }

    /**
     * Runs before initParams, so the views and listeners exist even when the parameters fail and
     * the activity finishes at once.
     */
    private void initView() {
        if (this.actionBar != null) {
            this.actionBar.hide();
        }
        applyWindowFlags(this);
        registerNavBarObserver(navBarObserver);
        this.openButton = (HwButton) findViewById(R.id.btn_open);
        this.cardImage = (ImageView) findViewById(R.id.img);
        this.backImage = (ImageView) findViewById(R.id.img_back);
        this.virtualCardButton = (TextView) findViewById(R.id.btn_virtual_card);
        this.backImage.setOnClickListener(this);
        this.virtualCardButton.setOnClickListener(this);
        this.openButton.setOnClickListener(this);
        // Created here, but onApplyPayOrderResult only dismisses it if it is showing.
        this.progressDialog3 = WidgetBuilder.createProgressDialog(this.context);
        this.progressDialog3.setCanceledOnTouchOutside(false);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_public_back);
        UiUtil.setImageDrawable(this.backImage, drawable);
        ViewGroup.LayoutParams layoutParams = this.cardImage.getLayoutParams();
        // The card image covers half of the screen plus the status bar; for example, a 2000 px
        // screen with a 100 px status bar gives (2000 + 100) / 2 = 1050 px, and the width is the
        // full screen width.
        layoutParams.height = (UiUtil.getScreenHeight(this) + UiUtil.getStatusBarHeight(this)) / 2;
        layoutParams.width = UiUtil.getScreenWidth(this);
        this.cardImage.setLayoutParams(layoutParams);
        setBottomMarginForNavBar(this.openButton, 24);
        adjustLayoutPadding();
    }

    /**
     * Fills the fields from the intent. Missing extras default to operateType 1, keyEnterance 1,
     * fromType 0 and cardRequestId 0. Returns false, so onCreate finishes the activity, when
     * issuerId or cardAid is empty according to StringUtil.isEmpty with its flag set. The card
     * operate API is created only if the base class has not already set it.
     */
    private boolean initParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.issuerId = safeIntent.getStringExtra("issuer_id");
        this.cardName = safeIntent.getStringExtra("card_name");
        this.cardRequestId = safeIntent.getLongExtra("card_request_id", 0);
        this.fromType = safeIntent.getIntExtra("from_type", 0);
        this.operateType = safeIntent.getIntExtra("operateType", 1);
        this.keyEnterance = safeIntent.getIntExtra("key_enterance", 1);
        this.cardAid = safeIntent.getStringExtra("card_aid");
        this.isReopen = safeIntent.getBooleanExtra(IS_REOPEN, false);
        this.transferFreeCardId = safeIntent.getStringExtra(TRANSFER_FREE_CARD_ID);
        this.activityCode = safeIntent.getStringExtra("card_activityCode");
        this.transferGift = safeIntent.getStringExtra(TRANSFER_GIFT);
        this.fromView = safeIntent.getStringExtra("fromView");
        if (StringUtil.isEmpty(this.issuerId, true) ||
                StringUtil.isEmpty(this.cardAid, true)) {
            LogC.e(TAG, "initParams, illegal params");
            return false;
        } else {
            if (this.cardOperateLogicApi == null) {
                this.cardOperateLogicApi = LogicApiFactory.createCardOperateApi(getApplicationContext());
            }
            return true;
        }
    }

    /**
     * Reached only from restoreCard when fromView is set. Return code 0 continues with
     * issueTrafficCard on the stored order. Any other code shows the failure result with that
     * code, opr_type 1 and no retry.
     */
    public final void onRestoreStatusResult(ChangeActivityCardStatusResponse changeActivityCardStatusResponse) {
        LogC.info(TAG, "changeActivityCardStatus returnCode " + changeActivityCardStatusResponse.getReturnCode());
        if (changeActivityCardStatusResponse.getReturnCode() == 0) {
            this.cardOperateLogicApi.issueTrafficCard(this.issuerId, this.order, false, this);
        } else {
            showBindBusResult(getResources().getString(R.string.nfc_traffic_bind_card_fail),
                    changeActivityCardStatusResponse.getReturnCode(),
                    getErrorText(changeActivityCardStatusResponse.getReturnCode()), 1, this.issuerId, this.keyEnterance,
                    false, true, false, null);
        }
    }

    /**
     * Shows the success screen whatever the returned code is; that code is only logged, and i, the
     * issue callback's second value, becomes the result code.
     */
    public final void onActivateStatusResult(int i, ChangeActivityCardStatusResponse changeActivityCardStatusResponse) {
        LogC.info(TAG, "changeActivityCardStatus returnCode " + changeActivityCardStatusResponse.getReturnCode());
        showBindBusResult(getString(R.string.nfc_bind_bus_card_success), i, null, 0, this.issuerId, this.keyEnterance, false, true, false, null);
    }

    /**
     * The stored traffic card info is cleared before the cardRequestId check, so it is cleared
     * even when the report itself is skipped.
     */
    public void reportIssueFailBI(String str, String str2) {
        NfcHianalyticsUtil.clearTrafficCardInfo();
        if (0 == this.cardRequestId) {
            LogC.e(TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, this.cardRequestId, str, str2, this.cardName, this.issuerId, 2);
    }

    /**
     * Called from onCreate and again after a successful apply order. The fragment is built once,
     * with multi-card mode when fromView is set. The isProcessing and isAdded checks make the
     * second call a no-op for the fragment transaction.
     */
    public void showBindProgress() {
        if (this.actionBar != null) {
            this.actionBar.hide();
        }
        if (this.progressFragment == null) {
            this.progressFragment = new BindBusCardProgressFragment();
            this.progressFragment.setType(1);
            if (!TextUtils.isEmpty(this.fromView)) {
                this.progressFragment.setMultiCard(true);
            }
        }
        if (!this.isProcessing && !this.progressFragment.isAdded()) {
            isProcessing = true;
            getFragmentManager().beginTransaction().add(R.id.bind_container, this.progressFragment, PROCESS_FRAGMENT).commit();
            this.progressFragment.resetProgress();
            LogC.info(TAG, "showBindBusCardProgress processFragment add");
        }
    }

    /**
     * i selects the outcome and i2 becomes the result code and error text on the result screen. 29
     * is ignored without logging and 0 moves on to activation. 1101 and 14 report an
     * issue-count-limit error. 1110 and 1109 are plain failures, and 1120 shows the refunding
     * message. Only the last branch, for any other code, offers a retry.
     */
    @Override
    public void onIssueTrafficCardResult(int i, int i2, ErrorInfo errorInfo) {
        if (29 == i) {
            return;
        }
        LogC.info(TAG, "issueTrafficCardCallback resultCode : " + i);
        if (i == 0) {
            ActivitiesCardUtil.saveActivityIssuerId(getApplicationContext(), this.issuerId);
            activateCard(i2);
        } else if (i == 1101 || 14 == i) {
            reportIssueFailBI("ShowBindBusResultActivity", "issue_over_count");
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("cardName", this.cardName);
            hashMap.put("cardAid", this.cardAid);
            hashMap.put("fail_reason", "CloudFreeCardInActivity issue traffic card count reach limit");
            hashMap.put("fail_code", String.valueOf(i));
            hashMap.put("issuerId", this.issuerId);
            LogC.reportError(TAG, 907125860, hashMap, "CloudFreeCardInActivity issue traffic card count reach limit", false, false);
            showBindBusResult(getResources().getString(R.string.nfc_traffic_bind_card_fail), i2, getErrorText(i2), 1, this.issuerId, this.keyEnterance, false, true, false, errorInfo);
        } else if (1110 == i || 1109 == i) {
            reportIssueFailBI("ShowBindBusResultActivity", "issue_failed");
            showBindBusResult(getResources().getString(R.string.nfc_traffic_bind_card_fail), i2, getErrorText(i2), 1, this.issuerId, this.keyEnterance, false, true, false, errorInfo);
        } else if (1120 == i) {
            LogC.warn(TAG, "CloudFreeCardInActivity fm server issueCard failed and refunded");
            reportIssueFailBI("ShowBindBusResultActivity", "issue_failed");
            showBindBusResult(getString(R.string.nfc_buscard_refunding_update), i2, getErrorText(i2), 1, this.issuerId, this.keyEnterance, false, true, false, errorInfo);
        } else {
            reportIssueFailBI("ShowBindBusResultActivity", "issue_failed");
            showBindBusResult(getResources().getString(R.string.nfc_traffic_bind_card_fail), i2, getErrorText(i2), 1, this.issuerId, this.keyEnterance, true, true, false, errorInfo);
            LogC.e(TAG, "issueTrafficCardCallback, issue Traffic Card fail");
        }
    }

    /**
     * RESULT_OK is set for fromType 2 before the progress check, so the result is set even when
     * the press is then swallowed.
     */
    @Override
    public void onBackPressed() {
        if (2 == this.fromType) {
            setResult(RESULT_OK);
        }
        // Back is ignored while the bind progress fragment is attached, so the issue flow cannot
        // be left midway.
        if (this.progressFragment != null && this.progressFragment.isAdded()) {
            return;
        }
        super.onBackPressed();
        // In reopen mode, leaving this screen brings up BindBusCardSwitchActivity for the same
        // issuer without animation.
        if (this.isReopen) {
            Intent intent = new Intent(this, BindBusCardSwitchActivity.class);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            intent.putExtra("traffic_card_issuerId", this.issuerId);
            intent.putExtra("start_from_wallet", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_enterance", this.keyEnterance);
            SafeStartTransActivityUtil.startActivity(this, intent);
        }
    }

    /**
     * Only the back image is handled here; clicks on the open button and the virtual card button
     * are only passed to the click instrumentation.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (R.id.img_back == view.getId()) {
            finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The layout is inflated and the views are set up before the parameters are checked. With
     * valid parameters and operateType 4, the timer is reset and the progress is shown before the
     * order request, so the progress fragment is in place when the apply-order callback checks for
     * it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bus_card_download);
        this.context = this;
        initView();
        if (initParams()) {
            if (this.operateType == 4) {
                this.timeRecord.reset();
                this.timeRecord.setStartTime(System.currentTimeMillis());
                showBindProgress();
                requestApplyOrder();
                return;
            }
            return;
        }
        LogC.e(TAG, "CloudTransferInActivity, initParams failed");
        finish();
    }

    /**
     * Unregisters the observer that initView registered. If the content resolver is null, the
     * observer stays registered and only an error is logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (navBarObserver != null) {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                LogC.e(TAG, "contentResolver is null.");
                return;
            }
            contentResolver.unregisterContentObserver(navBarObserver);
        }
    }

    /**
     * Mirrors onBackPressed: it sets the result for fromType 2 and is blocked while progress is
     * shown, but it never starts the reopen switch screen.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        if (this.fromType == 2) {
            setResult(RESULT_OK);
        }
        if (this.progressFragment != null && this.progressFragment.isAdded()) {
            return;
        }
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void setReportData(Map<String, String> map) {
        super.setReportData(map);
        map.put("issue_id", this.issuerId);
    }

    /**
     * Code 100200108 is only logged and then handled like any other failure below. 100200107 shows
     * a dialog that finishes the activity and skips the card state update. On failure, the error
     * appears in a simple dialog built from i when no progress fragment is attached, and otherwise
     * on the result screen using i2. On success, the order type is 6 when the gift is "3" and 4
     * otherwise. The card is restored only once the NFC auto-open check calls back.
     */
    @Override
    public void onApplyPayOrderResult(int i, TrafficOrder interface_traffic_order, int i2, ErrorInfo errorInfo) {
        if (!(this.progressDialog3 == null || !this.progressDialog3.isShowing() || this.progressDialog3 == null)) {
            dismissProgressDialog(this.progressDialog3);
        }
        LogC.info(TAG, "applyPayOrderCallback resultCode:" + i);
        if (100200108 == i) {
            LogC.e(TAG, "applyPayOrderCallback restore check fail,appletAid and issuerid is not matched");
        }
        if (100200107 == i) {
            LogC.e(TAG, "applyPayOrderCallback restore check fail, reach limit");
            showDialogWithCallback(getString(R.string.cloud_restore_reach_limit), new BusSimpleBaseActivity.PositiveBtnCallBack() {
                @Override
                public void onPositiveClick() {
                    CloudFreeCardInActivity.this.finish();
                }
            });
            return;
        }
        // Runs for every result except the reach-limit case, including failures.
        BusCardCommonUtil.updateCardState(this, this.issuerId);
        if (i != 0 || interface_traffic_order == null) {
            reportIssueFailBI("CloudFreeCardInActivity", "apply_pay_order_failed");
            LogC.e(TAG, "applyPayOrderCallback, apply failed");
            if (this.progressFragment == null || !this.progressFragment.isAdded()) {
                showSimpleDialog(getErrorMessage(i, errorInfo));
                return;
            } else {
                showBindBusResult(getResources().getString(R.string.nfc_traffic_bind_card_fail), i2,
                        getErrorText(i2), 1, this.issuerId, this.keyEnterance, false, true, false, errorInfo);
                return;
            }
        }
        this.order = interface_traffic_order;
        if (TextUtils.equals(this.transferGift, "3")) {
            this.order.setOrderType(6);
        } else {
            this.order.setOrderType(4);
        }
        this.timeRecord.setApplyOrderEndTime(System.currentTimeMillis());
        showBindProgress();
        Router.getInstance(this.context).checkNfcAutoOpen(this.context, () -> {
            restoreCard();
        });
    }

    /**
     * Packs the activity fields into ApplyOrderInfo: activityCode as the sign, transferFreeCardId
     * as the city code and transferGift as the card id, with period 12 and card balance "4". The
     * result arrives in onApplyPayOrderResult.
     */
    public final void requestApplyOrder() {
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(1, 0, 0);
        applyOrderInfo.setPeriod(12);
        applyOrderInfo.setSign(this.activityCode);
        applyOrderInfo.setCardBalance("4");
        applyOrderInfo.setCityCode(this.transferFreeCardId);
        applyOrderInfo.setCardId(this.transferGift);
        this.timeRecord.setApplyOrderStartTime(System.currentTimeMillis());
        this.cardOperateLogicApi.applyPayOrder(this.issuerId, applyOrderInfo, this);
    }

    /**
     * When fromView is set, status "15" is posted first and issuing continues in
     * onRestoreStatusResult only if the server returns 0. Without fromView, it issues directly
     * with the stored order.
     */
    public final void restoreCard() {
        if (!TextUtils.isEmpty(this.fromView)) {
            ChangeActivityCardStatusRequest changeActivityCardStatusRequest = new ChangeActivityCardStatusRequest();
            changeActivityCardStatusRequest.setFreeCardId(this.transferFreeCardId);
            changeActivityCardStatusRequest.setGift(this.transferGift);
            changeActivityCardStatusRequest.setStatus("15");
            ActivityManageOperate.changeActivityCardStatus(this, changeActivityCardStatusRequest, this.fromView,
                    this.activityCode, changeCardStatusResponse -> onRestoreStatusResult(changeCardStatusResponse));
            return;
        }
        this.cardOperateLogicApi.issueTrafficCard(this.issuerId, this.order, false, this);
    }

    /**
     * Tries sources in order and stops at the first non-empty one. It uses buildErrorMessage
     * without a fallback, then errorInfo's display message, then QueryErrorUtil's message for i,
     * and finally the generic apply-order failure string.
     */
    public String getErrorMessage(int i, ErrorInfo errorInfo) {
        String buildErrorMessage = buildErrorMessage(i, false);
        if (StringUtil.isEmpty(buildErrorMessage, true) && errorInfo != null && !StringUtil.isEmpty(errorInfo.getDisplayMessage(), true)) {
            buildErrorMessage = errorInfo.getDisplayMessage();
        }
        if (!StringUtil.isEmpty(buildErrorMessage, true)) {
            return buildErrorMessage;
        }
        TrafficErrorInfo trafficErrorInfo = QueryErrorUtil.getTrafficErrorInfo(this.context, i);
        if (StringUtil.isEmpty(trafficErrorInfo.getMessage(), true)) {
            return this.context.getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
        }
        return trafficErrorInfo.getMessage();
    }

    /**
     * Always builds with fallbacks, so on the result screen fail_reason gets default text whenever
     * no specific message exists.
     */
    public String getErrorText(int i) {
        return buildErrorMessage(i, true);
    }

    /**
     * Codes up to 10000000 use the common message table; when that gives null, z chooses between
     * the generic failure string and returning null. Larger codes, such as 100200107, go to the
     * server-access table for this issuer, with z choosing the default error string or "" as its
     * fallback.
     */
    public String buildErrorMessage(int i, boolean z) {
        if (i <= 10000000) {
            String message = CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(this.context, i);
            if (message != null || !z) {
                return message;
            }
            return getString(R.string.nfc_open_bus_card_apply_order_sp_return_failed);
        } else if (z) {
            return ServerAccessOpenCardErrorStringUtil.getErrorString(this, this.issuerId, i,
                    getString(R.string.nfc_traffic_default_error));
        } else {
            return ServerAccessOpenCardErrorStringUtil.getErrorString(this, this.issuerId, i, "");
        }
    }
}
