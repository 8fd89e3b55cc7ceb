/*
 * Declares CUP card operations for an operation type and AID, in a plain form and an Async-named
 * form, each reporting through a CUPOperationListener, plus calls to register and unregister
 * listeners keyed by operation type and AID.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.api;

import com.huawei.nfc.carrera.logic.cardoperate.response.CUPOperationListener;

public interface CUPCardOperatorApi
{
  void processCardOperation(String paramString1, String paramString2, CUPOperationListener paramCUPOperationListener);
  
  void processCardOperationAsync(String paramString1, String paramString2, CUPOperationListener paramCUPOperationListener);

  void registerOperationListener(String operationType, String aid, CUPOperationListener listener);

  void unregisterOperationListener(String operationType, String aid, CUPOperationListener listener);
}
