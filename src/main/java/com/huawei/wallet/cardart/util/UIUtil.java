/*
 * Small view helpers: a Glide request for a drawable resource with rounded corners, a dark
 * card-panel background colour, and a sizing adjustment for a toolbar spinner.
 * adjustToolbarSpinner registers a one-shot pre-draw listener, so its sizing runs after the
 * toolbar has been measured and laid out. It uses getTitlePaint to measure the title text.
 */
package com.huawei.wallet.cardart.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.uikit.phone.hwspinner.widget.HwSpinner;
import com.huawei.wallet.commonbase.log.LogC;

public class UIUtil {

    public static final String logTag = "UIUtil";

    public static RequestBuilder<Drawable> buildRoundedImageRequest(final Context iContext,
                                                                    @DrawableRes final int widgetCoverDrawableId,
                                                                    final int cornerRadius) {
        // Corners are rounded by a bitmap transform with the given radius in pixels. The request
        // is only built, so the caller must still give it a target.
        final RoundedCorners roundedCorners = new RoundedCorners(cornerRadius);
        RequestBuilder<Drawable> requestBuilder = Glide.with(iContext).load(widgetCoverDrawableId);
        RequestOptions requestOptions = new RequestOptions().centerCrop();
        requestBuilder = requestBuilder.apply(RequestOptions.bitmapTransform(roundedCorners));
        return requestBuilder;
    }

    public static void setCardPanelBackground(View val) {
        Drawable background = val.getBackground();
        int color = val.getContext().getResources().getColor(R.color.emui_card_panel_bg_dark);
        GradientDrawable gradientDrawable;
        // An existing GradientDrawable is recoloured in place and keeps its shape and corners. Any
        // other background is replaced by a plain GradientDrawable.
        if (background instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) background;
        } else {
            gradientDrawable = new GradientDrawable();
            val.setBackground(gradientDrawable);
        }
        gradientDrawable.setColor(color);
    }

    /**
     * Aligns the spinner text to the end and limits the spinner width to the space
     * left beside the toolbar title.
     *
     * @param current     context
     * @param toolBar     toolBar
     * @param toolBarCoin toolbar里的spinner对象
     */
    public static void adjustToolbarSpinner(final Context current, final Toolbar toolBar, final HwSpinner toolBarCoin) {
        if (current == null || toolBar == null || toolBarCoin == null) {
            LogC.warn(logTag, "param invalid");
            return;
        }
        // Sizes are read in onPreDraw because widths are still zero before layout. The listener
        // removes itself first, so the adjustment runs only once.
        toolBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                toolBar.getViewTreeObserver().removeOnPreDrawListener(this);

                // If the spinner's first child view is a TextView, it gets end gravity.
                View spv = toolBarCoin.getChildAt(0);
                if (spv instanceof TextView) {
                    ((TextView) spv).setGravity(Gravity.END);
                }
                ViewGroup.LayoutParams toolBarCoinLp = toolBarCoin.getLayoutParams();
                toolBarCoinLp.height = toolBar.getMeasuredHeight();

                Paint paint = getTitlePaint(toolBar);
                int titleWidth = toolBar.getChildAt(0).getWidth();
                float titleTextWidth = paint.measureText(toolBar.getTitle().toString());
                int rightSpace = (int) current.getResources().getDimension(R.dimen.margin_xl) + (int) current.getResources()
                        .getDimension(R.dimen.margin_l) + (int) current.getResources()
                        .getDimension(com.huawei.wallet.cardart.R.dimen.dp12);
                // The space left is the toolbar width minus the first child's width, the title
                // text width and a fixed right spacing. For example, 1080 − 144 − 300 − 100 = 536
                // px. The spinner is narrowed, by a further margin_xl, only when it is wider than
                // that space.
                int maxWidth = (int) (toolBar.getWidth() - titleWidth - titleTextWidth - rightSpace);
                if (maxWidth < toolBarCoin.getWidth()) {
                    toolBarCoinLp.width = maxWidth - (int) current.getResources().getDimension(R.dimen.margin_xl);
                }
                toolBarCoin.setLayoutParams(toolBarCoinLp);
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    /**
     * Finds the TextView that shows the toolbar title, so the title is measured with its real text
     * size. If there is none, a default Paint is returned, and the measured width will not match
     * the title's actual font.
     */
    private static Paint getTitlePaint(Toolbar toolBar) {
        for (int i = 0; i < toolBar.getChildCount(); i++) {
            View child = toolBar.getChildAt(i);
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), toolBar.getTitle())) {
                return ((TextView) child).getPaint();
            }
        }
        return new Paint();
    }
}
