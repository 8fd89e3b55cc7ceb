/*
 * Passes every event, unchanged, to the AidlMerchantOpenImp instance built from the application
 * context that BaseCommonContext holds.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.cupaidl.AidlMerchantOpenImp;

public class CupAidlServiceEventListener
  implements IEventListener
{
  @Override
  public void onEventCallBack(IEventType eventType, Object data)
  {
    AidlMerchantOpenImp.getInstance(BaseCommonContext.getInstance().getContext()).onEventCallBack(eventType, data);
  }
}
