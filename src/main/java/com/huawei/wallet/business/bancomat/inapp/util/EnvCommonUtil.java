/*
 * Reports whether HMS Core is available, counting only a result code of 0 from the availability
 * check as available.
 */
package com.huawei.wallet.business.bancomat.inapp.util;

import android.content.Context;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class EnvCommonUtil
{
  public static boolean isHmsCoreAvailable()
  {
    Context context = BaseCommonContext.getContext();
    return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0;
  }
}
