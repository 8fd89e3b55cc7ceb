/*
 * Presenter for the repayment screen. queryBill loads the bill through RepaymentServiceModel, and
 * onQueryBillResult checks that its minimum, to-be-paid and maximum amounts are consistent before
 * the view gets it. showRepayAmount checks an entered amount against the bill and the bound card
 * with RepayAmountValidateService to set the repay button. onVerifySuccess sends the confirmation
 * request after password verification. The instalment methods request trial plans from
 * InstalmentModel. amountValidateService is created in onAttached, so showRepayAmount needs the
 * presenter to be attached first. Every asynchronous callback drops its result once the view is
 * detached or null.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.model.HcBillInfoModel;
import com.huawei.wallet.business.huaweicard.function.repay.entity.RepayAmountValidateResult;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.TaskCall;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.InstalmentModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.RepaymentServiceModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaymentView;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayInstalmentTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardRepayTrialRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaymentQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepayAmountValidateService;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

public class RepaymentPresenter extends BasePresenter<RepaymentView> {
    public static final String TAG = "RepaymentPresenter";

    /**
     * Stays null until onAttached runs; showRepayAmount dereferences it without a check.
     */
    public RepayAmountValidateService amountValidateService;

    /**
     * Compared with billInfo.getIsAllowInstalment() in queryInstalmentPlan; only banks other than
     * "CGB" need this value.
     */
    public static final long DEFAULT_VALUE = 1L;

    /**
     * queryBillInfo hands back its response directly, and the call waits for it, so
     * refreshBillInfo runs this on the thread pool rather than on the caller's thread. The bill
     * result is only logged; nothing reaches the view.
     */
    public static void refreshBills(String bankId) {
        BillQueryParameter billQueryParameter = new BillQueryParameter();
        billQueryParameter.setBankId(bankId);
        billQueryParameter.setQueryType("1");
        LogHuaweiCard.info(TAG, "refresh bills finish... | code = " + HcBillInfoModel.getInstance().queryBillInfo(billQueryParameter).getReturnCode(), false);
    }

    @Override
    public void onAttached() {
        amountValidateService = new RepayAmountValidateService(getContext());
    }

    /**
     * A null bill and a bill with status "2" both count as settled, and both instalment queries
     * return early on true.
     */
    public final boolean isBillSettled(BillInfo billInfo) {
        if (billInfo == null) {
            LogHuaweiCard.debug(TAG, "the bill is null", false);
            return true;
        } else if (TextUtils.equals("2", billInfo.getBillStatus())) {
            LogHuaweiCard.debug(TAG, "the bill Status two", false);
            return true;
        } else {
            return false;
        }
    }

    public void showRepayAmount(BillInfo billInfo, long repayAmount, BindCard bindCard, String bankId) {
        boolean hasBindCard;
        if (isDetached() || getView() == null) {
            return;
        }
        // With no bill, the view gets empty comparison text and the button is disabled before any
        // validation.
        if (billInfo == null) {
            getView().showRepayComparison(new SpannableStringBuilder(), new SpannableStringBuilder(), true);
            getView().setRepayButtonEnabled(false);
            return;
        }
        // A null card is replaced by an empty BindCard so the validator always receives an object;
        // hasBindCard records whether a real card was passed.
        if (bindCard == null) {
            bindCard = new BindCard();
            hasBindCard = false;
        } else {
            hasBindCard = true;
        }
        // For banks other than "LITE", a card with an empty bindId counts as no card. For example,
        // a valid amount with such a card still shows the comparison but leaves the button
        // disabled.
        if (!TextUtils.equals("LITE", bankId) && TextUtils.isEmpty(bindCard.getBindId())) {
            hasBindCard = false;
            bindCard = new BindCard();
        }
        boolean enabled = false;
        // There are three outcomes. "error" shows a notice and keeps the button disabled.
        // "error_gt_bind_card_limit" shows tips and enables the button only when the message is
        // null. Any other result shows the comparison and enables the button exactly when a usable
        // card is present.
        RepayAmountValidateResult validateResult = amountValidateService.validate(billInfo, repayAmount, bindCard);
        if ("error".equals(validateResult.getType())) {
            getView().showRepayNotice(validateResult.getMessage());
        } else if ("error_gt_bind_card_limit".equals(validateResult.getType())) {
            enabled = validateResult.getMessage() == null;
            getView().showRepayTips(validateResult.getMessage());
        } else {
            SpannableStringBuilder builder = validateResult.getSubMessage() == null ? new SpannableStringBuilder() : validateResult.getSubMessage();
            getView().showRepayComparison(validateResult.getMessage(), builder, false);
            enabled = hasBindCard;
        }
        getView().setRepayButtonEnabled(enabled);
    }

    /**
     * billInfo and bindCard are dereferenced without checks, so both must be non-null. Two report
     * events are sent before the request is built.
     */
    public void onVerifySuccess(String bankId, BillInfo billInfo, BindCard bindCard, long repayAmount, String verifyToken, int verifyType) {
        LogHuaweiCard.info(TAG, "verify success, begin to confirm repayment", false);
        DevOpsTimeDelayUtil.getInstance().recordTime(System.currentTimeMillis());
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006106", "Verify the payment password success.", bankId);
        RepaymentReportManager.getInstance().sendBiType0("HuaweiCard_006107_00", "Verify the payment password success and begin to confirm repayment.", bankId);

        HCardRepayConfirmRequest hCardRepayConfirmRequest = new HCardRepayConfirmRequest(bankId);
        hCardRepayConfirmRequest.setBillId(billInfo.getBillId());
        hCardRepayConfirmRequest.setBillPeriod(billInfo.getBillPeriod());
        hCardRepayConfirmRequest.setStartDate(billInfo.getStartDate());
        hCardRepayConfirmRequest.setEndDate(billInfo.getEndDate());
        hCardRepayConfirmRequest.setRepayAmt(repayAmount);
        // "LITE" identifies the card by card number; every other bank uses the bind id.
        if (TextUtils.equals("LITE", bankId)) {
            hCardRepayConfirmRequest.setCardNo(bindCard.getCardNo());
        } else {
            hCardRepayConfirmRequest.setBindId(bindCard.getBindId());
        }
        hCardRepayConfirmRequest.setBillStatus(billInfo.getBillStatus());

        // The verification token and type from the password step are passed through with the
        // request, and the reply goes to onConfirmResult.
        RepaymentServiceModel.getInstance().confirmRepayment(getContext(), hCardRepayConfirmRequest, verifyToken, verifyType,
                hCardRepayConfirmResponse -> onConfirmResult(hCardRepayConfirmResponse));
    }

    public final void onConfirmResult(HCardRepayConfirmResponse hCardRepayConfirmResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        // Return code 0 goes to onRepayConfirmed; any other code goes to onRepayConfirmUpdated
        // with the same response.
        if (hCardRepayConfirmResponse.getReturnCode() == 0) {
            getView().onRepayConfirmed(hCardRepayConfirmResponse);
        } else {
            getView().onRepayConfirmUpdated(hCardRepayConfirmResponse);
        }
    }

    public final void onQueryBillResult(String bankId, RepaymentQueryResponse repaymentQueryResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        // On a failed query the response reaches onRepaymentQueryLoaded unchanged, after the error
        // code has been logged and reported.
        if (repaymentQueryResponse.getReturnCode() != 0) {
            String errorCode = repaymentQueryResponse.getErrorCode();
            LogHuaweiCard.error(TAG, "failed to query bill info! [errorCode = " + errorCode + "]", false);
            DevOpsTimeDelayUtil.getInstance().recordTime(System.currentTimeMillis());
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006101", "Get bill failed!", errorCode, bankId);
            getView().onRepaymentQueryLoaded(repaymentQueryResponse);
            return;
        }
        // Adjustments are made on the bill returned by copyParcelable, which is put back into the
        // response only on the success path; the rejected path hands on the response with its
        // original bill info.
        BillInfo billInfo = HuaweiCardCommonUtil.copyParcelable(repaymentQueryResponse.getBillInfo());
        // For "LITE" with bill status "2", the to-be-paid amount is raised to the maximum before
        // the checks.
        if (TextUtils.equals(bankId, "LITE") && TextUtils.equals(billInfo.getBillStatus(), "2")) {
            billInfo.setToPaidAmt(billInfo.getMaxRepayAmt());
        }
        long minRepayAmt = billInfo.getMinRepayAmt();
        long toPaidAmt = billInfo.getToPaidAmt();
        long maxRepayAmt = billInfo.getMaxRepayAmt();
        // CGB bills with inconsistent amounts drop the minimum repayment
        if (TextUtils.equals(bankId, "CGB") && (toPaidAmt < minRepayAmt || maxRepayAmt < toPaidAmt)) {
            // Example: with min 500, toPaid 300 and max 1000, min becomes 0 and max becomes 300,
            // so the range check below passes.
            billInfo.setMinRepayAmt(0L);
            minRepayAmt = 0;
            maxRepayAmt = toPaidAmt;
        }
        // The bill is rejected when min is negative, when a positive toPaid is below min, or when
        // max is below toPaid. A toPaid of 0 may be below min: min 100, toPaid 0 and max 0 passes.
        // A rejected bill gets return code 1, so the view treats it as a failed load.
        if (minRepayAmt < 0 || ((toPaidAmt > 0 && toPaidAmt < minRepayAmt) || maxRepayAmt < toPaidAmt)) {
            LogHuaweiCard.error(TAG, "the amount of bill is wrong!", false);
            RepaymentReportManager.getInstance().sendBiType2("HuaweiCard_006101", "Get bill success but the information of amount is illegal!", "1", bankId);
            repaymentQueryResponse.setReturnCode(1);
            getView().onRepaymentQueryLoaded(repaymentQueryResponse);
        } else {
            // Max is written back because the "CGB" branch may have lowered it to toPaid.
            billInfo.setMaxRepayAmt(maxRepayAmt);
            repaymentQueryResponse.setBillInfo(billInfo);
            getView().onRepaymentQueried(repaymentQueryResponse, bankId);
        }
    }

    public void queryBill(String bankId) {
        RepaymentServiceModel.getInstance().queryRepaymentInfo(getContext(), bankId,
                repaymentQueryResponse -> onQueryBillResult(bankId, repaymentQueryResponse));
    }

    /**
     * Returns "show" when no status has been stored; saveNoticeStatus writes the same key.
     */
    public String getNoticeStatus() {
        return FinancialSpUtil.getInstance(getContext()).getString("spShowRepaymentNoticeStatus", "show");
    }

    public void refreshBillInfo(String bankId) {
        ThreadPoolFactory.execute(10010, TAG, "refreshBillInfo", () -> refreshBills(bankId));
    }

    /**
     * Start and result are forwarded only while attached. Return code 0 goes to
     * onRepayTrialUpdated and any other code to onRepayTrialLoaded.
     */
    @Deprecated
    public void repayTrial(HCardRepayTrialRequest hCardRepayTrialRequest) {
        RepaymentServiceModel.getInstance().trialRepayment(getContext(), hCardRepayTrialRequest, new TaskCall<HCardRepayTrialResponse>() {
            @Override
            public void onStart() {
                if (isDetached() || getView() == null) {
                    return;
                }
                getView().onRepayTrialStart();
            }

            @Override
            public void onResult(HCardRepayTrialResponse hCardRepayTrialResponse) {
                if (isDetached() || getView() == null) {
                    return;
                }
                if (hCardRepayTrialResponse.getReturnCode() == 0) {
                    getView().onRepayTrialUpdated(hCardRepayTrialResponse);
                } else {
                    getView().onRepayTrialLoaded(hCardRepayTrialResponse);
                }
            }
        });
    }

    /**
     * Settled bills send no request, and forceQuery is passed to InstalmentModel unchanged.
     * onStart makes no view call; results with code 0 go to onInstalmentTrialChanged and all
     * others to onInstalmentTrialFailed.
     */
    public void queryInstalmentTrial(BillInfo billInfo, long repayAmount, final String bankId, boolean forceQuery) {
        if (isBillSettled(billInfo)) {
            return;
        }
        HCardRepayInstalmentTrialRequest hCardRepayInstalmentTrialRequest = new HCardRepayInstalmentTrialRequest(bankId, billInfo, repayAmount);
        hCardRepayInstalmentTrialRequest.setBankId(bankId);
        InstalmentModel.getInstance().trialInstalment(getContext(), billInfo, hCardRepayInstalmentTrialRequest, forceQuery, new TaskCall<HCardRepayInstalmentTrialResponse>() {
            @Override
            public void onStart() {
                if (!isDetached()) {
                    getView();
                }
            }

            @Override
            public void onResult(HCardRepayInstalmentTrialResponse hCardRepayInstalmentTrialResponse) {
                if (isDetached() || getView() == null) {
                    return;
                }
                if(hCardRepayInstalmentTrialResponse.getReturnCode() == 0) {
                    getView().onInstalmentTrialChanged(hCardRepayInstalmentTrialResponse);
                }else {
                    getView().onInstalmentTrialFailed(hCardRepayInstalmentTrialResponse);
                }
            }
        });
    }

    /**
     * Besides skipping settled bills, banks other than "CGB" also require isAllowInstalment to
     * equal DEFAULT_VALUE. The request always passes forceQuery as false.
     */
    public void queryInstalmentPlan(BillInfo billInfo, Long repayAmount, String bankId) {
        if (isBillSettled(billInfo)) {
            return;
        }
        if (!TextUtils.equals(bankId, "CGB")) {
            if (billInfo.getIsAllowInstalment() != DEFAULT_VALUE) {
                LogHuaweiCard.debug(TAG, "user doesn't allow installment", false);
                return;
            }
        }
        HCardRepayInstalmentTrialRequest hCardRepayInstalmentTrialRequest = new HCardRepayInstalmentTrialRequest(bankId, billInfo, repayAmount.longValue());
        hCardRepayInstalmentTrialRequest.setBankId(bankId);
        InstalmentModel.getInstance().trialInstalment(getContext(), billInfo, hCardRepayInstalmentTrialRequest, false, new TaskCall<HCardRepayInstalmentTrialResponse>() {
            @Override
            public void onResult(HCardRepayInstalmentTrialResponse hCardRepayInstalmentTrialResponse) {
                if (isDetached() || getView() == null) {
                    return;
                }
                // A non-zero code goes to onInstalmentTrialUpdated unchanged, and a non-empty plan
                // list goes to onInstalmentTrialShown. A code of 0 with a null or empty list is
                // rewritten to -99, so the view handles it as an error.
                if (hCardRepayInstalmentTrialResponse.getReturnCode() != 0) {
                    getView().onInstalmentTrialUpdated(hCardRepayInstalmentTrialResponse);
                } else if (hCardRepayInstalmentTrialResponse.getInstalmentInfos() != null && !hCardRepayInstalmentTrialResponse.getInstalmentInfos().isEmpty()) {
                    List<RepayInstalmentInfo> instalmentInfos = hCardRepayInstalmentTrialResponse.getInstalmentInfos();
                    if (instalmentInfos == null || instalmentInfos.isEmpty()) {
                        getView().onInstalmentTrialUpdated(hCardRepayInstalmentTrialResponse);
                    } else {
                        getView().onInstalmentTrialShown(hCardRepayInstalmentTrialResponse);
                    }
                } else {
                    LogHuaweiCard.error(RepaymentPresenter.TAG, "the instalment plan is null or empty", false);
                    hCardRepayInstalmentTrialResponse.setReturnCode(-99);
                    getView().onInstalmentTrialUpdated(hCardRepayInstalmentTrialResponse);
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Overwrites the value that getNoticeStatus reads.
     */
    public void saveNoticeStatus(String status) {
        FinancialSpUtil.getInstance(getContext()).putString("spShowRepaymentNoticeStatus", status);
    }

}
