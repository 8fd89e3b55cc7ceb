/*
 * Action bar for the ride-code screens that switches between a title mode and a search mode.
 * showChooseState and showTitle hide the search view and show the guide layout, while
 * showSearchBar does the reverse and takes focus. clearFocus drops that focus and closes the
 * keyboard, but only while the search view is shown. The host supplies click and query listeners,
 * which are wired directly to the bound views.
 */
package com.huawei.wallet.transportationridecode.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationridecode.databinding.RideCodeActionbarBinding;
import com.huawei.wallet.transportationridecode.view.base.DataBindingLayout;
import com.huawei.wallet.util.ElderModeUtil;

/**
 * 乘车码actionbar，包括标题、代办城市名和搜索框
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
        return com.huawei.wallet.transportationridecode.R.layout.ride_code_actionbar;
    }

    /**
     * Runs inside the base constructor, so the back icon and search hint are set before any caller
     * can use the view.
     */
    @Override
    public void inflateLayout() {
        super.inflateLayout();
        Drawable drawable = getResources().getDrawable(R.drawable.ic_public_back);
        UiUtil.setImageDrawable(binding.backButton, drawable);
        // At a font scale of 2.0 or more the city-search string is set as the query hint; below
        // that the hint is left unchanged.
        if (ElderModeUtil.getFontScale() >= 2.0f) {
            binding.headSearch.setQueryHint(getContext().getString(R.string.transportation_city_search_hint));
        }
    }

    /**
     * One listener handles both the location area and the back button, so it has to tell them
     * apart by view. A null listener keeps any earlier one.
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

    /**
     * 清除焦点，并收起键盘
     */
    @Override
    public void clearFocus() {
        // Skipped in title mode, when the search view is hidden, so the keyboard is only touched
        // while searching.
        if (binding.headSearch.getVisibility() == View.VISIBLE) {
            binding.headSearch.clearFocus();
            OpenCardAndRechargeUtils.hideSoftInput(getContext(), binding.headSearch);
        }
    }

    /**
     * 显示选择提示<br>
     * 隐藏搜索布局<br>
     * 隐藏定位布局
     */
    public void showChooseState() {
        binding.headSearch.setVisibility(View.GONE);
        binding.guideLayout.setVisibility(View.VISIBLE);
        binding.guideLocationLayout.setVisibility(View.GONE);
        binding.guideTitle.setText(getResources().getString(R.string.transportation_ride_code_choose));
    }

    /**
     * 显示默认title<br>
     * 显示下部提示title<br>
     * 显示定位图标和当前选择的城市
     */
    public void showTitle(String title, String cityName) {
        binding.headSearch.setVisibility(View.GONE);
        binding.guideLayout.setVisibility(View.VISIBLE);
        binding.guideTitle.setText(title);
        // A null or empty city clears the text and hides the location area, so no earlier city
        // stays on screen.
        if (TextUtils.isEmpty(cityName)) {
            binding.cityText.setText("");
            binding.guideLocationLayout.setVisibility(View.GONE);
        } else {
            binding.cityText.setText(cityName);
            binding.guideLocationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏标题相关<br>
     * 显示搜索框
     */
    public void showSearchBar() {
        binding.headSearch.setVisibility(View.VISIBLE);
        binding.guideLayout.setVisibility(View.GONE);
        // Focusable in touch mode is set first, because on a touch device requestFocus does
        // nothing on a view that is not focusable in touch mode.
        binding.headSearch.setFocusableInTouchMode(true);
        binding.headSearch.requestFocus();
    }
}
