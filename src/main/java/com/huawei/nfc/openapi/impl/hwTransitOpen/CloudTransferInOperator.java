/*
 * Performs a cloud transfer-in of a transit card for an issuer on behalf of a calling package and
 * returns a JSON result code. cloudTransferIn validates the parameters and access rule, posts
 * applyPayOrder to the handler, and then blocks on the static lock. The pay-order callback either
 * stops early or starts a card download. The download callback, or any earlier failure, ends in
 * notifyTransferInResult, which stores the mapped code in operateResultCode and wakes the waiter.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CardDownloadCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.TransitActionBaseOperator;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class CloudTransferInOperator extends TransitActionBaseOperator implements ApplyPayOrderCallback {
    public static final String TAG = "hwTransitOpen.CloudTransferInOperator";

    /**
     * Static, so all instances share this monitor; each waiter checks its own operateResultCode.
     */
    public static final byte[] lock = new byte[0];

    public static final String restoreCardServiceId = "restoreCard";

    public static final String transferInType = "11";

    public String issuerId;
    public String cardNum;
    public TransferOrder transferOrder;
    public String businessId;

    /** -1 while the transfer-in is running; the mapped result once it ends. */
    public int operateResultCode;


    public CloudTransferInOperator(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public String runAction(String packageName, Map<String, String> params) {
        return cloudTransferIn(packageName, params, null);
    }

    /**
     * cardNum is read from cardNum, or from logicCardNo when cardNum is absent; issuerID and one
     * of the two card keys must be non-empty, otherwise the result is 10001.
     */
    public String cloudTransferIn(String packageName, Map<String, String> params, ArrayList<String> arrayList) {

        LogC.info(TAG, "CloudTransferInOperator cloudTransferIn .");
        // Set to -1 first so the wait loop below blocks until a callback replaces it.
        this.operateResultCode = -1;
        this.issuerId = params.get("issuerID");
        this.cardNum = params.get("cardNum");
        if (this.cardNum == null) {
            this.cardNum = params.get("logicCardNo");
        }
        this.businessId = params.get("businessId");

        if (StringUtil.isEmpty(this.issuerId, true) || StringUtil.isEmpty(this.cardNum, true)) {
            LogC.e(TAG, "CloudTransferInOperator cloudTransferIn, param invalid");
            return buildResultJson(10001).toString();
        }

        // Access type 16 is passed for the sign and issuer rule check.
        int resultCode = checkSignAndIssuerRule(this.context, this.handler, packageName, this.issuerId, 16);
        if (resultCode != 0) {
            this.operateResultCode = resultCode;
            LogC.info(TAG, " cloudTransferIn checkSignAndIssuersAccessRule failed");
            return buildResultJson(this.operateResultCode).toString();
        }

        // The handler must run on a thread other than the caller's; otherwise applyPayOrder cannot
        // run while the caller waits, and the call ends with 12401.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CloudTransferInOperator.this.applyPayOrder();
            }
        });

        // Blocks until the transfer-in result has been reported or the 12 s wait times out.
        synchronized (lock) {
            try {
                // The remaining time is recomputed after each wakeup, so early or unrelated
                // notifyAll calls do not stretch the total wait past 12000 ms; reaching the
                // deadline sets 12401.
                long deadline = System.currentTimeMillis() + 12000L;
                while (this.operateResultCode == -1) {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        LogC.e(TAG, "CloudTransferInOperator, wait timeout");
                        this.operateResultCode = 12401;
                        break;
                    }
                    lock.wait(remaining);
                }
            } catch (InterruptedException e) {
                LogC.e(TAG, "CloudTransferInOperator, InterruptedException");
            }
        }

        LogC.info(TAG, "CloudTransferInOperator, doCloudTransferIn done mResultCode=" + this.operateResultCode);
        return buildResultJson(this.operateResultCode).toString();
    }

    public final void applyPayOrder() {
        // The card number goes into the ticket-number field and businessId into the phone-number
        // field; the order status is the same "11" as transferInType. This operator is passed as
        // the result callback.
        ApplyOrderInfo applyOrderInfo = new ApplyOrderInfo(11, 0, 0);
        applyOrderInfo.setPeriod(2);
        applyOrderInfo.setTicketNo(this.cardNum);
        applyOrderInfo.setOrderStatus("11");
        applyOrderInfo.setPhoneNo(this.businessId);
        applyOrderInfo.setOrderType(5);
        LogicApiFactory.createCardOperateLogicApi(this.context).applyPayOrder(this.issuerId, applyOrderInfo, this);
    }

    @Override
    public void onApplyPayOrderResult(int resultCode, TrafficOrder trafficOrder, int i, ErrorInfo errorInfo) {
        if (resultCode == 0) {
            if (isCardAlreadyOpened()) {
                notifyTransferInResult(10406);
                return;
            }
            if (trafficOrder.hasQueryOrders()) {
                this.transferOrder = new TransferOrder();
                // Only the first query order is used: its product id becomes the transfer order
                // status and its card number becomes the transfer number.
                QueryOrder queryOrder = trafficOrder.getQueryOrders().get(0);
                this.transferOrder.setStatus(queryOrder.getProductId());
                this.transferOrder.setTransferNo(queryOrder.getCardNo());
                trafficOrder.setTransferOrder(this.transferOrder);
                this.transferOrder.setPayerCardNo(this.cardNum);
                downloadCard(this.transferOrder);
                return;
            }
            // Without query orders, the transfer order supplied by the server response is used as
            // it is.
            this.transferOrder = trafficOrder.getTransferOrder();
            this.transferOrder.setPayerCardNo(this.cardNum);
            downloadCard(this.transferOrder);
            return;
        }

        notifyTransferInResult(resultCode);
    }

    public final void downloadCard(TransferOrder transferOrder) {
        LogicApiFactory.createCardOperateLogicApi(this.context).downloadCard(this.issuerId, transferOrder, new CardDownloadCallBack() {
            @Override
            public void onCardDownloadResult(int i, int i2, ErrorInfo errorInfo) {
                // The download result code ends the wait; mapResultCode receives it with 12401 as
                // its second argument.
                notifyTransferInResult(i);
            }
        }, false);
    }

    /**
     * Writes the result under the lock before notifyAll so the waiting thread, which checks
     * operateResultCode under the same lock, sees it.
     */
    public final void notifyTransferInResult(int resultCode) {
        synchronized (lock) {
            LogC.debug(TAG, "CloudTransferInOperator resuletCode: " + resultCode);
            this.operateResultCode = mapResultCode(resultCode, 12401);
            lock.notifyAll();
        }
    }

    /**
     * Returns true only when cached issuer info exists for issuerId, a stored card exists for its
     * pan id, that card's bank issuer ID equals issuerId, and its card status is 2.
     */
    public final boolean isCardAlreadyOpened() {
        IssuerInfoItem cardAndIssuerInfoCache = Router.getCardAndIssuerInfoCache(this.context).queryIssuerInfo(this.issuerId);
        if (cardAndIssuerInfoCache == null) {
            return false;
        }
        BaseCardInfo queryCardByPanId = WalletTaManager.getOrInitInstance(this.context).queryCardByPanId(cardAndIssuerInfoCache.getPanId());
        if (queryCardByPanId == null) {
            return false;
        }

        if (!TextUtils.equals(queryCardByPanId.getBankIssuerId(), this.issuerId)) {
            return false;
        }

        if (queryCardByPanId.getCardStatus() != 2) {
            return false;
        }
        LogC.info(TAG, "Card already open succeed,issuerID:" + this.issuerId);
        return true;
    }
}
