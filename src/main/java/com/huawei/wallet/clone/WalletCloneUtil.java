/*
 * Supports a wallet data-clone exchange: it encrypts and decrypts payloads with AES-GCM in an
 * "iv:cipherText" string form, wraps the AES key with RSA-OAEP for a peer's public key, and
 * converts clone messages to and from JSON with Gson. The key for commonMessage payloads is read
 * from the preferences entry "aesKey", so it must be stored there before encryptCommonMessage or
 * encryptMessageField run. The card-selection methods read a WalletCloneCardsResult, set or read
 * each card's check status, and build a ChooseResult of card ref IDs plus selection counts in a
 * message whose header is copied from the input. They save that message under CHOOSE_RESULT_KEY
 * and the card result under "cardsResultData_". unChooseCard and the default-selection methods
 * change the check status of the cards passed in, so the card result saved afterward carries those
 * states.
 */
package com.huawei.wallet.clone;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.wallet.clone.bean.BaseCardBatchAddData;
import com.huawei.wallet.clone.bean.BaseDataCloneHMOSMsg;
import com.huawei.wallet.clone.bean.ChooseResult;
import com.huawei.wallet.clone.bean.CommonMessage;
import com.huawei.wallet.clone.bean.WalletCloneCardsResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallet Clone Util
 *
 */
public class WalletCloneUtil {
    /**
     * Log tag shared by every log and report call in this class.
     */
    public static final String TAG = "[DATA_CLONE_HMOS_CLONE] WalletCloneUtil";

    /**
     * Preferences key shared by unChooseCard, getUserDefaultChooseResult, getUserChooseResult and
     * saveCloneMessage, so whichever of them runs last decides the stored selection message.
     */
    public static final String CHOOSE_RESULT_KEY = "chooseResult";

    /**
     * decryptData with AesGcm
     *
     * @param encryptData encryptData
     * @param aesKey aesKey
     * @return decryptData result
     */
    public static String decryptData(String encryptData, String aesKey) {
        // Only the length is logged, never the content; null is logged as length 0 and is then
        // rejected by the check below.
        WalletCloneReportUtil.logInfoAndReport(TAG, "decryptData: encryptData length "
            + (encryptData == null ? 0 : encryptData.length()));
        // Rejects null, empty and inputs of at most two characters, returning "" instead of
        // calling the cipher; for example "a:" has length 2 and yields "".
        if (TextUtils.isEmpty(encryptData) || encryptData.length() <= 2) {
            return "";
        }
        // format: iv:cipherText
        int indexColon = encryptData.indexOf(":");
        // With no colon there is no IV to recover, so the method returns "" rather than guessing
        // where the IV ends.
        if (indexColon < 0) {
            return "";
        }
        String iv = encryptData.substring(0, indexColon);
        WalletCloneReportUtil.logInfoAndReport(TAG, "decryptData: iv length " + iv.length());
        String data = encryptData.substring(indexColon + 1);
        // The text before the colon is passed as the IV, which is the same layout that
        // encryptDataByAesGcm produces.
        String decryptData = AesGcm.decrypt(data, aesKey, iv);
        return decryptData;
    }

