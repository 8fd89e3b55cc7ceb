package com.huawei.ohos.localability;

import android.content.Context;
import android.os.IBinder;
import android.view.View;

/**
 * Creates, binds and releases the ArkTS components that render ETS forms. Stand-in for the ArkTS
 * runtime: plain Android has none, so no component is created (acquire answers null) and the form
 * falls back to its other render paths.
 */
public final class ArkTsManager {
    private static final ArkTsManager INSTANCE = new ArkTsManager();

    private ArkTsManager() {
    }

    public static ArkTsManager getInstance() {
        return INSTANCE;
    }

    public ArkTsInfo acquire(Context context, int width, int height, long formId) {
        return null;
    }

    public void bindForm(Context context, long componentId, Form form) {
    }

    public void release(long componentId) {
    }

    /**
     * One ArkTS component: its id, its view and the binder the form manager talks to it through.
     */
    public static class ArkTsInfo {
        private final long componentId;

        private final View view;

        private final IBinder binder;

        public ArkTsInfo(long componentId, View view, IBinder binder) {
            this.componentId = componentId;
            this.view = view;
            this.binder = binder;
        }

        public long getComponentId() {
            return componentId;
        }

        public View getView() {
            return view;
        }

        public IBinder getBinder() {
            return binder;
        }
    }
}
