/*
 * Renders one insurance case card and sizes it so that cards fill a row two at a time. createView
 * inflates the item layout and caches its child views. setValueToView fills those views from an
 * InsuranceCasesServiceCardBean, loads the picture with Glide behind a gray placeholder, and hides
 * optional texts that are empty. setCardLayoutParams, called by the adapter after binding, derives
 * the card width from the screen width and sets padding by position. All cached views are null
 * until createView runs.
 */
package com.huawei.wallet.business.insurance.widget.cases.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.insurance.R;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.business.insurance.widget.cases.entity.InsuranceCasesServiceCardBean;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class InsuranceCasesServiceCardView extends AbstractServiceCardView {

   public static final String TAG = InsuranceCasesServiceCardView.class.getSimpleName();

   public View rootView;

   public LinearLayout casesLayout;

   public RoundCornersImageView casesImage;

   public HwTextView tagView;

   public HwTextView mainTitleView;

   public HwTextView subTitleView;

   public HwTextView leftLabelView;

   public HwTextView rightLabelView;

   public HwTextView feeInfoTitleView;

   public HwTextView feeInfoView;

   public HwTextView amountTitleView;

   public HwTextView amountView;

   public InsuranceCasesServiceCardView(Context context) {
       super(context);
       }

    @Override
    public void initAttributes(AttributeSet attrs, int defStyleAttr) {
      }

    @Override
    public View createView(BaseServiceCardBean cardBean) {
        // The layout is inflated with no parent, so the root's layout attributes are not applied.
        // setCardLayoutParams later sets the size of the inner layout explicitly.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_insurance_cases_service_card, null);
        casesLayout = rootView.findViewById(R.id.ll_cases_layout);
        casesImage = rootView.findViewById(R.id.iv_insurance_cases_image);
        tagView = rootView.findViewById(R.id.tv_insurance_cases_tag);
        mainTitleView = rootView.findViewById(R.id.tv_insurance_cases_main_title);
        subTitleView = rootView.findViewById(R.id.tv_insurance_cases_sub_title);
        leftLabelView = rootView.findViewById(R.id.tv_insurance_cases_lable_left);
        rightLabelView = rootView.findViewById(R.id.tv_insurance_cases_lable_right);
        feeInfoTitleView = rootView.findViewById(R.id.tv_insurance_fee_monthly_title);
        feeInfoView = rootView.findViewById(R.id.tv_insurance_fee_monthly_text);
        amountTitleView = rootView.findViewById(R.id.tv_insurance_amount_title);
        amountView = rootView.findViewById(R.id.tv_insurance_amount_text);
        return rootView;
       }

   /**
    * Start and end padding follow the layout direction, so the gaps mirror in right-to-left
    * layouts.
    */
   public final void setRelativePadding(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
       }

    /**
     * A null view is logged and skipped, and a null or empty text hides the view. Non-empty text
     * makes the view visible again, which undoes a hide left from an earlier binding when the view
     * is reused.
     */
    public final void setTextOrHide(TextView textViewParam, String text) {
        if (textViewParam == null) {
            LogInsurance.logWarning(TAG, "setValueToView, view is null", false);
            return;
         }
        if (TextUtils.isEmpty(text)) {
            textViewParam.setVisibility(View.GONE);
            return;
         }
        textViewParam.setVisibility(View.VISIBLE);
        textViewParam.setText(text);
       }

    @Override
    public void setValueToView(BaseServiceCardBean cardBean) {
        if (cardBean == null || !(cardBean instanceof InsuranceCasesServiceCardBean)) {
            LogInsurance.logWarning(TAG, "setValueToView, not instanceof InsuranceCasesServiceCardBean", false);
            return;
         }
        InsuranceCasesServiceCardBean insuranceCasesServiceCardBean = (InsuranceCasesServiceCardBean) cardBean;
        int grayBackground = com.huawei.wallet.business.financialresource.R.drawable.shape_gray_background;
        // Placeholder, fallback and error all use the same gray drawable, so loading, a null
        // source and a failed load look the same.
        if (!TextUtils.isEmpty(insuranceCasesServiceCardBean.getPicUrl())) {
            BaseRequestOptions baseOptions = new RequestOptions().placeholder(
                    grayBackground).fallback(grayBackground).error(grayBackground);
            Glide.with(context).load(insuranceCasesServiceCardBean.getPicUrl())
                    .apply(baseOptions)
                    .into(casesImage);
           } else if (TextUtils.isEmpty(insuranceCasesServiceCardBean.getPicUrl()) && casesImage != null) {
           // Clears any earlier Glide request on this reused image view, so a late load for a
           // previous card cannot replace the gray drawable.
           Glide.with(context).clear(casesImage);
           casesImage.setImageDrawable(context.getResources().getDrawable(grayBackground));
            }
        // The main and sub titles are set directly without hiding, so a null value leaves an empty
        // line that still takes space.
        mainTitleView.setText(insuranceCasesServiceCardBean.getMainTitle());
        subTitleView.setText(insuranceCasesServiceCardBean.getSubTitle());
        setTextOrHide(tagView, insuranceCasesServiceCardBean.getTag());
        setTextOrHide(leftLabelView, insuranceCasesServiceCardBean.getLeftLabel());
        setTextOrHide(rightLabelView, insuranceCasesServiceCardBean.getRightLabel());
        setTextOrHide(feeInfoTitleView, insuranceCasesServiceCardBean.getFeeInfoTitle());
        setTextOrHide(feeInfoView, insuranceCasesServiceCardBean.getFeeInfo());
        setTextOrHide(amountTitleView, insuranceCasesServiceCardBean.getAmountTitle());
        setTextOrHide(amountView, insuranceCasesServiceCardBean.getAmount());
      }

    public void setCardLayoutParams(int dataSize, int position) {
        if (casesLayout == null) {
            return;
           }
        int sideDistance = context.getResources()
                .getDimensionPixelOffset(com.huawei.wallet.business.financialresource.R.dimen.activity_horizontal_margin);
        int middledistance = context.getResources()
                .getDimensionPixelOffset(com.huawei.wallet.customview.R.dimen.wallet_dimens_element_horizontal_middle);
        // Subtracts both side margins (each including the safe side distance) and one middle gap
        // from the screen width, then halves the rest. With a 1080 px screen, side 48, safe
        // distance 0 and middle 24: (1080 − 96 − 24) / 2 = 480, and integer division drops any odd
        // pixel.
        int width = (ScreenUtil.getScreenWidth(context)
                - (sideDistance + UiUtil.getSafeSideDistance()) * 2 - middledistance) / 2;
        // The cast requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) casesImage.getLayoutParams();
        layoutParams.width = width;
        // Height is half the width, giving a 2:1 image; a width of 480 gives a height of 240.
        layoutParams.height = width / 2;
        casesImage.setLayoutParams(layoutParams);
        // New FrameLayout parameters replace the old ones: the width is fixed to the computed
        // value, and the height wraps the content.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        casesLayout.setLayoutParams(params);
        // With 3 cards, the paddings are start 48/end 24, then end 24, then end 48. This gives the
        // side margin at both edges and the middle gap between cards. A single card matches
        // position 0 first, so it gets the middle gap at its end.
        if (position == 0) {
           setRelativePadding(sideDistance, 0, middledistance, 0);
          } else if (position == dataSize - 1) {
           setRelativePadding(0, 0, sideDistance, 0);
          } else {
           setRelativePadding(0, 0, middledistance, 0);
           }
       }
}
