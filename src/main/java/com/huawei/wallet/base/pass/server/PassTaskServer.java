/*
 * Sends pass, push, trusteeship and report calls to the wallet server and returns each server
 * response to the caller. Each public method looks up a server address in AddressNameMgr by key
 * and section name. It then fills a request object from its arguments, often adding the device
 * number and type from PhoneDeviceUtil, and passes it to a task whose processTask result is
 * returned. Most methods write that address into the shared walletUrl field before building their
 * task. A null response is returned unchanged, and a return code is logged only for non-null
 * responses. getPosInfo skips the task layer and calls HttpRestClientRequest directly.
 */
package com.huawei.wallet.base.pass.server;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.health.HealthPackageUtil;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.base.pass.model.PassPushInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.report.model.PassReportInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.server.issue.ReportWalletKitEventTask;
import com.huawei.wallet.base.pass.server.request.DeleteLocalTrusteeshipRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.DeletePassPushRequest;
import com.huawei.wallet.base.pass.server.request.GetPassTokenRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.base.pass.server.request.LoadPassTrusteeshipRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.PassReportRequest;
import com.huawei.wallet.base.pass.server.request.PassTypeIdInfoRequest;
import com.huawei.wallet.base.pass.server.request.QueryPassPushRequest;
import com.huawei.wallet.base.pass.server.request.QueryPassTrusteeshipRequest;
import com.huawei.wallet.base.pass.server.request.ReportWalletKitEventRequest;
import com.huawei.wallet.base.pass.server.request.VerifyPassSignRequest;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.DeleteLocalTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.DeletePassPushResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.LoadPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassReportResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.QueryPassPushResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ReportWalletKitEventResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.VerifyPassSignResponse;
import com.huawei.wallet.base.pass.server.task.DeleteLocalTrusteeshipTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.DeletePassPushTask;
import com.huawei.wallet.base.pass.server.task.GetPassTokenTask;
import com.huawei.wallet.base.pass.server.task.LoadPassTrusteeshipTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.PassReportTask;
import com.huawei.wallet.base.pass.server.task.PassTypeIdInfoFetchTask;
import com.huawei.wallet.base.pass.server.task.QueryAllHmsCardsTask;
import com.huawei.wallet.base.pass.server.task.QueryPassPushTask;
import com.huawei.wallet.base.pass.server.task.QueryPassTrusteeshipTask;
import com.huawei.wallet.base.pass.server.task.VerifyPassSignTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventBean;

import java.util.List;

public class PassTaskServer implements PassTaskServerApi {
    /**
     * Set once by the constructor and used for every address lookup, device-identity read and task
     * construction below.
     */
    private Context context = null;

    /**
     * Every method that reads this assigns it first, so no method depends on an address left
     * behind by an earlier call.
     */
    private String walletUrl;

    public PassTaskServer(Context context) {
        this.context = context;
    }

    /**
     * Returns the type and group data for one pass type identifier; the server endpoint depends on
     * whether an account is logged in.
     */
    public PassTypeIdInfoResponse getPassTypeGroup(String passTypeIdentifier) {
        LogC.i("PassTaskServer", "getPassTypeGroup begin", false);
        // Outside China the driver and passport identifiers get a locally built response with
        // return code 2, and no request reaches the server.
        if (!AccountComonUtil.isChina() && ("hwpass.com.huawei.pass.driver".equals(passTypeIdentifier) || "hwpass.com.huawei.pass.passport".equals(passTypeIdentifier))) {
            LogC.i("PassTaskServer", "oversea no passport and driver!", false);
            PassTypeIdInfoResponse overseaResponse = new PassTypeIdInfoResponse();
            overseaResponse.setReturnCode(2);
            return overseaResponse;
        }
        // A logged-in account uses the "query.pass.type" address, otherwise
        // "customer.query.pass.type"; both are in the WalletPass section and share the same task
        // and request shape.
        if (AccountManager.getInstance().hasLoginHWAccount(this.context)) {
            LogC.i("PassTaskServer", "getPassTypeGroup with st", false);
            this.walletUrl = AddressNameMgr.getInstance().getAddress("query.pass.type", "WalletPass", null, this.context);
        } else {
            LogC.i("PassTaskServer", "getPassTypeGroup without st", false);
            this.walletUrl = AddressNameMgr.getInstance().getAddress("customer.query.pass.type", "WalletPass", null, this.context);
        }
        PassTypeIdInfoFetchTask passtypegrouptask = new PassTypeIdInfoFetchTask(this.context, this.walletUrl);
        PassTypeIdInfoRequest passTypeInfoReq = new PassTypeIdInfoRequest();
        passTypeInfoReq.setPassTypeId(passTypeIdentifier);
        PassTypeIdInfoResponse response = passtypegrouptask.processTask(passTypeInfoReq);
        if (response != null)
            LogC.i("PassTaskServer", "getPassTypeGroup response is " + response.getReturnCode(), false);
        return response;
    }

