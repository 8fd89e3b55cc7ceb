/*
 * Runs one auto-refund order query as a Callable. It first fills the request's payChannel from
 * local card records, then asks the server-access service for refund orders, hands the result to
 * the callback and reports the outcome to analytics. The record source is chosen by the request's
 * order ID, which also serves as the issuer ID. The ID "t_sh_01" reads trade records through the
 * FM service, and any other ID reads applet transaction records through the cached issuer info for
 * that ID. Both readers join the qualifying record times with '|'. call() returns true only when
 * the server returned at least one order.
 */
package com.huawei.nfc.carrera.server.card.task;

import android.content.Context;
import android.text.TextUtils;

import cn.com.melrevik.nfcos.client.service.huawei.CardAppRecord;

import com.huawei.nfc.carrera.logic.appletcardinfo.AppletInfoApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransactionRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.fm.response.QueryTradeResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRefundOrderCallback;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.BusCardTimeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryAutoRefundOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SAQueryAutoRefundOrderResponse;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AutoRefundCheckTask implements Callable<Boolean> {
    /**
     * Event ID reported to analytics when the server result code is non-zero. The success report
     * uses "0" instead.
     */
    public static final String ERROR_EVENT_ID = "Wallet_004002001";
    public static final String TAG = "AutoRefundCheckTask";

    /**
     * Shared with the record readers, which write payChannel into it before call() sends it to the
     * server.
     */
    public SAQueryAutoRefundOrderRequest request;

    public QueryAutoRefundOrderCallback callback;

    public Context context;

    /**
     * Assigned inside call() only after the local record step succeeds, so it stays null until
     * then.
     */
    public HianalyticsSceneInfo hianalyticsSceneInfo;

    public AutoRefundCheckTask(SAQueryAutoRefundOrderRequest queryAutoRefundOrderRequest,
            QueryAutoRefundOrderCallback callback, Context context) {
        this.request = queryAutoRefundOrderRequest;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Boolean call() throws Exception {
        // A null request ends the task with false and without any callback.
        if (request == null) {
            return false;
        }
        // issuerId is put in first so the callback receives it even on the early failure path
        // below.
        Map<String, String> authInfoMap = new HashMap<>();
        authInfoMap.put("issuerId", request.getOrderId());
        // This step must run before the server query because it writes payChannel into the
        // request. A false result reports code 1 and a null order list to the callback, and
        // nothing goes to analytics.
        if (!queryRecordsByIssuer()) {
            callback.onAutoRefundOrderResult(null, 1, "client check, invalid param", authInfoMap);
            return false;
        }
        hianalyticsSceneInfo = HianalyticsUtil
                .createSceneInfo("Wallet_004002", request.getOrderId(), 0);
        hianalyticsSceneInfo.setSceneId("Wallet_004");
        HianalyticsUtil.setEndTime(hianalyticsSceneInfo);
        //查询服务器
        SAQueryAutoRefundOrderResponse response = SPIServiceFactory.getServerAccessService(context)
                .saQueryAutoRefundOrder(request);
        List<SAAutoRefundOrder> orderList = response.getAutoRefundOrders();
        int returnCode = response.getResultCode();

        String errorMsg = null;
        // Prefers errorDesc and falls back to errorDetail when the description is empty. With no
        // ErrorInfo, errorMsg stays null, and that null is what the callback and the failure
        // report receive.
        if(response.getErrorInfo() != null) {
            ErrorInfo errorInfo = response.getErrorInfo();
            if(!TextUtils.isEmpty(errorInfo.getErrorDesc())) {
                errorMsg = errorInfo.getErrorDesc();
            } else {
                errorMsg = errorInfo.getErrorDetail();
            }

        }
        // Adds the query token, auth info and total count to the issuerId already in the map. The
        // count goes in as text, so 3 becomes "3".
        authInfoMap.put("authChannel", response.getQueryToken());
        authInfoMap.put("authInfo", response.getAuthInfo());
        authInfoMap.put("deleteNumber", String.valueOf(response.getTotalCount()));
        // The callback fires before analytics and before the return value is decided, so it sees
        // every server result, including failures and empty lists.
        callback.onAutoRefundOrderResult(orderList, returnCode, errorMsg, authInfoMap);
        LogC.infoWithFlag(TAG, "returncode is " + returnCode, false);
        if (returnCode == 0) {
            //通知上报
            HianalyticsUtil.reportScene(hianalyticsSceneInfo, "0", 0, String.valueOf(response.getResultCode()),
                    "success", "0");
            
        } else {
            HianalyticsUtil.reportScene(hianalyticsSceneInfo, ERROR_EVENT_ID, -1, String.valueOf(response.getResultCode()),
                    " deleteCheck fail: " + errorMsg, "-1");
        }

        // The return value depends only on the list. A result code of 0 with no orders still
        // returns false, and a non-zero code with orders returns true.
        if (orderList == null || orderList.isEmpty()) {
            LogC.errorWithFlagRaw(TAG, "queryAutoRefundCheck issuerId= " + request.getOrderId()
                            + " failed. query server failed. retCode = "
                            + response.getResultCode(),
                    false);
            return false;
        }
        return true;
    }

    /**
     * Reads the card's trade records through the FM service. A non-zero sub code sets payChannel
     * to an empty string and still returns true, so the server query goes ahead.
     */
    public final boolean queryTradeRecords() {
        LogC.info(TAG, "AutoRefundCheckTask queryTradeRecords begin");

        QueryTradeResponse serviceResponse = SPIServiceFactory.getFmService(context).queryTrade();
        if(serviceResponse.getSubCode() != 0) {
            LogC.info(TAG, "AutoRefundCheckTask queryTradeRecords fail" + serviceResponse.getFmCode());
            request.setPayChannel("");
            return true;
        }

        //由交易记录拼出payChannel，多个交易记录使用 -> '|'进行拼接
        StringBuilder stringBuilder = new StringBuilder();

        if (serviceResponse.records != null) {
            for(int i = 0; i < serviceResponse.records.length; i++) {
                CardAppRecord cardAppRecord = serviceResponse.records[i];
                // Skips trade types 0x0C and 0x06 and any record with a blank date or time. Each
                // kept record adds its date followed directly by its time, so date D and time T
                // give DT, and a second record makes it DT|D2T2.
                if(cardAppRecord.tradeType != 0x0C
                        && cardAppRecord.tradeType != 0x06
                        && !StringUtil.isEmpty(cardAppRecord.tradeDate, true)
                        && !StringUtil.isEmpty(cardAppRecord.tradeTime, true)) {
                    // The '|' goes only between entries, so the result never starts or ends with a
                    // separator.
                    if(stringBuilder.length() > 0) {
                        stringBuilder.append("|").append(cardAppRecord.tradeDate).append(cardAppRecord.tradeTime);
                    } else {
                        stringBuilder.append(cardAppRecord.tradeDate).append(cardAppRecord.tradeTime);
                    }

                }
            }
        }

        // When records is null, empty or every record is skipped, payChannel ends up as an empty
        // string.
        request.setPayChannel(stringBuilder.toString());
        return true;
    }

    /**
     * Looks up the cached issuer info by order ID and reads that applet's transaction records by
     * AID and product ID. A non-zero result sets payChannel to an empty string and still returns
     * true.
     */
    public final boolean queryTransactionRecords() {

        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getCacheIssuerInfoItem(request.getOrderId());

        AppletCardResult appletCardResult = AppletInfoApiFactory.createAppletCardInfoApi(context)
                .readTransactionRecords(issuerInfoItem.getAid(), issuerInfoItem.getProductId());
        if(appletCardResult.getResultCode() != 0) {
            LogC.info(TAG, "AutoRefundCheckTask queryTradeRecords fail" + appletCardResult.getResultCode());
            request.setPayChannel("");
            return true;
        }

        //由交易记录拼出payChannel，多个交易记录使用 -> '|'进行拼接
        StringBuilder stringBuilder = new StringBuilder();

        // The data is cast to a list of TransactionRecord without a check. Records of type "1" are
        // skipped, and each remaining transaction time is completed with a year by BusCardTimeUtil
        // before being joined with '|'.
        List<TransactionRecord> recodeList = (List<TransactionRecord>)appletCardResult.getData();
        if(recodeList != null && !recodeList.isEmpty()) {
            for(TransactionRecord record : recodeList) {
                if("1".equals(record.getRecordType())) {
                    continue;
                }
                if(stringBuilder.length() > 0) {
                    stringBuilder.append("|").append(BusCardTimeUtil.completeDateWithYear(record.getTransactionTime()));
                } else {
                    stringBuilder.append(BusCardTimeUtil.completeDateWithYear(record.getTransactionTime()));
                }
            }
        }

        request.setPayChannel(stringBuilder.toString());
        return true;

    }

    /**
     * Only the exact ID "t_sh_01" takes the FM trade path. Every other ID, null included, takes
     * the applet transaction path, because equals is called on the literal.
     */
    public final boolean queryRecordsByIssuer() {
        if("t_sh_01".equals(request.getOrderId())) {
            return queryTradeRecords();
        } else {
            return queryTransactionRecords();
        }
    }

}
