package com.huawei.nfc.carrera.util.hianalytics;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * Holds start and end timestamps for named steps as plain longs. All callers go through one shared
 * instance, so times written by one caller are seen and overwritten by any other.
 */
public class TimeRecord
{
  public static final String TAG = "TimeRecord";
  /**
   * getInstance returns whatever this field holds; it is created once when the class loads.
   */
  public static TimeRecord instance = new TimeRecord();
  /**
   * Zero marks a cleared value, since clearTimeRecord writes 0 to these fields.
   */
  public long activateEndTime;
  public long activateStartTime;
  public long cardFirstEndTime;
  public long cardFirstStartTime;
  public long cardQueryEndTime;
  public long cardQueryStartTime;
  public long confirmEndTime;
  public long confirmStartTime;
  public long downloadEndTime;
  public long downloadStartTime;
  public long issueCardStartTime;
  public long networkEndTime;
  public long networkStartTime;
  public long orderCreateEndTime;
  public long orderCreateStartTime;
  public long payEndTime;
  public long payStartTime;
  public long reportEndTime;
  public long reportStartTime;
  /**
   * sceneEndTime and sceneStartTime are not reset by clearTimeRecord and keep their values across
   * clears.
   */
  public long sceneEndTime;
  public long sceneStartTime;
  public long sdkInitEndTime;
  public long sdkInitStartTime;
  /**
   * signStartTime has no matching end field.
   */
  public long signStartTime;
  public long tokenEndTime;
  public long tokenStartTime;
  public long transferEndTime;
  public long transferStartTime;
  public long writeEndTime;
  public long writeStartTime;

  public static TimeRecord getInstance()
  {
    return instance;
  }

  /**
   * Resets through the static instance rather than this, so calling it on any TimeRecord clears
   * the shared one. Every time field goes to 0 except the scene start and end times.
   */
  public void clearTimeRecord()
  {
    LogC.info(TAG, TAG + " clearTimeRecord start");
    // Goes through setIssueCardStartTime, so this reset is also logged by that setter.
    instance.setIssueCardStartTime(0L);
    LogC.info(TAG, TAG + " clearTimeRecord reset start time " + 0L);
    instance.setCardQueryEndTime(0L);
    instance.setCardQueryStartTime(0L);
    instance.setSdkInitStartTime(0L);
    instance.setSdkInitEndTime(0L);
    instance.setOrderCreateEndTime(0L);
    instance.setSignStartTime(0L);
    instance.setTokenStartTime(0L);
    instance.setTokenEndTime(0L);
    instance.setDownloadStartTime(0L);
    instance.setDownloadEndTime(0L);
    instance.setWriteEndTime(0L);
    instance.setWriteStartTime(0L);
    instance.setActivateEndTime(0L);
    instance.setActivateStartTime(0L);
    instance.setConfirmStartTime(0L);
    instance.setConfirmEndTime(0L);
    instance.setReportStartTime(0L);
    instance.setReportEndTime(0L);
    instance.setReportStartTime(0L);
    instance.setReportEndTime(0L);
    instance.setNetworkStartTime(0L);
    instance.setNetworkEndTime(0L);
    instance.setPayEndTime(0L);
    instance.setPayStartTime(0L);
    instance.setCardFirstStartTime(0L);
    instance.setTransferStartTime(0L);
    instance.setTransferEndTime(0L);
    instance.setCardFirstEndTime(0L);
    instance.setOrderCreateStartTime(0L);
    LogC.info(TAG, TAG + " clearTimeRecord end");
  }

  public long getActivateEndTime()
  {
    return this.activateEndTime;
  }

  public long getActivateStartTime()
  {
    return this.activateStartTime;
  }

  public long getCardFirstEndTime()
  {
    return this.cardFirstEndTime;
  }

  public long getCardFirstStartTime()
  {
    return this.cardFirstStartTime;
  }

  public long getCardQueryEndTime()
  {
    return this.cardQueryEndTime;
  }

  public long getCardQueryStartTime()
  {
    return this.cardQueryStartTime;
  }

  public long getConfirmEndTime()
  {
    return this.confirmEndTime;
  }

  public long getConfirmStartTime()
  {
    return this.confirmStartTime;
  }

  public long getDownloadEndTime()
  {
    return this.downloadEndTime;
  }

  public long getDownloadStartTime()
  {
    return this.downloadStartTime;
  }

  public long getIssueCardStartTime()
  {
    return this.issueCardStartTime;
  }

