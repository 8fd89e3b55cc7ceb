/*
 * Android host card emulation service that answers NFC reader APDUs through the HCE SDK. Static
 * fields hold swipe state shared with the rest of the app. HceManager sets the verified flag and
 * the result callback through setSwipeState, and processCommandApdu reads them for each APDU.
 * onDeactivated and onDestroy reset verification. Until the user has verified, an incoming APDU
 * gets no response and only brings up the swipe screen; after verification, each APDU goes to the
 * SDK together with the CDCVM result.
 */
package com.huawei.wallet.df.hce;

import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialBankCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.valdenix.hcesdk.api.CDCVMResult;
import com.valdenix.hcesdk.api.CVMType;
import com.valdenix.hcesdk.api.CVMVerifyingEntity;
import com.valdenix.hcesdk.api.service.HceApiService;
import com.valdenix.hcesdk.exception.ApduProcessingException;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;

import java.sql.SQLException;

/**
 * Hce swipe service
 */
public class HceSwipeService extends HostApduService {
    public static final String TAG = "HceSwipeService";
    /**
     * Kept in step with cdcvmResult.isVerified() by setCdcvmVerified; processCommandApdu and
     * onDeactivated branch on it.
     */
    public static boolean verified = false;
    /**
     * Receives 0 or -1 from onDeactivated; it is replaced on each setSwipeState call and is not
     * cleared in this class.
     */
    public static CommonCallback callback = null;
    /**
     * Passed to the SDK with every APDU; it starts unverified, with PASSCODE as the CVM type and
     * the mobile application as the verifying entity.
     */
    public static CDCVMResult cdcvmResult = new CDCVMResult(false, CVMType.PASSCODE, CVMVerifyingEntity.MOBILE_APPLICATION);

    public static void setSwipeState(boolean isEnable, CommonCallback c) {
        setCdcvmVerified(isEnable);
        callback = c;
    }

    /**
     * Registers onCdcvmNotified as the SDK's CDCVM notifier. If the SDK singleton does not exist
     * yet, it only logs a warning and registers nothing.
     */
    public static void initCdcvmNotifier() {
        LogC.info(TAG, "init", false);
        if (HceApiService.getInstance() == null) {
            LogC.warn(TAG, "HceApiService not yet initialized", false);
            return;
        }
        HceApiService.getInstance().setCdcvmNotifier(
                () -> {
                    onCdcvmNotified();
                }
        );
    }

    public static void onCdcvmNotified() {
        LogC.info(TAG, "CdcvmNotifier interface", false);
    }

    public static void setCdcvmVerified(boolean cdcvmVerified) {
        LogC.info(TAG, "setsCdcvmResultVerified; verified=" + cdcvmVerified, false);
        cdcvmResult.setVerified(cdcvmVerified);
        verified = cdcvmVerified;
    }

    /**
     * Opens the swipe screen unless it is already in front, or unless the curve card is the
     * default and the curve pay screen is in front. The entrance value 21 is put both in the
     * intent extra and in the attached CardBiInfo.
     */
    public final void gotoSwipeActivity() {
        if (SwipeCardProcessUtil.isSwipeTopActivity(BaseCommonContext.getContext())) {
            LogC.debug("HceSwipeService", "SwipeActivity is On Top");
            return;
        }
        if (FinancialBankCardUtil.isCurveCardDefault(BaseCommonContext.getContext())) {
            if (SwipeCardProcessUtil.isCurvePayTopActivity(BaseCommonContext.getContext())) {
                LogC.debug("HceSwipeService", "curveSwipeActivity is On Top");
                return;
            }
        }
        Intent intent = new Intent();
        intent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
        try {
            // A setPackage failure is only logged, and the intent is still started without an
            // explicit package.
            intent.setPackage(this.getApplication().getPackageName());
        } catch (IllegalArgumentException illegalArgumentException) {
            LogC.error(TAG, "gotoSwipeActivity setPackage exception");
        }
        intent.putExtra("key_enterance", 21);
        CardBiInfo cardBiInfo = new CardBiInfo();
        cardBiInfo.setEntranceType(21);
        intent.putExtra("key_bi_info", cardBiInfo);
        SwipeCardProcessUtil.setSwipeClassName(this.getApplicationContext(), intent, 2);
        SafeStartActivityUtil.startContextActivity(getApplicationContext(), intent);
    }

    @Override
    public void onCreate() {
        LogC.info(TAG, "onCreate", false);
        super.onCreate();
    }

    @Override
    public void onDeactivated(int reason) {
        LogC.info(TAG, "onDeactivated ; reason=" + reason, false);
        HceSwipeService.this.stopSelf();
        if (callback != null && verified && SwipeCardProcessUtil.isSwipeTopActivity(HceSwipeService.this)) {
            // 刷卡界面
            LogC.info(TAG, "call back", false);
            if (reason == 0) {
                callback.callback(0);
            } else {
                QuickSwipeUtil.getInstance()
                        .setSwipeCardId("Hce onDeactivated failed reason " + reason);
                callback.callback(-1);
            }
        }
        // 退出的时候 验证全部设为false
        setCdcvmVerified(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy", false);
        // Clears verification as well when the service is destroyed without a deactivation.
        setCdcvmVerified(false);
    }

    @Override
    public void onRebind(Intent intent) {
        LogC.info(TAG, "onRebind", false);
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogC.info(TAG, "onStart", false);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogC.info(TAG, "onStartCommand", false);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogC.info(TAG, "onUnbind", false);
        return super.onUnbind(intent);
    }

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        byte[] responseApdu = null;
        try {
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                LogC.debug("HceSwipeService", "not agree license when processCommandApdu");
                return null;
            }
            LogC.info(TAG, "processCommandApdu; isVerified=" + verified + " ;sCdcvmResult.isVerified()=" + cdcvmResult.isVerified(),
                    false);
            // 根据标记变量 判定走不走quickswipe流程
            if (!verified) {
                gotoSwipeActivity();
                return null;
            }
            if (HceApiService.getInstance() == null) {
                LogC.debug("HceSwipeService", "HceApiService.getInstance() == null");
                return null;
            }
            responseApdu = HceApiService.getInstance().processApdu(commandApdu, cdcvmResult);
        } catch (DBNotInitialisedException e) {
            LogC.logError(TAG, "DBNotInitialisedException", false);
        } catch (SQLException e) {
            LogC.logError(TAG, "SQLException", false);
        } catch (ApduProcessingException e) {
            LogC.logError(TAG, "ApduProcessingException", false);
        } catch (NoMoreTokenException e) {
            LogC.logError(TAG, "NoMoreTokenException", false);
        } catch (NoActiveCardException e) {
            LogC.logError(TAG, "NoActiveCardException", false);
        }
        return responseApdu;
    }
}
