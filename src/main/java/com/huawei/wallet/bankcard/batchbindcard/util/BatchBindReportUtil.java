/*
 * Builds and sends analytics reports for a batch card-binding flow. Per-card outcomes of NFC or QR
 * applies go through reportBindCardEvent, which turns a BindCardResult into a ReportParam and
 * sends it asynchronously under group "Wallet_021". The other methods either send map-based BI
 * events under the key constants, after ConvergenceBindCardReportUtils adds default or
 * card-specific parameters, or send a single ReportParam event. All methods are static and share
 * no mutable state, so they can be called in any order; each one tags its event with source or
 * entrance "40".
 */
package com.huawei.wallet.bankcard.batchbindcard.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.token2onecard.http.model.BindCardResult;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankCardReportUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.ReportParam;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BatchBindReportUtil {
    public static final String TAG = BatchBindReportUtil.class.getSimpleName();

    /**
     * Event IDs passed to WalletHiAnalytics.reportBiEvent; batchBindKey also names the immediate
     * text log written by reportBatchBind.
     */
    public static final String pushViewKey = "union_cards_key_click_push_view";
    public static final String authDialogKey = "union_cards_key_click_auth_dialog";
    public static final String checkCardsKey = "union_cards_key_check_cards";
    public static final String batchBindKey = "union_cards_key_batch_bind";

    /**
     * TextUtils.equals treats two null span reference IDs as a match; both objects themselves must
     * be non-null.
     */
    public static boolean isSameSpanRefId(final BindCardResult bcr, final CardApplyInfo cai) {
        return TextUtils.equals(cai.getSpanRefId(), bcr.getSpanRefId());
    }

    /**
     * Only result code 2 counts as success; any other code, for example 0 or 3, reports every card
     * as failed with the fail internal code. The list must be non-null because its size is logged
     * first. Each card goes out under "Wallet_021024" with sceneResultFlag true.
     */
    public static void reportNfcApplyResult(int cardResultCode, List<BindCardResult> bindCardResults) {
        LogC.infoWithFlag(TAG, "reportBatchApplyNfcResult cardResultCode = " + cardResultCode + " & size=" +
                bindCardResults.size(), false);
        BankCardReportUtil.EventResult eventResult;
        String internalCode;
        if (cardResultCode == 2) {
            eventResult = BankCardReportUtil.EventResult.SUCCESS;
            internalCode = "1001260100";
        } else {
            eventResult = BankCardReportUtil.EventResult.FAIL;
            internalCode = "1001260101";
        }
        for (int i = 0; i < bindCardResults.size(); ++i) {
            reportBindCardEvent("Wallet_021024", internalCode, eventResult, bindCardResults.get(i), true);
        }
    }

    /**
     * Both result lists must be non-null because their sizes are logged before the emptiness
     * checks. For example, with successes A and B and apply infos holding only A's span reference
     * ID, B is reported first with sceneResultFlag true and A afterwards with false. When list is
     * empty, every success is reported with true. Failures are always reported with true, whatever
     * list holds.
     */
    public static void reportQrApplyResult(List<BindCardResult> successList,
            List<BindCardResult> failList, List<CardApplyInfo> list) {
        LogC.infoWithFlag(TAG, "reportBatchApplyQrResult , successList=" + successList.size() +
                ", failList=" + failList.size(), false);
        if (!ListUtils.isEmpty(successList)) {
            List<BindCardResult> filterList = new ArrayList();
            List<BindCardResult> noFilterList = new ArrayList();
            if (ListUtils.isEmpty(list)) {
                filterList.addAll(successList);
            } else {
                // Successes with a matching apply info are reported with sceneResultFlag false
                for (BindCardResult bcr : successList) {
                    // Only the presence of a match matters, so the first CardApplyInfo with an
                    // equal span reference ID is enough.
                    CardApplyInfo cai = list.stream()
                            .filter(app -> isSameSpanRefId(bcr, app))
                            .findFirst()
                            .orElse(null);
                    if (cai != null) {
                        noFilterList.add(bcr);
                    } else {
                        filterList.add(bcr);
                    }
                }
            }
            // Every unmatched success is sent before any matched one, so the report order follows
            // the split and not the input order.
            for (int i = 0; i < filterList.size(); i++) {
                reportBindCardEvent("Wallet_021023", "1001250100", BankCardReportUtil.EventResult.SUCCESS,
                        filterList.get(i), true);
            }
            for (int i = 0; i < noFilterList.size(); i++) {
                reportBindCardEvent("Wallet_021023", "1001250100", BankCardReportUtil.EventResult.SUCCESS,
                        noFilterList.get(i), false);
            }
        }
        if (!ListUtils.isEmpty(failList)) {
            for (BindCardResult bcr : failList) {
                reportBindCardEvent("Wallet_021023", "1001250101", BankCardReportUtil.EventResult.FAIL,
                        bcr, true);
            }
        }
    }

    /**
     * message starts the multi-line text log and is also logged on its own at debug level. Each QR
     * card adds a line labelled qrCard and each token2 card a line labelled token2Card. The BI map
     * carries counts: 2 QR cards and 3 token2 cards give token1CardsNum "2", token2CardsNum "3"
     * and checkedCardsNum "5".
     */
    public static void reportBatchBind(final String message, final List<CardApplyInfo> qrUploadSet,
            final List<CardApplyInfo> token2UploadSet, final boolean hasBindToken) {
        StringBuilder sb = new StringBuilder(message);
        for (int i = 0; i < qrUploadSet.size(); i++) {
            CardApplyInfo cai = qrUploadSet.get(i);
            sb.append(" qrCard(").append(cai.getSpan()).append(")")
                    .append(", IssuerId=").append(cai.getIssuerId())
                    .append(", SupportedCardType=").append(cai.getSupportedCardType())
                    .append(System.lineSeparator());
        }
        for (int i = 0; i < token2UploadSet.size(); i++) {
            CardApplyInfo cai = token2UploadSet.get(i);
            sb.append(" token2Card(").append(cai.getSpan()).append(")")
                    .append(", IssuerId=").append(cai.getIssuerId())
                    .append(", SupportedCardType=").append(cai.getSupportedCardType())
                    .append(System.lineSeparator());
        }
        // LinkedHashMap keeps the keys in insertion order, and a fresh copy is handed to
        // reportBiEvent rather than this map itself.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("token1CardsNum", "" + qrUploadSet.size());
        map.put("token2CardsNum", "" + token2UploadSet.size());
        map.put("checkedCardsNum", "" + (qrUploadSet.size() + token2UploadSet.size()));
        map.put("hasBindToken", "" + hasBindToken);
        map.put("source", "40");
        ConvergenceBindCardReportUtils.fillDefaultReportParams(map);
        WalletHiAnalytics.reportBiEvent(0, batchBindKey, new LinkedHashMap<>(map));
        BaseHianalyticsUtil.reportLogImmediately(batchBindKey, sb.toString());
        LogC.debugWithFlag(TAG, message, false);
    }

    /**
     * Reported as a success under "Wallet_021022". For 3 and 5 the description ends with
     * "chipSpaceLeftNum = 3, bankcardLimitLeftNum = 5", following the result of
     * CommonUtil.isDeviceUnsupported().
     */
    public static void reportChipAndLimitLeft(int chipSpaceLeftNum, int bankcardLimitLeftNum) {
        ReportParam reportParam = new ReportParam();
        reportParam.setInternalErrCode(Integer.parseInt("1001240100"));
        reportParam.setEntrance("40");
        reportParam.setEventResultDesc("isHuaweiPayPhone = " +
                CommonUtil.isDeviceUnsupported() +
                "chipSpaceLeftNum = " +
                chipSpaceLeftNum + ", bankcardLimitLeftNum = " +
                bankcardLimitLeftNum);
        BankCardReportUtil.reportEventAsync("Wallet_021", "Wallet_021022",
                BankCardReportUtil.EventResult.SUCCESS, reportParam);
    }

    /**
     * internalErrorCode must parse as an int, or Integer.parseInt throws NumberFormatException.
     * The codes used here, such as 1001260100, stay below the int maximum of 2147483647.
     * bindCardResult must be non-null. A failure whose result has no ErrorInfo returns before
     * sending, so nothing is reported for it.
     */
    public static void reportBindCardEvent(@NonNull String groupId, String internalErrorCode,
            @NonNull BankCardReportUtil.EventResult result, BindCardResult bindCardResult,
            boolean sceneResultFlag) {
        ReportParam reportParam = new ReportParam();
        reportParam.setEntrance("40");
        reportParam.setInternalErrCode(Integer.parseInt(internalErrorCode));
        reportParam.setIssueId(bindCardResult.getIssuerId());
        reportParam.setIssueType(bindCardResult.getCardType());
        reportParam.setSceneResultFlag(sceneResultFlag);
        reportParam.setOrderType("petalOpenResult = " + bindCardResult.getPetalBindStatus());
        // A success ignores any ErrorInfo. The description is "apply qr success" only for group
        // "Wallet_021023"; every other group gets "apply nfc success".
        if (result == BankCardReportUtil.EventResult.SUCCESS) {
            reportParam.setEventResultDesc(TextUtils.equals("Wallet_021023", groupId) ? "apply qr success" : "apply nfc success");
        } else if (bindCardResult.getErrorInfo() != null) {
            ErrorInfo errorInfo = bindCardResult.getErrorInfo();
            // A missing or zero error code falls back to the error text; otherwise the code itself
            // is sent, for example "5001".
            String errorCode = errorInfo.getErrorCode();
            reportParam.setExternalErrCodeText(TextUtils.isEmpty(errorCode) || "0".equals(errorCode)
                    ? errorInfo.getErrorCodeText() : errorCode);
            reportParam.setEventResultDesc("codeMsg=" + errorInfo.getCodeMsg() + ",returnDesc=" + errorInfo.getReturnDesc());
        } else {
            return;
        }
        BankCardReportUtil.reportEventAsync("Wallet_021", groupId, result, reportParam);
    }

    /**
     * Sends both flags as strings, for example "true" and "false", plus the default parameters,
     * under checkCardsKey.
     */
    public static void reportCheckCards(boolean checkCard, boolean isLimit) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("checkCard", "" + checkCard);
        params.put("isLimit", "" + isLimit);
        params.put("source", "40");
        ConvergenceBindCardReportUtils.fillDefaultReportParams(params);
        WalletHiAnalytics.reportBiEvent(0, checkCardsKey, new LinkedHashMap<>(params));
    }

    /**
     * Unlike the other map events, this one fills parameters from cardBiInfo. fromSource is stored
     * as given, and a null value is accepted by LinkedHashMap.
     */
    public static void reportPushViewClick(final String fromSource, final boolean hasAuthed,
            final CardBiInfo cardBiInfo) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("fromSource", fromSource);
        map.put("hasAuthed", "" + hasAuthed);
        map.put("source", "40");
        ConvergenceBindCardReportUtils.fillReportParams(map, cardBiInfo);
        WalletHiAnalytics.reportBiEvent(0, pushViewKey, new LinkedHashMap<>(map));
    }
}
