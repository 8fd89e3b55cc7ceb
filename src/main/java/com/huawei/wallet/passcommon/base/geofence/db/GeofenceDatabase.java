/*
 * Opens the geofence database file in the app's databases folder once per process and exposes its
 * DBManager. The inner callback creates the geofence and notification tables whenever the database
 * opens and steps through each version number when upgrading. When the file is absent before
 * opening, it asks the location service to remove the geofences tied to the app's trigger intent,
 * and the static listener logs and reports whether that removal succeeded.
 */
package com.huawei.wallet.passcommon.base.geofence.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.LocationServices;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.geofence.GeofenceErrorMessages;
import com.huawei.wallet.passcommon.base.geofence.GeofenceRegister;

public class GeofenceDatabase {
    public static final String DB_NAME = "geofence.db";
    public static final int DB_VERSION = 1;
    public static final String TAG = "GeofenceDatabase";
    public static GeofenceDatabase instance;
    /**
     * Created once in the static initializer and attached to every removal request.
     */
    public static OnCompleteListener<Void> removeAllListener;
    public final DBManager dbManager;

    public class GeofenceDBCallback implements DBManager.DBCallback {
        public Context context;

        public GeofenceDBCallback(Context context) {
            this.context = context;
        }

        @Override
        public boolean onUpgrade(DBManager manager, SQLiteDatabase database, int oldVersion, int newVersion) {
            // A stored version of 0 or less is treated as 1, so stepping starts at version 2: old
            // 1 and new 3 migrate through 2 and then 3.
            if (oldVersion <= 0) {
                oldVersion = 1;
            }
            int version = oldVersion + 1;
            while (version <= newVersion) {
                GeofenceDatabase.migrate(GeofenceDatabase.this, manager, database, version);
                version++;
            }
            return true;
        }

        @Override
        public void onCreate(DBManager manager, SQLiteDatabase database) {
            // Both tables live in this one database file, so both are created here.
            manager.createTable(GeofenceDBHelper.createTableSql());
            manager.createTable(NotificationDBHelper.createTableSql());
        }

        @Override
        public void onDbNotExist() {
            // Runs from DBManager's constructor before the file is opened; the request is
            // asynchronous, and its outcome only reaches removeAllListener.
            LocationServices.getGeofenceService(this.context).deleteGeofenceList(GeofenceRegister.getInstance(this.context).createTriggerIntent()).addOnCompleteListener(GeofenceDatabase.getRemoveAllListener());
        }
    }

    static {
        removeAllListener = new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    LogC.infoWithFlag(GeofenceDatabase.TAG, "Geofence initialize remove all success", false);
                    BaseHianalyticsUtil.reportLogImmediately("WalletKitApp_071004", "GeofenceDatabase : Geofence initialize remove all success");
                    return;
                }
                // Failure details come from the task's exception, turned into a message by
                // GeofenceErrorMessages.
                String errorMessage = GeofenceErrorMessages.getErrorMessage(task.getException());
                LogC.errorWithFlagRaw(GeofenceDatabase.TAG, errorMessage, false);
                BaseHianalyticsUtil.reportLogImmediately("WalletKitApp_071004001", "GeofenceDatabase : " + "Geofence initialize remove all fail: " + errorMessage);
            }
        };
    }

    public static OnCompleteListener getRemoveAllListener() {
        return removeAllListener;
    }

    public static void migrate(GeofenceDatabase geofenceDatabase, DBManager manager, SQLiteDatabase database, int version) {
        geofenceDatabase.onUpgradeVersion(manager, database, version);
    }

    public GeofenceDatabase(Context context) {
        String dbPath = getDatabasePath(context);
        String dbName = "geofence.db";
        // The name and version equal DB_NAME and DB_VERSION; DBManager.create finishes table setup
        // before returning.
        this.dbManager = DBManager.create(dbPath, dbName, 1, new GeofenceDBCallback(context));
    }

    public final String getDatabasePath(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getApplicationInfo().dataDir);
        // Produces the app's dataDir followed by "/databases/", a folder DBManager creates if it
        // is missing.
        stringBuilder.append("/databases/");
        return stringBuilder.toString();
    }

    /**
     * The first context passed builds the only instance; later calls ignore their argument.
     */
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

    public DBManager getDbManager() {
        return this.dbManager;
    }

    public final void onUpgradeVersion(DBManager manager, SQLiteDatabase database, int version) {
    }
}
