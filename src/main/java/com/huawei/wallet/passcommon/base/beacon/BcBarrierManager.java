/*
 * Keeps beacon barriers for wallet passes in step with the pass database and the device state.
 * Registering reads each pass's reserve info and turns supported passes into BeaconBarrierEntity
 * rows. Each row is keyed by a label of organization pass id plus beacon type, stored, and given
 * one Awareness keep-barrier that fires a shared broadcast PendingIntent. Unregistering collects
 * labels from those rows, deletes the barriers and switches the card back to the default AID; when
 * driven by the switch being turned off, it also removes the rows once the deletion succeeds. A
 * separate common scan task on the Nearby beacon engine is registered and removed with Intents
 * built by getResultIntent, and its state is recorded in preferences. Success callbacks from the
 * barrier client move their database work onto the thread pool.
 */
package com.huawei.wallet.passcommon.base.beacon;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.startup.AppInitializer;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.barrier.AwarenessBarrier;
import com.huawei.hms.kit.awareness.barrier.BarrierUpdateRequest;
import com.huawei.hms.kit.awareness.barrier.BeaconBarrier;
import com.huawei.hms.kit.awareness.status.BeaconStatus;
import com.huawei.hms.nearby.Nearby;
import com.huawei.hms.nearby.beacon.BeaconPicker;
import com.huawei.hms.nearby.beacon.GetBeaconOption;
import com.huawei.hms.nearby.beacon.TriggerOption;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.beacon.db.BeaconBarrierDBHelper;
import com.huawei.wallet.passcommon.base.beacon.entity.BeaconBarrierEntity;
import com.huawei.wallet.passcommon.base.beacon.notification.BcBarrierNotification;
import com.huawei.wallet.passcommon.base.beacon.report.BeaconReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * One shared instance per process, reached through getInstance; every method reads and writes
 * through the application context held in context.
 */
public class BcBarrierManager {
    /**
     * Preference key for a boolean that is set true when the common scan task registers and false
     * when it is removed.
     */
    public static final String BEACON_COMMON_KEY_SP_KEY = "sp_beacon_common_key";

    /**
     * Passed to TriggerOption in getResultIntent as the trigger mode of the common scan task.
     */
    public static final int triggerMode = 1;

    public static final String TAG = "BcBarrierManager";

    /**
     * Preference key for the wall-clock milliseconds of the last successful common registration;
     * unregistering leaves it untouched.
     */
    public static final String REGISTER_TIME_SP_KEY = "sp_beacon_common_register_time";

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built object.
     */
    public static volatile BcBarrierManager instance;

    /**
     * Zero-length array used only as the monitor while instance is created.
     */
    public static final byte[] instanceLock = new byte[0];

    public Context context;

