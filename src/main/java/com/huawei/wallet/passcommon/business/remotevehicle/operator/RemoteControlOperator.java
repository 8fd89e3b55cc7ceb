/*
 * Runs remote vehicle commands for car-key passes and turns the vehicle status the server reports
 * into a RemoteVehicleInfo for the caller. A per-pass-type configuration is parsed into three
 * shared maps. It comes from the pass's local reserve data, or else from an asynchronous server
 * dictionary query. It must be loaded, for example through getOperatorList, before
 * controlVehicleStatus can build a request. Control and status-sync calls each get a remote number
 * and hand it to queryRkeResult. That method polls the result on the calling thread and reports
 * through callbackVehicleInfo, which decodes the remote-control JSON with the read and on/off
 * rules. Per-remote-number interrupt flags let a new command or reset cancel running polls, and a
 * per-pass cache keeps the last full status so that single-operation results can update it.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.operator;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.RemoteCarKeyViewHianalyticsUtil;
import com.huawei.wallet.passcommon.business.interaction.server.response.QueryRkeResultResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.RemoteVehicleControlResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.SyncVehicleStatusResponse;
import com.huawei.wallet.passcommon.business.remotevehicle.constants.RemoteCarConstants;
import com.huawei.wallet.passcommon.business.remotevehicle.data.OperatorInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteMultipleData;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteOperatorData;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteReadValue;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteRequestInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteVehicleInfo;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControlOperator {

    public static final String TAG = "RemoteControlOperator";
    /**
     * Shared instance built lazily by getInstance; volatile so the double-checked lock there
     * publishes a fully constructed object.
     */
    public static volatile RemoteControlOperator instance;
    public final Context context;
    /**
     * Per pass type, the parsed "valueList" rules that say where each status key is read in the
     * remote-control JSON and how it is converted; filled or removed by parsePassTypeDict and
     * dropped by clearConfig.
     */
    public final Map<String, List<RemoteReadValue>> readValueMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Per pass type, the parsed "operatorList" entries: operator key, request key and on/off
     * request values, request mode, label and the ON/OFF mapping used by getOnOrOffValue.
     */
    public final Map<String, List<RemoteOperatorData>> operatorDataMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Per pass type, the parsed "multipleList" condition queries, matched to an operator by its
     * label when that operator's request mode is "multiple".
     */
    public final Map<String, List<RemoteMultipleData>> multipleDataMap = Collections.synchronizedMap(new HashMap<>());
    public final RemoteCarKeyOperator carKeyOperator;
    /**
     * Last decoded vehicle status per pass id: replaced whole when a status query (openKey 0)
     * succeeds and changed field by field after single operations, so callbacks receive the same
     * mutable object each time.
     */
    public final Map<String, RemoteVehicleInfo> vehicleInfoMap = new ConcurrentHashMap<>();
    /**
     * Polling state per remote number: false while queryRkeResult is polling it, true once
     * markAllInterrupted has cancelled it; isInterrupted removes cancelled entries.
     */
    public final Map<String, Boolean> interruptFlags = new ConcurrentHashMap<>();
    /**
     * Per pass id, the time in milliseconds of the last certificate-success handling, used to skip
     * repeated pass reports within ten seconds.
     */
    public final Map<String, Long> lastReportTimes = new ConcurrentHashMap<>();

    /**
     * Each instance builds its own RemoteCarKeyOperator and its own caches; only instances
     * obtained through getInstance share state.
     */
    public RemoteControlOperator(Context context) {
        this.context = context;
        this.carKeyOperator = new RemoteCarKeyOperator(context);
    }

    /**
     * Double-checked locking: the unsynchronized read avoids locking once the instance exists, and
     * the second check inside the lock stops two threads from both creating one.
     */
    public static RemoteControlOperator getInstance() {
        LogC.infoWithFlag(TAG, "RemoteControlOperator.getInstance executed", false);
        if (instance == null) {
            synchronized (RemoteControlOperator.class) {
                if (instance == null) {
                    instance = new RemoteControlOperator(BaseCommonContext.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Deletes the pass through the pass manager with a user-delete reason and logs only the
     * returned result; it is run on a worker thread when certificate application returns 1007.
     */
    public static void deleteExpiredRemoteCarKey(String passType, String passId) {
        LogC.info(TAG, "delete expired remote car key result:"
                + new IPassManagerImpl().deleteWhiteCardLegacyWithFlag(passType, passId, false,
                        new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD")));
    }

    /**
     * Sets the flag of every tracked remote number to true, so each running queryRkeResult loop
     * stops at its next check without calling its callback; polls started afterwards register a
     * fresh false flag and are unaffected.
     */
    public final void markAllInterrupted() {
        if (this.interruptFlags.size() <= 0) {
            return;
        }
        for (Map.Entry<String, Boolean> entry : this.interruptFlags.entrySet()) {
            entry.setValue(true);
        }
    }

    /**
     * Cancels all running polls and forgets report times, so the next certificate success for any
     * pass is reported again.
     */
    public void reset() {
        markAllInterrupted();
        Map<String, Long> map = this.lastReportTimes;
        if (map != null) {
            map.clear();
        }
    }

    /**
     * Any parse failure, including malformed or null input, is logged and yields null, so callers
     * test for null as well as for an empty object.
     */
    public final JSONObject stringToJsonObject(String value) {
        try {
            return new JSONObject(value);
        } catch (JSONException jsonException) {
            LogC.info(TAG, "stringToJSONObject JSONException");
            return null;
        } catch (Exception e) {
            LogC.info(TAG, "stringToJSONObject Exception");
            return null;
        }
    }

    /**
     * openKey selects how the result is used: 0 rebuilds and caches the whole status, 3 returns
     * the cached status unchanged, and 1, 2, 4, 5, 6 and 7 refresh one field of the cached status.
     * Every failure calls onFail and then onError with the server error info, which may be null.
     */
    public final void callbackVehicleInfo(String passType, String passId, QueryRkeResultResponse queryRkeResultResponse, int openKey, RemoteCarKeyControlCallback remoteCarKeyControlCallback, boolean isSuccess) {
        LogC.info(TAG, "callbackVehicleInfo() enter");
        if (remoteCarKeyControlCallback == null) {
            LogC.info(TAG, "callbackVehicleInfo callback is null");
            return;
        }
        ErrorInfo errorInfo = null;
        if (queryRkeResultResponse != null) {
            errorInfo = queryRkeResultResponse.getErrorInfo();
        }
        if (!isSuccess) {
            remoteCarKeyControlCallback.onFail();
            remoteCarKeyControlCallback.onError(errorInfo);
            LogC.info(TAG, "callbackVehicleInfo failed");
            return;
        }
        RemoteVehicleInfo vehicleInfo = null;
        String remoteControl = queryRkeResultResponse == null ? null : queryRkeResultResponse.getRemoteControl();
        // Find-car results carry no status to decode, so the cached info is returned even when
        // remoteControl is empty; without a prior status query there is no cache and the caller
        // gets a failure.
        if (openKey == 3) {
            if (this.vehicleInfoMap.containsKey(passId)) {
                vehicleInfo = this.vehicleInfoMap.get(passId);
            }
        } else if (!TextUtils.isEmpty(remoteControl)) {
            // A full status query decodes every field and replaces the cache for this pass id.
            if (openKey == 0) {
                vehicleInfo = getVehicleInfo(passType, passId, remoteControl);
                this.vehicleInfoMap.put(passId, vehicleInfo);
            } else {
                // A single operation only refreshes its own field on the cached object. If no
                // status query has cached info for this pass yet, vehicleInfo stays null and the
                // failure path below runs; an openKey outside the listed values returns the cache
                // unchanged.
                vehicleInfo = this.vehicleInfoMap.get(passId);
                if (vehicleInfo != null) {
                    if (openKey != 1) {
                        if (openKey != 2) {
                            if (openKey != 4) {
                                if (openKey != 5) {
                                    if (openKey != 6) {
                                        if (openKey == 7) {
                                            vehicleInfo.setAirCoolStatus(getRemoteControlValue(passType, "AIR_COOL_STATUS", remoteControl));
                                        }
                                    } else {
                                        vehicleInfo.setAirWarmStatus(getRemoteControlValue(passType, "AIR_WARM_STATUS", remoteControl));
                                    }
                                } else {
                                    vehicleInfo.setTrunkStatus(getRemoteControlValue(passType, "TRUNK_STATUS", remoteControl));
                                }
                            } else {
                                vehicleInfo.setAirStatus(getRemoteControlValue(passType, "AIR_STATUS", remoteControl));
                            }
                        } else {
                            vehicleInfo.setWindowStatus(getRemoteControlValue(passType, "WINDOW_STATUS", remoteControl));
                        }
                    } else {
                        vehicleInfo.setLockStatus(getRemoteControlValue(passType, "LOCK_STATUS", remoteControl));
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("callbackVehicleInfo is null : ");
        sb.append(vehicleInfo == null);
        LogC.info(TAG, sb.toString());
        // Reached with null when there is no cache for openKey 3, or when remoteControl is empty
        // for any other key.
        if (vehicleInfo == null) {
            remoteCarKeyControlCallback.onFail();
            remoteCarKeyControlCallback.onError(errorInfo);
            return;
        }
        remoteCarKeyControlCallback.onSuccess(vehicleInfo);
    }

    /**
     * An empty pass type clears the configuration of all pass types; otherwise only that type's
     * three entries are removed, so the next initRemoteControlConfig reloads them.
     */
    public void clearConfig(String passType) {
        if (TextUtils.isEmpty(passType)) {
            this.readValueMap.clear();
            this.operatorDataMap.clear();
            this.multipleDataMap.clear();
            return;
        }
        this.readValueMap.remove(passType);
        this.operatorDataMap.remove(passType);
        this.multipleDataMap.remove(passType);
    }

    /**
     * Sends one operation (operatorKey 1 to 7) to the vehicle and then polls its result through
     * queryRkeResult, which calls the callback; it blocks the calling thread through the network
     * calls and polling.
     */
    public void controlVehicleStatus(String srcPassType, String passId, final int operatorKey, boolean isOpen, RemoteCarKeyControlCallback remoteCarKeyControlCallback) {
        String remoteNumber;
        LogC.info(TAG, "controlVehicleStatus passType : " + srcPassType + ", operatorKey : " + operatorKey + ", " + isOpen);
        // Keys outside 1..7 return at once without calling the callback; key 0 is the status query
        // used by queryVehicleStatus.
        if (operatorKey < 1 || operatorKey > 7) {
            return;
        }
        RemoteRequestInfo requestInfo = getRequestInfo(srcPassType, "", operatorKey, isOpen);
        // An empty request key means the configuration for this operator is not loaded or no
        // multiple-mode condition matched; the method returns without calling the callback.
        if (TextUtils.isEmpty(requestInfo.getRequestKey())) {
            LogC.info(TAG, "controlVehicleStatus requestKey is empty");
            return;
        }

        // Cancels every poll still running, so only the newest command's result reaches a
        // callback.
        markAllInterrupted();

        // The vehicle id is read from the pass stored under the resolved pass type, falling back
        // to the source type, while server calls keep using srcPassType.
        String passType = CarKeyUtil.getPassTypeBySrcPassType(this.context, srcPassType, passId);
        String passTypeUsed = TextUtils.isEmpty(passType) ? srcPassType : passType;
        String vehicleId = WhiteCardUtils.getCommonFieldValue(WhiteCardUtils.getPassDataField(passTypeUsed, passId), "vehicleId");

        RemoteVehicleControlResponse vehicleControlResponse = this.carKeyOperator.remoteVehicleControl(
            srcPassType, passId, vehicleId, requestInfo.getRequestKey(), requestInfo.getRequestValue());

        // With no response there is no remote number, so queryRkeResult is called with an empty
        // one and reports failure to the callback at once.
        if (vehicleControlResponse == null) {
            LogC.error(TAG, "controlVehicleStatus RemoteVehicleControlResponse is null");
            queryRkeResult(srcPassType, passId, "", operatorKey, remoteCarKeyControlCallback);
            return;
        }

        // Return code 1008 is handled as a certificate error: the certificate is applied for, and
        // on success the same command is sent exactly once more.
        if (vehicleControlResponse.getReturnCode() == 1008) {
            LogC.error(TAG, "controlVehicleStatus() certificate error, apply certificate....");

            CardServerBaseResponse applyCertResponse = this.carKeyOperator.applyCertificate(srcPassType, passId, vehicleId);
            if (applyCertResponse.getReturnCode() == 0) {
                LogC.error(TAG, "controlVehicleStatus() apply certificate success, control car again...");
                vehicleControlResponse = carKeyOperator.remoteVehicleControl(srcPassType, passId, vehicleId, requestInfo.getRequestKey(), requestInfo.getRequestValue());
            }
        }
        // Only a zero return code yields a remote number; any other outcome passes an empty one,
        // which queryRkeResult turns into an immediate failure callback.
        int returnCode = vehicleControlResponse == null ? -1 : vehicleControlResponse.getReturnCode();
        if (vehicleControlResponse != null && vehicleControlResponse.getReturnCode() == 0) {
            remoteNumber = vehicleControlResponse.getRemoteNumber();
        } else {
            remoteNumber = "";
        }

        LogC.info(TAG, "controlVehicleStatus(), control result : code = " + returnCode + ", remoteNumber = " + remoteNumber);
        queryRkeResult(srcPassType, passId, remoteNumber, operatorKey, remoteCarKeyControlCallback);
    }

    /**
     * Returns the position of the first part exactly equal to targetValue, or -1 for empty input
     * or no match; for example "k1|k2" split on "\\|" with target "k2" gives 1.
     */
    public final int findValueIndex(String value, String split, String targetValue) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        String[] valueArr = value.split(split);
        for (int i = 0; i < valueArr.length; i++) {
            if (TextUtils.equals(targetValue, valueArr[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Follows a '#'-separated key path through nested JSON objects.
     */
    public final Object getJsonValue(JSONObject jsonObject, String key) {
        JSONObject jsonObject2 = jsonObject;
        Object valueObject = null;
        try {
            // Segments are applied in order and a missing segment is skipped; for {"a":{"b":"5"}}
            // and key "a#b", "a" moves into the inner object and "b" yields "5". When "a" is
            // absent, "b" is looked up in the outer object instead.
            for (String temp : key.split("#")) {
                if (jsonObject2.has(temp)) {
                    valueObject = jsonObject2.get(temp);
                    // The lookup only descends when the value prints as a JSON object; otherwise
                    // later segments are still searched in the current object.
                    if (PassUtil.isJsonObjectString(valueObject.toString())) {
                        jsonObject2 = (JSONObject) valueObject;
                    }
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "getJsonValue JSONException");
        }
        return valueObject;
    }

    /**
     * Returns the first multiple-mode entry whose label equals opeLabel, or null when the pass
     * type has no such list or entry.
     */
    public final RemoteMultipleData findMultipleData(String passType, String opeLabel) {
        if (!this.multipleDataMap.containsKey(passType)) {
            return null;
        }
        List<RemoteMultipleData> dataList = this.multipleDataMap.get(passType);
        if (dataList == null) {
            return null;
        }
        for (RemoteMultipleData data : dataList) {
            if (TextUtils.equals(data.getOpeLabel(), opeLabel)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Evaluates a "condition:result" query; returns the result when the condition holds, else an empty string.
     */
    public final String getMultipleResult(String passType, String queryInfo, String remoteControl) {
        // Only the first two ':'-separated parts are used. For "AIR_STATUS=!0:AC_OFF", the air
        // status read from remoteControl is compared with 0, and "AC_OFF" is returned only when it
        // differs.
        String[] queryArr = queryInfo.split(":");
        if (queryArr.length < 2) {
            LogC.info(TAG, "getMultipleResult is error!");
            return "";
        }
        String queryExp = queryArr[0];
        String queryResult = queryArr[1];
        // "=!" is checked before ">=" and "=="; only its right side is an integer literal, and a
        // non-numeric literal throws NumberFormatException out of this method.
        if (queryExp.contains("=!")) {
            String[] expArr = queryExp.split("=!");
            int leftValue = getRemoteControlValue(passType, expArr[0], remoteControl);
            int rightValue = Integer.parseInt(expArr[1]);
            if (leftValue == rightValue) {
                LogC.info(TAG, "leftValue == rightValue");
                return "";
            }
        } else if (queryExp.contains(">=")) {
            String[] expArr2 = queryExp.split(">=");
            int leftValue2 = getRemoteControlValue(passType, expArr2[0], remoteControl);
            int rightValue2 = getRemoteControlValue(passType, expArr2[1], remoteControl);
            if (leftValue2 < rightValue2) {
                LogC.info(TAG, "leftValue < rightValue");
                return "";
            }
        } else if (queryExp.contains("==")) {
            String[] expArr3 = queryExp.split("==");
            int leftValue3 = getRemoteControlValue(passType, expArr3[0], remoteControl);
            int rightValue3 = getRemoteControlValue(passType, expArr3[1], remoteControl);
            if (leftValue3 != rightValue3) {
                LogC.info(TAG, "leftValue != rightValue");
                return "";
            }
        } else {
            // A query with none of the three operators never matches.
            return "";
        }
        return queryResult;
    }

    /**
     * Maps a decoded value through the operator's "ON:x|OFF:y" rule. Example: readOn "2", value
     * read 2, operator ON/OFF value "ON:1|OFF:0", isOpen true gives 1; with readOn "!2" the rule
     * fires only when the value read is not 2.
     */
    public final int getOnOrOffValue(String passType, String readKey, int valueRet, String openOrCloseExp, boolean isOpen) {
        if (TextUtils.isEmpty(openOrCloseExp)) {
            return valueRet;
        }
        // A leading '!' means the rule applies when the read value differs from the given one
        boolean hasExcept = openOrCloseExp.startsWith("!");
        // An unparsable number falls back to valueRet itself, so a plain expression then always
        // matches and a "!" expression never does.
        int value = StringUtil.parseIntOrDefault(hasExcept ? openOrCloseExp.substring(1) : openOrCloseExp, valueRet);
        StringBuilder sb = new StringBuilder();
        sb.append("getOnOrOffValue valueRet : ");
        sb.append(valueRet);
        sb.append(", value : ");
        sb.append(value);
        LogC.info(TAG, sb.toString());
        // The status key is translated to the operator key whose ON/OFF rule applies; keys missing
        // from that table and operators with no rule leave the value unchanged.
        if (!RemoteCarConstants.STATUS_INDEX_MAP.containsKey(readKey)) {
            LogC.info(TAG, "getOnOrOffValue no readKey");
            return valueRet;
        }
        int oprKey = RemoteCarConstants.STATUS_INDEX_MAP.get(readKey).intValue();
        RemoteOperatorData data = findOperatorData(passType, oprKey);
        if (data == null) {
            LogC.info(TAG, "getOnOrOffValue operatorData is null oprKey : " + oprKey);
            return valueRet;
        }
        String onOffValueExp = data.getOpeValue();
        if (TextUtils.isEmpty(onOffValueExp)) {
            return valueRet;
        }
        // The rule fires on a match without "!" or on a mismatch with "!"; otherwise valueRet
        // passes through.
        if ((valueRet != value && hasExcept) || (valueRet == value && !hasExcept)) {
            // Only ON entries count when isOpen is true and only OFF entries otherwise; if several
            // match, the last one wins, and an unparsable number keeps the previous value.
            for (String str : onOffValueExp.split("\\|")) {
                if (isOpen && str.startsWith("ON:")) {
                    valueRet = StringUtil.parseIntOrDefault(str.substring(3), valueRet);
                } else if (!isOpen && str.startsWith("OFF:")) {
                    valueRet = StringUtil.parseIntOrDefault(str.substring(4), valueRet);
                }
            }
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("getOnOrOffValue valueRet : ");
        sb2.append(valueRet);

        LogC.info(TAG, sb2.toString());
        return valueRet;
    }

    /**
     * Returns the first operator entry with the given key, or null when the pass type has no
     * operator list or no such entry.
     */
    public final RemoteOperatorData findOperatorData(String passType, int opeKey) {
        if (!this.operatorDataMap.containsKey(passType)) {
            return null;
        }
        List<RemoteOperatorData> dataList = this.operatorDataMap.get(passType);
        if (dataList == null) {
            return null;
        }
        for (RemoteOperatorData data : dataList) {
            if (data.getOpeKey() == opeKey) {
                return data;
            }
        }
        return null;
    }

    /**
     * Triggers loading of the configuration first. If it has to come from the server dictionary,
     * that query is asynchronous, so this call can return an empty list and a later call sees the
     * parsed operators.
     */
    public List<OperatorInfo> getOperatorList(String passType) {
        List<OperatorInfo> operatorInfoList = new ArrayList<>();
        initRemoteControlConfig(passType);
        if (!this.operatorDataMap.containsKey(passType)) {
            return operatorInfoList;
        }
        List<RemoteOperatorData> dataList = this.operatorDataMap.get(passType);
        if (dataList != null) {
            for (RemoteOperatorData data : dataList) {
                operatorInfoList.add(new OperatorInfo(data.getOpeKey(), data.getOpeValue()));
            }
        }
        return operatorInfoList;
    }

    /**
     * Returns the first read rule whose key equals readKey, or null.
     */
    public final RemoteReadValue findReadValue(String passType, String readKey) {
        if (!this.readValueMap.containsKey(passType)) {
            return null;
        }
        List<RemoteReadValue> dataList = this.readValueMap.get(passType);
        if (dataList != null) {
            for (RemoteReadValue data : dataList) {
                if (TextUtils.equals(data.getReadKey(), readKey)) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Decodes one status value: the read rule lists '|'-separated JSON paths, each string found is
     * converted by the read type, and the result goes through the readOn and then the readOff
     * mapping. Empty input, a missing rule or unparsable JSON gives 0.
     */
    public int getRemoteControlValue(String passType, String readKey, String remoteControl) {
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(readKey) || TextUtils.isEmpty(remoteControl)) {
            LogC.info(TAG, "getRemoteControlValue is empty");
            return 0;
        }
        JSONObject jsonObject = stringToJsonObject(remoteControl);
        if (jsonObject == null || jsonObject.length() == 0) {
            LogC.info(TAG, "getRemoteControlValue remote control is null");
            return 0;
        }
        RemoteReadValue readValue = findReadValue(passType, readKey);
        if (readValue != null && !TextUtils.isEmpty(readValue.getReadValue())) {
            String[] valueArr = readValue.getReadValue().split("\\|");
            int valueRet = 0;
            int value = 0;
            String str = "";
            for (String valueKey : valueArr) {
                Object valueObject = getJsonValue(jsonObject, valueKey);
                // Only string values are read; numbers, booleans, nested objects and the marker
                // "Invalid" are skipped and leave valueRet as it is.
                if (valueObject instanceof String) {
                    str = (String) valueObject;
                    if (TextUtils.equals("Invalid", str)) {
                        continue;
                    } else {
                        try {
                            if (TextUtils.equals("StoD", readValue.getReadType())) {
                                // "StoD" rounds by adding 0.5 and truncating, so "12.6" gives 13
                                // and "12.4" gives 12; unknown read types count as 0 and an
                                // unparsable string is skipped.
                                value = (int) (Double.parseDouble(str) + 0.5d);
                            } else if (TextUtils.equals("StoI", readValue.getReadType())) {
                                value = Integer.parseInt(str);
                            } else {
                                value = 0;
                            }
                            // In SUM mode all paths add up, for example "30" and "12" give 42;
                            // otherwise the last readable path wins.
                            if (isSumType(readValue)) {
                                valueRet += value;
                            } else {
                                valueRet = value;
                            }
                        } catch (NumberFormatException e1) {
                            LogC.error(TAG, "getRemoteControlValue NumberFormatException ");
                        }
                    }
                }
            }
            LogC.info(TAG, "getRemoteControlValue readKey : " + readKey + ", valueRet : " + valueRet);
            // The OFF mapping is only tried when the ON mapping left the value unchanged, so a
            // value cannot be mapped twice.
            int afterValue = getOnOrOffValue(passType, readKey, valueRet, readValue.getReadOn(), true);
            return valueRet == afterValue ? getOnOrOffValue(passType, readKey, afterValue, readValue.getReadOff(), false) : afterValue;
        }
        LogC.info(TAG, "getRemoteControlValue readValue is null");
        return 0;
    }

    /**
     * Builds the request key and value for one operator. In the default mode it takes the
     * operator's request key with its on or off value. In "multiple" mode a condition query
     * chooses the key, and an empty result means no request can be sent.
     */
    public RemoteRequestInfo getRequestInfo(String passType, String remoteControl, int opeKey, boolean isOpen) {
        RemoteRequestInfo requestInfo = new RemoteRequestInfo();
        RemoteOperatorData operatorData = findOperatorData(passType, opeKey);
        if (operatorData == null) {
            LogC.info(TAG, "getRequestInfo data is null");
            return requestInfo;
        }
        if (TextUtils.equals("multiple", operatorData.getReqMode())) {
            RemoteMultipleData multipleData = findMultipleData(passType, operatorData.getOpeLabel());
            if (multipleData == null) {
                LogC.info(TAG, "getRequestInfo multipleData is null");
                return requestInfo;
            }
            String queryInfo = isOpen ? multipleData.getQueryOn() : multipleData.getQueryOff();
            String reqValue = isOpen ? operatorData.getReqOn() : operatorData.getReqOff();
            if (TextUtils.isEmpty(queryInfo)) {
                LogC.info(TAG, "getRequestInfo queryInfo is empty");
                return requestInfo;
            }
            // The first query whose condition holds decides. Its key is found in the operator's
            // '|'-separated request keys, and the value at the same position is taken from the on
            // or off values: keys "k1|k2", values "v1|v2" and result "k2" give "v2".
            for (String query : queryInfo.split("\\|")) {
                String requestKey = getMultipleResult(passType, query, remoteControl);
                if (!TextUtils.isEmpty(requestKey)) {
                    String requestValue = getSplitPart(reqValue, "\\|",
                                               findValueIndex(operatorData.getReqKey(), "\\|", requestKey));
                    // A key with no matching value leaves the request empty, yet the search still
                    // stops at this first matching query.
                    if (!TextUtils.isEmpty(requestValue)) {
                        requestInfo.setRequestKey(requestKey);
                        requestInfo.setRequestValue(requestValue);
                    }
                    return requestInfo;
                }
            }
            return requestInfo;
        }
        // The default mode has no conditions: the on or off value is chosen by isOpen alone.
        requestInfo.setRequestKey(operatorData.getReqKey());
        requestInfo.setRequestValue(isOpen ? operatorData.getReqOn() : operatorData.getReqOff());
        return requestInfo;
    }

    /**
     * Returns "" when the index is past the last part.
     */
    public final String getSplitPart(String requestValue, String valueSplit, int i) {
        String[] str = requestValue.split(valueSplit);
        return str.length > i ? str[i] : "";
    }

    /**
     * Decodes every status field from one remote-control JSON. On empty or unparsable input it
     * returns an object with no pass type, pass id or status set, which callbackVehicleInfo still
     * caches and reports as a success.
     */
    public RemoteVehicleInfo getVehicleInfo(String passType, String passId, String remoteControl) {
        RemoteVehicleInfo remoteVehicleInfo = new RemoteVehicleInfo();
        JSONObject jsonObject = stringToJsonObject(remoteControl);
        if (jsonObject == null || jsonObject.length() == 0) {
            LogC.info(TAG, "getVehicleInfo remoteControl is empty");
            return remoteVehicleInfo;
        }
        remoteVehicleInfo.setPassType(passType);
        remoteVehicleInfo.setPassId(passId);
        remoteVehicleInfo.setSearchStatus(0);
        remoteVehicleInfo.setAirStatus(getRemoteControlValue(passType, "AIR_STATUS", remoteControl));
        remoteVehicleInfo.setLockStatus(getRemoteControlValue(passType, "LOCK_STATUS", remoteControl));
        remoteVehicleInfo.setTrunkStatus(getRemoteControlValue(passType, "TRUNK_STATUS", remoteControl));
        remoteVehicleInfo.setBatteryPower(getRemoteControlValue(passType, "BATTERY_POWER", remoteControl));
        remoteVehicleInfo.setWindowStatus(getRemoteControlValue(passType, "WINDOW_STATUS", remoteControl));
        remoteVehicleInfo.setRangeRemaining(getRemoteControlValue(passType, "RANGE_REMAINING", remoteControl));
        remoteVehicleInfo.setAirWarmStatus(getRemoteControlValue(passType, "AIR_WARM_STATUS", remoteControl));
        remoteVehicleInfo.setAirCoolStatus(getRemoteControlValue(passType, "AIR_COOL_STATUS", remoteControl));
        return remoteVehicleInfo;
    }

    /**
     * Loads the configuration once per pass type. Local reserve data is tried first, and the
     * server dictionary query is the fallback. Both the operator and the read-value lists must be
     * present for it to count as loaded.
     */
    public void initRemoteControlConfig(String passType) {
        LogC.info(TAG, "initRemoteControlConfig srcPassType : " + passType);
        if (this.operatorDataMap.containsKey(passType) && this.readValueMap.containsKey(passType)) {
            LogC.info(TAG, "initRemoteControlConfig is init");
            return;
        }
        // The reserve JSON stored for the pass type may carry the configuration in its car control
        // command field.
        PassTableExpandDBInfo passTableExpandDbInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passType);
        if (passTableExpandDbInfo != null) {
            ReserveInfo reserveInfo = PassUtil.jsonToObject(passTableExpandDbInfo.getReserve(), ReserveInfo.class);
            if (reserveInfo != null) {
                parsePassTypeDict(passType, reserveInfo.getCarCtrCommand());
            }
        }
        // Checked again because the reserve data may be missing or may lack one of the two
        // required lists.
        if (this.operatorDataMap.containsKey(passType) && this.readValueMap.containsKey(passType)) {
            LogC.info(TAG, "initRemoteControlConfig get reserve success");
            return;
        }
        // The item name is "RemoteControl_" followed by the pass type. The result is parsed on the
        // callback's thread, after this method has returned.
        DefaultQueryDicsRequest queryDicsRequest = new DefaultQueryDicsRequest();
        queryDicsRequest.setDicName("RemoteControl");
        queryDicsRequest.setItemName("RemoteControl_" + passType);
        PortDicsManager.getInstance(this.context).asyncQueryDics(queryDicsRequest, new QueryDicsResponseCallback() {

            @Override
            public void onFail(int errorCode) {
                LogC.info(RemoteControlOperator.TAG, "initRemoteControlConfig onFail");
            }

            @Override
            public void onSuccess(Object obj, int errorCode) {
                LogC.info(RemoteControlOperator.TAG, "initRemoteControlConfig onSuccess");
                if (obj instanceof String) {
                    RemoteControlOperator.this.parsePassTypeDict(passType, (String) obj);
                }
            }
        });
    }

    /**
     * Returns true when the query for this remote number has been cancelled or has no tracking entry.
     */
    public final boolean isInterrupted(String remoteNumber) {
        if (!this.interruptFlags.containsKey(remoteNumber)) {
            return true;
        }
        // A false flag means the poll is still active; a true flag is removed here, so each
        // cancellation is observed once and later checks see the missing entry as interrupted too.
        if (!Boolean.TRUE.equals(this.interruptFlags.get(remoteNumber))) {
            return false;
        }
        this.interruptFlags.remove(remoteNumber);
        return true;
    }

    /**
     * Read rules whose mode is "SUM" add up all their paths instead of keeping the last one.
     */
    public final boolean isSumType(RemoteReadValue readValue) {
        return TextUtils.equals("SUM", readValue.getReadMode());
    }

    /**
     * Replaces the three configuration lists for passType from a JSON object with optional
     * "operatorList", "valueList" and "multipleList" arrays; a missing array removes that list, so
     * an old entry is not kept.
     */
    public void parsePassTypeDict(String passType, String passDict) {
        if (TextUtils.isEmpty(passDict)) {
            LogC.info(TAG, "parsePassTypeDict passDict is null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(passDict);
            if (jsonObject.has("operatorList")) {
                List<RemoteOperatorData> operatorData = (List) new Gson().fromJson(jsonObject.getJSONArray("operatorList")
                                                               .toString(), new TypeToken<List<RemoteOperatorData>>() {
                }.getType());
                this.operatorDataMap.put(passType, operatorData);
            } else {
                this.operatorDataMap.remove(passType);
            }
            if (jsonObject.has("valueList")) {
                List<RemoteReadValue> readValue = (List) new Gson().fromJson(jsonObject.getJSONArray("valueList")
                                                       .toString(), new TypeToken<List<RemoteReadValue>>() {
                }.getType());
                this.readValueMap.put(passType, readValue);
            } else {
                this.readValueMap.remove(passType);
            }
            if (jsonObject.has("multipleList")) {
                List<RemoteMultipleData> multipleData = (List) new Gson().fromJson(jsonObject.getJSONArray("multipleList")
                                                             .toString(), new TypeToken<List<RemoteMultipleData>>() {
                }.getType());
                this.multipleDataMap.put(passType, multipleData);
                return;
            }
            this.multipleDataMap.remove(passType);
        } catch (JSONException e) {
            LogC.error(TAG, "parsePassTypeDict JSONException");
        } catch (Exception e2) {
            LogC.info(TAG, "parsePassTypeDict Exception");
        }
    }

    /**
     * Polls the result of one remote command on the calling thread until the server reports
     * success or failure, the attempts run out, or a newer command cancels it. Each outcome except
     * cancellation and InterruptedException ends with exactly one callbackVehicleInfo call.
     */
    public final void queryRkeResult(String passType, String passId, String remoteNumber, int operatorKey, RemoteCarKeyControlCallback remoteCarKeyControlCallback) {
        long queryRkeInterval;
        int fastQueryCount;
        LogC.info(TAG, "queryRkeResult remoteNumber=" + remoteNumber);
        // No remote number means the command or sync already failed; the failure callback is made
        // without polling.
        if (TextUtils.isEmpty(remoteNumber)) {
            callbackVehicleInfo(passType, passId, (QueryRkeResultResponse) null, 0, remoteCarKeyControlCallback, false);
            return;
        }
        try {
            PassTableExpandDBInfo passTableExpandDbInfo = new FetchPassTypeIdManager(this.context).getPassTypeIdInfo(passType);
            // Defaults of 100 ms between fast polls and 20 fast polls apply unless the pass's
            // reserve data gives positive values.
            queryRkeInterval = 100;
            fastQueryCount = 20;
            if (passTableExpandDbInfo != null) {
                ReserveInfo reserveInfo = PassUtil.jsonToObject(passTableExpandDbInfo.getReserve(), ReserveInfo.class);
                if (!(reserveInfo == null || reserveInfo.getQueryRkeInterval() <= 0)) {
                    queryRkeInterval = reserveInfo.getQueryRkeInterval();
                }
                if (!(reserveInfo == null || reserveInfo.getFastQueryCount() <= 0)) {
                    fastQueryCount = reserveInfo.getFastQueryCount();
                }
            }
            LogC.info(TAG, "queryRkeResult QueryRkeInterval = " + queryRkeInterval + ", fastCount = " + fastQueryCount);
            // fast polls first, then 17 slow polls every 3 seconds
            int count = fastQueryCount + 17;
            boolean isQueryCommand = operatorKey == 0;
            // Registers this remote number as active before polling, so markAllInterrupted can
            // cancel it. With the defaults, count starts at 37: after each decrement, counts 36
            // down to 17 sleep 100 ms and counts 16 down to 0 sleep 3 s, about 53 seconds of
            // sleeping over 37 queries.
            this.interruptFlags.put(remoteNumber, false);
            do {
                LogC.info(TAG, "queryRkeResult start, count = " + count);
                // Checked before and after each query, so a command cancelled while the server
                // call was in flight sends no callback.
                if (isInterrupted(remoteNumber)) {
                    LogC.info(TAG, "queryRkeResult remoteNumber interrupts : " + remoteNumber);
                    return;
                }
                count--;
                QueryRkeResultResponse queryRkeResult = this.carKeyOperator.queryRkeResult(passType, passId, remoteNumber);
                if (isInterrupted(remoteNumber)) {
                    LogC.info(TAG, "queryRkeResult is query rke interrupts");
                    return;
                } else if (queryRkeResult == null) {
                    LogC.error(TAG, "queryRkeResult response is empty");
                    // A missing response ends polling at once and falls through to the failure
                    // callback below.
                    break;
                } else if (queryRkeResult.getReturnCode() != 0) {
                    LogC.error(TAG, "queryRkeResult(), hw server return error! ReturnCode=" + queryRkeResult.getReturnCode());
                    // A server error is retried, using the same fast-then-slow pacing as an
                    // unfinished result.
                    Thread.sleep(count >= 17 ? queryRkeInterval : 3000);
                } else {
                    String rkeResult = queryRkeResult.getRkeResult();
                    String remoteControl = queryRkeResult.getRemoteControl();
                    // A find-car command succeeds on rkeResult "0" alone, because it returns no
                    // status JSON.
                    if ("0".equals(queryRkeResult.getRkeResult()) && operatorKey == 3) {
                        LogC.info(TAG, "queryRkeResult, find car success!");
                        reportRkeResult(isQueryCommand, passType, passId, remoteNumber, queryRkeResult, true);
                        callbackVehicleInfo(passType, passId, queryRkeResult, operatorKey, remoteCarKeyControlCallback, true);
                        return;
                    } else if ("0".equals(rkeResult) && !TextUtils.isEmpty(remoteControl)) {
                        LogC.info(TAG, "queryRkeResult success!");
                        reportRkeResult(isQueryCommand, passType, passId, remoteNumber, queryRkeResult, true);
                        callbackVehicleInfo(passType, passId, queryRkeResult, operatorKey, remoteCarKeyControlCallback, true);
                        return;
                    } else if (!TextUtils.isEmpty(rkeResult) && !"0".equals(rkeResult)) {
                        LogC.info(TAG, "queryRkeResult rkeResult : " + rkeResult + ", remoteNumber: " + remoteNumber + ", errList is empty: " + TextUtils.isEmpty(queryRkeResult.getErrList()));
                        reportRkeResult(isQueryCommand, passType, passId, remoteNumber, queryRkeResult, false);
                        callbackVehicleInfo(passType, passId, queryRkeResult, operatorKey, remoteCarKeyControlCallback, false);
                        return;
                    } else if (count >= 17) {
                        Thread.sleep(queryRkeInterval);
                    } else {
                        Thread.sleep(3000);
                    }
                }
            } while (count > 0);
            // Attempts ran out or the response was missing; the failure callback is made only if
            // the poll was not cancelled meanwhile.
            if (!isInterrupted(remoteNumber)) {
                LogC.info(TAG, "queryRkeResult error! remoteNumber=" + remoteNumber);
                callbackVehicleInfo(passType, passId, (QueryRkeResultResponse) null, operatorKey, remoteCarKeyControlCallback, false);
            }
        } catch (InterruptedException e) {
            LogC.error(TAG, "queryRkeResult InterruptedException");
        }
    }

    /**
     * Asks the server for a status sync, uses the returned vehicle message as the remote number,
     * and polls with operator key 0, so a success rebuilds and caches the full status.
     */
    public void queryVehicleStatus(String passType, String passId, RemoteCarKeyControlCallback remoteCarKeyControlCallback) {
        String remoteNumber;
        LogC.info(TAG, "queryVehicleStatus passType : " + passType);
        SyncVehicleStatusResponse syncVehicleStatusResponse = this.carKeyOperator.syncVehicleStatus(passType, passId, "async");

        if (syncVehicleStatusResponse == null || syncVehicleStatusResponse.getReturnCode() != 0) {
            remoteNumber = "";
        } else {
            remoteNumber = syncVehicleStatusResponse.getVehicleMessage();
        }

        // The outcome is sent to analytics under the resolved pass type before polling starts; an
        // empty remote number then yields an immediate failure callback.
        int returnCode = syncVehicleStatusResponse == null ? -1 : syncVehicleStatusResponse.returnCode;
        RemoteCarKeyViewHianalyticsUtil.onReportBoth(CarKeyUtil.getPassTypeBySrcPassType(this.context, passType, passId), passId, "Wallet_312", "3102", "0",
                "queryVehicleStatus result,returnCode is " + returnCode + ",remoteNumber is " + remoteNumber);
        queryRkeResult(passType, passId, remoteNumber, 0, remoteCarKeyControlCallback);
    }

    /**
     * Applies for the remote-control certificate of a pass. The pass data and its fields must
     * exist, and any TA card found for the fixed wallet id must belong to the signed-in user; each
     * failed check reports to analytics and calls onFail.
     */
    public void remoteApplyCertificate(String passType, String passId, RemoteCarKeyControlCallback remoteCarKeyControlCallback) {
        String srcPassType = passType;
        LogC.info(TAG, "remoteApplyCertificate(), passType = " + passType);
        PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(passType, passId);
        if (passDataInfo == null) {
            LogC.info(TAG, "remoteApplyCertificate passDataInfo is null");
            RemoteCarKeyViewHianalyticsUtil.onReportBoth(passType, passId, "Wallet_311", "3101", "-1", "remoteApplyCertificate passDataInfo is null");
            if (remoteCarKeyControlCallback != null) {
                remoteCarKeyControlCallback.onFail();
            }
            return;
        }
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField == null) {
            LogC.info(TAG, "remoteApplyCertificate passDataField is null");
            RemoteCarKeyViewHianalyticsUtil.onReportBoth(passType, passId, "Wallet_311", "3101", "-1", "remoteApplyCertificate passDataField is null");
            if (remoteCarKeyControlCallback != null) {
                remoteCarKeyControlCallback.onFail();
            }
            return;
        }
        BaseCardInfo taCardInfo = WalletTaManager.getInstance(this.context).queryCardByWalletId("A00000086849434345444B7631");
        String userId = AccountManager.getInstance().getUserId(this.context);
        // Having no TA card is allowed; only a card owned by another user stops the application.
        if (!(taCardInfo == null || TextUtils.equals(userId, taCardInfo.getUserId()))) {
            LogC.error(TAG, "remoteApplyCertificate taCardInfo userid is not current user");
            RemoteCarKeyViewHianalyticsUtil.onReportBoth(passType, passId, "Wallet_311", "3101", "-1", "remoteApplyCertificate taCardInfo userid is not current user");
            if (remoteCarKeyControlCallback != null) {
                remoteCarKeyControlCallback.onFail();
            }
            return;
        }
        String vehicleId = WhiteCardUtils.getCommonFieldValue(passDataField, "vehicleId");
        // The server call uses the source pass type stored with the pass when it is found, while
        // the TA update and pass report use passType.
        PassDBInfo passDBInfo = OverseaWhiteCardUtils.getPassDBInfo(this.context, passType, passId);
        if (passDBInfo != null) {
            srcPassType = passDBInfo.getSrcPassTypeIdentifier();
        }
        CardServerBaseResponse response = this.carKeyOperator.applyCertificate(srcPassType, passId, vehicleId);
        LogC.info(TAG, "remoteApplyCertificate response : " + response.returnCode);
        RemoteCarKeyViewHianalyticsUtil.onReportBoth(srcPassType, passId, "Wallet_311", "3101", "0",
                "applyCertificate returnCode is " + response.returnCode + ", returnDesc is " + response.returnDesc);
        int returnCode = response.returnCode;
        // On success the method records a per-pass success flag, updates the TA entry and sets the
        // matching TA card to status 2. It then refreshes the car key info, sends the throttled
        // pass report and calls onSuccess with null.
        if (returnCode == 0) {
            BaseSharedPreferences preferences = UserCenterPreferences.getInstance(this.context);
            preferences.putBoolean("remoteCarKeyApplySuccess_" + passId, true);
            PassResponseInfo passResponseInfo = new ClaimWhiteCardOperator(this.context, null)
                .updateTA("A00000086849434345444B7631", passType, passId, "false");
            TACardInfo taCardInfo2 = WalletTaManager.getInstance(this.context).queryCardByWalletId("A00000086849434345444B7631");
            if (taCardInfo2 != null && TextUtils.equals(taCardInfo2.getPassId(), passId)) {
                taCardInfo2.setCardStatus(2);
                WalletTaManager.getInstance(this.context).updateCardInfo(taCardInfo2);
            }
            StringBuilder sb = new StringBuilder();
            sb.append("applySuccess updateTA result code=");
            sb.append(passResponseInfo.getPassReturnCode());
            sb.append(", passType=");
            sb.append(passType);
            sb.append(", passId=");
            sb.append(PassUtil.maskMiddle(passId));
            LogC.info(TAG, sb.toString());
            RemoteCarKeyViewHianalyticsUtil.onReportBoth(srcPassType, passId, "Wallet_311", "3101", "0",
                    "applySuccess updateTA result code is " + passResponseInfo.getPassReturnCode());
            RemoteCarKeyOperator.updateICCECarKeyInfo(this.context, passId);
            // The lock makes the check and the update of one pass's time a single step. Handling
            // at 0 s, 6 s and 12 s reports only the first time, because the time is updated even
            // when the report is skipped.
            synchronized (this.lastReportTimes) {
                long nowTime = new Date().getTime();
                boolean isLessReportTime = false;
                if (this.lastReportTimes.containsKey(passId) && nowTime - this.lastReportTimes.get(passId).longValue() < 10000L) {
                    isLessReportTime = true;
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append("remoteApplyCertificate, report time is < 2000ms is ");
                sb2.append(isLessReportTime);
                RemoteCarKeyViewHianalyticsUtil.onReportBoth(srcPassType, passId, "Wallet_311", "3101", "0", sb2.toString());
                if (isLessReportTime) {
                    LogC.info(TAG, "remoteApplyCertificate, report time is < 2000ms");
                } else {
                    PassReportManager passReportManager = new PassReportManager(this.context);
                    passReportManager.setDefaultPassType(srcPassType);
                    passReportManager.setSerialNumber(passId);
                    passReportManager.reportByPass(passType, passId, 3, 0);
                }
                this.lastReportTimes.put(passId, nowTime);
            }
            if (remoteCarKeyControlCallback != null) {
                remoteCarKeyControlCallback.onSuccess(null);
            }
            return;
        }
        // For return code 1007 the pass is deleted as an expired car key on a worker thread, and
        // the caller gets onFail straight away.
        if (returnCode == 1007) {
            LogC.info(TAG, "delete expired remote car key passId:" + PassUtil.maskMiddle(passId));
            ThreadPoolFactory.executeByType(10010, TAG, "deleteExpiredRemoteCarKey", new Runnable() {
                @Override
                public void run() {
                    deleteExpiredRemoteCarKey(passType, passId);
                }
            });
        }
        if (remoteCarKeyControlCallback != null) {
            remoteCarKeyControlCallback.onFail();
        }
    }

    /**
     * Sends the poll outcome to analytics: status queries (operator key 0) and control commands
     * use different event ids and codes, and a null response sends nothing.
     */
    public final void reportRkeResult(boolean isQueryCommand, String passType, String passId, String remoteNumber, QueryRkeResultResponse queryRkeResult, boolean isSuccess) {
        String eventCode;
        if (queryRkeResult == null) {
            return;
        }
        String eventId = isQueryCommand ? "Wallet_312" : "Wallet_313";
        if (isQueryCommand) {
            eventCode = "3102";
        } else {
            eventCode = "3103";
        }
        RemoteCarKeyViewHianalyticsUtil.onReportBoth(CarKeyUtil.getPassTypeBySrcPassType(this.context, passType, passId), passId, eventId, eventCode, isSuccess ? "0" : "-1",
                "reportRkeResult, Code is " + queryRkeResult.returnCode + ",remoteNumber is " + remoteNumber + ", RkeResult is " + queryRkeResult.getRkeResult() + ",Errlist is empty:" + TextUtils.isEmpty(queryRkeResult.getErrList()));
    }
}
