/*
 * Registers and removes beacon barriers for wallet passes through the awareness barrier client,
 * and keeps a local table of the barriers it has registered. registerBarrier reads a beaconType
 * from the pass JSON and builds an entity labelled organizationPassId + "_" + beaconType. It then
 * sends an add request for a keep barrier that fires a broadcast. On success, a pool thread saves
 * the entity to the table, the event is reported, and a dictionary query stores its result in
 * preferences. Unregistering deletes barriers by label; on success, a pool task either only
 * reports (switch closed) or also deletes the matching rows, so the table feeds
 * registerAllBarriers and later removals.
 */
package com.huawei.wallet.beacon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.kit.awareness.Awareness;
import com.huawei.hms.kit.awareness.barrier.AwarenessBarrier;
import com.huawei.hms.kit.awareness.barrier.BarrierUpdateRequest;
import com.huawei.hms.kit.awareness.barrier.BeaconBarrier;
import com.huawei.hms.kit.awareness.status.BeaconStatus;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.beacon.db.BeaconBarrierDBHelper;
import com.huawei.wallet.beacon.entity.BeaconBarrierEntity;
import com.huawei.wallet.beacon.notification.BcBarrierNotification;
import com.huawei.wallet.beacon.report.BeaconReportManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import unnamed.PersistBarrierTask;
import unnamed.RegisterFailureListener;
import unnamed.RegisterSuccessListener;
import unnamed.UnregisterReportTask;
import unnamed.UnregisterSuccessListener;

public class BcBarrierManager {
    private static final byte[] instanceLock = new byte[0];
    private static final Gson gson = new Gson();
    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed manager to another thread.
     */
    private static volatile BcBarrierManager mInstance;
    protected Context mContext;

