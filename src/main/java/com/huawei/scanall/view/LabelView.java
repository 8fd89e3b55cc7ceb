/*
 * Draws a label made of a white rounded rectangle holding bold, possibly truncated text, a short
 * white connector line and a white-ringed circle that shows a circular-cropped icon. setData picks
 * one of two mirrored layouts: the rectangle sits left of the circle when expanded and the circle
 * comes first otherwise. It also shortens the name to fit the rectangle and starts a Glide load
 * into a LabelIconTarget. onDraw paints from the geometry fields that setData and the constructor
 * compute, and the icon appears only once bitmap is non-null. All sizes are fixed pixel values,
 * not scaled for density.
 */
package com.huawei.scanall.view;

import scanall.app.common.widget.LabelIconTarget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

public class LabelView extends View {
    public String text = "";

    public Bitmap bitmap;

    public Paint backgroundPaint;

    public Paint textPaint;

    public Paint strokePaint;

    public Paint linePaint;

    public RectF bounds;

    public int textSize = 28;

    /**
     * The rectangle is 280 by 80 pixels. With lineLength 30, circleRadius 48 and strokeWidth 8,
     * the whole label spans 280 + 30 + 2 * 52 = 414 pixels, which matches defaultWidth.
     */
    public float width = 280, height = 80;

    public int strokeWidth = 8;

    public int cornerRadius = 18;

    public int lineLength = 30;

    public int textPadding = 14;

    public int maxChars = 8;

    public int circleRadius = 48;

    /**
     * Circle centre. centerY is 48 + 8 / 2 = 52, so the outer edge of the ring touches the top of
     * the view.
     */
    public float centerX, centerY;

    /**
     * Top of the rectangle, 52 - 40 = 12, which centres the 80-pixel rectangle on the circle's
     * horizontal centre line.
     */
    public float rectTop;

    public float textBaseline;

    public float maxTextWidth;

    /**
     * Radius of the avatar mask, 48 - 4 = 44, which keeps the icon just inside the ring's stroke.
     */
    public float innerRadius;

    /**
     * Left edge of the icon bitmap. setData sets it to centerX - innerRadius (318 expanded, 8
     * collapsed); it stays 0 until setData runs.
     */
    public float bitmapX;

    public boolean expanded;

    public float rectLeft, lineStartX;

    public int defaultWidth, defaultHeight;

    public LabelView(Context context) {
        this(context, null);
    }

    // Used by the icon load target to set the loaded bitmap.
    public static Bitmap applyBitmap(LabelView view, Bitmap bitmap) {
        view.bitmap = bitmap;
        return bitmap;
    }

    // Used by the icon load target to fit the bitmap into the circle.
    public static Bitmap scaleToCircle(LabelView view, Bitmap bitmap) {
        return view.scaleBitmap(bitmap);
    }

    /**
     * Gives 52 with the default fields, the same value the constructor stores in centerY.
     */
    public int getCenterY() {
        return circleRadius + strokeWidth / 2;
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        centerX = width + lineLength + circleRadius + strokeWidth / 2;
        centerY = circleRadius + strokeWidth / 2;
        rectTop = centerY - height / 2.0F;
        innerRadius = circleRadius - strokeWidth / 2;
        expanded = true;
        rectLeft = 0;
        lineStartX = width;
        defaultWidth = 414;
        defaultHeight = 106;
        // initPaints must come after the geometry, because it builds bounds from rectTop (12) and
        // maxTextWidth from width.
        initPaints();
    }

