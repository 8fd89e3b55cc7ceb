/*
 * Runs the transit-card smart assistant: it decides whether the user has subscribed, and after a
 * card transaction it fills server card templates that describe the transaction and posts them.
 * queryAndPostEvent is the main path. It checks the cached subscription flag and the card group,
 * then picks an entry, amount or balance event. For each event, getAndPostCardTemplate fetches a
 * template, setDataToPost fills every field from the card and the transaction, getDataArray
 * serialises the result, and postCardTemplate sends it. Subscription state lives in NFCPreferences
 * as a boolean flag plus a last-check timestamp: getSubscribeRecord and getSubscribeCheck read it,
 * and saveSubscribeTime writes the timestamp. Other helpers parse subscription push messages and
 * route function-config URLs to the dialer, a view intent, or an app open-or-download flow.
 */
package com.huawei.wallet.transportationcard.function.smartassistant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.server.card.model.CardTemplateItem;
import com.huawei.nfc.carrera.server.card.model.UserSubscribeRecordItem;
import com.huawei.nfc.carrera.server.card.request.PostCardTemplateRequest;
import com.huawei.nfc.carrera.server.card.request.QueryCardTemplateRequest;
import com.huawei.nfc.carrera.server.card.request.QuerySmartAssistantRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.QueryCardTemplateResponse;
import com.huawei.nfc.carrera.server.card.response.QuerySmartAssistantResponse;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class holds no instance state, so the only state shared between
 * calls is what is kept in NFCPreferences.
 */
public class TransportSmartAssistantUtil {
    public static final String TAG = "TransportSmartAssistantUtil";
    /**
     * Card event names sent in template queries; BALANCE_EVENT also switches getRedirectUri to its
     * short query-fragment form.
     */
    public static final String SWIPE_ENTRY_EVENT = "USER_SWIPE_ENTRY_EVENT";
    public static final String SWIPE_AMOUNT_EVENT = "USER_SWIPE_AMOUNT_EVENT";
    public static final String BALANCE_EVENT = "USER_BALANCE_EVENT";
    /**
     * Template item keys matched by the switch in setDataToPost; an item whose key is not listed
     * passes through with its server value.
     */
    public static final String MAIN_TITLE_KEY = "maintitle";
    public static final String IMAGE_URL_KEY = "imageUrl";
    public static final String TIME_KEY = "time";
    public static final String REDIRECT_KEY = "redirect";
    public static final String RECHARGE_BTN_KEY = "rechargeBtn";
    public static final String SWIPE_RECHARGE_BTN_KEY = "swipeRechargeBtn";
    public static final String AUTO_RECHARGE_BTN_KEY = "autoRechargeBtn";
    public static final String CONSUME_KEY = "consume";
    public static final String BALANCE_KEY = "balance";
    public static final String AMOUNT_KEY = "amount";
    public static final String COUNTRY_CODE_CN = "CN";
    /**
     * Compared as an action string in isNotFunctionJumpAction, next to the intent actions, so this
     * class name is never routed as a third-party jump.
     */
    public static final String SWIPE_ACTIVITY = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";

    public static void openOrDownload(AppInfo appInfo, Context context) {
        startOpenOrDownload(appInfo, context);
    }

    /**
     * Needs both a non-empty app id and a non-empty title; a null appInfo gives two empty strings,
     * so the method logs and returns without starting AppOpenOrDownHelper.
     */
    public static void startOpenOrDownload(AppInfo appInfo, Context context) {
        String appId = appInfo == null ? "" : appInfo.getAppId();
        String title;
        if (appInfo == null) {
            title = "";
        } else {
            title = appInfo.getTitle();
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(title)) {
            LogC.infoWithFlag(TAG, "startOpenOrDownload appPkg is null: " + TextUtils.isEmpty(appId), false);
            return;
        }
        new AppOpenOrDownHelper(context, appId, title).start();
    }

