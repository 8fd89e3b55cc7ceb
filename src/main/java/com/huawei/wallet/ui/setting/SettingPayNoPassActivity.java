/*
 * Lets the user turn password-free payment on or off and pick a per-payment limit of 10, 20, 50 or
 * 100 yuan. The stored preferences "if_nopass" ("1" means on) and "no_pass_limit" (in hundredths,
 * default 1000) set the switch, the visibility of the limit controls and the highlighted amount
 * when the screen opens. Row and amount clicks change only the screen. Nothing is saved until the
 * back key finds that the screen differs from the stored values and starts a pay password check
 * through PasswordVerifier. submitNoPassSetting then sends the state and limit through
 * ConsumerInfoService, whose reply reaches handler with the what codes 42 and 43.
 */
package com.huawei.wallet.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import com.huawei.pay.core.impl.consumer.ConsumerInfoServiceImpl;
import com.huawei.pay.logic.service.consumer.ConsumerInfo;
import com.huawei.pay.logic.service.consumer.ConsumerInfoService;
import com.huawei.pay.storage.prefs.PayPreferences;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.pay.PasswordVerifier;
import com.huawei.pay.ui.utils.SwitchUtils;
import com.huawei.pay.ui.utils.ToastUtils;
import com.huawei.pay.ui.utils.UiHelper;
import com.huawei.pay.utils.StringUtils;
import com.huawei.wallet.R;

/**
 * 免密支付设置页面
 */
public class SettingPayNoPassActivity extends CommonBaseActivity implements View.OnClickListener
{
    Switch noPassSwitch;
    
    private Button tenYuanButton;
    
    private Button twentyYuanButton;
    
    private Button fiftyYuanButton;
    
    private Button oneHundredYuanButton;
    
    private TextView noPassTipView;
    
    private TableLayout selectLimitLayout;
    
    /**
     * Chosen limit in whole yuan, one of 10, 20, 50 or 100, written only by selectAmount. It is
     * multiplied by 100 before it is compared with or sent as the stored limit.
     */
    long selectedAmount;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without init params or a user id the screen finishes before the layout and views are set
        // up. verifyPayPassword and submitNoPassSetting both read mInitParams.userId.
        if (mInitParams == null || StringUtils.isEmpty(mInitParams.userId))
        {
            finish();
            return;
        }
        
