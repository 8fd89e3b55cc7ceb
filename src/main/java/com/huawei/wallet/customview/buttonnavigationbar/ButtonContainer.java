/*
 * Binds one inflated tab layout to its ButtonConfig and applies the config to the title, icon, red
 * point and count badge views found by id inside it. The constructor sets the container's view id
 * to the config id and applies the normal style; ButtonContainerList then switches tabs between
 * setSelectedStyle and setNormalStyle and updates the badge and red point. performAction starts
 * the tab's intent action when ButtonBarLayout has no click listener.
 */
package com.huawei.wallet.customview.buttonnavigationbar;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.utils.SafeStartActivityUtil;

class ButtonContainer
{
    public final LinearLayout layout;
    public final ButtonConfig config;

    public final int id;

    public final TextView titleView;
    public final ImageView iconView;
    public final View      redPointView;
    public final TextView countView;

    public ButtonContainer(LinearLayout tabLayout, ButtonConfig buttonConfig)
    {
        layout = tabLayout;
        this.config = buttonConfig;


        id = config.getId();
        // Setting the view id lets ButtonBarLayout.onClick map a clicked view back to this tab.
        tabLayout.setId(id);

        //tab title view
        titleView = layout.findViewById(R.id.bnb_tab_title);
        titleView.setText(this.config.getTextRes());

        //tab icon view
        iconView = layout.findViewById(R.id.bnb_icon);
        // The tab starts in the normal style; selection is applied later by ButtonContainerList.
        titleView.setTextColor(this.config.getNormalTextColor());
        iconView.setImageResource(this.config.getNormalIcon());

        // A resource id of 0 means no icon, so decoding is skipped; with a tint color set, a
        // tinted copy of the normal icon replaces the one set above.
        if (buttonConfig.getNormalIcon() != 0)
        {
            // Loaded through the application context and wrapped so that tinting works on any API
            // level.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(tabLayout.getContext().getApplicationContext(),buttonConfig.getNormalIcon()));
            if (drawable != null && buttonConfig.getTintColor() != 0)
            {
                DrawableCompat.setTint(drawable,buttonConfig.getTintColor());
                iconView.setImageDrawable(drawable);
            }
        }

        iconView.setAlpha(this.config.getNormalIconAlpha());
        // Only a positive margin replaces the title's layout params, giving equal left and top
        // margins, e.g. 8 gives margins of 8, 8, 0, 0 pixels.
        if (this.config.getMargin()>0)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(this.config.getMargin(), this.config.getMargin(), 0, 0);
            titleView.setLayoutParams(lp);
        }

        redPointView = tabLayout.findViewById(R.id.bnb_red_point);
        // Both the red point and the count badge start hidden until a visibility or count is set.
        this.redPointView.setVisibility(View.GONE);
        countView = tabLayout.findViewById(R.id.bnb_count);
        countView.setVisibility(View.GONE);

        //config 默认为0.
        if (this.config.getTextSize() > 0)
        {
            // The size is in pixels, matching the dimension read by ButtonBarLayout.
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.config.getTextSize());
        }

    }

    /**
     * @return id
     */
    public int getId()
    {
        return id;
    }

    public void performAction()
    {
        String action = config.getAction();
        if ((action != null) && (!action.isEmpty()))
        {
            Intent intent = new Intent(action);
            // Needed because the start may come from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                SafeStartActivityUtil.startActivity(layout.getContext(), intent);
            } catch (ActivityNotFoundException ex) {
                LogC.j("ButtonContainer", "onAction error : onAction ActivityNotFoundException", false);
            }
        }
    }

    public void updateTitle()
    {
        // Re-reads the string resource, so a locale change shows up after
        // ButtonBarLayout.refreshTexts.
        this.titleView.setText(this.config.getTextRes());
    }

    public void setSelectedStyle()
    {
        titleView.setTextColor(config.getSelectTextColor());
        // With a tint color set, the block below puts the tinted normal icon in place of this
        // select icon.
        iconView.setImageResource(config.getSelectIcon());
        if (config.getNormalIcon() != 0)
        {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(iconView.getContext().getApplicationContext(),config.getNormalIcon()));
            if (drawable != null && config.getTintColor() != 0)
            {
                DrawableCompat.setTint(drawable,config.getTintColor());
                iconView.setImageDrawable(drawable);
            }
        }

        // Selected icons are always fully opaque, whatever the normal alpha.
        iconView.setAlpha(1f);
    }

    public void setNormalStyle()
    {
        titleView.setTextColor(config.getNormalTextColor());
        iconView.setImageResource(config.getNormalIcon());
        if (config.getNormalIcon() != 0)
        {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(iconView.getContext().getApplicationContext(),config.getNormalIcon()));
            if (drawable != null && config.getTintColor() != 0)
            {
                DrawableCompat.setTint(drawable,config.getTintColor());
                iconView.setImageDrawable(drawable);
            }
        }

        iconView.setAlpha(config.getNormalIconAlpha());
    }

    public void setRedPointVisibility(int visibility)
    {
        redPointView.setVisibility(visibility);
    }

    @SuppressLint("SetTextI18n")
    public void setCount(int value)
    {
        // Zero or negative hides the badge but keeps its space; e.g. 0 hides it, 7 shows "7", and
        // 150 shows "99+".
        if (value <= 0)
        {
            countView.setVisibility(View.INVISIBLE);
        }
        else if (value > 99)
        {
            countView.setVisibility(View.VISIBLE);
            countView.setText("99+");
        }
        else
        {
            countView.setVisibility(View.VISIBLE);
            countView.setText(value + "");
        }

    }
}
