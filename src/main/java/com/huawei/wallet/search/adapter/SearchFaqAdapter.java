/*
 * Shows FAQ search results as a flat RecyclerView list inside a sub-header section, capped at
 * three rows. Each row binds a title, an answer line that is hidden when empty, and a divider that
 * is hidden on the final row. Tapping a row reports the click and then opens the entry through the
 * jump helper. The list lives in a field that updateData swaps and follows with a full refresh, so
 * the item count, binding and click handling all read the same current list.
 */
package com.huawei.wallet.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.search.bean.FaqSearchBean;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * 搜索 - FAQ（常见问题）Adapter
 *
 */
public class SearchFaqAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String TAG = "Search_SearchFaqAdapter";
    public final Context context;

    public List<FaqSearchBean> faqList;

    /**
     * Keeps the caller's list reference, not a copy; getItemCount calls size on it, so it must not
     * be null.
     */
    public SearchFaqAdapter(List<FaqSearchBean> faqBeans, Context context) {
        this.faqList = faqBeans;
        this.context = context;
    }

    /**
     * The cap also drives the divider rule in onBindViewHolder: with five entries only positions 0
     * to 2 are bound, and position 2, not 4, counts as the last row.
     */
    @Override
    public int getItemCount() {
        // at most three FAQ entries are shown
        return Math.min(this.faqList.size(), 3);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row uses this one layout, since getItemType always returns 0.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.faq_search_item, viewGroup, false);
        return new FaqHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof FaqHolder) {
            FaqHolder faqHolder = (FaqHolder) viewHolder;
            faqHolder.nameView.setText(this.faqList.get(position).getFaqTitle());
            // Holders are recycled from rows that may have hidden or filled the answer, so both
            // branches set the visibility explicitly.
            if (StringUtil.isEmpty(this.faqList.get(position).getFaqAnswer(), true)) {
                faqHolder.descriptionView.setVisibility(View.GONE);
            } else {
                faqHolder.descriptionView.setText(this.faqList.get(position).getFaqAnswer());
                faqHolder.descriptionView.setVisibility(View.VISIBLE);
            }
            // INVISIBLE rather than GONE keeps the divider's space in the layout for the last row.
            if (position == getItemCount() - 1) {
                faqHolder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                faqHolder.dividerLine.setVisibility(View.VISIBLE);
            }
            // The listener captures this bind's position and replaces the listener left by the
            // holder's previous row.
            faqHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // A tap that the helper treats as a double click is dropped, but the analytics
                    // instrumentation still records it before returning.
                    if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    // Reporting runs before navigation: the item click is reported with the
                    // entry's link and the "Faq_Item" tag, the FAQ click with the question, and
                    // only then does the jump helper get the question and the title.
                    SearchReportUtils.reportSearchItemClick(SearchFaqAdapter.this.context, SearchFaqAdapter.this.faqList.get(position).getFaqLink(), "Faq_Item");
                    SearchReportUtils.reportFaqClick(SearchFaqAdapter.this.faqList.get(position).getFaqQuestion());
                    new SearchJumpUtils(SearchFaqAdapter.this.context).jumpToLink(SearchFaqAdapter.this.faqList.get(position).getFaqQuestion(), SearchFaqAdapter.this.faqList.get(position).getFaqTitle());
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    @Override
    public View getHeaderViewAsPos(int position, Context context) {
        // Each position gets a fresh, empty View as its sub-header view.
        return new View(context);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * Looks up the four views of faq_search_item once per holder, so binding does not repeat the
     * lookups.
     */
    public static class FaqHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;

        public HwTextView nameView;
        public HwTextView descriptionView;
        public View dividerLine;

        public FaqHolder(@NonNull View view) {
            super(view);
            this.nameView = (HwTextView) view.findViewById(R.id.faq_name);
            this.descriptionView = (HwTextView) view.findViewById(R.id.faq_description);
            this.dividerLine = view.findViewById(R.id.divide_line_faq_search);
            this.rootLayout = (LinearLayout) view.findViewById(R.id.faq_search_item_root);
        }
    }

    /**
     * Stores the new list reference and rebinds every row; the next getItemCount applies the
     * three-row cap again.
     */
    public void updateData(List<FaqSearchBean> list) {
        this.faqList = list;
        notifyDataSetChanged();
    }
}
