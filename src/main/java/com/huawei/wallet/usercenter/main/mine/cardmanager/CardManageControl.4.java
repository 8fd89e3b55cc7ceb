package com.huawei.wallet.usercenter.main.mine.cardmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.BackupExtInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardShrinkBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.DeviceIssuerSupportBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.SpecialControlBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageCommonUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.walletmain.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/*
 * Loads cards and remote tasks of all devices, builds the card management list and
 * drives the periodic refresh timer.
 */
public class CardManageControl {
    /**
     * Preference key that controls whether cards of other devices are shown.
     */
    public static final String SHOW_OTHER_DEVICE_PASS_KEY = "card_manage_show_other_device_pass";
    public static final String SMART_WORK_CARD = "\u667a\u80fd\u5de5\u5361";
    public static final String OTHER_DEVICE_ID = "OTHER";
    public static final int MAX_CARD_NUMBER = 99;
    public static final int CARD_MANAGE_REQUEST_CODE = 153;
    public static final String GIF_SUFFIX = ".gif";
    public static final int SHOWN_CARD_COUNT = 3;
    /**
     * Zero-length array used only as a monitor. It is static, so parseAllData and
     * parseTargetDeviceCard are serialized across all instances.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * Shared by all instances and keyed by card control key. loadCloneData replaces it as a whole,
     * and only when a query returns a non-empty map.
     */
    public static Map<String, CardSupportBean> cardSupportCache = new HashMap<>();
    /**
     * Keyed by device id. checkDeviceBackupSupport treats a device with no entry as not supporting
     * backup.
     */
    public static volatile Map<String, DeviceIssuerSupportBean> DEVICE_ISSUER_SUPPORT_MAP = new ConcurrentHashMap<>();
    public static int MAX_SORT_INDEX = 999999999;
    public List<RemoteTaskData> remoteTasks;
    public List<RemoteTaskData> extraRemoteTasks;
    public CardViewBean cardViewBean;
    public Map<String, Pair<String, String>> cardInfoPairs;
    public Timer refreshTimer;
    public TimerTask refreshTimerTask;
    public Device currentDevice;
    public List<CardSettings> cardSettings;
    public ElectCardPwVerifyManaer electCardPwVerifyManager;
    public final List<Device> devices = new ArrayList<>();
    public final List<NFCCardsInfoEntity> nfcCards = new ArrayList<>();
    /**
     * Rebuilt from extraRemoteTaskMap on every parseAllData, so readers see the last parsed
     * snapshot.
     */
    public final Map<String, RemoteTaskData> remoteTaskMap = new HashMap<>();
    public final Map<String, RemoteTaskData> extraRemoteTaskMap = new HashMap<>();
    public final List<CardManageBean> cardManageBeans = new ArrayList<>();
    public volatile boolean cardSupportLoaded = false;
    public volatile boolean isRefreshing = false;
    public volatile boolean carKeyLoadFinished = false;
    public volatile boolean electLoadFinished = false;
    public volatile boolean dicsLoaded = false;
    public volatile boolean cloneTaskLoaded = false;
    public volatile boolean cloneTodoLoaded = false;
    public volatile boolean calendarChecked = false;
    public volatile boolean deleteFlagSet = false;
    public volatile boolean cardsLoaded = false;
    public volatile boolean dataSyncFinished = false;
    public volatile boolean controlLoaded = false;
    public volatile boolean cardSettingsLoaded = false;
    public volatile boolean firstResume = true;
    /**
     * Despite the name, this marks a periodic query as in flight. QueryTask sets it, and only the
     * end of parseAllData clears it.
     */
    public volatile boolean isDeleting = false;
    public volatile boolean deviceRefreshed = false;
    public List<NFCCardsInfoEntity> pendingNfcCards = new ArrayList<>();
    public List<Device> allDevices = new ArrayList<>();
    public Map<String, String> cardTitleMap = new HashMap<>();
    public boolean needBuildCardBeans = true;
    public final Activity activity;
    public final UIRefresh refreshCallback;
    public final Context context;
    public final String source;

