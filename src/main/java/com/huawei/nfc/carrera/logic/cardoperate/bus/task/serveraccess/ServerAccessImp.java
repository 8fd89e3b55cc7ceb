package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OpenCardParamInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficActivityInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.VirtualCheckResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.PreIssueTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryAndHandleUnfinishedOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RefundResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.TransterOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.BaseTrafficCardOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.RechargeAmount;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.server.card.model.TransferEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAmountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAmountResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.servicewrapper.TransportServerAccessServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The traffic card operator for server-access issuers (SPIOperatorManager type 20, also used for
 * 22). Each operation it performs runs the server-access operator of this package that does that
 * work. The others (order, refund-order and record queries, activity info, pay orders, card
 * reading and status checks, contactless recharge, transfer-out checks) have no operator here and
 * answer FAILED as BaseTrafficCardOperator does.
 */
public class ServerAccessImp extends BaseTrafficCardOperator {
    private static final String TAG = "ServerAccessImp";
    /** Scene id of an open-card download (InitDmsdAndDownloadAppletOperator). */
    private static final int SCENE_OPEN_CARD = 1;
    /** PersonalizingBusCardOprator mode for opening a card. */
    private static final int MODE_OPEN_CARD = 1;

    public ServerAccessImp(Context context) {
        super(context, TAG);
    }

    /** Syncs the issuer's activity data (the NOL ticket data) before it is displayed. */
    public TrafficActivityInfo syncIssuerInfo(IssuerInfoItem issuerInfoItem) {
        return getActivityInfo(issuerInfoItem);
    }

    /**
     * The recharge amounts of the issuer's card product, as the card's server answers them
     * (get.rechargecard, at the TransportationCard module). The service hands each amount on with
     * its pay amount as RechargeAmount's second value.
     */
    @Override
    public TrafficActivityInfo getActivityDetail(IssuerInfoItem issuerInfoItem) {
        QueryAmountRequest request = new QueryAmountRequest();
        request.setIssuerId(issuerInfoItem.getIssuerId());
        request.setProductId(issuerInfoItem.getProductId());
        QueryAmountResponse response =
            TransportServerAccessServiceImpl.getOmaService(this.context, "TransportationCard").queryAmount(request);
        TrafficActivityInfo info = new TrafficActivityInfo();
        info.setResultCode(response.getResultCode());
        List<RechargeAmount> amounts =
            response.getRechargeAmounts() == null ? new ArrayList<>() : response.getRechargeAmounts();
        String[] rechargeAmounts = new String[amounts.size()];
        String[] payAmounts = new String[amounts.size()];
        for (int i = 0; i < amounts.size(); i++) {
            rechargeAmounts[i] = amounts.get(i).getAmount();
            payAmounts[i] = amounts.get(i).getCurrency();
        }
        info.setRechargeAmounts(rechargeAmounts, payAmounts, new String[amounts.size()], new String[amounts.size()]);
        info.setRateDataList(response.getRateDataList());
        return info;
    }

    /** Recharges a plastic card held to the phone. */
    public void rechargeContactless(IssuerInfoItem issuerInfoItem, String cardNo, IsoDep isoDep)
            throws TrafficCardOperateException {
        throw unsupported("rechargeContactless");
    }

    /** value is the order to act on in restore mode; it may be empty. */
    @Override
    public void queryUnfinishedOrder(IssuerInfoItem issuerInfoItem, int type, boolean flag,
            QueryAndHandleUnfinishedOrderResultHandler handler, String value) throws TrafficCardOperateException {
        QueryAndHandleUnfinishedOrdersSAOperator operator =
                new QueryAndHandleUnfinishedOrdersSAOperator(this.context, issuerInfoItem, type, flag, handler);
        if (!TextUtils.isEmpty(value)) {
            operator.setOrderId(value);
        }
        operator.queryAndHandleUnfinishedOrders();
    }

    /** Moves the card of a transfer order in from the cloud (CardDownLoadTask). */
    @Override
    public String buildTransferRequest(IssuerInfoItem issuerInfoItem, TransferOrder transferOrder)
            throws TrafficCardOperateException {
        return new CloudTransferInOperator(this.context, issuerInfoItem, transferOrder).cloudTransferIn();
    }

    /** Refunds the card's balance; map carries the refund parameters (RefundTrafficCardTask). */
    @Override
    public boolean verifyCardParams(IssuerInfoItem issuerInfoItem, Map<String, String> map)
            throws TrafficCardOperateException {
        return new RefundTrafficCardSAOperator(this.context, issuerInfoItem, map).refundCard();
    }

    /** Pre-issue: creates the SSD and pre-downloads the applet; the result goes to the handler. */
    @Override
    public void preIssueCard(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder,
            PreIssueTrafficCardResultHandler handler) throws TrafficCardOperateException {
        new InitDmsdAndDownloadAppletOperator(this.context, issuerInfoItem, trafficOrder, true, handler,
                SCENE_OPEN_CARD, null, true).initAndDownloadApplet();
    }

