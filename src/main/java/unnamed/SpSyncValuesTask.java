package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.nfc.carrera.storage.db.ProcessDataSyncProvider;

/**
 * Reloads the intelligent switch TA entry the values name (sync type 5).
 */
public class SpSyncValuesTask implements Runnable {
    private final Context context;
    private final ContentValues values;

    public SpSyncValuesTask(Context context, ContentValues values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public void run() {
        ProcessDataSyncProvider.requestIntelligentTaReload(context, values);
    }
}
