package com.huawei.nfc.carrera.logic.spi.fm.api;

import com.huawei.nfc.carrera.logic.spi.fm.request.ApplyIssueOrderRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.ApplyRechargeOrderRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.DoIssueRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.PreTrafficCardRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryBusinessOrderRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryBusinessOrdersRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryMainOrderRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.RechargeOrDoUnsolvedOrderRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.RefundRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.TransferTrafficCardRequest;
import com.huawei.nfc.carrera.logic.spi.fm.response.FMBaseResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.MainOrderResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryBusinessOrderResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryBusinessOrdersResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryCardInfoResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryMainOrderResponse;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryTradeResponse;

/** The traffic card operations run through the card issuer's own FM server. */
public interface FMService {
    FMBaseResponse recharge(RechargeOrDoUnsolvedOrderRequest rechargeOrDoUnsolvedOrderRequest);

    QueryMainOrderResponse queryMainOrder(QueryMainOrderRequest queryMainOrderRequest);

    FMBaseResponse refund(RefundRequest refundRequest);

    MainOrderResponse applyRechargeOrder(ApplyRechargeOrderRequest applyRechargeOrderRequest);

    FMBaseResponse installAndPersonalizeApplet(DoIssueRequest doIssueRequest);

    QueryTradeResponse queryTrade();

    QueryBusinessOrderResponse queryBusinessOrder(QueryBusinessOrderRequest queryBusinessOrderRequest);

    FMBaseResponse preDownloadApp(PreTrafficCardRequest preTrafficCardRequest);

    QueryBusinessOrdersResponse queryBusinessOrders(QueryBusinessOrdersRequest queryBusinessOrdersRequest);

    FMBaseResponse transferTrafficCard(TransferTrafficCardRequest transferTrafficCardRequest);

    FMBaseResponse doUnsolvedOrder(RechargeOrDoUnsolvedOrderRequest rechargeOrDoUnsolvedOrderRequest);

    QueryCardInfoResponse queryCardInfo(int infoType);

    MainOrderResponse applyIssueOrder(ApplyIssueOrderRequest applyIssueOrderRequest);
}
