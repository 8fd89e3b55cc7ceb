/*
 * Holds a single public string constant for other code to share.
 */
package com.huawei.wallet.pass.cardstore.logic.monitor;

public class Constants {

    public static final String MEMBER_SHIP_API = "hiWalletShareAPI";
}
