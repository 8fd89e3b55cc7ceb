/*
 * Keeps a per-industry-code cache of the user's entitlement authorization status and hands it to
 * callers and subscribers through WalletResultCallBack. A request enters through queryAuthStatus,
 * which answers from infoMap once an entry is marked selected and otherwise goes to
 * startQueryFromServer. That step reaches the server only after startQuery has set started: it
 * puts a fresh entry and runs queryUserAuthStatus on the thread pool, which fills the entry and
 * answers through callbackAuthStatus. updateAuthStatus changes a cached flag and pushes it to
 * every subscribed callback. The singleton, the started flag, the synchronized map and the
 * copy-on-write subscriber list are shared by all of these paths.
 */
package com.huawei.wallet.business.bankcardumps.platform.utils.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.business.bankcardumps.platform.base.common.EquityPlatformConstant;
import com.huawei.wallet.business.bankcardumps.platform.base.model.bean.EquityPlatformInfo;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.reponse.QueryEquityStatusResponse;
import com.huawei.wallet.business.bankcardumps.platform.base.model.http.request.QueryEquityStatusRequest;
import com.huawei.wallet.business.bankcardumps.platform.base.model.server.EquityPlatformServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EquityPlatformOperateManager {
    public static final String TAG = "UMPS_EQUITY_PLATFORM_" + EquityPlatformOperateManager.class.getSimpleName();

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly built instance.
     */
    public static volatile EquityPlatformOperateManager instance;

    public static final byte[] LOCK = new byte[0];

    /**
     * Set only by startQuery and never cleared here. Until it is set, startQueryFromServer answers
     * from the cache and does not query the server.
     */
    public volatile boolean started;

    /**
     * 主动订阅权益状态回调，当权益状态变化时，会通过该回调返回给订阅方
     */
    public List<WalletResultCallBack<Boolean>> callbacks = new CopyOnWriteArrayList<>();

    /**
     * 缓存各个业务查询权益状态的结果
     */
    public Map<String, EquityPlatformInfo> infoMap = Collections.synchronizedMap(new HashMap<>());

    public static EquityPlatformOperateManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new EquityPlatformOperateManager();
                }
            }
        }
        return instance;
    }

    public void startQuery(String industryCode) {
        // The flag is set before the query so that queryAuthStatus can reach the server path. The
        // null callback means the result is only cached and nothing is reported.
        started = true;
        queryAuthStatus(BaseCommonContext.getContext(), industryCode, null);
    }

    /**
     * Reports the cached authorized flag, or false when no entry exists for industryCode. A null
     * callback is ignored.
     */
    public final void callbackAuthStatus(String industryCode, WalletResultCallBack<Boolean> callback) {
        if (callback == null) {
            return;
        }
        EquityPlatformInfo info = infoMap.get(industryCode);
        if (info != null) {
            callback.onResult(info.isAuthorized());
        } else {
            callback.onResult(false);
        }
    }

    public Map<String, EquityPlatformInfo> getInfoMap() {
        return infoMap;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * 查询用户在平台的开通权益状态
     *
     * @param context  上下文
     * @param callback 回调接口
     */
    public final void queryUserAuthStatus(Context context, String industryCode, WalletResultCallBack callback) {
        // Runs synchronously on the calling thread and expects infoMap to already hold an entry
        // for industryCode, as put by startQueryFromServer.
        EquityPlatformServer server = new EquityPlatformServer(context);
        QueryEquityStatusRequest request = new QueryEquityStatusRequest();
        // 根据设备类型设置不同的设备信息
        if (CommonUtil.isDeviceUnsupported()) {
            // On that branch the request carries only the secure element CPLC. Otherwise it
            // carries device id and device type name instead.
            request.setCplc(ESEApiFactory.createESEApi(context).queryCplc());
        } else {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
            request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(context));
        }
        request.setIndustryCode(industryCode);
        QueryEquityStatusResponse response = server.queryEquityAuthStatus(request);
        // Only a non-null response with returnCode 0 counts as success. Both authorized and
        // unauthorized results mark the entry selected, so later queryAuthStatus calls are served
        // from the cache.
        if (response != null && response.returnCode == 0) {
            LogC.infoWithFlag(TAG, "queryUserAuthStatus success,open flag is " + response.getAuthFlag(), false);
            if (TextUtils.equals(response.getAuthFlag(), EquityPlatformConstant.AuthorizedStatus.AUTHORIZED.getStatus())) {
                infoMap.get(industryCode).setSelected(true);
                infoMap.get(industryCode).setAuthorized(true);
            } else {
                infoMap.get(industryCode).setSelected(true);
                infoMap.get(industryCode).setAuthorized(false);
            }
        } else {
            // On failure selected is left unchanged, so a fresh entry stays unselected and the
            // next queryAuthStatus goes back to the server.
            infoMap.get(industryCode).setAuthorized(false);
            LogC.infoWithFlag(TAG, "queryUserAuthStatus failed", false);
        }
        // Reports the value that was just stored. When called from startQuery the callback is null
        // and nothing is reported.
        callbackAuthStatus(industryCode, callback);
    }

    public final void notifyAuthStatusChanged(String industryCode) {
        // 当权益状态变化时，要通过回调的方式通知给业务的订阅方
        LogC.infoWithFlag(TAG, "notifyAuthStatusChanged, callBackList size" + callbacks.size(), false);
        // The loop walks a snapshot of the copy-on-write list, so subscribing or unsubscribing
        // inside a callback does not break the iteration.
        for (WalletResultCallBack<Boolean> callBack : callbacks) {
            callbackAuthStatus(industryCode, callBack);
        }
    }

    public final void startQueryFromServer(final Context context, final String industryCode,
            final WalletResultCallBack<Boolean> callback) {
        // When not started, the caller gets the cached value, or false if there is none, and no
        // server query is made.
        if (!started) {
            callbackAuthStatus(industryCode, callback);
            return;
        }
        // Replaces any existing entry before the async query runs, so readers see the new entry's
        // default state until the query finishes.
        infoMap.put(industryCode, new EquityPlatformInfo(industryCode));
        // 在线程池中查询权益状态
        ThreadPoolFactory.executeByType(10010,
                EquityPlatformOperateManager.class.getSimpleName(), "queryUserAuthStatusFromServer",
                () -> queryUserAuthStatus(context, industryCode, callback));
    }

    public void queryAuthStatus(final Context context, final String industryCode,
            final WalletResultCallBack<Boolean> callback) {
        // Null or empty codes are answered from the cache without contacting the server.
        if (TextUtils.isEmpty(industryCode)) {
            callbackAuthStatus(industryCode, callback);
            return;
        }
        // A cache hit needs the entry to be selected, which only a successful server query sets.
        if (infoMap.containsKey(industryCode) && infoMap.get(industryCode).isSelected()) {
            callbackAuthStatus(industryCode, callback);
        } else {
            startQueryFromServer(context, industryCode, callback);
        }
    }

    public void updateAuthStatus(String industryCode, boolean isOpen) {
        // Unknown codes are ignored. For a known code, every subscriber receives the new value for
        // that code.
        EquityPlatformInfo info = infoMap.get(industryCode);
        if (info != null) {
            info.setAuthorized(isOpen);
            notifyAuthStatusChanged(industryCode);
        }
    }

    public void subscribeAuthStatus(WalletResultCallBack<Boolean> callBack) {
        // Null is skipped. Duplicates are kept, so the same callback added twice is notified
        // twice.
        if (callBack != null) {
            callbacks.add(callBack);
        }
    }

    public void unsubscribeAuthStatus(WalletResultCallBack<Boolean> callBack) {
        LogC.infoWithFlag(TAG, "unsubscribePassData start", false);
        // The loop iterates a copy. Each matching element triggers one remove, which drops one
        // occurrence, so a callback added twice is removed twice. A null argument only logs once
        // per element.
        List<WalletResultCallBack> list = new CopyOnWriteArrayList<>();
        list.addAll(callbacks);
        for (WalletResultCallBack item : list) {
            if (callBack != null) {
                if (item != null && item.equals(callBack)) {
                    callbacks.remove(callBack);
                }
            } else {
                LogC.infoWithFlag(TAG, "callback is empty", false);
            }
        }
    }
}
