/*
 * Restores and uploads backed-up medicare card passes for the pass backup and recovery framework.
 * downloadPasses drops a null list and hands any other list to restoreMedicareCard.
 * restoreMedicareCard restores the passes with the channel flag raised, then reads the stored
 * medicare passes back to save card info and remove the promotion item. uploadTrustship passes a
 * non-null list straight to BackupRecoveryUtil. isControlSupported and getPassGroup give the base
 * class fixed answers for this card type.
 */
package com.huawei.wallet.passcommon.business.medicarecard.backup;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.BaseBackupRecoverOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;

import java.util.List;

/**
 * 医保卡备份恢复操作实现类
 */
public class MedicareCardBackupRecoverOperator extends BaseBackupRecoverOperator {

    public static final String TAG = "MedicareCardBackupRecov";

    public MedicareCardBackupRecoverOperator(Context context) {
        super(context);
    }

    /**
     * 恢复需要下载的卡片
     *
     * @param needDownloadPasses 需要下载的卡片列表
     */
    @Override
    public void downloadPasses(List<PassTrusteeshipInfo> needDownloadPasses) {
        LogC.info(TAG, "downLoadPassList start");
        // A null list ends the call with only an error log. An empty list still goes through
        // restoreMedicareCard, which then re-reads whatever medicare passes are already stored.
        if (needDownloadPasses == null) {
            LogC.error(TAG, "downLoadPassList needDownloadPassList == null", false);
            return;
        }
        restoreMedicareCard(needDownloadPasses);
    }

    /**
     * 是否需要处理当前setting项
     *
     * @param setting setting项
     * @return 是否支持
     */
    @Override
    public boolean isControlSupported(String setting) {
        // The setting argument is only logged, so every setting gets the same answer: whether the
        // medicare card is supported for this context.
        LogC.info(TAG, "getControl for " + setting);
        return MedicareCardUtils.isMedicareCardSupported(context);
    }

    /**
     * 获取当前卡种group
     *
     * @return 卡种group
     */
    @Override
    public String getPassGroup() {
        return "license_medicare_card";
    }

    /**
     * 上传托管列表
     *
     * @param needLoadTrustshipList 需要上传的托管列表
     */
    @Override
    public void uploadTrustship(List<PassDataInfo> needLoadTrustshipList) {
        // A null list is logged and nothing is uploaded.
        if (needLoadTrustshipList == null) {
            LogC.error(TAG, "uploadTrustship needLoadTrustshipList == null", false);
            return;
        }
        LogC.print(TAG, "uploadTrustship" + " upLoadSize :" + needLoadTrustshipList.size(), false);
        BackupRecoveryUtil.uploadTrustshipList(needLoadTrustshipList, context);
    }

    /**
     * 卡片恢复
     *
     * @param needDownloadPassList 需要恢复的卡片列表
     */
    public final void restoreMedicareCard(List<PassTrusteeshipInfo> needDownloadPassList) {
        // The list must be non-null because its size is read at once; downloadPasses checks this
        // before calling.
        LogC.print(TAG, "restoreMedicareCard downLoadPassList start" + " as size = " + needDownloadPassList.size(),
                false);
        // The channel flag is true for the whole restore and is set back to false at the end,
        // after the card info is saved and the promo item is deleted.
        MedicareCardUtils.setChannelFlag(true);
        BackupRecoveryUtil.restorePassList(needDownloadPassList, context, true);
        LogC.print(TAG, "restoreMedicareCard downLoadPassList finish", false);
        // The restored passes are re-read from storage by type rather than taken from the input
        // list. Only the first pass's id is saved. The promo item is deleted only when at least
        // one medicare pass exists.
        List<IPassData> iPassDataList = (new IPassManagerImpl()).listPassDataByType(
                "hwpass.license.medicare.card");
        if (!ListUtils.isEmpty(iPassDataList)) {
            LogC
                    .print(TAG,
                            "restoreMedicareCard downLoadPassList" + " iPassDataList:" + iPassDataList.size(),
                            false);
            String passId = iPassDataList.get(0).getPassId();
            MedicareCardUtils.saveMedicareCardInfo(context, passId);
            // 清除该卡种的推广项
            String groupId = "hwpass.license.medicare.card";
            PromoCardOperate.deletePromoItem(groupId);
        } else {
            LogC.print(TAG, "restoreMedicareCard downLoadPassList iPassDataList is empty", false);
        }
        LogC.print(TAG, "RestoreTest restoreMedicareCard setRestoring false ", false);
        MedicareCardUtils.setChannelFlag(false);
    }
}