    /**
     * encryptAesIv
     *
     * @param aesKey aesKey
     * @param publicKeyStr publicKeyStr
     * @return encrypt iv result
     */
    public static String encryptAesIv(String aesKey, String publicKeyStr) {
        // Encrypts the UTF-8 bytes of aesKey, not an IV, for the holder of the matching private
        // key, and returns the result as Base64 text.
        WalletCloneReportUtil.logInfoAndReport(TAG, "encryptAESIv: publicKey " + publicKeyStr);
        PublicKey publicKey = RSAUtil.parsePublicKey(publicKeyStr, 2);

        byte[] bytesAESKey = aesKey.getBytes(StandardCharsets.UTF_8);
        // Uses RSA with OAEP padding, SHA-256 and MGF1, so the receiver must decrypt with the same
        // transformation.
        String base64AESKey = RSAUtil.encryptToBase64ByPublicKey(bytesAESKey, publicKey,
            2, "RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        WalletCloneReportUtil.logInfoAndReport(TAG, "encryptAESIv: " + base64AESKey);

        return base64AESKey;
    }

    /**
     * encryptStringByAESGCM
     *
     * @param data data
     * @param aesKey aesKey
     * @return encrypt data result
     */
    public static String encryptDataByAesGcm(String data, String aesKey) {
        WalletCloneReportUtil.logInfoAndReport(TAG, "encryptDataByAESGCM: data length "
            + (data == null ? 0 : data.length()));
        // The value obtained here becomes the IV and the prefix before the colon in the result; it
        // is obtained before the input checks, so it is discarded when those checks fail.
        String iv = EncryptUtil.e(12);
        // A missing key, such as an unset "aesKey" preference that reads back as "", or empty data
        // makes the method return "" instead of ciphertext.
        if (TextUtils.isEmpty(aesKey) || TextUtils.isEmpty(data)) {
            WalletCloneReportUtil.logErrorAndReport(TAG, "encryptStringByAESGCM, aesKey is illegal");
            return "";
        }

        // Builds "iv:cipherText" so that decryptData can split the IV from the ciphertext at the
        // first colon.
        return iv + ":" + AesGcm.encrypt(data, aesKey, iv);
    }

    /**
     * encrypt common message
     *
     * @param message BaseDataCloneHMOSMsg
     * @return BaseDataCloneHMOSMsg  BaseDataCloneHMOSMsg with encrypted commonMessage
     */
    public static BaseDataCloneHMOSMsg encryptCommonMessage(BaseDataCloneHMOSMsg message,
        Context context) {
        // Changes the given message in place and returns the same instance; a null message is
        // returned as null.
        if (message != null) {
            // The commonMessage field holds JSON text; if it is null or malformed the parse gives
            // null and the message is left unchanged.
            CommonMessage commonMessage = parseObjectFromJson(message.getCommonMessage(),
                CommonMessage.class);
            if (commonMessage != null) {
                // Only the encryptData field is replaced with "iv:cipherText" built from the
                // stored key; every other CommonMessage field is written back as parsed.
                String encryptData = encryptDataByAesGcm(commonMessage.getEncryptData(),
                    getAesKey(context));
                commonMessage.setEncryptData(encryptData);
                // Serializes the CommonMessage back to a JSON string, because the message stores
                // commonMessage as text, not as a nested object.
                message.setCommonMessage(new Gson().toJson(commonMessage));
            }
        }
        return message;
    }

    /**
     * encryptMessageField
     *
     * @param source log prefix
     * @param json BaseDataCloneHMOSMsg json
     * @return json of BaseDataCloneHMOSMsg with encrypted commonMessage, or the input json if it can't be parsed
     */
    public static String encryptMessageField(String source, String json, Context context) {
        // A null or malformed json makes the parse return null, so encryption is skipped and the
        // fallback below returns the input unchanged.
        BaseDataCloneHMOSMsg message = parseObjectFromJson(json, BaseDataCloneHMOSMsg.class);
        message = encryptCommonMessage(message, context);
        if (message != null) {
            // Re-serializes the whole message, so the returned JSON holds the encrypted
            // commonMessage while its other fields go through the BaseDataCloneHMOSMsg mapping.
            String result = new Gson().toJson(message);
            WalletCloneReportUtil.logInfoAndReport(TAG, source + "|encryptMessageField result "
                + result);
            return result;
        }
        WalletCloneReportUtil.logInfoAndReport(TAG, source + "|encryptMessageField return default, length "
            + (json == null ? 0 : json.length()));
        return json;
    }

    /**
     * get aes key from UserCenterCommonBasePreferences
     *
     * @param context context
     * @return aes key
     */
    public static String getAesKey(Context context) {
        // Returns "" when no key has been stored, and encryptDataByAesGcm then returns "" instead
        // of encrypting.
        String aes = UserCenterCommonBasePreferences.getInstance(context).getString(
            "aesKey", "");
        return aes;
    }

    /**
     * create BaseDataCloneHMOSMsg message and copy common fields for message
     *
     * @param in BaseDataCloneHMOSMsg
     * @return BaseDataCloneHMOSMsg
     */
    public static BaseDataCloneHMOSMsg copyMessageHeader(BaseDataCloneHMOSMsg in) {
        // Always returns a new instance; only the two wallet versions, two clone versions, ssid
        // and checked flag are copied, and every other field keeps its default.
        BaseDataCloneHMOSMsg out = new BaseDataCloneHMOSMsg();
        if (in == null) {
            return out;
        }
        out.setHmosWalletVersion(in.getHmosWalletVersion());
        out.setHmosCloneVersion(in.getHmosCloneVersion());
        out.setNextWalletVersion(in.getNextWalletVersion());
        out.setNextCloneVersion(in.getNextCloneVersion());
        out.setSsid(in.getSsid());
        out.setChecked(in.isChecked());
        return out;
    }

    /**
     * get card list ref ids
     *
     * @param cardDatas list of BaseCardBatchAddData
     * @return List of ref ids
     */
    public static List<String> getCardRefIds(List<BaseCardBatchAddData> cardDatas) {
        // Returns an empty list, not null, for a null input, so callers can call size() on the
        // result directly.
        List<String> list = new ArrayList<>();
        if (cardDatas == null) {
            return list;
        }
        for (BaseCardBatchAddData cardData : cardDatas) {
            // Null entries are skipped, so the result can be shorter than the input list.
            if (cardData == null) {
                continue;
            }
            list.add(cardData.getCardRefId());
        }
        return list;
    }

    /**
     * new JSONObject from string
     *
     * @param jsonString string
     * @return JSONObject
     */
    public static JSONObject getJsonObjectFromString(String jsonString) {
        // Logs the full input string at debug level before parsing.
        LogC.debug(TAG, "getJsonObjectFromString " + jsonString);
        JSONObject jsonObject = null;
        try {
            // Null or empty input skips parsing and returns null, the same result as malformed
            // JSON.
            if (!TextUtils.isEmpty(jsonString)) {
                jsonObject = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "new JSONObject from string failed, throws JSONException.");
        }
        return jsonObject;
    }

    /**
     * parseObjectFromJson
     *
     * @param jsonStr string
     * @param cla Class
     * @return <T> T
     */
    public static <T> T parseObjectFromJson(String jsonStr, Class<T> cla) {
        // Returns null for null input; syntax errors are caught below, logged, and also give null,
        // so callers must check for null.
        if (jsonStr == null) {
            return null;
        }
        T obj = null;
        try {
            obj = new Gson().fromJson(jsonStr, cla);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "parseObjectFromJson failed, throws JsonSyntaxException.");
        }
        return obj;
    }

