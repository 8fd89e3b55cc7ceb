/*
 * Collects the wallet's card data for the rest of the app and carries out default-card changes. A
 * singleton built in getInstance owns two HandlerThreads: one drives CardListsLoader, which loads
 * card lists and reports them through the main-looper CardInfoRefresher to listeners registered
 * per list type, and one runs SyncInfosFromServerTask, whose syncCallback deletes stale issuer and
 * product pictures and reloads the lists. Each list refresh or payable-card query starts with an
 * account check: CheckAccount then loads lists, refreshes RF configuration files and schedules an
 * info sync, while MyCheckAccountCallback fans loaders out over the thread pool and merges their
 * results in processQueryConditions once its MultiCondition bits are met. Static fields let
 * concurrent swipe queries of types 1 and 2 share one in-flight result. Default-card setters clear
 * the shortcut, intelligent-switch and EUOB defaults before asking SwipeTransactionManager, and
 * post the caller's callback through the refresher.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.util.Consumer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.lifecycle.receiver.CardListLoadReceiver;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.CheckAccountCallback;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CheckCardLimitInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryAccessIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardNoticeCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardTransferAbilityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryDeleteCardTipsCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportBankInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListFromSwitchActivityCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryTrafficCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncInfosFromServerCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SyncRFConfFilesCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCache;
import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.SyncInfosFromServerTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.util.OverSeaCardPostUtil;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.NfcPassCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardOrderInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.lostmanager.CardLostManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.swipe.listener.SetDefaultTransactionCardCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.swipe.SilverMerchantQueryManager;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardMarketQueryManager;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.othercard.SwipeCardOtherCardQueryManager;
import com.huawei.nfc.carrera.ui.swipe.othercard.SwipeCardOtherQueryCallBack;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.PromoCardUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.TransportationCardManagerApi;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.accesscard.business.onecard.data.OneCardPassDataManager;
import com.huawei.wallet.accesscard.business.whitecard.entity.WhiteCardBean;
import com.huawei.wallet.accesscard.business.whitecard.logic.TicketExhibitionOperator;
import com.huawei.wallet.base.bundle.bancomat.BancomatManagerApi;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.business.bankcardeuob.api.IEUOB;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.business.financialapi.api.IBankCardManagement;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.common.servicecard.common.logic.condition.ServiceCardConditionUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardPassUtils;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.util.ProgressHelper;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.medicarecard.MedicareCardQueryRunnable;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.multilang.MultiLangOperate;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.pass.membership.common.presenter.MembershipDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteControlOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.search.utils.WalletCardsUtils;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.TransportationCardRepository;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.fragment.HomeFragment;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.transportationcard.function.activities.util.SwipeGiftCardDataManager;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficCardManagerActivity;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.ui.cardpackage.bean.BancomatCardsViewInfo;
import com.huawei.wallet.ui.setting.DefaultCardListUtil;
import com.huawei.wallet.usercenter.hapapp.UPFastAppManager;
import com.huawei.wallet.usercenter.main.home.head.ScanClickListener;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageDialog;
import com.huawei.wallet.usercenter.main.mine.cardmanager.operator.MoveCardUiHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageBaseHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.RequestUtil;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DoubleClickPowerHiAnalyticsUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.ShortcutCardSwitchUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * getInstance creates the shared instance under LOCK with double-checked locking; every
 * construction starts two new HandlerThreads and calls OverSeaCardPostUtil.postCardInfo, so other
 * code should go through getInstance rather than the public constructor.
 */
public final class CardInfoManager implements CardInfoManagerApi {

    /**
     * Message code handled on the LocalInfoSyncer handler: on arrival it removes any further
     * queued copies and posts syncTask, so CheckAccount calls that each send it 1500 ms ahead lead
     * to a single sync run when they come close together.
     */
    public static final int MSG_SYNC_INFO_TASK = 100;

    /**
     * Message code on closeCacheHandler that turns the pass-data cache switch off;
     * closeCachePassDataSwitch schedules it 3000 ms ahead and openCachePassDataSwitch cancels a
     * pending one, so the cache stays on while queries keep arriving.
     */
    public static final int MSG_CLOSE_PASS_CACHE_SWITCH = 200;

    public static final String TAG = "CardInfoManager";

    /**
     * Query types 1 and 2 take part in the shared swipe query guarded by LOCK; in
     * MyCheckAccountCallback any other type answers its own callback directly, and type 3 is
     * turned into type 1 before this check.
     */
    public static final int QUERY_TYPE_PAYABLE = 1;

    public static final int QUERY_TYPE_OTHER = 2;

    /**
     * Upper bound, in milliseconds, on each CountDownLatch wait in MyCheckAccountCallback; when
     * 10000 ms pass the query goes on with whatever was collected and reports a
     * SWIPE_QUERY_TIMEOUT_KEY analytics event.
     */
    public static final long QUERY_TIMEOUT_MS = 10000L;

    /**
     * Analytics event name used for latch timeouts and for the market and gift existence check,
     * which reports under it on every run.
     */
    public static final String SWIPE_QUERY_TIMEOUT_KEY = "swipe_query_payable_timeout";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance without
     * taking LOCK on every call.
     */
    public static volatile CardInfoManager instance;

    /**
     * Type of the shared swipe query in flight, 0 when none; startQuery sets it, and
     * notifySwipeCallbacks, unsubscribeCallback and a failed account check reset it, after which
     * the next type 1 or 2 query opens a fresh round instead of joining.
     */
    public static volatile int queryingType;

    /**
     * Zero-length array used only as a monitor; it guards creation of instance and
     * closeCacheHandler and the changes made under it to payableCallbacks, swipeCondition,
     * queriedCardList and queryingType.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Callbacks waiting for the shared swipe query; each joiner adds itself in startQuery, a
     * failed account check removes its own entry, and notifySwipeCallbacks answers all of them and
     * clears the list.
     */
    public static List<QueryPayableCardCallback> payableCallbacks = new ArrayList<>();

    /**
     * Merged card list stored by processQueryConditions just before it meets its swipeCondition
     * bit; notifySwipeCallbacks hands this one list to every waiting callback and then nulls it.
     */
    public static List<CardListItem> queriedCardList;

    /**
     * Joins the two halves of a shared query: bit 1 comes from a payable (type 1) result, bit 2
     * from an other (type 2) query, and the mask 3 is both bits; notifySwipeCallbacks nulls it
     * when done.
     */
    public static MultiCondition swipeCondition;

    /**
     * Created once on the shared work looper by initCloseCacheHandler; the cache switch helpers
     * return early while it is still null.
     */
    public static volatile Handler closeCacheHandler = null;

    /**
     * Shared pass manager on which queryEpidemicCard registers epidemicPassCallback; that callback
     * removes itself from here once some epidemic card has been collected.
     */
    public static IPassManagerImpl passManager = new IPassManagerImpl();

    /**
     * Time of the last RF configuration refresh started by CheckAccount; onCheckResult skips
     * another one while no more than 5000 ms have passed since then.
     */
    public static volatile long lastRefreshTime = 0L;

    /**
     * Task last queued by syncAndLoadInfos; each call replaces it, so cancelSyncTask can only
     * remove the most recent one, and only while it still waits in the handler queue.
     */
    public SyncInfosFromServerTask pendingSyncTask;

    /**
     * Optional UI handler; CheckAccount copies the current value when it is built and sends it
     * message 18 1500 ms after a successful account check, so setting it later affects only later
     * refreshes.
     */
    public Handler callbackHandler = null;

    /**
     * 存储原同步接口返回结果处理
     */
    public final SyncInfosFromServerCallback syncCallback = new SyncInfosFromServerCallback() {
        // onProductInfoSynced reads the value left by the latest onIssuerInfoSynced, so a sync
        // that changed only issuer data, with an empty product list, still reloads the card list
        // to show the new logos.
        public boolean issuerLogoRemoved = false;

        @Override
        public void onIssuerInfoSynced(List<IssuerInfoItem> issuerInfoList) {
            // A null issuer list leaves issuerLogoRemoved as it was from the previous sync.
            if (null == issuerInfoList) {
                return;
            }
            final int sz = issuerInfoList.size();
            if (sz > 0) {
                LogC.info(TAG, "onIssuerInfoSynced remove the old logo. sz : " + sz);
                // Each changed issuer's logo is deleted under its issuer id and each of its app
                // logos under the app id, so the picture manager has to fetch fresh images the
                // next time those ids are asked for.
                for (IssuerInfoItem issuerInfoItem : issuerInfoList) {
                    picManager.deleteCardPic(issuerInfoItem.getIssuerId());
                    if (null != issuerInfoItem.getAppInfos() && !issuerInfoItem.getAppInfos().isEmpty()) {
                        for (AppInfo appInfo : issuerInfoItem.getAppInfos()) {
                            LogC.debug(TAG,
                                    "onIssuerInfoSynced remove the old app logo. appid : "
                                    + appInfo.getAppId());
                            picManager.deleteCardPic(appInfo.getAppId());
                        }
                    }

                }

                issuerLogoRemoved = true;

            } else {
                // An empty list means no logo changed, so the following product callback reloads
                // only when products themselves changed.
                issuerLogoRemoved = false;
            }
        }

        @Override
        public void onProductInfoSynced(List<CardProductInfoItem> cardProductInfoList) {
            // A null product list causes no reload even when issuer logos were removed.
            if (null == cardProductInfoList) {
                return;
            }
            final int sz = cardProductInfoList.size();
            if (sz > 0) {
                LogC.info(TAG, "onProductInfoSynced remove the old icon. sz : " + sz);
                // Product pictures are stored under the product id, so deleting by it drops each
                // outdated card face.
                for (CardProductInfoItem cardProductInfoItem : cardProductInfoList) {
                    picManager.deleteCardPic(cardProductInfoItem.getProductId());
                }

                // allCardListRefreshed reloads every list type so all screens pick up the new
                // pictures; e.g. two changed products delete two pictures and trigger one reload.
                cardListsLoader.loadCardList("allCardListRefreshed");
            } else if (issuerLogoRemoved) {
                cardListsLoader.loadCardList("allCardListRefreshed");
            }
        }
    };

    /**
     * Caller-supplied prefix set by setProcessPrefix and cleared by resetProcessPrefix; logPrefix
     * is rebuilt from it.
     */
    public String processPrefix = "";

    /**
     * Prefix on this class's log lines; setProcessPrefix with "swipe|" makes it
     * "swipe|CardInfoManager|", and resetProcessPrefix restores the plain value.
     */
    public String logPrefix = "CardInfoManager|";

    /**
     * True until the first sendCardListLoadBroadcast; that call registers CardListLoadReceiver
     * once, and the broadcast carries the value so receivers can tell the first load from later
     * ones.
     */
    public volatile boolean isFirstLoad = true;

    /**
     * Field initialisers run in declaration order before the constructor body, so this context is
     * set before picManager and the loaders are built from it.
     */
    public Context context = BaseCommonContext.getInstance().getContext();

    /**
     * Built on the main looper, so listener notifications and the set-default callbacks posted
     * through it run on the main thread.
     */
    public final CardInfoRefresher refresher = new CardInfoRefresher(Looper.getMainLooper());

    public final CardPicRescManager picManager = CardPicRescManager.getInstance(context);

    public final CardListsLoader cardListsLoader;

    public final Handler handler;

    public final SyncInfosFromServerTask syncTask;

