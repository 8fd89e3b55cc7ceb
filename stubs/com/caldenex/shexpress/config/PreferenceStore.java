// Stand-in for com.caldenex.shexpress.config.PreferenceStore (the partner's banking module): the
// module's settings, in the app's shared preferences.
package com.caldenex.shexpress.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldenex.shexpress.AppContext;

public class PreferenceStore {
    /** One stored setting. */
    public final class Pref<T> {
        private final String key;
        private final T defaultValue;

        Pref(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            Object v = prefs().getAll().get(key);
            return v == null ? defaultValue : (T) v;
        }

        public void set(T value) {
            SharedPreferences.Editor e = prefs().edit();
            if (value instanceof Boolean) {
                e.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                e.putInt(key, (Integer) value);
            } else {
                e.putString(key, value == null ? null : String.valueOf(value));
            }
            e.apply();
        }
    }

    private final Pref<Boolean> themeFlag = new Pref<>("theme_flag", false);
    private final Pref<Integer> themeRes = new Pref<>("theme_res", 0);
    private final Pref<String> accountName = new Pref<>("account_name", null);
    private final Pref<Boolean> flag = new Pref<>("flag", false);
    private final Pref<String> cachedLogin = new Pref<>("cached_login", null);
    private final Pref<Boolean> animationEnabled = new Pref<>("animation_enabled", true);
    private final Pref<String> userId = new Pref<>("user_id", null);
    private final Pref<String> sessionId = new Pref<>("session_id", null);
    private final Pref<Boolean> defaultPassword = new Pref<>("default_password", false);
    private final Pref<String> flowType = new Pref<>("flow_type", "");

    SharedPreferences prefs() {
        return AppContext.getInstance().context().getSharedPreferences("shexpress", Context.MODE_PRIVATE);
    }

    public Pref<Boolean> getThemeFlagPreference() {
        return themeFlag;
    }

    public Pref<Integer> getThemeResPreference() {
        return themeRes;
    }

    public Pref<String> getAccountNamePreference() {
        return accountName;
    }

    public Pref<Boolean> getFlagPreference() {
        return flag;
    }

    public Pref<String> getCachedLoginPreference() {
        return cachedLogin;
    }

    public Pref<Boolean> getAnimationEnabled() {
        return animationEnabled;
    }

    public Pref<String> userIdPref() {
        return userId;
    }

    public Pref<String> sessionIdPref() {
        return sessionId;
    }

    public Pref<Boolean> defaultPasswordPref() {
        return defaultPassword;
    }

    /** The flow that led to account opening ("Buy", "OnlineOpenAccount" or other). */
    public Pref<String> getFlowType() {
        return flowType;
    }

    /** Set while the user still holds the default password. */
    public Pref<Boolean> getPasswordFlag() {
        return defaultPassword;
    }
}
