/*
 * Binds a list of ShortcutItem entries to grid cells: it chooses a cell layout per mode, loads
 * each icon, tints the title and icon, and can animate those colors. getView creates or reuses a
 * cell, then calls applyColors, applyBackground and startAnimation in that order, so the animation
 * starts from the colors just applied. Colors, background, display mode and animation flags are
 * adapter-wide fields, set by the hosting view before the grid redraws; they are not stored per
 * item. An iconColor or textColor equal to NO_COLOR means no custom color.
 */
package com.huawei.wallet.customview.shortcut;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.GifShowOnceADayListener;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.dynamicgrid.IconViewHolder;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.CustomGridView;

import java.util.List;

public class ShortcutAdapter extends BaseAdapter {
    public static final String TAG = "ShortcutAdapter";
    /**
     * Zero marks an unset color, so a caller cannot ask for the fully transparent color 0 through
     * setIconColor or setTextColor.
     */
    public static final int NO_COLOR = 0;
    public static final int ANIMATION_DURATION_MS = 500;
    // 元素数量阈值，不超过此值时使用横向布局
    public static final int ELDER_ITEM_THRESHOLD = 3;
    /**
     * Together with isReverse and displayMode, this decides in startAnimation whether colors
     * animate and in which direction.
     */
    public boolean animatorFlag;
    public boolean isReverse;
    public int displayMode;
    public List<ShortcutItem> items;
    public int iconColor = NO_COLOR;
    public int textColor = NO_COLOR;
    public Drawable backgroundDrawable = null;
    /**
     * Only read when iconColor is NO_COLOR: true tints icons white, and false clears the tint to
     * keep the drawable's own colors.
     */
    public boolean useWhiteIcon = true;
    public boolean isElder;

    public ShortcutAdapter(List<ShortcutItem> items) {
        this(items, false);
    }

    public ShortcutAdapter(List<ShortcutItem> items, boolean isElder) {
        this.items = items;
        this.isElder = isElder;
    }

    /**
     * Called on each animation frame; the animated value is an ARGB int produced by
     * ValueAnimator.ofArgb.
     */
    public static void updateIconColor(IconViewHolder viewHolder, ValueAnimator animator) {
        int color = (int) animator.getAnimatedValue();
        ImageView imageView = viewHolder.imageView;
        if (imageView != null) {
            imageView.setColorFilter(color);
        }
    }

    public final ValueAnimator createColorAnimator(IconViewHolder viewHolder, int startValue, int endValue) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator = ValueAnimator.ofArgb(startValue, endValue);
        valueAnimator.addUpdateListener(animation -> updateIconColor(viewHolder, animation));
        return valueAnimator;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ShortcutItem getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final ObjectAnimator createTextColorAnimator(IconViewHolder viewHolder, int startValue, int endValue) {
        return ObjectAnimator.ofArgb(viewHolder.titleView, "textColor", startValue, endValue);
    }

    /**
     * Layout choice, traced: not elder gives the normal cell, and elder with 3 items gives the
     * horizontal cell. Elder with 4 items gives the elder cell on a pad or when
     * getScreenStatusByConfig2 returns 1, and the small elder cell otherwise.
     */
    public final View createItemView(ViewGroup parent) {
        // 非适老化
        if (!isElder) {
            LogC.debug(TAG, "getView: normal view");
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_shortcut_item, parent, false);
        }

