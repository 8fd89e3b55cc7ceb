/*
 * Holds a single permission-name constant for the account-removal broadcast.
 */
package com.huawei.wallet.system;

public class BroadcastPermissions
{
  public static final String accountRemoveBroadcast = "com.huawei.wallet.permission.ACCOUNT_REMOVE_BROADCAST";
}
