package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.nfc.carrera.storage.db.ProcessDataSyncProvider;

/**
 * Caches the activated state of the card the values name (sync type 10).
 */
public class SpSyncDataTask implements Runnable {
    private final ContentValues values;
    private final Context context;

    public SpSyncDataTask(ContentValues values, Context context) {
        this.values = values;
        this.context = context;
    }

    @Override
    public void run() {
        ProcessDataSyncProvider.requestCardActivatedStatusUpdate(values, context);
    }
}
