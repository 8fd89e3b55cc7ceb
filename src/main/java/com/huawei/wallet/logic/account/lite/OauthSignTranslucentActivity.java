/*
 * Runs one account authorization flow in a translucent, title-less window. onCreate reads the
 * "oauth_type" extra and passes it to startAuthByType on a pool thread. That method opens the
 * account picker, the old account manager, an authorization app or an account info screen. Results
 * come back through onActivityResult, keyed by request code, and are forwarded to the
 * LiteAccountManager and AccountManager singletons, which hold the shared state. Each known
 * request code ends in finish(), so the activity lives only for one request.
 */
package com.huawei.wallet.logic.account.lite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.huawei.android.view.WindowManagerEx;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAdvancedManager;
import com.huawei.hms.support.picker.AccountPickerManager;
import com.huawei.hms.support.picker.request.AccountPickerParams;
import com.huawei.hms.support.picker.request.AccountPickerParamsHelper;
import com.huawei.hms.support.picker.result.AuthAccountPicker;
import com.huawei.hms.support.picker.service.AccountPickerService;
import com.huawei.hwidauth.api.DeviceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.canstant.BaseConfigrations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OauthSignTranslucentActivity extends FragmentActivity {
    public static final String LOG_TAG = "OauthSignActivity";

    /**
     * startAuthByType and onActivityResult use the literal values 1000, 9999 and 8888, so these
     * constants and those literals must stay equal.
     */
    public static final int REQUEST_CODE_AUTH_APP = 1000;

    public static final int REQUEST_CODE_ACCOUNT_INFO = 9999;

    public static final int REQUEST_CODE_LOGIN = 8888;

    /**
     * The exception is ignored. Listeners get the fixed code 111111 and an empty phone string.
     */
    public static void onAccountInfoFailed(Exception exception) {
        AccountManager.getInstance().notifyAccountInfoResult(111111, "");
        LogC.info("OauthSignActivity", "getAccountInfo Failed ");
    }

    /**
     * Finishes whatever the result code is, because this path has no onActivityResult step.
     */
    public final void onOldAccountManagerResult(int resultCode) {
        LogC.info("OauthSignActivity", "oldOpenAccountManager callback resultCode " + resultCode);
        finish();
    }

    /**
     * Clears the translucent flag, lets the window draw its own system bar background, and sets
     * the status bar color to 0, which is fully transparent, so the layout shows through.
     */
    public final void setTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        View view = window.getDecorView();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        view.setSystemUiVisibility(1280);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0);
    }

    /**
     * Called from a pool thread by runAuthTypeAsync. Cases 2 and 3 wait for onActivityResult to
     * finish the activity, while case 1 relies on its callback.
     */
    public final void startAuthByType(int navigationStatus) {
        switch (navigationStatus) {
            case 0:
                startHuaweiIdSignIn();
                break;
            case 1:
                LiteAccountManager.getInstance().openOldAccountManager(this, resultCode -> onOldAccountManagerResult(resultCode));
                break;
            case 2:
                // Direct auth also uses request code 1000, so its result goes through the same
                // onActivityResult branch as the auth intent.
                if (AccountComonUtil.useDirectAuth()) {
                    AccountComonUtil.startDirectAuth(this, null, 1000);
                    break;
                }
                SafeStartActivityUtil.startActivityForResultWithCallbackOnly(this, AccountComonUtil.getAuthIntent(this), 1000,
                        new SafeStartActivityUtil.JumpThirdAppNotifyCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        // On success, onActivityResult handles the result. On failure, no result
                        // will arrive, so the failure is reported here with 111111 and the
                        // activity closes itself.
                        if (!isSuccess) {
                            LiteAccountManager.getInstance().onAuthAppResult(111111);
                            OauthSignTranslucentActivity.this.finish();
                        }
                    }
                });
                break;
            case 3:
                SafeStartActivityUtil.startActivityForResult(this, AccountComonUtil.getAccountInfoIntent(this), 9999);
                break;
            // Unknown types close at once and report nothing to either manager.
            default:
                LogC.info("OauthSignActivity", "unknow authType " + navigationStatus, false);
                finish();
                break;
        }
    }

    public final void startHuaweiIdSignIn() {
        // Asks the picker for an authorization code, profile, id, the shared scope list and device
        // info built from the device id. The picker result comes back under request code 8888.
        AccountPickerParams params =
                (new AccountPickerParamsHelper(AccountPickerParams.DEFAULT_AUTH_REQUEST_PARAM)).setAuthorizationCode().setGrsAppName(BaseConfigrations.getGrsAppName()).setRedirecturl("hms://redirect_uri").setProfile().setId().setScopeList(AccountComonUtil.getScopeList()).setDeviceInfo(DeviceUtil.b(null, null, null, PhoneDeviceUtil.getDeviceId(this))).createParams();
        AccountPickerService service = AccountPickerManager.getService(this, params, 1);
        service.signIn().putExtra("intent.extra.isfullscreen", true);
        SafeStartActivityUtil.startActivityForResult(this, service.signIn(), 8888);
    }

    // Lets the window use the curved display sides; Honor ROMs expose the API only via reflection.
    @TargetApi(20)
    public final void measureSpacing() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        if (!RomVersionUtil.isHonorRom()) {
            new WindowManagerEx.LayoutParamsEx(attributes).setDisplaySideMode(1);
        } else {
            try {
                Class<?> paramsExClass = Class.forName("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
                Object paramsEx = paramsExClass.getConstructor(WindowManager.LayoutParams.class).newInstance(attributes);
                Method method = paramsExClass.getMethod("setDisplaySideMode", int.class);
                Object sideMode = ReflectionUtils.getStaticFieldValue("com.hihonor.android.view.WindowManagerEx$LayoutParamsEx",
                        "LAYOUT_IN_DISPLAY_SIDE_MODE_ALWAYS");
                // If the static field cannot be read, falls back to 1, the same mode used on the
                // non-Honor path.
                if (sideMode != null) {
                    method.invoke(paramsEx, sideMode);
                } else {
                    method.invoke(paramsEx, 1);
                }
            } catch (InstantiationException e) {
                Log.e("OauthSignActivity", "InstantiationException");
            } catch (InvocationTargetException e) {
                Log.e("OauthSignActivity", "InvocationTargetException");
            } catch (NoSuchMethodException e) {
                Log.e("OauthSignActivity", "NoSuchMethodException");
            } catch (IllegalAccessException e) {
                Log.e("OauthSignActivity", "IllegalAccessException");
            } catch (ClassNotFoundException e) {
                Log.e("OauthSignActivity", "ClassNotFoundException");
            }
        }
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        LogC.info("OauthSignActivity", "onActivityResult requestCode is :" + paramInt1 + " resultCode is: " + paramInt2);
        // Passes the raw result code to LiteAccountManager without inspecting it.
        if (paramInt1 == 1000) {
            LiteAccountManager.getInstance().onAuthAppResult(paramInt2);
            finish();
            return;
        }
        if (paramInt1 == 8888) {
            LogC.info("OauthSignActivity", "onActivityResult REQUEST_CODE_LOGIN", false);
            Task<AuthAccountPicker> config = AccountPickerManager.parseAuthResultFromIntent(paramIntent);
            if (config.isSuccessful()) {
                AuthAccountPicker account = config.getResult();
                // With full accounts disabled, only the authorization code is handed on. Otherwise
                // a full login runs and the code is not used; at time 12345 ms the login key would
                // be "LoginTag[12345]".
                if (!AccountManager.getInstance().isFullAccountEnabled(BaseCommonContext.getAppContext())) {
                    LiteAccountManager.getInstance().onAuthCodeReceived(account.getAuthorizationCode());
                } else {
                    String loginKey = "LoginTag[" + System.currentTimeMillis() + "]";
                    AccountManager.getInstance().login(BaseCommonContext.getAppContext(), false, true, loginKey);
                }
            } else {
                // Assumes the failure is an ApiException. Status 2012 also turns sign-in off
                // before the failure is reported.
                int param = ((ApiException) config.getException()).getStatusCode();
                if (param == 2012)
                    LiteAccountManager.getInstance().setSignInEnabled(false);
                LiteAccountManager.getInstance().onSignInFailed(param);
                LogC.error("OauthSignActivity", "sign in failed : " + param);
            }
            finish();
            return;
        }
        if (paramInt1 == 9999) {
            // The account info fetch runs asynchronously after finish(). Its listeners are static
            // and do not touch this activity.
            if (paramInt2 == RESULT_OK) {
                HuaweiIdAdvancedManager.getService(BaseCommonContext.getInstance().getContext())
                        .getAccountInfo(AccountComonUtil.getAccountInfoParams())
                        .addOnSuccessListener(param -> onAccountInfoSuccess(param))
                        .addOnFailureListener(e -> onAccountInfoFailed(e));
            } else {
                // Any result other than RESULT_OK, such as a cancel, is passed on as-is with an
                // empty phone string.
                AccountManager.getInstance().notifyAccountInfoResult(paramInt2, "");
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Must run before any content is set, because window features can only be requested before
        // that.
        requestWindowFeature(1);
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // A missing extra defaults to 0, which starts the account picker sign-in.
        int oauthType = safeIntent.getIntExtra("oauth_type", 0);
        // Auth starts off the main thread while the window styling below continues on the main
        // thread.
        ThreadPoolFactory.execute(10010, "OauthSignActivity", "onCreate", (WalletRunnable) () -> runAuthTypeAsync(oauthType));
        setTranslucentStatusBar(this);
        // Side-display mode is applied only when the ROM is not an old version.
        if (!RomVersionUtil.isOldRomVersion())
            measureSpacing();
    }

    /**
     * Stores the raw account info first, so getAccountInfo() can then read the security phone. It
     * reports -1, the value of RESULT_OK, together with that phone number.
     */
    public static void onAccountInfoSuccess(String accountInfo) {
        LogC.info("OauthSignActivity", "getAccountInfo success");
        AccountManager.getInstance().saveAccountInfo(accountInfo);
        String securityPhone = AccountManager.getInstance().getAccountInfo().getSecurityPhone();
        AccountManager.getInstance().notifyAccountInfoResult(-1, securityPhone);
    }

    public final void runAuthTypeAsync(int param) {
        startAuthByType(param);
    }
}