    public BcBarrierManager(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking: only the first caller builds the object, and it keeps the
     * application context instead of the one passed in, so an Activity passed here is not held for
     * the life of the process. Later calls ignore their argument.
     */
    public static BcBarrierManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new BcBarrierManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Must run off the main thread. AppInitializer runs NearbyInitializer at most once per
     * process, so calling this before each Nearby use repeats no work.
     */
    @WorkerThread
    public void initNearbyComponent() {
        AppInitializer.getInstance(BaseCommonContext.getContext())
                .initializeComponent(NearbyInitializer.class);
    }

    /**
     * registerAllBarriers
     */
    public void registerAllBarriers() {
        LogC.info(TAG, "registerAllBarriers start", false);
        // canRegisterBeacon may also switch the card back to the default AID as a side effect
        // before it returns false.
        if (!canRegisterBeacon()) {
            return;
        }

        // Saves an entity for every supported pass first, so the following findAll also returns
        // rows stored by earlier runs, not only the passes converted now.
        convertAllPass2BeaconEntity();

        List<BeaconBarrierEntity> barrierList =
        BeaconBarrierDBHelper.getInstance(context).findAll(null, null, null);

        if (ListUtils.isEmpty(barrierList)) {
            LogC.info(TAG, "registerAllBarriers: barrierList is null, "
                    + "no need to register beacon.",
                    false);
            return;
        }

        LogC.info(TAG, "registerAllBarriers: barrierList.size = " + barrierList.size(), false);

        // Activate-type rows are deleted from the database instead of registered whenever the
        // intelligent card feature or the geo fence is off; rows with any other action are
        // registered either way.
        for (BeaconBarrierEntity entity : barrierList) {
            if (TextUtils.equals(entity.getBeaconAction(), "activate")
                    && (!IntelligentSwitchCardUtil.isIntelCardEnabled(context)
                    || !IntelligentSwitchCardUtil.isGeoFenceOn(context))) {
                LogC.infoDetail(TAG, "delete activate pass for intelCard is off");

                BeaconBarrierDBHelper.getInstance(context).delete("where passTypeIdentifier = ? and organizationPassId = ?",
                        new String[]{entity.getPassTypeIdentifier(), entity.getOrganizationPassId()});
                continue;
            }

            // Registration is asynchronous; a row whose barrier fails to register stays in the
            // database and is sent again on the next call.
            registerBeaconBarrier(entity, "YOUR_BEACON_NAMESPACE");
        }
        LogC.info(TAG, "registerAllBarriers end", false);
    }

    /**
     * registerBarrierForPass
     *
     * @param passDBInfo passDBInfo
     */
    public boolean registerBarrierForPass(PassDBInfo passDBInfo) {
        // Returns true once the request is sent, not once the barrier is added; the row is saved
        // only on success, in onBarrierAdded.
        if (!canRegisterBeacon()) {
            return false;
        }

        BeaconBarrierEntity entity = convert2BeaconEntity(passDBInfo);
        if (entity == null) {
            return false;
        }
        registerBeaconBarrier(entity, "YOUR_BEACON_NAMESPACE");

        return true;
    }

    /**
     * registerCommonBarrier
     */
    @WorkerThread
    public void registerCommonBarrier() {
        // Only Bluetooth is checked here; location and the intelligent card switches that gate
        // pass barriers do not block the common task.
        if (!canRegisterCommonBeacon()) {
            LogC.infoDetail(TAG, "registerBarrier canRegisterBeacon return false");
            BeaconReportManager.report("Wallet_Beacon_071001",
                    "registerBarrier canRegisterBeacon return false");
            return;
        }

        // Nearby has to be initialized before getBeaconEngine is used.
        initNearbyComponent();

        // Picks only beacons in the given namespace with type walletCommon; matches are delivered
        // through the trigger option carried by getResultIntent.
        BeaconPicker picker =
                new BeaconPicker.Builder().includeNamespaceType("YOUR_BEACON_NAMESPACE", "walletCommon").build();

        GetBeaconOption option = new GetBeaconOption.Builder().picker(picker).build();

        // Both outcomes arrive asynchronously; only success touches preferences.
        Nearby.getBeaconEngine(BaseCommonContext.getContext())
                .registerScanTask(getResultIntent(), option)
                .addOnSuccessListener(aVoid -> onCommonBarrierRegistered(aVoid))
                .addOnFailureListener(exception -> logRegisterError(exception));
    }

    /**
     * Success handler of the common scan task: records the registered flag and the current time,
     * then reports.
     */
    public final void onCommonBarrierRegistered(Void aVoid) {
        UserCenterPreferences.getInstance(context)
                .putBoolean(BEACON_COMMON_KEY_SP_KEY, true);
        UserCenterPreferences.getInstance(context)
                .putLong(REGISTER_TIME_SP_KEY, System.currentTimeMillis());

        LogC.info(TAG, "Register common beacon barrier success", false);
        BeaconReportManager.report("Wallet_Beacon_071001",
                "Register beacon barrier success");
    }

    /**
     * A failed common registration is only logged; the registered flag keeps its previous value.
     */
    public static void logRegisterError(Exception error) {
        LogC.errorDetail(TAG, "Register beacon barrier failed");
    }

    /**
     * unregisterAllBarriers
     *
     * @param isFromCloseSwitch isFromCloseSwitch
     */
    public void unregisterAllBarriers(boolean isFromCloseSwitch) {
        //获取全部栅栏
        List<BeaconBarrierEntity> barrierList = BeaconBarrierDBHelper.getInstance(context).findAll(null,
                null,
                null);

        // A non-null but empty list still reaches unregisterBarriers, which returns early, and
        // notifications are still cancelled.
        if (barrierList != null) {
            LogC.info(TAG, "unregisterAllBarriers: barrierList.size = "
                    + barrierList.size(),
                    false);

            List<String> labelList = new ArrayList<>();
            for (BeaconBarrierEntity entity : barrierList) {
                labelList.add(entity.getBeaconBarrierLable());
            }

            // Removal is asynchronous; database rows are deleted later in handleUnregisterResult,
            // and only when isFromCloseSwitch is true.
            unregisterBarriers(labelList, isFromCloseSwitch);

            // Notifications are cancelled right after the request is sent, whatever its outcome.
            BcBarrierNotification.getInstance(context)
                    .cancelAll();
        } else {
            LogC.info(TAG, "unregisterAllBarriers\uff1abarrierList is null, no need to unregister beacon.",
                    false);
        }
    }

    /**
     * unregisterBarrierByPass
     *
     * @param passType          passType
     * @param passId            passId
     * @param isFromCloseSwitch isFromCloseSwitch
     */
    public void unregisterBarriersByPass(String passType, String passId,
                                         boolean isFromCloseSwitch) {
        LogC.info(TAG,
                "unregisterBarrierByPass begin for passType=" + passType + " passId=" + PassUtil.anonymize(
                        passId),
                false);
        // Both keys are required because the query matches rows on pass type and organization pass
        // id together.
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.info(TAG, "unregisterBarrierByPass passType or passid is null", false);
            return;
        }
        List<BeaconBarrierEntity> dataList = BeaconBarrierDBHelper.getInstance(context).findAll(
                "where passTypeIdentifier = ? and organizationPassId = ?",
                null,
                new String[]{passType, passId});

        if (dataList == null || dataList.size() == 0) {
            LogC.info(TAG, "unregisterBarrierByPass dataList is empty.", false);
            return;
        }

        // Several rows can carry the same label; unregisterBarriers drops the duplicates.
        List<String> labelList = new ArrayList<>();
        for (BeaconBarrierEntity entity : dataList) {
            labelList.add(entity.getBeaconBarrierLable());
        }

        unregisterBarriers(labelList, isFromCloseSwitch);
    }

