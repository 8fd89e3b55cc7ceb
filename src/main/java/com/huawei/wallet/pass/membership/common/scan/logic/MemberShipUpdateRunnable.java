/*
 * Creates or replaces a scanned membership card pass on a worker thread and reports through
 * MemberShipCallBack. updateMemberShipPass encrypts the scanned pass id and rejects it if another
 * stored pass already uses it. Unless in add mode, it then removes the old pass via
 * deleteOldPassIfNeeded. Next it rewrites the shared PassDataInfo with the new id, serializes it
 * to JSON and asks IPassManager for invoice info, whose return code decides success or failure.
 * Each failure path calls onFailure once and stops, and no step retries.
 */
package com.huawei.wallet.pass.membership.common.scan.logic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.membership.common.scan.ScanMemberShipContant;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.QueryPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;

import java.io.UnsupportedEncodingException;

public class MemberShipUpdateRunnable implements Runnable {
    public static final String TAG = "MemberShipUpdateRunnable";
    public final Context mContext;
    public final String mPassId;
    public MemberShipCallBack mMemberShipCallBack;
    public PassDataInfo mPassDataInfo;
    /**
     * When true, the pass is treated as new, so deleteOldPassIfNeeded is skipped entirely.
     */
    public boolean mAddFlag = false;
    public String mInvoiceType;

    public MemberShipUpdateRunnable(Context context, @NonNull PassDataInfo passDataInfo, String passId, String invoiceType, boolean addFlag, @NonNull MemberShipCallBack memberShipCallBack) {
        this.mMemberShipCallBack = memberShipCallBack;
        this.mInvoiceType = invoiceType;
        this.mPassId = passId;
        this.mPassDataInfo = passDataInfo;
        this.mContext = context;
        this.mAddFlag = addFlag;
    }

    @Override
    public void run() {
        updateMemberShipPass();
    }

    /**
     * Returns true with no deletion when the encrypted id equals the current organization id,
     * because the card is then updated in place. Otherwise it deletes the server trusteeship copy
     * first, accepting return code 0 or 5, and then the local pass. On either failure it has
     * already called onFailure with the failing code, so the caller must not report again.
     */
    public final boolean deleteOldPassIfNeeded(String encryptPassId, IPassManager iPassManager) {
        if (!encryptPassId.equals(this.mPassDataInfo.getOrganizationPassId())) {
            PassResponseInfo deleteTrusteeshipPass = new DeleteTrusteeshipPassManager().deleteCustomerCardPass(this.mContext, this.mPassDataInfo.getPassTypeIdentifier(), this.mPassDataInfo.getOrganizationPassId(), "1");
            if (deleteTrusteeshipPass.getPassReturnCode() != 0 && deleteTrusteeshipPass.getPassReturnCode() != 5) {
                LogC.infoWithFlag(TAG, "updateMemberShipPass deleteTrusteeship deleteTrust failed", false);
                this.mMemberShipCallBack.onFailure("updateMemberShipPass deleteTrusteeship deleteTrust failed", deleteTrusteeshipPass.getPassReturnCode());
                return false;
            }
            // Runs only after the server side is gone, so a failed trusteeship delete leaves the
            // local pass untouched.
            int deleteWhiteCardLegacy = iPassManager.deleteWhiteCardLegacy(this.mPassDataInfo.getPassTypeIdentifier(), this.mPassDataInfo.getOrganizationPassId(), new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
            String str = TAG;
            LogC.info(str, "updateMemberShipPass delete deleteResult = " + deleteWhiteCardLegacy);
            if (deleteWhiteCardLegacy != 0) {
                this.mMemberShipCallBack.onFailure("updateMemberShipPass delete pass failed", deleteWhiteCardLegacy);
                LogC.error(str, "updateMemberShipPass delete pass failed, return code:" + deleteWhiteCardLegacy);
                return false;
            }
        }
        return true;
    }

    /**
     * Hex-encodes the UTF-8 bytes of the id and encrypts them with the wallet key; the catch
     * returns the input unchanged, though UTF-8 is always available in Java.
     */
    public final String encryptPassId(String str) {
        PassFactoryManager passFactoryManager = new PassFactoryManager();
        try {
            str = passFactoryManager.encryptDir(HexByteHelper.byteArrayToHex(str.getBytes("UTF-8")), 0, WalletTaManager.getWalletKey());
            return str;
        } catch (UnsupportedEncodingException unused) {
            return str;
        }
    }

    public final void updateMemberShipPass() {
        if (this.mMemberShipCallBack == null) {
            LogC.errorWithFlagRaw(TAG, "updateMemberShipPass mMemberShipCallBack is null ", false);
            return;
        }
        // These setters change the same PassDataInfo object that was passed to the constructor, so
        // the caller's instance is modified too.
        this.mPassDataInfo.setAuthorizationToken(ScanMemberShipContant.MEMBERSHIP_AUTH_TOKEN);
        this.mPassDataInfo.setWebServiceURL(BackupRecoveryUtil.getWebServiceUrl(this.mContext));
        String encryptPassId = encryptPassId(this.mPassId);
        boolean checkPassExist = QueryPassManager.getInstance().checkPassExist(this.mPassDataInfo.getPassTypeIdentifier(), encryptPassId);
        String str = TAG;
        LogC.infoWithFlag(str, "updateMemberShipPass passExist = " + checkPassExist + " mAddFlag = " + this.mAddFlag, false);
        // A stored pass with the new encrypted id that is not this card's own is a duplicate. When
        // the id matches the current card, the lookup has found the card itself and the update
        // goes on.
        if (checkPassExist && !encryptPassId.equals(this.mPassDataInfo.getOrganizationPassId())) {
            this.mMemberShipCallBack.onFailure("updateMemberShipPass failed, same card", 91013);
            return;
        }
        IPassManager passManager = new IPassManagerImpl();
        // If deleteOldPassIfNeeded returns false, the method just ends, because the failure has
        // already been reported.
        if (this.mAddFlag || deleteOldPassIfNeeded(encryptPassId, passManager)) {
            this.mPassDataInfo.setOrganizationPassId(encryptPassId);
            // Must follow setOrganizationPassId so the serial number copies the new encrypted id
            // rather than the old one.
            this.mPassDataInfo.setSerialNumber(this.mPassDataInfo.getOrganizationPassId());
            InvoiceResponseInfo invoiceInfo = passManager.getInvoiceInfo(this.mInvoiceType, passManager.getPassValue(new Gson().toJson(this.mPassDataInfo)));
            int invoiceReturnCode = invoiceInfo.getInvoiceReturnCode();
            String str2 = TAG;
            LogC.infoWithFlag(str2, "updateInvoice returnCode = " + invoiceReturnCode, false);
            // Only return code 0 counts as success; any other code is passed unchanged to
            // onFailure.
            if (invoiceReturnCode == 0) {
                LogC.infoWithFlag(str2, "updateInvoice addAndUpdateByInvoice success ", false);
                invoiceInfo.setInvoiceCreateTime(invoiceInfo.getInvoiceCreateTime());
                this.mMemberShipCallBack.onSuccess(invoiceInfo);
                return;
            }
            LogC.errorWithFlagRaw(str2, "updateMemberShipPass getDataInfo failed ", false);
            this.mMemberShipCallBack.onFailure("getDataInfo failed", invoiceReturnCode);
        }
    }
}
