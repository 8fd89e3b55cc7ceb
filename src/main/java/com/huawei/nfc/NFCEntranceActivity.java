/*
 * Routes an incoming wallet intent action to the screen it asks for, after first making sure NFC,
 * the secure element and the default payment service are ready when the device and action need
 * them. onCreate reads the launch extras into fields through initIntentData, which either jumps at
 * once or calls checkNfc. checkNfc starts openNfcEnvironment or an open-NFC dialog when NFC is not
 * ready. openNfcEnvironment runs a staged sequence and resumes from broadcast receivers, handler
 * timers and onActivityResult until onOpenNfcEnvironmentSuccess calls jumpByAction. jumpByAction
 * dispatches on the action string to jump methods; most of them start the target through
 * startNextActivity and then finish. Timeouts, refusals and failures end in handleOpenNfcFailed,
 * which may show a toast, sets a cancelled result and finishes.
 */
package com.huawei.nfc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.CheckAccountCallback;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.oma.NFCOpeningStatusHandler;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.SyncInfosFromServerTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.security.CheckFingerPrintPasswd;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwichClickOperator;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.virtualcard.VirtualInputCardNewActivity;
import com.huawei.nfc.carrera.ui.carddetail.util.JumpCardDetailUtil;
import com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity;
import com.huawei.nfc.carrera.ui.swipe.SilverMerchantQueryManager;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.ui.webview.ThirdH5WebViewActivity;
import com.huawei.nfc.carrera.util.CardFaceUtil;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.logger.ProcessDurationLogger;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.carrera.util.nfc.WalletNfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.ui.AccessAndKeyGuideActivity;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.accesscard.ui.AccessCardInfoDetailActivity;
import com.huawei.wallet.accesscard.ui.OperationCardActivity;
import com.huawei.wallet.accesscard.ui.WhiteCardEmpowerActivity;
import com.huawei.wallet.accesscard.ui.WhiteCardInfoDetailActivity;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.bankcard.utils.PayCodeUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerApi;
import com.huawei.wallet.base.shortcutreport.ShortCutFunctionAnalyticsUtil;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.business.financialcommon.api.util.CurvePreBundleUtil;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.ICallBackResult;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.common.intentdata.CommonCardIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.eidcard.ui.EIDAddActivity;
import com.huawei.wallet.idcard.util.ProgressHelper;
import com.huawei.wallet.logic.account.AccountLoginAsyncCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.multilang.MultiLangOperate;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UnionpayCodeHianalyticsUtil;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.pass.oversea.view.preview.AddBlueCarkeyCardPassByJweActivity;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRecommandIssuerRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRecommandIssuerResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.recharge.ThirdAppRechargeAction;
import com.huawei.wallet.transportationcard.function.recharge.china.view.TransportationCardRechargeActivity;
import com.huawei.wallet.transportationcard.function.transamount.view.TransAmountPickUpActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.AccessCardManagementActivity;
import com.huawei.wallet.usercenter.walletcard.cardholderview.curve.CurveBundleUtil;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.CurveUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Short-lived routing activity: it shows no content of its own, and its branches end by starting
 * another screen or by calling finish(); the overridden finish() also unregisters receivers and
 * closes the NFC dialog, so nothing it registered outlives it.
 */
