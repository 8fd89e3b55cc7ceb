/*
 * Declares the non-payment bank card server operations implemented by BankCardNonPayServer, each
 * taking a request bean and returning a typed response. It also takes in the members of
 * WalletProcessTraceBase and CommonCardServerApi.
 */
package com.huawei.wallet.npserver;

import com.huawei.nfc.carrera.server.card.CommonCardServerApi;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.IdentifyBankCardRequest;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.nfc.response.IdentifyBankCardResponse;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.nfc.response.nonpay.GetUserInfoResponse;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.nonpay.request.DeleteOverSeaNonPayCardRequest;
import com.huawei.wallet.nonpay.request.GetNonPayVerifyCodeRequest;
import com.huawei.wallet.nonpay.request.NonPayCardRollRequest;
import com.huawei.wallet.nonpay.request.NonPayCardStatusQueryRequest;
import com.huawei.wallet.nonpay.request.NullifyNonPayCUPCardRequest;
import com.huawei.wallet.nonpay.request.SyncUDIDCombinationRequest;
import com.huawei.wallet.nonpay.response.NonPayCardStatusQueryResponse;

public interface BankCardNonPayServerApi extends WalletProcessTraceBase, CommonCardServerApi {
    ApplyBankCardResponse applyBankCard(NonPayCardRollRequest nonPayCardRollRequest);

    /**
     * BankCardNonPayServer sends this with the "app.delete.card" command, which
     * nullifyCupNonPayCard also uses unless the request source is "DeleteAllDevices".
     */
    NullifyCardResponse deleteOverseaNonPayCard(DeleteOverSeaNonPayCardRequest deleteOverSeaNonPayCardRequest);

    IdentifyBankCardResponse identifyBankCard(IdentifyBankCardRequest identifyBankCardRequest);

    NullifyCardResponse nullifyCupNonPayCard(NullifyNonPayCUPCardRequest nullifyNonPayCUPCardRequest);

    /**
     * BankCardNonPayServer returns return code 4 without contacting the server unless the account
     * is logged in and isChina2() holds.
     */
    NonPayCardStatusQueryResponse queryCardsStatus(NonPayCardStatusQueryRequest nonPayCardStatusQueryRequest);

    /**
     * BankCardNonPayServer requires only a logged-in account here, otherwise it answers with
     * return code 4.
     */
    CardServerBaseResponse reportDeviceUdid(SyncUDIDCombinationRequest syncUDIDCombinationRequest);

    CardServerBaseResponse requestVerificationCode(GetNonPayVerifyCodeRequest getNonPayVerifyCodeRequest);

    GetUserInfoResponse getUserInfo(CardServerBaseRequest cardServerBaseRequest);
}
