/*
 * Runs typed CRUD operations for one entity class against the DaoSession that DatabaseManager
 * holds under a database name. Each public operation first checks for a session and, if there is
 * none, reports failure through the callback. Otherwise it clears the session's identity scopes
 * and wraps the greenDAO call in a DBAsyncTask, whose result or error reaches the callback.
 * Started tasks are kept in a list so unSubscriber can cancel them, and finished ones are pruned
 * whenever a new task is added. The callback must be set before an operation starts, because each
 * task captures the callback current at creation.
 */
package com.huawei.hvi.ability.component.db.manager.base;

import android.os.AsyncTask;

import com.huawei.hvi.ability.component.db.DatabaseCallback;
import com.huawei.hvi.ability.component.db.DatabaseResult;
import com.huawei.hvi.ability.component.db.dao.DaoSession;
import com.huawei.hvi.ability.component.db.manager.DatabaseManager;
import com.huawei.hvi.ability.component.exception.ParameterException;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * BaseDBManager定义了数据库的CRUD的基本操作：
 * 查询所有、根据条件查询、根据条件删除、删除所有
 *
 */
public class BaseDBManager<T> implements IBaseDBManager<T> {

    /**
     * Captured into each DBAsyncTask when the task is built, so replacing or nulling it later does
     * not change the callback of tasks already started.
     */
    protected DatabaseCallback callback;

    protected DaoSession daoSession;

    protected Class<T> tc;

    private DatabaseManager databaseManager;

    protected List<AsyncTask> asyncTaskList;

    /**
     * If DatabaseManager has no sessions, both daoSession and asyncTaskList stay null. Every
     * operation then fails on its daoSession check before it touches the list.
     */
    public BaseDBManager(Class<T> tClass, String dbName) {
        this.tc = tClass;
        this.databaseManager = DatabaseManager.getInstance();
        Map<String, DaoSession> daoSessionMap = databaseManager.getDaoSessionMap();
        if (ArrayUtils.isEmpty(daoSessionMap)) {
            return;
        }
        // An unknown dbName also leaves daoSession null, with the same early failure in each
        // operation.
        this.daoSession = daoSessionMap.get(dbName);
        this.asyncTaskList = new ArrayList<AsyncTask>();
    }

    @Override
    public void unSubscriber() {
        // 取消正在执行的异步任务
        cancelAsyncTasks();
        // 关闭数据库连接
        if (null != this.databaseManager) {
            // This closes connections held by the shared DatabaseManager singleton, which affects
            // every manager that uses it, not just this one.
            databaseManager.closeDbConnections();
        }

        // Operations started on this instance afterwards carry a null callback and report nothing.
        this.callback = null;
    }

    /**
     * 取消正在执行的异步任务
     */
    private void cancelAsyncTasks() {
        if (ArrayUtils.isEmpty(asyncTaskList)) {
            return;
        }
        for (int i = 0; i < asyncTaskList.size(); i++) {
            AsyncTask task = asyncTaskList.get(i);
            if (null == task) {
                continue;
            }
            if (!task.isCancelled()) {
                // With Android's AsyncTask, a task cancelled before it finishes goes to
                // onCancelled instead of onPostExecute, so it delivers no result.
                task.cancel(true);
            }
        }
    }

    private void removeFinishedTasks() {
        // Iterates from the end so that removing index i does not shift entries still to be
        // visited.
        for (int i = asyncTaskList.size() - 1; i >= 0; i--) {
            AsyncTask task = asyncTaskList.get(i);
            if (null == task || task.getStatus() == AsyncTask.Status.FINISHED) {
                asyncTaskList.remove(i);
            }
        }
    }

