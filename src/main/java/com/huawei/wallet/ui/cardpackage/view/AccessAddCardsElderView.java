/*
 * Elder-mode card tile that inflates its own layout and renders a CardViewBeanEx into a card
 * image, title, subtitle, description line, default marker, brand logo and add button. The host
 * sets screenStatus first, because setViewValue sizes the card from it, and then calls
 * setViewValue. Click listeners come after that, because they tag the button and the view with
 * whichever CardViewBeanEx is stored at that moment. Images load through WalletImageLoader, except
 * non-http local paths, which go straight to Glide. A reused tile gets its image alpha reset on
 * every setViewValue, but keeps its old title when the new bean has no description.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.base.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanBase;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.CommonDefaultImageUtil;

public class AccessAddCardsElderView extends LinearLayout
{
    /**
     * Screen status values; isExtendedStatus counts 2, 3 and 4 as extended, and STATUS_NONE and
     * STATUS_ONE as not.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_FOUR = 4;

    public static final String TAG = "CARD_PACKAGE_" + AccessAddCardsElderView.class.getSimpleName();
    /**
     * Matched by isSpecialCardId, which compares against the same literal.
     */
    public static final String SPECIAL_CARD_ID = "48159100";
    public Context context;
    public ImageView brandLogo;
    public RelativeLayout cardLayout;
    public HwImageView cardImage;
    public LinearLayout contentLayout;
    public HwTextView titleText;
    public HwTextView subTitleText;
    public HwTextView subDesText;
    public HwButton addButton;
    public HwImageView defaultIcon;
    /**
     * Bean last rendered by setViewValue. It is null until then, so calling updateAddButton first
     * throws a NullPointerException.
     */
    public CardViewBeanEx cardViewBeanEx;
    /**
     * Passed to CardPackageCommonUtils.getViewWidth when the card width is recomputed; stays 0
     * until setScreenStatus is called.
     */
    public int screenStatus = 0;
    /**
     * Last width applied to the card layout by adjustCardLayoutWidth.
     */
    public int cardWidth = 0;

    public AccessAddCardsElderView(Context context)
    {
        this(context, null);
    }

    public AccessAddCardsElderView(Context context, @Nullable AttributeSet attributeSet)
    {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors end here. The inflated layout is added as the only child before
     * any setViewValue call, because that method writes into the child views bound by createView.
     */
    public AccessAddCardsElderView(Context context, @Nullable AttributeSet attributeSet, int i)
    {
        super(context, attributeSet, i);
        this.context = context;
        View view = createView();
        addView(view);
    }

    /**
     * Returns false for null, since equals is called on the literal.
     */
    public static boolean isSpecialCardId(String s)
    {
        return "48159100".equals(s);
    }

    /**
     * True only for a non-empty string ending in _paychange: a_paychange gives true, while an
     * empty or null string gives false.
     */
    public static boolean isPayChange(String s)
    {
        boolean z;
        if (TextUtils.isEmpty(s))
        {
            z = false;
        }
        else
        {
            z = s.endsWith("_paychange");
        }
        return z;
    }

    /**
     * Loads the logo URL into brandLogo, using brand_logo_accesscard as placeholder, fallback and
     * error image, with a circle crop. An empty URL leaves the logo INVISIBLE, so it still
     * occupies its space. loadBrandLogo then runs on the same string: a non-empty value not
     * starting with http, such as logo.png, triggers a second request to brandLogo for the bean's
     * logo resource id.
     */
    private void setLogo(CardViewBean cardViewBean)
    {
        String s = cardViewBean.getLogoImageUrl();
        if (!TextUtils.isEmpty(s))
        {
            int i = R.drawable.brand_logo_accesscard;
            RequestOptions error = new RequestOptions().placeholder(i).fallback(i).circleCrop().error(i);
            WalletImageRequest walletImageRequest = new WalletImageRequest("AccessAddCardsElderView_setLogo_brand_logo_image", context, brandLogo);
            walletImageRequest.setUrl(s);
            walletImageRequest.setRequestOptions(error);
            WalletImageLoader.loadImage(walletImageRequest);
        }
        if (TextUtils.isEmpty(s))
        {
            brandLogo.setVisibility(View.INVISIBLE);
        }
        else
        {
            brandLogo.setVisibility(View.VISIBLE);
        }
        loadBrandLogo(cardViewBean, s);
    }

    /**
     * Inflates without a parent and binds every child view that this class later writes to; the
     * constructor adds the result as this view's child.
     */
    public final View createView()
    {
        View view = View.inflate(context, R.layout.card_package_not_add_cards_view_elder_mode, null);
        cardLayout = view.findViewById(R.id.rl_card_layout);
        contentLayout = view.findViewById(R.id.ll_content);
        cardImage = view.findViewById(R.id.card_img);
        titleText = view.findViewById(R.id.tv_title);
        subTitleText = view.findViewById(R.id.tv_sub_title);
        subDesText = view.findViewById(R.id.tv_sub_des);
        defaultIcon = view.findViewById(R.id.iv_default_icon);
        brandLogo = view.findViewById(R.id.brand_logo_image);
        addButton = view.findViewById(R.id.btn_add);
        return view;
    }

    /**
     * Acts only on a non-empty, non-http string together with a non-zero getLogoImageId. An http
     * URL or a zero id leaves the logo as setLogo loaded it.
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
                    RequestOptions error = (new RequestOptions()).placeholder(j).fallback(j).circleCrop().error(j);
                    WalletImageRequest walletImageRequest = new WalletImageRequest("AccessAddCardsElderView_dealWithKitCardView_brand_logo_image", context, brandLogo);
                    walletImageRequest.setResId(i);
                    walletImageRequest.setRequestOptions(error);
                    WalletImageLoader.loadImage(walletImageRequest);
                }
            }
    }

    /**
     * Sets the card width from the current screenStatus and the height to -2 (WRAP_CONTENT). If
     * the card layout's params are not LinearLayout params, nothing changes and cardWidth keeps
     * its old value.
     */
    public void adjustCardLayoutWidth()
    {
        ViewGroup.LayoutParams layoutparams = cardLayout.getLayoutParams();
        if (layoutparams instanceof LinearLayout.LayoutParams)
        {
            LinearLayout.LayoutParams LinearLayoutparams = (LinearLayout.LayoutParams)layoutparams;
            cardWidth = CardPackageCommonUtils.getViewWidth(context, screenStatus);
            LinearLayoutparams.width = cardWidth;
            LinearLayoutparams.height = -2;
            cardLayout.setLayoutParams(LinearLayoutparams);
        }
    }

    /**
     * The while returns on its first pass, so it works as an if: it returns true for 2, 3 or 4 and
     * false for any other value.
     */
    public boolean isExtendedStatus(int i)
    {
        while (i == 2 || i == 3 || i == 4)
            return true;
        return false;
    }

    /**
     * The context argument is only checked for null; the load itself uses this view's context
     * field. Glide decodes the path as a bitmap and sets it on imageView.
     */
    public final void loadImageWithGlide(Context context, String uri, final HwImageView imageView)
    {
        if (context != null && !TextUtils.isEmpty(uri) && imageView != null)
            Glide.with(this.context).asBitmap().load(uri)
                    .into(imageView);
    }

    public void clearCardImage()
    {
        WalletImageLoader.clearImageView(cardImage);
    }

    /**
     * Uses the bean's extra text as the button label, and hides the button with GONE when that
     * text is empty.
     */
    public final void updateAddButton()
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
     * A null listener is ignored, leaving any earlier listener in place. The button is tagged with
     * the current bean so the listener can read it from the clicked view.
     */
    public void setOnAddCardsClickListener(OnClickListener onClickListener)
    {
        if (onClickListener != null)
        {
            LogC.infoWithFlag(TAG, "setOnAddCardsClickListener onClickListener", false);
            addButton.setTag(cardViewBeanEx);
            addButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Tags the whole tile with the current bean before attaching the listener; a null listener is
     * ignored.
     */
    public void setOnItemClickListener(OnClickListener onClickListener)
    {
        if (onClickListener != null)
        {
            setTag(cardViewBeanEx);
            setOnClickListener(onClickListener);
        }
    }

    public void setScreenStatus(int i)
    {
        screenStatus = i;
    }

    /**
     * A null bean, or a bean without a view bean, only writes a log line and leaves the view as it
     * was.
     */
    public void setViewValue(CardViewBeanEx cardViewBeanEx)
    {
        if (cardViewBeanEx != null && cardViewBeanEx.getViewBean() != null)
        {
            this.cardViewBeanEx = cardViewBeanEx;
            adjustCardLayoutWidth();
            CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
            CardBeanBase cardBeanBase = cardViewBeanEx.getCardBean();
            // Restores visibility and full opacity so that a tile dimmed for order 33 shows
            // normally when it is reused.
            cardImage.setVisibility(View.VISIBLE);
            cardImage.setAlpha(1.0F);
            // Card image sources in priority order: the view bean URL, then a positive local
            // resource id, then the card bean's image path. Http paths go through
            // WalletImageLoader and other paths through Glide; when no source exists, only a log
            // line is written.
            if (cardViewBean != null && !TextUtils.isEmpty(cardViewBean.getCardImageUrl()))
            {
                WalletImageRequest walletImageRequest = new WalletImageRequest("AccessAddCardsElderView_setViewValue_card_img", context, cardImage);
                walletImageRequest.setUrl(cardViewBean.getCardImageUrl());
                WalletImageLoader.loadImage(walletImageRequest);
            }
            else if (cardViewBean != null && cardViewBean.getLocalImageId() > 0)
            {
                WalletImageRequest walletImageRequest = new WalletImageRequest("AccessAddCardsElderView_setViewValue_card_img", context, cardImage);
                walletImageRequest.setResId(cardViewBean.getLocalImageId());
                WalletImageLoader.loadImage(walletImageRequest);
            }
            else if (cardBeanBase != null && !TextUtils.isEmpty(cardBeanBase.getImagePath()))
                if (cardBeanBase.getImagePath().startsWith("http"))
                {
                    WalletImageRequest walletImageRequest = new WalletImageRequest("AccessAddCardsElderView_setViewValue_card_img", context, cardImage);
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
            // With no description, the title keeps whatever text it had before.
            if (!TextUtils.isEmpty(cardViewBeanEx.getDescription()))
            {
                titleText.setText(cardViewBeanEx.getDescription());
            }
            if (!TextUtils.isEmpty(cardViewBeanEx.getCardCode()))
            {
                subTitleText.setVisibility(View.VISIBLE);
                subTitleText.setText(cardViewBeanEx.getCardCode());
            }
            else
            {
                subTitleText.setVisibility(View.GONE);
            }
            // Order 33 hides the add button and dims the image to 0.38. The description line,
            // default marker and logo are not updated in this branch and keep their previous
            // state.
            if (cardViewBeanEx.getOrder() == 33)
            {
                addButton.setVisibility(View.GONE);
                cardImage.setAlpha(0.38F);
            }
            else
            {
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
                // Relies on cardViewBeanEx, which was stored at the start of this method.
                updateAddButton();
                if (cardBeanBase != null)
                {
                    CommonDefaultImageUtil.setDefaultImageNoRtl(context, defaultIcon, cardBeanBase.isDefault());
                }
                if (cardViewBean != null)
                {
                    setLogo(cardViewBean);
                }
            }
        }
        else
        {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
        }
    }

    /**
     * Glide target that sets the decoded bitmap on the given image view when the load finishes.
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
