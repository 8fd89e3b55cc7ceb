/*
 * Response to the backup list query; it carries the backup cards along with the base response
 * fields.
 */
package com.huawei.wallet.bankcard.backup.http.reponse;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryBackupListResponse extends CardServerBaseResponse {
    /**
     * Stays null until it is set, and getList returns it unchanged, so callers check for null
     * before they iterate.
     */
    private List<BackupBindCardInfo> bindExtraCardInfoList;

    public List<BackupBindCardInfo> getList() {
        return this.bindExtraCardInfoList;
    }

    public void setList(List<BackupBindCardInfo> bindExtraCardInfoList) {
        this.bindExtraCardInfoList = bindExtraCardInfoList;
    }
}
