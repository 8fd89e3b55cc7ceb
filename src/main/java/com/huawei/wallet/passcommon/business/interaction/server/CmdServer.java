/*
 * Turns each client call into one HTTP request: a method resolves the endpoint URL, builds a new
 * task object for it with the stored context, and returns whatever that task's processTask
 * produces for the request. Most endpoints go through getServerUrl and buildServerUrl, which map a
 * service name to a base address, attach the relative path from CmdConstants and append the client
 * query. Life-service endpoints use AddressNameMgr.getRestfulAddress instead, and the JWT and JWE
 * calls use account- or token-based builders. The only instance state is the context given to the
 * constructor; each call creates a fresh task, so calls share nothing else.
 */
package com.huawei.wallet.passcommon.business.interaction.server;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.GetSPRequestHeaderResponse;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUrlUtil;
import com.huawei.wallet.passcommon.business.interaction.server.request.AddPassByJwtRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.ApplyRealnameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.CardServiceNoticeTipsRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.CardServiceTemplateRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.ConfirmRealnameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.CreateLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetBlueToothPassRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetComputeRefuelOrderRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetEncryptDictRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetNearbyOilStationListRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetOilStationDetailRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetRefuelInfoByStationIdRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetSpRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.QueryLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.RealNameRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.SetLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.SwipeResultDropAnimCfgReq;
import com.huawei.wallet.passcommon.business.interaction.server.request.UpdatePassRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.WeiboHotRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPassByJwtResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.ApplyRealnameResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.CardServiceNoticeTipsResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.CardServiceTemplateResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.ComputeRefuelOrderResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.ConfirmRealnameResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.CreateLocalTaskResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetBlueToothPassResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetEncryptDictResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetNearbyOilStationListResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetPassJWEResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetRefuelInfoByStationIdResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetSpResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.OilStationDetailResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.QueryLocalTaskResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.RealNameResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.SetLocalTaskResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.SwipeResultDropAnimCfgRsp;
import com.huawei.wallet.passcommon.business.interaction.server.response.UpdatePassResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.WeiboHotResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.AddPassByJwtTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.ApplyRealnameTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.CardServiceNoticeTipsTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.CardServiceTemplateTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.ConfirmRealnameTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.CreateLocalTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetBlueToothPassTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetComputeRefuelOrderTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetEncryptDictTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetNearbyOilStationListTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetOilStationDetailTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetPassJWEDataTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetRealNameDetailTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetRealNameStatesTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetRefuelInfoByStationIdTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.GetSpTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.QueryLocalTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.SetLocalTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.SwipeResultDropAnimCfgTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.UpdatePassTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.WeiboHotWordsTask;

import java.util.HashMap;
import java.util.Map;

/**
 * [请求服务]
 */
public class CmdServer {
    /**
     * Assigned in the static block below rather than inline; either way it is set before any
     * method of the class can log.
     */
    public static final String TAG;

    /**
     * Gateway suffix handed to buildServerUrl by every getServerUrl call here; when a resolved
     * base address ends with it, the suffix is swapped for the endpoint path instead of having the
     * path appended.
     */
    public static final String APP_GATEWAY_PATH = "/app/gateway";

    /**
     * Replacement text that buildServerUrl writes into the address in place of PASS_SERVICE_NAME
     * when the mapped service name is WALLETPASSTRUST.
     */
    public static final String ENTRUST_PASS_SERVICE_NAME = "WiseCloudWalletEntrustPassService";

    /**
     * Every occurrence of this text in an address built for WALLETPASSTRUST is replaced, not only
     * the first.
     */
    public static final String PASS_SERVICE_NAME = "WiseCloudWalletPassService";

    /**
     * Prefix placed before the CmdConstants path for the oil-station and refuel endpoints, which
     * resolve through getRestfulAddress with service WALLETLIFE. For example,
     * COMPUTE_REFUEL_ORDER_PATH becomes
     * /WiseCloudWalletLifeService/api/v1/client/computeRefuelOrder.
     */
    public static final String LIFE_SERVICE_PATH = "/WiseCloudWalletLifeService";

