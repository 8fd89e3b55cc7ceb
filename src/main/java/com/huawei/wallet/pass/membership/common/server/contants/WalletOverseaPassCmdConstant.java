/*
 * Holds the command string used to add a private card.
 */
package com.huawei.wallet.pass.membership.common.server.contants;

public class WalletOverseaPassCmdConstant {

    public static final String ADD_PRIVATE_CARD_CMD = "add.private.card";
}
