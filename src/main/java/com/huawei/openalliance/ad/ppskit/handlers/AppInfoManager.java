/*
 * Caches app, device, network and operator snapshots in a process-wide singleton. refreshAppInfo
 * rebuilds all four on a worker and publishes each through its setter, and the getters read the
 * latest published values. Each setter runs separately, so while a refresh is running a reader may
 * see a mix of old and new snapshots. Values are null until a refresh or an explicit setter call
 * stores them.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.beans.metadata.App;
import com.huawei.openalliance.ad.ppskit.beans.metadata.CellInfo;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Device;
import com.huawei.openalliance.ad.ppskit.beans.metadata.Network;
import com.huawei.openalliance.ad.ppskit.AppInfoService;
import com.huawei.openalliance.ad.ppskit.utils.NetworkUtils2;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

public class AppInfoManager {
    private static AppInfoManager instance;

    /**
     * Guards the four cached snapshot fields; each getter and setter holds it only for a single
     * read or write.
     */
    private final byte[] dataLock = new byte[0];

    private static final byte[] instanceLock = new byte[0];
    private Device device;

    private App app;

    private Network network;

    private Pair<Integer, Pair<String, String>> operatorInfo;

    private Context context;

    private AppConfig2 appInfoService;

    private AppInfoManager(Context context) {
        // Holding the application context means the long-lived singleton does not retain a
        // caller's shorter-lived context.
        this.context = context.getApplicationContext();
        appInfoService = AppConfig2.getInstance(this.context);
    }

    public static AppInfoManager getInstance(Context context) {
        return createInstance(context);
    }

    private static AppInfoManager createInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new AppInfoManager(context);
            }
            return instance;
        }
    }

    public Pair<Integer, Pair<String, String>> getOperatorInfo() {
        synchronized (dataLock) {
            return operatorInfo;
        }
    }

    public Device getDevice() {
        synchronized (dataLock) {
            return device;
        }
    }

    public App getApp() {
        synchronized (dataLock) {
            return app;
        }
    }

    public Network getNetwork() {
        synchronized (dataLock) {
            return network;
        }
    }

    public void setDevice(Device device) {
        synchronized (dataLock) {
            this.device = device;
        }
    }

    public void setNetwork(Network network) {
        synchronized (dataLock) {
            this.network = network;
        }
    }

    public void setApp(App app) {
        synchronized (dataLock) {
            this.app = app;
        }
    }

    public void setOperatorInfo(Pair<Integer, Pair<String, String>> operatorInfo) {
        synchronized (dataLock) {
            this.operatorInfo = operatorInfo;
        }
    }

    public void refreshAppInfo(final String packageName) {
        TaskExecutor.executeOnWorker(new Runnable() {
            @Override
            public void run() {
                App app = new App(context, packageName);
                setApp(app);

                // Operator info is stored even when null, replacing any earlier value.
                Pair<Integer, Pair<String, String>> operatorInfo = NetworkUtils2.getOperatorInfo(context);
                setOperatorInfo(operatorInfo);

                Network network = new Network(context, false);
                // Cell info is attached to the network snapshot only when the config allows it and
                // operator info was found; otherwise the network gets no added cell entry.
                if (appInfoService.isCellInfoAllowed() && operatorInfo != null) {
                    CellInfo cellInfo = new CellInfo();
                    cellInfo.setOperatorInfo(operatorInfo);
                    network.getCellInfos().add(cellInfo);
                }
                setNetwork(network);

                // The device is built last, after app, operator and network have already been
                // published.
                Device device = new Device(context, appInfoService.isCellInfoAllowed(), packageName);
                setDevice(device);
            }
        });
    }

}
