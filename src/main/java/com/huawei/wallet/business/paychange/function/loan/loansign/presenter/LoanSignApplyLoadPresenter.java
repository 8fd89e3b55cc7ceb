/*
 * Submits a sign-apply request as a task passed to ThreadPoolFactory and routes the outcome to the
 * view. A return code of 0 calls showSignApplySuccess. Anything else, including no response at
 * all, calls showSignApplyError. The view serves twice: its Context builds the service and
 * supplies the fallback strings, and it is also the callback target. It therefore has to stay
 * usable until the task has run.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.presenter;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.loansign.contract.LoanSignApplyLoadContract;
import com.huawei.wallet.business.paychange.function.loan.request.CoinLoanSignApplyRequest;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanSignApplyResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanSignServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class LoanSignApplyLoadPresenter implements LoanSignApplyLoadContract.Presenter {

	public static final String TAG = "LoanSignApplyLoadPresenter";
	/**
	 * This field is public and not final. The task reads it when it runs, not when it is queued,
	 * so replacing it in between redirects the callbacks.
	 */
	public LoanSignApplyLoadContract.View view;

	public LoanSignApplyLoadPresenter(LoanSignApplyLoadContract.View view) {
		this.view = view;
	}

	@Override
	public void signApply(final CoinLoanSignApplyRequest request) {
		ThreadPoolFactory.execute(10010, TAG, "signApply", new WalletRunnable() {
			@Override
			public void run() {
				// A new service is built from the view's context on every call. Its result may be
				// null, which the next check handles.
				CoinLoanSignApplyResponse response = (new CoinLoanSignServiceImpl(view.getContext())).applySign(request);
				// no response is treated as a failure with code -99
				if (null == response) {
					response = new CoinLoanSignApplyResponse();
					response.setReturnCode(-99);
				}
				if (0 == response.getReturnCode()) {
					LogPayChange.info(TAG, "sign apply success", false);
					view.showSignApplySuccess(response);
				} else {
					LogPayChange.info(TAG, "sign apply fail", false);
					// The two messages get localized defaults: bankcard_pos_server_error for the
					// cause and PayChangeConstant.SERVER_ERROR_RES_ID for the error. For the
					// synthetic -99 response these defaults are what the view is likely to show.
					view.showSignApplyError(response.getErrorCode(),
							response.getCauseCodeMsg(view.getContext().getResources().getString(
									R.string.bankcard_pos_server_error)),
							response.getErrorCodeMsg(view.getContext().getResources().getString(
									PayChangeConstant.SERVER_ERROR_RES_ID)));
				}
			}
		});
	}

}