    /**
     * Sets the default selection for manual-add cards and returns their ref IDs; cards are changed
     * in place. Example: A (group 2, "cloud", checked), B (group 2, "cloud", unchecked), C (group
     * 1) gives [A, C] and C becomes checked.
     */
    public static List<String> getDefaultManualCardRefIds(List<BaseCardBatchAddData> chooseResult) {
        List<String> cardRefIds = new ArrayList<>();
        if (chooseResult == null) {
            return cardRefIds;
        }
        // manualAddCards不为空
        for (BaseCardBatchAddData data : chooseResult) {
            if (data == null) {
                continue;
            }
            // Only group type 2 cards from "cloud" keep their current check state; every other
            // card, including group 2 cards from other sources, is forced to checked.
            if (data.getCardGroupType() == 2
                && TextUtils.equals(data.getBatchCardSource(), "cloud")) {
                // 注意使用&云备份：保持原勾选状态
                if (data.isCheckStatus()) {
                    cardRefIds.add(data.getCardRefId());
                }
            } else {
                // 其他卡默认勾选
                data.setCheckStatus(true);
                cardRefIds.add(data.getCardRefId());
            }
        }
        return cardRefIds;
    }

    /**
     * Sets the default selection for migrate-add cards in place and returns their ref IDs.
     * Example: D (group 2, "oldDevice", unchecked) becomes checked and is returned, while E (group
     * 1, unchecked) stays unchecked and is left out.
     */
    public static List<String> getDefaultMigrateCardRefIds(List<BaseCardBatchAddData> chooseResult) {
        List<String> cardRefIds = new ArrayList<>();
        if (chooseResult == null) {
            return cardRefIds;
        }
        for (BaseCardBatchAddData data : chooseResult) {
            if (data == null) {
                continue;
            }
            // Group type 2 cards from "oldDevice" are always forced to checked; all other cards
            // keep their existing check state.
            if (data.getCardGroupType() == 2
                && TextUtils.equals(data.getBatchCardSource(), "oldDevice")) {
                // 注意使用&老手机，且默认勾选
                data.setCheckStatus(true);
                cardRefIds.add(data.getCardRefId());
            } else {
                if (data.isCheckStatus()) {
                    // 依据已有勾选状态
                    cardRefIds.add(data.getCardRefId());
                }
            }
        }
        return cardRefIds;
    }

