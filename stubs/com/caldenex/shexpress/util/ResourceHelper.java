// Stand-in for com.caldenex.shexpress.util.ResourceHelper (the partner's banking module): finds the
// module's resources by name.
package com.caldenex.shexpress.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceHelper {
    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getResId(String type, String name) {
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int getResourceId(String type, String name) {
        return getResId(type, name);
    }

    public int getIdentifier(String type, String name) {
        return getResId(type, name);
    }

    public String getString(String name) {
        int id = getResId("string", name);
        return id == 0 ? name : context.getString(id);
    }

    public int getColor(String name) {
        int id = getResId("color", name);
        return id == 0 ? 0 : context.getColor(id);
    }

    public Drawable getDrawable(String name) {
        int id = getResId("drawable", name);
        return id == 0 ? null : context.getDrawable(id);
    }
}
