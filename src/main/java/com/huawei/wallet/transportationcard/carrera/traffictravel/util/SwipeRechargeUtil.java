/*
 * Resolves each card issuer's swipe-recharge settings and turns them into screen text, guide URLs,
 * on/off flags and analytics reports. querySwipeRechargeSwitch reads the issuer's "swipeRecharge"
 * extra from the card-info database, parses the first entry's JSON into a SwipeRechargeSwitch and
 * keeps it in SWITCH_CACHE by issuer id; most other methods begin with that lookup. Text getters
 * fall back in turn from the switch, to the issuer config, to the common config, to string
 * resources. hadEntrustedInWhiteList joins the switch with the entrust record saved in
 * NFCPreferences, and getSwipeRechargeBalanceTips uses it to decide whether a low-balance tip is
 * shown.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLangOperate;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.transportationcard.function.recharge.china.util.EntrustRechargeUtils;
import com.huawei.wallet.transportationcard.function.recharge.china.view.SwipeRechargeActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeRechargeUtil {

    public static final String TAG = "SwipeRechargeUtil";

    /**
     * Parsed switches by issuer id. Only successful parses are stored, so a missing extra or bad
     * JSON is queried again on every call. Nothing in this class removes entries, so database
     * changes after the first hit are not seen here. The map is a plain HashMap with no locking.
     */
    public static final HashMap<String, SwipeRechargeSwitch> SWITCH_CACHE = new HashMap<>();

    public static HashMap<String, Integer> countMap = new HashMap<>();

    /**
     * Opens SwipeRechargeActivity for the first argument, then reports an analytics event built
     * from the second argument and the first, with entrustType fixed to "2".
     */
    public static void startSwipeRecharge(String str, String str2) {
        SwipeRechargeActivity.start(BaseCommonContext.getContext(), str);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("entrustType", "2");
        NfcHianalyticsUtil.reportEventWithCommonFields(BaseCommonContext.getContext(), str2, str, linkedHashMap);
    }

    public static String getSwipeRechargeDescription(Context context, String str) {
        SwipeRechargeSwitch swipeRechargeSwitch = querySwipeRechargeSwitch(context, str);
        // Returns "" both when the issuer has no switch and when its description is empty, so
        // callers cannot tell the two cases apart.
        if (swipeRechargeSwitch == null || StringUtil.isNullOrEmpty(swipeRechargeSwitch.getDescription())) {
            return "";
        }
        return swipeRechargeSwitch.getDescription();
    }

    /**
     * Annotated for worker threads because the fallback reads the dictionary config; call it off
     * the main thread.
     */
    @WorkerThread
    public static String getSwipeRechargeIntroUrl(SwipeRechargeSwitch swipeRechargeSwitch) {
        // The switch's own URL wins. Only when it is missing is the dictionary entry parsed as
        // JSON and its "url" field used; an empty entry or malformed JSON gives "".
        if (swipeRechargeSwitch != null && !StringUtil.isEmpty(swipeRechargeSwitch.getUrl(), true)) {
            return swipeRechargeSwitch.getUrl();
        }
        String config = GetDicUtil.getDicValue("transport_card_general_config", "swipeRecharge_introduction_url");
        if (StringUtil.isEmpty(config, true)) {
            return "";
        }
        try {
            return new JSONObject(config).optString("url");
        } catch (JSONException e2) {
            LogC.error(TAG, "getSwipeRechargeIntroUrl JSONException", false);
            return "";
        }
    }

    public static List<String> getSwipeRechargeAppIds(Context context, String str) {
        SwipeRechargeSwitch swipeRechargeSwitch = querySwipeRechargeSwitch(context, str);
        // Checks only getSwitchValue, not isSwipeRechargeEnabled as isSwipeRechargeSwitchOn does.
        // It returns null rather than an empty list, so callers must test for null.
        if (swipeRechargeSwitch == null || !swipeRechargeSwitch.getSwitchValue(context)) {
            return null;
        }
        return swipeRechargeSwitch.getAppIds(context);
    }

    public static String getSwipeRechargeThinkTips(Context context, String str) {
        SwipeRechargeSwitch swipeRechargeSwitch = querySwipeRechargeSwitch(context, str);
        // Any existing switch decides the text, even when it is switched off; the resource string
        // is used only without a switch.
        if (swipeRechargeSwitch != null) {
            return swipeRechargeSwitch.getThinkTips(context);
        }
        return context.getResources().getString(R.string.transportation_swipe_recharge_think_tips);
    }

    /**
     * The issuer's swipe-recharge prompt ("rechargePrompt"); "" without a config.
     */
    public static String getSwipeRechargeTips(Context context, String issuerId) {
        SwipeRechargeSwitch swipeRechargeSwitch = querySwipeRechargeSwitch(context, issuerId);
        if (swipeRechargeSwitch == null || StringUtil.isNullOrEmpty(swipeRechargeSwitch.getTips())) {
            return "";
        }
        return swipeRechargeSwitch.getTips();
    }

    /**
     * The first argument is the issuer id and the second is the deposit text placed into the tip.
     * The issuer config is tried first, then the common config, then the resource string formatted
     * with the deposit.
     */
    public static String getSwipeResultNoticeTips(String str, String str2) {
        String configTips = BusCardCommonUtil.getIssuerConfig(str, "swipeResultConfigTips");
        if (StringUtil.isEmpty(configTips, true)) {
            configTips = BusCardCommonUtil.getCommonConfig("swipeResultConfigTips");
        }
        if (StringUtil.isEmpty(configTips, true)) {
            return BaseCommonContext.getContext().getString(R.string.transportation_swipe_recharge_notice_tips, new Object[]{str2});
        }
        try {
            // getString throws when "swipeRechargeResultNoticeTips" is absent, so a config without
            // that key reaches the resource fallback in the catch.
            String string = new JSONObject(configTips).getString("swipeRechargeResultNoticeTips");
            // An empty template falls back to the resource. A template with the placeholder has it
            // replaced, so "Keep {balanceDeposit}" with "20" gives "Keep 20". Any other text is
            // returned unchanged.
            return !StringUtil.isEmpty(string, true) ? string.contains("{balanceDeposit}") ? string.replace("{balanceDeposit}", str2) : string : BaseCommonContext.getContext().getString(R.string.transportation_swipe_recharge_notice_tips, new Object[]{str2});
        } catch (JSONException e2) {
            LogTransUtil.error(TAG, "getSwipeResultNoticeTips JSONException.");
            return BaseCommonContext.getContext().getString(R.string.transportation_swipe_recharge_notice_tips, new Object[]{str2});
        }
    }

    /**
     * Uses the same issuer-then-common lookup as getSwipeResultNoticeTips but the key
     * "swipeRechargeResultTips". The template is returned raw; formatSwipeResultTips fills its
     * placeholder.
     */
    public static String getSwipeResultTips(String str) {
        String configTips = BusCardCommonUtil.getIssuerConfig(str, "swipeResultConfigTips");
        if (StringUtil.isEmpty(configTips, true)) {
            configTips = BusCardCommonUtil.getCommonConfig("swipeResultConfigTips");
        }
        if (StringUtil.isEmpty(configTips, true)) {
            return ResourceUtil.getStringByName("swipe_swipe_recharge_result_tips");
        }
        try {
            return new JSONObject(configTips).getString("swipeRechargeResultTips");
        } catch (JSONException e2) {
            LogC.warn(TAG, "getSwipeResultTips JSONException.");
            return ResourceUtil.getStringByName("swipe_swipe_recharge_result_tips");
        }
    }

    /**
     * The first argument identifies the card for the TA lookup, and the second is its balance in
     * cents. Returns "" when no tip is needed, meaning the card is unknown, the balance is high
     * enough, or the card is not entrusted through the whitelist.
     */
    public static String getSwipeRechargeBalanceTips(String str, String str2) {
        Context context = BaseCommonContext.getContext();
        TACardInfo cardInfo = WalletTaManager.getInstance(context).getCardInfo(str);
        if (cardInfo == null) {
            return "";
        }
        String issuerId = cardInfo.getIssuerId();
        int balance = TransportNumberUtil.toInt(str2);
        // Cards without prepayment compare against the issuer's minimum balance, in the same unit
        // as the balance, and skip the entrust checks entirely.
        if (IssuerInfoUtils.isNoPrePayCard(context, issuerId)) {
            int minBalance = NoPrePayCardUtil.getMinBalance(issuerId);
            if (balance >= minBalance) {
                return "";
            }
            // Integer division turns cents into whole units and drops the remainder: a minimum of
            // 1550 gives "15".
            return formatSwipeResultTips(issuerId, (minBalance / 100) + "");
        }
        // Prepaid cards show a tip only when swipe-recharge entrust is on for the issuer and the
        // card's saved entrust record passes the blacklist.
        if (!hadEntrustedInWhiteList(cardInfo.getIssuerId(), cardInfo.getCardNumber())) {
            return "";
        }
        String balanceDeposit = EntrustRechargeUtils.getBalanceDeposit(context, cardInfo.getIssuerId());
        if (StringUtil.isEmpty(balanceDeposit, true)) {
            LogC.warn(TAG, "balanceDeposit is empty");
            return "";
        }
        // the deposit is in yuan, the balance in cents
        if (balance >= TransportNumberUtil.toInt(balanceDeposit) * 100) {
            return "";
        }
        // For example, a deposit of "20" and a balance of "1500" give 1500 < 2000, so the tip is
        // built with "20". A balance of "2000" returns "" instead.
        return formatSwipeResultTips(issuerId, balanceDeposit);
    }

    public static String formatSwipeResultTips(String str, String str2) {
        String swipeResultTips = getSwipeResultTips(str);
        // An empty template is passed back as it is, without an attempt at replacement.
        if (StringUtil.isEmpty(swipeResultTips, true)) {
            return swipeResultTips;
        }
        return swipeResultTips.contains("{balanceDeposit}") ? swipeResultTips.replace("{balanceDeposit}", str2) : swipeResultTips;
    }

    /**
     * Takes the issuer id and the card number. True only when entrust is enabled for the issuer, a
     * saved record has entrustType "2" and status "0", and the record's app id is absent or not
     * blacklisted.
     */
    public static boolean hadEntrustedInWhiteList(String str, String str2) {
        JSONObject jSONObject;
        String entrustType;
        Context context = BaseCommonContext.getContext();
        SwipeRechargeSwitch swipeRechargeSwitch = querySwipeRechargeSwitch(context, str);
        if (!isSwipeRechargeEntrustEnabled(swipeRechargeSwitch)) {
            return false;
        }
        // The preference key is the hash of the card number followed by the fixed suffix, so a
        // record is found only if it was written under the same derivation.
        String entrustInfo = NFCPreferences.getInstance(context).getString(CommonUtil.hashString(str2 + "entrust_recharge_new"), "");
        if (StringUtil.isEmpty(entrustInfo, true)) {
            return false;
        }
        try {
            jSONObject = new JSONObject(entrustInfo);
            entrustType = jSONObject.optString("entrustType");
        } catch (JSONException e2) {
            LogC.warn(TAG, "hadEntrustedInWhiteList JSONException");
            return false;
        }
        // optString gives "" for a missing field, so a record without entrustType or status fails
        // here.
        if (!TextUtils.equals("2", entrustType) || !TextUtils.equals(jSONObject.optString("status"), "0")) {
            LogC.warn(TAG, "hadEntrustedInWhiteList not entrusted");
            return false;
        }
        String entrustAppId = jSONObject.optString("entrustAppID");
        // A record without an app id counts as entrusted, since there is nothing to match against
        // the blacklist.
        if (StringUtil.isEmpty(entrustAppId, true)) {
            return true;
        }
        // The switch is non-null here because isSwipeRechargeEntrustEnabled returned false for
        // null.
        if (StringUtil.isEmpty(swipeRechargeSwitch.getBlacklist(), true)) {
            return true;
        }
        // The blacklist is "|"-separated. Wrapping it in "|" makes only whole entries match: "a|b"
        // becomes "|a|b|", which contains "|b|".
        if (("|" + swipeRechargeSwitch.getBlacklist() + "|").contains("|" + entrustAppId + "|")) {
            LogC.info(TAG, "entrustAppID is in blacklist");
            return false;
        }
        return true;
    }

    /**
     * Reports only when the card's logical number, obtained with mode 2, is entrusted with type
     * "2". The number is hashed before it goes into the event, and the result code is fixed at 0.
     */
    public static void reportAutoRechargeEntrust(Context context, String str, String str2, String str3) {
        String cardLogicNum = BusCardNumUtil.getCardNumber(context, str2, 2);
        if (AutoRechargeUtil.isEntrusted(context, "2", cardLogicNum)) {
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("cardLogicNum", CommonUtil.hashString(cardLogicNum));
            linkedHashMap.put("flag", "1");
            linkedHashMap.put("payChannel", str3);
            linkedHashMap.put("entrustType", "2");
            linkedHashMap.put("entrustScene", "1");
            NfcHianalyticsUtil.reportResultCodeEvent(context, "Transportation_AutoRecharge", str, 0, linkedHashMap);
        }
    }

    public static boolean isSwipeRechargeOpen(Context context, String str) {
        return isSwipeRechargeSwitchOn(querySwipeRechargeSwitch(context, str));
    }

    /**
     * Needs all three: a switch, its stored switch value, and swipe recharge enabled in it.
     */
    public static boolean isSwipeRechargeSwitchOn(SwipeRechargeSwitch swipeRechargeSwitch) {
        return swipeRechargeSwitch != null && swipeRechargeSwitch.getSwitchValue(BaseCommonContext.getContext()) && swipeRechargeSwitch.isSwipeRechargeEnabled();
    }

    /**
     * A null switch counts as blacklisted, so callers treat an unknown issuer as blocked. An empty
     * app id or empty blacklist is never blocked. The "|" wrapping matches whole entries only, as
     * in hadEntrustedInWhiteList.
     */
    public static boolean isEntrustAppInBlacklist(SwipeRechargeSwitch swipeRechargeSwitch, String str) {
        if (swipeRechargeSwitch == null) {
            return true;
        }
        String blacklist = swipeRechargeSwitch.getBlacklist();
        if (!StringUtil.isEmpty(str, true) && !StringUtil.isEmpty(blacklist, true) && ("|" + blacklist + "|").contains("|" + str + "|")) {
            LogC.info(TAG, "entrustAppID is in blacklist");
            return true;
        }
        return false;
    }

    /**
     * Adds isEntrustSupported on top of the full on-check from isSwipeRechargeSwitchOn.
     */
    public static boolean isSwipeRechargeEntrustOn(SwipeRechargeSwitch swipeRechargeSwitch) {
        return isSwipeRechargeSwitchOn(swipeRechargeSwitch) && swipeRechargeSwitch.isEntrustSupported();
    }

    public static boolean isSwipeRechargeEntrustOpenForCard(Context context, String str) {
        return isSwipeRechargeEntrustEnabled(querySwipeRechargeSwitch(context, str));
    }

    /**
     * Unlike isSwipeRechargeEntrustOn, this skips isSwipeRechargeEnabled and tests
     * isEntrustEnabled with the switch value.
     */
    public static boolean isSwipeRechargeEntrustEnabled(SwipeRechargeSwitch swipeRechargeSwitch) {
        return swipeRechargeSwitch != null && swipeRechargeSwitch.getSwitchValue(BaseCommonContext.getContext()) && swipeRechargeSwitch.isEntrustEnabled();
    }

    public static SwipeRechargeSwitch querySwipeRechargeSwitch(Context context, String str) {
        HashMap<String, SwipeRechargeSwitch> map = SWITCH_CACHE;
        // A cache hit never holds null, because only parsed switches are put.
        if (map.containsKey(str)) {
            return map.get(str);
        }
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras = WalletCardInfoDBManager.getInstance(context).queryIssuerExtras(str, "swipeRecharge");
        SwipeRechargeSwitch swipeRechargeSwitch = null;
        // Only the first extra in the list is used, and only when its value is non-empty.
        if (issuerExtras != null && !issuerExtras.isEmpty() && !StringUtil.isEmpty(issuerExtras.get(0).getValue(), true)) {
            try {
                swipeRechargeSwitch = new SwipeRechargeSwitch(new JSONObject(issuerExtras.get(0).getValue()));
                map.put(str, swipeRechargeSwitch);
            } catch (JSONException e2) {
                // A parse failure is logged and null is returned without caching, so the next call
                // reads the database again.
                LogC.info(TAG, "querySwipeRechargeSwitch exception");
            }
        }
        return swipeRechargeSwitch;
    }

    /**
     * Fills only the URL, title and subtitle that are empty, so values from the issuer's JSON are
     * kept. A switch from querySwipeRechargeSwitch is the cached instance, so the filled values
     * are seen by later lookups too.
     */
    public static void fillDefaultSwipeRechargeConfig(SwipeRechargeSwitch swipeRechargeSwitch) {
        if (swipeRechargeSwitch == null) {
            return;
        }
        // Starts from the resource strings and an empty URL. Each field present in the dictionary
        // JSON replaces its default; malformed JSON leaves all defaults in place.
        String config = GetDicUtil.getDicValue("transport_card_general_config", "recharge_swipeRechare_tip");
        String string = BaseCommonContext.getContext().getString(R.string.transportation_swipe_recharge_tips);
        String string2 = BaseCommonContext.getContext().getString(R.string.transportation_swipe_recharge_sub_tips);
        boolean isConfigEmpty = StringUtil.isEmpty(config, true);
        String url = "";
        if (!isConfigEmpty) {
            try {
                JSONObject jSONObject = new JSONObject(config);
                if (jSONObject.has("url")) {
                    url = jSONObject.optString("url");
                }
                if (jSONObject.has("title")) {
                    string = jSONObject.optString("title");
                }
                if (jSONObject.has("subTitle")) {
                    string2 = jSONObject.optString("subTitle");
                }
            } catch (JSONException e2) {
                LogC.error(TAG, "getSwipeRechargeIntroUrl JSONException", false);
            }
        }
        if (StringUtil.isNullOrEmpty(swipeRechargeSwitch.getUrl())) {
            swipeRechargeSwitch.setUrl(url);
        }
        if (StringUtil.isNullOrEmpty(swipeRechargeSwitch.getTitle())) {
            // The title, from either the config or the resource, goes through the multi-language
            // lookup before it is stored; the URL does not.
            swipeRechargeSwitch.setTitle(MultiLangOperate.getInstance(BaseCommonContext.getContext()).getMultiLangText(string));
        }
        if (StringUtil.isNullOrEmpty(swipeRechargeSwitch.getSubTitle())) {
            swipeRechargeSwitch.setSubTitle(MultiLangOperate.getInstance(BaseCommonContext.getContext()).getMultiLangText(string2));
        }
    }

    /**
     * The issuer's swipe-recharge switch config ("" without a switch). With a feature, only that
     * key of the config's JSON is returned ("" when missing or the config is not JSON).
     */
    public static String getSwipeRechargeConfig(String issuerId, String feature) {
        SwipeRechargeSwitch swipeRechargeSwitch = getSwipeRechargeSwitch(BaseCommonContext.getContext(), issuerId);
        String config = swipeRechargeSwitch == null ? "" : swipeRechargeSwitch.getConfig();
        if (StringUtil.isEmpty(config, true) || StringUtil.isEmpty(feature, true)) {
            return config == null ? "" : config;
        }
        try {
            // optString turns a non-string value such as a number into its text form, and a
            // missing key into "".
            return new JSONObject(config).optString(feature, "");
        } catch (JSONException e) {
            LogC.error(TAG, "getSwipeRechargeConfig JSONException", false);
            return "";
        }
    }

    /**
     * Same lookup and cache as querySwipeRechargeSwitch.
     */
    public static SwipeRechargeSwitch getSwipeRechargeSwitch(Context context, String issuerId) {
        return querySwipeRechargeSwitch(context, issuerId);
    }

    /**
     * Same result as isSwipeRechargeSwitchOn.
     */
    public static boolean isSupportSwipeRecharge(SwipeRechargeSwitch swipeRechargeSwitch) {
        return isSwipeRechargeSwitchOn(swipeRechargeSwitch);
    }

    /**
     * Same result as isSwipeRechargeEntrustOn.
     */
    public static boolean isEntrustSwitchOn(SwipeRechargeSwitch swipeRechargeSwitch) {
        return isSwipeRechargeEntrustOn(swipeRechargeSwitch);
    }

    /**
     * Same as fillDefaultSwipeRechargeConfig, including the null no-op and the change to the
     * passed object.
     */
    public static void initSwitchConfig(SwipeRechargeSwitch swipeRechargeSwitch) {
        fillDefaultSwipeRechargeConfig(swipeRechargeSwitch);
    }
}
