/*
 * Drives the screen that pairs a stored access card with a lock, or writes it to a hotel lock,
 * over NFC and then records the result. onCreate reads the intent and loads the card by AID;
 * onResume turns on foreground NFC dispatch and, once NFC is ready, onNfcEnabled posts messages to
 * the main-thread handler that move the screen from an info page to a waiting page. The waiting
 * page registers the result receiver, starts a 120-second timer and opens the card channel on a
 * worker thread. The receiver's success or failure, a failed channel open, or the timer's timeout
 * each end in showEmpowerResult2. On success, updateTaCardInfo reads the lock id, saves the card
 * with status 2 and hands off to the edit or shortcut screen. Hotel composite cards follow a
 * separate path, driven by an EventBus event that carries the sub pass id.
 */
package com.huawei.wallet.accesscard.ui;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.listener.EmpowerResultCallback;
import com.huawei.nfc.carrera.logic.swipe.receiver.EmpowerResultReceiver;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutListener;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.platform.RomVersionUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.api.OpenCardChannelCallback;
import com.huawei.wallet.accesscard.logic.task.CloseCardChannelRunnable;
import com.huawei.wallet.accesscard.logic.task.OpenCardChannelRunnable;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.MessageEvent;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.lockpairpay.LockPairPayManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.nfc.CardEmulationSwitch;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.standardcard.OpenHotelCompositeCard;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the EmpowerResultCallback for its own EmpowerResultReceiver, the TimeoutListener for its
 * TimeoutTimer and the OpenCardChannelCallback for OpenCardChannelRunnable. These callbacks change
 * no views directly: they report analytics events and post handler messages, and the handler turns
 * those into screen updates.
 */
public class WhiteCardEmpowerActivity extends AccessCardNfcBaseActivity implements EmpowerResultCallback, TimeoutListener, OpenCardChannelCallback {
    /**
     * Intent extra key read in readIntentExtras and passed on to the edit screen in goToEdit2, so
     * a re-pairing run keeps the flag across both screens.
     */
    public static final String MATCH_AGAIN_FLAG = "match_again_flag";
    /**
     * Report type for the open-card log; showEmpowerSuccess passes the same value 14 as a literal
     * to uploadOpenCardLog.
     */
    public static final int OPEN_CARD_REPORT_TYPE = 14;
    public static final String TAG = "WhiteCardEmpowerActivity";
    /**
     * Handler message codes. The result codes 11 to 13 further down also serve as the values
     * stored in empowerStatus, where 0 means no result has been shown yet.
     */
    public static final int MSG_SHOW_EMPOWER_INFO = 1;
    public static final int MSG_SHOW_EMPOWER_WRITE = 2;
    public static final int MSG_GO_TO_EDIT = 4;
    public static final int MSG_DO_ACTIVE_CARD = 6;
    public static final int MSG_UPDATE_TA_CARD_INFO = 7;
    /**
     * Delay in milliseconds before activation runs; showEmpowerWrite2 posts MSG_DO_ACTIVE_CARD
     * with the literal 50L, which equals this value.
     */
    public static final int DO_ACTIVE_CARD_DELAY = 50;
    /**
     * Delay in milliseconds between showing success and opening the edit screen;
     * showEmpowerSuccess uses the literal 3000L, which equals this value.
     */
    public static final int GO_TO_EDIT_DELAY = 3000;
    public static final int WHITE_CARD_EMPOWER_SUCCESS = 11;
    public static final int WHITE_CARD_EMPOWER_FAIL = 12;
    public static final int WHITE_CARD_EMPOWER_TIMEOUT = 13;
    /**
     * onNewIntent compares incoming actions against these three NFC discovery actions to tell
     * whether a tag intent from foreground dispatch has just arrived.
     */
    public static final String ACTION_NDEF_DISCOVERED = "android.nfc.action.NDEF_DISCOVERED";
    public static final String ACTION_TECH_DISCOVERED = "android.nfc.action.TECH_DISCOVERED";
    /**
     * Request code for the default-payment-service request started in onResume; onActivityResult
     * matches on it and finishes when the user declines.
     */
    public static final int REQUEST_CODE_DEFAULT_PAY = 100;
    public static final String ACTION_TAG_DISCOVERED = "android.nfc.action.TAG_DISCOVERED";
    public static final int MSG_AUTHORIZE_LATER = 5;
    /**
     * Pairing window of 120000 ms, which is two minutes. It is given to the TimeoutTimer the first
     * time showEmpowerWrite2 creates it; later runs reuse that timer.
     */
    public static final int EMPOWER_TIMEOUT_MILLIS = 120000;
    /**
     * Name of the hotel sub pass, taken from the intent or from an EventBus event;
     * changeHotelRoomCardPass looks the card up by this name, not by AID.
     */
    public String subPassId;
    public LinearLayout verifyPasswordGuideLayout;
    public Button verifyPasswordButton;
    public TextView verifyPasswordCompletedText;
    /**
     * Created in initData and shared with OpenCardChannelRunnable and CloseCardChannelRunnable, so
     * both sides of the channel work through the same switch object.
     */
    public CardActivationSwitch cardActivationSwitch;
    public AccessCardImgView cardImgView;
    public TextView guideInfoText;
    public TextView guideTipsText;
    public TextView guideTipsThreeText;
    /**
     * Key for every card lookup on this screen. It is saved and restored, but initData overwrites
     * it from the intent after a restore.
     */
    public String aid;
    /**
     * Filled either from the receiver when fromFlag is 13 or read from the applet for the other
     * pairing flags. It is sent to the edit screen and to the lock-pair report.
     */
    public String lockId;
    /**
     * Timestamp string written during updateTaCardInfo. It is used only when isRepeatLockId is
     * false; otherwise the three exist* fields describe the earlier pairing.
     */
    public String newLockTime;
    public String existLockName;
    public String existLockTime;
    public String existLockPassId;
    /**
     * A value of -1 means no clone index. showEmpowerSuccess stores the index in preferences only
     * when it is not -1.
     */
    public int cloneIndex;
    /**
     * Decides the flow. 3 and 13 show the home-key screens, 11 the device-lock screens and 5 the
     * hotel write screens; initData finishes the activity for any other value.
     */
    public int fromFlag;
    /**
     * Defaults to 0 when the intent has no request id; reportIssueCardProcess then logs an error
     * and sends no issue-process report.
     */
    public long cardRequestId;
    /**
     * Loaded once in initData. onResume reads its card status to decide whether pairing already
     * succeeded, and onStop reads its issuer id for the dump report.
     */
    public TACardInfo taCardInfo;
    public EmpowerResultReceiver empowerResultReceiver;
    /**
     * Created lazily on the first waiting page and reused afterwards. Each retry calls startTimer
     * again, and success or onDestroy cancels it.
     */
    public TimeoutTimer timeoutTimer;
    public TextView operateGuideText;
    public Button writeLaterButton;
    public Button nextButton;
    public NfcAdapter nfcAdapter;
    /**
     * Pending intent that foreground dispatch fires on tag discovery; it targets this same
     * activity class, so tag intents arrive in onNewIntent.
     */
    public PendingIntent nfcPendingIntent;
    public String passTypeGroup;
    /**
     * Display mode captured in onCreate. onStop compares it with the current mode to choose
     * between simply disabling emulation and fully closing the channel.
     */
    public int displayMode;
    /**
     * Preference value where -1 means unset. Only 0 selects the sharing and location screens to
     * close in readIntentExtras and openNextAccessPage.
     */
    public int accessInteractiveFlag;
    public boolean isRepeatLockId = false;
    public boolean autoEntranceFlag = false;
    public boolean matchAgainFlag = false;
    /**
     * Once true, onNfcEnabled skips the info page and goes straight to the waiting page. It is set
     * by the next button or the guide link and survives recreation through the saved state.
     */
    public boolean isFinishShowEmpowerInfo = false;
    public HianalyticsSceneInfo sceneInfo = null;
    public String matchGuideUrl = null;
    /**
     * Set when a tag intent arrives so that the resume right after it skips the status checks and
     * does not restart the flow.
     */
    public boolean isNfcIntentReceived = false;
    /**
     * Null until the first openCardChannel call, which saves the previous card-emulation setting
     * here. onStop passes it to CloseCardChannelRunnable to put the setting back.
     */
    public String originalCardEmulationPrm = null;
    /**
     * Value written into the card-emulation setting while this screen has the channel open.
     */
    public String whiteCardEmulationPrm = "0|WhiteCard";
    /**
     * 0 until a result is shown, then 11, 12 or 13. A resume with a nonzero value redisplays that
     * result instead of restarting pairing.
     */
    public int empowerStatus = 0;
    /**
     * Prevents a second delayed MSG_GO_TO_EDIT when the success screen is shown more than once,
     * for example from onResume and again from onNfcEnabled.
     */
    public boolean isGoToEditSent = false;
    /**
     * Set when the user confirms the password verification, so a retry of the door-lock page does
     * not show the verification guide again.
     */
    public boolean isVerifyPasswordCompleted = false;
    /**
     * Created during field initialisation with the no-argument Handler constructor, so it runs on
     * the looper of the thread that builds the activity. Every screen change is funnelled through
     * its messages.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_SHOW_EMPOWER_INFO:
                    LogC.info(TAG, "[WhiteCard]showEmpowerInfo()");
                    WhiteCardEmpowerActivity.this.showEmpowerInfo2();
                    break;
                case MSG_SHOW_EMPOWER_WRITE:
                    LogC.info(TAG, "[WhiteCard]showEmpowerWrite()");
                    WhiteCardEmpowerActivity.this.showEmpowerWrite2();
                    break;
                case MSG_GO_TO_EDIT:
                    LogC.info(TAG, "[WhiteCard]goToEdit()");
                    WhiteCardEmpowerActivity.this.goToEdit2();
                    break;
                // Later authorization reuses the waiting page, so flows other than pairing go
                // straight to writing without the info page.
                case MSG_AUTHORIZE_LATER:
                    LogC.info(TAG, "[WhiteCard]authorizeLater()");
                    WhiteCardEmpowerActivity.this.showEmpowerWrite2();
                    break;
                case MSG_DO_ACTIVE_CARD:
                    LogC.info(TAG, "[WhiteCard]doActiveCard()");
                    WhiteCardEmpowerActivity.this.doActiveCard2();
                    break;
                case MSG_UPDATE_TA_CARD_INFO:
                    LogC.info(TAG, "[WhiteCard]updateTACardInfo()");
                    // Runs updateTaCardInfo on a pool thread. That method touches no views and
                    // reports back only by posting result messages to this handler.
                    ThreadPoolFactory.executeByType(10010, TAG, "handleMessage", () -> WhiteCardEmpowerActivity.this.updateTaCardInfo());
                    break;
                // The three result codes share showEmpowerResult2, which picks strings and layout
                // from fromFlag and the code.
                case WHITE_CARD_EMPOWER_SUCCESS:
                    LogC.info(TAG, "[WhiteCard]showEmpowerResult(WHITE_CARD_EMPOWER_SUCCESS)");
                    WhiteCardEmpowerActivity.this.showEmpowerResult2(WHITE_CARD_EMPOWER_SUCCESS);
                    break;
                case WHITE_CARD_EMPOWER_FAIL:
                    LogC.info(TAG, "[WhiteCard]showEmpowerResult(WHITE_CARD_EMPOWER_FAIL)");
                    WhiteCardEmpowerActivity.this.showEmpowerResult2(WHITE_CARD_EMPOWER_FAIL);
                    break;
                case WHITE_CARD_EMPOWER_TIMEOUT:
                    LogC.info(TAG, "[WhiteCard]showEmpowerResult(WHITE_CARD_EMPOWER_TIMEOUT)");
                    WhiteCardEmpowerActivity.this.showEmpowerResult2(WHITE_CARD_EMPOWER_TIMEOUT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only hotel m1 pass types trigger the swipe manager; closeHotelCardEntry is the matching
     * close, and for other pass types both methods do nothing.
     */
    private void openHotelCardEntry() {
        if (this.taCardInfo != null && TextUtils.equals(this.taCardInfo.getPassTypeIdentifier(), "hwpass.type.loyalty.hotel.m1")) {
            Router.getSwipeCardManager(this.mContext).openHotelCard(this.mContext);
        }
    }

