package com.huawei.hvi.ability.component.db;

/**
 * Told the outcome of an asynchronous database operation.
 */
public interface DatabaseCallback {
    void onDatabaseSuccess(DatabaseResult result);

    void onDatabaseFailure(String operationType);
}
