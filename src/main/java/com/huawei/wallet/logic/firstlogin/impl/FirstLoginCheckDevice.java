/*
 * Filters by device before the account check. Only a device that passes four tests goes on to the
 * next node: CommonUtil.isDeviceUnsupported returns true, it is not a pad, it is not an
 * other-brand phone, and it supports Huawei Pay. Other-brand phones whose brand-cust property is
 * "true" are also asked for storage permission. When granted, pass data is reloaded, backed up and
 * refreshed.
 */
package com.huawei.wallet.logic.firstlogin.impl;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.pay.logic.hccm.PropertyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.agreement.PermissionExplainer;
import com.huawei.wallet.logic.firstlogin.FirstLoginBaseProcess;
import com.huawei.wallet.pass.common.util.PassOperateUtil;
import com.huawei.wallet.passcommon.base.passcomponent.backup.PassFactoryManager;
import com.huawei.wallet.usercenter.main.cardpackage.manager.PassAndBackupManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 登陆流程ActivityOnCreate检测手机类型
 *
 */
public class FirstLoginCheckDevice extends FirstLoginBaseProcess {
    public static final String nodeTag = FirstLoginCheckDevice.class.getSimpleName();

    /**
     * Runs from the permission callback, after finishChain below has already freed the chain.
     * activityRef then holds whatever activity the latest acquireChain stored. Nothing happens if
     * permission is refused.
     */
    public static void cleanupPassData(boolean isAgreed) {
        if (isAgreed) {
            PassAndBackupManager.getInstance(activityRef.get()).onPermissionResult();
            PassAndBackupManager.getInstance(activityRef.get()).loadKitPassData(activityRef.get(), null);
            PassFactoryManager passFactoryManager = new PassFactoryManager();
            passFactoryManager.backUpAccount(activityRef.get(), true);
            PassOperateUtil.refreshPassData(activityRef.get());
        }
    }

    @Override
    public void run() {
        // isNoPayPhone is true when isDeviceUnsupported returns false. Either that or a pad ends
        // the chain.
        boolean isNoPayPhone = !CommonUtil.isDeviceUnsupported();
        boolean isPad = UiUtil.isPad(activityRef.get());
        if (isNoPayPhone || isPad) {
            LogC.info(nodeTag, "isNoPayPhone:" + isNoPayPhone + ", isPad:" + isPad);
            finishChain(nodeTag, true);
            return;
        }
        LogC.info(nodeTag, "conform to phone isNoPayPhone:" + isNoPayPhone + ", isPad:" + isPad);
        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.info(nodeTag, "isThirdPartyPhone.");
            // Only the exact string "true" counts. The default "HUAWEI" or any other value does
            // not.
            boolean isMobiusPhone = "true".equals(PropertyUtils.getProperty("hw_sc.product.useBrandCust", "HUAWEI"));
            LogC.info(nodeTag, "isMobiusPhone:" + isMobiusPhone);
            if (isMobiusPhone) {
                PermissionExplainer.requestStoragePermission(activityRef.get(),
                    isAgreed -> cleanupPassData(isAgreed));
            }
            // Every other-brand phone ends the chain interrupted, whether or not the permission
            // was requested.
            finishChain(nodeTag, true);
            return;
        }
        if (!CupServiceInitCheckerBase.isSupportHuaweiPay(activityRef.get())) {
            finishChain(nodeTag, true);
            return;
        }
        runNextHandler(nodeTag);
    }
}
