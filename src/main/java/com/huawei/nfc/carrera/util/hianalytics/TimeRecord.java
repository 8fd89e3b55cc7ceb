/*
 * Stores the stage timestamps of card flows as public long fields with getters and setters.
 * Callers use either one record shared through the static instance or separate records made by
 * create. The class does no timing or arithmetic and keeps whatever numbers callers pass. A value
 * of 0 is both the Java default and what clearTimeRecord writes, so it marks a time not set since
 * creation or the last reset. clearTimeRecord, reset and clear zero only the first field group,
 * and direct writes to the public fields skip the setters, including the logging in
 * setIssueCardStartTime.
 */
package com.huawei.nfc.carrera.util.hianalytics;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * No setter checks another field, so a start may be later than its end.
 */
public class TimeRecord
{
  public static final String TAG = "TimeRecord";
  /**
   * Public and not final, so reassigning it changes what getInstance returns to every later
   * caller; records made by create are separate from it.
   */
  public static TimeRecord instance = new TimeRecord();
  /**
   * This field and those down to writeStartTime form the group that clearTimeRecord sets to 0,
   * except sceneEndTime and sceneStartTime.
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
  /**
   * Writing it through its setter also logs the value, so each reset logs a 0 for this field.
   */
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
   * clearTimeRecord and its aliases leave this pair alone, so after a reset it can still hold
   * values from an earlier flow.
   */
  public long sceneEndTime;
  public long sceneStartTime;
  public long sdkInitEndTime;
  public long sdkInitStartTime;
  /**
   * Has no matching end field in this record.
   */
  public long signStartTime;
  public long tokenEndTime;
  public long tokenStartTime;
  public long transferEndTime;
  public long transferStartTime;
  public long writeEndTime;
  public long writeStartTime;

  /**
   * This group, down to totalStartTime, is not touched by clearTimeRecord, reset or clear; each
   * value stays until a setter or a direct write replaces it.
   */
  public long applyOrderEnd;
  /**
   * applyOrderEnd and applyOrderEndTime, like applyOrderStart and applyOrderStartTime, are
   * separate fields, and writing one leaves the other as it was.
   */
  public long applyOrderEndTime;
  public long applyOrderStart;
  public long applyOrderStartTime;
  public long backupEndTime;
  public long backupStartTime;
  public long checkEndTime;
  public long checkStartTime;
  /**
   * A single point in time with no start or end partner.
   */
  public long clickPayTime;
  /**
   * The createSSD fields and the createSsd fields are two distinct pairs, so a reader has to use
   * the same spelling as the writer.
   */
  public long createSSDEndTime;
  public long createSSDStartTime;
  public long createSsdEndTime;
  public long createSsdStartTime;
  public long deleteCardEndTime;
  public long deleteCardStartTime;
  /**
   * Separate from downloadEndTime in the first group, which clearTimeRecord resets; downloadEnd
   * and downloadStart keep their values across a reset.
   */
  public long downloadEnd;
  public long downloadInstallEndTime;
  public long downloadInstallStartTime;
  public long downloadStart;
  /**
   * Has no start counterpart; its getter and setter use the same spelling as the field.
   */
  public long issueAndRechageCardEndTime;
  public long issueCardEndTime;
  public long issueCardStartTimeAfterPaySuccess;
  public long issueEndTime;
  /**
   * issueSuccessTime and openEndTime are single points with no matching start field.
   */
  public long issueSuccessTime;
  public long openEndTime;
  public long payOrderEndTime;
  public long payOrderStartTime;
  public long personalizeEndTime;
  public long personalizeStartTime;
  public long rechargeEndTime;
  public long rechargeStartTime;
  public long rechargeToSEEndTime;
  public long rechargeToSEStartTime;
  public long removeEndTime;
  public long removeStartTime;
  public long restoreEnd;
  public long restoreStart;
  /**
   * Separate from sceneStartTime and issueCardStartTime; no code here links them.
   */
  public long startTime;
  /**
   * totalEnd with totalStart and totalEndTime with totalStartTime are two independent pairs.
   */
  public long totalEnd;
  public long totalEndTime;
  public long totalStart;
  public long totalStartTime;

  /**
   * Returns the record currently held in instance; clearing it affects every caller that uses
   * getInstance, while a record from create is not affected.
   */
  public static TimeRecord getInstance()
  {
    return instance;
  }