    /**
     * currentCard must be non-null because its issuer id is read before any check. Returns false
     * on a null response, a non-zero return code, a status of 0 or a null template list; otherwise
     * it returns the outcome of postCardTemplate.
     */
    public static boolean getAndPostCardTemplate(Context context, ConsumeHciInfo consumeHciInfo, String cardEvent, CardListItem currentCard) {
        QueryCardTemplateRequest queryCardTemplateRequest = new QueryCardTemplateRequest();
        queryCardTemplateRequest.setCardEvent(cardEvent);
        LogC.info(TAG, "getAndPostCardTemple issuerId is " + currentCard.getIssuerId());
        QueryCardTemplateResponse queryResponse = new TransportCommonCardServer(context).queryCardTemplateResponse(queryCardTemplateRequest);
        // A status of 0 counts as failure even when returnCode is 0, so nothing is posted for that
        // event.
        if (queryResponse == null || queryResponse.returnCode != 0 || queryResponse.getStatus() == 0) {
            String obj = queryResponse == null ? "true" : "false, returnCode: " + queryResponse.returnCode;
            LogC.info(TAG, "getAndPostCardTemple get card template from net failed, response is null: " + obj);
            return false;
        }
        // The post carries the template id from this query together with the filled field JSON.
        String defaultTemplateId = queryResponse.getTemplateId();
        List<CardTemplateItem> cardTemplateList = queryResponse.getList();
        if (cardTemplateList == null) {
            return false;
        }
        // The event name is passed as the fourth argument, so setDataToPost and
        // getRedirectUri receive it in their cardEvent parameter.
        String setDataToPost = setDataToPost(cardTemplateList, context, currentCard, cardEvent, consumeHciInfo).toString();
        PostCardTemplateRequest postCardTemplateRequest = new PostCardTemplateRequest();
        postCardTemplateRequest.setTemplateId(defaultTemplateId);
        postCardTemplateRequest.setTemplateData(setDataToPost);
        return postCardTemplate(postCardTemplateRequest, context);
    }

    /**
     * Returns true only when the server answers with a non-null response whose returnCode is 0; a
     * null response and an error code are both logged and give false.
     */
    public static boolean postCardTemplate(PostCardTemplateRequest postCardTemplateRequest, Context context) {
        CardServerBaseResponse postCardTemplateResponseResult = new TransportCommonCardServer(context).postCardTemplateResponse(postCardTemplateRequest);
        if (postCardTemplateResponseResult == null || postCardTemplateResponseResult.returnCode != 0) {
            String obj = postCardTemplateResponseResult == null ? "true" : "false, returnCode: " + postCardTemplateResponseResult.returnCode;
            LogC.info(TAG, "postCardTemplate post card template from net failed, response is null: " + obj);
            return false;
        }
        LogC.info(TAG, "postCardTemplate post card template success");
        return true;
    }