    /** Issues (personalizes) the card of the order; returns the card number. */
    @Override
    public String openCard(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder,
            OpenCardParamInfo openCardParamInfo, boolean flag) throws TrafficCardOperateException {
        PersonalizingBusCardOprator operator =
                new PersonalizingBusCardOprator(this.context, issuerInfoItem, trafficOrder, MODE_OPEN_CARD, flag);
        operator.setOpenCardParamInfo(openCardParamInfo);
        return operator.issueTrafficCard(MODE_OPEN_CARD);
    }

    /** Recharges the orders of trafficOrder; value is the recharge type (RechargeTask). */
    @Override
    public void processOrder(IssuerInfoItem issuerInfoItem, TrafficOrder trafficOrder, String value)
            throws TrafficCardOperateException {
        new RechargeSAOperator(this.context, issuerInfoItem, trafficOrder).recharge(value);
    }

    @Override
    public void refundCard(IssuerInfoItem issuerInfoItem, RefundData refundData, RefundResultHandler handler) {
        new RefundSAOperator(this.context, issuerInfoItem, refundData, handler)
                .refundOrder(refundData == null ? "" : refundData.getOrderNo());
    }

    /** The two leading strings (card number, account) identify the card the server already knows. */
    @Override
    public boolean executeAutoRefund(IssuerInfoItem issuerInfoItem, String first, String second, boolean flag,
            String third, String fourth, String fifth, String sixth, String seventh, List<SAAutoRefundOrder> list,
            boolean lastFlag) throws TrafficCardOperateException {
        return refundAutoOrders(issuerInfoItem, flag, third, fourth, fifth, sixth, seventh, list, lastFlag);
    }

    /** Rolls a card virtualization back; value is the card info of the virtualization. */
    @Override
    public void syncCardState(IssuerInfoItem issuerInfoItem, String value) throws TrafficCardOperateException {
        new RollBackCardVirtualizationOperator(this.context, issuerInfoItem, value).rollBackCardVirtualization();
    }

    /**
     * Deletes the card (flag: also its TA record) after refunding the listed orders when lastFlag
     * is set. The strings are the source, reason, reason code, bank code and recharge number.
     */
    @Override
    public boolean refundAutoOrders(IssuerInfoItem issuerInfoItem, boolean flag, String first, String second,
            String third, String fourth, String fifth, List<SAAutoRefundOrder> list, boolean lastFlag)
            throws TrafficCardOperateException {
        refundOrders(issuerInfoItem, list, lastFlag);
        return new UninstallTrafficCardSAOperator(this.context, issuerInfoItem, flag, false)
                .uninstall(first, second, third, fourth, fifth);
    }

    /** As refundAutoOrders, with the strings under the keys UninstallTrafficCardTask reads. */
    @Override
    public boolean refundWithParams(IssuerInfoItem issuerInfoItem, boolean flag, Map<String, String> map,
            List<SAAutoRefundOrder> list, boolean lastFlag) throws TrafficCardOperateException {
        Map<String, String> params = map == null ? new HashMap<>() : map;
        refundOrders(issuerInfoItem, list, lastFlag);
        return new UninstallTrafficCardSAOperator(this.context, issuerInfoItem, flag, false, params)
                .uninstall(params.get("source"), params.get("reason"), params.get("description"),
                        params.get("extendInfo"), params.get("remark"));
    }

    private void refundOrders(IssuerInfoItem issuerInfoItem, List<SAAutoRefundOrder> list, boolean refund) {
        if (!refund || list == null || issuerInfoItem == null) {
            return;
        }
        for (SAAutoRefundOrder order : list) {
            if (order != null && !TextUtils.isEmpty(order.getOrderNo())) {
                RefundData data = new RefundData(issuerInfoItem.getIssuerId(), order.getOrderNo(), 0, true, false);
                int result = new RefundSAOperator(this.context, issuerInfoItem, data, null)
                        .refundOrder(order.getOrderNo());
                LogC.info(TAG, "auto refund of an order before delete: " + result);
            }
        }
    }

    /** Moves the card out to the cloud; flag means back it up only. */
    @Override
    public void transferOutCard(TransferEvent transferEvent, IssuerInfoItem issuerInfoItem,
            TransterOutTrafficCardCallback callback, boolean flag) throws TrafficCardOperateException {
        new CloudTransferOutTrafficCardSAOperator(this.context, transferEvent, issuerInfoItem, callback, flag)
                .transferOut();
    }

    /** Checks whether the card may be virtualized; value is the card number. */
    @Override
    public VirtualCheckResultInfo checkVirtualCard(IssuerInfoItem issuerInfoItem, String value, IsoDep isoDep)
            throws TrafficCardOperateException {
        CheckCardVirtualizationEligibilityOperator operator =
                new CheckCardVirtualizationEligibilityOperator(this.context, issuerInfoItem, isoDep);
        operator.setExtraInfo(value);
        return operator.checkCardVirtualizationEligibility();
    }
}