/*
 * Keeps the device's registered geofences in step with the locations listed on stored overseas
 * loyalty, gift and coupon passes. A single instance wraps the location library's geofence
 * service. Each fence gets a random id that is both the service's unique id and the requestId of a
 * GeofenceEntity row, so the local table can later name fences to delete. Adding and removing are
 * asynchronous: table rows for removed fences are deleted at once, while rows for added fences are
 * saved only when the service reports success. addGeofence, removeGeofence and initializeGeofence
 * do nothing unless the allowGeofencingNotice preference is true; the other entry points skip that
 * check.
 */
package com.huawei.wallet.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.Geofence;
import com.huawei.hms.location.GeofenceRequest;
import com.huawei.hms.location.GeofenceService;
import com.huawei.hms.location.LocationServices;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.logic.PassDataQueryManager;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.LocationInfo;
import com.huawei.wallet.base.pass.storage.db.MainSubTableInfo;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.geofence.db.GeofenceDBHelper;
import com.huawei.wallet.geofence.db.NotificationDBHelper;
import com.huawei.wallet.geofence.entity.GeofenceEntity;
import com.huawei.wallet.geofence.notification.GeofenceNotification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import unnamed.GeofenceRestoreCallback;

public class GeofenceRegister {
    /**
     * Process-wide singleton created by the first getInstance call; its context is kept for the
     * life of the process.
     */
    private static GeofenceRegister instance;
    /**
     * Obtained once from the first context; every add and delete goes through it and completes
     * later through a listener.
     */
    private GeofenceService geofenceService;
    protected Context mContext = null;

    /**
     * Run by GeofenceRemoveCompleteListener only after a successful delete, so a caller waiting on
     * it never hears about failures.
     */
    public interface GeofenceCompleteCallback {
        void onComplete();
    }

    /**
     * Saves the entities for newly created fences once the service confirms them, so the table
     * lists only fences the service accepted. The list must line up with the geofences sent in the
     * same request.
     */
    static class GeofenceAddCompleteListener implements OnCompleteListener {
        private Context context = null;
        private List<GeofenceEntity> entities = null;
        private String tag = null;

        public GeofenceAddCompleteListener(Context context2, List<GeofenceEntity> entities2, String tag2) {
            this.context = context2;
            this.entities = entities2;
            this.tag = tag2;
        }

        @Override
        public void onComplete(Task task) {
            // On failure nothing is saved, so those fences are absent from the table and later
            // deletes by id cannot name them.
            if (task.isSuccessful()) {
                List<GeofenceEntity> list = this.entities;
                if (list != null && list.size() > 0) {
                    GeofenceDBHelper.getInstance(this.context).saveAll(this.entities);
                    LogC.i(GeofenceRegister.class.getSimpleName(), "Geofence add success: " + this.entities.size(), false);
                    String str = this.tag;
                    List<GeofenceEntity> list2 = this.entities;
                    GeofenceRegister.reportGeofenceLog(str, "Geofence add success: " + Arrays.toString(list2.toArray(new GeofenceEntity[list2.size()])));
                    return;
                }
                return;
            }
            String errorString = GeofenceErrorMessages.getErrorString(task.getException());
            LogC.e(GeofenceRegister.class.getSimpleName(), errorString, false);
            // Failures go to the same report tag with 001 appended, e.g. WalletKitApp_071001
            // becomes WalletKitApp_071001001.
            GeofenceRegister.reportGeofenceLog(this.tag + "001", "Geofence add fail: " + errorString);
        }
    }

    /**
     * Reports a finished delete; the entities are used only for logging, since callers remove the
     * table rows before asking the service.
     */
    static class GeofenceRemoveCompleteListener implements OnCompleteListener {
        private GeofenceCompleteCallback callback = null;
        private List<GeofenceEntity> entities = null;
        private String tag = null;

        public GeofenceRemoveCompleteListener(List<GeofenceEntity> entities, String tag, GeofenceCompleteCallback geofenceCompleteCallback) {
            this.entities = entities;
            this.tag = tag;
            this.callback = geofenceCompleteCallback;
        }

