/*
 * Records whether NFC was on before a swipe flow and later restores it by switching NFC off again
 * if it had been off. saveNfcStatus stores that state with a save timestamp. preRestore marks a
 * restore as pending and stamps its own time. restoreNfcStatus acts only when the saved state was
 * off and the save happened no later than preRestore. The save, pre-restore, restore and clear
 * methods synchronize on the instance; the disable-time accessors and fields are not guarded.
 */
package com.huawei.nfc.carrera.ui.swipe.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Manager of NFC Status for Swipe payment
 *
 */
public class NFCStatusManager {

    public static final String TAG = "NFCStatusManager";

    public static NFCStatusManager INSTANCE = new NFCStatusManager();

    /**
     * Last captured NFC state, where true means NFC was on. restoreNfcStatus changes nothing while
     * this is true.
     */
    public volatile boolean nfcStatus = true;

    public volatile boolean savedNfcStatus = true;

    /**
     * Wall-clock milliseconds of the last disable done by restoreNfcStatus, or a value set through
     * the setters; zero until then.
     */
    public long lastDisableTime = 0L;

    public long saveTime;

    public long preRestoreTime;

    /**
     * True between preRestore and the next restoreNfcStatus or clearNfcStatus. While it is set,
     * saveNfcStatus keeps the earlier captured state instead of reading NFC again.
     */
    public boolean willRestore;

    public static NFCStatusManager getInstance() {
        return INSTANCE;
    }

    public long getLastDisableTime() {
        return lastDisableTime;
    }

    public void setLastDisableTime(long lastDisableTime) {
        this.lastDisableTime = lastDisableTime;
    }

    public synchronized void preRestore() {
        preRestoreTime = System.currentTimeMillis();
        LogC.info(TAG, "preRestore, preRestoreTime: " + preRestoreTime, false);
        willRestore = true;
    }

    /**
     * resume the NFC status to the saved one
     */
    public synchronized void restoreNfcStatus(@NonNull Context context) {
        willRestore = false;
        if (nfcStatus) {
            LogC.info(TAG, "restoreNfcStatus, nfcStatus: " + nfcStatus, false);
            return;
        }
        LogC.info(TAG, "restoreNfcStatus, saveTime: " + saveTime + ", preRestoreTime: "
                + preRestoreTime, false);
        // 状态在preRestore之后才保存，跳过本次恢复
        if (saveTime > preRestoreTime) {
            LogC.info(TAG, "restoreNfcStatus, saveTime > preRestoreTime", false);
            return;
        }

        // The status is marked on before disabling, so a repeated restore call returns early
        // instead of disabling NFC twice.
        nfcStatus = true;
        boolean result = NfcUtil.disableNfc(context);
        LogC.info(TAG, "disableNFC result: " + result, false);
        lastDisableTime = System.currentTimeMillis();
    }

    /**
     * keep the NFC status
     */
    public synchronized void saveNfcStatus(@NonNull Context context) {
        // A save while a restore is pending still advances saveTime past preRestoreTime, which
        // makes that pending restore skip itself.
        if (!willRestore) {
            nfcStatus = NfcUtil.isNfcOpened(context);
        }
        saveTime = System.currentTimeMillis();
        savedNfcStatus = nfcStatus;
        LogC.infoLog(TAG, "saveNfcStatus saveTime: " + saveTime
                + ", willRestore: " + willRestore + ", nfcStatus: " + nfcStatus);
    }

    /**
     * Drops the saved status: no restore is pending and the status reads as on, so a later
     * restoreNfcStatus leaves NFC alone.
     */
    public synchronized void clearNfcStatus() {
        willRestore = false;
        nfcStatus = true;
        savedNfcStatus = true;
    }

    public long getDisableNfcTime() {
        return getLastDisableTime();
    }

    public void setDisableNfcTime(long time) {
        setLastDisableTime(time);
    }

    /**
     * Re-captures the current state through the same path as saveNfcStatus.
     */
    public void updateStatus(@NonNull Context context) {
        saveNfcStatus(context);
    }
}
