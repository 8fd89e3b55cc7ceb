/*
 * Declares the single sign-verification call a pay presenter offers its caller.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.presenter;

public abstract interface IThirdWapPayInterface
{
  public abstract void verifySign(String sourceContent, String signData);
}
