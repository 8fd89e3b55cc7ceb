/*
 * Declares the six server calls for withholding contracts; each takes one request object and
 * returns one parsed response. SignContractServer implements them with blocking HTTP requests, so
 * the task classes call them from pool threads. Re-signing and rescinding share the generic
 * CardServerBaseResponse instead of a dedicated type.
 */
package com.huawei.wallet.bankcard.signcontract.model;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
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

/**
 * OnlinePaySignTask and the two order tasks construct SignContractServer directly and call these
 * methods on that instance.
 */
public interface SignContractServerApi {
    /**
     * 查询签约结果
     *
     * @param paramRequest 请求参数
     * @return 返回值
     */
    SignContractResultResponse querySignResult(SignContractResultRequest paramRequest);

    /**
     * 创建签约订单
     *
     * @param paramRequest 请求参数
     * @return 返回值
     */
    SignContractResponse signContract(SignContractRequest paramRequest);

    /**
     * 重签约
     *
     * @param paramRequest 请求参数
     * @return 返回值
     */
    CardServerBaseResponse reSignContract(ReSignContractRequest paramRequest);

    /**
     * 解约
     *
     * @param paramRequest 请求参数
     * @return 返回值
     */
    CardServerBaseResponse rescindContract(SignContractCancelRequest paramRequest);

    /**
     * 查询签约关系
     *
     * @param paramRequest 请求参数
     * @return 返回值
     */
    SignRelationshipResponse querySignRelationship(SignRelationshipRequest paramRequest);

    /**
     * 提交签约支付
     *
     * @param paramRequest 请求参数
     * @return 返回值
     */
    OnlinePayPaySignResponse paySign(OnlinePayPaySignRequest paramRequest);
}
