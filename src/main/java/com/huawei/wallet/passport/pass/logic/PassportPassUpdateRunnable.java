/*
 * Saves a passport pass by stamping the fixed passport header values and identifiers onto the
 * caller's OCRPassDataInfo. It then serializes that object with PassportPassDataAdapter and sends
 * it through PassportPassUtil.addPassportPass. On a zero return code it registers an expiry
 * reminder for the pass and reports success; any other outcome reports fail. The data object is
 * changed in place, so the caller sees the filled header afterwards.
 */
package com.huawei.wallet.passport.pass.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.remind.operator.CardExpireRemindOperator;

public class PassportPassUpdateRunnable implements WalletRunnable {

    public static final String TAG = "IDCard:PassportPassUpdateRunnable";

    public Context context;

    public OCRCallBack callBack;

    public OCRPassDataInfo passDataInfo;

    public String passportNumber;

    public String organizationPassId;

    public PassportPassUpdateRunnable(@NonNull Context context, @NonNull OCRPassDataInfo passDataInfo,
                                      String passportNumber,String organizationPassId,
                                      @NonNull OCRCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        this.passportNumber = passportNumber;
        this.organizationPassId = organizationPassId;
        this.passDataInfo = passDataInfo;
    }

    public final void updatePassportPass() {
        if (callBack == null) {
            LogC.errorWithFlagRaw(TAG, "updatePassportPass mPassportPassCallBack is null ", false);
            return;
        }
        // These four values are fixed for every passport pass and override whatever the caller had
        // set.
        passDataInfo.setFormatVersion(PassportPassContant.FORMAT_VERSION);
        passDataInfo.setPassTypeIdentifier(PassportPassContant.PASS_TYPE_IDENTIFIER);
        passDataInfo.setPassStyleIdentifier(PassportPassContant.PASS_STYLE_IDENTIFIER);
        passDataInfo.setOrganizationName(PassportPassContant.ORGANIZATION_NAME);
        WalletPassServer walletPassServer = new WalletPassServer(context, "");
        // A non-empty organizationPassId is used as the pass ID as is. Otherwise the ID is derived
        // from passportNumber through PassportPassUtil.encryptPassportId.
        if (TextUtils.isEmpty(organizationPassId)) {
            passDataInfo.setOrganizationPassId(PassportPassUtil.encryptPassportId(passportNumber));
        } else {
            passDataInfo.setOrganizationPassId(organizationPassId);
        }
        // The serial number copies the pass ID, so it must be set after the ID is chosen above.
        passDataInfo.setSerialNumber(passDataInfo.getOrganizationPassId());
        passDataInfo.setAuthorizationToken(PassportPassContant.AUTHORIZATION_TOKEN);
        String webServiceUrl = BackupRecoveryUtil.getWebServiceUrl(context);
        passDataInfo.setWebServiceURL(webServiceUrl);
        // Serialization comes after every header field is set, since the JSON captures the object
        // as it stands at this point.
        String singlePassInfo = PassportPassDataAdapter.convertToPassJson(passDataInfo);
        if (TextUtils.isEmpty(singlePassInfo)) {
            LogC.errorWithFlagRaw(TAG, "addPassportPass getPassportDataInfo failed ", false);
            callBack.fail("getPassportDataInfo failed");
            return;
        } else {
            InvoiceResponseInfo invoiceResponseInfo = PassportPassUtil.addPassportPass(context, walletPassServer,
                    passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(),singlePassInfo);
            // A null response and a non-zero return code both count as failure, and the expiry
            // reminder is added only after a successful save.
            if (invoiceResponseInfo != null && invoiceResponseInfo.getInvoiceReturnCode() == 0) {
                CardExpireRemindOperator.getInstance().addExpireRemind(passDataInfo);
                callBack.success();
            } else {
                LogC.errorWithFlagRaw(TAG, "addPassportPass addAndUpdateByInvoice failed ", false);
                callBack.fail("addPassportPass addAndUpdateByInvoice failed");
            }
        }
    }

    @Override
    public void run() {
        updatePassportPass();
    }
}
