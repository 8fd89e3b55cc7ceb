package com.huawei.hvi.ability.component.db.manager.base.config;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ArrayUtils;
import com.huawei.hvi.ability.util.ClassUtils;
import com.huawei.hvi.ability.util.FileUtils;
import com.huawei.hvi.ability.util.ReflectionUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * Configuration management class
 *
 */
public final class ConfigMgr {

    private static final String TAG = "DBCM_ConfigMgr";

    /**
     * Created once when the class loads. All configuration state lives in this one shared
     * instance.
     */
    private static final ConfigMgr instance = new ConfigMgr();

    private DbConfig dbConfig;

    private String databaseName;

    private int dbVersion;

    private boolean encrypted;

    private List<DaoClass> daoClasses;

    /**
     * Keyed by the DAO class name from the configuration. If a class is listed twice it is stored
     * once, and the later entry replaces the earlier one.
     */
    private Map<String, Class<? extends AbstractDao<?, ?>>> registeredDaoClasses = new HashMap<String, Class<? extends AbstractDao<?, ?>>>();

    // Filtered by the database or tables, do not function as upgrading the database.
    private List<String> filteredDbs = new ArrayList<>();

    private ConfigMgr() {

    }

    /**
     * Gets the instance
     *
     * @return instance
     */
    public static ConfigMgr getInstance() {
        return instance;
    }

    /**
     * Load database configure
     *
     * @param context Context
     * @param path path of the json configuration file
     */
    public void loadConfig(Context context, String path) {
        // If the file does not parse, dbConfig becomes null. The name, version, encryption flag
        // and DAO list from any earlier load are kept unchanged.
        String json = FileUtils.getJsonFromFile(context, path);

        dbConfig = JSONObject.parseObject(json, DbConfig.class);

        if (dbConfig == null) {
            Logger.e(TAG, "load db config failed...");
            return;
        }

        dbVersion = dbConfig.getVersion();
        encrypted = dbConfig.isEncrypted();
        databaseName = dbConfig.getName();

        // Name, version and encryption flag are already set at this point, so they still come from
        // the file when the DAO list is empty or null.
        daoClasses = dbConfig.getDaoClassList();

        if (ArrayUtils.isEmpty(daoClasses)) {
            Logger.w(TAG, "load db config, no dao class define...");
            return;
        }

        // Entries that fail registration are skipped with a warning, and the rest are still
        // registered. Registrations from earlier loads are not cleared here; only clearCache
        // removes them.
        for (DaoClass dc : daoClasses) {
            registerDao(dc);
        }
    }

    /**
     * Gets the database name
     *
     * @return the database name
     */
    public String getDatabaseName() {
        return databaseName;
    }

    /**
     * Gets the current version of database
     *
     * @return current version of database
     */
    public int getCurrentDbVersion() {
        return dbVersion;
    }

    /**
     * Is Encrypted
     *
     * @return true if encrypted yes otherwise is no
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Get The Configuration of dB.
     *
     * @return Configuration of dB.
     */
    public DbConfig getDaoConfig() {
        return dbConfig;
    }

    /**
     * Gets all the registered database
     * <p>register database， For further management, such as look up，please read the configuration of the json format file</p>
     *
     * @return List of registered database class
     */
    public List<Class<? extends AbstractDao<?, ?>>> getAllRegistedDaoClass() {
        // A new list is built on each call, so callers can change it without touching the
        // registry. Its order follows the HashMap, not the configuration file.
        List<Class<? extends AbstractDao<?, ?>>> daoList = new ArrayList<Class<? extends AbstractDao<?, ?>>>();
        daoList.addAll(registeredDaoClasses.values());
        Logger.d(TAG, "daoList size = " + daoList.size());
        return daoList;
    }

    /**
     * Clear cache
     */
    public void clearCache() {
        if (null != registeredDaoClasses) {
            registeredDaoClasses.clear();
        }
    }

    /**
     * Gets all the database define
     *
     * @return All database define
     */
    public List<DaoClass> getAllDaoClass() {
        // This is the list as parsed, including entries that failed registration. It is null
        // before a successful load or when the file has no DAO list.
        return daoClasses;
    }

    // ==================================================================
    //                             inner method
    // ==================================================================
    /**
     * Register the dao define by configuration file
     *
     * @param dc DaoClass
     */
    private void registerDao(DaoClass dc) {

        if (dc == null) {
            Logger.w(TAG, "invalid dao class: null...");
            return;
        }

        // Gets the database definition package name
        Logger.d(TAG, "start register dao: " + dc.getName());
        // This value names the class that is loaded below, and it is also the registry key.
        String pn = dc.getPackageName();

        // Gets the dao class by reflection mechanism
        Class<?> daoClazz = ReflectionUtils.getClass(pn);
        if (daoClazz == null) {
            Logger.w(TAG, "invalid dao class, package name is: " + pn);
            return;
        }

        // Determine whether the AbstractDao that is the parent class
        if (!ClassUtils.isSubClassOf(daoClazz, AbstractDao.class)) {
            Logger.w(TAG, "invalid dao class, your dao class not extends AbstractDao.class, package name is: " + pn);
            return;
        }

        // The cast is unchecked and relies on the subclass check above.
        registeredDaoClasses.put(pn, (Class<? extends AbstractDao<?, ?>>) daoClazz);
    }

    /**
     * Set the filter list. The database will not update for the databases in the list.
     */
    public void setFilteredDB(List<String> dblist) {
        // A null or empty list is ignored. Names are appended, so repeated calls accumulate and
        // duplicates are kept.
        if (ArrayUtils.isEmpty(dblist)) {
            return;
        }
        filteredDbs.addAll(dblist);
    }

    /**
     * Check whether it needs to be updated.
     */
    public boolean isFiltered(String dbname) {
        // A null or empty name is never reported as filtered.
        if (StringUtils.isEmpty(dbname)) {
            return false;
        }
        return filteredDbs.contains(dbname);
    }
}
