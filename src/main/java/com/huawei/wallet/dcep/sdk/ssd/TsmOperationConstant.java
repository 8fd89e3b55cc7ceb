/*
 * Server interface names, each used by TsmOperationServiceImpl both to look up an address and as
 * the command of the matching TsmParamQueryTask.
 */
package com.huawei.wallet.dcep.sdk.ssd;

public class TsmOperationConstant {
    public static final String NOTIFY_INFO_INIT = "nfc.get.NotifyInfoInit";
    public static final String CREATE_SSD = "nfc.get.create.SSD";
    public static final String DELETE_SSD = "nfc.get.del.SSD";
}
