/*
 * Handles a push that asks to remove a pass: typeHandle deletes the stored pass data, logs and
 * reports the outcome, and returns it in a fresh result object. When the deletion succeeds, the
 * base handle then runs afterHandle, which clears extra data kept for two specific pass types.
 * Pass types that BydCarKeyUtils recognizes are declined by isSupport, so the base class reports
 * them as successful without deleting anything.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassAddResultInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;

public class PassPushDeleteHandler extends PassPushHandler  {

    public static final String TAG = "PassPushDeleteHandler";

    @Override
    public PassAddResultInfo typeHandle() {
        // The deletion is tagged with the pass-push report source, and its boolean outcome drives
        // both reports below and whether afterHandle runs.
        boolean result = PassDataManager.deletePassData(context, pushInfo, PassCommonConstants.ReportSource.PASS_PUSH);
        LogC.info(TAG, "PassPushHandler handle with passType = " + passType);
        PassUtil.reportWalletError("delete result is " + result);
        PassUtil.reportPassEvent("Wallet_071039", "Delete pass data by passType", result + "");
        PassAddResultInfo passAddResultInfo = new PassAddResultInfo();
        passAddResultInfo.setUpdatePassDataSuccess(result);
        return passAddResultInfo;
    }

    @Override
    public void afterHandle() {
        //健康码卡片被删除，清理健康码数据
        if ("hwpass.license.epcard".equals(passType)) {
            EpHealthCodeUtils.clearHealthCodeData(false);
        }
        //医保码删除，尝试做清理工作
        if ("hwpass.license.medicare.card".equals(passType)){
            // The medicare cleanup is keyed by the serial number that init copied from the push.
            MedicareCardUtils.clearMedicareCardInfoByPassId(context, serialNumber);
        }
    }

    @Override
    public boolean isSupport() {
        if (BydCarKeyUtils.isBydCarKeyPassType(passType)) {
            LogC.info(TAG, "isSupport return false as byd car key, passType = " + passType);
            return false;
        }
        return true;
    }

    @Override
    public String getHandlerName() {
        return TAG;
    }
}
