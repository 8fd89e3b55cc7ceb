/*
 * Standard-mode access card tile built on NotAddCardsView; it fills the inherited title, subtitle,
 * description, card image, add button, default marker and brand logo from a CardViewBeanEx.
 * setViewValue chooses the card image source and sets the title. For order 33 it then dims the
 * tile and stops; otherwise it goes on to fill the subtitle, description, add button, default
 * marker and logo. Logo loading takes two steps: a URL request through WalletImageLoader, then a
 * resource-id request for non-http strings. Each text line is capped at one line at construction.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.huawei.base.R;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanBase;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.view.NotAddCardsView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.CommonDefaultImageUtil;

public class AccessAddCardsView extends NotAddCardsView
{
    public static final int STATUS_NONE = -1;
    public static final int STATUS_ONE = 1;
    public final static String TAG = "CARD_PACKAGE_" + AccessAddCardsView.class.getSimpleName();

    public AccessAddCardsView(Context context)
    {
        this(context, null);
    }

    public AccessAddCardsView(Context context, @Nullable AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    /**
     * Limits the inherited title, subtitle and description views to one line each; these views
     * must exist once the superclass constructor returns.
     */
    public AccessAddCardsView(Context context, @Nullable AttributeSet attributeSet, int i)
    {
        super(context, attributeSet, i);
        titleText.setMaxLines(1);
        subTitleText.setMaxLines(1);
        subDesText.setMaxLines(1);
    }

    /**
     * Returns early with a log line when the inherited logo view is missing. Otherwise it loads
     * the URL with brand_logo_accesscard as placeholder, fallback and error image and a circle
     * crop. It sets the logo INVISIBLE when the URL is empty, then calls loadBrandLogo with the
     * same string.
     */
    private void setLogo(CardViewBean cardViewBean)
    {
        if (brandLogoImage == null)
        {
            LogC.infoWithFlag(TAG, "cardLogo is null", false);
            return;
        }
        String s = cardViewBean.getLogoImageUrl();
        if (!TextUtils.isEmpty(s))
        {
            int i = R.drawable.brand_logo_accesscard;
            RequestOptions error = new RequestOptions().placeholder(i).fallback(i).circleCrop().error(i);
            WalletImageRequest walletImageRequest = new WalletImageRequest("AccessAddCardsView_setLogo_brand_logo_image", context, brandLogoImage);
            walletImageRequest.setUrl(s);
            walletImageRequest.setRequestOptions(error);
            WalletImageLoader.loadImage(walletImageRequest);
        }
        if (TextUtils.isEmpty(s))
        {
            brandLogoImage.setVisibility(View.INVISIBLE);
        }
        else
        {
            brandLogoImage.setVisibility(View.VISIBLE);
        }
        loadBrandLogo(cardViewBean, s);
    }

    /**
     * Shows the bean's extra text as the button label, or hides the button with GONE when the text
     * is empty; cardViewBeanEx must already be set.
     */
    public final void setAddButtonText()
    {
        if (TextUtils.isEmpty(cardViewBeanEx.getExtra()))
        {
            addButton.setVisibility(View.GONE);
        }
        else
        {
            addButton.setVisibility(View.VISIBLE);
            addButton.setText(cardViewBeanEx.getExtra());
        }
    }

    /**
     * Acts only on a non-empty string not starting with http together with a non-zero logo
     * resource id. In that case it sends a second request to brandLogoImage that loads the
     * resource.
     */
    public final void loadBrandLogo(CardViewBean cardViewBean, String s)
    {
        if (!TextUtils.isEmpty(s))
            if (!s.startsWith("http"))
            {
                int i = cardViewBean.getLogoImageId();
                if (i != 0)
                {
                    int j = R.drawable.brand_logo_accesscard;
                    RequestOptions error = new RequestOptions().placeholder(j).fallback(j).circleCrop().error(j);
                    WalletImageRequest walletImageRequest = new WalletImageRequest("AccessAddCardsView_dealWithKitCardView_brand_logo_image", context, brandLogoImage);
                    walletImageRequest.setResId(i);
                    walletImageRequest.setRequestOptions(error);
                    WalletImageLoader.loadImage(walletImageRequest);
                }
            }
    }

    /**
     * Null or empty inputs skip the load, and the load uses this view's context field rather than
     * the argument.
     */
    public final void loadImageWithGlide(Context context, String uri, final HwImageView imageView)
    {
        if (context != null && !TextUtils.isEmpty(uri) && imageView != null)
            Glide.with(this.context).asBitmap().load(uri)
                    .into(imageView);
    }

    /**
     * A null bean or a missing view bean only writes a log line. Otherwise the bean is stored and
     * the inherited updateLayoutWidth runs. The image is then reset to visible and opaque before a
     * source is chosen.
     */
    @Override
    public void setViewValue(CardViewBeanEx cardViewBeanEx)
    {
        if (cardViewBeanEx != null && cardViewBeanEx.getViewBean() != null)
        {
            this.cardViewBeanEx = cardViewBeanEx;
            updateLayoutWidth();
            CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
            CardBeanBase cardBeanBase = cardViewBeanEx.getCardBean();
            cardImage.setVisibility(View.VISIBLE);
            cardImage.setAlpha(1.0F);
            // Image source priority: the view bean URL, then a positive local resource id, then
            // the card bean's image path. Http paths go through WalletImageLoader and anything
            // else through Glide; when no source exists, only a log line is written.
            if (cardViewBean != null && !TextUtils.isEmpty(cardViewBean.getCardImageUrl()))
            {
                WalletImageRequest walletImageRequest = new WalletImageRequest("AccessAddCardsView_setViewValue_card_img", context, cardImage);
                walletImageRequest.setUrl(cardViewBean.getCardImageUrl());
                WalletImageLoader.loadImage(walletImageRequest);
            }
            else if (cardViewBean != null && cardViewBean.getLocalImageId() > 0)
            {
                WalletImageRequest walletImageRequest = new WalletImageRequest("AccessAddCardsView_setViewValue_card_img", context, cardImage);
                walletImageRequest.setResId(cardViewBean.getLocalImageId());
                WalletImageLoader.loadImage(walletImageRequest);
            }
            else if (cardBeanBase != null && !TextUtils.isEmpty(cardBeanBase.getImagePath()))
                if (cardBeanBase.getImagePath().startsWith("http"))
                {
                    WalletImageRequest walletImageRequest = new WalletImageRequest("AccessAddCardsView_setViewValue_card_img", context, cardImage);
                    walletImageRequest.setUrl(cardBeanBase.getImagePath());
                    WalletImageLoader.loadImage(walletImageRequest);
                }
                else
                {
                    loadImageWithGlide(context, cardBeanBase.getImagePath(), cardImage);
                }

            else
            {
                LogC.infoWithFlag(TAG, "no card url", false);
            }
            // An empty description leaves the previous title in place.
            if (!TextUtils.isEmpty(cardViewBeanEx.getDescription()))
            {
                titleText.setText(cardViewBeanEx.getDescription());
            }
            // Order 33 shows the card code as given, even when empty. It hides the add button,
            // dims the image to 0.38 and returns, so the description, button text, default marker
            // and logo keep their earlier state.
            if (cardViewBeanEx.getOrder() == 33)
            {
                subTitleText.setVisibility(View.VISIBLE);
                subTitleText.setText(cardViewBeanEx.getCardCode());
                addButton.setVisibility(View.GONE);
                cardImage.setAlpha(0.38F);
                return;
            }
            if (!TextUtils.isEmpty(cardViewBeanEx.getCardCode()))
            {
                subTitleText.setVisibility(View.VISIBLE);
                // The card bean is serialized to JSON only to search it for two markers. Both
                // hwpass.pass.superaccesscard and super_accesscard must appear for the subtitle to
                // become the base_access_card string. Gson writes a null card bean as the text
                // null, which contains neither marker, so the card code is shown.
                Gson gson = new Gson();
                String jsonStr = gson.toJson(cardBeanBase);
                if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("hwpass.pass.superaccesscard") && jsonStr.contains("super_accesscard"))
                {
                    subTitleText.setText(context.getResources().getString(R.string.base_access_card));
                }
                else
                {
                    subTitleText.setText(cardViewBeanEx.getCardCode());
                }
            }
            else
            {
                subTitleText.setVisibility(View.GONE);
            }
            // Shows the description in the theme color when present; otherwise the line is removed
            // with GONE.
            if (cardViewBean != null && !TextUtils.isEmpty(cardViewBean.getCardDebrief()))
            {
                subDesText.setVisibility(View.VISIBLE);
                subDesText.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
                subDesText.setText(cardViewBean.getCardDebrief());
            }
            else
            {
                subDesText.setVisibility(View.GONE);
            }
            setAddButtonText();
            if (cardBeanBase != null)
            {
                CommonDefaultImageUtil.setDefaultImageNoRtl(context, defaultIcon, cardBeanBase.isDefault());
            }
            if (cardViewBean != null)
            {
                setLogo(cardViewBean);
            }
        }
        else
        {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
        }
    }

    /**
     * Glide target that sets the finished bitmap on the image view passed to its constructor.
     */
    public static class GetBitmap extends SimpleTarget<Bitmap>
    {
        public HwImageView imageView;

        public GetBitmap(HwImageView imageView)
        {
            this.imageView = imageView;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition)
        {
            imageView.setImageBitmap(bitmap);
        }
    }

}
