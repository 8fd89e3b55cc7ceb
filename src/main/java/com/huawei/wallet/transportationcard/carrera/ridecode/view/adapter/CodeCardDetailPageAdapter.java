/*
 * Pager adapter that shows one card picture per RideCodeCardItem, passing each item's subtitle to
 * CardPicRescManager to get the picture. Pages are inflated on demand in instantiateItem, added to
 * the container, and removed in destroyItem. The page View itself serves as the page key, which
 * isViewFromObject compares by identity. Because getItemPosition always returns POSITION_NONE,
 * notifyDataSetChanged makes the pager drop and rebuild every page.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.bean.RideCodeCardItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeCardDetailPageAdapter extends PagerAdapter {

    /**
     * Image views keyed by item subtitle. When two pages share a subtitle, the later
     * instantiateItem replaces the earlier entry.
     */
    private Map<String, RoundCornersImageView> imageViews = new HashMap<>();

    /**
     * context
     */
    private Context context;

    /**
     * card items shown in the pager
     */
    private List<RideCodeCardItem> cardItems;

    /**
     * construct function
     *
     * @param context context
     */
    public CodeCardDetailPageAdapter(Context context, List<RideCodeCardItem> cardItems, OneByOneViewPager mViewPager) {
        this.context = context;
        this.cardItems = cardItems;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages.
        if (ListUtils.isEmpty(cardItems)) {
            return 0;
        }
        return cardItems.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_viewpager, null);
        RoundCornersImageView imageView = view.findViewById(R.id.imgView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // If an item is null, the inflated view is returned without being added to the container,
        // so that page shows nothing.
        if (null != cardItems && null != cardItems.get(position)) {
            String orIcon = cardItems.get(position).getSubtitle();
            imageView.setImageBitmap(CardPicRescManager.getInstance(context).getCardPicture(orIcon, 9));
            imageView.setImageBitmap(CardPicRescManager.getInstance(context).getCardPicture(orIcon, 9));
            imageViews.put(orIcon, imageView);
            container.addView(view);
        }
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE; // pages are always recreated on data change
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
