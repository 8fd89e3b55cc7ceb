/*
 * Shows a list of cities grouped into letter sections, with text filtering and jumps to a letter.
 * setAllCities stores the full list as allCities and shows it as displayCities. CityFilter builds
 * a new matching list from allCities and swaps it into displayCities; allCities is left as it is.
 * The section helpers take a row's letter from getLetters, or from the first pinyin character when
 * that is empty, and onBindViewHolder uses them to pick each row's background. A click goes
 * through the row's tagged OnItemClickListener to clickListener.
 */
package com.huawei.nfc.carrera.ui.bus.area;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.server.card.response.SimpleAreaInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportUIUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CityAdapter<T extends SimpleAreaInfo> extends RecyclerView.Adapter<CityAdapter.Holder> implements Filterable {
    /**
     * Raw-typed and may be null, in which case clicks only reach the analytics call.
     */
    public CityClickListener clickListener;
    /**
     * Holds the caller's list object itself, as passed to setAllCities; filtering reads it and
     * never changes it.
     */
    public List<T> allCities = new ArrayList();
    public Context context;
    /**
     * Either the same object as allCities or a list built by CityFilter; every position-based
     * helper indexes into it.
     */
    public List<T> displayCities = new ArrayList();
    /**
     * Created once in the constructor, so getFilter hands out the same instance each time.
     */
    public Filter filter;

    public class CityFilter extends Filter {
        /**
         * Only a starting capacity; more than 100 matches still fit.
         */
        public static final int INITIAL_CAPACITY = 100;

        private CityFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // The constraint must be non-null. Example: " BEi " becomes "bei". An empty key passes
            // every startsWith test, so an empty constraint keeps all cities.
            String key = constraint.toString().trim().toLowerCase(Locale.getDefault());
            List filteredList = new ArrayList(100);
            for (int index = 0; index < CityAdapter.this.allCities.size(); index++) {
                SimpleAreaInfo cityInfo = CityAdapter.this.allCities.get(index);
                // Pinyin must start with the key, while the city name may contain it anywhere.
                // Example: key "jing" matches a name containing "jing", but not pinyin "beijing".
                if (cityInfo.getCityPinyinName().startsWith(key) || cityInfo.getCityPinyinName().toLowerCase(Locale.getDefault()).startsWith(key) || cityInfo.getCityName().contains(key)) {
                    filteredList.add(cityInfo);
                }
            }
            FilterResults result = new FilterResults();
            result.count = filteredList.size();
            result.values = filteredList;
            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // The instanceof check also skips null values, so a failed result leaves the current
            // rows untouched.
            if (results.values instanceof List) {
                CityAdapter.this.setDisplayCities((List) results.values);
            }
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView cityNameView;

        public Holder(View itemView) {
            super(itemView);
            this.cityNameView = (TextView) itemView.findViewById(R.id.tv_city_name);
        }
    }

    /**
     * Static, with only a weak reference back to the adapter, so a row view holding this listener
     * does not keep the adapter reachable.
     */
    public static class OnItemClickListener<T extends SimpleAreaInfo> implements View.OnClickListener {
        public WeakReference<CityAdapter> adapterRef;
        public T cityInfo;

        public OnItemClickListener(CityAdapter adapter) {
            this.adapterRef = new WeakReference(adapter);
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            // If the adapter has been collected, the click reaches no listener, but the analytics
            // call below still runs.
            CityAdapter adapter = this.adapterRef.get();
            if (adapter != null) {
                CityClickListener listener = adapter.clickListener;
                if (listener != null) {
                    listener.onCityClicked(this.cityInfo);
                }
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    public CityAdapter(Context context) {
        this.context = context;
        this.filter = new CityFilter();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public int getItemCount() {
        return this.displayCities == null ? 0 : this.displayCities.size();
    }

    public int findNextSectionIndex(int currentIndex) {
        // Returns -1 when there is no row after currentIndex. Example: with 3 rows, currentIndex 2
        // gives -1.
        if (this.displayCities == null || this.displayCities.isEmpty() || this.displayCities.size() <= currentIndex + 1) {
            return -1;
        }
        for (int i = currentIndex + 1; i < this.displayCities.size(); i++) {
            String nextChar = this.displayCities.get(i).getLetters();
            String currentChar = this.displayCities.get(currentIndex).getLetters();
            // A getLetters value is compared as it is; only the pinyin fallback is uppercased.
            if (TextUtils.isEmpty(nextChar)) {
                nextChar = String.valueOf(this.displayCities.get(i).getCityPinyinName().charAt(0)).toUpperCase(Locale.getDefault());
            }
            if (TextUtils.isEmpty(currentChar)) {
                currentChar = String.valueOf(this.displayCities.get(currentIndex).getCityPinyinName().charAt(0)).toUpperCase(Locale.getDefault());
            }
            // Example: letters A, A, B from index 0 return 2; letters A, A return -1.
            if (!nextChar.equals(currentChar)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position must be in range. The pinyin fallback means a row without letters still gets a
     * one-character section.
     */
    public String getSectionLetter(int position) {
        if (this.displayCities == null || this.displayCities.isEmpty()) {
            return null;
        }
        String letter = this.displayCities.get(position).getLetters();
        if (TextUtils.isEmpty(letter)) {
            letter = String.valueOf(this.displayCities.get(position).getCityPinyinName().charAt(0));
        }
        return letter.toUpperCase(Locale.getDefault());
    }

    /**
     * Only the first character of prefix is used, so prefix must be non-empty. It is compared
     * without case change.
     */
    public int findPositionForPrefix(String prefix) {
        if (this.displayCities == null || this.displayCities.isEmpty()) {
            return -1;
        }
        char letter = prefix.charAt(0);
        int position = -1;
        int i = 0;
        char current = letter;
        // Tries the letter itself and up to two following letters
        while (i < 3) {
            position = findPositionByLetter(current);
            if (position != -1) {
                break;
            }
            i++;
            // Example: "Y" tries Y, Z and then '['. With no Y rows but some Z rows, it returns the
            // first Z index.
            current++;
        }
        return position;
    }

    /**
     * Linear scan returning the first matching index. The whole pinyin is uppercased but only its
     * first character is tested.
     */
    public final int findPositionByLetter(char letter) {
        for (int i = 0; i < this.displayCities.size(); i++) {
            String pinyin = this.displayCities.get(i).getLetters();
            if (TextUtils.isEmpty(pinyin)) {
                pinyin = this.displayCities.get(i).getCityPinyinName().toUpperCase(Locale.getDefault());
            }
            if (pinyin.charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SimpleAreaInfo cityInfo = this.displayCities.get(position);
        OnItemClickListener listener;
        // A recycled view already carries its listener as a tag, so one listener object is made
        // per view, not per bind.
        if (holder.itemView.getTag() == null) {
            listener = new OnItemClickListener(this);
            holder.itemView.setOnClickListener(listener);
            holder.itemView.setTag(listener);
        } else {
            listener = (OnItemClickListener) holder.itemView.getTag();
        }
        // This must be reset on every bind, because the recycled view may have shown another city.
        listener.cityInfo = cityInfo;
        holder.cityNameView.setText(cityInfo.getCityName());
        // Example: letters A, A, B. Row 0 is first and not last, row 1 is last and not first, and
        // row 2 is both first and last. From here z holds whether the next row shares this
        // section.
        boolean z = position != 0 && getSectionLetter(position).equals(getSectionLetter(position + -1));
        boolean isFirstInSection = !z;
        if (position == this.displayCities.size() - 1 || !getSectionLetter(position).equals(getSectionLetter(position + 1))) {
            z = false;
        } else {
            z = true;
        }
        // The same first/last flags go to a dark or a light background helper, depending on the
        // theme.
        if (BaseActionBarUtil.isDarkTheme(this.context)) {
            TransportUIUtil.setSelectItemClickDarkBackground(holder.itemView, isFirstInSection, !z);
        } else {
            TransportUIUtil.setSelectItemClickBackground(holder.itemView, isFirstInSection, !z);
        }
        UiUtil.setPaddingWithSafeSide(holder.cityNameView, 0, 0, 0, 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.transportationcard_item_city_name, viewGroup, false);
        ElderViewAdapter.applyElderCityName(view);
        return new Holder(view);
    }

    /**
     * Must be non-null, since setDisplayCities logs its size. Both fields then refer to this one
     * list.
     */
    public void setAllCities(List<T> displayCities) {
        this.allCities = displayCities;
        setDisplayCities(displayCities);
    }

    /**
     * Private, but CityFilter reaches it as an inner class. notifyDataSetChanged rebinds every
     * row, including section backgrounds.
     */
    private void setDisplayCities(List<T> displayCities) {
        this.displayCities = displayCities;
        LogC.info("CityAdapter", "refresh, mDisplayCities:" + this.displayCities.size());
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<T> getDisplayCities() {
        return this.displayCities;
    }

    public void setClickListener(CityClickListener<T> clickListener) {
        this.clickListener = clickListener;
    }
}