    /**
     * 获取指定表中的所有数据
     *
     * @param operationType 操作类型
     */
    @Override
    public void queryAll(final String operationType) {
        if (null == daoSession) {
            Logger.w("DBCM_BaseDBManager", "queryAll fail, daoSession is null");
            callbackFailed(operationType);
            return;
        }

        cleanDaoSession();
        DBAsyncTask task = new DBAsyncTask(callback, operationType) {

            @Override
            public DatabaseResult operationDB() throws Exception {
                // The loaded list becomes the result's data.
                return setDatabaseResult(daoSession.loadAll(tc), operationType);
            }
        };
        // 执行异步任务
        task.execTask();
        // 添加异步任务列表中，
        removeFinishedTasks();
        // Added after pruning, so the list holds this task plus the tasks that were still
        // unfinished at that moment.
        asyncTaskList.add(task);
    }

    /**
     * 新增或更新数据
     *
     * @param operationType 操作类型
     */
    @Override
    public void insertOrUpdate(final T bean, final String operationType) {
        if (null == daoSession) {
            Logger.w("DBCM_BaseDBManager", "insertOrUpdate fail, daoSession is null");
            callbackFailed(operationType);
            return;
        }

        cleanDaoSession();
        DBAsyncTask task = new DBAsyncTask(callback, operationType) {

            @Override
            public DatabaseResult operationDB() throws Exception {
                // A null bean becomes a ParameterException inside the task, so the caller learns
                // of it through onDatabaseFailure rather than from a thrown exception.
                if (null == bean) {
                    throw new ParameterException();
                }
                // insertOrReplace returns the row id, which is passed back as the result data.
                return setDatabaseResult(daoSession.insertOrReplace(bean), operationType);
            }
        };
        // 执行异步任务
        task.execTask();
        // 添加到异步任务列表中
        removeFinishedTasks();
        asyncTaskList.add(task);
    }

    /**
     * 删除指定表中的所有数据
     *
     * @param operationType 操作类型
     */
    @Override
    public void deleteAll(final String operationType) {
        if (null == daoSession) {
            Logger.w("DBCM_BaseDBManager", "deleteAll fail, daoSession is null");
            callbackFailed(operationType);
            return;
        }

        cleanDaoSession();
        DBAsyncTask task = new DBAsyncTask(callback, operationType) {

            @Override
            public DatabaseResult operationDB() throws Exception {

                daoSession.deleteAll(tc);
                return setDatabaseResult("", operationType);
            }
        };
        // 执行异步任务
        task.execTask();
        // 添加到异步任务列表中
        removeFinishedTasks();
        asyncTaskList.add(task);
    }

    /**
     * 按条件查询
     * 保证 where(*) 的逻辑组合， 外部把 where(*) 组织好后 放到 List 中传入
     *
     * @param conditions    查询条件(数组)
     * @param operationType 查询操作类型
     */
    @Override
    public void queryByCondition(final List<WhereCondition> conditions, final String operationType) {
        if (null == daoSession) {
            Logger.w("DBCM_BaseDBManager", "queryByCondition fail, daoSession is null");
            callbackFailed(operationType);
            return;
        }

        cleanDaoSession();
        DBAsyncTask task = new DBAsyncTask(callback, operationType) {

            @Override
            public DatabaseResult operationDB() throws Exception {
                // A null or empty condition list is rejected inside the task and reaches the
                // callback as a failure, instead of listing the whole table.
                if (ArrayUtils.isEmpty(conditions)) {
                    throw new ParameterException();
                }
                QueryBuilder<T> queryBuilder = daoSession.queryBuilder(tc);
                if (!ArrayUtils.isEmpty(conditions)) {
                    for (WhereCondition where : conditions) {
                        // greenDAO joins repeated where calls with AND.
                        queryBuilder.where(where);
                    }
                }
                return setDatabaseResult(queryBuilder.list(), operationType);
            }
        };
        task.execTask();
        removeFinishedTasks();
        asyncTaskList.add(task);
    }

