/*
 * Builds the promotional gift-card entries shown in a transport card list, and handles adding,
 * deleting and rolling back those cards. An instance snapshots the TA card list at construction.
 * addTrafficGiftDataWithSource then either adds the account's silent TA card, or starts background
 * queries whose completion is reported as bits to a MultiCondition: issuer and product info,
 * issuer extras, location, city recommendations, distributed activities and server activity cards.
 * It waits on CONDITION_LOCK for at most 8000 ms and then appends at most one chosen card. Static
 * helpers keep a cached promo list as JSON, expire-time strings, "issuerId|timestamp" delete
 * records that hide a card for the switch's interval, and TA entries of no-prepay cards. Static
 * maps and flags (switch, supported issuers, expire times, reported issuers, active types,
 * privilege cache) are shared by every instance and thread.
 */
package com.huawei.wallet.transportationcard.function.activities.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.AddSwipeGiftCardListener;
import com.huawei.nfc.carrera.logic.cardinfo.callback.PromoCardDeleteListener;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedTrafficCardListTask;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.RequestParam;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.TransPrivilegeBean;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftDiscountInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoProtocolInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoUniCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.PromoCardHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.request.ChangeActivityCardStatusRequest;
import com.huawei.nfc.carrera.server.card.request.QueryCardProductInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryIssuerInfoRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.response.ActivitiesItem;
import com.huawei.nfc.carrera.server.card.response.CardProductInfoServerItem;
import com.huawei.nfc.carrera.server.card.response.ChangeActivityCardStatusResponse;
import com.huawei.nfc.carrera.server.card.response.DistributeCardResponse;
import com.huawei.nfc.carrera.server.card.response.IssuerInfoServerItem;
import com.huawei.nfc.carrera.server.card.response.QueryActivitiesResponse;
import com.huawei.nfc.carrera.server.card.response.QueryCardProductInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryIssuerInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwichClickOperator;
import com.huawei.nfc.carrera.ui.bus.removecard.RemoveBusCardActivity;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.nfc.carrera.ui.bus.widget.NoPrepayPrivilegeRemainFragment;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.ReportToBiUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.DeleteCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.PickUpCardUtil;
import com.huawei.wallet.transportationcard.function.activities.constant.SwipeGiftSwitch;
import com.huawei.wallet.transportationcard.function.activities.task.DoDistributeCardTask;
import com.huawei.wallet.transportationcard.function.base.manage.TransportDataQueryManager;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryRecommandIssuerRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRecommandIssuerResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.cardmanager.events.DeleteCardCallbackManager;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.PayBenefitsUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 负责管理双刷返券数据。
public class SwipeGiftCardDataManager {
    /**
     * Error codes put into TrafficCardOperateException by the checks below; the catching methods
     * in this class log the code and fall back to another card or to none.
     */
    public static final int ERROR_CODE_HAS_CLOUD_CARD = 9521;
    public static final int ERROR_CODE_SWITCH_OFF = 9519;
    /**
     * Upper bound on privileges kept per no-prepay card: onPrivilegesLoaded keeps only the first
     * four parsed entries.
     */
    public static final int MAX_PRIVILEGE_COUNT = 4;
    /**
     * Keys paired with values of the "issuerId|timestamp" shape that checkShowDeleteCard splits;
     * there is one key each for gift, silent, common and recommended cards, so deleting one kind
     * does not hide another.
     */
    public static final String KEY_DELETE_GIFT_CARD_INTERVAL = "delete_gift_card_interval";
    public static final String KEY_DELETE_SILENCE_CARD_INTERVAL = "delete_silence_card_interval";
    public static final String KEY_DELETE_COMMON_CARD_INTERVAL = "delete_common_card_interval";
    public static final String KEY_DELETE_RECOMMEND_CARD_INTERVAL = "delete_recommend_card_interval";
    /**
     * Key paired with the start time of a distribution query; checkCacheDistributeData reuses the
     * last result for 12 hours after that time.
     */
    public static final String KEY_LAST_DISTRIBUTE_TIMESTAMP = "last_distribute_card_timestamp";
    /**
     * Key paired with the issuer of the first distributed card, or with an empty string after a
     * failed distribution, which checkCacheDistributeData treats as nothing to show.
     */
    public static final String KEY_LAST_DISTRIBUTE_ISSUER_ID = "last_distribute_issuerid";
    // 查询 dmp 的结果缓存
    public static final String KEY_LAST_QUERY_DMP_RESULT = "last_query_dmp_result";
    /**
     * Dictionary item under "trans_card_fun_switch" whose JSON builds swipeGiftSwitch in
     * loadPromoSwitch.
     */
    public static final String KEY_DOUBLE_SWIPE_GIFT_SWITCH = "double_swipe_giftcard_switch";
    /**
     * Same value as the 172800000L literal (48 hours) that saveGiftCardExpireTime and
     * cacheExpireTime add to the current time when no expiry is known.
     */
    public static final int TWO_DAYS_MILLIS = 172800000;
    /**
     * Same value as the 43200000L literal (12 hours) used to judge whether a stored location or a
     * cached distribution result is still fresh.
     */
    public static final int HALF_DAY_MILLIS = 43200000;
    /**
     * queryPromoCardFromCache uses the presence of this text in an item's JSON to choose
     * GiftCardListItem over PromoCardListItem.
     */
    public static final String KEY_GIFT_TYPE = "giftType";
    /**
     * Same as the 350L delay before finishDeletePromo or finishDeleteSilentCard closes the
     * progress dialog and notifies the listener.
     */
    public static final int DELAY_FINISH_DELETE_MILLIS = 350;
    /**
     * The '#' placeholder that getIssuerDisplayTitle replaces with the card name and that
     * buildCardSubtitle turns into line breaks.
     */
    public static final String PLACEHOLDER_SYMBOL = "#";
    /**
     * Separator between the encrypted city (or "NA") and the expiry millis in the expire-time
     * strings.
     */
    public static final String SEPARATOR = ";";
    public static final String NOT_AVAILABLE = "NA";
    /**
     * pickIssuerId skips any recommended issuer id that contains this text.
     */
    public static final String HEAD_FLAG = "head";
    public static final int CONDITION_BASE = 1;
    /**
     * queryIssuerAndProductInfo treats more than this many locally stored issuers as a usable
     * cache and skips the server queries.
     */
    public static final int ISSUER_CACHE_MIN_COUNT = 200;
    /**
     * Value of waitState while a caller is blocked on CONDITION_LOCK; notifyAllConditionQueryEnd
     * and notifyConditionQueryEnd set it to 0.
     */
    public static final int WAIT_STATE_WAITING = -1;
    public static final int WAIT_TIMEOUT_MILLIS = 8000;
    /**
     * Bits passed to MultiCondition.completeTask; the masks are sums of them, for example 62 =
     * 2+4+8+16+32 for the full query and 56 = 8+16+32 for the reduced one.
     */
    public static final int CONDITION_LOCATION = 2;
    public static final int CONDITION_RECOMMEND = 4;
    public static final int CONDITION_CLOUD_CARD = 8;
    public static final int CONDITION_DISTRIBUTE = 16;
    public static final int CONDITION_NO_PREPAY = 32;
    /**
     * True from the start of rollBackActivityCard until its server call returns;
     * showLoadingIfNeeded reads it, so the spinner appears only if the call is still running 100
     * ms later.
     */
    public static boolean promoLoading;
    /**
     * Loaded lazily by loadPromoSwitch; while it stays null, isSwitchSupport passes every issuer
     * and checkShowDeleteCard shows every card.
     */
    public static SwipeGiftSwitch swipeGiftSwitch;
    /**
     * Static map from issuer id to device-support entry, filled by queryLocalSupportIssuers or
     * refreshCachePromo and then reused by every instance; isLocalDeviceSupport reads its
     * issuersAndFlag.
     */
    public static Map<String, SupportedTrafficCardListItem> supportedIssuerMap;
    /**
     * Read from TCRemovablePreferences "sync_all_issuer_extra_delay" at the start of
     * addTrafficGiftDataWithSource; when true, the reduced query path runs and recommendations
     * come from the database.
     */
    public static boolean hasSyncExtra;
    public static final String LOG_TAG = "SwipeGiftCardDataManager";
    public static final int ERROR_CODE_MAX = 9527;
    public static final int ERROR_CODE_RESERVED = 9526;
    public static final int ERROR_CODE_HAS_LOCAL_CARD = 9525;
    public static final int ERROR_CODE_HAS_DELETED = 9524;
    public static final int ERROR_CODE_RECOMMEND_LIMIT = 9523;
    public static final int ERROR_CODE_HAS_OPENED = 9522;
    /**
     * getMotOrMocStr compares it by intValue, because == between two Integer objects would test
     * identity.
     */
    public static final Integer TRAFFIC_SCOPE_MOT = 2;
    /**
     * Empty arrays used only as monitors: CONDITION_LOCK for the wait/notify handshake, the others
     * to guard the lazy loads of issuer info, product info, issuer extras and the supported-issuer
     * map.
     */
    public static final byte[] CONDITION_LOCK = new byte[0];
    public static final byte[] ISSUER_INFO_LOCK = new byte[0];
    public static final byte[] PRODUCT_INFO_LOCK = new byte[0];
    public static final byte[] ISSUER_EXTRA_LOCK = new byte[0];
    public static final byte[] LOCAL_SUPPORT_LOCK = new byte[0];
    /**
     * Issuer ids already reported with "promo_card_give_event_id"; recordGiveEvent skips ids in
     * this map, so each issuer is reported at most once per process.
     */
    public static final Map<String, String> GIVE_EVENT_RECORDED = Collections.synchronizedMap(new HashMap<>());
    /**
     * pickUpPromoCard fills it with "12" or the picked issuer id; the constructor, pickUpPromoCard
     * and reportActiveEvent clear it. reportActiveEvent reports activation only while a matching
     * key is present.
     */
    public static final Map<String, String> ACTIVE_CARD_TYPES = Collections.synchronizedMap(new HashMap<>());
    /**
     * Per-issuer privileges and benefits of no-prepay cards, created on first store by
     * onBenefitsLoaded; a hit lets queryNoPrePayPromoPrivilege answer without server calls.
     */
    public static ConcurrentHashMap<String, GiftCardListItem> noPrePayPrivilegeCache = null;
    /**
     * Keyed by issuerId + giftType, so issuer "X" with gift "0" gives "X0". Values are "<encrypted
     * city or NA>;<expiry millis>". The chosen entry is copied under
     * "traffic_gift_card_expire_time" and the map is then cleared.
     */
    public static final Map<String, String> EXPIRE_TIME_CACHE = Collections.synchronizedMap(new HashMap<>());
    /**
     * Holds -1 while addTrafficGiftDataInit or addTrafficGiftDataCondition waits; it is volatile
     * because the notify methods set it from worker threads.
     */
    public volatile int waitState;
    /**
     * Recommendation rows from queryRecommendCity, or from the database when hasSyncExtra skips
     * that query; getRecommendData filters them by city.
     */
    public List<RecommandIssuerInfo> recommendIssuers;
    public List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras;
    /**
     * Issuer chosen for distribution, taken from the cached value in checkCacheDistributeData or
     * from the filtered activities in dealPromoCard.
     */
    public String distributeIssuerId;
    /**
     * Created anew by each addTrafficGiftData* call before any background task starts, because
     * those tasks call completeTask on it.
     */
    public MultiCondition condition;
    /**
     * City code from the location manager, or from the stored location when it is at most 12 hours
     * old; an empty value means no recommended card.
     */
    public String cityCode;
    /**
     * Set by checkLocation when the city has recommendations; getRecommendPromoCard computes it
     * only while it is still null.
     */
    public volatile String recommendIssuerId;
    /**
     * Set when location can't be requested (permissions, region or location switch);
     * getRecommendPromoCard then returns no card.
     */
    public volatile boolean ignoreLocation;
    /**
     * No-prepay item found among the distributed activities; addNoPrePayPromoCard swaps it to the
     * front of the list.
     */
    public GiftCardListItem noPrePayPromoItem;
    /**
     * An empty item used only as a marker that the cached distributed issuer was deleted recently;
     * dealPromoCard then adds nothing.
     */
    public GiftCardListItem distributeDeletedItem;
    /**
     * Card built from the user's server activity cards. On a failed check an empty
     * GiftCardListItem is stored; dealPromoCard appends the item only when
     * TextUtils.isEmpty(getGiftType()) is false.
     */
    public GiftCardListItem cloudCardItem;
    /**
     * Created by queryPromoActivities; dealPromoCard uses it to filter and distribute, and
     * DistributeCallback reads its city code.
     */
    public DoDistributeCardTask distributeTask;
    /**
     * Activities returned by distributeTask.getActivitiesList in queryPromoActivities.
     */
    public List<ActivitiesItem> supportActivities;
    /**
     * Lazily loaded server data; a failed query returns an empty map without storing it, so later
     * calls try again.
     */
    public Map<String, IssuerInfoServerItem> issuerInfoMap;
    public Map<String, CardProductInfoServerItem> productInfoMap;
    /**
     * When true, items are built without prepareCardDisplay, so their show* texts stay unset.
     */
    public final boolean queryOnly;
    public final boolean forceRefresh;
    public final Context context;
    /**
     * Snapshot of the TA cards taken at construction, replaced by an empty list when the TA
     * returns null; the silent-card, recommended-card and opened-card checks read this copy.
     */
    public List<TACardInfo> taCards;

    public SwipeGiftCardDataManager() {
        this(false);
    }

    public SwipeGiftCardDataManager(boolean queryOnly) {
        this(queryOnly, false);
    }

    /**
     * Clears the static ACTIVE_CARD_TYPES, so creating any instance drops a pending activation
     * report from an earlier pickUpPromoCard.
     */
    public SwipeGiftCardDataManager(boolean queryOnly, boolean forceRefresh) {
        ACTIVE_CARD_TYPES.clear();
        this.queryOnly = queryOnly;
        this.forceRefresh = forceRefresh;
        context = BaseCommonContext.a();
        taCards = WalletTaManager.getInstance(context).getAllCards();
        if (taCards == null) {
            taCards = new ArrayList<>(0);
        }
    }

    public static void addCommonPromoCardOf(SwipeGiftCardDataManager swipeGiftCardDataManager, List<CardListItem> list) {
        swipeGiftCardDataManager.addCommonPromoCard(list);
    }

    /**
     * Returns the first TA card with card type 11 and status 1 whose user id equals the current
     * account name, or the "user_id" value when that name is empty. Such cards of other accounts
     * only set hasSilentPromoCard for the log, so a list holding only another account's card
     * yields null.
     */
    public static TACardInfo findSilentPromoCard(List<TACardInfo> list) {
        if (ListUtils.b(list)) {
            return null;
        }
        String userId = NFCAccountManager.getAccountName2();
        if (TextUtils.isEmpty(userId)) {
            userId = AccountPreferences.y(BaseCommonContext.a()).B("user_id", "");
        }
        TACardInfo silentCard = null;
        boolean hasSilentPromoCard = false;
        for (TACardInfo taCardInfo : list) {
            if (11 != taCardInfo.getCardType() || 1 != taCardInfo.getCardStatus()) {
                continue;
            }
            hasSilentPromoCard = true;
            // 只取属于当前账号的静默卡
            if (TextUtils.equals(taCardInfo.getUserId(), userId)) {
                silentCard = taCardInfo;
                break;
            }
        }
        LogTransUtil.info(LOG_TAG, "getSilentPromoCard:" + (silentCard != null) + ", hasSilentPromoCard:" + hasSilentPromoCard);
        return silentCard;
    }

    /**
     * Undoes a claimed free or gift card on the server. Both freeCardId and activityCode must be
     * non-empty; otherwise only a log line is written and the listener is never called. The
     * loading dialog is posted after 100 ms and shows only if promoLoading is still true by then.
     */
    public static void rollBackActivityCard(PromoUniCardInfo promoUniCardInfo, BaseActivity baseActivity, PromoCardDeleteListener promoCardDeleteListener) {
        if (!TextUtils.isEmpty(promoUniCardInfo.getFreeCardId()) && !TextUtils.isEmpty(promoUniCardInfo.getActivityCode())) {
            promoLoading = true;
            UIUtil.postDelayed(() -> showLoadingIfNeeded(baseActivity), 100L);
            // The status-change request runs while deleteGiftCardRecord clears local data on a
            // worker thread; see removeTaAndSpCacheAndNoShow.
            removeTaAndSpCacheAndNoShow(promoUniCardInfo.getBankIssuerID(), promoUniCardInfo.getActivityCode(), promoUniCardInfo.getFreeCardId(), promoUniCardInfo.getGiftType(), "from_view_double_click_swipe", changeActivityCardStatusResponse -> {
                promoLoading = false;
                // For cards other than no-prepay cards, the remove-result screen is requested
                // before the check for a finishing activity.
                if (!promoUniCardInfo.isNoPrePayPromoCard()) {
                    DeleteCardUtil.startRemoveBusCardResultActivity(baseActivity, promoUniCardInfo.getBankIssuerID());
                }
                if (baseActivity == null || baseActivity.isFinishing()) {
                    LogTransUtil.warn(LOG_TAG, "rollBackCard, activity is null or finished.");
                    return;
                }
                LogTransUtil.info(LOG_TAG, "rollBackCard, changeActivityCardStatus code:" + changeActivityCardStatusResponse.getReturnCode());
                // A non-zero return code closes the progress dialog and hands the code to
                // ActivityManageOperate.paramsResponse; the listener is not told.
                if (changeActivityCardStatusResponse.getReturnCode() != 0) {
                    UIUtil.runOnUIThread(() -> baseActivity.cancelProgress());
                    ActivityManageOperate.paramsResponse(baseActivity, changeActivityCardStatusResponse.getReturnCode(), false);
                    return;
                }
                // On success, the dialog is closed and the listener told after 350 ms
                // (DELAY_FINISH_DELETE_MILLIS).
                UIUtil.postDelayed(() -> finishDeletePromo(baseActivity, promoCardDeleteListener, promoUniCardInfo), 350L);
            });
            return;
        }
        LogTransUtil.info(LOG_TAG, "rollBackCard activityCard empty");
    }

    public static boolean isNoPrePayIssuer(String str) {
        return isNoPrePayCard(str);
    }

