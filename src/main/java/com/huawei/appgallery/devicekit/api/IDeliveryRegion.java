package com.huawei.appgallery.devicekit.api;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.Task;

/**
 * Resolves the delivery region. The answer comes back inside a Task, so callers read the Region
 * from the task's result.
 */
public interface IDeliveryRegion {

    /**
     * 设置一个{@link IStoreInvoker}。<br>
     * 该接口需要在调用{@link #getRegion(Context)}前进行调用。
     *
     * @param invoker 传入invoker
     */
    void setInvoker(@NonNull IStoreInvoker invoker);

    /**
     * 获取区域信息
     *
     * @param context 传入context
     * @return 获取区域信息
     */
    @NonNull
    Task<Region> getRegion(@NonNull Context context);
}
