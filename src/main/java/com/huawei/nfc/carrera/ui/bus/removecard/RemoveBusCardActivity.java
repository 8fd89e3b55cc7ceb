/*
 * Runs the screen that removes a transit card, from the first notice through confirmation, the
 * removal itself, the result page and an optional refund guide. onCreate reads the intent and then
 * takes one of two routes. A rollback card goes straight to a result page. Any other card first
 * gets a known balance, then follows either a visible flow (notice, confirm dialog, verification,
 * deletion) or a silent one that deletes at once. The deletion itself goes to the card-operation
 * logic API, a refund call or a cross-device task, and their results end in showDeleteResult
 * through handleUninstallResult or the handler. Fields such as busy, confirmEnabled,
 * activityResult, followUpAction and refundDays carry state between these asynchronous steps.
 */
package com.huawei.nfc.carrera.ui.bus.removecard;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryOfflineTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.OperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperaFailOperator;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardOperateFailItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.BuscardRefundRecordsActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.BusCardUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.ResultButtonManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TwoStageUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own uninstall, card-info and click callback. Results from the logic layer arrive
 * directly in onUninstallResult and onTrafficCardInfo, and every wired button in the layout routes
 * through onClick.
 */
public class RemoveBusCardActivity extends BusBaseActivity implements UninstallTrafficCardCallback, QueryTrafficCardInfoCallback, View.OnClickListener {
    public static final String TAG = "RemoveBusCardActivity";
    public static final String REFUND_GUIDE_DICT = "HUAWEIPAY_REFUND_GUIDE";
    /**
     * Message codes (MSG_*), result types for showDeleteResult (STATUS_*) and follow-up actions
     * (ACTION_*) reuse small integers. Each group is compared only against its own kind: msg.what,
     * resultType and followUpAction respectively.
     */
    public static final int MSG_REMOVE_FAILED = 1005;
    public static final int MSG_GUIDE_LOADED = 1;
    /**
     * Preference key for the refund guide. An unset key reads as true, meaning the guide is still
     * shown. showRefundGuideDialog writes false once the guide is shown, and unchecking its
     * checkbox writes true again.
     */
    public static final String KEY_SHOW_REFUND_DIALOG = "show_refund_dialog";
    public static final String ITEM_REFUND_ANIMATION = "BusCard_Refund_Animation";
    public static final int ACTION_FINISH = 3;
    public static final int MSG_GUIDE_FAILED = 2;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_PENDING = 3;
    public static final String BANNER_LOGIN_OUT = "traffic_loginout_banner";
    /**
     * When true, initRemoveFlow starts deletion at once as a retry, with reason code 14, instead
     * of loading refund limits first.
     */
    public static final String EXTRA_IS_RETRY = "isRetry";
    public static final int TYPE_CARD_ROLLBACK = 3;
    public static final int STATUS_SUCCESS = 1;
    public static final int MSG_SHOW_RESULT = 1007;
    public static final int MSG_PROGRESS = 0;
    public static final int ACTION_RESULT_CHECK = 4;

    public HwTextView noticeThreeText;
    public LinearLayout resultLayout;
    public ImageView resultImage;
    public CardBanner bannerView;
    public HwTextView resultText;
    public HwTextView resultNoticeText;
    public ProgressBar progressBar;
    public TextView resultCodeTwoText;
    public HwColumnLinearLayout confirmBtnLayout;
    public HwColumnLinearLayout successResultLayout;
    public HwTextView resultCheckBtn;
    public HwButton completeFailedBtn;
    public RelativeLayout completeFailedLayout;
    public TextView failedAnalyzeName;
    public TextView waitingText;
    public RelativeLayout retryLayout;
    public HwButton retryBtn;
    public LinearLayout failedResultLayout;
    /**
     * Holds the error currently displayed. The handler sets it just before updateResultView, and
     * handleButtonClick reads its code for click reports, using -1 when it is null.
     */
    public TrafficErrorInfo errorInfo;
    public String issuerId;
    public IssuerInfoItem issuerInfo;
    public boolean isDubaiCard;
    public String cardName;
    public boolean isRetry;
    /**
     * Returned through setResult on back, home or rollback-done. It is 1 after a successful
     * removal or a reboot refund, 2 after a failure and 3 after a rollback. It stays 0 until one
     * of these happens.
     */
    public int activityResult;
    public Context context;
    /**
     * False for the one issuer id tested in initParams. showDeleteResult also forces it false for
     * silent or type-4 deletions. It decides whether refund-day notices appear and whether
     * showRefundGuideIfNeeded may skip the guide.
     */
    public boolean showRefundHint;
    public TextView resultCodeThreeText;
    public NFCCardsInfoEntity crossCardsInfo;
    public String deviceFrom;
    public boolean isActivityCard;
    public String reasonCode;
    public TransportServiceCard bannerCard;
    public HwTextView hintsName;
    public HwButton successBtn;
    public String authCode;
    public String authChannel;
    public ICustomAlertDialog alertDialog;
    public TextView solutionName;
    public String cardsInfoEntity;
    public String deviceTarget;
    public int cardType;
    public String deleteReason;
    public HwTextView suggestionsName;
    public HwTextView hintsDesc;
    /**
     * The threshold showRefundBalanceNotice compares with the parsed balance. loadRefundLimits
     * divides the configured value by 100 and falls back to 200.0.
     */
    public double balanceLimit;
    public TextView statusText;
    /**
     * Refund days taken from the issuer extras, or 15 when missing. showRefundBalanceNotice copies
     * it into refundDays.
     */
    public int refundSlaDays;
    public List<SAAutoRefundOrder> refundOrders;
    public int cardStatus;
    public HwTextView suggestionsDesc;
    public String operateType;
    public String accountType;
    public String deviceFromId;
    public String deviceTargetId;
    public String account;
    public String balance;
    public LinearLayout errorLayout;
    public boolean isSupportAutoRefund;
    public boolean isFromCardManager;
    /**
     * Set to ACTION_FINISH or ACTION_RESULT_CHECK by handleButtonClick before any refund-guide
     * path runs. finishAfterRemove and DialogClickListener branch on it. With any other value,
     * finishAfterRemove does nothing.
     */
    public int followUpAction;
    public TextView failedReasonName;
    public TextView resultCodeText;
    public HwDialogInterface refundDialog;
    public RelativeLayout statusLayout;
    public String onlineCustomUrl;
    public ImageView busCardImage;
    public int activityType;
    public ResultButtonManager resultButtonManager;
    /**
     * Width of the status image, used as the slide distance of the bus icon. slideBusIconOut falls
     * back to the screen width when it is 0.
     */
    public int imageWidth;
    public String cardNo;
    public LinearLayout noticeLayout;
    public String cplc;
    public HwTextView noticeTwoText;
    /**
     * Set when a result is displayed. showRemovingProgress reads it so that a retry does not start
     * the icon animation loop a second time, then clears it.
     */
    public boolean resultShown = false;
    /**
     * True from the start of a visible deletion until handleUninstallResult runs. While it is set,
     * back and home-arrow presses are ignored. The cross-device path never sets it.
     */
    public boolean busy = false;
    /**
     * Latch against starting deletion twice from the confirm button. onClick clears it; it is set
     * again when the confirm dialog is cancelled or when an uninstall result arrives.
     */
    public boolean confirmEnabled = true;
    /**
     * Progress-bar value advanced by MSG_PROGRESS ticks. showRemovingProgress resets it to 0
     * before each removal.
     */
    public int progress = 0;
    /**
     * Days shown in refund notices. It starts at 5, then takes refundSlaDays from the balance
     * notice or the card's maximum refund days from onTrafficCardInfo.
     */
    public int refundDays = 5;
    public boolean isRefundIssueFee = false;
    public boolean isCloudDelete = false;
    public boolean isRefundReboot = false;
    public boolean isCrossDeviceDelete = false;

