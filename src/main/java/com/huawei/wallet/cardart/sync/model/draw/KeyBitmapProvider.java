/*
 * Supplies one top-left icon for key cards: a drawable resized to 121×121 pixels and placed at
 * inset 91 on the reference card. The other three corners return null.
 */
package com.huawei.wallet.cardart.sync.model.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.huawei.wallet.cardart.sync.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

public class KeyBitmapProvider implements BitmapProvider {
    public static final int BADGE_INSET = 35;
    public static final int BADGE_MARGIN = 15;
    public static final int BADGE_SIZE = 68;
    public static final int ICON_INSET_X = 91;
    public static final int ICON_INSET_Y = 91;
    public static final int ICON_SIZE = 121;
    public static final String logTag = "KeyBitmapProvider";

    @Override
    public DrawIconBean getLeftTopIcon(Context context) {
        Bitmap bitmap = null;
        // A failed decode, an out-of-memory error, or a null decode result that makes scaleBitmap
        // throw is only logged. The bean is still returned, and its null bitmap makes the drawer
        // skip the corner.
        try {
            bitmap = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.key_logo_accesscard), ICON_SIZE, ICON_SIZE);
        } catch (OutOfMemoryError e) {
            LogC.error(logTag, "getLeftTopBitmap OutOfMemoryError", false);
        } catch (Exception e2) {
            LogC.error(logTag, "getLeftTopBitmap exception", false);
        }
        Rect rect = new Rect();
        rect.left = ICON_INSET_X;
        rect.top = 91;
        DrawIconBean iconBean = new DrawIconBean();
        iconBean.setBitmap(bitmap);
        iconBean.setRect(rect);
        // The top-left drawer scales by card size and does not read this height.
        iconBean.setHeight(UiUtil.dpToPx(context, 121.0f));
        return iconBean;
    }

    @Override
    public DrawIconBean getRightBottomIcon(Context context) {
        return null;
    }

    @Override
    public DrawIconBean getLeftBottomIcon(Context context) {
        return null;
    }

    @Override
    public DrawIconBean getRightTopIcon(Context context) {
        return null;
    }

    /**
     * Stretches the bitmap to exactly maxWidth×maxHeight without keeping the aspect ratio. For
     * example, a 242×121 source gets factors 0.5 and 1.0. The final true turns on filtering while
     * resampling.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int srcBitmapWidth = bitmap.getWidth();
        int srcBitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) maxWidth) / ((float) srcBitmapWidth), ((float) maxHeight) / ((float) srcBitmapHeight));
        return Bitmap.createBitmap(bitmap, 0, 0, srcBitmapWidth, srcBitmapHeight, matrix, true);
    }
}
