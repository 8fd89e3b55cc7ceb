/*
 * Ties an SMS verification screen to a presenter that runs two separate asynchronous steps.
 * requestSmsCode fetches a one-time code for a bank and reports its codeId and outcome.
 * confirmSignApply sends the confirmation and reports success or failure with the full response.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.contract;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanSignConfirmRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanSignConfirmResponse;

public interface LoanSignVerifySmsContract {
	public interface View extends BaseActivityViewInterface {

		/**
		 * On success isError is false and errorMsg is empty; on failure errorMsg holds the server
		 * message, or an empty string if there is none.
		 */
		public void showSmsCodeResult(boolean isError, String errorMsg);//获取到验证码结果

		public void showSmsCodeId(String codeId);//获取到验证码codeId

		public void showConfirmSuccess(CoinLoanSignConfirmResponse response);//验证成功

		public void showConfirmError(CoinLoanSignConfirmResponse response);// 验证失败

	}

	public interface Presenter {

		public void requestSmsCode(String bankId);

		public void confirmSignApply(CoinLoanSignConfirmRequest request);

	}
}
