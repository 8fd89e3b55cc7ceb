/*
 * Defines the operations an alert-dialog wrapper exposes: text setters for title, subtitle,
 * message and positive button, cancel behaviour, and show, dismiss and cancel calls.
 */
package com.huawei.nfc.carrera.ui.dialog;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;

public abstract interface ICustomAlertDialog
{
  public abstract void cancel();
  
  public abstract void dismiss();
  
  /**
   * Gives callers the underlying dialog for settings this interface does not cover.
   */
  public abstract HwDialogInterface getDialog();
  
  public abstract void setCancelable(boolean cancelable);
  
  public abstract void setCanceledOnTouchOutside(boolean cancel);
  
  public abstract void setMessage(String message);
  
  public abstract void setPositiveButtonText(String text);
  
  public abstract void setSubtitle(String subtitle);
  
  public abstract void setTitle(String title);
  
  public abstract void show();
}
