/*
 * Custom action bar that shows either a search field or a guide row, which has a title and an
 * optional tappable city row. init sets the back icon and pulls the search field toward the start
 * with a negative margin. showChoose, showSearch and showGuide each toggle between the search
 * field and the guide row. One click listener serves both the back button and the city row, so the
 * caller must tell them apart by view. setBackgroud chooses the bar colour from the activity's
 * dark-theme setting.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.RideCodeActionbarBinding;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingLayout;
import com.huawei.wallet.util.BaseActionBarUtil;

/**
 * 隐藏的actionbar布局
 */
public class RideCodeActionbarView extends DataBindingLayout<RideCodeActionbarBinding> {

    public RideCodeActionbarView(Context context) {
        super(context);
    }

    public RideCodeActionbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.ride_code_actionbar;
    }

    @Override
    public void init() {
        super.init();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_public_back);
        UiUtil.setImageViewRTL(binding.backButton, drawable);
        // The cast assumes the search field sits inside a LinearLayout; any other parent type
        // throws a ClassCastException here.
        LinearLayout.LayoutParams layoutParams
                = (LinearLayout.LayoutParams) binding.headSearch.getLayoutParams();
        // The margin is the negated dimension, for example 24 becomes -24, which moves the field
        // past its container's start edge.
        layoutParams.leftMargin =
                0 - getResources().getDimensionPixelSize(R.dimen.emui_dimens_max_start);
        // setMarginStart exists only from API 17, so older devices get just the left margin; newer
        // ones also get a start margin that follows the layout direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(
                    0 - getResources().getDimensionPixelSize(R.dimen.emui_dimens_max_start));
        }
    }

    /**
     * Shows the guide row with the fixed choose title and hides the city row, whatever city
     * showGuide last set.
     */
    public void showChoose() {
        binding.headSearch.setVisibility(GONE);
        binding.guideLayout.setVisibility(VISIBLE);
        binding.guideLocationLayout.setVisibility(GONE);
        binding.guideTitle.setText(getResources().getString(R.string.transportation_ride_code_choose));
    }

    public void showSearch(){
        binding.headSearch.setVisibility(VISIBLE);
        binding.guideLayout.setVisibility(GONE);
    }

    public void showGuide(String guide, String city) {
        binding.headSearch.setVisibility(GONE);
        binding.guideLayout.setVisibility(VISIBLE);
        binding.guideTitle.setText(guide);
        // A null or empty city blanks the text and hides the city row, so only the title remains.
        if (TextUtils.isEmpty(city)) {
            binding.guidCity.setText("");
            binding.guideLocationLayout.setVisibility(GONE);
        } else {
            binding.guidCity.setText(city);
            binding.guideLocationLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The same listener goes on both views; a null listener is ignored.
     */
    public void setClickListener(View.OnClickListener listener) {
        if (listener != null) {
            binding.guideLocationLayout.setOnClickListener(listener);
            binding.backButton.setOnClickListener(listener);
        }
    }

    public void setSearchListener(SearchView.OnQueryTextListener listener) {
        if (listener != null) {
            binding.headSearch.setOnQueryTextListener(listener);
        }
    }

    @Override
    public void clearFocus() {
        // Does nothing while the search field is hidden; otherwise it clears the field's focus and
        // hides the soft keyboard.
        if (binding.headSearch.getVisibility() == VISIBLE) {
            binding.headSearch.clearFocus();
            OpenCardAndRechargeUtils.hideInputMethod(getContext(), binding.headSearch);
        }

    }

    public void setBackgroud(Activity activity) {
        // A dark theme gives the CS_black background; any other theme gives white.
        if (BaseActionBarUtil.getDarkTheme(activity)) {
            binding.actionBarLayout
                    .setBackgroundColor(getResources().getColor(R.color.CS_black));
        } else {
            binding.actionBarLayout
                    .setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}