    /**
     * Used for every URL lookup and passed into every task; it is set only in the constructor.
     */
    public final Context context;

    static {
        TAG = "CmdServer";
    }

    /**
     * The context is stored without any check; the class keeps nothing else.
     */
    public CmdServer(final Context paramContext) {
        this.context = paramContext;
    }

    /**
     * Same as buildServerUrl with getWebPagerUrl set to true, so the client query is always
     * appended; every gateway-based method in this class goes through here.
     */
    public static String getServerUrl(final Context context,
                                      final String path, final String serviceName, final String pathGateway) {
        return buildServerUrl(context, path, serviceName, pathGateway, true);
    }

    /**
     * build service url
     */
    public static String buildServerUrl(Context context, String path, String serviceName, String pathGateway,
                                        boolean getWebPagerUrl) {

        // The path is passed along with serviceName, and it is the mapped name, not the argument,
        // that the WALLETPASSTRUST check below compares.
        String realServiceName = AddressNameMgr.getInstance().mapServiceName(path, serviceName);

        String url = AddressNameMgr.getGrsUrl(context, realServiceName);
        // A failed lookup makes the whole result null, and callers hand that straight to their
        // task. An empty string is not caught here: it skips the gateway branch and yields just
        // the path plus the query.
        if (url == null) {
            return null;
        }

        String restfulAddress;
        if (!TextUtils.isEmpty(url) && url.contains(pathGateway) && url.endsWith(pathGateway)) {
            restfulAddress = url.replace(pathGateway, path);
        } else {
            restfulAddress = url + path;
        }

        // Applies only when the mapped name is exactly WALLETPASSTRUST; addresses for every other
        // service are left as built.
        if (realServiceName.equals("WALLETPASSTRUST")) {
            restfulAddress = restfulAddress.replace(PASS_SERVICE_NAME, ENTRUST_PASS_SERVICE_NAME);
        }

        // The query is appended last, after the path and any service-name swap, so it always ends
        // the URL.
        if (getWebPagerUrl) {
            restfulAddress = restfulAddress + AddressNameMgr.getClientQuery();
        }
        return restfulAddress;
    }

    /**
     * 通过JWT添加卡券
     *
     * @param addPassByJwtRequest
     */
    public AddPassByJwtResponse addPassByJwt(AddPassByJwtRequest addPassByJwtRequest) {
        LogC.infoWithFlag(TAG, "addPassByJwtToServer begin", false);

        // The address comes from getAddressWithAccount with key bind.hms.card and service
        // WalletPass. It does not pass through buildServerUrl, so this class adds no gateway
        // replacement or client query to it.
        String realServiceName = AddressNameMgr.getInstance().getAddressWithAccount("bind.hms.card",
                "WalletPass", null, context);

        String urlForTask = realServiceName;

        AddPassByJwtTask task = new AddPassByJwtTask(context, urlForTask);

        return task.processTask(addPassByJwtRequest);
    }

    /**
     * 提交实名信息申请
     *
     * @param request 请求参数对象
     * @return ApplyRealnameResponse 返回对象
     */
    public ApplyRealnameResponse applyRealname(ApplyRealnameRequest request) {
        LogC.infoWithFlag(TAG, "applyRealname", false);

        // applyRealname and confirmRealname share service VirtualCard and the gateway pattern, and
        // differ only in path and task class.
        String url = getServerUrl(context, CmdConstants.APPLY_REAL_NAME_PATH,
                "VirtualCard", APP_GATEWAY_PATH);

        return new ApplyRealnameTask(context, url).processTask(request);
    }