    /**
     * Delegates to the two-argument overload with an empty keepFlag, so both overloads send the
     * same request fields.
     */
    public GetPassTokenResponse getPassToken(String serialNumber) {
        return getPassToken(serialNumber, "");
    }

    /**
     * keepFlag is passed to the request unchanged next to the pass serial number and the device
     * number and type, then the GetPassTokenTask result is returned as is.
     */
    public GetPassTokenResponse getPassToken(String serialNumber, String keepFlag) {
        LogC.i("PassTaskServer", "getPassToken begin", false);
        this.walletUrl = AddressNameMgr.getInstance().getAddress("get.pass.token", "WalletPass", null, this.context);
        GetPassTokenTask passTokenTask = new GetPassTokenTask(this.context, this.walletUrl);
        GetPassTokenRequest req = new GetPassTokenRequest();
        req.setDeviceId(PhoneDeviceUtil.getDeviceNumber(this.context));
        req.setSn(serialNumber);
        req.setKeepFlag(keepFlag);
        req.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        GetPassTokenResponse response = passTokenTask.processTask(req);
        if (response != null)
            LogC.i("PassTaskServer", "getPassToken response is " + response.getReturnCode(), false);
        return response;
    }

    /**
     * Asks the server for pending pushes for one pass; updateTag and the device number and type go
     * out alongside the serial number.
     */
    public QueryPassPushResponse queryPassPush(String serialNumber, String updateTag) {
        LogC.i("PassTaskServer", "queryPassPush begin", false);
        this.walletUrl = AddressNameMgr.getInstance().getAddress("query.pass.push", "WalletPass", null, this.context);
        QueryPassPushTask queryPassPush = new QueryPassPushTask(this.context, this.walletUrl);
        QueryPassPushRequest pushRequest = new QueryPassPushRequest();
        pushRequest.setSn(serialNumber);
        pushRequest.setUpdateTag(updateTag);
        pushRequest.setDeviceId(PhoneDeviceUtil.getDeviceNumber(this.context));
        pushRequest.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        QueryPassPushResponse response = queryPassPush.processTask(pushRequest);
        if (response != null) {
            // The push list is converted to PassPushInfo objects only to log their serial numbers;
            // the returned response is not changed.
            logSerialNumbers(PassUtil.convertAll(response.getPushList(), PassPushInfo.class));
            LogC.i("PassTaskServer", "queryPassPush response is " + response.getReturnCode(), false);
        }
        return response;
    }

    /**
     * Joins serial numbers with a leading bar before each one, so pushes with serials A and B log
     * as "|A|B"; a null or empty list logs an empty string.
     */
    private void logSerialNumbers(List<PassPushInfo> pushList) {
        StringBuilder builder = new StringBuilder();
        if (pushList != null)
            for (PassPushInfo passPushInfo : pushList) {
                builder.append("|");
                builder.append(passPushInfo.getSerialNumber());
            }
        LogC.i("PassTaskServer", "queryPassPush SerialNumberList info  is " + builder.toString(), false);
    }