        // 适老化
        // 检查列表项数量，如果少于或等于3项，使用横向布局
        if (items.size() <= ELDER_ITEM_THRESHOLD) {
            LogC.debug(TAG, "getView: is elder and no pay view");
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_top_shortcut_elder_horizontal_item, parent, false);
        }

        // 4个及以上的元素时，按设备与屏幕状态选择布局
        Context context = parent.getContext();
        if (UiUtil.isPad(context) || UiUtil.getScreenStatusByConfig2(context, null) == 1) {
            LogC.debug(TAG, "getView: is elder pad view");
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_top_shortcut_elder_item, parent, false);
        } else {
            LogC.debug(TAG, "getView: is elder and pay view");
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_top_shortcut_elder_small_item, parent, false);
        }
    }

    public void setItemBackground(Drawable drawable) {
        backgroundDrawable = drawable;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        IconViewHolder viewHolder;
        if (view == null) {
            view = createItemView(parent);
            viewHolder = new IconViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.shortcut_title);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.shortcut_image);
            viewHolder.logoView = (HwImageView) view.findViewById(R.id.home_title_bg);
            view.setTag(viewHolder);

            if (isElder) {
                viewHolder.titleView.setSelected(true);
            }
        } else {
            Object tag = view.getTag();
            // A recycled view whose tag is not an IconViewHolder was not built here, so it is
            // returned without binding.
            if (!(tag instanceof IconViewHolder)) {
                return view;
            }

            viewHolder = (IconViewHolder) tag;
        }

        // While CustomGridView reports that it is measuring, cells are returned unbound, so a
        // measure pass starts no image loads or animations.
        if (parent instanceof CustomGridView && ((CustomGridView) parent).measuring) {
            return view;
        }

        // Positions past the end of the list get an empty cell with no icon, title or content
        // description instead of an exception.
        if (items == null || position >= items.size()) {
            view.setContentDescription(null);
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.titleView.setText(null);
            return view;
        }

        ShortcutItem shortcutItem = items.get(position);
        viewHolder.titleView.setText(shortcutItem.getTitleRes());
        int iconResId = shortcutItem.getIconRes();
        // A remote image is used only if the item is flagged dynamic and has a non-empty URL. The
        // local icon then stands in while loading, on error and when the URL resolves to null. The
        // listener is built from the type's icon flag, so a dynamic item needs a non-null type.
        if (shortcutItem.isDynamicIcon() && !TextUtils.isEmpty(shortcutItem.getImageUrl())) {
            RequestOptions requestOptions = new RequestOptions().placeholder(iconResId)
                    .error(iconResId)
                    .fallback(iconResId);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "ShortcutAdapter_getView_dynamicgrid_image", parent.getContext(),
                            viewHolder.imageView).setUrl(shortcutItem.getImageUrl())
                            .setRequestOptions(requestOptions)
                            .setListener(new GifShowOnceADayListener(viewHolder.imageView, shortcutItem.getType()
                                    .getIconFlag())));
        } else {
            // Local icons are loaded by resource id with the RESOURCE disk-cache strategy.
            RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)
                    .placeholder(iconResId);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "ShortcutAdapter_getView_dynamicgrid_image", parent.getContext(),
                            viewHolder.imageView).setResId(iconResId).setRequestOptions(requestOptions));
        }
        // Set after the title text so accessibility services read the same title that is shown.
        view.setContentDescription(viewHolder.titleView.getText());
        applyColors(viewHolder, parent);
        applyBackground(viewHolder, parent);
        startAnimation(viewHolder, parent);
        return view;
    }

    public final void applyBackground(IconViewHolder viewHolder, ViewGroup parent) {
        // logoView is null when the inflated layout lacks home_title_bg, and this step is then
        // skipped.
        if (viewHolder.logoView != null) {
            // The default shape is looked up on every bind but only used when no custom background
            // was set.
            Drawable currentDrawable = parent.getResources().getDrawable(R.drawable.home_top_shortcut_item_shape);
            if (backgroundDrawable == null) {
                viewHolder.logoView.setBackgroundDrawable(currentDrawable);
            } else {
                viewHolder.logoView.setBackgroundDrawable(backgroundDrawable);
            }
        }
    }

    public void setItems(List<ShortcutItem> items) {
        this.items = items;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    /**
     * The elder view calls this with (false, NO_COLOR) to drop any tint, so the type-specific
     * drawables show in their own colors.
     */
    public void setIconTint(boolean whiteIcon, int iconColor) {
        this.useWhiteIcon = whiteIcon;
        this.iconColor = iconColor;
    }

    public final void applyColors(IconViewHolder viewHolder, ViewGroup parent) {
        if (viewHolder.titleView != null) {
            // Text falls back to the white color resource when no custom color is set.
            if (textColor == NO_COLOR) {
                LogC.info(TAG, "textColor is NO_COLOR");
                viewHolder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.CS_white));
            } else {
                LogC.info(TAG, "textColor is not NO_COLOR");
                viewHolder.titleView.setTextColor(textColor);
            }
        }
        if (viewHolder.imageView != null) {
            if (iconColor == NO_COLOR) {
                if (useWhiteIcon) {
                    viewHolder.imageView.setColorFilter(parent.getContext().getResources().getColor(R.color.CS_white));
                } else {
                    viewHolder.imageView.clearColorFilter();
                    LogC.info(TAG, "keep the original color");
                }
            } else {
                viewHolder.imageView.setColorFilter(iconColor);
            }
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setAnimationFlags(boolean animationFlag, boolean reverse) {
        animatorFlag = animationFlag;
        isReverse = reverse;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void startAnimation(IconViewHolder viewHolder, ViewGroup parent) {
        // No animation runs in display mode 1 or when animatorFlag is false; the log records the
        // SDK level as well.
        if (displayMode == 1 || !animatorFlag) {
            LogC.info(TAG, "startAnimator fail，animatorFlag：" + animatorFlag + " VERSION.SDK_INT：" + Build.VERSION.SDK_INT);
            return;
        }
        LogC.info(TAG, "startAnimator begin");
        ObjectAnimator objectAnimator;
        ValueAnimator valueAnimator;
        int mWhiteColor = parent.getContext().getResources().getColor(R.color.CS_white);
        // Unset colors are replaced by white in the fields themselves, so after the first animated
        // bind, later applyColors calls see white rather than NO_COLOR. With both colors unset,
        // the animation runs from white to white and shows no change.
        if (textColor == NO_COLOR) {
            textColor = mWhiteColor;
        }
        if (iconColor == NO_COLOR) {
            iconColor = mWhiteColor;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Reverse fades from white to the configured colors; otherwise it fades from the
        // configured colors to white, so for example a red title turns white over 500 ms.
        if (isReverse) {
            objectAnimator = createTextColorAnimator(viewHolder, mWhiteColor, textColor);
            valueAnimator = createColorAnimator(viewHolder, mWhiteColor, iconColor);
        } else {
            objectAnimator = createTextColorAnimator(viewHolder, textColor, mWhiteColor);
            valueAnimator = createColorAnimator(viewHolder, iconColor, mWhiteColor);
        }
        // The text and icon animators run together and share the set's duration.
        animatorSet.play(objectAnimator).with(valueAnimator);
        animatorSet.setDuration(ANIMATION_DURATION_MS);
        animatorSet.start();
    }
}
