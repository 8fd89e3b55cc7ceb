/*
 * Supplies pager pages, one per CardViewBean, each inflated fresh from a single loyalty card
 * layout. instantiateItem inflates a page, stores its child views in adapter fields, then fills
 * the background image, logo, texts, card number and expired icon from the bean before adding the
 * page to the container. Because those view fields are shared and overwritten on each inflation,
 * initViews must run before setCardData, and afterwards the fields point only at the most recently
 * built page. The adapter keeps its own copy of the card list, which refreshCards replaces as a
 * whole.
 */
package com.huawei.wallet.pass.membership.common.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.UniResourceUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUtils;

import java.util.ArrayList;
import java.util.List;

public class OverSeaCardDetailPagerAdapter extends HwPagerAdapter {
    public static final String TAG = "OVS_LTC_TAG_OverSeaCardDetailPagerAdapter";

    public Activity activity;

    /**
     * The adapter's own list; the constructor and refreshCards copy into it, so later changes to a
     * caller's list do not affect paging.
     */
    public List<CardViewBean> cards = new ArrayList<>();

    public ImageView logoImage;

    public ImageView expiredIcon;

    public ImageView cardBgImage;

    public TextView mainInfoView;

    public TextView subInfoView;

    public TextView cardNoView;

    public OverSeaCardDetailPagerAdapter(Activity activity, List<CardViewBean> cards) {
        this.activity = activity;
        this.cards.clear();

        // A null list leaves the adapter empty, giving zero pages.
        if (cards != null) {
            this.cards.addAll(cards);
        }
    }

    private String getDisplayCardNo(CardViewBean cardViewBean) {
        String cardNo = "";
        // Prefers the card number value and falls back to the pass id when the number info is
        // missing or its value is empty.
        CardCommonInfo cardCommonInfo = cardViewBean.getCardNumberInfo();
        if (cardCommonInfo != null) {
            cardNo = cardCommonInfo.getValue();
        }

        if (TextUtils.isEmpty(cardNo)) {
            cardNo = cardViewBean.getCardPassId();
        }

        return cardNo;
    }

    private void setCardData(CardViewBean cardViewBean) {
        LogC.info(TAG, "setCardData : start");
        if (cardViewBean != null) {
            setCardImage(cardViewBean);
            setCardLogo(cardViewBean);
            setCardTexts(cardViewBean);
        } else {
            LogC.error(TAG, "setCardData : cardViewBean == null");
        }
    }

    private void setCardImage(CardViewBean cardViewBean) {
        LogC.info(TAG, "setCardImage : start");

        // Skips loading when the activity is gone or destroyed, leaving the background image
        // untouched.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        int localImage = cardViewBean.getLocalImageId();
        Drawable placeholder = activity.getResources().getDrawable(localImage);
        // A valid background colour replaces the local drawable, so the placeholder is a solid
        // colour whenever one is supplied.
        if (UiUtil.isValidColorString(cardViewBean.getBackgroundColor())) {
            placeholder = new ColorDrawable(Color.parseColor(cardViewBean.getBackgroundColor()));
        }
        String cardImageUrl = cardViewBean.getCardImageUrl();
        // With a URL, the placeholder covers loading, null and error cases; without one, it is
        // shown directly as the image.
        if (!TextUtils.isEmpty(cardImageUrl)) {
            LogC.info(TAG, "setCardImage : show cardImg from Url");
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .fallback(placeholder)
                    .error(placeholder);
            WalletImageLoader.loadImage(
                    new WalletImageRequest(
                            "OverSeaCardDetailPagerAdapter_setCardImage_iv_oversea_loyalty_one_card_bg",
                            activity, cardBgImage).setUrl(cardImageUrl).setRequestOptions(options));
        } else {
            LogC.info(TAG, "setCardImage : show cardImg from Local");
            cardBgImage.setImageDrawable(placeholder);
        }
    }

