/*
 * Restores a backed-up card by migrating it. startProcess shows progress and queues doCopyBankCard
 * on ThreadPoolFactory. doCopyBankCard converts the backup record into an NFC card entity and
 * builds a migrate request with migrate type 4, taking the scene from the card index and the
 * channel type and holder info from the bind info. It then obtains a migrate id by one of three
 * routes and calls the subclass's startMigrate. Subclasses supply startMigrate and may override
 * needMigrateId to skip the id.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.model.http.response.MigrateCardApplyResponse;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;

public abstract class BaseHPTokenBackupTask extends BaseProcessor
    implements BankCardMigrateDataModel.CallBack<Object> {

    /**
     * constructor
     *
     * @param activityRef activityRef
     */
    public BaseHPTokenBackupTask(Activity activityRef) {
        super(activityRef);
    }

    @Override
    public void startProcess(GuideBindCardInfo source) {
        super.startProcess(source);
        ConvergenceUtil.showProgress(
            activityRef.get(), activityRef.get().getString(R.string.loading));
        ThreadPoolFactory.executeByType(
            10010,
            getClass().getSimpleName(),
            "applyCopyBankCard",
            () -> doCopyBankCard(source));
    }

    /**
     * Virtual cards and cards already migrating return true without any request. Otherwise the
     * apply request's response is read directly: a nonzero return code calls onFailure and returns
     * false, and success stores the new migrate id on the entity.
     */
    public final boolean copyCard(NFCCardsInfoEntity infoEntity,
            BankCardMigrateDataModel.MigrateRequestInfo requestInfo) {

        if (infoEntity.isVirtaulCard() || infoEntity.isBankCardMigrating()) {
            logMessage("copyCard start migrating");
            return true;
        }
        Device device = BankCardMigrateDataModel.makeDevice(activityRef.get());
        logMessage("copyCard start new MigrateCard");
        MigrateCardApplyResponse migrateApplyResponse = BankCardMigrateDataModel.requestMigrateApply(
                infoEntity,
                device,
                requestInfo.getMigrateType(),
                requestInfo.getCardHolderInfo(),
                requestInfo.getChannelType());
        if (migrateApplyResponse.getReturnCode() != 0) {
            onFailure(migrateApplyResponse.getErrorInfo());
            return false;
        }
        infoEntity.setBankCardMigrateId(migrateApplyResponse.getMigrateCardId());
        return true;
    }

    /**
     * A migrate id counts as absent when StringUtil reports it empty or when it is the literal
     * text "null".
     */
    public final boolean hasMigrateCardId(BackupBindCardInfo backupBindCardInfo) {
        return
          !(StringUtil.isEmpty(backupBindCardInfo.getMigrateCardId(), true)
            || TextUtils.equals(backupBindCardInfo.getMigrateCardId(), "null"));
    }

    public final void doCopyBankCard(GuideBindCardInfo source) {
        BackupBindCardInfo backupBindCardInfo = source.getBackupBindCardInfo();
        NFCCardsInfoEntity infoEntity =
            BankBackupManager.getInstance(appContext).changeBackupToNFC(backupBindCardInfo);
        BankCardMigrateDataModel.MigrateRequestInfo requestInfo =
            new BankCardMigrateDataModel.MigrateRequestInfo();
        requestInfo.setScene(source.getCardIndex());
        requestInfo.setMigrateType(4);
        // These values come from the card status and issuer name on the bind info, which
        // HPVerifyPwdStrategy.onResult fills from the password screen's result.
        requestInfo.setChannelType(bindCardInfo.getCardStatus());
        requestInfo.setCardHolderInfo(bindCardInfo.getIssuerName());
        // An existing backup id is reused first; next, subclasses that need no id migrate
        // directly; only otherwise is a new id applied for. If copyCard fails it has already
        // called onFailure, so this branch only logs and startMigrate is not called.
        if (hasMigrateCardId(backupBindCardInfo)) {
            logMessage("copyCard start old MigrateCard");
            infoEntity.setBankCardMigrateId(backupBindCardInfo.getMigrateCardId());
            startMigrate(infoEntity, bindCardInfo.getCardIndex(), requestInfo);
        } else if (!needMigrateId()) {
            logMessage("copyCard start no needMigrateId");
            startMigrate(infoEntity, bindCardInfo.getCardIndex(), requestInfo);
        } else {
            if (copyCard(infoEntity, requestInfo)) {
                startMigrate(infoEntity, bindCardInfo.getCardIndex(), requestInfo);
            } else {
                logMessage("dealMigrate error");
            }
        }
    }

    /**
     * start migrate
     *
     * @param cardInfo cardInfo
     * @param scene scene
     * @param requestInfo requestInfo
     */
    public abstract void startMigrate(
            NFCCardsInfoEntity cardInfo, int scene, BankCardMigrateDataModel.MigrateRequestInfo requestInfo);

    /**
     * whether a new migrate id has to be applied for
     *
     * @return boolean
     * true or false
     */
    public boolean needMigrateId() {
        // Defaults to true, so a new migrate id is applied for unless a subclass overrides this.
        return true;
    }
}
