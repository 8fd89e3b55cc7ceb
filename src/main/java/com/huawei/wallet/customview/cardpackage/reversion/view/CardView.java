/*
 * Base card tile that sizes an inflated card layout by screen mode and loads card artwork into
 * image views. A subclass calls inflateCardLayout with a layout holding rl_card_layout and
 * card_bg. setScreenStatus and setViewValue then pick a height in dp through applyScreenLayout and
 * the pad, fold or normal rule, with the width taken from CardPackageCommonUtils. showCardBitmap
 * builds rounded-corner Glide options around defaultDrawable, so setDefaultImage should run before
 * it. It hands group-2 cards to dealCardImage, which records the last requested URL in
 * cardImageUrl to skip reloading the same image.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.competence.image.WalletGlideImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.CheckBitmapCorruptUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;

public class CardView extends LinearLayout
{
    /**
     * 默认单模式
     */
    public static final int SCREEN_MODE_NORMAL = 0;

    /**
     * Matched against screenStatus in applyScreenLayout, and also passed with it to getViewWidth.
     */
    public static final int SCREEN_MODE_PAD = 1;

    public static final int SCREEN_MODE_FOLD = 2;

    // 默认卡片高度（dp）
    public static final int DEFAULT_CARD_HEIGHT_DP = 88;

    /**
     * The only named layout mode. applyLayoutByMode maps it, and every unknown mode, to the
     * default height, while mode 1 gives 176 dp.
     */
    public static final int LAYOUT_MODE_DEFAULT = 0;

    public static final int CORNER_RADIUS_DP = 12;

    public static final String TAG = ("CARD_PACKAGE_"
            + CardView.class.getSimpleName());

    // 卡大小等图片信息的整体布局
    public RelativeLayout cardLayout;

    public Context context;

    public CardViewBeanEx cardViewBeanEx;

    // 屏幕状态
    public int screenStatus = 0;

    /**
     * Last width in pixels set by setLayoutWidthHeight; it stays 0 until cardLayout has
     * FrameLayout params.
     */
    public int layoutWidth = 0;

    public int layoutHeight = 0;

    // 卡片底部外边距，子类布局卡面时使用
    public int cardBottomMargin = 0;

    // 卡的背景图
    public HwImageView backgroundImage;

    /**
     * Matched with contains rather than as a suffix, so a URL with .gif anywhere in it takes the
     * GIF path.
     */
    public static final String GIF_SUFFIX = ".gif";

    // 交通卡卡图Gif
    public TrafficGifIconTransformation gifIconTransformation;

    // 判断图片地址，作为是否重新设置图片的依据
    public String cardImageUrl;

    // 默认海报
    public Drawable defaultDrawable;

    public boolean init = false;

    /**
     * CardView
     *
     * @param context Context
     */
    public CardView(Context context)
    {
        this(context, null);
    }

    /**
     * CardView
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public CardView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * CardView
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public CardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Nothing is inflated here. cardLayout and backgroundImage stay null until a subclass
        // calls inflateCardLayout, and the layout methods dereference cardLayout.
        this.context = context;
    }


    /**
     * inflateCardLayout
     *
     * @param resId int
     */
    public void inflateCardLayout(int resId)
    {
        // The layout must contain rl_card_layout and card_bg. The root is inflated without a
        // parent, so its XML layout attributes are replaced by this view's default params when it
        // is added.
        View view = View.inflate(context, resId, null);
        cardLayout = view.findViewById(R.id.rl_card_layout);
        backgroundImage = view.findViewById(R.id.card_bg);
        addView(view);
    }

    public final void dealCardImage(ImageView cardImg, CardViewBean cardViewBean,
            RequestOptions requestOptions)
    {
        // A non-empty URL equal to the last one means the ImageView already holds or is loading
        // that image, so the method returns. Otherwise the new URL is recorded before loading
        // starts.
        if (!TextUtils.isEmpty(cardImageUrl) && TextUtils.equals(cardImageUrl,
                cardViewBean.getCardImageUrl()))
        {
            // 不用重加载图片，直接使用原有图片
            return;
        }
        else
        {
            cardImageUrl = cardViewBean.getCardImageUrl();
        }

        // A corrupt local file falls back to the UniCardInfo picture URL. With no UniCardInfo, or
        // an empty picture URL, nothing is loaded and the view keeps the default drawable set by
        // showCardBitmap.
        if (CheckBitmapCorruptUtil.isLocalFileCorrupt(cardViewBean.getCardImageUrl()))
        {
            UniCardInfo uniCardInfo = null;
            if (cardViewBean.getOrgData() != null
                    && cardViewBean.getOrgData() instanceof UniCardInfo)
            {
                uniCardInfo = (UniCardInfo) cardViewBean.getOrgData();
            }

            if (uniCardInfo != null && !TextUtils.isEmpty(uniCardInfo.getPictureUrl()))
            {
                LogC.infoWithFlag(TAG, "dealCardImg uniCardInfo.getPictureUrl() is not null", false);
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "CardView_dealCardImg_card_img", context,
                                cardImg).setUrl(uniCardInfo.getPictureUrl())
                                .setRequestOptions(requestOptions));
            }
            else
            {
                LogC.infoWithFlag(TAG, "dealCardImg", false);
            }
        }
        else
        {
            LogC.infoWithFlag(TAG, "dealCardImg bean.getCardImageUrl() is not null", false);
            // GIF artwork also needs a logo provider. The transformation is created once per view
            // and afterwards only given new icons, so one instance is reused across rebinds of a
            // recycled view.
            if (cardViewBean.getCardImageUrl().contains(GIF_SUFFIX)
                    && cardViewBean.getTrafficGifLogoProvider() != null)
            {
                // 加载Gif，渲染图片
                if (gifIconTransformation == null)
                {
                    gifIconTransformation = new TrafficGifIconTransformation(context,
                            cardViewBean.getTrafficGifLogoProvider());
                }
                else
                {
                    gifIconTransformation.updateIcons(cardViewBean.getTrafficGifLogoProvider());
                }

                // Glide is called directly so the GIF can go through the transformation. The URL
                // passes through replaceUrl, and DiskCacheStrategy.ALL keeps both source and
                // transformed data on disk.
                Glide.with(context)
                        .asGif()
                        .load(WalletGlideImageLoader.replaceUrl(cardViewBean.getCardImageUrl()))
                        .apply(requestOptions)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(gifIconTransformation)
                        .into(cardImg);
            }
            else
            {
                // 加载图片
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "CardView_dealCardImg_card_img", context,
                                cardImg).setUrl(cardViewBean.getCardImageUrl())
                                .setRequestOptions(requestOptions));
            }
        }
    }

    public void updateDefaultImage(HwImageView backgroundImage, boolean isSelect)
    {
        // Works on the ImageView passed in, which need not be the backgroundImage field.
        CardPackageCommonUtils.updateDefaultAngelImage(context, backgroundImage, isSelect);
    }

    /**
     * showCardBitmap
     *
     * @param cardImg ImageView
     * @param cardViewBean CardViewBean
     */
    public void showCardBitmap(ImageView cardImg, CardViewBean cardViewBean)
    {
        // 圆角参数调整
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
                new RoundedCorners(UiUtil.dpToPx(context, 8.0F)))
                .placeholder(defaultDrawable)
                .fallback(defaultDrawable)
                .error(defaultDrawable);

        // 图片url变化时先显示默认图
        if (TextUtils.isEmpty(cardImageUrl) || !TextUtils.equals(cardImageUrl,
                cardViewBean.getCardImageUrl()))
        {
            // The corners are rounded by 8 dp, and defaultDrawable serves as placeholder, fallback
            // and error image. When the URL differs from the last recorded one, the default is
            // shown at once so a recycled view does not show the previous card while loading. This
            // method never updates cardImageUrl itself; only dealCardImage does.
            cardImg.setImageDrawable(defaultDrawable);
        }

        if (!TextUtils.isEmpty(cardViewBean.getCardName()))
        {
            // The card name doubles as the accessibility description; an empty name leaves the
            // previous description in place.
            cardImg.setContentDescription(cardViewBean.getCardName());
        }

        UniCardInfo uniCardInfo = null;
        if (cardViewBean.getOrgData() != null
                && cardViewBean.getOrgData() instanceof UniCardInfo)
        {
            uniCardInfo = (UniCardInfo) cardViewBean.getOrgData();
        }

        // Cards whose UniCardInfo reports group 2 go through dealCardImage, the only path with URL
        // caching and GIF support.
        if (uniCardInfo != null && uniCardInfo.getCardGroup() == 2)
        {
            dealCardImage(cardImg, cardViewBean, requestOptions);
            return;
        }

        // Other cards prefer the UniCardInfo picture URL. They fall back to the bean's own image
        // URL only when that local file is not corrupt; otherwise the default drawable set above
        // stays.
        if (uniCardInfo != null && !TextUtils.isEmpty(uniCardInfo.getPictureUrl()))
        {
            LogC.infoWithFlag(TAG, "showCardBitmap uniCardInfo.getPictureUrl() is not null", false);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(false, "CardView_showCardBitmap_card_img", context,
                            cardImg).setUrl(uniCardInfo.getPictureUrl())
                            .setRequestOptions(requestOptions));
        }
        else
        {
            if (!CheckBitmapCorruptUtil.isLocalFileCorrupt(cardViewBean.getCardImageUrl()))
            {
                LogC.infoWithFlag(TAG, "showCardBitmap bean.getCardImageUrl() is not null", false);
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "CardView_showCardBitmap_card_img", context,
                                cardImg).setUrl(cardViewBean.getCardImageUrl())
                                .setRequestOptions(requestOptions));
            }
            else
            {
                LogC.infoWithFlag(TAG, "showCardBitmap", false);
            }
        }
    }

    public final void applyPadLayout()
    {
        // Pad height follows the bean's height value. A value of 3 defers to the status as a
        // layout mode, and anything else, including 2 or less, gives 88 dp; for example, height 3
        // with status 1 yields 176 dp.
        if (cardViewBeanEx.getHeight() <= 2)
        {
            setLayoutWidthHeight(DEFAULT_CARD_HEIGHT_DP);
        }
        else if (cardViewBeanEx.getHeight() == 3)
        {
            applyLayoutByMode(cardViewBeanEx.getStatus());
        }
        else
        {
            setLayoutWidthHeight(DEFAULT_CARD_HEIGHT_DP);
        }
    }

    public final void applyFoldLayout()
    {
        setLayoutWidthHeight(DEFAULT_CARD_HEIGHT_DP);
    }

    public final void applyNormalLayout()
    {
        setLayoutWidthHeight(DEFAULT_CARD_HEIGHT_DP);
    }

    public final void applyLayoutByMode(int layoutMode)
    {
        if (layoutMode == LAYOUT_MODE_DEFAULT)
        {
            setLayoutWidthHeight(DEFAULT_CARD_HEIGHT_DP);
        }
        else if (layoutMode == 1)
        {
            setLayoutWidthHeight(176);
        }
        else
        {
            setLayoutWidthHeight(DEFAULT_CARD_HEIGHT_DP);
        }
    }

    /**
     * An unknown screen status only logs, leaving cardLayout at its previous size and layoutWidth
     * unchanged.
     */
    private void applyScreenLayout()
    {
        // 折叠屏模式
        if (screenStatus == SCREEN_MODE_FOLD)
        {
            applyFoldLayout();
        }
        else if (screenStatus == SCREEN_MODE_PAD)
        {
            applyPadLayout();
        }
        else if (screenStatus == SCREEN_MODE_NORMAL)
        {
            applyNormalLayout();
        }
        else
        {
            LogC.infoWithFlag(TAG, "getViewWidth width other devices", false);
        }
    }

    /**
     * The argument is a height in dp, not a mode. It is converted to pixels, while the width comes
     * from getViewWidth for the current screenStatus. Params of any type other than
     * FrameLayout.LayoutParams leave the size untouched.
     */
    private void setLayoutWidthHeight(int mode)
    {
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams)
        {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            layoutWidth = CardPackageCommonUtils.getViewWidth(context, screenStatus);

            frameLayoutParams.width = layoutWidth;
            frameLayoutParams.height = UiUtil.dpToPx(context, mode);
            cardLayout.setLayoutParams(frameLayoutParams);
        }
    }

    /**
     * set image default
     *
     * @param defaultImage defaultImage
     */
    public void setDefaultImage(int defaultImage)
    {
        // Resolved through this view's resources. showCardBitmap and the subclass's setData use it
        // as placeholder and error image, and it stays null until this method is called.
        defaultDrawable = getResources().getDrawable(defaultImage);
    }

    public void setScreenStatus(int screenStatus)
    {
        // Only stores the mode. It takes effect at the next setViewValue, so set it first.
        this.screenStatus = screenStatus;
    }

    /**
     * setViewValue
     *
     * @param cardViewBean CardViewBeanEx
     */
    public void setViewValue(CardViewBeanEx cardViewBean)
    {
        // A null bean is logged and leaves the previous bean and size in place.
        if (cardViewBean == null)
        {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        this.cardViewBeanEx = cardViewBean;
        // Sizing runs on every bind, because a reused view can receive a bean with a different
        // height or status.
        applyScreenLayout();
    }
}
