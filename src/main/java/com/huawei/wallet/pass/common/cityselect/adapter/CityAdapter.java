/*
 * Backs the city picker's RecyclerView and groups the rows into sections keyed by sort key or
 * pinyin initial. setCities holds the full list, and CityFilter narrows it into displayCities,
 * which every count, bind and section lookup reads. The section helpers let the activity show
 * headers and jump to a letter. When a row is tapped, a reusable click listener hands that row's
 * city to the registered CityClickListener.
 */
package com.huawei.wallet.pass.common.cityselect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.cityselect.CitySelectManager;
import com.huawei.wallet.pass.common.cityselect.click.CityClickListener;
import com.huawei.wallet.pass.common.cityselect.model.CitySelectInfo;
import com.huawei.wallet.pass.common.cityselect.ui.CitySelectActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityAdapter<T extends CitySelectInfo> extends RecyclerView.Adapter<CityAdapter.Holder> implements Filterable {
    private static final String TAG = "CityAdapter";

    /**
     * displayCities is the filtered view shown on screen, while cities stays the full unfiltered
     * source list.
     */
    public List<T> displayCities = new ArrayList<>();

    public List<T> cities = new ArrayList<>();

    public Filter filter;

    public Context context;

    public CityClickListener clickListener;

    public CitySelectActivity citySelectActivity;


    public CityAdapter(Context context, CitySelectActivity citySelectActivity) {
        this.context = context;
        // A single filter instance is reused, so consecutive searches go through the same Filter
        // and its worker thread.
        this.filter = new CityFilter();
        this.citySelectActivity = citySelectActivity;
    }

    public class CityFilter extends Filter {
        public static final int INITIAL_CAPACITY = 100;

        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            final String prefixString = prefix.toString().trim().toLowerCase(Locale.getDefault());
            final List<T> cities = new ArrayList<>(INITIAL_CAPACITY);
            for (int i = 0; i < CityAdapter.this.cities.size(); i++) {
                final T item = CityAdapter.this.cities.get(i);
                // Matches when the pinyin name starts with the prefix, either as stored or
                // lower-cased, or when the city name contains it; for example "bei" matches pinyin
                // "Beijing" through the lower-cased form.
                if (item.getCityPinyinName().startsWith(prefixString) || item.getCityPinyinName().toLowerCase(Locale.getDefault()).startsWith(prefixString)
                        || item.getCityName().contains(prefixString)) {
                    cities.add(item);
                } else if (item.getSortKey() != null) {
                    if (item.getSortKey().startsWith(prefixString) || item.getSortKey().toLowerCase(Locale.getDefault()).startsWith(prefixString)
                            || item.getSortKey().contains(prefixString)) {
                        cities.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.count = cities.size();
            results.values = cities;
            // The no-result view belongs to the activity's UI, so it is toggled on the UI thread:
            // it is hidden when anything matched and shown when nothing did.
            citySelectActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    citySelectActivity.updateNoResultView(cities.size() > 0 ? View.GONE : View.VISIBLE);
                }
            });
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the displayed list with the matches; a result that is not a List leaves the
            // display unchanged.
            if (filterResults.values instanceof List) {
                CityAdapter.this.setDisplayCities((List<T>) filterResults.values);
            }
        }
    }

    /**
     * Holds the adapter weakly, and its city field is reassigned on each bind, so one listener can
     * serve a recycled row for whatever city it currently shows.
     */
    public static class OnItemClickListener<T extends CitySelectInfo> implements View.OnClickListener {
        public T city;

        public WeakReference<CityAdapter> adapterRef;

        public OnItemClickListener(CityAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            CityAdapter adapter = adapterRef.get();
            if (adapter != null) {
                CityClickListener clickListener = adapter.clickListener;
                if (clickListener != null) {
                    clickListener.onItemClick(city);
                }
            }

            // Analytics recording runs on every click, even when the adapter has been collected or
            // no listener is set.
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    private void setDisplayCities(List<T> displayCities) {
        this.displayCities = displayCities;
        LogC.info(TAG, "refresh, mDisplayCities:" + displayCities.size());
        notifyDataSetChanged();
    }

    /**
     * Setting a new source list also clears any active filter result, because the display becomes
     * the full list.
     */
    public void setCities(List<T> cities) {
        this.cities = cities;
        setDisplayCities(cities);
    }

    public void setClickListener(CityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public List<T> getDisplayCities() {
        return displayCities;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getItemCount() {
        return displayCities == null ? 0 : displayCities.size();
    }

    /**
     * Returns the first index after nextPosition whose section differs from the item at
     * nextPosition, or -1 when there is none. With sections A, A, B, it returns 2 for nextPosition
     * 0 and -1 for nextPosition 2. A missing sort key falls back to the upper-cased first pinyin
     * letter.
     */
    public int findNextSectionIndex(int nextPosition) {
        if (displayCities == null || displayCities.isEmpty() || displayCities.size() <= nextPosition + 1) {
            return -1;
        }
        for (int i = nextPosition + 1; i < displayCities.size(); i++) {
            String nextSection = displayCities.get(i).getSortKey();
            String currentSection = displayCities.get(nextPosition).getSortKey();
            if (TextUtils.isEmpty(nextSection)) {
                nextSection = String.valueOf(displayCities.get(i).getCityPinyinName().charAt(0)).toUpperCase(Locale.getDefault());
            }
            if (TextUtils.isEmpty(currentSection)) {
                currentSection = String.valueOf(displayCities.get(nextPosition).getCityPinyinName().charAt(0)).toUpperCase(Locale.getDefault());
            }
            if (!nextSection.equals(currentSection)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the sort key, or else the first pinyin letter, upper-cased. It returns null only for an
     * empty list, and position must be in range.
     */
    public String getSectionTitle(int position) {
        if (displayCities == null || displayCities.isEmpty()) {
            return null;
        }
        String section = displayCities.get(position).getSortKey();
        if (TextUtils.isEmpty(section)) {
            section = String.valueOf(displayCities.get(position).getCityPinyinName().charAt(0));
        }
        return section.toUpperCase(Locale.getDefault());
    }

    /**
     * Tries the given letter and then up to two following characters, so "X" falls through to "Y"
     * and "Z" when no section starts with X. It returns -1 when none of them is found.
     */
    public int findPositionByLetter(String letter) {
        if (displayCities == null || displayCities.isEmpty()) {
            return -1;
        }
        int pos = -1;
        char currentChar = letter.charAt(0);
        for (int i = 0; i < 3; i++) {
            pos = findPositionByChar(currentChar);
            if (pos != -1) {
                break;
            }
            currentChar++;
        }
        return pos;
    }

    /**
     * Returns the first row whose sort key, or upper-cased pinyin name, starts with ch.
     */
    private int findPositionByChar(char ch) {
        for (int i = 0; i < displayCities.size(); i++) {
            String section = displayCities.get(i).getSortKey();
            if (TextUtils.isEmpty(section)) {
                section = displayCities.get(i).getCityPinyinName().toUpperCase(Locale.getDefault());
            }
            if (section.charAt(0) == ch) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_city_name, parent, false);
        return new Holder(inflate);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        T city = displayCities.get(position);
        OnItemClickListener<T> listener = null;
        // The listener is created once per row view and kept in its tag. Binding a recycled view
        // only updates that listener's city instead of attaching a new one.
        if (holder.itemView.getTag() == null) { // add it to current adapter as a listener, re-use it
            listener = new OnItemClickListener<>(this);
            holder.itemView.setOnClickListener(listener);
            holder.itemView.setTag(listener);
        } else if (holder.itemView.getTag() instanceof OnItemClickListener) {
            listener = (OnItemClickListener<T>) holder.itemView.getTag();
        }
        if (listener != null) {
            listener.city = city;
        }
        holder.titleView.setText(city.getCityName());

        // A row is first when its section differs from the row above, and last when it differs
        // from the row below; for sections A, A, B, row 1 is last and row 2 is both first and
        // last.
        boolean first = position == 0 || !getSectionTitle(position).equals(getSectionTitle(position - 1));
        boolean last = position == displayCities.size() - 1 || !getSectionTitle(position).equals(getSectionTitle(position + 1));
        if (BaseActionBarUtil.isDarkTheme(context)) {
            CitySelectManager.setDarkClickBackground(holder.itemView, first, last);
        } else {
            CitySelectManager.setClickBackground(holder.itemView, first, last);
        }

        // Resets the title padding through the safe-side helper each time a row is bound.
        UiUtil.setPaddingWithSafeSide(holder.titleView, 0, 0, 0, 0);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public Holder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_city_name);
            // Elder mode lets the title wrap to two lines with a content-sized height, so larger
            // text is not clipped.
            if (ElderModeUtil.isElderModeActive()) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                titleView.setLayoutParams(layoutParams);
                titleView.setMaxLines(2);
            }
        }
    }
}
