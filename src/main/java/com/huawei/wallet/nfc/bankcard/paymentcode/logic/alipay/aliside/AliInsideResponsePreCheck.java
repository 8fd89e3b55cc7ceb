/*
 * Interprets an Alipay pre-check result. It can seed itself with a failed result and never asks
 * for a retry.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside;

import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.code.PreCheckCode;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;

public class AliInsideResponsePreCheck
  extends AliInsideResponse
{
  public boolean isSuccess()
  {
    return BankCardCupUtil.compareCode(this.mResult, PreCheckCode.SUCCESS);
  }
  
  /**
   * Stores a FAILED result with empty text, so isSuccess reports false until a real result is set.
   */
  public void setDefaultResult()
  {
    setResult(new OperationResult(PreCheckCode.FAILED, ""));
  }
  
  public boolean isRetry()
  {
    return false;
  }
}
