/*
 * Builds the JSON body of the "nfc.delete.card" request. Callers fill the public fields directly
 * or through setters, and may optionally apply the bypass defaults or an encrypted client pass.
 * getDataJson then passes the caller's header and this object to buildDataJson. That method writes
 * a set of field values plus a fixed reason, a fixed tsmChannel and a timestamp requestId. The SPI
 * mode is whatever spiMode holds rather than a derived value, and
 * NullifyPayDeleteAllDevicesCardRequest reuses these fields with its own body and command.
 */
package com.huawei.nfc.request;

import com.huawei.pay.util.FingerUtil;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.bankcard.server.request.BankCardCommonRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销卡请求参数
 *
 */
public class NullifyCUPCardRequest extends BankCardCommonRequest {
    /**
     * The clientPass value that applyBypassDefaults writes.
     */
    public static final String BYPASS_PASS = "bypass";

    public static final String TAG = "NullifyCUPCardRequest";

    public static final String VERIFY_MODE_CARD = "1";

    public static final String VERIFY_MODE_SINGLE = "4";

    public static final String VERIFY_MODE_ACCOUNT = "3";

    public String terminal;

    public String source;

    public String phoneManufacturer;

    public String deviceModel;

    public String reserved;

    public String imei;

    public String romVersion;

    public String cardRefId;

    public String cardNo;

    public int channel;

    public String authCode;

    public String appletAid;

    public String clientVersion;

    public String phoneNumber;

    public String hwMpanId;

    public String clientPass;

    public String clientPassType;

    public String deleteType;

    public String seChipManuFacturer;

    public boolean forceDelete;

    /**
     * Returned as is by getCommonRequestSpiMode; it stays 0 unless setSpiMode is called.
     */
    public int spiMode;

    public String version;

    public String extraInfo;

    public String passCode;

    public String rollbackFlag;

    public String keyVersion;

    public String petalpayBindId;

    public String verifyToken;

    public String bindMode;

    /**
     * Returns null at once for a null header. Otherwise every value is read from the argument,
     * which getDataJson sets to this.
     */
    public final JSONObject buildDataJson(JSONObject headerJson,
            NullifyCUPCardRequest nullifyCUPCardRequest) {
        if (headerJson == null) {
            return null;
        }

        LogC.debug(TAG, "createDataStr headerStr : " + headerJson.toString(), true);

        JSONObject nullifyCUPCardRequestJson = null;
        nullifyCUPCardRequestJson = new JSONObject();

        try {

            // Keys whose value is null, such as an unset petalpayBindId, version, cardRefId or
            // hwMpanId, are dropped by org.json's put instead of being sent as JSON null.
            nullifyCUPCardRequestJson.put("petalpayBindId", nullifyCUPCardRequest.getPetalpayBindId());
            nullifyCUPCardRequestJson.put("version", nullifyCUPCardRequest.getVersion());
            nullifyCUPCardRequestJson.put("header", headerJson);
            nullifyCUPCardRequestJson.put("cplc", nullifyCUPCardRequest.getCplc());
            // reason and tsmChannel are the same constants on every request, whatever the fields
            // hold.
            nullifyCUPCardRequestJson.put("reason", "USER_DELETION");
            nullifyCUPCardRequestJson.put("cardRefId", nullifyCUPCardRequest.getCardRefId());
            nullifyCUPCardRequestJson.put("tsmChannel", 2);
            // requestId is the millisecond clock as decimal text, so requests built in the same
            // millisecond get equal ids.
            nullifyCUPCardRequestJson.put("requestId", "" + System.currentTimeMillis());
            nullifyCUPCardRequestJson.put("source", nullifyCUPCardRequest.getSource());
            nullifyCUPCardRequestJson.put("appletAid", nullifyCUPCardRequest.getAppletAid());
            nullifyCUPCardRequestJson.put("clientPass", nullifyCUPCardRequest.getClientPass());
            nullifyCUPCardRequestJson
                    .put("clientPassType", nullifyCUPCardRequest.getClientPassType());
            // Always present because forceDelete is a primitive boolean: it is sent as false when
            // never set.
            nullifyCUPCardRequestJson.put("isForceDelete", nullifyCUPCardRequest.isForceDelete());
            nullifyCUPCardRequestJson.put("hwMpanId", nullifyCUPCardRequest.getHwMpanId());

            // Unlike the keys above, deleteType and rollbackFlag are added only when
            // StringUtil.isEmpty(value, true) returns false.
            if (!StringUtil.isEmpty(nullifyCUPCardRequest.getDeleteType(), true)) {
                nullifyCUPCardRequestJson
                        .put("deleteType", nullifyCUPCardRequest.getDeleteType());
            }
            if (!StringUtil.isEmpty(nullifyCUPCardRequest.rollbackFlag, true)) {
                nullifyCUPCardRequestJson.put("rollbackFlag", nullifyCUPCardRequest.rollbackFlag);
            }

        } catch (JSONException e) {
            // On JSONException the whole object is discarded and null is returned, never a partial
            // body.
            nullifyCUPCardRequestJson = null;
            LogC.error(TAG, "createDataStr, params invalid.", false);
        }
        return nullifyCUPCardRequestJson;
    }

