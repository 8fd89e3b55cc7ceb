package com.huawei.hvi.ability.component.db.manager.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hvi.ability.component.db.dao.DaoMaster;
import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;
import com.huawei.hvi.ability.component.db.manager.base.config.DaoClass;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

/**
 * The default helper to create and update database.
 *
 */
public class UpgradeHelper extends DaoMaster.DevOpenHelper {

    private static final String TAG = "DBCM_UpgradeHelper";

    /**
     * version is the schema version that SQLiteOpenHelper compares with the stored one to choose
     * between onCreate and onUpgrade.
     */
    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * create database
     *
     * @param db database
     */
    @Override
    public void onCreate(Database db) {
        // The parent creates the tables first, so listeners see the complete schema.
        super.onCreate(db);

        // Notify the database to be created
        UpgradeListenerMgr.getInstance().notifyDatabaseCreate(getDatabaseName(), db);
    }

    /**
     * no support to downgrade
     *
     * @param db database
     * @param oldVersion old version
     * @param newVersion new version
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.e(TAG, "Can't downgrade database from version " + oldVersion + " to " + newVersion);
        // The error is logged before delegating, so the message is written even if the parent call
        // throws.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * The default upgrade method. Back up all the databases by default, delete all old tables, then create new table, then restore back by backup database.
     * If you want to upgrade the database integrally, you can override this method to upgrade the database.
     *
     * @param db         database
     * @param oldVersion old version
     * @param newVersion new version
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Support database upgrade
        if (newVersion > oldVersion) {
            // upgrade database
            List<DaoClass> allDaos = ConfigMgr.getInstance().getDaoConfig().getDaoClassList();

            List<Class<? extends AbstractDao<?, ?>>> daoclz = new ArrayList<Class<? extends AbstractDao<?, ?>>>();
            // Only tables that existed in the old version are backed up and restored. For example,
            // going from 1 to 3, a table with firstVersion 3 is only created, while one with
            // firstVersion 1 is migrated.
            for (int i = 0; i < allDaos.size(); i++) {

                // Each configured entry is resolved to its DAO class by the name stored in
                // daoPackageName.
                Class<? extends AbstractDao<?, ?>> clz = (Class<? extends AbstractDao<?, ?>>) ReflectionUtils.getClass(allDaos.get(i).getPackageName());

                // Only tables that already existed in the old version need migrating
                if (allDaos.get(i).getFirstVersion() <= oldVersion) {
                    daoclz.add(clz);
                }
            }


            // If oldVersion be 1, newversion be 2, and the new added table should be created. And upgrade, create and restore old table data.
            Class<? extends AbstractDao<?, ?>>[] daoclasses = new Class[daoclz.size()];
            for (int i = 0; i < daoclz.size(); i++) {
                daoclasses[i] = (daoclz.get(i));
            }

            // Migration finishes before listeners run, so a listener's onUpgrade sees the new
            // tables with the restored data. Listeners are notified even when newVersion is not
            // greater than oldVersion.
            MigrationHelper.getInstance().migrate(db, daoclasses);
        }

        // Notify the database upgrade
        UpgradeListenerMgr.getInstance().notifyDatabaseUpgrade(getDatabaseName(), db, oldVersion, newVersion);
        Logger.i(TAG, "oldVersion =" + oldVersion);
        Logger.i(TAG, "newVersion =" + newVersion);
    }
}