    /**
     * Records an expiry in EXPIRE_TIME_CACHE under issuerId + giftType. A server card gives its
     * own expireTime, parsed as "yyyy-MM-dd HH:mm:ss"; without one, the list item gets now plus
     * 172800000 ms. Example: item "B" of gift "11" at time T stores "B11" mapped to "<encrypted
     * city>;T+172800000". With both null, nothing is stored.
     */
    public static void cacheExpireTime(ActivityCardInfo activityCardInfo, String str, GiftCardListItem giftCardListItem) {
        String encryptedCity = CommonAegisAESManager.getInstance().encryptAegisPersistentString(str);
        if (activityCardInfo != null) {
            long expireTime = TimeUtil.parseTimeMillis(activityCardInfo.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
            EXPIRE_TIME_CACHE.put(activityCardInfo.getIssuerId() + activityCardInfo.getGiftType(), encryptedCity + ";" + expireTime);
        } else if (giftCardListItem != null) {
            long expireTime = System.currentTimeMillis() + 172800000L;
            EXPIRE_TIME_CACHE.put(giftCardListItem.getIssuerId() + giftCardListItem.getGiftType(), encryptedCity + ";" + expireTime);
        }
    }

    public static void addPromoCardToTaOf(String str) {
        addNoPrePayPromoCardToTa(str);
    }

    public static void notifyLocationResult(SwipeGiftCardDataManager swipeGiftCardDataManager) {
        swipeGiftCardDataManager.onLocationNotify();
    }

    public static DoDistributeCardTask getDistributeTask(SwipeGiftCardDataManager swipeGiftCardDataManager) {
        return swipeGiftCardDataManager.distributeTask;
    }

    /**
     * Fills the show* texts: dialog, title with the card name, subtitle and buttons. Gift type "0"
     * no-prepay cards take both button texts from fixed string resources instead of the template.
     * A null item is ignored.
     */
    public static void prepareCardDisplay(Context context, GiftCardListItem giftCardListItem) {
        if (giftCardListItem != null) {
            giftCardListItem.setShowDialogContent(MultiLangOperate.getInstance(context).resolveMultiLangName(giftCardListItem.getDialogContent()));
            giftCardListItem.setShowTitle(getIssuerDisplayTitle(context, giftCardListItem.getIssuerId(), giftCardListItem.getTitle()));
            giftCardListItem.setShowContent(buildCardSubtitle(context, giftCardListItem));
            if ("0".equals(giftCardListItem.getGiftType()) && giftCardListItem.isNoPrePayPromoCard()) {
                giftCardListItem.setShowRightButton(ResourceUtil.getFormattedStringById(R.string.transportation_activate_now, ""));
                giftCardListItem.setShowLeftButton(ResourceUtil.getFormattedStringById(R.string.transportation_no_need_card, ""));
                return;
            }

            giftCardListItem.setShowRightButton(MultiLangOperate.getInstance(context).resolveMultiLangName(giftCardListItem.getRightButton()));
            giftCardListItem.setShowLeftButton(MultiLangOperate.getInstance(context).resolveMultiLangName(giftCardListItem.getLeftButton()));
        }
    }

    public static void saveTrafficGiftExpireTime(SwipeGiftCardDataManager swipeGiftCardDataManager, String str, long expireTime) {
        swipeGiftCardDataManager.saveGiftCardExpireTime(str, expireTime);
    }

    /**
     * Shows the retention fragment before a no-prepay card is deleted and maps its buttons onto
     * the callback: the left button gives FALSE, activate gives TRUE. A null callback only logs, a
     * context that is not a FragmentActivity gets null, and a finishing activity or an
     * IllegalStateException leaves the callback uncalled. promoUniCardInfo.getProtocolInfo() must
     * not be null.
     */
    public static void showNoPrePayRetentionDialog(Context context, PromoUniCardInfo promoUniCardInfo, WalletResultCallBack<Boolean> walletResultCallBack) {
        if (walletResultCallBack == null) {
            LogTransUtil.error(LOG_TAG, "showNoPrePayPromoDeleteRetentionDialog, callback is null.");
        } else if (!(context instanceof FragmentActivity)) {
            walletResultCallBack.onResult(null);
            LogTransUtil.error(LOG_TAG, "showNoPrePayPromoDeleteRetentionDialog, context not FragmentActivity. ");
        } else {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            BusAgreementInfo busAgreementInfo = new BusAgreementInfo();
            PromoProtocolInfo promoProtocolInfo = promoUniCardInfo.getProtocolInfo();
            busAgreementInfo.setAgreementId(promoProtocolInfo.getProtocolNo());
            busAgreementInfo.setAgreementContent(promoProtocolInfo.getProtocolContent());
            busAgreementInfo.setTitle(promoProtocolInfo.getProtocolName());
            busAgreementInfo.setUrl(promoProtocolInfo.getProtocolUrl());
            ArrayList<TransPrivilegeBean> arrayList = new ArrayList<>();
            if (!ListUtils.b(promoUniCardInfo.getListPrivileges())) {
                arrayList.addAll(promoUniCardInfo.getListPrivileges());
            }
            ArrayList<TransBenefitsBean> arrayList2 = new ArrayList<>();
            if (promoUniCardInfo.getBenefitsInfo() != null) {
                arrayList2.add(promoUniCardInfo.getBenefitsInfo());
            }
            // The benefit, if any, is passed as a one-element list, together with the privileges
            // and the single agreement built above.
            NoPrepayPrivilegeRemainFragment remainFragment = NoPrepayPrivilegeRemainFragment.t5(arrayList, arrayList2, promoUniCardInfo.getBankIssuerID(), new ArrayList<>(Collections.singletonList(busAgreementInfo)), promoProtocolInfo.getProtocolUrl(), promoProtocolInfo.getProtocolName(), "wallet", "swipePage", promoProtocolInfo.isAgree(), promoUniCardInfo.getActivityCode(), "from_view_double_click_swipe");
            remainFragment.setLeftClickListener(view -> {
                LogTransUtil.info(LOG_TAG, "showNoPrePayPromoDeleteRetentionDialog, user delete card.");
                walletResultCallBack.onResult(Boolean.FALSE);
            });
            remainFragment.setActiveClickListener(view -> walletResultCallBack.onResult(Boolean.TRUE));
            try {
                if (!fragmentActivity.isFinishing()) {
                    // Any fragment already under the same tag is removed in the same transaction,
                    // so at most one copy is shown; commitAllowingStateLoss lets the commit run
                    // even after the activity state was saved.
                    FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                    Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag("privilege_remain_fragment_bind");
                    FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                    if (findFragmentByTag != null) {
                        beginTransaction.remove(findFragmentByTag);
                    }
                    beginTransaction.add(remainFragment, "privilege_remain_fragment_bind");
                    beginTransaction.commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                LogTransUtil.error(LOG_TAG, "showNoPrePayPromoDeleteRetentionDialog IllegalStateException");
            }
        }
    }

    public static GiftCardListItem buildGiftCardListItem(ActivityCardInfo activityCardInfo, String str) {
        return getPromoCardListItem(activityCardInfo, str);
    }

    /**
     * Opens RemoveBusCardActivity for a result with request code 102, passing type 3, the issuer
     * id and the card name.
     */
    public static void startRemoveBusCardActivity(Activity activity, String str, String str2) {
        if (activity == null) {
            LogTransUtil.error(LOG_TAG, "startRemoveBusCardActivity, activity is null.");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent(activity, RemoveBusCardActivity.class));
        safeIntent.putExtra("type", 3);
        safeIntent.putExtra("traffic_card_issuerId", str);
        safeIntent.putExtra("traffic_card_name", str2);
        SafeStartTransActivityUtil.startActivityForResultPlain(activity, safeIntent, 102);
    }

    public static void setCardFaceUrlOf(SwipeGiftCardDataManager swipeGiftCardDataManager, GiftCardListItem giftCardListItem) {
        swipeGiftCardDataManager.setCardFaceUrl(giftCardListItem);
    }

    /**
     * True only when the map holds an entry for the issuer whose issuersAndFlag is "0". A null or
     * empty map gives false without logging, and a missing entry is logged as "null".
     */
    public static boolean isLocalDeviceSupport(String str, Map<String, SupportedTrafficCardListItem> map) {
        boolean isSupport = false;
        if (!(map == null || map.isEmpty())) {
            SupportedTrafficCardListItem supportedTrafficCardListItem = map.get(str);
            if (supportedTrafficCardListItem != null && TextUtils.equals("0", supportedTrafficCardListItem.getIssuersAndFlag())) {
                isSupport = true;
            }
            LogTransUtil.info(LOG_TAG, "isLocalDeviceSupport " + str + ": " + isSupport + "(" + (supportedTrafficCardListItem == null ? "null" : supportedTrafficCardListItem.getIssuersAndFlag()) + ")");
        }
        return isSupport;
    }

    /**
     * Uninstalls the card using the auto-refund check flag from the queried card info; the result
     * comes back through onUninstallPromoCardResult.
     */
    public static void uninstallPromoCardAfterQuery(BaseActivity baseActivity, UniCardInfo uniCardInfo, boolean supportAutoRefundCheck, PromoCardDeleteListener promoCardDeleteListener) {
        LogicApiFactory.getCardOperateApi(baseActivity).uninstallTrafficCardWithNotice(uniCardInfo.getBankIssuerID(),
                (returnCode, resultCode, errorInfo) -> onUninstallPromoCardResult(baseActivity, uniCardInfo, promoCardDeleteListener, returnCode, resultCode, errorInfo),
                true, null, "InActivateCard", "Delete card because user operating, from swipe card", "1", null, null, null, supportAutoRefundCheck);
    }

    public static boolean isQueryOnly(SwipeGiftCardDataManager swipeGiftCardDataManager) {
        return swipeGiftCardDataManager.queryOnly;
    }

    public static boolean isNoPrePayCard(String str) {
        return IssuerInfoUtils.isNoPrePayCard(str);
    }

    /**
     * Prepares display texts only for the first GiftCardListItem in the list; a list without one
     * is left unchanged.
     */
    public static void prepareFirstGiftCard(Context context, List<CardListItem> list) {
        if (!ListUtils.b(list)) {
            GiftCardListItem giftCardListItem = null;
            Iterator<CardListItem> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CardListItem next = it.next();
                if (next instanceof GiftCardListItem) {
                    giftCardListItem = (GiftCardListItem) next;
                    break;
                }
            }
            prepareCardDisplay(context, giftCardListItem);
        }
    }

    public static void prepareCardDisplayOf(Context context, GiftCardListItem giftCardListItem) {
        prepareCardDisplay(context, giftCardListItem);
    }

    public static boolean isSwitchSupportOf(SwipeGiftCardDataManager swipeGiftCardDataManager, String str) {
        return swipeGiftCardDataManager.isSwitchSupport(str);
    }

    public static void markGiftIssuerShown(SwipeGiftCardDataManager swipeGiftCardDataManager, String str) {
        swipeGiftCardDataManager.recordGiveEvent(str);
    }

    public static void showLoading(BaseActivity baseActivity) {
        baseActivity.showProgress(baseActivity.getString(R.string.nfc_loading));
    }

    public static void notifyCardAdded(AddSwipeGiftCardListener addSwipeGiftCardListener) {
        if (addSwipeGiftCardListener != null) {
            addSwipeGiftCardListener.onSwipeGiftCardAdded();
        }
    }

    /**
     * Second step of deleting a gift type "2" card. A finishing activity stops everything, and a
     * null card info only closes the progress dialog.
     */
    public static void onTrafficCardInfoQueried(BaseActivity baseActivity, PromoUniCardInfo promoUniCardInfo, PromoCardDeleteListener promoCardDeleteListener, int i, TrafficCardInfo trafficCardInfo) {
        LogTransUtil.info(LOG_TAG, "deleteSwipeGiftCard queryTrafficCardInfo returnCode: " + i + ", " + (trafficCardInfo != null));
        if (baseActivity == null || baseActivity.isFinishing()) {
            return;
        }
        if (trafficCardInfo == null) {
            baseActivity.cancelProgress();
        } else {
            uninstallPromoCardAfterQuery(baseActivity, promoUniCardInfo, trafficCardInfo.isSupportAutoRefundCheck(), promoCardDeleteListener);
        }
    }

    /**
     * Adds a TA entry for a no-prepay issuer, built from the cached issuer info with status 38,
     * card type 11, group type 2 and the no-prepay flag, then refreshes the "transportationCard"
     * list. A missing issuer or any of the four TA exceptions only logs, and the list is not
     * refreshed in that case.
     */
    public static void addNoPrePayPromoCardToTa(String str) {
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(BaseCommonContext.a()).getIssuerInfo(str);
        if (issuerInfoItem == null) {
            LogTransUtil.error(LOG_TAG, "addNoPrePayPromoCardToTa, issuerInfo is null.");
            return;
        }
        TACardInfo taCardInfo = TransportCommonUtil.createTaCardInfo(issuerInfoItem.getAid(), issuerInfoItem.getProductId(), 38, issuerInfoItem.getIssuerId(), issuerInfoItem.getAppletAid());
        taCardInfo.setCardType(11);
        taCardInfo.setCardGroupType(2);
        taCardInfo.setNoPrepayCard(true);
        try {
            WalletTaManager.getInstance(BaseCommonContext.a()).addCard(taCardInfo);
            Router.getCardInfoManager(BaseCommonContext.a()).refreshCardList("transportationCard");
            LogTransUtil.info(LOG_TAG, "addNoPrePayPromoCardToTa", "add promo card " + str + "(38) to the TA succeeded");
        } catch (WalletTaException.WalletTaCardAlreadyExistException e) {
            LogTransUtil.logError(LOG_TAG, "addNoPrePayPromoCardToTa", "add promo card " + str + "(38) to the TA failed：WalletTaCardAlreadyExistException");
        } catch (WalletTaException.WalletTaCardNumReachMaxException e) {
            LogTransUtil.logError(LOG_TAG, "addNoPrePayPromoCardToTa", "add promo card " + str + "(38) to the TA failed：WalletTaCardNumReachMaxException");
        } catch (WalletTaException.WalletTaBadParammeterException e) {
            LogTransUtil.logError(LOG_TAG, "addNoPrePayPromoCardToTa", "add promo card " + str + "(38) to the TA failed：WalletTaBadParammeterException");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogTransUtil.logError(LOG_TAG, "addNoPrePayPromoCardToTa", "add promo card " + str + "(38) to the TA failed：WalletTaSystemErrorException");
        }
    }

    /**
     * Re-adds the no-prepay TA entry only for gift type "0", a no-prepay issuer, and no local card
     * key containing issuerId + ";".
     */
    public static void recoverNoPrePayCard(String str, String str2) {
        if ("0".equals(str2) && isNoPrePayCard(str) && !ActivitiesCardUtil.buildTrafficCardKeys().toString().contains(str + ";")) {
            addNoPrePayPromoCardToTa(str);
        }
    }

    /**
     * Builds the multi-line subtitle. Gift type "12" uses only the description. Otherwise the
     * discount text and the traffic scope text each get a line separator after them when
     * non-empty, followed by the description. Example: discount "D", scope "S" and description
     * "a#b" give "D\nS\na\nb". A null discount info gives "".
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String buildCardSubtitle(Context context, GiftCardListItem giftCardListItem) {
        if (giftCardListItem.getDiscountInfo() == null) {
            return "";
        }
        GiftDiscountInfo discountInfo = giftCardListItem.getDiscountInfo();
        if ("12".equals(giftCardListItem.getGiftType())) {
            return MultiLangOperate.getInstance(context).resolveMultiLangName(discountInfo.getDescription()).replace("#", System.lineSeparator());
        }
        StringBuilder sb = new StringBuilder();
        String discountStr = getDiscountStr(context, discountInfo, giftCardListItem.getIssuerId());
        if (!TextUtils.isEmpty(discountStr)) {
            sb.append(discountStr);
            sb.append(System.lineSeparator());
        }
        String motOrMocStr = getMotOrMocStr(context, discountInfo, giftCardListItem.getIssuerId());
        if (!TextUtils.isEmpty(motOrMocStr)) {
            sb.append(motOrMocStr);
            sb.append(System.lineSeparator());
        }
        String description = MultiLangOperate.getInstance(context).resolveMultiLangName(discountInfo.getDescription());
        if (!TextUtils.isEmpty(description)) {
            sb.append(description.replace("#", System.lineSeparator()));
        }
        return sb.toString();
    }

    /**
     * Callback step of queryNoPrePayPromoCardInfo: stores the loaded privileges and benefits on
     * the item and completes bit 32 (CONDITION_NO_PREPAY).
     */
    public static void applyPrivilegeBenefits(GiftCardListItem giftCardListItem, MultiCondition multiCondition, PromoUniCardInfo promoUniCardInfo) {
        giftCardListItem.setListPrivileges(promoUniCardInfo.getListPrivileges());
        giftCardListItem.setBenefitsInfo(promoUniCardInfo.getBenefitsInfo());
        multiCondition.completeTask(32);
    }

    /**
     * Converts a promo card into a TrafficCardListItem with item type 6 for pickUpPromoCard;
     * issuerInfoItem must not be null. ActivityCardInfo is attached when either freeCardId or
     * activityCode is set, and the gift-card flag is true only for gift type "1".
     */
    public static TrafficCardListItem buildTrafficCardListItem(IssuerInfoItem issuerInfoItem, PromoUniCardInfo promoUniCardInfo) {
        TrafficCardListItem trafficCardListItem = new TrafficCardListItem();
        trafficCardListItem.setIssuerId(issuerInfoItem.getIssuerId());
        trafficCardListItem.setAid(issuerInfoItem.getAppletAid());
        trafficCardListItem.setItemType(6);
        if (!TextUtils.isEmpty(promoUniCardInfo.getFreeCardId()) || !TextUtils.isEmpty(promoUniCardInfo.getActivityCode())) {
            trafficCardListItem.setActivityCardInfo(new ActivityCardInfo(promoUniCardInfo.getGiftType(), promoUniCardInfo.getActivityCode(), promoUniCardInfo.getFreeCardId()));
        }
        trafficCardListItem.setCardName(OpenCardAndRechargeUtils.getIssuerDisplayName(BaseCommonContext.a(), issuerInfoItem, issuerInfoItem.getName()));
        trafficCardListItem.setCardAid(issuerInfoItem.getAid());
        trafficCardListItem.setGiftCard("1".equals(promoUniCardInfo.getGiftType()));
        return trafficCardListItem;
    }

    public static TransPrivilegeBean parsePrivilege(String str) {
        return StringUtil.fromJson(str, TransPrivilegeBean.class);
    }

    /**
     * Last step of the privilege query: takes the first coupon benefit, ignores otherBenefits,
     * caches privileges and benefits for the issuer in noPrePayPrivilegeCache, and calls the
     * callback even when there is no benefit.
     */
    public static void onBenefitsLoaded(PromoUniCardInfo promoUniCardInfo, String str, WalletResultCallBack walletResultCallBack, List couponBenefits, List otherBenefits) {
        if (ListUtils.b(couponBenefits)) {
            LogTransUtil.info(LOG_TAG, "queryNoPrePayPromoCardPrivilegeAndBenefits, noPrePayPromoCard couponBenefits is empty.");
        } else {
            LogTransUtil.info(LOG_TAG, "queryNoPrePayPromoCardPrivilegeAndBenefits, noPrePayPromoCard couponBenefits count:" + couponBenefits.size());
            promoUniCardInfo.setBenefitsInfo((TransBenefitsBean) couponBenefits.get(0));
        }
        GiftCardListItem giftCardListItem = new GiftCardListItem();
        giftCardListItem.setListPrivileges(promoUniCardInfo.getListPrivileges());
        giftCardListItem.setBenefitsInfo(promoUniCardInfo.getBenefitsInfo());
        if (noPrePayPrivilegeCache == null) {
            noPrePayPrivilegeCache = new ConcurrentHashMap<>();
        }
        noPrePayPrivilegeCache.put(str, giftCardListItem);
        walletResultCallBack.onResult(promoUniCardInfo);
    }

    /**
     * Parses each JSON string into a TransPrivilegeBean and keeps at most MAX_PRIVILEGE_COUNT; for
     * example, six entries keep the first four. An empty result leaves the info's privileges
     * untouched. The benefits query with "TRANS_MYF_SWIPEWELFARE" runs in every case.
     */
    public static void onPrivilegesLoaded(PromoUniCardInfo promoUniCardInfo, String str, WalletResultCallBack walletResultCallBack, List<String> list) {
        List list2 = (List) list.stream().map(privilegeJson -> parsePrivilege(privilegeJson)).collect(Collectors.toCollection(ArrayList::new));
        LogTransUtil.info(LOG_TAG, "queryNoPrePayPromoCardPrivilegeAndBenefits, noPrePayPromoCard privileges count:" + list2.size());
        if (!ListUtils.b(list2)) {
            promoUniCardInfo.setListPrivileges(list2.subList(0, Math.min(MAX_PRIVILEGE_COUNT, list2.size())));
        }
        PayBenefitsUtil.queryPayBenefits(str, "TRANS_MYF_SWIPEWELFARE",
                        (list3, list4) -> onBenefitsLoaded(promoUniCardInfo, str, walletResultCallBack, list3, list4));
    }

    public static void refreshCachePromoStatic(List<ActivityCardInfo> list) {
        refreshCachePromo(list);
    }

    /**
     * Runs after a gift card is given back. A no-prepay issuer also loses its TA entry and its
     * cached promo item. In every case "issuerId|now" goes with KEY_DELETE_GIFT_CARD_INTERVAL, the
     * record checkShowDeleteCard later splits, and a delete event with type "2" is reported.
     */
    public static void deleteGiftCardRecord(String str) {
        if (isNoPrePayCard(str)) {
            removeNoPrePayPromoCardFromTa(str);
            PromoCardOperate.deletePromoItem(str);
        }
        NFCPreferences.y(BaseCommonContext.a()).o(KEY_DELETE_GIFT_CARD_INTERVAL, str + "|" + System.currentTimeMillis());
        PromoCardHianalyticsUtil.reportPromoCardEvent(BaseCommonContext.a(), "promo_card_delete_event_id", str, String.valueOf(2));
    }

    /**
     * An empty dictionary value or invalid JSON keeps the previous swipeGiftSwitch, which may be
     * null.
     */
    public static void loadPromoSwitch() {
        String switchJson = GetDicUtil.getDicData("trans_card_fun_switch", KEY_DOUBLE_SWIPE_GIFT_SWITCH);
        try {
            if (!TextUtils.isEmpty(switchJson)) {
                swipeGiftSwitch = new SwipeGiftSwitch(new JSONObject(switchJson));
            }
        } catch (JSONException e) {
            LogTransUtil.error(LOG_TAG, "checkPromoSwitchSupport JSONException ");
        }
    }

    /**
     * Forwards the server response to resultCall when it is present; a null resultCall only logs.
     */
    public static void onCardStatusChanged(ResultCall resultCall, ChangeActivityCardStatusResponse changeActivityCardStatusResponse) {
        LogTransUtil.info(LOG_TAG, "removeTaAndSpCacheAndNoShow, returnCode:" + changeActivityCardStatusResponse.getReturnCode() + ", " + changeActivityCardStatusResponse.getResultDesc());
        if (resultCall != null) {
            resultCall.onResult(changeActivityCardStatusResponse);
        }
    }

    /**
     * Gathers every recommended issuer id for the city. Returns the id of the first TA card of
     * group 2 that is recommended and is not a no-prepay card, or null. A non-empty result makes
     * checkLocalRecommendCard true, which stops the gift-card flow.
     */
    public static String checkRecommendCardFromTa(String str, List<TACardInfo> list) {
        if (ListUtils.b(list)) {
            LogTransUtil.warn(LOG_TAG, "checkRecommendCardFormTaList ta empty");
            return null;
        }
        List<RecommandIssuerInfo> recommends = WalletCardInfoDBManager.getInstance(BaseCommonContext.a()).queryRecommandIssuers(str);
        if (ListUtils.b(recommends)) {
            LogTransUtil.warn(LOG_TAG, "checkRecommendCardFormTaList recommends empty");
            return null;
        }
        List<String> recommendIssuerIds = new ArrayList<>();
        for (RecommandIssuerInfo recommandIssuerInfo : recommends) {
            recommendIssuerIds.addAll(recommandIssuerInfo.getRecommendIssuers());
        }
        for (TACardInfo tACardInfo : list) {
            if (tACardInfo.getCardGroup() == 2 && recommendIssuerIds.contains(tACardInfo.getBankIssuerId()) && !isNoPrePayCard(tACardInfo.getBankIssuerId())) {
                LogTransUtil.info(LOG_TAG, "checkRecommendCardFormTaList has card: " + tACardInfo.getBankIssuerId());
                UserCenterPreferences.getInstance(BaseCommonContext.a()).q("traffic_gift_card_expire_time");
                return tACardInfo.getBankIssuerId();
            }
        }
        return null;
    }

    public static void showLoadingIfNeeded(BaseActivity baseActivity) {
        if (promoLoading) {
            baseActivity.showProgress(baseActivity.getString(R.string.nfc_loading));
        }
    }

    /**
     * The record under key str is "issuerId|timestamp". The card is hidden only when that issuer
     * equals str2 and fewer than swipeGiftSwitch.getIntervalDays() days have passed. For example, deleted at T
     * with b() = 3, it stays hidden until T + 259,200,000 ms. No record, a record without "|",
     * another issuer, or no switch all return true.
     */
    public static boolean checkShowDeleteCard(String str, String str2) {
        String record = NFCPreferences.y(BaseCommonContext.a()).B(str, "");
        if (TextUtils.isEmpty(record)) {
            return true;
        }
        // split takes a regular expression, hence the escaped pipe; only the first two fields are
        // read.
        String[] split = record.split("\\|");
        if (split.length < 2) {
            return true;
        }
        LogTransUtil.info(LOG_TAG, "checkShowDeleteCard delete issuerId: " + split[0] + "/" + str2 + ", timestamp: " + split[1]);
        if (!TextUtils.equals(split[0], str2)) {
            return true;
        }
        if (swipeGiftSwitch == null) {
            loadPromoSwitch();
            if (swipeGiftSwitch == null) {
                return true;
            }
        }
        if (TransportNumberUtil.parseLong(split[1]) + swipeGiftSwitch.getIntervalDays() * 86400000L <= System.currentTimeMillis()) {
            LogTransUtil.info(LOG_TAG, "checkShowDeleteCard exceed interval");
            return true;
        }
        LogTransUtil.info(LOG_TAG, "checkShowDeleteCard not show.");
        return false;
    }

    /**
     * Closes the progress dialog and reports the issuer to the listener with 2, the same value
     * every delete path here passes.
     */
    public static void finishDeletePromo(BaseActivity baseActivity, PromoCardDeleteListener promoCardDeleteListener, PromoUniCardInfo promoUniCardInfo) {
        baseActivity.cancelProgress();
        if (promoCardDeleteListener != null) {
            promoCardDeleteListener.onPromoCardDeleted(promoUniCardInfo.getBankIssuerID(), 2);
        }
    }

    /**
     * Cards other than no-prepay cards can always be shown; no-prepay cards are hidden during the
     * interval after the issuer's last gift-card delete record.
     */
    public static boolean canShowDeleteGiftCard(String str) {
        return !isNoPrePayCard(str) || checkShowDeleteCard(KEY_DELETE_GIFT_CARD_INTERVAL, str);
    }

    /**
     * Copies a list item into the PromoUniCardInfo used by the detail and delete flows. Null input
     * gives an empty info.
     */
    public static PromoUniCardInfo convertUniCardInfo(Context context, GiftCardListItem giftCardListItem) {
        if (context == null || giftCardListItem == null) {
            LogTransUtil.error(LOG_TAG, "convertUniCardInfo, context or cardListItem is null.");
            return new PromoUniCardInfo();
        }
        LogTransUtil.info(LOG_TAG, "convertUniCardInfo start, " + giftCardListItem.getIssuerId() + " giftType:" + giftCardListItem.getGiftType() + ", isNoPrePay:" + giftCardListItem.isNoPrePayPromoCard());
        PromoUniCardInfo promoUniCardInfo = new PromoUniCardInfo();
        promoUniCardInfo.setCardGroup(giftCardListItem.getCardGroup());
        promoUniCardInfo.setCardID(giftCardListItem.getIssuerId());
        promoUniCardInfo.setFreeCardId(giftCardListItem.getFreeCardId());
        promoUniCardInfo.setPictureUrl(giftCardListItem.getFaceUrl());
        promoUniCardInfo.setType(giftCardListItem.getType());
        promoUniCardInfo.setGiftType(giftCardListItem.getGiftType());
        promoUniCardInfo.setActivityCode(giftCardListItem.getActivityCode());
        promoUniCardInfo.setBankIssuerID(giftCardListItem.getIssuerId());
        // A gift type "0" no-prepay card that lacks its face mark, protocol or flag is completed
        // here. With a null condition only the synchronous fields are set and the privilege query
        // is skipped, so the privileges copied next can still be empty.
        if ("0".equals(giftCardListItem.getGiftType()) && isNoPrePayCard(giftCardListItem.getIssuerId()) && (TextUtils.isEmpty(giftCardListItem.getCardFaceMark()) || giftCardListItem.getProtocolInfo() == null || !giftCardListItem.isNoPrePayPromoCard())) {
            LogTransUtil.info(LOG_TAG, "convertUniCardInfo, reload NoPrePay promo card info");
            queryNoPrePayPromoCardInfo(giftCardListItem, null);
        }
        promoUniCardInfo.setListPrivileges(giftCardListItem.getListPrivileges());
        promoUniCardInfo.setBenefitsInfo(giftCardListItem.getBenefitsInfo());
        promoUniCardInfo.setProtocolInfo(giftCardListItem.getProtocolInfo());
        promoUniCardInfo.setNoPrePayPromoCard(giftCardListItem.isNoPrePayPromoCard());
        promoUniCardInfo.setCardFaceMark(giftCardListItem.getCardFaceMark());
        // Each show* text is computed only when empty and is written back to the item, so later
        // conversions reuse it.
        String showTitle = giftCardListItem.getShowTitle();
        if (TextUtils.isEmpty(showTitle)) {
            showTitle = getIssuerDisplayTitle(context, giftCardListItem.getIssuerId(), giftCardListItem.getTitle());
            giftCardListItem.setShowTitle(showTitle);
        }
        promoUniCardInfo.setDetailTitle(showTitle);
        String showContent = giftCardListItem.getShowContent();
        if (TextUtils.isEmpty(showContent)) {
            showContent = buildCardSubtitle(context, giftCardListItem);
            giftCardListItem.setShowContent(showContent);
        }
        promoUniCardInfo.setDetailSubTitle(showContent);
        String showLeftButton = giftCardListItem.getShowLeftButton();
        if (TextUtils.isEmpty(showLeftButton)) {
            showLeftButton = MultiLangOperate.getInstance(context).resolveMultiLangName(giftCardListItem.getLeftButton());
            giftCardListItem.setShowLeftButton(showLeftButton);
        }
        promoUniCardInfo.setLeftButtonText(showLeftButton);
        promoUniCardInfo.setLeftButtonLink(giftCardListItem.getLeftButtonUrl());
        String showRightButton = giftCardListItem.getShowRightButton();
        if (TextUtils.isEmpty(showRightButton)) {
            showRightButton = MultiLangOperate.getInstance(context).resolveMultiLangName(giftCardListItem.getRightButton());
            giftCardListItem.setShowRightButton(showRightButton);
        }
        promoUniCardInfo.setRightButtonText(showRightButton);
        promoUniCardInfo.setRightButtonLink(giftCardListItem.getRightButtonUrl());
        String showDialogContent = giftCardListItem.getShowDialogContent();
        if (TextUtils.isEmpty(showDialogContent)) {
            showDialogContent = MultiLangOperate.getInstance(context).resolveMultiLangName(giftCardListItem.getDialogContent());
            giftCardListItem.setShowDialogContent(showDialogContent);
        }
        promoUniCardInfo.setDialogContent(showDialogContent);
        LogTransUtil.info(LOG_TAG, "convertUniCardInfo end");
        return promoUniCardInfo;
    }

    /**
     * Finishes the silent-card delete. A finishing activity returns at once, before
     * DeleteCardCallbackManager is notified. Return code 0 opens the remove-card screen, passes
     * "issuerId|now" with KEY_DELETE_SILENCE_CARD_INTERVAL, reports the delete and tells the
     * listener after 350 ms. Any other code closes the dialog and shows a failure toast.
     */
    public static void onUninstallPromoCardResult(BaseActivity baseActivity, UniCardInfo uniCardInfo, PromoCardDeleteListener promoCardDeleteListener, int returnCode, int resultCode, ErrorInfo errorInfo) {
        LogTransUtil.info(LOG_TAG, "uninstallPromoCard returnCode: " + returnCode + ", " + resultCode);
        if (baseActivity == null || baseActivity.isFinishing()) {
            LogTransUtil.error(LOG_TAG, "uninstallPromoCard, activity is destroyed");
            return;
        }
        LogTransUtil.info(LOG_TAG, "doDeleteQuietCard, resultCode:" + returnCode);
        if (returnCode != 0) {
            baseActivity.cancelProgress();
            SecureKeyboardUtil.showToast(baseActivity, baseActivity.getString(R.string.withdraw_traffic_card_fail));
        } else {
            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(BaseCommonContext.a()).getIssuerInfo(uniCardInfo.getBankIssuerID());
            String cardName = issuerInfoItem == null ? "" : OpenCardAndRechargeUtils.getIssuerDisplayName(BaseCommonContext.a(), issuerInfoItem, issuerInfoItem.getName());
            startRemoveBusCardActivity(baseActivity, uniCardInfo.getBankIssuerID(), cardName);
            NFCPreferences.y(baseActivity).o(KEY_DELETE_SILENCE_CARD_INTERVAL, uniCardInfo.getBankIssuerID() + "|" + System.currentTimeMillis());
            PromoCardHianalyticsUtil.reportPromoCardEvent(baseActivity, "promo_card_delete_event_id", uniCardInfo.getBankIssuerID(), String.valueOf(uniCardInfo.getType()));
            UIUtil.postDelayed(() -> finishDeleteSilentCard(baseActivity, promoCardDeleteListener, uniCardInfo), 350L);
        }
        DeleteCardCallbackManager.getInstance().notifyDeleteResult(returnCode, resultCode, errorInfo);
    }

    /**
     * Deletes a promo card according to its gift type, after a network check. Gift type "2" is a
     * TA card: its info is queried and then it is uninstalled. Types "0" and "1" are rolled back
     * on the server. Any other type only leaves a local delete record and tells the listener at
     * once with 2.
     */
    public static void deleteSwipeGiftCard(PromoUniCardInfo promoUniCardInfo, BaseActivity baseActivity, PromoCardDeleteListener promoCardDeleteListener) {
        if (!NetworkUtil.isNetworkConnected(baseActivity)) {
            SecureKeyboardUtil.showToast(baseActivity, baseActivity.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
            return;
        }
        LogTransUtil.info(LOG_TAG, "deleteSwipeGiftCard, giftType:" + promoUniCardInfo.getGiftType());
        if ("2".equals(promoUniCardInfo.getGiftType())) {
            UIUtil.runOnUIThread(() -> showLoading(baseActivity));
            LogicApiFactory.createCardInfoManagerApi(BaseCommonContext.a()).queryTrafficCardInfo(promoUniCardInfo.getBankIssuerID(), 0, (i, trafficCardInfo) -> onTrafficCardInfoQueried(baseActivity, promoUniCardInfo, promoCardDeleteListener, i, trafficCardInfo));
        } else if ("0".equals(promoUniCardInfo.getGiftType()) || "1".equals(promoUniCardInfo.getGiftType())) {
            rollBackActivityCard(promoUniCardInfo, baseActivity, promoCardDeleteListener);
        } else {
            // The common card is recorded under the fixed "COMMON_ISSUERID", matching the check in
            // addCommonPromoCard; other cards go under the recommended-card key with their own
            // issuer id.
            if ("COMMON_ISSUERID".equals(promoUniCardInfo.getBankIssuerID())) {
                NFCPreferences.y(baseActivity).o(KEY_DELETE_COMMON_CARD_INTERVAL, "COMMON_ISSUERID|" + System.currentTimeMillis());
            } else {
                NFCPreferences.y(baseActivity).o(KEY_DELETE_RECOMMEND_CARD_INTERVAL, promoUniCardInfo.getBankIssuerID() + "|" + System.currentTimeMillis());
            }
            PromoCardHianalyticsUtil.reportPromoCardEvent(baseActivity, "promo_card_delete_event_id", promoUniCardInfo.getBankIssuerID(), String.valueOf(promoUniCardInfo.getType()));
            if (promoCardDeleteListener != null) {
                promoCardDeleteListener.onPromoCardDeleted(promoUniCardInfo.getBankIssuerID(), 2);
            }
        }
    }

    public static void finishDeleteSilentCard(BaseActivity baseActivity, PromoCardDeleteListener promoCardDeleteListener, UniCardInfo uniCardInfo) {
        baseActivity.cancelProgress();
        if (promoCardDeleteListener != null) {
            promoCardDeleteListener.onPromoCardDeleted(uniCardInfo.getBankIssuerID(), 2);
        }
    }

    /**
     * Chooses one server activity card. The list is sorted in place with
     * DateActivityCardComparator, so the caller's list order changes. Cards whose status isn't
     * "11", that have no issuer, or that have gift type "2" are skipped. A null result means there
     * is no candidate.
     */
    @Nullable
    public static ActivityCardGroup filterActivityCard(List<ActivityCardInfo> list, GiftCardListItem giftCardListItem) {
        if (ListUtils.b(list)) {
            LogTransUtil.info(LOG_TAG, "filterActivityCard, activityCardList is empty.");
            return null;
        }
        boolean isActivityGift = giftCardListItem != null && !"12".equals(giftCardListItem.getGiftType()) && !"11".equals(giftCardListItem.getGiftType()) && !"2".equals(giftCardListItem.getGiftType());
        list.sort(new DateActivityCardComparator<>(ActivityCardInfo.class));
        String localCards = ActivitiesCardUtil.buildTrafficCardKeys().toString();
        List<ActivityCardInfo> arrayList = new ArrayList<>();
        List<ActivityCardInfo> arrayList2 = new ArrayList<>();
        for (ActivityCardInfo activityCardInfo : list) {
            if (!"11".equals(activityCardInfo.getStatus()) || TextUtils.isEmpty(activityCardInfo.getIssuerId()) || "2".equals(activityCardInfo.getGiftType())) {
                continue;
            }
            // A local key containing issuerId + ";38;" returns that card at once with the flag
            // set; any other local card of the issuer skips it.
            if (localCards.contains(activityCardInfo.getIssuerId() + ";38;")) {
                return new ActivityCardGroup(activityCardInfo, true);
            }
            if (localCards.contains(activityCardInfo.getIssuerId() + ";")) {
                continue;
            }
            // No-prepay candidates are gathered separately and, when any exist, replace the
            // regular candidates entirely.
            if (isNoPrePayCard(activityCardInfo.getIssuerId())) {
                arrayList2.add(activityCardInfo);
                continue;
            }
            // When the cached item is an activity gift (gift type not "12", "11" or "2") with the
            // same issuer, that card wins at once, and refreshCachePromo then sees the same card.
            if (isActivityGift && TextUtils.equals(activityCardInfo.getIssuerId(), giftCardListItem.getIssuerId())) {
                LogTransUtil.info(LOG_TAG, "filterActivityCard local has same promo card");
                return new ActivityCardGroup(activityCardInfo, false);
            }
            arrayList.add(activityCardInfo);
        }
        if (ListUtils.b(arrayList2)) {
            LogTransUtil.info(LOG_TAG, "filterActivityCard, count: " + arrayList.size());
        } else {
            LogTransUtil.info(LOG_TAG, "filterActivityCard, NoPrePayCard count: " + arrayList2.size());
            arrayList = arrayList2;
        }
        if (ListUtils.b(arrayList)) {
            return null;
        }
        if (arrayList.size() == 1) {
            return new ActivityCardGroup(arrayList.get(0), false);
        }
        // With several candidates, the city decides: first the location manager, otherwise the
        // stored city if the location is at most 12 hours old. No city, no recommendations, or no
        // candidate matching pickIssuerId's choice all fall back to the first sorted candidate.
        // Example: candidates [A, B] with a recommended pick of B return B and put B's expiry with
        // the city into EXPIRE_TIME_CACHE.
        String cityCode = WalletHmsLocationManager.getInstance().getCityCode();
        if (TextUtils.isEmpty(cityCode) && WalletLocationUtil.isLocationTimestampValid(BaseCommonContext.a(), 43200000L)) {
            cityCode = WalletLocationUtil.getLocationCitycode(BaseCommonContext.a());
        }
        if (TextUtils.isEmpty(cityCode)) {
            LogTransUtil.info(LOG_TAG, "filterActivityCard city empty");
            return new ActivityCardGroup(arrayList.get(0), false);
        }
        List<RecommandIssuerInfo> recommends = WalletCardInfoDBManager.getInstance(BaseCommonContext.a()).queryRecommandIssuers(cityCode);
        if (ListUtils.b(recommends)) {
            LogTransUtil.info(LOG_TAG, "filterActivityCard city recommend empty");
            return new ActivityCardGroup(arrayList.get(0), false);
        }
        String pickIssuerId = pickIssuerId(recommends);
        for (ActivityCardInfo activityCardInfo2 : arrayList) {
            if (TextUtils.equals(activityCardInfo2.getIssuerId(), pickIssuerId)) {
                LogTransUtil.info(LOG_TAG, "filterActivityCard city recommend: " + pickIssuerId);
                cacheExpireTime(activityCardInfo2, cityCode, null);
                return new ActivityCardGroup(activityCardInfo2, false);
            }
        }
        return new ActivityCardGroup(arrayList.get(0), false);
    }

    /**
     * Starts adding a promo card. No network, a null info or a finishing activity notify the
     * listener and stop. Gift type "12" opens the NFC add-card screen and "2" picks up the silent
     * card; both notify the listener first. Other types go to PickUpCardUtil, which receives the
     * listener.
     */
    public static void pickUpPromoCard(PromoUniCardInfo promoUniCardInfo, Activity activity, AddSwipeGiftCardListener addSwipeGiftCardListener) {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            notifyCardAdded(addSwipeGiftCardListener);
            SecureKeyboardUtil.showToast(activity, activity.getResources().getString(R.string.nfc_remove_card_error_no_network_failed));
        } else if (promoUniCardInfo == null || activity.isFinishing()) {
            notifyCardAdded(addSwipeGiftCardListener);
        } else {
            // ACTIVE_CARD_TYPES is reset, so reportActiveEvent reacts only to this pick-up.
            ACTIVE_CARD_TYPES.clear();
            if ("12".equals(promoUniCardInfo.getGiftType())) {
                notifyCardAdded(addSwipeGiftCardListener);
                ACTIVE_CARD_TYPES.put("12", "12");
                Intent safeIntent = new SafeIntent(new Intent());
                safeIntent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
                ActivityUtil.setIntentPackage(safeIntent, activity.getPackageName());
                safeIntent.putExtra("key_nfc_add_card_type", 2);
                SafeStartTransActivityUtil.startActivity(activity, safeIntent);
            } else if ("2".equals(promoUniCardInfo.getGiftType())) {
                notifyCardAdded(addSwipeGiftCardListener);
                PickUpCardUtil.pickUpQuietCard(activity, promoUniCardInfo.getBankIssuerID());
            } else if (supportedIssuerMap == null || !"11".equals(promoUniCardInfo.getGiftType()) || !new BindBusCardSwichClickOperator(activity).jumpTo3rdIfNeeded(supportedIssuerMap.get(promoUniCardInfo.getCardID()))) {
                // The result of queryIssuerInfo goes straight to buildTrafficCardListItem, which
                // needs a non-null issuer.
                TrafficCardListItem trafficCardListItem = buildTrafficCardListItem(WalletCardInfoDBManager.getInstance(BaseCommonContext.a()).queryIssuerInfo(promoUniCardInfo.getBankIssuerID()), promoUniCardInfo);
                ACTIVE_CARD_TYPES.put(trafficCardListItem.getIssuerId(), trafficCardListItem.getIssuerId());
                if (!"0".equals(promoUniCardInfo.getGiftType()) || !isNoPrePayCard(promoUniCardInfo.getBankIssuerID())) {
                    PickUpCardUtil.pickUpActivityCard(activity, "from_view_double_click_swipe", trafficCardListItem, addSwipeGiftCardListener);
                } else {
                    // No-prepay cards of gift type 0 get card status 38 and go through
                    // PickUpCardUtil.pickUpNoPrePayPromoCard instead of pickUpActivityCard.
                    trafficCardListItem.setCardStatus(38);
                    PickUpCardUtil.pickUpNoPrePayPromoCard(activity, trafficCardListItem, addSwipeGiftCardListener);
                }
            }
        }
    }

    /**
     * Resolves the multi-language title. If it contains '#', every '#' is replaced with the
     * issuer's display name, or with the first "traffic_card" string when the issuer is not
     * cached. Example: "Get # free" with name "N" gives "Get N free".
     */
    public static String getIssuerDisplayTitle(Context context, String issuerId, String title) {
        String showTitle = MultiLangOperate.getInstance(context).resolveMultiLangName(title);
        if (!showTitle.contains("#")) {
            return showTitle;
        }
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(BaseCommonContext.a()).getIssuerInfoMap().get(issuerId);
        String cardName;
        if (issuerInfoItem != null) {
            cardName = OpenCardAndRechargeUtils.getIssuerDisplayName(BaseCommonContext.a(), issuerInfoItem, issuerInfoItem.getName());
        } else {
            String[] trafficCardNames = context.getResources().getStringArray(R.array.traffic_card);
            cardName = trafficCardNames != null && trafficCardNames.length > 0 ? trafficCardNames[0] : "";
        }
        // 标题中的 # 替换为卡名
        return showTitle.replace("#", cardName);
    }

    /**
     * Marks the item as no-prepay and sets its buttons, face mark and protocol synchronously. Only
     * a non-null condition starts the privilege query, whose callback completes bit 32; callers
     * passing null complete no bit.
     */
    public static void queryNoPrePayPromoCardInfo(@NonNull GiftCardListItem giftCardListItem, MultiCondition multiCondition) {
        LogTransUtil.info(LOG_TAG, "queryNoPrePayPromoCardInfo...");
        giftCardListItem.setNoPrePayPromoCard(true);
        giftCardListItem.setShowLeftButton(ResourceUtil.getFormattedStringById(R.string.transportation_no_need_card, ""));
        giftCardListItem.setShowRightButton(ResourceUtil.getFormattedStringById(R.string.transportation_activate_now, ""));
        String issuerId = giftCardListItem.getIssuerId();
        giftCardListItem.setCardFaceMark(NoPrePayCardUtil.getCreditCardDescription(issuerId));
        giftCardListItem.setProtocolInfo(getNoPrePayProtocolInfo(giftCardListItem.getIssuerId()));
        if (multiCondition == null) {
            LogTransUtil.info(LOG_TAG, "queryNoPrePayPromoCardInfo, condition is null, break queryNoPrePayPromoCardPrivilegeAndBenefits.");
            return;
        }
        queryNoPrePayPromoPrivilege(issuerId, promoUniCardInfo -> applyPrivilegeBenefits(giftCardListItem, multiCondition, promoUniCardInfo));
    }

    /**
     * Returns "" unless the discount flag is set and the issuer is found in the cache or the
     * database. The language key is resolved; if resolution returns the key unchanged, the raw
     * ride discount is used. An empty or null discount is returned as it is; otherwise it fills
     * the discount description string.
     */
    public static String getDiscountStr(Context context, GiftDiscountInfo giftDiscountInfo, String str) {
        String discount;
        if (!giftDiscountInfo.isDiscount()) {
            return "";
        }
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfoMap().get(str);
        if (issuerInfoItem == null) {
            LogTransUtil.info(LOG_TAG, "getDiscountStr from issuer db");
            issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(str);
        }
        if (issuerInfoItem == null) {
            return "";
        }
        if (TextUtils.isEmpty(issuerInfoItem.getRideDiscountLangKey())) {
            discount = issuerInfoItem.getRideDiscount();
        } else {
            discount = MultiLangOperate.getInstance(context).resolveMultiLangName(issuerInfoItem.getRideDiscountLangKey());
            if (TextUtils.equals(discount, issuerInfoItem.getRideDiscountLangKey())) {
                discount = issuerInfoItem.getRideDiscount();
            }
        }
        if (TextUtils.isEmpty(discount)) {
            return discount;
        }
        return context.getString(R.string.transportation_discount_description, discount);
    }

    /**
     * Answers from noPrePayPrivilegeCache when the issuer is there. Otherwise it runs the
     * icon-config query, then onPrivilegesLoaded and onBenefitsLoaded, which fills the cache. A
     * null callback only logs.
     */
    public static void queryNoPrePayPromoPrivilege(String str, WalletResultCallBack<PromoUniCardInfo> walletResultCallBack) {
        if (walletResultCallBack == null) {
            LogTransUtil.error(LOG_TAG, "queryNoPrePayPromoCardPrivilegeAndBenefits, callback is null.");
            return;
        }
        PromoUniCardInfo promoUniCardInfo = new PromoUniCardInfo();
        ConcurrentHashMap<String, GiftCardListItem> privilegeCache = noPrePayPrivilegeCache;
        if (privilegeCache != null) {
            GiftCardListItem giftCardListItem = privilegeCache.get(str);
            if (giftCardListItem != null) {
                promoUniCardInfo.setListPrivileges(giftCardListItem.getListPrivileges());
                promoUniCardInfo.setBenefitsInfo(giftCardListItem.getBenefitsInfo());
                walletResultCallBack.onResult(promoUniCardInfo);
                LogTransUtil.info(LOG_TAG, "queryNoPrePayPromoCardPrivilegeAndBenefits, read noPrePayPromoCard privileges and benefits cache.");
                return;
            }
        }
        PayBenefitsUtil.queryMyfIconConfig(str, list -> onPrivilegesLoaded(promoUniCardInfo, str, walletResultCallBack, list));
    }

    /**
     * Reads the promo list stored under "promo_card_data_key" as a JSON array and never returns
     * null. A bad item is skipped; a JSONException ends parsing and returns the items parsed so
     * far.
     */
    @NonNull
    public static List<CardListItem> queryPromoCardFromCache() {
        String cacheJson = UserCenterPreferences.getInstance(BaseCommonContext.a()).getString("promo_card_data_key", "");
        if (TextUtils.isEmpty(cacheJson)) {
            return new ArrayList<>(0);
        }
        List<CardListItem> arrayList = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JSONArray jSONArray = new JSONArray(cacheJson);
            for (int i = 0; i < jSONArray.length(); i++) {
                String itemJson = jSONArray.get(i).toString();
                try {
                    if (itemJson.contains(KEY_GIFT_TYPE)) {
                        arrayList.add(gson.fromJson(itemJson, GiftCardListItem.class));
                    } else {
                        arrayList.add(gson.fromJson(itemJson, PromoCardListItem.class));
                    }
                } catch (JsonSyntaxException e) {
                    LogTransUtil.error(LOG_TAG, "queryPromoCardToCache JsonSyntaxException");
                }
            }
        } catch (JSONException e) {
            LogTransUtil.error(LOG_TAG, "queryPromoCardToCache JSONException, remove sp.");
            UserCenterPreferences.getInstance(BaseCommonContext.a()).q("promo_card_data_key");
        }
        LogTransUtil.info(LOG_TAG, "queryPromoCardToCache size: " + arrayList.size());
        return arrayList;
    }

