/*
 * Renders an icon onto a larger transparent bitmap, centered and bottom-aligned. When a positive
 * count is given, it also stamps a numeric badge near the top right. styleType (1 or 2, matching
 * the public constants) picks the dimension resources used for the icon size, the extra top space
 * and the badge text. Sizes are read from resources once, on the first getMessageBitmap call, and
 * cached in fields. Every call synchronizes on the shared canvas, which also guards the reused
 * bounds rectangle.
 */
package com.huawei.wallet.utils.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;

public class IcomNumUtil {
    public static final int MESSAGE_ICON_NUM = 1;
    public static final int SHOPPING_CART_ICON_NUM = 2;
    /**
     * Holds the icon's own bounds while it is drawn at a new position, so they can be restored
     * afterwards.
     */
    private final Rect bounds = new Rect();
    private final Canvas canvas = new Canvas();
    /**
     * -1 marks the sizes as not yet loaded; getMessageBitmap checks iconWidth for this value.
     */
    private int iconHeight = -1;
    private int iconWidth = -1;
    private int baseWidth = -1;
    private int baseHeight = -1;
    private int markSize;
    private final Paint paint = new Paint();
    private int styleType;

    public IcomNumUtil(int styleType) {
        this.styleType = styleType;
    }

    private void initSizes(Context context) {
        Resources resources = context.getResources();
        this.canvas.setDrawFilter(new PaintFlagsDrawFilter(4, 2));
        // Style 1 takes app_icon_size_new and every other style takes app_icon_size. The icon is
        // square either way, and markSize does not depend on the style.
        if (this.styleType == 1) {
            this.markSize = resources.getDimensionPixelSize(R.dimen.icon_extra_mark_size);
            this.iconHeight = resources.getDimensionPixelSize(R.dimen.app_icon_size_new);
            baseWidth = this.iconHeight;
            baseHeight = this.iconHeight;
        } else {
            this.markSize = resources.getDimensionPixelSize(R.dimen.icon_extra_mark_size);
            this.iconHeight = resources.getDimensionPixelSize(R.dimen.app_icon_size);
            baseWidth = this.iconHeight;
            baseHeight = this.iconHeight;
        }
        // From here on iconWidth is no longer -1, so later calls skip this method.
        this.iconWidth = baseWidth;
        this.iconHeight = baseHeight;
    }

