/*
 * Deletes an eID card's SSD and, depending on the mode, cancels the eID on the server and removes
 * its wallet pass, retrying failed attempts and reporting the outcome. run() first submits a
 * DeleteEidAttachedCardRunnable to the thread pool, and both of its callbacks then call runFlow,
 * so the main deletion starts only once that step reports back. runFlow chains deleteSSD,
 * cancelEID and deleteEidPass. Each of these passes its result through checkResult, which records
 * the latest code and message in shared fields. Those fields drive the retry decision, the
 * TSMOperateCallback result and the analytics report written by reportResult.
 */
package com.huawei.wallet.eidcard.server.logic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eidcard.server.EIdCardServerOperator;
import com.huawei.wallet.eidcard.server.EIdCardServerOperatorResult;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.TSMOperateCallback;
import com.huawei.wallet.idcard.model.CtidBIDataForAdd;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.utils.StringUtil;

import java.util.concurrent.TimeUnit;

/**
 * delete ssd
 */
public class EidDeleteSSDRunnable implements WalletRunnable {
    public static final String TAG = "IDCard:EidDeleteSSDRunnable";

    public Context mContext;
    public String mServiceId;
    /**
     * Duration of the flow in whole seconds, set by setElapsedSince just before the success or
     * final failure callback.
     */
    public long mElapsedTime;
    public EIdCardServerOperator mEIdCardServerOperator;

    public TSMOperateCallback mCallback;

    /**
     * Code of the most recently checked step, where 0 means success; it decides the retry,
     * callback and analytics branches.
     */
    public int mResultCode;
    /**
     * Overwritten only on failure, so after a success it still holds the last failure message or
     * the empty string.
     */
    public String mResultMsg;
    /**
     * Volatile so that a cancel() from another thread is seen; it is checked only at the start of
     * each attempt, and a cancelled flow calls no callback.
     */
    public volatile boolean mCancelled = false;
    /**
     * When true, the flow skips cancelEID and uses the in-app-pay scene id and report messages;
     * only the second constructor sets it.
     */
    public boolean isIsInAppPayFlag = false;
    /**
     * Both mPassType and mPassId must be non-empty for deleteEidPass to delete anything; only the
     * third constructor sets them.
     */
    public String mPassType;
    public String mPassId;
    /**
     * Set once the pass has been deleted, so later calls on this instance skip the deletion.
     */
    public boolean mIsEidPassDeleted;

    /**
     * Keeps the application context and creates the server operator for this user and service; the
     * result starts at code 0 with an empty message.
     */
    public EidDeleteSSDRunnable(Context context, String userId, String serviceId, TSMOperateCallback eidCardTSMOperateCallback) {
        mContext = context.getApplicationContext();
        mServiceId = serviceId;
        mCallback = eidCardTSMOperateCallback;
        mEIdCardServerOperator = new EIdCardServerOperator(mContext, userId, serviceId);
        mResultCode = 0;
        mResultMsg = "";
    }

    /**
     * Same as the first constructor, but sets the in-app-pay mode, which leaves out cancelEID.
     */
    public EidDeleteSSDRunnable(Context context, String userId, String serviceId, boolean flag, TSMOperateCallback eidTSMOperateCallback) {
        mContext = context.getApplicationContext();
        mServiceId = serviceId;
        this.isIsInAppPayFlag = flag;
        mCallback = eidTSMOperateCallback;
        mEIdCardServerOperator = new EIdCardServerOperator(mContext, userId, serviceId);
        mResultCode = 0;
        mResultMsg = "";
    }

    /**
     * Supplies the pass type and id so that deleteEidPass can remove the eID pass; in-app-pay mode
     * stays off.
     */
    public EidDeleteSSDRunnable(Context context, String userId, String serviceId, String passType, String passId, TSMOperateCallback eidTSMOperateCallback) {
        mContext = context.getApplicationContext();
        mServiceId = serviceId;
        mPassType = passType;
        mPassId = passId;
        mCallback = eidTSMOperateCallback;
        mEIdCardServerOperator = new EIdCardServerOperator(mContext, userId, serviceId);
        mResultCode = 0;
        mResultMsg = "";
    }

    @Override
    public void run() {
        // The attached-card deletion runs first, and runFlow is started from its callback rather
        // than from here.
        deleteEidAfterAttachedCard(mContext);
    }

