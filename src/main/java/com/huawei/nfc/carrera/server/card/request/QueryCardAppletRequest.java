package com.huawei.nfc.carrera.server.card.request;

/**
 * Queries card applets for a CPLC and a terminal, both plain Strings with getters and setters.
 */
public class QueryCardAppletRequest
  extends CardServerBaseRequest
{
  public String cplc;
  public String terminal;
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getTerminal()
  {
    return this.terminal;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setTerminal(String terminal)
  {
    this.terminal = terminal;
  }
}
