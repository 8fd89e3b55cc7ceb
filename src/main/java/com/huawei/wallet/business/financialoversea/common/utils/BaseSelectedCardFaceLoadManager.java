/*
 * Loads card face entries once from a dictionary value, falling back to the subclass default,
 * caches them and passes them to applyCardFaces. startPreLoad runs this on a pool thread after a
 * three-second wait, only if shouldPreload allows it.
 */
package com.huawei.wallet.business.financialoversea.common.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectedCardFaceLoadManager {
    /**
     * Six hours in milliseconds (6 × 3,600,000), passed to GetDicUtil.getDicValue.
     */
    public static final long CACHE_DURATION_MILLIS = 21600000;
    public List<String> cachedFaces = new ArrayList();

    public abstract boolean applyCardFaces(List<String> list);

    public abstract String getDefaultFaceConfig();

    public abstract String getDicKey();

    public abstract String getDicName();

    public abstract String resolveFace(String str);

    public abstract boolean shouldPreload();

    public boolean loadAndApplyCardFaces() {
        getCardFaces();
        return applyCardFaces(this.cachedFaces);
    }

    /**
     * Synchronized and filled only while the cache is empty; for example "a||b|" yields [a, b]. If
     * every entry is empty the cache stays empty and the next call queries again.
     */
    public synchronized List<String> getCardFaces() {
        if (this.cachedFaces.isEmpty()) {
            String dicValue = GetDicUtil.getDicValue(getDicName(), getDicKey(), CACHE_DURATION_MILLIS);
            if (TextUtils.isEmpty(dicValue)) {
                dicValue = getDefaultFaceConfig();
            }
            // entries are separated by '|'
            for (String face : dicValue.split("\\|")) {
                if (!TextUtils.isEmpty(face)) {
                    this.cachedFaces.add(face);
                }
            }
        }
        return this.cachedFaces;
    }

    public final void delayedPreLoad() {
        SystemClock.sleep(3000);
        if (shouldPreload()) {
            loadAndApplyCardFaces();
        }
    }

    public void startPreLoad() {
        ThreadPoolFactory.submit(10010, "BaseSelectedCardFaceLoadManager", "preLoadCardFace", new WalletRunnable() {
            @Override
            public void run() {
                BaseSelectedCardFaceLoadManager.this.delayedPreLoad();
            }
        });
    }
}
