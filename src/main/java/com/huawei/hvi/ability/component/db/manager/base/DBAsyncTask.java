/*
 * Runs one database operation, supplied by operationDB, through AsyncTaskBase and reports the
 * outcome to a DatabaseCallback. onExecute runs the operation and records any exception it throws.
 * onPostExecute then calls onResult when a non-null result came back with no exception, and
 * onError otherwise.
 */
package com.huawei.hvi.ability.component.db.manager.base;

import com.huawei.hvi.ability.component.db.DatabaseCallback;
import com.huawei.hvi.ability.component.db.DatabaseResult;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.concurrent.AsyncTaskBase;

/**
 * 数据库异步任务，单个UI应该创建一个异步任务，类内部写一个方法去处理每一个接口
 * 例如getData和saveData，利用参数去区分每一个任务走的分支。
 * 申明一个Exception字段主要用于获取任务执行期间产生过什么异常
 *
 */
public abstract class DBAsyncTask extends AsyncTaskBase<Object, Void, DatabaseResult> {

    private Exception exception;

    private DatabaseCallback callback;

    // 数据库操作
    private String operationType;

    public DBAsyncTask(DatabaseCallback callback, String operationType) {
        this.callback = callback;
        this.operationType = operationType;
    }

    @Override
    public DatabaseResult onExecute(Object... params) {
        try {
            DatabaseResult databaseResult = operationDB();
            return databaseResult;
        } catch (Exception e) {
            // The exception is kept so onPostExecute takes the failure branch; returning null
            // leads to the same branch.
            this.exception = e;
            Logger.e("DBCM_DBAsyncTask", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(DatabaseResult result) {
        if (null != result && null == exception) {
            onResult(result);
        } else {
            // Also reached when operationDB returned null without throwing; onError then receives
            // a null exception.
            onError(exception);
        }
    }

    public void execTask() {
        submitWithGroup("DBAsyncTask");
    }

    public void execTaskWithGroup(String taskGroup) {
        // A null group falls back to the group name that execTask uses.
        taskGroup = (taskGroup == null) ? "DBAsyncTask" : taskGroup;
        submitWithGroup(taskGroup);
    }

    /**
     * 每一个接口只需重写这个方法，执行数据库接口业务
     */
    public abstract DatabaseResult operationDB() throws Exception;

    public void onResult(DatabaseResult result) {
        if (null != callback) {
            callback.onDatabaseSuccess(result);
        }
    }

    /**
     * Only the operation type is passed on; the exception itself is not forwarded to the callback.
     */
    public void onError(Exception e) {
        if (null != callback) {
            callback.onDatabaseFailure(operationType);
        }
    }
}
