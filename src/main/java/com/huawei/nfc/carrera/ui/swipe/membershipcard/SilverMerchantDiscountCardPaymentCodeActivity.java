/*
 * Shows a payment-code fragment on a screen at maximum brightness with setHwSecureFlag applied,
 * and passes it card details copied from the launching intent. onCreate first decides whether the
 * launch source is double_click, and if so wakes the device. It then builds the fragment arguments
 * and adds the fragment. onStop reads that launch flag and finishes the activity for such launches
 * unless UsingQrCodeUtil reports the big image as shown. onDestroy always clears the power
 * double-click state.
 */
package com.huawei.nfc.carrera.ui.swipe.membershipcard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import android.view.WindowManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.UIUtil;

public class SilverMerchantDiscountCardPaymentCodeActivity extends BaseActivity {
    private SilverMerchantDiscountCardPaymentCodeFragment fragment;
    private boolean fromDoubleClickPowerButton = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AndroidCommonUtil.setMaxScreenBrightness(this);
        UIUtil.setHwSecureFlag(getWindow(), true);
        setContentView(R.layout.menbership_card_paymentcode_activity);
        showHead(R.string.wb_rights_discount_card_payment_code);
        UiUtil.adapterRing(findViewById(R.id.pay_code_root));
        this.fragment = new SilverMerchantDiscountCardPaymentCodeFragment();
        SafeIntent localSafeIntent1 = new SafeIntent(getIntent());
        Bundle localBundle1 = new Bundle();
        // A missing extra gives null, and "double_click".equals(null) is false, so only that exact
        // source sets the flag.
        String str = localSafeIntent1.getStringExtra("qrcode_jump_source");
        if ("double_click".equals(str))
        {
            this.fromDoubleClickPowerButton = true;
        }
        else
        {
            this.fromDoubleClickPowerButton = false;
        }
        LogC.i("SilverMerchantDiscountCardPaymentCodeActivity", "isFromDoubleClickPowerButton = " + this.fromDoubleClickPowerButton, false);
        if (this.fromDoubleClickPowerButton) {
            KeyguardUtil.awaken(this);
        }
        // The index falls back to 0 when absent; isFromDetail is what distinguishes an explicit 0
        // from a missing key.
        localBundle1.putInt("mCurrentCardIndex", localSafeIntent1.getIntExtra("mCurrentCardIndex", 0));
        localBundle1.putString("cardNoString", localSafeIntent1.getStringExtra("cardNoString"));
        localBundle1.putBoolean("isFromDetail", isFromDetail(localSafeIntent1));
        localBundle1.putBoolean("isFromRightsDiscountCard", isFromRightsDiscountCard(localSafeIntent1));
        this.fragment.setArguments(localBundle1);
        FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
        localFragmentTransaction.setTransition(4099);
        // Only a fresh start adds the fragment. After recreation, the FragmentManager restores the
        // tagged fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            localFragmentTransaction.add(R.id.pay_code_fragment, this.fragment, "membership_silver_card_paymentcode").commitAllowingStateLoss();
        }
        // Runs the commit immediately, so the fragment is attached before onCreate returns instead
        // of on a later main-thread pass.
        getSupportFragmentManager().executePendingTransactions();
        if (BaseActionBarUtil.getDarkTheme(this))
        {
            setStatusBarColor(getResources().getColor(com.huawei.nfc.R.color.CS_black), this);
        }
    }

    /**
     * Returns true only when extras exist, contain a cardNoString key (any value, even null) and
     * have qrcode_jump_source equal to silverMerchant. A double_click launch that carries a card
     * number therefore returns false.
     */
    private boolean isFromRightsDiscountCard(SafeIntent paramSafeIntent) {
        Bundle localBundle = paramSafeIntent.getExtras();
        if (localBundle == null) {
            LogC.i("SilverMerchantDiscountCardPaymentCodeActivity", "checkIsFromDetail extras == null", false);
            return false;
        }boolean bool = false;
        if (localBundle.containsKey("cardNoString"))
            if ("silverMerchant".equals(localBundle.getString("qrcode_jump_source")))
                bool = true;
        return bool;
    }

    //判断是否从详情界面跳转过来（携带了列表索引参数）
    private boolean isFromDetail(SafeIntent paramSafeIntent) {
        Bundle localBundle = paramSafeIntent.getExtras();
        if (localBundle == null) {
            LogC.i("SilverMerchantDiscountCardPaymentCodeActivity", "checkIsFromDetail extras == null", false);
            return false;
        }
        // Only the key's presence counts, so an index of 0 still marks a launch from the detail
        // screen.
        return localBundle.containsKey("mCurrentCardIndex");
    }

    /**
     * Does nothing below API 21. Clearing FLAG_TRANSLUCENT_STATUS and adding
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint its own status bar; without them
     * setStatusBarColor has no visible effect.
     */
    @TargetApi(21)
    public static void setStatusBarColor(int paramInt, Activity paramActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window localWindow = paramActivity.getWindow();
            localWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            localWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            localWindow.setStatusBarColor(paramInt);
        }
    }
    @Override
    public void onStop()
    {
        super.onStop();
        // Finishes only for double-click launches whose big image is not showing; any other launch
        // stays alive when stopped.
        boolean showBigImage = UsingQrCodeUtil.isShowBigImage();
        if ((this.fromDoubleClickPowerButton) && (!showBigImage))
        {
            LogC.i("SilverMerchantDiscountCardPaymentCodeActivity", "onStop and call finish().", false);
            finish();
            return;
        }
        LogC.i("SilverMerchantDiscountCardPaymentCodeActivity", "onStop but not call finish().", false);
    }

    @Override
    public void onDestroy()
    {
        // Clears the double-click state before the base teardown, on every destroy whatever the
        // launch source.
        BankCardCommonUtil.setPowerDoubleClick(false);
        super.onDestroy();
    }

    /**
     * Returns the value decided in onCreate, which is false before then.
     */
    public boolean isFromDoubleClickPowerBtn()
    {
        return this.fromDoubleClickPowerButton;
    }
}