    /**
     * Removes pushes from the server for the given pass serial number, using the same device
     * fields as queryPassPush.
     */
    public DeletePassPushResponse deletePassPush(String serialNumber, String updateTag, List<String> pushKeyList) {
        LogC.i("PassTaskServer", "deletePassPush begin", false);
        this.walletUrl = AddressNameMgr.getInstance().getAddress("delete.pass.push", "WalletPass", null, this.context);
        DeletePassPushTask deletePassPush = new DeletePassPushTask(this.context, this.walletUrl);
        DeletePassPushRequest pushRequest = new DeletePassPushRequest();
        pushRequest.setSn(serialNumber);
        // The passcommon request sends snList as pushKeyList and the pass token as updateTag.
        pushRequest.setSnList(pushKeyList);
        pushRequest.setPassToken(updateTag);
        pushRequest.setDeviceId(PhoneDeviceUtil.getDeviceNumber(this.context));
        pushRequest.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        DeletePassPushResponse response = deletePassPush.processTask(pushRequest);
        if (response != null)
            LogC.i("PassTaskServer", "deletePassPush response is " + response.getReturnCode(), false);
        return response;
    }

    /**
     * Sends only the manifest and signature to the verify endpoint; unlike the push and token
     * calls, no device number or type is added.
     */
    public VerifyPassSignResponse verifyPassSign(String manifest, String signature) {
        LogC.i("PassTaskServer", "verifyPassSign begin", false);
        this.walletUrl = AddressNameMgr.getInstance().getAddress("verify.pass.sign", "WalletPass", null, this.context);
        VerifyPassSignTask verifyPassSign = new VerifyPassSignTask(this.context, this.walletUrl);
        VerifyPassSignRequest verifyPassSignRequest = new VerifyPassSignRequest();
        verifyPassSignRequest.setManifest(manifest);
        verifyPassSignRequest.setSignature(signature);
        VerifyPassSignResponse response = verifyPassSign.processTask(verifyPassSignRequest);
        if (response != null)
            LogC.i("PassTaskServer", "verifyPassSign response is " + response.getReturnCode(), false);
        return response;
    }

