/*
 * Implements IUserServiceApi as a thin entry layer that an outside cashier calls into: each method
 * logs its name, then hands the request to a helper, manager, page launch or background task. Most
 * methods return their outcome through a ResultCallBack with an integer code and an optional
 * Bundle, and each callback adapter below fixes which code goes with which outcome. Card
 * operations create a new PetalPayCardManager per call, tagged with an action string. Several
 * methods write the channel and channel page into the NineEssenceManager singleton before starting
 * a check, so whichever call ran last decides the values that singleton holds.
 */
package com.huawei.petalpay.userapp.function.cashier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.BindCardController;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.callback.IUserServiceApi;
import com.huawei.petalpay.userapi.api.callback.PetalPayInfoCallBack;
import com.huawei.petalpay.userapi.api.callback.ResultCallBack;
import com.huawei.petalpay.userapi.api.callback.SmsReceiver;
import com.huawei.petalpay.userapi.api.pwd.VerifyPwdController;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.LoginHwAccountCallback;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.SafetyDetectUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.grs.PetalPayGrsUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.license.WalletLicenseWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.CashierBindCardControllerDecorator;
import com.huawei.petalpay.userapp.function.withhold.manager.GuidePasswordManager;
import com.huawei.petalpay.userapp.function.withhold.manager.SmallFreePwdManager;
import com.huawei.petalpay.usercommon.base.bean.NineEssenceDialogParam;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.bi.PetalReporter;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.manager.GuideOpenBiologyManager;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.otp.smscode.DefaultSmsReceiver;
import com.huawei.petalpay.usercommon.base.popwindow.CommonNineEssenceDialog;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.function.security.util.VerifyPwdHelper;
import com.huawei.petalpay.usercommon.ui.passwords.PayPasswordActivity;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户服务-api管理类
 */
@KeepNotProguard
public class UserServiceApiManager implements IUserServiceApi {
    private static final String TAG = "UserServiceApiManager";

    /**
     * Instance-level latch read by preLoad; it starts true and is set false on the first preLoad
     * call and never reset, so the one-time work happens at most once per manager object.
     */
    private boolean mIsFirstCall = true;

    /**
     * Used with setClassName in startHuaweiPay, so it names the activity class to launch inside
     * the calling app's package, not an intent action.
     */
    private static final String ACTION_INVOKE_UNION_PAY
            = "com.huawei.wallet.ui.balance.UnionPayActivity";

    private static final String INTENT_KEY_TN = "tn";

    private static final String KEY_ENTERANCE = "key_enterance";

    private static final int PETALPAY_ENTERANCE = 60;

    /**
     * The three values matched in reportDataBI; "click" shares its branch with every unmatched
     * type.
     */
    private static final String TYPE_ENTRANCE = "entrance";
    private static final String TYPE_EXIT = "exit";
    private static final String TYPE_CLICK = "click";

    static {
        // Runs once when the class is loaded, so the reporter is initialised before any instance
        // method can send BI data.
        PetalReporter.doInit();
    }

    /**
     * Central null guard for callbacks: a null callback is logged and the result dropped instead
     * of throwing, which lets the nine-element listeners in checkPaymentAccountStatus fire without
     * checking the caller's argument themselves.
     */
    private void callbackCommonResult(ResultCallBack callBack, int result, Bundle bundle) {
        if (callBack == null) {
            LogPetalPay.error(TAG, "callback is null");
            return;
        }
        callBack.onResult(result, bundle);
    }

    /**
     * Only called from getPetalPayUserInfo, after the user-info query has been queued.
     */
    private void preLoad() {
        if (!mIsFirstCall) {
            return;
        }
        // The flag is cleared before the license check, so if the license has not been accepted on
        // the first call, later calls on this instance return early and do not run the GRS
        // initialisation.
        mIsFirstCall = false;
        if (WalletLicenseWrapper.isAcceptWalletLicense()) {
            PetalPayGrsUtil.initPaymentGrs();
        }
    }

