/*
 * Keeps a process-wide registry, keyed by rangeId, of live session operators and of negotiation
 * parameters not yet consumed. Parameters are stored before an operator is built and are taken out
 * once through getAndRemoveNegotiateParam. releaseSessionResource closes an idle or active session
 * synchronously, destroys the operator's alarm and drops both map entries.
 * checkSessionThenDisableUwb turns the UWB radio off once no registered operator is idle or
 * active.
 */
package com.huawei.wallet.passcommon.business.uwb.range.session;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.uwb.base.UwbOperator;
import com.huawei.wallet.passcommon.business.uwb.range.model.RangeNegotiateParam;
import com.huawei.wallet.passcommon.business.uwb.report.UwbReportUtil;
import com.huawei.wallet.passcommon.business.uwb.util.UwbDataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * UWB Session管理类
 *
 */
public final class UwbRangeSessionManager {
    public static final String TAG = UwbRangeSessionManager.class.getSimpleName();

    public static final byte[] LOCK = new byte[0];

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile UwbRangeSessionManager instance;

    public final Map<String, UwbRangeSessionOperator> operators = new HashMap<>();

    public final Map<String, RangeNegotiateParam> negotiateParams = new HashMap<>();

    public static UwbRangeSessionManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring LOCK.
                if (instance == null) {
                    instance = new UwbRangeSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查所有Session
     * 如果不存在可用的（状态1空闲或2活动），则关闭UWB。
     */
    public void checkSessionThenDisableUwb() {
        // State codes follow UwbRangeSessionOperator.getState: 1 idle, 2 active, 3 inactive. The
        // first idle or active session ends the scan. For example, states {3, 3} disable UWB,
        // states {3, 1} leave it on, and an empty map also disables it.
        for (Map.Entry<String, UwbRangeSessionOperator> entry : operators.entrySet()) {
            String rangeId = entry.getKey();
            UwbRangeSessionOperator operator = entry.getValue();
            int state = operator.getState();
            LogC.info(TAG, "checkSessionThenDisableUwb, rangeId: " + UwbDataUtil.formatMacAddress(rangeId) + ", state: " + state);
            if (state == 1 || state == 2) {
                UwbReportUtil.logInfo(TAG, "checkSessionThenDisableUwb, exist available session, not disable UWB");
                return;
            }
        }
        UwbReportUtil.logInfo(TAG, "checkSessionThenDisableUwb, no available session, disable UWB");
        UwbOperator.getInstance().syncSetUwbEnabled(false);
    }

    /**
     * 获取并删除协商参数
     *
     * @param rangeId rangeId
     * @return 参数
     */
    public RangeNegotiateParam getAndRemoveNegotiateParam(String rangeId) {
        // A missing rangeId is logged and yields null, so callers must handle null.
        if (!negotiateParams.containsKey(rangeId)) {
            LogC.error(TAG, "getAndRemoveNegotiateParam, negotiateParam not exist");
            return null;
        }
        RangeNegotiateParam param = negotiateParams.get(rangeId);
        // Removing the entry after reading it makes the parameters single-use for a rangeId.
        negotiateParams.remove(rangeId);
        return param;
    }

    /**
     * 获取Session操作器
     *
     * @param rangeId rangeId
     * @return Session操作器
     */
    public UwbRangeSessionOperator getSessionOperator(String rangeId) {
        if (!operators.containsKey(rangeId)) {
            LogC.error(TAG, "getSessionOperator, operator not exist");
            return null;
        }
        return operators.get(rangeId);
    }

    /**
     * 新建Session操作器前，先保存协商参数
     *
     * @param rangeId rangeId
     * @param param   协商参数
     */
    public void putNegotiateParam(String rangeId, RangeNegotiateParam param) {
        // A second call for the same rangeId overwrites the earlier parameters.
        negotiateParams.put(rangeId, param);
    }

    /**
     * 保存Session操作器
     *
     * @param rangeId  rangeId
     * @param operator Session操作器
     */
    public void putSessionOperator(String rangeId, UwbRangeSessionOperator operator) {
        // Replaces any operator already stored under this rangeId.
        operators.put(rangeId, operator);
    }

    /**
     * 释放Session相关资源
     *
     * @param rangeId rangeId
     */
    public void releaseSessionResource(String rangeId) {
        LogC.info(TAG, "releaseSessionResource, rangeId: " + UwbDataUtil.formatMacAddress(rangeId));
        UwbRangeSessionOperator operator = getSessionOperator(rangeId);
        if (operator == null) {
            LogC.error(TAG, "releaseSessionResource, operator not exist");
            return;
        }
        int state = operator.getState();
        LogC.info(TAG, "releaseSessionResource, operator session state: " + state);
        // Only idle or active sessions are closed, and syncClose blocks for up to
        // CLOSE_TIMEOUT_MS. An inactive session skips straight to cleanup.
        if (state == 1 || state == 2) {
            operator.syncClose();
        }
        // destroy unregisters the alarm receiver and cancels the alarm, so it must run before the
        // map entry, the last reference held here, is removed.
        operator.destroy();
        operators.remove(rangeId);
        // Also drops any parameters stored for this rangeId that were never consumed.
        negotiateParams.remove(rangeId);
    }

}