    /**
     * Built during construction on the main thread, so messages sent with send* run on the UI
     * thread. getRefundGuideDics instead calls dispatchMessage, which runs handleMessage on the
     * calling worker thread.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String value;
            switch (msg.what) {
                case MSG_PROGRESS:
                    // Reposts itself every 500 ms while progress is below 920. Once a step takes
                    // it to 920 or more, the tick loop ends by itself; nothing else in this class
                    // removes MSG_PROGRESS.
                    if (progress < 920) {
                        progress += nextProgressStep();
                        progressBar.setProgress(progress);
                        sendEmptyMessageDelayed(MSG_PROGRESS, 500);
                    }
                    break;
                case MSG_GUIDE_LOADED:
                    value = (String) msg.obj;
                    showRefundGuide(value);
                    break;
                case MSG_GUIDE_FAILED:
                    finishAfterRemove();
                    break;
                case MSG_REMOVE_FAILED:
                case MSG_SHOW_RESULT:
                    errorInfo = (TrafficErrorInfo) msg.obj;
                    updateResultView();
                    break;
                // Stores this message's string payload as onlineCustomUrl. The custom menu item
                // later opens it through openQaPage.
                case 1009:
                    onlineCustomUrl = (String) msg.obj;
                    break;
                default:
                    // Any other message code is treated as a cross-device task result, but only
                    // when the screen was opened for cross-device deletion; otherwise it is
                    // ignored.
                    if (isCrossDeviceDelete) {
                        handleCrossDeviceMessage(msg);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Fills the card and operation fields from the intent extras. It returns false, which makes
     * onCreate finish, when there is no intent or when both issuerId and cardName are blank;
     * either one is enough to continue. Missing extras fall back to type 0, status 2 and false
     * flags.
     */
    private boolean initParams() {
        context = this;
        if (getIntent() == null) {
            return false;
        } else {
            SafeIntent newIntent = new SafeIntent(getIntent());
            cardType = SecureCommonUtil.getIntExtra(newIntent, "type", 0);
            cardStatus = SecureCommonUtil.getIntExtra(newIntent, "traffic_card_status", 2);

            issuerId = SecureCommonUtil.getStringExtra(newIntent, "traffic_card_issuerId");
            cardName = SecureCommonUtil.getStringExtra(newIntent, "traffic_card_name");
            LogC.verbose(TAG, "cardName = " + cardName + " mIssuerId = " + issuerId, false);
            isRetry = SecureCommonUtil.getBooleanExtra(newIntent, EXTRA_IS_RETRY, false);
            LogC.info(TAG, "isRetry = " + isRetry);
            accountType = SecureCommonUtil.getStringExtra(newIntent, "account_type");
            account = SecureCommonUtil.getStringExtra(newIntent, "account");
            balance = SecureCommonUtil.getStringExtra(newIntent, "balance");
            isRefundReboot = SecureCommonUtil.getBooleanExtra(newIntent, "REFUND_REBOOT", false);
            // Read without a type check. A missing extra leaves refundOrders null, and that null
            // is passed directly to the uninstall and cross-device calls.
            refundOrders = (List<SAAutoRefundOrder>) newIntent.getSerializableExtra("refundOder");
            isSupportAutoRefund = SecureCommonUtil.getBooleanExtra(newIntent, "isSupportAutoRefundCheck", false);
            isCrossDeviceDelete = SecureCommonUtil.getBooleanExtra(newIntent, "is_cross_devices_del", false);
            isFromCardManager = SecureCommonUtil.getBooleanExtra(newIntent, "is_from_card_manager", false);
            isActivityCard = SecureCommonUtil.getBooleanExtra(newIntent, "is_activity_card", false);
            operateType = SecureCommonUtil.getStringExtra(newIntent, "OPERATE_TYPE");
            deviceFrom = SecureCommonUtil.getStringExtra(newIntent, "FROM_DEVICE_ID");
            deviceTarget = SecureCommonUtil.getStringExtra(newIntent, "TARGET_DEVICE_ID");
            cardsInfoEntity = SecureCommonUtil.getStringExtra(newIntent, "CARDS_INFO_ENTITY");
            isCloudDelete = SecureCommonUtil.getBooleanExtra(newIntent, "isCloudDelete", false);
            cardNo = SecureCommonUtil.getStringExtra(newIntent, "cardNO");
            cplc = SecureCommonUtil.getStringExtra(newIntent, "cplc");
            authCode = SecureCommonUtil.getStringExtra(newIntent, "authCode");
            authChannel = SecureCommonUtil.getStringExtra(newIntent, "authChannel");

            if (!StringUtil.isEmpty(issuerId, true) || !StringUtil.isEmpty(cardName, true)) {
                // The refund hint is turned off for this single issuer id. The same id also hides
                // the result-check button in initView and in showDeleteResult.
                showRefundHint = !"t_sh_01".equals(issuerId);
                return true;
            }
            LogC.e(TAG, "initParams, illegal params");
            return false;
        }
    }

