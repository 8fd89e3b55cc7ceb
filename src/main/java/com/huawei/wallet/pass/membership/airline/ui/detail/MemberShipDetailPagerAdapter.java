/*
 * Builds one pager page per membership card, choosing the page view from the card's pass type
 * identifier and card type, then filling it with the card image, logo, texts and number.
 * instantiateItem goes through createItemView, which either builds a dedicated card view or
 * inflates the common layout. For the common layout, bindViews points the adapter's view fields at
 * that page and later bind methods fill them, so those fields describe the inflated page bound
 * most recently. A stop-service configuration read from a dictionary entry decides whether one
 * pass type gets a blurred image, a detail button target and a hidden number. notifyDataSetChanged
 * also resets page alpha after the data refresh.
 */
package com.huawei.wallet.pass.membership.airline.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.OneByOneViewPager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.oversea.cardview.OverseaLoyaltyCardView;
import com.huawei.wallet.customview.util.BlurBitmapUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.MembershipCardViewUtils;
import com.huawei.wallet.pass.membership.common.scan.ScanMembershipCardView;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.membership.common.util.NFCMemberUtil;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.membership.hotel.view.MembershipHotelImage;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each page view is also the key object returned from instantiateItem, which is why
 * isViewFromObject compares by identity.
 */
public class MemberShipDetailPagerAdapter extends HwPagerAdapter {
    public static final String TAG = "MemberShipDetailPagerAdapter";

    public Context mContext;

    public List<CardViewBean> mCardList = new ArrayList<>();

    public HashMap<Integer, View> mViewCache = new HashMap<>();

    /**
     * Set by setPrimaryItem and read by notifyDataSetChanged to decide which child stays fully
     * opaque.
     */
    public View mCurrentPageView;

    public View mCardBackgroundView;

    // add shadow
    public ShadowImgView mShadowEngineView;

    public ImageView mCardImage;

    // default corner image on the left of card.
    public ImageView mDefaultAngleImageView;

    public ImageView mCardLogoImage;

    public TextView mCardName;

    public TextView mCardSubName;

    public TextView mCardLable;

    public TextView mCardNumber;

    public TextView mCardStatus;

    public LinearLayout mNewCardUserName;

    public TextView mAirNewCardName;

    public TextView mAirNewCardNameEnglish;

    public TextView mAirNewCardClass;

    public TextView mAirNewCardClassEnglish;

    public TextView mAirNewUserName;

    public TextView mAirNewUserNameValue;

    public TextView mAirNewCardNo;

    public TextView mAirNewCardNoValue;

    public TextView mAirNewCardUserLevel;

    public TextView mAirNewCardUserLevelEnglish;

    public LinearLayout mAirNewCardNoLayout;

    /**
     * Kept only so notifyDataSetChanged can reach the pager's child views and change their alpha.
     */
    public OneByOneViewPager mViewPager;

    public ImageView mIntercontinentalHotelImage;

    public LinearLayout mIntercontinentalHotelLayout;

    public boolean mInactiveFlag = false;

    /**
     * Glide listener that blurs the hotel-tip image once it has loaded, for the single pass type
     * checked in onResourceReady.
     */
    public static class BlurRequestListener implements RequestListener<Drawable> {
        public final Context context;

        public final CardViewBean cardBean;

        public final View blurView;

        public final View parentView;

        /**
         * Private, so instances are only made by initIntercontinentalHotelTip, which passes the
         * hotel image as blurView and its layout as parentView.
         */
        private BlurRequestListener(Context context, CardViewBean cardBean,
                                    View imageView, View parentView) {
            this.context = context;
            this.cardBean = cardBean;
            this.blurView = imageView;
            this.parentView = parentView;
        }

