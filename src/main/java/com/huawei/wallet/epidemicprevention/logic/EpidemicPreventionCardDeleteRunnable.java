/*
 * Deletes the stored epidemic-prevention card as a fixed sequence and reports a single outcome to
 * an optional callback. run calls deleteCard, which first checks the network and input, then reads
 * the pass JSON through IPassManager by type identifier and organization pass id, then parses it.
 * It then deletes the hosted pass through DeleteTrusteeshipPassManager and after that deletes the
 * local white card. When CommonUtil.isDeviceUnsupported() returns true it also removes the TA
 * applet, and finally it clears cached health code data. A failed step logs, records an event,
 * calls onFailure and stops; success is sent only after every step passes. The work runs on
 * whichever thread calls run.
 */
package com.huawei.wallet.epidemicprevention.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionDeleteCallback;
import com.huawei.wallet.epidemicprevention.constant.EpidemicPreventionCardConstant;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * ERROR_NETWORK has the same value as EpidemicPreventionCardConstant.ERROR_NETWORK_UNAVAILABLE, so
 * callers may compare against either.
 */
public class EpidemicPreventionCardDeleteRunnable implements Runnable {
    /**
     * log tag
     */
    public static final String TAG = "EpidemicPreventionCardDeleteRunnable";

    /**
     * network error
     */
    public static final int ERROR_NETWORK = 90010;

    /**
     * params is null.
     */
    public static final int ERROR_PARAM_NULL = 10002;

    /**
     * Sent when the lookup by type identifier and organization pass id gives empty JSON.
     */
    public static final int ERROR_PASS_DATA_NULL = 10003;

    /**
     * result ok.
     */
    public static final int RESULT_OK = 0;

    /**
     * Trusteeship return code accepted alongside RESULT_OK, so deletion still goes on to local
     * removal.
     */
    public static final int RESULT_ALREADY_DELETED = 5;

    /**
     * Sent when the stored JSON cannot be parsed into a PassDataInfo.
     */
    public static final int ERROR_PASS_INFO_NULL = 10004;

    /**
     * May be null. Every notification path checks it first, so deletion can run without anyone
     * listening.
     */
    public EpidemicPreventionDeleteCallback mCallback;

    public PassDataInfo mEpCardDataInfo;

    /**
     * Taken from BaseCommonContext when the object is built. Used for the network check and the
     * trusteeship call.
     */
    public Context mContext = BaseCommonContext.getInstance().getContext();

    /**
     * Although the annotation marks passDataInfo as NonNull, checkPreconditions still reports
     * ERROR_PARAM_NULL when it is null.
     */
    public EpidemicPreventionCardDeleteRunnable(@NonNull PassDataInfo passDataInfo,
                                                EpidemicPreventionDeleteCallback callback) {
        mCallback = callback;
        mEpCardDataInfo = passDataInfo;
    }

    @Override
    public void run() {
        deleteCard();
    }

