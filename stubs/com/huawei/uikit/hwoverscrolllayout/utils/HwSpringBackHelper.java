// Stand-in for the UI kit's HwSpringBackHelper: a critically damped spring that brings an over-scroll
// offset back to rest, after a release (p) or an over-fling from an edge (o vertical, n horizontal);
// j damps a drag past the edge.
package com.huawei.uikit.hwoverscrolllayout.utils;

import android.view.View;
import android.view.animation.AnimationUtils;

public class HwSpringBackHelper {
    private static final int AXIS_HORIZONTAL = 1;
    private static final float OMEGA = 15f;

    private boolean finished = true;
    private int axis;
    private float from;
    private float velocity;
    private int to;
    private long startTime;
    private int currX;
    private int currY;

    /** Whether no spring is running. */
    public boolean m() {
        return finished;
    }

    /** Current horizontal offset. */
    public int h() {
        return currX;
    }

    /** Current vertical offset. */
    public int i() {
        return currY;
    }

    /** Stops the spring where it is. */
    public void c() {
        finished = true;
    }

    /** Advances the spring; false once it has come to rest. */
    public boolean d() {
        if (finished) {
            return false;
        }
        float t = (AnimationUtils.currentAnimationTimeMillis() - startTime) / 1000f;
        float offset = from - to;
        float value = to + (offset + (velocity + OMEGA * offset) * t) * (float) Math.exp(-OMEGA * t);
        if (t > 0.1f && Math.abs(value - to) < 1f) {
            value = to;
            finished = true;
        }
        set(Math.round(value));
        return true;
    }

    /** A drag delta damped by how far the view is already pulled past its edge. */
    public float j(int size, float delta, float current) {
        if (size <= 0) {
            return delta;
        }
        float ratio = 1f - Math.min(1f, Math.abs(current) / size);
        return delta * ratio * ratio;
    }

    /** Springs from start back to end on the axis (1 horizontal, 2 vertical). */
    public void p(int start, int end, int axis) {
        start(axis, start, 0f, end);
    }

    /** A vertical over-fling from start with the fling's velocity, then back to start. */
    public void o(View view, int start, float flingVelocity, long duration) {
        start(2, start, -flingVelocity, start);
    }

    /** A horizontal over-fling from start with the fling's velocity, then back to start. */
    public void n(View view, int start, float flingVelocity, long duration) {
        start(AXIS_HORIZONTAL, start, -flingVelocity, start);
    }

    private void start(int axis, int start, float startVelocity, int end) {
        this.axis = axis;
        from = start;
        velocity = startVelocity;
        to = end;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        currX = 0;
        currY = 0;
        set(start);
        finished = false;
    }

    private void set(int value) {
        if (axis == AXIS_HORIZONTAL) {
            currX = value;
        } else {
            currY = value;
        }
    }
}
