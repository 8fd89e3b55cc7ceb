/*
 * Looks up the pending business order that matches the refund type, takes its main order bytes and
 * sends them to the FM SPI service as a refund request. refund() checks the issuer first, then
 * calls getMainOrder(), then submits the refund. Every outcome ends in exactly one reportResult
 * call with an integer code, and nothing is thrown back to the caller.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.refund;

import android.content.Context;

import cn.com.melrevik.nfcos.client.service.huawei.NfcosBusinessOrder;

import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RefundResultHandler;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.fm.request.QueryBusinessOrdersRequest;
import com.huawei.nfc.carrera.logic.spi.fm.request.RefundRequest;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryBusinessOrdersResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;
import com.huawei.wallet.utils.StringUtil;

public class RefundFMOperator {
    public Context context;
    public int refundType;
    public IssuerInfoItem issuerInfo;
    public RefundResultHandler resultHandler;

    public RefundFMOperator(Context context, IssuerInfoItem issuerInfo, RefundData refundData, RefundResultHandler refundResultHandler) {
        this.context = context;
        this.resultHandler = refundResultHandler;
        this.issuerInfo = issuerInfo;
        this.refundType = refundData.getRefundType();
    }

    /**
     * Queries orders whose statuses are in the fixed list {2, 4, 5, 12, 6, 8, 11}, filtered by the
     * derived order type and the eSE id bytes. It returns the mainOrder of the first order whose
     * type matches. On a non-zero sub code, a null or empty order list, or no match, it returns an
     * empty array rather than null.
     */
    public final byte[] getMainOrder() {
        int[] businessOrderTypes = new int[]{2, 4, 5, 12, 6, 8, 11};
        // Refund type 1 looks for business orders of type 2, any other refund type for type 1
        int businessOrderType = 1 == this.refundType ? 2 : 1;
        QueryBusinessOrdersResponse queryBusinessOrdersResponse = SPIServiceFactory.getFMSPIService(this.context).queryBusinessOrders(QueryBusinessOrdersRequest.build(0, businessOrderTypes, businessOrderType, ESEApiFactory.createESEApi(this.context).getIdBytes()));
        // Only a sub code of 0 counts as success; the order list is checked for null and size
        // before iterating.
        if (queryBusinessOrdersResponse.getSubCode() == 0 && queryBusinessOrdersResponse.businessOrders != null && queryBusinessOrdersResponse.businessOrders.size() > 0) {
            NfcosBusinessOrder nfcosBusinessOrderRefund = null;
            for (NfcosBusinessOrder order : queryBusinessOrdersResponse.businessOrders) {
                // The list is scanned again by type, so an entry of another type that the query
                // returned is skipped. For example, with refundType 1, only an order of type 2 is
                // accepted.
                if (order.businessOrderType == businessOrderType) {
                    nfcosBusinessOrderRefund = order;
                    break;
                }
            }
            if (nfcosBusinessOrderRefund != null) {
                return nfcosBusinessOrderRefund.mainOrder;
            }
        }
        return new byte[0];
    }

    /**
     * With no handler the result code is silently dropped.
     */
    public final void reportResult(int resultCode) {
        if (this.resultHandler != null) {
            this.resultHandler.postResult(resultCode);
        }
    }

    /**
     * Result codes: 10 when issuer info is missing or its AID is blank, 1801 when no main order is
     * found, 0 when the SPI refund returns sub code 0, and 99 for any other sub code.
     */
    public void refund() {
        if (this.issuerInfo == null || StringUtil.isEmpty(this.issuerInfo.getAid(), true)) {
            reportResult(10);
            return;
        }
        byte[] mainOrderBytes = getMainOrder();
        // The null check also covers a matching order whose mainOrder field is itself null.
        if (mainOrderBytes == null || mainOrderBytes.length == 0) {
            reportResult(1801);
            return;
        }
        RefundRequest refundRequest = new RefundRequest();
        refundRequest.orderData = mainOrderBytes;
        if (SPIServiceFactory.getFMSPIService(this.context).refund(refundRequest).getSubCode() == 0) {
            reportResult(0);
        } else {
            reportResult(99);
        }
    }
}
