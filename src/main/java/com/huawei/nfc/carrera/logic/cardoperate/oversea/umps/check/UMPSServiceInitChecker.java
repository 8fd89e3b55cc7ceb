/*
 * Prepares the eSE for UMPS: checkAndGetEseInitStatus runs the eSE init loader, and checkEseArac
 * installs the UMPS SSD through the TSM operator at most about once a day. The time of the last
 * successful install is kept in NFC preferences, along with a success flag. Each call into a
 * helper object sets this tracer's process prefix on it first and resets it afterwards.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.check;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.ese.BankCardEseTsmInitLoader;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.tsm.operater.BankCardTsmOperator;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

/**
 * check eseArac init .
 *
 */
public class UMPSServiceInitChecker extends WalletProcessTrace {
    public static final String TAG = "UMPSServiceInitChecker";
    /**
     * LAST_CHECK_TIME_KEY.
     */
    public static final String LAST_CHECK_TIME_KEY = "last_check_umps_ARAC_time";

    /**
     * CREATED_SSD_SUCCESS_KEY.
     */
    public static final String CREATED_SSD_SUCCESS_KEY =
            "com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.check.CREATEED_SSD_SUCCESS";

    /**
     * OneDay.
     */
    public static final long ONE_DAY_MILLIS = 1000L * 60 * 60 * 24;

    public static final String UMPS_SSD_AID = "A00000000353504200080824";

    public final Context context;

    /**
     * construct.
     *
     * @param context context
     */
    public UMPSServiceInitChecker(Context context) {
        this.context = context;
    }

    /**
     * init ese.
     *
     * @return result
     */
    public int checkAndGetEseInitStatus() {
        BankCardEseTsmInitLoader initLoader = new BankCardEseTsmInitLoader(context);
        // The loader gets this tracer's prefix with a null log tag and is reset right after, so
        // its logs are grouped under the current process.
        initLoader.setProcessPrefix(getProcessPrefix(), null);
        int ret = initLoader.checkAndInitEse();
        initLoader.resetProcessPrefix();
        LogC.infoWithFlag(TAG, getSubProcessPrefix() + "checkAndGetEseInitStatus executeEseInit result: "
                + ret, false);
        return ret;
    }


    public TSMOperateResponse checkEseArac() {
        // get lastCheckEseAracE timeStamp
        long lastCheckEseAracTime = NFCPreferences.getInstance(context).getLong(
                LAST_CHECK_TIME_KEY, 0L);
        long now = System.currentTimeMillis();

        // in case of time change
        long diffMillis = lastCheckEseAracTime - now;
        // Both checks together pass only when at least a day has passed, the clock went back a day
        // or more, or the stored time equals now. Example: the default 0 gives now minus 0, which
        // is well over a day, so the install runs; a time two hours old or two hours ahead skips
        // it.
        boolean needCheck = (diffMillis <= 0L) || (diffMillis >= ONE_DAY_MILLIS);

        diffMillis = now - lastCheckEseAracTime;
        needCheck = needCheck && ((diffMillis >= ONE_DAY_MILLIS)
                || (diffMillis <= 0L));

        if (needCheck) {
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "start to create umps ssd", false);
            TSMOperateResponse response = createUmpsSsd();
            int resultCode = response.getResultCode();
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "create umps ssd end , resultCode : " + resultCode, false);
            // Only 100000 records the time and the flag; any other code leaves the old time, so
            // the next call tries the install again.
            if (resultCode == 100000) {
                // save lastCheckEseAracE timeStamp
                NFCPreferences.getInstance(context).putLong(LAST_CHECK_TIME_KEY,
                        System.currentTimeMillis());
                NFCPreferences.getInstance(context).putBoolean(CREATED_SSD_SUCCESS_KEY, true);

            }
            return response;
        } else {
            LogC.infoWithFlag(TAG, getSubProcessPrefix() + "checkEseARACStatus "
                    + "had been checked in 24 hours, no need to check again now.", false);
            // The skip path returns a made-up 100000 response, so callers treat "checked recently"
            // as success.
            TSMOperateResponse response = new TSMOperateResponse();
            response.setResultCode(100000);
            return response;
        }
    }


    public final TSMOperateResponse createUmpsSsd() {

        // The prefix is set on the shared operator instance and reset after installSsd, so other
        // users of the operator do not keep this tracer's prefix.
        BankCardTsmOperator.getInstance(context).setProcessPrefix(getProcessPrefix(), null);

        TSMOperateResponse response = BankCardTsmOperator.getInstance(context)
                .installSsd(UMPS_SSD_AID, null);

        BankCardTsmOperator.getInstance(context).resetProcessPrefix();
        LogC.infoWithFlag(TAG, getSubProcessPrefix()
                + "UMPS install SSD end,result code =" + response.getResultCode(), false);
        return response;
    }

    @Override
    public void setProcessPrefix(String superProcessPrefix, String currentLogTag) {
        // The tag passed in is ignored; this class always logs under its own TAG.
        super.setProcessPrefix(superProcessPrefix, TAG + "|");
    }
}
