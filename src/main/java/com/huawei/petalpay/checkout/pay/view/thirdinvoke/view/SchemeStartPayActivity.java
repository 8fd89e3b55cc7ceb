package com.huawei.petalpay.checkout.pay.view.thirdinvoke.view;

import com.huawei.petalpay.ContextHolder2;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.UserServiceManager;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.InnerParams;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.CacheStore;
import com.huawei.petalpay.TemporaryPairCache;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.pay.view.PayActivity;
import com.huawei.petalpay.checkout.pay.view.PayPresenter;
import com.huawei.petalpay.checkout.pay.view.PresenterParams;
import com.huawei.petalpay.checkout.pay.view.thirdinvoke.presenter.SchemePayPresenter;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.intent.SafeUri;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 使用uri调起收银台，是拼写URI进行页面跳转
 */
public class SchemeStartPayActivity extends PayActivity {
    /**
     * Query parameter keys read from the launch URI by initPreOrderInfo and
     * initPetalInnerPayParams.
     */
    private static final String ACCESS_MODE = "access_mode";

    private static final String TAG = "SchemeStartActivity";

    private static final String PREPAY_ID = "prepay_id";

    private static final String FULL_SCREEN = "full_screen";

    /**
     * The only host and scheme isInvalidUri accepts; the comparison is exact and case-sensitive.
     */
    private static final String HOST = "checkout";

    private static final String SCHEME = "petalpay";

    /**
     * Set by initPreOrderInfo from the URI and passed to the presenter in startProcess; it may be
     * null or empty, which is only logged.
     */
    private String mPrepayId;

    /**
     * The access_mode query value, copied into the cached InnerParams as appSecret; null when the
     * parameter is absent.
     */
    private String mAccessMode;

    /**
     * Marks the inserted account-name view so onOrderDetailDraw and removeHuaweiIdLayout can find
     * it; at most one such view is kept at a time.
     */
    private static final String HUAWEI_ID_VIEW_TAG = "HuaweiIdView";

    /**
     * onCreate方法
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建 presenter
     *
     * @return presenter
     */
    @Override
    public PayPresenter createPresenter() {
        // The presenter gets this activity's cacheKey, the same key under which
        // initPetalInnerPayParams stores its parameters.
        return new SchemePayPresenter(cacheKey);
    }

    /**
     * 初始化页面
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Uri uri = safeIntent.getData();
        // A null, unparsable or foreign URI ends the flow with code 30001 before any field or
        // cache entry is set.
        if (isInvalidUri(uri)) {
            LogUtil3.logError(TAG, "onCreate but uri is invalid", false);
            exitPay("30001", "uri is null", "scene_petal_checkout_launch");
            return;
        }
        // This must run first because initBackground reads mIsFullScreen and
        // initPetalInnerPayParams reads mAccessMode, and both are set here.
        initPreOrderInfo(uri);
        initBackground();
        initPetalInnerPayParams();
        // Records this payment's key in a static slot of TemporaryPairCache.
        TemporaryPairCache.lastValue = cacheKey;
        // 赋值给contextholder保存
        ContextHolder2.Holder.INSTANCE.context = getApplicationContext();
        // 上报拉起收银台成功事件
        ReportUtil2.reportEventWithParams("PetalPay_cp_launch", "success", "launch pay by scheme", null);
        preForPay();
    }

    /**
     * 补充内部支付参数
     */
    private void initPetalInnerPayParams() {
        // Reuses any parameters already cached under cacheKey, or else starts from an empty
        // object; the fields below are overwritten either way and the result is written back under
        // the same key.
        InnerParams petalInnerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (petalInnerParams == null) {
            petalInnerParams = new InnerParams();
        }
        petalInnerParams.notifyUrl = "";
        // Stamps expireTime with the current epoch milliseconds.
        petalInnerParams.expireTime = System.currentTimeMillis();
        petalInnerParams.isCancelled = false;
        petalInnerParams.appSecret = mAccessMode;
        // Tags the cached parameters with SCHEME_PAY to mark this entry path.
        petalInnerParams.errorCode = "SCHEME_PAY";
        CacheStore.putPetalInnerParams(cacheKey, petalInnerParams);
    }

    /**
     * 计算获取prepayId
     *
     * @param uri 调起时携带的uri
     */
    private void initPreOrderInfo(Uri uri) {
        mPrepayId = SafeUri.getQueryParameter(uri, PREPAY_ID);
        // A missing prepay_id is only logged; the flow continues and the presenter later receives
        // the null or empty value.
        if (TextUtils.isEmpty(mPrepayId)) {
            LogUtil3.logErrorWithThrowable(TAG, "initPreOrderInfo but mPrepayId is empty", null, false);
        }
        // full_screen defaults to false when the parameter is absent.
        mIsFullScreen = SafeUri.getBooleanQueryParameter(uri, FULL_SCREEN, false);
        mAccessMode = SafeUri.getQueryParameter(uri, ACCESS_MODE);
    }

