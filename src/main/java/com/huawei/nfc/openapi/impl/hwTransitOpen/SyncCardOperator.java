/*
 * Reconciles one transit card's local state with its recorded status and with the server's view,
 * and reports an integer outcome through CheckCardCallBack. operateCardByStatus routes on the TA
 * card status. It can issue the card, retry an unfinished order, refund or delete it, or transfer
 * it out after a stop-service check. syncServerCards instead asks the server for a pending item
 * matching the issuer, then deletes, clears or transfers the card based on that item's status.
 * Most asynchronous operations end in an on...Result handler that either reports an error code or
 * calls recheckCardStatus. The static LOCK is shared by all instances, so server fetches and the
 * server-driven sync step are serialized process-wide.
 */
package com.huawei.nfc.openapi.impl.hwTransitOpen;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryAndHandleUnfinishedOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.RefundTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TransferOutTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OrderHandleResultInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.UninstallTrafficCardSAOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the context for checking one card. serverCardItem is filled at most once and never reset,
 * so a second sync on the same instance reuses the first match.
 */
public class SyncCardOperator {

    public static final String TAG = "SyncCardOperator";

    /**
     * A zero-length array used only as a monitor; because it is static, it serializes
     * fetchServerCard and syncServerCard across every instance, not just this one.
     */
    public static final byte[] LOCK = new byte[0];

    public Context context;

    public TACardInfo taCardInfo;

    public String issuerId;

    public IssuerInfoItem issuerInfo;

    /**
     * Receives the outcome codes reported by the handlers below and by checkAccountMatch.
     */
    public CheckCardCallBack callback;

    /**
     * Created once in the constructor and shared by the issue, unfinished-order, transfer-out and
     * download calls; handleDeleteByStatus gets its own instance from the factory instead.
     */
    public CardOperateLogicApi cardOperateApi;

    /**
     * The pending server record whose card brand equals issuerId; it stays null until
     * fetchServerCard finds one, and once set it is kept, so later fetches skip the network query.
     */
    public CardStatusItem serverCardItem;

    /**
     * issuerInfoItem must be non-null, since its issuer id is read immediately. The callback
     * fields declared at the bottom are initialized before this body runs, so they are usable as
     * soon as construction finishes.
     */
    public SyncCardOperator(Context context, IssuerInfoItem issuerInfoItem,
        TACardInfo taCardInfo, CheckCardCallBack checkCardCallBack) {
        this.context = context;
        this.issuerId = issuerInfoItem.getIssuerId();
        this.issuerInfo = issuerInfoItem;
        this.taCardInfo = taCardInfo;
        this.callback = checkCardCallBack;
        this.cardOperateApi = LogicApiFactory.createCardOperateLogicApi(this.context);
    }

    /**
     * Compares the given account id with the current NFC account name using TextUtils.equals, so
     * two nulls count as a match. On a mismatch it reports 10204 itself before returning false, so
     * callers simply stop without reporting again.
     */
    public final boolean checkAccountMatch(String accountId) {
        if (!TextUtils.equals(accountId, NFCAccountManager.getAccountName2())) {
            LogC.info(TAG, "account not Match, can't delete card");
            callback.onResult(10204);
            return false;
        }
        return true;
    }

    /**
     * Returns after checkAccountMatch has already reported a mismatch; otherwise it asks the
     * stop-service manager about this issuer and continues in onCloudStopServiceChecked.
     */
    public final void queryStopServiceStatus(String accountId) {
        if (!checkAccountMatch(accountId)) {
            return;
        }
        new TransStopServiceManager().queryStatusFor4(this.issuerId,
            isStopped -> onCloudStopServiceChecked(isStopped));
    }

