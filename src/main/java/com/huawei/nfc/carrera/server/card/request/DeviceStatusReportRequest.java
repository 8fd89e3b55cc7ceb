/*
 * A device status report made of public fields only, with no accessors.
 */
package com.huawei.nfc.carrera.server.card.request;

public class DeviceStatusReportRequest
  extends CardServerBaseRequest
{
  /**
   * The status codes are strings, so "01" keeps its leading zero and stays distinct from "0".
   */
  public static final String STATUS_01 = "01";
  public static final String STATUS_0 = "0";
  public static final String STATUS_2 = "2";
  public static final String STATUS_4 = "4";
  public String deviceId;
  public String status;
  public String statusDetail;
}
