/*
 * Router provider named "StandardCardProvider" whose registerActions binds one StandardCardAction
 * under the "StandardCardAction" name.
 */
package com.huawei.wallet.standardcard.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class StandardCardProvider extends WalletProvider
{
	@Override
	public String getName()
	{
		return "StandardCardProvider";
	}
	
	@Override
	public void registerActions()
	{
		registerAction("StandardCardAction", new StandardCardAction());
	}
}