    /**
     * 实名信息确认
     *
     * @param request 请求参数对象
     * @return ConfirmRealnameResponse 返回对象
     */
    public ConfirmRealnameResponse confirmRealname(ConfirmRealnameRequest request) {
        LogC.infoWithFlag(TAG, "confirmRealname", false);

        String url = getServerUrl(context, CmdConstants.CONFIRM_REAL_NAME_PATH,
                "VirtualCard", APP_GATEWAY_PATH);

        return new ConfirmRealnameTask(context, url).processTask(request);
    }

    /**
     * 创建经办任务
     *
     * @param request 请求参数对象
     * @return CreateLocalTaskResponse 返回对象
     */
    public CreateLocalTaskResponse createLocalTask(CreateLocalTaskRequest request) {
        LogC.infoWithFlag(TAG, "doCreateLocalTask begin.", false);

        // The create, query and set local-task calls all use service VirtualCard; each logs once
        // before and once after, so the two log lines bracket the network call.
        String url = getServerUrl(context, CmdConstants.CREATE_LOCAL_TASK_PATH,
                "VirtualCard", APP_GATEWAY_PATH);

        CreateLocalTask task = new CreateLocalTask(context, url);
        CreateLocalTaskResponse response = task.processTask(request);

        LogC.infoWithFlag(TAG, "doCreateLocalTask end.", false);
        return response;
    }

    /**
     * 获取经办任务
     *
     * @param request 请求参数对象
     * @return QueryLocalTaskResponse 返回对象
     */
    public QueryLocalTaskResponse queryLocalTask(QueryLocalTaskRequest request) {
        LogC.infoWithFlag(TAG, "doQueryLocalTask begin.", false);

        String url = getServerUrl(context, CmdConstants.QUERY_LOCAL_TASK_PATH,
                "VirtualCard", APP_GATEWAY_PATH);

        QueryLocalTaskResponse response = (new QueryLocalTask(context, url)).processTask(request);

        LogC.infoWithFlag(TAG, "doQueryLocalTask end.", false);
        return response;
    }

    /**
     * 设置经办任务
     *
     * @param request 请求参数对象
     * @return SetLocalTaskResponse 返回对象
     */
    public SetLocalTaskResponse setLocalTask(SetLocalTaskRequest request) {
        LogC.infoWithFlag(TAG, "doSetLocalTask begin.", false);

        String url = getServerUrl(context, CmdConstants.SET_LOCAL_TASK_PATH,
                "VirtualCard", APP_GATEWAY_PATH);

        SetLocalTask task = new SetLocalTask(context, url);
        SetLocalTaskResponse response = task.processTask(request);

        LogC.infoWithFlag(TAG, "doSetLocalTask end.", false);
        return response;
    }

    /**
     * blueToothPass server
     *
     * @param getBlueToothPassRequest
     * @return GetBlueToothPassResponse
     */
    public GetBlueToothPassResponse getBlueToothPass(GetBlueToothPassRequest getBlueToothPassRequest,
                                                     GetSPRequestHeaderResponse responseBean) {
        LogC.infoWithFlag(TAG, "getBlueToothPassServer begin", false);

        String path = "/api/agent/v1/passes/bleCallBack";
        // The path is written here rather than taken from CmdConstants; it sits under the agent
        // passes prefix and resolves through service WALLETPASSCOMMON.
        String urlcb = getServerUrl(context, path, "WALLETPASSCOMMON", APP_GATEWAY_PATH);

        // Debug-level log of the full resolved URL, including the appended client query.
        LogC.debug(TAG, "getBlueToothPassServer " + urlcb);

        Map<String, String> headerMap = new HashMap<String, String>();
        // Headers from responseBean go in first; a null bean or a null map leaves the map empty
        // before the fixed headers are added.
        if (responseBean != null && responseBean.getRequesHttpHeaderMap() != null) {
            headerMap.putAll(responseBean.getRequesHttpHeaderMap());
        }
        // These are put after the copied headers, so these two values replace any Accept-Encoding
        // or Content-Type that responseBean carried.
        headerMap.put("Accept-Encoding", "identity");
        headerMap.put("Content-Type", "application/json;charset=UTF-8");

        GetBlueToothPassTask task = new GetBlueToothPassTask(context, urlcb, headerMap);

        // Called before processTask so the setting is in place when the request runs; no other
        // method in this class turns this check off.
        task.disableForceCheckAgreement();

        return task.processTask(getBlueToothPassRequest);
    }

