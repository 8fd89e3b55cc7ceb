/*
 * Shows the result page after a card swipe or code payment: it reads the cached card from
 * ExtendServiceUtil and the launching intent, then picks a card view and an info panel by card
 * group and adds optional content such as service cards, a native ad on the card face, a cashback
 * animation, a drop animation, feedback buttons and benefits. onCreate runs initView, initListener
 * and initData in that order, and initData hands off to dealIntent, which starts the queries and
 * builds the page. Most queries run on ThreadPoolFactory workers and return to the views through
 * runOnUiThread or UIUtil.runOnUIThread. The fields uniCardInfo, cardGroup, mainService and
 * cardType are set once in dealIntent, and nearly every later step reads them. Two CountDownTimers
 * close the page: one after the configured wait unless the user has touched the screen, and one
 * 1200000 ms after onStop. EventBus delivers ConsumeHciInfo and MessageEvent updates while the
 * activity is registered between onCreate and onDestroy.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.BankCardInvoiceInfo;
import com.huawei.nfc.carrera.logic.model.SwipeCardFeedbackConfigBean;
import com.huawei.nfc.carrera.logic.model.SwipeResultAnimCfgBean;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.TrafficCoverProductsUtils;
import com.huawei.nfc.carrera.ui.swipe.manager.IntelligentDialogManager;
import com.huawei.nfc.carrera.ui.swipe.manager.SwipeResultCommonDataManager;
import com.huawei.nfc.carrera.ui.swipe.view.DropView;
import com.huawei.nfc.carrera.ui.swipe.view.HpSimpleScrollNumberTextView;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.SwipeCardFeedbackUtil;
import com.huawei.nfc.carrera.util.SwipeCardfacePpsAdUtil;
import com.huawei.nfc.carrera.util.SwipeModelResultUtil;
import com.huawei.nfc.carrera.util.SwipeResultDropAnimUtil;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.nfc.carrera.util.SwipeUtils;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.GuideSetBiologicalVerifyDialog;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.adfilter.IPpsCommonFilterCallback;
import com.huawei.pay.util.adfilter.PpsCommonFilterManager;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.base.dialog.AddDesktopShortcutManager;
import com.huawei.wallet.base.module.webview.jsinterface.WalletTransportationCardJsInterface;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.card.service.ResultServiceInfo;
import com.huawei.wallet.combination.CombinationCardManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.business.badge.QueryServiceStatusUtil;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.ShadowEngineView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.AccessCardView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.oversea.cardview.OverseaLoyaltyCardView;
import com.huawei.wallet.customview.pps.AdDotReportManager;
import com.huawei.wallet.customview.pps.PPSExposureDotListener;
import com.huawei.wallet.customview.pps.PersonalizedAdSetting;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.servicecard.goodsrecyclerview.jsonadapter.SwipeResultGroupJsonAdapter;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.view.SuperPowerBottomViewManager;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.RecordUtils;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.notification.NotificationTipUtil;
import com.huawei.wallet.notification.NotificationUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.pps.util.PpsAdsFilterUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.pps.db.PpsAdIdEntity;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.swipebenefit.BenefitSortInfo;
import com.huawei.wallet.swipebenefit.SwipeBenefitItem;
import com.huawei.wallet.swipebenefit.WalletBenefitRequestManager;
import com.huawei.wallet.swipebenefit.redenvelope.SwipeTransRedEnvelopeItem;
import com.huawei.wallet.swipebenefit.signin.SwipeTransSignInItem;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.SwipeCardCloudRes;
import com.huawei.wallet.swipecard.dcep.DcepSwipeUtil;
import com.huawei.wallet.swipecard.notification.SwipeCardNotificationManager;
import com.huawei.wallet.swipecard.resultpage.ad.AdNativeViewFactory;
import com.huawei.wallet.swipecard.resultpage.goods.DiscountGoodsGourpAdapter;
import com.huawei.wallet.swipecard.resultpage.goods.NoScrollRecyclerView;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.swipecard.util.SwipeDialogUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.ui.carddisplay.CardAnimImageView;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeActivity;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.ui.dcep.DcepCardViewUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.CurrencyUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.WalletAgreementUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Result screen for a completed swipe; as a View.OnClickListener it handles taps on the native ad
 * container, which startAdFadeAnimation registers, and it overrides BaseActivity hooks to drop the
 * action bar and the window background.
 */
