/*
 * Connects cards held in the TA and secure element with credential passes of type
 * "hwpass.type.credential.hmspublic" kept in the pass database. Open user and device ids come from
 * a server once per pass type and are cached in UserCenterPreferences, and the lookup, apply,
 * activate-auth and clear-cache methods read them from that cache. Applying a credential follows
 * the reserve info generate type: an OCR path adds a private card and downloads the pass it
 * returns, while a server path signs a request with the applet and sends it. Recovery starts when
 * the shared recoverCondition completes: old cards get credentials, and then each active
 * credential row is recovered in turn under RECOVER_LOCK while a latch waits for the
 * support-business callback. Inactivation deletes or marks local cards whose credential row is in
 * state 3, which the logs treat as expired.
 */
package com.huawei.wallet.passcommon.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.impl.QuerySupportBusinessTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.CardIdentityAppendInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.LinkDevicePass;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassAddResultInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.accesscard.logic.operator.ClaimAccessCardOperator;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.interaction.server.PassCardServer;
import com.huawei.wallet.passcommon.business.interaction.server.entity.OpenCardIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.entity.UserDeviceIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPrivateCardRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.CheckDeviceParameterRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.ClearActivateCacheRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetActivateAuthRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetOpenIdRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.QueryNewCredentialRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPrivateCardResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.CheckDeviceParameterResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.ClearActivateCacheResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetActivateAuthResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetOpenIdResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.AddPrivateCardTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.ClearActivateCacheTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetActivateAuthTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetOpenIdTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.QueryNewCredentialTask;
import com.huawei.wallet.passcommon.business.whitecard.WhiteCardActivator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static helpers only, except that getInstance and getCredential work through the instance
 * field appContext.
 */
public class WhiteCardCredentialUtils {
    public static final int STATE_ZERO = 0;

    public static final int STATE_ONE = 1;

    public static final String TAG = "WhiteCardCredentialUtils";

    /**
     * Has the same text as the preference key that the recover task in initRecoverCondition sets
     * to true before its work and back to false after it. That code writes the literal string, not
     * this constant.
     */
    public static final String RECOVER_STATUS_START_KEY = "recover_status_start";

    /**
     * This prefix plus a pass type (or spId) forms the preference key of the cached open device
     * id. fetchOpenId writes the key, and getOpenDeviceId, listAppendInfos, findPassByReaderId and
     * getAppendInfoWithSavedDevice read it.
     */
    public static final String OPEN_DEVICE_ID_KEY_PREFIX = "WALLET_OPEN_DEVICE_ID_";

    /**
     * This prefix plus spId forms the preference key of the cached open user id. fetchOpenId
     * writes it together with the device id key, so one successful fetch fills both keys.
     */
    public static final String OPEN_USER_ID_KEY_PREFIX = "WALLET_OPEN_USER_ID_";

    /**
     * The dictionary group that buildPassDataInfo and applyCredentialFromOcr pass to
     * getOcrCardConfigValue when they read the credential pass type, class id and issuer id.
     */
    public static final String CONFIG_GROUP_WALLET_BASE = "WalletWalletBase";

    public static final int NO_VALUE = -1;

    public static final int NO_RESULT = -1;

    public static final String FLAG_NO = "0";

    public static final String FLAG_YES = "1";

    public static final String VALUE_YES = "yes";

    public static final String VALUE_NO = "no";

    /**
     * Has the same text as the dictionary key that the getOcrCardConfigValue calls in this class
     * pass as a literal.
     */
    public static final String DEFAULT_CARD_CONFIG_GROUP = "DefaultCardContants";

    /**
     * The values of the reserve info credential generate type. applyCredential sends "1" to the
     * OCR path and "2" to the server path, and isSupportCredential treats "0" as unsupported.
     */
    public static final String GEN_TYPE_NONE = "0";

    public static final String GEN_TYPE_OCR = "1";

    public static final String GEN_TYPE_SERVER = "2";

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    public static final int MODE_FOUR = 4;

    /**
     * The preference key under which QuerySupportBusinessCallback caches the processed
     * support-business string. Once the key is set, the cached value is used in place of any
     * freshly queried string.
     */
    public static final String SUPPORT_BUSINESS_KEY = "credential_support_business";

    /**
     * Has the same text as the literal record selector that readCertificate uses for campus pass
     * types.
     */
    public static final String CAMPUS_SCENE_CODE = "1008";

    /**
     * Guards the lazy creation of recoverCondition, so that concurrent callers of
     * initRecoverCondition build a single MultiCondition.
     */
    public static final byte[] INIT_LOCK = new byte[0];

    /**
     * recoverOneCredential holds this lock across the activation check and the latch wait, so
     * cards recover one at a time even when several threads call it.
     */
    public static final byte[] RECOVER_LOCK = new byte[0];

    /**
     * Null until initRecoverCondition runs, and null again after clearRecoverCondition. The next
     * notifyRecoverCondition then builds a new one.
     */
    public static MultiCondition recoverCondition;

    public static CardIdentityAppendInfo getAppendInfoWithSavedDevice(String passType, String passId, Context context) {
        // Uses the open device id cached for passType. When nothing is cached, the lookup runs
        // with "" and no fetch is made from the server.
        return getAppendInfoByDevice(passType, passId, UserCenterPreferences.getInstance(context).getString(OPEN_DEVICE_ID_KEY_PREFIX + passType, ""));
    }

    public static CardIdentityAppendInfo getAppendInfoByDevice(String passType, String passId, String openDeviceId) {
        // When any step fails, the method returns an empty CardIdentityAppendInfo and never null:
        // a missing credential row, empty append text, or JSON that PassUtil cannot map all give
        // the same empty object. Callers therefore cannot tell these cases apart from a record
        // that simply has no fields set.
        PassDBInfo passDBInfoByCredential = new IPassManagerImpl().getPassDBInfoByCredential(passType, passId, openDeviceId, 1);
        if (passDBInfoByCredential == null) {
            LogC.e(TAG, "passDBInfo is null");
            return new CardIdentityAppendInfo();
        }
        String credentialCardIdentityAppendInfo = passDBInfoByCredential.getCredentialCardIdentityAppendInfo();
        if (TextUtils.isEmpty(credentialCardIdentityAppendInfo)) {
            LogC.e(TAG, "appendInfo is null");
            return new CardIdentityAppendInfo();
        }
        // The append info is stored on the credential row as JSON text, so it is mapped back into
        // an object here.
        CardIdentityAppendInfo cardIdentityAppendInfo = PassUtil.jsonToObject(credentialCardIdentityAppendInfo, CardIdentityAppendInfo.class);
        if (cardIdentityAppendInfo != null) {
            return cardIdentityAppendInfo;
        }
        LogC.e(TAG, "cardIdentityAppendInfo is null");
        return new CardIdentityAppendInfo();
    }

    /**
     * Collects the append info of every pass of passType by matching each pass with its credential
     * row under the cached device id. A pass with no row, or with append info that cannot be
     * parsed, is skipped, so the list can be shorter than the pass list, or empty.
     */
    public static List<CardIdentityAppendInfo> listAppendInfos(String passType, Context context) {
        List<CardIdentityAppendInfo> arrayList = new ArrayList<>();
        String openDeviceId = UserCenterPreferences.getInstance(context).getString(OPEN_DEVICE_ID_KEY_PREFIX + passType, "");
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        // One database lookup runs per pass, so the cost grows with the number of passes of this
        // type.
        for (IPassData iPassData : iPassManagerImpl.getPassDataListByPassType(passType)) {
            PassDBInfo passDBInfoByCredential = iPassManagerImpl.getPassDBInfoByCredential(passType, iPassData.getPassId(), openDeviceId, 1);
            if (passDBInfoByCredential == null) {
                LogC.i(TAG, "passDBInfoByCredential is null", false);
            } else {
                CardIdentityAppendInfo cardIdentityAppendInfo = PassUtil.jsonToObject(passDBInfoByCredential.getCredentialCardIdentityAppendInfo(), CardIdentityAppendInfo.class);
                if (cardIdentityAppendInfo == null) {
                    LogC.i(TAG, "cardIdentityAppendInfo is null", false);
                } else {
                    arrayList.add(cardIdentityAppendInfo);
                }
            }
        }
        return arrayList;
    }

