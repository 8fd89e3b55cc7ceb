/*
 * Builds and maintains the card-package list for a wallet screen. The list is a CardViewBeanEx
 * list that first holds guide entries; as each card-type manager reports back, that type's group
 * is removed and rebuilt with a title entry and its cards. start() adds the guide entries on the
 * calling thread, then runs loadAllData through ThreadPoolFactory, which creates each manager
 * lazily and starts its load. Manager callbacks, many of them WeakReference wrappers, funnel into
 * sendToHandler and handlerData, which edit cardList under the static LOCK. Most handlers end by
 * re-sorting and calling dispatchCardList, which copies cardList into cachedCardList and posts a
 * delayed message that uiHandler turns into cardView.showCards on the main thread. A
 * MultiCondition built from six condition bits is completed by the handlers until its callback
 * sets pageReady, which shortens later delays; refresh() and release() stop the managers, drop
 * pending messages and clear the stored callbacks.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.card;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.android.dynamicfeature.plugin.language.LanguageFeatureCompat;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.util.CurvePreBundleUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.jssdk.base.hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.pass.common.presenter.ILoyaltyCardDataCallBack;
import com.huawei.wallet.pass.common.presenter.LoyaltyCardDataManager;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.giftcard.callback.IOverseaGiftCardDataCallBack;
import com.huawei.wallet.pass.giftcard.data.OverseaGiftCardDataManager;
import com.huawei.wallet.pass.membership.common.presenter.IMembershipDataCallBack;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.other.OtherCardDataManager;
import com.huawei.wallet.pass.other.callback.OtherPassCallBack;
import com.huawei.wallet.pass.ticket.common.callback.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.common.controller.TicketPassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.AccessKeyBackUpManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.usercenter.cards.idcard.EidCardDataCallBack;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.cards.medicarecard.MedicareCardViewManager;
import com.huawei.wallet.usercenter.cards.membership.MembershipCardViewManager;
import com.huawei.wallet.usercenter.cards.onecard.OneCardPassDataCallBack;
import com.huawei.wallet.usercenter.cards.onecard.OneCardPassViewManager;
import com.huawei.wallet.usercenter.cards.rechargecard.RechargeCardViewManager;
import com.huawei.wallet.usercenter.epidemic.EpidemicPreventionCardViewManager;
import com.huawei.wallet.usercenter.epidemic.callback.EpidemicPreventionCardDataCallBack;
import com.huawei.wallet.usercenter.main.cardnum.bean.CardNumCount;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessCardCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.accesscard.AccessPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.decp.DcepManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.ridecode.TrafficRideCodeManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.ridecode.TrafficRideCodeQueryCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficCardPackageManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.TrafficCardQueryCallBack;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageSharedPreferences;
import com.huawei.wallet.usercenter.main.cardpackage.utils.CardPackageUtils;
import com.huawei.wallet.usercenter.main.cardpackage.utils.OverseasCardPackageConstants;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.walletcard.cardholderview.privatra.BlueAccountViewManager;
import com.huawei.wallet.usercenter.walletcard.cardholderview.curve.CurveCardViewManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.LocalCloudAndOtherDeviceUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.walletmain.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 卡包卡片逻辑处理
 */
public class CardPresenter implements CardContract.CardPresenter {
    /**
     * Message codes 0 to 17 select the branch in handlerData and handleDefaultData. The code
     * travels through sendToHandler as accountRefType and is never posted to uiHandler, whose only
     * message is FLAG_DEFAULT.
     */
    public static final int MSG_DECP = 0;

    public static final int MSG_BANK = 1;

    public static final int MSG_MEMBERSHIP = 2;

    public static final int MSG_ACCESS = 3;

    public static final int MSG_TRAFFIC = 4;

    public static final int MSG_OTHER_CARDS = 5;

    public static final int MSG_ONE_CARD = 6;

    public static final int MSG_BLUE_CODE = 7;

    public static final int MSG_RIDE_CODE = 8;

    public static final int MSG_GIFT = 9;

    public static final int MSG_TICKETS = 10;

    /**
     * Value 11 has no case in handlerData or in handleDefaultData, so a result sent with it would
     * only be logged twice and change nothing.
     */
    public static final int MSG_ACCESS_CARD_EXTRA = 11;

    /**
     * Sent by MTrafficRideCodeQueryCallBack when the ride code query returns null. Its handler,
     * clearRideCodeGroup, only strips the ride code group and does not dispatch.
     */
    public static final int MSG_RIDE_CODE_EMPTY = 12;

    public static final int MSG_OTHER_ENTITY = 13;

    public static final int MSG_RECHARGE = 14;

    public static final int MSG_EP_CARD = 15;

    public static final int MSG_CURVE = 16;

    public static final int MSG_MEDICARE = 17;

    // 初始化 标志按顺序置位
    public static final int CONDITION_BANK = 0x2;

    /**
     * Each CONDITION value is a single bit. initMultiCondition ORs all six (0x2 | 0x4 | 0x8 | 0x10
     * | 0x20 | 0x40 = 0x7E), and each handler passes only its own bit to completeTask, guarded by
     * a null check and !pageReady.
     */
    public static final int CONDITION_TRAFFIC = 0x4;

    // 智能钥匙
    public static final int CONDITION_ACCESS = 0x8;

    // 会员卡
    public static final int CONDITION_MEMBERSHIP = 0x10;

    // 流行病卡
    public static final int CONDITION_EP = 0x20;

    // 其他实体卡
    public static final int CONDITION_OTHER = 0x40;

    // 延迟提交界面数据时间 小
    public static final long DELAY_SHORT_MS = 100L;

    // 延迟提交界面数据时间 中
    public static final long DELAY_MEDIUM_MS = 400L;

    // 延迟提交界面数据时间 大
    public static final long DELAY_LONG_MS = 700L;

    /**
     * The only what-value uiHandler acts on. dispatchCardList chooses among the three delays
     * above: 100 ms or 400 ms when there is data, otherwise an immediate first push or 700 ms.
     */
    public static final int FLAG_DEFAULT = 1;

    /**
     * 扩展服务是否开启
     */
    public static boolean extendServiceOpen;

    public static final String TAG = "CARD_PACKAGE_" + CardPresenter.class.getSimpleName();

    /**
     * A static monitor taken by handlerData, so result handling for every CardPresenter instance
     * in the process is serialised. The UI snapshot uses the instance monitor instead;
     * dispatchCardList takes that one while already holding this one.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Curve入口隐藏是否已上报
     */
    public static volatile boolean curveEntranceHidden = false;

    /**
     * Created by onPause on its first call. reloadAllCards calls onPause when this is still null,
     * so the first ride code query also creates the manager.
     */
    public TrafficRideCodeManager rideCodeManager;

    /**
     * Set up by loadEidCardData only on the domestic home, with other-entity support, a logged-in
     * account and elder mode off.
     */
    public EidCardViewManager eidCardViewManager;

    public EpidemicPreventionCardViewManager epidemicCardViewManager;

    public MedicareCardViewManager medicareCardViewManager;

    /**
     * Set true only by the MultiCondition callback. Until then, handlers complete their condition
     * bit and dispatchCardList uses the longer delays. Afterwards, completeTask is no longer
     * called and delays drop to 100 ms.
     */
    public volatile boolean pageReady;

    /**
     * Replaced by a new MOneCardPassDataCallBack on every loadOneCardPassData call and nulled by
     * refresh. The callback refers back to the presenter only through a WeakReference.
     */
    public OneCardPassDataCallBack oneCardDataCallBack;

    /**
     * 结果回调
     */
    public IMembershipDataCallBack membershipDataCallBack;

    public ILoyaltyCardDataCallBack loyaltyDataCallBack;

    /**
     * Recreated by every onDestroy call, together with a new OverseaGiftCardDataManager, and
     * nulled by refresh.
     */
    public IOverseaGiftCardDataCallBack giftDataCallBack;

    public TrafficRideCodeQueryCallBack rideCodeQueryCallBack;

    /**
     * Assigned when loadEidCardData sets up eid loading and nulled unconditionally by refresh.
     */
    public EidCardDataCallBack eidDataCallBack;

    /**
     * Created once by initMultiCondition at the start of loadAllData. Every completeTask call
     * checks it for null, so results arriving through resumeLoading before any loadAllData skip
     * the condition bookkeeping.
     */
    public MultiCondition multiCondition;

    /**
     * 老年模式
     */
    public boolean elderModeEnabled;

    public CardViewBeanEx cardBean;

    // 支付卡管理类
    public FinancialCardManagerApi financialCardManager;

    public BlueAccountViewManager blueAccountViewManager;

    public CurveCardViewManager curveCardViewManager;

    // 会员卡管理类
    public MembershipCardViewManager membershipCardViewManager;

    /**
     * Created and loaded only on the first loadLoyaltyCardData call. reloadAllCards does not
     * reload it, so loyalty data comes from that first load.
     */
    public LoyaltyCardDataManager loyaltyCardDataManager;

    // 门禁卡管理类
    public AccessPackageManager accessPackageManager;

    public RechargeCardViewManager rechargeCardViewManager;

    /**
     * 交通卡管理对象
     */
    public TrafficCardPackageManager trafficCardPackageManager;

    public OverseaGiftCardDataManager overseaGiftCardDataManager;

    public OneCardPassViewManager oneCardPassViewManager;

    public OtherCardDataManager otherCardDataManager;

    public DcepManager dcepManager;

    public boolean hasInitDone = false;

    // 是否支持 车钥匙、门禁卡
    public boolean keysSupported = false;

    /**
     * Read by most add and handle methods to choose between the overseas layout and the domestic
     * layout. Overseas uses single cards from addOneCard, sorted by CARD_TYPE_CODES; domestic uses
     * titled groups sorted with dividers. Set it through setOverseaHome before start, so the
     * initial guide entries match the layout.
     */
    public boolean overseaHome = false;

    /**
     * The working list, edited by addAllBannerItems on start's thread and by the handlers under
     * LOCK. The view gets copies through dispatchCardList, while getCardList exposes this live
     * list.
     */
    public List<CardViewBeanEx> cardList = new ArrayList<CardViewBeanEx>();

    /**
     * 是否第一次显示
     */
    public volatile boolean firstPush = true;

    /**
     * 延迟提交cardList到界面
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. It first removes every other FLAG_DEFAULT still queued, so a
        // burst of dispatches ends in one showCards of the newest snapshot. For example, posts due
        // at 400 ms and 700 ms give one show at 400 ms, and the 700 ms message is removed.
        @Override
        public void handleMessage(@NonNull @NotNull Message message) {
            if (message.what == FLAG_DEFAULT) {
                uiHandler.removeMessages(FLAG_DEFAULT);
                // Skips the update when the activity is destroyed or finishing, so loader results
                // arriving late never reach a dead screen.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (cardView == null) {
                        return;
                    }
                    // Same monitor that dispatchCardList holds while replacing cachedCardList, so
                    // showCards always receives a fully built copy.
                    synchronized (CardPresenter.this) {
                        cardView.showCards(cachedCardList);
                    }
                }
            }
        }
    };

    /**
     * 提交到界面的卡片列表快照
     */
    public List<CardViewBeanEx> cachedCardList = new ArrayList<CardViewBeanEx>();

    /**
     * 当前显示的对象
     */
    public CardContract.CardView cardView;

    /**
     * The context for every manager, preference and support lookup. It must be non-null at
     * construction, because init4 calls getApplicationContext on it.
     */
    public Activity activity;

    // 是否支持华为支付
    public final boolean hwPaySupported;

    /**
     * Fragment variant. The fragment must already be attached, since its activity is dereferenced
     * in init4 during construction.
     */
    public CardPresenter(Fragment fragment, CardContract.CardView cardView) {
        this.cardView = cardView;
        this.activity = fragment.getActivity();
        // The view is linked to this presenter before any reading of settings or loading starts.
        this.cardView.setPresenter(this);
        this.hwPaySupported = CommonUtil.isDeviceUnsupported();
        init4();
    }

    public CardPresenter(Activity activity, CardContract.CardView cardView) {
        this.cardView = cardView;
        this.activity = activity;
        this.cardView.setPresenter(this);
        this.hwPaySupported = CommonUtil.isDeviceUnsupported();
        init4();
    }

    /**
     * Reads the extend-service switch into the static field, which handlerMembershipData later
     * checks. It also caches the elder-mode flag that most loaders and guide methods test, then
     * calls CardNumCountManager.updateSupport2.
     */
    private void init4() {
        extendServiceOpen =
                ExtendServiceUtil.getInstance(activity.getApplicationContext()).isExtendServiceOpen();
        updateElderMode();
        CardNumCountManager.updateSupport2();
    }

    /**
     * Runs reloadAllCards through ThreadPoolFactory, so none of the reloads start on the caller's
     * thread.
     */
    public void resumeLoading() {
        ThreadPoolFactory.executeByType(10010, TAG, "resume",
                this::reloadAllCards);
    }

    /**
     * Reloads through existing managers where they exist. For ride code, other cards, one card and
     * epidemic cards, a null manager is created by the matching load method. Null traffic, access
     * and membership managers are left unloaded, and DECP is always reloaded.
     */
    private void reloadAllCards() {
        refreshCards();
        if (trafficCardPackageManager != null) {
            trafficCardPackageManager.loadData();
        }
        if (rideCodeManager != null) {
            rideCodeManager.loadRideCodeData();
        } else {
            // onPause is the method that creates rideCodeManager and starts the query, so this
            // path covers a first reload.
            onPause();
        }
        if (accessPackageManager != null) {
            accessPackageManager.loadData();
        }
        if (membershipCardViewManager != null) {
            membershipCardViewManager.loadData();
        }
        if (otherCardDataManager != null) {
            otherCardDataManager.loadData();
        } else {
            loadOtherCardData();
        }
        if (oneCardPassViewManager != null) {
            oneCardPassViewManager.start();
        } else {
            loadOneCardPassData();
        }
        if (epidemicCardViewManager != null) {
            epidemicCardViewManager.loadCardData();
        } else {
            loadEpCardPassData();
        }

        loadDecp();
    }

