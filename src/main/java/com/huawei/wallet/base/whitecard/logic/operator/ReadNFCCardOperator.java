/*
 * Reads car key data held in the wallet TA for a car-key pass, filters it by the caller's JSON
 * query and returns it encrypted with the caller's RSA public key. readNFCCard validates the pass
 * type, aid and query in turn, then fetches the key pairs from the TA. parseCarKeys then picks the
 * requested fields, and encryptByPublicKey encrypts the resulting JSON. Every outcome both fills
 * the returned PassAccessResponseInfo and calls notifyResult with the same code.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.oto.util.StringUtil;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.RSAUtil;

import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadNFCCardOperator extends BaseOperator {
    private static final String KEY_CAR_KEY_SINGLE_GROUP = "car_key_single_group";
    private static final String KEY_READ_PUBLICKEY = "read_publickey";
    private static final String TAG = "ReadNFCCardOperator";
    private static final String[] mStrings = new String[]{"car_key_sn", "car_key_group", "read_publickey"};

    public ReadNFCCardOperator(Context context, BaseResultHandler resultHandler) {
        super(context, resultHandler);
    }

    /**
     * Checks run in this order and the first failure wins: a pass type without the car-key prefix
     * gives 94004, a null aid gives 94002 (an empty aid passes), and an empty query gives 94003.
     * Unparsable query JSON gives 94004, a query without read_publickey gives 94003 and an empty
     * TA pair string gives 94005. Success gives 0 with the encrypted JSON as the read result.
     */
    public PassAccessResponseInfo readNFCCard(String passTypeId, String groupName, String aid, String queryCondition,
            String transactionType, List<ServerAccessAPDU> serverAccessAPDUs) {
        LogC.i(TAG, "[WhiteCard]ReadNFCCardOperator: ", false);
        PassAccessResponseInfo responseInfo = new PassAccessResponseInfo();
        if (StringUtil.isEmpty(passTypeId) || !passTypeId.startsWith("hwpass.carkey.byd")) {
            LogC.i(TAG, "[WhiteCard]readNFCCard: pass type is not for car---", false);
            responseInfo.setPassAccessReturnCode(94004);
            responseInfo.setPassAccessReturnRes("Pass type invalid");
            notifyResult(94004, null);
            return responseInfo;
        } else if (aid == null) {
            LogC.i(TAG, "[WhiteCard]readNFCCard: aid is null---", false);
            responseInfo.setPassAccessReturnCode(94002);
            responseInfo.setPassAccessReturnRes("parameter is empty");
            notifyResult(94002, null);
            return responseInfo;
        } else if (StringUtil.isEmpty(queryCondition)) {
            LogC.i(TAG, "[WhiteCard]readNFCCard: query condition is null---", false);
            responseInfo.setPassAccessReturnCode(94003);
            responseInfo.setPassAccessReturnRes("Query condition is null");
            notifyResult(94003, null);
            return responseInfo;
        } else {
            try {
                JSONObject queryJson = new JSONObject(queryCondition);
                // Only the public key is required; car_key_sn and car_key_group in the query just
                // select which fields parseCarKeys copies.
                if (isValidCondition(queryJson)) {
                    try {
                        String carKeyPairs = WalletTaManager.getInstance(this.mContext).getCarKeyPairs();
                        LogC.d(TAG, "[WhiteCard]pairs in ta when read card queried");
                        if (StringUtil.isEmpty(carKeyPairs)) {
                            LogC.e(TAG, "[WhiteCard]Query result is empty---", false);
                            responseInfo.setPassAccessReturnCode(94005);
                            responseInfo.setPassAccessReturnRes("Query result is empty");
                            notifyResult(94005, null);
                            return responseInfo;
                        }
                        JSONObject carKeyGroup = parseCarKeys(groupName, queryJson, carKeyPairs);
                        LogC.i(TAG, "[WhiteCard]readNFCCard success to encrypt and return", false);
                        // isValidCondition guarantees the key is present, and a filtered object
                        // with no fields is still encrypted as {}.
                        responseInfo.setReadNFCResult(encryptByPublicKey(carKeyGroup.toString(), queryJson.getString(KEY_READ_PUBLICKEY)));
                        responseInfo.setPassAccessReturnCode(0);
                        responseInfo.setPassAccessReturnRes("Read NFC card info success");
                        notifyResult(0, null);
                        return responseInfo;
                    } catch (JSONException e) {
                        LogC.e(TAG, "[WhiteCard]readNFCCard failed to format json with JSONException", false);
                        responseInfo.setPassAccessReturnCode(94004);
                        responseInfo.setPassAccessReturnRes("Hit json exception");
                        notifyResult(94004, null);
                        return responseInfo;
                    } catch (WalletTaException.WalletTaSystemErrorException e2) {
                        LogC.e(TAG, "[WhiteCard]readNFCCard failed to operate ta with TAException", false);
                        responseInfo.setPassAccessReturnCode(94004);
                        responseInfo.setPassAccessReturnRes("Hit ta exception");
                        notifyResult(94004, null);
                        return responseInfo;
                    } catch (Exception e3) {
                        LogC.e(TAG, "[WhiteCard]readNFCCard failed with Exception", false);
                        responseInfo.setPassAccessReturnCode(94004);
                        responseInfo.setPassAccessReturnRes("Hit exception");
                        notifyResult(94004, null);
                        return responseInfo;
                    }
                }
                responseInfo.setPassAccessReturnCode(94003);
                responseInfo.setPassAccessReturnRes("Query condition is invalid.");
                notifyResult(94003, null);
                return responseInfo;
            } catch (JSONException e4) {
                LogC.e(TAG, "[WhiteCard]readNFCCard failed to format json with JSONException", false);
                responseInfo.setPassAccessReturnCode(94004);
                responseInfo.setPassAccessReturnRes("Hit json exception");
                notifyResult(94004, null);
                return responseInfo;
            }
        }
    }

    /**
     * Splits the TA string on | into entries and each entry on :, skipping entries without a
     * value; only element 1 of that split is used as the value. The car_key_sn entry is copied
     * when the query has car_key_sn. Any other entry counts as a group: its value is collected
     * when the query has car_key_group, and it is also stored as car_key_single_group when its
     * name equals groupName. Example: pairs car_key_sn:S1|g1:A|g2:B, groupName g2 and both query
     * keys give car_key_sn S1, car_key_single_group B and car_key_group A|B.
     */
    private JSONObject parseCarKeys(String groupName, JSONObject conditionObj, String pairs) throws JSONException {
        JSONObject carKeyGroup = new JSONObject();
        StringBuffer carKeyGroupStrBuffer = new StringBuffer();
        boolean hasKeyCarKeyGroup = conditionObj.has("car_key_group");
        String[] pairsArray = pairs.split("\\|");
        int i = 0;
        int length = pairsArray.length;
        while (i < length) {
            String pair = pairsArray[i];
            String[] carkeyInfo = pair.split(":");
            if (carkeyInfo.length > 1) {
                if ("car_key_sn".equals(carkeyInfo[0])) {
                    if (conditionObj.has("car_key_sn")) {
                        LogC.i(TAG, "[WhiteCard]get car key sn success---", false);
                        carKeyGroup.put("car_key_sn", carkeyInfo[1]);
                    }
                } else if (hasKeyCarKeyGroup) {
                    carKeyGroupStrBuffer.append(carkeyInfo[1]).append("|");
                    if (groupName.equals(carkeyInfo[0])) {
                        LogC.i(TAG, "[WhiteCard]get single car key group success---", false);
                        carKeyGroup.put(KEY_CAR_KEY_SINGLE_GROUP, carkeyInfo[1]);
                    }
                } else {
                    // Without car_key_group in the query, the first group entry ends parsing, so a
                    // car_key_sn entry placed after it is never read and no group fields are set.
                    return carKeyGroup;
                }
            }
            i++;
        }
        String carKeyGroupStr = carKeyGroupStrBuffer.toString();
        // The substring drops the separator appended after the last group value.
        if (!StringUtil.isEmpty(carKeyGroupStr)) {
            LogC.i(TAG, "[WhiteCard]get car key group success---", false);
            carKeyGroup.put("car_key_group", carKeyGroupStr.substring(0, carKeyGroupStr.length() - 1));
        }
        return carKeyGroup;
    }

    /**
     * Only the presence of read_publickey is checked, not its value.
     */
    private boolean isValidCondition(JSONObject transactionObj) {
        if (transactionObj.has(KEY_READ_PUBLICKEY)) {
            LogC.i(TAG, "[WhiteCard]isValidCondition, query condition was correct.", false);
            return true;
        }
        LogC.e(TAG, "[WhiteCard]isValidCondition, Some query condition missed.", false);
        return false;
    }

    /**
     * Returns an empty string for empty data or key, and also when the key string does not yield a
     * public key. The data is encoded as UTF-8 and encrypted under the RSA OAEP transformation
     * named in the call, with SHA-256 and MGF1 padding; RSAUtil sets the format of the returned
     * string.
     */
    private static String encryptByPublicKey(String data, String key) {
        String rsaPublicEncryptStr = "";
        LogC.i(TAG, "[WhiteCard]encryptByPublicKey enter", false);
        if (StringUtil.isEmpty(data)) {
            LogC.e(TAG, "[WhiteCard]data is empty, return null", false);
            return "";
        } else if (StringUtil.isEmpty(key)) {
            LogC.e(TAG, "[WhiteCard]key is empty, return null", false);
            return "";
        } else {
            PublicKey publicKey = RSAUtil.keyStrToPublicKey(key, 2);
            if (publicKey != null) {
                rsaPublicEncryptStr = RSAUtil.encryptDataByPublicKey(data.getBytes(Charset.forName("UTF-8")),
                        publicKey, 2, "RSA/NONE/OAEPWithSHA-256AndMGF1Padding");
            }
            LogC.i(TAG, "[WhiteCard]encryptByPublicKey end", false);
            return rsaPublicEncryptStr;
        }
    }
}
