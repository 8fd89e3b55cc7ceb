/*
 * Carries an action string plus a Bundle of typed extras between a Publisher and subscribers, in
 * the style of an Intent. Subscribers route on the action alone. The extras are filled through
 * chained putExtra overloads, each writing the matching typed Bundle entry, and are read back
 * through getters that delegate to SafeBundleUtils with the same key. EventBus hands the same
 * instance to every accepting subscriber, so a change made after posting may be seen by receivers
 * that have not run yet.
 */
package com.huawei.hvi.ability.component.eventbus;

import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.hvi.ability.util.SafeBundleUtils;
import com.huawei.hvi.ability.util.StringUtils;

import java.io.Serializable;

/**
 * Encapsulates event information for communication between publisher and subscriber.
 * provides APIs similar to Intent to collect and process event data.
 */
public class EventMessage {
    /**
     * Null until set by the constructor or setAction; a message with no action is dropped by every
     * subscriber's action filter.
     */
    private String action;
    /**
     * Created empty for each message so putExtra works without setup; putExtras swaps this
     * reference out entirely.
     */
    private Bundle extras = new Bundle();

    /**
     * Constructor, used to create objects.
     */
    public EventMessage() {
    }

    /**
     * Constructor, used to create objects.
     */
    public EventMessage(String action) {
        this.action = action;
    }


    /**
     * Check whether the current message matches the specified operation.
     */
    public boolean isMatch(String action) {
        // A null argument never matches, even when this message's own action is also null;
        // otherwise StringUtils.isEqual decides, so setAction("play") followed by isMatch("play")
        // gives true.
        if (action == null) {
            return false;
        }
        return StringUtils.isEqual(this.action, action);
    }

