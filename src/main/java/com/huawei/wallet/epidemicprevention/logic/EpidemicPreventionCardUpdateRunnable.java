/*
 * Adds an epidemic-prevention card pass built from the supplied PassDataInfo, then writes the card
 * into the TA, and reports each outcome through the update callback. run calls updateEpCardPass,
 * which treats an existing "hwpass.license.epcard" pass as success. Otherwise buildPassJson stamps
 * fixed identifiers and a fresh pass id into passData and serializes it, and a zero invoice return
 * code leads to saving that id and calling updateTaInfo. If the TA write fails, the TA card info
 * is deleted and removePass queues a delete runnable whose result is only logged. passData is
 * changed in place, so the caller's object carries the generated id afterwards.
 */
package com.huawei.wallet.epidemicprevention.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionDeleteCallback;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionUpdateCallback;
import com.huawei.wallet.epidemicprevention.constant.EpidemicPreventionCardConstant;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardPassUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpidemicTaManager;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

/**
 * EpidemicPreventionCardUpdateRunnable类，用于添加卡包内健康码数据，
 * 然后更新TA（TEE Secure Application，可信环境信任应用）；TA更新失败时删除该卡包。
 */
public class EpidemicPreventionCardUpdateRunnable implements WalletRunnable {
    public static final String TAG = "EpidemicPreventionCardUpdateRunnable";

    /**
     * Sent to onFailure when the serialized pass JSON is empty.
     */
    public static final int ERROR_CODE_NO_PASS_DATA = 10001;

    /**
     * Sent to onFailure when updateTaCard returns false.
     */
    public static final int ERROR_CODE_TA_UPDATE_FAILED = 10002;

    /**
     * Read once at construction and used only to look up the web service URL in buildPassJson.
     */
    public Context context = BaseCommonContext.getInstance().getContext();

    public EpidemicPreventionUpdateCallback updateCallback;
    public PassDataInfo passData;

    public EpidemicPreventionCardUpdateRunnable(PassDataInfo passDataInfo,
            EpidemicPreventionUpdateCallback epCardCallback) {
        this.passData = passDataInfo;
        this.updateCallback = epCardCallback;
    }

    /**
     * Shared by every instance; the delete outcome is logged only and never reaches
     * updateCallback.
     */
    public static EpidemicPreventionDeleteCallback DELETE_CALLBACK =
            new EpidemicPreventionDeleteCallback() {
        @Override
        public void success() {
            LogC.infoWithFlag(TAG, "removePass Success for epidemic", false);
        }

        @Override
        public void onFailure(int failureCode) {
            LogC.infoWithFlag(TAG, "removePass Fail for epidemic "
                    + failureCode, false);
        }
    };

    @Override
    public void run() {
        updateEpCardPass();
    }

    /**
     * Queued on the thread pool, so the pass may still exist when the caller's onFailure has
     * already run.
     */
    public final void removePass() {
        EpidemicPreventionCardDeleteRunnable deleteRunnable =
                new EpidemicPreventionCardDeleteRunnable(passData, DELETE_CALLBACK);
        ThreadPoolFactory.executeByType(
                10010,
                "EpidemicPreventionCardUpdateRunnable",
                "removePass",
                deleteRunnable);
    }

    /**
     * Each call generates a new pass id, and serial number and organization pass id both take that
     * same value, which later keys the DB record and the TA card.
     */
    public final String buildPassJson() {
        passData.setFormatVersion("1");
        passData.setPassTypeIdentifier("hwpass.license.epcard");
        passData.setPassStyleIdentifier("hwpass.license.epcard");
        passData.setOrganizationName("license_ep_card");
        String passId = PassUtil.generatePassId();
        passData.setOrganizationPassId(passId);
        passData.setSerialNumber(passData.getOrganizationPassId());
        passData.setAuthorizationToken(EpidemicPreventionCardConstant.HEALTH_CODE_BASE_URL);
        String webServiceUrl = BackupRecoveryUtil.getWebServiceUrl(context);
        passData.setWebServiceURL(webServiceUrl);
        return new Gson().toJson(passData);
    }