    /**
     * Mutates each template item in place and adds every item, in its original order, to the
     * output list, so the posted field count always equals the input count. The device UDID is
     * read once before the loop and used only for the redirect field.
     */
    public static JSONObject setDataToPost(List<CardTemplateItem> cardTemplateList, Context context, CardListItem cardListItem, String cardEvent, ConsumeHciInfo consumeHciInfo) {
        List<CardTemplateItem> cardTemplateListPost = new ArrayList<>();
        String udid = PhoneDeviceUtil.getUdid(context);
        for (CardTemplateItem cardTemplateItem : cardTemplateList) {
            switch (cardTemplateItem.getKey()) {
                // Becomes an empty string when swipe recharge is already entrusted or not
                // supported for the issuer; see getSwipeRechargeUri.
                case SWIPE_RECHARGE_BTN_KEY:
                    cardTemplateItem.setValue(getSwipeRechargeUri(cardListItem, context));
                    break;
                // Both keys share one helper, and the key picks the field: "amount" reads the
                // transaction amount and "balance" reads the balance.
                case AMOUNT_KEY:
                case BALANCE_KEY:
                    cardTemplateItem.setValue(getBalanceOrAmountValue(consumeHciInfo, cardTemplateItem.getKey()));
                    break;
                case IMAGE_URL_KEY:
                    setCardPic(cardTemplateItem, cardListItem, context);
                    break;
                case REDIRECT_KEY:
                    cardTemplateItem.setValue(getRedirectUri(cardEvent, cardListItem, udid));
                    break;
                case MAIN_TITLE_KEY:
                    cardTemplateItem.setValue(cardListItem.getName());
                    break;
                case TIME_KEY:
                    cardTemplateItem.setValue(TimeUtil.formatNowWithPattern("yyyy/MM/dd HH:mm"));
                    break;
                case RECHARGE_BTN_KEY:
                    // The recharge button gets the literal $redirect$ placeholder, the same prefix
                    // that getSwipeRechargeUri puts in front of its entrust parameter.
                    cardTemplateItem.setValue("$redirect$");
                    break;
                case AUTO_RECHARGE_BTN_KEY:
                    // The auto-recharge button is always cleared to an empty value, whatever the
                    // server sent.
                    cardTemplateItem.setValue("");
                    break;
                case CONSUME_KEY:
                    // The consume item keeps its server-supplied value unchanged.
                    cardTemplateItem.setValue(cardTemplateItem.getValue());
                    break;
                default:
                    LogC.info(TAG, "setDataToPost the key is " + cardTemplateItem.getKey());
                    break;
            }
            cardTemplateListPost.add(cardTemplateItem);
        }
        LogC.infoWithFlag(TAG, "setDataToPost cardTemplateListPost size : " + cardTemplateListPost.size(), false);
        return getDataArray(cardTemplateListPost);
    }

    /**
     * Returns an empty string when consumeHciInfo is null or the key is neither "amount" nor
     * "balance". Example: the key "balance" with a non-null info returns
     * consumeHciInfo.getBalance() exactly as stored.
     */
    public static String getBalanceOrAmountValue(ConsumeHciInfo consumeHciInfo, String keyStr) {
        String str = "";
        if (consumeHciInfo != null) {
            if (AMOUNT_KEY.equals(keyStr)) {
                str = consumeHciInfo.getTransAmount();
                LogC.info(TAG, "getBalanceOrAmountValue get amount");
                return str;
            } else if (BALANCE_KEY.equals(keyStr)) {
                str = consumeHciInfo.getBalance();
                LogC.info(TAG, "getBalanceOrAmountValue get balance");
                return str;
            } else {
                LogC.info(TAG, "getBalanceOrAmountValue key is " + keyStr);
                return str;
            }
        }
        LogC.info(TAG, "getBalanceOrAmountValue info is null");
        return str;
    }

    /**
     * Looks up the card's product in the local wallet database by product id. When no product is
     * found the value is set to an empty string, so the image field is still posted, only empty.
     */
    public static void setCardPic(CardTemplateItem cardTemplateItem, CardListItem cardListItem, Context context) {
        CardProductInfoItem cardProductInfo = WalletCardInfoDBManager.getInstance(context).getCardProductInfo(cardListItem.getProductId());
        if (cardProductInfo == null) {
            LogC.info(TAG, "getCardPic productInfoItem is null");
            cardTemplateItem.setValue("");
            return;
        }
        cardTemplateItem.setValue(cardProductInfo.getPictureUrl());
    }