public class NFCEntranceActivity extends BaseReportFragmentActivity
    implements NFCEntranceActivityConstant {
    public static final String ACTION_TOPUP = "com.huawei.wallet.transit.action.TOPUP";

    public static final String ACTION_CARD_DETAIL = "com.huawei.wallet.transit.action.CARD_DETAIL";

    public static final String CARD_ART_ID = "cardArtId";

    public static final String ALBUM_ID = "albumId";

    public static final String ALBUM_NAME = "albumName";

    public static final String PRODUCT_ID = "productId";

    /**
     * Handled by jumpByOtherAction, which opens VirtualInputCardNewActivity for a fixed virtual
     * issuer.
     */
    public static final String ACTION_VIRTUAL_READ_CARD =
        "com.huawei.nfc.intent.action.VIRTUAL_READ_CARD";

    public static final String ACTION_CARDART = "com.huawei.wallet.transit.action.CARDART";

    public static final String ACTION_CARDART_FASTAPP = "com.huawei.wallet.transit.action.CARDART_FASTAPP";

    /**
     * Used as the log tag for every LogC call in this class and in its inner receivers and
     * callbacks.
     */
    public static final String TAG = "NFCEntranceActivity";

    public static final String RECHARGE_PATH = "/recharge";

    /**
     * Same value as the literal 100 that jumpToSwipeWithLogin posts and that loginTimeoutHandler
     * and recordLoginCallbackTime check and remove.
     */
    public static final int LOGIN_TIMEOUT_WHAT = 100;

    /**
     * Matches the 1500 ms used by startTimer for the failure timeout, by startLocalHandlerDelayed
     * and by the launcher-shortcut window in EnableNFCResultRecevier.
     */
    public static final int TIMER_DELAY_MS = 1500;

    /**
     * Matches the 1000L delay that jumpToSwipeWithLogin gives the login check before
     * loginTimeoutHandler finishes the activity.
     */
    public static final long LOGIN_TIMEOUT_MS = 1000L;

    public static final String ACTION_ADD_TRANS_COUPON = "com.huawei.nfc.intent.action.ADD_TRANS_COUPON";

    public static final String CHANNEL = "channel";

    public static final String ACTION_PROVISION = "com.huawei.wallet.transit.action.PROVISION";

    /**
     * Holds the same string as ACTION_PROVISION, so the ACTION_PROVISION_BUS branch of
     * jumpByAction is the one that handles this action, and remindToOpenBusCard sets it on the
     * provisioning intent.
     */
    public static final String ACTION_PROVISION_BUS = "com.huawei.wallet.transit.action.PROVISION";

    /**
     * Compared with entranceType, which comes from the CardBiInfo read in initIntentData; onCreate
     * also tests the literal 21 to decide on keyguard dismissal.
     */
    public static final int ENTRANCE_TYPE_SWIPE = 21;

    public static final String ACTIVITY_CODE = "activityCode";

    public static final String CARD_ART_MALL_FLAG = "cardArtMallFlag";

    public static final int STATE_ONE_ALT = 1;

    /**
     * Serves three roles here: the what of the local handler's NFC-state check, the what of the
     * timer's delayed message, and the selected-SE value that lets openNfcEnvironment skip SE
     * selection.
     */
    public static final int STATE_ONE = 1;

    public static final int DEFAULT_VALUE_ZERO = 0;

    /**
     * Card group values read from the CARD_INFO bundle in prepareJumpToCardDetail; 2 routes to the
     * traffic card screens and 4 to the access card detail.
     */
    public static final int CARD_GROUP_TRAFFIC_CARD = 2;

    public static final int CARD_GROUP_ACCESS_CARD = 4;

    public static final String REFERENCE_ID = "referenceId";

    public static final String IS_FROM_FA = "isFromFa";

    /**
     * Message what posted by startNfcEnableFlow after 200 ms; handleLocalMessage maps it to
     * checkNfcEnabledAfterTimer.
     */
    public static final int REQUEST_STATE_TWO = 2;

    public static final String ACTION_CHECK_DEFAULT_PAY_APP =
        "com.huawei.wallet.check.default.pay.app";

    /**
     * Sent by startTimer only when a non-zero delay is given, and removed together with message 0
     * by releaseHandlers.
     */
    public static final int REQUEST_STATE_ONE = 1;

    /**
     * Login watchdog: jumpToSwipeWithLogin posts message 100 with a 1000 ms delay, and either
     * login callback removes it through recordLoginCallbackTime. If it fires first, the activity
     * finishes; the network-error toast is shown only for a swipe launched from home with entrance
     * type 21. The no-argument Handler binds to the looper of the thread that builds the activity.
     */
    private Handler loginTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                LogC.i(TAG, "time out, and finish NFCEntranceActivity");
                if (comeFromHome && ENTRANCE_TYPE_SWIPE == entranceType) {
                    ToastManager.show(BaseCommonContext.getContext(),
                        com.huawei.wallet.walletmain.R.string.hiad_net_error);
                }
                finish();
            }
        }
    };

    /**
     * Replaced by the CardBiInfo read from the intent in initIntentData and forwarded as
     * key_bi_info on every intent started through startActivityWithChannels.
     */
    private CardBiInfo biInfo = new CardBiInfo();

    private TouristNfcManager touristNfcManager;

    /**
     * Created lazily by startTimer and set back to null by releaseHandlers, so the next startTimer
     * call builds a fresh handler with no stale messages.
     */
    private Handler timerHandler;

    /**
     * Holds a LocalHandler, which keeps only a weak reference to this activity;
     * startLocalHandlerDelayed replaces it on each call, and onDestroy clears its queue.
     */
    private Handler localHandler;

    /**
     * Non-null exactly while registered through registerEnableNfcReceiver;
     * unregisterEnableNfcReceiver sets it back to null so a second unregister call is skipped.
     */
    private EnableNFCResultRecevier enableNfcReceiver;

    /**
     * Non-null while the SE-selection result receiver is registered; both registration helpers set
     * it and unregisterSeReceiver clears it.
     */
    private SelectSEResultRecevier seReceiver;

    private HwDialogInterface hwDialog;

    private HwProgressDialogInterface progressDialog;

    private String authKey;

    /**
     * Set by EnableNFCResultRecevier when any adapter-state broadcast arrives and cleared before
     * NFC is enabled, so the 1500 ms fallback in handleNfcEnableCheck does nothing once the
     * broadcast has been handled.
     */
    private boolean nfcResultReceived;

    /**
     * First of three stage flags for openNfcEnvironment: once true, the enable-NFC stage is
     * skipped on re-entry; startNfcEnableFlow resets it to run the stage again.
     */
    private boolean nfcEnableStarted = false;

    /**
     * Second stage flag: true after the SE check or the selectSe request, so later calls to
     * openNfcEnvironment go straight to the default-pay stage.
     */
    private boolean seSelected = false;

    /**
     * Third stage flag: true once the default payment service is known to be set or has been
     * requested; startNfcEnableFlow clears it along with nfcEnableStarted.
     */
    private boolean defaultPayHandled = false;

    /**
     * Starts as an empty string but is overwritten in initIntentData with the shareToken extra,
     * which is null when the extra is absent; it is forwarded to OperationCardActivity.
     */
    private String shareToken = "";

    /**
     * Read from clone_index with -1 when absent and passed on unchanged to the white-card matching
     * screen.
     */
    private int cloneIndex;

    private boolean noLoadingDialogOpen;

    private String logPrefix = "";

    private String bindCardStartTimestamp = "";

    private String action;

    private boolean isCommunitySelected = true;

    private IssuerInfoItem issuerInfoItem;

    /**
     * Created once with a count of one in loadIssuerInfo and never recreated, so after the first
     * countDown any later await returns at once.
     */
    private CountDownLatch issuerInfoLatch;

    private boolean isFromMainActivityRide;

    /**
     * Taken from CardBiInfo: 21 marks the main-page swipe button, 27 and 28 feed
     * isSwipeCardUnsupported, and 500012 suppresses the failure toast in handleOpenNfcFailed.
     */
    private int entranceType;

    /**
     * From key_nfc_add_card_type, default 0; jumpToAddCardActivity switches on 2, 3, 4, 8 and 9,
     * and the value 1 selects InputCardNumActivity and makes isSwipeCardUnsupported true when the
     * phone feature is not adapted.
     */
    private int addType;

    private String passIssuerId;

    private String existPassId;

    private String srcPassType;

    private String couponSuppCardIssuer;

    private String couponSuppType;

    private boolean startFromMyCoupon;

    private boolean isApplyCode;

    private String cardId;

    private boolean isFromSearchCommunity;

    private int fromFlag;

    private int activeCardType;

    private String nfcType;

    private String serialNumber;

    private boolean autoEntranceFlag = false;

    /**
     * Zero means no id was supplied; the access-card jumps then fill it with the current time in
     * milliseconds before sending it on.
     */
    private long accessCardIssueRequestId;

    private String aid;

    private boolean isAddActivityFinish;

    private boolean isFromFa;

    /**
     * Read from access_m1card_flag with -1 when absent; getOperationFragmentType turns the value 8
     * into fragment type 0 and any other value into 1.
     */
    private int m1CardFlag;

    private SafeIntent safeIntent;

    private boolean eidSupportHuaweiPay;

    private boolean eidNotActive;

    private boolean isDoubleClickPower;

    private String channel;

    private String activityCode;

    private boolean isFromPayButton;

    private CommonCardIntentData commonCardIntentData = new CommonCardIntentData();

    private boolean comeFromHome;

    private boolean isSwitchUiHoldState;

    private boolean isFromScan;

    private boolean isLauncherShortcut;

    private boolean ignoreCheckNfc;

    /**
     * Boxed flag set by onOpenNfcAgreed on domestic builds; when it is true, startNfcEnableFlow
     * turns NFC off and back on instead of merely rechecking after 200 ms.
     */
    private Boolean autoEnableNfcPending = false;

    /**
     * Marks that NFC was switched off on purpose; EnableNFCResultRecevier reads it to tell a
     * successful disable (state off) from a failed one (state on) and clears both pending flags
     * either way.
     */
    private Boolean autoDisableNfcPending = false;

    private boolean isNextPay;

    /**
     * Filled only when the launch came from a power-button double click and the extra is present;
     * jumpToSwipeActivity forwards it when non-null.
     */
    private ArrayList<CardListItem> doubleClickCardList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WalletProcessAnalysisUtil.record("NFCEntranceActivity onCreate");
        super.onCreate(savedInstanceState);
        // Window.FEATURE_NO_TITLE; it is requested right after super.onCreate and before any
        // content is set, as the platform requires.
        requestWindowFeature(1);
        this.touristNfcManager = new TouristNfcManager();

        // Registered with WalletActivityManager here and removed again in onDestroy.
        WalletActivityManager.addActivity(this);
        // initIntentData may already start the next screen or call finish(); the lines below still
        // run in either case.
        initIntentData();
        boolean isOpenNfcAction =
            "com.huawei.nfc.intent.action.OPEN_NFC_SETTING".equals(this.safeIntent.getAction());
        boolean isSwipe = (21 == this.entranceType);
        // The keyguard is asked to dismiss only for an OPEN_NFC_SETTING request from the main-page
        // swipe entrance, so the NFC prompt can appear over the lock screen for that flow.
        if (isOpenNfcAction && isSwipe) {
            KeyguardUtil.requestDismissKeyguard(this);
        }
        // Reported on every creation, whatever the action, using the countReport extra of the
        // launch intent.
        reportShortcutSwipe(this);
    }

    /**
     * Used by SelectSEResultRecevier to accept a broadcast only when its action equals
     * PLATFORM_PERMISSION_C; a null intent or any other action returns false. The context argument
     * is not consulted.
     */
    public static boolean isBroadcastActionValid(Context context, Intent intent) {
        if (intent == null) {
            LogC.i(TAG, "isBroadcastReceiverActionValid intent is null, return false.");
            return false;
        }
        String actionStr = new SafeIntent(intent).getAction();
        if (!NFCEntranceActivityConstant.PLATFORM_PERMISSION_C.equals(actionStr)) {
            LogC.i(TAG, "isBroadcastReceiverActionValid return false.");
            return false;
        }
        LogC.i(TAG, "isBroadcastReceiverActionValid return true.");
        return true;
    }

    private static boolean isNotHuaweiRom() {
        return !RomVersionUtil.isHuaweiRom();
    }

    /**
     * Returns false for a null item, so callers need no separate null check; otherwise the type
     * must equal getIssuerType() exactly.
     */
    public boolean isIssuerTypeMatched(IssuerInfoItem item, int type) {
        return item != null && type == item.getIssuerType();
    }

    /**
     * Copies every launch extra into fields and then picks the route; an empty or missing action
     * finishes at once, before any field is read, and no route is chosen.
     */
    private void initIntentData() {
        this.safeIntent = new SafeIntent(getIntent());
        if (StringUtil.isEmpty(this.safeIntent.getAction(), true)) {
            LogC.i(TAG, "NFCEntranceActivity  null == mSafeIntent || StringUtil.isEmpty(mSafeIntent.getAction()");
            finish();
            return;
        }
        // If any read throws a RuntimeException the remaining reads are skipped, those fields keep
        // their defaults, and routing below still runs with the values read so far.
        try {
            this.biInfo = CardBiInfo.getCardBiInfo(this.safeIntent);
            this.bindCardStartTimestamp = this.biInfo.getBindCardStartTimestamp();
            // Example: a start timestamp of T gives the prefix
            // WalletProcess|AddCard|T|NFCEntrance|, which is prepended to the process log lines
            // and also stored in biInfo.
            this.logPrefix = "WalletProcess|AddCard|" + this.bindCardStartTimestamp + "|NFCEntrance|";
            this.biInfo.setProcessPrefix(this.logPrefix);
            this.action = this.safeIntent.getAction();
            this.m1CardFlag = this.safeIntent.getIntExtra("access_m1card_flag", -1);
            this.isFromPayButton = this.safeIntent.getBooleanExtra("isFromPayButton", false);
            this.commonCardIntentData = CommonCardIntentData.fromIntent(this.safeIntent);
            this.comeFromHome = this.safeIntent.getBooleanExtra("come_from_home", false);
            this.isSwitchUiHoldState = this.safeIntent.getBooleanExtra("is_switch_ui_hold_state", false);
            this.isFromScan = this.safeIntent.getBooleanExtra("isFromScan", false);
            this.isFromMainActivityRide = this.safeIntent.getBooleanExtra("isFromMainActivityRide", false);
            this.entranceType = this.biInfo.getEntranceType();
            this.couponSuppCardIssuer = this.safeIntent.getStringExtra("coupon_supp_card_issuer");
            this.couponSuppType = this.safeIntent.getStringExtra("coupon_supp_type");
            this.startFromMyCoupon = this.safeIntent.getBooleanExtra("start_from_my_coupon", false);
            this.isApplyCode = this.safeIntent.getBooleanExtra("is_apply_code", false);
            this.cardId = this.safeIntent.getStringExtra("card_id");
            this.addType = this.safeIntent.getIntExtra("key_nfc_add_card_type", 0);
            this.isNextPay = this.safeIntent.getBooleanExtra("is_next_pay", false);
            LogC.info(TAG, "initIntentData entranceType # addType: " + this.entranceType + " # " + this.addType, false);
            this.channel = this.safeIntent.getStringExtra("channel");
            this.activityCode = this.safeIntent.getStringExtra("activityCode");
            this.fromFlag = this.safeIntent.getIntExtra("fromFlag", -1);
            this.activeCardType = this.safeIntent.getIntExtra("activeCardType", -1);
            this.autoEntranceFlag = this.safeIntent.getBooleanExtra("auto_entrance_flag", false);
            this.nfcType = this.safeIntent.getStringExtra("nfcType");
            this.serialNumber = this.safeIntent.getStringExtra("Serial_Number");
            this.authKey = this.safeIntent.getStringExtra("AuthKey");
            this.passIssuerId = this.safeIntent.getStringExtra("issuer_id");
            this.existPassId = this.safeIntent.getStringExtra("existPassId");
            this.srcPassType = this.safeIntent.getStringExtra("srcPassType");
            this.ignoreCheckNfc = this.safeIntent.getBooleanExtra("ignore_check_nfc", false);
            this.shareToken = this.safeIntent.getStringExtra("shareToken");
            this.cloneIndex = this.safeIntent.getIntExtra("clone_index", -1);
            this.aid = this.safeIntent.getStringExtra("AID");
            this.accessCardIssueRequestId = this.safeIntent.getLongExtra("access_card_issue_request_id", 0L);

            this.eidSupportHuaweiPay = this.safeIntent.getBooleanExtra("eID_is_support_huaweipay", false);
            this.eidNotActive = this.safeIntent.getBooleanExtra("eID_not_active", false);
            this.isAddActivityFinish = this.safeIntent.getBooleanExtra("is_add_activity_finish", false);
            this.isFromSearchCommunity = this.safeIntent.getBooleanExtra("is_from_search_community_location", false);
            this.noLoadingDialogOpen = this.safeIntent.getBooleanExtra("intent_key_open_nfc_without_loading_dialog", false);
            this.isCommunitySelected = this.safeIntent.getBooleanExtra("isCommunitySelected", true);
            this.isFromFa = this.safeIntent.getBooleanExtra("isFromFa", false);
            String jumpSrc = this.safeIntent.getStringExtra("jump_src");
            // Both flags come from the same jump_src extra: double_click_power_btn marks a
            // power-button launch and launcher_shortcut marks a launcher shortcut; the card list
            // is read only for the power-button case.
            this.isDoubleClickPower = "double_click_power_btn".equals(jumpSrc);
            if (this.isDoubleClickPower && this.safeIntent.hasExtra("double_click_power_swipe_card_list")) {
                this.doubleClickCardList = this.safeIntent.getParcelableArrayListExtra(
                    "double_click_power_swipe_card_list");
            }
            this.isLauncherShortcut = "launcher_shortcut".equals(jumpSrc);
        }
        catch (RuntimeException e) {
            LogC.error(TAG, this.logPrefix + "NFC intrance activity init mSafeIntent data exception", false);
        }

        // The payment-code shortcut needs no NFC preparation and jumps at once. On pay-capable
        // phones the action is routed only when checkNfc passes or the curve default-pay flag is
        // set; checkNfc has already started the NFC flow or its dialog when it returns false.
        if ("com.huawei.pay.intent.action.SHORTCUT_PAYMENT_CODE".equals(this.action)) {
            jumpToPayCode(false);
        }
        else if ((CommonUtil.isHuaweiPayPhone() || CommonUtil.isOtherPayPhone())
            && (checkNfc() || CurveUtil.isCurveDefaultPay())) {
            jumpByAction();
            LogC.i(TAG, "initIntentData jumpByAction");
        }
        else if (CommonUtil.isHuaweiPayPhone() || CommonUtil.isOtherPayPhone()) {
            LogC.i(TAG, this.logPrefix + "NFCEntranceActivity  checkNFC() is false");
        }
        else {
            // Phones without payment support still route the two swipe actions and campus-card
            // requests; all other actions are handed to TouristNfcManager and the activity
            // finishes.
            boolean isCampusCard = CampusPassTypeUtil.isCampusCard(this.passIssuerId);
            LogC.i(TAG, this.logPrefix + "NFCEntranceActivity isCampusCard: " + isCampusCard);
            if ("com.huawei.nfc.intent.action.NFC_SWIPE".equals(this.action) ||
                "com.huawei.nfc.intent.action.SHORTCUT_NFC_SWIPE".equals(this.action) || isCampusCard) {
                jumpByAction();
            }
            else {
                this.touristNfcManager.tryNoPayJump(this, this.action, this.addType);
                LogC.i(TAG, this.logPrefix + "NFCEntranceActivity is not HuaweiPay phone");
                finish();
            }
        }
    }

    private void checkOpenNfcSettingDialog() {
        if ("com.huawei.nfc.intent.action.OPEN_NFC_SETTING".equals(this.action)) {
            if (this.noLoadingDialogOpen) {
                LogC.i(TAG, "no need show setting dialog");
            }
        }
    }

    /**
     * isFromOpenFailed is passed as the isJumpToSwipe argument, and the dialog-cancel flag is
     * always false on this path.
     */
    private void onOpenNfcFailed(boolean isFromOpenFailed) {
        handleOpenNfcFailed(isFromOpenFailed, false);
    }

    /**
     * Reached once all three stages of openNfcEnvironment are done; a finishing activity is left
     * alone, and NFC permission is checked again because the state may have changed while the
     * stages ran.
     */
    private void onOpenNfcEnvironmentSuccess() {
        if (!isFinishing()) {
            if (NfcUtil.checkNfcPermission(this, isSwipeCardUnsupported(), !isNotPaymentOrAuthAction())) {
                LogC.info(TAG, this.logPrefix + "NFCEntranceActivity  openNFCEnvironmentSuccess SupportNFCSwipe", false);

                // RESULT_OK is set before jumping so that a caller waiting for this activity's
                // result, for example for the OPEN_NFC_SETTING action, sees success.
                setResult(-1);

                // The timers are released before jumping so the pending 1500 ms timeout cannot
                // call onOpenNfcFailed after success; the duration logging started in checkNfc
                // ends here.
                releaseHandlers();
                dismissProgressDialog();

                ProcessDurationLogger.recordEndTime(System.currentTimeMillis());

                jumpByAction();
            }
            else {
                LogC.e(TAG, this.logPrefix + "NFCEntranceActivity  openNFCEnvironmentSuccess but not SupportNFCSwipe");
                onOpenNfcFailed(false);
            }
        }
    }

    /**
     * True for every action except NFC_PAYMENT_CODE and AUTH_NFC_SETTING; openNfcEnvironment
     * passes it to isNfcEnabled, and onOpenNfcEnvironmentSuccess passes its negation to
     * checkNfcPermission.
     */
    private boolean isNotPaymentOrAuthAction() {
        return !"com.huawei.nfc.intent.action.NFC_PAYMENT_CODE".equals(this.action) &&
            !"com.huawei.nfc.intent.action.AUTH_NFC_SETTING".equals(this.action);
    }

    /**
     * A domestic build without NFC hardware is always unsupported; otherwise, when the phone
     * feature is not adapted, entrance types 27 and 28 and addType 1 are unsupported. Example:
     * overseas build, feature not adapted, entranceType 27 gives true; feature adapted gives
     * false.
     */
    private boolean isSwipeCardUnsupported() {
        return (!AccountComonUtil.isOverseaVersion()) && (!WalletNfcUtil.isNfcSupported(getApplicationContext())) ? true :
            (!PhoneFeatureAdaptUtil.isFeatureAdapted()) ? (this.entranceType == 28) || (this.entranceType == 27) || (this.addType == 1) : false;
    }

    /**
     * Logged as a shortcut swipe event with the wb_shua_ka label and the countReport value from
     * the launch intent.
     */
    private void reportShortcutSwipe(Context context) {
        ShortCutFunctionAnalyticsUtil.reportShortcutEvent(context, new SafeIntent(getIntent()).getStringExtra("countReport"),
            getResources().getString(com.huawei.wallet.walletmain.R.string.wb_shua_ka),
            0,
            11, "eventid_shortcut_swipe");
    }

    /**
     * Fallback run by the local handler 1500 ms after NFC was enabled; it returns early if the
     * adapter-state broadcast was already handled.
     */
    private void handleNfcEnableCheck() {
        if (this.nfcResultReceived) {
            return;
        }

        releaseHandlers();
        dismissProgressDialog();

        // The state is read from this activity's own launch intent, not from a broadcast, with 3
        // as the default, so a launch intent without the extra is treated as NFC on and
        // openNfcEnvironment continues.
        int adapterState = SecureCommonUtil.getIntExtra(this.safeIntent, "android.nfc.extra.ADAPTER_STATE", 3);
        LogC.info(TAG, "nfcEnable(); enable nfc result is :" + adapterState, false);

        // The values follow NfcAdapter: 3 is STATE_ON and 1 is STATE_OFF; intermediate states are
        // only logged and leave the flow waiting.
        if (adapterState == 3) {
            openNfcEnvironment();
        }
        else if (adapterState == 1) {
            onOpenNfcFailed(false);
        }
        else {
            LogC.info(TAG, "nfcEnabled other status", false);
        }
    }

    /**
     * Called only after NFC is ready or not needed; each action string maps to one preparation or
     * jump method, and unknown actions fall through to jumpByOtherAction.
     */
    private void jumpByAction() {
        if ("com.huawei.nfc.intent.action.NFC_SWIPE".equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = OTO_JUMP_TO_SWIPE_ACTION");
            jumpToSwipeWithLogin();
        }
        else if ("com.huawei.nfc.intent.action.NFC_PAYMENT_CODE".equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = PAYMENT_CODE_TO_NFC_ENTRANCE_ACTION");
            jumpToPayCode(true);
        }
        else if ("com.huawei.nfc.intent.action.SHORTCUT_NFC_SWIPE".equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = SHORTCUT_JUMP_TO_SWIPE_ACTION");
            jumpToSwipeWithLogin();
        }
        else if ("com.huawei.pay.intent.action.SHORTCUT_PAYMENT_CODE".equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = SHORTCUT_JUMP_TO_PAYMENTCODE_ACTION");
            jumpToPayCode(false);
        }
        else if ("com.huawei.nfc.intent.action.NFC_ADD_CARD".equals(this.action) || ACTION_ADD_TRANS_COUPON.equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = CARD_PACKAGE_JUMP_TO_ADD_CARD_ACTION");
            // Polling is enabled on worker pool 10010 in parallel with the account check, so it
            // never delays the add-card screen.
            ThreadPoolFactory.execute(10010, TAG, "getSpData",
                () -> enableSuperAccessCardPolling());
            checkHwAccountLogin();
        }
        else if ("com.huawei.nfc.intent.action.NFC_ENTER_CARD_DETAIL".equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = CARD_PACKAGE_JUMP_TO_CARD_DETAIL_ACTION");
            prepareJumpToCardDetail();
        }
        else if ("com.huawei.nfc.intent.action.NFC_ENTER_BUS_CARD_RECHARGE".equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = JUMP_TO_BUS_CARD_RECHARGE_ACTION");
            prepareJumpToBusCardRechargeActivity();
        }
        else if (ACTION_PROVISION_BUS.equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = H5_JUMP_TO_BUS_CARD_PROVISION_ACTION");
            prepareJumpToBusCardProvision();
        }
        else if (ACTION_TOPUP.equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = H5_JUMP_TO_BUS_CARD_RECHARGE_ACTION");
            jumpToBusCardTopUp();
        }
        else if (ACTION_CARD_DETAIL.equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = H5_JUMP_TO_BUS_CARD_DETAIL_ACTION");
            jumpToBusCardDetail();
        }
        else if (ACTION_CARDART.equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = H5_JUMP_TO_BUS_CARD_CARDART_ACTION");
            jumpToCardArt();
        }
        else {
            jumpByOtherAction();
        }
    }

    /**
     * Second half of the dispatch; it also handles the NFC setting actions, which need no further
     * screen because reaching this point means NFC is already prepared.
     */
    private void jumpByOtherAction() {
        if ("com.huawei.nfc.intent.action.NFC_ENTER_BUS_CARD_BIND_RECHARGE".equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = NFC_ENTER_BUS_CARD_BIND_RECHARGE");
            jumpToBindBusCardRecharge();
        }
        else if ("com.huawei.nfc.intent.action.OPEN_NFC_SETTING".equals(this.action) ||
            "com.huawei.nfc.intent.action.AUTH_NFC_SETTING".equals(this.action)) {
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction = " + this.action);
            // RESULT_OK tells the caller that opening or authorising NFC succeeded.
            setResult(-1);
            finish();
        }
        else if ("com.huawei.wallet.trans.MAIN".equals(this.action)) {
            // When TouristNfcManager reports a tourist jump, the activity only finishes; otherwise
            // it opens the transport main screen.
            if (this.touristNfcManager.isTouristJump(this, this.action, this.addType)) {
                finish();
            }
            else {
                jumpToTransMain();
            }
        }
        else if (ACTION_CARDART_FASTAPP.equals(this.action)) {
            jumpToBusCardArtFastApp();
        }
        else if ("com.huawei.transportationcard.intent.action.TRANSAMOUNT_PICKUP".equals(this.action)) {
          jumpToTransAmountPickUp();
        }
        else if (ACTION_VIRTUAL_READ_CARD.equals(this.action)) {
            jumpToVirtualReadCard();
        }
        else {
            // Any unrecognised action is logged and the activity closes without starting anything.
            LogC.i(TAG, "NFCEntranceActivity  jumpByAction =" + this.action);
            finish();
        }
    }

    /**
     * Run 200 ms after startNfcEnableFlow through message 2; a passing permission check continues
     * to success, otherwise the failure path runs with isJumpToSwipe set to true.
     */
    public void checkNfcEnabledAfterTimer() {
        if (NfcUtil.checkNfcPermission(this, isSwipeCardUnsupported(), false)) {
            onOpenNfcEnvironmentSuccess();
        }
        else {
            handleOpenNfcFailed(true, false);
        }
    }

    private void dismissProgressDialog() {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * super.finish() comes first, then cleanup; both unregister helpers null their fields, so the
     * same calls in onDestroy do nothing when they run afterwards.
     */
    @Override
    public void finish() {
        super.finish();
        LogC.info(TAG, "NFCEntranceActivity  finish", false);
        unregisterEnableNfcReceiver();
        unregisterSeReceiver();
        OpenNFCDialogUtil.getInstance(getApplicationContext()).dismissDialog();
        // In multi-window mode the closing animation is suppressed by overriding the transition
        // with zero resources.
        if (MultiWindowModeUtil.isActivityInMultiWindowMode()) {
            overridePendingTransition(0, 0);
            LogC.i(TAG, "finish MultiWindowModeUtil yes");
        }
        else {
            LogC.i(TAG, "finish MultiWindowModeUtil no");
        }
    }

    /**
     * Clears every queued message of the three handlers so no timer reaches a destroyed activity,
     * and unregisters again for the case where the system destroys the activity without finish().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "NFCEntranceActivity  onDestroy", false);
        this.loginTimeoutHandler.removeCallbacksAndMessages(null);
        if (this.timerHandler != null) {
            this.timerHandler.removeCallbacksAndMessages(null);
        }
        if (this.localHandler != null) {
            this.localHandler.removeCallbacksAndMessages(null);
        }
        unregisterEnableNfcReceiver();
        unregisterSeReceiver();
        WalletActivityManager.removeActivity(this);
    }

    /**
     * Drops the timeout (0) and check (1) messages and discards the timer handler, and resets the
     * opening status that openNfcEnvironment set when enableNfc started; the local handler is not
     * touched here.
     */
    private void releaseHandlers() {
        if (this.timerHandler != null) {
            this.timerHandler.removeMessages(0);
            this.timerHandler.removeMessages(REQUEST_STATE_ONE);
            this.timerHandler = null;
        }
        NFCOpeningStatusHandler.getInstance().resetStatus();
    }

    /**
     * The null check avoids unregistering twice, which the platform rejects with an
     * IllegalArgumentException.
     */
    private void unregisterEnableNfcReceiver() {
        if (this.enableNfcReceiver != null) {
            unregisterReceiver(this.enableNfcReceiver);
            this.enableNfcReceiver = null;
        }
    }

    private void unregisterSeReceiver() {
        if (this.seReceiver != null) {
            unregisterReceiver(this.seReceiver);
            this.seReceiver = null;
        }
    }

    /**
     * Only messages 1 and 2 do anything: 1 is the post-enable fallback and 2 is the delayed
     * permission recheck; other values are ignored.
     */
    private void handleLocalMessage(Message msg) {
        switch (msg.what) {
            case STATE_ONE:
                handleNfcEnableCheck();
                break;
            case REQUEST_STATE_TWO:
                checkNfcEnabledAfterTimer();
                break;
            default:
                break;
        }
    }

    /**
     * Request 1101 is the default-pay-service request from openNfcEnvironment and is always
     * handled; all other request codes are handled only when the
     * FINGER_PRINT_NOT_EXIST_SHOW_SET_DIALOG property is true, otherwise the activity finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG,
            "NFCEntanceActivity requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        if (1101 == requestCode) {
            dealResultCode(resultCode);
        }
        else {
            if (!WalletSystemProperties.getInstance().getBoolean("FINGER_PRINT_NOT_EXIST_SHOW_SET_DIALOG", false)) {
                LogC.info(TAG,
                    "NFCEntanceActivity FINGER_PRINT_NOT_EXIST_SHOW_SET_DIALOG is true", false);
                finish();
                return;
            }
            // Request 21940 with RESULT_OK goes on to fingerprint setup with request 21980; any
            // other result closes the activity.
            if (21940 == requestCode) {
                if (-1 == resultCode) {
                    new PasswordSetManager(this).startSetFingerprint(this, null, 21980);
                }
                else {
                    finish();
                }
            }
            else if (21960 == requestCode) {
                // Request 21960 is the password setup started from the checkFingerprintAndJump
                // dialog; the activity finishes whatever the outcome.
                finish();
            }
            else if (102 == requestCode) {
                // Result 102 from request 102 is passed straight back to this activity's caller.
                setResult(102);
                finish();
            }
            else if (1004 == requestCode) {
                if (resultCode == -1) {
                    LogC.info(TAG, "user agreed  check permission", false);
                    checkReadPhoneStatePermission();
                }
                else if (resultCode == 0) {
                    LogC.info(TAG, "user do dot agreed license  return open card fail ", false);
                    setResult(0);
                    finish();
                }
                else {
                    LogC.info(TAG, "user do dot agreed license  return open card fail ", false);
                }
            }
            else {
                LogC.info(TAG, "onActivityResult other requestCode", false);
            }
        }
    }

    /**
     * Handles the default-pay-service request. RESULT_OK resumes openNfcEnvironment where the
     * RomVersionUtil check passes or on other pay phones; elsewhere it starts the 1500 ms timeout
     * and relies on the SE receiver registered in the default-pay stage to resume the flow.
     */
    private void dealResultCode(int resultCode) {
        if (resultCode == -1) {
            if (!isNotHuaweiRom() || CommonUtil.isOtherPayPhone()) {
                openNfcEnvironment();
            }
            else {
                startTimer();
                LogC.i(TAG, "dealResultCode startTimer");
            }
        }
        else if (!AccountComonUtil.isOverseaVersion() && (resultCode != 0)) {
            startNfcEnableFlow();
        }
        else {
            onOpenNfcFailed(true);
        }
    }

    /**
     * Runs three stages in order: enable NFC, select the secure element, request the default
     * payment service. Each asynchronous stage sets its flag and returns; the callback calls this
     * method again and finished stages are skipped. Example: NFC off leads to enableNfc and
     * return; the STATE_ON broadcast re-enters, the first stage is skipped and SE selection
     * begins.
     */
    private void openNfcEnvironment() {
        LogC.info(TAG, this.logPrefix + "NFCEntranceActivity openNFCEnvironment", false);
        if (!this.nfcEnableStarted) {
            // When NFC is already on, the flag is set and control falls through to the SE stage in
            // the same call.
            if (NfcUtil.isNfcEnabled(this, isNotPaymentOrAuthAction())) {
                this.nfcEnableStarted = true;
            }
            else {
                LogC.info(TAG, this.logPrefix + "NFCEntranceActivity openNFCEnvironment enableNFC", false);
                // Cleared so the fallback in handleNfcEnableCheck can tell whether a state
                // broadcast has arrived since this enable request.
                this.nfcResultReceived = false;

                // After these two calls the timer holds message 1 at 100 ms and the failure
                // timeout at 1500 ms, and the local handler holds its state check at 1500 ms; the
                // first broadcast to arrive calls releaseHandlers, which drops the timer's
                // messages.
                registerEnableNfcReceiver();
                startLocalHandlerDelayed();
                // The opening status is set only when enableNfc reports the request started; the
                // stage flag is set either way, so the stage is not retried in this flow.
                if (NfcUtil.enableNfc(this)) {
                    NFCOpeningStatusHandler.getInstance().setOpening(true);
                }

                this.nfcEnableStarted = true;
                return;
            }
        }

        if (!this.seSelected) {
            // SE selection is skipped when the RomVersionUtil ROM check fails or when the selected
            // SE already equals 1.
            if ((isNotHuaweiRom()) || (NfcUtil.getSelectedSe(this) == STATE_ONE)) {
                this.seSelected = true;
            }
            else {
                LogC.info(TAG, this.logPrefix + "NFCEntranceActivity openNFCEnvironment selectSE", false);
                // The receiver and its 1500 ms failure timeout are armed before selectSe so the
                // result broadcast cannot arrive unobserved.
                registerSeReceiverAndStartTimer();
                NfcUtil.selectSe(this);
                this.seSelected = true;
                return;
            }
        }

        if (!this.defaultPayHandled) {
            // The stage is skipped when no default-pay change is needed or the curve default-pay
            // flag is already set; otherwise the system request is started with code 1101, whose
            // result is handled by dealResultCode.
            if ((!needSetDefaultPayService(this)) || CurveUtil.isCurveDefaultPay()) {
                this.defaultPayHandled = true;
            }
            else {
                LogC.info(TAG, this.logPrefix + "NFCEntranceActivity openNFCEnvironment setCurPayServiceDefault", false);
                DefaultPayServiceUtil.requestDefaultPayService(this, 1101);
                // On ROMs where the RomVersionUtil check fails, except other pay phones, the SE
                // receiver is added so its broadcast can resume the flow after the default-pay
                // change.
                if ((isNotHuaweiRom()) && (!CommonUtil.isOtherPayPhone())) {
                    registerSeReceiverIfAbsent();
                    LogC.i(TAG, "openNFCEnvironment registerSERecevier");
                }
                this.defaultPayHandled = true;
                // The curve default-pay flag is set right after the request is started, without
                // waiting for its result.
                if (SupportBusinessManager.getInstance(this).isCurveDefaultEnabled()) {
                    CurveUtil.setCurveDefaultPay();
                }
                return;
            }
        }
        onOpenNfcEnvironmentSuccess();
    }

    /**
     * Returns true only when the check is ignored or NFC permission already holds; otherwise it
     * starts openNfcEnvironment, or the open-NFC dialog when card opening is disabled, and returns
     * false so the caller waits for those callbacks.
     */
    public boolean checkNfc() {
        LogC.i(TAG, "checkNFC");

        if (this.ignoreCheckNfc) {
            LogC.i(TAG, this.logPrefix + "NFCEntranceActivity  checkNFC() is ignore");
            return true;
        }

        if (NfcUtil.checkNfcPermission(this, isSwipeCardUnsupported(), false)) {
            return true;
        }

        // The start time recorded here is closed by recordEndTime in onOpenNfcEnvironmentSuccess
        // or handleOpenNfcFailed, measuring how long opening NFC took.
        long now = System.currentTimeMillis();
        ProcessDurationLogger.recordStartTime(now);
        if (NFCOpenApiImpl.getInstance(this).isCardOpenEnabled(this)) {
            openNfcEnvironment();
            LogC.i(TAG, "checkNFC openNFCEnvironment");
        }
        else {
            showOpenNfcDialog();
        }
        return false;
    }

    /**
     * False for a null context and whenever swipe cards are unsupported; otherwise true exactly
     * when this app is not yet the default payment service.
     */
    private boolean needSetDefaultPayService(Context context) {
        if (context == null) {
            return false;
        }
        return isSwipeCardUnsupported() ? false : !DefaultPayServiceUtil.isDefaultPayService();
    }

    /**
     * Only broadcasts sent with NFCEntranceActivityConstant.PLATFORM_PERMISSION_D reach this receiver.
     */
    private void registerSeReceiverIfAbsent() {
        // The null check keeps a receiver already installed by registerSeReceiverAndStartTimer
        // from being registered a second time.
        if (this.seReceiver == null) {
            this.seReceiver = new SelectSEResultRecevier();
            IntentFilter filter = new IntentFilter();
            filter.addAction(NFCEntranceActivityConstant.PLATFORM_PERMISSION_C);
            registerReceiver(this.seReceiver, filter, NFCEntranceActivityConstant.PLATFORM_PERMISSION_D, null);
        }
    }

    /**
     * Starts the 1500 ms failure timeout first, then registers a new result receiver that accepts
     * the PLATFORM_PERMISSION_C action only from senders holding PLATFORM_PERMISSION_D.
     */
    private void registerSeReceiverAndStartTimer() {
        startTimer();

        this.seReceiver = new SelectSEResultRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NFCEntranceActivityConstant.PLATFORM_PERMISSION_C);
        registerReceiver(this.seReceiver, filter, NFCEntranceActivityConstant.PLATFORM_PERMISSION_D, null);
    }

    /**
     * startTimer(100) queues message 1 at 100 ms and the failure timeout at 1500 ms; the receiver
     * object is reused across calls and listens for NfcAdapter.ACTION_ADAPTER_STATE_CHANGED with
     * no sender permission.
     */
    private void registerEnableNfcReceiver() {
        startTimer(100L);

        if (this.enableNfcReceiver == null) {
            this.enableNfcReceiver = new EnableNFCResultRecevier();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
        registerReceiver(this.enableNfcReceiver, filter);
    }

    private void startTimer() {
        startTimer(0L);
    }

    /**
     * The handler is built once and reused until releaseHandlers clears it: message 0 runs
     * onOpenNfcFailed and message 1 runs checkOpenNfcSettingDialog, both skipped while finishing.
     * Example: startTimer(100) queues 1 at 100 ms and 0 at 1500 ms; startTimer(0) queues only the
     * timeout.
     */
    private void startTimer(long delayMillis) {
        if (this.timerHandler == null) {
            this.timerHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            if (!NFCEntranceActivity.this.isFinishing()) {
                                NFCEntranceActivity.this.onOpenNfcFailed(false);
                            }
                            break;
                        case STATE_ONE:
                            if (!NFCEntranceActivity.this.isFinishing()) {
                                NFCEntranceActivity.this.checkOpenNfcSettingDialog();
                            }
                            break;
                        default:
                            LogC.error(NFCEntranceActivity.TAG, "not support what: " + msg.what, false);
                            break;
                    }
                }
            };
        }
        if (delayMillis != 0L) {
            this.timerHandler.sendEmptyMessageDelayed(REQUEST_STATE_ONE, delayMillis);
            LogC.i(TAG, "startTimer：" + delayMillis);
        }
        // Every call adds another 1500 ms timeout; releaseHandlers removes them all at once.
        this.timerHandler.sendEmptyMessageDelayed(0, 1500);
        LogC.i(TAG, "startTimer：" + 1500);
    }

    /**
     * With auto-enable pending, both stage flags are reset and NFC is turned off; the receiver
     * sees STATE_OFF with autoDisableNfcPending set and reruns openNfcEnvironment, which turns NFC
     * on again. Without it, the state is simply rechecked after 200 ms.
     */
    private void startNfcEnableFlow() {
        if (this.autoEnableNfcPending) {
            this.defaultPayHandled = false;
            this.nfcEnableStarted = false;
            this.autoDisableNfcPending = true;

            registerEnableNfcReceiver();
            NfcUtil.disableNfc(this);
        }
        else {
            if (this.localHandler == null) {
                this.localHandler = new LocalHandler(this);
            }
            this.localHandler.sendEmptyMessageDelayed(REQUEST_STATE_TWO, 200L);
        }
    }

    /**
     * Gives handleNfcEnableCheck a chance to run 1500 ms after enabling even when no adapter-state
     * broadcast arrives.
     */
    private void startLocalHandlerDelayed() {
        this.localHandler = new LocalHandler(this);
        this.localHandler.sendEmptyMessageDelayed(STATE_ONE, 1500L);
    }

    /**
     * An empty issuer id ends the flow; the card lookup then runs on worker pool 10010 rather than
     * on the calling thread.
     */
    private void prepareJumpToBusCardRechargeActivity() {
        String issuerId = SecureCommonUtil.getStringExtra(this.safeIntent, "issuerId");
        String cardBalance = SecureCommonUtil.getStringExtra(this.safeIntent, "card_balance");
        LogC.i(TAG, "prepareJumpToBusCardRechargeActivity:issuerId=" + issuerId);
        if (StringUtil.isEmpty(issuerId, true)) {
            finish();
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "jumpToTrafficCardRechargeActivity",
            () -> jumpToBusCardRecharge(issuerId, cardBalance));
    }

    /**
     * Runs on a worker thread. A TA card with status 2 goes to recharge with the balance from the
     * launch extra; any other status opens TrafficMainActivity for the issuer; no card at all
     * shows the open-card dialog with the init-only message.
     */
    private void jumpToBusCardRecharge(String issuerId, String cardBalance) {
        this.issuerInfoItem = Router.getIssuerInfoManager(getApplicationContext()).getIssuerInfo(issuerId);
        if (this.issuerInfoItem == null) {
            LogC.i(TAG, "prepareJumpToBusCardRechargeActivity, mIssuerInfoItem is null.");
            finish();
            return;
        }

        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this).getCardByAid(this.issuerInfoItem.getAid());
        if (baseCardInfo != null) {
            if (2 == baseCardInfo.getCardStatus()) {
                jumpToBusCardRechargeActivity(issuerId, cardBalance);
            }
            else {
                Intent intent = new Intent(this, TrafficMainActivity.class);
                intent.putExtra("traffic_card_issuerId", issuerId);
                startNextActivity(intent);
                finish();
            }
        }
        else {
            remindToOpenBusCard(issuerId, true);
        }
    }

    /**
     * Loads the issuer on a worker and blocks this thread on the latch until it is done; an
     * interrupted wait falls through to the null check. Unlike jumpToBusCardRecharge, the balance
     * passed on comes from the card record, not from an extra.
     */
    private void jumpToBusCardTopUp() {
        String issuerId = new SafeIntent(getIntent()).getStringExtra("issuerId");
        if (issuerId == null) {
            LogC.i(TAG, "issuerId is null");
            finish();
            return;
        }
        loadIssuerInfo(issuerId);
        try {
            this.issuerInfoLatch.await();
        }
        catch (InterruptedException e) {
            LogC.e(TAG, "the current thread is interrupted,error message is InterruptedException");
        }
        if (this.issuerInfoItem == null) {
            LogC.i(TAG, "jumpToBusCardTopUp, mIssuerInfoItem is null.");
            finish();
            return;
        }
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(this).getCardByAid(this.issuerInfoItem.getAid());
        if (baseCardInfo != null) {
            if (2 == baseCardInfo.getCardStatus()) {
                jumpToBusCardRechargeActivity(issuerId, baseCardInfo.getBalance());
            }
            else {
                Intent intent = new Intent(this, TrafficMainActivity.class);
                intent.putExtra("traffic_card_issuerId", issuerId);
                startNextActivity(intent);
                finish();
            }
        }
        else {
            remindToOpenBusCard(issuerId, true);
        }
    }

    /**
     * The worker writes issuerInfoItem and always counts the latch down, finishing the activity
     * first when the lookup returns null, so the waiting thread is released in both cases.
     */
    private void loadIssuerInfo(String issuerId) {
        if (this.issuerInfoLatch == null) {
            this.issuerInfoLatch = new CountDownLatch(1);
        }
        ThreadPoolFactory.execute(10010, TAG,
            "getIssuerInfoItem", new WalletRunnable() {
                @Override
                public void run() {
                    NFCEntranceActivity.this.issuerInfoItem = Router.getIssuerInfoManager
                        (NFCEntranceActivity.this.getApplicationContext()).getIssuerInfo(issuerId);
                    if (NFCEntranceActivity.this.issuerInfoItem == null) {
                        LogC.info(TAG, "getCardAndIssuerInfo failed", false);
                        NFCEntranceActivity.this.finish();
                    }
                    NFCEntranceActivity.this.issuerInfoLatch.countDown();
                }
            });
    }

    /**
     * An issuer whose card already exists opens the traffic main screen instead; otherwise a
     * provisioning request with a fresh millisecond request id and entrance 11 is started and this
     * activity finishes.
     */
    private void airTouchOpenCard(String issuerId) {
        if (jumpIfTrafficCardExists(issuerId)) {
            LogC.info(TAG, "airTouchOpenCard open buscard from air touch, card has exit ", false);
            return;
        }
        LogC.info(TAG, "airTouchOpenCard open buscard from air touch ", false);
        long issueRequestId = System.currentTimeMillis();
        SafeIntent intent = new SafeIntent(new Intent(getApplicationContext(), BindBusCardAddActivity.class));
        intent.setAction(ACTION_PROVISION);
        intent.putExtra("traffic_card_issuerId", issuerId);
        intent.putExtra("is_need_init", true);
        intent.putExtra("traffic_card_issue_request_id", issueRequestId);
        intent.putExtra("key_enterance", 11);
        intent.putExtra("start_from_wallet", true);
        intent.putExtra("h5Channel", this.channel);
        intent.putExtra("activityCode", this.activityCode);

        startNextActivity(intent);

        finish();
    }

    /**
     * Only TA cards of type 11 are compared by issuer id; the first match opens
     * TrafficMainActivity, finishes, and returns true so the caller stops. An empty or missing
     * card list returns false.
     */
    private boolean jumpIfTrafficCardExists(String issuerId) {
        List<TACardInfo> trafficCardList = WalletTaManager.getInstance(this).getCardList();
        if (ListUtils.isEmpty(trafficCardList)) {
            return false;
        }
        for (TACardInfo tACardInfo : trafficCardList) {
            if (11 == tACardInfo.getCardType()) {
                if (TextUtils.equals(tACardInfo.getIssuerId(), issuerId)) {
                    SafeIntent intent = new SafeIntent(new Intent(this, TrafficMainActivity.class));
                    intent.putExtra("traffic_card_issuerId", issuerId);
                    startNextActivity(intent);
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    private void prepareJumpToBusCardProvision() {
        String issuerId = new SafeIntent(getIntent()).getStringExtra("issuerId");
        if (issuerId == null) {
            LogC.i(TAG, "issuerId is null");
            finish();
            return;
        }
        // The airTouch channel skips the issuer lookup and the latch wait and goes straight to the
        // existing-card check or provisioning.
        if ("airTouch".equals(this.channel)) {
            airTouchOpenCard(issuerId);
            return;
        }
        loadIssuerInfo(issuerId);
        try {
            this.issuerInfoLatch.await();
        }
        catch (InterruptedException e) {
            LogC.e(TAG, "the current thread is interrupted,error message is InterruptedException");
        }
        if (this.issuerInfoItem == null) {
            LogC.i(TAG, "h5PrepareJumpToBusCardProvisonActivity, mIssuerInfoItem is null.");
            finish();
            return;
        }
        // The progress dialog is built on the calling thread and handed to the worker, which
        // passes it to the click operator used for provisioning.
        HwProgressDialogInterface progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        ThreadPoolFactory.execute(10010, TAG,
            "getSupportedTrafficCards",
            () -> prepareH5BusCardProvision(progressDialog));
    }

    /**
     * Runs on a worker: it fills a SupportedTrafficCardListItem from the issuer record, takes
     * issuersAndFlag from the supported-card map when that map is non-empty, and posts the click
     * to the UI thread.
     */
    private void prepareH5BusCardProvision(HwProgressDialogInterface progressDialog) {
        BaseCardInfo info = WalletTaManager.getInstance(this).getCardByAid(this.issuerInfoItem.getAid());

        boolean isOpenPaywithCard = OpenCardUtil.isNeedCheckNxpSpace(this);

        // An empty channel falls back to h5Channel, which is also what the operator receives.
        if (StringUtil.isEmpty(this.channel, true)) {
            this.channel = "h5Channel";
        }

        SupportedTrafficCardListItem item = new SupportedTrafficCardListItem();

        BindBusCardSwichClickOperator operator = new BindBusCardSwichClickOperator(this, progressDialog,
            this.channel);
        ArrayList list = new ArrayList<>();

        item.setH5Url(this.issuerInfoItem.getH5Url());
        item.setUiMode(this.issuerInfoItem.getUiMode());
        item.setProvisionType(this.issuerInfoItem.getProvisionType());
        item.setIssuerGroup(this.issuerInfoItem.getIssuerGroup());

        Map<String, SupportedTrafficCardListItem> supportedMap =
            new QuerySupportedTrafficCardListTask(BaseCommonContext.getContext()).getAllSupportedCards();
        if ((supportedMap != null) && (!supportedMap.isEmpty())) {
            SupportedTrafficCardListItem supportedItem = supportedMap.get(this.issuerInfoItem.getIssuerId());
            item.setIssuersAndFlag(supportedItem == null ? null : supportedItem.getIssuersAndFlag());
        }

        int cardType;
        // Card type 0 stands for no card on the TA side; with a card present, its issuer id, aid
        // and status are used instead of the issuer record's.
        if (info == null) {
            item.setIssuerId(this.issuerInfoItem.getIssuerId());
            item.setCardName(this.issuerInfoItem.getName());
            item.setAid(this.issuerInfoItem.getAid());
            cardType = 0;
        }
        else {
            item.setIssuerId(info.getIssuerId());
            item.setCardName(this.issuerInfoItem.getName());
            item.setAid(info.getAid());
            cardType = info.getCardStatus();
        }
        runOnUiThread(
            () -> startH5BusCardProvision(operator, item, cardType, list, isOpenPaywithCard));
    }

    /**
     * The operator runs first; the activity then finishes only for card types 1 and 2 or an
     * opening or restoring status, and stays open for the others, including 0 when no card exists.
     */
    private void startH5BusCardProvision(BindBusCardSwichClickOperator operator, SupportedTrafficCardListItem
        item, int cardType, ArrayList list, boolean isOpenPaywithCard) {
        operator.onItemClick(this.startFromMyCoupon, item, cardType, list, isOpenPaywithCard);
        if ((2 == cardType) || (1 == cardType) || (CardControlUtil.isOpeningStatus(cardType)) || (CardControlUtil.isRestoringStatus(
            cardType))) {
            LogC.i(TAG, "h5PrepareJumpToBusCardProvisonActivity activity will finish");
            finish();
        }
    }

    /**
     * Decides between the swipe screen and the add-card screen; a launch from the main-page ride
     * button passes a count of one and therefore always opens swipe.
     */
    private void prepareJumpToSwipe() {
        int showCardNum;
        boolean isShortCut;
        if (this.isFromMainActivityRide) {
            LogC.info(TAG, "preparJumpToSwipeactivity jumpToSwipeOrAddActivity", false);
            jumpToSwipeOrAdd(1, false, false);
            return;
        }
        // The pay button counts cards with countCards(2) and adds one for an existing DCEP
        // card; other entries use countCards(3) and add one for a Curve card. Example: no
        // shown cards plus a DCEP card gives 1, which opens swipe.
        if (this.isFromPayButton) {
            showCardNum = new LocalCardInfoManager(this).countCards(2);
            if (!DcepBaseUtil.getDcepCards().isEmpty()) {
                LogC.i(TAG, "preparJumpToSwipeactivity, showCardNum add DCEP");
                showCardNum++;
            }
        }
        else {
            showCardNum = new LocalCardInfoManager(this).countCards(3);
            if ((SupportBusinessManager.getInstance(this).isCurveSupported()) && (
                ApiManager.getApi(CurveCardManagerApi.class).isCurveCardExists(this))) {
                showCardNum++;
            }
        }
        // A shortcut swipe launch on a domestic build counts as a shortcut, which alone is enough
        // for jumpToSwipeOrAdd to open swipe.
        if ((this.safeIntent.getAction() != null) && ("com.huawei.nfc.intent.action.SHORTCUT_NFC_SWIPE".equals(this.safeIntent.getAction()))
            && (!AccountComonUtil.isOverseaVersion())) {
            isShortCut = true;
        }
        else {
            isShortCut = false;
        }
        // Outside shortcuts, membership counts only when both a market card and a gift card exist,
        // or when the extend service is enabled and a silver card exists.
        boolean isMembershipCard;
        if (!isShortCut) {
            boolean existMarketCard = MembershipDataManager.isExistMarketCard(this, true);
            boolean existGiftCard = MembershipDataManager.isExistGiftCard(this, true);
            LogC.info(TAG,
                "preparJumpToSwipeactivity existMarketCard # existGiftCard : " + existMarketCard + " # " + existGiftCard, false);
            isMembershipCard = (existMarketCard) && (existGiftCard);
            if ((ExtendServiceUtil.getInstance(getApplicationContext()).isExtendServiceEnabled()) && (SilverMerchantQueryManager.isExistSilverCard())) {
                LogC.info(TAG, "preparJumpToSwipeactivity isExistSilverCard : true", false);
                isMembershipCard = true;
            }
        }
        else {
            isMembershipCard = false;
        }
        LogC.info(TAG, "preparJumpToSwipeactivity jumpToSwipeOrAddActivity", false);
        jumpToSwipeOrAdd(showCardNum, isShortCut, isMembershipCard);
    }

    /**
     * Order matters: a shortcut swipe with a matched account opens swipe first; then any shown
     * card, shortcut or membership card opens swipe. Example: count 0, not a shortcut, no
     * membership card leads to the add-card screen.
     */
    private void jumpToSwipeOrAdd(int showCardNum, boolean isShortCut, boolean isMembershipCard) {
        LogC.info(TAG,
            "jumpToSwipeOrAddActivity showCardNum # isShortCut # isMembershipCard : " + showCardNum + " # " + isShortCut + " # " + isMembershipCard, false);
        if (("com.huawei.nfc.intent.action.SHORTCUT_NFC_SWIPE".equals(this.action)) && (AccountComonUtil.isAccountMatched(this))) {
            LogC.info(TAG, "accountMatchProcess action_swipe", false);
            jumpToSwipeActivity(null);
        }
        else if ((showCardNum > 0) || (isShortCut) || (isMembershipCard)) {
            LogC.info(TAG, "jumpToSwipeOrAddActivity jumpToSwipeactivity", false);
            jumpToSwipeActivity(null);
        }
        else {
            LogC.info(TAG, "jumpToSwipeOrAddActivity jumpToAddcardActivity", false);
            // For pay-button launches a payable-card query is started on pool 10010 before the
            // add-card jump; the activity does not wait for it.
            if (this.isFromPayButton) {
                ThreadPoolFactory.execute(10010, TAG, "queryPayableCardInfos", () ->
                    queryPayableCards());
            }
            jumpToAddCardActivity();
        }
    }

    /**
     * Both callbacks only log, so the query result does not change the route; the argument 2 is
     * passed to queryPayableCards as given.
     */
    private void queryPayableCards() {
        Router.getCardInfoManager(this).queryPayableCards(new QueryPayableCardCallback() {

            @Override
            public void queryPayableCardCallback(List<CardListItem> cardList) {
                LogC.info(TAG, "queryPayableCardCallback release before quey",
                    false);
            }

            @Override
            public void queryPayableError(int errorCode) {
                LogC.info(TAG, "queryPayableError release before quey", false);
            }

        }, 2);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added because the swipe screen starts its own task; the swipe
     * class itself is chosen by SwipeCardProcessUtil.
     */
    private void jumpToSwipeActivity(String shortCutAction) {
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.setSwipeClassName(this, intent);
        intent.addFlags(268435456);
        CommonCardIntentData.putToIntent(intent, this.commonCardIntentData);
        intent.putExtra("isFromPayButton", this.isFromPayButton);
        intent.putExtra("isFromMainActivityRide", this.isFromMainActivityRide);
        intent.putExtra("come_from_home", this.comeFromHome);
        intent.putExtra("is_switch_ui_hold_state", this.isSwitchUiHoldState);
        if (!StringUtil.isEmpty(shortCutAction, true)) {
            intent.setAction(shortCutAction);
            intent.putExtra("channel", "oto_home_page");
        }
        // Later puts of jump_src overwrite earlier ones, so the last matching source wins.
        // Example: a power-button launch that is also a shortcut swipe action ends with
        // app_shortcut_swipe; a launch from an FA copies its own jump_src last.
        if (ENTRANCE_TYPE_SWIPE == this.entranceType) {
            intent.putExtra("jump_src", "click_swipe_btn_on_main_page");
        }
        if (this.isDoubleClickPower) {
            intent.putExtra("jump_src", "double_click_power_btn");
        }
        if (this.isFromMainActivityRide) {
            intent.putExtra("jump_src", "click_swipe_btn_on_main_page_ride");
        }
        if (this.doubleClickCardList != null) {
            intent.putParcelableArrayListExtra(
                "double_click_power_swipe_card_list", this.doubleClickCardList);
        }
        if ((this.safeIntent.getAction() != null) && (
            "com.huawei.nfc.intent.action.SHORTCUT_NFC_SWIPE".equals(this.safeIntent.getAction()))) {
            intent.putExtra("jump_src", "app_shortcut_swipe");
            intent.putExtra("isFromPayButton", this.isFromPayButton);
            intent.putExtra("come_from_home", this.comeFromHome);
            intent.putExtra("is_switch_ui_hold_state", this.isSwitchUiHoldState);
            intent.putExtra("isFromMainActivityRide", this.isFromMainActivityRide);
        }
        if (this.isFromFa) {
            intent.putExtra("card_group", this.safeIntent.getIntExtra("card_group", DEFAULT_VALUE_ZERO));
            intent.putExtra("jump_src", this.safeIntent.getStringExtra("jump_src"));
            intent.putExtra(IS_FROM_FA, true);
        }

        startNextActivity(intent);
        finish();
        // The left-in and right-out animation is set after finish so it applies to leaving this
        // screen when the launch came from a scan.
        if (this.isFromScan) {
            overridePendingTransition(com.huawei.base.R.anim.left_in, com.huawei.base.R.anim.right_out);
        }
    }

    /**
     * The implicit trans MAIN action is pinned to this app's package so only its own activity can
     * receive it.
     */
    private void jumpToTransMain() {
        Intent intent = new Intent();
        intent.setAction("com.huawei.wallet.trans.MAIN");
        ActivityUtil.setPackageName(intent, getPackageName());
        startNextActivity(intent);
        finish();
    }

    /**
     * The card-art group list loads asynchronously; its callback reaches the page jump through
     * runCardArtJump, which moves back to the UI thread.
     */
    private void jumpToCardArt() {
        SafeIntent safeCardArtIntent = new SafeIntent(getIntent());
        String cardArtId = safeCardArtIntent.getStringExtra("cardArtId");
        String albumId = safeCardArtIntent.getStringExtra("albumId");
        String albumName = safeCardArtIntent.getStringExtra("albumName");
        CardFaceUtil.getGroupList(this, null,
            cardArtList -> runCardArtJump(albumId, albumName, cardArtId, cardArtList));
    }

    /**
     * A missing productId ends the flow; otherwise the card-art fast app opens for the
     * transportcard type and this activity closes.
     */
    private void jumpToBusCardArtFastApp() {
        SafeIntent safeCardArtIntent = new SafeIntent(getIntent());
        String productId = safeCardArtIntent.getStringExtra("productId");
        if (TextUtils.isEmpty(productId)) {
            LogC.i(TAG, "prepareJumpToBusCardArtFastApp productId null");
            finish();
            return;
        }

        WalletCardArt.getInstance().openFastApp(this.getApplicationContext(), "transportcard", productId);
        finish();
    }

    /**
     * A non-empty album id opens that album; otherwise an empty cardArtId opens the full list, and
     * a present one opens the detail page. The activity finishes after any of the three.
     */
    private void jumpToCardArtPage(String albumId, String albumName, ArrayList cardArtList, String cardArtId) {
        if (!StringUtil.isEmpty(albumId, true)) {
            WalletCardArt.getInstance().openAlbum("transportcard", albumId, albumName, cardArtList,
                CardArtConstant.PageType.H5_JUMP);
        }
        else if (TextUtils.isEmpty(cardArtId)) {
            WalletCardArt.getInstance().openCardArtList(this, "transportcard", CardArtConstant.PageType.H5_JUMP, cardArtList);
        }
        else {
            WalletCardArt.getInstance().openCardArtDetail(getApplicationContext(), "transportcard", "cardArtId", cardArtList);
        }
        finish();
    }

    private void runCardArtJump(String albumId, String albumName, String cardArtId, ArrayList list) {
        runOnUiThread(() -> jumpToCardArtPage(albumId, albumName, list, cardArtId));
    }

    /**
     * A null issuer id falls back to the transport main screen instead of just closing, and the
     * member channel's first-time preference is consumed once, also leading to that screen.
     */
    private void jumpToBusCardDetail() {
        String issuerId = new SafeIntent(getIntent()).getStringExtra("issuerId");
        if (issuerId == null) {
            LogC.i(TAG, "issuerId is null");
            jumpToTransMain();
            return;
        }
        if ((NFCPreferences.getInstance(this).getBoolean("first_time_sp", false)) && ("member".equals(this.channel))) {
            LogC.i(TAG, "isFirst and channel is member");
            NFCPreferences.getInstance(this).putBoolean("first_time_sp", false);
            jumpToTransMain();
            return;
        }
        loadIssuerInfo(issuerId);

        try {
            this.issuerInfoLatch.await();
        }
        catch (InterruptedException e) {
            LogC.e(TAG, "the current thread is interrupted,error message is InterruptedException");
        }
        if (this.issuerInfoItem == null) {
            LogC.i(TAG, "h5PrepareJumpToBusCardDetailActivity, mIssuerInfoItem is null.");
            finish();
            return;
        }
        TACardInfo baseCardInfo = WalletTaManager.getInstance(this).getCardByAid(this.issuerInfoItem.getAid());
        boolean abnormalScenes = new SafeIntent(getIntent()).getBooleanExtra("abnormalScenes", false);
        // abnormalScenes lets the detail screen open even when no TA card matches the issuer's
        // aid; without it, a missing card shows the open-card dialog, where upgrade info may
        // change the message.
        if ((!abnormalScenes) && (baseCardInfo == null)) {
            remindToOpenBusCard(issuerId, false);
        }
        else {
            if (WalletSystemProperties.getInstance().getBoolean("USER_EVENT_ID_CARD_DETAIL_REPORT", true)) {
                NfcHianalyticsUtil.reportEvent(this, "click_to_card_detail");
            }
            SafeIntent intent = new SafeIntent(new Intent(this, TrafficMainActivity.class));
            if ("member".equals(this.channel)) {
                // NEW_TASK plus CLEAR_TASK for the member channel, so the card detail replaces the
                // existing task.
                intent.setFlags(268468224);
            }
            intent.putExtra("abnormalScenes", abnormalScenes);
            intent.putExtra("traffic_card_issuerId", issuerId);
            startNextActivity(intent);
            finish();
        }
    }

    /**
     * The card aid is looked up for a fixed virtual issuer id and is left out of the intent when
     * the lookup returns null; an empty channel becomes h5Channel.
     */
    private void jumpToVirtualReadCard() {
        if (StringUtil.isEmpty(this.channel, true)) {
            this.channel = "h5Channel";
        }
        IssuerInfoItem issuerInfoItem = Router.getIssuerInfoManager(this).getIssuerInfo("t_yct_yct");
        SafeIntent intent = new SafeIntent(new Intent(this, VirtualInputCardNewActivity.class));
        intent.putExtra("issuerId", this.safeIntent.getStringExtra("issuerId"));
        intent.putExtra("virtual_issueid", "t_yct_yct");
        intent.putExtra("Jump_to_key", 4);
        intent.putExtra("h5Channel", this.channel);
        intent.putExtra("applyVirtualType", this.safeIntent.getStringExtra("applyVirtualType"));
        if (issuerInfoItem != null) {
            intent.putExtra("card_aid", issuerInfoItem.getAid());
        }
        startNextActivity(intent);
        finish();
    }

    /**
     * Without an agreed license the swipe-class license screen opens with request 1004, and
     * onActivityResult continues the flow; with the license agreed, the permission check runs
     * directly.
     */
    private void jumpToBindBusCardRecharge() {
        if (!LicenseCommonUtil.isLicenseAgreed()) {
            Intent intent = new SafeIntent(new Intent());
            SwipeCardProcessUtil.setSwipeClassName(this, intent, 8);
            intent.putExtra("key_bindbus_switch_invoke", true);
            intent.putExtras(new Bundle());
            startActivityForResultWithChannels(intent, 1004);
        }
        else {
            checkReadPhoneStatePermission();
        }
    }

    private void checkReadPhoneStatePermission() {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] obj) {
                // A first grant result of 0, which is PackageManager.PERMISSION_GRANTED, continues
                // to the login check; a denial or an empty result array cancels and closes.
                if ((obj != null) && (obj.length > 0) && (obj[0] == 0)) {
                    LogC.info(TAG, "onRequestPermissionsResult  have read phone state permission", false);
                    NFCEntranceActivity.this.checkAccountLogin();
                }
                else {
                    LogC.i(TAG, "onRequestPermissionsResult  have no  read phone state permission ");
                    NFCEntranceActivity.this.setResult(0);
                    NFCEntranceActivity.this.finish();
                }
            }
        }, this, "android.permission.READ_PHONE_STATE");
    }

    /**
     * A logged-in user goes straight on; otherwise a login is started, and a login error cancels
     * and closes while success continues to the same jump.
     */
    private void checkAccountLogin() {
        if (AccountManager.getInstance().isLogin(this)) {
            LogC.i(TAG, "onRequestPermissionsResult  have no  read phone state permission ");
            jumpToBusCardRechargeOrSwitch();
        }
        else {
            LogC.info(TAG, "checkAccountLogin loginHWAccount ", false);
            AccountManager.getInstance().loginHwAccount(this, new AccountLoginCallback() {
                @Override
                public void onLoginError(int errorCode) {
                    LogC.i(TAG, "loginHWAccount LoginError ");
                    NFCEntranceActivity.this.setResult(0);
                    NFCEntranceActivity.this.finish();
                }

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    LogC.i(TAG, "loginHWAccount onLoginSuccess ");
                    NFCEntranceActivity.this.jumpToBusCardRechargeOrSwitch();
                }
            });
        }
    }

    /**
     * spid, bizType and issuerId are all required, and any empty one closes the activity. bizType
     * 03 opens recharge, which also needs the issuer in the database and a matching card; any
     * other bizType opens the card switch screen.
     */
    private void jumpToBusCardRechargeOrSwitch() {
        String spid = this.safeIntent.getStringExtra("spid");
        String bizType = this.safeIntent.getStringExtra("bizType");
        String issuerId = this.safeIntent.getStringExtra("issuerId");
        if (TextUtils.isEmpty(spid)) {
            LogC.e(TAG, "spid is null ");
            finish();
            return;
        }

        if (TextUtils.isEmpty(bizType)) {
            LogC.e(TAG, "bizType is null ");
            finish();
            return;
        }

        if (TextUtils.isEmpty(issuerId)) {
            LogC.e(TAG, "issuerId is null ");
            finish();
            return;
        }
        if ("03".equals(bizType)) {
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this).queryIssuerInfo(issuerId);
            if (issuerInfoItem == null) {
                LogC.e(TAG, "issuerInfoItem is null issuerId=" + issuerId);
                finish();
                return;
            }
            BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(this, issuerInfoItem.getAid());
            if (baseCardInfo == null) {
                LogC.e(TAG, "baseCardInfo is null issuerId=" + issuerId);
                finish();
                return;
            }
            Intent intent = new Intent(this, TransportationCardRechargeActivity.class);
            intent.putExtra("issuerId", baseCardInfo.getIssuerId());
            startNextActivity(intent);
            finish();
        }
        else {
            long issueRequestId = System.currentTimeMillis();
            Intent intent = new Intent(this, BindBusCardSwitchActivity.class);
            intent.putExtra("traffic_card_issue_request_id", issueRequestId);
            intent.putExtra("bizType", bizType);
            intent.putExtra("spid", spid);
            intent.putExtra("traffic_card_issuerId", issuerId);
            intent.putExtra("key_enterance", this.entranceType);
            startNextActivity(intent);
            finish();
        }
    }

    /**
     * Arms the one-second watchdog, then checks login; pay-button launches use the default login
     * call, other launches use a status check.
     */
    private void jumpToSwipeWithLogin() {
        LogC.info(TAG, "preparJumpToSwipeactivity", false);
        //1秒超时
        this.loginTimeoutHandler.sendEmptyMessageDelayed(100, 1000L);
        // Both values come from SystemClock.currentThreadTimeMillis, so the logged duration is
        // measured in that clock, not in wall time.
        long startLoginTime = SystemClock.currentThreadTimeMillis();
        if (this.isFromPayButton) {
            NFCAccountManager.loginHwAccountDefault(this, false, new AccountLoginAsyncCallback() {
                @Override
                public void onLoginError(int errorCode) {
                    LogC.w(TAG, "preparJumpToSwipeactivity  errorCode:" + errorCode);
                    recordLoginCallbackTime(startLoginTime);
                    // Error code 101, or an account that is still logged in, still leads to swipe;
                    // any other error closes the activity.
                    if ((errorCode == 101) || (AccountManager.getInstance().isLogin(NFCEntranceActivity.this))) {
                        jumpToSwipeActivity(null);
                    }
                    else {
                        LogC.e(TAG, "enter swipeActivity  but account not login");
                        finish();
                    }
                }

                @Override
                public void onLoginSuccess(AccountInfo accountInfo) {
                    recordLoginCallbackTime(startLoginTime);

                    // The direct swipe jump happens only when the user id is empty and isLogin is
                    // true; every other combination goes through prepareJumpToSwipe and its card
                    // counting.
                    boolean isLogin = (StringUtil.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId(), true)) && (AccountManager.getInstance().isLogin(
                        NFCEntranceActivity.this));
                    if (isLogin) {
                        jumpToSwipeActivity(null);
                    }
                    else {
                        NFCEntranceActivity.this.prepareJumpToSwipe();
                    }
                }
            });
        }
        else {
            NFCAccountManager.getInstance(this).checkHwAccountLoginStatus(this, new CheckAccountCallback() {
                @Override
                public void onCheckResult(int checkResult) {
                    recordLoginCallbackTime(startLoginTime);
                    // Check result 3 goes through card counting, result 2 or a logged-in account
                    // opens swipe directly, and anything else closes the activity.
                    if (checkResult == 3) {
                        NFCEntranceActivity.this.prepareJumpToSwipe();
                    }
                    else if ((checkResult == 2) || (AccountManager.getInstance().isLogin(
                        NFCEntranceActivity.this))) {
                        jumpToSwipeActivity(null);
                    }
                    else {
                        LogC.e(TAG, "enter swipeActivity  but account not login");
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Removing message 100 stops the watchdog from finishing the activity once a login callback
     * has arrived.
     */
    private void recordLoginCallbackTime(long startLoginTime) {
        long endLoginTime = SystemClock.currentThreadTimeMillis() - startLoginTime;
        LogC.info(TAG, "preparJumpToSwipeactivity login callback spend time:" + endLoginTime, false);
        this.loginTimeoutHandler.removeMessages(100);
    }

    /**
     * Types 2, 3, 4, 8 and 9 each have a dedicated screen; every other type opens the curve bundle
     * when curve is supported and a curve card is available, and the bank-or-bus add screen
     * otherwise.
     */
    private void jumpToAddCardActivity() {
        LogC.info(TAG, "jumpToAddcardActivity enter, addType=" + this.addType, false);
        UnionpayCodeHianalyticsUtil.reportAddCardEnter();
        switch (this.addType) {
            case 2:
                jumpToBindBusCardSwitch();
                break;
            case 3:
                jumpToOperationCard();
                break;
            case 4:
                jumpToEidAdd();
                break;
            case 8:
                jumpToAddWhiteCard();
                break;
            case 9:
                jumpToMatchWhiteCard();
                break;
            default:
                if ((SupportBusinessManager.getInstance(getApplicationContext()).isCurveSupported()) &&
                    (CurvePreBundleUtil.isCurveCardAvailable())) {
                    jumpToCurveBundle();
                }
                else {
                    jumpToAddBankOrBusCard();
                }
                break;
        }
    }

    private void jumpToCurveBundle() {
        CurveBundleUtil.jumpAddCurveCardIfInstalled(this, true);
    }

    private void jumpToEidAdd() {
        Intent intent = new Intent(this, EIDAddActivity.class);
        intent.putExtra("eID_is_support_huaweipay", this.eidSupportHuaweiPay);
        intent.putExtra("eID_not_active", this.eidNotActive);
        intent.putExtra("is_add_activity_finish", this.isAddActivityFinish);
        startNextActivity(intent);
        finish();
    }

    /**
     * addType 1 picks the card-number input screen and every other type the combined add screen; a
     * launch from home then overrides that class with the key or access-card screen.
     */
    private void jumpToAddBankOrBusCard() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Intent intent;
        if (this.addType == 1) {
            intent = new Intent(this, InputCardNumActivity.class);
            LogC.info(TAG, this.logPrefix + "Jump to InputCardNumActivity.", false);
        }
        else {
            intent = new Intent(this, AddBankOrBusCardActivity.class);
            LogC.info(TAG, this.logPrefix + "Jump to AddBankOrBusCardActivity.", false);
        }
        if (this.comeFromHome) {
            setAddKeyClassName(intent);
        }

        // The source extra is copied from the launch intent first and then forced to 1 for
        // pay-button launches.
        intent.putExtra("sourcePetalPayOrHuaweiPay", safeIntent.getStringExtra("sourcePetalPayOrHuaweiPay"));
        if (this.isFromPayButton) {
            intent.putExtra("sourcePetalPayOrHuaweiPay", "1");
        }
        intent.putExtra("isFromPayButton", this.isFromPayButton);
        CommonCardIntentData.putToIntent(intent, this.commonCardIntentData);
        intent.putExtra("come_from_home", this.comeFromHome);
        intent.putExtra("is_switch_ui_hold_state", this.isSwitchUiHoldState);
        intent.putExtra("channel", safeIntent.getStringExtra("channel"));
        intent.putExtra("card_id", this.cardId);
        intent.putExtra("is_apply_code", this.isApplyCode);
        intent.putExtra("key_nfc_add_card_type", this.addType);
        intent.putExtra("is_next_pay", this.isNextPay);
        if (this.isDoubleClickPower) {
            intent.putExtra("jump_src", "double_click_power_btn");
        }
        startNextActivity(intent);
        finish();
    }

    /**
     * Overseas builds get the access-and-key guide; domestic builds get the access-card type
     * chooser. Only the class name is replaced; the extras already on the intent stay.
     */
    private void setAddKeyClassName(Intent intent) {
        LogC.i(TAG, this.logPrefix + "Jump to add key activity");
        if ((AccountComonUtil.isOverseaVersion())) {
            intent.setClassName(getPackageName(), AccessAndKeyGuideActivity.class.getName());
        }
        else {
            intent.setClassName(getPackageName(), AccessCardAddTypeActivity.class.getName());
        }
    }

    /**
     * A zero request id is replaced by the current time; the white-card screen is opened in
     * match-again mode and RESULT_OK is returned before finishing.
     */
    private void jumpToMatchWhiteCard() {
        if (0L == this.accessCardIssueRequestId) {
            this.accessCardIssueRequestId = System.currentTimeMillis();
        }
        Intent intent = new Intent(this, WhiteCardEmpowerActivity.class);
        intent.putExtra("AID", this.aid);
        intent.putExtra("fromFlag", this.fromFlag);
        intent.putExtra("clone_index", this.cloneIndex);
        intent.putExtra("match_again_flag", true);
        intent.putExtra("access_card_issue_request_id", this.accessCardIssueRequestId);
        LogC.info(TAG, "jumpToMatchWhiteCardActivity MATCH_AGAIN_FLAG", false);
        startNextActivity(intent);
        setResult(-1);
        finish();
    }

    /**
     * TouristNfcManager gets the first chance to handle the jump; only when it declines is a fresh
     * bus-card switch request built with the current time as its request id.
     */
    private void jumpToBindBusCardSwitch() {
        if (this.touristNfcManager.tryNoPayJump(this, this.action, this.addType)) {
            finish();
        }
        else {
            long issueRequestId = System.currentTimeMillis();
            SafeIntent intent = new SafeIntent(new Intent(this, BindBusCardSwitchActivity.class));
            if ("member".equals(this.channel)) {
                intent.setFlags(268468224);
            }
            intent.putExtra("is_need_init", true);
            intent.putExtra("traffic_card_issue_request_id", issueRequestId);
            intent.putExtra("key_enterance", this.entranceType);
            intent.putExtra("start_from_wallet", true);
            intent.putExtra("coupon_supp_card_issuer", this.couponSuppCardIssuer);
            intent.putExtra("coupon_supp_type", this.couponSuppType);
            intent.putExtra("start_from_my_coupon", this.startFromMyCoupon);
            intent.putExtra("channel", this.channel);
            intent.putExtra("activityCode", this.activityCode);
            startNextActivity(intent);
            finish();
        }
    }

    /**
     * Values go partly in the intent and partly in a bundle that putExtras merges in afterwards;
     * fragment type 2 is fixed, and after this activity finishes the access-card management and
     * car-key pass screens are closed too.
     */
    private void jumpToAddWhiteCard() {
        if (0L == this.accessCardIssueRequestId) {
            this.accessCardIssueRequestId = System.currentTimeMillis();
        }
        Intent intent = OperationCardActivity.createLaunchIntent(this);
        Bundle bundle = new Bundle();
        bundle.putInt("fromFlag", this.fromFlag);
        intent.putExtra("activeCardType", this.activeCardType);
        intent.putExtra("nfcType", this.nfcType);
        intent.putExtra("Serial_Number", this.serialNumber);
        intent.putExtra("auto_entrance_flag", this.autoEntranceFlag);
        bundle.putString("issuer_id", this.passIssuerId);
        bundle.putString("existPassId", this.existPassId);
        intent.putExtra("srcPassType", this.srcPassType);
        intent.putExtra("AuthKey", this.authKey);
        bundle.putInt("operation_card_fragment_type", 2);
        bundle.putInt("key_enterance", this.entranceType);
        bundle.putLong("access_card_issue_request_id", this.accessCardIssueRequestId);
        intent.putExtras(bundle);
        LogC.info(TAG, "jumpToAddWhiteCardActivity, actiontype = 2", false);

        startNextActivity(intent);
        setResult(-1);


        finish();
        WalletActivityManager.finishActivity(AccessCardManagementActivity.class.getName());
        WalletActivityManager.finishActivity(AddBlueCarkeyCardPassByJweActivity.class.getName());
    }

    private void jumpToOperationCard() {
        if (0L == this.accessCardIssueRequestId) {
            this.accessCardIssueRequestId = System.currentTimeMillis();
        }
        Intent intent = OperationCardActivity.createLaunchIntent(this);
        // Launches from an FA are redirected to the key or access-card screen by replacing the
        // class name, keeping the extras added below.
        if (isFromFa) {
            setAddKeyClassName(intent);
        }
        intent.putExtra("access_card_issue_request_id", this.accessCardIssueRequestId);
        intent.putExtra("key_enterance", this.entranceType);
        intent.putExtra("AuthKey", this.authKey);
        intent.putExtra("isCommunitySelected", this.isCommunitySelected);
        intent.putExtra("shareToken", this.shareToken);
        intent.putExtra("key_nfc_add_card_type", this.addType);
        intent.putExtra("passTypeId", this.passIssuerId);
        intent.putExtra("access_m1card_flag", this.m1CardFlag);
        intent.putExtra("is_from_search_community_location", this.isFromSearchCommunity);
        intent.putExtra("auto_entrance_type", this.safeIntent.getStringExtra("auto_entrance_type"));
        SafeBundle switchBundle = new SafeBundle(this.safeIntent.getBundleExtra("switchBundle"));
        intent.putExtra("switchBundle", switchBundle.getBundle());

        if (!StringUtil.isEmpty(this.existPassId, true)) {
            intent.putExtra("existPassId", this.existPassId);
        }

        // The fragment type comes from getOperationFragmentType, so an explicit value in
        // switchBundle beats both the existing pass id and the M1 flag.
        int actionType = getOperationFragmentType(switchBundle, this.existPassId, this.m1CardFlag);
        intent.putExtra("operation_card_fragment_type", actionType);
        LogC.info(TAG, "NFCEntranceActivity jump to OperationCardActivity, actiontype = " + actionType, false);

        // The H5-scheme preference is one-shot: when set, FLAG_ACTIVITY_CLEAR_TOP is used for this
        // launch and the preference is reset to false.
        if (NFCPreferences.getInstance(this).getBoolean("JumpFromH5Scheme", false)) {
            intent.setFlags(67108864);
            NFCPreferences.getInstance(this).putBoolean("JumpFromH5Scheme", false);
        }
        startNextActivity(intent);
        setResult(-1);
        finish();
        WalletActivityManager.finishActivity(AccessCardManagementActivity.class.getName());
    }

    /**
     * A value in switchBundle wins; then a non-empty pass id gives 2; then an M1 flag of 8 gives 0
     * and any other flag gives 1. Example: no bundle key, empty pass id, flag -1 returns 1.
     */
    private int getOperationFragmentType(SafeBundle switchBundle, String passId, int bluecardM1Flag) {
        if ((switchBundle != null) && (switchBundle.containsKey("operation_card_fragment_type"))) {
            return switchBundle.getInt("operation_card_fragment_type");
        }
        if (!StringUtil.isEmpty(passId, true)) {
            return 2;
        }

        int src_type;
        if (8 == bluecardM1Flag) {
            src_type = 0;
        }
        else {
            src_type = 1;
        }
        return src_type;
    }

    /**
     * Runs on a worker thread from jumpByAction and sends enablePolling only when the super access
     * card is supported.
     */
    private void enableSuperAccessCardPolling() {
        if (AccessCardUtil.isSupportSuperAccessCard(this)) {
            LogC.i(TAG, "[SuperAccessCard] enablePolling");
            AccessCardUtils.sendPollingCommand(this, "enablePolling", null);
        }
    }

    /**
     * The aid goes into the issuerId extra and the reference id into referenceId; the target class
     * comes from JumpCardDetailUtil.
     */
    private void jumpToCardDetail(String aid, String id) {
        if (WalletSystemProperties.getInstance().getBoolean("USER_EVENT_ID_CARD_DETAIL_REPORT", true)) {
            NfcHianalyticsUtil.reportEvent(this, "click_to_card_detail");
        }
        Intent intent = new Intent();
        intent.putExtra("issuerId", aid);
        intent.putExtra("referenceId", id);
        intent.setClass(this, JumpCardDetailUtil.getCardDetailClass());
        startNextActivity(intent);
        finish();
    }

    /**
     * Both the always-on and the wallet-only choices go through onOpenNfcAgreed; cancel passes on
     * whether the dialog's cancel button was used.
     */
    private void showThreeOpenNfcDialog() {
        LogC.info(TAG, this.logPrefix + "showThreeOpenNFCDialog", false);
        OpenNFCDialogUtil.getInstance(getApplicationContext())
            .showThreeOpenNFCDialog(NFCEntranceActivity.this,
                new OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback() {
                    @Override
                    public void onSure() {
                        LogC.i(TAG,
                            NFCEntranceActivity.this.logPrefix + "showThreeOpenNFCDialog alwaysOn callBack");
                        NFCEntranceActivity.this.onOpenNfcAgreed();
                    }

                    @Override
                    public void onCancel(boolean result) {
                        LogC.i(TAG, NFCEntranceActivity.this.logPrefix +
                            "showThreeOpenNFCDialog cancel callBack isDialogCancelButton " + result);
                        NFCEntranceActivity.this.onOpenNfcCancelled(result);
                    }

                    @Override
                    public void onAutoOpenUsed() {
                        LogC.i(TAG,
                            NFCEntranceActivity.this.logPrefix + "showThreeOpenNFCDialog onlyWalletOn callBack");
                        NFCEntranceActivity.this.onOpenNfcAgreed();
                    }
                });
    }

    /**
     * Receives adapter-state broadcasts while NFC is being enabled or disabled; it releases the
     * timers first, so the pending 1500 ms timeout cannot fire after a result has arrived.
     */
    private class EnableNFCResultRecevier extends BroadcastReceiver {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            NFCEntranceActivity.this.releaseHandlers();
            NFCEntranceActivity.this.dismissProgressDialog();

            NFCEntranceActivity.this.nfcResultReceived = true;
            // A missing state extra defaults to 1, STATE_OFF, so it takes the failure or
            // disable-succeeded path; states 2 and 4, turning on and turning off, are only logged.
            int adapterState = SecureCommonUtil.getIntExtra(intent, "android.nfc.extra.ADAPTER_STATE", 1);
            LogC.info(TAG, "enable nfc result is :" + adapterState, false);
            if (adapterState == 3) {
                // STATE_ON while a deliberate disable is pending means the disable did not take
                // effect: the flags are cleared and a toast is shown, with no further NFC step.
                if (NFCEntranceActivity.this.autoDisableNfcPending) {
                    NFCEntranceActivity.this.autoDisableNfcPending = Boolean.FALSE;
                    NFCEntranceActivity.this.autoEnableNfcPending = Boolean.FALSE;
                    ToastManager.showWithDuration(NFCEntranceActivity.this, com.huawei.wallet.walletmain.R.string.bankcard_auto_disable_nfc_failed, 1);
                }
                else {
                    NFCEntranceActivity.this.openNfcEnvironment();
                }
            }
            else if (adapterState == 1) {
                // STATE_OFF with a pending disable means the switch-off worked, so
                // openNfcEnvironment runs again with cleared stage flags and enables NFC.
                if (NFCEntranceActivity.this.autoDisableNfcPending) {
                    NFCEntranceActivity.this.autoEnableNfcPending = Boolean.FALSE;
                    NFCEntranceActivity.this.autoDisableNfcPending = Boolean.FALSE;

                    NFCEntranceActivity.this.openNfcEnvironment();
                }
                else {
                    // For launcher shortcuts, an off broadcast within 1500 ms of the disable time
                    // recorded by NFCStatusManager comes from the swipe screen and is ignored
                    // once. Example: disable at t and broadcast at t+800 is ignored; at t+2000 it
                    // counts as a failure.
                    if (NFCEntranceActivity.this.isLauncherShortcut) {
                        long disableNFCEndTime = System.currentTimeMillis();
                        long disableNFCTime = NFCStatusManager.getInstance().getDisableNfcTime();
                        long durationTime = disableNFCEndTime - disableNFCTime;
                        LogC.info(TAG, "EnableNFCResultReceiver disableNFCEndTime:" + disableNFCEndTime +
                            ";disableNFCTime:" + disableNFCTime +
                            ";duringTime:" + durationTime, false);
                        if ((disableNFCTime > 0L) && (durationTime < 1500L)) {
                            NFCStatusManager.getInstance().setDisableNfcTime(0L);
                            LogC.info(TAG, "EnableNFCResultReceiver get disableNFC Broadcast from SwipeActivity", false);
                            return;
                        }
                    }
                    NFCEntranceActivity.this.onOpenNfcFailed(false);
                    LogC.info(TAG, "EnableNFCResultReceiver openNFCFailed", false);
                }
            }
            else {
                LogC.info(TAG, "EnableNFCResultRecevier other status", false);
            }
        }
    }

    /**
     * Receives the SE selection result; broadcasts that fail isBroadcastActionValid are ignored
     * without touching the timers.
     */
    private class SelectSEResultRecevier extends BroadcastReceiver {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if (!NFCEntranceActivity.isBroadcastActionValid(context, intent)) {
                LogC.i(TAG, "onReceive isBroadcastReceiverActionValid false");
                return;
            }
            NFCEntranceActivity.this.releaseHandlers();
            NFCEntranceActivity.this.dismissProgressDialog();
            // A result of 0 continues to the default-pay stage; any other value, including the -2
            // default when the extra is missing, fails.
            int ret = SecureCommonUtil.getIntExtra(intent, NFCEntranceActivityConstant.EXTRA_SELECT_SE_RESULT, -2);
            LogC.info(TAG, "change ese result is :" + ret, false);
            if (ret == 0) {
                NFCEntranceActivity.this.openNfcEnvironment();
            }
            else {
                NFCEntranceActivity.this.onOpenNfcFailed(false);
            }
        }
    }

    /**
     * PayCodeUtil decides where the payment code opens; this activity closes right after the call,
     * whether or not a screen was started.
     */
    private void jumpToPayCode(boolean isNFCPayment) {
        PayCodeUtil payCodeUtil = new PayCodeUtil(this);
        payCodeUtil.setNfcPayment(isNFCPayment);
        payCodeUtil.judgeSupportHuaweiPay();
        finish();
    }

    /**
     * Holds the activity weakly, so queued messages neither keep it alive nor reach it once it is
     * gone or finishing.
     */
    private static class LocalHandler extends Handler {
        private final WeakReference<NFCEntranceActivity> activityRef;

        private LocalHandler(NFCEntranceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NFCEntranceActivity activity = this.activityRef.get();
            if ((activity == null) || (activity.isFinishing())) {
                return;
            }
            activity.handleLocalMessage(msg);
        }
    }

    /**
     * Ends the NFC flow with RESULT_CANCELED. With isJumpToSwipe and an agreed license, a
     * default-pay tip is chosen; without the license, the swipe-class license screen opens
     * carrying the card group, target aid and pass group from the launch intent.
     */
    private void handleOpenNfcFailed(boolean isJumpToSwipe, boolean isCancelClick) {
        LogC.info(TAG, this.logPrefix + "NFCEntranceActivity  openNFCFailed", false);
        ProcessDurationLogger.recordEndTime(System.currentTimeMillis());

        releaseHandlers();
        dismissProgressDialog();

        int tipId = 0;

        if (isJumpToSwipe) {
            if (LicenseCommonUtil.isLicenseAgreed()) {
                tipId = getNfcDefaultPayCancelTip();
            }
            else {
                Intent intent = new Intent();
                SwipeCardProcessUtil.setSwipeClassName(this, intent, 8);

                Bundle bundle = new Bundle();
                bundle.putBoolean("key_swipe_invoke", true);

                // -1 marks a missing card group, so the key is left out; empty aid and pass group
                // values are left out the same way.
                int cardGroup = this.safeIntent.getIntExtra("card_group", -1);
                String pass_group = this.safeIntent.getStringExtra("pass_group");
                String targetAid = this.safeIntent.getStringExtra("target_transaction_card_aid");
                if (-1 != cardGroup) {
                    bundle.putInt("card_group", cardGroup);
                }

                if (!TextUtils.isEmpty(targetAid)) {
                    bundle.putString("target_transaction_card_aid", targetAid);
                }

                if (!TextUtils.isEmpty(pass_group)) {
                    bundle.putString("pass_group", pass_group);
                }

                bundle.putString("jump_src", "launcher_shortcut");
                intent.putExtras(bundle);
                startNextActivity(intent);
            }
        }
        else {
            // On the other path, the tip is shown only when the user is logged in, NFC is still
            // off, and the dialog's cancel button was not the trigger.
            boolean isLogin = AccountManager.getInstance().isLogin(this);
            boolean isNfcTipShow = NfcUtil.isNfcOpened(this);
            boolean isTipShow = (!isNfcTipShow) && (isLogin) && (!isCancelClick);
            tipId = isTipShow ? com.huawei.wallet.walletmain.R.string.nfc_card_list_cancel_tip : 0;
        }

        // Entrance type 500012 never gets a toast, whichever tip was chosen above.
        if (this.entranceType == 500012) {
            tipId = 0;
        }

        if (0 != tipId) {
            ToastManager.showWithDuration(this, tipId, 1);
        }
        setResult(0);
        finish();
    }

    /**
     * Passes the issuer ids, activity code, balance in cents and source from the launch intent on
     * as strings, unchanged.
     */
    private void jumpToTransAmountPickUp() {
      Intent intent = new Intent(this, TransAmountPickUpActivity.class);
      intent.putExtra("issuerIds", this.safeIntent.getStringExtra("issuerIds"));
      intent.putExtra("activityCode", this.safeIntent.getStringExtra("activityCode"));
      intent.putExtra("balanceCent", this.safeIntent.getStringExtra("balanceCent"));
      intent.putExtra("source", this.safeIntent.getStringExtra("source"));
      startNextActivity(intent);
      finish();
    }

    /**
     * Special devices and ROMs that are not the target version get tip2; all other devices get the
     * standard default-pay cancel tip.
     */
    private int getNfcDefaultPayCancelTip() {
        return PhoneDeviceUtil.isSpecialDevice() ? com.huawei.wallet.walletmain.R.string.nfc_set_default_pay_cancel_tip2 :
            !RomVersionUtil.isTargetRomVersion() ? com.huawei.wallet.walletmain.R.string.nfc_set_default_pay_cancel_tip2 :
                com.huawei.wallet.walletmain.R.string.nfc_set_default_pay_cancel_tip;
    }

    /**
     * The failure path runs first; unless the dialog's cancel button was used, the refusal is also
     * saved in preferences and announced to the bind-card screen as nfc_open_rejected.
     */
    private void onOpenNfcCancelled(boolean isDialogCancelButton) {
        handleOpenNfcFailed(false, isDialogCancelButton);
        if (!isDialogCancelButton) {
            NFCPreferences.getInstance(this).putBoolean("is_auto_enable_nfc_rejected", true);
            LogC.info(TAG, this.logPrefix + "cancel to openNFC", false);
            EventDispatchManager.getInstance().dispatch("BindCardActivity.IEvent",
                IEventType.TYPE_SETNFC_ACTIVITY, "nfc_open_rejected");
        }
    }

    /**
     * AutoNfcOpenUtil selects the three-option dialog; otherwise a two-button dialog is shown,
     * whose negative button counts as a refusal because it passes false to onOpenNfcCancelled.
     */
    private void showOpenNfcDialog() {
        if (AutoNfcOpenUtil.isThreeOptionDialogEnabled()) {
            showThreeOpenNfcDialog();
        }
        else {
            LogC.info(TAG, this.logPrefix + "showOpenNFCDialog", false);
            OpenNFCDialogUtil.getInstance(getApplicationContext())
                .showOpenNfcDialog(NFCEntranceActivity.this,
                    new OpenNFCDialogUtil.OpenNfcDialogCallback() {
                        @Override
                        public void onPositive() {
                            LogC.i(TAG, NFCEntranceActivity.this.logPrefix + "showOpenNFCDialog positive callBack");
                            NFCEntranceActivity.this.onOpenNfcAgreed();
                        }

                        @Override
                        public void onNegative() {
                            LogC.i(TAG, NFCEntranceActivity.this.logPrefix + "showOpenNFCDialog negative callBack");
                            NFCEntranceActivity.this.onOpenNfcCancelled(false);
                        }
                    });
        }
    }

    /**
     * On domestic builds the pending flag lets startNfcEnableFlow cycle NFC off and on later; the
     * saved refusal is cleared before the NFC stages start and nfc_open_agreed is announced.
     */
    private void onOpenNfcAgreed() {
        if (!AccountComonUtil.isOverseaVersion()) {
            this.autoEnableNfcPending = true;
        }
        NFCPreferences.getInstance(this).putBoolean("is_auto_enable_nfc_rejected", false);

        openNfcEnvironment();

        EventDispatchManager.getInstance().dispatch("BindCardActivity.IEvent",
            IEventType.TYPE_SETNFC_ACTIVITY, "nfc_open_agreed");
    }

    /**
     * Group 4 opens the access-card detail and group 6 the white-card detail; other groups only
     * log. The whole CARD_INFO bundle is added to the intent before starting.
     */
    private void jumpToAccessCardDetail(Bundle bundle, String aid, String id, int cardGroup) {
        if (WalletSystemProperties.getInstance().getBoolean("USER_EVENT_ID_CARD_DETAIL_REPORT", true)) {
            NfcHianalyticsUtil.reportEvent(this, "click_to_card_detail");
        }
        Intent intent = new Intent();
        intent.putExtra("issuerId", aid);
        intent.putExtra("referenceId", id);

        if (CARD_GROUP_ACCESS_CARD == cardGroup) {
            intent.setClass(this, AccessCardInfoDetailActivity.class);
        }
        else if (6 == cardGroup) {
            intent.setClass(this, WhiteCardInfoDetailActivity.class);
        }
        else {
            LogC.info(TAG, "jumpToAccessCardDetailActivity other cardGroup", false);
        }
        intent.putExtras(bundle);
        startNextActivity(intent);
        finish();
    }

    /**
     * A logged-in user opens TrafficMainActivity with request 1002 and the card bundle; otherwise
     * a login is started. The activity finishes in both cases.
     */
    private void jumpToTrafficMain(Bundle bundle) {
        if (WalletSystemProperties.getInstance().getBoolean("USER_EVENT_ID_CARD_DETAIL_REPORT", true)) {
            NfcHianalyticsUtil.reportEvent(this, "click_to_card_detail");
        }
        if ((AccountManager.getInstance().isLogin(this))) {
            Intent intent = new Intent(this, TrafficMainActivity.class);
            intent.putExtras(bundle);
            startActivityForResultWithChannels(intent, 1002);
        }
        else {
            LoginAccountUtil.login(this, "TransportationCardMoreClickListener");
        }
        finish();
    }

    /**
     * Reads the card group and ids from the CARD_INFO bundle, and a missing bundle closes the
     * activity. Traffic cards need both ids unless jumpSrc is TransportationCardMoreClickListener,
     * and the aids inCloud or inOtherDevice open the user's traffic-card list instead.
     */
    private void prepareJumpToCardDetail() {
        Bundle cardInfo = SecureCommonUtil.getBundleExtra(this.safeIntent, "CARD_INFO");
        if (cardInfo == null) {
            LogC.error(TAG, " preparjumpToCardDetaiActivity  fail  ", false);
            finish();
            return;
        }

        int cardGroup = cardInfo.getInt("cardGroup");
        String aid = cardInfo.getString("traffic_card_issuerId");
        String id = cardInfo.getString("traffic_card_productId");
        String referenceId = cardInfo.getString(REFERENCE_ID);
        String jumpSource = cardInfo.getString("jumpSrc");
        if (CARD_GROUP_TRAFFIC_CARD == cardGroup) {
            LogC.info(TAG, "preparjumpToCardDetaiActivity : jump to traffic card detail activity", false);
            if (!"TransportationCardMoreClickListener".equals(jumpSource)) {
                if ((StringUtil.isEmpty(aid, true)) || (StringUtil.isEmpty(id, true))) {
                    finish();
                    return;
                }
            }

            if ((!TextUtils.equals(aid, "inCloud")) && (!TextUtils.equals(aid, "inOtherDevice"))) {
                jumpToTrafficMain(cardInfo);
            }
            else {
                TransportJumpUtil.openMyTrafficCard(this);
                finish();
            }
        }
        else if ((CARD_GROUP_ACCESS_CARD == cardGroup) || (6 == cardGroup)) {
            LogC.info(TAG, "preparjumpToCardDetaiActivity : jump to access card detail activity", false);
            if ((!StringUtil.isEmpty(aid, true)) && (!StringUtil.isEmpty(id, true))) {
                jumpToAccessCardDetail(cardInfo, aid, id, cardGroup);
            }
            else {
                finish();
            }
        }
        else {
            LogC.info(TAG, "preparjumpToCardDetaiActivity other cardGroup", false);
            // Other groups need fingerprint enabled; note that referenceId, not the product id, is
            // used as the second id from here on.
            if (!FingerPrintManager.isFingerPrintEnabled()) {
                ToastManager.show(this, com.huawei.wallet.walletmain.R.string.nfc_fingerprint_not_enable);
                finish();
            }
            else {
                checkFingerprintAndJump(aid, referenceId);
            }
        }
    }

    /**
     * When the property is true, a missing password opens a non-cancelable dialog whose OK starts
     * password setup with request 21960; otherwise both ids are required before the detail opens.
     */
    private void checkFingerprintAndJump(String aid, String id) {
        if (WalletSystemProperties.getInstance().getBoolean("FINGER_PRINT_NOT_EXIST_SHOW_SET_DIALOG", false)) {
            if (CheckFingerPrintPasswd.isPasswordSet(getApplicationContext())) {
                if ((StringUtil.isEmpty(aid, true)) || (StringUtil.isEmpty(id, true))) {
                    finish();
                }
                else {
                    jumpToCardDetail(aid, id);
                }
            }
            else {
                HwDialogInterface hdi = WidgetBuilder.createDialog(this);
                hdi.setCancelable(false);
                hdi.setTitle(getString(com.huawei.wallet.walletmain.R.string.nfc_fingerprint_password_settings_title));
                hdi.setMessage(getString(com.huawei.wallet.walletmain.R.string.nfc_fingerprint_password_settings_msg));
                hdi.setPositiveButton(getString(com.huawei.wallet.walletmain.R.string.nfc_ok), new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        new PasswordSetManager(NFCEntranceActivity.this).startSetPassword(21960);
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
                hdi.setNegativeButton(com.huawei.wallet.walletmain.R.string.nfc_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        NFCEntranceActivity.this.finish();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
                hdi.show();
            }
        }
        else if ((StringUtil.isEmpty(aid, true)) || (StringUtil.isEmpty(id, true))) {
            finish();
        }
        else {
            jumpToCardDetail(aid, id);
        }
    }

    /**
     * A third-party app handles the recharge first when startOpenOrDownload returns true. uiMode 3
     * with an H5 URL opens a web view at that URL plus /recharge; example: base U becomes
     * U/recharge. Otherwise the native screen gets the balance encrypted.
     */
    private void jumpToBusCardRechargeActivity(String issuerId, String cardBalance) {
        String uiMode = this.issuerInfoItem.getUiMode();
        ThirdAppRechargeAction thirdAppRechargeAction = new ThirdAppRechargeAction(this);
        if (thirdAppRechargeAction.startOpenOrDownload(this.issuerInfoItem, uiMode)) {
            return;
        }
        String h5Url = this.issuerInfoItem.getH5Url();
        if (("3".equals(uiMode)) && (!StringUtil.isEmpty(h5Url, true))) {
            Intent intent = new Intent(this, ThirdH5WebViewActivity.class);
            intent.putExtra("webview_url", h5Url + "/recharge");
            intent.putExtra("webview_title",
                getString(com.huawei.wallet.walletmain.R.string.nfc_buscard_recharge_title));
            intent.putExtra("webview_call_third", true);
            intent.putExtra("issuerId", issuerId);
            intent.putExtra("card_name", this.issuerInfoItem.getName());
            intent.putExtra("card_aid", this.issuerInfoItem.getAid());
            intent.putExtra("traffic_card_issue_request_id", System.currentTimeMillis());
            intent.putExtra("webview_third_action", "4");
            intent.putExtra("channel", this.channel);
            intent.putExtra("activityCode", this.activityCode);
            startNextActivity(intent);
            finish();
        }
        else {
            Intent intent = new Intent(this, TransportationCardRechargeActivity.class);
            intent.putExtra("issuerId", issuerId);
            intent.putExtra("card_balance", CommonAegisAESManager.getInstance().encrypt(cardBalance));
            SafeIntent safeIntent = new SafeIntent(this.safeIntent);
            intent.putExtra("traffic_enter_source", safeIntent.getStringExtra("traffic_enter_source"));
            intent.putExtra("mainChannel", safeIntent.getStringExtra("mainChannel"));
            intent.putExtra("subChannel", safeIntent.getStringExtra("subChannel"));
            intent.putExtra("channel", this.channel);
            intent.putExtra("activityCode", this.activityCode);
            startNextActivity(intent);
            finish();
        }
    }

    /**
     * Every jump in this class goes through here, so each started intent carries the channel
     * extras and BI info.
     */
    protected void startNextActivity(Intent intent) {
        startActivityWithChannels(intent, null);
    }

    /**
     * Main and sub channel are copied only when non-empty, so existing extras on the intent are
     * not overwritten with nulls; a null requestCode starts without expecting a result.
     */
    private void startActivityWithChannels(Intent intent, Integer requestCode) {
        String mainChannel = this.safeIntent.getStringExtra("mainChannel");
        if (!TextUtils.isEmpty(mainChannel)) {
            intent.putExtra("mainChannel", mainChannel);
        }
        String subchannel = this.safeIntent.getStringExtra("subChannel");
        if (!TextUtils.isEmpty(subchannel)) {
            intent.putExtra("subChannel", subchannel);
        }
        intent.putExtra("key_bi_info", this.biInfo);
        if (requestCode == null) {
            SafeStartActivityUtil.startActivity(this, intent);
        }
        else {
            SafeStartActivityUtil.startActivityForResult(this, intent, requestCode);
        }
    }

    private void startActivityForResultWithChannels(Intent intent, int requestCode) {
        startActivityWithChannels(intent, Integer.valueOf(requestCode));
    }

    /**
     * Check results 2 or 3, or a logged-in account, allow adding a card; anything else hands off
     * to tourist help and finishes.
     */
    private void checkHwAccountLogin() {
        LogC.info(TAG, this.logPrefix + "Start to get HWAccount login status.", false);

        NFCAccountManager.getInstance(this).checkHwAccountLoginStatus(this, new CheckAccountCallback() {
            @Override
            public void onCheckResult(int checkResult) {
                if ((checkResult == 3) || (checkResult == 2) ||
                    (AccountManager.getInstance().isLogin(NFCEntranceActivity.this))) {
                    LogC.info(TAG, "NFCEntranceActivity jumpToAddcardActivity", false);
                    // On the member channel's first visit the preference is consumed, a loading
                    // dialog is shown, and three syncs run in parallel; they call satisfy with 1,
                    // 2 and 4, which together make up the 7 given to MultiCondition, and
                    // onConditionDone then opens the add-card screen.
                    if ((NFCPreferences.getInstance(NFCEntranceActivity.this).getBoolean("first_time_sp", false)) &&
                        ("member".equals(NFCEntranceActivity.this.channel))) {
                        NFCPreferences.getInstance(NFCEntranceActivity.this).putBoolean("first_time_sp", false);
                        ProgressHelper.getInstance().show(NFCEntranceActivity.this.getString(
                            com.huawei.wallet.walletmain.R.string.nfc_loading), NFCEntranceActivity.this);
                        MultiCondition condition = new MultiCondition(7, () -> onConditionDone());

                        NFCEntranceActivity.this.queryRecommendIssuers(condition);
                        NFCEntranceActivity.this.queryIssuerExtras(condition);
                        NFCEntranceActivity.this.syncProducts(condition);
                    }
                    else {
                        // Without the first-visit sync, multi-language data is refreshed when
                        // enabled before the add-card jump.
                        if ((ProductConfigUtil.isMultiLangEnabled())) {
                            MultiLangOperate.getInstance(NFCEntranceActivity.this.getApplicationContext()).refresh();
                        }
                        NFCEntranceActivity.this.jumpToAddCardActivity();
                    }
                }
                else {
                    NFCEntranceActivity.this.touristNfcManager.jumpForTouristHelp(
                        NFCEntranceActivity.this, NFCEntranceActivity.this.action, NFCEntranceActivity.this.addType);
                    LogC.e(TAG, NFCEntranceActivity.this.logPrefix + "enter addCardActivity  but account not login");
                    NFCEntranceActivity.this.finish();
                }
            }

            // Closes the loading dialog opened before the three syncs started and continues to the
            // add-card screen.
            private void onConditionDone() {
                LogC.i(TAG, "getCloudCardNum condition done: ");
                ProgressHelper.getInstance().dismiss();
                NFCEntranceActivity.this.jumpToAddCardActivity();
            }
        });
    }

    /**
     * Sends the stored last update time so the server can answer with changes since then; the
     * result is saved only for return code 0, but satisfy(1) runs in every case so the loading
     * dialog cannot wait forever.
     */
    private void queryRecommendIssuers(MultiCondition condition) {
        ThreadPoolFactory.execute(10010, TAG, "queryCityListThread", new WalletRunnable() {
            @Override
            public void run() {
                long lastTime = WalletCardInfoDBManager.getInstance(NFCEntranceActivity.this.getApplicationContext()).getRecommendIssuerUpdateTime();
                QueryRecommandIssuerRequest requestObj = new QueryRecommandIssuerRequest();
                requestObj.setLastUpdateTime(lastTime);
                QueryRecommandIssuerResponse queryRecommandIssuerResponse = new
                    TransportCommonCardServer
                    (NFCEntranceActivity.this.getApplicationContext()).queryRecommandIssuer(requestObj);
                if ((queryRecommandIssuerResponse != null) && (queryRecommandIssuerResponse.returnCode ==
                    0)) {
                    LogC.info(TAG, "QueryRecommandIssuerResponse success", false);
                    WalletCardInfoDBManager.getInstance(NFCEntranceActivity.this.getApplicationContext()).saveRecommendIssuers(queryRecommandIssuerResponse.getData());
                }
                else {
                    LogC.info(TAG, "QueryRecommandIssuerResponse failed", false);
                }
                condition.satisfy(1);
            }
        });
    }

    private void queryIssuerExtras(MultiCondition condition) {
        ThreadPoolFactory.execute(10010, TAG, "queryIssuerExtraThread", new WalletRunnable() {
            @Override
            public void run() {
                LogicApiFactory.createCardOperateApi(NFCEntranceActivity.this.getApplicationContext())
                    .queryTransCardExtra(null, (code, response) ->
                        saveIssuerExtraIfSuccess(code, response), null);
                // Reached as soon as queryTransCardExtra returns. The database write is
                // queued separately on pool 10020, so the condition does not wait for it.
                condition.satisfy(2);
            }

            // Stores the returned issuer extras and sets sync_all_issuer_extra_delay to true in
            // the removable preferences.
            private void saveIssuerExtra(QueryTransCardIssuerExtraResponse response) {
                WalletCardInfoDBManager.getInstance(NFCEntranceActivity.this.getApplicationContext())
                    .insertIssuerExtrasForCard(response.getIssuerExtraList(), null);
                TCRemovablePreferences.getInstance(NFCEntranceActivity.this.getApplicationContext())
                    .putBoolean("sync_all_issuer_extra_delay", true);
            }

            // A null response or non-zero return code saves nothing; a good response is written on
            // pool 10020, separate from the query thread.
            private void saveIssuerExtraIfSuccess(int code, QueryTransCardIssuerExtraResponse response) {
                if ((response == null) || (response.returnCode != 0)) {
                    return;
                }
                ThreadPoolFactory.execute(10020, NFCEntranceActivity.TAG, "insertOrUpdateBusCardIssuerExtra",
                    () -> saveIssuerExtra(response));
            }
        });
    }

    /**
     * Runs a forced server sync synchronously on the worker, so satisfy(4) is reached only after
     * the sync task returns.
     */
    private void syncProducts(MultiCondition condition) {
        ThreadPoolFactory.execute(10010, TAG, "queryProductsThread", new WalletRunnable() {
            @Override
            public void run() {
                SyncInfosFromServerTask syncTask =
                    new SyncInfosFromServerTask(NFCEntranceActivity.this.getApplicationContext(), null);
                syncTask.setForceSync(true);
                syncTask.run();
                condition.satisfy(4);
            }
        });
    }

    /**
     * Shared by the open-card dialog's buttons: it dismisses the dialog and closes this activity.
     */
    private class UpdateBusCardDialogDismiss
        implements DialogInterface.OnClickListener {
        private UpdateBusCardDialogDismiss() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            NFCEntranceActivity.this.finish();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * A null issuer item closes the activity without showing anything. With
     * shouldShowInitOnlyDialog false and upgrade info present, a single-button upgrade message is
     * shown; otherwise the dialog offers cancel or opening the card.
     */
    private void remindToOpenBusCard(String issueid, boolean shouldShowInitOnlyDialog) {
        HwDialogInterface hdi = WidgetBuilder.createDialog(this);
        IssuerInfoItem item = this.issuerInfoItem;
        if (item == null) {
            LogC.i(TAG, " remindToOpenBuscard, mIssuerInfoItem is null.");
            finish();
            return;
        }
        if (!shouldShowInitOnlyDialog && !StringUtil.isEmpty(item.getUpgradeInfo(), true)) {
            hdi.setMessage(com.huawei.wallet.walletmain.R.string.transportation_to_card_can_not_be_upgrade);
            hdi.setCanceledOnTouchOutside(false);

            hdi.setPositiveButton(com.huawei.wallet.walletmain.R.string.hwpay_dialog_yes,
                new UpdateBusCardDialogDismiss());
        }
        else {
            hdi.setMessage(com.huawei.wallet.walletmain.R.string
                .transportation_to_card_can_not_be_recharged_new);
            hdi.setCanceledOnTouchOutside(false);

            hdi.setNegativeButton(com.huawei.wallet.walletmain.R.string.nfc_cancel, new UpdateBusCardDialogDismiss());

            hdi.setPositiveButton(com.huawei.wallet.walletmain.R.string.transportation_to_opening_card, new
                DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // The open-card button starts the card switch screen with
                    // ACTION_PROVISION_BUS, a fresh millisecond request id and entrance 11, then
                    // finishes this activity.
                    long requestId = System.currentTimeMillis();
                    Intent intent = new Intent(NFCEntranceActivity.this.getApplicationContext(),
                        BindBusCardSwitchActivity.class);
                    intent.setAction(NFCEntranceActivity.ACTION_PROVISION_BUS);
                    intent.putExtra("issuerId", issueid);
                    intent.putExtra("is_need_init", true);
                    intent.putExtra("traffic_card_issue_request_id", requestId);
                    intent.putExtra("key_enterance", 11);
                    intent.putExtra("start_from_wallet", true);
                    intent.putExtra("channel", NFCEntranceActivity.this.channel);
                    intent.putExtra("activityCode", NFCEntranceActivity.this.activityCode);
                    NFCEntranceActivity.this.startNextActivity(intent);
                    NFCEntranceActivity.this.finish();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
        }
        hdi.show();
    }
}
