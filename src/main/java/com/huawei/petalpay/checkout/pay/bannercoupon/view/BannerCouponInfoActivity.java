/*
 * Shows the details of one coupon. start packs the coupon as JSON, together with its identifiers,
 * into intent extras; onCreate reads them back and, when the coupon parses, sends a detail query.
 * updateView then fills the merchant, title, use button, validity period and rule sections from
 * the response. The activity also answers dialog callbacks, going back on code 1001, and builds a
 * report map of the banner and coupon identifiers.
 */
package com.huawei.petalpay.checkout.pay.bannercoupon.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.GsonBuilder;
import com.huawei.petalpay.BannerDetailCallback;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.DialogClickListener;
import com.huawei.petalpay.LogUtil2;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.SingleClickWrapper2;
import com.huawei.petalpay.TimeUtil2;
import com.huawei.petalpay.UriUtil2;
import com.huawei.petalpay.ViewUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.bannercoupon.ReportBannerInfo;
import com.huawei.petalpay.checkout.pay.base.BaseActivity;
import com.huawei.petalpay.checkout.request.bannercoupon.req.BannerCouponDetailRequest;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.BannerCouponDetailResponse;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.InvolveCouponInfo;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.widgets.CustomActionBar;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;

/**
 * 优惠券详情
 *
 */
public class BannerCouponInfoActivity extends BaseActivity implements DialogClickListener {

    private static final String TAG = "BannerCouponInfoActivity";

    /**
     * Parsed from the COUPON_INFO extra in onCreate; when it is null, the detail request is not
     * sent and updateView shows nothing.
     */
    public InvolveCouponInfo couponInfo;

    /**
     * Both are read from intent extras and go into the report map; couponType is also sent in the
     * detail request.
     */
    public String activityId;
    public String couponType;

    /**
     * start BannerCouponInfoActivity
     *
     * @param context context
     * @param cacheData 缓存的数据
     * @param activityId activityId
     * @param couponType couponType
     * @param couponInfo couponInfo
     */
    public static void start(Context context, String cacheData, String activityId, String couponType,
                             InvolveCouponInfo couponInfo) {
        // The extra keys written here must match the ones onCreate reads. The coupon travels as a
        // Gson JSON string, and onCreate rebuilds a new InvolveCouponInfo from it instead of
        // receiving the same object.
        Intent intent = new Intent(context, BannerCouponInfoActivity.class);
        intent.putExtra("key_cache_data", cacheData);
        intent.putExtra("BANNER_ACTIVITY_ID", activityId);
        intent.putExtra("COUPON_INFO", new GsonBuilder().create().toJson(couponInfo));
        intent.putExtra("COUPON_TYPE", couponType);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_coupon_info);

        // The action bar is wired whether or not the coupon extra parses.
        initActionBar();

        SafeIntent intent = new SafeIntent(getIntent());
        String cacheData = intent.getStringExtra("key_cache_data");
        activityId = intent.getStringExtra("BANNER_ACTIVITY_ID");
        couponInfo = CommonUtil2.fromJson(intent.getStringExtra("COUPON_INFO"),
                InvolveCouponInfo.class, false);
        couponType = intent.getStringExtra("COUPON_TYPE");
        // Without a coupon there is no coupon or batch number to send, so the error is only logged
        // and no request is made.
        if (couponInfo == null) {
            LogUtil3.logError(TAG, "requestCouponRule，mData == null", false);
        } else {
            // The progress layout is made visible before the detail query is sent.
            LinearLayout progressView = findViewById(R.id.pay_progress_bar_layout);
            progressView.setVisibility(View.VISIBLE);
            // The request combines the coupon's number and batch number with the coupon type taken
            // from the extras.
            BannerCouponDetailRequest request = new BannerCouponDetailRequest();
            request.setCouponNo(couponInfo.getCouponNo());
            request.setCouponBatchNo(couponInfo.getBatchNo());
            request.setCouponType(couponType);
            // BannerDetailCallback is constructed with this activity, which is the object it can
            // report back to.
            CheckoutRepository.queryBannerDetail(getActivity(), request, new BannerDetailCallback(this));
        }

