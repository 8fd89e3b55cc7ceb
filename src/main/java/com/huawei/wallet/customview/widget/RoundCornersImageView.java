/*
 * Draws an image clipped to a rounded rectangle with its own radius per corner, and can stroke
 * that outline as a border. init reads the radii, border and color from styled attributes and
 * mirrors them for right-to-left layouts; onLayout caches the size that onDraw uses to build the
 * clip path. The view also manages one decoded bitmap for a stored resource ID:
 * setRoundImageResource records the ID and drops the cache, setRoundImageVisible decodes and shows
 * it when needed, and setRoundImageGone clears and recycles it.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.base.WalletBaseImageView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image view with rounded corners and an optional border.
 *
 */
public class RoundCornersImageView extends WalletBaseImageView {
    /**
     * shape that no round
     */
    public static final int SHAPE_NONE = 0;

    /**
     * shape that round fill
     */
    public static final int SHAPE_ROUND = 2;

    /**
     * Uniform fallback radius in pixels, which init applies to any corner whose own attribute is
     * zero.
     */
    public int radius;

    public int leftTopRadius;

    public int rightTopRadius;

    public int rightBottomRadius;

    public int leftBottomRadius;

    public int strokeColor;

    /**
     * Built again on each draw that passes the size check and kept between draws, so the border
     * also strokes this path.
     */
    public Path clipPath = new Path();
    public int borderWidth;
    public Paint borderPaint = new Paint();
    public boolean showBound = false;

    public float viewWidth;
    public float viewHeight;
    /**
     * Owned by this view, set only from loadBitmap and released by recycleBitmap.
     */
    public Bitmap cacheBitmap;
    public int imageResId;
    public Context context;

    /**
     * single param constructor
     * @param context context
     */
    public RoundCornersImageView(Context context) {
        this(context, null);
    }

    /**
     * two param constructor
     * @param context context
     * @param attrs attrs
     */
    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    /**
     * setRadius
     *
     * @param cornersRadius set radius
     */
    public void setRadius(int cornersRadius) {
        // Takes effect on the next draw, since nothing here invalidates the view; a zero set here
        // stays zero, because only init falls back to radius.
        this.leftTopRadius = cornersRadius;
        this.rightTopRadius = cornersRadius;
        this.rightBottomRadius = cornersRadius;
        this.leftBottomRadius = cornersRadius;
    }

