/*
 * Backs a ViewPager of card pages. Each page inflates one card layout and fills its background,
 * logo, name, sub name, number and expired badge from a CardViewBean. The adapter keeps its own
 * list of the beans, so adding or removing beans in the caller's list changes nothing until
 * setData is called. instantiateItem inflates a fresh view, points the shared view fields at its
 * children, fills them and adds the view to the container, and the page object is the view itself.
 * Because getItemPosition always answers POSITION_NONE, setData makes the pager rebuild every
 * page.
 */
package com.huawei.wallet.pass.oversea.view.detail;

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
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.util.PassUtils;

import java.util.ArrayList;
import java.util.List;

public class OverSeaCardDetailPagerAdapter extends PagerAdapter {
    /**
     * The adapter's own list of beans, where the index equals the pager position.
     */
    private List<CardViewBean> cardBeans = new ArrayList();
    /**
     * initViews overwrites these view fields for each new page, so they refer only to the page
     * created last, and setCardData must run right after initViews for the same page.
     */
    private ImageView backgroundView;
    private Activity activity;
    private ImageView logoView;
    private TextView mainInfoView;
    private TextView subInfoView;
    private TextView cardNumberView;
    private ImageView expiredIconView;

    /**
     * A null list leaves the adapter empty, so getCount returns 0 and no page is created.
     */
    public OverSeaCardDetailPagerAdapter(Activity activity, List<CardViewBean> cardBeans) {
        this.activity = activity;
        this.cardBeans.clear();
        if (cardBeans != null) {
            this.cardBeans.addAll(cardBeans);
        }
    }

    /**
     * Replaces the contents rather than the list object, then notifies the pager, which with
     * POSITION_NONE destroys and recreates every current page.
     */
    public void setData(List<CardViewBean> cardBeans) {
        this.cardBeans.clear();
        this.cardBeans.addAll(cardBeans);
        notifyDataSetChanged();
    }

