/*
 * Saves a driving-license pass into the wallet through DealPassUtil.addPass. Before serializing,
 * it stamps the data object with the fixed format version, type and style identifiers, an empty
 * organization name, the DrivingContant authorization token and the web service URL. It also
 * settles the organization pass id: either the one given, or one derived by encrypting rawPassId.
 * Each run with a non-null callback reports exactly one success or fail.
 */
package com.huawei.wallet.driving.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.license.model.LicenseAddPassResult;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;

/**
 * 更新卡包
 */
public class DrivingUpdateRunnable implements WalletRunnable {

    /**
     * 日志TAG
     */
    public static final String TAG = "IDCard:DrivingUpdateRunnable";

    /**
     * 上下文
     */
    public Context context;

    /**
     * 回调
     */
    public OCRCallBack callback;

    /**
     * 驾驶证数据
     */
    public OCRPassDataInfo drivingDataInfo;

    /**
     * organizationPassId
     */
    public String organizationPassId;

    /**
     * 卡编号
     */
    public String rawPassId;

    /**
     * rawPassId is used only when organizationPassId is empty. Passing an existing pass's
     * organization id keeps that same identifier.
     */
    public DrivingUpdateRunnable(@NonNull Context context, @NonNull OCRPassDataInfo drivingDataInfo, String rawPassId,
                                 String organizationPassId, @NonNull OCRCallBack callback) {
        this.context = context;
        this.callback = callback;
        this.rawPassId = rawPassId;
        this.organizationPassId = organizationPassId;
        this.drivingDataInfo = drivingDataInfo;
    }

    public final void updateDrivingPass() {
        if (callback == null) {
            LogC.error(TAG, " updateDrivingPass mDrivingCallBackCallBack is null ", false);
            return;
        }
        // These setters change the caller's drivingDataInfo in place, so the caller sees the
        // stamped fields even if saving later fails.
        drivingDataInfo.setFormatVersion(DrivingContant.FORMAT_VERSION);
        drivingDataInfo.setPassTypeIdentifier(DrivingContant.PASS_TYPE_IDENTIFIER);
        drivingDataInfo.setPassStyleIdentifier(DrivingContant.PASS_STYLE_IDENTIFIER);
        drivingDataInfo.setOrganizationName(DrivingContant.EMPTY_ORGANIZATION_NAME);
        WalletPassServer mWalletPassServer = new WalletPassServer(context, "");
        // Example: with organizationPassId empty, the encrypted form of rawPassId becomes the
        // organization pass id and, just below, the serial number too.
        if (TextUtils.isEmpty(organizationPassId)) {
            drivingDataInfo.setOrganizationPassId(PassportPassUtil.encryptPassportId(rawPassId));
        } else {
            drivingDataInfo.setOrganizationPassId(organizationPassId);
        }

        // The serial number is always kept equal to the organization pass id chosen above.
        drivingDataInfo.setSerialNumber(drivingDataInfo.getOrganizationPassId());
        drivingDataInfo.setAuthorizationToken(DrivingContant.authorizationToken);
        String webUrl = BackupRecoveryUtil.getWebServiceUrl(context);
        drivingDataInfo.setWebServiceURL(webUrl);
        // An empty string means serialization failed, so fail is reported before addPass is
        // reached.
        String driving = DealPassUtil.getLicenseDataStrForPass(drivingDataInfo, DrivingContant.PASS_TYPE_IDENTIFIER, DrivingContant.PASS_STYLE_IDENTIFIER);
        if (TextUtils.isEmpty(driving)) {
            LogC.error(TAG, "  updateDrivingPass getDrivingDataInfo failed ", false);
            callback.fail("getDrivingDataInfo failed");
            return;
        }

        LicenseAddPassResult result = DealPassUtil.addPass(context, mWalletPassServer, drivingDataInfo.getPassTypeIdentifier(),
                drivingDataInfo.getOrganizationPassId(), driving);

        // A null result and any non-zero result code both count as failure.
        if (null == result || result.getResultCode() != 0) {
            LogC.error(TAG, "  updateDrivingPass addAndUpdateByInvoice failed ", false);
            callback.fail("updateDrivingPass addAndUpdateByInvoice failed");
        } else {
            callback.success();
        }
    }

    @Override
    public void run() {
        updateDrivingPass();
    }
}
