/*
 * Plain holder for a scan's level, count and mode, each an int that stays 0 until set.
 */
package com.huawei.hms.nearby;

public class ScanStats {
    private int level;
    private int count;
    private int mode;

    public ScanStats() {
    }

    public int getLevel() {
        return this.level;
    }

    public int getCount() {
        return this.count;
    }

    public int getMode() {
        return this.mode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