    /**
     * 计算加油订单
     *
     * @param getComputeRefuelOrderRequest
     */
    public ComputeRefuelOrderResponse getComputeRefuelOrder(GetComputeRefuelOrderRequest getComputeRefuelOrderRequest) {
        LogC.infoWithFlag(TAG, "getComputeRefuelOrder start", false);
        String url = CmdConstants.COMPUTE_REFUEL_ORDER_PATH;

        // Life-service endpoints resolve through getRestfulAddress with service WALLETLIFE and the
        // LIFE_SERVICE_PATH prefix, not through buildServerUrl. No gateway replacement or client
        // query is applied in this class, and the returned value is the full address used as the
        // task URL.
        String realServiceName = AddressNameMgr.getInstance().getRestfulAddress(
                LIFE_SERVICE_PATH + url,
                "WALLETLIFE", null, context);

        GetComputeRefuelOrderTask task = new GetComputeRefuelOrderTask(context, realServiceName);
        return task.processTask(getComputeRefuelOrderRequest);

    }

    /**
     * 获取解密数据
     *
     * @param request
     * @return GetSpResponse
     */
    public GetSpResponse getDecryptData(GetSpRequest request) {
        LogC.info(TAG, "getDecryptData begin");

        // getDecryptData and getSp both use GetSpTask with service WalletPass; the path is given
        // to the task as its third argument as well as being built into the URL.
        String url = getServerUrl(context, CmdConstants.GET_DATA_INFO_PATH, "WalletPass", APP_GATEWAY_PATH);

        GetSpResponse response = new GetSpTask(context, url, CmdConstants.GET_DATA_INFO_PATH).processTask(request);
        LogC.info(TAG, "getDecryptData end");
        return response;
    }

    /**
     * 获取并解密加密字典，失败时返回空串
     */
    public String getDecryptionDict(GetEncryptDictRequest request) {
        LogC.info(TAG, "getDecryptionDict begin");
        // This default is replaced only on the success branch, so a null response or any nonzero
        // return code ends with this value.
        String encryptDict = "";

        // The service name is given as VIRTUALCARD here and in the real-name calls, while other
        // methods pass VirtualCard; the string goes to the address mapping unchanged.
        String url = getServerUrl(context, CmdConstants.GET_ENCRYPT_DICT_PATH, "VIRTUALCARD", APP_GATEWAY_PATH);

        GetEncryptDictTask task = new GetEncryptDictTask(context, url);
        GetEncryptDictResponse response = task.processTask(request);

        // Only returnCode 0 counts as success. Decryption then uses the encrypted data and public
        // key from this same response, through the same task object that made the request.
        if (response != null && response.returnCode == 0) {
            String originData = response.getEncryptData();
            String serverPublicKey = response.getServerPublicKey();// 下载下来的服务器的公钥

            // 解密加密过的秘钥数据
            encryptDict = task.decryptData(originData, serverPublicKey);
        } else {
            // The end log is written only on the failure branch.
            LogC.info(TAG, "getDecryptionDict end");
        }
        return encryptDict;
    }

    /**
     * 查询周边加油站列表
     *
     * @param getNearbyOilStationListRequest
     */
    public GetNearbyOilStationListResponse getNearbyOilStationList(
            GetNearbyOilStationListRequest getNearbyOilStationListRequest) {
        LogC.infoWithFlag(TAG, "getNearbyOilStationList start", false);
        String url = CmdConstants.QUERY_NEARBY_OIL_STATION_LIST_PATH;

        // Same WALLETLIFE resolution as getComputeRefuelOrder, with the nearby-station path.
        String realServiceName = AddressNameMgr.getInstance().getRestfulAddress(
                LIFE_SERVICE_PATH + url,
                "WALLETLIFE", null, context);

        GetNearbyOilStationListTask task = new GetNearbyOilStationListTask(context, realServiceName);

        return task.processTask(getNearbyOilStationListRequest);
    }

