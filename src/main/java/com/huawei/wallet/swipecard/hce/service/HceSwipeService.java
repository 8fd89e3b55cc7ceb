/*
 * Answers NFC reader commands for host card emulation by passing each APDU to the HCE SDK's
 * HceApiService, but only after the license is accepted and the user is verified. Verification is
 * static state shared with the rest of the app. setsCdcvmResultVerified sets both the verified
 * flag and the CDCVM result that goes with each APDU, and onDeactivated and onDestroy reset it to
 * false. An unverified tap opens the swipe screen instead of answering. When the reader link ends,
 * the registered SwipeTransactionResultCallback learns whether it ended by link loss.
 */
package com.huawei.wallet.swipecard.hce.service;

import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResult;
import com.huawei.nfc.carrera.logic.swipe.listener.SwipeTransactionResultCallback;
import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.nfc.carrera.ui.swipe.SwipeCardUtils;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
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

public class HceSwipeService extends HostApduService {

    private static final String CLASSNAME = "HceSwipeService";

    /**
     * Sent to processApdu with every command, marking the cardholder check as a passcode verified
     * by the mobile application; its verified flag moves together with the verified field.
     */
    private static CDCVMResult cdcvmResult =
            new CDCVMResult(false, CVMType.PASSCODE,
                    CVMVerifyingEntity.MOBILE_APPLICATION);

    private static boolean verified = false;

    /**
     * Static, so a listener set before the service starts is still seen here.
     */
    private static SwipeTransactionResultCallback swipeResultCallback;

    @Override
    public void onCreate() {
        LogC.i(CLASSNAME, "onCreate", false);
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogC.i(CLASSNAME, "onStart", false);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogC.i(CLASSNAME, "onStartCommand", false);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        LogC.i(CLASSNAME, "onRebind", false);
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogC.i(CLASSNAME, "onUnbind", false);
        return super.onUnbind(intent);
    }

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        byte[] bytes = null;
        try {
            if (!LicenseCommonUtil.isAcceptAgreement()) {
                LogC.i(CLASSNAME, "not agree license when processCommandApdu");
                return null;
            }
            LogC.i(CLASSNAME, "processCommandApdu; isVerified="
                    + verified + " ;sCdcvmResult.isVerified()="
                    + cdcvmResult.isVerified(), false);

            // An unverified tap never reaches the SDK; the user is sent to the swipe screen to
            // verify, and the reader gets no answer.
            if (!verified ) {
                startSwipeActivity();
                return null;
            }

            if (null == HceApiService.getInstance()) {
                LogC.i(CLASSNAME, "HceApiService.getInstance() == null");
                return null;
            }

            bytes = HceApiService.getInstance().processApdu(commandApdu, cdcvmResult);
        } catch (DBNotInitialisedException e) {
            LogC.e(CLASSNAME, "DBNotInitialisedException", false);
        } catch (SQLException e) {
            LogC.e(CLASSNAME, "SQLException", false);
        } catch (ApduProcessingException e) {
            LogC.e(CLASSNAME, "ApduProcessingException", false);
        } catch (NoMoreTokenException e) {
            LogC.e(CLASSNAME, "NoMoreTokenException", false);
        } catch (NoActiveCardException e) {
            LogC.e(CLASSNAME, "NoActiveCardException", false);
        }
        return bytes;
    }

    /**
     * Skips the launch while the swipe screen is already in front, so repeated reader commands do
     * not stack activities. Otherwise it sends the NFC_SWIPE action to this app's own package with
     * the entrance extra and the class chosen by SwipeCardProcessUtil.
     */
    private void startSwipeActivity() {
        if(SwipeCardUtils.isSwipeActivityOnTop(BaseCommonContext.getApplication())){
            LogC.i(CLASSNAME,"SwipeActivity is On Top");
        } else {
            Intent intent = new Intent();
            intent.setAction("com.huawei.nfc.intent.action.NFC_SWIPE");
            intent.setPackage(getApplication().getPackageName());
            intent.putExtra("key_enterance", 21);
            SwipeCardProcessUtil.setSwipeClassName(getApplicationContext(), intent, 2);
            SafeStartActivityUtil.startActivity(getApplicationContext(), intent);
        }
    }

    @Override
    public void onDeactivated(int reason) {
        LogC.i(CLASSNAME, "onDeactivated ; reason=" + reason, false);

        // Ends the service for each reader session; the callback and reset below still run in this
        // call.
        stopSelf();

        boolean isSwipeActivityOnTop = SwipeCardUtils.isSwipeActivityOnTop(this);
        // The callback fires only for a verified session with a listener set and the swipe screen
        // in front. DEACTIVATION_LINK_LOSS, the reader moving away, counts as success (0). Any
        // other reason, such as DEACTIVATION_DESELECTED, counts as failure (-1) and is recorded as
        // the NFC error text.
        if (isSwipeActivityOnTop && null != swipeResultCallback && verified
                && SwipeCardUtils.isSwipeActivityOnTop(this)) {
            LogC.i(CLASSNAME, "call back", false);
            SwipeTransactionResult result = new SwipeTransactionResult();
            if (reason == HostApduService.DEACTIVATION_LINK_LOSS) {
                result.setResult(0);
            } else {
                result.setResult(-1);
                QuickSwipeUtil.getInstance().setNfcErrorDesc("Hce onDeactivated failed reason " + reason);
            }
            swipeResultCallback.swipeTransactionResult(result);
        }

        // Verification covers one reader session only, so the next tap must verify again.
        setsCdcvmResultVerified(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.i(CLASSNAME, "onDestroy", false);
        setsCdcvmResultVerified(false);
    }

    public static void setsCdcvmResultVerified(boolean isVerified) {
        LogC.i(CLASSNAME, "setsCdcvmResultVerified; verified="
                + isVerified, false);
        cdcvmResult.setVerified(isVerified);
        verified = isVerified;
    }

    public static void setSwipeResultListener(SwipeTransactionResultCallback callback) {
        LogC.i(CLASSNAME, "setSwipeResultListener", false);
        swipeResultCallback = callback;
    }
}
