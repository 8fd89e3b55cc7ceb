/*
 * Caches, per device terminal and version pair, which issuers the server reports as supported. It
 * refreshes when the versions change or when the last query is more than a day old.
 * queryFromServerAsync hands the fetch to a thread pool, and queryFromServerLocked runs it under a
 * static lock, so fetches from all instances run one at a time. isIssuerSupported answers from the
 * current map and only schedules a refresh, so callers may get stale answers while new ones load.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QuerySupportedCardListByTerminalRequest;
import com.huawei.nfc.carrera.server.card.response.QuerySupportedCardListByTerminalResponse;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.util.ControlPassGroupUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备支持的卡列表缓存Bean
 */
public class DeviceIssuerSupportBean {
    public static final String TAG = "DeviceIssuerSupportBean";

    /**
     * 线程锁
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * 设备版本信息
     */
    public String clientVersion;
    public String romVersion;
    public String terminal;

    /**
     * 最后一次请求时间，用于1天内数据的缓存
     */
    public long lastQueryTime;


    /**
     * 支持的卡列表
     */
    public volatile Map<String, String> supportMap = new ConcurrentHashMap<>();

    /**
     * 有效期1天
     */
    public static final long CACHE_EXPIRE_MS = 1000 * 60 * 60 * 24;

    public DeviceIssuerSupportBean(String terminal) {
        this.terminal = terminal;
    }

    public DeviceIssuerSupportBean(Context context, Device device) {
        this(device.getTerminal());
        updateVersion(context, device.getClientVersion(), device.getRomVersion());
    }

    public void updateVersion(Context context, String clientVersion, String romVersion) {
        // With either version missing, the versions are still stored and the map is emptied
        // without a server call, so only issuers that ControlPassGroupUtil recognizes count as
        // supported.
        if (TextUtils.isEmpty(clientVersion) || TextUtils.isEmpty(romVersion)) {
            saveVersions(clientVersion, romVersion);
            supportMap.clear();
            return;
        }

        if (TextUtils.equals(this.clientVersion, clientVersion)
                && TextUtils.equals(this.romVersion, romVersion)) {
            // With unchanged versions, a refresh happens only if the last query is older than
            // 86,400,000 ms; a query made 25 hours ago triggers one, a query made 23 hours ago
            // does not.
            if (System.currentTimeMillis() - lastQueryTime > CACHE_EXPIRE_MS) {
                queryFromServerAsync(context);
            }
        } else {
            saveVersions(clientVersion, romVersion);
            // New versions start a query whatever the cache's age; the old map stays readable
            // until the fetch replaces it.
            queryFromServerAsync(context);
        }
    }

    public final void queryFromServerAsync(Context context) {
        ThreadPoolFactory.executeByType(10010, DeviceIssuerSupportBean.TAG, "queryIssuerControlFromServer", () -> DeviceIssuerSupportBean.this.queryFromServerLocked(context));
    }

    /**
     * 同步查询设备对于服务或APP控制的支持情况
     */
    public final void queryFromServerLocked(Context context) {
        // 开启线程锁，并请求最新卡列表
        synchronized (LOCK) {
            fetchSupportedCards(context);
        }
    }

    /**
     * 向服务端发送请求获取设备对于服务或者APP控制的支持情况
     *
     * @param context 上下文
     */
    public final void fetchSupportedCards(Context context) {
        QuerySupportedCardListByTerminalRequest request = new QuerySupportedCardListByTerminalRequest();
        request.setTerminal(terminal);
        request.setRomVersion(romVersion);
        request.setClientVersion(clientVersion);
        request.setFlag("1");
        CommonCardServer server = new CommonCardServer(context);
        QuerySupportedCardListByTerminalResponse response =
                server.querySupportedCardListByTerminal(request);
        String supportResult = null;
        List<String> supportList = null;
        // Only a return code of 0 is parsed; any other code leaves supportList null, so the map is
        // emptied below.
        if (response.returnCode == 0) {
            supportResult = response.getSupportedCardList();
            if (!StringUtil.isEmpty(supportResult, true)) {
                supportList = Arrays.asList(supportResult.split("\\|"));
            }
        }

        // 更新时间戳
        lastQueryTime = System.currentTimeMillis();

        // lastQueryTime is already updated, so a failed or empty reply counts as fresh and is not
        // retried within the day unless the versions change.
        if (supportList == null) {
            supportMap.clear();
            return;
        }

        Map<String, String> versionMap = new HashMap<>();
        // Entries split on '|' and then on '#'; an entry without '#', or with nothing after it, is
        // skipped, so "A#0|B#1|C|D#" yields {A=0, B=1}.
        for (int i = 0; i < supportList.size(); i++) {
            if (!TextUtils.isEmpty(supportList.get(i))&& supportList.get(i).contains("#")) {
                String[] splitValue = supportList.get(i).split("#");
                if (splitValue.length > 1) {
                    versionMap.put(splitValue[0], splitValue[1]);
                }
            }
        }
        // The new map is built locally first and then swapped in as a whole, so readers see either
        // the old or the new contents.
        supportMap = new ConcurrentHashMap<>(versionMap);
    }

    public final void saveVersions(String clientVersion, String romVersion) {
        this.clientVersion = clientVersion;
        this.romVersion = romVersion;
    }

    public boolean isIssuerSupported(Context context, String issuerId) {
        // An empty issuer id is never supported, and issuers that ControlPassGroupUtil recognizes
        // count as supported even without versions or cached data.
        if (TextUtils.isEmpty(issuerId)) {
            return false;
        }

        if (ControlPassGroupUtil.isControlPassGroupFromDics(context, issuerId)) {
            return true;
        }

        if (TextUtils.isEmpty(clientVersion) || TextUtils.isEmpty(romVersion)) {
            return false;
        }

        // An expired cache schedules a background refresh without waiting for it.
        if (System.currentTimeMillis() - lastQueryTime > CACHE_EXPIRE_MS) {
            queryFromServerAsync(context);
        }

        String resultValue;
        // An issuer missing from the map, or mapped to an empty value, is unsupported.
        if (TextUtils.isEmpty(resultValue = supportMap.get(issuerId))) {
            return false;
        }

        // 值为0表示支持
        if (CommonUtil.parseIntOrDefault(resultValue) == 0) {
            return true;
        }
        return false;
    }
}
