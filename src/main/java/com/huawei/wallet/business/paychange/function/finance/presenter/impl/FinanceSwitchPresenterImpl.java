/*
 * Runs the fund switch flow: listing funds, submitting an encrypted switch request, and routing
 * the outcome to result pages. showSwitchError(int, String) queries either the whole list
 * (queryType 0, flag "2") or one product (flag "1"). switchFund encrypts the password, sends the
 * request and passes the response to handleSwitchResponse. On success, that method starts a
 * TimeOutUtil wait keyed by the transaction id whose callback leads to handleSwitchResult.
 * confirmSwitch fetches a fund date and hands its start date to view.onSwitchError. Network calls
 * run in thread pool tasks, and the view supplies the bank id and the host activity.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.MultiResultInfo;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeErrorCodeUtil;
import com.huawei.wallet.business.paychange.base.util.TimeOutUtil;
import com.huawei.wallet.business.paychange.base.view.TimeOutActivity;
import com.huawei.wallet.business.paychange.function.finance.presenter.IFinanceSwitchPresenter;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceFundDateResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.FinanceSwitchResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceListResponse;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceFundDateRequest;
import com.huawei.wallet.business.paychange.function.finance.request.FinanceSwitchRequest;
import com.huawei.wallet.business.paychange.function.finance.request.QueryFinanceListRequest;
import com.huawei.wallet.business.paychange.function.finance.service.PayChangeFinanceServiceImp;
import com.huawei.wallet.business.paychange.function.finance.ui.IFinanceContractView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class FinanceSwitchPresenterImpl implements IFinanceSwitchPresenter {
    public static final String TAG = "FinanceSwitchPresenterImpl";

    public static final String QUERY_FLAG_LIST = "2";

    /**
     * Supplies the bank id for every request and report, the host activity for result pages, and
     * the list and tab callbacks. Tasks that start with a null view stop before making any
     * request.
     */
    public IFinanceContractView.IFinanceListSwitchView view;

    public Context context;

    public FinanceSwitchPresenterImpl(IFinanceContractView.IFinanceListSwitchView iFinanceListSwitchView, Context context) {
        this.view = iFinanceListSwitchView;
        this.context = context;
    }

    /**
     * Queries the fund list in a background task. queryType 0 fetches the full list with flag "2"
     * and ends in handleFinanceList, and any other value fetches only productId with flag "1" and
     * ends in showLoanList.
     */
    @Override
    public void showSwitchError(final int queryType, final String productId) {
        ThreadPoolFactory
                .executeByType(10010, TAG, "queryFinanceList", new WalletRunnable() {
                    @Override
                    public void run() {
                        if (null == view) {
                            LogPayChange.logDebug(TAG, "iFinanceListSwitchView is null.", false);
                            return;
                        }
                        // In this branch no product id is set, so the query depends only on the
                        // device, the flag and the bank.
                        if (queryType == 0) {
                            QueryFinanceListRequest financeListRequest = new QueryFinanceListRequest();
                            financeListRequest.setDeviceId(PhoneDeviceUtil.getUdid(context));
                            financeListRequest.setQueryFlag("2");
                            financeListRequest.setBankId(view.getBankId6());
                            QueryFinanceListResponse response = PayChangeFinanceServiceImp
                                    .getInstance(context).queryFinanceList(financeListRequest);
                            handleFinanceList(response);
                            reportQueryResult(response);
                        } else {
                            QueryFinanceListRequest financeListRequest = new QueryFinanceListRequest();
                            financeListRequest.setDeviceId(PhoneDeviceUtil.getUdid(context));
                            financeListRequest.setProductId(productId);
                            financeListRequest.setBankId(view.getBankId6());
                            financeListRequest.setQueryFlag("1");
                            QueryFinanceListResponse response = PayChangeFinanceServiceImp
                                    .getInstance(context).queryFinanceList(financeListRequest);
                            // A null response skips the view update, and a non-zero code only
                            // logs. In both cases the view receives no callback.
                            if (null != response)
                                if (response.getReturnCode() == 0) {
                                    if (!response.getmFundInfos().isEmpty()) {
                                        view.showLoanList(response.getmFundInfos());
                                    } else {
                                        LogPayChange.logWarn(TAG, "get finance success but list is empty", false);
                                    }
                                } else {
                                    LogPayChange.logWarn(TAG, "get finance failed", false);
                                }
                            // Called outside the null check because reportQueryResult checks for
                            // null itself.
                            reportQueryResult(response);
                        }
                    }
                });
    }

    /**
     * Submits a fund switch for the given MFundInfo in a background task, authenticated by pass.
     * The response goes to handleSwitchResponse, which decides between the async wait and the
     * error page.
     */
    @Override
    public void switchFund(final MFundInfo switchHASHMap, final String pass, final int passType) {
        ThreadPoolFactory
                .executeByType(10010, TAG, "changeFinance", new WalletRunnable() {
                    @Override
                    public void run() {
                        if (null == view) {
                            LogPayChange.logDebug(TAG, "iFinanceListSwitchView is null.", false);
                            return;
                        }
                        // Random AES material, wrapped by EncryptionUtil before it is sent
                        String ciphertextKey = AES.generateIv();
                        String key = AES.generateKey();
                        // The key and IV are generated fresh on every call and wrapped together as
                        // "0-AES-<key>:<iv>" before being placed in the request as the AES key.
                        String encyKey = EncryptionUtil.encryptKeyInfo(
                                "0-AES-" + key + ":" + ciphertextKey);
                        String mBankId6;
                        // Only pass type 0 is encrypted, other types are sent as given
                        if (passType == 0) {
                            // Encrypts pass with AES/CBC/PKCS5Padding using the same key and IV
                            // that went into encyKey. The two values must therefore come from the
                            // same call.
                            mBankId6 = AES.encrypt(pass, key, ciphertextKey, "AES/CBC/PKCS5Padding");
                        } else {
                            mBankId6 = pass;
                        }
                        FinanceSwitchRequest financeSwitchRequest = new FinanceSwitchRequest();
                        financeSwitchRequest.setFundId(switchHASHMap.getFundId());
                        financeSwitchRequest.setProductId(switchHASHMap.getProductId());
                        financeSwitchRequest.setAesKey(encyKey);
                        financeSwitchRequest.setHuaweiRsaIndex("0");
                        // The numeric passType is turned into the request's pass type value
                        // through FINGER_TYPE_MAP_READONLY.
                        financeSwitchRequest.setClientPassType(PayChangeConstant.FINGER_TYPE_MAP_READONLY
                                .get(Integer.valueOf(passType)));
                        financeSwitchRequest.setClientPass(mBankId6);
                        financeSwitchRequest.setDeviceId(PhoneDeviceUtil.getUdid(context));
                        financeSwitchRequest.setBankId(view.getBankId6());
                        String locationInfo = PayChangeCommonUtil
                                .getLocationInfo(context);
                        // Builds the risk info from the context, the literal "unknow", the current
                        // location info and "0", and attaches it to the request.
                        PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(context, "unknow",
                                locationInfo, "0");
                        financeSwitchRequest.setRiskInfo(riskInfo);
                        FinanceSwitchResponse financeSwitchResponse =
                                PayChangeFinanceServiceImp.getInstance(context)
                                        .switchFinance(financeSwitchRequest);
                        handleSwitchResponse(financeSwitchResponse);
                    }
                });
    }

    /**
     * Queries the fund date with flag "2" and no trade time. On return code 0 it calls
     * view.onSwitchError(0, startDate); any other code is only logged.
     */
    @Override
    public void confirmSwitch() {
        ThreadPoolFactory
                .executeByType(10010, TAG, "queryFinanceDate", new Runnable() {
                    @Override
                    public void run() {
                        String deviceId = PhoneDeviceUtil.getUdid(context);
                        FinanceFundDateRequest financeFundDateRequest = new FinanceFundDateRequest();
                        financeFundDateRequest.setDeviceId(deviceId);
                        financeFundDateRequest.setQueryFlag("2");
                        FinanceFundDateResponse response = PayChangeFinanceServiceImp
                                .getInstance(context).queryFundDate(financeFundDateRequest);
                        // As with the bill detail query, a null response becomes a stub with
                        // returnCode -99 so the check below treats it as a failure.
                        if (null == response) {
                            LogPayChange.logDebug(TAG, "queryFinanceDate response is null.", false);
                            response = new FinanceFundDateResponse();
                            response.returnCode = -99;
                        }
                        if (response.getReturnCode() == 0) {
                            LogPayChange.logWarn(TAG, "queryFinanceDate success.", false);
                            view.onSwitchError(0, response.getStartDate());
                        } else {
                            LogPayChange.logWarn(TAG, "queryFinanceDate fail.", false);
                        }
                    }
                });
    }

    /**
     * A null response does nothing. Code 0 starts a TimeOutUtil wait keyed by the transaction id,
     * with the bank id as the scene id, and its callback feeds handleSwitchResult. Any other code
     * opens the error page, passing the cause-code message as the second argument and the
     * error-code message as the third, which is the causeMsg slot.
     */
    public final void handleSwitchResponse(FinanceSwitchResponse response) {
        if (null != response)
            if ((response.getReturnCode() == 0)) {
                TimeOutUtil timeOutUtil = new TimeOutUtil();
                timeOutUtil.setSceneId(this.view.getBankId6());
                timeOutUtil.startWithNewCallBack(context, response
                                .getTransactionId(),
                        (retCode, errorCode, callbackMessage, errorMsg) -> {
                            handleSwitchResult(retCode, errorCode, callbackMessage, errorMsg);
                        });
            } else {
                showSwitchError(response.getErrorCode(), response.getCauseCodeMsg(
                        null), response.getErrorCodeMsg(null));
                LogPayChange.logWarn(TAG, "get finance list failed", false);
            }
    }

    /**
     * Shows the failure result page on the host activity. The activity must be a BaseActivity or
     * null, and null returns without showing anything.
     */
    public final void showSwitchError(String errorCode, String nbErrorMsg, String causeMsg) {
        LogPayChange.logWarn(TAG, " " + errorCode, false);
        BaseActivity baseActivity = (BaseActivity) this.view.getActivity();
        if (null == baseActivity) {
            return;
        }
        // When no cause message is given, the error code is mapped to a string resource. For
        // example, the FAIL path with an empty callbackMessage ends up here.
        if (TextUtils.isEmpty(causeMsg)) {
            Integer integer = PayChangeErrorCodeUtil.getInstance().mapErrorCode(errorCode);
            causeMsg = this.context.getString(integer.intValue());
        }
        String titleMsg = baseActivity.getString(R.string.paychange_finance_switch_failed);
        String bigHeading = baseActivity.getString(R.string.paychange_finance_switch_button);
        // Progress is cancelled before the result page opens, so the spinner does not stay on the
        // activity underneath.
        baseActivity.cancelProgress();
        // The false flag marks the page as a failure. The view's bank id is attached alongside the
        // error code and both messages.
        MultiResultInfo multiResultInfo = new MultiResultInfo(false, bigHeading, titleMsg, causeMsg, errorCode, nbErrorMsg, "", this.view
                .getBankId6());
        PayChangeCommonUtil.startMultiResultPage(baseActivity, multiResultInfo);
    }

    /**
     * Shows the full fund list only for return code 0 with a non-empty list. An empty list and a
     * non-zero code are only logged, and a null response is ignored.
     */
    public final void handleFinanceList(QueryFinanceListResponse response) {
        if (null != response)
            if ((response.getReturnCode() == 0)) {
                if (!response.getmFundInfos().isEmpty()) {
                    this.view.showFundList(response.getmFundInfos());
                } else {
                    LogPayChange.logWarn(TAG, "get finance list success but list is empty", false);
                }
            } else {
                LogPayChange.logWarn(TAG, "get finance list failed", false);
            }
    }

    /**
     * Handles the four outcomes of the switch wait. "SUCCESS" opens a success page with
     * callbackMessage and moves the view to tab 0. "FAIL" opens the error page with
     * callbackMessage as the cause. "PROCESS" opens the pending screen. Any other value is only
     * logged.
     */
    public final void handleSwitchResult(String retCode, String errorCode, String callbackMessage, String errorMsg) {
        if (retCode.equals("SUCCESS")) {
            LogPayChange.logWarn(TAG, "finance switch success", false);
            PayChangeCommonUtil.startResultPageWithState(this.view.getActivity(), true, this.context
                            .getString(R.string.paychange_finance_switch_button), this.context
                            .getResources()
                            .getString(R.string.paychange_finance_switch_success),
                    callbackMessage);
            this.view.switchTab(0);
        } else if (retCode.equals("FAIL")) {
            LogPayChange.logWarn(TAG, "finance switch failed", false);
            showSwitchError(errorCode, errorMsg, callbackMessage);
        } else if (retCode.equals("PROCESS")) {
            LogPayChange.logWarn(TAG, "finance switch process", false);
            // getActivity must return a BaseActivity or null, because any other type would make
            // the cast throw.
            BaseReportFragmentActivity baseActivity = (BaseActivity) this.view.getActivity();
            if (null == baseActivity) {
                return;
            }
            baseActivity.cancelProgress();
            // Passes the switch title and the waiting text to TimeOutActivity under the keys it
            // reads as head and result.
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this.context, TimeOutActivity.class);
            intent.putExtra("timeoutBundleKeyHead", this.context
                    .getString(R.string.paychange_finance_switch_button));
            intent.putExtra("timeoutBundleKeyResult", this.context
                    .getString(R.string.paychange_transfer_success_waiting));
            // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the stored
            // context, which Android requires when that context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(this.context, intent);
        } else {
            LogPayChange.logWarn(TAG, "switch finance failed default error", false);
        }
    }

    /**
     * Records the list query under the "Wallet_paychange_013"/"Wallet_paychange_013002" scene. It
     * follows the same pattern as the detail list report: return code, description and error code,
     * with "" for success and "-1" otherwise.
     */
    public final void reportQueryResult(QueryFinanceListResponse response) {
        if (null != response) {
            PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_013", "Wallet_paychange_013002");
            sceneInfo.setBankId(this.view.getBankId6());
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(response
                    .getReturnCode()), response.getResultDesc(), response.getErrorCode(),
                    response.getReturnCode() == 0 ? "" : "-1");
        }
    }
}
