/*
 * Shows the result screen after a bank card has been bound or opened, then steers the user on: to
 * setting a payment password or biometric, to turning on the power-button double-click shortcut,
 * to retrying a failed open, or out of the flow. onCreate runs parseIntent, initContentView,
 * loadRideCodeInfo and initPasswordCheck in that order, because the layout and the buttons shown
 * depend on entranceType, the convergence result codes and the stored ride-code state read first.
 * resultHandler is the shared channel: the account-info query and the awards logic post messages
 * to it, and it refreshes the finish buttons or the marketing views. Finish, back and dialog
 * actions funnel into handleReturnClick, jumpToNextActivity and finishBindCardProcess, which
 * choose between the password setup flow and closing related activities by entranceType.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.HuaweiCoinInfo;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.ui.CrossDeviceUnbindCardsActivity;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.ui.PetalManualBindCardActivity;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.oobe.OobeManager;
import com.huawei.wallet.bankcard.token2onecard.ui.Token2AuthorizationActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.ChildGifVideoView;
import com.huawei.wallet.customview.widget.SlideBackScrollView;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.logic.marketing.common.CommonMarketingViewManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;
import com.huawei.wallet.utils.LogUploadResponseManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Map;

/**
 * Implements SetCardDefaultCallback so onSetDefault receives the outcome of a set-default-card
 * request and then continues through jumpToNextActivity. showProgress, cancelProgress, showToast
 * and setReportData's super call are not defined here, so they come from
 * BindCardSuccessBaseActivity.
 */
public class BindCardSuccessActvity extends BindCardSuccessBaseActivity implements SetCardDefaultCallback {
    public static final int MAX_RETRY_COUNT = 3;

    public static final String LOG_TAG = "BindCardSuccessActvity";

    /**
     * Passed to queryAccountInfo as the success reply code. resultHandler matches the literal 256
     * rather than this constant, so the two must stay in step.
     */
    public static final int MSG_RESULT_SUCCESS = 256;

    /**
     * Passed to queryAccountInfo as the failure reply code. resultHandler matches the literal 257,
     * and it handles it exactly like success.
     */
    public static final int MSG_RESULT_FAILURE = 257;

    /**
     * The default instance is replaced in parseIntent by CardBiInfo.getCardBiInfo, which also
     * supplies cardRequestId, entranceType and the process start timestamp.
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();

    public String issuerName;

    /**
     * Set only by loadRideCodeInfo from the stored ride_code_info record, so it stays 0 unless
     * that record parses. A value of 65 here makes isRideCodeFinish and finishBindCardProcess take
     * the ride-code path even when entranceType is not 65.
     */
    public int rideCodeType;

    public String issuerId = "";

    public String refId = "";

    /**
     * Read from the "cardType" extra with default 0, and passed with issuerName and issuerId to
     * every track event and BI report in this screen.
     */
    public int cardType = 0;

    /**
     * Zero marks an invalid issue process: reportIssueCardProcessBI logs an error and sends
     * nothing while this is 0.
     */
    public long cardRequestId;

    /**
     * Starts from the "card_id" extra but loadRideCodeInfo may overwrite it. finishBindCardProcess
     * only starts the ride-code jump when it is non-empty.
     */
    public String cardId;

    /**
     * From the "is_apply_code" extra with default false, possibly overwritten by loadRideCodeInfo,
     * and forwarded to rideCodeJump.
     */
    public boolean isApplyCode;

    public TextView titleTextView;

    public TextView videoTitleText;

    public ChildGifVideoView gifVideoView;

    public ImageView noSupportImage;

    public TextView oobeNextStepLinkText;

    public TextView oobeNextStepLinkNewText;

    public TextView oobeBindCardContinueText;

    public RelativeLayout oobeOldLayout;

    public RelativeLayout oobeNewLayout;

    public HwButton nextStepButton;

    public HwTextView nextStepTextView;

    public String cardNum;

    public HwButton nextStepContinueButton;

    public HwButton setFpButton;

    public HwTextView setFpTextView;

    public HwButton setFpContinueButton;

    public TextView hintTextView;

    /**
     * Drives most branching: 18 selects the OOBE layout and skips button and double-click setup,
     * 70 with more than one convergence entry selects the split buttons, and 15, 21, 61, 65, 74
     * and 500006 select the different exit paths in finishBindCardProcess and jumpToNextActivity.
     */
    public int entranceType;

    public SlideBackScrollView scrollView;

    /**
     * Prepended to log lines to tie them to one bind-card process. It is empty until parseIntent
     * builds it, so anything logged earlier has no prefix.
     */
    public String processPrefix = "";

    /**
     * Set in initPasswordCheck when the wallet NFC side reports ready. onDestroy clears it and
     * calls showNfcGuide only when it was set.
     */
    public boolean isFpReceiverRegistered = false;

    public CheckBox doubleClickCheckBox;

    public boolean isIntelligentSwitchOn = false;

    public boolean isSupportDoubleClick = false;

    public boolean isDoubleClickPowerOn = false;

    /**
     * Cached result of isSetPayPwdOrFinger, used by updateFinishButton unless a refresh is asked
     * for. handleReturnClick and jumpToNextActivity ignore this cache and recompute the value each
     * time.
     */
    public boolean isSetPayPwdOrFinger;

    /**
     * True when the last accepted click came from one of the two "continue" buttons.
     * handleReturnClick and jumpToNextActivity then finish the process without offering password
     * or biometric setup.
     */
    public boolean isContinueClicked;

    public LinearLayout petalResultLayout;

    public RelativeLayout huaweiPayFailLayout;

    public RelativeLayout huaweiPayVerifyLayout;

    public HwTextView huaweiPayFailDesc;

    public HwTextView huaweiPayVerifyButton;

    public HwTextView huaweiPayRetryButton;

    /**
     * From the "isSkipActive" extra. When true, the success and combination views show the verify
     * layout, and the convergence double-click button becomes invisible instead of visible.
     */
    public boolean isSkipActive;

    public IdentifyCardResult identifyCardResult;

    public String convergenceSelect = "";

    public String isAgreeUnionOpenAccount;

    public String petalFailureReason;

    public ErrorInfo huaweiPayErrorInfo;

    /**
     * From the "openPetalKey" extra, default 0. A value of 2 is the only one that makes
     * parseConvergenceIntent read a failure reason, brings up the petal failure views and closes
     * PetalManualBindCardActivity on exit.
     */
    public int openPetalResultCode;

    /**
     * From the "openHuaweiKey" extra, default 0. A value of 2 makes parseConvergenceIntent read an
     * ErrorInfo and selects showHuaweiPayFailView.
     */
    public int openHuaweiResultCode;

    public HwTextView petalErrorTitle;

    public HwTextView petalFailReason;

    public HwTextView petalErrorIconButton;

    public String processStartTimestamp = "";

    public LogUploadOpenCardSuccAwardsInfo awardsInfo;

    /**
     * onSetDefault shows the set-default-once dialog only while this is true, and resets it to
     * false on each path.
     */
    public boolean isSettingDefaultCard = false;

    /**
     * Built lazily on the first showSetFingerDialog call and reused afterwards. It is dismissed
     * through dismissDialog in finishBindCardProcess, in the positive button handler and in
     * onDestroy.
     */
    public HwDialogInterface setFingerDialog = null;

    /**
     * Set by the dialog's positive button just before jumpToNextActivity. isRideCodeFinish
     * consumes it once, resetting it and returning false.
     */
    public boolean isRideCodeClicked;

    public CommonMarketingViewManager marketingViewManager;

