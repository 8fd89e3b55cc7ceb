/*
 * Binds a list of coupon entries to RecyclerView rows, each showing a logo cropped to a circle, a
 * title, an optional description and an optional action button. onCreateViewHolder inflates each
 * row and keeps its views in a CouponViewHolder2, and onBindViewHolder fills them and sets up two
 * clicks. The action button passes the coupon's jump URL to UriUtil2, and the whole row starts
 * BannerCouponInfoActivity through the listener, which must be a BannerCouponListActivity. Both
 * click handlers build an AspectJ join point from a static part made in the static initializer.
 * They report it in a finally block, so the report is sent even when the handler throws.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.bannercoupon.view.BannerCouponInfoActivity;
import com.huawei.petalpay.checkout.pay.bannercoupon.view.BannerCouponListActivity;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.InvolveCouponInfo;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.ReceiveBannerActivityResponse;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * activity coupon list adapter
 */
public final class BannerCouponListAdapter extends RecyclerView.Adapter {
    /**
     * Static join-point part for row clicks handled by receiveCoupon, built once in the static
     * initializer; openJumpUrlPoint below does the same for action-button clicks.
     */
    public static JoinPoint.StaticPart receiveCouponPoint;

    public static JoinPoint.StaticPart openJumpUrlPoint;

    /**
     * Used for Glide loading, row inflation and resolving and opening jump URLs.
     */
    public final Context context;

    /**
     * May be null; getItemCount then reports no rows.
     */
    public final List<InvolveCouponInfo> coupons;

    /**
     * coupon click listener
     */
    public final CouponClickListener listener;

