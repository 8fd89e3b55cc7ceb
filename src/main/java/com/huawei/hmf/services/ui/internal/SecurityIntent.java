/*
 * Wraps an Intent so that reading extras never throws. Each extra getter catches any Throwable and
 * returns the caller's default, null, or for getExtras an empty Bundle. getAction, getFlags and
 * getIntent pass straight through without catching. Writing is done on the raw Intent returned by
 * getIntent, because the wrapper exposes no setters apart from removeExtra.
 */
package com.huawei.hmf.services.ui.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A security wrapper class to wrap {@link Intent} to ignore any exceptions when deal with intent
 * data.
 */
public final class SecurityIntent {

    /**
     * wrap does not reject null, so with a null Intent every guarded getter returns its fallback
     * because the NullPointerException is caught, while getAction and getFlags throw.
     */
    public final Intent intent;

    public SecurityIntent(final Intent intent) {
        this.intent = intent;
    }

    public static SecurityIntent wrap(final Intent intent) {
        return new SecurityIntent(intent);
    }

    public String getAction() {
        return intent.getAction();
    }

    /**
     * The default is returned both for a missing key and for a failed read, so callers cannot tell
     * these cases apart.
     */
    public boolean getBooleanExtra(String key, boolean defaultValue) {
        try {
            return intent.getBooleanExtra(key, defaultValue);
        } catch (Throwable exception) {
            return defaultValue;
        }
    }

    public Bundle getBundleExtra(String key) {
        try {
            return intent.getBundleExtra(key);
        } catch (Throwable exception) {
            return null;
        }
    }

    public CharSequence getCharSequenceExtra(String key) {
        try {
            return intent.getCharSequenceExtra(key);
        } catch (Throwable exception) {
            return null;
        }
    }

    /**
     * An empty Bundle is returned on failure instead of null, but Intent.getExtras itself returns
     * null when no extras were ever set, so callers must still check for null.
     */
    public Bundle getExtras() {
        try {
            return intent.getExtras();
        } catch (Throwable exception) {
            return new Bundle();
        }
    }

    /**
     * Flags and action are plain Intent fields rather than entries in the extras bundle, and these
     * two getters are left unguarded.
     */
    public int getFlags() {
        return intent.getFlags();
    }

    public float getFloatExtra(String key, float defaultValue) {
        try {
            return intent.getFloatExtra(key, defaultValue);
        } catch (Throwable exception) {
            return defaultValue;
        }
    }

    public int getIntExtra(String key, int defaultValue) {
        try {
            return intent.getIntExtra(key, defaultValue);
        } catch (Throwable exception) {
            return defaultValue;
        }
    }

    public Intent getIntent() {
        return intent;
    }

    public long getLongExtra(String key, long defaultValue) {
        try {
            return intent.getLongExtra(key, defaultValue);
        } catch (Throwable exception) {
            return defaultValue;
        }
    }

    /**
     * Object getters return null on failure, which looks the same as an absent key.
     */
    public Parcelable[] getParcelableArrayExtra(String key) {
        try {
            return intent.getParcelableArrayExtra(key);
        } catch (Throwable exception) {
            return null;
        }
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String key) {
        try {
            return intent.getParcelableArrayListExtra(key);
        } catch (Throwable exception) {
            return null;
        }
    }

    public <T extends Parcelable> T getParcelableExtra(String key) {
        try {
            return intent.getParcelableExtra(key);
        } catch (Throwable exception) {
            return null;
        }
    }

    public Serializable getSerializableExtra(String key) {
        try {
            return intent.getSerializableExtra(key);
        } catch (Throwable exception) {
            return null;
        }
    }

    public String getStringExtra(String key) {
        try {
            return intent.getStringExtra(key);
        } catch (Throwable exception) {
            return null;
        }
    }

    public void removeExtra(String key) {
        // A failure here is ignored, so the extra may still be present after the call.
        try {
            intent.removeExtra(key);
        } catch (Throwable exception) {
            // intentionally left blank
        }
    }
}
