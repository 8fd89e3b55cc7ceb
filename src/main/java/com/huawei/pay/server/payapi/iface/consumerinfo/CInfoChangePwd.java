package com.huawei.pay.server.payapi.iface.consumerinfo;

/**
 * Request for a password change; userId starts as an empty string rather than null.
 */
public class CInfoChangePwd extends ConsumerInfoBase
{

  /**
   * 用户ID
   */
  public String userId="";

  private static final long serialVersionUID = -755640724404842115L;
}
