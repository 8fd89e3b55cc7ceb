package com.huawei.wallet.card;

import android.content.Context;

import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cache of one kind of card. Subclasses fill mCacheCardInfo from queryRemoteCardInfo's results,
 * call setCached and notifyListeners; registered listeners get a copy of the list.
 */
public abstract class CardRepository {
    protected final List<IWalletCardBaseInfo> mCacheCardInfo = new CopyOnWriteArrayList<>();

    private final List<OnDataReadyListener> listeners = new CopyOnWriteArrayList<>();

    private final Context context;

    private volatile boolean cached;

    protected CardRepository(Context context) {
        this.context = context == null ? null : context.getApplicationContext() == null ? context
            : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public abstract void queryRemoteCardInfo();

    /** Cached cards go to the listeners at once; otherwise they are loaded first. */
    public void queryCardInfo() {
        if (cached) {
            notifyListeners();
        } else {
            queryRemoteCardInfo();
        }
    }

    public void registerCardListListener(OnDataReadyListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterCardListListener(OnDataReadyListener listener) {
        listeners.remove(listener);
    }

    public void clearCache() {
        mCacheCardInfo.clear();
        cached = false;
    }

    public void setCached() {
        cached = true;
    }


    public void notifyListeners() {
        for (OnDataReadyListener listener : listeners) {
            listener.refreshData(new ArrayList<>(mCacheCardInfo));
        }
    }
}
