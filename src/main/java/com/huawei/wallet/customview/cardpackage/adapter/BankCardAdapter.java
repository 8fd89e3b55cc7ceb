/*
 * Extends the default card adapter to choose among four row kinds for each bank card bean. getView
 * checks, in this order, for an EUOB category (cardCategory "2"), an overseas account of card
 * group 1 and type 5, and a PrivaTra card, then falls back to the parent's row. The first match
 * wins, so a bean that fits several kinds takes the earliest branch. The two inflated layouts
 * reuse a recycled row only when its holder tag equals LOG_TAG, and they otherwise inflate afresh;
 * the PrivaTra branch instead reuses any recycled PrivaTraCardView.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.internal.LinkedTreeMap;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.PrivaTraCardView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.List;

public class BankCardAdapter extends DefaultCardAdapter {
    /**
     * Compared with the cardCategory read from either a UniCardInfo or a Gson LinkedTreeMap.
     */
    public static final String EUOB_CATEGORY = "2";
    public static final String LOG_TAG = "BankCardAdapter";
    /**
     * Kept here for bindBankInfo, where it serves as the placeholder, fallback, error and no-URL
     * image for the bank logo.
     */
    public Drawable defaultDrawable2;

    public BankCardAdapter(Context context, List<CardViewBean> cards, Drawable defaultDrawable) {
        super(context, cards, defaultDrawable);
        this.defaultDrawable2 = defaultDrawable;
    }

    public static String getCardNumber(CardViewBean item) {
        // Returns an empty string for any bean whose original data is not a UniCardInfo, null
        // included.
        if (item.getOrgData() == null || !(item.getOrgData() instanceof UniCardInfo)) {
            return "";
        }
        return ((UniCardInfo) item.getOrgData()).getCardNum();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewBean item = this.mCardBeans.get(position);
        // A recycled blue-code card view holds no row holder, so the other layouts start afresh.
        View rowView = convertView instanceof PrivaTraCardView ? null : convertView;
        if (isEuobCategory(item)) {
            return createHuaweiCardView(position, rowView, parent);
        }
        if (isEuobAccount(item)) {
            return createEuobView(position, rowView, parent);
        }
        if (isPrivaTraCard2(item)) {
            // The untouched convertView is passed on so that a recycled PrivaTraCardView can be
            // reused by this branch.
            return createPrivaTraView(item, convertView, parent);
        }
        return super.getView(position, rowView, parent);
    }

    public static boolean isPrivaTraCard2(CardViewBean bean) {
        if (bean != null && bean.getOrgData() != null && (bean.getOrgData() instanceof UniCardInfo)) {
            return ((UniCardInfo) bean.getOrgData()).isPrivaTraCard();
        }
        return false;
    }

    public final View createPrivaTraView(CardViewBean item, View convertView, ViewGroup parent) {
        // A new view is built only when the recycled one is not a PrivaTraCardView; the image
        // listener is set only at creation, while the data is set on every bind.
        if (!(convertView instanceof PrivaTraCardView)) {
            convertView = new PrivaTraCardView(parent.getContext());
            ((PrivaTraCardView) convertView).setImageListener(this.mImageListener);
        }
        ((PrivaTraCardView) convertView).setData(item);
        return convertView;
    }

    public static boolean isEuobAccount(CardViewBean item) {
        LogC.infoWithFlag(LOG_TAG, "isEuobAccount ", false);
        // Needs UniCardInfo data and isChina2 false; the group and type check below then decides.
        if (item != null && (item.getOrgData() instanceof UniCardInfo) && !AccountComonUtil.isChina2()) {
            LogC.infoWithFlag(LOG_TAG, "isEuobAccount oversea account", false);
            UniCardInfo bankCard = (UniCardInfo) item.getOrgData();
            if (bankCard.getCardGroup() == 1 && bankCard.getCardType() == 5) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEuobCategory(CardViewBean item) {
        if (item.getOrgData() == null) {
            return false;
        }
        String cardCategory = "";
        if (item.getOrgData() instanceof UniCardInfo) {
            cardCategory = ((UniCardInfo) item.getOrgData()).getCardCategory();
        } else if (item.getOrgData() instanceof LinkedTreeMap) {
            // A map without the key gives null, which does not equal "2", so the result is false.
            cardCategory = (String) ((LinkedTreeMap) item.getOrgData()).get("cardCategory");
        }
        if (EUOB_CATEGORY.equals(cardCategory)) {
            return true;
        }
        return false;
    }

    public final View createHuaweiCardView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        CardViewBean cardViewBean = this.mCardBeans.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.huawei_card_listview_item, (ViewGroup) null);
            viewHolder = new ViewHolder(this.mContext, convertView, LOG_TAG);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A holder tagged by another adapter means the row came from another layout, so it is
            // replaced with a freshly inflated Huawei card row.
            if (!LOG_TAG.equals(viewHolder.tag)) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.huawei_card_listview_item, (ViewGroup) null);
                viewHolder = new ViewHolder(this.mContext, convertView, LOG_TAG);
            }
        }
        // A fresh CardSettings is built on each bind so the GL card view shows this bean's
        // product, name, digits, image and logo.
        CardSettings localCardSetting = new CardSettings();
        localCardSetting.setProductId(cardViewBean.getCardDebrief());
        localCardSetting.setName(cardViewBean.getCardSubName());
        localCardSetting.setCardNum(cardViewBean.getLastDigits());
        localCardSetting.setCardImageUrl(cardViewBean.getCardImageUrl());
        localCardSetting.setBankLogoRes(cardViewBean.getLogoImageId());
        CardGlView cardGlView = (CardGlView) convertView.findViewById(R.id.default_card_image);
        cardGlView.setCardSettings(localCardSetting);
        viewHolder.setImageListener(this.mImageListener);
        viewHolder.bind(this.mEditMode, cardViewBean);
        layoutHolder(viewHolder, position);
        TextView numberTextView = (TextView) convertView.findViewById(R.id.default_card_number);
        // The number text is read after bind and layoutHolder have run, so it reflects what they
        // set for this bean.
        String lastFour = numberTextView.getText().toString();
        String cardNum = getCardNumber(cardViewBean);
        // A non-empty right status shows the upper-right picture and hides the number.
        if (!TextUtils.isEmpty(cardViewBean.getCardRightStatus())) {
            cardGlView.setUpperRightPic();
            numberTextView.setVisibility(View.GONE);
        } else {
            cardGlView.setUpperRightTips("");
            // The number is shown when its text is empty or differs from the full card number;
            // text "1234" with card number "1234" hides it, while card number "6222001234" keeps
            // it shown.
            if (TextUtils.isEmpty(lastFour) || !lastFour.equals(cardNum)) {
                numberTextView.setText(lastFour);
                numberTextView.setVisibility(View.VISIBLE);
            } else {
                numberTextView.setVisibility(View.GONE);
            }
        }
        // Backup bank cards show the pending-activation string in the right status view; all other
        // cards hide that view.
        if (isBankBackupCard(cardViewBean)) {
            viewHolder.mRightStatusText.setVisibility(View.VISIBLE);
            viewHolder.mRightStatusText.setText(this.mContext.getResources().getString(R.string.eid_pending_activation));
        } else {
            viewHolder.mRightStatusText.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final View createEuobView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        CardViewBean item = this.mCardBeans.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.euob_account_listview_item, (ViewGroup) null);
            viewHolder = new ViewHolder(this.mContext, convertView, LOG_TAG);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Same reuse rule as the Huawei card row, but with the EUOB account layout.
            if (!LOG_TAG.equals(viewHolder.tag)) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.euob_account_listview_item, (ViewGroup) null);
                viewHolder = new ViewHolder(this.mContext, convertView, LOG_TAG);
            }
        }
        viewHolder.setImageListener(this.mImageListener);
        viewHolder.bind(this.mEditMode, item);
        layoutHolder(viewHolder, position);
        // Bank details are filled after the holder bind, so they are written last in this row.
        bindBankInfo(convertView, position, item);
        return convertView;
    }

    public final void bindBankInfo(View convertView, int position, CardViewBean item) {
        ImageView defaultCardBankLogo = (ImageView) convertView.findViewById(R.id.default_card_bank_logo);
        TextView cardAccountAlias = (TextView) convertView.findViewById(R.id.default_card_account_alais);
        TextView cardBankName = (TextView) convertView.findViewById(R.id.default_card_bank_name);
        TextView cardNumberFront = (TextView) convertView.findViewById(R.id.default_card_number_front);
        TextView cardNumber = (TextView) convertView.findViewById(R.id.default_card_number);
        UniCardInfo uniCardInfo = null;
        String name = "";
        String cardNum = "";
        String alias = "";
        // Without UniCardInfo data, name, number and alias stay empty strings rather than null.
        if (!(item.getOrgData() == null || !(item.getOrgData() instanceof UniCardInfo))) {
            uniCardInfo = (UniCardInfo) item.getOrgData();
            name = uniCardInfo.getName();
            cardNum = uniCardInfo.getCardNum();
            alias = uniCardInfo.getDescription();
        }
        cardBankName.setText(name);
        // The masked prefix sits in its own view before the number from UniCardInfo.
        cardNumberFront.setText("**** ");
        cardNumber.setText(cardNum);
        cardAccountAlias.setText(alias);
        RequestOptions options = new RequestOptions().placeholder(this.defaultDrawable2).fallback(this.defaultDrawable2).error(this.defaultDrawable2);
        // Without card info or a logo URL, no image request is made and the logo view shows the
        // default image.
        if (uniCardInfo == null || TextUtils.isEmpty(uniCardInfo.getLogoPicUrl())) {
            LogC.infoWithFlag(LOG_TAG, "getView position is " + position, false);
            defaultCardBankLogo.setImageDrawable(this.defaultDrawable2);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "getView position is " + position + " uniCardInfo.getLogoPicUrl() is not null", false);
        WalletImageLoader.loadImage(new WalletImageRequest(false, "BankCardAdapter_showEuobBankInfo_default_card_bank_logo", this.mContext, defaultCardBankLogo).setUrl(uniCardInfo.getLogoPicUrl()).setRequestOptions(options));
    }
}