    /**
     * setRadius
     *
     * @param leftTopRadius leftTopRadius
     * @param rightTopRadius rightTopRadius
     * @param leftBottomRadius leftBottomRadius
     * @param rightBottomRadius rightBottomRadius
     */
    public void setRadius(int leftTopRadius, int rightTopRadius, int leftBottomRadius, int rightBottomRadius) {
        // The parameters put left bottom before right bottom, unlike the order of the fields.
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.leftBottomRadius = leftBottomRadius;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_radius, 0);
        leftTopRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_left_top_radius, 0);
        rightTopRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_right_top_radius, 0);
        rightBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_right_bottom_radius, 0);
        leftBottomRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_left_bottom_radius, 0);
        strokeColor = typedArray.getColor(R.styleable.RoundImageView_stroke_color, getResources()
            .getColor(R.color.colorGray));

        // In right-to-left layouts the left and right radii are swapped before the zero fallback.
        // Example: left_top 16 with radius 8 gives right top 16 and left top 8.
        if (UiUtil.isRtl()) {
            int tempLeftRadius = rightTopRadius;
            rightTopRadius = leftTopRadius;
            leftTopRadius = tempLeftRadius;

            int tempRightRadius = rightBottomRadius;
            rightBottomRadius = leftBottomRadius;
            leftBottomRadius = tempRightRadius;

        }
        showBound = typedArray.getBoolean(R.styleable.RoundImageView_show_bound, false);
        // The border width defaults to 2dp converted to pixels.
        borderWidth = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_border_width,
            UiUtil.dipToPx(context, 2.0F));
        // Zero means unset for each corner, so attributes alone cannot make one corner square
        // while radius is non-zero.
        if (leftTopRadius == 0) {
            leftTopRadius = radius;
        }

        if (rightTopRadius == 0) {
            rightTopRadius = radius;
        }

        if (rightBottomRadius == 0) {
            rightBottomRadius = radius;
        }

        if (leftBottomRadius == 0) {
            leftBottomRadius = radius;
        }
        typedArray.recycle();
        initPaint(context);
    }

    /**
     * reduce the image use memory
     * @param imageResId resource
     * @return Bitmap
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public Bitmap loadBitmap(int imageResId) {
        // Decodes the raw resource at full size in RGB_565, which uses two bytes per pixel and has
        // no alpha channel. Returns null on an I/O error, on an out-of-memory error, or when the
        // stream cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inInputShareable = true;
        options.inPurgeable = true;
        Bitmap bitmap = null;
        // try-with-resources closes the stream on every path.
        try (InputStream inputStream = getResources().openRawResource(imageResId)) {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException e1) {
            LogC.errorWithFlagRaw("RoundCornersImageView ex", "getCacheBitmap IOException", false);
        } catch (OutOfMemoryError e2) {
            LogC.errorWithFlagRaw("RoundCornersImageView ex", "getCacheBitmap OutOfMemoryError", false);
        }
        return bitmap;
    }

    public final void initPaint(Context context) {
        borderPaint.setColor(strokeColor);
        borderPaint.setStrokeWidth(borderWidth);
        // The stroke straddles the path, so once the canvas is clipped only its inner half shows.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
    }

    /**
     * Clips the canvas to the rounded corner path.
     *
     * @param canvas canvas to clip
     */
    public void clipCanvas(Canvas canvas) {

        // Both branches outline the same rectangle. This one uses straight edges joined by
        // quadratic curves whose control point is the corner itself; the other uses addRoundRect
        // with an x and y radius pair per corner, clockwise from the top left. Both append to
        // clipPath, so the caller must reset it first.
        if (AccountComonUtil.isTouristChina(context)) {
            clipPath.moveTo(leftTopRadius, 0);
            clipPath.lineTo(viewWidth - rightTopRadius, 0f);
            clipPath.quadTo(viewWidth, 0f, viewWidth, rightTopRadius);
            clipPath.lineTo(viewWidth, viewHeight - rightBottomRadius);
            clipPath.quadTo(viewWidth, viewHeight, viewWidth - rightBottomRadius, viewHeight);
            clipPath.lineTo(leftBottomRadius, viewHeight);
            clipPath.quadTo(0, viewHeight, 0, viewHeight - leftBottomRadius);
            clipPath.lineTo(0, leftTopRadius);
            clipPath.quadTo(0, 0, leftTopRadius, 0);
        } else {
            RectF r = new RectF(0, 0, viewWidth, viewHeight);
            clipPath.addRoundRect(r, new float[] {leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius}, Path.Direction.CW);
        }
        // The clip applies to everything drawn afterwards, including super.onDraw and the border.
        canvas.clipPath(clipPath);
    }

    /**
     * Recycles the cached bitmap.
     */
    public void recycleBitmap() {
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clips only when the corners fit: the width must be at least the larger left radius plus
        // the larger right radius, and the height strictly more than the larger top radius plus
        // the larger bottom radius. Example: with all radii at 20, the width must be 40 or more
        // and the height above 40.
        int widthRadius = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int heightRadius = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);

        if (viewWidth >= widthRadius && viewHeight > heightRadius) {
            // When the check fails, clipPath is not reset and still holds the previous draw's
            // path, which the border step below uses.
            clipPath.reset();
            clipCanvas(canvas);
        }
        super.onDraw(canvas);
        // Drawn after the image, so the border sits on top of it.
        if (!clipPath.isEmpty() && showBound) {
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because onDraw builds the path from these values; before the first layout
        // they are 0.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * Clears the image, recycles the cached bitmap and hides the view.
     */
    public void setRoundImageGone() {
        // The bitmap is detached from the view before it is recycled, so the view never draws a
        // recycled bitmap.
        setImageBitmap(null);
        recycleBitmap();
        setVisibility(View.GONE);
    }

    /**
     * Sets the image resource and recycles the cached bitmap.
     * @param newResId new resource id
     */
    public void setRoundImageResource(int newResId) {
        // Only records the ID; the next setRoundImageVisible decodes the new image.
        imageResId = newResId;
        if (cacheBitmap != null) {
            setImageBitmap(null);
        }
        recycleBitmap();
    }

    /**
     * Loads the image if needed and shows the view.
     */
    public void setRoundImageVisible() {
        // Decodes only when nothing is cached; if decoding fails, the view is still made visible,
        // without a new bitmap.
        if (cacheBitmap == null) {
            cacheBitmap = loadBitmap(imageResId);
        }
        if (cacheBitmap != null) {
            setImageBitmap(cacheBitmap);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * set the round bound
     * @param showBound show bound
     */
    public void setShowRoundBound(boolean showBound) {
        // Takes effect on the next draw, since nothing here invalidates the view.
        this.showBound = showBound;
    }
}
