package com.caldenex.shexpress.ui.view;

import android.widget.CompoundButton;
import android.widget.RadioButton;

/** Keeps one button of MyRadioGroup checked: a newly checked button unchecks the others. */
final class RadioCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final MyRadioGroup group;

    RadioCheckedChangeListener(MyRadioGroup group, byte unused) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked || group.checkedId == buttonView.getId()) {
            return;
        }
        group.checkedId = buttonView.getId();
        if (buttonView instanceof RadioButton) {
            group.uncheckOthers((RadioButton) buttonView);
        }
        if (group.checkedChangeListener != null) {
            group.checkedChangeListener.onCheckedChanged(group, group.checkedId);
        }
    }
}
