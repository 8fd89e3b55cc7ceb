/*
 * Shows an image whose drawable, and optionally whose background, is wrapped in RoundedDrawable so
 * that a corner radius, border width, border colors, oval shape and scale type can be applied to
 * it. Each image setter wraps the new drawable and then calls updateDrawableAttrs. Each attribute
 * setter stores its field and reapplies all fields to the image, and also to the background while
 * mutateBackground is on. updateAttrs walks into LayerDrawable layers, so nested rounded drawables
 * get the same values. The base ImageView is left in FIT_XY or MATRIX, while the requested scale
 * type is handed to the drawables.
 */
package com.huawei.wallet.business.paychange.function.account.card.ui.view.imageview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

import java.math.BigDecimal;

/**
 * RoundImageView
 *
 */
public class RoundedImageView extends ImageView {
    public static final String TAG = "RoundedImageView：";

    public static final float DEFAULT_RADIUS = 0f;

    public static final float DEFAULT_BORDER_WIDTH = 0f;

    /**
     * Indexed by the integer value of the android:scaleType attribute, so the order must match
     * that attribute's values. For example, index 2 gives FIT_START.
     */
    private static final ScaleType[] SCALE_TYPES = {ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START,
        ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};

    private float cornerRadius = DEFAULT_RADIUS;

    private float borderWidth = DEFAULT_BORDER_WIDTH;

    /**
     * Default border color list, used again whenever a null list is read or set.
     */
    private ColorStateList borderColors = ColorStateList.valueOf(-16777216);

    /**
     * Requested scale type, as reported by getScaleType and passed to the drawables; it can differ
     * from the type the ImageView base class holds.
     */
    private ScaleType scaleType;

    private boolean oval = false;

    /**
     * When true the background is also wrapped and styled; when false the background is left
     * exactly as set.
     */
    private boolean mutateBackground = false;

    /**
     * Id last loaded by setImageResource; it is 0 after any other image setter or a failed load,
     * and it lets a repeated id be skipped.
     */
    private int resourceId;

    private Drawable imageDrawable;