    public CardInfoManagerApi cardInfoManagerApi;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread. It
     * receives account-query replies (256, 257) and award messages (1896 to 1898), which are only
     * delivered once LogUploadResponseManager.registerHandler has been called in initContentView.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogC.info("BindCardSuccessActvity", "handleMessage what = " + msg.what, false);
            switch (msg.what) {
                // A failed account query is handled the same as a successful one. The progress is
                // dropped and the buttons are rebuilt from a fresh isSetPayPwdOrFinger check, so
                // the screen never stays blocked on the query.
                case 256:
                case 257:
                    cancelProgress();
                    updateFinishButton(true);
                    break;
                // Carries the icon URL as a String in msg.obj. The null check on
                // marketingViewManager covers messages that arrive before initMarketingView has
                // run.
                case 1897:
                    LogC.log("BindCardSuccessActvity",
                            BindCardSuccessActvity.this.processPrefix + "BindCardSuccessActvity handleMessage, MSG_LOAD_AWARDS_ICON.");
                    String displayIconUrl = (String) msg.obj;
                    if (marketingViewManager != null) {
                        marketingViewManager.loadAwardsIcon(getApplicationContext(), displayIconUrl);
                        marketingViewManager.refresh();
                    }
                    break;
                // Sent by tryToGetAwardsInfo during initContentView, before initViews creates
                // marketingViewManager. Because sendMessage only queues the message, it is handled
                // after onCreate returns, by which time the manager exists. The awardsInfo stored
                // here is what the 1898 case later relies on.
                case 1896:
                    if (!isFinishing()) {
                        awardsInfo = (LogUploadOpenCardSuccAwardsInfo) msg.obj;
                        if (awardsInfo == null) {
                            LogC.e("BindCardSuccessActvity",
                                    BindCardSuccessActvity.this.processPrefix + "BindCardSuccessActvity handleMessage, OPEN_CARD_SUCC_AWARDS_MSG, awardsInfo is null.");
                            return;
                        }
                        marketingViewManager.showAwards(awardsInfo.getAwardName(), awardsInfo.getDisplayText(), awardsInfo.getUploadConfigPath());
                        awardsInfo.processAwardsInfo(resultHandler);
                    }
                    break;
                // Carries a URL String for jumpToBindCardSuccessDialog. That method returns early
                // unless a 1896 message has already stored awardsInfo.
                case 1898:
                    LogC.log("BindCardSuccessActvity",
                            BindCardSuccessActvity.this.processPrefix + "ShowBindBusResultActivity handleMessage, OPEN_CARD_SUCC_GET_HUAWEI_COIN.");
                    String Url = (String) msg.obj;
                    jumpToBindCardSuccessDialog(Url);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters. initGifView must come before initButtons because applyThemeColor, called at
     * the end of initButtons, writes to videoTitleText without a null check. initButtons binds
     * hintTextView and titleTextView before initTipText and initPetalViews use them, and
     * adjustElderMode needs setFpButton and doubleClickCheckBox bound.
     */
    private void initViews() {
        initGifView();
        initButtons();
        initVideoOrImage();
        initTipText();
        initMarketingView();
        BankCardCommonUtil.adaptActivity(this);
        adjustElderMode();
        initPetalViews();
    }

    /**
     * Binds the two convergence result panels and their buttons, then picks the title and hint
     * from ConvergenceManager's source-open-card code. "4" builds the convergence result layout,
     * "5" shows combination tips, "1" or "2" shows the success title, and "3" shows the online
     * title and description. Any other code leaves the layout's default texts, and onDestroy
     * resets the code to empty.
     */
    public final void initPetalViews() {
        this.huaweiPayFailLayout = (RelativeLayout) findViewById(R.id.huaweipay_fail_layout);
        this.huaweiPayVerifyLayout = (RelativeLayout) findViewById(R.id.huaweipay_varify_layout);
        this.huaweiPayFailDesc = (HwTextView) findViewById(R.id.huaweipay_fail_desc);
        this.huaweiPayVerifyButton = (HwTextView) findViewById(R.id.huaweipay_btn_varify);
        this.huaweiPayRetryButton = (HwTextView) findViewById(R.id.huaweipay_btn_failed_retry);
        this.huaweiPayVerifyButton.setOnClickListener(v -> onClickEvent(v));
        this.huaweiPayRetryButton.setOnClickListener(v -> onClickEvent(v));
        this.petalResultLayout = (LinearLayout) findViewById(R.id.petal_result);
        this.petalErrorTitle = (HwTextView) findViewById(R.id.petal_bind_card_error_title);
        this.petalFailReason = (HwTextView) findViewById(R.id.petal_bind_card_result_reason);
        this.petalErrorIconButton = (HwTextView) findViewById(R.id.petal_bind_card_error_icon_button);
        this.petalErrorIconButton.setOnClickListener(v -> onClickEvent(v));
        if (TextUtils.equals("4", ConvergenceManager.getInstance().getSourceOpenCard())) {
            initConvergenceResultViews();
        } else if (TextUtils.equals("5", ConvergenceManager.getInstance().getSourceOpenCard())) {
            showCombinationOpenTips();
        } else if (TextUtils.equals("1", ConvergenceManager.getInstance().getSourceOpenCard())
                || TextUtils.equals("2", ConvergenceManager.getInstance().getSourceOpenCard())) {
            setSuccessTitle();
        } else if (TextUtils.equals("3", ConvergenceManager.getInstance().getSourceOpenCard())) {
            this.titleTextView.setText(R.string.bankcard_success_online_title);
            this.hintTextView.setText(R.string.bankcard_success_online_des);
        }
    }

    /**
     * Binds the finish widgets and routes each click to onClickEvent. The three next-step widgets
     * get a minimum width of half the screen width, for example 540 px on a 1080 px wide screen.
     * The checkbox's touch area is expanded by 10, and the two switch states are read once here
     * for later use by initDoubleClickView and initConvergenceResultViews.
     */
    public final void initButtons() {
        this.hintTextView = (TextView) findViewById(R.id.bind_card_success_hint);
        int toatolWidth = ScreenUtil.getScreenWidth(this);
        this.nextStepButton = (HwButton) findViewById(R.id.nfc_next_step_button);
        this.nextStepButton.setMinWidth(toatolWidth / 2);
        this.nextStepButton.setOnClickListener(v -> onClickEvent(v));
        this.nextStepContinueButton = (HwButton) findViewById(R.id.nfc_next_step_button_continue);
        this.nextStepContinueButton.setMinWidth(toatolWidth / 2);
        this.nextStepContinueButton.setOnClickListener(v -> onClickEvent(v));
        this.nextStepTextView = (HwTextView) findViewById(R.id.nfc_next_step_button_txt);
        this.nextStepTextView.setMinWidth(toatolWidth / 2);
        this.nextStepTextView.setOnClickListener(v -> onClickEvent(v));
        this.setFpButton = (HwButton) findViewById(R.id.nfc_next_set_fp);
        this.setFpButton.setOnClickListener(v -> onClickEvent(v));
        this.setFpContinueButton = (HwButton) findViewById(R.id.nfc_next_set_fp_continue);
        this.setFpContinueButton.setOnClickListener(v -> onClickEvent(v));
        this.setFpTextView = (HwTextView) findViewById(R.id.nfc_next_set_fp_txt);
        this.setFpTextView.setOnClickListener(v -> onClickEvent(v));
        this.doubleClickCheckBox = (CheckBox) findViewById(R.id.checkbox_set_double_click);
        this.titleTextView = (TextView) findViewById(R.id.bind_success_title);
        ScreenUtils.expandTouchArea(this.doubleClickCheckBox, 10);
        // isIntelligentSwitchOn is only logged and reported in initDoubleClickView.
        // isDoubleClickPowerOn decides checkbox visibility and the convergence layout anchoring,
        // and setDoubleClickPowerBtn overwrites it later.
        isIntelligentSwitchOn = IntelligentSwitchCardUtil.isIntelligentSwitchOn(this);
        isDoubleClickPowerOn = DoubleClickPowerBtnUtil.isDoubleClickSwitchOn(this);
        applyThemeColor();
    }

    /**
     * Groups the six next-step and set-fp widgets, plain, text and continue variants, so
     * onClickEvent treats them all as a finish click. isContinueClicked separately tells the
     * continue variants apart.
     */
    public final boolean isFinishButtonId(int viewId) {
        return ((R.id.nfc_next_step_button == viewId) || (R.id.nfc_next_set_fp == viewId) || (R.id.nfc_next_step_button_txt == viewId)
                || (R.id.nfc_next_set_fp_txt == viewId) || (R.id.nfc_next_step_button_continue == viewId)
                || (R.id.nfc_next_set_fp_continue == viewId));
    }

    /**
     * Used only when entranceType is 18. hintTextView is bound to a different id here, while
     * titleTextView and doubleClickCheckBox stay unbound, which is why applyThemeColor and
     * handleBackAction check them for null. initGifView runs first because applyThemeColor writes
     * to videoTitleText.
     */
    public final void initOobeViews() {
        initGifView();
        this.oobeNextStepLinkText = (TextView) findViewById(R.id.oobe_nfc_next_step_link);
        this.oobeNextStepLinkText.setOnClickListener(v -> onClickEvent(v));
        this.oobeNextStepLinkText.setVisibility(View.VISIBLE);
        this.hintTextView = (TextView) findViewById(R.id.nfc_bind_success_textview);
        this.oobeNextStepLinkNewText = (TextView) findViewById(R.id.oobe_nfc_next_step_link_new);
        this.oobeBindCardContinueText = (TextView) findViewById(R.id.oobe_nfc_bind_card_continue);
        this.oobeNextStepLinkNewText.setOnClickListener(v -> onClickEvent(v));
        this.oobeBindCardContinueText.setOnClickListener(v -> onClickEvent(v));
        this.oobeOldLayout = (RelativeLayout) findViewById(R.id.oobe_layout_old);
        this.oobeNewLayout = (RelativeLayout) findViewById(R.id.oobe_layout_new);
        applyThemeColor();
        // The theme check runs on a pool thread, and initOobeLayoutAsync then hops back to the UI
        // thread to toggle the layouts. Until that callback runs, both layouts keep their XML
        // visibility.
        ThreadPoolFactory.execute(10010, "BindCardSuccessActvity", "oobeInitViews", (WalletRunnable) () -> {
            initOobeLayoutAsync();
        });
        // Both the window and its decor view are checked before the system UI visibility value
        // 2050 is applied, because either may be absent.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            LogC.info("BindCardSuccessActvity", this.processPrefix + " setWindUiVisibiliy navigation gone", false);
            getWindow().getDecorView().setSystemUiVisibility(2050);
        }
        initVideoOrImage();
        initTipText();
        initMarketingView();
    }

    public final void initOobeLayoutAsync() {
        boolean isNewTheme = OobeManager.isNewTheme();
        runOnUiThread(() -> {
            setOobeLayoutVisible(isNewTheme);
        });
    }

