/*
 * Adds one String, cert, to CardServerBaseResponse, read and written through its getter and
 * setter.
 */
package com.huawei.nfc.carrera.server.card.response;

public class CertUploadResponse
  extends CardServerBaseResponse
{
  public String cert;

  public String getCert()
  {
    return this.cert;
  }

  public void setCert(String paramString)
  {
    this.cert = paramString;
  }
}
