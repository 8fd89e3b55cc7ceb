/*
 * Builds one pager page per entry of the list it is given; for LinkAppsBanner, that list is the
 * banner's own padded list. Each page is inflated fresh in instantiateItem and removed in
 * destroyItem, with no caching, and the page view itself is the key object. Every entry has to be
 * a LinkAppsCardBean. The image is sized as a fixed fraction of the screen width.
 */
package com.huawei.wallet.customview.servicecard.linkapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public class LinkAppsBannerAdapter extends PagerAdapter {
    public static final String TAG = "LinkAppsBannerAdapter";
    /**
     * The width is 330/360 and the height 110/360 of the screen width; a 1080 px screen gives 990
     * x 330 px.
     */
    public static final int WIDTH_RATIO = 330;
    public static final int HEIGHT_RATIO = 110;
    public static final int RATIO_BASE = 360;

    public List<BaseServiceCardBean> bannerList;
    public Context context;

    public LinkAppsBannerAdapter(Context context, List<BaseServiceCardBean> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
    }

    /**
     * Returns null for a missing context, a missing list or an index out of range. A null entry
     * still gets an inflated page with its default contents.
     */
    private View createPage(int pos) {
        if (context == null || bannerList == null || bannerList.size() <= pos) {
            LogC.infoWithFlag(TAG, "createView null", false);
            return null;
        }
        // The cast throws ClassCastException for any other bean type.
        LinkAppsCardBean linkAppsCardBean = (LinkAppsCardBean) bannerList.get(pos);
        View view = LayoutInflater.from(context).inflate(R.layout.link_apps_banner_item, null);
        if (linkAppsCardBean == null) {
            LogC.infoWithFlag(TAG, "createView linkAppsCardBean is null", false);
            return view;
        }
        ImageView imageView = view.findViewById(R.id.banner_img);
        TextView titleTextView = view.findViewById(R.id.banner_title);
        TextView subTitleTextView = view.findViewById(R.id.banner_sub_title);
        // Null texts are shown as empty strings.
        titleTextView.setText(linkAppsCardBean.getTitle() == null ? "" : linkAppsCardBean.getTitle());
        subTitleTextView.setText(linkAppsCardBean.getSubTitle() == null ? "" : linkAppsCardBean.getSubTitle());
        WalletImageLoader.loadImage(new WalletImageRequest(false,
                "LinkAppsBannerAdapter_createView", context, imageView)
                .setUrl(linkAppsCardBean.getImageUrl()));
        setBannerSize(imageView);
        return view;
    }

    public final void setBannerSize(View bannerView) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Multiplying before dividing keeps integer precision: 1080 * 330 / 360 = 990.
        int bannerWidth = screenWidth * WIDTH_RATIO / RATIO_BASE;
        int bannerHeight = screenWidth * HEIGHT_RATIO / RATIO_BASE;
        // The image's parent in the item layout has to be a LinearLayout for this cast.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
        params.width = bannerWidth;
        params.height = bannerHeight;
        bannerView.setLayoutParams(params);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed view is not kept, so returning to the page inflates it and loads its image
        // again.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return bannerList == null ? 0 : bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createPage(position);
        container.addView(view);
        return view;
    }
}