    private void setCardLogo(CardViewBean cardViewBean) {
        LogC.info(TAG, "setCardLogo : start");
        String logoUrl = cardViewBean.getLogoImageUrl();
        int logoLocal = cardViewBean.getLogoImageId();
        // A logo URL wins over the local id, and the local id is passed into the circle request
        // options used for the URL load.
        boolean isLogoGone = TextUtils.isEmpty(logoUrl);
        if (activity != null && !activity.isDestroyed()) {
            if (!isLogoGone) {
                LogC.info(TAG, "setCardImageLogo : show logo from logoUrl");
                WalletImageLoader.loadImage(
                        new WalletImageRequest(
                                "OverSeaCardDetailPagerAdapter_setCardLogo_iv_oversea_loyalty_one_card_logo",
                                activity, logoImage).setUrl(logoUrl)
                                .setRequestOptions(PassUtils.buildCircleRequestOptions(logoLocal)));
            } else if (logoLocal != 0) {
                LogC.info(TAG, "setCardImageLogo : show logo from logoLocal");
                logoImage.setImageDrawable(activity.getResources().getDrawable(logoLocal));
            }
        }
        // The logo is hidden only when there is neither a URL nor a non-zero local id; because
        // each page is freshly inflated, it never needs to be made visible again.
        isLogoGone = isLogoGone && (logoLocal == 0);
        LogC.info(TAG, "setCardLogo : isLogoGone : " + isLogoGone);
        if (isLogoGone) {
            logoImage.setVisibility(View.GONE);
        }
    }

    private void setCardTexts(CardViewBean cardViewBean) {
        LogC.info(TAG, "setCardTvInfo : start");
        String mainInfo = cardViewBean.getCardName();
        String subInfo = cardViewBean.getCardSubName();

        boolean isMainInfoEmpty = TextUtils.isEmpty(mainInfo);
        boolean isSubInfoEmpty = TextUtils.isEmpty(subInfo);

        // Null or empty names are shown as empty text.
        mainInfoView.setText(isMainInfoEmpty ? "" : mainInfo);
        subInfoView.setText(isSubInfoEmpty ? "" : subInfo);
        // 设置卡号
        cardNoView.setText(getDisplayCardNo(cardViewBean));
        // 设置过期情况
        updateExpiredState(cardViewBean);
    }

    private void updateExpiredState(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.errorWithFlagRaw(TAG, "setExpiredInfo : bean == null", false);
            return;
        }

        int cardExpiredState = cardViewBean.getPassState();
        LogC.infoWithFlag(TAG, "setExpiredInfo : cardExpiredState : " + cardExpiredState, false);
        // Only pass state 1 hides the expired icon; any other value shows it with the expired
        // image.
        if (1 == cardExpiredState) {
            LogC.infoWithFlag(TAG, "setExpiredInfo : state normal", false);
            expiredIcon.setVisibility(View.GONE);
        } else {
            LogC.infoWithFlag(TAG, "setExpiredInfo : state expired", false);
            expiredIcon.setVisibility(View.VISIBLE);
            UniResourceUtil.setExpiredImage(expiredIcon);
        }
    }

    private void initViews(View view) {
        LogC.info(TAG, "initView : start");
        cardBgImage = view.findViewById(R.id.iv_oversea_loyalty_one_card_bg);
        logoImage = view.findViewById(R.id.iv_oversea_loyalty_one_card_logo);
        mainInfoView = view.findViewById(R.id.tv_oversea_loyalty_one_card_main_info);
        subInfoView = view.findViewById(R.id.tv_oversea_loyalty_one_card_sub_info);
        cardNoView = view.findViewById(R.id.tv_oversea_loyalty_one_card_no);
        expiredIcon = view.findViewById(R.id.iv_oversea_loyalty_expired_icon);
    }

    private View createItemView(ViewGroup container, int position) {
        LogC.info(TAG, "getItemView : start");
        CardViewBean cardViewBean = cards.get(position);
        // Inflated with no parent, so the page takes its layout parameters from the container when
        // addView runs.
        View view = LayoutInflater.from(activity).inflate(R.layout.card_oversea_loyalty_one_card, null);
        initViews(view);
        setCardData(cardViewBean);
        // The returned view is also the page key, which isViewFromObject and destroyItem rely on.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view itself, so removing it detaches the page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returns one fixed value for every page object, without inspecting which card it shows.
        return -2;
    }

    public void refreshCards(List<CardViewBean> beanList) {
        cards.clear();
        cards.addAll(beanList);
        // Clears and refills the owned list before notifying, so the page count reflects the new
        // beans.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches by identity because instantiateItem returns the inflated view as the page key.
        return view == object;
    }
}
