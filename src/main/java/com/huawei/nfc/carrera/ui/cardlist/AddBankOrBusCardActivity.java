/*
 * Screen that asks the user to add a card when none can be paid with yet, and forwards to the
 * swipe screen once a usable card exists. onCreate reads the launch intent into entry flags,
 * builds either the classic add-button layout or a swipe card-list mode, and starts background
 * queries for each card kind. Each query callback sets a support flag and a matching done flag,
 * then calls saveQueryResultsIfDone, which caches the results once all seven queries have
 * finished. On every resume, checkCardData re-reads the payable cards, and handleCardList may call
 * toPayActivity, which starts the swipe screen and finishes this one. Clicks go through onClick or
 * onItemClick into per-kind flows, most of them gated by an account check (checkHwAccountAndAdd)
 * or a bind-card check (checkBindCardThenRun), while the handler drives the progress view, page
 * turns and a 60-second auto-finish.
 */
package com.huawei.nfc.carrera.ui.cardlist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedBankCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.QuickSwipeUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.bankcard.cardpackage.callback.BackupPackageInterface;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.apply.bankcard.ApplyBankCardManagerApi;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.business.financialapi.api.IHuaweiCardService;
import com.huawei.wallet.business.financialcommon.api.base.activity.NFCPayBaseActivity;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.common.intentdata.CommonCardIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.click.OnItemClickListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionSupportCallback;
import com.huawei.wallet.epidemicprevention.logic.QuerySupportedEpCardRunnable;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.thirdappbindcard.util.ThirdAppBindCardUtil;
import com.huawei.wallet.nonpay.BankCardViewPager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.safecheck.SafeCheckCallback;
import com.huawei.wallet.safecheck.SafeNoticeDialogActivity;
import com.huawei.wallet.safecheck.SafeStateCheckTask;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipe.pull.SwipePullUtil;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.event.OpenCardEvent;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.ui.cardpackage.view.CardPackageCommonLayout;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.viewmanager.AddNewCardsViewManager;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCallBack;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.util.AddCardViewUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ChildAccountAuthBiUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.ImageSizeMangerUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddBankOrBusCardActivity extends NFCPayBaseActivity
    implements View.OnClickListener, QuerySupportCallBack, BackupPackageInterface, OnItemClickListener,
    BancomatManagerApi.QueryBackUpCardCallback {
    /**
     * Message code the handler passes to handleAddedCardList; onBackUpCardsQueried posts it with
     * the card list as the message object.
     */
    public static final int WHAT_TO_BE_ADDED_LIST_FLAG = 200;

    /**
     * Scene passed to checkBindCardThenRun by the SCENE_2 branch of jumpByScene;
     * onBindCardCheckResult maps it to openHuaweiCard, while scene 1 maps to the camera or input
     * card flow.
     */
    public static final int CARD_ACTIVE_SCENE_CODE = 100;

    public static final String ACTION_ACTIVE_HUAWEICARD = "com.huawei.huaweicard.intent.action.ACTIVE_HUAWEICARD";

    public static final String KEY_CHANNEL = "channel";

    public static final String KEY_ACTIVITY_CODE = "activityCode";

    public static final String MAIN_CHANNEL_WALLET = "wallet";

    public static final String SCENE_DEFAULT = "scene";

    public static final String KEY_EXTEND = "extend";

    public static final String SCENE_1 = "scene1";

    public static final String SCENE_3 = "scene3";

    /**
     * Request code for the child-account authorisation started in onCreateCheck; onActivityResult
     * hands this code to handleChildAuthResult.
     */
    public static final int REQUEST_CODE_ACCOUNT_LOGIN = 900;

    /**
     * Path appended to the cloud resource host by showDoubleClickGif when dark mode is on;
     * LIGHT_GIF_PATH is used otherwise.
     */
    public static final String DARK_GIF_PATH = "/HiWallet/cloudRes/double_click_dark_new_default_phone.gif";

    public static final int WHAT_START_PROGRESS = 201;

    /**
     * Text size given to the apply-card entry by adjustElderLayout, and only in elder mode.
     */
    public static final float ELDER_TEXT_SIZE = 16.0F;

    public static final String ACTION_OPEN_HUAWEICARD_WALLET = "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD_WALLET";

    public static final String KEY_MAIN_CHANNEL = "mainChannel";

    public static final String CHANNEL_DEFAULT = "0";

    public static final String KEY_ENTER_TYPE = "enterType";

    public static final String SCENE_2 = "scene2";

    public static final String STATUS_OPENED = "OPENED";

    /**
     * Upper bound for the unlock-not-for-pay counter that onDestroy raises. For example, a stored
     * count of 2 becomes 3, and a count of 3 is left as it is.
     */
    public static final int MAX_FINGERPRINT_TIP_COUNT = 3;

    public static final String KEY_ACTION = "action";

    public static final String KEY_SUB_CHANNEL = "subChannel";

    /**
     * Request code for the set-password guide started by verifyPayPass. onActivityResult has no
     * branch of its own for it, so its result reaches the last branch and goes to
     * bindCardCheckManager.
     */
    public static final int REQUEST_CODE_VERIFY_PASS = 311;

    public static final int WHAT_STOP_PROGRESS = 202;

    public static final int WHAT_NEXT_PAGE = 203;

    /**
     * Window for WalletDoubleClickUtil in onClick and onItemClick. A second click on the same view
     * id within 1000 ms is dropped.
     */
    public static final int CLICK_INTERVAL_MS = 1000;

    public static final String STATUS_ACTIVE = "ACTIVE";

    /**
     * Idle timeout for card-list mode. sendNeedFinishDelayed restarts it, onPause cancels it, and
     * when it fires the handler finishes the activity.
     */
    public static final int NEED_FINISH_DELAY_MS = 60000;

    public static final int WHAT_NEED_FINISH = 205;

    public static final String KEY_SHORTCUT_JUMP_SRC = "isShortcutJumpSrc";

    /**
     * Class name used in three places: to close an open swipe screen before the bind-card flows,
     * by goInputCardNumActivity, and as the explicit target for request code 7234 in
     * onActivityResult.
     */
    public static final String SWIPE_ACTIVITY_CLASS_NAME = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";

    public static final String TAG = "AddBankOrBusCardActivity";

    public static final String LIGHT_GIF_PATH = "/HiWallet/cloudRes/double_click_light_new_default_phone.gif";

    public static final String SUB_CHANNEL_NAME = "AddBankOrBusCard";

    /**
     * bankId value for which updateHuaweiCardTipText swaps one phrase of the scene-2 entry text.
     */
    public static final String BANK_LITE_ID = "LITE";

    /**
     * Sent as the activityCode parameter in the SCENE_1 branch of jumpByScene.
     */
    public static final String ACTIVITY_CODE = "202110111521";

    public ImageView midImageView;

    public HwDialogInterface addCardTypeDialog;

    /**
     * Flags for the card kinds the Add button may start. Support queries and onQueryResult fill
     * them; the only...Supported checks and showAddCardTypeDialog read them.
     */
    public boolean canAddBusCardFlag;

    public boolean canAddBankCardFlag;

    public boolean canAddAccessCardFlag;

    public boolean canAddKeysFlag;

    public boolean canAddEidFlag;

    public boolean canAddEpidemicFlag;

    public boolean isSupportHuaweiPay;

    public boolean isSupportEid;

    public boolean isSupportEpidemic;

    /**
     * Set by onQueryResult. saveQueryResultsIfDone needs this flag and the six other ...QueryDone
     * flags all true before it caches anything.
     */
    public boolean queryCallbackDone;

    public boolean huaweiPayQueryDone;

    public boolean bankCardQueryDone;

    public boolean busCardQueryDone;

    public boolean eidQueryDone;

    public RelativeLayout backupContentLayout;

    public boolean canAddRideCodeFlag;

    public CardPackageCommonLayout backupCommonLayout;

    public boolean rideCodeQueryDone;

    public TextView showSupportCardView;

    public boolean epidemicQueryDone;

    public TextView addCardTipsView;

    public TextView addCardTipsNewView;

    public TextView addNextView;

    /**
     * Encrypted token stored by handleChildAuthResult after a successful child authorisation;
     * goInputCardNumActivity forwards it to the input page.
     */
    public String childAccountIdToken;

    public ViewStub progressView;

    public LinearLayout bankLayout;

    public String cardStatus;

    public BankCardViewPager cardViewPager;

    /**
     * One of SCENE_DEFAULT, SCENE_1, SCENE_2 or SCENE_3. onResume resets it to SCENE_DEFAULT,
     * handleCardSettings or showHuaweiCardChooser set it after the card status query, and
     * jumpByScene and updateHuaweiCardTipText branch on it.
     */
    public String sceneCode;

    public TextView addNextBottomView;

    public String bankId;

    public TextView applyCreditCardView;

    public boolean isCardSupported;

    public TextView applyHuaweiCardView;

    public LinearLayout addCardListLayout;

    public FakeToastHelper fakeToastHelper;

    public HwButton addButton;

    public TextView addPayWiserView;

    public HwButton thirdAppBindCardButton;

    /**
     * True when the intent carried InputCardNumActivity=true or a child authorisation succeeded.
     * It stops onCreateCheck from asking for child authorisation again and is sent as the
     * guardian-auth value to the bind-card check.
     */
    public boolean hasInputCardNumExtra;

    /**
     * Copied from cardBiInfo. The value 21 turns on the safe check, the three-second latch wait,
     * checkCardData and the NFC restore in onDestroy; 500012 makes handleExit show a dialog
     * instead of finishing.
     */
    public int entranceType;

    public boolean isApplyCode;

    public String cardId;

    public boolean isNextPay;

    public boolean isLauncherShortcut;

    public boolean isHiVoice;

    public AddNewCardsViewManager addNewCardsViewManager;

    public LinearLayout bottomLayout;

    public String cardFlowTag;

    public long cardRequestId;

    /**
     * Set to 1 when cardGroup is 1 or from the key_nfc_add_card_type extra. The value 1 picks
     * checkNfcForSwipe in onCreateCheck and makes shouldContinueToPay wait for a new card.
     */
    public int addCardType;

    public HwTextView doubleClickCloseTipView;

    /**
     * From the card_group extra, 0 when absent. handleCardList may overwrite it when the launch
     * came from the pay button or from home.
     */
    public int cardGroup;

    public TextView phoneBankCardView;

    public BindCardCheckManager bindCardCheckManager;

    /**
     * Only used when cardGroup is 6. A card then matches only if its issuer id equals this value.
     */
    public String passGroup;

    public boolean isFromDoubleClickPowerBtn;

    public HwTextView doubleClickCloseTipNewView;

    public boolean isFromFieldOn;

    public RelativeLayout tipLayout;

    public LinearLayout viewPagerLayout;

    public HwProgressDialogInterface progressDialog;

    /**
     * Released once by runSafeCheck when no safety notice is needed. onItemClick waits up to three
     * seconds on it for entrance 21. The latch is never reset, so after the first release later
     * waits return at once; if a notice was shown instead, each wait times out after three
     * seconds.
     */
    public final CountDownLatch safeCheckLatch = new CountDownLatch(1);

    public CardInfoManagerApi cardInfoManagerApi = null;

    public CardBiInfo cardBiInfo = new CardBiInfo();

    public boolean isShortcutJumpSrc = false;

    public String bindCardSource = "";

    public boolean isFromFingerprintEntry = false;

    public boolean fingerprintTipShown = false;

    public String logPrefix = "";

    public String bindCardStartTimestamp = "";

    public boolean isFromPayButton = false;

    public CommonCardIntentData commonCardIntentData = new CommonCardIntentData();

    public boolean isThirdAppBindClick = false;

    public boolean comeFromHome = false;

    public boolean isSwitchUiHoldState = false;

    public boolean isFromMainActivityRide = false;

    public List<CardViewBeanEx> cardViewBeans = new ArrayList<>();

    /**
     * -1 means no list size has been recorded yet. shouldContinueToPay records the first non-empty
     * size, or 0 after an empty list, and then compares later lists against it.
     */
    public int initialCardCount = -1;

    /**
     * Rebuilt on every needSwipeCardView call, in this order: double-click power, field-on,
     * fingerprint, shortcut, voice. The reporting helpers receive it as it is.
     */
    public boolean[] entranceFlags = new boolean[0];

    public AnimationDrawable animationDrawable = null;

    /**
     * Thirteen frame names. setMidImageByState loads frame i from SWIPE_FRAME_PREFIX + name +
     * ".png", and loadFrameImage stores each one in frameDrawables under index i.
     */
    public String[] frameNames = {"one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen"};

    public HashMap<Integer, Drawable> frameDrawables = new HashMap<>();

    public BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * messages below run on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_TO_BE_ADDED_LIST_FLAG:
                    LogC.print(TAG, "process WHAT_TO_BE_ADDED_LIST_FLAG", false);
                    handleAddedCardList(msg);
                    break;
                case WHAT_START_PROGRESS:
                    LogC.print(TAG, "process WHAT_START_PROGRESS", false);
                    if (progressView != null) {
                        progressView.setVisibility(View.VISIBLE);
                    }
                    break;
                case WHAT_STOP_PROGRESS:
                    LogC.print(TAG, "process WHAT_STOP_PROGRESS", false);
                    // Removes a pending start message first; otherwise a delayed start could show
                    // the progress view again after this stop.
                    handler.removeMessages(WHAT_START_PROGRESS);
                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                    }
                    break;
                case WHAT_NEXT_PAGE:
                    goNextPage();
                    break;
                case WHAT_NEED_FINISH:
                    LogC.error(TAG, "WHAT_NEED_FINISH time out, finish page");
                    finish();
                    break;
                default:
                    LogC.info(TAG, "handleMessage");
                    break;
            }
        }
    };

    /**
     * Marks the fingerprint tip as handled, so onDestroy does not raise the counter, and resets
     * that counter to zero. Only fingerprint-entry launches are affected.
     */
    private void dismissFingerprintTip() {
        if (isFromFingerprintEntry) {
            fingerprintTipShown = true;
            SwipeDialogUtil.setUnlockNotForPayCount(this, 0);
        }
    }

    /**
     * 9 and 1 are the platform values for reverse portrait and portrait, so the screen stays in
     * portrait one way or the other.
     */
    private void lockOrientation() {
        if (UiUtil.useReversePortrait()) {
            setRequestedOrientation(9);
        } else {
            setRequestedOrientation(1);
        }
    }

    /**
     * The extra is written to the launch intent before SafeIntent wraps it, so parseIntentData and
     * later getIntent calls both see it. A RuntimeException while parsing is only logged, and the
     * fields keep their defaults.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra("personalize_then_active_key", true);
            SafeIntent intentSafe = new SafeIntent(getIntent());
            try {
                parseIntentData(intentSafe);
                LogC.print(TAG, "isFromDoubleClickPowerBtn: " + isFromDoubleClickPowerBtn + "  isFromFieldOn: " + isFromFieldOn, false);
            } catch (RuntimeException e) {
                LogC.printError(TAG, "add bank or bus card init intent data exception", false);
            }
        }

        BaseSharedPreferences preferences = UserCenterPreferences.getInstance(this);
        // The shortcut preference is used once: on a match it is removed, so only the first launch
        // after the shortcut tap is marked as a shortcut jump.
        if (preferences.contains("shortcutjump2swip")
            && preferences.getString("shortcutjump2swip", "").equals(getResources().getString(R.string.wb_shua_ka))) {
            preferences.remove("shortcutjump2swip");
            LogC.print(TAG, "the jump source is shortcut", false);
            isShortcutJumpSrc = true;
        }
    }

    private void initView() {
        findViewById(R.id.nfc_no_card_added_layout).requestFocus();
        backupContentLayout = findViewById(R.id.backupcard_content);
        backupCommonLayout = findViewById(R.id.backupCommonLayout);
        showSupportCardView = findViewById(R.id.nfc_show_support_card);
        phoneBankCardView = findViewById(R.id.tv_phone_bank_card);
        addNextView = findViewById(R.id.nfc_add_next);
        addNextBottomView = findViewById(R.id.nfc_add_next_bottom);
        addCardTipsView = findViewById(R.id.txt_add_card_tips);
        addCardTipsNewView = findViewById(R.id.txt_add_card_tips_new);
        bankLayout = findViewById(R.id.bank_layout);
        cardViewPager = findViewById(R.id.customViewPager);
        addButton = findViewById(R.id.add);
        // The Add button is set to half the screen width, for example 540 px on a 1080 px wide
        // screen.
        int width = ScreenUtil.getScreenWidth(this) / 2;
        ViewGroup.LayoutParams params = addButton.getLayoutParams();
        params.width = width;
        addButton.setLayoutParams(params);

        addPayWiserView = findViewById(R.id.addPayWiser);

        applyCreditCardView = findViewById(R.id.applay_credit_card);
        applyHuaweiCardView = findViewById(R.id.applay_huawei_card);
        TalkBackUtils.setAccessibilityClassName(applyHuaweiCardView, Button.class.getName());

        thirdAppBindCardButton = findViewById(R.id.third_app_bind_card);
        thirdAppBindCardButton.setOnClickListener(this);
        midImageView = findViewById(R.id.mid_img);
        ImageSizeMangerUtil.adjustImageSize(this, midImageView);

        showSupportCardView.setOnClickListener(this);
        addNextView.setOnClickListener(this);
        addNextBottomView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addPayWiserView.setOnClickListener(this);
        applyCreditCardView.setOnClickListener(this);
        applyHuaweiCardView.setOnClickListener(this);

        bottomLayout = findViewById(R.id.nfc_bottom);
        doubleClickCloseTipView = findViewById(R.id.tv_double_click_colse_tip);
        doubleClickCloseTipNewView = findViewById(R.id.tv_double_click_close_tip);
        addCardListLayout = findViewById(R.id.layout_add_card_list);
        viewPagerLayout = findViewById(R.id.mViewPagerLayout);

        // Must run before initAddButtons, because addCardType decides which buttons start visible
        // there.
        if (cardGroup == 1) {
            addCardType = 1;
            LogC.info(TAG, "CARD_GROUP_TYPE_BANK");
        }
        AddBankOrBusCardUtil.initAddButtons(entranceType, addCardType, addButton, addNextView, thirdAppBindCardButton);
        // Reads the visibility that initAddButtons just set, so the two calls must stay in this
        // order.
        updateAddButtonsState();

        // In card-list mode the manager is created and wired to the idle timer first;
        // showCardListMode then calls showView on it.
        if (needSwipeCardView()) {
            addNewCardsViewManager = new AddNewCardsViewManager(this, viewPagerLayout, addCardListLayout, this);
            bindAddCardsViewManager();
            showCardListMode();
        }
        adjustElderLayout();
        // Created last. checkBindCardThenRun and onActivityResult use this manager, so it must
        // exist before onCreateCheck runs.
        bindCardCheckManager = new BindCardCheckManager(this, bindCardCheckInfo);
    }

    /**
     * Static wrapper used as the lambda target for the close tip. It runs the normal click
     * handling and then reports the click to analytics.
     */
    @HAInstrumented
    public static void onCloseTipClick(AddBankOrBusCardActivity activity, View view) {
        activity.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onCloseTipNewClick(AddBankOrBusCardActivity activity, View view) {
        activity.onClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs on the UI thread. It builds InitParams from the current account if needed, then
     * verifies the pay password at once if wallet info is known. Otherwise it queries wallet info
     * first, and onWalletInfoQuerySuccess calls verifyPayPass afterwards.
     */
    @Override
    public void onBackupStarted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInitParams == null || mInitParams.getUserId() == null) {
                    mInitParams = InitParams.newInstance(getApplicationContext().getPackageName());
                    AccountInfo info = AccountManager.getInstance().getAccountInfo();
                    mInitParams.setUserId(info.getUserId());
                    LogC.info(TAG, "mAccountInfos");
                }
                String userId = mInitParams.getUserId();
                if (WalletInfoManager.getInstance().getWalletInfo(userId) == null) {
                    LogC.print(TAG, "walletInfo is a null", false);
                    queryWalletInfo(userId, 16384);
                } else {
                    verifyPayPass(userId);
                }
            }
        });
    }

    /**
     * The card-settings selection callback picks the scene: an empty list or more than one setting
     * gives SCENE_DEFAULT, exactly one goes to handleCardSettings. The entry text is refreshed in
     * every case.
     */
    public final void showHuaweiCardChooser(List<CardSettings> cardSettingsList) {
        Router.getBaseHuaweiCardManager(this).selectCardSettings(this, cardSettingsList, new HuaweiCardInfoCallBack() {
            @Override
            public void onCardInfoLoaded(List<CardSettings> settingsList) {
                if (Util.isEmpty(settingsList) || settingsList.size() > 1) {
                    sceneCode = SCENE_DEFAULT;
                } else {
                    handleCardSettings(settingsList.get(0));
                }
                initHuaweiCardTip();
            }
        });
    }

    /**
     * The view is shown first and hidden again if any of five conditions holds: a non-domestic
     * account, a child account, no credit-card apply support, a double-click power launch, or
     * card-list mode.
     */
    public final void updateApplyCreditCardView() {
        applyCreditCardView.setVisibility(View.VISIBLE);
        if (!AccountComonUtil.isDomesticAccount() || AccountComonUtil.isChildAccount()
            || !ExtendServiceUtil.getInstance(this).isSupportApplyCreditCard() || isFromDoubleClickPowerBtn
            || needSwipeCardView()) {
            applyCreditCardView.setVisibility(View.GONE);
        }
    }

    /**
     * In elder mode the bank card scroll area is placed above the bottom next button, so the two
     * do not overlap.
     */
    public final void adjustBankCardLayoutForElder() {
        if (!ElderModeUtil.isElderMode()) {
            return;
        }

        HwScrollView bankCardLayout = findViewById(R.id.ll_bank_card_layout);

        RelativeLayout.LayoutParams bankCardLayoutParam = (RelativeLayout.LayoutParams) bankCardLayout.getLayoutParams();
        bankCardLayoutParam.addRule(RelativeLayout.ABOVE, addNextBottomView.getId());
        bankCardLayout.setLayoutParams(bankCardLayoutParam);
    }

    /**
     * Only a check result of 0 continues. Both known scenes close any open swipe screen before the
     * next step starts.
     */
    public final void onBindCardCheckResult(int scene, int checkResult, int whichStep, String errorInfo) {
        if (checkResult != 0) {
            return;
        }
        if (scene == 1) {
            WalletActivityManager.finishActivity(SWIPE_ACTIVITY_CLASS_NAME);
            checkCameraPermissionAndIdentify();
        } else if (scene == CARD_ACTIVE_SCENE_CODE) {
            WalletActivityManager.finishActivity(SWIPE_ACTIVITY_CLASS_NAME);
            openHuaweiCard(bankId);
        } else {
            LogC.print(TAG, logPrefix + "other cardGroup click", false);
        }
    }

    /**
     * In elder mode the three buttons wrap their content instead of using fixed sizes, and the
     * next button gets the elder background.
     */
    public final void adjustElderLayout() {
        if (!ElderModeUtil.isElderMode()) {
            return;
        }

        LinearLayout.LayoutParams addNextTextParams = (LinearLayout.LayoutParams) addNextView.getLayoutParams();
        addNextView.setBackground(getResources().getDrawable(R.drawable.card_package_not_added_disabled_btn_elder));
        addNextTextParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addNextTextParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        addNextView.setLayoutParams(addNextTextParams);

        RelativeLayout.LayoutParams addNextBottomTextParams =
            (RelativeLayout.LayoutParams) findViewById(R.id.nfc_add_next_bottom).getLayoutParams();
        addNextBottomTextParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addNextBottomTextParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        addNextBottomView.setLayoutParams(addNextBottomTextParams);

        LinearLayout.LayoutParams addButtonTextParams = (LinearLayout.LayoutParams) addButton.getLayoutParams();
        addButtonTextParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addButtonTextParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        addButton.setLayoutParams(addButtonTextParams);

        applyHuaweiCardView.setTextSize(ELDER_TEXT_SIZE);
    }

    /**
     * Glide may deliver frames in any order. Each frame is stored under its index, and the
     * animation is built in index order only after all 13 have arrived, at 200 ms per frame, so
     * one loop lasts 2.6 s.
     */
    public final void loadFrameImage(String imageUrl, int counter) {
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                frameDrawables.put(counter, resource);
                // animationDrawable may be null if setMidImageByState has not created it; in that
                // case the frames are only stored.
                if (frameDrawables.size() == frameNames.length && animationDrawable != null) {
                    // build the frame animation once every frame is loaded
                    for (int index = 0; index < frameDrawables.size(); index++) {
                        animationDrawable.addFrame(frameDrawables.get(index), 200);
                        midImageView.setImageDrawable(animationDrawable);
                        if (index == frameDrawables.size() - 1) {
                            animationDrawable.start();
                        }
                    }
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };

        // Glide rejects loads tied to a destroyed activity, so the request is skipped once the
        // activity is finishing or destroyed.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(target);
    }

    /**
     * Keeps the list for onBackupCardClick, which looks cards up by position, and moves the UI
     * work to the handler. An empty or null list posts nothing, so the backup layout keeps its
     * current visibility.
     */
    @Override
    public void onBackUpCardsQueried(List<CardViewBeanEx> list) {
        cardViewBeans = list;
        if (!ListUtils.isEmpty(cardViewBeans)) {
            Message message = handler.obtainMessage();
            message.obj = cardViewBeans;
            message.what = WHAT_TO_BE_ADDED_LIST_FLAG;
            handler.sendMessage(message);
        }
    }

    /**
     * Returns a new list holding only group-1 cards; the input list is not changed.
     */
    public final List<CardListItem> filterGroupOne(List<CardListItem> cardList) {
        List<CardListItem> newCardList = new ArrayList<>();
        for (CardListItem card : cardList) {
            if (card.getCardGroup() == 1) {
                newCardList.add(card);
            }
        }
        return newCardList;
    }

    /**
     * Entrance 500012 shows an explanatory dialog whose button finishes the activity; every other
     * entrance finishes at once.
     */
    public final void handleExit() {
        if (entranceType == 500012) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Keeps groups 2 and 9 in their original order, for launches from the ride entry or from the
     * launcher with group 2.
     */
    public final List<CardListItem> filterGroupTwoAndNine(List<CardListItem> cardList) {
        List<CardListItem> newCardList = new ArrayList<>();
        for (int index = 0; index < cardList.size(); index++) {
            if (2 == cardList.get(index).getCardGroup() || 9 == cardList.get(index).getCardGroup()) {
                newCardList.add(cardList.get(index));
            }
        }
        return newCardList;
    }

    /**
     * True for any of the five special launch sources. Together with a domestic account and NFC
     * support, it turns on card-list mode.
     */
    public final boolean isFromSpecialEntry() {
        return isFromDoubleClickPowerBtn || isFromFieldOn || isFromFingerprintEntry || isShortcutJumpSrc || isHiVoice;
    }

    /**
     * Handles item clicks from the card-list manager; type is the string key of the tapped card
     * kind. Unknown types still pass the checks and the report, and still ask to dismiss the
     * keyguard.
     */
    @Override
    public void onItemClick(View view, String type) {
        LogC.error(TAG, "onClick type = " + type);

        // If click too fast, ignore click event.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId(), CLICK_INTERVAL_MS)) {
            LogC.print(TAG, "click is too fast", false);
            return;
        }
        // Without a network, only a toast is shown and no flow starts.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            SecureKeyboardUtil.showToast(this, R.string.huaweipay_network_error);
            return;
        }

        // For entrance 21, the UI thread blocks for up to three seconds waiting for the safe
        // check. The result is only logged, so the flow goes on even after a timeout.
        if (entranceType == 21) {
            try {
                showProgress(getString(R.string.nfc_loading));
                LogC.info(TAG, "safeCheck isSafeCheckOk = " + safeCheckLatch.await(3L, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                LogC.error(TAG, "InterruptedException");
            }
        }
        cancelProgress();
        AddCardViewUtil.reportAddCardClick(this, type, entranceFlags, TAG);

        switch (type) {
            case "huaweicard":
                jumpByScene();
                break;

            case "traffic":
                onTransportClick();
                break;

            case "key":
                onKeysClick();
                break;

            case "bank":
                // Uses the same path as the bank button in the classic layout, including the
                // third-party bind branch of onAddCardClicked.
                onAddCardClicked(R.id.add_bank_card);
                dismissFingerprintTip();
                break;

            case "dcep":
                DcepBaseUtil.jumpDcepMainActivityDefault(this);
                break;

            case "key_medicare":
                startMedicareFlow();
                break;

            default:
                break;
        }

        ScreenUtil.requestDismissKeyguard(this);
    }

    public final List<CardListItem> filterGroupOneOrTwo(List<CardListItem> cardList) {
        List<CardListItem> newCardList = new ArrayList<>();
        for (CardListItem card : cardList) {
            if (card.getCardGroup() != 1 && card.getCardGroup() != 2) {
                continue;
            }
            newCardList.add(card);
        }
        return newCardList;
    }

    /**
     * Warms the image cache for the guide picture that setMidImageByState and showDoubleClickGif
     * display first.
     */
    public final void preloadSwipeGuide() {
        WalletImageLoader.preload(mContext, "/HiWallet/cloudRes/local_swipe_guide.webp");
    }

    /**
     * Returns {"enterType":"field_on"} when jump_src was field_on, for example. org.json drops a
     * key whose value is null, so a missing jump_src gives "{}". A JSON error gives an empty
     * string.
     */
    public final String buildExtendJson() {
        JSONObject extendJson = new JSONObject();
        try {
            extendJson.put(KEY_ENTER_TYPE, cardFlowTag);
        } catch (JSONException e) {
            LogC.printError(TAG, "getHcardExtend  JSONException", false);
            return "";
        }
        return extendJson.toString();
    }

    /**
     * Steps in order: non-owners get a dialog; European builds load a dynamic feature and continue
     * in onBancomatWalletResult; devices without NFC go to camera or manual input and finish
     * unless the entrance is 21. Otherwise the bind-card check runs with scene 1.
     */
    public final void openAddCardFlow() {
        if (!ProductConfigUtil.isOwner()) {
            showOwnerOnlyDialog();
            return;
        }

        if (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isEurope()) {
            BundleDFManager.getInstance().loadFeature(this, "DFBusiness", o -> onBancomatWalletResult(o));
            return;
        }

        if (!CommonUtil.isNfcSupported()) {
            checkCameraPermissionAndIdentify();
            if (entranceType != 21) {
                finish();
            }
            return;
        }
        checkBindCardThenRun(1);
    }

    @Override
    public void onDataLoaded(List<CardViewBeanEx> list) {
        LogC.print(TAG, "onGetDataSuccess", false);
    }

    /**
     * Fills the launch fields from the intent. The exact jump_src strings decide the entry flags,
     * and since they are compared with equals, at most one of them is true.
     */
    public final void parseIntentData(SafeIntent intent) {
        cardBiInfo = AddBankOrBusCardUtil.getCardBiInfo(this, intent, bindCardSource);
        entranceType = cardBiInfo.getEntranceType();
        cardRequestId = cardBiInfo.getCardRequestId();
        isFromPayButton = intent.getBooleanExtra("isFromPayButton", false);
        commonCardIntentData = CommonCardIntentData.parse(intent);
        isApplyCode = intent.getBooleanExtra("is_apply_code", false);
        cardId = intent.getStringExtra("card_id");
        isNextPay = intent.getBooleanExtra("is_next_pay", false);
        LogC.info(TAG, "entranceType: " + entranceType);

        if (intent.hasExtra("key_nfc_add_card_type")) {
            addCardType = intent.getIntExtra("key_nfc_add_card_type", 0);
        }

        // The scene is started only when the extra is absent. A launch that carries
        // InputCardNumActivity, even with false, skips it.
        if (!intent.hasExtra("InputCardNumActivity")) {
            HiServerEventUtil.buildScene(10001L);
        }

        bindCardStartTimestamp = cardBiInfo.getBindCardStartTimestamp();
        // For a start timestamp T, the prefix becomes
        // "WalletProcess|BindCard|T|AddBankOrBusCard|". It is put at the start of the flow's log
        // lines and is also stored in cardBiInfo.
        logPrefix = "WalletProcess|BindCard|" + bindCardStartTimestamp + "|AddBankOrBusCard|";
        cardBiInfo.setProcessPrefix(logPrefix);

        cardGroup = intent.getIntExtra("card_group", 0);
        passGroup = intent.getStringExtra("pass_group");
        if (intent.getBooleanExtra("InputCardNumActivity", false)) {
            hasInputCardNumExtra = true;
        } else {
            hasInputCardNumExtra = false;
        }
        LogC.print(TAG, "initIntentData cardGroup # passGroup : " + cardGroup + " # " + passGroup, false);

        cardFlowTag = intent.getStringExtra("jump_src");
        if (!TextUtils.isEmpty(cardFlowTag)) {
            cardBiInfo.setJumpScr(cardFlowTag);
        }

        comeFromHome = intent.getBooleanExtra("come_from_home", false);
        isSwitchUiHoldState = intent.getBooleanExtra("is_switch_ui_hold_state", false);
        isFromMainActivityRide = intent.getBooleanExtra("isFromMainActivityRide", false);
        isLauncherShortcut = "launcher_shortcut".equals(cardFlowTag);
        isFromDoubleClickPowerBtn = "double_click_power_btn".equals(cardFlowTag);
        isFromFieldOn = "field_on".equals(cardFlowTag);
        isFromFingerprintEntry = "black_screen_finger_print".equals(cardFlowTag);
        isHiVoice = "hivoice".equals(cardFlowTag);
        bindCardCheckInfo.setCardBiInfo(cardBiInfo);
    }

    /**
     * Domestic accounts go straight to the bind-card check. Other accounts go through
     * openAddCardFlow with its owner, Europe and NFC steps.
     */
    public final void checkAccountAndOpenAddCard() {
        if (AccountComonUtil.isDomesticAccount()) {
            checkBindCardThenRun(1);
        } else {
            openAddCardFlow();
        }
    }

    /**
     * Prefers idToken and falls back to tempST. It returns "" when the intent has no extras and
     * may return null when neither key is set; handleChildAuthResult treats both as failure.
     */
    public final String getTokenFromIntent(SafeIntent intent) {
        String idToken = "";
        if (intent.getExtras() != null && !intent.getExtras().isEmpty()) {
            idToken = TextUtils.isEmpty(intent.getStringExtra("idToken"))
                ? intent.getStringExtra("tempST")
                : intent.getStringExtra("idToken");
        }
        return idToken;
    }

    /**
     * Field-on launches check on a pool thread whether the pull tip should show, then post it to
     * the main thread. Fingerprint launches show scene 2 at once. Other launches show no tip.
     */
    public final void showTipIfNeeded() {
        if (isFromFieldOn) {
            ThreadPoolFactory.execute(10010, TAG, "queryAndShowTip", () -> checkSwipePullAndShowTip());
        } else if (isFromFingerprintEntry) {
            showTipWithScene(2);
        }
    }

    /**
     * A third-party bind click opens the third-party app list instead of the input page. Otherwise
     * the input intent carries the card, apply-code, pay-button and child-token extras, and only
     * callers that pass isNeedNextPay also forward is_next_pay.
     */
    public final void goInputCardNumActivity(CardIdentifyInfo cardIdentifyInfo, boolean isNeedNextPay) {
        LogC.print(TAG, "goInputNumActivity ,mThirdAppBindClick=" + isThirdAppBindClick, false);
        if (isThirdAppBindClick) {
            Intent intent = new SafeIntent(new Intent());
            intent.setClassName("com.huawei.wallet",
                "com.huawei.wallet.nfc.bankcard.thirdappbindcard.activity.ThirdAppListActivity");
            SafeStartActivityUtil.startActivity(this, intent);
        } else {
            SafeIntent intent = AddBankOrBusCardUtil.getInputCardNumIntent(this, cardIdentifyInfo, cardBiInfo, addCardType);
            if (isNeedNextPay) {
                intent.putExtra("is_next_pay", isNextPay);
                LogC.print(TAG, logPrefix + "Jump to InputCardNumActivity whether isNextPay" + isNextPay, false);
            } else {
                LogC.print(TAG, logPrefix + "Jump to InputCardNumActivity.", false);
            }
            intent.putExtra("card_id", cardId);
            intent.putExtra("is_apply_code", isApplyCode);
            intent.putExtra("isFromPayButton", isFromPayButton);
            intent.putExtra("child_account_idToken", childAccountIdToken);
            AddBankOrBusCardUtil.startInputCardNumActivity(this, intent, entranceType);

            // The is_from_swipe flag is used once: for entrance 65 it is removed and the swipe
            // screen behind is closed.
            if (entranceType == 65 && NFCPreferences.getInstance(this).getBooleanValue("is_from_swipe", false)) {
                NFCPreferences.getInstance(this).remove("is_from_swipe");
                WalletActivityManager.finishActivity(SwipeActivity.class.getName());
            }
        }
    }

    /**
     * The first step of the card-status chain: the settings returned here go to
     * showHuaweiCardChooser and then on to handleCardSettings.
     */
    public final void queryHuaweiCardSettings() {
        Router.getBaseHuaweiCardManager(this).queryCardInfo(this, "", new HuaweiCardInfoCallBack() {
            @Override
            public void onCardInfoLoaded(List<CardSettings> cardSettingsList) {
                showHuaweiCardChooser(cardSettingsList);
            }
        });
    }

    /**
     * Starts camera recognition. A recognised card opens the input page pre-filled, switching to
     * manual entry opens it empty, and the back key only reports.
     */
    public final void startCameraIdentify() {
        HiReportServerUtil.reportTrackEvent(this, TAG, "next_step", "start_BankCardCaptureActivity", null, null, null);
        CardCameraIdentifyHelper cardCameraIdentifyHelper = new CardCameraIdentifyHelper(entranceType);
        LogC.print(TAG, logPrefix + "Start to identify card by camera.", false);
        cardCameraIdentifyHelper.startIdentify(this, new ICardIdentifyCallBack() {
            @Override
            public void onChangeToInput() {
                LogC.print(TAG, logPrefix + "Identify card by camera end, change to input card number.", false);
                goInputCardNumActivity(null, false);
            }

            @Override
            public void onCardBackPressed() {
                LogC.print(TAG, logPrefix + "Identify card by camera end, CardBack pressed.", false);
                AddBankOrBusCardUtil.reportBackKeyPress(AddBankOrBusCardActivity.this, "BankCardCaptureActivity",
                    "back_key_press", cardRequestId);
            }

            @Override
            public void onIdentifySuccess(CardIdentifyInfo cardIdentifyInfo) {
                LogC.print(TAG, logPrefix + "Identify card by camera end.", false);
                if (cardIdentifyInfo != null) {
                    goInputCardNumActivity(cardIdentifyInfo, false);
                    HiReportServerUtil.reportTrackEvent(AddBankOrBusCardActivity.this, "BankCardCaptureActivity",
                        "identifyCard_byCamera", null, null, null, null);
                }
            }
        }, 0, "event_id_nfc", true);
    }

    /**
     * Switches to the bank-card choice view. Domestic accounts see the bank layout; others see the
     * tips and the phone bank card text. The third-party button appears only when that binding is
     * supported.
     */
    public final void refreshBankView() {
        LogC.print(TAG, "refreshBankView", false);
        addButton.setVisibility(View.GONE);
        addCardTipsNewView.setVisibility(View.GONE);
        if (AccountComonUtil.isDomesticAccount()) {
            bankLayout.setVisibility(View.VISIBLE);
            phoneBankCardView.setVisibility(View.GONE);
            addCardTipsView.setVisibility(View.GONE);
        } else {
            bankLayout.setVisibility(View.GONE);
            addCardTipsView.setVisibility(View.VISIBLE);
            phoneBankCardView.setVisibility(View.VISIBLE);
        }

        thirdAppBindCardButton.setVisibility(ThirdAppBindCardUtil.isSupportThirdAppBindCard() ? View.VISIBLE : View.GONE);
        addNextView.setVisibility(View.VISIBLE);
    }

    /**
     * Besides the text, domestic accounts turn canAddAccessCardFlag on here. On quick-swipe
     * devices with a domestic account, special entries also show the quick-swipe link and return
     * early.
     */
    public final void updateAddCardTips() {
        addCardTipsView.setText(R.string.nfc_add_buscard_or_bankcard_tip_new_external);
        if (AccountComonUtil.isDomesticAccount()) {
            canAddAccessCardFlag = true;
        } else if (SupportBusinessManager.getInstance(mContext).isEurope()) {
            addCardTipsView.setText(R.string.bankcard_europe_add_card_introduction);
        }

        if (PhoneFeatureUtil.isSupportQuickSwipe() && AccountComonUtil.isDomesticAccount()) {
            if (isFromSpecialEntry()) {
                addCardTipsView.setVisibility(View.GONE);
                addCardTipsNewView.setVisibility(View.VISIBLE);
                addCardTipsNewView.setText(R.string.add_card_nocard_tips);
                TextView quickSwipeView = findViewById(R.id.add_try_quick_swipe);
                quickSwipeView.setVisibility(View.VISIBLE);
                return;
            }
            addCardTipsView.setVisibility(View.GONE);
            addCardTipsNewView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Automatic paging is skipped while TalkBack is on, so the page does not move under the screen
     * reader's focus.
     */
    public final void goNextPage() {
        if (TalkBackUtils.isTalkBackEnabled(this)) {
            return;
        }
        cardViewPager.nextPage(true, true);
    }

    /**
     * Runs only for entrance 21. A true result opens the safety notice and never releases the
     * latch, so onItemClick waits its full three seconds. A fallback releases the latch only for
     * domestic accounts; other accounts get the notice with the network flag.
     */
    public final void runSafeCheck() {
        if (entranceType != 21) {
            return;
        }
        LogC.info(TAG, "begin safeCheck");
        SafeStateCheckTask.getInstance(this).check(new SafeCheckCallback() {
            @Override
            public void onResult(boolean result) {
                LogC.info(TAG, "safeCheckSuccess result is " + result);
                if (result) {
                    Intent intent = new SafeIntent(new Intent());
                    intent.setClass(getApplicationContext(), SafeNoticeDialogActivity.class);
                    startActivity(intent);
                } else {
                    safeCheckLatch.countDown();
                }
            }

            @Override
            public void onFallback() {
                LogC.error(TAG, "safeCheckFail");
                if (!AccountComonUtil.isDomesticAccount()) {
                    Intent intent = new SafeIntent(new Intent());
                    intent.putExtra("net_connect_key", true);
                    intent.setClass(getApplicationContext(), SafeNoticeDialogActivity.class);
                    startActivity(intent);
                } else {
                    safeCheckLatch.countDown();
                }
            }
        });
    }

    /**
     * Special entries never show the backup card area.
     */
    public final void hideBackupLayoutIfNeeded() {
        if (isFromSpecialEntry() && backupContentLayout != null) {
            backupContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the card status to a scene. For example, "ACTIVE" gives SCENE_2, "OPENED" gives
     * SCENE_3, any other non-empty status gives SCENE_DEFAULT, and an empty status, a null setting
     * or an empty bankId gives SCENE_1. bankId is updated only when a non-empty id is present.
     */
    public final void handleCardSettings(CardSettings cardSettings) {
        if ((cardSettings == null) || TextUtils.isEmpty(cardSettings.getBankId())) {
            LogC.warn(TAG, "cardSettings is null or bankId is empty...");
            sceneCode = SCENE_1;
            return;
        }

        bankId = cardSettings.getBankId();
        if (TextUtils.isEmpty(cardSettings.getStatus())) {
            sceneCode = SCENE_1;
        } else {
            cardStatus = cardSettings.getStatus();
            if (cardStatus.equals(STATUS_ACTIVE)) {
                sceneCode = SCENE_2;
            } else if (cardStatus.equals(STATUS_OPENED)) {
                sceneCode = SCENE_3;
            } else {
                sceneCode = SCENE_DEFAULT;
            }
        }
    }

    /**
     * Special entries hide the area and query nothing. Otherwise the layout is set up with a click
     * handler, and the backup list comes back through onBackUpCardsQueried or onBackUpCardsError.
     */
    public final void queryBackupCards() {
        if (isFromSpecialEntry()) {
            if (backupContentLayout != null) {
                backupContentLayout.setVisibility(View.GONE);
            }
            return;
        }

        if (backupCommonLayout != null) {
            backupCommonLayout.init();
            backupCommonLayout.setOnAddCardClickListener((view, position) -> onBackupCardClick(view, position));
        }

        ApiManager.getApi(BancomatManagerApi.class).queryBackUpCardList(this);
    }

    /**
     * Removing first keeps at most one pending finish message, so each call restarts the full 60 s
     * countdown.
     */
    public final void sendNeedFinishDelayed() {
        LogC.print(TAG, "SEND WHAT_NEED_FINISH", false);
        if (handler != null) { // 60s
            handler.removeMessages(WHAT_NEED_FINISH);
            handler.sendEmptyMessageDelayed(WHAT_NEED_FINISH, NEED_FINISH_DELAY_MS);
        }
    }

    /**
     * May be reached from a query callback thread, so the text update is posted to the main
     * thread.
     */
    public final void initHuaweiCardTip() {
        LogC.print(TAG, "initHuaweiCardTip", false);
        UIUtil.runOnMainThread(() -> updateHuaweiCardTipText());
    }

    /**
     * The visibility of addNextView, as set by initAddButtons, picks the branch: the next-button
     * branch sets region-specific texts and a Button accessibility role; the other branch uses
     * updateAddCardTips.
     */
    public final void updateAddButtonsState() {
        if (addNextView.getVisibility() == View.VISIBLE) {
            if (AccountComonUtil.isDomesticAccount()) {
                addCardTipsView.setVisibility(View.GONE);
                phoneBankCardView.setVisibility(View.GONE);
                addCardTipsView.setText(R.string.hw_nfc_add_buscard_or_bankcard_describe);
            } else {
                addCardTipsView.setVisibility(View.VISIBLE);
                phoneBankCardView.setVisibility(View.VISIBLE);
                addCardTipsView.setText(R.string.nfc_add_buscard_or_bankcard_tip_new_external);
                if (LicenseCommonUtil.isBancomatLicense()) {
                    phoneBankCardView.setText(R.string.bankcard_bancomat_read_payment_card_tips);
                    addNextView.setText(R.string.bankcard_bancomat_add_payment_card_btn);
                }

                if (SupportBusinessManager.getInstance(mContext).isEurope()) {
                    addCardTipsView.setText(R.string.bankcard_europe_add_card_introduction);
                }
            }

            addNextView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                @RequiresApi(api = 21)
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
        } else {
            updateAddCardTips();
        }

        if (addCardTipsView.getVisibility() == View.VISIBLE) {
            // Event type 128 is a hover-enter accessibility event. It is sent 100 ms later so that
            // accessibility services announce the visible tip.
            addCardTipsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addCardTipsView.sendAccessibilityEvent(128);
                }
            }, 100);
        }

        // The third-party bind button always starts hidden; refreshBankView may show it after a
        // bank card tap.
        thirdAppBindCardButton.setVisibility(View.GONE);

        // The bottom bar appears only with the Add button and not for pay-button launches. The
        // close tip is added only for double-click power launches.
        if (addButton.getVisibility() == View.VISIBLE && !isFromPayButton) {
            bottomLayout.setVisibility(View.VISIBLE);
            if (isFromDoubleClickPowerBtn) {
                doubleClickCloseTipView.setVisibility(View.VISIBLE);
                doubleClickCloseTipView.setOnClickListener(view -> onCloseTipClick(this, view));
            }
        }
        addPayWiserView.setVisibility(View.GONE);
    }

    /**
     * A ViewStub removes itself from the layout once inflated, so a second lookup would find
     * nothing; tipLayout being set marks the stub as already inflated.
     */
    public final void showSwipeTip(int scene) {
        if (tipLayout != null) {
            return;
        }
        ((ViewStub) findViewById(R.id.tip_viewstub)).inflate();

        tipLayout = findViewById(R.id.tip_layout);
        TextView tipView = findViewById(R.id.tip);
        tipView.setText(SwipePullUtil.getTipText(scene));

        TextView tryButton = findViewById(R.id.positive_button);
        // Scene 2 is the fingerprint tip; its positive button gets the "don't want to use" text,
        // and onTipPositiveClick turns off fingerprint quick pay for it.
        if (scene == 2) {
            tryButton.setText(R.string.swipe_no_cards_tip_dialog_dont_want_to_use_button);
        }

        findViewById(R.id.negative_button).setOnClickListener(view1 -> onTipNegativeClick(scene, view1));
        tryButton.setOnClickListener(view12 -> onTipPositiveClick(scene, view12));
    }

    /**
     * Starts three independent queries. The pay query callback comes from the library; the other
     * two run on the shared pool. Each callback sets its support value and done flag and then
     * calls saveQueryResultsIfDone, so the last one to finish triggers the cache write.
     */
    public final void querySupportStates() {
        // query huawei pay support
        NFCOpenApiImpl.querySupportHuaweiPay(this, new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                LogC.print(TAG, "isSupportHuaweiPay isSupport = " + isSupport, false);
                huaweiPayQueryDone = true;
                isSupportHuaweiPay = isSupport;
                saveQueryResultsIfDone();
            }
        });
        // query whether display the EID option
        QuerySupportedEidCardRunnable runnable = new QuerySupportedEidCardRunnable(this, new QuerySupportedEidCardCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                LogC.print(TAG, "isSupportEid isSupport = " + isSupport, false);
                isSupportEid = isSupport;
                eidQueryDone = true;
                saveQueryResultsIfDone();
            }
        });

        ThreadPoolFactory.execute(10010, TAG, "QuerySupportedEidCardRunnable", runnable);

        // Query support ep card
        QuerySupportedEpCardRunnable epRunnable = new QuerySupportedEpCardRunnable(this, new EpidemicPreventionSupportCallback() {
            @Override
            public void onSupportChecked(boolean isSupport) {
                LogC.print(TAG, "isSupportEpidemic isSupport = " + isSupport, false);
                isSupportEpidemic = isSupport;
                epidemicQueryDone = true;
                saveQueryResultsIfDone();
            }
        });
        ThreadPoolFactory.execute(10010, TAG, "QuerySupportedEpCardRunnable", epRunnable);
    }

    /**
     * show dialog to tip user
     */
    public final boolean showSeConflictDialog() {
        // Tourist-China accounts get no dialog. The false result lets checkHwAccountAndAdd go on
        // with startAddCard.
        if (AccountComonUtil.isTouristChina(mContext)) {
            return false;
        }

        final HwDialogInterface accountLogoutDialog = WidgetBuilder.createDialog(this);
        LayoutInflater factory = LayoutInflater.from(mContext);
        View convertView = factory.inflate(R.layout.nfc_se_conflict_tips_layout, null);

        TextView conflictTipsText1 = (TextView) convertView.findViewById(R.id.conflict_tips_dian_1_text);
        TextView conflictTipsText2 = (TextView) convertView.findViewById(R.id.conflict_tips_dian_2_text);
        Button accountLogoutCancelButton = (Button) convertView.findViewById(R.id.conflict_tips_ok);
        conflictTipsText1.setText(R.string.bankcard_not_allowed_add_card_reason);
        // The suggestion string is filled with two numbered items, so the dialog lists "1" with
        // tip1 and "2" with tip2.
        String conflictTipsText2Content = String.format(Locale.ROOT,
            getString(R.string.bankcard_not_allowed_add_card_suggestion), "1", getString(R.string.bankcard_not_allowed_add_card_tip1),
            "2", getString(R.string.bankcard_not_allowed_add_card_tip2));
        conflictTipsText2.setText(conflictTipsText2Content);

        accountLogoutCancelButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                LogC.print(TAG, "accountLogoutCancelButton onClick", false);
                accountLogoutDialog.dismiss();
                ViewClickInstrumentation.clickOnView(view);
            }
        });

        accountLogoutDialog.setCustomContentView(convertView);
        accountLogoutDialog.setTitle(R.string.bankcard_not_allowed_add_card_title);
        accountLogoutDialog.setShowingOnClick(true);
        accountLogoutDialog.setCanceledOnTouchOutside(false);
        accountLogoutDialog.show();

        // A true result tells the caller the dialog was shown, so the add flow does not start.
        return true;
    }

    /**
     * Does nothing when the view is null or not visible. Quick-swipe devices in local image mode
     * use the state-driven image; other combinations load the cloud illustration, with the
     * built-in image as fallback and on error.
     */
    public final void loadMidImage(View imageView) {
        if (imageView == null || imageView.getVisibility() != View.VISIBLE) {
            return;
        }
        RequestOptions compositeOption = new RequestOptions().fallback(R.drawable.img_illustrations_huaweipay)
            .error(R.drawable.img_illustrations_huaweipay);
        if (PhoneFeatureUtil.isSupportQuickSwipe()) {
            if (CommonUtil.isLocalImageMode()) {
                setMidImageByState();
            } else {
                WalletImageLoader.load(new WalletImageRequest("AddBankOrBusCardActivity_setImageViewBackgrounds_mid_img",
                    getApplicationContext(), midImageView).setUrl(BankCardCloudRes.ADD_CARD_ILLUSTRATION).setRequestOptions(compositeOption));
            }
        } else {
            if (CommonUtil.isLocalImageMode()) {
                midImageView.setImageResource(R.drawable.img_illustrations_huaweipay);
            } else {
                WalletImageLoader.load(new WalletImageRequest("AddBankOrBusCardActivity_setImageViewBackgrounds_mid_img",
                    getApplicationContext(), midImageView).setUrl(BankCardCloudRes.ADD_CARD_ILLUSTRATION).setRequestOptions(compositeOption));
            }
        }
    }

    /**
     * This and the other only...Supported checks need exactly one of the seven can... flags to be
     * true. The result picks the direct flow in onAddButtonClick or handleOtherAddButtons.
     */
    public final boolean onlyAccessCardSupported() {
        return canAddAccessCardFlag
            && !canAddBankCardFlag
            && !canAddBusCardFlag
            && !canAddEidFlag
            && !canAddKeysFlag
            && !canAddEpidemicFlag
            && !canAddRideCodeFlag;
    }

    /**
     * When no card info API is available, no progress dialog is made and neither the support
     * queries nor the server sync start. The NFC checks and the child authorisation step still
     * run.
     */
    public final void onCreateCheck() {
        cardInfoManagerApi = Router.getCardInfoManagerApi(this);
        if (cardInfoManagerApi != null) {
            progressDialog = WidgetBuilder.createProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);

            queryCardSupportState();

            // sync and load data from server
            queryAndLoadInfos();
        }

        if (CommonUtil.isNfcSupported()) {
            // Bank-card launches use the payment-enabling check unless the device skips it. Other
            // launches only need NFC switched on, and checkNfcAndOpen opens settings with request
            // 1001 otherwise.
            if (addCardType == 1 && !PhoneFeatureAdaptUtil.isSkipBankCardNfcCheck()) {
                LogC.print(TAG, "onCreate checkNFCForBankCard", false);
                checkNfcForSwipe();
            } else {
                LogC.print(TAG, "onCreate checkNFC", false);
                checkNfcAndOpen();
            }
        }

        if (CommonUtil.isOverseaVersion() && SupportBusinessManager.getInstance(mContext).isEurope()) {
            checkNfcForSwipe();
        }

        LogC.print(TAG,
            "[isChild]" + AccountComonUtil.isChildAccount()
                + "[isGuardianAuth]"
                + hasInputCardNumExtra
                + "[entranceType]"
                + entranceType
                + "[isFromDoubleClickPowerBtn]"
                + isFromDoubleClickPowerBtn, false);

        // Child accounts without prior authorisation must authorise first. The exception is
        // entrance 21 in classic mode without a double-click launch; the result comes back under
        // REQUEST_CODE_ACCOUNT_LOGIN.
        if (AccountComonUtil.isChildAccount() && !hasInputCardNumExtra
            && (21 != entranceType || isFromDoubleClickPowerBtn || needSwipeCardView())) {
            AccountComonUtil.startChildAuth(this, null, REQUEST_CODE_ACCOUNT_LOGIN);
        }
    }

    public int getNfcEntryType() {
        return 1;
    }

    public final boolean onlyBankCardSupported() {
        return canAddBankCardFlag
            && !canAddBusCardFlag
            && !canAddAccessCardFlag
            && !canAddEidFlag
            && !canAddKeysFlag
            && !canAddEpidemicFlag
            && !canAddRideCodeFlag;
    }

    public final boolean onlyBusCardSupported() {
        return canAddBusCardFlag
            && !canAddBankCardFlag
            && !canAddAccessCardFlag
            && !canAddEidFlag
            && !canAddKeysFlag
            && !canAddEpidemicFlag
            && !canAddRideCodeFlag;
    }

    /**
     * Only an ArrayList message object is handled; anything else is ignored. An empty list hides
     * the backup area; otherwise the cards are bound, the area is shown and the elder layout is
     * adjusted.
     */
    public final void handleAddedCardList(Message msg) {
        Object obj = msg.obj;
        if (obj != null && obj instanceof ArrayList) {
            ArrayList<CardViewBeanEx> cards = (ArrayList<CardViewBeanEx>) obj;
            if (Util.isEmpty(cards)) {
                if (backupContentLayout != null) {
                    backupContentLayout.setVisibility(View.GONE);
                }
            } else {
                if (backupCommonLayout != null) {
                    backupCommonLayout.setData(cards);
                }
                if (backupContentLayout != null) {
                    backupContentLayout.setVisibility(View.VISIBLE);
                }
                adjustBankCardLayoutForElder();
            }
        }
    }

    public final boolean onlyEidCardSupported() {
        return canAddEidFlag
            && !canAddBankCardFlag
            && !canAddBusCardFlag
            && !canAddAccessCardFlag
            && !canAddKeysFlag
            && !canAddEpidemicFlag
            && !canAddRideCodeFlag;
    }

    /**
     * Every state update from the card-list manager restarts the 60 s idle timer.
     */
    public final void bindAddCardsViewManager() {
        if (addNewCardsViewManager != null) {
            addNewCardsViewManager.setStateCallback(o -> onAddCardsUpdate(o));
        }
    }

    /**
     * Same rule as the other only...Supported checks: true only when the epidemic flag is the
     * single flag set.
     */
    public final boolean onlyEpidemicSupported() {
        if (!canAddKeysFlag && !canAddEidFlag && !canAddBankCardFlag && !canAddBusCardFlag && !canAddAccessCardFlag
            && !canAddRideCodeFlag) {
            return canAddEpidemicFlag;
        }
        return false;
    }

    /**
     * With a pay password, the verify dialog opens. Without one, the user is sent to set a
     * password with REQUEST_CODE_VERIFY_PASS.
     */
    public final void verifyPayPass(String userId) {
        if (SecureUtil.hasPayPassword(userId)) {
            showVerifyPayPass(userId, "", true, true, 0);
        } else {
            SecureUtil.jumpToGuideSetPwdForResult(this, userId, mInitParams, REQUEST_CODE_VERIFY_PASS);
        }
    }

    /**
     * add card by card group
     */
    public final void startCardFlow(int group) {
        // Always passes false for isOnlyEnter; only startKeysFlow can pass true.
        checkHwAccountAndAdd(group, false);
    }

    public final boolean onlyKeysSupported() {
        return canAddKeysFlag
            && !canAddEidFlag
            && !canAddBankCardFlag
            && !canAddBusCardFlag
            && !canAddAccessCardFlag
            && !canAddEpidemicFlag
            && !canAddRideCodeFlag;
    }

    public final void updateTipOnUi() {
        if (isFinishing()) {
            LogC.error(TAG, "AddBankOrBusCardActivity is finish...");
            return;
        }
        runOnUiThread(() -> updateApplyCreditCardView());
    }

    /**
     *  add card by card group
     *
     *  @param group mark card group
     */
    public final void checkHwAccountAndAdd(final int group, final boolean isOnlyEnter) {
        // Non-owners get a dialog and no login check.
        if (!ProductConfigUtil.isOwner()) {
            showOwnerOnlyDialog();
            return;
        }
        LogC.print(TAG, logPrefix + "Start to check HwAccount status.", false);
        // The login callback decides the result. Error 101 shows the conflict dialog, or starts
        // the card if no dialog was shown; 102 asks for a restart; any other error is reported
        // with a generic toast. Success starts the card flow for the group.
        NFCAccountManager.checkLogin(this, false, new AccountLoginCallback() {
            @Override
            public void onLoginError(int errorCode) {
                LogC.print(TAG, logPrefix + "Check HWAccount failed, errorCode " + errorCode, false);
                if (errorCode == 101) {
                    if (!showSeConflictDialog()) {
                        AddBankOrBusCardUtil.startAddCard(group, AddBankOrBusCardActivity.this, entranceType, isOnlyEnter);
                    }
                } else if (errorCode == 102) {
                    SecureKeyboardUtil.showToast(AddBankOrBusCardActivity.this, R.string.bankcard_add_card_restart_phone);
                } else {
                    BaseHianalyticsUtil.reportError(TAG, logPrefix + "Check HWAccount failed, errorCode " + errorCode);
                    SecureKeyboardUtil.showToast(AddBankOrBusCardActivity.this, R.string.returnCode911002des);
                }
            }

            @Override
            public void onLoginSuccess(AccountInfo result) {
                LogC.print(TAG, logPrefix + "Check HWAccount successfully.", false);
                AddBankOrBusCardUtil.startAddCard(group, AddBankOrBusCardActivity.this, entranceType, isOnlyEnter);
            }
        });
    }

    public final boolean onlyRideCodeSupported() {
        return canAddRideCodeFlag
            && !canAddBankCardFlag
            && !canAddAccessCardFlag
            && !canAddEidFlag
            && !canAddKeysFlag
            && !canAddEpidemicFlag
            && !canAddBusCardFlag;
    }

    /**
     * The local guide picture is loaded first and is then replaced in the same view by the light
     * or dark animated image from the cloud host. The animated load is skipped once the activity
     * is finishing.
     */
    public final void showDoubleClickGif() {
        String imageUrl = ServerConstant.getCloudResHost();
        if (BaseActionBarUtil.isDarkMode(this)) {
            imageUrl += DARK_GIF_PATH;
        } else {
            imageUrl += LIGHT_GIF_PATH;
        }

        WalletImageLoader.load(new WalletImageRequest("AddBankOrBusCardActivity_showDoubleClickGif_mid_img", mContext, midImageView)
            .setUrl("/HiWallet/cloudRes/local_swipe_guide.webp"));

        if (isDestroyed() || isFinishing()) {
            return;
        }

        Glide.with(this).asGif().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(midImageView);
    }

    /**
     * open dynamic card
     */
    public final void openHuaweiCard(String bankId) {
        // The progress view stays until onHuaweiCardResult cancels it, whatever the step.
        showProgress(getString(R.string.nfc_loading));
        HuaweiCardUtil.openHuaweiCard(this, bankId, "backupForHuaWeiCard", "",
            (step, result, info) -> onHuaweiCardResult(step, result, info));

        NfcHianalyticsUtil.reportEvent(this, "huawei_card_addbankorbuscard_to_addpay");
    }

    /**
     * True when every non-null item is a group-1 pay-QR-token card. For example, [bank QR card,
     * null] gives true and [bank QR card, bus card] gives false. An empty list also gives true,
     * but shouldContinueToPay stops at empty lists before it calls this.
     */
    public final boolean hasOnlyNfcDisabledBank(List<CardListItem> cardList) {
        for (CardListItem card : cardList) {
            if (card == null) {
                continue;
            }
            if (card.getCardGroup() != 1) {
                return false;
            }
            if (!BankCardCommonUtil.isPayQrTokenCard(card)) {
                return false;
            }
        }
        return true;
    }

    public final void showHeadTitle() {
        // The title comes from the oem_name string resource.
        showHead(getString(R.string.oem_name));
    }

    /**
     * Domestic accounts keep the flags set by queryCardSupportState; other accounts get all four
     * flags here, with access cards turned off for restricted launches. isCardSupported also needs
     * adding cards not to be forbidden.
     */
    @Override
    public void onQueryResult(String cardGroup, boolean isConnected, String notConnectedMsg) {
        boolean isSupport = WalletCardViewQueryManager.canAddBankCard(getApplicationContext(), cardGroup, isConnected, notConnectedMsg);
        isCardSupported = isSupport && !SupportBusinessManager.getInstance(getApplicationContext()).isAddCardForbidden();
        if (!AccountComonUtil.isDomesticAccount()) {
            canAddBankCardFlag = isCardSupported;
            canAddRideCodeFlag = RideCodeSupportUtil.isSupportRideCode(mContext);
            canAddAccessCardFlag = commonCardIntentData.isRestricted()
                ? false
                : WalletCardViewQueryManager.canAddAccessCard(getApplicationContext(), cardGroup, isConnected, notConnectedMsg);
            canAddBusCardFlag = WalletCardViewQueryManager.canAddBusCard(getApplicationContext(), cardGroup, isConnected);
            LogC.print(TAG, "canAddBusCard isSupport = " + canAddBusCardFlag, false);
            LogC.print(TAG, "canAddRideCode isSupport = " + canAddRideCodeFlag, false);
            LogC.print(TAG, "canAddBankCard isSupport = " + canAddBankCardFlag, false);
            LogC.print(TAG, "canAddAccessCard isSupport = " + canAddAccessCardFlag, false);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                queryCallbackDone = true;
                // Domestic accounts without cached results wait here for the other queries before
                // the dialog is closed. Every other case closes the progress dialog at once,
                // because for other accounts the done flags are never all set.
                if (!UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("has_query_more_once", false)
                    && AccountComonUtil.isDomesticAccount()) {
                    saveQueryResultsIfDone();
                } else {
                    DialogUtils.dismissDialog(progressDialog, isFinishing());
                }

                // If the next button is showing but bank cards cannot be added, the button is
                // hidden and a dialog that finishes the activity is shown.
                if (addNextView.getVisibility() == View.VISIBLE && !isCardSupported) {
                    addNextView.setVisibility(View.GONE);
                    showNotSupportDialog(AddBankOrBusCardActivity.this);
                }
            }
        });
    }

    /**
     * SCENE_1 opens the card-opening service with channel and extend parameters; SCENE_2 runs the
     * bind-card check and then openHuaweiCard; SCENE_3 asks the service to activate the card.
     * SCENE_DEFAULT only logs.
     */
    public final void jumpByScene() {
        if (SCENE_1.equals(sceneCode)) {
            LogC.printDebug(TAG, "jump scene is 1", false);
            Map<String, String> params = new HashMap<>();
            params.put(KEY_ACTION, ACTION_OPEN_HUAWEICARD_WALLET);
            params.put(KEY_CHANNEL, CHANNEL_DEFAULT);
            params.put(KEY_MAIN_CHANNEL, MAIN_CHANNEL_WALLET);
            params.put(KEY_SUB_CHANNEL, SUB_CHANNEL_NAME);
            params.put(KEY_ACTIVITY_CODE, ACTIVITY_CODE);
            params.put("bankId", bankId);
            params.put(KEY_EXTEND, buildExtendJson());
            IHuaweiCardService huaweiCardService = ComponentRepository.getRepository().lookup("FinancialServiceApi")
                .create(IHuaweiCardService.class);
            huaweiCardService.openHuaweiCard(this, params);
            NfcHianalyticsUtil.reportEvent(this, "huawei_card_addbankorbuscard_no_open");
        } else if (SCENE_2.equals(sceneCode)) {
            LogC.printDebug(TAG, "jump scene is 2", false);
            checkBindCardThenRun(CARD_ACTIVE_SCENE_CODE);
        } else if (SCENE_3.equals(sceneCode)) {
            LogC.printDebug(TAG, "jump scene is 3", false);
            Map<String, String> params = new HashMap<>();
            params.put(KEY_ACTION, ACTION_ACTIVE_HUAWEICARD);
            params.put("bankId", bankId);
            IHuaweiCardService huaweiCardService = ComponentRepository.getRepository().lookup("FinancialServiceApi")
                .create(IHuaweiCardService.class);
            huaweiCardService.openHuaweiCard(this, params);
            NfcHianalyticsUtil.reportEvent(this, "huawei_card_addbankorbuscard_to_active");
        } else {
            LogC.printDebug(TAG, "jump scene is other", false);
        }
    }

    /**
     * EID can be added only when pay and EID are supported and this user has not opened one yet.
     * Restricted launches turn it off before any lookup.
     */
    public final void updateEidState() {
        if (commonCardIntentData.isRestricted()) {
            canAddEidFlag = false;
            return;
        }
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        boolean hasOpenEid = CtidTaManager.getInstance(this).hasOpenedEid(userId);
        LogC.print(TAG, "hasOpenEid=" + hasOpenEid, false);

        if (isSupportHuaweiPay && isSupportEid && !hasOpenEid) {
            canAddEidFlag = true;
        } else {
            canAddEidFlag = false;
        }
    }

    public final void setMidImageByState() {
        // Older ROMs with a domestic account and a hidden next button get the static illustration
        // and no animation.
        if (!com.huawei.wallet.platform.RomVersionUtil.isNewRomVersion() && AccountComonUtil.isDomesticAccount() && addNextView.getVisibility() != View.VISIBLE) {
            midImageView.setImageResource(R.drawable.img_illustrations_huaweipay);
            return;
        }

        if (isFromSpecialEntry()) {
            // Without a cloud host yet, the local guide shows while the config is refreshed on a
            // pool thread; fetchCloudRes then shows the animated image if a host appears.
            if (StringUtil.isEmpty(ServerConstant.getCloudResHost(), true)) {
                WalletImageLoader.load(new WalletImageRequest("AddBankOrBusCardActivity_showImageBy_mid_img", mContext, midImageView)
                    .setUrl("/HiWallet/cloudRes/local_swipe_guide.webp"));
                fetchCloudResAsync();
            } else {
                showDoubleClickGif();
            }
        } else {
            if (midImageView.getVisibility() == View.VISIBLE) {
                // Created before the frame loads so loadFrameImage can build it. A visible image
                // view is required, and all 13 frames are requested at once.
                animationDrawable = new AnimationDrawable();
                animationDrawable.setOneShot(false);
                for (int id = 0; id < frameNames.length; id++) {
                    loadFrameImage(BankCardCloudRes.SWIPE_FRAME_PREFIX + frameNames[id] + ".png", id);
                }
            }
        }
    }

    public final void fetchCloudResAsync() {
        ThreadPoolFactory.execute(10010, TAG, "asyncFetchCouldRes", () -> fetchCloudRes());
    }

    /**
     * Needs both pay and epidemic-card support. Restricted launches turn it off.
     */
    public final void updateEpidemicState() {
        if (commonCardIntentData.isRestricted()) {
            canAddEpidemicFlag = false;
            return;
        }
        if (isSupportHuaweiPay && isSupportEpidemic) {
            canAddEpidemicFlag = true;
        } else {
            canAddEpidemicFlag = false;
        }
    }

    /**
     * The message depends on the device: no NFC gives the card-list tip, oversea devices and ROMs
     * without default-pay support get tip2, and the rest get the default-pay tip. The dialog
     * cannot be dismissed without its button, which finishes the activity.
     */
    public final void showExitDialog() {
        int exitTip;
        if (!NfcUtil.isNfcSupported(this)) {
            exitTip = R.string.nfc_card_list_cancel_tip;
        } else if (PhoneDeviceUtil.isOverseaDevice()) {
            exitTip = R.string.nfc_set_default_pay_cancel_tip2;
        } else if (!RomVersionUtil.isSupportDefaultPay()) {
            exitTip = R.string.nfc_set_default_pay_cancel_tip2;
        } else {
            exitTip = R.string.nfc_set_default_pay_cancel_tip;
        }
        final HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(exitTip);
        dialog.setPositiveButton(com.huawei.base.R.string.wb_pass_card_know, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                finish();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // The window exists only after show, so it is moved to the bottom afterwards.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * In elder mode the cancel text wraps its height and the EID cancel text is hidden.
     */
    public final void adjustElderTextLayout(TextView cancelAddCard, TextView cancelTextEid) {
        if (!ElderModeUtil.isElderMode()) {
            return;
        }
        LinearLayout.LayoutParams cancelAddCardParam = (LinearLayout.LayoutParams) cancelAddCard.getLayoutParams();
        cancelAddCardParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cancelAddCard.setLayoutParams(cancelAddCardParam);
        cancelTextEid.setVisibility(View.GONE);
    }

    /**
     * Also rebuilds entranceFlags on every call, so callers that report those flags see the
     * current values. True only for domestic accounts on NFC devices launched from a special
     * entry.
     */
    public final boolean needSwipeCardView() {
        entranceFlags = new boolean[] {
            isFromDoubleClickPowerBtn, isFromFieldOn, isFromFingerprintEntry, isShortcutJumpSrc, isHiVoice
        };
        return AccountComonUtil.isDomesticAccount() && CommonUtil.isNfcSupported() && isFromSpecialEntry();
    }

    /**
     * Hides the classic layout pieces and shows the pager and list. It needs
     * addNewCardsViewManager, which initView creates just before this call.
     */
    public final void showCardListMode() {
        TextView quickSwipeView = findViewById(R.id.add_try_quick_swipe);
        quickSwipeView.setVisibility(View.GONE);
        midImageView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        addNextBottomView.setVisibility(View.GONE);
        addCardTipsNewView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        doubleClickCloseTipView.setVisibility(View.GONE);
        addCardTipsView.setVisibility(View.GONE);
        viewPagerLayout.setVisibility(View.VISIBLE);
        addCardListLayout.setVisibility(View.VISIBLE);

        if (isFromDoubleClickPowerBtn) {
            doubleClickCloseTipNewView.setVisibility(View.VISIBLE);
            doubleClickCloseTipNewView.setOnClickListener(view -> onCloseTipNewClick(this, view));
        }
        addNewCardsViewManager.showView();
        showTipIfNeeded();
        AddCardViewUtil.reportGuideShow(this, entranceFlags);
    }

    /**
     * The support-condition query always starts and later returns through onQueryResult. For
     * domestic accounts, cached results mark six queries done at once, with ride code read live;
     * without a cache, querySupportAll runs. Either way, saveQueryResultsIfDone still needs
     * queryCallbackDone.
     */
    public final void queryCardSupportState() {
        QuerySupportCondition.getInstance(getApplicationContext()).querySupport(this);

        if (!AccountComonUtil.isDomesticAccount()) {
            return;
        }

        if (UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("has_query_more_once", false)) {
            canAddBusCardFlag = UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("add_is_support_buscard", false);
            busCardQueryDone = true;

            canAddRideCodeFlag = RideCodeSupportUtil.isSupportRideCode(mContext);
            rideCodeQueryDone = true;

            canAddBankCardFlag = UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("add_is_support_bankcard", false);
            bankCardQueryDone = true;
            isSupportHuaweiPay = UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("add_is_support_huaweipay", false);
            huaweiPayQueryDone = true;
            isSupportEid = UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("add_is_support_eidcard", false);
            eidQueryDone = true;
            isSupportEpidemic = UserCenterPreferences.getInstance(getApplicationContext()).getBoolean("is_support_epcard_show", false);
            epidemicQueryDone = true;

            saveQueryResultsIfDone();
        } else {
            querySupportAll();
        }
    }

    /**
     * Both the tourist-China account check and the epidemic-card support check must pass;
     * showAddCardTypeDialog also needs canAddEpidemicFlag.
     */
    public final boolean isSupportEpidemicCard() {
        Context context = BaseCommonContext.getContext().getApplicationContext();
        if (!AccountComonUtil.isTouristChina(context)) {
            LogC.print(TAG, "isSupportEpidemicCard\uff0cisTouristChina = false", false);
            return false;
        }
        if (!SupportConditionManage.getInstance().isEpCardSupport(context)) {
            LogC.print(TAG, "isSupportEpidemicCard, isEpCardSupport = false", false);
            return false;
        }
        return true;
    }

    /**
     * show dialog to tip user
     */
    public void showNotSupportDialog(Activity parentActivity) {
        // Nothing is shown without an activity or its resources. The dialog has a single button
        // that finishes this activity.
        if (parentActivity == null) {
            return;
        }
        Resources resources = parentActivity.getResources();
        if (resources == null) {
            return;
        }

        HwDialogInterface hdi = WidgetBuilder.createDialog(parentActivity);
        hdi.setMessage(resources.getString(R.string.bankcard_open_add_card_not_support));
        hdi.setCanceledOnTouchOutside(false);
        hdi.setCancelable(false);
        hdi.setPositiveButton(R.string.alert_dialog_delivery_address_expired_confirm, new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AddBankOrBusCardActivity.this.finish();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        hdi.show();
    }

    public void onAddBankCard() {
        onAddCardClicked(R.id.add_bank_card);
    }

    /**
     * Runs only for entrance 21 with a card info API. Group-36 items are removed from the payable
     * list before handleCardList decides whether to forward to payment. A query error is only
     * logged.
     */
    public final void checkCardData() {
        LogC.print(TAG, "checkCardData", false);
        if (entranceType != 21) {
            return;
        }

        if (cardInfoManagerApi == null) {
            LogC.error(TAG, "checkCardData cardInfoManagerApi is null");
            return;
        }
        cardInfoManagerApi.queryPayableCards(new QueryPayableCardCallback() {
            @Override
            public void queryPayableCardCallback(List<CardListItem> cardSettingsList) {
                LogC.print(TAG, "checkCardData queryPayableCardCallback", false);
                if (!ListUtils.isEmpty(cardSettingsList)) {
                    Iterator<CardListItem> iterator = cardSettingsList.iterator();
                    while (iterator.hasNext()) {
                        if (36 == iterator.next().getCardGroup()) {
                            iterator.remove();
                        }
                    }
                }
                handleCardList(cardSettingsList);
            }

            @Override
            public void queryPayableError(int errorCode) {
                LogC.printError(TAG, "query payable card info error", false);
            }
        });
    }

    /**
     * Restricted launches turn keys off at once. Otherwise the cached key control is read on a
     * pool thread in updateKeysSupportState.
     */
    public final void updateKeysState() {
        if (commonCardIntentData.isRestricted()) {
            canAddKeysFlag = false;
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "isSupportKeys", () -> updateKeysSupportState());
    }

    /**
     * Information only: the positive button has no listener, so the dialog just closes.
     */
    public void showOwnerOnlyDialog() {
        LogC.printWarn(TAG, logPrefix + " not owner ,show dialog ", false);
        Resources resources = getResources();
        if (resources == null) {
            return;
        }
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(this);
        hwDialogInterface.setMessage(resources.getString(R.string.only_owner_use_tips));
        hwDialogInterface.setPositiveButton(resources.getString(R.string.alert_dialog_delivery_address_expired_confirm), null);
        hwDialogInterface.show();
    }

    /**
     * When payment can be enabled, the NFC environment is reported ready. Otherwise the NFC
     * settings page opens with code 28.
     */
    public final void checkNfcForSwipe() {
        if (NfcUtil.setPaymentEnabled(this, true)) {
            onNfcEnvResult(1);
        } else {
            LogC.info(TAG, "checkNFC. condition is not support NFC Swipe. jump to open NFC");
            NFCOpenApiImpl.getInstance(getApplicationContext()).openNfcSettingPage(this, 28);
        }
    }

    public final boolean isFromRideOrLauncher() {
        // && binds tighter than ||, so this is (launcher shortcut and group 2) or launched from
        // the main screen's ride entry.
        return isLauncherShortcut && cardGroup == 2 || isFromMainActivityRide;
    }

    /**
     * Each option is hidden when its flag is off. Field-on launches also hide bank cards when
     * convenient cards are supported; keys show if either keys or access cards are allowed; EID is
     * hidden for child accounts; the epidemic option and its divider show only together. Every
     * option click goes to onClick, which dismisses the dialog.
     */
    public final void showAddCardTypeDialog() {
        View canAddDialogView = LayoutInflater.from(this).inflate(R.layout.wt_select_add_card_type_dialog, null, false);

        addCardTypeDialog = WidgetBuilder.createDialog(this);
        addCardTypeDialog.setListContentView(canAddDialogView);
        LinearLayout addKeys = canAddDialogView.findViewById(R.id.add_keys);
        addKeys.setOnClickListener(this);
        LinearLayout addBankCard = canAddDialogView.findViewById(R.id.add_bank_card);
        addBankCard.setOnClickListener(this);
        LinearLayout addBusCard = canAddDialogView.findViewById(R.id.add_bus_card);
        addBusCard.setOnClickListener(this);
        LinearLayout addRideCode = canAddDialogView.findViewById(R.id.add_ride_code);
        addRideCode.setOnClickListener(this);
        LinearLayout addEid = canAddDialogView.findViewById(R.id.add_eid);
        View viewAddEid = canAddDialogView.findViewById(R.id.view_add_eid);
        addEid.setOnClickListener(this);

        TextView cancelEid = canAddDialogView.findViewById(R.id.tv_add_eid);
        AccessibilityUtil.setContentDescription(cancelEid, cancelEid.getText().toString());

        LinearLayout addEpidemicCard = canAddDialogView.findViewById(R.id.add_epidemic_card);
        addEpidemicCard.setOnClickListener(this);

        TextView cancel = canAddDialogView.findViewById(R.id.cancel_add_card);
        cancel.setOnClickListener(this);
        adjustElderTextLayout(cancel, cancelEid);

        LinearLayout dialogRoot = canAddDialogView.findViewById(R.id.dialog_root);
        dialogRoot.setOnClickListener(this);

        if (!canAddBankCardFlag) {
            addBankCard.setVisibility(View.GONE);
        }

        if (isFromFieldOn && ConvenientCardManager.getInstance().isSupportConvenientCard()) {
            LogC.print(TAG, "hide add bank card from field on, when support convenient card", false);
            addBankCard.setVisibility(View.GONE);
        }

        if (!canAddBusCardFlag) {
            addBusCard.setVisibility(View.GONE);
        }

        if (!canAddRideCodeFlag) {
            addRideCode.setVisibility(View.GONE);
        }

        if (!canAddKeysFlag && !canAddAccessCardFlag) {
            addKeys.setVisibility(View.GONE);
        }
        if (!canAddEidFlag || AccountComonUtil.isChildAccount()) {
            addEid.setVisibility(View.GONE);
        }
        if (canAddEpidemicFlag && isSupportEpidemicCard()) {
            addEpidemicCard.setVisibility(View.VISIBLE);
            viewAddEid.setVisibility(View.VISIBLE);
        } else {
            addEpidemicCard.setVisibility(View.GONE);
            viewAddEid.setVisibility(View.GONE);
        }
        addCardTypeDialog.show();
    }

    /**
     * Decides whether to forward to the swipe screen. For example, with addCardType 1 and a first
     * list of 2 cards, it records 2 and waits; once the user adds one and the list has 3 cards, it
     * continues. An empty list records 0, so one card later continues.
     */
    public final boolean shouldContinueToPay(List<CardListItem> cardSettingsList) {
        if (cardSettingsList.isEmpty()) {
            LogC.print(TAG, "wait for add new card 0", false);
            initialCardCount = 0;
            return false;
        }
        if (initialCardCount == -1) {
            initialCardCount = cardSettingsList.size();
        }

        if (addCardType == 1 && cardSettingsList.size() == initialCardCount) {
            LogC.print(TAG, "wait for add new card " + initialCardCount, false);
            return false;
        }

        // Field-on launches keep waiting while only QR-token bank cards exist.
        if (isFromFieldOn && hasOnlyNfcDisabledBank(cardSettingsList)) {
            LogC.print(TAG, "isFromFieldOn and only NFC disable bank card.", false);
            return false;
        }

        CardListItem cardItem = cardSettingsList.get(0);
        // A group-43 first card finishes this screen without forwarding.
        if (cardItem != null && cardItem.getCardGroup() == 43) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * Without a usable camera, manual input opens with is_next_pay forwarded. With the permission
     * granted (0), recognition starts. Otherwise the permission is requested; a denial is only
     * reported and the user stays here.
     */
    public final void checkCameraPermissionAndIdentify() {
        if (AccountComonUtil.isCameraUnavailable(this)) {
            goInputCardNumActivity(null, true);
            return;
        }

        if (checkSelfPermission("android.permission.CAMERA") == 0) {
            startCameraIdentify();
            return;
        }

        LogC.print(TAG, logPrefix + "Start to request camera permission.", false);
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                LogC.print(TAG, "onRequestPermissionsResult ", false);
                if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == 0)) {
                    LogC.print(TAG, logPrefix + "Request camera permission successfully.", false);
                    if (AccountComonUtil.isCameraUnavailable(AddBankOrBusCardActivity.this)) {
                        goInputCardNumActivity(null, false);
                    } else {
                        startCameraIdentify();
                    }
                } else {
                    LogC.print(TAG, logPrefix + "Request camera permission failed.", false);
                    HiReportServerUtil.reportTrackEvent(AddBankOrBusCardActivity.this, TAG, "next_step", "no camera permission",
                        null, null, null);
                }
            }
        }, this, "android.permission.CAMERA");
    }

    /**
     * showSwipeTip inflates the tip once; the tip is then shown and the display is reported with
     * its scene.
     */
    public final void showTipWithScene(int scene) {
        LogC.info(TAG, "showTip, scene is: " + scene);

        showSwipeTip(scene);
        if (tipLayout == null) {
            return;
        }
        tipLayout.setVisibility(View.VISIBLE);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("scene", "" + scene);
        map.put("view", "AddBankOrBusCardActivity tipLayout");
        map.put("action", "show");
        WalletHiAnalytics.report(0, "SWIPE_PULL", map);
    }

    @Override
    public void onBackUpCardsError(int errorCode, String errorInfo) {
        LogC.info(TAG, "queryBackUpCardList failed, returnCode:" + errorCode);
    }

    /**
     * Success needs both RESULT_OK and a non-empty token. The token is stored encrypted and
     * hasInputCardNumExtra is set so later checks treat the guardian as authorised. Any failure
     * reports and finishes.
     */
    public final void handleChildAuthResult(int resultCode, Intent data) {
        String idToken = getTokenFromIntent(new SafeIntent(data));
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(idToken)) {
            childAccountIdToken = CommonAegisAESManager.getInstance().encrypt(idToken);
            hasInputCardNumExtra = true;
            ChildAccountAuthBiUtil.report("SUCCESS", TAG, "", "" + entranceType);
        } else {
            ChildAccountAuthBiUtil.report("FAIL", TAG, "", "" + entranceType);
            finish();
        }
    }

    /**
     * Step 5 means the card was added to pay; the screen finishes only for entrance 0. Step 2 with
     * text shows that text as a toast on the UI thread; step -121 shows the already-added tip.
     */
    public final void onHuaweiCardResult(int step, String result, String info) {
        cancelProgress();
        LogC.info(TAG, "openHuaweiCard step " + step + ",info " + info);
        if (step == 5) {
            LogC.printDebug(TAG, "huaweicard is success add to pay", false);
            if (entranceType == 0) {
                finish();
            }
        } else if (step == 2 && !TextUtils.isEmpty(result)) {
            runOnUiThread(() -> showSecureToast(result));
        } else if (step == -121) {
            SecureKeyboardUtil.showToastText(this, getResources().getString(R.string.huaweicard_has_add_pay_tip));
        }
    }

    public final void checkBindCardThenRun(int scene) {
        // The guardian flag is refreshed before each check, so an authorisation granted after
        // onCreate counts.
        bindCardCheckInfo.setGuardianAuth(hasInputCardNumExtra);
        // The scene is captured in the lambda and handed to onBindCardCheckResult. The second
        // argument is 126 for domestic accounts and 80 otherwise.
        bindCardCheckManager.check((checkResult, whichStep, errorInfo) -> onBindCardCheckResult(scene, checkResult, whichStep, errorInfo),
            AccountComonUtil.isDomesticAccount() ? 126 : 80);
    }

    /**
     * isFromAddPay becomes checkHwAccountAndAdd's isOnlyEnter; onAddButtonClick passes true when
     * only access cards are supported.
     */
    public final void startKeysFlow(boolean isFromAddPay) {
        checkHwAccountAndAdd(4, isFromAddPay);
    }

    public final void showSecureToast(String result) {
        SecureKeyboardUtil.showToastText(this, result);
    }

    /**
     * Syncs issuer and product info on a pool thread. When new issuer info arrives, the card
     * support state is queried again so the flags reflect it.
     */
    public final void queryAndLoadInfos() {
        ThreadPoolFactory.execute(10010, TAG, "syncAndLoadInfos", new WalletRunnable() {
            @Override
            public void run() {
                if (cardInfoManagerApi == null) {
                    LogC.error(TAG, "syncAndLoadInfos cardInfoManagerApi is null");
                    return;
                }

                cardInfoManagerApi.syncInfosFromServer(new SyncInfosFromServerCallback() {
                    @Override
                    public void onIssuerInfoSynced(List<IssuerInfoItem> newIssuerInfo) {
                        if ((newIssuerInfo != null) && !newIssuerInfo.isEmpty()) {
                            queryCardSupportState();
                        }
                    }

                    @Override
                    public void onProductInfoSynced(List<CardProductInfoItem> newProductInfo) {
                        LogC.info(TAG, "insertDBItem");
                    }
                });
            }
        });
    }

    /**
     * isThirdAppBindClick is set from the clicked id and read later by goInputCardNumActivity. A
     * bank tap with third-party support only switches to the bank choice view. Every other id,
     * including -1 from onAddButtonClick, checks for a card being written, reports, runs the safe
     * check and then continues on the UI thread.
     */
    public final void onAddCardClicked(int id) {
        isThirdAppBindClick = (R.id.third_app_bind_card == id);
        if (R.id.add_bank_card == id && ThirdAppBindCardUtil.isSupportThirdAppBindCard()) {
            LogC.printDebug(TAG, "add_bank_card click", false);
            refreshBankView();
        } else {
            if (Router.getBankCardApi(this).isCardWriting()) {
                if (fakeToastHelper == null) {
                    fakeToastHelper = new FakeToastHelper(this);
                }
                fakeToastHelper.show(getResources().getString(R.string.bankcard_check_bank_card_is_writing));
                return;
            }
            ConvergenceBindCardReportUtils.reportAction(this, cardRequestId, TAG, "action_next_step", "", "", 1, 0);
            SafeStateCheckTask.getInstance(this).check(new SafeCheckCallback() {
                @Override
                public void onResult(boolean result) {
                    LogC.print(TAG, "safeCheckSuccess result is " + result, false);
                    if (result) {
                        Intent intent = new SafeIntent(new Intent());
                        intent.setClass(AddBankOrBusCardActivity.this, SafeNoticeDialogActivity.class);
                        startActivity(intent);
                    } else {
                        runOnUiThread(() -> checkAccountAndOpenAddCard());
                    }
                }

                @Override
                public void onFallback() {
                    LogC.print(TAG, "safeCheckFail", false);
                    if (!AccountComonUtil.isDomesticAccount()) {
                        Intent intent = new SafeIntent(new Intent());
                        intent.putExtra("net_connect_key", true);
                        intent.setClass(AddBankOrBusCardActivity.this, SafeNoticeDialogActivity.class);
                        startActivity(intent);
                    } else {
                        runOnUiThread(() -> checkAccountAndOpenAddCard());
                    }
                }
            });
        }
    }

    /**
     * Target of the UI-thread post in fetchCloudRes.
     */
    public final void showDoubleClickGifDelayed() {
        showDoubleClickGif();
    }

    /**
     * A shortcut launch starts the shortcut swipe action and finishes. It then returns without
     * entering the cardGroup branch below.
     */
    public void toPayActivity() {
        LogC.print(TAG, "toPayActivity", false);
        if (isShortcutJumpSrc) {
            LogC.print(TAG, "force jump to swipactivity", false);
            Intent intent = new Intent();
            ActivityUtil.setPackage(intent, getPackageName());
            intent.setAction("com.huawei.nfc.intent.action.SHORTCUT_NFC_SWIPE");
            intent.putExtra("key_enterance", 21);
            SwipeCardProcessUtil.setSwipeClassName(this, intent, 2);
            startActivity(intent);
            finish();
            return;
        }

        // cardGroup 0 opens the generic swipe action. Any other group opens the swipe screen
        // directly with the launch extras carried over and jump_src set to launcher_shortcut.
        if (cardGroup == 0) {
            LogC.print(TAG, "toPayActivity force jump to Action.PAY_ACTIVITY_ACTION", false);
            Intent intent = new Intent();
            intent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
            ActivityUtil.setPackage(intent, getPackageName());
            intent.putExtra("key_enterance", 21);
            SwipeCardProcessUtil.setSwipeClassName(this, intent, 2);
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else {
            LogC.print(TAG, "toPayActivity force jump to SwipeActivity", false);

            Intent intent = new Intent();
            SwipeCardProcessUtil.setSwipeClassName(this, intent);
            intent.putExtra("jump_src", "launcher_shortcut");
            intent.putExtra("card_group", cardGroup);
            intent.putExtra("pass_group", passGroup);
            intent.putExtra("isFromPayButton", isFromPayButton);
            intent.putExtra("come_from_home", comeFromHome);
            intent.putExtra("is_switch_ui_hold_state", isSwitchUiHoldState);
            intent.putExtra("isFromMainActivityRide", isFromMainActivityRide);
            // Started with a new task flag; this screen finishes right after.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    public final void startTransportCard() {
        startCardFlow(2);
    }

    /**
     * Runs on a pool thread: the config is refreshed synchronously, and the animated image is
     * posted to the UI thread only if a cloud host is now known.
     */
    public final void fetchCloudRes() {
        CfgUrlManager.getInstance(BaseCommonContext.getInstance().getAppContext()).refresh();

        if (!StringUtil.isEmpty(ServerConstant.getCloudResHost(), true)) {
            runOnUiThread(() -> showDoubleClickGifDelayed());
        }
    }

    @Override
    public void onDataFailed(int errorCode, String errorInfo) {
        LogC.print(TAG, "onGetDataFail", false);
    }

    public final void startEidFlow() {
        if (BasicServiceEnableControlUtil.getInstance().isEidEnabled()) {
            startEidCardFlow();
            dismissFingerprintTip();
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableDialog(this, "basic_service_eid");
        }
    }

    /**
     * Bus card support simply follows NFC support; the done flag and the cache check follow.
     */
    public final void onBusCardQueried() {
        canAddBusCardFlag = CommonUtil.isNfcSupported();
        LogC.print(TAG, "canAddBusCard isSupport = " + canAddBusCardFlag, false);
        busCardQueryDone = true;
        saveQueryResultsIfDone();
    }

    public final void startEidCardFlow() {
        startCardFlow(3);
    }

    /**
     * Stores the ride-code result from the asynchronous query and marks that query done.
     */
    public final void onRideCodeQueried(boolean isSupport) {
        LogC.print(TAG, "canAddRideCode isSupport = " + canAddRideCodeFlag, false);
        canAddRideCodeFlag = isSupport;
        rideCodeQueryDone = true;
        saveQueryResultsIfDone();
    }

    public final void startEpidemicCardFlow() {
        startCardFlow(40);
    }

    public final void queryRideCodeSupport() {
        RideCodeSupportUtil.querySupportRideCode(getApplicationContext(), false, isSupport -> onRideCodeQueried(isSupport));
    }

    /**
     * super is skipped only for request 1001 on entrance 500012, where handleExit takes over. A
     * non-OK 1001 result exits, and 7234 opens the swipe screen with fixed extras and finishes.
     * Every other code goes to the bind-card check manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogC.print(TAG, logPrefix + "OnActivityResult, request is " + requestCode + " ,result is " + resultCode, false);

        if (1001 != requestCode || entranceType != 500012) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE_ACCOUNT_LOGIN) {
            handleChildAuthResult(resultCode, data);
        } else if (1001 == requestCode && resultCode != Activity.RESULT_OK) {
            handleExit();
        } else if (requestCode == 7234) {
            SafeIntent jumpIntent = new SafeIntent(new Intent());
            jumpIntent.setClassName("com.huawei.wallet", SWIPE_ACTIVITY_CLASS_NAME);
            jumpIntent.putExtra("jump_src", "healthCode");
            jumpIntent.putExtra("target_transaction_card_aid", "A0000003964D343D1052544141435383");
            SafeStartActivityUtil.startActivityFromContext(mContext, jumpIntent);
            finish();
        } else {
            if (bindCardCheckManager != null) {
                bindCardCheckManager.onActivityResult(requestCode, resultCode, data);
            }
            LogC.warn(TAG, "No this resultCode in onActivityResult");
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        LogC.print(TAG, "onAlertDialogPositiveClicks", false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HiReportServerUtil.reportTrackEvent(this, TAG, "back_Key", null, null, null, null);
        HiServerEventUtil.reportSceneEvent(this, 10001L);
        AddBankOrBusCardUtil.reportBackKeyPress(this, TAG, "back_key_press", cardRequestId);
    }

    /**
     * Every id first passes the double-click and network checks. The if-chain starts the flow for
     * dialog options and main buttons, and the type dialog is then dismissed and cleared for any
     * click. The Add button, open-card button and close tips are handled after the chain.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(id, CLICK_INTERVAL_MS)) {
            LogC.print(TAG, "click is too fast", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            SecureKeyboardUtil.showToast(this, R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.add_bus_card == id) {
            onTransportClick();
        } else if (R.id.add_ride_code == id) {
            onRideCodeClick();
        } else if (R.id.nfc_add_next == id
            || R.id.nfc_add_next_bottom == id
            || R.id.add_bank_card == id
            || R.id.third_app_bind_card == id) {
            onAddCardClicked(id);
            dismissFingerprintTip();
        } else if (R.id.add_eid == id) {
            startEidFlow();
        } else if (R.id.applay_credit_card == id) {
            ApplyCreditCardUtil.jumpToDefaultApplyCreditCard(this, "addBankCard");
            dismissFingerprintTip();
        } else if (R.id.applay_huawei_card == id) {
            jumpByScene();
        } else if (R.id.add_keys == id) {
            onKeysClick();
        } else if (R.id.addPayWiser == id) {
            ApiManager.getApi(ApplyBankCardManagerApi.class).applyPaywiserCard(this);
            dismissFingerprintTip();
            BaseHianalyticsUtil.reportError("Paywiser", "click apply card");
        } else if (id == R.id.add_epidemic_card) {
            onEpidemicClick();
        } else {
            LogC.print(TAG, "no target", false);
        }
        if (addCardTypeDialog != null) {
            addCardTypeDialog.dismiss();
            addCardTypeDialog = null;
        }

        if (R.id.openCardBtn == id) {
            startCardFlow(2);
        }

        if (R.id.add == id) {
            onAddButtonClick();
            dismissFingerprintTip();
        }

        // Both close tips store the no-reminder preference before the double-click tip is closed.
        if (R.id.tv_double_click_colse_tip == id || R.id.tv_double_click_close_tip == id) {
            UserCenterPreferences.getInstance(this).putBoolean("doubleClickPowerNoMinder", true);
            AddBankOrBusCardUtil.closeDoubleClickTip(this);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The illustration is reloaded so that light or dark images match the new configuration,
        // and the backup layout is refreshed.
        super.onConfigurationChanged(configuration);
        loadMidImage(midImageView);
        LogC.print(TAG, "onConfigurationChanged", false);
        if (backupCommonLayout != null) {
            backupCommonLayout.refresh();
        }
    }

    /**
     * Order matters here. The window is protected before super; intent data is parsed and the
     * shortcut state restored before initView reads them; initView creates the bind-card manager
     * and views that onCreateCheck's callbacks use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.protectWindow(this);
        super.onCreate(savedInstanceState);
        LogC.print(TAG, "onCreate", false);
        lockOrientation();

        initIntentData();
        preloadSwipeGuide();
        restoreShortcutState(savedInstanceState);

        setContentView(R.layout.nfc_first_enter_layout);
        showHeadTitle();
        runSafeCheck();
        initView();
        QuickSwipeUtil.getInstance().setFromLockScreen(false);

        // Double-click launches show over the lock screen and remember whether it was locked;
        // field-on launches take a 10 s wake lock; other launches ask to dismiss the keyguard.
        if (isFromDoubleClickPowerBtn) {
            if (KeyguardUtil.isKeyguardLocked(this)) {
                QuickSwipeUtil.getInstance().setFromLockScreen(true);
            }
            KeyguardUtil.showOnLockScreen(this);
        } else if (isFromFieldOn) {
            KeyguardUtil.acquireWakeLock(this, TAG + " wakeLock Tag", true, 10000L);
        } else if (KeyguardUtil.isKeyguardLocked(this)) {
            KeyguardUtil.requestDismissKeyguard(this);
        }

        onCreateCheck();
        updateKeysState();
        // Registered here and unregistered in onDestroy, so openTrafficCardResult can finish the
        // screen after a transport card opens.
        EventBus.getDefault().register(this);

        hideBackupLayoutIfNeeded();

        LogC.info(TAG, "onCreate end");
    }

    /**
     * Releases the card API, the list manager and the animation. For entrance 21 in list mode, the
     * NFC status is restored.
     */
    @Override
    public void onDestroy() {
        if (cardInfoManagerApi != null) {
            cardInfoManagerApi.releaseCardResources();
            cardInfoManagerApi = null;
        }

        // resource recycle;
        if (addNewCardsViewManager != null) {
            addNewCardsViewManager.release();
            if (entranceType == 21) {
                NFCStatusManager.getInstance().restoreNfcStatus(getApplicationContext());
            }
        }

        if ((midImageView != null) && (animationDrawable != null) && (animationDrawable.isRunning())) {
            animationDrawable.stop();
        }

        // If a fingerprint launch ended without any flow, the counter rises by one until
        // MAX_FINGERPRINT_TIP_COUNT or until the user was already told about closing fingerprint
        // power-on.
        if (isFromFingerprintEntry && !fingerprintTipShown) {
            int unlockCount = SwipeDialogUtil.getUnlockNotForPayCount(this);
            if (!SwipeDialogUtil.hasMentionedClosePowerOn() && unlockCount < MAX_FINGERPRINT_TIP_COUNT) {
                SwipeDialogUtil.setUnlockNotForPayCount(this, unlockCount + 1);
            } else {
                LogC.info(TAG, "already mention the user to close fp poweron");
            }
            LogC.print(TAG, "onDestroy. unlock_not_for_pay=" + unlockCount, false);
        }

        HuaweiCardUtil.release();
        SwipeDialogUtil.setDialogShowing(false);
        QuickSwipeUtil.getInstance().setFromLockScreen(false);
        EventBus.getDefault().unregister(this);
        SecureKeyboardUtil.release();
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        HiReportServerUtil.reportTrackEvent(this, TAG, "back_Key", null, null, null, null);
        HiServerEventUtil.reportSceneEvent(this, 10001L);
    }

    /**
     * In list mode, pausing stops auto-scroll and the idle finish; onResume starts both again.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelProgress();
        if (addNewCardsViewManager != null) {
            addNewCardsViewManager.cancelAutoScroll();
            LogC.print(TAG, "remove WHAT_NEED_FINISH", false);
            handler.removeMessages(WHAT_NEED_FINISH);
        }
    }

    @Override
    public void onPayPassVerifyFail(String message, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(message, response);
        LogC.print(TAG, "onPayPassVerifyFails", false);
    }

    /**
     * Runs on every resume. It re-checks payable cards, which may forward to payment, refreshes
     * the EID and epidemic flags, and resets sceneCode before the card status query runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogC.print(TAG, "onResume setImageViewBackgrounds", false);
        loadMidImage(midImageView);

        HiReportServerUtil.reportTrackEvent(this, TAG, "addBankOrBusCardActivity_start", null, "" + entranceType, null, null);
        checkCardData();
        updateEidState();
        updateEpidemicState();
        sceneCode = SCENE_DEFAULT;
        HuaweiCardUtil.queryHuaweiCardStatus(this, isSupport -> onHuaweiCardQueried(isSupport));

        if (CommonUtil.isOverseaVersion() && SupportBusinessManager.getInstance(mContext).isEurope()) {
            queryBackupCards();
        }

        if (addNewCardsViewManager != null) {
            addNewCardsViewManager.restartAutoScroll();
            sendNeedFinishDelayed();
        }
    }

    /**
     * Only a true value is saved; restoreShortcutState ORs it back in.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (isShortcutJumpSrc) {
            savedInstanceState.putBoolean(KEY_SHORTCUT_JUMP_SRC, isShortcutJumpSrc);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.print(TAG, "onStop", false);
    }

    @Override
    public void onWalletInfoQueryFail(String failCode) {
        super.onWalletInfoQueryFail(failCode);
        LogC.print(TAG, "onWalletInfoQueryFailTag", false);
    }

    /**
     * Continues the backup path from onBackupStarted once wallet info is known.
     */
    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        LogC.print(TAG, "onWalletInfoQuerySuccessTag", false);
        verifyPayPass(mInitParams.getUserId());
    }

    /**
     * Runs on the main thread; a successful transport card opening closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openTrafficCardResult(OpenCardEvent event) {
        LogC.print(TAG, "openTrafficCardResult result is :" + event.getSucceeded(), false);
        if (event.getSucceeded() && !isFinishing()) {
            finish();
        }
    }

    /**
     * Starts the epidemic card flow when that service is enabled; otherwise the enable dialog
     * opens.
     */
    public final void onEpidemicClick() {
        if (BasicServiceEnableControlUtil.getInstance().isEpCardEnabled()) {
            startEpidemicCardFlow();
            dismissFingerprintTip();
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableDialog(this, "basic_service_eid");
        }
    }

    /**
     * position indexes cardViewBeans as last set by onBackUpCardsQueried. A repeated click by tag
     * is ignored.
     */
    public final void onBackupCardClick(View view, int position) {
        if (WalletDoubleClickUtil.isDoubleClickByTag(TAG)) {
            return;
        }
        CardViewBean cardViewBean = cardViewBeans.get(position).getCardViewBean();
        ApiManager.getApi(BancomatManagerApi.class).backUpCard(mContext, cardViewBean.getIssuerId(), cardViewBean.getCardRefId());
    }

    public final void onKeysClick() {
        if (BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
            startKeysFlow(false);
            dismissFingerprintTip();
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableDialog(this, "basic_service_keys");
        }
    }

    /**
     * Also refreshes the credit-card entry. For SCENE_2 with the LITE bank id, one phrase of the
     * text is replaced; a scene with no text is logged as an error.
     */
    public final void updateHuaweiCardTipText() {
        updateTipOnUi();
        if (sceneCode.equals(SCENE_1)) {
            applyHuaweiCardView.setText(R.string.bankcard_huaweicard_entrance_scene1_new);
        } else if (sceneCode.equals(SCENE_2)) {
            if (TextUtils.equals(bankId, BANK_LITE_ID)) {
                applyHuaweiCardView.setText(getString(R.string.bankcard_huaweicard_entrance_scene2).replace("Huawei Card", "\u96f6\u94b1\u5361"));
            } else {
                applyHuaweiCardView.setText(R.string.bankcard_huaweicard_entrance_scene2);
            }
        } else if (sceneCode.equals(SCENE_3)) {
            applyHuaweiCardView.setText(R.string.bankcard_huaweicard_entrance_scene3_new);
        } else {
            LogC.error(TAG, "initHuaweiCardTip scene is not match, scene = " + sceneCode);
        }
    }

    /**
     * Group 43 is also the group for which shouldContinueToPay finishes the screen.
     */
    public final void startMedicareFlow() {
        startCardFlow(43);
    }

    @HAInstrumented
    public final void onTipNegativeClick(int scene, View view) {
        hideTip();
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "AddBankOrBusCardActivity click tipLayout negative_button, scene: " + scene);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("scene", "" + scene);
        map.put("view", "AddBankOrBusCardActivity tipLayout negative_button");
        map.put("action", "click");
        WalletHiAnalytics.report(0, "SWIPE_PULL", map);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Ride codes use group 9 and are gated by the transport card service switch.
     */
    public final void onRideCodeClick() {
        if (BasicServiceEnableControlUtil.getInstance().isTransportCardEnabled()) {
            startCardFlow(9);
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableDialog(this, "basic_service_ride_code");
        }
    }

    @HAInstrumented
    public final void onTipPositiveClick(int scene, View view) {
        hideTip();
        if (scene == 2) {
            SwipeDialogUtil.closeFingerprintQuickPay(this, false);
        } else {
            SwipePullUtil.handleTipPositive(this, scene);
        }
        BaseHianalyticsUtil.reportEvent("swipe_tag", 2, "AddBankOrBusCardActivity click tipLayout positive_button, scene: " + scene);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("scene", "" + scene);
        map.put("view", "AddBankOrBusCardActivity tipLayout positive_button");
        map.put("action", "click");
        WalletHiAnalytics.report(0, "SWIPE_PULL", map);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Adds the card type and entrance to the base report data, then fills the bind-card fields.
     */
    @Override
    public void setReportData(Map<String, String> reportParam) {
        super.setReportData(reportParam);
        reportParam.put("issue_type", String.valueOf(addCardType));
        reportParam.put("channel", String.valueOf(entranceType));
        ConvergenceBindCardReportUtils.fillReportData(reportParam, cardBiInfo);
    }

    /**
     * Starts the transport card flow when the transport card service is enabled; otherwise the
     * enable dialog opens.
     */
    public final void onTransportClick() {
        if (BasicServiceEnableControlUtil.getInstance().isTransportCardEnabled()) {
            startTransportCard();
            dismissFingerprintTip();
        } else {
            BasicServiceEnableControlUtil.getInstance().showEnableDialog(this, "basic_service_transportcard");
        }
    }

    /**
     * Keys are allowed only when the cached key control returns 0 and the launch is not
     * restricted.
     */
    public final void updateKeysSupportState() {
        canAddKeysFlag = WhiteCardUtil.refreshKeyControlFromCache(this) == 0 && !commonCardIntentData.isRestricted();
    }

    /**
     * Acts only when all seven done flags are true; for example, with six done it waits for the
     * last callback. It then closes the dialog, refreshes EID and writes the results that the
     * cached path of queryCardSupportState reads next time.
     */
    public final void saveQueryResultsIfDone() {
        if (bankCardQueryDone
                && busCardQueryDone
                && huaweiPayQueryDone
                && eidQueryDone
                && queryCallbackDone
                && epidemicQueryDone
                && rideCodeQueryDone) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.dismissDialog(progressDialog, isFinishing());
                    updateEidState();

                    UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("has_query_more_once", true);
                    UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("add_is_support_huaweipay", isSupportHuaweiPay);
                    UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("add_is_support_eidcard", isSupportEid);
                    UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("add_is_support_buscard", canAddBusCardFlag);
                    UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("add_is_support_bankcard", canAddBankCardFlag);
                    UserCenterPreferences.getInstance(getApplicationContext()).putBoolean("is_support_epcard_show", isSupportEpidemic);
                }
            });
        }
    }

    /**
     * Close tip
     */
    public final void hideTip() {
        LogC.info(TAG, "closeTip");
        if (tipLayout == null) {
            return;
        }
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * Filters the payable cards for the launch. A requested group keeps the list only if it holds
     * a match; pay-button, home, ride or launcher and restricted launches narrow it further. The
     * narrowed list is saved, and the valid cards decide whether to forward to payment.
     */
    public final void handleCardList(List<CardListItem> cardSettingsList) {
        if (cardGroup != 0) {
            // keep the list only when it holds a card of the requested group
            boolean hasTargetCard = false;
            // Group 6 also needs a non-empty passGroup equal to the card's issuer id; other groups
            // match on group alone.
            for (CardListItem cardItem : cardSettingsList) {
                if ((cardItem.getCardGroup() == cardGroup)
                    && ((6 != cardGroup)
                    || ((!StringUtil.isEmpty(passGroup, true))
                    && (passGroup.equals(cardItem.getIssuerId()))))) {
                    hasTargetCard = true;
                    break;
                }
            }
            if (!hasTargetCard) {
                cardSettingsList.clear();
            }
        }

        if (isFromPayButton) {
            // Launched from Pay button: only bank cards are kept.
            cardGroup = 1;
            cardSettingsList = filterGroupOne(cardSettingsList);
        }

        if (comeFromHome) {
            // Home launches take the stored group, 4 when none is stored, and keep transport and
            // bank cards.
            cardGroup = UserCenterPreferences.getInstance(this).getInt("card_group", 4);
            cardSettingsList = SwipeUtils.filterTransportCardAndBankCard(cardSettingsList);
        }

        // Runs after the home filter, so a list narrowed there can be narrowed again here.
        if (isFromRideOrLauncher()) {
            // Filter group 2 and group 9.
            cardSettingsList = filterGroupTwoAndNine(cardSettingsList);
        }

        if (commonCardIntentData.isRestricted()) {
            cardSettingsList = filterGroupOneOrTwo(cardSettingsList);
        }

        // The saved list is the launch-filtered one, before the card and validity filters used for
        // the decision below.
        SwipeCardUtils.saveCardList(this, cardSettingsList);

        if (shouldContinueToPay(SwipeUtils.filterValidCards(SwipeUtils.filterCards(cardSettingsList)))) {
            LogC.printError(TAG, "checkCardData queryPayableCardCallback toPayActivity", false);
            toPayActivity();
        }
    }

    /**
     * A personalised card leads to the settings query and the scene choice. Otherwise only the
     * credit-card entry is refreshed.
     */
    public final void onHuaweiCardQueried(boolean isCardPersonalized) {
        if (isCardPersonalized) {
            queryHuaweiCardSettings();
        } else {
            updateTipOnUi();
        }
    }

    /**
     * With NFC off, the settings action opens for result 1001, which onActivityResult turns into
     * handleExit when not OK. With NFC on, the environment is reported ready.
     */
    @Override
    public void checkNfcAndOpen() {
        if (!NfcUtil.isNfcEnabled(this)) {
            LogC.info(TAG, "checkNFC. condition is not support NFC Swipe. jump to open NFC");
            Intent intent = new Intent();
            intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
            ActivityUtil.setPackage(intent, getPackageName());
            intent.putExtra("key_enterance", entranceType);
            SafeStartActivityUtil.startActivityForResult(this, intent, 1001);
        } else {
            onNfcEnvResult(1);
        }
    }

    public final void restoreShortcutState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // The saved flag is ORed with the one set from preferences, so either source keeps the
        // shortcut state.
        isShortcutJumpSrc = savedInstanceState.getBoolean(KEY_SHORTCUT_JUMP_SRC, false) || isShortcutJumpSrc;
    }

    /**
     * An Integer 0 from the feature load opens the card identify screen and finishes; any other
     * value is reported.
     */
    public final void onBancomatWalletResult(Object data) {
        if (data instanceof Integer && ((Integer) data).intValue() == 0) {
            ApiManager.getApi(BancomatManagerApi.class).openIdentifyCardActivity(this);
            finish();
        } else {
            BundleDFManager.getInstance().reportError(TAG, "Bancomat error");
        }
    }

    /**
     * Starts four support queries: bus card, bank card, ride code and the three in
     * querySupportStates. Each marks its done flag when it finishes, and the last one to finish
     * writes the cache.
     */
    public final void querySupportAll() {
        // query bus card
        ThreadPoolFactory.execute(10010, TAG, "QuerySupportedTrafficCardListTask", (WalletRunnable) () -> onBusCardQueried());

        // query bank card
        ThreadPoolFactory.execute(10010,
            TAG,
            "QuerySupportedBankCardListTask",
            new QuerySupportedBankCardListTask(this, new QuerySupportBankInfoCallback() {
                @Override
                public void onSupportBankInfo(Map<String, SupportNFCBankInfo> cardMaps) {
                    if (cardMaps == null || cardMaps.isEmpty()) {
                        canAddBankCardFlag = false;
                    } else {
                        canAddBankCardFlag = true;
                    }
                    LogC.print(TAG, "canAddBankCard isSupport = " + canAddBankCardFlag, false);
                    bankCardQueryDone = true;
                    saveQueryResultsIfDone();
                }
            }));

        // The ride-code query is started from a pool thread, and its result comes back through
        // onRideCodeQueried.
        ThreadPoolFactory.execute(10010, TAG, "queryServerRideCodeSupport", () -> queryRideCodeSupport());

        // query huawei pay, eid and epidemic card support
        querySupportStates();
    }

    public final void showTipScene0() {
        showTipWithScene(0);
    }

    /**
     * Reached when several kinds, or none, are supported. EID, keys or epidemic alone start
     * directly; otherwise owners get the type dialog and non-owners the owner-only dialog.
     */
    public final void handleOtherAddButtons() {
        if (onlyEidCardSupported()) {
            startEidCardFlow();
        } else if (onlyKeysSupported()) {
            startKeysFlow(false);
        } else if (onlyEpidemicSupported()) {
            startEpidemicCardFlow();
        } else {
            if (!ProductConfigUtil.isOwner()) {
                showOwnerOnlyDialog();
                return;
            }
            showAddCardTypeDialog();
        }
    }

    public final void checkSwipePullAndShowTip() {
        if (SwipePullUtil.shouldShowTip(0)) {
            UIUtil.runOnMainThread(() -> showTipScene0());
        }
    }

    public final void onAddButtonClick() {
        LogC.print(TAG, "canAddBankCards=" + canAddBankCardFlag + ",canAddBusCards=" + canAddBusCardFlag + ",canAddAccessCards="
            + canAddAccessCardFlag + ",canAddEidCards=" + canAddEidFlag + ",canAddKeys=" + canAddKeysFlag + ", canAddRideCode = "
            + canAddRideCodeFlag + ", canAddEpidemicCard" + canAddEpidemicFlag, false);
        // Single-kind cases skip the dialog: bank cards go through onAddCardClicked with -1,
        // access cards start the keys flow with isFromAddPay true. A NullPointerException in
        // handleOtherAddButtons is logged and the click does nothing more.
        if (onlyBankCardSupported()) {
            onAddCardClicked(-1);
        } else if (onlyBusCardSupported()) {
            startTransportCard();
        } else if (onlyRideCodeSupported()) {
            onRideCodeClick();
        } else if (onlyAccessCardSupported()) {
            startKeysFlow(true);
        } else {
            try {
                handleOtherAddButtons();
            } catch (NullPointerException exception) {
                LogC.error(TAG, "dealWithAddBtns Exception NullPointerException");
            }
        }
    }

    /**
     * Each list update counts as activity and restarts the idle finish timer.
     */
    public final void onAddCardsUpdate(Object data) {
        sendNeedFinishDelayed();
    }
}
