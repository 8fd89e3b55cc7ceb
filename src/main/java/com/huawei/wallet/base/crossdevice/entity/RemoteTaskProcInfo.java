/*
 * Carries the processing parameters of one cross-device card task, which Gson reads and writes
 * under the serialized names. These cover pass identifiers, applet id, account and authorization
 * details, a reason and reason code, a related task, auto-refund orders and several boolean flags.
 * There is no logic beyond getters and setters. Three flags have field initializers:
 * allowClearSpace starts true, while retry and needPreCheck start false. The remaining booleans
 * start false by Java default.
 */
package com.huawei.wallet.base.crossdevice.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;

import java.util.List;

public class RemoteTaskProcInfo
{

  @Expose
  @SerializedName("accountType")
  private String accountType;

  @Expose
  @SerializedName("aid")
  private String aid;

  @Expose
  @SerializedName("aliAccount")
  private String aliAccount;

  @Expose
  @SerializedName("authChannel")
  private String authChannel;

  @Expose
  @SerializedName("authCode")
  private String authCode;

  /**
   * The setter stores the given list reference and the getter returns that same list, so changes
   * made through either side are visible in this object. It stays null when the JSON has no
   * autoRefundOrders key.
   */
  @Expose
  @SerializedName("autoRefundOrders")
  private List<SAAutoRefundOrder> autoRefundOrders;

  /**
   * This flag has no initializer, so it is false both for new instances and for JSON that omits
   * the key.
   */
  @Expose
  @SerializedName("downloadForMove")
  private boolean downloadForMove;

  @Expose
  @SerializedName("isSupportAutoRefundCheck")
  private boolean isSupportAutoRefundCheck;

  @Expose
  @SerializedName("isWearMoveOut")
  private boolean isWearMoveOut;

  @Expose
  @SerializedName("passGroup")
  private String passGroup;

  @Expose
  @SerializedName("passId")
  private String passId;
  @Expose
  @SerializedName("passTypeId")
  private String passTypeId;
  @Expose
  @SerializedName("realPassId")
  private String realPassId;

  @Expose
  @SerializedName("reason")
  private String reason;

  @Expose
  @SerializedName("reasonCode")
  private String reasonCode;

  @Expose
  @SerializedName("relateTask")
  private String relateTask;

  @Expose
  @SerializedName("uid")
  private String uid;

  /**
   * Starts true, so an instance built with new, or parsed from JSON that lacks allowClearSpace,
   * allows clearing until a caller sets it to false. Gson uses the implicit no-arg constructor,
   * which runs this initializer.
   */
  @Expose
  @SerializedName("allowClearSpace")
  private boolean allowClearSpace = true;

  /**
   * The explicit false matches the Java default, so dropping the initializer would not change
   * behavior.
   */
  @Expose
  @SerializedName("retry")
  private boolean retry = false;

  @Expose
  @SerializedName("needPreCheck")
  private boolean needPreCheck = false;

  public String getAccountType()
  {
    return this.accountType;
  }

  public String getAid()
  {
    return this.aid;
  }

  public String getAliAccount()
  {
    return this.aliAccount;
  }

  public String getAuthChannel()
  {
    return this.authChannel;
  }

  public String getAuthCode()
  {
    return this.authCode;
  }

  public List<SAAutoRefundOrder> getAutoRefundOrders()
  {
    return this.autoRefundOrders;
  }

  public String getPassGroup()
  {
    return this.passGroup;
  }

  public String getPassId()
  {
    return this.passId;
  }

  public String getPassTypeId()
  {
    return this.passTypeId;
  }

  public String getRealPassId()
  {
    return this.realPassId;
  }

  public String getReason()
  {
    return this.reason;
  }

  public String getReasonCode()
  {
    return this.reasonCode;
  }

  public String getRelateTask()
  {
    return this.relateTask;
  }

  public String getUid()
  {
    return this.uid;
  }

  public boolean isAllowClearSpace()
  {
    return this.allowClearSpace;
  }

  public boolean isDownloadForMove()
  {
    return this.downloadForMove;
  }

  public boolean isNeedPreCheck()
  {
    return this.needPreCheck;
  }

  public boolean isRetry()
  {
    return this.retry;
  }

  /**
   * JSON keys come from the SerializedName on each field, not from these accessors. Renaming an
   * accessor therefore leaves the JSON format unchanged, while renaming the annotation value
   * changes it.
   */
  public boolean isSupportAutoRefundCheck()
  {
    return this.isSupportAutoRefundCheck;
  }

  public boolean isWearMoveOut()
  {
    return this.isWearMoveOut;
  }

  public void setAccountType(String accountType)
  {
    this.accountType = accountType;
  }

  public void setAid(String aid)
  {
    this.aid = aid;
  }

  public void setAliAccount(String aliAccount)
  {
    this.aliAccount = aliAccount;
  }

  public void setAllowClearSpace(boolean allowClearSpace)
  {
    this.allowClearSpace = allowClearSpace;
  }

  public void setAuthChannel(String authChannel)
  {
    this.authChannel = authChannel;
  }

  public void setAuthCode(String authCode)
  {
    this.authCode = authCode;
  }

  public void setAutoRefundOrders(List<SAAutoRefundOrder> autoRefundOrders)
  {
    this.autoRefundOrders = autoRefundOrders;
  }

  public void setDownloadForMove(boolean downloadForMove)
  {
    this.downloadForMove = downloadForMove;
  }

  public void setNeedPreCheck(boolean needPreCheck)
  {
    this.needPreCheck = needPreCheck;
  }

  public void setPassGroup(String passGroup)
  {
    this.passGroup = passGroup;
  }

  public void setPassId(String passId)
  {
    this.passId = passId;
  }
  public void setPassTypeId(String passTypeId)
  {
    this.passTypeId = passTypeId;
  }
  public void setRealPassId(String realPassId)
  {
    this.realPassId = realPassId;
  }

  public void setReason(String reason)
  {
    this.reason = reason;
  }

  public void setReasonCode(String reasonCode)
  {
    this.reasonCode = reasonCode;
  }

  public void setRelateTask(String relateTask)
  {
    this.relateTask = relateTask;
  }

  public void setRetry(boolean retry)
  {
    this.retry = retry;
  }

  public void setSupportAutoRefundCheck(boolean isSupportAutoRefundCheck)
  {
    this.isSupportAutoRefundCheck = isSupportAutoRefundCheck;
  }

  public void setUid(String uid)
  {
    this.uid = uid;
  }

  public void setWearMoveOut(boolean isWearMoveOut)
  {
    this.isWearMoveOut = isWearMoveOut;
  }
}