    private BcBarrierManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking: only the first caller's context is stored, and the context passed on
     * every later call is ignored. That stored context is used for all database, preference and
     * barrier client access.
     */
    public static BcBarrierManager getInstance(Context context) {
        if (null == mInstance) {
            synchronized (instanceLock) {
                if (null == mInstance) {
                    mInstance = new BcBarrierManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 注册PassDBInfo中的beaconType型barrier
     * @param passDBInfo PassDBInfo
     * @return boolean
     */
    public boolean registerBarrier(PassDBInfo passDBInfo) {
        // 7.0以下系统不支持打开注册Barrier
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LogC.i("BcBarrierManager", "Awareness can not be used because ths SDK version is lower than 24",
                    false);
            return false;
        }
        // Returns true as soon as the add request has been sent; the client's answer arrives later
        // through the listeners, so true does not mean the barrier was accepted or saved.
        if (null == passDBInfo) {
            LogC.i("BcBarrierManager", "Register beacon barrier failed, passDBInfo is null", false);
            return false;
        }
        // 解析passData字段
        PassDataInfo passDataInfo = null;
        try {
            // A malformed JSON string returns false here, while a null or empty passData makes
            // Gson return null, which the next check rejects.
            passDataInfo = gson.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
        } catch (JsonSyntaxException e) {
            LogC.e("BcBarrierManager", "Parse json error.", false);
            return false;
        }

        if (null == passDataInfo || null == passDataInfo.getFields()) {
            LogC.e("BcBarrierManager",
                    "null == passDataInfo || null == passDataInfo.getFields(), no need to registerBarrier.",
                    false);
            return false;
        }
        // 先看fields中是否有beaconType
        String beaconType = passDataInfo.getFields()
                .getBeaconType();
        // Lookup order: the top-level beaconType field wins, and appendFields are scanned only
        // when it is null or empty, taking the first entry whose key is exactly "beaconType".
        if (TextUtils.isEmpty(beaconType)) {
            // 再看appendFields中是否有beaconType
            List<PassDataFieldInfo> appendFields = passDataInfo.getFields()
                    .getAppendFields();
            if (null != appendFields && appendFields.size() > 0) {
                for (int i = 0; i < appendFields.size(); i++) {
                    // 找到并跳出循环
                    if ("beaconType".equals(
                            passDataInfo.getFields()
                                    .getAppendFields()
                                    .get(i)
                                    .getKey())) {
                        // The loop stops at the first matching key even if its value is empty, so
                        // a later "beaconType" entry is never used and the check below then
                        // returns false.
                        beaconType = passDataInfo.getFields()
                                .getAppendFields()
                                .get(i)
                                .getValue();
                        break;
                    }
                }
            }
        }
        // beaconType为空则不需要注册beacon
        if (TextUtils.isEmpty(beaconType)) {
            LogC.i("BcBarrierManager", "beaconType is null, no need to registerBarrier.", false);
            return false;
        }

        // 生成label
        String label = passDBInfo.getOrganizationPassId() + BeaconBarrierConstants.LABEL_SEPERATOR
                + beaconType;

        // 构造beaconBarrier
        BeaconBarrierEntity beaconBarrier = buildBarrierEntity(passDBInfo, label, beaconType);

        // 注册该beaconBarrier，成功后存入数据库
        addBarrier2(beaconBarrier);
        // The label built above, e.g. organizationPassId "A1" with beaconType "gym" giving
        // "A1_gym", is both the barrier key in the client and the row key that deleteBarriers
        // later matches.
        return true;
    }

    /**
     * register all beaconbarriers
     */
    public void registerAllBarriers() {
        // 查询所有Barrier
        List<BeaconBarrierEntity> barrierList = BeaconBarrierDBHelper.getInstance(mContext)
                .findAll(null, null, null);

        // findAll with no conditions reads the whole table and re-sends an add for every row.
        // saveBarrier skips an existing beaconType+label pair, so re-registering does not
        // duplicate rows.
        if (null != barrierList) {
            LogC.i("BcBarrierManager", "registerAllBarriers: barrierList.size = " + barrierList.size(), false);
            for (BeaconBarrierEntity beaconBarrierEntity : barrierList) {
                // Each entity gets its own request and listeners; rows with an empty beaconType
                // are skipped inside addBarrier2.
                addBarrier2(beaconBarrierEntity);
            }
        } else {
            LogC.i("BcBarrierManager", "registerAllBarriers: barrierList is null, no need to register beacon.", false);
        }
    }

    /**
     * unregister all beaconbarriers
     */
    public void unregisterAllBarriers(boolean isFromCloseSwitch) {
        // 查询所有Barrier
        List<BeaconBarrierEntity> barrierList = BeaconBarrierDBHelper.getInstance(mContext)
                .findAll(null, null, null);
        if (null != barrierList) {
            LogC.i("BcBarrierManager", "unregisterAllBarriers: barrierList.size = " + barrierList.size(), false);
            List<String> labelList = new ArrayList<>();
            for (BeaconBarrierEntity beaconBarrierEntity : barrierList) {
                labelList.add(beaconBarrierEntity.getBeaconBarrierLable());
            }

            // isFromCloseSwitch is passed through so that, when true, the rows stay in the table
            // and can be registered again by registerAllBarriers.
            unregisterBarrier(labelList, isFromCloseSwitch);
            // The notification is cleared right after the delete request is sent, without waiting
            // for the client's result.
            BcBarrierNotification.getInstance(mContext)
                    .clearNotification();
        } else {
            LogC.i("BcBarrierManager", "unregisterAllBarriers：barrierList is null, no need to unregister beacon.", false);
        }
    }

    /**
     * 根据passTypeIdentifier和organizationPassId注销相应的Barrier
     * @param passTypeIdentifier
     * @param organizationPassId
     */
    public void unregisterBarrierByPass(String passTypeIdentifier, String organizationPassId, boolean isFromCloseSwitch) {
        LogC.i("BcBarrierManager", "unregisterBarrierByPass begin", false);
        // 根据passTypeIdentifier和organizationPassId查询数据库中对应的Barrier
        List<BeaconBarrierEntity> dataList = BeaconBarrierDBHelper.getInstance(mContext)
                .findAll("where passTypeIdentifier = ? and organizationPassId = ?",
                        null,
                        new String[] {passTypeIdentifier, organizationPassId});
        // Both identifiers are bound as query parameters; when no row matches, no delete request
        // is sent.
        if (null == dataList || 0 == dataList.size()) {
            LogC.i("BcBarrierManager", "unregisterBarrierByPass dataList is empty.", false);
            return;
        }
        List<String> lableList = new ArrayList<>();
        for (BeaconBarrierEntity beaconBarrierEntity : dataList) {
            lableList.add(beaconBarrierEntity.getBeaconBarrierLable());
        }
        unregisterBarrier(lableList, isFromCloseSwitch);
    }

    /**
     * 根据label注销Barrier
     *
     * @param lableList
     */
    public void unregisterBarrier(List<String> lableList, boolean isFromCloseSwitch) {
        LogC.i("BcBarrierManager", "unregisterBarrier begin", false);
        // 7.0以下系统不支持打开注册Barrier
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LogC.i("BcBarrierManager", "Awareness can not be used because ths SDK version is lower than 24",
                    false);
            return;
        }
        if (null == lableList || 0 == lableList.size()) {
            LogC.i("BcBarrierManager", "unregisterBarrier dataList is empty.", false);
            return;
        }

        // 删除前去重
        lableList = lableList.stream()
                .distinct()
                .collect(Collectors.toList());

        // Stays true only when every label is null or empty, in which case no request is sent.
        // Example: ["A1_gym", "", "A1_gym"] becomes ["A1_gym", ""] after distinct and yields one
        // deleteBarrier.
        boolean isLableEmpty = true;
        BarrierUpdateRequest.Builder builder = new BarrierUpdateRequest.Builder();
        for (String labelName : lableList) {
            // label不为空才添加
            if (!TextUtils.isEmpty(labelName)) {
                // 删除label对应的barrier
                builder.deleteBarrier(labelName);
                isLableEmpty = false;
            }
        }

        // 判空
        if (isLableEmpty) {
            LogC.i("BcBarrierManager", "unregisterBarrier isLableEmpty is true, no need to deleteBarrier.", false);
            return;
        }

        // Exceptions thrown while getting the client or sending are logged and dropped. Only a
        // success listener is attached, so rows are deleted only on the success path. The listener
        // receives the deduplicated list, empty labels included.
        try {
            Awareness.getBarrierClient(mContext)
                    .updateBarriers(builder.build())
                    .addOnSuccessListener(new UnregisterSuccessListener(this, isFromCloseSwitch, lableList));
        } catch (Exception e) {
            LogC.e("BcBarrierManager", "Unregister beacon barrier error", false);
        }
    }

    /**
     * The follow-up runs on a pool thread because reportUnregisterResult may delete database rows;
     * aVoid is not used.
     */
    public void onUnregisterSuccess(boolean isFromCloseSwitch, List lableList, Void aVoid) {
        // 删除Barrier的DB数据
        ThreadPoolManager.getInstance()
                .execute(new UnregisterReportTask(this, isFromCloseSwitch, lableList));
    }

    public void reportUnregisterResult(boolean isFromCloseSwitch, List lableList) {
        // A closed switch keeps the rows so they can be restored; otherwise the rows for the
        // unregistered labels are deleted, and either outcome is reported under the remove event
        // id.
        if (isFromCloseSwitch) {
            LogC.i("BcBarrierManager", "Unregister beacon barrier success, isFromCloseSwitch is true.",
                    false);
            BeaconReportManager.reportBeaconLog(BeaconBarrierConstants.BEACON_REMOVE_EVENT_ID,
                    "Unregister beacon barrier success, isFromCloseSwitch is true.");
        } else {
            // deleteBarriers returns false for an empty list as well as for a failed delete, and
            // both report the same failure text.
            if (!deleteBarriers(lableList)) {
                LogC.e("BcBarrierManager", "delete beacon barriers failed", false);
                BeaconReportManager.reportBeaconLog(BeaconBarrierConstants.BEACON_REMOVE_EVENT_ID,
                        "delete beacon barriers failed");
            } else {
                LogC.i("BcBarrierManager", "Unregister beacon barrier success", false);
                BeaconReportManager.reportBeaconLog(BeaconBarrierConstants.BEACON_REMOVE_EVENT_ID,
                        "Unregister beacon barrier success");
            }
        }
    }


    /**
     * 添加barrier，注册监听
     *
     * @param beaconBarrier
     */
    private void addBarrier2(BeaconBarrierEntity beaconBarrier) {
        // 取得label
        String label = beaconBarrier.getBeaconBarrierLable();
        // beaconType为空则不需要注册beacon
        if (TextUtils.isEmpty(beaconBarrier.getBeaconType())) {
            LogC.e("BcBarrierManager", "beaconType is null, and return.", false);
            return;
        }

        // Besides the empty-beaconType return above, this method sends the add unconditionally. It
        // has no try/catch, unlike unregisterBarrier, so an exception from the client reaches the
        // caller.
        LogC.i("BcBarrierManager", "beaconBarrier begin to addBarrier", false);
        // The label pairs a keep barrier for the fixed namespace and this entity's beaconType with
        // the shared broadcast PendingIntent. The same label is what deleteBarrier later receives.
        BarrierUpdateRequest request = new BarrierUpdateRequest.Builder()
                .addBarrier(label,
                        createKeepBarrier(BeaconBarrierConstants.NAMESPACE, beaconBarrier.getBeaconType()),
                        createTriggerIntent())
                .build();

        // 绑定成功监听，存储到数据库中，供删除用
        Awareness.getBarrierClient(mContext)
                .updateBarriers(request)
                .addOnSuccessListener(new RegisterSuccessListener(this, beaconBarrier, label))
                .addOnFailureListener(new RegisterFailureListener(label));
    }

    /**
     * The boolean from saveBarrier is discarded; a failed save is only logged inside saveBarrier.
     */
    public void persistBarrier(BeaconBarrierEntity def) {
        // 存入数据库
        saveBarrier(def);
    }

    /**
     * The database save is queued first and then the success is logged and reported, so the report
     * can come before the row exists. Every successful registration sends its own dictionary
     * query, so registerAllBarriers over n rows can send n queries.
     */
    public void onRegisterSuccess(BeaconBarrierEntity beaconBarrier, String label, Void aVoid) {
        //store to db
        ThreadPoolManager.getInstance()
                .execute(new PersistBarrierTask(this, beaconBarrier));

        LogC.i("BcBarrierManager", "Register beacon barrier success for " + label, false);
        BeaconReportManager.reportBeaconLog(BeaconBarrierConstants.BEACON_ADD_EVENT_ID,
                "Register beacon barrier success for " + label);

        // 查询beacon字典集
        queryBeaconDic(mContext);
    }

    /**
     * The exception message may be null, in which case string concatenation writes "null" into
     * both the log and the report.
     */
    public static void logRegisterFailure(String label, Exception ex) {
        LogC.e("BcBarrierManager", "Register beacon barrier failed for " + label + ", error msg is :"
                + ex.getMessage(), false);
        BeaconReportManager.reportBeaconLog(BeaconBarrierConstants.BEACON_ADD_EVENT_ID,
                "Register beacon barrier failed，label is " + label + ", error msg is :"
                        + ex.getMessage());
    }

    /**
     * Asks for item "beacon_item" of dictionary "beacon_dic"; the answer arrives asynchronously in
     * MyQueryDicsResponseCallback.
     */
    private void queryBeaconDic(Context context) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("beacon_dic");
        request.setItemName("beacon_item");
        PortDicsManager.getInstance(context)
                .asyncQueryDics(request, new MyQueryDicsResponseCallback(context));
    }

    // 注册beacon barrier触发的receiver
    private PendingIntent createTriggerIntent() {
        // Explicit component, fixed action and fixed request code 20000 are the same for every
        // barrier. getBroadcast with FLAG_UPDATE_CURRENT therefore hands every barrier the same
        // PendingIntent and broadcast target.
        Intent intent = new Intent();
        intent.setClassName(mContext,
                "com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentCodePushReceiver");
        intent.setAction("com.huawei.wallet.bcbarrier.action.TRIGGER");
        return PendingIntent.getBroadcast(mContext,
                20000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * One filter matching namespace and type, wrapped as a keep barrier over that filter list.
     */
    private AwarenessBarrier createKeepBarrier(String beaconNamespace, String beaconType) {
        List<BeaconStatus.Filter> filterList = new ArrayList<>();
        filterList.add(BeaconStatus.Filter.match(beaconNamespace, beaconType));
        return BeaconBarrier.keep(filterList);
    }

    // 查询passTypeIdentifier对应的PassTypeGroup
    private String queryPassTypeGroup(String passTypeIdentifier) {
        // Returns null when the pass type is unknown or has no group, and that null is then stored
        // as the entity's passTypeGroup. The lookup reads the database on the caller's thread.
        LogC.i("BcBarrierManager", "Begin to query PassTypeGroup", false);
        PassTableExpandDBInfo dbInfo = new FetchPassTypeIdManager(mContext).getPassTypeIdInfo(
                passTypeIdentifier);
        if (null == dbInfo || StringUtil.isEmpty(dbInfo.getPassTypeGroup(), true)) {
            LogC.w("BcBarrierManager", "The query result is null", false);
            return null;
        }
        return dbInfo.getPassTypeGroup();
    }

    /**
     * 构造beaconBarrierEntity
     *
     * @param passDBInfo
     * @param label
     * @return
     */
    private BeaconBarrierEntity buildBarrierEntity(PassDBInfo passDBInfo, String label, String beaconType) {
        // Sets only the fields later lookups use: label and beaconType for the barrier and the
        // duplicate check, and the two pass ids for unregisterBarrierByPass.
        BeaconBarrierEntity def = new BeaconBarrierEntity();
        def.setBeaconType(beaconType);
        def.setBeaconBarrierLable(label);
        def.setOrganizationPassId(passDBInfo.getOrganizationPassId());
        def.setPassTypeIdentifier(passDBInfo.getPassTypeIdentifier());
        def.setPassTypeGroup(queryPassTypeGroup(passDBInfo.getPassTypeIdentifier()));
        return def;
    }

    // 存储beaconBarrier到数据库
    private boolean saveBarrier(BeaconBarrierEntity barrier) {
        // 检查是否有重复的beaconType+label数据，有的话不保存
        if (BeaconBarrierDBHelper.getInstance(mContext)
                .isExist("where beaconType = ? and beaconBarrierLable = ?",
                        new String[] {barrier.getBeaconType(), barrier.getBeaconBarrierLable()})) {
            // An existing row with the same beaconType and label counts as a successful save,
            // which keeps one row per barrier across repeated registrations.
            LogC.w("BcBarrierManager",
                    String.format(Locale.ENGLISH,
                            "The beacon barrier %s already exists in the database.",
                            barrier.getBeaconBarrierLable()),
                    false);
            return true;
        }

        // A save that throws is logged and returns false, the same result as a save that reports
        // failure.
        boolean isSuc = false;
        try {
            isSuc = BeaconBarrierDBHelper.getInstance(mContext)
                    .save(barrier);
        } catch (Exception e) {
            LogC.e("BcBarrierManager",
                    String.format(Locale.ENGLISH,
                            "Save beacon barrier %s info error",
                            barrier.getBeaconBarrierLable()),
                    false);
        }
        return isSuc;
    }


    /**
     * 根据label删除barrier存储的数据记录
     *
     * @param lableKeys
     * @return
     */
    private boolean deleteBarriers(List<String> lableKeys) {
        // The size check also guards ids[0] below. One placeholder is built per label: three
        // labels give "where beaconBarrierLable in (?,?,?)", with ids bound in the same order.
        if (lableKeys.size() <= 0) {
            return false;
        }
        String[] ids = new String[lableKeys.size()];
        StringBuilder wt = new StringBuilder();
        ids[0] = lableKeys.get(0);
        wt.append("?");
        for (int i = 1; i < lableKeys.size(); i++) {
            wt.append(",?");
            ids[i] = lableKeys.get(i);
        }
        boolean isSucceed = BeaconBarrierDBHelper.getInstance(mContext)
                .delete("where beaconBarrierLable in (" + wt.toString() + ")", ids);
        if (!isSucceed) {
            LogC.e("BcBarrierManager", "Delete beacon barrier records failed", false);
        }
        return isSucceed;
    }

    // 供监听与任务类回调的入口
    public static void runPersistBarrier(BcBarrierManager manager, BeaconBarrierEntity entity) {
        // Each of these static methods only forwards its arguments unchanged to the matching
        // instance or static method.
        manager.persistBarrier(entity);
    }

    public static void dispatchUnregisterSuccess(BcBarrierManager manager, boolean isFromCloseSwitch, List lableList,
            Void aVoid) {
        manager.onUnregisterSuccess(isFromCloseSwitch, lableList, aVoid);
    }

    public static void dispatchRegisterSuccess(BcBarrierManager manager, BeaconBarrierEntity beaconBarrier,
            String label, Void aVoid) {
        manager.onRegisterSuccess(beaconBarrier, label, aVoid);
    }

    public static void dispatchUnregisterResult(BcBarrierManager manager, boolean isFromCloseSwitch,
            List lableList) {
        manager.reportUnregisterResult(isFromCloseSwitch, lableList);
    }

    public static void dispatchRegisterFailure(String label, Exception ex) {
        logRegisterFailure(label, ex);
    }

    // queryBeacon的回调函数
    static class MyQueryDicsResponseCallback implements QueryDicsResponseCallback {
        /**
         * Keeps the context given when the query was made; the callbacks below only log or write
         * the preference.
         */
        private Context context;

        public MyQueryDicsResponseCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(Object queryDicsResult, int taskID) {
            LogC.i("BcBarrierManager",
                    "getBeaconDicValue asyncQueryDics onSuccess " + taskID,
                    false);
            // String.valueOf saves a null result as the text "null" and any other object through
            // its toString, overwriting the previous value.
            UserCenterPreferences.getInstance(context)
                    .setValue(BeaconBarrierConstants.BEACON_DIC_KEY, String.valueOf(queryDicsResult));
        }

        @Override
        public void onFail(int taskID) {
            // On failure the previously stored dictionary value is left unchanged.
            LogC.i("BcBarrierManager", "getBeaconDicValue asyncQueryDics onFail " + taskID, false);
        }
    }
}
