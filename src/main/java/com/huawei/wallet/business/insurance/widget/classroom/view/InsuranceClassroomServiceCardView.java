/*
 * Displays one classroom card: an image with a title. createView inflates the item layout and
 * caches its parts. setValueToView loads the picture through Glide, with a gray shape shown while
 * loading, on error or for a null model, and uses that shape directly when no URL is set.
 * setCardImgLayoutParams sizes each card so two fit across the screen, with a 16:9 image, and pads
 * the first, middle and last cards differently.
 */
package com.huawei.wallet.business.insurance.widget.classroom.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.classroom.entity.InsuranceClassroomServiceCardBean;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class InsuranceClassroomServiceCardView extends AbstractServiceCardView {
    public static final String logTag = "InsuranceClassroomServiceCardView";

    public RoundCornersImageView iconView;
    public TextView titleView;
    public LinearLayout cardLayout;
    public View itemView;

    public InsuranceClassroomServiceCardView(Context context) {
        super(context);
    }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    public View createView(BaseServiceCardBean bean) {
        // Until this runs the fields are null, and setCardImgLayoutParams returns early.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_insurance_classroom_service_card, null);
        cardLayout = itemView.findViewById(R.id.ll_classroom_layout);
        iconView = itemView.findViewById(R.id.insurance_classroom_card_icon);
        titleView = itemView.findViewById(R.id.insurance_classroom_card_title);
        return itemView;
    }

    public void setCardImgLayoutParams(int itemCount, int position) {
        if (cardLayout == null) {
            return;
        }
        int betweenLeftMargin = context.getResources().getDimensionPixelOffset(
                com.huawei.wallet.business.financialresource.R.dimen.activity_horizontal_margin);
        int betweenMiddleMargin = context.getResources().getDimensionPixelOffset(
                com.huawei.wallet.customview.R.dimen.wallet_dimens_element_horizontal_middle);
        // Two cards share the width left after both outer margins, plus the safe-side distance on
        // each side, and one middle gap. For example, a screen of 1080, margin 48, safe distance 0
        // and gap 24 gives (1080 - 96 - 24) / 2 = 480, and integer division drops any remainder.
        int imageWidth = (ScreenUtil.getScreenWidth(context) - (betweenLeftMargin + UiUtil.getSafeSideDistance()) * 2
                - betweenMiddleMargin) / 2;

        // The cast requires the icon's parent in the item layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.width = imageWidth;
        // Height follows 16:9: a width of 480 gives 480 * 9 / 16 = 270.
        layoutParams.height = imageWidth * 9 / 16;
        iconView.setLayoutParams(layoutParams);

        // The card is fixed to the image width, and its height wraps the image and the title.
        FrameLayout.LayoutParams cardViewLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        cardViewLayoutParams.width = imageWidth;
        cardLayout.setLayoutParams(cardViewLayoutParams);
        // The first card gets the outer margin at its start and a gap at its end, middle cards
        // only the gap, and the last card the outer margin at its end. With a single item,
        // position 0 is also the last, but this first branch wins.
        if (position == 0) {
            setCardPadding(betweenLeftMargin, 0, betweenMiddleMargin, 0);
        } else if (position == itemCount - 1) {
            setCardPadding(0, 0, betweenLeftMargin, 0);
        } else {
            setCardPadding(0, 0, betweenMiddleMargin, 0);
        }
    }

    private void setCardPadding(int start, int top, int end, int bottom) {
        // Relative padding swaps start and end in right-to-left layouts.
        setPaddingRelative(start, top, end, bottom);
    }

    @Override
    public void setValueToView(BaseServiceCardBean bean) {
        // A non-classroom bean is only logged, and the view keeps whatever it showed before.
        if (bean != null && bean instanceof InsuranceClassroomServiceCardBean) {
            InsuranceClassroomServiceCardBean serviceCardBean = (InsuranceClassroomServiceCardBean) bean;
            if (!TextUtils.isEmpty(serviceCardBean.getPicUrl())) {
                RequestOptions options = new RequestOptions()
                        .placeholder(com.huawei.wallet.business.financialresource.R.drawable.shape_gray_background)
                        .fallback(com.huawei.wallet.business.financialresource.R.drawable.shape_gray_background)
                        .error(com.huawei.wallet.business.financialresource.R.drawable.shape_gray_background);
                Glide.with(context)
                        .load(serviceCardBean.getPicUrl())
                        .apply(options)
                        .into(iconView);
            } else if (TextUtils.isEmpty(serviceCardBean.getPicUrl())) {
                if (iconView != null) {
                    // An empty URL shows the same gray shape directly, with no Glide request.
                    iconView.setImageDrawable(context.getResources().getDrawable(
                            com.huawei.wallet.business.financialresource.R.drawable.shape_gray_background));
                }
            }
            if (titleView != null) {
                // A null title leaves the text view empty.
                titleView.setText(serviceCardBean.getTitle());
            }
        } else {
            LogInsurance.logWarning(logTag, "setValueToView, not instanceof InsuranceClassroomServiceCardBean", false);
        }
    }
}