    /**
     * unChooseCard
     *
     * @param walletCloneCardsResult WalletCloneCardsResult
     */
    public static void unChooseCard(BaseDataCloneHMOSMsg inputMsg, WalletCloneCardsResult walletCloneCardsResult, Context context) {
        // With no card result there is nothing to clear, so nothing is written to preferences.
        if (walletCloneCardsResult == null) {
            WalletCloneReportUtil.logWarnAndReport(TAG, inputMsg.getMessageId() + "|unChooseCard, saved walletCloneCardsResult is null.");
            return;
        }
        List<BaseCardBatchAddData> manualCards = walletCloneCardsResult.getManualAddCards();
        // Both manual and migrate cards are unchecked in place before the card result is saved
        // below, so the saved card result shows nothing selected there.
        uncheckCards(manualCards);
        List<BaseCardBatchAddData> migrateCards = walletCloneCardsResult.getMigrateAddCards();
        uncheckCards(migrateCards);
        BaseDataCloneHMOSMsg outputMsg = copyMessageHeader(inputMsg);
        ChooseResult chooseResult = new ChooseResult();
        // The ChooseResult carries only the auto-add ref IDs; manual and migrate lists are left
        // unset.
        List<String> autoAddCards = getCardRefIds(walletCloneCardsResult.getAutoAddCards());
        chooseResult.setAutoAddCards(autoAddCards);
        JsonObject commonMessage = new JsonObject();
        commonMessage.addProperty("aesKey", "*****");
        commonMessage.addProperty("encryptData", new Gson().toJson(chooseResult));
        outputMsg.setCommonMessage(commonMessage.toString());
        outputMsg.setNeedMigrateTransCard(false);
        outputMsg.setEstimatedMigrateTime(0);
        outputMsg.setTotal(0);
        outputMsg.setSelectCardNum(0);
        // Counts every card of all three groups as not selected. Example: 2 manual, 3 migrate and
        // 1 auto card give 6, and totalNum below is also 6 because selectCardNum is 0.
        int noSelectCardNum = (walletCloneCardsResult.getManualAddCards() == null ? 0 : walletCloneCardsResult.getManualAddCards().size())
            + (walletCloneCardsResult.getMigrateAddCards() == null ? 0 : walletCloneCardsResult.getMigrateAddCards().size())
            + (walletCloneCardsResult.getAutoAddCards() == null ? 0 : walletCloneCardsResult.getAutoAddCards().size());
        outputMsg.setNoSelectCardNum(noSelectCardNum);
        int notAddedCards = walletCloneCardsResult.getNotAddCards() == null ? 0 : walletCloneCardsResult.getNotAddCards().size();
        outputMsg.setNotAddCardNum(notAddedCards);
        // totalNum = selectCardNum + noSelectCardNum
        // unChooseCard操作标记totalNum = noSelectCardNum
        outputMsg.setTotalNum(noSelectCardNum);
        WalletCloneReportUtil.logInfoAndReport(TAG, inputMsg.getMessageId() + "|save unChooseCard " + new Gson().toJson(outputMsg));
        // Saves both the selection message and the changed card result, so readers of either key
        // see the cleared state.
        UserCenterCommonBasePreferences.getInstance(context).putString(CHOOSE_RESULT_KEY, new Gson().toJson(outputMsg));
        UserCenterCommonBasePreferences.getInstance(context).putString("cardsResultData_", new Gson().toJson(walletCloneCardsResult));
    }

    public static void uncheckCards(List<BaseCardBatchAddData> cards) {
        // An empty list returns early; otherwise every card in the list is set to unchecked.
        if (cards.isEmpty()) {
            return;
        }
        for (BaseCardBatchAddData card : cards) {
            card.setCheckStatus(false);
        }
    }