    public final void updateEpCardPass() {
        // Every outcome is reported through this callback, so without it no work is done at all.
        if (updateCallback == null) {
            LogC.errorWithFlagRaw(TAG, "updateEpCardPass mEpCardCallback is null ", false);
            return;
        }
        IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
        List<com.huawei.wallet.passcommon.base.passcomponent.model.IPassData> infoList =
                iPassManagerImpl.listPassDataByType("hwpass.license.epcard");
        // A card already present counts as success with an empty response; no new pass is built
        // and the TA is not touched.
        if (!ListUtils.isEmpty(infoList)) {
            updateCallback.onSuccess(new InvoiceResponseInfo());
            return;
        }
        String eFullInfo = buildPassJson();
        if (TextUtils.isEmpty(eFullInfo)) {
            LogC.errorWithFlagRaw(TAG, "updateEpCardPass getDataInfo failed ", false);
            updateCallback.onFailure("passData is null", ERROR_CODE_NO_PASS_DATA);
            return;
        }

        // The JSON is converted to a pass value and added under the wallet package name; the
        // invoice return code decides the next step.
        String passValue = iPassManagerImpl.getPassValue(eFullInfo);
        LogC.errorWithFlagRaw(TAG, "updateEpCardPass start add epcard", false);
        InvoiceResponseInfo invoiceInfo =
                iPassManagerImpl.getInvoiceInfo("com.huawei.wallet", passValue);
        int returnCode = invoiceInfo.getInvoiceReturnCode();
        LogC.infoWithFlag(TAG, "updateInvoice returnCode = " + returnCode, false);
        // Only 0 is success; any other code is forwarded as-is, so callers can receive this code
        // besides 10001 or 10002.
        if (returnCode == 0) {
            LogC.infoWithFlag(TAG, "updateInvoice addAndUpdateByInvoice success ", false);
            // The id saved here is the one generated in buildPassJson, which must have run first.
            EpHealthCodeUtils.saveEpCardToDb(passData.getOrganizationPassId());
            updateTaInfo();
        } else {
            LogC.errorWithFlagRaw(TAG, "updateMemberShipPass getDataInfo failed ", false);
            updateCallback.onFailure("getDataInfo failed", returnCode);
        }
    }

    /**
     * Ends in exactly one callback: success when the TA step is skipped, already holds the card or
     * is written, failure only when the write fails.
     */
    public final void updateTaInfo() {
        // When isDeviceUnsupported returns false, the TA step is skipped entirely and the add is
        // reported as successful.
        if (!CommonUtil.isDeviceUnsupported()) {
            EpidemicPreventionCardPassUtils.clearPromoCardState();
            updateCallback.onSuccess(new InvoiceResponseInfo());
            return;
        }
        LogC.infoWithFlag(TAG, "updateTA start", false);
        boolean epidemicInfoExist =
                EpidemicTaManager.getInstance().syncCardInfoWithAccount();
        // The TA already holds card info for the account, so no write is attempted.
        if (epidemicInfoExist) {
            LogC.infoWithFlag(TAG, "updateTA Epidemic is exist", false);
            EpidemicPreventionCardPassUtils.clearPromoCardState();
            EpHealthCodeUtils.recordEventWithExtra(
                    "epcard_001001", "AddCard tainfo exist",
                    "0");
            updateCallback.onSuccess(new InvoiceResponseInfo());
            return;
        }
        // The TA card uses the same organization pass id saved to the DB.
        String cardNumber = passData.getOrganizationPassId();
        boolean retBool = EpidemicPreventionCardPassUtils.updateTaCard(cardNumber);
        EpHealthCodeUtils.recordEventWithExtra(
                "epcard_001001", "AddCard tainfo result = "
                        + retBool, "0");
        if (!retBool) {
            // The failure is reported before the TA info is deleted and the pass removal is
            // queued.
            updateCallback.onFailure("updateTA fail", ERROR_CODE_TA_UPDATE_FAILED);
            EpidemicTaManager.getInstance().deleteEpidemicCardInfo();
            removePass();
        } else {
            EpidemicPreventionCardPassUtils.clearPromoCardState();
            updateCallback.onSuccess(new InvoiceResponseInfo());
        }
    }
}