        @Override
        public void onComplete(Task task) {
            if (task.isSuccessful()) {
                List<GeofenceEntity> list = this.entities;
                if (list != null && list.size() > 0) {
                    LogC.i(GeofenceRegister.class.getSimpleName(), "Geofence remove success: " + this.entities.size(), false);
                    String str = this.tag;
                    List<GeofenceEntity> list2 = this.entities;
                    GeofenceRegister.reportGeofenceLog(str, "Geofence remove success: " + Arrays.toString(list2.toArray(new GeofenceEntity[list2.size()])));
                }
                // Reached even when the entity list is null or empty, so a bulk delete with an
                // empty table still triggers the follow-up callback.
                GeofenceCompleteCallback geofenceCompleteCallback = this.callback;
                if (geofenceCompleteCallback != null) {
                    geofenceCompleteCallback.onComplete();
                }
                return;
            }
            // The callback is skipped on this path, so any follow-up chained to a delete does not
            // run when the service rejects it.
            String errorString = GeofenceErrorMessages.getErrorString(task.getException());
            LogC.e(GeofenceRegister.class.getSimpleName(), errorString, false);
            GeofenceRegister.reportGeofenceLog(this.tag + "001", "Geofence remove fail: " + errorString);
        }
    }

    private GeofenceRegister(Context context) {
        this.mContext = context;
        this.geofenceService = LocationServices.getGeofenceService(context);
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static synchronized GeofenceRegister getInstance(Context context) {
        GeofenceRegister geofenceRegister;
        synchronized (GeofenceRegister.class) {
            if (instance == null) {
                instance = new GeofenceRegister(context);
            }
            geofenceRegister = instance;
        }
        return geofenceRegister;
    }

    /**
     * Re-registers the fences for one pass: checks the notice preference and the pass group,
     * gathers the pass's existing fences from the table, builds new fences from its location list,
     * then hands both to registerGeofences. Returns false on any rejection, including an unlisted
     * group, missing table data or a coordinate that fails to parse; true means the create request
     * was sent, not that it succeeded.
     */
    public boolean addGeofence(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            LogC.e(GeofenceRegister.class.getSimpleName(), "addGeofence failed, passDBInfo is null", false);
            return false;
        } else if (!UserCenterPreferences.getInstance(this.mContext).getValue("allowGeofencingNotice", false)) {
            LogC.e(GeofenceRegister.class.getSimpleName(), "allowGeofencingNotice is false", false);
            return false;
        } else {
            MainSubTableInfo mainSubTableInfoData = PassOperateManager.getInstance(this.mContext).getMainSubTableInfoData(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
            if (mainSubTableInfoData != null && mainSubTableInfoData.getmPassDBInfo() != null && mainSubTableInfoData.getmPassTableExpandDBInfo() != null) {
                // Only the three overseas groups get fences; any other group returns false before
                // the geofence table is read.
                if (!"card_loyalty_oversea".equalsIgnoreCase(mainSubTableInfoData.getmPassTableExpandDBInfo().getPassTypeGroup())) {
                    if (!"card_gift_oversea".equalsIgnoreCase(mainSubTableInfoData.getmPassTableExpandDBInfo().getPassTypeGroup())) {
                        if (!"coupon_offers_oversea".equalsIgnoreCase(mainSubTableInfoData.getmPassTableExpandDBInfo().getPassTypeGroup())) {
                            return false;
                        }
                    }
                }
                // arrayList and arrayList2 hold the pass's old fence ids and entities; arrayList3
                // and arrayList4 receive the new entities and geofences, filled index by index in
                // step.
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                List<GeofenceEntity> findAll = GeofenceDBHelper.getInstance(this.mContext).findAll("where passTypeIdentifier = ? and organizationPassId = ?", null, new String[]{passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()});
                if (findAll != null) {
                    for (GeofenceEntity next : findAll) {
                        arrayList2.add(next);
                        arrayList.add(next.getRequestId());
                    }
                }
                PassDataInfo passDataInfo = PassUtil.jsonToObject(mainSubTableInfoData.getmPassDBInfo().getPassData(), PassDataInfo.class);
                float geofenceRadius = getGeofenceRadius();
                if (!(passDataInfo == null || passDataInfo.getFields() == null || passDataInfo.getFields().getLocationList() == null)) {
                    try {
                        // Double.valueOf throws NumberFormatException, a subclass of
                        // IllegalArgumentException, so a non-numeric coordinate lands in this
                        // catch; the return happens before any old fence is deleted.
                        collectGeofences(arrayList3, arrayList4, passDataInfo, geofenceRadius);
                    } catch (IllegalArgumentException unused) {
                        LogC.e(GeofenceRegister.class.getSimpleName(), "Location parse error", false);
                        return false;
                    }
                }
                // When the location list is missing the new lists stay empty, so registerGeofences
                // still deletes the old fences and then returns false.
                return registerGeofences(passDBInfo, arrayList, arrayList2, arrayList3, arrayList4);
            }
            return false;
        }
    }

    /**
     * list and list2 are the pass's old fence ids and entities; list3 and list4 are the new
     * entities and geofences at matching indexes.
     */
    private boolean registerGeofences(PassDBInfo passDBInfo, List<String> list, List<GeofenceEntity> list2, List<GeofenceEntity> list3, List<Geofence> list4) {
        List<Geofence> list5;
        // Rows in both the geofence and notification tables go before the service confirms, so
        // local state is cleared even if the remote delete later fails.
        if (list.size() > 0) {
            GeofenceDBHelper.getInstance(this.mContext).delete("where passTypeIdentifier = ? and organizationPassId = ?", new String[]{passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()});
            NotificationDBHelper.getInstance(this.mContext).delete("where passTypeIdentifier = ? and organizationPassId = ?", new String[]{passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()});
            this.geofenceService.deleteGeofenceList(list).addOnCompleteListener(new GeofenceRemoveCompleteListener(list2, "WalletKitApp_071002", null));
        }
        // This check comes after the delete, so a pass whose locations are all blank or out of
        // range loses its old fences and gets none.
        if (list4.size() <= 0) {
            LogC.i(GeofenceRegister.class.getSimpleName(), "Geofence add geofenceList is empty", false);
            return false;
        }
        // At most 100 fences go in one request; with 130 collected, list5 holds indexes 0 to 99
        // and the other 30 are not registered.
        if (list4.size() > 100) {
            list5 = list4.subList(0, 100);
        } else {
            list5 = list4;
        }
        try {
            GeofenceRequest.Builder builder = new GeofenceRequest.Builder();
            builder.createGeofenceList(list5);
            builder.setInitConversions(0);
            // The entity sublist has the same length as list5, and since collectGeofences adds to
            // both lists together, entity i carries the id of geofence i.
            this.geofenceService.createGeofenceList(builder.build(), getGeofencePendingIntent()).addOnCompleteListener(new GeofenceAddCompleteListener(this.mContext, list3.subList(0, list5.size()), "WalletKitApp_071001"));
            return true;
        } catch (IllegalArgumentException unused) {
            LogC.e(GeofenceRegister.class.getSimpleName(), "Geofence add error", false);
            return false;
        }
    }

    /**
     * removeAllGeofence and initializeGeofence delete by this intent, so it must stay equal to the
     * one used when creating fences for those deletes to reach them.
     */
    public PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent();
        intent.setClassName(this.mContext, "com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentCodePushReceiver");
        intent.setAction("com.huawei.wallet.geofence.action.TRIGGER");
        return PendingIntent.getBroadcast(this.mContext, 10000, intent, 134217728);
    }