    /**
     * Resolves the oil-station detail endpoint through the WALLETLIFE restful address and returns
     * the task's response for the request unchanged.
     */
    public OilStationDetailResponse getOilStationDetail(GetOilStationDetailRequest getOilStationDetailRequest) {
        LogC.infoWithFlag(TAG, "getOilStationDetail start", false);
        String url = CmdConstants.QUERY_OIL_STATION_DETAIL_PATH;

        String realServiceName = AddressNameMgr.getInstance().getRestfulAddress(
                LIFE_SERVICE_PATH + url,
                "WALLETLIFE", null, context);

        GetOilStationDetailTask task = new GetOilStationDetailTask(context, realServiceName);

        return task.processTask(getOilStationDetailRequest);
    }

    /**
     * 发起获取JWE的请求
     *
     * @param allocId 标识
     * @return GetPassJWEResponse
     */
    public GetPassJWEResponse getPassJweData(String allocId) {
        LogC.infoWithFlag(TAG, "getPassJWEData begin", false);

        String path = "/WiseCloudWalletEntrustPassService/api/v1/client/cache";
        // allocId is used only here, to build the URL through PassUrlUtil.buildUrlWithToken with
        // service WalletPass; this bypasses buildServerUrl.
        String urlcb = PassUrlUtil.buildUrlWithToken(context, allocId, path, "WalletPass");

        GetPassJWEDataTask getPassJWEDataTask = new GetPassJWEDataTask(context, urlcb, 1);

        // No request object is built, so processTask receives null.
        return getPassJWEDataTask.processTask(null);
    }

    /**
     * 获取实名详情
     *
     * @param realNameRequest
     */
    public RealNameResponse getRealNameDetail(RealNameRequest realNameRequest) {
        LogC.info(TAG, "getRealNameDetail begin");
        // getRealNameDetail and getRealNameStates take and return the same request and response
        // types; only the path and the task class differ.
        String url = getServerUrl(context, CmdConstants.GET_REAL_NAME_DETAIL_PATH,
                "VIRTUALCARD", APP_GATEWAY_PATH);

        GetRealNameDetailTask task = new GetRealNameDetailTask(context, url);

        RealNameResponse response = task.processTask(realNameRequest);
        LogC.info(TAG, "getRealNameDetail end");
        return response;
    }

    /**
     * check user getRealNameStates
     *
     * @param realNameRequest
     */
    public RealNameResponse getRealNameStates(RealNameRequest realNameRequest) {

        // The [SuperAccessCard] prefix marks the begin and end log lines for this call.
        LogC.info(TAG, "[SuperAccessCard] getRealNameStates begin");
        String url = getServerUrl(context, CmdConstants.GET_REAL_NAME_STATES_PATH, "VIRTUALCARD",
                APP_GATEWAY_PATH);

        GetRealNameStatesTask task = new GetRealNameStatesTask(context, url);

        RealNameResponse response = task.processTask(realNameRequest);
        LogC.info(TAG, "[SuperAccessCard] getRealNameStates end");

        return response;
    }

    /**
     * 单个加油站各个供应商油品信息server
     *
     * @param getComputeRefuelOrderRequest
     */
    public GetRefuelInfoByStationIdResponse getRefuelInfoByStationId(
            GetRefuelInfoByStationIdRequest getComputeRefuelOrderRequest) {
        LogC.infoWithFlag(TAG, "getRefuelInfoByStationId start", false);
        String url = CmdConstants.QUERY_OIL_PRICE_AMONG_SUPPLIERS_PATH;

        // Same WALLETLIFE resolution as getComputeRefuelOrder, with the per-station supplier price
        // path.
        String realServiceName = AddressNameMgr.getInstance().getRestfulAddress(
                LIFE_SERVICE_PATH + url,
                "WALLETLIFE", null, context);

        GetRefuelInfoByStationIdTask task = new GetRefuelInfoByStationIdTask(context, realServiceName);

        return task.processTask(getComputeRefuelOrderRequest);
    }

