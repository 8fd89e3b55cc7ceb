// Stand-in for the Honor system's DisplaySideRegionEx: the curved side edges of the display; a plain
// display has none.
package com.hihonor.android.view;

import android.graphics.Rect;

public class DisplaySideRegionEx {
    public Rect getSafeInsets() {
        return new Rect();
    }
}
