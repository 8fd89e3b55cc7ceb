/*
 * City picker view from the ride_code_choose layout, combining a city list, an A–Z side bar, a
 * search field and a location row. setupCityList must run with the hosting activity before any
 * list setter, because it creates the adapter those setters forward to. Scrolling the list
 * highlights the side-bar letter of the first visible city. Picking a letter scrolls the list to
 * that letter's city. Focus on the search field opens or closes the soft keyboard, and the
 * location methods forward to the embedded location view.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.ui.bus.area.LetterChangeListener;
import com.huawei.wallet.transportationcard.BR;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.cardart.view.widget.WrapContentLinearLayoutManager;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter.RideCodeCityAdapter;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingLayout;
import com.huawei.wallet.transportationcard.databinding.RideCodeChooseBinding;

import java.util.List;
import java.util.Locale;

public class RideCodeChooseView extends DataBindingLayout<RideCodeChooseBinding> {
    private RideCodeCityAdapter adapter;
    /**
     * Fetched in both constructors and used only by the search field's focus listener.
     */
    private InputMethodManager inputMethodManager;

    @Override
    public int getLayout() {
        return R.layout.ride_code_choose;
    }

    public RideCodeChooseView(Context context) {
        super(context);
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
    }

    public RideCodeChooseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
    }

    public void setupCityList(Activity context) {
        this.adapter = new RideCodeCityAdapter(context, BR.item, this.binding.recycler);
        this.binding.recycler.setLayoutManager(new WrapContentLinearLayoutManager(context));
        this.binding.recycler.setAdapter(this.adapter);
        // Keeps the side bar in step with scrolling: if the first visible city's pinyin is
        // "beijing", the letter "B" is selected; positions outside the adapter range and cities
        // with empty pinyin leave the selection unchanged.
        this.binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof WrapContentLinearLayoutManager) {
                    int position = ((WrapContentLinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (position >= 0 && position < RideCodeChooseView.this.adapter.getItemCount()) {
                        String area = RideCodeChooseView.this.adapter.getDisplayCitys().get(position).getPinyin();
                        if (!TextUtils.isEmpty(area)) {
                            RideCodeChooseView.this.binding.azSideBar.selectLetter(String.valueOf(area.charAt(0)).toUpperCase(Locale.getDefault()));
                        }
                    }
                }
            }
        });
        this.binding.azSideBar.setOnLetterChangeListener(new LetterChangeListener() {
            @Override
            public void onLetterSelected(String letter) {
                // A result of -1 means no position was found, and then the list is not scrolled.
                int position = RideCodeChooseView.this.adapter.locateCityIndex(letter);
                if (position != -1) {
                    RecyclerView.LayoutManager manager = RideCodeChooseView.this.binding.recycler.getLayoutManager();
                    // An offset of 0 puts the letter's city at the top of the list rather than
                    // merely somewhere on screen.
                    if (manager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
                    } else {
                        manager.scrollToPosition(position);
                    }
                }
            }

            @Override
            public void onLetterReleased(String letter) {
                // On release, accessibility focus goes to the row, when it is laid out.
                int position = RideCodeChooseView.this.adapter.locateCityIndex(letter);
                RecyclerView.LayoutManager manager = RideCodeChooseView.this.binding.recycler.getLayoutManager();
                if (position != -1 && manager != null) {
                    View indexView = manager.findViewByPosition(position);
                    if (indexView != null) {
                        BarrierfreeUtils.sendFocusEventDelayed(indexView);
                    }
                }
            }
        });
        this.binding.hwSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the keyboard for the search field and losing it hides the
                // keyboard through the field's window token, so clearFocus also closes the
                // keyboard.
                if (hasFocus) {
                    RideCodeChooseView.this.inputMethodManager.showSoftInput(RideCodeChooseView.this.binding.hwSearch, 2);
                } else {
                    RideCodeChooseView.this.inputMethodManager.hideSoftInputFromWindow(RideCodeChooseView.this.binding.hwSearch.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * These three map onto the embedded location view: a failure shows its refresh state, and a
     * city name is passed on as the location result.
     */
    public void showLocationFailed() {
        this.binding.locationView.showRefresh();
    }

    public void showLocating() {
        this.binding.locationView.showLocating();
    }

    public void showRecommendCity(String cityName) {
        this.binding.locationView.showLocationResult(cityName);
    }

    public void setDisplayCity(List<RideCodeInfoItem> cities) {
        this.adapter.setDisplayCitys(cities);
    }

    /**
     * Like setDisplayCity, these forward straight to the adapter and so require setupCityList to
     * have run.
     */
    public void setOpenedBusCodes(List<RideCodeInfoItem> busCodeInfoItems) {
        this.adapter.setRideCodes(busCodeInfoItems);
    }

    public void setLocalBusCodes(List<RideCodeInfoItem> busCodeInfoItems) {
        this.adapter.updateLocalRideCodes(busCodeInfoItems);
    }

    /**
     * One listener serves both the search field and the location row, so it can tell them apart
     * only by the View it receives; a null listener changes nothing.
     */
    public void setClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.binding.hwSearch.setOnClickListener(listener);
            this.binding.locationView.setLocateListener(listener);
        }
    }

    @Override
    public void clearFocus() {
        this.binding.hwSearch.clearFocus();
        this.binding.azSideBar.clearSelection();
    }
}
