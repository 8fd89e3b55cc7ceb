/*
 * Builds the view for one overseas banner item: an OverSeaMainBannerImageView bound to the stored
 * banner, wrapped in a centered LinearLayout with 8 dp padding on the left and right. That
 * LinearLayout parent is what the image view's double-screen measuring casts its layout params to.
 */
package com.huawei.wallet.usercenter.ad.mainbanner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.ad.model.OverseasBannerInfo;
import com.huawei.wallet.ui.commonbanner.IViewCreator;

/**
 * banner 子 view 创建工具类
 */
public class OverSeaMainBannerItemViewCreator implements IViewCreator {

    /**
     * 子 view 左右两侧各留白 8 DP
     */
    public static final int PADDING_DP = 8;

    /**
     * 当前 banner 数据
     */
    public OverseasBannerInfo bannerInfo;

    /**
     * Holds the banner that every createView call binds.
     */
    public OverSeaMainBannerItemViewCreator(OverseasBannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    /**
     * Each call creates a new image view and binds the data before the view is attached.
     */
    @Override
    public View createView(Context context) {
        OverSeaMainBannerImageView imageView = new OverSeaMainBannerImageView(context);
        imageView.setData(bannerInfo);

        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(UiUtil.dpToPx(context, PADDING_DP),
            0,
            UiUtil.dpToPx(context, PADDING_DP),
            0);
        // MATCH_PARENT in both directions lets the image fill the padded area. Its own onMeasure
        // then fixes the height from the width.
        layout.addView(imageView, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        return layout;
    }
}
