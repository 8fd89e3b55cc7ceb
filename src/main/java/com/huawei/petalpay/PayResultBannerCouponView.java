/*
 * Fills a payment-result coupon banner, lets the user claim the coupon and opens a page showing
 * what was claimed. A caller picks the coupon with chooseCouponInfo, then binds the layout through
 * updateUI or bindView, which draws the banner and wires both buttons; couponInfo must already be
 * set, because showHeaderBanner reads it without a null check. The claim button sends a request
 * built from the coupon and from order data looked up under cacheKey. The callback stores the
 * response in receiveResponse, switches the buttons and may call showCoupon, which reads
 * couponInfo and receiveResponse to pick a list page or a detail page.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.GsonBuilder;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.bannercoupon.ReportBannerInfo;
import com.huawei.petalpay.checkout.pay.bannercoupon.view.BannerCouponInfoActivity;
import com.huawei.petalpay.checkout.pay.bannercoupon.view.BannerCouponListActivity;
import com.huawei.petalpay.checkout.request.bannercoupon.req.ReceiveBannerActivityRequest;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.BannerCouponInfo;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.BannerCouponInfoResponse;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.InvolveCouponInfo;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.ReceiveBannerActivityResponse;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.TransactionOrder;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.secure.android.common.util.HexUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 支付结果页的Banner券组件对应的view
 */
public final class PayResultBannerCouponView {

    private static final String TAG = "PayResultBannerCouponView";

    public View rootView;

    /**
     * Key used to look up the order, payment tools and app id through InnerParamsUtil, and passed
     * on to the opened coupon pages.
     */
    public final String cacheKey;

    /**
     * 领券按钮
     */
    public HwButton getCouponButton;

    /**
     * 跳转用券详情或者用券列表页的按钮
     */
    public HwButton showCouponButton;

    /**
     * 券信息
     */
    public BannerCouponInfo couponInfo;

    /**
     * 领券返回的信息
     */
    public ReceiveBannerActivityResponse receiveResponse;

