package unnamed;

import android.content.Context;

import com.huawei.nfc.carrera.storage.db.ProcessDataSyncProvider;

/**
 * Reloads the card list from the TA after another process changed it (sync type 4).
 */
public class SpSyncInitTask implements Runnable {
    private final Context context;

    public SpSyncInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ProcessDataSyncProvider.requestCardListReload(context);
    }
}
