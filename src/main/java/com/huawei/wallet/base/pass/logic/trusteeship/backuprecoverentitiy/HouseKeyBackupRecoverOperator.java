/*
 * Syncs the "key_household" pass group with its own copy of the reconcile flow, matching
 * DeviceKeyBackupRecoverOperator except for the group name and its logs. onResult gates on
 * getControl and then the whitelist, and filters with acSplitTrustPassByGroup. It deletes local
 * passes whose record has status "1", downloads missing ones, and uploads local passes that no
 * record matches. Matching for upload uses the type identifier alone, so one record of a type
 * marks every local pass of that type as backed up.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;

import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.passtool.NfcPassToolOperator;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HouseKeyBackupRecoverOperator extends BaseBackupRecoverOperator {
   private static final String logTag = HouseKeyBackupRecoverOperator.class.getSimpleName();

   public HouseKeyBackupRecoverOperator(Context context) {
      super(context);
   }

   @Override
   public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
      BackupRecoveryUtil.downLoadPassList(needDownloadPassList, this.context, true);
   }

   @Override
   public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
      BackupRecoveryUtil.uploadTrustshipToWalletServer(needLoadTrustshipList, this.context);
   }

   @Override
   public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
      List<PassDataInfo> needLoadTrustshipList = BackupRecoveryUtil.getLocalPassDatasByGroup(this.getPassGroup(), this.context);
      // Null or empty records leave the full local list, so every household key pass is uploaded.
      if (passTrusteeshipInfos != null && passTrusteeshipInfos.size() != 0) {
         List<PassDataInfo> needUpLoadPass = new ArrayList();
         Iterator localIterator = needLoadTrustshipList.iterator();

         while(localIterator.hasNext()) {
            PassDataInfo passDataInfo = (PassDataInfo)localIterator.next();
            Iterator trustIterator = passTrusteeshipInfos.iterator();

            while(trustIterator.hasNext()) {
               PassTrusteeshipInfo passTrusteeshipInfo = (PassTrusteeshipInfo)trustIterator.next();
               // Serial numbers are ignored, and the local type identifier must be non-null for
               // this equals call.
               if (passDataInfo.getPassTypeIdentifier().equals(passTrusteeshipInfo.getPassTypeIdentifier())) {
                  needUpLoadPass.add(passDataInfo);
               }
            }
         }

         // A pass matched by several records appears several times, and removeAll drops all of
         // those copies.
         if (needUpLoadPass.size() != 0) {
            needLoadTrustshipList.removeAll(needUpLoadPass);
         }

         return needLoadTrustshipList;
      } else {
         LogC.i(logTag, "getNeedLoadTrustshipList passTrusteeshipInfos is null", false);
         return needLoadTrustshipList;
      }
   }

   @Override
   public void onResult(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
      // Follows the base onResult rules without logging for each pass.
      String passGroup = this.getPassGroup();
      if (!this.getControl(passGroup)) {
         LogC.i(logTag, "not support");
      } else {
         LogC.i(logTag, "onResult:" + passGroup, false);
         if (!BackupRecoveryUtil.inWhiteList(this.context, passGroup)) {
            LogC.i(logTag, "not in whitelist:" + passGroup, false);
         } else {
            List<PassTrusteeshipInfo> needDownloadPassList = new ArrayList();
            // Uses acSplitTrustPassByGroup instead of the base class's splitTrustPassByGroup.
            List<PassTrusteeshipInfo> splitPass = BackupRecoveryUtil.acSplitTrustPassByGroup(passTrusteeshipInfos, passGroup, this.context);
            Iterator splitIterator = splitPass.iterator();

            while(splitIterator.hasNext()) {
               PassTrusteeshipInfo passTrusteeshipInfo = (PassTrusteeshipInfo)splitIterator.next();
               PassDataInfo passDataInfo = BackupRecoveryUtil.getLocalPassData(passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber());
               // Status "1" removes any local copy together with its NFC data; other statuses
               // queue a download only when no local copy exists.
               if ("1".equals(passTrusteeshipInfo.getStatus())) {
                  if (passDataInfo != null) {
                     (new NfcPassToolOperator(this.context)).deleteNfcAndPassData(passDataInfo, passDataInfo.getPassTypeIdentifier());
                  }
               } else if (passDataInfo == null) {
                  needDownloadPassList.add(passTrusteeshipInfo);
               }
            }

            // Download runs first, then the upload of unmatched local passes, both even for empty
            // lists.
            this.downLoadPassList(needDownloadPassList);
            this.uploadTrustship(this.getNeedLoadTrustshipList(splitPass));
         }

      }
   }

   @Override
   protected boolean getControl(String passGroup) {
      LogC.i(logTag, "getControl");
      // Only a result of 0 from the version check allows the sync; anything else stops onResult
      // before the whitelist check.
      return new IPassManagerImpl().passGroupSupportVersion(this.context, passGroup) == 0;
   }

   @Override
   public String getPassGroup() {
      return "key_household";
   }
}
