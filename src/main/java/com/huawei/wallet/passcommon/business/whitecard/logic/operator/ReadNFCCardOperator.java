/*
 * Answers a read request for an NFC pass card and reports the outcome in two ways: through the
 * inherited notifyResult handler and in a returned PassAccessResponseInfo. In that object the
 * cardId field carries a status message and sessionId carries the payload. readNFCCard first
 * routes recharge card types to readNFCCardForPotevio, which hands the '|'-separated readInfo list
 * to PotevioCardUtils and returns its JSON unencrypted. For car-key types, the key data is
 * gathered into a JSON object, either from DenzaAflFile or by parseCarKeyInfo from the string
 * WalletTaManager returns. That JSON is then RSA-encrypted by encryptByPublicKey with the caller's
 * read_publickey.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.model.DenzaAflFile;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.potevio.PotevioCardUtils;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.StringUtil;

import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own; the context field and notifyResult come from BaseOperator.
 */
public class ReadNFCCardOperator extends BaseOperator {
    public static final String logTag = "ReadNFCCardOperator";

    public ReadNFCCardOperator(Context context, BaseResultHandler resultHandler) {
        super(context, resultHandler);
    }

    /**
     * Encrypts the UTF-8 bytes of sessionKey (the JSON payload built by readNFCCard) with the
     * public key parsed from certData, using RSA with OAEP SHA-256/MGF1 padding, and returns the
     * ciphertext as Base64. It returns an empty string when either argument is empty or when
     * RSAUtil.parsePublicKey yields null, so these cases cannot be told apart from the result
     * alone.
     */
    public static String encryptByPublicKey(String sessionKey, String certData) {
        LogC.infoWithFlag(logTag, "[WhiteCard]encryptByPublicKey enter", false);
        if (StringUtil.isEmpty(sessionKey)) {
            LogC.errorWithFlagRaw(logTag, "[WhiteCard]data is empty, return null", false);
            return "";
        } else if (StringUtil.isEmpty(certData)) {
            LogC.errorWithFlagRaw(logTag, "[WhiteCard]key is empty, return null", false);
            return "";
        } else {
            String str;
            PublicKey publicKey = RSAUtil.parsePublicKey(certData, 2);
            if (publicKey != null) {
                str = RSAUtil.encryptToBase64ByPublicKey(sessionKey.getBytes(Charset.forName("UTF-8")), publicKey, 2, "RSA/NONE/OAEPWithSHA-256AndMGF1Padding");
            } else {
                str = "";
            }
            LogC.infoWithFlag(logTag, "[WhiteCard]encryptByPublicKey end", false);
            return str;
        }
    }

    // key holds "name:value" entries separated by '|'
    public final JSONObject parseCarKeyInfo(String carKeyGroup, JSONObject jsonObject, String key) throws JSONException {
        // Builds the car-key response from key. A car_key_sn entry is copied only when the
        // condition asks for car_key_sn. Every other entry's value is appended to a '|'-joined
        // group list, and the entry whose name equals carKeyGroup also becomes
        // car_key_single_group. Example: key "car_key_sn:7|g1:A|g2:B" with carKeyGroup "g2" and a
        // condition holding both keys gives
        // {"car_key_sn":"7","car_key_single_group":"B","car_key_group":"A|B"}.
        JSONObject result = new JSONObject();
        StringBuffer groupBuff = new StringBuffer();
        // Read once before the loop. When the condition lacks car_key_group, the first non-sn
        // entry ends the loop, so every later entry is never read, including a car_key_sn placed
        // after it.
        boolean isRequireCardKeyGroup = jsonObject.has("car_key_group");
        for (String s : key.split("\\|")) {
            // Entries without a colon, or like "g1:" whose trailing empty part split drops, have
            // one part and are skipped. For "a:b:c" only "b" is used as the value.
            String[] temp = s.split(":");
            if (temp.length > 1) {
                if ("car_key_sn".equals(temp[0])) {
                    if (jsonObject.has("car_key_sn")) {
                        LogC.infoWithFlag(logTag, "[WhiteCard]get car key sn success---", false);
                        result.put("car_key_sn", temp[1]);
                    }
                } else {
                    if (!isRequireCardKeyGroup) {
                        break;
                    }
                    groupBuff.append(temp[1]).append("|");
                    // carKeyGroup must be non-null here, since a null makes equals throw
                    // NullPointerException, which readNFCCard's catch-all turns into status 94004.
                    // If two entries share the name, the later one wins because put overwrites.
                    if (carKeyGroup.equals(temp[0])) {
                        LogC.infoWithFlag(logTag, "[WhiteCard]get single car key group success---", false);
                        result.put("car_key_single_group", temp[1]);
                    }
                }
            }
        }
        String keyGroups = groupBuff.toString();
        if (!StringUtil.isEmpty(keyGroups)) {
            LogC.infoWithFlag(logTag, "[WhiteCard]get car key group success---", false);
            // Drops the '|' appended after the last group value. The emptiness check keeps
            // substring from running on an empty buffer, where length() - 1 would be -1.
            result.put("car_key_group", keyGroups.substring(0, keyGroups.length() - 1));
        }
        return result;
    }

