/*
 * Defines a dialog that shows a message plus a progress value that callers update while it is
 * visible.
 */
package com.huawei.nfc.carrera.ui.dialog;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;

public abstract interface ICustomProgressBarDialog
{
  public abstract void dismiss();
  
  public abstract HwDialogInterface getDialog();
  
  public abstract void setMessage(String message);
  
  public abstract void show();
  
  public abstract void updateProgress(int progress);
}
