// Stand-in for com.caldenex.shexpress.AppContext (the partner's banking module): the module's app
// context and its resource helper.
package com.caldenex.shexpress;

import android.content.Context;

import com.caldenex.shexpress.util.ResourceHelper;

public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    public final ResourceHelper resourceHelper = new ResourceHelper();
    public final ResourceHelper resHelper = resourceHelper;
    public final ResourceHelper resources = resourceHelper;
    public final ResourceHelper res = resourceHelper;
    public final ResourceHelper resourceLoader = resourceHelper;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    private Context context;

    void init(Context context) {
        this.context = context.getApplicationContext();
        resourceHelper.init(context);
    }

    public Context context() {
        return context;
    }

    public static String getString(String key) {
        return INSTANCE.resourceHelper.getString(key);
    }
}
