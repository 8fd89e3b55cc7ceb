/*
 * Splits a payment type query into two paths. onPaymentTypeError receives a code and a message.
 * onPaymentTypesLoaded receives a code, a SupportPaymentType list and a SwitchLabel.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.callback;

import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.SwitchLabel;

import java.util.List;

public abstract interface QueryHwPayPaymentTypeCallback
{
  public static final int CODE_MINUS_1 = -1;

  public abstract void onPaymentTypeError(int paramInt, String paramString);

  public abstract void onPaymentTypesLoaded(int paramInt, List<SupportPaymentType> paramList,
      SwitchLabel paramSwitchLabel);
}
