/*
 * Stand-in for the ad SDK's file fetcher with listeners by key; the stand-in fetches nothing and reports failure.
 */
package com.huawei.openalliance.ad.ppskit.sourcefetch;

import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SourceFetcher2 {
    private static final Map<String, FetchListener> LISTENERS = new ConcurrentHashMap<>();

    private final SourceParam param;

    /** Told the outcome of a fetch. */
    public interface FetchListener {
        void onSuccess(String localFilePath);

        void onFail();
    }

    public SourceFetcher2(Context context, SourceParam param) {
        this.param = param;
    }

    public static void registerListener(String key, FetchListener listener) {
        if (key != null && listener != null) {
            LISTENERS.put(key, listener);
        }
    }

    /** The ad SDK's downloader is not rebuilt: the listener of this key is told the fetch failed. */
    public void fetch() {
        String key = param == null ? null : param.getKey();
        FetchListener listener = key == null ? null : LISTENERS.remove(key);
        if (listener != null) {
            listener.onFail();
        }
    }
}
