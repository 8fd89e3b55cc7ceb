/*
 * Declares the card-management server calls, one synchronous method each. Most methods take a
 * request object and, for some calls, a token, session key or customer type, and each returns its
 * typed result directly instead of through a callback. Several calls share types, so changing one
 * request or response class affects more than one call. Three list queries share
 * QueryBindCardListRequest and QueryBindCardListResponse, two balance queries share
 * QueryBalanceCardRequest and QueryBalanceCardResponse, and PreBindCardRequest feeds preBindCard,
 * preBindCardWithHwAuth and preUnfreeze.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.server;

import com.huawei.petalpay.userapp.function.bindcard.combine.QrTokenBindManager;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BankCardCountQueryRequset;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BankPromotionQueryRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindAndRigisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.CardRecommendListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.NoInputCardListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PetalCardDetailQueryRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreCheckCardNumRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PromotionBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PromotionCardDetailRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenBindRegisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenCheckValidRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QrTokenPreBindRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryBalanceCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryBindCardListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryCardBinRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardQueryRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnfreezeSmsCheckRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BankCardCountResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BankPromotionQueryResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.BindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.CardRecommendListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.NoInputCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PetalCardDetailQueryResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreCheckCardNumResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreUnfreezeResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PromotionBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PromotionCardDetailResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenBindRegisterResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenCheckValidResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QrTokenPreBindResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBalanceCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryCardBinResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardQueryResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardResponse;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.SmsCodeCheckResp;

/**
 * Card management server calls; CardManagerServiceImp sends them over HTTP.
 */
public interface CardManagerService {
    BankCardCountResponse queryBindCardCount(BankCardCountQueryRequset request);

    /**
     * Returns the same PreBindCardResponse as preBindCard, but its second argument is an auth
     * session key rather than a token.
     */
    PreBindCardResponse preBindCardWithHwAuth(PreBindCardRequest request, String authSessionKey);

    /**
     * Reuses PreBindCardRequest as input but answers with PreUnfreezeResponse, so a change to that
     * request type reaches both the pre-bind and unfreeze calls.
     */
    PreUnfreezeResponse preUnfreeze(PreBindCardRequest request, String token);

    BankPromotionQueryResponse queryBankPromotion(BankPromotionQueryRequest request, String token);

    /**
     * Same request and response types as queryPetalBalanceCards and, like it, takes no token; only
     * the method name tells the two apart here.
     */
    QueryBalanceCardResponse queryVisitorBalanceCards(QueryBalanceCardRequest request);

    /**
     * queryBindCardList, getUserCombineBindCardList and getCustCombineBindCardList all take a
     * QueryBindCardListRequest without a token and return QueryBindCardListResponse.
     */
    QueryBindCardListResponse queryBindCardList(QueryBindCardListRequest request);

    /**
     * Shares BindCardResponse with bindCard; both take a token alongside their request.
     */
    BindCardResponse bindCardAndRegisterUser(BindAndRigisterRequest request, String token);

    QueryBindCardListResponse getUserCombineBindCardList(QueryBindCardListRequest request);

    BindCardResponse bindCard(BindCardRequest request, String token);

    /**
     * The only method without a request object: it takes just a CustType and returns a plain
     * String, not a response class. qrTokenPreBind takes the same CustType.
     */
    String getQrTokenPreBindAddress(QrTokenBindManager.CustType custType);

    CardRecommendListResponse queryRecommendBindCardList(CardRecommendListRequest request);

    NoInputCardListResponse queryNoInputCardList(NoInputCardListRequest request);

    PetalCardDetailQueryResponse queryCardDetailInfo(PetalCardDetailQueryRequest request, String token);

    PreBindCardResponse preBindCard(PreBindCardRequest request, String token);

    PreCheckCardNumResponse preCheckCardNum(PreCheckCardNumRequest request, String token);

    PromotionBindCardResponse queryPromotionBindCard(PromotionBindCardRequest request, String token);

    PromotionCardDetailResponse queryPromotionCardDetailInfo(PromotionCardDetailRequest request);

    /**
     * Its result carries access, refresh and temporary tokens plus an openId, all as strings
     * stored without checks.
     */
    QrTokenBindRegisterResponse qrTokenBindRegister(QrTokenBindRegisterRequest request, String token);

    /**
     * Takes no token; the reply's card list may be null, so callers must check before iterating.
     */
    QrTokenCheckValidResponse checkQrTokenPromotionCardValid(QrTokenCheckValidRequest request);

    /**
     * The only three-argument call. Its result is a PreBindCardResponse subtype, so code written
     * for preBindCard's result can also handle it.
     */
    QrTokenPreBindResponse qrTokenPreBind(QrTokenPreBindRequest request, QrTokenBindManager.CustType custType, String token);

    QueryBalanceCardResponse queryPetalBalanceCards(QueryBalanceCardRequest request);

    QueryBindCardListResponse getCustCombineBindCardList(QueryBindCardListRequest request);

    QueryCardBinResponse queryCardBin(QueryCardBinRequest request);

    /**
     * Paired with unBindCard below. Both take a token, and this one returns the card details,
     * including the isComplete and isSupport booleans.
     */
    UnBindCardQueryResponse queryUnBindCardInfo(UnBindCardQueryRequest request, String token);

    UnBindCardResponse unBindCard(UnBindCardRequest request, String token);

    /**
     * Returns SmsCodeCheckResp from the shared passwords package rather than a card-manager
     * response type, and takes no token.
     */
    SmsCodeCheckResp unfreezeSms(UnfreezeSmsCheckRequest request);
}
