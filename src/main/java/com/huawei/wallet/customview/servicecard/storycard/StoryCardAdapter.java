/*
 * ArrayAdapter for a story card list whose rows take one of three forms, chosen by item and
 * position. A null item at position 0 becomes a CardBanner fed with bannerCardItems, interval and
 * the click callback. A null item at position 1 shows groupTitle. A StoryCardBean is shown as a
 * single image. Each item is cast to StoryCardBean, so the backing list may hold only
 * StoryCardBean or null. Row views keep a ViewHolder in their tag, so a recycled view is reshaped
 * only by toggling visibility.
 */
package com.huawei.wallet.customview.servicecard.storycard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StoryCardAdapter extends ArrayAdapter<BaseServiceCardBean> {

    /**
     * 加载轮播图文卡单元格的提供者对象
     */
    private Context context;

    /**
     * 轮播图资源
     */
    private List<BaseServiceCardBean> bannerCardItems = new ArrayList<>();

    /**
     * 轮播图切换时间
     */
    private int interval = 2000;

    /**
     * 轮播图点击回调
     */
    private CardBanner.ClickCallBack cardBannerClickCallBack = null;

    /**
     * 轮播卡组title
     */
    private String groupTitle = "";

    /**
     * The list passed here backs getItem. Banner items are supplied separately through
     * setmBannerCardItems.
     */
    public StoryCardAdapter(Context context, int textViewResourceId, List<BaseServiceCardBean> storyCardBeans) {
        super(context, textViewResourceId, storyCardBeans);
        this.context = context;
    }

    public List<BaseServiceCardBean> getmBannerCardItems() {
        return bannerCardItems;
    }

    public void setmBannerCardItems(List<BaseServiceCardBean> mBannerCardItems) {
        // Keeps the caller's list reference. Its contents are read only when row 0 is bound,
        // inside initBanner.
        this.bannerCardItems = mBannerCardItems;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        // Takes effect only at the next bind of row 0, where it is passed to initBanner.
        this.interval = interval;
    }

    public CardBanner.ClickCallBack getCardBannerClickCallBack() {
        return cardBannerClickCallBack;
    }

    public void setCardBannerClickCallBack(CardBanner.ClickCallBack cardBannerClickCallBack) {
        this.cardBannerClickCallBack = cardBannerClickCallBack;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View singleView;
        ViewHolder viewHolder;
        // An item of any other BaseServiceCardBean type throws ClassCastException here.
        StoryCardBean storyCardBean = (StoryCardBean) getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent, so layout_ attributes on its root element are
            // ignored.
            singleView = LayoutInflater.from(context).inflate(R.layout.story_card, null);
            viewHolder.banner = singleView.findViewById(R.id.card_banner);
            viewHolder.title = singleView.findViewById(R.id.story_card_group_title);
            viewHolder.image = singleView.findViewById(R.id.stroy_card_img);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            singleView.setTag(viewHolder);
        } else {
            singleView = convertView;
            viewHolder = (ViewHolder) singleView.getTag();
        }
        // Only null items at positions 0 and 1 count as placeholders. A null item at position 2 or
        // later reaches the last branch, nothing is changed, and a recycled view keeps whatever it
        // showed before.
        if (storyCardBean == null && position == 0) {
            // 轮播卡
            viewHolder.banner.setVisibility(View.VISIBLE);
            viewHolder.title.setVisibility(View.GONE);
            viewHolder.image.setVisibility(View.GONE);
            // initBanner runs on every bind of row 0, including rebinds of a recycled view.
            viewHolder.banner.initBanner(bannerCardItems, interval, cardBannerClickCallBack);
        } else if (storyCardBean == null && position == 1) {
            // 轮播组标题
            viewHolder.banner.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.title.setText(groupTitle);
        } else {
            // 轮播单卡
            if (storyCardBean != null) {
                viewHolder.banner.setVisibility(View.GONE);
                viewHolder.title.setVisibility(View.GONE);
                viewHolder.image.setVisibility(View.VISIBLE);
                String picUrl = storyCardBean.getPicUrl();
                if (!StringUtil.isEmpty(picUrl, false)) {
                    // The rounded corners are applied as a bitmap transform, so Glide clips the
                    // loaded bitmap itself.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dip2px(context, 4)));
                    Glide.with(context).load(picUrl).apply(options).into(viewHolder.image);
                } else {
                    // Clearing first cancels any earlier Glide request on a recycled view, so a
                    // late network load cannot overwrite the local resource set next.
                    Glide.with(context).clear(viewHolder.image);
                    viewHolder.image.setImageResource(storyCardBean.getImgId());
                }
            }
        }
        return singleView;
    }

    /**
     * Caches the three child views of a row. All three exist in every row, and their visibility
     * decides which row form is shown.
     */
    static class ViewHolder {
        CardBanner banner;
        TextView title;
        ImageView image;
    }
}
