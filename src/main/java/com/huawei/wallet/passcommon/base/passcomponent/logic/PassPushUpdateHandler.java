/*
 * Handles a push that changes an existing pass. For "hwpass.huawei.welink.pass.ecard" the update
 * is carried out as a deletion tagged with the migrate-push source. For other types, typeHandle
 * fetches the update list and, only if that succeeds, runs inactivation, a status update and, for
 * CCC car keys, the digital-key update, combining each outcome into one flag. isSupport always
 * accepts, and afterHandle reports the outcome read from the inherited result field.
 */
package com.huawei.wallet.passcommon.base.passcomponent.logic;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.digitalkey.api.DigitalKeyRouteApi;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassAddResultInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.constants.PassCommonConstants;
import com.huawei.wallet.passcommon.route.PassCommonRouter;

public class PassPushUpdateHandler extends PassPushHandler  {

    public static final String TAG = "PassPushUpdateHandler";

    @Override
    public PassAddResultInfo typeHandle() {
        PassAddResultInfo passAddResultInfo = new PassAddResultInfo();
        if (TextUtils.equals("hwpass.huawei.welink.pass.ecard", passType)) {
            boolean result = PassDataManager.deletePassData(context, pushInfo, PassCommonConstants.ReportSource.MIGRATE_PUSH);
            passAddResultInfo.setUpdatePassDataSuccess(result);
            return passAddResultInfo;
        }

        boolean result = PassDataManager.getUpdatePassList(context, pushInfo, "");
        if (!result) {
            passAddResultInfo.setUpdatePassDataSuccess(result);
            return passAddResultInfo;
        }
        // Each call sits left of "&& result", so every later step still runs after an earlier
        // failure, and any single failure makes the final flag false.
        result = WhiteCardCredentialUtils.inactivateCard(context, passType, serialNumber, passAddResultInfo) && result;
        result = PassDataManager.updateCardStatus(context, passType, serialNumber, passAddResultInfo) && result;

        if (CCCDigitalKeyUtil.isCccPackage(passType)
                || (CCCDigitalKeyUtil.isCccCredentialPass(passType, passId) && !CarKeyUtil.isStdCredential(context, passType, passId))) {
            LogC.debugWithFlag(TAG, "updata is ccc", false);
            DigitalKeyRouteApi digitalKeyRouteApi = PassCommonRouter.getDigitalKeyRouteApi(context);
            // With no digital-key route available, the CCC step is skipped and the flag keeps its
            // earlier value.
            if (digitalKeyRouteApi != null) {
                result = digitalKeyRouteApi.updateDigitalKeyPass(pushInfo, context) && result;
            }
        }

        LogC.info(TAG, "update result is " + result);
        passAddResultInfo.setUpdatePassDataSuccess(result);
        return passAddResultInfo;
    }

    @Override
    public void afterHandle() {
        // When reached through the base handle, result already holds the successful typeHandle
        // outcome, since afterHandle is skipped on failure.
        PassUtil.reportWalletError("update result is " + result.isUpdatePassDataSuccess());
        PassUtil.reportPassEvent("Wallet_071021", "Get update pass list success", result.isUpdatePassDataSuccess() + "");
        if (TextUtils.equals(passType, "hwpass.hwhousehold.xx") && result.isUpdatePassDataSuccess()) {
            // The name update applies only to this one pass type, and only after a successful
            // update.
            PassDataManager.updateAndCardName(context, passType, serialNumber);
        }
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public String getHandlerName() {
        return TAG;
    }
}
