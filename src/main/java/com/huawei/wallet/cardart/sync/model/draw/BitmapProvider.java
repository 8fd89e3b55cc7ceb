/*
 * Supplies the optional icons to be drawn on each of the four corners of a card face.
 */
package com.huawei.wallet.cardart.sync.model.draw;

import android.content.Context;

public interface BitmapProvider {
    DrawIconBean getLeftBottomIcon(Context context);

    DrawIconBean getLeftTopIcon(Context context);

    DrawIconBean getRightBottomIcon(Context context);

    DrawIconBean getRightTopIcon(Context context);
}
