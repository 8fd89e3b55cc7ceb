/*
 * Builds greenDAO sessions whose DAO set comes from the classes registered in ConfigMgr, not from
 * a fixed list. The constructor registers each registered class with the base master and then
 * clears ConfigMgr's cache. createAllTables and dropAllTables call each class's static createTable
 * or dropTable by reflection. The static schemaVersion is shared between helper and master: the
 * four-argument OpenHelper constructor writes it, and the master constructor and the two-argument
 * helpers read it. newDevSession wires helper, writable database, master and session together in
 * that order.
 */
package com.huawei.hvi.ability.component.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ReflectionUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 为管理所有的Dao对象、数据库对象、数据库版本Id的类，其中包含了将所有的表的创建和删除的方法：
 * public static void createAllTables(Database db);
 * public static void dropAllTables(Database db);
 * 同时，内部类OpenHelper和DevOpenHelper是DatabaseOpenHelper的实现，
 * 分别实现了回调方法onCreate(Database db) ;
 * onUpgrade(Database db, int oldVersion, int newVersion) ;
 * 
 *
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * 数据库版本，由OpenHelper的构造方法设置
     */
    private static int schemaVersion;

    /**
     * Wraps the raw Android SQLite handle in greenDAO's StandardDatabase and delegates to the
     * Database constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, schemaVersion);
        registerAllDaoClasses();
    }

    /**
     * The class list is fetched before clearCache runs, so the loop iterates over the list
     * obtained beforehand.
     */
    private void registerAllDaoClasses() {
        // 获取被代理类对象
        List<Class<? extends AbstractDao<?, ?>>> regClasses = ConfigMgr.getInstance().getAllRegistedDaoClass();

        // 清空通过json文件读取的数据库配置信息
        ConfigMgr.getInstance().clearCache();
        for (Class<? extends AbstractDao<?, ?>> daoClass : regClasses) {
            registerDaoClass(daoClass);
        }
    }

    /**
     * 创建表
     */
    public static void createAllTables(Database db) {
        // Each registered class must declare a static createTable(Database) method, because the
        // lookup uses that exact name and parameter type.
        List<Class<? extends AbstractDao<?, ?>>> regClasses = ConfigMgr.getInstance().getAllRegistedDaoClass();

        for (Class<? extends AbstractDao<?, ?>> cls : regClasses) {
            ReflectionUtils.invokeStatic(cls, "createTable", new Class<?>[] {Database.class}, db);
        }
    }

    /**
     * 删除表
     */
    public static void dropAllTables(Database db) {
        // Mirrors createAllTables, calling each class's static dropTable(Database) instead.
        List<Class<? extends AbstractDao<?, ?>>> regClasses = ConfigMgr.getInstance().getAllRegistedDaoClass();

        for (Class<? extends AbstractDao<?, ?>> cls : regClasses) {
            ReflectionUtils.invokeStatic(cls, "dropTable", new Class<?>[] {Database.class}, db);
        }
    }

    /**
     * DaoSession
     *
     * @param context      上下文
     * @param databaseName 数据库名
     * @return dao数据库管理器
     */
    public static DaoSession newDevSession(Context context, String databaseName) {
        // The two-argument helper takes whatever schemaVersion currently holds, so a version must
        // already have been recorded by a four-argument helper; SQLiteOpenHelper rejects versions
        // below 1.
        DevOpenHelper helper = new DevOpenHelper(context, databaseName);
        // Getting the writable database can run the helper's onCreate or onUpgrade before the
        // master is built.
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    @Override
    public DaoSession newSession() {
        // Same as calling newSession with IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * 数据缓存方式：
     * Session 对同一个服务对象的查询操作，将返回同一个对象
     *
     * @param type 数据标识
     * @return Dao数据库管理器
     */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 基于DatabaseOpenHelper，实现了onCreate
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, schemaVersion);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            // Records the version in the shared static so that later DaoMaster instances and
            // two-argument helpers use it.
            schemaVersion = version;
        }

        @Override
        public void onCreate(Database db) {
            Logger.i("greenDAO", "Creating tables for schema version " + schemaVersion);
            // Creates a table for each class ConfigMgr has registered at the moment the database
            // is first created.
            createAllTables(db);
        }
    }

    /**
     * Convenience class for DaoMaster; onUpgrade only logs the version change.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Only logs the two version numbers; this method creates and drops no tables.
            Logger.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion
                    + " by dropping all tables");
        }
    }
}