    public Bitmap getMessageBitmap(Context context, Drawable icon, int badgeCount) {
        if (icon == null || context == null) {
            LogC.i("IcomNumUtil", "icon or context is null", false);
            return null;
        }
        Bitmap result = null;
        synchronized (this.canvas) {
            if (this.iconWidth == -1) {
                initSizes(context);
            }
            int width = this.iconWidth;
            int height = this.iconHeight;
            if (icon instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) icon;
                painter.setIntrinsicWidth(width);
                painter.setIntrinsicHeight(height);
            } else if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                // A density of 0 (Bitmap.DENSITY_NONE) gets the display density instead, so the
                // drawable's intrinsic size is scaled for the screen.
                if (bitmapDrawable.getBitmap().getDensity() == 0) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int sourceWidth = icon.getIntrinsicWidth();
            int sourceHeight = icon.getIntrinsicHeight();
            // Fits the source aspect ratio inside the square. With icon size 96 and a 200x100
            // source, the ratio is 2, so height becomes 48 while width stays 96. Square sources,
            // or a non-positive intrinsic height, keep both at the icon size.
            if (sourceHeight > 0) {
                float ratio = ((float) sourceWidth) / ((float) sourceHeight);
                if (sourceWidth > sourceHeight) {
                    height = (int) (((float) width) / ratio);
                } else if (sourceHeight > sourceWidth) {
                    width = (int) (((float) height) * ratio);
                }
            }
            int extraSize = this.markSize / 3;
            // Integer division truncates here: markSize 20 gives extraSize 6, which adds 18 pixels
            // rather than 20.
            int bitmapWidth = this.baseWidth + (extraSize * 3);
            // The style's message offset, truncated to int, adds space above the icon; styles
            // other than 1 and 2 add none.
            int bitmapHeight = this.baseHeight + ((int) getMessageOffset(context));
            result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = this.canvas;
            canvas.setBitmap(result);
            // Centers the icon horizontally and puts its bottom on the bitmap's bottom edge;
            // bitmapWidth 114 and width 96 give left 9.
            int left = (bitmapWidth - width) / 2;
            int top = bitmapHeight - height;
            this.bounds.set(icon.getBounds());
            icon.setBounds(left, top, left + width, top + height);
            icon.draw(canvas);
            icon.setBounds(this.bounds);
            if (badgeCount > 0) {
                Bitmap badgeBitmap = createBadgeBitmap(context, badgeCount);
                if (badgeBitmap != null) {
                    // The badge's right edge sits mark_icon_xoffset pixels in from the bitmap's
                    // right edge, and its top sits at half the free space above the icon.
                    canvas.drawBitmap(badgeBitmap, (float) ((bitmapWidth - badgeBitmap.getWidth()) - ((int) context.getResources().getDimension(R.dimen.mark_icon_xoffset))), (float) (top / 2), this.paint);
                }
            }
            // Detaches the returned bitmap from the shared canvas before the next call reuses the
            // canvas.
            this.canvas.setBitmap(null);
        }
        return result;
    }

    private float getMessageOffset(Context context) {
        if (this.styleType == 1) {
            return context.getResources().getDimension(R.dimen.card_bill_message_top_bottom);
        }
        if (this.styleType == 2) {
            return context.getResources().getDimension(R.dimen.oto_message_top_bottom);
        }
        return 0.0f;
    }

    private Bitmap createBadgeBitmap(Context context, int badgeCount) {
        Drawable bg;
        Resources resources = context.getResources();
        // Counts of 1 to 9, 10 to 99 and above 99 each get their own background drawable. Counts
        // of zero or below get no badge at all.
        if (badgeCount <= 0 || badgeCount > 9) {
            if (9 < badgeCount && badgeCount <= 99) {
                bg = resources.getDrawable(R.drawable.ic_infosign_2);
            } else if (badgeCount > 99) {
                bg = resources.getDrawable(R.drawable.ic_infosign_3);
            } else {
                bg = null;
            }
        } else {
            bg = resources.getDrawable(R.drawable.ic_infosign_1);
        }
        if (bg == null) {
            return null;
        }
        int width = bg.getIntrinsicWidth();
        int height = bg.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(bitmap);
        Paint paintTemp = new Paint();
        paintTemp.setColor(-1);
        paintTemp.setAntiAlias(true);
        bg.setBounds(0, 0, width, height);
        bg.draw(canvasTemp);
        // Counts above 99 are shown as "99+".
        String str = (badgeCount <= 0 || badgeCount > 99) ? "99+" : String.valueOf(badgeCount);
        float textSize = getBadgeTextSize(resources);
        paintTemp.setTextSize(textSize);
        paintTemp.setTextAlign(Paint.Align.CENTER);
        // The paint color -1 is opaque white. The baseline sits below the middle by a quarter of
        // the text size plus 2, so a height of 40 and a text size of 24 put it at 28.
        canvasTemp.drawText(str, ((float) width) / 2.0f, (((float) height) / 2.0f) + (textSize / 4.0f) + 2.0f, paintTemp);
        return bitmap;
    }

    /**
     * Style 2 uses oto_product_car_num_size; every other style uses customizeNumSize.
     */
    private float getBadgeTextSize(Resources resources) {
        if (this.styleType == 1) {
            return resources.getDimension(R.dimen.customizeNumSize);
        }
        if (this.styleType == 2) {
            return resources.getDimension(R.dimen.oto_product_car_num_size);
        }
        return resources.getDimension(R.dimen.customizeNumSize);
    }
}
