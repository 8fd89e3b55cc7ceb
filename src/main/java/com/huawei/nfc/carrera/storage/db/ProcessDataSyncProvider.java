/*
 * Uses a ContentProvider as a cross-process message channel in which only update does work; query,
 * getType, insert and delete return null or -1. An update whose URI matches a path a subclass
 * registered in URIMATCHER, and whose values contain sp_sync_operate_type, is routed by
 * dispatchSyncOperation. Depending on the code, it becomes a task on ThreadPoolManager, an account
 * login-flag reset, or a call into ProcessDataSyncHelper. update returns -1 on every path, so
 * callers cannot learn the outcome from its return value. The public static request methods
 * forward to private helpers that reload caches, change card activation in the TA manager or kill
 * the swipe sub-process.
 */
package com.huawei.nfc.carrera.storage.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.ProcessDataSyncHelper;
import com.huawei.wallet.util.IntelligentSwitchTaUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;

import unnamed.SpSyncInitTask;
import unnamed.SpSyncRefreshTask;
import unnamed.SpSyncValuesTask;
import unnamed.SpSyncUpdateTask;
import unnamed.SpSyncCleanTask;
import unnamed.SpSyncDataTask;

public abstract class ProcessDataSyncProvider extends ContentProvider {
    /**
     * Built with -1 as the no-match code. Only paths that subclasses add here are accepted, so
     * with nothing registered every update is rejected.
     */
    protected UriMatcher URIMATCHER = new UriMatcher(-1);

    /**
     * Returns false; MainProcessDataSyncProvider calls this after its own setup and returns the
     * same value.
     */
    public boolean onCreate() {
        LogC.i("ProcessDataSyncProvider", "onCreate", false);
        return false;
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] strArr, @Nullable String str, @Nullable String[] strArr2, @Nullable String str2) {
        return null;
    }

    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    public int delete(@NonNull Uri uri, @Nullable String str, @Nullable String[] strArr) {
        return -1;
    }

    /**
     * Checks run in order: unmatched URI, null values, null context (getContext is null until the
     * provider is attached), then a missing operation type. Each early exit returns -1, and so
     * does a successful dispatch.
     */
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String str, @Nullable String[] strArr) {
        if (this.URIMATCHER.match(uri) == -1) {
            return -1;
        }
        if (contentValues == null) {
            LogC.i("ProcessDataSyncProvider", "contentValues is null", false);
            return -1;
        }
        Context context = getContext();
        if (context == null) {
            LogC.i("ProcessDataSyncProvider", "context is null", false);
            return -1;
        } else if (contentValues.containsKey("sp_sync_operate_type")) {
            dispatchSyncOperation(context, contentValues);
            return -1;
        } else {
            LogC.i("ProcessDataSyncProvider", "illegal operation", false);
            return -1;
        }
    }

    private void dispatchSyncOperation(Context context, ContentValues contentValues) {
        // update has already checked that the key is present; its integer value selects a single
        // branch.
        switch (contentValues.getAsInteger("sp_sync_operate_type")) {
            // Codes 4 to 8 and 10 each queue a task on the shared thread pool, so update returns
            // before that work runs.
            case 4:
                ThreadPoolManager.getInstance().execute(new SpSyncInitTask(context));
                return;
            case 5:
                ThreadPoolManager.getInstance().execute(new SpSyncValuesTask(context, contentValues));
                return;
            case 6:
                ThreadPoolManager.getInstance().execute(new SpSyncUpdateTask(context, contentValues));
                return;
            case 7:
                ThreadPoolManager.getInstance().execute(new SpSyncCleanTask(context));
                return;
            case 8:
                ThreadPoolManager.getInstance().execute(new SpSyncRefreshTask(context));
                return;
            case 9:
                // Code 9 runs inline on the calling thread, passing the isLoginByAIDL value to the
                // account manager's login-flag reset.
                AccountManager.getInstance().resetLoginFlag(contentValues.getAsBoolean("isLoginByAIDL"));
                return;
            case 10:
                ThreadPoolManager.getInstance().execute(new SpSyncDataTask(contentValues, context));
                return;
            // Any other code, including 0 to 3, is handed to ProcessDataSyncHelper to handle
            // within this process.
            default:
                ProcessDataSyncHelper.getInstance(context).processSPSyncInProcess(context, contentValues);
                return;
        }
    }

    /**
     * Closes the TA manager session for the given context; that is the whole card-list reload step
     * here.
     */
    private static void reloadCardList2(Context context) {
        WalletTaManager.getInstance(context).closeSession();
    }

    /**
     * Passes the intelligent_reload_key string from the values to IntelligentSwitchTaUtil so it
     * reloads that TA information.
     */
    private static void reloadIntelligentTa(Context context, ContentValues contentValues) {
        IntelligentSwitchTaUtil.reloadIntelligentTaInfo(context, contentValues.getAsString("intelligent_reload_key"));
    }

    private static void reloadBusCardCover(Context context, ContentValues contentValues) {
        Router.getBusCardCoverServer(context).reloadCoverTOMemory(contentValues.getAsString("productId"));
    }

    private static void reloadSubProcessSwitch(Context context) {
        SwipeCardProcessUtil.reloadSubProcessSwitch(context);
    }

    /**
     * Acts only inside the swipe-card process. It uninitialises the TA manager before killing its
     * own pid, so TA state is released before the process ends. In any other process it does
     * nothing.
     */
    private static void killSwipeSubProcess(Context context) {
        if (SwipeCardBaseUtil.isSwipeCardProcess(context)) {
            LogC.w("ProcessDataSyncProvider", "kill swipe sub process", false);
            WalletTaManager.unInit();
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Enables or disables the card with the given aid in the TA according to activated_status. A
     * TA system error is only logged, so callers see no failure.
     */
    private static void setCardActivatedStatus(ContentValues contentValues, Context context) {
        String asString = contentValues.getAsString("aid");
        boolean booleanValue = contentValues.getAsBoolean("activated_status");
        try {
            WalletTaManager.getInstance(context).setCardEnabled(asString, booleanValue);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.i("ProcessDataSyncProvider", "setCardActivatedStatusCache failed", false);
        }
    }

    /**
     * The public entry points forward one-to-one to the private helpers. This one reloads into
     * memory the bus-card cover for the productId carried in the values.
     */
    public static void requestSyncValuesHandling(Context context, ContentValues contentValues) {
        reloadBusCardCover(context, contentValues);
    }

    public static void requestSwipeSubProcessKill(Context context) {
        killSwipeSubProcess(context);
    }

    public static void requestCardListReload(Context context) {
        reloadCardList2(context);
    }

    public static void requestSubProcessSwitchReload(Context context) {
        reloadSubProcessSwitch(context);
    }

    public static void requestCardActivatedStatusUpdate(ContentValues contentValues, Context context) {
        setCardActivatedStatus(contentValues, context);
    }

    public static void requestIntelligentTaReload(Context context, ContentValues contentValues) {
        reloadIntelligentTa(context, contentValues);
    }
}
