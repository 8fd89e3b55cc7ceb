/*
 * Walks the user through pairing a car digital key over NFC in four screen stages: confirming both
 * keys are in the car, entering a verify code, placing the phone on the console, and waiting while
 * the key is written. onCreate reads the launch intent, picks the starting stage, builds the
 * first- and second-session flow handlers and, on a pool thread, saves the current card-emulation
 * setting and switches card emulation for pairing. The flow handlers call back into the listener
 * methods here: onSessionEnd starts a 50 s timer and shows stage four, onMessage forwards success
 * and opens the shortcut page, and the error callbacks and the timeout lead to a fail page or to
 * deleting the opened card and leaving by jump source. onDestroy undoes the NFC changes on a pool
 * thread and releases the handlers, receivers, singletons and timer.
 */
package com.huawei.wallet.digitalkey.keypairing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.WalletNfcUtil;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.platform.RomVersionUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.verifycode.VerifyCodeView;
import com.huawei.wallet.digitalkey.R;
import com.huawei.wallet.digitalkey.hce.CccHceSdkManager;
import com.huawei.wallet.digitalkey.listener.FirstSessionFlowListener;
import com.huawei.wallet.digitalkey.listener.SecondSessionFlowListener;
import com.huawei.wallet.digitalkey.logic.DigitalKeyKTSRegister;
import com.huawei.wallet.digitalkey.logic.DigitalKeyOPFirstSessionFlowHandler;
import com.huawei.wallet.digitalkey.logic.DigitalKeyOPSecondSessionFLowHandler;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyErrorInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyKTSInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.business.nfc.CardEmulationSwitch;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyHianalyticsConstant;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DigitalKeyOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Serves as the listener for both session flows, for button clicks and for the OP timer, so its
 * public fields are read and written from the UI thread, from tasks run through ThreadPoolFactory
 * and from the flow handlers' callbacks.
 */
public class DigitalKeyPairingActivity extends BaseActivity implements FirstSessionFlowListener, SecondSessionFlowListener, View.OnClickListener, TimeoutListener {