    /**
     * 执行流程
     */
    private void runFlow() {
        long startTime = System.currentTimeMillis();
        CtidBIDataForAdd data = new CtidBIDataForAdd(startTime);
        HianalyticsSceneInfo sceneInfo = buildSceneInfo();
        // Up to five attempts are made, and each restarts from deleteSSD; the || chain stops at
        // the first failing step, so later steps run only after the earlier ones succeed.
        for (int retryCnt = 1; retryCnt <= 5; retryCnt++) {
            // Cancellation takes effect only between attempts, and the flow returns without
            // calling the callback or reporting.
            if (mCancelled) {
                LogC.info(TAG, "EidDeleteSSDRunnable exist", false);
                return;
            }
            if (isIsInAppPayFlag) {
                if (!deleteSSD() || !deleteEidPass()) {
                    // Code -3333 ends the flow at once, with no retry and no analytics report.
                    if (-3333 == mResultCode) {
                        mCallback.onFailure(mResultCode, mResultMsg, mElapsedTime);
                        return;
                    } else if (retryCnt == 5) {
                        // After the fifth failed attempt, the last recorded code and message go to
                        // the callback and to analytics.
                        LogC.info(TAG, "deleteSSD and cancelEID fail, tryCount = " + retryCnt, false);
                        setElapsedSince(startTime);
                        mCallback.onFailure(mResultCode, mResultMsg, mElapsedTime);
                        reportResult(data, sceneInfo);
                        return;
                    } else {
                        try {
                            // The back-off grows by four seconds per attempt: 4, 8, 12 and 16
                            // seconds after attempts one to four, 40 seconds in all before the
                            // fifth try.
                            TimeUnit.SECONDS.sleep(retryCnt * 4);
                        } catch (InterruptedException e) {
                            LogC.warn(TAG, "sleep exception", true);
                        }
                    }
                } else {
                    LogC.warn(TAG, "deleteSSD success, tryCount = " + retryCnt, false);
                    setElapsedSince(startTime);
                    mCallback.onSuccess(mElapsedTime);
                    reportResult(data, sceneInfo);
                    return;
                }
            } else {
                // Same as the in-app-pay branch, but with cancelEID run between deleteSSD and
                // deleteEidPass.
                if (!deleteSSD() || !cancelEID() || !deleteEidPass()) {
                    if (-3333 == mResultCode) {
                        mCallback.onFailure(mResultCode, mResultMsg, mElapsedTime);
                        return;
                    } else if (retryCnt == 5) {
                        LogC.info(TAG, "deleteSSD and cancelEID fail, tryCount = " + retryCnt, false);
                        setElapsedSince(startTime);
                        mCallback.onFailure(mResultCode, mResultMsg, mElapsedTime);
                        reportResult(data, sceneInfo);
                        return;
                    } else {
                        try {
                            TimeUnit.SECONDS.sleep(retryCnt * 4);
                        } catch (InterruptedException e) {
                            LogC.warn(TAG, "sleep exception", true);
                        }
                    }
                } else {
                    LogC.warn(TAG, "deleteSSD and cancelEID success, tryCount = " + retryCnt, false);
                    setElapsedSince(startTime);
                    mCallback.onSuccess(mElapsedTime);
                    reportResult(data, sceneInfo);
                    return;
                }
            }
        }
    }

    public final void setElapsedSince(long startTime) {
        // Integer division truncates to whole seconds, for example 4,999 ms gives 4.
        mElapsedTime = (System.currentTimeMillis() - startTime) / 1000;
    }

    /**
     * 注销eid
     */
    public final boolean cancelEID() {
        LogC.info(TAG, "cancelEID begin", false);
        EIdCardServerOperatorResult result = mEIdCardServerOperator.cancelEid();
        // The result goes through checkResult, so a failure here overwrites mResultCode and
        // mResultMsg for the retry logic.
        return checkResult("cancelEID", result);
    }

    /**
     * 删除ssd
     */
    public final boolean deleteSSD() {
        LogC.info(TAG, "deleteSSD begin", false);
        // First step of every attempt; a failure stops the attempt before the other steps run.
        EIdCardServerOperatorResult result = mEIdCardServerOperator.deleteSsd();
        return checkResult("deleteSSD", result);
    }

    public void cancel() {
        // Only sets the flag; a step or back-off sleep already in progress is not interrupted, and
        // the flow stops at the next attempt check.
        mCancelled = true;
    }

    public final HianalyticsSceneInfo buildSceneInfo() {
        // The in-app-pay mode and the normal mode report under separate scene ids.
        return isIsInAppPayFlag
                ? EidHiAnalyticsUtil.createSceneInfo("Wallet_031014", Constant.BI_MODULE, 10)
                : EidHiAnalyticsUtil.createSceneInfo("Wallet_034001", Constant.BI_MODULE, 10);
    }

