/*
 * Classifies an Alipay account-logout result into success, failure or retry by matching it against
 * one AccountLogoutCode each.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside;

import com.alipay.android.phone.inside.api.result.account.AccountLogoutCode;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;

public class AliInsideResponseLoginOut
  extends AliInsideResponse
{
  public boolean isSuccess()
  {
    return BankCardCupUtil.compareCode(this.mResult, AccountLogoutCode.SUCCESS);
  }
  
  /**
   * A TIMEOUT counts as final failure, while the FAILED code below is treated as retryable.
   */
  public boolean isFail()
  {
    return BankCardCupUtil.compareCode(this.mResult, AccountLogoutCode.TIMEOUT);
  }
  
  public boolean isRetry()
  {
    return BankCardCupUtil.compareCode(this.mResult, AccountLogoutCode.FAILED);
  }
}