    /**
     * Looks up the issuer in the cache, then in the database; a missing issuer gives "". Traffic
     * scope 2 (TRAFFIC_SCOPE_MOT) selects the MOT text, and any other or null scope selects the
     * MOC text.
     */
    public static String getMotOrMocStr(Context context, GiftDiscountInfo giftDiscountInfo, String str) {
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfoMap().get(str);
        if (issuerInfoItem == null) {
            LogTransUtil.info(LOG_TAG, "getMotOrMoc from issuer db");
            issuerInfoItem = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(str);
        }
        if (issuerInfoItem == null) {
            return "";
        }
        if (issuerInfoItem.getTrafficScope() != null && issuerInfoItem.getTrafficScope().intValue() == TRAFFIC_SCOPE_MOT.intValue()) {
            return MultiLangOperate.getInstance(context).resolveMultiLangName(giftDiscountInfo.getTrafficScopeMot());
        }
        return MultiLangOperate.getInstance(context).resolveMultiLangName(giftDiscountInfo.getTrafficScopeMoc());
    }

    /**
     * Builds the agreement for a no-prepay issuer from the first bus agreement, with "《" and "》"
     * stripped from the title; without an agreement, protocolNo is "-1". A missing URL falls back
     * to the cached issuer's agreement URL and title while protocolNo stays the same. An uncached
     * issuer then gives an empty PromoProtocolInfo, as does an empty issuer id.
     */
    public static PromoProtocolInfo getNoPrePayProtocolInfo(String str) {
        if (StringUtil.isEmpty(str)) {
            return new PromoProtocolInfo();
        }
        List<BusAgreementInfo> agreementInfos = QueryLicenseUtil.parseBusAgreements(str);
        BusAgreementInfo busAgreementInfo = ListUtils.b(agreementInfos) ? null : agreementInfos.get(0);
        String protocolNo;
        String url;
        String title;
        if (busAgreementInfo != null) {
            protocolNo = busAgreementInfo.getAgreementId();
            url = busAgreementInfo.getUrl();
            title = busAgreementInfo.getTitle();
            if (!StringUtil.isEmpty(title, true)) {
                title = title.replaceAll("[《》]", "");
            }
        } else {
            protocolNo = "-1";
            title = "";
            url = "";
        }
        if (StringUtil.isEmpty(url)) {
            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(BaseCommonContext.a()).getIssuerInfo(str);
            if (issuerInfoItem == null) {
                LogTransUtil.warn(LOG_TAG, "getNoPrePayCardProtocolInfo, query cacheIssuerInfoItem " + str + " protocol info is null.");
                return new PromoProtocolInfo();
            }
            url = issuerInfoItem.getAgreementUrl();
            title = issuerInfoItem.getAgreementTitle();
            if (!StringUtil.isEmpty(title, true)) {
                title = title.replaceAll("[《》]", "");
            }
        }
        PromoProtocolInfo promoProtocolInfo = new PromoProtocolInfo();
        promoProtocolInfo.setProtocolContent(ResourceUtil.getFormattedStringById(R.string.transportation_card_agreement_read_global, "", title));
        promoProtocolInfo.setProtocolName(title);
        promoProtocolInfo.setProtocolTitle(ResourceUtil.getFormattedStringById(R.string.nfc_open_buscard_instruction, ""));
        promoProtocolInfo.setProtocolUrl(url);
        promoProtocolInfo.setProtocolNo(protocolNo);
        promoProtocolInfo.setAgree(BusCardCommonUtil.isAutoAgreeProtocol(str));
        return promoProtocolInfo;
    }

