package com.huawei.wallet.business.bancomat.swipe.manager;

import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;

/**
 * Replenishes the single-use keys (SUK) of one tokenized Bancomat card. SUKDistributeManager keeps
 * one instance per card and hands it the SDK's result. The payment SDK in this build offers no key
 * replenishment or key count, so a replenishment ends as failed and no low-key warning is given.
 */
public class SUKManager {
    public static final String TAG = "SUKManager";

    public void replenish(String tokenizedCardId, boolean force) {
        LogC.info(TAG, "replenish start, force=" + force, false);
        BancomatReportUtil.reportReplenishSuk(DigitalizedCardManager.getDigitalCardId(tokenizedCardId), "start",
            "force=" + force);
        // No replenishment service is available, so the result is a failure at once.
        SUKDistributeManager.getInstance()
            .onOperatorResult(tokenizedCardId, BancomatOpenCardConstant.SdkOperatorResult.SDK_OPERATOR_FAILED);
    }

    public void onReplenishmentSucceeded(String tokenizedCardId) {
        LogC.info(TAG, "replenish succeeded", false);
        BancomatReportUtil.reportReplenishSuk(DigitalizedCardManager.getDigitalCardId(tokenizedCardId), "success",
            "replenish suk success");
    }

    public void onReplenishmentFailed(String tokenizedCardId) {
        LogC.info(TAG, "replenish failed", false);
        BancomatReportUtil.reportReplenishSuk(DigitalizedCardManager.getDigitalCardId(tokenizedCardId), "fail",
            "replenish suk failed");
    }

    /**
     * Answers whether the card is low on single-use keys (Boolean). Without a key count from the
     * SDK the answer is false.
     */
    public static void getSukNum(String digitalCardId, CommonCallback commonCallback) {
        LogC.info(TAG, "getSukNum: no key count available", false);
        if (commonCallback != null) {
            commonCallback.callback(Boolean.FALSE);
        }
    }
}
