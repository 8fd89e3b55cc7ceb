/*
 * Client-side gateway to the wallet's pass, applet and card servers. Each method resolves a server
 * address, usually through AddressNameMgr with an address key and a module name, builds the
 * matching task with the stored Context and that address, and returns whatever the task's
 * processTask produces. The instance holds only the Context and a module name. Methods that pass
 * this.moduleName depend on that value, while others always use a fixed module such as
 * "WalletTrusteeship" or "VirtualCard", however the instance was built. Each call runs its task in
 * the calling thread, and nothing is kept between calls.
 */
package com.huawei.wallet.passcommon.business.whitecard.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.exception.PollTimeOutException;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessApplyAPDUTask;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessDeleteAppletTask;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessDownloadAndInstallAppletTask;
import com.huawei.nfc.carrera.server.card.impl.ServerAccessPersonalizeAppletTask;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.nfc.carrera.server.card.request.WhiteCardPassMonitorRequest;
import com.huawei.nfc.carrera.server.card.request.WhiteCardStoreRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDownloadAndInstallAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessPersonalizeAppletResponse;
import com.huawei.nfc.carrera.server.card.response.WhiteCardPassMonitorResponse;
import com.huawei.nfc.carrera.server.card.response.WhiteCardStoreResponse;
import com.huawei.wallet.base.common.grs.ModuleUtil;
import com.huawei.wallet.base.whitecard.server.response.CanAddCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.PassTypeIdInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task.PassTypeIdInfoFetchTask;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.task.WhiteCardPassMonitorTask;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUrlUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.task.pass.WhiteCardStoreTask;
import com.huawei.wallet.passcommon.business.whitecard.server.request.BydAddCodeRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.CanAddCardRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.EncryptFileRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetPassNumberRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetPassTypeIdInfoRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetTokenRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.GetWhiteCardAidRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PassSecretRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.PostNewPassRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.QueryCardstoreModuleRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.QueryPassTypeByAidRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.BydAddCodeResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.EncryptFileResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetPassNumberResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetPassTypeIdInfoResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetTokenResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.GetWhiteCardAidResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PassSecretResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.PostNewPassResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryCardstoreModuleResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.QueryPassTypeByAidResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.response.WhiteCardPersonalizeAppletResponse;
import com.huawei.wallet.passcommon.business.whitecard.server.task.AddCodeBydTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.CanAddCardTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.EncryptFileTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.GetPassNumberTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.GetPassTypeIdInfoTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.GetTokenTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.GetWhiteCardAidTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.PassSecretTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.PostNewPassTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.QueryCardstoreModuleTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.QueryPassTypeByAidTask;
import com.huawei.wallet.passcommon.business.whitecard.server.task.WhiteCardPersonalizeAppletTask;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;

/**
 * Apart from deleteAppletWithNetwork, handleAdfEvents and queryPassTypeByAid, every method
 * implements WalletPassServerApi, so callers can hold either this class or the interface.
 */
public class WalletPassServer implements WalletPassServerApi {
    public static final String TAG = "WalletPassServer";

    /**
     * Passed to AddressNameMgr, PhoneDeviceUtil, AccountManager and every task this class builds.
     * The field is public, so a caller can replace it between calls.
     */
    public Context context;

    /**
     * Read at each call rather than captured by the tasks, so changing this public field changes
     * the module used by later address lookups.
     */
    public String moduleName = null;

    public WalletPassServer(Context argContext, String moduleName) {
        this.context = argContext;
        // "WalletPass" is given as the fallback value to ModuleUtil.valueOrDefault for the
        // moduleName passed in.
        this.moduleName = ModuleUtil.valueOrDefault(moduleName, "WalletPass");
    }

    @Override
    public GetPassNumberResponse getPassNumber(GetPassNumberRequest getPassNumberRequest) {
        LogC.infoWithFlag(TAG, "GetPassNumber begin", false);
        // Uses the fixed "WalletTrusteeship" module, not this.moduleName, so the pass number
        // address doesn't depend on how the instance was built.
        String passNumberUrl =
                AddressNameMgr.getInstance().getAddressWithAccount("get.pass.sequence", "WalletTrusteeship", null,
                        this.context);
        GetPassNumberTask getPassNumberTask = new GetPassNumberTask(this.context, passNumberUrl);
        return getPassNumberTask.processTask(getPassNumberRequest);
    }

    @Override
    public ServerAccessApplyAPDUResponse applyAPDU(ServerAccessApplyAPDURequest serverAccessApplyAPDURequest) {
        LogC.infoWithFlag(TAG, "applyAPDU begin", false);
        // Resolved under this.moduleName, so one server instance per module gives each module its
        // own APDU address.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("get.apdu", this.moduleName, null, this.context);
        ServerAccessApplyAPDUTask task = new ServerAccessApplyAPDUTask(this.context, url);
        ServerAccessApplyAPDUResponse response = task.processTask(serverAccessApplyAPDURequest);
        return response;
    }

