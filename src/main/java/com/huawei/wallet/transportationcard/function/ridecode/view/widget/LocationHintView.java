/*
 * Shows the location status at the top of the city list in one of two rows: a current-city row, or
 * a refresh row that carries a status text and an action text. Each show method leaves exactly one
 * row visible. showLocationResult falls back to the failure display when no city is given.
 * isLocationSuccess keeps no flag of its own and reads the answer back from which row is showing.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.LocationHintBinding;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingLayout;

/**
 * 定位提示顶部
 */

public class LocationHintView extends DataBindingLayout<LocationHintBinding> {

    public LocationHintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.location_hint;
    }

    public void showRefresh() {
        binding.llCurrentCityLayout.setVisibility(GONE);
        binding.llRefreshLayout.setVisibility(VISIBLE);
        // Both branches show the same failure title. Only the action text changes: tip2 when GPS
        // location is off, the retry text when it is on.
        if (!WalletLocationManager.isGpsLocationOpened(getContext())) {
            binding.refreshLocation.setText(getContext().getString(
                    R.string.transportation_ride_code_location_failed));
            binding.refreshClick.setText(
                    getContext().getString(R.string.transportation_ride_code_location_tip2));
        } else {
            binding.refreshLocation.setText(getContext().getString(
                    R.string.transportation_ride_code_location_failed));
            binding.refreshClick.setText(
                    getContext().getString(R.string.transportation_ride_code_location_retry));
        }
    }

    public void showLocating() {
        binding.llCurrentCityLayout.setVisibility(GONE);
        binding.llRefreshLayout.setVisibility(VISIBLE);
        binding.refreshLocation.setText(getContext().getString(
                R.string.transportation_locating));
        // Clears the action text so no earlier retry or tip prompt stays visible while locating.
        binding.refreshClick.setText("");
    }

    public void showLocationResult(String city) {
        // A null or empty city counts as failure and shows the refresh row through showRefresh.
        if (!TextUtils.isEmpty(city)) {
            binding.llRefreshLayout.setVisibility(GONE);
            // The city name is formatted into the current-city string resource.
            binding.currentCity
                    .setText(getContext().getString(R.string.transportation_recommand_current_city,
                            city));
            binding.llCurrentCityLayout.setVisibility(VISIBLE);
        } else {
            showRefresh();
        }
    }

    public boolean isLocationSuccess() {
        // True only while the current-city row is visible, so it reflects the last show call made.
        return binding.llCurrentCityLayout.getVisibility() == VISIBLE;
    }

    public void setLocateListener(View.OnClickListener listener) {
        // The listener goes only on the refresh row; a null listener leaves any earlier one in
        // place.
        if (listener != null) {
            binding.llRefreshLayout.setOnClickListener(listener);
        }
    }
}
