package com.megvii.lv5;

/** One action of a detection step. */
public class DetectAction {
}
