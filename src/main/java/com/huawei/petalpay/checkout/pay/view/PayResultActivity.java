/*
 * Shows the payment-success screen, then hands the order's signing status back to the caller as
 * the activity result. onCreate reads the intent extras, fills the amount, merchant and promotion
 * views, and then picks either a free-order image or the banner, follow list and coupon-banner
 * areas. Last, it starts an interceptor chain of guide prompts, and the confirm button stays
 * disabled until that chain calls back. Both the confirm button and the back key ask the presenter
 * for the sign status, and notifySignResult returns it and finishes. cacheKey ties the presenter,
 * caches, reporters and interceptors to one checkout session.
 */
package com.huawei.petalpay.checkout.pay.view;

import com.huawei.petalpay.ViewUtil2;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.petalpay.AddIap2PaymentGuideInterceptor;
import com.huawei.petalpay.AmountConvertUtil2;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.CacheRegistry;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.CommonUtil2;
import com.huawei.petalpay.CurrencyUtil2;
import com.huawei.petalpay.FillNineEssenceInterceptor;
import com.huawei.petalpay.GuideToastInterceptor;
import com.huawei.petalpay.HbmFollowAdapter;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.InnerParamsUtil;
import com.huawei.petalpay.Interceptor2;
import com.huawei.petalpay.InterceptorChain;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.OpenBiologyInterceptor;
import com.huawei.petalpay.OpenSmallPwdFreeInterceptor;
import com.huawei.petalpay.ContractNavigator;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.PayResultBannerCouponView;
import com.huawei.petalpay.PayResultBannerPresenter;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.ResetPwdInterceptor;
import com.huawei.petalpay.ScreenUtils2;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.TraceRecord;
import com.huawei.petalpay.UriUtil2;
import com.huawei.petalpay.WithholdOrderManager;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.pay.banner.entity.BannerModel;
import com.huawei.petalpay.checkout.pay.banner.entity.HbmModel;
import com.huawei.petalpay.checkout.request.bannercoupon.resp.BannerCouponInfoResponse;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;
import com.huawei.petalpay.checkout.request.createorder.resp.WithholdInfo;
import com.huawei.petalpay.checkout.request.hbmpayresult.resp.FollowInfo;
import com.huawei.petalpay.checkout.request.queryorder.resp.CashbackInfo;
import com.huawei.petalpay.checkout.request.queryorder.resp.CouponBackInfo;
import com.huawei.petalpay.checkout.request.queryorder.resp.DiscountInfo;
import com.huawei.petalpay.checkout.request.queryorder.resp.PreSignInfo;
import com.huawei.petalpay.checkout.request.querysignorder.resp.QuerySignOrderResponse;
import com.huawei.petalpay.checkout.widgets.NoScrollListView;
import com.huawei.petalpay.checkout.widgets.PayResultBanner;
import com.huawei.petalpay.userapi.api.bi.annotation.ReportField;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

public class PayResultActivity extends BasePayActivity<IPayResultView, PayResultPresenter> implements View.OnClickListener, IPayResultView {
    private static final int MIN_MARGIN_TOP_DP = 32;
    private static final String TAG = "PayResultActivity";
    private String mCurrency;
    /**
     * Starts as the intent amount and is reduced in place by the coupon and discount amounts
     * during initView, so it holds the net paid amount once initView returns.
     */
    private long mAmount;
    private String mSysOrderNo;

    private TextView tvPayResultDiscount;
    private TextView tvPayDesDiscount;

    private String mSummary;
    private HwButton mHwButton;
    private LinearLayout mResultContentLayout;
    private String mFreeOrderPicture;
    private ImageView mFreeOrderImg;
    private TextView mSmallPwdFreeManagerDescText;
    private LinearLayout mSmallPwdFreeManagerLayout;
    private TextView mSmallPwdFreeManagerButton;
    private ImageView mSmallPwdFreeManagerPayArrow;
    private String mSmallPwdFreeManagerStr;
    private String mSmallPwdFreeManagerUrl;
    private HbmModel mHbmModel;
    private PreSignInfo mPreSignInfo;
    private String mRstToken;

    /**
     * Raw promotion JSON from the intent; it stays empty when the extra is absent, which skips all
     * three promotion views.
     */
    private String promotionResult = "";
    private List<DiscountInfo> discountInfoList = new ArrayList<>();
    private List<CashbackInfo> cashbackInfoList = new ArrayList<>();
    private List<CouponBackInfo> couponBackInfoList = new ArrayList<>();
    private long mCouponAmount;

    /**
     * Extra fields sent with every click report on this page. parseExtra fills in the amount and
     * cacheKey, and specifyReportEntity hands this same map to the lifecycle reporter.
     */
    private LinkedHashMap<String, String> recordMap = new LinkedHashMap<>();

    /**
     * Orientation seen last, so onConfigurationChanged resets the layout only when the orientation
     * really changed and not on other configuration changes.
     */
    private int currentOrientation;

    private LinearLayout linearLayoutDiscount;
    private LinearLayout linearLayoutPayInfo;

    private PayResultBannerPresenter bannerManager;
    private BannerModel bannerInfo;
    private String signWithholdStatus;

    private PayResultBannerCouponView mBannerCouponView;

    public PayResultActivity() {
    }

    /**
     * 创建PayResultPresenter
     *
     * @return PayResultPresenter支付成功确认页持有者
     */
    @Override
    public PayResultPresenter createPresenter() {
        // The presenter is bound to the same session key that the caches and interceptors use.
        return new PayResultPresenter(cacheKey);
    }

    /**
     * getBindView
     *
     * @return IPayResultView支付成功确认页面接口
     */
    @Override
    public IPayResultView getBindView() {
        return this;
    }

