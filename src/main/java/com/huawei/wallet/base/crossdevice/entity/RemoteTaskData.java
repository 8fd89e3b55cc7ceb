/*
 * Holds one cross-device task record as Gson-mapped fields: task id, the device ids involved, card
 * info, operation type, status, related task, update time, and two text values, procDesc and
 * lastProcInfo. It implements Java Serializable rather than Parcelable, so it can be written with
 * standard object streams. Every field is a primitive or a String, so the whole object serializes
 * without extra handling.
 */
package com.huawei.wallet.base.crossdevice.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemoteTaskData
  implements Serializable
{
  /**
   * A fixed version id for Java serialization. Changing it makes earlier serialized instances fail
   * to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 4570553748279323612L;

  @Expose
  @SerializedName("cardInfo")
  private String cardInfo;

  @Expose
  @SerializedName("destDevId")
  private String destDevId;

  @Expose
  @SerializedName("lastProcInfo")
  private String lastProcInfo;

  @Expose
  @SerializedName("operDevId")
  private String operDevId;

  @Expose
  @SerializedName("operType")
  private String operType;

  /**
   * Kept as a plain string; this class never parses it into ProcDesc or any other type.
   */
  @Expose
  @SerializedName("procDesc")
  private String procDesc;

  @Expose
  @SerializedName("relateTask")
  private String relateTask;

  @Expose
  @SerializedName("srcDevId")
  private String srcDevId;

  @Expose
  @SerializedName("status")
  private String status;

  /**
   * A primitive long, so a JSON record without taskId leaves it at 0 instead of null.
   */
  @Expose
  @SerializedName("taskId")
  private long taskId;

  @Expose
  @SerializedName("updateTime")
  private String updateTime;

  public String getCardInfo()
  {
    return this.cardInfo;
  }

  public String getDestDevId()
  {
    return this.destDevId;
  }

  public String getLastProcInfo()
  {
    return this.lastProcInfo;
  }

  public String getOperDevId()
  {
    return this.operDevId;
  }

  public String getOperType()
  {
    return this.operType;
  }

  public String getProcDesc()
  {
    return this.procDesc;
  }

  public String getRelateTask()
  {
    return this.relateTask;
  }

  public String getSrcDevId()
  {
    return this.srcDevId;
  }

  public String getStatus()
  {
    return this.status;
  }

  public long getTaskId()
  {
    return this.taskId;
  }

  public String getUpdateTime()
  {
    return this.updateTime;
  }

  public void setCardInfo(String cardInfo)
  {
    this.cardInfo = cardInfo;
  }

  public void setDestDevId(String destDevId)
  {
    this.destDevId = destDevId;
  }

  public void setLastProcInfo(String lastProcInfo)
  {
    this.lastProcInfo = lastProcInfo;
  }

  public void setOperDevId(String operDevId)
  {
    this.operDevId = operDevId;
  }

  public void setOperType(String operType)
  {
    this.operType = operType;
  }

  public void setProcDesc(String procDesc)
  {
    this.procDesc = procDesc;
  }

  public void setRelateTask(String relateTask)
  {
    this.relateTask = relateTask;
  }

  public void setSrcDevId(String srcDevId)
  {
    this.srcDevId = srcDevId;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public void setTaskId(long taskId)
  {
    this.taskId = taskId;
  }

  public void setUpdateTime(String updateTime)
  {
    this.updateTime = updateTime;
  }
}
