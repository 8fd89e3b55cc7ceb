/*
 * Drives the bank card step of opening an account: it fetches the supported banks, checks a card
 * number and, when allowed, opens the personal info screen with the collected data. Each network
 * call runs as a Runnable on the shared thread pool, reports back through the view from that
 * thread, and then sends a BI report. A successful check stores cardType and trxNo in fields that
 * goToInputPerson and getBankType read later, with the view as a fallback when a field is empty.
 */
package com.huawei.wallet.business.paychange.function.account.create.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.create.request.BankListRequest;
import com.huawei.wallet.business.paychange.function.account.create.request.CheckBankNumRequest;
import com.huawei.wallet.business.paychange.function.account.create.response.BankListResponse;
import com.huawei.wallet.business.paychange.function.account.create.response.CoinCheckCardResponse;
import com.huawei.wallet.business.paychange.function.account.create.service.OpenAccountServiceImp;
import com.huawei.wallet.business.paychange.function.account.create.ui.InputBankViewInterface;
import com.huawei.wallet.business.paychange.function.account.create.ui.InputPersonActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

/**
 * Input bank account presenter:
 * 1. Query the list of supported banks. 2. Check the bank card number
 */
public class InputBankPresenter implements InputBankPresenterInterface {
    /**
     * Transaction number returned by the card number check, passed on to the personal info step.
     */
    private String trxNo = "";

    /**
     * The card type returned by the card number check; "3" is a credit card.
     */
    private String cardType = "";

    /**
     * Source of the context and activity and target of every result; it is also called from pool
     * threads.
     */
    private InputBankViewInterface view;

    public InputBankPresenter(InputBankViewInterface inputBankView) {
        this.view = inputBankView;
    }

    @Override
    public void queryBankList(final String cardNo, final boolean bProgress, final String promotionCode) {
        // When bProgress is true, progress is shown on the calling thread and hidden on each exit
        // of the runnable.
        if (bProgress) {
            this.view.showQueryProgress(true);
        }

        Runnable run = new Runnable() {
            @Override
            public void run() {
                BankListRequest bankListReq = new BankListRequest();
                bankListReq.setDeviceId(PhoneDeviceUtil.getUDID(view.getContext()));
                bankListReq.setCardNo(cardNo);
                // The promotion type is set only for a non-empty code.
                if (!StringUtil.isEmpty(promotionCode, true)) {
                    bankListReq.setPromotionType(promotionCode);
                }
                BankListResponse bankListResp = new OpenAccountServiceImp(view.getContext())
                    .queryBankList(bankListReq);
                // A null response ends the task with only the progress hidden: there is no view
                // update and no BI report.
                if (bankListResp == null) {
                    if (bProgress) {
                        view.showQueryProgress(false);
                    }
                    return;
                }

                // Code 0 hides the no-network view and shows the list. Any other code may show the
                // unsupported-bank suggestion and sends a failure BI event carrying the error
                // code.
                if (bankListResp.getReturnCode() == 0) {
                    LogPayChange.info("InputBankPresenter", "queryBankList success", false);
                    view.showNoNetView(false);
                    view.showBankList(bankListResp);
                } else {
                    LogPayChange.info("InputBankPresenter", "queryBankList fail", false);
                    handleNoSupportBank(bankListResp);
                    PayChangeBiReportUtil.reportOpenBi(view.getContext(), "InputBankPresenter",
                        "", bankListResp.getErrorCode(), "action_paychange_choosebank");
                }

                // Runs for both success and failure responses, after the view has been updated.
                reportBankListResult(bankListResp);
                if (bProgress) {
                    view.showQueryProgress(false);
                }
            }
        };

        ThreadPoolManager.getInstance().execute(run);
    }

    private void handleNoSupportBank(BankListResponse bankListRsp) {
        // Acts only on return code 3 with a non-empty error code; code 3 with an empty error code
        // shows nothing.
        if (3 == bankListRsp.getReturnCode() && !TextUtils.isEmpty(bankListRsp.getErrorCode())) {
            if (view != null) {
                view.noSupportBankList(bankListRsp.getErrorInfo().getSuggestion());
            }
        }
    }

