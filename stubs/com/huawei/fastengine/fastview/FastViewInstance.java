/*
 * Stand-in for the quick app engine's card instance: its loader and listeners.
 */
package com.huawei.fastengine.fastview;

import android.content.Context;

public class FastViewInstance {
    final RenderListener renderListener;

    private FastViewInstance(FastViewInstanceBuilder builder) {
        this.renderListener = builder.renderListener;
    }

    public static FastViewInstanceBuilder builder() {
        return new FastViewInstanceBuilder();
    }

    /** Sends a message to the rendered card; nothing is rendered without the engine. */
    public void sendMessageToCard(String message) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public static class FastViewInstanceBuilder {
        private RenderListener renderListener;

        public FastViewInstanceBuilder setContext(Context context) {
            return this;
        }

        public FastViewInstanceBuilder setViewWidth(int width) {
            return this;
        }

        public FastViewInstanceBuilder setJSBundleLoader(JSBundleLoader loader) {
            return this;
        }

        public FastViewInstanceBuilder setRenderListener(RenderListener listener) {
            this.renderListener = listener;
            return this;
        }

        public FastViewInstanceBuilder registerCardMessage(ICardMessage cardMessage) {
            return this;
        }

        public FastViewInstance build() {
            return new FastViewInstance(this);
        }
    }
}
