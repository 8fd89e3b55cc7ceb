package com.huawei.hvi.ability.component.db.manager.base;

import com.huawei.hvi.ability.component.db.DatabaseCallback;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Asynchronous operations on one table; results reach the DatabaseCallback tagged with the
 * operation type.
 */
public interface IBaseDBManager<T> {
    void unSubscriber();

    void queryAll(String operationType);

    void insertOrUpdate(T bean, String operationType);

    void deleteAll(String operationType);

    void queryByCondition(List<WhereCondition> conditions, String operationType);

    void queryByCondition(List<WhereCondition> conditions, int limit, String operationType);

    void deleteByCondition(List<WhereCondition> whereConditions, String operationType);

    void setDatabaseCallback(DatabaseCallback callback);
}
