package com.huawei.wallet.storage;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.huawei.nfc.carrera.storage.db.ProcessDataSyncProvider;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Keeps the swipe-card process in step with the main process: sends changes to the swipe-card
 * process's sync provider, and carries out in this process the operations the providers do not
 * handle themselves (types 0 to 3: reload the card list, reload a bus card cover, set a card's
 * activated state, reload the intelligent-switch data).
 */
public final class ProcessDataSyncHelper {
    private static final String TAG = "ProcessDataSyncHelper";

    private static final byte[] LOCK = new byte[0];

    private static volatile ProcessDataSyncHelper instance;

    private volatile boolean isSwipeCardProcessStarting;

    private ProcessDataSyncHelper() {
    }

    public static ProcessDataSyncHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ProcessDataSyncHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Set once the sync channel is up; until then nothing is sent to the swipe-card process.
     */
    public void setSwipeCardProcessStarting(boolean isStarting) {
        isSwipeCardProcessStarting = isStarting;
    }

    /**
     * Asks the swipe-card process to reload the cover of the bus card product.
     */
    public void reloadTrafficCover(Context context, String productId) {
        ContentValues values = new ContentValues();
        values.put(ProcessDataSyncConstant.KEY_SYNC_OPERATE_TYPE, ProcessDataSyncConstant.OPERATE_TYPE_1);
        values.put(ProcessDataSyncConstant.PRODUCT_ID_KEY, productId);
        sendToSwipeCardProcess(context, values);
    }

    private void sendToSwipeCardProcess(Context context, ContentValues values) {
        if (!isSwipeCardProcessStarting || context == null) {
            LogC.info(TAG, "swipe card process not started, nothing sent");
            return;
        }
        Uri uri = Uri.parse(ProcessDataSyncConstant.CONTENT_URI_PREFIX + ProcessDataSyncConstant.SWIPECARD_SP_NAME
            + "/" + ProcessDataSyncConstant.SYNC_PROCESS_NAME);
        try {
            context.getContentResolver().update(uri, values, null, null);
        } catch (IllegalArgumentException | SecurityException e) {
            LogC.error(TAG, "send to swipe card process failed");
        }
    }

    public void processSPSyncInProcess(Context context, ContentValues values) {
        Integer type = values.getAsInteger(ProcessDataSyncConstant.KEY_SYNC_OPERATE_TYPE);
        if (type == null) {
            return;
        }
        switch (type) {
            case ProcessDataSyncConstant.OPERATE_TYPE_0:
                ProcessDataSyncProvider.requestCardListReload(context);
                break;
            case ProcessDataSyncConstant.OPERATE_TYPE_1:
                ProcessDataSyncProvider.requestSyncValuesHandling(context, values);
                break;
            case ProcessDataSyncConstant.OPERATE_TYPE_2:
                if (values.containsKey(ProcessDataSyncConstant.ACTIVATED_STATUS_KEY)) {
                    ProcessDataSyncProvider.requestCardActivatedStatusUpdate(values, context);
                }
                break;
            case ProcessDataSyncConstant.OPERATE_TYPE_3:
                ProcessDataSyncProvider.requestIntelligentTaReload(context, values);
                break;
            default:
                LogC.info(TAG, "unknown sync operation " + type);
                break;
        }
    }
}
