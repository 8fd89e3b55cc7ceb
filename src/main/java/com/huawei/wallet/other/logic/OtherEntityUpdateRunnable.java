/*
 * Writes an entity-license pass on run: it stamps the pass data with the backup web service URL,
 * serializes it to pass JSON and adds it through the wallet pass server, reporting success or
 * failure to OCRCallBack.
 */
package com.huawei.wallet.other.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.license.model.LicenseAddPassResult;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

public class OtherEntityUpdateRunnable implements WalletRunnable {

    public static final String TAG = "OtherEntityUpdateRunnable";

    public final Context context;

    public final OCRCallBack callback;

    public final OCRPassDataInfo passDataInfo;

    public OtherEntityUpdateRunnable(Context context, OCRPassDataInfo ocrPassDataInfo, OCRCallBack oCRCallBack) {
        this.context = context;
        this.passDataInfo = ocrPassDataInfo;
        this.callback = oCRCallBack;
    }

    public final void updateOtherEntityPass() {
        if (this.callback == null) {
            LogC.infoWithFlag(TAG, "OCRCallBack is null", false);
            return;
        }
        // The URL is set on the same passDataInfo object the caller passed in, before
        // serialization, so the JSON carries it and the caller sees the change.
        String webServiceURL = BackupRecoveryUtil.getWebServiceUrl(this.context);
        this.passDataInfo.setWebServiceURL(webServiceURL);
        String jsonData = DealPassUtil.toPassDataJson(this.passDataInfo, "hwpass.license.otherentity", "hwpass.license.otherentity");
        // An empty or null JSON result fails here, before any server call.
        if (TextUtils.isEmpty(jsonData)) {
            LogC.errorWithFlagRaw(TAG, "updateOEPass getOtherDataInfo failed ", false);
            this.callback.fail("updateOEPass failed");
            return;
        }
        WalletPassServer walletPassServer = new WalletPassServer(this.context, "");
        // The pass is keyed by the data's own type identifier and organization pass id, not by the
        // fixed type given to the JSON step.
        LicenseAddPassResult addResult = DealPassUtil.addPass(this.context, walletPassServer, this.passDataInfo.getPassTypeIdentifier(), this.passDataInfo.getOrganizationPassId(), jsonData);
        // Success needs a non-null result with code 0; a null result or any other code is reported
        // as failure.
        if (addResult != null && addResult.getResultCode() == 0) {
            LogC.infoWithFlag(TAG, "addPass success", false);
            this.callback.success();
            return;
        }
        LogC.errorWithFlagRaw(TAG, "updateOEPass addPass failed", false);
        this.callback.fail("updateOEPass addPass failed");
    }

    @Override
    public void run() {
        updateOtherEntityPass();
    }
}