    public CardInfoManager() {
        // Android thread priority -8 is above the default 0, so list loading is favoured over
        // ordinary background work; getLooper waits until the started thread has prepared its
        // looper.
        final HandlerThread cardListsLoadThread = new HandlerThread("CardListsLoader", -8);
        cardListsLoadThread.start();
        final Looper cardLoadlooper = cardListsLoadThread.getLooper();
        // The loader runs on this looper and reports through refresher, which field initialisation
        // has already built by now.
        cardListsLoader = new CardListsLoader(context, cardLoadlooper, refresher);
        // Runs at default priority and executes both MSG_SYNC_INFO_TASK handling and any task
        // posted by syncAndLoadInfos, one at a time.
        final HandlerThread infoSyncThread = new HandlerThread("LocalInfoSyncer");
        infoSyncThread.start();
        handler = new Handler(infoSyncThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_SYNC_INFO_TASK) {
                    LogC.info(TAG, "send message HANDLE_SYNC_INFO_TASK.");
                    // Removing queued copies before posting means a burst of delayed messages ends
                    // in one post of syncTask rather than several back-to-back runs.
                    CardInfoManager.this.handler.removeMessages(MSG_SYNC_INFO_TASK);
                    CardInfoManager.this.handler.post(syncTask);
                }
            }
        };
        // Assigned after handler exists; handleMessage reads the field only when
        // MSG_SYNC_INFO_TASK arrives, and nothing sends that message before the constructor
        // returns.
        syncTask = new SyncInfosFromServerTask(context, syncCallback);
        // Reached before the overseas post, so the close-cache handler exists for any query
        // started afterwards.
        initCloseCacheHandler();
        // Posts the overseas TA cards to the server in the background (nothing for restricted
        // accounts or China service); this is the only trigger of that post.
        OverSeaCardPostUtil.postCardInfo(context, null);
    }

    /**
     * Queries three pass groups in parallel on the pool and drops the results, so only the effect
     * inside IPassManagerImpl matters; the market-card loader calls this right after turning the
     * pass cache switch on.
     */
    public static void preloadPassGroups() {
        IPassManagerImpl passManagerImpl = new IPassManagerImpl();
        ThreadPoolFactory.execute(10010, TAG, "PASS_GROUP_ID_KEY_HOUSEHOLD",
            () -> loadHouseholdPass(passManagerImpl));
        ThreadPoolFactory.execute(10010, TAG, "PASS_GROUP_ID_KEY_ACCESSCARD",
            () -> loadAccessCardPass(passManagerImpl));
        ThreadPoolFactory.execute(10010, TAG, "PASS_GROUP_ID_KEY_ONECARD",
            () -> loadOneCardPass(passManagerImpl));
    }

    public static void loadHouseholdPass(IPassManagerImpl iPassManagerImpl) {
        iPassManagerImpl.queryPassesByGroup("key_household");
    }

    public static void loadAccessCardPass(IPassManagerImpl iPassManagerImpl) {
        iPassManagerImpl.queryPassesByGroup("key_accesscard");
    }

    public static void loadOneCardPass(IPassManagerImpl iPassManagerImpl) {
        iPassManagerImpl.queryPassesByGroup("card_allpowerful");
    }

    /**
     * TextUtils.equals is null-safe, so a null type counts as neither and returns true;
     * CheckAccount uses this to skip the info sync for access-card and eID list refreshes.
     */
    public static boolean isNotAccessOrEidCard(String type) {
        return !TextUtils.equals(type, "accessCard") && !TextUtils.equals(type, "eidCard");
    }

    /**
     * Only query ranges 0, 4 and 1 load the card package list; any other range returns at once.
     * The Integer is unboxed, so the argument must not be null.
     */
    public static void initHuaweiCardListIfNeeded(Integer queryRange) {
        if (queryRange.intValue() != 0 && queryRange.intValue() != 4 && queryRange.intValue() != 1) {
            LogC.debug(TAG, "no need init huaweiCard list");
            return;
        }
        ThreadPoolFactory.execute(10010, TAG, "CACHE_HCARD", () -> loadHuaweiCardList());
    }

    /**
     * Asks the card package API for its cards with the cache enabled and source "1"; the result
     * goes only to onHuaweiCardListLoaded, which logs its arrival.
     */
    public static void loadHuaweiCardList() {
        Context context = BaseCommonContext.getAppContext();
        CardRounter router = new CardRounter<>();
        router.setUseCache(true);
        router.setSource("1");
        Router.getCardPackageApi(context).queryCards(context, router, cardList -> onHuaweiCardListLoaded(cardList));
    }

    /**
     * The list itself is not read; only its arrival is logged.
     */
    public static void onHuaweiCardListLoaded(List cardList) {
        LogC.debug(TAG, "init huaweiCard card list");
    }

    /**
     * True only for a remote-vehicle pass whose stored DB info exists and whose remote key is
     * ready. When the key is not ready it starts a certificate application with no callback and
     * returns false, so a later query may find it ready.
     */
    public static boolean isRemoteCarKey(IPassData passData) {
        if (passData == null) {
            return false;
        }
        if (!CarKeyUtil.isRemoteVehiclePass(passData)) {
            return false;
        }
        if (passData.getPassDBInfo() != null && passData.getPassDBInfo().getInfo() != null) {
            PassDBInfo passDBInfo = passData.getPassDBInfo().getInfo();
            String organizationPassId = passDBInfo.getOrganizationPassId();
            String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
            if (!CarKeyUtil.isRemoteCarKeyReady(passTypeIdentifier, organizationPassId)) {
                RemoteControlOperator.getInstance().remoteApplyCertificate(passTypeIdentifier, organizationPassId, null);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Turns each car-key pass into its own TA card entry with the fixed car-key AID, card group 6,
     * card type 14 and issuer key_stdcar, while user id and update time come from the single TA
     * car-key record. Only the pass whose id equals the TA record's product id inherits its
     * default flag, e.g. TA default product P2 with passes P1 and P2 marks only P2.
     */
    public static void addCarKeyCards(List<NfcPassCardInfoItem> passItems, List<BaseCardInfo> allTaCards,
            TACardInfo taCarKey) {
        for (NfcPassCardInfoItem passItem : passItems) {
            TACardInfo carKeyCard = new TACardInfo();
            carKeyCard.setAid("A00000086849434345444B7631");
            carKeyCard.setReferenceId("A00000086849434345444B7631");
            carKeyCard.setCardGroupType(6);
            carKeyCard.setIssuerId("key_stdcar");
            carKeyCard.setCardType(14);
            carKeyCard.setProductId(passItem.getPassId());
            carKeyCard.setPassTypeId(passItem.getPassTypeId());
            carKeyCard.setCardStatus(passItem.getStatus());
            carKeyCard.setUserId(taCarKey.getUserId());
            carKeyCard.setStatusUpdateTime(taCarKey.getStatusUpdateTime());
            // Requires the TA record to be default and to carry a product id; an empty product id
            // leaves every expanded entry non-default.
            if (taCarKey.isDefaultCard() && !TextUtils.isEmpty(taCarKey.getProductId())
                    && taCarKey.getProductId().equals(passItem.getPassId())) {
                LogC.info(TAG, "current passId equals to ta info");
                carKeyCard.setDefaultCard(true);
            }
            allTaCards.add(carKeyCard);
        }
    }

    /**
     * Replaces the TA list's single car-key record with one entry per car-key pass. The pass list
     * comes from the DB cache; when that is empty it is rebuilt from the key_stdcar pass group and
     * saved, even if still empty, so the rebuild runs again on the next call until some pass
     * qualifies.
     */
    public static void parseNfcPassCardInfo(Context context, List<BaseCardInfo> allTaCardList) {
        if (allTaCardList == null) {
            LogC.info(TAG, "queried TA info is null");
            return;
        }
        List<NfcPassCardInfoItem> passListItem = WalletCardInfoDBManager.getInstance(context).getNfcPassCardInfoList();
        LogC.info(TAG, "parseNfcPassCardInfo() passListItem size = "
                + (passListItem == null ? "null" : String.valueOf(passListItem.size())));
        LogC.info(TAG, "parseNfcPassCardInfo() allTaCardList size = " + allTaCardList.size());
        // The rebuild keeps a pass only when its DB info, organization pass id and reader match
        // value are present and the key is active or a ready remote key; kept passes get status 2.
        if (passListItem == null || passListItem.isEmpty()) {
            passListItem = new ArrayList<>();
            for (IPassData passData : new IPassManagerImpl().queryPassesByGroup("key_stdcar")) {
                if (passData.getPassDBInfo() == null || passData.getPassDBInfo().getInfo() == null) {
                    LogC.info(TAG, "current passDB info is null");
                    continue;
                }
                PassDBInfo passDBInfo = passData.getPassDBInfo().getInfo();
                String organizationPassId = passDBInfo.getOrganizationPassId();
                if (TextUtils.isEmpty(organizationPassId)) {
                    LogC.info(TAG, "current passId is empty");
                    continue;
                }
                if (TextUtils.isEmpty(passDBInfo.getReaderMatchValue())) {
                    LogC.info(TAG, "readerMatchValue is empty");
                    continue;
                }
                NfcPassCardInfoItem passItem = new NfcPassCardInfoItem();
                passItem.setAid("A00000086849434345444B7631");
                String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
                passItem.setPassTypeId(passTypeIdentifier);
                passItem.setSrcPassTypeId(passDBInfo.getSrcPassTypeIdentifier());
                passItem.setPassId(organizationPassId);
                // isRemoteCarKey may start a certificate application as a side effect, so
                // rebuilding can trigger that for keys that are not yet active.
                boolean isActive = CarKeyUtil.isCarKeyActive(passTypeIdentifier, organizationPassId);
                boolean isRemoteCarKey = isRemoteCarKey(passData);
                LogC.info(TAG, "parseNfcPassCardInfo isActive:" + isActive + ", isRemoteCarKey:" + isRemoteCarKey);
                if (!isActive && !isRemoteCarKey) {
                    continue;
                }
                passItem.setStatus(2);
                passListItem.add(passItem);
            }
            WalletCardInfoDBManager.getInstance(context).saveNfcPassCardInfoList(passListItem);
        }
        TACardInfo taCarKey = null;
        // Only the first TACardInfo with issuer key_stdcar is used; any further ones stay in the
        // list untouched.
        for (BaseCardInfo cardInfo : allTaCardList) {
            if (cardInfo instanceof TACardInfo && "key_stdcar".equals(cardInfo.getIssuerId())) {
                taCarKey = (TACardInfo) cardInfo;
                break;
            }
        }
        // Without a TA car-key record nothing is expanded, even though the pass cache may just
        // have been saved.
        if (taCarKey == null) {
            LogC.info(TAG, "no car key information found in TA or productId is empty");
            return;
        }
        // Entries are added before the TA record is removed, so N passes turn one record into N
        // entries; e.g. 2 passes give a net gain of 1.
        if (!passListItem.isEmpty()) {
            LogC.info(TAG, "passListItem not empty");
            addCarKeyCards(passListItem, allTaCardList, taCarKey);
            allTaCardList.remove(taCarKey);
        } else {
            LogC.info(TAG, "passListItem is empty");
            // With no passes, a default TA car key is marked status 2 only if the remote key
            // application for its product id succeeded earlier, as recorded under this preference
            // key.
            if (taCarKey.isDefaultCard() && UserCenterPreferences.getInstance(context)
                    .getBoolean("remoteCarKeyApplySuccess_" + taCarKey.getProductId(), false)) {
                taCarKey.setCardStatus(2);
                LogC.info(TAG, "passListItem is empty, set car status is available");
            }
        }
    }

    /**
     * Double-checked locking on the static field, so the handler is created once per process on
     * the shared work looper however many instances call this.
     */
    public final void initCloseCacheHandler() {
        if (closeCacheHandler == null) {
            synchronized (LOCK) {
                if (closeCacheHandler == null) {
                    closeCacheHandler = new Handler(WalletHandlerManager.getInstance().getWorkLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == MSG_CLOSE_PASS_CACHE_SWITCH) {
                                LogC.info(TAG, "process message CLOSE_PASS_CACHE_SWITCH.");
                                WhiteCardUtils.setCachePassDataSwitch(false);
                            }
                        }
                    };
                }
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronised read keeps later calls cheap and the second check
     * under LOCK stops two threads from each creating an instance.
     */
    public static CardInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CardInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only CheckAccount objects created after this call see the new handler, because each copies
     * the reference in its constructor.
     */
    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    /**
     * Returns null, not an empty list, when the EUOB module reports no accounts; each account
     * becomes a BaseCardInfo flagged as an account card with its AID, default flag, type, status,
     * last four digits and user id.
     */
    @Override
    public List<BaseCardInfo> getEuobCards() {
        List<BaseCardInfo> baseCardInfoList = null;

        List<EuobDBAccountInfo> euobDBAccountInfos = ModuleUtil.getModuleApi("BankCardEUOB", IEUOB.class)
                .getAccountList(context);

        if (euobDBAccountInfos != null && euobDBAccountInfos.size() > 0) {
            baseCardInfoList = new ArrayList<>();
            for (EuobDBAccountInfo eachAccount : euobDBAccountInfos) {
                BaseCardInfo info = new BaseCardInfo();
                info.setAid(eachAccount.getAid());
                info.setDefaultCard(eachAccount.isDefault());
                info.setCardType(eachAccount.getCardType());
                info.setCardStatus(eachAccount.getStatus());
                info.setFpanFour(eachAccount.getFpanFour());
                info.setUserId(eachAccount.getUserId());
                info.setAccountCard(true);
                baseCardInfoList.add(info);
            }
        }
        return baseCardInfoList;
    }

    /**
     * Returns null when no default account exists; otherwise it converts that account as
     * getEuobCards does, but into a DBBankCardInfo whose issuer id is the literal
     * "setDefaultAccount" instead of a real issuer.
     */
    @Override
    public DBBankCardInfo getDefaultEuobCard() {
        DBBankCardInfo dbBankCardInfo = null;
        EuobDBAccountInfo euobDBAccountInfo = ModuleUtil
                .getModuleApi("BankCardEUOB", IEUOB.class).getDefaultAccount(context);
        if (euobDBAccountInfo != null) {
            dbBankCardInfo = new DBBankCardInfo();
            dbBankCardInfo.setAid(euobDBAccountInfo.getAid());
            dbBankCardInfo.setDefaultCard(euobDBAccountInfo.isDefault());
            dbBankCardInfo.setCardType(euobDBAccountInfo.getCardType());
            dbBankCardInfo.setCardStatus(euobDBAccountInfo.getStatus());
            dbBankCardInfo.setFpanFour(euobDBAccountInfo.getFpanFour());
            dbBankCardInfo.setUserId(euobDBAccountInfo.getUserId());
            dbBankCardInfo.setAccountCard(true);
            dbBankCardInfo.setIssuerId("setDefaultAccount");
            return dbBankCardInfo;
        }
        return dbBankCardInfo;
    }

    /**
     * Building MyCheckAccountCallback already starts the loaders in its constructor, before the
     * account status is known; the later status either meets the account-check condition or fails
     * the query. Only queryType 0 also preloads the card list.
     */
    @Override
    public void queryPayableCardInfos(QueryPayableCardCallback callback, int queryType, int queryRange) {
        LogC.infoLog(TAG, "queryPayableCardInfos,queryType " + queryType + ",queryingType " + queryingType + ", "
                + "queryRange=" + queryRange, false);
        if (callback == null) {
            LogC.error(TAG, "queryPayableCardInfos, callback is illegal.");
            return;
        }
        MyCheckAccountCallback accountCallback = new MyCheckAccountCallback(context, picManager, callback,
                false, queryType, queryRange);
        NFCAccountManager.getInstance(context).getHwAccountLoginStatus(context, accountCallback);

        // Non-zero types are answered from the loaders alone and do not preload CardListsLoader's
        // list.
        if (queryType != 0) {
            return;
        }
        cardListsLoader.preloadCardList();
    }

    /**
     * Marks the query as a hwpay query with range 0, which lets fillCardDisplayInfo fall back to
     * the issuer info cache for product names, and preloads the card list whatever the type.
     */
    @Override
    public void queryHwpayCardInfos(QueryPayableCardCallback callback, int queryType) {
        LogC.infoLog(TAG, "queryHwpayCardInfos", false);
        if (callback == null) {
            LogC.error(TAG, "queryHwpayCardInfos, callback is illegal.");
            return;
        }
        MyCheckAccountCallback accountCallback = new MyCheckAccountCallback(context, picManager, callback, true,
                queryType, 0);
        NFCAccountManager.getInstance(context).getHwAccountLoginStatus(context, accountCallback);
        cardListsLoader.preloadCardList();
    }

    /**
     * Records whether the default card changed and then runs a non-full sync on a pool thread, so
     * the caller returns before any file work starts.
     */
    @Override
    public void syncRFConfFiles(boolean isDefaultCardChanged) {
        LogC.info(TAG, "syncRFConfFiles is begin");
        cardListsLoader.setDefaultCardChanged(isDefaultCardChanged);
        ThreadPoolFactory.execute(10010, TAG, "syncRFConfFiles",
            () -> refreshRFConfs());
    }

    /**
     * Runs on a pool thread; false asks CardListsLoader for a non-full sync.
     */
    public final void refreshRFConfs() {
        cardListsLoader.syncRFConfFiles(false);
    }

    /**
     * Unlike syncRFConfFiles this runs on the caller's thread and lets the caller choose a full
     * sync.
     */
    @Override
    public void syncRFConfFilesNew(boolean isDefaultCardChanged, boolean isSyncAll) {
        LogC.info(TAG, "syncRFConfFilesNew is begin");
        cardListsLoader.setDefaultCardChanged(isDefaultCardChanged);
        cardListsLoader.syncRFConfFiles(isSyncAll);
    }

    /**
     * Queues a fresh task on the LocalInfoSyncer handler, replacing pendingSyncTask. The outer
     * issuer callback is passed every result, even null or empty, while the outer product callback
     * runs only for a non-empty list, after the local product cache has been reloaded.
     */
    @Override
    public void syncAndLoadInfos(final SyncInfosFromServerCallback outerCallback) {
        LogC.info(TAG, "syncAndLoadInfos, post a SyncInfosFromServerTask");
        pendingSyncTask = new SyncInfosFromServerTask(context, new SyncInfosFromServerCallback() {
            @Override
            public void onIssuerInfoSynced(List<IssuerInfoItem> issuerInfoList) {
                // Only a non-empty issuer list reloads CardAndIssuerInfoCache's issuer data, so
                // the outer callback then sees the reloaded cache.
                if (null != issuerInfoList && !issuerInfoList.isEmpty()) {
                    LogC.info(TAG, "onIssuerInfoSynced to loadLocalIssuerInfo");
                    CardAndIssuerInfoCache.getInstance(context).loadLocalIssuerInfo();
                }

                if (null != outerCallback) {
                    outerCallback.onIssuerInfoSynced(issuerInfoList);
                }
            }

            @Override
            public void onProductInfoSynced(List<CardProductInfoItem> cardProductInfoList) {
                LogC.info(TAG, "CardInfoManager syncAndLoadInfos--->onProductInfoSynced");
                if (!(null == cardProductInfoList || cardProductInfoList.isEmpty())) {

                    CardAndIssuerInfoCache.getInstance(context).loadLocalCardProductInfo();

                    if (null != outerCallback) {
                        outerCallback.onProductInfoSynced(cardProductInfoList);
                    }
                }
            }
        });
        handler.post(pendingSyncTask);
    }

    /**
     * removeCallbacks only drops a task still waiting in the queue; one already running goes on,
     * and the field is cleared either way once both are non-null.
     */
    @Override
    public void cancelSyncTask() {
        if (null != handler && null != pendingSyncTask) {
            handler.removeCallbacks(pendingSyncTask);
            pendingSyncTask = null;
        }
    }

    /**
     * Reuses the home-screen scan listener by calling its onClick with a null view, so the scan
     * starts the way that listener handles a tap.
     */
    @Override
    public void startScan(Activity context) {
        ScanClickListener listener = new ScanClickListener(context, false);
        listener.onClick(null);
    }

    /**
     * Does nothing on devices where EUOB is not supported.
     */
    @Override
    public void syncEuobAccounts() {
        if (SupportBusinessManager.getInstance(context).isSupportEuob()) {
            ModuleUtil
                    .getModuleApi("BankCardEUOB", IEUOB.class).syncAccounts(context);
        }
    }

    /**
     * A null callback is logged and dropped; otherwise the loader answers it.
     */
    @Override
    public void querySupportNFCBankInfos(QuerySupportBankInfoCallback callback) {
        if (callback == null) {
            LogC.error(TAG, "querySupportNFCBankInfos, callback is illegal.");
            return;
        }
        cardListsLoader.querySupportBankInfos(callback);
    }

    /**
     * Without shortcut-card support this is plain setCardDefault. With it, only the shortcut
     * default changes through DefaultCardUtil: SwipeTransactionManager is not asked, the
     * intelligent switch and EUOB default are left alone, and the callback is posted through the
     * refresher on success.
     */
    @Override
    public void setCardDefaultNew(String refId, boolean isDefaultOperate, SetCardDefaultCallback callback,
            int defaultType) {
        LogC.infoLog(TAG, logPrefix + "setCardDefaultNew now.", false);
        LogC.debugLog(TAG, logPrefix + "setCardDefaultNew now, refId: " + refId, false);
        if (!PhoneFeatureUtil.isSupportShortcutCard()) {
            setCardDefault(refId, isDefaultOperate, callback, defaultType);
        } else {
            // isFilteredCard has already reported failure and answered -1 when it returns true.
            if (isFilteredCard(refId, callback)) {
                return;
            }

            // On failure the analytics report and the -1 answer happen only when a callback was
            // given.
            if (!DefaultCardUtil.setShortcutDefaultCard(context, refId)) {
                LogC.errorLog(TAG, "setCardDefaultNew fail", false);
                if (callback != null) {
                    reportDefaultFailure("setCardDefaultNew fail.", refId);
                    callback.onSetDefault(-1);
                }
                return;
            }

            // Without isDefaultOperate the loader keeps its old default refId and the list is not
            // refreshed, although the shortcut default has changed.
            if(isDefaultOperate){
                cardListsLoader.setDefaultCardRefId(refId);
                cardListsLoader.refreshDefaultCard();
            }
            LogC.info(TAG, "remove default_card key");
            // The "default_card" preference is cleared after this success as on the other success
            // paths of setting a default.
            NFCPreferences.getInstance(context).remove("default_card");
            reportDefaultSuccess("setCardDefaultNew success.", refId);
            notifySetDefaultCallback(callback, true);
        }
    }

    /**
     * Steps run in a fixed order: reject filtered cards, close the shortcut card, turn the
     * intelligent switch off unless defaultType is 1 or 5, drop the EUOB default, then ask
     * SwipeTransactionManager. The earlier changes are not undone if that last request fails.
     */
    @Override
    public void setCardDefault(final String refId, final boolean isDefaultOperate,
        final SetCardDefaultCallback callback, int defaultType) {
        LogC.infoLog(TAG, logPrefix + "setCardDefault now", false);
        LogC.debugLog(TAG, logPrefix + "setCardDefault now, refId: " + refId, false);
        if (isFilteredCard(refId, callback)) {
            return;
        }

        closeShortcutCard();
        closeIntelligentSwipeIfNeeded(defaultType);
        clearEuobDefaultAccount();
        setDefaultTransactionCard(refId, isDefaultOperate, callback, defaultType);

    }

    /**
     * Returns true after reporting failure and answering -1 for an empty refId or for an eID
     * passwordfree pass while the intelligent switch is off; with a null callback nothing is
     * reported or answered.
     */
    public final boolean isFilteredCard(String refId, SetCardDefaultCallback callback) {
        if (StringUtil.isEmpty(refId, true)) {
            LogC.errorLog(TAG, "fliterOthers fail, refId is empty", false);
            if (callback != null) {
                reportDefaultFailure("setCardDefaultNew fail.", refId);
                callback.onSetDefault(-1);
            }
            return true;
        }

        // The TA record may be missing; then only the empty-refId rule applies.
        TACardInfo cardInfo = WalletTaManager.getInstance(context).getCard(refId);
        if (cardInfo != null && "hwpass.eid.passwordfree".equals(cardInfo.getPassTypeId())
                && !IntelligentSwitchCardUtil.isSwitchOn(context)) {
            LogC.infoLog(TAG, logPrefix + "fliterOthers ignore eid append card", false);

            if (callback != null) {
                reportDefaultFailure("setCardDefaultNew fail.", refId);
                callback.onSetDefault(-1);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs only while the shortcut card is open: it clears the shortcut default, whose result is
     * only logged, then the TA default flag and the switch. A TA system error is logged and
     * reported; when setDefaultCardFlag throws, the switch status is not changed.
     */
    public final void closeShortcutCard() {
        if (ShortcutCardSwitchUtil.isShortcutCardOpen(context)) {
            boolean isSuccess = DefaultCardUtil.setShortcutDefaultCard(context, "");
            if (!isSuccess) {
                LogC.infoLog(TAG, "closeShortcutCard, clean double click power btn default card fail.", false);
            } else {
                LogC.infoLog(TAG, "closeShortcutCard, clean double click power btn default card success.", false);
            }
            try {
                WalletTaManager.getInstance(context).setDefaultCardFlag(false);
                ShortcutCardSwitchUtil.setShortcutCardSwitchStatus(context, false);
                LogC.infoLog(TAG, "setShortcutCardSwitchStatus status: false", false);
                DoubleClickPowerHiAnalyticsUtil.enableShortcutCardResultInfo("0",
                        "close shortcut card feature success", "0");
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.errorLog(TAG, "setShortcutCardSwitchStatus, exception", false);
                DoubleClickPowerHiAnalyticsUtil.enableShortcutCardResultInfo("Wallet_093008001",
                        "close shortcut card feature fail", "001");
            }
        }
    }

    /**
     * Types 5 and 1 keep the intelligent switch; every other type sets its status to 0 and clears
     * its AID white list, e.g. setDefaultCard passes 0 and so turns it off.
     */
    public final void closeIntelligentSwipeIfNeeded(int defaultType) {
        if (defaultType == 5) {
            LogC.infoLog(TAG, logPrefix
                    + "checkToCloseIntelligentSwipe, change default card type is "
                    + "SETTING_DEFAULT_CARD_TYPE_AUTO_CHOOSE_BY_INTELLIGNET_SWIPE, "
                    + "need not close intelligent switch. "
                    + "setDefaultCardType = "
                    + defaultType,
                    false);
        } else if (defaultType == 1) {
            LogC.infoLog(TAG, logPrefix + "checkToCloseIntelligentSwipe, change default card type "
                    + "is SETTING_DEFAULT_CARD_TYPE_AUTO, "
                    + "need not close intelligent switch. setDefaultCardType = " + defaultType, false);
        } else {
            LogC.infoLog(TAG, logPrefix + "checkToCloseIntelligentSwipe, change default card to other card, "
                    + "disable intelligent switch and clear aid white list. setDefaultCardType = " + defaultType,
                    false);
            IntelligentSwitchCardUtil
                    .setIntelligentSwitchStatus(context,
                            0);
            IntelligentSwitchCardUtil.clearAidWhiteList(context);
        }
    }

    /**
     * Uses the same EUOB support gate as syncEuobAccounts before removing the default account.
     */
    public final void clearEuobDefaultAccount() {
        if (SupportBusinessManager.getInstance(context).isSupportEuob()) {
            ModuleUtil
                    .getModuleApi("BankCardEUOB", IEUOB.class).removeDefaultAccount(context);
        }
    }

    /**
     * Sends the refId through SwipeTransactionManager under this flow's log prefix. On success the
     * result handler clears the stored default preference, resets the intelligent switch if still
     * on, refreshes the loader's default card, saves the default type and resyncs RF files; on
     * either outcome it resets the prefix and posts the caller's callback.
     */
    public final void setDefaultTransactionCard(final String refId, final boolean isDefaultOperate,
        final SetCardDefaultCallback callback, final int defaultType) {
        SwipeTransactionManager.getInstance(context).setProcessPrefix(logPrefix, null);
        SwipeTransactionManager.getInstance(context)
                .sendDefaultTransactionCard(refId,
                        new SetDefaultTransactionCardCallback() {
                            @Override
                            public void onResult(boolean isSetSuccess) {
                                LogC.infoLog(TAG, logPrefix + "setDefaultTransactionCard isSuccess = " + isSetSuccess,
                                        false);
                                if (isSetSuccess) {
                                    reportDefaultSuccess("setCardDefault success.", refId);
                                } else {
                                    reportDefaultFailure("setCardDefault fail.", refId);
                                }
                                if (isSetSuccess) {
                                    LogC.info(TAG, "remove default_card key");
                                    NFCPreferences.getInstance(context).remove("default_card");
                                    // For default types 1 and 5 the switch survived
                                    // closeIntelligentSwipeIfNeeded, so it is reset here after the
                                    // new default is in place.
                                    if (IntelligentSwitchCardUtil
                                            .isSwitchOn(context)) {
                                        IntelligentSwitchCardUtil
                                                .resetIntelligentSwitch(
                                                        context);
                                    }
                                    // With shortcut support the loader is refreshed only when
                                    // DefaultCardUtil confirms a shortcut card exists and
                                    // isDefaultOperate holds; a missing shortcut card is only
                                    // logged.
                                    if (PhoneFeatureUtil.isSupportShortcutCard()) {
                                        if (DefaultCardUtil.isShortcutCardExist(context)) {
                                            LogC.infoLog(TAG, "set shortcut card success", false);
                                            if(isDefaultOperate){
                                                cardListsLoader.setDefaultCardRefId(refId);
                                                cardListsLoader.refreshDefaultCard();
                                            }
                                        } else {
                                            LogC.errorLog(TAG,
                                                    "set shortcut card success, but isShortcutCardExist return false",
                                                    false);
                                        }
                                    } else if(isDefaultOperate){
                                        // Without shortcut support isDefaultOperate alone decides
                                        // whether the loader's default refId changes.
                                        cardListsLoader.setDefaultCardRefId(refId);
                                        cardListsLoader.refreshDefaultCard();
                                    }else{
                                        LogC.debugLog(TAG,"setDefaultTransactionCard other",false);
                                    }
                                    // The default type is saved for the refId whether or not the
                                    // list was refreshed.
                                    cardListsLoader.saveDefaultCardType(refId, defaultType);
                                    // Triggers the RF file resync with isDefaultCardChanged true
                                    // and may refresh the bank card list.
                                    onDefaultCardSet(refId);
                                }
                                // Reset on both outcomes so later log lines of
                                // SwipeTransactionManager no longer carry this flow's prefix.
                                SwipeTransactionManager.getInstance(context)
                                        .resetProcessPrefix();
                                notifySetDefaultCallback(callback, isSetSuccess);
                            }
                        });
    }

    /**
     * Builds the text as funcResult followed by " card referenceId is " and the refId when one
     * exists; a null refId leaves the bare result text. Reports it with the success code pair.
     */
    public final void reportDefaultSuccess(String funcResult, String refId) {
        StringBuilder logInfo = new StringBuilder();
        logInfo.append(funcResult);
        if (refId != null) {
            logInfo.append(" card referenceId is ");
            logInfo.append(refId);
        }
        DoubleClickPowerHiAnalyticsUtil.reportSetDefaultCard("0", logInfo.toString(),
                "0");
    }

    /**
     * Same text as reportDefaultSuccess, reported with the failure code pair.
     */
    public final void reportDefaultFailure(String funcResult, String refId) {
        StringBuilder logInfo = new StringBuilder();
        logInfo.append(funcResult);
        if (refId != null) {
            logInfo.append(" card referenceId is ");
            logInfo.append(refId);
        }
        DoubleClickPowerHiAnalyticsUtil.reportSetDefaultCard("Wallet_093007001",
                logInfo.toString(), "001");
    }

    /**
     * Asks the manager from LogicApiFactory for an RF resync with isDefaultCardChanged true under
     * the current log prefix; a bank card (group 1) also refreshes the bankCard list through
     * Router, and the default_card preference is cleared again.
     */
    public final void onDefaultCardSet(final String refId) {
        LogC.infoLog(TAG, "set default card success start to sync RFConfFiles.", false);
        LogicApiFactory.createCardInfoManager(context).setProcessPrefix(logPrefix, null);
        LogicApiFactory.createCardInfoManager(context).syncRFConfFiles(true);
        LogicApiFactory.createCardInfoManager(context).resetProcessPrefix();

        BaseCardInfo target = WalletCardInfoManagerUtil.getCardInfoByRefId(context, refId);
        if (target != null && target.getCardGroupType() == 1) {
            Router.getCardInfoApi(context).refreshCardList("bankCard");
        }
        LogC.info(TAG, "remove default_card key");
        NFCPreferences.getInstance(context).remove("default_card");
    }

    /**
     * Posting through refresher runs the callback on the main looper; a null callback is skipped.
     */
    public void notifySetDefaultCallback(SetCardDefaultCallback callback, boolean isSuccess) {
        if (callback != null) {
            refresher.post(new SetDefaultCardCallbackTask(callback, isSuccess));
        }
    }

    /**
     * A missing account is logged and otherwise ignored, so the caller gets no signal of failure.
     */
    @Override
    public void setDefaultAccount(String accountId) {
        try {
            ModuleUtil
                    .getModuleApi("BankCardEUOB", IEUOB.class).setDefaultAccount(context, accountId);
        } catch (WalletDBException.WalletDBDataNotExistException e) {
            LogC.error(TAG, "setDefaultAccount error");
        }
    }

    /**
     * On success with isDefaultOperate the loader's default changes, the type is saved, RF files
     * resync and the callback gets true; on failure the callback gets false. Both notifying
     * branches reset SwipeTransactionManager's prefix first.
     */
    public final void onOffScreenCardSetResult(final String refId, final boolean isDefaultOperate,
        final int defaultType, final SetCardDefaultCallback callback, boolean isSuccess) {
        LogC.infoLog(TAG, logPrefix + "setOffScreenConvenientCard isSuccess = " + isSuccess, false);

        if (isSuccess) {
            reportDefaultSuccess("setOffScreenConvenientCard success.", refId);
            if (isDefaultOperate) {
                cardListsLoader.setDefaultCardRefId(refId);
                cardListsLoader.refreshDefaultCard();
                cardListsLoader.saveDefaultCardType(refId, defaultType);
                onDefaultCardSet(refId);

                SwipeTransactionManager.getInstance(context)
                        .resetProcessPrefix();
                notifySetDefaultCallback(callback, true);
            }
        } else {
            reportDefaultFailure("setOffScreenConvenientCard fail.", refId);

            SwipeTransactionManager.getInstance(context)
                    .resetProcessPrefix();
            notifySetDefaultCallback(callback, false);
        }
    }

    /**
     * The card is looked up in the TA and must have a group, issuer and AID that
     * ConvenientCardUtils supports for the off-screen card; otherwise failure is reported at once.
     * Unlike setCardDefault this does not touch the shortcut card, the intelligent switch or the
     * EUOB default.
     */
    @Override
    public void setOffScreenConvenientCard(final String refId, final boolean isDefaultOperate, final int defaultType,
        final SetCardDefaultCallback callback) {
        LogC.infoLog(TAG, logPrefix + "setOffScreenConvenientCard now, refId: " + refId, false);
        BaseCardInfo target = WalletTaManager.getInstance(BaseCommonContext.getAppContext()).getCard(refId);
        if (target != null && ConvenientCardUtils.isOffScreenCardSupported(target.getCardGroupType(),
                target.getIssuerId(), target.getAid())) {
            SwipeTransactionManager.getInstance(BaseCommonContext.getAppContext())
                    .setProcessPrefix(logPrefix, null);
            SwipeTransactionManager.getInstance(BaseCommonContext.getAppContext())
                    .sendDefaultTransactionCard(refId,
                            new SetDefaultTransactionCardCallback() {
                                @Override
                                public void onResult(boolean isSuccess) {
                                    onOffScreenCardSetResult(refId, isDefaultOperate, defaultType,
                                            callback, isSuccess);
                                }
                            });
        } else {
            reportDefaultFailure("setOffScreenConvenientCard fail.", refId);

            SwipeTransactionManager.getInstance(context).resetProcessPrefix();
            notifySetDefaultCallback(callback, false);
        }
    }

    /**
     * Runs the dictionary lookup on a pool thread and answers the callback there, with null for
     * any failed or empty lookup; the callback must not be null.
     */
    @Override
    public void getDeleteCardTip(final String dicName, final String dicItem,
            final QueryDeleteCardTipsCallback callback) {
        WalletRunnable queryTipTask = new WalletRunnable() {
            @Override
            public void run() {
                String tip = queryDics(TAG, dicName, dicItem);
                callback.onDeleteTips(tip);
            }
        };
        ThreadPoolFactory.execute(10010, TAG, "getDeleteCaCardTip", queryTipTask);
    }

    /**
     * Sends one dictionary request for dicName and item dicItem; a response with returnCode 0
     * yields the value of its first item, while a null response, another code or an empty item
     * list yields null. logTag only prefixes the log lines.
     */
    public final String queryDics(String logTag, String dicName, String dicItem) {
        QueryDicsRequset request = new QueryDicsRequset();
        request.setDicName(dicName);
        request.setItemName(dicItem);
        LogC.info(TAG, logTag + " queryDics begin. dicName:" + dicName + ",dicItem:" + dicItem);
        QueryDicsResponse response = ServerServiceFactory.createServerApi(context.getApplicationContext(), null)
                .queryDics(request);
        if (response != null && response.returnCode == 0) {
            if (response.getDicItems().size() <= 0) {
                LogC.info(TAG, logTag + " getDicItems size error");
                return null;
            }
            String value = response.getDicItems().get(0).getValue();
            LogC.info(TAG, logTag + " queryDics success! dicItemValue:" + value);
            return value;
        }
        LogC.info(TAG, logTag + " queryDicsResponse fail");
        return null;
    }

    @Override
    public IssuerInfoItem queryIssuerInfo(String issuerId) {
        return Router.getCardAndIssuerInfoCache(context).getIssuerInfo(issuerId);
    }

    @Override
    public CardProductInfoItem queryCardProductInfo(String productId) {
        return Router.getCardAndIssuerInfoCache(context).getCardProductInfo(productId);
    }

    /**
     * Evaluates the condition string against this manager's context through
     * ServiceCardConditionUtil.
     */
    @Override
    public boolean isSatisfyCardConditions(String cardConditions) {
        return com.huawei.wallet.common.servicecard.common.logic.condition.ServiceCardConditionUtil
            .isSatisfyConditionValue(cardConditions, context);
    }

    @Override
    public void cacheCardProductInfo(String productId) {
        com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCache.getInstance(context)
            .cacheCardProductInfo(productId);
    }

    @Override
    public boolean isWalletCardExist(String cardId) {
        return WalletCardsUtils.isCardExist(context, cardId);
    }

    /**
     * Called with a freshly loaded list and its type. It first stores the intelligent switch state
     * in IntelligentSwipeUtil, then notifies all listeners, or for transportationCard posts one
     * RefreshCardListThread per listener, or notifies the listeners of that type; afterwards it
     * refreshes lost-card state and sends the card list broadcast.
     */
    public void cardListLoaded(List<UniCardInfo> cardList, String type, boolean isSuccess) {
        boolean isSwitchOn = IntelligentSwitchCardUtil.isSwitchOn(context);
        IntelligentSwipeUtil.setSwitchOn(isSwitchOn);
        LogC.info(TAG, "CardInfoManager cardListLoaded, isSwitchOn = " + isSwitchOn + ", type=" + type);
        if ("allCardListRefreshed".equals(type)) {
            refresher.notifyAllListeners(cardList);
        } else if ("transportationCard".equals(type)) {
            List<CardListInfoListener> listeners = refresher.getListeners(type);
            // Copying the listeners first keeps the loop stable if the refresher's list changes
            // while tasks are posted.
            List<CardListInfoListener> listenerCopy = new CopyOnWriteArrayList<>();
            listenerCopy.addAll(listeners);
            for (CardListInfoListener listener : listenerCopy) {
                refresher.post(new RefreshCardListThread(listener, cardList));
            }
        } else {
            refresher.notifyListenersForType(cardList, type);
        }
        // Runs after every load, whatever the type, so lost-card state follows the newest list.
        CardLostManager.getInstance(context).refreshLostState();
        sendCardListLoadBroadcast();
    }

    /**
     * The first call registers CardListLoadReceiver before sending, so that receiver gets even the
     * first broadcast; the local broadcast is set to this package and carries isFirstLoad in a
     * "data" bundle, true only on that first call.
     */
    public final void sendCardListLoadBroadcast() {
        if (isFirstLoad) {
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(new CardListLoadReceiver(),
                    new IntentFilter("com.huawei.wallet.TRANSPORTATION_CARDLIST_LOAD"));
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirstLoad", isFirstLoad);
        ActivityUtil.setPackage(intent, context.getPackageName());
        intent.putExtra("data", bundle);
        intent.setAction("com.huawei.wallet.TRANSPORTATION_CARDLIST_LOAD");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        isFirstLoad = false;
    }

    /**
     * Event 48 forwards an add-bank-card result and event 52 an encryption reply to
     * UPFastAppManager; other event types are ignored.
     */
    @Override
    public void notifyFastAppCardEvent(int eventType, int status, String cardId) {
        if (eventType == 48) {
            UPFastAppManager.getInstance(context).onAddBankCardResult(status, cardId);
        }
        if (eventType == 52) {
            UPFastAppManager.getInstance(context).replyEncrypted(status, cardId);
        }
    }

    /**
     * Builds a new SyncRFConfFilesTask per call and refreshes only the given issuer's files.
     */
    @Override
    public void syncRFConfFilesByIssuer(String issuerId, SyncRFConfFilesCallback callback) {
        new SyncRFConfFilesTask(context, null, callback).refreshByIssuerId(issuerId);
    }

    /**
     * Clears only queryingType: waiting callbacks stay in payableCallbacks, and the next type 1 or
     * 2 query builds a new swipeCondition instead of joining the old round.
     */
    @Override
    public void unsubscribeCallback() {
        LogC.infoLog(TAG, "unsubscribeCallback", false);
        queryingType = 0;
    }

    /**
     * Delegates to the loader, which answers the callback.
     */
    @Override
    public void checkCardLimitInfo(int cardType, CheckCardLimitInfoCallback callback) {
        cardListsLoader.checkCardLimitInfo(cardType, callback);
    }

    /**
     * Needs a callback: without one it only logs. An empty refId answers -1. On success it resyncs
     * RF files with isDefaultCardChanged true, and the result is posted through the refresher
     * either way.
     */
    @Override
    public void setCardCurrent(String refId, final SetCardDefaultCallback callback) {
        LogC.info(TAG, logPrefix + "setCardCurrent now, cardAid=" + refId);
        if (callback == null) {
            LogC.error(TAG, logPrefix + "setCardCurrent, callback is illegal.");
            return;
        }
        if (StringUtil.isEmpty(refId, true)) {
            LogC.error(TAG, logPrefix + "setCardCurrent, but refId is illegal.");
            callback.onSetDefault(-1);
            return;
        }
        SwipeTransactionManager.getInstance(context).setProcessPrefix(logPrefix, null);
        SwipeTransactionManager.getInstance(context).sendSetTargetTransactionCard(refId,
                new SetDefaultTransactionCardCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        LogC.infoLog(TAG, "setTargetTransactionCard " + isSuccess, false);
                        if (isSuccess) {
                            LogC.infoLog(TAG, "set target card success start to sync RFConfFiles.", false);
                            LogicApiFactory.createCardInfoManager(context).syncRFConfFiles(true);
                        }
                        notifySetDefaultCallback(callback, isSuccess);
                    }
                });
    }

    /**
     * logPrefix is rebuilt from processPrefix, e.g. "pay|" gives "pay|CardInfoManager|".
     */
    @Override
    public void setProcessPrefix(String processPrefix, String logPrefix) {
        this.processPrefix = processPrefix;
        this.logPrefix = this.processPrefix + "CardInfoManager|";
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "CardInfoManager|";
    }

    @Override
    public void addBankCard(Activity activity) {
        addBankCardWithSwitch(activity, false);
    }

    /**
     * The network check and its long toast run on the caller's thread, which must be able to show
     * a toast; the add flow itself starts from a pool thread by clicking a BankCardAddListener
     * with a null view.
     */
    @Override
    public void addBankCardWithSwitch(final Activity activity, final boolean needOpenNfcSwitch) {
        if (!Util.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        Runnable mAddBankCard = new WalletRunnable() {
            @Override
            public void run() {
                BankCardAddListener listener = new BankCardAddListener(activity, needOpenNfcSwitch);
                listener.onClick(null);
            }
        };
        ThreadPoolFactory.execute(10010, TAG, "addBankCard", mAddBankCard);
    }

    /** Reloads the card lists so the default-card marks follow the current default card. */
    public void refreshDefaultCardStatus() {
        cardListsLoader.refreshDefaultCard();
    }

    /**
     * Checks the account first; CheckAccount then loads all lists, or notifies every listener with
     * null when the account check finds no login.
     */
    @Override
    public void refreshAllCardList() {
        LogC.info(TAG, logPrefix + "refreshAllCardList");

        NFCAccountManager.getInstance(context).getHwAccountLoginStatus(context,
                new CheckAccount(context, refresher, cardListsLoader, handler, syncTask,
                        callbackHandler, "allCardListRefreshed"));
    }

    @Override
    public void refreshCardList() {
        refreshAllCardList();
    }

    /**
     * A type of bankCard_onlyLoadCardList reaches the financial service unchanged but is loaded as
     * bankCard, as CheckAccount maps it.
     */
    @Override
    public void refreshCardList(String str) {
        LogC.info(TAG, logPrefix + "refreshCardList, type=" + str);
        NFCAccountManager.getInstance(context)
                .getHwAccountLoginStatus(context,
                        new CheckAccount(context, refresher, cardListsLoader, handler, syncTask,
                                callbackHandler, str));
    }

    /**
     * A null callback is only logged; an empty issuerId answers -1 with no info. The bank card,
     * bank issuer and access issuer queries below follow the same pattern.
     */
    @Override
    public void queryTrafficCardInfo(String issuerId, int queryFlag, QueryTrafficCardInfoCallback callback) {
        if (callback == null) {
            LogC.error(TAG, "CardInfoManager queryTrafficCardInfo, null == callback");
            return;
        }
        if (StringUtil.isEmpty(issuerId, true)) {
            LogC.error(TAG, "CardInfoManager queryTrafficCardInfo, param isserId is illegal.");
            callback.onTrafficCardInfo(-1, null);
            return;
        }
        cardListsLoader.queryTrafficCardInfo(issuerId, queryFlag, callback);
    }

    @Override
    public void queryBankCardInfo(String paramString, QueryBankCardInfoCallback callback) {
        if (callback == null) {
            LogC.error(TAG, "CardInfoManager queryBankCardInfo, null == callback");
            return;
        }
        if (StringUtil.isEmpty(paramString, true)) {
            callback.onBankCardInfo(-1, null);
            return;
        }
        cardListsLoader.queryBankCardInfo(paramString, callback);
    }

    @Override
    public void queryBankIssuerInfo(String paramString, QueryBankIssuerInfoCallback callback) {
        if (callback == null) {
            LogC.error(TAG, "CardInfoManager queryBankIssuerInfo, null == callback");
            return;
        }
        if (StringUtil.isEmpty(paramString, true)) {
            callback.onBankIssuerInfo(-1, null);
            return;
        }
        cardListsLoader.queryBankIssuerInfo(paramString, callback);
    }

    @Override
    public void queryAccessIssuerInfo(String paramString, QueryAccessIssuerInfoCallback callback) {
        if (callback == null) {
            LogC.error(TAG, "CardInfoManager queryAccessIssuerInfo, null == callback");
            return;
        }
        if (StringUtil.isEmpty(paramString, true)) {
            callback.onAccessIssuerInfo(-1, null);
            return;
        }
        cardListsLoader.queryAccessIssuerInfo(paramString, callback);
    }

    /**
     * A null callback is logged and dropped.
     */
    @Override
    public void querySupportedTrafficCardList(QuerySupportedTrafficCardListCallback callback) {
        if (callback == null) {
            LogC.error(TAG, "querySupportedTrafficCardList, but callback is illegal.");
            return;
        }
        cardListsLoader.querySupportedTrafficCardList(callback);
    }

    @Override
    public void querySupportedTrafficCardListFromSwitchActivity(QuerySupportedTrafficCardListFromSwitchActivityCallback callback) {
        if (callback == null) {
            LogC.error(TAG, "querySupportedTrafficCardListFromSwitchActivity, but callback is illegal.");
            return;
        }
        cardListsLoader.querySupportedTrafficCardListFromSwitchActivity(callback);
    }

    /**
     * Listeners are kept per type string and notified through the refresher on the main looper.
     */
    @Override
    public void registerCardListListener(CardListInfoListener paramCardListInfoListener, String paramString) {
        refresher.addListener(paramCardListInfoListener, paramString);
    }

    @Override
    public void unregisterCardListListener(CardListInfoListener paramCardListInfoListener, String paramString) {
        refresher.removeListener(paramCardListInfoListener, paramString);
    }

    /**
     * Type 0 with range 0: not shared with swipe queries, and product names come from the
     * per-query map.
     */
    @Override
    public void queryAllHwpayCardInfos(QueryPayableCardCallback callback) {
        queryHwpayCardInfos(callback, 0);
    }

    /**
     * Type 0 and range 0 load every card group the ranges allow, with the payable filter still
     * applied in loadCardList.
     */
    @Override
    public void queryAllPayableCardInfos(QueryPayableCardCallback callback) {
        queryPayableCards(callback, 0);
    }

    @Override
    public void queryPayableCards(QueryPayableCardCallback callback, int paramInt) {
        queryPayableCardInfos(callback, paramInt, 0);
    }

    /**
     * Uses query type 4, which loadCardList exempts from the payable filter, then keeps only the
     * cards DefaultCardListUtil accepts; an error answers null rather than an empty list.
     */
    @Override
    public void queryCanBeSetAsDefaultCards(final Consumer<List<CardListItem>> callback) {
        if (callback == null) {
            LogC.error(TAG, "queryCanBeSetAsDefaultCards, callback is null");
            return;
        }
        QueryPayableCardCallback queryPayableCardCallback = new QueryPayableCardCallback() {
            @Override
            public void queryPayableCardCallback(List<CardListItem> cardList) {
                List<CardListItem> selCardList = DefaultCardListUtil.filterDefaultCards(cardList);
                LogC.info(TAG, "queryCanBeSetAsDefaultCards, queryPayableCardCallback: " + selCardList.size());
                callback.accept(selCardList);
            }

            @Override
            public void queryPayableError(int errCode) {
                LogC.error(TAG, "queryCanBeSetAsDefaultCards, queryPayableError: " + errCode);
                callback.accept(null);
            }
        };
        queryPayableCards(queryPayableCardCallback, 4);
    }

    @Override
    public Bitmap getCardIcon(String paramString, int paramInt) {
        return picManager.getCardIcon(paramString, paramInt);
    }

    @Override
    public void queryCardTransferAbility(final String paramString, final QueryCardTransferAbilityCallback callback) {
        if (callback == null) {
            LogC.error(TAG, "queryCardTransferAbility, null == callback");
            return;
        }
        cardListsLoader.queryCardTransferAbility(paramString, callback);
    }

    @Override
    public void queryCardNotice(String paramString1, String paramString2, QueryCardNoticeCallback callback) {
        if (callback == null) {
            LogC.error(TAG, "queryCardNotice, null == callback");
            return;
        }
        cardListsLoader.queryCardNotice(paramString1, paramString2, callback);
    }

    /**
     * The bank card that waits for SMS verification is the one in status 1 (the state the bind
     * flow offers activation for). It opens on the activation screen with the extras the card
     * list's activate button passes; without such a card nothing opens.
     */
    @Override
    public void jumpToSmsVerify(Activity activity) {
        if (activity == null) {
            return;
        }
        for (BaseCardInfo cardInfo : WalletCardInfoManagerUtil.getCardList(activity)) {
            // Bank cards in status 1 qualify; the first one in list order wins and the method
            // returns right after starting the activity.
            if (cardInfo.getCardGroup() != WalletCardInfoManagerUtil.CARD_TYPE_BANK || cardInfo.getCardStatus() != 1) {
                continue;
            }
            IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(activity).getIssuerInfo(cardInfo.getBankIssuerId());
            Bundle bundle = new Bundle();
            bundle.putString("refId", cardInfo.getReferenceId());
            // A missing issuer info gives mode 0, and parseInt falls back to 0 for a mode it
            // cannot read.
            bundle.putInt("issuerMode", issuerInfo == null ? 0 : StringUtil.parseInt(issuerInfo.getIssuerMode(), 0));
            bundle.putString("issuer_id", cardInfo.getBankIssuerId());
            bundle.putInt("card_type", cardInfo.getCardType());
            Intent intent = new Intent(activity, com.huawei.nfc.carrera.ui.bindcard.ActiveCardActivity.class);
            intent.putExtras(bundle);
            // Marks the open-card source as "1" on the convergence manager before the launch.
            com.huawei.wallet.bankcard.convergence.ConvergenceManager.getInstance().setSourceOpenCard("1");
            com.huawei.wallet.utils.SafeStartActivityUtil.startActivityPlain(activity, intent);
            return;
        }
        LogC.info(TAG, "jumpToSmsVerify, no card waits for SMS verification", false);
    }

    /**
     * Builds a UI callback for one cross-device card operation, picks the operation from which
     * side is CLOUD, configures a CardManageHandler with it and lets that handler process msg.
     * Each callback reaction dismisses progress and any dialog shown before it.
     */
    @Override
    public void handleCardManageMessage(Activity activity, Message msg, Device src, Device dest,
            NFCCardsInfoEntity data, boolean isAddCard) {
        // A one-element array lets the anonymous callback replace and dismiss the current dialog,
        // since captured locals must be effectively final.
        final CardManageDialog[] dialog = new CardManageDialog[] { null };
        // Resolved once here so setMoveInfo and the traffic-card timeout handling see the same
        // operation.
        final String operator = resolveOperationType(src, dest);

        CardManageUICallBack callBack = new CardManageUICallBack() {

            // A state change only closes progress and the current dialog; nothing else is shown.
            @Override
            public void onCardStateChanged(String path, boolean isShowWaite) {
                ProgressHelper.getInstance().dismiss();
                LogC.error(TAG, "onSuccess --- operType : " + path + " isPreDeal : " + isShowWaite);
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
            }

            // Three result codes open their own dialogs: a move-out tip, a reissue dialog, or a
            // conflict dialog whose second button opens the conflict details; any other code only
            // closes progress and the current dialog.
            @Override
            public void onCardError(String resultMsg, int resultCode, String errInfoDetails) {
                ProgressHelper.getInstance().dismiss();
                // The activity can be null, so everything after progress dismissal is skipped in
                // that case.
                if (activity == null) {
                    return;
                }
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                LogC.info(TAG, "showDialogWithH5, resultCode is " + resultCode);
                if (resultCode == 24013008) {
                    BusCardCommonUtil.showMoveOutTips(activity, data.getIssuerId());
                } else if (resultCode == 24013001) {
                    BusCardCommonUtil.showReissueDialog(activity, data.getIssuerId());
                } else if (resultCode == 24013002) {
                    HwDialogUtil.showTwoButtonDialog(activity, resultMsg, activity.getString(R.string.wb_ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                }
                            }, activity.getString(R.string.hi_wallet_view_details),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    ProgressHelper.getInstance().show(activity.getString(R.string.nfc_loading),
                                            activity);
                                    CardManageHandler.openConfigDetail(activity, "transport_cross_device_config",
                                            "open_card_conflict", errInfoDetails);
                                }
                            });
                }
            }

            // isContinue offers a cancel/confirm dialog whose choice goes to retryMoveCard;
            // otherwise a non-migration result shows a single OK dialog, and a migration result
            // either goes to MoveCardUiHandler for traffic cards or shows a dialog with a see-why
            // button.
            @Override
            public void onCardOperationResult(String showMsg, boolean isContinue, boolean isMigrate) {
                ProgressHelper.getInstance().dismiss();
                LogC.error(TAG, "showDialog --- msg : " + showMsg + " canContinue : " + isContinue + " isOverTime : "
                        + isMigrate);
                if (activity == null) {
                    return;
                }
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                if (isContinue) {
                    // Mode 1 with an empty title; clicks pass which and position on to
                    // retryMoveCard.
                    dialog[0] = new CardManageDialog(activity, "", showMsg, 1);
                    dialog[0].setButtonText(activity.getString(R.string.cancel),
                            activity.getString(R.string.huaweipay_sure));
                    dialog[0].setDialogClickListener(
                            (which, position) -> retryMoveCard(activity, src, dest, data, which, position));
                    dialog[0].show();
                } else {
                    if (!isMigrate) {
                        HwDialogUtil.showDialogWithParams(activity, new HwDialogUtil.DialogParams().setMessage(showMsg)
                                .setPositiveText(activity.getString(R.string.wb_ok))
                                .setPositiveListener(new HwDialogUtil.DialogDismiss()));
                    } else {
                        if (data != null && data.isTraffic()) {
                            // 处理公交卡迁移超时弹框提示
                            MoveCardUiHandler.deleteSpecialCardWithReason(activity, showMsg, data, operator);
                        } else {
                            HwDialogUtil.showTwoButtonDialog(activity, showMsg,
                                    activity.getString(R.string.wb_ok),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {

                                        }
                                    }, activity.getString(R.string.hw_card_manage_see_why),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            ProgressHelper.getInstance()
                                                    .show(activity.getString(R.string.nfc_loading), activity);
                                            CardManageHandler.openSeeWhy(activity);
                                        }
                                    });
                        }
                    }
                }
            }

            // The boolean chooses the delete success or failure toast.
            @Override
            public void onSyncFinished(boolean bol) {
                ProgressHelper.getInstance().dismiss();
                LogC.error(TAG, "showToast --- bol : " + bol);
                if (activity == null) {
                    return;
                }
                if (dialog[0] != null) {
                    dialog[0].dismiss();
                }
                ToastManager.show(activity,
                        bol ? R.string.access_detail_delete_success : R.string.access_detail_delete_fail);
            }

            // Only dismisses progress.
            @Override
            public void onRemoteTaskUpdated(RemoteTaskData taskData) {
                ProgressHelper.getInstance().dismiss();
                LogC.error(TAG, "notifyTaskChange --- ");
            }

            // Only which == 1 retries. The new Handler is created without a looper argument, so it
            // binds to the looper of the thread running the click, and each message it receives
            // re-enters handleCardManageMessage with isAddCard true.
            public final void retryMoveCard(Activity retryActivity, Device retrySrc, Device retryDest,
                    NFCCardsInfoEntity retryData, int which, int position) {
                if (1 == which) {
                    LogC.info(TAG, "retry sendCardRemoveInCurrentPhoneTask");
                    // 重试
                    CardInfoManager.this.sendMoveRequest(retryActivity, new Handler() {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            CardInfoManager.this.handleCardManageMessage(retryActivity, message, retrySrc,
                                    retryDest, retryData, true);
                        }
                    }, retrySrc, retryDest, retryData, true);
                }
            }
        };
        CardManageBaseHandler handle = new CardManageHandler(activity, callBack);
        // A download has no source device and an upload has no target device in the move info,
        // since the cloud side is not a device.
        if ("DownloadCard".equals(operator)) {
            handle.setMoveInfo(operator, null, dest, data);
        } else if ("UploadCard".equals(operator)) {
            handle.setMoveInfo(operator, null, src, data);
        } else {
            handle.setMoveInfo(operator, src, dest, data);
        }
        // Set before handleMessage, which receives msg last.
        handle.setAddCard(isAddCard);
        handle.handleMessage(msg);
    }

    /**
     * The source is tested first, so a CLOUD-to-CLOUD pair resolves to DownloadCard; e.g. phone to
     * watch gives MoveCard. Neither device may be null.
     */
    public final String resolveOperationType(Device src, Device dest) {
        if ("CLOUD".equals(src.getDeviceId())) {
            return "DownloadCard";
        }
        if ("CLOUD".equals(dest.getDeviceId())) {
            return "UploadCard";
        }
        return "MoveCard";
    }

    /**
     * Shows progress first, then returns if any argument is null; card types 11 and 0 get a 20000
     * ms timeout instead of RequestUtil's default, both CPLCs are copied into data, and the
     * request kind follows the same CLOUD rules as resolveOperationType.
     */
    @Override
    public void sendMoveRequest(Activity activity, Handler handler, Device src, Device dest, NFCCardsInfoEntity data,
            boolean isAddCard) {
        ProgressHelper.getInstance().show(activity.getString(R.string.nfc_loading), activity);
        RequestUtil requestUtil = new RequestUtil(handler);
        requestUtil.setAddCard(isAddCard);
        if (src == null || dest == null || data == null) {
            LogC.info(TAG, "sendMoveRequest data empty");
            return;
        }
        if (11 == data.getCardType() || 0 == data.getCardType()) {
            requestUtil.setTimeout(20000);
        }
        data.setSrcCplc(src.getCplc());
        data.setDestCplc(dest.getCplc());
        String url = CrossDeviceUtil.buildWearExtInfo(src, dest);
        if ("CLOUD".equals(src.getDeviceId())) {
            requestUtil.sendDownloadRequest(dest.getDeviceId(), data, url);
        } else if ("CLOUD".equals(dest.getDeviceId())) {
            requestUtil.sendUploadRequest(src.getDeviceId(), data, url);
        } else {
            requestUtil.sendMoveRequest(src.getDeviceId(), dest.getDeviceId(), data, url);
        }
    }

    /**
     * A Runnable despite its name: posted on the refresher, it hands the list with code 1 to the
     * three listener types it knows; any other transportation listener gets nothing, only a debug
     * log.
     */
    public static class RefreshCardListThread implements Runnable {

        public CardListInfoListener listener;

        public List<UniCardInfo> cardList;

        public RefreshCardListThread(CardListInfoListener listener, List<UniCardInfo> cardList) {
            super();
            this.listener = listener;
            this.cardList = cardList;
        }

        @Override
        public void run() {
            if (listener instanceof TransportationCardRepository) {
                TransportationCardRepository repository = (TransportationCardRepository) listener;
                repository.onCardsLoaded(1, cardList);

            } else if (listener instanceof HomeFragment) {
                HomeFragment fragment = (HomeFragment) listener;
                fragment.onCardsLoaded(1, cardList);

            } else if (listener instanceof MyTrafficCardManagerActivity) {
                MyTrafficCardManagerActivity activity = (MyTrafficCardManagerActivity) listener;
                activity.onCardsLoaded(1, cardList);

            } else {
                LogC.debugLog(TAG, "RefreshCardListThread other", false);
            }
        }
    }

    /**
     * Static so it holds no reference to the manager; it carries copies of the collaborators it
     * needs when the account check result comes back.
     */
    public static class CheckAccount implements CheckAccountCallback {
        public Context context;

        public CardInfoRefresher refresher;

        public CardListsLoader cardListsLoader;

        public Handler handler;

        public Handler callbackHandler;

        public SyncInfosFromServerTask syncTask;

        public String type;

        public String originalType;

        public CheckAccount(Context context, CardInfoRefresher refresher,
            CardListsLoader cardListsLoader, Handler handler, SyncInfosFromServerTask syncTask,
            Handler callbackHandler, String type) {
            this.context = context;
            this.refresher = refresher;
            this.cardListsLoader = cardListsLoader;
            this.handler = handler;
            this.callbackHandler = callbackHandler;
            this.syncTask = syncTask;
            // bankCard_onlyLoadCardList loads as bankCard, while originalType keeps the raw value
            // for the financial service's refreshBankCardList.
            if ("bankCard_onlyLoadCardList".equals(type)) {
                this.type = "bankCard";
            } else {
                this.type = type;
            }
            originalType = type;
        }

        /**
         * Runs on a pool thread, apart from the rest of onCheckResult.
         */
        private void updateSwitchState() {
            boolean isSwitchOn = IntelligentSwitchCardUtil.isSwitchOn(context);
            IntelligentSwipeUtil.setSwitchOn(isSwitchOn);
            LogC.info(TAG, "checkAccountCallback, isSwitchOn: " + isSwitchOn);
        }

        /**
         * Status 1 with no login notifies listeners with a null list. Otherwise the financial
         * service may take over the bank list; if not, the list loads, delayed 1000 ms within 3000
         * ms of app start (e.g. a check at 2000 ms loads at 3000 ms), and an RF refresh runs at
         * most once per 5000 ms. The UI handler and the info sync are scheduled 1500 ms out in
         * both sub-cases.
         */
        @Override
        public void onCheckResult(int accountStatus) {
            ThreadPoolFactory.execute(10010, TAG,
                "isSwitchOn", this::updateSwitchState);
            boolean isLogin = AccountManager.getInstance().isLogin(context);
            LogC.info(TAG, "check account result: " + accountStatus + ", " + isLogin);
            if ((1 == accountStatus) && !isLogin) {
                if (null != refresher) {
                    if ("allCardListRefreshed".equals(type)) {
                        refresher.notifyAllListeners(null);
                    } else {
                        refresher.notifyListenersForType(null, type);
                    }
                }
            } else {
                boolean isRefresh = FinancialServiceModuleUtil.getFinancialService()
                                .refreshBankCardList(originalType);
                LogC.info(TAG, "account matched, load card list now. refreshBankCardList is "
                        + isRefresh);
                // When refreshBankCardList returns true, both the loader and the RF refresh are
                // skipped.
                if (!isRefresh && null != cardListsLoader) {

                    LogC.info(TAG, "CardInfoManager CheckAccount, checkAccountCallback---> type=" + type);

                    if (System.currentTimeMillis() - LogC.appStartTime <= 3000L) {
                        cardListsLoader.loadCardListDelayed(type, 1000L);
                    }else{
                        cardListsLoader.loadCardList(type);
                    }

                    // E.g. last refresh at 10000 ms: a check at 13000 ms is skipped, and one at
                    // 16000 ms runs and stores 16000.
                    if(System.currentTimeMillis() - lastRefreshTime > 5000L){
                        lastRefreshTime = System.currentTimeMillis();
                        // isDefaultCardChanged is cleared before the background sync so this
                        // refresh is not treated as a default-card change.
                        cardListsLoader.setDefaultCardChanged(false);
                        ThreadPoolFactory.execute(10020, TAG,
                            "refreshACRFConfs", this::refreshACRFConfs);
                    }
                }

                if (null != callbackHandler) {
                    callbackHandler.sendEmptyMessageDelayed(18, 1500L);
                }

                if (null != handler) {
                    // Skips the sync while the shared task is running and for access-card and eID
                    // types; setCardType changes the one shared task before the delayed message is
                    // sent.
                    if (null != syncTask && !syncTask.isRunning && isNotAccessOrEidCard(type)) {
                        syncTask.setCardType(type);
                        handler.sendEmptyMessageDelayed(MSG_SYNC_INFO_TASK, 1500L);
                    }
                }
            }
        }

        /**
         * Only accessCard, transportationCard and full refreshes sync RF files; other types do
         * nothing here.
         */
        public final void refreshACRFConfs() {
            if ("accessCard".equals(type)
                    || "transportationCard".equals(type)
                    || "allCardListRefreshed"
                            .equals(type)) {
                LogC.info(TAG, "refreshACRFConfs is begin");
                cardListsLoader.syncRFConfFiles(false);
            }
        }
    }

    /**
     * One payable-card query: the constructor starts the loaders, each loader meets its condition
     * bit on every shown path, and processQueryConditions assembles the final list and answers
     * either the caller or the shared swipe round.
     */
    public static class MyCheckAccountCallback implements CheckAccountCallback {

        /**
         * Each condition is its own power of two so they combine into one mask; the eleven
         * together make 1+2+...+1024 = 2047, the mask initMultiCondition passes.
         */
        public static final int CONDITION_CARD_LIST = 1;

        public static final int CONDITION_LOGIN = 2;

        public static final int CONDITION_WALMART = 4;

        public static final int CONDITION_CHECK_ACCOUNT = 8;

        public static final int CONDITION_EPIDEMIC = 16;

        public static final int CONDITION_OTHER_CARDS = 32;

        public static final int CONDITION_NON_PAY = 64;

        public static final int CONDITION_SILVER_MERCHANT = 128;

        public static final int CONDITION_PROMO = 256;

        public static final int CONDITION_CAMPUS = 512;

        public static final int CONDITION_MEDICARE = 1024;

        /**
         * Created on a pool thread by initOtherCardQuery and released in otherCardCallback once
         * results arrive, or cancelled by release.
         */
        public SwipeCardOtherCardQueryManager otherCardQueryManager;

        public OneCardPassDataManager onePassDataManager;

        public MultiCondition multiCondition;

        /**
         * Card group 9 item picked up by processFinalCardList; processQueryConditions moves it to
         * the end of the list on isHuaweiPayPhone devices.
         */
        public CardListItem superCardItem;

        /**
         * Set by onCheckResult and forced to 1 by a login error; status 1 leaves the final list
         * empty, status 2 drops bank cards in processCardItem, and statuses 2 and 3 allow an empty
         * current user id.
         */
        public int accountStatus;

        /**
         * Replaced wholesale by loadPayableCards with the converted and sorted payable cards;
         * special phones append ride-code cards to it in processFinalCardList.
         */
        public List<CardListItem> processedCards = new ArrayList<>();

        /**
         * Filled by the market-card query on a pool thread and read only in
         * processQueryConditions, after the conditions are met.
         */
        public List<CardListItem> marketCards = new ArrayList<>();

        public List<CardListItem> silverMerchantCards = new ArrayList<>();

        public List<CardListItem> epidemicCards = new ArrayList<CardListItem>();

        public List<CardListItem> medicareCards = new ArrayList<>();

        public List<CardListItem> otherCards = new ArrayList<>();

        public List<CardListItem> rideCodeCards = new ArrayList<CardListItem>();

        public List<CardListItem> campusCards = new ArrayList<CardListItem>();

        /**
         * Set false when an account id already exists at query start; while true,
         * fillCardDisplayInfo sets group 2 icon paths only if an account id has appeared
         * meanwhile, and processCardItem fills the ones still empty.
         */
        public boolean needLoadIcons = true;

        /**
         * Set when the caller passes query type 3, which is then treated as 1; convertToListItem
         * keeps only card groups 1, 8 and 20 for such queries.
         */
        public boolean isTrafficCardQuery = false;

        /**
         * Per-query product lookup used only by query type 0; other types share SwipeCardUtils'
         * product cache.
         */
        public Map<String, CardProductInfoItem> productInfoMap = new HashMap<>();

        /**
         * Replaced by loadPromoCards; processQueryConditions appends promo cards built from it
         * when the pass-group version supports them.
         */
        public List<CardListItem> promoCards = new ArrayList<CardListItem>();

        /**
         * isSpecialDevice is read once in the constructor, before any loader runs, and then
         * decides several loading paths.
         */
        public volatile boolean isSpecialPhone = false;

        /**
         * Method reference, so each one-pass data delivery goes to onPassDataLoaded of this query.
         */
        public IPassDataCallback onePassCallback = this::onPassDataLoaded;

        public SwipeCardOtherQueryCallBack otherCardCallback = new SwipeCardOtherQueryCallBack() {
            @Override
            public void onCardsLoaded(
                    List<CardListItem> allOtherList) {
                // An empty or null result still meets the condition, so the query does not wait on
                // other cards that do not exist.
                if (allOtherList == null || allOtherList.size() == 0) {
                    logStep("queryOtherCardInfoCallBack : return other cards size 0.");
                } else {
                    otherCards.addAll(allOtherList);
                    logStep("queryOtherCardInfoCallBack : return other cards size " + allOtherList.size());
                }
                multiCondition.meet(CONDITION_OTHER_CARDS);
                if (otherCardQueryManager != null) {
                    otherCardQueryManager.release();
                }
            }
        };

        /**
         * Stays registered with the shared passManager until a call leaves at least one epidemic
         * card; each call meets the epidemic condition again through handleEpidemicPassData.
         */
        public IPassDataCallback epidemicPassCallback = new IPassDataCallback() {

            @Override
            public void onPassDataLoaded(List<IPassData> iPassDataList) {
                handleEpidemicPassData(iPassDataList);
                if (epidemicCards.size() > 0) {
                    passManager.removeCallback(MyCheckAccountCallback.this.epidemicPassCallback);
                }
            }
        };

        public Context context;

        public CardPicRescManager picManager;

        public QueryPayableCardCallback callback;

        public boolean isHwpayQuery;

        public int queryType;

        public int queryRange;

        public CardAndIssuerInfoCache issuerInfoCache;

        /**
         * Query type 3 becomes type 1 with isTrafficCardQuery set. Field initialisers, including
         * the callbacks, run before this body, so startQuery can already hand them out. No loader
         * starts when callback is null.
         */
        public MyCheckAccountCallback(Context context, CardPicRescManager picManager,
            QueryPayableCardCallback callback, boolean isHwpayQuery, int queryType, int queryRange) {
            this.context = context;
            this.picManager = picManager;
            this.callback = callback;
            this.isHwpayQuery = isHwpayQuery;
            this.queryType = queryType;
            this.queryRange = queryRange;
            if (queryType == 3) {
                this.queryType = 1;
                isTrafficCardQuery = true;
            }
            this.issuerInfoCache = CardAndIssuerInfoCache.getInstance(context);
            isSpecialPhone = com.huawei.wallet.util.CommonUtil.isSpecialDevice();

            if (this.callback != null) {
                initMultiCondition();
                startQuery(queryRange);
            }
        }

        /**
         * The mask is 2047, every condition bit; processQueryConditions is the method run once all
         * are met.
         */
        public final void initMultiCondition() {
            multiCondition = new MultiCondition(CONDITION_CARD_LIST | CONDITION_OTHER_CARDS
                    | CONDITION_LOGIN | CONDITION_CHECK_ACCOUNT | CONDITION_WALMART | CONDITION_EPIDEMIC
                    | CONDITION_NON_PAY | CONDITION_SILVER_MERCHANT | CONDITION_PROMO | CONDITION_CAMPUS
                    | CONDITION_MEDICARE, this::processQueryConditions);
        }

        /**
         * Types 1 and 2 first join or open the shared round under LOCK. A joiner adds its callback
         * and returns without loading; a type 2 joiner also meets bit 2. A fresh type 2 query
         * meets bit 1 itself at once and bit 2 when it finishes, while a fresh type 1 query meets
         * only bit 1, so its callbacks also wait for bit 2 from a type 2 joiner.
         */
        public final void startQuery(int queryRange) {
            if (queryType == QUERY_TYPE_PAYABLE || queryType == QUERY_TYPE_OTHER) {
                synchronized (LOCK) {
                    LogC.infoLog(TAG,
                            "queryPayableCardInfos,queryingType " + queryingType + ",queryType " + queryType,
                            false);
                    payableCallbacks.add(callback);

                    if (queryingType != 0 && queryType != 5) {
                        if (queryType == QUERY_TYPE_OTHER && swipeCondition != null) {
                            swipeCondition.meet(2);
                        }
                        return;
                    }
                    swipeCondition = new MultiCondition(3, this::notifySwipeCallbacks);
                    if (queryType == QUERY_TYPE_OTHER && swipeCondition != null) {
                        swipeCondition.meet(1);
                    }

                    queryingType = queryType;
                }
            }
            // Only a query that opened the round, or one of another type, reaches the loaders;
            // each meets its bit on every path, including its skip branches.
            loadWalmartCardsByRange(queryRange);
            loadSilverMerchantCard(queryRange);
            loadPayableCardsAsync();
            loadNonPayCampusCard();
            loadOtherCardsByRange(queryRange);
            loadEpidemicCard();
            loadMedicareCard();
            initRideCode();
            loadNonPayCard(queryRange);
            loginHWAccount();
            CardInfoManager.initHuaweiCardListIfNeeded(queryRange);
            loadIssuerAndPromo();
        }

        /**
         * Status 1 takes this query's callback out of the shared list, resets queryingType and
         * reports the error; loaders already started keep running. Any other status meets the
         * account-check condition from a pool thread.
         */
        @Override
        public void onCheckResult(int paramInt) {
            accountStatus = paramInt;
            logStep("checkAccountCallback result: " + paramInt);
            if (null != this.callback) {
                if (1 == paramInt) {
                    if (queryType == QUERY_TYPE_PAYABLE || queryType == QUERY_TYPE_OTHER) {

                        synchronized (LOCK) {
                            payableCallbacks.remove(callback);
                            queryingType = 0;
                        }
                    }
                    this.callback.queryPayableError(paramInt);
                } else {
                    ThreadPoolFactory.execute(10010, TAG, "notifyCondition",
                        this::notifyCondition);
                }
            } else {
                LogC.info(TAG, "queryPayableCardInfos callback is null");
            }
        }

        /**
         * The issuer query's result is discarded; only loadPromoCards meets a condition.
         */
        public final void loadIssuerAndPromo() {
            ThreadPoolFactory.execute(10010, TAG, "queryIssuerInfo",
                this::loadIssuerInfo);
            ThreadPoolFactory.execute(10010, TAG, "getPromoCardFromSp",
                this::loadPromoCards);
        }

        public final void loadIssuerInfo() {
            WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo();
        }

        /**
         * The first gift card is prepared from the loaded promo list before the promo condition is
         * met.
         */
        public final void loadPromoCards() {
            promoCards = new PromoCardOperate().loadPromoCardsFromSp();
            SwipeGiftCardDataManager.prepareFirstGiftCard(this.context, promoCards);
            multiCondition.meet(CONDITION_PROMO);
        }

        /**
         * Ranges 1 and 3 and elder mode skip market cards. Otherwise non-zero query types first
         * keep the pass cache on and preload the pass groups, then the market and gift check runs
         * on the pool.
         */
        public final void loadWalmartCardsByRange(int queryRange) {
            if (queryRange == 1 || queryRange == 3) {
                multiCondition.meet(CONDITION_WALMART);
            } else if (ElderModeUtil.isElderMode()) {
                multiCondition.meet(CONDITION_WALMART);
            } else {
                if (queryType != 0) {
                    openCachePassDataSwitch();
                    CardInfoManager.preloadPassGroups();
                }
                ThreadPoolFactory.execute(10010, TAG,
                    "getWalmartCards", this::loadWalmartCards);
            }
        }

        /**
         * Cancels a pending close so the cache stays on for this query; it then stays on until
         * closeCachePassDataSwitch schedules its close.
         */
        public final void openCachePassDataSwitch() {
            if (closeCacheHandler == null) {
                LogC.infoLog(TAG, "openCachePassDataSwitch and swipeHanlder is null", false);
                return;
            }
            if (closeCacheHandler.hasMessages(MSG_CLOSE_PASS_CACHE_SWITCH)) {
                closeCacheHandler.removeMessages(MSG_CLOSE_PASS_CACHE_SWITCH);
            }
            WhiteCardUtils.setCachePassDataSwitch(true);
        }

        /**
         * Replaces any pending close with one 3000 ms from now; e.g. two rounds ending 1000 ms
         * apart turn the cache off 3000 ms after the second.
         */
        public final void closeCachePassDataSwitch() {
            if (closeCacheHandler == null) {
                LogC.infoLog(TAG, "closeCachePassDataSwitch and swipeHanlder is null", false);
                return;
            }
            if (closeCacheHandler.hasMessages(MSG_CLOSE_PASS_CACHE_SWITCH)) {
                closeCacheHandler.removeMessages(MSG_CLOSE_PASS_CACHE_SWITCH);
            }
            closeCacheHandler.sendEmptyMessageDelayed(MSG_CLOSE_PASS_CACHE_SWITCH, 3000L);
        }

        /**
         * Market cards are queried only when both a market card and a gift card exist; otherwise
         * the condition is met at once.
         */
        public final void loadWalmartCards() {
            logStep("getWalmartCards start");
            if (isExistMarketAndGift()) {
                queryWalmartCards();
            } else {
                logStep("getWalmartCards end");
                multiCondition.meet(CONDITION_WALMART);
            }
        }

        /**
         * Non-special phones meet the condition at once; special phones skip range 5 and otherwise
         * load ride-code cards on the pool.
         */
        public final void loadNonPayCard(int queryRange) {
            if (!isSpecialPhone) {
                multiCondition.meet(CONDITION_NON_PAY);
            } else if (queryRange == 5) {
                multiCondition.meet(CONDITION_NON_PAY);
                LogC.info(TAG, "getNonPayCard, QUERY_RANGE_KEYS_DATA, not load nonPayCard");
            } else {
                ThreadPoolFactory.execute(10010, TAG,
                    "getNonPayCard", this::loadNonPayCards);
            }
        }

        /**
         * Ride-code cards are loaded only with China service; the condition is met either way.
         */
        public final void loadNonPayCards() {
            logStep("loadNonPayCard start");
            if (WalletCardInfoManagerUtil.isChinaService(this.context)) {
                logStep("loadRideQRCode start");
                List<CardListItem> rideCodeCardList = Router.getTransportationCardManager(context)
                        .loadRideCodeCards(context);
                if (!ListUtils.isEmpty(rideCodeCardList)) {
                    rideCodeCards.addAll(rideCodeCardList);
                }
                logStep("loadRideQRCode end");
            }

            multiCondition.meet(CONDITION_NON_PAY);
        }

        /**
         * isHuaweiPayPhone devices and ranges 3, 4 and 5 skip campus cards; otherwise one-pass
         * data is loaded on the pool.
         */
        public final void loadNonPayCampusCard() {
            if (com.huawei.wallet.util.CommonUtil.isHuaweiPayPhone()) {
                multiCondition.meet(CONDITION_CAMPUS);
                LogC.info(TAG, "getNonPayCampusCard, isHuaweiPayPhone return");
            } else if (queryRange == 4 || queryRange == 5 || queryRange == 3) {
                multiCondition.meet(CONDITION_CAMPUS);
                LogC.info(TAG, "getNonPayCampusCard, queryRange not load CampusCard");

            } else {
                ThreadPoolFactory.execute(10010, TAG,
                    "getNonPayCampusCard", this::loadOnePassCards);
            }
        }

        public final void loadOnePassCards() {
            onePassDataManager = new OneCardPassDataManager(onePassCallback);
            onePassDataManager.loadData();
        }

        /**
         * The data manager's callback is released only once campus cards exist, so empty
         * deliveries leave it registered for later ones.
         */
        public final void onPassDataLoaded(List<IPassData> iPassDataList) {
            handlingOneCardPassData(iPassDataList);
            if (this.campusCards.size() > 0) {
                onePassDataManager.releaseCallback();
            }
        }

        /**
         * Only the "local_data" group becomes campus cards; campusCards is cleared before
         * refilling so a repeated delivery replaces the earlier cards.
         */
        public final void handlingOneCardPassData(List<IPassData> iPassDataList) {
            if (ListUtils.isEmpty(iPassDataList)) {
                multiCondition.meet(CONDITION_CAMPUS);
                LogC.info(TAG, "handlingOneCardPassData list is empty");
                return;
            }
            List cardBeans = (List) onePassDataManager.getCardDataGroups(this.context, iPassDataList).get("local_data");
            if (ListUtils.isEmpty(cardBeans)) {
                multiCondition.meet(CONDITION_CAMPUS);
                LogC.info(TAG, "handlingOneCardPassData local cardBeans is empty");
                return;
            }
            campusCards.clear();
            for (int i = 0; i < cardBeans.size(); i++) {
                CardListItem campusCard = convertCampusCard((CardViewBean) cardBeans.get(i));
                campusCards.add(campusCard);
            }
            LogC.info(TAG, "handlingOneCardPassData cardBeans list size：" + cardBeans.size());
            multiCondition.meet(CONDITION_CAMPUS);
        }

        /**
         * The AID doubles as reference id and the pass type group as issuer id; campus cards are
         * never default and go into card group 6.
         */
        public final CardListItem convertCampusCard(CardViewBean cardViewBean) {
            String passType = cardViewBean.getCardPassType();
            String passTypeGroup = PassCardInfoUtil.getPassTypeGroup(this.context, passType);
            String passId = cardViewBean.getProductId();
            String srcPassType = OverseaWhiteCardUtils.getSrcPassType(context, passType, passId);
            LogC.debug(TAG, "convertFromCampusCardBean, passType："
                    + passType + ", passTypeGroup: " + passTypeGroup + ", passId: " + passId + ", aid: "
                    + cardViewBean.getAid() + ", srcPassType: " + srcPassType);
            CardListItem cardListItem = new CardListItem();
            cardListItem.setDefault(false);
            cardListItem.setAid(cardViewBean.getAid());
            cardListItem.setIssuerId(passTypeGroup);
            cardListItem.setReferenceId(cardViewBean.getAid());
            cardListItem.setProductId(passId);
            cardListItem.setWhitePassTypeID(srcPassType);
            cardListItem.setCardGroup(6);
            cardListItem.setCardType(cardViewBean.getCardType());
            return cardListItem;
        }

        /**
         * isHuaweiPayPhone devices and every range but 0 skip epidemic cards.
         */
        public void loadEpidemicCard() {
            if (com.huawei.wallet.util.CommonUtil.isHuaweiPayPhone()) {
                multiCondition.meet(CONDITION_EPIDEMIC);
                LogC.info(TAG, "getEpidemicPreventionCard, isHuaweiPayPhone = "
                        + com.huawei.wallet.util.CommonUtil.isHuaweiPayPhone());
                return;
            }
            if (queryRange == 0) {
                ThreadPoolFactory.execute(10010, TAG,
                    "getEpidemicPreventionCard", this::queryEpidemicCard);
            } else {
                multiCondition.meet(CONDITION_EPIDEMIC);
                LogC.info(TAG, "getEpidemicPreventionCard, QUERY_RANGE_ALL, not load epidemicPreventionCard");
            }
        }

        /**
         * Local passes of the epcard type are used when present; otherwise passManager is asked
         * for the license_ep_card list and answers through epidemicPassCallback, which meets the
         * condition.
         */
        public final void queryEpidemicCard() {
            List<IPassData> passDataList = new IPassManagerImpl().queryPassesByType("hwpass.license.epcard");
            if (ListUtils.isEmpty(passDataList)) {
                LogC.info(TAG, "getEpidemicPreventionCard, iPassDataList is empty");
                List<String> userList = new ArrayList<>();
                userList.add("license_ep_card");
                passManager.queryPasses(userList, epidemicPassCallback);
            } else {
                LogC.info(TAG, "getEpidemicPreventionCard, iPassDataList exit");
                handleEpidemicPassData(passDataList);
            }
        }

        /**
         * Empty results after filtering or after bean creation meet the condition with no cards;
         * otherwise epidemicCards is cleared and refilled, so later deliveries replace earlier
         * ones.
         */
        public final void handleEpidemicPassData(List<IPassData> iPassDataList) {
            List<IPassData> dataList = EpHealthCodeUtils.filterEpPassList(this.context, iPassDataList);
            if (ListUtils.isEmpty(dataList)) {
                multiCondition.meet(CONDITION_EPIDEMIC);
                LogC.info(TAG, "iEpidemicPreventCallBack list is empty");
                return;
            }
            List epList = EpidemicPreventionCardPassUtils
                    .createCardBeans(this.context, dataList);
            if (ListUtils.isEmpty(epList)) {
                multiCondition.meet(CONDITION_EPIDEMIC);
                LogC.info(TAG, "iEpidemicPreventCallBack epList is empty");
                return;
            }
            epidemicCards.clear();
            for (int i = 0; i < epList.size(); i++) {
                CardListItem item = convertEpidemicCard((CardViewBean) epList.get(i));
                epidemicCards.add(item);
            }
            LogC.info(TAG, "iEpidemicPreventCallBack epList = " + epList.size());
            multiCondition.meet(CONDITION_EPIDEMIC);
        }

        /**
         * Every epidemic item shares the fixed issuer and reference id issuer_id_epidemic and card
         * group 40; the source bean travels along as the extend object.
         */
        public final CardListItem convertEpidemicCard(CardViewBean cardViewBean) {
            CardListItem cardListItem = new CardListItem();
            cardListItem.setAid("");
            cardListItem.setIssuerId("issuer_id_epidemic");
            cardListItem.setReferenceId("issuer_id_epidemic");
            cardListItem.setProductId("");
            cardListItem.setDefault(cardViewBean.isDefault());
            cardListItem.setCardIconLocalPath("");
            cardListItem.setCardIconObsPath("");
            cardListItem.setName(cardViewBean.getCardName());
            cardListItem.setAddressType("");
            cardListItem.setWhitePassTypeID("");
            cardListItem.setCardCategory("");
            cardListItem.setNeedAuthWhiteCard(Boolean.FALSE);
            cardListItem.setExtendObj(cardViewBean);
            cardListItem.setCardGroup(40);
            return cardListItem;
        }

        /**
         * Non-special phones take medicare cards from the TA list instead, so only special phones
         * with range 0 run MedicareCardQueryRunnable; the rest meet the condition at once.
         */
        public final void loadMedicareCard() {
            if (!isSpecialPhone) {
                LogC.info(TAG, "getMedicareCard, get medicare data by TA");
                multiCondition.meet(CONDITION_MEDICARE);
                return;
            }
            if (queryRange == 0) {
                ThreadPoolFactory.execute(10010, TAG,
                    "getMedicareCard", new MedicareCardQueryRunnable(this::onMedicareCard));
            } else {
                LogC.info(TAG, "getMedicareCard, NOT ALL RANGE, not load medicare card");
                multiCondition.meet(CONDITION_MEDICARE);
            }
        }

        /**
         * Only non-special phones with range 0 or 3, query type 1 or 2, and ride code not yet
         * initialised start the init; it meets no condition and does not delay the query.
         */
        public final void initRideCode() {
            if (isSpecialPhone) {
                return;
            }
            if (queryRange != 0 && queryRange != 3) {
                return;
            }
            if (queryType != QUERY_TYPE_OTHER && queryType != QUERY_TYPE_PAYABLE) {
                return;
            }

            if (RideCodeSupportUtil.isRideCodeInited(context)) {
                return;
            }

            ThreadPoolFactory.execute(10010, TAG,
                "initRideCodeInfo", this::initRideCodeInfo);
        }

        /**
         * At most one medicare card; a null result meets the condition with none.
         */
        public final void onMedicareCard(CardViewBean medicareCard) {
            if (medicareCard == null) {
                LogC.info(TAG, "getMedicareCard, no card");
                multiCondition.meet(CONDITION_MEDICARE);
                return;
            }
            LogC.info(TAG, "getMedicareCard has card, isDefault:" + medicareCard.isDefault());
            medicareCards.clear();
            CardListItem cardItem = convertMedicareCard(medicareCard);
            medicareCards.add(cardItem);
            multiCondition.meet(CONDITION_MEDICARE);
        }

        /**
         * Fixed AID aid_medicare_card, reference id issuer_id_medicare_card and card group 43, the
         * group filterMedicareCards removes outside range 0.
         */
        public static CardListItem convertMedicareCard(CardViewBean cardViewBean) {
            CardListItem cardListItem = new CardListItem();
            cardListItem.setAid("aid_medicare_card");
            cardListItem.setIssuerId("issuer_id_medicare_card");
            cardListItem.setReferenceId("issuer_id_medicare_card");
            cardListItem.setProductId("");
            cardListItem.setDefault(cardViewBean.isDefault());
            cardListItem.setCardIconLocalPath("");
            cardListItem.setCardIconObsPath("");
            cardListItem.setName(cardViewBean.getCardName());
            cardListItem.setAddressType("");
            cardListItem.setWhitePassTypeID("");
            cardListItem.setCardCategory("");
            cardListItem.setNeedAuthWhiteCard(Boolean.FALSE);
            cardListItem.setExtendObj(cardViewBean);
            cardListItem.setCardGroup(43);
            return cardListItem;
        }

        /**
         * The loaded cards are discarded here; initRideCode only needs the load to run.
         */
        public final void initRideCodeInfo() {
            TransportationCardManagerApi transportApi = Router
                    .getTransportationCardManager(context);
            if (transportApi != null) {
                transportApi.loadRideCodeCards(context);
            }
        }

        /**
         * Checks market and gift existence in parallel and waits up to QUERY_TIMEOUT_MS; a check
         * that has not finished counts as false. The outcome is logged and reported on every run,
         * and only both true returns true, e.g. market true and gift false returns false.
         */
        public final boolean isExistMarketAndGift() {
            CountDownLatch conditionCountDown = new CountDownLatch(2);
            final AtomicBoolean isExistMarket = new AtomicBoolean(false);

            ThreadPoolFactory.execute(10010, TAG,
                "isExistMarketCard", () -> queryMarketCardExist(isExistMarket, conditionCountDown));
            final AtomicBoolean isExistGiftCard = new AtomicBoolean(false);
            ThreadPoolFactory.execute(10010, TAG,
                "isExistGiftCard", () -> queryGiftCardExist(isExistGiftCard, conditionCountDown));
            String logContent = "QueryType " + queryType;
            try {
                boolean isOk = conditionCountDown.await(QUERY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                logContent += ",getExistWalmartAndGiftCard isOK " + isOk + ";market # gift : "
                        + isExistMarket.get() + " # " + isExistGiftCard.get();
            } catch (InterruptedException e) {
                logContent += ",getExistWalmartAndGiftCard failed";
            }
            LogC.infoLog(TAG, logContent, false);
            BaseHianalyticsUtil.reportEvent(SWIPE_QUERY_TIMEOUT_KEY, logContent);
            if (isExistMarket.get() && isExistGiftCard.get()) {
                return true;
            }
            return false;
        }

        /**
         * Counts down after storing, so the waiting thread reads the stored value once the latch
         * opens.
         */
        public final void queryMarketCardExist(AtomicBoolean isExistMarket, CountDownLatch conditionCountDown) {
            isExistMarket.set(MembershipDataManager.isExistMarketCard(context, true));
            conditionCountDown.countDown();
        }

        public final void queryGiftCardExist(AtomicBoolean isExistGiftCard, CountDownLatch conditionCountDown) {
            isExistGiftCard.set(MembershipDataManager.isExistGiftCard(context, true));
            conditionCountDown.countDown();
        }

        /**
         * Range 3, elder mode or missing support skip the query; otherwise the start time is kept
         * to log how long the query took.
         */
        public final void loadSilverMerchantCard(int queryRange) {
            LogC.info(TAG, "getSilverMerchantCard enter");
            if (queryRange == 3 || ElderModeUtil.isElderMode() || !ExtendServiceUtil
                    .getInstance(this.context).isSupportSilverMerchant()) {
                LogC.info(TAG, "getSilverMerchantCard, not query condition");
                multiCondition.meet(CONDITION_SILVER_MERCHANT);
                return;
            }
            long startTime = System.currentTimeMillis();
            new SilverMerchantQueryManager().query(allSilverList -> onSilverMerchantCards(startTime, allSilverList));
        }

        /**
         * Replaces the list with a copy of the result.
         */
        public final void onSilverMerchantCards(long startTime, List allSilverList) {
            long used = System.currentTimeMillis() - startTime;
            LogC.info(TAG, "getSilverMerchantCard size:" + allSilverList.size() + ", used:" + used + "ms");
            silverMerchantCards = new ArrayList<CardListItem>(allSilverList);
            multiCondition.meet(CONDITION_SILVER_MERCHANT);
        }

        /**
         * Range 3 and tourist accounts skip other cards.
         */
        public final void loadOtherCardsByRange(int queryRange) {
            Context appContext = BaseCommonContext.getAppContext();

            if (queryRange == 3 || AccountComonUtil.isTourist(appContext)) {
                LogC.info(TAG, "getOtherCards : queryRange is  QUERY_RANGE_TRAFFIC_CARD ? "
                        + (queryRange == 3) + "or isTouristChina false.");
                multiCondition.meet(CONDITION_OTHER_CARDS);
            } else {
                ThreadPoolFactory.execute(10010, TAG,
                    "getOtherCards", this::initOtherCardQuery);
            }
        }

        public final void initOtherCardQuery() {
            otherCardQueryManager = new SwipeCardOtherCardQueryManager();
            otherCardQueryManager.query(otherCardCallback);
        }

        public final void loadPayableCardsAsync() {
            ThreadPoolFactory.execute(10010, TAG,
                "getPayableCards", this::loadPayableCards);
        }

        /**
         * Devices without NFC support contribute no payable cards. Range 3 loads traffic cards
         * only; other ranges load the filtered card list together with product info. A non-empty
         * list loses child-account cards and is converted, one by one for range 3 and concurrently
         * otherwise.
         */
        public final void loadPayableCards() {
            logStep("getPayableCardInfo start");
            if (ProductConfigUtil.isSupportNfc()) {
                List<BaseCardInfo> cardList;
                if (queryRange == 3) {
                    cardList = queryCardListWithoutCheck();
                } else {
                    cardList = queryCardListAndProductInfo();
                }
                logStep("after queryCardListAndProductInfo");

                if (!ListUtils.isEmpty(cardList)) {
                    filterChildAccountCards(cardList);
                    if (queryRange == 3) {
                        processedCards = processTrafficCards(cardList);
                    } else {
                        processedCards = processConcurrentCards(cardList);
                    }
                }
            }
            logStep("getPayableCardInfo end");
            // be sure notify caller
            multiCondition.meet(CONDITION_CARD_LIST);
        }

        /**
         * The card list and product info load in parallel behind a two-count latch, so the product
         * map is filled before conversion; CCC main and NFC share cards are removed after the
         * wait.
         */
        public final List<BaseCardInfo> queryCardListAndProductInfo() {
            CountDownLatch cardListCountDown = new CountDownLatch(2);
            List<BaseCardInfo> cardList = new ArrayList<>();

            ThreadPoolFactory.execute(10010, TAG,
                "getCardListWithoutCheck", () -> loadCardList(cardList, cardListCountDown));
            ThreadPoolFactory.execute(10010, TAG,
                "queryCardProductInfo", () -> queryCardProductInfo(cardListCountDown));
            awaitQueryCardList(cardListCountDown);
            removeCccAndShareCards(cardList);
            return cardList;
        }

        /**
         * Only the card list is waited for; product info loads afterwards without waiting, since
         * range 3 conversion returns from fillCardDisplayInfo before reading product info.
         */
        public final List<BaseCardInfo> queryCardListWithoutCheck() {
            List<BaseCardInfo> cardList = new ArrayList<>();
            CountDownLatch cardListCountDown = new CountDownLatch(1);
            ThreadPoolFactory.execute(10010, TAG,
                "getCardListWithoutCheck", () -> loadTrafficCards(cardList, cardListCountDown));
            awaitQueryCardList(cardListCountDown);
            ThreadPoolFactory.execute(10010, TAG,
                "queryCardProductInfo", () -> loadCardProductInfo());
            return cardList;
        }

        /**
         * Cards pass through in order: car-key expansion on non-special phones, medicare removal
         * outside range 0, and the payable filter unless range is 5 or 3 or query type is 4. A
         * null result adds nothing, but the latch is counted down either way.
         */
        public final void loadCardList(List<BaseCardInfo> cardList, CountDownLatch cardListCountDown) {
            List<BaseCardInfo> baseCardInfos = WalletCardInfoManagerUtil.getCardList(this.context);
            if (!isSpecialPhone) {
                CardInfoManager.parseNfcPassCardInfo(this.context, baseCardInfos);
            }
            if (queryRange != 0) {
                filterMedicareCards(baseCardInfos);
            }
            if (queryRange != 5 && queryRange != 3 && queryType != 4) {
                baseCardInfos = WalletCardInfoManagerUtil.getPayableCards(baseCardInfos);
            }
            if (null != baseCardInfos) {
                cardList.addAll(baseCardInfos);
            }

            LogC.infoLog(TAG, "query payable getCardList end " + cardList.size(), false);
            cardListCountDown.countDown();
        }

        /**
         * Keeps the cards isTrafficCard accepts, in TA list order.
         */
        public final void loadTrafficCards(List<BaseCardInfo> cardList, CountDownLatch cardListCountDown) {
            for (BaseCardInfo cardInfo : WalletCardInfoManagerUtil.getCardList(this.context)) {
                if (isTrafficCard(cardInfo)) {
                    cardList.add(cardInfo);
                }
            }
            LogC.infoLog(TAG, "query payable getCardList end " + cardList.size(), false);
            cardListCountDown.countDown();
        }

        /**
         * && binds tighter than ||, so this reads group 9, or group 2 in a controlled status; e.g.
         * a group 2 card outside a controlled status is not a traffic card here.
         */
        public final boolean isTrafficCard(BaseCardInfo cardInfo) {
            int cardGroup = cardInfo.getCardGroupType();
            int cardStatus = cardInfo.getCardStatus();
            return cardGroup == 9 || cardGroup == 2 && CardControlUtil.isControlledStatus(cardStatus);
        }

        public final void queryCardProductInfo(CountDownLatch cardListCountDown) {
            loadCardProductInfo();
            cardListCountDown.countDown();
        }

        /**
         * Query type 0 fills this query's own map; other types fill the shared SwipeCardUtils
         * cache only while it is empty, skipping null items and ids, so once filled the shared
         * cache is not reloaded here.
         */
        public final void loadCardProductInfo() {
            if (queryType == 0) {
                List<CardProductInfoItem> cardProductInfos = WalletCardInfoDBManager
                        .getInstance(context).queryCardProductInfos();
                if (cardProductInfos != null) {
                    for (CardProductInfoItem item : cardProductInfos) {
                        productInfoMap.put(item.getProductId(), item);
                    }
                }
            } else if (SwipeCardUtils.getProductInfoCache().isEmpty()) {
                List<CardProductInfoItem> cardProductInfos = WalletCardInfoDBManager
                        .getInstance(context).queryCardProductInfos();
                if (cardProductInfos != null) {
                    for (CardProductInfoItem item : cardProductInfos) {
                        if (item != null && item.getProductId() != null) {
                            SwipeCardUtils.getProductInfoCache()
                                    .put(item.getProductId(), item);
                        }
                    }
                }
            }
            LogC.infoLog(TAG, "query payable queryCardProductInfo end", false);
        }

        /**
         * Group 43 cards are removed in place through the iterator.
         */
        public static void filterMedicareCards(List<BaseCardInfo> baseCardInfos) {
            Iterator<BaseCardInfo> itor = baseCardInfos.iterator();
            while (itor.hasNext()) {
                BaseCardInfo cardInfo = itor.next();
                if (cardInfo.getCardGroupType() == 43) {
                    LogC.info(TAG, "not query all type, filter medicare card");
                    itor.remove();
                }
            }
        }

        /**
         * Special phones keep everything; others drop the CCC main TA record, matched by issuer
         * key_ccccar together with its AID, and every card of the nfcShareGroup issuer.
         */
        public final void removeCccAndShareCards(List<BaseCardInfo> cardList) {
            if (isSpecialPhone) {
                return;
            }
            Iterator<BaseCardInfo> itor = cardList.iterator();
            while (itor.hasNext()) {
                BaseCardInfo cardInfo = itor.next();
                if ("key_ccccar".equals(cardInfo.getIssuerId())
                        && "A000000809434343444B417631".equals(cardInfo.getAid())) {
                    LogC.infoLog(TAG, "find CCC main TA", false);
                    itor.remove();
                    continue;
                }
                if (TextUtils.equals("nfcShareGroup", cardInfo.getIssuerId())) {
                    LogC.infoLog(TAG, "find nfc share card", false);
                    itor.remove();
                }
            }
        }

        /**
         * Reports the timeout event only when the wait timed out or was interrupted; on time the
         * line is only logged.
         */
        public final void awaitQueryCardList(CountDownLatch cardListCountDown) {
            String logContent = "QueryType " + queryType + ", queryRange: " + queryRange;
            boolean isOk = false;
            try {
                isOk = cardListCountDown.await(QUERY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                logContent += ",queryCardListAndProductInfo isOK " + isOk;
            } catch (InterruptedException e) {
                logContent += ",queryCardListAndProductInfo failed";
            }
            LogC.infoLog(TAG, logContent, false);
            if (!isOk) {
                BaseHianalyticsUtil.reportEvent(SWIPE_QUERY_TIMEOUT_KEY, logContent);
            }
        }

        /**
         * Applies only to child accounts on devices other than isHuaweiPayPhone ones, removing the
         * card whose AID equals childEcash.
         */
        public final void filterChildAccountCards(List<BaseCardInfo> cardList) {
            if (com.huawei.wallet.util.CommonUtil.isHuaweiPayPhone()
                    || !AccountComonUtil.isChildAccount()) {
                return;
            }
            String childEcash = "8210510010167111100101";
            for (Iterator<BaseCardInfo> cardIter = cardList.iterator(); cardIter.hasNext();) {
                BaseCardInfo eachCard = cardIter.next();
                if (childEcash.equals(eachCard.getAid())) {
                    cardIter.remove();
                }
            }
            LogC.info(TAG, "filterList, list size is " + cardList.size());
        }

        /**
         * Converts cards one by one in list order, marks express cards when the convenient card
         * feature is on, then reads order info, reports missing one-card icons and sorts.
         */
        public final List<CardListItem> processTrafficCards(List<BaseCardInfo> cardList) {
            boolean isOpenConvenientCard = ConvenientCardManager.getInstance().isConvenientCardOpen();

            String dualClickAid = "";
            String cardOffId = "";
            if (isOpenConvenientCard) {
                cardOffId = ConvenientCardUtils.getOffScreenConvenientCardId();

                dualClickAid = ConvenientCardUtils.getDoubleClickExpressCardAid();
            }

            List<CardListItem> allCardList = new ArrayList<>();
            StringBuffer cardsPicNull = new StringBuffer();

            for (BaseCardInfo objCardInfo : cardList) {
                LogC.infoLog(TAG, "query payable addListItems start, issuerId=" + objCardInfo.getIssuerId(), false);
                CardListItem item = convertToListItem(isHwpayQuery, objCardInfo);

                if (item != null) {
                    if (isOpenConvenientCard) {
                        initExpressCardType(dualClickAid, cardOffId, objCardInfo, item);
                    }
                    allCardList.add(item);

                    appendMissingIcon(cardsPicNull, item);
                }
                LogC.infoLog(TAG, "query payable addListItems end, issuerId=" + objCardInfo.getIssuerId()
                        + (item == null), false);
            }

            String logContent = "QueryType " + queryType + ", queryRange: " + queryRange + ",processCardList isOK ";
            LogC.infoLog(TAG, logContent, false);

            Map<String, Long> cardOrderInfo = queryOrderInfo();

            // A null latch makes awaitProcessCardList only report missing icons, since every item
            // here is already converted.
            awaitProcessCardList(null, cardsPicNull);

            sortCardList(allCardList, cardOrderInfo);

            return allCardList;
        }

        /**
         * Converts each card in its own pool task into a CopyOnWriteArrayList, which takes
         * concurrent adds. The latch holds one count per card plus one that this thread releases
         * after the order query; e.g. 3 cards give a latch of 4.
         */
        public final List<CardListItem> processConcurrentCards(List<BaseCardInfo> cardList) {
            boolean isOpenConvenientCard = ConvenientCardManager.getInstance().isConvenientCardOpen();
            String dualClickAid = "";
            String cardOffId = "";
            if (isOpenConvenientCard) {
                dualClickAid = ConvenientCardUtils.getDoubleClickExpressCardAid();
                cardOffId = ConvenientCardUtils.getOffScreenConvenientCardId();
            }
            final String dualClickCardAid = dualClickAid;
            final String offScreenCardAid = cardOffId;
            CopyOnWriteArrayList<CardListItem> allCardList = new CopyOnWriteArrayList<>();
            CountDownLatch cardCount = new CountDownLatch(cardList.size() + 1);
            StringBuffer cardsPicNull = new StringBuffer();
            for (BaseCardInfo objCardInfo : cardList) {
                ThreadPoolFactory.execute(10010, TAG,
                    "processCardList", () -> addListItems(objCardInfo, isOpenConvenientCard, dualClickCardAid,
                        offScreenCardAid, allCardList, cardsPicNull, cardCount));
            }

            Map<String, Long> cardOrderInfo = queryOrderInfo();
            cardCount.countDown();
            // Waits up to QUERY_TIMEOUT_MS before sorting whatever has been converted by then.
            awaitProcessCardList(cardCount, cardsPicNull);

            sortCardList(allCardList, cardOrderInfo);

            return allCardList;
        }

        /**
         * Waits at most 1000 ms for the order query; the map is synchronized because the query
         * thread may still be writing after a timeout, and a partial or empty map leaves update
         * times unchanged.
         */
        public final Map<String, Long> queryOrderInfo() {

            CountDownLatch orderCountDown = new CountDownLatch(1);
            Map<String, Long> cardOrderInfo = Collections.synchronizedMap(new HashMap<>());

            ThreadPoolFactory.execute(10010, TAG,
                "queryOrderInfo", () -> queryCardOrderInfo(cardOrderInfo, orderCountDown));

            try {
                boolean isOk = orderCountDown.await(1000L, TimeUnit.MILLISECONDS);
                LogC.infoLog(TAG, "query payable queryCardOrderInfo end,isTimeOut " + !isOk, false);
            } catch (InterruptedException e) {
                LogC.errorLog(TAG, "queryOrderInfo failed", false);
            }

            return cardOrderInfo;
        }

        /**
         * Maps each reference id to its order timestamp; a later duplicate overwrites an earlier
         * one.
         */
        public final void queryCardOrderInfo(Map<String, Long> cardOrderInfo, CountDownLatch orderCountDown) {
            for (CardOrderInfoItem orderItem : WalletCardInfoDBManager.getInstance(context).queryCardOrderInfo()) {
                cardOrderInfo.put(orderItem.referenceId, orderItem.timestamp);
            }

            orderCountDown.countDown();
        }

        /**
         * Missing-icon text is reported from a pool thread if any exists; a null latch stops
         * there, otherwise it waits up to QUERY_TIMEOUT_MS and reports a timeout.
         */
        public final void awaitProcessCardList(CountDownLatch cardCount, StringBuffer cardsPicNull) {
            if (!TextUtils.isEmpty(String.valueOf(cardsPicNull))) {
                ThreadPoolFactory.execute(10010, TAG,
                    "processCardList", () -> reportNullPic(cardsPicNull));
            }
            if (cardCount == null) {
                return;
            }
            String logContent = "QueryType " + queryType + ", queryRange: " + queryRange;
            boolean isOk = false;
            try {
                isOk = cardCount.await(QUERY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                logContent += ",processCardList isOK " + isOk;
            } catch (InterruptedException e) {
                logContent += ",processCardList failed";
            }
            LogC.infoLog(TAG, logContent, false);
            if (!isOk) {
                BaseHianalyticsUtil.reportEvent(SWIPE_QUERY_TIMEOUT_KEY, logContent);
            }
        }

        public static void reportNullPic(StringBuffer cardsPicNull) {
            BaseHianalyticsUtil.reportEvent("swipe_query_payable_card_pic_null",
                    String.valueOf(cardsPicNull));
        }

        /**
         * Hidden bank cards are skipped; the latch is counted down in every case so skipped or
         * dropped cards do not hold up the wait.
         */
        public final void addListItems(BaseCardInfo objCardInfo, boolean isFillDualCard,
            String dualClickAid, String cardOffId, List<CardListItem> allCardList,
            StringBuffer cardsPicNull,
            CountDownLatch cardCount) {

            LogC.infoLog(TAG, "query payable addListItems start, issuerId=" + objCardInfo.getIssuerId(), false);
            if (!BankCardTypeUtil.isHiddenCard(objCardInfo)) {
                CardListItem item = convertToListItem(isHwpayQuery, objCardInfo);

                if (item != null) {
                    if (isFillDualCard) {
                        initExpressCardType(dualClickAid, cardOffId, objCardInfo, item);
                    }
                    allCardList.add(item);
                    appendMissingIcon(cardsPicNull, item);
                }
                LogC.infoLog(TAG, "query payable addListItems end, issuerId=" + objCardInfo.getIssuerId()
                    + (item == null), false);
            }
            cardCount.countDown();
        }

        /**
         * Dual-click groups match against the double-click express AID and off-screen groups
         * against the off-screen card id, both compared with the card's AID; groups of neither
         * kind get no flag.
         */
        public final void initExpressCardType(String dualClickAid, String cardOffId, BaseCardInfo objCardInfo,
            CardListItem item) {
            int cardGroup = objCardInfo.getCardGroupType();
            if (ConvenientCardUtils.isDualClickGroup(cardGroup)) {
                if (!TextUtils.isEmpty(dualClickAid) && dualClickAid.equals(objCardInfo.getAid())) {
                    LogC.infoLog(TAG, "initExpressCardType dualClickCardReferId: " + dualClickAid, false);
                    item.setConvenientDualClickCard(true);
                }
            } else if (ConvenientCardUtils.isOffScreenGroup(cardGroup,
                objCardInfo.getIssuerId())) {
                if (!TextUtils.isEmpty(cardOffId) && cardOffId.equals(objCardInfo.getAid())) {
                    LogC.infoLog(TAG, "initExpressCardType offScreenCardReferId: " + cardOffId, false);
                    item.setConvenientOffScreenCard(true);
                }
            } else {
                LogC.debugLog(TAG, "initExpressCardType no support type", false);
            }
        }

        /**
         * Only one-card items (issuer card_allpowerful) with neither a local nor a network icon
         * path are recorded, appended as "card_allpowerful getCardPath isEmpty;".
         */
        public final void appendMissingIcon(StringBuffer cardsPicNull, CardListItem item) {
            boolean isOneCard = TextUtils.equals("card_allpowerful", item.getIssuerId());
            boolean isCardPathEmpty = TextUtils.isEmpty(item.getCardIconLocalPath());
            boolean isCardNetPathEmpty = TextUtils.isEmpty(item.getCardIconObsPath());
            if (isOneCard && isCardPathEmpty && isCardNetPathEmpty) {
                cardsPicNull.append(item.getIssuerId());
                cardsPicNull.append(" getCardPath isEmpty;");
            }
        }

        public final void notifyCondition() {
            multiCondition.meet(CONDITION_CHECK_ACCOUNT);
        }

        /**
         * An existing account id meets the login condition at once and turns needLoadIcons off.
         * Otherwise query types 1 and 2 log in silently and other types use the interactive login;
         * a login error forces accountStatus to 1. Every path syncs the convenient card.
         */
        public final void loginHWAccount() {
            String userId = AccountManager.getInstance().getAccountId();
            if (userId != null && userId.length() > 0) {
                logStep("pass have accountId");
                needLoadIcons = false;
                multiCondition.meet(CONDITION_LOGIN);
                ConvenientCardManager.getInstance().syncConvenientCard(this.context);
            } else {
                logStep("loginHWAccount start");
                AccountLoginCallback loginCallback = new AccountLoginCallback() {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        logStep("loginHWAccount end success");
                        multiCondition.meet(CONDITION_LOGIN);
                        ConvenientCardManager.getInstance().syncConvenientCard(context);
                    }

                    @Override
                    public void onLoginError(int errorCode) {
                        logStep("loginHWAccount end failed");
                        accountStatus = 1;
                        multiCondition.meet(CONDITION_LOGIN);
                        ConvenientCardManager.getInstance().syncConvenientCard(context);
                    }
                };
                if (queryType == QUERY_TYPE_PAYABLE || queryType == QUERY_TYPE_OTHER) {
                    AccountManager.getInstance().silentLogin(context, loginCallback);
                } else {
                    AccountManager.getInstance().login(context, loginCallback);
                }
            }
        }

        /**
         * Drops the caller's callback and cancels a running other-card query.
         */
        public void release() {
            callback = null;
            SwipeCardOtherCardQueryManager manager = otherCardQueryManager;
            if (manager != null) {
                manager.cancel();
                otherCardQueryManager.release();
                otherCardCallback = null;
            }
        }

        /**
         * Assembles the answer once the conditions are met. With status 1 the list stays empty.
         * With China service: filtered payable cards, market and silver merchant cards unless a
         * child account has not opted in, then epidemic, medicare, campus and promo cards;
         * otherwise processFinalCardListOverSea. Types 1 and 2 store the list for the shared
         * round; other types answer the caller.
         */
        public final void processQueryConditions() {
            logStep("QueryConditions Match");
            List<CardListItem> cardListItems = new ArrayList<CardListItem>();
            if (1 != accountStatus) {
                if (WalletCardInfoManagerUtil.isChinaService(this.context)
                        || (isSpecialPhone && WalletCardInfoManagerUtil.isChinaService(this.context))) {
                    processFinalCardList(cardListItems);
                    if (!AccountComonUtil.isChildAccount()
                            || UserCenterPreferences.getInstance(this.context)
                                    .getBoolean(
                                            "is_child_account_othercard",
                                            false)) {
                        cardListItems.addAll(marketCards);
                        cardListItems.addAll(silverMerchantCards);
                        if (null != this.superCardItem) {
                            // The super card is taken out and, on isHuaweiPayPhone devices,
                            // re-added at the end after market and silver merchant cards;
                            // elsewhere it stays out.
                            if (cardListItems.remove(this.superCardItem)) {
                                addSuperCardItem(cardListItems);
                            }
                        }
                    }
                    cardListItems.addAll(epidemicCards);
                    cardListItems.addAll(medicareCards);
                    cardListItems.addAll(campusCards);

                    if (PromoCardUtil.isSupportVersionPassGroup(this.context, "support_swipe_promo_card")) {
                        // Promo cards are built after everything else is in place, because
                        // addPromoCardsFromSp receives the current list size.
                        cardListItems.addAll(PromoCardUtil.addPromoCardsFromSp(cardListItems.size(), promoCards, 0));
                    }
                } else {
                    processFinalCardListOverSea(cardListItems);
                }
            }
            if (queryType == QUERY_TYPE_PAYABLE
                    || queryType == QUERY_TYPE_OTHER) {

                // The list is stored only while a round is open; a type 1 result meets bit 1 and a
                // type 2 result bit 2.
                synchronized (LOCK) {
                    if (null != swipeCondition) {
                        queriedCardList = cardListItems;
                        swipeCondition.meet(queryType != 1 ? 2 : 1);
                    }
                }
            } else {
                if (this.callback != null) {
                    this.callback.queryPayableCardCallback(cardListItems);
                }
            }
            LogC.info(TAG, "initQueryConditions , cardListItems = " + cardListItems.size()
                    + " mLstItems = "
                    + processedCards.size() + " epidemicPreventionList = "
                    + epidemicCards.size());
        }

        /**
         * On non-special phones the item's issuer id is replaced by its last four digits before it
         * is appended.
         */
        public final void addSuperCardItem(List<CardListItem> cardListItems) {
            if (com.huawei.wallet.util.CommonUtil.isHuaweiPayPhone()) {

                if (!isSpecialPhone) {
                    this.superCardItem.setIssuerId(this.superCardItem.getFpanFour());
                }
                cardListItems.add(cardListItems.size(), this.superCardItem);
            }
        }

        /**
         * Runs when both swipe bits are met: resets queryingType, answers every waiting callback
         * with the same list, clears the shared state and schedules the cache switch to close.
         */
        public final void notifySwipeCallbacks() {
            CardInfoManager.queryingType = 0;
            logStep("SwipeConditions Match");

            for (QueryPayableCardCallback subscriber : payableCallbacks) {
                subscriber.queryPayableCardCallback(queriedCardList);
            }
            payableCallbacks.clear();

            queriedCardList = null;
            swipeCondition = null;

            closeCachePassDataSwitch();
        }

        /**
         * Special phones first add the ride-code cards. With no current user and status other than
         * 2 or 3 nothing is added; otherwise an empty user id falls back to the stored user_id.
         * Each processed card is kept when processCardItem accepts it, or when it is a ready
         * remote car key.
         */
        public final void processFinalCardList(List<CardListItem> cardListItems) {
            if (isSpecialPhone) {
                this.processedCards.addAll(this.rideCodeCards);
            }
            String currentUser = AccountManager.getInstance().getAccountInfo().getUserId();
            if (accountStatus != 3 && accountStatus != 2
                    && TextUtils
                            .isEmpty(currentUser)) {
                LogC.infoLog(TAG, "processFinalCardListInternal, UserId is null, ignore all cards", false);
                return;
            }

            if (TextUtils.isEmpty(currentUser)) {
                currentUser = AccountPreferences
                        .getInstance(this.context)
                        .getString("user_id", "");
            }
            String forbidNonIssuerUser = WalletCardInfoDBManager.getInstance(this.context)
                    .getCardInfoValue("forbidNotIssuerAcctUse");

            for (CardListItem cardItem : this.processedCards) {
                CardListItem processedItem = processCardItem(currentUser, cardItem, forbidNonIssuerUser);
                if (processedItem != null) {
                    // The last accepted group 9 item becomes superCardItem.
                    if (processedItem.getCardGroup() == 9) {
                        superCardItem = processedItem;
                    }
                    cardListItems.add(cardItem);
                } else if (CarKeyUtil.isRemoteCarKeyReady(cardItem.getWhitePassTypeID(),
                        cardItem.getProductId())) {
                    cardListItems.add(cardItem);
                }
            }
        }

        /**
         * Returns the item to keep it or null to drop it: group 1 with status 2 is dropped, group
         * 20 needs a TA record in status 2 of the current user. The record shouldIgnoreCard checks
         * comes from the wallet list or the TA on isHuaweiPayPhone devices, from the wallet list
         * on special phones, and is null elsewhere, which drops the card.
         */
        public final CardListItem processCardItem(String currentUser, CardListItem cardItem,
                String forbidNonIssuerUser) {
            int cardGroup = cardItem.getCardGroup();
            if (cardGroup == 1 && this.accountStatus == 2) {
                LogC.infoLog(TAG, "ignore bank card when userid unmatch", false);
                return null;
            }

            if (cardGroup == 20) {
                LogC.info(TAG, "processCardItemInternal, cardGroup is DCEP");
                BaseCardInfo target = DcepBaseUtil.getTaCardInfoByAid(cardItem.getAid());
                if (target == null) {
                    LogC.info(TAG, "processCardItemInternal, dcepCard is null");
                    return null;
                } else if (target.getCardStatus() != 2) {
                    LogC.info(TAG, "processCardItemInternal, cardStatus is: " + target.getCardStatus());
                    return null;
                } else if (!TextUtils.equals(target.getUserId(), currentUser)) {
                    LogC.info(TAG, "processCardItemInternal, userId inconsistent");
                    return null;
                } else {
                    LogC.info(TAG, "processCardItemInternal, dcepCard is payable");
                }
            }

            BaseCardInfo baseCardInfo;
            if (com.huawei.wallet.util.CommonUtil.isHuaweiPayPhone()) {
                if (cardGroup == 1
                        && WalletCardInfoManagerUtil.isChinaService(this.context)) {
                    baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(this.context,
                            cardItem.getAid());
                } else {
                    baseCardInfo = WalletTaManager.getInstance(context)
                            .getCard(cardItem.getAid());
                }
            } else if (this.isSpecialPhone) {
                if (cardItem.getCardGroup() == 9) {
                    return cardItem;
                }
                // Card type 40 items are dropped on special phones; a default one passes its
                // default flag to the first epidemic card instead.
                if (cardItem.getCardType() == 40) {
                    if (cardItem.isDefault() && this.epidemicCards != null && !this.epidemicCards.isEmpty()) {
                        this.epidemicCards.get(0).setDefault(true);
                    }
                    return null;
                } else {
                    baseCardInfo = WalletCardInfoManagerUtil
                            .getCardInfoByAid(this.context, cardItem.getAid());
                }
            } else {
                baseCardInfo = null;
            }
            if (shouldIgnoreCard(baseCardInfo, cardGroup, currentUser, forbidNonIssuerUser)) {
                return null;
            }
            // Group 2 items lacking a local icon get one from the picture manager while
            // needLoadIcons holds; group 6 items other than one-card ones get one whatever
            // needLoadIcons says.
            if (this.needLoadIcons && cardItem.getCardGroup() == 2
                    && TextUtils.isEmpty(cardItem.getCardIconLocalPath())) {
                cardItem.setCardIconLocalPath(
                        this.picManager
                                .getCardPicLocalPath(cardItem
                                        .getProductId()));
            }
            if (cardItem.getCardGroup() == 6
                    && TextUtils.isEmpty(cardItem.getCardIconLocalPath())
                    && !TextUtils.equals(cardItem.getIssuerId(), "card_allpowerful")) {
                cardItem.setCardIconLocalPath(
                        this.picManager
                                .getCardPicLocalPath(cardItem
                                        .getProductId()));
            }
            return cardItem;
        }

        /**
         * Needs a current user unless status is 2 or 3, falling back to the stored user_id. Other
         * cards come first; special phones keep bank cards only with status 3. Cards whose TA user
         * differs are skipped, an activated group 2 one being deactivated first; abnormal nol
         * cards are skipped and issuer names translated.
         */
        public final void processFinalCardListOverSea(List<CardListItem> cardListItems) {
            String currentUser = AccountManager.getInstance().getAccountInfo().getUserId();
            if (accountStatus != 3 && accountStatus != 2
                    && TextUtils
                            .isEmpty(currentUser)) {
                LogC.infoLog(TAG, "processFinalCardListOverSea, UserId is null, ignore all cards", false);
                return;
            }

            if (TextUtils.isEmpty(currentUser)) {
                currentUser = AccountPreferences
                        .getInstance(this.context)
                        .getString("user_id", "");
            }
            if (otherCards.size() > 0) {
                cardListItems.addAll(otherCards);
            }
            for (CardListItem cardItem : processedCards) {
                if (this.isSpecialPhone
                        && cardItem.getCardGroup() == 1) {
                    LogC.infoLog(TAG, "ignore bank card when userid unmatch", false);
                    if (accountStatus == 3) {
                        cardListItems.add(cardItem);
                    }
                    continue;
                }
                BaseCardInfo baseCardInfo = WalletTaManager.getInstance(context)
                        .getCard(cardItem.getAid());
                if (baseCardInfo != null && !TextUtils.equals(baseCardInfo.getUserId(), currentUser)) {
                    if (cardItem.getCardGroup() == 2 && baseCardInfo.isActivated()) {
                        boolean isDeactivated = new CardActivationSwitch(context)
                                .deactivateCard(baseCardInfo.getAid());
                        LogC.infoLog(TAG, "processFinalCardListOverSea deactivateCard, isDeactivated = "
                                + isDeactivated, false);
                        LogC.infoLog(TAG, "ignore when userid unmatch", false);
                    }
                    continue;
                }
                if (cardItem.getCardGroup() == 2) {
                    IssuerInfoItem issuerInfo = CardAndIssuerInfoCache.getInstance(this.context)
                            .getIssuerInfo(cardItem.getIssuerId());
                    if (IssuerInfoUtils.isNolCard(issuerInfo)
                            && NFCPreferences.getInstance(this.context).getInt("nol_card_status", 0) != 0) {
                        LogC.infoLog(TAG, "the card is abnormal", false);
                        continue;
                    }
                    if (issuerInfo != null && MultiLangOperate.getInstance(this.context)
                            .contains(issuerInfo.getIssuerName())) {
                        cardItem.setName(MultiLangOperate.getInstance(this.context)
                                .getString(issuerInfo.getIssuerName()));
                    }
                }
                if (this.needLoadIcons && cardItem.getCardGroup() == 2
                        && TextUtils.isEmpty(cardItem.getCardIconLocalPath())) {
                    cardItem.setCardIconLocalPath(
                            this.picManager
                                    .getCardPicLocalPath(cardItem
                                            .getProductId()));
                }
                cardListItems.add(cardItem);
            }
        }

        /**
         * A missing record is ignored. Groups 4, 6, 3, 9, 40 and 43 need the TA user to match the
         * current one. A card passing that test is still ignored when its user differs and the
         * forbid value contains its issuer id (e.g. a group 1 card of another user), when it is
         * the one AID blocked by nol_card_status, or when it is a group 6 eID passwordfree pass.
         */
        public final boolean shouldIgnoreCard(BaseCardInfo baseCardInfo, int cardGroup, String currentUser,
                String forbidNonIssuerUser) {
            if (baseCardInfo == null) {
                LogC.infoLog(TAG, "taCardInfo is null,ignore it", false);
                return true;
            }
            if ((cardGroup != 4 && cardGroup != 6 && cardGroup != 3 && cardGroup != 9 && cardGroup != 40
                    && cardGroup != 43) || TextUtils.equals(currentUser, baseCardInfo.getUserId())) {
                if (!TextUtils.equals(currentUser, baseCardInfo.getUserId())
                        && !TextUtils.isEmpty(forbidNonIssuerUser)
                        && !TextUtils.isEmpty(baseCardInfo.getIssuerId())
                        && forbidNonIssuerUser.contains(baseCardInfo.getIssuerId())) {
                    LogC.infoLog(TAG, "userid is not matched and card can't used by others", false);
                    return true;
                }
                if (TextUtils.equals("A0000003964D343D1052544141435308", baseCardInfo.getAid())
                        && NFCPreferences.getInstance(context).getInt("nol_card_status", 0) != 0) {
                    LogC.infoLog(TAG, "the card is abnormal", false);
                    return true;
                }
                if (baseCardInfo instanceof TACardInfo) {
                    TACardInfo taCardInfo = (TACardInfo) baseCardInfo;
                    if (cardGroup == 6 && "hwpass.eid.passwordfree".equals(taCardInfo.getPassTypeId())) {
                        LogC.infoLog(TAG, "taCardInfo is eid append card, ignore it", false);
                        return true;
                    }
                }
                return false;
            }
            LogC.infoLog(TAG, "userid is not match in ta,ignore it", false);
            return true;
        }

        /**
         * A null result counts as size 0; the condition is met and the manager released after
         * every result.
         */
        public final void queryWalmartCards() {
            SwipeCardMarketQueryManager manager = new SwipeCardMarketQueryManager(this.context);
            manager.queryMarketCards(
                    allList -> {
                        int size = allList == null ? 0 : allList.size();
                        LogC.info(TAG,
                                "getPayableCardInfo queryWalmartCardInfoCallBack allMarketList size : "
                                        + size);
                        if (size > 0) {
                            marketCards.addAll(allList);
                        }
                        logStep("getWalmartCards end");
                        multiCondition.meet(CONDITION_WALMART);
                        manager.release();
                    });
        }

        /**
         * Stored order timestamps override update times by reference id, the list is sorted with
         * CardListItemComparator, and then rewritten in place with available cards before
         * unavailable ones, each part keeping the sorted order.
         */
        public final void sortCardList(List<CardListItem> cardList, Map<String, Long> cardOrderInfo) {
            if (cardOrderInfo != null && !cardOrderInfo.isEmpty()) {
                for (CardListItem item : cardList) {
                    Long time = cardOrderInfo.get(item.getReferenceId());
                    if (time != null) {
                        item.setStatusUpdateTime(time);
                    }
                }

                LogC.info(TAG, "cardLists.size:" + cardList.size() + ", cardOrderInfo.size"
                        + cardOrderInfo.size());
            } else {
                LogC.error(TAG, "sortCardList  queryCardOrderInfo  erro");
            }
            List<CardListItem> sortList = new ArrayList<>(cardList);

            Collections.sort(sortList, new CardListItemComparator());

            List<CardListItem> unAvailCardList = new ArrayList<>();
            List<CardListItem> availCardList = new ArrayList<>();

            sortList.forEach(card -> partitionCardItem(unAvailCardList, availCardList, card));

            cardList.clear();
            cardList.addAll(availCardList);
            cardList.addAll(unAvailCardList);
        }

        /**
         * Only bank cards (group 1) on isHuaweiPayPhone devices can become unavailable: when their
         * wallet record's status is not 2 or isPayableAid accepts the AID. A missing record keeps
         * the card available.
         */
        public final void partitionCardItem(List<CardListItem> unAvailCardList,
            List<CardListItem> availCardList, CardListItem card) {
            if (card.getCardGroup() == 1 && com.huawei.wallet.util.CommonUtil.isHuaweiPayPhone()) {
                BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil
                        .getCardInfoByAid(context, card.getAid());
                if (baseCardInfo != null && (baseCardInfo.getCardStatus() != 2
                        || CardUtil.isPayableAid(baseCardInfo.getAid()))) {
                    unAvailCardList.add(card);
                    return;
                }
            }
            availCardList.add(card);
        }

        /**
         * Invisible cards and, for traffic queries, groups other than 1, 8 and 20 give null.
         * Non-main combination bank card entries take their own name and category. Groups 20, 4,
         * 9, 40, 6 and 3 go through their own checks; all others get display info and, outside
         * range 3, an applet version check.
         */
        public final CardListItem convertToListItem(boolean isReceiverQueryType, BaseCardInfo baseCardInfo) {
            if (!isCardVisible(baseCardInfo)) {
                return null;
            }
            if (isTrafficCardQuery && baseCardInfo.getCardGroupType() != 1 && baseCardInfo.getCardGroupType() != 8
                    && baseCardInfo.getCardGroupType() != 20) {
                return null;
            }
            CardListItem item;
            // TA cards are converted by SwipeCardUtils.convertToCardListItem; others by toCardListItem.
            if (baseCardInfo instanceof TACardInfo) {
                TACardInfo card = (TACardInfo) baseCardInfo;
                item = SwipeCardUtils.convertToCardListItem(card);
            } else {
                item = toCardListItem(baseCardInfo);
            }

            if (baseCardInfo instanceof DBCombinationBankCardInfo
                    && (TextUtils.isEmpty(baseCardInfo.getAid())
                            || !TextUtils.equals(baseCardInfo
                                    .getAid(),
                                    CardUtil.getMainAid(baseCardInfo
                                            .getAid())))) {
                DBCombinationBankCardInfo dbCombinationBankCardInfo = (DBCombinationBankCardInfo) baseCardInfo;
                item.setName(dbCombinationBankCardInfo.getCardName());
                item.setCardCategory(String.valueOf(baseCardInfo.getCardCategory()));
                return item;
            }
            if (baseCardInfo.getCardGroupType() == 20) {
                LogC.info(TAG, "addListItems, CARD_GROUP_TYPE_DCEP");
                return item;
            }
            if (baseCardInfo.getCardGroupType() == 4) {
                LogC.info(TAG, "getPayableCardInfo accesscard");
                return getAccessCardItem(baseCardInfo, item);
            }
            if (baseCardInfo.getCardGroupType() == 9) {
                return getRideCodeItem(item);
            }
            if (baseCardInfo.getCardGroupType() == 40) {
                LogC.info(TAG, "addListItems, CARD_GROUP_TYPE_EPIDEMICPRE");
                return checkEpidemicCard(baseCardInfo, item);
            }
            if (baseCardInfo.getCardGroupType() == 6) {
                LogC.info(TAG, "getPayableCardInfo whitecard");
                // White cards (group 6) are cast to TACardInfo, so they must come from the TA
                // list; they need a valid ticket and an existing pass.
                if (checkTicketValidFor((TACardInfo) baseCardInfo) && checkPassExist(baseCardInfo)) {
                    setCardIconPath(baseCardInfo, item);
                    setNeedAuthWhiteCard(baseCardInfo, item);
                    setPassCardDisplayInfo(baseCardInfo, item);
                    return item;
                }
                return null;
            }
            if (baseCardInfo.getCardGroupType() == 3) {
                // Child accounts see these ID cards only after opting in through
                // is_child_account_othercard.
                if (AccountComonUtil.isChildAccount()
                        && !UserCenterPreferences.getInstance(context)
                                .getBoolean(
                                        "is_child_account_othercard",
                                        false)) {
                    return null;
                }
                LogC.info(TAG, "getPayableCardInfo idcard");
                if (isNormalEid((TACardInfo) baseCardInfo)) {
                    LogC.info(TAG, "getPayableCardInfo isNormalEid success, list add item");
                    return item;
                }
                return null;
            }
            fillCardDisplayInfo(isReceiverQueryType, baseCardInfo, item);
            if (queryRange != 3) {
                checkNewApplet(baseCardInfo);
            }
            return item;
        }

        /**
         * Wraps checkTicketValid with the same result.
         */
        public final boolean checkTicketValidFor(TACardInfo card) {
            if (!checkTicketValid(card)) {
                return false;
            }
            return true;
        }

        /**
         * Only ticket_exhibition passes are checked; others count as valid. The clock is shifted
         * by the server interval; missing pass data is invalid, while a missing or unparsable end
         * time counts as valid. E.g. interval 5000 ms and local time 1000 ms before the end give
         * 4000 ms past it: the ticket is handled as invalid and false is returned.
         */
        public final boolean checkTicketValid(TACardInfo card) {
            if (!"ticket_exhibition"
                    .equals(card.getIssuerId())) {
                LogC.infoLog(TAG, "passGroup not correct", false);
                return true;
            }
            long intervalTime = ServiceCardConditionUtil.getIntervalTime();
            LogC.infoLog(TAG, "intervalTime: " + intervalTime, false);
            long sysTimeMs = System.currentTimeMillis() + intervalTime;
            String passId = card.getProductId();
            String passTypeId = card.getPassTypeId();

            PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passTypeId, passId);
            if (passDataInfo == null) {
                return false;
            }

            String endTime = WhiteCardUtils.getFieldValue(passDataInfo,
                    "endtime");
            if (StringUtil.isEmpty(endTime, true)) {
                LogC.errorLog(TAG, "get endTime failed", false);
                return true;
            }
            Date endTimeDate = TimeUtil.parseDate(endTime,
                    "yyyyMMddHHmmss");
            if (endTimeDate == null) {
                LogC.errorLog(TAG, "endTime null", false);
                return true;
            }

            long endTimeMS = endTimeDate.getTime();
            LogC.infoLog(TAG, "Expired sysTimeMs,endTimeMS:" + sysTimeMs + "," + endTimeMS, false);
            if (sysTimeMs <= endTimeMS
                    && !TicketExhibitionOperator.isInvalidReason(context, passTypeId, passId)) {
                return true;
            }

            WhiteCardBean whiteCardBean = new WhiteCardBean();
            whiteCardBean.setCardNumber(card.getAid());
            TicketExhibitionOperator ticketExhibitionOperator = TicketExhibitionOperator
                    .getInstance(this.context);
            ticketExhibitionOperator.setCardBean(whiteCardBean);
            LogC.infoLog(TAG, "Expired  checkTicketValid", false);
            ticketExhibitionOperator.handleInvalidTicket();
            return false;
        }

        /**
         * Access cards must be TACardInfo and hold a valid ticket; super_accesscard also needs its
         * pass to exist. The address type is copied when set.
         */
        public final CardListItem getAccessCardItem(BaseCardInfo baseCardInfo, CardListItem item) {
            if (!checkTicketValidFor((TACardInfo) baseCardInfo)) {
                return null;
            }

            if (TextUtils.equals(baseCardInfo.getIssuerId(),
                    "super_accesscard")) {
                if (!checkPassExist(baseCardInfo)) {
                    return null;
                }
            }

            TACardInfo accessCardInfo = (TACardInfo) baseCardInfo;
            if (accessCardInfo.getAddressType() != null) {
                item.setAddressType(accessCardInfo.getAddressType());
            }
            setCardIconPath(baseCardInfo, item);
            return item;
        }

        /**
         * Ride-code items show for query types 4, 6, 0, 1 and 2 if ride code is supported; e.g.
         * type 5 gives null.
         */
        public final CardListItem getRideCodeItem(CardListItem item) {
            if (queryType != 4 && queryType != 6 && isOtherQueryType()) {
                return null;
            }
            if (!RideCodeSupportUtil.isSupportRideCode(context)) {
                LogC.info(TAG, "checkRideCode not support");
                return null;
            }
            return item;
        }

        /**
         * The version read runs on a pool thread, so conversion does not wait for it.
         */
        public final void checkNewApplet(BaseCardInfo baseCardInfo) {
            ThreadPoolFactory.execute(10010, TAG,
                "checkIsNewApplet", ()-> readAppletVersion(baseCardInfo));
        }

        public final void readAppletVersion(BaseCardInfo baseCardInfo) {
            LogC.debugLog(TAG, "CardInfoManager getCardStatus = " + baseCardInfo.getCardGroupType(), false);
            LogC.debugLog(TAG, "CardInfoManager readAppletVersion baseCardInfo.getAppletVersion() = "
                    + baseCardInfo.getAppletVersion(), false);
            // Reads the applet version for the card's AID through IBankCardManagement and stores
            // it.
            if (isAppletVersionNeeded(baseCardInfo)) {
                String appletVersion = ComponentRepository.b().lookup("FinancialServiceApi")
                        .b(IBankCardManagement.class).readAppletVersion(this.context, baseCardInfo.getAid());
                LogC.debugLog(TAG, "CardInfoManager readAppletVersion appletVersion = " + appletVersion, false);
                updateCardIsNewApplet(baseCardInfo.getReferenceId(), appletVersion);
            }
        }

        /**
         * China service bank cards (group 1) not flagged as new applets and with an empty or null
         * version qualify.
         */
        public final boolean isAppletVersionNeeded(BaseCardInfo baseCardInfo) {
            return WalletCardInfoManagerUtil.isChinaService(this.context)
                    && baseCardInfo.getCardGroupType() == 1
                    && !baseCardInfo.isNewApplet()
                    && ("".equals(baseCardInfo.getAppletVersion()) || baseCardInfo.getAppletVersion() == null);
        }

        /**
         * Stores the version, or "0" when null, through updateCardNickname, then marks the card
         * selected only when the version equals 4.241.0A. Each write catches its own errors, so
         * the second still runs when the first fails.
         */
        public final void updateCardIsNewApplet(String cardId, String appletVersion) {
            try {
                WalletTaManager.getInstance(this.context)
                        .updateCardNickname(cardId, appletVersion == null ? "0" : appletVersion);
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.infoLog(TAG, "updateCardIsNewApplet, WalletTaCardNotExistException, " + e.getErrorCode(), false);
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.infoLog(TAG, "updateCardIsNewApplet, WalletTaSystemErrorException, " + e.getErrorCode(), false);
            } catch (Exception e) {
                LogC.infoLog(TAG, "updateCardIsNewApplet, Exception, ", false);
            }

            boolean isNewApplet = "4.241.0A"
                    .equals(appletVersion);
            try {
                WalletTaManager.getInstance(this.context)
                        .setCardSelected(cardId, isNewApplet);
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.infoLog(TAG, "updateCardIsNewApplet, WalletTaCardNotExistException, " + e.getErrorCode(), false);
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.infoLog(TAG, "updateCardIsNewApplet, WalletTaSystemErrorException, " + e.getErrorCode(), false);
            } catch (Exception e) {
                LogC.infoLog(TAG, "updateCardIsNewApplet, Exception, ", false);
            }
        }

        /**
         * Kept only for issuer_id_epidemic cards of the current user on non-child accounts, named
         * with the epidemic prevention string.
         */
        public CardListItem checkEpidemicCard(BaseCardInfo baseCardInfo, CardListItem item) {
            if (!TextUtils.equals(baseCardInfo.getIssuerId(), "issuer_id_epidemic")) {
                LogC.info(TAG, "checkHealthCode not epcard");
                return null;
            }

            if (AccountComonUtil.isChildAccount()) {
                LogC.info(TAG, "checkHealthCode isChildAccount");
                return null;
            }

            String currentUserId = AccountManager.getInstance()
                    .getUserId(context);
            if (!TextUtils.equals(baseCardInfo.getUserId(), currentUserId)) {
                LogC.info(TAG, "checkHealthCode not currentUser");
                return null;
            }

            item.setName(
                    context.getString(R.string.swipecard_epidemic_prevention_card));
            LogC.info(TAG, "checkHealthCode item");
            return item;
        }

        /**
         * Non-TA records fail and CCC passes succeed without lookup; otherwise a missing pass is
         * reported with code 5194 and its pass type before returning false.
         */
        public final boolean checkPassExist(BaseCardInfo baseCardInfo) {
            LogC.info(TAG, "baseCardInfo checkPassExist is CARD_GROUP_TYPE_WHITE");
            TACardInfo card = null;
            if (baseCardInfo instanceof TACardInfo) {
                card = (TACardInfo) baseCardInfo;
            }
            if (card == null) {
                return false;
            }
            if (CCCDigitalKeyUtil.isCCCPass(card.getPassTypeId())) {
                LogC.info(TAG, "checkPassExist return true for ccc");
                return true;
            }

            String passTypeId = card.getPassTypeId();
            String passId = card.getProductId();
            if (!new IPassManagerImpl().isPassExist(passId, passTypeId)) {
                HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil
                        .createSceneInfo("Wallet_143001", card.getIssuerId(), 10);
                WhiteCardHianalyticsUtil.fillSceneInfo(sceneInfo);
                ReportUtil.setPassType(sceneInfo, passTypeId);

                WhiteCardHianalyticsUtil.reportResult(sceneInfo, "0", StringUtil.getErrorCode("5194"), "5194",
                        WhiteCardHianalyticsConstant.CodeDescribe.getDescriptions().get("5194")
                                + ". passTypeId="
                                + passTypeId,
                        null, card.getAid());

                LogC.info(TAG, "[WhiteCard] Check And Found Pass Missing: " + "PassType = "
                        + passTypeId);
                return false;
            } else {
                return true;
            }
        }

        /**
         * Uses the pass's detail.png as local icon and preloads its bitmap on the pool; CCC passes
         * read from the shared hwpass.ccccarkey.ccc type. Only group 6 then gets a network
         * picture, preferring EMUI10PicUrl over picUrl[0].
         */
        public final void setCardIconPath(BaseCardInfo baseCardInfo, CardListItem item) {
            LogC.infoLog(TAG, "item setCardIconLocalPath is CARD_GROUP_TYPE_WHITE", false);
            List<String> tempResourceIds = new ArrayList<>();
            tempResourceIds.add("detail.png");
            TACardInfo card = null;
            if (baseCardInfo instanceof TACardInfo) {
                card = (TACardInfo) baseCardInfo;
            }
            if (card == null) {
                return;
            }
            String passTypeId = card.getPassTypeId();
            if (CCCDigitalKeyUtil.isCCCPass(passTypeId)) {
                passTypeId = "hwpass.ccccarkey.ccc";
            }
            String passId = card.getProductId();
            String resourcePath = new IPassManagerImpl().getResourcePaths(this.context,
                    passTypeId, passId, tempResourceIds).get("detail.png");
            if (!StringUtil.isEmpty(resourcePath, true)) {
                LogC.infoLog(TAG, "item setCardIconLocalPath resultPath is no empty", false);
                item.setCardIconLocalPath(resourcePath);
                ThreadPoolFactory.execute(10010, TAG,
                    "getBitmap", () -> loadBitmapCache(resourcePath));
            }
            if (baseCardInfo.getCardGroupType() != 6) {
                LogC.infoLog(TAG, "item setCardIconLocalPath cardGroupType no whitecard", false);
                return;
            }
            PassDataField serviceField = WhiteCardUtils.getPassDataField(passTypeId, passId);
            String pictureUrl = WhiteCardUtils.getDataFieldValue(serviceField,
                    "EMUI10PicUrl");
            String pictureUrlOld = WhiteCardUtils.getDataFieldValue(serviceField,
                    "picUrl[0]");
            if (!StringUtil.isEmpty(pictureUrl, true)) {
                LogC.infoLog(TAG, "item setCardIconLocalPath pictureUrl is no empty", false);
                item.setCardIconObsPath(pictureUrl);
            } else if (!StringUtil.isEmpty(pictureUrlOld, true)) {
                LogC.infoLog(TAG, "item setCardIconLocalPath pictureUrlOld is no empty", false);
                item.setCardIconObsPath(pictureUrlOld);
            } else {
                LogC.infoLog(TAG, "setPassCardIconDirPath other", false);
            }
        }

        public static void loadBitmapCache(String resourcePath) {
            BitmapLruCacheForLocal.getInstance().loadBitmap(resourcePath);
        }

        /**
         * CCC passes are shown under the shared hwpass.ccccarkey.ccc type; setPassCardDisplayInfo
         * later reads the font colour using this value, so this must run first.
         */
        public final void setNeedAuthWhiteCard(BaseCardInfo baseCardInfo, CardListItem item) {
            LogC.info(TAG, "item setIsNeedAuthWhiteCard is CARD_GROUP_TYPE_WHITE");
            TACardInfo card = null;
            if (baseCardInfo instanceof TACardInfo) {
                card = (TACardInfo) baseCardInfo;
            }
            if (card == null) {
                return;
            }
            boolean isNeedAuth = card.isNeedAuth();
            String passTypeId = card.getPassTypeId();
            String whitePassTypeId = CCCDigitalKeyUtil.isCCCPass(passTypeId) ? "hwpass.ccccarkey.ccc" : passTypeId;
            item.setNeedAuthWhiteCard(isNeedAuth);
            item.setWhitePassTypeID(whitePassTypeId);
        }

        /**
         * key_stdcar cards take face URL, name and sub name from pass fields, with a backed-up
         * custom name preferred over merchantName; CCC passes read cardNameColor using the
         * whitePassTypeID set earlier and keep the old colour when it is empty.
         */
        public final void setPassCardDisplayInfo(BaseCardInfo baseCardInfo, CardListItem item) {
            LogC.info(TAG, "setPassCardDisplayInfo");
            TACardInfo card = null;
            if (baseCardInfo instanceof TACardInfo) {
                card = (TACardInfo) baseCardInfo;
            }
            if (card == null) {
                LogC.info(TAG, "setPassCardDisplayInfo, taInfo is null");
                return;
            }
            if ("key_stdcar".equals(card.getIssuerId())) {
                String faceUrl = WhiteCardUtils.getPassFieldValue(card.getPassTypeId(), card.getProductId(), "picUrl");
                String customName = PrivatePassBackupUploadManager.getCardName(card.getProductId());
                String cardName = TextUtils.isEmpty(customName)
                        ? WhiteCardUtils.getPassFieldValue(card.getPassTypeId(), card.getProductId(), "merchantName")
                        : customName;
                String subName = WhiteCardUtils.getPassFieldValue(card.getPassTypeId(), card.getProductId(), "name");
                item.setFaceUrl(faceUrl);
                item.setName(cardName);
                item.setSubName(subName);
            }
            if (CCCDigitalKeyUtil.isCCCPass(card.getPassTypeId())) {
                String fontColor = WhiteCardUtils.getPassFieldValue(item.getWhitePassTypeID(), item.getProductId(),
                        "cardNameColor");
                if (!TextUtils.isEmpty(fontColor)) {
                    item.setFontColor(fontColor);
                }
                LogC.info(TAG, "isCCCPass fontColor = " + item.getFontColor());
            }
        }

        /**
         * Only the EID issuer id from Constant passes.
         */
        public final boolean isNormalEid(TACardInfo paramBaseCardInfo) {
            if (!Constant.EID_ISSUER_ID.equals(paramBaseCardInfo.getIssuerId())) {
                LogC.error(TAG, "isNormalEid return false, issuer id error");
                return false;
            }

            return true;
        }

        /**
         * Copies the common fields; name, icon and font are filled in later by the callers.
         */
        public final CardListItem toCardListItem(BaseCardInfo baseCardInfo) {
            CardListItem item = new CardListItem();
            item.setDefault(baseCardInfo.isDefaultCard());
            item.setAid(baseCardInfo.getAid());
            item.setIssuerId(baseCardInfo.getIssuerId());
            item.setReferenceId(baseCardInfo.getReferenceId());
            item.setProductId(baseCardInfo.getProductId());
            item.setFpanFour(baseCardInfo.getFpanFour());
            item.setStatusUpdateTime(baseCardInfo.getStatusUpdateTime());
            item.setCardGroup(baseCardInfo.getCardGroupType());
            item.setCardType(baseCardInfo.getCardType());
            return item;
        }

        /**
         * True for any type other than 0, 1 and 2; e.g. 4 and 6 count here too, so getRideCodeItem
         * lets them through before asking this.
         */
        public final boolean isOtherQueryType() {
            boolean isOtherQuery = (queryType != QUERY_TYPE_OTHER)
                    && (queryType != QUERY_TYPE_PAYABLE) && (queryType != 0);
            return isOtherQuery;
        }

        /**
         * Sets the category, then the icon: group 2 uses the picture manager only when
         * needLoadIcons is off or an account id exists, cards isBancomatCard accepts get a
         * combined logo path, others the picture manager. Range 3 stops here; otherwise product
         * name and font come from the per-query map (type 0) or the shared cache.
         */
        public final void fillCardDisplayInfo(boolean isReceiverQueryType, BaseCardInfo baseCardInfo,
                CardListItem item) {
            item.setCardCategory(String.valueOf(baseCardInfo.getCardCategory()));
            if (baseCardInfo.getCardGroupType() == 2) {
                if (!this.needLoadIcons
                        || !TextUtils.isEmpty(AccountManager.getInstance().getAccountId())) {
                    item.setCardIconLocalPath(
                            this.picManager
                                    .getCardPicLocalPath(baseCardInfo
                                            .getProductId()));
                }
            } else if (BankCardTypeUtil.isBancomatCard(baseCardInfo)) {
                BancomatCardsViewInfo cardsViewInfo = ApiManager.getApi(BancomatManagerApi.class)
                        .queryCardsViewInfo(baseCardInfo.getAid());
                item.setCardIconLocalPath(
                        NfcStorageUtil.getLogoPath(context, cardsViewInfo.getBackgroundCombinedLogoId(), 1));
            } else {
                item.setCardIconLocalPath(this.picManager.getCardPicLocalPath(baseCardInfo.getProductId()));
            }
            if (queryRange == 3) {
                return;
            }
            CardProductInfoItem cardProductInfo;
            if (queryType == 0) {
                cardProductInfo = this.productInfoMap.get(item.getProductId());
            } else {
                if (item.getProductId() == null) {
                    cardProductInfo = null;
                } else {
                    cardProductInfo = SwipeCardUtils.getProductInfoCache()
                            .get(item.getProductId());
                }
            }
            // A miss clears the font colour; hwpay queries then ask issuerInfoCache for the name
            // and, for non-zero types, store the result in the shared cache.
            if (cardProductInfo == null) {
                item.setFontColor("");
                if (isReceiverQueryType) {
                    cardProductInfo = this.issuerInfoCache
                            .getCardProductInfo(baseCardInfo.getProductId());
                    if (cardProductInfo != null) {
                        if ((queryType != 0) && (baseCardInfo.getProductId() != null)) {
                            SwipeCardUtils.getProductInfoCache().put(baseCardInfo.getProductId(),
                                    cardProductInfo);
                        }
                        item.setName(cardProductInfo.getProductName());
                    }
                }
            } else {
                item.setFontColor(cardProductInfo.getFontColor());
                item.setName(cardProductInfo.getProductName());
            }
        }

        /**
         * isHuaweiPayPhone devices show virtual cards and cards isUnionPayCard accepts, statuses
         * 2, 235 and 10000, super_accesscard cards outside status 233 unless the real-name
         * preference is 0, and group 2 cards in a controlled status. Other devices show only
         * statuses 0 and 235.
         */
        public final boolean isCardVisible(BaseCardInfo baseCardInfo) {
            if (com.huawei.wallet.util.CommonUtil.isHuaweiPayPhone()) {
                if (CardUtil.isVirtualCard(baseCardInfo.getAid())
                        || BankCardCommonUtil.isUnionPayCard(baseCardInfo)) {
                    return true;
                }
                if (2 != baseCardInfo.getCardStatus()
                        && 235 != baseCardInfo.getCardStatus()
                        && 10000 != baseCardInfo.getCardStatus()) {
                    if (TextUtils.equals("super_accesscard", baseCardInfo.getIssuerId()
                            )
                            && baseCardInfo.getCardStatus() != 233
                            && UserCenterPreferences.getInstance(context)
                                    .getInt(
                                            "is_account_real_name",
                                            -1) != 0) {
                        return true;
                    }

                    return baseCardInfo.getCardGroupType() == 2
                            && CardControlUtil.isControlledStatus(baseCardInfo.getCardStatus());
                }
                return true;
            }

            if (baseCardInfo.getCardStatus() != 0 && 235 != baseCardInfo.getCardStatus()) {
                return false;
            }
            return true;
        }

        /**
         * Query type 0 logs steps; other types record them with WalletProcessAnalysisUtil.
         */
        public final void logStep(String step) {
            if (queryType != 0) {
                WalletProcessAnalysisUtil.record(step);
            } else {
                LogC.infoLog(TAG, step, false);
            }
        }
    }

    // The members below are the CardInfoManagerApi names that stand for operations this class
    // already has under another name; each one hands on to that operation.

    @Override
    public void startCardManage(Activity activity) {
        // Opens card management without the update flag.
        startCardManageWithFlag(activity, false);
    }

    @Override
    public void startCardManageWithFlag(Activity activity, boolean isUpdateWallet) {
        // Starts CardManageActivity with isUpdateWallet as an extra, on the given activity.
        Intent intent = new Intent(activity,
                com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageActivity.class);
        intent.putExtra("isUpdateWallet", isUpdateWallet);
        activity.startActivity(intent);
    }

    @Override
    public void startCardAdd(Activity activity) {
        // Same as addBankCard: no NFC switch is requested.
        addBankCard(activity);
    }

    /** Drops the cards of this type from the shown list by reloading that list. */
    @Override
    public void deleteCard(String payCardType) {
        refreshCardList(payCardType);
    }

    @Override
    public void syncCardsAcrossDevices(Activity activity, Message msg, Device targetDevice, Device sourceDevice,
            NFCCardsInfoEntity nfcCardsInfoEntity, boolean isTaskBridgeUpdate) {
        handleCardManageMessage(activity, msg, targetDevice, sourceDevice, nfcCardsInfoEntity, isTaskBridgeUpdate);
    }

    @Override
    public void syncCardsWithHandler(Activity activity, Handler handler, Device targetDevice, Device sourceDevice,
            NFCCardsInfoEntity nfcCardsInfoEntity, boolean isTaskBridgeUpdate) {
        sendMoveRequest(activity, handler, targetDevice, sourceDevice, nfcCardsInfoEntity, isTaskBridgeUpdate);
    }

    @Override
    public void queryPayableCardsAsync(QueryPayableCardCallback callback) {
        queryAllPayableCardInfos(callback);
    }

    @Override
    public void queryPayableCardsByLevel(QueryPayableCardCallback callback, int level) {
        queryPayableCards(callback, level);
    }

    @Override
    public void queryPayableCardsByType(QueryPayableCardCallback callback, int type) {
        // Passes type as the hwpay query type, with range 0.
        queryHwpayCardInfos(callback, type);
    }

    @Override
    public void queryPayableCardsPaged(QueryPayableCardCallback callback, int currentPage, int pageSize) {
        queryPayableCardInfos(callback, currentPage, pageSize);
    }

    @Override
    public void updateCardState(int code, int type, String deductionType) {
        // code becomes the event type, type the status and deductionType the card id.
        notifyFastAppCardEvent(code, type, deductionType);
    }

    @Override
    public Bitmap getCardBitmap(String deductionType, int code) {
        // deductionType is the product id string handed to getCardIcon.
        return getCardIcon(deductionType, code);
    }

    /** A list that becomes visible is reloaded so that it shows the current cards. */
    @Override
    public void setCardListVisible(boolean currentWalletActivityExists, boolean visible) {
        if (visible && currentWalletActivityExists) {
            refreshAllCardList();
        }
    }

    @Override
    public void removeCardFromCache(String cardCode) {
        // Reloads every list through refreshCardList's account check.
        refreshCardList();
    }

    @Override
    public void clearCardCache() {
        // Also a full refresh through the account check.
        refreshAllCardList();
    }

    /** Turning sync on fetches the issuer and product infos at once. */
    @Override
    public void setSyncEnabled(boolean isChecked) {
        if (isChecked) {
            syncAndLoadInfos(null);
        } else {
            cancelSyncTask();
        }
    }

    @Override
    public void notifyCardChanged() {
        // Full refresh through the account check.
        refreshCardList();
    }

    @Override
    public DBBankCardInfo getDbBankCardInfo() {
        // Null when no default EUOB account exists.
        return getDefaultEuobCard();
    }

    @Override
    public void releaseCardResources() {
        // Only resets queryingType.
        unsubscribeCallback();
    }

    @Override
    public List<BaseCardInfo> getCardInfoList() {
        // Null rather than empty when there are no EUOB accounts.
        return getEuobCards();
    }

    @Override
    public void queryPayableCards(QueryPayableCardCallback callback) {
        queryPayableCards(callback, 0);
    }

    @Override
    public boolean isCardExist(String cardCode) {
        return isWalletCardExist(cardCode);
    }

    /** Makes the card the default one (defaultType 0, the ordinary default card). */
    @Override
    public void setDefaultCard(String cardCode, SetCardDefaultCallback callback) {
        setCardDefault(cardCode, true, callback, 0);
    }

    @Override
    public void setCardDefault(String bankCardNum, boolean isDefault, int cardType, SetCardDefaultCallback callback) {
        // Reorders the arguments so cardType becomes defaultType, which decides whether the
        // intelligent switch stays on.
        setCardDefault(bankCardNum, isDefault, callback, cardType);
    }
}
