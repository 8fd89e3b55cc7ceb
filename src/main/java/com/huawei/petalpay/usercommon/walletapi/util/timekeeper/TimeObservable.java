package com.huawei.petalpay.usercommon.walletapi.util.timekeeper;

import android.database.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The observers of one TimeKeeper, told of each tick and of the end of the countdown.
 */
public class TimeObservable extends Observable<TimeObserver> {
    private List<TimeObserver> snapshot() {
        synchronized (mObservers) {
            return new ArrayList<>(mObservers);
        }
    }

    public void dispatchTick(TimeTickInfo info) {
        for (TimeObserver observer : snapshot()) {
            observer.onTimeTick(info);
        }
    }

    public void dispatchFinish() {
        for (TimeObserver observer : snapshot()) {
            observer.onTimeFinish();
        }
    }

    public boolean isObserverRegistered(TimeObserver observer) {
        synchronized (mObservers) {
            return mObservers.contains(observer);
        }
    }
}
