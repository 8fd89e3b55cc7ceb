/*
 * Shows one card as a card-face image with a bank icon, bank name and optional alias line. Each
 * constructor inflates the layout through initViews, and setData with a bean unwraps UniCardInfo
 * into the four-string setData, which starts the image loads and sets the texts. onMeasure can
 * force the view to a fixed width-to-height ratio. cardImgRadius and restrictWidthHeightRatio are
 * plain fields read at load time and at measure time.
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;

public class PrivaTraCardView extends RelativeLayout {
    /**
     * Width divided by height: with the ratio on, a 322-pixel width gives a height of 200.
     */
    public static final float ASPECT_RATIO = 1.61f;
    public TextView aliasNameView;
    public ImageView bankIconView;
    public TextView bankNameView;
    public ImageView cardFaceView;
    /**
     * Corner radius for the card face. It is read only inside setData, so setCardImgRadius must be
     * called before setData to have an effect.
     */
    public int cardImgRadius = 12;
    public boolean restrictWidthHeightRatio = true;

    public PrivaTraCardView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PrivaTraCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setData(CardViewBean cardViewBean) {
        // Null beans and beans without original data are ignored, and the view keeps its previous
        // contents.
        if (cardViewBean != null && cardViewBean.getOrgData() != null) {
            // The bean is stored as the tag even when its data is not a UniCardInfo, in which case
            // no view content changes.
            setTag(cardViewBean);
            if (cardViewBean.getOrgData() instanceof UniCardInfo) {
                UniCardInfo cardInfo = (UniCardInfo) cardViewBean.getOrgData();
                setData(cardInfo.getName(), cardInfo.getCardNum(), cardInfo.getLogoPicUrl(), cardInfo.getPictureUrl());
            }
        }
    }

    public void setData(String cardType, String cardAliasBirth, String logoUrl, String cardfaceImg) {
        WalletImageRequest request = new WalletImageRequest("PrivaTraCardView_setData_cardfaceImg", BaseCommonContext.getContext(), this.cardFaceView);
        request.setUrl(cardfaceImg);
        // The rounded-corner options use the current radius, and the default card face shows while
        // the image loads.
        request.setOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(getContext(), this.cardImgRadius).placeholder(R.drawable.default_privatra_card_face));
        WalletImageLoader.load(request);
        // The bank icon is loaded with no options, so no placeholder or transform applies.
        WalletImageLoader.load(new WalletImageRequest(false, "PrivaTraCardView setData", getContext(), this.bankIconView).setUrl(logoUrl));
        this.bankNameView.setText(cardType);
        // The alias line collapses when empty, while the bank name is always set.
        setTextOrHide(cardAliasBirth, this.aliasNameView);
    }

    public final void initViews() {
        // Inflating with this as root adds the layout's views as children, which the lookups below
        // rely on.
        inflate(getContext(), R.layout.privatra_card_list_item, this);
        this.cardFaceView = (ImageView) findViewById(R.id.privatra_card_face);
        this.bankIconView = (ImageView) findViewById(R.id.privatra_bank_icon);
        this.bankNameView = (TextView) findViewById(R.id.privatra_bank_name);
        this.aliasNameView = (TextView) findViewById(R.id.privatra_alias_name);
    }

    public final void setTextOrHide(String text, TextView target) {
        target.setText(text);
        // Hiding with GONE removes the view's space from the layout, not just its pixels.
        target.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    // Keeps the height at width / ASPECT_RATIO when the ratio is restricted.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.restrictWidthHeightRatio) {
            // Example: width 400 gives (int)(400 / 1.61) = 248.
            int desiredHeight = (int) ((((float) getMeasuredWidth()) * 1.0f) / ASPECT_RATIO);
            // A second measure pass with both dimensions EXACTLY, so the children are laid out for
            // the new height.
            super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
        }
    }

    public void setCardImgRadius(int radius) {
        // No reload happens here; the radius applies to the next setData call.
        this.cardImgRadius = radius;
    }

    public void setImageListener(View.OnClickListener clickListener) {
        setOnClickListener(clickListener);
    }

    public void setRestrictWidthHeightRatio(boolean restrict) {
        // Read only in onMeasure, so the change shows at the next measure pass.
        this.restrictWidthHeightRatio = restrict;
    }
}
