/*
 * Draws a drop shadow behind a separate card ImageView, taking the shadow color from the card's
 * own drawable. The card view must be handed in through setCardImage; until then onDraw only does
 * ImageView's normal drawing. Each draw sizes the shadow from the card's current height and the
 * screen density. It then picks a color and paints a rounded rectangle outside the view whose
 * offset shadow falls inside it. setDrawable and setImageUrl change the card image and lead to a
 * redraw, so the color follows the new image.
 */
package com.huawei.wallet.customview.commonview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;

@SuppressLint({"AppCompatCustomView"})
public class ShadowImgView extends ImageView {

    public static final int SHADOW_ALPHA = 90;
    public static final String TAG = "ShadowImgView";

    // Fallback shadow color, replaced by the shadowBgColor attribute when one is set; it is also
    // the color used when the custom flag is on.
    public int shadowColor = Color.parseColor("#8D8D8D");

    public ImageView cardImageView;

    public static final int CUSTOM_SHADOW_FLAG = 1;

    // Only CUSTOM_SHADOW_FLAG (1) forces shadowColor; the default -1 and any other value let the
    // card's drawable choose the color.
    public int customShadowFlag = -1;

    public int cornerSize;

    public ShadowImgView(Context context) {
        this(context, null);
    }

    public ShadowImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.cornerSize = getResources().getDimensionPixelOffset(R.dimen.common_margin_16dp);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowView);
            if (typedArray.hasValue(R.styleable.ShadowView_shadowCorner)) {
                // The attribute holds a dimension resource id, which is resolved to pixels here;
                // the 16dp margin is the fallback id.
                this.cornerSize = getResources().getDimensionPixelOffset(typedArray.getResourceId(R.styleable.ShadowView_shadowCorner, R.dimen.common_margin_16dp));
            }
            if (typedArray.hasValue(R.styleable.ShadowView_shadowBgColor)) {
                this.shadowColor = typedArray.getColor(R.styleable.ShadowView_shadowBgColor, Color.parseColor("#8D8D8D"));
            }
            typedArray.recycle();
        }
    }

    // Shifts the color in HSV space: saturation rises by 0.1 and value falls by 0.1, and
    // HSVToColor pins any result that goes out of range. For example, S 0.5 and V 0.8 become S 0.6
    // and V 0.7. The result is fully opaque whatever the input alpha was.
    public int getDarkerColor(int color) {
        Log.i("ShadowImgView", "getDarkerColor");
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        return Color.HSVToColor(hsv);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.cardImageView != null) {
            Paint paint = new Paint();
            paint.setColor(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(SHADOW_ALPHA);
            paint.setAntiAlias(true);
            // The blur radius and the downward offset scale with the card height and are capped. A
            // 240px card gives 20 and 15; a 480px card gives 30 and 28.
            int shadowSize = this.cardImageView.getHeight() / 12 > 30 ? 30 : this.cardImageView.getHeight() / 12;
            int shadowDimen = this.cardImageView.getHeight() / 16 > 28 ? 28 : this.cardImageView.getHeight() / 16;
            // Below density 3, a fixed 9dp radius and 8dp offset replace the height-based values.
            if (UiUtil.getDisplayMetrics(getContext()).density < 3.0f) {
                LogC.log("ShadowImgView", "density is low", false);
                shadowSize = UiUtil.dipToPx(getContext(), 9.0f);
                shadowDimen = UiUtil.dipToPx(getContext(), 8.0f);
            }
            LogC.log("ShadowImgView", "radius=" + shadowSize + " ;shadowDimen=" + shadowDimen, false);
            if (this.customShadowFlag == CUSTOM_SHADOW_FLAG) {
                paint.setShadowLayer(shadowSize, 0.0f, shadowDimen, getDarkerColor(this.shadowColor));
            } else if (this.cardImageView.getDrawable() instanceof ColorDrawable) {
                paint.setShadowLayer(shadowSize, 0.0f, shadowDimen, getDarkerColor(((ColorDrawable)this.cardImageView.getDrawable()).getColor()));
            } else if (this.cardImageView.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable)this.cardImageView.getDrawable()).getBitmap();
                Palette.Swatch swatch = Palette.from(bitmap).generate().getDominantSwatch();
                int colorRGB = (swatch != null) ? swatch.getRgb() : this.shadowColor;
                paint.setShadowLayer(shadowSize, 0.0f, shadowDimen, getDarkerColor(colorRGB));
                // Samples the bottom quarter of the bitmap, for example rows 300 to 399 of a 400px
                // image. When that slice has a dominant swatch, its color, not darkened, overrides
                // the whole-image color set just above.
                Bitmap colorBitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 4 * 3, bitmap.getWidth(), bitmap.getHeight() / 4);
                if ((Palette.from(colorBitmap).generate().getDominantSwatch() != null))
                    paint.setShadowLayer(shadowSize, 0.0f, shadowDimen, (Palette.from(colorBitmap).generate().getDominantSwatch()).getRgb());
            } else {
                paint.setShadowLayer(shadowSize, 0.0f, shadowDimen, getDarkerColor(this.shadowColor));
            }
            // The rectangle lies above the view's top edge and ends at -shadowDimen/2, so only its
            // shadow, shifted down by shadowDimen, reaches the visible area. cornerSize serves as
            // both the side inset and the corner radius.
            RectF rectF = new RectF(this.cornerSize, -getHeight(), (getWidth() - this.cornerSize), (-shadowDimen / 2.0f));
            canvas.drawRoundRect(rectF, this.cornerSize, this.cornerSize, paint);
            canvas.save();
        }
        super.onDraw(canvas);
    }

    /**
     * setCornerDp
     */
    public void setCornerSize(float size) {
        // Takes dp and stores pixels, the same unit as the value read from attributes.
        this.cornerSize = UiUtil.dipToPx(getContext(), size);
    }

    public void setCardImage(CardImage image) {
        this.cardImageView = image;
    }

    public void setCustomShadowColorFlag(int customShadowFlag) {
        this.customShadowFlag = customShadowFlag;
    }

    public void setCardImage(ImageView image) {
        this.cardImageView = image;
    }

    /**
     * setImageDrawable
     */
    public void setDrawable(Drawable drawable) {
        LogC.log("ShadowImgView", "setImageDrawable drawable", false);
        if (this.cardImageView != null) {
            this.cardImageView.setImageDrawable(drawable);
            // This view must be redrawn because onDraw reads the card drawable only at draw time
            // to choose the shadow color.
            invalidate();
        }
    }

    /**
     * setImageUrl
     */
    public void setImageUrl(String url, RequestOptions requestOptions) {
        LogC.log("ShadowImgView", "setImageDrawable drawable", false);
        if (this.cardImageView != null) {
            // The load is asynchronous; ShadowListener redraws this view once the image arrives,
            // so the shadow color follows the new image.
            WalletImageLoader.loadImage(new WalletImageRequest(false, "ShadowImgView_setImageUrl_card_image", getContext(), this.cardImageView)
                    .setUrl(url).setRequestOptions(requestOptions).setListener(new ShadowListener(this)));
        }
    }
}
