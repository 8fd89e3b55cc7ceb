/*
 * Listener for payment-code server events; PaymentCodeServer calls each method on the UI thread
 * for every registered listener.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.base;

public abstract interface PaymentCodeServerCallback
{
  public abstract void onPayJumpbyActionComplete(PaymentCodeResponse response);
  
  public abstract void onPaycodeDoauthLicense();
  
  public abstract void onPaycodePayComplete(PaymentCodeResponse response);
  
  public abstract void onPaycodeRequestComplete(PaymentCodeResponse response);
}