  public long getNetworkEndTime()
  {
    return this.networkEndTime;
  }

  public long getNetworkStartTime()
  {
    return this.networkStartTime;
  }

  public long getOrderCreateEndTime()
  {
    return this.orderCreateEndTime;
  }

  public long getOrderCreateStartTime()
  {
    return this.orderCreateStartTime;
  }

  public long getPayEndTime()
  {
    return this.payEndTime;
  }

  public long getPayStartTime()
  {
    return this.payStartTime;
  }

  public long getReportEndTime()
  {
    return this.reportEndTime;
  }

  public long getReportStartTime()
  {
    return this.reportStartTime;
  }

  public long getSceneEndTime()
  {
    return this.sceneEndTime;
  }

  public long getSceneStartTime()
  {
    return this.sceneStartTime;
  }

  public long getSdkInitEndTime()
  {
    return this.sdkInitEndTime;
  }

  public long getSdkInitStartTime()
  {
    return this.sdkInitStartTime;
  }

  public long getSignStartTime()
  {
    return this.signStartTime;
  }

  public long getTokenEndTime()
  {
    return this.tokenEndTime;
  }

  public long getTokenStartTime()
  {
    return this.tokenStartTime;
  }

  public long getTransferEndTime()
  {
    return this.transferEndTime;
  }

  public long getTransferStartTime()
  {
    return this.transferStartTime;
  }

  public long getWriteEndTime()
  {
    return this.writeEndTime;
  }

  public long getWriteStartTime()
  {
    return this.writeStartTime;
  }

  public void setActivateEndTime(long time)
  {
    this.activateEndTime = time;
  }

  public void setActivateStartTime(long time)
  {
    this.activateStartTime = time;
  }

  public void setCardFirstEndTime(long time)
  {
    this.cardFirstEndTime = time;
  }

  public void setCardFirstStartTime(long time)
  {
    this.cardFirstStartTime = time;
  }

  public void setCardQueryEndTime(long time)
  {
    this.cardQueryEndTime = time;
  }

  public void setCardQueryStartTime(long time)
  {
    this.cardQueryStartTime = time;
  }

  public void setConfirmEndTime(long time)
  {
    this.confirmEndTime = time;
  }

  public void setConfirmStartTime(long time)
  {
    this.confirmStartTime = time;
  }

  public void setDownloadEndTime(long time)
  {
    this.downloadEndTime = time;
  }

  public void setDownloadStartTime(long time)
  {
    this.downloadStartTime = time;
  }

  /**
   * The only setter that logs, so every change of the issue card start time, including a reset to
   * 0, appears in the log.
   */
  public void setIssueCardStartTime(long time)
  {
    LogC.info(TAG, TAG + " setIssueCardStartTime set start time ,time is " + time);
    this.issueCardStartTime = time;
  }

  public void setNetworkEndTime(long time)
  {
    this.networkEndTime = time;
  }

  public void setNetworkStartTime(long time)
  {
    this.networkStartTime = time;
  }

  public void setOrderCreateEndTime(long time)
  {
    this.orderCreateEndTime = time;
  }

  public void setOrderCreateStartTime(long time)
  {
    this.orderCreateStartTime = time;
  }

  public void setPayEndTime(long time)
  {
    this.payEndTime = time;
  }

  public void setPayStartTime(long time)
  {
    this.payStartTime = time;
  }

  public void setReportEndTime(long time)
  {
    this.reportEndTime = time;
  }

  public void setReportStartTime(long time)
  {
    this.reportStartTime = time;
  }

  public void setSceneEndTime(long time)
  {
    this.sceneEndTime = time;
  }

  public void setSceneStartTime(long time)
  {
    this.sceneStartTime = time;
  }

  public void setSdkInitEndTime(long time)
  {
    this.sdkInitEndTime = time;
  }

  public void setSdkInitStartTime(long time)
  {
    this.sdkInitStartTime = time;
  }

  public void setSignStartTime(long time)
  {
    this.signStartTime = time;
  }

  public void setTokenEndTime(long time)
  {
    this.tokenEndTime = time;
  }

  public void setTokenStartTime(long time)
  {
    this.tokenStartTime = time;
  }

  public void setTransferEndTime(long time)
  {
    this.transferEndTime = time;
  }

  public void setTransferStartTime(long time)
  {
    this.transferStartTime = time;
  }

  public void setWriteEndTime(long time)
  {
    this.writeEndTime = time;
  }

  public void setWriteStartTime(long time)
  {
    this.writeStartTime = time;
  }
}