public class SwipeResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String SWIPE_RESULT_TITLE = "swipe_result_title";

    public static final int CARD_WIDTH_LARGE_DP = 312;

    public static final int CARD_HEIGHT_SMALL_DP = 166;

    public static final int ENTRY_ANIM_DELAY = 90;

    public static final int AD_FADE_DURATION = 1000;

    public static final int ITEM_SPACING_DP = 12;

    public static final String CASH_REWARD_SWITCH_ON = "1";

    public static final long COUNT_DOWN_INTERVAL = 1000L;

    public static final int CLOSE_BUTTON_RESET_DELAY = 200;

    public static final String ARROW_SUFFIX = " >";

    /**
     * queryLicenseInner goes on only when the card info's getCardArt() equals this exact string.
     */
    public static final String WALLET_APP_SOURCE = "pkg|com.huawei.wallet";

    /**
     * Centre of cashBackAnimImage in its parent's coordinates, written by startFlyAnim; these four
     * fields are static, so they are shared by every instance of the activity and the latest run
     * wins.
     */
    public static float flyStartX;

    public static final String NO_CASH_REWARD = "0";

    public static final int CARD_HEIGHT_LARGE_DP = 195;

    public static final int CARD_CORNER_SIZE = 24;

    public static final int ENTRY_ANIM_DURATION = 270;

    public static final String NO_EXPRESS_MESSAGE = "0";

    /**
     * Upper bound, in seconds, for the auto-close wait parsed in queryWaitTime; a configured 45
     * becomes 30.
     */
    public static final int MAX_WAIT_TIME = 30;

    public static final String COLON = ":";

    /**
     * Preference key under which noDoubleCount is read in initData and stored again in onDestroy,
     * so the counter carries over to later result pages.
     */
    public static final String NO_DOUBLE_COUNT_KEY = "no_double_count";

    public static float flyStartY;

    public static final String EXTRA_BANK_INVOICE_INFO = "bankInvoiceInfo";

    public static final int CARD_WIDTH_SMALL_DP = 265;

    public static final int TRANS_ANIM_DURATION = 360;

    /**
     * Centre of cashBackTicker, the end point of the fly animation; startFlyAnim subtracts the
     * start centre from it to get the translation.
     */
    public static float flyTargetX;

    public static final String TAG = "SwipeResultActivity";

    public static final String SWIPE_RESULT_BANNER = "swipeResultBanner";

    public static final String DOUBLE_CLICK_DIC_NAME = "swipe.success.double.click";

    public static float flyTargetY;

    public static final String DROP_ANIM_CLICK_TAG = "SwipeResultDropAnim";

    /**
     * Compared as an exact string, so "0" or "0.0" from the cashback query does not count as zero
     * here.
     */
    public static final String ZERO_AMOUNT = "0.00";

    public static final String ACTION_CASHBACK_TOTAL = "com.huawei.huaweicard.intent.action.CASHBACKTOTAL_HUAWEICARD_RESULT";

    public static final String CASHBACK_SCENE = "Wallet_huaweicard_cashback";

    /**
     * 1200000 ms is 20 minutes, the same length as the TimeCountDownAuto that onStop creates.
     */
    public static final int AUTO_FINISH_TIME = 1200000;

    public static final String COUNT_LIMIT_ITEM = "count.limit";

    public static final String YUAN_SYMBOL = "\u00a5";

    public static final String SWIPE_BANNER = "swipeBanner";

    /**
     * Time window, in ms, within which repeated taps on the drop animation under
     * DROP_ANIM_CLICK_TAG are ignored by onDropAnimClick.
     */
    public static final long DROP_ANIM_CLICK_INTERVAL = 2000L;

    /**
     * Multiplied by ScreenUtil.a(this) in dealIntent to push rootLayout down before startTransAnim
     * animates its translationY back to 0.
     */
    public static final float TRANSLATION_Y_FACTOR = 69.5F;

    public static final String TOP_COMPONENT_EXPRESS = "1";

    /**
     * Delay, in ms, after which markServiceCardTimeout blocks service cards; checkServiceCardCache
     * arms it only when no service-card data was ever stored.
     */
    public static final long SERVICE_CARD_TIMEOUT = 3000L;

    /**
     * Recorded in initView and sent with the ad action report in onClick.
     */
    public long startTimeMillis;

    public String adTitle;

    public String mainService;

    public String cardType;

    /**
     * Set by onHCardCashBack; jumpToHcardActivity does nothing while it is empty or "0.00".
     */
    public String totalCashBack;

    /**
     * Shown in cashBackNumText; onHCardCashBack replaces an empty value with "0.00" before the
     * layout reads it.
     */
    public String cashBackValue;

    public boolean isUnionCashBack;

    public TextView cashBackLabel;

    public String cardCategory;

    public HwAdvancedCardView cashBackCard;

    public String transCurrency;

    public HwTextView cashBackTitle;

    public String cashRewardSwitch;

    public HwTextView seeNowText;

    public HwTextView cashBackNumText;

    public RelativeLayout rootLayout;

    public RelativeLayout totalCashBackLayout;

    public RelativeLayout contentLayout;

    public GuideSetBiologicalVerifyDialog biometricGuideDialog;

    public RelativeLayout cardDetailLayout;

    public RelativeLayout walletTipLayout;

    public LinearLayout bottomLayout;

    public HwButton closeButton;

    public RelativeLayout parentView;

    public RelativeLayout parentViewNoAnim;

    public HwImageView stateImage;

    public HwImageView stateImageNoAnim;

    /**
     * Set by initRecyclerView from the intent for transport cards and ride codes, replaced by
     * onEventMessage, and used by initPpsInfo as the ad lookup key, with "0" when empty.
     */
    public String transportApplyStatus;

    public RelativeLayout topLayout;

    public ImageView cashBackAnimImage;

    public RelativeLayout topLayoutNoAnim;

    public HpSimpleScrollNumberTextView cashBackTicker;

    public HwTextView adTitleView;

    /**
     * Built in refreshCashBackLayout only when a cash reward exists; the ticker reads it when the
     * fly animation ends.
     */
    public String cashBackDisplayText;

    public RelativeLayout topContainer;

    public String jumpSource;

    public View shadowView;

    public boolean isPhoneFeatureOn;

    public RelativeLayout bankLayout;

    public boolean isDoubleClickPowerBtn;

    public SwipeTransRedEnvelopeItem redEnvelopeItem;

    public String qrSource;

    public RelativeLayout transportLayout;

    public LocationHandler locationHandler;

    public AddDesktopShortcutManager desktopShortcutManager;

    public LinearLayout rideCodeLayout;

    public HwTextView transportRechargeTips;

    public TimeCountDown timeCountDown;

    public PpsCommonFilterManager adFilterManager;

    public IServiceCard serviceCardBinder;

    public LinearLayout accessLayout;

    public TimeCountDownAuto autoCountDown;

    public HwTextView successText;

    public HwAdvancedCardView expressCardView;

    public HwTextView expressMessageText;

    public RelativeLayout feedbackLayout;

    public HwTextView feedbackContentText;

    public LinearLayout feedbackLeftButton;

    public LinearLayout feedbackRightButton;

    public ImageView successFeedbackIcon;

    public ImageView failFeedbackIcon;

    public IntelligentDialogManager intelligentDialogManager;

    public UniCardInfo uniCardInfo;

    public SwipeCardFeedbackConfigBean feedbackConfig;

    public DropView dropView;

    public CardListItem cardListItem;

    /**
     * Holds the success URL from the feedback config, chosen by setSwipeFeedbackShow for a blank
     * or an access card, and sent when the left feedback button is tapped.
     */
    public String feedbackPrimaryText;

    /**
     * Holds the matching failure URL, sent by the right feedback button.
     */
    public String feedbackSecondaryText;

    public SwipeResultAnimCfgBean dropAnimCfg;

    public ImageView healthCodeButton;

    public DiscountGoodsGourpAdapter discountGoodsAdapter;

    public PpsAdIdEntity ppsAdIdEntity;

    public LinearLayout nativeAdContainer;

    /**
     * Ad slot id for the card face from initPpsInfo; canLoadAd and loadAd do nothing while it is
     * empty.
     */
    public String cardFaceAdId;

    /**
     * Banner ad slot id; initPpsInfo resets it to null before each lookup, and
     * getAdditionalContent does nothing while it is empty.
     */
    public String bannerAdId;

    /**
     * Seconds for the close-button countdown, from 0 to MAX_WAIT_TIME; 0 means startWaitCountDown
     * starts no timer.
     */
    public int waitTime;

    /**
     * First ad from the last successful load; onAdClick reports an empty creative type while it is
     * null.
     */
    public INativeAd nativeAd;

    /**
     * 0 reports cashback success; refreshCashBackLayout sets it to 1 when the reward is still
     * pending, which reportCashbackResult sends as a failure with code 1.
     */
    public int cashbackResult = 0;

    /**
     * Stays -1 until dealIntent copies it from uniCardInfo; if initData finishes early for a
     * missing card, initWalletTipIfNeeded still sees -1.
     */
    public int cardGroup = -1;

    /**
     * From the intent: true shows the large 312 x 195 dp card in topLayout and slides the page in,
     * false shows the 265 x 166 dp card in topLayoutNoAnim without the slide.
     */
    public boolean withAnim = false;

    public boolean isOtherWhiteCard = false;

    public boolean jumpFromSwipe = false;

    /**
     * Carries the delayed fly animation; onDestroy clears it so a pending post cannot touch views
     * after destruction.
     */
    public Handler mainHandler = new Handler();

    /**
     * Carries only the service-card timeout from checkServiceCardCache; onDestroy clears it.
     */
    public Handler queryHandler = new Handler();

    /**
     * Set to false by the timeout and read by queryServiceCardFromDb before it fills the adapter;
     * nothing sets it back to true, so late database results are dropped for good.
     */
    public boolean shouldShowServiceCard = true;

    /**
     * Built by initProcessTimestamp before the first logInfo call, so every process log line of
     * this page carries the same start stamp.
     */
    public String logPrefix = "";

    public String processStartTimestamp = "";

    /**
     * Closes of group 1 cards that did not start from the power-button double click;
     * finishOrDialog compares it with doubleCountLimit.
     */
    public int noDoubleCount = 0;

    /**
     * Starts at 10 and is replaced when the dictionary query in queryNoDoubleCountLimit succeeds;
     * a close before that answer uses 10.
     */
    public int doubleCountLimit = 10;

    /**
     * onSaveInstanceState stores false, so an activity rebuilt from saved state skips the
     * wait-time query and its countdown.
     */
    public boolean needQueryWaitingTime = true;

    public boolean isBlankCard = false;

    /**
     * True until the end of the first onResume, which skips redrawing the card when the page came
     * from a swipe because dealIntent has just drawn it.
     */
    public boolean firstResume = true;

    /**
     * Number of distinct drop-animation pictures to measure; reallyShowDropAnim runs when
     * loadedBitmapCount reaches it.
     */
    public int totalBitmapCount = 0;

    public int loadedBitmapCount = 0;

    /**
     * Picture URL to pixel size, filled as Glide decodes each drop picture and handed to DropView
     * and to the BI reports; its capacity of 3 matches the three drop elements.
     */
    public Map<String, Point> dropImageSizes = new HashMap<>(3);

    /**
     * Lets requestServiceCard apply only the first non-empty remote answer; later answers are
     * ignored.
     */
    public boolean serviceCardPending = true;

    /**
     * Makes tryRouteToSwipeCardService call recognizeMetroLine at most once per activity, whether
     * the trigger is the intent or an EventBus record.
     */
    public boolean canRouteService = true;

    /**
     * Set by the first touch or by a simulated one; while it is true the close countdown neither
     * updates the button nor finishes the page.
     */
    public boolean userTouched = false;

    /**
     * The log prefix is set in onCreate before the first call, so lines from one page share one
     * process stamp.
     */
    private void logInfo(String info) {
        LogC.m(TAG, logPrefix + info, false);
    }

    /**
     * Called from onCreate only when the keyguard reports a locked screen; the 10000 ms duration
     * and the tag string are passed to KeyguardUtil.awakenScreen.
     */
    private void acquireWakeLock() {
        KeyguardUtil.awakenScreen(this, "SwipeResultActivity wakeLock Tag", true, 10000L);
    }

    /**
     * Group 2 cards query the license with the card's bank issuer id and name, and a success
     * simulates a touch so the countdown stops; other cards go to showBiometricGuide, which itself
     * acts only for group 1. queryLicense, started from dealIntent, runs a second background check
     * for group 2 with stricter preconditions.
     */
    private void handleCardOpen() {
        if (this.uniCardInfo == null || this.uniCardInfo.getCardGroup() != 2) {
            showBiometricGuide();
        } else {
            com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil.queryLicenseForTrans(this, this.uniCardInfo.getBankIssuerID(), this.uniCardInfo.getName(), this::onLicenseResultUi);
        }
    }

    /**
     * Needs initView first because it touches healthCodeButton; without a cached card the page
     * finishes at once, and dealIntent, which assumes uniCardInfo is non-null, is not reached.
     */
    private void initData() {
        logInfo("initData...");
        this.uniCardInfo = ExtendServiceUtil.getCachedCardInfo();
        if (this.uniCardInfo == null) {
            logInfo("initData uniCardInfo is null, finish act");
            finish();
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        this.cashRewardSwitch = intent.getStringExtra("cashRewardSwitch");
        this.transCurrency = intent.getStringExtra("emvTransCurrency");
        this.withAnim = intent.getBooleanExtra("withAnim", false);
        this.jumpFromSwipe = intent.getBooleanExtra("jump_flag_from_swipe_card", false);
        logInfo("initData jumpFromSwipeFlag is " + this.jumpFromSwipe);
        this.isOtherWhiteCard = intent.getBooleanExtra("is_other_white_card", false);
        this.jumpSource = intent.getStringExtra("jump_src");
        this.noDoubleCount = UserCenterPreferences.getInstance(this.mContext).getInt(NO_DOUBLE_COUNT_KEY, 0);
        this.intelligentDialogManager = new IntelligentDialogManager(this);
        // After the intelligent dialog, the callback clears userTouched and restarts the countdown
        // with the stored waitTime, so the page can close on its own again.
        this.intelligentDialogManager.setIntelligentCallBack(this::restartWaitCountDown);
        if (EpHealthCodeUtils.canShowFloatButton(this.mContext)) {
            this.healthCodeButton.setVisibility(View.VISIBLE);
        }
        dealIntent(intent);
    }

    /**
     * All views come from initView, which must run first or these calls would hit null fields.
     */
    private void initListener() {
        this.closeButton.setOnClickListener(this::onCloseClick);

        this.expressCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                logInfo("expressClick");
                // The express card opens the intent built by SwipeCardNotificationManager, then
                // releases this result page through SwipeResultUtil.
                Intent intent = new SwipeCardNotificationManager(SwipeResultActivity.this.mContext).createAvailableIntent();
                SafeStartActivityUtil.startActivity(SwipeResultActivity.this.mContext, new SafeIntent(intent));
                SwipeResultUtil.releaseSwipeResultAct(SwipeResultActivity.this);
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        this.topContainer.setOnClickListener(this::onAdClick);

        this.feedbackLeftButton.setOnClickListener(this::onFeedbackLeftClick);

        this.feedbackRightButton.setOnClickListener(this::onFeedbackRightClick);
        this.healthCodeButton.setOnClickListener(this::onHealthCodeClick);
    }

    /**
     * The view ids must exist in activity_swipe_result; the ad, shadow and drop views found here
     * are later toggled by the ad load and the drop animation.
     */
    private void initView() {
        hideHead();

        this.contentLayout = (RelativeLayout) findViewById(R.id.rl_content);

        this.bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        this.closeButton = (HwButton) findViewById(R.id.btn_completed);

        this.rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        this.cardDetailLayout = (RelativeLayout) findViewById(R.id.rl_card_detail_info);

        this.parentView = (RelativeLayout) findViewById(R.id.mParentView);
        this.parentViewNoAnim = (RelativeLayout) findViewById(R.id.mParentView_noanim);
        this.stateImage = (HwImageView) findViewById(R.id.iv_state);
        this.stateImageNoAnim = (HwImageView) findViewById(R.id.iv_state_noanim);

        this.topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        this.topLayoutNoAnim = (RelativeLayout) findViewById(R.id.rl_top_noanim);

        this.adTitleView = (HwTextView) findViewById(R.id.tv_guess_need);

        this.topContainer = (RelativeLayout) findViewById(R.id.rl_top_container);

        this.transportRechargeTips = (HwTextView) findViewById(R.id.tv_transport_swipe_recharge_tips);

        this.bankLayout = (RelativeLayout) findViewById(R.id.include_bank);
        this.transportLayout = (RelativeLayout) findViewById(R.id.include_transport);
        this.rideCodeLayout = (LinearLayout) findViewById(R.id.include_ridecode);
        this.accessLayout = (LinearLayout) findViewById(R.id.include_access);

        this.feedbackLayout = (RelativeLayout) findViewById(R.id.rl_swipe_feedback);
        this.feedbackContentText = (HwTextView) findViewById(R.id.tv_swipe_Card_feedback_content);
        this.feedbackLeftButton = (LinearLayout) findViewById(R.id.ll_swipe_feedback_left_btn);
        this.feedbackRightButton = (LinearLayout) findViewById(R.id.ll_swipe_feedback_right_btn);

        this.successFeedbackIcon = (ImageView) findViewById(R.id.iv_swipe_success_feedback);
        this.failFeedbackIcon = (ImageView) findViewById(R.id.iv_swipe_fail_feedback);

        this.successText = (HwTextView) findViewById(R.id.tv_success);

        this.expressCardView = (HwAdvancedCardView) findViewById(R.id.cardview_message);
        this.expressMessageText = (HwTextView) findViewById(R.id.tv_express_message);

        this.nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        this.shadowView = findViewById(R.id.view_shadow_with_anim);
        this.startTimeMillis = System.currentTimeMillis();

        this.dropView = (DropView) findViewById(R.id.drop_animation_view);

        this.healthCodeButton = (ImageView) findViewById(R.id.health_code_button);
    }

    /**
     * Fits the card into its measured box with the 312:195 aspect. For width 1000 and height 500,
     * 500 * 312 / 195 = 800, so the width shrinks to 800. For width 600 and height 500 the width
     * stays, and the top margin is 500 - 600 * 195 / 312 = 500 - 375 = 125, which pushes the card
     * to the bottom of the box.
     */
    public static void adjustCardGlLayout(CardGlView cardGlView) {
        ViewGroup.LayoutParams layoutParams = cardGlView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.width = cardGlView.getWidth();
            int height = cardGlView.getHeight();
            params.height = height;
            int heightToWidth = (height * 312) / 195;
            if (params.width >= heightToWidth) {
                params.width = heightToWidth;
            } else {
                params.topMargin = Math.max(height - ((params.width * 195) / 312), 0);
            }
            cardGlView.setLayoutParams(params);
        }
    }

    /**
     * Both callbacks call stopLocation, which sends message 1001 to LocationHandler, so the
     * drop-animation lookup in showDropAnimSub runs after a location attempt whether it fails or
     * succeeds.
     */
    private void requestLocation() {
        WalletHmsLocationManager.getInstance().requestLocation(this, TAG, true, new WalletLocationCallBack() {
            @Override
            public void onFail(int error) {
                LogC.e(TAG, "requestLocation fail code = " + error);
                stopLocation();
            }

            @Override
            public void onSuccess() {
                LogC.k(TAG, "requestLocation success");
                stopLocation();
            }
        });
    }

    /**
     * Only when CardGlUtil.l(cardInfo) is true; the repay view is tagged with a CardRounter
     * holding the product id, card type and "swipeBill" before it is handed to queryCardInfo.
     */
    public final void showCardBillNotice() {
        UniCardInfo cardInfo = this.uniCardInfo;
        if (cardInfo != null && CardGlUtil.l(cardInfo)) {
            View view = findViewById(R.id.cardview_info_repay);
            CardRounter rounter = new CardRounter<>();
            rounter.setProductId(this.uniCardInfo.getBankProductID());
            rounter.setCardType(this.uniCardInfo.getType());
            rounter.setObj("swipeBill");
            view.setTag(rounter);

            LogC.k(TAG, "hCardBillNotice getHuaweiCardMainInfo start");
            FinancialRouter.getHuaweiCardManager(this.mContext).queryCardInfo(this, view, null);
            LogC.k(TAG, "hCardBillNotice getHuaweiCardMainInfo end");
        }
    }

    /**
     * Gives up when there is no card-face slot id or when the filter removes it; otherwise it
     * builds a NativeAdLoader for the remaining ids, applies the personalized-ad setting with the
     * scene string, and loads. The filter manager made here is released in onDestroy.
     */
    public final void loadAd() {
        HiAd.getInstance(this).enableUserInfo(true);

        if (TextUtils.isEmpty(this.cardFaceAdId)) {
            LogC.j(TAG, "loadAd curNativeAdId is null, return", false);
            AdDotReportManager.reportLogMessage(this, "loadAd curNativeAdId is null, return");
            return;
        }
        this.adFilterManager = new PpsCommonFilterManager(this.mContext, "Swipe-Result");
        ArrayList<AdId> cardfaceAdIds = new ArrayList<>();
        cardfaceAdIds.add(new AdId(this.cardFaceAdId, 1));
        List<String> lastAdIdArray = this.adFilterManager.filterAdIds(cardfaceAdIds);
        if (ListUtils.b(lastAdIdArray)) {
            LogC.j(TAG, "loadAd lastAdIdArray is null, return", false);
            return;
        }
        NativeAdLoader nativeAdLoader = new NativeAdLoader(this.mContext.getApplicationContext(),
                this.adFilterManager.listToStringArray(lastAdIdArray));
        String scenes = this.adFilterManager.ppsidListToStr(lastAdIdArray);
        new PersonalizedAdSetting().b(this.mContext, nativeAdLoader, "SwipeResult-CardFace-pps:" + scenes);
        nativeAdLoader.enableDirectReturnVideoAd(true);
        loadNativeAd(nativeAdLoader);
    }

    /**
     * Keeps only CardBannerBean entries from the remote JSON and posts the adapter update to the
     * UI thread; it stops when initRecyclerView made no adapter, as in child accounts or with
     * extend service off.
     */
    public final void handleServiceCardData(List<String> dataStr) {
        LogC.m(TAG, "handleServiceCardData begin", false);
        List<BaseServiceCardBean> serviceCardAdapterData = new CardBannerJsonAdapter().getDataFromJson(dataStr);
        List<BaseServiceCardBean> serviceCardList = new ArrayList<>();
        for (int i = 0; i < serviceCardAdapterData.size(); i++) {
            if (serviceCardAdapterData.get(i) instanceof CardBannerBean) {
                serviceCardList.add((CardBannerBean) serviceCardAdapterData.get(i));
            }
        }
        if (this.discountGoodsAdapter == null) {
            LogC.m(TAG, "handleServiceCardData discountGoodsGourpAdapter is null", false);
            return;
        }
        runOnUiThread(() -> refreshServiceCardAdapter(serviceCardList));
    }

    /**
     * On failure the ad container is hidden and the card and shadow are shown again. On success
     * the map must pass checkAdMap while the activity is alive, and the ads listed under
     * cardFaceAdId are added.
     */
    public final void loadNativeAd(NativeAdLoader nativeAdLoader) {
        IPpsCommonFilterCallback listener = new IPpsCommonFilterCallback() {
            @Override
            public void onLoadFailed(int errorCode) {
                LogC.e(TAG, "NativeAdListener.onAdFailed, errorCode:" + errorCode);
                nativeAdContainer.setVisibility(View.GONE);
                parentView.setVisibility(View.VISIBLE);
                shadowView.setVisibility(View.VISIBLE);
                String reportInfo = "PPS_cardface_ad failed: cardFaceAdid is " + cardFaceAdId + ", errorCode:" + errorCode;
                AdDotReportManager.reportLogMessage(SwipeResultActivity.this, reportInfo);
            }

            @Override
            public void onLoadSucceeded(Map<String, List<INativeAd>> map) {
                if (!isDestroyed() && !isFinishing()) {
                    if (!SwipeCardfacePpsAdUtil.checkAdMap(map)) {
                        return;
                    }
                    LogC.k(TAG, "onAdsLoaded");
                    String reportInfo = "PPS_cardface_ad loadAd success: cardFaceAdid is " + cardFaceAdId;
                    AdDotReportManager.reportLogMessage(SwipeResultActivity.this, reportInfo);
                    addNativeAdView(map.get(cardFaceAdId));
                    return;
                }
                LogC.e(TAG, "checkAdMap failed, activity.isDestoryed:" + isDestroyed() + ", activity.isFinishing:" + isFinishing());
            }
        };

        String reportInfo = "PPS_cardface loadAd begin: cardFaceAdid is" + this.cardFaceAdId;
        AdDotReportManager.reportLogMessage(this, reportInfo);
        PpsCommonFilterManager filterManager = this.adFilterManager;
        // adFilterManager is set in loadAd just before this call; without it nothing loads.
        if (filterManager != null) {
            filterManager.loadAd(nativeAdLoader, 1, false, listener);
        }
    }

    /**
     * Builds the page from the cached card and the intent, and the order matters: mainService and
     * cardType must be set before the queries that key on them, and initRecyclerView must run
     * before showCard because initPpsInfo sets cardFaceAdId, which canLoadAd reads when
     * setCardViewParams starts the state animation in no-anim mode.
     */
    public final void dealIntent(SafeIntent intent) {
        // The page starts pushed down by ScreenUtil.a(this) * 69.5 so that startTransAnim can
        // slide rootLayout up to 0.
        if (this.withAnim) {
            logInfo("withAnim is true, setTranslationY");
            this.rootLayout.setTranslationY(ScreenUtil.a(this) * TRANSLATION_Y_FACTOR);
        }
        this.qrSource = intent.getStringExtra("qr_jump_source");
        this.cardGroup = this.uniCardInfo.getCardGroup();
        this.cardCategory = this.uniCardInfo.getCardCategory();
        logInfo("currentCardGroup = " + this.cardGroup);
        // cardListItem is null on the first call, so it is converted here; member groups and group
        // 9 are converted again even when an item exists.
        if (this.cardListItem == null || MemberDisplayManager.isMemberCardGroup(this.cardGroup) || this.cardGroup == 9) {
            this.cardListItem = SwipeResultUtil.convertToCardListItem(this.uniCardInfo);
        }
        this.mainService = CardServicUtil.getCurrentMainService(this.cardListItem);
        this.cardType = CardServicUtil.getCurrentCardType(this, this.cardListItem);
        logInfo("initData service = " + this.mainService + " and cardType = " + this.cardType + " and qrSource = " + this.qrSource);
        String statisticsString = "initData withAnim = " + this.withAnim + " currentCardGroup = " + this.cardGroup + " cardCategory = " + this.cardCategory + " service = " + this.mainService + " cardType = " + this.cardType + " cashRewardSwitch = " + this.cashRewardSwitch + " fromScreenLocked = " + ScreenUtil.g();
        BankHianalyticsUtil.reportLog(TAG, this.logPrefix + statisticsString);
        // false after a rebuild from saved state, so the countdown is not started a second time.
        if (this.needQueryWaitingTime) {
            querySwipeResultWaitingTime();
        }
        preloadDoubleClickGuideAsync();

        queryLicense(this.uniCardInfo);

        querySwipeFeedbackConfig();
        initRecyclerView(intent);

        showCard(this.uniCardInfo);

        handleCardOpen();

        queryServiceCard();

        startResultAnimation();

        reportForBI();
    }

    /**
     * The dictionary answer is parsed by StringUtil.parseInt with 10 as the fallback argument; on
     * failure the limit keeps its current value.
     */
    public final void queryNoDoubleCountLimit() {
        DefaultQueryDicsRequest dicsRequest = new DefaultQueryDicsRequest();
        dicsRequest.setDicName(DOUBLE_CLICK_DIC_NAME);
        dicsRequest.setItemName(COUNT_LIMIT_ITEM);
        PortDicsManager.getInstance(this.mContext).queryDics(dicsRequest, new QueryDicsResponseCallback<String>() {
            @Override
            public void onSuccess(String result, int errorCode) {
                SwipeResultActivity.this.doubleCountLimit = StringUtil.parseInt(result, 10);
                LogC.m(TAG, "get noDoubleCountLimit success ", false);
            }

            @Override
            public void onFail(int errorCode) {
                LogC.j(TAG, "get noDoubleCountLimit asyncQueryDics onFail " + errorCode, false);
            }
        });
    }

    /**
     * Maps a trade type code to a label: "1", "4" and "5" give the bus string, "2" and "3" the in
     * and out strings, "12" and "13" the ferry string, any other code the generic consume string.
     * An empty code gives "", which makes updateTransportState hide the label.
     */
    public final String getTransportTypeText(String transportCardTypeRecord) {
        if (TextUtils.isEmpty(transportCardTypeRecord)) {
            return "";
        }
        switch (transportCardTypeRecord) {
            case "1":
            case "4":
            case "5":
                return getString(ResourceUtil.getStringId(this, "transportation_ridecode_travel_type_bus"));
            case "2":
                return getString(ResourceUtil.getStringId(this, "swipe_card_notice_in"));
            case "3":
                return getString(ResourceUtil.getStringId(this, "swipe_card_notice_out"));
            case "12":
            case "13":
                return getString(ResourceUtil.getStringId(this, "transportation_ridecode_travel_type_ferry"));
            default:
                return getString(ResourceUtil.getStringId(this, "transportation_consume"));
        }
    }

    /**
     * Looks up the card-face and banner slot ids for this service and card type. Transport cards
     * and ride codes add transportApplyStatus as the scene, with "0" when it is empty; other cards
     * pass null. A missing card-face id keeps the earlier value, while the banner id is cleared
     * first. The ids are saved in ppsAdIdEntity for the adapter and reported twice.
     */
    public final void initPpsInfo() {
        AdId cardfaceAdId;
        AdId bannerAdIdInfo;
        if (TextUtils.isEmpty(this.mainService)) {
            LogC.j(TAG, "initPpsInfo service is null", false);
            return;
        }
        if ("transportcard".equals(this.mainService) || "ridecode".equals(this.mainService)) {
            String status = this.transportApplyStatus;
            if (TextUtils.isEmpty(status)) {
                status = "0";
            }
            LogC.m(TAG, "initPpsInfo by transportcard,has senseType is " + status, false);
            cardfaceAdId = PpsAdsFilterUtil.getAdIdFromSp(this, "swipeResultCardface", this.mainService, this.cardType, status);
            bannerAdIdInfo = PpsAdsFilterUtil.getAdIdFromSp(this, SWIPE_RESULT_BANNER, this.mainService, this.cardType, status);
        } else {
            LogC.m(TAG, "initPpsInfo by other card,has no senseType", false);
            cardfaceAdId = PpsAdsFilterUtil.getAdIdFromSp(this, "swipeResultCardface", this.mainService, this.cardType, null);
            bannerAdIdInfo = PpsAdsFilterUtil.getAdIdFromSp(this, SWIPE_RESULT_BANNER, this.mainService, this.cardType, null);
        }
        if (cardfaceAdId != null) {
            this.cardFaceAdId = cardfaceAdId.a();
        }
        this.bannerAdId = null;
        if (bannerAdIdInfo != null) {
            this.bannerAdId = bannerAdIdInfo.a();
        }
        this.ppsAdIdEntity = new PpsAdIdEntity();
        this.ppsAdIdEntity.setCardFaceAdid(this.cardFaceAdId);
        this.ppsAdIdEntity.setBannerAdId(this.bannerAdId);
        this.ppsAdIdEntity.setCardType(this.cardType);
        String adIdInfo = "swipeResult initPpsInfo cardfaceAdid is " + this.cardFaceAdId + " && bannerAdid is " + this.bannerAdId;
        LogC.m(TAG, adIdInfo, false);
        ReportUtil.newBuilder("event_id_swipe_result_ppsids").setLogDesc(adIdInfo).commit();
        ReportUtil.newBuilder("event_id_swipe_result_ppsids").setBiType().addNfcParams(this).addParam("cardfaceAdid", this.cardFaceAdId).addParam("bannerAdid", this.bannerAdId).commit();
    }

    /**
     * Needs a card-face slot id, a non-child account, extend service on, elder mode off, no super
     * power saving for qrSource, and an agreement accepted either for the account or locally.
     */
    public final boolean canLoadAd() {
        boolean isSwitchOpen;

        if (WalletAgreementUtil.isCurrentAccountAgreementAccepted() || WalletAgreementUtil.isLocalAgreementAccepted()) {
            isSwitchOpen = true;
        } else {
            isSwitchOpen = false;
        }
        return !TextUtils.isEmpty(this.cardFaceAdId) && !AccountComonUtil.isChildAccount() && ExtendServiceUtil.getInstance(this).isExtendServiceOpen() && !ElderModeUtil.isElderModeActive() && !SuperPowerBottomViewManager.isSuperPowerSaving(this.qrSource) && isSwitchOpen;
    }

    /**
     * Uses the start stamp passed in the intent so that logs from earlier steps can be matched;
     * without one it takes the current time. A stamp "123" gives the prefix
     * "WalletProcess|SwipeCard|123|SwipeCard|".
     */
    public final void initProcessTimestamp() {
        this.processStartTimestamp = new SafeIntent(getIntent()).getStringExtra("wallet_process_start_timestamp");
        if (TextUtils.isEmpty(this.processStartTimestamp)) {
            this.processStartTimestamp = String.valueOf(System.currentTimeMillis());
        }
        this.logPrefix = "WalletProcess|SwipeCard|" + this.processStartTimestamp + "|SwipeCard|";
    }

    /**
     * Only trade types "2" and "3", the codes getTransportTypeText maps to the
     * swipe_card_notice_in and swipe_card_notice_out strings, trigger recognizeMetroLine, and
     * canRouteService then blocks later calls.
     */
    public final void tryRouteToSwipeCardService(String issuerId, String tradeType) {
        if (!this.canRouteService) {
            return;
        }
        if (TextUtils.equals(tradeType, "2") || TextUtils.equals(tradeType, "3")) {
            Router.getInstance(this).recognizeMetroLine(this, issuerId, tradeType);
            this.canRouteService = false;
        }
    }

    /**
     * The list and its adapter are built only without super power saving, for non-child accounts
     * and with extend service on; in elder mode the list is hidden but the adapter is still made,
     * so service-card queries can still fill it.
     */
    public final void initRecyclerView(SafeIntent intent) {
        if (!SuperPowerBottomViewManager.isSuperPowerSaving(this.qrSource) && !AccountComonUtil.isChildAccount() && ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
            NoScrollRecyclerView recyclerView = (NoScrollRecyclerView) findViewById(R.id.swipe_recyclerview);
            if (ElderModeUtil.isElderModeActive()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            adjustRlSwipeResultWidth();
            recyclerView.addItemDecoration(new SpaceItemDecoration(0, UiUtil.dpToPx(this.mContext, 12.0F), 0, 2));
            this.discountGoodsAdapter = new DiscountGoodsGourpAdapter(this, this.mainService, this.cardType);
            HashMap<String, String> reportParams = SwipeHianalyticsUtil.buildServiceCardMap(this, this.mainService, this.cardType);
            this.discountGoodsAdapter.setServiceInfo("wallet_swipecard_resultPPSAd_click", reportParams, "wallet_swipecard_ad_exposure");
            Bundle bundle = intent.getExtras();
            if (bundle != null && !TextUtils.isEmpty(this.mainService)) {
                // Transport cards pass the normalized entry or exit code from the extras, while
                // ride codes map the "type" and "serviceId" extras; both store the result in
                // transportApplyStatus before initPpsInfo reads it.
                if ("transportcard".equals(this.mainService)) {
                    WalletTransportationCardJsInterface.setDefaultCardId(this.cardType);
                    this.transportApplyStatus = bundle.getString("transportEntryOrExitDesc");
                    LogC.k(TAG, "transportCard intent applyStatus = " + this.transportApplyStatus);
                    this.discountGoodsAdapter.setAutoRechargeApplyStatus(SwipeModelResultUtil.normalizeTransType(this.transportApplyStatus));
                } else if ("ridecode".equals(this.mainService)) {
                    String type = IntentUtils.F(intent, "type");
                    String serviceId = IntentUtils.F(intent, "serviceId");
                    this.transportApplyStatus = SwipeModelResultUtil.mapTransType(type, serviceId);
                    LogC.k(TAG, "rideCode type= " + type + " serviceId= " + serviceId + " applyStatus= " + this.transportApplyStatus);
                    this.discountGoodsAdapter.setAutoRechargeApplyStatus(this.transportApplyStatus);
                }
            }
            // Runs after transportApplyStatus is set, because transport ad ids are looked up by
            // that status.
            initPpsInfo();
            if (this.ppsAdIdEntity != null) {
                this.discountGoodsAdapter.setPpsAdIdEntity(this.ppsAdIdEntity);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext, 1, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(this.discountGoodsAdapter);
        }
    }

    /**
     * Without animation the layout appears at once. A card from another white-card source waits
     * 200 ms and then animates; other cards animate and lay out at once.
     */
    public final void startResultAnimation() {
        if (!this.withAnim) {
            showLayout();
        } else if (this.isOtherWhiteCard) {
            this.parentView.postDelayed(this::showAfterDelay, 200L);
        } else {
            startTransAnim();
            showLayout();
        }
    }

    /**
     * Inflates the stub only once, since the stub leaves the view tree when inflated; the
     * walletTipLayout check guards later calls.
     */
    public final void initWalletTip() {
        if (this.walletTipLayout == null) {
            ((ViewStub) findViewById(R.id.wallet_tip_viewstub)).inflate();
            this.walletTipLayout = (RelativeLayout) findViewById(R.id.wallet_tip_layout);
            ((HwTextView) this.walletTipLayout.findViewById(R.id.tip)).setText(ResourceUtil.o("hw_open_wallet_notification_title", BaseCommonContext.a()));
            findViewById(R.id.close_image).setOnClickListener(this::onWalletTipCloseClick);
            findViewById(R.id.button).setOnClickListener(this::onWalletTipButtonClick);
        }
    }

    /**
     * Warms the image cache for two cloud pictures in the background so they are ready when the
     * double-click guide opens.
     */
    public final void preloadDoubleClickGuideAsync() {
        ThreadPoolFactory.executeByType(10010, TAG, "preloadDoubleClickGuide", () -> preloadDoubleClickGuide());
    }

    /**
     * Reloads the group 2 card picture when its drawable is missing or its bitmap is null or
     * recycled. It looks only in parentView, which setCardViewParams fills when withAnim is true,
     * and it relies on the RelativeLayout wrapper that setCardViewParams puts around the card.
     */
    public final void refreshCardImage() {
        if (this.parentView.getChildCount() > 0 && (this.parentView.getChildAt(0) instanceof RelativeLayout) && this.uniCardInfo.getCardGroup() == 2) {
            RelativeLayout relativeLayout = (RelativeLayout) this.parentView.getChildAt(0);
            String productId = this.uniCardInfo.getBankProductID();
            String countryCode = TrafficCoverProductsUtils.getCoverId(this, productId);
            String backCachePath = CardPicRescManager.getInstance(this).getCardPicPath(productId, countryCode);
            if (relativeLayout.getChildCount() > 0 && (relativeLayout.getChildAt(0) instanceof CardAnimImageView)) {
                CardAnimImageView cardAnimImageView = (CardAnimImageView) relativeLayout.getChildAt(0);
                if (cardAnimImageView.getDrawable() == null) {
                    cardAnimImageView.l0(this, backCachePath, this.uniCardInfo.getPictureUrl(), this.uniCardInfo.getCardGroup(), this.uniCardInfo);
                } else if ((cardAnimImageView.getDrawable() instanceof BitmapDrawable) && (((BitmapDrawable) cardAnimImageView.getDrawable()).getBitmap() == null || ((BitmapDrawable) cardAnimImageView.getDrawable()).getBitmap().isRecycled())) {
                    cardAnimImageView.l0(this, backCachePath, this.uniCardInfo.getPictureUrl(), this.uniCardInfo.getCardGroup(), this.uniCardInfo);
                }
            }
        }
    }

    /**
     * The checks reach the card store, so they run on a worker; queryLicenseInner posts back to
     * the UI itself.
     */
    public final void queryLicense(UniCardInfo cardInfo) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryLicense", () -> queryLicenseInner(cardInfo));
    }

    /**
     * Empty or blank input counts as zero, and so does text that fails to parse: "", "abc" and
     * "0.00" give true, "1.5" gives false.
     */
    public final boolean isZeroAmount(String amount) {
        if (StringUtil.isEmpty(amount, true)) {
            LogC.k(TAG, "is zero paid");
            return true;
        }
        double dAmount;
        try {
            dAmount = Double.parseDouble(amount);
        } catch (NumberFormatException ex) {
            LogC.e(TAG, "Number Format error");
            dAmount = 0.0d;
        }
        return dAmount == 0.0d;
    }

    /**
     * Same gates as initRecyclerView plus elder mode. The timeout is armed and the binder looked
     * up on the calling thread, then the database query runs on a worker.
     */
    public final void queryServiceCard() {
        if (SuperPowerBottomViewManager.isSuperPowerSaving(this.qrSource) || AccountComonUtil.isChildAccount() || !ExtendServiceUtil.getInstance(this).isExtendServiceOpen() || ElderModeUtil.isElderModeActive()) {
            LogC.j(TAG, "queryServicecard isChildAccount or ExtendServiceOpenState false or isElderMode, or SuperPowerSaving return", false);
            return;
        }
        LogC.k(TAG, "queryServicecard query passgroup fromdb start...");
        checkServiceCardCache();
        this.serviceCardBinder = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);

        ThreadPoolFactory.executeByType(10010, TAG, "queryServicecard", () -> queryServiceCardFromDb());
    }

    /**
     * Opens the cashback flow with ACTION_CASHBACK_TOTAL and the card image URL under "bankId",
     * then releases this page; a total that is empty or exactly "0.00" does nothing.
     */
    public final void jumpToHcardActivity() {
        if (TextUtils.isEmpty(this.totalCashBack) || TextUtils.equals(this.totalCashBack, ZERO_AMOUNT)) {
            logInfo("jumpToHcardActivity totalCashBack is 0 ");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("action", ACTION_CASHBACK_TOTAL);
        map.put("bankId", Router.getBaseHuaweiCardManager(this.mContext).getCardImageUrl(this.uniCardInfo.getBankProductID()));
        LogC.k(TAG, "jumpToHcardActivity openHuaweiCardPageWithParam start");
        FinancialRouter.getHuaweiCardManager(this.mContext).startCardFlow(this, map);
        LogC.k(TAG, "jumpToHcardActivity openHuaweiCardPageWithParam end");
        SwipeResultUtil.releaseSwipeResultAct(this);
    }

    /**
     * Only for group 4 cards of non-child accounts; a null config leaves the feedback row hidden,
     * and a real one is stored and shown on the UI thread.
     */
    public final void querySwipeFeedbackConfig() {
        if (AccountComonUtil.isChildAccount()) {
            LogC.a(TAG, "querySwipeFeedbackConfig isChildAccount = true");
        } else if (this.cardGroup != 4) {
            LogC.a(TAG, "querySwipeFeedbackConfig isAccessCard = false");
        } else {
            SwipeCardFeedbackUtil.querySwipeCardFeedbackConfig(new SwipeCardFeedbackUtil.Callback() {
                @Override
                public void onConfigResult(SwipeCardFeedbackConfigBean swipeCardFeedbackConfigBean) {
                    if (swipeCardFeedbackConfigBean != null) {
                        SwipeResultActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogC.a(TAG, "querySwipeFeedbackConfig != null");
                                SwipeResultActivity.this.feedbackConfig = swipeCardFeedbackConfigBean;
                                SwipeResultActivity.this.setSwipeFeedbackShow();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Restores the plain close text after a touch canceled the countdown.
     */
    public final void resetCloseButton() {
        updateCloseButtonStyle(0);
    }

    /**
     * The holding time is read from the card service, so the query runs on a worker.
     */
    public final void querySwipeResultWaitingTime() {
        logInfo("querySwipeResultWaitingTime...");
        ThreadPoolFactory.executeByType(10010, TAG, "querySwipeResultWaitingTime", () -> queryWaitTime());
    }

    /**
     * Runs SERVICE_CARD_TIMEOUT ms after checkServiceCardCache; from then on
     * queryServiceCardFromDb drops its result.
     */
    public final void markServiceCardTimeout() {
        LogC.k(TAG, "queryServicecard needShowServiceCardData is false");
        this.shouldShowServiceCard = false;
    }

    /**
     * Runs when every drop picture has been measured. The DropView receives the config and the
     * sizes and starts 930 ms later, and the stored config is deleted on a worker so the same
     * activity code is not found again by the lookup.
     */
    public final void reallyShowDropAnim() {
        LogC.k(TAG, "enter reallyShowDropAnim");
        if (this.dropView != null && this.dropAnimCfg != null) {
            this.dropView.setDropConfig(this.dropAnimCfg.getDropAnimationConfig(), this.dropImageSizes);
            this.dropView.setListener(this::onDropAnimClick);

            this.dropView.postDelayed(this::runDropAnim, 930L);

            ThreadPoolFactory.executeByType(10010, TAG, "reallyShowDropAnim", () -> saveDropAnimState());
        }
    }

    /**
     * Runs on a worker. Only "icon_list" groups are checked for badges, and the adapter is
     * refreshed on the UI thread only if at least one list changed.
     */
    public final void dealWithBadge(List<BaseServiceCardGroupBean> serviceCardGroupBeans) {
        boolean needUpdate = false;
        for (BaseServiceCardGroupBean groupBean : serviceCardGroupBeans) {
            if (TextUtils.equals("icon_list", groupBean.getGroupType())) {
                List<BaseServiceCardBean> beanList = groupBean.getServiceCardBeanList();
                if (!ListUtils.b(beanList) && QueryServiceStatusUtil.updateBadgeInfo(beanList)) {
                    groupBean.setServiceCardBeanList(beanList);
                    needUpdate = true;
                }
            }
        }
        if (needUpdate) {
            LogC.k(TAG, "dealWithBadge : needUpdate true, refresh view.");
            UIUtil.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    SwipeResultActivity.this.discountGoodsAdapter.setData(serviceCardGroupBeans);
                    SwipeResultActivity.this.showAdTitle();
                }
            });
        }
    }

    /**
     * Binds the cashback views before queryCashback, whose callback onHCardCashBack reads them;
     * showBankInfo calls it only for card category "2".
     */
    public final void refreshHCardLayout(String currencySymbol, float totalFloat, String cashReward) {
        showCardBillNotice();
        this.cashBackCard = (HwAdvancedCardView) findViewById(R.id.cardview_info_cashback);
        this.cashBackTitle = (HwTextView) findViewById(R.id.tv_total_cash_back);
        this.seeNowText = (HwTextView) findViewById(R.id.tv_see_now);
        this.cashBackNumText = (HwTextView) findViewById(R.id.tv_total_cash_back_num);
        this.totalCashBackLayout = (RelativeLayout) findViewById(R.id.rl_total_cash_back);
        this.cashBackLabel = (TextView) findViewById(R.id.tv_cash_back);
        this.cashBackAnimImage = (ImageView) findViewById(R.id.iv_hcard_animation);
        this.cashBackTicker = (HpSimpleScrollNumberTextView) findViewById(R.id.tickerView);

        LogC.k(TAG, "refreshHCardLayout getHuaweiCardCashBack start");

        FinancialRouter.getHuaweiCardManager(this.mContext).queryCashback(this,
                (totalCashBackStr, cashBackStr, isUnion) -> onHCardCashBack(cashReward, currencySymbol, totalFloat,
                        totalCashBackStr, cashBackStr, isUnion),
                Router.getBaseHuaweiCardManager(this.mContext).getCardImageUrl(this.uniCardInfo.getBankProductID()));
        LogC.k(TAG, "refreshHCardLayout getHuaweiCardCashBack end");
    }

    @HAInstrumented
    public final void onCashBackClick(View view) {
        jumpToHcardActivity();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The screen-locked event is sent only when ScreenUtil.g() is true; the response event is sent
     * on every call.
     */
    public final void reportForBI() {
        logInfo("reportForBI start and isFromScreenLock: " + ScreenUtil.g());
        if (ScreenUtil.g()) {
            SwipeHianalyticsUtil.reportScreenLockedSwipe(this, "wallet_swipecard_is_from_screen_locked", ScreenUtil.g(), this.mainService, this.cardType);
        }
        SwipeHianalyticsUtil.reportServiceCardEvent(this, "wallet_swipecard_swipe_result_response", this.mainService, this.cardType);
    }

    @HAInstrumented
    public final void onCheckNowClick(View view) {
        jumpToHcardActivity();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Called with the JSON after the first ":" of the "ServiceCard" segment; the first non-empty
     * result goes through handleServiceCardData and clears serviceCardPending, and errors are only
     * reported.
     */
    public final void requestServiceCard(String dataJson) {
        LogC.m(TAG, "requestServiceCard begin", false);
        this.serviceCardBinder = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        this.serviceCardBinder.D(this, dataJson, null, new IServiceCardCallBack<List<String>>() {
            @Override
            public void onError(String errorCode) {
                LogC.j(TAG, "requestServiceCardData errorCode = " + errorCode, false);
                ReportUtil.newBuilder("wallet_swipe_result_servicecardData_request").setLogDesc("requestServiceCardData errorCode = " + errorCode).commit();
            }

            @Override
            public void onSuccess(List<String> myObject) {
                LogC.m(TAG, "requestServiceCardData call success", false);
                if (myObject == null || myObject.size() == 0) {
                    LogC.m(TAG, "requestServiceCardData call success is null", false);
                } else if (SwipeResultActivity.this.serviceCardPending) {
                    SwipeResultActivity.this.handleServiceCardData(myObject);
                    SwipeResultActivity.this.serviceCardPending = false;
                    ReportUtil.newBuilder("wallet_swipe_result_servicecardData_request").setLogDesc("requestServiceCardData call success").commit();
                }
            }
        });
    }

    public final void refreshServiceCardAdapter(List<BaseServiceCardBean> serviceCardList) {
        this.discountGoodsAdapter.setServiceCardList(serviceCardList);
    }

    /**
     * For group 2 the red envelope and sign-in items are filled from the transport extras, and the
     * method returns before any request if the extras are missing. Other groups request with an
     * empty list, and the benefit manager is tied to this activity's lifecycle.
     */
    public final void showBenefit() {
        List<SwipeBenefitItem> showBeanList = new ArrayList<>();
        if (this.cardGroup == 2) {
            Bundle bundle = new SafeIntent(getIntent()).getExtras();
            if (bundle == null) {
                return;
            }
            String transportPaid = bundle.getString("transportPaid");
            String transportIssuerId = bundle.getString("transportIssuerId");
            this.redEnvelopeItem = new SwipeTransRedEnvelopeItem(BenefitSortInfo.BENEFIT_BUS);
            this.redEnvelopeItem.setIssuerIdAndPaid(transportIssuerId, transportPaid);
            showBeanList.add(this.redEnvelopeItem);
            SwipeTransSignInItem signInItem = new SwipeTransSignInItem(BenefitSortInfo.BENEFIT_BUS);
            signInItem.setIssuerId(transportIssuerId);
            showBeanList.add(signInItem);
        }
        WalletBenefitRequestManager benefitManager = new WalletBenefitRequestManager(this, (ViewGroup) findViewById(R.id.include_benefit), getLifecycle(), "Card_Swipe_Finished_Page_Benefit");
        benefitManager.setSortIndex(this.cardGroup);
        benefitManager.requestBenefit(showBeanList);
        benefitManager.startServiceCardRequest();
    }

    /**
     * Clears the touch flag first, since onTick and onFinish ignore the timer while userTouched is
     * true.
     */
    public final void restartWaitCountDown() {
        this.userTouched = false;
        startWaitCountDown(this.waitTime);
    }

    /**
     * Posted so that adjustCardGlLayout reads the measured width and height, which are 0 before
     * layout.
     */
    public final void setCardGlViewParams(CardGlView cardGlView) {
        cardGlView.post(() -> adjustCardGlLayout(cardGlView));
    }

    /**
     * A running drop animation is stopped and reported as "closeAnim" before finishOrDialog
     * decides between closing and the double-click dialog.
     */
    @HAInstrumented
    public final void onCloseClick(View view) {
        SwipeHianalyticsUtil.reportServiceCardEvent(this, "wallet_swipecard_finish_click", this.mainService, this.cardType);
        if (this.dropView != null && this.dropView.isRunning()) {
            this.dropView.stopDropAnimation();
            SwipeResultDropAnimUtil.reportBI(this.mContext, this.cardListItem, "closeAnim", this.dropImageSizes);
        }
        finishOrDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Called from the database worker; it only acts for transport cards, and an empty result or
     * "-1" leaves the adapter as it was.
     */
    public final void setAutoRechargeApplyStatus() {
        if (!"transportcard".equals(this.mainService)) {
            return;
        }
        if (this.uniCardInfo == null) {
            LogC.k(TAG, "setAutoRechargeApplyStatus, uniCardInfo is null");
            return;
        }
        String autoRechargeApplyStatus = SwipeModelResultUtil.mapTransTypeToAutoRechargeApplyStatus(this.uniCardInfo.getBankIssuerID(), this.uniCardInfo.getAid());
        LogC.k(TAG, "setAutoRechargeApplyStatus, autoRechargeApplyStatus is " + autoRechargeApplyStatus);
        if (!TextUtils.isEmpty(autoRechargeApplyStatus) && !TextUtils.equals(autoRechargeApplyStatus, "-1")) {
            if (this.discountGoodsAdapter == null) {
                LogC.k(TAG, "setAutoRechargeApplyStatus, discountGoodsGourpAdapter is null");
            } else {
                this.discountGoodsAdapter.setAutoRechargeApplyStatus(autoRechargeApplyStatus);
            }
        }
    }

    @HAInstrumented
    public final void onAdClick(View view) {
        String creativeType = this.nativeAd == null ? "" : String.valueOf(this.nativeAd.getCreativeType());
        SwipeHianalyticsUtil.reportResultCardClick(this, this.mainService, this.cardType, this.cardFaceAdId, creativeType);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Sizes the card to 312 x 195 dp with animation or 265 x 166 dp without, wraps it in a new
     * RelativeLayout that refreshCardImage expects, and puts it in the matching container. The
     * animated path starts the state animation when startTransAnim ends, while the plain path
     * starts it here.
     */
    public final void setCardViewParams(View cardImageView) {
        if (cardImageView == null) {
            LogC.j(TAG, "setCardViewParams cardImageView is null", false);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        if (this.withAnim) {
            layoutParams.width = Util.dpToPx(this, 312.0f);
            layoutParams.height = Util.dpToPx(this, 195.0f);
        } else {
            layoutParams.width = Util.dpToPx(this, 265.0f);
            layoutParams.height = Util.dpToPx(this, 166.0f);
        }
        cardImageView.setLayoutParams(layoutParams);

        RelativeLayout cardImgLayout = new RelativeLayout(this.mContext);
        cardImgLayout.addView(cardImageView);
        if (this.withAnim) {
            this.topLayout.setVisibility(View.VISIBLE);
            this.topLayoutNoAnim.setVisibility(View.GONE);
            this.parentView.removeAllViews();
            this.parentView.addView(cardImgLayout);
            return;
        }
        this.topLayout.setVisibility(View.GONE);
        this.topLayoutNoAnim.setVisibility(View.VISIBLE);
        this.parentViewNoAnim.removeAllViews();
        this.parentViewNoAnim.addView(cardImgLayout);
        this.stateImageNoAnim.setVisibility(View.VISIBLE);
        startCardGifAnim(this.stateImageNoAnim);
    }

    /**
     * Rapid repeat taps on the same view id, or a tap before the config arrived, only record the
     * click.
     */
    @HAInstrumented
    public final void onFeedbackLeftClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (this.feedbackConfig == null) {
            LogC.k(TAG, "swipeCardFeedbackConfigBean is null");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        SwipeResultUtil.jumpToSwipeFeedback(this, this.feedbackPrimaryText, this.uniCardInfo.getAid(), this.isBlankCard ? "card_type_blank" : "card_type_access");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The side gap is the device margin plus the safe side distance.
     */
    public final void adjustRlSwipeResultWidth() {
        int cardGapDiff = SwipeResultUtil.getMarginForDevice() + UiUtil.getSafeSideDistance();
        LinearLayout rlSwipeResult = (LinearLayout) findViewById(R.id.rl_swipe_result);
        ViewGroup.LayoutParams layoutParams = rlSwipeResult.getLayoutParams();
        // Only FrameLayout parameters are changed; any other parent type keeps its width.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            // For example, a value of 1080 from UiUtil.getScreenWidthByConfig with a gap of 48 gives a width of 1080 -
            // 96 = 984. It is recalculated on configuration change.
            params.width = UiUtil.getScreenWidthByConfig(this, getResources().getConfiguration()) - (cardGapDiff * 2);
            rlSwipeResult.setLayoutParams(params);
        }
    }

    public final void addNativeAdView(List<INativeAd> nativeAdList) {
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            LogC.e(TAG, "addNativeAdView, nativeAdList is empty");
            return;
        }
        // Only the first ad in the list is used; it must have at least one image, must not be
        // expired and must be valid.
        this.nativeAd = nativeAdList.get(0);
        if (this.nativeAd == null || this.nativeAd.getImageInfos() == null || this.nativeAd.getImageInfos().isEmpty()) {
            LogC.e(TAG, "addNativeAdView, nativeAd is empty");
        } else if (this.nativeAd.isExpired() || !this.nativeAd.isValid()) {
            LogC.e(TAG, "addNativeAdView, nativeAd is isValid false");
        } else {
            // Once a view is created, the ad container is made visible and faded in over 1000 ms
            // while the card fades out, before its content view is added.
            View view = createNativeView(this.nativeAd);
            if (view != null) {
                startAdFadeAnimation();
                this.nativeAdContainer.removeAllViews();
                this.nativeAdContainer.addView(view);
                setAdExposure();
            }
        }
    }

    /**
     * Same guards as the left button, but it sends the failure URL.
     */
    @HAInstrumented
    public final void onFeedbackRightClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (this.feedbackConfig == null) {
            LogC.k(TAG, "swipeCardFeedbackConfigBean is null");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        SwipeResultUtil.jumpToSwipeFeedback(this, this.feedbackSecondaryText, this.uniCardInfo.getAid(), this.isBlankCard ? "card_type_blank" : "card_type_access");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Picks the blank-card or access-card URLs by whether the card in WalletTaManager is a Mifare
     * blank card. The icons load only while the activity is alive, and the row is shown only if
     * isShowSwipeCardFeedBack allows it for this aid.
     */
    public final void setSwipeFeedbackShow() {
        if (this.uniCardInfo == null) {
            return;
        }
        if (this.cardGroup != 4) {
            LogC.a(TAG, "setSwipeFeedbackShow currentCardGroup != Constant.CARD_GROUP_TYPE_ACCESS");
            return;
        }
        this.isBlankCard = SwipeUtils.isMifareBlankCard(WalletTaManager.getInstance(this).getCardByAid(this.uniCardInfo.getAid()));
        if (this.isBlankCard) {
            this.feedbackPrimaryText = this.feedbackConfig.getBlankCardSuccessUrl();
            this.feedbackSecondaryText = this.feedbackConfig.getBlankCardFailUrl();
        } else {
            this.feedbackPrimaryText = this.feedbackConfig.getAccessCardSuccessUrl();
            this.feedbackSecondaryText = this.feedbackConfig.getAccessCardFailUrl();
        }
        LogC.a(TAG, "setSwipeFeedbackShow isMiFareBlankCard:" + this.isBlankCard);

        if (!isFinishing() && !isDestroyed()) {
            Glide.with(this).load(SwipeCardCloudRes.i).into(this.successFeedbackIcon);
            Glide.with(this).load(SwipeCardCloudRes.j).into(this.failFeedbackIcon);
        }
        this.feedbackContentText.setText(getResources().getString(R.string.swipe_card_feedback_content_new));
        boolean showFlag = SwipeUtils.isShowSwipeCardFeedBack(this, this.uniCardInfo.getAid());
        this.feedbackLayout.setVisibility(!showFlag ? View.GONE : View.VISIBLE);
    }

    @HAInstrumented
    public final void onHealthCodeClick(View view) {
        EpHealthCodeOperator.u(view, this.mContext, this);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The title lookup reads the service-card store, so it runs on a worker and posts
     * setBannerTitle back.
     */
    public final void setSwipeResultTitle(IServiceCard serviceCard) {
        ThreadPoolFactory.executeByType(10010, TAG, "setSwipeResultTitle", () -> queryTitle(serviceCard));
    }

    /**
     * cashbackResult 0 sends result "0" with error code 0; any other value sends "001" with that
     * value as the internal and external error code.
     */
    public final void reportCashbackResult() {
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo(CASHBACK_SCENE, null, 10);
        BankHianalyticsUtil.setStartTime(sceneInfo);
        if (this.cashbackResult == 0) {
            sceneInfo.setEventResult("0");
            sceneInfo.setSceneResult("0");
            try {
                sceneInfo.setInternalErrcode(Integer.parseInt("0"));
            } catch (NumberFormatException e) {
                logInfo("reportTurnOnOrTurnOffShield NumberFormatException");
            }
            sceneInfo.setExternalErrcode("0");
            sceneInfo.setEventResultDes("cashback result success");
        } else {
            sceneInfo.setEventResult("001");
            sceneInfo.setSceneResult("001");
            sceneInfo.setInternalErrcode(this.cashbackResult);
            sceneInfo.setExternalErrcode(String.valueOf(this.cashbackResult));
            sceneInfo.setEventResultDes("cashback result fail");
        }
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
    }

    @HAInstrumented
    public final void onWalletTipCloseClick(View view) {
        closeWalletTip();
        BaseHianalyticsUtil.reportDescriptionWithLog("WALLET_TIP", 2, TAG + " click walletTipLayout close_image");
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("view", TAG + " walletTipLayout close_image");
        eventMap.put("action", "click");
        WalletHiAnalytics.t(0, "WALLET_TIP", eventMap);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * An empty balance hides both balance views. Otherwise the label is the credit text for credit
     * transport issuers or the bus-card balance text, and the amount is the currency prefix
     * followed by the balance as given.
     */
    public final void updateTransportBalance(String balance, String transportCurrency, String issuerId) {
        HwTextView balanceText = (HwTextView) findViewById(R.id.tv_transport_balance);
        RelativeLayout balanceLayout = (RelativeLayout) findViewById(R.id.rl_transport_balance);
        if (!TextUtils.isEmpty(balance)) {
            balanceLayout.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.VISIBLE);
            String title = (SwipeBaseUtil.isCreditTransportCard(issuerId) ? ResourceUtil.getString17("transportation_credit") : getString(R.string.nfc_bus_card_balance)) + ": ";
            String amountStr = transportCurrency + balance;
            balanceText.setText(title);
            ((HwTextView) findViewById(R.id.tv_transport_balance_num)).setText(amountStr);
            return;
        }
        balanceLayout.setVisibility(View.GONE);
        balanceText.setVisibility(View.GONE);
    }

    /**
     * Nulls the field after canceling so that startCountDown always starts from a fresh timer.
     */
    public final void cancelTimeCountDown() {
        if (this.timeCountDown != null) {
            LogC.m(TAG, "cancelTimeCountDown...", false);
            this.timeCountDown.cancel();
            this.timeCountDown = null;
        }
    }

    /**
     * Closes the tip and turns on all notification switches before reporting the tap.
     */
    @HAInstrumented
    public final void onWalletTipButtonClick(View view) {
        closeWalletTip();
        NotificationUtil.openAllSwitch();
        BaseHianalyticsUtil.reportDescriptionWithLog("WALLET_TIP", 2, TAG + " click walletTipLayout button");
        LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
        eventMap.put("view", TAG + " walletTipLayout button");
        eventMap.put("action", "click");
        WalletHiAnalytics.t(0, "WALLET_TIP", eventMap);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * For non-child accounts with extend service on, a worker checks the top component; only "1"
     * goes on to the express count. On the UI thread an empty, "0" or non-numeric count hides the
     * express card, and any other number fills the plural text. The drop animation starts whatever
     * the express result is.
     */
    public final void showAccessMsg() {
        if (!AccountComonUtil.isChildAccount() && ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
            ThreadPoolFactory.executeByType(10010, TAG, "showAccessMsg", new WalletRunnable() {
                @Override
                public void run() {
                    ResultServiceInfo resultInfo = CardServicUtil.getResultInfo(SwipeResultActivity.this.mContext, SwipeResultActivity.this.cardListItem);
                    if (TextUtils.isEmpty(resultInfo.getTopComponent())) {
                        SwipeResultActivity.this.logInfo("showAccessMsg resultServiceInfo.getTopComponent() is null");
                        return;
                    }
                    SwipeResultActivity.this.logInfo("showAccessMsg resultServiceInfo.getTopComponent() is " + resultInfo.getTopComponent());
                    if (!TextUtils.equals(resultInfo.getTopComponent(), TOP_COMPONENT_EXPRESS)) {
                        return;
                    }
                    String messages = CardServicUtil.queryExpressMessage(SwipeResultActivity.this.mContext);
                    SwipeResultActivity.this.logInfo("showAccessMsg messages is " + messages);
                    SwipeResultActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(messages) || TextUtils.equals(messages, NO_EXPRESS_MESSAGE)) {
                                SwipeResultActivity.this.expressCardView.setVisibility(View.GONE);
                                return;
                            }
                            int count;
                            try {
                                count = Integer.parseInt(messages);
                            } catch (NumberFormatException e) {
                                SwipeResultActivity.this.logInfo("Express number format exception");
                                SwipeResultActivity.this.expressCardView.setVisibility(View.GONE);
                                return;
                            }
                            SwipeResultActivity.this.expressCardView.setVisibility(View.VISIBLE);
                            SwipeResultActivity.this.expressMessageText.setText(String.format(Locale.ENGLISH, SwipeResultActivity.this.getResources().getQuantityString(R.plurals.swipe_result_express_wait_pickup_global, count, Integer.valueOf(count))));
                        }
                    });
                }
            });
            showDropAnim();
        }
    }

    /**
     * Also called by license success and by the wallet tip, not only by real touches. It cancels
     * the countdown, and after 200 ms resetCloseButton removes the seconds from the button text.
     */
    public void onUserTouch() {
        this.userTouched = true;
        cancelTimeCountDown();

        this.closeButton.postDelayed(this::resetCloseButton, 200L);
    }

    public final void notifyAdapterChanged() {
        this.discountGoodsAdapter.notifyDataSetChanged();
    }

    public final void showAdTitle() {
        // The title needs a network connection, a non-empty adTitle and
        // SwipeResultCommonDataManager.getHasDistributedContent() to be true.
        if (!NetworkUtil.isNetworkConnected(this)) {
            LogC.m(TAG, "showAdTitle network connected false", false);
        } else if (TextUtils.isEmpty(this.adTitle)) {
            LogC.m(TAG, "showAdTitle title is null", false);
        } else if (!SwipeResultCommonDataManager.getHasDistributedContent()) {
            LogC.m(TAG, "showAdTitle isShowAdTitle false", false);
        } else {
            this.adTitleView.setVisibility(View.VISIBLE);
            this.adTitleView.setText(this.adTitle);
        }
    }

    /**
     * Needs nativeAd to be non-null, as addNativeAdView has checked. The exposure listener watches
     * the container's attach state and does not require the full view to be visible.
     */
    public final void setAdExposure() {
        HashMap<String, String> reportParams = SwipeHianalyticsUtil.buildServiceCardMap(this, this.mainService, this.cardType);
        reportParams.put("adId", this.cardFaceAdId);
        reportParams.put("creativeType", String.valueOf(this.nativeAd.getCreativeType()));
        PPSExposureDotListener listener = new PPSExposureDotListener(this.nativeAdContainer, "wallet_swipecard_card_exposure", reportParams);
        listener.setRequireFullView(false);
        this.nativeAdContainer.addOnAttachStateChangeListener(listener);
    }

    /**
     * Runs on a worker after onEventMessage; the status is recomputed from the event's issuer id,
     * an empty or "-1" result is ignored, and the adapter is refreshed on the UI thread while the
     * activity is alive.
     */
    public final void getAutoRechargeApplyStatus(ConsumeHciInfo consumeHciInfo) {
        String autoRechargeApplyStatus = "";
        if (this.uniCardInfo != null) {
            autoRechargeApplyStatus = SwipeModelResultUtil.mapTransTypeToAutoRechargeApplyStatus(consumeHciInfo.getIssuerId(), this.uniCardInfo.getAid());
        }
        LogC.k(TAG, "getAutoRechargeApplyStatus, autoRechargeApplyStatus is " + autoRechargeApplyStatus);
        if (!TextUtils.isEmpty(autoRechargeApplyStatus) && !TextUtils.equals(autoRechargeApplyStatus, "-1")) {
            this.discountGoodsAdapter.setAutoRechargeApplyStatus(autoRechargeApplyStatus);
        }
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(new WalletRunnable() {
                @Override
                public void run() {
                    SwipeResultActivity.this.notifyAdapterChanged();
                }
            });
        }
    }

    /**
     * Calls B(2), s(this) and e() on a new manager in that order; onDestroy calls l() on the same
     * instance.
     */
    public final void initDesktopShortcut() {
        this.desktopShortcutManager = new AddDesktopShortcutManager();
        this.desktopShortcutManager.B(2);
        this.desktopShortcutManager.s(this);
        this.desktopShortcutManager.e();
    }

    /**
     * Empty entries are dropped and duplicates merge in the set, so ["a", "a", ""] gives a total
     * of 1. Glide calls onResourceReady on the main thread, where loadedBitmapCount is counted.
     */
    public final void preloadBitmaps(String[] swipeResultDropPicArray) {
        LogC.k(TAG, "enter checkBitmapReady");
        Set<String> dropResourceSet = new HashSet<>();
        for (String str : swipeResultDropPicArray) {
            if (!TextUtils.isEmpty(str)) {
                dropResourceSet.add(str);
            }
        }
        this.totalBitmapCount = dropResourceSet.size();
        for (String picUrl : dropResourceSet) {
            Glide.with(this).asBitmap().load(picUrl).diskCacheStrategy(DiskCacheStrategy.DATA).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int bitmapWidth = resource.getWidth();
                    int bitmapHeight = resource.getHeight();
                    LogC.k(TAG, "Bitmap resource width:" + bitmapWidth + ",height:" + bitmapHeight);
                    SwipeResultActivity.this.dropImageSizes.put(picUrl, new Point(bitmapWidth, bitmapHeight));
                    SwipeResultActivity.this.loadedBitmapCount++;
                    // The drop animation starts only after every distinct picture has been measured.
                    if (SwipeResultActivity.this.loadedBitmapCount == SwipeResultActivity.this.totalBitmapCount) {
                        SwipeResultActivity.this.reallyShowDropAnim();
                    }
                }
            });
        }
    }

    /**
     * Delayed entry for other white cards, posted by startResultAnimation.
     */
    public final void showAfterDelay() {
        startTransAnim();
        showLayout();
    }

    /**
     * Picks the card view in this order: an online white-card URL, another white card view, group
     * 4, group 6, then createCardView. Groups 4 and 6 first update the picture URL on cardInfo;
     * group 4 shows getCardNumText, group 6 the raw card number.
     */
    public final void showCard(UniCardInfo cardInfo) {
        logInfo("showCard_cardGroup = " + this.cardGroup);
        View cardImageView;
        String accessCardImageUrl = SwipeResultUtil.getOnLineWhiteCardUrl();
        if (!TextUtils.isEmpty(accessCardImageUrl)) {
            LogC.m(TAG, "showCard_isOverseaView onLineOtherWhiteCard", false);
            AccessCardView accessCardView = new AccessCardView(this);
            cardImageView = accessCardView;
            accessCardView.setCornerSize(24.0f);
            CardViewBean cardViewBean = SwipeResultUtil.getCardViewBean();
            cardViewBean.setCardImageUrl(accessCardImageUrl);
            accessCardView.setData(cardViewBean, null);
            accessCardView.hideShadow();
        } else if (this.isOtherWhiteCard) {
            // The shared white-card view may still sit in another parent, and Android throws if a
            // view with a parent is added again, so it is detached first; a null view makes
            // setCardViewParams log and return.
            cardImageView = SwipeResultUtil.getExtraWhiteCardView();
            if (cardImageView != null && cardImageView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) cardImageView.getParent();
                if (parent != null) {
                    parent.removeView(cardImageView);
                    LogC.m(TAG, "showCard getParent removeView", false);
                }
            }
            if (cardImageView instanceof AccessCardView) {
                LogC.k(TAG, "showCard_isOverseaView is AccessCardView");
                ((AccessCardView) cardImageView).hideShadow();
            } else if (cardImageView instanceof OverseaLoyaltyCardView) {
                LogC.k(TAG, "showCard_isOverseaView is OverseaLoyaltyCardView");
                OverseaLoyaltyCardView loyaltyCardView = (OverseaLoyaltyCardView) cardImageView;
                ShadowEngineView engineView = (ShadowEngineView) loyaltyCardView.findViewById(R.id.shadow_engine_view);
                if (engineView != null) {
                    engineView.setPadding(0, 0, 0, 0);
                }
                // The loyalty card is given the same width setCardViewParams uses: 312 dp with
                // animation, 265 dp without.
                if (this.withAnim) {
                    loyaltyCardView.j(Util.dpToPx(this, 312.0F));
                } else {
                    loyaltyCardView.j(Util.dpToPx(this, 265.0F));
                }
            } else {
                LogC.k(TAG, "showCard_isOverseaView is other");
            }
        } else if (cardInfo.getCardGroup() == 4) {
            LogC.k(TAG, "showCard_access");
            fillAccessCardPicture(cardInfo);
            cardImageView = new CardAnimImageView(BaseCommonContext.c().b(), getCardNumText(cardInfo), cardInfo.getType(), cardInfo.getPictureLocalPath(), cardInfo.getCardGroup(), cardInfo.getFontColor(), cardInfo.getAddressType(), cardInfo.getPictureUrl(), cardInfo);
        } else if (cardInfo.getCardGroup() == 6) {
            LogC.k(TAG, "showcard_type_white");
            fillAccessCardPicture(cardInfo);
            cardImageView = new CardAnimImageView(BaseCommonContext.c().b(), cardInfo.getCardNum(), cardInfo.getType(), cardInfo.getPictureLocalPath(), cardInfo.getCardGroup(), cardInfo.getFontColor(), cardInfo.getAddressType(), cardInfo.getPictureUrl(), cardInfo);
        } else {
            cardImageView = createCardView(cardInfo);
        }
        setCardViewParams(cardImageView);
    }

    /**
     * For groups 4 and 6 the cloud picture is looked up by pass type id and the pass type id
     * followed by the issuer id; an empty result keeps the URL already set.
     */
    public final void updatePictureUrl(TACardInfo taCardInfo, UniCardInfo cardInfo) {
        String deviceId = taCardInfo.getPassTypeId();
        String bankIssuerId = taCardInfo.getBankIssuerId();
        String imageId = "";
        if (cardInfo.getCardGroup() == 4 || cardInfo.getCardGroup() == 6) {
            imageId = CardPicRescManager.getInstance(getApplicationContext()).getCardPicUrl(deviceId, deviceId + bankIssuerId);
        }
        if (!TextUtils.isEmpty(imageId)) {
            cardInfo.setPictureUrl(imageId);
        }
    }

    public final void preloadDoubleClickGuide() {
        WalletImageLoader.preloadUrl(this, SwipeCardCloudRes.f);
        WalletImageLoader.preloadUrl(this, SwipeCardCloudRes.g);
    }

    /**
     * Registers this activity as the container's click listener so onClick handles ad taps, and
     * hides the shadow that belongs to the card.
     */
    public final void startAdFadeAnimation() {
        this.nativeAdContainer.setVisibility(View.VISIBLE);
        this.shadowView.setVisibility(View.GONE);
        this.nativeAdContainer.setOnClickListener(this);
        ObjectAnimator cardOut = ObjectAnimator.ofFloat(this.parentView, "alpha", new float[]{1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0.0f});
        ObjectAnimator adIn = ObjectAnimator.ofFloat(this.nativeAdContainer, "alpha", new float[]{0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(cardOut, adIn);
        animatorSet.start();
    }

    /**
     * Only the first touch is logged, reported and sent to onUserTouch; every event is still
     * passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!this.userTouched) {
            logInfo("dispatchTouchEvent...");
            BankHianalyticsUtil.reportLog(TAG, this.logPrefix + "dispatchTouchEvent...");
            onUserTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Prefers the "EMUI10PicUrl" field over "picUrl[0]". For the "key_organization" issuer the
     * card number is cleared unless the first field is present. updatePictureUrl may then replace
     * the URL again, and nothing changes when the card store has no entry for the aid.
     */
    public final void fillAccessCardPicture(UniCardInfo cardInfo) {
        String aid = cardInfo.getAid();
        TACardInfo taCardInfo = WalletTaManager.getInstance(this).getCardByAid(aid);
        if (taCardInfo != null) {
            boolean isKeyOrganization = "key_organization".equals(taCardInfo.getIssuerId());
            String emui10PicUrl = WhiteCardUtils.getCommonFieldValueFromField(getPassDataField(cardInfo), "EMUI10PicUrl");
            String picUrl = WhiteCardUtils.getCommonFieldValueFromField(getPassDataField(cardInfo), "picUrl[0]");
            if (!StringUtil.isEmpty(emui10PicUrl, true)) {
                logInfo("new Access card pictureUrl exist\uff1a");
                cardInfo.setPictureUrl(emui10PicUrl);
            } else if (!StringUtil.isEmpty(picUrl, true)) {
                logInfo("old Access card pictureUrl exist\uff1a");
                cardInfo.setPictureUrl(picUrl);
                if (isKeyOrganization) {
                    cardInfo.setCardNum("");
                }
            } else {
                logInfo("Access card pictureUrl not exist\uff1a");
                if (isKeyOrganization) {
                    cardInfo.setCardNum("");
                }
            }
            updatePictureUrl(taCardInfo, cardInfo);
            return;
        }
        LogC.e(TAG, "ta is null");
    }

    /**
     * Called from the license query started on a worker, so the simulated touch is posted to the
     * UI thread.
     */
    public final void onLicenseResult(boolean isSuccess) {
        if (!isSuccess) {
            return;
        }
        UIUtil.runOnUIThread(this::onUserTouch);
    }

    /**
     * Group 2 uses the card's issuer id from WalletTaManager, or the product id when there is
     * none, to find the cached cover picture. Group 20 and member groups get their own views.
     * Cards passing CardGlUtil.l get a CardGlView filled by queryCardInfo. Group 1 cards that
     * CombinationCardManager accepts become petal cards, and the rest a CardAnimImageView.
     */
    public final View createCardView(UniCardInfo cardInfo) {
        if (cardInfo.getCardGroup() == 2) {
            LogC.k(TAG, "showCard_bus");
            BaseCardInfo taCardInfo = WalletTaManager.getInstance(BaseCommonContext.a()).getCardByAid(cardInfo.getAid());
            String productId;
            if (taCardInfo == null || taCardInfo.getBankIssuerId() == null) {
                productId = cardInfo.getBankProductID();
            } else {
                productId = taCardInfo.getBankIssuerId();
            }
            String countryCode = TrafficCoverProductsUtils.getCoverId(PayCommonContext.getInstance().getContext(), productId);
            String backCachePath = CardPicRescManager.getInstance(this).getCardPicPath(productId, countryCode);
            return new CardAnimImageView(PayCommonContext.getInstance().getContext(), null, backCachePath, cardInfo.getPictureUrl(), cardInfo.getCardGroup(), cardInfo.getFontColor(), cardInfo.getAid(), cardInfo);
        } else if (cardInfo.getCardGroup() == 20) {
            LogC.k(TAG, "showCardSub, CARD_GROUP_TYPE_DCEP");
            return createDcepCardView(cardInfo);
        } else if (MemberDisplayManager.isMemberCardGroup(cardInfo.getCardGroup())) {
            LogC.k(TAG, "showCard_silverMerchant");
            // Member cards are sized as ScreenUtil.a(this) times 312 by 195.
            int width = (int) (ScreenUtil.a(this) * 312.0F);
            int height = (int) (ScreenUtil.a(this) * 195.0F);
            return MemberDisplayManager.getMemberSwipeCardView(PayCommonContext.getInstance().getContext(), 0, cardInfo, width, height);
        } else if (CardGlUtil.l(cardInfo)) {
            LogC.k(TAG, "showCard_huaweicard");
            CardGlView cardView = new CardGlView(this);
            CardRounter rounter = new CardRounter<>();
            rounter.setProductId(cardInfo.getBankProductID());
            rounter.setCardType(cardInfo.getType());
            rounter.setIssuerId(cardInfo.getBankIssuerID());
            rounter.setCardNum(cardInfo.getLastDigits());
            rounter.setSource("3");
            cardView.setCornerRadius(24.0f);
            cardView.setCardRounter(rounter);
            LogC.k(TAG, "showCard getHuaweiCardMainInfo start");
            FinancialRouter.getHuaweiCardManager(this).queryCardInfo(this, cardView, null);
            LogC.k(TAG, "showCard getHuaweiCardMainInfo end");
            setCardGlViewParams(cardView);
            return cardView;
        } else if (cardInfo.getCardGroup() != 1 || !CombinationCardManager.isShowPetalCardView(cardInfo)) {
            LogC.k(TAG, "showCard_other");
            return new CardAnimImageView(PayCommonContext.getInstance().getContext(), getCardNumText(cardInfo), cardInfo.getPictureLocalPath(), cardInfo.getPictureUrl(), cardInfo.getCardGroup(), cardInfo.getFontColor(), cardInfo.getAid(), cardInfo);
        } else {
            // Petal card height is width / 1.6, so a width of 1000 gives 625.
            int screenWidth = QuickPayUtil.computeCardWidth(this);
            return SwipeBaseUtil.createPetalCardView(this, cardInfo, screenWidth, (int) (screenWidth / 1.6));
        }
    }

    /**
     * The timeout is armed only when no earlier page stored service-card data;
     * queryServiceCardFromDb sets that flag, so later pages wait for the database without a limit.
     * Earlier posts are removed first so that only one timeout is pending.
     */
    public final void checkServiceCardCache() {
        boolean hasServiceCardData = UserCenterPreferences.getInstance(this).getBoolean("sp_has_service_card_data", false);
        LogC.k(TAG, "queryServicecard hasServiceCardData = " + hasServiceCardData);
        if (!hasServiceCardData) {
            this.queryHandler.removeCallbacksAndMessages(null);

            this.queryHandler.postDelayed(this::markServiceCardTimeout, SERVICE_CARD_TIMEOUT);
        }
    }

    /**
     * Goes on only for a group 2 card with an aid, whose card art in WalletTaManager matches
     * WALLET_APP_SOURCE, and whose stored user is the current user; an empty current user id is
     * also let through.
     */
    public final void queryLicenseInner(UniCardInfo cardInfo) {
        if (cardInfo == null || this.cardGroup != 2 || StringUtil.isEmpty(cardInfo.getAid(), true)) {
            LogC.k(TAG, "queryLicense CardInfo or issuerId is null");
            return;
        }
        BaseCardInfo taCardInfo = WalletTaManager.getInstance(this).getCardByAid(cardInfo.getAid());
        if (taCardInfo == null || !TextUtils.equals(taCardInfo.getCardArt(), WALLET_APP_SOURCE)) {
            LogC.k(TAG, "queryLicense,taCardInfo is null or not walletApp opencard");
            return;
        }
        String userIdReal = AccountManager.getInstance().getCurrentUserId(BaseCommonContext.a());
        if (StringUtil.isEmpty(userIdReal) || TextUtils.equals(userIdReal, taCardInfo.getUserId())) {
            com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil.queryLicenseForTrans(this, taCardInfo.getIssuerId(), taCardInfo.getCardDesc(), this::onLicenseResult);
            return;
        }
        LogC.k(TAG, "queryLicense,swiping userid is different from the current userid.");
    }

    /**
     * The stub is gone after its first inflate, so findViewById returns null and a second call
     * does nothing.
     */
    public final void inflateDcepAccount() {
        ViewStub vsDcepAccount = (ViewStub) findViewById(R.id.viewstub_swipe_result_dcep_account);
        if (vsDcepAccount != null) {
            vsDcepAccount.inflate();
        }
    }

    public final void closeWalletTip() {
        LogC.k(TAG, "closeWalletTip");
        if (this.walletTipLayout != null) {
            this.walletTipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread and shows the title once data exists, since showAdTitle checks
     * SwipeResultCommonDataManager, which distributeComponent fills.
     */
    public final void refreshAdapter(List<BaseServiceCardGroupBean> serviceCardGroupBeans) {
        this.discountGoodsAdapter.setData(serviceCardGroupBeans);
        showAdTitle();
    }

    /**
     * Card type 0 shows the amount view, 1 the account view, and other types neither.
     */
    public final void showDcepLayout() {
        if (this.uniCardInfo != null) {
            if (this.uniCardInfo.getCardType() == 0) {
                showDcepValue();
            } else if (this.uniCardInfo.getCardType() == 1) {
                inflateDcepAccount();
            }
        }
    }

    /**
     * Creative types 106 and 6 become video views; 103, 3, 102 and 2 become big-image views, all
     * at the small 265 x 166 dp card size. Other types return null, which leaves the ad container
     * hidden.
     */
    public final View createNativeView(INativeAd ad) {
        LogC.m(TAG, "createNativeView start...", false);
        int nativeViewWidth = Util.dpToPx(this, 265.0f);
        int nativeViewHeight = Util.dpToPx(this, 166.0f);
        HashMap<String, String> reportParams = SwipeHianalyticsUtil.buildServiceCardMap(this, this.mainService, this.cardType);
        reportParams.put("eventKey", "wallet_swipecard_resultCard_click");
        reportParams.put("adId", this.cardFaceAdId);
        LogC.m(TAG, "createNativeView nativeAd.getCreativeType() = " + ad.getCreativeType(), false);
        if (ad.getCreativeType() == 106 || ad.getCreativeType() == 6) {
            return AdNativeViewFactory.createVideoAdView(ad, this.nativeAdContainer, nativeViewWidth, nativeViewHeight, reportParams, this);
        }
        if (ad.getCreativeType() == 103 || ad.getCreativeType() == 3) {
            return AdNativeViewFactory.createBigImageAdView(ad, this.nativeAdContainer, nativeViewWidth, nativeViewHeight, reportParams, this);
        }
        if (ad.getCreativeType() == 102 || ad.getCreativeType() == 2) {
            return AdNativeViewFactory.createBigImageAdView(ad, this.nativeAdContainer, nativeViewWidth, nativeViewHeight, reportParams, this);
        }
        logInfo("createNativeView do nothing");
        return null;
    }

    /**
     * Runs on a worker. It starts the title query, turns the database groups into adapter groups
     * through distributeComponent, adds car-key banner and icon groups, and sorts. A non-empty
     * result marks the cache in preferences even when the timeout has fired; the adapter is filled
     * and badges queried only while shouldShowServiceCard is still true.
     */
    public final void queryServiceCardFromDb() {
        setSwipeResultTitle(this.serviceCardBinder);
        List<String> serviceCardData = this.serviceCardBinder.queryServiceCardIds(this.mContext, "swipe_resultpage_group", "", SwipeResultUtil.getCardIdOrDefault(this.mainService), SwipeResultUtil.getCardKeyOrDefault(this.cardType));
        LogC.k(TAG, "queryServicecard query passgroup fromdb end...");
        List<BaseServiceCardBean> dataFromJson = new SwipeResultGroupJsonAdapter().getDataFromJson(serviceCardData);
        if (dataFromJson == null) {
            LogC.k(TAG, "queryServicecard dataFromJson is null");
            return;
        }
        List<BaseServiceCardGroupBean> serviceCardGroupBeans = new ArrayList<>();
        for (int i = 0; i < dataFromJson.size(); i++) {
            if (dataFromJson.get(i) != null && dataFromJson.get(i) instanceof BaseServiceCardGroupBean) {
                SwipeResultCommonDataManager.distributeComponent(this, serviceCardGroupBeans, (BaseServiceCardGroupBean) dataFromJson.get(i), this.serviceCardBinder, this.mainService, this.cardType);
            } else {
                LogC.k(TAG, "queryServicecard do nothing");
            }
        }

        if (CarKeyUtil.isCarKey(this.cardType)) {
            BaseServiceCardGroupBean swipeResultBannerBean = CarKeyUtil.loadServiceCardGroup(this.mContext, "WALLET_CARKEY_SWIPE_R_BANNER", this.cardType);
            if (swipeResultBannerBean != null && swipeResultBannerBean.getServiceCardBeanList() != null) {
                serviceCardGroupBeans.add(swipeResultBannerBean);
            }
            BaseServiceCardGroupBean swipeResultIconBean = CarKeyUtil.loadServiceCardGroup(this.mContext, "WALLET_CARKEY_SWIPE_RESULT_ICON", this.cardType);
            if (swipeResultIconBean != null && swipeResultIconBean.getServiceCardBeanList() != null) {
                serviceCardGroupBeans.add(swipeResultIconBean);
            }
        }
        if (!ListUtils.b(serviceCardGroupBeans)) {
            serviceCardGroupBeans = SwipeResultUtil.sortServiceCardGroups(this, this.cardListItem, serviceCardGroupBeans);
        }
        if (this.discountGoodsAdapter == null || serviceCardGroupBeans.size() == 0) {
            LogC.k(TAG, "queryServicecard serviceCardGroupBeans size == 0");
            return;
        }
        LogC.k(TAG, "queryServicecard serviceCardGroupBeans size == " + serviceCardGroupBeans.size());
        UserCenterPreferences.getInstance(this).putBoolean("sp_has_service_card_data", true);
        fixTransportSubRedirect(serviceCardGroupBeans);
        if (this.shouldShowServiceCard) {
            setAutoRechargeApplyStatus();
            List<BaseServiceCardGroupBean> finalServiceCardGroupBeans = serviceCardGroupBeans;
            runOnUiThread(() -> refreshAdapter(finalServiceCardGroupBeans));
            queryBadgeBusinessSupport(serviceCardGroupBeans);
        }
    }

    /**
     * The amount and remaining times come from the intent, with 255 when the times are missing;
     * fewer than 5 remaining shows the sync tip, and a missing or zero amount skips the drop
     * animation.
     */
    public final void showDcepValue() {
        ViewStub vsDcepValue = (ViewStub) findViewById(R.id.viewstub_swipe_result_dcep_value);
        if (vsDcepValue != null) {
            vsDcepValue.inflate();
        }
        HwTextView tvAmount = (HwTextView) findViewById(R.id.tv_dcep_swipe_amount);
        HwTextView tvSyncTip = (HwTextView) findViewById(R.id.tv_dcep_sync_tip);
        String amount = IntentUtils.F(new SafeIntent(getIntent()), "jump_key_dcep_amount");
        int validTimes = IntentUtils.t(new SafeIntent(getIntent()), "jump_key_dcep_remaining_times", 255);
        if (!TextUtils.isEmpty(amount)) {
            tvAmount.setText(YUAN_SYMBOL + amount);
        }
        if (validTimes < 5) {
            tvSyncTip.setVisibility(View.VISIBLE);
        }
        if (!isZeroAmount(amount)) {
            showDropAnim();
        }
    }

    /**
     * Splits on "|" and sends everything after the first ":" of the first segment containing
     * "ServiceCard": "A:1|ServiceCard:{x}" sends "{x}". A segment without ":" is sent whole, since
     * indexOf returns -1.
     */
    public final void dealAdditionalContent(String ad) {
        LogC.m(TAG, "dealAdditionalContent begin", false);
        String[] ads = ad.split("\\|");
        for (int i = 0; i < ads.length; i++) {
            if (ads[i].contains("ServiceCard")) {
                String detailAds = ads[i];
                requestServiceCard(detailAds.substring(detailAds.indexOf(":") + 1));
                break;
            }
        }
    }

    /**
     * Resets waitTime to 0 before parsing so that a bad value means no countdown: "45" gives 30,
     * "12" gives 12, and "x" or an empty value gives 0.
     */
    public final void queryWaitTime() {
        String swipeResultHoldingTime = CardServicUtil.querySwipeResultHoldingTime(this, this.cardListItem);
        this.waitTime = 0;
        try {
            if (!TextUtils.isEmpty(swipeResultHoldingTime)) {
                this.waitTime = Integer.parseInt(swipeResultHoldingTime) > MAX_WAIT_TIME ? MAX_WAIT_TIME : Integer.parseInt(swipeResultHoldingTime);
            }
        } catch (NumberFormatException e) {
            logInfo("querySwipeResultWaitingTime NumberFormatException");
        }
        startWaitCountDown(this.waitTime);
    }

    @Override
    public boolean isHasActionBar() {
        return false;
    }

    /**
     * Phones hand rotation handling to the parent activity; tablets do not.
     */
    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return !UiUtil.isPad();
    }

    /**
     * Decrypts the paid, total and reward extras and logs only whether each is present. With no
     * merchant, amount, total or reward the bank panel is hidden, unless a CardGlUtil.l card came
     * from a swipe, which shows only the bill notice. Otherwise it fills the merchant, invoice,
     * price and discount rows and, for card category "2", the cashback block.
     */
    public final void showBankInfo() {
        if (UnionPayQuickPassAuthUtil.isYsfAuthorized() && !this.jumpFromSwipe) {
            findViewById(R.id.ll_bottom_txt).setVisibility(View.VISIBLE);
        }
        SafeIntent intent = new SafeIntent(getIntent());
        String bankMerchantName = intent.getStringExtra("bankMerchantName");
        BankCardInvoiceInfo bankInvoiceInfo = (BankCardInvoiceInfo) intent.getSerializableExtra(EXTRA_BANK_INVOICE_INFO);
        String discountName = intent.getStringExtra("bankDiscountName");
        String amount = CommonAegisAESManager.getInstance().decryptAegisPersistentString(intent.getStringExtra("bankPaid"));
        String fullDiscountPrice = CommonAegisAESManager.getInstance().decryptAegisPersistentString(intent.getStringExtra("totalAmount"));
        String reward = CommonAegisAESManager.getInstance().decryptAegisPersistentString(intent.getStringExtra("cashReward"));
        boolean isFromSwipe = intent.getBooleanExtra("swipeFrom", false);
        BankHianalyticsUtil.reportLog(TAG, "dealBankInfo bankMerchantName = " + (!TextUtils.isEmpty(bankMerchantName)) + " bankPaid = " + (!TextUtils.isEmpty(amount)) + " totalAmount = " + (!TextUtils.isEmpty(fullDiscountPrice)) + " reward = " + (!TextUtils.isEmpty(reward)) + " transCurrency = " + (!TextUtils.isEmpty(this.transCurrency)) + " isFromSwipe = " + isFromSwipe);
        View bottomInfo = findViewById(R.id.rl_bank_price);
        View payPriceLayout = findViewById(R.id.cardview_info);

        // The drop animation starts before the empty check, so it runs even when the bank panel
        // stays hidden.
        showDropAnim();
        if (StringUtil.isEmpty(bankMerchantName, true) && StringUtil.isEmpty(amount, true) && StringUtil.isEmpty(fullDiscountPrice, true) && StringUtil.isEmpty(reward, true)) {
            this.bankLayout.setVisibility(View.GONE);
            if (CardGlUtil.l(this.uniCardInfo) && isFromSwipe) {
                this.bankLayout.setVisibility(View.VISIBLE);
                bottomInfo.setVisibility(View.GONE);
                payPriceLayout.setVisibility(View.GONE);
                showCardBillNotice();
            }
            return;
        }
        this.bankLayout.setVisibility(View.VISIBLE);
        HwTextView bankMerchantNameTv = (HwTextView) findViewById(R.id.tv_bank_name);
        HwTextView priceValue = (HwTextView) findViewById(R.id.tv_bank_price);
        TextView merchantTv = (HwTextView) findViewById(R.id.invoice_merchant_name);
        View invoiceCard = findViewById(R.id.invoice_info);
        if (!StringUtil.isEmpty(bankMerchantName, true)) {
            bankMerchantNameTv.setVisibility(View.VISIBLE);
            bankMerchantNameTv.setText(bankMerchantName);
            merchantTv.setText(bankMerchantName);
            if (RecordUtils.bindInvoiceClick(findViewById(R.id.invoice_button), bankInvoiceInfo, TAG)) {
                invoiceCard.setVisibility(View.VISIBLE);
            }
        } else {
            bankMerchantNameTv.setVisibility(View.GONE);
        }
        // The symbol comes from the normalized transaction currency code in the intent.
        String transCurrencySymbol = CurrencyUtil.getCurrencySymbol(this.mContext, CurrencyUtil.normalizeCurrencyCode(this.transCurrency));
        HwTextView unit = (HwTextView) findViewById(R.id.tv_bank_price_unit);
        if (!StringUtil.isEmpty(amount, true)) {
            unit.setVisibility(View.VISIBLE);
            unit.setText(transCurrencySymbol);
            priceValue.setVisibility(View.VISIBLE);
            priceValue.setText(amount);
        } else {
            unit.setVisibility(View.GONE);
            priceValue.setVisibility(View.VISIBLE);
            priceValue.setText(R.string.nfc_swipe_done_text);
        }
        float totalFloat = SwipeResultUtil.parseAmountFloat(fullDiscountPrice);
        float amountFloat = SwipeResultUtil.parseAmountFloat(amount);
        View discountLayout = findViewById(R.id.rl_info);
        TextView totalPrice = (HwTextView) findViewById(R.id.tv_old_price);
        HwTextView tvDiscount = (HwTextView) findViewById(R.id.tv_coupon);
        View discount = findViewById(R.id.rl_discount);
        TextView tvDiscountName = (HwTextView) findViewById(R.id.tv_discount_name);
        // Elder mode swaps in the elder copies of the discount views, so the code below fills
        // whichever set is visible.
        if (ElderModeUtil.isElderModeActive()) {
            findViewById(R.id.rl_info_elder).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_info).setVisibility(View.GONE);
            discountLayout = findViewById(R.id.rl_info_elder);
            totalPrice = (HwTextView) findViewById(R.id.tv_old_price_elder);
            tvDiscount = (HwTextView) findViewById(R.id.tv_coupon_elder);
            discount = findViewById(R.id.rl_discount_elder);
            tvDiscountName = (HwTextView) findViewById(R.id.tv_discount_name_elder);
        } else {
            findViewById(R.id.rl_info_elder).setVisibility(View.GONE);
            findViewById(R.id.rl_info).setVisibility(View.VISIBLE);
        }
        // The discount is shown only when a total exists and exceeds the paid amount; with total
        // 20 and paid 15 the coupon line reads "-" plus the symbol plus the formatted 5.0.
        if (StringUtil.isEmpty(fullDiscountPrice, true) || totalFloat <= amountFloat) {
            logInfo("refreshPayLayout hwAdvancedCardView is gone");
            payPriceLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
            totalPrice.setVisibility(View.GONE);
            tvDiscount.setVisibility(View.GONE);
        } else if (!StringUtil.isEmpty(amount, true) && !StringUtil.isEmpty(fullDiscountPrice, true)) {
            payPriceLayout.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.VISIBLE);
            logInfo("refreshPayLayout totalFloat > amountFloat ");
            totalPrice.setVisibility(View.VISIBLE);
            totalPrice.getPaint().setFlags(17);
            tvDiscount.setVisibility(View.VISIBLE);
            totalPrice.setText(transCurrencySymbol + fullDiscountPrice);
            tvDiscount.setText("-" + transCurrencySymbol + MoneyUtils.formatAmount("" + (totalFloat - amountFloat)));
            if (TextUtils.isEmpty(discountName)) {
                discount.setVisibility(View.GONE);
            } else {
                discount.setVisibility(View.VISIBLE);
                tvDiscountName.setText(discountName);
            }
        }
        if (!TextUtils.isEmpty(this.cardCategory) && "2".equals(this.cardCategory)) {
            refreshHCardLayout(transCurrencySymbol, totalFloat, reward);
        }
    }

    public final void dropAnimClickImg() {
        SwipeResultDropAnimUtil.reportBI(this.mContext, this.cardListItem, "clickImg", this.dropImageSizes);
    }

    /**
     * Finds a drop config for the service, card type and city code, which may still be empty. It
     * needs an activity code, a first element and a link, and it passes all three element URLs on;
     * empty second or third URLs are dropped in preloadBitmaps.
     */
    public final void showDropAnimSub() {
        LogC.k(TAG, "enter showDromAnimSub");
        this.dropAnimCfg = SwipeResultDropAnimUtil.findValidCfg(this, this.mainService, this.cardType, WalletHmsLocationManager.getInstance().getCityCode());
        if (this.dropAnimCfg == null || TextUtils.isEmpty(this.dropAnimCfg.getActivityCode())) {
            LogC.k(TAG, "swipeResultAnimCfgBean or activityCode is null");
            return;
        }
        SwipeResultAnimCfgBean.DropAnimationConfig dropAnimationConfig = this.dropAnimCfg.getDropAnimationConfig();
        if (dropAnimationConfig == null || TextUtils.isEmpty(dropAnimationConfig.getDeElement1()) || TextUtils.isEmpty(dropAnimationConfig.getDeElementLink())) {
            LogC.k(TAG, "filterDropAnimCfg no avaiable data");
        } else {
            preloadBitmaps(new String[]{dropAnimationConfig.getDeElement1(), dropAnimationConfig.getDeElement2(), dropAnimationConfig.getDeElement3()});
        }
    }

    /**
     * Status "1" shows the scan-success text and "3" the pay-success text with the yuan amount
     * from "transAmount"; the drop animation starts for any status.
     */
    public final void dealRideCodeBus(Intent intent, String applyStatus) {
        LogC.k(TAG, "enter dealRideCodeBus type:" + applyStatus);
        TextView tvCost = (TextView) findViewById(R.id.tv_ridecode_in_state);
        findViewById(R.id.tv_ridecode_in_station).setVisibility(View.GONE);
        if ("1".equals(applyStatus)) {
            tvCost.setText(getString(ResourceUtil.getStringId(this, "transportation_ridecode_scan_success")));
        } else if ("3".equals(applyStatus)) {
            tvCost.setText(com.huawei.pay.R.string.pay_success);
            String cost = IntentUtils.F(intent, "transAmount");
            ((TextView) findViewById(R.id.tv_ridecode_currency)).setText(YUAN_SYMBOL);
            ((TextView) findViewById(R.id.tv_ridecode_price)).setText(cost);
            findViewById(R.id.rl_ridecode_price).setVisibility(View.VISIBLE);
        }
        showDropAnim();
    }

    /**
     * The listener is set only after a config was found, so dropAnimCfg is present here; the link
     * opens with the card's issuer id when a card item exists.
     */
    @HAInstrumented
    public final void onDropAnimClick(View view) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(DROP_ANIM_CLICK_TAG, DROP_ANIM_CLICK_INTERVAL)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        String dropClickLink = this.dropAnimCfg.getDropAnimationConfig().getDeElementLink();
        if (this.cardListItem == null) {
            ServicecardClickManager.launchUrl(this.mContext, dropClickLink, null);
        } else {
            ServicecardClickManager.launchUrlWithIssuer(this.mContext, dropClickLink, null, this.cardListItem.getIssuerId());
        }

        ThreadPoolFactory.executeByType(10010, TAG, "reallyShowDropAnim", () -> dropAnimClickImg());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The city code and permission checks run on a worker.
     */
    public final void showDropAnim() {
        LogC.k(TAG, "enter showDropAnim");

        ThreadPoolFactory.executeByType(10010, TAG, "showDropAnim", () -> requestLocationOrNot());
    }

    /**
     * Status "1" shows the in station, "2" the out station and starts the drop animation, and "3"
     * the scan-success text with the yuan amount.
     */
    public final void dealRideCodeMetro(Intent intent, String applyStatus) {
        LogC.k(TAG, "enter dealRideCodeMetro type:" + applyStatus);
        TextView tvState = (TextView) findViewById(R.id.tv_ridecode_in_state);
        TextView tvCost = (TextView) findViewById(R.id.tv_ridecode_in_station);
        if ("1".equals(applyStatus)) {
            String inStation = IntentUtils.F(intent, "inStationName");
            String transportEnter = getString(ResourceUtil.getStringId(this, "swipe_card_notice_in"));
            tvCost.setText(inStation);
            tvState.setText(transportEnter + COLON);
        } else if ("2".equals(applyStatus)) {
            String outStation = IntentUtils.F(intent, "outStationName");
            String transportOut = getString(ResourceUtil.getStringId(this, "swipe_card_notice_out"));
            tvCost.setText(outStation);
            tvState.setText(transportOut + COLON);
            LogC.k(TAG, "enter dealRideCodeMetro showDropAnim");
            showDropAnim();
        } else if ("3".equals(applyStatus)) {
            tvCost.setVisibility(View.GONE);
            tvState.setText(getString(ResourceUtil.getStringId(this, "transportation_ridecode_scan_success")));
            findViewById(R.id.rl_ridecode_price).setVisibility(View.VISIBLE);
            TextView transportPointLabel = (TextView) findViewById(R.id.tv_ridecode_currency);
            ((TextView) findViewById(R.id.tv_ridecode_price)).setText(IntentUtils.F(intent, "transAmount"));
            transportPointLabel.setText(YUAN_SYMBOL);
        }
    }

    public final void runDropAnim() {
        this.dropView.startDropAnimation();
    }

    /**
     * Plays the state GIF without the memory cache and, 270 ms later, the scale animation that
     * ends in getAdditionalContent. The card-face ad also loads here, so each time showCard runs
     * again in no-anim mode, as from onResume or onRefCardInfo, the ad is loaded again.
     */
    public final void startCardGifAnim(HwImageView stateImageView) {
        Glide.with(PayCommonContext.getInstance().getContext()).asGif().load(SwipeCardCloudRes.c).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new DcepSwipeUtil.GifListener()).into(stateImageView);
        this.stateImage.postDelayed(() -> showAfterLoad(stateImageView), 270L);
        if (canLoadAd()) {
            loadAd();
        } else {
            LogC.j(TAG, "do not loadAd,because curNativeAdId is null or isChildAccount or ExtendServiceOpenState false or isElderMode or SuperPowerSaving", false);
        }
    }

    /**
     * Fills the transport panel from the extras: the trade state and station, the balance with its
     * currency prefix, recharge tips based on the fen-formatted balance, and the cost. A non-zero
     * cost starts the drop animation, and trade types "2" and "3" may route to the metro line
     * service.
     */
    public final void showTransportInfo() {
        this.transportLayout.setVisibility(View.VISIBLE);
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        if (bundle == null) {
            return;
        }
        String transportBalance = bundle.getString("transportBalance");
        String transportCost = bundle.getString("transportPaid");

        String stationName = bundle.getString("transportStationName");
        String transportTradeType = bundle.getString("transportEntryOrExitDesc");
        LogC.a(TAG, "balance = " + transportBalance + ", cost = " + transportCost);
        updateTransportState(transportTradeType, stationName);
        String transportIssuerId = bundle.getString("transportIssuerId");
        String transportCurrency = Router.getInstance(this).getBalancePrefix(this, transportIssuerId);
        updateTransportBalance(transportBalance, transportCurrency, transportIssuerId);
        queryTransportRechargeTips(MoneyUtil.formatFenString(transportBalance));
        HwTextView priceValue = (HwTextView) findViewById(R.id.tv_transport_price);
        HwTextView unit = (HwTextView) findViewById(R.id.tv_transport_currency);
        RelativeLayout transportPay = (RelativeLayout) findViewById(R.id.rl_transport_price);
        // The price row is shown for a non-empty cost that is non-zero, or that SwipeBaseUtil.isAe110Card
        // accepts for this issuer.
        if (!TextUtils.isEmpty(transportCost) && (!isZeroAmount(transportCost) || SwipeBaseUtil.isAe110Card(this, transportIssuerId))) {
            transportPay.setVisibility(View.VISIBLE);
            unit.setVisibility(View.VISIBLE);
            priceValue.setVisibility(View.VISIBLE);
            unit.setText(transportCurrency);
            priceValue.setText(transportCost);
            TalkBackUtils.announceForAccessibility(getString(com.huawei.nfc.R.string.new_applet_pay_amount) + " " + transportCurrency + transportCost);
        } else {
            transportPay.setVisibility(View.GONE);
            unit.setVisibility(View.GONE);
            priceValue.setVisibility(View.GONE);
        }
        if (!isZeroAmount(transportCost)) {
            showDropAnim();
        }

        tryRouteToSwipeCardService(transportIssuerId, transportTradeType);
    }

    /**
     * Runs on a worker; deleting the config by activity code before refreshing the cache stops the
     * same drop campaign from being found on later pages.
     */
    public final void saveDropAnimState() {
        WalletCardInfoDBManager.getInstance(getApplicationContext()).deleteSwipeResultAnimCfg(this.dropAnimCfg.getActivityCode());
        SwipeResultUtil.refreshDropAnimCfg(getApplicationContext());
        SwipeResultDropAnimUtil.reportBI(this.mContext, this.cardListItem, "showAnim", this.dropImageSizes);
    }

    /**
     * Only for group 1 cards; onConfigurationChanged calls it again, so a new dialog replaces the
     * old one after rotation.
     */
    public final void showBiometricGuide() {
        if (this.uniCardInfo != null && this.uniCardInfo.getCardGroup() == 1) {
            GuideSetBiologicalVerifyDialog previousDialog = this.biometricGuideDialog;
            this.biometricGuideDialog = new GuideSetBiologicalVerifyDialog(this.mContext);
            this.biometricGuideDialog.show();
            // The previous dialog closes after the new one is shown, as its dismissal stamps today
            // and would keep the new one from showing.
            if (previousDialog != null) {
                previousDialog.dismissDialog();
            }
        }
    }

    /**
     * Badge states come from a service query, so the check runs on a worker.
     */
    public final void queryBadgeBusinessSupport(List<BaseServiceCardGroupBean> serviceCardGroupBeans) {
        ThreadPoolFactory.executeByType(10010, TAG, "swipe_icon_queryBadgeBusinessSupport", () -> dealWithBadge(serviceCardGroupBeans));
    }

    public final void refreshCashBack(String currencySymbol, float totalFloat, String cashReward) {
        refreshCashBackLayout(currencySymbol, totalFloat, cashReward, this.isUnionCashBack);
    }

    /**
     * Chooses the panel by card group: 1 and 5 bank, 2 transport, 4 and 6 access text with the
     * express check, 9 ride code, 20 digital currency, and the rest the generic success text.
     * English puts a space between the two strings. Groups 3 and member groups start the drop
     * animation, and benefits are requested for every group.
     */
    public final void showLayout() {
        String language = Locale.getDefault().getLanguage();
        LogC.k(TAG, "showLayout currentCardGroup:" + this.cardGroup);
        if (this.cardGroup == 1 || this.cardGroup == 5) {
            showBankInfo();
        } else if (this.cardGroup == 2) {
            showTransportInfo();
        } else if (this.cardGroup == 6) {
            this.accessLayout.setVisibility(View.VISIBLE);
            if (language.equals("en")) {
                this.successText.setText(getResources().getString(R.string.wb_shua_ka) + " " + getResources().getString(R.string.bankcard_euob_add_result_successful));
            } else {
                this.successText.setText(getResources().getString(R.string.wb_shua_ka) + getResources().getString(R.string.bankcard_euob_add_result_successful));
            }
            showAccessMsg();
        } else if (this.cardGroup == 4) {
            this.accessLayout.setVisibility(View.VISIBLE);
            if (language.equals("en")) {
                this.successText.setText(getResources().getString(R.string.wb_shua_ka) + " " + getResources().getString(R.string.nfc_bind_success));
            } else {
                this.successText.setText(getResources().getString(R.string.wb_shua_ka) + getResources().getString(R.string.nfc_bind_success));
            }
            showAccessMsg();
        } else if (this.cardGroup == 9) {
            showRideCodeInfo();
        } else if (this.cardGroup == 20) {
            showDcepLayout();
        } else {
            logInfo("showLayout_currentCardGroup = " + this.cardGroup);
            this.accessLayout.setVisibility(View.VISIBLE);
            if (language.equals("en")) {
                this.successText.setText(getResources().getString(R.string.wb_shua_ka) + " " + getResources().getString(R.string.bankcard_euob_add_result_successful));
            } else {
                this.successText.setText(getResources().getString(R.string.wb_shua_ka) + getResources().getString(R.string.bankcard_euob_add_result_successful));
            }
            if (this.cardGroup == 3 || MemberDisplayManager.isMemberCardGroup(this.cardGroup)) {
                showDropAnim();
            }
        }
        showBenefit();
    }

    /**
     * The card stays hidden when the total is below the parsed MoneyUtils.formatAmount("1") (0 if
     * it cannot be parsed), the reward switch is not "1", or extend service is off. A missing or
     * "0" reward shows the check-now state and marks cashbackResult 1; a real reward plays the
     * drop-and-fly animation. Both paths update the banner and report the result.
     */
    public final void refreshCashBackLayout(String currencySymbol, float totalFloat, String cashReward, boolean isUnion) {
        this.cashBackLabel.setText(isUnion ? getResources().getString(R.string.wb_swipe_result_cash_back_global_union) : getResources().getString(R.string.wb_swipe_result_cash_back_global));
        float limitFloat = StringUtil.parseFloat(MoneyUtils.formatAmount("1"), 0.0f);
        if (totalFloat < limitFloat || !CASH_REWARD_SWITCH_ON.equals(this.cashRewardSwitch) || !ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
            String extraMsg = "cashRewardSwitch is " + this.cashRewardSwitch + " totalFloat >= limitFloat " + (totalFloat >= limitFloat) + " extendServiceOpenState is " + ExtendServiceUtil.getInstance(this).isExtendServiceOpen();
            logInfo(extraMsg);
            BankHianalyticsUtil.reportLog(TAG, extraMsg);
            this.cashBackCard.setVisibility(View.GONE);
            return;
        }
        this.cashBackCard.setVisibility(View.VISIBLE);
        setupCashBackClick();
        LinkedHashMap<String, String> tmpMap = new LinkedHashMap<>();
        if (TextUtils.isEmpty(cashReward) || NO_CASH_REWARD.equals(cashReward)) {
            logInfo("refreshPayLayout cashReward is later");
            showCashBackUnchecked();
            this.cashbackResult = 1;
            tmpMap.put("cashback_result", "1");
        } else {
            logInfo("refreshPayLayout cashReward is no later");
            this.cashBackDisplayText = currencySymbol + MoneyUtils.formatAmount(cashReward);
            playCashBackAnim();
            tmpMap.put("cashback_result", "0");
        }
        updateHCardBannerCash(cashReward);
        tmpMap.put("versionCode", "" + PackageUtil.i(PayCommonContext.getInstance().getContext()));
        WalletHiAnalytics.t(0, "huaweicard_cashback_result", tmpMap);
        reportCashbackResult();
    }

    /**
     * Stores the query result for later views. A total of exactly "0.00" hides the total row, and
     * with no reward nothing more is shown; otherwise the layout is filled on the UI thread.
     */
    public final void onHCardCashBack(String reward, String currencySymbol, float totalFloat, String totalCashBackStr, String cashBackStr, boolean isUnion) {
        this.totalCashBack = totalCashBackStr;
        this.cashBackValue = cashBackStr;
        this.isUnionCashBack = isUnion;
        if (TextUtils.equals(totalCashBackStr, ZERO_AMOUNT)) {
            logInfo("totalCashBack is 0");
            this.totalCashBackLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(reward) || "0".equals(reward)) {
                logInfo("reward is 0");
                return;
            }
        } else {
            this.totalCashBackLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(this.cashBackValue)) {
            this.cashBackValue = ZERO_AMOUNT;
        }

        runOnUiThread(() -> refreshCashBack(currencySymbol, totalFloat, reward));
    }

    /**
     * The bus path is taken when serviceId is a non-empty prefix of "0200", such as "02" or
     * "0200", but not "02001"; any other value goes to the metro path.
     */
    public final void showRideCodeInfo() {
        this.closeButton.setText(getResources().getString(R.string.bank_card_scan_off));
        this.rideCodeLayout.setVisibility(View.VISIBLE);
        SafeIntent intent = new SafeIntent(getIntent());
        String type = IntentUtils.F(intent, "type");
        String serviceId = IntentUtils.F(intent, "serviceId");
        boolean isBus = false;
        if (!TextUtils.isEmpty(serviceId) && "0200".startsWith(serviceId)) {
            isBus = true;
        }
        LogC.k(TAG, "showRideCodeInfo isBus\uff1a" + isBus);
        if (isBus) {
            dealRideCodeBus(intent, type);
        } else {
            dealRideCodeMetro(intent, type);
        }
    }

    /**
     * Request 500 shows the feedback row again only when no feedback text is stored for this aid;
     * request 7234 opens the health code page whatever the result code is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500) {
            String content = UserCenterPreferences.getInstance(this).getString("swipe_card_feedback" + this.uniCardInfo.getAid(), "");
            this.feedbackLayout.setVisibility(TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
        } else if (requestCode == 7234) {
            SafeIntent safeIntent = new SafeIntent(new Intent(this, EpHealthCodeActivity.class));
            SafeStartActivityUtil.startActivity(this.mContext, safeIntent);
        }
    }

    /**
     * Handles native ad taps; with a known aid it reports the masked card name and the page start
     * time, then releases this page.
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (this.uniCardInfo != null && !TextUtils.isEmpty(this.uniCardInfo.getAid())) {
            String oldCardTitle = "";
            if (!TextUtils.isEmpty(this.uniCardInfo.getName())) {
                oldCardTitle = this.uniCardInfo.getName();
            }
            SwipeHianalyticsUtil.reportAdAction(this.mContext, this.uniCardInfo.getAid(), PassUtil.maskString(oldCardTitle), this.startTimeMillis);
            logInfo("onClick: ");
            SwipeResultUtil.releaseSwipeResultAct(this);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Recomputes the result width for the new screen width, reshows the biometric guide and
     * redraws the list.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.k(TAG, "onConfigurationChanged...");
        adjustRlSwipeResultWidth();
        showBiometricGuide();

        if (this.discountGoodsAdapter != null) {
            this.discountGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The log prefix must exist before the first log line, and views must be bound before
     * initListener and initData. The EventBus registration here is matched in onDestroy. Saved
     * state only changes needQueryWaitingTime, which initData reads through dealIntent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProcessTimestamp();
        logInfo("onCreate...");
        View view = LayoutInflater.from(this).inflate(R.layout.activity_swipe_result, null);
        setContentView(view);
        UiUtil.setMargins(view, 0, 0, 0, 0);
        UIUtil.setThemeBackgroundColor(this);

        EventBus.getDefault().register(this);

        // The flag is cleared before the service-card query refills it through
        // distributeComponent.
        SwipeResultCommonDataManager.setHasDistributedContent(false);
        queryNoDoubleCountLimit();
        if (KeyguardUtil.isScreenLocked(this.mContext)) {
            logInfo("onCreate...isFromScreenLocked is true");
            acquireWakeLock();
        }
        initView();
        initListener();
        if (savedInstanceState != null) {
            this.needQueryWaitingTime = savedInstanceState.getBoolean("needQueryWaitingTime", true);
            logInfo("onCreate...needQueryWaitingTime = " + this.needQueryWaitingTime);
        }
        this.locationHandler = new LocationHandler(this);
        initData();
        initDesktopShortcut();
        initWalletTipIfNeeded();
    }

    /**
     * Clears both handlers, the auto-finish timer and the close countdown so that no delayed work
     * reaches destroyed views, releases the ad filter, and stores noDoubleCount for the next page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        logInfo("onDestroy...");
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        if (this.queryHandler != null) {
            this.queryHandler.removeCallbacksAndMessages(null);
        }
        if (this.autoCountDown != null) {
            this.autoCountDown.cancel();
            this.autoCountDown = null;
        }
        if (this.adFilterManager != null) {
            this.adFilterManager.releaseData();
        }
        UserCenterPreferences.getInstance(this.mContext).putInt(NO_DOUBLE_COUNT_KEY, this.noDoubleCount);
        cancelTimeCountDown();

        EventBus.getDefault().unregister(this);
        ScreenUtil.j(false);
        if (this.desktopShortcutManager != null) {
            this.desktopShortcutManager.l();
        }
    }

    /**
     * A transport record delivered on the main thread updates the station and trade state and may
     * route to the metro service. When its trade type differs from transportApplyStatus and an
     * adapter exists, the normalized type is applied at once and recomputed from the record's
     * issuer id on a worker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ConsumeHciInfo hciInfo) {
        LogC.k(TAG, "event bus message");
        if (hciInfo != null && hciInfo.getRecord() != null) {
            String stationName = hciInfo.getRecord().getAsString("stationName");
            String transTypeRecord = hciInfo.getRecord().getAsString("transTypeRecord");

            tryRouteToSwipeCardService(hciInfo.getIssuerId(), transTypeRecord);
            updateTransportState(transTypeRecord, stationName);
            if (!TextUtils.equals(transTypeRecord, this.transportApplyStatus) && this.discountGoodsAdapter != null) {
                this.transportApplyStatus = SwipeModelResultUtil.normalizeTransType(transTypeRecord);
                this.discountGoodsAdapter.setAutoRechargeApplyStatus(this.transportApplyStatus);
                ThreadPoolFactory.executeByType(10010, TAG, "getAutoRechargeApplyStatus", (WalletRunnable) () -> getAutoRechargeApplyStatus(hciInfo));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logInfo("onPause...");
        if (this.discountGoodsAdapter != null) {
            this.discountGoodsAdapter.pauseBanner();
        }
    }

    /**
     * Message 99999 redraws the card, loading the cached card first if none was set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefCardInfo(MessageEvent messageEvent) {
        if (messageEvent.getWhat() == 99999) {
            if (this.uniCardInfo == null) {
                this.uniCardInfo = ExtendServiceUtil.getCachedCardInfo();
            }
            if (this.uniCardInfo != null) {
                showCard(this.uniCardInfo);
            }
        }
    }

    /**
     * A return from the red envelope button skips the rest, after the banner has resumed and the
     * auto-finish timer is canceled. Otherwise it refreshes the biometric state and lock-screen
     * flags, redraws the card except on the first resume after a swipe, and on later resumes
     * reloads the transport balance.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NotificationUtil.isAllSwitchOpen()) {
            LogC.k(TAG, "onResume, allSwitchOpen, closeWalletTip");
            closeWalletTip();
        }
        if (this.discountGoodsAdapter != null) {
            this.discountGoodsAdapter.resumeBanner();
        }
        if (this.autoCountDown != null) {
            this.autoCountDown.cancel();
            this.autoCountDown = null;
        }
        if (this.redEnvelopeItem != null && this.redEnvelopeItem.isClicked()) {
            this.redEnvelopeItem.setClicked(false);
            LogC.k(TAG, "click mBtnPickUp of mSwipeRedEnvelopeManager, skip resume event");
            return;
        }
        logInfo("onResume...");
        if (this.biometricGuideDialog != null) {
            this.biometricGuideDialog.refreshSettingState();
        }
        if (BankCardCommonUtil.isQRCodeFromScreenLock()) {
            KeyguardUtil.showWhenLockedAndScreenOn(this);
        }
        if (!(this.uniCardInfo == null || (this.firstResume && this.jumpFromSwipe))) {
            logInfo("onResume_showCard");
            refreshCardImage();
            showCard(this.uniCardInfo);
            showCardBillNotice();
        }
        if (!this.firstResume) {
            refreshTransBalance();
        }
        this.firstResume = false;
    }

    /**
     * Stores false so that a rebuilt page does not query and start the countdown again.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        logInfo("onSaveInstanceState...");
        outState.putBoolean("needQueryWaitingTime", false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        logInfo("onStart...");
    }

    /**
     * Each stop replaces the auto-finish timer with a new 1200000 ms one, and onResume cancels it,
     * so a page left in the background for 20 minutes finishes itself.
     */
    @Override
    public void onStop() {
        super.onStop();
        logInfo("onStop...");
        if (this.autoCountDown != null) {
            this.autoCountDown.cancel();
            this.autoCountDown = null;
        }
        this.autoCountDown = new TimeCountDownAuto(1200000L, 1000L);
        this.autoCountDown.start();
        if (this.dropView != null) {
            this.dropView.stopDropAnimation();
        }
    }

    public final void setupCashBackClick() {
        this.cashBackTitle.setText(getResources().getString(ResourceUtil.getStringId(this.mContext, "huaweicard_cashback_totlal_cashback_new")));
        this.totalCashBackLayout.setOnClickListener(this::onCashBackClick);
    }

    /**
     * The tip comes from a router query, so it runs on a worker.
     */
    public final void queryTransportRechargeTips(String cost) {
        ThreadPoolFactory.executeByType(10010, TAG, "showSwipeRechargeTips", () -> queryRouterBankPrice(cost));
    }

    /**
     * Shows the station when present and the trade label, with a colon when a station follows;
     * with trade type "2" and station "A" the views read the in text plus ":" and "A". With
     * neither, the generic success text is shown.
     */
    public final void updateTransportState(String tradeType, String stationName) {
        HwTextView transportState = (HwTextView) findViewById(R.id.tv_transport_state);
        HwTextView transportStation = (HwTextView) findViewById(R.id.tv_transport_station);
        if (!TextUtils.isEmpty(stationName)) {
            transportStation.setVisibility(View.VISIBLE);
            transportStation.setText(stationName);
        } else {
            transportStation.setVisibility(View.GONE);
        }
        String typeText = getTransportTypeText(tradeType);
        if (!TextUtils.isEmpty(typeText)) {
            transportState.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(stationName)) {
                transportState.setText(typeText + COLON);
            } else {
                transportState.setText(typeText);
            }
        } else {
            transportState.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(stationName) && TextUtils.isEmpty(tradeType)) {
            transportState.setVisibility(View.VISIBLE);
            if (Locale.getDefault().getLanguage().equals("en")) {
                transportState.setText(getResources().getString(R.string.wb_shua_ka) + " " + getResources().getString(R.string.nfc_bind_success));
            } else {
                transportState.setText(getResources().getString(R.string.wb_shua_ka) + getResources().getString(R.string.nfc_bind_success));
            }
        }
    }

    /**
     * Prefers the internal "redirectName[0]" value and falls back to the card's redirect name;
     * showAdTitle reads it later.
     */
    public final void setBannerTitle(BaseServiceCardBean oneCard) {
        this.adTitle = oneCard.getInternalValue("redirectName[0]", oneCard.getRedirectName());
    }

    /**
     * After showing the tip it records the display and simulates a touch, so a countdown started
     * later neither updates the button nor closes the page while the tip is up.
     */
    public final void initWalletTipIfNeeded() {
        LogC.k(TAG, "showWalletTip");
        if (!NotificationTipUtil.canShow("SwipeResultPage", this.cardGroup)) {
            LogC.e(TAG, "showWalletTip, can not show");
            return;
        }
        initWalletTip();
        if (this.walletTipLayout != null) {
            this.walletTipLayout.setVisibility(View.VISIBLE);
            NotificationTipUtil.recordShown();
            onUserTouch();
            BaseHianalyticsUtil.reportDescriptionWithLog("WALLET_TIP", 2, TAG + " show walletTipLayout");
            LinkedHashMap<String, String> eventMap = new LinkedHashMap<>();
            eventMap.put("view", TAG + " walletTipLayout");
            eventMap.put("action", "show");
            WalletHiAnalytics.t(0, "WALLET_TIP", eventMap);
        }
    }

    /**
     * Runs on a worker; only the first bean of the title group is used, and it is applied on the
     * UI thread.
     */
    public final void queryTitle(IServiceCard serviceCard) {
        List<String> dataStr = serviceCard.queryServiceCardIds(this.mContext, SWIPE_RESULT_TITLE, "", SwipeResultUtil.getCardIdOrDefault(this.mainService), SwipeResultUtil.getCardKeyOrDefault(this.cardType));
        if (dataStr != null && dataStr.size() >= 1) {
            List<BaseServiceCardBean> serviceAdapterData = new SwipeResultGroupJsonAdapter().getDataFromJson(dataStr);
            if (serviceAdapterData.size() >= 1) {
                BaseServiceCardBean oneCard = serviceAdapterData.get(0);
                runOnUiThread(() -> setBannerTitle(oneCard));
            }
        }
    }

    /**
     * Hides the three sections and fades them in together over 270 ms after a 90 ms delay,
     * overlapping the 360 ms slide.
     */
    public final void startEntryAnimation() {
        this.cardDetailLayout.setAlpha(0.0f);
        this.contentLayout.setAlpha(0.0f);
        this.bottomLayout.setAlpha(0.0f);
        ObjectAnimator cardDetailAnim = ObjectAnimator.ofFloat(this.cardDetailLayout, "alpha", new float[]{0.0f, 1.0f});
        ObjectAnimator contentAnim = ObjectAnimator.ofFloat(this.contentLayout, "alpha", new float[]{0.0f, 1.0f});
        ObjectAnimator bottomAnim = ObjectAnimator.ofFloat(this.bottomLayout, "alpha", new float[]{0.0f, 1.0f});
        AnimatorSet as = new AnimatorSet();
        as.setDuration(270L);
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.playTogether(cardDetailAnim, contentAnim, bottomAnim);
        as.setStartDelay(90L);
        as.start();
    }

    /**
     * Message 1001 makes LocationHandler start the drop-animation lookup.
     */
    public final void stopLocation() {
        if (this.locationHandler != null) {
            LogC.k(TAG, "handleMessage stop location");
            this.locationHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * Runs the simulated touch only while the activity is alive.
     */
    public final void onLicenseResultUi(Boolean isSuccess) {
        if (!isSuccess) {
            return;
        }
        UIUtil.runOnUiThreadIfAlive(this, this::onUserTouch);
    }

    /**
     * Drops the image from 1200 px above over 500 ms, loading its picture when the drop starts;
     * when it ends the image shakes and the fly animation is scheduled. Nothing plays once the
     * activity is finishing or destroyed.
     */
    public final void playCashBackAnim() {
        if (!isFinishing() && !isDestroyed()) {
            this.cashBackTicker.setGravity(8388611);
            this.cashBackNumText.setGravity(8388611);
            this.cashBackNumText.setText(YUAN_SYMBOL + this.cashBackValue + ARROW_SUFFIX);
            Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, -1200.0f, 0.0f);
            translateAnimation.setDuration(500L);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            this.cashBackAnimImage.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    SwipeResultActivity.this.cashBackAnimImage.startAnimation(SwipeResultActivity.this.createShakeAnim());
                    SwipeResultActivity.this.scheduleFlyAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    Glide.with(SwipeResultActivity.this).load(SwipeCardCloudRes.e).diskCacheStrategy(DiskCacheStrategy.DATA).into(SwipeResultActivity.this.cashBackAnimImage);
                }
            });
        }
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }

    /**
     * Without double-click power-button support the page just closes. Group 1 cards opened another
     * way count closes and show the quick-pay dialog on the close that makes the count equal the
     * limit, instead of finishing; with limit 10, the 10th close shows it and the 11th closes
     * normally.
     */
    public final void finishOrDialog() {
        this.isPhoneFeatureOn = PhoneFeatureUtil.isDoubleClickPowerBtnSupported();
        boolean fromDoubleClick = "double_click_power_btn".equals(this.jumpSource);
        this.isDoubleClickPowerBtn = fromDoubleClick;
        if (!this.isPhoneFeatureOn) {
            finish();
            return;
        }
        if (!fromDoubleClick && this.cardGroup == 1) {
            // After enough swipes without the double-click entry, suggest enabling it once.
            if (++this.noDoubleCount == this.doubleCountLimit) {
                SwipeDialogUtil.checkDoubleClickQuickPay(this, DoubleClickPowerBtnUtil.isUiPowerBtnEnabled(this.mContext));
            } else {
                finish();
            }
        } else if (fromDoubleClick && this.cardGroup == 1) {
            this.noDoubleCount = ++this.doubleCountLimit;
            finish();
        } else {
            finish();
        }
    }

    /**
     * With a known city code, or without both location permissions, it goes straight to the config
     * lookup; otherwise it first requests a location, whose callbacks lead to the same lookup.
     */
    public final void requestLocationOrNot() {
        if (TextUtils.isEmpty(WalletHmsLocationManager.getInstance().getCityCode())) {
            if (PermissionsUtil.isPermissionGranted(this.mContext, "android.permission.ACCESS_FINE_LOCATION") && PermissionsUtil.isPermissionGranted(this.mContext, "android.permission.ACCESS_COARSE_LOCATION")) {
                LogC.k(TAG, "hasPermission start location");
                requestLocation();
            } else {
                LogC.k(TAG, "no permission to location");
                showDropAnimSub();
            }
        } else {
            LogC.k(TAG, "no need location");
            showDropAnimSub();
        }
    }

    /**
     * 500 ms gives the shake time to run its two 200 ms passes before the image flies.
     */
    public final void scheduleFlyAnim() {
        if (this.mainHandler != null) {
            this.mainHandler.postDelayed(this::startFlyAnim, 500);
        }
    }

    public final Animation createShakeAnim() {
        Animation shakeAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -50.0f);
        shakeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        shakeAnim.setDuration(200L);
        shakeAnim.setRepeatCount(1);
        shakeAnim.setRepeatMode(2);
        return shakeAnim;
    }

    /**
     * The banner content is loaded only after the state image's scale animation ends.
     */
    public final void showAfterLoad(HwImageView stateImageView) {
        SwipeResultUtil.startScaleAnim(stateImageView, this::getAdditionalContent);
    }

    /**
     * Called from the wait-time worker, so the timer is created on the UI thread; 0 starts
     * nothing.
     */
    public final void startWaitCountDown(int waitSeconds) {
        logInfo("querySwipeResultWaitingTime waitTime = " + waitSeconds);
        if (waitSeconds != 0) {
            runOnUiThread(() -> startCountDown(waitSeconds));
        }
    }

    /**
     * Needs a banner slot id; a null content string stops here, and non-null content is searched
     * for its ServiceCard segment.
     */
    public final void getAdditionalContent() {
        if (TextUtils.isEmpty(this.bannerAdId)) {
            LogC.m(TAG, "getAdditionalContent curBannerAdId is null", false);
            return;
        }
        String content = PpsAdsFilterUtil.getAdditionalContentByCardType(SWIPE_RESULT_BANNER, this.bannerAdId, this.mainService, this.cardType);
        LogC.m(TAG, "getAdditionContent is" + content, false);
        if (content == null) {
            return;
        }
        dealAdditionalContent(content);
    }

    public final void setTransportRechargeTips(String tips) {
        this.transportRechargeTips.setText(tips);
        this.transportRechargeTips.setVisibility(View.VISIBLE);
    }

    /**
     * Slides rootLayout from its current offset to 0 while the card scales to about 0.85. When the
     * 360 ms set ends, the state image appears with its GIF, and 600 ms later the intelligent
     * dialog gets the card item and the last filter content.
     */
    public final void startTransAnim() {
        logInfo("startTransAnim...");
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this.rootLayout, "translationY", new float[]{this.rootLayout.getTranslationY(), 0.0f});
        ObjectAnimator aniX = ObjectAnimator.ofFloat(this.parentView, "scaleX", new float[]{1.0f, 0.8494f});
        ObjectAnimator aniY = ObjectAnimator.ofFloat(this.parentView, "scaleY", new float[]{1.0f, 0.8513f});
        AnimatorSet as = new AnimatorSet();
        as.setDuration(360L);
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.playTogether(translationY, aniX, aniY);
        as.start();
        startEntryAnimation();
        as.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                SwipeResultActivity.this.logInfo("onAnimationEnd" + parentView.getWidth() + "--" + parentView.getHeight());
                stateImage.setVisibility(View.VISIBLE);
                SwipeResultActivity.this.startCardGifAnim(stateImage);
                stateImage.postDelayed(() -> showIntelligentDialog(cardListItem, SwipeResultUtil.getLastFilterContent()), 600L);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    public final View createDcepCardView(UniCardInfo cardInfo) {
        return new CardAnimImageView(this, DcepCardViewUtil.b(), DcepCardViewUtil.c(cardInfo.getBankIssuerID()), true);
    }

    /**
     * Without a card there is no aid to query; an empty or blank tip leaves the tip view hidden.
     */
    public final void queryRouterBankPrice(String tradeAmt) {
        if (this.uniCardInfo == null) {
            LogC.e(TAG, "uniCardInfo is null");
            return;
        }
        String tips = Router.getInstance(BaseCommonContext.a()).getSwipeRechargeBalanceTips(this.uniCardInfo.getAid(), tradeAmt);
        if (StringUtil.isEmpty(tips, true)) {
            return;
        }
        runOnUiThread(() -> setTransportRechargeTips(tips));
    }

    public final void fixTransportSubRedirect(List<BaseServiceCardGroupBean> serviceCardGroupBeans) {
        if ("transportcard".equals(this.mainService) && this.uniCardInfo != null && !ListUtils.b(serviceCardGroupBeans)) {
            for (BaseServiceCardGroupBean groupBean : serviceCardGroupBeans) {
                if (groupBean != null) {
                    List<BaseServiceCardBean> beanList = groupBean.getServiceCardBeanList();
                    if (!ListUtils.b(beanList)) {
                        for (BaseServiceCardBean serviceCardBean : beanList) {
                            if (serviceCardBean != null && !TextUtils.isEmpty(serviceCardBean.getSubRedirectUrl())) {
                                String subJson = serviceCardBean.getSubRedirectUrl();
                                // Top-up links need the issuer of the swiped card appended.
                                if ((subJson.contains("action=com.huawei.wallet.transit.action.TOPUP") || subJson.contains("action=com.huawei.nfc.intent.action.ENTRUSTRECHARGE")) && !subJson.contains("issuerId=")) {
                                    serviceCardBean.setSubRedirectUrl(subJson + "&issuerId=" + this.uniCardInfo.getBankIssuerID());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only groups 4 and 6 with an entry in WalletTaManager have pass data; others get null.
     */
    public final PassDataField getPassDataField(UniCardInfo cardInfo) {
        if (6 == cardInfo.getCardGroup() || 4 == cardInfo.getCardGroup()) {
            TACardInfo taCardInfo = WalletTaManager.getInstance(this).getCardByAid(cardInfo.getAid());
            if (taCardInfo != null) {
                String issuerId = taCardInfo.getBankIssuerId();
                return WhiteCardUtils.getPassDataField(taCardInfo.getPassTypeId(), issuerId);
            }
        }
        return null;
    }

    /**
     * Centres come from layout positions, so the translation is target minus start: a start of
     * (100, 200) and a target of (300, 50) move the image by (200, -150) while it shrinks to 0
     * over 500 ms. At the end the ticker runs from ¥0.00 to the reward and the total is written
     * out.
     */
    public final void startFlyAnim() {
        flyStartX = this.cashBackAnimImage.getLeft() + this.cashBackAnimImage.getWidth() / 2;
        flyStartY = this.cashBackAnimImage.getTop() + this.cashBackAnimImage.getHeight() / 2;
        flyTargetX = this.cashBackTicker.getLeft() + this.cashBackTicker.getWidth() / 2;
        flyTargetY = this.cashBackTicker.getTop() + this.cashBackTicker.getHeight() / 2;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.cashBackAnimImage, "scaleX", new float[]{1.0f, 0.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.cashBackAnimImage, "scaleY", new float[]{1.0f, 0.0f});
        float offsetX = -(flyStartX - flyTargetX);
        float offsetY = -(flyStartY - flyTargetY);
        ObjectAnimator yAxis = ObjectAnimator.ofFloat(this.cashBackAnimImage, "translationY", new float[]{offsetY});
        ObjectAnimator xAxis = ObjectAnimator.ofFloat(this.cashBackAnimImage, "translationX", new float[]{offsetX});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY).with(yAxis).with(xAxis);
        animatorSet.setDuration(500L);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                SwipeResultActivity.this.cashBackTicker.setTextWithAnimator("\u00a50.00");
                SwipeResultActivity.this.cashBackTicker.setTextWithAnimator(SwipeResultActivity.this.cashBackDisplayText);
                SwipeResultActivity.this.cashBackNumText.setText(YUAN_SYMBOL + SwipeResultActivity.this.totalCashBack + ARROW_SUFFIX);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
    }

    /**
     * Clears the stored filter content before using the card item, so a later page does not see
     * the same value.
     */
    public final void showIntelligentDialog(CardListItem cardItem, String swipeCardReadType) {
        SwipeResultUtil.setLastFilterContent("");
        if (cardItem == null) {
            return;
        }
        this.intelligentDialogManager.onCardSwiped(cardItem, this.isDoubleClickPowerBtn);
    }

    /**
     * Group 4 and "key_stdcar" issuers show the full number; groups 2, 3 and 9 show none. Other
     * numbers show their last four digits through a format string, so "1234567890" gives "7890",
     * and numbers shorter than 4 show nothing.
     */
    public final String getCardNumText(UniCardInfo cardInfo) {
        if (cardInfo.getCardGroup() == 4 || (!TextUtils.isEmpty(cardInfo.getBankIssuerID()) && cardInfo.getBankIssuerID().contains("key_stdcar"))) {
            return cardInfo.getCardNum();
        }
        if (cardInfo.getCardGroup() == 2 || cardInfo.getCardGroup() == 3 || cardInfo.getCardGroup() == 9) {
            return "";
        }
        String cardNum = cardInfo.getCardNum();
        if (!TextUtils.isEmpty(cardNum)) {
            int numLen = cardNum.length();
            if (numLen >= 4) {
                return getResources().getString(R.string.bankcard_nfc_card_num_show, cardNum.substring(numLen - 4));
            }
        }
        return "";
    }

    /**
     * Cancels any running timer first so that only one countdown drives the button; 5 seconds
     * gives a 5000 ms timer ticking every second.
     */
    public final void startCountDown(int waitSeconds) {
        cancelTimeCountDown();
        this.timeCountDown = new TimeCountDown(waitSeconds * 1000L, 1000L);
        this.timeCountDown.start();
    }

    /**
     * A positive value adds the seconds in brackets, such as "(5s)"; 0 or less shows the plain
     * text.
     */
    public final void updateCloseButtonStyle(int curTime) {
        LogC.m(TAG, "updateCloseButtonStyle  waitTime = " + curTime, false);
        String btnText = getResources().getString(R.string.bank_card_scan_off);
        if (curTime > 0) {
            String countDownText = btnText + "(" + curTime + "s)";
            this.closeButton.setText(countDownText);
            return;
        }
        this.closeButton.setText(btnText);
    }

    /**
     * Pending-reward state: the total stays visible, the animation views hide, and "check now"
     * opens the cashback page.
     */
    public final void showCashBackUnchecked() {
        this.cashBackNumText.setText(YUAN_SYMBOL + this.cashBackValue + ARROW_SUFFIX);
        this.seeNowText.setVisibility(View.VISIBLE);
        this.cashBackAnimImage.setVisibility(View.GONE);
        this.cashBackTicker.setVisibility(View.GONE);
        this.seeNowText.setText(getResources().getString(R.string.wb_bankcard_open_check_now_tip));
        this.seeNowText.setTextColor(getResources().getColor(com.huawei.wallet.bankcard.R.color.emui_color_secondary));
        this.seeNowText.setOnClickListener(this::onCheckNowClick);
    }

    public final void updateTransBalanceDisplay(String balance, String transportCurrency) {
        updateTransportBalance(MoneyUtil.formatFenString(balance), transportCurrency, this.uniCardInfo.getBankIssuerID());
    }

    /**
     * Group 2 only; the balance is read from the card database on a worker.
     */
    public final void refreshTransBalance() {
        if (this.cardGroup != 2) {
            return;
        }
        if (this.uniCardInfo == null) {
            LogC.k(TAG, "updateTransBalance, uniCardInfo is null");
            return;
        }

        ThreadPoolFactory.executeByType(10010, TAG, "updateTransBalance", (WalletRunnable) () -> updateTransBalanceAsync());
    }

    /**
     * Tags the banner with "swipeBanner:" plus the reward before it goes to queryCardInfo, only
     * for CardGlUtil.l cards.
     */
    public final void updateHCardBannerCash(String reward) {
        if (this.uniCardInfo != null && CardGlUtil.l(this.uniCardInfo)) {
            LogC.k(TAG, "hCardBannerCash getHuaweiCardMainInfo start");
            View view = findViewById(R.id.hcard_banner_cash_back);
            CardRounter rounter = new CardRounter<>();
            rounter.setProductId(this.uniCardInfo.getBankProductID());
            rounter.setCardType(this.uniCardInfo.getType());
            rounter.setObj(SWIPE_BANNER + ":" + reward);
            view.setTag(rounter);
            FinancialRouter.getHuaweiCardManager(this.mContext).queryCardInfo(this, view, null);
        }
    }

    /**
     * Finds the swipe record by the SHA-256 hex of the logical card number, decrypts the first
     * row's balance, and posts it to the UI while the activity is alive; a missing card or balance
     * changes nothing.
     */
    public final void updateTransBalanceAsync() {
        LogC.k(TAG, "updateTransBalance Start");
        TACardInfo taCardInfo = WalletTaManager.getInstance(this).getCardByAid(this.uniCardInfo.getAid());
        if (taCardInfo == null) {
            LogC.k(TAG, "updateTransBalance, taCardInfo is null");
            return;
        }
        List<Map<String, String>> cardList = WalletCardInfoDBManager.getInstance(BaseCommonContext.a()).querySwipeCardData(CommonUtil.sha256Hex(taCardInfo.getLogicCardNo()));
        if (!ListUtils.b(cardList) && !StringUtil.isEmpty(cardList.get(0).get("balance"), true)) {
            String balance = CommonUtil.decryptWithAegis(cardList.get(0).get("balance"));
            String transportCurrency = Router.getInstance(this).getBalancePrefix(this, this.uniCardInfo.getBankIssuerID());
            if (!isFinishing() && !isDestroyed()) {
                UIUtil.runOnUIThread((WalletRunnable) () -> updateTransBalanceDisplay(balance, transportCurrency));
                LogC.k(TAG, "updateTransBalance End");
            }
        }
    }

    /**
     * Holds the activity weakly so that a pending message does not keep a destroyed page in
     * memory; it is created in onCreate and so runs on the main looper.
     */
    public static class LocationHandler extends Handler {
        public final WeakReference<SwipeResultActivity> activityRef;

        public LocationHandler(SwipeResultActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            SwipeResultActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.k(TAG, "LocationHandler handleMessage activity is null");
                return;
            }
            // Message 1001 from stopLocation starts the drop-animation lookup unless the page is
            // finishing.
            if (msg.what == 1001 && !activity.isFinishing()) {
                LogC.k(TAG, "handleMessage stop location");
                activity.showDropAnimSub();
            }
        }
    }

    /**
     * Finishes the page when the time runs out, whether or not the user touched it; onResume and
     * onDestroy cancel it.
     */
    public class TimeCountDownAuto extends CountDownTimer {
        public TimeCountDownAuto(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            LogC.m(TAG, "TimeCountDownAuto start", false);
        }

        @Override
        public void onFinish() {
            LogC.m(TAG, "TimeCountDownAuto onFinish", false);
            SwipeResultActivity.this.finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Close-button countdown: ticks are ignored after a touch, and the page finishes at the end
     * only if nobody touched it.
     */
    public class TimeCountDown extends CountDownTimer {
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            LogC.m(TAG, "TimeCountDown start", false);
        }

        @Override
        public void onFinish() {
            LogC.m(TAG, "TimeCountDown onFinish", false);
            if (!SwipeResultActivity.this.userTouched) {
                SwipeResultActivity.this.logInfo("TimeCountDown onFinish hasTouch false");
                SwipeResultActivity.this.finish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (SwipeResultActivity.this.userTouched) {
                return;
            }
            // Adds 1 so that the label counts down to 1 instead of 0: 4500 ms left shows "(5s)".
            SwipeResultActivity.this.updateCloseButtonStyle((int) (millisUntilFinished / 1000L) + 1);
        }
    }
}
