/*
 * Loads a list of card product ids once and hands it to the subclass, which stores the card faces.
 * The ids come from a remote dictionary value cached for six hours, or from the subclass default
 * when that value is empty. preLoadCardFace runs the sync on a pool thread after a three-second
 * pause, and only when the subclass reports the service as supported. The id list is shared, is
 * filled under the instance lock and is kept for the object's lifetime.
 */
package com.huawei.wallet.business.privatra.impl.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectedCardFaceLoadManager {
    /**
     * Six hours in milliseconds, passed as the expiry of the dictionary lookup.
     */
    public static final long CACHE_DURATION_MS = 21600000L;
    public final List<String> productIds = new ArrayList<>();

    public abstract String getCachedCardFace(String str);

    public abstract String getDefaultProductIds();

    public abstract String getDicName();

    public abstract String getDicProductIdKey();

    public abstract boolean isServiceSupported();

    public abstract boolean saveCardFaces(List<String> productIds);

    public boolean syncCardFaces() {
        loadProductIds();
        return saveCardFaces(this.productIds);
    }

    public synchronized List<String> loadProductIds() {
        if (this.productIds.isEmpty()) {
            String productIdStr = GetDicUtil.getDicDataSyncWithExpiry(getDicName(), getDicProductIdKey(), CACHE_DURATION_MS);
            if (TextUtils.isEmpty(productIdStr)) {
                productIdStr = getDefaultProductIds();
            }
            // Ids are pipe-separated and blank pieces are dropped, so "a||b" yields [a, b].
            for (String id : productIdStr.split("\\|")) {
                if (!TextUtils.isEmpty(id)) {
                    this.productIds.add(id);
                }
            }
        }
        return this.productIds;
    }

    public void preLoadCardFace() {
        ThreadPoolFactory.executeByType(10010, "BaseSelectedCardFaceLoadManager", "preLoadCardFace", new Runnable() {
            public void run() {
                BaseSelectedCardFaceLoadManager.this.waitAndSync();
            }
        });
    }

    public final void waitAndSync() {
        SystemClock.sleep(3000);
        if (isServiceSupported()) {
            syncCardFaces();
        }
    }
}
