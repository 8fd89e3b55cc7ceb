/*
 * Interprets an account-uniformity check result. It also carries a caller-set flag saying whether
 * the payment code should be refreshed. Success is one code; failure is either of two codes.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside;

import com.alipay.android.phone.inside.api.result.account.CheckAccountUniformityCode;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;

public class AliInsideResponseCheckUniformity
  extends AliInsideResponse
{
  /**
   * Not derived from mResult; it stays false unless setNeedRefreshCode is called.
   */
  private boolean needRefreshCode = false;
  
  public void setNeedRefreshCode(boolean isNeedRefreshCode)
  {
    this.needRefreshCode = isNeedRefreshCode;
  }
  
  public boolean isRefreshCode()
  {
    return this.needRefreshCode;
  }
  
  public boolean isSuccess()
  {
    return BankCardCupUtil.compareCode(this.mResult, CheckAccountUniformityCode.SUCCESS);
  }
  
  public boolean isFail()
  {
    // Both INNER_EX and INCONFORMITY count as failure, so any other non-success code is neither
    // success nor failure.
    return (BankCardCupUtil.compareCode(this.mResult, CheckAccountUniformityCode.INNER_EX)) || (BankCardCupUtil.compareCode(this.mResult, CheckAccountUniformityCode.INCONFORMITY));
  }
}
