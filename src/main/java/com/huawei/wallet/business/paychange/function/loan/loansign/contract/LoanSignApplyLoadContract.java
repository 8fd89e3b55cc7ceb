/*
 * Defines the contract between a sign-apply screen and its presenter. The presenter's signApply
 * takes a request. The view then receives either the success response or three error strings.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.contract;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanSignApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanSignApplyResponse;

public interface LoanSignApplyLoadContract {
	public interface View extends BaseActivityViewInterface {
		public void showSignApplySuccess(CoinLoanSignApplyResponse response);

		/**
		 * LoanSignApplyLoadPresenter builds causeMsg and errorMsg from the response, passing
		 * localized server-error strings as the defaults.
		 */
		public void showSignApplyError(String errorCode, String causeMsg, String errorMsg);

	}

	public interface Presenter {
		public void signApply(CoinLoanSignApplyRequest request);

	}
}
