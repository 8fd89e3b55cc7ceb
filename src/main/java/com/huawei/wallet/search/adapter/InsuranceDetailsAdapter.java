/*
 * Feeds a RecyclerView list of insurance search results as one title row, then one card per
 * InsuranceSearchBean, then one footer row showing loading or end-of-results text. The caller
 * fills the list with setItems, which also records the total result count, and grows it page by
 * page with appendItems. Every row count and footer decision compares items.size() + 2 against
 * that total. getItemType picks a row kind and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder then fills the title, sets the footer state, or hands card rows to
 * bindDetailsData and bindLabels, which read items at position - 1.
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
import com.huawei.wallet.search.bean.InsuranceSearchBean;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * 保险搜索详情页Adapter
 */
public class InsuranceDetailsAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {

    public static final String LOG_TAG = "Search_InsuranceDetailsAdapter";

    /**
     * Backing list for card rows; appendItems adds into this same object, so the list given to the
     * constructor or setItems is changed in place and must accept addAll.
     */
    public List<InsuranceSearchBean> items;

    public final Context context;

    /**
     * Total number of results as passed to setItems; it is 0 after construction until setItems
     * runs, and is compared with getItemCount() - 2 to tell whether every page is loaded.
     */
    public int dataCount;

    /**
     * Leaves dataCount at 0, so until setItems is called the footer counts the list as complete
     * only when items is empty.
     */
    public InsuranceDetailsAdapter(List<InsuranceSearchBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Replaces the list reference and the total together, then redraws every row, because both the
     * row count and the footer state depend on these two values.
     */
    public void setItems(List<InsuranceSearchBean> items, int dataCount) {
        this.items = items;
        this.dataCount = dataCount;
        notifyDataSetChanged();
    }

    public void appendItems(List<InsuranceSearchBean> data, int count) {
        // Example: dataCount 25 with 10 items loaded gives itemCount 12, which differs from 27, so
        // the page is added; once items holds 25, itemCount equals 27 and later calls return
        // without adding.
        int itemCount = getItemCount();
        // 已是加载的最后一页
        if (itemCount == dataCount + 2) {
            return;
        }
        items.addAll(data);
        // Notifies a range that starts at the caller's count and spans dataCount + 2 rows, not
        // only the rows just added.
        notifyItemRangeChanged(count, dataCount + 2);
    }

    @Override
    public View getHeaderViewAsPos(int position, Context context) {
        // Returns a new empty View on each call, so no header content is supplied through this
        // hook.
        return new View(context);
    }

    @Override
    public int getItemCount() {
        // Two rows beyond the data: the title at position 0 and the footer at items.size() + 1;
        // card rows sit at 1..items.size() and map to items index position - 1.
        return items.size() + 2;
    }

    @Override
    public int getItemType(int position) {
        // Title type 1 and footer type 6 are only given when items is non-empty; with an empty
        // list every position reports type 0, the card type.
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
     * Type values must match getItemType: 1 inflates the title layout, 6 the footer layout, and
     * any other value, including 0, the card layout; attachToRoot is false so the RecyclerView
     * attaches the view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // 标题
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subheader_head_title_item, viewGroup, false);
            return new InsuranceHeaderHolder(view);

            // 底部加载ViewHolder
        } else if (viewType == 6) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_details_bottom_view, viewGroup, false);
            return new InsuranceBottomHolder(view);
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.insurance_search_details_item, viewGroup, false);
        return new InsuranceDetailsHolder(view);
    }

    /**
     * Dispatches on the holder class rather than the position; since onCreateViewHolder makes only
     * three holder kinds, anything that is neither title nor footer is a card holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // 标题ViewHolder
        if (viewHolder instanceof InsuranceHeaderHolder) {
            InsuranceHeaderHolder holder = (InsuranceHeaderHolder) viewHolder;
            holder.titleView.setText(R.string.hw_search_insurance_global);
            //隐藏右侧全部按钮
            holder.moreLayout.setVisibility(View.INVISIBLE);
        } else if (viewHolder instanceof InsuranceBottomHolder) {
            // 底部加载ViewHolder
            InsuranceBottomHolder holder = (InsuranceBottomHolder) viewHolder;

            // 当前页是加载到的页，数据加载完毕
            if (getItemCount() == dataCount + 2) {
                // Reached only when all dataCount results are loaded; above 10 results the end
                // text shows, otherwise text and spinner are both hidden. Example: dataCount 8
                // with 8 items gives 10 == 10 and a blank footer; dataCount 25 with 25 items shows
                // the end text.
                if (dataCount > 10) {
                    holder.loadingTextView.setText(R.string.hw_search_the_end_global);
                    holder.loadingTextView.setVisibility(View.VISIBLE);
                    holder.loadingProgressBar.setVisibility(View.GONE);
                } else {
                    // INVISIBLE keeps the footer text's space in the layout, while GONE removes
                    // the spinner from it.
                    holder.loadingTextView.setVisibility(View.INVISIBLE);
                    holder.loadingProgressBar.setVisibility(View.GONE);
                }
            } else {
                // More results remain: dataCount 25 with 20 items gives 22, not 27, so loading
                // text and spinner are both shown.
                holder.loadingTextView.setText(R.string.hw_search_loading_global);
                holder.loadingTextView.setVisibility(View.VISIBLE);
                holder.loadingProgressBar.setVisibility(View.VISIBLE);
            }
        } else {
            bindDetailsData(viewHolder, position);
        }
    }

    /**
     * 底部加载ViewHolder
     */
    public static class InsuranceBottomHolder extends RecyclerView.ViewHolder {

        public HwTextView loadingTextView;

        public HwProgressBar loadingProgressBar;

        /**
         * Private, so only the enclosing adapter creates it; both views are looked up in the
         * search_details_bottom_view layout.
         */
        private InsuranceBottomHolder(@NonNull View itemView) {
            super(itemView);
            loadingTextView = itemView.findViewById(R.id.search_bottom_view);
            loadingProgressBar = itemView.findViewById(R.id.search_bottom_hwprogressbar);
        }
    }

    /**
     * 标题ViewHolder
     */
    public static class InsuranceHeaderHolder extends RecyclerView.ViewHolder {

        public HwTextView titleView;

        public LinearLayout moreLayout;

        /**
         * Looks up the left title text and the right-side more layout in
         * subheader_head_title_item.
         */
        private InsuranceHeaderHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hwsubheader_title_left);
            moreLayout = itemView.findViewById(R.id.subhead_more_lv);
        }
    }

    /**
     * 绑定保险详细数据
     *
     * @param viewHolder 视图
     * @param position 位置
     */
    public final void bindDetailsData(RecyclerView.ViewHolder viewHolder, int position) {
        // A null holder is skipped; otherwise the cast below needs an InsuranceDetailsHolder and
        // position must be at least 1, as onBindViewHolder supplies for card rows.
        if (viewHolder == null) {
            return;
        }
        InsuranceDetailsHolder holder = (InsuranceDetailsHolder) viewHolder;

        // Item名
        holder.titleView.setText(items.get(position - 1).getTitle());

        // 设置描述
        String subtitle = items.get(position - 1).getSubtitle();
        // Visibility is set in both branches because holders are recycled: a subtitle hidden for
        // one bean must be shown again when the holder is rebound to a bean that has one.
        if (StringUtil.isEmpty(subtitle, true)) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(subtitle);
        }

        // 设置圆角
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.convertDpToPx(context, 8.0F)))
                .placeholder(R.drawable.btn_shape_gray_8);

        // 设置图标
        WalletImageLoader.loadImage(new WalletImageRequest("InsuranceDetailsAdapter_bindInsuranceDetailsData_search_insurance_details_img",
                context, holder.iconView).setUrl(items.get(position - 1).getIconUrl())
                .setRequestOptions(requestOptions));

        //设置金额
        holder.amountView.setText(items.get(position - 1).getAmount());
        // Amount and unit are set as the bean gives them, with no empty check, unlike the subtitle
        // and labels.
        holder.amountUnitView.setText(items.get(position - 1).getAmountUnit());

        // 设置标签
        bindLabels(position, holder);

        // Item点击事件
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            // A new listener replaces the old one on each bind and captures this bind's position,
            // reading items at position - 1 when the click happens.
            @HAInstrumented
            @Override
            public void onClick(View v) {
                // Repeat clicks on the same view id are dropped before reporting and navigation,
                // yet still reach ViewClickInstrumentation, so both paths record the click;
                // otherwise the click is reported with the bean's report id under
                // Insurance_Details_Item.
                if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }

                // 上报
                SearchReportUtils.reportSearchItemClick(context, items.get(position - 1).getReportId(), "Insurance_Details_Item");

                // 跳转
                SearchJumpUtils jumpUtils = new SearchJumpUtils(context);
                // Opens the bean's jump URL, passing its title, through a SearchJumpUtils built
                // from the adapter context for this click.
                jumpUtils.jumpToLink(items.get(position - 1).getJumpUrl(), items.get(position - 1).getTitle());
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * 保险数据ViewHolder
     */
    public static class InsuranceDetailsHolder extends RecyclerView.ViewHolder {

        public HwImageView iconView;

        public HwTextView titleView;

        public HwTextView amountView;

        public HwTextView amountUnitView;

        public HwTextView subtitleView;

        public HwTextView label1View;

        public HwTextView label2View;

        public HwTextView label3View;

        public HwAdvancedCardView cardView;

        /**
         * Looks up every view once per holder in insurance_search_details_item, so binding only
         * sets content.
         */
        public InsuranceDetailsHolder(@NonNull View itemView) {
            super(itemView);

            this.iconView = itemView.findViewById(R.id.search_insurance_details_img);
            this.titleView = itemView.findViewById(R.id.search_insurance_details_title);
            this.amountView = itemView.findViewById(R.id.search_insurance_details_amount);
            this.amountUnitView = itemView.findViewById(R.id.search_insurance_details_amount_unit);
            this.subtitleView = itemView.findViewById(R.id.search_insurance_details_subtitle);
            this.label1View = itemView.findViewById(R.id.search_insurance_details_label_01);
            this.label2View = itemView.findViewById(R.id.search_insurance_details_label_02);
            this.label3View = itemView.findViewById(R.id.search_insurance_details_label_03);
            this.cardView = itemView.findViewById(R.id.insurance_search_details_item_root);
        }
    }

    // 绑定标签
    public final void bindLabels(int position, InsuranceDetailsHolder holder) {
        // Each of the three labels is handled on its own: a blank one hides its view, a non-blank
        // one sets text and shows it, so a bean with only label2 shows a single label.
        if (holder == null) {
            return;
        }
        // 标签1
        String label1 = items.get(position - 1).getLabel1();
        // Both branches set visibility so a recycled holder does not keep a label hidden or shown
        // from its previous bean.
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