    public final boolean checkResult(String msg, EIdCardServerOperatorResult result) {
        // The code is stored even on success, so mResultCode always reflects the step checked
        // last.
        mResultCode = result.getResultCode();
        if (mResultCode != 0) {
            LogC.warn(TAG, msg + " fail, result = " + mResultCode + ", msg = " + result.getResultMsg(), false);
            mResultMsg = result.getResultMsg();
            return false;
        }
        LogC.info(TAG, msg + " success", false);
        return true;
    }

    public final boolean deleteEidPass() {
        LogC.info(TAG, "deleteEidPass begin", false);
        // A missing pass type or id, or an earlier deletion by this instance, counts as success,
        // so the flow is not retried because of it.
        if (StringUtil.isEmpty(mPassType, true) || StringUtil.isEmpty(mPassId, true)
                || mIsEidPassDeleted) {
            LogC.info(TAG, "deleteEidPass passType or passId is null", false);
            return true;
        }
        EIdCardServerOperatorResult result = new EIdCardServerOperatorResult();
        IPassManagerImpl manager = new IPassManagerImpl();
        // A pass that no longer exists is also treated as success.
        if (!manager.isPassExist(mPassId, mPassType)) {
            LogC.info(TAG, "deleteEidPass eID pass is not exist", false);
            return true;
        }
        // The pass manager's code is wrapped in a result object so it follows the same checkResult
        // path as the server steps.
        int code = manager.deletePass(mPassType, mPassId,
                new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
        result.setResultCode(code);
        if (code != 0) {
            result.setResultMsg("deleteEidPass failed");
        } else {
            mIsEidPassDeleted = true;
            result.setResultMsg("deleteEidPass success");
        }
        return checkResult("deleteEidPass", result);
    }

    public final void deleteEidAfterAttachedCard(final Context context) {
        // Both callbacks report the attached-card outcome to analytics and then continue with
        // runFlow, so a failure here does not stop the main deletion.
        DeleteEidAttachedCardRunnable runnable = new DeleteEidAttachedCardRunnable(context, new DeleteEidAttachedCardCallback() {
            @Override
            public void onSuccess() {
                LogC.debug(TAG, "deleEidAfterAttachedCard success");
                EidHiAnalyticsUtil.reportSceneResult(EidHiAnalyticsUtil.createSceneInfo("Wallet_03D002", Constant.BI_MODULE, 10), "0", 0, null, "The eID supplementary card is successfully deleted. ", "0");
                EidHiAnalyticsUtil.reportEvent(context, "Delete_append_eid_after_delete_eid", "The eID supplementary card is successfully deleted. ");
                runFlow();
            }

            @Override
            public void onFailure(int resultCode) {
                LogC.debug(TAG, "deleEidAfterAttachedCard failed resultCode = " + resultCode);
                EidHiAnalyticsUtil.reportSceneResult(EidHiAnalyticsUtil.createSceneInfo("Wallet_03D002", Constant.BI_MODULE, 10), "Wallet_03D002001", resultCode, null, "Failed to delete the eID associated supplementary card. ", null);
                runFlow();
            }
        });
        // runFlow runs when the callback fires, not within run() itself.
        ThreadPoolFactory.submitTask(10010, TAG, "deleEidAfterAttachedCard", runnable);
    }

    public final void reportResult(CtidBIDataForAdd data, HianalyticsSceneInfo sceneInfo) {
        String errorMsg;
        // The scene is ended before its result is reported.
        EidHiAnalyticsUtil.endScene(sceneInfo);
        if (mResultCode == 0) {
            errorMsg = "delete and cancel eID success";
            if (isIsInAppPayFlag) {
                // A success in in-app-pay mode passes null instead of "0" as the last report
                // argument.
                errorMsg = "cancel other eID operating, do delete SSD success";
                EidHiAnalyticsUtil.reportSceneResult(sceneInfo, "0", 0, null, errorMsg, null);
            } else {
                EidHiAnalyticsUtil.reportSceneResult(sceneInfo, "0", 0, null, errorMsg, "0");
            }
        } else {
            String errorMsgPrefix = "delete and cancel eID fail, ";
            if (isIsInAppPayFlag) {
                errorMsgPrefix = "cancel other eID operating, do delete SSD fail, ";
            }
            errorMsg = errorMsgPrefix + mResultMsg;
            // The failure scene code is the same in both modes; only the message prefix differs.
            EidHiAnalyticsUtil.reportSceneResult(sceneInfo, "Wallet_034001001", mResultCode, null, errorMsg, "-1");
        }
        // The same outcome is also written to the CtidBIDataForAdd record along with the elapsed
        // seconds, then reported.
        data.setCostTime(mElapsedTime);
        data.setResultCode(mResultCode);
        data.setResultDesc(errorMsg);
        EidHiAnalyticsUtil.reportCtidAddData(mContext, data);
    }
}
