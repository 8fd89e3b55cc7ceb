/*
 * Wraps each UnionPay and bank-card backend call in one blocking HTTP exchange. Every method
 * resolves a relative path through RestClientUtil.getServerAddress, then wraps the request bean in
 * an HttpRestClientRequest with the stored context. It sets a module name and, in some methods, an
 * auth session key, and returns whatever doRestClientRequest parses. The only shared state is the
 * context given at construction, and each call is logged at start and end. Only riskCheck replaces
 * a null result, so callers of the other methods must handle null themselves; the tasks in this
 * package call these methods from their run methods.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.http.request.AssignApplyRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.BindUnionPayBankCardRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.BindUnionPayBankCardResultRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.PetalPayRiskCheckRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.PetalUnUnionAuthoriseRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.UnionBindCardInfoRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.UnionBindCardRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.request.UnionPaySupportBankReq;
import com.huawei.petalpay.userapp.function.unionpay.http.request.UnionPreBindRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.AssignApplyResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResultResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.PetalPayRiskCheckResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.PetalUnUnionAuthoriseResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionBindCardInfoResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionBindCardResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPayQuerySyncCardsResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPaySupportBankRsp;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPaySyncCardsRequest;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPaySyncCardsResponse;
import com.huawei.petalpay.userapp.function.unionpay.http.response.UnionPreBindResponse;
import com.huawei.petalpay.usercommon.base.http.bean.BindRiskControlInfo;
import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.HttpRestClientRequest;
import com.huawei.petalpay.usercommon.base.http.restclient.util.RestClientUtil;

public class UnionPayServiceImp implements IUnionPayService {

    /**
     * Context handed to every HttpRestClientRequest built here; it is set once in the constructor
     * and never replaced.
     */
    private Context context;

    /**
     * UnionPayServiceImp
     *
     * @param context context
     */
    public UnionPayServiceImp(Context context) {
        this.context = context;
    }

    /**
     * applySignUnionPay
     *
     * @param request request
     * @return AssignApplyResponse
     */
    public AssignApplyResponse applySignUnionPay(AssignApplyRequest request, String authSessionKey) {
        // Sends to the v2 signapply path, and the auth session key is passed to setAuthSessionKey
        // without an emptiness check, unlike riskCheck and unionBindCard, which skip an empty key.
        LogPetalPay.info("UnionPayServiceImp", "applySignUnionPay start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v2/unionpay/signapply",
                "PETALPAY");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, context, url);
        clientRequest.setAuthSessionKey(authSessionKey);
        clientRequest.setModuleName("PETALPAY");
        AssignApplyResponse response = clientRequest
                .doRestClientRequest(AssignApplyResponse.class);
        LogPetalPay.info("UnionPayServiceImp", "applySignUnionPay end.", false);
        return response;
    }

    /**
     * bindUnionPayCard
     *
     * @param request request
     * @return BindUnionPayBankCardResponse
     */
    public BindUnionPayBankCardResponse bindUnionPayCard(BindUnionPayBankCardRequest request, String authSessionKey) {
        // Same shape as applySignUnionPay but on the v1 bindcard path;
        // PetalPayBindUnionPayCardTask supplies the key as an SM2-encrypted session key, and it is
        // set without an emptiness check.
        LogPetalPay.info("UnionPayServiceImp", "bindUnionPayCard start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/unionpay/bindcard",
                "PETALPAY");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, context, url);
        clientRequest.setAuthSessionKey(authSessionKey);
        clientRequest.setModuleName("PETALPAY");
        BindUnionPayBankCardResponse response = clientRequest
                .doRestClientRequest(BindUnionPayBankCardResponse.class);
        LogPetalPay.info("UnionPayServiceImp", "bindUnionPayCard end.", false);
        return response;
    }

    /**
     * queryBindUnionPayCardResult
     *
     * @param request request
     * @return BindUnionPayBankCardResultResponse
     */
    public BindUnionPayBankCardResultResponse queryBindUnionPayCardResult(
            BindUnionPayBankCardResultRequest request) {
        // Queries the bind-card notify path without any auth session key; a null result is
        // returned unchanged, and PetalPayBindUnionPayCardResultTask turns it into a -99 response.
        LogPetalPay.info("UnionPayServiceImp", "queryBindUnionPayCardResult start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/unionpay/bindcard/notify",
                "PETALPAY");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, context, url);
        clientRequest.setModuleName("PETALPAY");
        BindUnionPayBankCardResultResponse response = clientRequest
                .doRestClientRequest(BindUnionPayBankCardResultResponse.class);
        LogPetalPay.info("UnionPayServiceImp", "queryBindUnionPayCardResult end.", false);
        return response;
    }

    /**
     * riskCheck
     *
     * @param request request
     * @return PetalPayRiskCheckResponse
     */
    public PetalPayRiskCheckResponse riskCheck(PetalPayRiskCheckRequest request,
            String authSessionKey) {
        // Uses the PETALPAY server address like the other calls, but the request is tagged with
        // the PARAM_CONFIG module name.
        LogPetalPay.info("UnionPayServiceImp", "riskCheck start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/user/v1/payment/risk/check",
                "PETALPAY");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, context, url);
        clientRequest.setModuleName("PARAM_CONFIG");
        // The auth key and app signing go together: with a null or empty key neither setter is
        // called, and with a key both are applied.
        if (!TextUtils.isEmpty(authSessionKey)) {
            clientRequest.setAuthSessionKey(authSessionKey);
            clientRequest.setNeedAppSign(true);
        }
        PetalPayRiskCheckResponse response = clientRequest
                .doRestClientRequest(PetalPayRiskCheckResponse.class);
        // This is the one method here that never returns null; a missing response becomes a fresh
        // response with result code -99, so callers can read the code directly.
        if (response == null) {
            response = new PetalPayRiskCheckResponse();
            response.setResultCode("-99");
        }
        LogPetalPay.info("UnionPayServiceImp", "riskCheck end.", false);
        return response;
    }

    /**
     * unApplySignUnionPay
     *
     * @param request request
     * @return PetalUnUnionAuthoriseResponse
     */
    public PetalUnUnionAuthoriseResponse unApplySignUnionPay(PetalUnUnionAuthoriseRequest request) {
        // Unsign call on the v1 unsignapply path, sent with no auth session key; a null response
        // passes straight through.
        LogPetalPay.info("UnionPayServiceImp", "unApplySignUnionPay start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/unionpay/unsignapply",
                "PETALPAY");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, context, url);
        clientRequest.setModuleName("PETALPAY");
        PetalUnUnionAuthoriseResponse response = clientRequest
                .doRestClientRequest(PetalUnUnionAuthoriseResponse.class);
        LogPetalPay.info("UnionPayServiceImp", "unApplySignUnionPay end.", false);
        return response;
    }

    /**
     * queryUnionBindInfo
     *
     * @param request request
     * @return UnionBindCardInfoResponse
     */
    public UnionBindCardInfoResponse queryUnionBindInfo(UnionBindCardInfoRequest request) {
        // Card info is queried on a bank card-info path rather than a unionpay path; no auth key
        // is set, and null passes through.
        LogPetalPay.info("UnionPayServiceImp", "queryUnionBindInfo start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/bank/card-info/query",
                "PETALPAY");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, context, url);
        clientRequest.setModuleName("PETALPAY");
        UnionBindCardInfoResponse response = clientRequest
                .doRestClientRequest(UnionBindCardInfoResponse.class);
        LogPetalPay.info("UnionPayServiceImp", "queryUnionBindInfo end.", false);
        return response;
    }

    /**
     * query unionBindCard
     *
     * @param unionBindCardRequest unionBindCardRequest
     * @return UnionBindCardResponse
     */
    public UnionBindCardResponse unionBindCard(UnionBindCardRequest unionBindCardRequest, String authSessionKey) {
        LogPetalPay.info("UnionPayServiceImp", "unionBindCard start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/bank/card/bind", "PETALPAY");
        // Writes freshly built risk control info into the caller's own request object before it is
        // wrapped, so the caller's bean is changed and any earlier risk control info on it is
        // overwritten.
        unionBindCardRequest.setRiskControlInfo(new BindRiskControlInfo().buildRiskControlInfo());
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(unionBindCardRequest, context, url);
        clientRequest.setModuleName("PETALPAY");
        // Here the key is optional: a null or empty value leaves it unset, and app signing is
        // never requested, even when a key is present.
        if (!TextUtils.isEmpty(authSessionKey)) {
            clientRequest.setAuthSessionKey(authSessionKey);
        }
        UnionBindCardResponse response = clientRequest.doRestClientRequest(UnionBindCardResponse.class);
        LogPetalPay.info("UnionPayServiceImp", "unionBindCard end.", false);
        return response;
    }

    /**
     * querySyncUnionPayCard
     *
     * @param request request
     * @return UnionPayQuerySyncCardsResponse
     */
    public UnionPayQuerySyncCardsResponse querySyncUnionPayCard(UserBaseRequest request) {
        // Accepts a plain UserBaseRequest, so any base request bean can be sent to the unbind-card
        // query path; the result may be null.
        LogPetalPay.info("UnionPayServiceImp", "querySyncUnionPayCard start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/unionpay/unbind-card/query",
                "PETALPAY");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, context, url);
        clientRequest.setModuleName("PETALPAY");
        UnionPayQuerySyncCardsResponse response = clientRequest
                .doRestClientRequest(UnionPayQuerySyncCardsResponse.class);
        LogPetalPay.info("UnionPayServiceImp", "querySyncUnionPayCard end.", false);
        return response;
    }

    /**
     * queryMoreUnionBank
     *
     * @param request request
     * @return UnionPaySupportBankRsp
     */
    public UnionPaySupportBankRsp queryMoreUnionBank(UnionPaySupportBankReq request) {
        // The supported-bank list comes from a client-config path and, like riskCheck, is tagged
        // with the PARAM_CONFIG module name.
        LogPetalPay.info("UnionPayServiceImp", "queryMoreUnionBank start.", false);
        String url = RestClientUtil.getServerAddress("/client-config/api/user/v2/paras/support-bank/query",
                "PETALPAY");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, context, url);
        clientRequest.setModuleName("PARAM_CONFIG");
        UnionPaySupportBankRsp response = clientRequest
                .doRestClientRequest(UnionPaySupportBankRsp.class);
        LogPetalPay.info("UnionPayServiceImp", "queryMoreUnionBank end.", false);
        return response;
    }

    /**
     * syncSelectUnionPayCard
     *
     * @param request request
     * @return UnionPaySyncCardsResponse
     */
    public UnionPaySyncCardsResponse syncSelectUnionPayCard(UnionPaySyncCardsRequest request) {
        LogPetalPay.info("UnionPayServiceImp", "syncSelectUnionPayCard start.", false);
        // Sends to the sync/cards path with no auth key; a null response reaches the caller
        // unchanged.
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/unionpay/sync/cards",
                "PETALPAY");
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(request, context, url);
        clientRequest.setModuleName("PETALPAY");
        UnionPaySyncCardsResponse response = clientRequest
                .doRestClientRequest(UnionPaySyncCardsResponse.class);
        LogPetalPay.info("UnionPayServiceImp", "syncSelectUnionPayCard end.", false);
        return response;
    }

    /**
     * bind preOrder
     * @param unionPreBindRequest unionPreBindRequest
     * @return UnionPreBindResponse
     */
    public UnionPreBindResponse unionPreBind(UnionPreBindRequest unionPreBindRequest) {
        LogPetalPay.info("UnionPayServiceImp", "unionPreBind start.", false);
        String url = RestClientUtil.getServerAddress("/cust/api/cust/v1/bank/card/pre-bind", "PETALPAY");
        // As in unionBindCard, risk control info is rebuilt and written into the caller's request,
        // but pre-bind never attaches an auth session key.
        unionPreBindRequest.setRiskControlInfo(new BindRiskControlInfo().buildRiskControlInfo());
        HttpRestClientRequest clientRequest = new HttpRestClientRequest(unionPreBindRequest, context, url);
        clientRequest.setModuleName("PETALPAY");
        UnionPreBindResponse response = clientRequest.doRestClientRequest(UnionPreBindResponse.class);
        LogPetalPay.info("UnionPayServiceImp", "unionPreBind end.", false);
        return response;
    }
}