    /**
     * Returns this so the action and extras can be chained in one expression before posting.
     */
    public EventMessage setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }

    /**
     * Primitive getters forward the caller's default to SafeBundleUtils; read a value with the
     * getter for the type it was put as, e.g. putExtra("n", 5) stores an int, so getIntExtra("n",
     * 0) is the matching read.
     */
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        return SafeBundleUtils.getBoolean(extras, name, defaultValue);
    }

    public byte getByteExtra(String name, byte defaultValue) {
        return SafeBundleUtils.getByte(extras, name, defaultValue);
    }

    public short getShortExtra(String name, short defaultValue) {
        return SafeBundleUtils.getShort(extras, name, defaultValue);
    }

    public char getCharExtra(String name, char defaultValue) {
        return SafeBundleUtils.getChar(extras, name, defaultValue);
    }

    public int getIntExtra(String name, int defaultValue) {
        return SafeBundleUtils.getInt(extras, name, defaultValue);
    }

    public long getLongExtra(String name, long defaultValue) {
        return SafeBundleUtils.getLong(extras, name, defaultValue);
    }

    public float getFloatExtra(String name, float defaultValue) {
        return SafeBundleUtils.getFloat(extras, name, defaultValue);
    }

    public double getDoubleExtra(String name, double defaultValue) {
        return SafeBundleUtils.getDouble(extras, name, defaultValue);
    }

    /**
     * Unlike the primitive getters, this takes no default from the caller; null is passed to the
     * helper as the fallback.
     */
    public String getStringExtra(String name) {
        return SafeBundleUtils.getString(extras, name, null);
    }

    public CharSequence getCharSequenceExtra(String name) {
        return SafeBundleUtils.getCharSequence(extras, name);
    }

    /**
     * T is inferred from the call site, so the assignment target fixes the type, e.g. MyItem item
     * = msg.getParcelableExtra("item").
     */
    public <T extends Parcelable> T getParcelableExtra(String name) {
        return SafeBundleUtils.getParcelable(extras, name);
    }

    public Parcelable[] getParcelableArrayExtra(String name) {
        return SafeBundleUtils.getParcelableArray(extras, name);
    }

    public Serializable getSerializableExtra(String name) {
        return SafeBundleUtils.getSerializable(extras, name);
    }

    public boolean[] getBooleanArrayExtra(String name) {
        return SafeBundleUtils.getBooleanArray(extras, name);
    }

    public byte[] getByteArrayExtra(String name) {
        return SafeBundleUtils.getByteArray(extras, name);
    }

    public short[] getShortArrayExtra(String name) {
        return SafeBundleUtils.getShortArray(extras, name);
    }

    public char[] getCharArrayExtra(String name) {
        return SafeBundleUtils.getCharArray(extras, name);
    }

    public int[] getIntArrayExtra(String name) {
        return SafeBundleUtils.getIntArray(extras, name);
    }

    public long[] getLongArrayExtra(String name) {
        return SafeBundleUtils.getLongArray(extras, name);
    }

    public float[] getFloatArrayExtra(String name) {
        return SafeBundleUtils.getFloatArray(extras, name);
    }

    public double[] getDoubleArrayExtra(String name) {
        return SafeBundleUtils.getDoubleArray(extras, name);
    }

    public String[] getStringArrayExtra(String name) {
        return SafeBundleUtils.getStringArray(extras, name);
    }

    public CharSequence[] getCharSequenceArrayExtra(String name) {
        return SafeBundleUtils.getCharSequenceArray(extras, name);
    }

    public Bundle getBundleExtra(String name) {
        return SafeBundleUtils.getBundle(extras, name);
    }

    /**
     * Returns the live bundle, not a copy, so changes made through it change this message's
     * extras.
     */
    public Bundle getExtras() {
        return extras;
    }

    /**
     * Overloads are chosen at compile time from the argument's static type: a String goes to
     * putString rather than the CharSequence or Serializable overload, and an int literal goes to
     * putInt, not putLong.
     */
    public EventMessage putExtra(String name, boolean value) {
        extras.putBoolean(name, value);
        return this;
    }

    public EventMessage putExtra(String name, byte value) {
        extras.putByte(name, value);
        return this;
    }

    public EventMessage putExtra(String name, char value) {
        extras.putChar(name, value);
        return this;
    }

    public EventMessage putExtra(String name, short value) {
        extras.putShort(name, value);
        return this;
    }

    public EventMessage putExtra(String name, int value) {
        extras.putInt(name, value);
        return this;
    }

    public EventMessage putExtra(String name, long value) {
        extras.putLong(name, value);
        return this;
    }

    public EventMessage putExtra(String name, float value) {
        extras.putFloat(name, value);
        return this;
    }

    public EventMessage putExtra(String name, double value) {
        extras.putDouble(name, value);
        return this;
    }

    public EventMessage putExtra(String name, String value) {
        extras.putString(name, value);
        return this;
    }

    public EventMessage putExtra(String name, CharSequence value) {
        extras.putCharSequence(name, value);
        return this;
    }

    public EventMessage putExtra(String name, Parcelable value) {
        extras.putParcelable(name, value);
        return this;
    }

    public EventMessage putExtra(String name, Parcelable[] value) {
        extras.putParcelableArray(name, value);
        return this;
    }

    /**
     * Takes any Serializable that fits no more specific overload, such as a HashMap; a String
     * never lands here because its own overload is more specific.
     */
    public EventMessage putExtra(String name, Serializable value) {
        extras.putSerializable(name, value);
        return this;
    }

    public EventMessage putExtra(String name, boolean[] value) {
        extras.putBooleanArray(name, value);
        return this;
    }

    public EventMessage putExtra(String name, byte[] value) {
        extras.putByteArray(name, value);
        return this;
    }

    public EventMessage putExtra(String name, short[] value) {
        extras.putShortArray(name, value);
        return this;
    }

    public EventMessage putExtra(String name, char[] value) {
        extras.putCharArray(name, value);
        return this;
    }

    public EventMessage putExtra(String name, int[] value) {
        extras.putIntArray(name, value);
        return this;
    }

    public EventMessage putExtra(String name, long[] value) {
        extras.putLongArray(name, value);
        return this;
    }

    public EventMessage putExtra(String name, float[] value) {
        extras.putFloatArray(name, value);
        return this;
    }

    public EventMessage putExtra(String name, double[] value) {
        extras.putDoubleArray(name, value);
        return this;
    }

    public EventMessage putExtra(String name, String[] value) {
        extras.putStringArray(name, value);
        return this;
    }

    public EventMessage putExtra(String name, CharSequence[] value) {
        extras.putCharSequenceArray(name, value);
        return this;
    }

    /**
     * Nests the given bundle as one entry under name, unlike putExtras, which replaces the whole
     * extras bundle.
     */
    public EventMessage putExtra(String name, Bundle value) {
        extras.putBundle(name, value);
        return this;
    }

    /**
     * Replaces rather than merges: extras put earlier are dropped, and the caller's bundle object
     * becomes this message's storage, so later putExtra calls write into it too.
     */
    public EventMessage putExtras(Bundle value) {
        extras = value;
        return this;
    }
}