    /**
     * Shared end step of every successful path in getHwAccountInfo: it reads the token in a
     * blocking call and always reports result 1 with the token under "hwAT", whatever value the
     * query returned.
     */
    private void syncGetHwAccountToken(@NonNull Context context, @NonNull ResultCallBack callBack) {
        LogPetalPay.info(TAG, "syncGetHwAccountToken");

        String hwAT = HwAccountManagerWrapper.syncQueryAccountAT(context);
        Bundle respBundle = new Bundle();
        respBundle.putString("hwAT", hwAT);
        callBack.onResult(1, respBundle);
    }

    /**
     * 授权分配银联收银台
     */
    @Override
    public void authAssignUnionPay(final Context context, final String version,
                                   final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "authAssignUnionPay");
        // A fresh manager bound to this callback is built per call, so concurrent requests do not
        // share card state; "assignUnionPay" selects the entrance action.
        PetalPayCardManager cardManager = new PetalPayCardManager(context, callBack);
        cardManager.startCardEntranceActivity("assignUnionPay", version, bundle);
    }

    /**
     * 绑卡方法
     */
    @Override
    public void bindCard(final Context context, final String version,
                         final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "bindCard");
        // Unlike authAssignUnionPay and bindUnionPayCard, which start the entrance on the caller's
        // thread, the "addCard" entrance is started from a pool task, so this method returns
        // before the manager is created.
        ThreadPoolManagerUtils.execute(TAG, "bindCard",
                () -> {
                    PetalPayCardManager cardManager = new PetalPayCardManager(context, callBack);
                    cardManager.startCardEntranceActivity("addCard", version, bundle);
                });
    }

    /**
     * 获取行内获取分配给外部使用的授权的银联卡
     */
    @Override
    public void bindUnionPayCard(final Context context, final String version,
                                 final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "bindUnionPayCard");
        // Same entrance path as authAssignUnionPay but with the "bindUnionPay" action.
        PetalPayCardManager cardManager = new PetalPayCardManager(context, callBack);
        cardManager.startCardEntranceActivity("bindUnionPay", version, bundle);
    }

    /**
     * 检查支付账户状态，必要时引导补充九要素
     *
     * @param activity 入参
     * @param callBack 回调
     * @param paramBundle 入参
     */
    @Override
    public void checkPaymentAccountStatus(@NonNull final Activity activity,
        Bundle paramBundle, ResultCallBack callBack) {
        LogPetalPay.info(TAG, "checkPaymentAccountStatus, start");
        // Wrapping the bundle lets the getString calls below read a null or damaged bundle without
        // failing the whole call; a missing title stays null and is passed on as is.
        SafeBundle safeBundle = new SafeBundle(paramBundle);
        String title = safeBundle.getString("title");
        String businessType = safeBundle.getString("businessType");
        // A missing or empty business type falls back to "cashier", so the dialog parameter always
        // carries a type.
        if (TextUtils.isEmpty(businessType)) {
            businessType = "cashier";
        }

        // Both values are stored on the shared singleton before the check starts, so the check
        // runs with this page's scene values even if an earlier call set different ones.
        NineEssenceManager.getInstance().setChannel("CASHIER_compliance");
        NineEssenceManager.getInstance().setChannelPage("APP_213_compliance");
        NineEssenceDialogParam nineEssDialogParam = new NineEssenceDialogParam();
        nineEssDialogParam.setTitle(title);
        nineEssDialogParam.setBusinessType(businessType);
        // The three listener outcomes map to result codes as follows: cancel gives 4, a completed
        // fill gives 1, and the no-guide case gives -1, each with a null bundle.
        NineEssenceManager.getInstance().checkFillNineEssenceForBalance(activity, nineEssDialogParam,
                new NineEssenceManager.PaymentAccountNineEssenceCallback() {
                    @Override
                    public void onCancel() {
                        LogPetalPay.info(TAG, "checkPaymentAccountStatus onCancel");
                        callbackCommonResult(callBack, 4, null);
                    }

                    @Override
                    public void onFillSuccess() {
                        LogPetalPay.info(TAG, "checkPaymentAccountStatus onFillSuccess");
                        callbackCommonResult(callBack, 1, null);
                    }

                    @Override
                    public void onNoGuide() {
                        LogPetalPay.info(TAG, "checkPaymentAccountStatus onNoGuide");
                        callbackCommonResult(callBack, -1, null);
                    }
                });
    }

    /**
     * 生成短信验证码接收器
     *
     * @param context 入参
     * @param passiveSmsReceiver 回调的监听器
     * @return 短信接收器
     */
    @Override
    public SmsReceiver genSmsReceiver(@NonNull Activity context,
                                               SmsReceiver.SmsListener passiveSmsReceiver) {
        // Returns a new receiver on every call; the caller owns it and pairs it with the given
        // listener.
        LogPetalPay.info(TAG, "genSmsReceiver");
        return new DefaultSmsReceiver(context, passiveSmsReceiver);
    }

    /**
     * 获取卡列表
     */
    @Override
    public void getCardList(final Context context, final String version,
                            final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "getCardList");
        // Does not take a version string; the list query is driven only by the bundle and reports
        // back through the same callback.
        PetalPayCardManager cardManager = new PetalPayCardManager(context, callBack);
        cardManager.startGetCardList(bundle);
    }

    /**
     * 批量获取grs url
     * @param serviceName serviceName
     * @param isExpireForceRefresh isExpireForceRefresh
     * @return 返回Map<String, String>
     */
    @Override
    public Map<String, String> getGrsUrls(String serviceName, boolean isExpireForceRefresh) {
        LogPetalPay.info(TAG, "getGrsUrls serviceName is " + serviceName
                + " isExpireForceRefresh " + isExpireForceRefresh);
        // Pure pass-through; refresh behaviour for expired entries is decided by PetalPayGrsUtil
        // according to the flag.
        return PetalPayGrsUtil.getGrsUrls(serviceName, isExpireForceRefresh);
    }

    /**
     * 获取用户华为支付标志
     */
    @Override
    public void getHuaweiPayStatus(final Context context, final String version,
                                   final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "getHuaweiPayStatus");
        // The wallet result code and bundle are forwarded unchanged; a null callback means the
        // result is only logged.
        WalletInfoUtil.getHuaweiPayStatus(context, version, bundle, (resultCode, respBundle) -> {
            LogPetalPay.info(TAG, "getHuaweiPayStatus resultCode is " + resultCode);
            if (callBack != null) {
                callBack.onResult(resultCode, respBundle);
            }
        });
    }

    /**
     * 获取华为账号信息
     * @param context 入参
     * @param paramBundle 入参
     * @param callBack 回调接口实例
     */
    @Override
    public void getHwAccountInfo(@NonNull final Context context, Bundle paramBundle,
                                 @NonNull ResultCallBack callBack) {
        // Reads "isForce" through SafeBundle, so a null bundle or a missing key means false.
        boolean isForce = new SafeBundle(paramBundle).getBoolean("isForce", false);

        LogPetalPay.info(TAG, "getHwAccountInfo, isForce:" + isForce);

        // Four paths: logged in and forced opens the authorisation page; logged in and not forced
        // reads the token in a background task; not logged in opens the login page, passing
        // isForce along. Success on any path ends in syncGetHwAccountToken and result 1.
        if (HwAccountManagerWrapper.hasLoginHWAccount(context)) {
            LogPetalPay.info(TAG, "hasLoginHWAccount: true");
            // Forced mode asks for authorisation even though an account is already signed in, for
            // example to refresh the grant before the token is read.
            if (isForce) {
                // 获取华为账号AT，强制拉起带授权页面
                HwAccountManagerWrapper.loginHWAccountNeedAuth(context,
                    new LoginHwAccountCallback() {
                        @Override
                        public void onLoginSuccess() {
                            syncGetHwAccountToken(context, callBack);
                        }

                        @Override
                        public void onLoginError(int errorCode) {
                            LogPetalPay.error(TAG, "loginError: " + errorCode);
                            // Login failures report result 2 and carry the numeric error code as a
                            // string under "errorCode", for example 404 becomes "404".
                            Bundle bundle = new Bundle();
                            bundle.putString("errorCode", String.valueOf(errorCode));
                            callBack.onResult(2, bundle);
                        }
                    });
            } else {
                // The token query blocks, so in the non-forced case it is moved off the caller's
                // thread; the callback is then invoked from the pool thread.
                ThreadPoolManagerUtils.execute(TAG, "getHwAccountInfo",
                        () -> syncGetHwAccountToken(context, callBack));
            }
        } else {
            LogPetalPay.info(TAG, "hasLoginHWAccount: false");
            // 拉起登录页面获取华为账号AT
            HwAccountManagerWrapper.loginHWAccountNeedPage(context, isForce,
                new LoginHwAccountCallback() {
                    @Override
                    public void onLoginSuccess() {
                        syncGetHwAccountToken(context, callBack);
                    }

                    @Override
                    public void onLoginError(int errorCode) {
                        LogPetalPay.error(TAG, "loginError: " + errorCode);
                        Bundle bundle = new Bundle();
                        bundle.putString("errorCode", String.valueOf(errorCode));
                        callBack.onResult(2, bundle);
                    }
                });
        }
    }

    /**
     * 查询已绑定列表
     */
    @Override
    public void getPaymentList(final Context context, final String version,
                               final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "getPaymentList");
        // The whole model, including its start call, runs on the pool, so results arrive on a
        // background thread and the method returns at once.
        ThreadPoolManagerUtils.execute(TAG, "getPaymentList",
                () -> new CashierPayMentModel(context, bundle, callBack).start());

    }

    /**
     * 获取钱包信息
     *
     * @param activity 上下文入参
     * @param paramBundle 入参
     * @param petalPayInfoCallBack 回调接口实例
     */
    @Override
    public void getPetalPayUserInfo(Activity activity, @NonNull Bundle paramBundle,
                                    PetalPayInfoCallBack petalPayInfoCallBack) {
        LogPetalPay.info(TAG, "getPetalPayUserInfo");
        // The query is queued first and preLoad runs after it on the caller's thread, so the first
        // call also starts GRS initialisation without delaying the query submission.
        ThreadPoolManagerUtils.execute(TAG, "getPetalPayUserInfo",
            () -> new PetalPayUserInfoManager(activity, paramBundle, petalPayInfoCallBack)
                .queryUserInfo());
        // Only the first call on this instance does any work here; later calls return at once.
        preLoad();
    }

    /**
     * 跳转到添加卡画面
     * @param activity 入参
     * @param intent 入参
     * @param requestCode 入参
     */
    @Override
    public void jumpAddCardActivity(@NonNull final Activity activity, @NonNull Intent intent,
                                    int requestCode) {
        LogPetalPay.info(TAG, "jumpAddCardActivity");
        // The caller's intent and request code are passed through, so the result comes back to the
        // caller's onActivityResult.
        JumpPageCommonUtil.jumpToAddCard(activity, requestCode, intent);
    }

    /**
     * 跳转设置密码页面
     *
     * @param activity 入参
     * @param bundle 入参，包含临时令牌
     * @param requestCode 入参
     */
    @Override
    public void jumpNewBindSetPassword(@NonNull Activity activity, Bundle bundle,
                                       int requestCode) {
        // Copies the caller's bundle into a new intent so the extras set below are added next to
        // the caller's keys.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        SafeIntent safeIntent = new SafeIntent(intent);
        String tempToken = safeIntent.getStringExtra("temporaryToken");
        // A temporary token is only encrypted when present; an empty or absent token is left
        // untouched and no "temporaryToken" extra is forced.
        if (!TextUtils.isEmpty(tempToken)) {
            tempToken = PetalPayAegisAESUtil.encryptAegisPersistent(tempToken);
            safeIntent.putExtra("temporaryToken", tempToken);
        }
        safeIntent.setClass(activity, PayPasswordActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the password page is already in the task, the
        // activities above it are finished instead of stacking a second copy.
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        safeIntent.putExtra("pay_pwd_type", 10);

        // 标记为新绑卡设置密码
        safeIntent.putExtra("is_new_bind_card_set_pwd", true);
        // Only base activities can supply a trace id, so for other activity types the
        // "biTransactionId" extra is simply omitted.
        if (activity instanceof PetalPayBaseActivity) {
            String reportDataTraceId
                    = ((PetalPayBaseActivity) activity).getReportDataTraceId();
            safeIntent.putExtra("biTransactionId", reportDataTraceId);
        }

        // Launched for result so the caller receives the password outcome under the given request
        // code.
        SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
    }

    /**
     * 拉起人脸识别
     * @param activity 入参
     * @param paramBundle 请求参数
     * @param callBack 回调接口实例
     */
    @Override
    public void jumpStartFaceLive(@NonNull Activity activity, @NonNull Bundle paramBundle,
                                  ResultCallBack callBack) {
        LogPetalPay.info(TAG, "jumpStartFaceLive");
        // 人脸通用合规弹窗释义的场景值设置
        NineEssenceManager.getInstance().setChannel("CASHIER_compliance");
        NineEssenceManager.getInstance().setChannelPage("APP_207_compliance");

        SafeBundle safeBundle = new SafeBundle(paramBundle);
        String tranType = safeBundle.getString("tranType");
        String serialNo = safeBundle.getString("serialNumber");
        String faceChannel = safeBundle.getString("faceChannel");
        // All three inputs may be null if the keys are missing; they are copied into the parameter
        // object as they are, together with the activity's trace report data.
        PetalPayFaceParameter faceParam = new PetalPayFaceParameter.FaceBeanBuilder()
            .setTranType(tranType)
            .setSerialNumber(serialNo)
            .setFaceChannel(faceChannel)
            .setReportData(ReportDataUtil.findTraceReportData(activity))
            .build();
        // Outcomes come back through the adapter class at the end of this file, which turns face
        // events into result codes.
        PetalPayFaceHelper.startFaceLive(activity,
            new MyPetalPayFaceCallBack(callBack), faceParam);
    }

    @Override
    public void jumpToUploadIdCard(@NonNull Activity activity, Intent intent, int requestCode) {
        // The passed intent is not read; the page is always opened with the fixed "user_info" and
        // "cashier" arguments and an empty middle string, keyed by the caller's request code.
        JumpUploadIdCardHelper.startForActivity(
                activity, "user_info", requestCode, "",
                "cashier");
    }

    /**
     * 拉起系统账号登录授权页面
     */
    @Override
    public void loginSystemHwAccount(Context context, ResultCallBack callBack) {
        LogPetalPay.info(TAG, "loginSystemHwAccount");
        // A new login manager per call holds this callback for the duration of the login flow.
        CashierLoginHwAccountManager loginManager
                = new CashierLoginHwAccountManager(context, callBack);
        loginManager.startLoginSystemHwAccount();
    }

    /**
     * 拉起密码设置页面
     * @param context context
     * @param version version
     * @param bundle bundle
     * @param callBack 回调接口实例
     */
    @Override
    public void passWordSetting(final Context context, final String version,
                                final Bundle bundle, final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "passWordSetting");
        // Password setting reuses the card entrance flow with the "pwdSet" action.
        PetalPayCardManager cardManager = new PetalPayCardManager(context, callBack);
        cardManager.startCardEntranceActivity("pwdSet", version, bundle);
    }

    /**
     * 打印日志
     *
     * @param context 入参
     * @param type 入参
     * @param TAG_IN 入参
     * @param msg 入参
     */
    @Override
    public void petalPayLog(Context context, int type, String TAG_IN, String msg) {
        // Maps android.util.Log levels onto the wallet logger under the caller's tag; DEBUG and
        // VERBOSE both go to debug output.
        switch (type) {
            case Log.DEBUG:
            case Log.VERBOSE:
                LogPetalPay.debug(TAG_IN, msg, false);
                break;
            case Log.INFO:
                LogPetalPay.info(TAG_IN, msg, false);
                break;
            case Log.WARN:
                LogPetalPay.warn(TAG_IN, msg, false);
                break;
            case Log.ERROR:
                LogPetalPay.error(TAG_IN, msg, false);
                break;
            // An unrecognised level is not written under the caller's tag; only the level number
            // is logged under this class's tag, and the message is dropped.
            default:
                LogPetalPay.info(TAG, "petalPayLog known level is " + type);
                break;
        }
    }

    /**
     * 自助绑卡信息查询
     *
     * @param context 入参
     * @param paramBundle 入参
     * @param callBack 回调
     */
    @Override
    public void queryCardBinInfo(Context context, Bundle paramBundle,
        ResultCallBack callBack) {
        LogPetalPay.info(TAG, "queryCardBinInfo");
        // Each of the inner queries below builds a new InnerApiModel per call, so no query state
        // is kept between calls.
        new InnerApiModel().queryCardBinInfo(context, paramBundle, callBack);
    }

    /**
     * 查询银联支持的银行列表
     *
     * @param context 上下文context
     * @param paramBundle 入参
     * @param callBack 回调接口实例
     */
    @Override
    public void queryUnionSupportBankList(Context context,
        Bundle paramBundle, ResultCallBack callBack) {
        LogPetalPay.info(TAG, "queryUnionSupportBankList");
        new InnerApiModel().queryUnionSupportBankList(context, paramBundle, callBack);
    }

    /**
     * 查询用户状态接口
     *
     * @param context 上下文context
     * @param paramBundle 入参
     * @param callBack 回调接口实例
     */
    @Override
    public void queryUserStatusInfo(Context context, Bundle paramBundle,
        ResultCallBack callBack) {
        LogPetalPay.info(TAG, "queryUserStatusInfo");
        new InnerApiModel().queryUserStatusInfo(context, paramBundle, callBack);
    }

    /**
     * 钱包埋点BI（业务）
     *
     * @param context 上下文context
     * @param busiType 类型
     * @param clickObj 点击对象
     * @param clickAct 点击行为
     * @param map BI扩展参数
     */
    @Override
    public void reportDataBI(Context context,
        String busiType,
        String clickObj, String clickAct, LinkedHashMap<String, String> map) {
        // A null or empty type sends nothing at all; no report is made even when clickObj and map
        // are filled.
        if (TextUtils.isEmpty(busiType)) {
            return;
        } else {
            // Example: "entrance" calls reportResume and "exit" calls reportPause; "click" or any
            // other text such as "view" falls to the general report, which is the only branch that
            // passes clickAct.
            switch (busiType) {
                case TYPE_ENTRANCE :
                    BusinessBiUtil.reportResume(context, clickObj, map);
                    break;
                case TYPE_EXIT:
                    BusinessBiUtil.reportPause(context, clickObj, map);
                    break;
                case TYPE_CLICK :
                default:
                    BusinessBiUtil.report(context, clickObj, clickAct, map);
                    break;
            }
        }
    }

    /**
     * 钱包埋点BI（DevOps）
     *
     * @param serviceId 服务标志
     * @param logId 埋点日志
     * @param eventType 事件类型
     * @param addrFrom 代码位置
     * @param func 代码方法
     * @param retCode 结果码
     * @param ext BI扩展参数
     */
    @Override
    public void reportDataVOC(Context context, String serviceId,
        String logId, String eventType, String addrFrom, String func, boolean retCode,
        LinkedHashMap<String, String> ext) {
        // The context argument is unused here; all other arguments go to the DevOps reporter
        // unchanged.
        DevOpsBiUtil.report(serviceId, logId, eventType, addrFrom, func, retCode, ext);
    }

    /**
     * 申请家长模式授权
     *
     * @param activity activity
     * @param businessType businessType
     * @param iPetalPayParentAuthorizeCallBack iPetalPayParentAuthorizeCallBack
     */
    @Override
    public void requestParentAuthorize(@NonNull Activity activity, Bundle businessType,
        ResultCallBack iPetalPayParentAuthorizeCallBack) {
        LogPetalPay.info(TAG, "requestParentAuthorize");
        // A new authorisation manager per call; the bundle named businessType is passed on whole.
        new PetalPayAuthorizeManagerImpl().authorize(activity, businessType,
                iPetalPayParentAuthorizeCallBack);
    }

    /**
     * 显示弹窗
     * @param activity activity
     * @param dialogType 弹窗类型
     * @param data 弹窗参数
     * @param callBack 结果回调
     */
    @Override
    public void showDialog(@NonNull Activity activity, String dialogType,
            Bundle data, ResultCallBack callBack) {
        LogPetalPay.info(TAG, "showDialog, type: " + dialogType);
        // With no callback there is nowhere to send a result, so no dialog is shown at all.
        if (callBack == null) {
            LogPetalPay.error(TAG, "showDialog, callback is null");
            return;
        }
        // Scene values are written to the singleton only for this dialog type; for the
        // nine-element dialog, cancel gives 4, confirm gives 1 and no-guide gives -1, each with a
        // null bundle.
        if ("fillNineEssenceDialog".equals(dialogType)) {
            // 收银台九要素采集弹窗的场景值设置
            NineEssenceManager.getInstance().setChannel("CASHIER_compliance");
            NineEssenceManager.getInstance().setChannelPage(
                    "APP_208_compliance");
            NineEssenceManager.getInstance().checkFillNineEssenceForCashier(
                    activity, data, new CommonNineEssenceDialog.DialogCallback() {
                        @Override
                        public void onCancel() {
                            LogPetalPay.info(TAG, "nineEssenceForceDialog onCancel");
                            callBack.onResult(4, null);
                        }

                        @Override
                        public void onConfirm() {
                            LogPetalPay.info(TAG, "nineEssenceForceDialog onConfirm");
                            callBack.onResult(1, null);
                        }

                        @Override
                        public void onNoGuide() {
                            LogPetalPay.info(TAG, "nineEssenceForceDialog onNoGuide");
                            callBack.onResult(-1, null);
                        }
                    });
        } else if ("guideOpenBiologyDialog".equals(dialogType)) {
            // Without parameters this branch returns without invoking the callback, so the caller
            // gets no result for it.
            if (data == null) {
                LogPetalPay.error(TAG, "showDialog, guide open biology dialog but params is null");
                return;
            }
            // These keys are written into the caller's own bundle, replacing any values already
            // stored under them.
            data.putString("businessType", "cashier");
            data.putString("flag_source_enter", "verify_cashier");
            GuideOpenBiologyManager.getInstance().checkAndGuideOpenBiologyForCashier(
                    activity, data, callBack);
        } else if ("guideSmallFreePwdDialog".equals(dialogType)) {
            // The bundle is passed on as received, and the manager owns the callback from here.
            SmallFreePwdManager.getInstance().checkSmallFreePwdForCashier(
                    activity, data, callBack);
        } else if ("guidePasswordDialog".equals(dialogType)) {
            // Same pattern: the guide-password flow receives the caller's bundle and callback
            // untouched.
            GuidePasswordManager.startGuidePassword(activity, data, callBack);
        } else {
            // Any other dialog type, including null, is answered at once with result 4 and a null
            // bundle.
            LogPetalPay.info(TAG, "unknown dialogType, callback onCancel");
            callBack.onResult(4, null);
        }
    }

    /**
     * 收银台业务方开启绑卡流程
     *
     * @param activity 入参
     * @param param 入参
     * @param controller controller
     */
    @Override
    public void startBindCard(@NonNull final Activity activity,
        @NonNull final BindCardParam param, @NonNull final BindCardController controller) {
        // The caller's report info is modified in place: an empty page value is replaced by the
        // cashier default before the flow starts.
        if (TextUtils.isEmpty(param.getReportInfo().getChannelPageWhere())) {
            // 未赋值时设置为收银台默认值
            param.getReportInfo().setChannelPageWhere("APP_CASHIER_201");
        }
        // The caller's controller is wrapped, so the bind-card flow talks to the decorator, which
        // forwards to the caller's controller.
        BindCardController decoratorController
                = new CashierBindCardControllerDecorator("", controller);
        BindCardHelper.startBindCard(activity, param, decoratorController);
    }

    /**
     * CFCA校验接口
     * @param context context
     * @param businessType businessType
     * @param callBack callBack
     */
    @Override
    public void startCheckCFCA(Context context, Bundle businessType, ResultCallBack callBack) {
        LogPetalPay.info(TAG, "startCheckCFCA");
        // Delegates to InnerApiModel; the bundle parameter is passed as the check input.
        new InnerApiModel().checkCfca(context, businessType, callBack);
    }

    /**
     * 银联支付 华为支付入口
     */
    @Override
    public void startHuaweiPay(@NonNull final Activity activity, String tn, int requestCode) {
        LogPetalPay.info(TAG, "startHuaweiPay");
        // The target class is in the calling app's own package, and the entrance marker tells it
        // the launch came from this entry.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(activity, ACTION_INVOKE_UNION_PAY);
        intent.putExtra(KEY_ENTERANCE, PETALPAY_ENTERANCE);
        // The transaction number is encrypted before it is put in the intent, so the target
        // activity receives only the encrypted form under "tn".
        tn = PetalPayAegisAESUtil.encryptByWallet(tn);
        intent.putExtra(INTENT_KEY_TN, tn);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Safetydetect风险信息查询
     * @param event event
     * @return 返回String
     */
    @Override
    public String sysSafetyDetectInfo(String event) {
        LogPetalPay.info(TAG, "sysSafetyDetectInfo event is " + event);
        // Two known events: "event_risk_token" returns the token read synchronously, and
        // "event_root" returns "1" when the root check reports true and "0" otherwise.
        if (TextUtils.equals(event, "event_risk_token")) {
            return SafetyDetectUtil.getRiskTokenSync();
        } else if (TextUtils.equals(event, "event_root")) {
            boolean root = SafetyDetectUtil.getSafetyDetectRoot();
            return root ? "1" : "0";
        }
        // Any other event, including null, returns an empty string rather than null.
        return "";
    }

    /**
     * 用户解绑
     */
    @Override
    public void unBindBankCard(final Context context, final Bundle bundle,
        final ResultCallBack callBack) {
        LogPetalPay.info(TAG, "unBindBankCard");
        // Unbinding uses the card entrance with the "unBind" action and an empty version string,
        // since this method takes no version.
        PetalPayCardManager cardManager = new PetalPayCardManager(context, callBack);
        cardManager.startCardEntranceActivity("unBind", "", bundle);
    }

    /**
     * 密码验证服务方式
     *
     * @param activity activity
     * @param bundle 透传保留字段
     * @param controller VerifyPwdController
     */
    @Override
    public void verifyPassword(@NonNull Activity activity, Intent bundle,
                               @NonNull final VerifyPwdController controller) {
        // Pure delegation; the Intent parameter named bundle is passed on as is.
        VerifyPwdHelper.verifyPassword(activity, bundle, controller);
    }

    public interface BusiTypeValue {

    }

    /**
     * Static nested class, so it holds only the caller's callback and no reference to the manager;
     * each face event becomes one result code on that callback.
     */
    public static class MyPetalPayFaceCallBack implements PetalPayFaceCallBack {
        private ResultCallBack mCallBack;
        public MyPetalPayFaceCallBack(ResultCallBack mCallBack) {
            this.mCallBack = mCallBack;
        }

        /**
         * Cancelling face capture reports 4 with an empty, non-null bundle.
         */
        @Override
        public void callBackCancel() {
            LogPetalPay.info(TAG, "callBackCancel");
            if (mCallBack != null) {
                mCallBack.onResult(4, new Bundle());
            } else {
                LogPetalPay.info(TAG, "callBackCancel mCallBack is null");
            }
        }

        /**
         * The end of detection is reported as its own code, 5, separate from the upload result
         * that follows.
         */
        @Override
        public void callBackFaceDetectFinish() {
            if (mCallBack != null) {
                mCallBack.onResult(5, new Bundle());
            } else {
                LogPetalPay.info(TAG, "callBackFaceDetectFinish mCallBack is null");
            }
        }

        @Override
        public void callBackFaceInfo(GarraDorFaceInfo garraDorFaceInfo) {

        }

        /**
         * The upload result decides the final code: status 0 gives 1 with the temporary token; any
         * other status gives 2, or 6 for "not_auto_unfreeze", with the error code and description.
         */
        @Override
        public void callBackFaceUpload(PetalPayFaceModel result) {
            LogPetalPay.info(TAG, "callBackFaceUpload getStatus = " + result.getStatus());
            if (mCallBack != null) {
                Bundle resultBundle = new Bundle();
                // Only status 0 counts as success; for example status 1 goes to the failure
                // branch.
                if (result.getStatus() == 0) {
                    resultBundle.putString("temporaryToken",
                            result.getTemporaryToken());
                    mCallBack.onResult(1, resultBundle);
                } else {
                    //刷脸失败
                    LogPetalPay.error(TAG, "callBackFaceUpload errorCode = "
                            + result.getErrorCode());
                    resultBundle.putString("errorCode", result.getErrorCode());
                    resultBundle.putString("errorMsg", result.getErrorDesc());
                    // This error code gets its own result, 6, so the caller can tell it apart from
                    // other failures, which share code 2.
                    if (TextUtils.equals("not_auto_unfreeze",
                            result.getErrorCode())) {
                        mCallBack.onResult(6, resultBundle);
                    } else {
                        mCallBack.onResult(2, resultBundle);
                    }
                }
            } else {
                LogPetalPay.info(TAG, "callBackFaceUpload mCallBack is null");
            }
        }
    }

}