    /**
     * unregisterByPassTypeId
     *
     * @param passTypeId        passTypeId
     * @param isFromCloseSwitch isFromCloseSwitch
     */
    public void unregisterBarriersByPassTypeId(String passTypeId, boolean isFromCloseSwitch) {
        LogC.info(TAG, "unregisterByPassTypeId begin for " + passTypeId, false);
        // The query matches every pass of this type, so all of them lose their barriers in one
        // request.
        if (TextUtils.isEmpty(passTypeId)) {
            LogC.info(TAG, "unregisterByPassTypeId passType is null", false);
            return;
        }
        List<BeaconBarrierEntity> dataList = BeaconBarrierDBHelper.getInstance(context).findAll(
                "where passTypeIdentifier = ?",
                null,
                new String[]{passTypeId});

        if (dataList == null || dataList.size() == 0) {
            LogC.info(TAG, "unregisterByPassTypeId dataList is empty.", false);
            return;
        }

        List<String> labelList = new ArrayList<>();
        for (BeaconBarrierEntity entity : dataList) {
            labelList.add(entity.getBeaconBarrierLable());
        }

        unregisterBarriers(labelList, isFromCloseSwitch);
    }

    /**
     * unregisterBarriers
     *
     * @param dataList dataList
     */
    public void unregisterBarriers(List<String> dataList, boolean isFromCloseSwitch) {
        LogC.info(TAG, "unregisterBarrier begin", false);
        if (dataList == null || dataList.size() == 0) {
            LogC.info(TAG, "unregisterBarrier dataList is empty.", false);
            return;
        }
        // Duplicates are dropped so each label is deleted once; this de-duplicated list is also
        // what later decides which database rows are removed.
        List<String> labelList = dataList.stream().distinct().collect(Collectors.toList());
        boolean isLableEmpty = true;
        BarrierUpdateRequest.Builder builder = new BarrierUpdateRequest.Builder();
        for (String label : labelList) {
            // Empty labels are skipped; if every label is empty no request is sent and the card is
            // not deactivated.
            if (!TextUtils.isEmpty(label)) {
                builder.deleteBarrier(label);
                isLableEmpty = false;
            }
        }
        if (isLableEmpty) {
            LogC.info(TAG, "unregisterBarrier isLableEmpty is true, no need to deleteBarrier.",
                    false);
            return;
        }

        // The card is switched back to the default AID before the barriers are removed, and stays
        // switched even if the removal fails.
        deactivateBeaconCard();
        Awareness.getBarrierClient(context).updateBarriers(builder.build())
                .addOnSuccessListener(
                        (Void aVoid) -> onBarriersRemoved(isFromCloseSwitch, labelList, aVoid))
                .addOnFailureListener(e -> logUnregisterError(e));
    }

    /**
     * Must run off the main thread; it hands the engine an Intent built by getResultIntent, as
     * registerCommonBarrier does, to name the task to remove.
     */
    @WorkerThread
    public void unregisterCommonBarrier() {
        LogC.info(TAG, "unregisterCommonBarrier begin", false);
        initNearbyComponent();

        Nearby.getBeaconEngine(BaseCommonContext.getContext()).unRegisterScanTask(getResultIntent())
                .addOnSuccessListener(aVoid -> onCommonBarrierUnregistered(aVoid))
                .addOnFailureListener(exception -> onUnregisterBarrierError(exception));
    }

    /**
     * Success callback of the barrier removal; the database work runs on the thread pool, not on
     * the callback thread.
     */
    public final void onBarriersRemoved(boolean isFromCloseSwitch, List<String> notDeletedLables,
                                   Void notUsedVoid) {
        ThreadPoolFactory.execute(10010, "BcBarrierManager", "unregisterBarrier",
                () -> handleUnregisterResult(isFromCloseSwitch, notDeletedLables));
    }

