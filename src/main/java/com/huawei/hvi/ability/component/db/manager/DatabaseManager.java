/*
 * When the singleton is created, opens each database described by a config file in the assets
 * folder "database" and keeps one DaoSession per database name. Each file is loaded into
 * ConfigMgr, and an UpgradeHelper then opens the database either encrypted with the
 * EncryptionConfig key or as plain SQLite. A DaoMaster turns the opened database into a session.
 * If setup throws while encryption is globally enabled, the database files named in the configs
 * are deleted and setup runs one more time. The encryption key is cleared after each setup pass,
 * and closeDbConnections releases identity scopes and the stored handles.
 */
package com.huawei.hvi.ability.component.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.db.dao.DaoMaster;
import com.huawei.hvi.ability.component.db.dao.DaoSession;
import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;
import com.huawei.hvi.ability.component.db.manager.base.config.DbConfig;
import com.huawei.hvi.ability.component.db.manager.base.config.EncryptionConfig;
import com.huawei.hvi.ability.component.db.manager.upgrade.UpgradeHelper;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.ArrayUtils;
import com.huawei.hvi.ability.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库初始化类，单例
 *
 */

public final class DatabaseManager {
    /**
     * Created eagerly when the class loads, so all databases open on first access; AppContext must
     * already hold a context by then.
     */
    private static final DatabaseManager instance = new DatabaseManager(AppContext.getContext());

    private Context context;

    private String databaseName;

    private boolean encrypted;

    private int dbVersion;

    /**
     * Set before the second setup pass, so a failure during that pass does not start another
     * delete-and-retry.
     */
    private boolean retried = false;

    /**
     * Keyed by the database name from each config; a repeated name overwrites the earlier session.
     */
    private Map<String, DaoSession> daoSessionMap = new HashMap<>();

    private DaoSession daoSession;

    private DaoMaster daoMaster;

    private Database encryptedDb;

    /**
     * Like encryptedDb and sqliteDatabase, this is reassigned for each database in the loop, so
     * after setup it refers to the last database opened.
     */
    private UpgradeHelper upgradeHelper;

    private SQLiteDatabase sqliteDatabase;