        UiHelper.initWindow(this, false);
        setContentView(R.layout.setting_pay_no_password);
        showHead(R.string.pay_noneed_password);
        noPassSwitch = findViewById(R.id.setting_pay_no_pass_switch);
        SwitchUtils.setSwitchStyle(noPassSwitch);
        tenYuanButton = findViewById(R.id.ten_yuan);
        twentyYuanButton = findViewById(R.id.twenty_yuan);
        fiftyYuanButton = findViewById(R.id.fifty_yuan);
        oneHundredYuanButton = findViewById(R.id.one_hundred_yuan);
        noPassTipView = findViewById(R.id.setting_no_pass_tip);
        selectLimitLayout = findViewById(R.id.select_limit_layout);
        // Must come after the findViewById calls, because refreshNoPassState and selectAmount
        // write to the switch, the buttons, the tip and the limit layout.
        refreshNoPassState();
        tenYuanButton.setOnClickListener(this);
        twentyYuanButton.setOnClickListener(this);
        fiftyYuanButton.setOnClickListener(this);
        oneHundredYuanButton.setOnClickListener(this);
        findViewById(R.id.setting_pay_no_pass_layout).setOnClickListener(this);
    }
    
    /**
     * Copies stored preferences onto the screen: "1" in "if_nopass" checks the switch and shows
     * the limit controls and tip, and any other value hides them. When the setting is on, the
     * stored limit picks a button by exact match, so 5000 selects fifty yuan. An unmatched value
     * such as 3000, or the off state, passes -1 and so lands on ten yuan.
     */
    final void refreshNoPassState()
    {
        if ("1".equals(PayPreferences.getInstance(mContext).getValue("if_nopass", "0")))
        {
            noPassSwitch.setChecked(true);
            selectLimitLayout.setVisibility(View.VISIBLE);
            noPassTipView.setVisibility(View.VISIBLE);
        }
        else
        {
            noPassSwitch.setChecked(false);
            selectLimitLayout.setVisibility(View.GONE);
            noPassTipView.setVisibility(View.GONE);
        }
        if ("1".equals(PayPreferences.getInstance(mContext).getValue("if_nopass", "0")))
        {
            long noPassLimit = PayPreferences.getInstance(mContext).getLong("no_pass_limit", 1000);
            if (1000L == noPassLimit)
            {
                selectAmount(R.id.ten_yuan);
            }
            else if (2000L == noPassLimit)
            {
                selectAmount(R.id.twenty_yuan);
            }
            else if (5000L == noPassLimit)
            {
                selectAmount(R.id.fifty_yuan);
            }
            else if (10000L == noPassLimit)
            {
                selectAmount(R.id.one_hundred_yuan);
            }
            else
            {
                selectAmount(-1);
            }
        }
        else
        {
            selectAmount(-1);
        }
    }
    
    /**
     * Recolours all four amount buttons in one pass. Each button starts with the normal background
     * and text colour, and only the chosen one gets the focus style, so exactly one button is
     * highlighted after each call. It also sets selectedAmount and rewrites the tip with it:
     * R.id.twenty_yuan gives 20, and the tip is formatted with 20.
     */
    private void selectAmount(int id)
    {
        
        int tenButtonBgID = R.drawable.hwpay_select_money_normal;
        int tenButtonTextColorId = getResources().getColor(R.color.hwpay_select_money);
        int twentyButtonBgID = R.drawable.hwpay_select_money_normal;
        int twentyButtonTextColorId = getResources().getColor(R.color.hwpay_select_money);
        int fiftyButtonBgID = R.drawable.hwpay_select_money_normal;
        int fiftyButtonTextColorId = getResources().getColor(R.color.hwpay_select_money);
        int oneHundredButtonBgID = R.drawable.hwpay_select_money_normal;
        int oneHundredButtonTextColorId = getResources().getColor(R.color.hwpay_select_money);
        switch (id)
        {
            case R.id.twenty_yuan:
                selectedAmount = 20L;
                twentyButtonBgID = R.drawable.hwpay_default_focus_btn;
                twentyButtonTextColorId = getResources().getColor(R.color.hwpay_select_money_color);
                break;
            case R.id.fifty_yuan:
                selectedAmount = 50L;
                fiftyButtonBgID = R.drawable.hwpay_default_focus_btn;
                fiftyButtonTextColorId = getResources().getColor(R.color.hwpay_select_money_color);
                break;
            case R.id.one_hundred_yuan:
                selectedAmount = 100L;
                oneHundredButtonBgID = R.drawable.hwpay_default_focus_btn;
                oneHundredButtonTextColorId = getResources().getColor(R.color.hwpay_select_money_color);
                break;
            default:
                // ten yuan is also the fallback selection
                selectedAmount = 10L;
                tenButtonBgID = R.drawable.hwpay_default_focus_btn;
                tenButtonTextColorId = getResources().getColor(R.color.hwpay_select_money_color);
                break;
        }
        tenYuanButton.setBackgroundResource(tenButtonBgID);
        tenYuanButton.setTextColor(tenButtonTextColorId);
        twentyYuanButton.setBackgroundResource(twentyButtonBgID);
        twentyYuanButton.setTextColor(twentyButtonTextColorId);
        fiftyYuanButton.setBackgroundResource(fiftyButtonBgID);
        fiftyYuanButton.setTextColor(fiftyButtonTextColorId);
        oneHundredYuanButton.setBackgroundResource(oneHundredButtonBgID);
        oneHundredYuanButton.setTextColor(oneHundredButtonTextColorId);
        noPassTipView.setText(getString(R.string.nopass_tips, selectedAmount));
    }
    
    @Override
    public void onClick(View v)
    {
        // Tapping the row flips the switch by hand. noPassState holds the old value, so the
        // controls are hidden when the switch was on and shown when it was off. Nothing is saved
        // here.
        switch (v.getId())
        {
            case R.id.setting_pay_no_pass_layout:
                boolean noPassState = noPassSwitch.isChecked();
                noPassSwitch.setChecked(!noPassState);
                if (noPassState)
                {
                    selectLimitLayout.setVisibility(View.GONE);
                    noPassTipView.setVisibility(View.GONE);
                }
                else
                {
                    selectLimitLayout.setVisibility(View.VISIBLE);
                    noPassTipView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ten_yuan:
            case R.id.twenty_yuan:
            case R.id.fifty_yuan:
            case R.id.one_hundred_yuan:
                selectAmount(v.getId());
                break;
            default:
                break;
        }
    }
    
    @Override
    public final void onVerifyAccountSuccess(int resultCode)
    {
        super.onVerifyAccountSuccess(resultCode);
        // Only result code 2014062033 moves on to the pay password check. Other codes get just the
        // base handling.
        if (2014062033 == resultCode)
        {
            verifyPayPassword();
        }
    }
    
    @Override
    public final void onVerifyAccountCancel(int paramInt)
    {
        super.onVerifyAccountCancel(paramInt);
    }
    
    @Override
    public final void onVerifyAccountFail(int resultCode)
    {
        // Both 2014062033 and 2014062034 still lead to the pay password check, which is started
        // before the base failure handling runs.
        if (2014062033 == resultCode
                || 2014062034 == resultCode)
        {
            verifyPayPassword();
        }
        super.onVerifyAccountFail(resultCode);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // On the down action of the back key (code 4), a screen that differs from storage starts
        // pay password verification instead and returns true, so the activity stays open. Example:
        // the switch is on, "1" is stored with limit 2000, and twenty yuan is selected, so 20 *
        // 100 == 2000 and back closes normally. Selecting fifty yuan gives 5000 and triggers
        // verification.
        if (4 == keyCode && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            String ifNopass = PayPreferences.getInstance(mContext).getValue("if_nopass", "0");
            if (noPassSwitch.isChecked())
            {
                // Turning the setting on from a stored off state needs verification whatever limit
                // is selected.
                if ("0".equals(ifNopass))
                {
                    verifyPayPassword();
                    return true;
                }
                
                if (PayPreferences.getInstance(mContext).getLong("no_pass_limit", 1000) != selectedAmount * 100)
                {
                    verifyPayPassword();
                    return true;
                }
            }
            else
            {
                // Turning the setting off from a stored on state also needs verification. Off to
                // off passes straight through.
                if ("1".equals(ifNopass))
                {
                    verifyPayPassword();
                    return true;
                }
            }
            
        }
        return super.onKeyDown(keyCode, event);
    }
    private void verifyPayPassword()
    {
        // A new PasswordVerifier is built for each check, and its outcome goes to a VerifyCallback
        // that holds this activity.
        new PasswordVerifier(this).verify(mInitParams.userId,
                new VerifyCallback(this));
    }
    
    /**
     * Builds a ConsumerInfo request with operation type 0 and hands it to the service with handler
     * as the reply target. The progress indicator shown first is not hidden in this method.
     * Example: the switch is on with fifty yuan, so state "1" and limit 5000 are sent.
     */
    void submitNoPassSetting()
    {
        showProgress(getString(R.string.loading));
        boolean checked = noPassSwitch.isChecked();
        // the limit is sent in hundredths of a yuan
        long limit = selectedAmount * 100L;
        String state;
        if (checked)
        {
            state = "1";
        }
        else
        {
            // switching off keeps the stored limit
            state = "0";
            limit = PayPreferences.getInstance(mContext).getLong("no_pass_limit", 1000L);
        }
        ConsumerInfoService service = new ConsumerInfoServiceImpl(this);
        ConsumerInfo info = new ConsumerInfo();
        // A password token takes precedence over a plain pay password. If neither is set, the
        // request carries no credential.
        if (!TextUtils.isEmpty(mInitParams.passwordToken))
        {
            info.passwordToken = mInitParams.passwordToken;
        }
        else if (!TextUtils.isEmpty(mInitParams.payPassword))
        {
            info.password = mInitParams.payPassword;
        }
        // Both credentials are cleared from the shared init params right after copying, so each
        // one goes out with at most one request from this method.
        mInitParams.payPassword = null;
        mInitParams.passwordToken = null;
        info.userId = mInitParams.userId;
        info.operationType = 0;
        info.noPassState = state;
        info.noPassLimit = limit;
        service.setConsumerInfo(handler, 42, 43, info);
    }
    
    /**
     * The three no-network helpers show the same no_network toast and differ only by name.
     */
    void showNoNetworkToast()
    {
        ToastUtils.showToast(this, R.string.no_network, 0);
    }
    
    void showQueryNoNetworkToast()
    {
        ToastUtils.showToast(this, R.string.no_network, 0);
    }
    
    void showSubmitNoNetworkToast()
    {
        ToastUtils.showToast(this, R.string.no_network, 0);
    }
    
    void showPasswordErrorToast()
    {
        ToastUtils.showToast(this, R.string.huaweipay_error_password, 0);
    }
    
    void showCheckNetworkToast()
    {
        ToastUtils.showToast(this, R.string.pleaseCheckNetwork, 0);
    }
    
    /**
     * Created by the field initializer when the activity is constructed, so it exists before
     * onCreate and before any request passes it as the reply target.
     */
    Handler handler = new NoPassHandler(this);
}
