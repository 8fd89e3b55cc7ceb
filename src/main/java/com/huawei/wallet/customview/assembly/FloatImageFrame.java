/*
 * Custom FrameLayout that stacks three full-size CardImage layers under a bottom-aligned row of
 * two text views: bold highlight text followed by normal text. It clips its drawing to a path with
 * rounded corners. Construction first reads colors, sizes and texts from XML attributes, falling
 * back to resource defaults, and only then builds the children. The text setters update both the
 * stored field and the live view, while the corner settings affect the clip path and, when turned
 * off, the images.
 */
package com.huawei.wallet.customview.assembly;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.util.UiUtil;

public class FloatImageFrame extends FrameLayout {
    /**
     * Equals the literal 16 that initializes cornerSize and that readAttributes assigns again.
     */
    public static final int DEFAULT_CORNER_SIZE = 16;
    public CardImage bgImageView;
    /**
     * setBottomRoundCorner(false) also sets the three images' own corner size to 0.
     */
    public boolean bottomRoundCorner = true;
    /**
     * clipRoundCorner uses this as a pixel distance from each edge, and addCardImage passes it to
     * every image as it is added.
     */
    public int cornerSize = 16;
    public String highLightText;
    public int highLightTextColor;
    public int highLightTextSize;
    public HwTextView highLightTextView;
    public CardImage leftImageView;
    public String normalText;
    public int normalTextColor;
    public int normalTextSize;
    public HwTextView normalTextView;
    public CardImage rightBottomView;

    public FloatImageFrame(@NonNull Context context) {
        this(context, null);
    }

