/*
 * Syncs the "InvoiceHeader" group through the base reconcile flow, with null checks and size logs
 * around the download and upload. Unlike the other groups, the getControl gate is based on
 * PassUtil.isSupportVersionPassGroup and rejects only three specific result codes.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class InvoiceTitleBackupRecoverOperator extends BaseBackupRecoverOperator {
   public static final String PASS_TYPE_GROUP_INVOICE_TITLE = "InvoiceHeader";

   public InvoiceTitleBackupRecoverOperator(Context context) {
      super(context);
   }

   @Override
   public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
      // A null list is logged as an error and skipped; an empty list still goes to
      // BackupRecoveryUtil.
      if (needDownloadPassList == null) {
         LogC.e("InvoiceTitleBackupRecoverOperator", "[invTitle] downLoadPassList needDownloadPassList == null", false);
      } else {
         LogC.i("InvoiceTitleBackupRecoverOperator", "[invTitle] downLoadPassList downLoadSize :" + needDownloadPassList.size(), false);
         BackupRecoveryUtil.downLoadPassList(needDownloadPassList, this.context, true);
      }
   }

   @Override
   public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
      // A null list is logged as an error and nothing is uploaded; otherwise the list is sent to
      // the wallet server.
      if (needLoadTrustshipList == null) {
         LogC.e("InvoiceTitleBackupRecoverOperator", "[invTitle] uploadTrustship needLoadTrustshipList == null", false);
      } else {
         LogC.i("InvoiceTitleBackupRecoverOperator", "[invTitle] uploadTrustship upLoadSize :" + needLoadTrustshipList.size(), false);
         BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.context);
      }
   }

   @Override
   protected boolean getControl(String passGroup) {
      int res = PassUtil.isSupportVersionPassGroup(passGroup, this.context);
      LogC.i("InvoiceTitleBackupRecoverOperator", "shieldCard support version is " + res, false);
      // Returns false when the result is 1, 2 or 3 and true for any other value; for example, 0
      // lets the base onResult go on to the whitelist check.
      return res != 1 && res != 2 && res != 3;
   }

   @Override
   public String getPassGroup() {
      return "InvoiceHeader";
   }
}