    /**
     * Elder mode skips membership entirely but still completes CONDITION_MEMBERSHIP. Domestic
     * accounts use the membership manager and others the loyalty manager; both report back as
     * MSG_MEMBERSHIP into the same group.
     */
    private void loadMembershipEntry() {
        if (elderModeEnabled) {
            CardNumCountManager.cardNumCount.setMemberShipCardCount(0);
            LogC.info(TAG, "isEldermode, no need loadMemberShipData");
            if (multiCondition != null && !pageReady) {
                multiCondition.completeTask(CONDITION_MEMBERSHIP);
            }
            return;
        }

        LogC.infoWithFlag(TAG, "loadMemberShipData start", false);
        if (AccountComonUtil.isTouristChina(activity)) {
            loadMembershipData();
        } else {
            loadLoyaltyCardData();
        }
    }

    /**
     * Idempotent, because loadAllData may run more than once. The MultiCondition gets the six bits
     * ORed (0x7E) and a callback whose only effect besides logging is setting pageReady.
     */
    private void initMultiCondition() {
        if (multiCondition != null) {
            return;
        }
        multiCondition = new MultiCondition(CONDITION_BANK | CONDITION_EP | CONDITION_MEMBERSHIP | CONDITION_TRAFFIC | CONDITION_ACCESS | CONDITION_OTHER,
                () -> {
                    LogC.infoWithFlag(TAG, "CardNumCountManager-multiCondition done handlerAddDataDone",
                            false);
                    pageReady = true;
                });
    }

    /**
     * Guide entries are added and dispatched synchronously, so the view gets a list at once. The
     * data loads in loadAllData then run through ThreadPoolFactory.
     */
    @Override
    public void start() {
        addAllBannerItems();

        LogC.infoWithFlag(TAG, "start load card data", false);
        ThreadPoolFactory.executeByType(10010, TAG, "start",
                this::loadAllData);
    }

    /**
     * 加载所有卡片数据
     */
    public final void loadAllData() {
        // The language feature is initialised from the base context when the bundle is not
        // installed, before any loader in this method runs.
        if (!BundleDFManager.isBundleInstalled(activity.getApplicationContext())) {
            LanguageFeatureCompat.init(BaseCommonContext.getInstance().getContext());
        }
        // Must precede the loaders, because handlers complete their bits only while multiCondition
        // is non-null.
        initMultiCondition();
        refreshCards();
        loadTrafficCardData();
        loadCards();
        loadDecp();
        // As their bodies show, onResume loads blue account data and onDestroy starts the oversea
        // gift card load; both run here as part of the first load. Ride code is not loaded in this
        // sequence.
        onResume();
        loadCurveData();
        onDestroy();
        loadOverseaCouponData();
    }

    // Puts the current snapshot on the view again, through the same handler the loaders use.
    @Override
    public void showCardList() {
        uiHandler.sendEmptyMessage(FLAG_DEFAULT);
    }

    // Stops the loaders and drops the listeners, as refresh does.
    @Override
    public void release() {
        refresh();
    }

