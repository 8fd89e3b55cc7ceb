/*
 * Declares the operations a traffic-card backend offers; every method except readPlasticCard and
 * readCardContactless takes an IssuerInfoItem that names the card issuer. Methods that take a
 * result-handler argument report through it. The rest return their result, or void, directly. Most
 * methods declare TrafficCardOperateException, so a caller has to be ready for failure by
 * exception, by handler, or both. Methods taking an IsoDep need an Android ISO-DEP tag handle
 * supplied by the caller.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import android.nfc.tech.IsoDep;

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
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;

import java.util.List;
import java.util.Map;

public interface TrafficCardOperator {
    /**
     * Returns the activity info directly and declares no checked exception, unlike most card
     * operations here.
     */
    TrafficActivityInfo getActivityInfo(IssuerInfoItem issuerInfoItem);

    /**
     * Declares no checked exception, so a checked failure can only reach the caller through the
     * handler.
     */
    void queryLatestOrder(IssuerInfoItem issuerInfoItem, int type, QueryOrderResultHandler queryOrderResultHandler);

    /**
     * Uses the same handler type as queryLatestOrder, so one handler implementation can serve
     * both.
     */
    void queryOrder(IssuerInfoItem issuerInfoItem, int type, String value, QueryOrderResultHandler queryOrderResultHandler);

    void queryRefundOrders(IssuerInfoItem issuerInfoItem, int type, String value, QueryRefundOrdersResultHandler queryRefundOrdersResultHandler);

    /**
     * Can fail two ways, through the handler or by throwing TrafficCardOperateException, so
     * callers need both paths; note the String comes after the handler, not before it.
     */
    void queryUnfinishedOrder(IssuerInfoItem issuerInfoItem, int type, boolean flag, QueryAndHandleUnfinishedOrderResultHandler queryAndHandleUnfinishedOrderResultHandler, String value) throws TrafficCardOperateException;

    void submitTransferOrder(IssuerInfoItem issuerInfoItem, TransferOrder transferOrder) throws TrafficCardOperateException;

    String buildOrderRequest(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder, boolean flag) throws TrafficCardOperateException;

    /**
     * Mirrors buildOrderRequest but takes a TransferOrder and no flag; both return the request as
     * a String.
     */
    String buildTransferRequest(IssuerInfoItem issuerInfoItem, TransferOrder transferOrder) throws TrafficCardOperateException;

    /**
     * Takes the order before the issuer, the reverse of buildOrderRequest, preIssueCard, openCard
     * and processOrder, so argument order needs care when calling or implementing.
     */
    void confirmOrder(TrafficOrder trafficOrder, IssuerInfoItem issuerInfoItem, String value) throws TrafficCardOperateException;

    /**
     * Takes an IsoDep tag handle along with four Strings and returns a String; generateCardToken
     * follows the same pattern with three Strings.
     */
    String encryptCardData(IssuerInfoItem issuerInfoItem, String first, String second, String third, String fourth, IsoDep isoDep) throws TrafficCardOperateException;

    String generateCardToken(IssuerInfoItem issuerInfoItem, String first, String second, String third, IsoDep isoDep) throws TrafficCardOperateException;

    TrafficActivityInfo getActivityDetail(IssuerInfoItem issuerInfoItem);

    /**
     * Returns an OfflineTrafficCardInfo and also takes a result handler, so a result may arrive by
     * either path.
     */
    OfflineTrafficCardInfo queryOfflineCardInfo(IssuerInfoItem issuerInfoItem, int type, QueryOfflineTrafficCardInfoResultHandler queryOfflineTrafficCardInfoResultHandler);

    /**
     * Returns an activity for four String inputs, with no handler and no checked exception.
     */
    TrafficActivityInfo queryActivityByIssuer(IssuerInfoItem issuerInfoItem, String first, String second, String third, String fourth);

    TrafficActivityInfo queryActivityInfo(IssuerInfoItem issuerInfoItem);

    void unbindCard(IssuerInfoItem issuerInfoItem, boolean flag, String value) throws TrafficCardOperateException;

    /**
     * Returns a boolean for the given string map, and can also fail by throwing instead of
     * returning.
     */
    boolean verifyCardParams(IssuerInfoItem issuerInfoItem, Map<String, String> map) throws TrafficCardOperateException;

    void preIssueCard(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder, PreIssueTrafficCardResultHandler preIssueTrafficCardResultHandler) throws TrafficCardOperateException;

    /**
     * Returns a String, unlike preIssueCard and processOrder, which return nothing for the same
     * issuer and order.
     */
    String openCard(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder, OpenCardParamInfo openCardParamInfo, boolean flag) throws TrafficCardOperateException;

    void processOrder(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder, String value) throws TrafficCardOperateException;

    /**
     * Like readCardContactless, it needs no IssuerInfoItem; it adds an int type, sends its result
     * to the handler and may also throw.
     */
    void readPlasticCard(String value, IsoDep isoDep, int type, ReadPlasticCardContactlessResultHandler readPlasticCardContactlessResultHandler) throws TrafficCardOperateException;

    void applyPayOrder(IssuerInfoItem issuerInfoItem, ApplyOrderInfo applyOrderInfo, ApplyPayOrderResultHandler applyPayOrderResultHandler);

    /**
     * Returns the same result type as checkVirtualCard, which adds a String input.
     */
    VirtualCheckResultInfo checkCardStatus(IssuerInfoItem issuerInfoItem, IsoDep isoDep) throws TrafficCardOperateException;

    void readCardContactless(String value, IsoDep isoDep, ReadPlasticCardContactlessResultHandler readPlasticCardContactlessResultHandler) throws TrafficCardOperateException;

    /**
     * Reports only through RefundResultHandler; no checked exception is declared.
     */
    void refundCard(IssuerInfoItem issuerInfoItem, RefundData refundData, RefundResultHandler refundResultHandler);

    /**
     * One of three methods, with refundAutoOrders and refundWithParams, that take a list of
     * SAAutoRefundOrder plus a trailing boolean and return a boolean; this one passes its details
     * as seven Strings and a leading flag.
     */
    boolean executeAutoRefund(IssuerInfoItem issuerInfoItem, String first, String second, boolean flag, String third, String fourth, String fifth, String sixth, String seventh, List<SAAutoRefundOrder> list, boolean lastFlag) throws TrafficCardOperateException;

    void queryRecordsList(IssuerInfoItem issuerInfoItem, int type, QueryRecordsListResultHandler queryRecordsListResultHandler);

    void syncCardState(IssuerInfoItem issuerInfoItem, String value) throws TrafficCardOperateException;

    /**
     * Same shape as executeAutoRefund, but with five Strings and the flag placed ahead of them.
     */
    boolean refundAutoOrders(IssuerInfoItem issuerInfoItem, boolean flag, String first, String second, String third, String fourth, String fifth, List<SAAutoRefundOrder> list, boolean lastFlag) throws TrafficCardOperateException;

    /**
     * Takes the details as a string map instead of positional Strings.
     */
    boolean refundWithParams(IssuerInfoItem issuerInfoItem, boolean flag, Map<String, String> map, List<SAAutoRefundOrder> list, boolean lastFlag) throws TrafficCardOperateException;

    /**
     * The callback type here is TransterOutTrafficCardCallback from the task package, not this
     * package's TransferOutTrafficCardCallback.
     */
    void transferOutCard(TransferEvent transferEvent, IssuerInfoItem issuerInfoItem, TransterOutTrafficCardCallback transterOutTrafficCardCallback, boolean flag) throws TrafficCardOperateException;

    VirtualCheckResultInfo checkVirtualCard(IssuerInfoItem issuerInfoItem, String value, IsoDep isoDep) throws TrafficCardOperateException;
}
