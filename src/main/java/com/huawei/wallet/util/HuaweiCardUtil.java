/*
 * Static facade over the card feature. Most methods fetch IHuaweiCardService from
 * ComponentRepository under "FinancialServiceApi" on every call and forward to it; a few delegate
 * to FinancialRouter or InstalmentPayManager instead. Support checks are either synchronous, where
 * the returned string is compared with CHANNEL_VALUE, or asynchronous through SupportFirstBack,
 * which forwards only the first result. The class also keeps a little local state: an animation
 * interval fetched from the dictionary into UserCenterPreferences, and channel keys in a private
 * SharedPreferences file held in the static prefs field, which needsSupportCheck and
 * initCardPreferences each reassign.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.text.TextUtils;

import androidx.annotation.AnyThread;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.HuaweiCardInfoCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.financialapi.api.IHuaweiCardService;
import com.huawei.wallet.business.financialcommon.api.callback.CloneBindCardCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.HuaweiCardSupportCallBack;
import com.huawei.wallet.business.financialcommon.api.push.PushBillHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushMGMEventMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushOpenHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.function.equity.service.InstalmentPayManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为信用卡相关功能
 */
public class HuaweiCardUtil {
    public static final String SHARE_PREF_NAME = "huaweicard_share_pref";

    /**
     * needsSupportCheck reads this key from SHARE_PREF_NAME and compares its value with the status
     * constants below.
     */
    public static final String SUPPORT_HUAWEICARD_KEY = "support_huaweicard";

    /**
     * needsSupportCheck treats this value and DEFAULT_SUPPORT_STATUS as settled; any other stored
     * value means a check is needed.
     */
    public static final String SUPPORTED_STATUS = "1";

    /**
     * Returned when SUPPORT_HUAWEICARD_KEY is absent, so a preference that was never written does
     * not trigger a check.
     */
    public static final String DEFAULT_SUPPORT_STATUS = "-1";

    public static final String LOG_TAG = "HuaweiCardUtil";

    public static final String DEFAULT_ZERO_VALUE = "0";

    public static final String INTERVAL_ANIM_KEY = "huaweicard_interval_anim";

    public static final String DURATION_KEY = "duration";

    public static final String DIC_FILE_NAME ="huaweicard.dic";

    public static final String INTERVAL_ANIMATION_KEY = "interval_animation";

    /**
     * 开卡入口标识
     */
    public static final String ACTIVITY_CODE_KEY = "activity_code";

    public static final String ACTIVITY_CODE_VALUE = "202204130910";

    public static final String MAIN_CHANNEL_KEY = "main_channel";

    public static final String MAIN_CHANNEL_WALLET = "wallet";

    public static final String SUB_CHANNEL_KEY = "sub_channel";

    public static final String SUB_CHANNEL_SHORTCUT = "shortcut";

    public static final String SKIP_TYPE_USE_CARD = "useCard";


    /**
     * Prefix for the keys written by initCardPreferences and for the keys built by
     * buildProductIssuerKey.
     */
    public static final String PREF_KEY_PREFIX = "01_";

    /**
     * Shared by every caller and set by whichever of needsSupportCheck or initCardPreferences ran
     * last; both open the same file from the application context.
     */
    public static SharedPreferences prefs;

    /**
     * Serves both as the support-check result that counts as supported and as the channel value in
     * the shortcut extras.
     */
    public static final String CHANNEL_VALUE = "0";

    /**
     * Computed in int arithmetic: 24*60*60*1000 = 86,400,000, which fits in an int before it is
     * widened to long.
     */
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static final String ACTION_KEY = "action";

    public static final String ACTION_OPEN_HUAWEICARD = "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD";
    public static final String ACTION_OPEN_FRAGMENT = "com.huawei.huaweicard.intent.action.OPEN_FRAGMENT";

    public interface SupportCallBack {
        @AnyThread
        void onSupportResult(boolean isSupport);
    }

    public static class SupportFirstBack implements HuaweiCardSupportCallBack {
        /**
         * Starts true and is cleared on the first onSupportResult, so later results are ignored.
         */
        public boolean firstResult = true;

        private SupportFirstBack() {
        }

        /**
         * Support changes are not forwarded to the caller.
         */
        @Override
        public void onSupportChanged(boolean isSupport) {
        }

