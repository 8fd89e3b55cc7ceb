/*
 * Mutable holder for the snapshot built by AIParametersUtils.getWifiParameters: one connected
 * network and three nearby slots, each described by SSID, BSSID, signal level and frequency.
 * Accessors only store and return values, and fields nobody sets stay null or 0. Unlike
 * StationItem, it does not implement Serializable.
 */
package com.huawei.nfc.carrera.ui.swipe.aicontrol.bean;

public class WifiParametersItem
{
  /**
   * Frequency in MHz as reported by WifiInfo. It is filled only on API 21 and up and is otherwise
   * 0.
   */
  private int connectedWifiFrq;
  private String connectedWifiBssid;
  private int connectedWifiLevel;
  /**
   * The connected SSID as WifiInfo gives it, which may include surrounding double quotes, unlike
   * the ScanResult SSIDs stored in the round slots.
   */
  private String connectedWifiSsid;
  /**
   * The round slots hold the strongest remaining scan results in descending level order, with
   * first being the strongest. The connected network and blank SSIDs never appear here, and each
   * SSID appears at most once.
   */
  private String roundFirstWifiSsid;
  private int roundFirstWifiFrq;
  private String roundFirstWifiBssid;
  /**
   * Signal level in dBm taken from ScanResult.level. It is normally negative, so a larger value
   * means a stronger signal.
   */
  private int roundFirstWifiLevel;
  /**
   * Set only when at least two networks survive filtering and de-duplication.
   */
  private String roundSecondWifiSsid;
  private int roundSecondWifiFrq;
  private String roundSecondWifiBssid;
  private int roundSecondWifiLevel;
  /**
   * Set only when at least three networks survive; otherwise the SSID and BSSID stay null and the
   * ints stay 0.
   */
  private String roundThirdWifiSsid;
  private int roundThirdWifiFrq;
  private String roundThirdWifiBssid;
  private int roundThirdWifiLevel;

  public String getConnectedWifiSSID()
  {
    return this.connectedWifiSsid;
  }

  public void setConnectedWifiSSID(String paramString)
  {
    this.connectedWifiSsid = paramString;
  }

  public String getConnectedWifiBSSID()
  {
    return this.connectedWifiBssid;
  }

  public void setConnectedWifiBSSID(String paramString)
  {
    this.connectedWifiBssid = paramString;
  }

  public int getConnectedWifiLEVEL()
  {
    return this.connectedWifiLevel;
  }

  public void setConnectedWifiLEVEL(int paramInt)
  {
    this.connectedWifiLevel = paramInt;
  }

  public int getConnectedWifiFRQ()
  {
    return this.connectedWifiFrq;
  }

  public void setConnectedWifiFRQ(int paramInt)
  {
    this.connectedWifiFrq = paramInt;
  }

  public String getRoundFirstWifiSSID()
  {
    return this.roundFirstWifiSsid;
  }

  public void setRoundFirstWifiSSID(String paramString)
  {
    this.roundFirstWifiSsid = paramString;
  }

  public String getRoundFirstWifiBSSID()
  {
    return this.roundFirstWifiBssid;
  }

  public void setRoundFirstWifiBSSID(String paramString)
  {
    this.roundFirstWifiBssid = paramString;
  }

  public int getRoundFirstWifiLEVEL()
  {
    return this.roundFirstWifiLevel;
  }

  public void setRoundFirstWifiLEVEL(int paramInt)
  {
    this.roundFirstWifiLevel = paramInt;
  }

  public int getRoundFirstWifiFRQ()
  {
    return this.roundFirstWifiFrq;
  }

  public void setRoundFirstWifiFRQ(int paramInt)
  {
    this.roundFirstWifiFrq = paramInt;
  }

  public String getRoundSecondWifiSSID()
  {
    return this.roundSecondWifiSsid;
  }

  public void setRoundSecondWifiSSID(String paramString)
  {
    this.roundSecondWifiSsid = paramString;
  }

  public String getRoundSecondWifiBSSID()
  {
    return this.roundSecondWifiBssid;
  }

  public void setRoundSecondWifiBSSID(String paramString)
  {
    this.roundSecondWifiBssid = paramString;
  }

  public int getRoundSecondWifiLEVEL()
  {
    return this.roundSecondWifiLevel;
  }

  public void setRoundSecondWifiLEVEL(int paramInt)
  {
    this.roundSecondWifiLevel = paramInt;
  }

  public int getRoundSecondWifiFRQ()
  {
    return this.roundSecondWifiFrq;
  }

  public void setRoundSecondWifiFRQ(int paramInt)
  {
    this.roundSecondWifiFrq = paramInt;
  }

  public String getRoundThirdWifiSSID()
  {
    return this.roundThirdWifiSsid;
  }

  public void setRoundThirdWifiSSID(String paramString)
  {
    this.roundThirdWifiSsid = paramString;
  }

  public String getRoundThirdWifiBSSID()
  {
    return this.roundThirdWifiBssid;
  }

  public void setRoundThirdWifiBSSID(String paramString)
  {
    this.roundThirdWifiBssid = paramString;
  }

  public int getRoundThirdWifiLEVEL()
  {
    return this.roundThirdWifiLevel;
  }

  public void setRoundThirdWifiLEVEL(int paramInt)
  {
    this.roundThirdWifiLevel = paramInt;
  }

  public int getRoundThirdWifiFRQ()
  {
    return this.roundThirdWifiFrq;
  }

  public void setRoundThirdWifiFRQ(int paramInt)
  {
    this.roundThirdWifiFrq = paramInt;
  }
}