    /**
     * Shows exactly one of the two OOBE layouts. The new layout carries the new-link and continue
     * texts, while the old layout carries the original next-step link.
     */
    public final void setOobeLayoutVisible(boolean isNewTheme) {
        if (isNewTheme) {
            this.oobeOldLayout.setVisibility(View.GONE);
            this.oobeNewLayout.setVisibility(View.VISIBLE);
        } else {
            this.oobeOldLayout.setVisibility(View.VISIBLE);
            this.oobeNewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used when both result codes are 1. The petal result panel is always hidden, and the verify
     * panel follows isSkipActive.
     */
    public final void showCombinationTitle() {
        this.titleTextView.setText(R.string.bind_card_success_combination_title);
        this.petalResultLayout.setVisibility(View.GONE);
        if (isSkipActive) {
            this.huaweiPayVerifyLayout.setVisibility(View.VISIBLE);
        } else {
            this.huaweiPayVerifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used when the petal code is 1 and the second code is 2. The failure description is shown
     * only when parseConvergenceIntent found an ErrorInfo extra, otherwise the layout's default
     * text stays hidden or as laid out.
     */
    public final void showHuaweiPayFailView() {
        this.titleTextView.setText(R.string.bankcard_success_online_title);
        this.petalResultLayout.setVisibility(View.GONE);
        this.huaweiPayVerifyLayout.setVisibility(View.GONE);
        this.huaweiPayFailLayout.setVisibility(View.VISIBLE);
        if (null != huaweiPayErrorInfo) {
            this.huaweiPayFailDesc.setText(huaweiPayErrorInfo.getErrorMessage());
            this.huaweiPayFailDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when the petal code is 2 and the second code is 1. Besides showing petalFailureReason,
     * which may be null if the extra was absent, it hides the video title, the video and the
     * fallback image, so the failure panel takes their place.
     */
    public final void showPetalFailView() {
        setSuccessTitle();
        this.petalFailReason.setText(petalFailureReason);
        this.petalFailReason.setVisibility(View.VISIBLE);
        this.petalResultLayout.setVisibility(View.VISIBLE);
        if (isSkipActive) {
            this.huaweiPayVerifyLayout.setVisibility(View.VISIBLE);
        } else {
            this.huaweiPayVerifyLayout.setVisibility(View.GONE);
        }
        this.videoTitleText.setVisibility(View.GONE);
        this.gifVideoView.setVisibility(View.GONE);
        this.noSupportImage.setVisibility(View.GONE);
    }

    public final void showPetalSuccessView() {
        setSuccessTitle();
        this.petalResultLayout.setVisibility(View.GONE);
        if (isSkipActive) {
            this.huaweiPayVerifyLayout.setVisibility(View.VISIBLE);
        } else {
            this.huaweiPayVerifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the result pair (petal, second) to a view: (1,1) combination title, (2,1) petal
     * failure, (1,2) the second channel's failure, (0,1) petal success. Any other pair, such as
     * (2,2) or (0,0), only logs and keeps the current layout.
     */
    public final void updateOpenResultView() {
        if (openPetalResultCode == 1 && openHuaweiResultCode == 1) {
            showCombinationTitle();
        } else if (openPetalResultCode == 2 && openHuaweiResultCode == 1) {
            showPetalFailView();
        } else if (openPetalResultCode == 1 && openHuaweiResultCode == 2) {
            showHuaweiPayFailView();
        } else if (openPetalResultCode == 0 && openHuaweiResultCode == 1) {
            showPetalSuccessView();
        } else {
            LogC.info("BindCardSuccessActvity", "other open result", false);
        }
    }

    /**
     * With NFC the title comes from a string resource looked up by name at run time; without NFC
     * it uses the QR-code success string.
     */
    public final void setSuccessTitle() {
        if(CommonUtil.isNfcSupported()) {
            this.titleTextView.setText(ResourceUtil.getStringByName("paychange_manage_activate_success", this));
        } else {
            this.titleTextView.setText(R.string.bankcard_card_bind_success_qr);
        }
    }

    /**
     * entranceType 18 selects the OOBE layout and skips the award handler registration, the awards
     * lookup and the double-click setup. Other entries register resultHandler with
     * LogUploadResponseManager, which onDestroy releases. scrollView is bound in both branches
     * because onCreate scrolls it right after this call.
     */
    public final void initContentView() {
        if (18 == this.entranceType) {
            setContentView(R.layout.nfc_activity_bind_success_layout_oobe);
            UiUtil.adaptRootView(findViewById(R.id.root));
            this.scrollView = (SlideBackScrollView) findViewById(R.id.message_scroll_view);
            initOobeViews();
        } else {
            setContentView(R.layout.nfc_activity_bind_success_layout);
            UiUtil.adaptRootView(findViewById(R.id.root));
            this.scrollView = (SlideBackScrollView) findViewById(R.id.message_scroll_view);
            LogUploadResponseManager.registerHandler(this.resultHandler);
            tryToGetAwardsInfo();
            initViews();
            initDoubleClickView();
        }
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * The accessibility delegate drops events of type 2048 and null events, and forwards every
     * other event unchanged. videoTitleText and noSupportImage are bound here because
     * initVideoOrImage and applyThemeColor need them.
     */
    public final void initGifView() {
        this.gifVideoView = (ChildGifVideoView) findViewById(R.id.gifVideoView);
        this.gifVideoView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                if (event == null) {
                    LogC.e("BindCardSuccessActvity", "sendAccessibilityEventUnchecked: event == null");
                    return;
                }
                if (event.getEventType() == 2048) {
                    return;
                }
                super.sendAccessibilityEventUnchecked(host, event);
            }
        });
        this.videoTitleText = (TextView) findViewById(R.id.video_title);
        this.noSupportImage = (ImageView) findViewById(R.id.nosupport_img);
    }

    /**
     * cardBiInfo is read first because cardRequestId, entranceType and processStartTimestamp all
     * come from it. processPrefix is built after the timestamp, for example timestamp T gives
     * "WalletProcess|BindCard|T|BindCardSuccess|", and a missing timestamp is concatenated as
     * "null". parseConvergenceIntent logs without the prefix because it runs before the prefix
     * exists.
     */
    public final void parseIntent(SafeIntent safeIntent) {
        this.issuerId = safeIntent.getStringExtra("issuer_id");
        this.refId = safeIntent.getStringExtra("refId");
        this.issuerName = safeIntent.getStringExtra("issuer_name");
        this.cardBiInfo = CardBiInfo.getCardBiInfo(safeIntent);
        this.cardRequestId = this.cardBiInfo.getCardRequestId();
        this.cardType = safeIntent.getIntExtra("cardType", 0);
        this.entranceType = this.cardBiInfo.getEntranceType();
        this.cardId = safeIntent.getStringExtra("card_id");
        this.isApplyCode = safeIntent.getBooleanExtra("is_apply_code", false);
        this.processStartTimestamp = this.cardBiInfo.getBindCardStartTimestamp();
        parseConvergenceIntent(safeIntent);
        this.isSkipActive = safeIntent.getBooleanExtra("isSkipActive", false);
        this.cardNum = safeIntent.getStringExtra("card_num");
        this.processPrefix = "WalletProcess|BindCard|" + this.processStartTimestamp + "|BindCardSuccess|";
        setTitle(com.huawei.nfc.R.string.nfc_add_bank_card);
        this.isSupportDoubleClick = PhoneFeatureUtil.isSupportDoubleClick();
    }

    /**
     * On NFC devices with entranceType 500006 the answer is always true without checking anything.
     * Otherwise it gathers whether a payment password is set and whether fingerprint and face are
     * supported, and hands the decision to checkPayPwdFingerResult.
     */
    public final boolean isSetPayPwdOrFinger() {
        if (CommonUtil.isNfcSupported() && this.entranceType == 500006) {
            LogC.info("BindCardSuccessActvity", this.processPrefix + " isSetPayPwdOrFinger, paychange: true", false);
            return true;
        }
        boolean isSupportFinger;
        boolean isSupportFace;
        boolean isSetPwd = WalletInfoManager.getInstance()
                .isSetPayPass(AccountManager.getInstance().getUserId(getApplicationContext()));
        if (FingerPrintManager.isSupportFingerprint()) {
            isSupportFinger = true;
        } else {
            isSupportFinger = false;
        }
        if (FaceManager.getInstance(this).isSupportFace()) {
            isSupportFace = true;
        } else {
            isSupportFace = false;
        }
        LogC.info("BindCardSuccessActvity",
                this.processPrefix + " isSetPayPwdOrFinger, isSetPwd:" + isSetPwd + "|isSupportFinger:" + isSupportFinger + "|isSupportFace:" + isSupportFace,
                false);
        return checkPayPwdFingerResult(isSetPwd, isSupportFinger, isSupportFace);
    }

    /**
     * No password always gives false. A password with neither biometric supported gives true.
     * Otherwise fingerprint counts only if a pay certificate is available, either through
     * PayHccmUtil support or an existing certificate, and a pay finger is enrolled; face counts if
     * a pay face exists. Example: password set, fingerprint supported with a certificate but no
     * finger enrolled, face unsupported, gives false.
     */
    public final boolean checkPayPwdFingerResult(boolean isSetPwd, boolean isSupportFinger, boolean isSupportFace) {
        if (!isSetPwd) {
            return false;
        }
        if (!isSupportFinger && !isSupportFace) {
            return true;
        }
        boolean cert = true;
        if (!PayHccmUtil.getInstance().isSupportPayCertificate()) {
            if(!FingerPrintManager.hasPayCertificate()) {
                cert = false;
            }
        }
        if (isSupportFinger && cert) {
            if (FingerInfoController.hasPayFinger(NFCAccountManager.getInstance(getApplicationContext()).getCurrentUserId())) {
                LogC.info("BindCardSuccessActvity", this.processPrefix + " isSetPayPwdOrFinger, has Pay finger: true", false);
                return true;
            }
        }
        if (isSupportFace) {
            if (WalletInfoManager.hasPayFace(NFCAccountManager.getInstance(getApplicationContext()).getCurrentUserId())) {
                LogC.info("BindCardSuccessActvity", this.processPrefix + " isSetPayPwdOrFinger, has Pay face: true", false);
                return true;
            }
        }
        LogC.info("BindCardSuccessActvity", this.processPrefix + " isSetPayPwdOrFinger, false", false);
        return false;
    }

    /**
     * Skipped entirely for OOBE. With setup already done it hides set-fp and shows either the
     * plain next-step button or, for multi-convergence, the text and continue pair. Otherwise it
     * shows a set-fp variant only when a fingerprint or face is still missing, using the same
     * certificate rule as checkPayPwdFingerResult, and hides next-step either way.
     */
    public final void updateFinishButton(boolean refreshStatus) {
        LogC.info("BindCardSuccessActvity", this.processPrefix + " initFinishButton ", false);
        if (18 == this.entranceType) {
            LogC.info("BindCardSuccessActvity", this.processPrefix + " initFinishButton oobe return", false);
            return;
        }
        if (refreshStatus) {
            this.isSetPayPwdOrFinger = isSetPayPwdOrFinger();
        }
        LogC.info("BindCardSuccessActvity", this.processPrefix + " initFinishButton isSetPayPwdOrFinger = " + this.isSetPayPwdOrFinger, false);
        if (this.isSetPayPwdOrFinger) {
            this.setFpButton.setVisibility(View.GONE);
            // The multi-convergence layout uses a text link plus a continue button in place of the
            // single next-step button; clicking continue sets isContinueClicked.
            if (isMultiConvergence()) {
                this.nextStepTextView.setVisibility(View.VISIBLE);
                this.nextStepContinueButton.setVisibility(View.VISIBLE);
                this.nextStepButton.setVisibility(View.GONE);
            } else {
                this.nextStepButton.setVisibility(View.VISIBLE);
            }
        } else {
            boolean needFace;
            boolean needFinger = FingerPrintManager.isSupportFingerprint()
                    && (PayHccmUtil.getInstance().isSupportPayCertificate() || FingerPrintManager.hasPayCertificate()) && !FingerInfoController
                    .hasPayFinger(NFCAccountManager.getInstance(getApplicationContext()).getCurrentUserId());
            if (!FaceManager.getInstance(this).isSupportFace() || WalletInfoManager.hasPayFace(NFCAccountManager.getInstance(getApplicationContext()).getCurrentUserId())) {
                needFace = false;
            } else {
                needFace = true;
            }
            if (needFinger || needFace) {
                if (isMultiConvergence()) {
                    this.setFpTextView.setVisibility(View.VISIBLE);
                    this.setFpContinueButton.setVisibility(View.VISIBLE);
                    this.setFpButton.setVisibility(View.GONE);
                } else {
                    this.setFpButton.setVisibility(View.VISIBLE);
                }
            }
            this.nextStepButton.setVisibility(View.GONE);
        }
    }

    /**
     * True only for entranceType 70 with at least two convergence entries; one entry or any other
     * entrance uses the single-button layout.
     */
    public final boolean isMultiConvergence() {
        return this.entranceType == 70 && ConvergenceManager.getInstance().getConvergenceList().size() > 1;
    }

    /**
     * The hint text depends on NFC support. It is hidden only when the account is not domestic and
     * double-click is unsupported; either condition alone keeps it visible.
     */
    public final void initTipText() {
        if(!CommonUtil.isNfcSupported()) {
            this.hintTextView.setText(R.string.bind_card_success_combination_no_nfc_tips);
        } else {
            this.hintTextView.setText(getString(R.string.bind_card_success_combination_tips));
        }
        if (!AccountComonUtil.isDomesticAccount() && !this.isSupportDoubleClick) {
            this.hintTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs awardsInfo from an earlier 1896 message, otherwise it logs and returns. It copies the
     * coin award fields, the issuer id and the process timestamp into a bundle and starts the
     * dialog activity by explicit package and class name.
     */
    public final void jumpToBindCardSuccessDialog(String Url) {
        if (awardsInfo == null) {
            LogC.e("BindCardSuccessActvity",
                    this.processPrefix + "jump2BindCardSuccessAwardsDialogActivity fail, awardsInfo is null.");
            return;
        }
        Bundle bundle = new Bundle();
        HuaweiCoinInfo info = awardsInfo.getCoinInfo();
        bundle.putString("huawei_coin_awards_url", Url);
        bundle.putString("huawei_coin_issuer_id", issuerId);
        bundle.putString("huawei_coin_promotion_id", awardsInfo.getAwardName());
        bundle.putString("huawei_coin_award_id", info.getAwardId());
        bundle.putString("huawei_coin_award_name", info.getAwardName());
        bundle.putString("huawei_coin_awards_type", info.getAwardType());
        bundle.putString("huawei_coin_awards_obtain_link", info.getAwardObtainLink());
        bundle.putString("huawei_coin_award_cost", info.getAwardCost());
        bundle.putString("huawei_coin_collect_info_type", info.getCollectInfoType());
        bundle.putString("wallet_process_start_timestamp", processStartTimestamp);
        Intent jump2BindCardSuccessDialogIntent = new Intent();
        jump2BindCardSuccessDialogIntent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.webview.BindCardSuccessDialogActivity");
        jump2BindCardSuccessDialogIntent.putExtras(bundle);
        LogC.info("BindCardSuccessActvity", this.processPrefix + "Jump to BindCardSuccessDialogActivity.", false);
        SafeStartActivityUtil.startActivityPlain(this, jump2BindCardSuccessDialogIntent);
    }

    public final void initMarketingView() {
        marketingViewManager = new CommonMarketingViewManager(this, null, R.id.bind_success_marketing);
        marketingViewManager.initView();
    }

    /**
     * Uses cached award info only if it is at most 30 seconds old. For example, info created at
     * 1,000,000 ms is used at 1,030,000 ms, because the sum is not less than now, but dropped at
     * 1,030,001 ms. The fresh info is posted as a 1896 message rather than handled directly.
     */
    public final void tryToGetAwardsInfo() {
        LogUploadOpenCardSuccAwardsInfo info = LogUploadResponseManager.getAwardsInfo(this.issuerId);
        if (info == null) {
            LogC.log("BindCardSuccessActvity",
                    this.processPrefix + "BindCardSuccessActvity tryToGetAwardsInfo, no awards info yet");
            return;
        }
        long curTimeStamp = System.currentTimeMillis();
        if (info.getCreateTime() + 30000L < curTimeStamp) {
            LogC.log("BindCardSuccessActvity", this.processPrefix
                    + "BindCardSuccessActvity tryToGetAwardsInfo, timestamp is invalid. curTimeStamp = "
                    + curTimeStamp + ", info.timestamp = " + info.getCreateTime());
            return;
        }
        LogC.log("BindCardSuccessActvity", this.processPrefix + "BindCardSuccessActvity tryToGetAwardsInfo, get awards info success.");
        Message msg = new Message();
        msg.what = 1896;
        msg.obj = info;
        this.resultHandler.sendMessage(msg);
    }

    /**
     * If the card for refId can no longer be found, the screen simply finishes. Otherwise it
     * starts the swipe-card detail with the flag value 268435456 and the card's aid, issuer and
     * group, with the group sent as a String.
     */
    public final void jumpToSwipeCardDetail() {
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCard(this, this.refId);
        if (baseCardInfo == null) {
            finish();
        } else {
            SafeIntent jumpToSwipeCardDetailIntent = new SafeIntent(new Intent());
            jumpToSwipeCardDetailIntent.addFlags(268435456);
            SwipeCardProcessUtil.addOnStackTopKey(this, jumpToSwipeCardDetailIntent);
            jumpToSwipeCardDetailIntent.putExtra("target_transaction_card_aid", baseCardInfo.getAid());
            jumpToSwipeCardDetailIntent.putExtra("jump_src", "card_detail");
            jumpToSwipeCardDetailIntent.putExtra("issuer_id", baseCardInfo.getIssuerId());
            jumpToSwipeCardDetailIntent.putExtra("card_group", "" + baseCardInfo.getCardGroup());
            UnionpayCodeHianalyticsUtil.reportClickEvent(false, "onClickCardDetailAndBindCard");
            SafeStartActivityUtil.startActivityPlain(this, jumpToSwipeCardDetailIntent);
        }
    }

    /**
     * The checkbox is shown only when the device supports double-click and the power-button
     * shortcut is still off. In that case setCheckBoxGravityListener pre-checks it, so the default
     * choice is to turn the shortcut on.
     */
    public final void initDoubleClickView() {
        if (18 == this.entranceType) {
            LogC.info("BindCardSuccessActvity", this.processPrefix + " initSetDoubleClickView oobe return", false);
            return;
        }
        String message = "isIntelligentSwitchOn is " + this.isIntelligentSwitchOn + ",isSupportDoubleClcik is "
                + this.isSupportDoubleClick + ",isDoubleClickSwitchOn is " + this.isDoubleClickPowerOn;
        BaseHianalyticsUtil.reportLog("BindCardSuccessActvity", message);
        LogC.info("BindCardSuccessActvity", this.processPrefix + message, false);
        if (this.isSupportDoubleClick && !this.isDoubleClickPowerOn) {
            doubleClickCheckBox.setVisibility(View.VISIBLE);
            setCheckBoxGravityListener();
            return;
        }
        doubleClickCheckBox.setVisibility(View.GONE);
    }

    /**
     * When setup is missing and no account info is cached, it shows progress and queries account
     * info with resultHandler as the reply target. The 256 or 257 reply then rebuilds the buttons
     * with a refreshed check. Otherwise the buttons are built now from the value just computed,
     * with no second check.
     */
    public final void initPasswordCheck() {
        if (Router.getNFCOpenApi(getApplicationContext()).isWalletNfcReady(this)) {
            LogC.log("BindCardSuccessActvity", this.processPrefix + "onCreate,register FpManagerReceiver");
            this.isFpReceiverRegistered = true;
        }
        // A QR code on screen is flagged for refresh, so that it picks up the newly bound card.
        if (UsingQrCodeUtil.isQrCodeShowing()) {
            UsingQrCodeUtil.setNeedRefresh(true);
        }
        this.isSetPayPwdOrFinger = isSetPayPwdOrFinger();
        LogC.info("BindCardSuccessActvity", "onCreate isSetPayPwdOrFinger = " + this.isSetPayPwdOrFinger, false);
        if (!this.isSetPayPwdOrFinger && WalletInfoManager.getInstance()
                .getCachedAccountInfo(AccountManager.getInstance().getUserId(getApplicationContext())) == null) {
            showProgress(getString(R.string.nfc_loading));
            WalletInfoManager.getInstance()
                    .queryAccountInfo(NFCAccountManager.getInstance(getApplicationContext()).getCurrentUserId(), 16384, this.resultHandler,
                            MSG_RESULT_SUCCESS, MSG_RESULT_FAILURE, true);
        } else {
            updateFinishButton(false);
        }
    }

    /**
     * parseIntent must precede initContentView because the layout choice reads entranceType.
     * loadRideCodeInfo runs before initPasswordCheck so that rideCodeType and cardId are in place
     * for later exits. scrollView is bound during initContentView, and both scroll calls reset it
     * to the top.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        parseIntent(new SafeIntent(getIntent()));
        initContentView();
        loadRideCodeInfo();
        initPasswordCheck();
        this.scrollView.smoothScrollTo(0, 0);
        this.scrollView.scrollTo(0, 0);
        finishCrossDeviceActivity();
    }

    /**
     * Clears the receiver flag and shows the NFC guide if the flag was set, reports the scene
     * event, releases the award handler registration and dismisses the dialog. The
     * source-open-card code is reset to empty. Without NFC and with quick-pass auth status "1", it
     * refreshes the quick-pass card list on a pool thread.
     */
    @Override
    public void onDestroy() {
        LogC.log("BindCardSuccessActvity", this.processPrefix + "onDestroy");
        if (this.isFpReceiverRegistered) {
            LogC.log("BindCardSuccessActvity", this.processPrefix + "onDestroy,unregister FpManagerReceiver");
            this.isFpReceiverRegistered = false;
            Router.getNFCOpenApi(getApplicationContext()).showNfcGuide(this);
        }
        HiServerEventUtil.reportSceneEvent(this, 10001L);
        LogUploadResponseManager.release();
        dismissDialog("onDestroy", this.setFingerDialog);
        ConvergenceManager.getInstance().setSourceOpenCard("");
        if (!CommonUtil.isNfcSupported() && TextUtils.equals(UnionPayQuickPassAuthUtil.getAuthStatus(), "1")) {
            ThreadPoolFactory.executeByType(10010, "BindCardSuccessActvity",
                    "getUnionPayQuickPassCardList", () -> {
                        queryUnionPayQuickPassCards();
                    });
        }
        cancelProgress();
        super.onDestroy();
    }

    public static void queryUnionPayQuickPassCards() {
        UnionPayQuickPassAuthUtil.getUnionPayQuickPassCardList(null);
    }

    /**
     * Back is fully consumed by returning true, so the default finish never runs; handleBackAction
     * decides what leaving means. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackAction();
            HiReportServerUtil.reportTrackEventWithCode(this, "BindCardSuccessActvity", "back_Key", null, null, this.issuerName,
                    this.issuerId, this.cardType);
            LogC.info("BindCardSuccessActvity", this.processPrefix + "key back", false);
            reportIssueCardProcessBI("back_key_press");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardSuccessActvity", "BindCardSuccessActvity_start", null, null,
                this.issuerName, this.issuerId, this.cardType);
    }

    /**
     * Home goes through the same handleBackAction as the back key. Every menu item is reported to
     * the click instrumentation, and the method always returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            handleBackAction();
            LogC.info("BindCardSuccessActvity", this.processPrefix + "onOptionsItemSelected", false);
        }
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return true;
    }

    /**
     * With double-click support it shows the demo video, choosing the night or day URI, plus an
     * image path. Otherwise it loads the static bind-finished image. In both cases it lazily
     * fetches the card-info API and notifies it of a "success" event for this entranceType.
     */
    public final void initVideoOrImage() {
        if (this.isSupportDoubleClick) {
            videoTitleText.setVisibility(View.GONE);
            gifVideoView.setVisibility(View.VISIBLE);
            if (BaseActionBarUtil.isNightMode(this)) {
                this.gifVideoView.setVideoURI(Uri.parse(BankCardCloudRes.DOUBLE_CLICK_VIDEO_NIGHT));
            } else {
                this.gifVideoView.setVideoURI(Uri.parse(BankCardCloudRes.DOUBLE_CLICK_VIDEO));
            }
            this.gifVideoView.setImagePath(BankCardCloudRes.DOUBLE_CLICK_IMAGE);
        } else {
            this.noSupportImage.setVisibility(View.VISIBLE);
            WalletImageLoader
                    .load(new WalletImageRequest("BindCardSuccessActvity_setBindCardOverImg", this, this.noSupportImage)
                            .setUrl(BankCardCloudRes.BIND_CARD_OVER_IMAGE));
        }
        if (this.cardInfoManagerApi == null) {
            this.cardInfoManagerApi = Router.getCardInfoManagerApi(getApplicationContext());
        }
        this.cardInfoManagerApi.notifyFastAppCardEvent(this.entranceType, 0, "success");
    }

    /**
     * The result codes are read for every source, but the identify result, agreement flag, failure
     * reason and ErrorInfo are read only when the source code is "4". Even then, the reason is
     * read only for a petal code of 2 and the ErrorInfo only for a second code of 2, so both stay
     * null otherwise.
     */
    public final void parseConvergenceIntent(SafeIntent safeIntent) {
        this.convergenceSelect = safeIntent.getStringExtra("selectCovergencePay");
        this.openPetalResultCode = safeIntent.getIntExtra("openPetalKey", 0);
        this.openHuaweiResultCode = safeIntent.getIntExtra("openHuaweiKey", 0);
        LogC.log("BindCardSuccessActvity",
                "openPetalPayResultCode:" + this.openPetalResultCode + " openHuaweiPayResultCode:" + this.openHuaweiResultCode + " SourceOpenCard:" + ConvergenceManager
                        .getInstance().getSourceOpenCard() + " convergenceSelect:" + this.convergenceSelect);
        if (TextUtils.equals("4", ConvergenceManager.getInstance().getSourceOpenCard())) {
            this.identifyCardResult = (IdentifyCardResult) safeIntent.getSerializableExtra("identifyResult");
            this.isAgreeUnionOpenAccount = safeIntent.getStringExtra("isAgreeUnionOpenAccount");
            if (this.openPetalResultCode == 2) {
                this.petalFailureReason = safeIntent.getStringExtra("openPatalPayFailureReason");
            }
            if (this.openHuaweiResultCode == 2) {
                this.huaweiPayErrorInfo = (ErrorInfo) safeIntent.getSerializableExtra("errorInfo");
            }
        }
    }

    /**
     * Pre-checks the box, then measures once after the first layout and removes the listener right
     * away so it does not run on every pass. If the label's text width is at least the view width,
     * gravity 48 is used, otherwise 16. For example, a 600 px wide box with a 650 px label gets
     * 48.
     */
    public final void setCheckBoxGravityListener() {
        this.doubleClickCheckBox.setChecked(true);
        this.doubleClickCheckBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BindCardSuccessActvity.this.doubleClickCheckBox.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double mTextPaintWidth = (double) BindCardSuccessActvity.this.doubleClickCheckBox.getWidth();
                if (((double) BindCardSuccessActvity.this.doubleClickCheckBox.getPaint()
                        .measureText(BindCardSuccessActvity.this.doubleClickCheckBox.getText().toString())) >= mTextPaintWidth) {
                    BindCardSuccessActvity.this.doubleClickCheckBox.setGravity(48);
                } else {
                    BindCardSuccessActvity.this.doubleClickCheckBox.setGravity(16);
                }
            }
        });
    }

    /**
     * Process BI reports are skipped when cardRequestId is 0, so actions in a flow without a
     * request id are only logged.
     */
    private void reportIssueCardProcessBI(String action) {
        if (0L == this.cardRequestId) {
            LogC.e("BindCardSuccessActvity", this.processPrefix
                    + "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId);
            return;
        }
        ConvergenceBindCardReportUtils.reportProcess(this.cardBiInfo, "BindCardSuccessActvity", action, this.issuerName,
                this.issuerId, 1, this.cardType);
    }

    /**
     * Reports "action_continue" or "action_done" first. A visible, checked box turns the shortcut
     * on and then goes through handleReturnClick. A hidden or unchecked box goes straight to
     * jumpToNextActivity.
     */
    public final void onFinishButtonClick() {
        LogC.info("BindCardSuccessActvity", this.processPrefix + " setDoubleClick checked result is " + this.doubleClickCheckBox.isChecked(), false);
        reportIssueCardProcessBI(isContinueClicked ? "action_continue" : "action_done");
        if (this.doubleClickCheckBox.getVisibility() == View.VISIBLE) {
            if (this.doubleClickCheckBox.isChecked()) {
                setDoubleClickPowerBtn();
            } else {
                jumpToNextActivity();
            }
        } else {
            jumpToNextActivity();
        }
    }

    /**
     * Repeated taps on the same id within WalletDoubleClickUtil's window are ignored.
     * isContinueClicked is updated on every accepted click, before branching, so the finish logic
     * sees the latest button.
     */
    public void onClickEvent(View view) {
        int id = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(id)) {
            return;
        }
        isContinueClicked = R.id.nfc_next_step_button_continue == id || R.id.nfc_next_set_fp_continue == id;
        if (isFinishButtonId(id)) {
            onFinishButtonClick();
        } else if (R.id.oobe_nfc_next_step_link == id) {
            Intent skipBindCardSuccessIntent = new Intent();
            EventDispatchManager.getInstance()
                    .dispatchEvent("OOBEEntranceActivity_Page", IEventType.TYPE_OOBE_SKIP_FINISH, skipBindCardSuccessIntent);
            OOBEOpenCardHelper.notifyOobeFinish(this);
            finish();
        } else if (R.id.oobe_nfc_next_step_link_new == id) {
            EventDispatchManager.getInstance()
                    .dispatchEvent("OOBEEntranceActivity_Page", IEventType.TYPE_OOBE_SKIP_FINISH, new Intent());
            OOBEOpenCardHelper.notifyOobeFinish(this);
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.ui.OOBEAddNewCardActivity");
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.ui.OOBEAddOrSynCardActivity");
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.ui.OOBEEntranceActivity");
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.clone.ui.WalletCloneAddCardsSyncActivity");
            finish();
        } else if (R.id.oobe_nfc_bind_card_continue == id) {
            OOBEOpenCardHelper.notifyOobeFinish(this);
            finish();
        } else if (R.id.huaweipay_btn_varify == id) {
            getIntent().putExtra("open_retry", true);
            ConvergenceUtil.jumpToHuaweiPayVerify(this, this.refId, this.issuerId, this.cardType, this.entranceType);
            BankCardPackageReportUtil.reportClick("huaweipayVerify", "BindCardSuccessActvity",
                    "BindCardSuccessActvity click huaweipay varify button", BaseCommonContext.getContext());
            finish();
        } else if (R.id.huaweipay_btn_failed_retry == id) {
            ConvergenceUtil.jumpCupPayCardOpen(this, this.identifyCardResult, new SafeIntent(getIntent()), this.isAgreeUnionOpenAccount, this.entranceType, this.cardNum);
            BankCardPackageReportUtil.reportClick("huaweipayRetry", "BindCardSuccessActvity",
                    "BindCardSuccessActvity click huaweipay retry button", BaseCommonContext.getContext());
        } else if (R.id.petal_bind_card_error_icon_button == id) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showToast(R.string.no_network);
                return;
            }
            Intent intent = new Intent(this, PetalManualBindCardActivity.class);
            intent.addFlags(131072);
            intent.putExtra("open_retry", true);
            startActivity(intent);
            BankCardPackageReportUtil.reportClick("petalpayRetry", "BindCardSuccessActvity",
                    "BindCardSuccessActvity click petal retry button", BaseCommonContext.getContext());
            finish();
        } else {
            LogC.info("BindCardSuccessActvity", this.processPrefix + "onClickEvent by unknown id.", false);
        }
    }

    /**
     * A missing or hidden checkbox, which is always the case in OOBE, goes straight to
     * handleReturnClick. A checked box first turns the shortcut on, and setDoubleClickPowerBtn
     * then calls handleReturnClick itself.
     */
    public final void handleBackAction() {
        LogC.info("BindCardSuccessActvity", this.processPrefix + "clickReturnProcessCheckBox", false);
        if (this.doubleClickCheckBox == null || this.doubleClickCheckBox.getVisibility() != View.VISIBLE) {
            handleReturnClick();
        } else if (this.doubleClickCheckBox.isChecked()) {
            setDoubleClickPowerBtn();
        } else {
            handleReturnClick();
        }
    }

    /**
     * In OOBE, leaving signals the entrance page to skip and finishes. Otherwise it finishes the
     * process if continue was clicked or setup is already done, and only asks about biometric
     * setup when neither holds.
     */
    public final void handleReturnClick() {
        if (18 == this.entranceType) {
            LogC.log("BindCardSuccessActvity", this.processPrefix + "oobe postBindCardSuccess entranceType: " + this.entranceType);
            Intent skipBindCardSuccessIntent = new Intent();
            EventDispatchManager.getInstance()
                    .dispatchEvent("OOBEEntranceActivity_Page", IEventType.TYPE_OOBE_SKIP_FINISH, skipBindCardSuccessIntent);
            finish();
            return;
        }
        LogC.info("BindCardSuccessActvity", this.processPrefix + "clickReturnCheckPayPassFinger", false);
        boolean isSetPayPwdOrFinger = isSetPayPwdOrFinger();
        LogC.info("BindCardSuccessActvity",
                this.processPrefix + "clickReturnCheckPayPassFinger isSetPayPwdOrFinger = " + isSetPayPwdOrFinger, false);
        if (this.isContinueClicked || isSetPayPwdOrFinger) {
            finishBindCardProcess();
        } else {
            showSetFingerDialog();
        }
    }

    /**
     * Built once and then reused. The message is picked at creation from whether a payment
     * password existed then, so it is not updated on later calls. Cancel finishes the process,
     * Settings goes to jumpToNextActivity, and touches outside the dialog do not dismiss it. show
     * is skipped while finishing or already showing.
     */
    public final void showSetFingerDialog() {
        if (this.setFingerDialog == null) {
            LogC.info("BindCardSuccessActvity", this.processPrefix + "create alertDialog", false);
            this.setFingerDialog = WidgetBuilder.createDialog(this);
            if (WalletInfoManager.getInstance().isSetPayPass(NFCAccountManager.getInstance(getApplicationContext()).getCurrentUserId())) {
                this.setFingerDialog.setMessage(ResourceUtil.getResString("nfc_bind_success_is_need_biometric_vertification_text"));
            } else {
                this.setFingerDialog.setMessage(
                        ResourceUtil.getResString("bankcard_non_pay_bind_success_is_need_password_vertification_text_tips"));
            }
            this.setFingerDialog.setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishBindCardProcess();
                    reportIssueCardProcessBI("fp_pwd_set_canceled");
                    HiReportServerUtil.reportTrackEventWithCode(BindCardSuccessActvity.this, "BindCardSuccessActvity", "user_ok", null,
                            null, BindCardSuccessActvity.this.issuerName,
                            BindCardSuccessActvity.this.issuerId, BindCardSuccessActvity.this.cardType);
                    LogC.info("BindCardSuccessActvity",
                            BindCardSuccessActvity.this.processPrefix + "user not set finger", false);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            this.setFingerDialog.setPositiveButton(R.string.nfc_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HiReportServerUtil.reportTrackEventWithCode(BindCardSuccessActvity.this, "BindCardSuccessActvity", "user_cancel", null, null,
                            BindCardSuccessActvity.this.issuerName, BindCardSuccessActvity.this.issuerId, BindCardSuccessActvity.this.cardType);
                    LogC.info("BindCardSuccessActvity",
                            BindCardSuccessActvity.this.processPrefix + "user continue to set finger", false);
                    dismissDialog("setPositiveButton", setFingerDialog);
                    // Makes isRideCodeFinish return false on this one call, so that in a ride-code
                    // flow with a password already set the user still reaches setup unless
                    // isSetPayPwdOrFinger is true.
                    isRideCodeClicked = true;
                    jumpToNextActivity();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            this.setFingerDialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing() && !this.setFingerDialog.isShowing()) {
            LogC.info("BindCardSuccessActvity", this.processPrefix + "alertDialog show", false);
            this.setFingerDialog.show();
        } else {
            LogC.info("BindCardSuccessActvity", this.processPrefix + "alertDialog is showing", false);
        }
    }

    /**
     * Entrance 21 sets BindCardSuccessActivityUtil's flag first. The process finishes, with
     * success reports, when continue was clicked, setup is done or the ride-code flow counts as
     * finished. Otherwise PasswordSetManager starts password setup with request code 21980, and
     * onActivityResult handles the reply.
     */
    public final void jumpToNextActivity() {
        if (this.entranceType == 21) {
            BindCardSuccessActivityUtil.setFlag(true);
        }
        boolean isSetPayPwdOrFinger = isSetPayPwdOrFinger();
        LogC.log("BindCardSuccessActvity",
                this.processPrefix + "jumpToNextActivity isSetPayPwdOrFinger = " + isSetPayPwdOrFinger);
        String banckCardMessage;
        String cardActivateEvent;
        if (this.isContinueClicked || isSetPayPwdOrFinger || isRideCodeFinish()) {
            LogC.log("BindCardSuccessActvity", this.processPrefix + "jump to home ");
            finishBindCardProcess();
            reportIssueCardProcessBI("activate_card_success");
            reportOpenBankCard();
            cardActivateEvent = "finshButton";
            banckCardMessage = "finish bind card";
        } else {
            LogC.log("BindCardSuccessActvity", this.processPrefix + "jump to set fp");
            PasswordSetManager passwordSetManager = new PasswordSetManager(this);
            passwordSetManager.setFrom("bindCardSuccess");
            passwordSetManager.setProcessPrefix(this.processPrefix, null);
            passwordSetManager.startSetPassword(21980);
            cardActivateEvent = "next_step";
            banckCardMessage = "set finger passwd";
        }
        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardSuccessActvity", cardActivateEvent, null, null, this.issuerName,
                this.issuerId, this.cardType);
        LogC.info("BindCardSuccessActvity", this.processPrefix + banckCardMessage, false);
    }

    /**
     * Applies only when entranceType or rideCodeType is 65, otherwise false. Without a prior
     * dialog click it returns whether a payment password is set. After a click it clears the flag
     * and returns false, so a second call in the same flow again checks the password.
     */
    public final boolean isRideCodeFinish() {
        if(this.entranceType != 65 && this.rideCodeType != 65) {
            return false;
        }
        boolean isSetPayPwdOrFinger = WalletInfoManager.getInstance()
                .isSetPayPass(NFCAccountManager.getInstance(getApplicationContext()).getCurrentUserId());
        LogC.log("BindCardSuccessActvity",
                "checkFromRideCodeFinish isClick: " + this.isRideCodeClicked + ", isSet: " + isSetPayPwdOrFinger);
        if (!this.isRideCodeClicked) {
            return isSetPayPwdOrFinger;
        }
        this.isRideCodeClicked = false;
        return false;
    }

    /**
     * Stores the switch call's return value, so isDoubleClickPowerOn reflects whether enabling
     * succeeded, not just the checkbox. It always continues into handleReturnClick, so this path
     * never reaches jumpToNextActivity directly.
     */
    public final void setDoubleClickPowerBtn() {
        this.isDoubleClickPowerOn = DoubleClickPowerBtnUtil.setDoubleClickPowerBtnStatus(this, this.doubleClickCheckBox.isChecked());
        String message = "setDoubleClickPowerBtnStatus, isSuccess " + this.isDoubleClickPowerOn;
        LogC.info("BindCardSuccessActvity", this.processPrefix + message, false);
        BaseHianalyticsUtil.reportLog("BindCardSuccessActvity", message);
        LogC.info("BindCardSuccessActvity", this.processPrefix + " turn on double-clicking the power key ", false);
        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardSuccessActvity", "BindCardSuccessActvity_start", null, null,
                this.issuerName, this.issuerId, this.cardType);
        handleReturnClick();
    }

    /**
     * Only dark themes change anything, setting text colour -1. hintTextView and videoTitleText
     * are written without checks, so both must be bound before this runs, while title and checkbox
     * are checked because the OOBE path leaves them unbound.
     */
    public final void applyThemeColor() {
        if (ThemeUtil.isDarkTheme(this)) {
            if (this.titleTextView != null) {
                this.titleTextView.setTextColor(-1);
            }
            this.hintTextView.setTextColor(-1);
            this.videoTitleText.setTextColor(-1);
            if (this.doubleClickCheckBox != null) {
                this.doubleClickCheckBox.setTextColor(-1);
            }
        }
    }

    /**
     * Adds the card type, issuer id and a fixed success flag to the base report data, then lets
     * ConvergenceBindCardReportUtils add the BI fields.
     */
    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        reportData.put("issue_type", String.valueOf(this.cardType));
        reportData.put("issue_id", this.issuerId);
        reportData.put("isOpenCardSuccess", "true");
        ConvergenceBindCardReportUtils.putReportData(reportData, this.cardBiInfo);
    }

    /**
     * In elder mode the set-fp button loses its top and bottom margins and takes layout height -2,
     * and the checkbox text is set to 15 sp. It relies on both views having been bound by
     * initButtons.
     */
    public final void adjustElderMode() {
        if (ElderModeUtil.isElderMode()) {
            LinearLayout.LayoutParams fpButtonLayoutParams = (LinearLayout.LayoutParams) this.setFpButton
                    .getLayoutParams();
            fpButtonLayoutParams.bottomMargin = 0;
            fpButtonLayoutParams.topMargin = 0;
            fpButtonLayoutParams.height = -2;
            this.setFpButton.setLayoutParams(fpButtonLayoutParams);
            this.doubleClickCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        }
    }

    /**
     * Does nothing while the activity is finishing, and ignores a null dialog, so callers may pass
     * setFingerDialog before it has been created.
     */
    public final void dismissDialog(String from, HwDialogInterface dialog) {
        if (isFinishing()) {
            LogC.warn("BindCardSuccessActvity", this.processPrefix + "activity context is null", false);
            return;
        }
        if (dialog != null) {
            LogC.info("BindCardSuccessActvity", this.processPrefix + from + "|dismissDialog", false);
            dialog.dismiss();
        }
    }

    /**
     * Combination opens show NFC-specific title and tips when NFC is supported, otherwise the QR
     * title and the no-NFC tips.
     */
    public final void showCombinationOpenTips() {
        if (CommonUtil.isNfcSupported()) {
            this.titleTextView.setText(R.string.bankcard_card_bind_success_qr_nfc);
            this.hintTextView.setText(R.string.bind_card_success_combination_open_nfc_success_tips);
        } else {
            this.titleTextView.setText(R.string.bankcard_card_bind_success_qr);
            this.hintTextView.setText(R.string.bind_card_success_combination_no_nfc_tips);
        }
    }

    /**
     * For "all" with petal code 2 it restyles the result card and re-anchors the scroll view.
     * Where the result card sits depends on isDoubleClickPowerOn: below the scroll view, or below
     * the set-default layout with a double-click button. Petal code 1 pins that layout and hides
     * the set-fp row. For "pay" or "petal" only the title and checkbox change.
     */
    public final void initConvergenceResultViews() {
        LinearLayout fpLayout = (LinearLayout) findViewById(R.id.layout_set_default_band_card);
        if (TextUtils.equals(this.convergenceSelect, "all")) {
            if (this.openPetalResultCode == 2) {
                this.petalErrorTitle.setText(R.string.bankcard_fail_online_title);
                RelativeLayout advancedCardView = (RelativeLayout) findViewById(R.id.bind_success_rl);
                advancedCardView.setBackground(getResources().getDrawable(ResourceUtil.getDrawableId(this, "hwpay_bind_result_advance")));
                ViewGroup.MarginLayoutParams cardLayoutParams = (ViewGroup.MarginLayoutParams) advancedCardView.getLayoutParams();
                // Card margins are 16 dp left and right and 12 dp below, converted to pixels for
                // the device density; the top margin is kept.
                cardLayoutParams.setMargins(com.huawei.pay.ui.util.UiUtil.dp2px(this, 16.0f), cardLayoutParams.topMargin,
                        com.huawei.pay.ui.util.UiUtil.dp2px(this, 16.0f), com.huawei.pay.ui.util.UiUtil.dp2px(this, 12.0f));
                advancedCardView.setLayoutParams(cardLayoutParams);
                ViewGroup.MarginLayoutParams titleTextViewLayoutParams = (ViewGroup.MarginLayoutParams) this.titleTextView
                        .getLayoutParams();
                titleTextViewLayoutParams.setMargins(titleTextViewLayoutParams.leftMargin, 0,
                        titleTextViewLayoutParams.rightMargin, titleTextViewLayoutParams.bottomMargin);
                this.titleTextView.setLayoutParams(titleTextViewLayoutParams);
                // Adds 32 dp of bottom padding to the success layout, converted to pixels, so its
                // content is not covered by the re-anchored panels below.
                findViewById(R.id.bind_success_layout).setPadding(0, 0, 0, com.huawei.pay.ui.util.UiUtil.dp2px(this, 32.0f));
                RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams) this.scrollView
                        .getLayoutParams();
                scrollLayoutParams.removeRule(2);
                this.scrollView.setLayoutParams(scrollLayoutParams);
                if (this.isDoubleClickPowerOn) {
                    HwAdvancedCardView convergenceResult = (HwAdvancedCardView) findViewById(R.id.Convergence_result);
                    RelativeLayout.LayoutParams convergencResultLayoutParams = (RelativeLayout.LayoutParams) convergenceResult
                            .getLayoutParams();
                    convergencResultLayoutParams.addRule(3, R.id.message_scroll_view);
                    convergencResultLayoutParams.removeRule(2);
                    convergenceResult.setLayoutParams(convergencResultLayoutParams);
                } else {
                    RelativeLayout.LayoutParams setDefaultCardLp = (RelativeLayout.LayoutParams) fpLayout
                            .getLayoutParams();
                    setDefaultCardLp.addRule(3, R.id.message_scroll_view);
                    setDefaultCardLp.removeRule(2);
                    fpLayout.setLayoutParams(setDefaultCardLp);
                    HwButton doubleClickButton = (HwButton) findViewById(R.id.convergence_button_doubleclick);
                    doubleClickButton.setMinWidth(ScreenUtil.getScreenWidth(this) / 2);
                    doubleClickButton.setVisibility(View.VISIBLE);
                    doubleClickButton.setOnClickListener(v -> onConvergenceButtonClick(v));
                    HwAdvancedCardView convergenceResult = (HwAdvancedCardView) findViewById(R.id.Convergence_result);
                    RelativeLayout.LayoutParams cnvergenceResult = (RelativeLayout.LayoutParams) convergenceResult
                            .getLayoutParams();
                    cnvergenceResult.addRule(3, R.id.layout_set_default_band_card);
                    cnvergenceResult.removeRule(2);
                    convergenceResult.setLayoutParams(cnvergenceResult);
                }
            } else if (this.openPetalResultCode == 1) {
                RelativeLayout.LayoutParams setDefaultCardLp = (RelativeLayout.LayoutParams) fpLayout.getLayoutParams();
                setDefaultCardLp.removeRule(3);
                setDefaultCardLp.removeRule(2);
                setDefaultCardLp.addRule(12);
                fpLayout.setLayoutParams(setDefaultCardLp);
                HwButton doubleClickButton = (HwButton) findViewById(R.id.convergence_button_doubleclick);
                doubleClickButton.setMinWidth(ScreenUtil.getScreenWidth(this) / 2);
                doubleClickButton.setVisibility(this.isSkipActive ? View.INVISIBLE : View.VISIBLE);
                doubleClickButton.setOnClickListener(v -> onConvergenceButtonClick(v));
                findViewById(R.id.nfc_next_set_fp_layout).setVisibility(View.GONE);
            }
            // Runs only for the "all" selection, after the layout changes, so the titles and
            // panels reflect both result codes.
            updateOpenResultView();
        } else if (TextUtils.equals(this.convergenceSelect, "pay") || TextUtils
                .equals(this.convergenceSelect, "petal")) {
            // The second channel's success takes priority. The petal-only branch runs only when
            // that code is not 1, and it hides the set-default layout and unchecks the checkbox.
            if (this.openHuaweiResultCode == 1) {
                setSuccessTitle();
            } else if (this.openPetalResultCode == 1) {
                fpLayout.setVisibility(View.GONE);
                this.doubleClickCheckBox.setChecked(false);
                this.titleTextView.setText(R.string.bankcard_success_online_title);
            }
        }
    }

