/*
 * Stand-in for the quick app engine's loader of a card's script and description.
 */
package com.huawei.fastengine.fastview;

public abstract class JSBundleLoader {
    protected final String mUri;

    public JSBundleLoader(String uri) {
        this.mUri = uri;
    }

    public abstract WidgetInfo loadWidget();

    public abstract String getScript(WidgetInfo widgetInfo);

    /** Runs a loading step; this stand-in has no engine thread, so it runs on the caller's. */
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
