/*
 * Builds one tile of a gift grid that shows a single image with rounded corners. The constructor
 * stores the context, bean and child index, inflates the layout into the view itself, then runs
 * initViews before bindData, because bindData needs the image view that initViews looks up.
 * initViews sets start and end padding from the index modulo 3, so tiles fall into left, middle
 * and right columns. bindData then loads the bean's image URL through the wallet image loader.
 */
package com.huawei.wallet.customview.servicecard.supergift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

/**
 * 超级礼券Top礼券view
 */
public class SuperGiftView extends RelativeLayout {
    /**
     * 日志tag
     */
    public static final String TAG = "SuperGiftTopView";

    /**
     * 圆角半径
     */
    public static final int CORNER_RADIUS_DP = 5;

    /**
     * 布局位置
     */
    public int position = 0;

    /**
     * 超级礼券图片
     */
    public RoundCornersImageView imageView;

    /**
     * 上下文
     */
    public Context context;

    /**
     * 超级礼券bean
     */
    public MainSubTitleBean bean;

    /**
     * 页面
     */
    public View rootView;

    /**
     * 超级礼券view
     *
     * @param context     context
     * @param titleBean   MainSubTitleBean
     * @param childIndex  position
     */
    public SuperGiftView(Context context, MainSubTitleBean titleBean, int childIndex) {
        super(context);
        this.context = context;
        this.bean = titleBean;
        // The index has to be stored before initViews runs, because the padding choice reads it.
        this.position = childIndex;
        /* 处理xml布局 */
        rootView = LayoutInflater.from(context).inflate(R.layout.view_card_group_super_gift_top, this);
        /* 初始化view */
        initViews();
        /* 绑定数据 */
        bindData();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        imageView = rootView.findViewById(R.id.super_gift_img);

        int margin = context.getResources().getDimensionPixelOffset(R.dimen.dim_margin_4);
        // Example: index 0 gets end padding only, even on wide screens. Index 3 gets both sides on
        // a wide screen or screen mode 1, otherwise end only. Index 4 always gets both sides.
        // Index 5 gets start only unless screen mode is 1.
        if (position == 0) {
            /* 首行左边无间隔 */
            setRelativePadding(0, 0, margin, 0);
        } else if (position % 3 == 0) {
            if (UiUtil.isWideScreen(context) || UiUtil.getScreenMode(context, null) == 1) {
                setRelativePadding(margin, 0, margin, 0);
            } else {
                setRelativePadding(0, 0, margin, 0);
            }
        } else if (position == 1 || position % 3 == 1) {
            /* 中间 */
            setRelativePadding(margin, 0, margin, 0);
        } else {
            if (UiUtil.getScreenMode(context, null) == 1) {
                setRelativePadding(margin, 0, margin, 0);
            } else {
                setRelativePadding(margin, 0, 0, 0);
            }
        }
    }

    /**
     * 设置L R
     *
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    public final void setRelativePadding(int left, int top, int right, int bottom) {
        // setPaddingRelative treats left and right as start and end, so the gaps mirror in RTL
        // layouts.
        setPaddingRelative(left, top, right, bottom);
    }

    /**
     * 动态配置数据
     */
    public final void bindData() {
        // bean is declared as MainSubTitleBean, so this check fails only when it is null; the tile
        // then logs and keeps no image.
        if (!(bean instanceof MainSubTitleBean)) {
            LogC.errorWithFlagRaw(TAG, "setValueToView no instanceof MainSubTitleBean", false);
            return;
        }
        if (imageView != null) {
            setMemberShipHotelBeanInfo(imageView, bean.getImageUrl());
        }
    }

    /**
     * 超级礼券
     */
    private void setMemberShipHotelBeanInfo(RoundCornersImageView roundCornersImageView, String imgUrl) {
        String tag = TAG;
        // 配置圆角
        RequestOptions options = RequestOptions.bitmapTransform(
            new RoundedCorners(UiUtil.dpToPx(context, CORNER_RADIUS_DP)));
        try {
            // An IllegalArgumentException from the load is caught and logged, so it does not
            // escape bindData into the constructor.
            WalletImageLoader.loadImage(new WalletImageRequest(false, "SuperGiftView_setMemberShipHotelBeanInfo",
                context, roundCornersImageView).setUrl(imgUrl).setRequestOptions(options));
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(tag, "setMemberShipHotelBeanInfo Glide has IllegalArgumentException", false);
        }
    }
}