    /**
     * 校验uri是否有效，防止调用报错逻辑
     *
     * @param uri url
     * @return boolean
     */
    private boolean isInvalidUri(Uri uri) {
        // An '@' anywhere in the string, including the query, rejects the URI.
        if (uri == null || uri.toString().contains("@")) {
            LogUtil3.logError(TAG, "check uri, but uri is invalid.", false);
            return true;
        }

        // 以uri为入参生成对象，以便校验非法uri scheme
        URI finalUri;
        try {
            // java.net.URI parses strictly, so a string that android.net.Uri accepted can still
            // fail here and is then rejected.
            finalUri = new URI(uri.toString());
        } catch (URISyntaxException e) {
            LogUtil3.logError(TAG, "format uri error", false);
            return true;
        }
        return !(SCHEME.equals(finalUri.getScheme()) && HOST.equals(finalUri.getHost()));
    }

    /**
     * 全屏时设置背景
     */
    private void initBackground() {
        // Acts only in full-screen mode; when false, nothing is set or undone.
        if (mIsFullScreen) {
            PetalPayLogger.logWithTag(TAG, "fullScreen is true, setHarmonyBackground", false);
            setHarmonyBackground();
        }
    }

    /**
     * 绘制订单详情
     *
     * @param dimension 需扣除的高度
     */
    @Override
    public void onOrderDetailDraw(int dimension) {
        PetalPayLogger.logWithTag(TAG, "onOrderDetailDraw come in", false);
        // Without an account name there is nothing to show, so no banner is drawn.
        String hwIdStr = UserServiceManager.InstanceHolder.instance.getUserInfo().getAnonymousAccountName();
        if (TextUtils.isEmpty(hwIdStr)) {
            LogUtil3.logErrorWithThrowable(TAG, "onOrderDetailDraw but hwIdStr is empty", null, false);
            return;
        }
        LinearLayout linearLayout = findViewById(R.id.parent_layout);
        ViewGroup parentViewGroup = (ViewGroup) linearLayout.getParent();
        if (parentViewGroup == null) {
            LogUtil3.logError(TAG, "onOrderDetailDraw but parentViewGroup is null", false);
            return;
        }
        // Any earlier banner is removed first, so repeated draws leave exactly one.
        View oldView = parentViewGroup.findViewWithTag(HUAWEI_ID_VIEW_TAG);
        if (oldView != null) {
            parentViewGroup.removeView(oldView);
        }
        View rootView = LayoutInflater.from(this).inflate(R.layout.huawei_id_layout, null);
        TextView huaweiIdTextView = rootView.findViewById(R.id.background_huawei_id);
        huaweiIdTextView.setText(hwIdStr);
        LinearLayout.LayoutParams rootViewLayoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The height is parent_layout's measured height minus dimension; for example, 1200 px
        // measured and a dimension of 800 gives a 400 px banner.
        rootViewLayoutParams.height = linearLayout.getMeasuredHeight() - dimension;
        rootView.setLayoutParams(rootViewLayoutParams);
        rootView.setTag(HUAWEI_ID_VIEW_TAG);
        // The banner is appended as the last child of the parent.
        parentViewGroup.addView(rootView);
    }

    /**
     * 开始处理流程
     */
    @Override
    public void startProcess() {
        // Passes the prepay id taken from the URI to the presenter, then shows the loading
        // indicator.
        mPresenter.initData(new PresenterParams().addPrepayId(mPrepayId));
        showHwLoading();
    }

    /**
     * onCancel
     */
    @Override
    public void onCancel() {
        super.onCancel();
        // The banner is removed only after the base handling has run; the other user-action
        // overrides below follow the same order.
        removeHuaweiIdLayout();
    }

    /**
     * onSelectPayType
     *
     * @param paymentType PaymentType
     */
    @Override
    public void onSelectPayType(@NonNull PaymentType paymentType) {
        super.onSelectPayType(paymentType);
        removeHuaweiIdLayout();
    }

    /**
     * onPayNow
     *
     * @param paymentType PaymentType
     */
    @Override
    public void onPayNow(@NonNull PaymentType paymentType) {
        super.onPayNow(paymentType);
        removeHuaweiIdLayout();
    }

    /**
     * onPromotionBindCard
     *
     * @param paymentType PaymentType
     * @param promotionInfo PromotionInfo
     */
    @Override
    public void onPromotionBindCard(@NonNull PaymentType paymentType, PromotionInfo promotionInfo) {
        super.onPromotionBindCard(paymentType, promotionInfo);
        removeHuaweiIdLayout();
    }

    /**
     * onConfigurationChanged
     *
     * @param newConfig config
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        PetalPayLogger.logWithTag(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        // Reapplies the full-screen background after the base class has handled the new
        // configuration.
        initBackground();
    }

    /**
     * removeHuaweiIdLayout
     */
    private void removeHuaweiIdLayout() {
        // Same lookup as onOrderDetailDraw; it does nothing when no tagged view is present.
        LinearLayout linearLayout = findViewById(R.id.parent_layout);
        ViewGroup parentViewGroup = (ViewGroup) linearLayout.getParent();
        if (parentViewGroup == null) {
            LogUtil3.logError(TAG, "removeHuaweiIdLayout but parentViewGroup is null", false);
            return;
        }
        View oldView = parentViewGroup.findViewWithTag(HUAWEI_ID_VIEW_TAG);
        if (oldView != null) {
            parentViewGroup.removeView(oldView);
        }
    }
}
