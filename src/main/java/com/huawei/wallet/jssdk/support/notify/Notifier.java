/*
 * Keeps a lock-guarded list of observers and hands each notified message to them in registration
 * order. An observer whose onReceive returns false is dropped once the pass ends. Null and
 * duplicate registrations are ignored.
 */
package com.huawei.wallet.jssdk.support.notify;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理者实现
 */
public abstract class Notifier <T extends NotifyMsg> implements INotifier<T>{

    // 注册的Id集合
    private final List<IObserver<T>> observerIdList = new ArrayList<IObserver<T>>();

    public void notify(final T msg) {
        synchronized (observerIdList){
            // Removals are collected and applied after the loop because removing from the list
            // while iterating it would throw ConcurrentModificationException.
            List<IObserver<T>> removeList = new ArrayList<IObserver<T>>();
            for(IObserver<T> observer : observerIdList){
                if (!observer.onReceive(msg)) {
                    removeList.add(observer);
                }
            }

            if (removeList.size() > 0) {
                observerIdList.removeAll(removeList);
            }
        }
    }

    public void registerObserver(IObserver<T> observer) {
        synchronized (observerIdList){
            if(observer != null && !observerIdList.contains(observer))
            {
                observerIdList.add(observer);
            }
        }
    }

    public void unRegisterObserver(IObserver<T> observer) {
        synchronized (observerIdList){
            observerIdList.remove(observer);
        }
    }
}
