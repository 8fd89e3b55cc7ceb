/*
 * Feeds a pager with five pages, each pairing an image loaded from a URL with a title and a
 * description string from the same index. instantiateItem inflates a page, sizes its image area to
 * a third of the screen height and its text area to a height measured once, loads the image, sets
 * the texts, adds the page to the container and returns the page view itself as its key.
 * destroyItem removes that view again, and isViewFromObject matches by identity.
 */
package com.huawei.wallet.clone.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.clone.utils.WalletCloneConstants;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.walletmain.R;

public class WalletCloneAnimationAdapter extends HwPagerAdapter {
    public static final String TAG = "CLONE_" + WalletCloneAnimationAdapter.class.getSimpleName();

    /**
     * The three arrays are read by the same index; the page count comes from this one.
     */
    public static final String[] animationImages = {
        WalletCloneConstants.PROCESS_01_WEBP_URL, WalletCloneConstants.PROCESS_02_WEBP_URL,
        WalletCloneConstants.PROCESS_03_WEBP_URL, WalletCloneConstants.PROCESS_04_WEBP_URL,
        WalletCloneConstants.PROCESS_05_WEBP_URL
    };

    public static final int[] titleResIds = {
        R.string.wallet_clone_add_card_progress_carousel_title_1_global,
        R.string.wallet_clone_add_card_progress_carousel_title_2_global,
        R.string.wallet_clone_add_card_progress_carousel_title_3_global,
        R.string.wallet_clone_add_card_progress_carousel_title_4_global,
        R.string.wallet_clone_add_card_progress_carousel_title_5_global
    };

    public static final int[] descResIds = {
        R.string.wallet_clone_add_card_progress_carousel_desc_1_global,
        R.string.wallet_clone_add_card_progress_carousel_desc_2_global,
        R.string.wallet_clone_add_card_progress_carousel_desc_3_global,
        R.string.wallet_clone_add_card_progress_carousel_desc_4_global,
        R.string.wallet_clone_add_card_progress_carousel_desc_5_global
    };

    // height of the text area, measured once and shared by all pages
    public static int cachedTextHeight = 0;

    public Activity activity;

    /**
     * A position beyond the array gives "" instead of throwing.
     */
    private String getDescText(int position) {
        if (position < descResIds.length) {
            return activity.getString(descResIds[position]);
        }
        return "";
    }

    private String getTitleText(int position) {
        if (position < titleResIds.length) {
            return activity.getString(titleResIds[position]);
        }
        return "";
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the views report their natural heights. For
     * example a 60 px title plus a 90 px description plus 8 dp (24 px at density 3) caches 174.
     * The field is static, so that value stays for every page and every adapter instance that
     * follows.
     */
    private void applyTextLayout(LinearLayout contentLayout, TextView titleView, TextView descView) {
        if (contentLayout == null) {
            return;
        }
        if (cachedTextHeight == 0) {
            titleView.measure(0, 0);
            descView.measure(0, 0);
            cachedTextHeight = titleView.getMeasuredHeight()
                + descView.getMeasuredHeight()
                + UiUtil.dpToPx(activity, 8.0F);
        }
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, cachedTextHeight);
        layoutParam.setMarginStart(
            UiUtil.dpToPx(activity, 16.0F));
        layoutParam.setMarginEnd(
            UiUtil.dpToPx(activity, 16.0F));
        contentLayout.setLayoutParams(layoutParam);
    }

    /**
     * Sets the image area to one third of the screen height, for example 2400 px / 3 = 800 px.
     */
    private void applyAnimationLayout(LinearLayout animationLayout) {
        if (animationLayout == null) {
            return;
        }
        int imageScreen = 3;
        int screenHeight = ScreenUtil.getScreenHeight(activity) / imageScreen;
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        animationLayout.setLayoutParams(layoutParam);
    }

    public WalletCloneAnimationAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only Views are removed; instantiateItem always returns the page View itself.
        if (object instanceof View) {
            View view = (View) object;
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return animationImages.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because the object the pager keeps for each page is the inflated view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the root's own layout attributes are not applied; the
        // inner layouts get their size from the two apply methods.
        View view = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_oobe_animation_progress, null);
        LinearLayout animationLayout = view.findViewById(R.id.ll_animation);
        ImageView animationImage = view.findViewById(R.id.iv_bind_card_animation);
        LinearLayout contentLayout = view.findViewById(R.id.ll_content);
        TextView descView = view.findViewById(R.id.tv_bind_card_message);
        TextView titleView = view.findViewById(R.id.tv_bind_card_title);
        applyAnimationLayout(animationLayout);
        applyTextLayout(contentLayout, titleView, descView);
        WalletImageLoader.loadImage(new WalletImageRequest(
            "WalletCloneAnimationAdapter_" + "instantiateItem_"
            + "iv_bind_card_animation", activity, animationImage).setUrl(animationImages[position])
        );
        titleView.setText(getTitleText(position));
        descView.setText(getDescText(position));
        // Screen readers read the image as the page's title and description joined by a space.
        animationImage.setContentDescription(titleView.getText() + " " + descView.getText());
        // Both texts take focus on their own, so accessibility navigation can stop on each.
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        descView.setFocusable(true);
        descView.setFocusableInTouchMode(true);
        container.addView(view);
        return view;
    }
}
