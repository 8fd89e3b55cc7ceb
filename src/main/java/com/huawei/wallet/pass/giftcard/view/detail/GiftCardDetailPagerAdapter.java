/*
 * Builds one pager page per CardViewBean item. instantiateItem either creates a self-contained
 * OverseaGiftCardView for card type 1003, or inflates a generic layout, stores that page's child
 * views in the adapter's shared fields through bindViews and fills them through bindCardData and
 * its helpers. setPrimaryItem records the page the pager treats as current, and
 * notifyDataSetChanged uses that record to set alpha on the attached children. Because
 * getItemPosition reports every page as gone, a data change through setCardList leads the pager,
 * under the PagerAdapter convention, to rebuild pages through instantiateItem.
 */
package com.huawei.wallet.pass.giftcard.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.oversea.cardview.OverseaGiftCardView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftCardDetailPagerAdapter extends HwPagerAdapter {
    public static final String TAG = "MemberShipDetailPagerAdapter";

    /**
     * Adapter-owned copy of the cards, which the constructor and setCardList refill with addAll,
     * so later edits to a caller's own list do not change the pages.
     */
    public List<CardViewBean> cardList = new ArrayList();

    public Context context;

    /**
     * These view fields are reassigned by bindViews each time a generic page is inflated, so they
     * refer to the most recently inflated generic page, and the bind methods write only into that
     * page.
     */
    public ImageView cardImage;

    public ImageView defaultAngleImage;

    public ImageView cardLogoImage;

    public TextView cardName;

    public TextView cardSubName;

    public TextView cardLabel;

    public TextView cardStatus;

    public TextView airNewCardName;

    public TextView airNewCardNameEnglish;

    public TextView airNewCardClass;

    public TextView airNewCardClassEnglish;

    public TextView airNewUserName;

    public TextView airNewUserNameValue;

    public TextView cardNoLabel;

    public TextView cardNoValue;

    public TextView userLevel;

    public TextView userLevelEnglish;

    /**
     * Used only to reach the pager's children when alpha is updated.
     */
    public OneByOneViewPager viewPager;

    /**
     * Set by setPrimaryItem. While it is still null, no child matches it, so with screen status 1
     * every attached child gets the dimmed alpha.
     */
    public View currentView;

    /**
     * Maps a position to the page view created for it. Creating the same position again replaces
     * the earlier entry.
     */
    public HashMap<Integer, View> viewCache = new HashMap();

    public GiftCardDetailPagerAdapter(Context context, List<CardViewBean> cardList, OneByOneViewPager viewPager) {
        this.context = context;
        this.cardList.clear();
        // A null list gives an adapter with zero pages rather than an exception.
        if (cardList != null) {
            this.cardList.addAll(cardList);
        }
        this.viewPager = viewPager;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int theme = UiUtil.getScreenStatus(this.context);

        // In this mode only the primary page stays fully opaque
        if (theme == 1) {
            // Walks child indices, not data positions, bounded by getCount(). getChildAt returns
            // null past the pager's child count, and those indices are skipped. Example: five
            // cards with three attached children gives null at indices 3 and 4, and every other
            // child but currentView gets alpha 0.38.
            for (int i = 0; i < getCount(); i++) {
                View view = viewPager.getChildAt(i);
                if (view != null) {
                    if (currentView == view) {
                        view.setAlpha(1.0F);
                        continue;
                    }
                    view.setAlpha(0.38F);
                }
            }
        } else {
            // Any other screen status restores alpha 1.0 on every attached child, undoing an
            // earlier dimming pass.
            for (int i = 0; i < getCount(); i++) {
                View view = viewPager.getChildAt(i);
                if (view != null) {
                    view.setAlpha(1.0F);
                }
            }
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the View returned by instantiateItem, so the cast holds.
        currentView = (View) object;
    }

    /**
     * Both branches add the page to the container and cache it before returning it. The pager
     * later matches the returned object through isViewFromObject and removes it in destroyItem.
     */
    private View createPageView(ViewGroup container, int position) {
        CardViewBean cardViewBean = cardList.get(position);
        if (cardViewBean.getCardType() == 1003) {
            // This page binds its own data through setData, so the adapter's shared view fields
            // are left pointing at the last generic page.
            OverseaGiftCardView view = new OverseaGiftCardView(context);
            view.setData(cardViewBean, context.getResources().getDrawable(R.drawable.oversea_gift_card_img_shape));
            adjustViewLayout(view.findViewById(R.id.rl_oversea_gift_card));
            container.addView(view);
            viewCache.put(position, view);
            return view;
        } else {
            // The layout is inflated without a parent. bindViews must run before bindCardData,
            // because the bind helpers write into the fields that bindViews sets.
            View view = LayoutInflater.from(this.context).inflate(R.layout.membership_detail_pager_item, null);
            bindViews(view);
            bindCardData(cardViewBean);
            container.addView(view);
            viewCache.put(position, view);
            return view;
        }
    }

    private void bindViews(View view) {
        this.cardImage = (ImageView) view.findViewById(R.id.card_image);
        this.defaultAngleImage = (ImageView) view.findViewById(R.id.upper_left_angle_default_image);
        this.cardLogoImage = (ImageView) view.findViewById(R.id.card_logo_image);
        this.cardName = (TextView) view.findViewById(R.id.item_card_name);
        this.cardSubName = (TextView) view.findViewById(R.id.item_card_subname);
        this.cardLabel = (TextView) view.findViewById(R.id.item_card_lable);
        this.cardStatus = (TextView) view.findViewById(R.id.item_card_status);
        this.airNewCardName = (TextView) view.findViewById(R.id.tv_air_new_card_name);
        this.airNewCardNameEnglish = (TextView) view.findViewById(R.id.tv_air_new_card_name_english);
        this.airNewCardClass = (TextView) view.findViewById(R.id.tv_air_new_card_class);
        this.airNewCardClassEnglish = (TextView) view.findViewById(R.id.tv_air_new_card_class_english);
        this.airNewUserName = (TextView) view.findViewById(R.id.tv_air_new_card_user_name);
        this.airNewUserNameValue = (TextView) view.findViewById(R.id.tv_air_new_card_user_name_value);
        this.cardNoLabel = (TextView) view.findViewById(R.id.tv_air_new_card_no);
        this.cardNoValue = (TextView) view.findViewById(R.id.tv_air_new_card_no_value);
        this.userLevel = (TextView) view.findViewById(R.id.tv_air_new_card_user_level);
        this.userLevelEnglish = (TextView) view.findViewById(R.id.tv_air_new_card_user_level_english);
    }

    public final void bindCardData(CardViewBean cardViewBean) {
        // A null bean leaves the inflated layout with its default content.
        if (cardViewBean != null) {
            loadCardImage(cardViewBean);
            updateDefaultAngle(cardViewBean);
            bindLogo(cardViewBean);
            bindCardText(cardViewBean);
        }
    }

    private void loadCardImage(CardViewBean cardViewBean) {
        int localImageId = cardViewBean.getLocalImageId();
        // The context is cast to GiftCardMainDetailActivity, so the adapter requires that activity
        // as its context. Once the activity is destroyed, no image request is made.
        if (this.context != null && !((GiftCardMainDetailActivity) this.context).isDestroyed()) {
            // A local resource id wins over the URL. With an id of 0 the URL is loaded, and the
            // default card drawable covers loading, a null URL and a failed load.
            if (localImageId != 0) {
                WalletImageLoader.loadImage(new WalletImageRequest("GiftCardDetailPagerAdapter_setCardImage_card_image", this.context, this.cardImage)
                        .setResId(localImageId));
            } else {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.membership_card_default_new).fallback(R.drawable.membership_card_default_new).error(R.drawable.membership_card_default_new);
                WalletImageLoader.loadImage(new WalletImageRequest("GiftCardDetailPagerAdapter_setCardImage_card_image", this.context, this.cardImage)
                        .setUrl(cardViewBean.getCardImageUrl())
                        .setRequestOptions(requestOptions));
            }
        }
    }

    public final void updateDefaultAngle(CardViewBean cardViewBean) {
        // Requires bindViews to have run, since defaultAngleImage is null until the first generic
        // page is inflated.
        if (cardViewBean.isDefault()) {
            this.defaultAngleImage.setVisibility(View.VISIBLE);
        } else {
            this.defaultAngleImage.setVisibility(View.GONE);
        }
    }

    public final void bindLogo(CardViewBean cardViewBean) {
        String logoImgUrl = cardViewBean.getLogoImageUrl();
        int logoImgId = cardViewBean.getLogoImageId();
        // A resource id takes precedence over the URL. The visibility set below depends only on
        // whether an id or a URL is present, not on whether a load actually ran.
        if (logoImgId != 0) {
            this.cardLogoImage.setImageDrawable(this.context.getResources().getDrawable(logoImgId));
        } else if (!TextUtils.isEmpty(logoImgUrl) && this.context != null && !((GiftCardMainDetailActivity) this.context).isDestroyed()) {
            WalletImageLoader.loadImage(new WalletImageRequest("GiftCardDetailPagerAdapter_setLogo_card_logo_image", this.context, this.cardLogoImage)
                    .setUrl(logoImgUrl));
        }
        if (logoImgId != 0 || !TextUtils.isEmpty(logoImgUrl)) {
            this.cardLogoImage.setVisibility(View.VISIBLE);
        } else {
            this.cardLogoImage.setVisibility(View.GONE);
        }
    }

    public final void bindCardText(CardViewBean cardViewBean) {
        // Null values become empty strings, replacing any text the layout declared.
        String text = cardViewBean.getCardName();
        if (text == null) {
            text = "";
        }
        this.cardName.setText(text);
        String subtitle = cardViewBean.getCardSubName();
        if (subtitle == null) {
            subtitle = "";
        }
        this.cardSubName.setText(subtitle);
        String lable = cardViewBean.getCardLable();
        if (lable == null) {
            lable = "";
        }
        this.cardLabel.setText(lable);
        String status = cardViewBean.getCardStatus();
        if (status == null) {
            status = "";
        }
        this.cardStatus.setText(status);
        bindAirNewCard(cardViewBean);
    }

    public final void bindAirNewCard(CardViewBean cardViewBean) {
        String cardName = cardViewBean.getCardAirNewName();
        String cardNameEnglish = cardViewBean.getCardAirNewNameEnglish();
        this.airNewCardName.setText(TextUtils.isEmpty(cardName) ? "" : cardName);
        this.airNewCardNameEnglish.setText(TextUtils.isEmpty(cardNameEnglish) ? "" : cardNameEnglish);
        String cardClass = cardViewBean.getCardAirNewClass();
        String cardClassEnglish = cardViewBean.getCardAirNewClassEnglish();
        this.airNewCardClass.setText(TextUtils.isEmpty(cardClass) ? "" : cardClass);
        this.airNewCardClassEnglish.setText(TextUtils.isEmpty(cardClassEnglish) ? "" : cardClassEnglish);
        // Example: a class of "Gold" with an English class of "Gold" hides the English line so the
        // value appears once. An empty class leaves that line's visibility as it was.
        if (!TextUtils.isEmpty(cardClass) && cardClass.equals(cardClassEnglish)) {
            this.airNewCardClassEnglish.setVisibility(View.GONE);
        }
        String userName = cardViewBean.getCardAirNewUserNameValue();
        // The user name and card number labels are shown only when the matching value is
        // non-empty, so a missing value hides its label as well as blanking the value.
        this.airNewUserName.setVisibility(TextUtils.isEmpty(userName) ? View.GONE : View.VISIBLE);
        this.airNewUserNameValue.setText(TextUtils.isEmpty(userName) ? "" : userName);
        String cardNo = cardViewBean.getCardAirNewNoValue();
        this.cardNoLabel.setVisibility(TextUtils.isEmpty(cardNo) ? View.GONE : View.VISIBLE);
        this.cardNoValue.setText(TextUtils.isEmpty(cardNo) ? "" : cardNo);
        String level = cardViewBean.getCardAirNewUserLevel();
        String levelEn = cardViewBean.getCardAirNewUserLevelEnglish();
        this.userLevel.setText(TextUtils.isEmpty(level) ? "" : level);
        this.userLevelEnglish.setText(TextUtils.isEmpty(levelEn) ? "" : levelEn);
    }

    @Override
    public int getCount() {
        // Page count equals the number of cards, and zero cards gives an empty pager.
        if (this.cardList == null) {
            return 0;
        }
        return this.cardList.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return createPageView(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view from the container. The viewCache entry for this position stays
        // until that position is created again.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough to match them.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A constant -2 is returned for every page object; under the PagerAdapter convention this
        // marks the page as no longer present, so each data change recreates pages.
        return -2;
    }

    public void setCardList(List<CardViewBean> cardList) {
        this.cardList.clear();
        // Unlike the constructor, this method needs a non-null list, because addAll throws on
        // null.
        this.cardList.addAll(cardList);
        notifyDataSetChanged();
    }

    /**
     * 调整view的布局属性
     *
     * @param view target view, may be null
     */
    public final void adjustViewLayout(View view) {
        // Null arrives when findViewById in createPageView finds no view with that id. The page
        // then keeps its layout's own sizing.
        if (view == null) {
            LogC.e(TAG, "setViewHeightInfo, view == null");
            return;
        }
        // The cast requires the view to sit in a RelativeLayout; params of another type would
        // throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            // -1 is MATCH_PARENT for both width and height, with a 16dp bottom margin converted to
            // pixels for the current display.
            layoutParams.width = -1;
            layoutParams.height = -1;
            layoutParams.bottomMargin = UiUtil.dpToPx(this.context, (float) 16);
            view.setLayoutParams(layoutParams);
        }
    }
}
