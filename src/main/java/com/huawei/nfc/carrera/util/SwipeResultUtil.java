/*
 * Drives what happens after an NFC card swipe succeeds: it picks the card that was swiped, fades
 * the card views, and starts SwipeResultActivity, then finishes the swipe screen. It also loads
 * per-card-type service templates, drop-animation settings and activity codes from the wallet card
 * database into static caches, and the getXByCache readers return data only after those loads have
 * run. Steward tips (error, marketing and common) are chosen here and posted to a caller's Handler
 * as delayed messages. Transport in/out station text is computed from timestamps that
 * handleInoutStatus stores in NFCPreferences. Every member is static, so state such as the current
 * card, the tip texts and the animation flags is shared across calls and is cleared by
 * releaseSource and resetState.
 */
package com.huawei.nfc.carrera.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.PromoCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.CardServiceTemplateInfo;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.logic.model.SwipeResultAnimActivityCodeBean;
import com.huawei.nfc.carrera.logic.model.SwipeResultAnimCfgBean;
import com.huawei.nfc.carrera.logic.swipe.receiver.SwipeDoneReceiver;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.carrera.ui.swipe.SwipeResultActivity;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.passparse.contants.PassTypeContants;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.card.service.ErrTipsServiceInfo;
import com.huawei.wallet.card.service.MarketingTipsInfo;
import com.huawei.wallet.card.service.ResultServiceInfo;
import com.huawei.wallet.card.service.StewardServiceInfo;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardServerManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.UsageRecordUtil;
import com.huawei.wallet.passcommon.business.passui.overseaui.OverseaViews;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketMembershipBean;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.swipecard.util.SwipeBaseUtil;
import com.huawei.wallet.ui.carddisplay.CardPaymentCodeView;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletbase.util.UrlUtil;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and are called directly on the class; the mutable static fields below are
 * the only state shared between the swipe screen, the result page and the background loaders.
 */
public class SwipeResultUtil {
    public static final int ANIM_COUNT = 8;
    public static final int ANIM_DELAY_LONG = 800;
    public static final int ANIM_DELAY_SHORT = 800;
    /**
     * Same value as the literal fade duration that dealJump uses for the card bottom and component
     * views.
     */
    public static final int ANIM_DURATION_ALPHA = 320;

    public static final String CARD_SWIPE_FINISHED_PAGE_BENEFIT = "Card_Swipe_Finished_Page_Benefit";
    /**
     * Same value as the literal duration in startScaleAnim.
     */
    public static final int ANIM_DURATION_SCALE = 300;

    public static final int ANIM_ITEM_LIMIT = 32;
    /**
     * Keys of both serviceCardCache and dropAnimCfgCache. The database is queried once per entry,
     * in this order, and a mainService outside this list always misses in the cache readers.
     */
    public static final String CARD_TYPES[] = {"transportcard", "bankcard", "key", "license", "loyalty", "ridecode"};

    /**
     * getCardKeyOrDefault and getCardIdOrDefault return this same literal when the card id is
     * empty.
     */
    public static final String DEFAULT_CARD_KEY = "cardDefault";
    public static final String EXTRA_BANK_DISCOUNT_NAME = "bankDiscountName";
    public static final String EXTRA_BANK_MERCHANT_NAME = "bankMerchantName";
    public static final String EXTRA_BANK_PAID = "bankPaid";
    public static final String EXTRA_CASH_REWARD = "cashReward";
    public static final String EXTRA_DCEP_AMOUNT = "jump_key_dcep_amount";

    public static final String EXTRA_DCEP_REMAINING_TIMES = "jump_key_dcep_remaining_times";

    public static final String EXTRA_IS_OTHER_WHITE_CARD = "is_other_white_card";
    public static final String EXTRA_SWIPE_FROM = "swipeFrom";
    public static final String EXTRA_TOTAL_AMOUNT = "totalAmount";
    public static final String EXTRA_TRANSPORT_BALANCE = "transportBalance";
    public static final String EXTRA_TRANSPORT_ENTRY_EXIT_DESC = "transportEntryOrExitDesc";
    public static final String EXTRA_TRANSPORT_ISSUER_ID = "transportIssuerId";
    public static final String EXTRA_TRANSPORT_PAID = "transportPaid";
    public static final String EXTRA_TRANSPORT_STATION_NAME = "transportStationName";
    public static final String EXTRA_WITH_ANIM = "withAnim";
    /**
     * The literal "1" that allowJumpNew and allowAccessStartAnim compare the showResultPage flag
     * against.
     */
    public static final String FLAG_ENABLED = "1";
    public static final String JUMP_FLAG_FROM_SWIPE_CARD = "jump_flag_from_swipe_card";
    public static final String JUMP_FLAG_FROM_CAMPUS_CODE = "jump_flag_from_campus_code";
    public static final String SP_HAS_SERVICE_CARD_DATA = "sp_has_service_card_data";
    public static final String SWIPE_RESULTPAGE_GROUP = "swipe_resultpage_group";

    public static final String URL_LOCAL_JUMP_HELP_KEY = "url_local_jump_help";
    /**
     * Same value as the request code successNextStep passes when it opens a whitelisted page for
     * result.
     */
    public static final int WEB_REQUEST_CODE_BANK = 500;
    /**
     * Same value as the request code jumpToWebViewActivity uses for the help page.
     */
    public static final int WEB_REQUEST_CODE_HELP = 200;
    /**
     * Created lazily under dropAnimCfgLock and only once, with a second null check inside the
     * lock. It is volatile so a map created on one thread is seen fully built on others. It stays
     * null until refreshDropAnimCfg first runs.
     */
    public static volatile Map<String, List<SwipeResultAnimCfgBean>> dropAnimCfgCache = null;
    /**
     * A zero-length array used only as a monitor, so the lazy creation of dropAnimCfgCache runs
     * once when loader threads race.
     */
    public static final byte[] dropAnimCfgLock = new byte[0];
    public static final String GIF_OPEN_SUCCESS_KEY = "sp_key_gif_open_success";
    public static final int MSG_WHAT_ACCESS_TIPS = 32;
    public static final int MSG_WHAT_EXTRA_TIPS = 34;
    public static final int MSG_WHAT_EXTRA_TIPS_2 = 35;
    public static final int MSG_WHAT_GROUP4_TIPS = 33;
    /**
     * sendOpenTips posts tips with what 30, or 33 for the common tip of an inactive group-4 card.
     * The cancel paths in this class remove only messages with what 30, so a pending 33 message is
     * not removed by them.
     */
    public static final int MSG_WHAT_HIDE_TIPS = 30;
    public static final int MSG_WHAT_TIPS = 30;
    public static final int MSG_WHAT_TIPS_DISMISS = 31;
    public static final int REQUEST_CODE_SWIPE = 1001;
    public static final int STATION_STATUS_IN = 1;
    public static final int STATION_STATUS_OUT = 2;
    public static final int STATION_STATUS_UNKNOWN = 3;
    /**
     * Tip text of the SendOpenTipsEvent that buildStationStatusText posts when a card has stayed
     * "in" a station too long.
     */
    public static final String TIPS_ERROR_CODE = "31413001";
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int TRANS_TYPE_NONE = 0;
    public static final int TRANS_TYPE_ONE = 1;
    public static final int TRANS_TYPE_TWO = 2;
    public static final int SWIPE_TYPE_GROUP_4 = 4;
    public static final int SWIPE_TYPE_GROUP_5 = 5;
    public static final String TAG = "SwipeResultUtil";
    /**
     * Monitor for the lazy creation of activityCodeCache; it works the same way as
     * dropAnimCfgLock.
     */
    public static final byte[] activityCodeLock = new byte[0];
    public static String lastFilterContent = "";
    public static volatile List<SwipeResultAnimActivityCodeBean> activityCodeCache = null;
    /**
     * sendOpenTips clears this once it posts an error tip. While it is false, sendOpenTips returns
     * before posting either the marketing tip or the common tip, until setCanShowMarketTips(true)
     * is called.
     */
    public static boolean canShowMarketTips = true;
    public static boolean canShowTips = true;
    /**
     * Stored by jumpToSwipeResultActivity just before the result page starts.
     * buildStationStatusText attaches it to the tips event it posts.
     */
    public static CardListItem currentCardItem;
    public static CardViewBean cardViewBean;
    /**
     * errTipsContent and errTipsJumpUrl are written together when sendOpenTips posts an error tip.
     * jumpToHelp reads them for tips type 5.
     */
    public static String errTipsContent;
    public static String errTipsJumpUrl;
    /**
     * Set by markExtraWhiteCard together with otherWhiteCardFlag. It may be null when no
     * CardItemView could be found.
     */
    public static View extraWhiteCardView;
    /**
     * updateHasTransportCard only ever sets this to true; setHasTransportCard is the only way back
     * to false.
     */
    public static boolean hasTransportCard;
    public static boolean isDropAnimCacheReady = false;
    public static boolean isServiceCacheReady;
    /**
     * Question text for the help page when the marketing tip is clicked. getMarketingMessage
     * clears it on every call, and the marketing lookups fill it from the MarketingTipsInfo entry
     * they choose.
     */
    public static String marketingContent;
    public static String onLineWhiteCardUrl;
    /**
     * Reset to false at the start of setCardNumAndCheckAnim and set to true only by
     * markExtraWhiteCard. jumpToSwipeResultActivity forwards it as EXTRA_IS_OTHER_WHITE_CARD.
     */
    public static boolean otherWhiteCardFlag;
    /**
     * One-shot flag: startSwipeSuccessAnim drops the next success for a card whose group is not 4
     * and clears the flag when it does.
     */
    public static boolean skipNonGroup4Anim;
    /**
     * Filled by cacheAllCardServiceInfoSync and cleared in place by releaseSource.
     * getServiceCardCache hands out this same map, so callers see later loads and clears.
     */
    public static Map<String, List<CardServiceTemplateInfo>> serviceCardCache = new ConcurrentHashMap<>();

    /**
     * dealStewardInfo calls this on the thread it runs on. When dealStewardInfoAsync starts from
     * the main thread, that is a pool thread. The argument is null when shouldFilterSteward
     * rejects the info.
     */
    public interface TipsCallback {
        void onTipsResult(StewardServiceInfo stewardServiceInfo);
    }

    public interface ScaleAnimEndCallback {
        void onScaleAnimEnd();
    }

    /**
     * Returns the live ConcurrentHashMap itself, not a snapshot.
     */
    public static Map<String, List<CardServiceTemplateInfo>> getServiceCardCache() {
        return serviceCardCache;
    }

    /**
     * Rebuilds the drop-animation cache: it creates the map if needed, empties it, and reloads one
     * list per CARD_TYPES key. isDropAnimCacheReady is set only after the loop, so
     * getDropAnimCfgByCache returns null until the first full load.
     */
    public static void refreshDropAnimCfg(Context context) {
        WalletCardInfoDBManager mCardInfoDBManager = WalletCardInfoDBManager.getInstance(context);
        if (mCardInfoDBManager == null) {
            LogC.infoWithFlag(TAG, "refreshActivityCodeList cardInfoDBManager is null", false);
            return;
        }
        // Double-checked creation: the outer check skips the lock once the map exists, and the
        // inner check stops a second thread that waited on the lock from replacing the first
        // thread's map.
        if (dropAnimCfgCache == null) {
            synchronized (dropAnimCfgLock) {
                if (dropAnimCfgCache == null) {
                    dropAnimCfgCache = new ConcurrentHashMap<>(CARD_TYPES.length);
                }
            }
        }
        // Emptying the map before the reload means a card type whose database list is now null has
        // no entry, instead of keeping its old list.
        dropAnimCfgCache.clear();
        for (int i = 0; i < CARD_TYPES.length; i++) {
            List<SwipeResultAnimCfgBean> list = mCardInfoDBManager.getSwipeResultAnimCfgList(CARD_TYPES[i]);
            // A null list from the database leaves the key out, so the reader returns null for
            // that type.
            if (list != null) {
                dropAnimCfgCache.put(CARD_TYPES[i], list);
            }
        }
        isDropAnimCacheReady = true;
        LogC.infoWithFlag(TAG, "refreshDropAnimCfg success", false);
    }

    /**
     * Finds the template list stored under mainService by scanning the entries for an equal key.
     * It returns null for an empty name, when isServiceCacheReady is false, or when no entry
     * matches. For example, "bankcard" returns the list that cacheAllCardServiceInfoSync stored
     * for "bankcard".
     */
    public static List<CardServiceTemplateInfo> getCardServiceTemplateByCache(String mainService) {
        LogC.infoWithFlag(TAG, "getCardServiceTemplateByCache  is start", false);
        if (TextUtils.isEmpty(mainService)) {
            LogC.infoWithFlag(TAG, "getCardServiceTemplateByCache mainService is null", false);
            return null;
        } else if (!isServiceCacheReady) {
            LogC.infoWithFlag(TAG, "cacheSucc is false", false);
            return null;
        } else {
            List<CardServiceTemplateInfo> infoList = null;
            for (Map.Entry<String, List<CardServiceTemplateInfo>> entry : serviceCardCache.entrySet()) {
                if (!(entry == null || entry.getKey() == null || !entry.getKey().equals(mainService))) {
                    infoList = entry.getValue();
                    break;
                }
            }
            return infoList;
        }
    }

