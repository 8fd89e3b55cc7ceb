/*
 * Plain holder of a state code, a name and an array of DetectAction values; the one-argument
 * constructor sets only the code.
 */
package com.megvii.lv5;

public class DetectActionState {
    public int state;
    public String name;
    public DetectAction[] actions;

    public DetectActionState() {
    }

    public DetectActionState(int state) {
        this.state = state;
    }
}
