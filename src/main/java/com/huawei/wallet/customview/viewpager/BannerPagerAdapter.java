/*
 * Turns a list of BannerBean into pager pages for a looping carousel. setAdList builds one
 * clickable rounded image view per bean through createBannerView and, for more than one bean, pads
 * the list with a copy of the last bean in front and a copy of the first at the end, so N beans
 * give N+2 pages. Each page's view is also its own key in instantiateItem and isViewFromObject.
 * Corner size and margin resource are read only while views are built, so they must be set before
 * setAdList.
 */
package com.huawei.wallet.customview.viewpager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    public static final String TAG = "BannerPagerAdapter";

    public Context context;

    /**
     * Indexed by pager position in instantiateItem. It is replaced as a whole by
     * setAdList.
     */
    public List<View> views;

    // 显示广告图片的圆角角度，默认9
    public int cornerSize = 9;

    // Banner图片的宽高比，默认4
    public float bannerRatio = 4;

    // 图片间距
    public int marginRes = com.huawei.wallet.customview.R.dimen.margin_l;

    /**
     * constructor of BannerPagerAdapter
     *
     * @param context context
     */
    public BannerPagerAdapter(Context context) {
        this.context = context;
        this.views = new ArrayList<>();
    }

    /**
     * constructor of BannerPagerAdapter
     *
     * @param context context
     * @param views views
     */
    public BannerPagerAdapter(Context context, List<View> views) {
        // Keeps the given list as views; a later setAdList swaps in a new list rather than adding
        // to this one.
        this.context = context;
        this.views = views;
    }

    public int getCornerSize() {
        return cornerSize;
    }

    /**
     * Click callbacks get the position and link passed here; setAdList passes the real bean index,
     * so a padding copy reports the same index as the bean it copies.
     */
    public final View.OnClickListener createClickListener(int position, String link, BannerPicClickListener listener) {
        return new BannerClickListener(position, link, listener);
    }

    public final View createBannerView(Context context, View.OnClickListener clickListener, String url, String description) {
        LogC.info(TAG, "getBannerView", false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

        // marginRes is a dimension resource id; it is resolved to pixels here and applied to the
        // left and right only, giving the gap between neighboring pages.
        int marginSize = context.getResources().getDimensionPixelSize(marginRes);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(marginSize, 0, marginSize, 0);

        CardImage cardImage = new CardImage(context, null);
        cardImage.setScaleType(ImageView.ScaleType.FIT_XY);
        cardImage.setCornerSize(cornerSize);
        cardImage.setLayoutParams(layoutParams);
        cardImage.setOnClickListener(clickListener);
        cardImage.setContentDescription(description);
        // Accessibility services receive the ImageView class name for this banner.
        cardImage.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                event.setClassName(ImageView.class.getName());
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(ImageView.class.getName());
            }
        });

        // A url naming an existing local file is loaded with Glide, and a url starting with https
        // goes through WalletImageLoader; the two checks run independently, and a value matching
        // neither leaves the image empty.
        File file = new File(url);
        if (file.exists()) {
            LogC.info(TAG, "getBannerView file is exists ", false);
            Glide.with(this.context).load(file).into(cardImage);
        }

        if (url.startsWith("https")) {
            LogC.info(TAG, "getBannerView load url ", false);
            WalletImageLoader.loadImage(new WalletImageRequest(false, "BannerPagerAdapter_getBannerView", this.context,
                cardImage).setUrl(url));
        }

        // The image sits in a LinearLayout so its LinearLayout margins and gravity apply; this
        // wrapper is the view the pager adds and removes.
        LinearLayout layout = new LinearLayout(context);
        layout.addView(cardImage);
        return layout;
    }

    /**
     * setAdList
     *
     * @param context context
     * @param bannerBeans bannerBeans
     * @param picClickListener picClickListener
     */
    public void setAdList(Context context, List<BannerBean> bannerBeans, BannerPicClickListener picClickListener) {
        // A null or empty list returns early and leaves the previous pages and count in place.
        if (bannerBeans == null || bannerBeans.isEmpty()) {
            LogC.warn(TAG, "setAdList bannerBeans == null || bannerBeans.isEmpty()", false);
            return;
        }
        LogC.info(TAG, "setAdList bannerBeans.size : " + bannerBeans.size(), false);
        List<View> bannerViewList = new ArrayList<>();
        String url;
        // Null beans are skipped here, so the page list can be shorter than the bean list.
        for (int i = 0; i < bannerBeans.size(); i++) {
            BannerBean bannerBean = bannerBeans.get(i);
            if (bannerBean != null) {
                url = bannerBean.getImageUrl();
                bannerViewList.add(
                    createBannerView(context, createClickListener(i, bannerBean.getLink(), picClickListener), url,
                        bannerBean.getDescription()));
            }
        }

        // Example with beans A, B, C: the loop gives [A, B, C], then C is inserted at 0 and A
        // appended, giving [C, A, B, C, A] with click indices 2, 0, 1, 2, 0. A single bean gets no
        // padding and yields one page.
        if (bannerBeans.size() > 1) {
            int lastIndices = bannerBeans.size() - 1;
            BannerBean bannerBean = bannerBeans.get(lastIndices);
            if (bannerBean != null) {
                url = bannerBean.getImageUrl();
                bannerViewList.add(0,
                    createBannerView(context, createClickListener(lastIndices, bannerBean.getLink(), picClickListener),
                        url, bannerBean.getDescription()));
            }

            BannerBean firstBannerBean = bannerBeans.get(0);
            if (firstBannerBean != null) {
                url = firstBannerBean.getImageUrl();
                bannerViewList.add(
                    createBannerView(context, createClickListener(0, firstBannerBean.getLink(), picClickListener), url,
                        firstBannerBean.getDescription()));
            }
        }

        views = bannerViewList;
        // Tells the pager the count changed so it rebuilds its pages from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the view itself as the page key, which isViewFromObject then matches by
        // identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogC.info(TAG, "destroyItem", false);
        // The key is the view handed out by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    public void setBannerRatio(float bannerRatio) {
        this.bannerRatio = bannerRatio;
        LogC.verbose(TAG, "setBannerRatio ratio : " + this.bannerRatio);
    }

    public void setMarginRes(int marginRes) {
        this.marginRes = marginRes;
    }

    /**
     * Holds one page's index and link and forwards clicks on that page to the
     * BannerPicClickListener.
     */
    public static class BannerClickListener implements View.OnClickListener {
        public int position = 0;

        public String link = "";

        public BannerPicClickListener listener = null;

        /**
         * constructor of BannerClickListener
         *
         * @param position    position
         * @param link        link
         * @param clickListener clickListener
         */
        private BannerClickListener(int position, String link,
            BannerPicClickListener clickListener) {
            this.position = position;
            this.link = link;
            this.listener = clickListener;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            // With no listener the click is only logged; the analytics click hook below runs in
            // both cases.
            if (listener != null) {
                listener.onPicClick(position, link);
                LogC.info(TAG, "BannerClickListener onClick position : " + position, false);
            } else {
                LogC.warn(TAG, "BannerClickListener onClick mBannerPicClickListener == null", false);
            }
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
