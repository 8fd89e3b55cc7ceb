/*
 * Holds one grid dot for LockPasswordView: its position, its row-major index from 0 to 8 and a
 * selection state that takes one of the three STATE constants. Equality and hashing use the index
 * and both coordinates but not the state, so a dot keeps matching itself in a list while its state
 * changes.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.view;

public class Point {

    public static final int STATE_NORMAL = 0;

    public static final int STATE_CHECK = 1;
    
    public static final int STATE_CHECK_ERROR = 2;

    /**
     * Starts as STATE_NORMAL; LockPasswordView sets STATE_CHECK on selection and STATE_CHECK_ERROR
     * in markError.
     */
    private int state = 0;

    private int index = 0;
    
    private float posX;

    private float posY;

    public Point() {
    }

    public Point(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    public float getX() {
        return posX;
    }

    public void setX(float x) {
        this.posX = x;
    }

    public float getY() {
        return posY;
    }

    public void setY(float y) {
        this.posY = y;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + index;
        // Uses the same bitwise float comparison as equals, so equal points always hash alike.
        result = prime * result + Float.floatToIntBits(posX);
        result = prime * result + Float.floatToIntBits(posY);
        return result;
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
        if (index != other.index) {
            return false;
        }
        if (Float.floatToIntBits(posX) != Float.floatToIntBits(other.posX)) {
            return false;
        }
        if (Float.floatToIntBits(posY) != Float.floatToIntBits(other.posY)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(64);
        sb.append("x=" + posX);
        sb.append(",y=" + posY);
        sb.append(",index=" + index);
        return sb.toString();
    }

}
