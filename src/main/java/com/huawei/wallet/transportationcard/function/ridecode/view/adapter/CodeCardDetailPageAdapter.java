/*
 * Supplies the pages of a ViewPager of ride-code cards, one page per RideCodeCardItem. Each page
 * is inflated from ridecode_card_item and bound to the item's name, travel-type text and a card
 * image loaded through Glide. The page view itself is the key object handed back to the pager,
 * which is why destroyItem and isViewFromObject work on views.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.ridecode.bean.RideCodeCardItem;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeCardImageUtil;

import java.util.List;

public class CodeCardDetailPageAdapter extends PagerAdapter {
    private static final String TAG = CodeCardDetailPageAdapter.class.getSimpleName();
    private List<RideCodeCardItem> cardItems;

    private Context context;

    private RequestOptions requestOptions;

    public CodeCardDetailPageAdapter(Context context, List<RideCodeCardItem> cardItems) {
        this.context = context;
        this.cardItems = cardItems;
        // Glide shows the default card drawable both when the URL is null (fallback) and when
        // loading fails (error).
        requestOptions = new RequestOptions().placeholder(-1).fallback(R.drawable.ride_code_travel_card_default).error(R.drawable.ride_code_travel_card_default);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        return ListUtils.isEmpty(cardItems) ? 0 : cardItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison holds because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The key object is the view added in instantiateItem, so removing it undoes that add.
        viewGroup.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View cardView = LayoutInflater.from(context).inflate(R.layout.ridecode_card_item, null);
        RoundCornersImageView roundCornersImageView = (RoundCornersImageView) cardView.findViewById(R.id.card_iv);
        TextView cardNameTv = (TextView) cardView.findViewById(R.id.code_card_name_tv);
        TextView transportTypeTv = (TextView) cardView.findViewById(R.id.travel_type_tv);
        // The pager only asks for positions below getCount, so cardItems is non-empty here.
        bindCardItem(this.cardItems.get(position), roundCornersImageView, cardNameTv, transportTypeTv);
        viewGroup.addView(cardView);
        return cardView;
    }

    private void bindCardItem(RideCodeCardItem cardItem, RoundCornersImageView roundCornersImageView, TextView cardNameTv, TextView transportTypeTv) {
        String imgUrl = RideCodeCardImageUtil.getCardImageUrl(cardItem.getCardId(), cardItem.getServiceScope());
        // Runs on every page instantiation, including re-creation after a data change, passing the
        // freshly computed URL with the item's service scope.
        RideCodeCardImageUtil.setLatestTravelImageUrl(cardItem.getServiceScope(), imgUrl);
        cardNameTv.setText(cardItem.getCardName());
        transportTypeTv.setText(RideCodeCardImageUtil.getTravelTypeText(cardItem.getServiceScope()));
        Glide.with(this.context).load(imgUrl).apply(this.requestOptions).into(roundCornersImageView);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
        // so edited items are rebound instead of kept.
        return POSITION_NONE;
    }
}