    /**
     * str and str2 are the pass type identifier and organization pass id, matched against the
     * stored rows.
     */
    public boolean removeGeofence(String str, String str2) {
        if (!UserCenterPreferences.getInstance(this.mContext).getValue("allowGeofencingNotice", false)) {
            LogC.e(GeofenceRegister.class.getSimpleName(), "allowGeofencingNotice is false", false);
            return false;
        }
        // The pass's notification is removed before the table lookup, so it goes even when the
        // method then returns false for a pass with no stored fences.
        GeofenceNotification.getInstance(this.mContext).removeGeofenceNotification(str, str2);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        List<GeofenceEntity> findAll = GeofenceDBHelper.getInstance(this.mContext).findAll("where passTypeIdentifier = ? and organizationPassId = ?", null, new String[]{str, str2});
        if (findAll != null) {
            for (GeofenceEntity next : findAll) {
                arrayList2.add(next);
                arrayList.add(next.getRequestId());
            }
        }
        if (arrayList.size() <= 0) {
            return false;
        }
        GeofenceDBHelper.getInstance(this.mContext).delete("where passTypeIdentifier = ? and organizationPassId = ?", new String[]{str, str2});
        NotificationDBHelper.getInstance(this.mContext).delete("where passTypeIdentifier = ? and organizationPassId = ?", new String[]{str, str2});
        this.geofenceService.deleteGeofenceList(arrayList).addOnCompleteListener(new GeofenceRemoveCompleteListener(arrayList2, "WalletKitApp_071002", null));
        return true;
    }

