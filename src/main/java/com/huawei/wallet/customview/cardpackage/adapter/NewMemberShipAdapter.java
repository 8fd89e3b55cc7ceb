/*
 * Binds a list of membership-card beans to small card rows in an Android list adapter, one
 * inflated layout per row with its child views cached in a holder. getView inflates or reuses a
 * row and passes it to bindView. bindView runs a fixed chain of binders for click tags, width,
 * name and number, logo, background, add button, default-angle marker and disabled cover. Each
 * binder sets its views in every branch, so a recycled row does not keep the previous card's
 * state. setColumnCount should be called before rows are bound, because the width calculation
 * reads columnCount.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardCommonInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.OtherEntityView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewMemberShipAdapter extends CardBaseAdapter {
    public static final String PASS_PREFIX = "Pass.";
    public static final int DEFAULT_COLUMN_COUNT = 4;
    public static final String TAG = "NewMemberShipAdapter";
    public static final String DEFAULT_LOGO_FILE = "ic_membership_img.png";
    public static final String DISCOUNT_PASS_TYPE = "hwpass.cn.com.upcard.pass.discount";
    public static final String LOYALTY_PASS_TYPE = "hwpass.type.loyalty.hmspublic";
    public static final String AIRPLANE_PASS_TYPE = "pass.type.membership.airplane";
    public static final String SCAN_MEMBERSHIP_PASS_TYPE = "hwpass.com.huawei.pass.scan.membership";
    public static final String WALMART_PASS_TYPE = "hwpass.huawei.smkt.pass.walmart";
    public static final String CSAIR_PASS_TYPE = "hwpass.csair.member.card";
    public static final String PHOENIX_MILES_PASS_TYPE = "hwpass.airchina.app.pass.PhoenixMiles";
    // Pass types whose logo is never shown on the small card
    public static final Set<String> SPECIAL_PASS_TYPES = Collections.unmodifiableSet(new HashSet<String>() {
        {
            add(CSAIR_PASS_TYPE);
            add(PHOENIX_MILES_PASS_TYPE);
        }
    });
    /**
     * Static and mutable, so it is shared by every adapter instance. updateDisabledState only
     * shows the disabled cover for card types found in this list.
     */
    public static List<Integer> disabledCardList = new ArrayList();
    /**
     * The adapter's own list: the constructor and setData copy the caller's entries into it rather
     * than keeping the caller's list.
     */
    public List<CardViewBean> cardList = new ArrayList();
    public View.OnClickListener addCardClickListener;
    public View.OnClickListener imageListener;
    public Context context;
    /**
     * Stays 0 until setColumnCount is called, and updateItemWidth passes it unchanged to
     * CardPackageCommonUtils.getViewWidth.
     */
    public int columnCount = 0;

    static {
        disabledCardList.add(Integer.valueOf(1002));
        disabledCardList.add(Integer.valueOf(1003));
        disabledCardList.add(Integer.valueOf(507));
    }

    public NewMemberShipAdapter(Context context, List<CardViewBean> list) {
        LogC.info(TAG, "construct");
        this.context = context;
        this.cardList.clear();
        this.cardList.addAll(list);
    }

    @Override
    public int getCount() {
        return this.cardList == null ? 0 : this.cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cardList == null ? null : this.cardList.get(position);
    }

    /**
     * Returns 0 for every position, so item ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * On a fresh row, the views are looked up once and stored in a holder kept as the view's tag.
     * On a recycled row, the holder is taken back from that tag. If the tag is not a
     * NewMemberShipHolder, holder stays null and bindView returns without binding.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewMemberShipHolder holder = null;
        if (convertView == null) {
            holder = new NewMemberShipHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.card_package_membership_small_cards_view, null);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.backgroundImage = (HwImageView) convertView.findViewById(R.id.img_bg);
            holder.logoImage = (HwImageView) convertView.findViewById(R.id.img_logo);
            holder.cardNameText = (HwTextView) convertView.findViewById(R.id.tv_card_name);
            holder.cardNumberText = (HwTextView) convertView.findViewById(R.id.tv_card_number);
            holder.angleImage = (HwImageView) convertView.findViewById(R.id.angle_default_image);
            holder.disableCoverImage = (RoundCornersImageView) convertView.findViewById(R.id.iv_disable_cover);
            holder.disabledIconText = (TextView) convertView.findViewById(R.id.tv_disabled_icon);
            holder.cardStatusText = (HwTextView) convertView.findViewById(R.id.tv_card_status);
            holder.addButton = (HwButton) convertView.findViewById(R.id.btn_add);
            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            if (tag instanceof NewMemberShipHolder) {
                holder = (NewMemberShipHolder) tag;
            }
        }
        bindView(holder, this.cardList.get(position));
        return convertView;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged so the list view rebinds its visible
     * rows.
     */
    public void setData(List<CardViewBean> data) {
        LogC.info(TAG, "setData");
        this.cardList.clear();
        this.cardList.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.addCardClickListener = onClickListener;
    }

    @Override
    public void setImageListener(View.OnClickListener onClickListener) {
        this.imageListener = onClickListener;
    }

    /**
     * Runs only when the row's parent uses LinearLayout params. Width is the per-column width for
     * columnCount minus twice the safe side distance, and height -2 is WRAP_CONTENT.
     */
    public final void updateItemWidth(NewMemberShipHolder holder) {
        ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
            int norInterval = UiUtil.getSafeSideDistance() * 2;
            linearLayoutParams.width = CardPackageCommonUtils.getViewWidth(context, this.columnCount) - norInterval;
            linearLayoutParams.height = -2;
            holder.contentLayout.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * The number starts as getCardNumber and is replaced by the card-number info's value when that
     * is non-empty. The pass-type branches can then override the title or number. The scan type is
     * checked first, and the airplane branch is also taken for card type 501 whatever its pass
     * type.
     */
    public final void bindCardNameAndNumber(NewMemberShipHolder holder, CardViewBean cardBean) {
        String passTypeIdentifier = cardBean.getCardPassType();
        String cardTitle = cardBean.getCardName();
        CardCommonInfo currCardNumInfo = cardBean.getCardNumberInfo();
        String currCardNum = cardBean.getCardNumber();
        if (currCardNumInfo != null && !TextUtils.isEmpty(currCardNumInfo.getValue())) {
            currCardNum = currCardNumInfo.getValue();
        }
        if (SCAN_MEMBERSHIP_PASS_TYPE.equals(passTypeIdentifier)) {
            currCardNum = cardBean.getScanCardNo();
        } else if (AIRPLANE_PASS_TYPE.equals(passTypeIdentifier) || cardBean.getCardType() == 501) {
            cardTitle = cardBean.getCardAirNewName();
            currCardNum = cardBean.getCardAirNewNoValue();
        } else if (DISCOUNT_PASS_TYPE.equals(passTypeIdentifier)) {
            cardTitle = cardBean.getCardBusinessTypeChinese();
        } else if (LOYALTY_PASS_TYPE.equals(passTypeIdentifier) && TextUtils.isEmpty(cardTitle)) {
            cardTitle = cardBean.getCardBusinessTypeChinese();
        } else if (WALMART_PASS_TYPE.equals(passTypeIdentifier)) {
            // Blanks the number, so with an empty summary subtitle a Walmart card shows no number
            // line.
            currCardNum = "";
        } else {
            LogC.warn(TAG, "setCardNameAndNumber passType = " + passTypeIdentifier, false);
        }
        // A non-empty summary subtitle wins over the computed number. A subtitle equal to exactly
        // "Pass." leaves this empty, which hides the number line. For example, subtitle "Pass."
        // with number "123" shows no number, while an empty subtitle shows "123".
        String mCardNumber = "";
        if (!TextUtils.isEmpty(cardBean.getPassSummarySubTitle())) {
            if (!cardBean.getPassSummarySubTitle().equals(PASS_PREFIX)) {
                mCardNumber = cardBean.getPassSummarySubTitle();
            }
        } else {
            mCardNumber = currCardNum;
        }
        bindNameAndSubtitle(holder, mCardNumber, cardTitle);
    }

    /**
     * An empty title falls back to the membership_card string resource. A non-empty number has
     * every match of OtherEntityView.WHITESPACE_PATTERN removed before it is shown; otherwise the
     * number view is set to GONE, which also clears a recycled row.
     */
    public final void bindNameAndSubtitle(NewMemberShipHolder holder, String mCardNumber, String cardTitle) {
        if (!TextUtils.isEmpty(cardTitle)) {
            holder.cardNameText.setText(cardTitle);
        } else {
            holder.cardNameText.setText(context.getResources().getString(R.string.membership_card));
        }
        if (!TextUtils.isEmpty(mCardNumber)) {
            String mCardNumber2 = OtherEntityView.WHITESPACE_PATTERN.matcher(mCardNumber).replaceAll("");
            holder.cardNumberText.setVisibility(View.VISIBLE);
            holder.cardNumberText.setText(mCardNumber2);
            return;
        }
        holder.cardNumberText.setVisibility(View.GONE);
    }

    /**
     * Checks the source pass type identifier, not the card pass type used for the name. The
     * drawable is cleared explicitly so a recycled row does not show the previous card's logo.
     */
    public final void bindLogo(NewMemberShipHolder holder, CardViewBean cardBean) {
        if (!SPECIAL_PASS_TYPES.contains(cardBean.getSrcPassTypeIdentifier())) {
            loadLogoImage(cardBean, holder.logoImage);
        } else {
            holder.logoImage.setImageDrawable(null);
        }
    }

    /**
     * Tries the remote URL first, then the local resource id when it is above 0. The same default
     * drawable serves as placeholder, fallback and error image. With neither source, that default
     * is set directly without going through the loader.
     */
    public final void loadBackgroundImage(NewMemberShipHolder holder, CardViewBean cardBean) {
        String imgUrl = cardBean.getCardImageUrl();
        int localImageId = cardBean.getLocalImageId();
        RequestOptions options = new RequestOptions().placeholder(R.drawable.membership_card_default_new).fallback(R.drawable.membership_card_default_new).error(R.drawable.membership_card_default_new);
        if (!TextUtils.isEmpty(imgUrl)) {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "NewMemberShipAdapter_setImageBg_img_bg", this.context, holder.backgroundImage).setUrl(imgUrl).setRequestOptions(options));
        } else if (localImageId > 0) {
            WalletImageLoader.loadImage(new WalletImageRequest(false, "NewMemberShipAdapter_setImageBg_img_bg", this.context, holder.backgroundImage).setResId(localImageId).setRequestOptions(options));
        } else {
            LogC.error(TAG, "err load small view bg", false);
            holder.backgroundImage.setImageResource(R.drawable.membership_card_default_new);
        }
    }

    /**
     * The button shows only when a listener is set and the card has a non-empty right-status text,
     * which becomes the button label. The bean is stored as the button's tag so the shared
     * listener can tell which card was tapped.
     */
    public void bindAddCardButton(NewMemberShipHolder holder, CardViewBean cardBean) {
        if (this.addCardClickListener == null || TextUtils.isEmpty(cardBean.getCardRightStatus())) {
            holder.addButton.setVisibility(View.GONE);
            return;
        }
        LogC.warn(TAG, "setOnAddCardsClickListener onClickListener", false);
        holder.addButton.setTag(cardBean);
        holder.addButton.setText(cardBean.getCardRightStatus());
        holder.addButton.setVisibility(View.VISIBLE);
        holder.addButton.setOnClickListener(this.addCardClickListener);
    }

    /**
     * A URL is loaded, circle-cropped with the local logo as placeholder, only when no airline
     * card number is set and the URL does not point at the default logo file without a card image.
     * For example, a logo URL ending in ic_membership_img.png on a card with no card image URL
     * uses the local logo instead.
     */
    public final void loadLogoImage(CardViewBean cardBean, final ImageView view) {
        try {
            LogC.info(TAG, "setKitCardImageLogo : start");
            String logoUrl = cardBean.getLogoImageUrl();
            int logoLocal = cardBean.getLogoImageId();
            if (!TextUtils.isEmpty(logoUrl)) {
                if ((!TextUtils.isEmpty(cardBean.getCardImageUrl()) || !logoUrl.endsWith(DEFAULT_LOGO_FILE)) && TextUtils.isEmpty(cardBean.getAirlineCardNumber())) {
                    RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(logoLocal).error(logoLocal).fallback(logoLocal);
                    // This request is built with BaseCommonContext's context, not the adapter's
                    // context field.
                    WalletImageLoader.loadImage(new WalletImageRequest(false, "NewMemberShipAdapter_setKitCardImageLogo_img_logo", BaseCommonContext.getContext(), view).setUrl(logoUrl).setRequestOptions(options));
                    LogC.info(TAG, "setKitCardImageLogo : show logo from logoUrl");
                } else {
                    // Unlike the branch below, this one does not check logoLocal. An id of 0 makes
                    // getDrawable throw Resources.NotFoundException, which the catch handles by
                    // clearing the logo.
                    view.setImageDrawable(context.getResources().getDrawable(logoLocal));
                    LogC.info(TAG, "setKitCardImageLogo : show logo from logoLocal");
                }
            } else if (logoLocal > 0) {
                view.setImageDrawable(context.getResources().getDrawable(logoLocal));
                LogC.info(TAG, "setKitCardImageLogo : show logo from logoLocal");
            } else {
                view.setImageDrawable(null);
            }
        } catch (Resources.NotFoundException e) {
            LogC.e(TAG, "setKitCardImageLogo Resources.NotFoundException");
            view.setImageDrawable(null);
        }
    }

    /**
     * The cover shows only when passState is not 1 and cardType is in disabledCardList. For
     * example, type 507 with passState 0 gets the cover and status text, while the same type with
     * passState 1, or type 501 with any state, hides all three views.
     */
    public final void updateDisabledState(NewMemberShipHolder holder, int cardType, int passState) {
        LogC.info(TAG, "setCardDisable passState" + passState + "==" + cardType);
        if (passState == 1 || !disabledCardList.contains(Integer.valueOf(cardType))) {
            holder.disableCoverImage.setVisibility(View.GONE);
            holder.disabledIconText.setVisibility(View.GONE);
            holder.cardStatusText.setVisibility(View.GONE);
            return;
        }
        LogC.info(TAG, "setCardDisable passState" + passState);
        holder.disableCoverImage.setVisibility(View.VISIBLE);
        RequestOptions disableOptions = RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(this.context, 6.0f)));
        // The cover is a color resource drawn through the image loader with 6dp rounded corners,
        // making a translucent overlay with the card's corner shape.
        WalletImageLoader.loadImage(new WalletImageRequest("NewMemberShipAdapter_setCardDisable_CS_white_60_percent", this.context, holder.disableCoverImage).setResId(R.color.CS_white_60_percent).setRequestOptions(disableOptions));
        holder.disabledIconText.setVisibility(View.GONE);
        holder.cardStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * The bean is stored as the content layout's tag so imageListener can read the tapped card
     * from the clicked view. A null holder or bean leaves the row as it was.
     */
    public void bindView(NewMemberShipHolder holder, CardViewBean cardBean) {
        if (holder == null || cardBean == null) {
            LogC.warn(TAG, "setViewValue CardViewBean is null", false);
            return;
        }
        holder.contentLayout.setTag(cardBean);
        holder.contentLayout.setOnClickListener(this.imageListener);
        updateItemWidth(holder);
        bindCardNameAndNumber(holder, cardBean);
        bindLogo(holder, cardBean);
        loadBackgroundImage(holder, cardBean);
        bindAddCardButton(holder, cardBean);
        CardPackageCommonUtils.updateDefaultAngelImage(context, holder.angleImage, cardBean.isDefault());
        updateDisabledState(holder, cardBean.getCardType(), cardBean.getPassState());
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById, and getView stores it as
     * the row view's tag.
     */
    public static class NewMemberShipHolder {
        public HwButton addButton;
        public HwImageView angleImage;
        public HwImageView backgroundImage;
        public HwTextView cardNameText;
        public HwTextView cardNumberText;
        public HwTextView cardStatusText;
        public RelativeLayout contentLayout;
        public RoundCornersImageView disableCoverImage;
        public TextView disabledIconText;
        public HwImageView logoImage;
    }

    /**
     * Set this before rows are bound; it changes only later width calculations and does not itself
     * call notifyDataSetChanged.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
