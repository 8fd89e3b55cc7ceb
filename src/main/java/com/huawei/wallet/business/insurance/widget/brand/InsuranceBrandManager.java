/*
 * Fills a three-slot brand card view with pictures and titles taken from the first service-card
 * bean it is given, plus an optional line of bottom text. attachView must run first: it looks up
 * every container, icon and text view under the root view, and setServiceCards then writes into
 * those fields. A slot is shown only when its picture URL is non-empty. Its icon is loaded with
 * rounded corners, and a default logo is used as the placeholder, fallback and error image. In
 * dark theme all three icons get the same tint, and the remaining lifecycle callbacks have empty
 * bodies.
 */
package com.huawei.wallet.business.insurance.widget.brand;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.brand.entity.InsuranceBrandServiceCardBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.sortable.ViewManager;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;

public class InsuranceBrandManager implements ViewManager {
    public static final String TAG = "InsuranceBrandManager";

    /**
     * Used to read resources, check the theme and load images; it is set once, in the constructor.
     */
    public Context context;

    /**
     * Root of the card layout, set by attachView. Every view field below is found under it, so
     * they stay null until attachView has run.
     */
    public View rootView;

    public LinearLayout leftContainer;

    public LinearLayout middleContainer;

    public LinearLayout rightContainer;

    public HwImageView leftIcon;

    public HwImageView middleIcon;

    public HwImageView rightIcon;

    public HwTextView leftMainTitle;

    public HwTextView middleMainTitle;

    public HwTextView rightMainTitle;

    public HwTextView leftSubTitle;

    public HwTextView middleSubTitle;

    public HwTextView rightSubTitle;

    public HwTextView bottomText;

    /**
     * Value returned as-is by isInitialized; it starts as false.
     */
    public boolean initialized = false;

    public InsuranceBrandManager(Context context) {
        this.context = context;
    }

    @Override
    public void setServiceCards(List<BaseServiceCardBean> list) {
        if (Util.isListEmpty(list)) {
            LogInsurance.logDebug(TAG, "loadData, data is empty", false);
            return;
        }

        // Only the first element is used, and any extra elements are ignored. That element must be
        // an InsuranceBrandServiceCardBean, otherwise the cast throws ClassCastException.
        InsuranceBrandServiceCardBean serviceCardBean = (InsuranceBrandServiceCardBean) list.get(0);
        if (serviceCardBean == null) {
            LogInsurance.logDebug(TAG, "loadData, serviceCardBean is null", false);
            return;
        }

        // The radius_l dimension is converted to whole pixels so RoundedCorners can round the
        // loaded bitmap. The single options object built here is shared by all three icon loads.
        int radius = context.getResources()
                .getDimensionPixelSize(R.dimen.radius_l);
        BaseRequestOptions transform = RequestOptions.bitmapTransform(new RoundedCorners(radius));
        int defaultLogo = com.huawei.wallet.business.insurance.R.drawable.backgroud_insurance_default_logo;
        // The default logo covers three cases: it is shown while loading (placeholder), when the
        // URL is null (fallback) and when loading fails (error).
        RequestOptions requestOptions = ((RequestOptions) transform.placeholder(defaultLogo))
                .fallback(defaultLogo)
                .error(defaultLogo);

        // TextUtils.isEmpty treats null and "" alike, so a slot with no URL is set to GONE, takes
        // no space, and its titles are not set. Example: leftPicUrl "" with midPicUrl and
        // rightPicUrl present hides only the left slot.
        if (TextUtils.isEmpty(serviceCardBean.getLeftPicUrl())) {
            leftContainer.setVisibility(View.GONE);
        } else {
            // VISIBLE is set explicitly because an earlier call may have hidden this slot.
            leftContainer.setVisibility(View.VISIBLE);

            // Each slot's request carries its own label string and target icon but the same shared
            // options.
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "InsuranceBrandManager_loadData_iv_left_icon", context, leftIcon)
                    .setUrl(serviceCardBean.getLeftPicUrl())
                    .setRequestOptions(requestOptions));

            leftMainTitle.setText(serviceCardBean.getLeftMainTitle());
            leftSubTitle.setText(serviceCardBean.getLeftSubTitle());
        }

        if (TextUtils.isEmpty(serviceCardBean.getMidPicUrl())) {
            middleContainer.setVisibility(View.GONE);
        } else {
            middleContainer.setVisibility(View.VISIBLE);

            WalletImageLoader.loadImage(new WalletImageRequest(
                    "InsuranceBrandManager_loadData_iv_middle_icon", context, middleIcon)
                    .setUrl(serviceCardBean.getMidPicUrl())
                    .setRequestOptions(requestOptions));

            middleMainTitle.setText(serviceCardBean.getMidMainTitle());
            middleSubTitle.setText(serviceCardBean.getMidSubTitle());
        }

        if (TextUtils.isEmpty(serviceCardBean.getRightPicUrl())) {
            rightContainer.setVisibility(View.GONE);
        } else {
            rightContainer.setVisibility(View.VISIBLE);

            WalletImageLoader.loadImage(new WalletImageRequest(
                    "InsuranceBrandManager_loadData_iv_right_icon", context, rightIcon)
                    .setUrl(serviceCardBean.getRightPicUrl())
                    .setRequestOptions(requestOptions));

            rightMainTitle.setText(serviceCardBean.getRightMainTitle());
            rightSubTitle.setText(serviceCardBean.getRightSubTitle());
        }

        // The bottom line follows the same rule as the slots: empty or null text hides it;
        // otherwise it is shown with that text.
        if (TextUtils.isEmpty(serviceCardBean.getBottomText())) {
            bottomText.setVisibility(View.GONE);
        } else {
            bottomText.setVisibility(View.VISIBLE);
            bottomText.setText(serviceCardBean.getBottomText());
        }

        // The tint goes on all three icons, hidden ones included, using one color resolved through
        // the current context.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            int tint = com.huawei.wallet.business.insurance.R.color.insurance_icon_dark_theme_tint;
            leftIcon.setImageTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(context, tint)));
            middleIcon.setImageTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(context, tint)));
            rightIcon.setImageTintList(ColorStateList.valueOf(
                    ContextCompat.getColor(context, tint)));
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void attachView(View view) {
        // This must be called before setServiceCards. findViewById returns null for an id the
        // layout does not contain, and that field would then stay null.
        this.rootView = view;
        leftContainer = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.left_view);
        middleContainer = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.middle_view);
        rightContainer = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.right_view);
        leftIcon = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.iv_left_icon);
        middleIcon = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.iv_middle_icon);
        rightIcon = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.iv_right_icon);
        leftMainTitle = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.tv_left_maintitle);
        middleMainTitle = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.tv_middle_maintitle);
        rightMainTitle = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.tv_right_maintitle);
        leftSubTitle = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.tv_left_subtitle);
        middleSubTitle = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.tv_middle_subtitle);
        rightSubTitle = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.tv_right_subtitle);
        bottomText = rootView.findViewById(com.huawei.wallet.business.insurance.R.id.tv_bottom_text);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
