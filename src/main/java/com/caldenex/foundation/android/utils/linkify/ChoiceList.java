package com.caldenex.foundation.android.utils.linkify;

import java.util.ArrayList;
import java.util.List;

/** The entries of a link's choice dialog, in the order shown. */
public class ChoiceList {
    public final List<ChoiceItem> items = new ArrayList<>();

    public ChoiceList add(ChoiceItem item) {
        items.add(item);
        return this;
    }
}