    /**
     * Both transaction actions are added to one filter in initReceiver and delivered to
     * digitalKeyReceiver.
     */
    public static final String ACTION_TRANSACTION_DETECTED_INTERNAL = "com.huawei.wallet.action.TRANSACTION_DETECTED_INTERNAL";
    public static final String ACTION_NXP_TRANSACTION_DETECTED = "com.nxp.action.TRANSACTION_DETECTED";
    public static final String TAG = "DigitalKeyPairingActivity";
    /**
     * The only message what that messageHandler acts on; any other message is ignored after the
     * superclass call.
     */
    public static final int MSG_UPDATE_PROGRESS = 100;
    /**
     * Multiplied by 20 in messageHandler, giving 1000 ms between progress steps.
     */
    public static final int PROGRESS_CHUNK = 50;
    /**
     * Has the same text as the literal key used in onSaveInstanceState and onRestoreInstanceState,
     * so either spelling reaches the saved stage.
     */
    public static final String SAVE_STATE_KEY = "save_state";
    // 初始页
    public static final int STAGE_ONE = 1;
    // 输入验证码页
    public static final int STAGE_TWO = 2;
    // 靠近节点页
    public static final int STAGE_THREE = 3;
    // 建立链接/写key页
    public static final int STAGE_FOUR = 4;
    // handle baseOP operation fail
    public static final String DEAL_OP_FAIL = "dealOpFail";
    // handle user click back button on OP initial page
    public static final String ON_BACK_PRESSED = "onBackPressed";
    // handle user click pair later button on OP initial page
    public static final String PAIRING_LATER = "pairing_later";
    // TextView on OP initial page in different stages
    public TextView pairingTipsPrimary;
    // TextView on OP initial page in different stages
    public TextView pairingTipsSecondary;
    // TextView on OP initial page in different stages
    public TextView pairingWaitingTips;
    // verify code input on OP initial page
    public VerifyCodeView verifyCodeView;
    // TextView on OP initial page in different stages
    public TextView pairingErrorTips;
    // TextView on OP initial page in different stages
    public TextView verifyCodeTitle;
    // TextView on OP initial page in different stages
    public TextView verifyCodeTitleSecondary;
    // image on OP initial page in different stages
    public ImageView pairingImage;
    // OP initial page
    public LinearLayout verifyCodeLayout;
    // OP initial page
    public RelativeLayout nextButtonLayout;
    // OP initial page
    public HwButton confirmButton;
    // OP initial page
    public HwButton nextStepButton;
    // OP initial page
    public TextView laterText;
    // OP initial page
    public RelativeLayout keyPairingLayout;
    // OP initial page
    public ProgressBar progressBar;
    // message handler on OP initial page
    public Messenger digitalKeyMessenger;
    /**
     * Used by jumpOneCardPassActivity to load the pass data; deleteOpenedCard reads the CPLC
     * through its own fresh instance instead.
     */
    public IPassManagerImpl passManager;
    /**
     * Registered on the activity context by registerNfcReceiver and set back to null by
     * unregisterNfcReceiver, so a second unregister call does nothing.
     */
    public EnableNFCResultRecevier nfcResultReceiver;
    /**
     * Registered on the application context in initReceiver; onDestroy must unregister it on that
     * same context.
     */
    public DigitalKeyReceiver digitalKeyReceiver;
    // current stage, one of STAGE_ONE to STAGE_FOUR
    public int currentStage = 0;
    // progress shown in progressBar
    public int progress = 0;
    // passTypeId for current digitalkey
    public String passTypeId;
    // passId for current digitalkey
    public String passId;
    // pairing code on OP initial page
    public String pairingCode;
    // whether the verify code input is complete
    public boolean verifyCodeCorrect = false;
    // prms for nfc saved before pairing
    public String cardEmulationPrm;
    // whether cardEmulationPrm already holds the setting read before pairing
    private volatile boolean cardEmulationPrmSaved = false;
    // message handler on OP initial page
    @SuppressLint("HandlerLeak")
    // self defined Handler
    public Handler messageHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // progressBar is changed on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != MSG_UPDATE_PROGRESS) {
                return;
            }
            // Worked example: stage four posts the first message after 1000 ms, and each message
            // adds 100 and reposts itself 1000 ms later. Starting from 0, progress reaches 1100
            // after eleven steps; the next message sees progress above 1000 and removes any
            // pending update, which ends the loop.
            if (progress > 1000) {
                messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
            } else {
                progress += 100;
                progressBar.setProgress(progress);
                messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, PROGRESS_CHUNK * 20);
            }
        }
    };
    // entrance on OP initial page
    public String jumpSource;
    /**
     * Read from the "claimCardScenes" extra in decideInitialStage; the value
     * "digital_key_kts_retry" selects the retry path both there and in initPairingState.
     */
    public String claimCardScene;
    /**
     * Created in initData, detached and set to null in onDestroy; the HCE SDK manager singleton is
     * built around it.
     */
    public DigitalKeyOPFirstSessionFlowHandler firstSessionHandler;
    /**
     * Receives second-session results through onNotification and performs the vehicle recheck in
     * onSessionError; its timer is stopped in onDestroy.
     */
    public DigitalKeyOPSecondSessionFLowHandler secondSessionHandler;
    /**
     * Starts as an empty object from initData, so onNotification and onSessionError have a
     * non-null value before onKtsInfo replaces it with the first-session result.
     */
    public DigitalKeyKTSInfo ktsInfo;
    /**
     * Built with 50000 ms in initData, started at most once through startOpTimer, and cancelled
     * and set to null by releaseOpTimer.
     */
    public TimeoutTimer opTimer;
    /**
     * Guard for startOpTimer; once set it is not cleared in the code shown, so only the first
     * onSessionEnd starts the timer.
     */
    public boolean opTimerStarted = false;

    // Initialize BroadcastReceiver
    private void initReceiver() {
        // Needs passTypeId, so it has to run after initData; onCreate calls it in that order.
        LogC.info(TAG, "initReceiver enter");
        this.registerNfcReceiver();
        this.digitalKeyReceiver = new DigitalKeyReceiver(this, this.passTypeId);
        IntentFilter ft = new IntentFilter();
        ft.addAction(ACTION_NXP_TRANSACTION_DETECTED);
        ft.addAction(ACTION_TRANSACTION_DETECTED_INTERNAL);
        // The application context is used here, unlike the NFC receiver, which is why onDestroy
        // unregisters digitalKeyReceiver through getApplicationContext().
        this.getApplicationContext().registerReceiver(this.digitalKeyReceiver, ft);
    }

    // resize buttons and progress bar for folded and unfolded screens
    private void adjustLayoutForConfiguration(Configuration configuration) {
        // The casts assume the buttons sit in a LinearLayout and the progress bar in a
        // RelativeLayout; another parent type would throw ClassCastException.
        final LinearLayout.LayoutParams confirmParams = (LinearLayout.LayoutParams) this.confirmButton.getLayoutParams();
        final LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) this.nextStepButton.getLayoutParams();
        final RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) this.progressBar.getLayoutParams();
        final int screenWidth = ScreenUtil.getScreenWidth(this.mContext);
        // Splits the width left after a 288 reserve into 8 columns. For a screen width of 2200:
        // (2200 - 288) / 8 = 239, so the open-state buttons get 956 and the progress bar 1434.
        final int columnWidth = (screenWidth - 288) / 8;
        // Fold state 1 is the branch logged as open; any other value, including the closed case,
        // gives half-width buttons.
        if (UiUtil.getFoldState(this, configuration) == 1) {
            LogC.log(TAG, "this is open status", false);
            final int buttonWidth = columnWidth * 4;
            confirmParams.width = buttonWidth;
            this.confirmButton.setLayoutParams(confirmParams);
            nextParams.width = buttonWidth;
            this.nextStepButton.setLayoutParams(nextParams);
            progressParams.width = columnWidth * 6;
            this.progressBar.setLayoutParams(progressParams);
        } else {
            LogC.log(TAG, "this is close status", false);
            final int buttonWidth = screenWidth / 2;
            confirmParams.width = buttonWidth;
            this.confirmButton.setLayoutParams(confirmParams);
            nextParams.width = buttonWidth;
            this.nextStepButton.setLayoutParams(nextParams);
            // A width of -1 makes the bar fill its parent, with 36 dp converted to pixels on each
            // side.
            progressParams.width = -1;
            progressParams.setMargins(UiUtil.dp2px(this.mContext, 36.0F), 0, UiUtil.dp2px(this.mContext, 36.0F), 0);
            this.progressBar.setLayoutParams(progressParams);
        }
        // Checked after the fold branches so that in elder mode the confirm button's width and
        // height are both set to -2, replacing the width chosen above.
        if (ElderModeUtil.isElderMode()) {
            confirmParams.width = -2;
            confirmParams.height = -2;
            this.confirmButton.setLayoutParams(confirmParams);
        }
        ImgToTahitiUtil.showImageView(this, this.pairingImage);
    }

    public static void onContactLinkClick(String link) {
        if (WalletDoubleClickUtil.isDoubleClick("")) {
            return;
        }
        WalletDoubleClickUtil.isDoubleClick("");
    }

    /**
     * Listens for NFC adapter state changes so that pairing setup can run again once the adapter
     * is turned on, see EnableNFCResultRecevier.
     */
    private void registerNfcReceiver() {
        this.nfcResultReceiver = new EnableNFCResultRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
        this.registerReceiver(this.nfcResultReceiver, filter);
    }

    /**
     * Must run after initView, because it writes into verifyCodeView, and after jumpSource is set
     * in onCreate, because it tests the source.
     */
    private void initData() {
        // initialize each field for onCreate of DigitalKeyPairingActivity
        SafeIntent intent = new SafeIntent(getIntent());
        this.passTypeId = intent.getStringExtra("passTypeId");
        this.passId = intent.getStringExtra("passId");
        this.pairingCode = intent.getStringExtra("pairing_code");
        // A pairing code passed in the intent is written into the input so the user does not have
        // to type it.
        if (!TextUtils.isEmpty(this.pairingCode)) {
            this.verifyCodeView.setEditText(this.pairingCode);
        }
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            // The messenger is kept only when the extra really is a Messenger. Otherwise it stays
            // null, and onMessage skips the send.
            final Object messengerObject = extras.get("digital_key_handler");
            if (messengerObject instanceof Messenger) {
                this.digitalKeyMessenger = (Messenger) extras.get("digital_key_handler");
            }
        }
        // For sources other than message and app the stored verify code is cleared, so the confirm
        // button in stage one then leads to stage two for entry. decideInitialStage has already
        // run and reads the code only for app_source.
        if (!"message_source".equals(this.jumpSource) && !"app_source".equals(this.jumpSource)) {
            DigitalKeyOperator.getInstance().setVerifyCode("");
        }
        this.ktsInfo = new DigitalKeyKTSInfo();
        DigitalKeyKTSRegister.getInstance();
        Activity mActivity = this;
        // Both flow handlers receive this activity; the first also gets the launch intent and the
        // second gets passTypeId.
        final WeakReference<Activity> activitySoftReference = new WeakReference<>(mActivity);
        this.firstSessionHandler = new DigitalKeyOPFirstSessionFlowHandler(intent, activitySoftReference.get());
        this.secondSessionHandler = new DigitalKeyOPSecondSessionFLowHandler(activitySoftReference.get(), this.passTypeId);
        // The RF configuration set here for passTypeId is put back by recoverRfConf in onDestroy.
        CCCDigitalKeyUtil.setRfConf(this.mContext, this.passTypeId);
        this.passManager = new IPassManagerImpl();
        // The HCE SDK manager singleton is tied to the first-session handler here and released
        // with releaseInstance in onDestroy; the result is only logged.
        final CccHceSdkManager cccHceSdkManager = CccHceSdkManager.getInstance(this.firstSessionHandler);
        // The pairing timeout is 50000 ms (50 s). Only onSessionEnd starts it, and on expiry
        // timeout() reports a link loss through onSessionError.
        this.opTimer = new TimeoutTimer(50000, this);
        LogC.log("DigitalKeyPairingActivity", "cccHceSdkManager is null ?" + (cccHceSdkManager == null), false);
        final boolean isEmpty = this.digitalKeyMessenger == null;
        LogC.log("DigitalKeyPairingActivity", "messenger is empty?" + isEmpty, false);
    }

    /**
     * Looks up all views first, since every stage method changes their visibility, and only then
     * picks a stage and sizes the layout.
     */
    private void initView() {
        this.pairingTipsPrimary = this.findViewById(R.id.pairing_tips_primary);
        this.pairingTipsSecondary = this.findViewById(R.id.pairing_tips_secondary);
        this.pairingWaitingTips = this.findViewById(R.id.paring_waiting_tips);
        this.pairingImage = this.findViewById(R.id.pairing_img);
        this.verifyCodeLayout = this.findViewById(R.id.ccc_intput_verifycode_layout);
        this.nextButtonLayout = this.findViewById(R.id.ccc_next_btn_layout);
        this.verifyCodeTitle = this.findViewById(R.id.input_verify_code_title);
        this.verifyCodeTitleSecondary = this.findViewById(R.id.input_verify_code_title_secondary);
        this.pairingErrorTips = this.findViewById(R.id.pairing_error_tips);
        this.verifyCodeView = this.findViewById(R.id.verify_code_view);
        this.confirmButton = this.findViewById(R.id.confirm_pairing_now);
        this.nextStepButton = this.findViewById(R.id.pairing_next_step);
        this.laterText = this.findViewById(R.id.pairing_later);
        this.keyPairingLayout = this.findViewById(R.id.ll_key_paring);
        this.progressBar = this.findViewById(R.id.progress);
        // Relies on jumpSource, which onCreate sets before calling initView.
        this.decideInitialStage();
        this.adjustLayoutForConfiguration(null);
    }

    /**
     * Called from onSessionEnd; the flag keeps a repeated session end from restarting the running
     * 50 s countdown.
     */
    private void startOpTimer() {
        LogC.log(TAG, "OP start timer: " + opTimerStarted, false);
        if (!opTimerStarted) {
            opTimerStarted = true;
            opTimer.start();
        }
    }

    private void unregisterNfcReceiver() {
        LogC.info(TAG, "unRegisterNFCRecevier");
        if (this.nfcResultReceiver != null) {
            this.unregisterReceiver(this.nfcResultReceiver);
            this.nfcResultReceiver = null;
        }
    }

    // onSessionError: second-session failure
    @Override
    public void onSessionError(String errorCode, String errorType, String errorMsg) {
        LogC.log(TAG, "secondSessionFailed " + this.jumpSource + " errorCode " + errorCode + "errorType " + errorType + " errorMsg " + errorMsg, false);
        // The car key's own card is stored under "SUB" + passId, the same AID form that dealOpFail
        // checks and onMessage passes on.
        final String cccAid = "SUB" + this.passId;
        BaseCardInfo tempBaseCardInfo = WalletTaManager.getInstance(this).getCardInfoByAid(cccAid);
        // Card status 2 sends the flow to a vehicle recheck with the current ktsInfo and returns
        // early, with no caller message, fail navigation or report.
        if (tempBaseCardInfo != null && tempBaseCardInfo.getCardStatus() == 2) {
            LogC.log(TAG, "key already tracked, vehicle need recheck", false);
            this.secondSessionHandler.recheckVehicle(this.ktsInfo);
            return;
        }
        // The code, type and message are packed into a bundle that DigitalKeyErrorInfo sends
        // through the caller's messenger, which may be null when the launch intent had none.
        final Bundle errorInfo = DigitalKeyErrorInfo.handleOperation(errorCode, errorType, errorMsg);
        DigitalKeyErrorInfo.handleMessage(errorInfo, this.digitalKeyMessenger);
        // Runs on a pool thread because jumpToFailActivity sleeps 3 s before navigating.
        this.startJumpToFailAsync(errorCode);
        // The error description is the table text for errorCode followed by errorMsg; a code
        // missing from the table gives the text "null" as prefix.
        DigitalKeyReportManager.getInstance().reportErrorInfo(DigitalKeyReportManager.getInstance().buildSceneInfo("Wallet_261002", this.passTypeId), "Wallet_261002001", errorCode, errorCode, DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get(errorCode) + errorMsg, "-1", "A000000809434343444B417631");
        this.reportDigitalKeyEvent(OverseaWhiteCardUtils.getPassTypeId(this.mContext, this.passTypeId, this.passId), this.passId, "view_id_digitalkey_secondSessionFailed", "secondSession_digitalkey_fail");
    }

    // onKtsInfo: first-session success
    @Override
    public void onKtsInfo(DigitalKeyKTSInfo ktsInfo) {
        LogC.log(TAG, "firstSessionSuccess " + "source = " + this.jumpSource, false);
        this.ktsInfo = ktsInfo;
        DigitalKeyReportManager.getInstance().reportErrorInfo(DigitalKeyReportManager.getInstance().buildSceneInfo("Wallet_261002", this.passTypeId), "0", "9199", "9199", DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("9199"), "0", "A000000809434343444B417631");
        this.reportDigitalKeyEvent(OverseaWhiteCardUtils.getPassTypeId(this.mContext, this.passTypeId, this.passId), this.passId, "view_id_digitalkey_firstSessionSuccess", "firstSession_digitalkey_success");
    }

    // onNotification: second-session control flow
    @Override
    public void onNotification(String sessionId, String apdu, String status, String errorMsg) {
        this.secondSessionHandler.onSecondSessionResult(sessionId, apdu, status, errorMsg, this.ktsInfo);
        DigitalKeyReportManager.getInstance().reportLog(this.passTypeId, "secondSessionControlFlow: " + apdu);
    }

    /**
     * Called from pool threads and from delete-card callbacks, so hiding the progress dialog is
     * posted to the UI thread.
     */
    public final void exitByJumpSource(String reason) {
        UIUtil.runOnUiThread(this::cancelProgress);
        // message_source goes back to the main page and closes this page; app_source closes every
        // activity tracked by WalletActivityManager; any other source just closes this page.
        if (TextUtils.equals(this.jumpSource, "message_source")) {
            final Intent startMainActivityIntent = new Intent();
            startMainActivityIntent.setClassName(getPackageName(), "com.huawei.wallet.view.MainActivity");
            SafeStartActivityUtil.startActivity(this, startMainActivityIntent);
            this.finish();
            // The match-failure toast is shown only when the exit comes from dealOpFail, not after
            // back or pair later.
            if (TextUtils.equals(reason, "dealOpFail")) {
                ToastManager.show(this.mContext, R.string.ac_match_fail);
            }
        } else if (TextUtils.equals(this.jumpSource, "app_source")) {
            WalletActivityManager.finishAll();
        } else {
            this.finish();
        }
    }

    /**
     * Reached from jumpToFailActivity for app and message sources. If the key card reports status
     * 1 the page exits at once; otherwise the opened card is deleted first.
     */
    public final void dealOpFail() {
        LogC.log(TAG, "dealOpFail " + "source = " + this.jumpSource, false);
        final String cccAid = "SUB" + this.passId;
        final BaseCardInfo tempBaseCardInfo = WalletTaManager.getInstance(this.mContext).getCardInfoByAid(cccAid);
        if (tempBaseCardInfo != null && tempBaseCardInfo.getCardStatus() == 1) {
            DigitalKeyReportManager.getInstance().reportLog(this.passTypeId, "dealOpFail from " + jumpSource + " direct afterOpFailDeleteCard");
            this.exitByJumpSource("dealOpFail");
        } else {
            this.deleteOpenedCard("dealOpFail");
        }
    }

    /**
     * Deletes the white card for passId under the CCC AID with a user-operation reason; reason is
     * passed on to exitByJumpSource and the logs.
     */
    public final void deleteOpenedCard(final String reason) {
        DigitalKeyReportManager.getInstance().reportLog(this.passTypeId, "deleteOpenedCard from app to delete card " + reason + " source = " + this.jumpSource);
        LogC.log(TAG, "deleteOpenedCard from app to delete card " + reason + " source = " + this.jumpSource, false);
        final DeleteWhiteCardExtraParams deleteWhiteCardExtraParams = new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD");
        String cplc_id = new IPassManagerImpl().getCplc(this.passTypeId);
        // Success and error callbacks both call exitByJumpSource, so the page leaves whether or
        // not the deletion worked.
        WhiteCardOperateLogic.getInstance(this.mContext).deleteCard(cplc_id, this.passId, "A000000809434343444B417631", deleteWhiteCardExtraParams, new BaseCallback() {
            @Override
            public void onStateChanged(int n) {
                DigitalKeyReportManager.getInstance().reportLog(passTypeId, "deleteOpenedCard from app to delete card onSuccess with source = " + jumpSource + " " + reason);
                exitByJumpSource(reason);
                LogC.log("DigitalKeyPairingActivity","deleteOpenedCard from app to delete card onSuccess with source = " + jumpSource + " " + reason, false);
            }

            @Override
            public void onError(int n, ErrorInfo errorInfo) {
                DigitalKeyReportManager.getInstance().reportLog(passTypeId, "deleteOpenedCard from app to delete card onFail with source = " + jumpSource + " " + reason);
                exitByJumpSource(reason);
                LogC.log("DigitalKeyPairingActivity","deleteOpenedCard from app to delete card onFail with source = " + jumpSource + " " + reason, false);
            }
        });
    }

    // 激活CCC_AID
    public final void activateCardWithoutAuth() {
        WalletNfcUtil.pausePollingByWallet(this, 35000);
        CCCDigitalKeyUtil.setCardEmulationPrm("0|null", this);
        CCCDigitalKeyUtil.beginCardSwitch(this);
        final CardActivationSwitch cas = new CardActivationSwitch(this);
        LogC.log(TAG, "CCC_AID no need auth, constant activateCard", false);
        cas.activateCard("A000000809434343444B417631", -1, null);
        CCCDigitalKeyUtil.endCardSwitch(this);
    }

    // onNotificationError: first-session failure
    @Override
    public void onNotificationError(String errorCode, String errorType, String errorMsg) {
        LogC.log(TAG, "firstSessionFailed " + jumpSource + " errorCode " + errorCode + " errorType = " + errorType + " errorMsg = " + errorMsg, false);
        this.firstSessionHandler.releaseTimer();
        final Bundle errorInfo = DigitalKeyErrorInfo.handleOperation(errorCode, errorType, errorMsg);
        DigitalKeyErrorInfo.handleMessage(errorInfo, digitalKeyMessenger);
        startJumpToFailAsync(errorCode);
        DigitalKeyReportManager.getInstance().reportErrorInfo(DigitalKeyReportManager.getInstance().buildSceneInfo("Wallet_261002", this.passTypeId), "Wallet_261002001", errorCode, errorCode, DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get(errorCode) + errorMsg, "-1", "A000000809434343444B417631");
        this.reportDigitalKeyEvent(OverseaWhiteCardUtils.getPassTypeId(this.mContext, this.passTypeId, this.passId), this.passId, "view_id_digitalkey_firstSessionFailed", "firstSession_digitalkey_fail");
    }

    public final void navigateToBaseActivities() {
        if ("app_source".equals(this.jumpSource)) {
            WalletActivityManager.finishActivity("com.huawei.wallet.view.MainActivity");
        }
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.WhiteCardProgressActivity");
    }

    // 使能NFC节点
    public final void enableCardEmulationForOp() {
        WalletNfcUtil.pausePollingByWallet(this, 35000);
        CCCDigitalKeyUtil.setCardEmulationPrm("0|null", this);
        CCCDigitalKeyUtil.beginCardSwitch(this);
        final CardActivationSwitch cas = new CardActivationSwitch(this);
        // The deactivation result is only logged and reported; setup continues when it fails.
        final boolean isDeActivedSuccess = cas.deactivateCard("A000000809434343444B417631");
        BaseCardInfo cardInfo = WalletTaManager.getInstance(this).getSelectedCard();
        // The currently selected card is deactivated too, unless it has an empty AID, is the CCC
        // AID itself, or has a "SUB"-prefixed AID; for example a selected card with AID "SUB123"
        // stays active.
        if (cardInfo != null && !"A000000809434343444B417631".equals(cardInfo.getAid()) && !TextUtils.isEmpty(cardInfo.getAid()) && !cardInfo.getAid().startsWith("SUB")) {
            cas.deactivateCard(cardInfo.getAid());
        }
        CCCDigitalKeyUtil.endCardSwitch(this);
        DigitalKeyReportManager.getInstance().reportLog(this.passTypeId, "DigitalKeyPairingActivity enableCardEmulation end and DeActived: " + isDeActivedSuccess);
        LogC.log("DigitalKeyPairingActivity","isDeActivedSuccess: " + isDeActivedSuccess, false);
    }

    // 验证码输入完成后进入靠近节点页，否则提示错误
    public final void onVerifyCodeNext() {
        if (this.pairingErrorTips != null && this.verifyCodeView != null) {
            // verifyCodeCorrect only tells whether every digit was entered, per the listener in
            // setupVerifyCodeInput; the value itself is not checked here.
            if (this.verifyCodeCorrect) {
                this.pairingErrorTips.setVisibility(View.GONE);
                // Stores the typed code in the DigitalKeyOperator singleton before moving on, so
                // later checks of getVerifyCode see it.
                DigitalKeyOperator.getInstance().setVerifyCode(this.verifyCodeView.getEditContent());
                this.showStageThreeStartPairing();
            } else {
                this.pairingErrorTips.setVisibility(View.VISIBLE);
                this.pairingErrorTips.setText(this.getString(R.string.ccc_verify_code_error));
            }
        }
    }

    /**
     * Called when stage three is shown, so the keypad left from code entry in stage two is closed;
     * it does nothing without a focused view that has a window token.
     */
    public void hideKeyboard() {
        final InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0x2);
            }
        }
    }

    /**
     * initPairingState changes NFC state and reads a global setting, so it is moved off the UI
     * thread; EnableNFCResultRecevier starts it again the same way.
     */
    public final void startPairingStateInitAsync() {
        ThreadPoolFactory.execute(10010, "DigitalKeyPairingActivity", "initPairingState", () -> this.initPairingState());
    }

    public final void startOneCardPassAsync() {
        ThreadPoolFactory.execute(10010, "DigitalKeyPairingActivity", "jumpOneCardPassActivity", () -> this.jumpOneCardPassActivity());
    }

    // for failed callback in sdk
    public final void startJumpToFailAsync(String errorCode) {
        ThreadPoolFactory.execute(10010, "DigitalKeyPairingActivity", "initPairingState", () -> this.jumpToFailActivity(errorCode));
    }

    //初始化设置NFC状态
    public final void initPairingState() {
        LogC.log(TAG, "initPairingState begin", false);
        // Cleared again by reSetCardActiveState when the page is destroyed.
        DefaultPayServiceUtil.setPairing(true);
        // This method runs again whenever the NFC adapter turns on; the guard keeps the first
        // saved value, so a later run cannot save the "0|null" written by an earlier run and lose
        // the setting that existed before pairing.
        if (!this.cardEmulationPrmSaved) {
            this.cardEmulationPrmSaved = true;
            // The global setting key depends on RomVersionUtil.isNewHonorApi(); the stored string
            // is what reSetCardActiveState writes back.
            this.cardEmulationPrm = Settings.Global.getString(this.getContentResolver(),
                    RomVersionUtil.isNewHonorApi() ? "honorpay_card_emulation_prm" : "huaweipay_card_emulation_prm");
        }
        // The scene comes from decideInitialStage, which runs during onCreate before this task is
        // queued.
        if ("digital_key_kts_retry".equals(this.claimCardScene)) {
            LogC.log(TAG, "initPairingState handleKtsRetryState", false);
            this.activateCardWithoutAuth();
        } else {
            LogC.log(TAG, "initPairingState handleOpState", false);
            this.enableCardEmulationForOp();
        }
        LogC.log(TAG, "initPairingState end", false);
    }

    /**
     * Opens the one-card-pass page for passId: the pass data of type "hwpass.ccccarkey.ccc" is
     * wrapped in a CardBean of card type 18 with flag 2, and this page is finished after the
     * start.
     */
    public final void jumpOneCardPassActivity() {
        final IPassDataImpl passData = (IPassDataImpl) this.passManager.getPassData("hwpass.ccccarkey.ccc", this.passId);
        final SafeIntent oneCardPassIntent = new SafeIntent(new Intent());
        oneCardPassIntent.setClassName(this, "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
        oneCardPassIntent.setPackage(this.getPackageName());
        final CardBeanCon cardBeanCon = new CardBean(-1);
        cardBeanCon.setOrgData(passData);
        cardBeanCon.setCardType(18);
        oneCardPassIntent.putExtra("cardBean", cardBeanCon);
        oneCardPassIntent.putExtra("flag", 2);
        oneCardPassIntent.addFlags(67108864);
        oneCardPassIntent.addFlags(536870912);
        SafeStartActivityUtil.startActivity(this, oneCardPassIntent);
        this.finish();
    }

    /**
     * Runs on a pool thread through startJumpToFailAsync; the 3000 ms sleep comes first, and an
     * interruption is logged and navigation goes on.
     */
    public final void jumpToFailActivity(String errorCode) {
        try {
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            LogC.log(TAG, "jumpToFailActivity occur exception", false);
        }
        // Sources other than app and message get the fail page with error code, pass ids,
        // messenger and jump source; app and message sources go to dealOpFail instead.
        if (!TextUtils.equals(this.jumpSource, "app_source") && !TextUtils.equals(this.jumpSource, "message_source")) {
            LogC.log(TAG, "jumpToFailActivity from wallet to failActivity", false);
            final SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName(this.getPackageName(), "com.huawei.wallet.digitalkey.keypairing.AddDigitalKeyFailActivity");
            intent.putExtra("errorCode", errorCode);
            intent.putExtra("PassId", this.passId);
            intent.putExtra("PassTypeId", this.passTypeId);
            intent.putExtra("digital_key_handler", this.digitalKeyMessenger);
            intent.putExtra("jump_source", this.jumpSource);
            intent.addFlags(67108864);
            intent.addFlags(536870912);
            SafeStartActivityUtil.startActivity(this, intent);
            this.finish();
        } else {
            this.dealOpFail();
        }
    }

    /**
     * Runs on a pool thread from onDestroy, so the 200 ms pause does not hold the UI thread.
     */
    public final void reSetCardActiveState() {
        LogC.log(TAG, "reSetCardActiveState begin", false);
        LogC.debug(TAG, "prm is :" + this.cardEmulationPrm, false);
        // This undoes initPairingState: listening on A and B is back on, the default card is active
        // again and the saved prm is written back. After a 200 ms pause, polling resumes and the
        // pairing flag is cleared.
        CardEmulationSwitch.enableAAndB(this);
        final CardActivationSwitch cas = new CardActivationSwitch(this);
        cas.tryToActivateDefaultCard();
        CCCDigitalKeyUtil.setCardEmulationPrm(this.cardEmulationPrm, this);
        try {
            Thread.sleep(200L);
        } catch (InterruptedException interruptedException) {
            LogC.log(TAG, "InterruptedException", false);
        }

        LogC.debug(TAG, "resumePolling being", false);
        WalletNfcUtil.resumePollingByWallet(this);
        DefaultPayServiceUtil.setPairing(false);
        LogC.log(TAG, "reSetCardActiveState end and finish", false);
    }

    public final void startResetCardActiveStateAsync() {
        ThreadPoolFactory.execute(10010, "DigitalKeyPairingActivity", "reSetCardActiveState", () -> this.reSetCardActiveState());
    }

    /**
     * Called from onMessage so that a completed pairing can no longer time out, and from
     * onDestroy; setting the field to null makes repeated calls do nothing.
     */
    public void releaseOpTimer() {
        LogC.log(TAG, "OP release timer", false);
        if (this.opTimer != null) {
            this.opTimer.cancel();
            this.opTimer = null;
        }
    }

    /**
     * The view context sent with each event is the pass field "text[0]" for the given pass type
     * and pass id.
     */
    public final void reportDigitalKeyEvent(final String passTypeId, final String passId, final String viewEvent, final String viewName) {
        String viewContext = WhiteCardUtils.getPassFieldValue(passTypeId, passId, "text[0]");
        DigitalKeyReportManager.getInstance().reportAction(this.mContext, viewEvent, viewName, passTypeId, "A000000809434343444B417631", viewContext, "key_ccccar");
    }

    // 验证码输入完成回调
    public final void setupVerifyCodeInput() {
        // A new listener is set each time stage two is shown; it only sets verifyCodeCorrect,
        // which onVerifyCodeNext reads.
        this.verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onComplete() {
                DigitalKeyPairingActivity.this.verifyCodeCorrect = true;
            }

            @Override
            public void onIncomplete() {
                DigitalKeyPairingActivity.this.verifyCodeCorrect = false;
            }
        });
    }

    public final void setupNoVerifyCodeLink() {
        // LinkMovementMethod is needed for the click span below to receive taps; highlight color 0
        // is passed for the tapped text.
        this.verifyCodeTitleSecondary.setMovementMethod(LinkMovementMethod.getInstance());
        this.verifyCodeTitleSecondary.setHighlightColor(0);
        // The no-code hint is built from one format resource filled with the contact-seller and
        // check-manual texts before the spans are added.
        final String str = this.getString(R.string.ccc_when_no_verify_code,
                this.getString(R.string.ccc_contact_with_seller), this.getString(R.string.ccc_check_manual));
        final SpannableString ss = new SpannableString(str);
        SpanUtil.setStyleSpan(ss, "", "");
        // The theme color from the base module's resources is the color given to the click span.
        final int color = this.getApplication().getResources().getColor(
                com.huawei.base.R.color.wallet_revision_theme_color);
        SpanUtil.setClickSpan(ss, color, link -> onContactLinkClick(link), "", "");
        this.verifyCodeTitleSecondary.setText(ss);
    }

    // 根据入口和场景导航到对应的页面
    public final void decideInitialStage() {
        // claimCardScene is set here rather than in initData because this runs first, and
        // initPairingState reads it later on a pool thread.
        final SafeIntent intent = new SafeIntent(this.getIntent());
        this.claimCardScene = intent.getStringExtra("claimCardScenes");
        // An empty jump source always leads to stage one, even when the scene is a KTS retry,
        // because this check comes first.
        if (TextUtils.isEmpty(this.jumpSource)) {
            LogC.log(TAG, "digitalKeyJumpSource is empty", false);
            this.showStageOneConfirmKeys();
        } else if ("digital_key_kts_retry".equals(this.claimCardScene)) {
            LogC.log(TAG, "DIGITAL_KEY_KTS_RETRY", false);
            this.showStageThreeStartPairing();
        } else if ("app_source".equals(this.jumpSource)) {
            LogC.log(TAG, "digitalkey APP_SOURCE", false);
            if (TextUtils.isEmpty(DigitalKeyOperator.getInstance().getVerifyCode())) {
                this.showStageTwoInputVerifyCode();
            } else {
                this.showStageThreeStartPairing();
            }
        } else {
            LogC.log(TAG, "digitalkey MESSAGE_SOURCE OR FRAMEWORK_SOURCE", false);
            this.showStageOneConfirmKeys();
        }
    }

    /**
     * Shows the in-progress screen with the progress bar and starts the progress loop in
     * messageHandler.
     */
    public final void showStageFourInPairing() {
        LogC.log(TAG, "stageFourInParing begin", false);
        this.currentStage = 4;
        // The first progress step comes 1000 ms later; onDestroy removes pending steps.
        this.messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
        this.verifyCodeLayout.setVisibility(View.GONE);
        this.keyPairingLayout.setVisibility(View.VISIBLE);
        this.pairingImage.setVisibility(View.VISIBLE);
        this.pairingTipsPrimary.setVisibility(View.VISIBLE);
        this.pairingTipsSecondary.setVisibility(View.VISIBLE);
        this.pairingTipsPrimary.setText(this.getString(R.string.ccc_pairing_not_move_phone_primary));
        this.pairingTipsSecondary.setText(this.getString(R.string.ccc_pairing_not_move_phone_secondary));
        this.pairingWaitingTips.setText(this.getString(R.string.ccc_pairing_now));
        // Shows the current progress value at once, before the first step arrives.
        this.progressBar.setProgress(this.progress);
        this.nextButtonLayout.setVisibility(View.GONE);
        String picUrl = "/DigitalKey/cloudRes/ccc_car_digitalkey_pairing.webp";
        // Each stage image URL is the server resource base from ServerConstant followed by a fixed
        // path.
        picUrl = ServerConstant.getResourceUrl() + picUrl;
        WalletImageRequest request = new WalletImageRequest(false, "DigitalKeyPairingActivity_stageFourInParing_pairing_img", this.mContext, this.pairingImage);
        request.setUrl(picUrl);
        WalletImageLoader.load(request);
        LogC.log(TAG, "stageFourInParing end", false);
    }

    /**
     * Initial screen asking the user to confirm both keys are in the car, with the confirm button
     * and the pair-later text both wired to onClick.
     */
    public final void showStageOneConfirmKeys() {
        LogC.log(TAG, "stageOneConfirmKeys begin", false);
        this.currentStage = 1;
        this.pairingImage.setVisibility(View.VISIBLE);
        this.pairingTipsPrimary.setVisibility(View.VISIBLE);
        this.pairingTipsSecondary.setVisibility(View.VISIBLE);
        this.nextButtonLayout.setVisibility(View.VISIBLE);
        this.confirmButton.setVisibility(View.VISIBLE);
        this.nextStepButton.setVisibility(View.GONE);
        this.laterText.setVisibility(View.VISIBLE);
        this.verifyCodeLayout.setVisibility(View.GONE);
        this.keyPairingLayout.setVisibility(View.GONE);
        this.confirmButton.setOnClickListener(this);
        this.laterText.setOnClickListener(this);
        String picUrl = "/DigitalKey/cloudRes/ccc_two_keys_confirm.webp";
        picUrl = ServerConstant.getResourceUrl() + picUrl;
        WalletImageRequest request = new WalletImageRequest(false, "DigitalKeyPairingActivity_stageOneConfirmKeys_pairing_img", this.mContext, this.pairingImage);
        request.setUrl(picUrl);
        WalletImageLoader.load(request);
        this.pairingTipsPrimary.setText(this.getString(R.string.ccc_confirm_keys_in_the_car));
        final String offStatus = this.getString(R.string.ccc_confirm_car_in_off_status);
        // The car-off text is inserted into the description with Locale.ROOT so formatting does
        // not depend on the device locale.
        final String msg = String.format(Locale.ROOT, this.getString(R.string.ccc_confirm_keys_in_the_car_desc), offStatus);
        final SpannableString ss = new SpannableString(msg);
        // Bold runs from where the car-off text starts to the end of the message. For a message of
        // length 40 with the car-off text starting at index 25, characters 25 to 39 are bold.
        ss.setSpan(
                new StyleSpan(Typeface.BOLD),
                msg.indexOf(offStatus),
                msg.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        this.pairingTipsSecondary.setText(ss);
        LogC.log(TAG, "stageOneConfirmKeys end", false);
    }

    // firstSession callback
    @Override
    public void onSessionEnd() {
        LogC.log(TAG, "beginFirstSession", false);
        startOpTimer();
        //显示建立连接UI
        showStageFourInPairing();
    }

    /**
     * Resizes the buttons and progress bar when the fold state or screen size changes, since the
     * activity is kept rather than rebuilt in that case.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        adjustLayoutForConfiguration(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.log(TAG, "DigitalKeyPairingActivity onCreate enter" + " source = " + this.jumpSource + " passType = " + this.passTypeId, false);
        this.jumpSource = new SafeIntent(this.getIntent()).getStringExtra("jump_source");
        this.setContentView(R.layout.activity_layout_key_paring);
        this.setTitle(this.getString(R.string.ccc_paring_title));
        this.initView();
        this.initData();
        this.startPairingStateInitAsync();
        this.initReceiver();
        // Closes the white-card progress page, and for app_source also the main page, so leaving
        // this page does not return to them.
        this.navigateToBaseActivities();
        DigitalKeyReportManager.getInstance().reportLog(this.passTypeId, "DigitalKeyPairingActivity onCreate enter by source =" + this.jumpSource);
        this.reportDigitalKeyEvent(this.passTypeId, this.passId, "view_id_digitalkey_opstart", this.jumpSource);
        LogC.info(TAG, "DigitalKeyPairingActivity onCreate end");
    }

    // Sdk success callback
    @Override
    public void onMessage(Message message) {
        LogC.log(TAG, "all op flow is done, the DK has been actived " + this.jumpSource, false);
        // Released before anything else so the timer cannot report a link loss after the key has
        // been activated.
        releaseOpTimer();
        try {
            // The caller's messenger is optional, and a failed send is only logged so the success
            // path still opens the shortcut page.
            if (this.digitalKeyMessenger != null) {
                this.digitalKeyMessenger.send(message);
            }
        } catch (Exception e) {
            LogC.log(TAG, "handleOP Success meet RemoteException", false);
        }
        final SafeIntent accessCardSetShortcutActivityIntent = new SafeIntent(new Intent());
        accessCardSetShortcutActivityIntent.setClassName(this.getPackageName(), "com.huawei.wallet.accesscard.ui.AccessCardSetShortcutActivity");
        accessCardSetShortcutActivityIntent.putExtra("ThirdAppJumpUrl", PassCardInfoUtil.getThirdAppJumpUrl(this.mContext, this.passTypeId));
        // Same "SUB" + passId AID form that onSessionError and dealOpFail use to look up the key
        // card.
        accessCardSetShortcutActivityIntent.putExtra("AID", "SUB" + this.passId);
        accessCardSetShortcutActivityIntent.putExtra("fromFlag", 14);
        // Only app_source launches add the entrance value 62 and the third-party package name held
        // by DigitalKeyOperator.
        if ("app_source".equals(this.jumpSource)) {
            accessCardSetShortcutActivityIntent.putExtra("key_enterance", 62);
            accessCardSetShortcutActivityIntent.putExtra("ThirdAppPkgName", DigitalKeyOperator.getInstance().getThirdAppPkgName());
        }
        SafeStartActivityUtil.startActivity(this, accessCardSetShortcutActivityIntent);
        final DigitalKeyReportManager instance = DigitalKeyReportManager.getInstance();
        instance.reportErrorInfo(instance.buildSceneInfo("Wallet_261002", this.passTypeId), "0", "9299", "9299", DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("9299"), "0", "A000000809434343444B417631");
        this.reportDigitalKeyEvent(OverseaWhiteCardUtils.getPassTypeId(this.mContext, this.passTypeId, this.passId), this.passId, "view_id_digitalkey_secondSessionSuccess", "secondSession_digitalkey_success");
        this.finish();
    }

    /**
     * Shows the place-phone-on-console screen; both buttons are hidden, so this stage waits for
     * the first session to end and call onSessionEnd.
     */
    public final void showStageThreeStartPairing() {
        LogC.log(TAG, "stageThreeStartParing begin", false);
        this.currentStage = 3;
        this.hideKeyboard();
        this.verifyCodeLayout.setVisibility(View.GONE);
        this.nextButtonLayout.setVisibility(View.GONE);
        this.pairingImage.setVisibility(View.VISIBLE);
        this.pairingTipsPrimary.setVisibility(View.VISIBLE);
        this.pairingTipsSecondary.setVisibility(View.VISIBLE);
        this.keyPairingLayout.setVisibility(View.GONE);
        this.pairingTipsPrimary.setText(this.getString(R.string.ccc_put_phone_on_controller));
        this.pairingTipsSecondary.setText(this.getString(R.string.ccc_pairing_not_move_phone_secondary));
        String picUrl = "/DigitalKey/cloudRes/ccc_phone_in_console.webp";
        picUrl = ServerConstant.getResourceUrl() + picUrl;
        final WalletImageRequest request = new WalletImageRequest(false, "DigitalKeyPairingActivity_stageThreeStartParing_pairing_img", this.mContext, this.pairingImage);
        request.setUrl(picUrl);
        WalletImageLoader.load(request);
        LogC.log(TAG, "stageThreeStartParing end", false);
    }

    /**
     * Shows the verify-code entry screen with only the next-step button visible; the hint link and
     * completeness listener are set up each time it is shown.
     */
    public final void showStageTwoInputVerifyCode() {
        LogC.log(TAG, "stageTwoInputVerifyCode begin", false);
        this.currentStage = 2;
        this.verifyCodeLayout.setVisibility(View.VISIBLE);
        this.pairingImage.setVisibility(View.VISIBLE);
        this.pairingTipsPrimary.setVisibility(View.GONE);
        this.pairingTipsSecondary.setVisibility(View.GONE);
        this.verifyCodeTitle.setVisibility(View.VISIBLE);
        this.verifyCodeTitleSecondary.setVisibility(View.VISIBLE);
        this.nextButtonLayout.setVisibility(View.VISIBLE);
        this.confirmButton.setVisibility(View.GONE);
        this.nextStepButton.setVisibility(View.VISIBLE);
        this.laterText.setVisibility(View.GONE);
        this.keyPairingLayout.setVisibility(View.GONE);
        this.setupNoVerifyCodeLink();
        this.nextStepButton.setOnClickListener(this);
        String picUrl = "/DigitalKey/cloudRes/ccc_input_verify_code.webp";
        picUrl = ServerConstant.getResourceUrl() + picUrl;
        final WalletImageRequest request = new WalletImageRequest(false, "DigitalKeyPairingActivity_stageTwoInputVerifyCode_pairing_img", this.mContext, this.pairingImage);
        request.setUrl(picUrl);
        WalletImageLoader.load(request);
        this.setupVerifyCodeInput();
        LogC.log(TAG, "stageTwoInputVerifyCode end", false);
    }

    // userClickSystemBackButton
    @Override
    public void onBackPressed() {
        LogC.info(TAG, "user chossee back");
        DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F3100001", "NotFoundException", "USER_CANCLE"), this.digitalKeyMessenger);
        this.showProgress(this.getString(com.huawei.wallet.accesscard.R.string.oto_pull_to_fresh_hint_loading));
        this.deleteOpenedCard("onBackPressed");
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_pairing_now) {
            // Without a stored verify code the user is sent to code entry; with one, code entry is
            // skipped.
            if (TextUtils.isEmpty(DigitalKeyOperator.getInstance().getVerifyCode())) {
                LogC.log(TAG, "need to input verfiy code", false);
                this.showStageTwoInputVerifyCode();
            } else {
                LogC.log(TAG, "dont need to input verfiy code", false);
                this.showStageThreeStartPairing();
            }
        } else if (v.getId() == R.id.pairing_later) {
            // Pair later sends the same cancel info as the back button and then deletes the opened
            // card.
            DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F3100001", "NotFoundException", "USER_CANCLE"), this.digitalKeyMessenger);
            LogC.info(TAG, "user pair later");
            this.showProgress(this.getString(com.huawei.wallet.accesscard.R.string.oto_pull_to_fresh_hint_loading));
            this.deleteOpenedCard("pairing_later");
        } else if (v.getId() == R.id.pairing_next_step) {
            this.onVerifyCodeNext();
        } else {
            this.finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.log(TAG, "onDestroy enter", false);
        // Runs asynchronously because reSetCardActiveState sleeps 200 ms; it uses the
        // cardEmulationPrm saved by initPairingState.
        this.startResetCardActiveStateAsync();
        this.unregisterNfcReceiver();
        if (this.firstSessionHandler != null) {
            this.firstSessionHandler.detachListener();
            this.firstSessionHandler = null;
        }
        if (this.secondSessionHandler != null) {
            this.secondSessionHandler.stopTimer();
            this.secondSessionHandler.detachListener();
            this.secondSessionHandler = null;
        }
        // Same source rule as in initData: the stored verify code survives only for app and
        // message sources.
        if (!"app_source".equals(this.jumpSource) && !"message_source".equals(this.jumpSource)) {
            DigitalKeyOperator.getInstance().setVerifyCode("");
        }
        CccHceSdkManager.releaseInstance();
        CCCDigitalKeyUtil.recoverRfConf(this.mContext);
        // Removing every pending message stops the progress loop, which would otherwise keep
        // reposting itself after destruction.
        this.messageHandler.removeCallbacksAndMessages(null);
        this.releaseOpTimer();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged as a warning instead of crashing onDestroy.
        if (this.digitalKeyReceiver != null) {
            try {
                this.getApplicationContext().unregisterReceiver(this.digitalKeyReceiver);
            } catch (IllegalArgumentException e) {
                LogC.warn(TAG, "digitalKeyReceiver.unregisterReceiver failed", false);
            }
        }
        LogC.log(TAG, "onDestroy end", false);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        this.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.currentStage = savedInstanceState.getInt("save_state");
        } else {
            return;
        }
        LogC.info(TAG, "onRestoreInstanceState start saveState  " + this.currentStage);
        // Stages 1 to 4 are shown again; any other value, such as 0 when nothing was shown, is
        // only logged and leaves the initial stage in place.
        if (this.currentStage == STAGE_ONE) {
            this.showStageOneConfirmKeys();
        } else if (this.currentStage == STAGE_TWO) {
            this.showStageTwoInputVerifyCode();
        } else if (this.currentStage == STAGE_THREE) {
            this.showStageThreeStartPairing();
        } else if (this.currentStage == STAGE_FOUR) {
            this.showStageFourInPairing();
        } else {
            LogC.info(TAG, "onRestoreInstanceState");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        LogC.log(TAG, "onResume begin", false);
        super.onResume();
        LogC.log(TAG, "onResume end", false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("save_state", this.currentStage);
        super.onSaveInstanceState(outState);
        LogC.info(TAG, "onSaveInstanceState  saveState  " + this.currentStage);
    }

    @Override
    public void timeout() {
        LogC.log(TAG, "OP timeout", false);
        // A timeout is treated as a second-session link loss. It therefore also passes through the
        // card status 2 recheck in onSessionError.
        onSessionError("F3000001", "NotFoundException", "NFC LINK LOSS");
        DigitalKeyReportManager.getInstance().reportLog(this.passTypeId, "DigitalKeyPairingActivity OP timeout");
    }

    /**
     * Inner class, so it can restart pairing setup on the enclosing activity.
     */
    public class EnableNFCResultRecevier extends BroadcastReceiver {

        /**
         * Private constructor, so only registerNfcReceiver creates instances.
         */
        private EnableNFCResultRecevier() {
        }

        @HAInstrumented
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            // A missing state extra falls back to 3, which is then handled the same as an explicit
            // 3.
            final int result = SecureCommonUtil.getIntExtra(intent, "android.nfc.extra.ADAPTER_STATE", 3);
            LogC.info(TAG, "onReceive enable nfc result is :" + result);
            // 3: NFC adapter is on
            if (result == 3) {
                // Runs pairing setup again; the saved-prm guard in initPairingState keeps the
                // setting that existed before pairing.
                DigitalKeyPairingActivity.this.startPairingStateInitAsync();
            }
        }
    }
}
