/*
 * Abstract base that stores a refresh task's name, its type and the app context, and leaves the
 * card-list and refresh checks to subclasses; priority defaults to zero and the display name is
 * the task name.
 */
package com.huawei.wallet.business.financialcommon.api.refresh.task;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.refresh.inter.RefreshTaskApi;
import com.huawei.wallet.logic.down.BaseCommonContext;

public abstract class BaseRefreshTask implements RefreshTaskApi
{
  public String taskName;
  
  public int taskType;
  
  public Context context;
  
  public BaseRefreshTask(String taskName, int taskType)
  {
    this.taskName = taskName;
    this.taskType = taskType;
    // The context is read once here and the field is not updated afterwards.
    this.context = BaseCommonContext.getContext();
  }
  
  @Override
  public int getTaskType()
  {
    return this.taskType;
  }
  
  @Override
  public String getTaskName()
  {
    return this.taskName;
  }
  
  public int getPriority()
  {
    return 0;
  }
  
  public String getDisplayName()
  {
    return this.taskName;
  }
  
  public Context getContext()
  {
    return this.context;
  }
}
