/*
 * Declares the access-card operations: issue, edit, uninstall, initialize from a list of TA card
 * entries, and eSE setup. Each returns nothing and reports its outcome through the callback passed
 * as its last argument. Uninstall and initialize share the NullifyCardResultCallback type, so one
 * result handler can serve both.
 */
package com.huawei.wallet.accesscard.api;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.accesscard.logic.callback.EditAccessCallback;
import com.huawei.wallet.accesscard.logic.callback.InitEseResultCallback;
import com.huawei.wallet.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.accesscard.logic.callback.OpenAccessCallback;

import java.util.List;

public abstract interface AccessCardOperateLogicApi
{
  public abstract void editAccessCard(String paramString1, String paramString2, String paramString3, EditAccessCallback paramEditAccessCallback);
  
  public abstract void initAccessCard(List<TACardInfo> paramList, NullifyCardResultCallback paramNullifyCardResultCallback);
  
  public abstract void initEseInfo(InitEseResultCallback paramInitEseResultCallback);
  
  public abstract void issueAccessCard(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, OpenAccessCallback paramOpenAccessCallback);
  
  public abstract void uninstallAccessCard(String paramString1, String paramString2, NullifyCardResultCallback paramNullifyCardResultCallback);
}
