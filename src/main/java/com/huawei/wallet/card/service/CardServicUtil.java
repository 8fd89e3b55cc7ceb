/*
 * Looks up the service configuration template for a wallet card and parses its JSON into a
 * SwipeServiceInfo, ResultServiceInfo or StewardServiceInfo. Each public getter goes through
 * getServiceConfigJson, which derives a main-service key and a card-type key from the card's
 * group, reads the templates for that key from the SwipeResultUtil cache or else the wallet
 * database, and lets filterJson pick one template's JSON field. When no templates exist, a
 * background refresh fetches them from the server, subject to a stored timestamp and a refresh
 * interval read from a dictionary entry, and replaces the stored set in the database. A static
 * main-thread handler and the notFirstQuery flag are shared across all calls; onDestory clears
 * that handler's pending work.
 */
package com.huawei.wallet.card.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.CardServiceTemplateInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.LanguageInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.MemberDisplayManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.CardServiceNoticeTipsRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.CardServiceTemplateRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.CardServiceNoticeTipsResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.CardServiceTemplateResponse;
import com.huawei.wallet.passcommon.business.silvermerchant.SilverMerchantCardInfo;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketMembershipBean;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.util.UserDrawUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardServicUtil {

    /**
     * Value of a template's topComponent that configureExpress treats as express display;
     * configureExpress compares against the same literal.
     */
    public static final String CARD_SERVICE_EXPRESS_SHOW = "1";

    /**
     * Preference key holding the System.currentTimeMillis() value of the last throttled refresh
     * that returned a non-empty template list.
     */
    public static final String CARD_SERVICE_QUERY_TIME_KEY = "card_service_query_time";

    /**
     * Value of topComponent that configureRecharge and isShowCardServiceRecharge treat as recharge
     * display.
     */
    public static final String CARD_SERVICE_RECHARGE_SHOW = "2";

    /**
     * Delay in milliseconds, 3000, between starting a steward template fetch and rereading the
     * steward info through SwipeResultUtil.
     */
    public static final int DELAY_TIME_QUERY_DB = 3 * 1000;

    /**
     * Icon-state string stored on SwipeServiceInfo; getCardServiceInfo uses it to hide the
     * more-icon for card group 43.
     */
    public static final String ICON_STATE_HIDE = "0";

    /**
     * Icon-state string that configureIcon requires in isShowIcon; getCardServiceInfo also sets it
     * directly for card group 43.
     */
    public static final String ICON_STATE_SHOW = "1";

    /**
     * Main-service keys returned by getCurrentMainService; each is both the cache and database
     * lookup key and the value compared with a template's mainService in filterJson.
     */
    public static final String MAIN_SERVICE_BANKCARD = "bankcard";

    public static final String MAIN_SERVICE_HEALTH_CODE = "healthcode";

    public static final String MAIN_SERVICE_KEY = "key";

    public static final String MAIN_SERVICE_LICENSE = "license";

    public static final String MAIN_SERVICE_LOYALTY = "loyalty";

    public static final String MAIN_SERVICE_MEDICARE_CARD = "medicareCard";

    public static final String MAIN_SERVICE_PROMO_CARD = "promocard";

    public static final String MAIN_SERVICE_RECOMMEND_CARD = "recommendcard";

    public static final String MAIN_SERVICE_RIDECODE = "ridecode";

    public static final String MAIN_SERVICE_TRANSPORTCARD = "transportcard";

    public static final int NO_SET = -1;

    public static final String QUERY_EXPRESS_MESSAGE_TYPE = "0";

    public static final String SHOW_SWIPE_RESULT_ACCESSCARD = "show_swipe_result_accesscard";

    public static final String SWIPE_RESULT_WAITING_ITEM_NAMT = "waitFinishTime";

    public static final String SYS_DICS_NAMT = "sysinfor";

    /**
     * bottomComponent value that getCurrentCardPlaceName requires before it returns a place name.
     */
    private static final String BUSINESS_PLATFORM = "3";

    /**
     * Selects the swipe-service JSON field in filterJson; used by getCardServiceInfo.
     */
    public static final int GET_SERVICE_JSON_TYPE_1 = 1;

    /**
     * Selects the result-service JSON field in filterJson; used by getResultInfo.
     */
    public static final int GET_SERVICE_JSON_TYPE_2 = 2;

    /**
     * Selects the butler-service JSON field in filterJson; used by getStewardServiceInfo and the
     * only type that can schedule a delayed reload.
     */
    public static final int GET_SERVICE_JSON_TYPE_3 = 3;

    public static final int ROM_AND_CLIENT_LOW = 2;

    public static final int ROM_LOW = 1;

    public static final String TAG = "CardServicUtil";

    /**
     * One hour in milliseconds (3,600,000); getRefreshTimeByConfig multiplies it by the configured
     * hour count, or by 2 when no usable count is configured.
     */
    public static final long TIME_OF_CONFIG_REFRESH = 60 * 60 * 1000L;

    /**
     * Pass status values from getPassStatusLegacy that querySupportAccessJumpResult accepts as
     * supported.
     */
    public static final int SUPPORT = 0;

    public static final int SUPPORT_WHITE_LIST = -2;

    /**
     * Bound to the main looper, so the delayed steward reload posted in getServiceConfigJson runs
     * on the main thread; being static, it is shared by every caller and emptied by onDestory.
     */
    private static Handler mDelayHandler = new Handler(Looper.getMainLooper());

    /**
     * Stays false until the first delayed steward reload has actually run; while false, an empty
     * steward lookup starts an unthrottled fetch and schedules another reload, and several lookups
     * within the 3-second delay each schedule one.
     */
    private static boolean notFirstQuery = false;

    /**
     * Throttled refresh: the template fetch is skipped when the last successful throttled fetch is
     * younger than getRefreshTimeByConfig. The server call runs on the calling thread, so callers
     * off the main thread should use it.
     */
    public static void queryCardServiceTemplate(final Context context) {
        queyCardServiceTemp(context, true);
    }

    /**
     * Same refresh with the throttle optional; passing false always contacts the server and leaves
     * the stored timestamp untouched.
     */
    private static void queryCardServiceTemplate(final Context context,
        final boolean isCheckRefreshTime) {
        queyCardServiceTemp(context, isCheckRefreshTime);
    }

    /**
     * Copies the integer under name from jsonObject into appendMap using the same key, so the
     * map's keys mirror the JSON field names.
     */
    private static void addMapData(JSONObject jsonObject, String name,
        Map<String, Integer> appendMap) throws JSONException {
        appendMap.put(name, JSONHelper.optInt(jsonObject, name));
    }

    /**
     * A null argument gives false; otherwise true only when topComponent is exactly "1", with a
     * null topComponent also giving false.
     */
    public static boolean configureExpress(SwipeServiceInfo swipeServiceInfo) {
        if (swipeServiceInfo == null) {
            LogC.infoWithFlag("CardServicUtil", "configureExpress swipeServiceInfo is null", false);
            return false;
        }
        return TextUtils.equals(swipeServiceInfo.getTopComponent(), "1");
    }

    /**
     * True only when isShowIcon is exactly "1"; null input or a null field gives false.
     */
    public static boolean configureIcon(SwipeServiceInfo swipeServiceInfo) {
        if (swipeServiceInfo == null) {
            LogC.infoWithFlag("CardServicUtil", "configureIcon swipeServiceInfo is null", false);
            return false;
        }
        return TextUtils.equals(swipeServiceInfo.getIsShowIcon(), "1");
    }

    /**
     * True only when topComponent is exactly "2"; null input gives false.
     */
    public static boolean configureRecharge(SwipeServiceInfo swipeServiceInfo) {
        if (swipeServiceInfo == null) {
            LogC.infoWithFlag("CardServicUtil", "configureRecharge swipeServiceInfo is null", false);
            return false;
        }
        return TextUtils.equals(swipeServiceInfo.getTopComponent(), "2");
    }

    /**
     * Entries with an empty card type are generic defaults: their field is remembered and the scan
     * continues, so a later generic entry overwrites an earlier one. The first entry whose
     * mainService and cardType both match returns at once and beats any generic entry. Example:
     * with [generic A, specific X] a card of type X gets X's JSON, a card of type Y gets A's. No
     * match, or an unknown serviceJsonType, gives "". Generic entries are not checked against
     * mainService, because the list was already fetched by mainService key.
     */
    private static String filterJson(int serviceJsonType, String mainService, String cardType,
        List<CardServiceTemplateInfo> infos) {
        LogC.infoWithFlag("CardServicUtil", "filterJson...", false);
        String resultJson = "";
        // infos must be non-null; getServiceConfigJson calls this only after ListUtils.isEmpty
        // returned false.
        for (int i = 0; i < infos.size(); i++) {
            CardServiceTemplateInfo cardServiceTemplateInfo = infos.get(i);
            if (cardServiceTemplateInfo == null) {
                continue;
            }
            String templateCardType = cardServiceTemplateInfo.getCardType();
            if (GET_SERVICE_JSON_TYPE_1 == serviceJsonType) {
                if (TextUtils.isEmpty(templateCardType)) {
                    resultJson = cardServiceTemplateInfo.getSwipeService();
                } else if (TextUtils.equals(mainService, cardServiceTemplateInfo.getMainService())
                    && TextUtils.equals(cardType, templateCardType)) {
                    resultJson = cardServiceTemplateInfo.getSwipeService();
                    return resultJson;
                } else {
                    LogC.infoWithFlag("CardServicUtil", "filterJson type1 cardType error", false);
                }
            } else if (GET_SERVICE_JSON_TYPE_2 == serviceJsonType) {
                if (TextUtils.isEmpty(templateCardType)) {
                    resultJson = cardServiceTemplateInfo.getResultService();
                } else if (TextUtils.equals(mainService, cardServiceTemplateInfo.getMainService())
                    && TextUtils.equals(cardType, templateCardType)) {
                    resultJson = cardServiceTemplateInfo.getResultService();
                    return resultJson;
                } else {
                    LogC.infoWithFlag("CardServicUtil", "filterJson type2 cardType error", false);
                }
            } else if (GET_SERVICE_JSON_TYPE_3 == serviceJsonType) {
                if (TextUtils.isEmpty(templateCardType)) {
                    resultJson = cardServiceTemplateInfo.getButlerService();
                } else if (TextUtils.equals(mainService, cardServiceTemplateInfo.getMainService())
                    && TextUtils.equals(cardType, templateCardType)) {
                    resultJson = cardServiceTemplateInfo.getButlerService();
                    return resultJson;
                } else {
                    LogC.infoWithFlag("CardServicUtil", "filterJson type3 cardType error", false);
                }
            } else {
                LogC.infoWithFlag("CardServicUtil", "filterJson serviceJsonType is other", false);
            }
        }
        return resultJson;
    }

    /**
     * Returns null for null inputs, when no template JSON is found, or when that JSON fails to
     * parse, so callers must check. An empty lookup may also start a background template refresh
     * through getServiceConfigJson.
     */
    public static SwipeServiceInfo getCardServiceInfo(Context context, CardListItem cardListItem) {
        LogC.infoWithFlag("CardServicUtil", "getCardServiceInfo...", false);
        if (context == null) {
            LogC.infoWithFlag("CardServicUtil", "getCardServiceInfo context is null", false);
            return null;
        }
        if (cardListItem == null) {
            LogC.infoWithFlag("CardServicUtil", "getCardServiceInfo cardListItem is null", false);
            return null;
        }
        int cardGroup = cardListItem.getCardGroup();
        // Card group 43 skips the template lookup entirely: the icon is shown, the more-icon
        // hidden, and every other field keeps the SwipeServiceInfo default.
        if (43 == cardGroup) {
            SwipeServiceInfo swipeServiceInfo = new SwipeServiceInfo();
            swipeServiceInfo.setIsShowIcon(ICON_STATE_SHOW);
            swipeServiceInfo.setHasMoreIcon(ICON_STATE_HIDE);
            return swipeServiceInfo;
        }
        String resultJson = getServiceConfigJson(context, cardListItem, GET_SERVICE_JSON_TYPE_1,
                null);
        if (TextUtils.isEmpty(resultJson)) {
            LogC.infoWithFlag("CardServicUtil", "getCardServiceInfo resultJson is null", false);
            return null;
        } else {
            try {
                SwipeServiceInfo swipeServiceInfo = new SwipeServiceInfo();
                // invoke parses the whole string and throws JSONException on malformed text, which
                // lands in the catch below and yields null.
                ParseCommonData parseCommonData = new ParseCommonData(resultJson).invoke();
                String topComponent = parseCommonData.getTopComponent();
                String isShowIcon = parseCommonData.getIsShowIcon();
                String hasMoreIcon = parseCommonData.getHasMoreIcon();
                String ppsAdvertiseId = parseCommonData.getPpsAdvertiseId();
                String minWalletVersion = parseCommonData.getMinWalletVersion();
                String bottomComponent = parseCommonData.getBottomComponent();
                String serviceCardProjectGroup = parseCommonData.getServiceCardProjectGroup();
                String placeName = parseCommonData.getPlaceName();
                String radiusDistance = parseCommonData.getRadiusDistance();
                String assignSpId = parseCommonData.getAssignSpId();
                String profile = parseCommonData.getProfile();
                // Only the fields read by ParseCommonData are copied; keys used solely by the
                // result or steward parsers are not part of SwipeServiceInfo here.
                swipeServiceInfo.setTopComponent(topComponent);
                swipeServiceInfo.setIsShowIcon(isShowIcon);
                swipeServiceInfo.setHasMoreIcon(hasMoreIcon);
                swipeServiceInfo.setPpsAdvertiseId(ppsAdvertiseId);
                swipeServiceInfo.setMinWalletVersion(minWalletVersion);
                swipeServiceInfo.setBottomComponent(bottomComponent);
                swipeServiceInfo.setServiceCardProjectGroup(serviceCardProjectGroup);
                swipeServiceInfo.setPlaceName(placeName);
                swipeServiceInfo.setRadiusDistance(radiusDistance);
                swipeServiceInfo.setAssignSpId(assignSpId);
                swipeServiceInfo.setProfile(profile);
                return swipeServiceInfo;
            } catch (JSONException e) {
                LogC.errorWithFlagRaw("CardServicUtil", "getCardServiceInfo JSONException", false);
                return null;
            }
        }
    }

    /**
     * swipeServiceInfo must not be null, since its fields are read without a check. A place name
     * is returned only when bottomComponent equals "3" and the cached user draw codes contain all
     * the codes listed in profile; every other case, including an empty place name, gives null.
     */
    public static String getCurrentCardPlaceName(SwipeServiceInfo swipeServiceInfo) {
        String bottomComponent = swipeServiceInfo.getBottomComponent();
        LogC.infoWithFlag("CardServicUtil",
            "getCurrentCardPlaceName boot = " + bottomComponent, false);
        if (!TextUtils.equals(bottomComponent, BUSINESS_PLATFORM)) {
            return null;
        }
        // Uses the process-wide context from BaseCommonContext, not a caller-supplied one.
        List<String> userDrawCodes = UserDrawUtil
            .getCachedUserDrawCodes(BaseCommonContext.getContext());
        boolean isMatch = UserDrawUtil
            .containsAllDrawCodes(userDrawCodes, swipeServiceInfo.getProfile());
        if (!isMatch) {
            LogC.errorWithFlagRaw("CardServicUtil",
                "getCurrentCardPlaceName no matched profile \uff1a " + swipeServiceInfo.getProfile(),
                false);
            return null;
        }
        String placeName = swipeServiceInfo.getPlaceName();
        if (TextUtils.isEmpty(placeName)) {
            return null;
        }
        return placeName;
    }

    /**
     * Builds the card-type key that filterJson compares with a template's card type. Null inputs
     * and unlisted groups give "", which can only match generic templates.
     */
    public static String getCurrentCardType(Context context, CardListItem cardListItem) {
        String cardType = "";
        if (cardListItem == null || context == null) {
            LogC.errorWithFlagRaw("CardServicUtil",
                "getCurrentCardType item is null return", false);
            return cardType;
        }
        int cardGroup = cardListItem.getCardGroup();
        LogC.info("CardServicUtil", "getCurrentCardType cardGroup = " + cardGroup);
        // Groups 2, 3 and 9 use the issuer id directly.
        if (2 == cardGroup || 3 == cardGroup || 9 == cardGroup) {
            cardType = cardListItem.getIssuerId();
        } else if (1 == cardGroup) {
            // Concatenating with the empty string turns the card type into text, so a null card
            // type becomes the literal word null rather than a null reference.
            cardType = cardType + cardListItem.getCardType();
            LogC.infoWithFlag("CardServicUtil",
                "productId: " + PassUtil.maskMiddle(cardListItem.getProductId()), false);
        } else if (6 == cardGroup) {
            // Group 6 derives the key from the issuer id in setWhiteCardItemCardType, which may
            // also write a white pass type onto cardListItem.
            cardType = setWhiteCardItemCardType(context, cardListItem);
        } else if (4 == cardGroup) {
            // Group 4 looks up the TA card by the item's aid; when none is found the key stays "".
            String bankId = cardListItem.getAid();
            TACardInfo cardInfo = WalletTaManagerObject.getInstance(context)
                .queryCardByWalletId(bankId);
            if (cardInfo != null) {
                cardType = cardInfo.getPassTypeId();
                // Bike cards are replaced by the source pass type derived from the card's source
                // info, so the template is chosen by that source type.
                if (AccessCardUtil.isBikeCard(cardType)) {
                    cardType = OverseaWhiteCardUtils
                        .getSourcePassType(BaseCommonContext.getContext(), cardType,
                            cardInfo.getSourceInfo());
                }
            }
        } else if (8 == cardGroup) {
            Object extendObj = cardListItem.getExtendObj();
            // The key is taken only when the extend object has the expected bean type; any other
            // object leaves "".
            if (extendObj != null && (extendObj instanceof SwipeMarketMembershipBean)) {
                cardType = ((SwipeMarketMembershipBean) extendObj).getMembershipId();
            }
        } else if (42 == cardGroup) {
            Object extendObj = cardListItem.getExtendObj();
            if (extendObj != null && (extendObj instanceof SilverMerchantCardInfo)) {
                cardType = ((SilverMerchantCardInfo) extendObj).getCardAlias();
            }
        } else if (43 == cardGroup) {
            // Group 43 always maps to this fixed pass type, matching the fixed mainService
            // medicareCard chosen for that group.
            cardType = "hwpass.license.medicare.card";
        } else {
            LogC.errorWithFlagRaw("CardServicUtil", "getCurrentCardType cardType error ", false);
        }
        LogC.infoWithFlag("CardServicUtil", "getCurrentCardType_cardType is " + cardType, false);
        return cardType;
    }

    /**
     * Maps the card group to the template main-service key; null input or an unlisted group gives
     * "", for which no templates are expected.
     */
    public static String getCurrentMainService(CardListItem cardListItem) {
        String mainService = "";
        if (cardListItem == null) {
            LogC.errorWithFlagRaw("CardServicUtil",
                "getCurrentMainService item is null return", false);
            return mainService;
        }
        int cardGroup = cardListItem.getCardGroup();
        LogC.infoWithFlag("CardServicUtil", "getCurrentMainService cardGroup = " + cardGroup,
            false);
        if (2 == cardGroup) {
            mainService = MAIN_SERVICE_TRANSPORTCARD;
        } else if (1 == cardGroup) {
            mainService = MAIN_SERVICE_BANKCARD;
        } else if (4 == cardGroup || 6 == cardGroup) {
            mainService = MAIN_SERVICE_KEY;
        } else if (3 == cardGroup) {
            mainService = MAIN_SERVICE_LICENSE;
        } else if (MemberDisplayManager.isMemberCardGroup(cardGroup)) {
            mainService = MAIN_SERVICE_LOYALTY;
        } else if (9 == cardGroup) {
            mainService = MAIN_SERVICE_RIDECODE;
        } else if (36 == cardGroup) {
            mainService = MAIN_SERVICE_PROMO_CARD;
        } else if (50 == cardGroup) {
            mainService = MAIN_SERVICE_RECOMMEND_CARD;
        } else if (cardGroup == 40) {
            mainService = MAIN_SERVICE_HEALTH_CODE;
        } else if (cardGroup == 43) {
            mainService = MAIN_SERVICE_MEDICARE_CARD;
        } else {
            LogC.errorWithFlagRaw("CardServicUtil", "getCurrentMainService cardGroup error ", false);
        }
        return mainService;
    }

    /**
     * Returns the template refresh interval in milliseconds. The dictionary entry is JSON whose
     * configTimeHour holds an hour count: "5" gives 5 × 3,600,000 = 18,000,000 ms. An empty entry,
     * a missing configTimeHour key, invalid JSON or a non-numeric count all keep the default of
     * 7,200,000 ms (two hours).
     */
    public static long getRefreshTimeByConfig(Context context) {
        String refreshTime = "";
        String cardServiceTemplate = GetDicUtil
            .getDicDataOrDefault("swipeResultConfigTimeDic",
                "swipeResultConfigTime", refreshTime);
        LogC.infoWithFlag(TAG, "getCardServiceTemplate configTimeStr =" + cardServiceTemplate,
            false);
        long mTimeOfConfigRefresh = TIME_OF_CONFIG_REFRESH * 2;
        if (!TextUtils.isEmpty(cardServiceTemplate)) {
            try {
                JSONObject jsonObject = new JSONObject(cardServiceTemplate);
                // getString throws JSONException when the key is absent, which is caught below and
                // keeps the two-hour default.
                refreshTime = jsonObject.getString("configTimeHour");
                if (!TextUtils.isEmpty(refreshTime)) {
                    long time = Long.parseLong(refreshTime);
                    // A count of 0 gives 0 ms, so the throttle check in queyCardServiceTemp never
                    // blocks.
                    mTimeOfConfigRefresh = TIME_OF_CONFIG_REFRESH * time;
                }
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "queyCardServiceTemp catch JSONException", false);
            } catch (NumberFormatException e2) {
                LogC.errorWithFlagRaw(TAG, "queyCardServiceTemp catch NumberFormatException", false);
            }
        }
        return mTimeOfConfigRefresh;
    }

    /**
     * Never returns null: null inputs, an empty lookup or a parse error all give an empty
     * ResultServiceInfo whose fields keep their defaults.
     */
    public static ResultServiceInfo getResultInfo(Context context, CardListItem cardListItem) {
        LogC.infoWithFlag("CardServicUtil", "getResultInfo...", false);
        ResultServiceInfo resultServiceInfo = new ResultServiceInfo();
        if (context == null) {
            LogC.infoWithFlag("CardServicUtil", "getResultInfo context is null", false);
            return resultServiceInfo;
        }
        if (cardListItem == null) {
            LogC.infoWithFlag("CardServicUtil", "getResultInfo cardListItem is null", false);
            return resultServiceInfo;
        }
        String resultJson = getServiceConfigJson(context, cardListItem, GET_SERVICE_JSON_TYPE_2,
                null);
        if (TextUtils.isEmpty(resultJson)) {
            LogC.infoWithFlag("CardServicUtil", "getResultInfo resultJson is null", false);
            return resultServiceInfo;
        }
        parseResultJsonData(resultJson, resultServiceInfo);
        return resultServiceInfo;
    }

    /**
     * Returns the template JSON chosen by serviceJsonType, or "" when none exists. The in-memory
     * cache keyed by mainService is tried first and the database only when the cache is empty.
     * With nothing in either place, a background refresh is started and "" is returned at once, so
     * the current call never sees the fetched data.
     */
    private static String getServiceConfigJson(Context context, CardListItem cardListItem,
        int serviceJsonType, SwipeResultUtil.TipsCallback callback) {
        WalletCardInfoDBManager cardInfoDBManager = WalletCardInfoDBManager.getInstance(context);
        // With no database manager there is nothing to query, so "" is returned without starting a
        // server refresh.
        if (cardInfoDBManager == null) {
            LogC.infoWithFlag("CardServicUtil", "getServiceConfigJson cardInfoDBManager is null",
                false);
            return "";
        } else {
            String mainService = getCurrentMainService(cardListItem);
            String cardType = getCurrentCardType(context, cardListItem);
            List<CardServiceTemplateInfo> infos = SwipeResultUtil
                .getCardServiceTemplateByCache(mainService);
            if (ListUtils.isEmpty(infos)) {
                infos = cardInfoDBManager.queryCardServiceTemplatesByKey(mainService);
                LogC.infoWithFlag("CardServicUtil", "getServiceConfigJson by db", false);
            } else {
                LogC.infoWithFlag("CardServicUtil", "getServiceConfigJson by cache", false);
            }
            if (ListUtils.isEmpty(infos)) {
                LogC.infoWithFlag("CardServicUtil", "getServiceConfigJson infos is null", false);
                // Steward lookups before the first delayed reload bypass the refresh throttle and
                // schedule a reread that delivers the result later through the callback; all other
                // empty lookups, including later steward ones, only start a throttled refresh.
                if (serviceJsonType == GET_SERVICE_JSON_TYPE_3 && !notFirstQuery) {
                    Context mContext = context;
                    queryStewardTemplateFromServer(mContext);
                    // After the server query had time to fill the database, load the steward info again
                    mDelayHandler.postDelayed(() -> {
                        LogC.infoWithFlag(
                            "CardServicUtil", "getServiceConfigJson reQueryFromDB", false);
                                SwipeResultUtil
                                        .dealStewardInfoAsync(context, cardListItem, callback);
                        // Set only when the reload runs; if onDestory removes the posted reload
                        // first, the flag stays false and the next empty steward lookup schedules
                        // again.
                        notFirstQuery = true;
                    }, DELAY_TIME_QUERY_DB);
                } else {
                    Context mContext = context;
                    queryCardServiceTemplateFromServer(mContext);
                }
                return "";
            } else {
                // A non-empty list can still yield "" when no entry is generic or matches both
                // keys.
                return filterJson(serviceJsonType, mainService, cardType,
                    infos);
            }
        }
    }

    /**
     * Never returns null; an empty StewardServiceInfo means no steward JSON was found or it failed
     * to parse. On the first empty lookup, the callback is handed to
     * SwipeResultUtil.dealStewardInfoAsync after the 3-second delay instead of being filled here.
     */
    public static StewardServiceInfo getStewardServiceInfo(Context context,
        CardListItem cardListItem, SwipeResultUtil.TipsCallback callback) {
        LogC.infoWithFlag("CardServicUtil", "getStewardServiceInfo...", false);
        StewardServiceInfo stewardServiceInfo = new StewardServiceInfo();
        if (context == null) {
            LogC.infoWithFlag("CardServicUtil", "getStewardServiceInfo context is null", false);
            return stewardServiceInfo;
        }
        if (cardListItem == null) {
            LogC.infoWithFlag("CardServicUtil", "getStewardServiceInfo cardListItem is null", false);
            return stewardServiceInfo;
        }
        final String resultJson = getServiceConfigJson(context, cardListItem,
                GET_SERVICE_JSON_TYPE_3, callback);
        LogC.debugWithFlag("CardServicUtil",
            "getStewardServiceInfo resultJson is :" + resultJson, false);
        if (TextUtils.isEmpty(resultJson)) {
            LogC.infoWithFlag("CardServicUtil", "getStewardServiceInfo resultJson is null", false);
            return stewardServiceInfo;
        }
        parseStewardJsonData(resultJson, stewardServiceInfo);
        return stewardServiceInfo;
    }

    /**
     * Uppercases the default phone model and checks it against the two listed model strings; an
     * empty model gives false.
     */
    public static boolean isHuaweiMate10() {
        String phoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
        boolean isHuaweiMate10 = !TextUtils.isEmpty(phoneModel)
            && Arrays.asList("ALP-AL00", "ALP-TL00")
            .contains(phoneModel.toUpperCase(new Locale("UTF-8")));
        return isHuaweiMate10;
    }

    /**
     * Recharge display needs a template whose topComponent is "2"; a null SwipeServiceInfo or card
     * group 43, which gets no topComponent, gives false.
     */
    public static boolean isShowCardServiceRecharge(Context context, CardListItem cardListItem) {
        SwipeServiceInfo swipeServiceInfo = getCardServiceInfo(context, cardListItem);
        if (swipeServiceInfo == null) {
            return false;
        }
        return TextUtils.equals(swipeServiceInfo.getTopComponent(), "2");
    }

    /**
     * Removes every pending callback and message on the shared handler, including a scheduled
     * steward reload; because the handler is static, this affects all callers, not just the one
     * calling it.
     */
    public static void onDestory() {
        if (mDelayHandler != null) {
            mDelayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Fills resultServiceInfo in place. A JSONException from invoke leaves it untouched. If
     * appendList is present but not a JSON object, getJSONObject throws inside setAppendMap, so
     * the fields set above remain while the append map stays unset.
     */
    private static void parseResultJsonData(String resultJson, ResultServiceInfo resultServiceInfo) {
        try {
            ParseCommonData parseCommonData = new ParseCommonData(resultJson).invoke();
            JSONObject jsonObject = parseCommonData.getResultJsonObject();
            String showResultPage = JSONHelper.optString(jsonObject, "showResultPage");
            String holdingTime = JSONHelper.optString(jsonObject, "holdingTime");
            String minWalletVersion = JSONHelper.optString(jsonObject, "minWalletVersion");
            resultServiceInfo.setShowResultPage(showResultPage);
            resultServiceInfo.setHoldingTime(holdingTime);
            resultServiceInfo.setMinWalletVersion(minWalletVersion);
            resultServiceInfo.setTopComponent(parseCommonData.getTopComponent());
            resultServiceInfo.setIsShowIcon(parseCommonData.getIsShowIcon());
            resultServiceInfo.setHasMoreIcon(parseCommonData.getHasMoreIcon());
            resultServiceInfo.setPpsAdvertiseId(parseCommonData.getPpsAdvertiseId());

            // Must come after the common fields are copied, because a failure inside it skips only
            // the append map.
            setAppendMap(resultServiceInfo, jsonObject);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw("CardServicUtil", "parseResultJsonData JSONException", false);
        }
    }

    /**
     * Fills stewardServiceInfo in place. Plain string fields come from optString. The localized,
     * errTips and marketingTipsList values are strings holding JSON arrays, each parsed separately
     * with Gson, so a syntax error in one leaves only that list null. All setters run after the
     * parsing, so a JSONException from invoke leaves the object untouched.
     */
    private static void parseStewardJsonData(String resultJson,
        StewardServiceInfo stewardServiceInfo) {
        try {
            ParseCommonData parseCommonData = new ParseCommonData(resultJson).invoke();
            JSONObject jsonObject = parseCommonData.getResultJsonObject();
            String marketingTips = JSONHelper.optString(jsonObject, "marketingTips");
            String commonTips = JSONHelper.optString(jsonObject, "commonTips");
            String marketingStartTime = JSONHelper.optString(jsonObject, "marketingStartTime");
            String marketingEndTime = JSONHelper.optString(jsonObject, "marketingEndTime");
            String marketingWaitTime = JSONHelper.optString(jsonObject, "marketingWaitTime");
            String commonWaitTime = JSONHelper.optString(jsonObject, "commonWaitTime");
            String autoDismissTime = JSONHelper.optString(jsonObject, "autoDismissTime");
            String commonContent = JSONHelper.optString(jsonObject, "commonContent");
            String marketingContent = JSONHelper.optString(jsonObject, "marketingContent");
            String jumpUrl = JSONHelper.optString(jsonObject, "jumpUrl");
            String minWalletVersion = JSONHelper.optString(jsonObject, "minWalletVersion");
            String manufactureWhiteList =
                    JSONHelper.optString(jsonObject, "manufactureWhiteList");
            String modelBlackList = JSONHelper.optString(jsonObject, "modelBlackList");
            String marketingTipsGlobal = JSONHelper.optString(jsonObject, "marketingTipsGlobal");
            String commonTipsGlobal = JSONHelper.optString(jsonObject, "commonTipsGlobal");

            List<LanguageInfo> localized = null;
            String strLocalized = JSONHelper.optString(jsonObject, "localized");
            if (!TextUtils.isEmpty(strLocalized)) {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // which Gson needs to build a typed List instead of generic maps.
                    localized = gson.fromJson(strLocalized, new TypeToken<List<LanguageInfo>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    LogC.errorWithFlagRaw("CardServicUtil",
                            "getLocalized JsonSyntaxException", false);
                }
            }

            String strErrTips = JSONHelper.optString(jsonObject, "errTips");

            List<ErrTipsServiceInfo> errTipsServiceInfoList = null;
            if (!TextUtils.isEmpty(strErrTips)) {
                try {
                    Gson gson = new Gson();
                    errTipsServiceInfoList =
                            gson.fromJson(strErrTips, new TypeToken<List<ErrTipsServiceInfo>>() {
                            }.getType());
                } catch (JsonSyntaxException e) {
                    LogC.errorWithFlagRaw("CardServicUtil",
                            "get errTips JsonSyntaxException", false);
                }
            }

            String strMarketingTipsList = JSONHelper.optString(jsonObject, "marketingTipsList");

            List<MarketingTipsInfo> marketingTipsList = null;
            if (!TextUtils.isEmpty(strMarketingTipsList)) {
                try {
                    Gson gson = new Gson();
                    marketingTipsList =
                            gson.fromJson(strMarketingTipsList,
                                    new TypeToken<List<MarketingTipsInfo>>() {
                                    }.getType());
                } catch (JsonSyntaxException e) {
                    LogC.errorWithFlagRaw("CardServicUtil",
                            "getMarketingTipsInfo JsonSyntaxException", false);
                }
            }

            stewardServiceInfo.setMarketingTips(marketingTips);
            stewardServiceInfo.setCommonTips(commonTips);
            stewardServiceInfo.setMarketingStartTime(marketingStartTime);
            stewardServiceInfo.setMarketingEndTime(marketingEndTime);
            stewardServiceInfo.setMarketingWaitTime(marketingWaitTime);
            stewardServiceInfo.setCommonWaitTime(commonWaitTime);
            stewardServiceInfo.setAutoDismissTime(autoDismissTime);
            stewardServiceInfo.setCommonContent(commonContent);
            stewardServiceInfo.setMarketingContent(marketingContent);
            stewardServiceInfo.setJumpUrl(jumpUrl);
            stewardServiceInfo.setMinWalletVersion(minWalletVersion);
            stewardServiceInfo.setManufactureWhiteList(manufactureWhiteList);
            stewardServiceInfo.setModelBlackList(modelBlackList);
            stewardServiceInfo.setMarketingTipsGlobal(marketingTipsGlobal);
            stewardServiceInfo.setCommonTipsGlobal(commonTipsGlobal);

            stewardServiceInfo.setLocalized(localized);
            stewardServiceInfo.setErrTipsServiceInfoList(errTipsServiceInfoList);
            stewardServiceInfo.setMarketingTipsList(marketingTipsList);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw("CardServicUtil", "parseStewardJsonData JSONException", false);
        }
    }

    /**
     * Submits the throttled refresh to the thread pool of type 10010, so the network call and the
     * database writes run off the caller's thread.
     */
    private static void queryCardServiceTemplateFromServer(final Context context) {
        LogC.infoWithFlag("CardServicUtil", "queryCardServiceTemplateFromServer", false);
        ThreadPoolFactory
                .executeByType(10010, "CardServicUtil",
                        "queryCardServiceTemplateFromServer", () ->
                        CardServicUtil.queryCardServiceTemplate(context));
    }

    /**
     * Performs a synchronous server request on the calling thread, sending the device id, the
     * phone model and the express-tips type "0". A null response or empty notice content gives "".
     */
    public static String queryExpressMessage(Context context) {
        CardServiceNoticeTipsRequest cardServiceNoticeTipsRequest =
                new CardServiceNoticeTipsRequest();
        cardServiceNoticeTipsRequest.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
        cardServiceNoticeTipsRequest.setDeviceType(PhoneDeviceUtil.getDefaultPhoneModel());
        cardServiceNoticeTipsRequest.setTips(QUERY_EXPRESS_MESSAGE_TYPE);
        CmdServer cmdServer = new CmdServer(context);
        CardServiceNoticeTipsResponse noticeTipsResponse = cmdServer
                .queryCardServerNoticeTips(cardServiceNoticeTipsRequest);
        if (noticeTipsResponse != null && !TextUtils.isEmpty(noticeTipsResponse.getNoticeContent())) {
            return noticeTipsResponse.getNoticeContent();
        }
        return "";
    }

    /**
     * Unthrottled refresh on the pool: it always contacts the server and, because
     * isCheckRefreshTime is false, never updates the stored refresh timestamp.
     */
    private static void queryStewardTemplateFromServer(final Context context) {
        LogC.infoWithFlag("CardServicUtil", "queryStewardTemplateFromServer", false);
        ThreadPoolFactory
                .executeByType(10010, "CardServicUtil",
                        "queryStewardTemplateFromServer", () -> {
                    boolean isCheckRefreshTime = false;
                    CardServicUtil.queryCardServiceTemplate(context, isCheckRefreshTime);
                });
    }

    /**
     * Reads the legacy pass status stored for the access-card swipe-result key; only status 0 or
     * -2 gives true, and any other value, including -1, gives false.
     */
    public static boolean querySupportAccessJumpResult(Context context) {
        boolean support = false;
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        int issuersFlag =
                iPassManager.getPassStatusLegacy(context, SHOW_SWIPE_RESULT_ACCESSCARD);
        LogC.infoWithFlag("CardServicUtil",
                "querySupportAccessJumpResult issuersFlag = " + issuersFlag, false);
        if (issuersFlag == SUPPORT_WHITE_LIST || issuersFlag == SUPPORT) {
            LogC.infoWithFlag("CardServicUtil", "Support Access jump", false);
            support = true;
        }
        return support;
    }

    /**
     * The early returns give ""; otherwise the value is whatever holding time getResultInfo
     * produced, which is the ResultServiceInfo default when no template matched.
     */
    public static String querySwipeResultHoldingTime(Context context, CardListItem cardListItem) {
        if (context == null) {
            LogC.infoWithFlag("CardServicUtil",
                "querySwipeResultHoldingTime context is null", false);
            return "";
        }
        if (cardListItem == null) {
            LogC.infoWithFlag("CardServicUtil",
                "querySwipeResultHoldingTime item is null", false);
            return "";
        }
        ResultServiceInfo info = getResultInfo(context, cardListItem);
        return info.getHoldingTime();
    }

    /**
     * Fetches all card service templates and replaces the stored set. With the throttle on, the
     * call is skipped when the time since the last successful throttled fetch is below the refresh
     * interval. Example: interval 7,200,000 ms, last fetch at T, call at T + 3,600,000 ms, so it
     * returns early. A stored time of 0 (never fetched) always lets the first call through.
     */
    private static void queyCardServiceTemp(Context context, boolean isCheckRefreshTime) {
        long refreshTime = getRefreshTimeByConfig(context);
        LogC.infoWithFlag("CardServicUtil",
            "queryCardServiceTemplate refreshTime = " + refreshTime, false);
        long currentTime = System.currentTimeMillis();
        long oldTime = UserCenterCommonBasePreferences.getInstance(context)
            .getLong(CARD_SERVICE_QUERY_TIME_KEY, 0L);
        if (isCheckRefreshTime && (currentTime - oldTime) < refreshTime) {
            LogC.infoWithFlag("CardServicUtil",
                    "getCardServiceTemplate lass than config hours, return", false);
            return;
        }
        LogC.infoWithFlag("CardServicUtil", "queryCardServiceTemplate_start...", false);
        CardServiceTemplateRequest request = new CardServiceTemplateRequest();
        // Both filters are left empty, so the request is not restricted to one service or card
        // type.
        request.setService("");
        request.setCardType("");
        CardServiceTemplateResponse response = new CmdServer(context)
            .queryCardServerTemplate(request);
        if (response == null) {
            LogC.errorWithFlagRaw("CardServicUtil",
                "getCardServiceTemplate templateResponse is null", false);
        } else {
            LogC.errorWithFlagRaw("CardServicUtil",
                "queryCardServiceTemplate_returnCode = " + response.getReturnCode(), false);
            List<CardServiceTemplateInfo> list = response.getTemplateList();
            if (list != null && !list.isEmpty()) {
                LogC.infoWithFlag("CardServicUtil",
                    "queryCardServiceTemplate infos size = " + list.size(), false);
                // The timestamp moves only after a non-empty list arrives under the throttle; a
                // null or empty response leaves it alone, so the next throttled call retries
                // immediately.
                if (isCheckRefreshTime) {
                    UserCenterCommonBasePreferences.getInstance(context)
                        .putLong(CARD_SERVICE_QUERY_TIME_KEY, currentTime);
                }
                // Clearing before saving makes the database hold exactly the new list instead of a
                // merge of old and new templates.
                WalletCardInfoDBManager.getInstance(context).clearCardServiceTemplates();
                WalletCardInfoDBManager.getInstance(context).saveCardServiceTemplates(list);
            } else {
                LogC.errorWithFlagRaw("CardServicUtil",
                    "queryCardServiceTemplate infos is null", false);
            }
        }
    }

    /**
     * Always sets a non-null map on resultServiceInfo: empty when jsonObject is null or has no
     * appendList, otherwise holding the eight listed keys read as integers from the appendList
     * object. Example: {"appendList":{"icon_list":2}} gives a map with icon_list mapped to 2 plus
     * the other seven keys at whatever optInt returns for absent keys.
     */
    private static void setAppendMap(ResultServiceInfo resultServiceInfo, JSONObject jsonObject)
            throws JSONException {
        Map<String, Integer> appendMap = new HashMap<>();
        if (jsonObject != null) {
            String mapName = "appendList";
            if (!jsonObject.has(mapName)) {
                resultServiceInfo.setAppendMap(appendMap);
                return;
            } else {
                JSONObject appendJsonObject;
                appendJsonObject = jsonObject.getJSONObject(mapName);
                String typeDiscountGoods = "type_discount_goods";
                String typeRecommendations = "type_recommendations";
                String typeServicecardBanner = "type_servicecard_banner";
                String typePpsBanner = "type_pps_banner";
                String getCoupons = "get_coupons";
                String iconList = "icon_list";
                String guessYouNeed = "guess_you_need";
                String dailyInterest = "daily_interest";
                addMapData(appendJsonObject, dailyInterest, appendMap);
                addMapData(appendJsonObject, guessYouNeed, appendMap);
                addMapData(appendJsonObject, iconList, appendMap);
                addMapData(appendJsonObject, getCoupons, appendMap);
                addMapData(appendJsonObject, typeDiscountGoods, appendMap);
                addMapData(appendJsonObject, typeRecommendations, appendMap);
                addMapData(appendJsonObject, typePpsBanner, appendMap);
                addMapData(appendJsonObject, typeServicecardBanner, appendMap);
            }
            resultServiceInfo.setAppendMap(appendMap);
            return;
        }
        resultServiceInfo.setAppendMap(appendMap);
    }

    /**
     * Resolves the card-type key for group-6 cards from the issuer id. The three issuer checks are
     * separate ifs, but they compare against different ids, so at most one applies. For key_car
     * the resolved type is also written onto cardListItem itself. The final check overrides any
     * earlier result whenever the item already carries the fixed e-card pass type. An unmatched
     * issuer gives "".
     */
    private static String setWhiteCardItemCardType(Context context, CardListItem cardListItem) {
        String whitePassTypeID = "";
        if (TextUtils
            .equals(cardListItem.getIssuerId(), "key_car")) {
            cardListItem.setWhitePassTypeID(
                    BydCarKeyUtils.getPassTypeByAppId(cardListItem.getAid()));
            whitePassTypeID = cardListItem.getWhitePassTypeID();
        }
        if (TextUtils.equals(cardListItem.getIssuerId(), "key_stdcar")) {
            whitePassTypeID = CarKeyUtil.getSrcPassType("hwpass.stdcarkey.std",
                    cardListItem.getProductId());
        }
        if (TextUtils.equals(cardListItem.getIssuerId(), "key_ccccar")) {
            TACardInfo tACardInfo = WalletTaManagerObject.getInstance(context)
                .queryCardByWalletId(cardListItem.getAid());
            // A missing TA card gives "" instead of null.
            whitePassTypeID = tACardInfo != null ? tACardInfo.getPassTypeId() : "";
        }

        if (TextUtils.equals("hwpass.huawei.welink.pass.ecard",
            cardListItem.getWhitePassTypeID())) {
            whitePassTypeID = cardListItem.getWhitePassTypeID();
        }
        return whitePassTypeID;
    }

    /**
     * Holds the template fields shared by the swipe, result and steward parsers. Construct it with
     * the raw JSON, then call invoke before any getter; until then every getter returns null.
     * invoke returns this so construction and parsing can be chained, and calling it again
     * reparses the same string.
     */
    public static class ParseCommonData {

        private String mAssignSpId;

        private String mBottomComponent;

        private String mHasMoreIcon;

        private String mIsShowIcon;

        private String mMinWalletVersion;

        private String mPlaceName;

        private String mPpsAdvertiseId;

        private String mProfile;

        private String mRadiusDistance;

        /**
         * The parsed object, exposed so the result and steward parsers can read their own keys
         * without parsing the string a second time.
         */
        private JSONObject mResultJsonObject;

        /**
         * Raw JSON kept from construction; invoke parses this string.
         */
        private String mResultJsonString;

        private String mServiceCardProjectGroup;

        private String mTopComponent;

        public ParseCommonData(String resultJson) {
            mResultJsonString = resultJson;
        }

        public String getAssignSpId() {
            return mAssignSpId;
        }

        public String getBottomComponent() {
            return mBottomComponent;
        }

        public String getHasMoreIcon() {
            return mHasMoreIcon;
        }

        public String getIsShowIcon() {
            return mIsShowIcon;
        }

        public String getMinWalletVersion() {
            return mMinWalletVersion;
        }

        public String getPlaceName() {
            return mPlaceName;
        }

        public String getPpsAdvertiseId() {
            return mPpsAdvertiseId;
        }

        public String getProfile() {
            return mProfile;
        }

        public String getRadiusDistance() {
            return mRadiusDistance;
        }

        public JSONObject getResultJsonObject() {
            return mResultJsonObject;
        }

        public String getServiceCardProjectGroup() {
            return mServiceCardProjectGroup;
        }

        public String getTopComponent() {
            return mTopComponent;
        }

        /**
         * Throws JSONException when the stored string is not a JSON object; each field is read
         * with optString, so absent keys get whatever JSONHelper.optString returns for them.
         */
        public ParseCommonData invoke() throws JSONException {
            mResultJsonObject = new JSONObject(mResultJsonString);
            mTopComponent = JSONHelper.optString(mResultJsonObject, "topComponent");
            mIsShowIcon = JSONHelper.optString(mResultJsonObject, "isShowIcon");
            mHasMoreIcon = JSONHelper.optString(mResultJsonObject, "hasMoreIcon");
            mPpsAdvertiseId = JSONHelper.optString(mResultJsonObject, "ppsAdvertiseId");
            mMinWalletVersion = JSONHelper.optString(mResultJsonObject, "minWalletVersion");
            mBottomComponent = JSONHelper.optString(mResultJsonObject, "bottomComponent");
            mServiceCardProjectGroup =
                JSONHelper.optString(mResultJsonObject, "serviceCardProjectGroup");
            mPlaceName = JSONHelper.optString(mResultJsonObject, "placeName");
            mRadiusDistance = JSONHelper.optString(mResultJsonObject, "radiusDistance");
            mAssignSpId = JSONHelper.optString(mResultJsonObject, "assignSpId");
            mProfile = JSONHelper.optString(mResultJsonObject, "profile");
            return this;
        }
    }
}
