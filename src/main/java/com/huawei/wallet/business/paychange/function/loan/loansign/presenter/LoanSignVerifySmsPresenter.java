/*
 * Drives the SMS step of loan signing. requestSmsCode asks the common service for a one-time code
 * for a bank. confirmSignApply submits a confirmation request through the loan sign service. Each
 * runs as its own task, builds a fresh service from the view's context, turns a missing response
 * into return code -99, and treats only code 0 as success. The presenter keeps no state besides
 * the view, so it does not link the two calls itself. The codeId reported through showSmsCodeId
 * stays with the view.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.presenter;

import com.huawei.pay.util.safetydetect.SafetyDetectMgr;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.base.common.MultiPayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.service.CommonServiceImp;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.loan.loansign.contract.LoanSignVerifySmsContract;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanSignConfirmRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanSignConfirmResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanSignServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class LoanSignVerifySmsPresenter implements LoanSignVerifySmsContract.Presenter {

	public static final String TAG = "LoanSignVerifySmsPresenter";
	/**
	 * This field is final, unlike in the other presenters, so every task calls back the view given
	 * to the constructor.
	 */
	public final LoanSignVerifySmsContract.View view;

	public LoanSignVerifySmsPresenter(LoanSignVerifySmsContract.View view) {
		this.view = view;
	}

	@Override
	public void confirmSignApply(final CoinLoanSignConfirmRequest request) {
		ThreadPoolFactory.execute(10010, TAG, "signApplyConfirm", new WalletRunnable() {
			@Override
			public void run() {
				// attach the risk token only when one is available
				String riskToken = SafetyDetectMgr.getInstance().getRiskTokenSync();
				// The token is fetched synchronously inside the task, so the confirm call waits
				// for it. Without a token, the request keeps whatever risk token it already
				// carried.
				if (!StringUtil.isEmpty(riskToken, false)) {
					request.getRiskInfo().setRiskToken(riskToken);
				}
				CoinLoanSignConfirmResponse response = (new CoinLoanSignServiceImpl(view.getContext())).confirmSign(
						request);
				// This is the same -99 substitution as in requestSmsCode, so showConfirmError
				// always receives a non-null response.
				if (null == response) {
					response = new CoinLoanSignConfirmResponse();
					response.returnCode = -99;
				}
				if (0 == response.getReturnCode()) {
					LogPayChange.info(TAG, "signApply confirm success", false);
					view.showConfirmSuccess(response);
				} else {
					LogPayChange.info(TAG, "signApply confirm fail", false);
					view.showConfirmError(response);
				}
			}
		});
	}

	@Override
	public void requestSmsCode(final String bankId) {
		ThreadPoolFactory.execute(10010, TAG, "getSmsCode", new WalletRunnable() {
			@Override
			public void run() {
				// Risk info is built fresh for every code request from the current location. The
				// "unknow" and "0" arguments are passed as they stand.
				String locationInfo = PayChangeCommonUtil.getLocationInfo(view.getContext());
				PayChangeRiskInfo riskInfo = new PayChangeRiskInfo(view.getContext(), "unknow", locationInfo, "0");
				GetCodeRequest request = new GetCodeRequest();
				request.setRiskInfo(riskInfo);
				request.setBankId(bankId);
				request.setDeviceId(PhoneDeviceUtil.getUdid(view.getContext()));
				// The mobile number is looked up for this bankId from MultiPayChangeAccountManage
				// rather than supplied by the view.
				request.setMobileNo(MultiPayChangeAccountManage.getInstance().getAccountMobile(bankId));
				request.setCodeType(CoinConstants.OtpType.LOAN_SIGN);
				GetCodeResponse response = new CommonServiceImp(view.getContext()).applyOtpCode(request);
				if (null == response) {
					response = new GetCodeResponse();
					response.returnCode = -99;
				}
				if (0 == response.getReturnCode()) {
					LogPayChange.info(TAG, "get sms code success", false);
					// The codeId is delivered before the result callback, so the view already
					// holds it when it sees isError false.
					view.showSmsCodeId(response.getCodeId());
					view.showSmsCodeResult(false, "");
				} else {
					LogPayChange.info(TAG, "get sms code fail", false);
					// The error message defaults to an empty string, whereas the sign-apply
					// presenter supplies a localized fallback.
					view.showSmsCodeResult(true, response.getErrorCodeMsg(""));
				}
			}
		});
	}

}
