/*
 * Extends ServerAccessBaseResponse with a community name and a list of AddressRst entries.
 * getAddressList returns the stored list itself, so edits to that list change this response.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.AddressRst;

import java.util.List;

public class CommunityLocationResponse
  extends ServerAccessBaseResponse
{
  public List<AddressRst> addressList;
  public String communityName;

  public List<AddressRst> getAddressList()
  {
    return this.addressList;
  }

  public String getCommunityName()
  {
    return this.communityName;
  }

  public void setAddressList(List<AddressRst> paramList)
  {
    this.addressList = paramList;
  }

  public void setCommunityName(String paramString)
  {
    this.communityName = paramString;
  }
}
