/*
 * Action bar widget from the ride_code_actionbar layout with a search field and a guide area.
 * setTitle and showChooseCity both hide the search field and show the guide area with a title. The
 * city row inside the guide area appears only when setTitle receives a non-empty subtitle, and
 * setChoosCityListener sets the click listener for that row.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingLayout;
import com.huawei.wallet.transportationcard.databinding.RideCodeActionbarBinding;

public class RideCodeActionbarView extends DataBindingLayout<RideCodeActionbarBinding> {
    @Override
    public int getLayout() {
        return R.layout.ride_code_actionbar;
    }

    public RideCodeActionbarView(Context context) {
        super(context);
    }

    public RideCodeActionbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title, String subTitle) {
        this.binding.headSearch.setVisibility(View.GONE);
        this.binding.guideLayout.setVisibility(View.VISIBLE);
        this.binding.guideTitle.setText(title);
        // With an empty subtitle the old city text is cleared and the row hidden, so no stale city
        // remains shown.
        if (TextUtils.isEmpty(subTitle)) {
            this.binding.guidCity.setText("");
            this.binding.guideLocationLayout.setVisibility(View.GONE);
            return;
        }
        this.binding.guidCity.setText(subTitle);
        this.binding.guideLocationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The city row is hidden here, so its listener cannot be reached until setTitle is called
     * again with a subtitle.
     */
    public void showChooseCity() {
        this.binding.headSearch.setVisibility(View.GONE);
        this.binding.guideLayout.setVisibility(View.VISIBLE);
        this.binding.guideLocationLayout.setVisibility(View.GONE);
        this.binding.guideTitle.setText(getResources().getString(R.string.transportation_ride_code_choose));
    }

    public void setChoosCityListener(View.OnClickListener listener) {
        if (listener != null) {
            this.binding.guideLocationLayout.setOnClickListener(listener);
        }
    }

    public void setSearchListener(SearchView.OnQueryTextListener listener) {
        if (listener != null) {
            this.binding.headSearch.setOnQueryTextListener(listener);
        }
    }
}
