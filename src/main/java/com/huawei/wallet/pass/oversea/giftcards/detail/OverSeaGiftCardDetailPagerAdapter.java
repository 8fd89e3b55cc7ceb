/*
 * Pages a ViewPager over gift card data, with one freshly inflated card view per position.
 * instantiateItem inflates a layout, points the shared view fields at that page's widgets through
 * initViews, then fills them from the CardViewBean at that position: background image, texts,
 * expiry icon and logo. The view fields therefore hold the widgets of the page created most
 * recently, so the fill steps must run right after initViews for the same page. Each page is keyed
 * by its own view, and every page is reported as changed, so setData rebuilds them all.
 */
package com.huawei.wallet.pass.oversea.giftcards.detail;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

public class OverSeaGiftCardDetailPagerAdapter extends PagerAdapter {

    private static final String TAG = "OVS_GFT_TAG_OverSeaGiftCardDetailPagerAdapter";

    // 卡面背景
    private ImageView cardBackground;

    // 卡logo
    private ImageView logoView;

    // 卡主标题
    private TextView mainInfoText;

    // 卡副标题
    private TextView subInfoText;

    // 卡号
    private TextView cardNumberView;

    // 过期状态图标
    private ImageView expiredIcon;

    // 宿主Activity
    private Activity activity;

    //卡片列表数据
    private List<CardViewBean> cardList;

    /**
     * Copies the given list into a list the adapter owns, so later adds or removes in the caller's
     * list do not change the pages; a null list leaves the adapter empty.
     */
    public OverSeaGiftCardDetailPagerAdapter(Activity activity, List<CardViewBean> data) {
        this.cardList = new ArrayList<>();
        this.activity = activity;
        cardList.clear();
        if (data != null) {
            cardList.addAll(data);
        }
    }

    /**
     * Replaces the contents with a copy of data and notifies the pager; because getItemPosition
     * returns POSITION_NONE, each existing page is destroyed and built again from the new list.
     */
    public void setData(List<CardViewBean> data) {
        cardList.clear();
        cardList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cardList == null ? 0 : cardList.size();
    }

    /**
     * instantiateItem returns the page view itself as the key object, so a page matches its key
     * only by identity.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return createItemView(container, position);
    }

    /**
     * Removes the view that instantiateItem added to the container and returned as the key.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so no
     * page keeps data from the old list.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * Inflates a new page, binds and fills it, then adds it to the container; position must lie
     * within cardList, because ArrayList.get throws otherwise.
     */
    private View createItemView(ViewGroup container, int position) {
        LogC.i(TAG, "getItemView : start");
        View view = LayoutInflater.from(activity).inflate(R.layout.card_oversea_gift_one_card, null);

        // 单张卡数据
        CardViewBean cardViewBean = cardList.get(position);

        // 初始化View
        initViews(view);

        // 设置卡面数据
        setCardData(cardViewBean);

        // 添加View
        container.addView(view);

        return view;
    }

    /**
     * Repoints the shared widget fields at the given page; earlier pages keep their own widgets
     * but can no longer be reached through these fields.
     */
    private void initViews(View view) {
        LogC.i(TAG, "initView : start");
        cardBackground = view.findViewById(R.id.iv_oversea_gift_one_card_bg);
        logoView = view.findViewById(R.id.iv_oversea_gift_one_card_logo);
        mainInfoText = view.findViewById(R.id.tv_oversea_gift_one_card_main_info);
        subInfoText = view.findViewById(R.id.tv_oversea_gift_one_card_sub_info);
        cardNumberView = view.findViewById(R.id.tv_oversea_gift_one_card_no);
        expiredIcon = view.findViewById(R.id.iv_oversea_gift_one_card_expired_icon);
    }

    /**
     * A null bean leaves the page exactly as it was inflated.
     */
    private void setCardData(CardViewBean bean) {
        LogC.i(TAG, "setCardData : start");
        if (bean != null) {
            // 设置卡面图片
            setCardImage(bean);
            // 设置卡面文字
            setCardTexts(bean);
            // 设置卡logo
            setCardLogo(bean);
        } else {
            LogC.e(TAG, "setCardData : cardViewBean == null");
        }
    }

