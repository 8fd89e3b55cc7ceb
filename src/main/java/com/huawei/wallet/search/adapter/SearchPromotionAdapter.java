/*
 * Shows up to three promotion search results in a sub-header recycler list, one
 * promotion_search_item row per result. PromotionHolder caches the row's views. onBindViewHolder
 * fills the name, an optional description, a rounded icon and the divider, then attaches a click
 * handler that reports the tap and opens a link through SearchJumpUtils. setPromotions replaces
 * the shared list and rebinds all rows.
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
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.search.bean.PromotionSearchBean;
import com.huawei.wallet.search.utils.SearchJumpUtils;
import com.huawei.wallet.search.utils.SearchReportUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class SearchPromotionAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {
    public static final String TAG = "Search_SearchPromotionAdapter";

    /**
     * Backing list read by the count, bind and click paths. It must be non-null once the adapter
     * is laid out, because getItemCount reads its size without a check.
     */
    public List<PromotionSearchBean> promotions;

    public final Context context;

    public SearchPromotionAdapter(List<PromotionSearchBean> promotions, Context context) {
        this.promotions = promotions;
        this.context = context;
    }

    /**
     * Replaces the list and triggers a full rebind.
     */
    public void setPromotions(List<PromotionSearchBean> promotions) {
        this.promotions = promotions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // At most three rows: seven promotions still give three rows, and two give two.
        return Math.min(promotions.size(), 3);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PromotionHolder) {
            PromotionHolder promotionHolder = (PromotionHolder)holder;
            // The name view shows getDescription, while the description view below it shows
            // getTag.
            promotionHolder.nameView.setText(promotions.get(position).getDescription());
            String description = promotions.get(position).getTag();
            // An empty tag hides the description with GONE. Visibility is set in both branches
            // because holders are recycled and keep the previous row's state.
            if (StringUtil.isEmpty(description, true)) {
                promotionHolder.descriptionView.setVisibility(View.GONE);
            } else {
                promotionHolder.descriptionView.setVisibility(View.VISIBLE);
                promotionHolder.descriptionView.setText(description);
            }
            // 8 dp corner radius, converted to pixels, with the gray placeholder shown while
            // loading. The image URL comes from getTitle.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.convertDpToPx(context, 8.0F))).placeholder(R.drawable.btn_shape_gray_8);
            WalletImageLoader.loadImage(
                    new WalletImageRequest("SearchPromotionAdapter_onBindViewHolder_promotion_icon", context, promotionHolder.iconView)
                            .setUrl(promotions.get(position).getTitle())
                            .setRequestOptions(options));
            // Only the last shown row hides its divider, keeping the space; with three rows that
            // is position 2.
            if (position == getItemCount() - 1) {
                promotionHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                promotionHolder.dividerView.setVisibility(View.VISIBLE);
            }
            promotionHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // A repeat tap on the same view id skips reporting and navigation but still
                    // reaches the instrumentation call.
                    if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    // Reports getActionUrl, then jumps to getImageUrl with getDescription as the
                    // second argument. The position used here is the one captured at bind time.
                    SearchReportUtils.reportSearchItemClick(context, promotions.get(position).getActionUrl(), "Promotion_Item");
                    new SearchJumpUtils(context).jumpToLink(promotions.get(position).getImageUrl(), promotions.get(position).getDescription());
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_search_item, parent, false);
        return new PromotionHolder(view);
    }

    @Override
    public View getHeaderViewAsPos(int position, Context context) {
        // A blank View for every position, so the section header has no content.
        return new View(context);
    }

    public static class PromotionHolder extends RecyclerView.ViewHolder{

        public HwImageView iconView;
        public HwTextView nameView;
        public HwTextView descriptionView;
        public View dividerView;
        public LinearLayout rootView;

        public PromotionHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.promotion_name);
            descriptionView = itemView.findViewById(R.id.promotion_description);
            dividerView = itemView.findViewById(R.id.divide_line_promotion_search);
            rootView = itemView.findViewById(R.id.promotion_search_item_root);
            iconView = itemView.findViewById(R.id.promotion_icon);
        }
    }
}