    /**
     * Runs on the Timer's own thread, not the UI thread.
     */
    public class QueryTask extends TimerTask {
        private QueryTask() {
        }

        @Override
        public void run() {
            // Every tick is skipped while the previous query is unfinished. If a parse never
            // completes, all later ticks stay ignored.
            if (CardManageControl.isDeleting(CardManageControl.this)) {
                LogC.info("[crossDevice]CardManageControl", "one time query is not finish, ignore it.");
                return;
            }
            CardManageControl.setDeleting(CardManageControl.this, true);
            CardManageControl.this.queryData();
        }
    }

    public void onPayPassVerifyFail(int i) {
        this.electCardPwVerifyManager.onPayPassVerifyFail(i);
        LogC.logInfo("[crossDevice]CardManageControl", "onPayPassVerifyFail start", false);
        ToastManager.show(this.context, com.huawei.wallet.idcard.R.string.id_driver_detail_no_pay_password);
    }

    public final void startCheckCloneOfTaskFinish(CountDownLatch countDownLatch) {
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step6] start checkCloneOfTaskFinish.");
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "checkCloneOfTaskFinish",
                () -> runTaskFinishCloneStep(countDownLatch));
    }

    public List<RemoteTaskData> getRemoteTaskList() {
        return this.extraRemoteTasks;
    }

    public final void deleteRemoteCard(PassTrusteeshipInfo passTrusteeshipInfo) {
        LogC.info("[crossDevice]CardManageControl", "delete remote card result is "
                + new DeleteTrusteeshipPassManager().deletePass(this.context, passTrusteeshipInfo.getPassTypeId(),
                        passTrusteeshipInfo.getSerialNumber(), "1").getPassReturnCode());
        // Finishing happens on the UI thread whatever return code the delete produced. The code is
        // only logged.
        this.activity.runOnUiThread(() -> finishAfterDelete());
    }

    public void startPeriodicQuery() {
        LogC.info("[crossDevice]CardManageControl", "loadDataSync onResume");
        // Only the first call schedules the timer. Later resumes are ignored until firstResume is
        // set back to true.
        if (!this.firstResume) {
            LogC.info("[crossDevice]CardManageControl", "loadDataSync onResume again ,ignore it");
            return;
        }
        this.firstResume = false;
        // A cancelled Timer cannot be reused, so any old one is cancelled and a fresh Timer is
        // created.
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
            this.refreshTimer = null;
        }
        this.refreshTimer = new Timer();
        QueryTask queryTask = new QueryTask();
        this.refreshTimerTask = queryTask;
        // First run happens at once, then every 3000 ms on a fixed delay.
        this.refreshTimer.schedule(queryTask, 0L, 3000L);
    }

    public final void startCheckCloneOfTaskTodo(CountDownLatch countDownLatch) {
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step7] start checkCloneOfTaskTodo.");
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "checkCloneOfTaskTodo",
                () -> runLoadTaskTodoStep(countDownLatch));
    }

    /**
     * Copy is never offered and delete is always offered. Move is offered only for a non-current
     * device while EidCache reports move support.
     */
    public CardSupportBean buildCardSupport(NFCCardsInfoEntity nFCCardsInfoEntity, Device device) {
        CardSupportBean cardSupportBean = new CardSupportBean();
        cardSupportBean.setSupportCopy(false);
        cardSupportBean.setSupportDelete(true);
        if (device.isCurrentDevice()) {
            cardSupportBean.setSupportMove(false);
        } else if (EidCache.getInstance().isMoveSupported()) {
            cardSupportBean.setSupportMove(true);
        } else {
            cardSupportBean.setSupportMove(false);
        }
        return cardSupportBean;
    }

    public final void deleteCommonTicket(String str, String str2) {
        deleteCommonTicket2(str, str2);
    }

    public final void parseAllData() {
        synchronized (LOCK) {
            LogC.debug("[crossDevice]CardManageControl", "parseAllData start");
            // Latest tasks go into extraRemoteTaskMap first. remoteTaskMap is then replaced
            // wholesale, so it holds no stale entries.
            collectLatestTasks(this.extraRemoteTasks, true);
            this.remoteTaskMap.clear();
            this.remoteTaskMap.putAll(this.extraRemoteTaskMap);
            // Settings are applied to both card lists before devices are loaded, so the loaded
            // devices carry the updated cards.
            applyCardSettings(this.nfcCards, this.cardSettings);
            applyCardSettings(this.pendingNfcCards, this.cardSettings);
            // allDevices is both the input and the new value, so the loader's result replaces the
            // device list.
            List<Device> loadedDevices = this.allDevices = DeviceCardLoadManager.getInstance().loadAllDevicesWithOptions(
                    this.allDevices, this.nfcCards, this.pendingNfcCards, this.cardTitleMap, isRefreshEnabled(),
                    this.cardInfoPairs);
            // When false, only the device list is swapped and the UI notified. cardManageBeans
            // keeps its previous content.
            if (this.needBuildCardBeans) {
                buildDeviceCardList(loadedDevices);
            } else {
                this.devices.clear();
                this.devices.addAll(this.allDevices);
                this.activity.runOnUiThread(() -> notifyCardListRefresh());
            }
            // Resetting cardsLoaded stops checkAllLoaded from parsing again until cards are
            // reloaded. Clearing isDeleting lets the next timer tick query.
            this.cardsLoaded = false;
            this.isDeleting = false;
        }
    }

    public final void startCheckCloneOfWait(CountDownLatch countDownLatch) {
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step9] start checkCloneOfWait.");
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "checkCloneOfWait",
                () -> awaitCloneChecks(countDownLatch));
    }

    /**
     * Same move rule as buildCardSupport: the move text appears only for a non-current device with
     * move support.
     */
    public final String getEidSupportText(NFCCardsInfoEntity nFCCardsInfoEntity, Device device) {
        if (device.isCurrentDevice()) {
            return this.context.getString(R.string.hw_card_manage_eid_support_logout);
        }
        if (EidCache.getInstance().isMoveSupported()) {
            return this.context.getString(R.string.hw_card_manage_eid_support_move_and_logout);
        }
        return this.context.getString(R.string.hw_card_manage_eid_support_logout);
    }

    public final void deleteCommonTicketInfo(String str, String str2) {
        // The dialog is shown on the calling thread before the delete is handed to the pool.
        showProgressDialog(this.context.getResources().getString(R.string.deleting));
        ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "deleteCommonTicketInfo",
                () -> deleteCommonTicket(str, str2));
    }

    public final void buildDeviceCardList(List<Device> list) {
        // A null or empty list leaves devices and beans untouched, but the UI is still notified.
        if (list != null && list.size() > 0) {
            this.devices.clear();
            this.devices.addAll(list);
            this.cardManageBeans.clear();
            for (int i = 0; i < this.devices.size(); i++) {
                Device device = this.devices.get(i);
                // Wear devices get no header and no cards here. A null device still gets a header,
                // but no name, tip or cards.
                if (device == null || !device.isWearDevice()) {
                    CardManageBean cardManageBean = new CardManageBean();
                    cardManageBean.setDevice(device);
                    cardManageBean.setTitle("head");
                    cardManageBean.setHidden(false);
                    cardManageBean.setAddSupported(false);
                    this.cardManageBeans.add(cardManageBean);
                    if (device != null) {
                        cardManageBean.setTip(device.getStatus());
                        cardManageBean.setName(device.getDeviceName());
                        addDeviceCards(device);
                    }
                }
            }
        } else {
            LogC.info("[crossDevice]CardManageControl", "deviceList size is null");
        }
        this.activity.runOnUiThread(() -> notifyCardListChanged());
    }

    /**
     * Called by each loader. Whichever sets the last of the thirteen flags triggers the parse.
     */
    public final void checkAllLoaded() {
        if (this.controlLoaded && this.cardsLoaded && this.electLoadFinished && this.cardSupportLoaded
                && this.isRefreshing && this.carKeyLoadFinished && this.dicsLoaded && this.calendarChecked
                && this.deleteFlagSet && this.cloneTodoLoaded && this.cloneTaskLoaded && this.cardSettingsLoaded
                && this.dataSyncFinished) {
            LogC.info("[crossDevice]CardManageControl", "checkCondition has finished");
            // parsing must not run on the main thread
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ThreadPoolFactory.execute(10010, "[crossDevice]CardManageControl", "parseAllData",
                        () -> parseAllData());
            } else {
                parseAllData();
            }
            return;
        }
        LogC.info("[crossDevice]CardManageControl", "checkCondition return not valid");
    }

    /**
     * The list must not be null. A null entry stops the scan, and only the entries before it are
     * returned.
     */
    public final List<IPassData> convertPassDataList(List<IPassData> list) {
        ArrayList<IPassData> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            IPassData iPassData = list.get(i);
            if (iPassData == null) {
                LogC.logInfo("[crossDevice]CardManageControl", "getIPassDataByControl iPassData == null", false);
                return arrayList;
            }
            String passTypeGroup = iPassData.getPassTypeGroup();
            LogC.logInfo("[crossDevice]CardManageControl", "getIPassDataByControl passTypeGroup :" + passTypeGroup, false);
            CardManageCommonUtil.addPassDataByGroup(this.context, arrayList, iPassData, passTypeGroup);
        }
        return arrayList;
    }

    /**
     * j is a start time from System.currentTimeMillis(). cardsLoaded is set even if loadCard
     * throws.
     */
    public final void finishLoadCardOnly(long j) {
        try {
            loadCard();
        } catch (CloneNotSupportedException e2) {
            LogC.error("[crossDevice]CardManageControl", "CloneNotSupportedException");
        }
        LogC.info("[crossDevice]CardManageControl", "loadCardOnly end " + (System.currentTimeMillis() - j));
        this.cardsLoaded = true;
        checkAllLoaded();
    }

    /**
     * Copied cards come first, then parsed device cards. Every bean is listed, and those past the
     * third are also kept in the shrink bean. Example: with 5 cards, indices 3 and 4 go to the
     * shrink bean.
     */
    public final void addDeviceCards(Device device) {
        List<NFCCardsInfoEntity> copyedCardList = device.getCopyedCardList();
        List<CardManageBean> arrayList = new ArrayList<>(changeCardsToBeans(copyedCardList, device));
        if (device.isCurrentDevice()) {
            this.currentDevice = device;
        }
        arrayList.addAll(parseDeviceCards(device));
        CardShrinkBean orCreateCardShrink = getOrCreateCardShrink(device.getDeviceId());
        orCreateCardShrink.setGroupCode(device.getDeviceType());
        this.cardManageBeans.addAll(arrayList);
        if (arrayList.size() > 3) {
            // subList is a view of arrayList, which is local and not changed afterwards.
            orCreateCardShrink.setCards(arrayList.subList(3, arrayList.size()));
        } else {
            orCreateCardShrink.setCards(null);
        }
        // The shrink row is appended only when isCardsEmpty reports false. With three or fewer
        // cards, cards are set to null.
        if (!orCreateCardShrink.isCardsEmpty()) {
            this.cardManageBeans.add(createShrinkCardManageBean(device, orCreateCardShrink));
        }
    }

    /**
     * Checks run in order: exempt cards pass at once, then global backup support, then the
     * device's issuer entry, then the client version, then per-key issuer support.
     */
    public final boolean checkDeviceBackupSupport(@NonNull Device device, String str, int i) {
        String passTypeGroup3 = getPassTypeGroup3(str);
        String strResolveCardControlKey = resolveCardControlKey(i, str, passTypeGroup3);
        if (isNoCheckCard(i, passTypeGroup3, strResolveCardControlKey)) {
            return true;
        }
        if (!BackupRecoveryUtil.isSupportBackupRecovery(this.context, passTypeGroup3)) {
            return false;
        }
        DeviceIssuerSupportBean deviceIssuerSupportBean = DEVICE_ISSUER_SUPPORT_MAP.get(device.getDeviceId());
        if (deviceIssuerSupportBean == null) {
            return false;
        }
        String clientVersion = device.getClientVersion();
        String minVersion = BackupRecoveryUtil.getMinSupportVersion(this.context, passTypeGroup3);
        // Versions are compared as plain strings with compareTo. An empty version on either side
        // means no support.
        if (!TextUtils.isEmpty(clientVersion) && !TextUtils.isEmpty(minVersion) && clientVersion.compareTo(minVersion) >= 0) {
            if (!deviceIssuerSupportBean.isSupport(this.context, "BackupRecovery")) {
                return false;
            }
            // Membership and coupon-reduction keys need only BackupRecovery support. Any other key
            // also needs its own issuer support.
            if (!TextUtils.equals(strResolveCardControlKey, "card_membership")
                    && !TextUtils.equals(strResolveCardControlKey, "coupon_reduction")) {
                return deviceIssuerSupportBean.isSupport(this.context, strResolveCardControlKey);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns "" when the cache is null or has no entry for the key.
     */
    public final String getCardImgUrl(String str) {
        Map<String, CardSupportBean> map = cardSupportCache;
        if (map == null) {
            return "";
        }
        CardSupportBean cardSupportBean = map.get(str);
        if (cardSupportBean == null) {
            return "";
        }
        return cardSupportBean.getImgUrl();
    }

    public final void queryFinancialCards(CountDownLatch countDownLatch) {
        FinancialRouter.getHuaweiCardManager(BaseCommonContext.getContext()).queryCardSettings(
                BaseCommonContext.getContext(), "", list -> onCardSettingsLoaded(countDownLatch, list));
    }

    /**
     * Returns null for empty input, for input decrypt rejects, for an empty decrypt result and for
     * malformed JSON. Callers must treat null as no ext info.
     */
    public final BackupExtInfo parseBackupExtInfo(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String strT;
        try {
            strT = BackupRecoveryUtil.decrypt(str, str2);
        } catch (StringIndexOutOfBoundsException e2) {
            LogC.error("[crossDevice]CardManageControl", "extinfo is not encrypt data");
            strT = null;
        }
        if (TextUtils.isEmpty(strT)) {
            return null;
        }
        Gson gsonCreate = new GsonBuilder().create();
        try {
            return gsonCreate.fromJson(strT, BackupExtInfo.class);
        } catch (JsonSyntaxException e3) {
            return null;
        }
    }

    public void loadCloneData() {
        LogC.info("[crossDevice]CardManageControl",
                "checkLoadCloneData [step1] start queryIssuerControl hasSyncCardAndTask = " + this.cardsLoaded);
        Map<String, CardSupportBean> issuerControlMap = CrossDeviceUtil.queryIssuerControl(this.context);
        // A failed or empty query keeps the previous shared cache.
        if (issuerControlMap != null && !issuerControlMap.isEmpty()) {
            cardSupportCache = issuerControlMap;
        }
        this.electLoadFinished = true;
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step2] start getDicsData.");
        String strO = GetDicUtil.getDicValue("crossDevice", "special_issuer_control");
        List<SpecialControlBean> specialControlList = null;
        try {
            specialControlList = new Gson().fromJson(strO, new TypeToken<List<SpecialControlBean>>() {
            }.getType());
        } catch (JsonSyntaxException e2) {
            // malformed dictionary data is ignored
        }
        // A missing, malformed or empty dictionary value applies no special control.
        if (specialControlList != null && !specialControlList.isEmpty()) {
            applySpecialControl(specialControlList);
        }
        this.dicsLoaded = true;
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step3] start queryDevices.");
        List<Device> queriedDevices = CrossDeviceUtil.queryDevices(this.context);
        // Devices are replaced only when the query returns a list. The cloud device is added after
        // the queried devices, then the wear device.
        if (queriedDevices != null) {
            this.allDevices.clear();
            this.allDevices.addAll(queriedDevices);
            Device deviceCreateCloudDevice = CardManageUtil.createCloudDevice();
            this.allDevices.add(deviceCreateCloudDevice);
            this.deviceRefreshed = false;
            addWearDevice();
        }
        LogC.info("[crossDevice]CardManageControl", "checkLoadCloneData [step4] start loadDeviceIssuerControl.");
        // Runs even when the device query returned null, using the previous allDevices.
        loadDeviceIssuerControl(this.allDevices);
        this.controlLoaded = true;
        this.cardSupportLoaded = true;
        this.isRefreshing = true;
        this.carKeyLoadFinished = true;
        this.calendarChecked = true;
        this.deleteFlagSet = true;
        // The count of 4 matches the four checks started before the waiter. startCheckCloneOfWait
        // must stay last.
        CountDownLatch countDownLatch = new CountDownLatch(4);
        startCloneLoadCheck(countDownLatch);
        startCheckCloneOfTaskFinish(countDownLatch);
        startCheckCloneOfTaskTodo(countDownLatch);
        startCloneBackupCheck(countDownLatch);
        startCheckCloneOfWait(countDownLatch);
    }

    public Map<String, RemoteTaskData> getRemoteTaskMap() {
        return this.remoteTaskMap;
    }

    public final void awaitDataLoaded(CountDownLatch countDownLatch, long j) {
        try {
            // An interrupt ends the wait early, but cardsLoaded is still set and the parse may
            // still run.
            countDownLatch.await();
        } catch (InterruptedException e2) {
            LogC.info("[crossDevice]CardManageControl", "loadDataSync InterruptedException");
        }
        String str = "loadDataSync end coast: " + (System.currentTimeMillis() - j) + "ms.";
        CardManageCommonUtil.saveLog("[crossDevice]CardManageControl", str);
        LogC.info("[crossDevice]CardManageControl", str);
        this.cardsLoaded = true;
        checkAllLoaded();
    }

    /**
     * Holds the shared LOCK while reading the lists. An empty device list or a null device returns
     * an empty list with no head or banner items.
     */
    public List<CardManageBean> parseTargetDeviceCard(Device device, List<Device> list, List<CardManageBean> list1) {
        synchronized (LOCK) {
            List<CardManageBean> resultCards = new ArrayList<>();
            if (ListUtils.isEmpty(list) || device == null) {
                LogC.info("[crossDevice]CardManageControl", "deviceList size is null or param null");
                return resultCards;
            }
            List<CardManageBean> otherDeviceCards = new ArrayList<>();
            List<CardManageBean> targetCards = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Device device1 = list.get(i);
                if (device.equals(device1)) {
                    // A connected wear device keeps the caller's instance and refills its cards
                    // from the match. Otherwise the list's instance is used from here on.
                    if (device.isConnectWearDevice()) {
                        device.clearCardList();
                        device.addAll(device1.getCopyedCardList());
                    } else {
                        device = device1;
                    }
                    List<NFCCardsInfoEntity> copyedCardList = device1.getCopyedCardList();
                    removeDuplicateCards(copyedCardList);
                    targetCards = changeCardsToBeans(copyedCardList, device);
                    // Only the current device also gets its parsed device cards appended.
                    if (device.isCurrentDevice()) {
                        targetCards.addAll(parseDeviceCards(device1));
                    }
                    dealCurrentDeviceCard(device, resultCards, targetCards);
                    LogC.info("[crossDevice]CardManageControl", "parseTargetDeviceCard wearconnect "
                            + device.isConnectWearDevice() + " size = " + targetCards.size());
                } else {
                    // Cards of other devices go through changeCardsExcluding with list1, then
                    // removeAiPassAtWearDevice, before they are merged.
                    List<CardManageBean> deviceCards = changeCardsExcluding(device1.getCopyedCardList(), device1, list1);
                    List<CardManageBean> filteredCards = removeAiPassAtWearDevice(device, deviceCards, device1);
                    LogC.info("[crossDevice]CardManageControl",
                            "parseTargetDeviceCard start selectDevice is connect = " + device.isConnectWearDevice()
                            + " otherDeviceCards size = " + deviceCards.size() + " filteredDeviceCards size = "
                            + filteredCards.size());
                    otherDeviceCards.addAll(filteredCards);
                }
            }
            if (otherDeviceCards.size() != 0) {
                dealOtherDeviceCard(resultCards, device, targetCards, otherDeviceCards);
                LogC.info("[crossDevice]CardManageControl", "parseTargetDeviceCard total size is " + resultCards.size());
                addHeadAndBannerItems(device, resultCards);
                return resultCards;
            }
            LogC.info("[crossDevice]CardManageControl", "parseTargetDeviceCard otherDeviceCards size zero");
            return addHeadAndBannerItems(device, resultCards);
        }
    }

    /**
     * Applies only when the pass type group equals the resolved control key. Then type 501 and the
     * listed groups skip the backup checks.
     */
    public final boolean isNoCheckCard(int i, String str, String str2) {
        if (!TextUtils.equals(str, str2)) {
            return false;
        }
        if (501 == i) {
            return true;
        }
        if ("card_loyalty_oversea".equals(str) || "card_supermktMember".equals(str)) {
            return true;
        }
        return "ticket_boardingpass_oversea".equals(str) || "ticket_event_oversea".equals(str);
    }

    /**
     * Text is chosen from the viewpoint of the given device. DelCard is always moving out. For
     * MoveCard the source is moving out and the destination is moving in.
     */
    public final String getMoveText(RemoteTaskData remoteTaskData, Device device) {
        String operType = remoteTaskData.getOperType();
        if ("DelCard".equals(operType)) {
            return this.context.getString(R.string.wb_moving_out);
        }
        if ("MoveCard".equals(operType)) {
            if (TextUtils.equals(device.getDeviceId(), remoteTaskData.getSrcDevId())) {
                return this.context.getString(R.string.wb_moving_out);
            }
            if (TextUtils.equals(device.getDeviceId(), remoteTaskData.getDestDevId())) {
                return this.context.getString(R.string.wb_moving_in);
            }
            LogC.debug("[crossDevice]CardManageControl", "getMoveText opera_type_move other action");
        } else if ("UploadCard".equals(operType)) {
            if (TextUtils.equals(device.getDeviceId(), remoteTaskData.getDestDevId())) {
                return this.context.getString(R.string.wb_moving_out);
            }
            if (TextUtils.equals("CLOUD", device.getDeviceId())) {
                return this.context.getString(R.string.wb_moving_in);
            }
            LogC.debug("[crossDevice]CardManageControl", "getMoveText opera_type_upload other action");
        } else if ("DownloadCard".equals(operType)) {
            if (TextUtils.equals(device.getDeviceId(), remoteTaskData.getDestDevId())) {
                return this.context.getString(R.string.wb_moving_in);
            }
            if (TextUtils.equals("CLOUD", device.getDeviceId())) {
                return this.context.getString(R.string.wb_moving_out);
            }
            LogC.debug("[crossDevice]CardManageControl", "getMoveText oper_type_download other action");
        } else {
            LogC.debug("[crossDevice]CardManageControl", "getMoveText other action operaType=" + operType);
        }
        // Any unmatched case falls back to the generic moving text.
        return this.context.getResources().getString(R.string.wb_card_manage_moving);
    }

    public final void applyCardSettings(List<NFCCardsInfoEntity> list, List<CardSettings> list2) {
        // A null or empty list on either side makes this a no-op. Each settings entry is applied
        // to the whole card list.
        if (!ListUtils.isEmpty(list) && !ListUtils.isEmpty(list2)) {
            list2.forEach(settings -> updateProductIdForAll(list, settings));
        }
    }
}
