/*
 * Supplies the horizontally scrolling promotion images. Each bound row gets edge margins by
 * position, a width and height computed from the screen width, and a rounded-corner image loaded
 * from the item's icon URL. A click on a row forwards its position to IAdCallBack. Items arrive
 * through setPromotionItems, which replaces the list and refreshes everything; until then the
 * adapter reports no items.
 */
package com.huawei.wallet.business.huaweicard.function.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PromotionItem;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.util.List;

public class AdExclusiveAdapter extends RecyclerView.Adapter<AdExclusiveAdapter.ViewHolder> {

    public static final String TAG = "AdExclusiveAdapter";
    //宽屏时扣除的边距
    public static final int wideMarginDp = 72;
    //窄屏时扣除的边距
    public static final int narrowMarginDp = 40;
    /**
     * Height is the width divided by this ratio and truncated to an int; for example, a 480 px
     * width gives 271 px.
     */
    public static final float aspectRatio = 1.77F;

    public Context context;
    public IAdCallBack callBack;
    public List<PromotionItem> promotionItems;

    public AdExclusiveAdapter(Context context, IAdCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.huaweicard_ad_exclusive_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so the RecyclerView binds nothing before
        // setPromotionItems.
        return promotionItems == null ? 0 : promotionItems.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(holder == null){
            return;
        }

        //广告适配
        if(promotionItems == null){
            return;
        }
        // The row was inflated against the RecyclerView parent, so its params are
        // RecyclerView.LayoutParams. updateItemLayout casts the same object.
        RecyclerView.LayoutParams marginParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
        // The first item gets a 16 dp start margin and later ones 4 dp. The last item gets a 16 dp
        // end margin, so a single-item list has 16 dp on both sides.
        if(position == 0){
            marginParams.setMarginStart(UiUtil.convertDpToPxLegacy(context,16f));
        }else{
            marginParams.setMarginStart(UiUtil.convertDpToPxLegacy(context, 4f));
        }
        if(position == promotionItems.size() - 1){
            marginParams.setMarginEnd(UiUtil.convertDpToPxLegacy(context,16f));
        }else{
            marginParams.setMarginEnd(UiUtil.convertDpToPxLegacy(context,4f));
        }
        holder.itemView.setLayoutParams(marginParams);
        // Sizing runs after the margins are set and edits the same params object before setting it
        // again.
        updateItemLayout(holder);
        final PromotionItem item = promotionItems.get(position);
        holder.getCardImage().setContentDescription(item.getBrief());
        WalletImageRequest walletImageRequest = new WalletImageRequest(TAG + "_onBindViewHolder", context, holder.getCardImage())
                .setUrl(item.getIconUrl())
                .setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.convertDpToPxLegacy(context, 16f))));
        WalletImageLoader.loadImage(walletImageRequest);
        // The lambda captures the bind-time position, which is what onAdItemClick receives.
        holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
    }

    @HAInstrumented
    private void onItemClicked(int position, View view) {
        callBack.onAdItemClick(position);
        ViewClickInstrumentation.clickOnView(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardImage cardImage;

        public ViewHolder(View view) {
            super(view);
            cardImage = view.findViewById(R.id.ad_exclusive_img);
            // FIT_XY stretches the image to the computed row size instead of cropping it.
            cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        public CardImage getCardImage() {
            return cardImage;
        }
    }

    public void setPromotionItems(List<PromotionItem> promotionItems) {
        this.promotionItems = promotionItems;
        notifyDataSetChanged();
    }

    /**
     * 更新布局
     */
    public final void updateItemLayout(ViewHolder holder){

        // A result of 1 selects the four-across width below; any other value selects the
        // two-across width.
        int mode = UiUtil.getScreenHeightWithConfig(context,null);
        boolean isInMultiWindowMode = mode == 1;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        int picWidth;
        if (isInMultiWindowMode){
            // The margin is subtracted from the screen width and the rest divided by the column
            // count. At 1080 px wide and 3 px per dp, 72 dp is 216 px, giving (1080 - 216) / 4 =
            // 216 px. The other branch gives (1080 - 120) / 2 = 480 px.
            picWidth = (UiUtil.getScreenWidth(context) - UiUtil.convertDpToPxLegacy(context, wideMarginDp)) / 4;
        }else{
            picWidth = (UiUtil.getScreenWidth(context) - UiUtil.convertDpToPxLegacy(context, narrowMarginDp)) / 2;
        }
        layoutParams.width = picWidth;
        int picHigh = (int)(picWidth/aspectRatio);
        layoutParams.height = picHigh;
        LogHuaweiCard.info(TAG," pic width:" + picWidth +", height:" + picHigh,false );
        holder.itemView.setLayoutParams(layoutParams);
    }
}