    public String getPassCode() {
        return passCode;
    }

    public String getDeleteType() {
        return deleteType;
    }

    public int getSpiMode() {
        return this.spiMode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getAuthCode() {
        return this.authCode;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    @Override
    public int getCommonRequestSpiMode() {
        // Returns whatever setSpiMode stored, 0 by default, with no lookup by card brand.
        return getSpiMode();
    }

    @Override
    public JSONObject getDataJson(JSONObject headerJson) {
        return buildDataJson(headerJson, this);
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getHwMpanId() {
        return hwMpanId;
    }

    public String getImei() {
        return this.imei;
    }

    public String getPhoneManufacturer() {
        return this.phoneManufacturer;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    /** Marks the deletion as the rollback of a failed card add; sent only when set. */
    public void setRollbackFlag(String rollbackFlag) {
        this.rollbackFlag = rollbackFlag;
    }

    /** Gives the request a fresh transaction id, as a newly built request gets. */
    public void initSrcTransactionId() {
        setSrcTransactionID(Generator.generateTimestampId());
    }

    @Override
    public String getRequestCmd() {
        // NullifyPayDeleteAllDevicesCardRequest overrides this with its own command.
        return "nfc.delete.card";
    }

    public String getReserved() {
        return this.reserved;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public String getSeChipManuFacturer() {
        return this.seChipManuFacturer;
    }

    public String getSource() {
        return this.source;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public String getVersion() {
        return this.version;
    }

    public String getKeyVersion() {
        return this.keyVersion;
    }

    public String getPetalpayBindId() {
        return this.petalpayBindId;
    }
    public String getVerifyToken() {
        return this.verifyToken;
    }

    public String getBindMode() {
        return this.bindMode;
    }

    public int getChannel() {
        return channel;
    }

    public boolean isForceDelete() {
        return forceDelete;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setHwMpanId(String hwMpanId) {
        this.hwMpanId = hwMpanId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPhoneManufacturer(String phoneManufacturer) {
        this.phoneManufacturer = phoneManufacturer;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setSeChipManuFacturer(String seChipManuFacturer) {
        this.seChipManuFacturer = seChipManuFacturer;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Overwrites clientPass, clientPassType and version in one step; these are the values
     * buildDataJson sends under the same keys. A later setEncryptedClientPass or setVersion
     * replaces the matching values again, so the last call wins.
     */
    public void applyBypassDefaults() {
        this.clientPass = BYPASS_PASS;
        this.clientPassType = "pass";
        this.version = "V1";
    }

    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

    /**
     * Derives both clientPassType and clientPass from the same cardType code through FingerUtil,
     * so the pair stays matched. The raw clientPass argument is not stored; only what
     * buildSignDataByCode returns is kept.
     */
    public void setEncryptedClientPass(String clientPass, int cardType) {
        this.clientPassType = FingerUtil.getTypeByCode(cardType);
        this.clientPass = FingerUtil.buildSignDataByCode(clientPass, cardType);
    }

    public void setDeleteType(String deleteType) {
        this.deleteType = deleteType;
    }

    /**
     * Fills forceDelete, which buildDataJson sends under the key "isForceDelete".
     */
    public void setForceDelete(boolean isForceDelete) {
        this.forceDelete = isForceDelete;
    }

    public void setSpiMode(int spiMode) {
        this.spiMode = spiMode;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setKeyVersion(String keyVersion) {
        this.keyVersion = keyVersion;
    }

    public void setPetalpayBindId(String petalpayBindId) {
        this.petalpayBindId = petalpayBindId;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public void setBindMode(String bindMode) {
        this.bindMode = bindMode;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
