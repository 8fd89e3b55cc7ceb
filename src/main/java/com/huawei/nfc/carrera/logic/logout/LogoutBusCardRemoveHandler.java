/*
 * Defers a remove status to a callback through an Android Handler: removeCard wraps the int in a
 * Task and posts it, and the Task later calls onRemove with it, ignoring the returned int.
 */
package com.huawei.nfc.carrera.logic.logout;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.logout.callback.LogoutBusCardRemoveCallBack;

public class LogoutBusCardRemoveHandler
{
  public LogoutBusCardRemoveCallBack callBack;
  public Handler handler;

  public LogoutBusCardRemoveHandler(Handler paramHandler, LogoutBusCardRemoveCallBack paramLogoutBusCardRemoveCallBack)
  {
    this.callBack = paramLogoutBusCardRemoveCallBack;
    this.handler = paramHandler;
  }

  public static LogoutBusCardRemoveCallBack getCallBack(LogoutBusCardRemoveHandler paramHandler)
  {
    return paramHandler.callBack;
  }

  public void removeCard(int paramInt)
  {
    LogoutBusCardRemoveHandler.Task localTask = new LogoutBusCardRemoveHandler.Task(paramInt);
    // onRemove runs later on the Handler's thread, not the caller's; a null handler throws here.
    this.handler.post(localTask);
  }

  public class Task
    implements Runnable
  {
    public int status;

    public Task(int status)
    {
      this.status = status;
    }

    @Override
    public void run()
    {
      // A null callback makes the Task a no-op.
      if (LogoutBusCardRemoveHandler.getCallBack(LogoutBusCardRemoveHandler.this) != null)
        LogoutBusCardRemoveHandler.getCallBack(LogoutBusCardRemoveHandler.this).onRemove(this.status);
    }
  }
}