    /**
     * Closes any PetalManualBindCardActivity still open, then leaves through handleBackAction so
     * the checkbox choice is still applied.
     */
    public final void onConvergenceButtonClick(View view) {
        WalletActivityManager.finishActivitiesByClassName(PetalManualBindCardActivity.class.getName());
        handleBackAction();
    }

    /**
     * Always dismisses the dialog and closes InputCardNumActivity. Entrance 15 sends the swipe
     * notification, 21 and 500006 go to swipe-card detail, 61 closes token and OOBE activities,
     * and others only log. The ride-code and petal-failure clean-up follow. Entrance 74 finishes
     * only after the card refresh calls back; all others finish at once.
     */
    public final void finishBindCardProcess() {
        LogC.log("BindCardSuccessActvity", this.processPrefix + "postBindCardSuccess entranceType: " + this.entranceType);
        dismissDialog("postBindCardSuccess", this.setFingerDialog);
        WalletActivityManager.finishActivitiesByClassName(InputCardNumActivity.class.getName());
        if (this.entranceType == 15) {
            postBindCardSuccessBroadcast();
        } else if (this.entranceType == 500006 || this.entranceType == 21) {
            WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity");
            jumpToSwipeCardDetail();
        } else if (this.entranceType == 61) {
            WalletActivityManager.finishActivitiesByClassName(Token2AuthorizationActivity.class.getName());
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.oobe.ui.OOBEEntranceActivity");
        } else {
            LogC.info("BindCardSuccessActvity", this.processPrefix + "unknown entranceType " + this.entranceType, false);
        }
        // Applies when either the intent entrance or the stored ride-code type is 65, and the
        // ride-code jump needs a card id and an installed DFBusiness module.
        if (this.entranceType == 65 || this.rideCodeType == 65) {
            // rideCodeType is non-zero only when loadRideCodeInfo parsed the stored record, so the
            // record is removed here once it has been used.
            if (this.rideCodeType != 0) {
                NFCPreferences.getInstance(this).remove("ride_code_info");
            }
            WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity");
            if (!TextUtils.isEmpty(this.cardId) && BundleDFManager.getInstance().isModuleInstalled("DFBusiness")) {
                Router.getRideCodeApi(this).rideCodeJump(this, this.isApplyCode, this.cardId, null);
            }
        }
        if (this.openPetalResultCode == 2) {
            WalletActivityManager.finishActivitiesByClassName(PetalManualBindCardActivity.class.getName());
        }
        if (this.entranceType == 74) {
            LogC.info("BindCardSuccessActvity",
                    this.processPrefix + "start to refresh card data and jump to swipe activity for entranceType"
                            + this.entranceType, false);
            CardDetailJumpUtil
                    .refreshBankCardToSwipeCard(this, DBCombinationBankCardManager.getInstance(this).queryCardInfo(this.refId).getWalletCardId(), this::finish);
        } else {
            finish();
        }
    }