    /**
     * 请求sp数据
     *
     * @param spRequest
     * @return GetSpResponse
     */
    public GetSpResponse getSp(GetSpRequest spRequest) {
        LogC.info(TAG, "getSp begin");

        String url = getServerUrl(context, CmdConstants.GET_SP_REQUEST_PATH, "WalletPass", APP_GATEWAY_PATH);

        GetSpResponse response = new GetSpTask(context, url, CmdConstants.GET_SP_REQUEST_PATH).processTask(spRequest);
        LogC.info(TAG, "getSp end");
        return response;
    }

    /**
     * 请求pass_server获取UpdatePassResponse
     *
     * @param updatePassRequest
     */
    public UpdatePassResponse getUpdatePass(UpdatePassRequest updatePassRequest) {

        LogC.infoWithFlag(TAG, "getUpdatePassServer begin", false);

        String path = "/api/agent/v1/passes/update";
        // Resolved the same way as getBlueToothPass, but with no caller-supplied headers: the map
        // holds only the two fixed entries.
        String urlcb = getServerUrl(context, path, "WALLETPASSCOMMON", APP_GATEWAY_PATH);

        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Accept-Encoding", "identity");
        headerMap.put("Content-Type", "application/json;charset=UTF-8");

        return new UpdatePassTask(context, urlcb, 2, headerMap, null).processTask(updatePassRequest);
    }

    /**
     * 获取微博热词
     *
     * @param weiboHotRequest
     */
    public WeiboHotResponse getWeiboHotWords(WeiboHotRequest weiboHotRequest) {
        LogC.infoWithFlag(TAG, "getWeiboHotWords start", false);
        String url = getServerUrl(context, CmdConstants.GET_WEIBO_HOT_WORDS_PATH,
                "VirtualCard", APP_GATEWAY_PATH);

        return new WeiboHotWordsTask(context, url).processTask(weiboHotRequest);

    }

    /**
     * 查询卡业务提示信息
     *
     * @param request
     */
    public CardServiceNoticeTipsResponse queryCardServerNoticeTips(CardServiceNoticeTipsRequest request) {
        LogC.infoWithFlag(TAG, "queryCardServerNoticeTips", false);

        // This is the only call here that resolves through service WalletTrusteeship.
        String url = getServerUrl(context, CmdConstants.QUERY_NOTICE_TIPS_PATH,
                "WalletTrusteeship", APP_GATEWAY_PATH);
        return new CardServiceNoticeTipsTask(context, url).processTask(request);
    }

    /**
     * 查询卡业务模板
     *
     * @param request
     */
    public CardServiceTemplateResponse queryCardServerTemplate(CardServiceTemplateRequest request) {
        LogC.infoWithFlag(TAG, "queryCardServerTemplate", false);

        // The swipe-result template and the drop-animation config both go to VirtualCard; they
        // differ in path and task class.
        String url = getServerUrl(context, CmdConstants.CARD_SWIPING_RESULT_TEMP_PATH,
                "VirtualCard", APP_GATEWAY_PATH);
        return new CardServiceTemplateTask(context, url).processTask(request);
    }

    /**
     * Fetches the drop-animation config from CARD_SWIPING_D_CONFIG_PATH on service VirtualCard and
     * returns the task's response unchanged.
     */
    public SwipeResultDropAnimCfgRsp querySwipeResultDropAnimCfg(SwipeResultDropAnimCfgReq request) {
        LogC.infoWithFlag(TAG, "queySwipeResultDropAnimCfg", false);

        String url = getServerUrl(context, CmdConstants.CARD_SWIPING_D_CONFIG_PATH,
                "VirtualCard", APP_GATEWAY_PATH);
        return new SwipeResultDropAnimCfgTask(context, url).processTask(request);
    }
}
