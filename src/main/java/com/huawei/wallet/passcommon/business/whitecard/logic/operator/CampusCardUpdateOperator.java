/*
 * Handles campus-card upkeep on top of JwtNfcCardUpdateOperator. handleCardStatus reads the stored
 * pass status and, for an EXPIRED card, queues a background deletion. onUpdateRequired
 * re-activates the card with action "update" when its serial changed. The two share operateType:
 * handleCardStatus sets it to 4 while checking and leaves it there for expired or missing pass
 * data, and onUpdateRequired does nothing while it is 2 or 4. So if the update step runs
 * afterwards, an expired card is deleted rather than updated. beforeTaCheck and onCheckPassed do
 * nothing.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.WhiteCardActivator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

class CampusCardUpdateOperator extends JwtNfcCardUpdateOperator {
    public static final String TAG = "CampusCardUpdateOperator";

    public static final String DELETE_EXPIRED_EVENT = "DeleteExpiredCampusCard";

    public CampusCardUpdateOperator(Context context, PassDBInfo dbInfo, String cardInfoStr) {
        super(context, dbInfo, cardInfoStr);
    }

    @Override
    public void beforeTaCheck() {
        // do nothing
    }

    @Override
    public void handleCardStatus() {
        // The previous type is restored only for a non-expired state; a missing pass, fields or
        // status returns early with operateType still 4.
        int previousOperateType = this.operateType;
        this.operateType = 4;
        PassDataInfo passData = WhiteCardUtils.queryPassDataInfo(this.passTypeId, this.organizationPassId);
        if (passData == null || passData.getFields() == null || passData.getFields().getStatus() == null) {
            LogC.infoWithFlag(TAG, "[dealCampusCardByUser] passData is null", false);
            return;
        }

        String state = passData.getFields().getStatus().getState();
        LogC.info(TAG, "[dealCampusCardByUser] passType # passId " + this.passTypeId + " #"
                + PassUtil.maskMiddle(this.organizationPassId) + " status: " + state);
        // Compared ignoring case, so "expired" or "Expired" also schedules the deletion.
        if ("EXPIRED".equalsIgnoreCase(state)) {
            scheduleDeleteCampusCard();
        } else {
            this.operateType = previousOperateType;
            LogC.infoWithFlag(TAG, "[dealCampusCardByUser] other end", false);
        }
    }

    @Override
    public void onCheckPassed() {
        // Do nothing now.
    }

    @Override
    public void onUpdateRequired() {
        if (this.operateType != 2 && this.operateType != 4) {
            if (this.isSerialChanged()) {
                WhiteCardActivator nfcCardActivator = new WhiteCardActivator(this.context);
                nfcCardActivator.setAction("update");
                LogC.infoWithFlag(TAG, "standard card update now", false);
                // The preference flag is true only while activeCard runs and is set back to false
                // right after it returns.
                UserCenterPreferences.getInstance(this.context).putBoolean("baiyun_card_update_status", true);
                int updateResult = nfcCardActivator.activeCard(this.passTypeId, this.organizationPassId);
                UserCenterPreferences.getInstance(this.context).putBoolean("baiyun_card_update_status", false);
                LogC.infoWithFlag(TAG, "standard card update result = " + updateResult, false);
            } else {
                LogC.infoWithFlag(TAG, "hasPersonallizedAdnCheckIfNeedUpdateOrClear, No update required", false);
            }
        } else {
            LogC.infoWithFlag(TAG, "hasPersonallizedAdnCheckIfNeedUpdateOrClear, operatoType is:"
                    + this.operateType, false);
        }
    }

    /**
     * Runs deleteCampusCardByUser on the shared thread pool, so handleCardStatus returns without
     * waiting for the deletion.
     */
    public final void scheduleDeleteCampusCard() {
        ThreadPoolFactory.executeByType(
            10010,
            TAG, "deleteCampusCardByUser", this::deleteCampusCardByUser
        );
    }

    /**
     * Deletes through the legacy white-card path, tagged as a user deletion. The pass id is logged
     * with its middle masked, and the result code, whatever it is, goes into a
     * DeleteExpiredCampusCard analytics event.
     */
    public final void deleteCampusCardByUser() {
        String extraInfo = "deleteCampusCardByUser passType # passId " + this.passTypeId + " # "
                + PassUtil.maskMiddle(this.organizationPassId);
        LogC.info(TAG, extraInfo);

        DeleteWhiteCardExtraParams extraParams = new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD");

        IPassManagerImpl passManager = new IPassManagerImpl();
        int ret = passManager.deleteWhiteCardLegacy(this.passTypeId, this.organizationPassId, extraParams);

        LogC.info(TAG, "deleteCampusCardByUser end, result: " + ret);

        extraInfo = extraInfo + ", result: " + ret;
        BaseHianalyticsUtil.reportLogImmediately(DELETE_EXPIRED_EVENT, extraInfo);
    }
}
