/*
 * Syncs the "license_driver" group through the base reconcile flow, adding null checks and size
 * logs around the download and upload. Sync goes ahead only when the version check in getControl
 * returns 0, and the base onResult then applies the whitelist.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class DriverBackupRecoverOperator extends BaseBackupRecoverOperator {
   public static final String PASS_TYPE_GROUP_DRIVER = "license_driver";

   public DriverBackupRecoverOperator(Context context) {
      super(context);
   }

   @Override
   public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
      // A null list is logged as an error and nothing is downloaded; an empty list still goes to
      // BackupRecoveryUtil.
      if (needDownloadPassList == null) {
         LogC.e("DriverBackupRecoverOperator", "[driver] downLoadPassList needDownloadPassList == null", false);
      } else {
         LogC.i("DriverBackupRecoverOperator", "[driver] downLoadPassList downLoadSize :" + needDownloadPassList.size(), false);
         BackupRecoveryUtil.downLoadPassList(needDownloadPassList, this.context, true);
      }
   }

   @Override
   public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
      // A null list is logged as an error and nothing is uploaded; an empty list is still passed
      // on.
      if (needLoadTrustshipList == null) {
         LogC.e("DriverBackupRecoverOperator", "[driver] uploadTrustship needLoadTrustshipList == null", false);
      } else {
         LogC.i("DriverBackupRecoverOperator", "[driver] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
         BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.context);
      }
   }

   @Override
   protected boolean getControl(String passGroup) {
      // Only a result of 0 counts as supported; any other value makes the base onResult return
      // after its log line.
      return new IPassManagerImpl().passGroupSupportVersion(this.context, "licens_driver") == 0;
   }

   @Override
   public String getPassGroup() {
      return "license_driver";
   }
}