    public int getCount() {
        return cardBeans == null ? 0 : cardBeans.size();
    }

    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every object tells ViewPager that no page kept its place, so
        // notifyDataSetChanged removes all pages and calls instantiateItem again instead of
        // keeping old views.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return createItemView(container, position);
    }

    private View createItemView(ViewGroup container, int position) {
        LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "getItemView : start");
        CardViewBean cardViewBean = cardBeans.get(position);
        // With a null root, the layout attributes of the XML root are not applied, and addView
        // below gives the view the container's default layout params.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.card_oversea_loyalty_one_card, null);
        initViews(itemView);
        // A null bean is only logged, so the page keeps the layout exactly as inflated.
        setCardData(cardViewBean);
        container.addView(itemView);
        return itemView;
    }

    private void initViews(View itemView) {
        LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "initView : start");
        backgroundView = itemView.findViewById(R.id.iv_oversea_loyalty_one_card_bg);
        logoView = itemView.findViewById(R.id.iv_oversea_loyalty_one_card_logo);
        mainInfoView = itemView.findViewById(R.id.tv_oversea_loyalty_one_card_main_info);
        subInfoView = itemView.findViewById(R.id.tv_oversea_loyalty_one_card_sub_info);
        cardNumberView = itemView.findViewById(R.id.tv_oversea_loyalty_one_card_no);
        expiredIconView = itemView.findViewById(R.id.iv_oversea_loyalty_expired_icon);
    }

    private void setCardData(CardViewBean cardViewBean) {
        LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setCardData : start");
        if (cardViewBean == null) {
            LogC.e("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setCardData : cardViewBean == null");
            return;
        }

        setCardImage(cardViewBean);
        setCardLogo(cardViewBean);
        setCardTvInfo(cardViewBean);
    }

    private void setCardLogo(CardViewBean cardViewBean) {
        LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setCardLogo : start");
        // A non-empty URL wins over the local resource id, and the id is still passed through
        // PassUtils.getDefaultCircleLogo into the loader call.
        final String logoUrl = cardViewBean.getLogoImageUrl();
        final int logoId = cardViewBean.getLogoImageId();
        boolean islogoUrlGone = TextUtils.isEmpty(logoUrl);
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices and a destroyed
        // activity skip logo loading entirely.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity != null && !activity.isDestroyed()) {
            if (!islogoUrlGone) {
                LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setCardImageLogo : show logo from logoUrl");
                HwGlideUtil.loadImage(activity, logoUrl, logoView, PassUtils.getDefaultCircleLogo(logoId));
            } else if (logoId != 0) {
                LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setCardImageLogo : show logo from logoLocal");
                logoView.setImageDrawable(activity.getResources().getDrawable(logoId));
            }
        }
        // The hide rule does not depend on the activity check above. For example, URL "" with id 0
        // sets the logo to GONE, while URL "" with a nonzero id leaves it visible.
        boolean isLogoGone = islogoUrlGone && logoId == 0;
        LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setCardLogo : isLogoGone : " + isLogoGone);
        if (isLogoGone) {
            logoView.setVisibility(View.GONE);
        }
    }

    private void setCardTvInfo(CardViewBean cardViewBean) {
        LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setCardTvInfo : start");
        String name = cardViewBean.getCardName();
        String mainInfo = cardViewBean.getCardSubName();
        // The card name goes to the main line and the sub name to the second line, and a null or
        // empty value is shown as empty text.
        mainInfoView.setText(TextUtils.isEmpty(name) ? "" : name);
        subInfoView.setText(TextUtils.isEmpty(mainInfo) ? "" : mainInfo);
        cardNumberView.setText(getCardNumber(cardViewBean));
        setExpiredInfo(cardViewBean);
    }

    /**
     * Returns the value of the card number info, or the pass id when no number is set.
     *
     * @param cardViewBean card view bean
     * @return card number
     */
    private String getCardNumber(CardViewBean cardViewBean) {
        String cardNumber;
        CardCommonInfo showNumberInfo = cardViewBean.getCardNumberInfo();
        if (showNumberInfo != null) {
            cardNumber = showNumberInfo.getValue();
        } else {
            cardNumber = "";
        }
        // For example, number info that is present but has value "" also falls back to
        // getCardPassId, the same as when the info is absent.
        return TextUtils.isEmpty(cardNumber) ? cardViewBean.getCardPassId() : cardNumber;
    }

    private void setExpiredInfo(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            LogC.e("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setExpiredInfo : bean == null", false);
            return;
        } else {
            int cardExpiredState = cardViewBean.getPassState();
            LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setExpiredInfo : cardExpiredState : " + cardExpiredState, false);
            // Only state 1 hides the badge; any other value, such as 0 or 2, shows it.
            if (1 == cardExpiredState) {
                LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setExpiredInfo : state normal", false);
                // normal
                expiredIconView.setVisibility(View.GONE);
            } else {
                // expired icon
                LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setExpiredInfo : state expired", false);
                expiredIconView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setCardImage(CardViewBean cardViewBean) {
        LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setCardImage : start");
        // This is the same API-level and activity guard as for the logo, and when it returns, no
        // background is set at all.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                || activity == null || activity.isDestroyed()) {
            return;
        }
        final int localImageId = cardViewBean.getLocalImageId();
        // The default drawable is the local resource, and a valid background color string replaces
        // it with a flat ColorDrawable of that color.
        Drawable drawable = activity.getResources().getDrawable(localImageId);
        if (UiUtil.isColorStringValid(cardViewBean.getBackgroundColor())) {
            drawable = new ColorDrawable(Color.parseColor(cardViewBean.getBackgroundColor()));
        }
        final String url = cardViewBean.getCardImageUrl();
        if (!TextUtils.isEmpty(url)) {
            LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setCardImage : show cardImg from Url");
            // One default drawable is used as the Glide placeholder while loading, as the fallback
            // for a null model and as the error image when loading fails, so the card shows it
            // instead of staying blank.
            RequestOptions options = new RequestOptions().placeholder(drawable)
                    .fallback(drawable)
                    .error(drawable);
            Glide.with(activity).load(url).apply(options).into(backgroundView);
        } else {
            LogC.i("OVS_LTC_TAG_OverSeaCardDetailPagerAdapter", "setCardImage : show cardImg from Local");
            backgroundView.setImageDrawable(drawable);
        }
    }

    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough to
        // match a view to its page.
        return view == object;
    }
}