  /**
   * Resets this record: every time field goes to 0 except the scene start and end times.
   */
  public void clearTimeRecord()
  {
    LogC.info(TAG, TAG + " clearTimeRecord start");
    // Going through the setter adds its own log line with time 0 on each reset, besides the two
    // lines logged here.
    this.setIssueCardStartTime(0L);
    LogC.info(TAG, TAG + " clearTimeRecord reset start time " + 0L);
    this.setCardQueryEndTime(0L);
    this.setCardQueryStartTime(0L);
    this.setSdkInitStartTime(0L);
    this.setSdkInitEndTime(0L);
    this.setOrderCreateEndTime(0L);
    this.setSignStartTime(0L);
    this.setTokenStartTime(0L);
    this.setTokenEndTime(0L);
    this.setDownloadStartTime(0L);
    this.setDownloadEndTime(0L);
    this.setWriteEndTime(0L);
    this.setWriteStartTime(0L);
    this.setActivateEndTime(0L);
    this.setActivateStartTime(0L);
    this.setConfirmStartTime(0L);
    this.setConfirmEndTime(0L);
    this.setReportStartTime(0L);
    this.setReportEndTime(0L);
    this.setReportStartTime(0L);
    this.setReportEndTime(0L);
    this.setNetworkStartTime(0L);
    this.setNetworkEndTime(0L);
    this.setPayEndTime(0L);
    this.setPayStartTime(0L);
    this.setCardFirstStartTime(0L);
    this.setTransferStartTime(0L);
    this.setTransferEndTime(0L);
    this.setCardFirstEndTime(0L);
    this.setOrderCreateStartTime(0L);
    LogC.info(TAG, TAG + " clearTimeRecord end");
  }

  /**
   * This getter and the others down to getWriteStartTime return the stored value as is; 0 means
   * never set or reset.
   */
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

  /**
   * Returns 0 after a reset, because clearTimeRecord writes this field through
   * setIssueCardStartTime.
   */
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

  /**
   * Not reset by clearTimeRecord, so it may still hold a value written before the last reset.
   */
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

  /**
   * This setter and the others down to setWriteStartTime store any long without checks. If one
   * side of a pair is still 0, a duration taken from it equals the other side's raw value: end
   * 1500 minus start 0 gives 1500.
   */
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
   * The log line is written before the field changes and shows the new value.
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

  /**
   * Apart from direct field writes, this pair of setters is the only way to change the scene
   * times, since no clear method resets them.
   */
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

  /**
   * This accessor and the rest down to setTotalStartTime read or write one second-group field,
   * with no logging or checks.
   */
  public long getApplyOrderEnd()
  {
    return this.applyOrderEnd;
  }

  public void setApplyOrderEnd(long applyOrderEnd)
  {
    this.applyOrderEnd = applyOrderEnd;
  }

  public long getApplyOrderEndTime()
  {
    return this.applyOrderEndTime;
  }

  public void setApplyOrderEndTime(long applyOrderEndTime)
  {
    this.applyOrderEndTime = applyOrderEndTime;
  }

  public long getApplyOrderStart()
  {
    return this.applyOrderStart;
  }

  public void setApplyOrderStart(long applyOrderStart)
  {
    this.applyOrderStart = applyOrderStart;
  }

  public long getApplyOrderStartTime()
  {
    return this.applyOrderStartTime;
  }

  public void setApplyOrderStartTime(long applyOrderStartTime)
  {
    this.applyOrderStartTime = applyOrderStartTime;
  }

  public long getBackupEndTime()
  {
    return this.backupEndTime;
  }

  public void setBackupEndTime(long backupEndTime)
  {
    this.backupEndTime = backupEndTime;
  }

  public long getBackupStartTime()
  {
    return this.backupStartTime;
  }

  public void setBackupStartTime(long backupStartTime)
  {
    this.backupStartTime = backupStartTime;
  }

  public long getCheckEndTime()
  {
    return this.checkEndTime;
  }

  public void setCheckEndTime(long checkEndTime)
  {
    this.checkEndTime = checkEndTime;
  }

  public long getCheckStartTime()
  {
    return this.checkStartTime;
  }

  public void setCheckStartTime(long checkStartTime)
  {
    this.checkStartTime = checkStartTime;
  }

