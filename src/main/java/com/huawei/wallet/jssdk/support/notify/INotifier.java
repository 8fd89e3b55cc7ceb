package com.huawei.wallet.jssdk.support.notify;

/**
 * 消息通知接口
 */
public interface INotifier <T extends NotifyMsg>{

    /**
     * 通知消息
     * @param msg 消息
     */
    void notify(T msg);

    /**
     * 注册接受者
     * @param observer 接受者
     */
    void registerObserver(IObserver<T> observer);

    /**
     * 取消注册
     * @param observer 接受者
     */
    void unRegisterObserver(IObserver<T> observer);

}
