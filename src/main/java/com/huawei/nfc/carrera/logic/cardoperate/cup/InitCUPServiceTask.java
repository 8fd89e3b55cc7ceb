/*
 * Initializes the CUP service in one of two modes fixed at construction. Mode 1 runs
 * initUPTSMOnly, which runs init with the service disabled and is skipped entirely in pay mode
 * when the CUP SSD was not created. Any other mode runs initCUPService, which first checks the eSE
 * and the SSD, then opens a Wallet_021003 scene, runs init and reports the scene. Both paths
 * translate the raw init code and post it with the shared sceneInfo through resultTask.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.spi.unionpay.CUPService;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPAssociationStartUpManager;
import com.huawei.nfc.carrera.logic.spi.unionpay.impl.CUPPowerKitManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.CommonUtil;

class InitCUPServiceTask extends WalletProcessTrace implements Runnable {
    public static final int MODE_NORMAL = 0;
    /**
     * run compares mode with the literal 1, so any value other than 1, not just MODE_NORMAL,
     * selects the full init.
     */
    public static final int MODE_ONLY_UPTSM = 1;
    public static final String TAG = "InitCUPServiceTask|";
    public final CupServiceInitChecker checker;
    public final CUPService cupService;
    /**
     * Read once in the constructor, so an SSD created after construction is not seen by
     * initUPTSMOnly.
     */
    public boolean cupSsdCreated = false;
    public Context mContext;
    public final int mode;
    public final InitCUPServiceResultTask resultTask;
    /**
     * Only initCUPService creates the scene after its checks pass, so failed checks and UPTSM-only
     * mode post a null scene info.
     */
    public HianalyticsSceneInfo sceneInfo;

    public InitCUPServiceTask(Context context, CUPService cupService, InitCUPServiceResultTask resultTask, int mode) {
        this.cupService = cupService;
        this.resultTask = resultTask;
        this.checker = new CupServiceInitChecker(context);
        this.mode = mode;
        this.cupSsdCreated = CupServiceInitChecker.isCupSsdCreated(context);
        this.mContext = context;
    }

    /**
     * 0 stays 0, and -3 and -5 pass through unchanged; every other code is mapped by the
     * association start-up manager with scene prefix 10010301, default -99 and the service's
     * standard code. Example: init returns -5, so the caller receives -5 with no mapping.
     */
    public final int translateInitResult(int initResult) {
        int resultCode = 0;
        if (initResult != 0) {
            if (initResult != -3) {
                if (initResult != -5) {
                    resultCode = CUPAssociationStartUpManager.getInstance().mapAssociationResultCode("10010301", -99, this.cupService.getStandardCode(), initResult);
                } else {
                    resultCode = -5;
                }
            } else {
                resultCode = -3;
            }
        }
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + "Translate InitService callbackReturnCode " + resultCode, false);
        return resultCode;
    }

    /**
     * With a null resultTask the result is dropped without any log.
     */
    public final void notifyResult(int resultCode) {
        if (this.resultTask != null) {
            this.resultTask.postResult(resultCode, this.sceneInfo);
        }
    }

    @Override
    public void setProcessPrefix(String prefix, String subPrefix) {
        super.setProcessPrefix(prefix, TAG);
    }

    @Override
    public void run() {
        String tag = TAG;
        LogC.infoWithFlag(tag, "Start InitCUPServiceTask with mode " + this.mode, false);
        int currentMode = this.mode;
        if (currentMode == 1) {
            initUPTSMOnly();
        } else {
            initCUPService();
        }
    }

    public final void initCUPService() {
        this.checker.setProcessPrefix(getProcessPrefix(), null);
        this.checker.setScenePrefix(getScenePrefix());
        // Because of short-circuit evaluation, the SSD check runs only when the eSE result is
        // 100000. An eSE result of 100002 is passed on to the caller unchanged; any other eSE
        // failure, or an SSD status other than 100000, becomes -3.
        int initEse = this.checker.initEse(false);
        if (initEse != 100000 || this.checker.checkCupSsdStatus() != 100000) {
            String tag = TAG;
            LogC.errorWithFlagRaw(tag, getSubProcessPrefix() + "InitCUPServiceTask err : checkEseInitStatus fail!", false);
            if (initEse == 100002) {
                notifyResult(100002);
            } else {
                notifyResult(-3);
            }
        } else {
            // Once the checks pass, scene prefix 100102 is advanced to 100103; any other prefix is
            // kept.
            if ("100102".equals(getScenePrefix())) {
                setScenePrefix("100103");
            }
            this.sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021003", null, BankHianalyticsUtil.getChannel(this.mContext));
            HianalyticsSceneInfo hianalyticsSceneInfo = this.sceneInfo;
            hianalyticsSceneInfo.setEventResult(hianalyticsSceneInfo.getEventId() + "001");
            BankHianalyticsUtil.startScene(this.sceneInfo);
            // The process and scene prefixes apply only around init and are cleared before the
            // association error is recorded with the service's standard code and seid.
            this.cupService.setProcessPrefix(getProcessPrefix(), null);
            this.cupService.setScenePrefix("10010301");
            CUPPowerKitManager.getInstance().applyForResourceUse("CUPService init");
            int init = this.cupService.init();
            this.cupService.resetProcessPrefix();
            this.cupService.setScenePrefix("");
            CUPAssociationStartUpManager.getInstance().setAssociationStartUpError("10010301", this.cupService.getStandardCode(), this.cupService.getSeid());
            // The scene is completed and possibly reported before notifyResult, so the posted Task
            // carries the final scene info.
            reportInitScene(init);
            notifyResult(translateInitResult(init));
        }
    }

    public final void initUPTSMOnly() {
        // Skipped only in pay mode when the SSD was not created; in that case no result is posted,
        // so the caller's callback is not invoked by this task.
        if (!CommonUtil.isPayMode() || this.cupSsdCreated) {
            this.cupService.setProcessPrefix(getProcessPrefix(), null);
            // init runs with the service disabled, and the service is re-enabled once init
            // returns.
            this.cupService.setEnabled(false);
            CUPPowerKitManager.getInstance().applyForResourceUse("CUPService initOnlyUPTSM");
            int init = this.cupService.init();
            this.cupService.setEnabled(true);
            this.cupService.resetProcessPrefix();
            notifyResult(translateInitResult(init));
            BankHianalyticsUtil.reportLog("InitCUPServiceTask", "The result of initializing UPTSM with mode " + this.mode + " is " + init);
            return;
        }
        LogC.infoWithFlag(TAG, "Ignore the initUPTSM when CUP SSD is not created in pay mode.", false);
        BankHianalyticsUtil.reportLog("InitCUPServiceTask", "Ignore the initUPTSM when CUP SSD is not created in pay mode.");
    }

    /**
     * A failed init sets the result code to 10010301 followed by the service's standard code and
     * uses the seid as error info. The scene is sent here only when there is no result task or
     * that task reports synchronously; otherwise it reaches an InitCupSceneInfoCallback through
     * onSceneInfoResult.
     */
    public final void reportInitScene(int initResult) {
        String scenePrefix = "10010301";
        if (initResult != 0) {
            HianalyticsSceneInfo hianalyticsSceneInfo = this.sceneInfo;
            StringBuilder sb = new StringBuilder();
            sb.append(scenePrefix);
            sb.append(this.cupService.getStandardCode());
            hianalyticsSceneInfo.setResultCode(sb.toString());
            this.sceneInfo.setErrorInfo(this.cupService.getSeid());
            this.sceneInfo.setResultDesc("Init cup tsm failed.");
        } else {
            this.sceneInfo.setEventResult("0");
            this.sceneInfo.setResultCode("0");
            this.sceneInfo.setErrorInfo("0");
            this.sceneInfo.setResultDesc("Init cup tsm successfully.");
        }
        this.sceneInfo.setSceneSource(ConvergenceUtil.getSceneSource(this.mContext));
        this.sceneInfo.setPowerKitState(CUPPowerKitManager.getInstance().getStateInfo());
        InitCUPServiceResultTask initCUPServiceResultTask = this.resultTask;
        if (initCUPServiceResultTask == null || initCUPServiceResultTask.isSyncReport()) {
            BankHianalyticsUtil.reportSceneInfo(this.sceneInfo);
        } else {
            LogC.infoWithFlag(TAG, "report scene info async", false);
        }
    }
}
