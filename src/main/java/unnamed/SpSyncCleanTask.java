package unnamed;

import android.content.Context;

import com.huawei.nfc.carrera.storage.db.ProcessDataSyncProvider;

/**
 * Reloads the swipe sub-process switch (sync type 7).
 */
public class SpSyncCleanTask implements Runnable {
    private final Context context;

    public SpSyncCleanTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ProcessDataSyncProvider.requestSubProcessSwitchReload(context);
    }
}
