/*
 * Holds a shared command-name string constant for the eID service package.
 */
package com.huawei.wallet.eidcard.service;

public class EIDServiceConstant  {
    public static final String CMD_UPLOAD_QRCODE="uploadQrcode";
}
