/*
 * For each name, migration checks a boolean flag in the pps_de_migration preferences and runs the
 * move only when the flag is unset. It then sets the flag whether or not the move succeeded, so
 * each name gets one attempt. Preferences files and databases use the same flag keys, so a file
 * and a database with the same name share one flag. Both methods catch every Throwable and log
 * only its class name, so callers never see a failure.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.utils.ContextUtils;

/**
 * Moves named preferences files and databases from the application context into the context from
 * ContextUtils.getDeviceProtectedContext, once per name.
 */
public class DEMigrationHandler {
    private static final String TAG = "DEMigrationHandler";
    private static final String MIGRATION_PREFS_NAME = "pps_de_migration";

    /**
     * The source context that files are moved out of.
     */
    private Context appContext;

    public DEMigrationHandler(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void migrateSharedPrefs(String spName) {
        try {
            // Nothing is moved unless ContextUtils.isDeviceProtectedStorageSupported() is true.
            if (!ContextUtils.isDeviceProtectedStorageSupported()) {
                return;
            }

            Context deviceContext = ContextUtils.getDeviceProtectedContext(appContext);
            // The flag file itself lives in the destination context, so flags are readable there
            // after migration.
            SharedPreferences migrationPrefs = deviceContext.getSharedPreferences(MIGRATION_PREFS_NAME,
                    Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = migrationPrefs.edit();

            if (!migrationPrefs.getBoolean(spName, false)) {
                if (!deviceContext.moveSharedPreferencesFrom(appContext, spName)) {
                    AdLogger.w(TAG, "Failed to migrate " + spName);
                }
                // Marked even when the move fails, so a failed migration is not retried on later
                // calls.
                editor.putBoolean(spName, true);
                // apply writes asynchronously, so two calls close together can both see the flag
                // unset.
                editor.apply();
            }
        } catch (Throwable e) {
            AdLogger.w(TAG, "migrateFile ex: " + e.getClass().getSimpleName());
        }
    }

    public void migrateDatabase(String dbName) {
        try {
            // Same gate as for preferences files: nothing is moved unless device-protected storage
            // is supported.
            if (!ContextUtils.isDeviceProtectedStorageSupported()) {
                return;
            }

            Context deviceContext = ContextUtils.getDeviceProtectedContext(appContext);
            SharedPreferences migrationPrefs =
                    deviceContext.getSharedPreferences(MIGRATION_PREFS_NAME, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = migrationPrefs.edit();

            if (!migrationPrefs.getBoolean(dbName, false)) {
                if (!deviceContext.moveDatabaseFrom(appContext, dbName)) {
                    AdLogger.w(TAG, "Failed to migrate " + dbName);
                }
                // Uses the same single-attempt marking as preferences files, so a failed database
                // move is also never retried.
                editor.putBoolean(dbName, true);
                editor.apply();
            }
        } catch (Throwable e) {
            AdLogger.w(TAG, "migrateFile ex: " + e.getClass().getSimpleName());
        }
    }
}
