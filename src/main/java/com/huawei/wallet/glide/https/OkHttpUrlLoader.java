/*
 * Lets Glide fetch GlideUrl images over OkHttp. A Factory holds one Call.Factory and hands it to
 * each loader it builds. Each load request becomes a LoadData whose fetcher is an
 * OkHttpDataFetcher for that URL and client. Factories created without a client share one lazily
 * built OkHttpClient.
 */
package com.huawei.wallet.glide.https;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Skeleton implementation of a custom ModelLoader for Glide to use OkHttp as its HTTP stack.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * Volatile so that a client built under the lock is seen fully constructed by threads that
         * skip the lock.
         */
        private static volatile Call.Factory defaultCallFactory;
        private final Call.Factory callFactory;

        public Factory() {
            this(createDefaultCallFactory());
        }

        public Factory(@NonNull Call.Factory client) {
            this.callFactory = client;
        }

        /**
         * The outer null test avoids locking once the client exists. The inner test stops two
         * threads that both saw null from each creating a client.
         */
        private static Call.Factory createDefaultCallFactory() {
            if (defaultCallFactory == null) {
                synchronized (Factory.class) {
                    if (defaultCallFactory == null) {
                        defaultCallFactory = new OkHttpClient();
                    }
                }
            }
            return defaultCallFactory;
        }

        @Override
        @NonNull
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }

    private final Call.Factory callFactory;

    public OkHttpUrlLoader(@NonNull Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                                               @NonNull Options options) {
        // The URL itself is the LoadData's source key, so requests for the same URL share a key
        // whatever the width and height.
        return new LoadData<InputStream>(model, new OkHttpDataFetcher(callFactory, model));
    }

    /**
     * 所有链接均由此加载器处理
     *
     * @param url 请求的链接
     * @return 始终为true
     */
    @Override
    public boolean handles(@NonNull GlideUrl url) {
        return true;
    }
}