    /**
     * 从卡片文件中读取证书
     *
     * @param context  上下文
     * @param aid      aid
     * @param passType passType
     * @param passId   passId
     * @param afl      文件标识
     * @return 证书
     */
    public static Certificate readCertificate(Context context, String aid, String passType, String passId, String afl) {
        AFLFile aFLFile = new AFLFile(context, aid, passType);
        // The record selector comes from the AFL file entry for passId. For campus package types
        // the fixed "1008" selector is used instead, and the AFL file is not consulted.
        String readFileData = PassCardApduUtils.readFileData(context, aid, 0, 2048, CampusPassTypeUtil.isCampusPackage(passType) ? "1008" : aFLFile.getValueByPassId(passId), afl);
        if (TextUtils.isEmpty(readFileData)) {
            LogC.e(TAG, "[Credential] ef01Str is empty");
            return null;
        }
        // The applet returns hex. The hex is turned into bytes, those bytes are read as UTF-8, and
        // the text is parsed as a Certificate JSON object. Malformed JSON gives null instead of an
        // exception.
        byte[] hexStringToBytes = HexByteHelper.hexToBytes(readFileData);
        try {
            return new Gson().fromJson(new String(hexStringToBytes, "utf-8"), Certificate.class);
        } catch (UnsupportedEncodingException e) {
            LogC.e(TAG, "hexStr to String failed");
            return null;
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "JsonSyntaxException");
            return null;
        }
    }

    /**
     * 读取文件数据，前128个字符与其余部分分别构成证书
     *
     * @param context   上下文
     * @param aid       aid
     * @param afl       文件标识
     * @param recordNum 读取长度
     * @return 证书
     */
    public static Certificate readRsaCertificate(Context context, String aid, String afl, int recordNum) {
        // A null result or one shorter than 128 characters gives null. For example,
        // a 200-character result gives a 128-character first part and a 72-character second part.
        String readFileData = PassCardApduUtils.readFileData(context, aid, 0, recordNum, afl);
        if (readFileData == null || readFileData.length() < 128) {
            LogC.e(TAG, "[Credential] ef02Str is too short");
            return null;
        }
        String substring = readFileData.substring(128);
        return new Certificate(readFileData.substring(0, 128), substring);
    }

    /**
     * If the lookup URL ends with needReplace, that text is replaced by urlPath. Otherwise urlPath
     * is appended. For example, "base/app/gateway" with "/api/v1/client/newcred" gives
     * "base/api/v1/client/newcred". String.replace changes every occurrence, not just the suffix.
     * The client query is always appended last. No lookup URL gives null.
     */
    public static String buildServerUrl(Context context, String urlPath, String serverName, String needReplace) {
        String grsUrl;
        // The path and server name are first mapped to a service name, and that service name
        // chooses the base URL.
        String mapServiceName = AddressNameMgr.getInstance().mapServiceName(urlPath, serverName);
        String grsUrl2 = AddressNameMgr.getInstance().getGrsUrl(context, mapServiceName);
        if (grsUrl2 == null) {
            return null;
        }
        // An empty base URL skips the replacement, so the result is just urlPath followed by the
        // client query.
        if (!TextUtils.isEmpty(grsUrl2) && grsUrl2.endsWith(needReplace)) {
            grsUrl = grsUrl2.replace(needReplace, urlPath);
        } else {
            grsUrl = grsUrl2 + urlPath;
        }
        // The client query is appended after the path on both branches. For example,
        // "base/app/gateway" and "/api/v1/client/getopenid" give "base/api/v1/client/getopenid"
        // followed by the client query.
        return grsUrl + AddressNameMgr.getClientQuery();
    }

    /**
     * Reads a dictionary value as a JSON array of objects. It returns the value of field from the
     * first object whose "type" equals type and whose field is non-empty. For example,
     * [{"type":"credential","issuerId":""},{"type":"credential","issuerId":"x"}] with field
     * "issuerId" gives "x". When nothing matches, the result is "".
     */
    public static String getOcrCardConfigValue(String group, String key, String type, String field) {
        LogC.i(TAG, "[Credential] getOCRCardConfig enter", false);
        String dicDataSync = GetDicUtil.getDicDataSync(group, key);
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        JSONArray jSONArray;
        // Data that does not parse as a JSON array is treated as an empty array, so the method
        // returns "".
        try {
            jSONArray = new JSONArray(dicDataSync);
        } catch (JSONException e) {
            LogC.i(TAG, "[Credential] getOCRCardConfig JSONException", false);
            jSONArray = new JSONArray();
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            arrayList.add(jSONArray.optJSONObject(i));
        }
        for (JSONObject jSONObject : arrayList) {
            try {
                // getString throws JSONException when "type" or the field is missing. The catch
                // below skips that object and moves on to the next one, so one bad entry does not
                // stop the search.
                if (type.equals(jSONObject.getString("type")) && !TextUtils.isEmpty(jSONObject.getString(field))) {
                    return jSONObject.getString(field);
                }
            } catch (JSONException e) {
                LogC.w(TAG, "[Credential] getOCRCardConfig JSONException", false);
            } catch (NumberFormatException e) {
                LogC.w(TAG, "[Credential] getOCRCardConfig NumberFormatException", false);
            }
        }
        return "";
    }

    public static String getOpenDeviceId(Context context, String spId) {
        String openDeviceId = UserCenterPreferences.getInstance(context).getString(OPEN_DEVICE_ID_KEY_PREFIX + spId, "");
        // An empty spId returns the cached value, normally "", without a network call. A non-empty
        // cached id is returned as it is.
        if (TextUtils.isEmpty(spId) || !TextUtils.isEmpty(openDeviceId)) {
            return openDeviceId;
        }
        LogC.info(TAG, "[Credential] openDeviceId is not in sp.");
        // On a cache miss it fetches both ids. A successful fetch caches both, so a later
        // getOpenUserId for the same spId needs no request.
        GetOpenIdResponse fetchOpenId = fetchOpenId(context, spId);
        // Any non-zero return code gives "" rather than a null or partial id.
        if (fetchOpenId.getReturnCode() != 0) {
            LogC.info(TAG, "[Credential] getOpenId failed.");
            return "";
        }
        // The response's app id serves as the open device id. It is the same value that
        // fetchOpenId has just stored under the device id key.
        return fetchOpenId.getAppId();
    }

    public static GetOpenIdResponse fetchOpenId(Context context, String spId) {
        LogC.info(TAG, "[Credential] getOpenId start.");
        GetOpenIdRequest getOpenIdRequest = new GetOpenIdRequest();
        // The request needs service-token authentication. spId is sent as the key that the server
        // returns ids for.
        getOpenIdRequest.setIsNeedServiceTokenAuth(true);
        getOpenIdRequest.setSpId(spId);
        // The gateway base URL is rewritten to the getopenid path of the VirtualCard service
        // through buildServerUrl.
        GetOpenIdTask getOpenIdTask = new GetOpenIdTask(context, buildServerUrl(context, "/api/v1/client/getopenid", "VirtualCard", "/app/gateway"));
        GetOpenIdResponse getOpenIdResponse = getOpenIdTask.processTask(getOpenIdRequest);
        // Values are cached only on return code 0, so a failure leaves any earlier cached ids
        // unchanged. The response is returned to the caller either way.
        if (getOpenIdResponse.getReturnCode() == 0) {
            BaseSharedPreferences userCenterPreferences = UserCenterPreferences.getInstance(context);
            // Both keys use the request's spId. The app id becomes the device id and the open id
            // becomes the user id.
            userCenterPreferences.putString(OPEN_DEVICE_ID_KEY_PREFIX + getOpenIdRequest.getSpId(), getOpenIdResponse.getAppId());
            userCenterPreferences.putString(OPEN_USER_ID_KEY_PREFIX + getOpenIdRequest.getSpId(), getOpenIdResponse.getOpenId());
        }
        LogC.info(TAG, "[Credential] getOpenId end.");
        return getOpenIdResponse;
    }

    public static String getOpenUserId(Context context, String spId) {
        // Follows the same flow as getOpenDeviceId, but reads the user id key and returns the
        // response's open id.
        String openUserId = UserCenterPreferences.getInstance(context).getString(OPEN_USER_ID_KEY_PREFIX + spId, "");
        if (TextUtils.isEmpty(spId) || !TextUtils.isEmpty(openUserId)) {
            return openUserId;
        }
        LogC.info(TAG, "[Credential] openOpenUserId is not in sp.");
        GetOpenIdResponse fetchOpenId = fetchOpenId(context, spId);
        if (fetchOpenId.getReturnCode() != 0) {
            LogC.info(TAG, "[Credential] getOpenId failed.");
            return "";
        }
        return fetchOpenId.getOpenId();
    }

    /**
     * readerId must not be null, because equals is called on it. The scan is linear over every
     * pass of passType, and the first credential append info whose reader id matches wins.
     */
    public static IPassData findPassByReaderId(String passType, @NonNull String readerId, Context context) {
        String openDeviceId = UserCenterPreferences.getInstance(context).getString(OPEN_DEVICE_ID_KEY_PREFIX + passType, "");
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        for (IPassData iPassData : iPassManagerImpl.getPassDataListByPassType(passType)) {
            PassDBInfo passDBInfoByCredential = iPassManagerImpl.getPassDBInfoByCredential(passType, iPassData.getPassId(), openDeviceId, 1);
            if (passDBInfoByCredential == null) {
                continue;
            }
            CardIdentityAppendInfo cardIdentityAppendInfo = PassUtil.jsonToObject(passDBInfoByCredential.getCredentialCardIdentityAppendInfo(), CardIdentityAppendInfo.class);
            if (cardIdentityAppendInfo == null) {
                continue;
            }
            // The reader id comes from the credential row's append info, not from the pass itself.
            if (readerId.equals(cardIdentityAppendInfo.getReaderId())) {
                return iPassData;
            }
        }
        // When nothing matches, a new empty IPassDataImpl is returned and never null, so callers
        // must check its contents instead of checking for null.
        return new IPassDataImpl();
    }

    public static List<String> getTaPassTypes(Context context) {
        List<String> arrayList = new ArrayList<>();
        try {
            // The TA version string is read as '|'-separated items of the form key:value.
            String taVersion = WalletTaManager.getOrInitInstance(context).getTaVersion();
            if (TextUtils.isEmpty(taVersion)) {
                return arrayList;
            }
            for (String item : taVersion.split("\\|")) {
                String[] split = item.split(":");
                // Keeps the key of each item that contains a ':', except "car_key_sn". For
                // example, "a:1|car_key_sn:2|b" gives [a]. An empty version, or a TA system error,
                // gives an empty list.
                if (split.length > 1 && !"car_key_sn".equals(split[0])) {
                    arrayList.add(split[0]);
                }
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.i(TAG, "WalletTaException.WalletTaSystemErrorException", false);
        }
        return arrayList;
    }

    /**
     * Car-key pass types map through CarKeyUtil and others through OverseaWhiteCardUtils. An empty
     * mapping keeps passType unchanged.
     */
    public static String getSrcPassType(Context context, String passType, String passId) {
        String mappedType;
        if (CarKeyUtil.isCarKey(passType)) {
            mappedType = CarKeyUtil.getSrcPassType(passType, passId);
            if (TextUtils.isEmpty(mappedType)) {
                mappedType = CarKeyUtil.getSrcPassType(passType, passId);
            }
        } else {
            mappedType = OverseaWhiteCardUtils.getSrcPassType(context, passType, passId);
        }
        if (!TextUtils.isEmpty(mappedType)) {
            passType = mappedType;
        }
        LogC.info(TAG, "getSrcPassType:" + passType);
        return passType;
    }

    /**
     * Builds the analytics scene info for sceneId, logs it, and returns it so that the caller can
     * pass it to later reportResult calls. Each call creates a new scene info.
     */
    public static HianalyticsSceneInfo getWhiteCardSceneInfo(Context context, String passType, String sceneId) {
        LogC.info(TAG, "[Credential] enter getWhiteCardSceneInfo");
        String passTypeGroup = "";
        List<PassTableExpandDBInfo> queryPassSubTableByPassType = PassOperateManager.getInstance(context).queryPassSubTableByPassType(passType);
        // Only the first sub-table row supplies the pass type group. When there is no row, the
        // group stays "".
        if (queryPassSubTableByPassType != null && queryPassSubTableByPassType.size() > 0) {
            PassTableExpandDBInfo passTableExpandDBInfo = queryPassSubTableByPassType.get(0);
            if (passTableExpandDBInfo != null) {
                passTypeGroup = passTableExpandDBInfo.getPassTypeGroup();
            }
        }
        HianalyticsSceneInfo createSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo(sceneId, passTypeGroup, 10);
        WhiteCardHianalyticsUtil.logSceneInfo(createSceneInfo);
        return createSceneInfo;
    }

    public static boolean isPassActive(Context context, String passType, String passId) {
        PassDBInfo passDBInfoByCredential = new IPassManagerImpl().getPassDBInfoByCredential(passType, passId, "", 1);
        // Unlike isActiveOnThisDevice, this lookup passes "" as the device id instead of this
        // device's open id. A row counts as active only when its pass state is 1.
        return passDBInfoByCredential != null && passDBInfoByCredential.getPassState() == 1;
    }

    /**
     * Returns true as soon as one credential row for the card has a device id different from this
     * device's open id.
     */
    public static boolean haveOtherDeviceActiveCard(Context context, String passType, String passId) {
        List<PassDBInfo> queryPassMainTableByCredential = PassOperateManager.getInstance(context).queryPassMainTableByCredential(passType, passId, "", 1);
        if (queryPassMainTableByCredential == null || queryPassMainTableByCredential.size() == 0) {
            LogC.i(TAG, "[Credential] haveOtherDeviceActiveCard listDate is empty", false);
            return false;
        }
        // The open device id is fetched when it is not cached. If that fetch fails, the id is "",
        // and then any row with a non-empty device id counts as another device.
        String openDeviceId = getOpenDeviceId(context, passType);
        for (PassDBInfo passDBInfo : queryPassMainTableByCredential) {
            if (!TextUtils.equals(passDBInfo.getCredentialOpenDeviceId(), openDeviceId)) {
                LogC.i(TAG, "[Credential] have other device active card", false);
                return true;
            }
        }
        return false;
    }

    public static boolean isActiveOnThisDevice(Context context, String passType, String passId) {
        // This device's open id is fetched when it is not cached. A failed fetch leaves "", which
        // turns this into the same query that isPassActive makes.
        PassDBInfo passDBInfoByCredential = new IPassManagerImpl().getPassDBInfoByCredential(passType, passId, getOpenDeviceId(context, passType), 1);
        return passDBInfoByCredential != null && passDBInfoByCredential.getPassState() == 1;
    }

    /**
     * Scans every credential pass and keeps those whose credential pass type equals passType. It
     * inactivates the rows that are in state 3 and whose card is still activated. Rows in any
     * other state are only logged.
     */
    public static void inactivateCardByPassType(Context context, final String passType) {
        LogC.i(TAG, "[Credential] inActiveCard enter", false);
        // The query covers all credential passes. The filter by passType happens in the loop
        // below.
        List<PassDBInfo> queryPassMainTableByPassType = PassOperateManager.getInstance(context).queryPassMainTableByPassType("hwpass.type.credential.hmspublic");
        if (queryPassMainTableByPassType == null || queryPassMainTableByPassType.size() == 0) {
            LogC.i(TAG, "[Credential] inActiveCard passDBInfoList is null", false);
            return;
        }
        LogC.i(TAG, "[Credential] passDBInfoList.size() = " + queryPassMainTableByPassType.size(), false);
        for (PassDBInfo passDBInfo : queryPassMainTableByPassType) {
            String credentialPassType = passDBInfo.getCredentialPassType();
            if (!TextUtils.equals(credentialPassType, passType)) {
                continue;
            } else {
                // The card check uses the identifier mapped by getPassTypeIdentifier2, or the raw
                // credential type when no mapping exists.
                String passTypeIdentifier2 = new IPassManagerImpl().getPassTypeIdentifier2(credentialPassType);
                if (TextUtils.isEmpty(passTypeIdentifier2)) {
                    passTypeIdentifier2 = credentialPassType;
                }
                if (passDBInfo.getPassState() != 3) {
                    LogC.i(TAG, "[Credential] passDBInfo is not expired", false);
                } else if (!isCardActivated(context, passTypeIdentifier2, passDBInfo.getCredentialPassId())) {
                    continue;
                } else {
                    // inactivateCard receives the credential row's own pass type and serial
                    // number, so it can find the same row again. Its result is only logged.
                    LogC.i(TAG, "[Credential] card is active, inactivate status =" + inactivateCard(context, passDBInfo.getPassTypeIdentifier(), passDBInfo.getSerialNumber(), null), false);
                }
            }
        }
    }

    /**
     * Returns true without doing anything while "baiyun_card_update_status" is set, or when
     * passType is not the credential pass type. For a credential pass it acts on the first row
     * with that serial number; when no row exists, or the row is not in state 3, it returns false.
     */
    public static boolean inactivateCard(Context context, String passType, String serialNumber, PassAddResultInfo passAddResultInfo) {
        LogC.info(TAG, "[Credential] inactivate enter.");
        logCredentialStatus(context);
        if (UserCenterPreferences.getInstance(context).getBoolean("baiyun_card_update_status", false)) {
            LogC.info(TAG, "[Credential] baiyun card update.");
            return true;
        } else if (!TextUtils.equals(passType, "hwpass.type.credential.hmspublic")) {
            return true;
        } else {
            List<PassDBInfo> queryPassMainTableByPassTypeAndSerialNumber = PassOperateManager.getInstance(context).queryPassMainTableByPassTypeAndSerialNumber(passType, serialNumber);
            if (queryPassMainTableByPassTypeAndSerialNumber == null || queryPassMainTableByPassTypeAndSerialNumber.size() <= 0) {
                LogC.info(TAG, "[Credential] list is empty.");
                return false;
            }
            PassDBInfo passDBInfo = queryPassMainTableByPassTypeAndSerialNumber.get(0);
            if (passDBInfo.getPassState() != 3) {
                LogC.info(TAG, "[Credential] normal pass");
                return false;
            }
            // Reserve info is looked up by the raw credential pass type, while the card operations
            // below use the mapped identifier.
            ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, passDBInfo.getCredentialPassType());
            String credentialPassId = passDBInfo.getCredentialPassId();
            String credentialPassType = passDBInfo.getCredentialPassType();
            String passTypeIdentifier2 = new IPassManagerImpl().getPassTypeIdentifier2(credentialPassType);
            if (TextUtils.isEmpty(passTypeIdentifier2)) {
                passTypeIdentifier2 = credentialPassType;
            }
            // Leaves the card alone and reports true in three cases: the reserve info is missing,
            // the card may be active on several devices (flag other than "0"), or the row was
            // activated under another open device id.
            if (reserveInfo == null || !TextUtils.equals(reserveInfo.getMultipleDevicesActiveAllowedStatus(), "0") || !TextUtils.equals(passDBInfo.getCredentialOpenDeviceId(), getOpenDeviceId(context, credentialPassType))) {
                LogC.info(TAG, "[Credential] is a multi device active card");
                return true;
            }
            // The activate-auth calls set a true flag keyed by the card's pass id when the row's
            // device id matches this device. That means the card is being recovered on this
            // device, so the flag is consumed here and the card is kept.
            boolean isPassIdRecover = UserCenterPreferences.getInstance(context).getBoolean(credentialPassId, false);
            LogC.debug(TAG, "[Credential] inactivate cardPassId: " + PassUtil.maskMiddle(credentialPassId) + ", isPassIdRecover: " + isPassIdRecover);
            if (isPassIdRecover) {
                LogC.info(TAG, "[Credential] inactivate, cardPassId has recover, no need to inactive");
                UserCenterPreferences.getInstance(context).remove(credentialPassId);
                return true;
            } else if (CommonUtil.isDeviceUnsupported() || !CampusPassTypeUtil.isCampusPackage(passTypeIdentifier2)) {
                boolean isStandardCard = OverseaWhiteCardUtils.isStandardCard(passTypeIdentifier2, credentialPassId, context);
                boolean isAmberParkCard = OverseaWhiteCardUtils.isAmberParkCard(passTypeIdentifier2, credentialPassId, context);
                DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(context, null);
                // Cards that isStandardCard or isAmberParkCard accepts, and that are not standard
                // car keys, go to handleDeleteResult. Only standard cards delete the ADF first. A
                // park card passes 0, which handleDeleteResult treats as a successful ADF delete,
                // so its applet and TA are removed next.
                if ((isStandardCard || isAmberParkCard) && !StandardCardOperator.isStandardCarKey(passTypeIdentifier2)) {
                    return handleDeleteResult(context, passDBInfo, isStandardCard ? deleteWhiteCardOperator.deleteAdf(passTypeIdentifier2, credentialPassId, "NO_REPORT_TYPE") : 0, deleteWhiteCardOperator);
                }
                if (StandardCardOperator.isStandardCarKey(passTypeIdentifier2)) {
                    LogC.info(TAG, "[Credential] inactive " + passTypeIdentifier2 + " passid" + PassUtil.maskMiddle(credentialPassId));
                    // Standard car keys are removed by credential. A failed removal returns false,
                    // and passAddResultInfo is not filled.
                    if (!deleteWhiteCardOperator.deleteIccecCarKeyByCredential(passTypeIdentifier2, credentialPassId)) {
                        LogC.info(TAG, "[Credential]deleteCloudCarKeyPassForCredential false");
                        return false;
                    }
                } else if (BydCarKeyUtils.isBydCarKey(credentialPassType)) {
                    // Car keys that BydCarKeyUtils recognises are marked in the TA, and their
                    // stale credential rows are deleted on a pool thread. The method returns true
                    // before that deletion finishes.
                    inactivateByd(context, credentialPassType, credentialPassId);
                    return true;
                } else {
                    // The remaining types go through the super access card path. Only a TA card in
                    // group 4 is changed: it gets status 1 and a new update time, is saved, is
                    // written back to the TA, and has its pass list refreshed.
                    LogC.i(TAG, "[Credential] inactivate super access card.", false);
                    TACardInfo cardByName = WalletTaManager.getOrInitInstance(context).getCardByName(credentialPassId);
                    if (cardByName != null && cardByName.getCardGroup() == 4) {
                        cardByName.setCardStatus(1);
                        cardByName.setUpdateTime(System.currentTimeMillis());
                        AccessCardUtil.saveAccessCardInfo(context, cardByName);
                        WalletTaManager.getOrInitInstance(context).updateCardInfo(cardByName);
                        PassQueryManager.getInstance().refreshPassList(context, cardByName.getWalletCardId());
                    }
                }
                // Without a result holder the inactivation is complete. With one, the card's own
                // pass row is looked up and attached to it.
                if (passAddResultInfo == null) {
                    return true;
                }
                // The row is found by the mapped identifier and the card's pass id. A missing row
                // turns an otherwise successful inactivation into false.
                List<PassDBInfo> queryPassMainTableByPassTypeAndId = PassOperateManager.getInstance(context).queryPassMainTableByPassTypeAndId(passTypeIdentifier2, credentialPassId);
                if (queryPassMainTableByPassTypeAndId == null || queryPassMainTableByPassTypeAndId.size() <= 0) {
                    LogC.info(TAG, "[Credential] targetPassList is empty.");
                    return false;
                }
                passAddResultInfo.setPassDBInfo(queryPassMainTableByPassTypeAndId.get(0));
                return true;
            } else {
                // For campus types on supported devices, the result is whatever
                // deleteDevicePassWhenInactivate reports.
                return PassOperateManager.getInstance(context).deleteDevicePassWhenInactivate("", passTypeIdentifier2, credentialPassId, true);
            }
        }
    }

    /**
     * Matches exact strings only. isSpecialPass delegates here, and QuerySupportBusinessCallback
     * uses it to choose between access-card recovery and white-card recovery.
     */
    public static boolean isSuperAccessOrHotelPass(String passType) {
        return TextUtils.equals(passType, "hwpass.pass.superaccesscard") || TextUtils.equals(passType, "hwpass.type.loyalty.hotel.m1");
    }

    public static boolean isCardActivated(Context context, String passType, String passId) {
        // Campus packages on devices where isDeviceUnsupported() is false are judged from the pass
        // database instead of the TA.
        if (!CommonUtil.isDeviceUnsupported() && CampusPassTypeUtil.isCampusPackage(passType)) {
            return isActivatedForNonPay(context, passType, passId);
        }
        BaseCardInfo cardByName = WalletTaManager.getOrInitInstance(context).getCardByName(passId);
        // A TA card named by passId counts as activated. The exception is a super access card,
        // which also needs card status 2.
        if (cardByName != null && TextUtils.equals(cardByName.getBankIssuerId(), "super_accesscard")) {
            return cardByName.getCardStatus() == 2;
        } else if (cardByName != null) {
            return true;
        } else {
            // With no card found by name, the TA is searched by AID. Standard car keys use the
            // fixed "hwpass.stdcarkey.std" AID, and other cards use the original pass type that
            // OverseaWhiteCardUtils gives.
            if (StandardCardOperator.isStandardCarKey(passType)) {
                cardByName = WalletTaManager.getOrInitInstance(context).getCardByAid("hwpass.stdcarkey.std");
            } else {
                cardByName = WalletTaManager.getOrInitInstance(context).getCardByAid(OverseaWhiteCardUtils.getOrgPassType(context, passType, passId));
            }
            if (cardByName == null) {
                return false;
            }
            AFLFile aFLFile = new AFLFile(context, cardByName.getAid(), passType);
            // The card found by AID counts only if it belongs to the current account and its AFL
            // file lists passId.
            return TextUtils.equals(AccountManager.getInstance().getUserId(context), cardByName.getUserId()) && aFLFile.containsPassId(passId);
        }
    }

    /**
     * A card counts as activated when the first row of passType/passId has pass data, and that
     * data links to a pass found by the fields' source class id plus the link device pass's serial
     * number.
     */
    public static boolean isActivatedForNonPay(Context context, String passType, String passId) {
        LogC.i(TAG, "[Credential] isActivatedForNonPay, passType: " + passType, false);
        List queryPassMainTableByTypeAndId = PassOperateManager.queryPassMainTableByTypeAndId(context, passType, passId);
        // The pass data JSON is parsed once in this guard and again below. Any missing row, empty
        // data or failed parse gives false.
        if (queryPassMainTableByTypeAndId == null || queryPassMainTableByTypeAndId.size() == 0 || queryPassMainTableByTypeAndId.get(0) == null || PassUtil.jsonToObject(((PassDBInfo) queryPassMainTableByTypeAndId.get(0)).getPassData(), PassDataInfo.class) == null) {
            LogC.i(TAG, "[Credential] isActivatedForNonPay, passDataInfo is null", false);
            return false;
        }
        PassDataInfo passDataInfo = PassUtil.jsonToObject(((PassDBInfo) queryPassMainTableByTypeAndId.get(0)).getPassData(), PassDataInfo.class);
        if (passDataInfo.getFields() == null || passDataInfo.getLinkDevicePass() == null) {
            LogC.i(TAG, "[Credential] isActivatedForNonPay: false", false);
            return false;
        }
        String serialNumber = passDataInfo.getLinkDevicePass().getSerialNumber();
        String srcClassId = passDataInfo.getFields().getSrcClassId();
        // The card is activated only when the linked pass converts to a non-null PassDataField.
        if (WhiteCardUtils.convertPassDataField(new IPassManagerImpl().getPassDataByPassAndReader(srcClassId, serialNumber)) != null) {
            LogC.i(TAG, "[Credential] isActivatedForNonPay: true", false);
            return true;
        }
        LogC.i(TAG, "[Credential] isActivatedForNonPay: false", false);
        return false;
    }

    public static boolean isReserveInfoComplete(ReserveInfo reserveInfo) {
        // All three of generate type, get-card-info-from-server and the multiple-device flag must
        // be non-empty. With a null or incomplete reserve info, clearActivateCache and the
        // activate-auth calls report success without sending a request.
        return reserveInfo != null && !TextUtils.isEmpty(reserveInfo.getCredentialGenerateType()) && !TextUtils.isEmpty(reserveInfo.getGetCardInfoFromSpServer()) && !TextUtils.isEmpty(reserveInfo.getMultipleDevicesActiveAllowedStatus());
    }

    public static boolean isCertificateMissing(boolean isStandardCard, Certificate certificate) {
        // True only for a standard card on a device where isDeviceUnsupported() holds and no
        // certificate was read. These are the same conditions under which applyCredentialFromOcr
        // reads a certificate, so every other case reads none and also never counts as missing.
        return isStandardCard && CommonUtil.isDeviceUnsupported() && certificate == null;
    }

    public static boolean isSupportCredential(Context context, String passType) {
        LogC.info(TAG, "[Credential] enter isSupportCredential");
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, passType);
        // A null reserve info or an empty generate type means unsupported. Any other value except
        // "0" means supported, including values for which applyCredential has no path.
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getCredentialGenerateType())) {
            LogC.i(TAG, "[Credential] reserveInfo is null", false);
            return false;
        } else if (!TextUtils.equals(reserveInfo.getCredentialGenerateType(), "0")) {
            LogC.i(TAG, "[Credential] " + passType + " support credential", false);
            return true;
        } else {
            LogC.i(TAG, "[Credential] " + passType + " not support credential", false);
            return false;
        }
    }

    public static void logPassState(PassDBInfo credentialPassInfo, PassDBInfo passDBInfo) {
        // The first argument is the credential pass and the second is the card's own pass. The log
        // labels follow that order, although the parameters are declared the other way round.
        LogC.info(TAG, "[Credential][PassPassState]" + passDBInfo.getPassState() + "[CredentialPassState]" + credentialPassInfo.getPassState());
    }

    public static void recoverCredentialCards(Context context) {
        // QueryHuaweiPayCallback calls this entry once the device support check lets recovery go
        // ahead.
        recoverBatch(context);
    }

    public static void notifyRecoverCondition(int condition) {
        // Creates the shared condition on first use with the application context held by
        // BaseCommonContext.
        initRecoverCondition(BaseCommonContext.getInstance().getContext());
        MultiCondition multiCondition = recoverCondition;
        if (multiCondition != null) {
            // Records one condition as met. When MultiCondition calls onComplete, the recover task
            // is scheduled on a pool thread. Once clearRecoverCondition has run, the next call
            // starts with a new MultiCondition.
            multiCondition.setConditionMet(condition);
        }
    }

    public static void applyOldCardCredentials(Context context) {
        applyCredentialForOldCards(context);
    }

    public static void queryHuaweiPayAndRecover(Context paramContext) {
        LogC.info(TAG, "[Credential] recover enter");
        // The recovery itself runs inside the callback, which decides from the support result
        // whether recoverCredentialCards runs.
        DeviceSuportHuaweiPayInCloud.getInstance(paramContext).querySupportHuaweiPay(new WhiteCardCredentialUtils.QueryHuaweiPayCallback(paramContext));
    }

    public static void recoverCredentials(Context context) {
        queryHuaweiPayAndRecover(context);
    }

    public static void recoverBatch(Context context) {
        LogC.info(TAG, "[Credential] recoverBatch enter");
        logCredentialStatus(context);
        // Only the credential rows that the query returns as active are walked, one at a time in
        // list order.
        List<PassDBInfo> queryActivePassMainTableByPassType = PassOperateManager.getInstance(context).queryActivePassMainTableByPassType("hwpass.type.credential.hmspublic");
        if (queryActivePassMainTableByPassType == null || queryActivePassMainTableByPassType.size() == 0) {
            LogC.i(TAG, "[Credential] passDBInfoList is null", false);
            return;
        }
        for (PassDBInfo passDBInfo : queryActivePassMainTableByPassType) {
            // Each call can block on its own latch, so the batch takes as long as all of its
            // support-business queries together.
            recoverOneCredential(context, passDBInfo);
        }
    }

    public static boolean isSpecialPass(String passType) {
        return isSuperAccessOrHotelPass(passType);
    }

    /**
     * Recovers one card from its credential row. The card's own row must exist in state 0 or 1,
     * and the credential row must be in state 1. Otherwise the method returns without changes.
     */
    public static void recoverOneCredential(final Context context, final PassDBInfo passDBInfo) {
        LogC.info(TAG, "[Credential] recoverOne enter");
        if (passDBInfo == null) {
            LogC.info(TAG, "[Credential] passDBInfo is null");
            return;
        }
        // Only rows of the credential pass type are recovered, so any other pass passed in is
        // ignored.
        if (!TextUtils.equals("hwpass.type.credential.hmspublic", passDBInfo.getPassTypeIdentifier())) {
            LogC.info(TAG, "[Credential] is not credential pass.");
            return;
        }
        String credentialPassType = passDBInfo.getCredentialPassType();
        // The mapped type is used for the card lookup and the activation check. Reserve info, the
        // open device id and inactivation still use the raw credential pass type.
        String passTypeIdentifier2 = new IPassManagerImpl().getPassTypeIdentifier2(credentialPassType);
        if (!TextUtils.isEmpty(passTypeIdentifier2)) {
            credentialPassType = passTypeIdentifier2;
        }
        LogC.info(TAG, "[Credential] recoverOne passType = " + credentialPassType);
        List queryPassMainTableByTypeAndId = PassOperateManager.queryPassMainTableByTypeAndId(context, credentialPassType, passDBInfo.getCredentialPassId());
        if (queryPassMainTableByTypeAndId == null || queryPassMainTableByTypeAndId.size() == 0) {
            LogC.i(TAG, "[Credential] credential pass is exist, but card is not exist.", false);
            return;
        }
        logPassState(passDBInfo, (PassDBInfo) queryPassMainTableByTypeAndId.get(0));
        // Card states other than 0 and 1 stop recovery, whatever state the credential row is in.
        if (((PassDBInfo) queryPassMainTableByTypeAndId.get(0)).getPassState() != 1 && ((PassDBInfo) queryPassMainTableByTypeAndId.get(0)).getPassState() != 0) {
            LogC.i(TAG, "[Credential] passDBInfo is not active", false);
            return;
        }
        if (passDBInfo.getPassState() != 1) {
            LogC.i(TAG, "[Credential] credential passDBInfo is not active", false);
            return;
        }
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, passDBInfo.getCredentialPassType());
        if (reserveInfo == null) {
            LogC.i(TAG, "[Credential] reserveInfo is null", false);
            return;
        }
        // Single-device cards (flag "0") recover only when the row's device id matches this
        // device's open id. A mismatch instead inactivates the expired credential cards of that
        // type.
        if (TextUtils.equals(reserveInfo.getMultipleDevicesActiveAllowedStatus(), "0")) {
            String openDeviceId = getOpenDeviceId(context, passDBInfo.getCredentialPassType());
            if (!TextUtils.equals(passDBInfo.getCredentialOpenDeviceId(), openDeviceId)) {
                LogC.i(TAG, "[Credential] single device active card, device not match", false);
                inactivateCardByPassType(context, passDBInfo.getCredentialPassType());
                return;
            }
        }
        LogC.i(TAG, "[Credential] before RECOVER_SYNC_LOCK", false);
        // The activation check runs inside the lock, so a card that an earlier lock holder has
        // already recovered is seen as activated and skipped.
        synchronized (RECOVER_LOCK) {
            LogC.i(TAG, "[Credential] recovering ...", false);
            if (!isCardActivated(context, credentialPassType, passDBInfo.getCredentialPassId())) {
                try {
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    // The support-business query reports to QuerySupportBusinessCallback, and that
                    // callback decides whether to recover the card and which way to do it.
                    SupportBusinessManager.getInstance(context).getSupportBusinessData(new QuerySupportBusinessCallback(context, countDownLatch, passDBInfo));
                    try {
                        // Each return path in the callback counts the latch down once, on success
                        // or failure, and that releases this wait.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        LogC.e(TAG, "queryIntroUrl() failed, InterruptedException");
                    }
                } catch (JsonSyntaxException e) {
                    LogC.w(TAG, "[Credential] hit JsonSyntaxException when convert credentialPass", false);
                    return;
                }
                LogC.i(TAG, "[Credential] RECOVER_SYNC_LOCK end", false);
            } else {
                LogC.i(TAG, "[Credential] card is activated: " + credentialPassType, false);
            }
        }
    }

    public static AddPrivateCardResponse addOcrCard(Context context, String data, String issuerId) {
        LogC.i(TAG, "addOCRCard begin", false);
        // The request address is built for "add.private.card" on the WalletTrusteeship service
        // with account information.
        String addressWithAccount = AddressNameMgr.getInstance().getAddressWithAccount("add.private.card", "WalletTrusteeship", null, context);
        AddPassManager addPassManager = new AddPassManager();
        // The stored push token is emptied and its time is set to 0 just before getPushToken is
        // called.
        UserCenterPreferences.getInstance(context).putString("pushToken", "");
        UserCenterPreferences.getInstance(context).putLong("pushTokenTime", 0L);
        String pushToken = addPassManager.getPushToken();
        HttpConnTask<AddPrivateCardResponse, AddPrivateCardRequest> addPrivateCardTask = new AddPrivateCardTask(context, addressWithAccount);
        AddPrivateCardRequest addPrivateCardRequest = new AddPrivateCardRequest();
        // The pass id is fixed to "1". The push token goes in the serial-number field and the
        // issuer id in the signature field.
        addPrivateCardRequest.setPassId("1");
        addPrivateCardRequest.setData(data);
        addPrivateCardRequest.setSerialNumber(pushToken);
        addPrivateCardRequest.setSignature(issuerId);
        // The response comes straight from the task. The caller checks its return code and then
        // downloads the pass from it.
        return addPrivateCardTask.processTask(addPrivateCardRequest);
    }

    public static void clearRecoverCondition() {
        // Dropping the shared condition means the next notifyRecoverCondition starts from a new
        // MultiCondition.
        if (recoverCondition != null) {
            recoverCondition = null;
        }
    }

    public static CardServerBaseResponse applyCredentialRequest(Context context, QueryNewCredentialRequest queryNewCredentialRequest) {
        LogC.info(TAG, "applyCredential start.");
        // Sends the signed request to the newcred path of the WalletPass service. The caller looks
        // only at the return code.
        CardServerBaseResponse newCredentialResponse = new QueryNewCredentialTask(context, buildServerUrl(context, "/api/v1/client/newcred", "WalletPass", "/app/gateway")).processTask(queryNewCredentialRequest);
        LogC.info(TAG, "applyCredential end.");
        return newCredentialResponse;
    }

    public static boolean applyCredential(Context context, String aid, String passType, String passId) {
        boolean applied;
        LogC.info(TAG, "applyCredential.");
        // For the "hwpass.carkey.byd" type, a pass id equal to the one last stored under
        // "samePassId" returns false at once. The id is stored before any further check, so the
        // same id is applied only once, until another id replaces it.
        if (TextUtils.equals(passType, "hwpass.carkey.byd")) {
            LogC.info(TAG, "[applyCredential][PASS_TYPE_BYD]");
            if (TextUtils.equals(passId, UserCenterPreferences.getInstance(context).getString("samePassId", ""))) {
                LogC.info(TAG, "applyCredentialByd: same passId");
                return false;
            }
            UserCenterPreferences.getInstance(context).putString("samePassId", passId);
        }
        // The caller's pass type is mapped to its source type. Reserve info and the open ids are
        // looked up by that source type.
        String srcPassType = getSrcPassType(context, passType, passId);
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, srcPassType);
        // A missing reserve info or an empty generate type fails before any network call.
        if (reserveInfo == null || TextUtils.isEmpty(reserveInfo.getCredentialGenerateType())) {
            LogC.i(TAG, "[Credential] reserveInfo is null", false);
            return false;
        }
        String credentialGenerateType = reserveInfo.getCredentialGenerateType();
        LogC.info(TAG, "applyCredential, genType:" + credentialGenerateType);
        if (TextUtils.equals(credentialGenerateType, "1")) {
            // The caller's pass type is passed as the third argument and the mapped source type as
            // the fourth. Inside, the fourth one drives the open id, the sign algorithm and the
            // analytics, and the third one drives the card checks.
            applied = applyCredentialFromOcr(context, aid, passType, srcPassType, passId);
            if (!applied) {
                // The OCR path is tried a second time when the first attempt fails.
                applied = applyCredentialFromOcr(context, aid, passType, srcPassType, passId);
            }
        } else {
            // Generate type "2" uses the server path. Any other value, including "0", gives false.
            applied = TextUtils.equals(credentialGenerateType, "2") ? applyCredentialFromSpServer(context, aid, passType, srcPassType, passId) : false;
        }
        if (applied) {
            // After a success, the server's activate cache is cleared with type 0. The result of
            // that call is ignored.
            clearActivateCache(context, passType, passId, 0);
        }
        return applied;
    }

    public static void applyCredentialForOldCards(Context paramContext) {
        LogC.info(TAG, "[Credential] enter applyCredentialForOldCards");
        // Walks every TA card. A null list ends the walk, while an empty list simply does nothing.
        ArrayList<TACardInfo> cardList = WalletTaManager.getOrInitInstance(paramContext).getAllCards();
        if (cardList == null) {
            LogC.info(TAG, "[Credential] applyCredentialForOldCard getCardList is null");
            return;
        }
        String userId = AccountManager.getInstance().getUserId(paramContext);
        for (TACardInfo cardInfo : cardList) {
            // Group 6 cards qualify, as do group 4 cards in status 2, but only when they belong to
            // the current account.
            if ((cardInfo.getCardGroup() == 6) || ((cardInfo.getCardGroup() == 4) && (cardInfo.getCardStatus() == 2))) {
                if (TextUtils.equals(userId, cardInfo.getUserId())) {
                    // The card's wallet card id goes in as the source type and its pass id as the
                    // id, matching the parameter order of applyCredentialWithCheck.
                    applyCredentialWithCheck(paramContext, cardInfo.getAid(), cardInfo.getWalletCardId(), cardInfo.getPassId());
                }
            }
        }
    }

    /**
     * Builds the shared condition once under INIT_LOCK, with 7 passed to MultiCondition. Later
     * calls do nothing until clearRecoverCondition resets it.
     */
    public static void initRecoverCondition(final Context context) {
        synchronized (INIT_LOCK) {
            // The recover work runs with the application context, while the preference writes use
            // the context passed in.
            final Context ctx = context.getApplicationContext();
            if (recoverCondition == null) {
                recoverCondition = new MultiCondition(7, new MultiCondition.Callback() {
                    public void runRecoverTask(Context prefContext, Context appContext) {
                        // The recover status flag is set before credentials are applied and
                        // recovery starts, and it is cleared after both calls return.
                        UserCenterPreferences.getInstance(prefContext).putBoolean("recover_status_start", true);
                        WhiteCardCredentialUtils.applyOldCardCredentials(appContext);
                        WhiteCardCredentialUtils.recoverCredentials(appContext);
                        UserCenterPreferences.getInstance(prefContext).putBoolean("recover_status_start", false);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete only schedules the work on pool type 10020, so the thread
                        // that completes the condition is not blocked by it.
                        ThreadPoolFactory.executeByType(10020, TAG, "applyCredentialForOldCardsAndRecover",
                                () -> runRecoverTask(context, ctx));
                    }
                });
            }
        }
    }

    /**
     * Fetches fresh open ids, reads the certificate where one is needed, posts pass data built
     * from the device and card identities as a private card, and downloads the pass that comes
     * back. The analytics codes 9101, 9104, 9106, 9107 and 9199 mark each outcome.
     */
    public static boolean applyCredentialFromOcr(Context context, String aid, String srcPassType, String passType, String passId) {
        LogC.info(TAG, "applyCredentialFromOCR: enter");
        GetOpenIdResponse fetchOpenId = fetchOpenId(context, passType);
        HianalyticsSceneInfo whiteCardSceneInfo = getWhiteCardSceneInfo(context, passType, "Wallet_141005");
        // A zero return code with an empty open id or app id is reported as 9101 and fetched once
        // more. A non-zero first code gets no second fetch.
        if (fetchOpenId.getReturnCode() == 0 && (TextUtils.isEmpty(fetchOpenId.getOpenId()) || TextUtils.isEmpty(fetchOpenId.getAppId()))) {
            String srcTransId = fetchOpenId.getHeader() != null ? fetchOpenId.getHeader().getSrcTranID() : "";
            StringBuilder sb = new StringBuilder();
            sb.append(", innerPassType=");
            sb.append(srcPassType);
            sb.append(", srcPassType=");
            sb.append(passType);
            sb.append(", aid=");
            sb.append(aid);
            sb.append(", openUserId=");
            sb.append(LogUtil.hideSensitive(fetchOpenId.getOpenId()));
            sb.append(", openDeviceId=");
            sb.append(LogUtil.hideSensitive(fetchOpenId.getAppId() + ", srcTransId=" + srcTransId));
            String sb2 = sb.toString();
            LogC.info(TAG, "applyCredentialFromOCR: getOpenIdResponse errorMsg=" + sb2);
            StringBuilder sb3 = new StringBuilder();
            sb3.append(WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9101"));
            sb3.append(sb2);
            sb3.append(", passId=");
            sb3.append(PassUtil.maskMiddle(passId));
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141005001", 9101, "9101", sb3.toString(), "-1", "0");
            fetchOpenId = fetchOpenId(context, passType);
        }
        // Report data is tied to the third parameter, while the scene info was built from the
        // fourth.
        ReportUtil.setReportData(whiteCardSceneInfo, srcPassType);
        // A first fetch that failed, or a second fetch that still failed, ends here with 9101.
        if (fetchOpenId.getReturnCode() != 0) {
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141005001", 9101, "9101", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9101"), "-1", "0");
            LogC.info(TAG, "[Credential] Get OpenID failed");
            return false;
        }
        // The access token from the open id response is carried inside the device identity.
        UserDeviceIdentity userDeviceIdentity = new UserDeviceIdentity(fetchOpenId.getOpenId(), fetchOpenId.getAppId(), fetchOpenId.getAccessToken());
        LogC.info(TAG, "[Credential] applyCredentialFromOCR innerPassType = " + srcPassType + " passid" + PassUtil.maskMiddle(passId) + " aid" + aid);
        boolean isStandardCard = OverseaWhiteCardUtils.isStandardCard(srcPassType, passId, context);
        LogC.info(TAG, "applyCredentialFromOCR: isStandardCard " + isStandardCard);
        String signAlgorithm = WhiteCardUtils.getSignAlgorithm(context, passType);
        // A standard card on a device where isDeviceUnsupported() holds reads EF02 with 128 as the
        // record count when the algorithm is "SHA256withECDSA". That result splits into the first
        // 128 characters and the rest. Any other algorithm reads EF01 as JSON, and every other
        // card gets null.
        Certificate readRsaCertificate = isStandardCard && CommonUtil.isDeviceUnsupported() ? TextUtils.equals(signAlgorithm, "SHA256withECDSA") ? readRsaCertificate(context, aid, "EF02", 128) : readCertificate(context, aid, srcPassType, passId, "EF01") : null;
        BaseCardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        // A missing certificate stops the flow only when the wallet card is known to the TA and is
        // not in group 4. Group 4 cards, and ids the TA does not know, continue with a null
        // certificate.
        if (isCertificateMissing(isStandardCard, readRsaCertificate) && queryCardByWalletId != null && queryCardByWalletId.getCardGroup() != 4) {
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141005001", 9104, "9104", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9104"), "-1", "0");
            LogC.info(TAG, "[Credential] Get SP certificate failed");
            return false;
        }
        // buildPassDataInfo receives null as the user identity, so the open user id and device id
        // both travel in the deviceIdentity field.
        PassDataInfo buildPassDataInfo = buildPassDataInfo(null, userDeviceIdentity, new OpenCardIdentity(passType, passId, readRsaCertificate), "", "");
        AddPrivateCardResponse addOcrCard = addOcrCard(context, new GsonBuilder().disableHtmlEscaping().create().toJson(buildPassDataInfo), getOcrCardConfigValue(CONFIG_GROUP_WALLET_BASE, "DefaultCardContants", "credential", "issuerId"));
        LogC.info(TAG, "applyCredentialFromOCR: result=" + addOcrCard.getReturnCode());
        if (addOcrCard.getReturnCode() != 0) {
            // The failure log holds masked ids plus the source transaction id of the open id call,
            // when that response has a header.
            String srcTransId = fetchOpenId.getHeader() != null ? fetchOpenId.getHeader().getSrcTranID() : "";
            StringBuilder sb4 = new StringBuilder();
            sb4.append(", innerPassType=");
            sb4.append(srcPassType);
            sb4.append(", srcPassType=");
            sb4.append(passType);
            sb4.append(", aid=");
            sb4.append(aid);
            sb4.append(", openUserId=");
            sb4.append(LogUtil.hideSensitive(fetchOpenId.getOpenId()));
            sb4.append(", openDeviceId=");
            sb4.append(LogUtil.hideSensitive(fetchOpenId.getAppId()));
            sb4.append(", srcTransId=");
            sb4.append(srcTransId);
            String sb5 = sb4.toString();
            LogC.info(TAG, "applyCredentialFromOCR: fail logMsg=" + sb5);
            StringBuilder sb6 = new StringBuilder();
            sb6.append(WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9106"));
            sb6.append(", returnCode=");
            sb6.append(addOcrCard.getReturnCode());
            sb6.append(", returnDesc");
            sb6.append(addOcrCard.getReturnDesc());
            sb6.append(sb5);
            sb6.append(", passId=");
            sb6.append(PassUtil.maskMiddle(passId));
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141005001", 9106, "9106", sb6.toString(), "-1", "0");
            LogC.info(TAG, "[Credential] Apply credential failed");
            return false;
        } else if (!downloadOcrPass(context, addOcrCard)) {
            // A successful add still fails with 9107 when the returned private card id does not
            // parse as pass data, or when the download fails.
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141005001", 9107, "9107", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9107"), "-1", "0");
            return false;
        } else {
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "0", 9199, "9199", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9199"), "0", "0");
            LogC.info(TAG, "[Credential] Apply credential success");
            return true;
        }
    }

    /**
     * Builds the request from fresh open ids, the card identity with its EF01 certificate for
     * standard cards, and the link device pass URL. It has the applet sign the request and sends
     * it. The analytics codes 9101 to 9105 and 9199 mark the steps.
     */
    public static boolean applyCredentialFromSpServer(Context context, String aid, String srcPassType, String passType, String passId) {
        LogC.info(TAG, "[Credential] applyCredential enter");
        GetOpenIdResponse fetchOpenId = fetchOpenId(context, passType);
        HianalyticsSceneInfo whiteCardSceneInfo = getWhiteCardSceneInfo(context, passType, "Wallet_141005");
        ReportUtil.setReportData(whiteCardSceneInfo, srcPassType);
        Certificate certificate = null;
        // A failed open id fetch is reported as 9101 but does not stop the flow. The request then
        // carries whatever ids the failed response holds.
        if (fetchOpenId.getReturnCode() != 0) {
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141005001", 9101, "9101", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9101"), "-1", "0");
            LogC.info(TAG, "[Credential] Get OpenID failed");
        }
        QueryNewCredentialRequest queryNewCredentialRequest = new QueryNewCredentialRequest();
        boolean isStandardCard = OverseaWhiteCardUtils.isStandardCard(srcPassType, passId, context);
        LogC.info(TAG, "applyCredentialFromSPServer: isStandardCard " + isStandardCard);
        if (isStandardCard) {
            certificate = readCertificate(context, aid, srcPassType, passId, "EF01");
        }
        // Standard cards must have a certificate. Other cards send the card identity with a null
        // certificate.
        if (isStandardCard && certificate == null) {
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141005001", 9104, "9104", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9104"), "-1", "0");
            LogC.info(TAG, "[Credential] Get SP certificate failed");
            return false;
        }
        // Every card needs a link device pass, whose web service URL goes into the request's extra
        // value. A missing one is reported as 9105.
        LinkDevicePass linkDevicePass = OverseaWhiteCardUtils.getLinkDevicePass(context, srcPassType, passId);
        if (linkDevicePass == null) {
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141005001", 9105, "9105", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9105"), "-1", "0");
            LogC.info(TAG, "[Credential] LinkDevicePass is empty");
            return false;
        }
        String signAlgorithm = WhiteCardUtils.getSignAlgorithm(context, passType);
        // Cards whose right key is "key_hwhousehold" always sign with SHA256withECDSA, whatever
        // algorithm is configured.
        if (TextUtils.equals(BackupRecoveryUtil.getRightKey(srcPassType, context), "key_hwhousehold")) {
            signAlgorithm = "SHA256withECDSA";
        }
        queryNewCredentialRequest.setDeviceIdentity(new UserDeviceIdentity(fetchOpenId.getOpenId(), fetchOpenId.getAppId(), fetchOpenId.getAccessToken()));
        queryNewCredentialRequest.setExtraValue(linkDevicePass.getWebServiceURL());
        queryNewCredentialRequest.setCardIdentity(new OpenCardIdentity(passType, passId, certificate));
        // The extra parameter is always the fixed "SHA256WithRSA/PSS" text, whatever algorithm
        // actually signs the body.
        queryNewCredentialRequest.setExtraParam("SHA256WithRSA/PSS");
        // The body is signed through the card's AID, so the request depends on the applet being
        // present. An empty signature is reported as 9102.
        queryNewCredentialRequest.signRequestBody(context, aid, signAlgorithm);
        if (TextUtils.isEmpty(queryNewCredentialRequest.getSignature())) {
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141005001", 9102, "9102", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9102"), "-1", "0");
            LogC.info(TAG, "[Credential] Get applet sign for request body failed");
            return false;
        } else if (applyCredentialRequest(context, queryNewCredentialRequest).getReturnCode() != 0) {
            // Only the server's return code decides success. The credential is not downloaded on
            // this path.
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141005001", 9103, "9103", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9103"), "-1", "0");
            LogC.info(TAG, "[Credential] Apply credential failed");
            return false;
        } else {
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "0", 9199, "9199", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9199"), "0", "0");
            LogC.info(TAG, "[Credential] Apply credential success");
            return true;
        }
    }

    /**
     * The third parameter holds a pass id. The source type is mapped through
     * getPassTypeIdentifier2. When no mapping exists, the raw type is kept and the type for
     * support checks becomes the original pass type from OverseaWhiteCardUtils. When a mapping
     * exists, the raw input is used for those checks.
     */
    public static void applyCredentialWithCheck(Context context, String aid, String srcType, String passType) {
        LogC.info(TAG, "[Credential] enter applyCredentialWithCheck");
        String srcType2 = srcType;
        srcType = new IPassManagerImpl().getPassTypeIdentifier2(srcType);
        if (TextUtils.isEmpty(srcType)) {
            srcType = srcType2;
            srcType2 = OverseaWhiteCardUtils.getOrgPassType(context, srcType2, passType);
        }
        // Types whose reserve info does not support credentials stop here, before the AFL file or
        // the database is read.
        if (!isSupportCredential(context, srcType2)) {
            LogC.info(TAG, "[Credential] Credential is not supported: " + srcType2);
            return;
        }
        List<String> arrayList = new ArrayList<>();
        // For standard cards, each reader id in the AFL file yields the organization pass id of
        // its pass row. Readers without a row are skipped. Other cards use the given pass id as
        // their only entry.
        if (OverseaWhiteCardUtils.isStandardCard(srcType, passType, context)) {
            for (String readerId : new AFLFile(context, aid, srcType).getReaderIds()) {
                PassDBInfo passDBInfoBySrcPassTypeAndReaderId = new IPassManagerImpl().getPassDBInfoBySrcPassTypeAndReaderId(srcType2, readerId);
                if (passDBInfoBySrcPassTypeAndReaderId == null) {
                    LogC.info(TAG, "[Credential] passDBInfo is null");
                } else {
                    arrayList.add(passDBInfoBySrcPassTypeAndReaderId.getOrganizationPassId());
                }
            }
        } else {
            arrayList.add(passType);
        }
        // Reserve info is read a second time for the multiple-device flag, and a null result stops
        // the walk.
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, srcType2);
        if (reserveInfo == null) {
            LogC.info(TAG, "[Credential] reserveInfo is null");
            return;
        }
        String multipleDevicesActiveAllowedStatus = reserveInfo.getMultipleDevicesActiveAllowedStatus();
        for (String passId : arrayList) {
            // Single-device cards (flag "0") are applied when no credential is active on any
            // device. Other cards are applied when none is active on this device. For example,
            // with flag "1" and a credential active only on another device, a credential is still
            // applied here.
            if ((TextUtils.equals(multipleDevicesActiveAllowedStatus, "0") && !isPassActive(context, srcType2, passId))
                    || (!TextUtils.equals(multipleDevicesActiveAllowedStatus, "0") && !isActiveOnThisDevice(context, srcType2, passId))) {
                // applyCredential gets the mapped type and each pass id in turn. Its result is not
                // checked, so one failure does not stop the others.
                applyCredential(context, aid, srcType, passId);
            }
        }
    }

    public static CheckDeviceParameterResponse checkDeviceParameter(Context context) {
        LogC.i(TAG, "checkDeviceParameter  begin ", false);
        CheckDeviceParameterResponse checkDeviceParameterResponse = new CheckDeviceParameterResponse();
        String savedParameter = UserCenterPreferences.getInstance(context).getString("key_check_device_parameter", "");
        // Only a cached value of "1" leads to a server check. Any other cached value, including ""
        // when nothing is stored, is returned as it is without a request.
        if (!"1".equals(savedParameter)) {
            checkDeviceParameterResponse.setDeviceParameter(savedParameter);
            return checkDeviceParameterResponse;
        }
        String udidValue = PhoneDeviceUtil.getUdidValue(context);
        // An empty UDID returns a response with no parameter and leaves "1" in the cache, so a
        // later call tries again.
        if (TextUtils.isEmpty(udidValue)) {
            LogC.i(TAG, "deviceId is empty", false);
            return checkDeviceParameterResponse;
        }
        CheckDeviceParameterRequest checkDeviceParameterRequest = new CheckDeviceParameterRequest();
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        // VUDID devices send the VUDID (or the device id) together with the type name. Other
        // devices send the UDID, with the API bluetooth name as the type.
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            checkDeviceParameterRequest.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            checkDeviceParameterRequest.setDeviceType(deviceTypeName);
        } else {
            checkDeviceParameterRequest.setDeviceId(udidValue);
            checkDeviceParameterRequest.setDeviceType(PhoneDeviceUtil.getApiBluetoothName(context));
        }
        CheckDeviceParameterResponse checkDeviceParameter = new PassCardServer(context, "WALLETPASSCOMMON").checkDeviceParameter(checkDeviceParameterRequest);
        LogC.i(TAG, "checkDeviceParameter  needSn : " + checkDeviceParameter.getDeviceParameter(), false);
        // The server answer replaces the cached "1", so later calls reuse that answer without a
        // request.
        UserCenterPreferences.getInstance(context).putString("key_check_device_parameter", checkDeviceParameter.getDeviceParameter());
        return checkDeviceParameter;
    }

    public static ClearActivateCacheResponse clearActivateCache(Context context, String passType, String passId, int type) {
        LogC.info(TAG, "[WhiteCard] clearActivateCache enter.");
        ClearActivateCacheResponse clearActivateCacheResponse = new ClearActivateCacheResponse();
        // The response starts as failure code 1, which the early exit for a missing pass data
        // field returns unchanged.
        clearActivateCacheResponse.setReturnCode(1);
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(context, passType, passId);
        // An incomplete reserve info means there is nothing to clear, so the method reports code 0
        // without a request.
        if (!isReserveInfoComplete(WhiteCardUtils.getReserveInfo(context, srcPassType))) {
            LogC.info(TAG, "[WhiteCard] no need clearActivateCache");
            clearActivateCacheResponse.setReturnCode(0);
            return clearActivateCacheResponse;
        }
        // Both open ids are fetched from the server when they are not cached. A failed fetch sends
        // "".
        String openUserId = getOpenUserId(context, srcPassType);
        String openDeviceId = getOpenDeviceId(context, srcPassType);
        PassDataField passDataField = WhiteCardUtils.getPassDataField(passType, passId);
        if (passDataField == null) {
            LogC.e(TAG, "[WhiteCard] clearActivateCache failed, passDataField is null.");
            return clearActivateCacheResponse;
        }
        String srcObjectId = passDataField.getSrcObjectId();
        // For car keys that BydCarKeyUtils recognises and that have no source object id, passId is
        // used as the instance id.
        if (TextUtils.isEmpty(srcObjectId) && BydCarKeyUtils.isBydCarKey(srcPassType)) {
            srcObjectId = passId;
        }
        LogC.info(TAG, "clearActivateCache: instanceId " + PassUtil.maskMiddle(srcObjectId));
        ClearActivateCacheRequest clearActivateCacheRequest = new ClearActivateCacheRequest(srcPassType, srcObjectId, openUserId, openDeviceId, type);
        String buildServerUrl = buildServerUrl(context, "/api/v1/client/clearActivateCache", "WalletPass", "/app/gateway");
        ClearActivateCacheTask clearActivateCacheTask = new ClearActivateCacheTask(context, buildServerUrl);
        ClearActivateCacheResponse clearActivateCacheResponse2 = clearActivateCacheTask.processTask(clearActivateCacheRequest);
        // The server response is returned as it is on both branches. Only the log line differs.
        if (clearActivateCacheResponse2.getReturnCode() != 0) {
            LogC.e(TAG, "[WhiteCard] clearActivateCache failed, return code: " + clearActivateCacheResponse2.getReturnCode());
            return clearActivateCacheResponse2;
        }
        LogC.info(TAG, "[WhiteCard] clearActivateCache success.");
        return clearActivateCacheResponse2;
    }

    public static void logCredentialStatus(Context context) {
        LogC.i(TAG, "[Credential] credentialStatus enter", false);
        // Only logs how many credential passes exist, as a trace before recovery and inactivation.
        // It changes no state.
        List<PassDBInfo> queryPassMainTableByPassType = PassOperateManager.getInstance(context).queryPassMainTableByPassType("hwpass.type.credential.hmspublic");
        if (queryPassMainTableByPassType == null || queryPassMainTableByPassType.size() == 0) {
            LogC.i(TAG, "[Credential] credentialStatus passDBInfoList is null", false);
            return;
        }
        LogC.i(TAG, "[Credential] credentialStatus passDBInfoList.size() = " + queryPassMainTableByPassType.size(), false);
    }

    public static PassDataInfo buildPassDataInfo(UserDeviceIdentity userDeviceIdentity, UserDeviceIdentity userDeviceIdentity2, OpenCardIdentity openCardIdentity, String businessRule, String credentialAppend) {
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setPassVersion("2.0");
        // The pass type and style come from the "credential" entry of the dictionary config. Each
        // value is its own dictionary read, and an empty read gives "".
        passDataInfo.setPassTypeIdentifier(getOcrCardConfigValue(CONFIG_GROUP_WALLET_BASE, "DefaultCardContants", "credential", "passType"));
        passDataInfo.setPassStyleIdentifier(getOcrCardConfigValue(CONFIG_GROUP_WALLET_BASE, "DefaultCardContants", "credential", "classId"));
        passDataInfo.setOrganizationName("huawei");
        // The organization pass id is "credential" followed by System.currentTimeMillis(), so two
        // builds in the same millisecond share one id.
        passDataInfo.setOrganizationPassId("credential" + System.currentTimeMillis());
        List<PassDataFieldInfo> arrayList = new ArrayList<>();
        Gson create = new GsonBuilder().disableHtmlEscaping().create();
        // Each non-null identity is written to JSON as a common field named after itself. A null
        // identity adds no field.
        if (userDeviceIdentity != null) {
            arrayList.add(new PassDataFieldInfo("userIdentity", "userIdentity", create.toJson(userDeviceIdentity)));
        }
        if (userDeviceIdentity2 != null) {
            arrayList.add(new PassDataFieldInfo("deviceIdentity", "deviceIdentity", create.toJson(userDeviceIdentity2)));
        }
        if (openCardIdentity != null) {
            arrayList.add(new PassDataFieldInfo("cardIdentity", "cardIdentity", create.toJson(openCardIdentity)));
        }
        // Non-empty business rule and credential append strings are added as they are, without
        // JSON encoding.
        if (!TextUtils.isEmpty(businessRule)) {
            arrayList.add(new PassDataFieldInfo("businessRule", "businessRule", businessRule));
        }
        List<PassDataFieldInfo> arrayList2 = new ArrayList<>();
        if (!TextUtils.isEmpty(credentialAppend)) {
            arrayList.add(new PassDataFieldInfo("credentialAppend", "credentialAppend", credentialAppend));
        }
        PassDataField passDataField = new PassDataField();
        // The fields object gets common fields only when at least one field was added. Otherwise
        // they stay unset.
        if (arrayList.size() > 0) {
            passDataField.setCommonFields(arrayList);
        }
        if (arrayList2.size() > 0) {
            passDataField.setAppendFields(arrayList2);
        }
        passDataInfo.setFields(passDataField);
        return passDataInfo;
    }

    public static void inactivateByd(Context context, String credentialPassType, String credentialPassId) {
        LogC.info(TAG, "inactivate: byd");
        // Does nothing unless "key_car" is on the backup white list, and in that case the cleanup
        // is not scheduled either.
        if (!BackupRecoveryUtil.isInWhiteList(context, "key_car")) {
            LogC.i(TAG, "inWhiteList is false", false);
            return;
        }
        // The wallet card id for this type is derived by BydCarKeyUtils. The card is set to status
        // 3, saved, written back to the TA, and has its pass list refreshed.
        TACardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(BydCarKeyUtils.getBydWalletCardId(credentialPassType));
        if (queryCardByWalletId != null) {
            queryCardByWalletId.setCardStatus(3);
            queryCardByWalletId.setUpdateTime(System.currentTimeMillis());
            AccessCardUtil.saveAccessCardInfo(context, queryCardByWalletId);
            WalletTaManager.getOrInitInstance(context).updateCardInfo(queryCardByWalletId);
            PassQueryManager.getInstance().refreshPassList(context, queryCardByWalletId.getWalletCardId());
        }
        // Credential row cleanup is scheduled even when no TA card was found.
        scheduleDeleteBydInvalid(context, credentialPassId);
    }

    public static boolean handleDeleteResult(Context context, PassDBInfo passDBInfo, int resultCode, DeleteWhiteCardOperator deleteWhiteCardOperator) {
        String credentialPassId = passDBInfo.getCredentialPassId();
        String credentialPassType = passDBInfo.getCredentialPassType();
        String passTypeIdentifier2 = new IPassManagerImpl().getPassTypeIdentifier2(credentialPassType);
        if (TextUtils.isEmpty(passTypeIdentifier2)) {
            passTypeIdentifier2 = credentialPassType;
        }
        // 91001 means the ADF delete failed and returns false. 0 goes on to delete the applet and
        // TA. Any other code is logged and counted as success.
        if (resultCode == 91001) {
            LogC.i(TAG, "[Credential] delete ADF failed.", false);
            return false;
        } else if (resultCode == 0) {
            int deleteResult = deleteWhiteCardOperator.deleteAppletAndTa(passTypeIdentifier2, credentialPassId, "NO_REPORT_TYPE");
            LogC.i(TAG, "[Credential] delete applet and ta result is " + deleteResult, false);
            // A non-zero applet and TA delete result returns false, so the pass list is not
            // refreshed and no report is deleted.
            if (deleteResult != 0) {
                return false;
            }
            // Campus and "hwpass.type.parkcard.hmspublic" cards refresh their pass list. When
            // getTaExists() is true, the report for the credential pass is then deleted.
            if (CampusPassTypeUtil.isCampusPackage(passTypeIdentifier2) || TextUtils.equals("hwpass.type.parkcard.hmspublic", passTypeIdentifier2)) {
                PassQueryManager.getInstance().refreshPassList(context, passTypeIdentifier2);
                if (!deleteWhiteCardOperator.getTaExists()) {
                    return true;
                }
                PassReportManager passReportManager = new PassReportManager(context);
                passReportManager.setSerialNumber(passDBInfo.getSerialNumber());
                passReportManager.deleteReportByPass(credentialPassType, credentialPassId, 0, new PassReportExtraParams(new ArrayList<>()));
                return true;
            }
            return true;
        } else {
            LogC.i(TAG, "[Credential] isOversea deleteAdf result = " + resultCode, false);
            return true;
        }
    }

    public static void scheduleDeleteBydInvalid(final Context context, final String credentialPassId) {
        // Runs on pool type 10010, so inactivateByd does not wait for the database deletes.
        ThreadPoolFactory.executeByType(10010, TAG, "deleteBydCredInvalid", new WalletRunnable() {
            @Override
            public void run() {
                List<PassDBInfo> queryPassMainTableByPassType = PassOperateManager.getInstance(context).queryPassMainTableByPassType("hwpass.type.credential.hmspublic");
                if (queryPassMainTableByPassType == null || queryPassMainTableByPassType.size() == 0) {
                    LogC.w(WhiteCardCredentialUtils.TAG, "deleteBydCredInvalid passDBInfoList is null", false);
                    return;
                }
                for (PassDBInfo passDBInfo : queryPassMainTableByPassType) {
                    if (passDBInfo != null && BydCarKeyUtils.isBydCarKey(passDBInfo.getCredentialPassType())) {
                        // Deletes the row of credentialPassId when it is not in state 3. The next
                        // check deletes every row in state 3, so the given card's row goes
                        // whatever its state, along with stale rows of other such cards. With an
                        // empty id, only rows in state 3 go.
                        if (!TextUtils.isEmpty(credentialPassId) && TextUtils.equals(passDBInfo.getCredentialPassId(), credentialPassId) && passDBInfo.getPassState() != 3) {
                            PassOperateManager.getInstance(context).deletePass("", passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), false);
                        }
                        if (passDBInfo.getPassState() == 3) {
                            PassOperateManager.getInstance(context).deletePass("", passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), false);
                        }
                    }
                }
            }
        });
    }

    public static void deleteCredential(Context context, String aid, String passType) {
        // Maps (aid, passType) through OverseaWhiteCardUtils.getSrcPassType. The credential rows
        // whose card id is passType are then queried with -1, where the other lookups here pass 1.
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(context, aid, passType);
        List<PassDBInfo> queryPassMainTableByCredential = PassOperateManager.getInstance(context).queryPassMainTableByCredential(srcPassType, passType, "", -1);
        if (queryPassMainTableByCredential == null || queryPassMainTableByCredential.size() == 0) {
            LogC.i(TAG, "[Credential] listDate is empty", false);
            return;
        }
        for (PassDBInfo passDBInfo : queryPassMainTableByCredential) {
            LogC.i(TAG, "[Credential] deleteCredential, passType: " + passDBInfo.getPassTypeIdentifier() + ", passId:" + PassUtil.maskMiddle(passDBInfo.getOrganizationPassId()), false);
            // Every matching row is deleted with true as the last argument, where
            // scheduleDeleteBydInvalid passes false.
            PassOperateManager.getInstance(context).deletePass("", passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), true);
        }
    }

    public static boolean downloadOcrPass(Context context, AddPrivateCardResponse addPrivateCardResponse) {
        // The add response's private card id holds pass data JSON.
        PassDataInfo passDataInfo = PassUtil.jsonToObject(addPrivateCardResponse.getPrivateCardId(), PassDataInfo.class);
        // The pass's web service URL, type, serial number and token drive the download with
        // default status. A failed parse or a failed download returns false.
        if (passDataInfo == null || !new DownLoadPassManager(context).downLoadPassDataWithDefaultStatus("", "", passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken())) {
            LogC.i(TAG, "[Credential] downloadOCRPass failed", false);
            return false;
        }
        LogC.d(TAG, "[Credential] downloadOCRPass success", false);
        return true;
    }

    public static GetActivateAuthResponse getActivateAuth(Context context, String passType, String passId) {
        LogC.info(TAG, "[WhiteCard] GetActivateAuth enter.");
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(context, passType, passId);
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, srcPassType);
        // Prefers the credential row bound to this device's open id, and falls back to the row
        // found with "" as the device id.
        PassDBInfo passDBInfoByCredential = iPassManagerImpl.getPassDBInfoByCredential(srcPassType, passId, getOpenDeviceId(context, srcPassType), 1);
        return getActivateAuthInternal(context, passType, passId, reserveInfo, passDBInfoByCredential == null ? iPassManagerImpl.getPassDBInfoByCredential(srcPassType, passId, "", 1) : passDBInfoByCredential, srcPassType);
    }

    public static GetActivateAuthResponse getActivateAuthCampus(Context context, String passType, String passId, String userIdentity) {
        PassDBInfo passDBInfo;
        LogC.info(TAG, "[WhiteCard] getActivateAuthCampus enter.");
        // Unlike getActivateAuth, this maps the type with getOrgPassType.
        String srcPassType = OverseaWhiteCardUtils.getOrgPassType(context, passType, passId);
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, srcPassType);
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        PassDBInfo passDBInfoByCredential = iPassManagerImpl.getPassDBInfoByCredential(srcPassType, passId, getOpenDeviceId(context, srcPassType), 1);
        if (passDBInfoByCredential == null) {
            passDBInfo = iPassManagerImpl.getPassDBInfoByCredential(srcPassType, passId, "", 1);
        } else {
            passDBInfo = passDBInfoByCredential;
        }
        GetActivateAuthResponse getActivateAuthResponse = new GetActivateAuthResponse();
        getActivateAuthResponse.setReturnCode(-1);
        if (!isReserveInfoComplete(reserveInfo)) {
            LogC.info(TAG, "[WhiteCard] no need getActivateAuthCampus");
            getActivateAuthResponse.setReturnCode(0);
            return getActivateAuthResponse;
        }
        // Any earlier recover flag for this pass id is cleared first, then set again only when the
        // row's device id matches this device. inactivateCard reads that flag and consumes it.
        UserCenterPreferences.getInstance(context).remove(passId);
        String passData = "";
        if (passDBInfo != null) {
            LogC.info(TAG, "[WhiteCard] getActivateAuthCampus, PassState: " + passDBInfo.getPassState());
            if (TextUtils.equals(passDBInfo.getCredentialOpenDeviceId(), getOpenDeviceId(context, srcPassType))) {
                LogC.info(TAG, "[WhiteCard] getActivateAuthCampus, isPassIdRecover true, passId: " + PassUtil.maskMiddle(passId));
                UserCenterPreferences.getInstance(context).putBoolean(passId, true);
            }
            passData = passDBInfo.getPassData();
            // Empty pass data is reported as 9401, but the request is still sent, carrying "".
            if (TextUtils.isEmpty(passData)) {
                reportActivateAuthFailure(context, passDBInfo.getCredentialPassType());
                LogC.i(TAG, "[WhiteCard] getActivateAuthCampus openCardIdentity is null", false);
            }
        }
        OpenCardIdentity openCardIdentity = new OpenCardIdentity(srcPassType, passId, null);
        UserDeviceIdentity userDeviceIdentity = new UserDeviceIdentity(getOpenUserId(context, srcPassType), getOpenDeviceId(context, srcPassType), "");
        // The user identity is "" + userIdentity, so a null argument is sent as the text "null".
        UserDeviceIdentity userDeviceIdentity2 = new UserDeviceIdentity("" + userIdentity, "", "");
        LinkDevicePass linkDevicePass = OverseaWhiteCardUtils.getLinkDevicePass(context, passType, passId);
        // A missing link device pass is reported as 9401 for every card, and the request then
        // carries "" as the URL.
        if (linkDevicePass == null) {
            reportActivateAuthFailure(context, passType);
            LogC.info(TAG, "[WhiteCard] getActivateAuthCampus LinkDevicePass is empty");
        }
        GetActivateAuthRequest getActivateAuthRequest = new GetActivateAuthRequest(userDeviceIdentity2, userDeviceIdentity, openCardIdentity, passData, linkDevicePass != null ? linkDevicePass.getWebServiceURL() : "");
        GetActivateAuthTask getActivateAuthTask = new GetActivateAuthTask(context, buildServerUrl(context, "/api/v1/client/getActivateAuth", "WalletPass", "/app/gateway"));
        GetActivateAuthResponse getActivateAuthResponse2 = getActivateAuthTask.processTask(getActivateAuthRequest);
        // The scene info is built after the request, so the reported result belongs to this call
        // alone.
        HianalyticsSceneInfo whiteCardSceneInfo = getWhiteCardSceneInfo(context, srcPassType, "Wallet_141007");
        if (getActivateAuthResponse2.getReturnCode() != 0) {
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141007001", 9402, "9402", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9402"), "-1", "0");
            LogC.info(TAG, "[WhiteCard] Call getActivateAuthCampus failed");
            return getActivateAuthResponse2;
        }
        WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "0", 9499, "9499", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9499"), "0", "0");
        LogC.info(TAG, "[WhiteCard] getActivateAuthCampus success.");
        return getActivateAuthResponse2;
    }

    /**
     * Returns code 0 without a request when reserve info is incomplete. Otherwise the request
     * carries no user identity, this device's open ids, the card identity without a certificate,
     * the row's pass data (or ""), and the link device pass URL (or "").
     */
    public static GetActivateAuthResponse getActivateAuthInternal(Context context, String passType, String passId, ReserveInfo reserveInfo, PassDBInfo passDBInfo, String srcPassType) {
        String passData;
        GetActivateAuthResponse getActivateAuthResponse = new GetActivateAuthResponse();
        getActivateAuthResponse.setReturnCode(-1);
        if (!isReserveInfoComplete(reserveInfo)) {
            LogC.info(TAG, "[WhiteCard] no need getActivateAuth");
            getActivateAuthResponse.setReturnCode(0);
            return getActivateAuthResponse;
        }
        // Same recover-flag handling as getActivateAuthCampus: cleared, then set only when the
        // row's device id equals this device's open id.
        UserCenterPreferences.getInstance(context).remove(passId);
        if (passDBInfo != null) {
            LogC.info(TAG, "[WhiteCard] getActivateAuthNext, PassState: " + passDBInfo.getPassState());
            if (TextUtils.equals(passDBInfo.getCredentialOpenDeviceId(), getOpenDeviceId(context, srcPassType))) {
                LogC.info(TAG, "[WhiteCard] getActivateAuthNext, isPassIdRecover true, passId: " + PassUtil.maskMiddle(passId));
                UserCenterPreferences.getInstance(context).putBoolean(passId, true);
            }
            // Empty pass data is reported as 9401, and the request goes ahead with it.
            passData = passDBInfo.getPassData();
            if (TextUtils.isEmpty(passData)) {
                reportActivateAuthFailure(context, passDBInfo.getCredentialPassType());
                LogC.i(TAG, "[WhiteCard] openCardIdentity is null", false);
            }
        } else {
            passData = "";
        }
        OpenCardIdentity openCardIdentity = new OpenCardIdentity(srcPassType, passId, null);
        UserDeviceIdentity userDeviceIdentity = new UserDeviceIdentity(getOpenUserId(context, srcPassType), getOpenDeviceId(context, srcPassType), "");
        LinkDevicePass linkDevicePass = OverseaWhiteCardUtils.getLinkDevicePass(context, passType, passId);
        // A missing link device pass is not reported for TA cards in group 4. Every other card
        // reports 9401.
        if (linkDevicePass == null) {
            BaseCardInfo cardByName = WalletTaManager.getOrInitInstance(context).getCardByName(passId);
            if (cardByName == null || cardByName.getCardGroup() != 4) {
                reportActivateAuthFailure(context, passType);
                LogC.info(TAG, "[WhiteCard] LinkDevicePass is empty");
            }
        }
        GetActivateAuthTask getActivateAuthTask = new GetActivateAuthTask(context, buildServerUrl(context, "/api/v1/client/getActivateAuth", "WalletPass", "/app/gateway"));
        GetActivateAuthResponse getActivateAuthResponse2 = getActivateAuthTask.processTask(new GetActivateAuthRequest(null, userDeviceIdentity, openCardIdentity, passData, linkDevicePass != null ? linkDevicePass.getWebServiceURL() : ""));
        HianalyticsSceneInfo whiteCardSceneInfo = getWhiteCardSceneInfo(context, srcPassType, "Wallet_141007");
        // The server result decides the report: 9402 on failure and 9499 on success. The response
        // is returned either way.
        if (getActivateAuthResponse2.getReturnCode() != 0) {
            WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "Wallet_141007001", 9402, "9402", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9402"), "-1", "0");
            LogC.info(TAG, "[WhiteCard] Call getActivateAuth failed");
            return getActivateAuthResponse2;
        }
        WhiteCardHianalyticsUtil.reportResult(whiteCardSceneInfo, "0", 9499, "9499", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9499"), "0", "0");
        LogC.info(TAG, "[WhiteCard] GetActivateAuth success.");
        return getActivateAuthResponse2;
    }

    public static void reportActivateAuthFailure(Context context, String passType) {
        // Builds a new scene info on each call and reports code 9401 against it.
        WhiteCardHianalyticsUtil.reportResult(getWhiteCardSceneInfo(context, passType, "Wallet_141007"), "Wallet_141007001", 9401, "9401", WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get("9401"), "-1", "0");
    }

    public static CardIdentityAppendInfo findAppendInfoByReaderId(String readerId, String passType, Context context) {
        List<CardIdentityAppendInfo> listAppendInfos = listAppendInfos(passType, context);
        // An empty list, which covers both no passes and no parsable append info, returns an empty
        // object.
        if (listAppendInfos.size() < 1) {
            LogC.i(TAG, "list size is 0", false);
            return new CardIdentityAppendInfo();
        }
        for (int i = 0; i < listAppendInfos.size(); i++) {
            // Empty reader ids are skipped first, so a null readerId never matches. The first
            // match in list order wins.
            if (!TextUtils.isEmpty(listAppendInfos.get(i).getReaderId()) && TextUtils.equals(listAppendInfos.get(i).getReaderId(), readerId)) {
                return listAppendInfos.get(i);
            }
        }
        return new CardIdentityAppendInfo();
    }

    /**
     * Connects the asynchronous support-business query with the thread that recoverOneCredential
     * keeps waiting. Each return path counts the latch down once, which releases that thread.
     */
    public static class QuerySupportBusinessCallback implements IOverSeasCallBack {
        public CountDownLatch latch;

        public Context context;

        public PassDBInfo passInfo;

        public QuerySupportBusinessCallback(Context context, CountDownLatch countDownLatch, PassDBInfo passDBInfo) {
            this.context = context;
            this.passInfo = passDBInfo;
            this.latch = countDownLatch;
        }

        @Override
        public void onFailure(String errCode) {
            LogC.i(TAG, "[Credential] getSupportBusiness  failed, errCode " + errCode, false);
            this.latch.countDown();
        }

        @Override
        public void success(String supportBusinessStr) {
            BaseSharedPreferences preferences = UserCenterPreferences.getInstance(this.context);
            String str2 = "";
            String newSupportBusinessStr = preferences.getString(SUPPORT_BUSINESS_KEY, "");
            // When both the fresh and the cached support strings are empty, there is nothing to
            // check against, so no recovery happens.
            if (TextUtils.isEmpty(supportBusinessStr) && TextUtils.isEmpty(newSupportBusinessStr)) {
                this.latch.countDown();
                return;
            }
            // The cached processed string takes priority. Only when the cache is empty is the
            // fresh string processed by issuer and stored.
            if (TextUtils.isEmpty(newSupportBusinessStr)) {
                newSupportBusinessStr = (new QuerySupportBusinessTask(this.context, "")).processSupportBusinessByIssuer(supportBusinessStr);
                UserCenterPreferences.getInstance(this.context).putString(SUPPORT_BUSINESS_KEY, newSupportBusinessStr);
            }
            String passData = this.passInfo.getPassData();
            // Gson returns null for null or empty passData and throws JsonSyntaxException for
            // malformed text. Both cases are handled here as null.
            PassDataInfo passDataInfo;
            try {
                passDataInfo = (new Gson()).fromJson(passData, PassDataInfo.class);
            } catch (JsonSyntaxException e) {
                passDataInfo = null;
            }
            // The latch is released before the report, so the waiting thread can move on while the
            // failure is still being reported.
            if (passDataInfo == null) {
                this.latch.countDown();
                WhiteCardCredentialUtils.reportActivateAuthFailure(this.context, this.passInfo.getCredentialPassType());
                LogC.i(TAG, "[Credential] passDataInfo is null", false);
                return;
            }
            String credentialPassType = this.passInfo.getCredentialPassType();
            String credentialPassId = this.passInfo.getCredentialPassId();
            // The mapped type falls back to the raw credential type when no mapping exists.
            String mappedPassType = (new IPassManagerImpl()).getPassTypeIdentifier2(credentialPassType);
            if (TextUtils.isEmpty(mappedPassType))
                mappedPassType = credentialPassType;
            // Campus cards fetch a serial number, which recoverWhiteCard uses as the activator
            // token. Other cards pass "".
            if (CampusPassTypeUtil.isCampusPackage(credentialPassType))
                str2 = WhiteCardUtils.getCampusSerialNumber(this.context, mappedPassType, credentialPassId);
            String str1 = mappedPassType;
            // Cards that isAmberParkCard accepts are checked against the support string under
            // "hwpass.type.parkcard.hmspublic.amber" instead of their mapped type.
            if (OverseaWhiteCardUtils.isAmberParkCard(mappedPassType, credentialPassId, this.context))
                str1 = "hwpass.type.parkcard.hmspublic.amber";
            // Super access cards recover even when the support string does not list them.
            if (SupportBusinessManager.getInstance(this.context).isSupportBusinessFor(str1, newSupportBusinessStr) || TextUtils.equals(mappedPassType, "hwpass.pass.superaccesscard")) {
                LogC.i(TAG, "[Credential] " + str1 + " is supported.", false);
                // Super access and hotel passes go through recoverAccessCard. Every other type
                // goes through recoverWhiteCard.
                if (WhiteCardCredentialUtils.isSpecialPass(mappedPassType)) {
                    recoverAccessCard(this.context, mappedPassType, credentialPassId);
                } else {
                    recoverWhiteCard(mappedPassType, credentialPassId, str2);
                }
            }
            this.latch.countDown();
        }

        /**
         * Super access cards are handed to the router API with the credential row's device id, and
         * only when a TA card exists. Other special passes are claimed from their pass row, and
         * only when no TA card exists.
         */
        public final void recoverAccessCard(Context context, String passType, String passId) {
            LogC.i(WhiteCardCredentialUtils.TAG, "[Credential] recover access card: " + passType, false);
            TACardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByName(passId);
            if (TextUtils.equals(passType, "hwpass.pass.superaccesscard")) {
                if (cardInfo != null) {
                    SuperAccessCardManagerApi superApi = Router.getSuperAccessCardManagerApi(this.context);
                    // When the router has no super access API, recovery is skipped after a log
                    // line.
                    if (superApi == null) {
                        LogC.info(WhiteCardCredentialUtils.TAG, "[Credential] superApi is null");
                        return;
                    }
                    superApi.recoverSuperAccessCard(passType, passId, this.passInfo.getCredentialOpenDeviceId());
                }
                return;
            }
            if (cardInfo != null) {
                LogC.info(WhiteCardCredentialUtils.TAG, "[Credential] access card TA is exist.");
                return;
            }
            // Recovery also needs BackupRecoveryUtil to allow opening an access card for the pass
            // type's right key, checked with 13.
            if (!BackupRecoveryUtil.canOpenAccessCard(BackupRecoveryUtil.getRightKey(passType, this.context), 13, this.context)) {
                LogC.i(WhiteCardCredentialUtils.TAG, "[Credential] can't recover access card", false);
                return;
            }
            PassDBInfo passDBInfo = OverseaWhiteCardUtils.queryPassDBInfo(this.context, passType, passId);
            if (passDBInfo != null) {
                String passData = passDBInfo.getPassData();
                // The pass row's data is parsed and claimed through ClaimAccessCardOperator with
                // false as the last argument. A missing row skips the claim.
                PassDataInfo passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
                ClaimAccessCardOperator.getInstance().claimAccessCard(this.context, passDataInfo, false);
            }
        }

        public final void recoverWhiteCard(String txt, String passId, String devId) {
            LogC.i(WhiteCardCredentialUtils.TAG, "[Credential] recover white card: " + txt, false);
            List list = WalletTaManager.getOrInitInstance(this.context).findCardsByAccount(NFCAccountManager.getAccountUserId());
            // Any card that findCardsByAccount returns for NFCAccountManager's account user id
            // stops recovery.
            if (list != null && list.size() > 0) {
                LogC.i(WhiteCardCredentialUtils.TAG, "[Credential] have other user white card, can't recover it", false);
            } else if ((CommonUtil.isDeviceUnsupported() || !CampusPassTypeUtil.isCampusPackage(txt)) &&
                    !BackupRecoveryUtil.canOpenWhiteCard(BackupRecoveryUtil.getRightKey(txt, this.context), 14, this.context)) {
                // For campus types on devices where isDeviceUnsupported() is false, the open check
                // with 14 is skipped. For all other types it must pass.
                LogC.i(WhiteCardCredentialUtils.TAG, "[Credential] can't recover white card", false);
            } else {
                WhiteCardActivator whiteCardActivator = new WhiteCardActivator(this.context);
                // An activation already in progress stops this recovery instead of starting a
                // second one.
                if (WhiteCardUtils.isActivating()) {
                    LogC.info(WhiteCardCredentialUtils.TAG, "[Credential] card is active now");
                    return;
                }
                // Only campus cards with a non-empty serial number set the activator token.
                if (CampusPassTypeUtil.isCampusPackage(txt) && !TextUtils.isEmpty(devId)) {
                    LogC.info(WhiteCardCredentialUtils.TAG, "[Credential] CampusCard add serialNumber");
                    whiteCardActivator.setToken(devId);
                }
                // The result of activeCard is only logged and not returned to the caller.
                LogC.info(WhiteCardCredentialUtils.TAG, "[Credential] recover card result:" + whiteCardActivator.activeCard(txt, passId));
            }
        }
    }

    public static class QueryHuaweiPayCallback implements SupportHuaweiPayCallback {
        public Context context;

        public QueryHuaweiPayCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onQueryResult(boolean isSuport) {
            LogC.i(WhiteCardCredentialUtils.TAG, "[Credential] isDeviceSuportHuaweiPayInCloud success, isSupport = " + isSuport, false);
            // Recovery is skipped only when cloud support is false on a device where
            // isDeviceUnsupported() holds. Every other combination goes on to recover.
            if (!isSuport && CommonUtil.isDeviceUnsupported())
                return;
            WhiteCardCredentialUtils.recoverCredentialCards(this.context);
        }
    }

    /**
     * Forwards to findAppendInfoByReaderId with the arguments in the same order. Like the aliases
     * below it, it adds no behaviour of its own.
     */
    public static CardIdentityAppendInfo getCardIdentityAppendInfo(String readerId, String passType, Context context) { return findAppendInfoByReaderId(readerId, passType, context); }
    public static IPassData getPassData(String passType, String readerId, Context context) { return findPassByReaderId(passType, readerId, context); }
    public static GetActivateAuthResponse getActivateAuthByToken(Context context, String passType, String passId, String userIdentity) { return getActivateAuthCampus(context, passType, passId, userIdentity); }
    /**
     * getDeviceId and getDeviceIdentity both return the open device id, with the same
     * cache-then-fetch behaviour.
     */
    public static String getDeviceId(Context context, String spId) { return getOpenDeviceId(context, spId); }
    public static String getDeviceIdentity(Context context, String spId) { return getOpenDeviceId(context, spId); }
    public static String getUserIdentity(Context context, String spId) { return getOpenUserId(context, spId); }
    /**
     * Recovers a single credential row without taking part in a batch, and can block on the
     * support-business latch.
     */
    public static void restoreCredential(Context context, PassDBInfo passDBInfo) { recoverOneCredential(context, passDBInfo); }
    public static String getCredentialConfig(String group, String key, String type, String field) { return getOcrCardConfigValue(group, key, type, field); }
    public static AddPrivateCardResponse addPrivateCard(Context context, String data, String issuerId) { return addOcrCard(context, data, issuerId); }

    /**
     * Set only by getInstance and read only by getCredential. The static methods never touch it.
     */
    private Context appContext;

    /** The car-key credentials kept for the next backup restore, stored comma-separated; "" clears them. */
    public static void saveKeyCredentials(Context context, String credentials) {
        // null is stored as "", which getKeyCredentials turns into an empty list.
        UserCenterPreferences.getInstance(context).putString("key_credentials", credentials == null ? "" : credentials);
    }

    public static List<String> getKeyCredentials(Context context) {
        List<String> credentials = new ArrayList<>();
        // Splits on commas and drops empty parts, so "a,,b," gives [a, b] and an unset key gives
        // [].
        for (String item : UserCenterPreferences.getInstance(context).getString("key_credentials", "").split(",")) {
            if (!TextUtils.isEmpty(item)) {
                credentials.add(item);
            }
        }
        return credentials;
    }

    public static WhiteCardCredentialUtils getInstance(Context context) {
        // Every call builds a new object that holds the given context, with no caching.
        WhiteCardCredentialUtils credentialUtils = new WhiteCardCredentialUtils();
        credentialUtils.appContext = context;
        return credentialUtils;
    }

    /**
     * The serial number of the first stored credential pass, or "" when none is stored.
     */
    public String getCredential() {
        List<PassDBInfo> credentials = PassOperateManager.getInstance(appContext).queryPassMainTableByPassType("hwpass.type.credential.hmspublic");
        // Takes the first row in query order. Its serial number may itself be empty.
        return credentials == null || credentials.isEmpty() ? "" : credentials.get(0).getSerialNumber();
    }

    /** Fetches and keeps this device's and user's open ids for the pass type before a key is claimed. */
    public static void initCredential(Context context, String passType) {
        // Fetches only ids that are not cached. When neither is cached, one fetch fills both, so
        // the second call reads the cache. A failed fetch leaves "", which the log reports.
        String deviceId = getOpenDeviceId(context, passType);
        String userId = getOpenUserId(context, passType);
        LogC.info(TAG, "[Credential] initCredential deviceId empty " + TextUtils.isEmpty(deviceId)
                + ", userId empty " + TextUtils.isEmpty(userId));
    }

    /** The serial number of the stored credential pass for cards of passType, or "". */
    public static String queryCredential(Context context, String passType) {
        for (PassDBInfo info : listCredentialPasses(context)) {
            // Returns the first row in query order whose credential type matches and whose serial
            // number is non-empty. The card id is ignored, so with several cards of one type the
            // answer depends on that order.
            if (TextUtils.equals(passType, info.getCredentialPassType()) && !TextUtils.isEmpty(info.getSerialNumber())) {
                return info.getSerialNumber();
            }
        }
        return "";
    }

    /** A credential for the card is active on this device. */
    public static boolean isCredentialAvailable(Context context, String passType, String passId) {
        // Same as isActiveOnThisDevice, including the fetch of this device's open id when it is
        // not cached.
        return isActiveOnThisDevice(context, passType, passId);
    }

    /** A credential pass with a serial number is stored for this card. */
    public static boolean hasCredentialSn(Context context, String passType, String passId) {
        // The type and card id must both match exactly, and the row must carry a non-empty serial
        // number.
        for (PassDBInfo info : listCredentialPasses(context)) {
            if (TextUtils.equals(passType, info.getCredentialPassType()) && TextUtils.equals(passId, info.getCredentialPassId())
                    && !TextUtils.isEmpty(info.getSerialNumber())) {
                return true;
            }
        }
        return false;
    }

    /** A credential pass with a serial number is stored for another card of the same type. */
    public static boolean hasOtherCredentialSn(Context context, String passType, String passId) {
        // A row with a null card id counts as another card when passId is not null, because
        // TextUtils.equals then returns false.
        for (PassDBInfo info : listCredentialPasses(context)) {
            if (TextUtils.equals(passType, info.getCredentialPassType()) && !TextUtils.equals(passId, info.getCredentialPassId())
                    && !TextUtils.isEmpty(info.getSerialNumber())) {
                return true;
            }
        }
        return false;
    }

    /** The ids of the cards that have a stored credential pass. */
    public static List<String> getCredentialCardIds(Context context) {
        List<String> cardIds = new ArrayList<>();
        for (PassDBInfo info : listCredentialPasses(context)) {
            // Keeps the order in which ids are first seen, and drops empty and repeated ids.
            if (!TextUtils.isEmpty(info.getCredentialPassId()) && !cardIds.contains(info.getCredentialPassId())) {
                cardIds.add(info.getCredentialPassId());
            }
        }
        return cardIds;
    }

    /** Reloads the TA card list so it reflects the credentials now held for the type. */
    public static void refreshCardList(Context context, String passType) {
        LogC.info(TAG, "[Credential] refreshCardList " + passType);
        try {
            // passType appears only in the log, and the whole TA card list is refreshed.
            // Card-not-exist and system errors are logged and swallowed, so callers cannot tell
            // whether the refresh worked.
            WalletTaManager.getOrInitInstance(context).refreshCards();
        } catch (WalletTaException.WalletTaCardNotExistException | WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(TAG, "[Credential] refreshCardList failed");
        }
    }

    private static List<PassDBInfo> listCredentialPasses(Context context) {
        List<PassDBInfo> list = PassOperateManager.getInstance(context).queryPassMainTableByPassType("hwpass.type.credential.hmspublic");
        // Turns a null query result into an empty list, so the loops above need no null check.
        return list == null ? new ArrayList<>() : list;
    }
}
