/*
 * Reconciles one pass group between the cloud's trusteeship records and the passes stored on the
 * device, acting as the callback that receives those records. onResult drives the flow. It asks
 * getControl and then the whitelist whether the group may sync, and filters the records to the
 * group. It then deletes local passes whose record has status "1", collects records with no local
 * pass for download, and uploads local passes that no record matches. Subclasses supply the group
 * name and the download and upload actions; the base versions of those hooks return an empty group
 * and do nothing.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.logic.passtool.NfcPassToolOperator;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.QueryPassTrusteeshipInfoCallBack;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseBackupRecoverOperator implements QueryPassTrusteeshipInfoCallBack {
   /**
    * Context handed to BackupRecoveryUtil and NfcPassToolOperator; the constructor sets it
    * together with mContext.
    */
   Context context;
   // The same context under the name some subclasses read.
   Context mContext;

   public BaseBackupRecoverOperator(Context context) {
      this.context = context;
      this.mContext = context;
   }

   @Override
   public void onResult(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
      // getPassGroup is overridable, so this is the subclass's group; on the base class itself it
      // is the empty string.
      String passGroup = this.getPassGroup();
      LogC.i("BaseBackupRecoverOperator", "onResult:" + passGroup, false);
      // Gate order is getControl first, then the whitelist; if either fails, the call ends after a
      // log line and nothing is deleted, downloaded or uploaded.
      if (!this.getControl(passGroup)) {
         LogC.i("BaseBackupRecoverOperator", "not support");
      } else if (!BackupRecoveryUtil.inWhiteList(this.context, passGroup)) {
         LogC.i("BaseBackupRecoverOperator", "not in whitelist:" + passGroup, false);
      } else {
         List<PassTrusteeshipInfo> needDownloadPassList = new ArrayList();
         // Only records of this group are considered below, and the same filtered list later
         // decides what gets uploaded.
         List<PassTrusteeshipInfo> splitPass = BackupRecoveryUtil.splitTrustPassByGroup(passTrusteeshipInfos, passGroup, this.context);
         LogC.i("BaseBackupRecoverOperator", "onResult splitPass size : " + splitPass.size(), false);
         Iterator splitIterator = splitPass.iterator();

         while(true) {
            while(splitIterator.hasNext()) {
               PassTrusteeshipInfo passTrusteeshipInfo = (PassTrusteeshipInfo)splitIterator.next();
               // Looks up the local copy by type identifier and serial number; null means the
               // device does not hold this pass.
               PassDataInfo passDataInfo = BackupRecoveryUtil.getLocalPassData(passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber());
               // Status "1" with a local copy deletes the pass and its NFC data, and status "1"
               // without one is skipped. Any other status, null included, queues a download only
               // when the pass is absent locally.
               if ("1".equals(passTrusteeshipInfo.getStatus())) {
                  if (passDataInfo != null) {
                     LogC.i("BaseBackupRecoverOperator", "onResult 1 & in local & delete ", false);
                     (new NfcPassToolOperator(this.context)).deleteNfcAndPassData(passDataInfo, passDataInfo.getPassTypeIdentifier());
                  } else {
                     LogC.i("BaseBackupRecoverOperator", "onResult 1 & no in local next ", false);
                  }
               } else if (passDataInfo == null) {
                  LogC.i("BaseBackupRecoverOperator", "onResult 0 & no exist in local needDownLoad", false);
                  needDownloadPassList.add(passTrusteeshipInfo);
               } else {
                  LogC.i("BaseBackupRecoverOperator", "onResult 0 & exist in local ", false);
               }
            }

            // Download runs before the upload step, and both run even when their lists are empty;
            // the subclass decides what an empty list does.
            this.downLoadPassList(needDownloadPassList);
            // Uploads the group's local passes that no filtered record matches, as worked out by
            // getNeedLoadTrustshipList.
            this.uploadTrustship(this.getNeedLoadTrustshipList(splitPass));
            // The enclosing while(true) body runs once; this return ends it after the inner loop
            // has drained the iterator.
            return;
         }
      }
   }

   /**
    * Default empty group; every subclass in this package overrides it with its own group name.
    */
   public String getPassGroup() {
      return "";
   }

   /**
    * Starts from all local passes of the group and drops each one whose type identifier and serial
    * number both equal those of some record; the rest is returned for upload. Example: local
    * passes A/1 and A/2 with one record A/1 gives [A/2].
    */
   public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
      List<PassDataInfo> needLoadTrustshipList = BackupRecoveryUtil.getLocalPassDatasByGroup(this.getPassGroup(), this.context);
      // With a null or empty record list nothing is removed, so every local pass of the group is
      // returned.
      if (passTrusteeshipInfos != null && passTrusteeshipInfos.size() != 0) {
         List<PassDataInfo> needUpLoadPass = new ArrayList();
         Iterator localIterator = needLoadTrustshipList.iterator();

         localLoop:
         while(localIterator.hasNext()) {
            PassDataInfo passDataInfo = (PassDataInfo)localIterator.next();
            Iterator trustIterator = passTrusteeshipInfos.iterator();

            while(true) {
               while(true) {
                  boolean needLoad;
                  boolean needLoad2;
                  do {
                     // Once the records run out, moves on to the next local pass.
                     if (!trustIterator.hasNext()) {
                        continue localLoop;
                     }

                     PassTrusteeshipInfo passTrusteeshipInfo = (PassTrusteeshipInfo)trustIterator.next();
                     String type1 = passDataInfo.getPassTypeIdentifier();
                     String type2 = passTrusteeshipInfo.getPassTypeIdentifier();
                     needLoad = false;
                     // An empty or null local value never matches, so a local pass without a type
                     // identifier or serial number is always kept for upload.
                     if (!TextUtils.isEmpty(type1) && type1.equals(type2)) {
                        needLoad = true;
                     }

                     String sn1 = passDataInfo.getSerialNumber();
                     String sn2 = passTrusteeshipInfo.getSerialNumber();
                     needLoad2 = false;
                     if (!TextUtils.isEmpty(sn1) && sn1.equals(sn2)) {
                        needLoad2 = true;
                     }
                  } while(!needLoad || !needLoad2);

                  // Scanning goes on through the remaining records, so one pass can be added
                  // several times; removeAll drops every copy regardless.
                  needUpLoadPass.add(passDataInfo);
               }
            }
         }

         // removeAll compares entries with PassDataInfo.equals.
         if (needUpLoadPass.size() != 0) {
            needLoadTrustshipList.removeAll(needUpLoadPass);
         }

         return needLoadTrustshipList;
      } else {
         LogC.i("BaseBackupRecoverOperator", "getNeedLoadTrustshipList passTrusteeshipInfos is null", false);
         return needLoadTrustshipList;
      }
   }

   /**
    * No-op hook; subclasses override it to send the list to BackupRecoveryUtil.
    */
   public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
   }

   /**
    * No-op hook; subclasses override it to start the downloads.
    */
   public void downLoadPassList(List<PassTrusteeshipInfo> needDownloadPassList) {
   }

   /**
    * Default allows every group; subclasses replace it with a version-support check.
    */
   protected boolean getControl(String passGroup) {
      return true;
   }
}
