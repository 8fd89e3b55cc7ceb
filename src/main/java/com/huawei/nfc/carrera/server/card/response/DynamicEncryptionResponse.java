/*
 * Adds one String, encryptedData, to CardServerBaseResponse; this class stores it as given and
 * does not decrypt it.
 */
package com.huawei.nfc.carrera.server.card.response;

public class DynamicEncryptionResponse
  extends CardServerBaseResponse
{
  public String encryptedData;

  public String getEncryptedData()
  {
    return this.encryptedData;
  }

  public void setEncryptedData(String paramString)
  {
    this.encryptedData = paramString;
  }
}
