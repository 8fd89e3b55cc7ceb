/*
 * Decides, at the end of OOBE, whether to start AddCardsInBatchesService, then closes the OOBE
 * activities. checkAndShow reads card lists from the OOBEQueryDataManager singleton, sets the
 * instance flags and calls startOrFinish. startOrFinish starts the service only while backup data
 * is not ready and the eid query is not yet marked; finishOobe runs in both branches. Because
 * startAddCardsService marks the eid query as done, a later startOrFinish on the same singleton
 * state skips the service. The flags are only ever set to true here, so a reused instance keeps
 * earlier results.
 */
package com.huawei.wallet.oobe.domain;

import android.app.Activity;
import android.provider.Settings;

import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.card.batch.service.AddCardsInBatchesService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oobe.presentation.main.OOBEDistributeActivity;
import com.huawei.wallet.oobe.ui.OOBEEntranceActivity;
import com.huawei.wallet.utils.WalletActivityManager;

public class OOBEAddCardManager {

    public static final String logTag = "OOBE_" + OOBEAddCardManager.class.getSimpleName();

    /**
     * 是否需要后台同步
     */
    public boolean isSyncInBackground;

    /**
     * eid卡后验
     */
    public boolean isVerifyLater;

    /**
     * 是否存在应用类卡片或托管信息
     */
    public boolean isApplication;

    /**
     * 关闭oobe
     *
     * @param activity activity
     */
    public final void finishOobe(Activity activity) {
        //重置 OOBE 添加钱包设置标记
        Settings.Secure.putInt(activity.getApplication().getContentResolver(),
                "oobe_addwallet_setup_ok", 0);

        // The OOBE add-wallet setting is reset to 0 before the OOBE screens are closed.
        LogC.info(logTag, "startServiceOrFinish end");

        // Closes the OOBE screens by class name rather than through the passed activity, so both
        // the entrance and distribute screens are finished.
        WalletActivityManager.finishActivitiesByClassName(OOBEEntranceActivity.class.getName());
        WalletActivityManager.finishActivitiesByClassName(OOBEDistributeActivity.class.getName());
    }


    /**
     * 检查需要处理的卡片
     *
     * @param activity activity
     * @param action   action
     */
    public void checkAndShow(final Activity activity, String action) {
        // A finishing or destroyed activity returns before any flag is set, so neither the service
        // nor finishOobe runs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogC.info(logTag, "showDialog activity is null or " +
                    "isFinishing or isDestroyed");
            return;
        }

        // Any non-empty list among bank-open, primary, types 13 and 17, type 14 and trusteeship
        // cards sets isSyncInBackground; the last three also set isApplication.
        if (!Util.isListEmpty(OOBEQueryDataManager.getInstance().getCardsToOpenBank())) {
            isSyncInBackground = true;
        }

        if (!Util.isListEmpty(OOBEQueryDataManager.getInstance().getPrimaryCards())) {
            isSyncInBackground = true;
        }

        if (!Util.isListEmpty(OOBEQueryDataManager.getInstance().queryCardsOfTypes13And17())) {
            isSyncInBackground = true;
            isApplication = true;
        }

        if (!Util.isListEmpty(OOBEQueryDataManager.getInstance().queryCardsOfType14())) {
            isSyncInBackground = true;
            isApplication = true;
        }

        if (!Util.isListEmpty(OOBEQueryDataManager.getInstance().getTrusteeshipInfos())) {
            isSyncInBackground = true;
            isApplication = true;
        }

        // eid cards set only isVerifyLater and leave isSyncInBackground unchanged.
        if (!Util.isListEmpty(OOBEQueryDataManager.getInstance().getEidCards())) {
            isVerifyLater = true;
        }

        LogC.info(logTag, "isSyncInBackground " + isSyncInBackground
                + ",isVerifyLater " + isVerifyLater + " ,application " + isApplication);

        startOrFinish(activity, action);
    }

    public final void startAddCardsService(Activity activity, String action) {
        // Marks the eid query first, so a repeated startOrFinish sees it and does not start the
        // service again.
        OOBEQueryDataManager.getInstance().setEidQueried(true);
        // Starts from the launching activity's intent, then replaces the action and target class
        // and adds the isSyncInBackground flag that the service reads.
        SafeIntent newIntent = new SafeIntent(activity.getIntent());
        newIntent.setAction(action);
        newIntent.putExtra("isSyncInBackground", isSyncInBackground);
        newIntent.setClass(BaseCommonContext.getContext(), AddCardsInBatchesService.class);

        // Started as a foreground service, so the service must promote itself to the foreground
        // soon after it starts, as Android requires.
        BaseCommonContext.getContext().startForegroundService(newIntent);
    }

    /**
     * 备份未在进行时启动添加卡片服务，随后结束oobe
     *
     * @param activity activity
     * @param action   action
     */
    public void startOrFinish(Activity activity, String action) {
        //如果备份没查询完成或正在查询中，不走梳理流程
        if (!OOBEQueryDataManager.getInstance().isBackupDataReady()
                && !OOBEQueryDataManager.getInstance().isEidQueried()) {

            startAddCardsService(activity, action);

            finishOobe(activity);
        } else {
            LogC.info(logTag, "startServiceOrFinish  backup is running = "
                    + OOBEQueryDataManager.getInstance().isBackupDataReady()
                    + " is oobe backup running = "
                    + OOBEQueryDataManager.getInstance().isEidQueried());
            finishOobe(activity);
        }
    }

}
