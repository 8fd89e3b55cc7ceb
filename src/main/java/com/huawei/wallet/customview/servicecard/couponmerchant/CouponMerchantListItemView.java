/*
 * Draws one coupon merchant row: an image with rounded corners, a title, a description and a
 * clickable content area. createView inflates the layout and stores these parts in public fields.
 * The adapter's holder later reads contentLayout to attach its click listener. setCardData passes
 * straight to setValueToView, which accepts only a MainSubTitleBean and updates each part that
 * exists.
 */
package com.huawei.wallet.customview.servicecard.couponmerchant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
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
 * 优惠券商户列表View
 *
 */
public class CouponMerchantListItemView extends AbstractServiceCardView {
    public static final String TAG = "CouponMerchantListItemView";

    /**
     * 主标题
     */
    public TextView titleView;

    /**
     * 内容介绍
     */
    public TextView subTitleView;

    /**
     * 卡面
     */
    public CardImage cardImage;

    /**
     * 可点击区域
     */
    public RelativeLayout contentLayout;

    /**
     * 图片圆角
     */
    public static final int CORNER_RADIUS = 5;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public CouponMerchantListItemView(Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 期望赋予 Attr 属性
     */
    public CouponMerchantListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 期望赋予 Attr 属性
     * @param defStyleAttr 如果为正值，则此值标识了在当前主题中定义的默认属性值
     */
    public CouponMerchantListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createView(BaseServiceCardBean baseServiceCardBean) {
        // The layout is inflated without a parent. contentLayout gets its click listener only if
        // this method has run before a holder is built around the view.
        View view = View.inflate(context, R.layout.view_item_coupon_merchant, null);
        cardImage = view.findViewById(R.id.coupon_merchant_card_img);
        // The same CORNER_RADIUS is used both here and in the Glide transform below, where it is
        // first converted from dp to pixels.
        cardImage.setCornerSize(CORNER_RADIUS);
        titleView = view.findViewById(R.id.coupon_merchant_main_title);
        subTitleView = view.findViewById(R.id.coupon_merchant_sub_title);
        contentLayout = view.findViewById(R.id.layout_content);
        return view;
    }

    /**
     * This view reads no custom attributes.
     */
    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
    }

    @Override
    public void setCardData(BaseServiceCardBean baseServiceCardBean) {
        // Setting data and rendering it happen in one step.
        setValueToView(baseServiceCardBean);
    }

    /**
     * 设置数据到视图上
     *
     * @param bean 卡片数据源
     */
    @Override
    public void setValueToView(BaseServiceCardBean bean) {
        // Input of any other bean type is logged, and every part keeps its previous content.
        if (!(bean instanceof MainSubTitleBean)) {
            LogC.errorWithFlagRaw(TAG, "setValueToView no instanceof MainSubTitleBean", false);
            return;
        }
        MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) bean;
        // Each part is touched only when its field is set, so a call before createView has run
        // changes nothing.
        if (cardImage != null) {
            String imageUrl = mainSubTitleBean.getImageUrl();
            // Glide rounds the bitmap itself by CORNER_RADIUS in pixels, in addition to the corner
            // size already set on the CardImage.
            RequestOptions options =
                RequestOptions.bitmapTransform(
                    new RoundedCorners(UiUtil.dpToPx(context, CORNER_RADIUS)));
            // The URL and rounding options are attached to the request before the loader receives
            // it, and cardImage is the view the result is drawn into.
            WalletImageLoader.loadImage(new WalletImageRequest(false,
                "CouponMerchantListItemView_setValueToView", context, cardImage).setUrl(imageUrl)
                    .setRequestOptions(options));
        }
        if (subTitleView != null) {
            String cardDesc = mainSubTitleBean.getCardDesc();
            // Description and title text are set exactly as the bean returns them.
            subTitleView.setText(cardDesc);
        }

        if (titleView != null) {
            String cardTitle = mainSubTitleBean.getCardTitle();
            titleView.setText(cardTitle);
        }
    }
}
