package com.caldenex.foundation.android.utils.linkify;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

/** Starts the picked entry of a link's choice dialog. */
final class ChoiceClickListener implements DialogInterface.OnClickListener {
    private final MyURLSpan span;

    ChoiceClickListener(MyURLSpan span) {
        this.span = span;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (span.choices == null || which < 0 || which >= span.choices.items.size()) {
            return;
        }
        ChoiceItem item = span.choices.items.get(which);
        if (item.intent != null && dialog instanceof Dialog) {
            try {
                ((Dialog) dialog).getContext().startActivity(item.intent);
            } catch (ActivityNotFoundException e) {
                // no application handles this entry
            }
        }
    }
}
