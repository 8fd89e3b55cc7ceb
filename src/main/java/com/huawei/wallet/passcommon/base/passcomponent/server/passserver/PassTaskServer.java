/*
 * Builds and sends the wallet's pass-related server requests: pass tokens, pass type lookups, push
 * queries and deletions, signature checks, trusteeship query/load/reload/delete, card listing,
 * event and operation reports, and POS info. Almost every method follows the same path: resolve an
 * address from AddressNameMgr or NewUrlUtil, build a request object, fill in device identity from
 * PhoneDeviceUtil, run it through a task's processTask, log the return code and return the
 * response unchanged. A few methods answer locally with a built response and skip the network. The
 * instance field serverUrl is shared state that each request method overwrites just before it
 * builds its task.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassMjkOperateRecord;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.DeletePassPushRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPassTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.PassReportRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.PassTypeIdInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.QueryAllHmsCardsRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.QueryPassPushRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.ReportMjkOperRecordRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.ReportWalletKitEventRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.VerifyPassSignRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.DeletePassPushResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassReportResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryMjkOperResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassPushResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ReportWalletKitEventResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.DeletePassPushTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.GetPassTokenTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.PassReportTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.PassTypeIdInfoFetchTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.QueryAllHmsCardsTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.QueryMjkOperRecordTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.QueryPassPushTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.ReportMjkOperRecordTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.ReportWalletKitEventTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.VerifyPassSignTask;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.DeleteLocalTrusteeshipTask;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.LoadPassTrusteeshipTask;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.QueryPassTrusteeshipTask;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.request.DeleteLocalTrusteeshipRequest;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.request.LoadPassTrusteeshipRequest;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.request.QueryPassTrusteeshipRequest;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.DeleteLocalTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.LoadPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.business.interaction.server.PassCardServer;
import com.huawei.wallet.passcommon.business.interaction.server.response.CheckDeviceIdResponse;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventBean;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.util.NewUrlUtil;
import com.huawei.wallet.util.UnifyPushMessageManager;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class PassTaskServer implements PassTaskServerApi {
    /**
     * Log tag passed to every LogC call in this class.
     */
    public static final String TAG = "PassTaskServer";
    /**
     * Query fragment appended to the load.sp.pass.info address by the load, reload and
     * local-delete trusteeship calls; it starts with "&", so it is joined onto the address as
     * returned.
     */
    public final static String ENCRYPT_PASS_FLAG_SUFFIX = "&encryptPassFlag=1";

    /**
     * Context used for address lookup, device identity, preferences and task construction; every
     * request method depends on it, so it must be set before any call.
     */
    public Context context;

    /**
     * Last resolved request address; each method writes it just before creating its task, so after
     * a call it holds the URL that call used. getPosInfo and reportWalletKitEventWithFlag use
     * local variables and leave it unchanged.
     */
    public String serverUrl;

    /**
     * Only stores the context; no address is resolved until a request method runs.
     */
    public PassTaskServer(Context context) {
        this.context = context;
    }

    @Override
    public GetPassTokenResponse getPassTokenForPass(String sn) {
        return getPassToken(sn, "");
    }

    /**
     * Overload without an override annotation that delegates to getPassTokenForPass, and so also
     * sends an empty pass token.
     */
    public GetPassTokenResponse getPassToken(String sn) {
        return getPassTokenForPass(sn);
    }

    @Override
    public GetPassTokenResponse getPassToken(String sn, String passToken) {
        LogC.info(TAG, "getPassToken begin", false);
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("get.pass.token",
                "WalletPass", null, context);
        HttpConnTask<GetPassTokenResponse, GetPassTokenRequest> connTask =
                new GetPassTokenTask(context, serverUrl);
        GetPassTokenRequest request = new GetPassTokenRequest();
        // When the device type name is "VUDID", that name is sent as the device type; otherwise
        // the bluetooth API name is sent. In this method the device id comes from
        // getVudidOrDeviceId in both branches, unlike the methods below, which use getUdidValue in
        // the non-VUDID branch.
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(deviceTypeName);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(PhoneDeviceUtil.getApiBluetoothName(context));
        }
        request.setPassToken(passToken);
        GetPassTokenResponse response = connTask.processTask(request);
        if (response != null) {
            LogC.info(TAG, "getPassToken response is " + response.getReturnCode() + ", transId is " +
                    request.getSrcTransactionID(), false);
        }
        return response;
    }

    @Override
    public PassTypeIdInfoResponse queryPassTypeIdInfo(String passTypeIdentifier) {
        // Short-circuit without any network call: when isChina2() is false and the id is exactly
        // one of the two listed pass type ids, a new response with return code 2 is returned. Any
        // other id, or any id when isChina2() is true, goes on to the server.
        if (!AccountComonUtil.isChina2()
                && ("hwpass.com.huawei.pass.driver".equals(passTypeIdentifier)
                || "hwpass.com.huawei.pass.passport".equals(passTypeIdentifier))) {
            LogC.info(TAG, "oversea no passport and driver!", false);
            PassTypeIdInfoResponse response = new PassTypeIdInfoResponse();
            response.setReturnCode(2);
            return response;
        }

        // The address key depends on whether the account manager holds a service token:
        // "query.pass.type" with one, "customer.query.pass.type" without.
        if (AccountManager.getInstance().hasServiceToken(context)) {
            LogC.info(TAG, "getPassTypeGroup with st", false);
            serverUrl = AddressNameMgr.getInstance().getAddressWithAccount(
                    "query.pass.type", "WalletPass", null, context);
        } else {
            LogC.info(TAG, "getPassTypeGroup without st", false);
            serverUrl = AddressNameMgr.getInstance().getAddressWithAccount(
                    "customer.query.pass.type", "WalletPass", null, context);
        }
        // An analytics event with the caller source is reported before the request is sent, so it
        // is counted even if the request later fails.
        LinkedHashMap<String, String> reportInfoMap = new LinkedHashMap<String, String>();
        reportInfoMap.put("call_source", "PassTaskServer_getPassTypeGroup");
        WalletReportUtil.reportEvent("Wallet_analyzed_query_pass_type_call", reportInfoMap);
        LogC.info(TAG, "report getPassTypeGroup success", false);

        PassTypeIdInfoFetchTask fetchTask = new PassTypeIdInfoFetchTask(context, serverUrl);
        PassTypeIdInfoRequest request = new PassTypeIdInfoRequest();
        request.setPassTypeId(passTypeIdentifier);
        PassTypeIdInfoResponse response = fetchTask.processTask(request);
        // Return code 0 and a null response pass through with no side effect. Any other code is
        // logged, and a code of 1001 is also saved under the
        // RESPONSE_MESSAGE_AC_ADD_NOT_SAME_REGION preference for other code to read; the response
        // is returned either way.
        if (response != null && response.getReturnCode() != 0) {
            LogC.info(TAG, "getPassTypeGroup response is " + response.getReturnCode(), false);
            if (response.getReturnCode() == 1001) {
                UserCenterPreferences.getInstance(context).saveInt("RESPONSE_MESSAGE_AC_ADD_NOT_SAME_REGION",
                        1001);
            }
        }
        return response;
    }

    @Override
    public QueryMjkOperResponse queryMjkOper() {
        serverUrl = NewUrlUtil.buildGatewayUrl("/api/v1/client/queryMjkOperRecord", "WalletPass", context);
        QueryMjkOperRecordTask queryMjkOperRecordTask = new QueryMjkOperRecordTask(context, serverUrl);
        return queryMjkOperRecordTask.processTask(new BaseLibCardServerBaseRequest());
    }

    @Override
    public CardServerBaseResponse reportMjkOperRecord(PassMjkOperateRecord passMjkOperateRecord) {
        serverUrl = NewUrlUtil.buildGatewayUrl("/api/v1/client/reportMjkOperRecord", "WalletPass", context);
        HttpConnTask<CardServerBaseResponse,ReportMjkOperRecordRequest> connTask =
                new ReportMjkOperRecordTask(context, serverUrl);
        ReportMjkOperRecordRequest reportMjkOperRecordRequest = new ReportMjkOperRecordRequest();
        reportMjkOperRecordRequest.setMjkOperateRecord(passMjkOperateRecord);
        return connTask.processTask(reportMjkOperRecordRequest);
    }

    @Override
    public QueryPassPushResponse queryPassPush(String sn, String pushToken) {
        LogC.info(TAG, "queryPassPush begin", false);
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("query.pass.push",
                "WalletPass", null, context);
        HttpConnTask<QueryPassPushResponse, QueryPassPushRequest> connTask =
                new QueryPassPushTask(context, serverUrl);
        QueryPassPushRequest request = new QueryPassPushRequest();
        request.setSn(sn);
        request.setPushToken(pushToken);
        // Same VUDID split as in getPassToken, except that the non-VUDID device id is
        // getUdidValue.
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(deviceTypeName);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
            request.setDeviceType(PhoneDeviceUtil.getApiBluetoothName(context));
        }
        QueryPassPushResponse response = connTask.processTask(request);
        // Both log helpers run only for a non-null response; logTranIdMismatch checks its inputs
        // again itself.
        if (response != null) {
            List<PassPushInfo> pushInfoList = response.getPushList();
            logPassPushSerialNumbers(pushInfoList);
            LogC.info(TAG, "queryPassPush response is " + response.getReturnCode(), false);
            logTranIdMismatch(request, response);
        }
        return response;
    }

    /**
     * Builds a "|"-separated string of serial number tails from PassUtil.getSerialNumberTail and
     * logs it at debug level. For two entries the text is "|" + tail1 + "|" + tail2; a null or
     * empty list logs an empty string.
     */
    public final void logPassPushSerialNumbers(List<PassPushInfo> pushInfoList) {
        StringBuilder passPushInfo = new StringBuilder();
        if (pushInfoList != null) {
            for (PassPushInfo passPushInfos : pushInfoList) {
                passPushInfo.append("|");
                // Each list entry must be non-null, since getSerialNumber is called on it
                // directly.
                passPushInfo.append(PassUtil.getSerialNumberTail(passPushInfos.getSerialNumber()));
            }
        }
        LogC.debug(TAG, "queryPassPush SerialNumberList info  is " + passPushInfo, false);
    }

    /**
     * Diagnostic only: compares the transaction id sent in the request with the one echoed in the
     * response header and writes a warning when they differ. It never throws or changes the
     * response.
     */
    public final void logTranIdMismatch(QueryPassPushRequest request, QueryPassPushResponse response) {
        // A null request, response or header ends the check silently, with no warning.
        if (request == null || response == null || response.getHeader() == null) {
            return;
        }

        String requestTranID = request.getSrcTransactionID();
        String responseTranID = response.getHeader().getSrcTranID();
        // An empty or null id on either side gets a generic warning instead of a comparison, so
        // equals below is only reached with two non-empty strings.
        if (TextUtils.isEmpty(requestTranID) || TextUtils.isEmpty(responseTranID)) {
            LogC.warn(TAG, "[logSrcTranID]requestTranID or responseTranID is null");
            return;
        }

        // Example: request id "A1" and response id "A2" log both ids; equal ids log nothing.
        if (!requestTranID.equals(responseTranID)) {
            LogC.warn(TAG,"[requestTranID]" + requestTranID + ",[responseTranID]" + responseTranID);
        }
    }

    @Override
    public VerifyPassSignResponse verifyPassSign(String signContent, String signature) {
        LogC.info(TAG, "verifyPassSign begin", false);
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("verify.pass.sign",
                "WalletPass", null, context);
        HttpConnTask<VerifyPassSignResponse, VerifyPassSignRequest> connTask =
                new VerifyPassSignTask(context, serverUrl);
        VerifyPassSignRequest request = new VerifyPassSignRequest();
        request.setSignContent(signContent);
        request.setSignature(signature);
        VerifyPassSignResponse response = connTask.processTask(request);
        if (response != null) {
            LogC.info(TAG, "verifyPassSign response is " + response.getReturnCode(), false);
        }
        return response;
    }

    @Override
    public QueryPassTrusteeshipResponse queryPassTrusteeship(String passType, String cardType) {
        LogC.info(TAG, "queryPassTrusteeship begin", false);
        // The device-id check runs first because its result decides below whether a serial number
        // is added to the request. Its response is used without a null check, so checkDeviceId
        // must return an object.
        PassCardServer passCardServer = new PassCardServer(this.context, "WALLETPASSCOMMON");
        CheckDeviceIdResponse checkDeviceIdResponse = passCardServer.checkDeviceId();
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("get.sp.pass.info",
                "WalletTrusteeship", null, context);
        QueryPassTrusteeshipRequest request = new QueryPassTrusteeshipRequest();
        request.setPassType("");
        request.setCardType(cardType);
        // PassType为BYDCARKEY查询车钥匙数据，否则查询全部
        if (BydCarKeyUtils.isBydCarKeyPassType(passType)) {
            request.setPassId("device-pass");
        } else {
            request.setPassId("all");
        }
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(deviceTypeName);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
            request.setDeviceType(PhoneDeviceUtil.getApiBluetoothName(context));
        }
        // Stored flag read from preferences; the string "1" forces the serial number to be sent
        // even when the device id is valid.
        String getErrorCodeVersion = UserCenterPreferences.getInstance(context).getString(
                "key_check_device_parameter", "");
        // The serial number from getSerialNumber3 is added when the device id check fails or the
        // stored flag is "1"; otherwise no serial number is set.
        if (!checkDeviceIdResponse.isDeviceIdValid()
                || TextUtils.equals("1", getErrorCodeVersion)) {
            request.setSn(PhoneDeviceUtil.getSerialNumber3());
        }
        QueryPassTrusteeshipTask queryPassTrusteeshipTask = new QueryPassTrusteeshipTask(context, serverUrl);
        QueryPassTrusteeshipResponse response = queryPassTrusteeshipTask.processTask(request);
        if (response != null) {
            LogC.info(TAG, "queryPassTrusteeship response is " + response.getReturnCode(), false);
        }
        LogC.info(TAG, "queryPassTrusteeship end ", false);
        return response;
    }

    @Override
    public LoadPassTrusteeshipResponse loadPassTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo) {
        LogC.info(TAG, "loadPassTrusteeship begin.", false);
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("load.sp.pass.info",
                "WalletTrusteeship", null, context);
        // Adds the encrypt flag to the resolved address; the reload and local-delete calls do the
        // same with the same address key.
        serverUrl += ENCRYPT_PASS_FLAG_SUFFIX;
        LoadPassTrusteeshipRequest request = new LoadPassTrusteeshipRequest();
        request.setCardType(passTrusteeshipInfo.getCardType());
        request.setStatus(0);
        request.setPassTypeIdentifier(passTrusteeshipInfo.getPassTypeIdentifier());
        request.setOrganizationPassId(passTrusteeshipInfo.getOrganizationPassId());
        // The web service URL field is filled from getPassNumber, not from a URL getter.
        request.setWebServiceURL(passTrusteeshipInfo.getPassNumber());
        request.setVersion(passTrusteeshipInfo.getVersion());
        request.setAuthorizationCode(passTrusteeshipInfo.getAuthorizationCode());
        request.setSignature(passTrusteeshipInfo.getSignature());
        request.setMasterKey(passTrusteeshipInfo.getMasterKey());
        request.setBackupKey(passTrusteeshipInfo.getBackupKey());
        request.setRecoverKey(passTrusteeshipInfo.getRecoverKey());
        request.setPassData(passTrusteeshipInfo.getPassData());
        request.setIv(passTrusteeshipInfo.getIv());
        request.setEncryptedKey(passTrusteeshipInfo.getEncryptedKey());
        request.setEncryptedData(passTrusteeshipInfo.getEncryptedData());
        request.setLocalKey(passTrusteeshipInfo.getLocalKey());
        // PassType为BYDCARKEY的上传sessionKey为"device-pass"
        if (BydCarKeyUtils.isBydCarKeyPassType(passTrusteeshipInfo.getPassTypeIdentifier())) {
            request.setSessionKey("device-pass");
        }
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(deviceTypeName);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
            request.setDeviceType(PhoneDeviceUtil.getApiBluetoothName(context));
        }
        LoadPassTrusteeshipTask loadPassTrusteeshipTask = new LoadPassTrusteeshipTask(context, serverUrl);
        LoadPassTrusteeshipResponse response = loadPassTrusteeshipTask.processTask(request);
        if (response != null) {
            LogC.info(TAG, "loadPassTrusteeship response is " + response.getReturnCode(), false);
        }
        LogC.info(TAG, "loadPassTrusteeship end.", false);
        return response;
    }

    @Override
    public LoadPassTrusteeshipResponse reloadPassTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo) {
        LogC.info(TAG, "deletePassTrusteeship begin", false);
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("load.sp.pass.info",
                "WalletTrusteeship", null, context);
        serverUrl += ENCRYPT_PASS_FLAG_SUFFIX;
        LoadPassTrusteeshipRequest request = new LoadPassTrusteeshipRequest();
        request.setCardType(passTrusteeshipInfo.getCardType());

        // An empty or null status becomes 1; otherwise it is parsed as a decimal int, so "2" sends
        // 2 and a non-numeric string throws NumberFormatException before any request is sent.
        if(TextUtils.isEmpty(passTrusteeshipInfo.getStatus())){
            request.setStatus(1);
        }else{
            request.setStatus(Integer.parseInt(passTrusteeshipInfo.getStatus()));
        }

        request.setPassTypeIdentifier(passTrusteeshipInfo.getPassTypeIdentifier());
        request.setOrganizationPassId(passTrusteeshipInfo.getOrganizationPassId());
        request.setWebServiceURL(passTrusteeshipInfo.getPassNumber());
        request.setVersion(passTrusteeshipInfo.getVersion());
        request.setAuthorizationCode(passTrusteeshipInfo.getAuthorizationCode());
        // PassType为BYDCARKEY的上传sessionKey为"device-pass"
        if (BydCarKeyUtils.isBydCarKeyPassType(passTrusteeshipInfo.getPassTypeIdentifier())) {
            request.setSessionKey("device-pass");
        }
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(deviceTypeName);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
            request.setDeviceType(PhoneDeviceUtil.getApiBluetoothName(context));
        }
        LoadPassTrusteeshipTask loadPassTrusteeshipTask = new LoadPassTrusteeshipTask(context, serverUrl);
        LoadPassTrusteeshipResponse response = loadPassTrusteeshipTask.processTask(request);
        if (response != null) {
            LogC.info(TAG, "deletePassTrusteeship response is " + response.getReturnCode(), false);
        }
        LogC.info(TAG, "deletePassTrusteeship end ", false);
        return response;
    }

    @Override
    public PassAllHmsCardsResponse queryAllHmsCards() {
        LogC.info(TAG, "queryAllHmsCards begin", false);
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("query.all.hms.cards",
                "WalletTrusteeship", null, context);
        HttpConnTask<PassAllHmsCardsResponse, QueryAllHmsCardsRequest> connTask =
                new QueryAllHmsCardsTask(context, serverUrl);
        QueryAllHmsCardsRequest request = new QueryAllHmsCardsRequest();
        // Unlike the other methods, the device type here is always the device type name, whichever
        // branch picks the device id.
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
        } else {
            request.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
        }
        request.setDeviceType(deviceTypeName);
        PassAllHmsCardsResponse response = connTask.processTask(request);
        if (response != null) {
            LogC.info(TAG, "queryAllHmsCards response is " + response.getReturnCode(), false);
        }
        return response;
    }

    @Override
    public GetPosInfoResponse getPosInfo(GetPosInfoRequest request) {
        request.setIsNeedServiceTokenAuth(true);
        String posInfoUrl = AddressNameMgr.getInstance().getAddressWithAccount("get.pos.info",
                "BankCard", null, context);
        HttpRestClientRequest restClientRequest =
                new HttpRestClientRequest(request, "get.pos.info", context, posInfoUrl);
        GetPosInfoResponse response = restClientRequest.doRestClientRequest(GetPosInfoResponse.class);
        return response;
    }

    @Override
    public ReportWalletKitEventResponse reportWalletKitEvent(@NonNull List<ReportWalletKitEventBean> list) {
        return reportWalletKitEventWithFlag(list, false);
    }

    @Override
    public ReportWalletKitEventResponse reportWalletKitEventWithFlag(@NonNull List<ReportWalletKitEventBean> list, boolean isNeedOemId) {
        LogC.print(TAG, "reportWalletKitEvent start isNeedOemId = " + isNeedOemId);
        String deviceId;
        String deviceType;
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            deviceId = PhoneDeviceUtil.getVudidOrDeviceId(context);
            deviceType = deviceTypeName;
        } else {
            deviceId = PhoneDeviceUtil.getUdidValue(context);
            deviceType = PhoneDeviceUtil.getApiBluetoothName(context);
        }

        // Default of an empty string holds whenever isNeedOemId is false.
        String honor = "";

        //向卡管上报oemId标志
        if(isNeedOemId){
            // With the flag on, the marker is the fixed brand string only when PhoneDeviceUtil's
            // brand check returns true; every other device sends an empty string.
            if(PhoneDeviceUtil.isHonor()){
                //如果真的是荣耀手机 需上报数据为"Honor"
                honor = "Honor";
            }else{
                //如果不是荣耀手机 需要上报空值 即为字符串""
                honor = "";
            }
        }

        ReportWalletKitEventRequest request =
                new ReportWalletKitEventRequest(deviceId, deviceType, honor, list);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("report.walletkit.events",
                "WalletTrusteeship", null, context);
        ReportWalletKitEventTask reportWalletKitEventTask = new ReportWalletKitEventTask(context, url);
        ReportWalletKitEventResponse response = reportWalletKitEventTask.processTask(request);
        LogC.print(TAG, "reportWalletKitEvent end.");
        return response;
    }

    @Override
    public DeletePassPushResponse deletePassPush(String sn, String passToken, List<String> snList) {
        LogC.info(TAG, "deletePassPush begin", false);
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("delete.pass.push",
                "WalletPass", null, context);
        HttpConnTask<DeletePassPushResponse, DeletePassPushRequest> connTask =
                new DeletePassPushTask(context, serverUrl);
        DeletePassPushRequest request = new DeletePassPushRequest();
        request.setSn(sn);
        request.setSnList(snList);
        request.setPassToken(passToken);
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(deviceTypeName);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
            request.setDeviceType(PhoneDeviceUtil.getApiBluetoothName(context));
        }
        DeletePassPushResponse response = connTask.processTask(request);
        if (response != null) {
            LogC.info(TAG, "deletePassPush response is " + response.getReturnCode(), false);
        }
        return response;
    }

    @Override
    public DeleteLocalTrusteeshipResponse deleteLocalTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo) {
        LogC.info(TAG, "deleteLocalPassTrusteeship begin", false);
        // As in queryPassTrusteeship, the device-id check runs before the request is built, and
        // its result must be non-null.
        CheckDeviceIdResponse checkDeviceIdResponse = new PassCardServer(this.context,
                "WALLETPASSCOMMON").checkDeviceId();
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("load.sp.pass.info",
                "WalletTrusteeship", null, context);
        serverUrl += ENCRYPT_PASS_FLAG_SUFFIX;
        DeleteLocalTrusteeshipRequest request = new DeleteLocalTrusteeshipRequest();
        request.setPassType(passTrusteeshipInfo.getPassTypeIdentifier());
        request.setPassNumber(passTrusteeshipInfo.getPassNumber());
        request.setStatus(passTrusteeshipInfo.getPassStatus());
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(deviceTypeName);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
            request.setDeviceType(PhoneDeviceUtil.getApiBluetoothName(context));
        }
        // Only a failed device id check adds the pass's own serial number; unlike
        // queryPassTrusteeship no preference flag is consulted here.
        if (!checkDeviceIdResponse.isDeviceIdValid()) {
            request.setSn(passTrusteeshipInfo.getSn());
        }
        DeleteLocalTrusteeshipTask deleteLocalTrusteeshipTask = new DeleteLocalTrusteeshipTask(context, serverUrl);
        DeleteLocalTrusteeshipResponse response = deleteLocalTrusteeshipTask.processTask(request);
        if (response != null) {
            LogC.info(TAG, "deletePassTrusteeship response is " + response.getReturnCode(), false);
        }
        LogC.info(TAG, "deletePassTrusteeship end ", false);
        return response;
    }

    @Override
    public PassReportResponse reportPass(PassReportExtraParams extraParams) {
        LogC.info(TAG, "passReport begin", false);
        List<PassReportInfo> passReportInfos = extraParams.getPassReportInfos();
        boolean isSendData = UnifyPushMessageManager.isSending();
        LogC.info(TAG, "[UnifyPushMessage] passReport isLogoutAccountDeleteCardTag " + isSendData, false);
        // A null or empty info list, or a push message send in progress, returns a new response
        // with return code 0 and sends nothing, so callers see success without a request.
        if (passReportInfos == null || passReportInfos.isEmpty() || isSendData) {
            LogC.info(TAG, "passReport begin passReportInfos is null ", false);
            PassReportResponse localResponse = new PassReportResponse();
            localResponse.setReturnCode(0);
            return localResponse;
        }
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("report.pass.oper.rst",
                "WalletPass", null, context);
        HttpConnTask<PassReportResponse, PassReportRequest> connTask =
                new PassReportTask(context, serverUrl);
        PassReportRequest request = new PassReportRequest();
        String deviceTypeName = PhoneDeviceUtil.getDeviceTypeName(context);
        if (TextUtils.equals("VUDID", deviceTypeName)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(deviceTypeName);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
            request.setDeviceType(PhoneDeviceUtil.getApiBluetoothName(context));
        }
        // The push mode becomes the report status, and the batch operation type is sent in the
        // nonce field only when non-empty.
        int pushMode = extraParams.getPushMode();
        request.setReportStatus(pushMode);
        String batchOperType = extraParams.getBatchOperType();
        if (!TextUtils.isEmpty(batchOperType)) {
            request.setReportNonce(batchOperType);
        }
        String sceneType = extraParams.getSceneType();
        if (!TextUtils.isEmpty(sceneType)) {
            request.setSceneType(sceneType);
        }
        // Device model comes from Build.MODEL.
        request.setDeviceModel(Build.MODEL);
        request.setReportInfos(passReportInfos);
        // Report mode is set to the number of entries: three report infos send a report mode of 3.
        request.setReportMode(passReportInfos.size());
        PassReportResponse response = connTask.processTask(request);
        if (response != null) {
            // Logged at warn level with the push mode, scene type and batch type so the inputs
            // behind each code can be traced.
            LogC.warn(TAG, "passReport response is " + response.getReturnCode() +
                    ", pushMode = " + pushMode + " sceneType = " + sceneType + " batchOperType = " + batchOperType);
        }
        return response;
    }

    /**
     * Same request as verifyPassSign, but the caller decides through setNeedNetwork whether the
     * task needs a network.
     */
    public VerifyPassSignResponse verifyPassSignWithNetwork(String serverCipher, String serverSign, boolean isNetwork) {
        LogC.info(TAG, "verifyPassSign enter " + isNetwork, false);
        serverUrl = AddressNameMgr.getInstance().getAddressWithAccount("verify.pass.sign",
                "WalletPass", null, context);
        HttpConnTask<VerifyPassSignResponse, VerifyPassSignRequest> connTask =
                new VerifyPassSignTask(context, serverUrl);
        connTask.setNeedNetwork(isNetwork);
        VerifyPassSignRequest request = new VerifyPassSignRequest();
        request.setSignContent(serverCipher);
        request.setSignature(serverSign);
        VerifyPassSignResponse response = connTask.processTask(request);
        if (response != null) {
            LogC.info(TAG, "verifyPassSign response is " + response.getReturnCode(), false);
        }
        return response;
    }

    /** Sends the trusteeship state of this device's record of the pass, through the reload request. */
    public CardServerBaseResponse updateTrusteeshipStatus(PassTrusteeshipInfo passTrusteeshipInfo) {
        // Copies the trusteeship status into the status field that reloadPassTrusteeship parses,
        // so an empty value is sent as 1 and a non-numeric one throws; the passed object is
        // changed by this call.
        passTrusteeshipInfo.setStatus(passTrusteeshipInfo.getTrusteeshipStatus());
        return reloadPassTrusteeship(passTrusteeshipInfo);
    }
}
