/*
 * A coupon card view that createView builds by inflating its layout and caching the child views,
 * and that setViewValue fills from a CardViewBeanEx whose service card is a MainSubTitleBean. The
 * screenStatus set through setScreenStatus drives the visibility and width helpers in
 * adjustLayoutWidth, so it should be set before setViewValue for the width to match the screen.
 * The logo is loaded through WalletImageLoader with a circle crop, and recycleLogo clears it.
 */
package com.huawei.wallet.customview.servicecardgroup.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.CouponView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.utils.ResourceUtil;

/**
 * 新券包卡片视图
 */
public class NewCouponView extends CouponView {
    public static final String TAG = "CARD_PACKAGE_" + NewCouponView.class.getSimpleName();
    public HwTextView nameView;
    public HwTextView descView;
    public HwImageView logoView;
    public HwButton getButton;
    public HwButton useButton;
    /**
     * Defaults to 0 until setScreenStatus is called.
     */
    public int screenStatus = 0;

    public NewCouponView(Context context) {
        this(context, null);
    }

    public NewCouponView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NewCouponView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.new_card_package_coupon_view, null);
        cardLayout = view.findViewById(R.id.rl_card_layout);
        cardBackground = view.findViewById(R.id.card_bg);
        logoView = view.findViewById(R.id.card_logo);
        nameView = view.findViewById(R.id.card_name);
        descView = view.findViewById(R.id.card_desc);
        getButton = view.findViewById(R.id.card_get);
        useButton = view.findViewById(R.id.card_use);
        return view;
    }

    /**
     * setViewValue only writes non-empty title and description, so clearing first keeps a reused
     * view from showing the previous card's text.
     */
    @Override
    public void clearTexts() {
        nameView.setText("");
        descView.setText("");
    }

    @Override
    public CardViewBeanEx getCardViewBeanEx() {
        return cardViewBeanEx;
    }

    /**
     * The width is only applied when the card layout's params are LinearLayout params; otherwise
     * only the visibility update happens.
     */
    public final void adjustLayoutWidth() {
        CardPackageCommonUtils.updateVisibilityForCard(cardViewBeanEx, screenStatus, cardLayout);
        ViewGroup.LayoutParams mLayoutParams = cardLayout.getLayoutParams();
        if (mLayoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayoutParams;
            int rootWidth = CardPackageCommonUtils.getViewWidth(context, screenStatus);
            layoutParams.width = rootWidth;
            cardLayout.setLayoutParams(layoutParams);
        }
    }

    public void recycleLogo() {
        WalletImageLoader.clearImageView(logoView);
    }

    @Override
    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    @Override
    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        // The bean is stored before the null checks, so getCardViewBeanEx returns whatever was
        // last passed in, including null.
        this.cardViewBeanEx = cardViewBeanEx;
        if (cardViewBeanEx == null) {
            return;
        }
        BaseServiceCardBean serviceCard = cardViewBeanEx.getServiceCard();
        if (serviceCard == null) {
            return;
        }

        // Order matters: the width is adjusted and the texts are cleared before the fields are
        // filled. A service card that is not a MainSubTitleBean leaves the texts empty and the
        // logo and buttons unchanged.
        adjustLayoutWidth();
        clearTexts();
        if (serviceCard instanceof MainSubTitleBean) {
            MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) serviceCard;
            String logoUrl = mainSubTitleBean.getImageUrl();
            if (!TextUtils.isEmpty(logoUrl)) {
                // Placeholder, error and fallback all use the same default coupon drawable, so a
                // failed or null load looks like a missing URL.
                RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.drawable.coupon_log)
                        .error(R.drawable.coupon_log)
                        .fallback(R.drawable.coupon_log);
                WalletImageLoader.loadImage(new WalletImageRequest(false, "NewCouponView_setViewValue_card_logo", context, logoView).setUrl(logoUrl).setRequestOptions(options));
            } else {
                // With no URL the default drawable is set directly, without going through the
                // loader.
                logoView.setImageResource(R.drawable.coupon_log);
            }
            String cardTitle = mainSubTitleBean.getCardTitle();
            if (!TextUtils.isEmpty(cardTitle)) {
                nameView.setText(cardTitle);
            }

            String cardDesc = mainSubTitleBean.getCardDesc();
            if (!TextUtils.isEmpty(cardDesc)) {
                descView.setText(cardDesc);
            }
            // The button label is looked up by resource name, and the same string is used as its
            // accessibility description.
            int resId = ResourceUtil.getStringId(context, "huaweipay_hcoin_receive");
            getButton.setText(resId);
            getButton.setContentDescription(context.getString(resId));
            // Exactly one of the two buttons is visible: 0 shows the get button, and any other
            // value shows the use button.
            if (mainSubTitleBean.getIsAddByPassType() == 0) {
                getButton.setVisibility(View.VISIBLE);
                useButton.setVisibility(View.GONE);
            } else {
                getButton.setVisibility(View.GONE);
                useButton.setVisibility(View.VISIBLE);
            }
        }

    }
}
