/*
 * Declares the server-access operations for transportation cards: transfer-out, recharge,
 * activation, order apply and query, refunds, amount queries, product purchase, cloud transfer-in,
 * issuer component lists, auto-refund orders and physical card config. Each method takes one
 * request object, or a long id in one case, and returns a typed response. Several operations come
 * as a base method plus variants that add an int mode or retry count. Recharge and activation also
 * need an IssuerInfoItem. No implementation or call order is given here.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.servicewrapper;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ActivatedRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplyOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.BuyProductRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.CloudTransferInRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAmountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryHwPayPaymentTypeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RechargeContactlessRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryAutoRefundOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryIssuerComponentListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.TransferOutRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ActivatedResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplyOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.CloudTransferInResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetPhysicalcardConfigResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAmountResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryDubaiAmountResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryHwPayPaymentTypeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryRefundOrdersResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeContactlessResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RefundCardResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RefundResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SAQueryAutoRefundOrderResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SAQueryIssuerComponentListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.TransferOutResponse;

public interface TransportServerAccessService {
    /**
     * One of five transfer-out entry points (transferOut, transferOutV2, transferOutWithMode,
     * transferOutDirect, transferOutWithRetry). All take a TransferOutRequest and return a
     * TransferOutResponse; they differ by name and, for two of them, an extra int.
     */
    TransferOutResponse transferOut(TransferOutRequest transferOutRequest);

    /**
     * Like rechargeWithMode and activate, this takes the issuer's IssuerInfoItem alongside the
     * request. The other operations take only their request object.
     */
    RechargeResponse recharge(RechargeRequest rechargeRequest, IssuerInfoItem issuerInfoItem);

    /**
     * Answers the client-side outcome (result code, APDU status), not the server reply.
     */
    BaseResponse buyProduct(BuyProductRequest buyProductRequest);

    /**
     * Base form of cloud transfer-in; cloudTransferInWithMode takes the same request plus an int
     * mode and returns the same response type.
     */
    CloudTransferInResponse cloudTransferIn(CloudTransferInRequest cloudTransferInRequest);

    /**
     * Same request, issuer item and response type as recharge, with an extra int mode.
     */
    RechargeResponse rechargeWithMode(RechargeRequest rechargeRequest, IssuerInfoItem issuerInfoItem, int mode);

    TransferOutResponse transferOutV2(TransferOutRequest transferOutRequest);

    ActivatedResponse activate(ActivatedRequest activatedRequest, IssuerInfoItem issuerInfoItem);

    ApplyOrderResponse applyOrder(ApplyOrderRequest applyOrderRequest);

    /**
     * Takes the same QueryOrderRequest type as queryOrder but returns a QueryRefundOrdersResponse
     * instead of a QueryOrderResponse.
     */
    QueryRefundOrdersResponse queryRefundOrders(QueryOrderRequest queryOrderRequest);

    SAQueryIssuerComponentListResponse saQueryIssuerComponentList(SAQueryIssuerComponentListRequest sAQueryIssuerComponentListRequest);

    /**
     * The mode parameter is a plain int, so any range or allowed values are left to the
     * implementation.
     */
    TransferOutResponse transferOutWithMode(TransferOutRequest transferOutRequest, int mode);

    TransferOutResponse transferOutDirect(TransferOutRequest transferOutRequest);

    /**
     * Contactless recharge has its own request and response types and, unlike recharge, takes no
     * IssuerInfoItem.
     */
    RechargeContactlessResponse rechargeContactless(RechargeContactlessRequest rechargeRequest);

    /**
     * The int retryCount is the only difference from the other transfer-out variants in the
     * signature.
     */
    TransferOutResponse transferOutWithRetry(TransferOutRequest transferOutRequest, int retryCount);

    /**
     * Mode variant of refundCard: same request and response types plus an int.
     */
    RefundCardResponse refundCardWithMode(RefundCardRequest refundCardRequest, int mode);

    QueryOrderResponse queryOrder(QueryOrderRequest queryOrderRequest);

    /**
     * queryDubaiAmount accepts the same QueryAmountRequest type but returns a
     * QueryDubaiAmountResponse.
     */
    QueryAmountResponse queryAmount(QueryAmountRequest rechargeRequest);

    RefundCardResponse refundCard(RefundCardRequest rechargeRequest);

    QueryHwPayPaymentTypeResponse queryHwPayPaymentType(QueryHwPayPaymentTypeRequest transferOutRequest);

    /**
     * Separate from refundCard: it uses RefundRequest and RefundResponse rather than the card
     * refund types.
     */
    RefundResponse refund(RefundRequest rechargeRequest);

    QueryDubaiAmountResponse queryDubaiAmount(QueryAmountRequest rechargeRequest);

    /**
     * The only operation keyed by a bare long id rather than a request object.
     */
    GetPhysicalcardConfigResponse getPhysicalCardConfig(long id);

    CloudTransferInResponse cloudTransferInWithMode(CloudTransferInRequest cloudTransferInRequest, int mode);

    /**
     * Takes its own SAQueryAutoRefundOrderRequest and returns the matching SA response type.
     */
    SAQueryAutoRefundOrderResponse saQueryAutoRefundOrder(SAQueryAutoRefundOrderRequest saQueryAutoRefundOrderRequest);
}
