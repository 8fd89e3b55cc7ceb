package com.huawei.hvi.ability.component.db.manager.upgrade;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

/**
 * The manager of database upgrade listener
 *
 */
public final class UpgradeListenerMgr {

    private static final String TAG = "DBCM_UpgradeListenerMgr";

    /**
     * Created once when the class loads. Listeners are shared by every caller.
     */
    private static final UpgradeListenerMgr instance = new UpgradeListenerMgr();

    // listeners
    private Map<String, IUpgradeListener> listeners = new HashMap<String, IUpgradeListener>();

    private UpgradeListenerMgr() {

    }

    /**
     * Gets the instance
     *
     * @return instance
     */
    public static UpgradeListenerMgr getInstance() {
        return instance;
    }

    /**
     * Add a database update listener
     *
     * @param dbName            Database name
     * @param upgradedListener  The callback listener
     */
    public void addListener(String dbName, IUpgradeListener upgradedListener) {

        if (dbName == null) {
            Logger.w(TAG, "invalid database name, ignore add operation...");
            return;
        }

        if (upgradedListener == null) {
            Logger.w(TAG, "invalid listener, ignore add operation...");
            return;
        }

        // There is one listener per database name. Adding again for the same name replaces the
        // previous listener.
        listeners.put(dbName, upgradedListener);
    }

    /**
     * Remove database listener by database name
     *
     * @param dbName Database name
     */
    public void removeListener(String dbName) {

        if (dbName == null) {
            Logger.w(TAG, "invalid database name, ignore remove operation...");
            return;
        }

        // Removing a name that has no listener does nothing.
        listeners.remove(dbName);
    }

    /**
     * Remove all database listeners
     */
    public void removeAll() {
        listeners.clear();
    }

    /**
     * Notify the database listener to be created
     *
     * @param dbName Database name
     * @param db     Database
     */
    public void notifyDatabaseCreate(String dbName, Database db) {
        // The lookup needs the exact name used in addListener, and UpgradeHelper passes its
        // database name. Because addListener rejects null, a null name never finds a listener.
        IUpgradeListener upgrader = listeners.get(dbName);

        if (upgrader == null) {
            Logger.i(TAG, "notifyDatabaseCreate, no database listener: " + dbName);
            return;
        }

        Logger.i(TAG, "notifyDatabaseCreate: " + dbName);
        // The listener runs synchronously inside the create or upgrade callback. Any exception it
        // throws reaches the caller, and the finish log is skipped.
        upgrader.onCreate(db);
        Logger.i(TAG, "notifyDatabaseCreate finish: " + dbName);
    }

    /**
     * Notify the database listener to be updated, including update, add and delete data.
     *
     * @param dbName     Database name
     * @param db         Database
     * @param oldVersion old version
     * @param newVersion new version
     */
    public void notifyDatabaseUpgrade(String dbName, Database db, int oldVersion, int newVersion) {
        IUpgradeListener upgrader = listeners.get(dbName);

        if (upgrader == null) {
            Logger.i(TAG, "notifyDatabaseUpgrade, no database listener: " + dbName);
            return;
        }

        Logger.i(TAG, "notifyDatabaseUpgrade: " + dbName + ", from " + oldVersion + ", to " + newVersion);
        // Runs after any migration that UpgradeHelper performed, on the same database handle.
        upgrader.onUpgrade(db, oldVersion, newVersion);
        Logger.i(TAG, "notifyDatabaseUpgrade finish: " + dbName);
    }
}
