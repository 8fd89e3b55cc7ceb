/*
 * Function-set query response. The base response carries the return and error codes, and this
 * class adds the per-bank list, which callers treat as possibly null or empty.
 */
package com.huawei.wallet.business.huaweicard.function.multibank.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.multibank.model.BankFunctionSetInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class BankFunctionSetQueryResponse extends HuaweiCardBaseResponse {

	private List<BankFunctionSetInfo> bankFunctionSetInfos;

	public List<BankFunctionSetInfo> getBankFunctionSetInfos() {
		return bankFunctionSetInfos;
	}

	public void setBankFunctionSetInfos(List<BankFunctionSetInfo> bankFunctionSetInfos) {
		this.bankFunctionSetInfos = bankFunctionSetInfos;
	}
}
