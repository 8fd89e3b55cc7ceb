/*
 * Syncs the "licens_driving" group through the base reconcile flow, adding null checks and size
 * logs around the download and upload. getControl allows the sync only when
 * passGroupSupportVersion returns 0 for this group, and the base onResult then applies the
 * whitelist.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class DrivingBackupRecoverOperator extends BaseBackupRecoverOperator {
   public static final String PASS_TYPE_GROUP_DRIVEING = "licens_driving";

   public DrivingBackupRecoverOperator(Context context) {
      super(context);
   }

   @Override
   public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
      // A null list is logged as an error and skipped; an empty list is still handed to
      // BackupRecoveryUtil.
      if (needDownloadPassList == null) {
         LogC.e("DrivingBackupRecoverOperator", "[driving] downLoadPassList needDownloadPassList == null", false);
      } else {
         LogC.i("DrivingBackupRecoverOperator", "[driving] downLoadPassList downLoadSize :" + needDownloadPassList.size(), false);
         BackupRecoveryUtil.downLoadPassList(needDownloadPassList, this.context, true);
      }
   }

   @Override
   public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
      // A null list is logged as an error and nothing is sent; otherwise the whole list goes to
      // the wallet server upload.
      if (needLoadTrustshipList == null) {
         LogC.e("DrivingBackupRecoverOperator", "[driving] uploadTrustship needLoadTrustshipList == null", false);
      } else {
         LogC.i("DrivingBackupRecoverOperator", "[driving] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
         BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.context);
      }
   }

   @Override
   protected boolean getControl(String passGroup) {
      // True only for a result of 0; any other value ends the base onResult before filtering.
      return new IPassManagerImpl().passGroupSupportVersion(this.context, passGroup) == 0;
   }

   @Override
   public String getPassGroup() {
      return "licens_driving";
   }
}
