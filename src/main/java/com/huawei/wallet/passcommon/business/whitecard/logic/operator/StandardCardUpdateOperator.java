/*
 * Handles the update step for standard cards within the JwtNfcCardUpdateOperator flow. Only
 * onUpdateRequired does anything; the other hooks are empty. When the operate type is not 2 and
 * isSerialChanged reports a change, the card is activated again with action "update", and a
 * preference flag is held true for the length of that call.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.WhiteCardActivator;

class StandardCardUpdateOperator extends JwtNfcCardUpdateOperator {
    public static final String LOG_TAG = "StandardCardUpdateOperator";

    public StandardCardUpdateOperator(Context context, PassDBInfo passDBInfo, String res) {
        super(context, passDBInfo, res);
    }

    @Override
    public void beforeTaCheck() {
    }

    @Override
    public void onCheckPassed() {
    }

    @Override
    public void onUpdateRequired() {
        // Operate type 2 only logs and never updates.
        if (this.operateType == 2) {
            LogC.infoWithFlag(LOG_TAG, "hasPersonallizedAdnCheckIfNeedUpdateOrClear, operatoType is:" + this.operateType, false);
        } else if (isSerialChanged()) {
            WhiteCardActivator whiteCardActivator = new WhiteCardActivator(this.context);
            whiteCardActivator.setAction("update");
            LogC.infoWithFlag(LOG_TAG, "standard card update now", false);
            // Flag stays set while the update is running
            UserCenterPreferences.getInstance(this.context).putBoolean("baiyun_card_update_status", true);
            int result = whiteCardActivator.activeCard(this.passTypeId, this.organizationPassId);
            UserCenterPreferences.getInstance(this.context).putBoolean("baiyun_card_update_status", false);
            // The activation result is only logged, and no status is returned or stored.
            LogC.infoWithFlag(LOG_TAG, "standard card update result = " + result, false);
        } else {
            LogC.infoWithFlag(LOG_TAG, "hasPersonallizedAdnCheckIfNeedUpdateOrClear, No update required", false);
        }
    }

    @Override
    public void handleCardStatus() {
    }
}
