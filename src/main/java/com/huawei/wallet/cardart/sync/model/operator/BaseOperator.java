/*
 * Abstract runnable base holding the Context and SyncTask that operators such as
 * GetCardFaceBindingResOperator use; subclasses supply run and read task.serviceName.
 */
package com.huawei.wallet.cardart.sync.model.operator;

import android.content.Context;

import com.huawei.wallet.commonbase.thread.WalletRunnable;

/**
 * 基础操作基类
 */
public abstract class BaseOperator implements WalletRunnable {

    public static final String TAG = "BaseOperator";

    public final SyncTask task;
    public final Context context;

    public BaseOperator(Context context, SyncTask task) {
        this.context = context;
        this.task = task;
    }
}
