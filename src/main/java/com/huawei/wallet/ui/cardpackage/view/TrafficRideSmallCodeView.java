/*
 * Shows one transit ride-code card as a list entry, with its title, subtitle, rounded background
 * image, activate button and a corner badge for the default card. The constructor inflates the
 * layout and caches the child views. After that, setValue fills every part from a CardViewBeanEx,
 * in the order clear, size, text, image, button, badge. The fields screenStatus and minimalStyle
 * are read only when setValue sizes the content, so both should be set before that call. The click
 * listener tags contentLayout with the bean held at the moment it is registered, so it belongs
 * after setValue.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.cardpackage.reversion.view.MinimalEntranStyle;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.RtlUtil;

public class TrafficRideSmallCodeView extends LinearLayout implements MinimalEntranStyle {
    /**
     * Given in dp and turned into pixels in setImgLogo to give the rounded-corner radius of the
     * background image.
     */
    public static final int cornerRadiusDp = 8;
    public static final float minimalSubTextSize = 12.0f;
    public static final float minimalTitleTextSize = 16.0f;
    public static final String logTag = "TrafficRideSmallCodeView";

    /**
     * Passed to CardPackageCommonUtils.computeViewWidth when the width is worked out; setValue
     * replaces it with its own argument.
     */
    public int screenStatus = 0;
    /**
     * Set to true only by setMinimalEntranceStyle and never reset here; it changes the computed
     * content width.
     */
    public boolean minimalStyle = false;
    /**
     * Attached as the tag of contentLayout, so a click handler can read which card was tapped.
     */
    public CardViewBeanEx cardViewBean;
    public HwButton activeButton;
    public RelativeLayout contentLayout;
    public RelativeLayout imageLayout;
    public HwImageView bgImage;
    public HwTextView cardNameText;
    public HwTextView userDeviceText;
    public Context context;

    public TrafficRideSmallCodeView(Context context) {
        this(context, null);
    }

    public TrafficRideSmallCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficRideSmallCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be stored before initViews runs, because initViews inflates with
        // this.context.
        this.context = context;
        addView(initViews());
    }

    public void addOnItemClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            LogC.infoWithFlag(logTag, "setOnItemClickListener onClickListener", false);
            // The tag takes the bean held now; if setValue binds another card later, the tag keeps
            // the old one until this method is called again.
            contentLayout.setTag(cardViewBean);
            contentLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * Clears bitmap, drawable and background, and empties both texts, so a reused view shows
     * nothing of the card it held before while the new values load.
     */
    public final void clearContent() {
        bgImage.setImageBitmap(null);
        bgImage.setImageDrawable(null);
        bgImage.setBackground(null);
        cardNameText.setText("");
        userDeviceText.setText("");
    }

    public void clearCardImage() {
        WalletImageLoader.clearImageView(bgImage);
    }

    // 设置开通按钮
    private void setActiveButton(RideCodeCardViewBean rideCodeCardViewBean) {
        activeButton.setText(this.getResources().getString(R.string.transportation_ridecode_home_activate_btn));
        // Only status 2 shows the button; any other status uses INVISIBLE rather than GONE, so the
        // button keeps its space in the layout.
        activeButton.setVisibility(rideCodeCardViewBean.getStatus() == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setActiveClickListener(OnClickListener onClickListener) {
        activeButton.setOnClickListener(onClickListener);
    }

    private View initViews() {
        // The layout is inflated with no parent, so the root's layout_ attributes are dropped and
        // addView in the constructor gives it default LinearLayout params.
        View view = View.inflate(this.context, R.layout.card_package_ride_code_small_view, null);
        contentLayout = view.findViewById(com.huawei.wallet.customview.R.id.rl_content);
        imageLayout = view.findViewById(com.huawei.wallet.customview.R.id.rl_iv);
        bgImage = view.findViewById(com.huawei.wallet.customview.R.id.img_bg);
        cardNameText = view.findViewById(com.huawei.wallet.customview.R.id.tv_card_name);
        userDeviceText = view.findViewById(com.huawei.wallet.customview.R.id.tv_user_device);
        activeButton = view.findViewById(com.huawei.wallet.customview.R.id.btn_active);
        return view;
    }

    // 设置卡名和副标题
    private void setCardNameAndNumber(RideCodeCardViewBean rideCodeCardViewBean) {
        // An empty or null card name falls back to a fixed title string.
        if (!TextUtils.isEmpty(rideCodeCardViewBean.getCardName())) {
            cardNameText.setText(rideCodeCardViewBean.getCardName());
        } else {
            cardNameText.setText("乘车码");
        }

        // When there is no ride-code title, the subtitle uses GONE, so it takes no space at all.
        if (!TextUtils.isEmpty(rideCodeCardViewBean.getRideCodeTitle())) {
            userDeviceText.setVisibility(View.VISIBLE);
            userDeviceText.setText(rideCodeCardViewBean.getRideCodeTitle());
        } else {
            userDeviceText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a 20dp corner badge only when the ride code number marks the default card and
     * intelligent card switching is off; it sits on the left edge in RTL layouts and the right
     * edge otherwise.
     */
    private void setDefaultImage(RideCodeCardViewBean rideCodeCardViewBean) {
        if (rideCodeCardViewBean == null) {
            return;
        }
        int childCount = imageLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = imageLayout.getChildAt(i);
            if (view instanceof ImageView) {
                imageLayout.removeView(view);
            }
        }
        // The ride code number serves as the card reference; an empty value means no badge can be
        // matched, so the method ends here.
        String cardRef = rideCodeCardViewBean.getRideCodeNumber();
        if (TextUtils.isEmpty(cardRef)) {
            return;
        }
        if (DefaultCardUtil.isDefaultCardRef(context, rideCodeCardViewBean.isDefault(), cardRef)) {
            if (!IntelligentSwitchCardUtil.isSwitchOn(context)) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        Util.dpToPx(getContext(), 20.0f), Util.dpToPx(getContext(), 20.0f));
                ImageView defaultIvImage = new ImageView(context);
                if (RtlUtil.isRtlLayout()) {
                    defaultIvImage.setImageResource(R.drawable.img_angle_default_rtl);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    defaultIvImage.setImageResource(R.drawable.img_angle_default);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                defaultIvImage.setLayoutParams(params);
                imageLayout.addView(defaultIvImage);
            }
        }
    }

    private void setImgLogo(CardViewBean cardViewBean) {
        // With cornerRadiusDp = 8, this radius is 8dp in pixels for the current screen density.
        RoundedCorners roundedCorners = new RoundedCorners(UiUtil.dpToPx(context, cornerRadiusDp));

        // The card's default image id is used as the placeholder, the fallback for a null model
        // and the error image, so the background is never left empty while the real image loads or
        // fails.
        RequestOptions placeholderOption = new RequestOptions().placeholder(cardViewBean.getDefaultImageId());
        RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners)
                .fallback(cardViewBean.getDefaultImageId())
                .error(cardViewBean.getDefaultImageId()).apply(placeholderOption);
        // A non-empty image URL is loaded from the network; otherwise the bundled ic_one_card_bg
        // resource is used. Both paths use the same rounded-corner options.
        if (!TextUtils.isEmpty(cardViewBean.getCardImageUrl())) {
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "TrafficRideSmallCodeView_setImgLogo_img_bg",
                    context,
                    bgImage)
                    .setUrl(cardViewBean.getCardImageUrl())
                    .setRequestOptions(requestOptions));
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "TrafficRideSmallCodeView_setImgLogo_img_bg",
                    context,
                    bgImage)
                    .setResId(R.drawable.ic_one_card_bg)
                    .setRequestOptions(requestOptions));
        }
    }

    @Override
    public void setDividerVisibility(boolean visible) {
        // The divider is looked up from this view on each call rather than cached like the other
        // children.
        View view = findViewById(com.huawei.wallet.customview.R.id.card_item_view_divider);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMinimalEntranceStyle() {
        // Sizes are in sp, so they follow the user's font scale: 16sp for the title and 12sp for
        // the subtitle.
        cardNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, minimalTitleTextSize);
        userDeviceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, minimalSubTextSize);
        findViewById(com.huawei.wallet.customview.R.id.card_item_view_right_arrow).setVisibility(View.VISIBLE);
        activeButton.setVisibility(View.GONE);
        contentLayout.setBackground(null);
        // The width is recomputed only in the next setValue, so calling this after a bind leaves
        // the old width in place until the view is bound again.
        minimalStyle = true;
    }

    /**
     * Only stores the value; setValue overwrites it with its own argument and then does the
     * sizing.
     */
    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void setValue(CardViewBeanEx cardViewBeanEx, int screenStatus) {
        // A null wrapper or a null inner bean only logs; the previous bean, texts and image stay
        // as they were.
        if ((cardViewBeanEx == null) || (cardViewBeanEx.getViewBean() == null)) {
            LogC.infoWithFlag(logTag, "setViewValue CardViewBeanEx is null", false);
            return;
        }
        this.cardViewBean = cardViewBeanEx;
        this.screenStatus = screenStatus;
        activeButton.setText(this.getResources().getString(R.string.transportation_ridecode_home_activate_btn));
        // 清除之前的内容
        clearContent();
        // The inner bean must be a RideCodeCardViewBean; any other subtype fails this cast with a
        // ClassCastException.
        RideCodeCardViewBean rideCodeCardViewBean = (RideCodeCardViewBean) cardViewBeanEx.getViewBean();
        // 更新布局参数
        updateContentLayoutParams();
        // 更新标题、副标题
        setCardNameAndNumber(rideCodeCardViewBean);
        // 更新图片
        setImgLogo(rideCodeCardViewBean);
        // 设置开通按钮
        setActiveButton(rideCodeCardViewBean);
        //设置默认卡的标志
        setDefaultImage(rideCodeCardViewBean);
    }

    private void updateContentLayoutParams() {
        // Changes only LinearLayout params, which are what contentLayout has under a LinearLayout
        // parent; any other kind of params is left untouched. The height always wraps its content.
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) params;
            contentParams.width = CardPackageCommonUtils.computeViewWidth(context, screenStatus, minimalStyle);
            contentParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            contentLayout.setLayoutParams(contentParams);
        }
    }
}