    /**
     * Binds the view fields and wires the buttons to onClick. It also opens the loading dialog,
     * which stays up until the card-info callback, a balance query or a result dismisses it.
     */
    private void initView() {
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), true, null);

        statusText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_status_text);
        statusLayout = (RelativeLayout) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_status);
        RelativeLayout relativeLayoutBg = (RelativeLayout) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_bg);
        ImageView imageView = (ImageView) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_status_img);
        WalletImageLoader.loadImage(
                new WalletImageRequest(false, "RemoveBusCardActivity_removeCardStatusImg", this, imageView).setUrl(
                        TrafficCardCloudRes.REMOVE_CARD_STATUS_IMG));
        // measure(0, 0) measures the view without constraints at this early point, so imageWidth
        // may come out 0. slideBusIconOut handles that case.
        imageView.measure(0, 0);
        imageWidth = imageView.getMeasuredWidth();

        busCardImage = (ImageView) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_buscard_img);

        noticeLayout = (HwColumnLinearLayout) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_notice);
        noticeTwoText = (HwTextView) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_notice_2);
        noticeTwoText.setText(getString(com.huawei.wallet.transportationcard.R.string.nfc_remove_card_notice_two, 1));
        noticeThreeText = (HwTextView) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_notice_3);
        resultLayout = (LinearLayout) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_reslut);
        resultImage = (ImageView) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_reslut_img);
        bannerView = (CardBanner) findViewById(com.huawei.wallet.transportationcard.R.id.remove_result_banner);
        bannerView.setVisibility(View.GONE);
        resultText = (HwTextView) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_reslut_text);
        resultNoticeText = (HwTextView) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_reslut_notice);
        progressBar = (ProgressBar) findViewById(com.huawei.wallet.transportationcard.R.id.progress);
        errorLayout = (LinearLayout) findViewById(com.huawei.wallet.transportationcard.R.id.remove_error_layout);
        failedReasonName = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_remove_failed_reason_name);
        resultCodeText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_removecard_result_code);
        failedAnalyzeName = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_remove_failed_analyze_name);
        resultCodeTwoText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_removecard_result_code2);
        solutionName = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_remove_failed_solution_name);
        resultCodeThreeText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_removecard_result_code3);
        errorLayout.setVisibility(View.GONE);

        suggestionsName = (HwTextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_delete_failed_suggestions_name);
        suggestionsDesc = (HwTextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_delete_failed_suggestions_desc);
        hintsName = (HwTextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_delete_failed_hints_name);
        hintsDesc = (HwTextView) findViewById(com.huawei.wallet.transportationcard.R.id.tv_check_delete_failed_hints_desc);

        confirmBtnLayout = (HwColumnLinearLayout) findViewById(com.huawei.wallet.transportationcard.R.id.hw_lrlt_nfc_remove_confirm_btn);
        HwButton confirmBtn = (HwButton) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_confirm_btn);
        confirmBtn.setOnClickListener(this);
        successResultLayout = (HwColumnLinearLayout) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_success_result_layout);
        resultCheckBtn = (HwTextView) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_result_check_btn);
        resultCheckBtn.setOnClickListener(this);
        failedResultLayout = (LinearLayout) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_failed_result_layout);
        completeFailedLayout = (RelativeLayout) findViewById(com.huawei.wallet.transportationcard.R.id.rl_remove_card_complete_failed);
        completeFailedBtn = (HwButton) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_complete_failed);
        completeFailedBtn.setOnClickListener(this);
        waitingText = (TextView) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_waiting);
        retryLayout = (RelativeLayout) findViewById(com.huawei.wallet.transportationcard.R.id.rl_remove_card_retry);
        retryBtn = (HwButton) findViewById(com.huawei.wallet.transportationcard.R.id.remove_card_retry);
        retryBtn.setOnClickListener(this);
        successBtn = (HwButton) findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_complete_success);
        successBtn.setOnClickListener(this);
        ((HwButton) findViewById(com.huawei.wallet.transportationcard.R.id.btnRollBackDone)).setOnClickListener(this);
        WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = w.getDefaultDisplay().getHeight();

        ViewGroup.LayoutParams lp = relativeLayoutBg.getLayoutParams();
        // The background block takes half of the default display height, for example 1200 pixels
        // on a 2400-pixel-high display.
        lp.height = height / 2;
        relativeLayoutBg.setLayoutParams(lp);

        if (BaseActionBarUtil.isDarkTheme(this)) {
            int color = Color.GRAY;
            resultCodeText.setTextColor(color);
            resultCodeTwoText.setTextColor(color);
            resultCodeThreeText.setTextColor(color);
            waitingText.setTextColor(color);
        }

        if ("t_sh_01".equals(issuerId)) {
            resultCheckBtn.setVisibility(View.GONE);
        }

        // Installs a one-shot layout check that stacks the success buttons vertically if this
        // label's text would be cut off.
        adjustEllipsizedText(resultCheckBtn);
    }

    /**
     * Pads the result, notice, waiting and progress containers through setPaddingWithSafeSide. The
     * notice keeps its own side padding and adds padding_l on the right. Below API 21 nothing is
     * adjusted and only a log is written.
     */
    private void adjustSafeSidePadding() {
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.e(TAG, "EMUI Lower Than Need SDK");
        } else {
            int paddingNotice = getResources().getDimensionPixelOffset(R.dimen.padding_l);
            UiUtil.setPaddingWithSafeSide(findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_reslut), 0, 0, 0, 0);
            UiUtil.setPaddingWithSafeSide(findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_success_result_layout), 0, 0, 0, 0);
            UiUtil.setPaddingWithSafeSide(findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_failed_result_layout), 0, 0, 0, 0);
            UiUtil.setPaddingWithSafeSide(findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_notice), noticeLayout.getPaddingLeft(), 0,
                    noticeLayout.getPaddingRight() + paddingNotice, 0);
            UiUtil.setPaddingWithSafeSide(findViewById(com.huawei.wallet.transportationcard.R.id.nfc_remove_card_waiting), 0, 0, 0, 0);
            UiUtil.setPaddingWithSafeSide(findViewById(com.huawei.wallet.transportationcard.R.id.layoutProgressBar), 0, 0, 0, 0);
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Renders errorInfo in one of two styles. If the error is not two-stage and has no new-style
     * suggestion, it shows the classic reason, detail and suggestion rows. Otherwise it shows the
     * two-stage layout filled by TwoStageUtil, with buttons set up by ResultButtonManager. In both
     * cases the error is saved as an operate-fail record and the loading dialog is closed.
     */
    private void updateResultView() {
        errorLayout.setVisibility(View.VISIBLE);
        resultNoticeText.setVisibility(View.GONE);
        LogC.info(TAG, "updateView is two stage: " + errorInfo.isTwoStage());
        if (!errorInfo.isTwoStage() && StringUtil.isEmpty(errorInfo.getSuggestNew(), true)) {
            showSingleActionButton();
            suggestionsName.setVisibility(View.GONE);
            suggestionsDesc.setVisibility(View.GONE);
            hintsName.setVisibility(View.GONE);
            hintsDesc.setVisibility(View.GONE);
            failedReasonName.setVisibility(View.VISIBLE);
            resultCodeText.setVisibility(View.VISIBLE);
            failedAnalyzeName.setVisibility(View.VISIBLE);
            resultCodeTwoText.setVisibility(View.VISIBLE);
            solutionName.setVisibility(View.VISIBLE);
            resultCodeThreeText.setVisibility(View.VISIBLE);
            resultCodeText.setText(errorInfo.getErrorReason());
            resultCodeTwoText.setText(errorInfo.getErrorDetail());
            resultCodeThreeText.setText(errorInfo.getErrorSuggest());
        } else {
            successBtn.setVisibility(View.GONE);
            failedReasonName.setVisibility(View.GONE);
            resultCodeText.setVisibility(View.GONE);
            failedAnalyzeName.setVisibility(View.GONE);
            resultCodeTwoText.setVisibility(View.GONE);
            solutionName.setVisibility(View.GONE);
            resultCodeThreeText.setVisibility(View.GONE);

            TwoStageUtil twoStageUtil = new TwoStageUtil(suggestionsName, suggestionsDesc, hintsName, hintsDesc);
            twoStageUtil.setTwoStageView(errorInfo, this);
            // Button type "-1" keeps a single centred action. Any other type shows only the retry
            // button, which ResultButtonManager then configures from the error.
            if ("-1".equals(errorInfo.getButtonType())) {
                showSingleActionButton();
            } else {
                setHwButtonWidth(retryBtn);
                completeFailedBtn.setVisibility(View.GONE);
                completeFailedLayout.setVisibility(View.GONE);
                retryLayout.setGravity(Gravity.CENTER);
                retryLayout.setVisibility(View.VISIBLE);
                retryBtn.setVisibility(View.VISIBLE);
            }
            resultButtonManager = new ResultButtonManager(this, retryBtn, issuerId, 5, false);
            resultButtonManager.setTrafficButton(errorInfo);
        }
        saveOperateFailRecord(issuerId, errorInfo);
        if (progressDialog.isShowing()) {
            dismissProgressDialog(progressDialog);
        }
    }

    /**
     * Requests the default online custom URL and passes the handler so the reply can come back as
     * a message; case 1009 is where a URL string gets stored.
     */
    public final void loadTwoStageConfig() {
        TwoStageUtil twoStageUtil = new TwoStageUtil(this);
        twoStageUtil.requestOnlineCustomUrlDefault(handler);
    }

    public final int nextProgressStep() {
        return SecureCommonUtil.getSecureRandom().nextInt(1) * 5 + 15;
    }

    /**
     * Sets the reason code and text sent with the uninstall request. A retry gets "14"; a user
     * deletion gets "1", with text naming either cross-device or card-detail origin. startDeletion
     * later overrides both for cloud deletion.
     */
    public final void initDeleteReason(boolean z) {
        if (z) {
            reasonCode = "14";
            deleteReason = "Delete card because  user retry. ";
        } else {
            reasonCode = "1";
            deleteReason = isCrossDeviceDelete ? "Delete card because user operating, from cross devices delete. " : "Delete card because user operating, from card details. ";
        }
    }

    /**
     * Looks up the refund-guide animation URL in a server dictionary on a worker thread. The first
     * item's value goes to the guide dialog. A null response, a non-zero return code or an empty
     * item list sends MSG_GUIDE_FAILED, which skips the guide and finishes.
     */
    public final void getRefundGuideDics() {
        ThreadPoolFactory.executeByType(10010, TAG, "getRefundGuideDics", new WalletRunnable() {
            @Override
            public void run() {
                QueryDicsRequset dicsRequset = new QueryDicsRequset();
                dicsRequset.setDicName(REFUND_GUIDE_DICT);
                dicsRequset.setItemName(ITEM_REFUND_ANIMATION);
                WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(context, "VirtualCard");
                QueryDicsResponse response = server.queryDics(dicsRequset);
                String guideAnimationURL;
                if (response != null && response.returnCode == 0) {
                    if (response.dicItems.size() > 0) {
                        guideAnimationURL = response.dicItems.get(0).getValue();
                        Message msg = new Message();
                        msg.obj = guideAnimationURL;
                        msg.what = MSG_GUIDE_LOADED;
                        // dispatchMessage runs the handler synchronously on this worker thread.
                        // showRefundGuide then moves the dialog work onto the UI thread itself.
                        handler.dispatchMessage(msg);
                    } else {
                        handler.sendEmptyMessage(MSG_GUIDE_FAILED);
                        LogC.warn(TAG, "getRefundGuide,get the dics.size is zero", false);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_GUIDE_FAILED);
                    LogC.warn(TAG, "getRefundGuide,get the dics failed", false);
                }

            }
        });
    }

    /**
     * Formats the numbered refund notice line. For card type 1, a plural resource is chosen by
     * days: buildNoticeText(2, 15) selects the plural form for 15 and fills in 2 and 15. Other
     * types use a single string with the same two arguments.
     */
    public final String buildNoticeText(int seqNumber, int days) {
        if (cardType == 1) {
            return this.getResources().getQuantityString(com.huawei.wallet.transportationcard.R.plurals.nfc_remove_card_notice_three_plus_alipay, days, seqNumber, days);
        }
        return this.getString(com.huawei.wallet.transportationcard.R.string.nfc_remove_card_notice_three_plus, seqNumber, days);
    }

    /**
     * Reads cross-device task messages. Code 60 completes as a success, 61 only logs the start,
     * and every other code is passed with its payload to the failure handler.
     */
    public final void handleCrossDeviceMessage(Message message) {
        LogC.info(TAG, "RemoveBusCardActivity handler handleMessage msg.what is " + message.what);
        int what = message.what;
        if (what == 60) {
            onDeleteSucceeded();
        } else if (what == 61) {
            LogC.info(TAG, "RemoveBusCardActivity handler task start.");
        } else {
            handleCrossDeviceDeleteFailed(message.obj);
        }
    }

    /**
     * Shows an information dialog about refunding the balance when the balance is at least
     * balanceLimit. With a limit of 200.0, a balance of "150.00" returns silently while "250.00"
     * shows the dialog. An unparsable balance also returns. Showing the dialog sets refundDays to
     * refundSlaDays, a value onTrafficCardInfo then keeps.
     */
    @SuppressLint("StringFormatMatches")
    public final void showRefundBalanceNotice() {
        double dBalance = 0.0;
        try {
            dBalance = Double.parseDouble(balance);
        } catch (NumberFormatException nfe) {
            return;
        }
        if (balanceLimit > dBalance) {
            return;
        }

        refundDays = refundSlaDays;
        HwDialogInterface infoDialog = WidgetBuilder.createDialog(context);
        infoDialog.setMessage(getResources().getQuantityString(com.huawei.wallet.transportationcard.R.plurals.transportation_refund_balance_notice, refundDays,
                balance, refundDays));
        infoDialog.setPositiveButton(R.string.confirm, null);
        infoDialog.show();

        if (showRefundHint) {
            noticeThreeText.setVisibility(View.VISIBLE);
            noticeThreeText.setText(buildNoticeText(2, refundDays));
        }
    }

    /**
     * Recomputes the notice block margins on create and on every configuration change. Screen type
     * 1 gets wrap-content width with side margins of one eighth of the screen width, for example
     * 200 pixels each on a 1600-pixel-wide screen. Other types fill the width and use the fixed
     * max-start margin.
     */
    public final void adjustNoticeLayoutMargins() {
        int width = ScreenUtil.getScreenWidth(RemoveBusCardActivity.this);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) noticeLayout.getLayoutParams();
        int margin = getResources().getDimensionPixelOffset(com.huawei.wallet.transportationcard.R.dimen.wallet_dimens_max_start);
        if (1 == com.huawei.pay.ui.util.UiUtil.getScreenType(RemoveBusCardActivity.this)) {
            lp.rightMargin = lp.leftMargin = width / 8;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        noticeLayout.setLayoutParams(lp);
    }

    /**
     * Sets the notice before card info arrives. With no refund hint, the second line is rewritten
     * and the third hidden, the same change onTrafficCardInfo makes later.
     */
    public final void updateNoticeText() {
        if (showRefundHint) {
            noticeThreeText.setVisibility(View.VISIBLE);
            noticeThreeText.setText(buildNoticeText(2, refundDays));
        } else {
            noticeTwoText.setText(this.getString(com.huawei.wallet.transportationcard.R.string.transportation_comma1, 1));
            noticeThreeText.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the silent flow when all of these hold: zero balance, an issuer that supports
     * zero-amount card opening, and neither a cross-device nor an activity-card deletion. A
     * missing issuer record gives false. Each call reads the database and the current balance
     * again, so callers see the state at call time.
     */
    public final boolean isSilentDeletion() {
        boolean shouldDeleteSilently = false;
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        boolean isSupportZeroOpenCard = issuerInfoItem != null && CheckVersionAndModelUtil
                .isSupportZeroOpenCard(context, issuerInfoItem);
        if (TransportMoneyUtil.getInstance().isZeroAmount(balance) && isSupportZeroOpenCard && !isCrossDeviceDelete && !isActivityCard) {
            shouldDeleteSilently = true;
        }
        return shouldDeleteSilently;
    }

    /**
     * A card-info query result is usable only when it succeeded (0) and carried card info, as in
     * BindBusCardAddActivity.onTrafficCardInfo. A failure is logged with the issuer.
     */
    private boolean isQueryResultValid(int resultCode, TrafficCardInfo trafficCardInfo, String issuerId) {
        if (resultCode != 0 || trafficCardInfo == null) {
            LogC.error(TAG, "queryTrafficCardInfoCallback failed, resultCode=" + resultCode + ", issuerId=" + issuerId);
            return false;
        }
        return true;
    }

    /**
     * Callback of the queryTrafficCardInfo call made in initRemoveFlow. An invalid result closes
     * the screen. For issuer type 5, deletion starts at once on the UI thread with no
     * confirmation. Otherwise the refund notice is filled: refundDays becomes the card's maximum
     * refund days, unless showRefundBalanceNotice already set it to refundSlaDays. When the issue
     * fee is refunded, the second line is hidden and the third is numbered 1 instead of 2.
     */
    @Override
    public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo) {
        if (!isQueryResultValid(resultCode, trafficCardInfo, issuerId)) {
            LogC.info(TAG, "queryTrafficCardInfoCallback, finishing");
            finish();
            return;
        }

        dismissProgressDialog(progressDialog);
        isDubaiCard = issuerInfo != null && issuerInfo.getIssuerType() == 5;
        cardName = trafficCardInfo.getName();
        if (isDubaiCard) {
            runOnUiThread(() -> startDeletionNow());
            return;
        }
        if (showRefundHint) {
            noticeThreeText.setVisibility(View.VISIBLE);
            if (refundDays != refundSlaDays) {
                refundDays = trafficCardInfo.getRefundMaxDays();
            }

            isRefundIssueFee = trafficCardInfo.isRefundIssueFee();
            if (!isRefundIssueFee) {
                noticeThreeText.setText(buildNoticeText(2, refundDays));
            } else {
                noticeTwoText.setVisibility(View.GONE);
                noticeThreeText.setText(buildNoticeText(1, refundDays));
            }
        } else {
            noticeTwoText.setText(this.getString(com.huawei.wallet.transportationcard.R.string.transportation_comma1, 1));
            noticeThreeText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread once a balance is known or could not be read. A visible (non-type-4,
     * non-silent) deletion shows the notice view and waits for confirmation through
     * initRemoveFlow. Otherwise the view is hidden and deletion starts at once. The two-stage
     * config loads in both cases.
     */
    public final void initDeletionFlow() {
        boolean isSilent = isSilentDeletion();
        LogC.info(TAG, "onCreate, silentCardDeletion is " + isSilent);
        if (activityType != 4 && !isSilent) {
            findViewById(com.huawei.wallet.transportationcard.R.id.layoutView).setVisibility(View.VISIBLE);
            initRemoveFlow();
        } else {
            setTitle(com.huawei.wallet.transportationcard.R.string.transportation_withdraw_card);
            findViewById(com.huawei.wallet.transportationcard.R.id.layoutView).setVisibility(View.GONE);
            startDeletion(false);
        }
        loadTwoStageConfig();
    }

    /**
     * Button handler of the reject dialog in onClick. It closes the screen with result 1 when no
     * card was found to delete.
     */
    @HAInstrumented
    public final void finishWithResult(DialogInterface dialogInterface, int i) {
        setResult(1);
        finish();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public final void showRefundDialogText(String refundDescription) {
        showConfirmDialog(refundDescription);
    }

    /**
     * Callback of queryDeleteCardTips. An empty tip falls back to a local text, which depends on
     * whether the issue fee is refunded. The confirm dialog then opens on the UI thread.
     */
    public final void showRefundNoticeOnUi(String refundDescription) {
        if (TextUtils.isEmpty(refundDescription)) {
            if (isRefundIssueFee) {
                refundDescription = getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_withdraw_card_ensure_notice);
            } else {
                refundDescription = getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_withdraw_card_not_refund);
            }
        }
        String finalRefundDescription = refundDescription;
        this.runOnUiThread(() -> showRefundDialogText(finalRefundDescription));
    }

    public final void confirmDeleteTips() {
        // Reached only after verification succeeds in onClick. The tip it fetches becomes the
        // message of the confirm dialog.
        cardInfoManager.queryDeleteCardTips("DeleteCardTips", issuerId, this::showRefundNoticeOnUi);
    }

    public final void startDeletionNow() {
        startDeletion(false);
    }

    /**
     * The checkbox means "do not show again", so the inverse is stored. Unchecking it turns the
     * guide back on for later removals.
     */
    @HAInstrumented
    public final void onRefundPromptToggled(CompoundButton checkBox, boolean isChecked) {
        boolean showRefundPrompt = !isChecked;
        LogC.warn(TAG, "User set show state=" + showRefundPrompt, false);
        NFCPreferences.getInstance(this).putBoolean(KEY_SHOW_REFUND_DIALOG, showRefundPrompt);
        ViewClickInstrumentation.clickOnView(checkBox);
    }

    /**
     * Creates the refund guide dialog once and reuses it. A call while it is already showing does
     * nothing, which absorbs repeated taps. With an animation URL, a transparent web container
     * loads it; without one, the container is hidden. After showing, the preference is set to
     * false, so the guide appears only once unless the user unchecks the box.
     */
    public final void showRefundGuideDialog(String animationUrl) {
        if (refundDialog == null) {
            refundDialog = WidgetBuilder.createDialog(context);
        }
        if (refundDialog.isShowing()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(com.huawei.wallet.transportationcard.R.layout.refund_guide_dialog, null);

        TextView dialogTextView = (HwTextView) dialogView.findViewById(com.huawei.wallet.transportationcard.R.id.refund_dialog_desc);
        if (isDubaiCard) {
            ((HwTextView) dialogView.findViewById(com.huawei.wallet.transportationcard.R.id.title)).setText(com.huawei.wallet.transportationcard.R.string.transportation_dubai_refund_path_title_global);
            dialogTextView.setText(com.huawei.wallet.transportationcard.R.string.transportation_dubai_refund_path_global);
        } else {
            dialogTextView.setText(com.huawei.wallet.transportationcard.R.string.transportation_remove_card_desc);
        }
        LinearLayout webContainier = (LinearLayout) dialogView.findViewById(com.huawei.wallet.transportationcard.R.id.guide_web_container);
        H5ContainerView h5Container = null;
        if (animationUrl != null) {
            h5Container = new H5ContainerView(getApplicationContext());
            h5Container.getWebView().setBackgroundColor(Color.parseColor("#00000000"));
            webContainier.addView(h5Container);
            h5Container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            h5Container.setUrl(animationUrl);
            h5Container.load();
        } else {
            webContainier.setVisibility(View.GONE);
        }
        CheckBox checkBox = (CheckBox) dialogView.findViewById(com.huawei.wallet.transportationcard.R.id.donot_ask_upgrade);
        // Checked before the listener is attached, so this initial state does not write the
        // preference.
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener((checkBox1, isChecked) -> onRefundPromptToggled(checkBox1, isChecked));
        refundDialog.setCustomContentView(dialogView);
        refundDialog.show();

        // The button handler receives the web container so it can empty it before the screen
        // finishes.
        refundDialog.setPositiveButton(com.huawei.wallet.transportationcard.R.string.gotit, new DialogClickListener(h5Container));
        NFCPreferences.getInstance(context).putBoolean(KEY_SHOW_REFUND_DIALOG, false);
    }

    /**
     * Deletes the stored operate-fail records for the issuer after a successful removal, undoing
     * what saveOperateFailRecord wrote.
     */
    public final void removeCardFromCache() {
        BusCardCommonUtil.deleteOperationFailRecords(BaseCommonContext.getContext(), issuerId);
    }

    /**
     * With the arguments startDeletion passes, this is true when cardStatus is 28 or 2 and
     * OperateUtil reports refund-in-delete for the issuer.
     */
    public final boolean shouldRefundOffline(Context context, int cardStatus, String issuerID) {
        return (this.cardStatus == 28
                || cardStatus == 2) && OperateUtil.isRefundInDelete(issuerId);
    }

    /**
     * Dispatches every wired button except confirm. Success and result-check record the follow-up
     * action, then pass through the refund guide; a silent or type-4 success finishes directly
     * instead. Complete-failed returns result 2. Retry restores the progress view and restarts
     * deletion as a retry. Rollback-done returns the stored activityResult. Failure-button clicks
     * are reported with the error code, or -1 when none is known.
     */
    public final void handleButtonClick(int viewID) {
        int detailErrorCode = -1;
        if (errorInfo != null) {
            detailErrorCode = errorInfo.getErrorCode();
        }
        if (com.huawei.wallet.transportationcard.R.id.nfc_remove_card_complete_success == viewID) {
            LogC.info(TAG, "Click on nfc_remove_card_complete_success");
            followUpAction = ACTION_FINISH;
            if (activityType != 4 && !isSilentDeletion()) {
                showRefundGuideIfNeeded();
            } else {
                finishAfterRemove();
            }
        } else if (com.huawei.wallet.transportationcard.R.id.nfc_remove_card_result_check_btn == viewID) {
            LogC.info(TAG, "Click on nfc_remove_card_result_check_btn");
            followUpAction = ACTION_RESULT_CHECK;

            showRefundGuideIfNeeded();
        } else if (com.huawei.wallet.transportationcard.R.id.nfc_remove_card_complete_failed == viewID) {
            if (resultButtonManager != null) {
                resultButtonManager.reportClickedEvent("5", detailErrorCode, true);
            }
            LogC.info(TAG, "Click on nfc_remove_card_complete_failed");

            setResult(2);
            finish();
        } else if (com.huawei.wallet.transportationcard.R.id.remove_card_retry == viewID) {
            LogC.info(TAG, "Click on remove_card_retry");
            if (resultButtonManager != null) {
                resultButtonManager.reportClickedEvent("2", detailErrorCode, true);
            }
            statusLayout.setVisibility(View.VISIBLE);
            successResultLayout.setVisibility(View.GONE);
            failedResultLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            startDeletion(true);
        } else if (com.huawei.wallet.transportationcard.R.id.btnRollBackDone == viewID) {
            LogC.info(TAG, "Click on btnRollBackDone");
            setResult(activityResult);
            finish();
        }
    }

    /**
     * Silent deletion and the refund notice both depend on the balance. When the intent carried
     * none, it is fetched first, and initDeletionFlow runs after that query whatever its outcome.
     */
    public final void ensureBalanceLoaded() {
        if (!TextUtils.isEmpty(balance)) {
            runInitOnUi();
            return;
        }
        LogC.info(TAG, "mBalance is null, do getBalance once");
        queryOfflineBalance(true);
    }

    /**
     * Centres one failure button: the retry button when it is visible, with the complete button
     * hidden; otherwise the complete button.
     */
    public final void showSingleActionButton() {
        if (retryBtn.getVisibility() == View.VISIBLE) {
            setHwButtonMinWidth(retryBtn);
            completeFailedBtn.setVisibility(View.GONE);
            completeFailedLayout.setVisibility(View.GONE);
            retryLayout.setGravity(Gravity.CENTER);
        } else {
            setHwButtonMinWidth(completeFailedBtn);
            completeFailedLayout.setGravity(Gravity.CENTER);
        }
    }

    public final void setViewTopMargin(View view, int marginTop) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.topMargin = marginTop;
        view.setLayoutParams(marginLayoutParams);
    }

    /**
     * Places the result block 30% of the default display height from the top, for example 600
     * pixels on a 2000-pixel-high display.
     */
    public final void showResultLayout() {
        WindowManager w = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        int height = w.getDefaultDisplay().getHeight();
        int margin = (int) ((float) height * 0.3);
        setViewTopMargin(resultLayout, margin);
        resultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the failure icon and text. Without retry, the complete button loses its right margin
     * so it can centre on its own.
     */
    public final void showFailedResult(boolean retryEnabled) {
        resultImage.setImageDrawable(getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.ic_failure_new));
        resultText.setText(getResources().getString(com.huawei.wallet.transportationcard.R.string.withdraw_traffic_card_fail));
        failedResultLayout.setVisibility(View.VISIBLE);
        failedResultLayout.setGravity(Gravity.CENTER);
        if (retryEnabled) {
            retryBtn.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.VISIBLE);
        } else {
            retryBtn.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
            completeFailedLayout.setGravity(Gravity.CENTER);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) completeFailedBtn.getLayoutParams();
            marginLayoutParams.rightMargin = 0;
            completeFailedBtn.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Sets the error tip. Codes 2003, 2001 and 12 keep the specific stage reason. Any other code
     * gets a generic retry-later tip (issuer type 5 has its own text), and the complete button is
     * hidden.
     */
    public final void fillErrorMessage(TrafficErrorInfo trafficErrorInfo, int resultCode, String stageFailReason) {
        if (2003 != resultCode && 2001 != resultCode && 12 != resultCode) {
            if (isDubaiCard) {
                trafficErrorInfo.setTips(getResources().getString(R.string.nfc_virtual_server_exception));
            } else {
                trafficErrorInfo.setTips(
                        getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_unknown_error_later_retry1_global));
            }

            completeFailedBtn.setVisibility(View.GONE);
            completeFailedLayout.setVisibility(View.GONE);
        } else {
            trafficErrorInfo.setTips(stageFailReason);
        }
    }

    /**
     * Shows the issuer's service banner under a success or rollback result, with its content
     * loaded by TransportServiceCard.
     */
    public final void showServiceBanner() {
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setPageMargin(R.dimen.margin_xl);
        bannerView.setCornerImgWidthAndHeight(16.0f, 312, 125);
        bannerCard = new TransportServiceCard(this, bannerView, issuerId, BANNER_LOGIN_OUT);
        bannerCard.loadData();
    }

    /**
     * Decides between the refund guide and finishing. When the skip setting holds and there is no
     * refund hint, it finishes at once. Otherwise a stored true shows the guide, and a stored
     * false finishes. Issuer type 5 shows the guide without animation; other issuers fetch the
     * animation URL first.
     */
    public final void showRefundGuideIfNeeded() {
        boolean showDialog = NFCPreferences.getInstance(this).getBoolean(KEY_SHOW_REFUND_DIALOG, true);
        if (BusCardUtils.shouldSkipRefundGuide() && !showRefundHint) {
            finishAfterRemove();
            return;
        }
        if (showDialog) {
            if (isDubaiCard) {
                showRefundGuide(null);
                return;
            }
            getRefundGuideDics();
            return;
        }
        finishAfterRemove();
    }

    public final void showRefundGuide(String animationUrl) {
        runOnUiThread(() -> showRefundGuideDialog(animationUrl));
    }

    /**
     * Used when REFUND_REBOOT is set. It shows a success page with refundDays directly, makes no
     * deletion call, and sets activityResult to 1.
     */
    public final void showRefundRebootResult() {
        setTitle(getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_refund_reboot));
        dismissProgressDialog(progressDialog);
        statusLayout.setVisibility(View.GONE);
        waitingText.setVisibility(View.GONE);
        resultImage.setImageDrawable(this.getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.icon_issuer_success));
        resultText.setText(com.huawei.wallet.transportationcard.R.string.transportation_refund_apply_success_reboot);
        noticeLayout.setVisibility(View.GONE);
        confirmBtnLayout.setVisibility(View.GONE);
        resultNoticeText.setText(getResources().getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_success_notice_add, refundDays));
        errorLayout.setVisibility(View.GONE);
        successResultLayout.setVisibility(View.VISIBLE);

        showResultLayout();
        activityResult = 1;
    }

    /**
     * Last step before deletion. Its listener starts the cross-device or local deletion on OK and
     * re-enables the confirm button on cancel.
     */
    public final void showConfirmDialog(String message) {
        String ok = getResources().getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_confirm_two);
        String cancel = getResources().getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_cancel);
        alertDialog = DialogUtils.createAlertDialog(this, "", message, ok,
                cancel, false, new TransferDialogListener());
        alertDialog.show();
    }

    /**
     * Shared end point of local uninstall and refund callbacks. It first clears busy and
     * re-enables confirm, so back and retry work again. It then maps resultCode: 0 succeeds. Codes
     * 25, 11 and 12 fail with retry offered. Codes 10, 2001 and 2003 fail without retry. Any other
     * code goes to the pending path, which looks up the error text and offers retry.
     */
    public final void handleUninstallResult(int resultCode, int errorCode, ErrorInfo errorInfo) {
        hideProgress();
        busy = false;
        confirmEnabled = true;
        LogC.info(TAG, "uninstall resultCode : " + resultCode);
        switch (resultCode) {
            case 0:
                LogC.debug(TAG, "uninstallTrafficCardCallback: Delete card success.");
                // Rollback cards skip the default-card analytics event.
                if (TYPE_CARD_ROLLBACK != cardType) {
                    NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this, issuerId, cardName, 11, "card_remove");
                }
                Router.getCardInfoManager(context).refreshCardList("transportationCard");

                activityResult = 1;
                showDeleteResult(STATUS_SUCCESS, null, false, errorCode, errorInfo, resultCode);
                // Stored failure records are cleared off the UI thread after the success view is
                // shown.
                ThreadPoolFactory.executeByType(10010, TAG, "showResult", this::removeCardFromCache);
                break;
            case 10:
                showDeleteResult(STATUS_FAILED, getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_request_error), false, errorCode, errorInfo,
                        resultCode);
                break;
            case 2001:
                showDeleteResult(STATUS_FAILED, getResources()
                        .getString(com.huawei.wallet.transportationcard.R.string.nfc_has_no_recharge_record), false, errorCode, errorInfo, resultCode);
                break;
            case 25:
                showDeleteResult(STATUS_FAILED, getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_remove_card_error_connection_failed),
                        true, errorCode, errorInfo, resultCode);
                break;
            case 11:
                showDeleteResult(STATUS_FAILED, getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_remove_card_error_no_network_failed), true,
                        errorCode, errorInfo, resultCode);
                break;
            case 12:
                showDeleteResult(STATUS_FAILED, getResources().getString(R.string.nfc_nfc_not_open), true, errorCode, errorInfo,
                        resultCode);
                break;
            case 2003:
                String displayedAccountType = "";
                // Without issuer info, an AID or card info for it, the account type in the message
                // stays empty.
                TACardInfo aidCardInfo = (issuerInfo != null && !TextUtils.isEmpty(issuerInfo.getAid()))
                        ? WalletTaManager.getOrInitInstance(context).getCardInfoByAid(issuerInfo.getAid()) : null;
                if (aidCardInfo != null) {
                    // The account type is stored encrypted under the card's preference key. It is
                    // decrypted before being wrapped in parentheses for the message.
                    String accountTypeKey = aidCardInfo.getAccountPreferenceKey();
                    String encryptedAccountType = NFCPreferences.getInstance(this)
                            .getString(accountTypeKey, "");
                    String accountType = CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptedAccountType);
                    displayedAccountType = FunctionUtil.wrapInParentheses(accountType);
                }
                showDeleteResult(STATUS_FAILED, getResources()
                        .getString(com.huawei.wallet.transportationcard.R.string.transportation_account_not_delete, displayedAccountType), false, errorCode, errorInfo,
                        resultCode);
                break;
            default:
                showDeleteResult(STATUS_PENDING, getResources().getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_failure_notice), true,
                        errorCode, errorInfo, resultCode);
                break;
        }
    }

    /**
     * Switches from the progress view to the result view and sets the CROSS_DEVICE_FINISH
     * preference on every result. STATUS_SUCCESS shows the success page with refund notice,
     * result-check button and banner. STATUS_FAILED builds a TrafficErrorInfo here and posts it to
     * the handler. STATUS_PENDING resolves the error through showQueryError. The result block is
     * then placed 26% of the display height from the top, for example 520 pixels on a
     * 2000-pixel-high display.
     */
    public final void showDeleteResult(int resultType, String stageFailReason, boolean showRetry, int errorCode, ErrorInfo errorInfo,
                                       int resultCode) {
        NFCPreferences.getInstance(this).putBoolean("CROSS_DEVICE_FINISH", true);
        statusLayout.setVisibility(View.GONE);
        waitingText.setVisibility(View.GONE);

        int height = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        int margin = (int) ((float) height * 0.26);
        resultShown = true;
        // Silent and type-4 deletions never show refund hints. Because the field changes here,
        // showRefundGuideIfNeeded later sees the new value too.
        if (activityType == 4 || isSilentDeletion()) {
            showRefundHint = false;
        }

        if (STATUS_SUCCESS == resultType) {
            if (progressDialog.isShowing()) {
                dismissProgressDialog(progressDialog);
            }
            setHwButtonMinWidth(successBtn);
            successBtn.setVisibility(View.VISIBLE);
            resultImage.setImageDrawable(getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.icon_issuer_success));
            resultText.setText(getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_withdraw_card_success));
            if (showRefundHint) {
                if (isDubaiCard) {
                    resultNoticeText.setText(String.format(Locale.ROOT,
                            getString(com.huawei.wallet.transportationcard.R.string.transportation_dubai_refund_success_desc_global), "987 6666"));
                } else {
                    resultNoticeText.setText(getResources()
                            .getString(com.huawei.wallet.transportationcard.R.string.remove_traffic_card_success_notice_add, refundDays));
                }
            }
            errorLayout.setVisibility(View.GONE);
            successResultLayout.setVisibility(View.VISIBLE);
            // The refund-records button appears only for visible deletions of issuers other than
            // the one excluded in initParams.
            if (activityType != 4 && !isSilentDeletion() && !"t_sh_01".equals(issuerId)) {
                resultCheckBtn.setVisibility(View.VISIBLE);
            } else {
                resultCheckBtn.setVisibility(View.GONE);
            }
            showServiceBanner();
        } else if (STATUS_FAILED == resultType) {
            activityResult = 2;
            showFailedResult(showRetry);
            String failureNotice = getResources().getString(com.huawei.wallet.transportationcard.R.string.withdraw_traffic_card_failure_notice);
            TrafficErrorInfo trafficErrorInfo = new TrafficErrorInfo(errorCode, 1);
            trafficErrorInfo.setErrorReason(getResources().getString(com.huawei.wallet.transportationcard.R.string.withdraw_traffic_card_fail));
            trafficErrorInfo.setErrorDetail(!StringUtil.isEmpty(stageFailReason, true) ? stageFailReason : failureNotice);
            trafficErrorInfo.setErrorSuggest(getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_error_transfer_tryagain));
            trafficErrorInfo.setSuggest(getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_error_transfer_tryagain));

            trafficErrorInfo.setErrorCode(errorCode);
            // Button type "-1", together with the branches in updateResultView, means these
            // locally built failures always end with a single centred action.
            trafficErrorInfo.setButtonType("-1");
            fillErrorMessage(trafficErrorInfo, resultCode, stageFailReason);
            // Posted rather than called, so updateResultView runs after this method finishes its
            // layout changes on the UI thread.
            Message msg = new Message();
            msg.what = MSG_SHOW_RESULT;
            msg.obj = trafficErrorInfo;
            handler.sendMessage(msg);
        } else if (STATUS_PENDING == resultType) {
            activityResult = 2;
            showFailedResult(showRetry);
            showQueryError(errorCode, errorInfo);
        }
        setViewTopMargin(resultLayout, margin);
        resultLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onUninstallResult(int resultCode, int errorCode, ErrorInfo errorInfo) {
        handleUninstallResult(resultCode, errorCode, errorInfo);
    }

    /**
     * Entry for card type 3, which makes no deletion call here. It shows a success page with its
     * own done button, refreshes the card list and sets activityResult to 3.
     */
    public final void showCardRollbackResult() {
        dismissProgressDialog(progressDialog);
        findViewById(com.huawei.wallet.transportationcard.R.id.layoutTxtDes).setVisibility(View.GONE);
        successResultLayout.setVisibility(View.GONE);
        findViewById(com.huawei.wallet.transportationcard.R.id.layoutView).setVisibility(View.GONE);

        resultImage.setImageDrawable(getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.icon_issuer_success));
        resultText.setText(com.huawei.wallet.transportationcard.R.string.transportation_withdraw_card_success);
        showResultLayout();
        findViewById(com.huawei.wallet.transportationcard.R.id.btnRollBackLayout).setVisibility(View.VISIBLE);
        Router.getCardInfoManager(context).refreshCardList("transportationCard");
        activityResult = 3;
        showServiceBanner();
    }

    /**
     * Switches to the removing state. It hides the notice, shows the waiting text, shows the
     * progress bar from 0 and starts the MSG_PROGRESS ticks.
     */
    public final void showRemovingProgress() {
        waitingText.setVisibility(View.VISIBLE);
        noticeLayout.setVisibility(View.GONE);
        statusText.setText(getResources().getString(com.huawei.wallet.transportationcard.R.string.transportation_remove_traffic_card_harmony_global));
        // The icon animation loop never stops once started, so a retry after a shown result does
        // not start a second loop.
        if (!resultShown) {
            animateBusIconIn();
        }

        resultShown = false;
        progress = 0;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
        handler.sendEmptyMessage(MSG_PROGRESS);
    }

    /**
     * Last step after the refund guide. ACTION_RESULT_CHECK opens the refund records screen and
     * returns 1. ACTION_FINISH returns 1 for a visible deletion and 3 for a silent or type-4 one.
     * Every caller reaches here from a path that handleButtonClick started after setting
     * followUpAction.
     */
    public final void finishAfterRemove() {
        if (followUpAction == ACTION_RESULT_CHECK) {
            Intent intent = new Intent(this, BuscardRefundRecordsActivity.class);
            ActivityUtil.setIntentPackage(intent, getPackageName());
            SafeStartTransActivityUtil.safeStartActivity(this, intent);
            setResult(1);
            finish();
        } else if (followUpAction == ACTION_FINISH) {
            if (activityType != 4 && !isSilentDeletion()) {
                setResult(1);
            } else {
                setResult(3);
            }
            finish();
        }
    }

    /**
     * Waits for the first layout pass with a real width, then removes itself. If the last line is
     * ellipsized, it stacks the success row vertically and makes both buttons full-width. It also
     * gives them 78 dp side margins and auto-sizes their text from 9 to 16 sp in 1 sp steps. If no
     * Layout exists at that moment, no later check happens.
     */
    public final void adjustEllipsizedText(HwTextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = textView.getWidth();
                // A zero width means layout has not happened yet, so the listener stays registered
                // for the next pass.
                if (width <= 0) {
                    return;
                }
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Layout layout = textView.getLayout();
                if (layout == null) {
                    return;
                }
                int linesCount = layout.getLineCount();
                int enisCount = layout.getEllipsisCount(linesCount - 1);
                if (linesCount > 0 && enisCount > 0) {
                    LogC.warn(TAG, "Text is ellipsized", false);
                    successResultLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.topMargin = com.huawei.pay.ui.util.UiUtil.dp2px(context, 16f);
                    layoutParams.leftMargin = com.huawei.pay.ui.util.UiUtil.dp2px(context, 78f);
                    layoutParams.rightMargin = com.huawei.pay.ui.util.UiUtil.dp2px(context, 78f);
                    textView.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) successBtn.getLayoutParams();
                    layoutParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams2.leftMargin = com.huawei.pay.ui.util.UiUtil.dp2px(context, 78f);
                    layoutParams2.rightMargin = com.huawei.pay.ui.util.UiUtil.dp2px(context, 78f);
                    successBtn.setLayoutParams(layoutParams2);
                    textView.setAutoSizeTextTypeUniformWithConfiguration(9, 16, 1, 2);
                    successBtn.setAutoSizeTextTypeUniformWithConfiguration(9, 16, 1, 2);
                }
            }
        });
    }

    /**
     * Saves the displayed error for the issuer through insertOrUpdate. It skips the save for an
     * empty issuer id, a null error or a missing ContentResolver.
     */
    public final void saveOperateFailRecord(String issuerId, TrafficErrorInfo trafficErrorInfo) {
        if (!TextUtils.isEmpty(issuerId) && trafficErrorInfo != null) {
            ContentResolver contentResolver = getContentResolver();
            if (contentResolver == null) {
                LogC.e(TAG, "contentResolver is null.");
                return;
            }
            TrafficCardOperateFailItem failItem = new TrafficCardOperateFailItem();
            failItem.setIssuerId(issuerId);
            failItem.setErrorReason(trafficErrorInfo.getErrorReason());
            failItem.setErrorDetail(trafficErrorInfo.getErrorDetail());
            failItem.setSuggest(trafficErrorInfo.getSuggest());
            failItem.setTips(trafficErrorInfo.getTips());
            failItem.setSuggestNew(trafficErrorInfo.getSuggestNew());
            failItem.setAddress(trafficErrorInfo.getAddress());
            failItem.setButtonType(trafficErrorInfo.getButtonType());
            failItem.setTwoStage(trafficErrorInfo.isTwoStage());
            new TrafficCardOperaFailOperator(contentResolver).insertOrUpdate(failItem);
        }
    }

    /**
     * Balance callbacks can arrive off the main thread, so the deletion flow is always started
     * through the UI thread.
     */
    public final void runInitOnUi() {
        UIUtil.runOnUiThread(() -> initDeletionFlow());
    }

    /**
     * Back is ignored while a visible deletion is running; otherwise the stored activityResult is
     * returned.
     */
    @Override
    public void onBackPressed() {
        if (busy) {
            return;
        }
        setResult(activityResult);
        super.onBackPressed();
    }

    /**
     * The confirm button passes a double-click filter and the confirmEnabled latch first. It then
     * requires a cross-device or cloud deletion, or a card found on the device by the issuer's
     * AID. If no card is found, a reject dialog closes the screen with result 1; otherwise user
     * verification runs before the delete tips. All other buttons go to handleButtonClick, and
     * every path reports the click.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        int viewID = v.getId();
        if (com.huawei.wallet.transportationcard.R.id.nfc_remove_confirm_btn == viewID) {
            LogC.info(TAG, "RemoveBusCardActivity: Click on nfc_remove_confirm_btn");
            boolean whetherResponseClick = WalletDoubleClickUtil.isRepeatIntClick(viewID);
            if (whetherResponseClick) {
                LogC.info(TAG, "RemoveBusCardActivity: whetherResponseClick is false");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (!confirmEnabled) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // Cleared before verification so repeated taps cannot start a second deletion.
            // TransferDialogListener.onCancel and handleUninstallResult set it back.
            confirmEnabled = false;

            if ((isCrossDeviceDelete || isCloudDelete)
                    || (issuerInfo != null && WalletTaManager.getOrInitInstance(context).queryCardByAid(issuerInfo.getAid()) != null)) {
                Router.getVerifyManager(context).verifyThenRun(context, this::confirmDeleteTips);
            } else {
                LogC.info(TAG, "this card is not exist,please exit and reEnter");

                HwDialogInterface hwDialog = WidgetBuilder.createDialog(context);
                hwDialog.setMessage(com.huawei.wallet.transportationcard.R.string.transportation_remove_card_reject);
                hwDialog.setPositiveButton(R.string.gotit, (dialogInterface, i) -> {
                            finishWithResult(dialogInterface, i);
                        }
                );
                hwDialog.show();
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
        } else {
            handleButtonClick(viewID);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustNoticeLayoutMargins();
    }

    /**
     * Order matters here: parameters must load before the views, because initView reads issuerId.
     * Rollback cards skip the balance step; all others load the balance before a flow is chosen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.transportationcard.R.layout.nfc_activity_remove_card_layout);
        init();
        if (!initParams()) {
            LogC.e(TAG, "RemoveBusCardActivity, initParams failed!");
            finish();
            return;
        }
        initView();
        adjustSafeSidePadding();
        adjustNoticeLayoutMargins();

        Intent mIntent = new SafeIntent(getIntent());
        // Reads the same "type" extra as cardType in initParams, with the same default of 0.
        activityType = mIntent.getIntExtra("type", 0);

        if (TYPE_CARD_ROLLBACK == cardType) {
            initRemoveFlow();
        } else {
            ensureBalanceLoaded();
        }
    }

    /**
     * The custom menu is inflated only for China service. In dark theme its icon is tinted with
     * the primary color using SRC_ATOP.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        boolean inChina = WalletCardInfoManagerUtil.isChinaService(context);
        if (inChina) {
            menuInflater.inflate(com.huawei.wallet.transportationcard.R.menu.buscard_result_menu, menu);
            if (BaseActionBarUtil.isDarkTheme(this)) {
                MenuItem etcMenuItem = menu.findItem(com.huawei.wallet.transportationcard.R.id.action_custom);
                Drawable customDrawable = this.getResources().getDrawable(com.huawei.wallet.transportationcard.R.drawable.custom);
                int color = this.getResources().getColor(com.huawei.base.R.color.wallet_color_primary);
                customDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
                etcMenuItem.setIcon(customDrawable);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Same busy guard and result as onBackPressed.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        if (busy) {
            return;
        }
        setResult(activityResult);
        super.onHomeRetrunArrowClick();
    }

    /**
     * Without a stored custom URL, the default is requested again with no handler and openQaPage
     * is not called on this tap. With a stored URL, openQaPage opens it.
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        if (item.getItemId() == com.huawei.wallet.transportationcard.R.id.action_custom) {
            if (StringUtil.isEmpty(onlineCustomUrl, false)) {
                TwoStageUtil twoStageUtil = new TwoStageUtil(this);
                twoStageUtil.requestOnlineCustomUrlDefault(null);
                returnValue = super.onOptionsItemSelected(item);
                ViewClickInstrumentation.clickOnMenuItem(this, item);
                return returnValue;
            }
            openQaPage(onlineCustomUrl);
        }
        returnValue = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return returnValue;
    }

    /**
     * Every stop starts a background dump report for the issuer. It passes the issuer's AID, or an
     * empty string when the issuer is unknown.
     */
    @Override
    public void onStop() {
        LogC.verbose(TAG, "the activity need to be finished", false);
        super.onStop();
        ThreadPoolFactory.executeByType(10010, TAG, "onStop", new WalletRunnable() {
            @Override
            public void run() {
                IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(context).getIssuerInfoById(issuerId);
                String financeOrgId = issuerInfoItem != null ? issuerInfoItem.getAid() : "";
                CHRHianalyticsUtil.startDumpInfoReportWithDump(getApplicationContext(), TAG, 2, issuerId, financeOrgId);
            }
        });
    }

    /**
     * Parses the card list and the two devices from their JSON extras, then runs the cross-device
     * task on a worker thread with the handler. The handler's default case routes the task's
     * messages back. A JsonSyntaxException stops the remaining parses and leaves those values
     * null; the device id of any device that did not parse stays unset.
     */
    public final void startCrossDeviceDelete() {
        showRemovingProgress();
        Gson gson = new Gson();
        Device deviceTo = null;
        Device deviceFrom = null;
        try {
            crossCardsInfo = gson.fromJson(cardsInfoEntity, NFCCardsInfoEntity.class);
            // The local deviceFrom shadows the field, so the field holding the JSON is read
            // through this.
            deviceFrom = gson.fromJson(this.deviceFrom, Device.class);
            deviceTo = gson.fromJson(this.deviceTarget, Device.class);
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "dealCrossDevicesDel json syntax exception.");
        }

        if (deviceFrom != null) {
            deviceFromId = deviceFrom.getDeviceId();
        }

        if (deviceTo != null) {
            deviceTargetId = deviceTo.getDeviceId();
        }

        ThreadPoolFactory.executeByType(10010, TAG, "dealCrossDevicesDel", new WalletRunnable() {
            @Override
            public void run() {
                DealTaskUtil util = new DealTaskUtil(context);
                util.setAliAccount(account);
                util.setAccountType(accountType);
                util.setAutoRefundOrders(refundOrders);
                util.setSupportAutoRefundCheck(isSupportAutoRefund);
                util.setReason("Delete card because user operating, from cross delete. ");
                util.setReasonCode("1");
                util.dealTask(operateType, deviceFromId, deviceTargetId, crossCardsInfo, handler);
            }
        });
    }

    /**
     * Entry for the visible flow and for rollback. A reboot refund only shows its result, and a
     * rollback shows its result and returns. Otherwise the notice is filled and issuer info is
     * loaded. A retry then starts deletion at once, while a first attempt loads refund limits for
     * issuers other than type 5. Card info is queried in both of these branches, so
     * onTrafficCardInfo runs even on a retry.
     */
    public final void initRemoveFlow() {
        if (isRefundReboot) {
            showRefundRebootResult();
        } else {
            setTitle(com.huawei.wallet.transportationcard.R.string.transportation_withdraw_card);
            if (TYPE_CARD_ROLLBACK == cardType) {
                showCardRollbackResult();
                return;
            } else {
                updateNoticeText();
            }
            issuerInfo = WalletCardInfoDBManager.getInstance(this).getIssuerInfo(issuerId);
            if (isRetry) {
                startDeletion(true);
            } else if (issuerInfo != null && issuerInfo.getIssuerType() != 5) {
                loadRefundLimits();
            }
            cardInfoManager.queryTrafficCardInfo(issuerId, 0, this);
        }
    }

    /**
     * Starts the uninstall. Visible deletions show progress, set busy and pick one of three calls.
     * Silent or type-4 deletions show only a loading dialog and call
     * uninstallTrafficCardWithNotice. Uninstall calls report back through onUninstallResult; the
     * refund call reports through handleUninstallResult.
     */
    public final void startDeletion(boolean isRetry) {
        initDeleteReason(isRetry);
        if (activityType != 4 && !isSilentDeletion()) {
            showRemovingProgress();

            busy = true;

            // Evaluates as (status 28 and exactly one flowMode card for the issuer) or
            // shouldRefundOffline. Either case sends the deletion through refundTrafficCard.
            if (cardStatus == 28
                    && WalletCardInfoDBManager.getInstance(context).getCardCount(issuerId, "flowMode") == 1
                    || shouldRefundOffline(context, cardStatus, issuerId)) {
                LogC.info(TAG, "doRefundCard fail mIssuerId  : " + issuerId);
                refundTrafficCard(issuerId, deleteReason);
            } else if (isCloudDelete) {
                reasonCode = "16";
                deleteReason = "Delete card because user operating, from cloud delete scene";
                LogicApiFactory.createCardOperateLogicApi(getApplicationContext())
                        .uninstallTrafficCardByNumber(cardNo, cplc, issuerId, this, false, "CloudDelete", deleteReason, reasonCode, accountType, account, refundOrders, isSupportAutoRefund);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("issuerId", issuerId);
                params.put("accountType", accountType);
                params.put("account", account);
                params.put("reason", deleteReason);
                params.put("source", "HandSet");
                params.put("reasonCoce", reasonCode);
                params.put("authChannel", authChannel);
                params.put("authCode", authCode);
                LogicApiFactory
                        .createCardOperateLogicApi(getApplicationContext())
                        .uninstallTrafficCard(params, this, true, null, refundOrders, isSupportAutoRefund);
            }

            this.confirmBtnLayout.setVisibility(View.GONE);
            // Reports the confirm event, adding the card's logical number when WalletTaManager has
            // card info for the issuer's AID.
            if (issuerInfo != null) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("issue_id", this.issuerId);
                String aid = issuerInfo.getAid();

                TACardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByAid(aid);
                if (cardInfo != null) {
                    map.put("cardLogicNum", cardInfo.getCardLogicNumber());
                }
                NfcHianalyticsUtil.reportTrafficEvent(this, "Transportation_Function_Bind_Card_Remove_Card_Confirm", map);
            }

        } else {
            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            LogicApiFactory.createCardOperateLogicApi(getApplicationContext()).uninstallTrafficCardWithNotice(issuerId, this, true,
                    null, "InActivateCard", deleteReason, reasonCode, accountType, account, refundOrders, isSupportAutoRefund);
        }

    }

    /**
     * Turns a cross-device failure payload into a message. A payload that is null or not a
     * ProcDescDetail leaves both codes at -1 and falls to the default case, whose text depends on
     * network connectivity. Every case is shown as STATUS_FAILED without retry, with newResultCode
     * as the error code.
     */
    public final void handleCrossDeviceDeleteFailed(Object object) {
        hideProgress();
        Router.getCardInfoManager(context).refreshCardList("transportationCard");
        ProcDescDetail procDescDetail = null;
        int resultCode = -1;
        int newResultCode = -1;

        try {
            procDescDetail = (ProcDescDetail) object;
        } catch (Exception e) {
            LogC.info(TAG, "deleteComplete class exception.");
        }

        if (procDescDetail != null) {
            newResultCode = procDescDetail.getNewResultCode();
            resultCode = procDescDetail.getResult();
            LogC.info(TAG, "deleteComplete resultCode is: " + resultCode + ", newResultCode is: " + newResultCode);
        }
        String failureNotice = "";
        switch (resultCode) {
            case 10:
                failureNotice = getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_request_error);
                break;
            case 2001:
                failureNotice = getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_has_no_recharge_record);
                break;
            case 25:
                failureNotice = getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_remove_card_error_connection_failed);
                break;
            case 11:
                failureNotice = getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_remove_card_error_no_network_failed);
                break;
            case 12:
                failureNotice = getResources().getString(R.string.nfc_nfc_not_open);
                break;
            case 2003:
                failureNotice = getResources()
                        .getString(com.huawei.wallet.transportationcard.R.string.withdraw_traffic_card_failure_not_opencard_account);
                break;

            default:
                if (!NetworkUtil.isNetworkConnected(context)) {
                    failureNotice = getResources().getString(com.huawei.wallet.transportationcard.R.string.nfc_remove_card_error_connection_failed);
                } else {
                    failureNotice = getResources().getString(com.huawei.wallet.transportationcard.R.string.withdraw_traffic_card_failure_notice);
                }
                break;
        }
        showDeleteResult(STATUS_FAILED, failureNotice, false, newResultCode, null, resultCode);
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        reportData.put("issue_id", this.issuerId);
    }

    /**
     * Cross-device success. It mirrors the local success path with error and result codes 0 and
     * activityResult 1, but does not clear stored failure records.
     */
    public final void onDeleteSucceeded() {
        hideProgress();
        Router.getCardInfoManager(context).refreshCardList("transportationCard");

        NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this, issuerId, cardName, 11, "card_remove");
        activityResult = 1;
        showDeleteResult(STATUS_SUCCESS, null, false, 0, null, 0);
    }

    /**
     * Sends the issuer id and UI mode "2" to refundTrafficCard. The callback passes uninstallRes
     * as the error code to handleUninstallResult.
     */
    public final void refundTrafficCard(String issuerId, String reason) {
        Map<String, String> params = new HashMap<>(4);
        params.put("issuerId", issuerId);
        params.put("uiMode", "2");
        LogicApiFactory.createCardOperateLogicApi(context).refundTrafficCard(params, new RefundTrafficCardCallback() {
            @Override
            public void onRefundTrafficCardResult(int resultCode, int uninstallRes, ErrorInfo errorInfo) {
                LogC.info(TAG, "refundTrafficCard fail resultCode : " + uninstallRes);
                handleUninstallResult(resultCode, uninstallRes, errorInfo);
            }
        });
    }

    /**
     * Reads the card balance offline on a worker thread and dismisses the loading dialog in every
     * callback. With runInit true (from ensureBalanceLoaded), the deletion flow starts after the
     * callback whether or not a balance came back. With runInit false (from loadRefundLimits),
     * only a returned balance leads to showRefundBalanceNotice.
     */
    public final void queryOfflineBalance(final boolean runInit) {
        final CardOperateLogicApi cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(context);
        final QueryOfflineTrafficCardInfoCallback infoCallback = new QueryOfflineTrafficCardInfoCallback() {
            @Override
            public void onOfflineCardInfoResult(int resultCode, OfflineTrafficCardInfo offlineTrafficCardInfo) {
                dismissProgressDialog(progressDialog);
                if (resultCode != 0) {
                    if (runInit) {
                        runInitOnUi();
                    }
                    return;
                }
                if (offlineTrafficCardInfo != null && offlineTrafficCardInfo.getBalance() != null) {
                    // The returned balance goes through fenToYuan before being stored as the
                    // balance string read by isSilentDeletion and showRefundBalanceNotice.
                    balance = TransportMoneyUtil.getInstance().fenToYuan(String.valueOf(offlineTrafficCardInfo.getBalance()));
                    if (runInit) {
                        runInitOnUi();
                    } else {
                        showRefundBalanceNotice();
                    }
                } else {
                    if (runInit) {
                        runInitOnUi();
                    }
                }
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "getBalance", new WalletRunnable() {
            @Override
            public void run() {
                // The query mode depends on whether the issuer supports in/out station status.
                if (CardOperateLogic.getInstance(context).isSupportQueryInOutStationStatus(issuerId)) {
                    cardOperateLogicApi.queryOfflineTrafficCardInfo(issuerId, 39, infoCallback);
                } else {
                    cardOperateLogicApi.queryOfflineTrafficCardInfo(issuerId, 7, infoCallback);
                }
            }
        });
    }

    /**
     * Fades the icon out over 400 ms and then calls animateBusIconIn. Together with
     * animateBusIconIn and slideBusIconOut, this forms an endless loop of fade-in, slide and
     * fade-out.
     */
    public final ObjectAnimator animateBusIconOut() {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(busCardImage, alpha).setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateBusIconIn();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        return animator;
    }

    public final ObjectAnimator animateBusIconIn() {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        // The translation from 0 to 0 puts the icon back at its starting position after the
        // previous slide.
        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("translationX", 0.0f, 0.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(busCardImage, alpha, translateX).setDuration(350);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideBusIconOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return objectAnimator;
    }

    /**
     * Slides the icon right by imageWidth over 800 ms with ease-in-out, then hands over to the
     * fade-out.
     */
    public final void slideBusIconOut() {
        if (imageWidth == 0) {
            imageWidth = com.huawei.pay.ui.util.UiUtil.getScreenWidth(this);
        }

        PropertyValuesHolder translateX = PropertyValuesHolder.ofFloat("translationX", 0.0f, imageWidth);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(busCardImage, translateX).setDuration(800);
        objectAnimator.setInterpolator(interpolator);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animateBusIconOut();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objectAnimator.start();
    }

    /**
     * Without server error info, QueryErrorUtil looks up the error for the code and is given the
     * handler to report back. With server info, the info is converted and marked two-stage when it
     * has tips or a new-style suggestion, then posted as MSG_SHOW_RESULT.
     */
    public final void showQueryError(int resultCode, ErrorInfo serverErrorInfo) {
        if (null == serverErrorInfo) {
            QueryErrorUtil.queryErrorInfo(context, resultCode, handler);
        } else {
            errorInfo = QueryErrorUtil.transferErrorInfo(serverErrorInfo);
            errorInfo.setTwoStage(!StringUtil.isEmpty(errorInfo.getTips(), true) || !StringUtil.isEmpty(errorInfo.getSuggestNew(), true));

            Message msg = new Message();
            msg.what = MSG_SHOW_RESULT;
            msg.obj = errorInfo;

            handler.sendMessage(msg);
        }
    }

    /**
     * Reads the issuer's card-refund extras. The balance limit is divided by 100, so "20000" gives
     * 200.0, and the SLA limit is taken as days. A missing, unparsable or zero value falls back to
     * 200.0 and 15 days. With a known balance, the notice is checked at once; otherwise the
     * offline balance is queried first.
     */
    public final void loadRefundLimits() {
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), true, null);
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList =
                WalletCardInfoDBManager.getInstance(context).getIssuerExtraList(issuerId, "cardRefund");
        if (extraList != null && !extraList.isEmpty()) {
            for (QueryTransCardIssuerExtraResponse.IssuerExtra extra : extraList) {
                if ("cardRefundBalanceLimit".equals(extra.getKey())) {
                    try {
                        balanceLimit = Double.parseDouble(extra.getValue()) / 100.0;
                    } catch (NumberFormatException nfe) {
                        LogC.e(TAG, "balanceLimit get failed");
                    }
                } else if ("cardRefundSLALimit".equals(extra.getKey())) {
                    try {
                        refundSlaDays = Integer.parseInt(extra.getValue());
                    } catch (NumberFormatException e) {
                        LogC.e(TAG, "cardRefundSLALimit get failed");
                    }
                }
            }
        }
        if (balanceLimit == 0) {
            balanceLimit = 200.0;
        }
        if (refundSlaDays == 0) {
            refundSlaDays = 15;
        }
        if (TextUtils.isEmpty(balance)) {
            queryOfflineBalance(false);
        } else {
            dismissProgressDialog(progressDialog);
            showRefundBalanceNotice();
        }
    }

    /**
     * Handles the confirm dialog. OK starts cross-device or local deletion and hides the confirm
     * button. Cancel re-enables the confirm button. Back does nothing.
     */
    public class TransferDialogListener implements DialogUtils.OnDialogListener {
        private TransferDialogListener() {
        }

        @Override
        public void onConfirm() {
            LogC.info(TAG, "RemoveBusCardActivity: Click on OK");
            alertDialog.dismiss();
            if (isCrossDeviceDelete) {
                startCrossDeviceDelete();
            } else {
                startDeletion(false);
            }
            confirmBtnLayout.setVisibility(View.GONE);
        }

        @Override
        public void onCancel() {
            LogC.info(TAG, "RemoveBusCardActivity: Click on Cancel");
            alertDialog.dismiss();
            confirmEnabled = true;
        }

        @Override
        public void onKeyBack() {
        }
    }

    /**
     * Handles the guide's button. After ACTION_FINISH, unless the screen was opened from the card
     * manager, it brings TrafficMainActivity to the top in a new task. It then empties the web
     * container and finishes through finishAfterRemove.
     */
    public class DialogClickListener implements DialogInterface.OnClickListener {
        public H5ContainerView h5Container;

        public DialogClickListener(H5ContainerView h5Container) {
            this.h5Container = h5Container;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int which) {
            if (followUpAction == ACTION_FINISH && !isFromCardManager) {
                Intent intent = new Intent();
                ActivityUtil.setIntentPackage(intent, getPackageName());
                intent.setClass(context, TrafficMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartTransActivityUtil.safeStartActivity(context, intent);
            }
            ViewGroup container = h5Container;
            if (container != null) {
                container.removeAllViews();
            }
            finishAfterRemove();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
        }
    }
}
