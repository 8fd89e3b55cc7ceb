/*
 * Names the add-private-card command, the same literal the server and task classes write out
 * themselves.
 */
package com.huawei.wallet.pass.oversea.loyalty.server.contants;

public class WalletOverseaPassCmdConstant
{
  public static final String ADD_PRIVATE_CARD = "add.private.card";
}
