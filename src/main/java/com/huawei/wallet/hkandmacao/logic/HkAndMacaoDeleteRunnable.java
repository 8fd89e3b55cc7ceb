package com.huawei.wallet.hkandmacao.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

/**
 * Deletes a Hong Kong and Macao pass: its trusteeship copy first, then the local pass. Exactly one
 * of success and fail is reported.
 */
public class HkAndMacaoDeleteRunnable implements Runnable {
    private static final String TAG = "IDCard:HkAndMacaoDeleteRunnable";

    private final Context context;

    private final OCRPassDataInfo passDataInfo;

    private final OCRCallBack callback;

    public HkAndMacaoDeleteRunnable(Context context, OCRPassDataInfo passDataInfo, OCRCallBack callback) {
        this.context = context;
        this.passDataInfo = passDataInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (passDataInfo == null || TextUtils.isEmpty(passDataInfo.getPassTypeIdentifier())
                || TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
            callback.fail("deleteHkAndMacaoPass pass info is empty");
            return;
        }
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        if (!BackupRecoveryUtil.deleteTrusteeship(context, passType, passId, "1")) {
            callback.fail("deleteHkAndMacaoPass deleteTrusteeship failed");
            return;
        }
        if (new IPassManagerImpl().deleteWhiteCardLegacy(passType, passId,
                new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")) != 0) {
            LogC.errorWithFlagRaw(TAG, "deleteHkAndMacaoPass failed", false);
            callback.fail("deleteHkAndMacaoPass failed");
            return;
        }
        callback.success();
    }
}