    /**
     * getUserDefaultChooseResult
     *
     * @param inputMsg BaseDataCloneHMOSMsg
     * @param walletCloneCardsResult WalletCloneCardsResult
     * @param context context
     */
    public static void getUserDefaultChooseResult(BaseDataCloneHMOSMsg inputMsg, WalletCloneCardsResult walletCloneCardsResult, Context context) {
        // With no card result the method logs and returns without saving anything.
        if (walletCloneCardsResult == null) {
            WalletCloneReportUtil.logErrorAndReport(TAG, inputMsg.getMessageId() + "|getUserDefaultChooseResult, saved walletCloneCardsResult is null.");
            return;
        }
        List<BaseCardBatchAddData> manualChooseCards = walletCloneCardsResult.getManualAddCards();
        List<BaseCardBatchAddData> migrateChooseCards = walletCloneCardsResult.getMigrateAddCards();
        // 手动添加卡默认勾选
        List<String> manualChooseCardRefIds = getDefaultManualCardRefIds(manualChooseCards);
        // 迁移添加卡默认勾选
        List<String> migrateChooseCardRefIds = getDefaultMigrateCardRefIds(migrateChooseCards);
        // 自动添加卡默认勾选
        List<String> autoChooseCardRefIds = getCardRefIds(walletCloneCardsResult.getAutoAddCards());
        ChooseResult chooseResult = new ChooseResult();
        chooseResult.setManualAddCards(manualChooseCardRefIds);
        chooseResult.setMigrateAddCards(migrateChooseCardRefIds);
        chooseResult.setAutoAddCards(autoChooseCardRefIds);
        JsonObject commonMessage = new JsonObject();
        commonMessage.addProperty("aesKey", "*****");
        commonMessage.addProperty("encryptData", new Gson().toJson(chooseResult));
        BaseDataCloneHMOSMsg outputMsg = copyMessageHeader(inputMsg);
        outputMsg.setCommonMessage(commonMessage.toString());
        // Migration is flagged only when at least one migrate card ends up selected.
        outputMsg.setNeedMigrateTransCard(!migrateChooseCardRefIds.isEmpty());
        // Scales the per-card estimate by the number of selected migrate cards; for example, 30
        // per card and 2 selected cards give 60.
        outputMsg.setEstimatedMigrateTime(walletCloneCardsResult.getEstimatedSingleMigrateTime() * migrateChooseCardRefIds.size());
        outputMsg.setTotalNum(migrateChooseCardRefIds.size());
        int selectCardNum = manualChooseCardRefIds.size() + migrateChooseCardRefIds.size() + autoChooseCardRefIds.size();
        outputMsg.setSelectCardNum(selectCardNum);
        // Cards not selected are all cards minus the selected ones. Example: 3 manual with 2
        // selected, 2 migrate both selected and 1 auto card give selectCardNum 5 and
        // noSelectCardNum 3 + 2 + 1 - 5 = 1.
        int noSelectCardNum = manualChooseCards.size() + migrateChooseCards.size()
            + autoChooseCardRefIds.size() - selectCardNum;
        outputMsg.setNoSelectCardNum(noSelectCardNum);
        int notAddedCards = walletCloneCardsResult.getNotAddCards() == null ? 0 : walletCloneCardsResult.getNotAddCards().size();
        outputMsg.setNotAddCardNum(notAddedCards);
        // totalNum = selectCardNum + noSelectCardNum
        outputMsg.setTotalNum(selectCardNum + noSelectCardNum);
        WalletCloneReportUtil.logInfoAndReport(TAG, inputMsg.getMessageId() + "|save getUserDefaultChooseResult " + new Gson().toJson(outputMsg));
        UserCenterCommonBasePreferences.getInstance(context).putString(CHOOSE_RESULT_KEY, new Gson().toJson(outputMsg));
        UserCenterCommonBasePreferences.getInstance(context).putString("cardsResultData_", new Gson().toJson(walletCloneCardsResult));
    }

