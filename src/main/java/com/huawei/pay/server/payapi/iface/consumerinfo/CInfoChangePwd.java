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

  /**
   * The verified old password, which the new one may not repeat.
   */
  public String old_pwd;

  private static final long serialVersionUID = -755640724404842115L;
}
