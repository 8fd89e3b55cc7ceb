package com.caldenex.foundation.android.utils.linkify;

import android.content.Intent;

/** One entry of a link's choice dialog: its label and what it starts. */
public class ChoiceItem {
    public final String text;
    public final Intent intent;

    public ChoiceItem(String text, Intent intent) {
        this.text = text;
        this.intent = intent;
    }
}
