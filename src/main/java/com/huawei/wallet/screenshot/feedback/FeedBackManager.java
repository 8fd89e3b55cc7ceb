/*
 * Opens the FAQ feedback center after an HMS sign-in. gotoFeedBack stores the activity and a fresh
 * listener in static fields, then signs in; the sign-in callback hands the access token to
 * startFeedback. startFeedback builds a dispatch URL from the encoded token, fixed locale and
 * channel, the app version code, the EMUI version name and a persisted device id. If the FAQ SDK
 * already reports itself initialized, startFeedback opens feedback at once. Otherwise it
 * initializes the SDK with that URL and this listener, whose onSdkInit opens feedback on id 0 and
 * whose onSdkErr shows a toast. The shared static state means gotoFeedBack has to run before any
 * of these callbacks.
 */
package com.huawei.wallet.screenshot.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.phoneservice.faq.base.util.FaqSdk;
import com.huawei.phoneservice.faq.base.util.SdkListener;
import com.huawei.phoneservice.feedback.utils.SdkProblemManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

public class FeedBackManager implements SdkListener {
    private static final String TAG = "FeedBackManager";

    /**
     * 反馈中心配置信息
     */
    public static class FeedBackConfig {

        /**
         * 国家
         */
        public static final String COUNTRY = "CN";

        /**
         * 语言
         */
        public static final String LANGUAGE = "zh-cn";

        /**
         * Ends in "?" because startFeedback appends the query directly, starting with
         * "accessToken=".
         */
        public static final String URL = "hwphoneservice://dispatchapp/faq?";

        /**
         * wallet apk请使用 设备频道Id为“1005”
         */
        public static final String WALLET = "1005";
    }

    /**
     * Set by gotoFeedBack and read by startFeedback and the SDK callbacks; it stays null until
     * gotoFeedBack has run.
     */
    private static Activity activity = null;

    /**
     * Sdk监听接口实现对象
     */
    private static FeedBackManager instance;

    /**
     * HMS登录回调
     */
    static class FeedBackSignInCallback implements HmsAccountManager.SignInCallback {
        private Context context = null;
        public FeedBackSignInCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onResult(SignInResult result) {
            LogC.i(TAG, "sdk init success", false);
            // Feedback starts only when the signed-in id carries an access token; otherwise
            // nothing opens and no error is shown.
            if (null != result.getAuthHuaweiId() && null != result.getAuthHuaweiId().getAccessToken()) {
                startFeedback(result.getAuthHuaweiId().getAccessToken(), context);
            }
        }
    }

    /**
     * 进入反馈中心的入口方法
     *
     * @param activity activity
     * @param context context
     */
    public static void gotoFeedBack(Activity activity, Context context) {
        FeedBackManager.activity = activity;
        // Each entry creates a new listener that replaces the previous one; startFeedback passes
        // it to the SDK as the init callback.
        instance = new FeedBackManager();
        HmsAccountManager.getInstance(FeedBackManager.activity).signIn(new FeedBackSignInCallback(context));
    }

    @Override
    public void onSdkInit(int id, int code, String result) {
        // SDK初始化结果回调
        LogC.i(TAG, "sdk open success result=" + id + "code= " + code + "msg=" + result, false);
        // Only id 0 opens the feedback page; any other id is just logged.
        if (id == 0) {
            // 成功打开
            SdkProblemManager.getManager().gotoFeedback(activity, null, -1);
        }
    }

    @Override
    public void onSdkErr(String title, String result) {
        LogC.i(TAG, "sdk init error", false);
        // Depends on activity having been set by gotoFeedBack, since its resources supply the
        // error text.
        Toast.makeText(activity, activity.getResources().getString(R.string.hwpay_loadmore_error),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean haveSdkErr(String title) {
        return false;
    }

    private static void startFeedback(String accessToken, Context context) {
        try {
            // If encoding fails, the raw token is appended unencoded.
            accessToken = URLEncoder.encode(accessToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.i(TAG, "gotoFeedback UnsupportedEncodingException", false);
        }

        StringBuilder builder = new StringBuilder(FeedBackConfig.URL).append("accessToken=").append(accessToken)
                .append("&language=").append(FeedBackConfig.LANGUAGE).append("&country=").append(FeedBackConfig.COUNTRY)
                .append("&channel=").append(FeedBackConfig.WALLET)
                // 应用版本号
                .append("&appVersion=").append(getDefalutAppVersion(context))
                // 用户的EMUI版本
                .append("&emuiVersion=").append(getDefaultEmuiVersion())
                // 设备SN号
                .append("&shaSN=").append(getDefaultShaSN(context));
        // When the SDK is already initialized the built URL is unused and feedback opens directly.
        if (FaqSdk.getSdk().init()) {
            LogC.i(TAG, "sdk is init", false);
            SdkProblemManager.getManager().gotoFeedback(activity, null, -1);
        } else {
            LogC.i(TAG, "sdk is not init", false);
            // Feedback then opens later from onSdkInit, once the SDK reports id 0.
            SdkProblemManager.getSdk().init(activity.getApplication(), builder.toString(), instance);
        }
    }

    /**
     * 获取应用版本号
     *
     * @param context context
     * @return versionCode
     */
    public static String getDefalutAppVersion(Context context) {
        // Stays 0 if the package is not found, so the URL then carries appVersion=0.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogC.i(TAG, "FaqStart getDefalutAppVersion NameNotFoundException", false);
        }
        return String.valueOf(versionCode);
    }

    /**
     * 获取emui版本
     *
     * @return 版本常量名
     */
    public static String getDefaultEmuiVersion() {
        // Returns the name of the VERSION_CODES field whose value equals the current EMUI SDK int,
        // or null if none matches. For example, with EMUI_API_LEVEL 11 and a field X = 11, it
        // returns "X". If several fields match, the last one iterated wins.
        int currentSDK_NUMBER = EMUIBuildUtil.VERSION.EMUI_API_LEVEL;
        String currentSDK_VERSION = null;
        Field[] fields = EMUIBuildUtil.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            try {
                // field.get(null) reads static constants; a value whose text is not an integer is
                // skipped after logging.
                int resourceID = Integer.parseInt(field.get(null).toString());
                if (resourceID == currentSDK_NUMBER) {
                    currentSDK_VERSION = field.getName();
                }
            } catch (NumberFormatException e) {
                LogC.i(TAG, "FaqStart getDefaultEmuiVersion NumberFormatException", false);
            } catch (IllegalAccessException e) {
                LogC.i(TAG, "FaqStart getDefaultEmuiVersion IllegalAccessException", false);
            }
        }
        return currentSDK_VERSION;
    }

    public static String getDefaultShaSN(Context context) {
        // Generates the id only when none is stored and saves it, so every later call returns that
        // same value.
        String sn16 = PaymentCodePreferences.getInstance(context).getValue("uuid_number_16", null);
        if (StringUtil.isEmpty(sn16, true)) {
            sn16 = PhoneDeviceUtil.getNumUUID(16);
            PaymentCodePreferences.getInstance(context).setValue("uuid_number_16", sn16);
        }
        return sn16;
    }
}
