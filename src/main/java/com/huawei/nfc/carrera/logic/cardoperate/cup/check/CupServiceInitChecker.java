/*
 * Makes sure the CUP SSD exists on the eSE before card flows run. checkAracStatus (reached through
 * checkCupSsdStatus or the static check) creates the SSD with BankCardTsmOperator at most once a
 * day. When the SSD is locked, it unlocks it through CUPUnlockSSDOperator and creates it again,
 * unless an earlier unlock was rejected. Success is saved in NFCPreferences, and the outcome is
 * reported through a Hianalytics scene or a log event. The methods share sceneInfo, which each
 * check resets: createSsd and unlockSsdAndRetry write codes into it and handleCreateSsdResult
 * reports it. Callers set the process and scene prefixes before checking.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.check;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.ese.BankCardEseTsmInitLoader;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessUnlockSSDResponse;
import com.huawei.nfc.tsm.operater.BankCardTsmOperator;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.base.WalletSceneBase;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class CupServiceInitChecker extends CupServiceInitCheckerBase implements WalletSceneBase, WalletProcessTraceBase {
    public static final String CREATED_SSD_SUCCESS_ACTION = "com.huawei.nfc.carrera.logic.cardoperate.cup.check.CREATEED_SSD_SUCCESS";
    public static final String CUP_AID = "A0000003330053440121561126241000";
    public static final String LAST_CHECK_ARAC_TIME_KEY = "last_check_ARAC_time";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the span that checkAracStatus throttles on.
     */
    public static final long ONE_DAY_MILLIS = 86400000L;
    public static final String SET_PAY_PSD_ACTION = "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD";
    public static final String TAG6 = "CupServiceInitChecker";
    public final Context context;
    /**
     * Null unless initHianalytics built one during the current check; every use checks for null
     * first.
     */
    public HianalyticsSceneInfo sceneInfo;
    public String scenePrefix = "";
    public String subProcessPrefix = "";
    public String processPrefix = "";

    public CupServiceInitChecker(Context context) {
        // Keeps the application context, so a long-lived checker does not hold on to a caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Result code 100000 counts as success and sets event result "0". Any other code appends "001"
     * to the scene's event result, so an empty event result becomes "001".
     */
    public final void handleCreateSsdResult(TSMOperateResponse opertorResponse) {
        String eventResult;
        if (opertorResponse.getResultCode() == 100000) {
            eventResult = "0";
            if (this.sceneInfo != null) {
                this.sceneInfo.setEventResult("0");
                this.sceneInfo.setErrorCode("0");
                this.sceneInfo.setResultCode("0");
                this.sceneInfo.setSceneSource(ConvergenceUtil.getSceneSource(this.context));
                this.sceneInfo.setResultDesc("Create ssd successfully.");
                BankHianalyticsUtil.reportSceneInfo(this.sceneInfo);
            }
        } else {
            eventResult = "001";
            if (this.sceneInfo != null) {
                this.sceneInfo.setEventResult(this.sceneInfo.getEventResult() + "001");
                this.sceneInfo.setSceneSource(ConvergenceUtil.getSceneSource(this.context));
                BankHianalyticsUtil.reportSceneInfo(this.sceneInfo);
            }
        }
        // Without a scene the result is reported through the log event instead
        if (this.sceneInfo == null) {
            Map<String, String> map = new HashMap();
            map.put("eventResult", eventResult);
            // Both internal and external codes hold the same TSM result code, written as a string.
            map.put("internalCode", "" + opertorResponse.getResultCode());
            map.put("externalCode", String.valueOf(opertorResponse.getResultCode()));
            map.put("eventResultDes", opertorResponse.getDescription());
            LogC.infoWithReport(TAG6, "CupServiceInitChecker checkEseCUPSSDStatus notifyInfoInit " + opertorResponse.getDescription(), null, 907125863, map, false, false);
        }
    }

    /**
     * A scene is created only for scene prefix "100102". For any other prefix, sceneInfo stays
     * null and handleCreateSsdResult reports through the log event.
     */
    private void initHianalytics() {
        if ("100102".equals(this.scenePrefix)) {
            this.sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_021002", null, BankHianalyticsUtil.getEntranceChannel(this.context));
            BankHianalyticsUtil.setStartTime(this.sceneInfo);
        }
    }

    /**
     * Reads the flag that checkAracStatus writes after a successful creation. It returns false for
     * a null context or when the flag was never written.
     */
    public static boolean isCupSsdCreated(Context context) {
        if (context == null) {
            LogC.info(TAG6, "checkCUPSSDCreatedPreference context = null: ", false);
            return false;
        }
        boolean bcreated = NFCPreferences.getInstance(context).getBoolean(CREATED_SSD_SUCCESS_ACTION, false);
        LogC.info(TAG6, "checkCUPSSDCreatedPreference bcreated: " + bcreated, false);
        return bcreated;
    }

    /**
     * The pay-password flag has the same storage rules: false for a null context or when nothing
     * is stored.
     */
    public static boolean isSetPayPassWord(Context paramContext) {
        if (paramContext == null) {
            LogC.info(TAG6, "isSetPayPassWord context = null: ", false);
            return false;
        }
        boolean isSetPsd = NFCPreferences.getInstance(paramContext).getBoolean(SET_PAY_PSD_ACTION, false);
        LogC.info(TAG6, "isSetPayPassWord isSetPsd: " + isSetPsd, false);
        return isSetPsd;
    }

    /**
     * A null context means nothing is stored.
     */
    public static void setSetPayPassWord(Context paramContext, Boolean isSetPsd) {
        if (paramContext == null) {
            LogC.info(TAG6, "isSetPayPassWord context = null: ", false);
            return;
        }
        NFCPreferences.getInstance(paramContext).putBoolean(SET_PAY_PSD_ACTION, isSetPsd);
        LogC.info(TAG6, "isSetPayPassWord isSetPsd: " + isSetPsd, false);
    }

    /**
     * Runs the eSE check with the preload flag and both prefixes, and returns the loader's raw
     * result code.
     */
    public int initEse(boolean isPreLoad) {
        BankCardEseTsmInitLoader cardEseTsmInitLoader = new BankCardEseTsmInitLoader(this.context, isPreLoad, null);
        cardEseTsmInitLoader.setProcessPrefix(this.processPrefix, null);
        cardEseTsmInitLoader.setScenePrefix(this.scenePrefix);
        int initLoadeResult = cardEseTsmInitLoader.checkAndInitEse();
        LogC.info(TAG6, this.subProcessPrefix + "CupServiceInitChecker checkEseInitStatus excuteEseInit result: " + initLoadeResult, false);
        return initLoadeResult;
    }

    /**
     * Like initEse, but it sets no preload flag or scene prefix and reduces the result to whether
     * it equals 100000.
     */
    public boolean isEseInitSuccessful() {
        BankCardEseTsmInitLoader cardEseTsmInitLoader = new BankCardEseTsmInitLoader(this.context);
        cardEseTsmInitLoader.setProcessPrefix(this.processPrefix, null);
        int initLoadeResult = cardEseTsmInitLoader.checkAndInitEse();
        LogC.info(TAG6, this.subProcessPrefix + "CupServiceInitChecker checkEseInitStatus excuteEseInit result: " + initLoadeResult, false);
        if (initLoadeResult == 100000) {
            return true;
        }
        return false;
    }

    /**
     * The CUP SSD check of a card-adding flow: true when the SSD could not be made ready (any
     * result but 100000, as CardCapacityTask reads checkCupSsdStatus), so the flow stops.
     */
    public static boolean check(Context context) {
        return new CupServiceInitChecker(context).checkCupSsdStatus() != 100000;
    }

    /**
     * Always passes true, so the analytics scene may be created when the scene prefix allows it.
     */
    public int checkCupSsdStatus() {
        return checkAracStatus(true);
    }

    /**
     * The process prefix is set on the getInstance operator only around this call and reset after
     * it, so it does not stay on that instance. Under scene prefix "100102", the error code gets
     * "10010204" in front: a standard code of "01" gives "1001020401".
     */
    private TSMOperateResponse createSsd() {
        BankCardTsmOperator.getInstance(this.context).setProcessPrefix(this.processPrefix, null);
        TSMOperateResponse tSMOperateResponse = BankCardTsmOperator.getInstance(this.context).createSSD(CUP_AID, null);
        BankCardTsmOperator.getInstance(this.context).resetProcessPrefix();
        String esecplc;
        if (this.sceneInfo != null) {
            if ("100102".equals(this.scenePrefix)) {
                esecplc = "10010204";
                this.sceneInfo.setErrorCode(esecplc + tSMOperateResponse.getStandardCode());
            } else {
                this.sceneInfo.setErrorCode(tSMOperateResponse.getStandardCode());
            }
            this.sceneInfo.setResultCode(String.valueOf(tSMOperateResponse.getErrorCode()));
            this.sceneInfo.setResultDesc("Create ssd " + tSMOperateResponse.getResultDesc());
        }
        return tSMOperateResponse;
    }

    /**
     * On unlock return code 0, it creates the SSD again and returns that result, whose codes
     * replace the scene's. On 900010, it records the rejection so later checks skip unlocking. In
     * every case but 0, the scene's codes come from the unlock response ("10010203" in front under
     * scene "100102"), and the unlock code is returned as the TSM result code.
     */
    public final TSMOperateResponse unlockSsdAndRetry() {
        LogC.info(TAG6, this.subProcessPrefix + "Start to unlock SSD.", false);
        CUPUnlockSSDOperator cupUnlockSsdOperator = new CUPUnlockSSDOperator(this.context);
        cupUnlockSsdOperator.setProcessPrefix(this.processPrefix, null);
        ServerAccessUnlockSSDResponse unlockSsdResopnse = cupUnlockSsdOperator.executeUnlockSSD();
        if (unlockSsdResopnse.returnCode == 0) {
            LogC.info(TAG6, this.subProcessPrefix + "Unlock SSD successfully, start to reinit.", false);
            BankHianalyticsUtil.reportLog(TAG6, "Unlock SSD successfully, start to reinit.");
            return createSsd();
        } else if (unlockSsdResopnse.returnCode == 900010) {
            LogC.info(TAG6, this.subProcessPrefix + "Unlock SSD is rejected.", false);
            BankHianalyticsUtil.reportLog(TAG6, "Unlock SSD is rejected.");
            // This stays stored after the call, so later checks in checkAracStatus see it and skip
            // unlocking.
            NFCPreferences.getInstance(this.context).putBoolean("is_Unlock_CUP_SSD_Rejected", true);
        } else {
            LogC.info(TAG6, this.subProcessPrefix + "Unlock SSD failed " + unlockSsdResopnse.returnCode, false);
            BankHianalyticsUtil.reportLog(TAG6, "Unlock SSD failed " + unlockSsdResopnse.returnCode);
        }
        if (this.sceneInfo != null) {
            if ("100102".equals(this.scenePrefix)) {
                this.sceneInfo.setErrorCode("10010203" + unlockSsdResopnse.getStandardCode());
            } else {
                this.sceneInfo.setErrorCode(unlockSsdResopnse.getStandardCode());
            }
            this.sceneInfo.setResultCode(String.valueOf(unlockSsdResopnse.returnCode));
            this.sceneInfo.setResultDesc("Unlock ssd " + unlockSsdResopnse.getResultDesc());
        }
        return new TSMOperateResponse(unlockSsdResopnse.returnCode, unlockSsdResopnse.getResultDesc());
    }

    /**
     * The throttle key is the manufacturer name followed by "_last_check_ARAC_time". For a
     * manufacturer "X", that is "X_last_check_ARAC_time". The time is saved only on success, so a
     * failed check runs again on the next call.
     */
    public int checkAracStatus(boolean isShowDialog) {
        String preferencesName = PhoneDeviceUtil.getManufacturerName() + "_last_check_ARAC_time";
        long last_check_ARAC_time = NFCPreferences.getInstance(this.context).getLong(preferencesName, 0);
        long currentTime = System.currentTimeMillis();
        // Only check again when the last check is not within 24 hours of now
        if ((last_check_ARAC_time - currentTime <= 0 || last_check_ARAC_time - currentTime >= 86400000) && (currentTime - last_check_ARAC_time <= 0 || currentTime - last_check_ARAC_time >= 86400000)) {
            // Clears any earlier check's scene, so only this check's scene can be reported.
            this.sceneInfo = null;
            if (isShowDialog) {
                initHianalytics();
            }
            LogC.info(TAG6, this.subProcessPrefix + "create cup ssd  now", false);
            TSMOperateResponse result = createSsd();
            // SSD is locked: try to unlock it unless unlocking was rejected before
            if (100013 == result.getResultCode() && 200057 == result.getErrorCode()) {
                if (NFCPreferences.getInstance(this.context).getBoolean("is_Unlock_CUP_SSD_Rejected", false)) {
                    LogC.info(TAG6, this.subProcessPrefix + "Unionpay SSD is locked and unlock is rejected.", false);
                    BankHianalyticsUtil.reportLog(TAG6, "Unionpay SSD is locked and unlock is rejected.");
                } else {
                    result = unlockSsdAndRetry();
                }
            }
            int resultCode = result.getResultCode();
            LogC.info(TAG6, this.subProcessPrefix + "create cup ssd resultCode : " + result.getResultDesc(), false);
            if (resultCode == 100000) {
                // The timestamp and the created flag are written only on 100000. These are what
                // throttle later checks and what isCupSsdCreated returns.
                NFCPreferences.getInstance(this.context).putLong(preferencesName, System.currentTimeMillis());
                NFCPreferences.getInstance(this.context).putBoolean(CREATED_SSD_SUCCESS_ACTION, true);
                WriteStatusToPropertiesUtil.getInstance(this.context).writeStatus("installCUPSSDRESULT");
            }
            // Reports every outcome of a check that ran, but not a skipped one.
            handleCreateSsdResult(result);
            return resultCode;
        }
        LogC.info(TAG6, this.subProcessPrefix + "checkEseARACStatus, had checked in 24 hours, no need to check again now.", false);
        // A skipped check reports 100000, so callers such as check treat it as ready.
        return 100000;
    }

    @Override
    public void resetScene() {
        this.scenePrefix = "";
    }

    @Override
    public void setScenePrefix(String prefix) {
        this.scenePrefix = prefix;
    }

    @Override
    public void setProcessPrefix(String processPrefix, String dummy) {
        this.processPrefix = processPrefix;
        this.subProcessPrefix = this.processPrefix + "CupServiceInitChecker|";
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.subProcessPrefix = "";
    }
}
