/*
 * Provides a Glide ModelLoader that turns each GlideUrl into load data fetched by
 * OkHttpDataFetcher through a Call.Factory. LoaderFactory holds that factory, which is either the
 * one passed in or a lazily created default OkHttpClient shared by every no-argument factory. Each
 * loader it builds gets the same factory.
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

public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
    public static final String logTag = "OkHttpModelLoader";
    public final Call.Factory callFactory;

    public static class LoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Volatile together with the double check in getDefaultCallFactory, so other threads never
         * see a partly built client; at most one default client exists per class loader.
         */
        public static volatile Call.Factory sharedCallFactory;
        public final Call.Factory callFactory;

        public LoaderFactory() {
            this(getDefaultCallFactory());
        }

        public LoaderFactory(@NonNull Call.Factory factory) {
            this.callFactory = factory;
        }

        public static Call.Factory getDefaultCallFactory() {
            // The first null test skips the lock once the client exists. The second repeats it
            // under the lock, because another thread may have created the client in between.
            if (sharedCallFactory == null) {
                synchronized (LoaderFactory.class) {
                    if (sharedCallFactory == null) {
                        sharedCallFactory = new OkHttpClient();
                    }
                }
            }
            return sharedCallFactory;
        }

        @Override // com.bumptech.glide.load.model.ModelLoaderFactory
        @NonNull
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new OkHttpModelLoader(this.callFactory);
        }

        @Override // com.bumptech.glide.load.model.ModelLoaderFactory
        public void teardown() {
        }
    }

    public OkHttpModelLoader(@NonNull Call.Factory factory) {
        this.callFactory = factory;
    }

    @Override // com.bumptech.glide.load.model.ModelLoader
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl glideUrl, int width, int height, @NonNull Options options) {
        // The GlideUrl itself is the cache key. Width, height and options are ignored, so the
        // requested size never changes the network request.
        return new ModelLoader.LoadData<>(glideUrl, new OkHttpDataFetcher(this.callFactory, glideUrl));
    }

    @Override // com.bumptech.glide.load.model.ModelLoader
    public boolean handles(@NonNull GlideUrl glideUrl) {
        // Claims every GlideUrl without inspecting it.
        return true;
    }
}
