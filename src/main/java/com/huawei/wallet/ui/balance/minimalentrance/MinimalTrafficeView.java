/*
 * A card row for the minimal entrance that inflates the item_card_package_card layout into itself
 * and exposes its data binding. setMinimalEntranceStyle restyles that bound layout with smaller
 * fixed text, an end margin, an arrow in place of the icon text and a collapsed operate button.
 * setDividerVisibility toggles the divider. Both methods rely on binding, which the constructor
 * sets.
 */
package com.huawei.wallet.ui.balance.minimalentrance;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.huawei.wallet.customview.cardpackage.reversion.view.MinimalEntranStyle;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.ItemCardPackageCardBinding;

public class MinimalTrafficeView extends FrameLayout implements MinimalEntranStyle {
    /**
     * These sizes are applied with COMPLEX_UNIT_DIP, so they do not follow the user's font scale
     * as sp sizes would.
     */
    public static final float minimalTitleSize = 16f;
    public static final float minimalSubtitleSize = 12f;
    public ItemCardPackageCardBinding binding;

    public MinimalTrafficeView(Context context) {
        this(context, null);
    }

    public MinimalTrafficeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinimalTrafficeView(Context context,
                               @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot false, so the bound root can then be added with explicit
        // MATCH_PARENT params and fill this frame in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_package_card, this, false);
        binding = DataBindingUtil.bind(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ItemCardPackageCardBinding getBinding() {
        return binding;
    }

    public void setBinding(ItemCardPackageCardBinding binding) {
        this.binding = binding;
    }

    @Override
    public void setDividerVisibility(boolean visible) {
        if(visible) {
            binding.cardDivider.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden divider takes no space.
            binding.cardDivider.setVisibility(GONE);
        }
    }

    @Override
    public void setMinimalEntranceStyle() {
        binding.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, minimalSubtitleSize);
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, minimalTitleSize);

        // The cast requires cardRelativeLayout's parent to be a LinearLayout, or it throws
        // ClassCastException. The 16 dp margin is converted to pixels before it is set.
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) binding.cardRelativeLayout.getLayoutParams();
        titleLayoutParams.setMarginEnd(UiUtil.dpToPx(getContext(), 16f));
        binding.cardRelativeLayout.setLayoutParams(titleLayoutParams);

        binding.iconTextView.setVisibility(GONE);
        binding.rightArrowImage.setVisibility(VISIBLE);

        // Zero width and height params collapse the operate button so it takes no space, while its
        // visibility stays unchanged.
        LinearLayout.LayoutParams operateButtonLayoutParams = new LinearLayout.LayoutParams(0, 0);
        binding.operateButton.setLayoutParams(operateButtonLayoutParams);

    }
}
