/*
 * Binds a list of city names to RecyclerView rows that all share one width, and marks the row
 * equal to the current city with a location tip and a possibly shortened name. The width is
 * measured lazily on the first bind after setCities or setCurrentCity resets itemWidth to 0, using
 * the bound row's text paint. A row tap passes the city name to the registered CityClickListener
 * after a repeat-click check.
 */
package com.huawei.wallet.ridecode;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.swipecard.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CommonViewHolder> {

    /**
     * Names longer than this keep MAX_NAME_LENGTH - 2 characters plus the ellipsis; a 7-character
     * name becomes its first 3 characters followed by "...", 6 characters in all.
     */
    public static final int MAX_NAME_LENGTH = 5;

    public static final String ELLIPSIS = "...";

    /**
     * Pixel width applied to every row; 0 means it has not been measured for the current list and
     * current city.
     */
    public int itemWidth;

    /**
     * Private copy of the caller's list; a null or empty input leaves it empty.
     */
    public List<String> cities = new ArrayList<>();

    public Context context;

    public CityClickListener clickListener;

    public String currentCity;

    /**
     * Set by measureItemWidth, together with displayName, the name shown in the current city's
     * row.
     */
    public boolean hasCurrentCity;

    public String displayName;


    public CityAdapter(Context context, List<String> cities, String currentCity) {
        this.context = context;
        if (!ListUtils.isEmpty(cities)) {
            this.cities.addAll(cities);
        }
        this.currentCity = currentCity;
    }

    /**
     * Derives the single row width. If the current city is not in the list, a fixed dimension is
     * used. Otherwise the width is the measured text of the shortened current name plus the
     * location string, plus the 24dp margin dimension. The shortened name is kept in displayName
     * for onBindViewHolder.
     */
    public final void measureItemWidth(TextView cityNameView) {
        hasCurrentCity = cities.contains(currentCity);
        if (!hasCurrentCity) {
            itemWidth = context.getResources().getDimensionPixelSize(R.dimen.swipe_ride_qr_city_item_width);
            return;
        }
        if (currentCity.length() > MAX_NAME_LENGTH) {
            displayName = currentCity.substring(0, MAX_NAME_LENGTH - 2) + ELLIPSIS;
        } else {
            displayName = currentCity;
        }
        String text = displayName + context.getString(R.string.swipe_ride_code_location_city);
        itemWidth = (int)cityNameView.getPaint().measureText(text)
                + context.getResources().getDimensionPixelSize(R.dimen.common_margin_24dp);
    }

    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ride_code_city_item, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull CommonViewHolder holder, int position) {
        String city = cities.get(position);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
        // Measures once per reset with this holder's paint; later binds reuse the width, so all
        // rows match.
        if (itemWidth == 0) {
            measureItemWidth(holder.cityNameView);
        }
        layoutParams.width = itemWidth;
        holder.contentLayout.setLayoutParams(layoutParams);
        // Only the current city's row uses displayName, which measureItemWidth has set because
        // that city is then in the list.
        if (TextUtils.equals(city, currentCity)) {
            holder.locationTipView.setVisibility(View.VISIBLE);
            holder.cityNameView.setText(displayName);
        } else {
            holder.locationTipView.setVisibility(View.GONE);
            holder.cityNameView.setText(city);
        }
        holder.itemView.setOnClickListener(v -> onItemClick(city, v));
    }

    @HAInstrumented
    private void onItemClick(String city, View view) {
        // A repeat click on the same view id reaches analytics but not the listener; both paths
        // report the click to instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (clickListener != null) {
            clickListener.onCityClicked(city);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public void setCityClickListener(CityClickListener listener) {
        this.clickListener = listener;
    }

    public void setCurrentCity(String cityName) {
        this.currentCity = cityName;
        // Forces a re-measure on the next bind; this method does not rebind rows itself.
        itemWidth = 0;
    }

    public void setCities(List<String> list) {
        cities.clear();
        if (!ListUtils.isEmpty(list)) {
            cities.addAll(list);
        }
        // Reset before notifyDataSetChanged so the rebound rows measure against the new list.
        itemWidth = 0;
        notifyDataSetChanged();
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        public TextView cityNameView;

        public TextView locationTipView;

        public LinearLayout contentLayout;

        public CommonViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            cityNameView = itemView.findViewById(R.id.tv_city_name);
            locationTipView = itemView.findViewById(R.id.tv_location_tip);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

    public interface CityClickListener {
        void onCityClicked(String city);
    }
}
