/*
 * Response carrying two lists of RemoteTaskData, operList and taskList. getTodoTasks returns
 * taskList and getOperTasks returns operList, so each alias reads the same field as its getter.
 */
package com.huawei.wallet.base.crossdevice.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;

import java.util.List;

public class QueryRemoteOperResponse
  extends CardServerBaseResponse
{
  /**
   * Both lists default to null, so callers see null until the setters run.
   */
  public List<RemoteTaskData> operList;
  public List<RemoteTaskData> taskList;
  
  public List<RemoteTaskData> getOperList()
  {
    return this.operList;
  }
  
  public List<RemoteTaskData> getTaskList()
  {
    return this.taskList;
  }
  
  public void setOperList(List<RemoteTaskData> paramList)
  {
    this.operList = paramList;
  }
  
  public void setTaskList(List<RemoteTaskData> paramList)
  {
    this.taskList = paramList;
  }

  public List<RemoteTaskData> getTodoTasks()
  {
    return getTaskList();
  }

  public List<RemoteTaskData> getOperTasks()
  {
    return getOperList();
  }
}