    /**
     * 按条件，限制数量值查询
     * 保证 where(*) 的逻辑组合， 外部把 where(*) 组织好后 放到 List 中传入
     *
     * @param conditions    查询条件(数组)
     * @param limit         查询数量
     * @param operationType 查询操作类型
     */
    @Override
    public void queryByCondition(final List<WhereCondition> conditions, final int limit, final String operationType) {

        if (null == daoSession) {
            Logger.w("DBCM_BaseDBManager", "queryByCondition fail, daoSession is null;limit=" + limit);
            callbackFailed(operationType);
            return;
        }
        // The task is built in a helper method, but the session check, cleanup and callback path
        // match the other operations.
        cleanDaoSession();
        // 限制查询数量
        queryByConditionWithLimit(conditions, limit, operationType);
    }

    /**
     * 限制查询数量执行方法
     */
    private void queryByConditionWithLimit(final List<WhereCondition> conditions, final int limit,
                                           final String operationType) {
        DBAsyncTask task = new DBAsyncTask(callback, operationType) {

            @Override
            public DatabaseResult operationDB() throws Exception {
                if (ArrayUtils.isEmpty(conditions)) {
                    throw new ParameterException();
                }
                QueryBuilder<T> queryBuilder = daoSession.queryBuilder(tc);
                if (!ArrayUtils.isEmpty(conditions)) {
                    for (WhereCondition where : conditions) {
                        queryBuilder.where(where);
                    }
                }
                // 设置查询数量
                queryBuilder.limit(limit);
                // The limit caps the number of rows; for example, a limit of 10 with three
                // matching rows still returns three.
                return setDatabaseResult(queryBuilder.list(), operationType);

            }
        };

        task.execTask();
        removeFinishedTasks();
        asyncTaskList.add(task);
    }

    /**
     * 按条件删除数据
     *
     * @param whereConditions 删除条件(数组)
     * @param operationType   删除操作类型
     */
    @Override
    public void deleteByCondition(final List<WhereCondition> whereConditions, final String operationType) {

        if (null == daoSession) {
            Logger.w("DBCM_BaseDBManager", "deleteByCondition fail, daoSession is null");
            callbackFailed(operationType);
            return;
        }

        cleanDaoSession();
        DBAsyncTask task = new DBAsyncTask(callback, operationType) {

            @Override
            public DatabaseResult operationDB() throws Exception {
                if (ArrayUtils.isEmpty(whereConditions)) {
                    throw new ParameterException();
                }
                QueryBuilder<T> queryBuilder = daoSession.queryBuilder(tc);
                if (!ArrayUtils.isEmpty(whereConditions)) {
                    for (WhereCondition whereCondition : whereConditions) {
                        queryBuilder.where(whereCondition);
                    }
                    // Deletes the rows in SQL but leaves matching objects in the identity scope;
                    // the cleanDaoSession at the start of the next operation clears them.
                    queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                }
                return setDatabaseResult("", operationType);
            }
        };
        task.execTask();
        removeFinishedTasks();
        asyncTaskList.add(task);
    }

    /**
     * Shared by every task body: it pairs an operation's data with the operation type the caller
     * passed.
     */
    public DatabaseResult setDatabaseResult(Object object, String operationType) {
        DatabaseResult result = new DatabaseResult();
        result.setData(object);
        result.setOperationType(operationType);
        return result;
    }

    /**
     * Runs on the caller's thread, before each task is created.
     */
    public void cleanDaoSession() {
        if (null == daoSession) {
            Logger.e("DBCM_BaseDBManager", "DaoSession is null");
        } else {
            daoSession.clear();
        }
    }

    /**
     * Used only for the immediate no-session failure; failures inside a task go through
     * DBAsyncTask.onError instead.
     */
    public void callbackFailed(String operationType) {
        if (null == callback) {
            Logger.i("DBCM_BaseDBManager", "callbackFailed, callback is null.");
        } else {
            callback.onDatabaseFailure(operationType);
        }
    }

    @Override
    public void setDatabaseCallback(DatabaseCallback callback) {
        // Affects only operations started after this call.
        this.callback = callback;
    }
}
