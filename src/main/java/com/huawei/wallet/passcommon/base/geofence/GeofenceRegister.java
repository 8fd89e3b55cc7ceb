/*
 * Keeps HMS location geofences for overseas loyalty, gift and coupon passes in step with a local
 * geofence table. Each valid pass location becomes a GeofenceEntity row and a Geofence that share
 * one fresh UUID request id, which links service registrations to table rows. Additions go through
 * createGeofenceList with one shared trigger PendingIntent, and rows are saved only when the add
 * task succeeds; removals delete rows first and then ask the service. initialize wipes everything
 * and, once the service delete succeeds, re-adds every active, unexpired pass. addGeofence,
 * removeGeofence and initialize do nothing unless the allowGeofencingNotice preference is true.
 */
package com.huawei.wallet.passcommon.base.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.Geofence;
import com.huawei.hms.location.GeofenceRequest;
import com.huawei.hms.location.GeofenceService;
import com.huawei.hms.location.LocationServices;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.geofence.db.GeofenceDBHelper;
import com.huawei.wallet.passcommon.base.geofence.db.NotificationDBHelper;
import com.huawei.wallet.passcommon.base.geofence.entity.GeofenceEntity;
import com.huawei.wallet.passcommon.base.geofence.notification.GeofenceNotification;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.LocationInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GeofenceRegister {
    public static final String LOG_TAG = "GeofenceRegister";
    
    /**
     * Lazily created singleton, set only inside the synchronized getInstance.
     */
    public static GeofenceRegister instance;

    public Context context;
    
    public GeofenceService geofenceService;
    
    public GeofenceRegister(Context context) {
        this.context = context;
        geofenceService = LocationServices.getGeofenceService(context);
    }
    
    /**
     * Synchronized so concurrent first calls build one instance; it keeps the application context,
     * so passing an Activity does not tie the singleton to that Activity.
     */
    public static synchronized GeofenceRegister getInstance(Context cxt) {
        if (instance == null) {
            instance = new GeofenceRegister(cxt.getApplicationContext());
        }
        return instance;
    }
    
    /**
     * Replaces the geofences of one pass: old rows and registrations are removed, then the pass's
     * current locations are submitted. A true result means an add request was sent, not that the
     * service accepted it; that outcome arrives later in GeofenceAddCompleteListener.
     */
    public boolean addGeofence(PassDBInfo passDBInfo) {
        if (passDBInfo == null
            || TextUtils.isEmpty(passDBInfo.getOrganizationPassId())
            || TextUtils.isEmpty(passDBInfo.getPassTypeIdentifier())) {
            LogC.e(LOG_TAG, "addGeofence failed, passDBInfo is null", false);
            return false;
        }
        if (!UserCenterPreferences.getInstance(context).getBoolean("allowGeofencingNotice", false)) {
            LogC.e(LOG_TAG, "allowGeofencingNotice is false", false);
            return false;
        }
        PassOperateManager passOperator = PassOperateManager.getInstance(context);
        MainSubTableInfo mainSubTableInfo = passOperator.getMainSubTableInfo(
            passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
        // Without the sub row the pass type group cannot be checked, so the pass is skipped with
        // no change.
        if (mainSubTableInfo == null || mainSubTableInfo.getMainInfo() == null || mainSubTableInfo.getSubInfo() == null) {
            return false;
        }
        // Only these three groups get geofences; any other pass returns false and its existing
        // rows are left untouched.
        if ("card_loyalty_oversea".equalsIgnoreCase(mainSubTableInfo.getSubInfo().getPassTypeGroup())
            || "card_gift_oversea".equalsIgnoreCase(mainSubTableInfo.getSubInfo().getPassTypeGroup())
            || "coupon_offers_oversea".equalsIgnoreCase(mainSubTableInfo.getSubInfo().getPassTypeGroup())) {
            List<String> removeList = new ArrayList<String>();
            List<GeofenceEntity> removeGeofenceList = new ArrayList<GeofenceEntity>();
            List<GeofenceEntity> addGeofenceList = new ArrayList<GeofenceEntity>();
            List<Geofence> addList = new ArrayList<Geofence>();
            // Existing rows are gathered so replaceGeofences can drop both their table rows and
            // their service registrations before the new set is added.
            List<GeofenceEntity> geofenceList = GeofenceDBHelper.getInstance(context).findAll(
                "where passTypeIdentifier = ? and organizationPassId = ?", null,
                new String[]{passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()});
            if (geofenceList != null) {
                for (GeofenceEntity entity : geofenceList) {
                    removeList.add(entity.getRequestId());
                    removeGeofenceList.add(entity);
                }
            }
            PassDataInfo passData = PassUtil.jsonToObject(mainSubTableInfo.getMainInfo().getPassData(),
                PassDataInfo.class);
            float radius = getGeofenceRadius();
            try {
                if (passData != null && passData.getFields() != null
                    && passData.getFields().getLocationList() != null) {
                    buildGeofences(addGeofenceList, addList, passData, radius);
                }
            } catch (IllegalArgumentException e) {
                LogC.e(LOG_TAG, "Location parse error", false);
                return false;
            }
            return replaceGeofences(passDBInfo, removeList, removeGeofenceList, addGeofenceList, addList);
        }
        return false;
    }
    
    /**
     * Rebuilds registrations for every stored pass in the three overseas groups. Unlike
     * addGeofence it neither reads the preference nor removes anything first, which is why
     * initialize clears everything before calling it.
     */
    public boolean addAllGeofences() {
        LogC.i(LOG_TAG, "Geofence add all begin", false);
        List<IPassData> passInfoList = new ArrayList<IPassData>();
        PassDataQueryManager passDataQueryManager = new PassDataQueryManager(context);
        passInfoList.addAll(passDataQueryManager.queryPassData("card_loyalty_oversea"));
        passInfoList.addAll(passDataQueryManager.queryPassData("card_gift_oversea"));
        passInfoList.addAll(passDataQueryManager.queryPassData("coupon_offers_oversea"));
        if (passInfoList.size() > 0) {
            GeofenceDBHelper.getInstance(context).findFirst(null, null, null);
            ArrayList<GeofenceEntity> geofenceList = new ArrayList<GeofenceEntity>();
            List<Geofence> list = new ArrayList<Geofence>();
            float geofenceRadius = getGeofenceRadius();
            try {
                for (IPassData passInfo : passInfoList) {
                    PassDataInfo passDataInfo = PassUtil.jsonToObject(passInfo.getPassData(), PassDataInfo.class);
                    // Only passes whose state is ACTIVE (case ignored) and that PassUtil does not
                    // judge expired are turned into geofences.
                    if (passDataInfo != null && passDataInfo.getFields() != null && passDataInfo.getFields().getStatus() != null
                        && passDataInfo.getFields().getLocationList() != null && "ACTIVE".equalsIgnoreCase(passDataInfo.getFields().getStatus().getState())
                        && !PassUtil.isPassExpired(passDataInfo.getFields().getStatus().getExpireTime(), passDataInfo.getPassStyleIdentifier(), context)) {
                        buildGeofences(geofenceList, list, passDataInfo, geofenceRadius);
                    }
                }
                if (list.size() > 0) {
                    // a single request takes at most 100 geofences
                    List<Geofence> addList = list;
                    // Locations beyond the first 100 are dropped: with 130 valid locations, 100
                    // are submitted and the other 30 are neither registered nor saved.
                    if (list.size() > 100) {
                        addList = list.subList(0, 100);
                    }
                    GeofenceRequest.Builder builder = new GeofenceRequest.Builder();
                    builder.createGeofenceList(addList);
                    // This full rebuild passes 1 here, while replaceGeofences passes 0 for a
                    // single pass.
                    builder.setInitConversions(1);
                    Task<Void> task = geofenceService.createGeofenceList(builder.build(), createTriggerIntent());
                    // buildGeofences appends one entity and one geofence per location in the same
                    // order, so the first addList.size() entities are exactly the submitted
                    // geofences and only those get saved.
                    task.addOnCompleteListener(new GeofenceAddCompleteListener(context, geofenceList.subList(0, addList.size()), "WalletKitApp_071003"));
                } else {
                    LogC.i(LOG_TAG, "Geofence add all geofenceList is empty", false);
                    return false;
                }
            } catch (IllegalArgumentException e) {
                LogC.e(LOG_TAG, "Geofence add all error", false);
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Clears all rows and all registrations tied to the trigger intent, then re-adds everything
     * from the callback. Returns true once the delete is sent; if the delete task fails the
     * callback never runs, so nothing is re-added although the rows are already gone.
     */
    public boolean initialize(boolean clearNotification) {
        if (!UserCenterPreferences.getInstance(context).getBoolean("allowGeofencingNotice", false)) {
            LogC.e(LOG_TAG, "allowGeofencingNotice is false", false);
            return false;
        }
        LogC.i(LOG_TAG, "Geofence initialize begin", false);
        List<GeofenceEntity> removeList = GeofenceDBHelper.getInstance(context).findAll(null, null, null);
        // Rows are deleted before the service answers, so the table is empty even if the service
        // delete later fails.
        GeofenceDBHelper.getInstance(context).delete(null, null);
        Task<Void> task = geofenceService.deleteGeofenceList(createTriggerIntent());
        task.addOnCompleteListener(new GeofenceRemoveCompleteListener(removeList, "WalletKitApp_071004", new GeofenceCompleteCallback() {
            @Override
            public void onComplete() {
                // Runs only after the service delete succeeds, so the new registrations are not
                // sent until the delete has finished.
                restoreGeofences(clearNotification);
            }
        }));
        return true;
    }
    
    /**
     * When asked, the notification table is emptied before re-adding.
     */
    public final void restoreGeofences(boolean clearNotification) {
        if (clearNotification) {
            NotificationDBHelper.getInstance(context).delete(null, null);
            LogC.i(LOG_TAG, "Geofence notification clear", false);
        }
        GeofenceRegister.getInstance(context).addAllGeofences();
    }
    
    /**
     * Always returns true; the result of the service delete arrives only in the listener, and
     * callback runs only on success.
     */
    public boolean removeAllGeofences(GeofenceCompleteCallback callback) {
        LogC.i(LOG_TAG, "Geofence remove all begin", false);
        List<GeofenceEntity> entities = GeofenceDBHelper.getInstance(context).findAll(null, null, null);
        GeofenceDBHelper.getInstance(context).delete(null, null);
        // A PendingIntent equal to the one used for registration removes every geofence registered
        // with it, whatever its request id.
        Task<Void> task = geofenceService.deleteGeofenceList(createTriggerIntent());
        task.addOnCompleteListener(new GeofenceRemoveCompleteListener(entities, "WalletKitApp_071004", callback));
        return true;
    }
    
    /**
     * Removes one pass's geofences by request id. The shown notification is cancelled even when no
     * rows exist; true is returned only if there were rows to remove.
     */
    public boolean removeGeofence(String passTypeIdentifier, String organizationPassId) {
        if (TextUtils.isEmpty(passTypeIdentifier)
            || TextUtils.isEmpty(organizationPassId)) {
            LogC.e(LOG_TAG, "removeGeofence passType or passId is null", false);
            return false;
        }
        if (!UserCenterPreferences.getInstance(context).getBoolean("allowGeofencingNotice", false)) {
            LogC.e(LOG_TAG, "allowGeofencingNotice is false", false);
            return false;
        }
        GeofenceNotification.getInstance(context).cancelNotification(passTypeIdentifier, organizationPassId);
        List<String> removeList = new ArrayList<String>();
        List<GeofenceEntity> removeGeofenceList = new ArrayList<GeofenceEntity>();
        List<GeofenceEntity> geofenceList = GeofenceDBHelper.getInstance(context).findAll(
            "where passTypeIdentifier = ? and organizationPassId = ?", null,
            new String[]{passTypeIdentifier, organizationPassId});
        if (geofenceList != null) {
            for (GeofenceEntity entity : geofenceList) {
                removeList.add(entity.getRequestId());
                removeGeofenceList.add(entity);
            }
        }
        // With no stored rows there is nothing to ask the service for, so both tables and the
        // service are left alone.
        if (removeList.size() > 0) {
            GeofenceDBHelper.getInstance(context).delete(
                "where passTypeIdentifier = ? and organizationPassId = ?",
                new String[]{passTypeIdentifier, organizationPassId});
            NotificationDBHelper.getInstance(context).delete(
                "where passTypeIdentifier = ? and organizationPassId = ?",
                new String[]{passTypeIdentifier, organizationPassId});
            Task<Void> task = geofenceService.deleteGeofenceList(removeList);
            task.addOnCompleteListener(new GeofenceRemoveCompleteListener(removeGeofenceList, "WalletKitApp_071002", null));
            return true;
        }
        return false;
    }
    
    /**
     * Expects addGeofenceList and addList built together by buildGeofences so that index i of one
     * matches index i of the other. New request ids are fresh UUIDs, so they never equal the ids
     * being removed.
     */
    public final boolean replaceGeofences(PassDBInfo passDBInfo,
        List<String> removeList,
        List<GeofenceEntity> removeGeofenceList,
        List<GeofenceEntity> addGeofenceList,
        List<Geofence> addList) {
        // Old rows and their notification records are deleted before the service confirms removal;
        // the listener only reports the result.
        if (removeList.size() > 0) {
            GeofenceDBHelper.getInstance(context).delete(
                "where passTypeIdentifier = ? and organizationPassId = ?",
                new String[]{passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()});
            NotificationDBHelper.getInstance(context).delete(
                "where passTypeIdentifier = ? and organizationPassId = ?",
                new String[]{passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId()});
            Task<Void> task = geofenceService.deleteGeofenceList(removeList);
            task.addOnCompleteListener(new GeofenceRemoveCompleteListener(removeGeofenceList, "WalletKitApp_071002", null));
        }
        if (addList.size() > 0) {
            // a single request takes at most 100 geofences
            List<Geofence> geofenceList = addList;
            // Same cap as addAllGeofences: only the first 100 locations of a pass are registered.
            if (addList.size() > 100) {
                geofenceList = addList.subList(0, 100);
            }
            try {
                GeofenceRequest.Builder builder = new GeofenceRequest.Builder();
                builder.createGeofenceList(geofenceList);
                builder.setInitConversions(0);
                Task<Void> task = geofenceService.createGeofenceList(builder.build(), createTriggerIntent());
                // The entity sublist matches the submitted geofences one to one; the listener
                // saves them to the table only on success.
                task.addOnCompleteListener(new GeofenceAddCompleteListener(context, addGeofenceList.subList(0, geofenceList.size()), "WalletKitApp_071001"));
            } catch (IllegalArgumentException e) {
                LogC.e(LOG_TAG, "Geofence add error", false);
                return false;
            }
            return true;
        } else {
            LogC.i(LOG_TAG, "Geofence add geofenceList is empty", false);
            // A pass with no usable location returns false here even though its old geofences were
            // removed above.
            return false;
        }
    }
    
    /**
     * Appends one entity and one geofence per location, in the same order, to the two caller-owned
     * lists, which callers rely on when they take sublists. Locations with an empty coordinate or
     * one out of range are skipped: a latitude of "91" or a longitude of "-181" adds nothing,
     * while a non-numeric value throws.
     */
    public final void buildGeofences(List<GeofenceEntity> geofenceList,
        List<Geofence> geofenceRequestList,
        PassDataInfo passDataInfo,
        float radius) {
        for (LocationInfo location : passDataInfo.getFields().getLocationList()) {
            if (TextUtils.isEmpty(location.getLatitude())
                || TextUtils.isEmpty(location.getLongitude())) {
                continue;
            }
            // A non-numeric string throws NumberFormatException here, which callers catch as
            // IllegalArgumentException.
            double latitude = Double.valueOf(location.getLatitude());
            double longitude = Double.valueOf(location.getLongitude());
            if (latitude > 90 || latitude < -90) {
                LogC.e(LOG_TAG, "Geofence latitude range error", false);
                continue;
            }
            if (longitude > 180 || longitude < -180) {
                LogC.e(LOG_TAG, "Geofence longitude range error", false);
                continue;
            }
            GeofenceEntity entity = new GeofenceEntity();
            // A random UUID serves as both the table's request id and the service's unique id,
            // which is how removeGeofence later finds the registration.
            String requestId = UUID.randomUUID().toString();
            entity.setRequestId(requestId);
            entity.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
            entity.setOrganizationPassId(passDataInfo.getOrganizationPassId());
            entity.setSerialNumber(passDataInfo.getSerialNumber());
            geofenceList.add(entity);
            
            Geofence geofence = new Geofence.Builder()
                .setUniqueId(requestId)
                .setRoundArea(latitude, longitude, radius)
                .setValidContinueTime(-1L)
                .setConversions(1)
                .build();
            geofenceRequestList.add(geofence);
        }
    }
    
    /**
     * Reads the radius from the server dictionary and keeps 200 when the value is not numeric; for
     * example "150" gives 150.0 and "abc" gives 200.0.
     */
    public final float getGeofenceRadius() {
        String radiusString = queryDicItem("geofence_radius");
        float radius = 200;
        try {
            radius = Float.parseFloat(radiusString);
        } catch (NumberFormatException e) {
            LogC.e(LOG_TAG, "Geofence radius parse error", false);
        }
        return radius;
    }
    
    /**
     * Only the item name varies; the dictionary name is always WalletKit.
     */
    public final String queryDicItem(String itemName) {
        QueryDicsRequset request = new DefaultQueryDicsRequest();
        request.setDicName("WalletKit");
        request.setItemName(itemName);
        return GetDicUtil.getDicDataSync(request.getDicName(), request.getItemName());
    }
    
    /**
     * Each call rebuilds the same explicit broadcast with request code 10000 and
     * FLAG_UPDATE_CURRENT, so every returned PendingIntent equals the earlier ones. That equality
     * lets deleteGeofenceList(createTriggerIntent()) remove all geofences registered through it.
     */
    @HAInstrumented
    public PendingIntent createTriggerIntent() {
        Intent intent = new Intent();
        intent.setClassName(context, "com.huawei.wallet.nfc.bankcard.paymentcode.logic.PaymentCodePushReceiver");
        intent.setAction("com.huawei.wallet.geofence.action.TRIGGER");
        // The instrumentation hooks get the same arguments as the real getBroadcast call, before
        // and after it.
        NotificationInstrumentation.handleIntentByGetBroadcast(context, 10000, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 10000, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationInstrumentation.handlePendingIntentByGetBroadcast(broadcast, context, 10000, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        return broadcast;
    }
    
    /**
     * Saves the submitted entities only when the add task succeeds, so the table holds only
     * geofences the service accepted. On failure nothing is saved and the event id gets the suffix
     * 001.
     */
    public static class GeofenceAddCompleteListener implements OnCompleteListener {
        public String logTag;

        public List<GeofenceEntity> entities;
        
        public Context context;
        
        public GeofenceAddCompleteListener(Context context,
            List<GeofenceEntity> entities,
            String logTag) {
            this.context = context;
            this.entities = entities;
            this.logTag = logTag;
        }
        
        @Override
        public void onComplete(Task task) {
            if (task.isSuccessful()) {
                // A successful add with no entities records nothing.
                if (entities != null && entities.size() > 0) {
                    GeofenceDBHelper.getInstance(context).saveAll(entities);
                    LogC.i(LOG_TAG, "Geofence add success: " + entities.size(), false);
                    report(logTag, "Geofence add success: " + entities.size());
                }
            } else {
                String message = GeofenceErrorMessages.getErrorMessage(task.getException());
                LogC.e(LOG_TAG, message, false);
                report(logTag + "001", "Geofence add fail: " + message);
            }
        }
    }
    
    /**
     * Reports the outcome of a removal; the table rows were already deleted by the caller. The
     * callback runs only on success, and a failure is reported under the logTag with the suffix
     * 001.
     */
    public static class GeofenceRemoveCompleteListener implements OnCompleteListener {
        public List<GeofenceEntity> entities;

        public GeofenceCompleteCallback callback;

        public String logTag;
        
        public GeofenceRemoveCompleteListener(List<GeofenceEntity> entities,
            String logTag,
            GeofenceCompleteCallback callback) {
            this.entities = entities;
            this.logTag = logTag;
            this.callback = callback;
        }
        
        @Override
        public void onComplete(Task task) {
            if (task.isSuccessful()) {
                if (entities != null && entities.size() > 0) {
                    LogC.i(LOG_TAG, "Geofence remove success: " + entities.size(), false);
                    report(logTag, "Geofence remove success: " + entities.size());
                }
                if (callback != null) {
                    callback.onComplete();
                }
            } else {
                String message = GeofenceErrorMessages.getErrorMessage(task.getException());
                LogC.e(LOG_TAG, message, false);
                report(logTag + "001", "Geofence remove fail: " + message);
            }
        }
    }
    
    /**
     * Called from GeofenceRemoveCompleteListener only after the service delete succeeds.
     */
    public static interface GeofenceCompleteCallback {
        void onComplete();
    }
    
    /**
     * Both helpers send the event at once under pointId, with the message prefixed by LOG_TAG.
     */
    public static void report(String pointId, String value) {
        recordEvent(pointId, value);
    }
    
    public static void recordEvent(String pointId, String errReason) {
        BaseHianalyticsUtil.reportLogImmediately(pointId, LOG_TAG + " : " + errReason);
    }
    
}