    /**
     * Whether the subscription was already checked recently: same year and month, fewer than four days ago.
     */
    public static boolean getSubscribeCheck(Context context) {
        // Holds the timestamp written by saveSubscribeTime in the pattern yyyyMMddHHmmssSSS; an
        // empty or blank value means no successful check has been recorded.
        String intervalData = NFCPreferences.getInstance(context).getString("BusCard_SmartAssistent_Subscription_Time", "");
        if (StringUtil.isEmpty(intervalData, true)) {
            LogC.info(TAG, "getSubscribeCheck time hasn't been saved");
            return false;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The current year, month and day are read before the same Calendar is reused for the
        // saved time; reading them after the clear would return the saved date instead.
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        try {
            Date callBackIntervalData = format.parse(intervalData);
            now.clear();
            now.setTimeInMillis(callBackIntervalData.getTime());
            int savedYear = now.get(Calendar.YEAR);
            int savedMonth = now.get(Calendar.MONTH) + 1;
            int savedDay = now.get(Calendar.DAY_OF_MONTH);
            // Example: saved on day 10 and now day 12 of the same year and month gives differences
            // 0, 0 and 2, so the result is true; on day 14 the day difference is 4 and the result
            // is false.
            return nowYear - savedYear <= 0 && nowMonth - savedMonth <= 0 && nowDay - savedDay < 4;
        } catch (ParseException e) {
            LogC.errorWithFlagRaw(TAG, " getSubscribeCheck ParseException error", false);
            // An unparseable timestamp is erased, so the next call takes the never-checked branch
            // instead of failing to parse again.
            NFCPreferences.getInstance(context).putString("BusCard_SmartAssistent_Subscription_Time", "");
            return false;
        }
    }

    /**
     * Both currentCard and consumeHciInfo must be non-null; queryAndPostEvent checks
     * consumeHciInfo before calling. A balance of 1000 cents or more never needs the balance
     * event.
     */
    public static boolean isNeedBalanceEvent(Context context, CardListItem currentCard, ConsumeHciInfo consumeHciInfo) {
        int earlyWarning = TransportMoneyUtil.getInstance().toCentValue(consumeHciInfo.getBalance());
        if (earlyWarning >= 1000) {
            return false;
        }
        boolean nature;
        // Example: balance 300 cents plus amount 200 cents gives 500, so nature is true; balance
        // 950 plus amount 100 gives 1050, so nature is false.
        if (TransportMoneyUtil.getInstance().toCentValue(consumeHciInfo.getTransAmount()) + earlyWarning >= 1000) {
            nature = false;
        } else {
            nature = true;
        }
        // When auto recharge is enabled for the issuer and an auto-recharge entrust exists for
        // this card's identifier, the answer is nature.
        if (AutoRechargeUtil.isAutoRechargeEnabled(context, currentCard.getIssuerId()) && AutoRechargeUtil.hasEntrustedRecharge(context, SmartScene.AUTO_RECHARGE_SCENE, getCardAidOrFpanFour(context, currentCard))) {
            LogC.info(TAG, "isNeedBalanceEvent auto recharge has opened, need balance event: " + nature);
            return nature;
        } else if (!SwipeRechargeUtil.isSwipeRechargeOpen(context, currentCard.getIssuerId())) {
            LogC.info(TAG, "isNeedBalanceEvent not support swipe recharge, need balance event ");
            return true;
        } else if (AutoRechargeUtil.hasEntrustedRecharge(context, SmartScene.SWIPE_RECHARGE_SCENE, getCardAidOrFpanFour(context, currentCard))) {
            LogC.info(TAG, "isNeedBalanceEvent swipe recharge has opened, need balance event: " + nature);
            return nature;
        } else {
            LogC.info(TAG, "isNeedBalanceEvent swipe recharge has not opened");
            return true;
        }
    }

    /**
     * Queries the function config for one CPLC with query type "0" and country code CN, and takes
     * only the first inner list of the result. For every config item whose action is not a
     * built-in function jump it calls jumpToThirdApp, so several items can each start a jump.
     */
    public static void goJingDongCardRecharge(IssuerInfoItem issuerInfoItem, Activity activity, String cplc) {
        QueryTransFuncConfigRequest queryTransFuncConfigRequest = new QueryTransFuncConfigRequest();
        List<String> cplcList = new ArrayList<>();
        cplcList.add(cplc);
        queryTransFuncConfigRequest.setQueryType("0");
        if (cplcList.size() == 0) {
            return;
        }
        queryTransFuncConfigRequest.setCplcList(cplcList);
        queryTransFuncConfigRequest.setCountryCode(COUNTRY_CODE_CN);
        List<List<TrafficCardFuncConfigItem>> queryData = Router.getTransportationCardManager(activity).queryTransFuncConfig(queryTransFuncConfigRequest, activity).getData();
        if (Util.isListEmpty(queryData)) {
            LogC.infoWithFlag(TAG, "goJingDongCardRecharge get data is empty", false);
            return;
        }
        List<TrafficCardFuncConfigItem> trafficCardFuncConfigItemList = queryData.get(0);
        if (Util.isListEmpty(trafficCardFuncConfigItemList)) {
            LogC.infoWithFlag(TAG, "goJingDongCardRecharge get list is empty", false);
            return;
        }
        List<AppInfo> appInfoList = issuerInfoItem.getAppInfos();
        AppInfo appInfo = null;
        // appInfo stays null when the issuer has no app infos or the first one is null;
        // jumpToThirdApp then falls back to a plain view intent.
        if (!(Util.isListEmpty(appInfoList) || appInfoList.get(0) == null)) {
            appInfo = appInfoList.get(0);
        }
        for (TrafficCardFuncConfigItem trafficCardFuncConfigItem : trafficCardFuncConfigItemList) {
            String action = FunctionUtil.getActionFromUrl(trafficCardFuncConfigItem.getUrl());
            if (isNotFunctionJumpAction(action)) {
                jumpToThirdApp(action, appInfo, activity);
            }
        }
    }

    /**
     * True for any action other than the eight listed built-in actions. The action must be
     * non-null, because equals is called on it.
     */
    public static boolean isNotFunctionJumpAction(String action) {
        return (action.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_SETDEFAULT") || action.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_SHARE") || action.equals(SWIPE_ACTIVITY) || action.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD") || action.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_UPDATE") || action.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER") || action.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_COVER") || action.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_RECHARGE")) ? false : true;
    }

    /**
     * Blank actions are ignored. A tel: URI opens the dialer. A null appInfo or an installed app
     * opens a view intent on the URI. Otherwise the open-or-download flow is posted to the UI
     * thread and no intent is started.
     */
    public static void jumpToThirdApp(String actionUrl, AppInfo appInfo, Activity activity) {
        Intent intent;
        if (StringUtil.isEmpty(actionUrl, true)) {
            LogC.infoWithFlag(TAG, "dealThirdJumpAction action is null", false);
            return;
        }
        String scheme;
        Uri parse = Uri.parse(actionUrl);
        if (parse == null) {
            scheme = null;
        } else {
            scheme = parse.getScheme();
        }
        if ("tel".equals(scheme)) {
            intent = new Intent("android.intent.action.DIAL", parse);
        } else if (appInfo == null || PackageUtil.isAppInstalled(activity, appInfo.getAppId())) {
            LogC.infoWithFlag(TAG, " dealThirdJumpAction mCurrentAppInfo is null: " + (appInfo == null), false);
            intent = new Intent("android.intent.action.VIEW", parse);
        } else {
            LogC.infoWithFlag(TAG, " dealThirdJumpAction begin to startOpenOrDownload", false);
            // Posted with runOnUiThread, so it may run after this method has already returned.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TransportSmartAssistantUtil.openOrDownload(appInfo, activity);
                }
            });
            return;
        }
        // Only the dial and view branches reach this line; the open-or-download branch returned
        // earlier.
        SafeStartTransActivityUtil.safeStartActivity(activity, intent);
    }

    /**
     * Builds {"fields":[{"value":…,"key":…,"name":…},…]} in list order. On a JSONException the
     * object is returned as it stands, which can mean without the "fields" array.
     */
    public static JSONObject getDataArray(List<CardTemplateItem> list) {
        JSONArray jsonArray = new JSONArray();
        JSONObject postData = new JSONObject();
        try {
            for (CardTemplateItem cardTemplateItem : list) {
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("value", cardTemplateItem.getValue());
                jsonItem.put("key", cardTemplateItem.getKey());
                jsonItem.put("name", cardTemplateItem.getName());
                jsonArray.put(jsonItem);
            }
            postData.put("fields", jsonArray);
            return postData;
        } catch (JSONException e) {
            LogC.error(TAG, "getDataArray JSONException error");
            return postData;
        }
    }

    /**
     * Returns "" for a null context. A card with an empty AID falls back to its fpanFour value;
     * otherwise the number comes from BusCardNumUtil for the AID with mode 2. This value is the
     * card identifier used in the entrust checks.
     */
    public static String getCardAidOrFpanFour(Context context, CardListItem cardListItem) {
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(cardListItem.getAid())) {
            return cardListItem.getFpanFour();
        }
        return BusCardNumUtil.getCardNum(context, cardListItem.getAid(), 2);
    }

    /**
     * Expects an outer JSON object with a "msg" type and a "content" string that is itself JSON.
     * Returns null for empty input, invalid JSON, a missing type, empty content or an unmatched
     * type.
     */
    public static SmartAssistentMessage parsePushMessage(String message) {
        SmartAssistentMessage smartAssistentMessage = null;
        LogC.debugWithFlag(TAG, "parsePushMessage, content: " + message, true);
        if (StringUtil.isEmpty(message, true)) {
            LogC.info(TAG, "parsePushMessage, msgContent is empty.");
        } else {
            JSONObject jSONObject = null;
            try {
                // A parse failure leaves jSONObject null, and the null check below handles it.
                jSONObject = new JSONObject(message);
            } catch (JSONException e) {
                LogC.error(TAG, "parsePushMessage, get json exception.");
            }
            if (jSONObject == null) {
                LogC.error(TAG, "parsePushMessage, jsonObject is null");
            } else {
                String pushMsgType = JsonUtil.getString(jSONObject, "msg");
                if (TextUtils.isEmpty(pushMsgType)) {
                    LogC.error(TAG, "parsePushMessage, pushMsgType is null");
                } else {
                    String msgContent = JsonUtil.getString(jSONObject, "content");
                    if (StringUtil.isEmpty(msgContent, true)) {
                        LogC.info(TAG, "parsePushMessage, content is empty.");
                    } else {
                        // The type is trimmed before getPushObject compares it, so surrounding
                        // whitespace still matches.
                        smartAssistentMessage = getPushObject(pushMsgType.trim(), msgContent);
                    }
                }
            }
        }
        return smartAssistentMessage;
    }

    /**
     * Only the type string "userSubscrptionMsg", spelled exactly as here, yields a message. Its
     * content is parsed as JSON and the userId, cplc and status keys are copied as strings.
     */
    public static SmartAssistentMessage getPushObject(String pushMsgType, String msgContent) {
        if ("userSubscrptionMsg".equals(pushMsgType)) {
            LogC.info(TAG, "getPushObject content is smart assistant push ");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(msgContent);
            } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "getPushObject, get json exception.", false);
            }
            if (jsonObject == null) {
                LogC.infoWithFlag(TAG, "getPushObject, jsonObject is null", false);
                return null;
            }
            SmartAssistentMessage object = new SmartAssistentMessage();
            object.setUserId(JsonUtil.getString(jsonObject, SmartAssistentMessage.USER_ID_KEY));
            object.setCplc(JsonUtil.getString(jsonObject, SmartAssistentMessage.CPLC_KEY));
            object.setStatus(JsonUtil.getString(jsonObject, SmartAssistentMessage.STATUS_KEY));
            return object;
        }
        LogC.info(TAG, "getPushObject pushMsgType is not user subscription");
        return null;
    }

    /**
     * Returns "" when a swipe-recharge entrust already exists or the issuer does not support swipe
     * recharge; otherwise it returns "$redirect$&entrustType=2", where 2 is SWIPE_RECHARGE_SCENE.
     */
    public static String getSwipeRechargeUri(CardListItem currentCard, Context context) {
        boolean hasEntrustedRecharge = AutoRechargeUtil.hasEntrustedRecharge(context, SmartScene.SWIPE_RECHARGE_SCENE, getCardAidOrFpanFour(context, currentCard));
        boolean isCardRegistered = SwipeRechargeUtil.isSwipeRechargeOpen(context, currentCard.getIssuerId());
        LogC.info(TAG, "getSwipeRechargeUri hasEntrust : " + hasEntrustedRecharge + ", is support : " + isCardRegistered);
        if (hasEntrustedRecharge || !isCardRegistered) {
            LogC.info(TAG, "getSwipeRechargeUri entrance no need ");
            return "";
        }
        return "$redirect$" + "&entrustType=" + SmartScene.SWIPE_RECHARGE_SCENE;
    }

    /**
     * For the balance event this returns only a query fragment that starts with "&". For any other
     * event it returns a full wallet deep link with smartScenes=2. Example: issuer X, event
     * USER_SWIPE_ENTRY_EVENT and udid U end the link with
     * "&issuerId=X&cardEventName=USER_SWIPE_ENTRY_EVENT&udid=U".
     */
    public static String getRedirectUri(String cardEvent, CardListItem currentCard, String deviceID) {
        LogC.info(TAG, "getRediectUri from net cardTemplateList issuerId is " + currentCard.getIssuerId());
        if (BALANCE_EVENT.equals(cardEvent)) {
            return "&issuerId=" + currentCard.getIssuerId() + "&cardEventName=" + cardEvent + "&udid=" + deviceID;
        }
        StringBuilder stringBuilder = new StringBuilder();
        return stringBuilder.append("wallet://com.huawei.wallet/openwallet?action=transit.open&goal=com.huawei.wallet.trans.MAIN&smartScenes=2&issuerId=").append(currentCard.getIssuerId()).append("&cardEventName=").append(cardEvent).append("&udid=").append(deviceID).toString();
    }

    /**
     * Checks in order: the cached subscribed flag, network state, the recent-check window, and
     * finally a server query. Only the flag or a matching server record gives true.
     */
    public static boolean getSubscribeRecord(Context context, int smartCardScene) {
        boolean hasSubscribed = NFCPreferences.getInstance(context).getBoolean("BusCard_SmartAssistent_Subscription", false);
        boolean result = false;
        if (hasSubscribed) {
            LogC.info(TAG, "getSubscribeRecord hasSubscribed ");
            result = true;
        } else if (!NetworkUtil.isNetworkConnected(context)) {
            LogC.info(TAG, "getSubscribeRecord net is abnormal");
        } else if (getSubscribeCheck(context)) {
            LogC.infoWithFlag(TAG, " querySmartAssistantSubscribe has checked ", false);
        } else {
            QuerySmartAssistantRequest request = new QuerySmartAssistantRequest();
            request.setSmartCardScene(smartCardScene);
            QuerySmartAssistantResponse queryResult = new TransportCommonCardServer(context).querySmartAssistentSubscribe(request);
            if (queryResult == null || queryResult.returnCode != 0) {
                LogC.infoWithFlag(TAG, "querySmartAssistantSubscribe check from net failed, response is null: " + (queryResult == null), false);
            } else {
                // The check time is saved on any successful response, even one with no matching
                // record, which starts the window that getSubscribeCheck tests.
                saveSubscribeTime(context);
                List<UserSubscribeRecordItem> subscribeRecordItemList = queryResult.getRecordItemList();
                if (ListUtils.isEmpty(subscribeRecordItemList)) {
                    LogC.infoWithFlag(TAG, "querySmartAssistantSubscribe recordItemList is empty ", false);
                } else {
                    String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
                    if (StringUtil.isEmpty(userId, true)) {
                        LogC.infoWithFlag(TAG, "querySmartAssistantSubscribe get local account information abnormal ", false);
                    } else {
                        for (UserSubscribeRecordItem userSubscribeRecordItem : subscribeRecordItemList) {
                            // A record counts only when its user id equals the locally stored
                            // account id and its status is "0", the same value as
                            // SUBSCRIBED_STATUS. The first match ends the loop.
                            if (userId.equals(userSubscribeRecordItem.getUserId()) && "0".equals(userSubscribeRecordItem.getStatus())) {
                                LogC.infoWithFlag(TAG, "querySmartAssistantSubscribe hasSubscribed, check from net ", false);
                                // Once this flag is stored, later calls return true at the first
                                // branch and never query again here.
                                NFCPreferences.getInstance(context).putBoolean("BusCard_SmartAssistent_Subscription", true);
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public static void saveSubscribeTime(Context context) {
        // The pattern must stay the same as the one getSubscribeCheck parses; a mismatch makes
        // that parse fail and clears the value.
        String nowTime = TimeUtil.formatNowWithPattern("yyyyMMddHHmmssSSS");
        NFCPreferences.getInstance(context).putString("BusCard_SmartAssistent_Subscription_Time", nowTime);
    }

    /**
     * Posts only for cards in group 2 whose cached subscription flag is set; the flag is not
     * refreshed here, so getSubscribeRecord must have stored it first.
     */
    public static boolean queryAndPostEvent(Context context, ConsumeHciInfo consumeHciInfo, String cardEvent, CardListItem currentCard) {
        if (currentCard == null) {
            LogC.info(TAG, "queryAndPostEvent currentCard is null");
            return false;
        }
        boolean hasSubscribed = NFCPreferences.getInstance(context).getBoolean("BusCard_SmartAssistent_Subscription", false);
        boolean isBusCard = 2 == currentCard.getCardGroup();
        if (isBusCard && hasSubscribed) {
            boolean postEntryResult = false;
            if (consumeHciInfo == null) {
                LogC.info(TAG, "queryAndPostEvent info is null");
                return false;
            } else if ("2".equals(consumeHciInfo.getTransType())) {
                postEntryResult = getAndPostCardTemplate(context, consumeHciInfo, SWIPE_ENTRY_EVENT, currentCard);
                return postEntryResult;
            } else {
                // The balance decision is computed before any post. When it is true, the result of
                // the amount post is overwritten by the result of the balance post.
                boolean isNeedCallBalanceEvent = isNeedBalanceEvent(context, currentCard, consumeHciInfo);
                postEntryResult = getAndPostCardTemplate(context, consumeHciInfo, SWIPE_AMOUNT_EVENT, currentCard);
                if (isNeedCallBalanceEvent) {
                    postEntryResult = getAndPostCardTemplate(context, consumeHciInfo, BALANCE_EVENT, currentCard);
                } else {
                    LogC.info(TAG, "queryAndPostEvent balance is enough");
                }
                return postEntryResult;
            }
        }
        LogC.info(TAG, "queryAndPostEvent currentCard is bus card: " + isBusCard);
        return false;
    }

    /**
     * Accepts exactly the four SmartScene codes "1" to "4"; any other string, including null,
     * gives false.
     */
    public static boolean isSmartSceneType(String type) {
        return TextUtils.equals("1", type) || TextUtils.equals("2", type) || TextUtils.equals("3", type) || TextUtils.equals("4", type);
    }

    /**
     * Scene codes as strings. "1" and "2" select the entrust kind in the entrust checks, and "2"
     * is also sent as entrustType in the swipe recharge URI.
     */
    public interface SmartScene {
        String AUTO_RECHARGE_SCENE = "1";
        String SWIPE_RECHARGE_SCENE = "2";
        String THIRD_SCENE = "3";
        String FOURTH_SCENE = "4";
    }

    /**
     * Delegates directly to parsePushMessage, so it has the same null results.
     */
    public static SmartAssistentMessage parseSmartAssistantMessage(String message) {
        return parsePushMessage(message);
    }

    /**
     * Delegates directly to queryAndPostEvent with the same arguments.
     */
    public static boolean handleSmartAssistant(Context context, ConsumeHciInfo consumeHciInfo, String cardEvent, CardListItem currentCard) {
        return queryAndPostEvent(context, consumeHciInfo, cardEvent, currentCard);
    }

    /**
     * Delegates to getSubscribeRecord, so it can perform a network query and write preferences.
     */
    public static boolean isSmartAssistantEnabled(Context context, int smartCardScene) {
        return getSubscribeRecord(context, smartCardScene);
    }
}
