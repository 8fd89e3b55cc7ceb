/*
 * Declares encryption of data by EID with key information, either alone or with extra remote
 * information.
 */
package com.huawei.wallet.base.pass.backup;

import android.content.Context;

public interface PassBackupByEidApi {
    String eidEncrypt(Context context, String data, String keyInfo);

    String eidEncryptRemote(Context context, String data, String keyInfo, String remoteInfo);
}