    /**
     * Called at the end of onCreate so that a cross-device unbind screen below this one is closed.
     */
    public final void finishCrossDeviceActivity() {
        WalletActivityManager.finishActivitiesByClassName(CrossDeviceUnbindCardsActivity.class.getName());
    }

    /**
     * Skipped for entranceType 65, which keeps the intent's card id and apply flag. Otherwise the
     * stored record must split on "|" into exactly three parts, such as "65|abc|true", which gives
     * rideCodeType 65, cardId "abc" and isApplyCode true. A non-numeric first part throws before
     * any field changes, so nothing is overwritten.
     */
    public final void loadRideCodeInfo() {
        if (this.entranceType != 65) {
            String rideCodeInfo = NFCPreferences.getInstance(this).getString("ride_code_info", "");
            String[] split = rideCodeInfo.split("\\|");
            if (split.length == 3) {
                try {
                    this.rideCodeType = Integer.parseInt(split[0]);
                    this.cardId = split[1];
                    this.isApplyCode = Boolean.parseBoolean(split[2]);
                } catch (NumberFormatException e) {
                    LogC.e("BindCardSuccessActvity", this.processPrefix + "getRideCodeInfo exception");
                }
            }
        }
    }

    /**
     * Acts only when the card exists with status 2 or 10000. It then starts the notify action for
     * card group 1, restricted to this package, and returns; any other state, including a missing
     * card, is only logged.
     */
    public final void postBindCardSuccessBroadcast() {
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCard(this, this.refId);
        if (baseCardInfo != null && (baseCardInfo.getCardStatus() == 2 || baseCardInfo.getCardStatus() == 10000)) {
            Intent intent = new Intent("com.huawei.wallet.nfc.NOTIFY_SHORTCUT_SWIPE_BIND_CARD_SUCCESS");
            intent.putExtra("card_group", 1);
            intent.setPackage(getPackageName());
            SafeStartActivityUtil.startActivityPlain(this, intent);
            return;
        }
        LogC.log("BindCardSuccessActvity",
                this.processPrefix + "postBindCardSuccess card status: " + (baseCardInfo == null ? "cardInfo is null " : Integer
                        .valueOf(baseCardInfo.getCardStatus())));
    }

