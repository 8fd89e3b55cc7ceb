/*
 * Fetches the loan product list for the view's bank as a task passed to ThreadPoolFactory. It
 * hands either the products or the failed response back to the view. The request carries only the
 * bank id from getBankId6, and the service is rebuilt from the view's context on each call. A
 * return code of 0 is success. A missing response becomes one with code -99, so the failure path
 * runs and showLoanProductError still gets a non-null object.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.presenter;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.loan.loansign.contract.LoanSignIntroduceContract;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;
import com.huawei.wallet.business.paychange.function.loan.service.CoinLoanServiceImpl;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class LoanSignIntroducePresenter implements LoanSignIntroduceContract.Presenter {


	public static final String TAG = "LoanSignIntroducePresenter";
	public LoanSignIntroduceContract.View view;

	public LoanSignIntroducePresenter(LoanSignIntroduceContract.View view) {
		this.view = view;
	}

	@Override
	public void queryLoanProducts() {
		// This presenter passes a plain Runnable, while the other presenters here pass
		// WalletRunnable.
		ThreadPoolFactory.execute(10010, TAG, "loanProductQuery", new Runnable() {
			@Override
			public void run() {
				CoinCommonRequest request = new CoinCommonRequest();
				// The bank id is read when the task runs, not when queryLoanProducts is called.
				request.setBankId(view.getBankId6());
				CoinLoanProductResponse response = (new CoinLoanServiceImpl(view.getContext())).queryProduct(request);
				if (null == response) {
					LogPayChange.debug(TAG, "CoinLoanRepayRepayAmountResponse is null.", false);
					response = new CoinLoanProductResponse();
					response.returnCode = -99;
				}
				if (0 == response.returnCode) {
					LogPayChange.info(TAG, "coinLoanProductQuery success.", false);
					// Only the product list reaches the view on success; the rest of the response
					// is dropped.
					view.showLoanProducts(response.getLoanProducts());
				} else {
					view.showLoanProductError(response);
					LogPayChange.info(TAG, "coinLoanProductQuery fail.", false);
				}
			}
		});

	}


}
