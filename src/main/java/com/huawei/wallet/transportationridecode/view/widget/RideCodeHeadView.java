/*
 * Header widget for the ride-code screen that switches among three regions: a city spinner, a
 * guide row showing one chosen city, and a location-status row for locating or failure.
 * setCityList, showCity, showLocationFailed and showLocating each hide the regions they don't use
 * before showing their own, so the latest call decides what is visible. updateTitlePadding reuses
 * the padding fields set in inflateLayout, so they are zero until that has run. applyDefaultStyle
 * and applyCityStyle size the title and location text as fractions of the screen width and restyle
 * the city label.
 */
package com.huawei.wallet.transportationridecode.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationridecode.databinding.RideCodeHeadBinding;
import com.huawei.wallet.transportationridecode.presenter.RideCodeConsumeContract;
import com.huawei.wallet.transportationridecode.view.base.DataBindingLayout;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class RideCodeHeadView extends DataBindingLayout<RideCodeHeadBinding> {
    public static final String TAG = "RideCodeHeadView";
    /**
     * Start-side inner padding of the guide row in pixels (dp4), set in inflateLayout.
     */
    public int smallPadding;
    /**
     * End-side base padding in pixels (dp16), to which the cutout safe distance is added.
     */
    public int largePadding;

    public RideCodeHeadView(Context context) {
        super(context);
    }

    public RideCodeHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RideCodeHeadView(Context context, int resId) {
        super(context);
        // setGuideTitle dereferences binding, so this relies on super(context) having inflated the
        // layout.
        setGuideTitle(resId);
    }

    private void setGuideTitle(int titleId) {
        this.binding.guideTitle.setText(titleId);
        float titleSize = UiUtil.getActionBarTitleSize();
        float textSize = (float) getContext().getResources().getDimensionPixelSize(R.dimen.wallet_master_title_1);
        float maxTextSize = (float) getContext().getResources().getDimensionPixelSize(R.dimen.dp20);
        // An unknown action bar size (zero or less), or one equal to the master title size, falls
        // back to that size, and larger sizes are capped at dp20; e.g. with a text size of 54 and
        // a max of 60, 0 becomes 54, 80 becomes 60 and 57 stays 57.
        if (titleSize <= 0.0f || Math.abs(titleSize - textSize) == 0.0f) {
            titleSize = textSize;
        } else if (titleSize >= maxTextSize) {
            titleSize = maxTextSize;
        }
        // The value is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled again.
        this.binding.guideTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    @Override
    public void inflateLayout() {
        super.inflateLayout();
        this.smallPadding = getContext().getResources().getDimensionPixelSize(R.dimen.dp4);
        this.largePadding = getContext().getResources().getDimensionPixelSize(R.dimen.dp16);
        // The cutout safe distance is added to the larger side to keep content clear of a display
        // cutout; setPadding takes left and right, so in RTL the larger value goes on the left.
        int cutoutSafeMargin = com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance();
        if (com.huawei.wallet.customview.util.UiUtil.isRtlLayout()) {
            this.binding.guideLayout.setPadding(this.largePadding + cutoutSafeMargin, 0, this.smallPadding, 0);
        } else {
            this.binding.guideLayout.setPadding(this.smallPadding, 0, this.largePadding + cutoutSafeMargin, 0);
        }
    }

    @Override
    public int getLayout() {
        return com.huawei.wallet.transportationridecode.R.layout.ride_code_head;
    }

    public boolean isTipShown() {
        // isShown also needs every ancestor visible and the view attached, so this can be false
        // while the layout itself is VISIBLE.
        return (this.binding).guideLocationLayout.isShown();
    }

    public void applyDefaultStyle() {
        int width = com.huawei.wallet.customview.util.UiUtil.getScreenWidthByConfig(getContext(), null);
        // The title may use up to two fifths of the screen width, e.g. 432px on a 1080px screen.
        this.binding.guideTitle.setMaxWidth((width * 2) / 5);
        this.binding.guidCity.setBackground(getResources().getDrawable(com.huawei.wallet.customview.R.drawable.wallet_hwspinner_selector_background_emui));
    }

    public void applyCityStyle() {
        int width = com.huawei.wallet.customview.util.UiUtil.getScreenWidthByConfig(getContext(), null);
        // City style narrows the title to three eighths (405px on 1080px) and caps the location
        // text at a fifth (216px).
        this.binding.guideTitle.setMaxWidth((width * 3) / 8);
        this.binding.refreshLocation.setMaxWidth(width / 5);
        this.binding.guidCity.setBackground(null);
        this.binding.guideLocationHintIcon.setVisibility(View.VISIBLE);
        this.binding.guidCity.setTextColor(getResources().getColor(com.huawei.base.R.color.emui_color_text_secondary));
        // The cast assumes the city label sits in a LinearLayout; both absolute and relative
        // margins are zeroed because relative ones take precedence once set.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.binding.guidCity.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        params.setMarginEnd(0);
        params.setMarginStart(0);
        this.binding.guidCity.setLayoutParams(params);
    }

    /**
     * Shows the cities in the spinner with no one listening for a selection.
     */
    public void setCityList(List<String> cities) {
        setCityList(cities, null);
    }

    public void setCityList(List<String> cities, RideCodeConsumeContract.CitySelectListener listener) {
        this.binding.guideLayout.setVisibility(View.GONE);
        this.binding.guideLocationLayout.setVisibility(View.GONE);
        // With no cities the spinner is hidden too, leaving all three regions hidden.
        if (ListUtils.isEmpty(cities)) {
            LogC.info(TAG, "no record hide");
            this.binding.citySpinner.setVisibility(View.GONE);
            return;
        }
        this.binding.citySpinner.setVisibility(View.VISIBLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), com.huawei.base.R.layout.hwspinner_item, cities);
        adapter.setDropDownViewResource(com.huawei.wallet.customview.R.layout.hwspinner_dropdown_item_red);
        // The custom popup background is set only in light theme; dark theme keeps the spinner's
        // default.
        if (!ThemeUtil.isDarkTheme(getContext())) {
            this.binding.citySpinner.setPopupBackgroundResource(ResourceUtil.getDrawableId(getContext(), "wallet_spinner_menu"));
        }
        this.binding.citySpinner.setAdapter(adapter);
        this.binding.citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @HAInstrumented
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Instrumentation is reported on every path, but the listener is told only when
                // there is a row view and the selection is not a repeated click on the same view
                // id.
                if (view == null) {
                    ViewClickInstrumentation.clickOnListView(adapterView, view, position);
                } else if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    ViewClickInstrumentation.clickOnListView(adapterView, view, position);
                } else {
                    RideCodeConsumeContract.CitySelectListener citySelectListener = listener;
                    if (citySelectListener != null) {
                        // The position is the index into the cities list given to the adapter.
                        citySelectListener.onCitySelected(position);
                    }
                    ViewClickInstrumentation.clickOnListView(adapterView, view, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void showCity(String city) {
        this.binding.citySpinner.setVisibility(View.GONE);
        this.binding.guideLocationLayout.setVisibility(View.GONE);
        // An empty city sets the choose-city prompt but keeps the guide row hidden, so the prompt
        // only appears after some later call shows the row.
        if (TextUtils.isEmpty(city)) {
            this.binding.guidCity.setText(R.string.transportation_ride_code_choose_city);
            this.binding.guideLayout.setVisibility(View.GONE);
            return;
        }
        // A non-empty city is passed on as a coarse location before it is shown.
        CollectPersonalAdapter.collectCoarseLocationWithFlag(city, true);
        this.binding.guidCity.setText(city);
        this.binding.guideLayout.setVisibility(View.VISIBLE);
    }

    public void showLocationFailed() {
        this.binding.citySpinner.setVisibility(View.GONE);
        this.binding.guideLayout.setVisibility(View.GONE);
        this.binding.guideLocationLayout.setVisibility(View.VISIBLE);
        this.binding.refreshLocation.setText(R.string.transportation_ride_code_location_failed);
        this.binding.refreshClick.setVisibility(View.VISIBLE);
        // With GPS off the action text is the second location tip rather than the retry prompt.
        if (!WalletLocationUtil.isGpsEnabled()) {
            this.binding.refreshClick.setText(getContext().getString(R.string.transportation_ride_code_location_tip2));
        } else {
            this.binding.refreshClick.setText(getContext().getString(R.string.transportation_ride_code_location_retry));
        }
    }

    public void showLocating() {
        this.binding.citySpinner.setVisibility(View.GONE);
        this.binding.guideLayout.setVisibility(View.GONE);
        this.binding.guideLocationLayout.setVisibility(View.VISIBLE);
        this.binding.refreshLocation.setText(R.string.transportation_locating);
        // No action text is offered while locating.
        this.binding.refreshClick.setVisibility(View.GONE);
    }

    public void setSwitchTitle(boolean needSwitch) {
        setGuideTitle(needSwitch ? R.string.transportation_ride_code_switch_title : R.string.transportation_ride_code_add);
    }

    /**
     * Recomputes the larger side padding as in inflateLayout and adds dp12 when updateNeeded; e.g.
     * with dp16 = 48px, dp12 = 36px and no cutout, it becomes 84px.
     */
    public void updateTitlePadding(boolean updateNeeded) {
        int extra = getContext().getResources().getDimensionPixelSize(R.dimen.dp12);
        int cutoutSafeMargin = com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance();
        int start = this.largePadding + cutoutSafeMargin;
        if (updateNeeded) {
            start += extra;
        }
        if (com.huawei.wallet.customview.util.UiUtil.isRtlLayout()) {
            this.binding.guideLayout.setPadding(start, 0, this.smallPadding, 0);
        } else {
            this.binding.guideLayout.setPadding(this.smallPadding, 0, start, 0);
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so any listener set before stays attached.
        if (listener != null) {
            this.binding.guideLocationLayout.setOnClickListener(listener);
        }
    }
}