    /**
     * Server-side deletion comes before local deletion, so a trusteeship failure returns while the
     * local card and TA applet are still in place.
     */
    public final void deleteCard() {
        if (!checkPreconditions()) {
            return;
        }
        // Both ids are needed to find the stored pass. If either is empty, the method stops before
        // any lookup.
        String passTypeId = mEpCardDataInfo.getPassTypeIdentifier();
        String orgPassId = mEpCardDataInfo.getOrganizationPassId();
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(orgPassId)) {
            LogC.errorWithFlagRaw(TAG, "deleteEpCard passType or passId is null", false);
            EpHealthCodeUtils.recordEventWithDefaultCode("delete_pass", "delete HealthCard passType or passId is null");
            notifyFailure(ERROR_PARAM_NULL);
            return;
        }
        IPassManager iPassManager = new IPassManagerImpl();
        String passDataJson = iPassManager.findPassData(passTypeId, orgPassId).getPassData();
        if (TextUtils.isEmpty(passDataJson)) {
            LogC.errorWithFlagRaw(TAG, "deleteEpCard passData is null", false);
            EpHealthCodeUtils.recordEventWithDefaultCode("delete_pass", "delete HealthCard passData is null");
            notifyFailure(ERROR_PASS_DATA_NULL);
            return;
        }
        // The trusteeship call takes the type identifier and serial number from this parsed JSON,
        // not from mEpCardDataInfo.
        PassDataInfo passInfoBean = StringUtil.fromJson(passDataJson, PassDataInfo.class);
        if (passInfoBean == null) {
            LogC.errorWithFlagRaw(TAG, "get isServerExistTrusteeship failed!", false);
            EpHealthCodeUtils.recordEventWithDefaultCode("delete_pass", "delete HealthCard passDataInfo is null");
            notifyFailure(ERROR_PASS_INFO_NULL);
            return;
        }
        LogC.infoWithFlag(TAG, "deleteEpCard deleteTrusteeship passType:" + passTypeId, false);
        PassResponseInfo resultInfo = new DeleteTrusteeshipPassManager().deleteCustomerCardPass(mContext,
                passInfoBean.getPassTypeIdentifier(), passInfoBean.getSerialNumber(), "3");
        // Only return codes 0 and 5 continue. Any other code, such as 7, is passed unchanged to
        // onFailure.
        if (resultInfo.getPassReturnCode() != RESULT_OK && resultInfo.getPassReturnCode() != RESULT_ALREADY_DELETED) {
            LogC.errorWithFlagRaw(TAG, "deleteEpCard DeleteTrusteeshipPass resultCode is:"
                    + resultInfo.getPassReturnCode(), false);
            EpHealthCodeUtils.recordEventWithDefaultCode("delete_pass", "delete HealthCard resultCode is: "
                    + resultInfo.getPassReturnCode());
            notifyFailure(resultInfo.getPassReturnCode());
            return;
        }
        LogC.infoWithFlag(TAG, "deleteEpCard deleteTrust success & delete local", false);
        // Any non-zero result from the local white-card deletion is passed straight to onFailure
        // as the error code.
        int resultServer = iPassManager.deleteWhiteCard(passTypeId,
                orgPassId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), true);
        if (resultServer != RESULT_OK) {
            LogC.errorWithFlagRaw(TAG, "deleteEpCard failed!", false);
            EpHealthCodeUtils.recordEventWithDefaultCode("delete_pass",
                    "delete HealthCard resultServer is not RESULT_OK" + resultInfo.getPassReturnCode());
            notifyFailure(resultServer);
            return;
        }

        // The TA applet is removed only when this returns true. Both TA exceptions are caught and
        // logged, so a missing card or a TA system error does not stop the success path.
        if (CommonUtil.isDeviceUnsupported()) {
            LogC.info(TAG, "deleteEpCard deleteTA start ");
            try {
                WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).deleteCard(
                        EpidemicPreventionCardConstant.TA_APPLET_AID);
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.info("EpidemicPassTaManager",
                        "deleteEpidemicCardInfo WalletTaCardNotExistException");
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.info("EpidemicPassTaManager",
                        "deleteEpidemicCardInfo WalletTaSystemErrorException");
            }
            LogC.info(TAG, "deleteEpCard deleteTA success");
        }
        // Cached health code data is cleared only after both the server and local deletions have
        // succeeded.
        EpHealthCodeUtils.clearAllHealthCodeData();
        EpHealthCodeUtils.reportEvent("delete_pass", "delete HealthCard success");
        if (mCallback != null) {
            mCallback.success();
        }
    }

    /**
     * Null-safe, so each failure path can call it without checking the callback itself.
     */
    public final void notifyFailure(int errorCode) {
        if (mCallback != null) {
            mCallback.onFailure(errorCode);
        }
    }

    /**
     * The network is checked first, so with no connection ERROR_NETWORK is reported even when
     * mEpCardDataInfo is also null.
     */
    public final boolean checkPreconditions() {
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            LogC.errorWithFlagRaw(TAG, "deleteEpCard isNetworkConnected is false ", false);
            notifyFailure(ERROR_NETWORK);
            return false;
        }
        if (mEpCardDataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "deleteEpCard mEpCardDataInfo is null ", false);
            notifyFailure(ERROR_PARAM_NULL);
            return false;
        }
        LogC.infoWithFlag(TAG, "deleteEpCard return true", false);
        return true;
    }

}
