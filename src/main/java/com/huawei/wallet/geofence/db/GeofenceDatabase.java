/*
 * Owns the single DBManager for geofence.db in the app's databases folder, opened at version 1
 * with a callback that prepares it. When the file does not exist yet, the callback first asks the
 * location service to delete the geofences tied to the register's pending intent, and reports the
 * result to analytics. On opens other than a downgrade, it creates the geofence and notification
 * tables. The table helpers reach the database through getInstance and then getDBManager.
 */
package com.huawei.wallet.geofence.db;

import android.app.PendingIntent;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.GeofenceService;
import com.huawei.hms.location.LocationServices;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.geofence.GeofenceErrorMessages;
import com.huawei.wallet.geofence.GeofenceRegister;

public class GeofenceDatabase {
    private static GeofenceDatabase instance;
    /**
     * A shared static listener: success and failure each log and send one analytics event. The
     * failure text comes from GeofenceErrorMessages.
     */
    private static OnCompleteListener<Void> removeAllListener = new OnCompleteListener<Void>() {
        public void onComplete(Task<Void> task) {
            if (task.isSuccessful()) {
                LogC.i("GeofenceDatabase", "Geofence initialize remove all success", false);
                BaseHianalyticsUtil.reportLog("WalletKitApp_071004", "GeofenceDatabase : " + "Geofence initialize remove all success");
                return;
            }
            String errorString = GeofenceErrorMessages.getErrorString(task.getException());
            LogC.e("GeofenceDatabase", errorString, false);
            BaseHianalyticsUtil.reportLog("WalletKitApp_071004001", "GeofenceDatabase : Geofence initialize remove all fail: " + errorString);
        }
    };
    private final DBManager dbManager;

    class GeofenceDBCallback implements DBManager.DBCallback {
        private Context context;

        public GeofenceDBCallback(Context context) {
            this.context = context;
        }

        /**
         * Runs before the file exists, so the service keeps no geofences that the new, empty table
         * does not list. The delete is asynchronous, and its outcome reaches only
         * removeAllListener.
         */
        public void beforeDBCreate() {
            PendingIntent pendingIntent = GeofenceRegister.getInstance(this.context).getGeofencePendingIntent();
            GeofenceService geofenceService = LocationServices.getGeofenceService(this.context);
            geofenceService.deleteGeofenceList(pendingIntent).addOnCompleteListener(GeofenceDatabase.removeAllListener);
        }

        public void onCreate(DBManager dbManager, SQLiteDatabase sqLiteDatabase) {
            dbManager.createTable(GeofenceDBHelper.getCreateTableSql());
            dbManager.createTable(NotificationDBHelper.getCreateTableSql());
        }

        /**
         * Steps one version at a time from the stored version, treating 0 or below as 1. For
         * example, oldVersion 1 and newVersion 3 call upgradeToVersion with 2 and then 3.
         */
        public void onUpgrade(DBManager dbManager, SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            int upgradeToVersion;
            if (oldVersion <= 0) {
                upgradeToVersion = 1;
            } else {
                upgradeToVersion = oldVersion;
            }
            while (upgradeToVersion + 1 <= newVersion) {
                GeofenceDatabase.this.upgradeToVersion(dbManager, sqLiteDatabase, upgradeToVersion + 1);
                upgradeToVersion++;
            }
        }
    }

    private void upgradeToVersion(DBManager dbManager, SQLiteDatabase sqLiteDatabase, int version) {
    }

    private GeofenceDatabase(Context context) {
        this.dbManager = DBManager.create(getDatabasePath(context), "geofence.db", 1, new GeofenceDBCallback(context));
    }

    public static synchronized GeofenceDatabase getInstance(Context context) {
        GeofenceDatabase geofenceDatabase;
        synchronized (GeofenceDatabase.class) {
            if (instance == null) {
                instance = new GeofenceDatabase(context);
            }
            geofenceDatabase = instance;
        }
        return geofenceDatabase;
    }

    /**
     * Resolves to the app's data directory plus "/databases/", a folder DBManager creates when it
     * is missing.
     */
    private String getDatabasePath(Context context) {
        return context.getApplicationInfo().dataDir + "/databases/";
    }

    public DBManager getDBManager() {
        return this.dbManager;
    }
}
