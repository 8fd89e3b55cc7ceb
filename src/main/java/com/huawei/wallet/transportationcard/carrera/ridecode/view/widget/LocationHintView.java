/*
 * Widget from the location_hint layout that switches between a refresh row, used while locating or
 * after a failure, and a current-city row naming a recommended city. Each show method sets which
 * of the two rows is visible and fills its text. Click listeners are only wired to the refresh
 * row.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.pay.logic.location.WalletLocationManager;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingLayout;
import com.huawei.wallet.transportationcard.databinding.LocationHintBinding;

public class LocationHintView extends DataBindingLayout<LocationHintBinding> {
    @Override
    public int getLayout() {
        return R.layout.location_hint;
    }

    public LocationHintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLocationFailed() {
        this.binding.llCurrentCityLayout.setVisibility(View.GONE);
        this.binding.llRefreshLayout.setVisibility(View.VISIBLE);
        // Both branches show the same failure message; with GPS off the action text is the tip
        // string instead of the retry string.
        if (!WalletLocationManager.isGpsLocationOpened(getContext())) {
            this.binding.refreshLocation.setText(getContext().getString(R.string.transportation_ride_code_location_failed));
            this.binding.refreshClick.setText(getContext().getString(R.string.transportation_ride_code_location_tip2));
            return;
        }
        this.binding.refreshLocation.setText(getContext().getString(R.string.transportation_ride_code_location_failed));
        this.binding.refreshClick.setText(getContext().getString(R.string.transportation_ride_code_location_retry));
    }

    public void showLocating() {
        this.binding.llCurrentCityLayout.setVisibility(View.GONE);
        this.binding.llRefreshLayout.setVisibility(View.VISIBLE);
        // Only the message changes here; the action text keeps whatever an earlier failure call
        // set.
        this.binding.refreshLocation.setText(getContext().getString(R.string.transportation_locating));
    }

    public void showRecommendCity(String cityName) {
        // An empty or null city name is handled as a failed location, so the refresh row appears
        // instead of the city row.
        if (!TextUtils.isEmpty(cityName)) {
            this.binding.llRefreshLayout.setVisibility(View.GONE);
            this.binding.currentCity.setText(getContext().getString(R.string.transportation_recommand_current_city, new Object[]{cityName}));
            this.binding.llCurrentCityLayout.setVisibility(View.VISIBLE);
            return;
        }
        showLocationFailed();
    }

    public void setLocateListener(View.OnClickListener listener) {
        if (listener != null) {
            this.binding.llRefreshLayout.setOnClickListener(listener);
        }
    }
}
