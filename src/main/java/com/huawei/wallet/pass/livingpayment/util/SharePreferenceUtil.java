package com.huawei.wallet.pass.livingpayment.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide store for group-name lists, each kept as JSON under its own key in the private
 * preferences file "sp_payment". Every write reads the current list, changes it, and then writes
 * the whole list back asynchronously with apply.
 */
public class SharePreferenceUtil {
    public static final String GROUP_KEY = "MinePayGroup";
    private static final byte[] lock = new byte[0];
    /**
     * volatile, together with the second null check under lock, makes sure only one instance is
     * ever created and that it is seen fully built.
     */
    private static volatile SharePreferenceUtil instance;
    private SharedPreferences preferences;

    /**
     * The subclass captures List<String> as a generic type, so Gson can deserialize into the right
     * element type.
     */
    static class SpTypeToken extends TypeToken<List<String>> {
        private SpTypeToken() {
        }
    }

    private SharePreferenceUtil(Context context) {
        this.preferences = context.getSharedPreferences("sp_payment", Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // The application context is kept so the singleton does not hold an activity.
                    // Contexts passed in later calls are ignored.
                    instance = new SharePreferenceUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Appends st at the end only when it is absent, so group names stay unique and keep their
     * insertion order.
     */
    public void setGroup(String sg, String st) {
        List<String> groupList = getGroupList(sg);
        if (!groupList.contains(st)) {
            groupList.add(st);
            String gson = new Gson().toJson((Object) groupList);
            this.preferences.edit().putString(sg, gson).apply();
        }
    }

    /**
     * Removes the first match and rewrites the list even when st was not present.
     */
    public void deleteGroup(String sg, String st) {
        List<String> groupList = getGroupList(sg);
        groupList.remove(st);
        String gson = new Gson().toJson((Object) groupList);
        this.preferences.edit().putString(sg, gson).apply();
    }

    /**
     * A null or empty list is ignored, so a stored list cannot be cleared through this method.
     */
    public void setGroupList(String sg, List<String> ls) {
        if (ls != null && ls.size() > 0) {
            String gson = new Gson().toJson((Object) ls);
            this.preferences.edit().putString(sg, gson).apply();
        }
    }

    /**
     * Returns a new mutable list, which is empty when the key is missing or blank, so callers can
     * change it freely.
     */
    public List<String> getGroupList(String sg) {
        List<String> ls = new ArrayList();
        String group = this.preferences.getString(sg, "");
        if (TextUtils.isEmpty(group)) {
            return ls;
        }
        List<String> groupList = (List) new Gson().fromJson(group, new SpTypeToken().getType());
        if (groupList != null) {
            ls.addAll(groupList);
        }
        return ls;
    }

    public void setOnChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.preferences.registerOnSharedPreferenceChangeListener(listener);
    }
}
