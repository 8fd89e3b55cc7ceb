/*
 * Writes server-issued personalization data into a card applet on the device. writePersonalizeData
 * checks the RSA signature of the server response with RSAUtils.doCheck, passes the session key
 * through WalletTaManager.decPassTransContent and splits the result into aesKey and aesIv,
 * optionally processes an encrypted device pass, and hands the applet fields to personalizeApplet.
 * personalizeApplet registers a DF in an AFLFile and sends a create command carrying key JSON,
 * then an update command carrying data-file JSON, both through WriteWhiteCardOperator; if either
 * fails it sends a delete. The outcome goes into a PassAccessResponseInfo whose status is 0 or one
 * of the 101 to 107 constants, with a message in its card id. setCardParams must run before
 * writePersonalizeData, because aid, adfName and certificate are read during personalization.
 */
package com.huawei.wallet.passcommon.business.stardardcard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.util.RSAUtils;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerPersonalizeResponse;
import com.huawei.wallet.passcommon.base.passcomponent.util.RSAControlUtil;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.SpServerDataFetcher;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.WriteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.AppletPersonalizeFields;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StandardCardWriteDataOperator extends BaseOperator {
    /**
     * Status codes put in PassAccessResponseInfo, where 0 means success; each number tells which
     * stage of writePersonalizeData or personalizeApplet stopped the flow.
     */
    public static final int AES_PARSE_FAIL = 103;
    public static final int CREATE_CMD_FAIL = 106;
    public static final int DEVICE_PASS_FAIL = 104;
    public static final int DF_EMPTY = 105;
    public static final String LOG_TAG = "StandardCardWriteDataOp";
    /**
     * Minimum length of the decoded key-plus-IV string; because that string is split in half, each
     * half has at least 16 characters.
     */
    public static final int MIN_AES_KEY_LENGTH = 32;
    /**
     * Keys of a card-params JSON that appendExtraFields never copies into its target;
     * RESERVED_FIELD_LIST wraps this array in a fixed-size list for contains lookups.
     */
    public static final String[] RESERVED_FIELD_NAMES = {"batchcard_info", "card_id", "card_key", "card_iv", "card_privateInfo", "card_info", "temp_key", "temp_iv", "card_key_iv", "card_internalkey"};
    public static final int SESSION_KEY_EMPTY = 102;
    public static final int SIGNATURE_FAIL = 101;
    public static final int UPDATE_CMD_FAIL = 107;
    public static List<String> RESERVED_FIELD_LIST = Arrays.asList(RESERVED_FIELD_NAMES);
    /**
     * Hex text of the IV and key, set together by parseAesKeyAndIv and read by processDevicePass
     * and writePersonalizeData; both stay null until a parse succeeds.
     */
    public String aesIv;
    public String aesKey;
    /**
     * aid, adfName and certificate are filled by setCardParams and read by personalizeApplet and
     * buildPersonalizeJson.
     */
    public String adfName;
    public String aid;
    public Certificate certificate;
    public String deviceId;
    public Context mContext;
    public LinkDevicePass mLinkDevicePass;
    public String passId;

    /**
     * Takes only the pass and device identity; card parameters arrive later through setCardParams.
     */
    public StandardCardWriteDataOperator(Context context, LinkDevicePass linkDevicePass, String passId, String deviceId) {
        super(context, null);
        this.mContext = context;
        this.mLinkDevicePass = linkDevicePass;
        this.passId = passId;
        this.deviceId = deviceId;
    }

    /** Stage key the caller logs under; it prefixes this operator's log name. */
    public String reportKey;

    public void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    @Override
    public String getOperatorName() {
        // With reportKey "bind" this returns "bind_StdCardWriteData"; a null or empty key gives
        // the bare name.
        return TextUtils.isEmpty(this.reportKey) ? "StdCardWriteData" : this.reportKey + "_StdCardWriteData";
    }

    /**
     * Runs the stages in a fixed order and returns at the first failure with its status code; the
     * key and IV parsed from the session key are passed to AesCbc.n in both the device pass step
     * and the applet field step, so parsing must come first.
     */
    public PassAccessResponseInfo writePersonalizeData(HmsSpServerPersonalizeResponse hmsSpServerPersonalizeResponse) {
        printLog("writePersonalizeData start for " + this.passId);
        PassAccessResponseInfo responseInfo = new PassAccessResponseInfo();
        if (!verifyResponseSignature(hmsSpServerPersonalizeResponse, this.deviceId)) {
            printLog("writePersonalizeData verifyResponseSignature fail");
            responseInfo.setStatusCode(SIGNATURE_FAIL);
            // On every path in this class, setCardId carries a readable outcome message, not a
            // card number.
            responseInfo.setCardId("writePersonalizeData verifyResponseSignature fail");
            return responseInfo;
        }
        printLog("writePersonalizeData verifyResponseSignature success");
        String encryptSessionKey = hmsSpServerPersonalizeResponse.getEncryptSessionKey();
        if (TextUtils.isEmpty(encryptSessionKey)) {
            printLog("writePersonalizeData fail encryptSessionKey is empty");
            responseInfo.setStatusCode(SESSION_KEY_EMPTY);
            responseInfo.setCardId("writePersonalizeData fail encryptSessionKey is empty");
            return responseInfo;
        } else if (!parseAesKeyAndIv(encryptSessionKey)) {
            printLog("writePersonalizeData parseAesKeyAndIv fail");
            responseInfo.setStatusCode(AES_PARSE_FAIL);
            responseInfo.setCardId("writePersonalizeData parseAesKeyAndIv fail");
            return responseInfo;
        } else {
            printLog("writePersonalizeData parseAesKeyAndIv success");
            String encryptDevicePass = hmsSpServerPersonalizeResponse.getEncryptDevicePass();
            // A null or empty device pass is skipped and does not fail; only a present one that
            // processDevicePass rejects stops the flow with 104.
            if (!TextUtils.isEmpty(encryptDevicePass) && !processDevicePass(encryptDevicePass)) {
                printLog("writePersonalizeData processDevicePass fail");
                responseInfo.setStatusCode(DEVICE_PASS_FAIL);
                responseInfo.setCardId("writePersonalizeData processDevicePass fail");
                return responseInfo;
            }
            // The applet fields arrive as Base64; toHexString turns them into hex (an empty string
            // if decoding fails) for AesCbc.n together with the key and IV bytes, and
            // personalizeApplet sets the final status in responseInfo.
            personalizeApplet(AesCbc.n(toHexString(hmsSpServerPersonalizeResponse.getEncryptAppletPersonalizeFields()), TlvUtil.hexStringToBytes(this.aesKey), TlvUtil.hexStringToBytes(this.aesIv)), responseInfo);
            return responseInfo;
        }
    }

    public final String selectDfName(AFLFile aflFile, String adfName) {
        String dfName = aflFile.getDfName();
        // Any nonzero result from adding the DF yields "". personalizeApplet then stops with status
        // 105.
        return aflFile.addReaderMatchValue(dfName, adfName) != 0 ? "" : dfName;
    }

    /**
     * Returns false for every field, so appendExtraFields stores values unchanged here; only an
     * override that returns true makes it add the length prefix.
     */
    public boolean isHexField(String fieldName) {
        return false;
    }

    /**
     * Copies every non-reserved key of cardParams into targetJson as a string; if cardParams is
     * not valid JSON, the error is logged and targetJson is left as it was.
     */
    public void appendExtraFields(String cardParams, JSONObject targetJson) {
        try {
            JSONObject paramsJson = new JSONObject(cardParams);
            Iterator<String> keys = paramsJson.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                if (!RESERVED_FIELD_LIST.contains(key)) {
                    String value = JSONHelper.getString(paramsJson, key);
                    if (isHexField(value == null ? key : key)) {
                        // prefix hex values with their byte length as a two-digit hex string
                        String lengthHex = HexByteHelper.intToHexString(value.length() / 2);
                        // Example: the value "A1B2C3" has 6 hex characters, so 3 bytes; if
                        // intToHexString gives "3", padding makes it "03" and "03A1B2C3" is
                        // stored.
                        if (lengthHex.length() == 1) {
                            lengthHex = "0" + lengthHex;
                        }
                        targetJson.put(key, lengthHex + value);
                    } else {
                        targetJson.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "[WhiteCard] appendExtraFieldsFromJson, cardParams invalid.");
        }
    }

    /**
     * Builds the data-file JSON sent with the update command; null fields give an empty object,
     * and a getter that returns null leaves its key out, because org.json's put removes the
     * mapping for a null value.
     */
    public JSONObject buildPersonalizeJson(AppletPersonalizeFields appletPersonalizeFields, AFLFile aflFile) {
        JSONObject personalizeJson = new JSONObject();
        if (appletPersonalizeFields == null) {
            return personalizeJson;
        }
        try {
            personalizeJson.put("Data_File_EF0E", appletPersonalizeFields.getDataFileEF0E());
            personalizeJson.put("Data_File_EF01", SpServerDataFetcher.buildCertificateHex(this.certificate));
            personalizeJson.put("Data_File_EF10", appletPersonalizeFields.getDataFileEF10());
            personalizeJson.put("Data_File_EF11", appletPersonalizeFields.getDataFileEF11());
            // Without an AFL file the Data_File_A0F9 entry is left out.
            if (aflFile != null) {
                personalizeJson.put("Data_File_A0F9", aflFile.toString());
            }
            personalizeJson.put("Data_File_EF02", appletPersonalizeFields.getDataFileEF02());
            personalizeJson.put("Data_File_EF03", appletPersonalizeFields.getDataFileEF03());
            personalizeJson.put("Data_File_EF04", appletPersonalizeFields.getDataFileEF04());
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "[WhiteCard]personalizeAppletStandard, personalizeJson invalid.");
        }
        return personalizeJson;
    }

    /**
     * Base64 text becomes bytes, the bytes become hex for decPassTransContent, its hex result
     * becomes bytes read as UTF-8 text, and that text is split in half; any failure returns false
     * and leaves aesKey and aesIv as they were.
     */
    public final boolean parseAesKeyAndIv(String encryptSessionKey) {
        byte[] sessionKeyBytes;
        try {
            sessionKeyBytes = Base64.decode(encryptSessionKey, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            LogC.error(LOG_TAG, "parseAesKeyAndIv decode encryptSessionKey error");
            return false;
        }
        String decryptedKeyIv;
        try {
            decryptedKeyIv = WalletTaManager.getInstance(this.mContext).decPassTransContent(HexByteHelper.byteArrayToHexString(sessionKeyBytes));
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(LOG_TAG, "parseAesKeyAndIv decrypt encryptSessionKey failed");
            return false;
        }
        String aesKeyIv;
        try {
            aesKeyIv = new String(TlvUtil.hexStringToBytes(decryptedKeyIv), "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogC.error(LOG_TAG, "parseAesKeyAndIv decode aesKeyIv failed");
            return false;
        }
        int length = aesKeyIv.length();
        if (length < MIN_AES_KEY_LENGTH) {
            LogC.error(LOG_TAG, "parseAesKeyAndIv aesKeyIv length is invalid");
            return false;
        }
        // first half is the AES key, second half the IV
        int half = length / 2;
        // Example: a 64-character string gives key characters 0 to 31 and IV characters 32 to 63;
        // an odd length such as 33 gives a 16-character key and a 17-character IV.
        this.aesKey = aesKeyIv.substring(0, half);
        this.aesIv = aesKeyIv.substring(half, length);
        return true;
    }

    /**
     * Parses the JSON into AppletPersonalizeFields, then sends create with key JSON and update
     * with data-file JSON on the selected DF; success sets 0, an empty DF sets 105, and a failed
     * create or update rolls back and sets 106 or 107.
     */
    public void personalizeApplet(String personalizeFieldsJson, PassAccessResponseInfo passAccessResponseInfo) {
        printLog("personalizeAppletStandard enter");
        // Gson returns null for a null or empty JSON string, which leads to the AES_PARSE_FAIL
        // branch below.
        AppletPersonalizeFields appletPersonalizeFields = new Gson().fromJson(personalizeFieldsJson, AppletPersonalizeFields.class);
        if (appletPersonalizeFields == null) {
            printLog("personalizeAppletStandard, personalize fields empty.");
            passAccessResponseInfo.setStatusCode(AES_PARSE_FAIL);
            passAccessResponseInfo.setCardId("personalizeAppletStandard personalize fields empty.");
            return;
        }
        JSONObject keyJson = new JSONObject();
        try {
            // The card key is sent under both WhiteCardKey_01 and Std_CardKey, and the temp key
            // under both WhiteCardKey_02 and Std_TempKey.
            keyJson.put("AppMaintenanceKey_WhiteCardKey_01", appletPersonalizeFields.getCardKey());
            keyJson.put("AppMaintenanceKey_WhiteCardKey_02", appletPersonalizeFields.getTempKey());
            keyJson.put("AppMaintenanceKey_Std_TempKey", appletPersonalizeFields.getTempKey());
            keyJson.put("AppMaintenanceKey_Std_InternalKey", appletPersonalizeFields.getInternalKey());
            keyJson.put("AppMaintenanceKey_Std_CardKey", appletPersonalizeFields.getCardKey());
        } catch (JSONException e) {
            printLog("personalizeAppletStandard, keyJson invalid.");
        }
        // selectDfName adds the DF to this AFL file, and the same object is later written into the
        // update and delete JSON as Data_File_A0F9.
        AFLFile aflFile = new AFLFile(this.mContext, this.aid, this.passId);
        String selectDfName = selectDfName(aflFile, this.adfName);
        if (StringUtil.isEmpty(selectDfName, true)) {
            printLog("personalizeAppletStandard, df is empty.");
            passAccessResponseInfo.setStatusCode(105);
            passAccessResponseInfo.setCardId("personalizeAppletStandard df is empty.");
            return;
        }
        String keyJsonString = keyJson.toString();
        boolean createSuccess = executeAppletCommand(this.aid, this.passId, this.adfName, selectDfName, "create", keyJsonString);
        // Update is sent only after create succeeds, so at most one of the two commands can fail.
        if (createSuccess) {
            String personalizeJsonString = buildPersonalizeJson(appletPersonalizeFields, aflFile).toString();
            if (executeAppletCommand(this.aid, this.passId, this.adfName, selectDfName, "update", personalizeJsonString)) {
                passAccessResponseInfo.setStatusCode(0);
                passAccessResponseInfo.setCardId("personalizeAppletStandard success");
                return;
            }
        }
        // roll back the created ADF when any step failed
        aflFile.removeByDf(selectDfName);
        deleteAdf(this.aid, this.passId, this.adfName, aflFile, selectDfName);
        String failMessage = createSuccess ? "personalizeAppletStandard update cmd fail" : "personalizeAppletStandard create cmd fail";
        printLog(failMessage);
        passAccessResponseInfo.setStatusCode(createSuccess ? UPDATE_CMD_FAIL : CREATE_CMD_FAIL);
        passAccessResponseInfo.setCardId(failMessage);
    }

    public final boolean processDevicePass(String encryptDevicePass) {
        // Needs aesKey and aesIv from parseAesKeyAndIv; the Base64 device pass is turned into hex
        // and passed with them to AesCbc.n, and that result, with the SP public key of
        // mLinkDevicePass, goes to isPassUpdated, whose answer is returned.
        boolean isPassUpdated = new ClaimWhiteCardOperator(this.mContext, null).isPassUpdated(AesCbc.n(toHexString(encryptDevicePass), TlvUtil.hexStringToBytes(this.aesKey), TlvUtil.hexStringToBytes(this.aesIv)), this.mLinkDevicePass.getSpPublickey());
        LogC.info(LOG_TAG, "processDevicePass resulut = " + isPassUpdated);
        return isPassUpdated;
    }

    /**
     * Sends a delete command for dfName carrying the current AFL text; returns true only when the
     * command succeeds, and false when it fails or the JSON cannot be built.
     */
    public final boolean deleteAdf(String aid, String passId, String adfName, AFLFile aflFile, String dfName) {
        JSONObject deleteJson = new JSONObject();
        try {
            deleteJson.put("Data_File_A0F9", aflFile.toString());
            if (executeAppletCommand(aid, passId, adfName, dfName, "delete", deleteJson.toString())) {
                LogC.infoWithFlag(LOG_TAG, "[WhiteCard] Write card failed, deleteADF: success.", false);
                return true;
            }
            return false;
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "[WhiteCard] Write card failed, deleteADF, AppMaintenanceKey_ADF_File_Name invalid.");
            return false;
        }
    }

    /**
     * Sends operType on the ADF dfName of the applet aid for the pass passNumber to the server and
     * runs the returned commands, as WriteWhiteCardOperator does for its own ADF writes.
     */
    public final boolean executeAppletCommand(String aid, String passType, String passNumber, String dfName,
            String operType, String params) {
        return new WriteWhiteCardOperator(this.mContext, null)
                .operateAdfData(aid, passType, passNumber, dfName, operType, params);
    }

    /** As above, for the applet as a whole (no ADF). */
    public final boolean executeAppletCommand(String aid, String passType, String passNumber, String operType,
            String params) {
        return new WriteWhiteCardOperator(this.mContext, null)
                .operateAppletData(aid, passType, passNumber, operType, params);
    }

    /**
     * Must be called before writePersonalizeData: personalizeApplet reads aid and adfName, and
     * buildPersonalizeJson turns certificate into Data_File_EF01.
     */
    public void setCardParams(String aid, String adfName, Certificate certificate) {
        this.aid = aid;
        this.adfName = adfName;
        this.certificate = certificate;
    }

    /**
     * Decodes Base64 without line wrapping and renders the bytes as hex; invalid Base64 is logged
     * and returns an empty string, so no exception reaches the caller.
     */
    public final String toHexString(String base64Data) {
        try {
            return HexByteHelper.byteArrayToHexString(Base64.decode(base64Data, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlag(LOG_TAG, "toHexString decode error", false);
            return "";
        }
    }

    /**
     * The signed text joins the three encrypted fields in a fixed order, e.g.
     * encryptAppletPersonalizeFields=A&encryptDevicePass=B&encryptSessionKey=C, before
     * CommonUtil.getSignContent; a null field appears as the text "null". The check uses the SP
     * public key of mLinkDevicePass and a flag from RSAControlUtil for this pass.
     */
    public final boolean verifyResponseSignature(HmsSpServerPersonalizeResponse hmsSpServerPersonalizeResponse, String deviceId) {
        LogC.infoWithFlag(LOG_TAG, "verifyResponseSignature enter", false);
        String signContent = CommonUtil.getSignContent("encryptAppletPersonalizeFields=" + hmsSpServerPersonalizeResponse.getEncryptAppletPersonalizeFields() + "&encryptDevicePass=" + hmsSpServerPersonalizeResponse.getEncryptDevicePass() + "&encryptSessionKey=" + hmsSpServerPersonalizeResponse.getEncryptSessionKey());
        return RSAUtils.doCheck(signContent, hmsSpServerPersonalizeResponse.getSignature(), this.mLinkDevicePass.getSpPublickey(), RSAControlUtil.isPassTypeAllowed(this.mContext, this.passId));
    }
}