    /**
     * Status 28 with exactly one card stored for this issuer under flowMode leads to a refund with
     * uiMode 2. Every other status routed here, such as 3, 21, 29, or 28 with a count of 0 or 2,
     * leads to an uninstall with notice. Each path finishes in refundCallback or
     * uninstallCallback.
     */
    public final void handleDeleteByStatus(int cardStatus) // deleteCardByCardStatus
    {
        if ((cardStatus == 28) && (WalletCardInfoDBManager.getInstance(this.context).getCardCount(this.issuerId, "flowMode") == 1)) {
            LogC.info(TAG, "deleteCardByCardStatus, refund card");
            Map<String, String> params = new HashMap<>();
            params.put("issuerId", this.issuerId);
            params.put("uiMode", "2");
            LogicApiFactory.createCardOperateLogicApi(this.context).refundTrafficCard(params, this.refundCallback);
        } else {
            LogC.info(TAG, "deleteCardByCardStatus,delete card");
            LogicApiFactory.createCardOperateLogicApi(this.context).uninstallTrafficCardWithNotice(
                this.issuerId, this.uninstallCallback,
                true, null, "HandSet", "Delete card because  user retry. ",
                "14", null, null, null, false);
        }
    }

    /**
     * Queries the server with the given seInfo and keeps the first pending item whose card brand
     * equals issuerId. A null response, a non-zero return code or an empty pending list leaves
     * serverCardItem null without reporting anything; the caller decides what a miss means.
     */
    public final void fetchServerCard(String seInfo) {
        // Held across the network call, so concurrent syncs on other instances wait here.
        synchronized (LOCK) {
            LogC.info(TAG, "getServerCard begin");
            // Skips the query when an earlier call already found a match, for example the MEID
            // fetch in syncServerCards after the AID query succeeded.
            if (this.serverCardItem == null) {
                CardStatusQueryRequest request = new CardStatusQueryRequest();
                request.seInfo = seInfo;
                CardStatusQueryResponse response = ServerServiceFactory
                    .createCardServer(this.context, null).queryCardStatus(
                        request);
                if ((response == null) || (response
                    .returnCode != 0)) {
                    return;
                }
                if (ListUtils.isEmpty(response.getPendingCardStatusItems())) {
                    return;
                }
                Iterator iterator = response.getPendingCardStatusItems()
                    .iterator();
                while (iterator.hasNext()) {
                    CardStatusItem item = (CardStatusItem) iterator.next();
                    if (TextUtils.equals(this.issuerId, item.getCardBrand())) {
                        this.serverCardItem = item;
                        break;
                    }
                }
            }

        }
    }

    /**
     * Maps a status to a business type and flag for handleUnfinishedOrderWithFlag. Statuses 11 and
     * 12 give type 0 and status 2 gives type 2, both with flag true. Statuses 19, 23 and 30 give
     * type 11 with flag false, but only when the card's user id matches the current account. Any
     * other status, or a mismatch, leaves businessType at -1. On a mismatch checkAccountMatch has
     * already reported 10204, while the default branch only logs.
     */
    public final void handleUnfinishedTask(int status) // handlerUnfinishedTask
    {
        int businessType = -1;
        boolean flag = true;
        String reason = null;
        switch (status) {
            case 11:
            case 12: // retry open
                businessType = 0;
                reason = "Use queryAndHandleUnfinfishedOrders, because open card failed, start to retry open card ,cardStatus is " + status + ", card issue is " + this.issuerId + ", from SyncCardOperator";
                flag = true;
                break;
            case 19:
            case 23:
            case 30:
                if (checkAccountMatch(this.taCardInfo.getUserId())) {
                    businessType = 11;
                    reason = "Use queryAndHandleUnfinishedOrders, because cloud card download fail cardStatus is " + status + ", card issue is " + this.issuerId + ", from SyncCardOperator";
                    flag = false;
                }
                break;
            case 2:
                businessType = 2;
                reason = "Use queryAndHandleUnfinfishedOrders, because open card success but recharge failed, start to retry recharge ,cardStatus is " + status + ", card issue is " + this.issuerId + ", from SyncCardOperator";
                flag = true;
                break;
            default:
                LogC.info(TAG, "handlerUnfinishedTask default,cardStatus=" + status);
                break;
        }
        LogC.info(TAG, "handlerUnfinishedTask,businessType=" + businessType);
        // A value of -1 means no branch chose a business type, so no order handling starts and
        // unfinishedOrderCallback never fires.
        if (businessType == -1) {
            return;
        }
        this.cardOperateApi.handleUnfinishedOrderWithFlag(this.issuerId, businessType, flag, this.unfinishedOrderCallback,
            reason);
    }

