/*
 * Shows a ride code card in a large-text layout: background image, card name, an optional title
 * line and an activate button. The constructor inflates and attaches the layout, so all view
 * fields are ready before setValue is called. Each setValue call stores the bean and screen
 * status, clears the old content, sets the width, then fills the text, image and button. Click
 * listeners are attached separately, and the content click carries the bound bean as the view tag.
 */
package com.huawei.wallet.ui.cardpackage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.DensityUtil;

public class TrafficRideSmallCodeElderView extends LinearLayout {
    public static final int CORNER_RADIUS_DP = 8;

    public static final String TAG = "TrafficRideSmallCodeElderView";

    public Context context;

    public CardViewBeanEx cardViewBean;

    public HwButton activeButton;

    public RelativeLayout contentLayout;

    public HwImageView bgImageView;

    public HwTextView cardNameView;

    public HwTextView userDeviceView;

    public int screenStatus = 0;

    public TrafficRideSmallCodeElderView(Context context) {
        this(context, null);
    }

    public TrafficRideSmallCodeElderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating here, instead of in a later callback, means that listener setters and setValue can
     * be called right after construction.
     */
    public TrafficRideSmallCodeElderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addView(inflateLayout());
    }

    public final View inflateLayout() {
        View ticketLayout = View.inflate(this.context, R.layout.card_package_ride_code_small_view_elder_mode, null);
        this.contentLayout = (RelativeLayout) ticketLayout.findViewById(R.id.rl_content);
        this.bgImageView = (HwImageView) ticketLayout.findViewById(R.id.img_bg);
        this.cardNameView = (HwTextView) ticketLayout.findViewById(R.id.tv_card_name);
        this.userDeviceView = (HwTextView) ticketLayout.findViewById(R.id.tv_user_device);
        this.activeButton = (HwButton) ticketLayout.findViewById(R.id.btn_active);
        return ticketLayout;
    }

    /**
     * An empty card name falls back to a fixed default label. The device line is shown only when
     * the ride code title is non-empty; otherwise it is GONE and takes no space.
     */
    private void setCardNameAndNumber(RideCodeCardViewBean rideCodeCard) {
        if (!TextUtils.isEmpty(rideCodeCard.getCardName())) {
            this.cardNameView.setText(rideCodeCard.getCardName());
        } else {
            this.cardNameView.setText("乘车码");
        }
        if (!TextUtils.isEmpty(rideCodeCard.getRideCodeTitle())) {
            this.userDeviceView.setVisibility(View.VISIBLE);
            this.userDeviceView.setText(rideCodeCard.getRideCodeTitle());
        } else {
            this.userDeviceView.setVisibility(View.GONE);
        }
    }

    /**
     * Both paths use the same options: corners rounded by 8dp, and the bean's default image as
     * placeholder, fallback and error. With no card image URL it loads the ic_one_card_bg resource
     * instead.
     */
    private void setImgLogo(CardViewBean item) {
        RequestOptions transformations = new RequestOptions().placeholder(item.getDefaultImageId());
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dpToPx(this.context, 8.0f))).fallback(item.getDefaultImageId()).error(item.getDefaultImageId()).apply(transformations);
        if (!TextUtils.isEmpty(item.getCardImageUrl())) {
            WalletImageLoader.loadImage(new WalletImageRequest("TrafficRideSmallCodeElderView_setImgLogo_img_bg", this.context, this.bgImageView).setUrl(item.getCardImageUrl()).setRequestOptions(options));
        } else {
            WalletImageLoader.loadImage(new WalletImageRequest("TrafficRideSmallCodeElderView_setImgLogo_img_bg", this.context, this.bgImageView).setResId(R.drawable.ic_one_card_bg).setRequestOptions(options));
        }
    }

    /**
     * Clears the bitmap, the drawable and the background, so no image from a previous bind stays
     * visible while the new one loads.
     */
    public final void resetViews() {
        this.bgImageView.setImageBitmap(null);
        this.bgImageView.setImageDrawable(null);
        this.bgImageView.setBackground(null);
        this.cardNameView.setText("");
        this.userDeviceView.setText("");
    }

    /**
     * The tag is the bean stored at call time, so call this after setValue for the listener to get
     * the current card from the view's tag. A null listener is ignored, and any earlier listener
     * stays in place.
     */
    public void addOnItemClickListener(OnClickListener onClickListener) {
        if (onClickListener != null) {
            LogC.infoWithFlag(TAG, "setOnItemClickListener onClickListener", false);
            this.contentLayout.setTag(this.cardViewBean);
            this.contentLayout.setOnClickListener(onClickListener);
        }
    }

    private void setActiveButton(RideCodeCardViewBean rideCodeCard) {
        this.activeButton.setText(getResources().getString(R.string.transportation_ridecode_home_activate_btn));
        // The button shows only for status 2. INVISIBLE rather than GONE keeps its space, so the
        // layout does not shift between states.
        this.activeButton.setVisibility(rideCodeCard.getStatus() == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setActiveClickListener(OnClickListener onClickListener) {
        this.activeButton.setOnClickListener(onClickListener);
    }

    public final void updateContentLayout() {
        ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
        if (layoutParams instanceof android.widget.LinearLayout.LayoutParams) {
            android.widget.LinearLayout.LayoutParams linearParam = (android.widget.LinearLayout.LayoutParams) layoutParams;
            linearParam.width = CardPackageCommonUtils.getViewWidth(this.context, this.screenStatus);
            // -2 is WRAP_CONTENT, so the height follows the content while the width follows the
            // screen status.
            linearParam.height = -2;
            this.contentLayout.setLayoutParams(linearParam);
        }
    }

    public void setValue(CardViewBeanEx cardViewBean, int screenSatus) {
        if (cardViewBean == null || cardViewBean.getViewBean() == null) {
            LogC.infoWithFlag(TAG, "setViewValue CardViewBeanEx is null", false);
            return;
        }
        this.cardViewBean = cardViewBean;
        this.screenStatus = screenSatus;
        resetViews();
        // The view bean must be a RideCodeCardViewBean; any other type makes this cast throw
        // ClassCastException.
        RideCodeCardViewBean viewBean = (RideCodeCardViewBean) cardViewBean.getViewBean();
        updateContentLayout();
        setCardNameAndNumber(viewBean);
        setImgLogo(viewBean);
        setActiveButton(viewBean);
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void clearBgImage() {
        WalletImageLoader.clearImageView(this.bgImageView);
    }
}