        if (ViewUtil2.isLargeFontMode()) {
            ViewUtil2.adjustTextSize(findViewById(R.id.tv_title), 1.75F);
        }
    }

    /**
     * Builds report data from a fixed banner ID plus the activity ID and coupon type from the
     * extras; the batch number is added only when the coupon parsed. Null values drop out of the
     * JSON in ReportBannerInfo.toReportMap.
     */
    @ReportField
    private LinkedHashMap<String, String> getBannerInfo() {
        ReportBannerInfo info = new ReportBannerInfo();
        info.setBannerId("PayResultCouponBanner");
        info.setActivityId(activityId);
        info.setCouponType(couponType);
        if (couponInfo != null) {
            info.setBatchNo(couponInfo.getBatchNo());
        }
        return info.toReportMap();
    }

    public final void initActionBar() {
        CustomActionBar actionBar = findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.petalpay_banner_coupon_detail);
        actionBar.setOnBackClickListener(() -> onBackPressed());
    }

    /**
     * Only code 1001 triggers going back; any other code is just logged.
     */
    @Override
    public void onBack(int what) {
        LogUtil2.logWithIndex("onBack: what=", what, TAG, false);
        if (what == 1001) {
            onBackPressed();
        }
    }

    /**
     * Logged only, with no other action.
     */
    @Override
    public void onNegativeClick(int what) {
        LogUtil2.logWithIndex("onNegativeClick: what=", what, TAG, false);
    }

    @Override
    public void onNeutralClick(int what) {
        LogUtil2.logWithIndex("onNeutralClick: what=", what, TAG, false);
    }

    /**
     * Behaves like onBack: code 1001 goes back, and any other code is only logged.
     */
    @Override
    public void onPositiveClick(int what) {
        LogUtil2.logWithIndex("onPositiveClick: what=", what, TAG, false);
        if (what == 1001) {
            onBackPressed();
        }
    }

    /**
     * updateView
     *
     * @param response response
     */
    public void updateView(BannerCouponDetailResponse response) {
        // Both the response and the parsed coupon are required, because the use button's label
        // comes from the coupon; if either is null, the method logs and returns before any section
        // is shown.
        if (response == null || couponInfo == null) {
            LogUtil3.logError(TAG, "updateView but response||mData == null", false);
            return;
        }
        // The content and logo layouts become visible only once a non-null response reaches this
        // point.
        View contentLayout = findViewById(R.id.layout_content);
        contentLayout.setVisibility(View.VISIBLE);
        View logoLayout = findViewById(R.id.layout_logo);
        logoLayout.setVisibility(View.VISIBLE);

        ImageView logoView = findViewById(R.id.coupon_logo);
        // The logo is center-cropped and then clipped to a circle, with the small default coupon
        // logo as the placeholder while it loads.
        Glide.with(this).load(response.getMerchantLogoUrl())
                .transform(new CenterCrop(), new CircleCrop())
                .placeholder(R.drawable.ic_coupon_logo_default_small).into(logoView);

        TextView nameView = findViewById(R.id.merchant_name);
        nameView.setText(response.getMerchantName());

        TextView titleView = findViewById(R.id.coupon_title);
        titleView.setText(response.getTitle());

        // resolveUri decides from the jump type and URL whether the use button appears; when it
        // returns false, the button is left as the layout defines it.
        boolean hasUse = UriUtil2.resolveUri(this, response.getJumpUrlType(),
                response.getJumpUrl());
        if (hasUse) {
            TextView textUse = findViewById(R.id.tv_use);
            textUse.setVisibility(View.VISIBLE);
            textUse.setText(couponInfo.getButtonStatement());
            // The button's label comes from the coupon passed in, not from the response, and its
            // click is routed through SingleClickWrapper2.
            textUse.setOnClickListener(new SingleClickWrapper2(v ->
                    openJumpUrl(response, v)));
        }

        // The period is shown only when both times are non-empty: a begin time with an empty end
        // time leaves the whole row untouched. Each bound goes separately through
        // TimeUtil2.formatTime, and the two are joined with " - ".
        boolean hasTime = !TextUtils.isEmpty(response.getBeginTime()) && !TextUtils.isEmpty(response.getEndTime());
        if (hasTime) {
            LinearLayout timeLayout = findViewById(R.id.layout_available_time);
            timeLayout.setVisibility(View.VISIBLE);
            TextView textTime = findViewById(R.id.available_time);
            String beginTime = response.getBeginTime();
            String endTime = response.getEndTime();
            textTime.setText(TimeUtil2.formatTime(beginTime) + " - " + TimeUtil2.formatTime(endTime));
        }

        // The rule label and its scroll container are shown together, and only for a non-empty
        // rule.
        boolean hasRule = !TextUtils.isEmpty(response.getRule());
        if (hasRule) {
            TextView labelRule = findViewById(R.id.label_rule);
            labelRule.setVisibility(View.VISIBLE);
            ScrollView scrollRule = findViewById(R.id.coupon_rule_container);
            scrollRule.setVisibility(View.VISIBLE);
            TextView textRule = findViewById(R.id.coupon_rule);
            textRule.setText(response.getRule());
        }

        // The divider sits between the time and rule sections, so it is visible only when both
        // were shown; for example, a rule with no time sets it to GONE.
        View divider = findViewById(R.id.divider_rule);
        if (hasTime && hasRule) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the response's jump URL from this activity.
     */
    private void openJumpUrl(BannerCouponDetailResponse response, View v) {
        UriUtil2.jumpUri(response.getJumpUrl(), getActivity());
    }
}
