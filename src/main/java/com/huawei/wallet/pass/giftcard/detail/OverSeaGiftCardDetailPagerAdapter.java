/*
 * Shows gift cards in a pager, one card face per CardViewBean in cardList. When a page is
 * requested, getItemView inflates the card layout, initView points the shared view fields at that
 * page's views, and setCardData fills them with background, texts, expiry icon and logo. Because
 * those fields are overwritten for each new page, they always refer to the most recently built
 * page, so the setters only affect the right page when they run straight after initView for it.
 * destroyItem removes a page's view, and updateCardList swaps in a new list and asks the pager to
 * refresh.
 */
package com.huawei.wallet.pass.giftcard.detail;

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
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外礼品卡详情的pageradapter
 *
 */
public class OverSeaGiftCardDetailPagerAdapter extends HwPagerAdapter {

    public static final String TAG = "OVS_GFT_TAG_OverSeaGiftCardDetailPagerAdapter";

    /**
     * 卡片列表
     */
    public List<CardViewBean> cardList = new ArrayList<>();

    /**
     * 宿主Activity
     */
    public Activity activity;

    /**
     * 卡面背景
     */
    public ImageView bgImage;

    /**
     * 卡面LOGO
     */
    public ImageView logoImage;

    /**
     * 卡面主要信息text
     */
    public TextView mainInfoText;

    /**
     * 卡面子要信息text
     */
    public TextView subInfoText;

    /**
     * 卡面卡号信息text
     */
    public TextView cardNoText;

    /**
     * 卡面过期信息image
     */
    public ImageView expiredIcon;

    /**
     * The beans are copied into the adapter's own list, so later adds or removes on the caller's
     * list are not seen; a null list leaves the adapter empty.
     */
    public OverSeaGiftCardDetailPagerAdapter(Activity activity, List<CardViewBean> cardViewBeans) {
        this.activity = activity;
        cardList.clear();
        if (cardViewBeans != null) {
            cardList.addAll(cardViewBeans);
        }
    }

    private void initView(View rootView) {
        LogC.k(TAG, "initView : start");
        bgImage = rootView.findViewById(R.id.iv_oversea_gift_one_card_bg);
        logoImage = rootView.findViewById(R.id.iv_oversea_gift_one_card_logo);
        mainInfoText = rootView.findViewById(R.id.tv_oversea_gift_one_card_main_info);
        subInfoText = rootView.findViewById(R.id.tv_oversea_gift_one_card_sub_info);
        cardNoText = rootView.findViewById(R.id.tv_oversea_gift_one_card_no);
        expiredIcon = rootView.findViewById(R.id.iv_oversea_gift_one_card_expired_icon);
    }

    private void setCardImage(CardViewBean cardViewBean) {
        LogC.k(TAG, "setCardImage : start");
        // With no activity, or one already destroyed, the method returns at once and bgImage keeps
        // whatever it had.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        //设置默认图片
        int localImageId = cardViewBean.getLocalImageId();
        // The fallback is built in two steps: first the bean's local drawable, then a solid color
        // that replaces it when the bean's background color string passes the check,
        // Color.parseColor taking forms such as "#RRGGBB".
        Drawable drawable = activity.getResources().getDrawable(localImageId);
        String bgColor = cardViewBean.getBackgroundColor();
        // 卡面颜色
        if (UiUtil.isValidColorString(bgColor)) {
            drawable = new ColorDrawable(Color.parseColor(bgColor));
        }
        String cardImageUrl = cardViewBean.getCardImageUrl();
        // With a URL, the fallback drawable serves as placeholder, fallback and error image while
        // the loader fetches it; without one, it is set on bgImage straight away.
        if (!TextUtils.isEmpty(cardImageUrl)) {
            RequestOptions options = new RequestOptions()
                .placeholder(drawable)
                .fallback(drawable)
                .error(drawable);
            WalletImageRequest request = new WalletImageRequest(
                "OverSeaGiftCardDetailPagerAdapter_setCardImage_iv_oversea_gift_one_card_bg", activity,
                this.bgImage)
                .setUrl(cardImageUrl).setRequestOptions(options);
            WalletImageLoader.loadImage(request);
            LogC.k(TAG, "setCardImage : show cardImg from Url");
        } else {
            bgImage.setImageDrawable(drawable);
            LogC.k(TAG, "setCardImage : show cardImg from Local");
        }
    }