    /**
     * The only required query key is read_publickey, which readNFCCard later reads with getString
     * to encrypt the result. car_key_sn and car_key_group are optional and only shape the payload.
     */
    public final boolean isValidCondition(JSONObject condition) {
        if (condition.has("read_publickey")) {
            LogC.infoWithFlag(logTag, "[WhiteCard]isValidCondition, query condition was correct.", false);
            return true;
        }
        LogC.errorWithFlagRaw(logTag, "[WhiteCard]isValidCondition, Some query condition missed.", false);
        return false;
    }

    /**
     * Each return path calls notifyResult once, with the same status code it stores in the
     * returned object. cardId selects the group or pass id reported for the card.
     */
    public PassAccessResponseInfo readNFCCard(String cardType, String cardId, String aid, String queryCondition, String cardNo, List<ServerAccessAPDU> request) {
        LogC.infoWithFlag(logTag, "[WhiteCard]ReadNFCCardOperator: ", false);
        // Recharge cards are routed before any validation, so for them cardType, aid and cardId
        // are not checked, and queryCondition is handed to readNFCCardForPotevio as its parameter
        // JSON.
        if (PassCardInfoUtil.isRechargeCard(cardType)) {
            LogC.infoWithFlag(logTag, "[WhiteCard]ReadNFCCardOperator for potevio", false);
            return readNFCCardForPotevio(queryCondition);
        }
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        // The empty check comes first, so isBydCarKeyPassType is not reached with an empty type;
        // both cases report 94004.
        if (StringUtil.isEmpty(cardType) || !BydCarKeyUtils.isBydCarKeyPassType(cardType)) {
            LogC.infoWithFlag(logTag, "[WhiteCard]readNFCCard: pass type is not for car---", false);
            passAccessResponseInfo.setStatusCode(94004);
            passAccessResponseInfo.setCardId("Pass type invalid");
            notifyResult(94004, null);
            return passAccessResponseInfo;
        } else if (aid == null) {
            LogC.infoWithFlag(logTag, "[WhiteCard]readNFCCard: aid is null---", false);
            passAccessResponseInfo.setStatusCode(94002);
            passAccessResponseInfo.setCardId("parameter is empty");
            notifyResult(94002, null);
            return passAccessResponseInfo;
        } else if (StringUtil.isEmpty(queryCondition)) {
            LogC.infoWithFlag(logTag, "[WhiteCard]readNFCCard: query condition is null---", false);
            passAccessResponseInfo.setStatusCode(94003);
            passAccessResponseInfo.setCardId("Query condition is null");
            notifyResult(94003, null);
            return passAccessResponseInfo;
        } else {
            try {
                JSONObject responseJson = new JSONObject();
                // A malformed queryCondition throws JSONException here and ends in the 94004 catch
                // below.
                JSONObject jsonCondition = new JSONObject(queryCondition);
                if (isValidCondition(jsonCondition)) {
                    String keyData;
                    if (BydCarKeyUtils.isDenzaCardType(cardType)) {
                        LogC.debugWithFlag(logTag, "[WhiteCard]readNFCCard from DenzaAflFile.", false);
                        DenzaAflFile denzaAflFile = new DenzaAflFile(context, aid);
                        // An empty pass id lookup for cardId is reported as 94005 before anything
                        // is encrypted.
                        if (denzaAflFile.getPassIdByValue(cardId).isEmpty()) {
                            passAccessResponseInfo.setStatusCode(94005);
                            passAccessResponseInfo.setCardId("Query result is empty");
                            notifyResult(94005, null);
                            return passAccessResponseInfo;
                        }
                        // In this branch car_key_sn is added whether or not the condition asks for
                        // it, unlike parseCarKeyInfo. The group fields are added only when the
                        // condition holds car_key_group.
                        responseJson.put("car_key_sn", denzaAflFile.getCarKeySn());
                        if (jsonCondition.has("car_key_group")) {
                            responseJson.put("car_key_single_group", denzaAflFile.getPassIdByValue(cardId));
                            responseJson.put("car_key_group", denzaAflFile.joinPassIds());
                        }
                    } else if (TextUtils.equals("hwpass.carkey.byd", cardType)) {
                        // The string returned here is what parseCarKeyInfo parses as
                        // "name:value|..." key data. TA failures that surface as
                        // WalletTaSystemErrorException end in the 94004 catch below.
                        keyData = WalletTaManager.getOrInitInstance(context).getTaVersion();
                        if (StringUtil.isEmpty(keyData)) {
                            LogC.errorWithFlagRaw(logTag, "[WhiteCard]Query result is empty---", false);
                            passAccessResponseInfo.setStatusCode(94005);
                            passAccessResponseInfo.setCardId("Query result is empty");
                            notifyResult(94005, null);
                            return passAccessResponseInfo;
                        }
                        // Replaces the empty responseJson, so only fields parseCarKeyInfo finds
                        // are sent.
                        responseJson = parseCarKeyInfo(cardId, jsonCondition, keyData);
                    }
                    // A car-key type that matches neither branch keeps responseJson empty, so "{}"
                    // is what gets encrypted.
                    LogC.infoWithFlag(logTag, "[WhiteCard]readNFCCard success to encrypt and return", false);
                    // sessionId receives the Base64 ciphertext, or an empty string when
                    // encryptByPublicKey could not use the key.
                    passAccessResponseInfo.setSessionId(encryptByPublicKey(responseJson.toString(), jsonCondition.getString("read_publickey")));
                    passAccessResponseInfo.setStatusCode(0);
                    passAccessResponseInfo.setCardId("Read NFC card info success");
                    notifyResult(0, null);
                    return passAccessResponseInfo;
                }
                // Reached when the condition parses but has no read_publickey.
                passAccessResponseInfo.setStatusCode(94003);
                passAccessResponseInfo.setCardId("Query condition is invalid.");
                notifyResult(94003, null);
                return passAccessResponseInfo;
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(logTag, "[WhiteCard]readNFCCard failed to format json with JSONException", false);
                passAccessResponseInfo.setStatusCode(94004);
                passAccessResponseInfo.setCardId("Hit json exception");
                notifyResult(94004, null);
                return passAccessResponseInfo;
            } catch (WalletTaException.WalletTaSystemErrorException e2) {
                LogC.errorWithFlagRaw(logTag, "[WhiteCard]readNFCCard failed to operate ta with TAException", false);
                passAccessResponseInfo.setStatusCode(94004);
                passAccessResponseInfo.setCardId("Hit ta exception");
                notifyResult(94004, null);
                return passAccessResponseInfo;
            } catch (Exception e3) {
                LogC.errorWithFlagRaw(logTag, "[WhiteCard]readNFCCard failed with Exception", false);
                passAccessResponseInfo.setStatusCode(94004);
                passAccessResponseInfo.setCardId("Hit exception");
                notifyResult(94004, null);
                return passAccessResponseInfo;
            }
        }
    }