    /**
     * A stopped service ends with 12301; otherwise a transfer-out starts with source OpenAPI and
     * finishes in onTransferOutResult.
     */
    public final void onCloudStopServiceChecked(Boolean isStopped) {
        if (isStopped) {
            LogC.info(TAG, "cloudTransferOut,card stop server");
            this.callback.onResult(12301);
        } else {
            this.cardOperateApi.transferOutTrafficCardWithId(null, this.issuerId,
                transferOutCallback, "OpenAPI");
        }
    }


    /**
     * The order of checks matters: 29 is mapped to 10407 before the generic non-zero check would
     * turn it into 10099. On success, result type 10006 with a transfer order retries the download
     * through startTransferIn. Any other success, including 10006 without an order, goes straight
     * to recheckCardStatus.
     */
    public final void onUnfinishedOrderResult(int resultCode, int resultType,
        int subCode, OrderHandleResultInfo resultInfo,
        ErrorInfo errorInfo) // queryAndHandleUnfinishedOrderCallback
    {
        LogC.info(TAG,
            "queryAndHandleUnfinishedOrderCallback,resultCode=" + resultCode + ",resultType="
                + resultType + ",error="
                + (errorInfo == null ? "null" : errorInfo.toString()));
        if (resultCode == 29)
        {
            this.callback.onResult(10407);
            return;
        }
        if (resultCode != 0) {
            this.callback.onResult(10099);
            return;
        }
        if (resultType == 10006) {
            if (resultInfo.getTransferOrder() != null) {
                LogC.info(TAG, "transferIn fail,do retry");
                startTransferIn(resultInfo.getTransferOrder());
                return;
            }
        }
        recheckCardStatus();
    }

    /**
     * Any non-zero refund result reports 10701; on success the final code comes from
     * recheckCardStatus.
     */
    public final void onRefundResult(int resultCode, int subCode,
        ErrorInfo errorInfo) // refundTrafficCardCallback
    {
        LogC.info(TAG, "refundTrafficCardCallback,resultCode=" + resultCode + ",error="
            + (errorInfo == null ? "null" : errorInfo.toString()));
        if (resultCode != 0) {
            this.callback.onResult(10701);
            return;
        }
        recheckCardStatus();
    }

    /**
     * Has the same shape as onRefundResult: a failure reports 10701 and a success rechecks the
     * card.
     */
    public final void onUninstallResult(int resultCode, int subCode,
        ErrorInfo errorInfo) // uninstallTrafficCardCallback
    {
        LogC.info(TAG,
            "uninstallTrafficCardCallback,resultCode=" + resultCode + ",error=" + (errorInfo
                == null ? "null"
                : errorInfo.toString()));
        if (resultCode != 0) {
            this.callback.onResult(10701);
            return;
        }
        recheckCardStatus();
    }

    /**
     * Code 29 is tested first, so it reports 10407 rather than the generic issue failure 10501; a
     * success rechecks the card.
     */
    public final void onIssueResult(int resultCode, int subCode,
        ErrorInfo errorInfo) // issueTrafficCardCallback
    {
        LogC.info(TAG,
            "issueTrafficCardCallback,resultCode=" + resultCode + ",error=" + (errorInfo == null
                ? "null" : errorInfo.toString()));
        if (resultCode == 29) {
            this.callback.onResult(10407);
            return;
        }
        if (resultCode != 0) {
            this.callback.onResult(10501);
            return;
        }
        recheckCardStatus();
    }

    /**
     * A failed transfer-out reports 12301, the same code used when the service is found stopped.
     */
    public final void onTransferOutResult(int resultCode, int subCode,
        TrafficErrorInfo trafficErrorInfo) // transferOutCallback
    {
        LogC.info(TAG,
            "transferOutCallback,resultCode=" + resultCode + ",error=" + (trafficErrorInfo
                == null ? "null" : trafficErrorInfo.toString()));
        if (resultCode != 0) {
            this.callback.onResult(12301);
            return;
        }
        recheckCardStatus();
    }