    /**
     * Uploads a pass into trusteeship by copying every field of passTrusteeshipInfo into the
     * request, including token, web service URL, ext, hag and pass data.
     */
    public LoadPassTrusteeshipResponse loadPassTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo) {
        LogC.i("PassTaskServer", "loadPassTrusteeship begin", false);
        this.walletUrl = AddressNameMgr.getInstance().getAddress("load.sp.pass.info", "WalletTrusteeship", null, this.context);
        LogC.d("PassTaskServer", "loadPassTrusteeship walletUrl : " + this.walletUrl, false);
        LoadPassTrusteeshipRequest request = new LoadPassTrusteeshipRequest();
        request.setCardType(passTrusteeshipInfo.getCardType());
        // Status 0 marks this as a load; deletePassTrusteeship sends the same request type to the
        // same "load.sp.pass.info" address with a different status.
        request.setStatus(0);
        request.setPassTypeIdentifier(passTrusteeshipInfo.getPassTypeIdentifier());
        request.setSerialNumber(passTrusteeshipInfo.getSerialNumber());
        request.setDistType(passTrusteeshipInfo.getDistType());
        request.setDistCardNo(passTrusteeshipInfo.getDistCardNo());
        request.setAuthorizationToken(passTrusteeshipInfo.getAuthorizationToken());
        request.setWebServiceURL(passTrusteeshipInfo.getWebServiceURL());
        request.setExtInfo(passTrusteeshipInfo.getExtInfo());
        request.setHagInfo(passTrusteeshipInfo.getHagInfo());
        request.setPassData(passTrusteeshipInfo.getPassData());
        request.setDeviceId(PhoneDeviceUtil.getDeviceNumber(this.context));
        // Here sn is the phone's own serial number from PhoneDeviceUtil, not the pass serial
        // number set just above.
        request.setSn(PhoneDeviceUtil.getSerialNumber());
        request.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        LoadPassTrusteeshipTask task = new LoadPassTrusteeshipTask(this.context, this.walletUrl);
        LoadPassTrusteeshipResponse response = task.processTask(request);
        if (response != null)
            LogC.i("PassTaskServer", "loadPassTrusteeship response is " + response.getReturnCode(), false);
        LogC.i("PassTaskServer", "loadPassTrusteeship end ", false);
        return response;
    }

    /**
     * Reuses the load address, request and task, but sends only identity fields (no token, URL,
     * ext, hag or pass data) and a non-zero default status.
     */
    public LoadPassTrusteeshipResponse deletePassTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo) {
        LogC.i("PassTaskServer", "deletePassTrusteeship begin", false);
        this.walletUrl = AddressNameMgr.getInstance().getAddress("load.sp.pass.info", "WalletTrusteeship", null, this.context);
        LoadPassTrusteeshipRequest request = new LoadPassTrusteeshipRequest();
        request.setCardType(passTrusteeshipInfo.getCardType());
        // An empty or null status becomes 1. Any other value must parse as an int: "2" gives
        // status 2, while a non-numeric string makes Integer.parseInt throw NumberFormatException
        // out of this method.
        if (TextUtils.isEmpty(passTrusteeshipInfo.getStatus())) {
            request.setStatus(1);
        } else {
            request.setStatus(Integer.parseInt(passTrusteeshipInfo.getStatus()));
        }
        request.setPassTypeIdentifier(passTrusteeshipInfo.getPassTypeIdentifier());
        request.setSerialNumber(passTrusteeshipInfo.getSerialNumber());
        request.setDistType(passTrusteeshipInfo.getDistType());
        request.setDistCardNo(passTrusteeshipInfo.getDistCardNo());
        request.setDeviceId(PhoneDeviceUtil.getDeviceNumber(this.context));
        request.setSn(PhoneDeviceUtil.getSerialNumber());
        request.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        LoadPassTrusteeshipTask task = new LoadPassTrusteeshipTask(this.context, this.walletUrl);
        LoadPassTrusteeshipResponse response = task.processTask(request);
        if (response != null)
            LogC.i("PassTaskServer", "deletePassTrusteeship response is " + response.getReturnCode(), false);
        LogC.i("PassTaskServer", "deletePassTrusteeship end ", false);
        return response;
    }

    /**
     * Queries trusteeship records by card type for this device from the "get.sp.pass.info"
     * address.
     */
    public QueryPassTrusteeshipResponse queryPassTrusteeship(String passTypeIdentifier, String cardType) {
        LogC.i("PassTaskServer", "queryPassTrusteeship begin", false);
        this.walletUrl = AddressNameMgr.getInstance().getAddress("get.sp.pass.info", "WalletTrusteeship", null, this.context);
        QueryPassTrusteeshipRequest request = new QueryPassTrusteeshipRequest();
        request.setPassTypeIdentifier("");
        request.setCardType(cardType);
        request.setDeviceId(PhoneDeviceUtil.getDeviceNumber(this.context));
        // The appType field is set to "health" only when HealthPackageUtil reports the health
        // package; otherwise it is left unset.
        if (HealthPackageUtil.isHealthPackage())
            request.setAppType("health");
        request.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        request.setSn(PhoneDeviceUtil.getSerialNumber());
        QueryPassTrusteeshipTask task = new QueryPassTrusteeshipTask(this.context, this.walletUrl);
        QueryPassTrusteeshipResponse response = task.processTask(request);
        if (response != null)
            LogC.i("PassTaskServer", "queryPassTrusteeship response is " + response.getReturnCode(), false);
        LogC.i("PassTaskServer", "queryPassTrusteeship end ", false);
        return response;
    }

    /**
     * reportInfos must not be null, because its size is read to fill reportMode before the request
     * is sent.
     */
    public PassReportResponse passReport(List<PassReportInfo> reportInfos) {
        LogC.i("PassTaskServer", "passReport begin", false);
        this.walletUrl = AddressNameMgr.getInstance().getAddress("report.pass.oper.rst", "WalletPass", null, this.context);
        PassReportTask reportTask = new PassReportTask(this.context, this.walletUrl);
        PassReportRequest reportRequest = new PassReportRequest();
        reportRequest.setDeviceId(PhoneDeviceUtil.getDeviceNumber(this.context));
        // Unlike the other calls, this request carries the device model from Build.MODEL instead
        // of a device type.
        reportRequest.setDeviceModel(Build.MODEL);
        // reportInfos go out as the pass list and reportMode carries their count.
        reportRequest.setReportInfos(reportInfos);
        reportRequest.setReportMode(reportInfos.size());
        PassReportResponse response = reportTask.processTask(reportRequest);
        if (response != null)
            LogC.i("PassTaskServer", "passReport response is " + response.getReturnCode(), false);
        return response;
    }

    /**
     * Asks the trusteeship server to delete a locally held pass. It uses the same
     * "load.sp.pass.info" address as load and delete but a different request type with pass type,
     * pass number and operation type.
     */
    public DeleteLocalTrusteeshipResponse deleteLocalPassTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo) {
        LogC.i("PassTaskServer", "deleteLocalPassTrusteeship begin", false);
        this.walletUrl = AddressNameMgr.getInstance().getAddress("load.sp.pass.info", "WalletTrusteeship", null, this.context);
        DeleteLocalTrusteeshipRequest request = new DeleteLocalTrusteeshipRequest();
        request.setPassType(passTrusteeshipInfo.getPassTypeIdentifier());
        request.setPassNumber(passTrusteeshipInfo.getSerialNumber());
        request.setOperType(passTrusteeshipInfo.getOperType());
        request.setDeviceId(PhoneDeviceUtil.getDeviceNumber(this.context));
        // sn comes from passTrusteeshipInfo here, whereas loadPassTrusteeship and
        // deletePassTrusteeship take it from PhoneDeviceUtil.getSerialNumber().
        request.setSn(passTrusteeshipInfo.getSn());
        request.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        DeleteLocalTrusteeshipTask task = new DeleteLocalTrusteeshipTask(this.context, this.walletUrl);
        DeleteLocalTrusteeshipResponse response = task.processTask(request);
        if (response != null)
            LogC.i("PassTaskServer", "deletePassTrusteeship response is " + response.getReturnCode(), false);
        LogC.i("PassTaskServer", "deletePassTrusteeship end ", false);
        return response;
    }

    public PassAllHmsCardsResponse queryAllHmsCards() {
        LogC.i("PassTaskServer", "queryAllHmsCards begin", false);
        this.walletUrl = AddressNameMgr.getInstance().getAddress("query.all.hms.cards", "WalletTrusteeship", null, this.context);
        QueryAllHmsCardsTask task = new QueryAllHmsCardsTask(this.context, this.walletUrl);
        // A bare base request with no fields set from this class is enough for this query; the
        // task gets the call target only from the address.
        BaseLibCardServerBaseRequest req = new BaseLibCardServerBaseRequest();
        PassAllHmsCardsResponse response = task.processTask(req);
        if (response != null)
            LogC.i("PassTaskServer", "queryAllHmsCards response is " + response.getReturnCode(), false);
        return response;
    }

    /**
     * Marks the caller's own request object as needing service-token authentication, so that flag
     * stays set on the object after this returns.
     */
    public GetPosInfoResponse getPosInfo(GetPosInfoRequest getPosInfoRequest) {
        getPosInfoRequest.setIsNeedServiceTokenAuth(true);
        // This lookup uses the BankCard section rather than WalletPass or WalletTrusteeship, and
        // the address is kept local, so walletUrl is not touched.
        String getPosUrl = AddressNameMgr.getInstance().getAddress("get.pos.info", "BankCard", null, this.context);
        HttpRestClientRequest restClientRequest = new HttpRestClientRequest(getPosInfoRequest, "get.pos.info", this.context, getPosUrl);
        return restClientRequest.doRestClientRequest(GetPosInfoResponse.class);
    }

    /**
     * Sends a batch of wallet-kit events with the device number and type supplied through the
     * request constructor. It keeps its address in a local variable and logs no return code.
     */
    public ReportWalletKitEventResponse reportWalletKitEvent(@NonNull List<ReportWalletKitEventBean> eventBeans) {
        LogC.d("PassTaskServer", "reportWalletKitEvent start.");
        ReportWalletKitEventRequest reportWallerKitEventRequest = new ReportWalletKitEventRequest(PhoneDeviceUtil.getDeviceNumber(this.context), PhoneDeviceUtil.getDeviceType(this.context), eventBeans);
        String reportWallerKitEventUrl = AddressNameMgr.getInstance().getAddress("report.walletkit.events", "WalletTrusteeship", null, this.context);
        ReportWalletKitEventResponse response = (new ReportWalletKitEventTask(this.context, reportWallerKitEventUrl)).processTask(reportWallerKitEventRequest);
        LogC.d("PassTaskServer", "reportWalletKitEvent end.");
        return response;
    }
}
