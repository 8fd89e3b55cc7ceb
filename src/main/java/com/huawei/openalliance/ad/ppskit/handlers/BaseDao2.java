package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.BaseDbHelper;

/**
 * A DAO over a database of its own, which it names.
 */
public abstract class BaseDao2 extends BaseDao {
    protected BaseDao2(Context context) {
        super(context);
    }

    @Override
    public abstract BaseDbHelper getStorage();

    public abstract String getDaoName();
}
