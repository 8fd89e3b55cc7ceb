/*
 * Callback for the outcome of an invoice pass-list refresh, with the pass type passed as the
 * string argument.
 */
package com.huawei.wallet.pass.common.logic.invoice.logic;

import com.huawei.wallet.pass.common.model.PassInfo;

import java.util.List;

public interface InvoiceTopListListener
{
	public abstract void onError(int i, String s);

	public abstract void onSuccess(List<PassInfo> passList, String s);
}