    private DatabaseManager(Context context) {
        this.context = context;
        initDatabases();
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * 数据库初始化，遍历assets下的数据库，进行初始化
     */
    private void initDatabases() {
        // Declared outside the try so the Exception handler can see whether encryption was enabled
        // when the failure happened.
        boolean isEnable = false;
        // 初始化数据库
        try {
            String[] databaseList = context.getAssets().list("database");
            for (int i = 0; i < databaseList.length; i++) {

                String databaseName = databaseList[i];
                // A name on ConfigMgr's filter list is skipped entirely, and no session is created
                // for it.
                if (ConfigMgr.getInstance().isFiltered(databaseName)) {
                    Logger.i("DBCM_DatabaseManager", "database " + databaseName + "is filtered.");
                    continue;
                } else {
                    String dbFile = "database/" + databaseList[i];
                    // loadConfig must run first, because the getters below read whatever ConfigMgr
                    // loaded last.
                    ConfigMgr.getInstance().loadConfig(context, dbFile);

                    this.databaseName = ConfigMgr.getInstance().getDatabaseName();
                    this.dbVersion = ConfigMgr.getInstance().getCurrentDbVersion();
                    this.encrypted = ConfigMgr.getInstance().isEncrypted();

                    upgradeHelper = new UpgradeHelper(context, this.databaseName, null, this.dbVersion);

                    isEnable = EncryptionConfig.getInstance().isEncrypted();
                    // Encryption needs both the per-database flag and the global EncryptionConfig
                    // switch; if either is off, the plain SQLite path is taken.
                    if (encrypted && isEnable) {
                        encryptedDb = upgradeHelper
                                .getEncryptedWritableDb(EncryptionConfig.getInstance().getEncryptKey());
                        daoMaster = new DaoMaster(encryptedDb);
                    } else {
                        sqliteDatabase = upgradeHelper.getWritableDatabase();
                        daoMaster = new DaoMaster(sqliteDatabase);
                    }

                    daoSession = daoMaster.newSession();
                    // daoSession is overwritten on each iteration, while the map keeps one session
                    // per database.
                    daoSessionMap.put(this.databaseName, daoSession);
                }
            }
        } catch (IOException e) {
            Logger.e("DBCM_DatabaseManager", "database read assets fail", e);
        } catch (Exception e) {
            Logger.e("DBCM_DatabaseManager", "database init fail", e);
            // 此处需要删除原来数据，重新创建数据表
            if (!retried && isEnable) {
                deleteExistingDatabases();
            }
        } catch (Error err) {
            Logger.e("DBCM_DatabaseManager", "database load error", err);
        }

        // Runs after every pass, including the nested retry, so the key is gone whether setup
        // succeeded or failed.
        EncryptionConfig.getInstance().clearEncryptKey();
    }

    /**
     * 删除数据库
     */
    private void deleteExistingDatabases() {
        String dbDir = "";
        String databaseFile;
        try {
            String[] databaseList = context.getAssets().list("database");
            for (int i = 0; i < databaseList.length; i++) {

                String dbFile = "database/" + databaseList[i];
                String dbJson = FileUtils.getJsonFromFile(context, dbFile);
                DbConfig dbConfig = JSONObject.parseObject(dbJson, DbConfig.class);

                if (null == dbConfig) {
                    Logger.e("DBCM_DatabaseManager", "load db config failed...");
                    continue;
                } else {
                    // Derives the app data directory from the files directory path. For example,
                    // "/data/user/0/pkg/files" becomes "/data/user/0/pkg/", and the database file
                    // is then "/data/user/0/pkg/databases/" plus the config name.
                    dbDir = AppContext.getFileDirPath().replace("files", "");
                    databaseFile = dbDir + "databases/" + dbConfig.getName();
                    Logger.d("DBCM_DatabaseManager", "databaseFile = " + databaseFile);
                    if (FileUtils.isFileExists(databaseFile)) {
                        Logger.i("DBCM_DatabaseManager", "isExistDB is true, need delete database file!");
                        if (!FileUtils.deleteFile(new File(databaseFile))) {
                            Logger.i("DBCM_DatabaseManager", "delete database failed：" + dbConfig.getName());
                            // A failed delete ends the whole routine, so retried stays false and
                            // no second setup pass runs.
                            return;
                        } else {
                            Logger.i("DBCM_DatabaseManager", "delete database success：" + dbConfig.getName());
                        }
                    }
                }
            }

            // Set before re-entering setup, so the nested initDatabases cannot recurse into
            // another delete.
            retried = true;
            initDatabases();
        } catch (IOException e) {
            Logger.e("DBCM_DatabaseManager", "database read assets fail", e);
        }
    }

    public Map<String, DaoSession> getDaoSessionMap() {
        return daoSessionMap;
    }

    public void closeDbConnections() {
        // An empty list from objToList returns early, before any handle is examined.
        List<DaoSession> daoSessions = ArrayUtils.objToList(daoSessionMap, DaoSession.class);
        if (ArrayUtils.isEmpty(daoSessions)) {
            return;
        }
        for (DaoSession daoSession : daoSessions) {
            if (null != daoSession) {
                daoSession.clear();
            }
        }
        // Each handle is nulled after closing, so a second call skips it.
        if (null != sqliteDatabase && sqliteDatabase.isOpen()) {
            sqliteDatabase.close();
            sqliteDatabase = null;
        }
        if (null != encryptedDb) {
            encryptedDb.close();
            encryptedDb = null;
        }

        // The helper is closed last, after the handles it produced.
        if (null != upgradeHelper) {
            upgradeHelper.close();
            upgradeHelper = null;
        }
    }
}
