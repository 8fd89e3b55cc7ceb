/*
 * Answers a push that asks to confirm a metro entry. handle resolves the issuer to its AID, checks
 * that the TA holds a card and that the issuer supports in/out-station queries, then reads the
 * card's offline traffic info asynchronously. The callback onMetroInfoQueried builds a
 * ReportMetroInConfirmRequest marked ENTER or EXIT from that info and stamped with the current
 * time. It hands the request to a pool thread, where reportMetroInConfirm2 sends it to the server
 * and logs the outcome. Any failed check, a non-zero result or null card info ends the flow with
 * at most a log line, and nothing is reported.
 */
package com.huawei.wallet.transportationcard.function.push;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OfflineTrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.reporthci.ReportMetroInConfirmRequest;

import org.json.JSONException;

public class PushMetroInConfirmHandler extends PushMsgBaseHandler
{
    public static final String TAG;
    
    static {
        TAG = PushMetroInConfirmHandler.class.getSimpleName();
    }
    
    public PushMetroInConfirmHandler(final Context context, final String s, final String s2) throws JSONException {
        super(context, s, s2);
    }
    
    /**
     * Only resultCode 0 with non-null info produces a report; any other result is dropped without
     * logging.
     */
    public static void onMetroInfoQueried(final String logicCardNo, final String issuerId, final String bizId, final int resultCode, final OfflineTrafficCardInfo offlineTrafficCardInfo) {
        if (resultCode == 0 && offlineTrafficCardInfo != null) {
            final ReportMetroInConfirmRequest reportMetroInConfirmRequest = new ReportMetroInConfirmRequest();
            // ENTER when BusCardCommonUtil judges the card to be inside a station offline,
            // otherwise EXIT.
            reportMetroInConfirmRequest.setEnterStatus(BusCardCommonUtil.isInStationOffline(offlineTrafficCardInfo) ? "ENTER" : "EXIT");
            // Formatted as yyyy-MM-dd HH:mm:ss from the device clock at the moment the callback
            // runs, not when the push arrived.
            reportMetroInConfirmRequest.setEnterTime(TransportDateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            reportMetroInConfirmRequest.setLogicCardNo(logicCardNo);
            reportMetroInConfirmRequest.setIssuerId(issuerId);
            reportMetroInConfirmRequest.setExitTime(bizId);
            // Runs on a pool thread of type 10010, so the query callback returns without waiting
            // for the server.
            ThreadPoolFactory.executeByType(10010, PushMetroInConfirmHandler.TAG, "metro.retention.remind", new WalletRunnable() {
                @Override
                public void run() {
                    reportMetroInConfirm2(reportMetroInConfirmRequest);
                }
            });
        }
    }
    
    /**
     * A blocking server call. Return code 0 counts as success and any other code as failure; there
     * is no retry either way.
     */
    public static void reportMetroInConfirm2(final ReportMetroInConfirmRequest reportMetroInConfirmRequest) {
        if (new TransportCommonCardServer().reportMetroInConfirm(reportMetroInConfirmRequest).getReturnCode() == 0) {
            LogTransUtil.logWarn(PushMetroInConfirmHandler.TAG, "reportMetroInConfirm success");
        }
        else {
            LogTransUtil.logError(PushMetroInConfirmHandler.TAG, "reportMetroInConfirm failed");
        }
    }
    
    @Override
    public void handle() {
        // Missing keys give empty strings, which are passed on unchecked; only issuerId is
        // validated before the lookups.
        final String logicCardNo = this.getPayload().optString("logicCardNo");
        final String issuerId = this.getIssuerId();
        final String bizId = this.getPayload().optString("bizId");
        if (TextUtils.isEmpty(issuerId)) {
            LogTransUtil.logError(PushMetroInConfirmHandler.TAG, "doHandle issuerId is null");
            return;
        }
        final IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(this.getContext()).getIssuerInfo(issuerId);
        if (issuerInfo == null || TextUtils.isEmpty(issuerInfo.getAid())) {
            LogTransUtil.logError(PushMetroInConfirmHandler.TAG, "doHandle IssuerInfoItem is null");
            return;
        }
        if (WalletTaManager.getOrInitInstance(this.getContext()).getCard(issuerInfo.getAid()) == null) {
            LogTransUtil.logError(PushMetroInConfirmHandler.TAG, "doHandle TACardInfo is null");
            return;
        }
        if (CardOperateLogic.getInstance(this.getContext()).isSupportQueryInOutStationStatus(issuerId)) {
            // 32 is passed to the query as it stands. The lambda captures the payload values so
            // the asynchronous result can be reported with them.
            LogicApiFactory.createCardOperateLogicApi(this.getContext()).queryOfflineTrafficCardInfo(issuerId, 32, (resultCode, cardInfo) -> onMetroInfoQueried(logicCardNo, issuerId, bizId, resultCode, cardInfo));
        }
        else {
            LogTransUtil.logError(PushMetroInConfirmHandler.TAG, "doHandle isSupportQueryInOutStationStatus false");
        }
    }
}