    /**
     * The cancel outcome is only logged; whatever it was, the reported code comes from
     * recheckCardStatus.
     */
    public final void onTransferInCancelResult(int resultCode, int subCode)
    {
        LogC.info(TAG, "transferIn fail, cancel resultCode=" + resultCode);
        recheckCardStatus();
    }

    /**
     * Only a failed retry for an issuer that supports restore triggers cancelRestoreTranscard,
     * passing the retry's sub code. A success, or a failure for an issuer without restore support,
     * rechecks the card directly.
     */
    public final void onTransferInRetryResult(TransferOrder transferOrder, int resultCode,
        int subCode, ErrorInfo errorInfo)
    {
        LogC.info(TAG, "transferIn fail, retry resultCode=" + resultCode);
        if ((resultCode != 0) && (IssuerInfoUtils.isSupportRestore(this.context, this.issuerId))) {
            LogC.info(TAG, "transferIn fail, do cancel");
            this.cardOperateApi.cancelRestoreTranscard(this.issuerId, transferOrder,
                subCode, (cancelCode, cancelSubCode) ->
                    onTransferInCancelResult(cancelCode, cancelSubCode)
            );
        } else {
            recheckCardStatus();
        }
    }


    /**
     * Entry point for the status-driven path, reading the status recorded in taCardInfo. Status 13
     * issues the card again. Statuses 11, 12, 19, 23 and 30 go to handleUnfinishedTask, and 3, 21,
     * 28 and 29 go to handleDeleteByStatus. Statuses 15, 16 and 22 check the stop-service state
     * before transferring out. Any other status reports 10099 at once.
     */
    public void operateCardByStatus() {
        int status = this.taCardInfo.getCardStatus();
        LogC.info(TAG, "operateCardByCardStatus issuer=" + this.issuerId + ",status=" + status);
        switch (status) {
            case 13:
                this.cardOperateApi.issueTrafficCard(this.issuerId, null, true, this.issueCallback);
                return;
            case 11:
            case 12:
            case 19:
            case 23:
            case 30:
                handleUnfinishedTask(status);
                return;
            case 3:
            case 21:
            case 28:
            case 29:
                handleDeleteByStatus(status);
                break;
            case 15:
            case 16:
            case 22:
                queryStopServiceStatus(this.taCardInfo.getUserId());
                break;
            default:
                this.callback.onResult(10099);
                break;
        }
    }

