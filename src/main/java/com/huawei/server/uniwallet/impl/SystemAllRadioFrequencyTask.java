/*
 * Fetches the per-card radio frequency configuration from the wallet server, keeps it in user
 * preferences and answers which configuration applies to a given card. readSuccessResponse and
 * parseRadioItems turn the server's radioData array into RadioItemData objects. saveRadioConf
 * stores those objects as JSON with a timestamp, and loadRadioConfMap reads them back into the
 * lookup map that getTargetRFConf consults. The static srcPassTypeId and passId are shared state:
 * a caller sets them before a lookup so that THIRD_PASS_AID cards resolve through the chosen pass,
 * and getTargetRFConf resets both after a lookup that finds stored data. needUpdateRadioConf and
 * needUpdatePublicRadioConf decide whether the stored data still counts as current.
 */
package com.huawei.server.uniwallet.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.PassCardManagerApi;
import com.huawei.server.uniwallet.request.SystemRadioFrequencyRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.response.SystemAllRadioFrequencyResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemAllRadioFrequencyTask

    extends BaseWalletTask<SystemAllRadioFrequencyResponse, SystemRadioFrequencyRequest> {
    public static final String TAG = "SystemAllRadioFrequencyTask";

    /**
     * Preference key under which saveRadioConf stores the radio items as a JSON array.
     * clearRadioConf writes an empty string here instead of removing the key, so
     * needUpdateRadioConf still finds the key.
     */
    public static final String RADIO_CONF_KEY = "system_all_radio_conf";

    /**
     * Epoch-millisecond time of the last save or clear of the radio configuration;
     * needUpdateRadioConf compares it against ONE_DAY_MILLIS.
     */
    public static final String RADIO_CONF_LAST_QUERY_TIME_KEY = "system_all_radio_conf_last_query_time";

    /**
     * Timestamp read by needUpdatePublicRadioConf. When it is absent it defaults to 0, which makes
     * the public data count as older than a day.
     */
    public static final String PUBLIC_RADIO_CONF_LAST_QUERY_TIME_KEY = "system_all_public_radio_conf_last_query_time";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; stored data further than this from the current time is
     * treated as stale.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;

    /**
     * Within this window after a full check, repeat freshness checks return true at once, without
     * reading storage or moving the check time.
     */
    public static final long MIN_QUERY_INTERVAL_MILLIS = 5000L;

    /**
     * Cards whose AID equals this value are resolved through srcPassTypeId and passId, or through
     * the pass card manager, instead of by their AID.
     */
    private static final String THIRD_PASS_AID = "A00000086849434345444B7631";

    /**
     * Time of the last freshness check that got past the 5-second window. It starts at 0, so the
     * first call always does the full check.
     */
    public static long lastCheckTime;

    /**
     * Separate check time for needUpdatePublicRadioConf, so the two checks do not throttle each
     * other.
     */
    public static long lastPublicCheckTime;

    /**
     * Pass type chosen by a caller for the next lookup of a THIRD_PASS_AID card. getTargetRFConf
     * clears it after use, while the other lookups only read it.
     */
    public static String srcPassTypeId;

    /**
     * Pass id set together with srcPassTypeId. getTargetRFConfByThirdPass and
     * getWhiteCardRFConfByUser use the pair only when both parts are non-empty.
     */
    public static String passId;

    public SystemAllRadioFrequencyTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Empties the stored items and stamps the current time. Afterwards loadRadioConfMap returns
     * null, while needUpdateRadioConf still treats the empty data as current for a day.
     */
    public static void clearRadioConf() {
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
            .putString(RADIO_CONF_KEY, "");
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
            .putLong(RADIO_CONF_LAST_QUERY_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Looks up the card by AID in the TA store and returns the pass card manager's title for its
     * pass type and the given pass id; getTargetRFConf uses this title as a map key. The result is
     * null when the card is not found and an empty string when no manager is available, and both
     * cases fall through to the default entry in getTargetRFConf.
     */
    public static String getSrcPassTypeId(String aid, String cardPassId) {
        TACardInfo taCardInfo = WalletTaManager
            .getInstance(BaseCommonContext.getInstance().getApplicationContext())
            .queryCardByWalletId(aid);
        if (taCardInfo == null) {
            LogC.printInfo(TAG, "setWantedOperateCard taCardInfo null", false);
            return null;
        }
        String str = taCardInfo.getPassTypeId();

        LogC.info(TAG, "setWantedOperateCard passTypeId " + str);
        PassCardManagerApi passCardManagerApi =
            Router.getPassCardManagerApi(BaseCommonContext.getInstance().getApplicationContext());
        if (passCardManagerApi == null) {
            LogC.e(TAG, "getCardSrcPassTypeId,passCardManagerApi is null.");
            return "";
        }
        return passCardManagerApi.getPassCardTitle(str, cardPassId);
    }

    /**
     * Rebuilds a lookup map from the JSON saved by saveRadioConf, or returns null when the stored
     * text is missing, empty, malformed or holds no items. Each item is keyed by its pass type,
     * else its AID, else "default", and the first item for a key wins. For example, items
     * [{passType T1, radio A}, {aid X, radio B}, {passType T1, radio C}] give {T1: A, X: B}.
     */
    public static HashMap<String, String> loadRadioConfMap() {
        String sRadioConfValue = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
            .getString(RADIO_CONF_KEY, "");

        // The TypeToken subclass keeps the generic List element type, so Gson builds RadioItemData
        // objects rather than generic maps.
        Type datasType = new TypeToken<List<SystemAllRadioFrequencyResponse.RadioItemData>>() {
        }
            .getType();
        Gson gson = new Gson();
        List<SystemAllRadioFrequencyResponse.RadioItemData> radioDatas =
            null;
        // Malformed JSON is logged and leaves radioDatas null, which the next check treats as no
        // data.
        try {
            radioDatas =
                gson.fromJson(sRadioConfValue, datasType);
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "getTargetRFConf JsonSyntaxException");
        }
        if (radioDatas == null || radioDatas.isEmpty()) {
            LogC.info(TAG, "getTargetRFConf radioDatas null ");
            return null;
        }
        HashMap<String, String> RFConfMap = new HashMap<>();
        String key = "";
        for (SystemAllRadioFrequencyResponse.RadioItemData radioItemData : radioDatas) {
            if (!TextUtils.isEmpty(radioItemData.getPassType())) {
                key = radioItemData.getPassType();
            } else if (!TextUtils.isEmpty(radioItemData.getAid())) {
                key = radioItemData.getAid();
            } else {
                key = "default";
            }
            // Earlier items take precedence and later duplicates are ignored.
            if (!RFConfMap.containsKey(key)) {
                RFConfMap.put(key, radioItemData.getRadioData());
            }
        }
        return RFConfMap;
    }

    /**
     * Splits each "key:value" entry on ':' into the map. Blank entries and entries that do not
     * split into exactly two parts are skipped, and a repeated key keeps the last value. For
     * example, "T1-P9:cfgA" maps T1-P9 to cfgA, while "T1:" splits into one part, because split
     * drops trailing empty strings, and is skipped. A null or empty array gives an empty map,
     * never null.
     */
    public static HashMap<String, String> parseRFConfDataMap(String[] list) {
        HashMap<String, String> RFConfDataMap = new HashMap<String, String>();
        if (list == null || list.length <= 0) {
            LogC.printInfo(TAG, "getRFConfDataMapByUser,list is null.", false);
            return RFConfDataMap;
        }
        for (String str : list) {
            if (StringUtil.isEmpty(str, true)) {
                LogC.printWarn(TAG, "getRFConfDataMapByUser,element is null.", false);
            } else {
                String[] RFConfArr = str.split(":");
                if (RFConfArr.length == 2) {
                    RFConfDataMap.put(RFConfArr[0], RFConfArr[1]);
                } else {
                    LogC.printWarn(TAG, "getRFConfDataMapByUser,element is not right.", false);
                }
            }
        }
        return RFConfDataMap;
    }

    /*判断之前给用户配置的数据内是否包含当前的aid */
    public static String getTargetRFConf(BaseCardInfo baseCardInfo) {
        // Returns the radio configuration for a card from the stored server data, or null when the
        // card is null or nothing is stored. When data is stored but nothing matches, it falls
        // back to the "default" entry, which may itself be absent.
        if (baseCardInfo == null) {
            return null;
        }
        LogC.info(TAG, "getTargetRFConf begin " + baseCardInfo.getAid());
        HashMap<String, String> RFConfMap = loadRadioConfMap();
        if (RFConfMap == null || RFConfMap.isEmpty()) {
            return null;
        }
        LogC.debug(TAG, "getTargetRFConf " + RFConfMap.toString());
        String confRF = null;
        // For THIRD_PASS_AID cards the key is the pass type set through setSrcPassTypeId, or, when
        // none is set, the title that getSrcPassTypeId looks up.
        if (THIRD_PASS_AID.equals(baseCardInfo.getAid())) {
            String tempPassTypeId = srcPassTypeId;
            if (TextUtils.isEmpty(tempPassTypeId)) {
                tempPassTypeId = getSrcPassTypeId(baseCardInfo.getAid(), baseCardInfo.getPassId());
            }
            LogC.info(TAG, "getTargetRFConf srcPassTypeId:"
                + tempPassTypeId + ";passId:" + StringUtil.mask(baseCardInfo.getPassId()));
            confRF = RFConfMap.get(tempPassTypeId);
        } else if ("A000000809434343444B417631".equals(baseCardInfo.getAid())
            || (baseCardInfo.getAid() != null && baseCardInfo.getAid().startsWith("SUB"))) {
            // For this AID and for SUB-prefixed AIDs, a TACardInfo is keyed by its pass type and
            // any other card type falls back to its AID.
            if (baseCardInfo instanceof TACardInfo) {
                confRF = RFConfMap.get(((TACardInfo) baseCardInfo).getPassTypeId());
            } else {
                confRF =  RFConfMap.get(baseCardInfo.getAid());
            }
        } else {
            // Other cards are keyed by their AID, or by their card id when the AID is empty.
            if (!TextUtils.isEmpty(baseCardInfo.getAid())) {
                confRF = RFConfMap.get(baseCardInfo.getAid());
            } else {
                confRF = RFConfMap.get(baseCardInfo.getCardId());
            }
        }
        // An empty or missing match uses the "default" item, which loadRadioConfMap builds from
        // items that have neither a pass type nor an AID.
        if (TextUtils.isEmpty(confRF)) {
            confRF = RFConfMap.get("default");
        }
        // The pass selection is single-use: it is cleared after each lookup that gets past the
        // early returns, so a later lookup does not reuse it. getTargetRFConfByThirdPass and
        // getWhiteCardRFConfByUser do not clear it.
        setSrcPassTypeId(null);
        setPassId(null);
        LogC.info(TAG, "getTargetRFConf confRF " + confRF);
        return confRF;
    }

    /**
     * 根据传入的cardInfo信息获取对应RFConfig信息.
     * @param cardInfo 卡信息.
     * @return RFConfig.
     */
    public static String getTargetRFConfByThirdPass(BaseCardInfo cardInfo) {
        LogC.info(TAG, "getTargetRFConfByThirdPass begin.");
        // The result comes from the pass card manager's description of the pass, not from the
        // stored server list, and each failure returns an empty string.
        if (cardInfo == null) {
            LogC.e(TAG, "getTargetRFConfByThirdPass,cardInfo is null.");
            return "";
        }
        TACardInfo taCardInfo = WalletTaManager.getInstance(BaseCommonContext.getInstance()
            .getApplicationContext()).queryCardByWalletId(cardInfo.getAid());
        // Every path needs the card in the TA store, including THIRD_PASS_AID cards whose pass
        // data comes from the static fields.
        if (taCardInfo == null) {
            LogC.e(TAG, "getTargetRFConfByThirdPass,taCardInfo is null.");
            return "";
        }
        String passTypeId = "";
        String passId = "";
        if (THIRD_PASS_AID.equals(cardInfo.getAid())) {
            passTypeId = srcPassTypeId;
            passId = SystemAllRadioFrequencyTask.passId;
            // The static selection is used only when both parts are set. Otherwise both parts come
            // from the lookup and the card, so a half-set selection is never mixed with card data.
            if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(passId)) {
                passTypeId = getSrcPassTypeId(cardInfo.getAid(), cardInfo.getPassId());
                passId = cardInfo.getPassId();
            }
        } else {
            passTypeId = taCardInfo.getPassTypeId();
            passId = taCardInfo.getPassId();
        }
        LogC.printInfo(TAG, "getTargetRFConfByThirdPass,passTypeId="
            + passTypeId + ",passId=" + StringUtil.mask(passId), false);
        PassCardManagerApi passCardManagerApi = Router.getPassCardManagerApi(BaseCommonContext.getInstance()
            .getApplicationContext());
        if (passCardManagerApi == null) {
            LogC.e(TAG, "getTargetRFConfByThirdPass,passCardManagerApi is null.");
            return "";
        }
        String confRF = passCardManagerApi.getPassCardDesc(passTypeId, passId);
        LogC.info(TAG, "getTargetRFConfByThirdPass,confRF=" + confRF);
        return confRF;
    }

    /**
     * 根据配置的用户信息匹配相应的RFConfig.
     * @param cardInfo 需要匹配的卡信息.
     * @return RFConfig or empty.
     */
    public static String getWhiteCardRFConfByUser(BaseCardInfo cardInfo) {
        LogC.printInfo(TAG, "getWhiteCardRFConfByUser begin.", false);
        if (cardInfo == null) {
            return "";
        }
        LogC.printDebug(TAG, "getWhiteCardRFConfByUser,aid=" + cardInfo.getAid(), false);
        // The user setting "PassFrequency" holds '$'-separated "key:value" entries, where a key is
        // either passTypeId-passId or passTypeId alone.
        String rfParameters = PaySettingPreferences.getInstance(BaseCommonContext.getInstance()
            .getApplicationContext()).getString("PassFrequency", "");
        if (TextUtils.isEmpty(rfParameters)) {
            LogC.printInfo(TAG, "getWhiteCardRFConfByUser,rfParameters is null.", false);
            return "";
        }
        String[] list = null;
        if (rfParameters.contains("$")) {
            // '$' is a regex anchor, so it is escaped for split.
            list = rfParameters.split("\\$");
        } else {
            list = new String[] {rfParameters};
        }
        HashMap<String, String> RFConfDataMap = parseRFConfDataMap(list);
        TACardInfo taCardInfo = WalletTaManager.getInstance(BaseCommonContext.getInstance()
            .getApplicationContext()).queryCardByWalletId(cardInfo.getAid());
        if (taCardInfo == null) {
            LogC.printWarn(TAG, "getWhiteCardRFConfByUser,taCardInfo is null.", false);
            return "";
        }
        String key = "";
        String passTypeKey = "";
        if (THIRD_PASS_AID.equals(cardInfo.getAid())) {
            passTypeKey = srcPassTypeId;
            String passKey = passId;
            if (TextUtils.isEmpty(passTypeKey) || TextUtils.isEmpty(passKey)) {
                passTypeKey = getSrcPassTypeId(cardInfo.getAid(), cardInfo.getPassId());
                passKey = cardInfo.getPassId();
            }
            // THIRD_PASS_AID cards build the key from the static selection when both parts are
            // set, and otherwise from the looked-up title and the card's pass id.
            key = passTypeKey + "-" + passKey;
        } else {
            passTypeKey = taCardInfo.getPassTypeId();
            key = passTypeKey + "-" + taCardInfo.getPassId();
        }
        LogC.printInfo(TAG, "getWhiteCardRFConfByUser,key=" + key + ",passTypeKey=" + passTypeKey, false);
        String confRF = "";
        // The exact pass entry wins over the pass-type entry. With "T1-P9:cfgA$T1:cfgB", pass P9
        // of type T1 gets cfgA and pass P7 gets cfgB; if neither key is present, the result is an
        // empty string.
        if (RFConfDataMap.containsKey(key)) {
            confRF =  RFConfDataMap.get(key);
            LogC.printInfo(TAG, "getWhiteCardRFConfByUser,use key,confRF=", false);
        } else if (RFConfDataMap.containsKey(passTypeKey)) {
            confRF =  RFConfDataMap.get(passTypeKey);
            LogC.printInfo(TAG, "getWhiteCardRFConfByUser,use passTypeKey,confRF=", false);
        } else {
            LogC.printInfo(TAG, "getWhiteCardRFConfByUser,not has key or passTypeKey.", false);
        }
        return confRF;
    }

    /**
     * Returns true at once if the previous full check was under 5 seconds ago. Otherwise it
     * records this check and returns true only when the configuration key exists and the last save
     * or clear is at most one day away. For example, a query 30 hours ago gives 108,000,000 −
     * 86,400,000 > 0, so oneDay is true and the result is false. Math.abs makes a timestamp in the
     * future count by its distance as well.
     */
    public static boolean needUpdateRadioConf() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCheckTime < MIN_QUERY_INTERVAL_MILLIS) {
            return true;
        }
        lastCheckTime = currentTime;
        long lastQueryTime = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
            .getLong(RADIO_CONF_LAST_QUERY_TIME_KEY, 0L);
        boolean oneDay = Math.abs(currentTime - lastQueryTime) - ONE_DAY_MILLIS > 0L;
        boolean hasKey = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
            .contains(RADIO_CONF_KEY);
        return hasKey && !oneDay;
    }

    /**
     * Uses the same throttle and one-day rule with its own check time. Here freshness also needs
     * the sp_RF_SYSTEM_flag entry in the given context's pay settings, and it uses the public
     * query timestamp, which defaults to 0 when absent and then counts as stale.
     */
    public static boolean needUpdatePublicRadioConf(Context context) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastPublicCheckTime < MIN_QUERY_INTERVAL_MILLIS) {
            return true;
        }
        lastPublicCheckTime = currentTime;
        boolean isSystemFlag = PaySettingPreferences.getInstance(context).contains("sp_RF_SYSTEM_flag");
        long lastQueryTime = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
            .getLong(PUBLIC_RADIO_CONF_LAST_QUERY_TIME_KEY, 0L);
        boolean oneDay = Math.abs(currentTime - lastQueryTime) - ONE_DAY_MILLIS > 0L;
        boolean result = isSystemFlag;
        result = result && !oneDay;
        return result;
    }


    /**
     * Returns false for THIRD_PASS_AID, the other special AID and SUB-prefixed AIDs, so those
     * cards never match by id here. Other cards compare their card id with orderPassId, where two
     * nulls count as equal. baseCardInfo must not be null.
     */
    public static boolean isPassIdMatched(BaseCardInfo baseCardInfo, String orderPassId) {
        String aid = baseCardInfo.getAid();
        if (THIRD_PASS_AID.equals(aid)) {
            return false;
        }
        if ("A000000809434343444B417631".equals(aid) || (aid != null && aid.startsWith("SUB"))) {
            return false;
        }
        return TextUtils.equals(baseCardInfo.getCardId(), orderPassId);
    }

    /**
     * Stores the items as JSON in the format loadRadioConfMap reads, and stamps the save time that
     * needUpdateRadioConf compares against.
     */
    public static void saveRadioConf(List<SystemAllRadioFrequencyResponse.RadioItemData> items) {
        Gson gson = new Gson();
        String radioConfValue = gson.toJson(items);
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
            .putString(RADIO_CONF_KEY, radioConfValue);
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getApplicationContext())
            .putLong(RADIO_CONF_LAST_QUERY_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Sets the pass type that the next THIRD_PASS_AID lookup uses as its key.
     */
    public static void setSrcPassTypeId(String srcPassTypeId) {
        LogC.info(TAG, "setWantOperatedCard srcPassTypeId " + srcPassTypeId);
        SystemAllRadioFrequencyTask.srcPassTypeId = srcPassTypeId;
    }

    public static void setPassId(String passId) {
        LogC.info(TAG, "setWantOperatedCardPassId passId " + passId);
        SystemAllRadioFrequencyTask.passId = passId;
    }

    /**
     * Builds the request JSON for the queryRadioData path. It returns null when the request is
     * null or its transaction id, terminal or ROM version is blank, and an empty string when
     * createRequestData yields null. The JSON text is returned directly, without
     * JSONHelper.createRequestStr.
     */
    @Override
    public String prepareRequestStr(SystemRadioFrequencyRequest request) {
        if (request == null
            || StringUtil.isEmpty(request.getSrcTransactionID(), true)
            || StringUtil.isEmpty(request.getTerminal(), true)
            || StringUtil.isEmpty(request.getRomVersion(), true)) {
            LogC.e(TAG, "SystemRadioFrequencyTask prepareRequestStr, invalid param");
            return null;
        }
        String serviceName = "api/v1/client/queryRadioData";
        JSONObject root = JSONHelper.createHeader(request.getSrcTransactionID(),
            serviceName, request.getIsNeedServiceTokenAuth());//鉴权
        root = request.createRequestData(root);
        return root == null ? "" : root.toString();
    }

    /**
     * Wraps a transport failure code in a new response that has only the return code set.
     */
    @Override
    public SystemAllRadioFrequencyResponse readErrorResponse(int returnCode) {
        SystemAllRadioFrequencyResponse response = new SystemAllRadioFrequencyResponse();
        response.setReturnCode(returnCode);
        return response;
    }

    /**
     * Converts each array entry to its JSON text and parses it into RadioItemData. Null, JSON-null
     * and unparsable entries are skipped with a log that counts from 1. The response always gets a
     * list, which may be empty.
     */
    public final void parseRadioItems(SystemAllRadioFrequencyResponse response, JSONArray array) {
        List<SystemAllRadioFrequencyResponse.RadioItemData> radioItemDatas = new ArrayList<>();
        for (int radioIndex = 0; radioIndex < array.length(); radioIndex++) {
            Object item = array.opt(radioIndex);
            if (item != null && !JSONObject.NULL.equals(item)) {
                String itemString = item.toString();

                // strip a leading byte order mark
                if (itemString != null && itemString.startsWith("\uFEFF")) {
                    itemString = itemString.substring(1);
                }
                SystemAllRadioFrequencyResponse.RadioItemData itemData =
                    StringUtil
                        .fromJson(itemString, SystemAllRadioFrequencyResponse.RadioItemData.class);
                if (itemData != null) {
                    radioItemDatas.add(itemData);
                } else {
                    LogC.e(TAG, "No." + (radioIndex + 1) + " radioItemData is null");
                }

            } else {
                LogC.e(TAG, "No." + (radioIndex + 1) + " radioItemData is null");
            }
        }
        LogC.info(TAG, "handleJsonData radioItemDatas size " + radioItemDatas.size());
        response.setRadioItems(radioItemDatas);
    }

    /**
     * Never returns null: a parse failure of the body or of returnCode is logged, and the response
     * is returned as far as it was filled. Only return code 0 reads radioData. An empty or missing
     * field gives an empty item list, and a non-array value makes getJSONArray throw, which leaves
     * the items unset.
     */
    @Override
    public SystemAllRadioFrequencyResponse readSuccessResponse(String responseStr) {
        LogC.debug(TAG, "readSuccessResponse " + responseStr);
        SystemAllRadioFrequencyResponse response = new SystemAllRadioFrequencyResponse();
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            String returnCode = JSONHelper.getStringValue(jsonObject, "returnCode");
            String returnDesc = JSONHelper.getStringValue(jsonObject, "returnDesc");
            // A non-numeric returnCode throws NumberFormatException here, before any response
            // field is set.
            int returnCodeNum = Integer.parseInt(returnCode);
            response.setReturnCode(returnCodeNum);
            response.setRadioDesc(returnDesc);
            if (returnCodeNum == 0) {
                String radioDatas = JSONHelper.getStringValue(jsonObject, "radioData");
                if (!TextUtils.isEmpty(radioDatas)) {
                    JSONArray array = jsonObject.getJSONArray("radioData");
                    parseRadioItems(response, array);
                } else {
                    response.setRadioItems(new ArrayList<SystemAllRadioFrequencyResponse.RadioItemData>());
                }
            } else {
                LogC.info(TAG, "readSuccessResponse set errorInfo" + returnCodeNum);
            }
        } catch (JSONException | NumberFormatException e) {
            LogC.info(TAG, "readSuccessResponse JSONException");
        }
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject dataObj)
        throws JSONException {

    }
}
