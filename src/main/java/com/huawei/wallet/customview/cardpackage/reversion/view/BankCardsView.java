/*
 * Shows one bank card in the card package list. setValue stores the bean and hands the screen
 * status and the bean to the CardView parent. It then shows either a CardGlView built from a
 * CardSettings or the plain background image, and finally sets the default badge and the card
 * number. The number and its accessibility text come from the UniCardInfo held in the bean's
 * orgData, if there is one. For a zapper card whose background is a BankCardFaceImagView, the
 * number is drawn onto the card face instead of the text view. Click tags use the bean stored by
 * the last setValue.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.widget.BankCardFaceImagView;
import com.huawei.wallet.customview.widget.StrokeTextView;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * 银行卡卡片视图
 */
public class BankCardsView extends CardView {
    public static final String TAG = "CARD_PACKAGE_" + BankCardsView.class.getSimpleName();
    /**
     * Four bullet characters, removed from the card number before it becomes the background's
     * content description.
     */
    public static final String MASK_STRING = "\u2022\u2022\u2022\u2022";
    public HwImageView defaultImage;
    public StrokeTextView cardNumberView;
    public CardViewBeanEx cardViewBean;

    public BankCardsView(Context context) {
        this(context, null);
    }

    public BankCardsView(Context context,  @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BankCardsView(Context context,  @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        inflateCardLayout(R.layout.card_package_bank_cards_view);
        cardNumberView = findViewById(R.id.tv_card_number);
        defaultImage = findViewById(R.id.angle_default_image);
    }

    /**
     * A String extendObj is used as the description unchanged. Otherwise every bullet group is
     * removed from the card number and the rest is wrapped in parentheses, so "••••1234" becomes
     * "(1234)". With neither, only an error is logged and the earlier description stays.
     */
    private void setCardNumDescription(UniCardInfo uniCardInfo) {
        String cardNum;
        if (uniCardInfo == null || backgroundImage == null) {
            return;
        }
        Object extendObj = uniCardInfo.getExtendObj();
        if (extendObj != null && (extendObj instanceof String)) {
            backgroundImage.setContentDescription((String) extendObj);
        } else if (uniCardInfo.getCardNum() != null) {
            String cardNum2 = uniCardInfo.getCardNum();
            if (cardNum2.contains(MASK_STRING)) {
                cardNum = cardNum2.replace(MASK_STRING, "");
            } else {
                cardNum = cardNum2;
            }
            backgroundImage.setContentDescription("(" + cardNum + ")");
        } else {
            LogC.errorWithFlagRaw(TAG, "setCardNumDescription no extendObj or cardNum is null", false);
        }
    }

    /**
     * A masked number, one that is non-empty, longer than 9 characters and contains '*', is cut to
     * its last 9 characters. For example "1111********1234" (16 characters) becomes "*****1234".
     * Any other number is used whole.
     */
    private void setCardNumber(UniCardInfo uniCardInfo) {
        String str = "";
        if (uniCardInfo != null) {
            if (!TextUtils.isEmpty(uniCardInfo.getCardNum()) && uniCardInfo.getCardNum().length() > 9 && uniCardInfo.getCardNum().contains("*")) {
                str = uniCardInfo.getCardNum().substring(uniCardInfo.getCardNum().length() - 9);
            } else {
                str = uniCardInfo.getCardNum();
            }
        }
        // The text-view path is taken unless the card is a zapper card whose background is a
        // BankCardFaceImagView. That other path hides the number view and passes the name and
        // number to the face view with a border. A null number is shown as empty text.
        if (uniCardInfo == null || !uniCardInfo.isZapperCard() || !(backgroundImage instanceof BankCardFaceImagView)) {
            StrokeTextView strokeTextView = cardNumberView;
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            strokeTextView.setText(str);
            setCardNumDescription(uniCardInfo);
        } else {
            cardNumberView.setVisibility(View.GONE);
            BankCardFaceImagView bankCardFaceImagView = (BankCardFaceImagView) backgroundImage;
            bankCardFaceImagView.setCardName(uniCardInfo.getName());
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            bankCardFaceImagView.setCardNum(str);
            bankCardFaceImagView.setShowBorder(true);
        }
    }

    /**
     * The width is the parent's layoutWidth and the height is derived from it by toScaledWidth;
     * applied only when the view sits in a RelativeLayout.
     */
    private void setHwCardWidthHeight(CardGlView cardGlView) {
        ViewGroup.LayoutParams layoutParams = cardGlView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams;
            layoutParams2.width = layoutWidth;
            layoutParams2.height = CardPackageCommonUtils.toScaledWidth(layoutParams2.width);
            layoutParams2.bottomMargin = cardBottomMargin;
            cardGlView.setLayoutParams(layoutParams2);
        }
    }

    /**
     * A zapper card uses the drawable named default_zapper_card; a missing UniCardInfo or any
     * other card uses ic_non_pay_default_card.
     */
    public final void updateDefaultImage(UniCardInfo uniCardInfo) {
        if (uniCardInfo == null) {
            setDefaultImage(R.drawable.ic_non_pay_default_card);
        } else if (uniCardInfo.isZapperCard()) {
            setDefaultImage(ResourceUtil.getDrawableId(context, "default_zapper_card"));
        } else {
            setDefaultImage(R.drawable.ic_non_pay_default_card);
        }
    }

    public void setOnCardsClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            LogC.infoWithFlag(TAG, "setOnCardsClickListener onClickListener", false);
            cardLayout.setTag(cardViewBean);
            cardLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * A null bean or view bean is still stored, then the method returns with the views unchanged,
     * and later click tags hold that stored value.
     */
    public void setValue(CardViewBeanEx cardViewBeanEx, int i) {
        cardViewBean = cardViewBeanEx;
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        setScreenStatus(i);
        setViewValue(cardViewBeanEx);
        CardViewBean viewBean = cardViewBeanEx.getViewBean();
        CardGlView cardGlView = findViewById(R.id.hcard_card_image);
        setHwCardWidthHeight(cardGlView);
        // Exactly one of the GL view and the plain background image is left visible.
        if (CardGlUtil.isHuaweiCardBean(viewBean)) {
            CardSettings cardSettings = new CardSettings();
            cardSettings.setProductId(viewBean.getCardDebrief());
            cardSettings.setName(viewBean.getCardSubName());
            cardSettings.setCardNum(viewBean.getLastDigits());
            cardSettings.setCardImageUrl(viewBean.getCardImageUrl());
            cardSettings.setBankLogoRes(viewBean.getLogoImageId());
            cardGlView.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
            cardGlView.setCardSettings(cardSettings);
        } else {
            cardGlView.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.VISIBLE);
            showCardBitmap(backgroundImage, viewBean);
        }
        showCardBitmap(backgroundImage, viewBean);
        updateDefaultImage(defaultImage, viewBean.isDefault());
        Object orgData = viewBean.getOrgData();
        // orgData of any other type counts as a missing UniCardInfo: it gets the default badge
        // icon and an empty card number, and the description is left unchanged.
        UniCardInfo uniCardInfo = orgData instanceof UniCardInfo ? (UniCardInfo) orgData : null;
        updateDefaultImage(uniCardInfo);
        setCardNumber(uniCardInfo);
    }
}
