/*
 * Queries the transport card server for the details of one refund order and posts the outcome to a
 * QueryRefundDetailHandler. The base task supplies the card operator and issuer record to
 * executeAction. executeAction reads the device CPLC and the signed-in user id, builds a
 * RefundDetailRequest and calls the server through TransportCommonCardServer. The handler receives
 * 0 with the details on success, the server's return code with null details otherwise, or 1991
 * when an input is missing.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRefundDetailHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RefundDetailRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RefundDetailResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.StringUtil;

public class QueryRefundDetailTask extends TrafficCardBaseTask
{
    public static final String TAG = "QueryRefundDetailTask";

    public final QueryRefundDetailHandler resultHandler;

    public final String orderType;

    public Context context;

    /**
     * Sent to the server as the request's extra info, not through a dedicated order id field.
     */
    public String refundOrderId;


    public QueryRefundDetailTask(Context context, SPIOperatorManager operatorManager, String issuerId,
        String refundOrderId, String orderType, QueryRefundDetailHandler resultHandler) {
        super(context, operatorManager, issuerId);
        this.resultHandler = resultHandler;
        this.context = context;
        this.refundOrderId = refundOrderId;
        this.orderType = orderType;
    }


    @Override
    public String getTaskName() {
        return null;
    }


    @Override
    public void executeAction(TrafficCardOperator trafficCardOperator, IssuerInfoItem issuerInfoItem) {
        // Both values are read when the task executes. An empty CPLC or user id, or a missing
        // issuer record or operator, ends the task with code 1991 and sends no request.
        String cplc = ESEInfoManager.getInstance(context).queryCplc();
        String userId = AccountManager.getInstance().getUserIdFromPreferences(context);
        if (StringUtil.isEmpty(userId, true) || StringUtil.isEmpty(cplc, true) || issuerInfoItem == null
            || trafficCardOperator == null) {
            LogC.infoWithFlag(TAG, "query refund detail failed,param err", true);
            resultHandler.postDetails(1991, null);
            return;
        }
        String aid = issuerInfoItem.getAid();
        RefundDetailRequest request = new RefundDetailRequest(cplc, issuerInfoItem.getIssuerId());
        request.setUserId(userId);
        request.setAppletAid(aid);
        request.setExtraInfo(refundOrderId);
        request.setOrderType(orderType);
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(context, "TransportationCard");
        // queryRefundDetail returns the response directly, so this call holds the task's thread
        // until the server answers.
        RefundDetailResponse response = transportCommonCardServer.queryRefundDetail(request);
        // Only return code 0 carries details. Every other code is passed through unchanged with
        // null details.
        if (0 == response.returnCode) {
            LogC.infoWithFlag(TAG, "response success", true);
            resultHandler.postDetails(0, response.getRefundDetails());
        }
        else {
            LogC.infoWithFlag(TAG, "response failed", true);
            resultHandler.postDetails(response.returnCode, null);
        }
    }
}
