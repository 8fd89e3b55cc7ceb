// Stand-in for the mobile-services SDK's feature-install task: a result or failure, handed to
// listeners added before or after it completes.
package com.huawei.hms.feature.tasks;

import com.huawei.hms.feature.tasks.listener.OnFeatureCompleteListener;
import com.huawei.hms.feature.tasks.listener.OnFeatureFailureListener;
import com.huawei.hms.feature.tasks.listener.OnFeatureSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class FeatureTask<T> {
    private final List<Object> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public FeatureTask<T> addOnListener(OnFeatureSuccessListener<T> listener) {
        return add(listener);
    }

    public FeatureTask<T> addOnListener(OnFeatureFailureListener<T> listener) {
        return add(listener);
    }

    public FeatureTask<T> addOnListener(OnFeatureCompleteListener<T> listener) {
        return add(listener);
    }

    private FeatureTask<T> add(Object listener) {
        boolean now;
        synchronized (this) {
            now = complete;
            if (!now) {
                listeners.add(listener);
            }
        }
        if (now) {
            fire(listener);
        }
        return this;
    }

    void complete(T value, Exception error) {
        List<Object> pending;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            result = value;
            exception = error;
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object l : pending) {
            fire(l);
        }
    }

    @SuppressWarnings("unchecked")
    private void fire(Object l) {
        if (l instanceof OnFeatureSuccessListener && exception == null) {
            ((OnFeatureSuccessListener<T>) l).onSuccess(result);
        } else if (l instanceof OnFeatureFailureListener && exception != null) {
            ((OnFeatureFailureListener<T>) l).onFailure(exception);
        } else if (l instanceof OnFeatureCompleteListener) {
            ((OnFeatureCompleteListener<T>) l).onComplete(this);
        }
    }
}
