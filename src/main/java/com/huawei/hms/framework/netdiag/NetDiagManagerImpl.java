/*
 * Collects network diagnostics from four caches (system control, signal, network, detection) and a
 * detection policy, all sharing one background HandlerThread. getSyncNetDiagInfo returns a
 * snapshot, reusing a detection less than five minutes old and otherwise starting or awaiting a
 * new one. Traces drive monitoring: the first trace recorded into an empty map starts the handlers
 * and registers the receiver, and fetchIntervalInfo consumes a trace and returns what was cached
 * since its start. Consuming the last trace clears caches, cancels messages and unregisters. Trace
 * bookkeeping and detection run under lock.
 */
package com.huawei.hms.framework.netdiag;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.netdiag.cache.DetectInfoCache;
import com.huawei.hms.framework.netdiag.cache.NetworkInfoCache;
import com.huawei.hms.framework.netdiag.cache.SignalInfoCache;
import com.huawei.hms.framework.netdiag.cache.SysControlCache;
import com.huawei.hms.framework.netdiag.info.AllDetectImpl;
import com.huawei.hms.framework.netdiag.info.IntervalNetDiagInfo;
import com.huawei.hms.framework.netdiag.info.NetDiagInfo;
import com.huawei.hms.framework.netdiag.info.NetDiagInfoImpl;
import com.huawei.hms.framework.netdiag.info.NetworkInfoImpl;
import com.huawei.hms.framework.netdiag.info.SignalInfoImpl;
import com.huawei.hms.framework.netdiag.info.SystemControlImpl;
import com.huawei.hms.framework.netdiag.policy.NetDetectAndPolicy;
import com.huawei.hms.framework.netdiag.policy.NetDiagReceiver;
import com.huawei.hms.framework.netdiag.util.NetDiagUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class NetDiagManagerImpl {
    private Context context;
    private DetectInfoCache detectCache;
    /**
     * When false, getSyncNetDiagInfo skips detection and returns an empty AllDetectImpl.
     */
    private boolean enabled = false;
    /**
     * Guards traceMap, received and the detection calls in getSyncNetDiagInfo.
     */
    private final Object lock = new Object();
    private NetDetectAndPolicy netDetectAndPolicy;
    private NetworkInfoCache networkCache;
    /**
     * True while the handlers are initialized and the receiver is registered; recordTrace sets it
     * and cleanListInfo resets it.
     */
    private boolean received = false;
    private SignalInfoCache signalCache;
    private SysControlCache sysControlCache;
    /**
     * Maps a trace id to its start timestamp stored as decimal text, which fetchIntervalInfo
     * parses back with Long.parseLong.
     */
    private Map<String, String> traceMap = new HashMap();
    private HandlerThread workThread = new HandlerThread("work thread");

    public NetDiagManagerImpl(Context context, ExecutorService executor) {
        this.context = context;
        // Started before it is handed to the caches and the policy; none of this class's methods
        // stop it.
        this.workThread.start();
        this.detectCache = new DetectInfoCache();
        this.sysControlCache = new SysControlCache(context, this.workThread);
        this.signalCache = new SignalInfoCache(context, this.workThread);
        this.networkCache = new NetworkInfoCache(context, this.workThread);
        this.netDetectAndPolicy = new NetDetectAndPolicy(context, executor, this.detectCache, this.workThread);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.netDetectAndPolicy.setPolicyEnabled(enabled);
    }

    public NetDiagInfo getSyncNetDiagInfo(long currentTime) {
        AllDetectImpl allDetectImpl;
        Logger.v("NetDiagManagerImpl", "syncGetNetDiagInfo");
        // When disabled, the snapshot still carries current system, signal and network info, but
        // the detection part is empty.
        if (this.enabled) {
            synchronized (this.lock) {
                // isRecentlyUpdated runs first and may itself start a detection if none has
                // finished yet. A fresh run happens only when the last result is stale and the
                // network is up.
                if (!isRecentlyUpdated() && isNetworkAvailable()) {
                    // DIAGED means the previous run finished, so a new detection starts. DIAGING
                    // means one is in flight, so this call blocks for its result. Any other state
                    // leaves the detection part null.
                    if (this.detectCache.getDetectState() == DetectInfoCache.DetectState.DIAGED) {
                        allDetectImpl = this.netDetectAndPolicy.detect(this.detectCache.getDetectState());
                    } else if (this.detectCache.getDetectState() == DetectInfoCache.DetectState.DIAGING) {
                        allDetectImpl = this.netDetectAndPolicy.waitForResult();
                    } else {
                        Logger.v("NetDiagManagerImpl", "NetDiagManager is NOT init!");
                        allDetectImpl = null;
                    }
                } else {
                    // The last result is recent or there is no network, so the cached result is
                    // reused. A zero TCP timestamp means nothing has completed yet, so the call
                    // waits instead.
                    allDetectImpl = this.detectCache.getLastDiagInfo();
                    if (allDetectImpl.getTcpDiagInfo().getDiagTimeStamp() == 0) {
                        allDetectImpl = this.netDetectAndPolicy.waitForResult();
                    }
                }
            }
        } else {
            allDetectImpl = new AllDetectImpl();
        }
        // The other three parts are built for currentTime whatever the enabled flag or detection
        // outcome.
        return buildFinishInfo(this.sysControlCache.buildSystemControlInfo(currentTime), allDetectImpl, this.signalCache.buildSignalInfo(currentTime), this.networkCache.buildNetworkInfo(currentTime));
    }

    public void recordTrace(String traceId, long timeStamp) {
        // Null or empty ids and non-positive timestamps are rejected with IllegalArgumentException
        // before the lock is taken.
        if (TextUtils.isEmpty(traceId) || timeStamp <= 0) {
            Logger.v("NetDiagManagerImpl", "traceId is empty");
            throw new IllegalArgumentException();
        }
        synchronized (this.lock) {
            Logger.v("NetDiagManagerImpl", "traceId:" + traceId + "timeStamp" + timeStamp);
            // Recording the same id again overwrites its start time without growing the map.
            this.traceMap.put(traceId, String.valueOf(timeStamp));
            Logger.v("NetDiagManagerImpl", "mapSize:" + this.traceMap.size());
            // Same as size == 1 && !received: setup runs only when this trace made the map
            // non-empty and nothing is set up yet. sysControlCache is initialized before
            // signalCache because signalCache is given its handler, and the receiver gets both
            // handlers afterwards.
            if (!(this.traceMap.size() != 1 || this.received)) {
                this.sysControlCache.initHandler();
                this.signalCache.initHandler(this.sysControlCache.getHandler());
                this.networkCache.initHandler();
                this.netDetectAndPolicy.initHandler();
                NetDiagReceiver.registerNetDiag(this.context, this.sysControlCache.getHandler(), this.networkCache.getHandler());
                this.received = true;
            }
        }
    }

    /**
     * Returns a list with at most one IntervalNetDiagInfo. An empty id, an unknown id or an
     * unparsable timestamp each give an empty list.
     */
    public List<IntervalNetDiagInfo> fetchIntervalInfo(String traceId) {
        synchronized (this.lock) {
            Logger.v("NetDiagManagerImpl", "traceId:" + traceId);
            IntervalNetDiagInfo intervalNetDiagInfo = new IntervalNetDiagInfo();
            List<IntervalNetDiagInfo> netDiagInfoList = new ArrayList();
            if (TextUtils.isEmpty(traceId)) {
                Logger.i("NetDiagManagerImpl", "traceId is empty");
                return netDiagInfoList;
            }
            String mapValue;
            try {
                // remove makes each trace readable once; fetching the same id again returns an
                // empty list.
                mapValue = this.traceMap.remove(traceId);
                Logger.v("NetDiagManagerImpl", "mapvalue is:" + mapValue);
            } catch (ClassCastException e2) {
                Logger.i("NetDiagManagerImpl", "map is Exception！");
                return netDiagInfoList;
            } catch (UnsupportedOperationException e3) {
                Logger.i("NetDiagManagerImpl", "map is Exception！");
                return netDiagInfoList;
            }
            if (mapValue != null) {
                long timeStamp;
                try {
                    timeStamp = Long.parseLong(mapValue);
                } catch (NumberFormatException e) {
                    Logger.i("NetDiagManagerImpl", "timeStamp is NumberFormatException！");
                    return netDiagInfoList;
                }
                Logger.v("NetDiagManagerImpl", "tiemstamp:" + timeStamp);
                // Each cache returns its entries since the trace's start time.
                intervalNetDiagInfo.setSystemControlList(this.sysControlCache.getSysControlInfosSince(timeStamp));
                intervalNetDiagInfo.setAllDetectList(this.detectCache.getDiagInfosSince(timeStamp));
                intervalNetDiagInfo.setSignalInfoList(this.signalCache.getSignalInfosSince(timeStamp));
                intervalNetDiagInfo.setNetworkInfoList(this.networkCache.getNetworkInfosSince(timeStamp));
                netDiagInfoList.add(intervalNetDiagInfo);
                // Consuming the last outstanding trace tears monitoring down. For example, with
                // traces A and B recorded, fetching A keeps monitoring and fetching B then clears
                // it, and the next recordTrace sets it up again.
                if (this.traceMap.size() == 0 && this.received) {
                    cleanListInfo();
                }
                return netDiagInfoList;
            }
            Logger.i("NetDiagManagerImpl", "map is NULL");
            return netDiagInfoList;
        }
    }

    /**
     * Clears the three info caches, cancels pending messages on every handler, empties traceMap
     * and unregisters the receiver. It then sets received to false so the next first trace
     * re-registers. detectCache is not cleared, so the last detection result stays available to
     * isRecentlyUpdated.
     */
    private void cleanListInfo() {
        Logger.v("NetDiagManagerImpl", "cleanListInfo");
        this.sysControlCache.clearCache();
        this.signalCache.clearCache();
        this.networkCache.clearCache();
        this.signalCache.cancelMessages();
        this.sysControlCache.cancelMessages();
        this.netDetectAndPolicy.cancelPendingMessages();
        this.networkCache.cancelMessages();
        this.traceMap.clear();
        NetDiagReceiver.unregisterNetDiag(this.context);
        this.received = false;
    }

    private boolean isNetworkAvailable() {
        return NetDiagUtil.isNetworkAvailable(this.context);
    }

    /**
     * Takes the newer of the TCP and DNS detection timestamps; if the TCP timestamp is zero, it
     * runs a detection first and judges that result. Example: TCP 1000 and DNS 1500 give 1500, and
     * at a current time of 250000 the gap of 248500 is under 300000, so the result is recent.
     * Math.abs also treats timestamps up to five minutes ahead as recent.
     */
    private boolean isRecentlyUpdated() {
        long timeValue;
        AllDetectImpl allDetectImpl = this.detectCache.getLastDiagInfo();
        long timeStamp = allDetectImpl.getTcpDiagInfo().getDiagTimeStamp();
        if (timeStamp == 0) {
            allDetectImpl = this.netDetectAndPolicy.detect(this.detectCache.getDetectState());
        }
        long tcpTime = allDetectImpl.getTcpDiagInfo().getDiagTimeStamp();
        long dnsTime = allDetectImpl.getDnsDiagInfo().getDiagTimeStamp();
        if (tcpTime > dnsTime) {
            timeValue = tcpTime;
        } else {
            timeValue = dnsTime;
        }
        Logger.v("NetDiagManagerImpl", "lastTimeVlaue：" + timeValue);
        // the newest detection result counts as recent for five minutes
        if (Math.abs(System.currentTimeMillis() - timeValue) < 300000) {
            return true;
        }
        return false;
    }

    /**
     * Packs the four parts into one NetDiagInfoImpl; the detection part may be null.
     */
    private NetDiagInfoImpl buildFinishInfo(SystemControlImpl info, AllDetectImpl allDetectImpl, SignalInfoImpl signalInfoImpl, NetworkInfoImpl networkInfoImpl) {
        Logger.v("NetDiagManagerImpl", "updateNetDiagFinishInfo");
        NetDiagInfoImpl netDiagInfo = new NetDiagInfoImpl();
        netDiagInfo.setSystemControlInfo(info);
        netDiagInfo.setAllDetectMetrics(allDetectImpl);
        netDiagInfo.setSignalInfo(signalInfoImpl);
        netDiagInfo.setNetworkInfo(networkInfoImpl);
        return netDiagInfo;
    }
}
