package com.huawei.membership.sdk.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * 处理者扩展消息和通道
 *
 */
public interface IHandlerChannel {
    // 发送消息
    void sendMessage(SendResponse response);

    /**
     * 下一个handler
     * @param message 需要处理的数据
     * @param response 如果需要自定义回调
     * @return true 有下一个handler
     */
    boolean nextHandler(@NonNull BaseMessage message, @NonNull SendResponse response);

    /**
     * 应用是否存在
     * @param packageName 应用包名
     */
    boolean appExist(String packageName);

    /**
     * 获得内置信息
     */
    @Nullable
    String getMateData(String key);

    /**
     * 更新参数
     * @param paramName 参数名字
     * @param bundle 参数内容
     * @return 是否更新成功
     */
    boolean updateParam(String paramName, SafeBundle bundle);

    /**
     * 获取参数
     *
     * @param paramName 参数名字
     * @return 参数内容
     */
    @Nullable
    SafeBundle needParam(String paramName);

    /**
     * get versionCode of another app.
     * @param packageName package name of the app.
     */
    long getVersionCode(String packageName);
}