    /**
     * Empties the caches and their readiness flags, so the getXByCache readers return null until
     * cacheAllCardServiceInfo runs again. The two lazily created containers are cleared rather
     * than set to null, so the next refresh reuses them without locking.
     */
    public static void releaseSource() {
        marketingContent = null;
        isServiceCacheReady = false;
        serviceCardCache.clear();
        isDropAnimCacheReady = false;
        if (dropAnimCfgCache != null) {
            dropAnimCfgCache.clear();
        }
        if (activityCodeCache != null) {
            activityCodeCache.clear();
        }
        LogC.info(TAG, "releaseSource is end");
    }

    /**
     * Appends an overdue-entry warning to the notice text, only when the status is 1. Worked
     * example: a stamp stored 30 hours ago gives 108,000,000 ms, which is at least one day
     * (86,400,000) but under one week, so the one-day string is added. One taken 5 hours ago gets
     * the three-hour string. One taken 2 hours ago returns the text unchanged and posts no event.
     */
    public static String buildStationStatusText(Context context, Integer stationStatus, String bankCardNo, String text, String cardNo) {
        StringBuilder textBuider = new StringBuilder();
        textBuider.append(text);
        if (stationStatus == null || stationStatus.intValue() != 1) {
            return textBuider.toString();
        }
        // Zero means no entry/exit time is stored for the card, so no warning is added.
        long inOutTimeStamp = getInOutTimeStamp(context, bankCardNo, cardNo);
        if (inOutTimeStamp == 0) {
            return textBuider.toString();
        }
        // The comparisons below use the absolute value, so a stamp that lies in the future is
        // judged by its distance from now in the same way.
        long elapsedTime = System.currentTimeMillis() - inOutTimeStamp;
        // one week, one day and three hours in milliseconds
        if (Math.abs(elapsedTime) >= 604800000) {
            textBuider.append(context.getResources().getString(R.string.transportation_card_status_in_one_week, new Object[]{"1"}));
        } else if (Math.abs(elapsedTime) < 86400000) {
            // Within three hours the text is returned as is, and no tips event is sent.
            if (Math.abs(elapsedTime) < 10800000) {
                return textBuider.toString();
            }
            textBuider.append(context.getResources().getString(R.string.transportation_card_status_in_three_hours, new Object[]{"3"}));
        } else {
            textBuider.append(context.getResources().getString(R.string.transportation_card_status_in_one_day, new Object[]{"1"}));
        }
        LogC.info(TAG, "isTimeOut = true, and show tips");
        // Posted only when one of the warnings above was appended. The event carries
        // TIPS_ERROR_CODE and the static currentCardItem, which is whatever
        // jumpToSwipeResultActivity last stored.
        SendOpenTipsEvent tipsEvent = new SendOpenTipsEvent();
        tipsEvent.setTipText(TIPS_ERROR_CODE);
        tipsEvent.setCardListItem(currentCardItem);
        EventBus.getDefault().post(tipsEvent);
        return textBuider.toString();
    }

    public static void releaseSwipeResultAct(Activity activity) {
        LogC.infoWithFlag(TAG, "releaseSwipeResultAct...", false);
        // Finishes the result page by its class name through WalletActivityManager, so whichever
        // instance the manager tracks is closed.
        WalletActivityManager.finishActivity(SwipeResultActivity.class.getName());
    }

    /** Finishes the swipe screen hosting a service that jumped elsewhere; other hosts are left alone. */
    public static void finishSwipe(Context context) {
        if (context instanceof SwipeActivity) {
            ((SwipeActivity) context).finishSwipe("jump from card service");
        }
    }

    /** Keeps the swipe screen alive while the user is away on a page opened from it (see exitOnBackground). */
    public static void markLeavingSwipe(Activity activity) {
        if (activity instanceof SwipeActivity) {
            ((SwipeActivity) activity).getSwipeVariable().setNeedFinishBackGroundSwipeActivity(false);
        }
    }

    public static CardViewBean getCardViewBean() {
        return cardViewBean;
    }

    public static void requestDismissKeyguard(Context context) {
        if (context == null) {
            LogC.info(TAG, "requestDismissKeyguard context is null");
            return;
        }
        ScreenUtil.requestDismissKeyguard(context);
        LogC.info(TAG, "requestDismissKeyguard...");
    }

    /**
     * swipeFrom here is the tips type. Type 1 appends the common content and type 2 the marketing
     * content as "&question=", as is. Any other type, or empty content, returns url unchanged. For
     * example, "…?id=7" with type 1 and common content "nfc" gives "…?id=7&question=nfc". The url
     * is expected to carry a query string already, because "&" is used.
     */
    public static String getCompletenessUrl(StewardServiceInfo stewardServiceInfo, int swipeFrom, String url) {
        String url2 = url;
        if (1 != swipeFrom || TextUtils.isEmpty(stewardServiceInfo.getCommonContent())) {
            if (2 != swipeFrom || TextUtils.isEmpty(stewardServiceInfo.getMarketingContent())) {
                LogC.info(TAG, "getCompletenessUrl question is null");
                return url2;
            }
            url2 = url2 + "&question=" + stewardServiceInfo.getMarketingContent();
        } else {
            url2 = url2 + "&question=" + stewardServiceInfo.getCommonContent();
        }
        return url2;
    }

    /**
     * Nulls every tip text on the old info so a UI still holding it shows nothing stale. It then
     * cancels the pending tips and loads fresh info for currentCardItem2 through
     * dealStewardInfoAsync. The handler must be non-null.
     */
    public static void clearTipsAndDeal(final Context context, final CardListItem currentCardItem2, Handler handler, final StewardServiceInfo stewardServiceInfo, final TipsCallback callback) {
        if (stewardServiceInfo != null) {
            stewardServiceInfo.setCommonContent(null);
            stewardServiceInfo.setMarketingContent(null);
            stewardServiceInfo.setMarketingTips(null);
            stewardServiceInfo.setCommonTips(null);
            stewardServiceInfo.setLocalized(null);
        }
        if (handler.hasMessages(30)) {
            handler.removeMessages(30);
        }
        dealStewardInfoAsync(context, currentCardItem2, callback);
    }

    /**
     * Unwraps the animated card view in two steps: the display manager's anim view must be a
     * CardPaymentCodeView, whose inner anim view must be a CardItemView. Any other shape returns
     * null.
     */
    public static CardItemView getAnimCardItemView(SwipeListController swipeListController) {
        View cardImageView = swipeListController.getCardDisplayManager().getCardAnimImageView();
        if (cardImageView == null) {
            LogC.info(TAG, "saveExtraWhiteCardView cardAnimImageView is null");
            return null;
        } else if (!(cardImageView instanceof CardPaymentCodeView)) {
            LogC.info(TAG, "saveExtraWhiteCardView is not CardPaymentCodeView");
            return null;
        } else {
            View currentImageView = ((CardPaymentCodeView) cardImageView).getAnimImageView();
            if (!(currentImageView instanceof CardItemView)) {
                LogC.info(TAG, "saveExtraWhiteCardView not cardItemView");
                return null;
            }
            LogC.info(TAG, "saveExtraWhiteCardView currentImageView instanceof CardItemView");
            return (CardItemView) currentImageView;
        }
    }

    /**
     * Passes an empty error code, so sendOpenTips skips the error-tip search and goes straight to
     * the marketing and common tips.
     */
    public static void sendOpenTipsIfNeeded(final Activity activity, final Handler handler, final StewardServiceInfo stewardServiceInfo, CardListItem currentCardItem2) {
        if (stewardServiceInfo != null) {
            sendOpenTips(activity, handler, stewardServiceInfo, currentCardItem2, "");
        }
    }

    public static View getExtraWhiteCardView() {
        return extraWhiteCardView;
    }

    public static void saveAccessCardSwipeInfo(final Context context, final CardListItem cardListItem) {
        // Runs on the shared thread pool, so the TA card lookup and the record write in
        // saveUsageRecord stay off the caller's thread.
        ThreadPoolFactory.execute(10010, "SwipeResultUtil", "saveAccessCardSwipeInfo", new Runnable() {
            public void run() {
                SwipeResultUtil.saveUsageRecord(context, cardListItem);
            }
        });
    }

