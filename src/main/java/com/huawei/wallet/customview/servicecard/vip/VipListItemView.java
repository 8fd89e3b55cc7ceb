/*
 * A one-row service-card view that inflates view_item_vip, keeps references to its image, titles,
 * button container, two buttons and top icon, and fills them from a MainSubTitleBean.
 * setValueToView and setBtnString only touch the views that createView found, and skip any
 * reference that is still null. The card image is loaded through WalletImageLoader with a Glide
 * rounded-corner transform. The adapter sets button and icon visibility from outside through the
 * public fields.
 */
package com.huawei.wallet.customview.servicecard.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.UiUtil;

/**
 * Vip一行一个展示
 */
public class VipListItemView extends AbstractServiceCardView {
    public static final String TAG = "MainSubTitleView";

    public TextView titleView;

    public TextView subTitleView;

    public ViewGroup mBtnLayout;

    public Button addButton;

    public Button hadAddButton;

    public ImageView topIcon;

    /**
     * Corner radius in dp for the loaded image; it is converted to pixels by UiUtil.dpToPx before
     * RoundedCorners is built.
     */
    public static final int CORNER_RADIUS = 5;

    public VipListItemView(Context context) {
        super(context);
    }

    public VipListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set by createView; setValueToView skips the image load while it is null.
     */
    public CardImage cardImage;

    @Override
    public View createView(BaseServiceCardBean bean) {
        // The bean argument is ignored, so every item gets the same layout.
        View parentLayout = View.inflate(context, R.layout.view_item_vip, null);
        cardImage = parentLayout.findViewById(R.id.iv_vip_card_img);
        // This is the CardImage's own corner size, applied in addition to the 5 dp transform used
        // when the image loads.
        cardImage.setCornerSize(8F);
        titleView = parentLayout.findViewById(R.id.tv_main_title);
        subTitleView = parentLayout.findViewById(R.id.tv_sub_title);
        mBtnLayout = parentLayout.findViewById(R.id.ll_btn);
        addButton = parentLayout.findViewById(R.id.btn_vip_add);
        topIcon = parentLayout.findViewById(R.id.top_icon);
        hadAddButton = parentLayout.findViewById(R.id.bt_vip_had_add);
        return parentLayout;
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {}

    @Override
    public void setCardData(BaseServiceCardBean data) {
        // Delegates directly, so both entry points apply the same type check.
        setValueToView(data);
    }

    @Override
    public void setValueToView(BaseServiceCardBean bean) {
        // Data that is not a MainSubTitleBean is logged and leaves every view unchanged.
        if (!(bean instanceof MainSubTitleBean)) {
            LogC.errorWithFlagRaw(TAG, "setValueToView no instanceof MainSubTitleBean.", false);
            return;
        }
        MainSubTitleBean data = (MainSubTitleBean) bean;
        if (cardImage != null) {
            String imageUrl = data.getImageUrl();
            // A new RequestOptions with the rounded-corner transform is built on every bind, and
            // the URL is passed on without checks.
            RequestOptions mRequestOptions =
                RequestOptions.bitmapTransform(new RoundedCorners(UiUtil.dpToPx(context, CORNER_RADIUS)));
            WalletImageLoader.loadImage(
                new WalletImageRequest(false, "VipListItemView_setValueToView", context, cardImage).setUrl(imageUrl)
                    .setRequestOptions(mRequestOptions));
        }
        if (subTitleView != null) {
            String cardDesc = data.getCardDesc();
            subTitleView.setText(cardDesc);
        }
        if (titleView != null) {
            String textTitle = data.getCardTitle();
            titleView.setText(textTitle);
        }
    }

    /**
     * Sets the same text on both buttons, because the adapter decides which of the two is visible.
     */
    public void setBtnString(String btnString) {
        if (addButton != null) {
            addButton.setText(btnString);
        }
        if (hadAddButton != null) {
            hadAddButton.setText(btnString);
        }
    }
}
