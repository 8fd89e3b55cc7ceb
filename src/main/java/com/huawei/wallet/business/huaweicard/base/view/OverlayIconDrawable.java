/*
 * Draws a row of circular icons, each overlapping its right-hand neighbour by a third of the icon
 * size and backed by a disc in the wallet background colour. Size and bounds are fixed in the
 * constructor from the list length.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;

import java.util.List;

public class OverlayIconDrawable extends Drawable {
    public final Context context;

    public final List<Bitmap> icons;

    public final int iconSize;

    public final int overlap;

    public final int totalWidth;

    public OverlayIconDrawable(Context context, List<Bitmap> list, int i) {
        this.context = context;
        this.icons = list;
        this.iconSize = i;
        this.overlap = i / 3;
        // Example: 3 icons of size 90 give overlap 30 and width 270 - 60 = 210; an empty list
        // gives width equal to the overlap.
        this.totalWidth = (list.size() * i) - (this.overlap * (list.size() - 1));
        setBounds(0, 0, this.totalWidth, i);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(this.context.getResources().getColor(R.color.wallet_color_bg));
        paint.setStyle(Paint.Style.FILL);
        // Drawn from last to first so each earlier icon overlaps the one after it
        for (int size = this.icons.size() - 1; size >= 0; size--) {
            // With 3 icons, size 90, overlap 30 and width 210, this gives lefts 120, 60 and 0 for
            // indices 2, 1 and 0, a step of size minus overlap.
            int left = (this.totalWidth - ((this.icons.size() - size) * this.iconSize)) + ((this.icons.size() - 1 - size) * this.overlap);
            int radius = this.iconSize / 2;
            float f = (float) radius;
            // The filled disc sits behind the icon so the overlapped icon does not show through
            // transparent corners.
            canvas.drawCircle((float) (left + radius), f, f, paint);
            canvas.drawBitmap(HuaweiCardUiUtil.getCircleBitmap(this.icons.get(size), this.iconSize), (float) left, 0.0f, paint);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }
}
