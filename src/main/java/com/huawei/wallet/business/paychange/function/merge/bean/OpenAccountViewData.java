/*
 * Mutable holder that groups the open-account screen's activity, its information and
 * loan-information views, and the user's form state: an account name, loan and agreement
 * acceptance flags, and a sign source. Every field is public and also has a plain getter and
 * setter, so callers may use either path. Nothing here is validated or copied.
 */
package com.huawei.wallet.business.paychange.function.merge.bean;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.paychange.function.merge.ui.MergeOpenAccountActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.view.OpenAccountInformationView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.OpenAccountLoanInformationView;

public class OpenAccountViewData {
	/**
	 * view
	 */
	public OpenAccountInformationView informationView;
	public OpenAccountLoanInformationView loanInformationView;
	
	/**
	 * Holds a direct reference to the activity for as long as this object is reachable.
	 */
	public MergeOpenAccountActivity activity;
	
	public String accountName;
	/**
	 * Both acceptance flags start false until a setter or a direct assignment changes them.
	 */
	public boolean loanAccepted;
	public boolean agreementAccepted;
	
	/**
	 * Starts as UNKNOWN, so getSignSource returns null only if null is assigned explicitly.
	 */
	public CoinConstants.SignSource signSource = CoinConstants.SignSource.UNKNOWN;
	
	public String getAccountName() {
		return accountName;
	}
	
	public MergeOpenAccountActivity getActivity() {
		return activity;
	}
	
	public OpenAccountInformationView getInformationView() {
		return informationView;
	}
	
	public OpenAccountLoanInformationView getLoanInformationView() {
		return loanInformationView;
	}
	
	public CoinConstants.SignSource getSignSource() {
		return signSource;
	}
	
	public boolean isLoanAccepted() {
		return loanAccepted;
	}
	
	public boolean isAgreementAccepted() {
		return  agreementAccepted;
	}
	
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	public void setLoanAccepted(boolean loanAccepted) {
		this.loanAccepted = loanAccepted;
	}
	
	public void setAgreementAccepted(boolean agreementAccepted) {
		this.agreementAccepted = agreementAccepted;
	}
	
	public void setActivity(MergeOpenAccountActivity activity) {
		this.activity = activity;
	}
	
	public void setInformationView(OpenAccountInformationView informationView) {
		this.informationView = informationView;
	}
	
	public void setLoanInformationView(OpenAccountLoanInformationView loanInformationView) {
		this.loanInformationView = loanInformationView;
	}
	
	public void setSignSource(CoinConstants.SignSource signSource) {
		this.signSource = signSource;
	}
	
}