    /**
     * Reconciles the cached promo list with the server activity cards and rewrites it when a
     * different card should show. It stops early when the account has a silent TA card, when
     * neither list has data, or when the filtered card matches the cached one.
     */
    public static void refreshCachePromo(List<ActivityCardInfo> list) {
        LogTransUtil.info(LOG_TAG, "refreshCachePromo...");
        if (findSilentPromoCard(WalletTaManager.getInstance(BaseCommonContext.a()).getAllCards()) != null) {
            LogTransUtil.info(LOG_TAG, "refreshCachePromo has silence card");
            return;
        }
        List<CardListItem> cachePromoCards = queryPromoCardFromCache();
        if (ListUtils.b(list) && ListUtils.b(cachePromoCards)) {
            LogTransUtil.info(LOG_TAG, "refreshCachePromo empty");
            return;
        }
        GiftCardListItem cacheGiftCard = null;
        if (!ListUtils.b(cachePromoCards)) {
            for (CardListItem cardListItem : cachePromoCards) {
                if (cardListItem instanceof GiftCardListItem) {
                    cacheGiftCard = (GiftCardListItem) cardListItem;
                    break;
                }
            }
        }
        boolean isActivityGift = cacheGiftCard != null && !"2".equals(cacheGiftCard.getGiftType()) && !"11".equals(cacheGiftCard.getGiftType()) && !"12".equals(cacheGiftCard.getGiftType());
        // When ListUtils.b(list) holds and the cache has an activity gift, the cached item is
        // deleted without filtering.
        if (ListUtils.b(list) && isActivityGift) {
            LogTransUtil.info(LOG_TAG, "refreshCachePromo empty delete cache promo");
            PromoCardOperate.deletePromoItem(cacheGiftCard.getIssuerId());
            return;
        }
        // When there is no candidate, a cached activity gift is removed, together with its TA
        // entry for a no-prepay issuer; other cached kinds are kept.
        ActivityCardGroup group = filterActivityCard(list, cacheGiftCard);
        if (group == null || ActivityCardGroup.getActivityCard(group) == null) {
            if (isActivityGift) {
                if (isNoPrePayCard(cacheGiftCard.getIssuerId())) {
                    LogTransUtil.info(LOG_TAG, "refreshCachePromo filter empty delete cache and TA promo");
                    removeNoPrePayPromoCardFromTa(cacheGiftCard.getIssuerId());
                } else {
                    LogTransUtil.info(LOG_TAG, "refreshCachePromo filte empty delete cache promo");
                }
                PromoCardOperate.deletePromoItem(cacheGiftCard.getIssuerId());
            }
            return;
        }
        ActivityCardInfo activityCard = ActivityCardGroup.getActivityCard(group);
        // For the same issuer the cache is kept, but a no-prepay card without the flag is passed
        // to recoverNoPrePayCard. A cached silent card (gift "2") is kept as well.
        if (cacheGiftCard != null) {
            if (TextUtils.equals(activityCard.getIssuerId(), cacheGiftCard.getIssuerId())) {
                if (!ActivityCardGroup.isFlagged(group) && isNoPrePayCard(activityCard.getIssuerId())) {
                    LogTransUtil.info(LOG_TAG, "refreshCachePromo, cache is a same card, rejoin to TA.");
                    recoverNoPrePayCard(activityCard.getIssuerId(), activityCard.getGiftType());
                    return;
                }
                LogTransUtil.info(LOG_TAG, "refreshCachePromo, cache is a same card");
                return;
            }
            if ("2".equals(cacheGiftCard.getGiftType())) {
                LogTransUtil.info(LOG_TAG, "refreshCachePromo, cache is a silent card");
                return;
            }
        }
        // Loads the static supported map through QuerySupportedTrafficCardListTask when no
        // instance has done so yet.
        if (supportedIssuerMap == null) {
            QuerySupportedCardListTask<SupportedTrafficCardListItem> querySupportedTrafficCardListTask = new QuerySupportedTrafficCardListTask(BaseCommonContext.a(), AccountComonUtil.isChinaByContext(BaseCommonContext.a()));
            LogTransUtil.info(LOG_TAG, "refreshCachePromo, querySupportIssuers has cache load");
            supportedIssuerMap = querySupportedTrafficCardListTask.getSupportedCardList();
        }
        if (!isLocalDeviceSupport(activityCard.getIssuerId(), supportedIssuerMap)) {
            LogTransUtil.info(LOG_TAG, "refreshCachePromo issuer not support");
            return;
        }
        // Puts a city-less expiry only if filterActivityCard did not already put one with the
        // city.
        String cacheKey = activityCard.getIssuerId() + activityCard.getGiftType();
        if (!EXPIRE_TIME_CACHE.containsKey(cacheKey)) {
            EXPIRE_TIME_CACHE.put(cacheKey, "NA;" + TimeUtil.parseTimeMillis(activityCard.getExpireTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        GiftCardListItem giftCardListItem = getPromoCardListItem(activityCard, "");
        if (giftCardListItem == null) {
            return;
        }
        if (swipeGiftSwitch == null) {
            loadPromoSwitch();
        }
        if (!checkShowDeleteCard(KEY_DELETE_GIFT_CARD_INTERVAL, activityCard.getIssuerId())) {
            LogTransUtil.info(LOG_TAG, "refreshCachePromo has delete not show: " + activityCard.getIssuerId());
            return;
        }
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.a()).queryIssuerInfo(giftCardListItem.getIssuerId());
        if (issuerInfoItem == null) {
            LogTransUtil.info(LOG_TAG, "refreshCachePromo get issuer info empty");
            return;
        }
        CardProductInfoItem cardProductInfoItem = WalletCardInfoDBManager.getInstance(BaseCommonContext.a()).queryCardProductInfo(issuerInfoItem.getAppletAid());
        if (cardProductInfoItem == null) {
            LogTransUtil.info(LOG_TAG, "refreshCachePromo get product empty");
            return;
        }
        giftCardListItem.setFaceUrl(cardProductInfoItem.getPictureUrl());
        prepareCardDisplay(BaseCommonContext.a(), giftCardListItem);
        // The cached gift card is replaced by the new one and other cached items stay. The chosen
        // expiry is then written and EXPIRE_TIME_CACHE cleared.
        if (cacheGiftCard != null) {
            cachePromoCards.remove(cacheGiftCard);
        }
        cachePromoCards.add(giftCardListItem);
        if (isNoPrePayCard(activityCard.getIssuerId())) {
            recoverNoPrePayCard(activityCard.getIssuerId(), activityCard.getGiftType());
        }
        PromoCardOperate.savePromoCardDataToSp(cachePromoCards);
        UserCenterPreferences.getInstance(BaseCommonContext.a()).putString("traffic_gift_card_expire_time", EXPIRE_TIME_CACHE.get(cacheKey));
        EXPIRE_TIME_CACHE.clear();
        LogTransUtil.info(LOG_TAG, "refreshCachePromo done.");
    }

    /**
     * Builds a GiftCardListItem from the "cardInfoTemplates" dictionary. The template name comes
     * from the gift type: "1" gives "freeGiftCard", "2" gives "quiescentCard", "0" and "3" give
     * "giftCard", and any other type or a null card uses the caller's str. Example:
     * ("COMMON_ISSUERID", "12") with "multiCard" uses the "multiCard" template. Returns null when
     * the template is empty or not valid JSON.
     */
    public static GiftCardListItem getPromoCardListItem(ActivityCardInfo activityCardInfo, String str) {
        String giftType = activityCardInfo != null ? activityCardInfo.getGiftType() : "";
        boolean isNoPrePay = false;
        if ("1".equals(giftType)) {
            str = "freeGiftCard";
        } else if ("2".equals(giftType)) {
            str = "quiescentCard";
        } else if ("0".equals(giftType)) {
            isNoPrePay = isNoPrePayCard(activityCardInfo.getIssuerId());
            str = "giftCard";
        } else if ("3".equals(giftType)) {
            str = "giftCard";
        }
        LogTransUtil.info(LOG_TAG, "getPromoCardListItem json start");
        String templateJson = GetDicUtil.getDicData("cardInfoTemplates", str);
        LogTransUtil.info(LOG_TAG, "getPromoCardListItem json end");
        if (TextUtils.isEmpty(templateJson)) {
            LogTransUtil.error(LOG_TAG, "getPromoCardListItem dic empty");
            return null;
        }
        GiftCardListItem giftCardListItem = null;
        try {
            giftCardListItem = new Gson().fromJson(templateJson, GiftCardListItem.class);
            // Every built item gets card group 36 and type 2; the card's issuer, gift type,
            // activity code and free card id overwrite the template's values.
            giftCardListItem.setCardGroup(36);
            giftCardListItem.setType(2);
            giftCardListItem.setNoPrePayPromoCard(isNoPrePay);
            if (activityCardInfo != null) {
                giftCardListItem.setFreeCardId(activityCardInfo.getFreeCardId());
                giftCardListItem.setIssuerId(activityCardInfo.getIssuerId());
                giftCardListItem.setGiftType(activityCardInfo.getGiftType());
                giftCardListItem.setActivityCode(activityCardInfo.getActivityCode());
            }
        } catch (JsonSyntaxException e) {
            LogTransUtil.error(LOG_TAG, "getPromoCardListItem JsonSyntaxException itemName: " + str);
        }
        return giftCardListItem;
    }

    /**
     * Runs refreshCachePromo on a pool thread, so callers don't wait on its database and TA work.
     */
    public static void refreshGiftCardAsync(List<ActivityCardInfo> list) {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "refreshGiftCard", () -> refreshCachePromoStatic(list));
    }

    /**
     * Removes a no-prepay TA entry only when the card found by the issuer's AID has status 38;
     * cards of other statuses for that AID stay.
     */
    public static void removeNoPrePayPromoCardFromTa(String str) {
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(BaseCommonContext.a()).getIssuerInfo(str);
        if (issuerInfoItem == null) {
            LogTransUtil.error(LOG_TAG, "removeNoPrePayPromoCardFromTa, issuerInfo is null.");
            return;
        }
        try {
            BaseCardInfo taCard = WalletTaManager.getInstance(BaseCommonContext.a()).getCardByAid(issuerInfoItem.getAid());
            if (taCard == null || taCard.getCardStatus() != 38) {
                LogTransUtil.info(LOG_TAG, "removeNoPrePayPromoCardFromTa", "remove promo card " + str + " from the TA failed: status not 38.");
                return;
            }
            WalletTaManager.getInstance(BaseCommonContext.a()).removeCard(issuerInfoItem.getAid());
            Router.getCardInfoManager(BaseCommonContext.a()).refreshCardList("transportationCard");
            LogTransUtil.info(LOG_TAG, "removeNoPrePayPromoCardFromTa", "remove promo card " + str + " from the TA succeeded.");
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogTransUtil.logError(LOG_TAG, "removeNoPrePayPromoCardFromTa", "remove promo card " + str + " from the TA failed：WalletTaCardNotExistException");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogTransUtil.logError(LOG_TAG, "removeNoPrePayPromoCardFromTa", "remove promo card " + str + " from the TA failed：WalletTaSystemErrorException");
        }
    }

    /**
     * Client side of giving back a card. An empty issuer id returns without calling resultCall.
     * Otherwise local records are cleared on a worker thread while the server is asked to set
     * status "13" on the free card; the two steps run in no fixed order.
     */
    public static void removeTaAndSpCacheAndNoShow(String str, String str2, String str3, String str4, String str5, ResultCall<ChangeActivityCardStatusResponse> resultCall) {
        LogTransUtil.logInfo(LOG_TAG, "removeTaAndSpCacheAndNoShow, issuerId: " + str + ", activityCode:" + str2 + ", freeCardId:" + str3 + ", gift:" + str4 + ", fromView:" + str5);
        if (StringUtil.isEmpty(str)) {
            LogTransUtil.error(LOG_TAG, "removeTaAndSpCacheAndNoShow, " + str + " cannot null.");
            return;
        }
        LogTransUtil.info(LOG_TAG, "removeTaAndSpCacheAndNoShow, issuerId: " + str);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "removeTaAndSpCacheAndNoShow", () -> deleteGiftCardRecord(str));
        ChangeActivityCardStatusRequest changeActivityCardStatusRequest = new ChangeActivityCardStatusRequest();
        changeActivityCardStatusRequest.setFreeCardId(str3);
        changeActivityCardStatusRequest.setStatus("13");
        changeActivityCardStatusRequest.setGift(str4);
        ActivityManageOperate.changeActivityCardStatus(BaseCommonContext.a(), changeActivityCardStatusRequest, str5, str2, changeActivityCardStatusResponse -> onCardStatusChanged(resultCall, changeActivityCardStatusResponse));
    }

