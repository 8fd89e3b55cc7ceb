/*
 * Drives a repayment screen for the bank that the view names. It loads the available pay types,
 * marks and sorts them against the amount, queries the service charge when the amount changes, and
 * submits the repayment. A repay response either opens the success page at once or, when the
 * server asks for SMS authorization, fetches an OTP code on a worker thread. It then shows a
 * verification dialog on the UI thread, and that dialog's result opens either the success page or
 * the error page. The fields bindId, createTime and finishTime carry state between these
 * asynchronous steps. Most results are also handed to a RepaymentPresenterUtil report call,
 * whether they succeed or fail.
 */
package com.huawei.wallet.business.paychange.function.repayment.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.model.PayTypeInfo;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.otpverify.PaychangeOtpDialog;
import com.huawei.wallet.business.paychange.base.util.storage.PaychangeInfoCache;
import com.huawei.wallet.business.paychange.function.loan.view.LoanContract;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.qrcode.response.PayTypeQueryResponse;
import com.huawei.wallet.business.paychange.function.repayment.mode.RepaymentModel;
import com.huawei.wallet.business.paychange.function.repayment.presenter.inter.IRepaymentPresenter;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditRepayResponse;
import com.huawei.wallet.business.paychange.function.repayment.reponse.CoinCreditServiceChargeResponse;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditRepayRequest;
import com.huawei.wallet.business.paychange.function.repayment.ui.RepaymentSuccessActivity;
import com.huawei.wallet.business.paychange.function.repayment.ui.viewinterface.IRepaymentView;
import com.huawei.wallet.business.paychange.function.repayment.util.RepaymentPayTypeComparator;
import com.huawei.wallet.business.paychange.function.repayment.util.RepaymentPresenterUtil;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class RepaymentPresenter extends BasePresenter<LoanContract.IBorrowView> implements IRepaymentPresenter {
    public static final String TAG = "RepaymentPresenter";

    public final IRepaymentView view;

    /**
     * Holds the tips from the last successful charge query. The next queryCharge call sends them
     * back, and a failed query leaves the previous value in place.
     */
    public String chargeTips;

    /**
     * Copied from a successful repay response before any success page opens, so the later OTP path
     * still shows the times of the same repayment.
     */
    public String createTime = "";

    public String finishTime = "";

    /**
     * Set by loadPetalCards after a card refresh and read once by onPayTypesQueried to choose
     * which pay type to preselect. It is then cleared so that later queries fall back to the
     * default index.
     */
    public String bindId = "";

    public RepaymentPresenter(IRepaymentView view) {
        this.view = view;
    }

    @Override
    public void init() {
        // The result arrives in onPayTypesQueried, and the view's bank id scopes the query.
        RepaymentModel.getInstance().queryPayType(view.getContext().getApplicationContext(),
                this::onPayTypesQueried, view.getBankId6());
    }

    /**
     * Refreshes the cached Petal cards on a worker thread.
     */
    @Override
    public void selectBindCard(final BindCardInfo bindCardInfo, final boolean isNeedRefresh) {
        // Runs loadPetalCards on the thread pool, so the cache work and any init() call it
        // triggers stay off the caller's thread.
        ThreadPoolFactory.execute(10010, "RepaymentPresenter", "refreshPetalCards", () -> {
            loadPetalCards(isNeedRefresh, bindCardInfo);
        });
    }

    /**
     * Marks each pay type as usable or not for the amount, fills its description and sorts the list.
     */
    @Override
    public List<PayTypeInfo> filterPayTypes(String cashAmount, List<PayTypeInfo> originalPayTypes) {
        List<PayTypeInfo> payTypeInfoList = new ArrayList<>();
        if (ListUtils.isEmpty(originalPayTypes)) {
            return payTypeInfoList;
        }
        // Each bean is changed in place, so the returned list holds the same objects as the input,
        // with their able flag and description already updated. The sort afterwards reorders only
        // the new list.
        for (PayTypeInfo bean : originalPayTypes) {
            bean.setAble(RepaymentPresenterUtil.isAble(cashAmount, bean));
            bean.setDesc(RepaymentPresenterUtil.getRepayTip(view.getContext(),
                    cashAmount, bean));
            payTypeInfoList.add(bean);
        }
        payTypeInfoList.sort(new RepaymentPayTypeComparator());
        return payTypeInfoList;
    }

    @Override
    public void submitRepayment(String cashAmount, int transType, String serviceCharge,
                                PayTypeInfo payTypeInfo, String userToken) {
        // A null pay type is replaced by an empty PayTypeInfo, so the request builder and the
        // response callback always get a non-null object.
        PayTypeInfo safePayTypeInfo = payTypeInfo;
        if (payTypeInfo == null) {
            LogPayChange.debug(TAG, "Pay type is null, use default", false);
            safePayTypeInfo = new PayTypeInfo();
        }
        // An effectively final copy is needed because the lambda below captures it.
        final PayTypeInfo finalPayType = safePayTypeInfo;
        CoinCreditRepayRequest request = RepaymentPresenterUtil.buildRepayRequest(view.getContext(),
                cashAmount, transType, serviceCharge, safePayTypeInfo, userToken);
        request.setBankId(view.getBankId6());
        RepaymentModel.getInstance().repayment(view.getContext().getApplicationContext(),
                request, coinCreditRepayResponse -> onRepayResponse(finalPayType, cashAmount, coinCreditRepayResponse));
    }

    @Override
    public void onAmountChanged(String amount) {
        // The current chargeTips goes out with the request, and the response is handled by
        // onChargeQueried.
        RepaymentModel.getInstance().queryCharge(view.getContext().getApplicationContext(), amount, chargeTips,
                response -> onChargeQueried(response), view.getBankId6());
    }

    public final void onPayTypesQueried(PayTypeQueryResponse payTypeQueryResponse) {
        // A return code of 0 means success. The index stays 0 when the response carries no pay
        // types, so the view then receives an empty list with index 0.
        if (payTypeQueryResponse.returnCode == 0) {
            LogPayChange.info(TAG, "coinLoanProductQuery success.", false);
            int index = 0;
            List<PayTypeInfo> temp = new ArrayList<>();
            if (payTypeQueryResponse.getPayTypes() != null) {
                LogPayChange.info(TAG, "coinLoanProductQuery getPayTypes = " +
                        payTypeQueryResponse.getPayTypes().size(), false);
                temp = payTypeQueryResponse.getPayTypes();
                if (!Util.isEmpty(temp)) {
                    index = BankAccountUtil.getInstance().findPayTypeIndex(temp, bindId);
                    // Clears bindId once it has been used, so only the first query after a refresh
                    // preselects the refreshed card.
                    bindId = "";
                }
            }
            LogPayChange.info(TAG, "coinLoanProductQuery temp = " + temp.size(), false);
            view.showPayTypes(temp, index);
        } else {
            LogPayChange.info(TAG, "coinLoanProductQuery fail.", false);
            // On failure no pay types are shown, and the view only hides its loading state.
            view.hideLoading();
        }
        // The query is reported on both the success and failure branches.
        RepaymentPresenterUtil.reportRepayRequest(payTypeQueryResponse, view.getBankId6());
    }

    public final void loadPetalCards(boolean needRefresh, BindCardInfo bindCardInfo) {
        if (view == null || view.getContext() == null) {
            LogPayChange.debug(TAG, "Context is null", false);
            return;
        }
        // A refresh first clears this bank's cached cards, so the list read next does not come
        // from the old cache.
        if (needRefresh) {
            PaychangeInfoCache.getInstance(view.getContext()).clearBankIdCache(view.getBankId6());
        }
        List<BindCardInfo> cachePetalCards = PaychangeInfoCache.getInstance(view.getContext()).getBindCardListWithQuery(
                false, view.getBankId6());
        if (!Util.isEmpty(cachePetalCards)) {
            // Without a refresh, the cache is read but nothing else happens. With one, the chosen
            // card's position sets bindId, and init() then queries pay types again. For example,
            // with 3 cached cards and an index of 2, bindId becomes the third card's id, while a
            // fallback of -1 or an out-of-range index clears it.
            if (needRefresh) {
                int chooseIndex = BankAccountUtil.getInstance().findCardIndex(cachePetalCards, bindCardInfo, -1);
                LogPayChange.info(TAG, "refreshPetalCards chooseIndex" + chooseIndex, false);
                if (chooseIndex > -1 && chooseIndex < cachePetalCards.size()) {
                    bindId = cachePetalCards.get(chooseIndex).getBindId();
                } else {
                    bindId = "";
                }
                init();
            }
        }
    }

    public final void onRepayResponse(PayTypeInfo payTypeInfo, String cashAmount,
                                      CoinCreditRepayResponse coinCreditRepayResponse) {
        // An issuer id is passed only for BANKCARD, taken from extend4. The amount is formatted
        // with thousands separators before it reaches the bundles and the success page.
        handleRepayResponse(coinCreditRepayResponse,
                TextUtils.equals("BANKCARD", payTypeInfo.getPayType()) ? payTypeInfo.getExtend4() : "",
                PaychangeMoneyUtil.getInstance().formatThousands(cashAmount), payTypeInfo);
    }

    public final void handleRepayResponse(CoinCreditRepayResponse coinCreditRepayResponse, String issuerId,
                                          String cashAmount, PayTypeInfo payTypeInfo) {
        RepaymentPresenterUtil.reportRepayCompleted(coinCreditRepayResponse, view.getBankId6());
        // A nonzero return code sends the user to the error page, and nothing else is processed.
        if (coinCreditRepayResponse.getReturnCode() != 0) {
            view.showLoading();
            showRepayError(coinCreditRepayResponse);
            return;
        }
        // The times are stored before branching, so both the direct path and the OTP path open the
        // success page with them.
        createTime = coinCreditRepayResponse.getCreateTime();
        finishTime = coinCreditRepayResponse.getFinishTime();
        // Any value other than exactly "true", null included, is treated as needing no
        // authorization.
        if (!TextUtils.equals("true", coinCreditRepayResponse.getIsNeedAuth())) {
            view.showLoading();
            LogPayChange.info(TAG, " trade Auth is not need OTP", false);
            openRepaySuccess(coinCreditRepayResponse.getTransactionId(), payTypeInfo, cashAmount);
        } else {
            List<String> authTypeList = coinCreditRepayResponse.getAuthType();
            // Only the first auth type decides the path. FACE and unrecognised types only log
            // here, so no dialog or page is started for them.
            if (authTypeList != null && "SMS".equals(authTypeList.get(0))) {
                LogPayChange.info(TAG, " trade Auth is OTP", false);
                SafeBundle safeBundle = buildRepayBundle(coinCreditRepayResponse,
                        issuerId, cashAmount);
                requestSmsCodeAsync(safeBundle, payTypeInfo);
            } else if (authTypeList != null && "FACE".equals(authTypeList.get(0))) {
                LogPayChange.info(TAG, " trade Auth is Face", false);
            } else {
                LogPayChange.info(TAG, " trade Auth is No", false);
            }
        }
    }

    /**
     * The OTP request goes to the pool because requestOtpCode calls applyOtpCode synchronously and
     * waits for its response.
     */
    public final void requestSmsCodeAsync(SafeBundle bundle, PayTypeInfo payTypeInfo) {
        ThreadPoolFactory.execute(10010, TAG, "getSMSCode", () -> {
            requestOtpCode(bundle, payTypeInfo);
        });
    }

    /**
     * Reads the keys written by buildRepayBundle. The code type is converted from the stored
     * OneTimePasswordType string.
     */
    public final void requestOtpCode(SafeBundle bundle, PayTypeInfo payTypeInfo) {
        LogPayChange.info(TAG, "Get the verification code.", false);
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.setBankId(bundle.getString("IssuerID"));
        getCodeRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(view.getContext()));
        getCodeRequest.setTrxNo(bundle.getString("TransactionIdentity"));
        getCodeRequest.setCodeType(CoinConstants.OtpType.formString(bundle
                .getString("OneTimePasswordType")));
        getCodeRequest.setCardNo(bundle.getString("CardNumber"));
        getCodeRequest.setMobileNo(bundle.getString("MobileNumber"));
        // These two fields, the account id and the amount, are sent with the code request and are
        // also given to the OTP dialog.
        List<FieldInfo> fieldInfos = new ArrayList<>(3);
        FieldInfo userInfo = new FieldInfo();
        userInfo.setKey("re_account");
        userInfo.setValue(PayAccountManager.getInstance().getAccountId(BaseCommonContext.getContext()));
        fieldInfos.add(userInfo);
        FieldInfo amountInfo = new FieldInfo();
        amountInfo.setKey("re_amount");
        amountInfo.setValue(bundle.getString("CashAmount"));
        fieldInfos.add(amountInfo);
        getCodeRequest.setFieldInfos(fieldInfos);
        CommonServiceImp service = new CommonServiceImp(view.getContext());
        GetCodeResponse response = service.applyOtpCode(getCodeRequest);
        // A null response is turned into a return code of -99, so it takes the failure path and
        // the report below still gets a non-null object.
        if (response == null) {
            LogPayChange.info(TAG, "Get verify fail.", false);
            response = new GetCodeResponse();
            response.setReturnCode(-99);
        }
        if (response.getReturnCode() != 0) {
            view.showLoading();
            LogPayChange.info(TAG, "Recharge fail.", false);
            showRepayError(response);
        } else {
            LogPayChange.info(TAG, "Get verify code success.", false);
            view.showLoading();
            SafeBundle otpBundle = buildOtpBundle(bundle, response);
            showOtpDialog(otpBundle, fieldInfos, payTypeInfo, bundle.getString("CashAmount"));
        }
        // Reported on both the success and failure branches.
        RepaymentPresenterUtil.reportRepayFailed(response, view.getBankId6());
    }

    public final void showOtpDialog(final SafeBundle otpBundle, final List<FieldInfo> fieldInfos, final PayTypeInfo payTypeInfo, final String cashAmount) {
        otpBundle.putString("cardNo", otpBundle.getString("cardNo"));
        otpBundle.putString("codeIdentity", otpBundle
                .getString("codeIdentity"));
        // This method runs on a worker thread, so showing the dialog is posted to the activity's
        // UI thread.
        view.getActivity().runOnUiThread(() -> openOtpDialog(otpBundle, payTypeInfo, cashAmount, fieldInfos));
    }

    public final void openOtpDialog(final SafeBundle otpBundle, final PayTypeInfo payTypeInfo, final String cashAmount, final List<FieldInfo> fieldInfos) {
        // The dialog is built from the bundle's underlying Bundle. When verification completes,
        // its result goes to onOtpVerified.
        PaychangeOtpDialog dialog = PaychangeOtpDialog.newInstance(otpBundle.getBundle());
        dialog.setVerifyCompleteCallback(
                (OtpVerifyResponse otpVerifyResponse) -> onOtpVerified(otpBundle, payTypeInfo, cashAmount, otpVerifyResponse));
        dialog.setFieldInfos(fieldInfos);
        FragmentManager manager = view.getActivity().getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss avoids an exception if the activity state has already been
        // saved, at the cost that the dialog may not be restored.
        ft.add(dialog, "OtpDialog").commitAllowingStateLoss();
    }

    public final void onOtpVerified(final SafeBundle otpBundle, final PayTypeInfo payTypeInfo, final String cashAmount, final OtpVerifyResponse otpVerifyResponse) {
        // A null verification result is ignored, and unlike the other outcomes it is not reported.
        if (otpVerifyResponse == null) {
            return;
        }
        if (otpVerifyResponse.getReturnCode() == 0) {
            LogPayChange.info(TAG, "otp verify complete", false);
            // This transaction id was copied by buildOtpBundle from the original repay response.
            openRepaySuccess(otpBundle.getString("TransactionIdentity"),
                    payTypeInfo, cashAmount);
        } else {
            showRepayError(otpVerifyResponse);
        }
        RepaymentPresenterUtil.reportRepayCancel(otpVerifyResponse, view.getBankId6());
    }

    public final void onChargeQueried(CoinCreditServiceChargeResponse coinRepayServiceChargeQueryResponse) {
        // On success the tips are kept for the next charge query and shown together with the
        // returned service charge.
        if (coinRepayServiceChargeQueryResponse.returnCode == 0) {
            chargeTips = coinRepayServiceChargeQueryResponse.getChargeTips();
            LogPayChange.info(TAG, "queryCharge success.", false);
            view.showMessage(chargeTips,
                    coinRepayServiceChargeQueryResponse.getServiceCharge());
        } else {
            LogPayChange.info(TAG, "queryCharge fail.", false);
        }
        RepaymentPresenterUtil.reportRepayRetry(coinRepayServiceChargeQueryResponse, view.getBankId6());
    }

    @NonNull
    public static SafeBundle buildOtpBundle(SafeBundle bundle, GetCodeResponse getCodeResponse) {
        SafeBundle otpBundle = new SafeBundle();
        otpBundle.putString("codeIdentity", getCodeResponse.getCodeId());
        otpBundle.putString("msgId", getCodeResponse.getMsgId());
        otpBundle.putString("sendDate", getCodeResponse.getSendDate());
        otpBundle.putString("cardNo", bundle.getString("CardNumber"));
        otpBundle.putString("OneTimePasswordType", bundle
                .getString("OneTimePasswordType"));
        otpBundle.putString("TransactionIdentity", bundle
                .getString("TransactionIdentity"));
        otpBundle.putString("MobileNumber", bundle
                .getString("MobileNumber"));
        otpBundle.putString("BankIdentity", bundle.getString("IssuerID"));
        return otpBundle;
    }

    @NonNull
    public static SafeBundle buildRepayBundle(CoinCreditRepayResponse coinCreditRepayResponse,
                                              String issuerId, String cashAmount) {
        SafeBundle repayBundle = new SafeBundle();
        repayBundle.putString("TransactionIdentity", coinCreditRepayResponse.getTransactionId());
        repayBundle.putString("MobileNumber", coinCreditRepayResponse.getMobileNo());
        repayBundle.putString("OneTimePasswordType", coinCreditRepayResponse.getOtpType());
        repayBundle.putString("CardNumber", coinCreditRepayResponse.getCardNo());
        repayBundle.putString("IssuerID", issuerId);
        repayBundle.putString("CashAmount", cashAmount);
        return repayBundle;
    }

    public final void showRepayError(PayChangeResponse payChangeResponse) {
        String tipCanDelay = view.getContext().getString(R.string.paychange_loan_repayment_repay_fail);
        String result = view.getContext().getString(R.string.paychange_repayment_title);
        // If there is no response or no activity, it returns without showing anything.
        if (payChangeResponse == null || view.getActivity() == null
                || view.getContext() == null) {
            return;
        }
        // Each message getter is given a generic server error string, which it receives as its
        // argument.
        String errorCodeMsg = payChangeResponse.getErrorCodeMsg(view.getContext().getString(PayChangeConstant.SERVER_ERROR_RES_ID));
        String errorCode = payChangeResponse.getErrorCode();
        String causeCodeMsg = payChangeResponse.getCauseCodeMsg(view.getContext()
                .getString(R.string.bankcard_pos_server_error));
        PayChangeCommonUtil.startMultiResultPage(view.getActivity(), new MultiResultInfo(false,
                result, tipCanDelay, errorCodeMsg, errorCode, causeCodeMsg, "",
                view.getBankId6()));
    }

    /**
     * Opens the success page with request code 1113, carrying the transaction id, the amount, the
     * pay type, the stored times and the bank id. The display name depends on the pay type: COIN
     * shows the balance label, MFUND the fund title, and BANKCARD text formatted from extend1 and
     * extend3 plus an icon from extend6. Other types get no name.
     */
    public final void openRepaySuccess(String transactionId, PayTypeInfo payTypeInfo, String repayAmount) {
        LogPayChange.info(TAG, "start queryTradeResult", false);
        Intent liveListLoadSuccess = new SafeIntent(new Intent());
        liveListLoadSuccess.setClass(view.getContext(), RepaymentSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payChangeBundleKeyTransactionId", transactionId);
        bundle.putString("repayAmountBundleKey", repayAmount);
        bundle.putString("repayTypeBundleKey", payTypeInfo.getPayType());
        bundle.putString("repayStartTimeBundleKey", createTime);
        bundle.putString("repayEndTimeBundleKey", finishTime);
        if (TextUtils.equals(payTypeInfo.getPayType(), "COIN")) {
            bundle.putString("repayNameBundleKey", view.getContext()
                    .getResources().getString(R.string.paychange_bank_account_choose_balance_new));
        } else if (TextUtils.equals(payTypeInfo.getPayType(), "MFUND")) {
            bundle.putString("repayNameBundleKey",
                    view.getContext().getResources().getString(R.string.paychange_fund_title));
        } else if (TextUtils.equals(payTypeInfo.getPayType(), "BANKCARD")) {
            bundle.putString("repayNameBundleKey",
                    view.getContext().getResources().getString(R.string.paychange_bank_info,
                            payTypeInfo.getExtend1(), payTypeInfo.getExtend3()));
            bundle.putString("repayIconBundleKey", payTypeInfo.getExtend6());
        } else {
            LogPayChange.info(TAG, "start queryTradeResult getPayType other", false);
        }
        bundle.putString("bankId", view.getBankId6());
        liveListLoadSuccess.putExtras(bundle);
        SafeStartActivityUtil.safeStartActivityForResult(view.getActivity(), liveListLoadSuccess, 1113);
    }
}