    /**
     * 返回时查询签约状态
     */
    @Override
    public void onBackPressed() {
        // The activity is not finished here and super is not called. finish() happens in
        // notifySignResult once the sign-status query reports back, and the progress dialog covers
        // that wait.
        showProgress(getResources().getString(R.string.petalpay_loading));
        ReportUtil2.reportClick("page_result", "event_result_back_press", recordMap);
        mPresenter.querySignOrderStatus(mSysOrderNo, mRstToken);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PetalPayLogger.logWithTag(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        // The banner is shown again on every configuration change, even one with no change of
        // orientation.
        if (bannerManager != null) {
            bannerManager.showBanner();
        }
        if (currentOrientation != newConfig.orientation) {
            currentOrientation = newConfig.orientation;
            // The old top margin and gravity must be cleared first; otherwise setTopMargin would
            // measure a content top that had already been pushed down by the previous margin.
            restoresDefault();
            refreshMargin();
        }
        // widen the button to half the screen width when its text fits
        if (mHwButton == null) {
            LogUtil3.logError("UIUtil", "setButtonWidth but textView is null", false);
        } else {
            CharSequence text = mHwButton.getText();
            if (TextUtils.isEmpty(text)) {
                LogUtil3.logError("UIUtil", "setButtonWidth but text is null", false);
            } else {
                int screenWidth = ScreenUtils2.getScreenWidth(this);
                int textWidth = (int) mHwButton.getPaint().measureText(text.toString());
                // Example: with 16 dp at 48 px, a 300 px text gives 96 + 300 = 396 px. On a 1080
                // px wide screen the half is 540, so the button gets 540 px. A text that needs
                // more than 540 px leaves the button's layout params as they were.
                int buttonWidth = ViewUtil2.cdpToPx(this, 16.0F) * 2 + textWidth;
                int halfScreenWidth = screenWidth / 2;
                if (buttonWidth <= halfScreenWidth) {
                    mHwButton.setLayoutParams(new RelativeLayout.LayoutParams(halfScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // End-to-end latency is reported only once the session's inner params can be found through
        // cacheKey.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("ReportUtil", "reportE2ePaymentTime, but cacheKey is null", false);
        } else {
            InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
            if (innerParams != null) {
                TraceRecord traceRecord = innerParams.getSession();
                // A positive endTime makes the block skip, so only a session with no endTime set
                // is measured.
                if (traceRecord.endTime <= 0L) {
                    long e2ePaymentCost = System.currentTimeMillis() - traceRecord.startTime;
                    long passwordVerifyCost = traceRecord.size;
                    long networkCost = traceRecord.total;
                    // Client time is whatever remains of the total after verification and network
                    // time. Example: total 3000 ms, verification 1200 ms and network 800 ms leave
                    // 1000 ms of client time.
                    long clientCost = e2ePaymentCost - passwordVerifyCost - networkCost;
                    PetalPayLogger.logWithTag("ReportUtil",
                            "In delay statistics, e2ePaymentTime is " + e2ePaymentCost + ". passwordVerify time is: " + passwordVerifyCost
                            + ", all payment network request time is: " + networkCost + ", client handle time is: " + clientCost, false);
                    LinkedHashMap<String, String> costMap = new LinkedHashMap<>();
                    costMap.put("e2eCheckoutPaymentCost", String.valueOf(e2ePaymentCost));
                    costMap.put("paymentVerifyCost", String.valueOf(passwordVerifyCost));
                    costMap.put("e2eCheckoutClientCost", String.valueOf(clientCost));
                    long queryOrderElapsed = System.currentTimeMillis() - innerParams.queryOrderTime;
                    // Both the time since the order query and the end-to-end time must fall under
                    // 60 s, and the order-query time must lie in the past, before the delay event
                    // is sent. Otherwise only an error is logged.
                    if (queryOrderElapsed > 0L && queryOrderElapsed < 60000L && e2ePaymentCost < 60000L) {
                        String costValue = String.valueOf(e2ePaymentCost);
                        ReportEvent2 biEvent = new ReportEvent2();
                        biEvent.eventType = "2";
                        biEvent.eventId = "PetalPay_payment_delay_with_result";
                        biEvent.startTime = 0L;
                        biEvent.eventSubType = "payment e2e delay";
                        biEvent.result = "success";
                        biEvent.delayTotal = costValue;
                        biEvent.transactionId = null;
                        biEvent.transactionId = "0";
                        biEvent.openType = null;
                        ReportEvent2.setSuccess(biEvent, false);
                        biEvent.sceneId = "scene_petal_checkout_all_progress";
                        biEvent.params = costMap;
                        biEvent.payType = null;
                        biEvent.amount = 0L;
                        biEvent.innerParamsString = cacheKey;
                        biEvent.innerParams = null;
                        biEvent.duration = 0L;
                        biEvent.result = null;
                        biEvent.report();
                    } else {
                        LogUtil3.logError("ReportUtil", "reportE2ePaymentTime, but queryOrderTime is invalid", false);
                    }
                }
            }
        }
        // Banner scrolling is resumed only when onPause stopped it: bannerFlag is set in onPause
        // and cleared here, so message 0 is sent once per pause and never on the first resume.
        if (bannerManager != null && bannerManager.banner != null) {
            PetalPayLogger.logWithTag("q3", "bannerManager onResume", false);
            PayResultBanner banner = bannerManager.banner;
            PetalPayLogger.logWithTag("PayResultBanner", "banner onResume", false);
            if (banner.scrollable) {
                Handler handler = banner.handler;
                if (handler != null && banner.bannerFlag) {
                    banner.bannerFlag = false;
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerManager != null && bannerManager.banner != null) {
            PetalPayLogger.logWithTag("q3", "bannerManager onPause", false);
            PayResultBanner banner = bannerManager.banner;
            PetalPayLogger.logWithTag("PayResultBanner", "banner onpause", false);
            // Only a scrollable banner with a live handler is stopped. Setting bannerFlag is what
            // allows onResume to restart it later.
            if (banner.scrollable) {
                Handler handler = banner.handler;
                if (handler != null) {
                    banner.bannerFlag = true;
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Static join-point descriptors for onCreate and onClick, built once when the class loads and
     * passed with each call to the reporting aspect.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Uses the AspectJ runtime Factory to describe the two methods by modifiers, name, declaring
     * class and parameter, so that ReporterAspectJ can identify which method raised each event.
     */
    private static void initJoinPoints() {
        Factory rptr = new Factory("PayResultActivity.java", PayResultActivity.class);
        onCreateJoinPoint = rptr.makeSJP("method-execution", rptr.makeMethodSig("4", "onCreate", "com.huawei.petalpay.checkout.pay.view.PayResultActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 194);
        onClickJoinPoint = rptr.makeSJP("method-execution", rptr.makeMethodSig("1", "onClick", "com.huawei.petalpay.checkout.pay.view.PayResultActivity", "android.view.View", "v", "", "void"), 634);
    }

    @Override
    @ReportField
    public LinkedHashMap<String, String> getReportInfo() {
        // The coupon-banner fields are added only after a coupon was chosen; until then the report
        // holds only the base class's fields.
        LinkedHashMap<String, String> result = super.getReportInfo();
        if (mBannerCouponView != null && mBannerCouponView.couponInfo != null) {
            result.putAll(mBannerCouponView.buildReportInfo().toReportMap());
        }
        return result;
    }

    @Override
    public void specifyReportEntity(LifeCycleReporter.ReportEntity2 entity) {
        super.specifyReportEntity(entity);
        // recordMap is passed by reference, so entries added to it later are also seen by the
        // lifecycle reporter.
        entity.pageId = "page_result";
        entity.eventName = "event_result";
        entity.extras = recordMap;
    }

    /**
     * notifySignResult sign处理结果回调
     *
     * @param response 签约查询结果
     */
    @Override
    public void notifySignResult(QuerySignOrderResponse response) {
        // The sign query result goes back under "OuterPayResult" with RESULT_OK, and this is where
        // the page closes, for both the confirm-button path and the back-key path.
        Intent data = new Intent();
        data.putExtra("OuterPayResult", response);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The reporting aspect is told about onCreate before any setup runs, even before
        // super.onCreate.
        JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ReporterAspectJ.aspectOf().onActivityOnCreate(joinPoint);
        super.onCreate(savedInstanceState);
        // Elder mode uses its own layout. The view ids looked up later must therefore exist in
        // both layouts.
        setContentView(ViewUtil2.isElderMode() ? R.layout.activity_pay_result_elder : R.layout.activity_pay_result);
        // The order matters here. parseExtra fills the fields that initView reads; initView may
        // set mFreeOrderPicture through initDiscountView, which initAdsArea reads next;
        // refreshMargin then measures the filled layout.
        parseExtra();
        initView();
        initAdsArea();
        refreshMargin();
        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
        stepBuilder.cacheKey = cacheKey;
        stepBuilder.stepName = "petalpay_pay_result_on_create";
        // Time since the session's last latency mark, recorded as the step for reaching this
        // onCreate.
        stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
        stepBuilder.sceneDesc = "in PayResultActivity onCreate";
        LaunchStep launchStep = stepBuilder.build();
        ReportEvent2.Builder biBuilder = new ReportEvent2.Builder();
        biBuilder.eventType = "0";
        biBuilder.eventId = "PetalPay_pay_result_activity_on_create";
        biBuilder.eventGroup = "success";
        biBuilder.eventSubType = "PayResultActivity onCreate";
        biBuilder.sceneId = "scene_petal_checkout_paying";
        biBuilder.sceneResult = "0";
        biBuilder.resultFlag = true;
        LatencyUtil.logSubFlow(launchStep, biBuilder, false, true);
        // The guide chain runs last because it disables mHwButton, which initView must already
        // have found.
        showGuideToast();
    }

    private void refreshMargin() {
        if (mResultContentLayout != null) {
            // setTopMargin is posted so that it runs after the next layout pass, when getTop()
            // gives the real position of the content.
            mResultContentLayout.post(new Runnable() {
                @Override
                public void run() {
                    setTopMargin();
                }
            });
        }
    }

    private void restoresDefault() {
        if (mResultContentLayout == null) {
            LogUtil3.logError(TAG, "restoresDefault but mResultContentLayout is null", false);
            return;
        }
        // Both layout helpers act on the first child only and treat an empty container as a logged
        // no-op.
        if (mResultContentLayout.getChildCount() <= 0) {
            LogUtil3.logError(TAG, "restoresDefault but No child views", false);
            return;
        }
        View contentView = mResultContentLayout.getChildAt(0);
        // The casts assume the first child has margin params and the container sits in a
        // FrameLayout, as both layouts must provide.
        ViewGroup.MarginLayoutParams chd = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        FrameLayout.LayoutParams fLPa = (FrameLayout.LayoutParams) mResultContentLayout.getLayoutParams();
        chd.topMargin = 0;
        fLPa.gravity = Gravity.CENTER;
        mResultContentLayout.setLayoutParams(fLPa);
        contentView.setLayoutParams(chd);
    }

    private void setTopMargin() {
        if (mResultContentLayout == null) {
            LogUtil3.logError(TAG, "setTopMargin but mResultContentLayout is null", false);
            return;
        }
        if (mResultContentLayout.getChildCount() <= 0) {
            LogUtil3.logError(TAG, "setTopMargin but No child views", false);
            return;
        }
        View contentView = mResultContentLayout.getChildAt(0);
        ViewGroup.MarginLayoutParams chd = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        FrameLayout.LayoutParams fLPa = (FrameLayout.LayoutParams) mResultContentLayout.getLayoutParams();
        int y2 = contentView.getTop();
        // The minimum gap is 32 dp plus the status bar. Example: if 32 dp is 96 px and the status
        // bar is 72 px, the minimum is 168 px. Content laid out with its top at 120 px is then
        // pinned at 168 px and centred only horizontally, while content already lower than 168 px
        // keeps the vertical centring.
        int topMargin = ViewUtil2.cdpToPx(this, MIN_MARGIN_TOP_DP) + ViewUtil2.getStatusBarHeight(this);
        if (topMargin > y2) {
            chd.topMargin = topMargin;
            fLPa.gravity = Gravity.CENTER_HORIZONTAL;
            mResultContentLayout.setLayoutParams(fLPa);
            contentView.setLayoutParams(chd);
        }
    }

    private void initAdsArea() {
        // A free-order picture replaces the banner, follow list and coupon banner completely;
        // these two areas are never shown together.
        if (!TextUtils.isEmpty(mFreeOrderPicture)) {
            mFreeOrderImg = findViewById(R.id.image_free_order);
            mFreeOrderImg.setVisibility(View.VISIBLE);
            // The bundled free-order drawable shows while Glide loads the picture, which is fitted
            // and given 16 dp rounded corners.
            Glide.with(this).load(mFreeOrderPicture).placeholder(R.drawable.petalpay_free_order).transform(new FitCenter(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.petal_pay_common_16dp)))
                    .into(mFreeOrderImg);
            ReportUtil2.reportClick("page_result", "event_result_show_free_order", recordMap);
            ReportUtil2.reportEventWithParams("event_result_show_free_order", "show", "show freeOrder", null);
        } else {
            initBanner();
            initHbm();
            attachCouponView();
        }
    }

    private void attachCouponView() {
        // Shared by both delivery paths below. A coupon view is attached and reported only when
        // chooseCouponInfo selected a coupon from the response.
        ResponseCallback slot = new ResponseCallback<BannerCouponInfoResponse>() {
            @Override
            public void onSuccess(BannerCouponInfoResponse response) {
                PetalPayLogger.logWithTag(TAG, "attachBanner: onSuccess", false);
                mBannerCouponView.chooseCouponInfo(response);
                PayResultBannerCouponView couponView = mBannerCouponView;
                if (couponView.couponInfo != null) {
                    couponView.bindView(mResultContentLayout);
                    LinkedHashMap<String, String> reportMap = couponView.buildReportInfo().toReportMap();
                    ReportUtil2.reportEventWithParams("PetalPay_show_pay_result_banner_view", "", "", reportMap);
                    ReportUtil2.reportClick("page_result", "PetalPay_show_pay_result_banner_view", reportMap);
                }
            }

            @Override
            public void onFailed(ErrorMessage errorMessage) {
                LogUtil3.logError(TAG, "attachBanner: onFailed", false);
            }
        };
        // use a cached response if it already arrived, otherwise wait for it
        ConcurrentHashMap responseCache = CacheRegistry.responseMap;
        BannerCouponInfoResponse response = (BannerCouponInfoResponse) responseCache.get(cacheKey);
        if (response != null) {
            PetalPayLogger.logWithTag("BannerCouponRequestManager", "addBannerCouponInfoCallback and response is not null", false);
            slot.onSuccess(response);
            // The cached response is removed after use, so it is consumed once per session key.
            responseCache.remove(cacheKey);
        } else {
            PetalPayLogger.logWithTag("BannerCouponRequestManager", "addBannerCouponInfoCallback and response is null", false);
            // With no response yet, this callback is registered under cacheKey in
            // CacheRegistry.sessionMap.
            CacheRegistry.sessionMap.put(cacheKey, slot);
        }
    }

    private void initBanner() {
        // Without banner data from the intent, the banner parent stays in its layout state and no
        // banner presenter is created, so the lifecycle methods skip the banner.
        if (bannerInfo == null) {
            LogUtil3.logError(TAG, "the bannerInfo is null", false);
            return;
        }
        View payResultBannerParent = findViewById(R.id.pay_result_banner_parent);
        payResultBannerParent.setVisibility(View.VISIBLE);
        bannerManager = new PayResultBannerPresenter(this, payResultBannerParent);
        bannerManager.showPayResultBanner(bannerInfo);
    }

    private void initHbm() {
        PetalPayLogger.logWithTag(TAG, "initHbm.enter", false);
        LinearLayout listHbmLayout = findViewById(R.id.listview_hbm_layout);
        if (mHbmModel == null) {
            LogUtil3.logError(TAG, "initHbm , mHbmModel is null", false);
            return;
        }
        // Follow entries are appended to the same list that the adapter shows and that
        // getFollowList filters when confirm is clicked.
        mFollowInfoList.addAll(mHbmModel.getFollowInfos());
        // The follow layout is shown only when there is at least one entry.
        if (ListUtil.isNullOrEmpty(mFollowInfoList)) {
            LogUtil3.logError(TAG, "initHbm , hbmElementList is null", false);
            return;
        }
        listHbmLayout.setVisibility(View.VISIBLE);
        NoScrollListView listView = findViewById(R.id.listview_hbm);
        HbmFollowAdapter adapter = new HbmFollowAdapter(this, mFollowInfoList);
        listView.setAdapter(adapter);
    }

    /**
     * Copy-on-write list shared by the adapter and getFollowList.
     */
    private final List<FollowInfo> mFollowInfoList = new CopyOnWriteArrayList<>();

    private void initUseCouponView() {
        PetalPayLogger.logMark(TAG, "in initUseCouponView(), mCouponAmount: " + mCouponAmount);
        // A coupon lowers the displayed paid amount. Example: amount 1000 and coupon 200 leave
        // mAmount at 800, and the discount row shows the coupon value.
        if (mCouponAmount != 0) {
            mAmount -= mCouponAmount;
            linearLayoutPayInfo.setVisibility(View.VISIBLE);
            linearLayoutDiscount.setVisibility(View.VISIBLE);
            String currency = CurrencyUtil2.getCurrencySymbol(mCurrency);
            String couponAmount = AmountConvertUtil2.convertDivHundred(mCouponAmount);
            tvPayResultDiscount.setText(getResources().getString(R.string.petalpay_discount_result, currency, couponAmount));
            tvPayDesDiscount.setText(getResources().getString(R.string.petalpay_result_coupon_title));
        }
    }

    private void initView() {
        ImageView image = findViewById(R.id.image_logo);
        TextView currency = findViewById(R.id.pay_currency);
        TextView amount = findViewById(R.id.pay_amount);
        TextView productName = findViewById(R.id.pay_summary_name);
        TextView productAmount = findViewById(R.id.product_amount);
        tvPayResultDiscount = findViewById(R.id.pay_result_discount);
        tvPayDesDiscount = findViewById(R.id.discount_des);
        linearLayoutDiscount = findViewById(R.id.ll_discount_amount);
        linearLayoutPayInfo = findViewById(R.id.ll_pay_info);
        mHwButton = findViewById(R.id.pay_result_ok);
        mResultContentLayout = findViewById(R.id.lnl_pay_result_layout);
        mSmallPwdFreeManagerLayout = findViewById(R.id.ll_pwd_small_manager);
        mSmallPwdFreeManagerDescText = findViewById(R.id.tv_small_pwd_free_manager_desc);
        mSmallPwdFreeManagerButton = findViewById(R.id.tv_small_pwd_free_manager_button);
        mSmallPwdFreeManagerPayArrow = findViewById(R.id.iv_small_pwd_free_manager_arrow_right);

        // Created on every initView, even on the free-order path where attachCouponView is never
        // called; getReportInfo relies on it being non-null.
        mBannerCouponView = new PayResultBannerCouponView(this.cacheKey);

        mHwButton.setOnClickListener(this);
        // Needs signWithholdStatus, which parseExtra has already set.
        initWithholdOrderDesc();
        image.setBackgroundResource(com.huawei.petalpay.checkout.R.drawable.pay_success);


        String currencySymbol = CurrencyUtil2.getCurrencySymbol(mCurrency);
        // The original amount is kept before the coupon and discount reduce mAmount, so it can be
        // shown as the product price.
        long payAmount = mAmount;
        initUseCouponView();

        if (!TextUtils.isEmpty(promotionResult)) {
            // Each promotion type is detected by a plain substring of the raw JSON. Cash-back runs
            // before coupon-back and both write the same view, so when both are present the
            // coupon-back text is the one that stays.
            if (promotionResult.contains("discountInfo")) {
                PetalPayLogger.logWithTag(TAG, "EXTRA_DISCOUNT_INFO", false);
                initDiscountView();
            }
            if (promotionResult.contains("cashbackResult")) {
                PetalPayLogger.logWithTag(TAG, "EXTRA_CASHBACK_RESULT", false);
                initCashBackView();
            }
            if (promotionResult.contains("couponBackResult")) {
                PetalPayLogger.logWithTag(TAG, "EXTRA_COUPON_BACK_RESULT", false);
                initCouponBackView();
            }
        }
        initSmallPwdFreeView();

        String showAmount = AmountConvertUtil2.convertDivHundred(mAmount);
        currency.setText(currencySymbol);
        amount.setText(showAmount);
        String mercName = InnerParamsUtil.getMercShortName(cacheKey);
        // The merchant short name from the session wins, and the order summary is used only when
        // that name is empty.
        productName.setText(TextUtils.isEmpty(mercName) ? mSummary : mercName);
        productAmount.setText(currencySymbol + AmountConvertUtil2.convertDivHundred(payAmount));

        // The product price is struck through only when a coupon or discount changed the amount.
        // Example: 1000 with a 200 coupon and a 100 discount shows 700 paid, and the 1000 product
        // price is struck through.
        if (payAmount != mAmount) {
            productAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        ReportEvent2 biEvent = new ReportEvent2();
        biEvent.eventType = "2";
        biEvent.eventId = "PetalPay_show_pay_result";
        biEvent.startTime = 0L;
        biEvent.eventSubType = "pay success";
        biEvent.result = String.valueOf(true);
        biEvent.delayTotal = null;
        biEvent.transactionId = null;
        biEvent.transactionId = "0";
        biEvent.openType = null;
        ReportEvent2.setSuccess(biEvent, false);
        biEvent.sceneId = "scene_petal_checkout_paying";
        biEvent.params = null;
        biEvent.payType = null;
        // Reports the net amount, after the coupon and discount were subtracted.
        biEvent.amount = mAmount;
        biEvent.innerParamsString = cacheKey;
        biEvent.innerParams = null;
        biEvent.duration = 0L;
        biEvent.result = null;
        biEvent.report();
        ReportUtil2.reportClick("page_result", "event_result_show_now", recordMap);
        // Elder mode sets fixed, font-scaled sizes for the currency and amount.
        if (ViewUtil2.isElderMode()) {
            ViewUtil2.setFontScaledTextSize(currency, 20.0F);
            ViewUtil2.setFontScaledTextSize(amount, 30.0F);
        }
    }

    private void initWithholdOrderDesc() {
        TextView resultTitle = findViewById(R.id.pay_result_title);
        WithholdInfo withholdInfo = WithholdOrderManager.Holder.INSTANCE.getWithholdInfo(cacheKey);
        // The withhold product title is shown only when all three hold: the session is a withhold
        // scene, withhold info is cached for it, and the intent's sign status is exactly
        // "SUCCESS". Any other case gets the generic success title.
        if (!ContractNavigator.isNotWithholdScene(cacheKey) && withholdInfo != null && "SUCCESS".equals(signWithholdStatus)) {
            PetalPayLogger.logWithTag(TAG, "initWithholdOrderDesc show withholdOrderDesc", false);
            String showString = getResources().getString(R.string.petalpay_withhold_order_product_intro, withholdInfo.getProductName());
            resultTitle.setText(showString);
        } else {
            resultTitle.setText(getResources().getString(R.string.petalpay_result_successed));
        }
    }

    private void parseExtra() {
        // Recorded at creation so that onConfigurationChanged can tell a real change of
        // orientation.
        currentOrientation = getResources().getConfiguration().orientation;
        PetalPayLogger.logWithTag(TAG, "come in parseExtra", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String promotionResultStr = safeIntent.getStringExtra("EXTRA_PROMOTION_RESULT");
        if (!TextUtils.isEmpty(promotionResultStr)) {
            promotionResult = promotionResultStr;
        }
        // Missing amount extras default to 0, and a zero coupon amount skips the coupon row.
        mCouponAmount = safeIntent.getLongExtra("EXTRA_COUPON_AMOUNT", 0);
        mCurrency = safeIntent.getStringExtra("EXTRA_CURRENCY");
        mAmount = safeIntent.getLongExtra("EXTRA_AMOUNT", 0);
        mSummary = safeIntent.getStringExtra("EXTRA_SUMMARY");
        mSysOrderNo = safeIntent.getStringExtra("EXTRA_SYSORDERNO");

        // The banner and follow-list models are Parcelable-style extras read through IntentUtils;
        // the pre-sign info arrives as a JSON string and is parsed into PreSignInfo.
        bannerInfo = IntentUtils.C(safeIntent, "payResultBanner", BannerModel.class);
        signWithholdStatus = safeIntent.getStringExtra("signWithholdStatus");
        mHbmModel = IntentUtils.C(safeIntent, "payResultHBM", HbmModel.class);
        mSmallPwdFreeManagerStr = safeIntent.getStringExtra("smallPwdFreeManagerStr");
        mSmallPwdFreeManagerUrl = safeIntent.getStringExtra("smallPwdFreeManagerUrl");
        mPreSignInfo = CommonUtil2.fromJson(safeIntent.getStringExtra("addIapPreSignInfo"), PreSignInfo.class, true);
        // The amount is recorded before initView subtracts the coupon and discount, so click
        // reports carry the original intent amount.
        recordMap.put("amount", String.valueOf(mAmount));
        recordMap.put("key_operation_inner_params", cacheKey);
        mRstToken = safeIntent.getStringExtra("thirdOrderQueryRstToken");
    }

    private void initDiscountView() {
        discountInfoList = DiscountInfo.fromJsonDiscountInfoList(promotionResult);
        // Only the first discount entry is used, and an empty list or a null first entry leaves
        // the discount views untouched.
        if (ListUtil.isNullOrEmpty(discountInfoList) || discountInfoList.get(0) == null) {
            PetalPayLogger.logWithTag(TAG, "discountInfoList or discountInfoList.get(0) is null", false);
            return;
        }
        DiscountInfo discountInfo = discountInfoList.get(0);
        // Sets the field that initAdsArea reads later to choose between the free-order image and
        // the banner area.
        mFreeOrderPicture = discountInfo.getFreeOrderPicture();
        long payAmount = discountInfo.getActivityAmt();
        // The activity amount is subtracted before the status is checked, so it is subtracted for
        // a failed promotion as well.
        mAmount -= payAmount;
        if ("PROMO_FAILED".equals(discountInfo.getPromotionStatus())) {
            // A failed promotion hides the paid-info row and shows the failure text instead of a
            // discount line.
            linearLayoutPayInfo.setVisibility(View.GONE);
            RelativeLayout rlDiscountFailedInfo = findViewById(R.id.rl_discount_failed_info);
            rlDiscountFailedInfo.setVisibility(View.VISIBLE);
            TextView tvFailedInfo = findViewById(R.id.tv_discount_failed_promotion);
            String promotionFailedInfo = getResources().getString(R.string.petalpay_promotion_failed_info);
            tvFailedInfo.setText(promotionFailedInfo);
        } else {
            linearLayoutPayInfo.setVisibility(View.VISIBLE);
            linearLayoutDiscount.setVisibility(View.VISIBLE);
            String currency = CurrencyUtil2.getCurrencySymbol(mCurrency);
            String discountAmount = AmountConvertUtil2.convertDivHundred(payAmount);
            String discountResult = getResources().getString(R.string.petalpay_discount_result, currency, discountAmount);
            String cashierShowMsg = discountInfo.getCashierShowMsg();
            // The cashier message is put before the discount text only when no free-order picture
            // is shown.
            if (!TextUtils.isEmpty(cashierShowMsg) && TextUtils.isEmpty(mFreeOrderPicture)) {
                discountResult = cashierShowMsg + " " + discountResult;
            }
            tvPayResultDiscount.setText(discountResult);
        }
    }

    private void initCashBackView() {
        cashbackInfoList = CashbackInfo.fromJsonCashbackInfoList(promotionResult);
        // Only the first cash-back entry is shown.
        if (ListUtil.isNullOrEmpty(cashbackInfoList) || cashbackInfoList.get(0) == null) {
            PetalPayLogger.logWithTag(TAG, "cashbackInfoList or cashbackInfoList.get(0) is null", false);
            return;
        }
        showPetalCashBackView(cashbackInfoList.get(0));

    }

    private void showPetalCashBackView(CashbackInfo cashbackInfo) {
        RelativeLayout rlPetalInfo = findViewById(R.id.rl_cashback_info);
        rlPetalInfo.setVisibility(View.VISIBLE);
        TextView tvCashBackPromotion = findViewById(R.id.tv_cashBack_promotion);
        // A failed cash-back shows the generic failure text and keeps the row visible. Otherwise
        // the row is hidden when either showMsg or its promotionDesc is empty.
        if ("PROMO_FAILED".equals(cashbackInfo.getPromotionStatus())) {
            String promotionFailedInfo = getResources().getString(R.string.petalpay_promotion_failed_info);
            tvCashBackPromotion.setText(promotionFailedInfo);
        } else {
            if (TextUtils.isEmpty(cashbackInfo.getShowMsg())) {
                rlPetalInfo.setVisibility(View.GONE);
                PetalPayLogger.logWithTag(TAG, "showMsg is null", false);
                return;
            }
            String showMsg = cashbackInfo.getShowMsg();
            try {
                JSONObject cashBackJsonObject = new JSONObject(showMsg);
                String promotionDesc = cashBackJsonObject.optString("promotionDesc");
                if (TextUtils.isEmpty(promotionDesc)) {
                    rlPetalInfo.setVisibility(View.GONE);
                    LogUtil3.logError(TAG, "CashBack promotionDesc is null", false);
                    return;
                }
                String cashBackAmount = AmountConvertUtil2.convertDivHundred(cashbackInfo.getActivityAmt());

                SpannableString cashBackSpan = new SpannableString(promotionDesc);
                // The formatted activity amount is found inside the description and coloured.
                // Example: with "Get 5.00 back" and an amount text of "5.00", indexes 4 to 8 are
                // highlighted. If the description does not contain the amount text, it is shown
                // plain.
                int cashBackStart = promotionDesc.indexOf(cashBackAmount);
                if (cashBackStart >= 0) {
                    int cashBackEnd = cashBackStart + cashBackAmount.length();
                    ForegroundColorSpan cashBackSpanSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.petal_pay_checkout_button_color));
                    cashBackSpan.setSpan(cashBackSpanSpan, cashBackStart, cashBackEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvCashBackPromotion.setText(cashBackSpan);
                } else {
                    tvCashBackPromotion.setText(promotionDesc);
                }
            } catch (JSONException e) {
                LogUtil3.logError(TAG, "promotionDesc occur JSONException", false);
            }
        }
    }

    private void initCouponBackView() {
        couponBackInfoList = CouponBackInfo.fromJsonCouponBackInfo(promotionResult);
        // Only the first coupon-back entry is shown, and a null first entry is skipped.
        if (ListUtil.isNullOrEmpty(couponBackInfoList)) {
            PetalPayLogger.logWithTag(TAG, "couponBackInfoList is null", false);
            return;
        }
        CouponBackInfo couponBackInfo = couponBackInfoList.get(0);
        if (couponBackInfo == null) {
            PetalPayLogger.logWithTag(TAG, "couponBackInfo is null", false);
            return;
        }
        showPetalCouponBackView(couponBackInfo);
    }

    private void showPetalCouponBackView(CouponBackInfo couponBackInfo) {
        RelativeLayout rlPetalInfo = findViewById(R.id.rl_cashback_info);
        rlPetalInfo.setVisibility(View.VISIBLE);
        TextView tvCashBackPromotion = findViewById(R.id.tv_cashBack_promotion);
        // For a failed coupon-back, the description is taken from showMsg when it parses and is
        // non-empty; otherwise the generic failure text is used, so the row always shows some
        // text.
        if ("PROMO_FAILED".equals(couponBackInfo.getPromotionStatus())) {
            String showMsg = couponBackInfo.getShowMsg();
            String promotionDesc = "";
            if (!TextUtils.isEmpty(showMsg)) {
                try {
                    JSONObject cashBackJsonObject = new JSONObject(showMsg);
                    promotionDesc = cashBackJsonObject.optString("promotionDesc");
                } catch (JSONException e) {
                    LogUtil3.logError(TAG, "showMsg occur JSONException", false);
                }
            }
            if (TextUtils.isEmpty(promotionDesc)) {
                promotionDesc = getResources().getString(R.string.petalpay_promotion_failed_info);
            }
            tvCashBackPromotion.setText(promotionDesc);
        } else {
            if (TextUtils.isEmpty(couponBackInfo.getShowMsg())) {
                rlPetalInfo.setVisibility(View.GONE);
                PetalPayLogger.logWithTag(TAG, "showMsg is null", false);
                return;
            }
            String showMsg = couponBackInfo.getShowMsg();
            try {
                JSONObject cashBackJsonObject = new JSONObject(showMsg);
                String promotionDesc = cashBackJsonObject.optString("promotionDesc");
                if (TextUtils.isEmpty(promotionDesc)) {
                    rlPetalInfo.setVisibility(View.GONE);
                    LogUtil3.logError(TAG, "CouponBack promotionDesc is null", false);
                    return;
                }
                // The highlighted part is the "cashierDisplay" text rather than a formatted
                // amount.
                String cashBackAmount = cashBackJsonObject.optString("cashierDisplay");

                int cashBackStart = promotionDesc.indexOf(cashBackAmount);
                // The emptiness check is needed because indexOf with an empty string returns 0,
                // which would otherwise create a zero-length span.
                if (!TextUtils.isEmpty(cashBackAmount) && cashBackStart >= 0) {
                    int cashBackEnd = cashBackStart + cashBackAmount.length();
                    ForegroundColorSpan cashBackSpanSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.petal_pay_checkout_button_color));
                    SpannableString cashBackSpam = new SpannableString(promotionDesc);
                    cashBackSpam.setSpan(cashBackSpanSpan, cashBackStart, cashBackEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvCashBackPromotion.setHighlightColor(this.getResources().getColor(R.color.petal_pay_checkout_button_color));
                    tvCashBackPromotion.setText(cashBackSpam);
                } else {
                    tvCashBackPromotion.setText(promotionDesc);
                }
            } catch (JSONException e) {
                LogUtil3.logError(TAG, "promotionDesc occur JSONException", false);
            }
        }

    }

    private List<FollowInfo> getFollowList() {
        // Returns null, not an empty list, when there are no entries; updateHbmInfo receives that
        // null on confirm.
        if (ListUtil.isNullOrEmpty(mFollowInfoList)) {
            LogUtil3.logError(TAG, "getFollowList, mFollowInfoList is empty", false);
            return null;
        }
        List<FollowInfo> result = new ArrayList<>();
        for (FollowInfo followInfo : mFollowInfoList) {
            // Only entries marked as followed are sent.
            if (followInfo.isFollow()) {
                result.add(followInfo);
            }
        }
        PetalPayLogger.logWithTag(TAG, "getFollowList, mFollowInfoList--" + mFollowInfoList.size(), false);
        return result;
    }

    private void initSmallPwdFreeView() {
        // The management row needs both the description and the target URI; if either is missing,
        // the row stays in its layout state and gets no click listeners.
        if (TextUtils.isEmpty(mSmallPwdFreeManagerStr) || TextUtils.isEmpty(mSmallPwdFreeManagerUrl)) {
            PetalPayLogger.logWithTag(TAG, new StringBuilder().append("no small pwd free info: smallPwdFreeManagerStr ").append(mSmallPwdFreeManagerStr).append(", smallPwdFreeManagerUrl").append(mSmallPwdFreeManagerUrl).toString(), true);
            return;
        }
        mSmallPwdFreeManagerLayout.setVisibility(View.VISIBLE);
        // The button and the arrow share one click path in onClick.
        mSmallPwdFreeManagerButton.setOnClickListener(this);
        mSmallPwdFreeManagerPayArrow.setOnClickListener(this);
        mSmallPwdFreeManagerDescText.setText(mSmallPwdFreeManagerStr);
        ReportUtil2.reportClick("page_result", "event_result_show_small_pwd_free_manager", recordMap);
        ReportUtil2.reportEventWithParams("event_result_show_small_pwd_free_manager", "show", "show manage", null);
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            // A repeated fast click returns early, but the finally block below still reports it to
            // the aspect and the click instrumentation.
            if (ViewUtil2.isFastClick(v)) {
                LogUtil3.logError(TAG, "fast double click", false);
                return;
            }
            if (v.getId() == R.id.pay_result_ok) {
                // An empty order number is only logged; the sign-status query still runs with it.
                if (TextUtils.isEmpty(mSysOrderNo)) {
                    LogUtil3.logError(TAG, "click comfirm but orderNo is empty", false);
                }
                showProgress(getResources().getString(R.string.petalpay_loading));
                // The same sign query as the back key. The followed entries are sent alongside it,
                // and the page closes through notifySignResult.
                mPresenter.querySignOrderStatus(mSysOrderNo, mRstToken);
                mPresenter.updateHbmInfo(getFollowList());
                ReportUtil2.reportClick("page_result", "event_result_click_known", recordMap);
            } else if (v.getId() == R.id.tv_small_pwd_free_manager_button || v.getId() == R.id.iv_small_pwd_free_manager_arrow_right) {
                // Opens the stored management URI; initSmallPwdFreeView only registers these two
                // views when that URI is non-empty.
                UriUtil2.jumpUri(mSmallPwdFreeManagerUrl, this);
                ReportUtil2.reportClick("page_result", "event_result_click_small_pwd_free_manager", recordMap);
                ReportUtil2.reportEventWithParams("event_result_click_small_pwd_free_manager", "click", "click manage", null);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    private void showGuideToast() {
        // Confirm stays disabled while the guide chain runs, so the page cannot close in the
        // middle of a guide; the finish callback turns it back on.
        mHwButton.setEnabled(false);
        String message = getActivity().getString(R.string.petalpay_result_successed);
        // Six interceptors are added in a fixed order: guide toast, fill details, reset password,
        // payment-method guide, biometric opening and password-free opening. All of them share
        // cacheKey and this activity.
        final InterceptorChain interceptorChain = new InterceptorChain<>();
        GuideToastInterceptor guideToastInterceptor = new GuideToastInterceptor(cacheKey, this);
        interceptorChain.interceptors.add(guideToastInterceptor);
        FillNineEssenceInterceptor fillNineEssenceInterceptor = new FillNineEssenceInterceptor(cacheKey, this, message, false, getIntent());
        interceptorChain.interceptors.add(fillNineEssenceInterceptor);
        ResetPwdInterceptor resetPwdInterceptor = new ResetPwdInterceptor(cacheKey, this, getIntent());
        interceptorChain.interceptors.add(resetPwdInterceptor);
        AddIap2PaymentGuideInterceptor addIap2Interceptor = new AddIap2PaymentGuideInterceptor(cacheKey, this, mPresenter, mPreSignInfo);
        interceptorChain.interceptors.add(addIap2Interceptor);
        OpenBiologyInterceptor openBiologyInterceptor = new OpenBiologyInterceptor(cacheKey, this, "");
        interceptorChain.interceptors.add(openBiologyInterceptor);
        OpenSmallPwdFreeInterceptor openSmallPwdFreeInterceptor = new OpenSmallPwdFreeInterceptor(cacheKey, this, "");
        interceptorChain.interceptors.add(openSmallPwdFreeInterceptor);
        // If the chain never reaches its finish callback, the confirm button stays disabled, and
        // only the back key can still start the sign query.
        Runnable onFinish = () -> {
            PetalPayLogger.logWithTag(TAG, "interceptor chain finish", false);
            mHwButton.setEnabled(true);
        };
        interceptorChain.finishCallback = onFinish;
        // start the chain at its first interceptor
        interceptorChain.index.set(0);
        if (!ListUtil.isNullOrEmpty(interceptorChain.interceptors)) {
            ((Interceptor2) interceptorChain.interceptors.get(interceptorChain.index.get())).intercept(interceptorChain);
        }
    }
}
