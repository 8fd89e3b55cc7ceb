/*
 * Feeds a RecyclerView list of loan search results as a title row, one card per LoansSearchBean,
 * and a footer row that reports loading or the end of results. setItems installs the list with the
 * caller's total count, and appendItems adds later pages into that same list. The row count is
 * items.size() + 2, and the footer compares it with the total to choose its state. getItemType,
 * onCreateViewHolder and onBindViewHolder agree on three row kinds, and card rows are filled by
 * bindDetailsData and bindLabels from items at position - 1.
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
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.search.bean.LoansSearchBean;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * 贷款搜索详情页Adapter
 */
public class LoansDetailsAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {

    public static final String LOG_TAG = "Search_LoansDetailsAdapter";

    /**
     * Used to convert the corner radius, load icons, report clicks and open links.
     */
    public final Context context;

    /**
     * Shared with the caller: appendItems calls addAll on this object, so it must be a mutable
     * list.
     */
    public List<LoansSearchBean> items;

    /**
     * Caller-reported total of results, set only by setItems; a value of 0 after construction
     * means the footer sees the list as complete only when it is empty.
     */
    public int dataCount;

    public LoansDetailsAdapter(List<LoansSearchBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Swaps list and total at once and rebinds all rows, since the footer state is computed from
     * both.
     */
    public void setItems(List<LoansSearchBean> items, int dataCount) {
        this.items = items;
        this.dataCount = dataCount;
        notifyDataSetChanged();
    }

    public void appendItems(List<LoansSearchBean> data, int count) {
        // Example: dataCount 30 with 20 items gives 22 against 32, so the data is appended; with
        // all 30 loaded, 32 equals 32 and the call does nothing.
        int itemCount = getItemCount();
        // 已是加载的最后一页
        if (itemCount == dataCount + 2) {
            return;
        }
        items.addAll(data);
        // The notified range starts at the caller's count and spans dataCount + 2 rows.
        notifyItemRangeChanged(count, dataCount + 2);
    }

    @Override
    public View getHeaderViewAsPos(int position, Context context) {
        // Hands back a fresh empty View on every call, giving this hook no header content.
        return new View(context);
    }

    @Override
    public int getItemCount() {
        // Position 0 is the title, positions 1..items.size() are cards read at index position - 1,
        // and items.size() + 1 is the footer.
        return items.size() + 2;
    }

    @Override
    public int getItemType(int position) {
        // Title type 1 and footer type 6 apply only to a non-empty list; when items is empty, each
        // position gets type 0.
        if (items.size() > 0) {
            // 第一个Item为标题
            if (position == 0) {
                return 1;
            }
            // 最后一个Item为底部加载视图
            if (position == items.size() + 1) {
                return 6;
            }
        }

        return 0;
    }

    /**
     * Type 1 builds the title holder, type 6 the footer holder, and every other type, 0 included,
     * a card holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 标题
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subheader_head_title_item, viewGroup, false);
            return new LoansDetailsAdapter.LoansHeaderHolder(view);

            // 底部加载ViewHolder
        } else if (viewType == 6) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_details_bottom_view, viewGroup, false);
            return new LoansDetailsAdapter.LoansBottomHolder(view);
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loans_search_details_item, viewGroup, false);
        return new LoansDetailsHolder(view);
    }

    /**
     * Binds by holder class; the else branch receives only LoansDetailsHolder, the third kind
     * onCreateViewHolder creates.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // 标题ViewHolder
        if (viewHolder instanceof LoansHeaderHolder) {
            LoansHeaderHolder holder = (LoansHeaderHolder) viewHolder;
            holder.titleView.setText(R.string.hw_search_loans_global);
            //隐藏右侧全部按钮
            holder.moreLayout.setVisibility(View.INVISIBLE);
        } else if (viewHolder instanceof LoansBottomHolder) {
            // 底部加载ViewHolder
            LoansBottomHolder holder = (LoansBottomHolder) viewHolder;

            // 当前页是加载到的页，数据加载完毕
            if (getItemCount() == dataCount + 2) {
                // All results are loaded here; more than 10 shows the end text, 10 or fewer leaves
                // the footer blank. Example: dataCount 5 with 5 items gives 7 == 7 and a blank
                // footer.
                if (dataCount > 10) {
                    holder.loadingTextView.setText(R.string.hw_search_the_end_global);
                    holder.loadingTextView.setVisibility(View.VISIBLE);
                    holder.loadingProgressBar.setVisibility(View.GONE);
                } else {
                    // The text stays INVISIBLE so its space is kept, while the spinner is GONE.
                    holder.loadingTextView.setVisibility(View.INVISIBLE);
                    holder.loadingProgressBar.setVisibility(View.GONE);
                }
            } else {
                // Some results are not yet loaded, for example dataCount 30 with 20 items gives
                // 22, not 32, so text and spinner are both visible.
                holder.loadingTextView.setText(R.string.hw_search_loading_global);
                holder.loadingTextView.setVisibility(View.VISIBLE);
                holder.loadingProgressBar.setVisibility(View.VISIBLE);
            }
        } else {
            bindDetailsData(viewHolder, position);
        }
    }

    /**
     * 标题ViewHolder
     */
    public static class LoansHeaderHolder extends RecyclerView.ViewHolder {

        public HwTextView titleView;

        public LinearLayout moreLayout;

        /**
         * Private, so only this adapter builds it, from the subheader_head_title_item layout.
         */
        private LoansHeaderHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hwsubheader_title_left);
            moreLayout = itemView.findViewById(R.id.subhead_more_lv);
        }
    }

    /**
     * 底部加载ViewHolder
     */
    public static class LoansBottomHolder extends RecyclerView.ViewHolder {

        public HwTextView loadingTextView;

        public HwProgressBar loadingProgressBar;

        /**
         * Private, created only by this adapter from the search_details_bottom_view layout.
         */
        private LoansBottomHolder(@NonNull View itemView) {
            super(itemView);
            loadingTextView = itemView.findViewById(R.id.search_bottom_view);
            loadingProgressBar = itemView.findViewById(R.id.search_bottom_hwprogressbar);
        }
    }

    /**
     * 贷款数据ViewHolder
     */
    public static class LoansDetailsHolder extends RecyclerView.ViewHolder {

        public HwImageView iconView;

        public HwTextView titleView;

        public HwTextView amountView;

        public HwTextView amountDescView;

        public HwTextView subtitleView;

        // 标签1
        public HwTextView label1View;

        // 标签2
        public HwTextView label2View;

        // 标签3
        public HwTextView label3View;

        // 卡片View
        public HwAdvancedCardView cardView;

        /**
         * Resolves every card view once in loans_search_details_item so each bind only sets
         * content.
         */
        public LoansDetailsHolder(@NonNull View itemView) {
            super(itemView);

            this.iconView = itemView.findViewById(R.id.search_details_loans_app_icon);
            this.titleView = itemView.findViewById(R.id.search_details_loans_title);
            this.amountView = itemView.findViewById(R.id.search_details_loans_amount);
            this.amountDescView = itemView.findViewById(R.id.search_details_loans_amount_desc);
            this.subtitleView = itemView.findViewById(R.id.search_details_loans_subtitle);
            this.label1View = itemView.findViewById(R.id.search_details_loans_label_01);
            this.label2View = itemView.findViewById(R.id.search_details_loans_label_02);
            this.label3View = itemView.findViewById(R.id.search_details_loans_label_03);
            this.cardView = itemView.findViewById(R.id.loans_search_details_item_root);
        }
    }

    /**
     * 绑定贷款详细数据
     *
     * @param viewHolder 视图
     * @param position 位置
     */
    public final void bindDetailsData(RecyclerView.ViewHolder viewHolder, int position) {
        // Returns on a null holder; the cast below requires a LoansDetailsHolder and a position of
        // at least 1.
        if (viewHolder == null) {
            return;
        }
        // The subtitle is set directly with no empty check, so its visibility is never changed
        // here; the icon corners are 4dp, converted to pixels through the adapter context.
        LoansDetailsHolder holder = (LoansDetailsHolder) viewHolder;

        // Item名
        holder.titleView.setText(items.get(position - 1).getTitle());

        // 设置描述
        holder.subtitleView.setText(items.get(position - 1).getSubtitle());

        // 设置圆角
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.convertDpToPx(context, 4.0F)))
                .placeholder(R.drawable.btn_shape_gray_8);

        // 设置图标
        WalletImageLoader.loadImage(new WalletImageRequest("LoansDetailsAdapter_bindLoansDetailsData_search_details_loans_app_icon",
                context, holder.iconView).setUrl(items.get(position - 1).getIconUrl())
                .setRequestOptions(requestOptions));

        //设置金额
        holder.amountView.setText(items.get(position - 1).getAmount());
        // Amount and its description are set straight from the bean without an empty check.
        holder.amountDescView.setText(items.get(position - 1).getAmountDesc());

        // 设置标签
        bindLabels(position, holder);

        // Item点击事件
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            // Set afresh on each bind, replacing the recycled holder's old listener, and bound to
            // this bind's position.
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // A repeat click on the same view id skips reporting and navigation but is still
                // passed to ViewClickInstrumentation; a normal click is reported with the bean's
                // report id and the tag Loans_Details_Item.
                if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }

                // 上报
                SearchReportUtils.reportSearchItemClick(context, items.get(position - 1).getReportId(), "Loans_Details_Item");

                // 跳转
                SearchJumpUtils jumpUtils = new SearchJumpUtils(context);
                // Navigates to the bean's jump URL with its title through a SearchJumpUtils made
                // for this click.
                jumpUtils.jumpToLink(items.get(position - 1).getJumpUrl(), items.get(position - 1).getTitle());
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    // 绑定标签
    public final void bindLabels(int position, LoansDetailsHolder holder) {
        // A null holder is ignored; each of the three labels is then shown with its text when
        // non-blank and hidden otherwise, so a bean with label1 and label3 shows two labels.
        if (holder == null) {
            return;
        }
        // 标签1
        String label1 = items.get(position - 1).getLabel1();
        // Both branches set visibility, so a recycled holder never carries a label's state over
        // from an earlier bean.
        if (StringUtil.isEmpty(label1, true)) {
            holder.label1View.setVisibility(View.GONE);
        } else {
            holder.label1View.setText(label1);
            holder.label1View.setVisibility(View.VISIBLE);
        }

        // 标签2
        String label2 = items.get(position - 1).getLabel2();
        if (StringUtil.isEmpty(label2, true)) {
            holder.label2View.setVisibility(View.GONE);
        } else {
            holder.label2View.setText(label2);
            holder.label2View.setVisibility(View.VISIBLE);
        }

        // 标签3
        String label3 = items.get(position - 1).getLabel3();
        if (StringUtil.isEmpty(label3, true)) {
            holder.label3View.setVisibility(View.GONE);
        } else {
            holder.label3View.setText(label3);
            holder.label3View.setVisibility(View.VISIBLE);
        }
    }
}
