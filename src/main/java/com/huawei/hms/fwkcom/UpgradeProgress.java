package com.huawei.hms.fwkcom;

import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obtain the upgrade progress
 *
 */
public class UpgradeProgress {

    /**
     * Every field below uses -1 to mean missing or unparsable, so 0 stays a real value.
     */
    private static final String TAG = "kpms_upgradeProgress";

    private static final String TOTAL_PKG_SIZE = "totalPkgSize";

    private static final String ALREADY_DOWNLOAD_SIZE = "alreadyDownloadSize";

    private static final String DOWNLOAD_RATE = "downloadRate";

    private static final String PROGRESS = "progress";

    private static final String REMAIN_TIMES = "remainTimes";

    /**
     * the download package total size, -1 means error.
     */
    private double totalPkgSize;

    /**
     * Had download package size, -1 means error.
     */
    private double alreadyDownloadSize;

    /**
     * Current download rate, -1 means error.
     */
    private float downloadRate;

    /**
     * Download progress, -1 means error.
     */
    private double progress;

    /**
     * upgrade remaining time, -1 means error.
     */
    private int remainTimes;

    /**
     * Obtain UpgradeProgress by json string
     *
     * @param jsonString the json string
     * @return the UpgradeProgress instance
     */
    public static UpgradeProgress jsonStr2Bean(String jsonString) {
        // Never returns null. A null or empty string gives an object with every field set to -1.
        UpgradeProgress progress = new UpgradeProgress();
        if (TextUtils.isEmpty(jsonString)) {
            progress.setValueForException();
            return progress;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Each key is checked on its own, so a partial object keeps the fields it has and
            // marks only the absent ones -1.
            if (jsonObject.has(TOTAL_PKG_SIZE)) {
                progress.setTotalPkgSize(jsonObject.getDouble(TOTAL_PKG_SIZE));
            } else {
                progress.setTotalPkgSize(-1);
            }
            if (jsonObject.has(ALREADY_DOWNLOAD_SIZE)) {
                progress.setAlreadyDownloadSize(jsonObject.getDouble(ALREADY_DOWNLOAD_SIZE));
            } else {
                progress.setAlreadyDownloadSize(-1);
            }
            if (jsonObject.has(DOWNLOAD_RATE)) {
                // The value is narrowed to float, so a rate like 1.23456789 comes back as about
                // 1.2345679.
                progress.setDownloadRate((float) jsonObject.getDouble(DOWNLOAD_RATE));
            } else {
                progress.setDownloadRate(-1);
            }
            if (jsonObject.has(PROGRESS)) {
                progress.setProgress(jsonObject.getDouble(PROGRESS));
            } else {
                progress.setProgress(-1);
            }
            if (jsonObject.has(REMAIN_TIMES)) {
                // A fractional value is truncated toward zero, so 12.7 becomes 12.
                progress.setRemainTimes(jsonObject.getInt(REMAIN_TIMES));
            } else {
                progress.setRemainTimes(-1);
            }
        } catch (JSONException err) {
            Logger.e(TAG, "jsonStr2Bean JSONException: " + err);
            progress.setValueForException();
        }
        return progress;
    }

    /**
     * Uses the same -1 sentinel as a missing key, so callers cannot tell a parse failure from an
     * empty object.
     */
    private void setValueForException() {
        setTotalPkgSize(-1);
        setAlreadyDownloadSize(-1);
        setDownloadRate(-1);
        setProgress(-1);
        setRemainTimes(-1);
    }

    /**
     * Obtain AlreadyDownloadSize
     *
     * @return the AlreadyDownloadSize
     */
    public double getAlreadyDownloadSize() {
        return alreadyDownloadSize;
    }

    /**
     * Obtain DownloadRate
     *
     * @return the DownloadRate
     */
    public float getDownloadRate() {
        return downloadRate;
    }

    /**
     * Obtain Progress
     *
     * @return the Progress
     */
    public double getProgress() {
        return progress;
    }

    /**
     * Obtain RemainTimes
     *
     * @return the RemainTimes
     */
    public int getRemainTimes() {
        return remainTimes;
    }

    /**
     * Obtain TotalPkgSize
     *
     * @return the TotalPkgSize
     */
    public double getTotalPkgSize() {
        return totalPkgSize;
    }

    /**
     * Set AlreadyDownloadSize
     *
     * @param alreadyDownloadSize the AlreadyDownloadSize
     */
    public void setAlreadyDownloadSize(double alreadyDownloadSize) {
        this.alreadyDownloadSize = alreadyDownloadSize;
    }

    /**
     * Set DownloadRate
     *
     * @param downloadRate the DownloadRate
     */
    public void setDownloadRate(float downloadRate) {
        this.downloadRate = downloadRate;
    }

    /**
     * Set Progress
     *
     * @param progress the Progress
     */
    public void setProgress(double progress) {
        this.progress = progress;

    }

    /**
     * Set RemainTimes
     *
     * @param remainTimes the RemainTimes
     */
    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    /**
     * Set TotalPkgSize
     *
     * @param totalPkgSize the TotalPkgSize
     */
    public void setTotalPkgSize(double totalPkgSize) {
        this.totalPkgSize = totalPkgSize;

    }

    /**
     * Change UpgradeProgress to json string
     *
     * @return the json string
     */
    public String toJsonString() {
        // The output keys match the ones read by jsonStr2Bean, so a normal object survives a round
        // trip.
        JSONObject jsonObject = new JSONObject();
        try {
            // A NaN or infinite value makes put throw, which ends in an empty string.
            jsonObject.put(TOTAL_PKG_SIZE, totalPkgSize);
            jsonObject.put(ALREADY_DOWNLOAD_SIZE, alreadyDownloadSize);
            // The float widens to double here, so 0.1f is written as 0.10000000149011612.
            jsonObject.put(DOWNLOAD_RATE, downloadRate);
            jsonObject.put(PROGRESS, progress);
            jsonObject.put(REMAIN_TIMES, remainTimes);
        } catch (JSONException err) {
            Logger.e(TAG, "bean2JsonStr JSONException: " + err);
            // An empty string read back by jsonStr2Bean yields an object with every field set to
            // -1.
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "UpgradeProgress{" + "totalPkgSize=" + totalPkgSize + ", alreadyDownloadSize=" + alreadyDownloadSize
            + ", downloadRate=" + downloadRate + ", progress=" + progress + ", remainTimes=" + remainTimes + '}';
    }

}
