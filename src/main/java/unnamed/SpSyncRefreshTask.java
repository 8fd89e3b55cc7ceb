package unnamed;

import android.content.Context;

import com.huawei.nfc.carrera.storage.db.ProcessDataSyncProvider;

/**
 * Ends the swipe sub-process when it runs here (sync type 8).
 */
public class SpSyncRefreshTask implements Runnable {
    private final Context context;

    public SpSyncRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ProcessDataSyncProvider.requestSwipeSubProcessKill(context);
    }
}
