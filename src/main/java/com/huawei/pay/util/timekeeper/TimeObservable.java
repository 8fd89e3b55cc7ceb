/*
 * Extends Android's Observable to broadcast tick and finish events and to check membership,
 * holding the lock on mObservers while it calls observers.
 */
package com.huawei.pay.util.timekeeper;

import android.database.Observable;

import java.util.ArrayList;

public class TimeObservable extends Observable<TimeObserver> {

    /**
     * 通知所有Observer，时间倒计时结束
     */
    public void notifyFinished() {
        // Iterating a copy lets an onFinish callback unregister itself on the same thread without
        // disturbing the loop.
        ArrayList<TimeObserver> arrayLists = new ArrayList<>();
        synchronized (mObservers) {
            arrayLists.addAll(mObservers);
            for (TimeObserver o : arrayLists) {
                o.onFinish();
            }
        }
        arrayLists.clear();
    }

    /**
     * 通知所有Observer，当前剩余倒计时
     * 
     * @param info 实体信息
     */
    public void notifyTick(TimeTickInfo info) {
        // This loop walks the live list, so onTick callbacks must not register or unregister
        // observers.
        synchronized (mObservers) {
            for (TimeObserver o : mObservers) {
                o.onTick(info);
            }
        }
    }


    /**
     * 返回给定的观察者是否已经注册，参数不能为空，否则抛出异常
     */
    public boolean isObserverRegistered(TimeObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (mObservers) {
            return mObservers.contains(observer);
        }
    }
}
