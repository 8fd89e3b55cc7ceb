package com.huawei.ohos.localability;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

/**
 * The binder the form manager calls back on with form events for this host.
 */
public interface IFormClient extends IInterface {
    void onUninstall(List<Long> formIds);

    void onAcquired(Form form);

    void onUpdate(Form form);

    void onError(int code, String msg);

    void onAcquireState(Intent intent, int formState);

    int onDeleteForm(List<Long> formIds);

    int onAddForm(List<Intent> intents, int type);

    /**
     * The local side of the binder.
     */
    abstract class Stub extends Binder implements IFormClient {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