    /**
     * Sets the registered flag back to false; the registration time stays stored.
     */
    public final void onCommonBarrierUnregistered(Void notUsedVoid) {
        UserCenterPreferences.getInstance(context)
                .putBoolean(BEACON_COMMON_KEY_SP_KEY, false);
        LogC.info(TAG, "Unregister beacon barrier success.", false);
        BeaconReportManager.report("Wallet_Beacon_071002",
                "Unregister beacon barrier success.");
    }

    public static void onUnregisterBarrierError(Exception error) {
        LogC.errorDetail(TAG, "Unregister beacon barrier failed.");
        BeaconReportManager.report("Wallet_Beacon_071002",
                "Unregister beacon barrier failed.");
    }

    public static void logUnregisterError(Exception error) {
        LogC.errorDetail(TAG, "Unregister beacon barrier failed");
    }

    /**
     * Without isFromCloseSwitch the rows stay in the database, so a later registerAllBarriers
     * registers them again; with it, rows whose label is in the list are deleted.
     */
    public final void handleUnregisterResult(boolean isFromCloseSwitch, List<String> notDeletedLables) {
        LogC.info(TAG, "Unregister beacon barrier success.", false);

        if (!isFromCloseSwitch) {
            LogC.info(TAG, "Unregister beacon barrier success, not needClearBeaconDBInfo", false);
            BeaconReportManager.report("Wallet_Beacon_071002",
                    "Unregister beacon barrier success, isFromCloseSwitch is true.");
            return;
        }

        // A failed delete leaves the rows in place, so the next registerAllBarriers will register
        // those barriers again.
        if (!deleteBarrierRecords(notDeletedLables)) {
            LogC.error(TAG, "Unregister beacon barrier success, delete beacon barriers failed",
                    false);
            BeaconReportManager.report("Wallet_Beacon_071002",
                    "Unregister beacon barrier success, delete beacon barriers failed");
            return;
        }
        LogC.info(TAG, "Unregister beacon barrier success for needClearBeaconDBInfo",
                false);
        BeaconReportManager.report("Wallet_Beacon_071002",
                "Unregister beacon barrier success for needClearBeaconDBInfo");
    }

    /**
     * Needs a non-empty beacon type, label and namespace; otherwise nothing is sent and nothing is
     * saved.
     */
    public final void registerBeaconBarrier(BeaconBarrierEntity barrierInfo, String nearBeaconNamespace) {
        if (barrierInfo == null || TextUtils.isEmpty(barrierInfo.getBeaconType()) || TextUtils.isEmpty(
                barrierInfo.getBeaconBarrierLable()) || TextUtils.isEmpty(nearBeaconNamespace)) {
            LogC.error(TAG, "beaconType is null, and return.", false);
            return;
        }

        String beaconBarrierLable = barrierInfo.getBeaconBarrierLable();

        LogC.info(TAG, "beaconBarrier begin to addBarrier", false);

        // The label is the barrier key that deleteBarrier uses later; the keep barrier stays true
        // while a beacon matching namespace and type is seen, and reports through the one shared
        // broadcast PendingIntent.
        BarrierUpdateRequest request = new BarrierUpdateRequest.Builder().addBarrier(
                beaconBarrierLable,
                buildBeaconBarrier(
                        nearBeaconNamespace,
                        barrierInfo.getBeaconType()),
                getBarrierPendingIntent()).build();

        Awareness.getBarrierClient(context).updateBarriers(request)
                .addOnSuccessListener(aVoid -> onBarrierAdded(barrierInfo, aVoid))
                .addOnFailureListener(exception -> onRegisterBarrierError(exception));
    }

    /**
     * Saves the row on the thread pool, then refreshes the beacon dictionary from the server; both
     * happen once per barrier added.
     */
    public final void onBarrierAdded(BeaconBarrierEntity barrierInfo, Void aVoid) {
        ThreadPoolFactory.execute(10010, "BcBarrierManager", "addBarrier",
                () -> saveBarrierEntity(barrierInfo));
        updateDicConfigData(context);
        LogC.info(TAG, "Register beacon barrier success", false);
        BeaconReportManager.report("Wallet_Beacon_071001",
                "Register beacon barrier success");
    }

    public static void onRegisterBarrierError(Exception error) {
        LogC.error(TAG, "Register beacon barrier failed", false);
        BeaconReportManager.report("Wallet_Beacon_071001",
                "Register beacon barrier failed.");
    }