    /**
     * Clears every stored row, asks the service to delete every fence tied to the shared pending
     * intent, and hands z to a GeofenceRestoreCallback that runs only once that delete succeeds.
     */
    public boolean initializeGeofence(boolean z) {
        if (!UserCenterPreferences.getInstance(this.mContext).getValue("allowGeofencingNotice", false)) {
            LogC.e(GeofenceRegister.class.getSimpleName(), "allowGeofencingNotice is false", false);
            return false;
        }
        LogC.i(GeofenceRegister.class.getSimpleName(), "Geofence initialize begin", false);
        // The rows are read before the table is cleared so the remove listener can still log them.
        List<GeofenceEntity> findAll = GeofenceDBHelper.getInstance(this.mContext).findAll(null, null, null);
        GeofenceDBHelper.getInstance(this.mContext).delete(null, null);
        this.geofenceService.deleteGeofenceList(getGeofencePendingIntent()).addOnCompleteListener(new GeofenceRemoveCompleteListener(findAll, "WalletKitApp_071004", new GeofenceRestoreCallback(this, z)));
        return true;
    }

    /**
     * When z is true the notification table is emptied first; fences are then rebuilt from current
     * passes through the singleton, which is this same object.
     */
    public void clearAndAddGeofences(boolean z) {
        if (z) {
            NotificationDBHelper.getInstance(this.mContext).delete(null, null);
            LogC.i(GeofenceRegister.class.getSimpleName(), "Geofence notification clear", false);
        }
        getInstance(this.mContext).addAllGeofence();
    }

    /**
     * Same bulk delete as initializeGeofence but without the preference check; the caller's
     * callback may be null and runs only if the service reports success.
     */
    public boolean removeAllGeofence(GeofenceCompleteCallback geofenceCompleteCallback) {
        LogC.i(GeofenceRegister.class.getSimpleName(), "Geofence remove all begin", false);
        List<GeofenceEntity> findAll = GeofenceDBHelper.getInstance(this.mContext).findAll(null, null, null);
        GeofenceDBHelper.getInstance(this.mContext).delete(null, null);
        this.geofenceService.deleteGeofenceList(getGeofencePendingIntent()).addOnCompleteListener(new GeofenceRemoveCompleteListener(findAll, "WalletKitApp_071004", geofenceCompleteCallback));
        return true;
    }

    /**
     * Rebuilds fences from every pass in the three overseas groups that is ACTIVE, unexpired and
     * has a location list. It deletes no existing table rows or registered fences.
     */
    public boolean addAllGeofence() {
        LogC.i(GeofenceRegister.class.getSimpleName(), "Geofence add all begin", false);
        List arrayList = new ArrayList();
        PassDataQueryManager passDataQueryManager = new PassDataQueryManager(this.mContext);
        arrayList.addAll(passDataQueryManager.queryPassData("card_loyalty_oversea"));
        arrayList.addAll(passDataQueryManager.queryPassData("card_gift_oversea"));
        arrayList.addAll(passDataQueryManager.queryPassData("coupon_offers_oversea"));
        if (arrayList.size() > 0) {
            GeofenceDBHelper.getInstance(this.mContext).findFirst(null, null, null);
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            float geofenceRadius = getGeofenceRadius();
            // One malformed coordinate in any pass throws out of the loop, so nothing is
            // registered for any pass in that run.
            try {
                for (IPassData passData : (List<IPassData>) arrayList) {
                    PassDataInfo passDataInfo = PassUtil.jsonToObject(passData.getPassData(), PassDataInfo.class);
                    if (passDataInfo != null && passDataInfo.getFields() != null && passDataInfo.getFields().getStatus() != null && "ACTIVE".equalsIgnoreCase(passDataInfo.getFields().getStatus().getState()) && !PassUtil.isPassExpired(passDataInfo.getFields().getStatus().getExpireTime()) && passDataInfo.getFields().getLocationList() != null) {
                        collectGeofences(arrayList2, arrayList3, passDataInfo, geofenceRadius);
                    }
                }
                if (arrayList3.size() > 0) {
                    // Capped at 100 like registerGeofences, and the entity sublist below is cut to
                    // the same length to keep indexes paired.
                    List subList = arrayList3.size() > 100 ? arrayList3.subList(0, 100) : arrayList3;
                    GeofenceRequest.Builder builder = new GeofenceRequest.Builder();
                    builder.createGeofenceList(subList);
                    builder.setInitConversions(1);
                    this.geofenceService.createGeofenceList(builder.build(), getGeofencePendingIntent()).addOnCompleteListener(new GeofenceAddCompleteListener(this.mContext, arrayList2.subList(0, subList.size()), "WalletKitApp_071003"));
                    return true;
                }
                LogC.i(GeofenceRegister.class.getSimpleName(), "Geofence add all geofenceList is empty", false);
            } catch (IllegalArgumentException unused) {
                LogC.e(GeofenceRegister.class.getSimpleName(), "Geofence add all error", false);
            }
        }
        return false;
    }

