/*
 * Builds one DAO for each DaoClass entry from ConfigMgr. Each DAO is bound to a clone of the
 * matching DaoConfig from the master's map and has its own identity scope. A DAO is registered for
 * its entity class and also stored under its class's simple name for getDao. The cloned configs
 * are kept so clear can empty their identity scopes.
 */
package com.huawei.hvi.ability.component.db.dao;

import com.huawei.hvi.ability.component.db.manager.base.config.ConfigMgr;
import com.huawei.hvi.ability.component.db.manager.base.config.DaoClass;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ReflectionUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 会话类，获取各表对应的 Dao对象
 * 通过 getDao(String) 方法得到
 *
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Every cloned config that passes the null check is added, even when building the DAO threw,
     * so clear still covers it.
     */
    private List<DaoConfig> daoConfigs = new ArrayList<DaoConfig>();

    // 按Dao类的简单类名保存的Dao对象
    private Map<String, AbstractDao<?, ?>> daosByName = new HashMap<String, AbstractDao<?, ?>>();

    private List<DaoClass> daoClasses;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // 获取ConfigMgr读到的配置
        daoClasses = ConfigMgr.getInstance().getAllDaoClass();
        for (DaoClass daoClass : daoClasses) {
            // The value from getPackageName is used as a class name here. That class must be
            // registered with the master; otherwise its config is missing and the entry is
            // skipped.
            Class<? extends AbstractDao<?, ?>> cls = (Class<? extends AbstractDao<?, ?>>) ReflectionUtils
                    .getClass(daoClass.getPackageName());
            DaoConfig daoConfig = daoConfigMap.get(cls);

            if (null == daoConfig) {
                Logger.w("DBCM_DaoSession", "init DaoSession, no dao config find by class: " + cls);
                continue;
            }

            // Cloning keeps this session's identity scope apart from the master's shared config
            // and from other sessions.
            daoConfig = daoConfig.clone();
            daoConfig.initIdentityScope(type);
            Class<?> entityClass = ReflectionUtils.getClass(daoClass.getPackageNameForBean());
            try {
                // The DAO class must expose a public (DaoConfig, DaoSession) constructor. If it
                // lacks one, NoSuchMethodException lands in the Exception catch and the entry gets
                // no DAO.
                Constructor cs = cls.getConstructor(DaoConfig.class, DaoSession.class);
                AbstractDao<?, ?> dao = (AbstractDao<?, ?>) cs.newInstance(daoConfig, this);

                // If the entity class cannot be resolved, the DAO is neither registered nor named,
                // so getDao returns null for it.
                if (null != entityClass) {
                    registerDao((Class) entityClass, (AbstractDao) dao);
                    daosByName.put(cls.getSimpleName(),
                            (AbstractDao<?, ?>) cs.newInstance(daoConfig, this));
                }

            } catch (RuntimeException rex) {
                Logger.e("DBCM_DaoSession", "runtime is exception", rex);
            } catch (Exception ex) {
                Logger.e("DBCM_DaoSession", "daoSession init exception", ex);
            }
            daoConfigs.add(daoConfig);
        }
    }

    /**
     * BaseDBManager calls this before each operation, so loads come from the database rather than
     * from objects cached in these scopes.
     */
    public void clear() {
        for (DaoConfig daoConfig : daoConfigs) {
            daoConfig.clearIdentityScope();
        }
    }

    /**
     * The key is the DAO class's simple name, not a fully qualified name; an unknown key gives
     * null.
     */
    public AbstractDao<?, ?> getDao(String dao) {
        return daosByName.get(dao);
    }
}