    /**
     * Wrapper for the thread-pool task; the save result is not used.
     */
    public final void saveBarrierEntity(BeaconBarrierEntity entity) {
        saveBeaconBarrier(entity);
    }

    /**
     * canRegisterBeacon
     */
    public final boolean canRegisterBeacon() {
        // Checks run in order: geo fence, intelligent card, then Bluetooth and location. The first
        // two return false with no side effect, while the last may also deactivate the card.
        if (!IntelligentSwitchCardUtil.isGeoFenceOn(context)) {
            LogC.infoDetail(TAG, "passIsSupportBeacon return false as goe is off");
            return false;
        }
        if (!IntelligentSwitchCardUtil.isIntelCardEnabled(context)) {
            LogC.infoDetail(TAG, "passIsSupportBeacon return false as intelCard is off");
            return false;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || !checkLocationPermission()) {
            LogC.info(TAG,
                    "registerAllBarriers not need as bluetooth is close or no location permission",
                    false);

            // The card is sent back to the default AID only when a beacon fence AID is stored,
            // that is, when getBeaconFenceAid returns something other than the default.
            if (!TextUtils.equals("switch_to_default_aid", getBeaconFenceAid(context))) {
                LogC.info(TAG,
                        "registerAllBarriers not need as bluetooth is close and in beacon fence",
                        false);
                deactivateBeaconCard();
            }

            return false;
        }

        return true;
    }

    /**
     * canRegisterCommonBeacon
     */
    public final boolean canRegisterCommonBeacon() {
        LogC.info(TAG, "canRegisterCommonBeacon run", false);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            LogC.info(TAG,
                    "canRegisterCommonBeacon bluetooth is close or no location permission",
                    false);
            return false;
        }