    /**
     * Reads the card back from the TA by the issuer's AID. No card reports 1, a card whose status
     * CardControlUtil counts as available reports 0, and any other existing card reports 10099.
     */
    public final void recheckCardStatus() {
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.context)
            .getCardInfoByAid(this.issuerInfo.getAid());
        if (cardInfo == null) {
            LogC.info(TAG, "reCheckCardStatus,info is null");
            this.callback.onResult(1);
            return;
        }
        if (CardControlUtil.isCardAvailable(cardInfo.getCardStatus())) {
            LogC.info(TAG, "reCheckCardStatus,card is available");
            this.callback.onResult(0);
            return;
        }
        LogC.info(TAG, "reCheckCardStatus,card is exist and status="+ cardInfo.getCardStatus());
        this.callback.onResult(10099);
    }

    /**
     * Retries the download of a transfer-in order; the lambda captures the order so a failed retry
     * can pass it to the cancel step.
     */
    public final void startTransferIn(TransferOrder transferOrder) {
        this.cardOperateApi.downloadCard(this.issuerId, transferOrder, (resultCode, subCode, errorInfo) -> onTransferInRetryResult(transferOrder, resultCode, subCode, errorInfo), true);
    }

    /**
     * Entry point for the server-driven path. The AID query runs first. On multi-device phones a
     * second query uses the MEID, which only matters if the first found nothing, because
     * fetchServerCard skips once serverCardItem is set.
     */
    public void syncServerCards() {
        fetchServerCard(ESEInfoManager.getInstance(this.context).getSupportedAids());
        if (PhoneFeatureAdaptUtil.isMultiDevice()) { // 多设备
            String str = ESEInfoManager.getInstance(this.context).getMeid();
            LogC.info(TAG, "getServerCard in multi device");
            fetchServerCard(str);
        }
        // Takes the static lock again so serverCardItem is read under the same monitor that
        // guarded its write.
        synchronized (LOCK) {
            syncServerCard();
        }
    }

    /**
     * Acts on the server status string of the matched item. Statuses 5 and 14 uninstall through
     * the server-access operator, reporting 1 on success or 10701 on failure. Status 13 hands over
     * to queryStopServiceStatus. Status 10 deletes the local TA card by AID, refreshes the RF
     * configuration and reports 1. Any other status reports 0.
     */
    public final void syncServerCard() {
        // No matching pending item on the server counts as nothing to do and reports 0.
        if (this.serverCardItem == null) {
            LogC.info(TAG, "syncServerCard server not have this card");
            callback.onResult(0);
            return;
        }
        String cardStatus = serverCardItem.getStatus();
        LogC.info(TAG, "syncServerCard server card status=" + cardStatus);
        try {
            if (("5".equals(cardStatus)) || ("14".equals(cardStatus))) {
                UninstallTrafficCardSAOperator uninstallOperator =
                    new UninstallTrafficCardSAOperator(this.context, this.issuerInfo, true, false);
                if (!uninstallOperator
                    .uninstall("SpPartner", "Delete card because doDeleteCard from third part, from DeleteCardOperator", "13",  null, null )) {
                    LogC.error(TAG, "syncServerCard delete card fail");
                    callback.onResult(10701);
                } else {
                    LogC.info(TAG, "syncServerCard delete card success");
                    callback.onResult(1);
                }
                return;
            }
            if ("13".equals(cardStatus)) {
                // The outcome arrives through onCloudStopServiceChecked and the transfer-out
                // handler rather than here.
                queryStopServiceStatus(taCardInfo.getUserId());
                return;
            }
            if ("10".equals(cardStatus)) {
                // Local cleanup only, with no server call; the RF configuration is then refreshed
                // to follow the TA change.
                WalletTaManager.getOrInitInstance(context).deleteCard(issuerInfo.getAid());
                RFConfChangeManager.getInstance(context).refreshRfConfig();
                LogC.info(TAG, "syncServerCard clear ta card success");
                callback.onResult(1);
                return;
            }
            LogC.info(TAG, "syncServerCard no need to check card");
            callback.onResult(0);
        } catch (TrafficCardOperateException | WalletTaException.WalletTaCardNotExistException
                | WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "syncServerCard syncCard info failed");
            callback.onResult(10099);
        }
    }

    /**
     * Codes passed to onResult in this class are 0, 1, 10099, 10204, 10407, 10501, 10701 and
     * 12301; CODE_ZERO and CODE_ONE match the literals 0 and 1.
     */
    public interface CheckCardCallBack {
        int CODE_ZERO = 0;
        int CODE_ONE = 1;
        int CODE_MINUS_ONE = -1;

        void onResult(int resultCode);
    }

    /**
     * Each callback field forwards to its matching handler on this instance, so every asynchronous
     * result shares this operator's issuer and reporting callback.
     */
    public UninstallTrafficCardCallback uninstallCallback = (resultCode, subCode, errorInfo) -> onUninstallResult(resultCode, subCode, errorInfo);

    public IssueTrafficCardCallback issueCallback = (resultCode, subCode, errorInfo) -> onIssueResult(resultCode, subCode, errorInfo);

    public TransferOutTrafficCardCallback transferOutCallback = (resultCode, subCode, errorInfo) -> onTransferOutResult(resultCode, subCode, errorInfo);

    public RefundTrafficCardCallback refundCallback = (resultCode, subCode, errorInfo) -> onRefundResult(resultCode, subCode, errorInfo);

    /**
     * Forwards all five arguments, though onUnfinishedOrderResult decides only on the result code,
     * the result type and the result info.
     */
    public QueryAndHandleUnfinishedOrderCallback unfinishedOrderCallback = (resultCode, resultType, subCode, resultInfo, errorInfo) -> onUnfinishedOrderResult(resultCode, resultType, subCode, resultInfo, errorInfo);
}