    public final View getItemView(ViewGroup container, int position) {
        LogC.k(TAG, "getItemView : start");
        // The layout is inflated without a parent and then added to the container, and the same
        // view is returned as the page key, which isViewFromObject compares by identity; a
        // position outside cardList throws from get.
        View oneCardView = LayoutInflater.from(activity).inflate(R.layout.card_oversea_gift_one_card, null);
        CardViewBean cardViewBean = cardList.get(position);
        initView(oneCardView);
        setCardData(cardViewBean);
        container.addView(oneCardView);
        return oneCardView;
    }

    /**
     * The value from the card number info wins when non-empty; otherwise the pass id is shown, so
     * an info value of "" or a missing info object both give getCardPassId().
     */
    public final String getCardNumber(CardViewBean cardViewBean) {
        CardCommonInfo cardCommonInfo = cardViewBean.getCardNumberInfo();
        String cardNumber = "";
        if (cardCommonInfo != null) {
            cardNumber = cardCommonInfo.getValue();
        }
        if (!TextUtils.isEmpty(cardNumber)) {
            return cardNumber;
        }
        return cardViewBean.getCardPassId();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public final void setCardData(CardViewBean cardViewBean) {
        LogC.k(TAG, "setCardData : start");
        // A null bean leaves the freshly inflated views as the layout defines them and only logs
        // an error.
        if (cardViewBean != null) {
            setCardImage(cardViewBean);
            setCardTvInfo(cardViewBean);
            setCardLogo(cardViewBean);
        } else {
            LogC.e(TAG, "setCardData : cardViewBean == null");
        }
    }

    public final void setCardLogo(CardViewBean cardViewBean) {
        LogC.k(TAG, "setCardLogo : start");
        String logoImageUrl = cardViewBean.getLogoImageUrl();
        // A logo URL takes priority over the local logo id, and a local id of 0 counts as no local
        // logo.
        boolean isLogoUrlEmpty = TextUtils.isEmpty(logoImageUrl);
        int logoImageId = cardViewBean.getLogoImageId();
        if (activity != null && !activity.isDestroyed()) {
            if (!isLogoUrlEmpty) {
                WalletImageRequest logoRequest = new WalletImageRequest(
                    "OverSeaGiftCardDetailPagerAdapter_setCardLogo_iv_oversea_gift_one_card_logo", activity, logoImage)
                        .setUrl(logoImageUrl).setRequestOptions(PassUtils.buildCircleRequestOptions(logoImageId));
                WalletImageLoader.loadImage(logoRequest);
                LogC.k(TAG, "setCardImageLogo : show logo from logoUrl");
            } else if (logoImageId != 0) {
                logoImage.setImageDrawable(activity.getResources().getDrawable(logoImageId));
                LogC.k(TAG, "setCardImageLogo : show logo from logoLocal");
            }
        }
        // The GONE decision ignores the activity check above, so a card with an empty URL and id 0
        // hides the logo even when the activity is destroyed.
        boolean isLogoGone = isLogoUrlEmpty && (logoImageId == 0);
        LogC.k(TAG, "setCardLogo : isLogoGone : " + isLogoGone);
        if (isLogoGone) {
            logoImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        // cardList is a public field, so the null check keeps the count at 0 if it has been set to
        // null.
        return cardList == null ? 0 : cardList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The same constant is returned for every object, so the answer never depends on which
        // page is asked about.
        return -2;
    }

    public final void setCardTvInfo(CardViewBean cardViewBean) {
        LogC.k(TAG, "setCardTvInfo : start");
        // 卡名称
        String name = cardViewBean.getCardName();
        // 卡副标题
        String subTitle = cardViewBean.getCardSubName();
        // 卡面卡号
        String cardNo = getCardNumber(cardViewBean);

        cardNoText.setText(cardNo);
        // Null or empty name and subtitle both show as empty text.
        mainInfoText.setText(TextUtils.isEmpty(name) ? "" : name);
        subInfoText.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);

        setExpiredInfo(cardViewBean);
    }

    /**
     * Unlike the constructor, the new list must be non-null, since addAll throws on null.
     */
    public void updateCardList(List<CardViewBean> cardList) {
        this.cardList.clear();
        this.cardList.addAll(cardList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return getItemView(container, position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * 设置过期信息
     *
     * @param cardViewBean cardViewBean
     */
    public final void setExpiredInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e(TAG, "setExpiredInfo : bean == null");
            return;
        }
        // Only pass state 1 hides the expiry icon; any other value, for example 2 or 0, shows it.
        if (1 == cardViewBean.getPassState()) {
            LogC.k(TAG, "setExpiredInfo : state normal");
            expiredIcon.setVisibility(View.GONE);
        } else {
            LogC.k(TAG, "setExpiredInfo : state expired");
            expiredIcon.setVisibility(View.VISIBLE);
        }
    }
}
