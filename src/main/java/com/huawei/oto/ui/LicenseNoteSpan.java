package com.huawei.oto.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/** The licence text's link to the user agreement: a tap asks before opening it. */
class LicenseNoteSpan extends ClickableSpan {
    private final LicenseActivity activity;

    LicenseNoteSpan(LicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        LicenseActivity.showPolicyDialog(activity, 102);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
    }
}