    /**
     * Takes the first row for which ListUtils.b(getRecommendIssuers()) is false and returns its
     * first issuer that neither contains "head" nor is a no-prepay card, else "". Later rows are
     * not searched. Example: ["head1", "N", "C"] where N is a no-prepay card gives "C".
     */
    public static String pickIssuerId(List<RecommandIssuerInfo> list) {
        if (ListUtils.b(list)) {
            return "";
        }
        List<String> issuerIds = null;
        for (RecommandIssuerInfo recommandIssuerInfo : list) {
            issuerIds = recommandIssuerInfo.getRecommendIssuers();
            if (!ListUtils.b(issuerIds)) {
                break;
            }
        }
        if (ListUtils.b(issuerIds)) {
            return "";
        }
        for (String issuerId : issuerIds) {
            if (issuerId.contains("head") || isNoPrePayCard(issuerId)) {
                continue;
            }
            return issuerId;
        }
        return "";
    }

    /**
     * Reports activation once after pickUpPromoCard: a "12" key matches any issuer, otherwise the
     * issuer itself must be a key. The map is cleared after reporting.
     */
    public static void reportActiveEvent(Activity activity, String issuerId) {
        if (!TextUtils.isEmpty(issuerId)) {
            if (!ACTIVE_CARD_TYPES.isEmpty() && (ACTIVE_CARD_TYPES.containsKey("12") || ACTIVE_CARD_TYPES.containsKey(issuerId))) {
                PromoCardHianalyticsUtil.reportPromoCardEvent(activity, "promo_card_active_event_id", issuerId, String.valueOf(2));
                ACTIVE_CARD_TYPES.clear();
            }
        }
    }

    public static Context getContext(SwipeGiftCardDataManager swipeGiftCardDataManager) {
        return swipeGiftCardDataManager.context;
    }

    /**
     * Keeps the distributed activities whose "issuerId" attribute the device supports; the
     * supported map may be loaded here on first use.
     */
    public final List<ActivitiesItem> getSupportActivitiesList() {
        List<ActivitiesItem> supportList = new ArrayList<>();
        if (ListUtils.b(supportActivities)) {
            return supportList;
        }
        StringBuilder builder = new StringBuilder();
        Map<String, SupportedTrafficCardListItem> supportIssuers = queryLocalSupportIssuers(null);
        for (ActivitiesItem activitiesItem : supportActivities) {
            String issuerId = ActivitiesCardUtil.getActivityAttr(activitiesItem, "issuerId");
            if (isLocalDeviceSupport(issuerId, supportIssuers)) {
                builder.append(issuerId);
                builder.append(" ; ");
                supportList.add(activitiesItem);
            }
        }
        LogTransUtil.info(LOG_TAG, "getSupportActivitiesList supportList issuerIds is " + builder.toString());
        return supportList;
    }