    /**
     * prepareReport runs even when the request id is 0; only the issue-process report itself is
     * skipped in that case.
     */
    private void reportIssueCardProcess(String measureCode) {
        AccessNfcHianalyticsUtil.prepareReport();
        if (0 == this.cardRequestId) {
            LogC.error(TAG, "[WhiteCard]reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, this.cardRequestId, "AnalogAccessCardActivity", measureCode, "", "t_huawei_bk", 6);
    }

    /**
     * The callback only logs the result code, so the outcome of setting the default card does not
     * change this screen's flow.
     */
    private void setDefaultCardWhenNotExist(String aid) {
        LogC.info(TAG, "[WhiteCard]DefaultCardUtil.setDefaultCardWhenNotExist start");
        DefaultCardUtil.setDefaultCardWhenNotExist(this.mContext, aid, new SetDefaultCardWhenNotExistCallBack());
    }

    /**
     * Called from onDestroy, onMessageEvent and changeHotelRoomCardPass, so the hotel entry opened
     * here is closed on every exit path.
     */
    private void closeHotelCardEntry() {
        if (this.taCardInfo != null && TextUtils.equals(this.taCardInfo.getPassTypeIdentifier(), "hwpass.type.loyalty.hotel.m1")) {
            Router.getSwipeCardManager(this.mContext).closeHotelCard(this.mContext);
        }
    }

    /**
     * Must run after initView and before any handler message. readIntentExtras fills fromFlag and
     * sceneInfo, which the title choice and later analytics depend on. For example, fromFlag 7
     * matches no branch, so the activity finishes without loading the card.
     */
    private void initData() {
        SafeIntent safeIntent = readIntentExtras();
        int flag = this.fromFlag;
        if (flag == 3 || flag == 13) {
            setTitle(R.string.ac_home_key_empower_title);
        } else if (flag == 5) {
            setTitle(R.string.ac_company_empower_title);
        } else if (flag == 11) {
            setTitle(R.string.ac_device_key_empower_title);
        } else {
            LogC.infoWithFlag(TAG, "fromFlag illegal , error and exit", false);
            finish();
            return;
        }
        this.aid = safeIntent.getStringExtra("AID");
        this.taCardInfo = WalletTaManager.getOrInitInstance(this).getCardByAid(this.aid);
        // A missing extra yields 0, which turns off issue-process reporting in
        // reportIssueCardProcess.
        this.cardRequestId = SecureCommonUtil.getLong(safeIntent, "access_card_issue_request_id", 0L);
        if (this.taCardInfo == null) {
            LogC.infoWithFlag(TAG, "currentTaCardInfo == null , error and exit", false);
            finish();
            return;
        }
        // Logs only the byte length of the card data, not the data itself.
        LogC.infoWithFlag(TAG, "currentTaCardInfo Bytes = " + AccessCardUtils.getBytesLengthOfString(this.taCardInfo.getCardData()), false);
        // The group is taken from the card's issuer id field and later compared with the key_*
        // group names to pick behaviour.
        this.passTypeGroup = this.taCardInfo.getBankIssuerId();
        String passTypeIdentifier = this.taCardInfo.getPassTypeIdentifier();
        // Household cards in the key_hwhousehold group look up the guide URL under a shared pass
        // type instead of their own identifier.
        if (TextUtils.equals(this.passTypeGroup, "key_hwhousehold")) {
            passTypeIdentifier = "hwpass.hwhousehold.xx";
        }
        // An empty result makes showEmpowerInfo2 show static tips instead of the clickable
        // operation guide.
        this.matchGuideUrl = WhiteCardUtils.getCommonFieldValueByPassType(passTypeIdentifier, this.taCardInfo.getBankProductId(), "match_guide_url");
        this.cardActivationSwitch = new CardActivationSwitch(this.mContext);
        // Paired with onLeaveFenceSwitch in onDestroy.
        IntelligentSwitchCardUtil.onEnterFenceSwitch(this.mContext);
        openHotelCardEntry();
        // Runs on every creation. When no card matches subPassId, it only finishes the swipe
        // activity and starts no hotel update.
        changeHotelRoomCardPass();
    }

    /**
     * Binds every view that the show methods use. These fields must be set before the handler
     * handles any message, because those methods use them without null checks.
     */
    private void initView() {
        setContentView(R.layout.white_card_guidance);
        this.cardImgView = (AccessCardImgView) findViewById(R.id.imgView);
        ImgToTahitiUtil.showCardImageView(this, this.cardImgView);
        this.guideInfoText = (TextView) findViewById(R.id.white_card_guide_info);
        this.guideTipsText = (TextView) findViewById(R.id.white_card_guide_info_tips);
        this.guideTipsThreeText = (TextView) findViewById(R.id.white_card_guide_info_tips_three);
        // Applies the same safe side distance to both tip texts so that the text stays clear of
        // the screen edges.
        int padding = UiUtil.getSafeSideDistance();
        this.guideTipsText.setPadding(padding, 0, padding, 0);
        this.guideTipsThreeText.setPadding(padding, 0, padding, 0);
        this.operateGuideText = (TextView) findViewById(R.id.ac_lock_match_operate_guide_text);
        this.writeLaterButton = (Button) findViewById(R.id.nfc_next_wait_word_button);
        this.nextButton = (Button) findViewById(R.id.nfc_next_wait_button);
        this.verifyPasswordGuideLayout = (LinearLayout) findViewById(R.id.ac_lock_match_operate_guide_layout_new);
        this.verifyPasswordButton = (Button) findViewById(R.id.guide_verify_password);
        this.verifyPasswordCompletedText = (TextView) findViewById(R.id.verify_admin_password_completed);
    }

    private void addKeepScreenOnFlag() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void clearKeepScreenOnFlag() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Called from onPause. Android expects foreground dispatch to be disabled before the activity
     * pauses, and exceptions are only logged so that onPause always completes.
     */
    private void disableReaderMode() {
        if (this.nfcAdapter == null) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]disableReaderMode fail, nfcAdapter is null", false);
            return;
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]invoke disableReaderMode", false);
        try {
            this.nfcAdapter.disableForegroundDispatch(this);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]disableReaderMode fail, RuntimeException", false);
        } catch (Exception e2) {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]disableReaderMode fail, Exception", false);
        }
    }

    /**
     * With null filters and tech lists, foreground dispatch sends any discovered tag to
     * nfcPendingIntent, which brings it back to this activity's onNewIntent. Nothing happens when
     * the device has no NFC adapter.
     */
    private void enableReaderMode() {
        if (this.nfcAdapter != null) {
            LogC.infoWithFlag(TAG, "[WhiteCard]invoke enableReaderMode", false);
            try {
                this.nfcAdapter.enableForegroundDispatch(this, this.nfcPendingIntent, null, null);
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "[WhiteCard]enableReaderMode fail, RuntimeException", false);
            } catch (Exception e2) {
                LogC.errorWithFlagRaw(TAG, "[WhiteCard]enableReaderMode fail, Exception", false);
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "[WhiteCard]enableReaderMode fail, nfcAdapter is null", false);
        }
    }

    /**
     * Runs on a pool thread started by changeHotelRoomCardPass. It merges the sub pass into the
     * card found by AID and posts message 11 on success or 12 on failure. The swipe activity is
     * finished in both cases.
     */
    public final void updateHotelCompositeCard(TACardInfo subPassInfo) {
        TACardInfo currentCardInfo = WalletTaManager.getOrInitInstance(this.mContext).getCardByAid(this.aid);
        String sourcePassType = OverseaWhiteCardUtils.getSourcePassType(this.mContext, currentCardInfo.getPassTypeIdentifier(), currentCardInfo.getBankProductId());
        if (new OpenHotelCompositeCard(this.mContext, sourcePassType, null, "").updatePassAfterWriteCard(subPassInfo, currentCardInfo)) {
            this.handler.sendEmptyMessage(11);
            // The notification data is refreshed only after the composite update succeeded.
            PassQueryManager.getInstance().updateNotifyData(this.mContext, currentCardInfo.getPassTypeIdentifier());
        } else {
            this.handler.sendEmptyMessage(12);
        }
        WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
    }

    /**
     * Safe to call again: a receiver that is already registered is kept, and a new one is created
     * only after unregisterEmpowerResultReceiver2 has set the field to null.
     */
    public final void registerEmpowerResultReceiver2() {
        LogC.info(TAG, "[WhiteCard]registerEmpowerResultReceiver()");
        if (this.empowerResultReceiver == null) {
            this.empowerResultReceiver = new EmpowerResultReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // The receiver listens for the RF-field and transaction broadcasts and reports its
            // outcome through onEmpowerSuccess or onEmpowerFailure.
            intentFilter.addAction("com.android.nfc_extras.action.RF_FIELD_ON_DETECTED");
            intentFilter.addAction("com.nxp.action.TRANSACTION_DETECTED");
            this.mContext.registerReceiver(this.empowerResultReceiver, intentFilter);
        }
    }

    /**
     * Decides what the screen shows once NFC is usable. For pairing flags with no result yet, it
     * shows the info page unless that page was already finished, or the close flag is set and the
     * group is key_hwhousehold; in those cases it shows the waiting page. A stored result is
     * redisplayed instead.
     */
    @Override
    public void onNfcEnabled() {
        LogC.info(TAG, "[WhiteCard]onResume: finish---");
        if (this.fromFlag == 3 || this.fromFlag == 11 || this.fromFlag == 13) {
            if (this.empowerStatus == 0) {
                // Example: fromFlag 3, empowerStatus 0, isFinishShowEmpowerInfo false, close flag
                // false. The condition is true, so the info page is shown.
                if (!this.isFinishShowEmpowerInfo && (!Constants.getCloseFlag() || !TextUtils.equals(this.passTypeGroup, "key_hwhousehold"))) {
                    this.handler.sendEmptyMessage(MSG_SHOW_EMPOWER_INFO);
                } else {
                    this.handler.sendEmptyMessage(MSG_SHOW_EMPOWER_WRITE);
                }
            } else {
                // Redisplays a result that was restored from saved state or kept from earlier,
                // such as 12 after a failure, without registering the receiver or starting the
                // timer.
                showEmpowerResult2(this.empowerStatus);
            }
        } else {
            // Flag 5 and any other non-pairing flag skip the info page and go straight to the
            // waiting page.
            this.handler.sendEmptyMessage(MSG_AUTHORIZE_LATER);
        }
    }

    /**
     * Default pairing illustration, in the dark or the light variant according to the current
     * theme.
     */
    public final void setCardImageDefault(AccessCardImgView imgView) {
        if (BaseActionBarUtil.isDarkTheme(this)) {
            imgView.showImage(AccessCardResConstant.getWhiteCardMatchDarkEmuillUrl());
        } else {
            imgView.showImage(AccessCardResConstant.getWhiteCardMatchEmui11Url());
        }
    }

    /**
     * Asks the user to turn NFC on; the base class decides which hooks run after that.
     */
    @Override
    public void onNfcDisabled() {
        showOpenNfcDialog(false);
    }

    /**
     * Failure illustration for the plain door-lock flows, chosen by theme.
     */
    public final void setCardImageError(AccessCardImgView imgView) {
        if (BaseActionBarUtil.isDarkTheme(this)) {
            imgView.showImage(AccessCardResConstant.getWhiteCardMatchDarkFailUrl());
        } else {
            imgView.showImage(AccessCardResConstant.getWhiteCardMatchFailUrl());
        }
    }

    /**
     * Success illustration for the door-lock flows, chosen by theme.
     */
    public final void setCardImageIdle(AccessCardImgView imgView) {
        if (BaseActionBarUtil.isDarkTheme(this)) {
            imgView.showImage(AccessCardResConstant.getWhiteCardMatchSuccessDarkUrl());
        } else {
            imgView.showImage(AccessCardResConstant.getWhiteCardMatchSuccessUrl());
        }
    }

    /**
     * Called on the worker thread from updateTaCardInfo before the lock id is read from the
     * applet. It switches the global card-emulation setting to the white-card value and then
     * disables card emulation.
     */
    public final void openCardChannel() {
        LogC.infoWithFlag(TAG, "[WhiteCard]WhiteCardEmpowerActivityopenCardChannel before set: " + this.originalCardEmulationPrm + ";" + Settings.Global.getString(this.mContext.getContentResolver(), getCardEmulationPrmKey()) + ";" + this.whiteCardEmulationPrm + ";" + NFCPreferences.getInstance(this.mContext).getInt("isSyncNFC_TAG", -1), false);
        // Only the first call saves the setting. A second call would otherwise read back the
        // white-card value and lose the setting to restore.
        if (this.originalCardEmulationPrm == null) {
            this.originalCardEmulationPrm = Settings.Global.getString(this.mContext.getContentResolver(), getCardEmulationPrmKey());
        }
        Settings.Global.putString(this.mContext.getContentResolver(), getCardEmulationPrmKey(), this.whiteCardEmulationPrm);
        // Resets the sync flag in NFC preferences to 0 each time the channel is opened.
        NFCPreferences.getInstance(this.mContext).putInt("isSyncNFC_TAG", 0);
        LogC.infoWithFlag(TAG, "[WhiteCard]WhiteCardEmpowerActivityopenCardChannel after set: " + this.originalCardEmulationPrm + ";" + this.whiteCardEmulationPrm + ";" + Settings.Global.getString(this.mContext.getContentResolver(), getCardEmulationPrmKey()) + ";" + NFCPreferences.getInstance(this.mContext).getInt("isSyncNFC_TAG", -1), false);
        disableCardEmulation();
    }

    /**
     * Info page before pairing. Flag 11 uses the device-lock image and text; the other flags use
     * the password prompt.
     */
    public final void showEmpowerInfo2() {
        if (this.fromFlag == 11) {
            setDeviceLockCardImage();
        } else {
            setCardImageDefault(this.cardImgView);
        }
        if (this.fromFlag == 11) {
            this.guideInfoText.setText(R.string.ac_match_device_lock_new);
        } else {
            this.guideInfoText.setText(R.string.ac_input_password_new1);
        }
        this.guideTipsText.setVisibility(View.VISIBLE);
        this.guideTipsThreeText.setVisibility(View.GONE);
        // Flag 11 always gets static tips, split between luggage and other device locks. Other
        // flags get the clickable guide only when matchGuideUrl is not empty.
        if (StringUtil.isEmptyString(this.matchGuideUrl, true) || this.fromFlag == 11) {
            if (this.fromFlag == 11) {
                if (TextUtils.equals(this.taCardInfo.getPassTypeIdentifier(), "hwpass.devicekey.smartluggage")) {
                    this.guideTipsText.setText(R.string.ac_match_kalay_device_lock_tips);
                } else {
                    this.guideTipsText.setText(R.string.ac_match_device_lock_tips);
                }
            } else {
                this.guideTipsText.setText(R.string.ac_input_password_tips);
            }
            this.operateGuideText.setVisibility(View.GONE);
        } else {
            showPasswordGuide();
        }
        this.writeLaterButton.setVisibility(View.GONE);
        this.nextButton.setVisibility(View.VISIBLE);
        this.nextButton.setText(getResources().getString(R.string.ac_match_next_step));
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Marks the info page as done before moving on, so a later resume goes straight
                // back to the waiting page.
                WhiteCardEmpowerActivity.this.isFinishShowEmpowerInfo = true;
                WhiteCardEmpowerActivity.this.handler.sendEmptyMessage(2);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Ends a pairing attempt. The receiver is unregistered and emulation disabled before the UI
     * changes, so late broadcasts cannot post a second result.
     */
    public final void showEmpowerResult2(int result) {
        String success;
        String failTitle;
        String timeout;
        unregisterEmpowerResultReceiver2();
        disableCardEmulation();
        this.operateGuideText.setVisibility(View.GONE);
        // Flags 3, 13 and 11 use the same match strings, flag 5 uses the write-card strings, and
        // any other flag uses the blank-card strings.
        if (this.fromFlag == 3 || this.fromFlag == 13) {
            success = getApplicationContext().getResources().getString(R.string.ac_match_success);
            failTitle = getApplicationContext().getResources().getString(R.string.ac_match_fail);
            timeout = getApplicationContext().getResources().getString(R.string.ac_match_timeout);
        } else if (this.fromFlag == 11) {
            success = getApplicationContext().getResources().getString(R.string.ac_match_success);
            failTitle = getApplicationContext().getResources().getString(R.string.ac_match_fail);
            timeout = getApplicationContext().getResources().getString(R.string.ac_match_timeout);
        } else if (this.fromFlag == 5) {
            success = getApplicationContext().getResources().getString(R.string.ac_write_card_success);
            failTitle = getApplicationContext().getResources().getString(R.string.ac_write_card_fail);
            timeout = getApplicationContext().getResources().getString(R.string.ac_write_card_long);
        } else {
            success = getApplicationContext().getResources().getString(R.string.ac_blank_card_empower_success);
            failTitle = getApplicationContext().getResources().getString(R.string.ac_blank_card_empower_fail);
            timeout = getApplicationContext().getResources().getString(R.string.ac_blank_card_empower_timeout);
        }
        this.verifyPasswordGuideLayout.setVisibility(View.GONE);
        // Stored before the branch so that a resume or a saved state redisplays this result
        // instead of restarting pairing.
        this.empowerStatus = result;
        AccessNfcHianalyticsUtil.reportCardStep(this, getClass().getName(), String.valueOf(6), "t_huawei_bk", getPassTypeIdentifier(this.aid), 5, "pair or write card " + success, result, "WhiteCard, pair or write card result is " + success, "accesscard_pair_write");
        // Only 11, 12 and 13 change the screen; any other code leaves it as is apart from the
        // hidden guide and operate text.
        if (result == 11) {
            openNextAccessPage();
            showEmpowerSuccess(success);
        } else if (result == 12) {
            showEmpowerFailedWithRetry(failTitle);
        } else if (result == 13) {
            showEmpowerTimeout(failTitle, timeout);
        }
    }

    /**
     * Failure layout with a retry button. Every variant posts MSG_SHOW_EMPOWER_WRITE, which
     * registers the receiver again and restarts the timer.
     */
    public final void showEmpowerFailedWithRetry(String failTitle) {
        if (this.fromFlag == 5) {
            this.cardImgView.showImage(AccessCardResConstant.getHotelFailWriteCardUrl());
            this.nextButton.setVisibility(View.VISIBLE);
            this.guideInfoText.setText(failTitle);
            this.writeLaterButton.setVisibility(View.GONE);
            this.guideTipsText.setVisibility(View.INVISIBLE);
            this.guideTipsThreeText.setVisibility(View.INVISIBLE);
            this.nextButton.setText(getResources().getString(R.string.ac_write_card_again));
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    WhiteCardEmpowerActivity activity = WhiteCardEmpowerActivity.this;
                    AccessNfcHianalyticsUtil.reportCardStep(activity, getClass().getName(), String.valueOf(6), "t_huawei_bk", activity.getPassTypeIdentifier(activity.aid), 6, "hotel lock write card again", 0, "WhiteCard, hotel lock write card again", "accesscard_pair_write");
                    WhiteCardEmpowerActivity.this.handler.sendEmptyMessage(2);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        } else if (this.fromFlag == 11) {
            // Luggage device keys get their own failure image; other device keys use the second
            // device image set.
            if (TextUtils.equals(this.taCardInfo.getPassTypeIdentifier(), "hwpass.devicekey.smartluggage")) {
                this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSmartLuggageMatchFailUrl());
            } else {
                this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSamsoniteMatchFailUrl());
            }
            this.guideInfoText.setText(failTitle);
            this.writeLaterButton.setVisibility(View.GONE);
            this.guideTipsText.setVisibility(View.INVISIBLE);
            this.guideTipsThreeText.setVisibility(View.INVISIBLE);
            this.nextButton.setVisibility(View.VISIBLE);
            this.nextButton.setText(getResources().getString(R.string.ac_whitecard_match_again));
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    WhiteCardEmpowerActivity activity = WhiteCardEmpowerActivity.this;
                    AccessNfcHianalyticsUtil.reportCardStep(activity, getClass().getName(), String.valueOf(6), "t_huawei_bk", activity.getPassTypeIdentifier(activity.aid), 6, "door lock pair card again", 0, "WhiteCard, door lock pair card again", "accesscard_pair_write");
                    WhiteCardEmpowerActivity.this.handler.sendEmptyMessage(2);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        } else {
            setCardImageError(this.cardImgView);
            this.guideInfoText.setText(failTitle);
            this.writeLaterButton.setVisibility(View.GONE);
            this.guideTipsText.setVisibility(View.INVISIBLE);
            this.guideTipsThreeText.setVisibility(View.INVISIBLE);
            this.nextButton.setVisibility(View.VISIBLE);
            this.nextButton.setText(getResources().getString(R.string.ac_whitecard_match_again));
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    WhiteCardEmpowerActivity activity = WhiteCardEmpowerActivity.this;
                    AccessNfcHianalyticsUtil.reportCardStep(activity, getClass().getName(), String.valueOf(6), "t_huawei_bk", activity.getPassTypeIdentifier(activity.aid), 6, "door lock pair card again", 0, "WhiteCard, door lock pair card again", "accesscard_pair_write");
                    WhiteCardEmpowerActivity.this.handler.sendEmptyMessage(2);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    /**
     * Cancelling the timer first stops a later timeout from replacing the success screen.
     */
    public final void showEmpowerSuccess(String success) {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancelTimer();
        }
        // A clone index is persisted only when one was passed in, meaning it is not -1.
        if (this.cloneIndex != -1) {
            UserCenterPreferences.getInstance(this.mContext).putInt("clone_index", this.cloneIndex);
        }
        // The open-card log is uploaded only when the pass type group is known.
        if (!TextUtils.isEmpty(this.passTypeGroup)) {
            LogC.infoWithFlag(TAG, " passTypeGroup is = " + this.passTypeGroup, false);
            LogUploadOperator.getInstance(this).uploadOpenCardLog(this.passTypeGroup, "0", "", 14);
        } else {
            LogC.infoWithFlag(TAG, " passTypeGroup is not valid, can`t report open card", false);
        }
        // Flag 5 has already left for the shortcut screen, so only the other flags show the
        // success text and schedule the edit screen.
        if (!showShortcutOrHideButtons()) {
            this.guideInfoText.setText(success);
            this.guideTipsText.setVisibility(View.INVISIBLE);
            this.guideTipsThreeText.setVisibility(View.INVISIBLE);
            // The flag is set after the check, so repeated success displays post at most one
            // delayed MSG_GO_TO_EDIT.
            if (!this.isGoToEditSent) {
                this.handler.sendEmptyMessageDelayed(MSG_GO_TO_EDIT, 3000L);
            }
            this.isGoToEditSent = true;
        }
    }

    /**
     * Timeout layout. Both branches finish by setting guideInfoText to outtime, so the timeout
     * string is the text that stays on screen.
     */
    public final void showEmpowerTimeout(String message, String outtime) {
        if (this.fromFlag != 5) {
            this.writeLaterButton.setVisibility(View.GONE);
            if (this.fromFlag == 11) {
                if (TextUtils.equals(this.taCardInfo.getPassTypeIdentifier(), "hwpass.devicekey.smartluggage")) {
                    this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSmartLuggageMatchFailUrl());
                } else {
                    this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSamsoniteMatchFailUrl());
                }
            } else {
                setCardImageError(this.cardImgView);
            }
            this.guideInfoText.setText(message);
            this.guideTipsText.setVisibility(View.INVISIBLE);
            this.guideTipsThreeText.setVisibility(View.INVISIBLE);
            this.nextButton.setVisibility(View.VISIBLE);
            this.nextButton.setText(getResources().getString(R.string.ac_whitecard_match_again));
            // Match-again goes through onMatchAgainClick, which resets empowerStatus to 0 before
            // showing the waiting page.
            this.nextButton.setOnClickListener(view -> onMatchAgainClick(view));
        } else {
            this.writeLaterButton.setVisibility(View.GONE);
            this.cardImgView.showImage(AccessCardResConstant.getHotelFailWriteCardUrl());
            this.nextButton.setVisibility(View.VISIBLE);
            this.nextButton.setText(getResources().getString(R.string.ac_write_card_again));
            this.nextButton.setOnClickListener(view -> onWriteAgainClick(view));
        }
        this.guideInfoText.setText(outtime);
        this.guideTipsText.setVisibility(View.INVISIBLE);
        this.guideTipsThreeText.setVisibility(View.INVISIBLE);
    }

    /**
     * Forwards to the base class's onNfcOpenedByUser once the user has turned NFC on.
     */
    public void onOpenNfcSuccessHook() {
        onNfcOpenedByUser();
    }

    /**
     * Waiting page. It picks the layout by fromFlag, then arms the receiver and the timer and
     * schedules activation.
     */
    public final void showEmpowerWrite2() {
        if (this.fromFlag == 5) {
            showHotelLockWriteReady();
        } else if (this.fromFlag == 11) {
            showDeviceLockPairingNext();
        } else {
            showDoorLockPairingNext();
        }
        this.operateGuideText.setVisibility(View.GONE);
        this.nextButton.setVisibility(View.GONE);
        // The receiver is armed before activation starts, so broadcasts raised by activation are
        // caught.
        registerEmpowerResultReceiver2();
        if (this.timeoutTimer == null) {
            this.timeoutTimer = new TimeoutTimer(EMPOWER_TIMEOUT_MILLIS, this);
        }
        // startTimer runs on every entry, so each retry gets a full 120-second window.
        this.timeoutTimer.startTimer();
        // Opens the hotel entry again, since a failure or an event may have closed it.
        openHotelCardEntry();
        // Activation is posted rather than run inline, so it runs after this method returns and
        // the waiting layout is already set.
        this.handler.sendEmptyMessageDelayed(MSG_DO_ACTIVE_CARD, 50L);
    }

    /**
     * Device-lock waiting layout, with separate images for luggage keys and other device keys in
     * each theme.
     */
    public final void showDeviceLockPairingNext() {
        AccessNfcHianalyticsUtil.reportCardStep(this, getClass().getName(), String.valueOf(6), "t_huawei_bk", getPassTypeIdentifier(this.aid), 4, "device lock pairing click next btn", 0, "WhiteCard, device lock pairing click next btn", "accesscard_pair_write");
        boolean isLuggage = TextUtils.equals(this.taCardInfo.getPassTypeIdentifier(), "hwpass.devicekey.smartluggage");
        if (BaseActionBarUtil.isDarkTheme(this)) {
            if (isLuggage) {
                this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSmartLuggageMatchDarkUrl());
            } else {
                this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSamsoniteMatchDarkUrl());
            }
        } else if (isLuggage) {
            this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSmartLuggageMatchUrl());
        } else {
            this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSamsoniteMatchUrl());
        }
        this.guideInfoText.setText(R.string.ac_luggage_sensing_area_new);
        this.guideTipsText.setVisibility(View.VISIBLE);
        // The tip text depends on where the phone's NFC antenna is located.
        this.guideTipsText.setText(PhoneDeviceUtil.isNfcAntennaLocationOne() ? R.string.ac_luggage_sensing_area_tips_psd : R.string.ac_luggage_sensing_area_tips);
        this.writeLaterButton.setVisibility(View.GONE);
    }

    /**
     * Door-lock waiting layout. Only flag 13 adds the password verification guide, and only while
     * the close flag is off and verification has not been confirmed.
     */
    public final void showDoorLockPairingNext() {
        AccessNfcHianalyticsUtil.reportCardStep(this, getClass().getName(), String.valueOf(6), "t_huawei_bk", getPassTypeIdentifier(this.aid), 4, "door lock pairing click next btn", 0, "WhiteCard, door lock pairing click next btn", "accesscard_pair_write");
        if (BaseActionBarUtil.isDarkTheme(this)) {
            this.cardImgView.showImage(AccessCardResConstant.getWhiteCardMatchDarkEmuillUrl());
        } else {
            this.cardImgView.showImage(AccessCardResConstant.getWhiteCardMatchEmui11Url());
        }
        this.guideInfoText.setText(R.string.ac_luggage_sensing_area_new);
        this.guideTipsText.setVisibility(View.VISIBLE);
        this.guideTipsText.setText(PhoneDeviceUtil.isNfcAntennaLocationOne() ? R.string.ac_sensing_area_tips1_psd : R.string.ac_sensing_area_tips1);
        this.guideTipsThreeText.setVisibility(View.VISIBLE);
        this.guideTipsThreeText.setText(R.string.ac_sensing_area_tips2);
        this.writeLaterButton.setVisibility(View.GONE);
        if (this.fromFlag != 13) {
            return;
        }
        if (!Constants.getCloseFlag() && !this.isVerifyPasswordCompleted) {
            this.verifyPasswordGuideLayout.setVisibility(View.VISIBLE);
            this.verifyPasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    WhiteCardEmpowerActivity activity = WhiteCardEmpowerActivity.this;
                    AccessNfcHianalyticsUtil.reportCardStep(activity, getClass().getName(), String.valueOf(6), "t_huawei_bk", activity.getPassTypeIdentifier(activity.aid), 3, "door lock verify pass word guide", 0, "WhiteCard, door lock verify pass word guide", "accesscard_pair_write");
                    AccesscardManager.checkUrlThenJumpToWebActivity(activity, activity.getResources().getString(R.string.ac_lock_match_operate_guide), activity.matchGuideUrl, true, "acUrlWhiteList", activity.taCardInfo.getPassTypeIdentifier(), null);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            // Confirming hides the guide and sets isVerifyPasswordCompleted, so retries of this
            // page leave the guide hidden.
            this.verifyPasswordCompletedText.setOnClickListener(view -> onVerifyPasswordCompleted(view));
        }
    }

    /**
     * Hotel write page. Unlike the pairing pages, it keeps the write-later button visible.
     */
    public final void showHotelLockWriteReady() {
        AccessNfcHianalyticsUtil.reportCardStep(this, getClass().getName(), String.valueOf(6), "t_huawei_bk", getPassTypeIdentifier(this.aid), 4, "hotel lock ready to write a card", 0, "WhiteCard, hotel lock ready to write a card", "accesscard_pair_write");
        this.guideInfoText.setText(R.string.ac_write_card_now);
        this.cardImgView.showImage(AccessCardResConstant.getAuthorizeWriteCardUrl());
        this.guideTipsText.setVisibility(View.VISIBLE);
        this.guideTipsText.setText(R.string.ac_write_card_how);
        this.writeLaterButton.setVisibility(View.VISIBLE);
        this.writeLaterButton.setText(R.string.ac_write_card_later);
        this.writeLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.infoWithFlag(TAG, "jumpToOneCardPassActivity beg", false);
                CardBeanCon cardBean = new CardBean(-1);
                // Builds the card bean from the stored pass data so that the card list can open
                // with this card.
                cardBean.setOrgData(new IPassManagerImpl().findPassData(WhiteCardEmpowerActivity.this.taCardInfo.getPassTypeIdentifier(), WhiteCardEmpowerActivity.this.taCardInfo.getBankProductId()));
                cardBean.setCardType(WhiteCardEmpowerActivity.this.taCardInfo.getCardType());
                Intent intent = new Intent();
                intent.setClassName(WhiteCardEmpowerActivity.this.mContext, "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
                intent.setPackage(WhiteCardEmpowerActivity.this.mContext.getPackageName());
                intent.putExtra("flag", 0);
                intent.putExtra("dispalyInfo", "cardList");
                intent.putExtra("cardBean", cardBean);
                // CLEAR_TOP brings back an existing card-list activity instead of stacking a new
                // one, and this screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SafeStartActivityUtil.startContextActivity(WhiteCardEmpowerActivity.this.mContext, new SafeIntent(intent));
                WhiteCardEmpowerActivity.this.finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Shows nothing when the activity is finishing. The dialog cannot be cancelled, so the
     * positive button, which finishes the activity, is the only way out.
     */
    public void showErrorDialog(int errorId) {
        if (!isFinishing()) {
            HwDialogInterface dialog = WidgetBuilder.createDialog(this);
            dialog.setTitle(R.string.access_finger_print_title);
            dialog.setMessage(errorId);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.ac_household_operation_know, new DialogInterface.OnClickListener() {
                @Override
                @RequiresApi(api = 4)
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    WhiteCardEmpowerActivity.this.finish();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Shown only when a guide URL exists. The link opens the URL after it passes the
     * acUrlWhiteList check.
     */
    public final void showPasswordGuide() {
        this.guideTipsText.setText(R.string.ac_input_password_tips_new1);
        this.operateGuideText.setVisibility(View.VISIBLE);
        this.operateGuideText.setText(R.string.ac_lock_match_operate_guide);
        this.operateGuideText.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                WhiteCardEmpowerActivity activity = WhiteCardEmpowerActivity.this;
                AccessNfcHianalyticsUtil.reportCardStep(activity, getClass().getName(), String.valueOf(6), "t_huawei_bk", activity.getPassTypeIdentifier(activity.aid), 3, "door lock pairing guide", 0, "WhiteCard, door lock pairing guide", "accesscard_pair_write");
                AccesscardManager.checkUrlThenJumpToWebActivity(activity, activity.getResources().getString(R.string.ac_lock_match_operate_guide), activity.matchGuideUrl, true, "acUrlWhiteList", activity.taCardInfo.getPassTypeIdentifier(), null);
                // Set after the jump, so returning from the guide page resumes on the waiting
                // page.
                WhiteCardEmpowerActivity.this.isFinishShowEmpowerInfo = true;
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Setting the field to null lets registerEmpowerResultReceiver2 create a new receiver for the
     * next attempt and makes a second call here do nothing.
     */
    public final void unregisterEmpowerResultReceiver2() {
        LogC.info(TAG, "[WhiteCard]unregisterEmpowerResultReceiver()");
        if (this.empowerResultReceiver != null) {
            this.mContext.unregisterReceiver(this.empowerResultReceiver);
            this.empowerResultReceiver = null;
        }
    }

    /**
     * Looks the sub pass up by name. When it is missing, the swipe activity is finished; when it
     * is found, the hotel entry is closed and the composite update runs on a pool thread.
     */
    public final void changeHotelRoomCardPass() {
        TACardInfo cardInfo = WalletTaManager.getOrInitInstance(this.mContext).getCardByName(this.subPassId);
        if (cardInfo == null) {
            LogC.infoWithFlag(TAG, "[WhiteCard] sub pass is empty", false);
            WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
            return;
        }
        closeHotelCardEntry();
        ThreadPoolFactory.executeByType(10020, TAG, "changeHotelRoomCardPass", () -> updateHotelCompositeCard(cardInfo));
    }

    /**
     * Runs on a pool thread after onEmpowerSuccess. For pairing flags it obtains the lock id,
     * checks it against existing pairings, saves the card and posts success (11). Every failure
     * posts 12 and returns early.
     */
    public final void updateTaCardInfo() {
        if (this.fromFlag == 3 || this.fromFlag == 11 || this.fromFlag == 13) {
            // Flag 13 takes the lock id the receiver captured; the other pairing flags open the
            // channel first and then read it from the applet.
            if (this.fromFlag == 13) {
                this.lockId = this.empowerResultReceiver.getLockId();
            } else {
                openCardChannel();
                this.lockId = WhiteCardUtils.getLockIdFromApplet(this.mContext, this.aid);
            }
            // Without a lock id nothing is saved, so the card keeps its previous status.
            if (StringUtil.isEmptyString(this.lockId, true)) {
                LogC.info(TAG, "[WhiteCard]getLockIdFromApplet lockId is empty");
                this.handler.sendEmptyMessage(12);
                return;
            }
            // Indexes 0 to 2 hold the name, time and pass id of an existing pairing with the same
            // lock.
            String[] lockInfo = WhiteCardUtils.findLockInfo(this.taCardInfo.getPassTypeIdentifier(), this.taCardInfo.getBankProductId(), this.taCardInfo.getBankIssuerId(), this.lockId);
            this.existLockName = lockInfo[0];
            this.existLockTime = lockInfo[1];
            this.existLockPassId = lockInfo[2];
            // A repeat needs all three entries to be non-empty. For example, a name and time with
            // an empty pass id counts as a new lock.
            this.isRepeatLockId = !StringUtil.isEmptyString(this.existLockName, true) && !StringUtil.isEmptyString(this.existLockTime, true) && !StringUtil.isEmptyString(this.existLockPassId, true);
            // Household cards in the key_hwhousehold group keep a repeated lock id in the applet;
            // every other group deletes it there.
            if (this.isRepeatLockId && !TextUtils.equals(this.passTypeGroup, "key_hwhousehold")) {
                WhiteCardUtils.deleteLockIdFromApplet(this.mContext, this.aid, this.lockId);
            }
            LogC.info(TAG, "[WhiteCard]empowerSuccess isRepeatLockId is " + this.isRepeatLockId);
        }
        this.newLockTime = String.valueOf(System.currentTimeMillis());
        // The lock alias is written only for pairing flags with a new lock. For example, flag 3
        // with isRepeatLockId false passes true, while flag 5 passes false and leaves the alias
        // unchanged.
        int result = updateTaInfo(this.aid, this.lockId, this.newLockTime, (this.fromFlag == 3 || this.fromFlag == 11 || this.fromFlag == 13) && !this.isRepeatLockId);
        if (result != 0) {
            this.handler.sendEmptyMessage(12);
            return;
        }
        setDefaultCardWhenNotExist(this.aid);
        IntelligentSwitchCardUtil.refreshIntelligentSwitch(this.mContext);
        NfcHianalyticsUtil.reportCardIssueProcessWithExtra(this, this.cardRequestId, TAG, "whitecard_offline_write_card_success", "", this.aid, this.taCardInfo.getPassTypeIdentifier(), "t_huawei_bk", 6, this.lockId);
        this.handler.sendEmptyMessage(WHITE_CARD_EMPOWER_SUCCESS);
        // Lock-pair payment is reported only for the device and household groups, with the single
        // paired lock id.
        if (this.passTypeGroup.equals("key_device") || this.passTypeGroup.equals("key_household") || this.passTypeGroup.equals("key_hwhousehold")) {
            String[] lockIds = {this.lockId};
            LockPairPayManager.reportLockPairPayAsync(this.mContext, this.taCardInfo.getPassTypeIdentifier(), "add", lockIds);
        }
    }

    /**
     * Marks the card as active (status 2), sets its owner and reference, and saves it. Returns 0
     * only when the save succeeds, and 99 when the card is missing or the save fails.
     */
    public final int updateTaInfo(String aid, String lockId, String lockTime, boolean useLockId) {
        LogC.info(TAG, "[WhiteCard]updateTaInfo: start---");
        TACardInfo info = WalletTaManager.getOrInitInstance(this.mContext).getCardByAid(aid);
        int result = 99;
        if (info != null) {
            // Status 2 is what onResume checks to show success directly on a later resume.
            info.updateCardStatus(2);
            info.setLastTimestamp(System.currentTimeMillis());
            String userId = NFCAccountManager.getAccountUserId();
            info.setReferenceId(aid);
            info.setUserId(userId);
            if (useLockId) {
                // Example: lockId "A1" and lockTime "1000" give the alias "A1||1000".
                info.setCardAlias(lockId + "||" + lockTime);
            }
            List<PassDBInfo> passList = new ArrayList<>();
            PassDBInfo dbInfo1 = new PassDBInfo();
            dbInfo1.setOrganizationPassId(info.getBankProductId());
            dbInfo1.setPassTypeIdentifier(info.getPassTypeIdentifier());
            passList.add(dbInfo1);
            // The pass is reported from a one-entry list built from the card's product id and pass
            // type.
            new PassReportManager(this.mContext).reportPassByDb(passList, 2, 0, new PassReportExtraParams(new ArrayList<>()));
            boolean isUpdateSuccess = WalletTaManager.getOrInitInstance(this.mContext).saveCardInfo(info);
            LogC.info(TAG, "[WhiteCard]updateTaInfo: isUpdateSuccess = " + isUpdateSuccess);
            if (isUpdateSuccess) {
                result = 0;
            }
        } else {
            LogC.info(TAG, "[WhiteCard]edit access card fail : query no taInfo by aid");
        }
        // The card list is refreshed and the edit success reported only after a successful save.
        if (result == 0) {
            Router.getCardInfoManager(this.mContext).refreshCardList("accessCard");
            reportIssueCardProcess("access_card_edit_success");
            LogC.info(TAG, "[WhiteCard]updateTaInfo: start refreshCardList");
        }
        LogC.info(TAG, "[WhiteCard]updateTaInfo: end ---" + result);
        return result;
    }

    /**
     * Called by the receiver when pairing or writing succeeded. It reports the event, then leaves
     * the card update to MSG_UPDATE_TA_CARD_INFO and the pool thread.
     */
    @Override
    public void onEmpowerSuccess() {
        LogC.info(TAG, "[WhiteCard]empowerSuccess()");
        String passTypeId = getPassTypeIdentifier(this.aid);
        this.sceneInfo.setPassTypeGroup(PassUtil.getPassTypeGroup(this, passTypeId));
        try {
            WhiteCardHianalyticsUtil.reportWhiteCardEvent(this.sceneInfo, "0", 4199, "4199", WhiteCardHianalyticsConstant.CodeDescribe.getMap().get("4199"), "0", this.aid);
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "NumberFormatException", false);
        }
        this.handler.sendEmptyMessage(MSG_UPDATE_TA_CARD_INFO);
        AccessCardUtil.reportCardInfoUsage(this.mContext, R.string.personal_info_collect_scene_pairing_lock, R.string.personal_info_collect_purpose_pairing_lock);
    }

    /**
     * True means the channel opened, so the receiver's broadcast decides the outcome and nothing
     * is posted here. False reports the activation failure and posts 12.
     */
    public final void handleActivateWhiteCardResult(boolean openWhiteCardChannel) {
        if (openWhiteCardChannel) {
            LogC.info(TAG, "[WhiteCard]activateWhiteCard openWhiteCardChannel is true");
            return;
        }
        String passTypeId = getPassTypeIdentifier(this.aid);
        this.sceneInfo.setPassTypeGroup(PassUtil.getPassTypeGroup(this, passTypeId));
        WhiteCardHianalyticsUtil.reportWhiteCardEvent(this.sceneInfo, "Wallet_141004001", 4101, "4101", WhiteCardHianalyticsConstant.CodeDescribe.getMap().get("4101"), "-1", this.aid);
        NfcHianalyticsUtil.reportCardIssueProcess(this, this.cardRequestId, TAG, "whitecard_offline_activate_card_fail", "", this.aid, passTypeId, "t_huawei_bk", 6);
        LogC.info(TAG, "[WhiteCard]activateWhiteCard openWhiteCardChannel is false");
        this.handler.sendEmptyMessage(WHITE_CARD_EMPOWER_FAIL);
    }

    @Override
    public void onOpenCardChannelResult(boolean openWhiteCardChannel) {
        handleActivateWhiteCardResult(openWhiteCardChannel);
        LogC.info(TAG, "[WhiteCard]WhiteCardEmpowerActivity openWhiteCardChannel == " + openWhiteCardChannel);
    }

    /**
     * Picks one of eight images: Chinese or other language, times dark or light theme, times
     * luggage or other device key.
     */
    public final void setDeviceLockCardImage() {
        boolean isLuggage = TextUtils.equals(this.taCardInfo.getPassTypeIdentifier(), "hwpass.devicekey.smartluggage");
        if ("zh".equals(LanguageUtil.getLanguage3())) {
            if (BaseActionBarUtil.isDarkTheme(this)) {
                if (isLuggage) {
                    this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSmartLuggageZhDarkUrl());
                } else {
                    this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSamsoniteZhDarkUrl());
                }
            } else if (isLuggage) {
                this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSmartLuggageZhUrl());
            } else {
                this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSamsoniteZhUrl());
            }
        } else if (BaseActionBarUtil.isDarkTheme(this)) {
            if (isLuggage) {
                this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSmartLuggageEuDarkUrl());
            } else {
                this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSamsoniteEuDarkUrl());
            }
        } else if (isLuggage) {
            this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSmartLuggageEuUrl());
        } else {
            this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSamsoniteEuUrl());
        }
    }

    /**
     * Does nothing when NFC is not ready; otherwise it switches card emulation off through
     * CardEmulationSwitch.
     */
    public final void disableCardEmulation() {
        if (!NfcUtil.isNfcAbilityReady(this.mContext)) {
            LogC.info(TAG, "[WhiteCard]WhiteCardEmpowerActivity disableCardEmulation, no need to disable card emulation");
            return;
        }
        LogC.info(TAG, "[WhiteCard]WhiteCardEmpowerActivity disableCardEmulation begin");
        CardEmulationSwitch.disable(this.mContext);
        LogC.info(TAG, "[WhiteCard]WhiteCardEmpowerActivity disableCardEmulation end");
    }

    /**
     * Called by the receiver when pairing or writing failed. It reports the failure and posts 12.
     */
    @Override
    public void onEmpowerFailure() {
        LogC.info(TAG, "[WhiteCard]empowerFail()");
        String passTypeId = getPassTypeIdentifier(this.aid);
        this.sceneInfo.setPassTypeGroup(PassUtil.getPassTypeGroup(this, passTypeId));
        WhiteCardHianalyticsUtil.reportWhiteCardEvent(this.sceneInfo, "Wallet_141004001", 4102, "4102", WhiteCardHianalyticsConstant.CodeDescribe.getMap().get("4102"), "-1", this.aid);
        NfcHianalyticsUtil.reportCardIssueProcess(this, this.cardRequestId, TAG, "whitecard_offline_write_card_fail", "", this.aid, passTypeId, "t_huawei_bk", 6);
        this.handler.sendEmptyMessage(WHITE_CARD_EMPOWER_FAIL);
    }

    /**
     * Any result other than -1, which is Activity.RESULT_OK, means this app is not the default
     * payment service, so a toast is shown and the screen closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_DEFAULT_PAY == requestCode && resultCode != -1) {
            ToastManager.showToast(this, ResourceUtil.getStringId(this, "nfc_set_default_pay_cancel_tip2"));
            finish();
        }
    }

    /**
     * Acts only on the write-later button: it reports the click and finishes. Clicks on any other
     * view are ignored.
     */
    public void onClickEvent(View v) {
        if (R.id.nfc_next_wait_word_button != v.getId()) {
            return;
        }
        String passTypeId = getPassTypeIdentifier(this.aid);
        this.sceneInfo.setPassTypeGroup(PassUtil.getPassTypeGroup(this, passTypeId));
        WhiteCardHianalyticsUtil.reportWhiteCardEvent(this.sceneInfo, "Wallet_141004001", 4104, "4104", WhiteCardHianalyticsConstant.CodeDescribe.getMap().get("4104"), "-1", this.aid);
        AccessNfcHianalyticsUtil.reportCardStep(this, getClass().getName(), String.valueOf(6), "t_huawei_bk", passTypeId, 3, "click hotel lock write the card later", 0, "WhiteCard, click hotel lock write the card later", "accesscard_pair_write");
        finish();
    }

    /**
     * Re-lays out the card image for the new configuration and reloads the last image URL so it is
     * not left blank.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ImgToTahitiUtil.showCardImageView(this, this.cardImgView);
        if (!TextUtils.isEmpty(this.cardImgView.imageUrl)) {
            AccessCardImgView accessCardImgView = this.cardImgView;
            accessCardImgView.showImage(accessCardImgView.imageUrl);
        }
    }

    /**
     * Setup order matters: orientation before super.onCreate, saved state before initData, and the
     * views before any handler message runs.
     */
    @Override
    @HAInstrumented
    public void onCreate(Bundle savedInstanceState) {
        if (!fixOrientationIfNeeded()) {
            adjustTahOrientation();
        }
        super.onCreate(savedInstanceState);
        LogC.info(TAG, "[WhiteCard]onCreate: finish---");
        // initData later overwrites aid, fromFlag and cloneIndex from the intent, so what the
        // restore actually keeps is the progress flags, the empower status and the lock fields.
        restoreState(savedInstanceState);
        this.displayMode = com.huawei.pay.ui.util.UiUtil.getDisplayMode(this.mContext.getApplicationContext());
        getWindow().setFlags(128, 128);
        initView();
        initData();
        // This can be null on devices without NFC; both reader-mode methods check for that before
        // use.
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The pending intent points back at this class, so foreground dispatch delivers tags to
        // onNewIntent of this instance.
        Intent nfcIntent = new Intent(this, getClass()).addFlags(536870912);
        NotificationInstrumentation.handleIntentByGetActivity(this, 0, nfcIntent, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfcIntent, 0);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, this, 0, nfcIntent, 0);
        this.nfcPendingIntent = pendingIntent;
        // Paired with clearWhiteCardAuth in onDestroy.
        AccessCardUtils.setWhiteCardAuth(this);
        addKeepScreenOnFlag();
        KeyguardUtil.beginWakeLock(this);
        // Registers for onMessageEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // When launched over the lock screen, the screen is woken for 10000 ms.
        if (ScreenUtil.isFromScreenLocked()) {
            KeyguardUtil.awakenScreen(this, "WhiteCardEmpowerActivity wakeLock Tag", true, 10000L);
        }
    }

    /**
     * Undoes what onCreate and the waiting page set up. Removing all handler messages drops a
     * pending go-to-edit or activation step.
     */
    @Override
    public void onDestroy() {
        LogC.info(TAG, "[WhiteCard]onDestroy()");
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancelTimer();
        }
        unregisterEmpowerResultReceiver2();
        clearKeepScreenOnFlag();
        AccessCardUtils.clearWhiteCardAuth(this);
        this.handler.removeCallbacksAndMessages(null);
        IntelligentSwitchCardUtil.onLeaveFenceSwitch(this.mContext);
        EventBus.getDefault().unregister(this);
        closeHotelCardEntry();
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Only event type 12023 is handled; it carries the sub pass id for
     * the hotel composite update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getType() == 12023) {
            closeHotelCardEntry();
            this.subPassId = (String) messageEvent.getData();
            // An empty sub pass id ends the attempt as a failure (12) and closes the swipe
            // activity.
            if (TextUtils.isEmpty(this.subPassId)) {
                LogC.infoWithFlag(TAG, "[WhiteCard] event bus sub pass is empty", false);
                this.handler.sendEmptyMessage(12);
                WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
                return;
            }
            changeHotelRoomCardPass();
        }
    }

    /**
     * Records whether this intent is an NFC discovery, so the next onResume can skip its checks.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogC.info(TAG, "[WhiteCard]onNewIntent(Intent intent)");
        super.onNewIntent(intent);
        if (intent == null) {
            LogC.info(TAG, "[WhiteCard]onNewIntent(Intent intent), intent == null");
            return;
        }
        SafeIntent secureIntent = new SafeIntent(intent);
        String action = secureIntent.getAction();
        LogC.info(TAG, "[WhiteCard]onNewIntent(Intent intent), action:" + action + ", type:" + secureIntent.getType());
        // Any of the three discovery actions counts; any other action clears the flag.
        if (TextUtils.equals(ACTION_NDEF_DISCOVERED, action) || TextUtils.equals(ACTION_TECH_DISCOVERED, action) || TextUtils.equals(ACTION_TAG_DISCOVERED, action)) {
            this.isNfcIntentReceived = true;
        } else {
            this.isNfcIntentReceived = false;
        }
    }

    /**
     * Foreground dispatch must stop while the activity is paused.
     */
    @Override
    public void onPause() {
        LogC.info(TAG, "[WhiteCard]onPause()");
        super.onPause();
        disableReaderMode();
    }

    /**
     * Turns foreground dispatch back on, then decides the next step. An already active card
     * (status 2) shows success unless this is a match-again run. Otherwise the app must be the
     * default payment service before NFC is checked.
     */
    @Override
    public void onResume() {
        LogC.info(TAG, "[WhiteCard]onResume()");
        super.onResume();
        enableReaderMode();
        // The resume that follows a tag intent only clears the flag, so a tag tap does not restart
        // the flow.
        if (this.isNfcIntentReceived) {
            LogC.info(TAG, "[WhiteCard]onResume() no need execute again");
            this.isNfcIntentReceived = false;
            return;
        }
        // A missing card counts as status 0, which never takes the success shortcut.
        int whiteCardStatus = this.taCardInfo == null ? 0 : this.taCardInfo.getCardStatus();
        LogC.infoWithFlag(TAG, "whiteCardStatus is：" + whiteCardStatus, false);
        // Example: status 2 with matchAgainFlag false posts success; with matchAgainFlag true,
        // pairing runs again.
        if (whiteCardStatus == 2 && !this.matchAgainFlag) {
            this.handler.sendEmptyMessage(WHITE_CARD_EMPOWER_SUCCESS);
        } else if (!DefaultPayServiceUtil.isCurrentDefaultPayService()) {
            DefaultPayServiceUtil.requestDefaultPayService(this, REQUEST_CODE_DEFAULT_PAY);
        } else {
            checkNfcAndEnable();
        }
    }

    /**
     * The lock fields are saved in the same split that goToEdit2 uses: the exist* values for a
     * repeated lock, newLockTime otherwise.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFinishShowEmpowerInfoFlag", this.isFinishShowEmpowerInfo);
        outState.putInt("empowerStatus", this.empowerStatus);
        outState.putString("aid", this.aid);
        outState.putInt("fromFlag", this.fromFlag);
        outState.putString("lockId", this.lockId);
        outState.putBoolean("isRepeatLockId", this.isRepeatLockId);
        if (this.isRepeatLockId) {
            outState.putString("existLockName", this.existLockName);
            outState.putString("existLockPassId", this.existLockPassId);
            outState.putString("existLockTime", this.existLockTime);
        } else {
            outState.putString("newLockTime", this.newLockTime);
        }
    }

    /**
     * If the display mode changed since onCreate, only emulation is disabled. Otherwise the
     * channel is closed on a pool thread and the saved card-emulation setting is put back.
     */
    @Override
    public void onStop() {
        LogC.info(TAG, "[WhiteCard]onStop()");
        if (com.huawei.pay.ui.util.UiUtil.getDisplayMode(this.mContext.getApplicationContext()) != this.displayMode) {
            disableCardEmulation();
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "onStop", new CloseCardChannelRunnable(this.mContext, this.cardActivationSwitch, this.originalCardEmulationPrm, "[WhiteCard]WhiteCardEmpowerActivity", this.whiteCardEmulationPrm));
        }
        // Reads the issuer id from taCardInfo for the dump report, so the card must have been
        // loaded.
        CHRHianalyticsUtil.startDumpInfoReport(this, 6, this.taCardInfo.getBankIssuerId(), this.aid);
        super.onStop();
    }

    /**
     * The runnable gets this activity as its callback, so its result comes back through
     * onOpenCardChannelResult.
     */
    public final void doActiveCard2() {
        LogC.info(TAG, "[WhiteCard]activateWhiteCard");
        ThreadPoolFactory.executeByType(10010, TAG, "doActiveCard", new OpenCardChannelRunnable(this.mContext, this.taCardInfo, this.cardActivationSwitch, this, "[WhiteCard]WhiteCardEmpowerActivity"));
    }

    /**
     * Runs only on match-again success. It closes the sharing and location screens when
     * accessInteractiveFlag is 0, and otherwise closes the add screen unless the car-key flag is
     * 0.
     */
    public final void openNextAccessPage() {
        int carEnteranceFlag = UserCenterPreferences.getInstance(this).getInt("is_support_carkey", 999);
        LogC.info(TAG, "carEnteranceFlag:" + carEnteranceFlag);
        LogC.info(TAG, "matchAgainFlag:" + this.matchAgainFlag);
        LogC.info(TAG, "matchAgainFlag:" + this.accessInteractiveFlag);
        if (this.matchAgainFlag) {
            if (this.accessInteractiveFlag == 0) {
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.AccessUserInteractiveSharingActivity");
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.CommunityLocationDetailActivity");
            } else if (carEnteranceFlag != 0) {
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.AccessAddActivity");
            }
        }
    }

    /**
     * Returns true when the screen has already moved on. Flag 5 starts the shortcut screen and
     * finishes; the other flags show the success image, hide both buttons and return false.
     */
    public final boolean showShortcutOrHideButtons() {
        if (this.fromFlag == 5) {
            Intent intent = new Intent(this, AccessCardSetShortcutActivity.class);
            intent.putExtra("AID", this.aid);
            intent.putExtra("fromFlag", this.fromFlag);
            intent.putExtra("clone_index", this.cloneIndex);
            startActivity(intent);
            finish();
            return true;
        } else if (this.fromFlag == 11) {
            if (TextUtils.equals(this.taCardInfo.getPassTypeIdentifier(), "hwpass.devicekey.smartluggage")) {
                this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSmartLuggageMatchSuccessUrl());
            } else {
                this.cardImgView.showImage(AccessCardResConstant.getWhiteCardSamsoniteMatchSuccessUrl());
            }
            this.writeLaterButton.setVisibility(View.GONE);
            this.nextButton.setVisibility(View.GONE);
            return false;
        } else {
            setCardImageIdle(this.cardImgView);
            this.writeLaterButton.setVisibility(View.GONE);
            this.nextButton.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Picks one of two global settings keys depending on RomVersionUtil.isNewHonorApi();
     * openCardChannel reads and writes the key it returns.
     */
    public final String getCardEmulationPrmKey() {
        if (RomVersionUtil.isNewHonorApi()) {
            return "honorpay_card_emulation_prm";
        }
        return "huaweipay_card_emulation_prm";
    }

    /**
     * Called when the 120-second timer runs out. It reports the timeout and posts 13.
     */
    @Override
    public void timeout() {
        LogC.info(TAG, "[WhiteCard]timeout()");
        String passTypeId = getPassTypeIdentifier(this.aid);
        this.sceneInfo.setPassTypeGroup(PassUtil.getPassTypeGroup(this, passTypeId));
        WhiteCardHianalyticsUtil.reportWhiteCardEvent(this.sceneInfo, "Wallet_141004001", 4103, "4103", WhiteCardHianalyticsConstant.CodeDescribe.getMap().get("4103"), "-1", this.aid);
        NfcHianalyticsUtil.reportCardIssueProcess(this, this.cardRequestId, TAG, "whitecard_offline_write_card_timeout", "", this.aid, passTypeId, "t_huawei_bk", 6);
        this.handler.sendEmptyMessage(WHITE_CARD_EMPOWER_TIMEOUT);
    }

    /**
     * Does nothing for a fresh start (null bundle). The exist* fields and newLockTime are read in
     * the same split used when saving; cloneIndex defaults to -1.
     */
    public final void restoreState(Bundle bundle) {
        if (bundle != null) {
            this.empowerStatus = bundle.getInt("empowerStatus");
            this.isFinishShowEmpowerInfo = bundle.getBoolean("isFinishShowEmpowerInfoFlag");
            this.aid = bundle.getString("aid");
            this.fromFlag = bundle.getInt("fromFlag");
            this.cloneIndex = bundle.getInt("clone_index", -1);
            this.lockId = bundle.getString("lockId");
            this.isRepeatLockId = bundle.getBoolean("isRepeatLockId");
            if (this.isRepeatLockId) {
                this.existLockName = bundle.getString("existLockName");
                this.existLockPassId = bundle.getString("existLockPassId");
                this.existLockTime = bundle.getString("existLockTime");
                return;
            }
            this.newLockTime = bundle.getString("newLockTime");
        }
    }

    /**
     * Returns "" when the card is missing or its pass type is empty, so the reports never get a
     * null identifier.
     */
    public final String getPassTypeIdentifier(String aId) {
        TACardInfo cardInfo = WalletTaManager.getOrInitInstance(this.mContext).getCardByAid(aId);
        if (cardInfo == null || StringUtil.isEmptyString(cardInfo.getPassTypeIdentifier(), true)) {
            return "";
        }
        return cardInfo.getPassTypeIdentifier();
    }

    /**
     * Only pairing flags continue to the edit screen; the others just close.
     */
    @TargetApi(4)
    public void goToEdit2() {
        if (!(this.fromFlag == 3 || this.fromFlag == 11 || this.fromFlag == 13)) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, HouseholdWhiteCardEditActivity.class);
        intent.putExtra("AID", this.aid);
        intent.putExtra("fromFlag", this.fromFlag);
        intent.putExtra("clone_index", this.cloneIndex);
        intent.putExtra("lockId", this.lockId);
        // "PASS" tells the edit screen to reuse the existing pairing's name, pass id and time,
        // while "TA" passes the new timestamp.
        if (this.isRepeatLockId) {
            intent.putExtra("lockName", this.existLockName);
            intent.putExtra("lockPassId", this.existLockPassId);
            intent.putExtra("lockTime", this.existLockTime);
            intent.putExtra("lockSave", "PASS");
        } else {
            intent.putExtra("lockTime", this.newLockTime);
            intent.putExtra("lockSave", "TA");
        }
        LogC.infoWithFlag(TAG, "[WhiteCard]isRepeatLockId=" + this.isRepeatLockId, false);
        intent.putExtra(MATCH_AGAIN_FLAG, this.matchAgainFlag);
        startActivity(intent);
        finish();
    }

    /**
     * Builds and starts the analytics scene before anything else, because the later callbacks use
     * sceneInfo. On a first (not match-again) run it closes the screens that led here.
     */
    public final SafeIntent readIntentExtras() {
        this.sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_141004", "t_huawei_bk", 10);
        WhiteCardHianalyticsUtil.startScene(this.sceneInfo);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.fromFlag = safeIntent.getIntExtra("fromFlag", -1);
        this.cloneIndex = safeIntent.getIntExtra("clone_index", -1);
        this.autoEntranceFlag = safeIntent.getBooleanExtra("auto_entrance_flag", false);
        this.matchAgainFlag = safeIntent.getBooleanExtra(MATCH_AGAIN_FLAG, false);
        this.subPassId = safeIntent.getStringExtra("subPassId");
        // A missing car-key preference reads as 999, which is not 0, so the add screen is closed.
        int carEnteranceFlag = UserCenterPreferences.getInstance(this).getInt("is_support_carkey", 999);
        this.accessInteractiveFlag = UserCenterPreferences.getInstance(this).getInt("is_support_access_user_interactive", -1);
        LogC.info(TAG, "carEnteranceFlag:" + carEnteranceFlag);
        LogC.info(TAG, "auto_entrance_flag:" + this.autoEntranceFlag);
        LogC.info(TAG, "matchAgainFlag:" + this.matchAgainFlag);
        LogC.info(TAG, "mAccessInteractiveFlag:" + this.accessInteractiveFlag);
        if (!this.matchAgainFlag) {
            if (this.autoEntranceFlag) {
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.usercenter.walletcard.accesscard.OpenAccessCardListActivity");
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity");
            }
            if (this.accessInteractiveFlag == 0) {
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.usercenter.walletcard.accesscard.AccessCardManagementActivity");
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.AccessUserInteractiveSharingActivity");
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.CommunityLocationDetailActivity");
            } else if (carEnteranceFlag != 0) {
                WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.accesscard.ui.AccessAddActivity");
            }
        }
        return safeIntent;
    }

    /**
     * Resets empowerStatus so that a later resume does not redisplay the timeout, then shows the
     * waiting page.
     */
    @HAInstrumented
    public final void onMatchAgainClick(View v) {
        this.empowerStatus = 0;
        this.handler.sendEmptyMessage(MSG_SHOW_EMPOWER_WRITE);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Retries the hotel write; empowerStatus keeps its value until the next result overwrites it.
     */
    @HAInstrumented
    public final void onWriteAgainClick(View v) {
        this.handler.sendEmptyMessage(MSG_SHOW_EMPOWER_WRITE);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Hides the verification guide and remembers the confirmation for later retries.
     */
    @HAInstrumented
    public final void onVerifyPasswordCompleted(View v) {
        this.verifyPasswordGuideLayout.setVisibility(View.GONE);
        this.isVerifyPasswordCompleted = true;
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Callback for setDefaultCardWhenNotExist; it only logs the result code.
     */
    public static final class SetDefaultCardWhenNotExistCallBack implements SetCardDefaultCallback {
        private SetDefaultCardWhenNotExistCallBack() {
        }

        @Override
        public void onSetDefault(int resultCode) {
            LogC.info(TAG, "[WhiteCard]DefaultCardUtil.setDefaultCardWhenNotExist resultCode = " + resultCode);
        }
    }
}
