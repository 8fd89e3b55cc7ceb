/*
 * RecyclerView adapter that shows a searchable, letter-indexed list of cities. It keeps the full
 * list set by setAllCities and a display list that CityFilter replaces with matching entries.
 * Binding, letter lookups and the item count all work on the display list. The letter helpers let
 * an index bar jump to a letter's first city and find where the next letter group starts, and row
 * clicks reach the CityClickListener through a listener kept in each row's tag.
 */
package com.huawei.wallet.pass.cityselect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.cityselect.click.CityClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityAdapter<T extends SimpleAreaInfo> extends RecyclerView.Adapter<CityAdapter.Holder>
        implements Filterable {
    private CityClickListener clickListener;
    private Context context;
    /**
     * allCities is the unfiltered source for the filter. displayCities is what the rows show, and
     * it may be the very same list object.
     */
    private List<T> allCities = new ArrayList();
    private List<T> displayCities = new ArrayList();
    private Filter cityFilter;

    /**
     * Caches the row's city-name TextView so that binding does not repeat the view lookup.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView cityNameView;

        Holder(View view) {
            super(view);
            this.cityNameView = (TextView) view.findViewById(R.id.tv_city_name);
        }
    }

    /**
     * One instance per row view, created on the first bind and reused afterward. area is rewritten
     * on every bind, so a recycled row reports its current city. The adapter is held only weakly,
     * and a click is dropped once the adapter is gone or no listener is set.
     */
    static class OnItemClickListener<T extends SimpleAreaInfo> implements View.OnClickListener {
        T area;
        WeakReference<CityAdapter> adapterRef;

        OnItemClickListener(CityAdapter cityAdapter) {
            this.adapterRef = new WeakReference(cityAdapter);
        }

        @Override
        public void onClick(View view) {
            CityAdapter cityAdapter = this.adapterRef.get();
            if (!(cityAdapter == null || cityAdapter.clickListener == null)) {
                cityAdapter.clickListener.onCityClick(this.area);
            }
        }
    }

    class CityFilter extends Filter {
        private CityFilter() {
        }

        /**
         * As with any Filter, this runs off the UI thread. The query is trimmed and lower-cased,
         * then a city is kept when its pinyin, as stored or lower-cased, starts with it, or when
         * its name contains it. For example, " Bei " becomes "bei" and keeps a city whose pinyin
         * is "Beijing".
         */
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String trim = charSequence.toString().trim().toLowerCase(Locale.getDefault());
            List arrayList = new ArrayList(100);
            for (int i = 0; i < CityAdapter.this.allCities.size(); i++) {
                SimpleAreaInfo simpleAreaInfo = (SimpleAreaInfo) CityAdapter.this.allCities.get(i);
                if (simpleAreaInfo.getCityPinyinName().startsWith(trim)
                        || simpleAreaInfo.getCityPinyinName().toLowerCase(Locale.getDefault()).startsWith(trim)
                        || simpleAreaInfo.getCityName().contains(trim)) {
                    arrayList.add(simpleAreaInfo);
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.count = arrayList.size();
            filterResults.values = arrayList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // publishResults runs on the UI thread, so the display list is swapped and the rows
            // are refreshed here.
            if (filterResults.values instanceof List) {
                CityAdapter.this.showCities((List) filterResults.values);
            }
        }
    }

    public CityAdapter(Context context) {
        this.context = context;
        this.cityFilter = new CityFilter();
    }

    public void setOnAreaClickListener(CityClickListener cityClickListener) {
        this.clickListener = cityClickListener;
    }

    public List<T> getDataList() {
        return this.displayCities;
    }

    /**
     * Group letter for row i: its stored letters, or otherwise the first character of its pinyin,
     * upper-cased. Returns null when nothing is displayed.
     */
    public String getSortLetters(int i) {
        if (this.displayCities == null || this.displayCities.isEmpty()) {
            return null;
        }
        String letters = ((SimpleAreaInfo) this.displayCities.get(i)).getLetters();
        if (TextUtils.isEmpty(letters)) {
            letters =
                    String.valueOf(((SimpleAreaInfo) this.displayCities.get(i)).getCityPinyinName().charAt(0));
        }
        return letters.toUpperCase(Locale.getDefault());
    }

    /**
     * Looks for the first row of str's first character and, failing that, of the next two
     * characters. For example, "X" tries X, then Y, then Z. Returns -1 when none of the three is
     * found.
     */
    public int getSortLettersFirstPosition(String str) {
        if (this.displayCities == null || this.displayCities.isEmpty()) {
            return -1;
        }
        int charAt = str.charAt(0);
        for (int i = 0; i < 3; i++) {
            int findPositionByLetter = findPositionByLetter((char) charAt);
            if (findPositionByLetter != -1) {
                return findPositionByLetter;
            }
            charAt = (char) (charAt + 1);
        }
        return -1;
    }

    /**
     * Returns the first row whose stored letters begin with exactly c, using the upper-cased
     * pinyin when the letters are empty. The comparison is case-sensitive.
     */
    private int findPositionByLetter(char c) {
        for (int i = 0; i < this.displayCities.size(); i++) {
            String letters = ((SimpleAreaInfo) this.displayCities.get(i)).getLetters();
            if (TextUtils.isEmpty(letters)) {
                letters =
                        ((SimpleAreaInfo) this.displayCities.get(i)).getCityPinyinName().toUpperCase(Locale.getDefault());
            }
            if (letters.charAt(0) == c) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first row after i whose group letter differs from row i's. For
     * example, with letters A, A, B, starting from 0 gives 2. Returns -1 when i is the last row or
     * all later rows share its letter.
     */
    public int getNextSortLetterPosition(int i) {
        if (this.displayCities != null) {
            if (!this.displayCities.isEmpty() && this.displayCities.size() > i + 1) {
                for (int next = i + 1; next < this.displayCities.size(); next++) {
                    String letters = ((SimpleAreaInfo) this.displayCities.get(next)).getLetters();
                    String letters2 = ((SimpleAreaInfo) this.displayCities.get(i)).getLetters();
                    if (TextUtils.isEmpty(letters)) {
                        letters =
                                String.valueOf(
                                                (((SimpleAreaInfo) this.displayCities.get(next)).getCityPinyinName().charAt(0)))
                                        .toUpperCase(Locale.getDefault());
                    }
                    if (TextUtils.isEmpty(letters2)) {
                        letters2 =
                                String.valueOf(
                                                (((SimpleAreaInfo) this.displayCities.get(i)).getCityPinyinName().charAt(0)))
                                        .toUpperCase(Locale.getDefault());
                    }
                    if (!letters.equals(letters2)) {
                        return next;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * Stores the given list itself, not a copy, as both the filter source and the display list,
     * then refreshes every row.
     */
    public void setAllCities(List<T> list) {
        this.allCities = list;
        showCities(this.allCities);
    }

    private void showCities(List<T> list) {
        this.displayCities = list;
        LogC.i("CityAdapter", "refresh, mDisplayCities:" + this.displayCities.size());
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(
                LayoutInflater.from(this.context).inflate(R.layout.item_city_name, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        SimpleAreaInfo simpleAreaInfo = (SimpleAreaInfo) this.displayCities.get(i);
        // The row's listener lives in its tag, so each view gets a listener once and only area
        // changes when the view is rebound.
        OnItemClickListener onItemClickListener = null;
        if (holder.itemView.getTag() == null) {
            onItemClickListener = new OnItemClickListener(this);
            holder.itemView.setOnClickListener(onItemClickListener);
            holder.itemView.setTag(onItemClickListener);
        } else if (holder.itemView.getTag() instanceof OnItemClickListener) {
            onItemClickListener = (OnItemClickListener) holder.itemView.getTag();
        }
        if (onItemClickListener != null) {
            onItemClickListener.area = simpleAreaInfo;
        }
        holder.cityNameView.setText(simpleAreaInfo.getCityName());
        UiUtil.adapterViewPadding(holder.cityNameView, 0, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        return this.displayCities == null ? 0 : this.displayCities.size();
    }

    @Override
    public Filter getFilter() {
        return this.cityFilter;
    }
}