  public long getClickPayTime()
  {
    return this.clickPayTime;
  }

  public void setClickPayTime(long clickPayTime)
  {
    this.clickPayTime = clickPayTime;
  }

  /**
   * Reads createSSDEndTime, not the createSsdEndTime field that getCreateSsdEndTime returns.
   */
  public long getCreateSSDEndTime()
  {
    return this.createSSDEndTime;
  }

  public void setCreateSSDEndTime(long createSSDEndTime)
  {
    this.createSSDEndTime = createSSDEndTime;
  }

  public long getCreateSSDStartTime()
  {
    return this.createSSDStartTime;
  }

  public void setCreateSSDStartTime(long createSSDStartTime)
  {
    this.createSSDStartTime = createSSDStartTime;
  }

  public long getCreateSsdEndTime()
  {
    return this.createSsdEndTime;
  }

  public void setCreateSsdEndTime(long createSsdEndTime)
  {
    this.createSsdEndTime = createSsdEndTime;
  }

  public long getCreateSsdStartTime()
  {
    return this.createSsdStartTime;
  }

  public void setCreateSsdStartTime(long createSsdStartTime)
  {
    this.createSsdStartTime = createSsdStartTime;
  }

  public long getDeleteCardEndTime()
  {
    return this.deleteCardEndTime;
  }

  public void setDeleteCardEndTime(long deleteCardEndTime)
  {
    this.deleteCardEndTime = deleteCardEndTime;
  }

  public long getDeleteCardStartTime()
  {
    return this.deleteCardStartTime;
  }

  public void setDeleteCardStartTime(long deleteCardStartTime)
  {
    this.deleteCardStartTime = deleteCardStartTime;
  }

  /**
   * Returns downloadEnd, which is a separate field from the one getDownloadEndTime returns.
   */
  public long getDownloadEnd()
  {
    return this.downloadEnd;
  }

  public void setDownloadEnd(long downloadEnd)
  {
    this.downloadEnd = downloadEnd;
  }

  public long getDownloadInstallEndTime()
  {
    return this.downloadInstallEndTime;
  }

  public void setDownloadInstallEndTime(long downloadInstallEndTime)
  {
    this.downloadInstallEndTime = downloadInstallEndTime;
  }

  public long getDownloadInstallStartTime()
  {
    return this.downloadInstallStartTime;
  }

  public void setDownloadInstallStartTime(long downloadInstallStartTime)
  {
    this.downloadInstallStartTime = downloadInstallStartTime;
  }

  public long getDownloadStart()
  {
    return this.downloadStart;
  }

  public void setDownloadStart(long downloadStart)
  {
    this.downloadStart = downloadStart;
  }

  public long getIssueAndRechageCardEndTime()
  {
    return this.issueAndRechageCardEndTime;
  }

  public void setIssueAndRechageCardEndTime(long issueAndRechageCardEndTime)
  {
    this.issueAndRechageCardEndTime = issueAndRechageCardEndTime;
  }

  /**
   * This field is in the second group, so unlike issueCardStartTime it survives clearTimeRecord,
   * and a start and end read after a reset can come from different flows.
   */
  public long getIssueCardEndTime()
  {
    return this.issueCardEndTime;
  }

  public void setIssueCardEndTime(long issueCardEndTime)
  {
    this.issueCardEndTime = issueCardEndTime;
  }

  /**
   * Returns issueCardStartTimeAfterPaySuccess, which clearTimeRecord keeps while it resets
   * issueCardStartTime.
   */
  public long getIssueCardStartTimeAfterPaySuccess()
  {
    return this.issueCardStartTimeAfterPaySuccess;
  }

  public void setIssueCardStartTimeAfterPaySuccess(long issueCardStartTimeAfterPaySuccess)
  {
    this.issueCardStartTimeAfterPaySuccess = issueCardStartTimeAfterPaySuccess;
  }

  public long getIssueEndTime()
  {
    return this.issueEndTime;
  }

  public void setIssueEndTime(long issueEndTime)
  {
    this.issueEndTime = issueEndTime;
  }

  public long getIssueSuccessTime()
  {
    return this.issueSuccessTime;
  }

  public void setIssueSuccessTime(long issueSuccessTime)
  {
    this.issueSuccessTime = issueSuccessTime;
  }