    /**
     * Teardown shared with release. It stops or unregisters each manager that exists, removes
     * every pending uiHandler message so no queued snapshot is shown later, and nulls the stored
     * callbacks. The manager fields themselves are kept, so reloadAllCards can reuse them.
     */
    @Override
    public void refresh() {
        LogC.infoWithFlag(TAG, "unregisterQueryListener", false);
        if (financialCardManager != null) {
            financialCardManager.stopLoading();
        }

        if (membershipCardViewManager != null) {
            membershipCardViewManager.unregisterListeners();
        }

        if (accessPackageManager != null) {
            accessPackageManager.release();
        }

        if (rechargeCardViewManager != null) {
            rechargeCardViewManager.unregisterDataCallback();
        }

        if (trafficCardPackageManager != null) {
            trafficCardPackageManager.destroy();
        }

        if (otherCardDataManager != null) {
            otherCardDataManager.unregisterDataCallback();
        }

        if (loyaltyCardDataManager != null) {
            loyaltyCardDataManager.registerCallback();
        }

        if (overseaGiftCardDataManager != null) {
            overseaGiftCardDataManager.registerCallback();
        }

        if (blueAccountViewManager != null) {
            blueAccountViewManager.unregisterRefreshReceiver();
        }

        if (curveCardViewManager != null) {
            curveCardViewManager.unregisterRefreshReceiver();
        }

        if (oneCardPassViewManager != null) {
            oneCardPassViewManager.release();
        }

        if (eidCardViewManager != null) {
            eidCardViewManager.release();
            eidCardViewManager.unregisterListeners();
        }

        if (epidemicCardViewManager != null) {
            epidemicCardViewManager.release();
        }

        if (medicareCardViewManager != null) {
            medicareCardViewManager.cancelQuery();
        }

        if (uiHandler != null) {
            // Passing null removes all messages and callbacks of this handler, not only
            // FLAG_DEFAULT.
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (membershipDataCallBack != null) {
            membershipDataCallBack = null;
        }

        if (loyaltyDataCallBack != null) {
            loyaltyDataCallBack = null;
        }

        if (giftDataCallBack != null) {
            giftDataCallBack = null;
        }

        if (rideCodeQueryCallBack != null) {
            rideCodeQueryCallBack = null;
        }

        if (oneCardDataCallBack != null) {
            oneCardDataCallBack = null;
        }

        eidDataCallBack = null;
    }

    /**
     * Keeps one FinancialCardManagerApi whose type follows the account: TYPE_CUP for domestic,
     * TYPE_OVERSEA otherwise. If the type changed since creation, the old manager is stopped and
     * discarded, and the method calls itself once, which takes the creation branch. Loaded cards
     * return through onBankCardLoaded.
     */
    @Override
    public void refreshCards() {
        LogC.infoWithFlag(TAG, "loadBankCardData", false);
        FinancialCardManagerApi.TypeEnum cardPackageType;
        if (AccountComonUtil.isTouristChina(activity)) {
            cardPackageType = FinancialCardManagerApi.TypeEnum.TYPE_CUP;
        } else {
            cardPackageType = FinancialCardManagerApi.TypeEnum.TYPE_OVERSEA;
        }
        if (financialCardManager == null) {
            BankCardDataCallback bankDataCallback =
                    list -> CardPresenter.this.onBankCardLoaded(list);

            financialCardManager =
                    FinancialServiceModuleUtil.getFinancialService()
                            .createCardManager(cardPackageType, activity, bankDataCallback);
            // Bank loading is disabled on pads, as decided from the base context.
            financialCardManager.setEnabled(!UiUtil.isPad(activity.getBaseContext()));
        } else if (!TextUtils.equals(cardPackageType.name(),
                financialCardManager.getType().name())) {
            LogC.infoWithFlag(TAG, "loadBankCardData reload", false);
            financialCardManager.stopLoading();
            financialCardManager = null;
            refreshCards();
            return;
        }
        // Reached once per call for new and reused managers. The recursive path returns before it,
        // so refresh and startLoading are not run twice.
        financialCardManager.refresh();
        financialCardManager.startLoading();
    }

    /**
     * Starts the remaining loaders in a fixed order. Traffic, DECP, blue account, curve, gift and
     * coupon loads are started separately by loadAllData.
     */
    @Override
    public void loadCards() {
        loadAccessCardData();
        loadMembershipEntry();
        loadOtherCardData();
        loadOneCardPassData();
        loadEidCardData();
        loadEpCardPassData();
        loadMedicareCardData();
    }

    public boolean isPageReady() {
        return pageReady;
    }

    /**
     * Creates the ride code manager and its weak callback on the first call, then queries on every
     * call. Results come back as MSG_RIDE_CODE, or as MSG_RIDE_CODE_EMPTY for a null result.
     */
    @Override
    public void onPause() {
        LogC.infoWithFlag(TAG, "loadRideCodeCardData", false);
        if (rideCodeManager == null) {
            rideCodeQueryCallBack = new MTrafficRideCodeQueryCallBack(this);

            rideCodeManager = new TrafficRideCodeManager(activity, rideCodeQueryCallBack);
        }
        rideCodeManager.loadRideCodeData();
    }

    /**
     * Uses the same three conditions as the blue account guide in addAllBannerItems. The manager
     * is created once and refreshed on every call, reporting through onPrivaTraLoaded.
     */
    @Override
    public void onResume() {
        if (!AccountComonUtil.isTouristChina(activity)
                && SupportBusinessManager.getInstance(activity).isPrivaTraSupported()
                && !elderModeEnabled) {
            if (blueAccountViewManager == null) {
                blueAccountViewManager =
                        new BlueAccountViewManager(list -> CardPresenter.this.onPrivaTraLoaded(list));
            }
            blueAccountViewManager.refreshData();
        }
    }

    /**
     * For non-domestic accounts outside elder mode, builds a fresh callback and
     * OverseaGiftCardDataManager on every call and loads. Results arrive as MSG_GIFT.
     */
    @Override
    public void onDestroy() {
        if (!AccountComonUtil.isTouristChina(activity)) {
            if (!elderModeEnabled) {
                giftDataCallBack = new MIOverseaGiftCardDataCallBack(this);
                overseaGiftCardDataManager =
                        new OverseaGiftCardDataManager(activity, giftDataCallBack);
                overseaGiftCardDataManager.loadData();
            }
        }
    }

    /**
     * When the feature is unsupported, the traffic bit is completed up front. The load still runs
     * afterwards, and its handler may call completeTask for the same bit while pageReady is false.
     */
    @Override
    public void loadTrafficCardData() {
        LogC.infoWithFlag(TAG, "loadTrafficCardData start", false);
        if (!ProductConfigUtil.isFeatureSupported() && !pageReady && multiCondition != null) {
            LogC.infoWithFlag(TAG, "HandlerData multiCondition traffic done with not owner", false);
            multiCondition.completeTask(CONDITION_TRAFFIC);
        }
        loadTrafficCardInNormal();
    }

    /**
     * Dispatches with hasPosData true: a 100 ms delay once pageReady is set, 400 ms before.
     */
    private void refreshDelayed() {
        dispatchCardList(true);
    }

    /**
     * Builds the initial guide-only list in display order, before any data arrives; handlers later
     * replace each type's entries. keysSupported is computed midway because the car key, access
     * and keys guide methods below read it.
     */
    public final void addAllBannerItems() {
        // 加载数据时先显示默认设置
        addDcepBannerItem();

        addBankCardBannerItem(0);

        if (!AccountComonUtil.isTouristChina(activity)
                && SupportBusinessManager.getInstance(activity).isPrivaTraSupported()
                && !elderModeEnabled) {
            addPrivaTraBannerItem();
        }

        // 交通卡
        addTrafficCardBannerItem(0);

        // 乘车码
        if (SupportConditionManage.getInstance().isRideCodeAvailable(activity)) {
            addRideCodeBannerItem();
        }

        // Must be set before addCarKeysAddCardBannerItem, addAccessCardBannerItem and
        // addKeysBannerItem run. handlerAccessKeyData later relies on the value set here.
        keysSupported =
                SupportConditionManage.getInstance().isKeysSupportedWithAccess(activity)
                        || SupportConditionManage.getInstance().isAccessCardSupported(activity);

        // 车钥匙
        addCarKeysAddCardBannerItem(0, 0);

        // 门禁卡
        addAccessCardBannerItem(0, 0);

        addBikeCardBannerItem(0, 0);

        // 钥匙
        addKeysBannerItem(new ArrayList<CardViewBeanEx>(), 0, 0);

        // 会员卡
        addMembershipBannerItem();

        addMedicareBannerItem();

        addEpCardBannerItem();

        // 其他实体卡
        addOtherEntityBannerItem();

        addCampusBannerItem();

        addOverseaGiftBannerItem();

        // A placeholder card closes the list for domestic accounts and for any non-overseas home.
        if (AccountComonUtil.isTouristChina(activity) || !overseaHome) {
            cardList.add(CardPackageUtils.createPlaceholderCard(false));
        }

        // Normally takes the 700 ms path, since pageReady is still false this early. If pageReady
        // were already set and nothing had been pushed yet, the list would be shown at once.
        dispatchCardList(false);
    }

    /**
     * Adds the bank guide under code 102 only when bank cards are supported. The second code is 1
     * for domestic accounts and 0 otherwise. tabPosition is passed through; handlerBankCardData
     * fills it with the manager's card count.
     */
    public final void addBankCardBannerItem(int tabPosition) {
        LogC.infoWithFlag(TAG, "addBankCardAddCardBannerItem", false);
        if (!SupportConditionManage.getInstance().isBankCardSupported(activity)) {
            LogC.infoWithFlag(TAG, "addBankCardAddCardBannerItem not support.", false);
            return;
        }

        if (AccountComonUtil.isTouristChina(activity)) {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 102, 1, tabPosition);
        } else {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 102, 0, tabPosition);
        }
    }

    /**
     * Only for domestic accounts with car key support, and only when both counts sum to zero. For
     * non-negative counts, the last argument is therefore 0 here.
     */
    public final void addCarKeysAddCardBannerItem(int carKeyTotalNumber, int carKeyNotActivatedNumber) {
        boolean isSupportCarKey = SupportConditionManage.getInstance().isCarKeySupported(activity);
        LogC.infoWithFlag(TAG, "addCarKeysAddCardBannerItem: carKeyNumber:"
                + carKeyTotalNumber
                + " notAddCarKeyNumber:"
                + carKeyNotActivatedNumber
                + " isSupportCarKey:"
                + isSupportCarKey, false);
        // 车钥匙
        if (isSupportCarKey && AccountComonUtil.isTouristChina(activity)) {
            if (carKeyTotalNumber + carKeyNotActivatedNumber == 0) {
                CardPackageUtils.addGuideAddCardItem(activity, cardList, 108, 11,
                        carKeyNotActivatedNumber);
            }
        }
    }

    /**
     * Gated by keysSupported from addAllBannerItems rather than a fresh access-card support check.
     * As with car keys, the guide appears only when both counts sum to zero.
     */
    public final void addAccessCardBannerItem(int accessCardTotalNumber, int accessCardNotActivatedNumber) {
        LogC.infoWithFlag(TAG, "addAccessCardAddCardBannerItem accessCardNumber:"
                + accessCardTotalNumber
                + " notAddAccessCardNumber:"
                + accessCardNotActivatedNumber, false);
        // 门禁卡
        if (keysSupported && AccountComonUtil.isTouristChina(activity)) {
            if (accessCardTotalNumber + accessCardNotActivatedNumber == 0) {
                CardPackageUtils.addGuideAddCardItem(activity, cardList, 109, 12,
                        accessCardNotActivatedNumber);
            }
        }
    }

    /**
     * Domestic: shows the grouped keys when any key is added or not activated, and adds the
     * other-keys guide when the other-key counts sum to zero, so both can appear. Overseas: shows
     * the group only when added keys exist, otherwise a guide with second code 4. A null
     * accessPackageManager counts as zero, as in addAllBannerItems.
     */
    public final void addKeysBannerItem(List<CardViewBeanEx> accessCardList, int otherKeysTotalNumber,
                                        int otherKeysNotActivatedNumber) {
        int totalKeyNumber = accessPackageManager == null ? 0 : accessPackageManager.getTotalCardCount();
        int totalKeyNotActivatedNumber =
                accessPackageManager == null ? 0 : accessPackageManager.getNotActivateCardCount();
        LogC.infoWithFlag(TAG, "addKeysAddCardBannerItem: totalKeyAddedNumber:"
                + totalKeyNumber
                + " totalKeyNotActivatedNumber:"
                + totalKeyNotActivatedNumber
                + " otherKeyAddedNumber:"
                + otherKeysTotalNumber
                + " otherKeyNotActivatedNumber:"
                + otherKeysNotActivatedNumber, false);

        if (!keysSupported) {
            LogC.infoWithFlag(TAG, "addKeysAddCardBannerItem not support.", false);
            return;
        }

        if (AccountComonUtil.isTouristChina(activity)) {
            if (totalKeyNumber + totalKeyNotActivatedNumber != 0) {
                handlerAccessKeyCards(accessCardList, totalKeyNumber, totalKeyNotActivatedNumber);
            }
            if (otherKeysTotalNumber + otherKeysNotActivatedNumber == 0) {
                CardPackageUtils.addGuideAddCardItem(activity, cardList, 110, 5,
                        otherKeysNotActivatedNumber);
            }
        } else {
            if (totalKeyNumber != 0) {
                handlerAccessKeyCards(accessCardList, totalKeyNumber, totalKeyNotActivatedNumber);
            } else {
                CardPackageUtils.addGuideAddCardItem(activity, cardList, 110, 4, 0);
            }
        }
    }

    /**
     * Same pattern as car keys, with bike key support and the code-111 guide. The guide appears
     * only for a domestic account with no bike keys at all.
     */
    public final void addBikeCardBannerItem(int bikeKeyNumber, int notAddBikeKeyNumber) {
        boolean isSupportBikeKey =
                SupportConditionManage.getInstance().isBikeKeySupported(activity);
        LogC.infoWithFlag(TAG,
                "addBikeCardAddCardBannerItem: bikeKeyNumber:"
                        + bikeKeyNumber
                        + " notAddBikeKeyNumber:"
                        + notAddBikeKeyNumber
                        + " isSupportBikeKey:"
                        + isSupportBikeKey,
                false);

        if (isSupportBikeKey && AccountComonUtil.isTouristChina(activity)) {
            if (bikeKeyNumber + notAddBikeKeyNumber == 0) {
                CardPackageUtils.addGuideAddCardItem(activity, cardList, 111, 15,
                        notAddBikeKeyNumber);
            }
        }
    }

    /**
     * Makes no support check itself. addAllBannerItems tests the conditions first, but
     * handlerPrivaTraData adds this guide for any empty result.
     */
    public final void addPrivaTraBannerItem() {
        LogC.infoWithFlag(TAG, "addPrivaTraBannerItem", false);
        CardPackageUtils.addGuideAddCardItem(activity, cardList, 104, 1, 0);
    }

    /**
     * tabPosition comes from the caller. handleTrafficCardEmpty passes the cloud card count; the
     * initial guide passes 0.
     */
    public final void addTrafficCardBannerItem(int tabPosition) {
        LogC.infoWithFlag(TAG, "addTrafficCardAddCardBannerItem", false);
        if (!SupportConditionManage.getInstance().isTrafficCardShown(activity)) {
            LogC.infoWithFlag(TAG, "addTrafficCardAddCardBannerItem not support.", false);
            return;
        }
        if (AccountComonUtil.isTouristChina(activity)) {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 105, 2, tabPosition);
        } else {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 105, 3, tabPosition);
        }
    }

    /**
     * No support check here. handlerRideCodeData adds this guide for any empty list, independent
     * of the isRideCodeAvailable test used at start.
     */
    public final void addRideCodeBannerItem() {
        LogC.infoWithFlag(TAG, "addRideCodeBannerItem", false);
        CardPackageUtils.addGuideAddCardItem(activity, cardList, 106, 3, 0);
    }

    /**
     * Skipped when unsupported or in elder mode. Overseas child accounts get no membership guide.
     */
    public final void addMembershipBannerItem() {
        LogC.infoWithFlag(TAG, "addMembershipAddCardBannerItem", false);
        if (!SupportConditionManage.getInstance().isMembershipCardSupported(activity)
                || elderModeEnabled) {
            LogC.infoWithFlag(TAG, "addMembershipAddCardBannerItem not support.", false);
            return;
        }

        if (AccountComonUtil.isTouristChina(activity)) {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 112, 6, 0);
        } else {
            if (!AccountComonUtil.isChildAccount()) {
                CardPackageUtils.addGuideAddCardItem(activity, cardList, 112, 5, 0);
            } else {
                LogC.infoWithFlag(TAG, "addMembershipAddCardBannerItem not support for overseas child mode.",
                        false);
            }
        }
    }

    /**
     * 校园卡
     */
    public final void addCampusBannerItem() {
        // 老年模式不支持校园卡
        if (elderModeEnabled) {
            return;
        }
        if (overseaHome) {
            return;
        }
        // Needs campus support and hwPaySupported. handlerOneCardData adds the same code-125 guide
        // after testing campus support only.
        if (!SupportConditionManage.getInstance().isCampusCardSupported(activity) || !hwPaySupported) {
            return;
        }
        CardPackageUtils.addGuideAddCardItem(activity, cardList, 125, 7, 0);
    }

    /**
     * Returns true as soon as one non-null bean has a campus pass type. A null or empty list gives
     * false, which makes handlerOneCardData add the campus guide.
     */
    public final boolean hasCampusCard(List<CardViewBean> cardViewBeanList) {
        if (ListUtils.isEmpty(cardViewBeanList)) {
            return false;
        }

        for (int i = 0; i < cardViewBeanList.size(); i++) {
            CardViewBean cardViewBean = cardViewBeanList.get(i);

            if (cardViewBean != null && CampusPassTypeUtil.isCampusPackage(cardViewBean.getCardPassType())) {
                return true;
            }
        }

        return false;
    }

    /**
     * When curve is available, adds the guide and initialises CurveCardManagerApi on every call.
     * Otherwise it reports the hidden entrance and then sets the static flag, so later calls in
     * the process skip the report.
     */
    public final void addCurveBannerItem() {
        boolean isCurveSupported = CurvePreBundleUtil.isCurveCardAvailable();
        if (isCurveSupported) {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 103, 2, 0);
            ApiManager.getInstance(CurveCardManagerApi.class).init();
            LogC.infoWithFlag(TAG, "addCurveBannerItem", false);
        } else {
            LogC.infoWithFlag(TAG, "addCurveBannerItem & Hide curve entrance", false);
            if (!curveEntranceHidden) {
                BaseHianalyticsUtil.reportInfoWithoutLog("Curve", 0, "Hide Curve Entrance");
                curveEntranceHidden = true;
            }
        }
    }

    /**
     * Unsupported resets the EP count to 0. Overseas accounts only log, so an EP guide appears
     * only for domestic accounts.
     */
    public final void addEpCardBannerItem() {
        LogC.infoWithFlag(TAG, "addEpCardAddCardBannerItem", false);
        if (!SupportConditionManage.getInstance().isEpCardSupported(activity)) {
            LogC.infoWithFlag(TAG, "addEpCardAddCardBannerItem not support", false);
            CardNumCountManager.cardNumCount.setEpCardCount(0);
            return;
        }

        if (AccountComonUtil.isTouristChina(activity)) {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 122, 10, 0);
        } else {
            LogC.infoWithFlag(TAG, "addEpCardAddCardBannerItem not support for overseas child mode.", false);
        }
    }

    /**
     * The guard reduces to one rule: the code-124 guide is added only for a non-domestic,
     * non-child account outside elder mode.
     */
    public final void addOverseaGiftBannerItem() {
        if (AccountComonUtil.isTouristChina(activity)
                || !AccountComonUtil.isTouristChina(activity) && AccountComonUtil.isChildAccount()
                || elderModeEnabled) {
            return;
        }

        LogC.infoWithFlag(TAG, "addGiftAddCardBannerItem", false);

        CardPackageUtils.addGuideAddCardItem(activity, cardList, 124, 6, 0);
    }

    /**
     * 其他实体卡
     */
    public final void addOverseaEntityBannerItem() {
        // Unsupported or elder mode resets the other-entity count. Supported domestic accounts get
        // the code-123 guide, and overseas accounts get none.
        if (!SupportConditionManage.getInstance().isOtherEntityCardSupported(activity)
                || elderModeEnabled) {
            CardNumCountManager.cardNumCount.setOEPassCount(0);
            LogC.infoWithFlag(TAG, "addOECardBannerItem not support.", false);
            return;
        }

        if (AccountComonUtil.isTouristChina(activity)) {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 123, 13, 0);
        } else {
            LogC.infoWithFlag(TAG, "addOECardBannerItem not support for overseas mode.", false);
        }
    }

    /**
     * Used at start and also skips the overseas home. handlerOtherEntityData calls
     * addOverseaEntityBannerItem directly instead.
     */
    public final void addOtherEntityBannerItem() {
        if (!overseaHome && !elderModeEnabled) {
            addOverseaEntityBannerItem();
        }
    }

    public final void addMedicareBannerItem() {
        LogC.infoWithFlag(TAG, "addMedicareCardAddCardBannerItem start", false);

        // This check returns before the unsupported branch, so for such accounts the medicare
        // count is left at its previous value.
        if (AccountComonUtil.isAbroadChinaService()) {
            LogC.info(TAG, "Account is oversea register and use localService, don't show medicare card "
                    + "add entrance.");
            return;
        }

        if (!SupportConditionManage.getInstance().isMedicareCardSupported(activity)) {
            CardNumCountManager.cardNumCount.setMedicareCardCount(0);
            LogC.infoWithFlag(TAG, "addMedicareCardAddCardBannerItem not support", false);
            return;
        }

        CardPackageUtils.addGuideAddCardItem(activity, cardList, 121, 9, 0);
    }

    /**
     * The raw List from BlueAccountViewManager is forwarded unchanged as MSG_BLUE_CODE.
     */
    public final void onPrivaTraLoaded(List list) {
        sendToHandler(MSG_BLUE_CODE, 0, list);
    }

    public final void onCurveLoaded(List list) {
        sendToHandler(MSG_CURVE, 0, list);
    }

    /**
     * Returns early when the business does not support curve, so no curve group or guide is built
     * at all. Otherwise the manager is created once and refreshed on each call, reporting to
     * onCurveLoaded.
     */
    public final void loadCurveData() {
        LogC.infoWithFlag(TAG, "loadCurveData ", false);
        if (!SupportBusinessManager.getInstance(activity.getApplicationContext()).isCurveSupported()) {
            return;
        }
        if (curveCardViewManager == null) {
            curveCardViewManager = new CurveCardViewManager(this::onCurveLoaded);
        }
        curveCardViewManager.refreshData();
    }

    /**
     * 已登录时按类型分发结果
     */
    private void sendToHandler(int accountRefType, int arg, List<CardViewBean> list) {
        // Results are dropped while login is disabled, before handlerData runs, so the handler's
        // multiCondition bit and count updates are skipped too. handlerData runs synchronously on
        // the calling thread; nothing is posted to a handler here.
        if (!AccountManager.getInstance().isLoginEnabled(activity)) {
            LogC.info(TAG, "sendToHandlerData:  not login");
            return;
        }

        handlerData(accountRefType, arg, list);
    }

    /**
     * 根据不同的类型分发结果
     */
    public final void handlerData(int accountRefType, int arg, List<CardViewBean> list) {
        // The static LOCK serialises every handler's edits of cardList across loader threads.
        // dispatchCardList, called inside, nests the instance monitor within it.
        synchronized (LOCK) {
            switch (accountRefType) {
                case MSG_DECP:
                    handlerDecpData(list);
                    break;
                case MSG_BANK:
                    handlerBankCardData(list, arg, true);
                    break;
                case MSG_MEMBERSHIP:
                    handlerMembershipData(list, true);
                    break;
                case MSG_ACCESS:
                    handlerAccessKeyData(true);
                    break;
                case MSG_TRAFFIC:
                    handlerTrafficCardData(true);
                    break;
                case MSG_OTHER_CARDS:
                    handlerOtherCardsData(list);
                    break;
                case MSG_ONE_CARD:
                    handlerOneCardData(list);
                    break;
                case MSG_BLUE_CODE:
                    handlerPrivaTraData(list);
                    break;
                case MSG_RIDE_CODE:
                    handlerRideCodeData(list);
                    break;
                case MSG_GIFT:
                    handlerGiftCardData(list);
                    break;
                case MSG_TICKETS:
                    handlerTicketsCouponData(list);
                    break;
                case MSG_RIDE_CODE_EMPTY:
                    clearRideCodeGroup(list);
                    break;
                case MSG_RECHARGE:
                    handlerRechargeCardData(true);
                    break;
                case MSG_CURVE:
                    handlerCurveData(list);
                    break;
                default:
                    LogC.infoWithFlag(TAG, "handlerData default", false);
                    // Codes 15, 13 and 17 are split into handleDefaultData; any other code is
                    // logged again there.
                    handleDefaultData(accountRefType, arg, list);
                    break;
            }
        }
    }

    /**
     * Called only from handlerData's default branch, so it always runs under LOCK.
     */
    public final void handleDefaultData(int accountRefType, int arg, List<CardViewBean> list) {
        switch (accountRefType) {
            case MSG_EP_CARD:
                handlerEpCardDataDone(list, true);
                break;
            case MSG_OTHER_ENTITY:
                handlerOtherEntityData(list);
                break;
            case MSG_MEDICARE:
                handlerMedicareData(list);
                break;
            default:
                LogC.infoWithFlag(TAG, "handlerData default", false);
        }
    }

    /**
     * Rebuilds the curve group by removing entries under codes 2 and 103, then adding either the
     * guide, which may report the hidden entrance, or cards through addOneCard. Both home types
     * use addOneCard; curve data gets no title entry in either.
     */
    public final void handlerCurveData(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(TAG, "handlerCurveData", false);

        // 先删除已有的
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 2, 103);

        if (ListUtils.isEmpty(cardViewBeanList)) {
            LogC.infoWithFlag(TAG, "handlerCurveData list is empty", false);
            addCurveBannerItem();
        } else {
            LogC.infoWithFlag(TAG, "handlerCurveData list size = " + cardViewBeanList.size(),
                    false);
            CardPackageUtils.addOneCard(activity, cardList, 32, 2, cardViewBeanList, 2);
        }
        if (overseaHome) {
            CardPackageUtils.sortCards(cardList, OverseasCardPackageConstants.CARD_TYPE_CODES);
        } else {
            CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
        }
        refreshDelayed();
    }

    /**
     * Overseas home adds cards through addOneCard; domestic adds a blue account title carrying the
     * list size, then the cards. An empty result re-adds the guide without re-checking the
     * conditions used at start.
     */
    public final void handlerPrivaTraData(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(TAG, "handlerPrivaTraData", false);

        // 先删除已有的
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 3, 104);

        if (ListUtils.isEmpty(cardViewBeanList)) {
            LogC.infoWithFlag(TAG, "handlerPrivaTraData list is empty", false);
            addPrivaTraBannerItem();
        } else {
            LogC.infoWithFlag(TAG, "handlerPrivaTraData list size = " + cardViewBeanList.size(),
                    false);

            if (overseaHome) {
                CardPackageUtils.addOneCard(activity, cardList, 24, 3, cardViewBeanList, 1);
            } else {
                CardViewBeanEx privaTraTitleBean =
                        CardPackageUtils.getTitle(activity, 3,
                                R.string.blue_account, cardViewBeanList.size(), 0);
                cardList.add(privaTraTitleBean);
                CardPackageUtils.addCardViewBeansUpToFour(cardList, 24, 3, cardViewBeanList);
            }
        }

        if (overseaHome) {
            CardPackageUtils.sortCards(cardList, OverseasCardPackageConstants.CARD_TYPE_CODES);
        } else {
            CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
        }

        refreshDelayed();
    }

    /**
     * Does nothing at all on the overseas home, not even a dispatch, so one card entries never
     * appear there.
     */
    public final void handlerOneCardData(List<CardViewBean> cardViewBeanList) {
        if (overseaHome) {
            return;
        }

        // 删除旧数据
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 9, 125);

        if (ListUtils.isEmpty(cardViewBeanList)) {
            CardNumCountManager.cardNumCount.setOneCardCount(0);
        } else {
            LogC.infoWithFlag(TAG, "handlerOneCardData list size = " + cardViewBeanList.size(), false);

            // When checkCardListValid refuses the list, the group stays removed and nothing is
            // dispatched.
            if (!checkCardListValid(cardViewBeanList)) {
                return;
            }

            CardViewBeanEx oneCardTitleBean =
                    CardPackageUtils.getTitle(activity, 9,
                            R.string.wt_default_card_tips_onecard, cardViewBeanList.size(), 0);
            CardNumCountManager.cardNumCount.setOneCardCount(cardViewBeanList.size());
            cardList.add(oneCardTitleBean);
            CardPackageUtils.addCardViewBeansUpToFour(cardList, 16, 9, cardViewBeanList);
        }

        // Also runs for empty lists: an empty list has no campus card, so a device with campus
        // support then always gets the campus guide.
        boolean hasCampusCard = hasCampusCard(cardViewBeanList);
        if (SupportConditionManage.getInstance().isCampusCardSupported(activity) && !hasCampusCard) {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 125, 7, 0);
            LogC.infoWithFlag(TAG, "isSupportCampusOpen is support", false);
        }

        CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);

        dispatchCardList(!ListUtils.isEmpty(cardViewBeanList));
    }

    /**
     * Returns false only for a non-domestic child account with a live activity and view, a
     * non-empty list and is_oversea_othercard_show false; that case also shows the empty view.
     * Other child-account cases with a live activity and view hide the empty view. Domestic
     * accounts and a null view always pass.
     */
    public final boolean checkCardListValid(List<CardViewBean> sourceList) {
        if (AccountComonUtil.isTouristChina(activity)) {
            return true;
        }
        if (AccountComonUtil.isChildAccount() && activity != null && !activity.isDestroyed()
                && !activity.isFinishing()) {
            if (cardView == null) {
                return true;
            }
            if (!ListUtils.isEmpty(sourceList)
                    && !UserCenterPreferences.getInstance(activity).getBoolean(
                    "is_oversea_othercard_show", false)) {
                cardView.showEmptyView(true);
                return false;
            } else {
                cardView.showEmptyView(false);
            }
        }
        return true;
    }

    /**
     * An empty list resets the count and re-adds the guide in either home. On the overseas home,
     * data is only logged, leaving the ride code group removed.
     */
    public final void handlerRideCodeData(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(TAG, "handlerRideCodeData", false);

        // 删除旧数据
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 5, 106);

        if (ListUtils.isEmpty(cardViewBeanList)) {
            CardNumCountManager.cardNumCount.setRideCodeCount(0);
            addRideCodeBannerItem();
        } else {
            if (overseaHome) {
                LogC.infoWithFlag(TAG, "handlerRideCodeData isOverseaHome", false);
            } else {
                CardViewBeanEx ridecodeTitleBean =
                        CardPackageUtils.getTitle(activity, 5,
                                R.string.hw_card_package_ride_code_title_global, cardViewBeanList.size(), 0);

                // The count is taken from the title bean's getHeight rather than from the list
                // size.
                CardNumCountManager.cardNumCount.setRideCodeCount(ridecodeTitleBean.getHeight());

                // 数量变化时显示红点
                ridecodeTitleBean.setSelected(isRideCodeChanged(cardViewBeanList.size()));

                cardList.add(ridecodeTitleBean);
                CardPackageUtils.addCardViewBeansUpToFour(cardList, 12, 5, cardViewBeanList);
            }
        }
        CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);

        dispatchCardList(!ListUtils.isEmpty(cardViewBeanList));
    }

    /**
     * Ignores its argument and does not dispatch, so the view keeps showing old ride code entries
     * until another handler dispatches.
     */
    public final void clearRideCodeGroup(List<CardViewBean> cardViewBeanList) {
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 5, 106);
    }

    /**
     * Example: three ride codes with a stored value of 2 return true. When no value was ever
     * stored, the default 0 makes any non-empty list count as changed.
     */
    public final boolean isRideCodeChanged(int ridecodeSize) {
        int hasShowSize = CardPackageSharedPreferences.getInstance(activity)
                .getInt("redPointHasShowRideCodeCard", 0);
        LogC.infoWithFlag(TAG, "handlerTrafficCardData RidecodeSize = " + hasShowSize, false);
        return ridecodeSize != hasShowSize;
    }

    /**
     * 智能钥匙
     *
     * @param isNeedSendMsg isNeedSendMsg
     */
    public final void handlerAccessKeyData(boolean isNeedSendMsg) {
        LogC.infoWithFlag(TAG, "handlerAccessKeyData", false);

        // accessPackageManager is dereferenced without a check. MSG_ACCESS is sent only by the
        // PackageAccessCardCallBack that loadAccessCardData creates together with this manager.
        List<CardViewBeanEx> allAccessCardList = new ArrayList<>();
        if (accessPackageManager.getCardViewBeanList() != null) {
            allAccessCardList.addAll(accessPackageManager.getCardViewBeanList());
        }
        if (accessPackageManager.getNotActivateCards() != null) {
            allAccessCardList.addAll(accessPackageManager.getNotActivateCards());
        }

        int totalKeyNumber = accessPackageManager.getTotalCardCount();
        int totalKeyNotActivatedNumber = accessPackageManager.getNotActivateCardCount();
        // Example: 3 added keys and 1 not-activated key record an access count of 4.
        CardNumCountManager.cardNumCount.setAccessCardCount(totalKeyNumber
                + totalKeyNotActivatedNumber);

        // 删除旧数据
        removeCardGroups();

        // The first argument lets addKeysBannerItem show added and not-activated cards together.
        // The later calls pass per-kind counts, so each guide appears only when that kind has
        // none.
        addKeysBannerItem(allAccessCardList, accessPackageManager.getOtherCardCount(),
                accessPackageManager.getNotActivateOtherCardCount());
        addCarKeysAddCardBannerItem(accessPackageManager.getCarCount(),
                accessPackageManager.getNotActivateCarCount());
        addAccessCardBannerItem(accessPackageManager.getAccessCardCount(),
                accessPackageManager.getNotActivateAccessCardCount());
        addBikeCardBannerItem(accessPackageManager.getWhiteCardCount(),
                accessPackageManager.getNotActivateWhiteCardCount());

        if (overseaHome) {
            CardPackageUtils.sortCards(cardList, OverseasCardPackageConstants.CARD_TYPE_CODES);
        } else {
            CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
        }

        if (multiCondition != null && !pageReady) {
            multiCondition.completeTask(CONDITION_ACCESS);
            LogC.infoWithFlag(TAG, "HandlerData multiCondition smart done", false);
        }
        if (isNeedSendMsg) {
            dispatchCardList(!ListUtils.isEmpty(allAccessCardList));
        }
    }

    /**
     * Domestic titles use the access card string when isChina2 is false and the keys string
     * otherwise. The title count is added plus not activated, with not activated as its second
     * count. While a backup restore runs, the manager's selected card is inserted at the front of
     * the caller's list before the cards are added.
     */
    public final void handlerAccessKeyCards(List<CardViewBeanEx> cardViewBeanList, int accessCardAddedNumber,
                                            int accessCardNotActivatedNumber) {
        LogC.infoWithFlag(TAG,
                "handlerAccessKeyData list size = "
                        + cardViewBeanList.size(),
                false);
        // When redPointHasShowKeys was never stored, the default true selects the title.
        boolean redPointHasShow = CardPackageSharedPreferences
                .getInstance(activity)
                .getBoolean("redPointHasShowKeys", true);
        LogC.infoWithFlag(TAG, "handlerAccessKeyData redPointHasShow = "
                + redPointHasShow, false);

        if (overseaHome) {
            CardPackageUtils.addOneCardWithCount(activity, cardList, 14, 7, cardViewBeanList, 4,
                    accessCardAddedNumber);
        } else {
            int titleId = !AccountComonUtil.isChina2() ? R.string.hw_card_area_list_title_access_card
                    : R.string.hw_card_area_list_title_keys;
            CardViewBeanEx accessTitleBean = CardPackageUtils.getTitle(activity, 7, titleId,
                    accessCardAddedNumber + accessCardNotActivatedNumber, accessCardNotActivatedNumber);
            accessTitleBean.setSelected(redPointHasShow);
            cardList.add(accessTitleBean);
            if (AccessKeyBackUpManager.getInstance().getRestoring() && accessPackageManager.getSelectedCard() != null) {
                LogC.info(TAG, "access isRestoring and getRestoreCardViewBeanEx !=null ");
                cardViewBeanList.add(0, accessPackageManager.getSelectedCard());
            }
            CardPackageUtils.addExCards(cardList, cardViewBeanList);
        }
    }

    /**
     * Drops every entry whose level is the key title code 7 or a guide code: 108 car key, 109
     * access, 110 keys, 111 bike, matching the guide methods above. Null entries are skipped, not
     * removed.
     */
    public final void removeCardGroups() {
        LogC.infoWithFlag(TAG, "checkRemoveCardsGroup", false);
        for (Iterator<CardViewBeanEx> it = cardList.iterator(); it.hasNext(); ) {
            CardViewBeanEx cardViewBeanEx = it.next();
            if (cardViewBeanEx == null) {
                continue;
            }
            int level = cardViewBeanEx.getLevel();
            if (level == 7
                    || level == 109
                    || level == 110
                    || level == 108
                    || level == 111) {
                it.remove();
            }
        }
    }

    /**
     * The DECP title passes both counts as 0, unlike groups that pass the list size; the count
     * manager still records the size. On the overseas home, data is only logged, so no DECP
     * entries are added there.
     */
    public final void handlerDecpData(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(TAG, "handlerDecpData", false);

        // 先删除已有的
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 0, 101);

        if (ListUtils.isEmpty(cardViewBeanList)) {
            LogC.infoWithFlag(TAG, "handlerDecpData list is empty", false);
            addDcepBannerItem();
            CardNumCountManager.cardNumCount.setDecpCount(0);
        } else {
            CardNumCountManager.cardNumCount.setDecpCount(cardViewBeanList.size());
            LogC.infoWithFlag(TAG,
                    "handlerDecpData list size = "
                            + cardViewBeanList.size(),
                    false);

            if (overseaHome) {
                LogC.infoWithFlag(TAG, "handlerDecpData isOverseaHome", false);
            } else {
                CardViewBeanEx dcepTitleBean =
                        CardPackageUtils.getTitle(activity, 0, R.string.dcep_name, 0, 0);
                cardList.add(dcepTitleBean);
                CardPackageUtils.addCardViewBeansUpToFour(cardList, 9, 0, cardViewBeanList);
            }
        }
        CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
        refreshDelayed();
    }

    /**
     * When bank cards are unsupported, it completes the bank bit and zeroes the count, but leaves
     * existing bank entries in cardList and does not dispatch. number is the manager's card count
     * from onBankCardLoaded; it becomes the title's second count, or the guide's tab position.
     */
    public final void handlerBankCardData(List<CardViewBean> cardViewBeanList, int number, boolean needSendMsg) {
        LogC.infoWithFlag(TAG, "handlerBankCardData", false);
        if (!SupportConditionManage.getInstance().queryBankCardSupport(activity, true)) {
            LogC.infoWithFlag(TAG, "handlerBankCardData not support.", false);
            if (multiCondition != null && !pageReady) {
                multiCondition.completeTask(CONDITION_BANK);
                LogC.infoWithFlag(TAG, "HandlerData multiCondition bank done", false);
            }
            CardNumCountManager.cardNumCount.setBankCardCount(0);
            return;
        }

        // 先删除已有的
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 1, 102);
        if (ListUtils.isEmpty(cardViewBeanList)) {
            LogC.infoWithFlag(TAG, "handlerBankCardData list is empty", false);
            CardNumCountManager.cardNumCount.setBankCardCount(0);
            addBankCardBannerItem(number);
        } else {
            LogC.infoWithFlag(TAG, "handlerBankCardData list size = " + cardViewBeanList.size(),
                    false);
            boolean redPointHasShow = CardPackageSharedPreferences.getInstance(activity).getBoolean(
                    "redPointHasShowBankCard", true);
            LogC.infoWithFlag(TAG, "handlerBankCardData redPointHasShow = " + redPointHasShow,
                    false);

            // The overseas home adds cards through addOneCard and does not update the bank count.
            if (overseaHome) {
                CardPackageUtils.addOneCard(activity, cardList, 10, 1, cardViewBeanList, 0);
            } else {
                CardNumCountManager.cardNumCount.setBankCardCount(cardViewBeanList.size());
                int titleRes = R.string.bank_card;
                // EU countries get the alternate title string.
                if (LicenseCommonUtil.isInEuCountry()) {
                    titleRes = R.string.bankcard_bancomat_payment_card;
                }
                CardViewBeanEx bankCardTitleBean =
                        CardPackageUtils.getTitle(activity, 1,
                                titleRes, cardViewBeanList.size(), number);
                bankCardTitleBean.setSelected(redPointHasShow);
                cardList.add(bankCardTitleBean);
                CardPackageUtils.addCardViewBeansUpToFour(cardList, 10, 1, cardViewBeanList);
            }
        }
        if (overseaHome) {
            CardPackageUtils.sortCards(cardList, OverseasCardPackageConstants.CARD_TYPE_CODES);
        } else {
            CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
        }
        if (multiCondition != null && !pageReady) {
            multiCondition.completeTask(CONDITION_BANK);
            LogC.infoWithFlag(TAG, "HandlerData multiCondition bank done", false);
        }

        if (needSendMsg) {
            dispatchCardList(!ListUtils.isEmpty(cardViewBeanList));
        }
    }

    /**
     * Requires the static extendServiceOpen read in init4. When it is off, or in elder mode,
     * existing membership entries stay in cardList; only the count and bit are handled, and
     * nothing is dispatched.
     */
    private void handlerMembershipData(List<CardViewBean> cardViewBeanList, boolean isNeedSendMsg) {
        LogC.infoWithFlag(TAG, "handlerMembershipData start", false);

        if (!extendServiceOpen || elderModeEnabled) {
            CardNumCountManager.cardNumCount.setMemberShipCardCount(0);
            LogC.infoWithFlag(TAG, "handlerMembershipData extendServiceOpen is false", false);
            if (multiCondition != null && !pageReady) {
                multiCondition.completeTask(CONDITION_MEMBERSHIP);
                LogC.infoWithFlag(TAG, "HandlerData multiCondition membership card done", false);
            }
            return;
        }

        // 先删除已有的
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 8, 112);

        if (ListUtils.isEmpty(cardViewBeanList)) {
            LogC.infoWithFlag(TAG, "handlerMembershipData list is empty", false);
            CardNumCountManager.cardNumCount.setMemberShipCardCount(0);
            addMembershipBannerItem();
        } else {
            LogC.infoWithFlag(TAG,
                    "handlerMembershipData list size = "
                            + cardViewBeanList.size(),
                    false);
            // Set before handlerMembershipCards, which resets it to 0 when checkCardListValid
            // refuses the list.
            CardNumCountManager.cardNumCount.setMemberShipCardCount(cardViewBeanList.size());

            handlerMembershipCards(cardViewBeanList);
        }

        if (overseaHome) {
            CardPackageUtils.sortCards(cardList, OverseasCardPackageConstants.CARD_TYPE_CODES);
        } else {
            CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
        }

        if (multiCondition != null && !pageReady) {
            multiCondition.completeTask(CONDITION_MEMBERSHIP);
            LogC.infoWithFlag(TAG, "HandlerData multiCondition membership card done", false);
        }

        if (isNeedSendMsg) {
            dispatchCardList(!ListUtils.isEmpty(cardViewBeanList));
        }
    }

    private void handlerMembershipCards(List<CardViewBean> cardViewBeanList) {
        if (!checkCardListValid(cardViewBeanList) || elderModeEnabled) {
            CardNumCountManager.cardNumCount.setMemberShipCardCount(0);
            return;
        }

        if (overseaHome) {
            LogC.infoWithFlag(TAG, "handlerMembershipData isOverseaHome", false);
            CardPackageUtils.addOneCard(activity, cardList, 15, 8, cardViewBeanList, 5);
        } else {
            CardViewBeanEx membershipTitleBean = CardPackageUtils.getTitle(activity,
                    8, getMembershipCardTitleRes(),
                    cardViewBeanList.size(), 0);
            cardList.add(membershipTitleBean);

            CardPackageUtils.addCardViewBeansUpToFour(cardList, 15, 8, cardViewBeanList);
        }
    }

    private int getMembershipCardTitleRes() {
        if (AccountComonUtil.isTouristChina(activity)) {
            return R.string.membership_card;
        } else {
            return R.string.ps_oversea_loyalty_card;
        }
    }

    /**
     * Combines local cards with service cards and the cloud count. getTrafficCardList clears the
     * default flag when intelligent switching is on, and TrafficComparator orders the local cards.
     * Example on the domestic home: 2 local, 1 service and 3 cloud cards give a title count of 5
     * with 3 as its second count, three beans added, and a traffic count of 5.
     */
    public final void handlerTrafficCardData(boolean isNeedSendMsg) {
        LogC.infoWithFlag(TAG, "handlerTrafficCardData", false);

        if (trafficCardPackageManager == null) {
            LogC.error(TAG, "handlerTrafficCardData mTrafficCardPackageManager is null, return");
            if (multiCondition != null && !pageReady) {
                multiCondition.completeTask(CONDITION_TRAFFIC);
                LogC.infoWithFlag(TAG, "HandlerData multiCondition traffic done", false);
            }
            return;
        }

        List<CardViewBean> trafficCardList = getTrafficCardList(trafficCardPackageManager.getLocalCardList());
        sortTrafficCards(trafficCardList);

        int cloudCardCount = trafficCardPackageManager.getTotalCardCount();

        // 先删除已有的
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 4, 105);
        // Copies the sorted local list and appends the service cards, so service cards always
        // follow local ones.
        List<CardViewBean> addCardList = new ArrayList<>(trafficCardList);
        addCardList.addAll(trafficCardPackageManager.getServiceCardList());
        if (ListUtils.isEmpty(addCardList)) {
            LogC.infoWithFlag(TAG, "handlerTrafficCardData list is empty", false);
            // Math.max keeps a negative cloud count from being stored.
            CardNumCountManager.cardNumCount.setTrafficCount(Math.max(cloudCardCount, 0));
            handleTrafficCardEmpty(cloudCardCount);
        } else {
            LogC.infoWithFlag(TAG, "handlerTrafficCardData list size = " + trafficCardList.size(), false);
            if (overseaHome) {
                // On the overseas home, only local cards are shown; if there are none, the empty
                // handling runs even when service cards exist.
                if (ListUtils.isEmpty(trafficCardList)) {
                    LogC.infoWithFlag(TAG, "isOverseaHome handlerTrafficCardData list is empty", false);
                    handleTrafficCardEmpty(cloudCardCount);
                } else {
                    CardPackageUtils.addOneCard(activity, cardList, 11, 4, trafficCardList, 3);
                }
            } else {
                CardNumCountManager.cardNumCount.setTrafficCount(trafficCardList.size() + cloudCardCount);
                CardViewBeanEx trafficCardTitleBean =
                        CardPackageUtils.getTitle(activity, 4,
                                R.string.bus_card, trafficCardList.size() + cloudCardCount, cloudCardCount);
                // The red point comes from isTrafficRedPointNeeded, which reads the manager's
                // local and cloud counts again.
                trafficCardTitleBean.setSelected(isTrafficRedPointNeeded());
                cardList.add(trafficCardTitleBean);

                sortTrafficCards(trafficCardList);
                CardPackageUtils.addCardViewBeansUpToFour(cardList, 11, 4, addCardList);
            }
        }

        if (overseaHome) {
            CardPackageUtils.sortCards(cardList, OverseasCardPackageConstants.CARD_TYPE_CODES);
        } else {
            CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
        }

        if (multiCondition != null && !pageReady) {
            multiCondition.completeTask(CONDITION_TRAFFIC);
            LogC.infoWithFlag(TAG, "HandlerData multiCondition traffic done", false);
        }
        if (isNeedSendMsg) {
            // The dispatch delay follows the local list only, so service or cloud cards alone take
            // the longer path.
            dispatchCardList(!ListUtils.isEmpty(trafficCardList));
        }
    }

    /**
     * On the overseas home with cloud cards, a not-added traffic card carrying the count is shown.
     * Every other case falls back to the traffic guide, with the count as tab position.
     */
    public final void handleTrafficCardEmpty(int count) {
        if (overseaHome) {
            if (count > 0) {
                CardPackageUtils.addTrafficNotAddedCard(activity, cardList, 11, 4, count, 3);
            } else {
                addTrafficCardBannerItem(count);
            }
        } else {
            addTrafficCardBannerItem(count);
        }
    }

    /**
     * Removes the gift group under codes 16 and 124. An empty result re-adds the code-124 guide,
     * which applies the same account and elder-mode guard as at start.
     */
    public final void handlerGiftCardData(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(TAG, "handlerGiftCardData", false);

        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 16, 124);

        if (ListUtils.isEmpty(cardViewBeanList)) {
            LogC.infoWithFlag(TAG, "handlerGiftCardData list is empty", false);
            addOverseaGiftBannerItem();
        } else {
            LogC.infoWithFlag(TAG,
                    "handlerGiftCardData list size = "
                            + cardViewBeanList.size(),
                    false);

            handleOverseaGiftCards(cardViewBeanList);
        }

        if (overseaHome) {
            CardPackageUtils.sortCards(cardList, OverseasCardPackageConstants.CARD_TYPE_CODES);
        } else {
            CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
        }

        dispatchCardList(!ListUtils.isEmpty(cardViewBeanList));
    }

    public final void handleOverseaGiftCards(List<CardViewBean> cardViewBeanList) {
        // A refused list leaves the gift group removed, though the caller still sorts and
        // dispatches.
        if (!checkCardListValid(cardViewBeanList)) {
            return;
        }
        if (overseaHome) {
            CardPackageUtils.addOneCard(activity, cardList, 25, 16, cardViewBeanList, 6);
        } else {
            CardViewBeanEx giftTitleBean =
                    CardPackageUtils.getTitle(activity, 16,
                            R.string.ps_oversea_gift_card, cardViewBeanList.size(), 0);
            cardList.add(giftTitleBean);
            CardPackageUtils.addCardViewBeansUpToFour(cardList, 25, 16, cardViewBeanList);
        }
    }

    /**
     * Keeps only beans whose pass type is hwpass.license.otherentity and reverses their order. The
     * other bit is completed even when nothing survives the filter, and a dispatch happens only
     * when at least one bean does. A null list or elder mode returns before either step.
     */
    public final void handlerOtherEntityData(List<CardViewBean> cardViewBeanList) {
        if (cardViewBeanList == null || elderModeEnabled) {
            CardNumCountManager.cardNumCount.setOEPassCount(0);
            LogC.error(TAG, "handlerOtherEntityData cardViewBeanList is null");
            return;
        }

        List<CardViewBean> finalCardViewBeanList = new ArrayList<>();
        for (CardViewBean bean : cardViewBeanList) {
            if (bean != null && "hwpass.license.otherentity".equals(bean.getCardPassType())) {
                finalCardViewBeanList.add(bean);
            }
        }

        Collections.reverse(finalCardViewBeanList);

        // 先删除已有的
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 19, 123);
        if (!pageReady && multiCondition != null) {
            multiCondition.completeTask(CONDITION_OTHER);
            LogC.infoWithFlag(TAG, "HandlerData multiCondition other done", false);
        }
        if (ListUtils.isEmpty(finalCardViewBeanList)) {
            addOverseaEntityBannerItem();
            CardNumCountManager.cardNumCount.setOEPassCount(0);
        } else {
            addOtherEntityCardItem(finalCardViewBeanList);
            dispatchCardList(!ListUtils.isEmpty(finalCardViewBeanList));
        }
    }

    /**
     * The other-entity count comes from the title bean's getHeight. The list is re-sorted with
     * dividers here, because handlerOtherEntityData does not sort.
     */
    public final void addOtherEntityCardItem(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(TAG, "handlerOtherEntityData list size = " + cardViewBeanList.size(), false);
        CardViewBeanEx otherEntityTitleBean =
                CardPackageUtils.getTitle(activity, 19, R.string.id_other_entity_card,
                        cardViewBeanList.size(), 0);
        cardList.add(otherEntityTitleBean);
        CardNumCountManager.cardNumCount.setOEPassCount(otherEntityTitleBean.getHeight());
        CardPackageUtils.addCardViewBeansUpToFour(cardList, 27, 19, cardViewBeanList);
        CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
    }

    /**
     * Removes both the other card group and the vaccine record group before splitting, so a reload
     * with no vaccine records clears the old vaccine entries.
     */
    public final void handlerOtherCardsData(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(TAG, "handlerOtherCardsData start", false);

        // 先删除已有的
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 10, 10);
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 20, 20);
        if (ListUtils.isEmpty(cardViewBeanList)) {
            CardNumCount cardNumCount = CardNumCountManager.cardNumCount;
            cardNumCount.setOtherCardCount(0);
            cardNumCount.setVaccineCount(0);
            LogC.infoWithFlag(TAG, "handlerOtherCardsData list is empty", false);
        } else {
            // A refused list returns without a dispatch, leaving both groups removed in cardList
            // only.
            if (!checkCardListValid(cardViewBeanList)) {
                return;
            }
            List<CardViewBean> vaccineList = new ArrayList<>();
            List<CardViewBean> otherList = new ArrayList<>();
            splitVaccineRecords(cardViewBeanList, vaccineList, otherList);
            if (overseaHome) {
                handleOverseaOtherCards(otherList, vaccineList);
            } else {
                addOtherCardsItems(otherList, vaccineList);
            }
        }

        dispatchCardList(!ListUtils.isEmpty(cardViewBeanList));
    }

    /**
     * Both groups add cards under code 23, but their titles use 10 and 20, matching the two
     * removals in handlerOtherCardsData. A side with no cards zeroes its count and adds no title.
     */
    public final void addOtherCardsItems(List<CardViewBean> otherList, List<CardViewBean> vaccineList) {
        if (otherList.size() != 0) {
            LogC.infoWithFlag(TAG, "addOtherCardThreeCards list size = " + otherList.size(), false);
            CardViewBeanEx otherCardTitleBean =
                    CardPackageUtils.getTitle(activity, 10,
                            R.string.ps_other_card, otherList.size(), 0);
            CardNumCountManager.cardNumCount.setOtherCardCount(otherCardTitleBean.getHeight());
            cardList.add(otherCardTitleBean);
            CardPackageUtils.addCardViewBeansUpToFour(cardList, 23, 10, otherList);
            CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
        } else {
            CardNumCountManager.cardNumCount.setOtherCardCount(0);
        }

        if (vaccineList.size() != 0) {
            LogC.info(TAG, "addOtherCardThreeCards list size = " + vaccineList.size());
            CardViewBeanEx vaccineRecordTitleBean =
                    CardPackageUtils.getTitle(activity, 20,
                            R.string.ps_other_vaccine_record_title, vaccineList.size(), 0);
            CardNumCountManager.cardNumCount.setVaccineCount(vaccineRecordTitleBean.getHeight());
            cardList.add(vaccineRecordTitleBean);
            CardPackageUtils.addCardViewBeansUpToFour(cardList, 23, 20, vaccineList);
            CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);
        } else {
            CardNumCountManager.cardNumCount.setVaccineCount(0);
        }
    }

    /**
     * Counts are not updated on the overseas path; each non-empty side adds one card entry and
     * re-sorts by CARD_TYPE_CODES.
     */
    public final void handleOverseaOtherCards(List<CardViewBean> otherList, List<CardViewBean> vaccineList) {
        if (otherList.size() != 0) {
            LogC.info(TAG, "handlerOtherCardData isOverseaHome, otherList size " + otherList.size());
            CardPackageUtils.addOneCard(activity, cardList, 17, 10, otherList, 10);
            CardPackageUtils.sortCards(cardList, OverseasCardPackageConstants.CARD_TYPE_CODES);
        }
        if (vaccineList.size() != 0) {
            LogC.info(TAG, "handlerOtherCardData isOverseaHome, vaccine record size" + vaccineList.size());
            CardPackageUtils.addOneCard(activity, cardList, 29, 20, vaccineList, 9);
            CardPackageUtils.sortCards(cardList, OverseasCardPackageConstants.CARD_TYPE_CODES);
        }
    }

    /**
     * 将多张卡片分成两种类型的卡片，接种记录卡片单独显示，其他卡片一起加入到其他卡片中展示
     *
     * @param cardViewBeanList cardViewBeanList
     * @param vaccineList vaccineList
     * @param otherList otherList
     */
    public final void splitVaccineRecords(List<CardViewBean> cardViewBeanList,
                                          List<CardViewBean> vaccineList, List<CardViewBean> otherList) {
        // Beans whose cardClipType field equals vaccinationRecord go to vaccineList. Any other
        // value, including a null one through TextUtils.equals, lands in otherList. Both lists are
        // appended to in input order.
        for (CardViewBean cardViewBean : cardViewBeanList) {
            String clipType = WhiteCardUtils.getCommonFieldByInfoKey(
                    PassUtils.getPassDataInfoFromBean(cardViewBean), "cardClipType");
            if (TextUtils.equals(clipType, "vaccinationRecord")) {
                vaccineList.add(cardViewBean);
            } else {
                otherList.add(cardViewBean);
            }
        }
    }

    /**
     * 加载海外优惠券
     */
    public final void loadOverseaCouponData() {
        // Runs only on the overseas home, for non-domestic accounts outside elder mode. Each call
        // builds a new TicketPassDataManager that is not kept in a field, so refresh never touches
        // it.
        if (!overseaHome || AccountComonUtil.isTouristChina(activity) || elderModeEnabled) {
            return;
        }

        LogC.infoWithFlag(TAG, "loadOverseaCouponData ", false);
        TicketPassDataManager ticketPassDataManager =
                new TicketPassDataManager(activity, new TicketPassDataCallBack() {
                    @Override
                    public void onError(int errorCode) {
                        LogC.infoWithFlag(TAG, "loadOverseaCouponData : fail error is " + errorCode, false);
                        // An error is reported as a null list, which handlerTicketsCouponData
                        // turns into the gift guide.
                        sendToHandler(MSG_TICKETS, 0, null);
                    }

                    @Override
                    public void onCardsLoaded(List<CardViewBean> list) {
                        if (!ListUtils.isEmpty(list)) {
                            LogC.infoWithFlag(TAG,
                                    "loadOverseaCouponData : success list size : "
                                            + (list == null ? "" : list.size()),
                                    false);
                        }

                        sendToHandler(MSG_TICKETS, 0, list);
                    }
                }, true);

        ticketPassDataManager.loadData();
    }

    /**
     * 礼品卡和优惠券的处理
     */
    public final void handlerTicketsCouponData(List<CardViewBean> cardViewBeanList) {
        LogC.infoWithFlag(TAG, "handlerTicketsCouponData", false);

        // The gift and coupon groups are removed before validation, so a refused list leaves both
        // removed and nothing is dispatched.
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 14, 126);
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 13, 13);

        if (!checkCardListValid(cardViewBeanList)) {
            return;
        }
        List<CardViewBean> ticket = new ArrayList<CardViewBean>();
        List<CardViewBean> gift = new ArrayList<CardViewBean>();
        if (ListUtils.isEmpty(cardViewBeanList)) {
            LogC.infoWithFlag(TAG, "handlerTicketsCouponData list is empty", false);
            addTicketsCouponItems(gift, ticket);
        } else {
            LogC.infoWithFlag(TAG, "handlerTicketsCouponData list size = " + cardViewBeanList.size(),
                    false);

            for (CardViewBean c : cardViewBeanList) {
                int type = c.getCardType();
                // Example: cards of types 2, 5 and 1004 send the first and the last to gift and
                // type 5 to ticket.
                if (type == 2 || type == 1004) {
                    gift.add(c);
                } else {
                    ticket.add(c);
                }
            }

            addTicketsCouponItems(gift, ticket);
        }

        // Always sorted by the overseas CARD_TYPE_CODES, whatever overseaHome is.
        CardPackageUtils.sortCards(cardList, OverseasCardPackageConstants.CARD_TYPE_CODES);
        refreshDelayed();
    }

    public final void addTicketsCouponItems(List<CardViewBean> gift, List<CardViewBean> ticket) {
        if (ListUtils.isEmpty(gift)) {
            addGiftBannerItem();
        } else {
            CardPackageUtils.addOneCard(activity, cardList, 6, 14, gift, 7);
        }

        if (ListUtils.isEmpty(ticket)) {
            LogC.infoWithFlag(TAG, "showTicketsCoupon tickets is empty", false);
        } else {
            CardPackageUtils.addOneCard(activity, cardList, 5, 13, ticket, 8);
        }
    }

    /**
     * Same guard as addOverseaGiftBannerItem, but writes the code-126 guide that the coupon
     * handler removes.
     */
    public final void addGiftBannerItem() {
        LogC.infoWithFlag(TAG, "addGiftAddCardBannerItem", false);

        if (AccountComonUtil.isTouristChina(activity)
                || !AccountComonUtil.isTouristChina(activity) && AccountComonUtil.isChildAccount()
                || elderModeEnabled) {
            return;
        }

        CardPackageUtils.addGuideAddCardItem(activity, cardList, 126, 7, 0);
    }

    /**
     * rechargeCardViewManager is dereferenced without a check, so it must be set before
     * MSG_RECHARGE arrives. With cards, a code-128 title and the cards typed 28 are added. Without
     * cards, a code-128 guide is added, with second code 8 for domestic accounts and 11 otherwise.
     */
    public final void handlerRechargeCardData(boolean isNeedSendMsg) {
        LogC.infoWithFlag(TAG, "rechargeCard handlerRechargeCardData start", false);
        List<CardViewBeanEx> cardViewBeanList = new ArrayList<>();
        if (rechargeCardViewManager.getCardViewBeans() != null) {
            cardViewBeanList.addAll(rechargeCardViewManager.getCardViewBeans());
        }

        checkAndRemoveRechargeCardGroup();

        if (!ListUtils.isEmpty(cardViewBeanList)) {
            CardViewBeanEx rechargeCardTitleBean =
                    CardPackageUtils.getTitle(activity, 128,
                            R.string.wallet_access_rechargecard_car, cardViewBeanList.size(), 0);
            cardList.add(rechargeCardTitleBean);
            CardPackageUtils.addExCardsWithType(cardList, cardViewBeanList, 28, 128);
        } else if (AccountComonUtil.isTouristChina(activity)) {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 128, 8, 0);
        } else {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 128, 11, 0);
        }

        CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);

        if (isNeedSendMsg) {
            dispatchCardList(!ListUtils.isEmpty(cardViewBeanList));
        }
    }

    @Override
    public RechargeCardViewManager getRechargeCardManager() {
        return rechargeCardViewManager;
    }

    /**
     * Removes every entry at level 128, which covers the recharge title and guide, both created
     * with 128.
     */
    public final void checkAndRemoveRechargeCardGroup() {
        LogC.infoWithFlag(TAG, "checkAndRemoveRechargeCardGroup", false);
        for (Iterator<CardViewBeanEx> it = cardList.iterator(); it.hasNext(); ) {
            CardViewBeanEx cardViewBeanEx = it.next();
            int level = cardViewBeanEx.getLevel();
            if (level == 128) {
                it.remove();
            }
        }
    }

    /**
     * Removes the EP group under codes 18 and 122. An empty or null list re-adds the guide, which
     * may itself zero the count; the EP bit is completed in both cases.
     */
    public final void handlerEpCardDataDone(List<CardViewBean> cardViewBeanList, boolean isNeedSendMsg) {
        LogC.infoWithFlag(TAG, "handlerEpCardDataDone start", false);
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 18, 122);

        if (ListUtils.isEmpty(cardViewBeanList)) {
            LogC.infoWithFlag(TAG, "handlerEpCardData list is empty", false);
            addEpCardBannerItem();
            CardNumCountManager.cardNumCount.setEpCardCount(0);
        } else {
            LogC.infoWithFlag(TAG, "handlerEpCardData list size = " + cardViewBeanList.size(), false);
            addEpCardItem(cardViewBeanList);
        }

        CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);

        if (multiCondition != null && !pageReady) {
            multiCondition.completeTask(CONDITION_EP);
            LogC.infoWithFlag(TAG, "HandlerData multiCondition ep card done", false);
        }

        if (isNeedSendMsg) {
            dispatchCardList(!ListUtils.isEmpty(cardViewBeanList));
        }
    }

    /**
     * The EP count comes from the title bean's getHeight, and the cards are added under code 19
     * below the code-18 title.
     */
    public final void addEpCardItem(List<CardViewBean> cardViewBeanList) {
        CardViewBeanEx epCardTitleBean =
                CardPackageUtils.getTitle(activity, 18,
                        R.string.swipecard_epidemic_prevention_card, cardViewBeanList.size(), 0);
        cardList.add(epCardTitleBean);
        CardNumCountManager.cardNumCount.setEpCardCount(epCardTitleBean.getHeight());
        CardPackageUtils.addCardViewBeansUpToFour(cardList, 19, 18, cardViewBeanList);
    }

    /**
     * No multiCondition bit here: medicare is not among the six conditions, so it never delays
     * pageReady.
     */
    public final void handlerMedicareData(List<CardViewBean> cardViewBeanList) {
        cardList = CardPackageUtils.checkRemoveCardsGroup(cardList, 17, 121);

        if (ListUtils.isEmpty(cardViewBeanList)) {
            CardNumCountManager.cardNumCount.setMedicareCardCount(0);
            addMedicareBannerItem();
        } else {
            addMedicareCardItem(cardViewBeanList);
        }

        CardPackageUtils.sortCardsWithDivider(activity.getBaseContext(), cardList);

        dispatchCardList(!ListUtils.isEmpty(cardViewBeanList));
    }

    /**
     * The medicare count comes from the title bean's getHeight, and the cards are added under code
     * 18 below the code-17 title.
     */
    public final void addMedicareCardItem(List<CardViewBean> cardViewBeanList) {
        CardViewBeanEx cardViewBeanExTitle =
                CardPackageUtils.getTitle(activity, 17,
                        R.string.medicare_code, cardViewBeanList.size(), 0);
        CardNumCountManager.cardNumCount.setMedicareCardCount(cardViewBeanExTitle.getHeight());
        cardList.add(cardViewBeanExTitle);
        CardPackageUtils.addCardViewBeansUpToFour(cardList, 18, 17, cardViewBeanList);
    }

    /**
     * Gated only by the DECP entrance switch, the same test that loadDecp uses.
     */
    public final void addDcepBannerItem() {
        LogC.infoWithFlag(TAG, "addDcepAddCardBannerItem", false);
        if (DcepBaseUtil.isDcepEntranceOpen()) {
            CardPackageUtils.addGuideAddCardItem(activity, cardList, 101, 0, 0);
        } else {
            LogC.infoWithFlag(TAG, "addDcepAddCardBannerItem not support.", false);
        }
    }

    /**
     * The manager is created once with a weak PackageAccessCardCallBack and loaded on every call;
     * results arrive as MSG_ACCESS.
     */
    public final void loadAccessCardData() {
        LogC.infoWithFlag(TAG, "loadAccessCardData start", false);
        if (accessPackageManager == null) {
            accessPackageManager = new AccessPackageManager(activity, new PackageAccessCardCallBack(this));
        }
        accessPackageManager.loadData();
    }

    /**
     * 加载会员卡
     */
    public final void loadMembershipData() {
        // The manager is created once, but a new weak callback replaces the old one on every call,
        // before loading.
        if (membershipCardViewManager == null) {
            membershipCardViewManager = new MembershipCardViewManager(activity, null, 0, null);
        }
        membershipDataCallBack = new MIMembershipDataCallBack(this);
        membershipCardViewManager.setCallBack(membershipDataCallBack);
        membershipCardViewManager.loadData();
    }

    /**
     * 加载海外会员卡
     */
    public final void loadLoyaltyCardData() {
        // Creates and loads only on the first call. Later calls do nothing while the manager
        // exists.
        if (loyaltyCardDataManager == null) {
            loyaltyDataCallBack = new MILoyaltyCardDataCallBack(this);
            loyaltyCardDataManager = new LoyaltyCardDataManager(activity, loyaltyDataCallBack);
            loyaltyCardDataManager.loadData();
        }
    }

    @Override
    public FinancialCardManagerApi getFinancialCardManager() {
        return financialCardManager;
    }

    public MedicareCardViewManager getMedicareCardViewManager() {
        return medicareCardViewManager;
    }

    @Override
    public TrafficCardPackageManager getTrafficCardManager() {
        return trafficCardPackageManager;
    }

    @Override
    public MembershipCardViewManager getMembershipCardManager() {
        return membershipCardViewManager;
    }

    @Override
    public AccessPackageManager getAccessPackageManager() {
        return accessPackageManager;
    }

    @Override
    public OneCardPassViewManager getOneCardPassManager() {
        return oneCardPassViewManager;
    }

    @Override
    public EpidemicPreventionCardViewManager getEpidemicPreventionManager() {
        return epidemicCardViewManager;
    }

    /**
     * Returns the live working list, not the cachedCardList snapshot, so callers see handler edits
     * as they happen.
     */
    @Override
    public List<CardViewBeanEx> getCardList() {
        return cardList;
    }

    /**
     * Has no effect on entries already built, so it must be called before start to shape the
     * initial list.
     */
    public void setOverseaHome(boolean overseaHome) {
        this.overseaHome = overseaHome;
    }

    /**
     * 将当前卡片列表快照延迟提交到界面
     */
    public final void dispatchCardList(boolean hasPosData) {
        // Holds the instance monitor that handleMessage also takes, and replaces cachedCardList
        // with a fresh copy, so an earlier snapshot is never altered.
        synchronized (CardPresenter.this) {
            cachedCardList = new ArrayList<>();
            cachedCardList.addAll(cardList);
            // Delays: with data, 100 ms after pageReady and 400 ms before. Without data, the first
            // push after pageReady is shown immediately and clears firstPush; every other push
            // without data waits 700 ms.
            if (hasPosData) {
                LogC.info(TAG, "delay 2");
                long delayLong = pageReady ? DELAY_SHORT_MS : DELAY_MEDIUM_MS;
                uiHandler.sendEmptyMessageDelayed(FLAG_DEFAULT, delayLong);
            } else {
                if (pageReady && firstPush) {
                    LogC.info(TAG, "imdiate");
                    firstPush = false;
                    uiHandler.sendEmptyMessage(FLAG_DEFAULT);
                } else {
                    LogC.info(TAG, "delay 1");
                    uiHandler.sendEmptyMessageDelayed(FLAG_DEFAULT, DELAY_LONG_MS);
                }
            }
        }
    }

    // 交通卡标题是否展示红点
    public final boolean isTrafficRedPointNeeded() {
        // No user id means no red point. When redPointHasShowTrafficCard was never stored, the
        // default true selects the title at once. Otherwise it needs both local and cloud cards,
        // with neither the cloud nor the other-device red point set for this user.
        String accountID = AccountManager.getInstance().getAccountInfo2().getUserId();
        if (TextUtils.isEmpty(accountID)) {
            return false;
        }
        boolean hasShow = CardPackageSharedPreferences.getInstance(activity).getBoolean(
                "redPointHasShowTrafficCard", true);
        LogC.infoWithFlag(TAG, "handlerTrafficCardData redPointHasShow = " + hasShow, false);
        if (hasShow) {
            return true;
        }

        // Dereferences trafficCardPackageManager; its only caller, handlerTrafficCardData, has
        // already checked it for null.
        boolean hasLocalTraffic = trafficCardPackageManager.getLocalCardList().size() > 0;
        boolean hasCloudTraffic = trafficCardPackageManager.getTotalCardCount() > 0;
        return hasLocalTraffic
                && !LocalCloudAndOtherDeviceUtil.hasCloudRedPoint(activity, accountID)
                && !LocalCloudAndOtherDeviceUtil.hasOtherDeviceRedPoint(activity, accountID)
                && hasCloudTraffic;
    }

    /**
     * 银行卡数据加载完成
     *
     * @param list list
     */
    public final void onBankCardLoaded(List list) {
        LogC.infoWithFlag(TAG, "loadBankCardData success start", false);
        // A result arriving after the manager was discarded, such as during the type switch in
        // refreshCards, is ignored.
        if (financialCardManager == null) {
            LogC.infoWithFlag(TAG, "mBankCardPackageManager is null", false);
            return;
        }
        // The manager's card count travels as arg and becomes number in handlerBankCardData.
        int number = financialCardManager.getCardCount();
        sendToHandler(MSG_BANK, number, list);
        LogC.infoWithFlag(TAG, "loadBankCardData success end", false);
    }

    /**
     * Mutates the beans in place and returns the same list. With intelligent switching on, only
     * the first default card loses its flag. Example: defaults at positions 1 and 3 leave only
     * position 3 default.
     */
    public final List<CardViewBean> getTrafficCardList(List<CardViewBean> list) {
        if (IntelligentSwitchCardUtil.isSwitchOn(BaseCommonContext.getAppContext())
                && !ListUtils.isEmpty(list)) {
            for (CardViewBean bean : list) {
                if (bean.isDefault()) {
                    bean.setDefault(false);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * The callback carries no data; handlerTrafficCardData reads the manager's lists when
     * MSG_TRAFFIC arrives. This anonymous callback holds the presenter strongly, unlike the
     * WeakReference callbacks below.
     */
    public final void loadTrafficCardInNormal() {
        LogC.info(TAG, "loadTrafficCardInNormal");
        if (trafficCardPackageManager == null) {
            trafficCardPackageManager = new TrafficCardPackageManager(activity,
                    new TrafficCardQueryCallBack() {
                        @Override
                        public void onQueryComplete() {
                            LogC.infoWithFlag(TAG, "loadTrafficCardInNormal success", false);
                            // A callback on the main thread is handed to ThreadPoolFactory, so the
                            // handler work under LOCK does not run on the main looper.
                            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                LogC.info(TAG, "queryTrafficDataCallBack: in Main Loop");
                                ThreadPoolFactory.executeByType(10010, TAG,
                                        "queryTrafficDataCallBack", this::sendEmptyTrafficData);
                            } else {
                                sendEmptyTrafficData();
                            }
                        }

                        public final void sendEmptyTrafficData() {
                            CardPresenter.this.sendToHandler(MSG_TRAFFIC, 0, null);
                        }
                    });
        }

        // refreshCardData runs before loadData on every call, for new and existing managers alike.
        trafficCardPackageManager.refreshCardData();
        trafficCardPackageManager.loadData();
    }

    /**
     * Off the main thread, the DECP list is loaded and handled synchronously on the caller's
     * thread. On the main thread, the same work goes to ThreadPoolFactory through onDecpLoaded.
     */
    @Override
    public void loadDecp() {
        LogC.infoWithFlag(TAG, "loadDecp", false);
        // 数字人民币入口开启时加载数据，否则计数清零
        if (DcepBaseUtil.isDcepEntranceOpen()) {
            LogC.infoWithFlag(TAG, "loadDecp isSwitchDcep true", false);
            if (dcepManager == null) {
                dcepManager = new DcepManager(activity);
            }
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                LogC.info(TAG, "loadDecp: in Main Loop");
                ThreadPoolFactory.executeByType(10010, TAG, "loadDecp",
                        this::onDecpLoaded);
            } else {
                sendToHandler(MSG_DECP, 0, dcepManager.loadData());
            }
        } else {
            // With the entrance closed, the count is zeroed, but DECP entries already in cardList
            // are left untouched.
            CardNumCountManager.cardNumCount.setDecpCount(0);
            LogC.infoWithFlag(TAG, "loadDecp isSwitchDcep false", false);
        }
    }

    public final void onDecpLoaded() {
        sendToHandler(MSG_DECP, 0, dcepManager.loadData());
    }

    /**
     * 加载其他卡数据
     */
    public final void loadOtherCardData() {
        // Elder mode zeroes both the other card and vaccine counts and loads nothing.
        if (elderModeEnabled) {
            CardNumCount cardNumCount = CardNumCountManager.cardNumCount;
            cardNumCount.setOtherCardCount(0);
            cardNumCount.setVaccineCount(0);
            LogC.info(TAG, "loadOtherCardData eldermode no need");
            return;
        }
        LogC.infoWithFlag(TAG, "loadOtherCardData", false);
        if (otherCardDataManager == null) {
            otherCardDataManager = new OtherCardDataManager(activity, new MOtherPassCallBack(this));
        }
        otherCardDataManager.loadData();
    }

    /**
     * 加载一卡通数据
     */
    public void loadOneCardPassData() {
        // Each call installs a fresh weak callback before start, so a reload after refresh has a
        // callback again.
        LogC.info(TAG, "loadOneCardPassData");
        if (elderModeEnabled) {
            // 老年模式不支持一卡通卡片
            CardNumCountManager.cardNumCount.setOneCardCount(0);
            LogC.info(TAG, "loadOneCardPassData elderMode not support");
            return;
        }
        LogC.infoWithFlag(TAG, "loadOneCardPassData, isSupportHwPay: " + hwPaySupported, false);
        if (oneCardPassViewManager == null) {
            oneCardPassViewManager = new OneCardPassViewManager(activity, null, 0, null);
        }
        oneCardDataCallBack = new MOneCardPassDataCallBack(this);
        oneCardPassViewManager.setOneCardPassDataCallBack(oneCardDataCallBack);
        oneCardPassViewManager.start();
    }

    public final void loadEpCardPassData() {
        // Non-domestic accounts never load EP cards, so the EP bit is completed here instead of in
        // handlerEpCardDataDone.
        if (!AccountComonUtil.isTouristChina(activity)) {
            LogC.infoWithFlag(TAG, "loadEpCardPassData !isTouristChina", false);
            completeEpConditionIfUnsupported();
            return;
        }
        LogC.infoWithFlag(TAG, "loadOEPassData begin", false);
        if (epidemicCardViewManager == null) {
            epidemicCardViewManager = new EpidemicPreventionCardViewManager(activity, null, 0, null);
        }
        epidemicCardViewManager.setCallback(new EpCardDataCallBack(this));
        epidemicCardViewManager.loadCardData();
    }

    public final void completeEpConditionIfUnsupported() {
        if (multiCondition != null && !pageReady) {
            multiCondition.completeTask(CONDITION_EP);
            LogC.infoWithFlag(TAG, "HandlerData multiCondition ep card done because not support", false);
        }
    }

    /**
     * The manager is created once with a weak MedicareDataCallback and asked to load on every
     * call; results arrive as MSG_MEDICARE.
     */
    public final void loadMedicareCardData() {
        if (medicareCardViewManager == null) {
            medicareCardViewManager = new MedicareCardViewManager(new MedicareDataCallback(this));
        }
        medicareCardViewManager.loadCardData();
    }

    public final void loadEidCardData() {
        // On the overseas home no eid load runs, so the other-entity bit is completed here.
        if (overseaHome) {
            if (multiCondition != null && !pageReady) {
                multiCondition.completeTask(CONDITION_OTHER);
            }
            return;
        }

        // Eid loading needs other-entity support, a logged-in account and elder mode off. In that
        // case init and setCallback are called, and results arrive as MSG_OTHER_ENTITY, whose
        // handler completes CONDITION_OTHER. Every other case completes the bit here and zeroes
        // the count.
        boolean isOtherEntitySupported = SupportConditionManage.getInstance().isOtherEntityCardSupported(activity);
        boolean isAccountLogin = AccountManager.getInstance().isAccountLogin(activity);
        if (isOtherEntitySupported && isAccountLogin && !elderModeEnabled) {
            LogC.infoWithFlag(TAG, "loadOEPassData begin", false);
            if (eidCardViewManager == null) {
                eidCardViewManager = new EidCardViewManager(activity, null, 0, null);
            }
            eidCardViewManager.init();

            eidDataCallBack = new MEidCardDataCallBack(this);
            eidCardViewManager.setCallback(eidDataCallBack);
            return;
        }
        LogC.info(TAG, "loadOEPassData otherentity not support "
                + isOtherEntitySupported + " " + isAccountLogin + " " + elderModeEnabled);

        if (multiCondition != null && !pageReady) {
            multiCondition.completeTask(CONDITION_OTHER);
            LogC.infoWithFlag(TAG, "HandlerData multiCondition other done", false);
        }
        CardNumCountManager.cardNumCount.setOEPassCount(0);
    }

    /**
     * Holds the presenter weakly, so a manager keeping this callback does not keep the presenter
     * alive. A failure is reported as a null list, which handlerMembershipData treats as empty.
     */
    public static class MIMembershipDataCallBack implements IMembershipDataCallBack {

        public WeakReference<CardPresenter> presenterRef;

        public MIMembershipDataCallBack(CardPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onLoadFailed(int errorCode) {
            CardPresenter presenter = this.presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "failed,cardPresenter is null");
                return;
            }
            LogC.infoWithFlag(TAG, "loadMemberShipData fail error is " + errorCode, false);
            presenter.sendToHandler(MSG_MEMBERSHIP, 0, null);
        }

        @Override
        public void onDataLoaded(List<CardViewBean> list) {
            CardPresenter presenter = this.presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "MIMembershipDataCallBack,success,cardPresenter is null");
                return;
            }
            LogC.info(TAG, "loadMemberShipData success listSize="
                            + (list == null ? 0 : list.size()));
            presenter.sendToHandler(MSG_MEMBERSHIP, 0, list);
        }
    }

    /**
     * Success and error both go to MSG_MEMBERSHIP, sharing the membership group and its condition
     * bit with MIMembershipDataCallBack.
     */
    public static class MILoyaltyCardDataCallBack implements ILoyaltyCardDataCallBack {

        public WeakReference<CardPresenter> presenterRef;

        public MILoyaltyCardDataCallBack(CardPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onError(int errorCode) {
            CardPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "failed,cardPresenter is null");
                return;
            }
            LogC.infoWithFlag(TAG, "loadData : fail error is " + errorCode, false);
            presenter.sendToHandler(MSG_MEMBERSHIP, 0, null);
        }

        @Override
        public void onDataLoaded(List<CardViewBean> list) {
            CardPresenter presenter = this.presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "success,cardPresenter is null");
                return;
            }
            if (!ListUtils.isEmpty(list)) {
                LogC.infoWithFlag(
                        TAG, "loadData : success list size : " + (list == null ? "" : list.size()),
                        false);
            }
            presenter.sendToHandler(MSG_MEMBERSHIP, 0, list);
        }
    }

    /**
     * Sends no list; handlerAccessKeyData pulls every count and card from accessPackageManager
     * itself.
     */
    public static class PackageAccessCardCallBack implements AccessCardCallBack {

        public WeakReference<CardPresenter> presenterRef;

        public PackageAccessCardCallBack(CardPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void callBack() {
            LogC.infoWithFlag(TAG, "loadAccessCardData success", false);
            if (presenterRef.get() != null) {
                presenterRef.get().sendToHandler(MSG_ACCESS, 0, null);
            }
        }
    }

    /**
     * A success list or an error's null list both go to MSG_GIFT; a null list makes
     * handlerGiftCardData re-add the gift guide.
     */
    public static class MIOverseaGiftCardDataCallBack implements IOverseaGiftCardDataCallBack {
        public WeakReference<CardPresenter> presenterRef;

        public MIOverseaGiftCardDataCallBack(CardPresenter cardPresenter) {
            presenterRef = new WeakReference<>(cardPresenter);
        }

        @Override
        public void onCardsLoaded(List<CardViewBean> list) {
            CardPresenter cardPresenter = presenterRef.get();
            if (cardPresenter == null) {
                LogC.info(TAG, "success,cardPresenter is null");
                return;
            }
            if (!ListUtils.isEmpty(list)) {
                LogC.infoWithFlag(TAG,
                        "loadGiftCardData : success list size : " + (list == null ? "" : list.size()),
                        false);
            }
            cardPresenter.sendToHandler(MSG_GIFT, 0, list);
        }

        @Override
        public void onError(int errorCode) {
            CardPresenter cardPresenter = presenterRef.get();
            if (cardPresenter == null) {
                LogC.info(TAG, "failed,cardPresenter is null");
                return;
            }
            LogC.infoWithFlag(TAG, "loadGiftCardData : fail error is " + errorCode, false);
            cardPresenter.sendToHandler(MSG_GIFT, 0, null);
        }
    }

    /**
     * On success, the list is sorted in place with MembershipPassUtils.sortCardViews before it is
     * handed on. A failure becomes a null list, which clears both other card groups.
     */
    public static class MOtherPassCallBack implements OtherPassCallBack {
        public WeakReference<CardPresenter> presenterRef;

        public MOtherPassCallBack(CardPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onLoadFailed(int errorCode) {
            CardPresenter presenter = this.presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "failed,cardPresenter is null");
                return;
            }
            LogC.infoWithFlag(TAG, "loadOtherCardData fail", false);
            presenter.sendToHandler(MSG_OTHER_CARDS, 0, null);
        }

        @Override
        public void onLoadSuccess(List<CardViewBean> list) {
            CardPresenter presenter = this.presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "success,cardPresenter is null");
                return;
            }
            LogC.infoWithFlag(TAG, "loadOtherCardData success " + list.size(),
                    false);
            MembershipPassUtils.sortCardViews(list);
            presenter.sendToHandler(MSG_OTHER_CARDS, 0, list);
        }
    }

    /**
     * A null result zeroes the ride code count and updates the total at once, then sends an empty
     * list as MSG_RIDE_CODE_EMPTY, which only strips the group. A non-null list, even an empty
     * one, goes to handlerRideCodeData, which adds the guide when it is empty.
     */
    public static class MTrafficRideCodeQueryCallBack implements TrafficRideCodeQueryCallBack {

        public WeakReference<CardPresenter> presenterRef;

        public MTrafficRideCodeQueryCallBack(CardPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onQueryResult(List<CardViewBean> cardViewBeanList) {
            CardPresenter presenter = this.presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "cardPresenter is null");
                return;
            }
            LogC.infoWithFlag(TAG, "loadRideCodeCardData success", false);
            if (cardViewBeanList == null) {
                CardNumCountManager.cardNumCount.setRideCodeCount(0);
                CardNumCountManager.updateTotalCard();
                presenter.sendToHandler(MSG_RIDE_CODE_EMPTY, 0, new ArrayList<>());
            } else {
                presenter.sendToHandler(MSG_RIDE_CODE, 0, cardViewBeanList);
            }
        }
    }

    /**
     * An error sends a null list, which handlerEpCardDataDone treats as empty: it re-adds the
     * guide, zeroes the count and completes the EP bit.
     */
    public static class EpCardDataCallBack implements EpidemicPreventionCardDataCallBack {

        public WeakReference<CardPresenter> presenterRef;

        public EpCardDataCallBack(CardPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onError(int errorCode) {
            CardPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogC.infoWithFlag(TAG, "loadEpCardPassData failed presenter is null", false);
                return;
            }
            LogC.infoWithFlag(TAG, "loadEpCardPassData failed = " + errorCode, false);
            presenter.sendToHandler(MSG_EP_CARD, 0, null);
        }

        @Override
        public void onCardsLoaded(List<CardViewBean> cardViewBeanList) {
            CardPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogC.infoWithFlag(TAG, "loadEpCardPassData success presenter is null", false);
                return;
            }
            LogC.infoWithFlag(TAG, "loadEpCardPassData list size = " + cardViewBeanList.size(), false);
            presenter.sendToHandler(MSG_EP_CARD, 0, cardViewBeanList);
        }
    }

    /**
     * Forwards the manager's list as MSG_MEDICARE; the handler treats a null or empty list as no
     * card and re-adds the guide.
     */
    public static class MedicareDataCallback implements MedicareCardViewManager.CardDataCallback {

        public WeakReference<CardPresenter> presenterRef;

        public MedicareDataCallback(CardPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onCardDataReady(List<CardViewBean> cardViewBeanList) {
            CardPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogC.infoWithFlag(TAG, "loadMedicareCardData success presenter is null", false);
                return;
            }
            LogC.infoWithFlag(TAG, "loadMedicareCardData list size = " + cardViewBeanList.size(), false);
            presenter.sendToHandler(MSG_MEDICARE, 0, cardViewBeanList);
        }
    }

    /**
     * Elder mode and a collected presenter both zero the one card count and drop the result.
     */
    public static class MOneCardPassDataCallBack implements OneCardPassDataCallBack {

        public WeakReference<CardPresenter> presenterRef;

        public MOneCardPassDataCallBack(CardPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        /**
         * Static helper shared by both thread paths; it holds the presenter strongly only for the
         * duration of the call.
         */
        public static void calc(CardPresenter presenter, List list) {
            presenter.sendToHandler(MSG_ONE_CARD, 0, list);
        }

        @Override
        public void onOneCardDataReady(List<CardViewBean> cardViewBeanList) {
            CardPresenter presenter = presenterRef.get();
            if (presenter == null || presenter.elderModeEnabled) {
                LogC.info(TAG, "getOneCardPassData,cardPresenter is null");
                CardNumCountManager.cardNumCount.setOneCardCount(0);
                return;
            }
            LogC.infoWithFlag(TAG, "loadOneCardPassData success", false);

            // Main-thread results go to ThreadPoolFactory. The lambda captures the presenter,
            // which keeps it reachable until the task runs.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                LogC.info(TAG, "loadOneCardPassData: in Main Loop");
                ThreadPoolFactory.executeByType(10010, TAG, "loadOneCardPassData",
                        () -> calc(presenter, cardViewBeanList));
            } else {
                calc(presenter, cardViewBeanList);
            }
        }
    }

    /**
     * Forwards any list, null included, as MSG_OTHER_ENTITY. A null list makes
     * handlerOtherEntityData zero the count and return before completing the other bit.
     */
    public static class MEidCardDataCallBack implements EidCardDataCallBack {

        public WeakReference<CardPresenter> presenterRef;

        public MEidCardDataCallBack(CardPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onCardDataLoaded(List<CardViewBean> cardViewBeanList) {
            CardPresenter presenter = presenterRef.get();
            if (presenter == null) {
                LogC.info(TAG, "cardPresenter is null");
                return;
            }
            if (!ListUtils.isEmpty(cardViewBeanList)) {
                LogC.infoWithFlag(TAG,
                        "loadOEPassData list size = " + cardViewBeanList.size(), false);
            }
            presenter.sendToHandler(MSG_OTHER_ENTITY, 0, cardViewBeanList);
        }
    }

    /**
     * Orders by fixed precedence: status 38 first, then status 1, then traffic activity cards,
     * then default cards, then status 2; remaining ties are equal. Only the first rule that
     * separates two cards applies. Example: a status-2 card, a default status-0 card and a
     * status-38 card sort as status 38, default, status 2.
     */
    public static class TrafficComparator implements Comparator<CardViewBean>, Serializable {
        private static final long serialVersionUID = 2832172681281596693L;

        /**
         * Private, so instances come only from this outer class, as in sortTrafficCards.
         */
        private TrafficComparator() {
        }

        @Override
        public int compare(CardViewBean arg0, CardViewBean arg1) {
            if (arg0.getStatus() == 38 && arg1.getStatus() != 38) {
                return -1;
            } else if (arg1.getStatus() == 38 && arg0.getStatus() != 38) {
                return 1;
            } else if (arg0.getStatus() == 1 && arg1.getStatus() != 1) {
                return -1;
            } else if (arg1.getStatus() == 1 && arg0.getStatus() != 1) {
                return 1;
            } else if (arg0.isTrafficActivityCard() && !arg1.isTrafficActivityCard()) {
                return -1;
            } else if (arg1.isTrafficActivityCard() && !arg0.isTrafficActivityCard()) {
                return 1;
            } else if (arg0.isDefault() && !arg1.isDefault()) {
                return -1;
            } else if (arg1.isDefault() && !arg0.isDefault()) {
                return 1;
            } else {
                if (arg0.getStatus() == 2
                        && arg1.getStatus() != 2) {
                    return -1;
                } else if (arg1.getStatus() == 2
                        && arg0.getStatus() != 2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Collections.sort is stable, so cards that are equal under TrafficComparator keep their
     * loaded order. Null or empty lists are left alone.
     */
    public final void sortTrafficCards(List<CardViewBean> cardViewBeans) {
        if (ListUtils.isEmpty(cardViewBeans)) {
            return;
        }
        Collections.sort(cardViewBeans, new TrafficComparator());
    }

    /**
     * Refreshes the cached flag without rebuilding entries already in cardList. The next load or
     * handler run uses the new value.
     */
    public void updateElderMode() {
        elderModeEnabled = ElderModeUtil.isElderModeActive();
        LogC.info(TAG, "updateElderMode,isElderMode:" + elderModeEnabled);
    }
}
