/*
 * Keeps a growing list of database names; each set call appends to the list and never replaces it.
 */
package com.huawei.hvi.ability.component.db;

import com.huawei.hvi.ability.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库配置
 *
 */

public final class DBConfig {
    private List<String> filteredDB = new ArrayList<String>();

    private DBConfig() {
    }

    public static DBConfig build() {
        return new DBConfig();
    }

    /**
     * 获取过滤数据的列表
     *
     * @return 需要过滤数据库列表
     */
    public List<String> getFilteredDB() {
        return filteredDB;
    }

    /**
     * 设置需要过滤的数据库
     *
     * @param filteredDb 不加载的数据库名列表
     */
    public void setFilteredDB(List<String> filteredDb) {
        // An argument that ArrayUtils reports as empty is ignored, so this method never clears the
        // list.
        if (ArrayUtils.isEmpty(filteredDb)) {
            return;
        }
        filteredDB.addAll(filteredDb);
    }
}
