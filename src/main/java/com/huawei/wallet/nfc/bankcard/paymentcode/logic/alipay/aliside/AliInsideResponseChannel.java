/*
 * Reads the result of an Alipay inside switch-channel call as success or failure by comparing its
 * code with SwitchChannelCode values.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside;

import com.alipay.android.phone.inside.api.result.code.SwitchChannelCode;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;

public class AliInsideResponseChannel
  extends AliInsideResponse
{
  public boolean isSuccess()
  {
    return BankCardCupUtil.compareCode(this.mResult, SwitchChannelCode.SUCCESS);
  }
  
  /**
   * Compares the raw code values directly, so a result whose code is neither SUCCESS nor FAILED
   * counts as neither success nor failure.
   */
  public boolean isFail()
  {
    return this.mResult.getCode().getValue().equals(SwitchChannelCode.FAILED.getValue());
  }
}
