/*
 * Pairs the data an operation produced with the operation type string the caller passed in, so a
 * callback can tell which request a result answers.
 */
package com.huawei.hvi.ability.component.db;

/**
 * 数据库操作结果
 *
 */

public class DatabaseResult {
    private Object data;
    private String operationType;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
