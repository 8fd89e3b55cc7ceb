/*
 * Holds a mutable 2D coordinate with an index and a type tag taken from the three TYPE constants,
 * which default to TYPE_FIRST and index 0. Equality and hashing use only index, x and y, so two
 * points that differ only in type compare equal.
 */
package com.huawei.wallet.ui.widget;

public class Point {

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;
    public int type = TYPE_FIRST;
    public int index = 0;
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point() {
    }

    public int getIndex() {
        return this.index;
    }

    public int getType() {
        return this.type;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Point other = (Point) obj;
        if (this.index != other.index) {
            return false;
        }
        // Floats are compared by their bit patterns, so NaN equals NaN while 0.0f and -0.0f
        // differ, which keeps equals consistent with hashCode.
        if (Float.floatToIntBits(this.x) != Float.floatToIntBits(other.x)) {
            return false;
        }
        if (Float.floatToIntBits(this.y) != Float.floatToIntBits(other.y)) {
            return false;
        }
        return true;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public int hashCode() {
        // Example: index 0 at (0, 0) gives ((0 + 31) * 31 + 0) * 31 + 0 = 29791; int overflow
        // simply wraps.
        return (((this.index + 31) * 31) + Float.floatToIntBits(this.x)) * 31 + Float.floatToIntBits(this.y);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("x=" + this.x + ",y=" + this.y + ",index=" + this.index);
        return sb.toString();
    }
}
