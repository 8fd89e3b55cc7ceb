/*
 * Draws one step of a refund status timeline: an icon chosen by the type field, and optionally a
 * dashed vertical line down the horizontal centre. The type, line colour, line width and line
 * visibility are plain fields changed through setters. None of the setters call invalidate, so a
 * change appears only after the next redraw. Every draw decodes and scales the icon resource again
 * at the size its type needs.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;

public class RefundStatusImageView extends View {
    public static final float DEFAULT_LINE_WIDTH = 1.5f;
    public static final String GREY_DASH_COLOR = "#E5E5E5";
    public static final String GREY_ICON_COLOR = "#E5E5E5";
    public static final String GREY_LINE_COLOR = "#E5E5E5";
    public static final int ICON_SIZE_DP = 6;
    public static final String WHITE_TRANSLUCENT_COLOR = "#99FFFFFF";
    public static final int TYPE_ING_FAIL = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_SUCCESS = 3;

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG; this single paint is shared by the icon and the line in
     * each draw.
     */
    public Paint paint = new Paint(1);

    public @ColorInt int lineColor = Color.parseColor(GREY_LINE_COLOR);

    /**
     * Field initialisers run after the View constructor, so getContext() is already available
     * here; 1.5dp is converted to pixels.
     */
    public float lineWidth = UiUtil.dpToPx(getContext(), DEFAULT_LINE_WIDTH);

    public boolean showLine = true;

    /**
     * Defaults to 0, which falls into the else branch in onDraw and draws the same fail icon as
     * TYPE_OTHER.
     */
    public int type;

    public RefundStatusImageView(Context context) {
        super(context);
    }

    public RefundStatusImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefundStatusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Decodes the resource at its own size and scales it with filtering on. For example, a
     * 24-pixel source scaled to 36 pixels gets a factor of 36/24 = 1.5 on each axis.
     */
    public final Bitmap createScaledBitmap(Context context, int id, int newWidth, int newHeight) {
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), id);
        int bitmapWidth = bg.getWidth();
        int bitmapHeight = bg.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / ((float) bitmapWidth), ((float) newHeight) / ((float) bitmapHeight));
        return Bitmap.createBitmap(bg, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    public boolean isShowLine() {
        return this.showLine;
    }

    public int getLineColor() {
        return this.lineColor;
    }

    public float getLineWidth() {
        return this.lineWidth;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int iconSize = UiUtil.dpToPx(getContext(), 12.0f);
        int lineMargin = UiUtil.dpToPx(getContext(), 6.0f);
        Bitmap scaledBitmap;
        // Type 3 and every other type except 1 use a 12dp icon. Type 1 uses a 6dp icon and halves
        // lineMargin, which keeps that icon centred and makes the line start higher.
        if (this.type == 3) {
            this.paint.setColor(Color.parseColor(GREY_ICON_COLOR));
            scaledBitmap = createScaledBitmap(getContext(), R.drawable.img_refund_success, iconSize, iconSize);
        } else if (this.type == 1) {
            int smallIconSize = UiUtil.dpToPx(getContext(), 6.0f);
            lineMargin /= 2;
            // The paint's alpha applies to the bitmap, so the translucent colour here draws the
            // type 1 icon at partial opacity.
            this.paint.setColor(Color.parseColor(WHITE_TRANSLUCENT_COLOR));
            scaledBitmap = createScaledBitmap(getContext(), R.drawable.img_ing_fail, smallIconSize, smallIconSize);
        } else {
            this.paint.setColor(Color.parseColor(GREY_ICON_COLOR));
            scaledBitmap = createScaledBitmap(getContext(), R.drawable.img_refund_fail, iconSize, iconSize);
        }
        // Subtracting lineMargin from the centre places the icon centred on the line: a 12dp icon
        // with a 6dp margin spans centre−6dp to centre+6dp, and a 6dp icon with a 3dp margin works
        // the same way. The top is fixed at 20 pixels, not dp.
        canvas.drawBitmap(scaledBitmap, (float) ((getWidth() / 2) - lineMargin), 20.0f, this.paint);
        if (isShowLine()) {
            // The icon may have left the paint another colour (type 1 uses white translucent),
            // so switch to the line colour, which is grey unless set.
            this.paint.setColor(this.lineColor);
            // Dashes of 5 pixels separated by gaps of 5 pixels.
            this.paint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 0.0f));
            this.paint.setStrokeWidth(this.lineWidth);
            // The line starts five margins down (30dp for 12dp icons, 15dp for type 1) and ends
            // two margins past the bottom edge of the view.
            canvas.drawLine(((float) getWidth()) / 2.0f, (float) (lineMargin * 5), ((float) getWidth()) / 2.0f, (float) (getHeight() + lineMargin * 2), this.paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The setters only store values; a caller must trigger a redraw to see the change.
     */
    public void setLineColor(int lineColor2) {
        this.lineColor = lineColor2;
    }

    public void setLineWidth(float lineWidth2) {
        this.lineWidth = lineWidth2;
    }

    public void setShowLine(boolean showLine2) {
        this.showLine = showLine2;
    }

    public void setType(int type2) {
        this.type = type2;
    }
}
