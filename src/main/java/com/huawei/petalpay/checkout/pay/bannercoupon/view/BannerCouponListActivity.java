/*
 * Lists the several coupons a user holds for a banner activity. onCreate reads the cache data, the
 * activity ID and a JSON-encoded ReceiveBannerActivityResponse from intent extras. initView then
 * lays the coupons out vertically in sequence-number order, with this activity as the click
 * listener. A report map built from the activity ID and the response's coupon type and batch
 * numbers describes the banner.
 */
package com.huawei.petalpay.checkout.pay.bannercoupon.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.petalpay.BannerCouponListAdapter;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.ViewUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.bannercoupon.ReportBannerInfo;
import com.huawei.petalpay.checkout.pay.base.BaseActivity;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.InvolveCouponInfo;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.ReceiveBannerActivityResponse;
import com.huawei.petalpay.checkout.widgets.CustomActionBar;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 命中banner活动，用户有多张未核销的优惠券
 *
 */
public class BannerCouponListActivity extends BaseActivity implements BannerCouponListAdapter.CouponClickListener {

    /**
     * Parsed from the RECEIVE_BANNER_ACTIVITY extra. When it is null, the list gets no adapter and
     * the report map carries only the banner and activity IDs.
     */
    public ReceiveBannerActivityResponse bannerResponse;

    public String cacheData;

    public String activityId;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_coupon_list);

        initActionBar();

        SafeIntent intent = new SafeIntent(getIntent());
        cacheData = intent.getStringExtra("key_cache_data");
        activityId = intent.getStringExtra("BANNER_ACTIVITY_ID");
        // Must be parsed before initView runs, because initView reads this field to fill the list.
        bannerResponse = CommonUtil2.fromJson(intent.getStringExtra("RECEIVE_BANNER_ACTIVITY"),
                ReceiveBannerActivityResponse.class, false);

        initView();

        if (ViewUtil2.isLargeFontMode()) {
            ViewUtil2.adjustTextSize(findViewById(R.id.tv_title), 1.75F);
        }
    }

    /**
     * Uses a fixed banner ID plus the activity ID; the coupon type, and the batch numbers from
     * collectBatchNo, are added only when the response exists.
     */
    @ReportField
    private LinkedHashMap<String, String> getBannerInfo() {
        ReportBannerInfo info = new ReportBannerInfo();
        info.setBannerId("PayResultCouponBanner");
        info.setActivityId(activityId);
        if (bannerResponse != null) {
            info.setCouponType(bannerResponse.getCouponType());
            info.setBatchNo(bannerResponse.collectBatchNo());
        }
        return info.toReportMap();
    }

    public final void initActionBar() {
        CustomActionBar actionBar = findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.petalpay_result_coupon_title);
        actionBar.setOnBackClickListener(() -> onBackPressed());
    }

    public final void initView() {
        HwRecyclerView recyclerView = findViewById(R.id.recycler_coupon);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // After the default offsets are cleared by super, adds a gap below every item, sized by
        // the petal_pay_common_12dp dimension resource.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.petal_pay_common_12dp);
            }
        });
        if (bannerResponse != null) {
            List<InvolveCouponInfo> couponInfoList = bannerResponse.getCouponList();
            // A null or empty coupon list leaves the recycler view without an adapter.
            if (ListUtil.isNotEmpty(couponInfoList)) {
                // Sorts the response's own list in place by ascending seqNo; for example, seqNo
                // values 3, 1, 2 become 1, 2, 3. List.sort is stable, so coupons with equal
                // numbers keep their received order.
                couponInfoList.sort(Comparator.comparingInt(InvolveCouponInfo::getSeqNo));
                recyclerView.setAdapter(new BannerCouponListAdapter(this, couponInfoList, this));
            }
        }
    }
}
