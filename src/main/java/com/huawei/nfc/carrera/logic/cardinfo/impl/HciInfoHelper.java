/*
 * Holds one process-wide cached consume HCI result together with the raw event bytes it was parsed
 * from.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import com.huawei.nfc.carrera.logic.cardinfo.model.ConsumeHciInfo;

import java.util.Arrays;

public enum HciInfoHelper
{
  INSTANCE;
  
  private ConsumeHciInfo mConsumeHciInfo;
  private byte[] hciDataByte;
  
  private HciInfoHelper() {}
  
  public ConsumeHciInfo getConsumeHciInfo(byte[] hciData)
  {
    // If either byte array is null, the stored info is returned unchecked and may be null;
    // otherwise only an exact byte match returns it.
    if ((hciData == null) || (this.hciDataByte == null)) {
      return this.mConsumeHciInfo;
    }
    return Arrays.equals(hciData, this.hciDataByte) ? this.mConsumeHciInfo : null;
  }
  
  public void setConsumeHciInfo(ConsumeHciInfo consumeHciInfo, byte[] hciData)
  {
    this.mConsumeHciInfo = consumeHciInfo;
    this.hciDataByte = hciData;
  }
  
  public void resetHciInfo()
  {
    this.mConsumeHciInfo = null;
    this.hciDataByte = null;
  }
}
