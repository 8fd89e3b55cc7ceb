package com.huawei.wallet.hkandmacao.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.license.model.LicenseAddPassResult;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.remind.operator.CardExpireRemindOperator;

/**
 * Saves a Hong Kong and Macao pass: an existing pass keeps its id (an update), a new one gets an id
 * made from its pass number. Exactly one of success and fail is reported.
 */
public class HKAndMacaoUpdateRunnable implements WalletRunnable {
    private static final String TAG = "IDCard:HKAndMacaoUpdateRunnable";

    private static final String PASS_TYPE = "hwpass.com.huawei.pass.hkandmacao";

    private final Context context;

    private final OCRPassDataInfo passInfo;

    private final String originalPassId;

    private final OCRCallBack callback;

    public HKAndMacaoUpdateRunnable(Context context, OCRPassDataInfo passInfo, String originalPassId,
            OCRCallBack callback) {
        this.context = context;
        this.passInfo = passInfo;
        this.originalPassId = originalPassId;
        this.callback = callback;
    }

    @Override
    public void run() {
        passInfo.setFormatVersion("1");
        passInfo.setPassTypeIdentifier(PASS_TYPE);
        passInfo.setPassStyleIdentifier(PASS_TYPE);
        passInfo.setOrganizationName("");
        if (!TextUtils.isEmpty(originalPassId)) {
            passInfo.setOrganizationPassId(originalPassId);
        } else {
            passInfo.setOrganizationPassId(PassportPassUtil.encryptPassportId(passInfo.getOrganizationPassId()));
        }
        passInfo.setSerialNumber(passInfo.getOrganizationPassId());
        passInfo.setAuthorizationToken(PassportPassContant.AUTHORIZATION_TOKEN);
        passInfo.setWebServiceURL(BackupRecoveryUtil.getWebServiceUrl(context));
        String passDataJson = DealPassUtil.getLicenseDataStrForPass(passInfo, PASS_TYPE, PASS_TYPE);
        if (TextUtils.isEmpty(passDataJson)) {
            callback.fail("updateHkAndMacaoPass pass data failed");
            return;
        }
        LicenseAddPassResult result = DealPassUtil.addPass(context, new WalletPassServer(context, ""), PASS_TYPE,
                passInfo.getOrganizationPassId(), passDataJson);
        if (result == null || result.getResultCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "updateHkAndMacaoPass addPass failed", false);
            callback.fail("updateHkAndMacaoPass addPass failed");
            return;
        }
        CardExpireRemindOperator.getInstance().deleteAndAddUserExpireRemind(passInfo);
        callback.success();
    }
}
