/*
 * Syncs the "license_hkandmacao" group through the base reconcile flow. It wraps the download and
 * upload in null checks and size logs, and it allows the sync only when the version check for the
 * group returns 0. The base onResult then applies the whitelist, the status rules and the
 * type-plus-serial upload matching.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class HKAndMacaoBackupRecoverOperator extends BaseBackupRecoverOperator {
   public static final String HKANDMACAO_PASS_GROUP = "license_hkandmacao";
   public static final String TAG = "HKAndMacaoBackupRecoverOperator";

   public HKAndMacaoBackupRecoverOperator(Context context) {
      super(context);
   }

   @Override
   public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
      // A null list is logged as an error and no download starts; an empty list is still passed
      // on.
      if (needDownloadPassList == null) {
         LogC.e("HKAndMacaoBackupRecoverOperator", "[hkandmacao] downLoadPassList needDownloadPassList == null", false);
      } else {
         LogC.i("HKAndMacaoBackupRecoverOperator", "[hkandmacao] downLoadPassList downLoadSize :" + needDownloadPassList.size(), false);
         BackupRecoveryUtil.downLoadPassList(needDownloadPassList, this.context, true);
      }
   }

   @Override
   public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
      // A null list is logged as an error and no upload starts; an empty list is still passed on.
      if (needLoadTrustshipList == null) {
         LogC.e("HKAndMacaoBackupRecoverOperator", "[hkandmacao] uploadTrustship needLoadTrustshipList == null", false);
      } else {
         LogC.i("HKAndMacaoBackupRecoverOperator", "[hkandmacao] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
         BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.context);
      }
   }

   @Override
   protected boolean getControl(String passGroup) {
      // Only 0 from passGroupSupportVersion counts as supported; any other value stops the base
      // onResult early.
      return new IPassManagerImpl().passGroupSupportVersion(this.context, passGroup) == 0;
   }

   @Override
   public String getPassGroup() {
      return "license_hkandmacao";
   }
}