    @Override
    public PassTypeIdInfoResponse queryPassTypeIdInfo(PassTypeIdInfoRequest passTypeRequest) {
        LogC.infoWithFlag(TAG, "queryPassType begin", false);
        // A BI event with a fixed call source is reported before the request is sent.
        // getPassTypeIdInfo reports the same event and resolves the same "query.pass.type"
        // address.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("call_source", "PassTaskServer_getPassTypeGroup");
        WalletReportUtil.reportBIEvent("Wallet_analyzed_query_pass_type_call", param);
        LogC.infoWithFlag(TAG, "report queryPassType success", false);
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("query.pass.type", this.moduleName, null,
                        this.context);
        PassTypeIdInfoFetchTask task = new PassTypeIdInfoFetchTask(this.context, url);
        PassTypeIdInfoResponse response = task.processTask(passTypeRequest);
        return response;
    }

    @Override
    public WhiteCardPassMonitorResponse monitorWhiteCardPass(WhiteCardPassMonitorRequest whiteCardPassMonitorRequest) {
        LogC.infoWithFlag(TAG, "whiteCardPassMonitor begin", false);
        // The "sign.client.content" key is resolved under this.moduleName, and the response comes
        // straight from WhiteCardPassMonitorTask.
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("sign.client.content", this.moduleName, null,
                        this.context);
        WhiteCardPassMonitorTask task = new WhiteCardPassMonitorTask(this.context, url);
        WhiteCardPassMonitorResponse response = task.processTask(whiteCardPassMonitorRequest);
        return response;
    }

    @Override
    public PassSecretResponse getPassSecret(PassSecretRequest param) {
        LogC.infoWithFlag(TAG, "getPassSecret begin", false);
        // Uses the fixed "WalletTrusteeship" module for the secret address. The response is
        // whatever PassSecretTask returns, with no check here.
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("pass.common.secret", "WalletTrusteeship", null,
                        this.context);
        PassSecretTask task = new PassSecretTask(this.context, url);
        PassSecretResponse response = task.processTask(param);
        return response;
    }

    @Override
    public ServerAccessDeleteAppletResponse deleteApplet(ServerAccessDeleteAppletRequest serverAccessDeleteAppletRequest) {
        LogC.infoWithFlag(TAG, "deleteApplet begin", false);
        // Resolves the same "delete.app" address as deleteAppletWithNetwork but leaves the task's
        // network setting at its default.
        String url = AddressNameMgr.getInstance().getAddressWithAccount("delete.app", this.moduleName, null, this.context);
        ServerAccessDeleteAppletTask task = new ServerAccessDeleteAppletTask(this.context, url);

        ServerAccessDeleteAppletResponse response
                = task.processTask(serverAccessDeleteAppletRequest);
        return response;
    }

    @Override
    public ServerAccessDownloadAndInstallAppletResponse downloadAndInstallApplet(
            ServerAccessDownloadAndInstallAppletRequest serverAccessDownloadAndInstallAppletRequest) {
        LogC.infoWithFlag(TAG, "downloadAndInstallApplet begin", false);
        // Resolves the "download.install.app" address under this.moduleName. The applet request is
        // passed unchanged to the download-and-install task.
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("download.install.app", this.moduleName, null,
                        this.context);
        ServerAccessDownloadAndInstallAppletTask task
                = new ServerAccessDownloadAndInstallAppletTask(this.context, url);

        return task.processTask(serverAccessDownloadAndInstallAppletRequest);
    }

