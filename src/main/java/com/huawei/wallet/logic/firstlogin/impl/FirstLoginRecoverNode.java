/*
 * Runs after a normal finish of the chain. It asks for storage permission. On acceptance it starts
 * the batch card-adding service in the foreground; otherwise it pushes a storage-permission
 * message. The node is not in processMap; finishChain creates a new one each time.
 */
package com.huawei.wallet.logic.firstlogin.impl;

import android.app.Activity;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.card.batch.service.AddCardsInBatchesService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.agreement.PermissionExplainer;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.firstlogin.FirstLoginBaseProcess;
import com.huawei.wallet.oobe.domain.OOBEMessageManager;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;

/**
 * 申请存储权限后启动卡片恢复服务
 *
 */
public class FirstLoginRecoverNode extends FirstLoginBaseProcess {
    public static final String nodeTag = FirstLoginRecoverNode.class.getSimpleName();

    private void onStoragePermissionResult(boolean isAccept) {
        LogC.info(nodeTag, "startServiceOrFinish requestStoragePermission callback isAccept:" + isAccept);
        if (isAccept) {
            startRecoverService(activityRef.get(), "action_from_oobe");
        } else {
            OOBEMessageManager.getInstance().pushStoragePermissionMessage(BaseCommonContext.getContext());
        }
    }

    @Override
    public void run() {
        PermissionExplainer.requestStoragePermission(activityRef.get(), isAccept -> onStoragePermissionResult(isAccept));
    }

    public final void startRecoverService(Activity activity, String actionStr) {
        boolean isSyncInBackground = OOBEQueryDataManager.getInstance().hasAnyCardData();
        LogC.info(nodeTag, "isSyncInBackground " + isSyncInBackground);
        // Marks the eID as queried before the service starts. The card-present check interrupts
        // any later chain that sees this flag.
        OOBEQueryDataManager.getInstance().setEidQueried(true);
        // The intent starts from the activity's own intent. It then gets the given action, the
        // background-sync flag read above, and the service class.
        SafeIntent intent = new SafeIntent(activity.getIntent());
        intent.setAction(actionStr);
        intent.putExtra("isSyncInBackground", isSyncInBackground);
        intent.setClass(BaseCommonContext.getContext(), AddCardsInBatchesService.class);
        BaseCommonContext.getContext().startForegroundService(intent);
    }
}