    /**
     * Reads one item from the WalletKit dictionary and returns its raw string.
     */
    private String queryDicsItem(String str) {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("WalletKit");
        defaultQueryDicsRequest.setItemName(str);
        return PortDicsManager.getInstance(this.mContext).syncQueryDics(defaultQueryDicsRequest);
    }

    /**
     * Appends one entity to list and one geofence to list2 for each location with both coordinates
     * set and in range, so the two lists grow together. Blank coordinates are skipped silently and
     * out-of-range ones with a log, e.g. latitude 95.0 fails the first check and adds nothing.
     */
    private void collectGeofences(List<GeofenceEntity> list, List<Geofence> list2, PassDataInfo passDataInfo, float f) {
        for (LocationInfo locationInfo : passDataInfo.getFields().getLocationList()) {
            if (!TextUtils.isEmpty(locationInfo.getLatitude()) && !TextUtils.isEmpty(locationInfo.getLongitude())) {
                double doubleValue = Double.valueOf(locationInfo.getLatitude()).doubleValue();
                double doubleValue2 = Double.valueOf(locationInfo.getLongitude()).doubleValue();
                if (doubleValue > 90.0d || doubleValue < -90.0d) {
                    LogC.e(GeofenceRegister.class.getSimpleName(), "Geofence latitude range error", false);
                } else if (doubleValue2 > 180.0d || doubleValue2 < -180.0d) {
                    LogC.e(GeofenceRegister.class.getSimpleName(), "Geofence longitude range error", false);
                } else {
                    GeofenceEntity geofenceEntity = new GeofenceEntity();
                    // The random id links the service's fence to its table row; every registration
                    // makes a new one, so a re-registered location gets a different id.
                    String uuid = UUID.randomUUID().toString();
                    geofenceEntity.setRequestId(uuid);
                    geofenceEntity.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
                    geofenceEntity.setOrganizationPassId(passDataInfo.getOrganizationPassId());
                    geofenceEntity.setSerialNumber(passDataInfo.getSerialNumber());
                    list.add(geofenceEntity);
                    list2.add(new Geofence.Builder().setUniqueId(uuid).setRoundArea(doubleValue, doubleValue2, f).setValidContinueTime(-1L).setConversions(1).build());
                }
            }
        }
    }

    /**
     * The radius comes from the dictionary item geofence_radius; a value that does not parse as a
     * float, e.g. abc, falls back to 200.
     */
    private float getGeofenceRadius() {
        float f;
        String queryDicsItem = queryDicsItem("geofence_radius");
        try {
            f = Float.parseFloat(queryDicsItem);
        } catch (NumberFormatException unused) {
            LogC.e(GeofenceRegister.class.getSimpleName(), "Geofence radius parse error", false);
            f = 200.0f;
        }
        return f;
    }

    /**
     * Prefixes the class name to the text and sends it under the given event tag to the analytics
     * reporter.
     */
    private static void reportGeofenceLog(String str, String str2) {
        BaseHianalyticsUtil.reportLog(str, "GeofenceRegister : " + str2);
    }

    // Static entry point to the private clearAndAddGeofences for callers outside this class.
    public static void callClearAndAddGeofences(GeofenceRegister register, boolean z) {
        register.clearAndAddGeofences(z);
    }
}
