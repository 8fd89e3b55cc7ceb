/*
 * Declares an empty View interface extending the activity view base and an empty Presenter
 * interface; neither adds any methods.
 */
package com.huawei.wallet.business.paychange.function.loan.loansign.contract;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

public interface LoanSignApplyContract {
	public interface View extends BaseActivityViewInterface {

	}

	public interface Presenter {

	}
}
