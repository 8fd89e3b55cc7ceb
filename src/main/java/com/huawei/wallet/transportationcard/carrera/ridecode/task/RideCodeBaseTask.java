/*
 * Base for the ride code tasks: run logs the start and end around execute, tagging the logs with
 * the subclass's simple name, and everything runs on whichever thread runs the task.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.task;

import com.huawei.wallet.commonbase.log.LogC;

public abstract class RideCodeBaseTask
  implements Runnable
{
  @Override
  public void run()
  {
    LogC.i(getTaskName(), getTaskName() + " is run");
    execute();
    LogC.i(getTaskName(), getTaskName() + " is end");
  }
  
  protected abstract void execute();
  
  protected String getTaskName()
  {
    return getClass().getSimpleName();
  }
}
