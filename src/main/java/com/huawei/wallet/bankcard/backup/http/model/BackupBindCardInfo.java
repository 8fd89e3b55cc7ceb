/*
 * Card record returned in the backup list; it adds only its own type and serialization id to
 * BindExtraCardInfo.
 */
package com.huawei.wallet.bankcard.backup.http.model;

import com.huawei.wallet.business.financialcommon.api.model.combination.BindExtraCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BackupBindCardInfo extends BindExtraCardInfo {
    private static final long serialVersionUID = 3841497988954321027L;
}
