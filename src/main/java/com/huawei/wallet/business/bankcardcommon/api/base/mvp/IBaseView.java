/*
 * Lists the calls a presenter may make on its screen: get a Context, show a toast from text or
 * from a resource id, close the screen, and query multi-window mode.
 */
package com.huawei.wallet.business.bankcardcommon.api.base.mvp;

import android.content.Context;

public interface IBaseView
{
  Context getContext();
  
  void showToastRes(int paramInt1, int paramInt2);
  
  void showToast(String paramString, int paramInt);
  
  void closeView();
  
  boolean isInMultiWindowMode();
}