    private void reportBankListResult(BankListResponse bankListRsp) {
        if (bankListRsp == null) {
            return;
        }
        // Records the return code, result description and error code under the bank list scene;
        // the last argument is empty for code 0 and -1 otherwise.
        PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_001",
            "Wallet_paychange_001002"), String.valueOf(bankListRsp.getReturnCode()),
            bankListRsp.getResultDesc(), bankListRsp.getErrorCode(),
            (bankListRsp.getReturnCode() == 0) ? "" : "-1");
    }

    @Override
    public void checkBankNum(final String bankNumber, final String bankId) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                CheckBankNumRequest checkNumReq = new CheckBankNumRequest();
                checkNumReq.setBankId(bankId);
                // Spaces are removed, so a formatted number such as 6222 0000 1111 is sent as
                // 622200001111.
                checkNumReq.setCardNo(PayChangeCommonUtil.removeSpaces(bankNumber));

                CoinCheckCardResponse checkNumResp = new OpenAccountServiceImp(view.getContext())
                    .checkBankNum(checkNumReq);
                // On code 0 the card type and transaction number are kept for goToInputPerson and
                // getBankType and passed to the view, and the error tip is cleared with null. This
                // overload never navigates.
                if (checkNumResp.getReturnCode() == 0) {
                    LogPayChange.info("InputBankPresenter", "checkBankNum success", false);
                    cardType = checkNumResp.getCardType();
                    trxNo = checkNumResp.getTrxNo();
                    view.setTrxNo(trxNo);
                    view.setErrorTipForBankNum(null);
                    view.setCardType(cardType);
                    view.showCreditOrNotLayout(cardType);
                } else {
                    LogPayChange.info("InputBankPresenter", "checkBankNum fail", false);
                    // The message falls back to the generic system error text, and the same text
                    // is sent in the BI event.
                    view.setErrorTipForBankNum(checkNumResp.getErrorCodeMsg(view.getContext().getResources()
                        .getString(R.string.paychange_error_system_error)));
                    PayChangeBiReportUtil.reportOpenBi(view.getContext(), "InputBankPresenter",
                        bankId, checkNumResp.getErrorCodeMsg(view.getContext().getResources()
                            .getString(R.string.paychange_error_system_error)), "action_paychange_checkbanknum");
                }

                reportCheckBankNumResult(checkNumResp);
            }
        };
        ThreadPoolManager.getInstance().execute(run);
    }

    /**
     * Save the issuer id and report the card number check result
     *
     * @param checkNumResp CoinCheckCardResponse
     */
    private void reportCheckBankNumResult(CoinCheckCardResponse checkNumResp) {
        if (checkNumResp == null) {
            return;
        }
        // Runs for every non-null response, so a failed check also overwrites the stored issuer
        // id, with an empty string when the response has none.
        AccountDataSave.getInstance().putEncrypted("accountCreateIssuerId",
            TextUtils.isEmpty(checkNumResp.getIssuerId()) ? "" : checkNumResp.getIssuerId());
        // The last argument is -1 on failure and empty for code 0.
        PayChangeBiReportUtil.updateSceneInfo(PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_001",
            "Wallet_paychange_001003"), String.valueOf(checkNumResp.getReturnCode()),
            checkNumResp.getResultDesc(), checkNumResp.getErrorCode(),
            (checkNumResp.getReturnCode() != 0) ? "-1" : "");
    }

    @Override
    public void checkBankNum(final Map<String, String> dataMap) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                CheckBankNumRequest checkNumReq = new CheckBankNumRequest();
                // The map supplies the bank id and card number under the same keys that
                // goToInputPerson reads.
                checkNumReq.setBankId(dataMap.get("accountCreateBankId"));
                checkNumReq
                    .setCardNo(PayChangeCommonUtil.removeSpaces(dataMap.get("accountCreateBankCardNum")));

                CoinCheckCardResponse checkNumResp = new OpenAccountServiceImp(view.getContext())
                    .checkBankNum(checkNumReq);
                if (checkNumResp.getReturnCode() == 0) {
                    LogPayChange.info("InputBankPresenter", "checkBankNum success", false);
                    cardType = checkNumResp.getCardType();
                    view.setCardType(cardType);
                    view.showCreditOrNotLayout(cardType);
                    trxNo = checkNumResp.getTrxNo();
                    view.setTrxNo(trxNo);
                    // Credit cards do not go on to the personal info step
                    if (TextUtils.equals(cardType, "3")) {
                        LogPayChange.info("InputBankPresenter", "checkBankNum success but cardType is credit",
                            false);
                        // This return also skips reportCheckBankNumResult at the end of the
                        // runnable, so a credit card check is not reported and saves no issuer id.
                        return;
                    }
                    // Runs on the pool thread with both fields just set, so the view fallbacks are
                    // not used on this path.
                    goToInputPerson(dataMap);
                } else {
                    LogPayChange.info("InputBankPresenter", "checkBankNum fail", false);
                    view.setErrorTipForBankNum(checkNumResp.getErrorCodeMsg(view.getContext().getResources()
                        .getString(R.string.paychange_error_system_error)));
                    PayChangeBiReportUtil.reportOpenBi(view.getContext(), "InputBankPresenter",
                        dataMap.get("accountCreateBankId"),
                        checkNumResp.getErrorCodeMsg(view.getContext().getResources()
                            .getString(R.string.paychange_error_system_error)), "action_paychange_checkbanknum");
                }

                reportCheckBankNumResult(checkNumResp);
            }
        };

        ThreadPoolManager.getInstance().execute(run);
    }

    @Override
    public void goToInputPerson(Map<String, String> dataMap) {
        // Empty fields are filled from the view, which covers a presenter that has not itself run
        // a successful check.
        if (StringUtil.isEmpty(cardType, true)) {
            cardType = view.getCardType();
        }

        if (StringUtil.isEmpty(trxNo, true)) {
            trxNo = view.getTrxNo();
        }

        // If either value is still missing, nothing happens: no screen opens and no BI event is
        // sent.
        if (StringUtil.isEmpty(cardType, true) || StringUtil.isEmpty(trxNo, true)) {
            return;
        }

        // Jump to the personal interface
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(view.getContext(), InputPersonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("accountCreateBankId", dataMap.get("accountCreateBankId"));
        bundle.putString("accountCreateSuggestBankId", dataMap.get("accountCreateSuggestBankId"));
        // A flag becomes true only for the exact string true; null, false or TRUE all give false.
        if ("true".equals(dataMap.get("accountCreateIsSuggest"))) {
            bundle.putBoolean("accountCreateIsSuggest", true);
        } else {
            bundle.putBoolean("accountCreateIsSuggest", false);
        }
        if ("true".equals(dataMap.get("openThirdAcct"))) {
            bundle.putBoolean("openThirdAcct", true);
        } else {
            bundle.putBoolean("openThirdAcct", false);
        }

        bundle.putString("accountCreateBankCardNum", dataMap.get("accountCreateBankCardNum"));
        bundle.putString("accountCreateTrxNo", trxNo);
        bundle.putString("accountCreateBankType", cardType);
        bundle.putString("accountCreateBankVV2", dataMap.get("accountCreateBankVV2"));
        bundle.putString("accountCreateBankPeriod", dataMap.get("accountCreateBankPeriod"));
        bundle.putString("accountCreateBankMobile", dataMap.get("accountCreateBankMobile"));
        intent.putExtra("dataBundleKey", bundle);
        // Request code 1 identifies the result when the personal info screen returns.
        SafeStartActivityUtil.startActivityForResult(view.getActivity(), intent, 1);

        // Both actions are reported with code 0 only after navigation has started.
        PayChangeBiReportUtil.reportOpenBi(view.getContext(), "InputBankPresenter",
            dataMap.get("accountCreateBankId"), "0", "action_paychange_choosebank");
        PayChangeBiReportUtil.reportOpenBi(view.getContext(), "InputBankPresenter",
            dataMap.get("accountCreateBankId"), "0", "action_paychange_checkbanknum");
    }

    @Override
    public String getBankType() {
        // An empty string until a check succeeds, then the last card type returned.
        return cardType;
    }
}