    static {
        Factory factory = new Factory("BannerCouponListAdapter.java", BannerCouponListAdapter.class);
        // Each static part records the handler's signature, taking a coupon and a view and
        // returning void, and is reused for every click.
        receiveCouponPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$onBindViewHolder$1",
                "com.huawei.petalpay.checkout.pay.bannercoupon.adpater.BannerCouponListAdapter",
                "com.huawei.petalpay.checkout.request.bannercoupon.resp.InvolveCouponInfo:android.view.View",
                "couponInfo:v", "", "void"), 97);
        openJumpUrlPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$onBindViewHolder$0",
                "com.huawei.petalpay.checkout.pay.bannercoupon.adpater.BannerCouponListAdapter",
                "com.huawei.petalpay.checkout.request.bannercoupon.resp.InvolveCouponInfo:android.view.View",
                "couponInfo:v", "", "void"), 92);
    }

    /**
     * Called only from the action button, which is shown only after UriUtil2.resolveUri accepted
     * this coupon's jump type and URL.
     */
    private void openJumpUrl(InvolveCouponInfo couponInfo, View view) {
        JoinPoint joinPoint = Factory.makeJP(openJumpUrlPoint, this, this, couponInfo, view);
        try {
            String jumpUrl = couponInfo.getJumpUrl();
            UriUtil2.jumpUri(jumpUrl, this.context);
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
        }
    }

    /**
     * Reached by clicking a row; it does nothing beyond the report until the activity's
     * bannerResponse is loaded, then passes the activity's cached data, activity id, the
     * response's coupon type and this coupon to BannerCouponInfoActivity.start.
     */
    private void receiveCoupon(InvolveCouponInfo couponInfo, View view) {
        JoinPoint joinPoint = Factory.makeJP(receiveCouponPoint, this, this, couponInfo, view);
        try {
            // The listener must be a BannerCouponListActivity; any other CouponClickListener makes
            // this cast throw ClassCastException, and the report in finally still runs.
            BannerCouponListActivity bannerCouponListActivity = (BannerCouponListActivity) this.listener;
            ReceiveBannerActivityResponse bannerResponse = bannerCouponListActivity.bannerResponse;
            if (bannerResponse != null) {
                BannerCouponInfoActivity.start(bannerCouponListActivity, bannerCouponListActivity.cacheData,
                        bannerCouponListActivity.activityId, bannerResponse.getCouponType(), couponInfo);
            }
        } finally {
            ReporterAspectJ.aspectOf().onLambdaClickEvent(joinPoint);
        }
    }

    /**
     * Reached through the generic override below; when the list or the entry at position i is null
     * it only logs and leaves the row's views as they are.
     */
    public final void onBindViewHolder(@NonNull CouponViewHolder2 couponViewHolder2, int i) {
        List<InvolveCouponInfo> list = this.coupons;
        if (list == null) {
            PetalPayLogger.logWithTag("BannerCouponListAdapter", "onBindViewHolder: mData is null", false);

        } else {
            InvolveCouponInfo couponInfo = list.get(i);
            if (couponInfo == null) {
                PetalPayLogger.logWithTag("BannerCouponListAdapter", "onBindViewHolder: couponInfo is null", false);

            } else {
                ((RequestBuilder) (Glide.with(context).load(couponInfo.getMerchantLogoUrl())
                        .transform(new Transformation[] {new CenterCrop(), new CircleCrop()}))
                        .placeholder(R.drawable.ic_coupon_logo_default_small)).into(couponViewHolder2.logoView);
                couponViewHolder2.titleView.setText(couponInfo.getTitle());
                String desc = couponInfo.getDescription();
                // Visibility is set both ways on every bind because holders are recycled, so a row
                // whose description was hidden for one coupon must be shown again for the next.
                if (TextUtils.isEmpty(desc)) {
                    couponViewHolder2.descView.setVisibility(TextView.GONE);

                } else {
                    couponViewHolder2.descView.setVisibility(TextView.VISIBLE);
                    couponViewHolder2.descView.setText(desc);
                }

                // The button's label is the coupon's button text.
                if (UriUtil2.resolveUri(context, couponInfo.getJumpUrlType(), couponInfo.getJumpUrl())) {
                    couponViewHolder2.actionView.setVisibility(TextView.VISIBLE);
                    couponViewHolder2.actionView.setText(couponInfo.getButtonStatement());
                    couponViewHolder2.actionView.setOnClickListener(new SingleClickWrapper2(v -> {
                        this.openJumpUrl(couponInfo, v);
                        ViewClickInstrumentation.clickOnView(v);
                    }));
                } else {
                    // Clearing the listener keeps a recycled row's hidden button from holding on
                    // to the previous coupon's handler.
                    couponViewHolder2.actionView.setVisibility(TextView.GONE);
                    couponViewHolder2.actionView.setOnClickListener(null);
                }

                // Every row opens the detail flow on click, whether or not it shows the button,
                // and clickOnView then records the click for view-click instrumentation.
                couponViewHolder2.itemView.setOnClickListener(new SingleClickWrapper2(v -> {
                    this.receiveCoupon(couponInfo, v);
                    ViewClickInstrumentation.clickOnView(v);
                }));
                // stretch the divider to the height of the laid-out item
                couponViewHolder2.itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing itself first makes the listener run only once, although every
                        // bind adds a new one.
                        couponViewHolder2.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Assumes layout_divider in the item layout is a RelativeLayout. The listener
                        // fires after the next layout pass, copying the item's height onto the divider.
                        View dividerView = (RelativeLayout) couponViewHolder2.itemView.findViewById(R.id.layout_divider);
                        ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();
                        // For example, an item laid out 240 px tall gives its divider a height of
                        // 240 px.
                        layoutParams.height = couponViewHolder2.itemView.getHeight();
                        dividerView.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows, so RecyclerView never binds for them,
        // and a list of 3 entries gives 3.
        return ListUtil.isNullOrEmpty(coupons) ? 0 : coupons.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder always returns a CouponViewHolder2.
        this.onBindViewHolder((CouponViewHolder2) viewHolder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView adds the row itself, and the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.petal_pay_banner_coupon_list_item, parent, false);

        return new CouponViewHolder2(view);
    }

    public BannerCouponListAdapter(Context context, List<InvolveCouponInfo> list, @NonNull CouponClickListener listener) {
        this.context = context;
        this.coupons = list;
        this.listener = listener;
    }

    /**
     * Declares no methods; receiveCoupon casts the instance to BannerCouponListActivity to reach
     * that activity's data.
     */
    public interface CouponClickListener {
    }

    public static final class CouponViewHolder2 extends RecyclerView.ViewHolder {

        public final ImageView logoView;

        public final TextView titleView;

        public final TextView descView;

        public final TextView actionView;

        /**
         * Looks up the four views once per row, so binding does not search the hierarchy again
         * each time.
         */
        public CouponViewHolder2(@NonNull View view) {
            super(view);
            this.logoView = (ImageView) view.findViewById(R.id.coupon_logo);
            this.titleView = (TextView) view.findViewById(R.id.coupon_title);
            this.descView = (TextView) view.findViewById(R.id.coupon_desc);
            this.actionView = (TextView) view.findViewById(R.id.tv_use);

        }
    }
}