    /**
     * getUserChooseResult
     *
     * @param inputMsg BaseDataCloneHMOSMsg
     * @param walletCloneCardsResult WalletCloneCardsResult
     * @param context context
     * @return BaseDataCloneHMOSMsg
     */
    public static BaseDataCloneHMOSMsg getUserChooseResult(BaseDataCloneHMOSMsg inputMsg, WalletCloneCardsResult walletCloneCardsResult, Context context) {
        // Returns the input message unchanged and saves nothing when there is no card result.
        if (walletCloneCardsResult == null) {
            WalletCloneReportUtil.logErrorAndReport(TAG, inputMsg.getMessageId() + "|getUserChooseResult walletCloneCardsResult is null.");
            return inputMsg;
        }
        List<BaseCardBatchAddData> manualChooseCards = walletCloneCardsResult.getManualAddCards();
        List<BaseCardBatchAddData> migrateChooseCards = walletCloneCardsResult.getMigrateAddCards();
        // 已勾选的手动添加卡
        List<String> manualChooseCardRefIds = getCheckedCardRefIds(manualChooseCards);
        // 已勾选的迁移添加卡
        List<String> migrateChooseCardRefIds = getCheckedCardRefIds(migrateChooseCards);
        // 自动添加卡默认勾选
        List<String> autoChooseCardRefIds = getCardRefIds(walletCloneCardsResult.getAutoAddCards());
        ChooseResult chooseResult = new ChooseResult();
        chooseResult.setManualAddCards(manualChooseCardRefIds);
        chooseResult.setMigrateAddCards(migrateChooseCardRefIds);
        chooseResult.setAutoAddCards(autoChooseCardRefIds);
        JsonObject commonMessage = new JsonObject();
        commonMessage.addProperty("aesKey", "*****");
        commonMessage.addProperty("encryptData", new Gson().toJson(chooseResult));
        BaseDataCloneHMOSMsg outputMsg = copyMessageHeader(inputMsg);
        outputMsg.setCommonMessage(commonMessage.toString());
        outputMsg.setNeedMigrateTransCard(!migrateChooseCardRefIds.isEmpty());
        outputMsg.setEstimatedMigrateTime(walletCloneCardsResult.getEstimatedSingleMigrateTime() * migrateChooseCardRefIds.size());
        outputMsg.setTotalNum(migrateChooseCardRefIds.size());
        int selectCardNum = manualChooseCardRefIds.size() + migrateChooseCardRefIds.size() + autoChooseCardRefIds.size();
        outputMsg.setSelectCardNum(selectCardNum);
        // Counts total cards minus selected ones. Example: 4 manual with 1 checked, 2 migrate with
        // none checked and 2 auto cards give selectCardNum 3 and noSelectCardNum 4 + 2 + 2 - 3 =
        // 5.
        int noSelectCardNum = (walletCloneCardsResult.getManualAddCards().isEmpty() ? 0 : walletCloneCardsResult.getManualAddCards().size())
            + (walletCloneCardsResult.getMigrateAddCards().isEmpty() ? 0 : walletCloneCardsResult.getMigrateAddCards().size())
            + autoChooseCardRefIds.size() - selectCardNum;
        outputMsg.setNoSelectCardNum(noSelectCardNum);
        int notAddedCards = walletCloneCardsResult.getNotAddCards() == null ? 0 : walletCloneCardsResult.getNotAddCards().size();
        outputMsg.setNotAddCardNum(notAddedCards);
        // totalNum = selectCardNum + noSelectCardNum
        outputMsg.setTotalNum(selectCardNum + noSelectCardNum);
        WalletCloneReportUtil.logInfoAndReport(TAG, inputMsg.getMessageId() + "|save getUserChooseResult " + new Gson().toJson(outputMsg));
        UserCenterCommonBasePreferences.getInstance(context).putString(CHOOSE_RESULT_KEY, new Gson().toJson(outputMsg));
        UserCenterCommonBasePreferences.getInstance(context).putString("cardsResultData_", new Gson().toJson(walletCloneCardsResult));
        // Returns the message that was just saved, so the caller gets the same content as the
        // stored entry.
        return outputMsg;
    }

    /**
     * Returns ref IDs only for checked cards, skips null entries, and keeps the list order.
     */
    public static List<String> getCheckedCardRefIds(List<BaseCardBatchAddData> cardDatas) {
        List<String> list = new ArrayList<>();
        for (BaseCardBatchAddData cardData : cardDatas) {
            if (cardData == null) {
                continue;
            }
            if (cardData.isCheckStatus()) {
                list.add(cardData.getCardRefId());
            }
        }
        return list;
    }

    /**
     * initDefaultCheckStatus
     *
     * @param walletCloneCardsResult WalletCloneCardsResult
     */
    public static void initDefaultCheckStatus(WalletCloneCardsResult walletCloneCardsResult) {
        // Applies the same default check states as getUserDefaultChooseResult but builds and saves
        // no message.
        List<BaseCardBatchAddData> manualChooseCards = walletCloneCardsResult.getManualAddCards();
        List<BaseCardBatchAddData> migrateChooseCards = walletCloneCardsResult.getMigrateAddCards();
        // 手动添加卡默认勾选
        getDefaultManualCardRefIds(manualChooseCards);
        // 迁移添加卡默认勾选
        getDefaultMigrateCardRefIds(migrateChooseCards);
    }

    /**
     * Stores the message under CHOOSE_RESULT_KEY, where getUserChooseResult keeps it.
     */
    public static void saveCloneMessage(BaseDataCloneHMOSMsg message, Context context) {
        // Replaces whatever selection message any of the choose methods stored last under the same
        // key.
        UserCenterCommonBasePreferences.getInstance(context).putString(CHOOSE_RESULT_KEY, new Gson().toJson(message));
    }
}
