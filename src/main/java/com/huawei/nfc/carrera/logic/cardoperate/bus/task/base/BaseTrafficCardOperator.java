package com.huawei.nfc.carrera.logic.cardoperate.bus.task.base;

import android.content.Context;
import android.nfc.tech.IsoDep;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OpenCardParamInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficActivityInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.VirtualCheckResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ApplyPayOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.PreIssueTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryAndHandleUnfinishedOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryOfflineTrafficCardInfoResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRecordsListResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRefundOrdersResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ReadPlasticCardContactlessResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RefundResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.TransterOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.server.card.model.TransferEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;

import java.util.List;
import java.util.Map;

/**
 * Base of the traffic card operators that SPIOperatorManager registers. An operation the operator
 * has no implementation for answers FAILED: through its handler, in the returned activity info,
 * or as a thrown TrafficCardOperateException. Subclasses override the operations they perform.
 */
public abstract class BaseTrafficCardOperator implements TrafficCardOperator {
    /** Result of an operation this operator does not perform. */
    public static final int FAILED = -1;

    protected final Context context;
    private final String tag;

    protected BaseTrafficCardOperator(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    protected final void logUnsupported(String operation) {
        LogC.error(this.tag, operation + " is not supported by " + this.tag);
    }

    protected final TrafficCardOperateException unsupported(String operation) {
        logUnsupported(operation);
        return new TrafficCardOperateException(FAILED, this.tag + " " + operation + " not supported");
    }

    protected final TrafficActivityInfo failedActivityInfo(String operation) {
        logUnsupported(operation);
        TrafficActivityInfo info = new TrafficActivityInfo();
        info.setResultCode(FAILED);
        info.setErrorCode(FAILED);
        return info;
    }

    @Override
    public TrafficActivityInfo getActivityInfo(IssuerInfoItem issuerInfoItem) {
        return failedActivityInfo("getActivityInfo");
    }

    @Override
    public void queryLatestOrder(IssuerInfoItem issuerInfoItem, int type, QueryOrderResultHandler handler) {
        logUnsupported("queryLatestOrder");
        handler.postError(FAILED, FAILED, null);
    }

    @Override
    public void queryOrder(IssuerInfoItem issuerInfoItem, int type, String value, QueryOrderResultHandler handler) {
        logUnsupported("queryOrder");
        handler.postError(FAILED, FAILED, null);
    }

    @Override
    public void queryRefundOrders(IssuerInfoItem issuerInfoItem, int type, String value,
            QueryRefundOrdersResultHandler handler) {
        logUnsupported("queryRefundOrders");
        handler.postError(FAILED, FAILED, null);
    }

    @Override
    public void queryUnfinishedOrder(IssuerInfoItem issuerInfoItem, int type, boolean flag,
            QueryAndHandleUnfinishedOrderResultHandler handler, String value) throws TrafficCardOperateException {
        throw unsupported("queryUnfinishedOrder");
    }

    @Override
    public void submitTransferOrder(IssuerInfoItem issuerInfoItem, TransferOrder transferOrder)
            throws TrafficCardOperateException {
        throw unsupported("submitTransferOrder");
    }

    @Override
    public String buildOrderRequest(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder, boolean flag)
            throws TrafficCardOperateException {
        throw unsupported("buildOrderRequest");
    }

    @Override
    public String buildTransferRequest(IssuerInfoItem issuerInfoItem, TransferOrder transferOrder)
            throws TrafficCardOperateException {
        throw unsupported("buildTransferRequest");
    }

    @Override
    public void confirmOrder(TrafficOrder trafficOrder, IssuerInfoItem issuerInfoItem, String value)
            throws TrafficCardOperateException {
        throw unsupported("confirmOrder");
    }

    @Override
    public String encryptCardData(IssuerInfoItem issuerInfoItem, String first, String second, String third,
            String fourth, IsoDep isoDep) throws TrafficCardOperateException {
        throw unsupported("encryptCardData");
    }

    @Override
    public String generateCardToken(IssuerInfoItem issuerInfoItem, String first, String second, String third,
            IsoDep isoDep) throws TrafficCardOperateException {
        throw unsupported("generateCardToken");
    }

    @Override
    public TrafficActivityInfo getActivityDetail(IssuerInfoItem issuerInfoItem) {
        return failedActivityInfo("getActivityDetail");
    }

    @Override
    public OfflineTrafficCardInfo queryOfflineCardInfo(IssuerInfoItem issuerInfoItem, int type,
            QueryOfflineTrafficCardInfoResultHandler handler) {
        logUnsupported("queryOfflineCardInfo");
        if (handler != null) {
            handler.postCardInfo(FAILED, null);
        }
        return null;
    }

    @Override
    public TrafficActivityInfo queryActivityByIssuer(IssuerInfoItem issuerInfoItem, String first, String second,
            String third, String fourth) {
        return failedActivityInfo("queryActivityByIssuer");
    }

    @Override
    public TrafficActivityInfo queryActivityInfo(IssuerInfoItem issuerInfoItem) {
        return failedActivityInfo("queryActivityInfo");
    }

    @Override
    public void unbindCard(IssuerInfoItem issuerInfoItem, boolean flag, String value)
            throws TrafficCardOperateException {
        throw unsupported("unbindCard");
    }

    @Override
    public boolean verifyCardParams(IssuerInfoItem issuerInfoItem, Map<String, String> map)
            throws TrafficCardOperateException {
        throw unsupported("verifyCardParams");
    }

    @Override
    public void preIssueCard(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder,
            PreIssueTrafficCardResultHandler handler) throws TrafficCardOperateException {
        throw unsupported("preIssueCard");
    }

    @Override
    public String openCard(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder,
            OpenCardParamInfo openCardParamInfo, boolean flag) throws TrafficCardOperateException {
        throw unsupported("openCard");
    }

    @Override
    public void processOrder(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder, String value)
            throws TrafficCardOperateException {
        throw unsupported("processOrder");
    }

    @Override
    public void readPlasticCard(String value, IsoDep isoDep, int type,
            ReadPlasticCardContactlessResultHandler handler) throws TrafficCardOperateException {
        throw unsupported("readPlasticCard");
    }

    @Override
    public void applyPayOrder(IssuerInfoItem issuerInfoItem, ApplyOrderInfo applyOrderInfo,
            ApplyPayOrderResultHandler handler) {
        logUnsupported("applyPayOrder");
        handler.handleResult(FAILED, null, String.valueOf(FAILED), "applyPayOrder not supported", null, 0, null);
    }

    @Override
    public VirtualCheckResultInfo checkCardStatus(IssuerInfoItem issuerInfoItem, IsoDep isoDep)
            throws TrafficCardOperateException {
        throw unsupported("checkCardStatus");
    }

    @Override
    public void readCardContactless(String value, IsoDep isoDep, ReadPlasticCardContactlessResultHandler handler)
            throws TrafficCardOperateException {
        throw unsupported("readCardContactless");
    }

    @Override
    public void refundCard(IssuerInfoItem issuerInfoItem, RefundData refundData, RefundResultHandler handler) {
        logUnsupported("refundCard");
        handler.postResult(FAILED);
    }

    @Override
    public boolean executeAutoRefund(IssuerInfoItem issuerInfoItem, String first, String second, boolean flag,
            String third, String fourth, String fifth, String sixth, String seventh, List<SAAutoRefundOrder> list,
            boolean lastFlag) throws TrafficCardOperateException {
        throw unsupported("executeAutoRefund");
    }

    @Override
    public void queryRecordsList(IssuerInfoItem issuerInfoItem, int type, QueryRecordsListResultHandler handler) {
        logUnsupported("queryRecordsList");
        handler.postRecords(FAILED, FAILED, null, null);
    }

    @Override
    public void syncCardState(IssuerInfoItem issuerInfoItem, String value) throws TrafficCardOperateException {
        throw unsupported("syncCardState");
    }

    @Override
    public boolean refundAutoOrders(IssuerInfoItem issuerInfoItem, boolean flag, String first, String second,
            String third, String fourth, String fifth, List<SAAutoRefundOrder> list, boolean lastFlag)
            throws TrafficCardOperateException {
        throw unsupported("refundAutoOrders");
    }

    @Override
    public boolean refundWithParams(IssuerInfoItem issuerInfoItem, boolean flag, Map<String, String> map,
            List<SAAutoRefundOrder> list, boolean lastFlag) throws TrafficCardOperateException {
        throw unsupported("refundWithParams");
    }

    @Override
    public void transferOutCard(TransferEvent transferEvent, IssuerInfoItem issuerInfoItem,
            TransterOutTrafficCardCallback callback, boolean flag) throws TrafficCardOperateException {
        throw unsupported("transferOutCard");
    }

    @Override
    public VirtualCheckResultInfo checkVirtualCard(IssuerInfoItem issuerInfoItem, String value, IsoDep isoDep)
            throws TrafficCardOperateException {
        throw unsupported("checkVirtualCard");
    }
}