    /**
     * Background as last set or wrapped; it is styled only while mutateBackground is true.
     */
    private Drawable backgroundDrawable;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The typed array must be recycled at the end and not used afterwards.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);

        // -1 marks an absent attribute, which falls back to FIT_CENTER; a present value picks its
        // entry from SCALE_TYPES.
        int scaleTypeIndex = ta.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
        if (scaleTypeIndex >= 0) {
            setScaleType(SCALE_TYPES[scaleTypeIndex]);
        } else {
            setScaleType(ScaleType.FIT_CENTER);
        }

        // A default of -1 lets a missing value be told apart, and negatives then become 0. For
        // example, an absent corner_radius ends as 0, while 8dp at density 2 ends as 16 pixels.
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, -1);
        borderWidth = ta.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, -1);

        if (cornerRadius < 0) {
            cornerRadius = DEFAULT_RADIUS;
        }
        if (borderWidth < 0) {
            borderWidth = DEFAULT_BORDER_WIDTH;
        }

        borderColors = ta.getColorStateList(R.styleable.RoundedImageView_border_color);
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(-16777216);
        }

        mutateBackground = ta.getBoolean(R.styleable.RoundedImageView_mutate_background, false);
        oval = ta.getBoolean(R.styleable.RoundedImageView_oval, false);

        // Applies the attributes just read to any drawables already held, and wraps the background
        // first if mutate_background was set.
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(true);

        ta.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the requested type, not the FIT_XY the base class may hold.
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Callers must pass a non-null type; a null that reaches the switch throws
        // NullPointerException.
        assert scaleType != null;

        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;

            // Every type except MATRIX goes to the base class as FIT_XY, while the field keeps the
            // requested type. For example, CENTER_CROP is stored and passed to RoundedDrawable,
            // while the ImageView itself scales with FIT_XY.
            switch (scaleType) {
                case CENTER: // center但不支持
                case CENTER_CROP: // center_crop但不支持
                case CENTER_INSIDE:// center_inside但不支持
                case FIT_CENTER:// fit_center但不支持
                case FIT_START:// fit_start但不支持
                case FIT_END:// fit_end但不支持
                case FIT_XY:// 统一转换成ScaleType.FIT_XY处理
                    super.setScaleType(ScaleType.FIT_XY);
                    break;
                default:
                    super.setScaleType(scaleType);
                    break;
            }
            updateDrawableAttrs();
            updateBackgroundDrawableAttrs(false);
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawing) {
        // Clearing the id makes a later setImageResource with the previous id load again instead
        // of being skipped.
        resourceId = 0;
        imageDrawable = RoundedDrawable.fromDrawable(drawing);
        updateDrawableAttrs();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageURI(Uri uri) {
        // The base class loads the URI into a drawable, which is read back and passed through
        // setImageDrawable to be wrapped and styled.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        resourceId = 0;
        imageDrawable = RoundedDrawable.fromBitmap(bm);
        updateDrawableAttrs();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        // 比较当前上次设置的资源文件ID和将要设置的资源文件ID，要不要丢弃当前的资源文件重新加载。
        if (resourceId != resId) {
            // Calling this twice with the same id loads only once; calling it after setImageBitmap
            // loads again, because resourceId was reset to 0.
            resourceId = resId;
            imageDrawable = loadDrawableFromResource();
            updateDrawableAttrs();
            super.setImageDrawable(imageDrawable);
        }
    }

    private Drawable loadDrawableFromResource() {
        Drawable d = null;

        Resources rsrc = getResources();
        // Returns null without wrapping when there are no resources.
        if (rsrc == null) {
            return null;
        }

        if (resourceId != 0) {
            try {
                // Resources.getDrawable throws NotFoundException for an unknown id. The id is then
                // reset to 0, so the next call with that id tries again instead of being skipped.
                d = rsrc.getDrawable(resourceId);
            } catch (Exception e) {
                LogPayChange.error(TAG, "resolveResource Exception.Unable to find resource: " + resourceId, false);
                resourceId = 0;
            }
        }
        return RoundedDrawable.fromDrawable(d);
    }

    @Override
    public void setBackground(Drawable background) {
        // Stored first so updateBackgroundDrawableAttrs can wrap it; the base class then receives
        // the wrapped or the original drawable.
        backgroundDrawable = background;
        updateBackgroundDrawableAttrs(true);
        super.setBackground(backgroundDrawable);
    }

    private void updateDrawableAttrs() {
        updateAttrs(imageDrawable);
    }

    private void updateBackgroundDrawableAttrs(boolean convert) {
        // With mutation off the background is never touched. A convert value of true wraps and
        // reinstalls the background before styling it, while false only restyles what is already
        // held.
        if (mutateBackground) {
            if (convert) {
                backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
                super.setBackground(backgroundDrawable);
            }
            updateAttrs(backgroundDrawable);
        }
    }

    private void updateAttrs(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        // All five current fields are pushed together, so each update reapplies the whole style
        // rather than only the changed value.
        if (drawable instanceof RoundedDrawable) {
            ((RoundedDrawable) drawable).setScaleType(scaleType)
                .setCornerRadius(cornerRadius)
                .setBorderWidth(borderWidth)
                .setBorderColor(borderColors)
                .setOval(oval);
        } else if (drawable instanceof LayerDrawable) {
            // Recursion styles rounded drawables nested at any depth inside layer drawables;
            // drawables of any other type are left unchanged.
            LayerDrawable ld = ((LayerDrawable) drawable);
            int layers = ld.getNumberOfLayers();

            for (int i = 0; i < layers; i++) {
                updateAttrs(ld.getDrawable(i));
            }
        }
    }

    /**
     * GetCornerRadius
     *
     * @return float
     */
    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * SetCornerRadius
     *
     * @param radius float
     */
    public void setCornerRadius(float radius) {
        // new BigDecimal(float) takes the exact widened value, so this is an exact equality check:
        // 4.0f against 4.0f returns early, while 4.0f against 4.0001f updates.
        BigDecimal curRadiusDecimal = new BigDecimal(radius);
        BigDecimal oldRadiusDecimal = new BigDecimal(cornerRadius);
        if (curRadiusDecimal.compareTo(oldRadiusDecimal) == 0) {
            return;
        }
        cornerRadius = radius;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
    }

    /**
     * SetCornerRadius
     *
     * @param resId int
     */
    public void setCornerRadius(int resId) {
        // Java picks this int overload for an int argument, so setCornerRadius(8) treats 8 as a
        // dimension resource id; pass 8f to set a radius.
        setCornerRadius(getResources().getDimension(resId));
    }

    /**
     * GetBorderWidth
     *
     * @return float
     */
    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * SetBorderWidth
     *
     * @param width float
     */
    public void setBorderWidth(float width) {
        // This is the same exact-value check as setCornerRadius; an unchanged width returns
        // without redrawing.
        BigDecimal curRadiusDecimal = new BigDecimal(width);
        BigDecimal oldRadiusDecimal = new BigDecimal(borderWidth);
        if (curRadiusDecimal.compareTo(oldRadiusDecimal) == 0) {
            return;
        }

        borderWidth = width;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    /**
     * SetBorderWidth
     *
     * @param resId int
     */
    public void setBorderWidth(int resId) {
        // The same overload rule applies here: an int argument is a resource id, converted to
        // pixels by getDimension.
        setBorderWidth(getResources().getDimension(resId));
    }

    /**
     * GetBorderColor
     *
     * @return int
     */
    public int getBorderColor() {
        // Returns only the list's default color, not the colors for other states.
        return borderColors.getDefaultColor();
    }

    /**
     * SetBorderColor
     *
     * @param colors ColorStateList
     */
    public void setBorderColor(ColorStateList colors) {
        // An equal list returns early; any other list, or null, falls through, and null is
        // replaced by the default list.
        if (borderColors.equals(colors)) {
            return;
        }
        borderColors = (colors == null ? ColorStateList.valueOf(-16777216) : colors);

        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        // Redraws only when the border width is above 0.
        if (borderWidth > 0) {
            invalidate();
        }
    }

    /**
     * SetBorderColor
     *
     * @param color int
     */
    public void setBorderColor(int color) {
        // A single-color list gives the border the same color in every state.
        setBorderColor(ColorStateList.valueOf(color));
    }

    /**
     * GetBorderColors
     *
     * @return ColorStateList
     */
    public ColorStateList getBorderColors() {
        return borderColors;
    }

    /**
     * IsOval
     *
     * @return if is oval return true , else return false
     */
    public boolean isOval() {
        return oval;
    }

    /**
     * SetOval
     *
     * @param oval boolean
     */
    public void setOval(boolean oval) {
        // There is no equality check, so every call restyles and redraws.
        this.oval = oval;
        updateDrawableAttrs();
        updateBackgroundDrawableAttrs(false);
        invalidate();
    }

    /**
     * IsMutateBackground
     *
     * @return boolean
     */
    public boolean isMutateBackground() {
        return mutateBackground;
    }

    /**
     * SetMutateBackground
     *
     * @param mutate boolean
     */
    public void setMutateBackground(boolean mutate) {
        // Turning mutation on wraps the current background, while turning it off leaves an already
        // wrapped background in place.
        if (mutateBackground == mutate) {
            return;
        }
        mutateBackground = mutate;
        updateBackgroundDrawableAttrs(true);
        invalidate();
    }
}
