/*
 * Decides whether an incoming wallet deeplink belongs to the Huawei card feature and, if so,
 * handles it. interceptDeeplink returns null when the request or its parameter map is missing or
 * the action doesn't match HUAWEI_CARD_ACTION_PATTERN. For a matching action it resets the shared
 * response builder, runs the user checks in rejectUnsupportedUser, and then either passes the
 * parameters to HcardDeeplinkInnerService or, on devices flagged as other phones, launches
 * ThirdPhoneHuaWeiCardActivity with the intent URI. Both methods write to the responseBuilder
 * field, so flags set by a rejection show up in the response built afterwards.
 */
package com.huawei.wallet.business.huaweicard.base.service.deeplink;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.AnyThread;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.thirdphone.ThirdPhoneHuaWeiCardActivity;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

/**
 * 华为卡深链的服务类
 */
public class HcardDeeplinkService {
    /**
     * HUAWEI_CARD_ACTION_PATTERN 华为卡action正则表达式
     */
    public static final String HUAWEI_CARD_ACTION_PATTERN = "^com\\.huawei\\.huaweicard"
            + ".*|^com\\.huawei\\.wallet\\.business\\.huaweicard.*|^com\\.huawei\\.wallet\\.huaweicard.*";
    public static final String TAG = HcardDeeplinkService.class.getSimpleName();
    /**
     * Lives as long as the instance and keeps its flags between calls; interceptDeeplink resets
     * them at the start of each matching request.
     */
    public final ThirdInvokeResponse.Builder responseBuilder = new ThirdInvokeResponse.Builder();

    /**
     * 拦截并处理deeplink
     *
     * @param activity 上下文
     * @param request  拦截到的请求
     * @return 处理结果，非华为卡action时返回null
     */
    @AnyThread
    public ThirdInvokeResponse interceptDeeplink(Activity activity, ThirdInvokeRequest request) {
        LogHuaweiCard.info(TAG, "intercept the deeplink of wallet...", false);
        if (request == null) {
            LogHuaweiCard.warn(TAG, "request is null...", false);
            return null;
        }
        Map<String, String> paramMap = request.getParamMap();
        if (paramMap == null) {
            LogHuaweiCard.warn(TAG, "param in request is null...", false);
            return null;
        }
        String action = paramMap.get("action");
        // matches needs the whole string to match, but every alternative ends in .*, so this is a
        // prefix test; e.g. "com.huawei.wallet.huaweicard.open" passes and "com.example.open" does
        // not.
        final boolean isHwCardAction = !TextUtils.isEmpty(action) && action.matches(
                HUAWEI_CARD_ACTION_PATTERN);
        if (!isHwCardAction) {
            LogHuaweiCard.warn(TAG, "action isn't huaweicard action...", false);
            return null;
        }
        // Clears values left over from an earlier request before the checks below set new ones.
        responseBuilder.withShowExtendServiceDialog(false);
        responseBuilder.withReportEventKey(null);
        // A rejected user still gets a non-null response, carrying the report key or dialog flag
        // the check set.
        if (rejectUnsupportedUser(activity, request)) {
            return responseBuilder.build();
        }
        if (!PhoneDeviceUtil.isOtherPhone()) {
            LogHuaweiCard.info(TAG, "invoke huawei phone logic...", false);
            HcardDeeplinkInnerService.getInstance().handleDeeplink(activity, paramMap);
        } else {
            LogHuaweiCard.info(TAG, "invoke third phone logic...", false);
            // The third-phone path forwards the raw intent URI, not the parameter map.
            Uri uri = activity.getIntent().getData();
            if (uri == null) {
                LogHuaweiCard.error(TAG, "dealHcardDeeplink without uri", false);
            } else {
                try {
                    ThirdPhoneHuaWeiCardActivity.launch(activity, uri.toString());
                } catch (ActivityNotFoundException e) {
                    LogHuaweiCard.error(TAG,
                            "dealHcardDeeplink no activity found", false);
                }
            }
        }
        return responseBuilder.build();
    }

    /**
     * Checks run in order (child account, elder mode, extend service), and the first hit returns
     * true. The first two show the same tip, open wallet home and set different report keys. The
     * extend-service check only sets the dialog flag, with no toast.
     */
    public final boolean rejectUnsupportedUser(Activity activity, ThirdInvokeRequest request) {
        if (AccountComonUtil.isChildAccount()) {
            LogHuaweiCard.warn(TAG, "hcard doesn't support child...", false);
            String message = activity.getString(R.string.wb_child_account_hcard_unsupport_tips);
            ToastManager.showToastText(activity, message);
            CommonUtil.startWalletHomeIfNotTop(activity, null);
            responseBuilder.withReportEventKey("action_wallet_is_child_account");
            return true;
        }
        if (ElderModeUtil.isElderModeActive()) {
            LogHuaweiCard.warn(TAG, "hcard doesn't support elder user...", false);
            String message = activity.getString(R.string.wb_child_account_hcard_unsupport_tips);
            ToastManager.showToastText(activity, message);
            CommonUtil.startWalletHomeIfNotTop(activity, null);
            responseBuilder.withReportEventKey("action_wallet_is_elder_mode");
            return true;
        }
        if (request != null && !ExtendServiceUtil.getInstance(activity).isExtendServiceOpen()) {
            LogHuaweiCard.warn(TAG, "need extend service but service isn't open...", false);
            responseBuilder.withShowExtendServiceDialog(true);
            return true;
        }
        return false;
    }
}
