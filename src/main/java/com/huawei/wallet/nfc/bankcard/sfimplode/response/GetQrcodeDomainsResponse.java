/*
 * Holds the parsed reply of the get.qrcode.domains call: a domain count, three string lists and
 * error details. GetQrcodeDomainsTask fills it. Each list stays null when its key is absent from
 * the reply, and the task leaves errorInfo unset when it parses a zero return code.
 */
package com.huawei.wallet.nfc.bankcard.sfimplode.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.List;

public class GetQrcodeDomainsResponse
  extends CardServerBaseResponse
{
  /**
   * Copied from the reply's domainCount as given; the task does not compare it with the size of
   * domains.
   */
  public int domainCount;
  public List<String> domains;
  /**
   * Kept in this class's own field through the overridden getter and setter, not in the base type.
   */
  public ErrorInfo errorInfo;
  public List<String> weChatMerchantDomains;
  public List<String> weChatPersonalDomains;

  public int getDomainCount()
  {
    return this.domainCount;
  }

  public List<String> getDomains()
  {
    return this.domains;
  }

  public List<String> getWeChatMerchantDomains()
  {
    return this.weChatMerchantDomains;
  }

  public List<String> getWeChatPersonalDomains()
  {
    return this.weChatPersonalDomains;
  }

  public void setDomainCount(int paramInt)
  {
    this.domainCount = paramInt;
  }

  @Override
  public ErrorInfo getErrorInfo()
  {
    return this.errorInfo;
  }

  public void setDomains(List<String> paramList)
  {
    this.domains = paramList;
  }

  public void setWeChatMerchantDomains(List<String> paramList)
  {
    this.weChatMerchantDomains = paramList;
  }

  public void setWeChatPersonalDomains(List<String> paramList)
  {
    this.weChatPersonalDomains = paramList;
  }

  @Override
  public void setErrorInfo(ErrorInfo paramErrorInfo)
  {
    this.errorInfo = paramErrorInfo;
  }
}
