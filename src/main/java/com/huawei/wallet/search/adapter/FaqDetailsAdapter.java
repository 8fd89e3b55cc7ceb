/*
 * Backs a paged FAQ result list in a RecyclerView. Position 0 is a title row, positions 1 to n
 * hold one row per FaqSearchBean, and position n + 1 is a footer. updateData replaces the list and
 * sets totalCount, the number of results available, while appendItems adds a further page to that
 * same list. The footer compares the loaded count with totalCount to show either a loading spinner
 * or an end state. Tapping an item reports the click and opens the FAQ through SearchJumpUtils.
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
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.search.bean.FaqSearchBean;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * FAQ details adapter.
 */
public class FaqDetailsAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String TAG = "Search_FaqDetailsAdapter";

    /**
     * Loaded results. Row position p maps to items.get(p - 1) because the title row sits at 0.
     */
    public List<FaqSearchBean> items;
    public final Context context;
    /**
     * Total results available. It is set only through updateData and stays 0 until that runs;
     * appendItems and the footer treat items.size() == totalCount as everything loaded.
     */
    public int totalCount;

    public FaqDetailsAdapter(List<FaqSearchBean> item, Context context) {
        items = item;
        this.context = context;
    }

    public void appendItems(List<FaqSearchBean> items, int positionStart) {
        // Returns once all results are in: the row count minus the two fixed rows equals the
        // loaded count. With totalCount 25, the method returns when 25 items are held. New pages
        // are added to the list object passed to updateData, so that list must accept addAll.
        if (getItemCount() == totalCount + 2) return;
        this.items.addAll(items);
        notifyItemRangeChanged(positionStart, totalCount + 2);
    }

    /**
     * Keeps the caller's list by reference and redraws every row, which also resets the footer
     * state.
     */
    public void updateData(List<FaqSearchBean> items, int totalCount) {
        this.items = items;
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderViewAsPos(int i, Context context) {
        // Empty placeholder view; the title row is drawn by FaqHeaderHolder instead.
        return new View(context);
    }

    @Override
    public int getItemCount() {
        // 2 is header and bottom
        return items.size() + 2;
    }

    /**
     * Type 1 selects the title layout and 6 the footer in onCreateViewHolder; every other position
     * gets 0, the FAQ item row. When items is empty, neither fixed row gets type 1 or 6.
     */
    @Override
    public int getItemType(int position) {
        if (items.size() > 0) {
            if (position == 0) {
                // header
                return 1;
            }
            if (position == items.size() + 1) {
                // bottom
                return 6;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FaqHeaderHolder) {
            FaqHeaderHolder headerHolder = (FaqHeaderHolder) holder;
            headerHolder.titleView.setText(R.string.hw_search_faq_global);
            // INVISIBLE rather than GONE hides the more link but keeps its space in the header
            // layout.
            headerHolder.moreView.setVisibility(View.INVISIBLE);
        } else if (holder instanceof FaqBottomHolder) {
            FaqBottomHolder bottom = (FaqBottomHolder) holder;
            // All results are loaded when the row count equals totalCount + 2. Example: totalCount
            // 25 with 10 loaded gives 12 rows, not 27, so the spinner and loading text show.
            if (getItemCount() == totalCount + 2) {
                // The end text appears only when more than 10 results exist. A list of 10 or fewer
                // ends with an invisible footer and no spinner.
                if (totalCount > 10) {
                    bottom.textView.setText(R.string.hw_search_the_end_global);
                    bottom.textView.setVisibility(View.VISIBLE);
                    bottom.progressBar.setVisibility(View.GONE);
                } else {
                    bottom.textView.setVisibility(View.INVISIBLE);
                    bottom.progressBar.setVisibility(View.GONE);
                }
            } else {
                bottom.textView.setText(R.string.hw_search_loading_global);
                bottom.textView.setVisibility(View.VISIBLE);
                bottom.progressBar.setVisibility(View.VISIBLE);
            }
        }else {
            FaqDetailsHolder archiveHolder = (FaqDetailsHolder)holder;
            // Item rows are shifted by one for the title row, so position 1 shows items.get(0).
            archiveHolder.nameView.setText(items.get(position - 1).getFaqTitle());
            // When StringUtil.isEmpty reports the answer empty, the description leaves the layout.
            // The other branch sets VISIBLE again, since a recycled holder may still carry GONE.
            if (StringUtil.isEmpty(items.get(position - 1).getFaqAnswer(), true)) {
                archiveHolder.descriptionView.setVisibility(View.GONE);
            } else {
                archiveHolder.descriptionView.setText(items.get(position - 1).getFaqAnswer());
                archiveHolder.descriptionView.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind and captures this bind's position, which is
            // looked up in items at click time.
            archiveHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // A repeat tap on the same view id still reaches click instrumentation but
                    // skips the report and the jump.
                    if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    // Reports the FAQ link with the item tag before opening the entry with its
                    // question and title.
                    SearchReportUtils.reportSearchItemClick(context, items.get(position - 1).getFaqLink(),
                            "Faq_Details_Item");
                    new SearchJumpUtils(context).jumpToLink(items.get(position - 1).getFaqQuestion(),
                            items.get(position - 1).getFaqTitle());
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Maps the types from getItemType: 6 is the footer, 1 is the title, and any other value
        // gets the FAQ item layout.
        if (viewType == 6) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_details_bottom_view,
                    viewGroup, false);
            return new FaqDetailsAdapter.FaqBottomHolder(view);
        } else  if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subheader_head_title_item,
                    viewGroup, false);
            return new FaqHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.faq_search_details_item,
                    viewGroup, false);
            return new FaqDetailsHolder(view);
        }
    }

    public static class FaqHeaderHolder extends RecyclerView.ViewHolder {
        public HwTextView titleView;
        public LinearLayout moreView;

        private FaqHeaderHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.hwsubheader_title_left);
            moreView = view.findViewById(R.id.subhead_more_lv);
        }
    }

    public static class FaqDetailsHolder extends RecyclerView.ViewHolder {
        public HwTextView nameView;
        public HwTextView descriptionView;
        public LinearLayout rootView;

        public FaqDetailsHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.faq_details_name);
            descriptionView = itemView.findViewById(R.id.faq_details_description);
            rootView = itemView.findViewById(R.id.faq_search_details_item_root);
        }
    }

    /**
     * Footer holder whose text and spinner visibility onBindViewHolder sets from the loaded count.
     */
    public static class FaqBottomHolder extends RecyclerView.ViewHolder {
        public HwTextView textView;
        public HwProgressBar progressBar;

        private FaqBottomHolder(@NonNull View view) {
            super(view);
            textView = view.findViewById(R.id.search_bottom_view);
            progressBar = view.findViewById(R.id.search_bottom_hwprogressbar);
        }
    }
}
