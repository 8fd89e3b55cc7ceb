/*
 * Shows promotion search results as a list framed by one header row and one footer row, so the row
 * count is the promotion count plus two. updateData replaces the list and records the full result
 * total. loadMore appends a page to the current list. The footer compares the loaded rows with
 * that total to show either a loading spinner or an end marker. Each promotion row maps adapter
 * position p to list index p - 1, loads a rounded icon, and on click reports the item and opens
 * its jump link.
 */
package com.huawei.wallet.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.search.bean.PromotionSearchBean;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * class:PromotionDetailsAdapter, 优惠列表adapter
 */
public class PromotionDetailsAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String LOG_TAG = "Search_PromotionDetailsAdapter";

    /**
     * Backing list for the promotion rows. loadMore appends into this same object, so whoever
     * passed it in through the constructor or updateData sees the added items too.
     */
    public List<PromotionSearchBean> promotions;

    public final Context context;

    /**
     * Full number of results as given to updateData; it stays 0 until updateData runs. The footer
     * and loadMore treat the list as complete when the promotion count equals this value.
     */
    public int totalCount;

    public PromotionDetailsAdapter(List<PromotionSearchBean> promotions, Context context) {
        this.promotions = promotions;
        this.context = context;
    }

    /**
     * Appends a page and refreshes from index size onward. It does nothing once every result is
     * loaded: with totalCount 20 and 20 promotions there are 22 rows, which equals totalCount + 2,
     * so it returns early.
     */
    public void loadMore(List<PromotionSearchBean> promotions, int size) {
        if (getItemCount() == totalCount + 2) {
            return;
        }
        this.promotions.addAll(promotions);
        notifyItemRangeChanged(size, totalCount + 2);
    }

    /**
     * 更新数据
     *
     * @param promotions 要显示的数据
     * @param totalCount 当前最新真实数据
     */
    public void updateData(List<PromotionSearchBean> promotions, int totalCount) {
        this.promotions = promotions;
        this.totalCount = totalCount;
        // A full refresh is used because both the list contents and the footer state can change at
        // once.
        notifyDataSetChanged();
    }

    @Override
    public View getHeaderViewAsPos(int i, Context context) {
        // Returns a blank view for every position, so the sub-header has nothing of its own to
        // draw.
        return new View(context);
    }

    @Override
    public int getItemCount() {
        // 在该基础上为标题/尾部添加占位
        return promotions.size() + 2;
    }

    @Override
    public int getItemType(int position) {
        // Type codes are only assigned when there is at least one promotion. With three
        // promotions, position 0 gives 1, position 4 gives 6, and positions 1 to 3 give 0.
        if (promotions.size() > 0) {
            if (position == 0) {
                return 1;
            }
            if (position == promotions.size() + 1) {
                return 6;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // 标题
        if (viewHolder instanceof PromotionHeaderHolder) {
            PromotionHeaderHolder headerHolder = (PromotionHeaderHolder) viewHolder;
            headerHolder.titleText.setText(R.string.hw_search_promotion_global);
            headerHolder.moreLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // 底部加载更多
        if (viewHolder instanceof PromotionBottomHolder) {
            PromotionBottomHolder bottomHolder = (PromotionBottomHolder) viewHolder;
            // Checks whether all results are loaded. With totalCount 25, 25 promotions make 27
            // rows, matching 25 + 2; with only 10 loaded the count is 12 and the loading branch
            // runs instead.
            if (getItemCount() == totalCount + 2) {
                // The end text appears only when totalCount exceeds 10. Smaller result sets hide
                // the text but keep its space (INVISIBLE), and the spinner is removed in both
                // cases.
                if (totalCount > 10) {
                    bottomHolder.bottomText.setText(R.string.hw_search_the_end_global);
                    bottomHolder.bottomText.setVisibility(View.VISIBLE);
                    bottomHolder.bottomProgressBar.setVisibility(View.GONE);
                } else {
                    bottomHolder.bottomText.setVisibility(View.INVISIBLE);
                    bottomHolder.bottomProgressBar.setVisibility(View.GONE);
                }
            } else {
                // Results are still missing, so the footer shows the loading text together with
                // the progress bar.
                bottomHolder.bottomText.setText(R.string.hw_search_loading_global);
                bottomHolder.bottomText.setVisibility(View.VISIBLE);
                bottomHolder.bottomProgressBar.setVisibility(View.VISIBLE);
            }
            return;
        }
        // 优惠详情项
        PromotionDetailsHolder detailsHolder = (PromotionDetailsHolder) viewHolder;

        // The row at position p shows promotions[p - 1], because position 0 is taken by the
        // header.
        detailsHolder.nameText.setText(promotions.get(position - 1).getName());

        String description = promotions.get(position - 1).getDescription();

        // A blank description collapses its view with GONE so the row shrinks. Otherwise the view
        // is made visible again, which matters when a recycled holder last had it hidden.
        if (StringUtil.isEmpty(description, true)) {
            detailsHolder.descriptionText.setVisibility(View.GONE);
        } else {
            detailsHolder.descriptionText.setVisibility(View.VISIBLE);
            detailsHolder.descriptionText.setText(description);
        }

        // Rounds the icon's corners by 8 dp converted to pixels, and shows a gray placeholder
        // until the URL loads.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new RoundedCorners(UiUtil.dipToPx(context, 8.0f))).placeholder(
                R.drawable.btn_shape_gray_8);
        WalletImageLoader.load(new WalletImageRequest("PromotionDetailsAdapter_onBindViewHolder_promotion_details_icon",
                context, detailsHolder.iconView).setUrl(promotions.get(position - 1).getIconUrl())
                .setOptions(requestOptions));

        // Each bind installs a new listener that captures this bind's position, so a recycled
        // holder acts on its latest position.
        detailsHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Rapid repeat taps on the same view id are dropped, but the click is still passed
                // to the analytics instrumentation before returning.
                if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                // Reports the item's report id under a fixed item label, then hands the item's
                // jump link and name to SearchJumpUtils.
                SearchReportUtils.reportSearchItemClick(PromotionDetailsAdapter.this.context,
                        promotions.get(position - 1).getReportId(), "Promotion_Details_Item");

                new SearchJumpUtils(PromotionDetailsAdapter.this.context).jumpToLink(
                        promotions.get(position - 1).getJumpUrl(), promotions.get(position - 1).getName());
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // Compares the int argument with the codes 1 and 6 that getItemType produces; any other
        // value inflates a promotion row.
        if (position == 1) {
            // 标题栏
            View titleView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subheader_head_title_item,
                    viewGroup, false);
            return new PromotionHeaderHolder(titleView);
        }
        if (position == 6) {
            // 底部加载更多
            View bottomView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_details_bottom_view,
                    viewGroup, false);

            return new PromotionBottomHolder(bottomView);
        }
        // 优惠详情项
        View detailsView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.promotion_search_details_item,
                viewGroup, false);
        return new PromotionDetailsHolder(detailsView);
    }

    /**
     * 优惠详情布局 ViewHolder
     */
    public static class PromotionDetailsHolder extends RecyclerView.ViewHolder {
        public HwTextView nameText;

        public HwImageView iconView;

        public HwTextView descriptionText;

        public LinearLayout rootLayout;

        /**
         * Looks up the row's views once per holder, so binding does not search the layout again.
         */
        public PromotionDetailsHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.promotion_details_name);
            descriptionText = itemView.findViewById(R.id.promotion_details_description);
            rootLayout = itemView.findViewById(R.id.promotion_search_details_item_root);
            iconView = itemView.findViewById(R.id.promotion_details_icon);
        }
    }

    /**
     * 优惠名称布局 ViewHolder
     */
    public static class PromotionHeaderHolder extends RecyclerView.ViewHolder {
        public HwTextView titleText;

        public LinearLayout moreLayout;

        /**
         * Keeps the title view, and the "more" area that onBindViewHolder hides, for the header
         * row.
         */
        private PromotionHeaderHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.hwsubheader_title_left);
            moreLayout = view.findViewById(R.id.subhead_more_lv);
        }
    }

    /**
     * 底部无限下拉布局 ViewHolder
     */
    public static class PromotionBottomHolder extends RecyclerView.ViewHolder {
        public HwTextView bottomText;

        public HwProgressBar bottomProgressBar;

        /**
         * Keeps the footer text and spinner that onBindViewHolder toggles between the loading and
         * end states.
         */
        private PromotionBottomHolder(View view) {
            super(view);
            bottomText = view.findViewById(R.id.search_bottom_view);
            bottomProgressBar = view.findViewById(R.id.search_bottom_hwprogressbar);
        }
    }
}
