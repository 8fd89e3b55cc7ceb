package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBindCardElement;

/**
 * hp token 1.0备份逻辑
 */
public class HPToken10BackupTask extends BaseHPTokenBackupTask {
    /**
     * Task for the HP token 1.0 backup; startMigrate starts the transfer and the result comes back
     * through onSuccess or onFailure.
     */
    public HPToken10BackupTask(Activity activity) {
        super(activity);
    }

    /**
     * If the activity is gone, it returns without finishing the task. Otherwise the task is always
     * finished with false, whether or not the result is a MigrateBindCardElement.
     */
    @Override
    public void onSuccess(Object object) {
        logAndReport("callBack success");
        if (!isActivityAlive()) {
            return;
        }
        if (object instanceof MigrateBindCardElement) {
            MigrateBindCardElement migrateBindCardElement = (MigrateBindCardElement) object;
            NFCCardsInfoEntity nfcCardsInfoEntity = BankBackupManager.getInstance(appContext)
                .changeBackupToNFC(bindCardInfo.getBackupBindCardInfo());
            nfcCardsInfoEntity.setBankCardMigrateType(4);
            nfcCardsInfoEntity.setBankCardMigrateId(migrateBindCardElement.getMigrateId());
            // The reference id from bindCardInfo is copied onto the element so that
            // startMigrateCard receives it along with the updated entity (as BackupPresenterImp does).
            migrateBindCardElement.setReferenceId(bindCardInfo.getReferenceId());
            BankCardMigrateUtil.startMigrateCard(activityRef.get(), migrateBindCardElement, nfcCardsInfoEntity,
                bindCardInfo.getCardIndex(), bindCardInfo.getReferenceId());
        } else {
            logAndReport("callBack fail");
        }
        showServerError(false);
    }

    @Override
    public void onFailure(ErrorInfo errorInfo) {
        logAndReport("callBack failed");
        // When handleBlockExp returns true, the task stays open here. It is finished later with
        // false by onBlockExpClick.
        if (BlockExpUtil.handleBlockError(activityRef.get(), errorInfo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBlockExpClick(view);
            }
        })) {
            return;
        }
        // Finishes with true for a null errorInfo or any error code other than "9999". Only "9999"
        // gives false.
        showServerError(errorInfo == null || !TextUtils.equals("9999", errorInfo.getErrorCode()));
    }

    /**
     * 断路器点击
     * @param view 参数
     */
    @HAInstrumented
    private void onBlockExpClick(View view) {
        // The task is finished before the click is forwarded to the analytics instrumentation.
        showServerError(false);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 1.0放卡
     * @param nfcCardsInfoEntity 参数
     * @param migrateRequestInfo 参数
     */
    @Override
    public void startMigrate(NFCCardsInfoEntity nfcCardsInfoEntity, int virtualPan,
        BankCardMigrateDataModel.MigrateRequestInfo migrateRequestInfo) {
        // A token 1.0 card is bound again from its bind elements (holder info, issuer elements).
        // This task is the callback and gets the MigrateBindCardElement in onSuccess.
        BankCardMigrateDataModel.getBindCardElementsAsync(nfcCardsInfoEntity, migrateRequestInfo.getCardHolderInfo(),
            migrateRequestInfo.getChannelType(), this);
    }
}
