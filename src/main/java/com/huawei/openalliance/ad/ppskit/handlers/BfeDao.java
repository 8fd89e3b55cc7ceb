/*
 * Supplies BaseDao2 with its storage, the database helper that BfeDbHelper.getInstance returns for
 * the held context, and with the fixed name "BfeDao" that it reports.
 */
package com.huawei.openalliance.ad.ppskit.handlers;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.BaseDbHelper;
import com.huawei.openalliance.ad.ppskit.BfeDbHelper;

public class BfeDao extends BaseDao2 {
    private static final String DAO_NAME = "BfeDao";

    public BfeDao(Context context) {
        super(context);
    }

    @Override
    public BaseDbHelper getStorage() {
        return BfeDbHelper.getInstance(context);
    }

    @Override
    public String getDaoName() {
        return DAO_NAME;
    }
}
