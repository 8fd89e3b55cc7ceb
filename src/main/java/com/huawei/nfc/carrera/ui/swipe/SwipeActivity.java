package com.huawei.nfc.carrera.ui.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.huawei.cp3.widget.wallpaper.BackgroundRelativeLayout;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadCallback;
import com.huawei.nfc.carrera.lifecycle.receiver.AidUploadReceiver;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeLifeCycleListener;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SuppressorUtil;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SwipeCardEventManager;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipeQrCodeTipFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionDoneFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionLockCardFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.WaitingTransactionFragment;
import com.huawei.nfc.carrera.ui.swipe.listener.CardfaceAdCallback;
import com.huawei.nfc.carrera.ui.swipe.listener.SwipeResultListener;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentLocationFenceIntentListManager;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.ui.swipe.manager.TransportationCardSwipeManager;
import com.huawei.nfc.carrera.ui.swipe.recommend.SwipeCardRecommendNoCardManager;
import com.huawei.nfc.carrera.ui.swipe.view.WaveView;
import com.huawei.nfc.carrera.ui.verifypassword.VerifyPasswordActivity;
import com.huawei.nfc.carrera.util.SendOpenTipsEvent;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.card.service.StewardServiceInfo;
import com.huawei.wallet.common.intentdata.CommonCardIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.lifecycle.AppStateManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentQrCodeManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.ui.carddisplay.CardDisplayManager;
import com.huawei.wallet.ui.carddisplay.HealthCodeFloatButtonGuidBubbleOperator;
import com.huawei.wallet.ui.carddisplay.OnOpenCodeClickListener;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.SwipeCardGestureUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.LanguageChangeReceiver;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewConfiguration;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.Eid.EidRouteApi;
import com.huawei.nfc.carrera.logic.Eid.EidRouteService;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmuSwitch;
import com.huawei.nfc.carrera.logic.swipe.listener.CloseTransactionChannelCallback;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeDoneSoundManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SuppressorManager;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipeVerifyFpPasswordFragment;
import com.huawei.nfc.carrera.ui.swipe.manager.SwipeQrCodeManager;
import com.huawei.nfc.carrera.ui.verifypassword.fragment.VerifyFpPasswordFragment;
import com.huawei.nfc.carrera.ui.verifypassword.listener.VerifyFingerPrintResultListener;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.UmpsApiProxy;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.dcep.base.operator.DcepIssuerInfosOperator;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.LocalOfflinePayCodeManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.pps.manager.PpsAdIdManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.SwipeCardCloudRes;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.SwipeServiceCardUtil;
import com.huawei.wallet.util.WalletThreadUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.PowerOffControlUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.HarmonyMultiWindowUtil;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.VibratorUtil;
import com.huawei.nfc.carrera.util.logger.ProcessDurationLogger;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.utils.HwVibratorUtil;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.dcep.base.model.DcepHardWalletInfo;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardTapUtil;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import java.util.Locale;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionFailedFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.TransactionTimeoutFragment;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.voice.swipe.HiVoiceMatchCardInfo;
import com.huawei.wallet.customview.util.LanguageUtil;
import com.huawei.wallet.dcep.base.util.DcepSpUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CampusCardControlUtils;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.report.ReportUtil;
import android.os.BaseBundle;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.OverSeaCardSysTask;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.ui.swipe.manager.LimitSwipeCardManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.medicare.display.MedicareScreenOnManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.EpHealthCodeCacheManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SwipCardUtils;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;
import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.swipe.manager.FieldOffTimeoutManager;
import com.huawei.nfc.carrera.util.SwipeCardfacePpsAdUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.servicecard.swipecardbanner.SwipeCardBannerBean;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.ScreenUtils;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.TicketCardView;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.swipe.pull.SwipePullUtil;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.util.CurveUtil;
import java.util.Collections;
import java.util.LinkedHashMap;
import com.huawei.nfc.carrera.logic.cardinfo.impl.ParseConsumeHciInfoTask;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.model.SwipeCampaignsBean;
import com.huawei.wallet.pass.PassCardSwipUtils;
import com.huawei.wallet.swipecard.util.SwipeStepTimeUtil;
import com.huawei.wallet.util.CardCategoryUtil;
import java.util.Iterator;
import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.nfc.carrera.util.SwipeActivityCardfacePpsAdUtil;
import com.huawei.nfc.carrera.util.SwipeResultDropAnimUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.dialog.AddDesktopShortcutManager;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.fusionsearch.FusionSearchManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.medicare.display.MedicareCardDisplayManager;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.UsageRecordUtil;
import com.huawei.wallet.report.QrCodeBiEventReportUtil;
import com.huawei.wallet.swipecard.hce.BancomatEventHandler;
import com.huawei.wallet.swipecard.util.RegisterBarrierUtil;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeActivity;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.SwipeRecordUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.WalletActivityManager;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmulationSwitch;
import com.huawei.wallet.swipecard.dcep.DcepSwipeUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.ResourceUtil;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.cardinfo.impl.HciInfoHelper;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLifeCycleManager;
import com.huawei.nfc.carrera.ui.verifypassword.observer.CardFpVerifyTisManager;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.SwipeKeyData;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.ui.setting.security.GuideSetPayPasswordActivity;
import com.huawei.server.asyncdeletecard.AsyncDeleteCardTaskExecuter;
import com.huawei.server.uniwallet.impl.RFConfigUtils;
import com.huawei.wallet.adapter.SwipeCampaignsServiceCardAdapter;
import com.huawei.wallet.business.bankcardumps.api.IUMPS;
import com.huawei.wallet.card.PayCardsUtil;
import com.huawei.wallet.manager.PromoCardDeleteManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.SwipeCampaignsServiceCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.util.DisplayMetrics;
import androidx.annotation.NonNull;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.wallet.route.AccessCardRouteService;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipPaymentCodeDoneFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipPaymentCodeFailedFragment;
import com.huawei.nfc.carrera.ui.swipe.fragment.SwipQrCodeTimeOutFragment;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerApi;
import com.huawei.wallet.swipe.opencard.guide.OpenCardGuideManager;
import com.huawei.wallet.swipe.opencard.guide.OpenCardGuideUtil;
import com.huawei.wallet.util.CardListUtil;
import java.util.concurrent.TimeUnit;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import java.io.UnsupportedEncodingException;
import java.lang.ref.Reference;

public class SwipeActivity extends VerifyPasswordActivity
    implements SwipeResultListener, WaitingTransactionFragment.WaveViewControlInterface,
        AidUploadCallback, SwipeCardCloseContr, SwipePaymentCodeOpenNowContr, SwipeEmvToQRCodeContr,
        OnOpenCodeClickListener, LanguageChangeReceiver.LanguageChangeListener, SwipeAnimationListener, SwipeLifeCycleListener {
    public static final int MSG_CARD_REFRESH = 10002;

    public static final int MSG_PAY_TIMEOUT = 10003;

    public static final int MSG_UPDATE_UI = 10004;

    public static final int DELAY_SHORT_MS = 500;

    public static final int DELAY_LONG_MS = 2000;

    public static final int INTENT_FLAGS_SWIPE = 67108864;

    public static final int ANIMATION_DURATION_MS = 350;

    public static final String LAST_COUNT_NUM_DATE_KEY = "lastCountNumDate";

    public static volatile boolean fieldDetected;

    public static volatile boolean isSwipeShowing;

    public static final int MAX_QUERY_TIMEOUT_MS = 65000;

    public static final String TARGET_CARD_PASS_ID_KEY = "target_transaction_card_passId";

    public static final String TAG = "SwipeActivity";

    public static final int MSG_CHECK_STATUS = 11;

    public static final int MESSAGE_WHAT_SWITCH_CARD_TIMEOUT = 16;

    public static final String INTELLIGENT_ASSISTANT_KEY = "is_intelligent_assistant";

    public static final int MODE_FIRST = 1;

    public static final int DELAY_FINISH_CODE = 14;

    public static final int MSG_EXIT_CHECK = 17;

    public static final String SHORTCUT_JUMP_KEY = "shortcutjump2swip";

    public static final int MODE_SECOND = 2;

    public static final String TARGET_CARD_AID_KEY = "target_transaction_card_aid";

    public static final int REQUEST_FIRST = 1;

    public static final int MSG_SHOW_BALANCE = 16;

    public static final int REQUEST_SECOND = 2;

    public static final int MSG_LOCK_CHECK = 10;

    public static final int MSG_NFC_STATUS = 15;

    public static final int MSG_HOME_EXIT = 18;

    public static final int RESULT_CODE_FAIL = 4;

    public static final String DEFAULT_AMOUNT = "0.00";

    public static final int REQUEST_ORIENTATION = 29;

    /**
     * A zero-length array used only as a monitor for fieldDetected.
     */
    public static final byte[] LOCK_OBJECT = new byte[0];

    public ScrollView cardScrollView;

    public TextView cardTipText;

    public TextView hintText;

    public RelativeLayout cardTipLayout;

    public ViewGroup backgroundLayout;

    public HwProgressDialogInterface progressDialog;

    public String issuerTag;

    public volatile boolean hasWindowFocus;

    public boolean isCardSwiped;

    public WaveView waveViewFirst;

    public WaveView waveViewSecond;

    public TextView noScanPayTextView;

    public int launchMode;

    public HwImageView anchorImage;

    public Map<String, String> reportParams;

    public int cardIndex;

    public AidUploadReceiver aidUploadReceiver;

    public List<CardListItem> cardItemList;

    public HwImageView ivScan;

    public LinearLayout bottomLayout;

    public StewardServiceInfo stewardServiceInfo;

    public int intelligentSwitchPos;

    public SwipeResultUtil.TipsCallback tipsCallback;

    public String lastSwipeTag;

    public SendOpenTipsEvent openTipsEvent;

    public String currentMainService;

    public TransportationCardSwipeManager transportationCardSwipeManager;

    public int displayIndex;

    public PopupWindow popupWindow;

    public LinearLayout timeOutLayout;

    public String intentAction;

    public boolean isIntelligentToDefault;

    public RelativeLayout bottomLayout2;
    public RelativeLayout gestureLayout;
    // The card type of the last checkAndStartNewSwipe, which the root layout is redrawn with.
    public int rootLayoutMode;

    public ViewStub adStub;

    public List<String> cardIdList;

    public String currentCardType;

    public ArrayList<String> aidList;

    public MultiCondition multiCondition;

    public FrameLayout frameContainer;

    public String alertTimeoutText;
    public String cardId = "";

    public String launchSource;

    public HwImageView addCardView;

    public ViewStub tipsStub;

    public String selectedAid;

    public CardfaceAdCallback cardfaceAdCallback;

    public SwipeListController swipeListController;
    public List<String> recentAids;

    public String payToken;

    public boolean backKeyExited;

    public boolean isScreenLocked;

    public TransactionDoneFragment transactionDoneFragment;

    public WaitingTransactionFragment waitingFragment;

    public HwImageView convenientSettingIcon;

    public String reportScene;

    public ImageView closeImage;

    public TransactionLockCardFragment lockCardFragment;

    public HealthCodeFloatButtonGuidBubbleOperator healthCodeBubbleOperator;

    public SwipeCardRecommendNoCardManager recommendNoCardManager;

    public SwipeQrCodeTipFragment qrCodeTipFragment;

    public CardInfoManagerApi cardInfoManagerApi;

    public IntelligentDialogManager intelligentDialogManager;

    public HwTextView amountText;

    public RelativeLayout swipeTipLayout;

    public boolean isCardListReady = false;

    public boolean isNotifySwipeInfo = false;

    public boolean isHandleInOutStatus = false;

    /**
     * Final and cleared in place, never replaced. destroyInternal reads it to find the exit card.
     */
    public final List<CardListItem> queriedCardList = new ArrayList<>();

    public boolean isFirstQueryDone = false;

    public boolean isFirstResume = true;

    /** The card group of the last verified card, kept for a pass with no current card. */
    public int currentCardGroup;

    public volatile LanguageChangeReceiver languageChangeReceiver = null;

    /**
     * Count 1, so a single countDown releases every thread waiting on it.
     */
    public CountDownLatch initLatch = new CountDownLatch(1);

    public boolean hasReportBalance = false;

    public int requestCode = 0;

    public boolean hasStartedTransaction = false;

    public int exitDelayMillis = 3500;

    public boolean isPaused = false;

    public CommonCardIntentData commonCardIntentData = new CommonCardIntentData();

    public boolean isFirstFocus = true;

    public LastNetWorkCallBack lastNetWorkCallBack = null;

    public volatile boolean isQueryingCard = false;

    public boolean isRestarted = false;

    public int retryCount = 0;

    public int queryCount = 0;

    public long startTime = 0L;

    public long resumeTime = 0L;

    public boolean canExit = true;

    public boolean isAnimating = true;

    public boolean isAnimationDone = false;

    public SwipeVariable swipeVariable = new SwipeVariable();

    public long lastClickTime = 0L;

    public String logPrefix = "";

    public String currentPassId = "";

    public volatile boolean isTransactionStarted = false;

    /**
     * -1 until a verification reports its type; a password verification sets 2.
     */
    public int verifyType = -1;

    public boolean isCardSwitched = false;

    public boolean isQrCodeShown = false;

    public boolean isLockShown = false;

    public boolean isDestroying = false;

    public boolean needShowGuide = true;

    public boolean isFromShortcut = false;

    public boolean isFromAssistant = false;

    public boolean isFromNotification = false;

    public boolean isCardChanged = false;

    public boolean isFirstShow = true;

    public boolean isScreenAwakened = false;

    public boolean hasReportedSwipe = false;

    public boolean hasCheckedLock = false;

    public volatile SwipeReportFlag swipeReportFlag = new SwipeReportFlag(false);

    public Looper workLooper = null;

    public boolean isBalanceShown = false;

    public List<CardListItem> successCardList = new ArrayList<>();

    public boolean isPassVerified = false;

    public boolean needRefreshCard = true;

    public boolean isDialogShowing = false;

    public String targetAid = "";

    public boolean isTargetCardFound = false;

    public boolean needAutoExit = true;

    public boolean isSwipeSuppressed = false;

    public boolean isFirstLoad = true;

    public boolean isOnStopCalled = false;

    /**
     * The callback holds the activity through a WeakReference, so a query still running does not
     * keep a finished activity in memory.
     */
    public MyQueryPayableCardCallback queryPayableCardCallback = new MyQueryPayableCardCallback(new WeakReference<>(this));

    public boolean pendingTransactionReset = false;

    public final HomeWatchManager.OnHomePressedListener homePressedListener = new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomePressed() {
            onHomePressedExit();
        }

        @Override
        public void onHomeLongPressed() {
            callPrintLog(SwipeActivity.this, "on home long pressed exit");
            // A long press exits after a 1000 ms delay, not at once. destroyInternal cancels the
            // pending exit if teardown gets there first.
            handler.postDelayed(() -> this.onHomeLongPressExit(), 1000);
        }

        // Called from the delayed lambda, where this is the listener instance, so exitWithReason
        // is reached through the static helper.
        public final void onHomeLongPressExit() {
            callExitWithReason(SwipeActivity.this, "on home long pressed exit");
        }
    };

    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOff() {
            // The screen-off broadcast can arrive after the screen is already back on. Exiting
            // only when PowerManager still reports it off keeps a quick off/on from closing the
            // swipe screen.
            PowerManager powerManager = (PowerManager) SwipeActivity.this.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && powerManager.isScreenOn()) {
                return;
            }
            onHomePressedExit();
        }

        @Override
        public void onScreenOn() {
        }
    };

    public MyLifeCycleCallback.AppStateListener appStateListener;

    @SuppressLint("HandlerLeak")
    public Handler handler;

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        isPassVerified = true;
        resetVerifyState();
        // Scenes 1 and 2 reset the scene to 0 before forwarding the password with "1" or "-1", so
        // each is handled once. Scene 3 keeps its value and opens the payment dialog. The
        // superclass runs last in every case.
        if (SwipeDialogUtil.getVerifyScene() == 1) {
            SwipeDialogUtil.setVerifyScene(0);
            SwipeDialogUtil.onPasswordVerified(mContext, str, "1", payToken);
        } else if (SwipeDialogUtil.getVerifyScene() == 2) {
            SwipeDialogUtil.setVerifyScene(0);
            SwipeDialogUtil.onPasswordVerified(mContext, str, "-1", payToken);
        } else if (SwipeDialogUtil.getVerifyScene() == 3) {
            showPaymentDialog();
        }
        super.onPayPassVerifySuccess(str, i);
    }

    @Override
    public void verifyResult(boolean z) {
        // Passes -1 as the verify type, the same value verifyType starts with, so no type is
        // recorded.
        verifyResult(z, -1);
    }

    /**
     * Result code 0 means success and 1001 failure. onVerifyComplete runs only on success. Reports
     * go to the card-event channel for card group 3 and to Hianalytics for card group 1; other
     * groups and a missing card report nothing.
     */
    @Override
    public void verifyResult(boolean z, int i) {
        this.swipeVariable.setVerifyType(i);
        this.verifyType = i;
        printLog("verifyResult isVerifySuccess " + z + " and verifyType is " + i);
        int i2 = 1001;
        String str;
        if (z) {
            i2 = 0;
            str = "Swipe_Activity verifyFinger result is success";
            verifyAuthor();
        } else {
            str = "Swipe_Activity verifyFinger result is fail";
        }
        if (swipeListController != null) {
            CardListItem currentCard = getCurrentCard();
            if (currentCard != null && currentCard.getCardGroup() == 3) {
                SwipeEventReportUtil.getInstance(mContext).reportCardEvent(currentCard, 3, "swipe card verify result", i2, str, "wallet_swipe_card");
            } else if (currentCard != null && currentCard.getCardGroup() == 1) {
                String issuerId = currentCard.getIssuerId();
                int cardType = currentCard.getCardType();
                if (z) {
                    NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getApplicationContext(), "swipe_verify_fp_success", "action_swipe_verify_fp_success", issuerId, cardType);
                } else {
                    NfcHianalyticsUtil.reportSwipeVerifyFpPwdFace(getApplicationContext(), "swipe_verify_fp_failed", "action_swipe_verify_fp_failed", issuerId, cardType);
                }
            }
        }
        super.verifyResult(z);
    }

    /**
     * getPwdInfo() is dereferenced without a check, so a response with no password info throws
     * here. Scene 3 opens the payment dialog whatever the password type.
     */
    @Override
    public void onPayPassVerifySuccess(VerifyPwdOrQuizResponse verifyPwdOrQuizResponse, int i) {
        printLog("onPayPassVerifySuccess ..");
        isPassVerified = true;
        String encryptData = verifyPwdOrQuizResponse.getPwdInfo().getEncryptData();
        payToken = verifyPwdOrQuizResponse.getPayToken();
        if (SwipeDialogUtil.getVerifyScene() == 3) {
            showPaymentDialog();
        }
        // Only password type 0 records verify type 2 and the encrypted password in swipeVariable.
        // Other types just log, yet onVerifyComplete still runs and the superclass still receives
        // encryptData.
        if (i == 0) {
            this.swipeVariable.setVerifyType(2);
            verifyType = 2;
            this.swipeVariable.setPassType("pass");
            this.swipeVariable.setPassWd(encryptData);
        } else {
            printLog("VerifyPasswordActivity onPayPassVerifySuccess passWdType != 0");
        }
        verifyAuthor();
        super.onPayPassVerifySuccess(encryptData, i);
    }

    public SwipeActivity() {
        // Leaving the foreground triggers exitOnBackground. destroyInternal removes this listener
        // from AppStateManager.
        appStateListener = () -> exitOnBackground();
        // The no-argument Handler binds to the looper of the thread running the constructor, which
        // for an activity is the main thread. All messages are therefore handled there.
        uiHandler = mUIHandler = handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Each message is offered to the handlers in turn: swipe, then waiting, then
                // butler. The first one that returns true consumes it, and only a message neither
                // of the first two accepts reaches the butler.
                if (!SwipeActivity.handleSwipeMessage(SwipeActivity.this, message) && !SwipeActivity.handleWaitingMessage(SwipeActivity.this, message)) {
                    SwipeActivity.dispatchButlerMessage(SwipeActivity.this, message);
                }
            }
        };
    }

    public static boolean dispatchButlerMessage(SwipeActivity activity, Message message) {
        return activity.handleButlerMessage(message);
    }

    public static HwImageView getConvenientSettingIcon(SwipeActivity activity) {
        return activity.convenientSettingIcon;
    }

    /**
     * The static flag and the SwipeVariableUtil copy are written under the same lock, so a reader
     * holding LOCK_OBJECT never sees them disagree.
     */
    public static void setFieldDetected(boolean z) {
        synchronized (LOCK_OBJECT) {
            fieldDetected = z;
            SwipeVariableUtil.setFieldDetected(z);
        }
    }

    public static StewardServiceInfo getStewardServiceInfo(SwipeActivity activity) {
        return activity.stewardServiceInfo;
    }

    /**
     * Returns the value it stores, as an assignment expression would.
     */
    public static StewardServiceInfo setStewardServiceInfo(SwipeActivity activity, StewardServiceInfo info) {
        activity.stewardServiceInfo = info;
        return info;
    }

    /**
     * Reads under LOCK_OBJECT so the read is ordered with the paired write in setFieldDetected.
     */
    public static boolean isFieldDetected() {
        synchronized (LOCK_OBJECT) {
            return fieldDetected;
        }
    }

    /**
     * Does nothing while intelligent switching is off. A field-on launch that is neither
     * intelligent-to-default nor from Bali only flags the auto-selecting card and hides the
     * card-info entrance. Any other launch switches cards on a pool thread and shows the recharge
     * entrance at once, without waiting for the switch.
     */
    private void updateAutoSelectingCard() {
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(BaseCommonContext.getContext())) {
            if (swipeVariable.isFromFieldOn() && !isIntelligentToDefault && !swipeVariable.isFromBali()) {
                swipeVariable.setNeedShowAutoSelectingCard(true);
                hideCardInfoEntrance("auto select card will show");
            } else {
                ThreadPoolFactory.execute(10010, TAG, "setNeedShowAutoSelectingCard", () -> switchIntelligentCard());
                showRechargeEntrance(null);
                printLog("setNeedShowAutoSelectingCard, isIntelligentToDefault:" + isIntelligentToDefault);
            }
        }
    }

    public static String getIntentAction(SwipeActivity activity) {
        return activity.intentAction;
    }

    /**
     * The values are ActivityInfo orientations: 9 is reverse portrait, used in global full display
     * mode, and 1 is portrait.
     */
    private void setScreenOrientation() {
        if (UiUtil.isDisplayModeGlobalFull()) {
            LogC.info(TAG, "isDisplayModeGlobalFull", false);
            setRequestedOrientation(9);
        } else {
            setRequestedOrientation(1);
        }
    }

    public static String getAlertTimeoutText(SwipeActivity activity) {
        return activity.alertTimeoutText;
    }

    public static WaitingTransactionFragment getWaitingFragment(SwipeActivity activity) {
        return activity.waitingFragment;
    }

    private void printLog(String str) {
        LogC.info(TAG, logPrefix + str, false);
    }

    /**
     * Runs at most once per activity because isScreenAwakened is set first. Lock-screen flags are
     * applied only while the keyguard is locked, and the screen is turned on only if it is off.
     * The log line records which steps ran.
     */
    private void awakenScreen() {
        if (!isScreenAwakened) {
            isScreenAwakened = true;
            String str = "awakenScreen";
            if (KeyguardUtil.isKeyguardLocked(mContext)) {
                ScreenUtil.setFromScreenLocked(true);
                KeyguardUtil.setActivityOn(this);
                str = str + " setActivityOn";
                applyLockScreenFlags();
            }
            if (!KeyguardUtil.isScreenOn(mContext)) {
                KeyguardUtil.setScreenOn(mContext, TAG);
                str = str + " setScreenOn";
            }
            printLog(str);
        }
    }

    /**
     * Shows a balance only for card group 20, and returns early on an empty balance, a missing
     * controller, card or display manager. The display is posted to the UI thread, so this may be
     * called from any thread.
     */
    private void showDcepBalance(final String str) {
        if (TextUtils.isEmpty(str)) {
            printLog("showDcepBalance, balance is empty");
            return;
        }
        SwipeListController controller = this.swipeListController;
        if (controller == null) {
            printLog("showDcepBalance, swipeListController is null");
            return;
        }
        CardListItem currentCard = getCurrentCard();
        if (currentCard == null) {
            printLog("showDcepBalance, currentCard is null");
            return;
        }
        if (currentCard.getCardGroup() != 20) {
            printLog("showDcepBalance, currentCard is not DCEP");
            return;
        }
        final CardDisplayManager cardDisplayManager = controller.getCardDisplayManager();
        if (cardDisplayManager == null) {
            printLog("showDcepBalance, cardDisplayManager is null");
        } else {
            runOnUiThread(() -> showAmountWithYuan(cardDisplayManager, str));
        }
    }

    public static void callPrintLog(SwipeActivity activity, String str) {
        activity.printLog(str);
    }

    public static void callExitWithReason(SwipeActivity activity, String str) {
        activity.finishSwipe(str);
    }

    public static SendOpenTipsEvent getOpenTipsEvent(SwipeActivity activity) {
        return activity.openTipsEvent;
    }

    /**
     * Tears down the swipe session and is safe to call more than once: the first call sets
     * isDestroying, and later calls only log and return. The steps run in a fixed order because
     * later ones depend on state the earlier ones still need.
     */
    private void destroyInternal() {
        if (isDestroying) {
            printLog("is destroying, don't destroy again");
            return;
        }
        isDestroying = true;
        printLog("destroy(). taskid=" + getTaskId() + "isFieldDetected=" + fieldDetected);
        dismissProgressOnUi();
        // A pending home-exit message is dropped first so it cannot start a second exit while
        // teardown is running. All other callbacks and messages are cleared further down.
        handler.removeMessages(MSG_HOME_EXIT);
        SwipeResultUtil.setActivityDestroyed(true);
        BaseHianalyticsUtil.logEvent("swipe_tag", 2, "swipe activity destroy");
        CardListItem currentCard = null;
        // The card used for the exit reports is found in queriedCardList when the controller has
        // queried cards, and from the current selection otherwise. This happens before
        // releaseViews, because the views are gone after that.
        if (swipeListController != null) {
            if (swipeListController.hasQueriedCards()) {
                currentCard = swipeListController.findCurrentCard(queriedCardList);
            } else {
                currentCard = getCurrentCard();
            }
            SwipeCardUtils.intelligentSwitchInfoUpdate(mContext, isFieldDetected(), currentCard, false);
            SwipeEventReportUtil.getInstance(mContext).reportSwipeExit(currentCard, isFieldDetected());
            swipeListController.releasePaymentCodeViews();
            swipeListController.releaseDisplayCallbacks();
            swipeListController.saveState(isCardChanged);
            swipeListController.unregisterSeReceiver();
            swipeListController.clearListeners();
        }
        Router.getInstance(this).saveTime(1, System.currentTimeMillis());
        SwipeTransactionManager.getInstance(mContext).sendCloseTransactionMessage();
        BankCardCommonUtil.setCurrentBaseActivity(null);
        setPaymentCodeShown(false);
        SwipeTransactionManager.getInstance(mContext).resetTransactionInfo();
        SwipeTransactionManager.getInstance(mContext).setSwipeInProgress(false);
        releaseTransactionResources();
        IntelligentSwitchCardUtil.clearSwitchState();
        IntelligentSwitchCardUtil.clearSwitchCache();
        handleFpPowerOnHint();
        SwipeTransactionManager.getInstance(mContext).clearSwipeDoneCallback();
        SwipeTransactionManager.getInstance(mContext).setActivityShown(false);
        SwipeTransactionManager.getInstance(mContext).releaseSession();
        // The default-card reset runs only when requested, and the flag is cleared so it cannot
        // run twice.
        if (pendingTransactionReset) {
            SwipeTransactionManager.getInstance(mContext).scheduleCardEmulationCheck();
            pendingTransactionReset = false;
        }
        SwipeTransactionManager.getInstance(mContext).clearMemoryCache();
        SwipeDoneReceiver.setLastAid("");
        SwipeEventReportUtil.getInstance(mContext).setReportState(-1);
        handler.removeMessages(MSG_CARD_REFRESH);
        AppStateManager.getInstance().removeListener(appStateListener);
        if (backgroundLayout != null) {
            ((BackgroundRelativeLayout) backgroundLayout).recycleBackgroundReources();
            backgroundLayout.setBackground(null);
        }
        backgroundLayout = null;
        if (swipeListController != null) {
            swipeListController.setAnimationListener(null);
        }
        SwipeCardGestureUtil.setGestureListener(null);
        SwipeCardEventManager.getInstance(getApplicationContext()).releaseActivity();
        // The stop time is taken before the swipe-time report and goes to the location fence below.
        long currentTimeMillis = System.currentTimeMillis();
        HiServerUtil.reportSwipeTime(mContext, "");
        // This reads fieldDetected before setFieldDetected(false) on the next line resets it.
        // Swapping the two would mean the pass event is never reported.
        if (fieldDetected && currentCard != null) {
            new PassReportManager(mContext).reportPassEvent(currentCard.getProductId(), 17, 0);
        }
        setFieldDetected(false);
        IntelligentLocationFenceIntentListManager.getInstance().setLastStopSwipeTimeStamp(currentTimeMillis);
        IntelligentDialogManager dialogManager = this.intelligentDialogManager;
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
        if (this.swipeVariable.isNeedRestoreNFCStatus()) {
            NFCStatusManager.getInstance().restoreNfcStatus(getApplicationContext());
        }
        LastNetWorkCallBack netWorkCallBack = this.lastNetWorkCallback;
        if (netWorkCallBack != null) {
            netWorkCallBack.setHandler(null);
        }
        this.lastNetWorkCallback = null;
        // Removes every queued message and runnable, including the home long-press exit posted
        // with a 1000 ms delay. After this no handler work runs against the torn-down activity.
        handler.removeCallbacksAndMessages(null);
        CardInfoManagerApi cardInfoManagerApi = this.cardInfoManagerApi;
        if (cardInfoManagerApi != null) {
            cardInfoManagerApi.unsubscribeCallback();
        }
        if (looper != null) {
            looper.quit();
        }
        // Card group 2 is the only group that gets the extra exit report carrying the three status
        // flags.
        if (currentCard != null && currentCard.getCardGroup() == 2) {
            Map<String, Boolean> hashMap = new HashMap<>();
            hashMap.put("hasReportBalance", hasReportBalance);
            hashMap.put("isNotifySwipeInfo", isNotifySwipeInfo);
            hashMap.put("isHandleInOutStatus", isHandleInOutStatus);
            SwipeEventReportUtil.getInstance(this).reportTransportExit(this, currentCard, hashMap);
        }
        SwipeEventReportUtil.getInstance(this).reportDestroy(this);
        SwipeVariableUtil.setSwipeActive(false);
        WalletProcessAnalysisUtil.report("Wallet_030");
        PaymentQrCodeManager.release();
        SuppressorUtil.releaseSuppressor(getApplicationContext());
        // Suppression is lifted only if this activity set it, so suppression owned by others stays
        // in place.
        if (isSwipeSuppressed) {
            SwipeTransactionManager.getInstance(this).setSwipeSuppressed(false);
        }
        if (swipeListController != null && swipeListController.getCardDisplayManager() != null) {
            swipeListController.getCardDisplayManager().release();
        }
        SwipeCardRecommendNoCardManager noCardManager = this.recommendNoCardManager;
        if (noCardManager != null) {
            noCardManager.release();
        }
    }

    public static SendOpenTipsEvent setOpenTipsEvent(SwipeActivity activity, SendOpenTipsEvent event) {
        activity.openTipsEvent = event;
        return event;
    }

    public static MyQueryPayableCardCallback getQueryPayableCardCallback(SwipeActivity activity) {
        return activity.queryPayableCardCallback;
    }

    /**
     * Lets callers on any thread show the dialog, since the dialog itself must be shown on the UI
     * thread.
     */
    private void showProgressDialogOnUi(String str) {
        UIUtil.runOnUiThread(() -> showProgressDialog(str));
    }
    public volatile boolean isHasFocus;
    public int touchSlop;
    public ViewStub epFloatButtonStub;
    public String pushCardAid;
    public ViewStub scanBadgeStub;
    public String pushCardId;
    public HwImageView butlerView;
    public boolean isDoneSwiping = false;
    public boolean balanceRouted = false;
    public final List<CardListItem> cardItems = new ArrayList<>();
    public LastNetWorkCallBack lastNetWorkCallback = null;
    public boolean isActivityStopped = false;
    public String swipeCardPrefix = "";
    public String processStartTimestamp = "";
    public boolean isStopHandled = false;
    public Looper looper = null;
    public boolean isFingerVerifyShown = false;
    public boolean isCardSupported = false;
    @SuppressLint("HandlerLeak")
    public Handler uiHandler;

    public static CardInfoManagerApi getCardInfoManager(SwipeActivity activity) {
        return activity.cardInfoManagerApi;
    }

    private void registerCloseTransactionCallback() {
        SwipeTransactionManager.getInstance(getApplicationContext()).closeTransactionChannel(new CloseTransactionChannelCallback() {
            @Override
            public void onCloseTransactionChannel() {
                // The waiting fragment may not exist when the channel closes, so it is looked up
                // and null-checked before its hint is cleared. The swipe is cancelled either way.
                if (SwipeActivity.getWaitingFragment(SwipeActivity.this) != null) {
                    SwipeActivity.getWaitingFragment(SwipeActivity.this).setUserVisibleHint(false);
                }
                SwipeActivity.this.cancelSwipe(6);
                SwipeActivity.this.printLog(
                        "TARGET_CARD_NEED_AUTH_SWIPE isNeedAuth closeTransactionChannel callback");
            }
        });
    }

    private void initProcessPrefix() {
        // The start timestamp comes from the launching intent. When it is missing or empty, the
        // current time in milliseconds is used instead.
        if (TextUtils.isEmpty(processStartTimestamp = new SafeIntent(getIntent()).getStringExtra("wallet_process_start_timestamp"))) {
            processStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        // The same prefix goes into swipeCardPrefix and swipeVariable. For example, a timestamp of
        // 12345 gives "WalletProcess|SwipeCard|12345|SwipeCard|".
        String prefix = swipeCardPrefix = "WalletProcess|SwipeCard|" + processStartTimestamp + "|SwipeCard|";
        swipeVariable.setSwipeCardPrefix(prefix);
    }

    public static TransactionDoneFragment getTransactionDoneFragment(SwipeActivity swipeActivity) {
        return swipeActivity.transactionDoneFragment;
    }

    private void handleOnStop() {
        // This guard makes the stop handling run once per instance. Nothing here resets
        // isStopHandled, so a later stop is ignored.
        if (isStopHandled) {
            return;
        }
        isStopHandled = true;
        SwipeListController controller = this.swipeListController;
        // While a transaction is in progress, message 10004 is queued 500 ms ahead, before the
        // stop cleanup below runs.
        if (controller != null && SwipeTransactionManager.getInstance(this).isTransactionBusy()) {
            uiHandler.sendEmptyMessageDelayed(10004, 500L);
        }
        SwipeCardUtils.clearCardState();
        SwipeCardUtils.unRegisterListenerCallback();
        SwipeCardUtils.clearCardCache();
        // The current card is reported before swipeListController.onStop(), while the controller
        // can still supply it.
        if (this.swipeListController != null) {
            CardListItem item = getCurrentCard();
            if (item != null) {
                CHRHianalyticsUtil.startDumpInfoReportWithDump(getApplicationContext(), "SwipeActivity", item.getCardGroup(), item.getIssuerId(),
                        item.getAid());
            }
            this.swipeListController.onStop();
        }
        PowerManager powerManager = (PowerManager) getSystemService("power");
        boolean screenOn = powerManager.isScreenOn();
        // The window flags are cleared only when the screen is off. A stop with the screen on
        // leaves them set.
        if (!powerManager.isScreenOn()) {
            getWindow().clearFlags(2621440);
        }
        boolean inKeyguardRestrictedInputMode = ((KeyguardManager) getSystemService("keyguard"))
                .inKeyguardRestrictedInputMode();
        logDebug("onStop,taskid=" + getTaskId() + ", isScreenOn: " + screenOn + ", isKeygu: " + inKeyguardRestrictedInputMode
                + " ,isFocusOn: " + hasWindowFocus + "isHasFocus: " + isHasFocus);
        // Resources are released last, after the controller stop and the logging that still read
        // state.
        releaseTransactionResources();
    }

    public static void handleConsumeResult(SwipeActivity activity, ConsumeHciInfo consumeHciInfo, int resultCode,
                                           String data1, String data2, String data3) {
        activity.routeToBalance(consumeHciInfo, resultCode, data1, data2, data3);
    }

    private void dismissProgressDialogOnUi() {
        // The dismissal is posted to the UI thread, so this helper may be called from the swipe
        // worker thread.
        SwipeActivity activity = this;
        UIUtil.runOnUiThread(() -> activity.dismissProgressDialog());
    }

    private void initView() {
        applyThemeAndWindowBackground();
        backgroundLayout = (ViewGroup) findViewById(R.id.swipe_gaussian_bg);
        cardScrollView = (ScrollView) findViewById(R.id.swipe_scroll);
        bindTipViews();
        waveViewFirst = (WaveView) findViewById(R.id.waveView_1);
        waveViewSecond = (WaveView) findViewById(R.id.waveView_2);
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        // The placeholder hint view is added only when no mHintText exists yet, so a repeated
        // initView does not add a second one.
        if (hintText == null) {
            initHintTextView();
        }
        gestureLayout = (RelativeLayout) findViewById(R.id.gesture_point);
        (timeOutLayout = (LinearLayout) findViewById(R.id.ll_time_out)).setVisibility(View.GONE);
        ivScan = (HwImageView) findViewById(R.id.iv_scan);
        scanBadgeStub = (ViewStub) findViewById(R.id.scan_badge_view);
        butlerView = (HwImageView) findViewById(R.id.iv_butler);
        bottomLayout2 = (RelativeLayout) findViewById(R.id.include_cardface_pps);
        adViewStub = epFloatButtonStub = (ViewStub) findViewById(R.id.ep_float_button);
        addCardView = (HwImageView) findViewById(R.id.iv_add_card);
        // When adding cards is disabled, the button is hidden but its margin and click listener
        // are still set.
        if (!AccountComonUtil.isAddCardEnabled(mContext)) {
            addCardView.setVisibility(View.GONE);
        }
        // leaves room for the status bar above the add-card button
        int topMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp) + SwipeCardUtils.getStatusBarHeight(mContext)
                + getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp);
        ((FrameLayout.LayoutParams) addCardView.getLayoutParams()).topMargin = topMargin;
        addCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                LogC.info("SwipeActivity", "menu add card");
                // A second tap within 800 ms is ignored. The click is still passed to
                // instrumentation on both paths.
                if (WalletDoubleClickUtil.isRepeatIntClickWithin(R.id.iv_add_card, 800L)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // The keyguard dismissal is requested before the add-card screen starts.
                SwipeResultUtil.requestDismissKeyguard(SwipeActivity.this.mContext);
                SwipeDialogUtil.startAddCardActivity(SwipeActivity.this.mContext, "swipe_head_add_entrance");
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public static void processConsumeItem(SwipeActivity activity, ConsumeHciInfo consumeHciInfo, CardListItem cardListItem) {
        activity.getAndPostSwipeEntry(consumeHciInfo, cardListItem);
    }

    public static RelativeLayout getCardFacePpsLayout(SwipeActivity activity) {
        return activity.bottomLayout2;
    }

    public static void handleErrorMessage(SwipeActivity activity, String str) {
        activity.showProgressDialogOnUi(str);
    }

    public static SwipeReportFlag getReportFlag(SwipeActivity swipeActivity) {
        return swipeActivity.swipeReportFlag;
    }

    public static void handleConsumeInfo(SwipeActivity activity, CardListItem item, ConsumeHciInfo consumeHciInfo, String str, boolean z) {
        activity.reportSwipeResult(item, consumeHciInfo, str, z);
    }

    public static boolean handleWaitingMessage(SwipeActivity activity, Message message) {
        return activity.handleRefreshMessage(message);
    }

    public static void updateConsumeState(SwipeActivity activity, ConsumeHciInfo consumeHciInfo, boolean z) {
        activity.startResultAnim(consumeHciInfo, z);
    }

    /**
     * Returns the value it stores, so the call can be used inline in an expression.
     */
    public static boolean setSwipeProcessing(SwipeActivity activity, boolean z) {
        activity.isDoneSwiping = z;
        return z;
    }

    public static void switchIntelligentCard() {
        IntelligentSwitchCardUtil.onEnterFenceSwitch(BaseCommonContext.getContext());
    }

    /**
     * Returns the value it stores, so the call can be used inline in an expression.
     */
    public static boolean setBalanceRouted(SwipeActivity activity, boolean z) {
        activity.balanceRouted = z;
        return z;
    }

    public static SwipeListController getListController(SwipeActivity activity) {
        return activity.swipeListController;
    }

    public static String getTextForContext(SwipeActivity activity, Context context) {
        return activity.getFpanFourForDisplay(context);
    }

    public static void showAmountWithYuan(CardDisplayManager cardDisplayManager, String str) {
        // A yuan sign is prefixed to the amount, so "12.50" is shown as "¥12.50".
        cardDisplayManager.setAmountText("\u00a5" + str);
    }

    public static void finishSwipeFlow(SwipeActivity activity) {
        activity.swipeSwitchToScan();
    }

    /** The swipe card tip under the card list. */
    public TextView getTipTextView() {
        return this.cardTipText;
    }

    /** The waiting page keeps the payment-code flag; nothing is kept before it exists. */
    public void setPaymentCodeShown(boolean isShown) {
        if (this.waitingFragment != null) {
            this.waitingFragment.setPaymentCodeShown(isShown);
        }
    }

    /** The butler image the steward tips hang on. */
    public static HwImageView getCardImage(SwipeActivity activity) {
        return activity.butlerView;
    }

    public static String getDisplayCardName(SwipeActivity activity) {
        CardListItem card = activity.getCurrentCard();
        return card == null ? "" : card.getName();
    }

    public static String getDisplayCardAid(SwipeActivity activity) {
        CardListItem card = activity.getCurrentCard();
        return card == null ? "" : card.getAid();
    }

    public static PopupWindow getPopupWindow(SwipeActivity activity) {
        return activity.popupWindow;
    }

    public static int getCardIndex(SwipeActivity activity) {
        return activity.cardIndex;
    }

    public static LinearLayout getContentLayout(SwipeActivity activity) {
        return activity.bottomLayout;
    }

    public static HwTextView getNoticeTextView(SwipeActivity activity) {
        return activity.amountText;
    }

    public static boolean handleSwipeMessage(SwipeActivity swipeActivity, Message message) {
        return swipeActivity.handleAuthMessage(message);
    }

    public static boolean isSwipeAvailable(SwipeActivity activity) {
        return activity.canShowPopup();
    }

    /**
     * The sources are tested in order, and the first true flag wins. With none set, the intent's
     * card_group extra is used, and the result is 0 when the intent is null or lacks it. The
     * stored group falls back to 4 when nothing is saved.
     */
    public final int getCardGroup(Intent intent) {
        // pay button and main-page ride entries use fixed groups, the key button uses the stored group
        return swipeVariable.isFromPayButton() ? 1
                : swipeVariable.isFromMainActivityRide() ? 2
                : swipeVariable.isFromKeyButton() ? UserCenterPreferences.getInstance(mContext).getInt("card_group", 4)
                : intent != null ? SecureCommonUtil.getIntExtra(intent, "card_group", 0) : 0;
    }

    public final void startSwipeProcess() {
        WalletThreadUtil.setHighPriority();
        // This check comes before the looper is prepared, so the early return leaves no prepared
        // looper behind. The exit dialog is posted to the UI thread because this method runs off
        // it.
        if (!ProductConfigUtil.isFeatureSupported()) {
            logDebug("This is not owner");
            SwipeActivity activity = this;
            UIUtil.runOnUiThread(() -> activity.showExitDialog());
            return;
        }
        // runs on a worker thread that needs its own looper
        if (Looper.myLooper() == null) {
            Looper.prepare();
            this.looper = Looper.myLooper();
        }
        SwipeDoneSoundManager.getInstance().initSoundIfOpen();
        CardEmuSwitch.resumeDefaultCardEmu();
        prepareSwipe();
        initSwipeState();
        initSwipeActivity();
        SwipeActivity activity = this;
        // The safe-check result only completes task 4 of multiCondition. The result value is
        // logged but never changes the outcome.
        SwipeBaseUtil.checkSafeState(this, o -> activity.onSafeCheckResult(o));
        this.isCardSupported = SwipeCardUtils.processHotelCompositeCard(this);
        String targetCardAid = SecureCommonUtil.getStringExtra(new SafeIntent(getIntent()), "target_transaction_card_aid");
        EpHealthCodeOperator.initHealthCode(swipeVariable.isFromDoubleClickPowerBtn(), targetCardAid);
        QuickPayUtil.getInstance().setQuickPayOpen(true);
        QuickPayUtil.getInstance().finishMiddleActivity();
        registerAidUploadReceiver();
        HiServerEventUtil.buildScene(10002L);
        HiServerUtil.reportSwipeActivityStartWithoutData(this.mContext, "" + System.currentTimeMillis(), this.isActivityStopped);
        SwipeEventReportUtil.getInstance(mContext).setAuthResult(-1);
        NFCPreferences.getInstance(getApplicationContext()).putBoolean("isFromSwipeActivity", true);
        CfgUrlManager.getInstance(getApplicationContext()).queryDicAsync(true);
        new PpsAdIdManager().loadPpsAdIdFromDic(BaseCommonContext.getContext());
        SwipeBaseUtil.stopSwipeNotificationService(this);
        resetSwipeDoneState();
        // The last-network callback is only created and registered when uiHandler already exists.
        // Otherwise WalletCheckLastNetWorkManager keeps whatever callback it had.
        if (this.uiHandler != null) {
            (this.lastNetWorkCallback = new LastNetWorkCallBack()).setHandler(this.uiHandler);
            WalletCheckLastNetWorkManager.getInstance(this.mContext.getApplicationContext()).setCallback(this.lastNetWorkCallback);
        }
        BankCardCommonUtil.setCurrentBaseActivity(this);
        AppStateManager.getInstance().addListener(this.appStateListener);
        EidRouteApi api = EidRouteService.getEidRouteApi(getApplicationContext());
        if (api != null) {
            api.init(getApplicationContext());
        }
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            UmpsApiProxy.getInstance().replenishLukForAllCards();
        }
        SwipeServiceCardUtil.showPayPasswordVerify(this, swipeVariable.getJumpFromSrc());
        Router.getCardInfoManager(this.getApplicationContext()).refreshCardList("bankCard_onlyLoadCardList");
        // The offline pay code preload runs 1500 ms later on the scan-pay middle handler, not on
        // this thread.
        WalletHandlerManager.getInstance().getScanPayMiddleHandler().postDelayed(() -> activity.preloadOfflinePayCode(), 1500L);
        SwipeResultUtil.releaseSwipeResultAct(this);
        SwipeResultUtil.cacheAllCardServiceInfo(getApplicationContext());
        CardPicRescManager.getInstance(this.getApplicationContext()).preloadPics();
        WalletImageLoader.preloadUrl(this, SwipeCardCloudRes.FINGER_CLICK_ICON_PNG);
        // The suppressor stays registered only when the swipe was started from a field-on event.
        if (!swipeVariable.isFromFieldOn()) {
            SuppressorManager.unregisterSuppressor();
        }
        if (this.swipeListController != null) {
            this.swipeListController.initCardListData();
            this.swipeListController.loadAccessIconData();
        }
        // A health-code entry clears the need-finish-background flag after the earlier setup
        // steps.
        if (TextUtils.equals(swipeVariable.getJumpFromSrc(), "healthCode")) {
            swipeVariable.setNeedFinishBackGroundSwipeActivity(false);
        }
        PowerOffControlUtils.updateShutdownFlag(true);
        DcepIssuerInfosOperator.getInstance().checkAndSyncIssuerInfos();
        // Looper.loop() blocks this thread until its looper is quit, so any step placed after it
        // does not run until then. It has to stay the last call.
        Looper.loop();
    }

    public final void showCardTipDialog(String str, CardListItem item) {
        SwipeDialogUtil.showCardTipDialog(this, str, item);
    }

    public void updateIntelligentCardResult(int i) {
        WaitingTransactionFragment waitingTransactionFragment = this.waitingFragment;
        // When the waiting fragment is missing or not yet added, the intelligent-card result is
        // dropped, not queued.
        if (waitingTransactionFragment != null && waitingTransactionFragment.isAdded()) {
            this.waitingFragment.setIntelligentResult(i);
            logDebug("setBusOfIntelligentCard, fragment added, intelligentResult is " + i);
        }
    }

    @Override
    public void toNextStep() {
        // Both wave views must exist. If either is null, only an error is logged and the hint text
        // is left visible as well.
        if (this.waveViewFirst != null && this.waveViewSecond != null) {
            // Each view is stopped and cleared only while it is not already GONE, so calling this
            // twice is harmless.
            if (this.waveViewFirst.getVisibility() != View.GONE) {
                this.waveViewFirst.stop();
                this.waveViewFirst.clearCircles();
                this.waveViewFirst.setVisibility(View.GONE);
            }
            if (this.waveViewSecond.getVisibility() != View.GONE) {
                this.waveViewSecond.stop();
                this.waveViewSecond.clearCircles();
                this.waveViewSecond.setVisibility(View.GONE);
            }
            if (this.hintText != null && this.hintText.getVisibility() != View.GONE) {
                this.hintText.setVisibility(View.GONE);
            }
            return;
        }
        logError("toNextStep(), mWaveViewF or mWaveViewS is null!");
    }

    /**
     * Returns the first match in cardItems order. When nothing matches, the item passed in comes
     * back unchanged, which may be null.
     */
    public final CardListItem findRecentUsedCard(int i, String str, BaseCardInfo info, CardListItem item) {
        for (int index = 0; index < cardItems.size(); index++) {
            CardListItem cardItem = cardItems.get(index);
            if (isMatchingCard(info, cardItem, i)) {
                logDebug("recent used card product id " + PassUtil.anonymize(cardItem.getProductId()));
                item = cardItem;
                break;
            }
        }
        return item;
    }

    @HAInstrumented
    public final void onExitDialogClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish() so it is not left attached to a finishing
        // activity.
        dialog.dismiss();
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void showProgressDialog(String message) {
        // This does nothing while finishing or while a dialog is already showing, so repeated
        // calls never stack dialogs. Touching outside does not dismiss it.
        if (isFinishing()) {
            return;
        }
        HwProgressDialogInterface dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        (progressDialog = WidgetBuilder.createProgressDialog(this)).setProgressStyle(0);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Returns null when no waiting fragment exists yet, so callers must null-check.
     */
    public ViewGroup getDiscountView() {
        WaitingTransactionFragment waitingTransactionFragment = this.waitingFragment;
        if (waitingTransactionFragment == null) {
            logDebug("getDiscountView is null ");
            return null;
        }
        return waitingTransactionFragment.getDiscountLayout();
    }

    public final void showExitDialog() {
        SwipeActivity activity = this;
        new CommonDialogManager().showDialog(mContext, (dialog, which) -> activity.onExitDialogClick(dialog, which));
    }

    public final void scheduleTimeoutCheck() {
        // The timeout check is skipped only when this activity is on top and the UnionPay push
        // query for pushCardAid and pushCardId returns true. Otherwise message 10002 fires after
        // 2000 ms.
        if (TextUtils.equals(SwipeActivity.class.getName(), SwipeCardBaseUtil.getTopActivityName(this.mContext))
                && BankCardCommonUtil.queryUnionPayPush(getApplicationContext(), this.pushCardAid, this.pushCardId)) {
            return;
        }
        this.uiHandler.sendEmptyMessageDelayed(10002, 2000L);
    }

    public final void updateSwipeStateOnUi(boolean status) {
        SwipeActivity swipeActivity = this;
        UIUtil.runOnUiThread(() -> swipeActivity.setIvScanVisibility(status));
    }

    public final void onSafeCheckResult(Object obj) {
        logDebug("safeCheck resultCode " + obj);
        multiCondition.completeTask(4);
    }

    public final void dismissProgressDialog() {
        // Once the activity is finishing, an open progress dialog is left as it is.
        if (isFinishing()) {
            return;
        }
        HwProgressDialogInterface dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public VerifyFpPasswordFragment getVerifyFpPasswordFragment(boolean z, VerifyFingerPrintResultListener listener, int i) {
        logDebug("getVerifyFpPasswordFragment");
        // The shown flag is reset each time a new fragment is built. The issuer id is empty when
        // no card is current.
        isFingerVerifyShown = false;
        CardListItem item = getCurrentCard();
        String issuerId = item != null ? item.getIssuerId() : "";
        SwipeVerifyFpPasswordFragment fragment = new SwipeVerifyFpPasswordFragment(z, listener, getApplicationContext(),
                swipeListController, i, issuerId);
        SwipeActivity activity = this;
        fragment.setFingerPrintListenerCallback(resultListener -> activity.updateFingerPrintListener(resultListener));
        return fragment;
    }

    public final boolean canPayWithFinger() {
        // Finger pay is checked for the account's current user id, taken from the application
        // context.
        boolean canPay = FingerInfoController.isFingerPaySet(AccountManager.getInstance().getUserId(BaseCommonContext.getContext().getApplicationContext()), true);
        LogC.debug("SwipeActivity", "getIsSettingFingerType canPayWithFinger=" + canPay);
        return canPay;
    }

    public final void preloadOfflinePayCode() {
        LocalOfflinePayCodeManager.getInstance(mContext).preloadPayCode(mContext, "SwipeCard-Background");
    }

    public final void handleSwipeResult(int result, byte[] extData, byte[] data) {
        processSwipeResult(result, extData, data);
    }

    @Override
    public void onSwitchToQrCode() {
        SwipeQrCodeManager.switchMode(2);
    }
    /**
     * Shared by all instances. While false, initVerifyFingerprint checks the pay password and
     * waits on payPasswordLatch first.
     */
    public static volatile boolean swipeEnabled;

    public String aid;

    /**
     * Single-use latch. Once it is counted down, every later await returns at once, so a second
     * wait needs a new latch.
     */
    public CountDownLatch payPasswordLatch = new CountDownLatch(1);

    public int animationDuration = 3500;
    public boolean fromNfcSwipe = false;
    public CommonCardIntentData cardIntentData = new CommonCardIntentData();
    public boolean isFirstInit = true;
    public volatile boolean isDestroyed = false;
    public boolean isFinishing = false;

    public long lastActionTime = 0L;
    public boolean isCardSwipeEnabled = true;
    public volatile boolean hasReceivedAidUpload = false;

    public boolean isBackgroundSwipe = false;
    public boolean fromMembership = false;
    public String cardDetailPassGroup = "";

    /**
     * Returns "" when the list controller is not ready. Group-2 cards ask the transportation card
     * manager, other cards use the card description, and an empty result falls back to the list
     * item's own fpanFour.
     */
    public final String getFpanFourForDisplay(Context context) {
        if (this.swipeListController == null) {
            return "";
        }
        String fpanFourForDisplay = "";
        CardListItem currentCard = getCurrentCard();

        if (TextUtils.isEmpty(currentCard.getAid())) {
            fpanFourForDisplay = currentCard.getFpanFour();
        } else {
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(currentCard.getAid());
            if (cardInfo == null) {
                fpanFourForDisplay = currentCard.getFpanFour();
            } else {
                if (cardInfo.getCardGroup() == 2) {
                    fpanFourForDisplay = Router.getTransportationCardManager(context).getFpanFour(context, currentCard.getAid(), 2);
                } else {
                    fpanFourForDisplay = cardInfo.getCardDesc();
                }
                if (TextUtils.isEmpty(fpanFourForDisplay)) {
                    fpanFourForDisplay = currentCard.getFpanFour();
                }
            }
        }
        return fpanFourForDisplay;
    }

    public final void refreshCardButton(CardListItem cardItem) {
        updateHealthCodeButton(cardItem, true);
    }

    /**
     * The waiting flag is cleared before checkShowCardList, so that check already sees the waiting
     * step as finished.
     */
    public final void finishWaitingStep(boolean isSuccess) {
        toNextStep(isSuccess);
        this.swipeVariable.setWaitingForNextStep(false);
        checkShowCardList();
    }

    /**
     * Skipped while the activity is finishing or destroyed, or before the list controller exists.
     * The stub is only attached when both the card display and the waiting fragment exist.
     */
    public final void attachWaitingToProgress() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (this.swipeListController == null) {
            return;
        }
        CardDisplayManager cardDisplay = this.swipeListController.getCardDisplayManager();
        if (cardDisplay != null && this.waitingFragment != null) {
            cardDisplay.setProgressBarStub(this.waitingFragment.getProgressStub());
        }
    }

    /**
     * Picks the card to show for the last swiped card. An exact AID match returns at once. A
     * group-1 card whose reference id equals cardAid also returns at once, when non-pay cards are
     * enabled. Digital-key cards match only on the "aid|productId" form. If nothing matches, the
     * result is the last enabled card of targetCardGroup, or defaultCard when there is none.
     */
    public final CardListItem findRecentUsedCard(int targetCardGroup, String lastSwipeCard, String cardAid, CardListItem defaultCard) {
        CardListItem cardListItem = defaultCard;
        for (int i = 0; i < this.cardItems.size(); i++) {
            CardListItem cardItem = this.cardItems.get(i);
            if (!CCCDigitalKeyUtil.isDigitalKeyPass(cardItem.getWhitePassTypeID())
                    && !TextUtils.equals(cardItem.getWhitePassTypeID(), "hwpass.stdcarkey.std")) {
                if (TextUtils.equals(cardItem.getAid(), cardAid)) {
                    logDebug("recent used card product id " + PassUtil.anonymize(cardItem.getProductId()));
                    return cardItem;
                }
                if (cardItem.getCardGroup() == targetCardGroup && targetCardGroup == 1 && CommonUtil.isNonPay() && TextUtils.equals(cardItem.getReferenceId(), cardAid)) {
                    logDebug("nonpay recent used card product id " + PassUtil.anonymize(cardItem.getProductId()));
                    return cardItem;
                }
            } else if (!StringUtil.isEmpty(cardAid, true) && cardAid.contains("|")) {
                // Key cards are recorded as "aid|productId"
                String lastSwipeCardAid = cardAid.substring(0, cardAid.indexOf("|"));
                String lastSwipePassId = cardAid.substring(cardAid.indexOf("|") + 1);
                if (TextUtils.equals(cardItem.getAid(), lastSwipeCardAid) && !TextUtils.isEmpty(lastSwipePassId) && lastSwipePassId.equals(cardItem.getProductId())) {
                    logDebug("recent used card product id " + PassUtil.anonymize(cardItem.getProductId()));
                    // Keeps the matched key's product id so the detail view opens on this pass
                    // group.
                    this.cardDetailPassGroup = cardItem.getProductId();
                    return cardItem;
                }
            }
            // This runs for every card that did not return early, key cards included. Later
            // matches overwrite earlier ones, so list order decides which group card wins.
            if (isCardGroupMatch(cardItem, targetCardGroup) && !BankCardCommonUtil.isCardDisabled(SwipeListController.getBaseCardInfo(cardItem))) {
                logDebug("switchToDefaultCardOfGroup no defaultCard card: " + cardItem.getAid());
                cardListItem = cardItem;
            }
        }
        return cardListItem;
    }

    public final void onStringEventReceived(Object event) {
        finishSwipe((String) event);
    }

    /**
     * With loadCards set, shows loading and clears the need_load_pass_data flag before loading.
     * queryCardInfo runs only after the directory load calls back, with the same loadCards value.
     */
    public void loadPassData(boolean loadCards, CallBack dataPrepareCallback) {
        if (loadCards == true) {
            showProgressDialogOnUi(getString(R.string.nfc_loading));
            UserCenterPreferences.getInstance(this.mContext).putBoolean("need_load_pass_data", false);
            SwipeCardProcessUtil.classTypeScanPayMiddle("passDataQueryManager loadPassData");
        }
        PassDataQueryManager passDataQueryManager = new PassDataQueryManager(this.mContext);
        passDataQueryManager.loadPassDataByDir(() -> refreshPayableCards(dataPrepareCallback, loadCards));
    }

    public void setSwipeStartTime(long swipeStartTime) {
        if (swipeReportFlag != null) {
            swipeReportFlag.setStartTime(swipeStartTime);
        }
    }

    @Override
    public void onVerifyViewHidden() {
        // Only resumes the list when no toast is held, so a showing toast is not covered.
        if (this.toast == null && this.swipeListController != null) {
            this.swipeListController.resumeCardList();
        }
    }

    public final void initSwipeState() {
        // One timestamp is handed to both the location-fence manager and the transaction manager,
        // so they agree on when this swipe started.
        this.lastActionTime = System.currentTimeMillis();
        this.intelligentDialogManager = new IntelligentDialogManager(this).setHandler(this.uiHandler);
        // A card chosen by hand on an earlier swipe is forgotten; the result page keeps this one's.
        IntelligentDialogManager.setRideCodeClicked(false);
        SwipeVariableUtil.setSwipeData(this.swipeVariable.getJumpFromSrc());
        SwipeVariableUtil.setFirstBankCardPassed(SwipeCardUtils.needSysLockVerifyTip(this.mContext, this.fromNfcSwipe, SwipeCardUtils.getSecurityLockType(this.mContext)));
        SwipeVariableUtil.setHasLastSwipeTime(true);
        TalkBackUtils.setQrCodeViewFlag("showOpenQrCodeView", false);
        TalkBackUtils.setQrCodeViewFlag("showCloseQrCodeView", false);
        IntelligentLocationFenceIntentListManager.getInstance().setLastStartSwipeTimeStamp(this.lastActionTime);
        SwipeTransactionManager.getInstance(getApplicationContext()).setStartTime(this.lastActionTime);
        SwipeEventReportUtil.getInstance(this.mContext).setShowAutoSelectCardFailed(false);
        BankCardCommonUtil.setFromPowerClick(this.swipeVariable.isFromDoubleClickPowerBtn());
        UsingQrCodeUtil.setCollapseQrCode(false, false);
        // This field, not the isFinishing() method, holds whether the NFC support state equals 2.
        // needJumpAddCardActivity reads it.
        this.isFinishing = NFCFragmentUtil.getNfcSupportState(getApplicationContext()) == 2;

        this.isIntelligentToDefault = IntelligentSwitchCardTapUtil.checkIntelligentToDefault(this.mContext, this.swipeVariable.isFromFieldOn());

        String initMsg = "isFromFieldOn : " + this.swipeVariable.isFromFieldOn() + ", isScanPayMode : " + this.isDestroyed + ", isFromDoubleClickPowerBtn : " + this.swipeVariable.isFromDoubleClickPowerBtn() + ", isFromBlackScreenFingerPrint : " + this.swipeVariable.isFromBlackScreenFingerPrint() + ", isFromShortcut : " + this.swipeVariable.isFromShortcut() + ", isFromPayChange : " + this.swipeVariable.isFromPayChange() + ", isFromCardDetail : " + this.swipeVariable.isFromCardDetail() + ", isFromAppShortCut : " + this.swipeVariable.isFromAppShortCut() + ", isSupportSecretFree : " + this.fromNfcSwipe + ", isSupportNFC : " + this.isFinishing + ", isNeedReswipe : " + this.isFirstInit + ", isIntelligentToDefault : " + this.isIntelligentToDefault;
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, initMsg);

        logDebug(initMsg + ", cardGroup: " + this.swipeVariable.getCardGroup() + ", passGroup: " + this.swipeVariable.getPassGroup());
        WalletPublicEntranceCommonUtil.handEntry(SwipeActivity.class.getName(), "", "", this.intentAction + "+" + this.swipeVariable.getJumpFromSrc());
        updateAutoSelectingCard();

        // NFC status is saved only for these entry points. preRestore runs on every entry.
        if (this.swipeVariable.isFromPayChange() || this.swipeVariable.isFromCardDetail() || this.swipeVariable.isFromFieldOn() || this.swipeVariable.isFromHiVoice()) {
            logDebug("save nfc status");
            NFCStatusManager.getInstance().saveNfcStatus(getApplicationContext());
        }
        NFCStatusManager.getInstance().preRestore();
    }

    /**
     * Returns null unless entered from card detail, or from membership with a discount shopping
     * card. The campus non-pay reference id maps to group 6.
     */
    public final NonPaySortCardUtils.SortInfo getSortInfoForSwipe() {
        String cardType = SecureCommonUtil.getStringExtra(new SafeIntent(getIntent()), "intent_to_swipe_flag_cardtype");
        if (swipeVariable.isFromCardDetail()) {
            if ("card_supermktMember".equals(cardType)) {
                return new NonPaySortCardUtils.SortInfo(8, "");
            } else {
                String targetCardAid = SecureCommonUtil.getStringExtra(new SafeIntent(getIntent()), "target_transaction_card_aid");
                if (TextUtils.equals(targetCardAid, "campus_card_nonpay_referenceid")) {
                    return new NonPaySortCardUtils.SortInfo(6, targetCardAid);
                }
                return new NonPaySortCardUtils.SortInfo(swipeVariable.getCardGroup(), targetCardAid);
            }
        } else if (fromMembership && "card_discountShoppingCard".equals(cardType)) {
            return new NonPaySortCardUtils.SortInfo(42, MemberDisplayManager.getInstance().getPassId4());
        }
        return null;
    }

    public final void setTitleText(String title) {
        getTipTextView().setText(title);
    }

    public final void logSwipeInfo(String msg) {
        LogC.printInfo("SwipeActivity", this.cardId + msg, false);
    }

    public final void setFullScreenWindowStyle() {
        // Integer.MIN_VALUE is 0x80000000, the flag that lets the window draw the system bar
        // backgrounds. The status bar is made transparent (0) and the navigation bar opaque black
        // (0xFF000000).
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(-16777216);
        // 1280 is 256 | 1024, layout-stable plus layout-fullscreen, so content lays out behind the
        // status bar.
        getWindow().getDecorView().setSystemUiVisibility(1280);
    }

    @Override
    public void onDataReceived(byte[] data) {
        if (this.swipeListController == null) {
            logDebug("selectADFSuccess: selectAidSuccess == null");
            return;
        }
        // Upper-cases with Locale.US so the hex AID compares the same under any device locale.
        String cardAid = TlvUtil.bytesToHex(data).toUpperCase(Locale.US);
        boolean isSwipePayCardSelect = false;
        // Repeat uploads are ignored only when a target aid or aidList was given. Otherwise every
        // upload switches the card again.
        boolean isHasSwipePay = !TextUtils.isEmpty(this.aid) || (this.aidList != null && !this.aidList.isEmpty());
        if (isHasSwipePay) {
            isSwipePayCardSelect = true;
        }
        if (this.hasReceivedAidUpload && isSwipePayCardSelect) {
            logDebug("selectAidSuccess, reduplicated receive, ignore it. card aid: " + cardAid);
            return;
        }
        this.hasReceivedAidUpload = true;
        this.swipeListController.switchCard(cardAid, false);
    }

    @Override
    public void initVerifyFpView(int canenls) {
        SwipeDialogUtil.hideSwipeDialog();
        this.isFingerVerifyShown = false;
        super.initVerifyFpView(canenls);
    }

    public final void initSwipeViews() {
        initLastThreeCard();
        initMultiCondition();
        startSwipeProcessAsync();
    }

    public final void logSubscribeRecord() {
        logDebug(" getSubscribeRecord hasSubscribed: " + Router.getTransportationCardManager(getApplicationContext()).getSubscribeRecord(this.mContext, 0));
    }

    /**
     * Each dialog is dismissed only if it is showing.
     */
    public final void dismissPopupsAndDialogs() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        SwipeDialogUtil.dismissDialogs();
    }

    public final void restoreWindowingMode() {
        // The windowing mode is changed only while in multi-window mode.
        if (UIUtil.isInMultiWindowMode(this)) {
            UIUtil.setWindowingMode(this, 1);
        }
    }

    @Override
    public boolean canStartVerify() {
        // Verification may start only while the card list is collapsed and no card switch is in
        // progress.
        if (this.swipeListController.isCardListExpanded()) {
            return false;
        }

        return !this.swipeListController.isCardSwitching;
    }

    /**
     * Runs startSwipeProcess on a pool thread, not the UI thread.
     */
    public final void startSwipeProcessAsync() {
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "asyncOnCreateThreadPool", new WalletRunnable() {
            @Override
            public void run() {
                startSwipeProcess();
            }
        });
    }

    /**
     * Resolves the card actually used from the TLV's AID. An empty AID gives the current card. For
     * this fixed AID the current card is used when one exists. Otherwise a card is chosen only if
     * exactly one card has the AID; zero or several matches also fall back to the current card.
     */
    public final CardListItem findCardByTlv(byte[] tlvData) {
        String aid = TlvUtil.parseAid(tlvData);
        if (StringUtil.isEmpty(aid, true)) {
            return getCurrentCard();
        }

        if (TextUtils.equals("A00000086849434345444B7631", aid)) {
            CardListItem defaultCard = getCurrentCard();
            if (defaultCard != null) {
                return defaultCard;
            }
        }
        List<CardListItem> sameAidCards = new ArrayList<>();
        for (int i = 0; i < this.cardItems.size(); i++) {
            CardListItem cardItem = this.cardItems.get(i);
            if (cardItem != null && TextUtils.equals(cardItem.getAid(), aid)) {
                sameAidCards.add(cardItem);
            }
        }
        if (sameAidCards.size() == 1) {
            CardListItem realCard = sameAidCards.get(0);
            logDebug("actual swipe card is " + realCard.getAid());
            return realCard;
        }
        return getCurrentCard();
    }

    /**
     * Group-40 cards refresh with the last flag false, all others with true. The list position is
     * reset even when it was not expanded.
     */
    public final void resetSwipeList() {
        if (this.swipeListController.isCardListExpanded()) {
            this.swipeListController.collapseCardList();
            if (getCurrentCard().getCardGroup() == 40) {
                this.swipeListController.resetSwipeState(false, false, false);
            } else {
                this.swipeListController.resetSwipeState(false, false, true);
            }
        }
        this.swipeListController.resetCardListPosition();
    }

    /**
     * Returns true only when the add-card screen was launched. The checks run in order:
     * recommend-card case, QR-only case (refreshes the UI), then a disabled account.
     */
    public boolean needJumpAddCardActivity() {
        logDebug("needJumpAddCardActivity");
        boolean isSupportSwipeRecommendCard = PromoCardUtil.isSupportVersionPassGroup(this, "support_swipe_recommed_card");
        if (swipeVariable.getCardGroup() == 0 && isSupportSwipeRecommendCard && AccountComonUtil.isShowRecommendCard(this)) {
            logSwipeInfo("needJumpAddCardActivity not jump ");
            return false;
        }
        if (!this.isFinishing && CommonUtil.isQrCodeOnlySupported()) {
            postUiRefresh();
            return false;
        }
        if (!this.isCardSwipeEnabled) {
            logSwipeInfo("needJumpAddCardActivity, account abnormal");
            return false;
        }
        SwipeCardUtils.gotoAddCardActivity(this, this.swipeVariable, this.swipeVariable.getPassGroup(), this.cardIntentData, value -> {
            onStringEventReceived(value);
        });

        return true;
    }

    public final void applyThemeAndWindowBackground() {
        int emuiResId = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        // getIdentifier gives 0 when the style is absent, so the theme is only applied when found.
        if (emuiResId != 0) {
            logDebug("this is Adroid UI above EMUI3");
            setTheme(emuiResId);
        }
        getWindow().setBackgroundDrawableResource(com.huawei.base.R.color.quick_pay_bg_color);
    }

    /**
     * fail_code carries the raw reason and fail_reason the prefixed message. cardlist is added
     * only when a card is known.
     */
    public final void reportSwipeFailure(String failedReason, CardListItem currentCard) {
        String failMessage = "SwipeActivity swipeResult failed: " + failedReason;
        Map<String, String> metadata = new HashMap<>();
        metadata.put("fail_reason", failMessage);
        metadata.put("fail_code", failedReason);
        if (currentCard != null) {
            metadata.put("cardlist", currentCard.getKeyInfoStr());
        }
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, failMessage);
        LogC.logWithMetadata("SwipeActivity", 907125742, metadata, this.cardId + failMessage, false, false);
    }

    /**
     * A showing health code keeps the screen up for 65000 instead of animationDuration (3500 by
     * default).
     */
    public final int getAnimationDurationOrHealth() {
        int i = this.animationDuration;
        if (this.swipeVariable.isShowingHealthCode()) {
            return 65000;
        }
        return i;
    }

    public final void verifyByPasswordDialog(VerifyFingerPrintResultListener listener) {
        HarmonyMultiWindowUtil.processPasswdAuthDialog(this, this.mInitParams, listener);
    }

    /**
     * The fingerprint page hands its listener on when the user turns to the password: the pay
     * password prompt, whose confirmed password comes back through onPayPassVerifySuccess.
     */
    public void updateFingerPrintListener(VerifyFingerPrintResultListener listener) {
        showVerifyPayPassMain(HarmonyMultiWindowUtil.getAccountId(this, mInitParams),
                getString(R.string.hwpay_check_pay_password), mInitParams, false, true, null);
    }

    /**
     * When swipeEnabled is false, the calling thread blocks until payPasswordLatch is released. An
     * interrupt is only logged, and the method goes on as if released.
     */
    public void initVerifyFingerprint(final int mode) {
        if (!swipeEnabled) {
            checkPayPassword();
            try {
                payPasswordLatch.await();
            } catch (InterruptedException e) {
                logDebug("CountDownLatch error");
            }
        }
        String userId = AccountManager.getInstance().getUserId2();
        String preferenceUserId = AccountManager.getInstance().getUserIdFromPreferences(this);
        // Falls back to the stored user id when the live one is null. Either the pay-password
        // check or the NFC preference flag counts as having a password.
        boolean isHasPass = SecureUtil.hasPayPassSetted(userId == null ? preferenceUserId : userId)
                || NFCPreferences.getInstance(getApplicationContext()).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
        logDebug("isHasPass" + isHasPass);
        if (isHasPass) {
            // Keeps an earlier start time if one is already recorded, so the measured duration
            // covers the whole flow.
            if (!ProcessDurationLogger.hasStartTime()) {
                ProcessDurationLogger.setStartTime(System.currentTimeMillis());
            }
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    // Only the first entry marks the payment as in progress and records the swipe
                    // start. A repeated entry only logs, but both paths go on to show the
                    // fingerprint view.
                    if (!QuickPayUtil.getInstance().isPaymentInProgress()) {
                        QuickPayUtil.getInstance().setPaymentInProgress(true);
                        SwipeActivity.this.setSwipeStartTime(SwipeCardProcessUtil.logStartUpDuration("initVerifyFpView", false, true));
                    } else {
                        SwipeActivity.this.logSwipeInfo("initVerifyFpView");
                    }
                    SwipeActivity.this.initVerifyFpView(mode);
                }

                @Override
                public void cancel() {
                    SwipeActivity.this.logSwipeInfo("SettingPayNoPassActivity doBtnClick mServer.updateAllFinger cancel");
                    SwipeActivity.callExitWithReason(SwipeActivity.this, "update all finger cancel exit");
                }
            });
            return;
        }
        WalletProcessAnalysisUtil.removeLogger("Wallet_030");
        // Without a pay password, an online user is asked to set one. An offline user gets a
        // toast, and only while the activity is alive.
        if (NetworkUtil.isNetworkConnected(this.mContext)) {
            showDialogTip(101122, getResources().getString(com.huawei.base.R.string.pay_pass_set_title), getResources().getString(com.huawei.base.R.string.pay_pass_set_tip), getResources().getString(com.huawei.base.R.string.go_settings), getResources().getString(com.huawei.base.R.string.hwpay_cancel), false);
        } else if (!isFinishing() && !isDestroyed()) {
            dismissProgressOnUi();
            SecureKeyboardUtil.showToast(this, com.huawei.wallet.bankcard.R.string.error_no_network_failed);
        }
    }

    public void setTipPositionOnUi(final boolean shouldSetTopMargin) {
        runOnUiThread(new WalletRunnable() {
            @Override
            public void run() {
                setTipPosition(shouldSetTopMargin);
            }
        });
    }

    @Nullable
    public SwipeListController getSwipeListController() {
        return swipeListController;
    }

    public final void refreshCardButtonHidden(CardListItem cardItem) {
        updateHealthCodeButton(cardItem, false);
    }

    /**
     * Replaces the current fragments with a new empty Fragment, then refreshes the card display
     * data.
     */
    public final void attachFragmentAndRefresh(String cardDetailFragment) {
        Fragment cardListFragment = new Fragment();
        showFragment(getSupportFragmentManager().getFragments(), cardListFragment, cardDetailFragment);
        this.swipeListController.refreshCardDisplayData();
    }

    /**
     * Result 0 gives vibrate type one and any other result type three. Devices without the Hw
     * vibrator get a plain 200 vibrate.
     */
    public final void vibrateForSwipeResult(int swipeResult) {
        boolean isSupportHwVibrate = HwVibratorUtil.isNotEmui11Rom();
        logDebug("processSwipeResult setVibrate isSupportHwVibrate = " + isSupportHwVibrate);
        if (isSupportHwVibrate) {
            if (swipeResult == 0) {
                HwVibratorUtil.startVibrate(HwVibratorUtil.VIBRATE_TYPE_ONE);
            } else {
                HwVibratorUtil.startVibrate(HwVibratorUtil.VIBRATE_TYPE_THREE);
            }
        } else {
            VibratorUtil.vibrate(this.mContext.getApplicationContext(), 200L);
        }
    }

    /**
     * A popup may show only while the activity is alive, the window exists and it is not already
     * showing.
     */
    public final boolean canShowPopup() {
        return (!isFinishing() && !isDestroyed()) && this.popupWindow != null && !this.popupWindow.isShowing();
    }

    public SwipeVariable getSwipeVariable() {
        return this.swipeVariable;
    }

    public void showLockCardDialog(String aid) {
        showLockCardDialog(aid, getCurrentCard());
    }

    /** Tells the user that the card is locked, with the issuer's lock text saved for the AID. */
    public void showLockCardDialog(String aid, CardListItem item) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        logInfo("showLockCardDialog aid = " + aid + ", item = " + (item == null ? null : item.getIssuerId()));
        com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface dialog = WidgetBuilder.createDialog(this, true);
        dialog.setMessage(NFCPreferences.getInstance(this).getString("lockCard_" + aid, ""));
        dialog.setPositiveButton(com.huawei.wallet.R.string.wb_ok, null);
        dialog.show();
    }

    public SwipeVariable getSwipeParams() {
        return this.swipeVariable;
    }

    public SwipeVariable getSwipeController() {
        return this.swipeVariable;
    }

    public SwipeVariable getSwipeManager() {
        return this.swipeVariable;
    }

    public SwipeVariable getSwipeHelper() {
        return this.swipeVariable;
    }

    public SwipeVariable getSwipeState() {
        return this.swipeVariable;
    }

    public SwipeVariable getSwipeBiInfo() {
        return this.swipeVariable;
    }

    public SwipeVariable getCardViewManager() {
        return this.swipeVariable;
    }

    /**
     * The DCEP flag is reset and group 20 set before the wallet info is read. The balance is shown
     * only for a non-empty wallet id.
     */
    public final void handleDcepWalletInfo() {
        SwipeTransactionManager.getInstance(this).setDcepSwipeFlag(false);
        DcepHardWalletInfo dcepHwInfo = DcepBaseUtil.queryDcepHardWalletInfo();

        SwipeTransactionManager.getInstance(this).setSwipeCardGroup(20);
        if (!TextUtils.isEmpty(dcepHwInfo.getBalance())) {
            showDcepBalance(dcepHwInfo.getBalance());
        }
    }

    public int lastVerifyType = -1;

    public boolean isInfoQuerying = false;

    public boolean isNeedToContinueSwipe = false;

    public boolean isPasswordVerified = false;

    public String aid2;

    public String cardNumber;

    /**
     * A result of 0 reports success to NFC. Any other value reports failure.
     */
    public final void notifySwipeResultToNfc(CardListItem currentCard, int result) {
        if (currentCard == null) {
            logDebug("notifySwipeResultToNfc: currentCard == null");
            return;
        }

        if (result == 0) {
            IntelligentSwitchCardUtil.notifyNfcSwipeCardStatus(BaseCommonContext.getContext(),
                    currentCard.getAid(), true);
        } else {
            IntelligentSwitchCardUtil.notifyNfcSwipeCardStatus(BaseCommonContext.getContext(),
                    currentCard.getAid(), false);
        }
    }

    /**
     * show butler tips next to the card image
     */
    public final void showButlerTips(Message msg) {
        if (isFinishing() || isDestroyed()) {
            logInfo("isFinishing or isDestroyed");
            return;
        }

        if (mContext == null) {
            logInfo("mContext is null");
            return;
        }

        // Delayed message 31 is the one scheduled below from the auto-dismiss time. A copy still
        // pending from an earlier tip is dropped so it cannot act on the tip shown now.
        if (uiHandler.hasMessages(31)) {
            uiHandler.removeMessages(31);
        }

        // When showTipsFilter() returns true, no tip is shown. cardIndex keeps its previous value
        // in that case.
        if (showTipsFilter()) {
            logInfo("showTipsFilter:true");
            return;
        }
        cardIndex = msg.arg1;

        // 进展页显示时提示常驻，不随外部点击消失
        final boolean isKeepTips = (waitingFragment != null)
                && waitingFragment.isFragmentVisible()
                && !CommonUtil.isNonPay();
        // The popup is built only on the first call and reused afterwards. Its outside-touchable
        // flag and its click listener therefore keep the isKeepTips value from the call that built
        // it. Later calls only change the text, colour, background and position.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(mContext)
                    .inflate(R.layout.view_swipe_butler_tip, null);

            // Constructed focusable, then switched to non-focusable below. The touch interceptor
            // relies on the non-focusable state.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Util.dpToPx(SwipeActivity.this, 32.0f), true);

            bottomLayout = contentView.findViewById(R.id.linear_tips_root);
            amountText = contentView.findViewById(R.id.tv_tips);
            if (getResources().getConfiguration().fontScale > 1.0f) {
                amountText.setMaxWidth(getResources()
                        .getDimensionPixelSize(R.dimen.card_result_126dp));
            } else {
                amountText.setMaxWidth(getResources()
                        .getDimensionPixelSize(R.dimen.card_common_150dp));
            }
            popupWindow.setContentView(contentView);

            // The background is fully transparent, so only the layout's own shape drawable is
            // visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(!isKeepTips);

            /*
             * 绑定TextView点击监听
             */
            amountText.setOnClickListener(new View.OnClickListener() {

                @Override
                @HAInstrumented
                public void onClick(View param) {
                    // Clicks repeated within 800 ms are ignored. They are still passed to the
                    // click instrumentation before returning.
                    if (WalletDoubleClickUtil.isRepeatIntClickWithin(
                            R.id.tv_tips,
                            800L)) {
                        ViewClickInstrumentation.clickOnView(param);
                        return;
                    }

                    if (!isKeepTips) {
                        getPopupWindow(SwipeActivity.this).dismiss();
                    }

                    SwipeResultUtil.jumpToHelp(SwipeActivity.this, SwipeActivity.this.stewardServiceInfo,
                            getCardIndex(SwipeActivity.this), uiHandler);

                    SwipeHianalyticsUtil.reportEvent(mContext, "wallet_swipecard_tips",
                            SwipeResultUtil
                                    .buildResultMap(getDisplayCardName(SwipeActivity.this),
                                            getDisplayCardAid(SwipeActivity.this),
                                            1, isKeepTips ? 2 : 1));
                    ReportUtil.newBuilder("wallet_swipecard_tips")
                            .setDetail("tips onClick")
                            .report();
                    ViewClickInstrumentation.clickOnView(param);
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Any dismissal, whether by timer, click or outside touch, cancels the pending
                    // message 31 so it does not fire after the tip is gone.
                    if (uiHandler.hasMessages(31)) {
                        uiHandler.removeMessages(31);
                    }
                }
            });

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View param, MotionEvent event) {
                    // An outside touch that lands on the card image is consumed here, so
                    // PopupWindow never sees it and the tip is not dismissed. Any other touch
                    // returns false and gets the popup's default outside-touch handling.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                            && !getPopupWindow(SwipeActivity.this).isFocusable()) {
                        return SwipeResultUtil
                                .isPointInView(getCardImage(SwipeActivity.this), (int) event.getRawX(),
                                        (int) event.getRawY());
                    } else {
                        return false;
                    }
                }
            });
        }

        // 深色模式下设置文字颜色
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            amountText.setTextColor(getResources().getColor(com.huawei.wallet
                    .bankcard.R.color.CS_black));
        }

        amountText.setText((String) (msg.obj));
        // The tip sits to the right of the anchor and is raised over it. showAsDropDown measures y
        // from the anchor's bottom edge. For example, with a 200x120 px anchor at density 3:
        // offsetX = 200 + 24 = 224 and offsetY = -(120 + 12) = -132, so the tip's top is 12 px
        // above the anchor's top.
        final int offsetX = butlerView.getWidth()
                + com.huawei.pay.ui.util.UiUtil.convertDpToPx(mContext, 8.0f);
        final int offsetY = -butlerView.getHeight()
                - com.huawei.pay.ui.util.UiUtil.convertDpToPx(mContext, 4.0f);
        final String currentLanguage = LanguageUtil.getLanguageKey();
        logDebug("showButlerTips currentLanguage : " + currentLanguage + " and isKeepTips " + isKeepTips);
        // Posted to the anchor's queue, so showing and the analytics report happen after this
        // method returns. The card image may also be hidden by then, which is why availability is
        // checked again inside.
        butlerView.post(new Runnable() {

            @Override
            public void run() {
                // 乌语长押弹窗单独设置样式底图
                if (!TextUtils.isEmpty(currentLanguage) && currentLanguage.equals("ug-CN")) {
                    getContentLayout(SwipeActivity.this)
                            .setBackgroundResource(R.drawable.shape_swipe_steward_tips_ug);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getNoticeTextView(SwipeActivity.this)
                            .getLayoutParams();
                    lp.width = getResources().getDimensionPixelSize(R.dimen.card_result_126dp);
                    lp.height = getResources()
                            .getDimensionPixelSize(R.dimen.emui_corner_radius_bottomsheet);
                    getNoticeTextView(SwipeActivity.this)
                            .setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    getNoticeTextView(SwipeActivity.this)
                            .setLayoutParams(lp);

                    // 维吾尔语下弹窗向左偏移显示
                    int xOffset = -(offsetX + getResources()
                            .getDimensionPixelSize(R.dimen.card_result_134dp));
                    if (isSwipeAvailable(SwipeActivity.this)) {
                        SwipeActivity.this.logSwipeInfo("showAsDropDown ug-CN");
                        getPopupWindow(SwipeActivity.this)
                                .showAsDropDown(getCardImage(SwipeActivity.this), xOffset,
                                        offsetY);
                    }
                } else {
                    getContentLayout(SwipeActivity.this)
                            .setBackgroundResource(R.drawable.shape_swipe_steward_tips);
                    if (isSwipeAvailable(SwipeActivity.this)) {
                        SwipeActivity.this.logSwipeInfo("showAsDropDown !ug-CN");
                        getPopupWindow(SwipeActivity.this)
                                .showAsDropDown(getCardImage(SwipeActivity.this), offsetX,
                                        offsetY);
                    }
                }
                // The auto-dismiss time is in seconds and is converted to milliseconds for the
                // handler. A value of zero or less, or a tip that must stay, schedules nothing,
                // and the tip then stays until dismissed.
                long timeout = SwipeResultUtil
                        .parseMarketingWaitTime(SwipeActivity.this.stewardServiceInfo.getAutoDismissTime());
                if ((timeout > 0L) && !isKeepTips) {
                    uiHandler.sendEmptyMessageDelayed(31, timeout * 1000L);
                }
                SwipeHianalyticsUtil.reportEvent(mContext, "wallet_swipecard_tips",
                        SwipeResultUtil.buildResultMap(getDisplayCardName(SwipeActivity.this),
                                getDisplayCardAid(SwipeActivity.this),
                                0, isKeepTips ? 2 : 1));
                ReportUtil.newBuilder("wallet_swipecard_tips")
                        .setDetail("tips show")
                        .report();
            }
        });
    }

    public final void setFailedAlertText(Fragment currentFragment, CardListItem currentCard) {
        // currentCard must not be null. Only groups 4 and 6 on the failed page get the access-card
        // text, and the text differs when issuerTag is "swipecard_byd_fail".
        if ((currentCard.getCardGroup() == 4
                || currentCard.getCardGroup() == 6)
                && (currentFragment instanceof TransactionFailedFragment)) {
            int failedText = R.string.access_card_swipe_done_alert_text_failed;

            if ("swipecard_byd_fail".equals(issuerTag)) {
                failedText = R.string.access_card_swipe_done_byd_alert_text_failed;
            }

            ((TransactionFailedFragment) currentFragment).setAlertText(failedText);
        }
    }

    public final HiVoiceMatchCardInfo getVoiceMatchCardInfo() {
        SafeIntent intent = new SafeIntent(getIntent());
        // Missing extras give -1 for both types and null for the product name.
        int voiceCardType = intent.getIntExtra("card_support_type", -1);
        int voiceCardGroupType = intent.getIntExtra("card_group_type", -1);
        String voiceCardName = intent.getStringExtra("card_product_name");

        HiVoiceMatchCardInfo info = new HiVoiceMatchCardInfo();
        info.setCardSupportType(voiceCardType);
        info.setCardGroupType(voiceCardGroupType);
        info.setCardProductName(voiceCardName);
        return info;
    }

    public final void updateMarketCard(CardListItem currentCard) {
        swipeListController.showPaymentCode(currentCard);
    }

    /**
     * The progress is dismissed and the query flag is cleared on every completion. The password
     * dialog is considered only when a swipe was waiting on this query, and the waiting flag is
     * consumed here.
     */
    public final void onWalletInfoQueryComplete() {
        dismissProgressOnUi();
        isInfoQuerying = false;

        if (!isNeedToContinueSwipe) {
            return;
        }
        isNeedToContinueSwipe = false;
        if (swipeListController == null) {
            logDebug("onWalletInfoQueryComplete and swipeListController == null");
            return;
        }
        CardListItem item = getCurrentCard();

        if (item.getCardGroup() == 20) {
            logDebug("onWalletInfoQueryComplete, card is dcep");
            showPayPassConfirmDialog(item.getCardGroup());
        } else if (item.getCardGroup() == 1) {
            logDebug("onWalletInfoQueryComplete group == type_bank  ");
            showPayPassConfirmDialog(1);
        } else if (item.getCardGroup() == 3) {
            logDebug("onWalletInfoQueryComplete group == type_ctid  ");
            showPayPassConfirmDialog(3);
        } else if (item.getCardGroup() == 41) {
            logDebug("onWalletInfoQueryComplete group == walletKit_no_NFC  ");
            showPayPassConfirmDialog(41);
        } else if (AccessAndWhiteCardAuthUtil
            .isNeedAuthForCardItem(this.getApplicationContext(), item)) {
            logDebug("onWalletInfoQueryComplete AccessAndWhite " + "isNeedAuth ");
            showPayPassConfirmDialog(item.getCardGroup());
        } else if (item.getCardGroup() == 43) {
            logDebug("onWalletInfoQueryComplete medicare card");
            showPayPassConfirmDialog(item.getCardGroup());
        } else {
            logDebug("onWalletInfoQueryComplete ");
        }
    }

    public final void showTipTextOnUi(final String token) {
        UIUtil.runOnUiThread(() -> showTipText(token));
    }

    /**
     * Groups 2, 4 and 6 share the access-card timeout text. For any other group, neither the
     * fragment nor alertTimeoutText is changed.
     */
    public final void changeAlertTimeoutText(TransactionTimeoutFragment timeoutFragment, int bglGroupType) {
        if (bglGroupType == 3) {
            int resId = com.huawei.base.R.string.nfc_swipe_done_alert_text_ctid_timeout;
            timeoutFragment.setAlertText(resId,
                    swipeVariable.isFromFieldOn(), isPasswordVerified);
            alertTimeoutText = getString(resId);
        } else if (bglGroupType == 4 || bglGroupType == 6) {
            int resId = R.string.access_card_swipe_done_alert_text_timeout;
            timeoutFragment.setAlertText(resId,
                    swipeVariable.isFromFieldOn(), isPasswordVerified);
            alertTimeoutText = getString(resId);
        } else if (bglGroupType == 2) {
            int resId = R.string.access_card_swipe_done_alert_text_timeout;
            timeoutFragment.setAlertText(resId,
                    swipeVariable.isFromFieldOn(), isPasswordVerified);
            alertTimeoutText = getString(resId);
        } else if (bglGroupType == 20) {
            int resId = R.string.dcep_swipe_time_out_tip;
            timeoutFragment.setAlertText(resId,
                    swipeVariable.isFromFieldOn(), isPasswordVerified);
            alertTimeoutText = getString(resId);
        } else if (bglGroupType == 1) {
            int resId = R.string.swipe_bankcard_alert_text_timeout;
            timeoutFragment.setAlertText(resId,
                    swipeVariable.isFromFieldOn(), isPasswordVerified);
            alertTimeoutText = getString(resId);
        } else {
            logDebug("changeAlertTimeoutText null");
        }
    }

    /**
     * isPasswordVerified is cleared on every call, even when currentCard is null and nothing else
     * happens. The TA debug mode is turned off for every verify type except 4.
     */
    public void toNextStep(boolean keepWaiting) {
        logDebug("toNextStep, mIsDefaultCard = " + isCardSwiped
                + " verifyType " + swipeVariable.getVerifyType());
        boolean isFragmentCreated = false;
        isPasswordVerified = false;

        if (swipeVariable.getVerifyType() != 4) {
            WalletTaManager.getOrInitInstance(mContext).setDebugMode(false);
        }

        final CardListItem currentCard = getCurrentCard();
        if (currentCard == null) {
            logInfo("toNextStep, current transaction card is null!");
            return;
        }
        logDebug("toNextStep, currentCard = " + currentCard.getAid());
        cardNumber = currentCard.getReferenceId();
        aid2 = currentCard.getAid();

        SwipeLogicManager.getInstance(this.getApplicationContext()).syncCurrentSwipeCardToNfc(currentCard);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshCardButton(currentCard);
            }
        });

        if ("card_allpowerful".equals(currentCard.getIssuerId())) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(10003);
            }
        }

        // When the card is handled directly, none of the menu, fragment or state resets below run.
        if (handleSpecialCardGroup(currentCard)) {
            logDebug("direct to next step, true");
            return;
        }

        boolean supportScanItem = currentCard.getCardGroup() == 1 || MemberDisplayManager
            .isMemberCardGroup(currentCard.getCardGroup());
        if (supportScanItem && swipeListController != null) {
            SwipeDialogUtil.setupMenuItems(SwipeActivity.this, currentCard,
                    !swipeVariable.isFromFieldOn(), fromNfcSwipe, swipeListController
            );
        } else {
            SwipeDialogUtil.hideQrcodeMenuItems();
        }

        if (currentCard.getCardGroup() != 1) {
            SwipeVariableUtil.setHasLastSwipeTime(false);
        } else {
            WalletProcessAnalysisUtil.recordProcessStep("Wallet_030",
                    "addOrShowFragment start",
                    false);
            checkAndShowCardPayment(currentCard, waitingFragment == null);
        }

        // Group 9 and member card groups return before the waiting fragment is set up.
        // clearSwipeState and resetVerifyState are not called for them.
        if (currentCard.getCardGroup() == 9) {
            Fragment rideCodeFragment = new Fragment();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            showFragment(fragments, rideCodeFragment, "rideCode");
            swipeListController.showRideCodeOrDelay(currentCard);
            return;
        }

        // A locked group 2 card only gets the lock dialog. No waiting page is shown for it.
        if (currentCard.getCardGroup() == 2
                && SwipeCardUtils.isCardLocked(currentCard.getAid())) {
            showLockCardDialog(currentCard.getAid());
            return;
        }

        // needSpacing is read from field detection only for groups 4 and 6, and for group 2 when
        // AccountComonUtil.isChina2() is false. It is later applied as a 20dp bottom spacing on
        // the waiting fragment.
        final boolean needSpacing;
        if (4 == currentCard.getCardGroup()
                || 6 == currentCard.getCardGroup()
                || (2 == currentCard.getCardGroup()
                && !AccountComonUtil.isChina2())) {
            needSpacing = isFieldDetected();
            // Group 4 gets its service view only after the waiting fragment is added.
            if (4 != currentCard.getCardGroup()) {
                swipeListController.showCardServiceView(currentCard);
            }
        } else {
            needSpacing = false;
        }

        if (currentCard.getCardGroup() == 20
                && currentCard.getCardType() == 0) {
            // The guide flag defaults to true when unset. In that case the balance is queried on a
            // pool thread; otherwise a masked balance is shown.
            boolean isShowDlg = DcepSpUtil.getInstance().getBoolean("sp_is_show_eye_swipe_guide", true);
            if (isShowDlg) {
                ThreadPoolFactory.executeByType(10010, "SwipeActivity", "queryDcepBalance", this::handleDcepWalletInfo);
            } else {
                showDcepBalance("**.**");
            }
        }

        if (MemberDisplayManager.isMemberCardGroup(currentCard.getCardGroup())) {
            Fragment marketFragment = new Fragment();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            showFragment(fragments, marketFragment, "market");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMarketCard(currentCard);
                }
            });
            return;
        }

        // Despite its name, this flag is true unless the issuer is one of the three listed IDs.
        // Only then do oversea group 6 cards get the code or oversea view.
        boolean isNoNeedSwipePage = !TextUtils.equals(
            currentCard.getIssuerId(), "key_hwhousehold");
        isNoNeedSwipePage = isNoNeedSwipePage && !TextUtils.equals(
            currentCard.getIssuerId(), "key_parkcard");

        isNoNeedSwipePage = isNoNeedSwipePage && !TextUtils.equals(
            currentCard.getIssuerId(), "MembershipCard_NFC");
        if (currentCard.getCardGroup() == 6
                && SwipeCardUtils.isOverseaCard(currentCard) && isNoNeedSwipePage) {
            boolean isNeedShowCampusCode4AccessCard = CampusCardControlUtils
                    .isCampusPaySupported(mContext, currentCard.getWhitePassTypeID());
            if (isNeedShowCampusCode4AccessCard) {
                swipeListController.showPaymentCode(currentCard);
            } else {
                swipeListController.showOverseaCardView(currentCard, true);
            }
        }

        boolean isShowCardPayment = SwipeCardUtils.isShowCardPaymentView(
                swipeVariable, currentCard) && !UsingQrCodeUtil.isQrCodeCollapsed();
        // 滑卡进展页
        if (waitingFragment == null) {
            logDebug("toNextStep waitingTransactionFragment is null");
            waitingFragment = new WaitingTransactionFragment(swipeVariable.getVerifyType(),
                    lastSwipeTag, hasWindowFocus, this, currentCard, isShowCardPayment, swipeVariable);
            waitingFragment.setJumpFromSrc(swipeVariable.getJumpFromSrc());
            Bundle bundle = new Bundle();
            bundle.putString("wallet_process_start_timestamp", processStartTimestamp);
            // The non-short-circuit | evaluates both getters. The flag is true if either one is
            // set.
            bundle.putBoolean("is_from_finer_print", swipeVariable.isFromBlackScreenFingerPrint()
                    | swipeVariable.isFromDoubleClickPowerBtn());
            waitingFragment.setArguments(bundle);
            isFragmentCreated = true;
        }

        SwipeEventReportUtil.getInstance(getApplicationContext()).reportAwakeSwipe(currentCard);

        int verifyType = swipeVariable.getVerifyType();

        if ((swipeVariable.getVerifyType() != -1)
                && (lastVerifyType != -1)) {
            // Packs two verify types into one int: the current type in the low 16 bits and
            // lastVerifyType in the high 16 bits. For example, current 4 and last 2 give
            // 0x00020004 (131076). If either value is -1, the raw current type is passed through
            // unpacked.
            verifyType = swipeVariable.getVerifyType() & 0xFFFF | (lastVerifyType << 16) & 0xFFFF0000;
        }
        waitingFragment.updateCardType(currentCard, verifyType, lastSwipeTag, isShowCardPayment, keepWaiting);
        logDebug("start to check waitingTransactionFragment isFragmentForeground and userVisibleHint"
                + waitingFragment.isResumed() + " getUserVisibleHint "
                + waitingFragment.getUserVisibleHint()
                + " tempVerifyType=" + verifyType);

        // A fragment already in front and visible only has its brief view updated. Otherwise it is
        // added or re-shown under the "waiting_swipe" tag.
        if (waitingFragment.isResumed() && waitingFragment.getUserVisibleHint()) {
            updateBriefView("waiting_swipe");
        } else {
            SwipeCardProcessUtil.classTypeScanPayMiddle(
                "addOrShowFragment waitingTransactionFragment");
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            showFragment(fragments, waitingFragment, "waiting_swipe");
        }

        if (4 == currentCard.getCardGroup()) {
            swipeListController.showCardServiceView(currentCard);
        }
        waitingFragment.updateMarginBottom(Util.dpToPx(mContext, 20.0f), needSpacing);
        if (currentCard.getCardGroup() == 1) {
            waitingFragment.setIconListVisible(true);
        }
        resetSwipeDoneState();
        // The last-network check runs on a pool thread and only for group 6 cards.
        if ((lastNetWorkCallback != null) &&
                (currentCard.getCardGroup() == 6)) {
            ThreadPoolFactory.executeByType(10010, "SwipeActivity",
                    "checkLastNetWorkCon", () -> checkLastNetWorkCon(currentCard));
        }
        resetVerifyState();
        // The traffic card is loaded only on the call that created the waiting fragment, and only
        // if it is not loaded yet.
        if (isFragmentCreated && currentCard.getCardGroup() == 2
                && !swipeListController.getTrafficViewController().isCardLoaded()) {
            swipeListController.updateTrafficCard(currentCard);
        }
    }

    public final void checkLastNetWorkCon(CardListItem currentCard) {
        // The field is read once, so the null check and the call use the same reference while this
        // runs on a pool thread.
        LastNetWorkCallBack callback = lastNetWorkCallback;
        if ((callback != null) && (currentCard != null)) {
            callback.requestLastNetWork(getApplicationContext(),
                    currentCard.getWhitePassTypeID(), currentCard.getAid());
        }
        logInfo("new Thread Runnable mLastNetWorkCallback.checkLastNetWorkCon!");
    }

    public boolean autoSelectFlag = true;

    public boolean isFloatButtonEnabled = false;

    public ImageView floatButtonImage;

    public boolean isResumed = false;

    public HwImageView mIvButler;

    public TransportationCardSwipeManager transportationSwipeManager;

    public boolean isCardListLoaded = false;
    /**
     * Bit 0x1 is set by message 15 (list refresh finished) and bit 0x10 by message 16 (intelligent
     * switch check finished). Bits are ORed, so the two may arrive in either order.
     */
    public int conditionFlag = 0;
    public boolean hasFpHintShown = false;
    public boolean isPaymentDone = false;
    public List<CardListItem> lastPayableList = new ArrayList<>();

    // Outside China, starts an overseas card sync when the list holds no bank card.
    public final boolean checkOverSeaCardSync(List<CardListItem> list) {
        if (!AccountComonUtil.isChina2()) {
            boolean isExistBankCard = false;
            boolean isExistOtherCard = false;
            if (!Util.isEmpty(list)) {
                for (CardListItem item : list) {
                    // The loop stops at the first bank card, so isExistOtherCard is only set by
                    // cards listed before it. It only matters when no bank card exists, and then
                    // every item has been counted.
                    if (item.getCardGroup() == 1) {
                        isExistBankCard = true;
                        break;
                    }
                    isExistOtherCard = true;
                }
            }
            logDebug(" overSeaCardSync isExistBankCard :" + isExistBankCard + "and isExistOtherCard:" + isExistOtherCard);
            if (!isExistBankCard) {
                ThreadPoolFactory.execute(10010, "SwipeActivity", "overSeaCardSync", new WalletRunnable() {
                    @Override
                    public void run() {
                        SwipeActivity activity = SwipeActivity.this;
                        // This runs on a pool thread. It clears isAnimating, syncs with the CPLC,
                        // then queries payable cards and refreshes the bank card list, so the list
                        // reflects the sync.
                        activity.isAnimating = false;
                        activity.logSwipeInfo(" need sys card ,start sys");
                        new OverSeaCardSysTask(SwipeActivity.this.mContext)
                                .sysCardList(ESEInfoManager.getInstance(SwipeActivity.this.mContext).queryCplc());
                        SwipeActivity.this.logSwipeInfo(" need sys card ,sys end ");
                        SwipeActivity.this.cardInfoManagerApi
                                .queryPayableCards(SwipeActivity.getQueryPayableCardCallback(SwipeActivity.this));
                        SwipeActivity.this.cardInfoManagerApi.refreshCardList("bankCard");
                    }
                });
                // This returns false only outside China when the list is null or empty. Example:
                // [transit] starts a sync and returns true; [] starts a sync and returns false.
                if (!isExistOtherCard) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Every item whose aid matches is updated, not just the first. A null aid matches items whose
     * aid is null.
     */
    public final void setWhiteCardNeedAuth(String aid, boolean isNeedAuth) {
        for (CardListItem item : SwipeActivity.this.cardItems) {
            if (TextUtils.equals(item.getAid(), aid)) {
                item.setNeedAuthWhiteCard(isNeedAuth);
            }
        }
        logDebug("changeWhiteCardNeedAuth:" + aid + "to isNeedAuth:" + isNeedAuth);
    }

    public final void checkAndShowCardPayment(CardListItem cardListItem, boolean isUpdate) {
        if (SwipeCardUtils.isShowCardPaymentView(swipeVariable, cardListItem)) {
            // With the QR code collapsed and a non-petal card, only the open-code icon is shown.
            // Otherwise the payment view is posted to the main thread unless the list is locked.
            if (UsingQrCodeUtil.isQrCodeCollapsed() && !BankCardCommonUtil.isPetalCard(cardListItem)) {
                SwipeActivity.this.swipeListController.showOpenCodeIconOnDisplay();
            } else if (!SwipeActivity.this.swipeListController.isLocked()) {
                UIUtil.runOnMainThread(() -> startCardPayment(cardListItem, isUpdate));
            }
        } else {
            BaseHianalyticsUtil.reportLog("swipe_tag", 2,
                    "swipe activity start type :" + swipeVariable.getJumpFromSrc() + " is show card payment view false ");
        }
    }

    public final void startCardPayment(CardListItem cardListItem, boolean isUpdate) {
        // The update flag takes effect only after the first bank card has passed.
        SwipeActivity.this.swipeListController.showPaymentView(cardListItem,
                isUpdate && SwipeVariableUtil.isFirstBankCardPassed());
    }

    public boolean parseIdCardSwipeData(String cardId) {
        if (TextUtils.equals(cardId, "3")) {
            if (!TextUtils.isEmpty(SwipeDoneReceiver.getPosNo())) {
                logDebug("parseHciDataForIDcard: has posno");
                String posNo = SwipeDoneReceiver.getPosNo();
                if (this.mContext != null) {
                    logDebug("swipe eID and post swipe event");
                    String deviceId = ExpandReportUtil.getInstance().getDeviceId();
                    // Event value format is time|posNo|failed or success|deviceId, and it is sent
                    // only when mContext is set.
                    WalletHiAnalytics.onEvent(
                            0, "idcard_swipe_event_posno", System.currentTimeMillis() + "|" + posNo + "|"
                                    + (TextUtils.equals(SwipeDoneReceiver.getSignResult(), "0") ? "failed" : "success") + "|" + deviceId);
                }
            } else {
                logDebug("parseHciDataForIDcard: no posno");
            }
            // Only card id "3" is checked, and other ids return true. A failed sign ("0") is reset
            // to "1" so the next swipe does not see it again. The event above was built before the
            // reset, so it still records "failed".
            if (TextUtils.equals(SwipeDoneReceiver.getSignResult(), "0")) {
                SwipeDoneReceiver.setSignResult("1");
                logDebug("swipe idcard but sign is failed");
                return false;
            }
        }
        return true;
    }

    public final boolean isCardPaymentViewVisible(CardListItem item, int type, boolean hasMultipleDoor) {
        // All conditions must hold: a bank card (group 1), type 2, a single door, China, and the
        // waiting fragment added and visible.
        return item != null
                && item.getCardGroup() == 1
                && type == 2
                && !hasMultipleDoor
                && AccountComonUtil.isChina2()
                && SwipeCardUtils.isShowCardPaymentView(swipeVariable, item)
                && waitingFragment != null
                && waitingFragment.isAdded()
                && waitingFragment.isVisible();
    }

    public final boolean checkAndShowFpTip() {
        // When coming from the black-screen fingerprint with the tip layout present, no dialog is
        // shown and false is returned.
        if (swipeVariable.isFromBlackScreenFingerPrint() && swipeTipLayout != null) {
            LogC.info("SwipeActivity", "checkAndShowFpTip, fingerprint swipeTipLayout has shown");
            return false;
        }

        return SwipeDialogUtil.showFpTipDialog(this, 2,
            swipeVariable.isFromBlackScreenFingerPrint() && !fieldDetected, true);
    }

    public final boolean handleAuthMessage(Message message) {
        switch (message.what) {
            case 10002:
                handler.removeMessages(10002);
                if (swipeListController != null && swipeListController.isLocked()) {
                    queryUnionPayPush(false);
                }
                return true;

            case 10003:
                // Pending 10004 messages are dropped first so a queued clear cannot undo the
                // secure flag set here.
                handler.removeMessages(10004);
                HwSecureScreen.setSecureScreen(getWindow(), true);
                return true;

            case 10004:
                HwSecureScreen.setSecureScreen(getWindow(), false);
                return true;

            case DELAY_FINISH_CODE:
                // Duplicate queued messages are dropped. The bundle keys must match the sender's
                // spelling, and a missing isNeedAuth reads as false, so no close callback is
                // registered.
                handler.removeMessages(DELAY_FINISH_CODE);
                BaseBundle data = message.getData();
                if (data != null) {
                    String aid = data.getString("bunlde_aid");
                    boolean isNeedAuth = data.getBoolean("bunlde_isNeedAuth");
                    setWhiteCardNeedAuth(aid, isNeedAuth);
                    if (isNeedAuth) {
                        registerCloseTransactionCallback();
                    }
                } else {
                    logError("handleMessageTwo auth swipe bundle is null");
                }
                return true;

            default:
                return false;
        }
    }

    public final void updateHealthCodeView(int procType) {
        // Only procType 103 shows the health code button; any other value resets it.
        if (procType == 103) {
            EpHealthCodeOperator.showHealthCodeButton(floatButtonImage, healthCodeBubbleOperator);
        } else {
            EpHealthCodeOperator.resetHealthCodeButton(floatButtonImage, healthCodeBubbleOperator);
        }
    }

    public void checkPayPassword() {
        // The server is asked when the local pay-password flag is unset, or in China when the
        // cached status is "-2". Otherwise the password counts as set.
        if (!NFCPreferences.getInstance(getApplicationContext())
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)
                || (AccountComonUtil.isChina2() && "-2".equals(SwipeCardUtils.getSecurityLockType(this.mContext)))) {
            checkPayPwdFromServer();
        } else {
            logDebug("payPasswordCheck, have set pwd");
            if (payPasswordLatch != null) {
                payPasswordLatch.countDown();
            }
        }
    }

    public final void showLocationPermissionRequest() {
        String accountId = AccountManager.getInstance().getAccountId(this.mContext);
        // Guards run in order: account and region, pay-button launch, smart swipe setting, then a
        // non-empty card list. The permission is requested only if all pass.
        if (TextUtils.isEmpty(accountId) || !AccountComonUtil.isChina2()) {
            logDebug("showLocationPermissionRequest, not China or accountId is empty: " + TextUtils.isEmpty(accountId));
            return;
        }
        if (swipeVariable.isFromPayButton()) {
            logDebug("showLocationPermissionRequest, isFromPayButton");
            return;
        }
        if (!IntelligentSwitchCardUtil.isSmartSwipeEnabled(BaseCommonContext.getContext())) {
            LogC.info("SwipeActivity", "for SmartSwipeCard is disabled, LocationPermission is not required.");
            return;
        }
        if (this.cardItems.size() == 0) {
            LogC.info("SwipeActivity", "for empty card list, LocationPermission is not required.");
            return;
        }
        WalletHmsLocationManager.getInstance().refreshLocationWithRequestPermissions(
            this,
            true,
            true,
            hasRequiredPermissions -> refreshLocationCallBack(hasRequiredPermissions));
    }

    @Override
    public void startLimitSwipeCheck() {
        // The start time is recorded before the check so the logged duration covers it.
        ProcessDurationLogger.setStartTime(System.currentTimeMillis());
        LimitSwipeCardManager.getInstance(this.mContext)
                .checkLimitSwipe(this, swipeListController, isCardSwiped, aidList, lastPayableList);
    }

    public void checkAndStartNewSwipe(int currentCardType) {
        // The card type is stored in rootLayoutMode before any early return below.
        rootLayoutMode = currentCardType;
        String info = "checkAndStartNewSwipe,should check finger print or password before activate the card. card type="
                + currentCardType;
        logDebug(info);
        BaseHianalyticsUtil.reportInfo(info);
        CardListItem cardListItem = null;
        // Integer.MIN_VALUE stays when there is no current card, so none of the group checks below
        // match.
        int currentCardGroup = Integer.MIN_VALUE;
        if (this.swipeListController != null) {
            cardListItem = getCurrentCard();
            if (cardListItem != null) {
                logDebug("checkAndStartNewSwipe : getCurrentCard not null.");
                currentCardGroup = cardListItem.getCardGroup();
            }
        }
        if (currentCardType == 1 && this.swipeListController != null && cardListItem != null) {
            if (TextUtils.equals(cardListItem.getCardCategory(), "1")) {
                FinancialRouter.getInstance(this.mContext).setCurrentCardInfo(this.mContext, 1, cardListItem.getReferenceId());
            } else {
                FinancialRouter.getInstance(this.mContext).setCurrentCardInfo(this.mContext, 0, cardListItem.getReferenceId());
            }
        }
        // The checks below run in order: petal card, then group 41, then groups that need no
        // verify, then the group 43 screen-on. Each of the first three skips verification and
        // returns.
        if (BankCardCommonUtil.isPetalCard(cardListItem)) {
            LogC.info("SwipeActivity", "petal card no need show verify dialog");
            toNextStep2(false);
            return;
        }
        // Group 41 skips verify only when opened from the black-screen fingerprint or when the
        // keyguard is not locked. verifyType -1 marks the swipe as unverified.
        if (currentCardGroup == 41
                && (swipeVariable.isFromBlackScreenFingerPrint() || !KeyguardUtil.isKeyguardLocked(this.mContext))) {
            logDebug("checkAndStartNewSwipe : walletKit no NFC card or medicare card open qr.");
            swipeVariable.setVerifyType(-1);
            toNextStep2(false);
            return;
        }
        if (MemberDisplayManager.isNoVerifyCardGroup(currentCardGroup)) {
            LogC.info("SwipeActivity", "member or medicare card no need show verify dialog");
            toNextStep2(false);
            return;
        }
        if (this.swipeListController != null) {
            if (currentCardGroup == 43) {
                MedicareScreenOnManager.getInstance(this).restartCountdown("SwipeActivity");
            }
        }
        // While wallet info is being queried, the swipe is only flagged to continue, and a loading
        // dialog is shown if none is up.
        if (this.isInfoQuerying) {
            logDebug("checkAndStartNewSwipe : walletIfoGetting true");
            if (this.progressDialog == null || !this.progressDialog.isShowing()) {
                showProgressDialogOnUi(getString(com.huawei.base.R.string.nfc_loading));
            }
            this.isNeedToContinueSwipe = true;
        } else {
            this.isNeedToContinueSwipe = false;
            // Free verify applies once the first bank card has passed, and only to groups 1 and 43
            // and member groups. It is marked used and reported with result 0.
            if ((currentCardGroup == 1 || currentCardGroup == 43
                    || MemberDisplayManager.isMemberCardGroup(currentCardGroup)) && SwipeVariableUtil.isFirstBankCardPassed()) {
                SwipeVariableUtil.setFirstBankCardPassed(false);
                swipeVariable.setVerifyType(-1);
                SwipeEventReportUtil.getInstance(this.mContext).setVerifyResult(0);
                toNextStep2(true);
            } else {
                final CardListItem card = cardListItem;
                // runOnUiThread runs at once on the main thread but is posted from other threads,
                // so prepareCardVerify may then run after the dialog call below.
                runOnUiThread(() -> prepareCardVerify(card));
                showPayPassConfirmDialog(currentCardType);
            }
        }
    }

    public final boolean handleRefreshMessage(Message message) {
        switch (message.what) {
            case 10:
                loadCardsThenSwipe(2);
                return true;

            case 11:
                processSwipeList();
                return true;

            case 29:
                finishWithReason("handler activity finish exit");
                return true;

            case 15:
                logDebug("SwipeActivity Handler, receive REFRESH_VIEW_LIST_FINISH, isFromFieldOn="
                    + swipeVariable.isFromFieldOn());
                // checkToIntelligentSwitchCard runs after each of messages 15 and 16 and reads the
                // combined conditionFlag bits.
                conditionFlag |= 1;
                // The intelligent switch check starts only when the swipe did not come from a
                // field-on event and smart swipe is enabled.
                if (!swipeVariable.isFromFieldOn() && IntelligentSwitchCardUtil.isSmartSwipeEnabled(BaseCommonContext.getContext())) {
                    SwipeTransactionManager.getInstance(mContext).prepareIntelligentSwitch();
                }
                checkToIntelligentSwitchCard();
                return true;

            case 16:
                logDebug("SwipeActivity Handler, receive CHECH_INTELLIGENT_SWITCH_CARD_FINISH");
                conditionFlag |= 0x10;
                checkToIntelligentSwitchCard();
                return true;

            case 17:
                // Message 17 must carry a String in obj.
                switchCardAfterDelay((String) message.obj);
                return true;

            case 18:
                showOpenCardGuide("no matched card");
                return true;

            default:
                return false;
        }
    }

    @HAInstrumented
    public final void onHealthCodeClick(View view) {
        swipeVariable.setNeedFinishBackGroundSwipeActivity(false);
        swipeVariable.setShowingHealthCode(true);
        isResumed = true;
        if (this.isFloatButtonEnabled) {
            // The pending finish is replaced by one 65000 ms (65 s) out so the health code stays
            // open.
            this.handler.removeMessages(29);
            delayFinishActivity(65000);
        }
        EpHealthCodeOperator.openHealthCode(view, this.mContext, this,
            true, this.isFloatButtonEnabled);
        EpHealthCodeCacheManager.getInstance()
            .registerCallback(procType -> updateHealthCodeView(procType), 1002);
        ViewClickInstrumentation.clickOnView(view);
    }

    public void checkPayPwdFromServer() {
        String cacheUuid = AccountManager.getInstance().getCachedUserId();
        String preUuid = AccountManager.getInstance().getUserId(this);
        // The cached user id is preferred over the stored one. Setting isInfoQuerying makes
        // checkAndStartNewSwipe defer until the query ends.
        if (cacheUuid != null || preUuid != null) {
            logDebug("payPwdCheckFromServer" + " start queryWalletInfo");
            this.isInfoQuerying = true;
            this.isNeedToContinueSwipe = false;
            queryWalletInfo(cacheUuid == null ? preUuid : cacheUuid, 17408);
        } else {
            logDebug("payPwdCheckFromServer");
            if (payPasswordLatch != null) {
                payPasswordLatch.countDown();
            }
        }
    }

    public final void postUiRefresh() {
        UIUtil.runOnMainThread(() -> showNoPayEnabled());
    }

    @Override
    public void updateBriefViewOrArrow(boolean isUpdate, String cardId) {
        if (this.swipeListController != null) {
            logDebug("updateBriefViewOrArrow initOrResetBriefView, showArrow " + isUpdate);
            if (isUpdate) {
                // The card update is posted before the brief view is reset.
                swipeListController.postCardUpdate(cardId);
            }
            this.swipeListController.initOrResetBriefView(cardId);
        } else {
            logDebug("updateBriefViewOrArrow swipeListController is null");
        }
    }

    public final void checkCanFinishOnStop() {
        boolean isAppLocked = QuickPayUtil.getInstance().isAppLocked(this.mContext);
        // Finishing on stop needs both an unlocked app and a back-key exit.
        if (!isAppLocked && this.backKeyExited) {
            logDebug("checkCanFinishOnStop  exit");
            finishWithReason("stop activity to finish");
        } else {
            logDebug("isApplock: " + isAppLocked
                + ", isUserClickHomeOrRecentAps: " + this.backKeyExited);
        }
    }

    public final boolean handleButlerMessage(Message message) {
        switch (message.what) {
            case 30:
                this.autoSelectFlag = true;
                showButlerTips(message);
                break;

            case 31:
                PopupWindow popupWindow = this.popupWindow;
                if (popupWindow != null && popupWindow.isShowing()) {
                    this.popupWindow.dismiss();
                }
                break;

            case 32:
                if (!ElderModeUtil.isElderModeActive()) {
                    this.butlerView.setVisibility(View.VISIBLE);
                } else {
                    logDebug("handler isElderMode mIvButler gone");
                    // INVISIBLE keeps the butler icon's layout space in elder mode. mIvButler must
                    // be non-null here.
                    this.butlerView.setVisibility(View.INVISIBLE);
                }
                break;

            case 33:
                // The index is stored but false is returned, so the message still reaches other
                // handlers.
                this.cardIndex = message.arg1;
                return false;

            case 34:
                if (this.transportationSwipeManager != null) {
                    this.transportationSwipeManager.onQueryTransUnfinishedOrderResult(message);
                }
                break;

            case 35:
                if (this.transportationSwipeManager != null) {
                    this.transportationSwipeManager.onPayTransUnfinishedOrderResult();
                }
                break;

            default:
                return false;
        }
        return true;
    }

    public final void loadSupportedCardIds() {
        this.cardIdList = SwipCardUtils.getLastThreeCard(this.mContext);
    }

    public final void playSwipeDoneSound(int soundType) {
        // A done sound plays only for types 1, 2 and 6.
        if (soundType == 1 || soundType == 2 || soundType == 6) {
            SwipeDoneSoundManager.getInstance().playIfOpen();
        }
    }

    public void showPayPassConfirmDialog(int checkMode) {
        // Check mode 36 shows no dialog at all.
        if (checkMode == 36) {
            logDebug("showPayPassConfirmDialog type is promo");
            return;
        }
        if (checkMode == 1 && this.swipeListController != null) {
            // In check mode 1 the current card is dereferenced, so it must be non-null. Each
            // branch below fetches DFBusiness info and returns; its callback continues the flow,
            // and checkAuthForCardGroup is not reached here.
            final CardListItem card = getCurrentCard();
            if ("curvecard".equals(card.getAid())) {
                this.swipeListController.fetchCardInfo(
                    "DFBusiness",
                    info -> refreshCurveCardStatus(info)
                );
                return;
            }
            if (BankCardTypeUtil.isBancomatIssuer(card.getIssuerId())) {
                swipeListController.fetchCardInfo(
                        "DFBusiness",
                        info -> handleBancomatResult(checkMode, card, info));
                return;
            }
            if (CommonUtil.isDfBusinessSupported()) {
                swipeListController.fetchCardInfo(
                        "DFBusiness",
                        info -> onAuthResult(checkMode, info));
                return;
            }
        }
        checkAuthForCardGroup(checkMode);
    }

    public final void handleFpPowerOnHint() {
        if (swipeVariable.isFromBlackScreenFingerPrint()) {
            String activityName = SwipeCardBaseUtil.getTopActivityName(this.mContext);
            // A detected field, or a wallet payment or scan result on top, shows the black-screen
            // fingerprint UI instead of the tip.
            if (fieldDetected || ("com.huawei.wallet".equals(SwipeCardBaseUtil.getTopPackageName(this.mContext))
                    && ("com.huawei.wallet.nfc.bankcard.paymentcode.ui.QrcodePayResultActivity"
                            .equals(activityName)
                            || "com.huawei.wallet.pass.membership.swipe.MarketScanResultActivity"
                                    .equals(activityName)))) {
                showBlackScreenFingerPrint();
                SwipeDialogUtil.setFpPowerOnFlag(false);
            } else {
                if (!this.hasFpHintShown && !swipeVariable.isJumpToAddCard()) {
                    int showTipTimes = SwipeDialogUtil.getFpTipShowTimes(this.mContext);
                    // The tip is shown at most three times. Stored counts 0, 1 and 2 pass 1, 2 and
                    // 3 to the dialog.
                    if (!SwipeDialogUtil.isFpTipDisabled() && showTipTimes < 3) {
                        SwipeDialogUtil.showFpPowerOnTip(this, showTipTimes + 1);
                    } else {
                        logDebug("already mention the user to close fp poweron");
                    }
                    logDebug("onDestroy. unlock_not_for_pay=" + showTipTimes);
                }
                // The power-on flag is cleared on both branches once this runs.
                SwipeDialogUtil.setFpPowerOnFlag(false);
            }
        }
    }

    public final void reportSwipeFail(String errInfo, CardListItem cardListItem, ReportForSwipeResultBean baseHiAnalyticInfo) {
        // Nothing is reported for a null card. Otherwise baseHiAnalyticInfo must be non-null.
        if (cardListItem != null) {
            baseHiAnalyticInfo.setErrorInfo("swipe_fail:" + errInfo);
            HiServerUtil.reportSwipeResult(SwipeActivity.this.mContext, baseHiAnalyticInfo);
        }
    }

    public final void showSwipeGuideView(boolean show) {
        // Child accounts never see the guide, and isPaymentDone follows the shown state.
        if (AccountComonUtil.isChildAccount()) {
            show = false;
        }
        isPaymentDone = show;
        if (show) {
            updateSwipeStateOnUi(true);
            SwipeDialogUtil.showScanGuide(this.mContext, this.adStub, this.ivScan);
        } else {
            updateSwipeStateOnUi(false);
        }
    }

    public String preferredCardId;

    public boolean autoSelectTipEnabled = true;
    public boolean blackScreenTapDone = false;
    public String cachedLockState;
    public ViewStub adViewStub;
    public boolean healthCodeNotInflated = true;

    /**
     * The super-access-card check runs only for group 4 with a non-empty main service and aid.
     * Every other card, and one the TA lookup returns null for, goes straight to the ad query.
     */
    public final void preloadCardfaceAd(CardListItem currentCard) {
        boolean isMainServiceBlank = TextUtils.isEmpty(currentMainService)
                || TextUtils.isEmpty(currentCard.getAid())
                || currentCard.getCardGroup() != 4;
        BaseCardInfo cardInfo;
        if (!isMainServiceBlank) {
            cardInfo = WalletTaManager.getInstance(this)
                    .queryCardByWalletId(currentCard.getAid());

            if (cardInfo != null) {
                String BUSSINESS_ISSUER_ID = "super_accesscard";

                // an inactive super access card gets no cardface ad
                if ((TextUtils.equals(BUSSINESS_ISSUER_ID,
                        cardInfo.getBankIssuerId()))
                        && cardInfo.getCardStatus() != 2) {
                    logDebug("preDealSwipeCardfaceAd not active,return");
                    return;
                }
            }

        }
        logDebug("preDealSwipeCardfaceAd end, start query");
        SwipeCardfacePpsAdUtil.dealSwipeCardfacePpsAd(this, currentCard, cardfaceAdCallback);
    }

    /**
     * No auth starts for groups 0, 2, 9 or member groups, or for bike keys and cards that
     * AccessAndWhiteCardAuthUtil exempts. A valid TA token or fingerprint pay goes straight to
     * goToNextStep with verify type 4. Every other path ends in startAuthForGroup or
     * startLimitSwipeCheck.
     */
    public void checkAuthForCardGroup(int cardGroup) {
        if (1 != cardGroup) {
            SwipeVariableUtil.setHasLastSwipeTime(false);
        }
        byte[] random = WalletTaManager.getInstance(mContext).getRandom();

        logDebug("the target card group type is :" + cardGroup + " token is null " + (random == null) + ", isFromBlackScreenFingerPrint= " + swipeVariable.isFromBlackScreenFingerPrint() + ", isFingerType=" + canPayWithFinger());

        if (null != random) {
            if (SwipeCardUtils.isTokenValid(random)) {
                swipeVariable.setVerifyType(4);
                toNextStep(true);
                return;
            } else {
                // There is no return after an invalid token: the payment code views are reset, and
                // the fingerprint and group checks below still run.
                handleInvalidToken(cardGroup);
            }
        }

        if (canShowFingerPrintPay(cardGroup)) {
            swipeVariable.setVerifyType(4);
            logDebug("showPayPassConfirmDialogAfterBundle walmart - goToNextStep");
            toNextStep(true);
            return;
        }
        // Groups 2 and 0 end here with no auth and no next step.
        if (cardGroup == 2 || cardGroup == 0) {
            return;
        }
        // Group 9 and member card groups fall through and end without any auth call.
        if (9 != cardGroup) {
            if(!MemberDisplayManager.isMemberCardGroup(cardGroup)){
                CardListItem cardListItemTemp = getCurrentCard();
                if(cardListItemTemp != null && AccessCardUtil.isBikeKey(cardListItemTemp.getIssuerId())){
                    logDebug("bike key no need to auth");
                    return;
                }
                if (AccessAndWhiteCardAuthUtil.isNotAuthForCardItem(getApplicationContext(), getCurrentCard())) {
                    logDebug("the target card group  is  is not auth ");
                    return;
                }
                // An ICCE car key skips auth when its fingerprint switch is off, or when a
                // password is set and the keyguard is not locked. Either way it goes through the
                // limit-swipe check.
                if (cardListItemTemp != null && CarKeyUtil.isIcceCarKey(cardListItemTemp.getWhitePassTypeID())) {
                    boolean isFingerPrintQuickPayOpen = UserCenterPreferences.getInstance(this).getBoolean("print_finger_verify_car_enable", false);
                    if (!isFingerPrintQuickPayOpen) {
                        logDebug("Verification for car keys is turned off.");
                        startLimitSwipeCheck();
                        return;
                    } else if(SwipeCardUtils.isScreenLockSet(getApplicationContext()) && !KeyguardUtil.isKeyguardLocked(getApplicationContext())) {
                        logDebug("ICCE car key, isSettingPasswd=true, isScreenLocked=false, no need auth.");
                        startLimitSwipeCheck();
                        return;
                    }
                }

                initVerifyFingerprint(cardGroup);
                return;
            }
        }
    }

    /**
     * Field-on, double-click-power, HiVoice and pay-button entries are not in this list.
     */
    public final boolean isFromExternalEntry() {
        return swipeVariable.isFromAppShortCut()
                || swipeVariable.isFromPayChange()
                || swipeVariable.isFromCardDetail()
                || swipeVariable.isFromMainActivity()
                || swipeVariable.isFromKeyButton()
                || fromMembership
                || swipeVariable.isFromShortcut()
                || swipeVariable.isFromBlackScreenFingerPrint()
                || swipeVariable.isJumpFromHealthCode()
                || swipeVariable.isJumpFromMedicareCard()
                ;
    }

    /**
     * Does nothing when either the controller or its display manager is null. The display is reset
     * only when a payment code is supported and currently showing.
     */
    public final void handleInvalidToken(int cardGroup) {
        logDebug("handleTokenInvalid enter");
        if (swipeListController == null) {
            return;
        }
        CardDisplayManager cardDisplayManager = swipeListController.getCardDisplayManager();
        if (cardDisplayManager == null) {
            return;
        }
        cardDisplayManager.refreshPaymentCodeViews(1, cardGroup, true);
        if (CommonUtil.isSupportPaymentCode() && SwipeListController.isPaymentShown(swipeListController)) {
            swipeListController.resetCardDisplay();
        }
    }

    /**
     * This runs on the pool thread started by refreshSwipeListInBackground. Priority is raised
     * before the list work so that work runs at the higher priority.
     */
    public final void refreshSwipeListOnThread() {
        WalletThreadUtil.setHighPriority();
        processSwipeList();
        if (swipeListController != null) {
            swipeListController.refreshRecommendCards();
        }
        showLocationPermissionRequest();
    }

    /**
     * Without pay support, performSwipe gets 0 when preloading succeeds and the requested group
     * when it fails. For example, with cardgroup 5, success swipes with 0 and failure swipes with
     * 5.
     */
    public final void loadCardsThenSwipe(int cardgroup) {
        if (CommonUtil.isSupportPay()) {
            refreshPayList(cardgroup);
        } else {
            new NonPayLoadCardManager().preRefreshPayList(this, new NonPayLoadCardManager.LoadFinishCallback() {
                @Override
                public void onFinish(boolean result) {
                    SwipeCardProcessUtil.classTypeScanPayMiddle("justQueryCardInfo start");
                    justQueryCardInfo(result ? 0 : cardgroup);
                }
            });
        }
    }

    public void showRechargeEntrance(CardListItem position) {
        if (waitingFragment != null && waitingFragment.isAdded()) {
            waitingFragment.updateRechargeButton(position);
            logDebug("showRechargeEntrance, fragment has added ");
        } else {
            logDebug("showRechargeEntrance, fragment hasn't added ");
        }
    }

    /**
     * The first group-40 card swaps places with index 0, so [A, B, H] becomes [H, B, A]. The list
     * is changed in place, and an empty list or one with no match is left as is.
     */
    public final void moveHealthCodeCardToFront(List<CardListItem> list) {
        if (!swipeVariable.isShowingHealthCode() && !swipeVariable.isJumpFromHealthCode()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCardGroup() == 40) {
                Collections.swap(list, i, 0);
                break;
            }
        }
    }

    public final void updateHealthCodeButton(CardListItem item, boolean isCheckPayment) {
        if (!EpHealthCodeUtils.hasHealthCodeFloatButton(mContext)) {
            LogC.info("SwipeActivity", "handlerHealthCode: no float button");
            return;
        }
        // A ViewStub can be inflated only once, so this flag guards the single inflate and the
        // click-listener setup.
        if (healthCodeNotInflated) {
            adViewStub.inflate();
            healthCodeNotInflated = false;
            floatButtonImage = findViewById(R.id.health_code_button);
            floatButtonImage.setOnClickListener(view -> onHealthCodeClick(view));
        }
        getHealthCodeBubble();

        // A health code card on screen hides the float button instead of showing it.
        if (item != null && item.getCardGroup() == 40) {
            EpHealthCodeOperator.hideFloatButton(floatButtonImage, healthCodeBubbleOperator);
            return;
        }

        float screenRaito = ScreenUtils.getScreenHeight(mContext)
                * 1.0f / ScreenUtils.getScreenWidth(mContext);
        // 1.7777778 is 16:9. For example, a 2340x1080 screen gives about 2.17, so it is not small
        // and gets a 120 dp bottom margin. Ratios up to 16:9 get 40 dp.
        boolean isSmallScreenRatio = screenRaito <= 1.7777778f;
        LogC.info("SwipeActivity", "handlerHealthCode: ScreenHeight = " + ScreenUtils.getScreenHeight(mContext) + " ScreenWidth = " + ScreenUtils.getScreenWidth(mContext) + " isSmallScreenRatio = " + isSmallScreenRatio + " isCheckPayment = " + isCheckPayment);
        // The margin changes only when isCheckPayment is false. Otherwise the stub keeps its
        // current layout params.
        if (!isCheckPayment) {
            RelativeLayout.LayoutParams adRLayoutParams = (RelativeLayout.LayoutParams) adViewStub.getLayoutParams();
            if (isSmallScreenRatio) {
                adRLayoutParams.bottomMargin = UiUtil.dpToPx(mContext, 40f);
            } else {
                adRLayoutParams.bottomMargin = UiUtil.dpToPx(mContext, 120f);
            }
            adViewStub.setLayoutParams(adRLayoutParams);
        }
        EpHealthCodeOperator.showFloatButtonWithGuide(floatButtonImage, healthCodeBubbleOperator);
    }

    public final void refreshSwipeListInBackground() {
        ThreadPoolFactory.executeByType(
                10010,
                "SwipeActivity",
                "processRefreshSwipeList",
                () -> refreshSwipeListOnThread());
    }

    /**
     * Each jump-source flag below compares jump_src with a different literal, so at most one is
     * true, and a null jump_src leaves all of them false.
     */
    public final void parseIntentParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());

        intentAction = safeIntent.getAction();
        // isDestroyed here records whether the action is QUICKPAY2, and processSwipeList passes it
        // on to refreshScanPayListView.
        isDestroyed = "com.huawei.oto.intent.action.QUICKPAY2".equals(this.intentAction);
        String jumpFrom = SecureCommonUtil.getStringExtra(getIntent(), "jump_src");
        ConvergenceManager.getInstance().setJumpSource(jumpFrom);
        FieldOffTimeoutManager.getInstance(mContext).setStartupSwipeActivityType(jumpFrom);
        swipeReportFlag.setJumpSource(jumpFrom);

        swipeVariable.setJumpFromSrc(jumpFrom);
        swipeVariable.setMedicareForceUpdate(SecureCommonUtil.getBooleanExtra(getIntent(), "medicare_force_update", false));

        swipeVariable.setFromFieldOn("field_on".equals(jumpFrom));
        boolean isFromPayButton = SecureCommonUtil.getBooleanExtra(getIntent(), "isFromPayButton", false);
        swipeVariable.setFromPayButton(isFromPayButton);
        cardIntentData = CommonCardIntentData.fromIntent(getIntent());
        boolean isFromMainActivityRide = SecureCommonUtil.getBooleanExtra(getIntent(), "isFromMainActivityRide", false);
        swipeVariable.setFromMainActivityRide(isFromMainActivityRide);

        swipeVariable.setFromKeyButton(SecureCommonUtil.getBooleanExtra(getIntent(), "come_from_home", false));

        isScreenLocked = safeIntent.getBooleanExtra("verifyFromBali", false);
        cachedLockState = safeIntent.getStringExtra("isSupportSecretFree");
        swipeVariable.setFromBali(safeIntent.getBooleanExtra("jumpIsFromBali", false));

        preferredCardId = safeIntent.getStringExtra("riding_code_card_id");

        swipeVariable.setFromDoubleClickPowerBtn("double_click_power_btn".equals(jumpFrom));
        // The card list comes from the intent only on a double-click-power entry that carries the
        // extra. A null list leaves autoSelectFlag true, which the log reports as
        // needRefreshCardList.
        if (swipeVariable.isFromDoubleClickPowerBtn() && safeIntent.hasExtra("double_click_power_swipe_card_list")) {
            cardItemList = safeIntent.getParcelableArrayListExtra("double_click_power_swipe_card_list");
            autoSelectFlag = cardItemList == null;
        }
        logDebug("isFromDoubleClickPowerBtn: " + swipeVariable.isFromDoubleClickPowerBtn()
                + ", needRefreshCardList: " + autoSelectFlag
                + ", isSupportSecretFree: " + fromNfcSwipe
                + ", isFromPayButton: " + swipeVariable.isFromPayButton()
                + ", isFromOverSeaPayButton:" + cardIntentData.getSelected()
                + ", isSupportSecretFreeFromBali is" + cachedLockState
                + ", verifyFromBali is" + isScreenLocked
        );


        swipeVariable.setFromMainActivity("click_swipe_btn_on_main_page".equals(jumpFrom));
        swipeVariable.setFromBlackScreenFingerPrint("black_screen_finger_print".equals(jumpFrom));
        swipeVariable.setFromShortcut("launcher_shortcut".equals(jumpFrom));
        swipeVariable.setFromCardDetail("card_detail".equals(jumpFrom));
        swipeVariable.setFromPayChange("pay_change".equals(jumpFrom));
        swipeVariable.setFromAppShortCut("app_shortcut_swipe".equals(jumpFrom));
        swipeVariable.setFromHiVoice("hivoice".equals(jumpFrom));
        swipeVariable.setJumpFromHealthCode("healthCode".equals(jumpFrom));
        swipeVariable.setJumpFromMedicareCard("medicareCode".equals(jumpFrom));

        if ("from_membership".equals(SecureCommonUtil.getStringExtra(getIntent(), "intent_to_swipe_flag"))) {
            fromMembership = true;
        }
        int cardGroup = getCardGroup(safeIntent);
        swipeVariable.setCardGroup(cardGroup);
        String savedPassGroup = UserCenterPreferences.getInstance(this).getString("pass_group", "");
        // A key-button entry prefers the saved pass_group preference. An empty preference falls
        // back to the intent extra.
        if(swipeVariable.isFromKeyButton() && !TextUtils.isEmpty(savedPassGroup)) {
            swipeVariable.setPassGroup(savedPassGroup);
        } else {
            swipeVariable.setPassGroup(safeIntent.getStringExtra("pass_group"));
        }

        if (swipeVariable.isFromFieldOn()) {
            setFieldDetected(true);
        } else {
            setFieldDetected(false);
        }

        // The result-ready flag is cleared for every entry, and a swipe is pending only on a
        // field_on entry. openUi (the lock state) runs last so it sees all the flags set above.
        SwipeVariableUtil.setSwipeResultReady(false);
        SwipeVariableUtil.setPendingSwipe(swipeVariable.isFromFieldOn());
        openUi();
    }

    /**
     * A null or empty list leaves the current views unchanged. Otherwise the anchor image is shown
     * and the card scroll view is hidden.
     */
    public void showRecommendCards(List<SwipeCardBannerBean> cardList) {
        if (ListUtils.isEmpty(cardList)) {
            return;
        }
        LogC.info("SwipeActivity", "[swipe_recommend] showRecommendCardList size = " + cardList.size());
        recommendNoCardManager = new SwipeCardRecommendNoCardManager(
                this,
                cardList);
        anchorImage.setVisibility(View.VISIBLE);
        ((HwScrollView) findViewById(R.id.swipe_scroll)).setVisibility(View.GONE);
    }

    /**
     * This is the same swap for group 43, done only on a medicare entry. For example, [A, M, C]
     * becomes [M, A, C].
     */
    public final void moveMedicareCardToFront(List<CardListItem> list) {
        if (!swipeVariable.isJumpFromMedicareCard()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCardGroup() == 43) {
                Collections.swap(list, i, 0);
                break;
            }
        }
    }

    /**
     * Group 6 also needs a non-empty pass group equal to the card's issuer id. For example, pass
     * group "X" matches issuer "X", and an empty pass group never matches.
     */
    public final boolean isCardGroupMatch(CardListItem item, int groupType) {
        if (item.getCardGroup() == groupType) {
            return groupType != 6 || (6 == groupType && !StringUtil.isEmpty(swipeVariable.getPassGroup(), true) && swipeVariable.getPassGroup().equals(item.getIssuerId()));
        }
        return false;
    }

    /**
     * The tip closes before reporting. The BI keys match those sent by showSwipeTip, so show and
     * click events line up.
     */
    @HAInstrumented
    public final void onSwipeTipNegativeClick(int scene, View v) {
        closeSwipeTip();
        String describeMsg = "SwipeActivity click swipeTipLayout negative_button, scene: " + scene;
        BaseHianalyticsUtil.reportDescription(
                "swipe_tag",
                2,
                describeMsg);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("scene", scene + "");
        map.put("view", "SwipeActivity swipeTipLayout negative_button");
        map.put("action", "click");
        WalletHiAnalytics.reportBiEvent(0, "SWIPE_PULL", map);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void refreshPayList(int cardgroup) {
        SwipeCardProcessUtil.classTypeScanPayMiddle("REFRESH_PAYLIST start");

        // The swipe starts before the card list refresh, and refreshCardList runs even when the
        // swipe is intercepted.
        if(!SwipeCardUtils.tryRequestRecoverCardPermission(this,swipeVariable)){
            justQueryCardInfo(cardgroup);
        }

        this.cardInfoManagerApi.refreshCardList();
    }

    public void showSwipeTip(int scene) {
        LogC.info("SwipeActivity", "showSwipeTip, scene is: " + scene);
        showSwipeTip2(scene);
        View layout = this.swipeTipLayout;
        // showSwipeTip2 can leave the layout null, and then nothing is shown or reported.
        if (layout == null) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("scene", scene + "");
        map.put("view", "SwipeActivity swipeTipLayout");
        map.put("action", "show");
        WalletHiAnalytics.reportBiEvent(0, "SWIPE_PULL", map);
    }

    @Override
    public void onCardInfo(byte[] originData, String returnADFName, String funCode, String phoneStyle) {
        if (swipeListController == null) {
            logDebug("selectADFSuccess: swipeListController == null");
            return;
        }

        // Only the standard car key ADF switches cards by pass id, and reporting is disabled
        // first. Every other ADF just refreshes the display.
        if ("hwpass.stdcarkey.std".equals(returnADFName)) {
            SwipeVariableUtil.setReportEnabled(false);

            // Locale.US keeps the upper-casing of the hex pass id independent of the device
            // locale.
            String passId = TlvUtil.byteArrayToHex(originData).toUpperCase(Locale.US);
            swipeListController.switchCardByPassId(
                    passId,
                    returnADFName,
                    funCode,
                    phoneStyle);
        } else {
            swipeListController.updateCardDisplay(
                    returnADFName,
                    funCode,
                    phoneStyle);
        }
    }

    @Override
    public void onBlackScreenChanged(boolean isUnlocked) {
        // isUnlocked is not used, and the pay list is refreshed for the current rootLayoutMode.
        refreshPayList(rootLayoutMode);
    }

    /**
     * Only the last branch opens the NFC activity, with request code 21. swipeReportFlag is marked
     * skipped before it starts.
     */
    public void openNfcIfNeeded() {

        if(isNeedGoHome()) {
            if (swipeListController != null) {
                swipeListController.afterNfcOpen();
            }
        }else if (SupportBusinessManager.getInstance(this).isCurveSupportOnlySupported()) {
            if (swipeListController != null) {
                swipeListController.afterNfcOpen();
            }
            logDebug("CURVE_SUPPORT_ONLY only check once");
        }else {
            NFCOpenApi api = Router.getNFCOpenApi(getApplicationContext());
            if (api != null) {
                logDebug("jumpToOpenNFCActivity");
                swipeReportFlag.setSkipped(true);
                api.openNfcSettingPage(this,
                        21);
            } else {
                logError("nfcOpenApi is null");
            }

        }
    }

    /**
     * Reports are scheduled only after analytics has been initialized.
     */
    public final void flushHiAnalytics() {
        if (WalletHiAnalytics.isInitialized()) {
            WalletHiAnalytics.scheduleReport();
        }
    }

    /**
     * Scene 2 resets fingerprint quick pay and stays on this screen. Other scenes open the
     * swipe-pull setting and log an exit.
     */
    @HAInstrumented
    public final void onSwipeTipPositiveClick(int scene, View v) {

        closeSwipeTip();
        if (scene == 2) {
            SwipeDialogUtil.resetFingerprintQuickPay(this, true);

        } else {
            SwipePullUtil.jumpSwipePullSettingAndHighlight(this, scene);
            finishSwipe("go to wallet setting exit");
        }
        String describeMsg = "SwipeActivity click swipeTipLayout positive_button, scene: " + scene;
        BaseHianalyticsUtil.reportDescription(
                "swipe_tag",
                2,
                describeMsg);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("scene", scene + "");
        map.put("view", "SwipeActivity swipeTipLayout positive_button");
        map.put("action", "click");
        WalletHiAnalytics.reportBiEvent(0, "SWIPE_PULL", map);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void processSwipeList() {
        WalletProcessAnalysisUtil.recordProcessStep(
                "Wallet_030",
                "processSwipeList start",
                false);

        QuickPayUtil.getInstance().setPaymentInProgress(false);

        // TA data is cleared only when the intent did not mark verifyFromBali.
        if (!isScreenLocked) {
            WalletTaManager.getInstance(this
                    .getApplicationContext()).clearAllData();
        }

        WalletTaManager.getInstance(this
                .getApplicationContext()).setDebugMode(false);
        // This sets bit value 2 and keeps any other bits already in conditionFlag.
        conditionFlag |= 2;
        // blackScreenTapDone makes the default card deactivate at most once per activity, even if
        // the list is processed again.
        if (swipeVariable.isFromBlackScreenFingerPrint() && !blackScreenTapDone) {
            blackScreenTapDone = true;
            IntelligentSwitchCardTapUtil.deactivateDefaultCard(getApplicationContext());
        }
        checkToIntelligentSwitchCard();
        dismissProgressOnUi();
        runOnUiThread(() -> refreshScanPayListView(isDestroyed));
        if (transportationSwipeManager != null) {
            transportationSwipeManager.queryTrafficUnfinishedOrderExit();
        }
        SwipeBaseUtil.queryPayChangeCardOnOpen(cardItems);

    }

    /**
     * This turns off further auto-select tips. A non-empty card id shows the finding text, and an
     * empty one shows the failure text.
     */
    public final void showAutoSelectText(String cardId) {
        logDebug("showText: show text");
        autoSelectTipEnabled = false;
        if (!TextUtils.isEmpty(cardId)) {
            postSwipeStatus(getString(R.string.hi_wallet_auto_finding_new_card));
        } else {
            postSwipeStatus(getString(R.string.hi_wallet_auto_selecting_card_fail));
        }
        SwipeResultUtil.clearCommonTipsAndDismiss(popupWindow, uiHandler, stewardServiceInfo);
    }

    /**
     * The payment view closes for every card. Ticket-exhibition and oversea cards return early, so
     * they skip the QR collapse, the report and the fragment update.
     */
    @Override
    public void onClose() {
        if (swipeListController == null) {
            logDebug("onSwipeCardCloseContr and swipeListController == null");
            return;
        }
        swipeListController.showOpenCodeIconOnDisplay();
        swipeListController.closePaymentView(true);
        CardListItem cardListItem = getCurrentCard();
        if (TicketCardView.isTicketCard(getApplicationContext(), cardListItem)) {
            logDebug("onSwipeCardCloseContr isTicketExhibition");
            return;
        }
        if (SwipeCardUtils.isOverseaCard(cardListItem)) {
            logDebug("onSwipeCardCloseContr oversea card");
            return;
        }
        UsingQrCodeUtil.setCollapseQrCode(true, true);
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "swipe card is close union pay code");
        updateWaitingFragment();
        if (null != cardListItem) {
            // Menu visibility is updated only for group 1 cards.
            if (cardListItem.getCardGroup() == 1) {
                SwipeDialogUtil.updateMenuVisibility(mContext, cardListItem, !swipeVariable.isFromFieldOn(), fromNfcSwipe);
            }
        }

        NfcHianalyticsUtil.reportUserAction(getApplicationContext(), "click_to_bankcard_closeqrcode");
    }
    /**
     * This is static and shared by every instance, and it is passed into each failure display.
     */
    public static volatile boolean sSwipeFailFlag;
    public static final int REQUEST_CODE_SWIPE = 14;
    public boolean currentCardFlag;
    public TextView hintTextView;
    public String priorityCardKey;
    public PopupWindow tipsPopupWindow;
    public LinearLayout timeoutLayout;
    public String passSwipeResult;
    public WaitingTransactionFragment waitingTransactionFragment;
    public TransactionLockCardFragment transactionLockCardFragment;
    public boolean isPrepared = false;
    public final List<CardListItem> cardList = new ArrayList<>();
    public volatile boolean isScanPayMode = false;
    public boolean isIntelligentAssistant = false;
    public List<CardListItem> limitSwipeCards = new ArrayList<>();
    public boolean inputPasswordSuccess = false;
    public boolean showTips = true;
    public String targetPassId = "";
    public boolean hasSwipeResult = false;

    /**
     * Returns true only for a group 4 card on event 1001 while the card list is collapsed. When
     * auth verification is needed, the result depends on whether the password was entered.
     * handleAccessCard runs before that decision either way.
     */
    public final boolean checkNeedAccessCardJump(MessageEvent event, CardListItem item) {
        if (item.getCardGroup() == 4 && event.getWhat() == 1001 && !swipeListController.isCardListExpanded()) {
            Context mContext = this.mContext;
            boolean isNeedAuthVerify = AccessAndWhiteCardAuthUtil.isNeedAuth2(mContext,
                    WalletTaManager.getInstance(mContext).getCardInfoByAid(item.getAid()));
            SwipeResultUtil.handleAccessCard(this, item);
            logInfo("checkNeedAccessCardJump:isNeedAuthVerifty = " + isNeedAuthVerify + " && inputPasswordSuccess =  "
                    + inputPasswordSuccess);
            return isNeedAuthVerify ? inputPasswordSuccess : true;
        }
        logInfo("checkNeedAccessCardJump, isCardListExpand = " + swipeListController.isCardListExpanded());
        return false;
    }

    /**
     * The entrance is hidden only when the waiting fragment is attached. The argument is used only
     * for logging.
     */
    public void hideCardInfoEntrance(String s) {
        Fragment fragment = this.waitingFragment;
        if (fragment != null && fragment.isAdded()) {
            this.waitingFragment.hideTransportationCardInfo();
            logInfo("hideCardInfoEntrance, entrance won't show, " + s);
        } else {
            logInfo("hideCardInfoEntrance, fragment hasn't added ");
        }
    }

    /**
     * The reload needs three things: the stored flag (default false), a granted permission, and
     * the swipe variable check. It then runs at most once, when the TA list holds a card of type 6
     * and status 2. An empty or null list ends the method.
     */
    public final void checkLoadPassData() {
        boolean needLoadPassData = UserCenterPreferences.getInstance(BaseCommonContext.getAppContext())
                .getBoolean("need_load_pass_data_at_finish_swipe", false);
        boolean hasPermission = WalletPermissionsUtil.hasStoragePermission();
        if (needLoadPassData && hasPermission && SwipeCardUtils.isSupportedSwipeVariable(swipeVariable)) {
            ArrayList<TACardInfo> list = WalletTaManager.getInstance(BaseCommonContext.getInstance().getContext())
                    .getCardList();
            if (ListUtils.isEmpty(list)) {
                return;
            }
            Iterator<TACardInfo> iterator = list.iterator();
            BaseCardInfo info;
            // Reload only if a card of type 6 with status 2 is present
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                info = iterator.next();
            } while (info.getCardType() != 6 || info.getCardStatus() != 2);
            loadPassData(false, null);
        }
    }

    /**
     * Result code 0 runs the success or pass-check path, and 2 on a group 20 card goes to the
     * special handler. Every other code is a failure. The early returns (swipe disabled, epidemic
     * issuer, intercepted, password dialog, eID failure) skip finishAfterSwipe at the bottom.
     */
    public final void processSwipeResult(int i, byte[] aidBytes, byte[] hciBytes) {
        prepareResultCard(getCurrentCard());
        if (CommonUtil.isSwipeDisabled()) {
            WaitingTransactionFragment waitingFragment = this.waitingFragment;
            if (waitingFragment != null) {
                waitingFragment.stopWaveAnimation();
            }
            return;
        }
        // This is set only after the swipe disabled check, so a disabled swipe never counts as a
        // result.
        hasSwipeResult = true;
        List<CardListItem> limitCards = this.limitSwipeCards;
        if (limitCards != null && limitCards.size() > 0) {
            LimitSwipeCardManager.getInstance(this).saveLimitCards(this.limitSwipeCards);
        }
        boolean needShowPwdDialog = WalletTaManager.getInstance(mContext).isInitialized();
        CardListItem card = findCardByTlv(aidBytes);
        // Cards of this issuer end handling silently. Limit cards are already saved by this point,
        // but no UI change or report follows.
        if (card != null && TextUtils.equals(card.getIssuerId(), "issuer_id_epidemic")) {
            return;
        }
        if (interceptSwipeResult(card, i, needShowPwdDialog)) {
            this.waitingFragment.startSwipeIfNeeded();
            PopupWindow popupWindow = this.popupWindow;
            // Cached config is queried again unless a tips popup is showing that cannot be
            // dismissed by an outside touch.
            if (popupWindow == null || !popupWindow.isShowing() || this.popupWindow.isOutsideTouchable()) {
                queryConfigInfoByCache();
            }
            return;
        }
        WaitingTransactionFragment waitingFragment = this.waitingFragment;
        if (waitingFragment != null) {
            waitingFragment.stopWaveAnimation();
        }
        SwipeStepTimeUtil.setSwipeResultTime(System.currentTimeMillis());
        showTips = false;
        SwipeResultUtil.dismissWindowAndTips(this.popupWindow, uiHandler);
        SwipeResultUtil.setTipsShowing(false);
        logInfo("swipeResult, resultCode: " + i + ", payform is :nfc isNeedShowPwdDialog" + needShowPwdDialog);
        swipeListController.setCardListVisibility(8);
        // The flag is cleared before the dialog is shown, so a second result with code 2 does not
        // open it again. This path returns before the emulation is disabled and before any report
        // is sent.
        if (card != null && i == 2 && needShowPwdDialog) {
            WalletTaManager.getInstance(mContext).setDebugMode(false);
            WalletTaManager.getInstance(mContext).clearPwdState();
            swipeListController.collapseCardList();
            showPayPassConfirmDialog(card.getCardGroup());
            return;
        }
        Fragment addedFragment = this.waitingFragment;
        if (addedFragment != null && addedFragment.isAdded()) {
            this.waitingFragment.stopWaveAnimation();
        }
        hideCardInfoEntrance("processSwipeResult swipe has result");
        vibrateForSwipeResult(i);
        BaseHianalyticsUtil.reportSwipeLog("swipe_tag", 2, "swipe done close transaction and disable card emulation");
        SwipeTransactionManager.getInstance(mContext).disableCardEmulation(false);
        SwipeEventReportUtil.getInstance(mContext).reportSwipeDone();
        String logMessage = "SwipeActivity swipeResult, resultCode: " + i;
        SwipeLogicManager.getInstance(getApplicationContext()).savePayForm("nfc");
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        int finishDelay = getAnimationDurationOrHealth();
        RFConfChangeManager.getInstance(mContext).restoreConfig();
        ReportForSwipeResultBean bean = new ReportForSwipeResultBean();
        bean.setLaunchMode(launchMode);
        bean.setTime("" + System.currentTimeMillis());
        bean.setResultCode("" + i);
        String cardGroupStr;
        if (card != null) {
            String name = card.getName();
            String issuerId = card.getIssuerId();
            cardGroupStr = "" + card.getCardGroup();
            String stringExtra = new SafeIntent(getIntent()).getStringExtra("jump_src");
            if (!TextUtils.isEmpty(stringExtra) && "card_detail".equals(stringExtra)) {
                // The bean already holds the earlier launch mode, so this value is seen only by
                // later reads of the field.
                launchMode = 5;
            }
            bean.setCardName(name);
            bean.setIssuerId(issuerId);
            bean.setCardGroup(cardGroupStr);
        } else {
            cardGroupStr = "";
        }
        SwipeVariableUtil.setSwipeReportFlag(swipeReportFlag);
        if (i == 0) {
            if (!parseIdCardSwipeData(cardGroupStr)) {
                SwipeDoneReceiver.setSwipeAid("");
                showSwipeFailed(fragments, card);
                reportSwipeFailure("eID swipe authentication fail.", card);
                reportSwipeResult(card, null, "eID swipe authentication fail.", sSwipeFailFlag);
                bean.setResult(new StringBuilder().append("swipe_fail:").append("eID swipe authentication fail.").toString());
                HiServerUtil.reportSwipeResult(mContext, bean);
                BaseHianalyticsUtil.reportSwipeLog("swipe_tag", 2, logMessage);
                logInfo("send finish Handler");
                // The eID failure path schedules its own finish and returns, so finishAfterSwipe
                // is not called for it.
                delayFinishActivity(finishDelay);
                SwipeEventReportUtil.getInstance(mContext)
                        .reportSwipeEvent(card, 5, "swipe card result", 1001,
                        new StringBuilder().append("swipe_fail:").append("eID swipe authentication fail.").toString(),
                        "wallet_swipe_card");
                notifySwipeResultToNfc(card, 2);
                return;
            }
            // The pass check result is stored in the field before it is compared. Only the two
            // named failure strings take the failure branch, so any other value counts as success.
            if (!"swipecard_byd_fail".equals(this.passSwipeResult = PassCardSwipUtils.checkWhiteCardSwipeDoneResult(mContext, aidBytes, hciBytes))
                    && !"swipecard_other_fail".equals(this.passSwipeResult)) {
                int cardGroup;
                if (card != null) {
                    cardGroup = card.getCardGroup();
                } else {
                    // -1 stands for no swiped card and matches none of the group checks below.
                    cardGroup = -1;
                }
                saveUsageRecord(card, aidBytes, hciBytes, 0);
                if (card != null) {
                    SuppressorManager.registerCccSuppressor(card.getAid(), swipeListController.isCardSwitching, card.isDefault());
                }
                playSwipeDoneSound(cardGroup);
                if (cardGroup == 20) {
                    dispatchSwipeResult(i, aidBytes, hciBytes, card);
                } else if (!SwipeResultUtil.isStandardResult(this, card)) {
                    updateSwipSuccessWithInfo(fragments, cardGroup, aidBytes);
                    updateSwipeAnimation(card);
                } else if (!AccountComonUtil.isSpecialAccount() && cardGroup == 1 || cardGroup != 1 && cardGroup != 2) {
                    logInfo("is other Card startAnim()");
                    startResultAnim(null, false);
                }
                // This is read again after the success UI and animation are started. The other
                // branches keep the value read before the config restore.
                finishDelay = getAnimationDurationOrHealth();
                SwipeEventReportUtil.getInstance(mContext).reportSwipeSuccess();
                swipeReportFlag.setSwipeSuccess(true);
                // HCI parsing runs on a worker thread. The parsed info goes back to the UI thread
                // through the listener, while consume reporting and handling stay on the worker
                // thread. The listener captures the transaction done fragment that exists when the
                // task starts.
                ThreadPoolFactory.execute(10010, "SwipeActivity", "ParseConsumeHciInfoTask", new WalletRunnable() {
                    @Override
                    public void run() {
                        SwipeActivity activity;
                        ParseHciDataFinishListener listener = (activity = SwipeActivity.this).new ParseHciDataFinishListener(activity.getApplicationContext(),
                                SwipeActivity.getTransactionDoneFragment(SwipeActivity.this), card);
                        ConsumeHciInfo info = new ParseConsumeHciInfoTask(SwipeActivity.this.getApplicationContext())
                                .parseHciData(aidBytes, hciBytes);
                        SwipeActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SwipeActivity.this.logSwipeInfo("parseDataFinish");
                                ParseHciDataFinishListener finishListener = listener;
                                if (finishListener != null) {
                                    finishListener.onParseDataFinish(info);
                                }
                            }
                        });
                        if (card != null) {
                            SwipeActivity.handleConsumeResult(SwipeActivity.this, info, card.getCardGroup(), card.getIssuerId(),
                                    card.getAid(), card.getProductId());
                        }
                        SwipeActivity.processConsumeItem(SwipeActivity.this, info, card);
                    }
                });
                if (IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(BaseCommonContext.getAppContext())) {
                    SwipeEventReportUtil.getInstance(mContext).reportIntelligentSwitch(mContext, card);
                }
                bean.setResult("swipe_success");
                HiServerUtil.reportSwipeResult(mContext, bean);
                SwipeLogicManager.getInstance(getApplicationContext()).saveRecentUsedCard(card);
                SwipeCardUtils.updateOperationTime(card);
                SwipeEventReportUtil.getInstance(mContext).reportSwipeEvent(card, 5, "swipe card result", 0, "swipe_success",
                        "wallet_swipe_card");
                notifySwipeResultToNfc(card, 0);
            } else {
                logInfo("checkWhiteCardSwipeDoneResult: swipe_fail.");
                saveUsageRecord(card, aidBytes, hciBytes, 1);
                showSwipeFailed(fragments, card);
                reportSwipeFailure("white access swipe fail.", card);
                reportSwipeResult(card, null, "white access swipe fail.", sSwipeFailFlag);
                bean.setResult(new StringBuilder().append("swipe_fail:").append("white access swipe fail.").toString());
                HiServerUtil.reportSwipeResult(mContext, bean);
                SwipeEventReportUtil.getInstance(mContext)
                        .reportSwipeEvent(card, 5, "swipe card result", 1002,
                        new StringBuilder().append("swipe_fail:").append("white access swipe fail.").toString(),
                        "wallet_swipe_card");
                notifySwipeResultToNfc(card, 2);
            }
        } else if (2 == i && card != null && card.getCardGroup() == 20) {
            dispatchSwipeResult(i, aidBytes, hciBytes, card);
        } else {
            handleSwipeResult(i, fragments, card, bean, logMessage, finishDelay);
        }
        finishActivityDelayed(finishDelay, logMessage);
    }

    public final void showTimeOutUI() {
        View view = hintText;
        // 8 and 0 are View.GONE and View.VISIBLE.
        if (view != null && view.getVisibility() != View.GONE) {
            hintText.setVisibility(View.GONE);
        }
        if (timeOutLayout != null) {
            logInfo("showTimeOutUI: enter");
            // The layout is shown only when it is not already visible, intelligent switching is
            // on, and the launch came from a field-on event. Every other case hides it, so a
            // second call on a visible layout hides it.
            if (timeOutLayout.getVisibility() != View.VISIBLE
                    && IntelligentSwitchCardUtil.isIntelligentSwitchEnabled(BaseCommonContext.getAppContext())
                    && swipeVariable.isFromFieldOn()) {
                timeOutLayout.setVisibility(View.VISIBLE);
            } else {
                timeOutLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This swaps rather than rotates. The first card of group 9 moves to index 0, and the previous
     * first card takes its old place. Only the first match moves. The list is left unchanged when
     * the key is empty or no card matches.
     */
    public final void moveTargetCardToFront(List<CardListItem> list) {
        if (!TextUtils.isEmpty(preferredCardId)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCardGroup() == 9) {
                    Collections.swap(list, i, 0);
                    return;
                }
            }
            return;
        }
    }

    public final void setupAiUpload() {
        // Both preferences must be true, and each defaults to false.
        if (UserCenterPreferences.getInstance(mContext).getBoolean("pay_ai_upload_enable", false)
                && UserCenterPreferences.getInstance(mContext).getBoolean("first_open_ai_up", false)) {
            SwipeEventReportUtil.getInstance(mContext).setAiUploadEnable(true);
        } else {
            SwipeEventReportUtil.getInstance(mContext).setAiUploadEnable(false);
        }
        SwipeCardEventManager.getInstance(getApplicationContext()).setActivityAndCheckLocation(this, swipeVariable.isFromPayButton());
    }

    /**
     * When a callback is given, it gets 0 at once and no query is issued. Otherwise the flag
     * decides whether the query result comes back through the weakly held callback or is dropped.
     */
    public final void refreshPayableCards(CallBack back, boolean z) {
        this.cardInfoManagerApi = Router.getCardInfoManager(getApplicationContext());
        if (back != null) {
            back.onResult(0);
        } else {
            cardInfoManagerApi.queryPayableCards(z ? queryPayableCardCallback : null);
        }
    }

    public final void getAndPostSwipeEntry(ConsumeHciInfo info, CardListItem item) {
        LogC.info("SwipeActivity",
                " getAndPostSwipeEntry getAndPost: "
                        + Router.getInstance(getApplicationContext()).getAndPostSwipeEntry(this, info, "", item));
    }

    /**
     * True means suppress tips. Tips show only when they are enabled, steward info is present, no
     * swipe dialog is open, and elder mode is off. Disabled tips also drop any pending message 30.
     */
    public final boolean showTipsFilter() {
        if (!showTips) {
            if (uiHandler.hasMessages(30)) {
                uiHandler.removeMessages(30);
            }
            logWarn(" mShowTips :" + showTips);
            return true;
        }
        if (stewardServiceInfo != null && !SwipeDialogUtil.isShowing()) {
            if (ElderModeUtil.isElderMode()) {
                logWarn("showTipsFilter isElderMode, not show tips");
                return true;
            }
            return false;
        }
        logWarn("SwipeDialogUtil.isShowing:" + SwipeDialogUtil.isShowing());
        return true;
    }

    /**
     * Callers may be off the UI thread, so view updates are posted to it.
     */
    public void updateServiceCardsOnUi(List<BaseServiceCardBean> list, SwipeCampaignsBean bean, int i) {
        SwipeActivity activity = this;
        runOnUiThread((WalletRunnable) () -> activity.showTrafficCampaigns(bean, list, i));
    }

    /**
     * Only shortcut and ride launches are filtered. Category 0 empties the card list. When the
     * swipe card group is 20, both sides are forced to 20, so every card matches. Category 4 also
     * accepts cards of category 5. The card list is cleared when nothing matches and is left as it
     * is otherwise.
     */
    public final void filterCardListByCategory() {
        if (swipeVariable.isFromShortcut() || swipeVariable.isFromMainActivityRide()) {
            int category = CardCategoryUtil.getCategoryByPassGroup(swipeVariable.getCardGroup(), swipeVariable.getPassGroup());
            if (swipeVariable.getCardGroup() == 20) {
                category = 20;
            }
            if (category == 0) {
                logInfo("unknown card category");
                cardList.clear();
                return;
            }
            List list = new ArrayList<>();
            for (CardListItem item : cardList) {
                int itemCategory = CardCategoryUtil.getCardCategory(item.getCardGroup(), item.getIssuerId());
                if (swipeVariable.getCardGroup() == 20) {
                    itemCategory = 20;
                }
                if (category == itemCategory) {
                    list.add(item);
                }
                if (category == 4 && itemCategory == 5) {
                    list.add(item);
                }
            }
            if (ListUtils.isEmpty(list)) {
                cardList.clear();
            }
        }
    }

    /**
     * Returns null when the waiting fragment has not been created.
     */
    public ViewGroup getDiscountView2() {
        WaitingTransactionFragment fragment = this.waitingFragment;
        if (fragment == null) {
            logInfo("initAndGetDiscountView is null ");
            return null;
        }
        return fragment.prepareDiscountLayout();
    }

    /**
     * Messages must be Strings, and any other type throws ClassCastException.
     */
    public final void acceptMessage(Object o) {
        processMessage((String) o);
    }

    public void queryConfigInfoByCache() {
        if (swipeListController == null) {
            logWarn("queryConfigInfoByCache, swipeListController is null!");
            return;
        }
        CardListItem item = getCurrentCard();
        if (item == null) {
            SwipeCardRecommendNoCardManager manager = this.recommendNoCardManager;
            // A placeholder item of group 50 is used only when there is no current card, a
            // recommend card exists, and the card list is empty.
            if (manager == null || !manager.hasCards() || cardList.size() > 0) {
                logWarn("queryConfigInfoByCache, current card is null and no RecommendCard");
                return;
            }
            item = new CardListItem();
            item.setCardGroup(50);
            logInfo("queryConfigInfoByCache, current card only RecommendCard");
        }
        // Callbacks are created on the calling thread before the background query uses them.
        if (tipsCallback == null) {
            createTipsCallback();
        }
        if (cardfaceAdCallback == null) {
            initCardfaceAdCallback();
        }
        // Delay the query by one second when called shortly after the reference time
        long delay = System.currentTimeMillis() - LogC.launchTime < 3000L ? 1000L : 0L;
        SwipeActivity activity = this;
        CardListItem targetCard = item;
        ThreadPoolFactory.executeDelayed(delay, 10020, "SwipeActivity", "queryConfigInfoByCache",
                () -> activity.queryConfigInfoByCache(targetCard));
    }

    public void updateCardIcons(List<CardIconBean> list, int i) {
        SwipeActivity activity = this;
        runOnUiThread((WalletRunnable) () -> activity.showTrafficIconList(list, i));
    }

    /**
     * Returns null until the list controller exists.
     */
    @Nullable
    public CardListItem getCurrentCard() {
        SwipeListController controller = this.swipeListController;
        return controller == null ? null : controller.getCurrentCard(currentCardFlag);
    }

    public final void checkShowCardList() {
        SwipeListController controller = this.swipeListController;
        if (controller != null && controller.isCardListShown && this.swipeListController.isShowCardList()) {
            logInfo("checkShowCardList launchMode: " + launchMode);
            this.swipeListController.showCardListViewByMode();
        }
    }

    public final void initLaunchInfo() {
        // Intent extras are read only on the first setup, while no controller exists. Member
        // display init and the card list init run on every call.
        if (swipeListController == null) {
            SafeIntent intent = new SafeIntent(getIntent());
            BaseHianalyticsUtil.reportSwipeLog("swipe_tag", 2, "swipe activity start type :" + swipeVariable.getJumpFromSrc());
            launchMode = SwipeEventReportUtil.getInstance(mContext)
                    .getLaunchMode(this, isScanPayMode, swipeVariable.getJumpFromSrc(), intent);
            String targetAid = SecureCommonUtil.getStringExtra(intent, "target_transaction_card_aid");
            targetPassId = SecureCommonUtil.getStringExtra(intent, "target_transaction_card_passId");
            String passGroup = SecureCommonUtil.getStringExtra(intent, "pass_group");
            isIntelligentAssistant = SecureCommonUtil.getBooleanExtra(intent, "is_intelligent_assistant", false);
            createSwipeListController(intent, swipeVariable.getJumpFromSrc(), targetAid, "", passGroup);
        }
        MemberDisplayManager.getInstance().init(getIntent(), swipeListController);
        checkShowCardList();
        logInfo("is ScanPayMode is:  " + isScanPayMode);
    }

    public void notifyTransportationItem(CardListItem item) {
        TransportationCardSwipeManager manager = this.transportationSwipeManager;
        if (manager != null) {
            manager.queryTransUnfinishedOrder(item);
        }
    }

    /**
     * The lock dialog is posted only for a locked issuer, but the lock fragment is shown either
     * way. Its text comes from the "lockCard_" key plus the AID and defaults to empty. One
     * fragment instance is reused across calls.
     */
    public void showTransactionLockCardTips(String s) {
        CardListItem item = getCurrentCard();
        if (item == null) {
            logInfo("currentCard is empty");
            return;
        }
        if (SwipeCardUtils.isCardLocked(mContext, item.getIssuerId())) {
            logInfo("showLockCardDialog currentCard aid = " + s + " is locked");
            SwipeActivity activity = this;
            UIUtil.postToMainThread(() -> activity.showLockCardDialog(s, item));
        }
        logInfo("showTransactionLockCardTips currentCard aid = " + s + " is locked");
        String lockInfo = NFCPreferences.getInstance(this).getString("lockCard_" + s, "");
        if (transactionLockCardFragment == null) {
            transactionLockCardFragment = new TransactionLockCardFragment();
        }
        transactionLockCardFragment.setResultMessage(lockInfo);
        showFragment(getSupportFragmentManager().getFragments(), transactionLockCardFragment, "transaction_lock_card");
    }
    public static final int SCROLL_UP_MSG = 1;
    public static volatile boolean sAidUlpLoad;
    public static final int requestCode_setPassword = 14;
    public boolean isUnlocked = false;
    public String verifyResultMsg;
    public boolean isActivityStop = false;
    public RelativeLayout floatLayout;
    public HwImageView ivButler;
    public HwImageView ivConvenientSetting;
    public ScrollView scanScrollView;
    public boolean showResultAnim;
    public WaveView waveView;
    public String cardRefId;
    public int verifyResultCode = -1;
    public HealthCodeFloatButtonGuidBubbleOperator healthCodeBubble;
    public String lockStateConfig;
    public volatile SwipeReportFlag reportFlag = new SwipeReportFlag(false);

    /**
     * Ticket cards show their QR view and stop there, without the pay-code reporting. Other cards
     * open the oversea view or the payment code. Group 1 cards also get the pay-code dialog.
     */
    @Override
    public void onOpenCodeClick() {
        if (swipeListController == null) {
            return;
        }
        boolean notFromFieldOn = true;
        CardListItem item = getCurrentCard();
        if (item == null) {
            return;
        }
        boolean isTicketExhibition = TicketCardView.isTicketCard(getApplicationContext(), item);
        if (isTicketExhibition) {
            swipeListController.showTicketCodeView(item, false);
        } else if (SwipeCardUtils.isOverseaCard(item)) {
            swipeListController.showOverseaCardView(item, false);
        } else {
            swipeListController.showPaymentCode(item);
        }
        swipeListController.refreshDisplay();
        if (isTicketExhibition) {
            logDebug("onOpenCodeClick isTicketExhibition");
            return;
        }
        UsingQrCodeUtil.setUsingState(false, true);
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "swipe card is open union pay code");
        updateWaitingFragment();
        NfcHianalyticsUtil.reportClickEvent(getApplicationContext(), "click_to_bankcard_openqrcode");
        if (item.getCardGroup() == 1) {
            Context context = this.mContext;
            // The dialog is told whether the launch came from an NFC field-on event.
            if (swipeVariable.isFromFieldOn()) {
                notFromFieldOn = false;
            }
            SwipeDialogUtil.showPayCodeDialog(context, item, notFromFieldOn, isUnlocked);
        }
        SwipeEventReportUtil.getInstance(this.mContext).reportOpenCode(item);
    }

    @Override
    public WaveView getWaveView() {
        return this.waveViewFirst;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any letter case. Any other non-empty config
     * means locked.
     */
    public final void openUi() {
        // A stored lock state takes precedence over the keyguard state
        if (!TextUtils.isEmpty(lockStateConfig)) {
            isUnlocked = Boolean.valueOf(lockStateConfig);
            return;
        }
        isUnlocked = !KeyguardUtil.isKeyguardLocked(getApplicationContext());
        if (swipeVariable.isFromDoubleClickPowerBtn()) {
            boolean isScreenLocked = KeyguardUtil.isScreenLocked(getApplicationContext());
            boolean isDeviceLocked = KeyguardUtil.isDeviceLocked(getApplicationContext());
            logDebug("isScreenLocked " + isScreenLocked + " isDeviceLocked " + isDeviceLocked);
            // With a double power-key press, the UI counts as unlocked unless both the screen and
            // the device are locked.
            if (!isScreenLocked || !isDeviceLocked) {
                isUnlocked = true;
            }
            SwipeEventReportUtil.getInstance(getApplicationContext()).reportLockState(isScreenLocked, isDeviceLocked, isUnlocked);
        }
    }

    /**
     * Ad callbacks are moved to the UI thread before touching views. A failure hides the ad layout
     * (8 is GONE).
     */
    public final void initCardfaceAdCallback() {
        this.cardfaceAdCallback = new CardfaceAdCallback() {
            @Override
            public void onFailed() {
                SwipeActivity.this.runOnUiThread(() -> onCardfaceAdFailed());
            }

            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map, String str) {
                SwipeActivity.this.runOnUiThread(() -> onCardfaceAdSuccess(map, str));
            }

            public final void onCardfaceAdFailed() {
                SwipeActivity.this.logSwipeInfo("initCardfaceAdCallback onFailed...");
                if (SwipeActivity.getCardFacePpsLayout(SwipeActivity.this) != null) {
                    SwipeActivity.getCardFacePpsLayout(SwipeActivity.this).setVisibility(View.GONE);
                }
            }

            public final void onCardfaceAdSuccess(Map map, String str) {
                SwipeActivity.this.logSwipeInfo("initCardfaceAdCallback onSuccess...");
                SwipeActivityCardfacePpsAdUtil.showPpsAd(SwipeActivity.this, map, str, SwipeActivity.getCardFacePpsLayout(SwipeActivity.this));
            }
        };
    }

    /**
     * Each check can keep the activity alive. The activity exits only when it is stopped, allowed
     * to finish in the background, not under the permission dialog, and not held by the medicare
     * card flow.
     */
    public final void exitOnBackground() {
        if (!this.isActivityStop) {
            logDebug("AppStateListener, isActivityStop false");
        } else if (!swipeVariable.isNeedFinishBackGroundSwipeActivity()) {
            logDebug("WillJumpToCardService, do not exit swipe activity");
        } else if ("com.android.permissioncontroller.permission.ui.GrantPermissionsActivity".equals(SwipeCardBaseUtil.getTopActivityName(mContext))) {
            logDebug("PermissionsActivity, do not exit swipe activity");
        } else if (!MedicareCardDisplayManager.getInstance().isExitSwipeActivityWhenBackground()) {
            LogC.info("SwipeActivity", "Medicare card start quick app from SwipeActivity, not finish now");
        } else {
            logDebug("SwipeActivity enterBackground, exit swipe activity");
            finishSwipe("on key back power");
        }
    }

    /**
     * -1 marks that no verification type or result is pending.
     */
    public final void resetVerifyState() {
        swipeVariable.setVerifyType(-1);
        verifyResultCode = -1;
        verifyResultMsg = null;
    }

    /**
     * A quick result is dropped while a quick swipe is already in progress. Any result is dropped
     * while the animation is running, so only one result animation plays at a time.
     */
    public final void startResultAnim(ConsumeHciInfo consumeHciInfo, boolean isQuick) {
        if ((!isQuick || !com.huawei.nfc.carrera.util.QuickSwipeUtil.isQuickSwipe()) && !SwipeResultUtil.isAnimRunning()) {
            SwipeResultUtil.setQuickSwipe(isQuick);
            SwipeResultUtil.startSwipeSuccessAnim(this, swipeListController, showResultAnim, swipeVariable.getJumpFromSrc(), consumeHciInfo);
            return;
        }
        logDebug("startAnim is fast post");
    }

    /**
     * Action 0 is ACTION_DOWN and 2 is ACTION_MOVE. A down records the start point and marks the
     * gesture as a possible tap. A move past touchSlop on either axis clears that mark. For
     * example, with a down at x=100 and a slop of 8, a move to x=109 clears it. Every event still
     * reaches super, so child views receive the whole gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            // A move beyond the touch slop no longer counts as a tap
            if (action == 2 && (Math.abs(motionEvent.getX() - ((float) swipeVariable.getDownX())) > ((float) this.touchSlop) || Math.abs(motionEvent.getY() - ((float) swipeVariable.getDownY())) > ((float) this.touchSlop))) {
                swipeVariable.setShow(false);
            }
        } else {
            swipeVariable.setDownX((int) motionEvent.getX());
            swipeVariable.setDownY((int) motionEvent.getY());
            swipeVariable.setShow(true);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Nothing happens once the activity is destroyed. When intelligent switching applies (switch
     * on, launched from field-on and isIntelligentToDefault), only conditionFlag 3 switches to the
     * tap card. In every other case, only conditionFlag 19 runs the switch handling and marks the
     * transaction manager as switched.
     */
    public final void checkToIntelligentSwitchCard() {
        if (isDestroyed()) {
            logDebug("checkToIntelligentSwitchCard, is destroying, no need  conditionFlag = " + conditionFlag + ", isDestroyed = " + isDestroyed());
            return;
        }
        if (!IntelligentSwitchCardUtil.isIntelligentSwitchOn(BaseCommonContext.getContext()) || !swipeVariable.isFromFieldOn() || !this.isIntelligentToDefault) {
            logDebug("checkToIntelligentSwitchCard, conditionFlag = " + conditionFlag);
            if (conditionFlag == 19) {
                handleIntelligentSwitchCard();
                SwipeTransactionManager.getInstance(this.mContext).setIntelligentFlag(true);
            }
        } else {
            logDebug("checkToIntelligentSwitchCard, isIntelligentToDefault = " + this.isIntelligentToDefault + ", conditionFlag = " + conditionFlag);
            if (conditionFlag == 3) {
                swipeListController.switchCard(IntelligentSwitchCardTapUtil.getTapCard(), false);
            }
        }
    }

    /**
     * The bubble operator is created lazily on first access and reused afterwards.
     */
    public HealthCodeFloatButtonGuidBubbleOperator getHealthCodeBubble() {
        if (this.healthCodeBubble == null) {
            LogC.info("SwipeActivity", "initHealthCodeBubble, healthCodeBubble is null");
            this.healthCodeBubble = new HealthCodeFloatButtonGuidBubbleOperator();
        }
        return this.healthCodeBubble;
    }

    public final void initSwipeCardData() {
        SwipeCardUtils.initSwipeData(getApplicationContext());
    }

    /**
     * cardListItem may be null, in which case no name or pass id is set. For the "key_stdcar"
     * issuer, a pass id stored from a broadcast wins over the product id. That stored value is
     * cleared after one use so it cannot leak into a later record.
     */
    public final void saveUsageRecord(CardListItem cardListItem, byte[] aidBytes, byte[] tlvData, int recordType) {
        String passId;
        String recordContent = SwipeRecordUtil.buildRecord(cardListItem, aidBytes, tlvData);
        UsageRecodeInfo usageRecodeInfo = new UsageRecodeInfo();
        if (cardListItem != null && TextUtils.equals(cardListItem.getIssuerId(), "key_stdcar")) {
            usageRecodeInfo.setCardName(cardListItem.getName());
            String broadcastPassId = UserCenterPreferences.getInstance(this.mContext).getString("nfc_swipe_passid_from_broadcast", "");
            if (TextUtils.isEmpty(broadcastPassId)) {
                passId = cardListItem.getProductId();
            } else {
                passId = broadcastPassId;
            }
            usageRecodeInfo.setPassId(passId);
            // Cleared even when it was already empty, so the next record always falls back to the
            // product id unless a new broadcast arrives.
            UserCenterPreferences.getInstance(this.mContext).putString("nfc_swipe_passid_from_broadcast", "");
        }
        usageRecodeInfo.setRecord(recordContent);
        usageRecodeInfo.setTransValue(TlvUtil.parseValue(tlvData));
        usageRecodeInfo.setType(recordType);
        UsageRecordUtil.saveRecord(this.mContext, usageRecodeInfo);
    }

    /**
     * startService can throw when the app is not allowed to start services from the background.
     * The exception is caught, so the count date is still stored even though the service did not
     * start.
     */
    public final void startCardNumService() {
        LogC.info("cardCount_SwipeActivity", "startCardNumService");
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", "com.huawei.wallet.usercenter.main.cardnum.service.CardNumService");
        try {
            startService(intent);
        } catch (Exception e) {
            LogC.e("SwipeActivity", "startCardNumService has BackgroundServiceStartNotAllowedException");
        }
        UserCenterCommonBasePreferences.getInstance(this).putInt("lastCountNumDate", AddDesktopShortcutManager.getCurrentDate());
    }

    public final void closeSwipeTip() {
        LogC.info("SwipeActivity", "closeSwipeTip");
        if (this.swipeTipLayout != null) {
            this.swipeTipLayout.setVisibility(View.GONE);
        }
    }

    public final void initLastThreeCard() {
        // Card ids load on a pool thread, so this returns before they are ready.
        ThreadPoolFactory.execute(10010, "SwipeActivity", "initLastThreeCard", () -> loadSupportedCardIds());
    }

    public final void initCardServices() {
        CardServicUtil.queryCardServiceTemplate(this);
        SwipeResultDropAnimUtil.refreshDropAnimCfg(this);
        if (PromoCardUtil.isSupportVersionPassGroup(this, "support_swipe_promo_card")) {
            PromoCardUtil.queryPromoCard(this, "SwipeActivity");
        }
        SwipeResultUtil.resetState();
        RFConfChangeManager.getInstance(this).refreshRfConfig();
    }

    /**
     * When the waiting fragment is not showing, config is queried unless the view is collapsing.
     * When it is showing, message 32 is sent only for a group 1 card while the butler icon is
     * INVISIBLE (4).
     */
    public void refreshConfigInfo(boolean isCollapse) {
        logDebug("refreshConfigInfo isCollapse is " + isCollapse);
        hideBottomLayout();
        CardListItem currentCard = getCurrentCard();
        if (this.waitingFragment == null || !this.waitingFragment.isFragmentVisible()) {
            if (!isCollapse) {
                queryConfigInfoByCache();
            }
        } else if (!(this.handler == null || currentCard == null || currentCard.getCardGroup() != 1 || this.butlerView == null || this.butlerView.getVisibility() != View.INVISIBLE)) {
            this.handler.sendEmptyMessage(32);
        }
    }

    /**
     * The isFinishing() guard makes repeated finish calls do nothing. With no controller, the
     * activity closes without reporting or releasing controller state. Otherwise, a verify result
     * of -2 or 2 reports the swipe as a password-cancel exit before resources are released.
     */
    @Override
    public void finish() {
        logDebug("finish swipe activity");
        if (!isFinishing()) {
            UIUtil.runOnMain(() -> releaseLanguageReceiver());
            if (swipeVariable.isFromDoubleClickPowerBtn()) {
                SwipeCardGestureUtil.reset();
            }
            if (swipeListController == null) {
                super.finish();
                return;
            }
            if (-2 == SwipeEventReportUtil.getInstance(this.mContext).getVerifyResult() || 2 == SwipeEventReportUtil.getInstance(this.mContext).getVerifyResult()) {
                CardListItem currentCard = getCurrentCard();
                SwipeVariableUtil.setReportFlag(this.reportFlag);
                reportSwipeResult(currentCard, null, "on password cancel exit", sAidUlpLoad);
            }
            runOnUiThread(() -> dismissPopupsAndDialogs());
            releaseTransactionResources();
            WalletActivityManager.finishActivity(EpHealthCodeActivity.class.getName());
            MedicareCardDisplayManager.getInstance().clearQuickAppFlags();
            super.finish();
        }
    }

    public final void initUserConfig() {
        int payValue = NFCPreferences.getInstance(BaseCommonContext.getContext()).getInt("support_huaweipay_value", 0);
        // A stored value of 0 defers to the platform check. Any other value means supported only
        // when it equals 2, so a stored 1 gives false.
        boolean isSupportPay = payValue == 0 ? CommonUtil.isSupportHuaweiPay() : 2 == payValue;
        ConvenientCardManager.getInstance().init(getApplicationContext(), isSupportPay);
        if (BundleDFManager.getInstance().isInstalled("DFBusiness") && SupportBusinessManager.getInstance(this.mContext).isSupportBancomat()) {
            BancomatEventHandler.getInstance().register();
        }
        RegisterBarrierUtil.register(swipeVariable.isFromDoubleClickPowerBtn() || swipeVariable.isFromBlackScreenFingerPrint(), this.mContext);
        // The user config query runs once. The flag is set afterwards, so later launches skip it.
        if (!UserCenterPreferences.getInstance(mContext).getBoolean("is_query_user_config_by_poi", false)) {
            // The default is written only when the key is absent, so an existing choice is never
            // overwritten.
            if (!UserCenterPreferences.getInstance(this.mContext).contains("key_can_set_poi_switch_status")) {
                UserCenterPreferences.getInstance(this.mContext).putBoolean("key_can_set_poi_switch_status", true);
            }
            LogC.info("SwipeActivity", "query user config");
            WalletCommonCheckAuthManager.getInstance(this.mContext).refreshUserConfig();
            UserCenterPreferences.getInstance(this.mContext).putBoolean("is_query_user_config_by_poi", true);
        }
    }

    public void setFloatLayoutVisibility(int visibility) {
        if (this.floatLayout != null) {
            this.floatLayout.setVisibility(visibility);
        }
    }

    /**
     * Only non-standard codes schedule the check. With isDelay it starts after 2000 ms, otherwise
     * immediately on the pool.
     */
    public void queryUnionPayPush(boolean isDelay) {
        if (!CodeStandardUtil.isStandardCode(this.cardRefId, mContext)) {
            ThreadPoolFactory.executeDelayed(isDelay ? 2000L : 0L, 10020, "SwipeActivity", "queryUnionPayPush", (WalletRunnable) () -> scheduleTimeoutCheck());
        }
    }

    public final void configChangeForView() {
        if (swipeListController != null) {
            LogC.debug("SwipeActivity", "onConfigurationChanged configChangeForView swipeListController onConfigurationChanged");
            swipeListController.refreshView();
            return;
        }
        logInfo("onConfigurationChanged configChangeForView swipeListController == null");
    }

    public final void initViewsAndListeners() {
        this.ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // A second tap within 800 ms is ignored, but the click is still passed to
                // instrumentation.
                if (WalletDoubleClickUtil.isDoubleClick(R.id.iv_scan, 800L)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // The badge state is read before hideBadge, so the report reflects what the user
                // saw when tapping.
                String hasBadge = "false";
                View badgeView = BadgeUtil.getBadgeView(view);
                if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
                    hasBadge = "true";
                }
                BadgeUtil.hideBadge(view);
                SwipeActivity.this.swipeSwitchToScan();
                QrCodeBiEventReportUtil.report("Wallet_363001", "3612", hasBadge);
                ReportUtil.create("wallet_swipecard_convenientSetting_click").setDesc("type: 11").report();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        this.butlerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (WalletDoubleClickUtil.isDoubleClick(R.id.iv_butler, 800L)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                if (SwipeActivity.getPopupWindow(SwipeActivity.this) == null || !SwipeActivity.getPopupWindow(SwipeActivity.this).isShowing()) {
                    CardListItem currentCard = SwipeActivity.this.getCurrentCard();
                    // With no popup showing, index 1 is used. Index 4 is used instead when the
                    // card index is already 4, or when the current card is group 4 without steward
                    // support.
                    if (SwipeActivity.getCardIndex(SwipeActivity.this) != 4 && (currentCard == null || currentCard.getCardGroup() != 4 || SwipeResultUtil.isStewardSupported(currentCard))) {
                        SwipeResultUtil.showStewardService(SwipeActivity.this, SwipeActivity.this.stewardServiceInfo, 1, SwipeActivity.this.handler);
                    } else {
                        SwipeResultUtil.showStewardService(SwipeActivity.this, SwipeActivity.this.stewardServiceInfo, 4, SwipeActivity.this.handler);
                    }
                } else {
                    SwipeResultUtil.showStewardService(SwipeActivity.this, SwipeActivity.this.stewardServiceInfo, SwipeActivity.getCardIndex(SwipeActivity.this), SwipeActivity.this.handler);
                    SwipeActivity.getPopupWindow(SwipeActivity.this).dismiss();
                }
                SwipeActivity swipeActivity = SwipeActivity.this;
                SwipeHianalyticsUtil.reportEvent(swipeActivity, "wallet_swipecard_tips", SwipeResultUtil.buildCardInfo(SwipeActivity.getDisplayCardName(swipeActivity), SwipeActivity.getDisplayCardAid(SwipeActivity.this), 1, 0));
                ReportUtil.create("wallet_swipecard_tips").setDesc("mIvButler onClick").report();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // This is the base top offset: 16dp plus the status bar. The scan and butler icons sit a
        // further 8dp lower. For example, at 3x density with an 80 px status bar, the base is
        // 48+80=128 px and the icons get 128+24=152 px.
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp) + SwipeCardUtils.getStatusBarHeight(this.mContext);
        int dimensionPixelOffset2 = getResources().getDimensionPixelOffset(R.dimen.common_margin_8dp) + dimensionPixelOffset;
        ((FrameLayout.LayoutParams) this.ivScan.getLayoutParams()).topMargin = dimensionPixelOffset2;
        ((FrameLayout.LayoutParams) this.butlerView.getLayoutParams()).topMargin = dimensionPixelOffset2;
        ((FrameLayout.LayoutParams) this.cardScrollView.getLayoutParams()).topMargin = getResources().getDimensionPixelOffset(R.dimen.swipe_scan_top_margin) + SwipeCardUtils.getStatusBarHeight(this.mContext);
        this.ivConvenientSetting = (HwImageView) findViewById(R.id.iv_convenient_setting);
        // The launch extras are copied into a wrapper intent and extended for the convenient
        // setting entry.
        Intent safeIntent = new SafeIntent(getIntent());
        SwipeCardUtils.checkTrafficCardIntent(safeIntent, swipeVariable);
        safeIntent.putExtra("come_from_home", swipeVariable.isFromKeyButton());
        safeIntent.putExtra("is_switch_ui_hold_state", swipeVariable.isFromCardDetail());
        // The convenient setting icon receives the base offset without the extra 8dp.
        SwipeDialogUtil.initConvenientSetting(this, this.ivConvenientSetting, dimensionPixelOffset, safeIntent);
        SwipeCardGestureUtil.register(this, isShowCardLongPress -> showSwipeGuideView(isShowCardLongPress));
    }

    public final void initFusionSearch() {
        new FusionSearchManager(this).checkAndUpdateFusionSearch(true);
    }
    /**
     * Shared by every instance because it is static. When set, the black-screen fingerprint tip is
     * suppressed in refreshScanPayListView, and reportSwipeTag passes it on to the swipe report.
     */
    public static volatile boolean mFieldDetected;

    public ViewGroup mBackgroundLayout;

    public WaveView mWaveViewFirst;

    public WaveView mWaveViewSecond;

    public TextView mHintText;

    public int mLaunchMode;

    public Map<String, String> mExtraInfoMap;

    public AidUploadReceiver mAidUploadReceiver;

    public StewardServiceInfo mStewardServiceInfo;

    public SwipeResultUtil.TipsCallback mTipsCallback;

    public String mCurrentMainService;

    public MultiCondition mMultiCondition;

    public FrameLayout mFrameContainer;

    public String mCurrentCardType;

    public SwipeListController mSwipeListController;

    public String mLastSwipeTag;

    public boolean mBackKeyExited;

    public WaitingTransactionFragment mWaitingFragment;

    public ImageView mFloatButtonImage;

    public IntelligentDialogManager mIntelligentDialogManager;

    public RelativeLayout mSwipeTipLayout;

    public final List<CardListItem> mCardItems = new ArrayList<>();

    public volatile LanguageChangeReceiver mLanguageChangeReceiver = null;

    public boolean mFromNfcSwipe = false;

    public SwipeVariable mSwipeVariable = new SwipeVariable();

    public String mProcessPrefix = "";

    public boolean mIsBackgroundSwipe = false;

    public boolean mIsSmartAssistant = false;

    public boolean mIsFirstRefresh = true;

    public boolean mFromMembership = false;

    public boolean isEidCardSwiped = false;

    public volatile SwipeReportFlag mSwipeReportFlag = new SwipeReportFlag(false);

    public List<CardListItem> mLastPayableList = new ArrayList<>();

    public boolean mAutoSelectFlag = true;

    @SuppressLint("HandlerLeak")
    public Handler mUIHandler;

    public final void refreshScanPayListView(boolean isScanPayMode) {
        logDebug("refreshScanPayListView isScanPayMode: " + isScanPayMode);
        filterCardListByCategory();
        // Items are refreshed before this check. The early return needs both an empty list and
        // a jump to the add-card screen, so an empty list still refreshes when no jump is made.
        if (cardItems.size() == 0 && needJumpAddCardActivity()) {
            return;
        }
        CardTapEntrance entrance = CardTapEntrance.create().setJumpSrc(swipeVariable.getJumpFromSrc())
            .setFromAppShortCut(swipeVariable.isFromAppShortCut())
            .setFromBlackScreenFinger(swipeVariable.isFromBlackScreenFingerPrint());
        boolean isFromDoubleClickPowerBtn = swipeVariable.isFromDoubleClickPowerBtn();
        // The double-click power button entry counts only when the launch is not also from Bali.
        // If the tap-entrance switch selected a card, the auto-selecting card display is turned
        // off.
        if (IntelligentSwitchCardTapUtil.switchCardByTapEntrance(mContext,
            entrance.setFromDoubleClickPowerBtn(isFromDoubleClickPowerBtn && !swipeVariable.isFromBali()),
            swipeListController, cardItems)) {
            swipeVariable.setNeedShowAutoSelectingCard(false);
        }
        if (swipeListController != null) {
            swipeListController.refreshScanPayListView(cardItems, isScanPayMode,
                swipeVariable.isFromHiVoice() ? getVoiceMatchCardInfo() : null, fromMembership);
        }
        // Runs once per activity. checkShowCardList and message 15 come before any later
        // refresh because the flag is cleared here.
        if (mIsFirstRefresh) {
            logDebug("refreshScanPayListView, send message REFRESH_VIEW_LIST_FINISH");
            checkShowCardList();
            mIsFirstRefresh = false;
            mUIHandler.sendEmptyMessage(15);
        }
        boolean isShowOldFpTipDialog = SwipeDialogUtil.showOldFingerprintTipDialog(this, 3,
            swipeVariable.isFromBlackScreenFingerPrint() && !fieldDetected, false);
        boolean isEmptyOrOnlyGiftCard = SwipePullUtil.isEmptyOrOnlyGiftCard(cardItems);
        logDebug("refreshScanPayListView, fingerprint: " + swipeVariable.isFromBlackScreenFingerPrint()
            + ", isShowOldFpTipDialog: " + isShowOldFpTipDialog + ", isEmptyOrOnlyGiftCard: " + isEmptyOrOnlyGiftCard);
        // The empty-card tip appears only for a black-screen fingerprint launch that did not show
        // the old fingerprint dialog. The list must also be empty or hold only gift cards.
        if (swipeVariable.isFromBlackScreenFingerPrint() && !isShowOldFpTipDialog && isEmptyOrOnlyGiftCard) {
            runOnUiThread(this::showEmptyCardTip);
        }
    }

    public final void createSwipeListController(Intent intent, String jumpSrc, String targetCardAid,
        String switchCardAid, String switchPassGroup) {
        logDebug("Create swipeListController, is null?" + (swipeListController == null) + ",jumpSrc " + jumpSrc
            + ",isFromFieldOn " + swipeVariable.isFromFieldOn() + ",targetCardAid " + targetCardAid
            + ",switchCardAid " + switchCardAid + ",switchPassGroup " + switchPassGroup
            + ",smartAssistant " + mIsSmartAssistant);
        // Shortcut and ride entries open on the card group carried by the intent
        boolean isShortcutEntry = ("launcher_shortcut".equals(jumpSrc) || swipeVariable.isFromMainActivityRide())
            && !mIsSmartAssistant;
        int entryType;
        int cardGroup;
        String passGroup;
        String detailPassGroup = null;
        // The shortcut or ride check runs first. A ride entry that is not from the smart assistant
        // takes entry type 4 even when jumpSrc is "card_detail" or the key button flag is set.
        if (isShortcutEntry) {
            cardGroup = getCardGroup(intent);
            entryType = 4;
            passGroup = switchPassGroup;
        } else if ("card_detail".equals(jumpSrc)) {
            detailPassGroup = cardDetailPassGroup;
            entryType = 5;
            passGroup = null;
            cardGroup = 0;
        } else if (swipeVariable.isFromKeyButton()) {
            cardGroup = getCardGroup(intent);
            passGroup = swipeVariable.getPassGroup();
            entryType = 8;
        } else {
            entryType = 0;
            cardGroup = 0;
            passGroup = null;
        }
        // A reused controller gets setSwipeConfig, which takes no detail pass group. The value given
        // at construction is not passed again.
        if (swipeListController == null) {
            swipeListController = new SwipeListController(this, swipeVariable, targetCardAid, entryType, cardGroup,
                passGroup, detailPassGroup);
            swipeListController.setFromPayButton(swipeVariable.isFromPayButton());
        } else {
            swipeListController.setSwipeConfig(jumpSrc, targetCardAid, entryType, cardGroup, passGroup);
            swipeListController.setFromPayButton(swipeVariable.isFromPayButton());
        }
        // These setters run on both paths, so a reused controller picks up the current launch
        // mode, root view and listeners.
        swipeListController.setFromNfcSwipe(fromNfcSwipe);
        swipeListController.setBackgroundLayout(backgroundLayout);
        swipeListController.setTargetIndex(launchMode);
        swipeListController.setCardCloseContr(this);
        swipeListController.setPaymentCodeOpenContr(this);
        swipeListController.setEmvQrCodeContr(this);
        swipeListController.setAnimationListener(this);
        swipeListController.setOnOpenCodeClickListener(this);
        swipeListController.setProcessPrefix(mProcessPrefix, null);
    }

    public final void initMultiCondition() {
        // Each call replaces the previous MultiCondition. Its callback refreshes the swipe list in
        // the background.
        multiCondition = new MultiCondition(7, () -> {
            refreshSwipeListInBackground();
        });
    }

    /**
     * Applies the offline limit to the last payable cards and starts the pass card animation.
     */
    public final void startPassCardAnim() {
        // The offline limit is applied only when there are payable cards. The animation still
        // starts with no consume info and the pass-card flag set.
        if(lastPayableList != null && lastPayableList.size() > 0) {
            LimitSwipeCardManager.getInstance(this).applyOfflineLimit(lastPayableList);
        }
        logDebug("is passCard startAnim()");
        startResultAnim(null, true);
    }

    /**
     * Refreshes the waiting fragment with the current card.
     */
    public final void updateWaitingFragment() {
        if (swipeListController == null) {
            return;
        }
        CardListItem cardItem = getCurrentCard();
        if (waitingFragment != null && cardItem != null) {
            // The payment view is shown only when SwipeCardUtils allows it and the QR code is not
            // collapsed.
            waitingFragment.refreshCard(cardItem,
                swipeVariable.getVerifyType(),
                lastSwipeTag,
                SwipeCardUtils.isShowCardPaymentView(swipeVariable, cardItem) && !UsingQrCodeUtil.isQrCodeCollapsed());
        }
    }

    @Override
    public boolean isHasActionBar() {
        return false;
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    /**
     * Handles a DCEP transaction result for a card of type 1.
     */
    public final void handleDcepTransactionResult(int result, byte[] feedback, byte[] status, CardListItem consumeInfo) {
        // Result 0 is success and 2 is failure. Any other value shows nothing and reports nothing.
        if (result == 0) {
            ConsumeHciInfo consumeHciInfo = new ConsumeHciInfo();
            // This path sets card group type 20 and issuer ID only, with no amount or remaining
            // times.
            consumeHciInfo.setCardGroupType(20);
            consumeHciInfo.setIssuerId(consumeInfo.getIssuerId());
            startResultAnim(consumeHciInfo, false);
            DcepSwipeUtil.reportPayResult(true, SwipeActivity.class.getSimpleName(), consumeInfo.getCardType(), consumeInfo.getIssuerId(), "");
        } else if (2 == result) {
            TransactionFailedFragment fragment = new TransactionFailedFragment();
            fragment.setFailTips(DcepSwipeUtil.getFailTips(""));
            showFragment(getSupportFragmentManager().getFragments(), fragment, "transaction_failed");
            DcepSwipeUtil.reportPayResult(false, SwipeActivity.class.getSimpleName(), consumeInfo.getCardType(), consumeInfo.getIssuerId(), "");
        }
    }

    public final void clearBalanceBeforeSwipe() {
        // Both the extra info map and the controller are required. Otherwise the balance and
        // issuer ID are left untouched.
        if (extraInfoMap == null || swipeListController == null) {
            return;
        }
        CardListItem cardItem = getCurrentCard();
        if (cardItem == null) {
            return;
        }
        cardItem.setBalanceBeforeSwipe("");
        extraInfoMap.put("issue_id", cardItem.getIssuerId());
        extraInfoMap.put("cardLogicNum", "");
    }

    public final void handleSwipeResult(CardListItem cardItem) {
        if (SwipeResultUtil.allowAccessStartAnim(this, cardItem)) {
            runOnUiThread(this::startPassCardAnim);
        } else {
            // The dialog manager's handler is cleared before onCardSwiped is delivered.
            intelligentDialogManager.setHandler(null).onCardSwiped(cardItem, swipeVariable.isFromDoubleClickPowerBtn());
        }
    }

    public final void registerAidUploadReceiver() {
        this.logDebug("registerAidUploadReceiver()");
        // Registration happens at most once per receiver instance. Later calls do nothing,
        // including re-forwarding a pending intent.
        if (this.aidUploadReceiver == null) {
            this.aidUploadReceiver = new AidUploadReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.nfc_extras.action.AID_UPLOAD_INTER");
            // The receiver is registered and flagged before the pending intent is re-broadcast, so
            // it is already listening when the forwarded intent is sent.
            LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(this.aidUploadReceiver, filter);
            SwipeTransactionManager.getInstance(this.getApplicationContext()).setRegisterAidUploadReceiverStatus(true);
            this.logDebug("register aid upload receiver success when swipe activity create");
            BaseHianalyticsUtil.reportSwipeStep("register aid upload receiver success when swipe activity create");
            SafeIntent pendingIntent = SwipeTransactionManager.getInstance(this.getApplicationContext()).getPendingIntent();
            // A pending intent is only forwarded within 10 seconds of being stored
            long expireTime = SwipeTransactionManager.getInstance(this.getApplicationContext()).getPendingIntentTime() + 10000L;
            // Example: a pending intent stored at time T expires at T + 10000 ms. At T + 9999 it
            // is forwarded and cleared. At T + 10000 or later it is neither forwarded nor cleared.
            if(pendingIntent != null && System.currentTimeMillis() < expireTime) {
                IntelligentSwitchCardUtil.transmitLocalBroadcast(this.getApplicationContext(), pendingIntent);
                SwipeTransactionManager.getInstance(this.getApplicationContext()).setPendingIntent(null);
            }
        }
    }

    public final void handleEidCardSuccess(final CardListItem cardItem) {
        if (cardItem == null) {
            return;
        }
        String issuerId = cardItem.getIssuerId();
        // Only card group 3 sets isEidCardSwiped and changes the card emulation state. Other
        // groups return with no change.
        if (cardItem.getCardGroup() != 3) {
            logDebug("swipeEidCardSuccess, other case");
            return;
        }
        isEidCardSwiped = true;
        CardEmulationSwitch.disableCardEmu(getApplicationContext(), 0);
        CardEmulationSwitch.enableADisableB(getApplicationContext());
    }

    /**
     * Dispatches a DCEP swipe result by the card type.
     */
    public final void dispatchSwipeResult(int result, byte[] feedback, byte[] status, CardListItem consumeInfo) {
        if (consumeInfo == null) {
            return;
        }
        // Card type 0 carries TLV details and type 1 does not. Any other card type, or a null
        // item, is ignored.
        if (consumeInfo.getCardType() == 0) {
            handleDcepTlvResult(result, feedback, status, consumeInfo);
        } else if (consumeInfo.getCardType() == 1) {
            handleDcepTransactionResult(result, feedback, status, consumeInfo);
        }
    }

    public void resetSwipeDoneState() {
        // Resets the static swipe-done state shared through SwipeDoneReceiver: tag "1", type 0,
        // not done.
        SwipeDoneReceiver.setSwipeTag("1");
        SwipeDoneReceiver.setSwipeType(0);
        SwipeDoneReceiver.setSwipeDone(false);
    }

    public final void onPaymentCodeOpenNowContr(int i) {
        LogC.info("SwipeActivity", "onPaymentCodeOpenNowContr: password hide, show float button i = " + i);
        // Only code 101 can show the float button, and only when the health code float button is
        // allowed.
        if (i == 101) {
            if (EpHealthCodeUtils.canShowFloatButton(this.mContext)) {
                EpHealthCodeOperator.showFloatButtonWithGuide(this.floatButtonImage, getHealthCodeBubble());
            }
        }
    }

    public final void registerLanguageReceiver() {
        // A new receiver is made on every call. The listener is added after registration.
        languageChangeReceiver = new LanguageChangeReceiver();
        if (languageChangeReceiver != null) {
            super.registerReceiver(languageChangeReceiver, languageChangeReceiver.createIntentFilter());
        }
        if (languageChangeReceiver != null) {
            languageChangeReceiver.addListener(this);
        }
    }

    public final void swipeSwitchToScan() {
        if (Util.isNetworkAvailable(this)) {
            // Multi-window mode returns with a toast before pending message 30 is removed, so that
            // message is kept.
            if (UIUtil.isActivityInMultiWindowMode(this)) {
                SecureKeyboardUtil.showToast(this, ResourceUtil.getString("split_not_support_scan"));
                return;
            }
            // Pending message 30 is dropped before leaving for the QR code screen.
            if (mUIHandler != null && mUIHandler.hasMessages(30)) {
                mUIHandler.removeMessages(30);
            }
            LinkedHashMap<String, Boolean> extraParaMap = new LinkedHashMap<>();
            extraParaMap.put("isFromPayButton", swipeVariable.isFromPayButton());
            extraParaMap.put("isFromMainActivityRide", SwipeCardUtils.isTrafficShortcut(swipeVariable));
            extraParaMap.put("is_use_old_qrcode_scan", true);
            extraParaMap.put("is_from_home", swipeVariable.isFromKeyButton());
            extraParaMap.put("is_switch_ui_hold_state", swipeVariable.isFromCardDetail());
            SwipeCardGestureUtil.setSwipeActivity(this);
            SwipeCardGestureUtil.jumpToQrCodeOpenActivity(this, swipeVariable.getCardWidth(), 200, extraParaMap, swipeVariable.getJumpFromSrc());
        } else if (!WalletDoubleClickUtil.isRepeatStringClick("SwipeActivity-QrCodeScanNoNetWork")) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            SecureKeyboardUtil.showToastById(this, R.string.no_network);
        } else {
            logDebug("swipeSwitchToScan too fast");
        }
    }

    /**
     * Handles a DCEP transaction result whose details are carried as TLV data.
     */
    public final void handleDcepTlvResult(int result, byte[] feedback, byte[] status, CardListItem consumeInfo) {
        String issuerId = consumeInfo.getIssuerId();
        String data = TlvUtil.bytesToHexString(status);
        // The status bytes are hex-encoded once and parsed for amount and remaining times on
        // success, or for an error code on failure. Result codes match
        // handleDcepTransactionResult.
        if (result == 0) {
            ConsumeHciInfo consumeHciInfo = new ConsumeHciInfo();
            consumeHciInfo.setIssuerId(issuerId);
            consumeHciInfo.setTransAmount(DcepSwipeUtil.parseHciAmount(data));
            consumeHciInfo.setRemainingTimes(DcepSwipeUtil.parseHciRemainingTimes(data));
            startResultAnim(consumeHciInfo, false);
            DcepSwipeUtil.reportPayResult(true, SwipeActivity.class.getSimpleName(), consumeInfo.getCardType(), issuerId, "");
        } else if (2 == result) {
            String errorCode = DcepSwipeUtil.parseSwipeFailErrorCode(data);
            TransactionFailedFragment fragment = new TransactionFailedFragment();
            fragment.setFailTips(DcepSwipeUtil.getFailTips(errorCode));
            showFragment(getSupportFragmentManager().getFragments(), fragment, "transaction_failed");
            DcepSwipeUtil.reportPayResult(false, SwipeActivity.class.getSimpleName(), consumeInfo.getCardType(), issuerId, errorCode);
        }
    }

    /**
     * Shows the inline tip layout used when no card can be swiped.
     *
     * @param position tip type
     */
    public final void showSwipeTip2(int position) {
        // A non-null tip layout means the ViewStub was already inflated. After inflation the stub
        // leaves the hierarchy, so a second lookup would return null.
        if (swipeTipLayout != null) {
            return;
        }
        ViewStub swipeStubView = (ViewStub) findViewById(R.id.swipe_tip_viewstub);
        swipeStubView.inflate();
        swipeTipLayout = findViewById(R.id.swipe_tip_layout);

        ((TextView) findViewById(R.id.tip)).setText(SwipePullUtil.getNoCardsPullTip(position));

        TextView positiveButton = findViewById(R.id.positive_button);
        // Only tip type 2 changes the positive button text. Both click handlers receive the same
        // position that chose the tip.
        if (position == 2) {
            positiveButton.setText(R.string.swipe_no_cards_tip_dialog_dont_want_to_use_button);
        }
        findViewById(R.id.negative_button).setOnClickListener(view -> onSwipeTipNegativeClick(position, view));

        positiveButton.setOnClickListener(view -> onSwipeTipPositiveClick(position, view));
    }

    public final void queryConfigInfoByCache(final CardListItem cardItem) {
        currentMainService = CardServicUtil.getCurrentMainService(cardItem);
        currentCardType = CardServicUtil.getCurrentCardType(this, cardItem);
        logDebug("queryConfigInfoByCache mService & mCardType is " + currentMainService + " & " + currentCardType);
        // Tips are cleared first. The auto-select flag is then restored to true before the
        // card-face ad is preloaded.
        SwipeResultUtil.clearTipsAndDeal(this, cardItem, mUIHandler, stewardServiceInfo, tipsCallback);
        autoSelectFlag = true;
        preloadCardfaceAd(cardItem);
    }

    public void reportSwipeTag(String swipeTag) {
        // Set before the report so the exit is recorded as a back-key exit. The swipe result is
        // reported only when a controller exists, after the report flag has been filled.
        backKeyExited = true;
        resetCardState(getCurrentCard());
        RFConfChangeManager.getInstance(mContext).refreshConfig();
        if (swipeListController != null) {
            CardListItem item = getCurrentCard();
            SwipeVariableUtil.fillSwipeReportFlag(swipeReportFlag);
            reportSwipeResult(item, null, swipeTag, fieldDetected);
        }
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, swipeTag);
        SwipeLogicManager.getInstance(getApplicationContext()).reportActivityExit();
    }

    /**
     * Switches to the target card, or to the default card once the HCI has been parsed.
     *
     * @param swipeAid target card AID
     */
    public final void switchCardAfterDelay(final String swipeAid) {
        // Without a controller there is nothing to switch, so the request is dropped and only
        // logged.
        if (swipeListController == null) {
            logDebug("switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD, swipeListController is null. switchAid=" + swipeAid);
            return;
        }

        String aid = swipeAid;
        boolean isHciParsed = SwipeTransactionManager.getInstance(mContext).isHciParsed();
        logDebug("switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD, switchAid=" + swipeAid + ", isHciParsed=" + isHciParsed);

        // Once the HCI has been parsed, the requested AID is replaced by the default card's AID. A
        // missing default card then aborts the switch instead of falling back to swipeAid.
        if (isHciParsed) {
            BaseCardInfo defaultCard = DefaultCardUtil.getDefaultCard(mContext);
            if (defaultCard == null) {
                logDebug("switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD,hci parsed, but default card is null");
                return;
            }
            aid = defaultCard.getAid();
            logDebug("switchCardAfterDelay, receive INTELLIGENT_SWITCH_CARD, but hci parsed, switch default carddefault aid=" + aid);
        } else {
            String logStr = "SwipeActivity switchCardAfterDelay, hci has not parsed." + "targetAid=" + swipeAid;
            logInfo(logStr);
            BaseHianalyticsUtil.reportDescriptionWithLog("IntelligentSwitchCard", 2, logStr);
        }

        // The comparison uses the requested swipeAid, not the possibly replaced aid. The flag
        // passed to switchCard therefore follows the request even when the default card is chosen.
        if ("A000000809434343444B417631".equals(swipeAid)) {
            swipeListController.switchCard(aid, false);
        } else {
            swipeListController.switchCard(aid, true);
        }
    }

    @Override
    public void toNextStep3() {
        // The in-progress flag is set here and not cleared in this method.
        if (!QuickPayUtil.getInstance().isPaymentInProgress()) {
            QuickPayUtil.getInstance().setPaymentInProgress(true);
        }
        if (waitingFragment != null) {
            waitingFragment.updateWaveViews();
        }
        // The hint text is shown only when both wave views exist. If either is missing, nothing is
        // made visible.
        if (waveViewFirst != null && waveViewSecond != null) {
            if (waveViewFirst.getVisibility() != View.VISIBLE) {
                waveViewFirst.setVisibility(View.VISIBLE);
            }
            if (waveViewSecond.getVisibility() != View.VISIBLE) {
                waveViewSecond.setVisibility(View.VISIBLE);
            }
            if (hintText != null && hintText.getVisibility() != View.VISIBLE) {
                hintText.setVisibility(View.VISIBLE);
            }
        } else {
            logInfo("toNextStep(), mWaveViewF or mWaveViewS is null!");
        }
    }

    public void onHomePressedExit() {
        logDebug("on home pressed exit");
        // The exit is reported only when the medicare display manager asks to exit on background.
        if (MedicareCardDisplayManager.getInstance().isExitSwipeActivityWhenBackground()) {
            finishSwipe("on home pressed exit");
        }
    }

    public final void initHintTextView() {
        frameContainer = (FrameLayout) findViewById(R.id.swipe_card_frame);
        hintText = new TextView(mContext);
        // Starts hidden and is made visible in toNextStep3.
        hintText.setVisibility(View.GONE);
        frameContainer.addView(hintText);
    }

    public final void showEmptyCardTip() {
        showSwipeTip(2);
    }

    public final void reportSwipePayType(final CardListItem cardListItem) {
        if (cardListItem == null) {
            return;
        }
        // Category "1" counts as overseas and reports the stored pay type, which defaults to
        // empty. Any other category reports "BANKCARD".
        boolean isOversea = TextUtils.equals(cardListItem.getCardCategory(), "1");
        String paytype = NFCPreferences.getInstance(this.getApplicationContext()).getString("bankard_paytype", "");
        NfcHianalyticsUtil.reportPaychangeCardAndCodePayType(getApplicationContext(), "BankCard_swipePayType", isOversea ? paytype : "BANKCARD", isOversea);
    }

    /**
     * Recreates the card list on the default card of the current card group.
     */
    public final void switchToDefaultCardOfGroup() {
        logDebug("switchToDefaultCardOfGroup: " + swipeVariable.getCardGroup() + ",isFromHome=" + swipeVariable.isFromKeyButton());
        String lastSwipeCardAid = SwipeLogicManager.getInstance(getApplicationContext()).getRecentUsedCard(swipeVariable.getCardGroup(), swipeVariable.getPassGroup());
        String logString = "switchToDefaultCardOfGroup, lastSwipeCardAid: " + lastSwipeCardAid;
        CardListItem res = null;

        // For card group 1 in non-pay mode, the most recently swiped card is tried before the
        // default card.
        if (swipeVariable.getCardGroup() == 1 && CommonUtil.isNonPay()) {
            logString += "nonpay defaultCard exist";
            res = findRecentUsedCard(swipeVariable.getCardGroup(), swipeVariable.getPassGroup(), lastSwipeCardAid, null);
        }

        if (res == null) {
            BaseCardInfo defaultCard = DefaultCardUtil.getDefaultCard(this.getApplicationContext());
            // The default card is used only when it belongs to the current card group. Otherwise
            // the search falls back to the last swiped card of that group.
            if (defaultCard != null && defaultCard.getCardGroup() == swipeVariable.getCardGroup()) {
                logString += " defaultCard exist";
                res = findRecentUsedCard(swipeVariable.getCardGroup(), swipeVariable.getPassGroup(), defaultCard, res);
            } else {
                logString += " defaultCard not exist";
                res = findRecentUsedCard(swipeVariable.getCardGroup(), swipeVariable.getPassGroup(), lastSwipeCardAid, res);
            }
        }

        // If no card is found, no controller is created or reset and the list stays as it is.
        if (res != null) {
            logString += "  target card info, aid: " + res.getAid() +
                ", refId: " + StringUtil.maskString(res.getReferenceId());
            // Passing "card_detail" selects entry type 5 in createSwipeListController. That branch
            // ignores the pass group argument and uses cardDetailPassGroup unless the ride
            // shortcut branch takes precedence.
            createSwipeListController(getIntent(), "card_detail",
                res.getAid(), null, swipeVariable.getPassGroup());
        }
        logDebug(logString);
    }
    public static final int REQUEST_CODE_HEALTH_CODE_APPLY_PAGE = 7234;
    private static final int REQ_SETTING_RFCONFIG_FPSENSOR_OVER_SWIPE = 21960;
    private static final int REQUEST_CODE_FP_COUNT_UP_OVER = 800;

    public void dealIconListData(List<CardIconBean> cardIconBeanList ,
                                 CardListItem lastCard,
                                 CardListItem currentCard, int index) {
        // Icons are updated only when both cards share a group and issuer. A null list leaves the
        // current icons untouched, while an empty list clears them.
        if (isDifferentGroupOrIssuer( lastCard, currentCard)) {
            logDebug(" dealIconListData no need show");
            return;
        }
        if (cardIconBeanList == null) {
            logDebug("dealIconListData iconBeans is null ");
            return;
        }
        if (cardIconBeanList.isEmpty()) {
            logDebug("dealIconListData no data to show");
            updateCardIcons(new ArrayList<>(), index);
            return;
        }
        updateCardIcons(cardIconBeanList, index);
    }

    public final void bindTipViews() {
        noScanPayTextView = findViewById(R.id.swipe_no_scan);
        cardTipText = findViewById(R.id.swipe_card_tip);
        cardTipLayout = findViewById(R.id.swipe_card_tip_relative);
        cardScrollView.setVisibility(View.VISIBLE);
        noScanPayTextView.setVisibility(View.GONE);
        cardTipText.setVisibility(View.GONE);
        cardTipLayout.setVisibility(View.GONE);
    }

    public final void sendRefreshMessage() {
        // Must be called on the main thread.
        WalletThreadUtil.assertMainThread();
        // The cached list is reused only after the first resume and only when it holds at least
        // one card. On the first resume, or with a null or empty list, the cards are loaded again.
        if (!isFirstResume && cardItemList != null && !cardItemList.isEmpty()) {
            logDebug("sendMsgRefresh not refresh paylist");
            refreshCardList(cardItemList);
        } else {
            loadCardsThenSwipe(2);
        }
    }

    /**
     * route to balance page
     */
    public final void routeToBalance(ConsumeHciInfo consumeHciInfo, int cardType, String origIssuerId,
                                String origIssuerName, String origPhone) {
        // The balance page is shown only for card type 2 with HCI info present and a non-blank
        // balance. In every other case nothing is routed and balanceRouted stays unchanged.
        if (consumeHciInfo != null && 2 == cardType) {
            if (!StringUtil.isEmpty(consumeHciInfo.getBalance(), true)) {
                String issuerId = origIssuerId;
                String issuerName = origIssuerName;
                String phoneNumber = origPhone;
                // When the HCI info names a different, non-blank issuer, the issuer fields are
                // taken from the database record for that issuer. If no record exists, the
                // caller's issuer id, name and phone are kept.
                if (!StringUtil.isEmpty(consumeHciInfo.getIssuerId(), true) && !TextUtils
                    .equals(origIssuerId, consumeHciInfo.getIssuerId())) {
                    logDebug("current card is not swipe card , swipeCardIssuerId = " + consumeHciInfo
                        .getIssuerId());
                    IssuerInfoItem issuerInfo = WalletCardInfoDBManager
                        .getInstance(getApplicationContext())
                        .getIssuerInfo(consumeHciInfo.getIssuerId());
                    if (issuerInfo != null) {
                        issuerName = issuerInfo.getName();
                        issuerId = issuerInfo.getIssuerId();
                        phoneNumber = issuerInfo.getPhoneNumber();
                    }
                }
                // Balance and amount are passed in fen, for example a balance of "12.34" yuan
                // becomes 1234.
                Router.getInstance(getApplicationContext()).showBalancePage(
                    getApplicationContext(), MoneyUtil.convertYuanToFen(consumeHciInfo.getBalance()),
                    MoneyUtil.convertYuanToFen(consumeHciInfo.getTransAmount()), issuerId, issuerName,
                    phoneNumber);
                // Set only after the page has actually been requested, so callers can tell whether
                // routing happened.
                balanceRouted = true;
            }
        }
    }

    /**
     * Moves to the next step on the UI thread.
     */
    public void toNextStep2(final boolean isRetryClicked) {

        // The controller is checked before posting so that the posted step never runs without it.
        if (swipeListController == null) {
            logError("toNextStep,swipeListController null!");
            return;
        }

        UIUtil.runOnUiThread(() -> toNextStep(isRetryClicked));
    }

    @Override
    public void onSwipeFinish() {
        logDebug("onSwipeFinish");
        uiHandler.sendEmptyMessage(29);
    }

    /**
     * Passes a pushed message to the bank card component.
     *
     * @param messageBody
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyPushSuceess(String messageBody) {
        if (swipeListController == null) {
            return;
        }
        // The bank card component decides whether the push message completes the payment. When it
        // reports the message as handled, the activity is finished.
        IUMPS iumps = ComponentRepository.b().lookup("BankCardUMPS").b(IUMPS.class);
        if (iumps
            .verifyUmpsPin(SwipeActivity.this, messageBody, swipeListController.getPaymentCodeData(),
                swipeListController.getPaymentCodeExtra())) {
            logDebug("notifyPushSuceess  finish");
            finishWithReason("on home pressed exit");
        }
    }

    /**
     * update marketings
     */
    public void dealMarketData(List<String> templateContent, CardListItem lastCard,
                               CardListItem currentCard, int index) {
        // Same rule as for icons: a null list leaves the campaigns as they are, and an empty list
        // clears them with no bean list.
        if (isDifferentGroupOrIssuer(lastCard, currentCard)) {
            logDebug(" dealMarketData no need show ");
            return;
        }

        if (templateContent == null) {
            logDebug(" dealMarketData list is null");
            return;
        }
        if (templateContent.isEmpty()) {
            logDebug(" dealMarketData not data to show");
            updateServiceCardsOnUi(new ArrayList<>(), null, index);
            return;
        }
        List<BaseServiceCardBean> cardList =
            new SwipeCampaignsServiceCardAdapter().getDataFromJson(templateContent);
        updateServiceCardsOnUi(cardList, SwipeCampaignsServiceCardUtil.getSwipeCampaignsBeanList(cardList,
                lastCard.getIssuerId(), false), index);
    }

    public final void createTipsCallback() {
        tipsCallback = new SwipeResultUtil.TipsCallback() {
            @Override
            public void onTipsResult(StewardServiceInfo info) {
                CardListItem currentCard = SwipeActivity.this.getCurrentCard();
                // Without tips info nothing is shown. For a group 9 card the card image is also
                // hidden.
                if (info == null) {
                    if (currentCard != null && currentCard.getCardGroup() == 9) {
                        getCardImage(SwipeActivity.this).setVisibility(View.INVISIBLE);
                    }
                    return;
                }

                setStewardServiceInfo(SwipeActivity.this, info);
                // The show message and the tips reports are sent only while the card image is
                // present but invisible.
                if ((getCardImage(
                    SwipeActivity.this) != null
                    &&
                    (getCardImage(
                        SwipeActivity.this)
                        .getVisibility()
                    == View.INVISIBLE))) {
                    uiHandler.sendEmptyMessage(32);
                    SwipeHianalyticsUtil
                        .reportEvent(mContext, "wallet_swipecard_tips",
                            SwipeResultUtil
                                .buildReportParams(getDisplayCardName(SwipeActivity.this),
                                    getDisplayCardAid(SwipeActivity.this), 0, 0));
                    ReportUtil.event("wallet_swipecard_tips").description("mIvButler show")
                        .report();
                }

                // While a transaction is still waiting, the common wait time is cleared before the
                // tips are shown.
                if (getWaitingFragment(SwipeActivity.this) != null && getWaitingFragment(
                    SwipeActivity.this).isTransactionStarted) {
                    getStewardServiceInfo(SwipeActivity.this).setCommonWaitTime("");
                }

                SwipeResultUtil
                    .recordTipsShown(SwipeActivity.this, (currentCard != null ? currentCard.getAid() : ""));
                // A pending open-tips event is used once and then cleared, so later callbacks fall
                // back to the current card with an empty extra.
                if (getOpenTipsEvent(SwipeActivity.this) != null) {
                    SwipeResultUtil.showTips(SwipeActivity.this, uiHandler,
                        getStewardServiceInfo(SwipeActivity.this), getOpenTipsEvent(SwipeActivity.this).getCardListItem(),
                        getOpenTipsEvent(SwipeActivity.this).getExtra());
                    setOpenTipsEvent(SwipeActivity.this, null);
                } else {
                    SwipeResultUtil.sendOpenTips(SwipeActivity.this, uiHandler,
                        getStewardServiceInfo(SwipeActivity.this), currentCard, "");
                }
            }
        };
    }

    public final void setHasBonusBannerData(boolean hasBonusBannerData) {
        // The banner flag is dropped when the waiting fragment is not yet created.
        if (this.waitingFragment == null) {
            logDebug("setHasBonusBannerData waitingTransactionFragment is null ");
            return;
        }
        this.waitingFragment.setHasBonusBannerData(hasBonusBannerData);
    }


    public final void startFailReportService(String issuerId) {
        // The service is addressed by class name inside this app's own package.
        Intent intent = new Intent();
        intent.setClassName(getPackageName(),
            "com.huawei.nfc.carrera.logic.swipe.report.ReportC8FileStatusWhileSwipeFailService");
        intent.putExtra("IssuerId", issuerId);
        startService(intent);
    }

    /**
     * swipeListController is used without a null check, so it must be set before this is called.
     * Swiping is paused before the dialog opens.
     */
    public final void showPaymentDialog() {
        SwipeDialogUtil.setShowingDialogType(0);
        UsingQrCodeUtil.setUsingState(false, true);
        uiHandler.sendEmptyMessage(10003);
        swipeListController.pauseSwipeCard();
        SwipeDialogUtil.showSwipeDialog(mContext, getCurrentCard(),!swipeVariable.isFromFieldOn(), fromNfcSwipe);
    }

    /**
     * get waveview
     *
     * @return
     */
    @Override
    public WaveView getWaveView2() {
        return this.waveViewSecond;
    }

    /**
     * The text shown over the waves; it is hidden together with them.
     */
    @Override
    public TextView getWaveTextView() {
        return this.hintText;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.debug(TAG,
            "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        // For NFC opening, RESULT_OK with a controller resumes the flow, and RESULT_CANCELED
        // finishes the activity. RESULT_OK without a controller falls through and does nothing.
        if (1001 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (swipeListController != null) {
                    swipeListController.afterNfcOpen();
                    return;
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                logDebug("onActivityResult  finish");
                finishWithReason("onActivityResult finish exit");
            }

        } else if (200 == requestCode) {
            if (swipeListController == null) {
                LogC.e(TAG, "onActivityResult, JUMP_REQUEST_CODE swipeListController is null");
                return;
            }
            SwipeResultUtil.sendOpenTipsIfNeeded(SwipeActivity.this, uiHandler, stewardServiceInfo, getCurrentCard());
        } else if (requestCode == REQUEST_CODE_HEALTH_CODE_APPLY_PAGE) {
            if (swipeListController == null) {
                LogC.e(TAG, "onActivityResult, REQUEST_CODE_HEALTH_CODE_APPLY_PAGE swipeListController is null");
                return;
            }
            swipeVariable.setShowingHealthCode(true);
            swipeVariable.setJumpFromHealthCode(true);
            initMultiCondition();
            multiCondition.completeTask(1);
            multiCondition.completeTask(4);
            if (recommendNoCardManager != null) {
                recommendNoCardManager.hideEmptyView();
                ((HwScrollView) findViewById(R.id.swipe_scroll)).setVisibility(View.VISIBLE);
            }
            swipeVariable.setFromKeyButton(false);
            swipeVariable.setFromShortcut(false);
            swipeVariable.setFromMainActivityRide(false);
            swipeVariable.setFromPayButton(false);
            swipeListController.setCardIndex(0);
            loadCardsThenSwipe(5);
            swipeListController.handleRecommendClick();
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && swipeListController != null) {
                LogC.info(TAG, "onActivityResult child success");
                swipeListController.setRecommendBannerFold(true);
            }
        } else if (requestCode == REQ_SETTING_RFCONFIG_FPSENSOR_OVER_SWIPE) {
            // Cached fingerprint ids are dropped so they are read again.
            swipeVariable.setTaFpIds(null);
        } else if (requestCode == REQUEST_CODE_FP_COUNT_UP_OVER){
            uiHandler.sendEmptyMessage(35);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dlgId) {
        // Back on the password-not-set dialog finishes the activity, and the parent still receives
        // the event.
        if (dlgId == 101122)
        {
            logDebug("DIALOG_NOT_PAYMENT_PASSWORD_SET back press exit");
            finishWithReason("dialog not payment password set exit");
        }
        super.onAlertDialogKeyBack(dlgId);
    }

    @Override
    public void onAlertDialogNegativeClick(int dlgId) {
        if (dlgId == 101122) {
            logDebug("DIALOG_NOT_PAYMENT_PASSWORD_SET  exit");
            finishWithReason("dialog not payment password set exit");
        }
        super.onAlertDialogNegativeClick(dlgId);
    }

    @Override
    public void onAlertDialogPositiveClick(int dlgId) {
        if (dlgId == 101122) {
            // Init params are created when they are missing or have no merchant key. The current
            // user id then serves as the merchant key.
            if (mInitParams == null || mInitParams.getMerchantKey() == null) {
                mInitParams = InitParams
                    .createForPackage(getApplicationContext().getPackageName());
                String merchantKey = AccountManager.getInstance()
                    .getCurrentUserId(BaseCommonContext.a().getApplicationContext());
                mInitParams.setMerchantKey(merchantKey);
            }
            SafeIntent intent =
                new SafeIntent(new Intent(mContext, GuideSetPayPasswordActivity.class));
            // The init params travel to the password setup page only in encrypted form.
            ParamsEncryptUtil.putEncryptedInitParams(intent, mInitParams);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        }
        super.onAlertDialogPositiveClick(dlgId);
    }

    @Override
    public void onBackPressed() {
        LogC.info(TAG, "onBackPressed");
        boolean withFp = checkAndShowFpTip();
        // The back press is consumed when a fingerprint tip was shown or the medicare quick-app
        // flag is valid. Only otherwise does the parent handle it.
        if (!withFp &&
            !MedicareCardDisplayManager.getInstance().isMedicareFlagValid("is_on_medicare_quick_app")) {
            LogC.info(TAG, "onBackPressed super");
            super.onBackPressed();
        }
        LogC.info(TAG, "onBackPressed end");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logDebug("swipe onConfigurationChanged");
        // Orientation and screen parameters are refreshed before the views are resized, because
        // the resize depends on them.
        setScreenOrientation();
        initScreenParams();
        adjustCardTipLayout();
        configChangeForView();
        if (recommendNoCardManager != null) {
            recommendNoCardManager.onWindowSizeChanged(this);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        WalletProcessAnalysisUtil.recordProcessStep("Wallet_030", "SwipeActivity onCreate", true);
        setScreenOrientation();
        initProcessPrefix();
        setFullScreenWindowStyle();
        // On a first launch there is no saved state, so a fresh bundle is made. This way the
        // full-screen flag is always present in the bundle handed to the parent's onCreate below.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putBoolean("isFullScreen", true);
        SecureKeyboardUtil.applySecureKeyboard(this);
        // The parent's onCreate runs only after the orientation, window style, full-screen flag
        // and secure keyboard are set. Swipe parameters are read only after it returns.
        super.onCreate(savedInstanceState);
        parseIntentParams();
        SwipeCardUtils.clearSwipeMemoryCache();
        SwipeCardProcessUtil.classTypeScanPayMiddle("before setContentView");
        setContentView(R.layout.swipe_activity_new);
        SwipeCardProcessUtil.classTypeScanPayMiddle("before asyncOnCreate");
        initSwipeViews();
        // multiCondition is used here without a null check, so one of the setup calls above must
        // already have created it. Task 1 is marked complete once the layout is set and the async
        // part has been started.
        multiCondition.completeTask(1);
        SwipeCardProcessUtil.classTypeScanPayMiddle("before initView");
        initView();
        initScreenParams();
        registerLanguageReceiver();
        EventBus.getDefault().register(this);
        SystemBroadcastManager.registerHomePressedListener2("SwipeActivity",
                homePressedListener);
        SystemBroadcastManager.registerScreenListener("SwipeActivity", screenListener);
        WalletProcessAnalysisUtil
            .recordProcessStep("Wallet_030", "SwipeActivity onCreate end", false);
        delayStartCardNumService();
        // This is built last, so it receives the cardId and uiHandler as they stand after the rest
        // of onCreate has run.
        transportationSwipeManager = new TransportationCardSwipeManager(cardId, this, uiHandler);
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy");
        // Runs on a pool thread so it does not delay destruction.
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "dealWithSuperCardOptimization",
            () -> SwipeCardUtils.dealWithSuperCardOptimization(getApplicationContext()));
        SwipeStepTimeUtil.setStep7Time(System.currentTimeMillis());
        SystemBroadcastManager.unregisterHomePressedListener("SwipeActivity", homePressedListener);
        SystemBroadcastManager.unregisterScreenListener("SwipeActivity", screenListener);
        // Pending message 30 is removed so it cannot reach the handler after destroy.
        if (uiHandler.hasMessages(30)) {
            uiHandler.removeMessages(30);
        }
        // Screen brightness is restored only when the controller is in its locked state.
        if (swipeListController != null && swipeListController.isLocked()) {
            swipeListController.resetScreenBrightness();
        }
        CardListItem item = getCurrentCard();
        if (item!=null){
            SwipeCardUtils.updateOperationTime(item);
        }
        RFConfigUtils.setAcRfConfig(getApplicationContext());
        SwipeCardEventManager.getInstance(getApplicationContext()).releaseSensors();
        QuickPayUtil.getInstance().setQuickPayOpen(false);
        QuickPayUtil.getInstance().finishMiddleActivity();
        releaseTransactionResources();
        LimitSwipeCardManager.getInstance(mContext).unregisterNetReceiver();
        flushHiAnalytics();
        EventBus.getDefault().unregister(this);
        EpHealthCodeCacheManager.getInstance().removeCallback(1001);
        EpHealthCodeCacheManager.getInstance().removeCallback(1002);
        cardfaceAdCallback = null;
        super.onDestroy();
        logDebug("onDestroy. taskid=" + String.valueOf(getTaskId()));
        // Disables the exit transition animation.
        overridePendingTransition(0, 0);
        // Display callbacks are kept when leaving for card detail or pay change. Otherwise they
        // are released only while the release flag is set. Exceptions are caught so the rest of
        // onDestroy still runs.
        if (swipeListController != null && !swipeVariable.isFromCardDetail()
            && !swipeVariable.isFromPayChange()) {
            if (swipeVariable.isNeedReleaseBitmapCaches()) {
                try {
                    swipeListController.releaseDisplayCallbacks();
                } catch (IllegalStateException e) {
                    logError("swipeListController releaseBitmapCaches IllegalStateException : Cannot obtain size for recycled Bitmap");
                } catch (Exception e) {
                    logError("swipeListController releaseBitmapCaches IException");
                }
            }
        }
        // The flag is re-armed for the next instance whether or not a release happened above.
        swipeVariable.setNeedReleaseBitmapCaches(true);
        HciInfoHelper.INSTANCE.resetHciInfo();

        // Finish-only cleanup is skipped when the activity is destroyed without finishing, for
        // example on recreation.
        if (isFinishing()) {
            releaseLanguageReceiver();
        }
        SwipeTransactionManager.getInstance(mContext).resetTransactionInfo();
        SwipeCardUtils.finishSuperAccessActivate(mContext);
        // Clears the shared card list so a later instance does not see this instance's cards.
        SwipeKeyData.setCardList(null);
        CardServicUtil.onDestory();
        SwipeLifeCycleManager.getInstance(this).stopTimer();
        MedicareScreenOnManager.getInstance(this).release();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The shortcut jump flag is removed only when this instance held at least one card. With
        // an empty card list it stays set.
        if (UserCenterPreferences.getInstance(this).getBoolean("shortcutjump2swip") && !ListUtils
            .isEmpty(cardItems)) {
            UserCenterPreferences.getInstance(this).remove("shortcutjump2swip");
        }

        // These follow-up tasks run on pool threads after the main cleanup.
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "queryCardServiceTemplate",
            () -> CardServicUtil.queryCardServiceTemplate(SwipeActivity.this));
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "onDestroyConfig", () -> onDestroyConfig());
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "updateFusionSearchData",
            () -> initFusionSearch());

        SwipeResultUtil.setHasTransportCard(false);
        PromoCardDeleteManager.getInstance().unsubscribeDeleteListener(null);
        SwipeResultUtil.setCanShowMarketTips(true);
        if (healthCodeBubbleOperator != null) {
            healthCodeBubbleOperator.release();
        }
        PayCardsUtil.queryPayCardsAndRefreshStatus();
        AsyncDeleteCardTaskExecuter.scheduleAsyncDeleteCard(0L);
        CardFpVerifyTisManager.reset();
        LogC.info(TAG, "onDestroy end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        logDebug("onKeyDown, keyCode: " + keyCode);
        // Keys this activity should not handle go straight to the parent.
        if (!shouldHandleKeyEvent()) {
            return super.onKeyDown(keyCode, ev);
        }
        // On back, the RF config is restored and the exit is reported before the parent handles
        // the key. Group 2 cards also start the fail report service.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RFConfChangeManager.getInstance(mContext).restoreConfig();
            SwipeEventReportUtil.getInstance(mContext).clearCardEvent();
            SwipeEventReportUtil.getInstance(mContext).reportSwipeExit(getCurrentCard(), isFieldDetected());
            reportSwipeTag("on key back exit");
            if (swipeListController != null) {
                CardListItem swipeCard = getCurrentCard();
                if (swipeCard != null
                    && swipeCard.getCardGroup() == 2) {
                    startFailReportService(swipeCard.getIssuerId());
                }
            }
            // The parent still receives the back key after this flag is set.
            backKeyExited = true;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, "user click key home");
            onHomePressedExit();
        }
        return super.onKeyDown(keyCode, ev);
    }

    public boolean superAccessRetrying = false;

    public int screenLongSide = 0;

    public int screenShortSide = 0;

    public long lastTime = 0L;

    public boolean cccChoiceReceived = false;

    public boolean waitingCccChoiceHci = false;

    public boolean initialStarted = false;

    /**
     * The three events that only set flags are handled before the current card is read, so they
     * work with no card selected. Every other event is dropped when there is no current card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        Message msg;
        logDebug("EventBus onMessageEvent, type is: " + messageEvent.getWhat());
        if (swipeListController == null) {
            logError("onMessageEvent swipeListController is null");
            return;
        }
        // The CCC choice is taken once per activity. Later events of this kind return early while
        // cccChoiceReceived stays true. If handleIntelligentSwitchCard is already waiting for the
        // choice, this posts the same 0x11 message and AID at once instead of letting the 5000 ms
        // 0x12 message run out.
        if (messageEvent.getWhat() == 11997) {
            if (cccChoiceReceived) {
                logDebug("onMessageEvent, ccc received true");
                return;
            }
            String passId = (String) messageEvent.getObj();
            logDebug("onMessageEvent, ccc received passId " + PassUtil.maskMiddle(passId));
            swipeVariable.setCccCardPassId(passId);
            cccChoiceReceived = true;
            if (waitingCccChoiceHci) {
                uiHandler.removeMessages(0x12);
                msg = Message.obtain();
                msg.what = 0x11;
                msg.obj = "A000000809434343444B417631";
                uiHandler.sendMessage(msg);
            }
            return;
        } else if (messageEvent.getWhat() == 12021) {
            logDebug("EventBus_onMessageEvent super active retry");
            this.superAccessRetrying = true;
            return;
        } else if (messageEvent.getWhat() == 12022) {
            logDebug("EventBus_onMessageEvent super active cancel or success");
            this.superAccessRetrying = false;
            return;
        }
        final CardListItem currentCard = getCurrentCard();
        if (currentCard == null) {
            logError("EventBus_onMessageEvent currentCard is null");
            return;
        }
        if (messageEvent.getWhat() == 11998) {
            logDebug("EventBus_onMessageEvent super access share");
            SwipeCardUtils.goSuperAccessCardShare(this, currentCard);
            return;
        } else if (messageEvent.getWhat() == 11999) {
            logDebug("EventBus_onMessageEvent access art");
            TACardInfo card = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByWalletId(currentCard.getAid());
            AccessCardRouteService.createAccessCardRouteApi(SwipeActivity.this)
                    .handleCardInfo(card);
            return;
        } else if (messageEvent.getWhat() == 12001) {
            logDebug("EventBus_onMessageEvent access write");
            // The activity finishes whether or not the wallet card is found. The same holds for
            // the three access branches that follow.
            TACardInfo card = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByWalletId(currentCard.getAid());
            if (card != null) {
                AccessCardRouteService.createAccessCardRouteApi(SwipeActivity.this)
                        .openCardPage(SwipeActivity.this, card.getProductId(), card.getIssuerId());
            }
            finish();
            return;
        } else if (messageEvent.getWhat() == 12004) {
            logDebug("EventBus_onMessageEvent access improve swipe experience");
            TACardInfo card = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByWalletId(currentCard.getAid());
            if (card != null) {
                AccessCardRouteService.createAccessCardRouteApi(SwipeActivity.this)
                        .openCardOperation(SwipeActivity.this, card.getProductId(), card.getIssuerId(), 3);
            }
            finish();
            return;
        } else if (messageEvent.getWhat() == 12005) {
            logDebug("EventBus_onMessageEvent access optimization swipe experience");
            TACardInfo card = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByWalletId(currentCard.getAid());
            if (card != null) {
                AccessCardRouteService.createAccessCardRouteApi(SwipeActivity.this)
                        .openCardRecord(SwipeActivity.this, card.getProductId(), card.getIssuerId());
            }
            finish();
            return;
        } else if (messageEvent.getWhat() == 12002) {
            logDebug("EventBus_onMessageEvent access detail");
            TACardInfo card = WalletTaManager.getOrInitInstance(mContext)
                    .queryCardByWalletId(currentCard.getAid());
            if (card != null) {
                AccessCardRouteService.createAccessCardRouteApi(SwipeActivity.this)
                        .openCardDetail(SwipeActivity.this, card.getProductId(), card.getIssuerId());
            }
            finish();
            return;
        }
        logDebug("EventBus_onMessageEvent: cardGroup =  " + currentCard.getCardGroup());
        if (checkNeedAccessCardJump(messageEvent, currentCard)) {
            // handleSwipeResult runs on a pool thread. The auto-report check runs right away on
            // the main thread without waiting for it.
            ThreadPoolFactory.executeByType(10010, "SwipeActivity", "allowAccessJump", () -> handleSwipeResult(currentCard));
            SwipeEventReportUtil.getInstance(mContext).checkAccessCardAutoReport(currentCard);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering multi-window mode exits the app. Leaving it does nothing extra.
        if (isInMultiWindowMode) {
            logDebug("onMultiWindowModeChanged now. exit app");
            finishSwipe("on key multi window mode exit");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        logDebug("onNewIntent");
        super.onNewIntent(intent);
        // The new intent must be set first, or getIntent() below would still return the launch
        // intent.
        setIntent(intent);
        awakenScreen();
        String src = SecureCommonUtil.getString(getIntent(), "jump_src");
        swipeVariable.setJumpFromSrc(src);
        swipeVariable.setFromDoubleClickPowerBtn("double_click_power_btn".equals(src));
        MedicareCardDisplayManager.getInstance().onSwipeSelectMedicareCard(this);
        logDebug("onNewIntent end");
    }

    @Override
    public void onPause() {
        logDebug("onPause");
        swipeVariable.setUserOperation(false);
        clearBalanceBeforeSwipe();
        super.onPause();
        if (swipeListController != null) {
            swipeListController.handleEidWhenPause();
            MemberDisplayManager.getInstance().handleMemberPaymentCodePause();
        }
        if (healthCodeBubbleOperator != null) {
            healthCodeBubbleOperator.dismissBubble();
        }
        // When finishing, stop and destroy work runs here already. onStop still follows and calls
        // handleStop again, so handleStop must cope with running twice.
        if (isFinishing()) {
            logDebug("run stop and destroy in onPause");
            handleOnStop();
            destroyInternal();
        }
        logDebug("onPause end");
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            SwipeCardUtils.handlePermissionResult(SwipeActivity.this, requestCode, grantResults);
        } else if (requestCode == 1002) {
            EpHealthCodeOperator.onRequestPermissionsResult(SwipeActivity.this, requestCode, grantResults);
        }
    }

    @Override
    public void onRestart() {
        logDebug("onRestart");
        super.onRestart();
        int index;
        if (swipeListController == null) {
            logError("onRestart, swipeListController == null");
            return;
        }
        if (MedicareCardDisplayManager.getInstance().isSkipOnRestart(swipeListController)) {
            return;
        }
        // Re-verification runs only when a card display manager exists and is not showing. With no
        // current card, the group left from the previous pass is used.
        if (!((swipeListController.getCardDisplayManager() == null || swipeListController.isCardDisplayShowing()))) {
            CardListItem currentCard = getCurrentCard();
            if (currentCard != null) {
                currentCardGroup = currentCard.getCardGroup();
            }
            index = currentCardGroup;
            if (1 == index || 8 == index) {
                // The check result is stored for later reads through SwipeVariableUtil, not only
                // used in this branch.
                SwipeVariableUtil.setFirstBankCardPassed(SwipeCardUtils.needSysLockVerifyTip(mContext, fromNfcSwipe, SwipeCardUtils.getSecurityLockType(mContext)));
                if (SwipeVariableUtil.isFirstBankCardPassed() || BankCardCommonUtil.isPayPetalCard(currentCard)) {
                    SwipeCardUtils.saveSysLockEnableLastTime(mContext);
                    swipeVariable.setVerifyType(-1);
                    toNextStep2(true);
                    return;
                }
            }
            // Groups 40 and 43 always continue without a password. Group 41 continues only while
            // the keyguard is not locked and secure. Every other group shows the pay password
            // dialog, including groups 1 and 8 when the system-lock check and the petal-card check
            // both fail.
            if (40 == index || index == 43) {
                swipeVariable.setVerifyType(-1);
                toNextStep2(true);
                return;
            } else if (41 == index && !KeyguardUtil.isKeyguardLockedAndSecure(mContext)) {
                swipeVariable.setVerifyType(-1);
                toNextStep2(false);
                return;
            } else {
                showPayPassConfirmDialog(index);
            }
        }
        logDebug("onRestart end");
    }

    @Override
    public void onResume() {
        CardListItem currentCard;
        logDebug("onResume");
        super.onResume();
        SwipeStepTimeUtil.setStep3Time(System.currentTimeMillis());
        // Finishing a background swipe activity is turned off only while a health code is showing
        // or after a jump from a medicare card.
        if (swipeVariable.isShowingHealthCode() || swipeVariable.isJumpFromMedicareCard()) {
            swipeVariable.setNeedFinishBackGroundSwipeActivity(false);
        } else {
            swipeVariable.setNeedFinishBackGroundSwipeActivity(true);
        }
        updateSwipeState();
        if (swipeListController != null) {
            currentCard = getCurrentCard();
            // Message 10003 is sent when the list is locked, unless the current card is in group
            // 40.
            if (!(!swipeListController.isLocked() || currentCard.getCardGroup() == 40)) {
                uiHandler.sendEmptyMessage(10003);
            }
            if (waitingFragment != null && waitingFragment.isAdded()) {
                logDebug("showRechargeEntrance, fragment has added ,showBalance");
                waitingFragment.showBalanceInSubThread(currentCard);
            }
            swipeListController.refreshCardBalance(currentCard);
            if (swipeVariable.isNeedRefreshCardFace()) {
                swipeListController.updateBusCardView("check_all_bus_card");
                swipeVariable.setNeedRefreshCardFace(false);
            }
        } else {
            logError("onResume, swipeListController is null.");
        }
        MemberDisplayManager.getInstance().checkAndUpdateSilverMerchantPaymentCode(swipeListController);
        MedicareCardDisplayManager.getInstance().onResume();
        if (languageChangeReceiver != null) {
            languageChangeReceiver.notifyListenersIfChanged();
        }
        logDebug("onResume end");
    }

    @Override
    public void onStart() {
        isActivityStopped = false;
        logDebug("onStart");
        super.onStart();
        // Views and the pay-password check are set up once per instance. A restart after onStop
        // only clears isActivityStopped.
        if (!initialStarted) {
            initialStarted = true;
            initViewsAndListeners();
            checkPayPassword();
        }
        logDebug("onStart end");
    }

    @Override
    public void onStop() {
        logDebug("onStop");
        super.onStop();
        handleOnStop();
        logDebug("onStop end");
    }

    @Override
    public void onWalletInfoQueryFail(String str) {
        super.onWalletInfoQueryFail(str);
        // Failure counts the latch down too, so a waiter is released either way. The latch starts
        // at 1, so any later countdown has no effect.
        if (payPasswordLatch != null) {
            payPasswordLatch.countDown();
        }
        logDebug("onWalletInfoQueryFail");
        onWalletInfoQueryComplete();
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        if (payPasswordLatch != null) {
            payPasswordLatch.countDown();
        }
        logDebug("onWalletInfoQuerySuccess");
        SwipeCardUtils.checkSecurityLockType(mContext);
        // Only a successful query enables swiping. swipeEnabled is static, so every instance sees
        // it.
        swipeEnabled = true;
        onWalletInfoQueryComplete();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        logDebug("onWindowFocusChanged: " + hasFocus);
        // Only gaining focus is stored. Losing focus leaves hasWindowFocus as it was.
        if (hasFocus) {
            hasWindowFocus = hasFocus;
            if (waitingFragment != null) {
                waitingFragment.onWindowFocusChanged(hasWindowFocus);
            }
        }
    }

    @Override
    public void openTransactionChannelSuccess() {
        logDebug("openTransactionChannelSuccess, openTransactionChannel end");
        this.lastTime = System.currentTimeMillis();
        if (swipeListController != null) {
            swipeListController.reportHianalyticsScene();
        }
    }

    public final void refreshCardList(List<CardListItem> payableCardsInfos) {
        // The old list is cleared first, so stale cards never remain, even when a later step
        // returns early.
        cardItems.clear();
        List<CardListItem> transportationCards = new ArrayList<>();
        if (cardIntentData.getSelected()) {
            for (CardListItem cardListItem : payableCardsInfos) {
                if (cardListItem.getCardGroup() == 1 || cardListItem.getCardGroup() == 2) {
                    transportationCards.add(cardListItem);
                }
            }
            payableCardsInfos = transportationCards;
        } else if (!swipeVariable.isFromPayButton()) {
            if (SwipeCardUtils.isTrafficShortcut(swipeVariable)) {
                payableCardsInfos = TransportationCardSwipeManager.filterTransportationCards(payableCardsInfos);
            }
        } else {
            for (CardListItem cardListItem2 : payableCardsInfos) {
                if (cardListItem2.getCardGroup() == 1 || MemberDisplayManager.isMemberCardGroup(cardListItem2.getCardGroup()) || cardListItem2.getCardGroup() == 20) {
                    transportationCards.add(cardListItem2);
                }
            }
            payableCardsInfos = transportationCards;
        }
        // The preferred card is sorted first, then the health code card and then the medicare card
        // are moved to the front. The last move wins, so a medicare card comes before a health
        // code card.
        moveTargetCardToFront(payableCardsInfos);
        moveHealthCodeCardToFront(payableCardsInfos);
        moveMedicareCardToFront(payableCardsInfos);
        // This path returns with cardItems empty and task 2 not completed, so whatever waits on
        // multiCondition for that task stays blocked.
        if (isAnimating && isFromSpecialTrigger() && !checkOverSeaCardSync(payableCardsInfos)) {
            logDebug(" MESSAGE_WHAT_QUERY_PAY_TIME_OUT  ");
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    SwipeActivity.handleErrorMessage(SwipeActivity.this, SwipeActivity.this.getString(com.huawei.base.R.string.nfc_loading));
                }
            });
            return;
        }
        this.cardItems.addAll(payableCardsInfos);
        if (payableCardsInfos.isEmpty()) {
            boolean isSupportRecCard = PromoCardUtil.isSupportVersionPassGroup(this, "support_swipe_recommed_card");
            // An empty list opens the add-card flow, except when no card group is requested,
            // recommended cards are supported and the account is a China tourist. In that case the
            // empty list goes on to be sorted.
            if (this.swipeVariable.getCardGroup() != 0 || !isSupportRecCard || !AccountComonUtil.isTouristChina(this)) {
                SwipeCardUtils.gotoAddCardActivity(SwipeActivity.this, swipeVariable, "", cardIntentData, result -> finishSwipe((String) result));
                return;
            }
        }
        // Only one of these orderings is applied. The non-pay sort takes priority over
        // convenient-card selection and the default-card switch.
        if (CommonUtil.isNonPay()) {
            NonPaySortCardUtils.sortCards(this.mContext.getApplicationContext(), this.cardItems, this.swipeVariable, getSortInfoForSwipe());
        } else if (ConvenientCardManager.getInstance().isCardTypeSupported()) {
            selectConvenientCardBeforeSwipe(payableCardsInfos);
        } else if (swipeVariable.isFromPayButton() && !swipeVariable.isFromCardDetail()) {
            switchToDefaultCardOfGroup();
        }
        logDebug("cardListSize:" + cardItems.size());
        multiCondition.completeTask(2);
    }

    public final void initScreenParams() {
        int metricsHeignt;
        int metricsWidth;
        DisplayMetrics metric = this.mContext.getResources().getDisplayMetrics();
        metricsHeignt = metric.heightPixels;
        metricsWidth = metric.widthPixels;
        logDebug("initParam  metricsHeignt is  " + metricsHeignt + ",,and metricsWidth is " + metricsWidth);
        boolean isScreenFoldable = UiUtil.isScreenFoldable();
        // On a non-foldable screen, height is always the long side and width the short side,
        // whatever the orientation. Only foldables pick the larger value. For example, a landscape
        // foldable with width 2200 and height 1080 gets long 2200 and short 1080. A non-foldable
        // in landscape with width 2340 and height 1080 gets long 1080 and short 2340.
        this.screenLongSide = ((metricsHeignt > metricsWidth) || !isScreenFoldable) ? metricsHeignt : metricsWidth;
        this.screenShortSide = ((metricsWidth < metricsHeignt) || !isScreenFoldable) ? metricsWidth : metricsHeignt;
    }

    public final void setIvScanVisibility(boolean visibility) {
        if (ivScan == null) {
            logError("setIvScanVisibility, mIvScan is null");
            return;
        }
        // A finishing or destroyed activity keeps its views unchanged.
        if (isFinishing() || isDestroyed()) {
            logDebug("setIvScanVisibility, is finishing");
        } else {
            // false maps to GONE, not INVISIBLE, so the scan icon also gives up its layout space.
            ivScan.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public final void reportSwipeResult(CardListItem currentCard, ConsumeHciInfo hciInfo, String result, boolean isEnable) {
        swipeReportFlag.setReported(isEnable);
        swipeReportFlag.setCardId(result);
        // An Amber failure switches the report flag off before the report is made.
        if (isAmberSwipeFail(currentCard)) {
            swipeReportFlag.setEnabled(false);
        }
        SwipeEventReportUtil.getInstance(mContext).doSwipeResultReport(swipeReportFlag, currentCard, hciInfo);
    }

    public final void releaseLanguageReceiver() {
        if (languageChangeReceiver == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it lets this run before registration or more than once.
        try {
            SwipeActivity.this.unregisterReceiver(languageChangeReceiver);
        } catch (IllegalArgumentException e) {
            logDebug("Receiver not registered");
        }
        languageChangeReceiver.clearListeners();
        // With the field cleared, later calls return at the null check.
        languageChangeReceiver = null;
    }

    @Override
    public void onLanguageChanged() {
        logDebug("onLanguageChange");
        if (this.swipeListController != null) {
            this.swipeListController.onSwipeIdle();
        } else {
            logError("onLanguageChange swipeListController == null ");
        }
    }

    public void onQueryPayableCardsCallback(List<CardListItem> payableCardsInfos) {
        List<CardListItem> cardItems = new ArrayList<>();
        // A null result is handled as an empty card list.
        if (payableCardsInfos != null) {
            cardItems.addAll(payableCardsInfos);
        }
        SwipeUtils.countCardNumWithoutBank(cardItems);
        // The traffic shortcut skips every later filter, including filterCards. It stores the list
        // before refreshCardList has filtered it.
        if (SwipeCardUtils.isTrafficShortcut(swipeVariable)) {
            logDebug("queryPayableCardInfos end only trafficCard");
            refreshCardList(cardItems);
            this.lastPayableList = cardItems;
            return;
        }
        // && binds tighter than ||, so this is key button, or shortcut together with group 4.
        if (swipeVariable.isFromKeyButton()
                || swipeVariable.isFromShortcut() && swipeVariable.getCardGroup() == 4) {
            logDebug("queryPayableCardCallback: isFromHome");
            cardItems = SwipeUtils.filterTransportCardAndBankCard(cardItems);
            if (SecureCommonUtil.getBoolean(getIntent(), "isFromFa", false)) {
                LogC.info("SwipeActivity", "dealQueryPayableCardCallback, from FA open door");
                cardItems = SwipeUtils.removeMedicareCard(cardItems);
            }
        }
        if (isFromShortcutOnly()) {
            logDebug("queryPayableCardCallback: is first come on");
            swipeVariable.setShortcutKey(SwipeUtils.isHomeCardListEmpty(cardItems));
        }
        if (SecureCommonUtil.getBoolean(getIntent(), "intent_extra_key_is_from_dcep", false)) {
            cardItems = DcepSwipeUtil.removeOtherCards(cardItems);
        }
        SwipeCardUtils.removeQuickPassOrPayChangeForChildAccount(this, cardItems);
        SwipeCardUtils.removeExpiredOverseaWhiteCard(cardItems);
        List<CardListItem> filteredCardList = SwipeUtils.filterCards(cardItems, swipeVariable);
        refreshCardList(filteredCardList);
        // lastPayableList keeps the list given to refreshCardList, not the cards it finally keeps
        // in cardItems.
        this.lastPayableList = filteredCardList;
        logDebug("queryPayableCardInfos end");
    }

    /**
     * The checks run in a fixed order and the first match returns. An invalid result records 0 and
     * shows the guide. A failure is reported through onDataResult(2). An empty target shows the
     * guide. Only a result that passes all three can switch cards.
     */
    public final void handleIntelligentSwitchCard() {
        ObtainSwitchAidResult obtainSwitchAidResult = IntelligentSwitchCardProcess.obtainTargetAidByAidUpload(aid, intelligentSwitchPos, aidList, cardItems, mContext);
        if (!IntelligentSwitchCardProcess.judgeResultValid(mContext, obtainSwitchAidResult, intelligentSwitchPos)) {
            updateIntelligentCardResult(0);
            showOpenCardGuide("intelligentSwitchCard obtainSwitchAidResult is null, unable to smart swipe");
            return;
        } else if (IntelligentSwitchCardProcess.handleSwipeFailure(SwipeActivity.class.getName(), obtainSwitchAidResult, intelligentSwitchPos)) {
            QuickSwipeUtil.getInstance().setSwipeCardId("switch card failed by nfc service");
            onDataResult(2, null, null);
            return;
        } else if (IntelligentSwitchCardProcess.handleEmptyTargetAid(mContext, obtainSwitchAidResult, SwipeActivity.class.getName())) {
            showOpenCardGuide("intelligentSwitchCard targetAidByPos is empty, unable to smart swipe");
            return;
        } else {
            IntelligentSwitchCardProcess.updateTaActiveStatusAndSetNoNeedActivateAid(mContext, obtainSwitchAidResult);
            if (this.swipeListController == null) {
                logDebug("intelligentSwitchCard, swipeListController == null");
                return;
            } else if ("A000000809434343444B417631".equals(obtainSwitchAidResult.aid)) {
                // Several CCC cards: wait for the choice HCI before switching
                if (obtainSwitchAidResult.switchStatus != 1 && !cccChoiceReceived && swipeVariable.isFromFieldOn()) {
                    logDebug("intelligentSwitchCard, has multi ccc card, need wait choice card hci");
                    waitingCccChoiceHci = true;
                    Message msgForChoicePaymentCard = Message.obtain();
                    msgForChoicePaymentCard.what = 0x12;
                    uiHandler.sendMessageDelayed(msgForChoicePaymentCard, 5000);
                    return;
                }
                logDebug("intelligentSwitchCard, no need wait choice card hci, cccCardNum=" + obtainSwitchAidResult.switchStatus + ", haveReceivedCccChoiceHci=" + cccChoiceReceived);
            }
            // A forecast traffic card is not switched to here. Message 0x11 carries its AID after
            // the intelligentMaxWaitHciTimeInMillisecond preference delay (300 ms when unset).
            if (!IntelligentSwitchCardProcess.shouldSwitchToForecastTrafficCard(mContext, obtainSwitchAidResult)) {
                this.swipeListController.switchCard(obtainSwitchAidResult.aid, obtainSwitchAidResult.preferred);
            } else {
                Message msg = Message.obtain();
                msg.what = 0x11;
                msg.obj = obtainSwitchAidResult.aid;
                uiHandler.sendMessageDelayed(msg, NFCPreferences.getInstance(mContext).getInt("intelligentMaxWaitHciTimeInMillisecond", 300));
                return;
            }
        }
    }

    public final void reportSwipeResultToServer() {
        ReportForSwipeResultBean reportForSwipeResultBean = new ReportForSwipeResultBean();
        if (this.swipeListController != null) {
            CardListItem cardListItem = getCurrentCard();
            if (cardListItem != null) {
                reportForSwipeResultBean.setName(cardListItem.getName());
                reportForSwipeResultBean.setIssuerId(cardListItem.getIssuerId());
                reportForSwipeResultBean.setCardGroup(cardListItem.getCardGroup() + "");
            }
        }
        reportForSwipeResultBean.setLaunchMode(this.launchMode);
        // The start time is sent as epoch milliseconds in decimal text. Card fields stay unset
        // when there is no controller or no current card.
        HiServerUtil.reportSwipeActivityStart(this.mContext, System.currentTimeMillis() + "", this.isFinishing, reportForSwipeResultBean);
    }

    public final void releaseTransactionResources() {
        logDebug("unregisterAidUploadReceiver()");
        if (this.aidUploadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.aidUploadReceiver);
            // Clearing the field lets a second release skip the unregister.
            this.aidUploadReceiver = null;
            logDebug("unregister aid upload receiver success when swipe activity destroy");
            BaseHianalyticsUtil.reportSwipeStep("unregister aid upload receiver success when swipe activity destroy");
        }
        // The shared manager is disabled and its callbacks cleared, so it no longer calls back
        // into this activity.
        SwipeTransactionManager.getInstance(this.mContext).setEnabled(false);
        SwipeTransactionManager.getInstance(this.mContext).setResultCallback(null);
        SwipeTransactionManager.getInstance(this.mContext).setCloseCallback(null);
        SwipeTransactionManager.getInstance(this.mContext).setRefreshEnabled(false);
    }
    public Map<String, String> extraInfoMap;
    public int failCount = 0;
    public boolean isFirstShowErrorTips = true;
    public boolean isNeedCloseSwipe = false;

    /**
     * Disables card swipe before picking the text. Code 1 means not logged in; any other code
     * shows the account-unmatch text. Message 11 is sent only when the activity is already
     * destroyed.
     */
    public void showQueryPayableError(int i) {
        SwipeCardProcessUtil.classTypeScanPayMiddle("queryPayableError");
        String string;
        this.isCardSwipeEnabled = false;
        if (i == 1) {
            string = getString(com.huawei.base.R.string.nfc_scanpay_no_login);
        } else {
            string = getString(com.huawei.base.R.string.nfc_support_cards_account_unmatch);
            if (this.isDestroyed) {
                this.uiHandler.sendEmptyMessage(11);
            }
        }
        showTipTextOnUi(string);
    }

    /**
     * True only when the card is an amber white pass and the saved fail flag is set. A null card
     * gives false.
     */
    public final boolean isAmberSwipeFail(CardListItem cardListItem) {
        LogC.i("SwipeActivity", "isAmberAmberSwipeFail,  enter");
        boolean equals = cardListItem != null ? TextUtils.equals("hwpass.organization.amber", cardListItem.getWhitePassTypeID()) : false;
        boolean h = UserCenterPreferences.getInstance(this.mContext).getBoolean("save_amber_fail_record", false);
        if (equals && h) {
            return true;
        }
        return false;
    }

    /**
     * Updates only when the waiting fragment, list controller and display manager all exist.
     * Otherwise it just logs.
     */
    public final void setTipPosition(boolean z) {
        WaitingTransactionFragment waitingTransactionFragment = this.waitingFragment;
        if (waitingTransactionFragment != null) {
            SwipeListController swipeListController = this.swipeListController;
            if (swipeListController != null && swipeListController.getCardDisplayManager() != null) {
                waitingTransactionFragment.updateTipPosition(z, this.swipeListController.getCardDisplayManager());
                return;
            }
        }
        logDebug("setTipPosition waitingTransactionFragment is null ");
    }

    public void hideBottomLayout() {
        View view = this.bottomLayout2;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Results that arrive before the list controller exists are dropped. Otherwise the byte arrays
     * are passed to the UI thread as received.
     */
    @Override
    public void onDataResult(final int i, final byte[] bArr, final byte[] bArr2) {
        if (this.swipeListController == null) {
            logDebug("swipeResult and swipeListController == null");
            return;
        }
        logDebug("before show swipeResult");
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SwipeActivity.this.handleSwipeResult(i, bArr, bArr2);
            }
        });
    }

    /**
     * Posts the card update before resetting the brief view. Nothing happens while the controller
     * is null.
     */
    public final void updateBriefView(String str) {
        LogC.d("SwipeActivity", "updateBriefViewAndArrow begin, tag: " + str);
        SwipeListController swipeListController = this.swipeListController;
        if (swipeListController != null) {
            swipeListController.postCardUpdate(str);
            this.swipeListController.initOrResetBriefView(str);
        }
    }

    public final void postSwipeStatus(final String str) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                SwipeActivity.this.showTipText(str);
            }
        });
    }

    /**
     * True only for a plain shortcut launch. Any key, pay button, HiVoice, pay-change or
     * ride-entry flag makes it false.
     */
    public final boolean isFromShortcutOnly() {
        return this.swipeVariable.isFromShortcut() && !this.swipeVariable.isFromKeyButton() && !this.swipeVariable.isFromPayButton() && !this.swipeVariable.isFromHiVoice() && !this.swipeVariable.isFromPayChange() && !this.swipeVariable.isFromMainActivityRide();
    }

    /**
     * noScanPayTextView, cardTipText and cardTipLayout must already be bound. addCardView and
     * convenientSettingIcon may be null.
     */
    public final void showTipText(String str) {
        this.noScanPayTextView.setVisibility(View.GONE);
        this.cardTipText.setText(str);
        this.cardTipText.setVisibility(View.VISIBLE);
        this.cardTipLayout.setVisibility(View.VISIBLE);
        View view = this.addCardView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        HwImageView hwImageView = this.convenientSettingIcon;
        if (hwImageView != null) {
            hwImageView.setVisibility(View.GONE);
        }
    }

    /** The EMV card view asked for the QR code: the swipe switches to QR mode. */
    @Override
    public void dismissQRCode() {
        onSwitchToQrCode();
    }

    /** The 65-second swipe timer ran out before it was stopped. */
    @Override
    public void onLifeCycleEvent() {
        finishSwipe("swipe life cycle timeout");
    }

    @Override
    public void startWave() {
        if (this.waveViewFirst != null) {
            this.waveViewFirst.start();
        }
        if (this.waveViewSecond != null) {
            this.waveViewSecond.start();
        }
    }

    @Override
    public void stopWave() {
        if (this.waveViewFirst != null) {
            this.waveViewFirst.stop();
        }
        if (this.waveViewSecond != null) {
            this.waveViewSecond.stop();
        }
    }

    public void stopWaveAnimation() {
        WaitingTransactionFragment waitingTransactionFragment = this.waitingFragment;
        if (waitingTransactionFragment != null) {
            waitingTransactionFragment.stopWaveAnimation();
        }
    }

    /**
     * swipeListController must be non-null. When locked, the payment-code failure screen replaces
     * the failed screen and the payment view is closed. The duration stamp is taken before the
     * fragment switch.
     */
    /** Shows fragment in the swipe frame under tag, hiding the other fragments in the list. */
    public final void showFragment(List<Fragment> fragments, Fragment fragment, String tag) {
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment item : fragments) {
            if (item != fragment && item.isAdded()) {
                transaction.hide(item);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.swipe_card_frame, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public final void showSwipeFailed(List<Fragment> list, CardListItem cardListItem) {
        logInfo("updateSwipFailed.");
        Fragment fragment = null;
        if (this.swipeListController.isLocked()) {
            fragment = new SwipPaymentCodeFailedFragment();
            this.swipeListController.closePaymentView(true);
        } else {
            TransactionFailedFragment transactionFailedFragment = new TransactionFailedFragment();
            if (cardListItem != null) {
                setFailedAlertText(transactionFailedFragment, cardListItem);
            }
            fragment = transactionFailedFragment;
        }
        recordSwipeProcess(SwipeCardProcessUtil.logStartUpDuration("show swipe result:fail", false, true));
        this.swipeReportFlag.setDuration(System.currentTimeMillis());
        showFragment(list, fragment, "transaction_failed");
    }

    /**
     * Tips go out at most once per activity, and only when stewardServiceInfo is set. The latest
     * event is stored either way. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendOpenTips(SendOpenTipsEvent sendOpenTipsEvent) {
        if (sendOpenTipsEvent != null) {
            logDebug("sendOpenTips: errCode = " + sendOpenTipsEvent.getTipText() + ", isFirstShowErrorTips = " + this.isFirstShowErrorTips);
            StewardServiceInfo stewardServiceInfo = this.stewardServiceInfo;
            if (stewardServiceInfo != null && this.isFirstShowErrorTips) {
                this.isFirstShowErrorTips = false;
                SwipeResultUtil.sendOpenTips(this, this.uiHandler, stewardServiceInfo, sendOpenTipsEvent.getCardListItem(), sendOpenTipsEvent.getTipText());
            }
            this.openTipsEvent = sendOpenTipsEvent;
            return;
        }
        logDebug("sendOpenTips event is null");
    }

    @Override
    public void setReportData(Map<String, String> extraInfoMap) {
        this.extraInfoMap = extraInfoMap;
    }

    @Override
    public boolean setWindowBackground() {
        // Keeps the window background as the layout sets it.
        return false;
    }

    /**
     * Only result codes 2 and 1 are handled; any other code is logged and dropped with no UI
     * change. Code 2 reports an open-logic-channel failure and shows the failed screen. Code 1 is
     * a timeout with three outcomes, tried in order: the verified field-on case, then bus cards,
     * then all other cards.
     */
    public final void handleSwipeResult(int i, List<Fragment> list, CardListItem cardListItem, ReportForSwipeResultBean reportForSwipeResultBean, String str, int i2) {
        String str2;
        if (2 == i) {
            str2 = "open logic channel error.";
            reportSwipeFailure(str2, cardListItem);
            reportSwipeResult(cardListItem, null, str2, fieldDetected);
            reportForSwipeResultBean.setSwipeResult("swipe_fail:" + str2);
            HiServerUtil.reportSwipeResult(this.mContext, reportForSwipeResultBean);
            SwipeEventReportUtil.getInstance(this.mContext).reportHeartEvent(cardListItem, 5, "swipe card result", i, "swipe_fail:" + str2, "wallet_swipe_card");
            showSwipeFailed(list, cardListItem);
            return;
        }
        if (1 != i) {
            logDebug("resultCode null");
            return;
        }
        str2 = "time out.";
        reportSwipeFail(str2, cardListItem, reportForSwipeResultBean);
        SwipeEventReportUtil.getInstance(this.mContext).reportHeartEvent(cardListItem, 5, "swipe card result", i, "swipe_fail:" + str2, "wallet_swipe_card");
        if (this.isPasswordVerified && this.swipeVariable.isFromFieldOn()) {
            logDebug("dealSwipeNotSuccess: isUnselectedCard");
            showTimeOutUI();
        } else if (cardListItem != null && cardListItem.isGroupTypeBus()) {
            reportSwipeResult(cardListItem, null, str2, fieldDetected);
            BaseHianalyticsUtil.reportDescription("swipe_tag", 2, str + "+ null != currentCard && currentCard.isGroupTypeBus()");
            // Bus cards always pass group 2 here, whatever their own group, then the activity
            // closes after i2 ms.
            showTransactionTimeout(list, 2);
            logDebug("timeout send handler finish Activity");
            delayFinishActivity(i2);
        } else {
            SwipeListController swipeListController = this.swipeListController;
            if (swipeListController != null) {
                swipeListController.getCardDisplayManager().handleTimeout();
            }
            // A null card falls back to group 1, so the bank-card timeout text is used.
            showTransactionTimeout(list, cardListItem != null ? cardListItem.getCardGroup() : 1);
            reportSwipeFailure(str2, cardListItem);
            reportSwipeResult(cardListItem, null, str2, fieldDetected);
        }
    }

    /**
     * At most one AID upload is acted on per activity, and only for a field-on launch. It is also
     * ignored while the list controller is paused or after an intelligent-to-default switch.
     */
    @Override
    public void switchCardByAidUpload(String str, int i, ArrayList<String> arrayList) {
        if (!this.swipeVariable.isFromFieldOn()) {
            logDebug("switchCardByAidUpload, not from field on. aid: " + str + " switchResult: " + i);
        } else if (this.hasReceivedAidUpload) {
            logDebug("switchCardByAidUpload, hasBeenReceivedAidUpload. aid: " + str + " switchResult: " + i);
        } else {
            SwipeListController swipeListController = this.swipeListController;
            if (swipeListController != null && swipeListController.isPaused()) {
                logDebug("switchCardByAidUpload, isSwitchCardByClick. aid: " + str + " switchResult: " + i);
            } else if (this.isIntelligentToDefault) {
                logDebug("switchCardByAidUpload, isIntelligentToDefault. aid: " + str + " switchResult: " + i);
            } else {
                // Set the flag and store aid, position and list before posting message 16, so the
                // handler reads the values from this upload.
                this.hasReceivedAidUpload = true;
                this.aid = str;
                this.intelligentSwitchPos = i;
                this.aidList = arrayList;
                logDebug("switchCardByAidUpload, card aid: " + str + ", switchResult = " + i);
                this.uiHandler.sendEmptyMessage(16);
            }
        }
    }

    /**
     * Group 1 qualifies only in non-pay mode; member card groups always qualify. Either way,
     * fingerprint pay also needs a black-screen fingerprint launch and canPayWithFinger.
     */
    public final boolean canShowFingerPrintPay(int i) {
        if ((CommonUtil.isNonPay() && 1 == i) || MemberDisplayManager.isMemberCardGroup(i)) {
            return this.swipeVariable.isFromBlackScreenFingerPrint() && canPayWithFinger();
        }
        return false;
    }

    /**
     * Resets the unlock-not-for-pay count to 0 once the fingerprint hint has been used.
     */
    public final void showBlackScreenFingerPrint() {
        if (this.swipeVariable.isFromBlackScreenFingerPrint()) {
            this.hasFpHintShown = true;
            SwipeDialogUtil.saveUnlockNotForPayTimes(this, 0);
        }
    }

    /**
     * A transferable applet (z) forces the regular done screen even when the list is locked. The
     * payment view is closed whenever the list is locked, whichever fragment was chosen.
     */
    public final void showSwipeSuccess(List<Fragment> list, int i, boolean z) {
        Fragment fragment;
        if (!this.swipeListController.isLocked() || z) {
            logDebug("SwipeActivity updateSwipSuccess TransactionDoneFragment");
            fragment = new TransactionDoneFragment(i);
            // Kept so updateSwipeAnimation can play the group animation. It is left unchanged when
            // the payment-code screen is shown.
            this.transactionDoneFragment = (TransactionDoneFragment) fragment;
        } else {
            fragment = new SwipPaymentCodeDoneFragment();
        }
        if (this.swipeListController.isLocked()) {
            this.swipeListController.closePaymentView(true);
        }
        recordSwipeProcess(SwipeCardProcessUtil.logStartUpDuration("show swipe result:success", false, true));
        this.swipeReportFlag.setDuration(System.currentTimeMillis());
        showFragment(list, fragment, "transaction_done");
        CardListItem currentCard = getCurrentCard();
        // With no current card, the result screen is still shown, but the recent-used card and the
        // finish report are skipped.
        if (currentCard == null) {
            logInfo("updateSwipSuccess, current transaction card is null!");
            return;
        }
        if (CarKeyUtil.isIcceCarKeyType(currentCard.getWhitePassTypeID()) && (fragment instanceof TransactionDoneFragment)) {
            ((TransactionDoneFragment) fragment).setTextOffset(0);
        }
        SwipeLogicManager.getInstance(getApplicationContext()).saveRecentUsedCard(currentCard);
        SwipeEventReportUtil.getInstance(this.mContext).reportSwipeFinishedBI(currentCard, this.lastActionTime, this.lastTime);
    }

    /**
     * Hands the UI handler to the dialog manager first. If its dialog is showing, no finish is
     * scheduled.
     */
    public final void finishWithDialogCheck(int i, String str) {
        IntelligentDialogManager intelligentDialogManager = this.intelligentDialogManager;
        if (intelligentDialogManager != null) {
            intelligentDialogManager.setHandler(this.uiHandler);
            if (this.intelligentDialogManager.isDialogShowing()) {
                return;
            }
        }
        finishActivityDelayed(i, str);
    }

    public boolean hasTransactionFinished() {
        return this.isFingerVerifyShown;
    }

    public final void refreshLocationCallBack(boolean z) {
        this.isNeedCloseSwipe = z;
        logDebug("refreshLocationCallBack, isRejectedWhenRetain: " + z);
    }

    /**
     * Card priority depends on the trigger. A preselected card or the pay button tries the
     * dual-click card, then the off-screen card, then the newest off-screen card. Double-click
     * power tries the dual-click card, then the newest one. Field-on tries the off-screen card,
     * then the newest one. Any other trigger picks nothing.
     */
    public final void selectConvenientCardBeforeSwipe(List<CardListItem> list) {
        logDebug("selectConvenientCardBeforeSwipe start");
        CardListItem offScreenCardItem = null;
        if (!this.cardIntentData.getSelected() && !this.swipeVariable.isFromPayButton()) {
            if (this.swipeVariable.isFromDoubleClickPowerBtn()) {
                offScreenCardItem = CardListUtil.getDualClickCardItem(list);
                if (offScreenCardItem == null) {
                    offScreenCardItem = CardListUtil.getDualClickNewestCardItem(list);
                }
            } else if (this.swipeVariable.isFromFieldOn()) {
                offScreenCardItem = CardListUtil.getOffScreenCardItem(list);
                if (offScreenCardItem == null) {
                    offScreenCardItem = CardListUtil.getOffScreenNewestCardItem(list);
                }
            }
        } else {
            offScreenCardItem = CardListUtil.getDualClickCardItem(list);
            if (offScreenCardItem == null) {
                offScreenCardItem = CardListUtil.getOffScreenCardItem(list);
            }
            if (offScreenCardItem == null) {
                offScreenCardItem = CardListUtil.getOffScreenNewestCardItem(list);
            }
        }
        // A list controller for card detail is created only when a convenient card was found.
        // Otherwise launchMode and the controller are left as they were.
        if (offScreenCardItem != null) {
            logDebug("selectConvenientCardBeforeSwipe has convenient Card");
            createSwipeListController(getIntent(), "card_detail", offScreenCardItem.getAid(), null, null);
        }
        logDebug("selectConvenientCardBeforeSwipe end, launchMode:" + this.launchMode);
    }

    /**
     * The AID is parsed from TLV bytes. An unknown card counts as a non-transferable applet.
     */
    public final void updateSwipSuccessWithInfo(List<Fragment> list, int i, byte[] bArr) {
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.mContext).getCardInfoByAid(TlvUtil.parseAid(bArr));
        boolean z = false;
        if (cardInfo != null) {
            z = cardInfo.isTransferable();
        }
        logDebug("updateSwipSuccess, isNewApplet: " + z);
        showSwipeSuccess(list, i, z);
    }

    /**
     * Sets isPasswordVerified and hides the entrance even when it returns early because the list
     * is transitioning.
     */
    public final void showOpenCardGuide(String str) {
        this.isPasswordVerified = true;
        hideCardInfoEntrance(str);
        SwipeListController swipeListController = this.swipeListController;
        if (swipeListController != null && swipeListController.isTransitioning()) {
            logDebug("isNoDefaultCardIntelligentAndOnlyOne return");
            return;
        }
        ArrayList<String> arrayList = this.aidList;
        if (arrayList != null && arrayList.size() > 0) {
            Iterator<String> it = this.aidList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String next = it.next();
                // Upper-case with Locale.US so the AID check does not depend on the device
                // language. Under a Turkish default locale, for example, "i" would map to a dotted
                // capital.
                if (OpenCardGuideUtil.isAidAllowed(next.toUpperCase(Locale.US))) {
                    this.aid = next.toUpperCase(Locale.US);
                    break;
                }
            }
            // Falls back to the first AID only when no allowed AID was found and no AID is already
            // stored. An AID kept from switchCardByAidUpload survives this step.
            if (TextUtils.isEmpty(this.aid)) {
                this.aid = this.aidList.get(0).toUpperCase(Locale.US);
            }
            OpenCardGuideManager.getInstance(this).checkOpenCardGuideNeeded(this.aid, str2 -> SwipeActivity.this.showAutoSelectText(str2));
            return;
        }
        // A null or empty AID list skips the guide check and shows the auto-select text with null.
        showAutoSelectText(null);
    }

    /**
     * True when the launch is not DCEP, card detail or HiVoice and an NFC status was saved.
     * Otherwise true if NFC is ready or no business is unsupported.
     */
    public final boolean isNeedGoHome() {
        if (!SecureCommonUtil.getBooleanExtra(getIntent(), "intent_extra_key_is_from_dcep", false) && !this.swipeVariable.isFromCardDetail() && !this.swipeVariable.isFromHiVoice() && NFCStatusManager.getInstance().savedNfcStatus) {
            return true;
        }
        return NfcUtil.isNfcAbilityReady(getApplicationContext()) || !CommonUtil.isAnyUnsupported();
    }

    /**
     * Y offset grows 0.3 px per failure; for example, failCount 10 gives 3.0 px.
     */
    public final void showNoPayEnabled() {
        this.cardScrollView.setVisibility(View.GONE);
        this.cardTipText.setVisibility(View.GONE);
        this.cardTipLayout.setVisibility(View.GONE);
        this.noScanPayTextView.setVisibility(View.VISIBLE);
        this.noScanPayTextView.setY((float) (this.failCount * 0.3d));
        logDebug("no enable payment and show NoScanPayTextView");
    }

    /**
     * uiHandler must be set before this is called.
     */
    public void sendDelayedMessage(int i, long j) {
        this.uiHandler.sendEmptyMessageDelayed(i, j);
    }

    /**
     * Group 4 shows nothing at all. When locked, only groups 6 and 1 set new text. For other
     * groups, alertTimeoutText keeps its earlier value, and that value is what gets announced
     * below.
     */
    public final void showTransactionTimeout(List<Fragment> list, int i) {
        if (i == 4) {
            return;
        }
        Fragment fragment = null;
        if (this.swipeListController.isLocked()) {
            fragment = new SwipQrCodeTimeOutFragment();
            if (i == 6) {
                ((SwipQrCodeTimeOutFragment) fragment).setTimeOutText(getString(R.string.access_card_swipe_done_alert_text_timeout));
                this.alertTimeoutText = getString(R.string.access_card_swipe_done_alert_text_timeout);
            } else if (i == 1) {
                ((SwipQrCodeTimeOutFragment) fragment).setTimeOutText(getString(R.string.swipe_bankcard_alert_text_timeout));
                this.alertTimeoutText = getString(R.string.swipe_bankcard_alert_text_timeout);
            }
            this.swipeListController.closePaymentView(true);
        } else {
            TransactionTimeoutFragment transactionTimeoutFragment = new TransactionTimeoutFragment();
            fragment = transactionTimeoutFragment;
            changeAlertTimeoutText(transactionTimeoutFragment, i);
        }
        showFragment(list, fragment, "transaction_timeout");
        CardListItem currentCard = getCurrentCard();
        // The 78dp text offset applies only to group 6 ICCE car keys on the unlocked timeout
        // screen.
        if (currentCard != null && i == 6 && CarKeyUtil.isIcceCarKeyType(currentCard.getWhitePassTypeID()) && (fragment instanceof TransactionTimeoutFragment)) {
            ((TransactionTimeoutFragment) fragment).setTextOffset(getResources().getDimensionPixelOffset(R.dimen.common_78dp));
        }
        TalkBackUtils.announceForAccessibility(this.alertTimeoutText);
    }

    public final void finishActivityDelayed(int i, String str) {
        logDebug("delayFinishSwipeActivity()  finish Activity");
        delayFinishActivity(i);
        BaseHianalyticsUtil.reportDescription("swipe_tag", 2, str);
    }

    /**
     * Returns false only when both cards exist, the first is group 2 and both have the same issuer
     * ID. Any null card counts as different.
     */
    public final boolean isDifferentGroupOrIssuer(CardListItem cardListItem, CardListItem cardListItem2) {
        if (cardListItem == null || cardListItem2 == null || 2 != cardListItem.getCardGroup() || !TextUtils.equals(cardListItem.getIssuerId(), cardListItem2.getIssuerId())) {
            return true;
        }
        return false;
    }

    public final void refreshCurveCardStatus(Object obj) {
        int curveCardStatus = ApiManager.getInstance(CurveCardManagerApi.class).getCurveCardStatus(this.mContext);
        this.swipeListController.showCardAtPosition(curveCardStatus);
    }

    /**
     * Dismisses the intelligent dialog before posting message 29 after i milliseconds.
     */
    public final void delayFinishActivity(int i) {
        IntelligentDialogManager intelligentDialogManager = this.intelligentDialogManager;
        if (intelligentDialogManager != null) {
            intelligentDialogManager.dismissDialog();
        }
        this.uiHandler.sendEmptyMessageDelayed(29, i);
    }

    /**
     * While the animation runs, auto-select is off and the popup and tips are dismissed. It turns
     * back on when the animation ends.
     */
    @Override
    public void onAnimationChanged(boolean z) {
        if (z) {
            this.autoSelectFlag = false;
            SwipeResultUtil.dismissWindowAndTips(this.popupWindow, this.uiHandler);
            return;
        }
        this.autoSelectFlag = true;
    }

    /**
     * Bank cards raise animationDuration from 3500 to 6500 ms. intelligentDialogManager is called
     * even for a null card, so it must be set.
     */
    public final void updateSwipeAnimation(CardListItem cardListItem) {
        if (cardListItem != null && this.transactionDoneFragment != null) {
            if (1 == cardListItem.getCardGroup()) {
                this.transactionDoneFragment.showBankCardDoneAnimation();
                this.animationDuration = 6500;
            } else if (3 == cardListItem.getCardGroup()) {
                this.transactionDoneFragment.showOtherCardDoneAnimation();
            } else if (6 == cardListItem.getCardGroup()) {
                this.transactionDoneFragment.showAccessCardDoneAnimation();
            } else {
                logDebug("updateSwipeAnimation null");
            }
        }
        this.intelligentDialogManager.onCardSwiped(cardListItem, this.swipeVariable.isFromDoubleClickPowerBtn());
    }

    /**
     * Runs at most once per day index. If lastCountNumDate matches today, nothing is posted;
     * otherwise the service starts after 3000 ms.
     */
    public final void delayStartCardNumService() {
        if (this.uiHandler == null) {
            LogC.e("cardCount_SwipeActivity", "delayStartCardNumService,handler is null");
            return;
        }
        int lastCountDate = UserCenterCommonBasePreferences.getInstance(this).getInt("lastCountNumDate", 0);
        if (AddDesktopShortcutManager.getTodayIndex() - lastCountDate == 0) {
            LogC.e("cardCount_SwipeActivity", "today was count data");
        } else {
            this.uiHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SwipeActivity.this.startCardNumService();
                }
            }, TimeUnit.SECONDS.toMillis(3));
        }
    }

    public final boolean isFromSpecialTrigger() {
        return this.swipeVariable.isFromDoubleClickPowerBtn() || this.swipeVariable.isFromFieldOn() || this.swipeVariable.isFromBlackScreenFingerPrint() || this.swipeVariable.isFromAppShortCut() || this.swipeVariable.isFromShortcut();
    }

    /**
     * Attach before asking, so the Bancomat handler can call back into this activity. The group
     * auth check runs only when it declines. cardListItem must be non-null.
     */
    public final void handleBancomatResult(int i, CardListItem cardListItem, Object obj) {
        BancomatEventHandler.getInstance().attachSwipeActivity(this);
        if (!BancomatEventHandler.getInstance().takeOverAuthentication(i, cardListItem.getAid())) {
            checkAuthForCardGroup(i);
        }
    }

    /**
     * The card info manager is fetched on every call, but the payable check runs only on the first
     * call. When not finishing, something is unsupported and curve is not supported, task 2
     * completes directly without a refresh.
     */
    public final void initCardInfoAndPayable() {
        this.cardInfoManagerApi = Router.getCardInfoManager(getApplicationContext());
        if (this.isFirstInit) {
            if (!this.isFinishing && CommonUtil.isAnyUnsupported() && !SupportBusinessManager.getInstance(this.mContext).isCurveSupported()) {
                this.multiCondition.completeTask(2);
            } else {
                // The refresh message is sent from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        SwipeActivity.this.sendRefreshMessage();
                    }
                });
            }
            this.isFirstInit = false;
        }
    }

    public long lastSwipeTime = 0L;

    public MyQueryPayableCardCallback payableCardCallback = new MyQueryPayableCardCallback(
            new WeakReference<>(this));

    public final void verifyAuthor() {
        this.isFingerVerifyShown = true;
        if (this.swipeListController != null) {
            int cardGroup = getCurrentCard().getCardGroup();
            if (1 == cardGroup || 43 == cardGroup || MemberDisplayManager.isMemberCardGroup(cardGroup)) {
                SwipeCardUtils.saveSysLockEnableLastTime(this.mContext);
            }
            this.swipeListController.updateSceneTime(System.currentTimeMillis());
            logDebug("verifyAuthor cardType is " + cardGroup);
            if (LocalOfflinePayCodeManager.getInstance(this.mContext).isSupportSeed()) {
                logDebug("verifyOffPayCodeAuthInfo begin verifyType is " + this.swipeVariable.getVerifyType());
                try {
                    // The biometric result string is turned into UTF-8 bytes and then hex before
                    // signing. This step runs only when the device supports the offline pay code
                    // seed.
                    WalletTaManager.getOrInitInstance(this.mContext).computeSignature(AccountManager.getInstance().getCurrentUserId(this.mContext), this.swipeVariable.getVerifyType(), HexByteHelper.bytesToHexString(BiometricSecurityEnhanceManager.getInstance().getResult(this.lastSwipeTag).getBytes("UTF-8")), BiometricSecurityEnhanceManager.getInstance().getSignResult(this.lastSwipeTag));
                } catch (UnsupportedEncodingException e) {
                    logDebug("get signResult occur exception.");
                }
            }
            try {
                logDebug("start to verify swipe token");
                WalletTaManager.getOrInitInstance(this.mContext).writeConfig(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), this.swipeVariable.getVerifyType(), BiometricSecurityEnhanceManager.getInstance().getResult(this.lastSwipeTag), BiometricSecurityEnhanceManager.getInstance().getSignResult(this.lastSwipeTag));
                // The tag and verify type are reset only after writeConfig succeeds. On a
                // WalletTaException both stay as they were, so a later call reuses the same tag's
                // result and sign result.
                this.lastSwipeTag = null;
                this.swipeVariable.setVerifyType(4);
            } catch (WalletTaException e) {
                logDebug("verify swipe token WalletTaException errorCode " + e.getErrorCode());
            }
        }
    }

    /**
     * Logs which special view (promo, health code, medicare, remote car key) the swipe page shows.
     */
    public final void reportSwipeDisplayType(String displayType) {
        BaseHianalyticsUtil.reportLog("swipe_tag", 2, "swipe display type: " + displayType);
    }

    /**
     * Handles card groups that skip the normal swipe flow; returns true when the card was handled.
     */
    public final boolean handleSpecialCardGroup(CardListItem cardItem) {
        if (cardItem.getCardGroup() == 36) {
            reportSwipeDisplayType("Promo");
            SwipeDialogUtil.hideVerifyMenuItems();
            SwipeLifeCycleManager.getInstance(this).startTimer();
            return true;
        }
        if (cardItem.getCardGroup() == 40) {
            reportSwipeDisplayType("epidemicPrevention");
            // Group 40 is treated as handled even when the payment code is not shown.
            if (EpHealthCodeUtils.isFastEngineVersionSupported()) {
                LogC.info("SwipeActivity", "checkAndLoadHealthCode showPaymentView");
                this.swipeListController.showPaymentCode(cardItem);
            }
            SwipeDialogUtil.hideVerifyMenuItems();
            return true;
        }
        if (cardItem.getCardGroup() == 43) {
            reportSwipeDisplayType("medicare");
            SwipeDialogUtil.hideVerifyMenuItems();
            MedicareCardDisplayManager.getInstance().onExpandMedicareCard(this.swipeVariable);
            SwipeDialogUtil.setupMenuItems(this, cardItem, !this.swipeVariable.isFromFieldOn(), this.fromNfcSwipe, this.swipeListController);
            this.swipeListController.showCardServiceView(cardItem);
            return true;
        }
        if (cardItem.getCardGroup() == 41) {
            // The tip fragment is created once and reused on later selections.
            if (this.qrCodeTipFragment == null) {
                this.qrCodeTipFragment = new SwipeQrCodeTipFragment();
            }
            showFragment(getSupportFragmentManager().getFragments(), this.qrCodeTipFragment, "walletKitNoNFC");
            this.swipeListController.showPaymentCode(cardItem);
            return true;
        }
        if (cardItem.getCardGroup() == 6 && CarKeyUtil.isFunctionBit16Info(WhiteCardUtils.queryPassDataInfo(cardItem.getWhitePassTypeID(), cardItem.getProductId()))) {
            logDebug("directToNextStep isRemoteCard true");
            SwipeDialogUtil.hideVerifyMenuItems();
            this.swipeListController.showCardServiceView(cardItem);
            reportSwipeDisplayType("remoteCardKey");
            return true;
        }
        return false;
    }

    public final boolean isMatchingCard(BaseCardInfo baseCardInfo, CardListItem cardListItem, int cardGroup) {
        if (baseCardInfo == null || !TextUtils.equals(cardListItem.getAid(), baseCardInfo.getAid())) {
            return false;
        }
        if (6 != cardGroup) {
            return true;
        }
        return 6 == cardGroup && !StringUtil.isEmpty(this.swipeVariable.getPassGroup(), true) && this.swipeVariable.getPassGroup().equals(cardListItem.getIssuerId());
    }

    public final void onAuthResult(int cardGroup, Object params) {
        checkAuthForCardGroup(cardGroup);
    }

    public final void adjustCardTipLayout() {
        if (this.cardTipLayout != null) {
            if (1 == com.huawei.pay.ui.util.UiUtil.getDisplayMode(getApplicationContext())) {
                RelativeLayout.LayoutParams sLayoutParams = (RelativeLayout.LayoutParams) this.cardTipLayout.getLayoutParams();
                sLayoutParams.width = com.huawei.pay.ui.util.UiUtil.convertDpToPx(getApplicationContext(), 328.0f);
                sLayoutParams.height = com.huawei.pay.ui.util.UiUtil.convertDpToPx(getApplicationContext(), 202.5f);
                sLayoutParams.addRule(14);
                this.cardTipLayout.setLayoutParams(sLayoutParams);
            } else {
                // The margin is truncated to int before it is doubled.
                int cardListItemLeftOrRightMargin = (int) this.mContext.getResources().getDimension(com.huawei.base.R.dimen.nfc_cardlist_leftorright_margin) * 2;
                logDebug("showCardTip   screenWidth  is " + this.screenShortSide);
                // Height = (short side - both margins) / 1.6. For example, 1080 px with 48 px
                // margins gives (1080 - 96) / 1.6 = 615 px.
                int savedCardHeight = (int) ((((double) (this.screenShortSide - cardListItemLeftOrRightMargin)) * 1.0d) / 1.6d);
                RelativeLayout.LayoutParams sLayoutParams = (RelativeLayout.LayoutParams) this.cardTipLayout.getLayoutParams();
                sLayoutParams.height = savedCardHeight;
                this.cardTipLayout.setLayoutParams(sLayoutParams);
            }
        }
    }

    /**
     * Returns true when at least 350 ms have passed since the previous call.
     */
    public final boolean isSwipeIntervalElapsed() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = Math.abs(currentTime - this.lastSwipeTime);
        this.lastSwipeTime = currentTime;
        if (timeInterval < 350L) {
            return false;
        }
        return true;
    }

    @Override
    public TextView getHintText() {
        return this.hintText;
    }

    @Override
    public void onPaymentCodeOpenNow() {
        // Without a network connection the password view is not opened. The toast is shown only
        // while the activity is still alive.
        if (!Util.isNetworkAvailable(this.mContext)) {
            if (!isFinishing() && !isDestroyed()) {
                SecureKeyboardUtil.showToast(this, R.string.no_network);
            }
            return;
        }
        EpHealthCodeOperator.hideFloatButton(this.floatButtonImage, getHealthCodeBubble());
        SwipeActivity activity = this;
        // The float button is hidden now and restored through this callback (key 1001) once the
        // password view is dismissed.
        EpHealthCodeCacheManager.getInstance().registerCallback(aInt -> activity.updateHealthCodeView(aInt), 1001);
        setNeedQuickSet(false);
        verifyPassword(3);
        // This runs after the password view is requested, so the saved verify type is 3 for this
        // flow.
        SwipeDialogUtil.setSavedVerifyType(3);
    }

    public final void handleAmberSwipeFail(CardListItem currentCard) {
        LogC.info("SwipeActivity", "swipeTransactionResult,  is amber Card isAmberSwipeFail = " + isAmberSwipeFail(currentCard));
        if (isAmberSwipeFail(currentCard)) {
            // The stored aid and data are hex strings, turned back into bytes for the usage
            // record.
            String aid = UserCenterPreferences.getInstance(this.mContext).getString("save_amber_fail_aid", null);
            String amberFailRecord = UserCenterPreferences.getInstance(this.mContext).getString("save_amber_fail_data", null);
            LogC.info("SwipeActivity", "swipeTransactionResult,  aid = " + aid + " data = " + amberFailRecord);
            saveUsageRecord(currentCard, TlvUtil.hexStringToBytes(aid), TlvUtil.hexStringToBytes(amberFailRecord), 1);
            reportSwipeFailure("white access swipe fail.", currentCard);
            ReportForSwipeResultBean report = new ReportForSwipeResultBean();
            report.setLaunchMode(this.launchMode);
            report.setTimestamp("" + System.currentTimeMillis());
            report.setResultFlag("2");
            report.setResultDesc("swipe_fail:white access swipe fail.");
            report.setCardName(currentCard.getName());
            report.setIssuerId(currentCard.getIssuerId());
            report.setCardGroup("" + currentCard.getCardGroup());
            // The result is reported on three channels: the local swipe result, the server report
            // bean and the heart event. The NFC side is then told the result code 2.
            reportSwipeResult(currentCard, null, "white access swipe fail.", true);
            HiServerUtil.reportSwipeResult(this.mContext, report);
            SwipeEventReportUtil.getInstance(this.mContext).reportHeartEvent(currentCard, 5, "swipe card result", 2, "swipe_fail:white access swipe fail.", "wallet_swipe_card");
            notifySwipeResultToNfc(currentCard, 2);
        }
        // The stored failure is cleared whether or not it was reported, so one saved failure is
        // handled at most once.
        UserCenterPreferences.getInstance(this.mContext).remove("save_amber_fail_record");
        UserCenterPreferences.getInstance(this.mContext).remove("save_amber_fail_data");
        UserCenterPreferences.getInstance(this.mContext).remove("save_amber_fail_aid");
    }

    public final void postCheckNeedLoadPassData() {
        SwipeActivity activity = this;
        // This runs on a pool thread, off the UI thread.
        ThreadPoolFactory.executeByType(10010, "SwipeActivity", "judgeNeedLoadPassData", () -> activity.checkLoadPassData());
    }

    public final void showTrafficCampaigns(SwipeCampaignsBean campaignsBean, List list, int showSource) {
        // Nothing is shown until the waiting fragment exists. Calls made before then are only
        // logged.
        if (this.waitingFragment == null) {
            logDebug(" showTrafficCampaigns waitingTransactionFragment is null ");
            return;
        }
        logDebug(" showTrafficCampaigns showTransportMarketingData");
        this.waitingFragment.showTransportMarketingData(campaignsBean, list, showSource);
    }

    public void setCardSwiped(boolean isCardSwiped) {
        if (IntelligentSwitchCardUtil.isIntelligentSwitchOpen(BaseCommonContext.getContext()) && this.swipeListController != null && this.swipeListController.getSwitchCardItem() != null) {
            this.isCardSwiped = false;
        } else {
            this.isCardSwiped = isCardSwiped;
        }
        this.currentCardFlag = this.isCardSwiped;
    }

    /**
     * This is guarded by isBackgroundSwipe, which is set before finish(). Any later call only logs
     * and returns, so the cleanup and report run at most once per instance.
     */
    public final void finishSwipe(String exitMsg) {
        if (this.isBackgroundSwipe) {
            LogC.info("SwipeActivity", "not exit SwipeActivity, exitMsg:" + exitMsg);
            return;
        }
        this.isBackgroundSwipe = true;
        logDebug("finish SwipeActivity now. taskid=" + String.valueOf(getTaskId()) + ", exitMsg:" + exitMsg);
        if (!StringUtil.isEmpty(exitMsg, true)) {
            reportSwipeTag(exitMsg);
        }
        QuickPayUtil.getInstance().setQuickPayOpen(false);
        QuickPayUtil.getInstance().finishMiddleActivity();
        PermissionsManager.getInstance().clearPermissionCallbacks();
        // These related verify and control screens are closed so none of them stays on top after
        // the swipe screen finishes.
        WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.bankcard.otp.ui.VerifyOtpFullScreenActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.petalpay.usercommon.function.security.ui.activity.VerifyPayPwdActivity");
        WalletActivityManager.finishActivitiesByClassName("com.huawei.petalpay.userapp.function.account.ui.UserAppControlActivity");
        finish();
    }

    public void justQueryCardInfo(int queryType) {
        logDebug("justQueryCardInfo queryType : " + queryType + ",cardGroup : " + this.swipeVariable.getCardGroup());
        UserCenterPreferences.getInstance(this.mContext).putBoolean("need_load_pass_data", false);
        if (this.swipeVariable.isFromMainActivity() && SwipeKeyData.getCardList() != null && queryType != 5 && !this.swipeVariable.isFromPayButton()) {
            logDebug("already have data");
            onQueryPayableCardsCallback(SwipeKeyData.getCardList());
            return;
        }
        this.cardInfoManagerApi.queryPayableCardInfos(this.payableCardCallback, queryType, this.swipeVariable.isFromMainActivityRide() ? 3 : 0);
    }

    public final void showTrafficIconList(List itemList, int showSource) {
        if (this.waitingFragment == null) {
            logDebug(" showTrafficIconList fragment is null");
            return;
        }
        // The listener callback is unregistered before the transport service data is shown.
        SwipeCardUtils.unRegisterListenerCallback();
        logDebug(" showTrafficIconList showTransportCardServiceData ");
        this.waitingFragment.showTransportCardServiceData(itemList, showSource);
    }

    public void postBonusBannerData(boolean hasBonusBannerData) {
        SwipeActivity activity = this;
        // This moves the update onto the UI thread, because callers may post from a worker thread.
        runOnUiThread((WalletRunnable) () -> activity.setHasBonusBannerData(hasBonusBannerData));
    }

    public static class MyQueryPayableCardCallback implements QueryPayableCardCallback {

        public WeakReference<SwipeActivity> activityRef;

        public MyQueryPayableCardCallback(WeakReference<SwipeActivity> weakReference) {
            this.activityRef = weakReference;
        }

        @Override
        public void queryPayableCardCallback(List<CardListItem> payableCardList) {
            Reference activityRef = this.activityRef;
            if (activityRef == null) {
                LogC.info("SwipeActivity", "weakReference == null");
                return;
            }
            SwipeActivity tmpActivity = (SwipeActivity) activityRef.get();
            if (tmpActivity == null || tmpActivity.isFinishing() || tmpActivity.isDestroyed()) {
                LogC.info("SwipeActivity", "tmpActivity is null or finish");
            } else {
                tmpActivity.onQueryPayableCardsCallback(payableCardList);
            }
        }

        @Override
        public void queryPayableError(int errorCode) {
            Reference activityRef = this.activityRef;
            if (activityRef == null) {
                LogC.info("SwipeActivity", "weakReference == null");
                return;
            }
            SwipeActivity tmpActivity = (SwipeActivity) activityRef.get();
            if (tmpActivity == null || tmpActivity.isFinishing() || tmpActivity.isDestroyed()) {
                LogC.info("SwipeActivity", "tmpActivity is null or finish");
            } else {
                tmpActivity.showQueryPayableError(errorCode);
            }
        }
    }

    public class ParseHciDataFinishListener implements ParseDataFinishListener {

        public TransactionDoneFragment transactionDoneFragment;
        public CardListItem cardListItem;

        public Context context;

        public ParseHciDataFinishListener(Context context, TransactionDoneFragment doneFragment, CardListItem cardListItem) {
            this.context = context;
            this.cardListItem = cardListItem;
            this.transactionDoneFragment = doneFragment;
        }

        public final String computeSwipeHash() {
            return SHA.b(SwipeActivity.getTextForContext(SwipeActivity.this, this.context));
        }

        @Override
        public void onParseDataFinish(ConsumeHciInfo hciInfo) {
            if (SwipeLogicManager.getInstance(this.context) != null) {
                SwipeActivity.this.logSwipeInfo("ParseHciDataFinishListener, parseDataFinish");
                getReportFlag(SwipeActivity.this).setEnabled(false);
                getReportFlag(SwipeActivity.this).setSwitched(true);
                // String concatenation turns a null hash into the text "null", never a null
                // argument.
                handleConsumeInfo(SwipeActivity.this, this.cardListItem, hciInfo, "" + computeSwipeHash(), true);
            }
            if (hciInfo == null) {
                SwipeActivity.this.logSwipeInfo("parseDataFinish  info is null");
                return;
            }
            LogC.debug("SwipeActivity", hciInfo.toString());
            if (2 == hciInfo.getCardGroupType()) {
                Router.getTransportationCardManager(this.context).updateBalance(this.context, hciInfo.getIssuerId(), hciInfo.getBalance());
                if (this.transactionDoneFragment != null && !SwipeResultUtil.allowJumpNew(SwipeActivity.this, this.cardListItem)) {
                    this.transactionDoneFragment.setTrafficResultInfo(hciInfo);
                } else {
                    SwipeActivity.this.logSwipeInfo("is traffic startAnim()");
                    updateConsumeState(SwipeActivity.this, hciInfo, false);
                    // Transactions whose type is "14" do not overwrite the amount stored for this
                    // issuer.
                    if (!"14".equals(hciInfo.getTransType())) {
                        // The stored amount is keyed per issuer, so each transport card keeps its
                        // own last amount.
                        NFCPreferences.getInstance(this.context).putString("swipe_amount_result" + hciInfo.getIssuerId(), hciInfo.getTransAmount());
                    }
                }
                // Both results are recorded only for transport cards (group type 2). Bank cards
                // and other types leave them unchanged.
                setSwipeProcessing(SwipeActivity.this, Router.getTransportationCardManager(this.context).checkTransactionResult(this.context, hciInfo, hciInfo.getIssuerId()));
                SwipeActivity.this.isHandleInOutStatus = (SwipeResultUtil.handleInoutStatus(this.context, hciInfo, this.cardListItem.getAid()));
            } else if (1 == hciInfo.getCardGroupType()) {
                if (!SwipeResultUtil.allowJumpNew(SwipeActivity.this, this.cardListItem)) {
                    if (hciInfo.getProductId().startsWith("HuaweiCard")) {
                        SwipeActivity.this.logSwipeInfo("ParseHciDataFinishListener showHuaweiCardPay");
                        // The amount is shown only when it is non-empty and not exactly "0.00".
                        // Other zero spellings such as "0" still pass.
                        if (getListController(SwipeActivity.this) != null && !TextUtils.isEmpty(hciInfo.getTransAmount()) && !"0.00".equals(hciInfo.getTransAmount())) {
                            getListController(SwipeActivity.this).showHuaweiCardPay(hciInfo.getTransAmount());
                        }
                    } else {
                        SwipeActivity.this.logSwipeInfo("ParseHciDataFinishListener setBandcardResultInfo");
                    }
                    TransactionDoneFragment transactionDoneFragment = this.transactionDoneFragment;
                    if (transactionDoneFragment != null) {
                        transactionDoneFragment.setBankcardResultInfo(hciInfo);
                    }
                } else {
                    SwipeActivity.this.logSwipeInfo(" is Bank startAnim()");
                    updateConsumeState(SwipeActivity.this, hciInfo, false);
                }
            } else {
                SwipeActivity.this.logSwipeInfo("ParseHciDataFinishListener parseDataFinish_CardGroupType= " + hciInfo.getCardGroupType());
            }
        }
    }

    public interface ParseDataFinishListener {
        void onParseDataFinish(ConsumeHciInfo consumeHciInfo);
    }

    /** Lets the page show over the lock screen and turn the screen on. */
    public final void applyLockScreenFlags() {
        setShowWhenLocked(true);
        setTurnScreenOn(true);
    }

    /** Worker-thread setup before the swipe: user config, swipe data and card services. */
    public final void prepareSwipe() {
        initUserConfig();
        initSwipeCardData();
        initCardServices();
    }

    /** Card manager and payable check, then the launch info that builds the list controller on the UI thread. */
    public final void initSwipeActivity() {
        initCardInfoAndPayable();
        runOnUiThread(() -> initLaunchInfo());
    }

    /** Set when the swipe was begun by a fingerprint; the waiting page reads it once on resume and clears it. */
    public boolean isBeginSwipeFromFinger;

    /** A toast this page holds over the card list; null when none is showing. */
    public android.widget.Toast toast;

    /** Whether the market campaigns may show; a bonus banner takes their place. */
    public boolean isShowMarket = true;

    public void setShowMarket(boolean isShowMarket) {
        this.isShowMarket = isShowMarket;
    }

    /** When a password must be verified before paying, the tip over the new card list asks for it. */
    public void showPasswordTip(TipFragmentContainer container) {
        if (container != null && SwipeCardUtils.isSysPwdVerifyNeeded(mContext)) {
            showTipTextOnUi(SwipeCardUtils.getFingerprintVerifyTip(mContext, 0));
        }
    }

    /** The eID service has expired: the user is told to update it before swiping the eID. */
    public void showEidOverTimeDialog() {
        runOnUiThread(() -> showDialogTip(200001, "", getString(R.string.id_eid_detail_confirm_update_tip),
                getString(R.string.hwpay_about_know), "", false));
    }

    /** Keys reach this page's own handling only while it is neither finishing nor destroyed. */
    public final boolean shouldHandleKeyEvent() {
        return !isFinishing() && !isDestroyed();
    }

    /** The swipe stops waiting: the wave animation ends (reason 6: the target card needs authorising). */
    public final void cancelSwipe(int reason) {
        printLog("cancelSwipe, reason " + reason);
        runOnUiThread(() -> stopWaveAnimation());
    }

    /** The card about to be verified is the one the swipe report names. */
    public final void prepareCardVerify(CardListItem card) {
        if (card != null) {
            this.swipeReportFlag.setCardId(card.getAid());
        }
    }

    /** The result belongs to the current card: its issuer is the current one and the report names it. */
    public final void prepareResultCard(CardListItem card) {
        if (card != null) {
            SwipeLogicManager.setCurrentIssuerId(card.getIssuerId());
            this.swipeReportFlag.setCardId(card.getAid());
        }
    }

    /**
     * A failed result whose AID names no card of the list is not shown: the page keeps waiting for
     * the next swipe.
     */
    public final boolean interceptSwipeResult(CardListItem card, int resultCode, boolean needShowPwdDialog) {
        boolean isIntercepted = card == null && resultCode != 0 && this.waitingFragment != null;
        if (isIntercepted) {
            logInfo("interceptSwipeResult, no card for result " + resultCode + ", pwd dialog " + needShowPwdDialog);
        }
        return isIntercepted;
    }

    public final void processMessage(String message) {
        showTipTextOnUi(message);
    }

    /** A back-key exit leaves the card's cached icons and market data behind. */
    public final void resetCardState(CardListItem card) {
        logDebug("resetCardState " + (card == null ? null : card.getIssuerId()));
        SwipeCardUtils.clearCardState();
    }

    /** On destroy the RF settings go back to the default card's. */
    public final void onDestroyConfig() {
        RFConfChangeManager.getInstance(getApplicationContext()).restoreConfig();
    }

    /** The page is shown again: the transaction manager learns it, as onDestroy tells it the page is gone. */
    public final void updateSwipeState() {
        SwipeTransactionManager.getInstance(mContext).setActivityShown(true);
    }

    /** Logs how long the swipe took to reach its result screen (logStartUpDuration's answer). */
    public final void recordSwipeProcess(long duration) {
        logInfo("swipe result shown after " + duration + " ms");
    }

    /** The card waits for the user's verification before the swipe can go on. */
    @Override
    public void onSwipeWaitingVerify(byte[] data, int resultCode, String message, String extraInfo) {
        logInfo("onSwipeWaitingVerify " + resultCode + ", " + message);
        CardListItem card = getCurrentCard();
        if (card != null) {
            runOnUiThread(() -> showPayPassConfirmDialog(card.getCardGroup()));
        }
    }

    /** A swipe that timed out ends as result 1, as a -2 transaction result does. */
    @Override
    public void onSwipeTimeout(byte[] data) {
        onDataResult(1, data, null);
    }
}
