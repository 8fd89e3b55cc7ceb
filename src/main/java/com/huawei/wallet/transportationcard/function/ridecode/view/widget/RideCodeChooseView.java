/*
 * City picker made of a location hint, a search box, a city list backed by RideCodeCityAdapter,
 * and an A-Z side bar. initData must run before the list methods or detaching, because it creates
 * the adapter they use. It also links list and side bar both ways. Scrolling highlights the
 * uppercase first letter of the first visible city, and picking a letter scrolls that letter's
 * first city to the top. Releasing a letter sends accessibility focus to that city. The location
 * methods only forward to the embedded hint view, which also answers isLocationSuccess.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.ui.bus.area.LetterChangeListener;
import com.huawei.nfc.carrera.ui.bus.util.OpenCardAndRechargeUtils;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.transportationcard.databinding.RideCodeChooseBinding;
import com.huawei.wallet.transportationcard.function.ridecode.view.adapter.RideCodeCityAdapter;
import com.huawei.wallet.transportationcard.function.ridecode.view.base.DataBindingLayout;

import java.util.List;
import java.util.Locale;

/**
 * 城市选择
 */

public class RideCodeChooseView extends DataBindingLayout<RideCodeChooseBinding> {

    /**
     * Null until initData runs; every method that uses it depends on that call.
     */
    private RideCodeCityAdapter cityAdapter;

    public RideCodeChooseView(Context context) {
        super(context);
    }

    public RideCodeChooseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.ride_code_choose;
    }

    /**
     * Each call builds a new adapter and adds one more scroll listener on top of any added before,
     * so it is meant to run once.
     */
    public void initData(final Activity activity) {
        // ride_code_choose, shared with the other ride code module's choose view, hides the hint
        binding.locationView.setVisibility(VISIBLE);
        // The adapter is given the generated BR.busCode binding id and the recycler itself.
        cityAdapter = new RideCodeCityAdapter(activity, BR.busCode, binding.recycler);
        binding.recycler.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        binding.recycler.setAdapter(cityAdapter);
        binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only the WrapContentLinearLayoutManager set above is handled; with any other
                // manager, scrolling leaves the side bar unchanged.
                if (layoutManager instanceof WrapContentLinearLayoutManager) {
                    int position = ((WrapContentLinearLayoutManager) layoutManager)
                            .findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the
                    // bounds check skips that case.
                    if (position >= 0 && position < cityAdapter.getItemCount()) {
                        String sortLetter = cityAdapter.getDatas().get(position).getCityName();
                        if (!TextUtils.isEmpty(sortLetter)) {
                            // Only the first character is used, uppercased in the default locale,
                            // so a city named "shanghai" selects "S".
                            String chooseFirstLetter = String.valueOf(sortLetter.charAt(0))
                                    .toUpperCase(Locale.getDefault());
                            binding.azSideBar.selectLetter(chooseFirstLetter);
                        }
                    }

                }
            }
        });
        binding.azSideBar.setOnLetterChangeListener(new LetterChangeListener() {
            @Override
            public void onLetterSelected(String letter) {
                int position = cityAdapter.getSortLettersFirstPosition(letter);
                // -1 means no city starts with that letter, so the list does not move.
                if (position != -1) {
                    RecyclerView.LayoutManager layoutManager = binding.recycler.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager)
                                .scrollToPositionWithOffset(position, 0);
                    } else {
                        layoutManager.scrollToPosition(position);
                    }
                }
            }

            @Override
            public void onLetterReleased(String letter) {
                // On release, accessibility focus goes to the first city of the letter, when laid out.
                int position = cityAdapter.getSortLettersFirstPosition(letter);
                RecyclerView.LayoutManager layoutManager = binding.recycler.getLayoutManager();
                // Skipped while no layout manager is set or the letter has no city.
                if (position != -1 && layoutManager != null) {
                    View indexView = layoutManager.findViewByPosition(position);
                    if (indexView != null) {
                        BarrierfreeUtils.sendFocusEventDelayed(indexView);
                    }
                }
            }
        });
    }

    public void locationFailed() {
        // Shows the hint's failure row, whose action text depends on whether GPS is on.
        binding.locationView.showRefresh();
    }

    public void locating() {
        binding.locationView.showLocating();
    }

    public void showLocationCity(String city) {
        // An empty or null city shows the failure row instead of a city.
        binding.locationView.showLocationResult(city);
    }

    public boolean isLocationSuccess() {
        // True only while the hint is showing a located city.
        return binding.locationView.isLocationSuccess();
    }

    public void setDisplayCitys(List<RideCodeInfoItem> displayCitys,
                                List<RideCodeInfoItem> otherCityList) {
        // Both lists are passed straight to the adapter, so initData must have run first.
        cityAdapter.setDisplayCitys(displayCitys, otherCityList);
    }

    public void setOpenedBusCodes(List<RideCodeInfoItem> cityLocateCodes) {
        cityAdapter.setOpenedCodes(cityLocateCodes);
    }

    public void setLocateBusCodes(List<RideCodeInfoItem> cityLocateCodes) {
        cityAdapter.setLocateRideCodes(cityLocateCodes);
    }

    public void setClickListener(View.OnClickListener listener) {
        // The same listener serves the search box and the hint's refresh row; a null listener is
        // ignored.
        if (listener != null) {
            binding.hwSearch.setOnClickListener(listener);
            binding.locationView.setLocateListener(listener);
        }
    }

    public void setOnFocusListener(View.OnFocusChangeListener listener) {
        if (listener != null) {
            // Reports focus changes of the search box's query text field.
            binding.hwSearch.setOnQueryTextFocusChangeListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the adapter's drawables before detaching; this depends on initData having
        // created the adapter.
        cityAdapter.clearDrawables();
        super.onDetachedFromWindow();
    }

    @Override
    public void clearFocus() {
        // Unlike the action bar's version, this always clears the search focus, clears the side
        // bar selection and hides the keyboard.
        binding.hwSearch.clearFocus();
        binding.azSideBar.clearSelection();
        OpenCardAndRechargeUtils.hideInputMethod(getContext(), binding.hwSearch);
    }
}
