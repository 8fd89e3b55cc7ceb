package com.huawei.wallet.bankcard.backup;

import android.content.Context;

import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.backup.http.reponse.DeleteBackupResponse;

import java.util.List;

/**
 * Backup card contract. BanKBackupImp implements it and reports failures through returnCode -99,
 * or an empty list, rather than null.
 */
public interface BankBackupInterface {
    /**
     * 判断是否为中国账号
     *
     * @return true中国账户，false海外账户
     */
    boolean isChinaAccount();

    /**
     * query cards from backup service
     *
     * @param context context
     * @return List<BackupBindCardInfo>
     */
    List<BackupBindCardInfo> queryBackupCards(Context context);

    /**
     * delete backup card
     *
     * @param context context
     * @param pan pan
     * @param cardIssuerId cardIssuerId
     * @return DeleteBackupResponse
     */
    DeleteBackupResponse deleteBackup(Context context, String pan, String cardIssuerId);
}
