/*
 * Extends InitCUPCardOperatorCallback with one further method, which delivers a result code
 * together with a HianalyticsSceneInfo object.
 */
package com.huawei.nfc.carrera.logic.cardoperate.response;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;

public interface InitCupSceneInfoCallback
  extends InitCUPCardOperatorCallback
{
  public abstract void onSceneInfoResult(int paramInt, HianalyticsSceneInfo paramHianalyticsSceneInfo);
}
