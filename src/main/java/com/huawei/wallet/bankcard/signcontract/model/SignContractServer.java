/*
 * Client for the withholding contract endpoints: creating a signing order, querying its result,
 * listing contracts, rescinding, re-signing and requesting a payment signature. Each method
 * resolves the endpoint's server address through getServerAddress with the "BankCard" key, wraps
 * the request in an HttpRestClientRequest with the same endpoint name and the inherited mContext,
 * and parses the reply into the response class named in the call. The class keeps no state of its
 * own, so the task classes create a new instance per call. Responses are returned as received, and
 * the callers in these files treat null as a failed call.
 */
package com.huawei.wallet.bankcard.signcontract.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.bankcard.signcontract.model.request.OnlinePayPaySignRequest;
import com.huawei.wallet.bankcard.signcontract.model.request.ReSignContractRequest;
import com.huawei.wallet.bankcard.signcontract.model.request.SignContractCancelRequest;
import com.huawei.wallet.bankcard.signcontract.model.request.SignContractRequest;
import com.huawei.wallet.bankcard.signcontract.model.request.SignContractResultRequest;
import com.huawei.wallet.bankcard.signcontract.model.request.SignRelationshipRequest;
import com.huawei.wallet.bankcard.signcontract.model.response.OnlinePayPaySignResponse;
import com.huawei.wallet.bankcard.signcontract.model.response.SignContractResponse;
import com.huawei.wallet.bankcard.signcontract.model.response.SignContractResultResponse;
import com.huawei.wallet.bankcard.signcontract.model.response.SignRelationshipResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

/**
 * getServerAddress and mContext are not declared here and come from BankCardServer.
 */
public class SignContractServer extends BankCardServer implements SignContractServerApi{
    public static final String TAG = "SignContractServer";

    //签约订单创建
    public static final String CONTRACT_APPLY_API = "withhold.contract.apply";
    //委托扣款签约查询
    public static final String CONTRACT_QUERY_API = "withhold.contract.query";
    //委托扣款列表查询
    public static final String CONTRACT_LIST_API = "withhold.contract.list";
    //委托扣款解约
    public static final String RESCIND_CONTRACT_API = "rescind.contract.apply";
    //重新签约
    public static final String CONTRACT_REUSE_API = "withhold.contract.reuse";
    // 委托支付签名申请
    public static final String SIGN_APPLY_API = "withhold.sign.apply";

    /**
     * The context goes to BankCardServer; the requests below read it back as mContext.
     */
    public SignContractServer(Context context) {
        super(context);
    }

    /**
     * 查询签约结果
     *
     * @param request 请求参数
     * @return 返回值
     */
    @Override
    public SignContractResultResponse querySignResult(SignContractResultRequest request) {
        // Posts to withhold.contract.query. SignContractQueryOrderTask turns a null result into
        // code -99.
        LogC.infoWithFlag(TAG, "querySignResult start.", false);
        String server = getServerAddress(CONTRACT_QUERY_API, "BankCard");
        HttpRestClientRequest restRequest =
                new HttpRestClientRequest(request, CONTRACT_QUERY_API, mContext, server);
        SignContractResultResponse response = restRequest.doRestClientRequest(SignContractResultResponse.class);

        LogC.infoWithFlag(TAG, "querySignResult end.", false);
        return response;
    }

    /**
     * 签约订单创建
     *
     * @param request 请求参数
     * @return 返回值
     */
    @Override
    public SignContractResponse signContract(SignContractRequest request) {
        LogC.infoWithFlag(TAG, "signContract start.", false);
        // Same flow against withhold.contract.apply. SignContractCreateOrderTask turns a null
        // result into code -99.
        String server = getServerAddress(CONTRACT_APPLY_API, "BankCard");
        HttpRestClientRequest restRequest =
                new HttpRestClientRequest(request, CONTRACT_APPLY_API, mContext, server);
        SignContractResponse response = restRequest.doRestClientRequest(SignContractResponse.class);
        LogC.infoWithFlag(TAG, "signContract end.", false);
        return response;
    }

    /**
     * 重新签约
     *
     * @param request 请求参数
     * @return 返回值
     */
    @Override
    public CardServerBaseResponse reSignContract(ReSignContractRequest request) {
        LogC.infoWithFlag(TAG, "reSignContract start.", false);
        // Posts to withhold.contract.reuse and parses the reply only as CardServerBaseResponse,
        // with no endpoint-specific response type.
        String server = getServerAddress(CONTRACT_REUSE_API, "BankCard");
        HttpRestClientRequest restRequest =
                new HttpRestClientRequest(request, CONTRACT_REUSE_API, mContext, server);
        CardServerBaseResponse response = restRequest.doRestClientRequest(CardServerBaseResponse.class);

        LogC.infoWithFlag(TAG, "reSignContract end.", false);
        return response;
    }

    /**
     * 解约
     *
     * @param request 请求参数
     * @return 返回值
     */
    @Override
    public CardServerBaseResponse rescindContract(SignContractCancelRequest request) {
        LogC.infoWithFlag(TAG, "querySignResult start.", false);
        // Posts to rescind.contract.apply and, like reSignContract, parses the reply into
        // CardServerBaseResponse.
        String server = getServerAddress(RESCIND_CONTRACT_API, "BankCard");
        HttpRestClientRequest restRequest =
                new HttpRestClientRequest(request, RESCIND_CONTRACT_API, mContext, server);
        CardServerBaseResponse response = restRequest.doRestClientRequest(CardServerBaseResponse.class);

        LogC.infoWithFlag(TAG, "querySignResult end.", false);
        return response;
    }

    /**
     * 获取签约关系
     *
     * @param request 请求参数
     * @return 返回值
     */
    @Override
    public SignRelationshipResponse querySignRelationship(SignRelationshipRequest request) {
        LogC.infoWithFlag(TAG, "querySignRelationship start.", false);
        // Lists the user's contracts through withhold.contract.list.
        String server = getServerAddress(CONTRACT_LIST_API, "BankCard");
        HttpRestClientRequest restRequest =
                new HttpRestClientRequest(request, CONTRACT_LIST_API, mContext, server);
        SignRelationshipResponse response = restRequest.doRestClientRequest(SignRelationshipResponse.class);

        LogC.infoWithFlag(TAG, "querySignRelationship end.", false);
        return response;
    }

    /**
     * Requests a payment signature from withhold.sign.apply. OnlinePaySignTask calls this and
     * replaces a null result with code -99.
     */
    @Override
    public OnlinePayPaySignResponse paySign(OnlinePayPaySignRequest request) {
        LogC.infoWithFlag(TAG, "paySign start.", false);
        String server = getServerAddress(SIGN_APPLY_API, "BankCard");
        HttpRestClientRequest restRequest =
                new HttpRestClientRequest(request, SIGN_APPLY_API, mContext, server);
        OnlinePayPaySignResponse response = restRequest.doRestClientRequest(OnlinePayPaySignResponse.class);

        LogC.infoWithFlag(TAG, "paySign end.", false);
        return response;
    }
}
