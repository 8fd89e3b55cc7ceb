/*
 * Reports device and push details to the card server. It carries the CPLC, device token, app id,
 * device identifiers, package, ROM and client versions, pay support, report time, and several
 * token and device-id settings. The public fields have getters and setters, while the later
 * private fields have setters only.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.wallet.utils.EMUIBuildUtil;

public class PushInfoReportRequest
  extends CardServerBaseRequest
{
  public static final String PTOKEN_KEY = "ptoken";
  public String cplc;
  public String deviceToken;
  public String appId;
  public String imei;
  public String sn;
  public String secureId;
  public String packageName;
  /**
   * Filled from a build constant when each instance is created; setRomVersion replaces it.
   */
  public String romVersion = EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
  /**
   * Defaults to UNKOWN, spelled as in the enum, so an unset pay type is never null.
   */
  public SupportHuaweiPayType payType = SupportHuaweiPayType.UNKOWN;
  public String clientVersion;
  /**
   * supported starts false and reportTime starts at 0 until they are set.
   */
  public boolean supported;
  public long reportTime;
  
  public String getAppId()
  {
    return this.appId;
  }
  
  public String getSecureId()
  {
    return this.secureId;
  }
  
  public String getDeviceToken()
  {
    return this.deviceToken;
  }
  
  public String getPackageName()
  {
    return this.packageName;
  }
  
  public long getReportTime()
  {
    return this.reportTime;
  }
  
  public SupportHuaweiPayType getPayType()
  {
    return this.payType;
  }
  
  public boolean isSupported()
  {
    return this.supported;
  }
  
  public String getClientVersion()
  {
    return this.clientVersion;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getImei()
  {
    return this.imei;
  }
  
  public String getRomVersion()
  {
    return this.romVersion;
  }
  
  public String getSn()
  {
    return this.sn;
  }
  
  public void setAppId(String appId)
  {
    this.appId = appId;
  }
  
  public void setSecureId(String secureId)
  {
    this.secureId = secureId;
  }
  
  public void setDeviceToken(String deviceToken)
  {
    this.deviceToken = deviceToken;
  }
  
  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }
  
  public void setPayType(SupportHuaweiPayType payType)
  {
    this.payType = payType;
  }
  
  public void setSupported(boolean supported)
  {
    this.supported = supported;
  }
  
  public void setClientVersion(String clientVersion)
  {
    this.clientVersion = clientVersion;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setImei(String imei)
  {
    this.imei = imei;
  }
  
  public void setRomVersion(String romVersion)
  {
    this.romVersion = romVersion;
  }
  
  public void setSn(String sn)
  {
    this.sn = sn;
  }
  
  public void setReportTime(long reportTime)
  {
    this.reportTime = reportTime;
  }
  
  /**
   * Three values, with UNKOWN as the default and kept distinct from NOT_SUPPORT.
   */
  public static enum SupportHuaweiPayType
  {
    SUPPORT,  NOT_SUPPORT,  UNKOWN;
  }

    /**
     * These six private fields have setters only, so within this class their values can be written
     * but not read back. The strings start null, the boolean starts false and terminalParentType
     * starts at 0.
     */
    private String tokenType;

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
    private boolean supportNewMessage;

    public void setSupportNewMessage(boolean supportNewMessage) {
        this.supportNewMessage = supportNewMessage;
    }
    private long terminalParentType;

    public void setTerminalParentType(long terminalParentType) {
        this.terminalParentType = terminalParentType;
    }
    private String pushToken;

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
    private String deviceIdType;

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }
    private String deviceId;

    /**
     * This deviceId is separate from imei, sn and secureId, and setting one leaves the others
     * unchanged.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
