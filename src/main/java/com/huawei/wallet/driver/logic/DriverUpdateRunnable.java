/*
 * Writes a driver-license pass. It fills fixed identifiers, the organization pass id, the token
 * and the web service URL into the given OCRPassDataInfo, turns it into pass JSON and stores it
 * through DealPassUtil.addPass. After a zero result code it refreshes the card expiry reminder and
 * calls success; each earlier failure calls fail once and stops.
 */
package com.huawei.wallet.driver.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.license.model.LicenseAddPassResult;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.remind.operator.CardExpireRemindOperator;

public class DriverUpdateRunnable implements WalletRunnable {
    public static final String TAG = "IDCard:DriverUpdateRunnable";
    public OCRCallBack callback;
    public Context context;
    public OCRPassDataInfo mDriverDataInfo;
    public String organizationPassId;
    public String passIdSeed;

    /**
     * passIdSeed is used only when organizationPassId is empty. The data object is changed in
     * place, so the caller sees the filled fields afterwards.
     */
    public DriverUpdateRunnable(@NonNull Context context, @NonNull OCRPassDataInfo driverDataInfo, String passIdSeed, String organizationPassId, @NonNull OCRCallBack callback) {
        this.context = context;
        this.callback = callback;
        this.passIdSeed = passIdSeed;
        this.organizationPassId = organizationPassId;
        this.mDriverDataInfo = driverDataInfo;
    }

    @Override
    public void run() {
        updateDriverPass();
    }

    public final void updateDriverPass() {
        if (this.callback == null) {
            LogC.errorWithFlagRaw(TAG, "updateDriverPass mDriverCallBackCallBack is null ", false);
            return;
        }
        // Fixed values are written before the JSON is built and overwrite whatever the caller set
        // in these fields.
        this.mDriverDataInfo.setFormatVersion("1");
        this.mDriverDataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driver");
        this.mDriverDataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.driver");
        this.mDriverDataInfo.setOrganizationName("");
        WalletPassServer walletPassServer = new WalletPassServer(this.context, "");
        // A non-empty organizationPassId keeps an existing pass id; otherwise a new id is derived
        // from passIdSeed through PassportPassUtil.encryptPassportId.
        if (!TextUtils.isEmpty(this.organizationPassId)) {
            this.mDriverDataInfo.setOrganizationPassId(this.organizationPassId);
        } else {
            this.mDriverDataInfo.setOrganizationPassId(PassportPassUtil.encryptPassportId(this.passIdSeed));
        }
        // The serial number always equals the organization pass id chosen above.
        this.mDriverDataInfo.setSerialNumber(this.mDriverDataInfo.getOrganizationPassId());
        this.mDriverDataInfo.setAuthorizationToken(DriverContant.AUTHORIZATION_TOKEN);
        this.mDriverDataInfo.setWebServiceURL(BackupRecoveryUtil.getWebServiceUrl(this.context));
        String passDataJson = DealPassUtil.getLicenseDataStrForPass(this.mDriverDataInfo, "hwpass.com.huawei.pass.driver", "hwpass.com.huawei.pass.driver");
        // An empty JSON string stops the method before anything is stored.
        if (TextUtils.isEmpty(passDataJson)) {
            LogC.errorWithFlagRaw(TAG, "updateDriverPass getDriverDataInfo failed ", false);
            this.callback.fail("getDriverDataInfo failed");
            return;
        }
        LicenseAddPassResult result = DealPassUtil.addPass(this.context, walletPassServer, this.mDriverDataInfo.getPassTypeIdentifier(), this.mDriverDataInfo.getOrganizationPassId(), passDataJson);
        // A null result or any non-zero result code counts as failure, and the reminder is then
        // left unchanged.
        if (result == null || result.getResultCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "updateDriverPass addAndUpdateByInvoice failed ", false);
            this.callback.fail("updateDriverPass addAndUpdateByInvoice failed");
            return;
        }
        // Runs only after a successful store and before the success callback.
        CardExpireRemindOperator.getInstance().deleteAndAddUserExpireRemind(this.mDriverDataInfo);
        this.callback.success();
    }
}
