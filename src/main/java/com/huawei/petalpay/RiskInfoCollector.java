/*
 * Picks and creates the verification helper for a risk check. The constructor copies the activity
 * (held weakly), the callback and two strings from PageParams. initData then finds the first
 * verification type in the list that RiskVerification supports and builds the matching helper. An
 * empty list completes at once with a null result, and a missing helper signals onRiskError.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.checkout.request.risk.req.RiskVerification;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 风控采集信息
 */
public final class RiskInfoCollector {
    public WeakReference<Activity> activityRef;

    public RiskCollectCallback callback;

    public BaseVerifyHelper helper;

    public String sessionId;

    public String userId;

    public RiskInfoCollector(@NonNull PageParams pageParams) {
        // A weak reference keeps the collector from holding the activity alive; createHelper fails
        // if the activity has been collected.
        activityRef = new WeakReference<>(pageParams.getActivity());
        callback = pageParams.getListener();
        // The page title and url are stored as sessionId and userId, then passed to the helper
        // state as tag and title.
        sessionId = pageParams.getTitle();
        userId = pageParams.getUrl();
        initData(pageParams.getTags());
    }

    public void initData(List<String> verificationTypeList) {
        // Without a callback, nothing is reported and no helper is created.
        if (callback == null) {
            LogUtil3.logError("RiskInfoCollector", "initData but mIRiskCollectCompleted is null", false);
            return;
        }
        if (ListUtil.isNullOrEmpty(verificationTypeList)) {
            LogUtil3.logError("RiskInfoCollector", "initData but verificationTypeList is empty", false);
            ReportUtil2.reportEventWithParams("PetalPay_collect_risk_info",
                "success", "verificationType is empty", null);
            callback.onCompleted(null);
            return;
        }
        String firstVerifyType = null;
        // List order sets priority: the first supported type wins even if later ones are also
        // supported. If none is supported, the type stays null and helper creation fails.
        for (String verificationType : verificationTypeList) {
            if (RiskVerification.getSupportRiskSet().contains(verificationType)) {
                firstVerifyType = verificationType;
                PetalPayLogger.logWithTag("RiskInfoCollector", "first support verificationType is: "
                        + verificationType, false);
                break;
            }
        }
        helper = createHelper(firstVerifyType);
        if (helper == null) {
            LogUtil3.logError("RiskInfoCollector", "initData but currentHelper is null", false);
            callback.onRiskError();
        }
    }

    private BaseVerifyHelper createHelper(String type) {
        Activity activity = activityRef.get();
        PetalPayLogger.logWithTag("RiskInfoCollector", " createHelper verificationType = " + type, false);
        // A helper needs a live FragmentActivity and a non-empty type; any failed check yields a
        // null helper.
        if (!checkCreateParams(activity, type)) {
            return null;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        PayDialogState state = new PayDialogState();
        state.tag = sessionId;
        state.title = userId;
        state.activity = fragmentActivity;
        state.holder = callback;
        // Three types map to helpers; any other non-empty type also yields null, which initData
        // reports through onRiskError.
        if (TextUtils.equals(type, "payment_pwd_verify")) {
            return new RiskPwdVerifyCallback(state);
        } else if (TextUtils.equals(type, "sys_sms_verify")) {
            return new SmsCodePresenter2(state);
        } else if (TextUtils.equals(type, "face_verify")) {
            return new RiskFaceVerifyHelper(state);
        }
        return null;
    }

    private boolean checkCreateParams(Activity activity, String verificationType) {
        if (activity == null) {
            LogUtil3.logError("RiskInfoCollector", "checkCreateParams activity is null", false);
            return false;
        }
        if (!(activity instanceof FragmentActivity)) {
            LogUtil3.logError("RiskInfoCollector", "checkCreateParams activity no instanceof FragmentActivity", false);
            return false;
        }
        if (TextUtils.isEmpty(verificationType)) {
            LogUtil3.logError("RiskInfoCollector", "checkCreateParams verificationType is empty", false);
            return false;
        }
        return true;
    }
}
