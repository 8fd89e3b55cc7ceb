/*
 * Keeps a context and a callback and, on loadFunIconConfig, passes the callback to the
 * QueryFunIconConfigManager instance obtained for that context to fetch all icon configurations,
 * with results delivered through the callback.
 */
package com.huawei.wallet.usercenter.funicon;

import android.content.Context;

import com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigCallback;
import com.huawei.wallet.usercenter.funicon.query.QueryFunIconConfigManager;

/**
 * FunIcon功能模块查询管理类
 */
public class FunIconDataManager
{
    public QueryFunIconConfigCallback callback;

    public Context context;

    /**
     * FunIconDataManager
     *
     * @param context  context
     * @param callback callback
     */
    public FunIconDataManager(Context context, QueryFunIconConfigCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 查询功能模块配置
     */
    public void loadFunIconConfig() {
        QueryFunIconConfigManager.getInstance(context).getAllIconConfig(callback);
    }
}