        @Override
        public void onSupportResult(boolean isSupport) {
            if (firstResult) {
                firstResult = false;
                notifySupportResult(isSupport);
            }
        }

        /**
         * Does nothing here; subclasses override it to receive the single result, as
         * requestHuaweiCardSupport does.
         */
        public void notifySupportResult(boolean isSupport) {
        }
    }

    public static boolean isHuaweiPayEnabled() {
        // Depends only on whether the phone supports the pay feature, as reported by CommonUtil.
        return CommonUtil.isHuaweiPayPhone();
    }

    /**
     * Whether a product id belongs to a Huawei card (see HuaweiCardCommonUtil.isHuaweiCardProductId).
     */
    public static boolean isHuaweiCard(String productId) {
        return com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil.isHuaweiCardProductId(productId);
    }

    public static void release() {
        // The service is looked up again on each call; this class holds no reference to it.
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Stops the card service. releaseCardService is a separate call, made by
        // syncHuaweiCardData.
        service.stopCardService();
    }

    public static void syncHuaweiCardData() {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Forwards to releaseCardService and returns nothing to the caller.
        service.releaseCardService();
    }

    public static void openHuaweiCard(Activity activity) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Reports to the service that the card page is shown for this activity.
        service.onCardPageShown(activity);
    }

    /**
     * Opens the Huawei card of the product from a source (such as "backupForHuaWeiCard"); the
     * callback gets the open steps.
     */
    public static void openHuaweiCard(Activity activity, String productId, String source, String cloneBindCardId,
            CommonCallBack<String, String> callBack) {
        // Unlike most methods here, this goes through FinancialRouter's card manager for the
        // activity instead of the service lookup.
        FinancialRouter.getHuaweiCardManager(activity).openHuaweiCard(activity, productId, source, cloneBindCardId, callBack);
    }

    /**
     * Whether a scanned URL is a Huawei card instalment payment order (the dictionary's whitelist).
     */
    public static boolean isInstalmentUrl(String url) {
        return InstalmentPayManager.getInstance().isWhitelistedUrl(url);
    }

    /**
     * Alias of isInstalmentUrl; both give the same answer for the same URL.
     */
    public static boolean isInstalmentPayUrl(String url) {
        return isInstalmentUrl(url);
    }

    /**
     * Opens the instalment payment page for the scanned order URL.
     */
    public static void handleInstalmentUrl(Activity activity, String url) {
        InstalmentPayManager.getInstance().startInstalmentPaymentPage(activity, url);
    }

    /**
     * Alias of handleInstalmentUrl.
     */
    public static void handleInstalmentPayUrl(Activity activity, String url) {
        handleInstalmentUrl(activity, url);
    }

    public static void jumpToHuaweiCard(Activity activity, String ticket) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Passes the ticket unchanged to openCardDialog.
        service.openCardDialog(activity, ticket);
    }

    public static void cloneBindCard(Activity activity, String source, String data, CloneBindCardCallBack callBack) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        service.cloneBindCard(activity, source, data, callBack);
    }

    public static void initHuaweiCard() {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Initialising here means clearing the service's card cache.
        service.clearCardCache();
    }

    public static void scheduleAnimIntervalFetch(final Context context) {
        // The first fetch runs with zero delay. Once an interval has been stored, the fetch waits
        // a random delay from ThreadPoolFactory.
        long randomDelay = 0;
        UserCenterPreferences sp = UserCenterPreferences.getInstance(context);
        if (sp.contains(HuaweiCardUtil.INTERVAL_ANIM_KEY)) {
            randomDelay = ThreadPoolFactory.computeRandomDelay();
        }
        // Runs saveAnimInterval as task type 10020, off the caller's thread.
        ThreadPoolFactory.executeDelayed(randomDelay, 10020, HuaweiCardUtil.LOG_TAG, "getAnimInterval", ()-> saveAnimInterval(context));
    }

    /**
     * 获取华为信用卡界面的value
     *
     * @param code
     * @param key
     * @return
     */
    public static String getHuaweiCardValue(String code, String key) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Returns whatever buildCardUrl builds from the code and the key.
        return service.buildCardUrl(code, key);
    }

    /**
     * 获取华为信用卡界面一些key的Value
     * @param key
     * @return
     */
    public static String getHuaweiCardByKey(String key) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        return service.getCardAlias(key);
    }

    /**
     * 获取华为信用卡版本号
     */
    public static String getHuaweiCardFaData(Context context) {
        LogC.info(LOG_TAG, "getHuaweiCardFaData", false);
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // The version string comes straight from getCardVersion; nothing is parsed here.
        return service.getCardVersion(context);
    }


    public static void queryHuaweiCardInfo(Context context, Object feature, HuaweiCardInfoCallBack huaweiCardInfoCallBack) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        service.queryCardInfoByObject(context, feature, huaweiCardInfoCallBack);
    }

    public static void handleNfcIntent(Activity activity, Intent data) {
        // SafeIntent wraps the incoming intent, and both the action and the type are read through
        // that wrapper.
        SafeIntent intent = new SafeIntent(data);
        String action = intent.getAction();
        LogC.info(LOG_TAG, "action:" + action + ", type:" + intent.getType(), false);
        // Only a tag-discovered intent reaches the service; any other action is logged and
        // dropped.
        boolean tagDiscovered = NfcAdapter.ACTION_TAG_DISCOVERED.equals(action);
        if (tagDiscovered) {
            IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
            service.handleCardIntent(activity, intent);
        }
    }

    public static boolean isHuaweiCardAvailable(String channel) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        return service.isCardAvailable(channel);
    }

    public static String checkHuaweiCardSupport(Activity activity, final HuaweiCardSupportCallBack callBack, String channel) {
        LogC.info(LOG_TAG, "isHuaweiCardSupport callback = " + (callBack == null ? "is null" : "has callBack" ), false);
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Login state is read here from AccountManager. checkHuaweiCardSupportWithFlag takes it
        // from the caller instead and fixes the channel to "main_default".
        boolean isLogin = AccountManager.getInstance().isAccountLogin(activity);
        // The string returned by checkCardSupport is what isHuaweiCardSupported compares with
        // CHANNEL_VALUE.
        return service.checkCardSupport(activity, channel, callBack, isLogin);
    }

    public static String checkHuaweiCardSupportWithFlag(Activity activity, final HuaweiCardSupportCallBack callBack,boolean isLogin) {
        LogC.info(LOG_TAG, "isHuaweiCardSupport callback = " + (callBack == null ? "is null" : "has callBack" ), false);
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        return service.checkCardSupport(activity, "main_default", callBack, isLogin);
    }

    public static boolean isHuaweiCardSupported(Activity activity) {
        // Counts as supported only when the result equals "0". Any other string, or null, gives
        // false, because equals is called on the constant.
        return CHANNEL_VALUE.equals(checkHuaweiCardSupport(activity, null, "main_default"));
    }

    public static boolean isHuaweiCardSupportedWithFlag(Activity activity,boolean isLogin) {
        return CHANNEL_VALUE.equals(checkHuaweiCardSupportWithFlag(activity, null, isLogin));
    }

    public static void requestHuaweiCardSupport(Activity activity, final SupportCallBack callBack) {
        // Wraps the caller's callback in SupportFirstBack, so it hears only the first support
        // result; a null callback is tolerated.
        checkHuaweiCardSupport(activity, new SupportFirstBack() {
            @Override
            public void notifySupportResult(boolean isSupport) {
                if (callBack != null) {
                    callBack.onSupportResult(isSupport);
                }
            }
        }, "main_default");
    }

    public static boolean checkHuaweiCardStatus(String channel) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Checks whether the card is enabled for the channel, which is a separate question from
        // isHuaweiCardAvailable's availability check.
        return service.isCardEnabled(channel);
    }

    public static boolean needsSupportCheck(Context context) {
        Context appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
        String supportHuaweiCard = prefs.getString(SUPPORT_HUAWEICARD_KEY, DEFAULT_SUPPORT_STATUS);
        // Returns true only for a stored value other than "1" and "-1". For example, "0" gives
        // true, while a missing key reads as "-1" and gives false.
        return !TextUtils.equals(supportHuaweiCard, SUPPORTED_STATUS)
                && !TextUtils.equals(supportHuaweiCard, DEFAULT_SUPPORT_STATUS);
    }

    public static void saveAnimInterval(Context context) {
        // Reads the dictionary entry with a one-day expiry. A null context or an empty result
        // stores nothing.
        String animIntervalStr = GetDicUtil.getDicDataSyncWithExpiry(DIC_FILE_NAME, INTERVAL_ANIMATION_KEY, ONE_DAY_MILLIS);
        if (context != null && !TextUtils.isEmpty(animIntervalStr)) {
            try {
                JSONObject object = new JSONObject(animIntervalStr);
                // optInt gives 0 when "duration" is missing or not a number, so 0 is stored in
                // that case. Text that is not a JSON object throws and is only logged.
                int animInterval = object.optInt(DURATION_KEY);
                UserCenterPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
                userCenterPreferences.putInt(INTERVAL_ANIM_KEY, animInterval);
            } catch (JSONException e) {
                LogC.info(LOG_TAG, "animInterval JSONException", false);
            }
        }
    }

    public static void requestCardInfo(Activity activity, String ticket, String channel, String cardKey, CommonCallBack<String, String> callBack) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        service.queryCardInfo(activity, ticket, channel, cardKey, callBack);
    }

    public static void openHuaweiCardShortcut(Activity activity) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        Map<String, String> map = new HashMap<>();
        // Fixed extras for the shortcut entry: the open-card action, channel "0", the entry
        // activity code, main channel "wallet", sub channel "shortcut" and skip type "useCard".
        map.put(ACTION_KEY, ACTION_OPEN_HUAWEICARD);
        map.put("channel", CHANNEL_VALUE);
        map.put("activityCode", ACTIVITY_CODE_VALUE);
        map.put("mainChannel", MAIN_CHANNEL_WALLET);
        map.put("subChannel", SUB_CHANNEL_SHORTCUT);
        map.put("skipType", SKIP_TYPE_USE_CARD);
        service.openCardWithExtras(activity, map);
    }

    public static void openHuaweiCardFragment(Activity activity, Map<String, String> map) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Writes the action into the caller's own map, so the map must be non-null and mutable,
        // and any existing action entry is replaced.
        map.put(ACTION_KEY, ACTION_OPEN_FRAGMENT);
        service.openCardWithExtras(activity, map);
    }

    public static void updateHuaweiCard(Context context, String data) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Forwards the data to unbindCard.
        service.unbindCard(context, data);
    }

    public static PushBillHuaweiCardMessage parseBillPushMessage(String data) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        // Parsing is left to the service; each of these three methods only picks the parser for
        // its message kind.
        return service.parseBillPush(data);
    }

    public static PushMGMEventMessage parseMgmEventMessage(String data) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        return service.parseEventPush(data);
    }

    public static PushOpenHuaweiCardMessage parseOpenCardMessage(String data) {
        IHuaweiCardService service = ComponentRepository.b().lookup("FinancialServiceApi").b(IHuaweiCardService.class);
        return service.parseOpenPush(data);
    }

    private static final String ACTIVITY_CODE = "1599555083";

    private static final String MAIN_CHANNEL = "wallet";

    private static final String SUB_CHANNEL = "buttonTab";

    public static void initCardPreferences(Context context) {
        // Reassigns the shared prefs field. Each key is committed synchronously in its own edit.
        prefs = context.getApplicationContext().getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
        // The keys become "01_activity_code", "01_main_channel" and "01_sub_channel", holding the
        // private ACTIVITY_CODE, MAIN_CHANNEL and SUB_CHANNEL values.
        prefs.edit().putString(PREF_KEY_PREFIX + ACTIVITY_CODE_KEY, ACTIVITY_CODE).commit();
        prefs.edit().putString(PREF_KEY_PREFIX + MAIN_CHANNEL_KEY, MAIN_CHANNEL).commit();
        prefs.edit().putString(PREF_KEY_PREFIX + SUB_CHANNEL_KEY, SUB_CHANNEL).commit();
    }

    /**
     * Both methods are aliases of requestHuaweiCardSupport. Unlike the three-argument
     * checkHuaweiCardSupport, this SupportCallBack overload returns nothing.
     */
    public static void queryHuaweiCardStatus(Activity activity, SupportCallBack callBack) { requestHuaweiCardSupport(activity, callBack); }
    public static void checkHuaweiCardSupport(Activity activity, SupportCallBack callBack) { requestHuaweiCardSupport(activity, callBack); }

    /**
     * The key that matches a Huawei card across devices: its product and its issuer.
     */
    public static String buildProductIssuerKey(String productId, String issuerId) {
        // Example: productId "P1" and issuerId "I2" give "01_P1_I2"; a null part is joined in as
        // "null".
        return PREF_KEY_PREFIX + productId + "_" + issuerId;
    }
}
