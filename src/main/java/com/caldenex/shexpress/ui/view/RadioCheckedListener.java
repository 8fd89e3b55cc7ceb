package com.caldenex.shexpress.ui.view;

/** Told when the checked radio button of a MyRadioGroup changes. */
public interface RadioCheckedListener {
    void onCheckedChanged(MyRadioGroup group, int checkedId);
}