    /**
     * 构造器
     *
     * @param cacheKey cacheKey
     */
    public PayResultBannerCouponView(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * 更新支付结果页UI
     *
     * @param rootLayout rootLayout
     */
    public void updateUI(View rootLayout) {
        bindView(rootLayout);
    }

    /**
     * Stores the root view that every later lookup uses (setLoading, toasts, showCoupon,
     * resources), so it must run before getCoupon or showCoupon.
     */
    public void bindView(View view) {
        this.rootView = view;
        Context context = rootView.getContext();
        showHeaderBanner(context);
    }

    private void showHeaderBanner(Context context) {
        // 展示banner
        HwAdvancedCardView bannerCouponInfoLayout = rootView.findViewById(R.id.item_banner_info_layout);
        bannerCouponInfoLayout.setVisibility(View.VISIBLE);

        ImageView couponLogo = rootView.findViewById(R.id.banner_logo);
        // Glide center-crops the merchant logo, then rounds its corners by a 6dp dimension,
        // showing the default logo while it loads.
        Glide.with(context)
            .load(couponInfo.getMerchantLogoUrl())
            .transform(new CenterCrop(),
                new RoundedCorners(rootView.getResources().getDimensionPixelSize(R.dimen.petal_pay_common_6dp)))
            .placeholder(R.drawable.ic_coupon_logo_default)
            .into(couponLogo);
        ((TextView) rootView.findViewById(R.id.banner_title)).setText(couponInfo.getTitle());
        ((TextView) rootView.findViewById(R.id.banner_desc)).setText(couponInfo.getDescription());

        // Both buttons are kept in fields because the request callback and setLoading later change
        // their state.
        getCouponButton = rootView.findViewById(R.id.banner_coupon_btn_get);
        getCouponButton.setOnClickListener(v -> onGetCouponClick(v));

        showCouponButton = rootView.findViewById(R.id.banner_coupon_btn_show);
        showCouponButton.setOnClickListener(v -> onShowCouponClick(v));
    }

    /**
     * 领券按钮点击
     *
     * @param view 领券按钮
     */
    private void onGetCouponClick(View view) {
        getCoupon();
    }

    /**
     * Claims the chosen coupon; with no coupon it only logs and returns. Loading is switched on
     * before the request, and both callbacks switch it off again.
     */
    public void getCoupon() {
        if (couponInfo == null) {
            LogUtil3.logError(TAG, "toGetCoupon，mCouponInfo == null", false);
            return;
        }
        setLoading(true);
        Context context = rootView.getContext();
        ReceiveBannerActivityRequest request = buildQueryBannerRequest();
        CheckoutRepository.queryBannerActivity(context, request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                ReceiveBannerActivityResponse data = (ReceiveBannerActivityResponse) response;
                PetalPayLogger.logWithTag(TAG, "queryBannerActivity onSuccess", false);
                setLoading(false);
                // Stored before showCoupon and buildReportInfo run, since both read
                // receiveResponse.
                receiveResponse = data;
                String tipStatement = data.getTipStatement();
                if (!TextUtils.isEmpty(tipStatement)) {
                    Toast.makeText(rootView.getContext(), tipStatement, Toast.LENGTH_LONG).show();
                }
                // buildReportInfo now sees receiveResponse, so the reported batch number comes
                // from collectBatchNo, not from the banner coupon.
                if ("SUCC".equals(data.getReceiveState())) {
                    ReportBannerInfo reportBannerInfo = buildReportInfo();
                    LinkedHashMap<String, String> reportMap = reportBannerInfo.toReportMap();
                    ReportUtil2.reportEventWithParams("receive_banner_activity_success", "", "", reportMap);
                    ReportUtil2.reportClick("page_result", "receive_banner_activity_success", reportMap);
                }
                // When the server asks for it, the coupon page opens at once, without a tap on the
                // show button.
                if (data.isShowNow()) {
                    showCoupon();
                }
                // This runs after setLoading(false) made the button clickable, so it overrides
                // that and the button stays disabled when retry is not supported.
                if (!receiveResponse.isSupportRetry()) {
                    getCouponButton.setClickable(false);
                    getCouponButton.setEnabled(false);
                }
                // INVISIBLE hides the claim button but keeps its space in the layout, while the
                // show button takes its place.
                if ("SUCC".equals(receiveResponse.getReceiveState())) {
                    getCouponButton.setVisibility(View.INVISIBLE);
                    showCouponButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(ErrorMessage error) {
                LogUtil3.logError(TAG, "queryBannerActivity onFailed", false);
                setLoading(false);
                String displayMsg = error.obtainDisplayMsg();
                // Error code 61001 is replaced by the no-network text. Any still-empty message
                // then falls back to the generic service error text, so a toast always has words.
                if ("61001".equals(error.getErrorCode())) {
                    displayMsg = rootView.getResources().getString(R.string.petalpay_no_network);
                }
                if (TextUtils.isEmpty(displayMsg)) {
                    displayMsg = rootView.getResources().getString(R.string.petalpay_sevice_error);
                }
                Toast.makeText(rootView.getContext(), displayMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns null with no coupon, but getCoupon checks couponInfo first, so this path is not
     * reached from there.
     */
    private ReceiveBannerActivityRequest buildQueryBannerRequest() {
        if (couponInfo == null) {
            return null;
        }
        ReceiveBannerActivityRequest request = new ReceiveBannerActivityRequest();
        request.setCouponType(couponInfo.getCouponType());
        request.setActivityId(couponInfo.getActivityId());
        request.setCouponBatchNo(couponInfo.getBatchNo());
        // The single and the combined order are each set only when the cache holds one under
        // cacheKey.
        TransactionOrder transactionOrder = InnerParamsUtil.getTransOrder(cacheKey);
        if (transactionOrder != null) {
            request.setTransOrder(transactionOrder);
        }
        CombinedTransactionOrder combinedTransactionOrder = InnerParamsUtil.getCombinedTransactionOrder(cacheKey);
        if (combinedTransactionOrder != null) {
            request.setCombinedTransOrder(combinedTransactionOrder);
        }

        request.setPaymentTools(InnerParamsUtil.getPaymentTools(cacheKey));

        // 设置SessionKey
        byte[] sessionKey = SecureRandomUtil.generateSecureRandomBytes();
        String sessionKeyText = HexUtil.b(sessionKey);
        String encSessionKey = CryptoUtil2.encryptSessionKey(sessionKeyText);
        request.setEnSessionKey(encSessionKey);
        String terminalJson =
            DeviceInfoManager2.Holder.instance.getTerminalJson(rootView.getContext(), cacheKey);
        request.setTerminal(SmCryptoUtil.encryptWithSm4(sessionKeyText, terminalJson));
        request.setAppId(InnerParamsUtil.getAppId(cacheKey));
        return request;
    }

    /**
     * Builds report data with a fixed banner id and the coupon's activity, type and batch number.
     * Once a claim response exists, its collectBatchNo replaces the batch number.
     */
    public ReportBannerInfo buildReportInfo() {
        ReportBannerInfo reportBannerInfo = new ReportBannerInfo();
        reportBannerInfo.setBannerId("PayResultCouponBanner");
        if (couponInfo != null) {
            reportBannerInfo.setActivityId(couponInfo.getActivityId());
            reportBannerInfo.setCouponType(couponInfo.getCouponType());
            reportBannerInfo.setBatchNo(couponInfo.getBatchNo());
        }

        if (receiveResponse != null) {
            reportBannerInfo.setBatchNo(receiveResponse.collectBatchNo());
        }

        return reportBannerInfo;
    }

    private void onShowCouponClick(View view) {
        showCoupon();
    }

    /**
     * Needs both couponInfo and receiveResponse and a non-empty coupon list, and otherwise only
     * logs. The two package types open the list page with the whole response as Gson JSON; any
     * other type opens the detail page.
     */
    public void showCoupon() {
        if (receiveResponse == null || couponInfo == null) {
            LogUtil3.logError(TAG, "onShowCouponBtnClick，mReceiveBannerActivity||mCouponInfo == null", false);
            return;
        }
        if (ListUtil.isNullOrEmpty(receiveResponse.getCouponList())) {
            LogUtil3.logError(TAG, "toShowCoupon，mReceiveBannerActivity.getCouponList() is empty", false);
            return;
        }
        String couponType = receiveResponse.getCouponType();
        if ("PAY_COUPON_PACKAGE_TYPE".equals(couponType)
                || "MER_COUPON_PACKAGE_TYPE".equals(couponType)) {
            // 跳转用券列表页
            Context context = rootView.getContext();
            Intent intent = new Intent(context, BannerCouponListActivity.class);
            intent.putExtra("key_cache_data", cacheKey);
            intent.putExtra("BANNER_ACTIVITY_ID", couponInfo.getActivityId());
            intent.putExtra("RECEIVE_BANNER_ACTIVITY", new GsonBuilder().create().toJson(receiveResponse));
            context.startActivity(intent);
        } else {
            //跳转用券详情页
            InvolveCouponInfo involveCouponInfo = receiveResponse.getCouponList().get(0);
            // For single-coupon types only the first entry of the returned coupon list is shown.
            BannerCouponInfoActivity.start(rootView.getContext(), cacheKey, couponInfo.getActivityId(),
                    couponType,
                    involveCouponInfo);
        }

    }

    /**
     * 选择当前用来展示在支付结果页的券信息
     *
     * @param response response 查询包含的用券活动信息
     */
    public void chooseCouponInfo(@Nullable BannerCouponInfoResponse response) {
        // A null response or an empty content list returns early and leaves any earlier couponInfo
        // in place.
        List<BannerCouponInfo> coupons = null;
        if (response != null) {
            coupons = response.getContentList();
        }
        if (ListUtil.isNullOrEmpty(coupons)) {
            return;
        }
        // 默认按sequence排序取第一个
        Collections.sort(coupons, Comparator.comparingInt(BannerCouponInfo::getSeqNo));
        couponInfo = coupons.get(0);
    }

    /**
     * Shows the progress bar and blocks claim clicks while a request runs; rootView and
     * getCouponButton must already be bound by bindView.
     */
    public void setLoading(boolean isLoading) {
        ProgressBar progressBar = rootView.findViewById(R.id.banner_btn_progress);
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
            getCouponButton.setClickable(false);
        } else {
            progressBar.setVisibility(View.GONE);
            getCouponButton.setClickable(true);
        }

    }
}