    /**
     * Finds the UniCardInfo in the list that belongs to the card. The first match wins, and null
     * is returned when none matches. When an eID is attached, the eID card item replaces the
     * passed card, but only inside this method.
     */
    public static UniCardInfo getCurrentUniCardInfo(SwipeListController swipeListController, CardListItem currentCardItem2, ArrayList<UniCardInfo> uniCardInfoList) {
        LogC.info(TAG, "getCurrentUniCardInfo start");
        // With an eID attached, the eID card is matched instead of the card the caller passed.
        if (swipeListController.isEidAttached()) {
            currentCardItem2 = swipeListController.getEidCardItem();
            LogC.info(TAG, "goToSwipeResultActivity isEidAttached");
        }
        Iterator it = uniCardInfoList.iterator();
        while (it.hasNext()) {
            UniCardInfo info = (UniCardInfo) it.next();
            // The card's own aid decides the mode for the whole loop: with an aid, entries match
            // by equal aid; without one, they match by the cardId of a shared extend-object type.
            if (!TextUtils.isEmpty(currentCardItem2.getAid())) {
                if (info != null && !TextUtils.isEmpty(info.getAid()) && currentCardItem2.getAid().equals(info.getAid())) {
                    return info;
                }
            } else {
                // cards without an aid are matched by their extend object
                Object swipeResultAnimCardBean1 = currentCardItem2.getExtendObj();
                Object swipeResultAnimCardBean2 = info != null ? info.getExtendObj() : null;
                // Only SwipeMarketMembershipBean and RideQRCodeInfo objects are compared, and both
                // sides must have the same one of these types. Any other pairing logs and moves to
                // the next entry.
                if (swipeResultAnimCardBean1 == null || swipeResultAnimCardBean2 == null || !(swipeResultAnimCardBean1 instanceof SwipeMarketMembershipBean) || !(swipeResultAnimCardBean2 instanceof SwipeMarketMembershipBean)) {
                    if (swipeResultAnimCardBean1 == null || swipeResultAnimCardBean2 == null || !(swipeResultAnimCardBean1 instanceof RideQRCodeInfo) || !(swipeResultAnimCardBean2 instanceof RideQRCodeInfo)) {
                        LogC.info(TAG, "do nothing");
                    } else if (((RideQRCodeInfo) swipeResultAnimCardBean1).getCardId().equals(((RideQRCodeInfo) swipeResultAnimCardBean2).getCardId())) {
                        return info;
                    }
                } else if (((SwipeMarketMembershipBean) swipeResultAnimCardBean1).getCardId().equals(((SwipeMarketMembershipBean) swipeResultAnimCardBean2).getCardId())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Sets otherWhiteCardFlag to true even when no CardItemView was found and the stored view is
     * null.
     */
    public static void markExtraWhiteCard(SwipeListController swipeListController) {
        LogC.info(TAG, "saveExtraWhiteCardView...");
        CardItemView cardItemView = getAnimCardItemView(swipeListController);
        setExtraWhiteCardView(cardItemView);
        otherWhiteCardFlag = true;
    }

    /**
     * Works like getCardServiceTemplateByCache, but over dropAnimCfgCache. It also returns null
     * while that map has not been created yet.
     */
    public static List<SwipeResultAnimCfgBean> getDropAnimCfgByCache(String mainService) {
        LogC.infoWithFlag(TAG, "enter getDropAnimCfgByCache", false);
        if (TextUtils.isEmpty(mainService)) {
            LogC.infoWithFlag(TAG, "getDropAnimCfgByCache mainService is null", false);
            return null;
        } else if (!isDropAnimCacheReady || dropAnimCfgCache == null) {
            LogC.infoWithFlag(TAG, "cacheDropAnimCfgSucc is false", false);
            return null;
        } else {
            List<SwipeResultAnimCfgBean> infoList = null;
            for (Map.Entry<String, List<SwipeResultAnimCfgBean>> entry : dropAnimCfgCache.entrySet()) {
                if (entry != null && mainService.equals(entry.getKey())) {
                    infoList = entry.getValue();
                    break;
                }
            }
            return infoList;
        }
    }

    /**
     * Posts at most one error tip, or else up to two tips. An error tip whose code matches errCode
     * is sent at once with arg1 5; it sets canShowMarketTips to false and the method returns.
     * Otherwise the marketing tip (arg1 2) and the common tip (arg1 1) are each posted after their
     * own wait, in seconds. For example, marketing wait "5" and common wait "45" give delays of
     * 5,000 ms and 30,000 ms, because of the 30-second cap.
     */
    public static void sendOpenTips(final Activity activity, final Handler handler, StewardServiceInfo stewardServiceInfo, CardListItem currentCardItem2, String errCode) {
        if (currentCardItem2 == null) {
            LogC.info(TAG, "sendOpenTips currentCard is null");
            return;
        }
        // Drops tips still queued from an earlier card, so they do not appear over this one.
        if (handler.hasMessages(30)) {
            handler.removeMessages(30);
        }
        List<ErrTipsServiceInfo> errTipsServiceInfoList = stewardServiceInfo.getErrTipsServiceInfoList();
        if (!TextUtils.isEmpty(errCode) && !ListUtils.isEmpty(errTipsServiceInfoList)) {
            for (ErrTipsServiceInfo errInfo : errTipsServiceInfoList) {
                if (errCode.equals(errInfo.getErrCode())) {
                    // getGlobalValue picks among the localized, global and plain error texts. An
                    // entry whose chosen text is empty is logged, and the search goes on to the
                    // next entry.
                    String errTips = stewardServiceInfo.getGlobalValue(errInfo.getErrTipsLocalized(), errInfo.getErrTipsGlobal(), errInfo.getErrTips());
                    if (TextUtils.isEmpty(errTips)) {
                        LogC.info(TAG, "errCode = " + errCode + ", but errTips is null");
                    } else {
                        LogC.info(TAG, "errCode = " + errCode + ", errTips != null, and isCanShowMarketTips = false");
                        canShowMarketTips = false;
                        Message mMessage = handler.obtainMessage();
                        mMessage.what = 30;
                        mMessage.arg1 = 5;
                        mMessage.obj = errTips;
                        handler.sendMessage(mMessage);
                        // These are saved so jumpToHelp can open the error's own URL, or ask its
                        // content as the question, when this tip (type 5) is clicked.
                        errTipsContent = errInfo.getErrContent();
                        errTipsJumpUrl = errInfo.getJumpUrl();
                        return;
                    }
                }
            }
        }
        // An earlier error tip blocks the marketing tip and the common tip until a caller
        // re-enables them.
        if (!canShowMarketTips) {
            LogC.info(TAG, "isCanShowMarketTips = false");
            return;
        }
        // This call also resets marketingContent and may set it again, so the help jump for a
        // marketing tip matches the tip chosen here.
        String marketingTips = getMarketingMessage(stewardServiceInfo, activity);
        if (!TextUtils.isEmpty(marketingTips)) {
            long marketingWaitTime = parseMarketingWaitTime(stewardServiceInfo.getMarketingWaitTime());
            Message mMessage2 = handler.obtainMessage();
            mMessage2.what = 30;
            mMessage2.arg1 = 2;
            mMessage2.obj = marketingTips;
            if (marketingWaitTime == 0) {
                handler.sendMessage(mMessage2);
            } else {
                // The wait is in seconds, so it is multiplied by 1000 for the Handler.
                handler.sendMessageDelayed(mMessage2, marketingWaitTime * 1000);
            }
        }
        final String commonTips = stewardServiceInfo.getGlobalValue(stewardServiceInfo.getLocalized(), stewardServiceInfo.getCommonTipsGlobal(), stewardServiceInfo.getCommonTips());
        if (!TextUtils.isEmpty(commonTips)) {
            final long extraWaitTime = parseMarketingWaitTime(stewardServiceInfo.getCommonWaitTime());
            Message mMessage3 = handler.obtainMessage();
            mMessage3.what = 30;
            mMessage3.arg1 = 1;
            mMessage3.obj = commonTips;
            // The common tip of a group-4 card that isAccessCardActive rejects goes out as what 33
            // with arg1 4, so the receiver can treat it apart from ordinary tips.
            if (currentCardItem2.getCardGroup() == 4 && !isAccessCardActive(currentCardItem2)) {
                mMessage3.what = 33;
                mMessage3.arg1 = 4;
            }
            if (extraWaitTime == 0) {
                handler.sendMessage(mMessage3);
            } else {
                handler.sendMessageDelayed(mMessage3, extraWaitTime * 1000);
            }
        }
    }

    /**
     * Reads one comma-separated field as an Integer. With "1,null,2", index 0 gives 1, index 1
     * gives null (the literal "null"), index 2 gives 2, and index 3 gives null (out of range).
     * Fields that are not numbers, such as "x" or " 1" with a space, are logged and give null.
     */
    public static Integer getInOutStationStatusByIndex(String status, int index) {
        if (com.huawei.wallet.utils.StringUtil.isEmpty(status, true)) {
            return null;
        }
        String[] statusInfo = status.split(",");
        if (statusInfo.length <= index) {
            return null;
        }
        String statusStr = statusInfo[index];
        Integer result = null;
        if (!"null".equals(statusStr)) {
            try {
                result = Integer.valueOf(statusStr);
            } catch (NumberFormatException e) {
                LogC.e(TAG, "getInOutStationStatusByIndex NumberFormatException");
            }
        }
        return result;
    }

    public static void setCurrentCardItem(CardListItem cardItem) {
        currentCardItem = cardItem;
    }

    /**
     * Status 1 gives the "in" notice and status 2 the "out" notice. Null or any other value, such
     * as 3, gives an empty string.
     */
    public static String getStationNoticeText(Context context, Integer stationStatus) {
        String text = "";
        if (stationStatus == null) {
            return text;
        }
        if (stationStatus.intValue() == 1) {
            text = context.getResources().getString(R.string.transportation_card_notice_in);
        }
        if (stationStatus.intValue() == 2) {
            return context.getResources().getString(R.string.transportation_card_notice_out);
        }
        return text;
    }

    public static void setCardViewBean(CardViewBean cardViewBean2) {
        cardViewBean = cardViewBean2;
    }

    /**
     * Builds the line that shows the card's station state. Nol cards get an empty string. Missing,
     * zero or unknown statuses (those with no notice text, such as 3) get "— —". Status 2 gets the
     * "out" notice with no time check, and status 1 goes through buildStationStatusText for the
     * overdue warning.
     */
    public static String getInOutStatusText(Context context, String bankCardNo, String cardNo) {
        if (SwipeBaseUtil.isNolCard(context, bankCardNo)) {
            return "";
        }
        // The state comes from the first field of the inOutStationStatus value in the card's
        // database row.
        String cardInOut = queryCardInOutFromDB(context, cardNo);
        Integer stationStatus = getInOutStationStatusByIndex(cardInOut, 0);
        String text = getStationNoticeText(context, stationStatus);
        if (stationStatus == null || stationStatus.intValue() == 0 || text.isEmpty()) {
            return "— —";
        }
        return buildStationStatusText(context, stationStatus, bankCardNo, text, cardNo);
    }

    public static void setExtraWhiteCardView(View extraWhiteCardView2) {
        extraWhiteCardView = extraWhiteCardView2;
    }

    public static boolean canShowTips() {
        return canShowTips;
    }

    public static void setCanShowMarketTips(boolean isCanShow) {
        canShowMarketTips = isCanShow;
    }

    /**
     * Clearing marketingContent first means a marketing question left over from an earlier card is
     * never used by jumpToHelp. Marketing tips are looked up only when the extend service is
     * enabled, the license is agreed and the account is not restricted; otherwise null is
     * returned.
     */
    public static String getMarketingMessage(StewardServiceInfo stewardServiceInfo, Activity activity) {
        marketingContent = null;
        if (ExtendServiceUtil.getInstance(activity).isExtendServiceEnabled() && LicenseCommonUtil.isLicenseAgreed(activity) && !AccountComonUtil.isRestrictedAccount()) {
            if (stewardServiceInfo == null) {
                LogC.infoWithFlag(TAG, "getMarketingMessage info is null", false);
                return null;
            }
            return getMarketingTipsByFilter(stewardServiceInfo, activity);
        }
        LogC.infoWithFlag(TAG, "getMarketingMessage special return commonTips", false);
        return null;
    }

    public static void setCanShowTips(boolean isCanShow) {
        canShowTips = isCanShow;
    }

    /**
     * The first non-null entry with an empty profile is the generic tip for every user. Its
     * content becomes marketingContent and its localized text is returned. Null is returned when
     * no entry lacks a profile.
     */
    public static String getMarketingStr(StewardServiceInfo stewardServiceInfo, List<MarketingTipsInfo> marketingTipsList) {
        LogC.infoWithFlag(TAG, "getMarketingStr...", false);
        for (MarketingTipsInfo marketingTipsInfo : marketingTipsList) {
            if (marketingTipsInfo != null && TextUtils.isEmpty(marketingTipsInfo.getProfile())) {
                LogC.infoWithFlag(TAG, "getMarketingStr return tipsInfo", false);
                marketingContent = marketingTipsInfo.getMarketingContent();
                return stewardServiceInfo.getGlobalValue(stewardServiceInfo.getLocalized(), marketingTipsInfo.getMarketingTipsGlobal(), marketingTipsInfo.getMarketingTips());
            }
        }
        return null;
    }

    public static void setSkipNonGroup4Anim(boolean isSkipAnim) {
        skipNonGroup4Anim = isSkipAnim;
    }

    /**
     * When the steward info has no per-profile list, it falls back to the steward-level tip, which
     * must be inside its time window. Otherwise the user's draw tags are tried in order against
     * each entry's profile, and the first tag with a matching entry wins. With no match, or no
     * tags, the generic tip from getMarketingStr is returned.
     */
    public static String getMarketingTipsByFilter(StewardServiceInfo stewardServiceInfo, Activity activity) {
        LogC.infoWithFlag(TAG, "getMarketingTipsByFilter...", false);
        List<MarketingTipsInfo> marketingTipsList = stewardServiceInfo.getMarketingTipsList();
        if (ListUtils.isEmpty(marketingTipsList)) {
            LogC.infoWithFlag(TAG, "getMarketingTipsByFilter marketingTipsList is null", false);
            return getMarketingTipsNoFilter(stewardServiceInfo, activity);
        }
        List<String> userDrawList = getUserDrawList(activity);
        // This runs before the tag loop, so marketingContent already holds the generic entry's
        // content and is replaced only when a profile match is found below.
        String noPrfileMarketingStr = getMarketingStr(stewardServiceInfo, marketingTipsList);
        LogC.infoWithFlag(TAG, "getMarketingTipsByFilter userDrawList.size && noPrfileMarketingStr: " + userDrawList.size() + " && " + noPrfileMarketingStr, false);
        if (ListUtils.isEmpty(userDrawList)) {
            return noPrfileMarketingStr;
        }
        for (String userDrawStr : userDrawList) {
            LogC.infoWithFlag(TAG, "getMarketingTipsByFilter userDrawStr = " + userDrawStr, false);
            for (MarketingTipsInfo marketingTipsInfo : marketingTipsList) {
                if (marketingTipsInfo != null) {
                    String profile = marketingTipsInfo.getProfile();
                    if (!TextUtils.isEmpty(userDrawStr) && !TextUtils.isEmpty(profile) && userDrawStr.equals(profile)) {
                        marketingContent = marketingTipsInfo.getMarketingContent();
                        String marketingTips = stewardServiceInfo.getGlobalValue(stewardServiceInfo.getLocalized(), marketingTipsInfo.getMarketingTipsGlobal(), marketingTipsInfo.getMarketingTips());
                        LogC.infoWithFlag(TAG, "getMarketingTipsByFilter matched result = " + marketingTips, false);
                        return marketingTips;
                    }
                }
            }
        }
        LogC.infoWithFlag(TAG, "getMarketingTipsByFilter end", false);
        return noPrfileMarketingStr;
    }

    public static void setOnLineWhiteCardUrl(String onLineOtherWhiteCardUrl2) {
        onLineWhiteCardUrl = onLineOtherWhiteCardUrl2;
    }

    /**
     * Returns the steward-level marketing text only when it is non-empty and isMarketingInTime
     * accepts the current time; otherwise it returns null.
     */
    public static String getMarketingTipsNoFilter(StewardServiceInfo stewardServiceInfo, Activity activity) {
        String marketingTips = stewardServiceInfo.getGlobalValue(stewardServiceInfo.getLocalized(), stewardServiceInfo.getMarketingTipsGlobal(), stewardServiceInfo.getMarketingTips());
        LogC.infoWithFlag(TAG, "getMarketingTipsNoFilter tips= " + marketingTips, false);
        if (TextUtils.isEmpty(marketingTips) || !isMarketingInTime(activity, stewardServiceInfo)) {
            return null;
        }
        return marketingTips;
    }

    public static void setLastFilterContent(String filterContent) {
        lastFilterContent = filterContent;
    }

    public static String getOnLineWhiteCardUrl() {
        return onLineWhiteCardUrl;
    }

    /**
     * Marks that a transport card exists when any of the listed card ids, or the aid, resolves
     * through the TA manager to a card whose issuer is a transport issuer. It never sets the flag
     * back to false.
     */
    public static void updateHasTransportCard(Context context, String aid, ArrayList<String> allTransCids) {
        List<String> allIds = new ArrayList<>();
        if (allTransCids != null) {
            allIds.addAll(allTransCids);
        }
        if (!TextUtils.isEmpty(aid)) {
            allIds.add(aid);
        }
        for (String cardId : allIds) {
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByWalletId(cardId);
            if (cardInfo != null && CardUtil.isTransportCard(context, cardInfo.getIssuerId())) {
                hasTransportCard = true;
            }
        }
    }

    /**
     * Car keys whose pass type is a main pass type use the organization pass id of the first
     * stored pass of that type as the product id. Every other card, or a car key with no stored
     * pass, keeps its own product id.
     */
    public static String getProductIdForCard(@NonNull Context context, @NonNull CardListItem cardListItem) {
        String productId = cardListItem.getProductId();
        if (PassTypeContants.getCarKeyMainPassTypes().contains(cardListItem.getWhitePassTypeID())) {
            LogC.info(TAG, "car key with main pass type:" + cardListItem.getWhitePassTypeID());
            List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(context.getApplicationContext()).queryPassListByPassTypeId(cardListItem.getWhitePassTypeID());
            if (passDBInfoList != null && passDBInfoList.size() > 0) {
                productId = passDBInfoList.get(0).getOrganizationPassId();
                LogC.info(TAG, "success to get first sub pass id.");
            }
        }
        return productId;
    }

    public static void setHasTransportCard(boolean isHasCard) {
        hasTransportCard = isHasCard;
    }

    /**
     * Returns an empty string unless the extend object is a CardViewBean.
     */
    public static String getCardPassId(@NonNull CardListItem mCurrentCard) {
        if (mCurrentCard.getExtendObj() instanceof CardViewBean) {
            CardViewBean cardViewBean2 = (CardViewBean) mCurrentCard.getExtendObj();
            if (cardViewBean2 != null) {
                return cardViewBean2.getCardPassId();
            }
        }
        return "";
    }

    /**
     * Sorts the list in place, in ascending order of the rank that the card's result info maps to
     * each group type, and returns the same list. A missing or empty rank map leaves the order
     * unchanged. Every group type in the list is expected to have a rank in the map.
     */
    public static List<BaseServiceCardGroupBean> sortServiceCardGroups(final Context context, final CardListItem mCurrentCard, List<BaseServiceCardGroupBean> serviceCardGroupBeans) {
        LogC.infoWithFlag(TAG, "sortBaseServiceCardGroupBeans serviceCardGroupBeans size = " + serviceCardGroupBeans.size(), false);
        Map str2Int = CardServicUtil.getResultInfo(context, mCurrentCard).getAppendMap();
        if (str2Int == null || str2Int.isEmpty()) {
            LogC.infoWithFlag(TAG, "sortBaseServiceCardGroupBeans orderList is empty", false);
            return serviceCardGroupBeans;
        }
        Collections.sort(serviceCardGroupBeans, new Comparator<BaseServiceCardGroupBean>() {
            public int compare(BaseServiceCardGroupBean baseServiceCardGroupBean, BaseServiceCardGroupBean remote) {
                return SwipeResultUtil.compareGroupOrder(str2Int, baseServiceCardGroupBean, remote);
            }
        });
        return serviceCardGroupBeans;
    }

    public static String getLastFilterContent() {
        return lastFilterContent;
    }

    /**
     * Pulses the image on both axes through 1.0, 1.1, 0.9 and back to 1.0 over 300 ms, then calls
     * the callback when the set ends. The callback may be null.
     */
    public static void startScaleAnim(HwImageView actionImg, final ScaleAnimEndCallback callback) {
        LogC.info(TAG, "startScaleAnim...");
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(actionImg, "scaleX", new float[]{1.0f, 1.1f, 0.9f, 1.0f});
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(actionImg, "scaleY", new float[]{1.0f, 1.1f, 0.9f, 1.0f});
        AnimatorSet scaleAnim = new AnimatorSet();
        scaleAnim.setDuration(300);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnim.playTogether(new Animator[]{scaleAnimX, scaleAnimY});
        scaleAnim.start();
        scaleAnim.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                LogC.info(SwipeResultUtil.TAG, "startScaleAnim onAnimationEnd");
                if (callback != null) {
                    callback.onScaleAnimEnd();
                }
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Report parameters: the service id, the card type, the value passed as the operation type and
     * the reminder type passed as the source type.
     */
    public static HashMap buildResultMap(String facId, String cardType, int swipeResultActivityCount, int remindType) {
        HashMap resultMap = new HashMap();
        resultMap.put("cardType", cardType);
        resultMap.put("service", facId);
        resultMap.put("operationType", Integer.valueOf(swipeResultActivityCount));
        resultMap.put("sourceType", Integer.valueOf(remindType));
        return resultMap;
    }

    /**
     * Entry point after a successful swipe. After the null guards it resolves the swiped card and
     * its UniCardInfo, records any white-card state in setCardNumAndCheckAnim, and hands over to
     * dealJump, which fades the card views and opens the result page. If the list is not an
     * ArrayList, the flow still goes on with a null UniCardInfo.
     */
    public static void startSwipeSuccessAnim(Activity activity, SwipeListController swipeListController, boolean isTransportCard, String rideJumpCode, ConsumeHciInfo consumeHciInfo) {
        Activity activity2 = activity;
        if (activity2 == null) {
            LogC.info(TAG, "startSwipeSuccessAnim activity is null");
        } else if (swipeListController == null) {
            LogC.info(TAG, "startSwipeSuccessAnim swipeListController is null");
        } else if (swipeListController.getCardDisplayManager() == null) {
            LogC.info(TAG, "startSwipeSuccessAnim getCardDisplayManager is null");
        } else {
            CardListItem currentCard = swipeListController.getCurrentCard(isTransportCard);
            if (currentCard == null) {
                LogC.info(TAG, "startSwipeSuccessAnim currentCard is null");
            } else if (skipNonGroup4Anim && currentCard.getCardGroup() != 4) {
                LogC.e(TAG, "startSwipeSuccessAnim return, card group =  " + currentCard.getCardGroup());
                setSkipNonGroup4Anim(false);
            } else {
                List<UniCardInfo> uniCardInfoList = swipeListController.getCardDisplayManager().getUniCardInfoList();
                if (uniCardInfoList == null) {
                    LogC.info(TAG, "startSwipeSuccessAnim list is null");
                    return;
                }
                UniCardInfo uniCardInfo = null;
                if (uniCardInfoList instanceof ArrayList) {
                    ArrayList<UniCardInfo> uniCardInfos = (ArrayList) uniCardInfoList;
                    // When the HCI event names another issuer than the card shown, the card with
                    // that issuer is taken from the list and converted to a CardListItem. If none
                    // is found, the card becomes null and jumpToSwipeResultActivity later logs it
                    // and does not start the page.
                    if (consumeHciInfo == null || TextUtils.equals(currentCard.getIssuerId(), consumeHciInfo.getIssuerId())) {
                        uniCardInfo = getCurrentUniCardInfo(swipeListController, currentCard, uniCardInfos);
                    } else {
                        LogC.info(TAG, "current card is not swipe card");
                        UniCardInfo uniCardInfo2 = findCardByIssuerId(uniCardInfos, consumeHciInfo.getIssuerId());
                        currentCard = convertToCardListItem(uniCardInfo2);
                        uniCardInfo = uniCardInfo2;
                    }
                } else {
                    LogC.info(TAG, "startSwipeSuccessAnim list is not ArrayList");
                }
                UniCardInfo uniCardInfo3 = uniCardInfo;
                CardListItem cardListItem = currentCard;
                setCardNumAndCheckAnim(activity, swipeListController, currentCard, uniCardInfo3);
                dealJump(activity, consumeHciInfo, cardListItem, uniCardInfo3, swipeListController, rideJumpCode);
            }
        }
    }

    /**
     * Blocking work, so callers on the main thread go through dealStewardInfoAsync. Filtered info
     * is reported to the callback as null; otherwise the callback receives the loaded info. Null
     * context or card only logs, and the callback is not called.
     */
    @WorkerThread
    public static void dealStewardInfo(Context context, CardListItem currentCard, TipsCallback callback) {
        if (context == null) {
            LogC.e(TAG, "dealStewardInfo context is null");
        } else if (currentCard == null) {
            LogC.e(TAG, "dealStewardInfo currentCard is null");
        } else {
            StewardServiceInfo stewardServiceInfo = CardServicUtil.getStewardServiceInfo(context, currentCard, callback);
            if (shouldFilterSteward(context, stewardServiceInfo)) {
                LogC.warnWithFlag(TAG, "butlerFilter return true", false);
                if (callback != null) {
                    callback.onTipsResult(null);
                }
                return;
            }
            String commonTips = stewardServiceInfo.getCommonTips();
            String marketingTips = stewardServiceInfo.getMarketingTips();
            LogC.info(TAG, "dealStewardInfo commonTips && marketingTips: " + commonTips + " & " + marketingTips);
            if (callback != null) {
                callback.onTipsResult(stewardServiceInfo);
            }
        }
    }

    /**
     * Opens url in the wallet web view for result only when, trimmed, it equals one of the trimmed
     * entries in the JSON array arr. The access-card static ids are set on WalletWebViewActivity
     * before it starts. Invalid JSON, or no matching entry, opens nothing.
     */
    public static void successNextStep(Activity activity, String url, String arr, String bizTitle, String bizName) {
        try {
            JSONArray jsonArray = new JSONArray(arr);
            int index = 0;
            while (true) {
                if (index >= jsonArray.length()) {
                    break;
                } else if (TextUtils.equals(url.trim(), jsonArray.optString(index).trim())) {
                    WalletWebViewIntentData intentData = new WalletWebViewIntentData();
                    intentData.setUrl(url);
                    intentData.setShowBackArrow(true);
                    intentData.setCanGoBack(true);
                    intentData.setShareEnable(false);
                    intentData.setBizName("HiWallet_CommonBusiness");
                    WalletWebViewActivity.setAccessCardPrimaryId(bizTitle);
                    WalletWebViewActivity.setAccessCardSecondaryId(bizName);
                    WalletWebViewActivity.setAccessCardType(0);
                    WalletWebViewActivity.startForResult(activity, intentData, 500);
                    break;
                } else {
                    index++;
                }
            }
            LogC.info(TAG, "successNextStep asyncQueryDics url is not in urlWhiteListJsonArray");
        } catch (JSONException e) {
            LogC.info(TAG, "successNextStep asyncQueryDics JSONException");
        }
    }

    /**
     * Screen type 2 uses the margin_l dimension and every other type the wallet_master_display_5
     * one; the pixel value is cut to an int.
     */
    public static int getMarginForDevice() {
        float marginForDevice;
        Context mWalletContext = PayCommonContext.getInstance().getContext();
        if (UiUtil.getScreenType(mWalletContext) == 2) {
            marginForDevice = mWalletContext.getResources().getDimension(com.huawei.wallet.swipecard.R.dimen.margin_l);
        } else {
            marginForDevice = mWalletContext.getResources().getDimension(com.huawei.wallet.swipecard.R.dimen.wallet_master_display_5);
        }
        return (int) marginForDevice;
    }

    /**
     * Returns the first entry whose bank issuer id equals mIssuerId. An empty mIssuerId never
     * matches, so it gives null.
     */
    public static UniCardInfo findCardByIssuerId(ArrayList<UniCardInfo> uniCardInfos, String mIssuerId) {
        Iterator it = uniCardInfos.iterator();
        while (it.hasNext()) {
            UniCardInfo uniCardInfo = (UniCardInfo) it.next();
            if (!TextUtils.isEmpty(mIssuerId) && uniCardInfo != null && !TextUtils.isEmpty(uniCardInfo.getBankIssuerID()) && TextUtils.equals(mIssuerId, uniCardInfo.getBankIssuerID())) {
                return uniCardInfo;
            }
        }
        return null;
    }

    /**
     * Parses the wait in seconds. Empty or non-numeric text gives 0, "12" gives 12, and "45" gives
     * 30. A negative value such as "-5" is returned as is; a Handler treats a negative delay as
     * zero.
     */
    public static long parseMarketingWaitTime(String waitTimeStr) {
        long waitTime = 0;
        if (TextUtils.isEmpty(waitTimeStr)) {
            return 0;
        }
        try {
            waitTime = Long.parseLong(waitTimeStr);
        } catch (NumberFormatException e) {
            LogC.e(TAG, "getTreatTime timeStr NumberFormatException");
        }
        // wait time is capped at 30 seconds
        if (waitTime > 30) {
            return 30;
        }
        return waitTime;
    }

    /**
     * Turns the server's user-draw array into non-empty strings by concatenating each element onto
     * "". A null array, or an element that cannot be read, gives no entries.
     */
    public static List<String> getUserDrawList(Context context) {
        List<String> userDrawList = new ArrayList<>();
        JSONArray userDraw = ServiceCardServerManager.getUserDraw(context);
        if (userDraw == null) {
            LogC.warnWithFlag(TAG, "getUserDraw userDraw JSONArray is null", false);
            return userDrawList;
        }
        for (int i = 0; i < userDraw.length(); i++) {
            String userDrawStr = "";
            try {
                userDrawStr = userDrawStr + userDraw.get(i);
            } catch (JSONException e) {
                LogC.warnWithFlag(TAG, "getUserDraw catch JSONException", false);
            }
            if (!TextUtils.isEmpty(userDrawStr)) {
                userDrawList.add(userDrawStr);
            }
        }
        return userDrawList;
    }

    public static void jumpToWebViewWithTitle(Activity activity, String title, String url) {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(url);
        webViewIntentData.setTitle(title);
        WalletWebViewActivity.start(activity, webViewIntentData);
    }

    /**
     * Adds fromActivity and the issuer id (urlFlag) to url, using "&" when it already has a "?". A
     * blank url is replaced by the default help URL without any added parameters. The web view
     * opens with the card-question title only when a URL remains.
     */
    public static void goToStatusInfoHelpView(Activity activity, String url, String fromActivity, String urlFlag) {
        if (!com.huawei.wallet.utils.StringUtil.isEmpty(url, true)) {
            if (url.contains("?")) {
                url = url + "&fromActivity=" + fromActivity + "&issuerId=" + urlFlag;
            } else {
                url = url + "?fromActivity=" + fromActivity + "&issuerId=" + urlFlag;
            }
        } else {
            url = UrlUtil.getDefaultHelpUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            jumpToWebViewWithTitle(activity, activity.getString(com.huawei.wallet.swipecard.R.string.bankcard_creditcard_question), CommonUtil.buildCommonUrl(url));
        } else {
            LogC.e(TAG, "goToStatusInfoHelpView, url is empty, jump failed.");
        }
    }

    /**
     * Keeps the station entry time for the card. Transaction type "3" removes both stored keys and
     * type "2" writes the current time under both; either returns true. Any other type, a null HCI
     * event, or an unknown card returns false and changes nothing.
     */
    public static boolean handleInoutStatus(Context context, ConsumeHciInfo consumeHciInfo, String cardNo) {
        if (context == null) {
            LogC.info(TAG, "handleInoutStatus context is null");
            return false;
        }
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardByWalletId(cardNo);
        if (taCardInfo == null) {
            LogC.info(TAG, "handleInoutStatus taCardInfo is null");
            return false;
        }
        String bankCardNo = taCardInfo.getCardNo();
        if (consumeHciInfo != null) {
            if ("3".equals(consumeHciInfo.getTransType())) {
                // Both keys are built from hashes of the bank card number, one with the prefix
                // added before hashing and one without.
                String inOutTimeStamp = "key_swipe_success_inout_time" + CommonUtil.getHashValue(bankCardNo + "key_swipe_success_inout_time");
                NFCPreferences.getInstance(context).remove(inOutTimeStamp);
                String inOutTimeStampBankCard = "key_swipe_success_inout_time" + CommonUtil.getHashValue(bankCardNo);
                NFCPreferences.getInstance(context).remove(inOutTimeStampBankCard);
                return true;
            } else if ("2".equals(consumeHciInfo.getTransType())) {
                String inOutTimeStamp = "key_swipe_success_inout_time" + CommonUtil.getHashValue(bankCardNo + "key_swipe_success_inout_time");
                NFCPreferences.getInstance(context).putLong(inOutTimeStamp, System.currentTimeMillis());
                String inOutTimeStampBankCard = "key_swipe_success_inout_time" + CommonUtil.getHashValue(bankCardNo);
                NFCPreferences.getInstance(context).putLong(inOutTimeStampBankCard, System.currentTimeMillis());
                return true;
            } else {
                LogC.info(TAG, "handleInoutStatus ConsumeHciInfo has not Station  ");
            }
        }
        return false;
    }

    /**
     * Cancels the pending what-30 tips, then dismisses the window on the UI thread, posting there
     * when called from another thread.
     */
    public static void dismissWindowAndTips(final PopupWindow mBankCardtipsWindow, Handler handler) {
        if (handler.hasMessages(30)) {
            handler.removeMessages(30);
        }
        if (UIUtil.isUiThread()) {
            dismissPopupWindow(mBankCardtipsWindow);
        } else {
            UIUtil.runOnUiThread(new Runnable() {
                public void run() {
                    SwipeResultUtil.dismissPopupWindow(mBankCardtipsWindow);
                }
            });
        }
    }

    /**
     * Only the common and marketing contents are cleared, not the tip texts. A later jumpToHelp
     * for these types then falls back to the bare help URL in getCompletenessUrl.
     */
    public static void clearCommonTipsAndDismiss(PopupWindow mBankCardtipsWindow, Handler handler, StewardServiceInfo stewardServiceInfo) {
        if (stewardServiceInfo != null) {
            stewardServiceInfo.setCommonContent(null);
            stewardServiceInfo.setMarketingContent(null);
        }
        dismissWindowAndTips(mBankCardtipsWindow, handler);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Builds a usage record (usage type 1) from the TA card that matches the card's aid. It
     * returns null when that card is unknown, and saveUsageRecord passes that null on.
     */
    public static UsageRecodeInfo buildUsageRecodeInfo(Context context, CardListItem cardListItem) {
        LogC.debug(TAG, "initUsageRecodeInfo start");
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardByWalletId(cardListItem.getAid());
        if (taCardInfo == null) {
            LogC.info(TAG, "initUsageRecodeInfo taInfo = null");
            return null;
        }
        UsageRecodeInfo usageRecodeInfo = new UsageRecodeInfo();
        usageRecodeInfo.setAid(taCardInfo.getAid());
        usageRecodeInfo.setPassTypeId(taCardInfo.getPassTypeId());
        usageRecodeInfo.setUserId(PassUtil.getUserId());
        usageRecodeInfo.setProductId(taCardInfo.getProductId());
        usageRecodeInfo.setCardType(taCardInfo.getCardType());
        usageRecodeInfo.setCardStatus(taCardInfo.getCardStatus());
        usageRecodeInfo.setIssuerId(taCardInfo.getIssuerId());
        // The time comes from UsageRecordUtil.getServerTime, seeded with the local clock, and is
        // formatted in the device's default time zone.
        usageRecodeInfo.setRecordTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(UsageRecordUtil.getServerTime(context, System.currentTimeMillis()))));
        usageRecodeInfo.setUsageType(1);
        usageRecodeInfo.setRemark("");
        usageRecodeInfo.setPassId(taCardInfo.getPassId());
        usageRecodeInfo.setCardName(taCardInfo.getCardName());
        return usageRecodeInfo;
    }

    public static void jumpToSwipeResultPage(final Activity activity, final ConsumeHciInfo consumeHciInfo, final CardListItem mCurrentCard, final UniCardInfo uniCardInfo, final String rideJumpCode) {
        jumpToSwipeResultActivity(activity, consumeHciInfo, mCurrentCard, uniCardInfo, rideJumpCode);
    }

    /**
     * True only when the TA manager knows the card by its aid and reports card status 2. A null
     * card or an unknown card gives false.
     */
    public static boolean isAccessCardActive(CardListItem currentCard) {
        boolean z = false;
        if (currentCard == null) {
            LogC.info(TAG, "aid is null");
            return false;
        }
        BaseCardInfo baseCardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCardByWalletId(currentCard.getAid());
        if (baseCardInfo == null) {
            LogC.info(TAG, "card is not available");
            return false;
        }
        if (baseCardInfo.getCardStatus() == 2) {
            z = true;
        }
        return z;
    }

    public static void goToSwipeFeedbackPage(Activity activity, String url, String urlWhiteList, String bizTitle, String bizName) {
        successNextStep(activity, url, urlWhiteList, bizTitle, bizName);
    }

    /**
     * Both strings must be non-null. They are compared after converting both to upper case in the
     * default locale.
     */
    public static boolean containsIgnoreCase(String str, String subString) {
        return str.toUpperCase(Locale.getDefault()).contains(subString.toUpperCase(Locale.getDefault()));
    }

    /**
     * Tells WalletWebViewActivity which access card is open: the aid as the primary id, and
     * "card_type_blank" or "card_type_access" as the secondary id. An empty aid leaves the values
     * set earlier in place.
     */
    public static void prepareAccessWebView(Context context, String aid) {
        if (!TextUtils.isEmpty(aid)) {
            TACardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByWalletId(aid);
            WalletWebViewActivity.setAccessCardPrimaryId(aid);
            WalletWebViewActivity.setAccessCardSecondaryId(SwipeUtils.isMifareBlankCard(cardInfo) ? "card_type_blank" : "card_type_access");
            WalletWebViewActivity.setAccessCardType(0);
        }
    }

    /**
     * Checks whether screen point (x, y) lies in the view's on-screen bounds. For an unscrolled
     * 50×40 view at screen (100, 200), the rect becomes 100,200,150,240. Then (120, 230) is
     * inside, while (150, 210) is outside, because Rect.contains excludes the right and bottom
     * edges.
     */
    public static boolean isPointInView(View view, int x, int y) {
        Rect boundaryRect = new Rect();
        view.getDrawingRect(boundaryRect);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        boundaryRect.left = location[0];
        boundaryRect.top = location[1];
        // The drawing rect's right and bottom hold the view's size here, so adding the new left
        // and top turns them into screen coordinates.
        boundaryRect.right += boundaryRect.left;
        boundaryRect.bottom += boundaryRect.top;
        return boundaryRect.contains(x, y);
    }

    /**
     * Runs processSuperAccessCard first, as a side effect, even when the answer is false. It
     * allows the animation only when the card's showResultPage flag is "1" and the access-jump
     * query supports the result page.
     */
    public static boolean allowAccessStartAnim(Activity activity, CardListItem currentCard) {
        if (activity == null) {
            LogC.info(TAG, "allowAccessStartAnim activity is null");
            return false;
        } else if (currentCard == null) {
            LogC.info(TAG, "allowAccessStartAnim currentCard is null");
            return false;
        } else {
            processSuperAccessCard(activity, currentCard);
            ResultServiceInfo cardResultServiceInfo = CardServicUtil.getResultInfo(activity, currentCard);
            String showResultPageFlag = cardResultServiceInfo.getShowResultPage();
            LogC.info(TAG, "allowAccessStartAnim showResultPageFlag = " + showResultPageFlag);
            if (TextUtils.isEmpty(showResultPageFlag)) {
                return false;
            }
            LogC.info(TAG, "allowAccessStartAnim  querySupportAccessJumpResult = " + CardServicUtil.querySupportAccessJumpResult(activity));
            return showResultPageFlag.equals("1") && CardServicUtil.querySupportAccessJumpResult(activity);
        }
    }

    /**
     * True only when both times parse as "yyyy-MM-dd HH:mm:ss" in the default time zone and the
     * adjusted now lies within them, ends included. A missing time or a parse error gives false.
     */
    public static boolean isMarketingInTime(Activity activity, StewardServiceInfo stewardServiceInfo) {
        boolean isMarketing = false;
        if (stewardServiceInfo == null) {
            LogC.warnWithFlag(TAG, "StewardServiceInfo is null", false);
            return false;
        }
        String marketingStartTime = stewardServiceInfo.getMarketingStartTime();
        String marketingEndTime = stewardServiceInfo.getMarketingEndTime();
        if (!TextUtils.isEmpty(marketingStartTime) && !TextUtils.isEmpty(marketingEndTime)) {
            // difference between server and local time, in seconds
            long timeDifference = UserCenterPreferences.getInstance(activity).getLong("wallet_server_local_time_difference", 0);
            // The stored server-minus-local difference is in seconds. For example, a difference of
            // 60 moves now 60,000 ms later before it is compared.
            long currentTime = System.currentTimeMillis();
            if (timeDifference != 0) {
                currentTime += 1000 * timeDifference;
            }
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startTime = timeFormat.parse(marketingStartTime);
                Date endTime = timeFormat.parse(marketingEndTime);
                if (startTime.getTime() <= currentTime && currentTime <= endTime.getTime()) {
                    isMarketing = true;
                    LogC.infoWithFlag(TAG, "isMarketing is true.", false);
                }
            } catch (ParseException e) {
                LogC.warnWithFlag(TAG, "ParseException catch Exception", false);
            }
            return isMarketing;
        }
        LogC.warnWithFlag(TAG, "marketingTime exist null", false);
        return false;
    }

    /**
     * Bank cards (group 1) whose showResultPage flag is "1" and group-20 cards always qualify.
     * Every other card depends on the version check. For example, a minimum of "900" with version
     * 1000 passes, and an empty minimum fails.
     */
    public static boolean allowJumpNew(Activity activity, CardListItem currentCard) {
        if (currentCard == null) {
            LogC.info(TAG, "allowJumpNew currentCard is null");
            return false;
        }
        LogC.info(TAG, "allowJumpNew cardGroup = " + currentCard.getCardGroup());
        ResultServiceInfo cardResultServiceInfo = CardServicUtil.getResultInfo(activity, currentCard);
        String showResultPageFlag = cardResultServiceInfo.getShowResultPage();
        String minWalletVersion = cardResultServiceInfo.getMinWalletVersion();
        int walletVersion = PackageUtil.getVersionCode(activity);
        LogC.info(TAG, "allowJumpNew flag = " + showResultPageFlag + " && minWalletVersion = " + minWalletVersion + " && currentVersion = " + walletVersion);
        if (currentCard.getCardGroup() == 1 && !TextUtils.isEmpty(showResultPageFlag) && showResultPageFlag.equals("1")) {
            return true;
        }
        if (currentCard.getCardGroup() == 20) {
            return true;
        }
        return isWalletVersionAllowed(minWalletVersion, walletVersion);
    }

    /**
     * True for the key_hwhousehold and MembershipCard_NFC issuers. It is also true for
     * key_parkcard, unless the white pass type is "hwpass.organization.amber". Any other issuer,
     * or no issuer, gives false.
     */
    public static boolean isOnLineOtherWhiteCard(CardListItem currentCard) {
        if (currentCard == null || TextUtils.isEmpty(currentCard.getIssuerId())) {
            LogC.warnWithFlag(TAG, "isOnLineOtherWhiteCard currentCard or getIssuerId is null", false);
            return false;
        } else if (!"key_hwhousehold".equals(currentCard.getIssuerId()) && !"MembershipCard_NFC".equals(currentCard.getIssuerId()) && (!"key_parkcard".equals(currentCard.getIssuerId()) || TextUtils.equals(currentCard.getWhitePassTypeID(), "hwpass.organization.amber"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An empty minimum version always fails. A minimum that does not parse becomes -1, so any
     * non-negative version code passes.
     */
    public static boolean isWalletVersionAllowed(String minWalletVersion, int walletVersion) {
        if (TextUtils.isEmpty(minWalletVersion) || walletVersion < com.huawei.wallet.utils.StringUtil.parseInt(minWalletVersion, -1)) {
            return false;
        }
        return true;
    }

    public static boolean isTransportCardValid() {
        return hasTransportCard;
    }

    /**
     * Rejects the steward info when it fails the version check, has no manufacturer whitelist, or
     * lists a blacklisted model. The whitelist test is a case-insensitive substring search, so
     * whitelist "acme,beta" accepts a manufacturer reported as "Beta".
     */
    public static boolean shouldFilterSteward(Context context, StewardServiceInfo stewardServiceInfo) {
        return !isWalletVersionAllowed(stewardServiceInfo.getMinWalletVersion(), PackageUtil.getVersionCode(context)) || TextUtils.isEmpty(stewardServiceInfo.getManufactureWhiteList()) || !containsIgnoreCase(stewardServiceInfo.getManufactureWhiteList(), Build.MANUFACTURER) || (!TextUtils.isEmpty(stewardServiceInfo.getModelBlackList()) && containsIgnoreCase(stewardServiceInfo.getModelBlackList(), Build.MODEL));
    }

    /** Opens the steward (help) service for the given tips type, as the butler icon asks. */
    public static void showStewardService(Activity activity, StewardServiceInfo info, int tipsType, Handler handler) {
        jumpToHelp(activity, info, tipsType, handler);
    }

    /**
     * Builds the help URL and opens it. It starts from the local property, which the steward's own
     * jumpUrl replaces. Type 5 uses the saved error URL or error question; type 2 uses
     * marketingContent when a per-profile list exists. Every other case goes through
     * getCompletenessUrl. A URL is opened only when, trimmed, it starts with "https".
     */
    public static void jumpToHelp(Activity activity, StewardServiceInfo mStewardServiceInfo, int currentTipsType, Handler handler) {
        LogC.info(TAG, "jumpToHelp start...");
        if (handler != null && handler.hasMessages(30)) {
            handler.removeMessages(30);
        }
        String jumpHelpUrl = PropertiesUtil.getProperty(activity, "cfg.properties", URL_LOCAL_JUMP_HELP_KEY);
        if (mStewardServiceInfo == null) {
            // With no steward info, the local property URL is opened without the "https" check
            // below.
            jumpToWebViewActivity(activity, jumpHelpUrl);
            LogC.info(TAG, "jumpToHelp mStewardServiceInfo is null");
            return;
        }
        if (!TextUtils.isEmpty(mStewardServiceInfo.getJumpUrl())) {
            LogC.info(TAG, "jumpToHelp jumpHelpUrl from config");
            jumpHelpUrl = mStewardServiceInfo.getJumpUrl();
        }
        String jumpHelpUrl2 = jumpHelpUrl;
        String completenessUrl;
        if (5 == currentTipsType) {
            if (!TextUtils.isEmpty(errTipsJumpUrl)) {
                LogC.info(TAG, "jumpToHelp errTipsJumpUrl is not null");
                completenessUrl = errTipsJumpUrl;
            } else {
                LogC.info(TAG, "jumpToHelp errTipsContent = " + errTipsContent);
                completenessUrl = jumpHelpUrl2 + "&question=" + errTipsContent;
            }
        } else if (2 == currentTipsType && !TextUtils.isEmpty(marketingContent) && !ListUtils.isEmpty(mStewardServiceInfo.getMarketingTipsList())) {
            LogC.info(TAG, "jumpToHelp filterMarketContent = " + marketingContent);
            completenessUrl = jumpHelpUrl2 + "&question=" + marketingContent;
        } else {
            LogC.info(TAG, "jumpToHelp getCompletenessUrl");
            completenessUrl = getCompletenessUrl(mStewardServiceInfo, currentTipsType, jumpHelpUrl2);
        }
        if (TextUtils.isEmpty(completenessUrl) || !completenessUrl.trim().startsWith("https")) {
            LogC.e(TAG, "jumpToHelp url is null ");
        } else {
            jumpToWebViewActivity(activity, completenessUrl.trim());
        }
    }

    /**
     * Loads the caches on the shared pool, after a 1,000 ms delay, so the swipe screen can start
     * first.
     */
    public static void cacheAllCardServiceInfo(Context context) {
        LogC.infoWithFlag(TAG, "cacheAllCardServiceInfo start", false);
        final Context context2 = context;
        ThreadPoolFactory.executeDelayed(1000, 10010, "SwipeResultUtil", "cacheAllCardServiceInfo", new Runnable() {
            public void run() {
                SwipeResultUtil.cacheAllCardServiceInfoSync(context2);
            }
        });
    }

    /**
     * Asks the dictionary service for the feedback URL whitelist. Only a non-blank answer reaches
     * successNextStep, which opens url only if the list contains it. A failed query only logs.
     */
    public static void jumpToSwipeFeedback(final Activity activity, final String url, final String bizTitle, final String bizName) {
        LogC.infoWithFlag(TAG, "begin to click swipe feedback", false);
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("acUrlWhiteList");
        request.setItemName("acUrlWhiteList_card_feedback");
        PortDicsManager.getInstance(activity).asyncQueryDics(request, new QueryDicsResponseCallback() {
            public void onFail(int errorCode) {
                LogC.infoWithFlag(SwipeResultUtil.getLogTag(), "this url is no white url", false);
            }

            public void onSuccess(Object response, int flag) {
                LogC.info(SwipeResultUtil.getLogTag(), "jumpToSwipeFeedbackWebViewActivity asyncQueryDics onSuccess");
                String urlWhiteListString = (String) response;
                if (com.huawei.wallet.utils.StringUtil.isEmpty(urlWhiteListString, true)) {
                    LogC.info(SwipeResultUtil.getLogTag(), "jumpToSwipeFeedbackWebViewActivity asyncQueryDics urlWhiteListString isEmpty");
                } else {
                    SwipeResultUtil.goToSwipeFeedbackPage(activity, url, urlWhiteListString, bizTitle, bizName);
                }
            }
        });
    }

    /**
     * Builds the card-display model. Promo and gift cards are converted by their own managers, and
     * a null card gives an empty model. After the common fields, the steps below change the model
     * by card group and issuer, and their order matters: later steps overwrite what earlier ones
     * set.
     */
    public static UniCardInfo buildUniCardInfo(@NonNull Context context, CardListItem mCard) {
        if (mCard instanceof PromoCardListItem) {
            PromoCardListItem promoCardListItem = (PromoCardListItem) mCard;
            return PromoCardOperate.convertToUniCardInfo(promoCardListItem);
        }
        if (mCard instanceof GiftCardListItem) {
            GiftCardListItem giftCardListItem = (GiftCardListItem) mCard;
            return Router.getTransportationCardManager(context.getApplicationContext()).getPromoUniCardInfo(context.getApplicationContext(), giftCardListItem);
        }
        UniCardInfo mUniCardInfo = new UniCardInfo();
        if (mCard == null) {
            return mUniCardInfo;
        }
        String cardNum = mCard.getFpanFour();
        // For group 1, the card number is shown through the resource string with the last four
        // digits. Card status becomes 2 on the overseas version and 0 otherwise.
        if (mCard.getCardGroup() == 1) {
            cardNum = context.getString(com.huawei.wallet.swipecard.R.string.bankcard_nfc_card_num_show, new Object[]{cardNum});
            if (CommonUtil.isOverseaVersion()) {
                mUniCardInfo.setCardStatus(2);
            } else {
                mUniCardInfo.setCardStatus(0);
            }
        }
        mUniCardInfo.setCardNum(cardNum);
        mUniCardInfo.setPictureLocalPath(mCard.getCardIconLocalPath());
        mUniCardInfo.setBankProductID(mCard.getProductId());
        mUniCardInfo.setType(mCard.getType());
        mUniCardInfo.setCardGroup(mCard.getCardGroup());
        mUniCardInfo.setLastTimestamp(mCard.getStatusUpdateTime());
        mUniCardInfo.setFontColor(mCard.getFontColor());
        mUniCardInfo.setBankIssuerID(mCard.getIssuerId());
        mUniCardInfo.setAid(mCard.getAid());
        mUniCardInfo.setCardType(mCard.getCardType());
        mUniCardInfo.setPictureUrl(mCard.getCardIconObsPath());
        mUniCardInfo.setExtendObj(mCard.getExtendObj());
        mUniCardInfo.setCardCategory(mCard.getCardCategory());
        CardProductInfoItem cardProductInfoItem = null;
        // A cached product picture URL replaces the card's icon URL set above.
        if (mCard.getProductId() != null) {
            cardProductInfoItem = (CardProductInfoItem) SwipeCardUtils.getCardProductInfoCache().get(mCard.getProductId());
        }
        if (cardProductInfoItem != null) {
            mUniCardInfo.setPictureUrl(cardProductInfoItem.getPictureUrl());
        }
        // Called after the common fields, so anything it sets can be overwritten only by the group
        // and issuer steps below.
        SwipeBaseUtil.fillUniCardInfo(mCard, mUniCardInfo);
        if (mCard.getAddressType() != null) {
            mUniCardInfo.setAddressType(mCard.getAddressType());
        }
        // Group 6 reads its description from pass field "text[1]" and its name from "text[0]". The
        // pass data is found through the pass type and the product id from getProductIdForCard.
        if (mCard.getCardGroup() == 6) {
            String mProductId = getProductIdForCard(context, mCard);
            PassDataField dataField = WhiteCardUtils.getPassDataField(mCard.getWhitePassTypeID(), mProductId);
            mUniCardInfo.setDescription(WhiteCardUtils.getFieldValue(dataField, "text[1]"));
            mUniCardInfo.setName(WhiteCardUtils.getFieldValue(dataField, "text[0]"));
            if (!CommonUtil.isOverseaVersion()) {
                mUniCardInfo.setCardInfoType(mCard.getWhitePassTypeID());
            }
        }
        if (mCard.getCardGroup() == 9) {
            mUniCardInfo.setCardID(mCard.getIssuerId());
            mUniCardInfo.setName(mCard.getName());
            mUniCardInfo.setFontColor("#FFFFFF");
        }
        if (mCard.getCardGroup() == 40) {
            mUniCardInfo.setName(mCard.getName());
        }
        if (mCard.getCardGroup() == 2 && SwipeBaseUtil.isNolCard(context, mCard.getIssuerId())) {
            // The ticket description is set only when the manager returns a ticket; an empty
            // Optional leaves the description unchanged.
            Router.getTransportationCardManager(context).getNolTrafficTicketInfo(context, mCard.getIssuerId()).ifPresent(ticketInfo -> setTicketDescription(mUniCardInfo, ticketInfo));
        }
        // Car keys get a generated "detail.png" image only when no picture URL was found earlier.
        if (TextUtils.equals(mCard.getIssuerId(), "key_car") && TextUtils.isEmpty(mUniCardInfo.getPictureUrl())) {
            mUniCardInfo.setPictureUrl(CarKeyUtil.getCarKeyImageUrl(context, mCard.getWhitePassTypeID(), mCard.getProductId(), "detail.png"));
        }
        // This comes after the product and car-key picture steps, so for key_stdcar the card's own
        // face URL, name and sub-name always win.
        if ("key_stdcar".equals(mCard.getIssuerId())) {
            mUniCardInfo.setCardNum(mCard.getName());
            mUniCardInfo.setDescription(mCard.getSubName());
            mUniCardInfo.setPictureUrl(mCard.getFaceUrl());
        }
        if (mCard.getCardGroup() == 41) {
            mUniCardInfo.setCardID(getCardPassId(mCard));
        }
        mUniCardInfo.setReferenceId(mCard.getReferenceId());
        return mUniCardInfo;
    }

    /**
     * Orders two groups by the difference of their ranks in orderList, so a lower rank comes
     * first. A null bean compares as equal.
     */
    public static int compareGroupOrder(Map orderList, BaseServiceCardGroupBean baseServiceCardGroupBean, BaseServiceCardGroupBean remote) {
        if (baseServiceCardGroupBean == null || remote == null) {
            return 0;
        }
        return ((Integer) orderList.get(baseServiceCardGroupBean.getGroupType())).intValue() - ((Integer) orderList.get(remote.getGroupType())).intValue();
    }

    /**
     * Returns the live cached list, or null before refreshActivityCodeList has first run.
     */
    public static List<SwipeResultAnimActivityCodeBean> getActivityCodeList() {
        return activityCodeCache;
    }

    /**
     * Only cards with issuer "super_accesscard" set the super-access state, keyed by the card's
     * aid. When no API is returned, it only logs.
     */
    public static void processSuperAccessCard(Activity activity, CardListItem currentCard) {
        if (!TextUtils.equals(currentCard.getIssuerId(), "super_accesscard")) {
            return;
        }
        SuperAccessCardManagerApi superAccessCardManagerApi = Router.getSuperAccessCardManagerApi(activity);
        if (superAccessCardManagerApi == null) {
            LogC.warnWithFlag(TAG, "[SuperAccessCard] processSuerAccess: superApi is null.", false);
        } else {
            superAccessCardManagerApi.setSuperAccessState(currentCard.getAid());
        }
    }

    /**
     * Reads the station entry time, preferring the hashed key. For example, an old raw key holding
     * 1000 with no hashed value writes 1000 under the hashed key, removes the raw key and returns
     * 1000. If the hashed key holds 2000, 2000 is returned and the raw key is left as it is.
     */
    public static long getInOutTimeStamp(Context context, String bankCardNo, String cardNo) {
        long timeStamp = 0;
        String inOutTimeStampBankCardKey = "key_swipe_success_inout_time" + bankCardNo;
        String inOutTimeStampShareFile = "key_swipe_success_inout_time" + CommonUtil.getHashValue(cardNo + "key_swipe_success_inout_time");
        if (NFCPreferences.getInstance(context).contains(inOutTimeStampBankCardKey)) {
            timeStamp = NFCPreferences.getInstance(context).getLong(inOutTimeStampBankCardKey, Long.valueOf(0L));
        }
        long timeStampShareFile = NFCPreferences.getInstance(context).getLong(inOutTimeStampShareFile, Long.valueOf(0L));
        // migrate an old bank card key to the hashed key
        if (timeStampShareFile == 0 && timeStamp != 0) {
            NFCPreferences.getInstance(context).putLong(inOutTimeStampShareFile, timeStamp);
            NFCPreferences.getInstance(context).remove(inOutTimeStampBankCardKey);
        } else {
            timeStamp = timeStampShareFile;
        }
        return timeStamp;
    }

    /**
     * Looks up the card rows by the hash of cardNo and reads "inOutStationStatus" from the JSON in
     * the first row's "reserved" column. Missing rows, a blank value or invalid JSON give "".
     */
    public static String queryCardInOutFromDB(Context context, String cardNo) {
        List<Map<String, String>> bankDetailsList = WalletCardInfoDBManager.getInstance(context).getCardInfoMapList(CommonUtil.getHashValue(cardNo));
        if (!ListUtils.isEmpty(bankDetailsList) && bankDetailsList.get(0) != null) {
            String reservedStr = bankDetailsList.get(0).get("reserved");
            if (com.huawei.wallet.utils.StringUtil.isEmpty(reservedStr, true)) {
                LogC.warn(TAG, "The reservedStr in DB is null");
                return "";
            }
            try {
                return JsonUtil.getString(new JSONObject(reservedStr), "inOutStationStatus");
            } catch (JSONException e) {
                LogC.warnWithFlag(TAG, "queryCardInOutFromDBByCardNo JSONException", false);
                return "";
            }
        }
        return "";
    }

    public static CardListItem getCurrentCardItem() {
        return currentCardItem;
    }

    /**
     * Creates the list once under activityCodeLock, then replaces its contents with the current
     * database list.
     */
    public static void refreshActivityCodeList(Context context) {
        WalletCardInfoDBManager mCardInfoDBManager = WalletCardInfoDBManager.getInstance(context);
        if (mCardInfoDBManager == null) {
            LogC.infoWithFlag(TAG, "refreshActivityCodeList cardInfoDBManager is null", false);
            return;
        }
        if (activityCodeCache == null) {
            synchronized (activityCodeLock) {
                if (activityCodeCache == null) {
                    activityCodeCache = new ArrayList<>();
                }
            }
        }
        activityCodeCache.clear();
        activityCodeCache.addAll(mCardInfoDBManager.getSwipeResultAnimActivityCodeList());
    }

    public static void setTicketDescription(UniCardInfo uniCardInfo, NolTrafficTicketInfo ticketInfo) {
        uniCardInfo.setDescription(ticketInfo.getSwipeInfo().getTicketName());
    }

    /**
     * When called off the main thread it runs at once on that thread. From the main thread it goes
     * to the pool, so the callback's thread depends on the caller.
     */
    public static void dealStewardInfoAsync(final Context context, final CardListItem cardItem, final TipsCallback callback) {
        if (!UIThread.isMainThread()) {
            dealStewardInfo(context, cardItem, callback);
            return;
        }
        String str = TAG;
        LogC.info(str, "dealStewardInfo switch to background thread.");
        ThreadPoolFactory.execute(10010, str, "dealStewardInfo", new Runnable() {
            public void run() {
                SwipeResultUtil.dealStewardInfoInBackground(context, cardItem, callback);
            }
        });
    }

    public static void dealStewardInfoInBackground(Context context, CardListItem currentCard, TipsCallback callback) {
        dealStewardInfo(context, currentCard, callback);
    }

    /**
     * Blocking loader that cacheAllCardServiceInfo runs on the pool. The service templates load
     * only when not ready or empty; they are added without clearing the map, so an existing key is
     * replaced. The drop-animation settings and activity codes reload together whenever their
     * cache is not ready, missing or empty.
     */
    public static void cacheAllCardServiceInfoSync(Context context) {
        WalletCardInfoDBManager mCardInfoDBManager = WalletCardInfoDBManager.getInstance(context);
        if (mCardInfoDBManager == null) {
            LogC.infoWithFlag(TAG, "cardInfoDBManager is null", false);
            return;
        }
        if (!isServiceCacheReady || serviceCardCache.size() <= 0) {
            for (int i = 0; i < CARD_TYPES.length; i++) {
                List<CardServiceTemplateInfo> mServiceTemplateinfoList = mCardInfoDBManager.queryCardServiceTemplatesByKey(CARD_TYPES[i]);
                // A null template list leaves its card type out, so getCardServiceTemplateByCache
                // returns null for it.
                if (!(TextUtils.isEmpty(CARD_TYPES[i]) || mServiceTemplateinfoList == null)) {
                    serviceCardCache.put(CARD_TYPES[i], mServiceTemplateinfoList);
                }
            }
            isServiceCacheReady = true;
            LogC.infoWithFlag(TAG, "cacheAllCardServiceInfo success", false);
        } else {
            LogC.infoWithFlag(TAG, "cacheAllCardServiceInfo cacheSucc is true", false);
        }
        if (!isDropAnimCacheReady || dropAnimCfgCache == null || dropAnimCfgCache.size() <= 0) {
            refreshDropAnimCfg(context);
            refreshActivityCodeList(context);
            return;
        }
        LogC.infoWithFlag(TAG, "cacheDropAnimCfgSucc is true", false);
    }

    /**
     * Decides whether the result page shows an online white-card background or a marked extra
     * white card. It first clears both, so nothing carries over from the previous swipe. A card
     * that does not use an overseas view changes nothing else. An offline one, or an online one
     * without a TA card, background image or CardItemView, goes to markExtraWhiteCard. Only a full
     * online match stores the bean and URL.
     */
    public static void setCardNumAndCheckAnim(Activity activity, SwipeListController swipeListController, CardListItem currentCard, UniCardInfo uniCardInfo) {
        SwipeListController swipeListController2 = swipeListController;
        setOnLineWhiteCardUrl(null);
        otherWhiteCardFlag = false;
        if (uniCardInfo == null || !OverseaViews.isOverseaView(uniCardInfo)) {
            LogC.e(TAG, "dealOtherWhiteCard uniCardInfo is null or isOverseaView false");
        } else if (!isOnLineOtherWhiteCard(currentCard)) {
            LogC.info(TAG, "dealOtherWhiteCard isOnLineOtherWhiteCard false");
            markExtraWhiteCard(swipeListController2);
        } else {
            LogC.info(TAG, "dealOtherWhiteCard isOnLineOtherWhiteCard true");
            TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(activity).getCardByWalletId(currentCard.getAid());
            if (taCardInfo == null) {
                markExtraWhiteCard(swipeListController2);
                LogC.e(TAG, "dealOtherWhiteCard taCardInfo is null");
                return;
            }
            String passTypeId = taCardInfo.getPassTypeId();
            // The background image is read from the card's pass data field "backgroundImage",
            // found through its pass type and pass id.
            String whiteCardUrl = WhiteCardUtils.getPassFieldValue(passTypeId, taCardInfo.getPassId(), "backgroundImage");
            CardItemView englishBackImageView = getAnimCardItemView(swipeListController2);
            if (TextUtils.isEmpty(whiteCardUrl) || englishBackImageView == null) {
                LogC.info(TAG, "dealOtherWhiteCard end");
                markExtraWhiteCard(swipeListController2);
                return;
            }
            setCardViewBean(englishBackImageView.getBean());
            setOnLineWhiteCardUrl(whiteCardUrl);
            LogC.infoWithFlag(TAG, "dealOtherWhiteCard has onLineOtherWhiteCardUrl && CardViewBean is not null", false);
        }
    }

    /**
     * Normalizes the amount text with MoneyUtils before parsing it. Blank or unparsable text gives
     * 0.0.
     */
    public static float parseAmountFloat(String amount) {
        float discount = 0.0f;
        if (!com.huawei.wallet.utils.StringUtil.isEmpty(amount, true)) {
            discount = com.huawei.wallet.utils.StringUtil.parseFloat(MoneyUtils.normalizeAmount(amount, false), 0.0f);
        }
        return discount;
    }

    public static String getCardKeyOrDefault(String cardId) {
        return TextUtils.isEmpty(cardId) ? "cardDefault" : cardId;
    }

    public static String getCardIdOrDefault(String cardId) {
        return TextUtils.isEmpty(cardId) ? "cardDefault" : cardId;
    }

    public static void dismissPopupWindow(PopupWindow mBankCardtipsWindow) {
        if (mBankCardtipsWindow != null && mBankCardtipsWindow.isShowing()) {
            mBankCardtipsWindow.dismiss();
        }
    }

    /**
     * The record is built on the calling thread, which saveAccessCardSwipeInfo places on the pool.
     */
    public static void saveUsageRecord(Context context, CardListItem cardListItem) {
        UsageRecordUtil.saveUsageRecord(buildUsageRecodeInfo(context, cardListItem), context);
    }

    /**
     * Opens the result page with no transition and then finishes the calling activity. The
     * UniCardInfo, the current card and the swipe-done tag are stored in statics before the start,
     * so the result page can read them. HCI data, when present, goes as transport, bank and
     * digital-currency extras. A null activity or card only logs.
     */
    public static void jumpToSwipeResultActivity(Activity activity, ConsumeHciInfo consumeHciInfo, CardListItem currentCard, UniCardInfo uniCardInfo, String rideJumpCode) {
        LogC.info(TAG, "jumpToSwipeResultActivity...");
        if (activity == null) {
            LogC.info(TAG, "jumpToSwipeResultActivity activity is null");
        } else if (currentCard == null) {
            LogC.info(TAG, "goToSwipeResultActivity currentCard or mList is null");
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, SwipeResultActivity.class);
            intent.putExtra(EXTRA_WITH_ANIM, true);
            intent.putExtra(JUMP_FLAG_FROM_SWIPE_CARD, true);
            LogC.info(TAG, "goToSwipeResultActivity isOtherWhiteCard = " + otherWhiteCardFlag);
            intent.putExtra(EXTRA_IS_OTHER_WHITE_CARD, otherWhiteCardFlag);
            intent.putExtra("jump_src", rideJumpCode);
            ExtendServiceUtil.setCurrentUniCardInfo(uniCardInfo);
            setCurrentCardItem(currentCard);
            setLastFilterContent(SwipeDoneReceiver.getSwipeDoneTag());
            if (consumeHciInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_TRANSPORT_ISSUER_ID, consumeHciInfo.getIssuerId());
                bundle.putString(EXTRA_TRANSPORT_BALANCE, consumeHciInfo.getBalance());
                bundle.putString(EXTRA_TRANSPORT_PAID, consumeHciInfo.getTransAmount());
                // Station name and entry/exit text come from the HCI record, which must be present
                // whenever consumeHciInfo is.
                bundle.putString(EXTRA_TRANSPORT_STATION_NAME, consumeHciInfo.getRecord().getAsString("stationName"));
                bundle.putString(EXTRA_TRANSPORT_ENTRY_EXIT_DESC, consumeHciInfo.getRecord().getAsString("transTypeRecord"));
                bundle.putBoolean(EXTRA_SWIPE_FROM, true);
                intent.putExtras(bundle);
                intent.putExtra(EXTRA_BANK_MERCHANT_NAME, "");
                intent.putExtra(EXTRA_BANK_PAID, consumeHciInfo.getTransAmount());
                intent.putExtra(EXTRA_DCEP_AMOUNT, consumeHciInfo.getTransAmount());
                intent.putExtra(EXTRA_DCEP_REMAINING_TIMES, consumeHciInfo.getRemainingTimes());
            }
            LogC.info(TAG, "jumpToSwipeResultActivity to be start");
            SafeStartActivityUtil.startActivity(activity, intent);
            // Passing 0 for both animations makes the switch to the result page show no
            // transition.
            activity.overridePendingTransition(0, 0);
            boolean isSwipeActivity = activity instanceof SwipeActivity;
            if (isSwipeActivity && currentCard.getCardGroup() == 4) {
                ((SwipeActivity) activity).reportSwipeTag("swipe_access_success");
            }
            // For groups 1 and 2, the swipe screen keeps its bitmap caches when it finishes,
            // instead of releasing them.
            if (isSwipeActivity && (currentCard.getCardGroup() == 1 || currentCard.getCardGroup() == 2)) {
                LogC.info(TAG, "jumpToSwipeResultActivity releaseBitmapCaches false");
                ((SwipeActivity) activity).getSwipeHelper().setNeedReleaseBitmapCaches(false);
            }
            LogC.info(TAG, "jumpToSwipeResultActivity ok");
            activity.finish();
        }
    }

    /**
     * Builds a minimal CardListItem with the fields the swipe flow reads. The pay issuer id is
     * preferred over the bank issuer id when both exist, and a null input gives null.
     */
    public static CardListItem convertToCardListItem(UniCardInfo mUniCardInfo) {
        CardListItem mCardListItem = null;
        if (mUniCardInfo == null) {
            LogC.info(TAG, "convertToCardListItem uniCardInfo is null");
        } else {
            mCardListItem = new CardListItem();
            mCardListItem.setCardType(mUniCardInfo.getCardType());
            mCardListItem.setCardGroup(mUniCardInfo.getCardGroup());
            if (!TextUtils.isEmpty(mUniCardInfo.getPayIssuerId())) {
                mCardListItem.setIssuerId(mUniCardInfo.getPayIssuerId());
            } else {
                mCardListItem.setIssuerId(mUniCardInfo.getBankIssuerID());
            }
            mCardListItem.setType(mUniCardInfo.getType());
            mCardListItem.setCardCategory(mUniCardInfo.getCardCategory());
            mCardListItem.setReferenceId(mUniCardInfo.getReferenceId());
            mCardListItem.setProductId(mUniCardInfo.getBankProductID());
            mCardListItem.setAddressType(mUniCardInfo.getAddressType());
            mCardListItem.setAid(mUniCardInfo.getAid());
            mCardListItem.setExtendObj(mUniCardInfo.getExtendObj());
        }
        return mCardListItem;
    }

    /**
     * Opens the help page for result with request code 200. Before that, it keeps the swipe screen
     * from finishing in the background, closes any open WalletWebViewActivity so only one exists,
     * and asks to dismiss the keyguard.
     */
    public static void jumpToWebViewActivity(Activity activity, String url) {
        LogC.infoWithFlag(TAG, "jumpToWebViewActivity jump help start", false);
        if (activity instanceof SwipeActivity) {
            ((SwipeActivity) activity).getSwipeHelper().setNeedFinishBackGroundSwipeActivity(false);
        }
        WalletActivityManager.finishActivity(WalletWebViewActivity.class.getName());
        requestDismissKeyguard(activity);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setShowBackArrow(true);
        intentData.setCanGoBack(true);
        intentData.setShareEnable(false);
        intentData.setBkgNeedAdapterDarkTheme(true);
        intentData.setBizName("wallet_mall");
        WalletWebViewActivity.startForResult(activity, intentData, 200);
    }

    /**
     * Fades the card bottom view and component view from alpha 1 to 0 over 320 ms, then opens the
     * result page when the fade ends. When neither view exists, it jumps at once and leaves
     * animRunning unchanged.
     */
    public static void dealJump(final Activity activity, final ConsumeHciInfo consumeHciInfo, final CardListItem currentCard, final UniCardInfo uniCardInfo, final SwipeListController swipeListController, final String rideJumpCode) {
        LogC.info(TAG, "dealJump...");
        View componentImage = swipeListController.getCardDisplayManager().getCardBottomView();
        View componentTitle = swipeListController.getCardDisplayManager().getCardComponentView();
        if (componentImage == null && componentTitle == null) {
            LogC.info(TAG, "dealJump mCardBottomView and mCardComponentView all is null");
            jumpToSwipeResultActivity(activity, consumeHciInfo, currentCard, uniCardInfo, rideJumpCode);
            return;
        }
        LogC.info(TAG, "dealJump showAlphaAnim...");
        AnimatorSet alphaAnim = new AnimatorSet();
        alphaAnim.setDuration(320);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // With only one view present, only that view is faded; with both present, they fade
        // together.
        if (componentImage == null || componentTitle == null) {
            if (componentImage == null) {
                LogC.info(TAG, "dealJump mCardBottomView is null");
                alphaAnim.play(ObjectAnimator.ofFloat(componentTitle, "alpha", new float[]{1.0f, 0.0f}));
            } else {
                LogC.info(TAG, "dealJump mCardComponentView is null");
                alphaAnim.play(ObjectAnimator.ofFloat(componentImage, "alpha", new float[]{1.0f, 0.0f}));
            }
        } else {
            LogC.info(TAG, "dealJump mCardBottomView and mCardComponentView all not null");
            alphaAnim.playTogether(new Animator[]{ObjectAnimator.ofFloat(componentImage, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(componentTitle, "alpha", new float[]{1.0f, 0.0f})});
        }
        // Set before the start and cleared in onAnimationEnd, so isAnimRunning covers the whole
        // fade.
        animRunning = true;
        alphaAnim.start();
        alphaAnim.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
                // Touch interception is switched on at the start and off at the end, so taps
                // cannot change the card list during the fade.
                if (swipeListController.getTouchInterceptLayout() != null) {
                    LogC.info(SwipeResultUtil.TAG, "dealJump_onAnimationStart");
                    swipeListController.getTouchInterceptLayout().setInterpectTouchEvent(true);
                }
            }

            public void onAnimationEnd(Animator animation) {
                LogC.info(SwipeResultUtil.TAG, "dealJump_onAnimationEnd");
                animRunning = false;
                if (swipeListController.getTouchInterceptLayout() != null) {
                    swipeListController.getTouchInterceptLayout().setInterpectTouchEvent(false);
                }
                SwipeResultUtil.jumpToSwipeResultPage(activity, consumeHciInfo, currentCard, uniCardInfo, rideJumpCode);
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * These flags are volatile because animation callbacks, pool threads and the UI thread read
     * and write them.
     */
    public static volatile boolean animRunning;
    public static volatile boolean quickSwipe;
    public static volatile boolean tipsShowing;
    public static volatile boolean userClickCard;
    public static volatile boolean activityDestroyed;
    /**
     * Set and read through setTransferCardItem and getTransferCardItem; resetState clears it, and
     * setActivityDestroyed leaves it as it is.
     */
    public static CardListItem transferCardItem;

    /** The fade before the result page is running; results that arrive meanwhile are dropped. */
    public static boolean isAnimRunning() {
        return animRunning;
    }

    /** Marks the result being animated as a quick swipe (QuickSwipeUtil.isQuickSwipe reads it). */
    public static void setQuickSwipe(boolean isQuick) {
        quickSwipe = isQuick;
    }

    public static boolean isQuickSwipe() {
        return quickSwipe;
    }

    public static void setTipsShowing(boolean isShowing) {
        tipsShowing = isShowing;
    }

    public static boolean isTipsShowing() {
        return tipsShowing;
    }

    /** The tips for the card are on screen. */
    public static void recordTipsShown(Activity activity, String aid) {
        LogC.info(TAG, "recordTipsShown");
        // Only the showing flag is set; the activity and aid are not used.
        tipsShowing = true;
    }

    /** The user picked a card in the list by hand. */
    public static void setUserClickCard(boolean isUserClick) {
        userClickCard = isUserClick;
    }

    public static boolean isUserClickCard() {
        return userClickCard;
    }

    /** The transport card clicked last, whose station state is queried. */
    public static void setTransferCardItem(CardListItem cardItem) {
        transferCardItem = cardItem;
    }

    public static CardListItem getTransferCardItem() {
        return transferCardItem;
    }

    /** The swipe screen is gone: no fade is running for it any more. */
    public static void setActivityDestroyed(boolean isDestroyed) {
        activityDestroyed = isDestroyed;
        // Only the animation, quick-swipe and tips flags are cleared; userClickCard and
        // transferCardItem are left for resetState.
        if (isDestroyed) {
            animRunning = false;
            quickSwipe = false;
            tipsShowing = false;
        }
    }

    /** The swipe screen starts over: the flags of the last swipe are cleared. */
    public static void resetState() {
        // Clears every per-swipe flag together with transferCardItem, unlike setActivityDestroyed,
        // which clears only some of them.
        animRunning = false;
        quickSwipe = false;
        tipsShowing = false;
        userClickCard = false;
        activityDestroyed = false;
        transferCardItem = null;
    }

    /** Posts the steward tips for the card; errCode picks an error tip first (see sendOpenTips). */
    public static void showTips(Activity activity, Handler handler, StewardServiceInfo stewardServiceInfo, CardListItem cardItem, String errCode) {
        if (stewardServiceInfo != null) {
            // An empty errCode skips the error-tip search, the same as sendOpenTipsIfNeeded.
            sendOpenTips(activity, handler, stewardServiceInfo, cardItem, errCode);
        }
    }

    /** A group-4 card gets the common steward service only while it is active. */
    public static boolean isStewardSupported(CardListItem cardItem) {
        return isAccessCardActive(cardItem);
    }

    /** The card opens the new result page (see allowJumpNew) rather than the in-place result. */
    public static boolean isStandardResult(Activity activity, CardListItem cardItem) {
        return allowJumpNew(activity, cardItem);
    }

    /** After an access card is swiped: the access web view is told which card it is. */
    public static void startAccessCardJump(Context context, CardListItem cardItem) {
        if (context != null && cardItem != null) {
            // Nothing happens when the context or card is null, and an empty aid is ignored
            // further down, in prepareAccessWebView.
            prepareAccessWebView(context, cardItem.getAid());
        }
    }

    public static void handleAccessCard(Activity activity, CardListItem cardItem) {
        startAccessCardJump(activity, cardItem);
    }

    /** The tips report: the card's name and aid, the operation (1 click, 0 show) and the source. */
    public static HashMap buildCardInfo(String cardName, String aid, int operationType, int sourceType) {
        HashMap resultMap = new HashMap();
        resultMap.put("cardName", cardName);
        resultMap.put("aid", aid);
        resultMap.put("operationType", Integer.valueOf(operationType));
        resultMap.put("sourceType", Integer.valueOf(sourceType));
        return resultMap;
    }

    public static HashMap buildReportParams(String cardName, String aid, int operationType, int sourceType) {
        // Returns the same map that buildCardInfo builds for these values.
        return buildCardInfo(cardName, aid, operationType, sourceType);
    }

    /** Reports the card selected in the list, with its state (the transport cover info). */
    public static void reportCardState(Context context, String issuerId, String state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("issuerId", issuerId);
        map.put("state", state);
        // Sends the issuer id and state as one JSON event named "wallet_swipecard_card_exposure".
        com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil.reportEventAsJson(context, "wallet_swipecard_card_exposure", map);
    }

    /** The user left the swipe screen from its menu: the last swipe's flags are cleared. */
    public static void refreshSwipeResult(Context context) {
        // Only the static per-swipe flags are reset; the context is not used.
        resetState();
    }
}