  public long getOpenEndTime()
  {
    return this.openEndTime;
  }

  public void setOpenEndTime(long openEndTime)
  {
    this.openEndTime = openEndTime;
  }

  public long getPayOrderEndTime()
  {
    return this.payOrderEndTime;
  }

  public void setPayOrderEndTime(long payOrderEndTime)
  {
    this.payOrderEndTime = payOrderEndTime;
  }

  public long getPayOrderStartTime()
  {
    return this.payOrderStartTime;
  }

  public void setPayOrderStartTime(long payOrderStartTime)
  {
    this.payOrderStartTime = payOrderStartTime;
  }

  public long getPersonalizeEndTime()
  {
    return this.personalizeEndTime;
  }

  public void setPersonalizeEndTime(long personalizeEndTime)
  {
    this.personalizeEndTime = personalizeEndTime;
  }

  public long getPersonalizeStartTime()
  {
    return this.personalizeStartTime;
  }

  public void setPersonalizeStartTime(long personalizeStartTime)
  {
    this.personalizeStartTime = personalizeStartTime;
  }

  public long getRechargeEndTime()
  {
    return this.rechargeEndTime;
  }

  public void setRechargeEndTime(long rechargeEndTime)
  {
    this.rechargeEndTime = rechargeEndTime;
  }

  public long getRechargeStartTime()
  {
    return this.rechargeStartTime;
  }

  public void setRechargeStartTime(long rechargeStartTime)
  {
    this.rechargeStartTime = rechargeStartTime;
  }

  public long getRechargeToSEEndTime()
  {
    return this.rechargeToSEEndTime;
  }

  public void setRechargeToSEEndTime(long rechargeToSEEndTime)
  {
    this.rechargeToSEEndTime = rechargeToSEEndTime;
  }

  public long getRechargeToSEStartTime()
  {
    return this.rechargeToSEStartTime;
  }

  public void setRechargeToSEStartTime(long rechargeToSEStartTime)
  {
    this.rechargeToSEStartTime = rechargeToSEStartTime;
  }

  public long getRemoveEndTime()
  {
    return this.removeEndTime;
  }

  public void setRemoveEndTime(long removeEndTime)
  {
    this.removeEndTime = removeEndTime;
  }

  public long getRemoveStartTime()
  {
    return this.removeStartTime;
  }

  public void setRemoveStartTime(long removeStartTime)
  {
    this.removeStartTime = removeStartTime;
  }

  public long getRestoreEnd()
  {
    return this.restoreEnd;
  }

  public void setRestoreEnd(long restoreEnd)
  {
    this.restoreEnd = restoreEnd;
  }

  public long getRestoreStart()
  {
    return this.restoreStart;
  }

  public void setRestoreStart(long restoreStart)
  {
    this.restoreStart = restoreStart;
  }

  /**
   * Returns the field named startTime; no other method here reads or writes it.
   */
  public long getStartTime()
  {
    return this.startTime;
  }

  public void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }

  /**
   * Reads totalEnd; getTotalEndTime reads a separate field, so the two can differ.
   */
  public long getTotalEnd()
  {
    return this.totalEnd;
  }

  public void setTotalEnd(long totalEnd)
  {
    this.totalEnd = totalEnd;
  }

  public long getTotalEndTime()
  {
    return this.totalEndTime;
  }

  public void setTotalEndTime(long totalEndTime)
  {
    this.totalEndTime = totalEndTime;
  }

  public long getTotalStart()
  {
    return this.totalStart;
  }

  public void setTotalStart(long totalStart)
  {
    this.totalStart = totalStart;
  }

  public long getTotalStartTime()
  {
    return this.totalStartTime;
  }

  public void setTotalStartTime(long totalStartTime)
  {
    this.totalStartTime = totalStartTime;
  }

  /**
   * Returns a new record with every field at 0 by Java default, not linked to instance; clearing
   * it leaves the shared record as it is.
   */
  public static TimeRecord create()
  {
    return new TimeRecord();
  }

  public void reset()
  {
    // Same effect as clearTimeRecord, so the second-group fields and the scene times keep their
    // values.
    clearTimeRecord();
  }

  public void clear()
  {
    // Another alias of clearTimeRecord, with the same partial reset.
    clearTimeRecord();
  }
}
