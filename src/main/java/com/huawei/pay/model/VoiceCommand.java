/*
 * Turns a voice request URI into a command (action, company, type, detail, extra info) and uses it
 * to pick one card from a list of UniCardInfo. The five-argument constructor loads the
 * voice_config.json asset into two maps keyed by card group. It then calls convertData, which
 * turns the spoken type into a card group and a mapped type, and judgeActionIsCorrect, which
 * clears the whole command when the action conflicts with that group. matchCard tries four
 * matchers in turn: exact, by type, by company, then QR code. It caches the index it finds in
 * matchIndex. The companyMap it builds in the exact step is reused by the company step.
 */
package com.huawei.pay.model;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceCommand {
    public static final String TAG;

    public static final String KEY_CARD_GROUP = "card_group";

    public static final String KEY_CARD_ACTION_ACTIVE = "card_action_active";

    public static final String KEY_CARD_COMPANY = "card_company";

    public static final String KEY_CARD_TYPE = "card_type";

    public static final String KEY_CARD_DETAIL = "card_detail";

    public static final String KEY_CARD_EXT_INFO = "card_ext_info";

    public static final String KEY_ISSUERS_UNIONPAY = "issuers_unionpay";

    public static final String KEY_PRODUCTS_UNIONPAY = "products_unionpay";

    /**
     * Used by isCardSelectable when NFCPreferences has no stored value; card ids are tested as
     * substrings of this text, not as whole entries.
     */
    public static final String DEFAULT_ISSUERS_UNIONPAY = "48179100";

    /**
     * Comma-separated default product list, read the same way as the issuer default: a card's
     * product id matches if it appears anywhere inside the string.
     */
    public static final String DEFAULT_PRODUCTS_UNIONPAY = "CGBDZZH00002_03060000_01,CCFA_04010000_01";

    /**
     * Marks "no card group", "no match" and an unknown card type, so matchers return it and
     * matchByType skips cards whose type equals it.
     */
    public static final int INVALID_VALUE = -1;

    public static final String CONFIG_FILE_NAME = "voice_config.json";

    public String action = null;

    public String company = null;

    public String type = null;

    public String detail = null;

    public String extInfo = null;

    /**
     * Card group picked by convertData from the spoken type, compared with
     * UniCardInfo.getCardGroup in matchByType; matchQrCodeCard sets it to 5 when no group-1 card
     * qualifies.
     */
    public int configCardType = INVALID_VALUE;

    /**
     * Result cache for matchCard; while it holds anything other than INVALID_VALUE, matchCard
     * returns it without looking at the list.
     */
    public int matchIndex = INVALID_VALUE;

    /**
     * Card group (1 to 6 from the config) to a map from spoken type word to the value that
     * replaces type after convertData.
     */
    public Map<Integer, Map<String, String>> voiceConfigMap = new HashMap<>();

    /**
     * Card group to action strings; an action found inside any of them makes judgeActionIsCorrect
     * wipe the command.
     */
    public Map<Integer, List<String>> voiceConflictActionMap = new HashMap<>();

    static {
        TAG = "VoiceCommand";
    }

    public VoiceCommand() {
    }

    /**
     * Because initConfig runs here, type may already be rewritten, or every field cleared, by the
     * time the constructor returns.
     */
    public VoiceCommand(String action, String company, String type, String detail, String extInfo) {
        this.action = action;
        this.company = company;
        this.type = type;
        this.detail = detail;
        this.extInfo = extInfo;

        initConfig();
    }

    /**
     * create voice command without loading the config
     *
     * @param action action
     * @param company company
     * @param type type
     * @param detail detail
     * @param extInfo ext info
     * @param configCardType config card type
     */
    public VoiceCommand(String action, String company, String type, String detail, String extInfo,
            int configCardType) {
        // Skips initConfig, so both config maps stay empty and type is left as given; the caller's
        // configCardType is what matchByType compares card groups against.
        this.action = action;
        this.company = company;
        this.type = type;
        this.detail = detail;
        this.extInfo = extInfo;
        this.configCardType = configCardType;
    }

    /**
     * parse uri to voice
     *
     * @param uri uri
     * @return voice object
     */
    public static VoiceCommand parseUri(Uri uri) {
        // Each value comes from a query parameter; getQueryParameter throws
        // UnsupportedOperationException on a non-hierarchical URI such as "mailto:x", and that
        // case yields null.
        LogC.info(TAG, "VoiceCommand parse start ", false);

        String action;
        String company;
        String type;
        String detail;
        String extInfo;

        try {
            action = uri.getQueryParameter(KEY_CARD_ACTION_ACTIVE);
            company = uri.getQueryParameter(KEY_CARD_COMPANY);
            type = uri.getQueryParameter(KEY_CARD_TYPE);
            detail = uri.getQueryParameter(KEY_CARD_DETAIL);
            extInfo = uri.getQueryParameter(KEY_CARD_EXT_INFO);
        } catch (UnsupportedOperationException ex) {
            LogC.info(TAG, "VoiceCommand UnsupportedOperationException", false);
            return null;
        }

        // Null is returned only when company, type, detail and extInfo are all empty; an action
        // alone is not enough, so "?card_action_active=x" gives null while "?card_detail=1234"
        // gives a command.
        if (TextUtils.isEmpty(company) && TextUtils.isEmpty(type)) {
            if (TextUtils.isEmpty(detail) && TextUtils.isEmpty(extInfo)) {
                LogC.info(TAG, "VoiceCommand parse null ", false);
                return null;
            }
        }

        LogC.info(TAG, "VoiceCommand parse end ", false);
        // Goes through the five-argument constructor, so the asset config is loaded and applied to
        // the parsed values.
        return new VoiceCommand(action, company, type, detail, extInfo);
    }

    /**
     * set company
     *
     * @param companyName company name
     */
    public void setCompany(String companyName) {
        this.company = companyName;
    }

    /**
     * set detail
     *
     * @param last4Digits card number
     */
    public void setDetail(String last4Digits) {
        this.detail = last4Digits;
    }

    /**
     * set ext info
     *
     * @param extInfo ext info
     */
    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * set type
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * set action
     *
     * @param action action
     */
    public void setAction(String action) {
        this.action = action;
    }

    public final void convertData() {
        LogC.info(TAG, "VoiceCommand convertData start ", false);
        if (voiceConfigMap == null) {
            LogC.error(TAG, " convertData null == voiceConfigMap", true);
            return;
        }
        // The first group whose map holds the spoken type wins, and type is overwritten with the
        // mapped value. HashMap iteration order is unspecified, so a word listed under two groups
        // may resolve to either one. If no group holds it, configCardType and type are left
        // unchanged.
        for (Integer cardGroup : voiceConfigMap.keySet()) {
            int cardGroupInt = cardGroup;
            Map<String, String> typeMap = voiceConfigMap.get(cardGroupInt);
            if (!TextUtils.isEmpty(type) && typeMap.keySet().contains(type)) {
                configCardType = cardGroupInt;
                type = typeMap.get(type);
                break;
            }
        }

        LogC.info(TAG, "VoiceCommand convertData end ", false);
    }

    /**
     * reset voice command
     */
    public void reset() {
        // configCardType is not cleared, so after a conflict reset the group found by convertData
        // is still reported by getConfigCardType.
        action = null;
        company = null;
        type = null;
        detail = null;
        extInfo = null;
        voiceConfigMap.clear();
        voiceConflictActionMap.clear();
        matchIndex = INVALID_VALUE;
    }

    /**
     * Walks cards in order and records each card's company text (bank name, or card number for
     * group 4) in companyMap under its index; a card with no issuer id gets null. It returns the
     * first selectable card whose text contains detail, or contains company while its type name
     * contains type. A hit stops the walk, but matchByCompany only runs after a full walk, so it
     * then sees every index.
     */
    public final int matchExactCard(List<UniCardInfo> listCardInfo, Map<Integer, String> companyMap) {
        for (int index = 0; index < listCardInfo.size(); index++) {
            LogC.info(TAG, "VoiceCommand match exact ", false);
            String cardIssuerId = listCardInfo.get(index).getBankIssuerID();
            int cardType = listCardInfo.get(index).getCardType();
            if (!TextUtils.isEmpty(cardIssuerId)) {
                String companyValue = getTargetCardCompany(listCardInfo.get(index), cardIssuerId);
                String companyType = getCardTypeName(cardType);
                companyMap.put(index, companyValue);
                // Example: a group-4 card whose number contains "1234", with detail "1234",
                // matches by the first branch because its company text is the card number.
                if (((!TextUtils.isEmpty(companyValue) && !TextUtils.isEmpty(detail) && companyValue.contains(detail)
                            && isCardSelectable(listCardInfo.get(index)))
                        || (!StringUtil.isEmpty(false, companyValue, company, companyType, type)
                            && companyValue != null && companyValue.contains(company) && companyType.contains(type)
                            && isCardSelectable(listCardInfo.get(index))))) {
                    return index;
                }
            } else {
                companyMap.put(index, null);
            }
        }
        return INVALID_VALUE;
    }

    /**
     * Looks the issuer id up in the wallet card database; null when the id is empty or no issuer
     * row exists.
     */
    public final String getBankName(String cardIssuerId) {
        LogC.info(TAG, " getBankNameByIssuerId", false);
        String bankName = null;
        if (!TextUtils.isEmpty(cardIssuerId)) {
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager
                    .getInstance(PayCommonContext.getInstance().getContext()).getIssuerInfo(cardIssuerId);
            if (issuerInfoItem != null) {
                bankName = issuerInfoItem.getName();
            } else {
                LogC.info(TAG, " getBankNameByIssuerId IssuerInfoItem is null", true);
            }
        } else {
            LogC.info(TAG, " getBankNameByIssuerId issuerId is empty", true);
        }
        return bankName;
    }

    public String getAction() {
        return action;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * Maps card type codes 1, 2, 3, 4, 11, 13 and 14 to Chinese names, which the matchers test
     * with contains against the spoken type. Any other code gives null, so that card fails every
     * type test. The context is fetched only for the log line.
     */
    public final String getCardTypeName(int type) {
        LogC.info(TAG, " getCardType", false);
        String cardTypeName;
        Context context = PayCommonContext.getInstance().getContext();
        if (1 == type) {
            cardTypeName = "电子现金卡";
        } else if (2 == type) {
            cardTypeName = "储蓄卡";
        } else if (3 == type) {
            cardTypeName = "信用卡";
        } else if (4 == type) {
            cardTypeName = "借贷记卡";
        } else if (11 == type) {
            cardTypeName = "交通卡";
        } else if (13 == type) {
            cardTypeName = "门禁卡";
        } else if (14 == type) {
            cardTypeName = "白卡";
        } else {
            LogC.error(TAG, " getCardTypeByAid cardType is not bankCard mContext " + context, true);
            cardTypeName = null;
        }
        return cardTypeName;
    }

    /**
     * Reads the company texts stored by matchExactCard rather than querying again, and returns the
     * first index whose text contains company. Unlike the other matchers, it does not call
     * isCardSelectable.
     */
    public final int matchByCompany(List<UniCardInfo> listcardInfo, Map<Integer, String> companyMap) {
        LogC.info(TAG, "VoiceCommand match by company ", false);
        for (int index = 0; index < listcardInfo.size(); index++) {
            String companyVaule = companyMap.get(index);
            if ((!TextUtils.isEmpty(companyVaule) && !TextUtils.isEmpty(company) && companyVaule.contains(company))) {
                return index;
            }
        }
        return INVALID_VALUE;
    }

    /**
     * Only cards whose group equals configCardType are considered, and a card type of
     * INVALID_VALUE is always skipped.
     */
    public final int matchByType(List<UniCardInfo> listcardInfo) {
        LogC.info(TAG, "VoiceCommand match by type ", false);
        int returnIndex = INVALID_VALUE;
        for (int index = 0; index < listcardInfo.size(); index++) {
            int cardType = listcardInfo.get(index).getCardType();
            int cardGroup = listcardInfo.get(index).getCardGroup();
            if (configCardType == cardGroup) {
                // Group 1 needs a type name containing the spoken type plus isCardSelectable.
                // Group 4 keeps overwriting returnIndex, so among such cards the last one in the
                // list is returned. Any other group returns its first card with a valid type.
                if (cardType != INVALID_VALUE && cardGroup == 1) {
                    String companyType = getCardTypeName(cardType);
                    if (!TextUtils.isEmpty(companyType) && !TextUtils.isEmpty(type) && companyType.contains(
                            type) && isCardSelectable(listcardInfo.get(index))) {
                        return index;
                    }
                } else if (cardType != INVALID_VALUE && cardGroup == 4) {
                    // remembered as a fallback, a later card of another group still wins
                    returnIndex = index;
                } else if (cardType != INVALID_VALUE) {
                    return index;
                }
            }
        }
        return returnIndex;
    }

    /**
     * Returns the first selectable group-1 card. When none exists, it also switches configCardType
     * to 5 as a side effect before returning INVALID_VALUE.
     */
    public final int matchQrCodeCard(List<UniCardInfo> listcardInfo) {
        LogC.info(TAG, "VoiceCommand not matched,show qrCode  ", false);
        int qrCodeCardIndex = INVALID_VALUE;
        for (int index = 0; index < listcardInfo.size(); index++) {
            if (listcardInfo.get(index).getCardGroup() == 1 && isCardSelectable(
                    listcardInfo.get(index))) {
                qrCodeCardIndex = index;
                break;
            }
        }
        if (qrCodeCardIndex == INVALID_VALUE) {
            configCardType = 5;
        }
        return qrCodeCardIndex;
    }

    /**
     * For group 4 the card number stands in for the company, so digits in detail can be found in
     * it; a null cardInfo or any other group uses the bank name from the issuer id.
     */
    public final String getTargetCardCompany(UniCardInfo cardInfo, String cardIssuerId) {
        LogC.info(TAG, "VoiceCommand getTargetCardCompany start ", false);
        String company;
        if (cardInfo != null && cardInfo.getCardGroup() == 4) {
            LogC.info(TAG, "VoiceCommand getTargetCardCompany start getCardNum", false);
            company = cardInfo.getCardNum();
        } else {
            LogC.info(TAG, "VoiceCommand getTargetCardCompany start getBankNameByIssuerId", false);
            company = getBankName(cardIssuerId);
        }
        return company;
    }

    /**
     * @return if Empty
     */
    public boolean isEmpty() {
        // The action is not checked, so a command cleared by reset, or one holding only an action,
        // counts as empty.
        if (TextUtils.isEmpty(company) && TextUtils.isEmpty(type) && TextUtils.isEmpty(detail)
                && TextUtils.isEmpty(extInfo)) {
            return true;
        }
        return false;
    }

    /**
     * getMatchIndex
     *
     * @return getMatchIndex
     */
    public int getMatchIndex() {
        return matchIndex;
    }

    /**
     * configCardType
     *
     * @return configCardType
     */
    public int getConfigCardType() {
        return configCardType;
    }

    /**
     * company
     *
     * @return company
     */
    public String getCompany() {
        return company;
    }

    /**
     * detail
     *
     * @return detail
     */
    public String getDetail() {
        return detail;
    }

    /**
     * type
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    public final boolean isCodeAction() {
        // True only for three exact extInfo strings; it turns on the issuer and product filter in
        // isCardSelectable and the QR-code fallback in matchCard.
        return extInfo != null && (extInfo.equals("付款码") || extInfo.equals("二维码") || extInfo.equals("银联码"));
    }

    public final void initConfig() {
        LogC.info(TAG, "VoiceCommand init start ", false);
        String configData = FileUtil.readAssetFile(PayCommonContext.getInstance().getContext().getAssets(),
                CONFIG_FILE_NAME);

        try {
            // Expects an object with optional "cardType" and "cardAction" children, each keyed by
            // the group numbers "1" to "6"; keys outside that range are never read.
            JSONObject jsonObject = new JSONObject(configData);
            if (jsonObject.has("cardType")) {
                JSONObject jsonObjectChild = jsonObject.getJSONObject("cardType");
                initConfigData(1, jsonObjectChild);
                initConfigData(2, jsonObjectChild);
                initConfigData(3, jsonObjectChild);
                initConfigData(4, jsonObjectChild);
                initConfigData(5, jsonObjectChild);
                initConfigData(6, jsonObjectChild);
            }

            if (jsonObject.has("cardAction")) {
                JSONObject jsonObjectAction = jsonObject.getJSONObject("cardAction");
                initActionData(1, jsonObjectAction);
                initActionData(2, jsonObjectAction);
                initActionData(3, jsonObjectAction);
                initActionData(4, jsonObjectAction);
                initActionData(5, jsonObjectAction);
                initActionData(6, jsonObjectAction);
            }

            LogC.debug(TAG, "VoiceCommand init voiceConfigMap.size : " + voiceConfigMap.size(), false);
            LogC.debug(TAG, "VoiceCommand init voiceConflictActionMap.size : " + voiceConflictActionMap.size(), false);


        } catch (JSONException jsonException) {
            // A JSONException stops loading at that point, but groups already loaded are kept, and
            // convertData and judgeActionIsCorrect still run on them.
            LogC.error(TAG, " init JSONException", true);
        }

        // convertData must run before judgeActionIsCorrect, which looks up the conflict list by
        // the configCardType that convertData sets.
        convertData();

        judgeActionIsCorrect();

        LogC.info(TAG, "VoiceCommand init end ", false);
    }

    /**
     * Appends each entry's "key" to the group's list, creating the list on first use; duplicate
     * keys are kept.
     */
    public final void initActionData(int index, JSONObject jsonObject) throws JSONException {
        String cardType = String.valueOf(index);
        if (jsonObject.has(cardType)) {
            JSONArray jsonArrayChild = jsonObject.getJSONArray(cardType);
            for (int arrayIndex = 0; arrayIndex < jsonArrayChild.length(); arrayIndex++) {
                JSONObject childObject = jsonArrayChild.getJSONObject(arrayIndex);
                String key = JSONHelper.optString(childObject, "key");
                if (voiceConflictActionMap.get(index) == null) {
                    List<String> voiceList = new ArrayList<>();
                    voiceList.add(key);
                    voiceConflictActionMap.put(index, voiceList);
                } else {
                    voiceConflictActionMap.get(index).add(key);
                }
            }
        } else {
            LogC.error(TAG, " initActionData null cardType " + index, true);
        }
    }

    /**
     * Adds each entry's "key" to "value" pair to the group's map, creating the map on first use; a
     * repeated key in the same group overwrites the earlier value.
     */
    public final void initConfigData(int index, JSONObject jsonObject) throws JSONException {
        String cardType = String.valueOf(index);
        if (jsonObject.has(cardType)) {
            JSONArray jsonArrayChild = jsonObject.getJSONArray(cardType);
            for (int arrayIndex = 0; arrayIndex < jsonArrayChild.length(); arrayIndex++) {
                JSONObject childObject = jsonArrayChild.getJSONObject(arrayIndex);
                String key = JSONHelper.optString(childObject, "key");
                String value = JSONHelper.optString(childObject, "value");
                if (voiceConfigMap.get(index) == null) {
                    Map<String, String> voiceMap = new HashMap<>();
                    voiceMap.put(key, value);
                    voiceConfigMap.put(index, voiceMap);
                } else {
                    voiceConfigMap.get(index).put(key, value);
                }
            }
        } else {
            LogC.error(TAG, " initConfigData null cardType " + index, true);
        }
    }

    /**
     * For a non-code action every card is selectable. For a code action, a card is rejected when
     * its issuer id is a substring of the stored issuer list, or its product id is a substring of
     * the stored product list. With the defaults, product "CCFA_04010000_01" is rejected.
     */
    public final boolean isCardSelectable(UniCardInfo uniCardInfo) {
        boolean isSelectable = true;
        if (isCodeAction()) {
            String issuers = NFCPreferences.getInstance(PayCommonContext.getInstance().getContext())
                    .getString(KEY_ISSUERS_UNIONPAY, DEFAULT_ISSUERS_UNIONPAY);
            String products = NFCPreferences.getInstance(PayCommonContext.getInstance().getContext())
                    .getString(KEY_PRODUCTS_UNIONPAY, DEFAULT_PRODUCTS_UNIONPAY);
            if ((!TextUtils.isEmpty(uniCardInfo.getBankIssuerID()) && issuers.contains(
                    uniCardInfo.getBankIssuerID()))
                    || (!TextUtils.isEmpty(uniCardInfo.getBankProductID()) && products.contains(
                    uniCardInfo.getBankProductID()))) {
                isSelectable = false;
            }
        }
        return isSelectable;
    }

    public final void judgeActionIsCorrect() {
        LogC.info(TAG, "VoiceCommand judgeActionIsCorrect start ", false);

        // Only runs once convertData found a group. If any conflict string of that group contains
        // the action, reset clears the command so isEmpty becomes true; one hit is enough.
        if (INVALID_VALUE != configCardType) {
            List<String> conflictCard = voiceConflictActionMap.get(configCardType);

            if (conflictCard == null) {
                LogC.info(TAG, "VoiceCommand judgeActionIsCorrect null == conflictCard ", false);
                return;
            }
            for (String conflictStr : conflictCard) {
                if (conflictStr.contains(action)) {
                    reset();
                    break;
                }
            }
        }
    }

    /**
     * match card
     *
     * @param listCardInfo card list
     * @return card index
     */
    public int matchCard(List<UniCardInfo> listCardInfo) {
        LogC.info(TAG, "VoiceCommand match start ", false);
        int returnIndex = INVALID_VALUE;
        Map<Integer, String> companyMap = new HashMap<>();

        // The cached index is returned even when a different list is passed; reset is the only
        // method here that clears it.
        if (matchIndex != INVALID_VALUE) {
            LogC.info(TAG, "VoiceCommand match end ", false);
            return matchIndex;
        }

        // 2 匹配卡别
        returnIndex = matchExactCard(listCardInfo, companyMap);
        // Fallback order: exact, then by type, then by company, then QR code. Each later step runs
        // only when every earlier one returned INVALID_VALUE.
        if (returnIndex == INVALID_VALUE) {
            returnIndex = matchByType(listCardInfo);
        }

        // 3 匹配信息
        if (INVALID_VALUE == returnIndex) {
            returnIndex = matchByCompany(listCardInfo, companyMap);
        }

        // 4 匹配扫码
        if (INVALID_VALUE == returnIndex && isCodeAction()) {
            // The QR fallback applies only to code actions; other commands end with INVALID_VALUE
            // here.
            returnIndex = matchQrCodeCard(listCardInfo);
        }

        // INVALID_VALUE is stored too, which leaves the cache empty, so a failed match is
        // recomputed on the next call.
        matchIndex = returnIndex;
        LogC.info(TAG, "VoiceCommand match end ", false);
        return returnIndex;
    }
}
