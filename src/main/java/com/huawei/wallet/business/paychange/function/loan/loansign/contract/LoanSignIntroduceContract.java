/*
 * Connects a screen that lists loan products with a presenter that fetches them. queryLoanProducts
 * takes no argument. The result comes back either as the product list in showLoanProducts or as
 * the whole failed response in showLoanProductError.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.contract;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.loan.model.LoanProductInfo;
import com.huawei.wallet.business.paychange.function.loan.response.CoinLoanProductResponse;

import java.util.List;

public interface LoanSignIntroduceContract {
	/**
	 * LoanSignIntroducePresenter calls getBankId6 and getContext on this view.
	 */
	public interface View extends MultiBaseViewInterface {
		public void showLoanProducts(List<LoanProductInfo> loanProducts);

		public void showLoanProductError(CoinLoanProductResponse response);

	}

	public interface Presenter {

		public void queryLoanProducts();

	}
}
