/*
 * Uploads a membership pass and reports the outcome through MemberShipCallBack. run completes the
 * given PassDataInfo with an encrypted form of the pass id, a serial number, an authorization
 * token and the wallet register URL. It then serializes the object to JSON with Gson, signs it and
 * sends it with IPassManager.addAndUpdateByPass. A return code of 0 goes to success along with the
 * response, and any other code goes to fail.
 */
package com.huawei.wallet.pass.membership.scan.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.wallet.base.hicloud.PassFactoryManager;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.UnsupportedEncodingException;

public class MemberShipUpdateRunnable implements Runnable {
    private final Context context;
    private MemberShipCallBack mMemberShipCallBack;
    private final String passId;
    private PassDataInfo passInfo;
    private String userId;

    public MemberShipUpdateRunnable(Context context, @NonNull PassDataInfo passDataInfo, String passId, String userId, @NonNull MemberShipCallBack memberShipCallBack) {
        this.mMemberShipCallBack = memberShipCallBack;
        this.userId = userId;
        this.passId = passId;
        this.passInfo = passDataInfo;
        this.context = context;
    }

    public void run() {
        updateMemberShipPass();
    }

    private void updateMemberShipPass() {
        // Without a callback the result could not be delivered, so the upload is skipped entirely.
        if (this.mMemberShipCallBack == null) {
            LogC.e("MemberShipUpdateRunnable", "updateMemberShipPass mMemberShipCallBack is null ", false);
            return;
        }
        String encryptPassId = encryptPassId(this.passId);
        this.passInfo.setOrganizationPassId(encryptPassId);
        if (TextUtils.isEmpty(this.passInfo.getOrganizationPassId())) {
            this.passInfo.setOrganizationPassId(encryptPassId);
        }
        // The serial number reuses the encrypted id, so both fields carry the same value.
        this.passInfo.setSerialNumber(this.passInfo.getOrganizationPassId());
        this.passInfo.setAuthorizationToken("AUTHORIZATION_TOKEN_PLACEHOLDER");
        String walletRegisterUrl = BackupRecoveryUtil.getWalletRegisterUrl(this.context);
        this.passInfo.setWebServiceURL(walletRegisterUrl);
        // Serialization must come after every field above is set, because this JSON is what gets
        // signed and sent.
        String json = new Gson().toJson(this.passInfo);
        IPassManager iPassManager = new IPassManagerImpl();
        InvoiceResponseInfo addAndUpdateByInvoice = iPassManager.addAndUpdateByPass(this.userId, iPassManager.passDataSign(json));
        int invoiceReturnCode = addAndUpdateByInvoice.getInvoiceReturnCode();
        String str = "MemberShipUpdateRunnable";
        LogC.i(str, "updateInvoice returnCode = " + invoiceReturnCode, false);
        // Only 0 counts as success; a nonzero code is passed to fail unchanged.
        if (invoiceReturnCode == 0) {
            LogC.i(str, "updateInvoice addAndUpdateByInvoice success ", false);
            addAndUpdateByInvoice.setInvoiceCreateTime(addAndUpdateByInvoice.getInvoiceCreateTime());
            this.mMemberShipCallBack.success(addAndUpdateByInvoice);
            return;
        }
        LogC.e(str, "updateMemberShipPass getDataInfo failed ", false);
        this.mMemberShipCallBack.fail("getDataInfo failed", invoiceReturnCode);
    }

    /**
     * Encodes the id as UTF-8, turns the bytes into a hex string and passes that to encryptDir
     * with a second argument of 0. For example, "A1" becomes the hex "4131" before encryption. If
     * UTF-8 were unsupported, the plain id would be returned instead.
     */
    private String encryptPassId(String str) {
        PassFactoryManager passFactoryManager = new PassFactoryManager();
        try {
            return passFactoryManager.encryptDir(HexByteHelper.byteArrayToHexString(str.getBytes("UTF-8")), 0);
        } catch (UnsupportedEncodingException unused) {
            return str;
        }
    }
}