        return true;
    }

    /**
     * getResultIntent
     */
    @NonNull
    public final Intent getResultIntent() {
        // The trigger option names NearByBeaconService as the class to run on a match, with
        // triggerMode; the Intent has no component of its own.
        TriggerOption triggerOption = new TriggerOption.Builder().setTriggerMode(
                triggerMode)
                .setTriggerClassName(NearByBeaconService.class.getName()).build();
        Intent intent = new Intent();
        intent.putExtra("triggerOption", triggerOption);
        return intent;
    }

    /**
     * queryReserveInfo
     *
     * @param passDBInfo passDBInfo
     * @return ReserveInfo
     */
    public final ReserveInfo queryReserveInfo(PassDBInfo passDBInfo) {
        // Null comes back for a null pass, for missing expand info for its pass type, or for
        // whatever PassUtil.fromJson returns for the stored reserve info.
        if (passDBInfo == null) {
            LogC.info(TAG, "Register beacon barrier failed, passDBInfo is null", false);
            return null;
        }

        PassTableExpandDBInfo tableExpandDBInfo =
        new FetchPassTypeIdManager(context).queryExpandInfo(passDBInfo.getPassTypeIdentifier());
        if (tableExpandDBInfo == null) {
            LogC.info(TAG, "Register beacon barrier failed, passTableExpandDBInfo is null", false);
            return null;
        }

        return PassUtil.fromJson(tableExpandDBInfo.getReserveInfo(), ReserveInfo.class);
    }

    /**
     * queryPassTypeGroup
     *
     * @param passTypeId passTypeId
     * @return String
     */
    public final String queryPassTypeGroup(String passTypeId) {
        // Returns null when no expand row exists or its group is empty; otherwise the stored group
        // is returned as is.
        LogC.info(TAG, "Begin to query PassTypeGroup", false);

        FetchPassTypeIdManager fetchPassTypeIdManager = new FetchPassTypeIdManager(context);

        PassTableExpandDBInfo passTableExpandDBInfo = fetchPassTypeIdManager.queryExpandInfo(passTypeId);

        if (passTableExpandDBInfo == null || StringUtil.isEmpty(
                passTableExpandDBInfo.getPassTypeGroup(), true)) {
            LogC.warn(TAG, "The query result is null", false);
            return null;
        }

        return passTableExpandDBInfo.getPassTypeGroup();
    }

    public final boolean passIsSupportBeacon(PassDBInfo passDBInfo, String beaconType,
                                        String beaconAction, String enableBeacon,
                                        String enableVersion) {

        // passDBInfo must not be null. The first failing check returns false: no beacon type,
        // beacon disabled by the exact string false, or a required version above the installed
        // one. For example enableVersion 1200 with version code 1100 returns false, while 1100 or
        // lower passes.
        String passTypeId = passDBInfo.getPassTypeIdentifier();
        if (TextUtils.isEmpty(beaconType)) {
            LogC.infoDetail(TAG,
                    "passIsSupportBeacon return false as not beacon for passType" + passTypeId);
            return false;
        }
        if (TextUtils.equals("false", enableBeacon)) {
            LogC.infoDetail(TAG,
                    "passIsSupportBeacon return false as not enable for passType" + passTypeId);
            return false;
        }
        int walletVersion = PackageUtil.getVersionCode(context);
        int enableVersionInt = StringUtil.parseInt(enableVersion, 0);
        LogC.infoDetail(TAG, "walletVersion is " + walletVersion + " enableVersionInt is "
                + enableVersionInt);
        if (enableVersionInt > walletVersion) {
            LogC.infoDetail(TAG, "passIsSupportBeacon return false as his version not support for passType"
                    + passTypeId);

            return false;
        }
        // Any action other than activate is supported once the checks above pass; only activate
        // also needs the geo fence, the intelligent card and a card from WalletTAProxy.
        if (!TextUtils.equals(beaconAction, "activate")) {
            LogC.infoDetail(TAG, "passIsSupportBeacon return true as not activate" + passTypeId);
            return true;
        }
        if (!IntelligentSwitchCardUtil.isGeoFenceOn(context)) {
            LogC.infoDetail(TAG, "passIsSupportBeacon return false as goe is off for passType"
                    + passTypeId);
            return false;
        }
        if (!IntelligentSwitchCardUtil.isIntelCardEnabled(context)) {
            LogC.infoDetail(TAG, "passIsSupportBeacon return false as intelCard is off for passType"
                    + passTypeId);
            return false;
        }
        String organizationPassId = passDBInfo.getOrganizationPassId();
        BaseCardInfo tACard = WalletTAProxy.getCardInfo(context, passTypeId, organizationPassId);
        if (tACard == null) {
            LogC.infoDetail(TAG, "passIsSupportBeacon return false as taCard is null for passType"
                    + passTypeId);

            return false;
        }
        // Only a card status of exactly 2 counts as supported.
        if (tACard.getCardStatus() != 2) {
            LogC.infoDetail(TAG, "passIsSupportBeacon return false as cardStatus is "
                    + tACard.getCardStatus());
            return false;
        }

        return true;
    }

    // Get beacon summary information from the ReserveInfo field of
    // PassTableExpandDBInfo and convert it into BeaconBarrierEntity information.
    public final BeaconBarrierEntity convert2BeaconEntity(PassDBInfo passDBInfo) {
        // passDBInfo must not be null, since its pass type is read here before queryReserveInfo
        // checks for null.
        LogC.infoDetail(TAG, "convert2BeaconEntity start for passType "
                + passDBInfo.getPassTypeIdentifier());

        ReserveInfo reserveInfo = queryReserveInfo(passDBInfo);
        if (reserveInfo == null) {
            LogC.errorDetail(TAG, "convert2BeaconEntity retun null as reserveInfo is null");
            return null;
        }

        String beaconType = reserveInfo.getBeaconType();
        String beaconAction = reserveInfo.getBeaconAction();
        String enableBeacon = reserveInfo.getEnableBeacon();
        String minVersionForBeacon = reserveInfo.getBeaconEnableVersion();
        if (!passIsSupportBeacon(passDBInfo, beaconType, beaconAction, enableBeacon, minVersionForBeacon)) {
            LogC.errorDetail(TAG, "convert2BeaconEntity retun null as pass not"
                    + " support beacon for passtype");
            return null;
        }
        if (!TextUtils.isEmpty(beaconType)
                && TextUtils.equals("false", enableBeacon)) {
            LogC.infoDetail(TAG, "convert2BeaconEntity exit as not enablebeacon");

            String beaconBarrierLable = passDBInfo.getOrganizationPassId() + "_" + beaconType;

            BeaconBarrierEntity entity = new BeaconBarrierEntity();
            entity.setBeaconType(beaconType);
            entity.setBeaconBarrierLable(beaconBarrierLable);

            deleteBeaconBarrierDbInfo(entity);

            return null;
        }

        // Label example: organization pass id P1 with beacon type T gives P1_T, so one pass has at
        // most one barrier per beacon type.
        String beaconBarrierLable = passDBInfo.getOrganizationPassId() + "_" + beaconType;

        BeaconBarrierEntity entity = new BeaconBarrierEntity();
        entity.setBeaconType(beaconType);
        entity.setBeaconBarrierLable(beaconBarrierLable);
        entity.setOrganizationPassId(passDBInfo.getOrganizationPassId());
        entity.setPassTypeIdentifier(passDBInfo.getPassTypeIdentifier());
        // The group is looked up separately in the expand table and may be null.
        entity.setPassTypeGroup(queryPassTypeGroup(passDBInfo.getPassTypeIdentifier()));
        entity.setBeaconAction(beaconAction);

        return entity;
    }

    public final void convertAllPass2BeaconEntity() {
        LogC.infoDetail(TAG, "convertAllPass2BeaconEntity start");

        // Entities are only saved here, not registered; registerAllBarriers registers them
        // afterwards from the database.
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(context).queryAllPasses();
        if (ListUtils.isEmpty(passDBInfoList)) {
            LogC.infoDetail(TAG, "passDBInfoList is empty");
            return;
        }

        for (PassDBInfo passDBInfo : passDBInfoList) {
            BeaconBarrierEntity entity = convert2BeaconEntity(passDBInfo);
            if (entity == null) {
                continue;
            }
            // saveBeaconBarrier skips rows that already exist, so repeated runs add no duplicates.
            saveBeaconBarrier(entity);
        }
    }

    public final void deleteBeaconBarrierDbInfo(BeaconBarrierEntity entity) {
        LogC.infoDetail(TAG, "deleteBeaconBarrierDbInfo start");

        // Rows are matched on beacon type and label, the same key saveBeaconBarrier uses.
        boolean isExisted = BeaconBarrierDBHelper.getInstance(context).exists("where beaconType = ? and beaconBarrierLable = ?",
                new String[]{entity.getBeaconType(), entity.getBeaconBarrierLable()});

        if (isExisted) {
            LogC.infoDetail(TAG, "deleteBeaconBarrierDbInfo isExisted");
            BeaconBarrierDBHelper.getInstance(context).delete("where beaconType = ? and beaconBarrierLable = ?",
                    new String[]{entity.getBeaconType(), entity.getBeaconBarrierLable()});
        }
    }

    public final void deactivateBeaconCard() {
        LogC.infoDetail(TAG, "deactivateBeaconCard start");
        Intent activeIntent = new Intent();
        // Asks a service in the wallet's own package to switch to the default AID, with
        // Activate_Beacon as the source.
        String serviceName = "com.huawei.nfc.carrera.ui"
                + ".swipe.RetrieveIntelligentSwipeAidListService";
        activeIntent.setClassName(context.getPackageName(), serviceName);
        activeIntent.putExtra("notify_reason", 103);
        activeIntent.putExtra("active_aid",
                "switch_to_default_aid");
        activeIntent.putExtra("active_source", "Activate_Beacon");

        // Removing the stored beacon AID makes getBeaconFenceAid return the default afterwards, so
        // canRegisterBeacon does not deactivate again until a new AID is stored.
        NFCPreferences.getInstance(context)
                .remove("key_intelligent_switch_beacon_aid_sp");

        context.startService(activeIntent);

        LogC.infoDetail(TAG, "deactivateBeaconCard end");
    }

    public final boolean deleteBarrierRecords(List<String> notDeletedLables) {
        // Returns false for an empty list, which handleUnregisterResult reports as a failed
        // delete.
        if (notDeletedLables.size() <= 0) {
            return false;
        }
        // Builds one placeholder per label for an IN clause. For labels a, b, c the clause is
        // beaconBarrierLable in (?,?,?) with args {a, b, c}, so labels are bound as arguments, not
        // spliced into the SQL.
        StringBuilder inStrBuilder = new StringBuilder();
        String[] deleteInClauseArgs = new String[notDeletedLables.size()];
        deleteInClauseArgs[0] = notDeletedLables.get(0);
        inStrBuilder.append("?");
        for (int index = 1; index < notDeletedLables.size(); index++) {
            inStrBuilder.append(",?");
            deleteInClauseArgs[index] = notDeletedLables.get(index);
        }
        boolean success = BeaconBarrierDBHelper.getInstance(context).delete("where " +
                "beaconBarrierLable in (" + inStrBuilder.toString() + ")", deleteInClauseArgs);
        if (!success) {
            LogC.error(TAG, "Delete beacon barrier records failed", false);
        }
        return success;
    }

    /**
     * Every barrier uses this one broadcast to PaymentCodePushReceiver with the TRIGGER action;
     * the fixed request code 20000 with FLAG_UPDATE_CURRENT makes each call return the same
     * PendingIntent instead of a new one.
     */
    @HAInstrumented
    public final PendingIntent getBarrierPendingIntent() {
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.wallet.nfc.bankcard.paymentcode.logic"
                + ".PaymentCodePushReceiver");
        intent.setAction("com.huawei.wallet.bcbarrier.action.TRIGGER");
        int requestCode = 20000;

        int broadcastFlag = PendingIntent.FLAG_UPDATE_CURRENT;

        // The two instrumentation calls receive the same context, request code, intent and flag as
        // getBroadcast, one before it and one after it with the result.
        NotificationInstrumentation.handleIntentByGetBroadcast(context, requestCode,
                intent, broadcastFlag);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, broadcastFlag);
        NotificationInstrumentation.handlePendingIntentByGetBroadcast(pendingIntent, context, requestCode, intent, broadcastFlag);

        return pendingIntent;
    }

    /**
     * updateDicConfigData
     *
     * @param context context
     */
    public final void updateDicConfigData(Context context) {
        // Asynchronous query of the beacon_dic dictionary, item beacon_item; the answer is written
        // to preferences by MyQueryDicsResponseCallback. It runs on every successful barrier add,
        // so registering three barriers sends three queries.
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("beacon_dic");
        request.setItemName("beacon_item");
        PortDicsManager.getInstance(context)
                .asyncQueryDics(request, new MyQueryDicsResponseCallback(context));
    }

    /**
     * The filter list holds exactly one namespace and type pair.
     */
    public final AwarenessBarrier buildBeaconBarrier(String namespace, String type) {
        List<BeaconStatus.Filter> namespaceType = new ArrayList<BeaconStatus.Filter>();
        namespaceType.add(BeaconStatus.Filter.match(namespace, type));

        return BeaconBarrier.keep(namespaceType);
    }

    public final boolean saveBeaconBarrier(BeaconBarrierEntity entity) {
        // An existing row with the same type and label counts as success and is not overwritten,
        // so a changed action or group in the new entity is not stored.
        boolean isEntityExisted =
                BeaconBarrierDBHelper.getInstance(context).exists("where beaconType = ? and " +
                        "beaconBarrierLable = ?",
                new String[]{entity.getBeaconType(), entity.getBeaconBarrierLable()});
        if (isEntityExisted) {
            LogC.warn(TAG, String.format(Locale.ENGLISH, "The beacon barrier %s already exists " +
                    "in the database.", entity.getBeaconBarrierLable()), false);
            return true;
        }

        // Exceptions from the helper are logged and turned into false.
        try {
            return BeaconBarrierDBHelper.getInstance(context).save(entity);
        }
        catch (Exception exception) {
            LogC.error(TAG, "Save beacon barrier info error", false);
        }
        return false;
    }

    public final boolean checkLocationPermission() {
        // Both the fine location permission and the system location service must be on; either one
        // alone gives false.
        boolean fineLocation =
                BaseLibUtil.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        boolean permission = fineLocation && WalletLocationUtil
                        .isLocationServiceEnabled();

        LogC.info(TAG, "checkLocationPermission fineLocation\uff1a" + fineLocation
                + " permission:" + permission, false);
        return permission;
    }

    public static String getBeaconFenceAid(Context context) {
        NFCPreferences preferences = NFCPreferences.getInstance(context);

        // The stored value is an AID and a timestamp joined by a dash. Example: A1-1700 splits
        // into two parts and returns A1; a value with no dash or with more than one dash, and the
        // default used when nothing is stored, give switch_to_default_aid.
        String aidWithTimestamp =
                preferences.getString("key_intelligent_switch_beacon_aid_sp",
                        "switch_to_default_aid");
        LogC.infoDetail(TAG, "getBeaconFenceAid aid with timestamp is " + aidWithTimestamp);

        String[] aidArray = aidWithTimestamp.split("-");

        if (aidArray.length != 2) {
            return "switch_to_default_aid";
        }

        LogC.infoDetail(TAG, "getBeaconFenceAid aid without timestamp is " + aidArray[0]);

        return aidArray[0];
    }

    /**
     * Writes the raw dictionary answer to preferences under beacon_dic_sp_key.
     */
    public static class MyQueryDicsResponseCallback implements QueryDicsResponseCallback {
        public Context context;

        public MyQueryDicsResponseCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(Object object, int statusCode) {
            LogC.info(TAG, "getBeaconDicValue asyncQueryDics onSuccess " + statusCode, false);

            // String.valueOf turns a null answer into the text null; each success overwrites the
            // previous value.
            UserCenterPreferences.getInstance(context)
                    .putString("beacon_dic_sp_key", String.valueOf(object));
        }

        @Override
        public void onFail(int errorCode) {
            // A failed query leaves the previously stored value in place.
            LogC.info(TAG, "getBeaconDicValue asyncQueryDics onFail " + errorCode, false);
        }
    }

    /**
     * Drops the cached instance so the next getInstance builds a new one; it takes no lock.
     */
    public static void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * The beacon switch: on registers the pass barriers and the common barrier, off removes them.
     */
    public void setSwitch(boolean isOn) {
        // Must run on a worker thread, since both common-task methods are marked WorkerThread.
        // Turning off passes true, so the pass barrier rows are also deleted once their removal
        // succeeds.
        if (isOn) {
            registerAllBarriers();
            registerCommonBarrier();
        } else {
            unregisterAllBarriers(true);
            unregisterCommonBarrier();
        }
    }
}
