/*
 * Two detector modes, Detect and Tracker; their declaration order fixes their ordinal values.
 */
package com.megvii.lv5;

public enum DetectorMode {
    Detect,
    Tracker
}
