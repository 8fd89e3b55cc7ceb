package com.huawei.membership.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.membership.sdk.base.IHandlerResponse;
import com.huawei.membership.sdk.base.IMiddleware;
import com.huawei.membership.sdk.base.IParamListener;
import com.huawei.membership.sdk.base.SendResponse;

/**
 * MCenter接口,可发送消息参数，监听参数变更等
 */
public interface MCenterAPI {
    /***
     * 发送消息
     *
     * @param message  消息内容
     * @param callback 回调
     * @return true成功
     */
    boolean sendMessage(BaseMessage message, @Nullable IHandlerResponse callback);


    /***
     * 发布参数
     *
     * @param baseMessage 消息参数
     * @return true成功
     */
    boolean addParam(BaseMessage baseMessage);

    /***
     * 发送消息
     *
     * @param message    消息内容
     * @param callback   回调
     * @param middleware 消息处理中间件
     * @param <T>        BaseMessage子类
     * @return true成功
     */
    <T extends BaseMessage> boolean sendMessage(T message, @Nullable IHandlerResponse callback, IMiddleware<T> middleware);

    /***
     * 参数变更监听
     *
     * @param module   参数所属module
     * @param listener 回调
     */
    void addParamListen(String module, IParamListener listener);

    /***
     * 参数变更监听撤销
     *
     * @param module   module
     * @param listener 要撤销的监听
     */
    void removeParamListen(String module, IParamListener listener);

    /***
     * 发送消息，同步方法(异步操作，非主线程调用)
     *
     * @param message  消息内容
     * @return result
     */
    @NonNull
    SendResponse sendMessage(BaseMessage message);
}
