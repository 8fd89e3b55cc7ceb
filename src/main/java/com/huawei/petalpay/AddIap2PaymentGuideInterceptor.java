/*
 * Runs as one step of an interceptor chain and, only when every check passes, starts a
 * withhold-create request instead of passing control on. intercept works through a fixed series of
 * gates. The first gate that fails logs a reason, calls proceed on the RealInterceptorCallback and
 * returns, so the chain continues without the guide. When all gates pass, it builds a
 * WithholdCreateRequest through the presenter and hands the chain callback to
 * WithholdCreateCallback, which then decides how the chain resumes. onClose hides the presenter's
 * dialog and finishes the chain through the callback field.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import android.app.Activity;
import android.text.TextUtils;

import com.huawei.petalpay.checkout.pay.view.BasePayPresenter;
import com.huawei.petalpay.checkout.request.base.CheckoutRepository;
import com.huawei.petalpay.checkout.request.queryorder.resp.PreSignInfo;
import com.huawei.petalpay.checkout.request.withholdcreate.req.WithholdCreateRequest;
import com.huawei.petalpay.userapi.api.util.SystemBaseUtil;

import java.util.ArrayList;

/**
 * 引导用户将本应用设置为iap系统默认支付方式
 */
public final class AddIap2PaymentGuideInterceptor extends BaseInterceptor implements GuideMarker {
    /**
     * Supplies the withhold request parameters and the dialog that onClose hides; a null presenter
     * makes intercept skip the guide rather than fail.
     */
    public final BasePayPresenter presenter;

    /**
     * Source of the merchant withhold info passed into the request; when it is null, intercept
     * skips the guide.
     */
    public final PreSignInfo preSignInfo;

    /**
     * Read only by onClose; intercept's own callback parameter shadows this field and is passed to
     * WithholdCreateCallback rather than stored here.
     */
    public InterceptorCallback callback;

    public AddIap2PaymentGuideInterceptor(

            String petalInnerParams,
            Activity activity,
            BasePayPresenter presenter,
            PreSignInfo preSignInfo) {

        super(petalInnerParams, activity);
        this.presenter = presenter;
        this.preSignInfo = preSignInfo;
    }

    public void onClose() {
        PetalPayLogger.logWithTag("AddIap2PaymentGuideInterceptor", "guideAddIap2Payment onClose", false);
        presenter.hideDialogFragment();
        // With no callback set, closing only hides the dialog and finish is not called.
        if (callback != null) {
            ((RealInterceptorCallback) callback).finish();
        }
    }

    @Override
    public void intercept(InterceptorCallback callback) {
        // 未校验过密码，不需要拉起引导
        InnerParams innerParams = CacheStore.getPetalInnerParams(orderId);
        // The flag is taken from isRetry on the InnerParams cached for orderId; with no cached
        // params it stays false, so the guide is skipped.
        boolean hasVerifyPwd = false;
        if (innerParams == null) {
            PetalPayLogger.logWithTag("InnerParamsUtil", "getHasVerifyPwd but innerParams is null", false);
        } else {
            hasVerifyPwd = innerParams.isRetry;
        }
        if (!hasVerifyPwd) {
            PetalPayLogger.logWithTag("AddIap2PaymentGuideInterceptor",
                    "add iap no need guide: !hasVerifyPwd", false);
            ((RealInterceptorCallback) callback).proceed();
            return;
        }

        // tempToken 为空，直接跳过
        String tempToken = InnerParamsUtil.getTempToken(orderId);
        if (TextUtils.isEmpty(tempToken)) {
            PetalPayLogger.logWithTag("AddIap2PaymentGuideInterceptor",
                    "add iap no need guide: no tempToken", false);
            ((RealInterceptorCallback) callback).proceed();
            return;
        }

        // preSignInfo 为空，直接跳过
        if (preSignInfo == null) {
            PetalPayLogger.logWithTag("AddIap2PaymentGuideInterceptor",
                    "add iap no need guide: no mPreSignInfo", false);
            ((RealInterceptorCallback) callback).proceed();
            return;
        }

        // 还没设置过lock, 直接跳过
        if (!SystemBaseUtil.hasSetLockInfo(activity)) {
            PetalPayLogger.logWithTag("AddIap2PaymentGuideInterceptor",
                    "add iap no need guide: hasn't set lock info", false);
            ((RealInterceptorCallback) callback).proceed();
            return;
        }


        // 引导间隔内已引导过，直接跳过
        Activity currentActivity = activity;
        boolean shouldPopGuide = false;
        // A null activity leaves shouldPopGuide false, which skips the guide.
        if (currentActivity == null) {
            PetalPayLogger.logWithTag("PayUtil", "in shouldGuideAddIap2PaymentDialogPopup(), context null", false);
        } else {
            String intervalValue = DataDicManager.InstanceHolder.INSTANCE.getDicDataByKey("CUST_BUS",
                    "guide_add_iap_to_payment_hour_android");
            // The interval defaults to 72 hours when the CUST_BUS dictionary has no entry;
            // otherwise the stored text is parsed with 72 as the fallback argument, so an entry of
            // "24" gives 24. The interval and the stored last-guide key go to shouldDialogPopup2,
            // whose answer decides whether to show the guide now.
            int intervalHours = 72;
            if (TextUtils.isEmpty(intervalValue)) {
                PetalPayLogger.logWithTag("DataDicManager",
                        "getIntervalInHoursGuideAddIap2Payment, but getDicDataByKey return null", false);
            } else {
                intervalHours = StringUtil.parseInt(intervalValue, 72);
            }
            shouldPopGuide = ContractNavigator.shouldDialogPopup2(currentActivity,
                    "last_time_guide_add_iap_to_payment", intervalHours);
        }
        if (!shouldPopGuide) {
            PetalPayLogger.logWithTag("AddIap2PaymentGuideInterceptor",
                    "add iap no need guide: guide interval", false);
            ((RealInterceptorCallback) callback).proceed();
            return;
        }

        if (presenter == null) {
            PetalPayLogger.logWithTag("AddIap2PaymentGuideInterceptor",
                    "add iap no need guide: mPresenter == null", false);
            ((RealInterceptorCallback) callback).proceed();
            return;
        }

        // 创建代扣关系
        WithholdCreateRequest withholdCreateRequest = presenter.getWithholdCreateRequestParams(
                orderId, preSignInfo.getMercWithholdInfo());
        // No proceed call follows: the chain resumes only through WithholdCreateCallback, which
        // receives both this interceptor and the chain callback.
        CheckoutRepository.withholdCreateV2(activity, withholdCreateRequest,
                new WithholdCreateCallback(this, callback));

    }
}