        /**
         * Returning false lets Glide run its own error handling for the target, so the request's
         * default error behaviour still applies.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object o,
                                    Target<Drawable> target, boolean b) {
            LogC.infoWithFlag(TAG, "onLoadFailed", false);
            return false;
        }

        /**
         * Activity.isDestroyed needs API 17, hence the annotation.
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public boolean onResourceReady(Drawable drawable, Object model,
                                       Target<Drawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            LogC.infoWithFlag(TAG, "onResourceReady", false);
            // The blur needs a live Activity. With a plain Context or a finishing or destroyed
            // Activity, the drawable is shown without blur.
            if (!(context instanceof Activity)) {
                return false;
            }
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return false;
            }
            String passTypeIdentifier = cardBean.getCardPassType();
            if (TextUtils.equals(passTypeIdentifier, "hwpass.ihg.wallet.pass.membercard")) {
                LogC.infoWithFlag(TAG, "onResourceReady zhouji blur view", false);
                BlurBitmapUtil blurBitmapUtil = new BlurBitmapUtil(context, 3);
                blurBitmapUtil.setViewBlur(blurView, parentView);
            }
            // Returning false in every case keeps Glide's default of placing the drawable into the
            // target.
            return false;
        }
    }

    /**
     * Copies the given cards into the adapter's own list, so later changes to the caller's list
     * don't change the pages. A null list gives an empty pager with count 0.
     */
    public MemberShipDetailPagerAdapter(Context context, List<CardViewBean> cards,
                                        OneByOneViewPager vp) {
        this.mContext = context;
        mCardList.clear();
        if (cards != null) {
            mCardList.addAll(cards);
        }
        mViewPager = vp;
    }

    /**
     * newCardList must not be null, since ArrayList.addAll throws on null. Because getItemPosition
     * reports every page as gone, the notify call makes the pager rebuild all pages.
     */
    public void replaceCards(List<CardViewBean> newCardList) {
        mCardList.clear();
        mCardList.addAll(newCardList);
        notifyDataSetChanged();
    }

    public void setInactiveFlag(boolean inactiveFlag) {
        this.mInactiveFlag = inactiveFlag;
    }

