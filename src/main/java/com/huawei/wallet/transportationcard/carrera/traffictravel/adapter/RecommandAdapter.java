/*
 * Shows up to four recommendation images from a list of service-card beans, each of which must be
 * an InformationBean. Pictures load through Glide with rounded corners. One shared click listener
 * goes on every image, with the position as its tag so the listener can find the entry. Image size
 * follows screen status and a fixed aspect ratio, and the context must be an Activity.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.InformationBean;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class RecommandAdapter extends RecyclerView.Adapter<RecommandAdapter.RecommandViewHolder> {

    private static final int ITEM_MAX_SIZE = 4;

    private List<BaseServiceCardBean> cardList;

    private Context context;
    private View.OnClickListener itemClickListener;

    public RecommandAdapter(Context context, List<BaseServiceCardBean> cardList, View.OnClickListener itemClickListener) {
        this.context = context;
        this.cardList = cardList;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns the list size capped at ITEM_MAX_SIZE: 6 beans show 4, 3 show 3, null shows 0.
     */
    @Override
    public int getItemCount() {
        if (cardList == null)
            return 0;
        else if (cardList.size() <= ITEM_MAX_SIZE) {
            return cardList.size();
        } else
            return ITEM_MAX_SIZE;
    }

    @NonNull
    @Override
    public RecommandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout attributes are dropped and RecyclerView
        // supplies default params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_info, null);
        return new RecommandViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommandViewHolder holder, int position) {
        if (cardList == null || cardList.isEmpty()) {
            return;
        }

        holder.picView.setOnClickListener(itemClickListener);
        // The listener reads this Integer tag to know which entry was tapped.
        holder.picView.setTag(position);

        // Unchecked cast: any element that is not an InformationBean throws here.
        InformationBean bean = (InformationBean)cardList.get(position);
        if (bean != null){
            String picUrl = bean.getPicUrl();
            if (!StringUtil.isEmpty(picUrl,false)){
                // Corners are rounded by 8dp converted to pixels.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dip2px(context,8)));
                Glide.with(context).load(picUrl).apply(requestOptions).into(holder.picView);
            } else {
                // With no URL, a pending load and the old picture are cleared so a recycled view
                // shows nothing stale.
                Glide.with(context).clear(holder.picView);
                holder.picView.setImageDrawable(null);
            }

            holder.picView.setContentDescription(bean.getRedirectName());

        }


        // Runs even when the bean is null, so every cell gets the same size.
        applyItemLayoutParams(holder.picView);
    }

    /**
     * The image's parent must be a LinearLayout for this cast. With screen status 1 the width is a
     * quarter of the screen minus 18dp, otherwise half minus 28dp. The height keeps a 102:152
     * ratio: 1080px at density 3 gives 540 - 84 = 456 wide and 306 high.
     */
    private void applyItemLayoutParams(ImageView picView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)picView.getLayoutParams();
        layoutParams.leftMargin = UiUtil.dip2px(context,4);
        layoutParams.rightMargin = UiUtil.dip2px(context,4);
        layoutParams.bottomMargin = UiUtil.dip2px(context,8);
        // 获取屏幕宽度
        int screenWidth = SystemBarUtils.getScreenWidth((Activity) context);
        if (UiUtil.getScreenStatus(context) == 1) {
            layoutParams.width = (screenWidth / 4) - UiUtil.dip2px(context,18);
        } else {
            layoutParams.width = (screenWidth / 2) - UiUtil.dip2px(context,28);
        }
        // 设置宽高比
        layoutParams.height = layoutParams.width * 102 / 152;
        picView.setLayoutParams(layoutParams);
    }

    class RecommandViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        public RecommandViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_pic);
        }
    }

}
