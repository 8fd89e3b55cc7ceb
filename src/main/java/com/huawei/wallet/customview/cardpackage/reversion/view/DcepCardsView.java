/*
 * Renders one card entry in the card package list from a CardViewBeanEx. setValue records the
 * screen status, hands the wrapper to the inherited setViewValue, then binds the title, background
 * image, accessibility description and default-card corner badge. The background is loaded from
 * the bean's image URL through Glide, and the bean's default image id is shown until that load
 * finishes. addOnClickListener tags the clickable layout with whichever wrapper is held at call
 * time, so it should follow setValue.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;

public class DcepCardsView extends CardView {
    public static final String TAG = "CARD_PACKAGE_" + DcepCardsView.class.getSimpleName();

    public CardViewBeanEx cardViewBeanEx;

    public HwImageView defaultImage;

    public DcepCardsView(Context context) {
        this(context, null);
    }

    public DcepCardsView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DcepCardsView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // The layout must be inflated before the lookup below, because angle_default_image is a
        // child of it.
        inflateCardLayout(R.layout.card_package_dcep_cards_view);
        this.defaultImage = (HwImageView) findViewById(R.id.angle_default_image);
    }

    private void bindCardView() {
        CardViewBean cardViewBean = this.cardViewBeanEx.getViewBean();
        ((HwTextView) findViewById(R.id.title)).setText(cardViewBean.getCardName());
        setDefaultImage(cardViewBean.getDefaultImageId());
        // The default image id is used twice: it is set directly on the badge view, and it is
        // Glide's placeholder while the URL loads, so the card is not blank during loading.
        RequestBuilder<Drawable> placeholder =
                Glide.with(this.context).load(cardViewBean.getCardImageUrl()).placeholder(cardViewBean.getDefaultImageId());
        // ALL keeps both the fetched source data and the decoded result in the disk cache.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
        placeholder.diskCacheStrategy(diskCacheStrategy).into(this.backgroundImage);
        this.cardLayout.setContentDescription(cardViewBean.getCardName());
        CardPackageCommonUtils.updateDefaultAngelImage(this.context, this.defaultImage, cardViewBean.isDefault());
    }

    public void addOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            LogC.infoWithFlag(TAG, "addOnClickListener onClickListener", false);
            // The tag lets one shared listener find out which card was tapped by reading it from
            // the clicked view.
            this.cardLayout.setTag(this.cardViewBeanEx);
            this.cardLayout.setOnClickListener(onClickListener);
        }
    }

    public void setValue(CardViewBeanEx cardViewBeanEx, int i) {
        // The wrapper is stored before the null check, so a rejected value still replaces the
        // earlier one and becomes the click tag.
        this.cardViewBeanEx = cardViewBeanEx;
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        setScreenStatus(i);
        setViewValue(cardViewBeanEx);
        bindCardView();
    }
}
