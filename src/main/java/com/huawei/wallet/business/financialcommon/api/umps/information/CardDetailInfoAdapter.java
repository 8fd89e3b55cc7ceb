/*
 * Binds a list of information items to a RecyclerView where each row is one clickable picture,
 * sized from a column system and loaded from the item's image url with rounded corners. Each bind
 * first clears the image view and sets a gray placeholder, then starts a load only when the url is
 * non-empty. The row position is stored as the item view's tag and read back in onClick. onClick
 * forwards it to the optional item click listener and reports every click to the analytics
 * instrumentation. The list may be null, which yields zero rows.
 */
package com.huawei.wallet.business.financialcommon.api.umps.information;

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
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class CardDetailInfoAdapter extends RecyclerView.Adapter<CardDetailInfoAdapter.InformationViewHolder> implements View.OnClickListener {
    public static final String TAG = "CardDetailInfoAdapter";
    public static final String COLUMN_SYSTEM_CONFIG = "c4m16g12-c6m16g12-c8m16g12";
    public static final float CORNER_RADIUS_DP = 16.0f;

    public OnItemClickListener itemClickListener;
    public List<InformationBean> items;
    public Context context;

    public CardDetailInfoAdapter(Context context, List<InformationBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * InformationViewHolder 子页面视图打包类
     */
    public static class InformationViewHolder extends RecyclerView.ViewHolder {
        public ImageView picImage;

        public InformationViewHolder(@NonNull View itemView) {
            super(itemView);
            picImage = itemView.findViewById(R.id.iv_pic);
        }
    }

    @NonNull
    @Override
    public InformationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout attributes are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_info, null);
        InformationViewHolder holder = new InformationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull InformationViewHolder holder, int position) {
        // Drop any image or pending load left from an earlier binding of this row.
        WalletImageLoader.clearImageView(holder.picImage);
        // The gray shape shows at once and stays when the url is empty or the load fails, because
        // placeholder, fallback and error all use the same drawable.
        holder.picImage.setImageResource(R.drawable.carddetail_shape_gray_background);
        if (items != null && !items.isEmpty() && items.get(position) != null) {
            InformationBean informationBean = items.get(position);
            String url = informationBean.getImageUrl();
            if (!StringUtil.isEmpty(url, false)) {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, CORNER_RADIUS_DP)))
                    .placeholder(R.drawable.carddetail_shape_gray_background)
                    .fallback(R.drawable.carddetail_shape_gray_background)
                    .error(R.drawable.carddetail_shape_gray_background);
                WalletImageRequest walletImageRequest =
                    new WalletImageRequest("CardDetailInfoAdapter_onBindViewHolder_iv_pic", context, holder.picImage);
                WalletImageLoader.load(walletImageRequest.setUrl(url).setRequestOptions(requestOptions));
            }
        }
        HwColumnSystem columnSystem = new HwColumnSystem(context, COLUMN_SYSTEM_CONFIG);
        // The cast applies to w() alone, so its result is truncated before doubling, and s() is
        // divided by 3 in integers; with w() at 100.7 and s() at 12 the width is 200 + 12 + 4 =
        // 216.
        int cardViewWidth =
            (int) columnSystem.w() * 2 + columnSystem.s() + columnSystem.s() / 3;
        LogC.info(TAG, "cardViewWidth : " + cardViewWidth, false);
        // Dividing before multiplying truncates early: 216 / 16 gives 13, so the height is 117
        // rather than 121.5.
        int cardViewHeight = cardViewWidth / 16 * 9;
        // The cast needs the picture's parent in the row layout to be a LinearLayout, or binding
        // throws ClassCastException.
        LinearLayout.LayoutParams cardViewParam = (LinearLayout.LayoutParams) holder.picImage.getLayoutParams();
        cardViewParam.width = cardViewWidth;
        cardViewParam.height = cardViewHeight;
        holder.picImage.setLayoutParams(cardViewParam);
        // The position is captured at bind time for onClick, which unboxes this tag.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.itemView.setClickable(true);
    }

    public void setItems(List<InformationBean> items) {
        // Only the reference is replaced; rows already on screen keep their old content until the
        // adapter is notified of the change.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * OnItemClickListener 子项点击监听接口
     */
    public interface OnItemClickListener {
        /**
         * onItemClick 子项点击监听
         *
         * @param view 点击视图
         * @param position 点击子项
         */
        void onItemClick(View view, int position);
    }
}
