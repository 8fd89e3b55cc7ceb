/*
 * Five int codes for HiCloud pass upload outcomes, with consecutive values 0 through 4.
 */
package com.huawei.wallet.base.hicloud.contants;

public class HiCloudUploadPassContants {

    public static final int UPLOAD_PASS_IS_YES_BYPASSS = 0;

    public static final int UPLOAD_PASS_IS_NO_BYPASSS = 1;

    public static final int UPLOAD_PASS_IS_NO_AND_DELETE_SYNC_BYPASSS = 2;

    public static final int HICLOUD_UPLOAD_DISCARD_CLOUD_SPACE = 3;

    public static final int HICLOUD_UPLOAD_CLEAR_OTHER_ACCOUNT = 4;
}