    /**
     * When CommonUtil.isHuaweiPayPhone() is false or AccountComonUtil.isChildAccount() is true, only bit 16 is reported and no
     * query runs.
     */
    public final void getSupportPromoActivities(List<CardListItem> list) {
        if (CommonUtil.isHuaweiPayPhone() && !AccountComonUtil.isChildAccount()) {
            // Bit 16 is completed later by queryPromoActivities; its failure paths complete 48,
            // and its cache path also completes 32.
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "getSupportPromoActivities", () -> queryPromoActivities(list));
            return;
        }
        LogTransUtil.info(LOG_TAG, "getSupportPromoActivities, not huawei pay phone or child account, not support.");
        condition.completeTask(16);
    }

    /**
     * An empty city becomes "NA", and an expiry of 0 becomes now + 172800000 ms. Example: city ""
     * at time T gives "NA;T+172800000". EXPIRE_TIME_CACHE is cleared either way.
     */
    public final void saveGiftCardExpireTime(String city, long expireTime) {
        String encryptedCity = TextUtils.isEmpty(city) ? "NA" : CommonAegisAESManager.getInstance().encryptAegisPersistentString(city);
        long time = expireTime == 0L ? System.currentTimeMillis() + 172800000L : expireTime;
        UserCenterPreferences.getInstance(context).putString("traffic_gift_card_expire_time", encryptedCity + ";" + time);
        EXPIRE_TIME_CACHE.clear();
    }

    public final boolean containsTrafficCard(String str, List<TrafficCardItem> list) {
        boolean isContained = false;
        if (ListUtils.b(list)) {
            return false;
        }
        Iterator<TrafficCardItem> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (TextUtils.equals(str, it.next().getIssuerId())) {
                isContained = true;
                break;
            }
        }
        return isContained;
    }

    /**
     * Takes the face URL from these sources in order: the template's own URL for
     * "COMMON_ISSUERID"; the product picture found in the database by the issuer's applet AID; the
     * server product map looked up with the same AID; otherwise the template URL. The server
     * fallback may start blocking issuer and product queries.
     */
    public final void setCardFaceUrl(GiftCardListItem giftCardListItem) {
        if (giftCardListItem != null) {
            String issuerId = giftCardListItem.getIssuerId();
            if ("COMMON_ISSUERID".equals(issuerId)) {
                giftCardListItem.setFaceUrl(giftCardListItem.getCardFaceUrl());
                return;
            }
            IssuerInfoItem issuerInfoItem = getIssuerInfoItem(issuerId);
            if (issuerInfoItem == null) {
                LogTransUtil.info(LOG_TAG, "setCardFaceUrl issuerInfo empty");
                giftCardListItem.setFaceUrl(giftCardListItem.getCardFaceUrl());
                return;
            }
            CardProductInfoItem cardProductInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryCardProductInfo(issuerInfoItem.getAppletAid());
            if (cardProductInfoItem != null) {
                LogTransUtil.info(LOG_TAG, "setCardFaceUrl from db");
                giftCardListItem.setFaceUrl(cardProductInfoItem.getPictureUrl());
                return;
            }
            CardProductInfoServerItem cardProductInfoServerItem = queryProductInfo(queryIssuerInfo()).get(issuerInfoItem.getAppletAid());
            if (cardProductInfoServerItem != null) {
                giftCardListItem.setFaceUrl(cardProductInfoServerItem.getPictureUrl());
            } else {
                giftCardListItem.setFaceUrl(giftCardListItem.getCardFaceUrl());
            }
        }
    }

    /**
     * Full query path. condition must exist before the tasks start, because they complete its
     * bits. Some tasks complete their bits on the calling thread when the device or account is not
     * eligible. The caller then blocks for up to 8000 ms.
     */
    public final void addTrafficGiftDataInit(List<CardListItem> list) {
        this.waitState = -1;
        this.condition = new MultiCondition(62, () -> notifyAllConditionQueryEnd());
        queryIssuerAndProductInfoAsync();
        queryIssueExtraAsync();
        checkLocationAsync();
        queryRecommendCityAsync();
        getSupportPromoActivities(list);
        getCloudActivityCardAsync();
        LogTransUtil.info(LOG_TAG, "addTrafficGiftData initAllCondition start wait");
        // waitState lets a notification that arrived before this block skip the wait. After one
        // wait, whether woken or timed out, waitState is forced to 0, so the loop runs at most
        // once.
        synchronized (CONDITION_LOCK) {
            try {
                while (this.waitState == -1) {
                    CONDITION_LOCK.wait(8000L);
                    this.waitState = 0;
                    LogTransUtil.warn(LOG_TAG, "addTrafficGiftData initAllCondition wait timeout");
                }
            } catch (InterruptedException e) {
                LogTransUtil.error(LOG_TAG, "addTrafficGiftData initAllCondition wait intercept");
            }
        }
    }

    /**
     * Reduced path used when hasSyncExtra is true. Mask 56 = 8+16+32 covers only cloud cards,
     * distribution and no-prepay, so the location, recommendation and issuer-extra queries are
     * skipped.
     */
    public final void addTrafficGiftDataCondition(List<CardListItem> list) {
        this.waitState = -1;
        this.condition = new MultiCondition(56, () -> notifyConditionQueryEnd());
        queryIssuerAndProductInfoAsync();
        getSupportPromoActivities(list);
        getCloudActivityCardAsync();
        synchronized (CONDITION_LOCK) {
            try {
                while (this.waitState == -1) {
                    CONDITION_LOCK.wait(8000L);
                    this.waitState = 0;
                    LogTransUtil.info(LOG_TAG, "addTrafficGiftData initCondition wait timeout");
                }
            } catch (InterruptedException e) {
                LogTransUtil.error(LOG_TAG, "addTrafficGiftData initCondition wait intercept");
            }
        }
    }

    /**
     * Checks device support against the static map, loading it through
     * QuerySupportedTrafficCardListTask on first use.
     */
    public final boolean isIssuerSupported(String str) {
        return isLocalDeviceSupport(str, queryLocalSupportIssuers(null));
    }

    /**
     * No-prepay issuers always pass, and with no switch loaded every issuer passes. Otherwise the
     * switch must be on, support the wallet version and the device model, and allow the issuer.
     */
    public final boolean isSwitchSupport(String str) {
        if (isNoPrePayCard(str)) {
            LogTransUtil.info(LOG_TAG, "isSwitchSupport NoPrePayCard def true.");
            return true;
        }
        if (swipeGiftSwitch != null && (!swipeGiftSwitch.isSwitchValue()
                || !swipeGiftSwitch.isSupportWalletVersion(BaseCommonContext.a())
                || !swipeGiftSwitch.isSupportDeviceModel())) {
            LogTransUtil.info(LOG_TAG, "isSwitchSupport all not support");
            return false;
        }
        if (swipeGiftSwitch != null && !swipeGiftSwitch.isIssuerAllowed(str)) {
            LogTransUtil.warn(LOG_TAG, "isSwitchSupport false:" + str);
            return false;
        }
        LogTransUtil.info(LOG_TAG, "isSwitchSupport true:" + str);
        return true;
    }

    /**
     * A location refreshed within 12 hours with a city reports bit 2, and bit 4 as well if the
     * city has recommendations. When the permissions, AccountComonUtil.isChina2() or
     * WalletLocationUtil.n() fail, ignoreLocation turns off the recommended card and 6 reports
     * bits 2 and 4 together. Otherwise a fresh location is requested.
     */
    public final void checkLocation() {
        boolean isLocationValid = WalletLocationUtil.isLocationTimestampValid(context, 43200000L);
        String city = this.cityCode = WalletHmsLocationManager.getInstance().getCityCode();
        if (isLocationValid && !TextUtils.isEmpty(city)) {
            LogTransUtil.info(LOG_TAG, "checkLocation notify has city");
            // Bit 2 is completed before the recommendation lookup. Bit 4 is completed here only
            // when the city has recommendations; otherwise queryRecommendCity completes it.
            condition.completeTask(2);
            List<RecommandIssuerInfo> recommends = WalletCardInfoDBManager.getInstance(context).queryRecommandIssuers(this.cityCode);
            if (!ListUtils.b(recommends)) {
                recommendIssuerId = pickIssuerId(recommends);
                LogTransUtil.info(LOG_TAG, "checkLocation notify recommends issuerId: " + recommendIssuerId);
                condition.completeTask(4);
            }
            return;
        }
        if (AccountComonUtil.isChina2() && PermissionsUtil.isPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION")
                && PermissionsUtil.isPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION") && WalletLocationUtil.isLocationEnabled()) {
            LogTransUtil.info(LOG_TAG, "checkLocation start location");
            requestLocation();
            return;
        }
        LogTransUtil.info(LOG_TAG, "checkLocation notify no permission");
        ignoreLocation = true;
        condition.completeTask(6);
    }

    /**
     * Puts noPrePayPromoItem first when the list already holds an item of the same issuer. At
     * index 0 it replaces that item; elsewhere the last such item is removed and the no-prepay
     * item inserted first. Example: [A, B, N'] with N' of the same issuer becomes [N, A, B].
     * Without such an item the list is left unchanged.
     */
    public final void addNoPrePayPromoCard(List<CardListItem> list) {
        GiftCardListItem noPrePayPromoItem = this.noPrePayPromoItem;
        if (noPrePayPromoItem != null && !ListUtils.b(list)) {
            if (TextUtils.equals(list.get(0).getIssuerId(), this.noPrePayPromoItem.getIssuerId())) {
                list.set(0, this.noPrePayPromoItem);
                recordGiveEvent(list.get(0).getIssuerId());
                return;
            }
            // 同一发卡方的卡移到首位
            for (int i = list.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(list.get(i).getIssuerId(), this.noPrePayPromoItem.getIssuerId())) {
                    list.remove(i);
                    list.add(0, this.noPrePayPromoItem);
                    recordGiveEvent(list.get(0).getIssuerId());
                    return;
                }
            }
            return;
        }
        LogTransUtil.warn(LOG_TAG, "addNoPrePayPromoCard no noPrePayCard, noPrePayPromoActive:" + (this.noPrePayPromoItem != null) + ", listPromoCards:" + !ListUtils.b(list));
    }

    /**
     * Picks the user's server activity card and completes 30 (2+4+8+16), which also marks the
     * location, recommendation and distribution bits. When no card is found, only bit 8 is
     * completed. The no-prepay branch leaves bit 32 to its privilege query.
     */
    public final void getCloudActivityCard() {
        LogTransUtil.info(LOG_TAG, "getCloudActivityCard...");
        ActivityCardGroup group = filterActivityCard(new TransportDataQueryManager().fetchActivityCards(context), null);
        if (group == null || ActivityCardGroup.getActivityCard(group) == null) {
            LogTransUtil.info(LOG_TAG, "getCloudActivityCard notify empty");
            condition.completeTask(8);
            return;
        }
        ActivityCardInfo activityCard = ActivityCardGroup.getActivityCard(group);
        // The server expiry is put without a city unless filterActivityCard already put it with
        // the city.
        String cacheKey = activityCard.getIssuerId() + activityCard.getGiftType();
        if (!EXPIRE_TIME_CACHE.containsKey(cacheKey)) {
            EXPIRE_TIME_CACHE.put(cacheKey, "NA;" + TimeUtil.parseTimeMillis(activityCard.getExpireTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        try {
            // A thrown check leaves an empty cloudCardItem, so dealPromoCard adds no card in this
            // run.
            if (!checkShowDeleteCard(KEY_DELETE_GIFT_CARD_INTERVAL, activityCard.getIssuerId())) {
                throw new TrafficCardOperateException(ERROR_CODE_HAS_DELETED, "getCloudActivityCard has delete not show: " + activityCard.getIssuerId());
            }
            if (isNoPrePayCard(activityCard.getIssuerId())) {
                getQueryUserActivityCardForNoPrePay(activityCard);
            } else {
                checkPromoLimit(activityCard.getIssuerId(), "getCloudActivityCard", activityCard.getGiftType(), ActivityCardGroup.isFlagged(group));
                GiftCardListItem giftCardListItem = getPromoCardListItem(activityCard, "");
                this.cloudCardItem = giftCardListItem;
                if (giftCardListItem == null) {
                    LogTransUtil.info(LOG_TAG, "getCloudActivityCard notify empty.");
                    this.cloudCardItem = new GiftCardListItem();
                    condition.completeTask(30);
                    return;
                }
                setCardFaceUrl(giftCardListItem);
                if (this.cloudCardItem.isNoPrePayPromoCard()) {
                    queryNoPrePayPromoCardInfo(this.cloudCardItem, null);
                    recoverNoPrePayCard(this.cloudCardItem.getIssuerId(), this.cloudCardItem.getGiftType());
                }
                if (!queryOnly) {
                    prepareCardDisplay(context, this.cloudCardItem);
                }
            }
            LogTransUtil.info(LOG_TAG, "getCloudActivityCard notify: " + (this.cloudCardItem != null));
        } catch (TrafficCardOperateException e) {
            this.cloudCardItem = new GiftCardListItem();
            LogTransUtil.error(LOG_TAG, "getCloudActivityCard notify errorCode: " + e.getErrorCode());
        }
        condition.completeTask(30);
    }

    /**
     * Worker step of the distribution query. A fresh cached result skips it. Otherwise the start
     * time goes with KEY_LAST_DISTRIBUTE_TIMESTAMP, the activities are fetched, and distributeTask
     * filters them with the location ids. Any failure passes false with KEY_LAST_QUERY_DMP_RESULT
     * and completes 48 (16+32). Success passes true and completes 16 after starting the no-prepay
     * search.
     */
    public final void queryPromoActivities(List<CardListItem> list) {
        LogTransUtil.info(LOG_TAG, "getSupportPromoActivities, start distribute card");
        if (checkCacheDistributeData()) {
            condition.completeTask(32);
            return;
        }
        distributeTask = new DoDistributeCardTask(context, "", WalletHmsLocationManager.getInstance().getCityCode(),
                "from_view_double_click_swipe", new DistributeCallback(list));
        List<String> distributedIssuerIds = distributeTask.getDmpLocationIds();
        // The timestamp goes out before the query, so a failing query still starts the 12-hour
        // reuse window, during which the false result makes checkCacheDistributeData skip new
        // queries.
        NFCPreferences.y(context).n(KEY_LAST_DISTRIBUTE_TIMESTAMP, System.currentTimeMillis());
        QueryActivitiesResponse response = new CommonCardServer(context, "TransportationCard")
                .queryActivities(ActivityManageOperate.createRequest("0", ""));
        if (response.getReturnCode() != 0) {
            LogTransUtil.warn(LOG_TAG, "getSupportPromoActivities notify activities empty, code:" + response.getReturnCode() + ", msg:" + response.getResultDesc());
            NFCPreferences.y(context).j(KEY_LAST_QUERY_DMP_RESULT, false);
            condition.completeTask(48);
            return;
        }
        List<String> issuerIds = new ArrayList<>();
        // Issuer ids from distributeTask.getDmpLocationIds() are passed on to g(); a null or empty result adds
        // none.
        if (!ListUtils.b(distributedIssuerIds)) {
            issuerIds.addAll(distributedIssuerIds);
        }
        List<ActivitiesItem> activities;
        try {
            activities = supportActivities = distributeTask.getActivitiesList(context, response.getActivities(), issuerIds, "from_view_double_click_swipe");
        } catch (TrafficCardOperateException e) {
            LogTransUtil.error(LOG_TAG, "getSupportPromoActivities notify errorCode: " + e.getErrorCode() + "," + e.getMessage());
            NFCPreferences.y(context).j(KEY_LAST_QUERY_DMP_RESULT, false);
            condition.completeTask(48);
            return;
        }
        filterQueryActivitiesForNoPrePayPromo(activities);
        LogTransUtil.info(LOG_TAG, "getSupportPromoActivities notify query dmp success");
        NFCPreferences.y(context).j(KEY_LAST_QUERY_DMP_RESULT, true);
        condition.completeTask(16);
    }

    /**
     * Appends str unless the list is null, str is empty, or str is already present.
     */
    public final void addIfAbsent(List<String> list, String str) {
        if (list == null) {
            return;
        }
        if (!TextUtils.isEmpty(str) && !list.contains(str)) {
            list.add(str);
        }
    }

    /**
     * waitState is set before notifyAll under the same lock, so a caller that is not yet waiting
     * sees 0 and skips the wait.
     */
    public final void notifyAllConditionQueryEnd() {
        synchronized (CONDITION_LOCK) {
            LogTransUtil.info(LOG_TAG, "addTrafficGiftData initAllCondition query end notified");
            waitState = 0;
            CONDITION_LOCK.notifyAll();
        }
    }

    public void addNoPrePayPromoCardToList(List<CardListItem> list) {
        addTrafficGiftDataWithSource(list, "");
    }

    /**
     * Same handshake as notifyAllConditionQueryEnd, for the MultiCondition of the reduced path.
     */
    public final void notifyConditionQueryEnd() {
        synchronized (CONDITION_LOCK) {
            LogTransUtil.info(LOG_TAG, "addTrafficGiftData initCondition query end notified");
            waitState = 0;
            CONDITION_LOCK.notifyAll();
        }
    }

    /**
     * Entry point that fills the caller's list. Nothing happens for a null list or an ineligible
     * device. A silent TA card is added alone and reported with -28000003. Without synced extras
     * the full path runs. With them, an existing recommended TA card ends the flow with -28000002;
     * otherwise the reduced path runs. The query paths block for up to 8000 ms.
     */
    public void addTrafficGiftDataWithSource(List<CardListItem> list, String str) {
        if (list != null && CommonUtil.isHuaweiPayPhone()) {
            LogTransUtil.info(LOG_TAG, "addTrafficGiftData start queryForCache: " + this.queryOnly + ", source:" + str);
            if (swipeGiftSwitch == null) {
                loadPromoSwitch();
            }
            hasSyncExtra = TCRemovablePreferences.getInstance(context).getBoolean("sync_all_issuer_extra_delay", false);
            LogTransUtil.info(LOG_TAG, "addTrafficGiftData start hasSyncExtra: " + hasSyncExtra);
            long currentTimeMillis = System.currentTimeMillis();
            ReportToBiUtil.reportQueryStart(currentTimeMillis, str);
            if (checkSilenceCard(list)) {
                ReportToBiUtil.reportQueryEnd(currentTimeMillis, str, -28000003);
                return;
            }
            if (!hasSyncExtra) {
                addTrafficGiftDataInit(list);
                // addNoPrePayPromoCard must run before dealPromoCard, which appends, because the
                // swap only looks at items already in the list.
                addNoPrePayPromoCard(list);
                dealPromoCard(list);
            } else if (checkLocalRecommendCard()) {
                LogTransUtil.info(LOG_TAG, "addTrafficGiftData has local card");
                ReportToBiUtil.reportQueryEnd(currentTimeMillis, str, -28000002);
                return;
            } else {
                addTrafficGiftDataCondition(list);
                addNoPrePayPromoCard(list);
                dealPromoCard(list);
            }
            ReportToBiUtil.reportQueryEndWithCards(currentTimeMillis, list, str);
        }
    }

    public final void queryIssueExtraInit() {
        queryIssueExtra();
    }

    public final void queryLocalSupportIssuersAsync(Map<String, IssuerInfoServerItem> map) {
        queryLocalSupportIssuers(map);
    }

    /**
     * More than 200 (ISSUER_CACHE_MIN_COUNT) local issuers count as a cache, and only the
     * supported map is built. Otherwise the server issuer list is fetched, the supported map is
     * built from it on another thread, and product info is fetched on this one.
     */
    public final void queryIssuerAndProductInfo() {
        List<IssuerInfoItem> issuerInfoItems = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfos();
        if (!ListUtils.b(issuerInfoItems) && issuerInfoItems.size() > 200) {
            LogTransUtil.info(LOG_TAG, "queryIssuerAndProductInfo has cache");
            queryLocalSupportIssuers(null);
            return;
        }
        LogTransUtil.info(LOG_TAG, "queryIssuerAndProductInfo has no cache");
        Map<String, IssuerInfoServerItem> issuerInfo = queryIssuerInfo();
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "querySupportIssuers", () -> queryLocalSupportIssuersAsync(issuerInfo));
        queryProductInfo(issuerInfo);
    }

    /**
     * Each issuer with mode 2 whose extendInfo JSON has a "productId" becomes one request map; the
     * Set drops identical maps. Invalid JSON is logged and that issuer is skipped.
     */
    public final Set<Map<String, String>> buildProductRequestParams(Map<String, IssuerInfoServerItem> map) {
        Set<Map<String, String>> hashSet = new HashSet<>();
        for (IssuerInfoServerItem issuerInfoServerItem : map.values()) {
            if (issuerInfoServerItem != null && issuerInfoServerItem.getMode().intValue() == 2) {
                String productId;
                try {
                    productId = JSONHelper.optString(new JSONObject(issuerInfoServerItem.getExtendInfo()), "productId");
                } catch (JSONException e) {
                    LogTransUtil.error(LOG_TAG, "buildProductRequest productId empty");
                    productId = "";
                }
                if (!TextUtils.isEmpty(productId)) {
                    hashSet.add(new RequestParam(productId, issuerInfoServerItem.getCardType(), 11, issuerInfoServerItem.getProductType()).convert2Map());
                }
            }
        }
        return hashSet;
    }

    /**
     * Decides whether queryPromoActivities may skip the server. A last distribution older than 12
     * hours gives false. A failed last result completes 16 and skips, and so does an empty
     * distributed issuer. An issuer deleted within the interval sets distributeDeletedItem,
     * completes 22 (2+4+16) and skips. Otherwise the result is false, so a shown issuer is queried
     * again. Example: 5 hours after a success with issuer X not deleted, the result is false.
     */
    public final boolean checkCacheDistributeData() {
        long lastDistributeTime = NFCPreferences.y(this.context).A(KEY_LAST_DISTRIBUTE_TIMESTAMP, 0L);
        if (System.currentTimeMillis() - lastDistributeTime > 43200000L) {
            LogTransUtil.info(LOG_TAG, "checkCacheDistributeData timeout");
            return false;
        } else if (!NFCPreferences.y(this.context).w(KEY_LAST_QUERY_DMP_RESULT, false)) {
            LogTransUtil.info(LOG_TAG, "checkCacheDistributeData query dmp failed");
            this.condition.completeTask(16);
            return true;
        } else {
            String lastIssuerId = NFCPreferences.y(this.context).B(KEY_LAST_DISTRIBUTE_ISSUER_ID, "");
            this.distributeIssuerId = lastIssuerId;
            if (TextUtils.isEmpty(lastIssuerId)) {
                LogTransUtil.info(LOG_TAG, "checkCacheDistributeData notify distribute failed");
                this.condition.completeTask(16);
                return true;
            } else if (checkShowDeleteCard(KEY_DELETE_GIFT_CARD_INTERVAL, this.distributeIssuerId)) {
                return false;
            } else {
                LogTransUtil.info(LOG_TAG, "checkCacheDistributeData notify distribute has deleted");
                this.distributeDeletedItem = new GiftCardListItem();
                this.condition.completeTask(22);
                return true;
            }
        }
    }

    /**
     * A match in any of the four card lists (in service, in cloud, in activity, shared) counts.
     */
    public final boolean hasTrafficCardOfIssuer(String str, QueryTrafficCardListResponse queryTrafficCardListResponse) {
        return containsTrafficCard(str, queryTrafficCardListResponse.cards) || containsTrafficCard(str, queryTrafficCardListResponse.inCloudCards) || containsTrafficCard(str, queryTrafficCardListResponse.inActivityCards) || containsTrafficCard(str, queryTrafficCardListResponse.inShareCards);
    }

    /**
     * Uses the same city lookup as filterActivityCard and keeps the result in cityCode; no city
     * gives false.
     */
    public final boolean checkLocalRecommendCard() {
        this.cityCode = WalletHmsLocationManager.getInstance().getCityCode();
        if (TextUtils.isEmpty(this.cityCode) && WalletLocationUtil.isLocationTimestampValid(this.context, 43200000L)) {
            this.cityCode = WalletLocationUtil.getLocationCitycode(this.context);
        }
        if (TextUtils.isEmpty(this.cityCode)) {
            LogTransUtil.info(LOG_TAG, "checkLocalRecommendCard cityCode empty");
            return false;
        }
        return !TextUtils.isEmpty(checkRecommendCardFromTa(this.cityCode, this.taCards));
    }

    /**
     * A non-zero update time makes it read every recommendation row from the database. Otherwise
     * the server is asked with timestamp 0; bit 4 is completed before the rows are inserted, and
     * the rows are inserted only for return code 0.
     */
    public final void queryRecommendCity() {
        long recommendTimestamp = WalletCardInfoDBManager.getInstance(this.context).getRecommendIssuerUpdateTime();
        if (recommendTimestamp != 0L) {
            LogTransUtil.info(LOG_TAG, "queryRecommendCity has cache notify: " + recommendTimestamp);
            this.recommendIssuers = WalletCardInfoDBManager.getInstance(this.context).queryAllRecommandIssuers();
            this.condition.completeTask(4);
            return;
        }
        QueryRecommandIssuerRequest queryRecommandIssuerRequest = new QueryRecommandIssuerRequest();
        queryRecommandIssuerRequest.setTimeStamp(recommendTimestamp);
        QueryRecommandIssuerResponse queryRecommandIssuer = new TransportCommonCardServer(this.context).queryRecommandIssuer(queryRecommandIssuerRequest);
        this.recommendIssuers = queryRecommandIssuer.getData();
        LogTransUtil.info(LOG_TAG, "queryRecommendCity notify returnCode: " + queryRecommandIssuer.returnCode);
        this.condition.completeTask(4);
        if (queryRecommandIssuer.returnCode == 0) {
            WalletCardInfoDBManager.getInstance(this.context).insertRecommandIssuers(queryRecommandIssuer.getData());
        }
    }

    public final void checkLocationAsync() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "checkLocation", () -> checkLocation());
    }

    /**
     * Throws when the issuer may not be shown: the switch is off; for an empty gift type (the
     * recommended-card path), a card of the issuer is in any cached card list; or, unless flagged,
     * a local card key contains issuerId + ";" or the device does not support the issuer. An empty
     * issuer id passes.
     */
    public final void checkPromoLimit(String issuerId, String method, String giftType, boolean isFlagged) throws TrafficCardOperateException {
        LogTransUtil.info(LOG_TAG, "checkPromoLimit start method: " + method + ", issuerId: " + issuerId);
        if (TextUtils.isEmpty(issuerId)) {
            return;
        }
        if (!isSwitchSupport(issuerId)) {
            throw new TrafficCardOperateException(ERROR_CODE_SWITCH_OFF, method + " switch not support");
        }
        QueryTrafficCardListResponse response = new TransportDataQueryManager().getCachedCardListResponse();
        if (TextUtils.isEmpty(giftType) && response != null && hasTrafficCardOfIssuer(issuerId, response)) {
            throw new TrafficCardOperateException(ERROR_CODE_HAS_CLOUD_CARD, method + " has cloud card: " + issuerId);
        }
        if (!isFlagged) {
            if (ActivitiesCardUtil.buildTrafficCardKeys().toString().contains(issuerId + ";")) {
                throw new TrafficCardOperateException(ERROR_CODE_HAS_LOCAL_CARD, method + " has local card: " + issuerId);
            }
            if (!isIssuerSupported(issuerId)) {
                throw new TrafficCardOperateException(ERROR_CODE_SWITCH_OFF, "recommend not support");
            }
        }
        LogTransUtil.info(LOG_TAG, "checkPromoLimit end method: " + method + ", issuerId: " + issuerId);
    }

    /**
     * Adds the account's silent TA card as a gift type "2" item. The result starts as true, and a
     * TrafficCardOperateException (deleted within the interval, or switch off) keeps it true
     * without adding anything. It is false only when there is no silent card or no template.
     */
    public final boolean checkSilenceCard(List<CardListItem> list) {
        boolean hasSilenceCard = true;
        try {
            BaseCardInfo silentPromoCard = findSilentPromoCard(this.taCards);
            if (silentPromoCard == null) {
                return false;
            }
            if (!checkShowDeleteCard(KEY_DELETE_SILENCE_CARD_INTERVAL, silentPromoCard.getBankIssuerId())) {
                throw new TrafficCardOperateException(ERROR_CODE_HAS_DELETED, "silence card has delete not show");
            }
            if (!isSwitchSupport(silentPromoCard.getBankIssuerId())) {
                throw new TrafficCardOperateException(ERROR_CODE_SWITCH_OFF, "silence card switch not support");
            }
            GiftCardListItem promoCardListItem = getPromoCardListItem(new ActivityCardInfo(silentPromoCard.getBankIssuerId(), "2"), "");
            setCardFaceUrl(promoCardListItem);
            if (!this.queryOnly) {
                prepareCardDisplay(this.context, promoCardListItem);
            }
            if (promoCardListItem != null) {
                list.add(promoCardListItem);
                LogTransUtil.info(LOG_TAG, "checkSilenceCard add success");
                recordGiveEvent(promoCardListItem.getIssuerId());
            } else {
                hasSilenceCard = false;
            }
        } catch (TrafficCardOperateException e) {
            LogTransUtil.error(LOG_TAG, "checkSilenceCard errorCode: " + e.getErrorCode());
        }
        return hasSilenceCard;
    }

    /**
     * Appends at most one card, in this priority: the cloud card; nothing after a recently deleted
     * distribution; distribution; then the recommended or common card. On the full path, a
     * recommended TA card stops everything.
     */
    public final void dealPromoCard(List<CardListItem> list) {
        if (!hasSyncExtra && checkLocalRecommendCard()) {
            LogTransUtil.info(LOG_TAG, "dealPromoCard, not sync extra and local recommend card available.");
            return;
        }
        GiftCardListItem cloudCardItem = this.cloudCardItem;
        if (cloudCardItem != null) {
            // An empty gift type marks a failed cloud check; only the default expiry is saved.
            if (TextUtils.isEmpty(cloudCardItem.getGiftType())) {
                LogTransUtil.info(LOG_TAG, "dealPromoCard, cloud card gift type is empty.");
                saveGiftCardExpireTime(this.cityCode, 0L);
                return;
            }
            list.add(this.cloudCardItem);
            LogTransUtil.info(LOG_TAG, "dealPromoCard, add cloud card");
            // The expiry written is the one filterActivityCard or getCloudActivityCard put under
            // issuerId + giftType.
            UserCenterPreferences.getInstance(BaseCommonContext.a()).putString("traffic_gift_card_expire_time", EXPIRE_TIME_CACHE.get(this.cloudCardItem.getIssuerId() + this.cloudCardItem.getGiftType()));
            EXPIRE_TIME_CACHE.clear();
            recordGiveEvent(this.cloudCardItem.getIssuerId());
        } else if (this.distributeDeletedItem != null) {
            LogTransUtil.warn(LOG_TAG, "dealPromoCard distribute end");
        } else if (!ListUtils.b(this.supportActivities) && this.distributeTask != null) {
            try {
                LogTransUtil.info(LOG_TAG, "dealPromoCard, distribute filter start");
                List<ActivitiesItem> supportActivitiesList = getSupportActivitiesList();
                // The filtered activities are sorted, the request issuer is taken from them, and a
                // recently deleted issuer stops distribution. A distributed card is added in
                // DistributeCallback, which queryPromoActivities gave to the task.
                List<ActivitiesItem> filteredActivities = this.distributeTask.filterActivitiesItems(this.context, "from_view_double_click_swipe", this.supportActivities, supportActivitiesList);
                filteredActivities.sort(new DateActivityCardComparator<>(ActivitiesItem.class));
                this.distributeIssuerId = ActivitiesCardUtil.getRequestIssuerId(filteredActivities);
                if (!checkShowDeleteCard(KEY_DELETE_GIFT_CARD_INTERVAL, this.distributeIssuerId)) {
                    LogTransUtil.info(LOG_TAG, "dealPromoCard distribute notify delete");
                    saveGiftCardExpireTime(this.distributeTask.getCityCode(), 0L);
                    return;
                }
                LogTransUtil.info(LOG_TAG, "dealPromoCard distribute end");
                this.distributeTask.prepareDistribute(filteredActivities);
            } catch (TrafficCardOperateException e) {
                LogTransUtil.error(LOG_TAG, "dealPromoCard distribute failed, code:" + e.getErrorCode());
                addCommonPromoCard(list);
            }
        } else {
            LogTransUtil.warn(LOG_TAG, "dealPromoCard, no support:" + ListUtils.b(this.supportActivities) + "|" + (this.distributeTask == null));
            addCommonPromoCard(list);
        }
    }

    /**
     * Both callbacks go to onLocationNotify, which reads the city again and completes the location
     * bits.
     */
    public final void requestLocation() {
        WalletHmsLocationManager.getInstance().requestLocation(this.context, LOG_TAG, true, new WalletLocationCallBack() {
            @Override
            public void onFail(int i) {
                LogTransUtil.error(LOG_TAG, "requestLocation fail code = " + i);
                SwipeGiftCardDataManager.notifyLocationResult(SwipeGiftCardDataManager.this);
            }

            @Override
            public void onSuccess() {
                LogTransUtil.info(LOG_TAG, "requestLocation success");
                SwipeGiftCardDataManager.notifyLocationResult(SwipeGiftCardDataManager.this);
            }
        });
    }

    /**
     * A city completes only bit 2 and leaves bit 4 to queryRecommendCity; no city completes bits 2
     * and 4 together through 6.
     */
    public final void onLocationNotify() {
        this.cityCode = WalletHmsLocationManager.getInstance().getCityCode();
        LogTransUtil.info(LOG_TAG, "deal location notify: " + (!TextUtils.isEmpty(this.cityCode)));
        if (TextUtils.isEmpty(this.cityCode)) {
            this.condition.completeTask(6);
        } else {
            this.condition.completeTask(2);
        }
    }

    /**
     * Turns an activity whose "noPrepayFlag" attribute parses as true into a gift type "0"
     * no-prepay item from the "giftCard" template; otherwise returns null.
     */
    @Nullable
    public final GiftCardListItem filterNoPrePayCardActivities(ActivitiesItem activitiesItem) {
        if (activitiesItem == null) {
            return null;
        }
        if (!Boolean.parseBoolean(ActivitiesCardUtil.getActivityAttr(activitiesItem, "noPrepayFlag"))) {
            LogTransUtil.info(LOG_TAG, "filterNoPrePayCardActivities error: noPrepayFlag is false");
            return null;
        }
        GiftCardListItem promoCardListItem = getPromoCardListItem(new ActivityCardInfo(ActivitiesCardUtil.getActivityAttr(activitiesItem, "issuerId"), "0"), "giftCard");
        if (promoCardListItem == null) {
            LogTransUtil.warn(LOG_TAG, "filterNoPrePayCardActivities, getPromoCardListItem data is null.");
            return null;
        } else if (!"0".equals(promoCardListItem.getGiftType())) {
            LogTransUtil.warn(LOG_TAG, "filterNoPrePayCardActivities, not giftType(0)");
            return null;
        } else {
            promoCardListItem.setNoPrePayPromoCard(true);
            LogTransUtil.info(LOG_TAG, "filterNoPrePayCardActivities, get promo data success, cardType(0).");
            return promoCardListItem;
        }
    }

    public final void queryIssueExtraAsync() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryIssueExtra", () -> queryIssueExtraInit());
    }

    /**
     * Takes the first activity that yields a no-prepay item. Without one, bit 32 is completed
     * here; with one, its privilege query completes it.
     */
    public final void filterQueryActivitiesForNoPrePayPromo(List<ActivitiesItem> list) {
        if (ListUtils.b(list)) {
            LogTransUtil.warn(LOG_TAG, "filterQueryActivitiesForNoPrePayPromoCard, listSupportActivities is empty");
            this.condition.completeTask(32);
            return;
        }
        GiftCardListItem giftCardListItem = null;
        for (ActivitiesItem activitiesItem : list) {
            giftCardListItem = filterNoPrePayCardActivities(activitiesItem);
            if (giftCardListItem != null) {
                break;
            }
        }
        this.noPrePayPromoItem = giftCardListItem;
        if (giftCardListItem == null) {
            LogTransUtil.warn(LOG_TAG, "filterQueryActivitiesForNoPrePayPromoCard, no support noPrePayPromoCard GiftCardListItem");
            this.condition.completeTask(32);
            return;
        }
        setCardFaceUrl(giftCardListItem);
        queryNoPrePayPromoCardInfo(this.noPrePayPromoItem, this.condition);
    }

    public final void queryIssuerAndProductInfoAsync() {
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryIssuerAndProductInfo", () -> queryIssuerAndProductInfo());
    }

    /**
     * Lazy, double-checked load of the full issuer list with timestamp 0. A failure returns an
     * empty map that is not stored, so the next call queries again.
     */
    public final Map<String, IssuerInfoServerItem> queryIssuerInfo() {
        LogTransUtil.info(LOG_TAG, "queryIssuerInfo start");
        if (this.issuerInfoMap != null) {
            LogTransUtil.info(LOG_TAG, "queryIssuerInfo has inited");
            return this.issuerInfoMap;
        }
        synchronized (ISSUER_INFO_LOCK) {
            if (this.issuerInfoMap == null) {
                QueryIssuerInfoRequest queryIssuerInfoRequest = new QueryIssuerInfoRequest();
                queryIssuerInfoRequest.timeStamp = 0L;
                QueryIssuerInfoResponse queryIssuerInfo = new CommonCardServer(this.context, "Wallet").queryIssuerInfo(queryIssuerInfoRequest);
                LogTransUtil.info(LOG_TAG, "queryIssuerInfo returnCode: " + queryIssuerInfo.returnCode);
                if (queryIssuerInfo.returnCode == 0) {
                    this.issuerInfoMap = queryIssuerInfo.f;
                    return this.issuerInfoMap;
                }
                return new HashMap<>(0);
            }
            LogTransUtil.info(LOG_TAG, "queryIssuerInfo has inited");
            return this.issuerInfoMap;
        }
    }

    /**
     * Ineligible devices and child accounts complete bit 8 on the calling thread, as
     * queryRecommendCityAsync does with bit 4.
     */
    public final void getCloudActivityCardAsync() {
        if (CommonUtil.isHuaweiPayPhone() && !AccountComonUtil.isChildAccount()) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "getCloudActivityCard", () -> getCloudActivityCard());
        } else {
            LogTransUtil.warn(LOG_TAG, "getCloudActivityCard, not huawei pay phone or child account, not support.");
            this.condition.completeTask(8);
        }
    }

    /**
     * The map is static, so the first instance to build it serves all the others. A null argument
     * builds it through QuerySupportedTrafficCardListTask; otherwise the server issuers are
     * converted to IssuerInfoItem and the map is built from them.
     */
    public final Map<String, SupportedTrafficCardListItem> queryLocalSupportIssuers(Map<String, IssuerInfoServerItem> map) {
        if (supportedIssuerMap != null) {
            LogTransUtil.info(LOG_TAG, "queryLocalSupportIssuers has init done");
            return supportedIssuerMap;
        }
        synchronized (LOCAL_SUPPORT_LOCK) {
            if (supportedIssuerMap == null) {
                if (map == null) {
                    QuerySupportedCardListTask<SupportedTrafficCardListItem> querySupportedTrafficCardListTask = new QuerySupportedTrafficCardListTask(this.context, AccountComonUtil.isChinaByContext(this.context));
                    LogTransUtil.info(LOG_TAG, "queryLocalSupportIssuers has cache load");
                    supportedIssuerMap = querySupportedTrafficCardListTask.getSupportedCardList();
                    return supportedIssuerMap;
                }
                LogTransUtil.info(LOG_TAG, "queryLocalSupportIssuers load start");
                Map<String, IssuerInfoItem> hashMap = new HashMap<>(map.size());
                for (Map.Entry<String, IssuerInfoServerItem> entry : map.entrySet()) {
                    hashMap.put(entry.getKey(), new IssuerInfoItem(entry.getValue()));
                }
                supportedIssuerMap = new QuerySupportedTrafficCardListTask(this.context).buildSupportedCardMap(new ArrayList<>(map.size()), hashMap);
                LogTransUtil.info(LOG_TAG, "queryLocalSupportIssuers load end");
                return supportedIssuerMap;
            }
            LogTransUtil.info(LOG_TAG, "queryLocalSupportIssuers has init done.");
            return supportedIssuerMap;
        }
    }

    /**
     * Falls back from a recommended card to the common card. An opened TA card (group 2, status
     * 2), a recent common-card delete or a country other than "CN" throws; these and any exception
     * from getRecommendPromoCard save the default expiry with the city and add nothing. A failed
     * switch check just adds nothing.
     */
    public final void addCommonPromoCard(List<CardListItem> list) {
        try {
            GiftCardListItem recommendPromoCard = getRecommendPromoCard();
            if (recommendPromoCard != null) {
                list.add(recommendPromoCard);
                recordGiveEvent(recommendPromoCard.getIssuerId());
                UserCenterPreferences.getInstance(BaseCommonContext.a()).putString("traffic_gift_card_expire_time", EXPIRE_TIME_CACHE.get(recommendPromoCard.getIssuerId() + recommendPromoCard.getGiftType()));
                EXPIRE_TIME_CACHE.clear();
                LogTransUtil.info(LOG_TAG, "getCommonPromoCard success");
                return;
            }
            for (TACardInfo taCardInfo : this.taCards) {
                if (taCardInfo.getCardGroup() == 2 && taCardInfo.getCardStatus() == 2) {
                    throw new TrafficCardOperateException(ERROR_CODE_HAS_OPENED, "getCommonPromoCard has opened");
                }
            }
            if (!checkShowDeleteCard(KEY_DELETE_COMMON_CARD_INTERVAL, "COMMON_ISSUERID")) {
                throw new TrafficCardOperateException(ERROR_CODE_HAS_DELETED, "has delete common card");
            }
            if (!"CN".equals(FetchCountryCodeHelp.getCountryCodeFromGrs())) {
                throw new TrafficCardOperateException(ERROR_CODE_SWITCH_OFF, "common not support");
            }
            GiftCardListItem promoCardListItem = getPromoCardListItem(new ActivityCardInfo("COMMON_ISSUERID", "12"), "multiCard");
            setCardFaceUrl(promoCardListItem);
            if (!this.queryOnly) {
                prepareCardDisplay(this.context, promoCardListItem);
            }
            if (promoCardListItem != null && isSwitchSupport(promoCardListItem.getIssuerId())) {
                list.add(promoCardListItem);
                recordGiveEvent(promoCardListItem.getIssuerId());
                saveGiftCardExpireTime("", 0L);
                LogTransUtil.info(LOG_TAG, "getCommonPromoCard success");
            }
        } catch (TrafficCardOperateException e) {
            LogTransUtil.error(LOG_TAG, "getCommonPromoCard failed: " + e.getErrorCode());
            saveGiftCardExpireTime(this.cityCode, 0L);
        }
    }

    /**
     * Same lazy pattern as queryIssuerInfo, for issuer extras; a failed query is not stored.
     */
    public final List<QueryTransCardIssuerExtraResponse.IssuerExtra> queryIssueExtra() {
        if (this.issuerExtras != null) {
            LogTransUtil.info(LOG_TAG, "queryIssueExtra has init done:" + this.issuerExtras.size());
            return this.issuerExtras;
        }
        synchronized (ISSUER_EXTRA_LOCK) {
            if (this.issuerExtras == null) {
                QueryTransCardIssuerExtraResponse queryTransCardIssuerExtra = new CommonCardServer(this.context, "TransportationCard").queryTransCardIssuerExtra(new QueryTransCardIssuerExtraRequest(1));
                if (queryTransCardIssuerExtra.returnCode == 0) {
                    LogTransUtil.info(LOG_TAG, "queryIssueExtra success");
                    this.issuerExtras = queryTransCardIssuerExtra.getIssuerExtraList();
                    return this.issuerExtras;
                }
                LogTransUtil.warn(LOG_TAG, "queryIssueExtra error, code:" + queryTransCardIssuerExtra.getReturnCode() + ", msg:" + queryTransCardIssuerExtra.getResultDesc());
                return new ArrayList<>(0);
            }
            LogTransUtil.info(LOG_TAG, "queryIssueExtra has init done: " + this.issuerExtras.size());
            return this.issuerExtras;
        }
    }

    /**
     * Lazy load of product info for the issuers' product requests, keyed by product id. A failure
     * returns an empty map that is not stored.
     */
    public final Map<String, CardProductInfoServerItem> queryProductInfo(Map<String, IssuerInfoServerItem> map) {
        if (this.productInfoMap != null) {
            LogTransUtil.info(LOG_TAG, "queryProductInfo has init done");
            return this.productInfoMap;
        }
        synchronized (PRODUCT_INFO_LOCK) {
            if (this.productInfoMap == null) {
                QueryCardProductInfoRequest queryCardProductInfoRequest = new QueryCardProductInfoRequest();
                queryCardProductInfoRequest.setTimeStamp(0L);
                queryCardProductInfoRequest.setProductInfoList(buildProductRequestParams(map));
                QueryCardProductInfoResponse queryCardProductInfoList = new CommonCardServer(this.context).queryCardProductInfoList(queryCardProductInfoRequest);
                if (queryCardProductInfoList.returnCode == 0) {
                    LogTransUtil.warn(LOG_TAG, "queryProductInfo return success");
                    Map<String, CardProductInfoServerItem> hashMap = new HashMap<>(queryCardProductInfoList.cardProductInfoList.size());
                    for (CardProductInfoServerItem cardProductInfoServerItem : queryCardProductInfoList.cardProductInfoList) {
                        hashMap.put(cardProductInfoServerItem.getProductId(), cardProductInfoServerItem);
                    }
                    this.productInfoMap = new HashMap<>(hashMap);
                    return this.productInfoMap;
                }
                LogTransUtil.warn(LOG_TAG, "queryProductInfo error, code:" + queryCardProductInfoList.getReturnCode() + ", msg:" + queryCardProductInfoList.getResultDesc());
                return new HashMap<>(0);
            }
            LogTransUtil.info(LOG_TAG, "queryProductInfo has init done.");
            return this.productInfoMap;
        }
    }

    /**
     * Looks up the issuer in the memory cache, then the database, then the server list from
     * queryIssuerInfo, which may block on a network call.
     */
    public final IssuerInfoItem getIssuerInfoItem(String str) {
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfoMap().get(str);
        if (issuerInfoItem == null) {
            issuerInfoItem = WalletCardInfoDBManager.getInstance(this.context).queryIssuerInfo(str);
        }
        if (issuerInfoItem == null) {
            Map<String, IssuerInfoServerItem> issuerInfo = queryIssuerInfo();
            if (issuerInfo.get(str) != null) {
                issuerInfoItem = new IssuerInfoItem(issuerInfo.get(str));
            }
        }
        return issuerInfoItem;
    }

    public final void queryRecommendCityAsync() {
        if (CommonUtil.isHuaweiPayPhone() && !AccountComonUtil.isChildAccount()) {
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryRecommendCity", () -> queryRecommendCity());
            return;
        }
        LogTransUtil.info(LOG_TAG, "queryRecommendCity, not huawei pay phone or child account, not support.");
        this.condition.completeTask(4);
    }

    /**
     * Puts the server card's activity code and free card id on a "giftCard" template item and
     * stores it as cloudCardItem. Failures complete 30; success leaves bit 32 to the privilege
     * query.
     */
    public final void getQueryUserActivityCardForNoPrePay(@NonNull ActivityCardInfo activityCardInfo) {
        GiftCardListItem promoCardListItem = getPromoCardListItem(new ActivityCardInfo(activityCardInfo.getIssuerId(), "0"), "giftCard");
        if (promoCardListItem == null) {
            LogTransUtil.warn(LOG_TAG, "getQueryUserActivityCardForNoPrePayPromoCard, getPromoCardListItem data is null.");
            this.condition.completeTask(30);
        } else if (!"0".equals(promoCardListItem.getGiftType())) {
            LogTransUtil.warn(LOG_TAG, "getQueryUserActivityCardForNoPrePayPromoCard, not giftType(0)");
            this.condition.completeTask(30);
        } else {
            promoCardListItem.setActivityCode(activityCardInfo.getActivityCode());
            promoCardListItem.setFreeCardId(activityCardInfo.getFreeCardId());
            promoCardListItem.setNoPrePayPromoCard(true);
            this.cloudCardItem = promoCardListItem;
            LogTransUtil.info(LOG_TAG, "getQueryUserActivityCardForNoPrePayPromoCard, get noPrePayActive success.");
            setCardFaceUrl(this.cloudCardItem);
            queryNoPrePayPromoCardInfo(this.cloudCardItem, this.condition);
        }
    }

    /**
     * With synced extras, rows come from the database because queryRecommendCity did not run.
     * Returns at most the first row for the city, after merging recommendIssuer1 to
     * recommendIssuer4 into its issuer list, which changes that stored row.
     */
    public final List<RecommandIssuerInfo> getRecommendData(String str) {
        if (hasSyncExtra && ListUtils.b(this.recommendIssuers)) {
            this.recommendIssuers = WalletCardInfoDBManager.getInstance(this.context).queryAllRecommandIssuers();
        }
        if (ListUtils.b(this.recommendIssuers)) {
            return new ArrayList<>(0);
        }
        List<RecommandIssuerInfo> arrayList = new ArrayList<>();
        for (RecommandIssuerInfo recommandIssuerInfo : this.recommendIssuers) {
            if (recommandIssuerInfo != null && TextUtils.equals(recommandIssuerInfo.getCityCode(), str)) {
                addIfAbsent(recommandIssuerInfo.getRecommendIssuers(), recommandIssuerInfo.getRecommendIssuer1());
                addIfAbsent(recommandIssuerInfo.getRecommendIssuers(), recommandIssuerInfo.getRecommendIssuer2());
                addIfAbsent(recommandIssuerInfo.getRecommendIssuers(), recommandIssuerInfo.getRecommendIssuer3());
                addIfAbsent(recommandIssuerInfo.getRecommendIssuers(), recommandIssuerInfo.getRecommendIssuer4());
                arrayList.add(recommandIssuerInfo);
                LogTransUtil.info(LOG_TAG, "getRecommendData " + str + " recommend:" + recommandIssuerInfo);
                break;
            }
        }
        LogTransUtil.info(LOG_TAG, "getRecommendData end");
        return arrayList;
    }

    /**
     * Returns null when location is ignored, no city is known, or no issuer is picked. Throws when
     * checkPromoLimit or the recommended-card delete interval rejects the issuer, or when the
     * "oneCard" item is missing or its switch is off. On success it puts now + 172800000 ms with
     * the city into EXPIRE_TIME_CACHE.
     */
    public final GiftCardListItem getRecommendPromoCard() throws TrafficCardOperateException {
        LogTransUtil.info(LOG_TAG, "getRecommendPromoCard, ignore location:" + this.ignoreLocation + ", city: " + !TextUtils.isEmpty(this.cityCode));
        if (this.ignoreLocation) {
            return null;
        }
        if (TextUtils.isEmpty(this.cityCode)) {
            return null;
        }
        if (this.recommendIssuerId == null) {
            this.recommendIssuerId = pickIssuerId(getRecommendData(this.cityCode));
        }
        if (TextUtils.isEmpty(this.recommendIssuerId)) {
            return null;
        }
        checkPromoLimit(this.recommendIssuerId, "getRecommendPromoCard", "", false);
        if (!checkShowDeleteCard(KEY_DELETE_RECOMMEND_CARD_INTERVAL, this.recommendIssuerId)) {
            throw new TrafficCardOperateException(ERROR_CODE_HAS_DELETED, "getRecommendPromoCard has delete not show: " + this.recommendIssuerId);
        }
        GiftCardListItem promoCardListItem = getPromoCardListItem(new ActivityCardInfo(this.recommendIssuerId, "11"), "oneCard");
        setCardFaceUrl(promoCardListItem);
        if (!this.queryOnly) {
            prepareCardDisplay(this.context, promoCardListItem);
        }
        if (promoCardListItem == null || !isSwitchSupport(promoCardListItem.getIssuerId())) {
            throw new TrafficCardOperateException(ERROR_CODE_RECOMMEND_LIMIT, "has recommend limit not show");
        }
        cacheExpireTime(null, this.cityCode, promoCardListItem);
        return promoCardListItem;
    }

    /**
     * Reports "promo_card_give_event_id" the first time an issuer is shown in this process.
     */
    public final void recordGiveEvent(String str) {
        if (!TextUtils.isEmpty(str) && !GIVE_EVENT_RECORDED.containsKey(str)) {
            GIVE_EVENT_RECORDED.put(str, str);
            PromoCardHianalyticsUtil.reportPromoCardEvent(this.context, "promo_card_give_event_id", str, String.valueOf(2));
        }
    }

    /**
     * Pairs the chosen server card with a flag; the flag also lets checkPromoLimit skip its
     * local-card and device-support checks.
     */
    public static class ActivityCardGroup {
        public final ActivityCardInfo activityCard;
        // 本地 TA 中已存在该发卡方的免预付卡（状态 38）
        public final boolean isFlagged;

        public ActivityCardGroup(ActivityCardInfo activityCardInfo, boolean isFlagged) {
            this.activityCard = activityCardInfo;
            this.isFlagged = isFlagged;
        }

        public static ActivityCardInfo getActivityCard(ActivityCardGroup group) {
            return group.activityCard;
        }

        public static boolean isFlagged(ActivityCardGroup group) {
            return group.isFlagged;
        }
    }

    /**
     * Receives the distribution result for the card list given to queryPromoActivities.
     */
    public class DistributeCallback implements ResultCall<DistributeCardResponse> {
        public final List<CardListItem> cardList;

        public DistributeCallback(List<CardListItem> cardList) {
            this.cardList = cardList;
        }

        @Override
        public void onResult(DistributeCardResponse distributeCardResponse) {
            // On failure, an empty issuer goes with KEY_LAST_DISTRIBUTE_ISSUER_ID, which
            // checkCacheDistributeData later treats as a failed distribution, and the common-card
            // path runs.
            if (distributeCardResponse.returnCode != 0) {
                NFCPreferences.y(SwipeGiftCardDataManager.getContext(SwipeGiftCardDataManager.this)).o(KEY_LAST_DISTRIBUTE_ISSUER_ID, "");
                LogTransUtil.info(LOG_TAG, "DistributeCallback onResult, get promo activities failed, errCode:" + distributeCardResponse.returnCode + ", desc:" + distributeCardResponse.getResultDesc());
                SwipeGiftCardDataManager.addCommonPromoCardOf(SwipeGiftCardDataManager.this, this.cardList);
                return;
            }
            if (ListUtils.b(distributeCardResponse.getActivityCardInfos())) {
                LogTransUtil.info(LOG_TAG, "DistributeCallback onResult, get promo activities is empty.");
                SwipeGiftCardDataManager.addCommonPromoCardOf(SwipeGiftCardDataManager.this, this.cardList);
                return;
            }
            LogTransUtil.info(LOG_TAG, "DistributeCallback onResult, get promo activities count:" + distributeCardResponse.getActivityCardInfos().size());
            // Only the first returned card is used; its issuer goes with
            // KEY_LAST_DISTRIBUTE_ISSUER_ID for checkCacheDistributeData.
            ActivityCardInfo activityCardInfo = distributeCardResponse.getActivityCardInfos().get(0);
            NFCPreferences.y(SwipeGiftCardDataManager.getContext(SwipeGiftCardDataManager.this)).o(KEY_LAST_DISTRIBUTE_ISSUER_ID, activityCardInfo.getIssuerId());
            // A silent card (gift "2") adds no item here; only the default expiry with the task's
            // city is saved.
            if ("2".equals(activityCardInfo.getGiftType())) {
                LogTransUtil.info(LOG_TAG, "DistributeCallback onResult, addTrafficPromoData called distributeCard silence card");
                SwipeGiftCardDataManager.saveTrafficGiftExpireTime(SwipeGiftCardDataManager.this, SwipeGiftCardDataManager.getDistributeTask(SwipeGiftCardDataManager.this).getCityCode(), 0L);
                return;
            }
            GiftCardListItem giftCardListItem = SwipeGiftCardDataManager.buildGiftCardListItem(activityCardInfo, "");
            SwipeGiftCardDataManager.setCardFaceUrlOf(SwipeGiftCardDataManager.this, giftCardListItem);
            if (!SwipeGiftCardDataManager.isQueryOnly(SwipeGiftCardDataManager.this)) {
                SwipeGiftCardDataManager.prepareCardDisplayOf(SwipeGiftCardDataManager.getContext(SwipeGiftCardDataManager.this), giftCardListItem);
            }
            // A built card that the switch allows is added with the server expiry, and a no-prepay
            // issuer also gets its TA entry; otherwise only the default expiry is saved.
            if (giftCardListItem != null && SwipeGiftCardDataManager.isSwitchSupportOf(SwipeGiftCardDataManager.this, giftCardListItem.getIssuerId())) {
                LogTransUtil.info(LOG_TAG, "DistributeCallback onResult, addTrafficPromoData called distributeCard notify success");
                this.cardList.add(giftCardListItem);
                SwipeGiftCardDataManager.markGiftIssuerShown(SwipeGiftCardDataManager.this, giftCardListItem.getIssuerId());
                long expireTime = TimeUtil.parseTimeMillis(activityCardInfo.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
                SwipeGiftCardDataManager.saveTrafficGiftExpireTime(SwipeGiftCardDataManager.this, SwipeGiftCardDataManager.getDistributeTask(SwipeGiftCardDataManager.this).getCityCode(), expireTime);
                if (SwipeGiftCardDataManager.isNoPrePayIssuer(giftCardListItem.getIssuerId())) {
                    SwipeGiftCardDataManager.addPromoCardToTaOf(giftCardListItem.getIssuerId());
                }
                return;
            }
            SwipeGiftCardDataManager.saveTrafficGiftExpireTime(SwipeGiftCardDataManager.this, SwipeGiftCardDataManager.getDistributeTask(SwipeGiftCardDataManager.this).getCityCode(), 0L);
        }
    }

    public static void showDeleteRetentionDialog(Context context, PromoUniCardInfo promoUniCardInfo, WalletResultCallBack<Boolean> walletResultCallBack) {
        showNoPrePayRetentionDialog(context, promoUniCardInfo, walletResultCallBack);
    }

    public static void queryPromoUniCardInfo(String issuerId, WalletResultCallBack<PromoUniCardInfo> walletResultCallBack) {
        queryNoPrePayPromoPrivilege(issuerId, walletResultCallBack);
    }

    public static PromoUniCardInfo getPromoUniCardInfo(Context context, GiftCardListItem giftCardListItem) {
        return convertUniCardInfo(context, giftCardListItem);
    }

    public static void addSwipeGiftCard(PromoUniCardInfo promoUniCardInfo, Activity activity, AddSwipeGiftCardListener listener) {
        pickUpPromoCard(promoUniCardInfo, activity, listener);
    }

    public static void deletePromoCard(PromoUniCardInfo promoUniCardInfo, BaseActivity baseActivity, PromoCardDeleteListener listener) {
        deleteSwipeGiftCard(promoUniCardInfo, baseActivity, listener);
    }

    public static void saveActivityCards(List<ActivityCardInfo> activityCards) {
        refreshCachePromo(activityCards);
    }
}
