/*
 * Router action that gives callers the shared StandardCardManager: invoke returns that singleton
 * under the "StandardCardManager" key, and isAsync reports that the action runs synchronously.
 */
package com.huawei.wallet.standardcard.router;

import android.content.Context;

import com.huawei.wallet.commonbase.router.WalletAction;
import com.huawei.wallet.commonbase.router.WalletActionRequest;
import com.huawei.wallet.commonbase.router.WalletActionResult;

public class StandardCardAction implements WalletAction
{
	@Override
	public boolean isAsync(Context context, WalletActionRequest request)
    {
    	return false;	
    }
	
	@Override
	public WalletActionResult invoke (Context context, WalletActionRequest request)
    {
        WalletActionResult result = new WalletActionResult();
        result.putData("StandardCardManager", StandardCardManager.getInstance());
        return result;
    }
}
