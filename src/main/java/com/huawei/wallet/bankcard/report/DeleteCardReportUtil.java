/*
 * Reports card deletion outcomes and deletion UI actions on two channels. Server-side and
 * cross-device deletion results go through BankCardReportUtil.reportEventAsync, with a ReportParam
 * whose entrance is "HandSet", under the "Wallet_23" group. Button clicks, the confirm dialog and
 * the device count go to WalletHiAnalytics.onEvent as an ordered map. That map starts with the
 * entrance type and is then extended by ConvergenceBindCardReportUtils.fillReportParams.
 */
package com.huawei.wallet.bankcard.report;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.model.http.request.DeleteCrossDeviceCardsRequest;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.DeleteCrossDeviceCardsResponse;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class DeleteCardReportUtil {
    public static final String CLICK_DELETE_BTN_EVENT = "click_function_btn_delete";

    public static final String CLICK_DELETE_CONFIRM_EVENT = "click_delete_confirm_dialog";

    public static final String DELETE_DEVICE_NUM_EVENT = "delete_device_num";

    /**
     * A null response reports nothing. Return code 0 gives SUCCESS. Any other code gives FAIL,
     * with a fixed internal code and the return code as external text. For returnCode 5 the text
     * is "5" and the description reads "card center delete card fail, returnCode = 5, errorMsg = "
     * followed by the result description.
     */
    public static void reportDeleteCardResult(CardServerBaseResponse cardServerBaseResponse) {
        if (cardServerBaseResponse == null) {
            return;
        }
        int returnCode = cardServerBaseResponse.getReturnCode();
        ReportParam reportParam = new ReportParam();
        BankCardReportUtil.EventResult eventResult = BankCardReportUtil.EventResult.FAIL;
        if (returnCode == 0) {
            reportParam.setEventResultDesc("card center delete card success");
            eventResult = BankCardReportUtil.EventResult.SUCCESS;
        } else {
            // The internal error code is kept as a string and parsed by StringUtil.toInt.
            reportParam.setInternalErrCode(StringUtil.toInt("1002030401"));
            reportParam.setExternalErrCodeText(returnCode + "");
            reportParam.setEventResultDesc("card center delete card fail, returnCode = " + returnCode + ", errorMsg = "
                    + cardServerBaseResponse.getResultDesc());
        }
        reportParam.setEntrance("HandSet");
        BankCardReportUtil.reportEventAsync("Wallet_23", "Wallet_23_card_center_delete_bank_card", eventResult, reportParam);
    }

    /**
     * Same report as reportDeleteCardResult under another name.
     */
    public static void reportDeleteResult(CardServerBaseResponse cardServerBaseResponse) {
        reportDeleteCardResult(cardServerBaseResponse);
    }

    /**
     * cardBiInfo is dereferenced, so it must not be null. The map keeps insertion order, so
     * "entrance" comes before the fields added by fillReportParams.
     */
    public static void reportDeleteButtonClick(CardBiInfo cardBiInfo) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("entrance", cardBiInfo.getEntranceType() + "");
        ConvergenceBindCardReportUtils.fillReportParams(linkedHashMap, cardBiInfo);
        WalletHiAnalytics.onEvent(0, CLICK_DELETE_BTN_EVENT, linkedHashMap);
    }

    /**
     * "result" holds the dialog choice as the text "true" or "false".
     */
    public static void reportDeleteConfirmDialog(CardBiInfo cardBiInfo, boolean confirmed) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("entrance", cardBiInfo.getEntranceType() + "");
        linkedHashMap.put("result", confirmed + "");
        ConvergenceBindCardReportUtils.fillReportParams(linkedHashMap, cardBiInfo);
        WalletHiAnalytics.onEvent(0, CLICK_DELETE_CONFIRM_EVENT, linkedHashMap);
    }

    /**
     * Successes and failures can both be reported in one call. Successes come from the caller's
     * list, while failed cards come from the response's source card infos, so the response must
     * not be null. An empty list or empty failure list skips that part.
     */
    public static void reportCrossDeviceDelete(DeleteCrossDeviceCardsResponse deleteCrossDeviceCardsResponse, List<NFCCardsInfoEntity> list) {
        if (!ListUtils.isEmpty(list)) {
            reportCrossDeleteSuccess(list);
        }
        List<DeleteCrossDeviceCardsRequest.OldCardInfo> failCards = deleteCrossDeviceCardsResponse.getSourceCardInfos();
        if (ListUtils.isEmpty(failCards)) {
            return;
        }
        reportCrossDeleteFailures(failCards);
    }

    /**
     * Sends one FAIL event per failed card, all with the same internal code. One ReportParam is
     * reused, and its external code text and description are overwritten for each card.
     */
    public static void reportCrossDeleteFailures(List<DeleteCrossDeviceCardsRequest.OldCardInfo> list) {
        ReportParam reportParam = new ReportParam();
        reportParam.setEntrance("HandSet");
        reportParam.setInternalErrCode(StringUtil.toInt("1002030301"));
        for (DeleteCrossDeviceCardsRequest.OldCardInfo oldCardInfo : list) {
            reportParam.setExternalErrCodeText(oldCardInfo.getReturnCode());
            reportParam.setEventResultDesc("crossDeleteResult fail " + oldCardInfo.getReturnMsg() + ", sourceAid=" + oldCardInfo.getSourceAid());
            BankCardReportUtil.reportEventAsync("Wallet_23", "Wallet_23_cross_delete_bank_card", BankCardReportUtil.EventResult.FAIL, reportParam);
        }
    }

    /**
     * Sends one SUCCESS event per card, naming the card in the description; the param object is
     * reused across the loop.
     */
    public static void reportCrossDeleteSuccess(List<NFCCardsInfoEntity> list) {
        ReportParam reportParam = new ReportParam();
        reportParam.setEntrance("HandSet");
        for (NFCCardsInfoEntity cardsInfoEntity : list) {
            reportParam.setEventResultDesc("crossDeleteResult success " + cardsInfoEntity.getCardName());
            BankCardReportUtil.reportEventAsync("Wallet_23", "Wallet_23_cross_delete_bank_card", BankCardReportUtil.EventResult.SUCCESS, reportParam);
        }
    }

    /**
     * The order type is sent as its decimal text.
     */
    public static void reportDeleteSuccess(int orderType) {
        ReportParam reportParam = new ReportParam();
        reportParam.setEntrance("HandSet");
        reportParam.setOrderType(orderType + "");
        BankCardReportUtil.reportEventAsync("Wallet_23", "Wallet_23_01", BankCardReportUtil.EventResult.SUCCESS, reportParam);
    }

    /**
     * Puts the device count under the "result" key, as its decimal text.
     */
    public static void reportDeleteDeviceNum(CardBiInfo cardBiInfo, int deviceNum) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("entrance", cardBiInfo.getEntranceType() + "");
        linkedHashMap.put("result", deviceNum + "");
        ConvergenceBindCardReportUtils.fillReportParams(linkedHashMap, cardBiInfo);
        WalletHiAnalytics.onEvent(0, DELETE_DEVICE_NUM_EVENT, linkedHashMap);
    }
}
