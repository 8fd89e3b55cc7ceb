/*
 * Backs up and restores passes of the "ticket_einvoice" group by giving that group name to the
 * shared reconcile flow in BaseBackupRecoverOperator. The download and upload lists go straight to
 * BackupRecoveryUtil, with no null check or logging.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;

import java.util.List;

public class BaiWangBackupRecoverOperator extends BaseBackupRecoverOperator {
   public static final String PASS_TYPE_GROUP_BAIWANG = "ticket_einvoice";

   public BaiWangBackupRecoverOperator(Context context) {
      super(context);
   }

   @Override
   public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
      // Passes the list on unchecked; the same true flag is used by the other group operators
      // here.
      BackupRecoveryUtil.downLoadPassList(needDownloadPassList, this.context, true);
   }

   @Override
   public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
      BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.context);
   }

   /**
    * getControl is not overridden, so the base version always allows this group and only the
    * whitelist check can stop it.
    */
   @Override
   public String getPassGroup() {
      return "ticket_einvoice";
   }
}
