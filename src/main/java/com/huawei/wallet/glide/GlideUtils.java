/*
 * Clears Glide's memory cache directly and its disk cache on a pooled background thread.
 */
package com.huawei.wallet.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class GlideUtils {

    /**
     * 清空内存缓存
     */
    public static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * 清空磁盘缓存
     */
    public static void clearFileCache(final Context context) {

        // Glide's disk clearing must run off the main thread, so this returns before clearing
        // finishes.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        });

    }
}