    @Override
    public int getCount() {
        if (mCardList == null) {
            return 0;
        }
        return mCardList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @Override
    public int getItemPosition(@NonNull final Object object) {
        // POSITION_NONE: pages are always recreated on data change
        return -2;
    }

    /**
     * Records whichever page the pager reports as primary, so the dimming in notifyDataSetChanged
     * can keep it opaque.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mCurrentPageView = (View) object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Builds the page, adds it to the container and records it in mViewCache under its position,
     * replacing any earlier view at that position.
     */
    private View createItemView(ViewGroup container, int position) {
        CardViewBean bean = mCardList.get(position);
        // The pass type identifier is checked before the card type, so a card with this identifier
        // gets the hotel image view whatever its card type is.
        if ("hwpass.kaiyuan.centuryclub.pass.card".equals(getPassTypeIdentifier(bean))) {
            MembershipHotelImage mImageView = new MembershipHotelImage(mContext, bean);
            container.addView(mImageView);
            mViewCache.put(position, mImageView);
            return mImageView;
        } else if (bean.getCardType() == 1002) {
            // The NFC status click is wired before setData fills the view.
            OverseaLoyaltyCardView loyaltyCardView = new OverseaLoyaltyCardView(mContext);
            setupNfcCardStatus(bean, loyaltyCardView);
            loyaltyCardView.setData(bean,
                    mContext.getResources().getDrawable(R.drawable.oversea_loyalty_card_img_shape));
            container.addView(loyaltyCardView);
            mViewCache.put(position, loyaltyCardView);
            return loyaltyCardView;
        } else if (bean.getCardType() == 506) {
            View airNewItemView = LayoutInflater.from(mContext).inflate(
                    R.layout.membership_detail_pager_item, null);
            bindViews(airNewItemView);
            bindCardViews(bean);
            container.addView(airNewItemView);
            mViewCache.put(position, airNewItemView);
            return airNewItemView;
        } else if ("hwpass.com.huawei.pass.scan.membership".equals(
            getPassTypeIdentifier(bean))) {
            ScanMembershipCardView scanCardView = new ScanMembershipCardView(mContext, bean);
            container.addView(scanCardView);
            mViewCache.put(position, scanCardView);
            return scanCardView;
        } else {
            View stateView = LayoutInflater.from(mContext).inflate(
                    R.layout.membership_detail_pager_item, null);
            bindViews(stateView);
            initIntercontinentalHotelTip(stateView, bean);
            bindCardViews(bean);
            container.addView(stateView);
            mViewCache.put(position, stateView);
            return stateView;
        }
    }

    /**
     * Re-points every shared view field at this page's views, overwriting the previous page's
     * references. Every bind method below relies on this having run for the same page.
     */
    private void bindViews(View itemView) {
        mCardBackgroundView = itemView.findViewById(R.id.rl_loyalty_card_bg);
        mShadowEngineView = itemView.findViewById(R.id.shadow_engine_view);
        mCardImage = itemView.findViewById(R.id.card_image);
        mDefaultAngleImageView = itemView.findViewById(R.id.upper_left_angle_default_image);
        mCardLogoImage = itemView.findViewById(R.id.card_logo_image);
        mCardName = itemView.findViewById(R.id.item_card_name);
        mCardSubName = itemView.findViewById(R.id.item_card_subname);
        mCardLable = itemView.findViewById(R.id.item_card_lable);
        mCardNumber = itemView.findViewById(R.id.item_card_number);
        mCardStatus = itemView.findViewById(R.id.item_card_status);
        mAirNewCardName = itemView.findViewById(R.id.tv_air_new_card_name);
        mAirNewCardNameEnglish = itemView.findViewById(R.id.tv_air_new_card_name_english);
        mAirNewCardClass = itemView.findViewById(R.id.tv_air_new_card_class);
        mAirNewCardClassEnglish = itemView.findViewById(R.id.tv_air_new_card_class_english);
        mNewCardUserName = itemView.findViewById(R.id.ll_air_new_card_user_name);
        mAirNewUserName = itemView.findViewById(R.id.tv_air_new_card_user_name);
        mAirNewUserNameValue = itemView.findViewById(R.id.tv_air_new_card_user_name_value);
        mAirNewCardNoLayout = itemView.findViewById(R.id.ll_air_new_card_no);
        mAirNewCardNo = itemView.findViewById(R.id.tv_air_new_card_no);
        mAirNewCardNoValue = itemView.findViewById(R.id.tv_air_new_card_no_value);
        mAirNewCardUserLevel = itemView.findViewById(R.id.tv_air_new_card_user_level);
        mAirNewCardUserLevelEnglish = itemView.findViewById(R.id.tv_air_new_card_user_level_english);
    }

    // 绑卡信息
    private void bindCardViews(CardViewBean cardViewBean) {
        if (cardViewBean == null) {
            return;
        }

        // 卡类型为506时，取组织PassID字段为CardNum
        if (506 == cardViewBean.getCardType() && cardViewBean.getOrgData() instanceof PassInfo) {
            // Parses the pass data JSON and, if it has a non-empty organization pass ID,
            // overwrites the bean's card number with it. This happens before bindCardText, so the
            // number shown is the organization ID. For example, an ID of "A1" replaces the stored
            // number with "A1".
            PassDataInfo passDataInfo = StringUtil.fromJson(((PassInfo) cardViewBean.getOrgData()).getPassDataInfo(), PassDataInfo.class);
            if (passDataInfo != null && !TextUtils.isEmpty(passDataInfo.getOrganizationPassId())) {
                cardViewBean.setCardNumber(passDataInfo.getOrganizationPassId());
            }
        }

        // bind card image
        loadCardImage(cardViewBean);
        // bind default identify
        updateDefaultBadge(cardViewBean);
        // bind card logo
        bindLogo(cardViewBean);
        // bind text bean
        bindCardText(cardViewBean);
        // For this pass type the visible image is mIntercontinentalHotelImage, so it receives the
        // card sizing and the shadow; every other pass type uses mCardImage.
        if (TextUtils.equals(cardViewBean.getCardPassType(), "hwpass.ihg.wallet.pass.membercard")) {
            MembershipCardViewUtils.applyCardSize(mIntercontinentalHotelImage);
        } else {
            MembershipCardViewUtils.applyCardSize(mCardImage);
        }
        MembershipCardViewUtils.applyCardSizeCentered(mCardBackgroundView);
        if (TextUtils.equals(cardViewBean.getCardPassType(), "hwpass.ihg.wallet.pass.membercard")) {
            MembershipCardViewUtils.bindCardImage(mShadowEngineView, mIntercontinentalHotelImage);
        } else {
            MembershipCardViewUtils.bindCardImage(mShadowEngineView, mCardImage);
        }
    }

    /**
     * mContext must be a MembershipCardDetailActivity because of the cast. Nothing loads once that
     * activity is destroyed.
     */
    private void loadCardImage(final CardViewBean cardViewBean) {
        int cardImageRes = cardViewBean.getLocalImageId();
        if (mContext != null && !((MembershipCardDetailActivity) mContext).isDestroyed()) {
            // A non-zero local resource ID takes priority over the image URL.
            if (cardImageRes != 0) {
                WalletImageLoader.loadImage(
                        new WalletImageRequest("MemberShipDetailPagerAdapter_setCardImage_card_image", mContext, mCardImage).
                        setResId(cardImageRes));
            } else {
                // One default drawable serves as placeholder while loading, fallback for a null
                // URL and error image for a failed load.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions = requestOptions.placeholder(R.drawable.membership_card_default_new)
                        .fallback(R.drawable.membership_card_default_new).error(R.drawable.membership_card_default_new);
                WalletImageLoader.loadImage(
                        new WalletImageRequest("MemberShipDetailPagerAdapter_setCardImage_card_image", mContext, mCardImage).
                                setUrl(cardViewBean.getCardImageUrl()).setRequestOptions(requestOptions));
            }
        }
    }

    /**
     * A non-zero local logo ID wins over the URL. The URL is only loaded while the detail activity
     * is alive.
     */
    private void bindLogo(final CardViewBean cardViewBean) {
        String logoUrl = cardViewBean.getLogoImageUrl();
        int logoId = cardViewBean.getLogoImageId();
        // 传入本地资源logoId时，只用logoId来做显示
        if (logoId != 0) {
            Drawable logoDrawable = mContext.getResources().getDrawable(logoId);
            mCardLogoImage.setImageDrawable(logoDrawable);
        } else if (!TextUtils.isEmpty(logoUrl)) {
            if (mContext != null && !((MembershipCardDetailActivity) mContext).isDestroyed()) {
                WalletImageLoader.loadImage(new WalletImageRequest("MemberShipDetailPagerAdapter_setLogo_card_logo_image",
                        mContext, mCardLogoImage).setUrl(logoUrl));
            }
        }
        // Visibility depends only on whether either logo source exists: the logo is hidden only
        // when the ID is 0 and the URL is empty.
        if (logoId == 0 && TextUtils.isEmpty(logoUrl)) {
            mCardLogoImage.setVisibility(View.GONE);
        } else {
            mCardLogoImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Null texts become "" so no earlier text stays visible. Number and row visibility depend on
     * the card type, then bindAirNewCard fills the remaining fields for every type.
     */
    private void bindCardText(CardViewBean cardViewBean) {
        mCardName.setText(cardViewBean.getCardName() == null ? "" : cardViewBean.getCardName());
        mCardSubName.setText(
                cardViewBean.getCardSubName() == null ? "" : cardViewBean.getCardSubName());
        mCardLable.setText(
                cardViewBean.getCardLable() == null ? "" : cardViewBean.getCardLable());
        mCardStatus.setText(
                cardViewBean.getCardStatus() == null ? "" : cardViewBean.getCardStatus());
        // Card type 502 shows no number and no user-name or number rows, and its content
        // description is cleared.
        if (cardViewBean.getCardType() == 502) {
            mCardNumber.setText("");
            mNewCardUserName.setVisibility(View.GONE);
            mAirNewCardNoLayout.setVisibility(View.GONE);
            mCardImage.setContentDescription("");
        } else if (cardViewBean.getCardType() != 505 && cardViewBean.getCardType() != 504) {
            mNewCardUserName.setVisibility(View.VISIBLE);
            if (cardViewBean.getIsHideCardNumber()) {
                mCardNumber.setVisibility(View.GONE);
                mAirNewCardNoLayout.setVisibility(View.GONE);
            } else {
                mAirNewCardNoLayout.setVisibility(View.VISIBLE);
                mCardNumber.setVisibility(View.VISIBLE);
                mCardNumber.setText(
                        cardViewBean.getCardNumber() == null ? "" : cardViewBean.getCardNumber());
                if (cardViewBean.getCardType() == 506) {
                    // For 506 the image's content description becomes the Chinese business type.
                    // bindAirNewCard can override it later if an air card name is present.
                    mCardImage.setContentDescription(cardViewBean.getCardBusinessTypeChinese());
                }
            }
        } else {
            // For 504 and 505 the card number is copied into the air-new number value, which
            // bindAirNewCard reads next. For example, number "123" is shown as the air-new number
            // unless bindCardNumber hides it.
            mNewCardUserName.setVisibility(View.VISIBLE);
            mAirNewCardNoLayout.setVisibility(View.VISIBLE);
            cardViewBean.setCardAirNewNoValue(cardViewBean.getCardNumber());
        }
        bindAirNewCard(cardViewBean);
    }

    /**
     * Empty texts become "". Unless the air card name is empty, the method rebuilds the card
     * image's content description from these fields.
     */
    private void bindAirNewCard(CardViewBean cardViewBean) {
        //bind Air New Card Name and English
        String airCardName = cardViewBean.getCardAirNewName();
        String airCardNameEnglish = cardViewBean.getCardAirNewNameEnglish();
        mAirNewCardName.setText(TextUtils.isEmpty(airCardName) ? "" : airCardName);
        mAirNewCardNameEnglish.setText(
                TextUtils.isEmpty(airCardNameEnglish) ? "" : airCardNameEnglish);

        //bind Air New Card Class and English
        String airCardLevel = cardViewBean.getCardAirNewClass();
        String airCardLevelEnglish = cardViewBean.getCardAirNewClassEnglish();
        mAirNewCardClass.setText(TextUtils.isEmpty(airCardLevel) ? "" : airCardLevel);
        mAirNewCardClassEnglish.setText(
                TextUtils.isEmpty(airCardLevelEnglish) ? "" : airCardLevelEnglish);
        // The English class line is hidden when it repeats a non-empty class. It is never set back
        // to visible here, which is fine because each inflated page starts fresh.
        if (!TextUtils.isEmpty(airCardLevel) && airCardLevel.equals(airCardLevelEnglish)) {
            mAirNewCardClassEnglish.setVisibility(View.GONE);
        }

        //bind Air New Card User Name
        String userNameValue = cardViewBean.getCardAirNewUserNameValue();
        // The user-name label shows only when there is a value. Its visibility is read again below
        // when the content description is built.
        mAirNewUserName.setVisibility(!TextUtils.isEmpty(userNameValue) ? View.VISIBLE : View.GONE);
        mAirNewUserNameValue.setText(TextUtils.isEmpty(userNameValue) ? "" : userNameValue);

        //bind Air New Card No
        String cardNoValue = cardViewBean.getCardAirNewNoValue();
        bindCardNumber(cardViewBean, cardNoValue);

        //bind Air New Card User Level
        String userLevel = cardViewBean.getCardAirNewUserLevel();
        String userLevelEnglish = cardViewBean.getCardAirNewUserLevelEnglish();
        mAirNewCardUserLevel.setText(TextUtils.isEmpty(userLevel) ? "" : userLevel);
        mAirNewCardUserLevelEnglish.setText(
                TextUtils.isEmpty(userLevelEnglish) ? "" : userLevelEnglish);

        // Without an air card name, the content description set earlier by bindCardText is kept.
        if (TextUtils.isEmpty(airCardName)) {
            return;
        }
        // Order: name, English name, user level, English user level, user-name label if shown,
        // user name, number label if shown, number, class, then English class if shown. For
        // example, with the English class hidden because it equals the class, the class is read
        // once.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(airCardName);
        stringBuilder.append(" ").append(airCardNameEnglish);
        stringBuilder.append(" ").append(userLevel);
        stringBuilder.append(" ").append(userLevelEnglish);
        if (mAirNewUserName.getVisibility() == View.VISIBLE) {
            stringBuilder.append(" ").append(mAirNewUserName.getText().toString());
        }
        stringBuilder.append(" ").append(userNameValue);
        if (mAirNewCardNo.getVisibility() == View.VISIBLE) {
            stringBuilder.append(" ").append(mAirNewCardNo.getText().toString());
        }
        stringBuilder.append(" ").append(cardNoValue);
        stringBuilder.append(" ").append(airCardLevel);
        if (mAirNewCardClassEnglish.getVisibility() == View.VISIBLE) {
            stringBuilder.append(" ").append(airCardLevelEnglish);
        }
        mCardImage.setContentDescription(stringBuilder);
    }

    /**
     * The number label's visibility, set here, is read later when the content description is
     * built. The stop-service config is fetched again on each call.
     */
    public final void bindCardNumber(CardViewBean cardViewBean, String cardNoValue) {
        if (cardViewBean.getIsHideCardNumber()
            || (isCardNotAvailable(getStopServiceConfig()) && cardViewBean.getCardType() == 505)) {
            // INVISIBLE rather than GONE keeps the row's space in the layout while hiding the
            // number. This applies when the bean hides numbers, or when the card type is 505 and
            // the stop-service flag is on.
            mAirNewCardNoLayout.setVisibility(View.INVISIBLE);
        } else {
            mAirNewCardNoLayout.setVisibility(View.VISIBLE);
            // The label shows only when there is a number to go with it.
            mAirNewCardNo.setVisibility(TextUtils.isEmpty(cardNoValue) ? View.GONE : View.VISIBLE);
            mAirNewCardNoValue.setText(TextUtils.isEmpty(cardNoValue) ? "" : cardNoValue);
        }
    }

    private void updateDefaultBadge(final CardViewBean cardViewBean) {
        if (cardViewBean.isDefault()) {
            mDefaultAngleImageView.setVisibility(View.VISIBLE);
        } else {
            mDefaultAngleImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the page between the normal card image and the hotel-tip image and layout. Then, in
     * every case, it wires the detail button to the URL from the same config read.
     */
    public final void initIntercontinentalHotelTip(View stateView, CardViewBean cardView) {
        if (cardView == null) {
            LogC.infoWithFlag(TAG, "initIntercontinentalHotelTip cardViewBean is null", false);
            return;
        }
        // Read once and captured by the click lambda, so the detail URL is the one present when
        // the page was built.
        JSONObject configJsonObject = getStopServiceConfig();
        ImageView cardImageShape = stateView.findViewById(R.id.card_image_shape);
        ImageView cardImageLlIntercontinentalHotelShape = stateView.findViewById(R.id.card_image_llIntercontinental_hotel_shape);
        // mCardImage points at the same view bindViews found, so reassigning it here keeps the
        // shared fields consistent.
        mCardImage = stateView.findViewById(R.id.card_image);
        mIntercontinentalHotelLayout = stateView.findViewById(R.id.ll_intercontinental_hotel);
        mIntercontinentalHotelImage = stateView.findViewById(R.id.card_image_llIntercontinental_hotel);

        // 暂停服务特殊处理,替换固定图片，并提供跳转详情入口
        if (TextUtils.equals(cardView.getCardPassType(), "hwpass.ihg.wallet.pass.membercard")
            && isCardNotAvailable(configJsonObject)) {
            LogC.infoWithFlag(TAG, "initIntercontinentalHotelTip", false);
            // The card image URL loads into the hotel image, and the listener blurs it on success.
            BlurRequestListener requestListener = new BlurRequestListener(mContext, cardView,
                    mIntercontinentalHotelImage, mIntercontinentalHotelLayout);
            WalletImageLoader.loadImage(new WalletImageRequest
                    ("MemberShipDetailPagerAdapter_initIntercontinentalHotelTip_card_image_llIntercontinental_hotel",
                            mContext, mIntercontinentalHotelImage)
                    .setUrl(cardView.getCardImageUrl()).setListener(requestListener));
            // bindCardText and bindCardNumber run afterwards and set mAirNewCardNoLayout's
            // visibility again, so the number row's final state is decided there.
            mAirNewCardNoLayout.setVisibility(View.GONE);
            mCardImage.setVisibility(View.GONE);
            mIntercontinentalHotelImage.setVisibility(View.VISIBLE);
            mIntercontinentalHotelLayout.setVisibility(View.VISIBLE);
            cardImageShape.setVisibility(View.GONE);
            cardImageLlIntercontinentalHotelShape.setVisibility(View.VISIBLE);
        } else {
            mAirNewCardNoLayout.setVisibility(View.VISIBLE);
            mCardImage.setVisibility(View.VISIBLE);
            mIntercontinentalHotelImage.setVisibility(View.GONE);
            mIntercontinentalHotelLayout.setVisibility(View.GONE);
            cardImageShape.setVisibility(View.VISIBLE);
            cardImageLlIntercontinentalHotelShape.setVisibility(View.GONE);
        }
        Button btnIntercontinentalHotelDetail = stateView.findViewById(R.id.btn_intercontinental_hotel_detail);
        // The button is wired in both branches, so it works whenever the layout shows it.
        btnIntercontinentalHotelDetail.setOnClickListener(view -> onIntercontinentalDetailClick(configJsonObject, view));
    }

    /**
     * Annotated for analytics instrumentation. Both exit paths report the click through
     * ViewClickInstrumentation.
     */
    @HAInstrumented
    public final void onIntercontinentalDetailClick(JSONObject configJsonObject, View view) {
        // A repeated click on the same view ID is dropped before the web view opens.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.infoWithFlag(TAG, "double click return", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        // An empty URL is passed through when the config has no "url" key, since optString returns
        // "" for a missing key.
        String url = getDetailUrl(configJsonObject);
        intentData.setUrl(url);
        WalletWebViewActivity.launchWalletWebView(mContext, intentData);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A missing key gives "" from optString, so an empty or unreadable config counts as available.
     */
    public final boolean isCardNotAvailable(JSONObject config) {
        String isStopService = config.optString("isStopService");
        LogC.infoWithFlag(TAG, "isCardNotAvailable isStopService = " + isStopService, false);

        //isStopService为0表示洲际酒店卡不可用
        return TextUtils.equals(isStopService, "0");
    }

    public final String getDetailUrl(JSONObject config) {
        return config.optString("url");
    }

    /**
     * Never returns null. An empty or malformed dictionary value becomes an empty JSONObject,
     * which makes isCardNotAvailable false and getDetailUrl "".
     */
    public final JSONObject getStopServiceConfig() {
        String stopServiceConfig = GetDicUtil.getDicData("stopService", "hwpass.ihg.wallet.pass.membercard");
        if (TextUtils.isEmpty(stopServiceConfig)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(stopServiceConfig);
        } catch (JSONException e) {
            LogC.errorWithFlag(TAG, "isCardNotAvailable JSONException", false);
        }
        return new JSONObject();
    }

    /**
     * Runs the base refresh first, then sets child alpha.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int status = UiUtil.getScreenStatus(mContext);
        // In screen status 1 only the current page stays opaque and the rest drop to 0.38.
        // Otherwise every child returns to alpha 1.
        if (status == 1) {
            for (int i = 0; i < getCount(); i++) {
                // Children are taken by index within the pager for the first getCount() indexes,
                // and indexes beyond the pager's children come back null and are skipped.
                View cachedView = mViewPager.getChildAt(i);
                if (cachedView != null) {
                    if (mCurrentPageView == cachedView) {
                        cachedView.setAlpha(1);
                    } else {
                        cachedView.setAlpha(0.38f);
                    }
                }
            }
        } else {
            for (int i = 0; i < getCount(); i++) {
                View child = mViewPager.getChildAt(i);
                if (child != null) {
                    child.setAlpha(1);
                }
            }
        }
    }

    /**
     * Returns "" when the bean or its org data is null. A null identifier from the parsed data
     * fails the constant.equals checks in createItemView without throwing.
     */
    public final String getPassTypeIdentifier(CardViewBean bean) {
        String passTypeIdentifier = "";

        if (bean != null && bean.getOrgData() != null) {
            // Org data is cast without a type check, so a non-null value must be a PassInfo.
            PassInfo mPassInfo = (PassInfo) bean.getOrgData();
            if (mPassInfo == null) {
                LogC.infoWithFlag(TAG, "menbership set data mPassInfo is empty", false);
                return passTypeIdentifier;
            }
            PassDataInfo passDataInfo = StringUtil.fromJson(mPassInfo.getPassDataInfo(), PassDataInfo.class);
            if (passDataInfo != null) {
                passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
            }
        }
        return passTypeIdentifier;
    }

    /**
     * Does nothing unless MembershipPassUtils says the view needs a status click. mContext must be
     * an Activity because of the casts.
     */
    public final void setupNfcCardStatus(final CardViewBean item, OverseaLoyaltyCardView loyaltyCardView) {
        if (!MembershipPassUtils.needsCardStatusClick(mContext, item, loyaltyCardView)) {
            return;
        }
        ActiveCardManger activeCardManger = new ActiveCardManger(mContext);
        // The same ActiveCardManger is initialised here and then held by the click listener, so
        // initialisation happens before any click can use it.
        NFCMemberUtil.initActiveCardManager(activeCardManger, (Activity) mContext,
            item.getCardPassType(), item.getCardPassId());
        loyaltyCardView.setCardStatusClick(new NFCMemberUtil.CardStatusClickListen(activeCardManger,
            item.getCardPassType(), item.getCardPassId(), (Activity) mContext));
    }
}
