/*
 * Holds result code 1, which marks a failed file deletion.
 */
package com.huawei.wallet.base.pass.constants;

public class DeletePassDataConstants {
    public static final int DELETE_FILE_FAILED = 1;
}
