/*
 * Records millisecond timestamps for one BLE connection, its authentication and the unlock report,
 * and turns them into log text. The three description methods nest: getUnlockDescription starts
 * with getAuthDescription, which starts with getConnectDescription, so the fullest text repeats
 * every earlier stage. Every timestamp starts at -1 until a setter or a direct field write stores
 * a real time.
 */
package com.huawei.wallet.passcommon.business.bluetooth.model;

import com.huawei.wallet.utils.TimeUtil;

public class BleTimeKeeper {
    public static final String BOND_TYPE = "bond";
    public static final String CONNECT_TYPE = "connect";
    public static final String TAG = "BleTimeKeeper";
    public long authEndTimeMillis;
    public long authStartTimeMillis;
    public long connectEndTimeMillis;
    public long connectStartTimeMillis;
    public String operateSource;
    public long unlockReportTimeMillis;
    public String type;

    {
        // Runs before any constructor body, so a new instance reports -1 for every stage not yet
        // timed.
        connectStartTimeMillis = -1;
        connectEndTimeMillis = -1;
        authStartTimeMillis = -1;
        authEndTimeMillis = -1;
        unlockReportTimeMillis = -1;
    }

    /**
     * Builds "label is value;" pairs, printing each time both as raw millis and as formatted text,
     * then the connect duration.
     */
    public String getConnectDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("bleTimeKeeperType is ");
        sb.append(this.type);
        sb.append(";");
        sb.append("operateSource is ");
        sb.append(this.operateSource);
        sb.append(";");
        sb.append("connectStartTimeMillis is ");
        sb.append(this.connectStartTimeMillis);
        sb.append(",");
        sb.append(TimeUtil.formatMillis(this.connectStartTimeMillis, "yyyy-MM-dd HH:mm:ss.SSS"));
        sb.append(";");
        sb.append("connectEndTimeMillis is ");
        sb.append(this.connectEndTimeMillis);
        sb.append(",");
        sb.append(TimeUtil.formatMillis(this.connectEndTimeMillis, "yyyy-MM-dd HH:mm:ss.SSS"));
        sb.append(";");
        sb.append("connectUseTimeMillis is ");
        // Plain difference with no check for unset times. A start of 1000 and an end of 1350 give
        // 350ms, but an end still at -1 gives -1001ms.
        sb.append(this.connectEndTimeMillis - this.connectStartTimeMillis);
        sb.append("ms");
        sb.append(";");
        return sb.toString();
    }

    public String getAuthDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(getConnectDescription());
        sb.append("authStartTimeMillis is ");
        sb.append(this.authStartTimeMillis);
        sb.append(",");
        sb.append(TimeUtil.formatMillis(this.authStartTimeMillis, "yyyy-MM-dd HH:mm:ss.SSS"));
        sb.append(";");
        sb.append("authEndTimeMillis is ");
        sb.append(this.authEndTimeMillis);
        sb.append(",");
        sb.append(TimeUtil.formatMillis(this.authEndTimeMillis, "yyyy-MM-dd HH:mm:ss.SSS"));
        sb.append(";");
        sb.append("authUseTimeMillis is ");
        // Measured from connectStartTimeMillis, not authStartTimeMillis, so it spans connection
        // plus authentication. A connect start of 1000 and an auth end of 1800 give 800ms even if
        // authentication began at 1400.
        sb.append(this.authEndTimeMillis - this.connectStartTimeMillis);
        sb.append("ms");
        sb.append(";");
        return sb.toString();
    }

    public String getUnlockDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append(getAuthDescription());
        sb.append("unlockReportTimeMillis is ");
        sb.append(this.unlockReportTimeMillis);
        sb.append(",");
        sb.append(TimeUtil.formatMillis(this.unlockReportTimeMillis, "yyyy-MM-dd HH:mm:ss.SSS"));
        sb.append(";");
        sb.append("unlockUseTimeMillis is ");
        // Also measured from the connect start, so it gives the total time from starting the
        // connection to the unlock report.
        sb.append(this.unlockReportTimeMillis - this.connectStartTimeMillis);
        sb.append("ms");
        sb.append(";");
        return sb.toString();
    }

    public long getAuthEndTimeMillis() {
        return this.authEndTimeMillis;
    }

    public long getAuthStartTimeMillis() {
        return this.authStartTimeMillis;
    }

    public long getConnectEndTimeMillis() {
        return this.connectEndTimeMillis;
    }

    public long getConnectStartTimeMillis() {
        return this.connectStartTimeMillis;
    }

    public String getOperateSource() {
        return this.operateSource;
    }

    public String getType() {
        return this.type;
    }

    public long getUnlockReportTimeMillis() {
        return this.unlockReportTimeMillis;
    }

    public void setAuthEndTimeMillis(long authEndTimeMillis) {
        this.authEndTimeMillis = authEndTimeMillis;
    }

    public void setAuthStartTimeMillis(long authStartTimeMillis) {
        this.authStartTimeMillis = authStartTimeMillis;
    }

    public void setConnectEndTimeMillis(long connectEndTimeMillis) {
        this.connectEndTimeMillis = connectEndTimeMillis;
    }

    public void setConnectStartTimeMillis(long connectStartTimeMillis) {
        this.connectStartTimeMillis = connectStartTimeMillis;
    }

    public void setOperateSource(String operateSource) {
        this.operateSource = operateSource;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnlockReportTimeMillis(long unlockReportTimeMillis) {
        this.unlockReportTimeMillis = unlockReportTimeMillis;
    }
}
