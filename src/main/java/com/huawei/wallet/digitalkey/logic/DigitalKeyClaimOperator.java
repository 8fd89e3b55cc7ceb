/*
 * Claims an NFC car key pass and installs it into the secure element. startDownDigitalKeyPass
 * hands the work to a pool thread, where downDigitalKeyPass loads the key's dictionary config,
 * downloads display resources, and then either claims a restored pass directly or runs
 * applyAndDownloadPass. That path requests a JWE token, fetches pass JWE data with it, registers
 * the pass from that data, downloads the first returned pass, and then personalizes the applet
 * through cccPersonalized. Each stage returns a result Bundle with its own error code, and the
 * final outcome goes back to the caller's Handler as a Message. The certificate helpers cache
 * their values in user preferences, under keys prefixed with the pass type identifier.
 */
package com.huawei.wallet.digitalkey.logic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.CCCInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyErrorInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.ApplyJweTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.SignFromWalletServerRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ApplyJweTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.SignFromWalletServerResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.ApplyJweTokenTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.SignFromWalletServerTask;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUrlUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPassByJwtRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetEncryptDictRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPassByJwtResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetPassJWEResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.AddPassByJwtTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetPassJWEDataTask;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyHianalyticsConstant;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DataFetcher;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DigitalKeyClaimOperator {
    public static final String TAG = "DigitalKeyClaimOperator";
    /**
     * Service type, dictionary key suffix and encryption version are sent together in the
     * encrypted-dictionary request of getDeviceAndVehicleOEMCA, where the dictionary key is the
     * pass type identifier followed by DICT_KEY_SUFFIX.
     */
    public static final String SERVICE_TYPE = "digitalkey";
    public static final String DICT_KEY_SUFFIX = ".ca";
    public static final String ENCRYPT_VERSION = "V1";
    /**
     * These three resource URLs are concatenated once, when the class is initialized, so they hold
     * the base URL of that moment. A later change of ServerConstant.getBaseUrl() does not update
     * them, and if it was empty then, they hold only the path.
     */
    public static final String INPUT_VERIFY_CODE_URL = (ServerConstant.getBaseUrl() + "/DigitalKey/cloudRes/ccc_input_verify_code.webp");
    public static final String KEY_PAIRING_URL = (ServerConstant.getBaseUrl() + "/DigitalKey/cloudRes/ccc_key_pairing.mp4");
    public static final String TWO_KEYS_CONFIRM_URL = (ServerConstant.getBaseUrl() + "/DigitalKey/cloudRes/ccc_two_keys_confirm.webp");
    /**
     * Name of the credential config section that downDigitalKeyPass reads the pass style
     * identifier from, through its "classId" entry.
     */
    public static final String DEFAULT_CARD_CONTANTS = "DefaultCardContants";

    /**
     * Registers a pass on the server from JWE pass data, with add type fixed to 1. It returns the
     * task's response unchanged, and applyAndDownloadPass treats that response as a failure when
     * it is null or carries no pass data.
     */
    public static AddPassByJwtResponse addPassByJwtToServer(String passJweData, Context context) {
        LogC.info(TAG, "addPassByJwtToServer begin", false);
        String serverUrl = AddressNameMgr.getInstance().getAddress("bind.hms.card", "WalletTrusteeship", null, context);
        AddPassByJwtRequest request = new AddPassByJwtRequest();
        request.setData(passJweData);
        request.setAddType(1);
        return new AddPassByJwtTask(context, serverUrl).processTask(request);
    }

    /**
     * Asks the gateway for a JWE token for the given pass template, style and type. A null
     * response or a non-zero return code yields an empty string, so callers test TextUtils.isEmpty
     * rather than null. A successful response whose token is empty is handled the same way by
     * applyAndDownloadPass.
     */
    public static String applyDigitalKey(String passTemplate, Context context, String passStyleIdentifier, String passTypeIdentifier) {
        LogC.info(TAG, "applyDigitalKey begin", false);
        // The endpoint comes from buildGatewayUrl, which swaps the product line's gateway path for
        // the apply path.
        HttpConnTask<ApplyJweTokenResponse, ApplyJweTokenRequest> task = new ApplyJweTokenTask(context, buildGatewayUrl(context, "/api/v1/client/applyCccCarKey", "WALLETPASSCOMMON", "/app/gateway"));
        ApplyJweTokenRequest request = new ApplyJweTokenRequest();
        request.setPassStyleIdentifier(passStyleIdentifier);
        request.setPassType(passTypeIdentifier);
        request.setPassTemplate(passTemplate);
        ApplyJweTokenResponse applyJweTokenResponse = task.processTask(request);
        if (applyJweTokenResponse == null || applyJweTokenResponse.getReturnCode() != 0) {
            return "";
        }
        LogC.info(TAG, "applyDigitalKey success", false);
        return applyJweTokenResponse.getToken();
    }

    /**
     * Builds a one-key JSON object whose DeviceModel value is chosen by the device-type check,
     * giving {"DeviceModel":"..."}. getX509CA sends this string as its request's append info.
     */
    public static String assembleAppendInfo() {
        JSONObject appendInfo = new JSONObject();
        try {
            if (PhoneDeviceUtil.isHonorDevice()) {
                appendInfo.put("DeviceModel", "Honor");
            } else {
                appendInfo.put("DeviceModel", "Huawei");
            }
        } catch (JSONException e) {
            LogC.e(TAG, "assembleAppendInfo JSONException");
        }
        return appendInfo.toString();
    }

    /**
     * Personalizes the key applet for a pass type and waits for the outcome. It returns true at
     * once when CCCDigitalKeyUtil reports that no personalization is needed. Otherwise the
     * callback shares a CountDownLatch of one and a WriteCardResult with this thread, so the
     * result code is read only after the callback counts down. A code of 0 means success, after
     * which a TA card record is added for the pass. The call blocks the calling thread; in this
     * code it is reached from the pool thread started by startDownDigitalKeyPass.
     */
    public static boolean cccPersonalized(String passTypeIdentifier, String organizationPassId) {
        LogC.info(TAG, "cccPersonalized enter", false);
        if (!CCCDigitalKeyUtil.needPersonalize(passTypeIdentifier)) {
            return true;
        }
        CountDownLatch downLatch = new CountDownLatch(1);
        DataFetcher.WriteCardResult resultCode = new DataFetcher.WriteCardResult();
        DataFetcher.WriteCardCallBack back = new DataFetcher.WriteCardCallBack(downLatch, resultCode);
        IPassManagerImpl instance = new IPassManagerImpl();
        // The APDU operator's key id is set before personalizeApplet is called. downDigitalKeyPass
        // sets the same id earlier as well.
        DigitalKeyAPDUOperator.getInstance().setDigitalKeyId(passTypeIdentifier);
        instance.personalizeApplet(passTypeIdentifier, organizationPassId, "{\"appletAid\":\"A000000809434343444B467631\"}", "", "", back);
        try {
            // wait until the personalization callback has delivered its result
            downLatch.await();
        } catch (InterruptedException e) {
            LogC.warn(TAG, "wait for cccPersonalized failed", false);
        }
        LogC.info(TAG, "cccPersonalized: " + resultCode.getResultCode(), false);
        // Only result 0 counts as success. The addTaCard result goes to the log and does not
        // change the return value.
        if (resultCode.getResultCode() == 0) {
            LogC.infoPlain(TAG, "cccPersonalized success addTaResult is " + DigitalKeyStateManager.addTaCard(BaseCommonContext.getInstance().getContext(), passTypeIdentifier, organizationPassId));
            return true;
        }
        return false;
    }

    /**
     * Final claim step, shared by the restore path and the new-download path. If personalization
     * fails, it returns error F3110001. On success it stores a Bundle holding passId (the
     * organization pass id) in the given Message, reports the success event, and returns a bundle
     * built with code "0". downDigitalKeyPass keeps that Message data when it sends the success
     * message, so the receiver gets passId.
     */
    public static Bundle digitalClaimCard(Context context, PassDataInfo passData, String passTypeIdentifier, Message message) {
        if (!cccPersonalized(passTypeIdentifier, passData.getOrganizationPassId())) {
            return DigitalKeyErrorInfo.handleNoNetWorkOperation("F3110001", "NotFoundException", "digitalClaimCard get instance ca failed", context);
        }
        Bundle bundle = new Bundle();
        bundle.putString("passId", passData.getOrganizationPassId());
        message.setData(bundle);
        LogC.info(TAG, "digitalClaimCard success.", false);
        DigitalKeyReportManager reportManager = DigitalKeyReportManager.getInstance();
        reportManager.reportErrorInfo(reportManager.buildSceneInfo("Wallet_261001", passTypeIdentifier), "0", "9099", "9099", DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("9099"), "0", "A000000809434343444B417631");
        return DigitalKeyErrorInfo.handleNoNetWorkOperation("0", "OperationSuccess", "claim digital key success", context);
    }

    public static void startDownDigitalKeyPass(String passTypeIdentifier, Handler handler, int what, Context context, String cardTitle, PassDataInfo passData, boolean isRestore) {
        // Returns immediately. The outcome arrives later as a Message on handler, with the
        // caller's what carried back in msg.obj.
        ThreadPoolFactory.execute(10010, TAG, "downDigitalKeyPass", () -> downDigitalKeyPass(isRestore, passTypeIdentifier, context, handler, what, passData, cardTitle));
    }

    /**
     * Runs four network stages in a fixed order, each feeding the next: a token from
     * applyDigitalKey, JWE data from getPassJWEData, a pass list from addPassByJwtToServer, and
     * then downloadPass. The first stage that fails returns its own code, F2110001 to F2110004 in
     * that order, so the caller can tell where it stopped. Only after a successful download does
     * it personalize through digitalClaimCard. All calls block the current thread.
     */
    public static Bundle applyAndDownloadPass(String passTemplate, String passStyleIdentifier, String passTypeIdentifier, Message message) {
        Context context = PayCommonContext.getInstance().getContext();
        String jwe = applyDigitalKey(passTemplate, context, passStyleIdentifier, passTypeIdentifier);
        if (TextUtils.isEmpty(jwe)) {
            return DigitalKeyErrorInfo.handleNoNetWorkOperation("F2110001", "NotFoundException", "applyDigitalKey failed", context);
        }
        String passJweData = getPassJWEData(jwe, context);
        if (TextUtils.isEmpty(passJweData)) {
            return DigitalKeyErrorInfo.handleNoNetWorkOperation("F2110002", "NotFoundException", "getPassJWEData failed", context);
        }
        AddPassByJwtResponse addPassResponse = addPassByJwtToServer(passJweData, context);
        List<PassDataInfo> passDatas = addPassResponse == null ? null : addPassResponse.getPassDataList();
        if (passDatas == null || passDatas.size() == 0) {
            return DigitalKeyErrorInfo.handleNoNetWorkOperation("F2110003", "NotFoundException", "addPassByJwtToServer failed", context);
        }
        DownLoadPassManager passManager = new DownLoadPassManager(context);
        // Only the first returned pass is downloaded and claimed; any further entries are ignored.
        PassDataInfo passData = passDatas.get(0);
        String webServiceUrl = passData.getWebServiceURL();
        String passType = passData.getPassTypeIdentifier();
        String serialNumber = passData.getSerialNumber();
        String token = passData.getAuthorizationToken();
        if (passManager.downloadPass("", "", webServiceUrl, passType, serialNumber, token)) {
            return digitalClaimCard(context, passData, passTypeIdentifier, message);
        }
        return DigitalKeyErrorInfo.handleNoNetWorkOperation("F2110004", "NotFoundException", "downLoadPassData failed", context);
    }

    /**
     * Builds the pass template JSON sent with the apply request. It holds version 2.0, the style
     * and type identifiers, organizationName from cccInfo's instance CA identifier, and a fields
     * object with commonFields and appendFields. cccInfo must be non-null here; downDigitalKeyPass
     * checks it before calling. On a JSONException the partly filled template is still returned.
     */
    public static String buildDigitalKeyTemplate(String passStyleIdentifier, String cardTitle, String passTypeIdentifier, CCCInfo cccInfo) {
        JSONObject template = new JSONObject();
        try {
            template.put("passVersion", "2.0");
            template.put("passStyleIdentifier", passStyleIdentifier);
            template.put("passTypeIdentifier", passTypeIdentifier);
            template.put("organizationName", cccInfo.getInstanceCaIdentifier());
            JSONObject fields = new JSONObject();
            JSONArray commonFields = new JSONArray();
            addCommonFields(cardTitle, commonFields, cccInfo);
            JSONArray appendFieldsArray = new JSONArray();
            addAppendFields(appendFieldsArray, cccInfo);
            fields.put("commonFields", commonFields);
            fields.put("appendFields", appendFieldsArray);
            template.put("fields", fields);
        } catch (JSONException e) {
            LogC.info(TAG, "DigitalKeyTemplate json exception", false);
        }
        return template.toString();
    }

    /**
     * Derives an endpoint from the product line's base URL. If that URL is non-empty and ends with
     * app, every occurrence of app in it is replaced by urlSuffix; otherwise urlSuffix is
     * appended. For example, ".../app/gateway" with app "/app/gateway" and suffix
     * "/api/v1/client/applyCccCarKey" becomes ".../api/v1/client/applyCccCarKey".
     * AddressNameMgr.getUrlParams() is then appended in both cases.
     */
    public static String buildGatewayUrl(Context context, String urlSuffix, String productLine, String app) {
        AddressNameMgr.getInstance();
        String url = AddressNameMgr.getUrlByProductLine(context, productLine);
        // swap the gateway path for the requested path, otherwise append it
        if (!TextUtils.isEmpty(url) && url.endsWith(app)) {
            url = url.replace(app, urlSuffix);
        } else {
            url = url + urlSuffix;
        }
        return url + AddressNameMgr.getUrlParams();
    }

    /**
     * Ensures four certificate values are cached in user preferences, under the pass type
     * identifier plus deviceOEMCA, vehicleOEMCA, vehicleOEMEncCer and uiBundleEncCer. If all four
     * are non-empty, it returns true without any network call. Otherwise it queries the pass type
     * info, parses its reserve info, and fetches the vehicle CA from the encrypted dictionary. It
     * returns false, leaving the cache untouched, when the query code is non-zero, the reserve
     * info does not parse, or the dictionary value is empty.
     */
    public static boolean getDeviceAndVehicleOEMCA(String passTypeIdentifier, Context context) {
        BaseSharedPreferences sharedPreferences = UserCenterPreferences.getInstance(context);
        String deviceOEMCA = sharedPreferences.getString(passTypeIdentifier + "deviceOEMCA", "");
        String vehicleOEMCA = sharedPreferences.getString(passTypeIdentifier + "vehicleOEMCA", "");
        LogC.infoPlain(TAG, "getDeviceAndVehicleOEMCA start vehicleOEMCA empty = " + TextUtils.isEmpty(vehicleOEMCA));
        String vehicleOEMEncCer = sharedPreferences.getString(passTypeIdentifier + "vehicleOEMEncCer", "");
        String uiBundleEncCer = sharedPreferences.getString(passTypeIdentifier + "uiBundleEncCer", "");
        String buildStr = "getDeviceAndVehicleOEMCA start deviceOEMCA is empty = " + TextUtils.isEmpty(deviceOEMCA) + " vehicleOEMCA empty = " + TextUtils.isEmpty(vehicleOEMCA) + " vehicleOEMEncCer = " + TextUtils.isEmpty(vehicleOEMEncCer) + " uiBundleEncCer = " + TextUtils.isEmpty(uiBundleEncCer);
        LogC.infoPlain(TAG, buildStr);
        DigitalKeyReportManager.getInstance().reportProcessLog(passTypeIdentifier, buildStr);
        // All four values must be present to skip the fetch; a single empty value refreshes all of
        // them.
        if (!TextUtils.isEmpty(deviceOEMCA) && !TextUtils.isEmpty(vehicleOEMCA) && !TextUtils.isEmpty(vehicleOEMEncCer)
                && !TextUtils.isEmpty(uiBundleEncCer)) {
            return true;
        }
        LogC.info(TAG, "deviceOEMCA or vehicleOEMCA or vehicleOEMEncCer or uiBundleEncCer are empty", false);
        PassTypeIdInfoResponse passTypeInfoRsp = new PassTaskServer(context).queryPassTypeIdInfo(passTypeIdentifier);
        if (passTypeInfoRsp.returnCode != 0) {
            LogC.warn(TAG, "getDeviceAndVehicleOEMCA failed", false);
            return false;
        }
        ReserveInfo reserveInfo = PassUtil.fromJson(passTypeInfoRsp.getReserveInfo(), ReserveInfo.class);
        if (reserveInfo == null) {
            LogC.warn(TAG, "reserveInfo is empty", false);
            return false;
        }
        CmdServer cmdServer = new CmdServer(context);
        GetEncryptDictRequest dictReq = new GetEncryptDictRequest();
        dictReq.setServiceType(SERVICE_TYPE);
        dictReq.setDictKey(passTypeIdentifier + DICT_KEY_SUFFIX);
        dictReq.setEncryptVersion(ENCRYPT_VERSION);
        // The vehicle CA comes from the decrypted dictionary entry, not from the reserve info.
        // Only this value is checked before caching, so an empty reserve-info value is stored and
        // triggers another refresh on the next call.
        vehicleOEMCA = cmdServer.getDecryptionDict(dictReq);
        if (TextUtils.isEmpty(vehicleOEMCA)) {
            LogC.e(TAG, "getDeviceAndVehicleOEMCA get VEHICLE_OEM_CA decryptionDict  error");
            DigitalKeyReportManager.getInstance().reportProcessLog(passTypeIdentifier, "get VEHICLE_OEM_CA decryptionDict  error");
            return false;
        }
        String serverDeviceOEMCA = reserveInfo.getDeviceOEMCA();
        // The alternative device CA from the reserve info replaces the default only when the
        // device check passes and that alternative is non-empty.
        if (PhoneDeviceUtil.isHonorDevice() && !TextUtils.isEmpty(reserveInfo.getHonorDeviceOEMCA())) {
            LogC.infoPlain(TAG, "getDeviceAndVehicleOEMCA is honor");
            serverDeviceOEMCA = reserveInfo.getHonorDeviceOEMCA();
        }
        sharedPreferences.putString(passTypeIdentifier + "deviceOEMCA", serverDeviceOEMCA);
        sharedPreferences.putString(passTypeIdentifier + "vehicleOEMCA", vehicleOEMCA);
        sharedPreferences.putString(passTypeIdentifier + "vehicleOEMEncCer", reserveInfo.getVehicleOEMEncCer());
        // uiBundleEncCer is filled from the reserve info's wallet server encryption certificate.
        sharedPreferences.putString(passTypeIdentifier + "uiBundleEncCer", reserveInfo.getWalletServerEncCer());
        buildStr = "getDeviceAndVehicleOEMCA after deviceOEMCA empty = " + TextUtils.isEmpty(serverDeviceOEMCA) + " vehicleOEMCA empty = " + TextUtils.isEmpty(vehicleOEMCA) + " vehicleOEMEncCer = " + TextUtils.isEmpty(reserveInfo.getVehicleOEMEncCer()) + " uiBundleEncCer = " + TextUtils.isEmpty(reserveInfo.getWalletServerEncCer());
        LogC.infoPlain(TAG, buildStr);
        DigitalKeyReportManager.getInstance().reportProcessLog(passTypeIdentifier, buildStr);
        return true;
    }

    /**
     * Fetches the pass JWE data cached on the server for a JWE token. No request object is passed;
     * the token goes into the URL built by PassUrlUtil.buildUrlWithToken. It returns an empty
     * string on a null response or a non-zero return code.
     */
    public static String getPassJWEData(String jweToken, Context context) {
        LogC.info(TAG, "getPassJWEData begin", false);
        String serverUrl = PassUrlUtil.buildUrlWithToken(context, jweToken, "/WiseCloudWalletEntrustPassService/api/v1/client/cache", "WALLETPASSTRUST");
        GetPassJWEResponse getPassJWEResponse = new GetPassJWEDataTask(context, serverUrl, 1).processTask(null);
        if (getPassJWEResponse == null || getPassJWEResponse.getReturnCode() != 0) {
            return "";
        }
        LogC.info(TAG, "getPassJWEData success", false);
        return getPassJWEResponse.getJweData();
    }

    /**
     * Requests a signed X.509 CA certificate for the pass from the wallet server. The request
     * carries fixed "vehicle" values for key type, sign content and sign, plus the device append
     * info. The certificate string is saved under passTypeIdentifier + "x509_ca_from_cbg" before
     * it is parsed, so it stays saved even when parsing throws and false is returned. A null parse
     * result is only logged, and true is still returned.
     */
    public static boolean getX509CA(String organizationPassId, String passStyleIdentifier, Context context, String passTypeIdentifier, String organizationInfo) {
        try {
            String x509CaServerAddr = AddressNameMgr.getInstance().getAddress("get.applet.publickey.sign", "WalletPass", null, context);
            HttpConnTask<SignFromWalletServerResponse, SignFromWalletServerRequest> task = new SignFromWalletServerTask(context, x509CaServerAddr);
            SignFromWalletServerRequest signreq = new SignFromWalletServerRequest(passStyleIdentifier, "certType", organizationPassId, organizationInfo);
            signreq.setKeyType("vehicle");
            signreq.setSignContent("vehicle");
            signreq.setSign("vehicle");
            signreq.setAppendInfo(assembleAppendInfo());
            SignFromWalletServerResponse resp = task.processTask(signreq);
            if (resp == null || resp.returnCode != 0) {
                LogC.info(TAG, "getInstanceCert failed", false);
                return false;
            }
            String x509CA = resp.getCertificate();
            if (TextUtils.isEmpty(x509CA)) {
                LogC.info(TAG, "x509CA is empty", false);
                return false;
            }
            UserCenterPreferences.getInstance(context).putString(passTypeIdentifier + "x509_ca_from_cbg", x509CA);
            X509Certificate caCer = CCCDigitalKeyUtil.generateX509Certificate(x509CA);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("generate x509Certificate success: ");
            stringBuilder.append(caCer != null);
            LogC.info(TAG, stringBuilder.toString(), false);
            return true;
        } catch (CertificateException e) {
            LogC.warn(TAG, "getX509CA has meet some exception", false);
            return false;
        }
    }

    /**
     * Appends the fixed isCreateWhiteCard flag entry, then one entry per diversion item. Each item
     * gets the key diversionText[i], a label from its title and a value from its URL. For example,
     * two diversions give the keys diversionText[0] and diversionText[1], three entries in all. A
     * null cccInfo or an empty list leaves only the flag entry.
     */
    public static void addAppendFields(JSONArray appendFieldsArray, CCCInfo cccInfo) {
        try {
            JSONObject appendFile = new JSONObject();
            appendFile.put("key", "isCreateWhiteCard");
            appendFile.put("label", "NFCCardFlag");
            appendFile.put("value", "true");
            appendFieldsArray.put(appendFile);
            if (cccInfo != null && !ListUtils.isEmpty(cccInfo.getDiversionList())) {
                for (int i = 0; i < cccInfo.getDiversionList().size(); i++) {
                    JSONObject diversionText = new JSONObject();
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("diversionText[");
                    stringBuilder.append(i);
                    stringBuilder.append("]");
                    diversionText.put("key", stringBuilder.toString());
                    diversionText.put("label", cccInfo.getDiversionList().get(i).getDiversionTitle());
                    diversionText.put("value", cccInfo.getDiversionList().get(i).getDiversionUrl());
                    appendFieldsArray.put(diversionText);
                }
            }
        } catch (JSONException e) {
            LogC.info(TAG, "DigitalKeyTemplate json exception", false);
        }
    }

    /**
     * Appends six key/label/value entries in this order: text[0] with the card title, text[1] with
     * fixed subtitle text, two picture keys that both hold cccInfo.getCardImg(), cccCarKeyId with
     * an empty value, and ownerPassTypeIdentifier with a fixed identifier. cccInfo must be
     * non-null. A JSONException stops further appending, but the entries added so far remain.
     */
    public static void addCommonFields(String cardTitle, JSONArray commonFields, CCCInfo cccInfo) {
        try {
            JSONObject mainTitle = new JSONObject();
            mainTitle.put("key", "text[0]");
            mainTitle.put("label", "卡面主标题");
            mainTitle.put("value", cardTitle);
            commonFields.put(mainTitle);
            JSONObject vicaTitle = new JSONObject();
            vicaTitle.put("key", "text[1]");
            vicaTitle.put("label", "卡面副标题");
            vicaTitle.put("value", "NFC 车钥匙");
            commonFields.put(vicaTitle);
            JSONObject pargeUrl = new JSONObject();
            pargeUrl.put("key", "picUrl[0]");
            pargeUrl.put("label", "卡面图片");
            pargeUrl.put("value", cccInfo.getCardImg());
            commonFields.put(pargeUrl);
            JSONObject emui10PicUrl = new JSONObject();
            emui10PicUrl.put("key", "EMUI10PicUrl");
            emui10PicUrl.put("label", "卡面图片");
            emui10PicUrl.put("value", cccInfo.getCardImg());
            commonFields.put(emui10PicUrl);
            JSONObject cccCarKeyId = new JSONObject();
            cccCarKeyId.put("key", "cccCarKeyId");
            cccCarKeyId.put("label", "cccCarKeyId");
            cccCarKeyId.put("value", "");
            commonFields.put(cccCarKeyId);
            JSONObject ownerNumber = new JSONObject();
            ownerNumber.put("key", "ownerPassTypeIdentifier");
            ownerNumber.put("label", "NFC主卡服务号");
            ownerNumber.put("value", "hwpass.ccccarkey.ccc");
            commonFields.put(ownerNumber);
        } catch (JSONException e) {
            LogC.info(TAG, "DigitalKeyTemplate json exception", false);
        }
    }

    /**
     * Worker body behind startDownDigitalKeyPass. It reads the style identifier from the
     * credential config and the CCCInfo from the dictionary entry passTypeIdentifier +
     * "CCCDigitalKey"; without a CCCInfo it reports F2110000 and stops. isRestore chooses between
     * claiming the given passData directly and building a template for applyAndDownloadPass, in
     * which case passData is not used. Every result message carries the caller's what in msg.obj,
     * with msg.what set to 0 for success and 1 for failure.
     */
    public static void downDigitalKeyPass(boolean isRestore, String passTypeIdentifier, Context context, Handler handler, int what, PassDataInfo passData, String cardTitle) {
        String passStyleIdentifier;
        CCCInfo cccInfo;
        LogC.infoPlain(TAG, "downDigitalKeyPass start as isRestore = " + isRestore);
        DigitalKeyAPDUOperator.getInstance().setDigitalKeyId(passTypeIdentifier);
        WhiteCardCredentialUtils.initCredential(context, passTypeIdentifier);
        passStyleIdentifier = WhiteCardCredentialUtils.getCredentialConfig("WalletWalletBase", DEFAULT_CARD_CONTANTS, "key_ccccar", "classId");
        cccInfo = PassUtil.fromJson(GetDicUtil.getDicValue("WalletWalletBase", passTypeIdentifier + "CCCDigitalKey"), CCCInfo.class);
        // One Message is obtained up front and reused, because digitalClaimCard may set passId
        // data on it before the result is sent.
        Message msg = handler.obtainMessage();
        if (cccInfo == null) {
            LogC.info(TAG, "cccInfo is empty", false);
            msg.what = 1;
            msg.obj = Integer.valueOf(what);
            msg.setData(DigitalKeyErrorInfo.handleOperation("F2110000", "NotFoundException", "get ccc dics failed"));
            handler.sendMessage(msg);
            return;
        }
        // Resources are downloaded before the claim, whatever its result turns out to be.
        downloadCloudResources(cccInfo.getCardImg(), context);
        Bundle bundle = null;
        if (isRestore) {
            bundle = digitalClaimCard(PayCommonContext.getInstance().getContext(), passData, passTypeIdentifier, msg);
        } else {
            bundle = applyAndDownloadPass(buildDigitalKeyTemplate(passStyleIdentifier, cardTitle, passTypeIdentifier, cccInfo), passStyleIdentifier, passTypeIdentifier, msg);
        }
        DigitalKeyReportManager digitalKeyReportManager = DigitalKeyReportManager.getInstance();
        // Abandoned keys are cleaned up after every attempt that gets past the CCCInfo check,
        // whether it succeeded or failed.
        deleteAbandonedDigitalKey(context);
        // A null bundle or any OperationCode other than "0" counts as failure. The failure path
        // replaces the message data with the error bundle.
        if (bundle == null || !"0".equals(bundle.getString("OperationCode"))) {
            msg.obj = Integer.valueOf(what);
            msg.what = 1;
            msg.setData(bundle);
            handler.sendMessage(msg);
            digitalKeyReportManager.reportAction(context, "view_id_digitalkey_downDigitalKeyPass", "get_digitalkey_fail", passTypeIdentifier, "A000000809434343444B417631", cardTitle, "key_ccccar");
        } else {
            msg.obj = Integer.valueOf(what);
            // Success leaves the message data as digitalClaimCard set it.
            msg.what = 0;
            handler.sendMessage(msg);
            digitalKeyReportManager.reportAction(context, "view_id_digitalkey_downDigitalKeyPass", "get_digitalkey_success", passTypeIdentifier, "A000000809434343444B417631", cardTitle, "key_ccccar");
        }
        LogC.info(TAG, "result: " + (bundle == null ? "" : bundle.getString("OperationCode")), false);
    }

    /**
     * Downloads the three fixed guide resources, plus the card image when it is hosted under the
     * current base URL. If the base URL is empty, it only asks CfgUrlManager to refresh the URL
     * config and downloads nothing; a later call can then proceed.
     */
    public static void downloadCloudResources(String picUrl, Context context) {
        if (TextUtils.isEmpty(ServerConstant.getBaseUrl())) {
            CfgUrlManager.getInstance(context).refreshUrlConfig(false);
            return;
        }
        List<String> uriList = new ArrayList<>();
        uriList.add(INPUT_VERIFY_CODE_URL);
        uriList.add(KEY_PAIRING_URL);
        uriList.add(TWO_KEYS_CONFIRM_URL);
        // Card images hosted elsewhere are not downloaded here.
        if (!TextUtils.isEmpty(picUrl) && picUrl.startsWith(ServerConstant.getBaseUrl())) {
            uriList.add(picUrl);
        }
        for (int i = 0; i < uriList.size(); i++) {
            WhiteCardUtils.downloadResource(uriList.get(i), context);
        }
    }

    /**
     * Walks the TA card list and resets the qualifying cards. A card qualifies only if its id
     * starts with "SUB", its status is not 2, and both its digital key id and vehicle identifier
     * are non-empty. A reset deletes the endpoint through the APDU operator, clears both ids, sets
     * status 236 and writes the card back. The deletion result is only logged, so the record is
     * reset even when deletion fails.
     */
    public static void deleteAbandonedDigitalKey(Context context) {
        LogC.info(TAG, "deleteAbandonedDigitalKey enter", false);
        List<TACardInfo> taCardList = WalletTaManager.getInstance(context).getCardList();
        for (TACardInfo cardInfo : taCardList) {
            if (cardInfo == null) {
                continue;
            } else if (!cardInfo.getCardId().startsWith("SUB")) {
                LogC.info(TAG, "not sub digital key card", false);
            } else if (2 == cardInfo.getCardStatus()) {
                LogC.info(TAG, "already actived", false);
            } else if (TextUtils.isEmpty(cardInfo.getDigitalKeyId()) || TextUtils.isEmpty(cardInfo.getVehicleIdentifier())) {
                LogC.info(TAG, "unpaired key card", false);
            } else {
                // paired but never activated: remove the key and reset the stored card record
                boolean deleteTaRecord = DigitalKeyAPDUOperator.getInstance().deleteEndpointApdu(cardInfo.getDigitalKeyId());
                cardInfo.setDigitalKeyId("");
                cardInfo.setVehicleIdentifier("");
                cardInfo.setCardStatus(236);
                WalletTaManager.getInstance(context).updateCardInfo(cardInfo);
                LogC.info(TAG, "deleteAbandonedDigitalKey end: " + deleteTaRecord, false);
            }
        }
        LogC.info(TAG, "deleteAbandonedDigitalKey end", false);
    }
}