    /**
     * Logo source by priority: a non-empty URL is loaded with HwGlideUtil, with
     * PassUtils.getDefaultCircleLogo(logoResId) as the default; otherwise a non-zero local
     * resource id is set directly. With neither source the logo is hidden, for example URL "" and
     * id 0 give isLogoGone true.
     */
    private void setCardLogo(CardViewBean bean) {
        LogC.i(TAG, "setCardLogo : start");
        String logoImgUrl = bean.getLogoImageUrl();
        boolean isLogoUrlInvalid = TextUtils.isEmpty(logoImgUrl);
        int logoResId = bean.getLogoImageId();

        // Activity.isDestroyed needs API 17 (JELLY_BEAN_MR1), so older releases load no logo,
        // although the hide rule below still applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null && !activity.isDestroyed()) {
                if (!isLogoUrlInvalid) {
                    HwGlideUtil.loadImage(activity, logoImgUrl, logoView, PassUtils.getDefaultCircleLogo(logoResId));
                    LogC.i(TAG, "setCardImageLogo : show logo from logoUrl");
                } else if (logoResId != 0) {
                    logoView.setImageDrawable(activity.getResources().getDrawable(logoResId));
                    LogC.i(TAG, "setCardImageLogo : show logo from logoLocal");
                }
            }

        }
        // Hiding depends only on the bean data, not on the API level or the activity state checked
        // above.
        boolean isLogoGone = isLogoUrlInvalid && (logoResId == 0);
        LogC.i(TAG, "setCardLogo : isLogoGone : " + isLogoGone);
        if (isLogoGone) {
            logoView.setVisibility(View.GONE);
        }

    }

    /**
     * Null or empty names become "", so those text views show nothing; the expiry icon is updated
     * last.
     */
    private void setCardTexts(CardViewBean bean) {
        LogC.i(TAG, "setCardTvInfo : start");
        String mainInfoStr = bean.getCardName();
        String subInfoStr = bean.getCardSubName();
        // The number text needs no empty check here because getCardNumber falls back to the pass
        // id.
        String cardNoStr = getCardNumber(bean);
        cardNumberView.setText(cardNoStr);
        mainInfoText.setText(TextUtils.isEmpty(mainInfoStr) ? "" : mainInfoStr);
        subInfoText.setText(TextUtils.isEmpty(subInfoStr) ? "" : subInfoStr);
        setExpiredInfo(bean);
    }

    /**
     * Prefers the value of the card number info; if that info is null or its value is empty,
     * returns the pass id instead. Example: number info with value "" gives getCardPassId().
     */
    private String getCardNumber(CardViewBean bean) {
        String cardNo = "";
        CardCommonInfo cardNoInfo = bean.getCardNumberInfo();
        if (cardNoInfo != null) {
            cardNo = cardNoInfo.getValue();
        }
        if (!TextUtils.isEmpty(cardNo)) {
            return cardNo;
        }
        return bean.getCardPassId();
    }

    /**
     * Only pass state 1 hides the expired icon; any other value, such as 0 or 2, shows it.
     */
    private void setExpiredInfo(CardViewBean bean) {

        if (bean == null) {
            LogC.e(TAG, "setExpiredInfo : bean == null");

        } else if (1 == bean.getPassState()) {
            // 1 表示卡片状态正常
            LogC.i(TAG, "setExpiredInfo : state normal");
            expiredIcon.setVisibility(View.GONE);
        } else {
            LogC.i(TAG, "setExpiredInfo : state expired");
            expiredIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a default drawable from the local image id, replaced by a solid ColorDrawable when
     * the bean's background color string passes UiUtil.isColorStringValid. With a non-empty image
     * URL, Glide loads it and shows the default while loading, for a null model and on error;
     * without a URL the default is set directly.
     */
    private void setCardImage(CardViewBean bean) {
        LogC.i(TAG, "setCardImage : start");
        // Uses the same API 17 guard as the logo, so older releases load no background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null && !activity.isDestroyed()) {
                int resId = bean.getLocalImageId();
                Drawable defaultDrawable = activity.getResources().getDrawable(resId);
                if (UiUtil.isColorStringValid(bean.getBackgroundColor())) {
                    // Color.parseColor throws IllegalArgumentException on strings it cannot parse,
                    // so it runs only after the validity check.
                    defaultDrawable = new ColorDrawable(Color.parseColor(bean.getBackgroundColor()));
                }

                String backImageUrl = bean.getCardImageUrl();
                boolean isUrlInvalid = TextUtils.isEmpty(backImageUrl);
                if (!isUrlInvalid) {
                    RequestOptions options =
                            new RequestOptions().placeholder(defaultDrawable).
                                    fallback(defaultDrawable).
                                    error(defaultDrawable);
                    // Glide.with(activity) ties the request to the activity's lifecycle.
                    Glide.with(activity).load(backImageUrl).apply(options).into(cardBackground);
                    LogC.i(TAG, "setCardImage : show cardImg from Url");
                } else {
                    cardBackground.setImageDrawable(defaultDrawable);
                    LogC.i(TAG, "setCardImage : show cardImg from Local");
                }
            }
        }
    }
}
