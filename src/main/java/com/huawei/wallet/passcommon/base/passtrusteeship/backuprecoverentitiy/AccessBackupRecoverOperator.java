/*
 * Drives backup and recovery for the "key_accesscard" pass group. onQueryResult refreshes the
 * hosted records from the server when the last query is older than ten seconds, stops unless the
 * group is whitelisted, and narrows them to this group. Records with status "1" either reprocess
 * the matching local pass or remove the local card; the rest are queued for download when no local
 * pass or no TA card exists for them. Downloading then depends on the recover flag, after which
 * the recovery state is set to 4 and local passes are uploaded.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.operator.NfcPassToolOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.QueryPassTrusteeshipResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccessBackupRecoverOperator extends BaseBackupRecoverOperator {

    public static final String TAG = "AccessBackupRecoverOperator";

    public static final String CARD_TYPE_MJK = "t_huawei_mjk";

    public static final String CARD_TYPE_MJK_M1 = "t_huawei_mjk_m1";

    public static final String CARD_TYPE_MJK_BLANK = "t_huawei_mjk_blank";

    public static final int PAGE_SIZE = 100;

    public static final int MAX_PAGE_SIZE = 200;

    /**
     * Ten seconds: refreshTrusteeshipList queries the server again only when more than this has
     * passed since the stored query time.
     */
    public static final long QUERY_INTERVAL_MILLIS = 10000L;

    public AccessBackupRecoverOperator(Context context) {
        super(context);
    }

    @Override
    public String getPassGroup() {
        return "key_accesscard";
    }

    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> noServiceTrusteeships) {
        // stopRestoreStatus(1) runs both on this empty path and after downloading, so the restore
        // status is cleared either way.
        if (null == noServiceTrusteeships || noServiceTrusteeships.size() < 1) {
            LogC.info(TAG, "downLoadPassList,"
                    + "null == noDownServiceCards || noDownServiceCards.size() < 1", false);
            AccessCardUtil.stopRestoreStatus(1);
            return;
        }
        LogC.info(TAG, "needDownloadPassList.size()：" + noServiceTrusteeships.size(), false);
        BackupRecoveryUtil.downloadPasses(noServiceTrusteeships, super.context, true);
        AccessCardUtil.stopRestoreStatus(1);
    }


    @Override
    public boolean isEligible(@NonNull PassTrusteeshipInfo trusteeshipInfo) {
        // A null record or one with null or empty data is not eligible.
        return trusteeshipInfo != null && !TextUtils.isEmpty(trusteeshipInfo.getData());
    }


    @Override
    public void uploadTrustship(List<PassDataInfo> noServiceCardList) {
        BackupRecoveryUtil.uploadTrusteeshipToWalletServer(noServiceCardList, super.context);
    }

    @Override
    public void onQueryResult(List<PassTrusteeshipInfo> trusteeshipPasses) {
        String passGroup = getPassGroup();
        LogC.info(TAG, "onResult:" + passGroup, false);
        // The refresh runs before the whitelist check, so a server query and cache update can
        // happen even for a group that then returns early.
        trusteeshipPasses = refreshTrusteeshipList(trusteeshipPasses);
        if (!BackupRecoveryUtil.isInWhitelist(super.context, passGroup)) {
            LogC.info(TAG, "not in whitelist:" + passGroup, false);
            return;
        }
        List<PassTrusteeshipInfo> needDownloadPassList = new ArrayList<PassTrusteeshipInfo>();
        // Only this group-filtered copy is walked and later used for uploading; the duplicate list
        // comes from the full list and the TA card list is read once, both for the delete step.
        List<PassTrusteeshipInfo> trusteeshipPassesClone = BackupRecoveryUtil.filterTrusteeshipPasses(trusteeshipPasses,
                passGroup, super.context);
        List<PassTrusteeshipInfo> duplicatedPasses = BackupRecoveryUtil.filterAidPassRelationships(trusteeshipPasses);
        ArrayList<TACardInfo> list = WalletTaManager.getInstance(super.context).getCardList();

        Iterator<PassTrusteeshipInfo> iterator = trusteeshipPassesClone.iterator();
        while (iterator.hasNext()) {
            PassTrusteeshipInfo trusteeshipInfo = iterator.next();
            PassDataInfo passDataInfo;
            if (null == trusteeshipInfo) {
                continue;
            }
            // Looked up for every record, so the status branch and checkNeedDownload both see the
            // same local pass or null.
            passDataInfo = BackupRecoveryUtil.queryLocalPass(trusteeshipInfo.getPassTypeIdentifier(),trusteeshipInfo.getSerialNumber());
            // Status "1" records never reach the download list: an existing local pass is
            // reprocessed by NfcPassToolOperator, otherwise the local card is deleted using the
            // duplicate and card lists.
            if (TextUtils.equals("1", trusteeshipInfo.getStatus())) {
                LogC.debug(TAG, "passTrusteeshipInfo status is one " + trusteeshipInfo.getPassTypeIdentifier());
                if (null != passDataInfo) {
                    new NfcPassToolOperator(super.context).processPass(passDataInfo, passDataInfo.getPassTypeIdentifier());
                    continue;
                }
                BackupRecoveryUtil.deleteLocalCardByTrusteeship(super.context, duplicatedPasses, list, trusteeshipInfo);
                continue;
            }
            checkNeedDownload(needDownloadPassList, trusteeshipInfo, passDataInfo);
        }
        // With recover flag "1" an empty list does nothing, while a non-empty list first sets the
        // recover state to 0 and then downloads. Any other flag always calls downloadPasses, even
        // with an empty list, which still ends the restore status; e.g. flag "0" and no queued
        // records gives downloadPasses([]) and stopRestoreStatus(1).
        if ("1".equals(BackupRecoveryUtil.getRecoverFlag())) {
            if (needDownloadPassList.size() > 0) {
                BackupRecoveryUtil.updateRecoverState(0, super.context);
                downloadPasses(needDownloadPassList);
            }
        } else {
            downloadPasses(needDownloadPassList);
        }
        BackupRecoveryUtil.setRecoveryState(4);
        // After the recover step is set to 4, the local passes that no filtered record covers yet
        // are uploaded.
        uploadTrustship(getNeedLoadTrustshipList(trusteeshipPassesClone));
    }

    // Re-queries the trusteeship list from the server when the last query is older than the interval
    public final List<PassTrusteeshipInfo> refreshTrusteeshipList(List<PassTrusteeshipInfo> trusteeshipPasses) {
        // A missing stored time reads as 0, so the first call always queries. Example: stored
        // 1000, now 12000 gives 11000 > 10000, so the server is queried.
        long lastQueryTime = UserCenterPreferences.getInstance(super.context).getLong("query_trustee_time", 0L);
        if (System.currentTimeMillis() - lastQueryTime > QUERY_INTERVAL_MILLIS) {
            QueryPassTrusteeshipResponse response = new PassTaskServer(super.context).queryPassTrusteeship(null, "all");
            // Only return code 0 replaces and caches the list; a null or failed response keeps the
            // caller's list.
            if (null != response && response.getReturnCode() == 0) {
                trusteeshipPasses = response.getTrusteeshipList();
                BackupRecoveryUtil.cacheTrusteeshipList(trusteeshipPasses);
            } else {
                LogC.info(TAG, "queryTrusteeshipPass,"
                        + "null == response || response is fail", false);
            }
        }
        return trusteeshipPasses;
    }

    /**
     * Appends the record, marked setNeedDownload(true), when no local pass exists or when the
     * local pass's organizationPassId has no TA card; a record with both a local pass and a card
     * is left out.
     */
    public void checkNeedDownload(List<PassTrusteeshipInfo> needDownloadPassList, PassTrusteeshipInfo passTrusteeshipInfo, PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            LogC.info(TAG, "[AccessCard] AccessBackupRecoverOperator passDataInfo == null", false);
            passTrusteeshipInfo.setNeedDownload(true);
            needDownloadPassList.add(passTrusteeshipInfo);
        } else if (WalletTaManager.getInstance(super.context).getCardByPassId(passDataInfo.getOrganizationPassId()) == null) {
            LogC.info(TAG, "[AccessCard] AccessBackupRecoverOperator taCardInfo == null", false);
            passTrusteeshipInfo.setNeedDownload(true);
            needDownloadPassList.add(passTrusteeshipInfo);
        }
        LogC.info(TAG, "[AccessCard] AccessBackupRecoverOperator needDownloadPassList size = " + needDownloadPassList.size(), false);
    }
}
