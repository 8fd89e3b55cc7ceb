/*
 * Keeps recent combined TCP and DNS diagnosis records in a queue created with a limit of 16,
 * alongside a three-value detection state. Callers add records with addDiagInfo and read them
 * back, either filtered by time or as a copy of the newest one. The state is only stored and
 * returned; the class itself never changes it.
 */
package com.huawei.hms.framework.netdiag.cache;

import com.huawei.hms.framework.common.LimitQueue;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.info.AllDetectImpl;
import com.huawei.hms.framework.netdiag.info.AllDetectMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * DetectInfoCache
 */

public class DetectInfoCache {
    private static final String TAG = "DetectInfoCache";

    private LimitQueue<AllDetectImpl> diagInfos;

    private DetectState detectState;

    public enum DetectState {
        DEFAULT,
        DIAGING,
        DIAGED
    }

    public DetectInfoCache() {
        diagInfos = new LimitQueue<AllDetectImpl>(16);
        detectState = DetectState.DEFAULT;
    }

    public void addDiagInfo(AllDetectImpl diagInfo) {
        Logger.v(TAG, "addDiagInfo");
        diagInfos.add(diagInfo);
    }

    /**
     * Returns, in queue order, the records whose earlier diagnosis timestamp is at or after the
     * given time. For example, TCP 1000, DNS 900 and a limit of 950 give 900, so that record is
     * left out.
     */
    public List<AllDetectImpl> getDiagInfosSince(long timeStamp) {
        List<AllDetectImpl> diagInfosSince = new ArrayList<>();
        if (diagInfos == null) {
            return diagInfosSince;
        }

        for (AllDetectMetrics obj : diagInfos) {
            long tcpTimeStamp = obj.getTcpDiagMetrics().getDiagTimeStamp();
            long dnsTimeStamp = obj.getDnsDiagMetrics().getDiagTimeStamp();
            // the earlier of both timestamps decides whether the record is recent enough
            long initialTimeStamp = tcpTimeStamp < dnsTimeStamp ? tcpTimeStamp : dnsTimeStamp;
            if (initialTimeStamp >= timeStamp) {
                int index = diagInfos.indexOf(obj);
                Logger.v(TAG, "index:" + index + "size:" + diagInfos.size());
                diagInfosSince.add(diagInfos.get(index));
            }
        }
        return diagInfosSince;
    }

    /**
     * get last diagInfo
     *
     * @return AllDetectImpl
     */
    public AllDetectImpl getLastDiagInfo() {
        // Copies only the TCP and DNS info of the newest record into a fresh object. With an empty
        // queue the fresh object comes back unfilled, never null.
        AllDetectImpl diagInfo = new AllDetectImpl();
        if (diagInfos.peekLast() != null) {
            diagInfo.setTcpDiagInfo(diagInfos.peekLast().getTcpDiagInfo());
            diagInfo.setDnsDiagInfo(diagInfos.peekLast().getDnsDiagInfo());
        }
        return diagInfo;
    }

    public DetectState getDetectState() {
        return detectState;
    }

    public void setDetectState(DetectState detectState) {
        this.detectState = detectState;
    }
}
