package com.huawei.wallet.jssdk.service.hms;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands activity results (see JsClientApi.handleActivityResult) to the observers waiting for them. */
public final class ActivityResultNotifier {
    private static final ActivityResultNotifier INSTANCE = new ActivityResultNotifier();

    private final List<ActivityResultObserver> observers = new CopyOnWriteArrayList<>();

    public static ActivityResultNotifier getInstance() {
        return INSTANCE;
    }

    public void registerObserver(ActivityResultObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(ActivityResultObserver observer) {
        observers.remove(observer);
    }

    /** The first observer that handles the result gets it and is removed. */
    public void notify(ActivityResultMsg msg) {
        for (ActivityResultObserver observer : observers) {
            if (observer.onActivityResult(msg)) {
                observers.remove(observer);
                return;
            }
        }
    }

    public void startActivityForResult(Activity activity, Intent intent, int requestCode, Result result) {
        ActivityObserver observer = new ActivityObserver(requestCode, result);
        registerObserver(observer);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            unRegisterObserver(observer);
            throw e;
        }
    }

    public interface ActivityResultObserver {
        /** @return true when the result was handled */
        boolean onActivityResult(ActivityResultMsg msg);
    }

    public interface Result {
        void onResult(ActivityResultMsg msg);
    }

    /** Passes the results of one request code to a Result. */
    public static class ActivityObserver implements ActivityResultObserver {
        private final int requestCode;
        private final Result result;

        public ActivityObserver(int requestCode, Result result) {
            this.requestCode = requestCode;
            this.result = result;
        }

        @Override
        public boolean onActivityResult(ActivityResultMsg msg) {
            if (msg == null || msg.getRequestCode() != requestCode || result == null) {
                return false;
            }
            result.onResult(msg);
            return true;
        }
    }

    public static class ActivityResultMsg {
        private int requestCode;
        private int resultCode;
        private Intent intent;

        public int getRequestCode() {
            return requestCode;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public Intent getIntent() {
            return intent;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }
    }
}
