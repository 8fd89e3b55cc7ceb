package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.nfc.carrera.storage.db.ProcessDataSyncProvider;

/**
 * Reloads the bus card cover of the product the values name (sync type 6).
 */
public class SpSyncUpdateTask implements Runnable {
    private final Context context;
    private final ContentValues values;

    public SpSyncUpdateTask(Context context, ContentValues values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public void run() {
        ProcessDataSyncProvider.requestSyncValuesHandling(context, values);
    }
}