    /**
     * Reads the readInfo string from cardParams, splits it on '|', and returns the JSON from
     * PotevioCardUtils.readPotevioCardInfo unencrypted in sessionId. Empty input at any stage
     * gives 94004 with "CardParams is empty".
     */
    public final PassAccessResponseInfo readNFCCardForPotevio(String cardParams) {
        PassAccessResponseInfo passAccessResponseInfo = new PassAccessResponseInfo();
        if (TextUtils.isEmpty(cardParams)) {
            passAccessResponseInfo.setStatusCode(94004);
            passAccessResponseInfo.setCardId("CardParams is empty");
            notifyResult(94004, null);
            return passAccessResponseInfo;
        }
        try {
            // getString throws JSONException when readInfo is absent, so that case lands in the
            // catch below rather than in the empty-input branch.
            String readInfos = new JSONObject(cardParams).getString("readInfo");
            if (TextUtils.isEmpty(readInfos)) {
                passAccessResponseInfo.setStatusCode(94004);
                passAccessResponseInfo.setCardId("CardParams is empty");
                notifyResult(94004, null);
                return passAccessResponseInfo;
            }
            // String.split drops trailing empty strings, so input made only of separators, such as
            // "||", yields an empty array and is rejected. Empty entries between values, as in
            // "a||b", are kept and passed on.
            String[] arrayInfos = readInfos.split("\\|");
            if (arrayInfos.length == 0) {
                passAccessResponseInfo.setStatusCode(94004);
                passAccessResponseInfo.setCardId("CardParams is empty");
                notifyResult(94004, null);
                return passAccessResponseInfo;
            }
            List<String> listInfos = new ArrayList<>(Arrays.asList(arrayInfos));
            if (listInfos.isEmpty()) {
                passAccessResponseInfo.setStatusCode(94004);
                passAccessResponseInfo.setCardId("CardParams is empty");
                notifyResult(94004, null);
                return passAccessResponseInfo;
            }
            // Only JSONException is caught; any other exception from readPotevioCardInfo
            // propagates without notifyResult being called.
            JSONObject stringJSONObject = PotevioCardUtils.readPotevioCardInfo(context, listInfos);
            passAccessResponseInfo.setStatusCode(0);
            passAccessResponseInfo.setCardId("Read NFC card info success");
            notifyResult(0, null);
            passAccessResponseInfo.setSessionId(stringJSONObject.toString());
        } catch (JSONException e) {
            LogC.error(logTag, "readNFCCardForPotevio JSONException");
            passAccessResponseInfo.setStatusCode(94004);
            passAccessResponseInfo.setCardId("Hit json exception");
            notifyResult(94004, null);
        }
        return passAccessResponseInfo;
    }
}
