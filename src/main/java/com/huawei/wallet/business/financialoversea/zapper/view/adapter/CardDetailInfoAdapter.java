/*
 * Shows a list of information entries as image tiles in a RecyclerView. Each bind resets the row's
 * image view to a gray background, then loads the entry's image URL, if there is one, with rounded
 * corners. It then sizes the tile from a column grid at a fixed 16:9-style ratio and tags the row
 * with its position. Clicks come back through the adapter's own onClick, which passes that
 * position to an optional OnItemClickListener. setInformationList swaps the list without calling
 * any notify method, so the caller refreshes the view.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class CardDetailInfoAdapter extends RecyclerView.Adapter<CardDetailInfoAdapter.InformationViewHolder> implements
        View.OnClickListener {
    public static final String TAG = "CardDetailInfoAdapter";
    /**
     * Passed to HwColumnSystem on every bind to work out the tile width.
     */
    public static final String COLUMN_SYSTEM_CONFIG = "c4m16g12-c6m16g12-c8m16g12";
    /**
     * Converted to pixels on each bind, so it follows the current screen density.
     */
    public static final float CORNER_RADIUS_DP = 16f;
    public Context context;
    public List<InformationBean> informationList;
    public OnItemClickListener onItemClickListener;

    public CardDetailInfoAdapter(Context context, List<InformationBean> informationList) {
        this.context = context;
        this.informationList = informationList;
    }

    @NonNull
    @Override
    public InformationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_info, null);
        return new InformationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull InformationViewHolder holder, int position) {
        // Drop any image or pending load left from an earlier binding of this row.
        WalletImageLoader.clearImageView(holder.imageView);
        // Shown at once so that a row whose entry has no image does not show another row's
        // picture.
        holder.imageView.setImageResource(R.drawable.carddetail_shape_gray_background);
        // A null or missing entry keeps only the gray background, but its tile is still sized and
        // made clickable below.
        if (informationList != null && !informationList.isEmpty() && informationList.get(position) != null) {
            String pic = informationList.get(position).getImageUrl();
            // Only a non-empty URL starts a load; the gray drawable also covers the placeholder,
            // fallback and error states.
            if (!StringUtil.isEmpty(pic, false)) {
                RequestOptions requestOptions = RequestOptions
                        .bitmapTransform(
                                new RoundedCorners(UiUtil.convertDpToPx(context, CORNER_RADIUS_DP)))
                        .placeholder(R.drawable.carddetail_shape_gray_background)
                        .fallback(R.drawable.carddetail_shape_gray_background)
                        .error(R.drawable.carddetail_shape_gray_background);
                WalletImageRequest imageRequest = new WalletImageRequest(
                        "ZapperCardDetailInfoAdapter_onBindViewHolder_cardDetailShapeGrayBackground",
                        context,
                        holder.imageView);
                imageRequest.setUrl(pic);
                imageRequest.setRequestOptions(requestOptions);
                WalletImageLoader.loadImage(imageRequest);
            }
        }
        HwColumnSystem hwColumnSystem = new HwColumnSystem(context, COLUMN_SYSTEM_CONFIG);
        // The cast applies to w() alone: two column widths plus one gutter plus a third of a
        // gutter, e.g. w 100 and s 12 give 200 + 12 + 4 = 216.
        int cardViewWidth = (int) hwColumnSystem.w() * 2 + hwColumnSystem.s() + hwColumnSystem.s() / 3;
        LogC.infoWithFlag(TAG, "cardViewWidth : " + cardViewWidth, false);
        // The width is divided by 16 first, so the height is rounded down to a multiple of 9, e.g.
        // 216 / 16 = 13, giving 117.
        int cardViewHeight = (9 * (cardViewWidth / 16));
        // The cast holds only while iv_pic's parent in item_info is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.width = cardViewWidth;
        layoutParams.height = cardViewHeight;
        holder.imageView.setLayoutParams(layoutParams);
        // onClick reads this tag back, so it holds the position as of the last bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // Gives screen readers the tab label followed by a 1-based index, e.g. position 0 reads as
        // the label plus "1".
        holder.itemView.setContentDescription(
                context.getString(R.string.bankcard_detail_tab_information) + (position + 1));
        holder.itemView.setClickable(true);
    }

    public void setInformationList(List<InformationBean> informationList) {
        this.informationList = informationList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return informationList == null ? 0 : informationList.size();
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
        // Reports the click to the analytics instrumentation after the listener, whether or not a
        // listener is set.
        ViewClickInstrumentation.clickOnView(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Caches the iv_pic view so onBindViewHolder does not look it up on every bind.
     */
    public static class InformationViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public InformationViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
        }
    }

    /**
     * 控件点击接口
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param view     点击视图
         * @param position 索引
         */
        void onItemClick(View view, int position);
    }

}
