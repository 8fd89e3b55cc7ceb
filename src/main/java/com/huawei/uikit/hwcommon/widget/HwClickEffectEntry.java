/*
 * Holds the settings for a click effect: a color, a start, an end and a focus scale, a radius and
 * an enabled flag. Each field is public and is also reachable through a plain getter and setter,
 * and no state is shared beyond the instance.
 */
package com.huawei.uikit.hwcommon.widget;

public class HwClickEffectEntry {
    public static final int DEFAULT_COLOR = 201326592;

    public static final float DEFAULT_START_SCALE = 1.0f;

    public static final float DEFAULT_END_SCALE = 0.9f;

    public static final float DEFAULT_FOCUS_SCALE = 1.0f;

    public static final float DEFAULT_RADIUS = 12.0f;

    /**
     * Each instance field starts at its matching DEFAULT_ constant, so a new entry holds the
     * defaults until a setter or direct write changes it.
     */
    public int color = 201326592;

    public float startScale = 1.0f;

    public float endScale = 0.9f;

    public float focusScale = 1.0f;

    public float radius = DEFAULT_RADIUS;

    public boolean enabled = true;

    public float getStartScale() {
        return this.startScale;
    }

    public int getColor() {
        return this.color;
    }

    public float getRadius() {
        return this.radius;
    }

    public float getFocusScale() {
        return this.focusScale;
    }

    public float getEndScale() {
        return this.endScale;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setStartScale(float startScale) {
        this.startScale = startScale;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setFocusScale(float focusScale) {
        this.focusScale = focusScale;
    }

    /**
     * Values are stored without checks, so an endScale above startScale or a negative value is
     * kept as given.
     */
    public void setEndScale(float endScale) {
        this.endScale = endScale;
    }

    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }
}
