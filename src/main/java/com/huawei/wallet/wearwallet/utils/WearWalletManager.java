/*
 * Tracks which wear devices are connected, keyed HUAWEI and HONOR, and shows them either as items
 * in an adapter-backed list or through a callback. Bluetooth broadcasts, once
 * registerBluetoothReceiver is called, drive the flow: a connect schedules queryWearDevices on a
 * thread pool after a delay, while a disconnect or the adapter turning off clears the map.
 * queryWearDevices asks the cross-device manager for the HUAWEI device name and WearKitManager for
 * the HONOR one. Each answer is written to connectedDevices and then pushed out by
 * updateWearItems, and each failure goes through dismissWearWallet. The map and list are changed
 * under a lock on the class object, and adapter refreshes are posted to the UI thread.
 */
package com.huawei.wallet.wearwallet.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.usercenter.main.mine.MineListBean;
import com.huawei.wallet.usercenter.main.mine.MyAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageControl;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.CrossDeviceWearManager;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class WearWalletManager {
    public static final String ALL_TYPE_KEY = "ALL_TYPE";
    public static final String HONOR_KEY = "HONOR";
    public static final String HUAWEI_KEY = "HUAWEI";
    public static final String LOG_TAG = "WearWalletManager";
    public static final String SHOW_WEAR_DEVICE = "Show_Wear_Device";
    public static final String SHOW_WEAR_DEVICE_001 = "Show_Wear_Device_001";
    public static final String SHOW_WEAR_DEVICE_002 = "Show_Wear_Device_002";
    public static final String SHOW_WEAR_DEVICE_003 = "Show_Wear_Device_003";
    public static final String SHOW_WEAR_DEVICE_004 = "Show_Wear_Device_004";
    /**
     * Receives the device map only when useAdapter is false; set only by the two-argument
     * constructor.
     */
    public WearManagerCallback callback;
    /**
     * Held weakly so the manager does not keep the activity alive; every use must handle get()
     * returning null.
     */
    public final WeakReference<Activity> activityRef;
    public MyAdapter adapter;
    public List<MineListBean> mineList;
    public CrossDeviceWearManager crossDeviceManager;
    /**
     * Future of the most recent scheduled query; each scheduleQuery overwrites it, so only the
     * latest one can be cancelled, and only by an ALL_TYPE dismiss.
     */
    public Future<?> pendingTask;
    /**
     * Maps HUAWEI_KEY or HONOR_KEY to a connected device name; it is written from pool and
     * callback threads, so writes take the class lock.
     */
    public Map<String, String> connectedDevices = new HashMap();
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            WearWalletManager.this.dealBroadcastStatus(intent);
        }
    };
    /**
     * Chooses the output: true edits mineList and refreshes the adapter, false reports the map to
     * callback.
     */
    public boolean useAdapter;

    public interface WearManagerCallback {
        void onResult(Map<String, String> map);
    }

    /**
     * List mode; z sets useAdapter, so passing false leaves both outputs inert because callback
     * stays null.
     */
    public WearWalletManager(Activity activity, MyAdapter adapter, List<MineListBean> list, boolean z) {
        this.activityRef = new WeakReference<>(activity);
        this.adapter = adapter;
        this.mineList = list;
        this.useAdapter = z;
    }

    /**
     * Callback mode: useAdapter stays false, and adapter and mineList stay null, which the list
     * paths never touch in this mode.
     */
    public WearWalletManager(Activity activity, WearManagerCallback wearManagerCallback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = wearManagerCallback;
    }

    /**
     * Connecting triggers a query after a delay; Bluetooth turning off drops all devices, and any
     * ACL disconnect drops all devices and then queries again.
     */
    public final void dealBroadcastStatus(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        LogC.info(LOG_TAG, "dealBroadcastStatus action = " + action);
        switch (action) {
            case "android.bluetooth.device.action.ACL_CONNECTED":
                LogC.info(LOG_TAG, "bluetooth connect");
                // Waits 4500 ms on the data sync handler before querying, then runs the query on
                // the pool through scheduleQuery.
                WalletHandlerManager.getInstance().getProcessDataSyncHandler().postDelayed(() -> scheduleQuery(), 4500L);
                return;
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                LogC.info(LOG_TAG, "bluetooth ACTION_STATE_CHANGED");
                // 10 is the adapter's "off" state
                if (safeIntent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) == 10) {
                    dismissWearWallet("ALL_TYPE", "bluetooth state off");
                    return;
                }
                return;
            case "android.bluetooth.device.action.ACL_DISCONNECTED":
                LogC.info(LOG_TAG, "bluetooth ACTION_ACL_DISCONNECTED");
                dismissWearWallet("ALL_TYPE", "bluetooth disconnect");
                // A disconnect of any device clears both entries, and the fresh query adds back
                // whichever device still answers.
                scheduleQuery();
                return;
            default:
                return;
        }
    }

    /**
     * Works in place on list: existing items with tag 8 or 9 get the connected text for their
     * device, and missing ones are inserted at index 0. Honor is inserted before Huawei, so with
     * an empty list and both keys set the result is [Huawei(8), Honor(9)]. Items whose key is
     * absent are left as they are, because removal belongs to dismissWearWallet. Only a new Huawei
     * item sends the SHOW_WEAR_DEVICE_002 report.
     */
    public final void showWearWallet(List<MineListBean> list, Map<String, String> map) {
        Iterator<MineListBean> it = list.iterator();
        boolean zHasHonorItem = false;
        boolean zHasHuaweiItem = false;
        Context applicationContext = BaseCommonContext.getContext().getApplicationContext();
        // Tag 8 marks the Huawei wear item, tag 9 the Honor one
        while (it.hasNext()) {
            MineListBean next = it.next();
            if (next != null) {
                LogC.info(LOG_TAG, "showWearWallet mineListBean type = " + next.getTagResId());
                if (8 == next.getTagResId() && !TextUtils.isEmpty(map.get(HUAWEI_KEY))) {
                    next.setText(applicationContext.getString(R.string.wb_common_connected, map.get(HUAWEI_KEY)));
                    zHasHuaweiItem = true;
                } else if (9 == next.getTagResId() && !TextUtils.isEmpty(map.get(HONOR_KEY))) {
                    next.setText(applicationContext.getString(R.string.wb_common_connected, map.get(HONOR_KEY)));
                    zHasHonorItem = true;
                }
            }
        }
        if (!zHasHonorItem && !TextUtils.isEmpty(map.get(HONOR_KEY))) {
            MineListBean mineListBeanSetTagResId = new MineListBean().setTagResId(9);
            mineListBeanSetTagResId.setText(applicationContext.getString(R.string.wb_common_connected, map.get(HONOR_KEY)));
            mineListBeanSetTagResId.setSummaryResId(17);
            LogC.info(LOG_TAG, "showWearWallet hasHonorItem");
            list.add(0, mineListBeanSetTagResId);
        }
        if (!zHasHuaweiItem && !TextUtils.isEmpty(map.get(HUAWEI_KEY))) {
            MineListBean mineListBeanSetTagResId2 = new MineListBean().setTagResId(8);
            mineListBeanSetTagResId2.setText(applicationContext.getString(R.string.wb_common_connected, map.get(HUAWEI_KEY)));
            mineListBeanSetTagResId2.setSummaryResId(16);
            LogC.info(LOG_TAG, "showWearWallet haveHuaweiItem");
            list.add(0, mineListBeanSetTagResId2);
            reportShowDevice(SHOW_WEAR_DEVICE_002, "Show huawei wear device");
        }
    }

    /**
     * str is HUAWEI_KEY, HONOR_KEY or ALL_TYPE and picks what to drop; str2 is only logged.
     */
    public final void dismissWearWallet(String str, String str2) {
        LogC.info(LOG_TAG, "dismiss wear wallet because : " + str2 + " type = " + str);
        synchronized (WearWalletManager.class) {
            Future<?> future = this.pendingTask;
            // Only a full dismiss cancels an unfinished query; a single-type dismiss leaves it
            // running so that it can still report the other device.
            if (future != null && !future.isDone() && TextUtils.equals(str, "ALL_TYPE")) {
                this.pendingTask.cancel(true);
            }
            if (TextUtils.equals(str, "ALL_TYPE")) {
                this.connectedDevices.clear();
            } else {
                this.connectedDevices.remove(str);
            }
            if (!this.useAdapter) {
                WearManagerCallback wearManagerCallback = this.callback;
                if (wearManagerCallback != null) {
                    // Hands over the live map itself, not a copy.
                    wearManagerCallback.onResult(this.connectedDevices);
                    return;
                }
                return;
            }
            // HUAWEI removes the first tag-8 item and stops, HONOR removes the first tag-9 item
            // and stops, and ALL_TYPE walks the whole list removing every tag 8 or 9 item.
            Iterator<MineListBean> it = this.mineList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                MineListBean next = it.next();
                if (next == null) {
                    continue;
                } else if (!TextUtils.equals(HUAWEI_KEY, str) || 8 != next.getTagResId()) {
                    if (TextUtils.equals(HONOR_KEY, str) && 9 == next.getTagResId()) {
                        it.remove();
                        break;
                    } else if (TextUtils.equals(ALL_TYPE_KEY, str) && (9 == next.getTagResId() || 8 == next.getTagResId())) {
                        it.remove();
                    }
                } else {
                    it.remove();
                    break;
                }
            }
            // Posts the live mineList to the adapter on the UI thread once the removal is done.
            UIUtil.runOnUiThread(() -> notifyAdapter());
        }
    }

    /**
     * Built lazily by queryWearDevices and limited to querying devices; the result arrives in
     * onCardListReady.
     */
    public final void setupCrossDeviceManager() {
        this.crossDeviceManager = new CrossDeviceWearManager(BaseCommonContext.getContext());
        LogC.info(LOG_TAG, "needShowView setRouterManagerInstance");
        this.crossDeviceManager.setOnlyNeedQueryDevice(true);
        this.crossDeviceManager.setRouterManagerInstance(new CardManageControl(this.activityRef.get(), null), new CrossDeviceWearManager.OnCrossDeviceWearDataCallBack() {
            @Override
            public void onCardsUpdated(boolean z) {
            }

            @Override
            public void onCardListReady(List<CardManageBean> list) {
                LogC.info(WearWalletManager.LOG_TAG, "needShowView onCrossDeviceWearDataCallBack cardsize = " + list.size());
                Device wearDevice = WearWalletManager.this.crossDeviceManager.getWearDevice();
                // No usable name means no Huawei device, so its list item or map entry is dropped.
                if (wearDevice == null || TextUtils.isEmpty(wearDevice.getDeviceName())) {
                    LogC.info(WearWalletManager.LOG_TAG, "needShowView getHuawei device name is empty");
                    WearWalletManager.this.dismissWearWallet("HUAWEI", "huawei device invalid");
                    return;
                }
                // The same name as the one already stored returns early, so a repeated answer does
                // not rebuild the list.
                if (TextUtils.equals(wearDevice.getDeviceName(), (CharSequence) WearWalletManager.this.connectedDevices.get(WearWalletManager.HUAWEI_KEY))) {
                    LogC.info(WearWalletManager.LOG_TAG, "needShowView getHuawei device exist");
                    return;
                }
                LogC.info(WearWalletManager.LOG_TAG, "needShowView getHuawei device start show");
                synchronized (WearWalletManager.class) {
                    WearWalletManager.this.connectedDevices.put(WearWalletManager.HUAWEI_KEY, wearDevice.getDeviceName());
                }
                WearWalletManager.this.updateWearItems();
            }
        });
    }

    /**
     * Sends one event to two sinks: an analytics scene under "Show_Wear_Device" with sub-key str,
     * result "0" and description str2, and a wallet report carrying the map {str: str2}.
     */
    public static void reportShowDevice(String str, String str2) {
        HianalyticsSceneInfo hianalyticsSceneInfoCreateSceneInfoWithKey = HianalyticsManage.getInstance().createSceneInfoWithKey("Show_Wear_Device", str, "", 0, "");
        hianalyticsSceneInfoCreateSceneInfoWithKey.setStartTime(System.currentTimeMillis());
        hianalyticsSceneInfoCreateSceneInfoWithKey.setEventResultDes(str2);
        hianalyticsSceneInfoCreateSceneInfoWithKey.setEventResult("0");
        HianalyticsManage.getInstance().sendReportAsync(hianalyticsSceneInfoCreateSceneInfoWithKey);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put(str, str2);
        WalletReportUtil.reportEvent("Show_Wear_Device", linkedHashMap);
    }

    public final void scheduleQuery() {
        // Runs queryWearDevices on pool type 10010 and keeps the Future so that dismissWearWallet
        // can cancel it.
        this.pendingTask = ThreadPoolFactory.submitByType(10010, LOG_TAG, "BroadcastReceiver", this::queryWearDevices);
    }

    public final void notifyAdapter() {
        // Gives the adapter the shared mineList itself; this is used after removals.
        this.adapter.setMineList(this.mineList);
    }

    public final void notifyAdapterWith(List<MineListBean> list) {
        // Gives the adapter the snapshot made in updateWearItems.
        this.adapter.setMineList(list);
    }

    /**
     * The Huawei query runs only for the zh-CN or en-US locale when AccountComonUtil.isChina2()
     * holds; the Honor query always runs.
     */
    public void queryWearDevices() {
        LogC.info(LOG_TAG, "needShowView start");
        String localeTag = LanguageUtil.getLocaleTag(true);
        if ((TextUtils.equals(localeTag, "zh-CN") || TextUtils.equals(localeTag, "en-US")) && AccountComonUtil.isChina2()) {
            if (this.crossDeviceManager == null) {
                setupCrossDeviceManager();
            }
            this.crossDeviceManager.queryWalletMinVersion();
        } else {
            LogC.info(LOG_TAG, "needShowView not query huawei as lan not right");
        }
        WearKitManager.getInstance().queryWearKitAvailability(new IOverSeasCallBack() {
            @Override
            public void onFailure(String str) {
                WearWalletManager.this.dismissWearWallet(WearWalletManager.HONOR_KEY, "honor " + str);
            }

            @Override
            public void success(String str) {
                synchronized (WearWalletManager.class) {
                    WearWalletManager.this.connectedDevices.put(WearWalletManager.HONOR_KEY, str);
                }
                WearWalletManager.this.updateWearItems();
            }
        });
    }

    public void registerBluetoothReceiver() {
        Activity activity = this.activityRef.get();
        // A finishing activity is skipped as well, since registering on it would outlive its
        // screen.
        if (activity == null || activity.isFinishing()) {
            LogC.info(LOG_TAG, "activity is null");
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        activity.registerReceiver(this.bluetoothReceiver, intentFilter);
    }

    /**
     * Pair with registerBluetoothReceiver; if the activity is gone, only a log line is written.
     */
    public void unregisterBluetoothReceiver() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogC.info(LOG_TAG, "unregisterBluetooth activity is null");
        } else {
            activity.unregisterReceiver(this.bluetoothReceiver);
        }
    }

    /**
     * Does nothing if no query ever created the manager.
     */
    public void stopCrossDeviceWear() {
        CrossDeviceWearManager crossDeviceWearManager = this.crossDeviceManager;
        if (crossDeviceWearManager != null) {
            crossDeviceWearManager.releaseResource(true);
        }
    }

    public final void updateWearItems() {
        synchronized (WearWalletManager.class) {
            if (!this.useAdapter) {
                WearManagerCallback wearManagerCallback = this.callback;
                if (wearManagerCallback != null) {
                    wearManagerCallback.onResult(this.connectedDevices);
                }
                return;
            }
            List<MineListBean> list = this.mineList;
            // In list mode there is nothing to update without both a list and an adapter.
            if (list == null || this.adapter == null) {
                return;
            }
            showWearWallet(list, this.connectedDevices);
            // showWearWallet has already edited mineList under the lock, and the UI gets a copy so
            // that a later change on another thread cannot alter the list the adapter holds.
            final ArrayList arrayList = new ArrayList(this.mineList);
            UIUtil.runOnUiThread(() -> notifyAdapterWith(arrayList));
        }
    }
}
