/*
 * Builds a trusteeship record from one local pass and uploads it through TrusteeshipOperator,
 * using static methods with no instance state. uploadTrustShip calls buildTrusteeshipInfo, which
 * reads the stored pass file through getPassFileBase64.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy;

import android.content.Context;
import android.util.Base64;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipOperator;

public class DevelopTicketRecoverOperator {
    public static final String TAG = "DevelopTicketRecoverOperator";

    public static String getPassFileBase64(PassDataInfo passDataInfo) {
        // The directory depends on the signed-in account's user id and the PassFactoryManager
        // mode, and the file name on pass type and organization pass id, not the serial number;
        // the bytes are returned as single-line Base64.
        String storePath = PassUtil.getEncryptDirByUserId(AccountManager.getInstance().getAccountInfo().getUserId(), new PassFactoryManager().getMode());
        String fileName = PassUtil.getPassFileName(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()) + ".hwpass";
        return Base64.encodeToString(PassFileOperation.readFileBytes(storePath + "/" + fileName), Base64.NO_WRAP);
    }

    /**
     * Status 0 and card type "customer-card" are fixed. Title and dist card number come from the
     * pass's common fields, the expiry time from its status, and the pass file goes along as
     * Base64.
     */
    public static PassTrusteeshipInfo buildTrusteeshipInfo(PassDataInfo passDataInfo) {
        PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
        passTrusteeshipInfo.setCardType("customer-card");
        passTrusteeshipInfo.setStatus(0);
        passTrusteeshipInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        passTrusteeshipInfo.setSerialNumber(passDataInfo.getSerialNumber());
        passTrusteeshipInfo.setPassTitle(TrusteeshipOperator.getPassTitle(passDataInfo));
        passTrusteeshipInfo.setDistCardNo(TrusteeshipOperator.getDistCardNo(passDataInfo));
        passTrusteeshipInfo.setExpireTime(TrusteeshipOperator.getPassExpireTime(passDataInfo));
        // The organization pass id copied here is the same id getPassFileBase64 uses to name the
        // file read on the next line.
        passTrusteeshipInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        passTrusteeshipInfo.setPassData(getPassFileBase64(passDataInfo));
        return passTrusteeshipInfo;
    }

    public static void uploadTrustShip(Context context, PassDataInfo passDataInfo) {
        LogC.info(TAG, "uploadTrustShip start", false);
        // The pass file is read and encoded while the record is built, before
        // uploadTrusteeshipPass is called.
        new TrusteeshipOperator(context).uploadTrusteeshipPass(buildTrusteeshipInfo(passDataInfo));
    }
}
