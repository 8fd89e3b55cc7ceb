/*
 * Runs the checks that must pass before a transport card can be moved off this device, and reports
 * through the resultCallback in MoveOutPreCheckParams. The checks form a chain: parameters, TA
 * state and transfer support in doOperate, then the service-stop notice through an asynchronous
 * callback. Card status and move counts are checked against the server next, then the
 * in/out-station status read from the applet, and last the transfer-out condition check, whose
 * result onTransferCheckResult translates. Each failing step calls notifyResult with its own code
 * and returns, so a later step runs only after the earlier ones pass.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.text.SpannableString;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.appletcardinfo.traffic.readers.CardStationStatusReader;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.OperateUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.ServerAccessOperatorUtils;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardMoveTimesRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardMoveTimesResponse;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.ui.bus.util.CardManageErrorCodeUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.common.TransBaseOperator;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;

import java.util.List;

public class MoveOutPreCheckOperator extends TransBaseOperator {
    /**
     * Extra keys that name the period of the move limit. buildMoveTimesRequest turns each one into
     * a query flag.
     */
    public static final String LIMIT_FOREVER_KEY = "cardMoveLimitForever";

    public static final String LIMIT_PER_DAY_KEY = "cardMoveLimitPerDay";

    public static final String LIMIT_PER_YEAR_KEY = "cardMoveLimitPerYear";

    /**
     * Set only when the constructor receives a MoveOutPreCheckParams. Otherwise it stays null, and
     * doOperate reports code 1.
     */
    public MoveOutPreCheckParams params;

    public MoveOutPreCheckOperator(TransBaseParams transBaseParams) {
        super(transBaseParams);
        this.tag += "_moveOutCheck";
        if (transBaseParams instanceof MoveOutPreCheckParams) {
            this.params = (MoveOutPreCheckParams) transBaseParams;
        }
    }

    /**
     * Codes 1 to 3 cover missing issuer info or params, a TA that is not initialized, and an
     * issuer without transfer support. When all of these pass, the chain goes on only from the
     * stop-service query's callback, so the outcome arrives asynchronously.
     */
    @Override
    public void doOperate() {
        if (this.issuerInfo == null || this.params == null) {
            LogTransUtil.reportErrorDetail(this.tag, this.subTag, "issuerInfo or params is null");
            notifyResult(1, this.context.getString(R.string.transportation_error_detail_params_error));
            return;
        }
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(this.context);
        if (walletTaManager.getTaInfo() == null) {
            LogTransUtil.reportErrorDetail(this.tag, this.subTag, "int TA error.");
            notifyResult(2, this.context.getString(R.string.transportation_traffic_ta_init_fail));
        } else if (!FunctionUtil.isSupportTransfer(this.issuerInfo, this.context)) {
            LogTransUtil.reportErrorDetail(this.tag, this.subTag, "not support move out.");
            notifyResult(3, this.context.getString(R.string.transportation_cardmanage_checkerror));
        } else {
            new TransStopServiceManager().queryContentFor4(this.issuerInfo.getProductId(), (spannableString) -> onServiceStopChecked(spannableString));
        }
    }

    /**
     * The card must be present in the TA and in status group I, or code 5 is reported. Move counts
     * are checked only if the database holds a moveTimes extra for this issuer. With none, the
     * chain goes straight to the station check.
     */
    public final void checkCardStatusAndMoveTimes() {
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(this.context).getCardInfoByAid(this.issuerInfo.getAid());
        if (taCardInfo == null || !CardControlUtil.isTypeGroupI(taCardInfo.getCardStatus())) {
            LogTransUtil.reportErrorDetail(this.tag, this.subTag, "not support card status.");
            notifyResult(5, this.context.getString(R.string.transportation_error_card_status_tips));
            return;
        }
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList = WalletCardInfoDBManager.getInstance(this.context).getIssuerExtraList(this.issuerId, "moveTimes");
        if (!ListUtils.isEmpty(issuerExtraList)) {
            // Only the first extra is used. Its key selects the query period and its value is the
            // allowed count; a null entry gives an empty key and an empty value.
            QueryTransCardIssuerExtraResponse.IssuerExtra issuerExtra = issuerExtraList.get(0);
            QueryTransCardMoveTimesRequest buildMoveTimesRequest = buildMoveTimesRequest(this.issuerInfo.getAid(), issuerExtra == null ? "" : issuerExtra.getExtraKey());
            QueryTransCardMoveTimesResponse queryTransCardCardMoveTimes = new CommonCardServer(this.context, "TransportationCard").queryTransCardCardMoveTimes(buildMoveTimesRequest);
            // A non-zero server return code also reports 5, with the generic server error text.
            if (queryTransCardCardMoveTimes.getReturnCode() != 0) {
                LogTransUtil.reportErrorDetail(this.tag, this.subTag, "check remove times error, code is " + queryTransCardCardMoveTimes.getReturnCode());
                notifyResult(5, this.context.getString(R.string.returnCode900999des));
                return;
            } else if (!isWithinMoveLimit(issuerExtra == null ? "" : issuerExtra.getExtraValue(), queryTransCardCardMoveTimes.getCardMoveTypes())) {
                LogTransUtil.reportErrorDetail(this.tag, this.subTag, "remove times error over limit.");
                notifyResult(6, this.context.getString(R.string.cloud_tranfer_reach_limit));
                return;
            }
        }
        checkStationStatus(taCardInfo);
    }

    /**
     * The applet is read only when the card status is 2, the issuer does not use the backup local
     * condition check, and the issuer supports in/out-station queries. A failed read reports 7 and
     * a card currently in a station reports 8. Each passes its error code and default text to
     * CardManageErrorCodeUtil for the description.
     */
    public final void checkStationStatus(TACardInfo taCardInfo) {
        boolean isBackupLocalConditionCheck = OperateUtil.isBackupLocalConditionCheck(this.issuerId);
        if (2 == taCardInfo.getCardStatus() && !isBackupLocalConditionCheck && CardOperateLogic.getInstance(this.context).isSupportQueryInOutStationStatus(this.issuerId)) {
            AppletCardResult<CardInfo> readTrafficCardInfo = TrafficAppletCardInfoReaderAdapter.getInstance(this.context).readTrafficCardInfo(this.issuerInfo.getAid(), this.issuerInfo.getIssuerId(), this.issuerInfo.getProductId(), 16, false, true);
            if (readTrafficCardInfo.getResultCode() != 0 || readTrafficCardInfo.getData() == null) {
                String defaultMessage = this.context.getString(R.string.tranfer_inoutstation_failed);
                notifyResult(7, CardManageErrorCodeUtil.getErrorDescription(this.context, this.issuerId, 20113016, defaultMessage));
                return;
            } else if (BusCardCommonUtil.getStationStatusCode(readTrafficCardInfo.getData().getInOutStationStatus()) == CardStationStatusReader.STATUS_IN_STATION.intValue()) {
                String defaultMessage = this.context.getString(R.string.transportation_nfc_traffic_transfer_check_des1);
                notifyResult(8, CardManageErrorCodeUtil.getErrorDescription(this.context, this.issuerId, 20113010, defaultMessage));
                return;
            }
        }
        // The backup flag is captured so that onTransferCheckResult can turn a 1787 result into a
        // pass for issuers that use the backup check.
        LogicApiFactory.createCardOperateLogicApi(this.context).checkTransferOutConditionWithId(this.issuerId, (result, newResult, errorInfo) -> onTransferCheckResult(isBackupLocalConditionCheck, result, newResult, errorInfo), this.params.transferOutParam);
    }

    /**
     * The card number comes from ServerAccessOperatorUtils for the AID, and the AID is also sent
     * as the applet id. Example: key cardMoveLimitPerYear gives flag 010.
     */
    public final QueryTransCardMoveTimesRequest buildMoveTimesRequest(String aid, String limitKey) {
        QueryTransCardMoveTimesRequest queryTransCardMoveTimesRequest = new QueryTransCardMoveTimesRequest();
        queryTransCardMoveTimesRequest.setCardNo(ServerAccessOperatorUtils.getCardNumber(aid, this.context));
        // per day -> 001, per year -> 010, forever -> 100, otherwise all
        String queryFlag = LIMIT_PER_DAY_KEY.equals(limitKey) ? "001"
            : LIMIT_PER_YEAR_KEY.equals(limitKey) ? "010" : LIMIT_FOREVER_KEY.equals(limitKey) ? "100" : "111";
        queryTransCardMoveTimesRequest.setAppletAid(aid);
        queryTransCardMoveTimesRequest.setQueryFlag(queryFlag);
        // Only this one AID gets query type 1. Every other AID leaves the query type unset.
        if ("A00000063201010510009156000014A1".equals(aid)) {
            LogTransUtil.logWarn(this.tag, "query bg_mot remove times");
            queryTransCardMoveTimesRequest.setQueryType("1");
        }
        return queryTransCardMoveTimesRequest;
    }

    /**
     * An empty list counts as within the limit. Only the first entry is used: a positive current
     * count is compared with the limit, otherwise the total count is. The comparison is strict, so
     * reaching the limit already fails. Example: with limit 5, current 3 passes and current 5
     * fails, and current 0 with total 4 passes.
     */
    public final boolean isWithinMoveLimit(String limitValue, List<QueryTransCardMoveTimesResponse.CardMoveType> moveTypes) {
        if (ListUtils.isEmpty(moveTypes)) {
            return true;
        }
        int limit = TransportNumberUtil.toInt(limitValue);
        QueryTransCardMoveTimesResponse.CardMoveType cardMoveType = moveTypes.get(0);
        int currentTimes = cardMoveType == null ? 0 : cardMoveType.getCurrentTimes();
        if (currentTimes > 0) {
            return limit > currentTimes;
        }
        return limit > (cardMoveType == null ? 0 : cardMoveType.getTotalTimes());
    }

    /**
     * Empty text means the service is not stopped, and the chain goes on. Any text is a stop
     * notice, reported as code 4 with that text.
     */
    public final void onServiceStopChecked(SpannableString spannableString) {
        if (TextUtils.isEmpty(spannableString)) {
            checkCardStatusAndMoveTimes();
            return;
        }
        LogTransUtil.reportErrorDetail(this.tag, this.subTag, "move out service stop.");
        notifyResult(4, spannableString.toString());
    }

    /**
     * Maps the detail code from the transfer check to a station-type label: 20113010 metro,
     * 20113011 bus, 20113012 park, 20113013 maglev, and any other code the generic label.
     */
    public final String getStationTypeName(int errorCode) {
        if (errorCode == 20113010) {
            return this.context.getString(R.string.transportation_inoutstation_metro);
        } else if (errorCode == 20113011) {
            return this.context.getString(R.string.transportation_inoutstation_bus);
        } else {
            if (errorCode == 20113012) {
                return this.context.getString(R.string.transportation_inoutstation_park);
            }
            if (errorCode == 20113013) {
                return this.context.getString(R.string.transportation_inoutstation_maglev);
            }
            return this.context.getString(R.string.tranfer_inoutstation_other);
        }
    }

    /**
     * Passes the check's result code through unchanged, with one exception: 1787 becomes success 0
     * with no message when the backup check applies. Otherwise 1787 carries the station-type label
     * for newResult, and 100100107 carries the move-limit text. errorInfo is not read.
     */
    public final void onTransferCheckResult(boolean isBackupCheck, int result, int newResult, ErrorInfo errorInfo) {
        LogTransUtil.reportInfoDetail(this.tag, this.subTag, "checkTransferOutCondition, result:" + result + ", newResult:" + newResult);
        if (result == 100100107) {
            notifyResult(result, this.context.getString(R.string.cloud_tranfer_reach_limit));
        } else if (result == 1787) {
            if (isBackupCheck) {
                notifyResult(0, "");
            } else {
                notifyResult(result, getStationTypeName(newResult));
            }
        } else {
            notifyResult(result, "");
        }
    }

    /**
     * Public entry point that delegates to the inherited operate.
     */
    public void check() {
        operate();
    }

    /**
     * Does nothing when params or its callback is missing, so a caller without a callback never
     * learns the result.
     */
    public void notifyResult(int code, String message) {
        MoveOutPreCheckParams moveOutPreCheckParams = this.params;
        if (moveOutPreCheckParams != null && moveOutPreCheckParams.resultCallback != null) {
            this.params.resultCallback.accept(Integer.valueOf(code), message);
        }
    }
}
