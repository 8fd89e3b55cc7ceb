/*
 * Hosts the payment-code screen: it brightens the screen, marks the window secure, attaches one
 * PayMainFragment under the tag "alipay" and relays verification outcomes to it. Password or
 * fingerprint success arrives through onPayPassVerifySuccess. Results from a started activity with
 * request code 2003 arrive through onActivityResult. On success, both paths hand SafeLockManager's
 * stored code response to the fragment. An event listener registered in onCreate and removed in
 * onDestroy closes the activity when a gesture-verify event is dispatched.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.UIUtil;

/**
 * 支付码支付
 */
public class AlipayFragmentActivity extends BaseActivity implements IEventListener
{

    /**
     * Points at the fragment actually attached, whether newly added or found after recreation.
     */
    private PayMainFragment payMainFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AndroidCommonUtil.setMaxScreenBrightness(this);
        UIUtil.setHwSecureFlag(getWindow(), true);
        setContentView(R.layout.activity_alipay_pay_code);
        UiUtil.adapterRing(findViewById(R.id.root));

        payMainFragment = new PayMainFragment();
        Bundle bundle = new Bundle();
        // 获取系统时间戳
        bundle.putString("wallet_process_start_timestamp", System.currentTimeMillis() + "");
        bundle.putBoolean("isCenter", true);
        payMainFragment.setArguments(bundle);
        // After recreation the fragment manager already holds the tagged fragment, so the fresh
        // instance and its arguments are dropped and the existing one is reused instead of adding
        // a second copy.
        if (getSupportFragmentManager().findFragmentByTag("alipay") == null)
        {
            LogC.i("AlipayFragmentActivity", "alipay fragment is null", false);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.add(R.id.alipay_fragment,
                    payMainFragment, "alipay").commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before onCreate returns and the
            // callbacks below can reach it.
            getSupportFragmentManager().executePendingTransactions();
        }
        else
        {
            payMainFragment = (PayMainFragment) getSupportFragmentManager().findFragmentByTag("alipay");
        }
        if (BaseActionBarUtil.getDarkTheme(this))
        {
            // In the dark theme the status bar is painted black.
            setStatusBarColor(getResources().getColor(R.color.CS_black), this);
        }
        // 增加event监听
        EventDispatchManager.getInstance().addEventListener(
                "payment_code_callback_id",
                this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(int color, Activity activity)
    {
        // Window.setStatusBarColor exists only from API 21, so older versions keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 标识 0x04000000 FLAG_TRANSLUCENT_STATUS
            // The bar color only takes effect when the window draws system bar backgrounds and the
            // status bar is not translucent, hence the clear and the add before setting it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onPayPassVerifySuccess(String code, int type)
    {
        super.onPayPassVerifySuccess(code, type);
        LogC.i("AlipayFragmentActivity", "pay pass verify success", false);
        // Types 1 and 2 only change the log line; both branches continue the same way below.
        if (type == 1
                || type == 2)
        {
            LogC.i("AlipayFragmentActivity", "pay by finger print", false);
        }
        else
        {
            LogC.i("AlipayFragmentActivity", "pay by pwd", false);
        }

        // 支付码手势错误次数清零
        PaymentCodePreferences.getInstance(mContext)
                .setValue("gesture_wrong_count", 0);
        // After the gesture error count is reset, the fragment gets the code response stored in
        // SafeLockManager, and the current time is then recorded as the last verify time.
        payMainFragment.requestCodeSuccess(SafeLockManager.getInstance().getCodeResponse());
        // 验证成功后，标记时间戳
        SafeLockManager.getInstance().setLastVerifyTime(System.currentTimeMillis());
        // Marks that the first verification has happened; later calls read false and skip the
        // write.
        if (NFCPreferences.getInstance(this).getBoolean("isFirstVerify", true))
        {
            NFCPreferences.getInstance(this).putBoolean("isFirstVerify", false);
        }
    }

    @Override
    public void onPayPassVerifyFail(String result, VerifyPwdOrQuizResponse payPwdOrQuziResponse)
    {
        super.onPayPassVerifyFail(result, payPwdOrQuziResponse);
        LogC.i("AlipayFragmentActivity", "pay pass verify fail", false);
        // The Handler binds to the calling thread's looper and closes the activity 300 ms later
        // rather than at once.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        }, 300L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i("AlipayFragmentActivity",
                "onActivityResult requestCode is "
                        + requestCode + " and resultCode is " + resultCode, false);
        // Other request codes are ignored. Result codes 3002 and 3001 both pass on the code
        // response, 768 calls processGesture(false), and any other result does nothing.
        if (2003 == requestCode)
        {
            if (3002 == resultCode)
            {
                payMainFragment.requestCodeSuccess(SafeLockManager.getInstance().getCodeResponse());
            }
            else if (768 == resultCode)
            {
                payMainFragment.processGesture(false);
            }
            else if (3001 == resultCode)
            {
                payMainFragment.requestCodeSuccess(SafeLockManager.getInstance().getCodeResponse());
            }
        }
    }

    @Override
    public void onEventCallBack(IEventType eventType, Object data)
    {
        // Any other event type is ignored.
        if (IEventType.TYPE_GESTURE_VERIFY == eventType)
        {
            finish();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removed by the same id it was added under, so the dispatcher no longer calls a destroyed
        // activity.
        EventDispatchManager.getInstance().removeEventListener(
                "payment_code_callback_id");
    }
}