    /**
     * Throws NullPointerException when className is null or empty. Each call recomputes layout and
     * text and starts a new icon load without clearing the current bitmap.
     */
    public void setData(String className, String iconUrl, boolean expanded) {
        this.expanded = expanded;
        if (this.expanded) {
            centerX = width + lineLength + circleRadius + strokeWidth / 2;
            rectLeft = 0;
            lineStartX = width;
            bitmapX = width + lineLength + strokeWidth;
            bounds = new RectF(0, rectTop, width, rectTop + height);
        } else {
            centerX = circleRadius + strokeWidth / 2;
            rectLeft = lineLength + centerX * 2;
            lineStartX = centerX * 2;
            bitmapX = strokeWidth;
            bounds = new RectF(rectLeft, rectTop, rectLeft + width, rectTop + height);
        }

        //text
        if (TextUtils.isEmpty(className)) {
            throw new NullPointerException("text is null");
        }
        int length = className.length();
        // Names of up to maxChars (8) characters are kept whole without measuring. Longer ones are
        // shortened only when wider than maxTextWidth (252 pixels); a 9-character name that does
        // not fit skips the loop and stays whole.
        if (length > maxChars) {
            Rect rect = new Rect();
            text = className;
            textPaint.getTextBounds(className, 0, length, rect);
            boolean fits = rect.width() <= maxTextWidth;
            // Grows the prefix one character at a time from maxChars + 1 and steps back one
            // character at the first prefix whose "..." form is too wide. Example: for a
            // 12-character name where 9 and 10 characters fit but 11 do not, the result is 10
            // characters plus "...". At least maxChars characters are always kept.
            for (int i = maxChars + 1; i < length && !fits; i++) {
                text = className.substring(0, i) + "...";
                textPaint.getTextBounds(text, 0, text.length(), rect);
                if (rect.width() > maxTextWidth) {
                    text = className.substring(0, i - 1) + "...";
                    break;
                }
            }
        } else {
            text = className;
        }

        //image
        if (getContext() != null) {
            // Glide loads asynchronously, so bitmap still holds its earlier value when setData
            // returns.
            Glide.with(getContext()).load(iconUrl).into(new LabelIconTarget(this));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, true);
        int height = measureSize(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    /**
     * Padding is added only to the default size, never to an EXACTLY size. Example: an AT_MOST
     * width of 300 with no padding gives min(414, 300) = 300, and UNSPECIFIED gives 414.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        //padding
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() :
                getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            //exact size
            result = value;
        } else {
            //wrap_content
            result = isWidth ? padding + defaultWidth : padding + defaultHeight;

            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, value);
            }
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: the ring paints over the end of the line, and the avatar is drawn last,
        // inside the ring.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        // textBaseline is relative to rectTop, and the text is inset textPadding (14) from the
        // rectangle's left edge.
        canvas.drawText(text, rectLeft + textPadding, rectTop + textBaseline, textPaint);
        canvas.drawLine(lineStartX, centerY, lineStartX + lineLength, centerY, linePaint);
        canvas.drawCircle(centerX, centerY, circleRadius, strokePaint);
        drawAvatar(canvas);
    }

    private void drawAvatar(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // An offscreen layer makes SRC_IN below combine only with the mask circle, not with the
        // rectangle and ring already on the canvas.
        int layer = canvas.saveLayer(0, 0,
                (float) canvas.getWidth(), canvas.getHeight(),
                null, Canvas.ALL_SAVE_FLAG);
        canvas.drawCircle(centerX, centerY,
                innerRadius, backgroundPaint);
        // With SRC_IN, only the bitmap pixels over the white mask survive, which crops the icon to
        // a circle of innerRadius.
        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The top-left corner (bitmapX, 8) is the corner of the mask's bounding square, since 52 -
        // 44 = 8.
        canvas.drawBitmap(bitmap, bitmapX, strokeWidth, backgroundPaint);
        // The reset is needed because backgroundPaint also fills the rectangle on the next onDraw.
        backgroundPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    private void initPaints() {
        //rect
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        bounds = new RectF(0, rectTop, width, rectTop + height);

        //text
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Rect bounds = new Rect();
        // Measures only "Tex" (three characters) to get a height h; the baseline height - (height
        // - h) / 2 then centres that height vertically. For h = 20: 80 - 30 = 50, so the text is
        // drawn at y 12 + 50 = 62.
        textPaint.getTextBounds("Text", 0, 3, bounds);
        textBaseline = height - (height - bounds.height()) / 2;

        //stroke
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        // 280 - 2 * 14 = 252 pixels, the text width that setData allows.
        maxTextWidth = width - textPadding * 2;

        //line
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(strokeWidth / 2);

    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        // Non-opaque drawables get ARGB_4444 to keep transparency, and opaque ones get RGB_565.
        // Bitmap.createBitmap throws when the intrinsic width or height is not positive, as with a
        // colour drawable (-1).
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private Bitmap scaleBitmap(Bitmap origin) {
        float scale;
        float min = innerRadius * 2;
        // Images no larger than 88 pixels (2 * innerRadius) on both sides are returned as they
        // are, so small icons are never enlarged.
        if (origin.getWidth() > min || origin.getHeight() > min) {
            // The larger ratio makes the shorter side exactly 88 and the longer one at least 88,
            // so the circle is covered. Example: 200 by 100 scales by max(0.44, 0.88) = 0.88 to
            // 176 by 88, and the mask cuts the excess on the right.
            scale = Math.max(min / (float) origin.getWidth(),
                    min / (float) origin.getHeight());
        } else {
            return origin;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        origin = Bitmap.createBitmap(origin, 0, 0,
                origin.getWidth(), origin.getHeight(),
                matrix, true);
        return origin;
    }

    /**
     * Returns 362 when expanded and 52 when collapsed: the circle's centre x in each layout, not
     * the full view width.
     */
    public int computeWidth(boolean expand) {
        if (expand) {
            return (int) (width + lineLength + circleRadius + strokeWidth / 2);
        } else {
            return circleRadius + strokeWidth / 2;
        }
    }

    public void clearBitmap() {
        // No redraw is requested here; the icon disappears on the next onDraw.
        bitmap = null;
    }
}
