package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.TransactionRecord;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardRecordInfoReader;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OpenCardParamInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.RecordInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficActivityInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.VirtualCheckResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.ApplyPayOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.PreIssueTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryOfflineTrafficCardInfoResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryAndHandleUnfinishedOrderResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryRecordsListResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.RefundResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.TransterOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.BaseTrafficCardOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.IssueAmount;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.RechargeAmount;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.server.card.model.TransferEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundData;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAmountRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAmountResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.servicewrapper.TransportServerAccessServiceImpl;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The traffic card operator for server-access issuers (SPIOperatorManager type 20, also used for
 * 22). Each operation it performs runs the server-access operator of this package that does that
 * work. The others (order and refund-order queries, card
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

    /**
     * The card's balance, read from its applet on the phone's secure element: the e-purse's GET
     * BALANCE (80 5C 00 02 04) on a channel to the issuer's AID answers the balance in fen.
     */
    @Override
    public OfflineTrafficCardInfo queryOfflineCardInfo(IssuerInfoItem issuerInfoItem, int type,
            QueryOfflineTrafficCardInfoResultHandler handler) {
        ChannelID channel = new ChannelID();
        channel.setAid(issuerInfoItem.getAid());
        OmaApduManager oma = OmaApduManager.getInstance(this.context);
        OfflineTrafficCardInfo info = null;
        try {
            oma.openChannel(channel);
            String answer = HexByteHelper.byteArrayToHexString(
                oma.transmit(channel, HexByteHelper.hexStringToBytes("805C000204")));
            if (answer.length() == 12 && answer.toUpperCase(Locale.ROOT).endsWith("9000")) {
                info = new OfflineTrafficCardInfo();
                info.setAppletId(issuerInfoItem.getAid());
                info.setBalance(Integer.parseUnsignedInt(answer.substring(0, 8), 16));
            }
        } catch (IOException e) {
            LogC.e(TAG, "queryOfflineCardInfo: " + e.getMessage(), false);
        } finally {
            oma.closeChannel(channel);
        }
        if (handler != null) {
            handler.postCardInfo(info == null ? FAILED : 0, info);
        }
        return info;
    }

    /**
     * The card's records, read from its applet on the phone's secure element: READ RECORD
     * (00 B2 n C4 17) of the e-purse's record file 18, record 1 the newest, until the applet has
     * no more; each read as the card's record reader parses it, a load (trade type 02) as a
     * recharge (10), the others as spending (11), the amount in fen as the card holds it.
     */
    @Override
    public void queryRecordsList(IssuerInfoItem issuerInfoItem, int type, QueryRecordsListResultHandler handler) {
        ChannelID channel = new ChannelID();
        channel.setAid(issuerInfoItem.getAid());
        OmaApduManager oma = OmaApduManager.getInstance(this.context);
        List<String> answers = new ArrayList<>();
        try {
            oma.openChannel(channel);
            for (int n = 1; n <= 10; n++) {
                String answer = HexByteHelper.byteArrayToHexString(oma.transmit(channel,
                    HexByteHelper.hexStringToBytes(String.format(Locale.ROOT, "00B2%02XC417", n))));
                if (!answer.toUpperCase(Locale.ROOT).endsWith("9000")) {
                    break;
                }
                answers.add(answer);
            }
        } catch (IOException e) {
            LogC.e(TAG, "queryRecordsList: " + e.getMessage(), false);
            handler.postRecords(FAILED, FAILED, null, null);
            return;
        } finally {
            oma.closeChannel(channel);
        }
        List<RecordInfo> records = new ArrayList<>();
        for (TransactionRecord record : new CardRecordInfoReader(oma).parseRecords(Collections.singletonList(answers))) {
            records.add(new RecordInfo("02".equals(record.getTransType()) ? 10 : 11, 0, record.getTransTime(),
                record.getTransAmount(), record.getTransNo(), record.getTerminalNo()));
        }
        handler.postRecords(0, 0, records, new ArrayList<>());
    }

    /** Syncs the issuer's activity data (the NOL ticket data) before it is displayed. */
    public TrafficActivityInfo syncIssuerInfo(IssuerInfoItem issuerInfoItem) {
        return getActivityInfo(issuerInfoItem);
    }

    /** The amounts of the issuer's card product, as the card's server answers them (get.rechargecard). */
    private QueryAmountResponse queryAmount(IssuerInfoItem issuerInfoItem) {
        QueryAmountRequest request = new QueryAmountRequest();
        request.setIssuerId(issuerInfoItem.getIssuerId());
        request.setProductId(issuerInfoItem.getProductId());
        return TransportServerAccessServiceImpl.getOmaService(this.context, "TransportationCard").queryAmount(request);
    }

    /**
     * The recharge amounts of the issuer's card product, as the card's server answers them
     * (get.rechargecard, at the TransportationCard module). The service hands each amount on with
     * its pay amount as RechargeAmount's second value.
     */
    @Override
    public TrafficActivityInfo getActivityDetail(IssuerInfoItem issuerInfoItem) {
        QueryAmountResponse response = queryAmount(issuerInfoItem);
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

    /**
     * The open-card amounts of the issuer's card product, as the card's server answers them
     * (get.rechargecard's issue amounts). The service hands each on with its issue fee, recharge
     * and total as IssueAmount's amount, currency and issue time; what is paid for the recharge
     * is the total less the fee.
     */
    @Override
    public TrafficActivityInfo queryActivityInfo(IssuerInfoItem issuerInfoItem) {
        QueryAmountResponse response = queryAmount(issuerInfoItem);
        TrafficActivityInfo info = new TrafficActivityInfo();
        info.setResultCode(response.getResultCode());
        info.setErrorCode(response.getResultCode());
        List<IssueAmount> amounts =
            response.getIssueAmounts() == null ? new ArrayList<>() : response.getIssueAmounts();
        String[] fees = new String[amounts.size()];
        String[] recharges = new String[amounts.size()];
        String[] paid = new String[amounts.size()];
        for (int i = 0; i < amounts.size(); i++) {
            fees[i] = amounts.get(i).getAmount();
            recharges[i] = amounts.get(i).getCurrency();
            paid[i] = new BigDecimal(amounts.get(i).getIssueTime()).subtract(new BigDecimal(fees[i])).toPlainString();
        }
        info.setIssueAmounts(fees, fees, recharges, paid);
        info.setRechargeAmounts(recharges, paid, new String[amounts.size()], new String[amounts.size()]);
        info.setRateDataList(response.getRateDataList());
        return info;
    }

    /** Recharges a plastic card held to the phone. */
    public void rechargeContactless(IssuerInfoItem issuerInfoItem, String cardNo, IsoDep isoDep)
            throws TrafficCardOperateException {
        throw unsupported("rechargeContactless");
    }

    /** Applies for the pay order of an operation (the card issue); the order goes to the handler. */
    @Override
    public void applyPayOrder(IssuerInfoItem issuerInfoItem, ApplyOrderInfo applyOrderInfo,
            ApplyPayOrderResultHandler handler) {
        new ApplyPayOrderOperator(this.context, issuerInfoItem, applyOrderInfo, handler).applyPayOrder();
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