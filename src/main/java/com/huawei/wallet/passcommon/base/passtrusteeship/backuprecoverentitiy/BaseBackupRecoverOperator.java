/*
 * Reconciles one pass group's local passes with the cloud trusteeship records that arrive in
 * onQueryResult, and supplies the hooks that subclasses override. onQueryResult stops unless
 * isControlSupported and isInWhitelist both pass. It then narrows the records with splitPassList,
 * deletes local passes whose record carries the delete flag, queues records with no local pass for
 * downloadPasses, and hands getNeedLoadTrustshipList's result to uploadTrustship. Here the group
 * is empty, control and eligibility always pass, and downloading and uploading do nothing, so
 * subclasses supply the real behaviour and share pendingInfos with updateLocalPassData.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.QueryPassTrusteeshipInfoCallBack;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class BaseBackupRecoverOperator implements QueryPassTrusteeshipInfoCallBack{
    /**
     * A record whose delete flag equals "1" marks a pass removed in the cloud; any other value,
     * null included, counts as active, and calling equals on the constant keeps a null flag from
     * throwing.
     */
    public static final String DELETE_FLAG = "1";
    public static final String TAG = "BaseBackupRecoverOperator";
    /**
     * Holds records queued for a local refresh rather than an upload. Subclass onQueryResult
     * methods pass it to updateLocalPassData right after getNeedLoadTrustshipList, the step that
     * may clear and refill it, so that call order must be kept.
     */
    public final List<PassTrusteeshipInfo> pendingInfos = new ArrayList<>();
    public Context context;

    public BaseBackupRecoverOperator(Context app_context) {
        this.context = app_context;
    }
    @Override
    public void onQueryResult(List<PassTrusteeshipInfo> passTrusteeshipInfoList) {
        String passGroup = getPassGroup();
        LogC.info(TAG, "onResult:" + passGroup, false);
        if (!isControlSupported(passGroup)) {
            LogC.info(TAG, "onResult:getControl not support for " + passGroup, false);
            return;
        }
        if(!isInWhitelist(context, passGroup))
        {
            LogC.info(TAG, "not in whitelist:" + passGroup, false);
            return;
        }
        List<PassTrusteeshipInfo> needDownLoadList = new ArrayList<>();
        // Only the records returned here are acted on below, and the same narrowed list, not the
        // full input, decides which local passes are uploaded.
        List<PassTrusteeshipInfo> splitPass = BackupRecoveryUtil.splitPassList(passTrusteeshipInfoList, passGroup, this.context);
        LogC.info(TAG, "onResult splitPass size : " + splitPass.size(), false);
        for (PassTrusteeshipInfo passTrusteeshipInfo : splitPass) {
            PassDataInfo localPassInfo = BackupRecoveryUtil.queryLocalPass(passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber());
            // There are four cases per record. Flagged and present locally, the local pass is
            // deleted. Flagged but absent, nothing happens. Not flagged and absent, it is queued
            // for download. Not flagged and present, it is left alone.
            if (DELETE_FLAG.equals(passTrusteeshipInfo.getDeleteFlag())) {
                if (localPassInfo != null) {
                    LogC.info(TAG, "onResult 1 & in local & delete ", false);
                    NfcPassToolOperator passToolOperator = new NfcPassToolOperator(this.context);
                    passToolOperator.deletePass(localPassInfo, localPassInfo.getPassTypeIdentifier());
                } else {
                    LogC.info(TAG, "onResult 1 & no in local next ", false);
                }
            } else if (localPassInfo == null) {
                LogC.info(TAG, "onResult 0 & no exist in local needDownLoad", false);
                needDownLoadList.add(passTrusteeshipInfo);
            } else {
                LogC.info(TAG, "onResult 0 & exist in local ", false);
            }
        }
        // Downloads are requested before the upload list is computed; this base flow never calls
        // updateLocalPassData, so pendingInfos is not used on this path.
        downloadPasses(needDownLoadList);
        List<PassDataInfo> needLoadTrustShipList = getNeedLoadTrustshipList(splitPass);
        uploadTrustship(needLoadTrustShipList);
    }

    public boolean isEligible(@NonNull PassTrusteeshipInfo passTrusteeshipInfo) {
        return true;
    }

    public void downloadPasses(List<PassTrusteeshipInfo> needDownLoadList){
    }


    /**
     * Returns a new list with one record per pass type, never null, and an empty list for null or
     * empty input. Example: records A/2, B/1, A/1 sort to A/1, A/2, B/1, and the set keyed on type
     * keeps A/1 and B/1, so the lowest serial of each type survives.
     */
    public List<PassTrusteeshipInfo> filterRepeatData(List<PassTrusteeshipInfo> needDownLoadList) {
        List<PassTrusteeshipInfo> result = new ArrayList<>();
        if (null == needDownLoadList || needDownLoadList.isEmpty()) {
            return result;
        }
        LogC.log(TAG, "filterRepeatData begin " + needDownLoadList.size());
        // Nulls become empty strings first because the comparators call compareTo on the keys and
        // would throw on a null; this changes the caller's record objects.
        needDownLoadList.forEach(passTrusteeshipInfo -> fillEmptyFields(passTrusteeshipInfo));
        List<PassTrusteeshipInfo> filterList = needDownLoadList.stream().sorted(Comparator.comparing(PassTrusteeshipInfo::getPassTypeIdentifier).thenComparing(PassTrusteeshipInfo::getSerialNumber)).collect(Collectors.collectingAndThen(
                Collectors.toCollection(BaseBackupRecoverOperator::createSortedSet), ArrayList::new));
        LogC.log(TAG, "filterRepeatData end " + filterList.size());
        return filterList;
    }

    public static void fillEmptyFields(PassTrusteeshipInfo passTrusteeshipInfo) {
        if (TextUtils.isEmpty(passTrusteeshipInfo.getPassTypeIdentifier())) {
            passTrusteeshipInfo.setPassTypeIdentifier("");
        }
        if (TextUtils.isEmpty(passTrusteeshipInfo.getSerialNumber())) {
            passTrusteeshipInfo.setSerialNumber("");
        }
    }

    // Entries with the same pass type count as duplicates, only the first one is kept.
    public static TreeSet<PassTrusteeshipInfo> createSortedSet() {
        return new TreeSet<>(Comparator.comparing(PassTrusteeshipInfo::getPassTypeIdentifier));
    }

    public boolean isControlSupported(String passGroup) {
        return true;
    }

    public List<PassDataInfo> getNeedLoadTrustshipList(List<PassTrusteeshipInfo> passTrusteeshipInfos) {
        // Returns every local pass of the group that has no eligible cloud record with the same
        // non-empty type and serial; null or empty input returns all local passes. Example: local
        // A/1 and A/2 with an eligible cloud record A/1 gives [A/2]; if isEligible rejects that
        // record, both stay.
        List<PassDataInfo> allPassData = BackupRecoveryUtil.queryLocalPassList(getPassGroup(), context);
        if (passTrusteeshipInfos == null || passTrusteeshipInfos.size() == 0) {
            LogC.info(TAG, "getNeedLoadTrustshipList passTrusteeshipInfos is null", false);
            return allPassData;
        }
        List<PassDataInfo> tempNeedUpLoadList = new ArrayList<>();
        for (PassDataInfo passDataInfo : allPassData) {
            for (PassTrusteeshipInfo passTrusteeshipInfo : passTrusteeshipInfos) {
                boolean typeIsEqual = !TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier()) && passDataInfo.getPassTypeIdentifier().equals(passTrusteeshipInfo.getPassTypeIdentifier());
                String serialNumber = passDataInfo.getSerialNumber();
                boolean serialNumberIsEqual = !TextUtils.isEmpty(serialNumber) && serialNumber.equals(passTrusteeshipInfo.getSerialNumber());
                if (typeIsEqual && serialNumberIsEqual && isEligible(passTrusteeshipInfo)) {
                    tempNeedUpLoadList.add(passDataInfo);
                }
            }
        }
        allPassData.removeAll(tempNeedUpLoadList);
        return allPassData;
    }

    public String getPassGroup() {
        return "";
    }

    /**
     * Records that BackupRecoveryUtil.shouldSkip flags are passed over, and only a non-null server
     * response with return code 0 leads to loading the pass file and deleting the temp directory;
     * other records are dropped without retry.
     */
    public void updateLocalPassData(List<PassTrusteeshipInfo> needLoadTrustshipList) {
        if (null == needLoadTrustshipList || needLoadTrustshipList.isEmpty()) {
            return;
        }
        LoadTrusteeshipPassManager loadTrusteeshipPassManager = new LoadTrusteeshipPassManager();
        List<PassTrusteeshipInfo> trusteeshipInfos = new ArrayList<>(needLoadTrustshipList);
        for (PassTrusteeshipInfo passTrusteeshipInfo : trusteeshipInfos) {
            if (BackupRecoveryUtil.shouldSkip(passTrusteeshipInfo)) {
                continue;
            }
            CardServerBaseResponse updatePass = new ConnPassServer(this.context).getUpdatePassData(passTrusteeshipInfo.getPassVersion(), passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber(), passTrusteeshipInfo.getIssuerId());
            if (updatePass != null && updatePass.getReturnCode() == 0) {
                String passDestPath = PassUtil.getPassTempDir(this.context, passTrusteeshipInfo.getSerialNumber());
                // The file path is the temp directory string followed directly by "common.hwpass".
                // Its bytes go to the loader as single-line Base64, together with the
                // AES/CBC/PKCS5Padding transformation name and an empty string in the argument
                // before it.
                String passDataStr = Base64.encodeToString(PassFileOperation.readFileBytes(passDestPath + "common.hwpass"), Base64.NO_WRAP);
                loadTrusteeshipPassManager.loadCustomerTrusteeshipPass(this.context, passTrusteeshipInfo.getPassTypeIdentifier(), passTrusteeshipInfo.getSerialNumber(), passTrusteeshipInfo.getIssuerId(), passTrusteeshipInfo.getCardInfo(), passDataStr, "", "AES/CBC/PKCS5Padding", passTrusteeshipInfo.getExtraData(), passTrusteeshipInfo.getKeyData());
                PassUtil.deletePath(passDestPath);
            }
        }
    }

    public void uploadTrustship(List<PassDataInfo> list) {
    }

    public boolean isInWhitelist(Context context, String passGroup) {
        return BackupRecoveryUtil.isInWhitelist(context, passGroup);
    }
}