    @Override
    public ServerAccessPersonalizeAppletResponse personalizeApplet(
            ServerAccessPersonalizeAppletRequest serverAccessPersonalizeAppletRequest) throws PollTimeOutException {
        // Reads getSrcTransactionID for the log before any address lookup, so a null request fails
        // here. PollTimeOutException from the task reaches the caller.
        LogC.infoWithFlag(TAG, "personalizeApplet begin, srcTransId=" + serverAccessPersonalizeAppletRequest.getSrcTransactionID(), false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount("personalized", moduleName, null, context);
        ServerAccessPersonalizeAppletTask task = new ServerAccessPersonalizeAppletTask(context, url);

        return task.processTask(serverAccessPersonalizeAppletRequest);
    }

    @Override
    public EncryptFileResponse encryptFile(EncryptFileRequest encryptFileRequest1) {
        LogC.infoWithFlag(TAG, "encryptFile begin", false);
        // The "get.pass.sign" key under "WalletTrusteeship" feeds EncryptFileTask, so encryptFile
        // and getPassSecret use the same fixed module.
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("get.pass.sign", "WalletTrusteeship", null,
                        this.context);
        EncryptFileTask task = new EncryptFileTask(this.context, url);
        EncryptFileResponse response = task.processTask(encryptFileRequest1);
        return response;
    }

    @Override
    public WhiteCardStoreResponse storeWhiteCard(WhiteCardStoreRequest whiteCardStoreRequest) {
        LogC.infoWithFlag(TAG, "whiteCardStore begin", false);
        // The white card store request uses the "get.ranking.list" address key under the fixed
        // "WalletTrusteeship" module.
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("get.ranking.list", "WalletTrusteeship", null,
                        this.context);
        WhiteCardStoreTask task = new WhiteCardStoreTask(this.context, url);
        WhiteCardStoreResponse response = task.processTask(whiteCardStoreRequest);
        return response;
    }

    @Override
    public PostNewPassResponse postNewPass(PostNewPassRequest param) {
        LogC.infoWithFlag(TAG, "getNewPass begin", false);
        // The new pass is sent to the "post.new.pass" address under "WalletTrusteeship", and the
        // method returns PostNewPassTask's response unchanged.
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("post.new.pass", "WalletTrusteeship", null,
                        this.context);
        PostNewPassTask task = new PostNewPassTask(this.context, url);
        PostNewPassResponse response = task.processTask(param);
        return response;
    }

    @Override
    public QueryCardstoreModuleResponse queryCardstoreModule(QueryCardstoreModuleRequest param) {
        LogC.infoWithFlag(TAG, "getCardstoreModule begin", false);
        // The card store module query uses the "get.cardstore.module" key under the fixed
        // "WalletTrusteeship" module.
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("get.cardstore.module", "WalletTrusteeship", null,
                        this.context);
        QueryCardstoreModuleTask task = new QueryCardstoreModuleTask(this.context, url);
        QueryCardstoreModuleResponse response = task.processTask(param);
        return response;
    }

    /**
     * delete applet, with the network requirement set by the caller.
     *
     * @param serverAccessDeleteAppletRequest delete request
     * @param isNeedNetwork whether the task needs network
     * @return ServerAccessDeleteAppletResponse
     */
    public ServerAccessDeleteAppletResponse deleteAppletWithNetwork(
            ServerAccessDeleteAppletRequest serverAccessDeleteAppletRequest,
            boolean isNeedNetwork) {
        // Same address and task as deleteApplet. The only difference is the setNeedNetwork call,
        // which applies the caller's choice.
        LogC.infoWithFlag(TAG,"deleteApplet begin isNeedNetwork ="+isNeedNetwork,false);
        String url = AddressNameMgr.getInstance().getAddressWithAccount(
                "delete.app", this.moduleName, null, this.context);

        ServerAccessDeleteAppletTask task = new ServerAccessDeleteAppletTask(this.context, url);
        // Set before processTask, so the flag is in force for this run of the task.
        task.setNeedNetwork(isNeedNetwork);
        return task.processTask(serverAccessDeleteAppletRequest);
    }

    /**
     * post add code information to server.
     *
     * @param bydAddCodeRequest add code request
     * @return BydAddCodeResponse
     */
    public BydAddCodeResponse handleAdfEvents(BydAddCodeRequest bydAddCodeRequest) {
        LogC.infoWithFlag(TAG, "handleAdfEvents begin", false);
        // This is the only address built by getRestfulAddress from a REST path rather than from an
        // address key, and it still uses this.moduleName.
        String url =
                AddressNameMgr.getInstance().getRestfulAddress("api/v1/client/handleAdfEvents",
                        this.moduleName, null, this.context);
        AddCodeBydTask task = new AddCodeBydTask(this.context, url);
        // Fixed to false here, unlike deleteAppletWithNetwork, where the caller chooses.
        task.setNeedNetwork(false);
        BydAddCodeResponse response = task.processTask(bydAddCodeRequest);

        return response;
    }

    @Override
    public CanAddCardResponse canAddCard(CanAddCardRequest param) {
        // Uses the fixed "VirtualCard" module, so this check doesn't follow this.moduleName.
        String urlName = "allow.open.card";
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount(urlName, "VirtualCard", null, this.context);
        LogC.infoWithFlag(TAG, "canAddCard begin", false);
        CanAddCardTask task = new CanAddCardTask(context, url);
        CanAddCardResponse response = task.processTask(param);

        return response;
    }

    @Override
    public GetTokenResponse getToken(GetTokenRequest request) {
        LogC.infoWithFlag(TAG, "getPassToken begin", false);
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("get.pass.token", this.moduleName, null, this.context);

        // The caller's request is changed in place before sending: its device id and device type
        // are overwritten here, so values the caller set earlier are replaced.
        String getDeviceType = PhoneDeviceUtil.getDeviceIdType(this.context);
        // When the id type is "VUDID", the VUDID is sent with the type string itself. Otherwise
        // the device id is sent with PhoneDeviceUtil.getDeviceType.
        if (TextUtils.equals("VUDID", getDeviceType)) {
            request.setDeviceId(PhoneDeviceUtil.getVudid(this.context));
            request.setDeviceType(getDeviceType);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(this.context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceType(this.context));
        }
        GetTokenTask task = new GetTokenTask(this.context, url);
        GetTokenResponse response = task.processTask(request);

        return response;
    }

    @Override
    public GetWhiteCardAidResponse getWhiteCardAid(GetWhiteCardAidRequest getWhiteCardAidRequest) {
        LogC.infoWithFlag(TAG, "getWhiteCardAid begin", false);
        // Resolves the white card AID address under this.moduleName and returns
        // GetWhiteCardAidTask's response.
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("get.accesscard.aid", this.moduleName, null,
                        this.context);
        GetWhiteCardAidTask task = new GetWhiteCardAidTask(this.context, url);
        GetWhiteCardAidResponse response = task.processTask(getWhiteCardAidRequest);
        return response;
    }

    @Override
    public WhiteCardPersonalizeAppletResponse personalizeWhiteCardApplet(
            WhiteCardPersonalizeAppletRequest whiteCardPersonalizeAppletRequest) {
        LogC.infoWithFlag(TAG, "updateAppletParam begin", false);
        // The "pass.mod.param" address under this.moduleName is used to update applet parameters
        // for the white card.
        String url =
                AddressNameMgr.getInstance().getAddressWithAccount("pass.mod.param", this.moduleName, null,
                        this.context);
        WhiteCardPersonalizeAppletTask task = new WhiteCardPersonalizeAppletTask(this.context, url);
        WhiteCardPersonalizeAppletResponse response = task.processTask(whiteCardPersonalizeAppletRequest);
        return response;
    }

    @Override
    public GetPassTypeIdInfoResponse getPassTypeIdInfo(GetPassTypeIdInfoRequest getPassTypeIdInfoRequest) {
        LogC.infoWithFlag(TAG, "GetPassTypeIdInfo begin", false);
        // Checked first, so a logged-out user gets a locally built response without any network
        // call or BI report.
        if (!AccountManager.getInstance().isAccountLogin(this.context)) {
            LogC.infoWithFlag(TAG, "GetPassTypeIdInfo not login hw account", false);
            GetPassTypeIdInfoResponse response = new GetPassTypeIdInfoResponse();
            // Return code 2 is how callers see the not-logged-in case. The other fields of the
            // response keep their defaults.
            response.setReturnCode(2);
            return response;
        }
        // Reached only when logged in. From here the method reports the same BI event and uses the
        // same "query.pass.type" address as queryPassTypeIdInfo, but returns
        // GetPassTypeIdInfoResponse.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("call_source", "PassTaskServer_getPassTypeGroup");
        WalletReportUtil.reportBIEvent("Wallet_analyzed_query_pass_type_call", param);
        String passTypeUrl =
                AddressNameMgr.getInstance().getAddressWithAccount("query.pass.type", this.moduleName, null,
                        this.context);
        GetPassTypeIdInfoTask getPassNumberTask = new GetPassTypeIdInfoTask(this.context, passTypeUrl);
        GetPassTypeIdInfoResponse response = getPassNumberTask.processTask(getPassTypeIdInfoRequest);
        return response;
    }

    public QueryPassTypeByAidResponse queryPassTypeByAid(QueryPassTypeByAidRequest queryPassTypeByAidRequest) {
        LogC.infoWithFlag(TAG, "[WhiteCard] queryPassTypeByAid begin.", false);
        String path = "/WiseCloudWalletEntrustPassService/api/v1/client/queryPassTypeByAid";
        // Unlike the other methods, the address comes from PassUrlUtil.buildGatewayUrl with a
        // fixed service path and gateway name, so neither AddressNameMgr nor this.moduleName
        // affects it.
        String url = PassUrlUtil.buildGatewayUrl(this.context, path, "WALLETPASSTRUST");
        QueryPassTypeByAidTask task = new QueryPassTypeByAidTask(context, url);
        QueryPassTypeByAidResponse response = task.processTask(queryPassTypeByAidRequest);
        LogC.infoWithFlag(TAG, "[WhiteCard] queryPassTypeByAid end.", false);
        return response;
    }
}
