/*
 * Uploads a single local pass to the wallet server as a trusteeship record, outside the per-group
 * reconcile flow of the other operators. uploadTrustShip builds the record from the pass's fields
 * and from helpers in TrusteeshipOperator. It then attaches the pass's stored file, read from disk
 * and Base64-encoded, as the record's pass data.
 */
package com.huawei.wallet.base.pass.logic.trusteeship.backuprecoverentitiy;

import android.content.Context;
import android.util.Base64;

import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipOperator;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.storage.file.PassFileOperation;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

public class DevelopTicketRecoverOperator {
    public static void uploadTrustShip(Context context, PassDataInfo passDataInfo) {
        LogC.i("DevelopTicketRecoverOperator", "uploadTrustShip start", false);
        BackupRecoveryUtil.uploadTrustShipToWalletServerOfPassFile(context, passDataInfo, buildTrusteeshipInfo(passDataInfo));
    }

    private static PassTrusteeshipInfo buildTrusteeshipInfo(PassDataInfo passDataInfo) {
        PassTrusteeshipInfo trusteeshipInfo = new PassTrusteeshipInfo();
        // Card type and distribution type are fixed values; every other field is taken from the
        // pass.
        trusteeshipInfo.setCardType("customer-card");
        trusteeshipInfo.setDistType(0);
        trusteeshipInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        trusteeshipInfo.setSerialNumber(passDataInfo.getSerialNumber());
        trusteeshipInfo.setDistCardNo(TrusteeshipOperator.getDisCardNo(passDataInfo));
        // Extension info is the pass's own extend info with its organization pass id added by
        // TrusteeshipOperator.
        trusteeshipInfo.setExtInfo(TrusteeshipOperator.addPassIdToExprInfo(TrusteeshipOperator.getExtendInfo(passDataInfo), passDataInfo.getOrganizationPassId()));
        trusteeshipInfo.setHagInfo(TrusteeshipOperator.getQrCode(passDataInfo));
        trusteeshipInfo.setPassId(passDataInfo.getOrganizationPassId());
        trusteeshipInfo.setPassData(encodePassFileData(passDataInfo));
        return trusteeshipInfo;
    }

    private static String encodePassFileData(PassDataInfo passDataInfo) {
        // The directory depends on the signed-in account's user id and on the mode reported by
        // PassFactoryManager.
        String encryptDir = PassUtil.getEncryptDirByUserId(AccountManager.getInstance().getAccountInfo().getUserId(), (new PassFactoryManager()).getMode());
        // File name is derived from the type identifier and the organization pass id, plus the
        // .hwpass suffix.
        String fileName = PassUtil.getFileName(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()) + ".hwpass";
        encryptDir = encryptDir + "/" + fileName;
        byte[] data = PassFileOperation.readFileData(encryptDir);
        // NO_WRAP keeps the Base64 text on a single line without line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
