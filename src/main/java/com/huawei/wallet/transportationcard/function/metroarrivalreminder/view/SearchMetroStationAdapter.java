/*
 * Holds the filtered station names shown under an HwSubHeader and serves as their Filterable
 * source. getFilter returns a SearchMetroFilter built around this adapter. setData copies a result
 * list into items, reports it through resultCallback and redraws. Each bound row highlights every
 * occurrence of query and hides the divider on the last row. A row click goes through
 * AssociationHolder to itemClickCallback with the clicked name. The click callback must be set
 * before holders are created, and query must be non-null before any row binds.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.metroarrivalreminder.model.SearchMetroFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchMetroStationAdapter extends HwSubHeader.SubHeaderRecyclerAdapter implements Filterable {

    public Consumer<String> itemClickCallback;

    /**
     * Owned by the adapter and only refilled in place. Holders keep this same reference, so a
     * click reads the current contents.
     */
    public List<String> items = new ArrayList<>();

    /**
     * Must be non-null when rows bind, because highlightMatches calls toLowerCase on it.
     */
    public String query;

    public final SearchMetroFilter filter = new SearchMetroFilter(this);

    public Consumer<List<String>> resultCallback;

    public SearchMetroStationAdapter(Consumer<List<String>> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setItemClickCallback(Consumer<String> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public View getHeaderViewAsPos(int id, Context context) {
        View headerView = new View(context);
        return headerView;
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the single view type 0.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_metro_station_result, parent, false);
        // Each holder captures itemClickCallback as it is when the holder is created, together
        // with the items reference.
        return new AssociationHolder(inflate, items, itemClickCallback);
    }

    public void setData(List<String> items) {
        // Copies the results instead of keeping the caller's list. A null or empty argument leaves
        // items empty.
        this.items.clear();
        if (!ListUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        // resultCallback receives the original argument, which may be null, not the copy.
        resultCallback.accept(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssociationHolder assHolder = (AssociationHolder) holder;
        assHolder.contentView.setText(highlightMatches(
                BaseCommonContext.getContext().getResources().getColor(R.color.wallet_revision_theme_color),
                items.get(position), query));
        if (position == items.size() - 1) {
            assHolder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            assHolder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    // Colors every case-insensitive occurrence of the query inside the text.
    private SpannableString highlightMatches(int primaryColor, String string, String query) {
        SpannableString spannableString = new SpannableString(string);
        // Both strings are lowercased with Locale.ROOT, and the query is quoted so regex
        // characters in it match literally. The match offsets found in the lowercase copy are
        // applied to the original text.
        String lowercaseQuery = query.toLowerCase(Locale.ROOT);
        String lowercaseContent = string.toLowerCase(Locale.ROOT);
        Pattern pattern = Pattern.compile(Pattern.quote(lowercaseQuery));
        SpannableString lowercaseSpannableString = new SpannableString(lowercaseContent);
        Matcher matcher = pattern.matcher(lowercaseSpannableString);
        // Example: query "ab" in "Abc Abd" matches at 0 to 2 and 4 to 6, so both "Ab" parts are
        // colored.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(primaryColor), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static class AssociationHolder extends RecyclerView.ViewHolder {

        public HwTextView contentView;

        public LinearLayout rootLayout;

        public View dividerView;

        public AssociationHolder(@NonNull View itemView, List<String> items,
                Consumer<String> listener) {
            super(itemView);
            contentView = itemView.findViewById(R.id.association_content);
            rootLayout = itemView.findViewById(R.id.association_item_root);
            dividerView = itemView.findViewById(R.id.divide_line);
            rootLayout.setOnClickListener(
                    (view) -> onItemClick(listener, items, view));
        }

        @HAInstrumented
        public final void onItemClick(Consumer listener, List items,
                View view) {
            int index = getAdapterPosition();
            // Delivers only with a listener, a valid position (NO_POSITION is -1) and a list still
            // long enough for that index.
            if (listener != null && items != null && index >= 0 && items.size() > index) {
                // Raw types are used here, so the cast to String restores the element type.
                listener.accept((String) items.get(index));
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
