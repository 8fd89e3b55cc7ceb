/*
 * Fills the coupon section of a detail page. initViews binds the container and three text views.
 * setData runs the superclass setData, then writes the description, sub-name and end date taken
 * from the cardViewBean field. Unlike the list coupon card, it sets no size, background, logo or
 * disabled state.
 */
package com.huawei.wallet.customview.oversea.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.util.TimeUtil;

/**
 * Coupon block on the detail page. It sets no cardBaseHeight and loads no background or logo image.
 */
public class OverseaDetailpageCouponView extends CardItemView {

    public static final String TAG = "OverseaDetailpageCouponView";

    public TextView programText; //程序

    public TextView debriefText; //描述

    public TextView expirePeriodText; //有效期

    public OverseaDetailpageCouponView(Context context) {
        this(context, null);
    }

    public OverseaDetailpageCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverseaDetailpageCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayout(R.layout.card_oversea_detail_page_coupon);
    }

    @Override
    public void initViews() {
        cardImageRl = (RelativeLayout) findViewById(R.id.oversea_coupon_detail);
        programText = (TextView) findViewById(R.id.oversea_coupon_one_card_program); //程序
        debriefText = (TextView) findViewById(R.id.oversea_coupon_one_card_name); //描述
        expirePeriodText = (TextView) findViewById(R.id.oversea_coupon_expire_period); //有效期
    }

    @Override
    public void setData(CardViewBean cardView, Drawable isInEditMode) {
        LogC.debug(TAG, "OverseaDetailpageCouponView,setData", false);
        super.setData(cardView, isInEditMode);
        // The end date is formatted and put into oversea_coupon_endTime_global even when it is
        // empty; this view has no empty-date branch.
        String endDate = TimeUtil.formatDate(cardViewBean.getCardStatusInfo().getEndTime());
        String cardDebrief = cardViewBean.getCardDebrief();
        // An empty description hides its text view rather than leaving a blank line.
        if (TextUtils.isEmpty(cardDebrief)) {
            debriefText.setVisibility(View.GONE);
        } else {
            debriefText.setText(cardDebrief);
        }
        programText.setText(cardViewBean.getCardSubName());
        // The end date is the only format argument, so the start time never appears in this view.
        expirePeriodText.setText(context.getResources().getString(R.string.oversea_coupon_endTime_global, endDate));
    }
}