    /**
     * Skipped when refId is null or the card cannot be found. Otherwise it reports an open-card
     * event, passing whether the card flag equals "1".
     */
    public final void reportOpenBankCard() {
        if (this.refId != null) {
            BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this).getCardByRefId(this.refId);
            if (cardInfo != null) {
                NfcHianalyticsUtil.reportOpenCard(this, "open_bankCard",
                        TextUtils.equals(cardInfo.getCardFlag(), "1"));
            }
        }
    }

    /**
     * Result 0 means success. A successful set either shows the set-default-once dialog, if the
     * flag was set, or continues at once. A failure toasts but still continues to
     * jumpToNextActivity, so setup is never blocked by it. Cancelling the once-dialog leaves the
     * user on this screen.
     */
    @Override
    public void onSetDefault(int result) {
        cancelProgress();
        if (result == 0) {
            LogC.info("BindCardSuccessActvity", this.processPrefix + "BindCardSuccessActvity:set default card success.",
                    false);
            if (this.isSettingDefaultCard) {
                this.isSettingDefaultCard = false;
                DefaultCardUtil.showSetDefaultOnceDialog(this, new DialogClickCallback() {
                    @Override
                    public void onClickOk() {
                        jumpToNextActivity();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            } else {
                this.isSettingDefaultCard = false;
                jumpToNextActivity();
            }
        } else {
            this.isSettingDefaultCard = false;
            ToastManager.show(getApplicationContext(), R.string.nfc_set_default_card_fail);
            jumpToNextActivity();
        }
    }

    /**
     * Request 21940 is the password step: resultCode -1 with data passes the new password on to
     * fingerprint setup under request 21980. Request 21980 with -1 finishes the process; any other
     * code reports "fp_pwd_set_failed" and stays. Each result, including an unknown request with a
     * null event and message, is tracked with its code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String message;
        LogC.info("BindCardSuccessActvity",
                this.processPrefix + "requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        String event = null;
        if (21940 == requestCode) {
            message = "BindCardSuccessActivity:pay passwd set failed with retcode=" + resultCode;
            if (-1 == resultCode && data != null) {
                String pwd = SecureCommonUtil.getStringExtra(data, "pay_passWd");
                PasswordSetManager passwordSetManager = new PasswordSetManager(this);
                passwordSetManager.startSetFinger(this, pwd, 21980);
                message = "BindCardSuccessActivity:pay passwd is set";
            }
            event = "setPayPasswd";
        } else if (21980 == requestCode) {
            if (-1 == resultCode) {
                finishBindCardProcess();
                message = "BindCardSuccessActivity:finger passwd is set";
            } else {
                reportIssueCardProcessBI("fp_pwd_set_failed");
                message = "BindCardSuccessActivity:finger passwd set faile with retcode=" + resultCode;
            }
            event = "setFingerPasswd";
        } else {
            LogC.info("BindCardSuccessActvity", this.processPrefix + "unknown requestCode " + requestCode, false);
            message = null;
        }
        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardSuccessActvity", event, message, resultCode + "", this.issuerName,
                this.issuerId, this.cardType);
        LogC.info("BindCardSuccessActvity", this.processPrefix + message, false);
    }
}
