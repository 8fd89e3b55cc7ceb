// Stand-in for the mobile-services SDK's SharedPreferences wrapper.
package com.huawei.hms.framework.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PLSharedPreferences {
    private final SharedPreferences sp;

    public PLSharedPreferences(Context context, String name) {
        this.sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public SharedPreferences.Editor edit() {
        return sp.edit();
    }
}
