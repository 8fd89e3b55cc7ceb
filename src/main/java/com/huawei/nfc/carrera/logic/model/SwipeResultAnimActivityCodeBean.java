/*
 * Tracks an activity code with a daily count, a running total and a last time, and turns them into
 * ContentValues for a row insert or update.
 */
package com.huawei.nfc.carrera.logic.model;

import android.content.ContentValues;

public class SwipeResultAnimActivityCodeBean
{
  public String activityCode;
  
  public int currentDayCount;
  
  public long lastTime;
  
  public int totalCount;
  
  public String getActivityCode()
  {
    return this.activityCode;
  }
  
  public int getCurrentDayCount()
  {
    return this.currentDayCount;
  }
  
  public long getLastTime()
  {
    return this.lastTime;
  }
  
  public int getTotalCount()
  {
    return this.totalCount;
  }
  
  public void setActivityCode(String paramString)
  {
    this.activityCode = paramString;
  }
  
  public void setCurrentDayCount(int paramInt)
  {
    this.currentDayCount = paramInt;
  }
  
  public void setLastTime(long paramLong)
  {
    this.lastTime = paramLong;
  }
  
  public void setTotalCount(int paramInt)
  {
    this.totalCount = paramInt;
  }
  
  /**
   * Column keys match the field names. All four values are put every time, so a null activityCode
   * is stored as null. Primitive values are boxed because ContentValues.put takes object types.
   */
  public ContentValues toContentValues()
  {
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("activityCode", this.activityCode);
    localContentValues.put("lastTime", Long.valueOf(this.lastTime));
    localContentValues.put("currentDayCount", Integer.valueOf(this.currentDayCount));
    localContentValues.put("totalCount", Integer.valueOf(this.totalCount));
    return localContentValues;
  }
}