    public FloatImageFrame(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * readAttributes must run before initViews, because initViews copies the size, color and text
     * fields into the new text views. In the reverse order the views would get size 0, color 0 and
     * null text.
     */
    public FloatImageFrame(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readAttributes(attributeSet);
        initViews();
    }

    /**
     * Every layer fills the frame in both directions and takes cornerSize at the moment it is
     * added. A later setCornerSize call therefore does not reach images that already exist.
     */
    public final void addCardImage(CardImage cardImage, ImageView.ScaleType scaleType) {
        cardImage.setScaleType(scaleType);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cardImage.setCornerSize(this.cornerSize);
        addView(cardImage, layoutParams);
    }

    public final void readAttributes(AttributeSet attributeSet) {
        // The TypedArray is recycled in the finally block even if a lookup throws. Each color or
        // size falls back to a resource value when its attribute is absent.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.FloatImageFrame);
        try {
            if (obtainStyledAttributes.hasValue(R.styleable.FloatImageFrame_highLightTextColor)) {
                this.highLightTextColor = obtainStyledAttributes.getColor(R.styleable.FloatImageFrame_highLightTextColor, getResources().getColor(R.color.float_high_light_text_color));
            } else {
                this.highLightTextColor = getResources().getColor(R.color.float_high_light_text_color);
            }
            if (obtainStyledAttributes.hasValue(R.styleable.FloatImageFrame_normalTextColor)) {
                this.normalTextColor = obtainStyledAttributes.getColor(R.styleable.FloatImageFrame_normalTextColor, getResources().getColor(R.color.float_normal_text_color));
            } else {
                this.normalTextColor = getResources().getColor(R.color.float_normal_text_color);
            }
            if (obtainStyledAttributes.hasValue(R.styleable.FloatImageFrame_highLightTextSize)) {
                // getDimensionPixelOffset truncates to whole pixels; for example, 14.6px becomes
                // 14.
                this.highLightTextSize = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.FloatImageFrame_highLightTextSize, getResources().getDimensionPixelOffset(R.dimen.invariant_text_size_14dp));
            } else {
                this.highLightTextSize = getResources().getDimensionPixelOffset(R.dimen.invariant_text_size_14dp);
            }
            if (obtainStyledAttributes.hasValue(R.styleable.FloatImageFrame_normalTextSize)) {
                this.normalTextSize = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.FloatImageFrame_normalTextSize, getResources().getDimensionPixelOffset(R.dimen.dim_margin_10));
            } else {
                this.normalTextSize = getResources().getDimensionPixelOffset(R.dimen.dim_margin_10);
            }
            // Texts have no fallback and stay null when the attribute is missing, so the text
            // views start empty.
            if (obtainStyledAttributes.hasValue(R.styleable.FloatImageFrame_normalText)) {
                this.normalText = obtainStyledAttributes.getString(R.styleable.FloatImageFrame_normalText);
            }
            if (obtainStyledAttributes.hasValue(R.styleable.FloatImageFrame_highLightText)) {
                this.highLightText = obtainStyledAttributes.getString(R.styleable.FloatImageFrame_highLightText);
            }
            // cornerSize ends at 16 regardless of the attributes, so only setCornerSize changes
            // it, and only for later clipping and later-added images.
            this.cornerSize = 16;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public CardImage getBgImageView() {
        return this.bgImageView;
    }

    public int getHighLightTextColor() {
        return this.highLightTextColor;
    }

    public int getHighLightTextSize() {
        return this.highLightTextSize;
    }

    public HwTextView getHighLightTextView() {
        return this.highLightTextView;
    }

    public CardImage getLeftImageView() {
        return this.leftImageView;
    }

    public int getNormalTextColor() {
        return this.normalTextColor;
    }

    public int getNormalTextSize() {
        return this.normalTextSize;
    }

    public HwTextView getNormalTextView() {
        return this.normalTextView;
    }

    public CardImage getRightBottomView() {
        return this.rightBottomView;
    }

    @Override
    public void onDraw(Canvas canvas) {
        clipRoundCorner(canvas);
        // Clipping before super.onDraw confines the frame's own drawing to the path.
        super.onDraw(canvas);
    }

    public void setBottomRoundCorner(boolean bottomRoundCorner) {
        this.bottomRoundCorner = bottomRoundCorner;
        // Only turning rounding off touches the images. Passing true later restores the flag for
        // the clip path but leaves the images at corner size 0.
        if (!bottomRoundCorner) {
            this.leftImageView.setCornerSize(0.0f);
            this.rightBottomView.setCornerSize(0.0f);
            this.bgImageView.setCornerSize(0.0f);
        }
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    public void setHighLightText(String highLightText) {
        this.highLightText = highLightText;
        this.highLightTextView.setText(highLightText);
    }

    public void setHighLightTextColor(int highLightTextColor) {
        this.highLightTextColor = highLightTextColor;
        this.highLightTextView.setTextColor(highLightTextColor);
    }

    public void setHighLightTextSize(int highLightTextSize) {
        this.highLightTextSize = highLightTextSize;
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken as raw pixels, matching the
        // pixel offsets read from resources.
        this.highLightTextView.setTextSize(0, (float) highLightTextSize);
    }

    public void setNormalText(String normalText) {
        this.normalText = normalText;
        this.normalTextView.setText(normalText);
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        this.normalTextView.setTextColor(normalTextColor);
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
        this.normalTextView.setTextSize(0, (float) normalTextSize);
    }

    public final void initViews() {
        // Children are kept within the frame's bounds and padding.
        setClipChildren(true);
        setClipToPadding(true);
        // Layers are added in drawing order: background first, the right-bottom image above it,
        // and the left image on top. The first two stretch with FIT_XY, while the left image keeps
        // its aspect ratio with FIT_CENTER.
        this.bgImageView = new CardImage(getContext(), null);
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        addCardImage(this.bgImageView, scaleType);
        this.rightBottomView = new CardImage(getContext(), null);
        addCardImage(this.rightBottomView, scaleType);
        this.leftImageView = new CardImage(getContext(), null);
        addCardImage(this.leftImageView, ImageView.ScaleType.FIT_CENTER);
        LinearLayout linearLayout = new LinearLayout(getContext());
        // The text row gets 12dp of padding on every side, computed through UiUtil.dpToPx.
        int dpToPx = UiUtil.dpToPx(getContext(), 12.0f);
        linearLayout.setPadding(dpToPx, dpToPx, dpToPx, dpToPx);
        // 80 is Gravity.BOTTOM. The row is placed at the frame's bottom, and its texts align to
        // the row's bottom edge.
        linearLayout.setGravity(80);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = 80;
        addView(linearLayout, layoutParams);
        // The highlight view is added before the normal one, so it appears first in the row.
        this.highLightTextView = new HwTextView(getContext());
        this.highLightTextView.setTextSize(0, (float) this.highLightTextSize);
        this.highLightTextView.setTextColor(this.highLightTextColor);
        this.highLightTextView.setText(this.highLightText);
        this.highLightTextView.setTypeface(Typeface.DEFAULT_BOLD);
        linearLayout.addView(this.highLightTextView);
        this.normalTextView = new HwTextView(getContext());
        this.normalTextView.setTextSize(0, (float) this.normalTextSize);
        this.normalTextView.setTextColor(this.normalTextColor);
        this.normalTextView.setText(this.normalText);
        linearLayout.addView(this.normalTextView);
    }

    // Rounds the top corners, and the bottom ones too when bottomRoundCorner is set
    public void clipRoundCorner(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Path path = new Path();
        // The outline runs clockwise from the top edge, and each corner is a quadratic curve whose
        // control point is the true corner. For width 200 and cornerSize 16, the top edge runs
        // from x 16 to 184 and then curves down to (200, 16).
        path.moveTo((float) this.cornerSize, 0.0f);
        path.lineTo((float) (width - this.cornerSize), 0.0f);
        float right = (float) width;
        path.quadTo(right, 0.0f, right, (float) this.cornerSize);
        if (this.bottomRoundCorner) {
            path.lineTo(right, (float) (height - this.cornerSize));
            float bottom = (float) height;
            // Continuing the example with height 100, the right edge runs down to y 84, curves to
            // (184, 100), and the bottom edge runs back to x 16.
            path.quadTo(right, bottom, (float) (width - this.cornerSize), bottom);
            path.lineTo((float) this.cornerSize, bottom);
            path.quadTo(0.0f, bottom, 0.0f, (float) (height - this.cornerSize));
        }
        path.lineTo(0.0f, (float) this.cornerSize);
        // The final curve returns to the starting point (cornerSize, 0), closing the outline for
        // clipPath.
        path.quadTo(0.0f, 0.0f, (float) this.cornerSize, 0.0f);
        // clipPath intersects the canvas's current clip. With no save/restore around it here, the
        // clip stays in effect on this canvas until the caller restores it.
        canvas.clipPath(path);
    }
}
