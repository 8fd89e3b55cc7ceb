/*
 * Supplies the pages of a swipeable guide, inflating each page and filling it with a title, a
 * subtitle and a guide image picked by position from parallel arrays. The constructor caps the
 * requested page count at the array length and reads the dark-theme flag once, so every page uses
 * the theme in force when the adapter was built. instantiateItem builds a page through
 * createPageView and adds it to the container, and destroyItem removes that same view again. Each
 * image load first resizes the image view, then requests the themed image key, with the bundled
 * drawable as the local image.
 */
package com.huawei.wallet.usercenter.setting.convenientcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ConvenientCardUtils;
import com.huawei.wallet.walletmain.R;

public class ConvenientCardGuideAdapter extends HwPagerAdapter {
    public static final String LOG_TAG =
        ConvenientCardConfig.LOG_TAG_PREFIX + ConvenientCardGuideAdapter.class.getSimpleName();

    /** 默认页数  */
    public static final int DEFAULT_PAGE_COUNT = 2;

    public static final int RATIO_NUMERATOR = 3;

    /**
     * Value returned by getCount; set once in the constructor and then used as the upper bound for
     * valid positions in createPageView.
     */
    public int pageCount = 0;

    public boolean nightMode;

    public Context context;

    /** 正文标题  */
    public final int[] titleResIds = {
        R.string.hw_dual_click_power_card_guide_title, R.string.hw_off_screen_card_guide_title
    };

    /** 副标题  */
    public final int[] subtitleResIds = {
        R.string.hw_dual_click_power_setting_sub_title, R.string.hw_off_screen_setting_sub_title
    };

    /** 默认图片资源  */
    public final int[] imageResIds = {
        R.drawable.wallet_dual_click_power_guide_default, R.drawable.wallet_off_screen_guide_default
    };

    /** 浅色模式引导图URL  */
    public final String[] lightImageKeys = {
        ConvenientCardUtils.DUAL_CLICK_GUIDE_NORMAL, ConvenientCardUtils.OFF_SCREEN_GUIDE_NORMAL
    };

    /** 深色模式引导图URL  */
    public final String[] darkImageKeys = {
        ConvenientCardUtils.DUAL_CLICK_GUIDE_NIGHT, ConvenientCardUtils.OFF_SCREEN_GUIDE_NIGHT
    };

    public ConvenientCardGuideAdapter(Context activity, int count) {
        context = activity;

        // 最多显示两页
        if (count > titleResIds.length) {
            pageCount = titleResIds.length;
        } else {
            pageCount = count;
        }

        // The theme is read only here, so pages created later keep this choice of dark or light
        // image keys.
        nightMode = BaseActionBarUtil.isDarkTheme(context);
        LogC.d(LOG_TAG, "isNightMode:" + nightMode, false);
    }

    public final void correctGifSize(ImageView gifView) {
        ViewGroup.LayoutParams gifSize = gifView.getLayoutParams();
        // Derives the width from the current height at a 3:2 ratio, with DEFAULT_PAGE_COUNT (2)
        // serving as the denominator: a height of 300 gives 300 * 3 / 2 = 450. Integer division
        // truncates, so a height of 301 gives 451.
        gifSize.width = gifSize.height * RATIO_NUMERATOR / DEFAULT_PAGE_COUNT;
        gifView.setLayoutParams(gifSize);
        LogC.d(LOG_TAG, "correctGifWH width = " + gifSize.width + ", height = " + gifSize.height, false);
    }

    /**
     * Create guide content view
     *
     * @param pos position
     * @return View
     */
    public final View createPageView(int pos) {
        // Create virtual page
        View coverPageView =
            LayoutInflater.from(context).inflate(R.layout.convenient_card_guide_pager, null);
        // These ids must exist in convenient_card_guide_pager, because the views found here are
        // used without a null check.
        final ImageView gifView = coverPageView.findViewById(R.id.guide_gif);
        TextView titleView = coverPageView.findViewById(R.id.guide_title);
        TextView subtitleView = coverPageView.findViewById(R.id.guide_subtitle);
        // Any position outside 0 to pageCount - 1 still returns the inflated page, but with no
        // text or image set, so no array index is read out of range.
        if (pos >= 0 && pos < pageCount) {
            int titleResId = titleResIds[pos];
            int subtitleResId = subtitleResIds[pos];
            // The key arrays line up with the title, subtitle and drawable arrays, so one index
            // selects all four values for a page.
            String url =
                nightMode ? darkImageKeys[pos] : lightImageKeys[pos];
            loadGuideImage(gifView, imageResIds[pos], url);
            titleView.setText(titleResId);
            subtitleView.setText(subtitleResId);
        }
        return coverPageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogC.d(LOG_TAG, "destroyItem pos:" + position, false);
        // The object is the page view that instantiateItem returned, so removing it undoes the
        // addView made there.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LogC.d(LOG_TAG, "instantiateItem position:" + position, false);
        View coverPageView = createPageView(position);
        container.addView(coverPageView);
        return coverPageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matching by identity works because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }

    /**
     * 加载引导图动画
     *
     * @param imageView 引导图view
     * @param resId 引导图资源id
     * @param url 引导图加载链接
     */
    public final void loadGuideImage(ImageView imageView, int resId, String url) {
        correctGifSize(imageView);
        // 设置加载失败显示图片
        RequestOptions requestOptions =
            new RequestOptions().error(resId).fallback(resId).placeholder(resId);

        // 加载网络图片
        WalletImageLoader.loadImage(new WalletImageRequest("ConvenientCardGuideAdapter_showGuideAni_imageView",
            context, imageView).setUrl(url).setRequestOptions(requestOptions));
    }

}
